/*
 * Runs the card-composition screen, where the player drags one base card and up to eight material
 * cards from a scrolling card list onto two sheets, sends a composition request, and watches a
 * chained animation of the result. changeSceneMode drives a four-mode state machine: each mode has
 * an init hook, an end hook and a per-frame update, and updateProcess dispatches the update for
 * the current mode. Touch handlers act only in the top (selection) mode and keep baseMonster and
 * matMonsterList in step with the two sheets through syncGoSheetSpriteMonster. receiver fills
 * compRes from the server reply, and the finish animations and experience bar read it. The finish
 * sequence is a chain of cocos2d action and Flash-animation callbacks that call this scene's
 * public methods by name, so each stage starts the next.
 */
package com.milevo.SKHEROCOLLECT.gamescene;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.ccex.CCMenuItemImageEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.ConvertPosition;
import com.milevo.SKHEROCOLLECT.common.FlashAnimationVer2;
import com.milevo.SKHEROCOLLECT.common.FlashDataCache;
import com.milevo.SKHEROCOLLECT.common.FlashSpriteVer2;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.common.TouchMoveCtrl;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.common.CardInEffSprite;
import com.milevo.SKHEROCOLLECT.game.common.CardSprite;
import com.milevo.SKHEROCOLLECT.game.common.CommonBgSprite;
import com.milevo.SKHEROCOLLECT.game.common.CommonLineTitleAndBgSprite;
import com.milevo.SKHEROCOLLECT.game.common.CommonTitleSprite;
import com.milevo.SKHEROCOLLECT.game.common.GameTopTouchLayer;
import com.milevo.SKHEROCOLLECT.game.common.OneTouchWindowSprite;
import com.milevo.SKHEROCOLLECT.game.comp.CompCostSprite;
import com.milevo.SKHEROCOLLECT.game.comp.CompFinishParamSprite;
import com.milevo.SKHEROCOLLECT.game.comp.CompMachineSprite;
import com.milevo.SKHEROCOLLECT.game.comp.CompRes;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObject;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObjectCardSprite;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObjectPageListSprite;
import com.milevo.SKHEROCOLLECT.game.monster.MonCardScrollSprite;
import com.milevo.SKHEROCOLLECT.game.monster.MonCardSprite;
import com.milevo.SKHEROCOLLECT.game.monster.MonExpGaugeSprite;
import com.milevo.SKHEROCOLLECT.game.monster.MonKindFilter;
import com.milevo.SKHEROCOLLECT.game.monster.MonSimpleStatusSprite;
import com.milevo.SKHEROCOLLECT.game.monster.MonSortSelector;
import com.milevo.SKHEROCOLLECT.game.monster.Monster;
import com.milevo.SKHEROCOLLECT.http.HttpReceiver;
import com.milevo.SKHEROCOLLECT.http.req.RequestComposition;
import com.milevo.SKHEROCOLLECT.info.CompInfo;
import com.milevo.SKHEROCOLLECT.info.GameObjectInfo;
import com.milevo.SKHEROCOLLECT.info.MonsterInfo;
import com.milevo.SKHEROCOLLECT.info.TutorialInfo;
import com.milevo.SKHEROCOLLECT.popup.BasePopUp;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.ease.CCEaseOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.json.JSONObject;
import com.milevo.SKHEROCOLLECT.http.Protocol;

/**
 * sceneMode, modeInitTime, isBtnDone, the header helpers and the clipX/clipY/clipW/clipH rectangle
 * read by ScissorNode are all inherited from BaseScene.
 */
public class CompScene extends BaseScene {

    // mode
    private static final int COMP_MODE_USERDATA_WAIT = 0;
    /**
     * Besides the user-data wait mode (0), TOP is the selection screen, ACTION waits for the
     * composition reply, and FINISH plays the result animation. changeSceneMode maps each value to
     * its own init and end hook.
     */
    private static final int COMP_MODE_COMP_TOP = 1;
    private static final int COMP_MODE_COMP_ACTION = 2;
    private static final int COMP_MODE_COMP_FINISH = 3;

    // btn
    private static final int COMP_BTN_TOP_DO        = 0;
    /**
     * The top-mode tags (do, kind filter, sort selector) are dispatched by onClickTop, and the two
     * finish tags by onClickFinish; each item's tag is the switch key.
     */
    private static final int COMP_BTN_FINISH_DETAIL = 1;
    private static final int COMP_BTN_FINISH_OK     = 2;
    private static final int COMP_BTN_KIND_FILTER   = 3;
    private static final int COMP_BTN_SORT_SELECTOR = 4;

    // z-order
    private static final int COMP_S_Z_BG           = 0;
    /**
     * Top-mode layers rise from background to buttons, so the sort controls and the do button draw
     * above the card list and the cost panel.
     */
    private static final int COMP_S_Z_BG_TITLE     = 1;
    private static final int COMP_S_Z_BG_BTM       = 2;
    private static final int COMP_S_Z_MON_STATUS   = 3;
    private static final int COMP_S_Z_TOP_ATTENT   = 4;
    private static final int COMP_S_Z_TOP_BASE_MON = 5;
    private static final int COMP_S_Z_TOP_MAT_MON  = 6;
    private static final int COMP_S_Z_TOP_LINE_TITLE = 7;
    private static final int COMP_S_Z_TOP_MONLIST  = 8;
    private static final int COMP_S_Z_TOP_COMP_COST = 9;
    private static final int COMP_S_Z_TOP_SORTBTN  = 10;
    private static final int COMP_S_Z_TOP_BTN      = 11;

    /**
     * The dragged card sits above every top-mode layer, so it stays visible while it passes over
     * the sheets and the list.
     */
    private static final int COMP_S_Z_TOP_TOUCH_MON = 12;

    /**
     * Finish-mode values sit far above every top-mode value and rise by one per layer in the
     * listed order, so the black backdrop covers the selection screen and the result card,
     * parameters and buttons stack on top of it.
     */
    private static final int COMP_S_Z_FIN_BLACKBG = 2130706432;
    private static final int COMP_S_Z_FIN_MACHINE = 2130706433;
    private static final int COMP_S_Z_FIN_EXPBAR  = 2130706434;
    private static final int COMP_S_Z_FIN_LEVELUP = 2130706435;
    private static final int COMP_S_Z_FIN_MAT_MONLIST = 2130706436;
    private static final int COMP_S_Z_FIN_BASE_MON = 2130706437;
    private static final int COMP_S_Z_FIN_CARDIN_EFF = 2130706438;
    private static final int COMP_S_Z_FIN_FINISH_MON = 2130706439;
    private static final int COMP_S_Z_FIN_PARAM = 2130706440;
    private static final int COMP_S_Z_FIN_SKILL_LEVUP = 2130706441;
    private static final int COMP_S_Z_FIN_BTN     = 2130706442;

    // tutorial
    private static final int COMP_TOP_TUTORIAL_MODE_BASE  = 1;
    /**
     * Tutorial steps move BASE, then MAT, then START through tutorialDropGoCard;
     * compTopTutorialMode holds 0 until initTutorialCompTop picks a first step.
     */
    private static final int COMP_TOP_TUTORIAL_MODE_MAT   = 2;
    private static final int COMP_TOP_TUTORIAL_MODE_START = 3;

    /**
     * Flash data file lists handed to FlashDataCache: this one feeds createCardTurnAni, the next
     * createCardGoAni, then createCardInAni and createLevelUpAni.
     */
    private static final String[] cardIn01 = new String[]{
        "mix_ips_card_item_s_11_1.dat",
    };
    private static final String[] cardIn02 = new String[]{
        "mix_ips_card_item_s_11_2.dat",
    };
    private static final String[] cardMachineIn = new String[]{
        "mix_ips_ef_card_s_04.dat",
        "mix_ips_card_item_s_04.dat",
    };
    private static final String[] levelUp = new String[]{
        "mix_ips_mix_level_up_10.dat",
    };

    /**
     * Number of level-up animation sprites that playLevelUpAni reuses in rotation, so up to three
     * level-ups in quick succession can overlap.
     */
    private static final int LEVELUP_ANI_LIST_MAX = 3;

    // data
    private boolean isCompModeInit = false;
    /**
     * Read once when the layer is constructed; scene() builds a new layer each time, so every
     * visit to the screen checks the tutorial state again.
     */
    private boolean isCompTutorial = TutorialInfo.checkCompTutorial();
    /**
     * Current tutorial step; changeCompTopTutorialMode acts only when the requested step differs
     * from this value.
     */
    private int compTopTutorialMode = 0;

    // sprite
    private CCSpriteEx bgSprite = null;
    private CommonTitleSprite titleSprite = null;
    private CommonBgSprite btmBlackBgSprite = null;
    // data
    private Monster baseMonster = null;
    /**
     * Mirror of the base sheet (0 or 1 card) and the material sheet. syncGoSheetSpriteMonster
     * rebuilds both from the sheets, and receiver clears them after a successful composition, once
     * the dummy card sprites have been built from them.
     */
    private ArrayList<Monster> matMonsterList = new ArrayList<Monster>();
    // param
    private CompRes compRes = new CompRes();

    // top menu
    private CCMenu compTopMenu = null;
    /**
     * Do button; compCostSpriteRefresh shows it only when the cost sprite reports a valid
     * selection.
     */
    private CCMenuItemImageEx compDoBtn = null;

    // top sprite
    private CommonLineTitleAndBgSprite topLineTitleBgSprite = null;
    /**
     * Status panel for the card last touched or dragged; topAttentWindowSprite is placed at the
     * same position.
     */
    private MonSimpleStatusSprite comMonStatusSprite = null;
    private OneTouchWindowSprite topAttentWindowSprite = null;
    /**
     * Drop targets: the base sheet holds at most one card and the material sheet eight, as
     * enforced in dropGoCard.
     */
    private GameObjectPageListSprite baseGoSheetSprite = null;
    private GameObjectPageListSprite matGoSheetSprite = null;
    private MonCardScrollSprite monCardScrollSprite = null;
    private MonKindFilter monKindFilter = null;
    private MonSortSelector monSortSelector = null;
    private CompCostSprite compCostSprite = null;
    /**
     * Highlight overlays drawn over a sheet while a dragged card hovers over it;
     * goSheetUpSpriteVisible shows at most one of them at a time.
     */
    private CCSpriteEx baseGoSheetUpSprite = null;
    private CCSpriteEx matGoSheetUpSprite = null;
    private CCSpriteEx detailPanel = null;
    /**
     * Skill-up message and light effect; syncGoSheetSpriteMonster replays them when a material
     * that can level the base card's skill is added.
     */
    private FlashSpriteVer2 flSkillUpMsg = null;
    private FlashSpriteVer2 flSkillUpEff = null;
    /**
     * skillUpCardCount and skillUpTestMonster store the count of skill-levelling materials and the
     * base card from the previous sync, so the message only replays when that count rises or the
     * base card changes.
     */
    private int skillUpCardCount = 0;
    private Monster skillUpTestMonster;

    /**
     * Sort and refine types last applied to the list; sortExe compares them with the selectors to
     * decide whether to rebuild.
     */
    private int nowMonSortType = MonsterInfo.MON_SORT_TYPE_INVALID;
    private int nowMonRefineType = MonsterInfo.MON_REFINE_TYPE_INVALID;
    
    /**
     * Card being dragged, or null. touchMoveCtrl eases its position toward the finger each frame,
     * and touchGoCardHome records which container it left, which dropGoCard needs to send it back.
     */
    private GameObjectCardSprite touchGoCardSprite = null;
    private TouchMoveCtrl touchMoveCtrl = TouchMoveCtrl.newTouchMoveCtrl(10.0f);
    private int touchGoCardHome = 0;

    /**
     * Result of checkTopArea: which sheet, if any, lies under a point.
     */
    private static final int COMP_CARD_AREA_NO   = 0;
    private static final int COMP_CARD_AREA_BASE = 1;
    private static final int COMP_CARD_AREA_MAT  = 2;

    /**
     * Where the dragged card came from; LIST means the scroll list, which dropGoCard treats as
     * having no home sheet.
     */
    private static final int COMP_TOUCH_CARD_HOME_INVALID = 0;
    private static final int COMP_TOUCH_CARD_HOME_LIST    = 1;
    private static final int COMP_TOUCH_CARD_HOME_BASE    = 2;
    private static final int COMP_TOUCH_CARD_HOME_MAT     = 3;

    // comp action
    private boolean isCompReqWait = false;
    /**
     * isCompReqWait is true from posting the request until receiver runs; isCompSuccess is set by
     * receiver, and updateCompAction reads the pair to pick the next mode.
     */
    private boolean isCompSuccess = false;

    // comp finish
    private CCMenu compFinishMenu = null;
    /**
     * Finish menu buttons; the menu stays hidden until compFinishEffectEnd.
     */
    private CCMenuItemImageEx finishDetailBtn = null;
    private CCMenuItemImageEx finishOkBtn = null;
    /**
     * isExpBarStart is set when the machine loop starts and isExpBarShow when the gauge has slid
     * in; updateUpExpBar advances only when both are true. nowBarExp is a double so fractional
     * steps add up, and isExpUpEnd stops the machine loop.
     */
    private boolean isExpBarStart = false;
    private boolean isExpBarShow = false;
    private double nowBarExp = 0.0;
    private double diffExp = 0.0;
    private boolean isExpUpEnd = false;



    /**
     * Black backdrop shown by receiver on success and faded out in compFinishEffectEnd.
     */
    private CommonBgSprite finishBgSprite = null;

    private CompMachineSprite compMachineSprite = null;
    private MonExpGaugeSprite compExpGaugeSprite = null;
    /**
     * Dummy card sprites (a card back with the monster card on it) built in receiver from the
     * pre-composition cards and passed from one animation to the next as their content.
     */
    private CCSpriteEx baseDumCardSprite = null;
    private ArrayList<CCSpriteEx> matDumCardSpriteList = new ArrayList<CCSpriteEx>();

    /**
     * One animation per stage (turn, go, machine-in) for the base card, plus lists with one entry
     * per material dummy, rebuilt in initCompFinish on each run.
     */
    private FlashSpriteVer2 baseTurnAni = null;
    private ArrayList<FlashSpriteVer2> matTurnAniList = new ArrayList<FlashSpriteVer2>();
    private FlashSpriteVer2 baseGoAni = null;
    private ArrayList<FlashSpriteVer2> matGoAniList = new ArrayList<FlashSpriteVer2>();
    private FlashSpriteVer2 baseInAni = null;
    private ArrayList<FlashSpriteVer2> matInAniList = new ArrayList<FlashSpriteVer2>();
    private CardInEffSprite cardInEffSprite = null;
    /**
     * Pool of LEVELUP_ANI_LIST_MAX level-up animations, kept across runs and attached only while
     * they play.
     */
    private ArrayList<FlashSpriteVer2> levelUpAniList = new ArrayList<FlashSpriteVer2>();
    private FlashSpriteVer2 skillLevelUpAni = null;

    /**
     * playLevelUpAniIdx is the next pool entry to use; expUpLoopPlayCnt counts machine loops so
     * the machine sound plays every third loop.
     */
    private int playLevelUpAniIdx = 0;
    private int expUpLoopPlayCnt = 0;
    

    
    /**
     * Result card and parameter panel; they are created fresh in initCompFinish and removed in
     * endCompFinish.
     */
    private GameObjectCardSprite finishGoCardSprite = null;
    private CompFinishParamSprite finishParamSprite = null;

    /**
     * Builds the scene with this layer at the base scene's z and tag, and adds a GameTopTouchLayer
     * at Integer.MAX_VALUE for both z and tag so it draws above this layer.
     */
    public static CCScene scene(){
		CCScene scene = CCScene.node();
		CCLayer layer = new CompScene();
		scene.addChild(layer, MYSCENE_Z, MYSCENE_TAG);
		CCLayer topLayer = GameTopTouchLayer.node();
		scene.addChild(topLayer, Integer.MAX_VALUE, Integer.MAX_VALUE);
		return scene;
	}

    /**
     * Builds the persistent scene content once; the flag matters because goToCompGameMode can be
     * reached from onEnter and again from the user-data wait callback. Everything is created
     * hidden, and initCompTop and the finish stages reveal it.
     */
    private void initCompModeParam(){
        if(isCompModeInit == false){
            isCompModeInit = true;

            GameManager gm = GameManager.getInstance();

            bgSprite = gm.createCommonBgSprite();
            addChild(bgSprite, COMP_S_Z_BG);

            titleSprite = gm.getTopBgTitleSprite("카드 합성");
            addChild(titleSprite, COMP_S_Z_BG_TITLE);

            btmBlackBgSprite = gm.createBtmBlackBgSprite();
            addChild(btmBlackBgSprite, COMP_S_Z_BG_BTM);

            // top
            compDoBtn = CCMenuItemImageEx.item("ips_cd_sy_02_nbtn.png", CompScene.this, "onClickTop", true);
            compDoBtn.setTag(COMP_BTN_TOP_DO);
            compDoBtn.setPosition(261.0f, 21.0f, true);
            compTopMenu = CCMenu.menu(compDoBtn);
            addCCMenu(compTopMenu, "compTopMenu", COMP_S_Z_TOP_BTN);
            compTopMenu.setVisible(false);

            if(isCompTutorial){
                compTopMenu.setIsTouchMoveDisable(true);
            }

            // filter
            UserData userData = UserData.getInstance();
            // Filter and sort start from the player's saved choices in UserData, which sortExe
            // writes back through updateCompSortParam.
            monKindFilter = MonKindFilter.initHalfSizeWithRefineType(userData.getCompMonRefineType(), CompScene.this, "onClickTop");
            monKindFilter.setTag(COMP_BTN_KIND_FILTER);
            monKindFilter.setPosition(111.0f, 58.0f, true);
            // Enables the same-skill refine option, which sortExe treats as always needing a
            // rebuild.
            monKindFilter.setEnableSameSkillButton();
            compTopMenu.addChild(monKindFilter);
            // sort
            monSortSelector = MonSortSelector.initWithSortType(userData.getCompMonSortType(),
                    CompScene.this, "onClickTop", 1, 19, 3, 15);
            monSortSelector.setTag(COMP_BTN_SORT_SELECTOR);
            monSortSelector.setPosition(207.0f, 58.0f, true);
            compTopMenu.addChild(monSortSelector);

            // data
            setBaseMonster(UserData.getInstance().getCompBaseMonster());
            // top sprite
            initCompTopSprite();

            // finish
            finishDetailBtn = CCMenuItemImageEx.item("ips_cd_sy_re_01_nbtn.png", CompScene.this, "onClickFinish", true);
            finishDetailBtn.setTag(COMP_BTN_FINISH_DETAIL);
            finishDetailBtn.setPosition(88.0f, 26.0f, true);
            finishOkBtn = CCMenuItemImageEx.item("ips_pop_01_nbtn.png", CompScene.this, "onClickFinish", true);
            finishOkBtn.setTag(COMP_BTN_FINISH_OK);
            finishOkBtn.setPosition(232.0f, 26.0f, true);
            compFinishMenu = CCMenu.menu(finishDetailBtn, finishOkBtn);
            addCCMenu(compFinishMenu, "compFinishMenu", COMP_S_Z_FIN_BTN);
            compFinishMenu.setVisible(false);

            // Finish backdrop is created here, once, but only becomes visible after a successful
            // composition reply.
            finishBgSprite = CommonBgSprite.nodeWithBlack(true);
            finishBgSprite.setPosition(GameConst.CGPointCenter, true);
            addChild(finishBgSprite, COMP_S_Z_FIN_BLACKBG);
            finishBgSprite.setVisible(false);

            // onEnter hid the header; it is shown again once the scene content exists.
            showHeader(true);
        }
    }

    /**
     * Creates each top-mode sprite only if its field is still null, so repeated calls add nothing
     * twice. The status sprite must be created before the attention window, which copies its
     * position.
     */
    private void initCompTopSprite(){
        if(topLineTitleBgSprite == null){
            topLineTitleBgSprite = CommonLineTitleAndBgSprite.nodeWithParam(
                    "보유 카드", 123.0f, CGPoint.ccp(160.0f, 38.0f), true);
            addChild(topLineTitleBgSprite, COMP_S_Z_TOP_LINE_TITLE);
            topLineTitleBgSprite.setVisible(false);
        }
        if(comMonStatusSprite == null){
            comMonStatusSprite = MonSimpleStatusSprite.nodeWithMonster(null, 0, true);
            comMonStatusSprite.setPosition(160.0f, 386.0f, true);
            addChild(comMonStatusSprite, COMP_S_Z_MON_STATUS);
            comMonStatusSprite.setVisible(false);
        }

        if(topAttentWindowSprite == null){
            topAttentWindowSprite = OneTouchWindowSprite.nodeWithMsg(
                    "강화 카드와 재료 카드를\n 선택하세요.", true);
            // Shares the status panel's position, so the attention message appears in the same
            // place as the card status.
            topAttentWindowSprite.setPosition(comMonStatusSprite.getPosition());
            addChild(topAttentWindowSprite, COMP_S_Z_TOP_ATTENT);
            topAttentWindowSprite.setVisible(false);
        }

        if(baseGoSheetSprite == null){
            baseGoSheetSprite = GameObjectPageListSprite.nodeWithAnyParam(GameObjectPageListSprite.GOPLS_SEAT_TYPE_COMP_BASE, null, true, false, true);
            baseGoSheetSprite.setPosition(58.0f, 257.0f, true);
            addChild(baseGoSheetSprite, COMP_S_Z_TOP_BASE_MON);
            baseGoSheetSprite.setVisible(false);
            // Each highlight overlay is created only together with its sheet, so the two are never
            // out of step.
            if(baseGoSheetUpSprite == null){
                baseGoSheetUpSprite = CCSpriteEx.sprite("ips_cd_sy_ui_07.png", true);
                baseGoSheetUpSprite.setPosition(58.0f, 251.0f, true);
                addChild(baseGoSheetUpSprite, COMP_S_Z_TOP_BASE_MON);
                baseGoSheetUpSprite.setVisible(false);
            }
        }
        if(matGoSheetSprite == null){
            matGoSheetSprite = GameObjectPageListSprite.nodeWithAnyParam(GameObjectPageListSprite.GOPLS_SEAT_TYPE_COMP_MAT, null, true, false, true);
            matGoSheetSprite.setPosition(213.0f, 257.0f, true);
            addChild(matGoSheetSprite, COMP_S_Z_TOP_MAT_MON);
            matGoSheetSprite.setVisible(false);
            if(matGoSheetUpSprite == null){
                matGoSheetUpSprite = CCSpriteEx.sprite("ips_cd_sy_ui_08.png", true);
                matGoSheetUpSprite.setPosition(213.0f, 251.0f, true);
                addChild(matGoSheetUpSprite, COMP_S_Z_TOP_MAT_MON);
                matGoSheetUpSprite.setVisible(false);
            }
        }
        if(monCardScrollSprite == null){
            // Starts with no cards; monCardScrollSet fills it each time top mode begins.
            monCardScrollSprite = MonCardScrollSprite.nodeWithMonsterList(null, true);
            monCardScrollSprite.setPosition(160.0f, 123.5f, true);
            addChild(monCardScrollSprite, COMP_S_Z_TOP_MONLIST);
            monCardScrollSprite.setScrollAreaFromWH(320.0f, 76.0f);
            monCardScrollSprite.setHorizontalScrollEnable(true);
            monCardScrollSprite.setVisible(false);

            // During the tutorial, horizontal scrolling is turned back off, so the list stays at
            // the position monCardScrollSet gives it.
            if(isCompTutorial){
                monCardScrollSprite.setHorizontalScrollEnable(false);
            }
        }
        if(compCostSprite == null){
            compCostSprite = CompCostSprite.nodeWithCompMonster(null, null, true);
            compCostSprite.setPosition(160.0f, 19.0f, true);
            addChild(compCostSprite, COMP_S_Z_TOP_COMP_COST);
            compCostSprite.setVisible(false);
        }

        if(detailPanel == null){
            detailPanel = CCSpriteEx.sprite("ips_cd_sy_ui_09.png", true);
            detailPanel.setPosition(188.0f, 172.0f, true);
            addChild(detailPanel, COMP_S_Z_TOP_BASE_MON);
            detailPanel.setVisible(false);
        }

        // The message is placed inside a ScissorNode, so its drawing is clipped to the node's
        // rectangle. The clip node is not kept in a field, so setCompTopSpriteVisible toggles only
        // the Flash sprite while clipping stays active.
        if(flSkillUpMsg == null){
            ScissorNode content = new ScissorNode(true);

            // init
            final String[] msgDat = new String[]{"ips_card_synthesis_ef_skillup_01.dat"};
            FlashDataCache cache = FlashDataCache.sharedDataCache();
            ArrayList<byte[]> datas = cache.addDataFiles(msgDat);
            flSkillUpMsg = FlashSpriteVer2.spriteWithDataList(datas, msgDat, false);

            // content
            content.setPosition(0, 0, true);
            // ScissorNode scales this size by 1.5 and ConvertPosition.scale for glScissor, giving
            // a 397 by 285 design-unit box before device scaling.
            content.setSize(CGSize.make(265, 190));
            // ani
            flSkillUpMsg.setPosition(237.0f, 173.0f, true);
            flSkillUpMsg.prepDefaultAniSpriteAll();
            
            content.addChild(flSkillUpMsg);
            addChild(content, COMP_S_Z_TOP_BASE_MON);
        }
        // The light effect is clipped to a 72 by 96 box near the base sheet. Only its first child,
        // assumed to be a FlashAnimationVer2, is scaled to 0.39 and shifted 5 units right and 5
        // down from its original position.
        if (this.flSkillUpEff == null) {
            // init
            final String[] effDat = new String[]{
                    "ips_card_synthesis_ef_light_02.dat",
                    "ips_card_synthesis_ef_light_01.dat"
            };
            ScissorNode content = new ScissorNode(true);
            FlashDataCache cache = FlashDataCache.sharedDataCache();
            ArrayList<byte[]> datas = cache.addDataFiles(effDat);
            this.flSkillUpEff = FlashSpriteVer2.spriteWithDataList(datas, effDat, false);
            FlashAnimationVer2 ani;
            ani = (FlashAnimationVer2)this.flSkillUpEff.getChildren().get(0);
            ani.setScale(0.39f);
            ani.setPosition(ani.getOriginalPosition().x + 5, ani.getOriginalPosition().y - 5, true);
            
            // content
            content.setPosition(23, 212, true);
            content.setSize(CGSize.make(72, 96));
            // ani
            this.flSkillUpEff.setPosition(58 - content.getOriginalPosition().x, 261 - content.getOriginalPosition().y, true);
            this.flSkillUpEff.setVisible(false);
            this.flSkillUpEff.prepDefaultAniSpriteAll();
            content.addChild(this.flSkillUpEff);
            
            addChild(content, COMP_S_Z_TOP_BASE_MON);
        }
    }
    /**
     * Shows or hides every top-mode node; the null checks allow calls before initCompTopSprite has
     * run. initCompTop hides the attention window and skill-up message again right after showing
     * everything.
     */
    public void setCompTopSpriteVisible(boolean _isVisible){
        if(compTopMenu != null){
            compTopMenu.setVisible(_isVisible);
        }
        if(topLineTitleBgSprite != null){
            topLineTitleBgSprite.setVisible(_isVisible);
        }
        if(comMonStatusSprite != null){
            comMonStatusSprite.setVisible(_isVisible);
        }
        if(topAttentWindowSprite != null){
            topAttentWindowSprite.setVisible(_isVisible);
        }
        if(baseGoSheetSprite != null){
            baseGoSheetSprite.setVisible(_isVisible);
        }
        if(matGoSheetSprite != null){
            matGoSheetSprite.setVisible(_isVisible);
        }
        if(monCardScrollSprite != null){
            monCardScrollSprite.setVisible(_isVisible);
        }
        if(compCostSprite != null){
            compCostSprite.setVisible(_isVisible);
        }
        if(baseGoSheetUpSprite != null){
            baseGoSheetUpSprite.setVisible(_isVisible);
        }
        if(matGoSheetUpSprite != null){
            matGoSheetUpSprite.setVisible(_isVisible);
        }
        if(detailPanel != null){
            detailPanel.setVisible(_isVisible);
        }
        if (this.flSkillUpMsg != null) {
            flSkillUpMsg.setVisible(_isVisible);
        }
        if (this.flSkillUpEff != null) {
            flSkillUpEff.setVisible(_isVisible);
        }
    }

    /**
     * Creates the header with its main-menu button but keeps it hidden until initCompModeParam
     * shows it. If user data is still loading, wait mode polls and later calls goToCompGameMode by
     * name; otherwise the scene enters the selection screen at once.
     */
    public void onEnter(){
        createHeaderMenuToMain();
        showHeader(false);

        UserData userData = UserData.getInstance();
        if(userData.checkLoadingUserDatas()){
            changeSceneMode(COMP_MODE_USERDATA_WAIT);
        } else {
            goToCompGameMode();
        }
        super.onEnter();
    }
    public void onEnterTransitionDidFinish(){
        super.onEnterTransitionDidFinish();
    }
    public void onExit(){
        super.onExit();
    }
    /**
     * Any composition changes the card bag, so the next scene is told to reload the monster list.
     */
    public void endSceneProcess(int _nextScene) {
        UserData.getInstance().needMyMonsterListReq();
    }

    /**
     * Touch-down is ignored while a sort menu is open or a sheet is scrolling, and outside top
     * mode. Touching a card on either sheet shows its status at once.
     */
    public boolean ccTouchesBegan(MotionEvent event) {
        if(isBtnEnable()){
            CGPoint glLocation = SNGUtil.getGLLocation(event);
            if(sceneMode == COMP_MODE_COMP_TOP){
                comMonStatusSprite.touchBegan(glLocation);
                monCardScrollSprite.touchBegan(glLocation);
                GameObject go;
                go = baseGoSheetSprite.touchBegan(glLocation);
                if(go != null){
                    compMonStatusRefresh(go.getMonster());
                }
                go = matGoSheetSprite.touchBegan(glLocation);
                if(go != null){
                    compMonStatusRefresh(go.getMonster());
                }
                topAttentWindowSprite.touchBegan(glLocation);
            }
        }
        return true;
    }
    /**
     * Unlike touch-down, this handler is not gated by isBtnEnable. When the list or a sheet
     * reports that a card has been pulled out, that card becomes the dragged card with its origin
     * recorded, and the drag target then follows the finger.
     */
    public boolean ccTouchesMoved(MotionEvent event) {
        CGPoint glLocation = SNGUtil.getGLLocation(event);
        if(sceneMode == COMP_MODE_COMP_TOP){
            comMonStatusSprite.touchMoved(glLocation);

            if(monCardScrollSprite.touchMoved(glLocation)){
                GameObjectCardSprite gocs = monCardScrollSprite.cardGoOutAndCreateGOCSprite();
                addTouchGoCard(gocs, glLocation, COMP_TOUCH_CARD_HOME_LIST);
                topAttentWindowSprite.touchBegan(glLocation);
            }

            GameObject go;
            go = baseGoSheetSprite.touchMoved(glLocation);
            if(go != null){
                addTouchGoCard(baseGoSheetSprite.goCardGoOut(go), glLocation, COMP_TOUCH_CARD_HOME_BASE);
            }
            go = matGoSheetSprite.touchMoved(glLocation);
            if(go != null){
                addTouchGoCard(matGoSheetSprite.goCardGoOut(go), glLocation, COMP_TOUCH_CARD_HOME_MAT);
            }

            movedTouchGoCard(glLocation);
        }
        return true;
    }
    /**
     * A tap on a list card shows its status, and a double tap on a sheet card opens the status
     * popup. endedTouchGoCard runs outside the mode check, so any drag in progress is always
     * dropped or cleared.
     */
    public boolean ccTouchesEnded(MotionEvent event) {
        CGPoint glLocation = SNGUtil.getGLLocation(event);
        if(sceneMode == COMP_MODE_COMP_TOP){
            comMonStatusSprite.touchEnded(glLocation);
            MonCardSprite monCard = monCardScrollSprite.touchEnded(glLocation);
            if(monCard != null){
                compMonStatusRefresh(monCard.getMonster());
            }
            GameObject go;
            go = baseGoSheetSprite.touchEnded(glLocation);
            if(go != null){
                if(baseGoSheetSprite.checkDoubleTouchEnded()){
                    openPopMonsterStatus(go.getMonster(), glLocation);
                }
            }
            go = matGoSheetSprite.touchEnded(glLocation);
            if(go != null){
                if(matGoSheetSprite.checkDoubleTouchEnded()){
                    openPopMonsterStatus(go.getMonster(), glLocation);
                }
            }
        }

        endedTouchGoCard();
        return true;
    }
    /**
     * Adds two conditions to the base check: no sort or filter selector may be open, and neither
     * sheet may be mid-scroll.
     */
    public boolean isBtnEnable() {
        return super.isBtnEnable() && !isOpenSortMenu() && !checkGoSheetMove();
    }
    /**
     * isBtnDone is set around the handler body. For the do button, checks run in order: base card
     * present, materials present, lock, skill-less base, maxed skill, then enough money for
     * calcCompCosts. Only then are evolution, bring-up or rarity materials flagged in a yes/no
     * dialog whose confirm calls goToCompAction by name; with no such material the action starts
     * directly.
     */
    public void onClickTop(Object sender){
        if(isBtnEnable()){
            isBtnDone = true;
            CCMenuItem item = (CCMenuItem)sender;

            GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
            switch(item.getTag()){
                case COMP_BTN_TOP_DO:
                    {
                        UserData userData = UserData.getInstance();
                        int checkSLevUpMon = CompInfo.checkSkillLevelUpMonster(baseMonster, matMonsterList);
                        if(baseMonster == null){
                            GameManager.getInstance().popMsgDialogOk(null,
                                    "강화할 카드를 선택하세요.", null, null);
                        } else if(matMonsterList.size() <= 0){
                            GameManager.getInstance().popMsgDialogOk(null,
                                    "합성 재료 카드를 선택하세요.", null, null);
                        } else if(checkSLevUpMon == CompInfo.COMP_SKILL_LEVUP_MON_CHECK_LOCK){
                            GameManager.getInstance().popMsgDialogOk(null,
                                    "보호된 카드는 합성 재료로 사용 불가능합니다.", null, null);
                        } else if(checkSLevUpMon == CompInfo.COMP_SKILL_LEVUP_MON_CHECK_SKILL_NONE){
                            GameManager.getInstance().popMsgDialogOk(null,
                                    "스킬 알은\n스킬이 없는\n카드에는 합성할 수 없습니다.", null, null);
                        } else if(checkSLevUpMon == CompInfo.COMP_SKILL_LEVUP_MON_CHECK_SKILL_LEVMAX){
                            GameManager.getInstance().popMsgDialogOk(null,
                                    "스킬 레벨이 최대이므로\n스킬 알을 합성할 수 없습니다.", null, null);
                        } else if(userData.getMoney() < CompInfo.calcCompCosts(baseMonster, matMonsterList)){
                            GameObjectInfo.popGOCntShortDialog(GameObjectInfo.GO_TYPE_MONEY, GameObjectInfo.GAMEOBJECTID_INVALID, null, null);
                        } else {
                            boolean isEvoMon = CompInfo.checkEvolutionMonster(matMonsterList);
                            boolean isBringUp = CompInfo.checkBringUpMonster(matMonsterList);
                            boolean isRarity = CompInfo.checkRarityMonster(matMonsterList);
                            if(isEvoMon || isBringUp || isRarity){
                                String dialogStr = "재료 카드에 다음 카드가\n포함되어 있습니다.\n\n";
                                dialogStr = dialogStr.concat(CompInfo.getCompAttentCardStr(isEvoMon, isBringUp, isRarity));
                                dialogStr = dialogStr.concat("\n합성 재료로\n사용하겠습니까?");
                                GameManager.getInstance().popMsgDialogYesNo("확인", dialogStr,
                                        CompScene.this, "goToCompAction", null);
                            } else {
                                goToCompAction();
                            }
                        }
                    }
                    break;
                case COMP_BTN_KIND_FILTER:
                    // Both selectors call onSortChanged when the player picks a value, which goes
                    // through sortExe.
                    monKindFilter.popupSelectorWithTarget(this, "onSortChanged");
                    break;
                case COMP_BTN_SORT_SELECTOR:
                    monSortSelector.popupSelectorWithTarget(this, "onSortChanged");
                    break;
            }
            isBtnDone = false;
        }
    }
    /**
     * By finish time baseMonster holds the result card set in receiver, so the detail button shows
     * the composed card. OK returns to the selection screen, or to the main menu in the tutorial.
     */
    public void onClickFinish(Object sender){
        if(isBtnEnable()){
            isBtnDone = true;
            CCMenuItem item = (CCMenuItem)sender;

            GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
            switch(item.getTag()){
                case COMP_BTN_FINISH_DETAIL:
                    if(finishGoCardSprite != null){
                        openPopMonsterStatus(baseMonster, finishGoCardSprite.getPosition());
                    }
                    break;
                case COMP_BTN_FINISH_OK:
                    {
                        if(isCompTutorial){
                            tutorialCompGoToMain();
                        } else {
                            goToCompTopMode();
                        }
                    }
                    break;
            }
            isBtnDone = false;
        }
    }
    /**
     * Does nothing if the mode is unchanged. Otherwise it runs the old mode's end hook, sets
     * sceneMode, runs the new mode's init hook and stamps modeInitTime. sceneMode is set before
     * the init hook, so a hook that changes mode again (initCompAction on a failed post) nests
     * cleanly: ACTION ends, TOP starts, then the outer call stamps the time.
     */
    public void changeSceneMode(int _nextMode){
        if(sceneMode != _nextMode){
            int oldmode = sceneMode;
            switch(oldmode){
                case COMP_MODE_USERDATA_WAIT: endUserDataWait(); break;
                case COMP_MODE_COMP_TOP:      endCompTop();      break;
                case COMP_MODE_COMP_ACTION:   endCompAction();   break;
                case COMP_MODE_COMP_FINISH:   endCompFinish();   break;
            }
            sceneMode = _nextMode;
            SNGUtil.logD("changeSceneMode === mode = %d --------> %d === EXE ", oldmode, _nextMode);
            switch(_nextMode){
                case COMP_MODE_USERDATA_WAIT: initUserDataWait(); break;
                case COMP_MODE_COMP_TOP:      initCompTop();      break;
                case COMP_MODE_COMP_ACTION:   initCompAction();   break;
                case COMP_MODE_COMP_FINISH:   initCompFinish();   break;
            }
            modeInitTime = System.currentTimeMillis();
        }
    }

    /**
     * Per-frame work for the current mode; wait mode hands GameManager the mode start time and the
     * name of the callback to run once user data is ready.
     */
    public void updateProcess(float dt){
        switch(sceneMode){
            case COMP_MODE_USERDATA_WAIT: GameManager.getInstance().updateUserDataWait(modeInitTime, this, "goToCompGameMode"); break;
            case COMP_MODE_COMP_TOP:      updateCompTop();      break;
            case COMP_MODE_COMP_ACTION:   updateCompAction();   break;
            case COMP_MODE_COMP_FINISH:   updateCompFinish();   break;
        }
    }
    /**
     * popConnecting here pairs with pushConnecting in endUserDataWait, the same pairing used
     * around the composition request in initCompAction and receiver.
     */
    private void initUserDataWait(){
        GameManager.getInstance().popConnecting();
    }
    private void endUserDataWait(){
        GameManager.getInstance().pushConnecting();
    }

    /**
     * Clears any dummy cards left from a finished composition and reveals the selection screen. It
     * records the current sort so sortExe can detect changes, forces a status refresh for the base
     * card, and loads the base sheet with zero or one card and the material sheet from
     * matMonsterList.
     */
    private void initCompTop(){
        releaseBaseDumCardSprite();
        releaseMatDumCardSpriteList();
        showHeaderMainBtn(true);

        setCompTopSpriteVisible(true);
        titleSprite.refreshTitleMsg("카드 합성");
        goSheetUpSpriteVisible(0);
        topAttentWindowSprite.setVisible(false);
        topAttentWindowSprite.oneTouchViewStart();

        if (this.flSkillUpMsg != null) {
            this.flSkillUpMsg.setVisible(false);
        }
        this.skillUpCardCount = 0;

        monCardScrollSet();

        nowMonSortType = monSortSelector.sortType();
        nowMonRefineType = monKindFilter.getRefineType();


        compMonStatusRefresh(baseMonster, true);
        compCostSpriteRefresh();
        ArrayList<GameObject> baseMonGoList = new ArrayList<GameObject>();
        if(baseMonster != null){
            baseMonGoList.add(GameObjectInfo.convertMonsterToGameObject(baseMonster));
        }
        baseGoSheetSprite.refresh(baseMonGoList);
        matGoSheetSprite.refresh(GameObjectInfo.convertMonsterListToGoList(matMonsterList));

        initTutorialCompTop();
    }
    /**
     * Syncs the fields from the sheets before leaving; changeSceneMode runs this end hook before
     * initCompAction, so requestComp sends exactly what the sheets show. A card still being
     * dragged is discarded.
     */
    private void endCompTop(){
        removeCompTopTutorialTouchLayer();

        setCompTopSpriteVisible(false);
        syncGoSheetSpriteMonster();

        removeTouchGoCard();
    }
    private void updateCompTop(){
        updateTouchGoCardPos();
    }

    // ACTION
    private void initCompAction(){
        headerIsTouchEnable(false);
        isCompReqWait = false;
        isCompSuccess = false;

        if(requestComp()){
            isCompReqWait = true;
        }
        if(isCompReqWait){
            GameManager.getInstance().popConnecting();
        } else {
            GameManager.getInstance().popConError(null);
            goToCompTopMode();
        }
    }
    private void endCompAction(){
        headerIsTouchEnable(true);
        isCompSuccess = false;
    }
    /**
     * Polls until receiver clears the wait flag, then moves to the finish screen on success or
     * back to the selection screen otherwise.
     */
    private void updateCompAction(){
        if(isCompReqWait == false){
            if(isCompSuccess){
                goToCompFinish();
            } else {
                goToCompTopMode();
            }
        }
    }

    // FINISH
    private void initCompFinish(){
        showHeaderMainBtn(true);
        headerIsTouchEnable(false);
        compFinishMenu.setVisible(false);
        titleSprite.refreshTitleMsg("카드 합성 결과");
        initUpExpBarParam();
        if(compMachineSprite == null){
            compMachineSprite = CompMachineSprite.nodeWithCompType(0, true);
            compMachineSprite.setPosition(GameConst.CGPointCenter, true);
            addChild(compMachineSprite, COMP_S_Z_FIN_MACHINE);
        }
        compMachineSprite.setVisible(false);
        if(compExpGaugeSprite == null){
            compExpGaugeSprite = MonExpGaugeSprite.nodeWithMonExp((int)nowBarExp, 1, true);
            compExpGaugeSprite.setLevelUpProsess(this, "levelUpProcess");
            addChild(compExpGaugeSprite, COMP_S_Z_FIN_EXPBAR);
        } else {
            compExpGaugeSprite.updateMonExpBar((int)nowBarExp);
        }
        compExpGaugeSprite.setPosition(160.0f, 402.0f, true);
        compExpGaugeSprite.setVisible(false);

        CGPoint baseInPos = CGPoint.ccp(100.0f, 193.0f);
        CGPoint matInPos  = CGPoint.ccp(220.0f, 193.0f);

        if(baseTurnAni == null){
            baseTurnAni = createCardTurnAni(true);
            CGSize size = baseTurnAni.getSpriteSize();
            baseTurnAni.setPosition(baseInPos.x, baseInPos.y + size.height / 2, true);
            addChild(baseTurnAni, COMP_S_Z_FIN_BASE_MON);
        }
        baseTurnAni.setVisible(false);
        useEndFlashAniList(matTurnAniList);
        for(int ix = 0; ix < matDumCardSpriteList.size(); ix++){
            FlashSpriteVer2 ani = createCardTurnAni(true);
            CGSize size = ani.getSpriteSize();
            ani.setPosition(matInPos.x, matInPos.y + size.height / 2, true);
            ani.setVisible(false);
            matTurnAniList.add(ani);
        }
        // Children with equal z draw in insertion order, so adding in reverse puts the first
        // material's animation on top.
        for(int ix = matTurnAniList.size() - 1; ix >= 0; ix--){
            addChild(matTurnAniList.get(ix), COMP_S_Z_FIN_MAT_MONLIST);
        }
        if(baseGoAni == null){
            baseGoAni = createCardGoAni(true);
            CGSize size = baseGoAni.getSpriteSize();
            baseGoAni.setPosition(baseInPos.x, baseInPos.y + size.height / 2, true);
            addChild(baseGoAni, COMP_S_Z_FIN_BASE_MON);
        }
        baseGoAni.setVisible(false);
        useEndFlashAniList(matGoAniList);
        for(int ix = 0; ix < matDumCardSpriteList.size(); ix++){
            FlashSpriteVer2 ani = createCardGoAni(true);
            CGSize size = ani.getSpriteSize();
            ani.setPosition(matInPos.x, matInPos.y + size.height / 2, true);
            ani.setVisible(false);
            matGoAniList.add(ani);
        }
        for(int ix = matGoAniList.size() - 1; ix >= 0; ix--){
            addChild(matGoAniList.get(ix), COMP_S_Z_FIN_MAT_MONLIST);
        }
        if(baseInAni == null){
            baseInAni = createCardInAni(true);
            CGSize size = baseInAni.getSpriteSize();
            baseInAni.setPosition(100.0f, 217.0f + size.height / 2, true);
            addChild(baseInAni, COMP_S_Z_FIN_BASE_MON);
        }
        baseInAni.setVisible(false);
        useEndFlashAniList(matInAniList);
        for(int ix = 0; ix < matDumCardSpriteList.size(); ix++){
            FlashSpriteVer2 ani = createCardInAni(true);
            ani.setPosition(220.0f, 217.0f + ani.getSpriteSize().height / 2, true);
            addChild(ani, COMP_S_Z_FIN_MAT_MONLIST);
            ani.setVisible(false);
            matInAniList.add(ani);
        }

        if (cardInEffSprite == null) {
            cardInEffSprite = CardInEffSprite.nodeWithTar(this, "cardDropEnd", true);
            addChild(cardInEffSprite, COMP_S_Z_FIN_CARDIN_EFF);
        }
        cardInEffSprite.setVisible(false);

        // The level-up pool is stopped and detached but kept, so it is filled to
        // LEVELUP_ANI_LIST_MAX only on the first run; playLevelUpAni attaches each entry when it
        // plays.
        playLevelUpAniIdx = 0;
        useEndFlashAniListNoRemoveList(levelUpAniList);
        if(levelUpAniList.size() == 0){
            for(int ix = 0; ix < LEVELUP_ANI_LIST_MAX; ix++){
                FlashSpriteVer2 levelUpAni = createLevelUpAni(true);
                levelUpAniList.add(levelUpAni);
            }
        }

        if (this.skillLevelUpAni == null) {
            this.skillLevelUpAni = createSkillLevelUpAni();
            addChild(skillLevelUpAni, COMP_S_Z_FIN_SKILL_LEVUP);
        }
        this.skillLevelUpAni.setVisible(false);

        expUpLoopPlayCnt = 0;

        // baseMonster is now the result card, so this sprite shows the composed card; it stays
        // hidden until compFinishEffectEnd.
        finishGoCardSprite = GameObjectCardSprite.nodeWithGameObject(false, false,
                GameObjectInfo.convertMonsterToGameObject(baseMonster), true);
        finishGoCardSprite.setPosition(160.0f, 212.0f, true);
        addChild(finishGoCardSprite, COMP_S_Z_FIN_FINISH_MON);
        finishGoCardSprite.setVisible(false);

        finishParamSprite = CompFinishParamSprite.nodeWithCompRes(compRes, true);
        // Centring at 60 plus half the height puts the panel's bottom edge at y = 60 whatever its
        // height.
        finishParamSprite.setPosition(160.0f, 60.0f + finishParamSprite.getHeight() / 2, true);
        addChild(finishParamSprite, COMP_S_Z_FIN_PARAM);
        finishParamSprite.setVisible(false);

        compFinishEffectStart();
    }
    /**
     * Undoes initCompFinish: dummies released, animations stopped (the material lists emptied),
     * the card-in effect stopped, and the per-run result card and parameter panel removed. Reused
     * sprites are hidden rather than removed.
     */
    private void endCompFinish(){
        headerIsTouchEnable(true);
        releaseBaseDumCardSprite();
        releaseMatDumCardSpriteList();
        compFinishMenu.setVisible(false);
        finishBgSprite.setVisible(false);
        if(compMachineSprite != null){
            compMachineSprite.playStandAni();
            compMachineSprite.setVisible(false);
        }
        compExpGaugeSprite.setVisible(false);
        useEndFlashAni(baseTurnAni);
        useEndFlashAniList(matTurnAniList);
        useEndFlashAni(baseGoAni);
        useEndFlashAniList(matGoAniList);
        useEndFlashAni(baseInAni);
        useEndFlashAniList(matInAniList);
        if(cardInEffSprite != null){
            cardInEffSprite.stopEffect();
            cardInEffSprite.setVisible(false);
        }
        useEndFlashAniListNoRemoveList(levelUpAniList);
        useEndFlashAni(skillLevelUpAni);
        if(finishGoCardSprite != null){
            removeChild(finishGoCardSprite, true);
            finishGoCardSprite = null;
        }
        if(finishParamSprite != null){
            removeChild(finishParamSprite, true);
            finishParamSprite = null;
        }
    }
    public void updateCompFinish(){
        updateUpExpBar();
    }

    // receiver
    public void receiver(boolean _isSuccess, int _msgid, int _responseCode,
            JSONObject _recvData, Exception _cause) {
        switch(_msgid){
            case Protocol.MSGID_REQ_COMP:
                {
                    isCompReqWait = false;
                    GameManager.getInstance().pushConnecting();
                     if (HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode)) {
                        compRes.setParamFromRecvData(_recvData);
                        if(CompInfo.checkCompResultSuccess(compRes.getCompResult())){
                            UserData.getInstance().updateCompMyMonster(compRes, baseMonster, matMonsterList);
                            UserData.getInstance().updateTutorialStep(_recvData);

                            isCompSuccess = true;
                            createBaseDumCardSprite(baseMonster);
                            createMatDumCardSpriteList(matMonsterList);
                            removeBaseMonster();
                            removeMaterialMonsterList();

                            UserData userData = UserData.getInstance();
                            Monster resultMon = userData.getMyMonsterData().getCardBag().getMonster(compRes.getMonsterSeqNo());
                            // If the result card is missing from the bag, success is withdrawn so
                            // updateCompAction returns to the selection screen while the
                            // title-error dialog shows.
                            if(resultMon == null){
                                isCompSuccess = false;
                                GameManager.getInstance().popConErrorGoTitle();
                            } else {
                                setBaseMonster(resultMon);

                                finishBgSprite.setVisible(true);
                                finishBgSprite.setDefaultOpacity();
                            }
                        } else {
                            // On a money shortage, the local money value is corrected to the
                            // server's figure before the shortage dialog, whose callback returns
                            // to the selection screen.
                            if(compRes.getCompResult() == CompInfo.COMP_RESULT_SHORT_MONEY){
                                GameObjectInfo.updateGoValue(GameObjectInfo.GO_TYPE_MONEY, compRes.getRestMoney());
                                GameObjectInfo.popGOCntShortDialog(GameObjectInfo.GO_TYPE_MONEY, GameObjectInfo.GAMEOBJECTID_INVALID, this, "goToCompTopMode");
                            } else {
                                GameManager.getInstance().popConError(_cause);
                            }
                        }
                    } else {
                        GameManager.getInstance().popConError(_cause);
                    }
                }
                break;
        }
    }

    public void popPopupNotice(BasePopUp _popup) {
    }

    /**
     * Reacts only to connection-error popups: during the user-data wait it leaves for the main
     * menu, and during the request it returns to the selection screen.
     */
    public void pushPopupNotice(BasePopUp _popup) {
        GameManager gm = GameManager.getInstance();
        if(gm.popLayerIsConError(_popup)){
            switch(sceneMode){
                case COMP_MODE_USERDATA_WAIT : {
                    gm.goToMainMenuScene();
                    } break;
                case COMP_MODE_COMP_ACTION : goToCompTopMode(); break;
            }
        }
    }

    /////////////////////////////////////////////////////////////////////////
    // mode change
    /////////////////////////////////////////////////////////////////////////

    public void goToCompGameMode(){
        initCompModeParam();
        goToCompTopMode();
    }
    public void goToCompTopMode(){
        changeSceneMode(COMP_MODE_COMP_TOP);
    }

    public void goToCompAction(){
        changeSceneMode(COMP_MODE_COMP_ACTION);
    }
    public void goToCompFinish(){
        changeSceneMode(COMP_MODE_COMP_FINISH);
    }

    /////////////////////////////////////////////////////////////////////////
    // function
    /////////////////////////////////////////////////////////////////////////

    public void compMonStatusRefresh(Monster _monster){
        compMonStatusRefresh(_monster, false);
    }
    /**
     * _isForce is passed through to the status sprite; initCompTop forces a refresh while touch
     * handlers do not.
     */
    public void compMonStatusRefresh(Monster _monster, boolean _isForce){
        if(comMonStatusSprite != null){
            comMonStatusSprite.refresh(_monster, _isForce);
        }
    }

    /**
     * The tutorial lists the whole card bag in tutorial order; otherwise UserData supplies a list
     * sorted for the current base. Cards already on either sheet are then disabled in the list,
     * and the list scrolls to its left end.
     */
    public void monCardScrollSet(){
        if(isCompTutorial){
            UserData userData = UserData.getInstance();
            monCardScrollSprite.refreshList(getTutorialMonsterList(userData.getMyMonsterData().getCardBag().getMonsterArray()), monSortSelector.sortType());
        } else {
            ArrayList<Monster> sortMonsterList = UserData.getInstance().getCompSortMonsterList(baseMonster);
            monCardScrollSprite.refreshList(sortMonsterList, monSortSelector.sortType());
        }
        monCardScrollSprite.showSameSkillIcon(baseMonster);
        monCardScrollSprite.setMonCardListDisable(getBaseAndMatMonsterList());
        monCardScrollSprite.setSelfPositionLeft();
    }
    /**
     * The do button's visibility follows the cost sprite's refresh result for the current base and
     * materials.
     */
    public void compCostSpriteRefresh(){
        if(compCostSprite.refresh(baseMonster, matMonsterList)){
            compDoBtn.setVisible(true);
        } else {
            compDoBtn.setVisible(false);
        }
    }
    /**
     * A null monster opens nothing, so callers may pass a sheet or result card that is absent.
     */
    public void openPopMonsterStatus(Monster _monster, CGPoint _initPos){
        if(_monster != null){
            GameManager gm = GameManager.getInstance();
            gm.popMonSPopUpNoAct(false, _monster, _initPos, null, null);
        }
    }
    /**
     * Rebuilds only when the sort or refine type changed, except that the same-skill refine type
     * always rebuilds. The new choice is saved to UserData and the status panel is cleared.
     */
    public void sortExe() {
        if (this.nowMonSortType != monSortSelector.sortType()
                || this.nowMonRefineType != monKindFilter.getRefineType()
                || this.nowMonRefineType == MonsterInfo.MON_REFINE_TYPE_SAME_SKILL) {
            this.nowMonSortType = this.monSortSelector.sortType();
            this.nowMonRefineType = this.monKindFilter.getRefineType();
            UserData.getInstance().updateCompSortParam(nowMonRefineType, nowMonSortType);
            monCardScrollSet();
            compMonStatusRefresh(null);
        }
    }
    /**
     * && binds tighter than ||, so this is true when either selector exists and is open.
     */
    private boolean isOpenSortMenu(){
        return (monSortSelector != null && monSortSelector.isOpen() || monKindFilter != null && monKindFilter.isOpen());
    }

    /**
     * Sheet scrolling counts only in top mode; in other modes this always returns false.
     */
    private boolean checkGoSheetMove(){
        boolean isMoving = false;
        if(sceneMode == COMP_MODE_COMP_TOP){
            if(baseGoSheetSprite != null && baseGoSheetSprite.checkListMoving()){
                isMoving = true;
            } else if(matGoSheetSprite != null && matGoSheetSprite.checkListMoving()){
                isMoving = true;
            }
        }
        return isMoving;
    }

    /**
     * Hides both overlays, then shows the one for the given area; COMP_CARD_AREA_NO leaves both
     * hidden.
     */
    private void goSheetUpSpriteVisible(int _topArea){
        if(baseGoSheetUpSprite != null && matGoSheetUpSprite != null){
            baseGoSheetUpSprite.setVisible(false);
            matGoSheetUpSprite.setVisible(false);
            if(_topArea == COMP_CARD_AREA_BASE){
                baseGoSheetUpSprite.setVisible(true);
            } else if(_topArea == COMP_CARD_AREA_MAT){
                matGoSheetUpSprite.setVisible(true);
            }
        }
    }
    /**
     * Where the two sheets' hit rectangles overlap, x decides: a point at x = 100 in both counts
     * as base, one at x = 130 as material. Outside top mode the result is always
     * COMP_CARD_AREA_NO.
     */
    private int checkTopArea(CGPoint _pos){
        int area = COMP_CARD_AREA_NO;
        if(sceneMode == COMP_MODE_COMP_TOP){
            boolean isHitBase = false;
            boolean isHitMat = false;
            isHitBase = baseGoSheetSprite.isHitRect(_pos);
            isHitMat = matGoSheetSprite.isHitRect(_pos);
            if(isHitBase && isHitMat){
                float limitX = 118.0f;
                if(_pos.x < limitX){
                    isHitBase = true;
                    isHitMat = false;
                } else {
                    isHitBase = false;
                    isHitMat = true;
                }
            }
            if(isHitBase){
                area = COMP_CARD_AREA_BASE;
            } else if(isHitMat){
                area = COMP_CARD_AREA_MAT;
            }
        }
        return area;
    }
    /**
     * Decides where a dragged card lands. The drop sheet comes from the area (base: capacity 1,
     * leader allowed; material: capacity 8) and the home sheet from the origin, which is null for
     * the list. A drop back onto its own sheet counts as an error, so the card returns to its
     * slot. Returns true only when the card was added to the drop sheet.
     */
    private boolean dropGoCard(GameObjectCardSprite _gocs, int _topArea, int _goCardHome){
        boolean isDropError = false;
        GameObjectPageListSprite dropGops = null;
        GameObjectPageListSprite homeGops = null;
        boolean isLeaderEnable = false;
        boolean isSameGops = false;
        int objectMax = 1;

        if(_topArea == COMP_CARD_AREA_BASE){
            dropGops = baseGoSheetSprite;
            isLeaderEnable = true;
            objectMax = 1;
        } else if(_topArea == COMP_CARD_AREA_MAT){
            dropGops = matGoSheetSprite;
            isLeaderEnable = false;
            objectMax = 8;
        }
        if(_goCardHome == COMP_TOUCH_CARD_HOME_BASE){
            homeGops = baseGoSheetSprite;
        } else if(_goCardHome == COMP_TOUCH_CARD_HOME_MAT){
            homeGops = matGoSheetSprite;
        }

        if(dropGops != null && homeGops != null && dropGops.equals(homeGops)){
            isSameGops = true;
        }

        boolean isListBack = false;
        if(dropGops != null){
            if(!isSameGops){
                // In the tutorial only the sheet is checked against the current step; capacity,
                // leader and lock rules do not apply.
                if(isCompTutorial){
                    if(compTopTutorialMode == COMP_TOP_TUTORIAL_MODE_BASE && dropGops.equals(baseGoSheetSprite) == false){
                        GameManager.getInstance().popMsgDialogOk(null,
                                "강화 카드 칸에 카드를 넣으세요.", null, null);
                        isDropError = true;
                    } else if(compTopTutorialMode == COMP_TOP_TUTORIAL_MODE_MAT && dropGops.equals(matGoSheetSprite) == false){
                        GameManager.getInstance().popMsgDialogOk(null,
                                "재료 카드 칸에 카드를 넣으세요.", null, null);
                        isDropError = true;
                    }
                } else {
                    // A full base sheet swaps cards: the old base goes back to the list without
                    // the leader or lock checks. A full material sheet, for example a ninth card
                    // onto eight, is refused with a dialog.
                    if(dropGops.getGoListCnt() >= objectMax){
                        if(dropGops.equals(baseGoSheetSprite)){
                            GameObject baseGo = dropGops.getGameObjectTop();
                            if(baseGo != null){
                                monCardScrollSprite.cardComeBack(baseGo.getMonster().getMonsterSeqNo(),
                                                                 baseGo.getMonster().getMonsterId());
                                dropGops.removeGameObject(baseGo);
                            }
                        } else {
                            GameManager.getInstance().popMsgDialogOk(null,
                                "재료 카드는 8장까지\n 선택할 수 있습니다.", null, null);
                            isDropError = true;
                        }
                    } else {
                        if(isLeaderEnable == false && _gocs.getGameObject().getMonster().isLeaderFlg()){
                            GameManager.getInstance().popMsgDialogOk(null,
                                    "에이스 카드는 재료로 사용할 수 없습니다.", null, null);
                            isDropError = true;
                        } else if(_topArea == COMP_CARD_AREA_MAT && _gocs.getGameObject().getMonster().isLockFlg()){
                            GameManager.getInstance().popMsgDialogOk(null,
                                    "보호된 카드는 합성 재료로 사용 불가능합니다.", null, null);
                            isDropError = true;
                        }
                    }
                }
            } else {isDropError = true;}
            // Outcomes: a good drop is added to the target and removed from its home sheet. A
            // refused card from the list goes back to the list, a refused card from a sheet
            // returns to its slot, and a card dropped outside both sheets goes back to the list
            // and leaves its home sheet.
            if(!isDropError){
                GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECK_SET);
                dropGops.addGameObject(_gocs.getGameObject());

                if(isCompTutorial){
                    tutorialDropGoCard();
                }
            } else {
                if(homeGops == null){
                    isListBack = true;
                }
            }
        } else {
            isListBack = true;
        }
        if(isListBack){
            GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_CARD_LIST_BACK);
            monCardScrollSprite.cardComeBack(_gocs.getGameObject().getMonster().getMonsterSeqNo(),
                    _gocs.getGameObject().getMonster().getMonsterId());
            if(homeGops != null){
                homeGops.removeGameObject(_gocs.getGameObject());
            }
        } else {
            if(homeGops != null){
                if(isDropError){
                    homeGops.gameObjectCardComeBack(_gocs.getGameObject());
                } else {
                    homeGops.removeGameObject(_gocs.getGameObject());
                }
            }
        }

        // Every drop re-derives the fields, cost, skill icons and skill-up message from the
        // sheets.
        syncGoSheetSpriteMonster();

        return !isDropError;
    }
    /**
     * Takes the first base-sheet card as base and copies the material sheet into matMonsterList,
     * then refreshes cost and skill icons. The casts assume every material sheet sprite is a
     * GameObjectCardSprite holding a MonCardSprite.
     */
    private void syncGoSheetSpriteMonster() {
        setBaseMonsterFromList(GameObjectInfo.convertGoListToMonsterList(baseGoSheetSprite.getGameObjectList()));
        setMaterialMonsterList(GameObjectInfo.convertGoListToMonsterList(matGoSheetSprite.getGameObjectList()));
        compCostSpriteRefresh();
        monCardScrollSprite.showSameSkillIcon(baseMonster);

        if (baseMonster == null) {
            for (CCSpriteEx spEx : matGoSheetSprite.getSpriteList()) {
                GameObjectCardSprite gocs = (GameObjectCardSprite) spEx;
                MonCardSprite mcs = (MonCardSprite) gocs.getCardSprite();

                mcs.removeSkillIcon();
            }
        } else {
            for (CCSpriteEx spEx : matGoSheetSprite.getSpriteList()) {
                GameObjectCardSprite gocs = (GameObjectCardSprite) spEx;
                MonCardSprite mcs = (MonCardSprite) gocs.getCardSprite();

                if (baseMonster.hasLevelUpSkill(mcs.getMonster())) {
                    mcs.addSkillIcon();
                } else {
                    mcs.removeSkillIcon();
                }
            }
        }

        // Counts materials that can level the base card's skill. The message replays when the
        // count rises (1 to 2) or the base changes with a count above 0, stays as it is when the
        // count falls (2 to 1), and fades out only when it drops from above 0 to 0.
        boolean showSkillLevelUp = false;
        int cnt = 0;
        if (baseMonster != null) {
            for (Monster mon : matMonsterList) {
                if (baseMonster.canLevelUpSkill(mon)) {
                    showSkillLevelUp = true;
                    ++cnt;
                }
            }
        }
        if (showSkillLevelUp) {
            if (cnt > this.skillUpCardCount
                || (this.skillUpTestMonster != baseMonster
                    && cnt > 0)) {
                if (this.flSkillUpMsg != null) {
                    this.flSkillUpMsg.setVisible(true);
                    this.flSkillUpMsg.setOpacity(255);
                    this.flSkillUpMsg.stop();
                    this.flSkillUpMsg.playWithLoop(false);
                }
                if (this.flSkillUpEff != null) {
                    this.flSkillUpEff.stop();
                    this.flSkillUpEff.playWithLoop(false);
                }
            }
        } else {
            if (this.skillUpCardCount > 0
                && cnt == 0) {
                if (this.flSkillUpMsg != null) {
                    this.flSkillUpMsg.runAction(CCFadeOut.action(0.25f));
                }
            }
        }
        this.skillUpTestMonster = baseMonster;
        this.skillUpCardCount = cnt;

    }
    /**
     * Replaces any card already being dragged. The skill icon is added only for a card other than
     * the base itself that can level the base card's skill. The card is drawn at half opacity (127
     * of 255), and easing starts from the card's own position rather than the finger's.
     */
    private void addTouchGoCard(GameObjectCardSprite _gocs, CGPoint _touchPos, int _touchGoCardHome){
        if(_gocs != null){
            GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_CARD_LIST_OUT);
            removeTouchGoCard();
            touchGoCardSprite = _gocs;
            CardSprite cs = touchGoCardSprite.getCardSprite();
            if(baseMonster != null && cs instanceof MonCardSprite){
                MonCardSprite mcs = (MonCardSprite)cs; 
                if(mcs.getMonster().getMonsterSeqNo() != baseMonster.getMonsterSeqNo()
                        && baseMonster.hasLevelUpSkill(mcs.getMonster())){
                    ((MonCardSprite)cs).addSkillIcon();
                }
            }
            touchGoCardSprite.setOpacity(127);
            addChild(touchGoCardSprite, COMP_S_Z_TOP_TOUCH_MON);
            touchMoveCtrl.moveStart(touchGoCardSprite.getPosition());

            touchGoCardHome = _touchGoCardHome;

            compMonStatusRefresh(_gocs.getGameObject().getMonster());
        }
    }
    /**
     * Also resets the home to invalid and hides both sheet highlights, so no stale drag state
     * survives.
     */
    private void removeTouchGoCard(){
        if(touchGoCardSprite != null){
            removeChild(touchGoCardSprite, true);
            touchGoCardSprite = null;
            touchGoCardHome = COMP_TOUCH_CARD_HOME_INVALID;

            goSheetUpSpriteVisible(COMP_CARD_AREA_NO);
        }
    }
    /**
     * Only sets the target; updateTouchGoCardPos moves the card toward it each frame.
     */
    private void movedTouchGoCard(CGPoint _pos){
        if(touchGoCardSprite != null){
            touchMoveCtrl.updateTargetPos(_pos);
        }
    }
    /**
     * The drop area is judged from the card's eased position, which can lag behind the finger's
     * release point.
     */
    private void endedTouchGoCard(){
        if(touchGoCardSprite != null){
            int cardTopArea = checkTopArea(touchGoCardSprite.getPosition());
            dropGoCard(touchGoCardSprite, cardTopArea, touchGoCardHome);
        }
        removeTouchGoCard();
    }
    /**
     * Runs each top-mode frame, moving the card a step toward the target and highlighting the
     * sheet under it.
     */
    private void updateTouchGoCardPos(){
        if(touchGoCardSprite != null){
            touchGoCardSprite.setPosition(touchMoveCtrl.updateObjectPos(touchGoCardSprite.getPosition()));
            goSheetUpSpriteVisible(checkTopArea(touchGoCardSprite.getPosition()));
        }
    }

    /**
     * The base sheet holds at most one card, so only the first element is used; null or empty
     * clears the base.
     */
    public void setBaseMonsterFromList(ArrayList<Monster> _selectMonsterList){
        Monster setMonster = null;
        if(_selectMonsterList != null && _selectMonsterList.size() > 0){
            setMonster = _selectMonsterList.get(0);
        }
        setBaseMonster(setMonster);
    }
    /**
     * Passing null clears the base, since the old value is always removed first.
     */
    private void setBaseMonster(Monster _monster){
        removeBaseMonster();
        if(_monster != null){
            baseMonster = _monster;
        }
    }
    private void removeBaseMonster(){
        if(baseMonster != null){
            baseMonster = null;
        }
    }
    /**
     * Refills the existing list in place instead of replacing it, so matMonsterList is never null
     * and keeps its identity.
     */
    private void setMaterialMonsterList(ArrayList<Monster> _selectMonsterList){
        removeMaterialMonsterList();
        if(_selectMonsterList != null && _selectMonsterList.size() > 0){
            matMonsterList.addAll(_selectMonsterList);
        }
    }
    private void removeMaterialMonsterList(){
        matMonsterList.clear();
    }
    
    /**
     * Builds a new list with the materials first and then the base, for disabling those cards in
     * the scroll list.
     */
    private ArrayList<Monster> getBaseAndMatMonsterList(){
        ArrayList<Monster> retArray = new ArrayList<Monster>();
        retArray.addAll(matMonsterList);
        if(baseMonster != null){
            retArray.add(baseMonster);
        }
        return retArray;
    }
    
    /**
     * Posts nothing and returns false unless there is a base and at least one material; material
     * sequence numbers are sent in sheet order.
     */
    private boolean requestComp(){
        boolean result = false;
        if(baseMonster != null && matMonsterList != null
           && matMonsterList.size() > 0){
            ArrayList<Long> reqMonsterSeqNoList = new ArrayList<Long>();
            for(Monster matMon : matMonsterList){
                reqMonsterSeqNoList.add(matMon.getMonsterSeqNo());
            }
            RequestComposition req = new RequestComposition(baseMonster.getMonsterSeqNo(), reqMonsterSeqNoList);
            req.postRequest();
            result = true;
        }
        return result;
    }

    /**
     * The dummy is not added to the scene here; the turn, go and machine-in animations each take
     * it in turn as slot content.
     */
    private void createBaseDumCardSprite(Monster _monster){
        releaseBaseDumCardSprite();
        MonCardSprite mcs = MonCardSprite.nodeWithMonsterNoDelayLoad(1, _monster, false);
        mcs.setIsViewDMSetSprite(false);
        baseDumCardSprite = CardSprite.loadBackDummySprite(true, false);
        mcs.setPosition(baseDumCardSprite.getWidth() / 2, baseDumCardSprite.getHeight() / 2, true);
        baseDumCardSprite.addChild(mcs);
    }
    /**
     * Detaches the dummy but keeps the field, so the same sprite can be handed to the next
     * animation stage; releaseBaseDumCardSprite also drops the reference.
     */
    private void removeParentBaseDumCardSprite(){
        if(baseDumCardSprite != null){
            if(baseDumCardSprite.getParent() != null){
                baseDumCardSprite.removeFromParentAndCleanup(true);
            }
        }
    }
    private void releaseBaseDumCardSprite(){
        if(baseDumCardSprite !=  null){
            removeParentBaseDumCardSprite();
            baseDumCardSprite = null;
        }
    }
    /**
     * Builds one dummy per material in list order, so dummy i matches the per-material animations
     * at index i built in initCompFinish.
     */
    private void createMatDumCardSpriteList(ArrayList<Monster> _matMonsterList){
        releaseMatDumCardSpriteList();
        for(Monster mon : _matMonsterList){
            MonCardSprite mcs = MonCardSprite.nodeWithMonsterNoDelayLoad(1, mon, false);
            mcs.setIsViewDMSetSprite(false);
            CCSpriteEx dumSprite = CardSprite.loadBackDummySprite(true, false);
            mcs.setPosition(dumSprite.getWidth() / 2, dumSprite.getHeight() / 2, true);
            dumSprite.addChild(mcs);
            matDumCardSpriteList.add(dumSprite);
        }
    }
    /**
     * Detaches each dummy but keeps the list, so the next animation stage can reuse it by index.
     */
    private void removeParentMatDumCardSpriteList(){
        if(matDumCardSpriteList.size() > 0){
            for(CCSpriteEx dcs : matDumCardSpriteList){
                if(dcs.getParent() != null){
                    dcs.removeFromParentAndCleanup(true);
                }
            }
        }
    }
    private void releaseMatDumCardSpriteList(){
        if(matDumCardSpriteList.size() > 0){
            removeParentMatDumCardSpriteList();
            matDumCardSpriteList.clear();
        }
    }
    /**
     * An out-of-range index yields a new empty node, so an animation slot always gets some sprite.
     */
    private CCSpriteEx getMatDumCardSpriteFromIdx(int _idx){
        CCSpriteEx dcs;
        if(_idx < 0 || matDumCardSpriteList.size() <= _idx){
            dcs = CCSpriteEx.node();
        } else {
            dcs = matDumCardSpriteList.get(_idx);
        }
        return dcs;
    }

    private FlashSpriteVer2 createCardTurnAni(boolean isParentScene){
        FlashDataCache cache = FlashDataCache.sharedDataCache();
        ArrayList<byte[]> dataList = cache.addDataFiles(cardIn01);
        FlashSpriteVer2 retAni = FlashSpriteVer2.spriteWithDataList(dataList, cardIn01, isParentScene);
        return retAni;
    }
    private FlashSpriteVer2 createCardGoAni(boolean isParentScene){
        FlashDataCache cache = FlashDataCache.sharedDataCache();
        ArrayList<byte[]> dataList = cache.addDataFiles(cardIn02);
        FlashSpriteVer2 retAni = FlashSpriteVer2.spriteWithDataList(dataList, cardIn02, isParentScene);
        return retAni;
    }
    /**
     * Only slot 0 gets its default sprite here; slot 1 takes the card dummy in cardMachineInStart.
     */
    private FlashSpriteVer2 createCardInAni(boolean isParentScene){
        FlashDataCache cache = FlashDataCache.sharedDataCache();
        ArrayList<byte[]> dataList = cache.addDataFiles(cardMachineIn);
        FlashSpriteVer2 retAni = FlashSpriteVer2.spriteWithDataList(dataList, cardMachineIn, isParentScene);
        retAni.prepDefaultAniSprite(0);
        return retAni;
    }
    /**
     * Level-up animations all play at the same point near the top of the screen, above the
     * experience gauge.
     */
    private FlashSpriteVer2 createLevelUpAni(boolean isParentScene){
        FlashDataCache cache = FlashDataCache.sharedDataCache();
        ArrayList<byte[]> dataList = cache.addDataFiles(levelUp);
        FlashSpriteVer2 retAni = FlashSpriteVer2.spriteWithDataList(dataList, levelUp, isParentScene);
        retAni.setPosition(160.0f, 422.0f, true);
        retAni.prepDefaultAniSpriteAll();
        return retAni;
    }

    /**
     * All three data files' slots show the same skill-up image.
     */
    public FlashSpriteVer2 createSkillLevelUpAni() {
        final String[] treasureFiles = new String[]{
                "ips_ef_gettreasure_01_3.dat",
                "ips_ef_gettreasure_01_2.dat",
                "ips_ef_gettreasure_01_1.dat"
        };
        FlashSpriteVer2 retAni = FlashSpriteVer2.spriteWithDataList(FlashDataCache.sharedDataCache().addDataFiles(treasureFiles), treasureFiles, true);
        retAni.setPosition(160.0f, 205.0f, true);
        
        retAni.prepAniSprite(0, "ips_ef_skillup_01.png");
        retAni.prepAniSprite(1, "ips_ef_skillup_01.png");
        retAni.prepAniSprite(2, "ips_ef_skillup_01.png");
        
        return retAni;
    }
    /**
     * Stops and hides the animation but keeps it as a child for reuse on the next run.
     */
    private void useEndFlashAni(FlashSpriteVer2 _ani){
        if(_ani != null){
            _ani.stopAndRemove();
            _ani.setVisible(false);
        }
    }
    /**
     * Stops, hides and removes each animation, then empties the list, so initCompFinish has to
     * rebuild it.
     */
    private void useEndFlashAniList(ArrayList<FlashSpriteVer2> _aniList){
        for(FlashSpriteVer2 ani : _aniList){
            ani.stopAndRemove();
            ani.setVisible(false);
            removeChild(ani, true);
        }
        _aniList.clear();
    }
    /**
     * Stops and detaches each animation but keeps it in the list, which the level-up pool relies
     * on; entries are not hidden, since playLevelUpAni reattaches them.
     */
    private void useEndFlashAniListNoRemoveList(ArrayList<FlashSpriteVer2> _aniList){
        for(FlashSpriteVer2 ani : _aniList){
            ani.stopAndRemove();
            removeChild(ani, true);
        }
    }

    /**
     * Start of the finish chain: machine fade-in, card turns, card go, machine-in, experience
     * loop, card out, card in, then compFinishEffectEnd. Each stage starts the next through a
     * callback found by method name, so renaming a stage method breaks the chain.
     */
    private void compFinishEffectStart(){
        fadeInMachine();
    }
    /**
     * The machine starts transparent, 11.5 units below its resting position (captured first as the
     * target), and eases up while fading in over 0.35 s at rate 2.0, then calls cardTurnStart.
     */
    private void fadeInMachine(){
        final float fadeInTime = 0.35f;
        compMachineSprite.playStandAni();
        compMachineSprite.setVisible(true);

        compMachineSprite.setOpacity(0);
        CGPoint tarPos = compMachineSprite.getPosition();
        CGPoint orgPos = compMachineSprite.getOriginalPosition();
        compMachineSprite.setPosition(orgPos.x, orgPos.y - 11.5f, true);

        CCEaseOut easeFadeIn = CCEaseOut.action(CCFadeIn.action(fadeInTime), 2.0f);
        CCEaseOut easeMove = CCEaseOut.action(CCMoveTo.action(fadeInTime, tarPos),
                                                                   2.0f);
        CCSpawn spawn = CCSpawn.actions(easeFadeIn, easeMove);
        CCCallFunc func = CCCallFunc.action(this, "cardTurnStart");
        CCSequence seqTo = CCSequence.actions(spawn, func);
        compMachineSprite.runAction(seqTo);
    }
    /**
     * Hands each dummy to its turn animation and staggers the starts: base after 1.0 s, materials
     * at 1.43 s plus 0.25 s each, so three materials start at 1.43, 1.68 and 1.93 s.
     */
    public void cardTurnStart(){
        final float waitBaseTime = 1.0f;
        final float waitMatTime = waitBaseTime + 0.43f;

        removeParentBaseDumCardSprite();
        removeParentMatDumCardSpriteList();

        baseTurnAni.prepAniSpriteSpr(0, baseDumCardSprite);
        baseTurnAni.setVisible(true);
        cardTurnWait(baseTurnAni, waitBaseTime);

        int i = 0;
        for(FlashSpriteVer2 ani : matTurnAniList){
            CCSpriteEx dcs = getMatDumCardSpriteFromIdx(i);
            ani.prepAniSpriteSpr(0, dcs);
            ani.setVisible(true);
            cardTurnWait(ani, waitMatTime + i*0.25f);
            i++;
        }
    }
    /**
     * The animation itself runs the delay, then passes itself as the data argument to
     * cardTurnWaitEnd.
     */
    private void cardTurnWait(FlashSpriteVer2 _ani, float _waitDuration){
        CCDelayTime waitTo = CCDelayTime.action(_waitDuration);
        CCCallFuncND func = CCCallFuncND.action(this, "cardTurnWaitEnd", _ani);
        CCSequence seqTo = CCSequence.actions(waitTo, func);
        _ani.runAction(seqTo);
        
    }
    /**
     * CCCallFuncND calls with the node and the data, and the data here is the turn animation. The
     * base card also starts the machine's needle animation. The turn plays once and then hands
     * itself to cardGoStart.
     */
    public void cardTurnWaitEnd(Object dummy, Object sender){
        FlashSpriteVer2 ani = (FlashSpriteVer2)sender;
        if(ani == baseTurnAni){
            compMachineSprite.playNeedleAni(null, null);
        }
        ani.setFinishProcess(this, "cardGoStart", new Class[]{Object.class}, new Object[]{ani});
        ani.setRemoveOnFinish(false);
        ani.playWithLoop(false);
    }
    /**
     * Finds the material index by identity, returning on an unknown animation, and moves the
     * matching dummy into its go animation. Only the last material's go animation gets the finish
     * callback, so machine-in starts once that one ends. A successful composition always has at
     * least one material, so that list is not empty here.
     */
    public void cardGoStart(Object sender){
        boolean isBaseCard = false;
        FlashSpriteVer2 turnAni = (FlashSpriteVer2)sender;
        useEndFlashAni(turnAni);
        CCSpriteEx dcs;
        FlashSpriteVer2 playGoAni;
        if(turnAni == baseTurnAni){
            dcs = baseDumCardSprite;
            playGoAni = baseGoAni;
            isBaseCard = true;
        } else {
            int matIdx = 0;
            for(FlashSpriteVer2 ani : matTurnAniList){
                if(turnAni == ani){
                    break;
                }
                matIdx++;
            }
            if(matIdx >= matTurnAniList.size()){
                return;
            }
            dcs = getMatDumCardSpriteFromIdx(matIdx);
            playGoAni = matGoAniList.get(matIdx);
        }
        dcs.removeFromParentAndCleanup(true);
        playGoAni.prepAniSpriteSpr(0, dcs);
        if(playGoAni == matGoAniList.get(matGoAniList.size() - 1)){
            playGoAni.setFinishProcess(this, "cardMachineInStart");
        }
        playGoAni.setVisible(true);
        playGoAni.setRemoveOnFinish(false);
        playGoAni.playWithLoop(false);

        if(isBaseCard){
            GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_C_CARD_UP_BASE);
        } else {
            GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_C_CARD_UP_MAT);
        }
    }
    /**
     * Retires every turn and go animation (the material lists become empty) and puts the dummies
     * into slot 1 of the machine-in animations. The base plays first, and the materials start when
     * it finishes.
     */
    public void cardMachineInStart(){
        removeParentBaseDumCardSprite();
        removeParentMatDumCardSpriteList();

        useEndFlashAni(baseTurnAni);
        useEndFlashAniList(matTurnAniList);
        useEndFlashAni(baseGoAni);
        useEndFlashAniList(matGoAniList);

        baseInAni.prepAniSpriteSpr(1, baseDumCardSprite);
        baseInAni.setVisible(true);
        int i = 0;
        for(FlashSpriteVer2 ani : matInAniList){
            CCSpriteEx dcs = getMatDumCardSpriteFromIdx(i);
            ani.prepAniSpriteSpr(1, dcs);
            ani.setVisible(true);
            i++;
        }
        cardMachineInExe(baseInAni, this, "cardMatMachineInStart");
    }
    /**
     * While the animation plays, the machine vibrates after 0.4 s; the finish target and selector
     * may both be null, giving no callback.
     */
    private void cardMachineInExe(FlashSpriteVer2 _ani, Object _tar, String _endSel){
        CCDelayTime waitTo = CCDelayTime.action(0.4f);
        CCCallFuncND func = CCCallFuncND.action(this, "cardMachineInExeVibe", _ani);
        CCSequence seqTo = CCSequence.actions(waitTo, func);
        _ani.runAction(seqTo);

        _ani.setFinishProcess(_tar, _endSel);
        _ani.setRemoveOnFinish(false);
        _ani.playWithLoop(false);

    }
    /**
     * CCCallFuncND adapter: the first argument is the acting node and the second the data, which
     * is the animation.
     */
    public void cardMachineInExeVibe(Object dummy, Object _ani){
        cardMachineInExeVibe((FlashSpriteVer2)_ani);
    }
    public void cardMachineInExeVibe(FlashSpriteVer2 _ani){
        if(_ani == baseInAni){
            GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_C_CARD_IN_BASE);
        } else {
            GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_C_CARD_IN_MAT);
        }
        compMachineSprite.playVibeAni(null, null);
    }

    /**
     * Staggers the materials about 0.267 s apart, so the fourth material (i = 3) starts after 0.8
     * s.
     */
    public void cardMatMachineInStart(){
        final float diffTime = 0.26666668f;
        int i = 0;
        for(FlashSpriteVer2 ani : matInAniList){
            cardMatMachineInWait(ani, i * diffTime);
            i++;
        }
    }
    private void cardMatMachineInWait(FlashSpriteVer2 _ani, float _waitDuration){
        CCDelayTime waitTo = CCDelayTime.action(_waitDuration);
        CCCallFuncND func = CCCallFuncND.action(this, "cardMatMachineInWaitEnd", _ani);
        CCSequence seqTo = CCSequence.actions(waitTo, func);
        _ani.runAction(seqTo);
    }
    /**
     * Only the last material carries on the chain to expUpStart, and it also starts the gauge
     * slide-in as it begins playing.
     */
    public void cardMatMachineInWaitEnd(Object dummy, Object sender){
        FlashSpriteVer2 ani = (FlashSpriteVer2)sender;
        Object tar = null;
        String func = null;
        if(ani == matInAniList.get(matInAniList.size() - 1)){
            tar = this;
            func = "expUpStart";
            showUpExpBar();
        }
        cardMachineInExe(ani, tar, func);
    }
    /**
     * Clears the machine-in stage and starts the machine loop. isExpBarStart lets updateUpExpBar
     * advance once the gauge has also finished showing.
     */
    public void expUpStart(){
        removeParentBaseDumCardSprite();
        removeParentMatDumCardSpriteList();
        useEndFlashAni(baseInAni);
        useEndFlashAniList(matInAniList);

        expUpLoopPlay();

        isExpBarStart = true;
        GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_C_GAUGE);
    }
    /**
     * The machine sound plays on loops 0, 3, 6 and so on, since the count goes up after the check.
     */
    private void expUpLoopPlay(){
        if(expUpLoopPlayCnt % 3 == 0){
            GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_C_MACHINE);
        }
        expUpLoopPlayCnt++;
        compMachineSprite.playLoop(this, "expUpLoopPlayEnd");
    }
    /**
     * isExpUpEnd is checked only when a loop finishes, so card output waits for the current
     * machine loop to complete.
     */
    public void expUpLoopPlayEnd(){
        if(isExpUpEnd){
            cardMachineOutStart();
        } else {
            expUpLoopPlay();
        }
    }

    // exp bar
    private void initUpExpBarParam(){
        isExpBarStart = false;
        isExpBarShow = false;
        nowBarExp = 0.0;
        diffExp = 1.0;
        if(compRes != null){
            nowBarExp = compRes.getMonExp() - compRes.getUpMonExp();
            if(nowBarExp < 0.0){nowBarExp = 0.0;}
            calcDiffExp();
        }
        isExpUpEnd = false;
    }
    /**
     * The step covers the current level's bar, from the previous threshold to the bar maximum, in
     * 20 frames, or 10 frames when three or more levels were gained. A 100-to-300 bar gives 200 /
     * 20 = 10 per frame. The division is between ints, so a 15-point bar gives 0 and falls back to
     * 1.0.
     */
    private void calcDiffExp(){
        int prevNextExp = MonsterInfo.getPrevMonsterNextExpFromExp((int)nowBarExp);
        int maxExp = MonsterInfo.getMonsterBarMaxExpFromExp((int)nowBarExp);
        int barLenExp = maxExp - prevNextExp;
        final int barMaxFrame = 20;
        int barMaxFrame2 = barMaxFrame;
        if(compRes.getUpLevel() >= 3){
            barMaxFrame2 = 40 / 4;
            if(barMaxFrame2 <= 0){barMaxFrame2 = 1;}
        }
        diffExp = barLenExp / barMaxFrame2;
        if(diffExp <= 0.0){
            diffExp = 1.0;
        }
    }
    /**
     * The gauge starts transparent, 30 units below its place. It waits 0.25 s, then rises and
     * fades in over 0.25 s, and only then lets the bar advance.
     */
    private void showUpExpBar() {
        final float moveTime = 0.25f;
        compExpGaugeSprite.setVisible(true);

        compExpGaugeSprite.setOpacity(0);
        CGPoint tarPos = compExpGaugeSprite.getPosition();
        compExpGaugeSprite.setPosition(tarPos.x, tarPos.y - 30.0f, false);

        CCDelayTime waitTo = CCDelayTime.action(0.5f - moveTime);
        CCMoveTo moveTo = CCMoveTo.action(moveTime, tarPos);
        CCFadeIn fadeIn = CCFadeIn.action(moveTime);
        CCSpawn spawn = CCSpawn.actions(moveTo, fadeIn);
        CCCallFunc func = CCCallFunc.action(this, "showUpExpBarEnd");
        CCSequence seqTo = CCSequence.actions(waitTo, spawn, func);
        compExpGaugeSprite.runAction(seqTo);
    }
    public void showUpExpBarEnd(){
        isExpBarShow = true;
    }
    private void hiddenUpExpBar(){
        CCFadeOut fadeOut = CCFadeOut.action(0.25f);
        compExpGaugeSprite.runAction(fadeOut);
    }
    /**
     * Runs each finish-mode frame. It adds one step until the bar reaches the final experience,
     * clamps there and raises isExpUpEnd, which ends the machine loop.
     */
    private void updateUpExpBar(){
        if(isExpBarStart && isExpBarShow){
            if(isExpUpEnd == false){
                nowBarExp += diffExp;
                if(nowBarExp >= compRes.getMonExp()){
                    nowBarExp = compRes.getMonExp();
                    isExpUpEnd = true;
                }
                compExpGaugeSprite.updateMonExpBarDouble(nowBarExp, true);
            }
        }
    }
    /**
     * Called by name from the gauge sprite on each level crossed; the step is recalculated because
     * the next level's bar length differs.
     */
    public void levelUpProcess(){
        playLevelUpAni();
        calcDiffExp();
        GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_C_LVUP);
        GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_C_GAUGE);
    }
    /**
     * Takes pool entries in rotation 0, 1, 2, 0 and reattaches each one before it plays. An entry
     * still playing from an earlier level-up is stopped and restarted.
     */
    private void playLevelUpAni(){
        FlashSpriteVer2 levelUpAni = null;
        if(levelUpAniList.size() > 0 && playLevelUpAniIdx < levelUpAniList.size()){
            levelUpAni = levelUpAniList.get(playLevelUpAniIdx);
        }
        if(levelUpAni != null){
            levelUpAni.stopAndRemove();
            if(levelUpAni.getParent() != null){
                levelUpAni.removeFromParentAndCleanup(true);
            }
            addChild(levelUpAni, COMP_S_Z_FIN_LEVELUP);
            levelUpAni.setRemoveOnFinish(true);
            levelUpAni.playWithLoop(false);
        }
        playLevelUpAniIdx += 1;
        if(playLevelUpAniIdx >= LEVELUP_ANI_LIST_MAX){
            playLevelUpAniIdx = 0;
        }
    }
    /**
     * Card-out on the machine leads to cardInStart.
     */
    private void cardMachineOutStart(){
        GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_C_GAUGE);
        compMachineSprite.playCardOut(this, "cardInStart");
    }

    /**
     * Starts the card-in effect at the result's view rarity. If the effect reports its card-object
     * drop as not ended, the machine fade-out calls cardIn; otherwise cardDropEnd from the effect
     * sprite does.
     */
    public void cardInStart(){

        cardInEffSprite.setVisible(true);
        cardInEffSprite.playCardIn(CompInfo.getCompViewRarity(compRes));
        CompScene tar = null;
        String sel = null;
        if(!cardInEffSprite.checkCardObjectDropEndIn()){
            tar = this;
            sel = "cardIn";
        }
        compMachineSprite.playFadeOut(tar, sel);
        hiddenUpExpBar();
    }
    /**
     * Callback from cardInEffSprite; it continues the chain only in the case where cardInStart
     * gave the machine fade-out no callback.
     */
    public void cardDropEnd() {
        if (cardInEffSprite.checkCardObjectDropEndIn()) {
            cardIn();
        }
    }
    /**
     * Plays the skill level-up animation only when the result reports one, then hands the result
     * card to the effect sprite, which calls cardInEnd.
     */
    public void cardIn() {
        if (this.compRes.isSkillLevelUp() == true) {
            skillLevelUpAni.setVisible(true);
            skillLevelUpAni.setRemoveOnFinish(false);
            skillLevelUpAni.playWithLoop(false);
        }
        cardInEffSprite.cardObjectInProcess(finishGoCardSprite, this, "cardInEnd");
        GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_C_CARD_VIEW);
    }
    public void cardInEnd(){
        finishGoCardSprite.startRefrectAni();
        finishGoCardSprite.startNewAni();
        compFinishEffectEnd();
    }

    /**
     * End of the chain: the result card, menu, header and parameters become usable and the
     * backdrop fades. The tutorial may leave for the main menu right away, and outside it a skill
     * level-up triggers a client tutorial check.
     */
    public void compFinishEffectEnd(){
        finishGoCardSprite.setVisible(true);
        finishBgSprite.fadeOut(null, null);
        compFinishMenu.setVisible(true);
        headerIsTouchEnable(true);
        showCompFinishParamSprite();

        tutorialCompFinish();
        if (isCompTutorial == false && this.compRes.isSkillLevelUp() == true) {
            TutorialInfo.checkCondClTutorialFlgAndOpenNpc(
                    262144, null, null);
        }
    }

    /**
     * The panel slides up 30 units from below its original position while fading in over 0.25 s.
     */
    private void showCompFinishParamSprite(){
        float moveTime = 0.25f;
        finishParamSprite.setVisible(true);
        finishParamSprite.setOpacity(0);
        CGPoint orgPos = finishParamSprite.getOriginalPosition();
        CGPoint tarPos = finishParamSprite.getPosition();
        finishParamSprite.setPosition(orgPos.x, orgPos.y - 30.0f, true);
        CCMoveTo moveTo = CCMoveTo.action(moveTime, tarPos);
        CCFadeIn fadeIn = CCFadeIn.action(moveTime);
        CCSpawn spawn = CCSpawn.actions(moveTo, fadeIn);
        finishParamSprite.runAction(spawn);
    }

    /**
     * Works on a copy and orders it as: the tutorial base card (or the first leader), then the
     * tutorial material card that is not a leader (or the first non-leader), then all the rest in
     * their old order. Each removal inside a for-each is followed at once by break, so the loop
     * never continues over the changed list.
     */
    public ArrayList<Monster> getTutorialMonsterList(ArrayList<Monster> _monsterList){
        ArrayList<Monster> retList = new ArrayList<Monster>();
        ArrayList<Monster> monsterList = new ArrayList<Monster>(_monsterList);

        int baseMonsterId = TutorialInfo.getTutorialCompBaseMonsterId();
        int matMonsterId = TutorialInfo.getTutorialCompMatMonsterId();
        boolean isBaseFind = false;
        boolean isMatFind = false;

        // base
        for(Monster monster : monsterList){
            if(monster.getMonsterId() == baseMonsterId){
                retList.add(monster);
                monsterList.remove(monster);
                isBaseFind = true;
                break;
            }
        }
        if(isBaseFind == false){
            // leader
            for(Monster monster : monsterList){
                if(monster.isLeaderFlg()){
                    retList.add(monster);
                    monsterList.remove(monster);
                    break;
                }
            }
        }

        // mat
        for(Monster monster : monsterList){
            if(monster.getMonsterId() == matMonsterId && monster.isLeaderFlg() == false){
                retList.add(monster);
                monsterList.remove(monster);
                isMatFind = true;
                break;
            }
        }
        if(isMatFind == false){
            for(Monster monster : monsterList){
                if(monster.isLeaderFlg() == false){
                    retList.add(monster);
                    monsterList.remove(monster);
                    break;
                }
            }
        }

        // sub
        retList.addAll(monsterList);

        return retList;
    }

    /**
     * Picks the first step from whether a base card is already set: no base asks for a base,
     * otherwise for a material.
     */
    public void initTutorialCompTop(){
        if(isCompTutorial){
            if(baseMonster == null){
                changeCompTopTutorialMode(COMP_TOP_TUTORIAL_MODE_BASE);
            } else {
                changeCompTopTutorialMode(COMP_TOP_TUTORIAL_MODE_MAT);
            }
        }
    }
    /**
     * Acts only on a real step change. If no tutorial NPC opens for the step's flag, the touch
     * layer is set at once; if one opens, it sets the layer through the named callback.
     */
    public void changeCompTopTutorialMode(int _nextCompTopTutorialMode){
        if(compTopTutorialMode != _nextCompTopTutorialMode){
            compTopTutorialMode = _nextCompTopTutorialMode;
            int svTutorialFlg = 0;
            if(compTopTutorialMode == COMP_TOP_TUTORIAL_MODE_BASE){
                svTutorialFlg = 32;
            } else if(compTopTutorialMode == COMP_TOP_TUTORIAL_MODE_MAT){
                svTutorialFlg = 64;
            } else if(compTopTutorialMode == COMP_TOP_TUTORIAL_MODE_START){
                svTutorialFlg = 128;
            }
            if(TutorialInfo.checkCondSvTutorialFlgAndOpenNpc(svTutorialFlg, this, "setCompTopTutorialTouchLayer") == false){
                setCompTopTutorialTouchLayer();
            }
        }
    }
    /**
     * Tutorial touch-layer ids 7, 8 and 9 match the three steps; any other step removes the layer.
     */
    public void setCompTopTutorialTouchLayer(){
        GameManager gm = GameManager.getInstance();
        if(compTopTutorialMode == COMP_TOP_TUTORIAL_MODE_BASE){
            gm.setTutorialTouchLayer(7);
        } else if(compTopTutorialMode == COMP_TOP_TUTORIAL_MODE_MAT){
            gm.setTutorialTouchLayer(8);
        } else if(compTopTutorialMode == COMP_TOP_TUTORIAL_MODE_START){
            gm.setTutorialTouchLayer(9);
        } else {
            gm.removeTutorialTouchLayer();
        }
    }
    public void removeCompTopTutorialTouchLayer(){
        if(isCompTutorial){
            GameManager gm = GameManager.getInstance();
            gm.removeTutorialTouchLayer();
        }
    }
    /**
     * Advances one step per successful drop; after START, or from no step, it goes back to BASE.
     */
    public void tutorialDropGoCard(){
        if(isCompTutorial){
            if(compTopTutorialMode == COMP_TOP_TUTORIAL_MODE_BASE){
                changeCompTopTutorialMode(COMP_TOP_TUTORIAL_MODE_MAT);
            } else if(compTopTutorialMode == COMP_TOP_TUTORIAL_MODE_MAT){
                changeCompTopTutorialMode(COMP_TOP_TUTORIAL_MODE_START);
            } else {
                changeCompTopTutorialMode(COMP_TOP_TUTORIAL_MODE_BASE);
            }
        }
    }
    /**
     * Leaves for the main menu directly unless the composition-end tutorial NPC opens.
     */
    public void tutorialCompFinish(){
        if(isCompTutorial){
            GameManager gm = GameManager.getInstance();
            if(TutorialInfo.checkCondSvTutorialFlgAndOpenNpc(TutorialInfo.SV_TUTORIAL_FLG_COMP_END, null, null) == false){
                gm.goToMainMenuScene();
            }
        }
    }
    public void tutorialCompGoToMain(){
        if(isCompTutorial){
            GameManager.getInstance().goToMainMenuScene();
        }
    }

    /**
     * Callback for both the kind filter and the sort selector.
     */
    public void onSortChanged(Object sender){
        sortExe();
    }

    /**
     * Clears the scroll list's sprites before the base class handles the header button, and only
     * when buttons are enabled.
     */
    public void onClickHeader(Object sender){
        if(isBtnEnable()){
            if(monCardScrollSprite != null){
                monCardScrollSprite.removeSprite();
            }
            super.onClickHeader(sender);
        }
    }

    /**
     * Inner rather than static so visit can read the enclosing scene's clip rectangle. setSize
     * must be called before the node is drawn while visible, since visit reads size.
     */
    public class ScissorNode extends CCSpriteEx
    {
        CGSize size;
        ScissorNode(boolean isParentScene){
            super(isParentScene);
        }
        
        public void visit(GL10 gl)
        {
            if (this.getVisible()) {
                // clip drawing to this node's area, then restore the scene clip
                gl.glEnable(GL10.GL_SCISSOR_TEST);
                // position_ is the node's raw position and the box is 1.5 times size scaled by
                // ConvertPosition.scale; a 72 by 96 size gives 108 by 144 times that scale.
                gl.glScissor((int)position_.x,
                             (int)(position_.y), 
                             (int)(size.width * 1.5f * ConvertPosition.scale),
                             (int)(size.height * 1.5f * ConvertPosition.scale));
                super.visit(gl);
                
                // Restores the scene's own clip rectangle rather than turning scissoring off, so
                // later nodes stay clipped to the scene.
                gl.glScissor(CompScene.this.clipX, CompScene.this.clipY, CompScene.this.clipW, CompScene.this.clipH);
            } else {
                // An invisible node skips scissoring entirely and defers to the normal visit.
                super.visit(gl);
            }
        }

        public CGSize getSize() {
            return size;
        }

        public void setSize(CGSize size) {
            this.size = size;
        }
    }

}
