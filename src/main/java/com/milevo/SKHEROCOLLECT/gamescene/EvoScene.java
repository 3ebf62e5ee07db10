/*
 * Runs the card evolution screen as a mode machine: changeSceneMode runs the end step of the old
 * mode and then the init step of the new one, and updateProcess polls the active mode once per
 * frame. The flow is entry (waiting for user data if needed), then a paged list of evolvable
 * cards, then a detail view with cost and materials, then a server request, then a chained
 * animation that reveals the evolved card. Nodes built once in initEvoModeParam are shown or
 * hidden by each mode. selectEvoId, matMonsterList and evoRes carry the chosen evolution, its
 * materials and the server result between modes. The steps of the finish animation are linked by
 * callbacks that cocos2d actions and sprites invoke by method name.
 */
package com.milevo.SKHEROCOLLECT.gamescene;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.ccex.CCMenuItemImageEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.FlashDataCache;
import com.milevo.SKHEROCOLLECT.common.FlashSpriteVer2;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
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
import com.milevo.SKHEROCOLLECT.game.comp.CompMachineSprite;
import com.milevo.SKHEROCOLLECT.game.evolution.EvoCostSprite;
import com.milevo.SKHEROCOLLECT.game.evolution.EvoDetailNameSprite;
import com.milevo.SKHEROCOLLECT.game.evolution.EvoFinishParamSprite;
import com.milevo.SKHEROCOLLECT.game.evolution.EvoMaterialSprite;
import com.milevo.SKHEROCOLLECT.game.evolution.EvoRes;
import com.milevo.SKHEROCOLLECT.game.evolution.EvoStatusSprite;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObject;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObjectCardSprite;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObjectPageListSprite;
import com.milevo.SKHEROCOLLECT.game.mainmenu.OpenCloseMenuNumSprite;
import com.milevo.SKHEROCOLLECT.game.monster.MonCardSprite;
import com.milevo.SKHEROCOLLECT.game.monster.MonKindFilter;
import com.milevo.SKHEROCOLLECT.game.monster.Monster;
import com.milevo.SKHEROCOLLECT.http.HttpReceiver;
import com.milevo.SKHEROCOLLECT.http.req.RequestEvo;
import com.milevo.SKHEROCOLLECT.info.EvolutionInfo;
import com.milevo.SKHEROCOLLECT.info.GameObjectInfo;
import com.milevo.SKHEROCOLLECT.info.MonsterInfo;
import com.milevo.SKHEROCOLLECT.info.TutorialInfo;
import com.milevo.SKHEROCOLLECT.master.mastClass.MonsterMast;
import com.milevo.SKHEROCOLLECT.popup.BasePopUp;
import com.milevo.SKHEROCOLLECT.res.ResourceManager;

import java.util.ArrayList;

import org.cocos2d.actions.ease.CCEaseOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.types.CGPoint;
import org.json.JSONObject;
import com.milevo.SKHEROCOLLECT.http.Protocol;

/**
 * sceneMode, modeInitTime and isBtnDone are not declared in this class, so they come from
 * BaseScene; sceneMode always holds one of the EVO_MODE_* values once changeSceneMode has run.
 */
public class EvoScene extends BaseScene
{
    /**
     * Mode ids switched on by changeSceneMode and updateProcess; updateProcess has no case for
     * EVO_MODE_EVO_DETAIL, so the detail mode does no per-frame work and reacts only to buttons.
     */
    private static final int EVO_MODE_USERDATA_WAIT = 0;
    private static final int EVO_MODE_EVO_TOP = 1;
    private static final int EVO_MODE_EVO_DETAIL = 2;
    private static final int EVO_MODE_EVO_ACTION = 3;
    private static final int EVO_MODE_EVO_FINISH = 4;

    /**
     * z-order values for nodes added to this layer; a higher value draws above a lower one, so
     * buttons (10, 15) sit over lists, status and cost sprites.
     */
    private static final int EVO_S_Z_BG = 0;
    private static final int EVO_S_Z_BG_TITLE = 2;
    private static final int EVO_S_Z_BG_BTM = 3;
    private static final int EVO_S_Z_TOP_STATUS = 4;
    private static final int EVO_S_Z_TOP_LIST = 5;
    private static final int EVO_S_Z_TOP_SORTBTN = 6;
    private static final int EVO_S_Z_DETAIL_LINE_TITLE = 8;
    private static final int EVO_S_Z_DETAIL_COST = 9;
    private static final int EVO_S_Z_TOP_BTN = 10;
    private static final int EVO_S_Z_TOP_NOW_NUM = 11;
    private static final int EVO_S_Z_DETAIL_MON = 12;
    private static final int EVO_S_Z_DETAIL_NAME = 13;
    private static final int EVO_S_Z_DETAIL_MATMON = 14;
    private static final int EVO_S_Z_DETAIL_BTN = 15;

    /**
     * Finish-sequence z values are far above the 0–15 range of the normal screen, so the black
     * backdrop, machine, animations and result card cover everything else; they still stay below
     * the Integer.MAX_VALUE touch layer added in scene().
     */
    private static final int EVO_S_Z_FIN_BLACKBG = 2130706432;
    private static final int EVO_S_Z_FIN_MACHINE = 2130706433;

    private static final int EVO_S_Z_FIN_MAT_MONLIST = 2130706434;
    private static final int EVO_S_Z_FIN_CARDIN_EFF = 2130706435;
    private static final int EVO_S_Z_FIN_FINISH_MON = 2130706436;
    private static final int EVO_S_Z_FIN_PARAM = 2130706437;
    private static final int EVO_S_Z_FIN_BTN = 2130706438;

    /**
     * Menu item tags; onClickTop, onClickDetail and onClickFinish each switch on getTag(), so the
     * values must stay distinct among the items that share a callback.
     */
    private static final int EVO_BTN_TOP_DETAIL = 0;
    private static final int EVO_BTN_TOP_LEFT = 1;
    private static final int EVO_BTN_TOP_RIGHT = 2;
    private static final int EVO_BTN_TOP_NOW = 3;
    private static final int EVO_BTN_TOP_FILTER = 4;

    private static final int EVO_BTN_DETAIL_DO = 5;

    private static final int EVO_BTN_FINISH_DETAIL = 6;
    private static final int EVO_BTN_FINISH_OK = 7;
    private static final int EVO_BTN_FINISH_DL = 8;

    /**
     * Builds the scene with this layer plus a GameTopTouchLayer at z Integer.MAX_VALUE, which puts
     * the touch layer above every node this scene adds, including the finish overlay.
     */
    public static CCScene scene()
    {
        CCScene scene = CCScene.node();
        CCLayer layer = new EvoScene();
        scene.addChild(layer, MYSCENE_Z, MYSCENE_TAG);

        CCLayer topLayer = GameTopTouchLayer.node();
        scene.addChild(topLayer, Integer.MAX_VALUE, Integer.MAX_VALUE);
        return scene;
    }

    /**
     * Number badge next to the "now" button; initEvoTop sets it to
     * EvolutionInfo.getMyMaterialMonsterCompleteNum().
     */
    private OpenCloseMenuNumSprite evoNowNumSprite;

    /**
     * Data file lists fed to FlashDataCache: cardIn01 feeds createCardTurnAni, cardIn02 feeds
     * createCardGoAni, and cardMachineIn feeds createCardInAni.
     */
    private String[] cardIn01 = {"mix_ips_card_item_s_10_1.dat"};
    private String[] cardIn02 = {"mix_ips_card_item_s_10_2.dat"};
    private String[] cardMachineIn = {"mix_ips_ef_card_s_04.dat", "mix_ips_card_item_s_04.dat"};
    /**
     * Guard for initEvoModeParam, so the persistent nodes are created once even if goToEvoGameMode
     * is reached again.
     */
    private boolean isEvoModeInit = false;
    private CCSpriteEx bgSprite = null;
    private CommonTitleSprite titleSprite = null;
    private CommonBgSprite btmBlackBgSprite = null;
    /**
     * Evolution id chosen in the top list or passed in at entry; the detail view, requestEvo, the
     * finish card and the overload goToEvoDetail() all read it.
     */
    private int selectEvoId = 0;
    /**
     * Materials for the pending evolution: filled by the detail button, sent by requestEvo, and on
     * success passed to UserData and turned into dummy cards before being cleared.
     */
    private ArrayList<Monster> matMonsterList = new ArrayList<Monster>();
    /**
     * Server result, filled in receiver; initEvoFinish and refreshGameObjectCardSprite build the
     * evolved card from its seq no, monster id and new flag.
     */
    private EvoRes evoRes = new EvoRes();

    /**
     * Creates every node that outlives a single mode (background, title, top menu, filter, list,
     * cost, detail and finish menus, black backdrop) and leaves most of them hidden for the mode
     * init steps to reveal.
     */
    private void initEvoModeParam()
    {
        if(isEvoModeInit == false)
        {
            isEvoModeInit = true;
            GameManager gm = GameManager.getInstance();

            bgSprite = gm.createCommonBgSprite();
            addChild(bgSprite, EVO_S_Z_BG);

            titleSprite = gm.getTopBgTitleSprite("카드 진화");
            addChild(titleSprite, EVO_S_Z_BG_TITLE);

            btmBlackBgSprite = gm.createBtmBlackBgSprite();
            addChild(btmBlackBgSprite, EVO_S_Z_BG_BTM);

            // All four top buttons share onClickTop; the tags set further down tell them apart.
            detailBtn = CCMenuItemImageEx.item
                    (
                            "ips_cd_ev_re_01_nbtn.png",
                            "ips_cd_ev_re_01_pbtn.png",
                            null,
                            this,
                            "onClickTop",
                            true
                    );

            leftBtn = CCMenuItemImageEx.item
                    (
                            "ips_gi_01_nbtn.png",
                            "ips_gi_01_pbtn.png",
                            null,
                            this,
                            "onClickTop",
                            true
                    );

            rightBtn = CCMenuItemImageEx.item
                    (
                            "ips_gi_01_nbtn.png",
                            "ips_gi_01_pbtn.png",
                            null,
                            this,
                            "onClickTop",
                            true
                    );

            // Normal and pressed images are the same file, so the pressed look comes from the
            // explicit selected()/unselected() calls in onClickTop and onClickFilter.
            nowBtn = CCMenuItemImageEx.item
                    (
                            "ips_bdo_now_02_nbtn.png",
                            "ips_bdo_now_02_nbtn.png",
                            null,
                            this,
                            "onClickTop",
                            true
                    );

            detailBtn.setPosition(261, 26, true);
            leftBtn.setPosition(15, 173, true);
            rightBtn.setPosition(305, 173, true);
            nowBtn.setPosition(250, 313, true);

            // Both arrows use the same image, so a horizontal scale of -1 mirrors it to point the
            // other way.
            leftBtn.setScaleX(-1);
            detailBtn.setTag(EVO_BTN_TOP_DETAIL);
            leftBtn.setTag(EVO_BTN_TOP_LEFT);
            rightBtn.setTag(EVO_BTN_TOP_RIGHT);
            nowBtn.setTag(EVO_BTN_TOP_NOW);
            evoTopMenu = CCMenu.menu(detailBtn, leftBtn, rightBtn, nowBtn);
            addCCMenu(evoTopMenu, "evoTopMenu", EVO_S_Z_TOP_BTN);
            evoTopMenu.setVisible(false);

            evoStatusSprite = EvoStatusSprite.nodeWithEvoId(EvolutionInfo.EVOID_INVALID, true);
            evoStatusSprite.setPosition(160, 386, true);
            addChild(evoStatusSprite, EVO_S_Z_TOP_STATUS);
            evoStatusSprite.setVisible(false);

            UserData userData = UserData.getInstance();
            // The filter opens on the refine type stored in UserData and reports taps through
            // onClickTop with tag EVO_BTN_TOP_FILTER; because it is a child of evoTopMenu, hiding
            // that menu hides the filter too.
            monKindFilter = MonKindFilter
                    .initFullSizeWithRefineType(userData.getEvoMonRefineType(), this, "onClickTop");
            evoTopMenu.addChild(monKindFilter);
            monKindFilter.setPosition(63, 313, true);
            monKindFilter.setTag(EVO_BTN_TOP_FILTER);
            // Caches the filter's type so that sortExe and the "now" button refresh the list only
            // when the type actually changes; getEvoMonsterGoList reads this field, so it must be
            // set before the list refresh below.
            nowMonRefineType = monKindFilter.getRefineType();

            evoNowNumSprite = OpenCloseMenuNumSprite.nodeWithNum(0, true);
            evoNowNumSprite.setPosition(308, 324, true);
            addChild(evoNowNumSprite, EVO_S_Z_TOP_NOW_NUM);

            // Paged card list for the top mode; the left and right buttons given to it turn its
            // pages, and its selection drives the status and cost sprites.
            evoGoListSprite = GameObjectPageListSprite.nodeWithAnyParam
                    (
                            1,
                            null,
                            false,
                            true
                    );
            evoGoListSprite.setPosition(160, 172, true);
            evoGoListSprite.setPageChangeBtn(leftBtn, rightBtn);
            evoGoListSprite.setInitCurOff(true);
            addChild(evoGoListSprite, EVO_S_Z_TOP_LIST);
            evoGoListSprite.refresh(getEvoMonsterGoList());
            evoGoListSprite.setVisible(false);

            // The cost sprite is shared by the top and detail modes; both init steps make it
            // visible and refresh it with the current evolution id.
            evoCostSprite = EvoCostSprite.nodeWithEvoId(EvolutionInfo.EVOID_INVALID, true);
            evoCostSprite.setPosition(160, 19, true);
            addChild(evoCostSprite, EVO_S_Z_DETAIL_COST);
            evoCostSprite.setVisible(false);

            // The evolve button sits where the top detail button sits (261, 26); the two menus are
            // never visible at once, so they do not overlap on screen.
            evoDoBtn = CCMenuItemImageEx.item
                    (
                            "ips_cd_ev_re_02_nbtn.png",
                            "ips_cd_ev_re_02_pbtn.png",
                            null,
                            this,
                            "onClickDetail",
                            true
                    );

            evoDoBtn.setTag(EVO_BTN_DETAIL_DO);
            evoDoBtn.setPosition(261, 26, true);
            evoDetailMenu = CCMenu.menu(evoDoBtn);
            addCCMenu(evoDetailMenu, "evoDetailMenu", EVO_S_Z_DETAIL_BTN);
            evoDetailMenu.setVisible(false);

            finishDetailBtn = CCMenuItemImageEx.item
                    (
                            "ips_cd_sy_re_01_nbtn.png",
                            "ips_cd_sy_re_01_pbtn.png",
                            null,
                            this,
                            "onClickFinish",
                            true
                    );
            finishDetailBtn.setTag(EVO_BTN_FINISH_DETAIL);
            finishDetailBtn.setPosition(88, 26, true);

            finishOkBtn = CCMenuItemImageEx.item
                    (
                            "ips_pop_01_nbtn.png",
                            "ips_pop_01_pbtn.png",
                            null,
                            this,
                            "onClickFinish",
                            true
                    );
            finishOkBtn.setTag(EVO_BTN_FINISH_OK);
            finishOkBtn.setPosition(232, 26, true);

            fullDLBtn = CCMenuItemImageEx.item
                    (
                            "ips_cds_tx_hd_nbtn.png",
                            this,
                            "onClickFinish",
                            true
                    );
            fullDLBtn.setTag(EVO_BTN_FINISH_DL);
            fullDLBtn.setPosition(110.0f, 339.75f, true);
            fullDLBtn.setAnchorPoint(0.5f, 0.5f);

            // finishGoCardSprite is only created in initEvoFinish or refreshGameObjectCardSprite,
            // and this block runs once before either can, so the else branch is the one taken
            // here; evoFinishEffectEnd sets the download button and flag again for each result.
            if(finishGoCardSprite != null    &&
                    MonsterInfo.checkMonsterFullDL(finishGoCardSprite.getGameObject()
                                                           .getMonster()
                                                           .getMonsterId()
                    ) == true)
            {
                isfullDLFinish = true;
            }
            else
            {
                fullDLBtn.setVisible(true);
                isfullDLFinish = false;
            }

            evoFinishMenu = CCMenu.menu(finishDetailBtn, finishOkBtn, fullDLBtn);
            addCCMenu(evoFinishMenu, "evoFinishMenu", EVO_S_Z_FIN_BTN);
            evoFinishMenu.setVisible(false);

            // Full-screen black backdrop for the finish sequence; receiver shows it on success and
            // evoFinishEffectEnd fades it out.
            finishBgSprite = CommonBgSprite.nodeWithBlack(true);
            finishBgSprite.setPosition(GameConst.CGPointCenter, true);
            addChild(finishBgSprite, EVO_S_Z_FIN_BLACKBG);
            finishBgSprite.setVisible(false);

            // onEnter hides the header first; it is shown here only after the scene's own nodes
            // exist.
            showHeader(true);
        }
    }

    /**
     * Creates the detail-only sprites lazily on the first entry into detail mode; the null checks
     * make later entries reuse them, and each is added hidden so initEvoDetail controls when it
     * appears.
     */
    private void initEvoDetailSprite()
    {
        if(evoDetailNameSprite == null)
        {
            evoDetailNameSprite = EvoDetailNameSprite.nodeWithEvoId(EvolutionInfo.EVOID_INVALID, true);
            evoDetailNameSprite.setPosition(160, 403, true);
            addChild(evoDetailNameSprite, EVO_S_Z_DETAIL_NAME);
            evoDetailNameSprite.setVisible(false);
        }

        if(lineTitleBgSprite == null)
        {
            // Section header for the material list, with width 192 and centre x 160.
            lineTitleBgSprite = CommonLineTitleAndBgSprite.nodeWithParam
                    (
                            "진화 재료",
                            192.0f,
                            CGPoint.ccp(160.0f, 0.0f),
                            true
                    );
            addChild(lineTitleBgSprite, EVO_S_Z_DETAIL_LINE_TITLE);
            lineTitleBgSprite.setVisible(false);
        }

        if(evoMaterialSprite == null)
        {
            evoMaterialSprite = EvoMaterialSprite.nodeWithEvoId(EvolutionInfo.EVOID_INVALID, true);
            addChild(evoMaterialSprite, EVO_S_Z_DETAIL_MATMON);
            evoMaterialSprite.setVisible(false);
        }
    }

    /**
     * If UserData is still loading, the scene waits in EVO_MODE_USERDATA_WAIT and
     * updateUserDataWait later calls goToEvoGameMode by name; otherwise it builds and enters the
     * screen at once. super.onEnter runs after the mode is chosen.
     */
    @Override
    public void onEnter()
    {
        createHeaderMenuToMain();
        showHeader(false);

        UserData userData = UserData.getInstance();
        if(userData.checkLoadingUserDatas() == true)
        {
            changeSceneMode(EVO_MODE_USERDATA_WAIT);
        }
        else
        {
            goToEvoGameMode();
        }

        super.onEnter();
    }

    @Override
    public void onEnterTransitionDidFinish()
    {
        super.onEnterTransitionDidFinish();
    }

    @Override
    public void onExit()
    {
        super.onExit();
    }

    /**
     * Leaving the scene marks the player's monster list for a fresh request, since an evolution
     * changes which monsters are owned.
     */
    @Override
    public void endSceneProcess(int _nextScene)
    {
        UserData.getInstance().needMyMonsterListReq();
    }

    // ------------------------------------------------------------EVO TOP
    private CCMenuItemImageEx detailBtn = null;
    private CCMenuItemImageEx leftBtn = null;
    private CCMenuItemImageEx rightBtn = null;
    private CCMenuItemImageEx nowBtn = null;

    private CCMenu evoTopMenu = null;

    private EvoStatusSprite evoStatusSprite = null;
    private MonKindFilter monKindFilter = null;
    private GameObjectPageListSprite evoGoListSprite = null;

    private EvoCostSprite evoCostSprite = null;

    private int nowMonRefineType = MonsterInfo.MON_REFINE_TYPE_INVALID;

    /**
     * Touches reach the list only in top mode and only while buttons are enabled; a non-null
     * result from touchBegan means a card was hit, so the status and cost sprites follow the new
     * selection at once. Returning true keeps the touch sequence coming.
     */
    @Override
    public boolean ccTouchesBegan(MotionEvent event)
    {
        if(isBtnEnable() == true)
        {
            CGPoint glLocation = SNGUtil.getGLLocation(event);
            switch(sceneMode)
            {
                case EVO_MODE_EVO_TOP:
                    if(evoGoListSprite.touchBegan(glLocation) != null)
                    {
                        syncEvoStatusAndEvoGoList();
                    }
                    break;
                default:
                    break;
            }
        }

        return true;
    }

    @Override
    public boolean ccTouchesMoved(MotionEvent event)
    {
        if(isBtnEnable() == true)
        {
            CGPoint glLocation = SNGUtil.getGLLocation(event);
            switch(sceneMode)
            {
                case EVO_MODE_EVO_TOP:
                    evoGoListSprite.touchMoved(glLocation);
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * A double tap on a card opens the detail view with the evolution id of the selected card; a
     * single tap only selects it.
     */
    @Override
    public boolean ccTouchesEnded(MotionEvent event)
    {
        if(isBtnEnable() == true)
        {
            CGPoint glLocation = SNGUtil.getGLLocation(event);
            switch(sceneMode)
            {
                case EVO_MODE_EVO_TOP:
                    GameObject tGo = evoGoListSprite.touchEnded(glLocation);
                    if(tGo != null)
                    {
                        if(evoGoListSprite.checkDoubleTouchEnded() == true)
                        {
                            goToEvoDetail(getSelEvoIdFromGoList());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * Adds two conditions to the base check: the filter popup must be closed and the list must not
     * be scrolling, so taps during a drag do not trigger buttons.
     */
    @Override
    public boolean isBtnEnable()
    {
        return super.isBtnEnable() && (isOpenSortMenu() == false) && (checkEvoGoListMove() == false);
    }

    /**
     * Handles every top-mode button and the filter; isBtnDone is set for the duration of the
     * handler and cleared at the end.
     */
    public void onClickTop(Object sender)
    {
        isBtnDone = true;
        CCMenuItemImageEx item = (CCMenuItemImageEx)sender;
        switch(item.getTag())
        {
            case EVO_BTN_TOP_DETAIL:
                GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
                goToEvoDetail(getSelEvoIdFromGoList());
                break;

            // The page-turn sound plays only when changePrevPage or changeNextPage reports that
            // the page actually moved, so a tap on the first or last page stays silent.
            case EVO_BTN_TOP_LEFT:
                if(evoGoListSprite != null && evoGoListSprite.changePrevPage() == true)
                {
                    GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_CARD_LIST_NEXT);
                }
                break;

            case EVO_BTN_TOP_RIGHT:
                if(evoGoListSprite != null && evoGoListSprite.changeNextPage() == true)
                {
                    GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_CARD_LIST_NEXT);
                }
                break;

            // Switches the list to the evo-now refine type and moves the filter to the same type
            // so both agree; the list is rebuilt only if the type was different.
            case EVO_BTN_TOP_NOW:
                GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
                nowBtn.selected();
                if(MonsterInfo.MON_REFINE_TYPE_EVO_NOW != nowMonRefineType)
                {
                    nowMonRefineType = MonsterInfo.MON_REFINE_TYPE_EVO_NOW;
                    monKindFilter.setRefineType(nowMonRefineType);
                    refreshEvoGoListSprite();
                }
                break;

            case EVO_BTN_TOP_FILTER:
                GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
                GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
                // The filter popup reports the user's choice through onClickFilter.
                monKindFilter.popupSelectorWithTarget(this, "onClickFilter");
                break;

            default:
                break;
        }
        isBtnDone = false;
    }

    // SORT
    public void onClickFilter(Object sender)
    {
        // Applies the chosen filter, then clears the highlight on the "now" button because the
        // list now follows the filter's selection.
        sortExe();
        if(nowBtn != null)
        {
            nowBtn.unselected();
        }
    }

    /**
     * Rebuilds the list only when the filter's type differs from the cached one, then caches the
     * new type.
     */
    public void sortExe()
    {
        if(nowMonRefineType != monKindFilter.getRefineType())
        {
            nowMonRefineType = monKindFilter.getRefineType();
            refreshEvoGoListSprite();
        }
    }

    private boolean isOpenSortMenu()
    {
        return ((monKindFilter != null    &&
                monKindFilter.isOpen() == true) ? true : false);
    }

    /**
     * Checks the mode first, so the list is asked about scrolling only in top mode.
     */
    private boolean checkEvoGoListMove()
    {
        return ((sceneMode == EVO_MODE_EVO_TOP    &&
                evoGoListSprite.checkListMoving() == true) ? true : false);
    }

    /**
     * Gets the evolvable monster ids sorted for the current refine type and wraps them as
     * GameObjects for the page list.
     */
    private ArrayList<GameObject> getEvoMonsterGoList()
    {
        ArrayList<Integer> evoMonsterIdList = EvolutionInfo.getSortEvoMonsterIdList(nowMonRefineType);
        return GameObjectInfo.convertMonsterIdListToGoList(evoMonsterIdList);
    }

    private void refreshEvoGoListSprite()
    {
        evoGoListSprite.refresh(getEvoMonsterGoList());
    }

    /**
     * Returns 0 when nothing is selected; goToEvoDetail passes every id through checkEnableEvoId,
     * and when that check fails it shows the "select a card" dialog.
     */
    private int getSelEvoIdFromGoList()
    {
        GameObject go = evoGoListSprite.getSelectGameObject();
        return (go != null ? go.getMonster().getEvoId() : 0);
    }

    /**
     * Per-frame sync used by updateEvoTop and touches; uses the status sprite's normal refresh.
     */
    private void syncEvoStatusAndEvoGoList()
    {
        int selEvoId = getSelEvoIdFromGoList();
        evoStatusSprite.refresh(selEvoId);
        evoCostSprite.refresh(selEvoId);
    }

    /**
     * Same as syncEvoStatusAndEvoGoList but with refreshForce on the status sprite; initEvoTop
     * calls it when the mode is entered.
     */
    private void syncEvoStatusAndEvoGoListForce()
    {
        int selEvoId = getSelEvoIdFromGoList();
        evoStatusSprite.refreshForce(selEvoId);
        evoCostSprite.refresh(selEvoId);
    }

    // ------------------------------------------------------------EVO DETAIL
    private CCMenu evoDetailMenu = null;
    private CCMenuItemImageEx evoDoBtn = null;

    private EvoDetailNameSprite evoDetailNameSprite = null;

    private CommonLineTitleAndBgSprite lineTitleBgSprite = null;
    private EvoMaterialSprite evoMaterialSprite = null;

    private GameObjectCardSprite evoGoCardSprite = null;

    /**
     * Checks run in order: materials present, enough money, then checkEnableMaterialMonster; only
     * EVO_RESULT_SUCCESS reaches goToEvoAction. For example, with a cost of 1000 and money of 900
     * the shortage dialog opens and no request is sent.
     */
    public void onClickDetail(Object sender)
    {
        if(isBtnEnable() == true)
        {
            isBtnDone = true;
            CCMenuItemImageEx item = (CCMenuItemImageEx)sender;
            GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
            switch(item.getTag())
            {
                case EVO_BTN_DETAIL_DO:
                    // Replaces matMonsterList with the player's current candidate materials for
                    // selectEvoId, so each tap re-reads ownership instead of reusing an older
                    // list.
                    setMaterialMonsterList(EvolutionInfo.getMyMaterialMonsterList(selectEvoId));

                    UserData userData = UserData.getInstance();
                    if(matMonsterList.size() <= 0)
                    {
                        GameManager.getInstance()
                                .popMsgDialogOk(null, "진화 재료 카드가 부족합니다.", null, null);
                    }
                    else if(userData.getMoney() < EvolutionInfo.getEvolutionCost(selectEvoId))
                    {
                        GameObjectInfo.popGOCntShortDialog(GameObjectInfo.GO_TYPE_MONEY, GameObjectInfo.GAMEOBJECTID_INVALID, null, null);
                    }
                    else
                    {
                        // Result codes other than the three handled here fall to default and leave
                        // the player on the detail view with no message.
                        int result = EvolutionInfo.checkEnableMaterialMonster(selectEvoId, matMonsterList);
                        switch(result)
                        {
                            case EvolutionInfo.EVO_RESULT_SUCCESS:
                                goToEvoAction();
                                break;
                            case EvolutionInfo.EVO_RESULT_MASTER_ERROR:
                                GameManager.getInstance()
                                        .popMsgDialogOk
                                                 (
                                                         null,
                                                         "진화 재료 카드가 부족합니다.",
                                                         null,
                                                         null
                                                 );
                                break;
                            case EvolutionInfo.EVO_RESULT_MATERIAL_LOCKED:
                                GameManager.getInstance()
                                        .popMsgDialogOk
                                                 (
                                                         null,
                                                         "보호된 카드를 재료로 사용 시도해 합성 불가능 합니다.",
                                                         null,
                                                         null
                                                 );
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                default:
                    break;
            }
            isBtnDone = false;
        }
    }

    // ------------------------------------------------------------EVO FINISH
    private CCMenu evoFinishMenu = null;
    /**
     * Finish menu: card detail, OK back to the top list, and full-data download.
     */
    private CCMenuItemImageEx finishDetailBtn = null;
    private CCMenuItemImageEx finishOkBtn = null;
    private CCMenuItemImageEx fullDLBtn = null;
    /**
     * True when the evolved card's full data is already present or the post-download popup has
     * already been shown; showFullDLSelect uses it so the popup opens at most once per result.
     */
    private boolean isfullDLFinish = false;
    /**
     * Remaining machine loop plays in the finish animation; evoLoopStart sets it and evoLoopPlay
     * counts it down.
     */
    private int evoLoopCnt = 0;

    /**
     * Only acts while buttons are enabled; each button plays the decide sound first.
     */
    public void onClickFinish(Object sender)
    {
        if(isBtnEnable() == true)
        {
            isBtnDone = true;
            CCMenuItemImageEx item = (CCMenuItemImageEx)sender;
            GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
            switch(item.getTag())
            {
                case EVO_BTN_FINISH_DETAIL:
                    if(finishGoCardSprite != null)
                    {
                        openPopMonsterStatus(finishGoCardSprite, finishGoCardSprite.getPosition());
                    }
                    break;
                case EVO_BTN_FINISH_OK:
                    goToEvoTopMode();
                    break;
                case EVO_BTN_FINISH_DL:
                    // Looks up the master record of the evolved monster; if there is none, the
                    // button does nothing.
                    MonsterMast monMast = MonsterInfo.
                            getMonsterMast(finishGoCardSprite.getGameObject().getMonster().getMonsterId());
                    if(monMast != null)
                    {
                        ArrayList<String> resNameList = new ArrayList<String>();
                        resNameList.add(monMast.getMonsterResName());

                        // Paired with the pushConnecting call at the top of fullDLFinish, which
                        // ResourceManager calls by name once loading ends.
                        GameManager.getInstance().popConnecting();
                        ResourceManager.getInstance().checkAndLoadStartFromResName(this, "fullDLFinish", resNameList);

                    }

                    break;
                default:
                    break;
            }
            isBtnDone = false;
        }
    }

    // 여기는 로딩처리후 1회 호출되며 상태표시와 팝업은 여기서 처리함
    public void fullDLFinish()
    {
        // Closes the connecting state opened in onClickFinish before reporting the outcome; on
        // success the OK button of the message dialog calls showFullDLSelect by name.
        GameManager.getInstance().pushConnecting();

        if (ResourceManager.getInstance().checkLoadError() == true)
        {
            ResourceManager.getInstance().loadErrorPopConError();
        }
        else
        {
            GameManager.getInstance().popMsgDialogOk(null, "데이터 다운로드가\n완료되었습니다.", this, "showFullDLSelect"); // OK버튼이 눌러지면 showFullDLSelect 호출
        }
    }

    /**
     * Rebuilds the result card so it uses the downloaded resource, opens the full-download
     * selection popup, and sets the flag so repeated calls do nothing.
     */
    public void showFullDLSelect()
    {
        if (isfullDLFinish == false)  // 이미팝업이 한번 열렸으면 다음부턴 막기
        {
            this.refreshGameObjectCardSprite();
            GameManager.getInstance().popFullDLSelect();
            isfullDLFinish = true;
        }
    }

    /**
     * Replaces the result card with a fresh one built from evoRes; unlike initEvoFinish it also
     * shows the name sprite and starts the new-card animation, leaves the card visible, and hides
     * the download button.
     */
    public void refreshGameObjectCardSprite()
    {
        if (finishGoCardSprite != null) { this.removeChild(finishGoCardSprite, true);}

        GameObject go = GameObjectInfo.createMonsterGameObject
                (evoRes.getMonsterSeqNo(), evoRes.getMonsterId(), evoRes.isNewMonster());
        finishGoCardSprite = GameObjectCardSprite.nodeWithGameObject(false, false, go, true);
        finishGoCardSprite.showEvoNameSprite(selectEvoId);
        finishGoCardSprite.setPosition(160.0f, 212.0f, true);
        finishGoCardSprite.showNameSprite();
        finishGoCardSprite.startNewAni();
        addChild(finishGoCardSprite, EvoScene.EVO_S_Z_FIN_FINISH_MON);

        fullDLBtn.setVisible(false);
    }

    // ------------------------------------------------------------SCENE MODE
    @Override
    public void changeSceneMode(int _nextMode)
    {
        // A request for the current mode is ignored. The old mode's end step runs before sceneMode
        // changes and the new init step runs after it, so nodes the old mode owns (for example the
        // detail card) are removed first. An init step may switch again: initEvoAction can call
        // goToEvoDetail, which ends the action mode and enters detail before this call stamps
        // modeInitTime.
        if(sceneMode != _nextMode)
        {
            int oldmode = sceneMode;
            switch(sceneMode)
            {
                case EVO_MODE_USERDATA_WAIT:
                    endUserDataWait();
                    break;
                case EVO_MODE_EVO_TOP:
                    endEvoTop();
                    break;
                case EVO_MODE_EVO_DETAIL:
                    endEvoDetail();
                    break;
                case EVO_MODE_EVO_ACTION:
                    endEvoAction();
                    break;
                case EVO_MODE_EVO_FINISH:
                    endEvoFinish();
                    break;
            }

            sceneMode = _nextMode;
            SNGUtil.logD("changeSceneMode === mode = %d --------> %d === EXE ", oldmode, _nextMode);

            switch(sceneMode)
            {
                case EVO_MODE_USERDATA_WAIT:
                    initUserDataWait();
                    break;
                case EVO_MODE_EVO_TOP:
                    initEvoTop();
                    break;
                case EVO_MODE_EVO_DETAIL:
                    initEvoDetail();
                    break;
                case EVO_MODE_EVO_ACTION:
                    initEvoAction();
                    break;
                case EVO_MODE_EVO_FINISH:
                    initEvoFinish();
                    break;
            }
            modeInitTime = System.currentTimeMillis();
        }
    }

    /**
     * Per-frame hook; in the wait mode GameManager compares against modeInitTime and calls
     * goToEvoGameMode by name once user data is ready.
     */
    @Override
    public void updateProcess(float _delta)
    {
        switch(sceneMode)
        {
            case EVO_MODE_USERDATA_WAIT:
                GameManager.getInstance().updateUserDataWait(modeInitTime, this, "goToEvoGameMode");
                break;
            case EVO_MODE_EVO_TOP:
                updateEvoTop();
                break;
            case EVO_MODE_EVO_ACTION:
                updateEvoAction();
                break;
            case EVO_MODE_EVO_FINISH:
                updateEvoFinish();
                break;
        }
    }

    // ----------------------------------------------USER DATA WM WAIT
    private void initUserDataWait()
    {
        // The wait mode opens the connecting state on entry and closes it on exit through
        // endUserDataWait.
        GameManager.getInstance().popConnecting();
    }

    private void endUserDataWait()
    {
        GameManager.getInstance().pushConnecting();
    }
    // ----------------------------------------------EVO TOP MODE
    private void initEvoTop()
    {
        // Releases dummy cards left over from a finished evolution, then shows the top list, its
        // menu and the status and cost sprites; the forced sync makes the status match the list
        // selection right away.
        releaseMatDumCardSpriteList();

        showHeaderMainBtn(true);
        evoTopMenu.setVisible(true);

        evoStatusSprite.setVisible(true);

        evoNowNumSprite.updateNum(EvolutionInfo.getMyMaterialMonsterCompleteNum());

        evoGoListSprite.setVisible(true);
        evoCostSprite.setVisible(true);

        titleSprite.refreshTitleMsg("카드 진화");

        syncEvoStatusAndEvoGoListForce();

        // Opens the evolution tutorial NPC when its tutorial flag condition holds.
        TutorialInfo.checkCondClTutorialFlgAndOpenNpc(TutorialInfo.CL_TUTORIAL_FLG_EVO, null, null);
    }

    /**
     * Hides the top-mode nodes; evoCostSprite is hidden here too, so initEvoDetail must show it
     * again.
     */
    private void endEvoTop()
    {
        evoTopMenu.setVisible(false);

        evoStatusSprite.setVisible(false);

        evoNowNumSprite.setVisible(false);

        evoGoListSprite.setVisible(false);
        evoCostSprite.setVisible(false);
    }

    /**
     * Runs every frame in top mode, so the status and cost follow selection changes made by page
     * turns as well as by touches.
     */
    private void updateEvoTop()
    {
        syncEvoStatusAndEvoGoList();
    }

    // ----------------------------------------------EVO DETAIL MODE

    private void initEvoDetail()
    {
        // The back button in the header returns to the top list by calling goToEvoTopMode by name.
        initEvoDetailSprite();

        showHeaderBackBtn(this, "goToEvoTopMode");

        evoDetailMenu.setVisible(true);

        evoDetailNameSprite.setVisible(true);

        lineTitleBgSprite.setVisible(true);
        evoMaterialSprite.setVisible(true);
        evoCostSprite.setVisible(true);

        evoDetailNameSprite.refreshForce(selectEvoId);
        evoMaterialSprite.refresh(selectEvoId);
        evoCostSprite.refresh(selectEvoId);

        // Builds a preview card for the evolved monster with seq no 0 and the new flag false; it
        // is created again on every entry into detail and removed in endEvoDetail.
        GameObject go = GameObjectInfo.createMonsterGameObject
                (0, EvolutionInfo.getEvoMonsterId(selectEvoId), false);
        evoGoCardSprite = GameObjectCardSprite.nodeWithGameObject(false, go, true);
        ((MonCardSprite)evoGoCardSprite.getCardSprite()).checkMyLibraryAndSetSilhouette();
        evoGoCardSprite.changeScale(120.0f, 160.0f);
        evoGoCardSprite.setPosition(160.0f, 297.0f, true);
        addChild(evoGoCardSprite, EvoScene.EVO_S_Z_DETAIL_MON);

        titleSprite.refreshTitleMsg("카드 진화 상세");

        TutorialInfo.checkCondClTutorialFlgAndOpenNpc(TutorialInfo.CL_TUTORIAL_FLG_EVO_DETAIL, null, null);
    }

    /**
     * Hides the detail nodes and removes the preview card, nulling it so a later endEvoDetail
     * without a new card skips the removal.
     */
    private void endEvoDetail()
    {
        hiddenHeaderBackBtn();

        evoDetailMenu.setVisible(false);

        evoDetailNameSprite.setVisible(false);

        lineTitleBgSprite.setVisible(false);
        evoMaterialSprite.setVisible(false);

        evoCostSprite.setVisible(false);

        if(evoGoCardSprite != null)
        {
            removeChild(evoGoCardSprite, true);
            evoGoCardSprite = null;
        }
    }

    // ----------------------------------------------EVO ACTION MODE
    private boolean isEvoReqWait = false;
    /**
     * isEvoReqWait is true from the moment the request is posted until receiver handles the reply;
     * isEvoSuccess is set by receiver and read by updateEvoAction.
     */
    private boolean isEvoSuccess = false;

    /**
     * Disables header touches during the request. If requestEvo sends nothing (invalid id or no
     * materials) an error popup opens and the scene returns to detail at once; otherwise the
     * connecting state stays open until receiver closes it.
     */
    private void initEvoAction()
    {
        headerIsTouchEnable(false);

        isEvoReqWait = false;
        isEvoSuccess = false;
        if(requestEvo() == true)
        {
            isEvoReqWait = true;
        }

        if(isEvoReqWait == true)
        {
            GameManager.getInstance().popConnecting();
        }
        else
        {
            GameManager.getInstance().popConError(null);
            goToEvoDetail();
        }
    }

    /**
     * Restores header touches that initEvoAction disabled.
     */
    private void endEvoAction()
    {
        headerIsTouchEnable(true);
        isEvoSuccess = false;
    }

    /**
     * Does nothing while the reply is pending; once receiver clears isEvoReqWait, the next frame
     * moves to finish on success or back to detail on any failure.
     */
    private void updateEvoAction()
    {
        if(isEvoReqWait == false)
        {
            if(isEvoSuccess == true)
            {
                goToEvoFinish();
            }
            else
            {
                goToEvoDetail();
            }
        }
    }
    // ----------------------------------------------EVO FINISH
    private CommonBgSprite finishBgSprite = null;
    /**
     * One card-back dummy per material, each holding that material's card; index i matches index i
     * of matTurnAniList, matGoAniList and matInAniList.
     */
    private ArrayList<CCSpriteEx> matDumCardSpriteList = new ArrayList<CCSpriteEx>();
    private CompMachineSprite evoMachineSprite = null;
    private ArrayList<FlashSpriteVer2> matTurnAniList = new ArrayList<FlashSpriteVer2>();
    private ArrayList<FlashSpriteVer2> matGoAniList = new ArrayList<FlashSpriteVer2>();
    private ArrayList<FlashSpriteVer2> matInAniList = new ArrayList<FlashSpriteVer2>();
    private CardInEffSprite cardInEffSprite = null;
    private GameObjectCardSprite finishGoCardSprite = null;
    private EvoFinishParamSprite finishParamSprite = null;

    /**
     * Pauses the BGM and disables header touches until cardInEnd. It creates one turn, one go and
     * one insert animation per dummy card, creates the machine and the effect sprite lazily, and
     * builds the result card and parameter panel hidden; evoFinishEffectStart then starts the
     * chain of callbacks.
     */
    private void initEvoFinish()
    {
        GameSoundManager.pauseBgm();
        showHeaderMainBtn(true);
        headerIsTouchEnable(false);

        evoFinishMenu.setVisible(false);

        titleSprite.refreshTitleMsg("카드 진화 결과");

        //----------- CREATE ANIMATION
        evoLoopCnt = 0;
        // The machine is created once and reused by later evolutions; endEvoFinish only hides it.
        if(evoMachineSprite == null)
        {
            evoMachineSprite = CompMachineSprite.nodeWithCompType(1, true);
            evoMachineSprite.setPosition(GameConst.CGPointCenter, true);
            addChild(evoMachineSprite, EVO_S_Z_FIN_MACHINE);
        }
        evoMachineSprite.setVisible(false);
        // Each list is emptied before it is refilled, so animations from an earlier run are
        // stopped and removed rather than piling up.
        useEndFlashAniList(matTurnAniList);
        for(int ix = 0; ix < matDumCardSpriteList.size(); ix++)
        {
            FlashSpriteVer2 ani = createCardTurnAni();
            ani.setPosition(GameConst.CGPointCenter, true);
            ani.setVisible(false);
            matTurnAniList.add(ani);
        }

        useEndFlashAniList(matGoAniList);
        for(int ix = 0; ix < matDumCardSpriteList.size(); ix++)
        {
            FlashSpriteVer2 ani = createCardGoAni();
            ani.setPosition(GameConst.CGPointCenter, true);
            ani.setVisible(false);
            matGoAniList.add(ani);
        }

        // Children are added from the last index down, so at the same z the first material's
        // animations are added last and draw above the others; each turn animation is added before
        // its go animation, putting go above turn.
        for(int i = (matGoAniList.size() - 1); i >= 0; i--)
        {
            addChild(matTurnAniList.get(i), EvoScene.EVO_S_Z_FIN_MAT_MONLIST);
            addChild(matGoAniList.get(i), EvoScene.EVO_S_Z_FIN_MAT_MONLIST);
        }

        useEndFlashAniList(matInAniList);
        for(int ix = 0; ix < matDumCardSpriteList.size(); ix++)
        {
            FlashSpriteVer2 ani = createCardInAni();
            // The insert animation is raised by half its own height; for example a height of 100
            // gives y = 217 + 50 = 267.
            ani.setPosition(220, 217 + (ani.getSpriteSize().height / 2),true);
            addChild(ani, EvoScene.EVO_S_Z_FIN_MAT_MONLIST);
            ani.setVisible(false);
            matInAniList.add(ani);
        }

        if(cardInEffSprite == null)
        {
            // The effect sprite calls cardDropEnd by name when its drop ends.
            cardInEffSprite = CardInEffSprite.nodeWithTar(this, "cardDropEnd", true);
            addChild(cardInEffSprite, EVO_S_Z_FIN_CARDIN_EFF);
        }
        cardInEffSprite.setVisible(false);

        GameObject go = GameObjectInfo.createMonsterGameObject
                (evoRes.getMonsterSeqNo(), evoRes.getMonsterId(), evoRes.isNewMonster());
        finishGoCardSprite = GameObjectCardSprite.nodeWithGameObject(false, false, go, true);
        finishGoCardSprite.showEvoNameSprite(selectEvoId);
        finishGoCardSprite.setPosition(160.0f, 212.0f, true);
        addChild(finishGoCardSprite, EvoScene.EVO_S_Z_FIN_FINISH_MON);
        finishGoCardSprite.setVisible(false);

        // Raised by half its height so the panel sits above y 60; for example a height of 80 gives
        // y = 60 + 40 = 100.
        finishParamSprite = EvoFinishParamSprite.nodeWithEvoRes(selectEvoId, evoRes, true);
        finishParamSprite.setPosition
                (160.0f, (60.0f + (finishParamSprite.getHeight() / 2)), true);
        addChild(finishParamSprite, EVO_S_Z_FIN_PARAM);
        finishParamSprite.setVisible(false);

        //----------- RUN ANIMATION
        evoFinishEffectStart();
    }

    /**
     * Re-enables the header, drops the dummy cards, returns the machine to its stand animation and
     * hides it, and removes the result card and parameter panel so initEvoFinish can build new
     * ones.
     */
    private void endEvoFinish()
    {
        headerIsTouchEnable(true);

        releaseMatDumCardSpriteList();
        evoFinishMenu.setVisible(false);

        finishBgSprite.setVisible(false);
        if(evoMachineSprite != null)
        {
            evoMachineSprite.playStandAni();
            evoMachineSprite.setVisible(false);
        }
        useEndFlashAniList(matGoAniList);
        useEndFlashAniList(matInAniList);
        if(cardInEffSprite != null)
        {
            cardInEffSprite.stopEffect();
            cardInEffSprite.setVisible(false);
        }
        if(finishGoCardSprite != null)
        {
            removeChild(finishGoCardSprite, true);
            finishGoCardSprite = null;
        }
        if(finishParamSprite != null)
        {
            removeChild(finishParamSprite, true);
            finishParamSprite = null;
        }
    }

    /**
     * Nothing runs per frame in finish mode; the callbacks of the animation chain drive it
     * instead.
     */
    private void updateEvoFinish()
    {

    }

    // ----------------------------------------------------- HTTP Receiver
    @Override
    public void receiver
    (
            boolean _isSuccess,
            int _msgid,
            int _responseCode,
            JSONObject _recvData,
            Exception _cause
    )
    {
        // Only the evolution reply is handled. isEvoReqWait is cleared first in every path, so
        // updateEvoAction leaves the action mode on the next frame whatever the outcome.
        switch(_msgid)
        {
            case Protocol.MSGID_REQ_EVO:
                isEvoReqWait = false;

                GameManager.getInstance().pushConnecting();

                if(HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode))
                {
                    // On success UserData is updated with the materials before they are used:
                    // createMatDumCardSpriteList reads matMonsterList, so it must run before
                    // removeMaterialMonsterList clears it. The list is refreshed so the top view
                    // reflects the new ownership.
                    evoRes.setParamFromRecvData(_recvData);
                    if(EvolutionInfo.checkEvoResultSuccess(evoRes.getEvoResult()))
                    {
                        UserData.getInstance().updateEvolutionMyMonster(evoRes, matMonsterList);
                        isEvoSuccess = true;
                        createMatDumCardSpriteList(matMonsterList);
                        removeMaterialMonsterList();
                        finishBgSprite.setVisible(true);
                        finishBgSprite.setDefaultOpacity();
                        refreshEvoGoListSprite();
                    }
                    else
                    {
                        // On a money shortage the local money is set to the server's remaining
                        // amount, and the shortage dialog calls goToEvoDetail by name when it
                        // closes.
                        if(evoRes.getEvoResult() == EvolutionInfo.EVO_RESULT_SHORT_MONEY)
                        {
                            GameObjectInfo.updateGoValue(GameObjectInfo.GO_TYPE_MONEY, evoRes.getRestMoney());
                            GameObjectInfo.popGOCntShortDialog(GameObjectInfo.GO_TYPE_MONEY, GameObjectInfo.GAMEOBJECTID_INVALID, this, "goToEvoDetail");
                        }
                        else if(evoRes.getEvoResult() == EvolutionInfo.EVO_RESULT_MASTER_ERROR)
                        {
                            // A master error sends the player back to the title through the popup.
                            GameManager.getInstance().popConErrorGoTitle();
                        }
                        else
                        {
                            GameManager.getInstance().popConError(_cause);
                        }
                    }
                }
                else
                {
                    GameManager.getInstance().popConError(_cause);
                }
                break;
            default:
                break;
        }
    }

    /**
     * No action is needed when a popup opens.
     */
    @Override
    public void popPopupNotice(BasePopUp _popup)
    {

    }

    /**
     * When a connection-error popup closes, the wait mode gives up and returns to the main menu,
     * and the action mode goes back to detail; other modes stay where they are.
     */
    @Override
    public void pushPopupNotice(BasePopUp _popup)
    {
        GameManager gm = GameManager.getInstance();
        if(gm.popLayerIsConError(_popup) == true)
        {
            switch(sceneMode)
            {
                case EVO_MODE_USERDATA_WAIT:
                    gm.goToMainMenuScene();
                    break;
                case EVO_MODE_EVO_ACTION:
                    goToEvoDetail();
                    break;
                default:
                    break;
            }
        }
    }

    // ------------------------------------------------------------EVO
    public void goToEvoGameMode()
    {
        // Builds the persistent nodes first, then goes straight to detail if GameManager carries a
        // usable entry evolution id, otherwise to the top list.
        initEvoModeParam();

        GameManager gm = GameManager.getInstance();
        if(EvolutionInfo.checkEnableEvoId(gm.getEntryEvoId()))
        {
            goToEvoDetail(gm.getEntryEvoId());
        }
        else
        {
            goToEvoTopMode();
        }
    }

    /**
     * Also used as a named callback by the finish OK button, the header back button and the
     * "select a card" dialog.
     */
    public void goToEvoTopMode()
    {
        changeSceneMode(EVO_MODE_EVO_TOP);
    }

    /**
     * Stores the id only if checkEnableEvoId accepts it; otherwise it shows a dialog whose OK
     * returns to the top list, so selectEvoId keeps its earlier value.
     */
    public void goToEvoDetail(int _selectEvoId)
    {
        SNGUtil.logD("goToEvoDetail :" + _selectEvoId);

        if(EvolutionInfo.checkEnableEvoId(_selectEvoId))
        {
            selectEvoId = _selectEvoId;
            changeSceneMode(EVO_MODE_EVO_DETAIL);
        }
        else
        {
            GameManager.getInstance()
                    .popMsgDialogOk(null, "진화 카드를 선택하세요.", this, "goToEvoTopMode");
        }
    }

    /**
     * Re-enters detail with the stored id; used by the action mode, by popups called by name, and
     * by the error handler.
     */
    public void goToEvoDetail()
    {
        goToEvoDetail(selectEvoId);
    }

    public void goToEvoAction()
    {
        changeSceneMode(EVO_MODE_EVO_ACTION);
    }

    public void goToEvoFinish()
    {
        changeSceneMode(EVO_MODE_EVO_FINISH);
    }

    /**
     * Always clears first; a null or empty argument leaves matMonsterList empty, which
     * onClickDetail then reports as missing materials.
     */
    private void setMaterialMonsterList(ArrayList<Monster> _selectMonsterList)
    {
        removeMaterialMonsterList();
        if(_selectMonsterList != null && _selectMonsterList.size() > 0)
        {
            matMonsterList.addAll(_selectMonsterList);
        }
    }

    /**
     * Clears the list in place; the field itself is never set to null.
     */
    private void removeMaterialMonsterList()
    {
        matMonsterList.clear();
    }

    /**
     * Sends only the seq numbers of the materials, for example three materials become a list of
     * three seq nos. It returns false without posting when the id is invalid or there are no
     * materials, and the reply comes back through receiver.
     */
    private boolean requestEvo()
    {
        boolean isResult = false;
        if(selectEvoId != EvolutionInfo.EVOID_INVALID && (matMonsterList != null && matMonsterList.size() > 0))
        {
            ArrayList<Long> reqMonsterSeqNoList = new ArrayList<Long>();
            for(Monster matMon : matMonsterList)
            {
                reqMonsterSeqNoList.add(matMon.getMonsterSeqNo());
            }
            RequestEvo req = new RequestEvo(selectEvoId, reqMonsterSeqNoList);
            req.postRequest();

            isResult = true;
        }
        return isResult;
    }

    // ----------------------------------------------------- DEFAULT
    private void openPopMonsterStatus(GameObjectCardSprite _gocs, CGPoint _initPos)
    {
        // Opens the status popup only when the card has a GameObject with a monster;
        // closePopMonsterStatus is called by name when it closes.
        if(_gocs != null &&
                _gocs.getGameObject() != null && _gocs.getGameObject().getMonster() != null)
        {
            GameManager.getInstance()
                    .popMonSPopUpNoAct
                             (
                                     _gocs.getGameObject().isNewMonster(),
                                     _gocs.getGameObject().getMonster(),
                                     _initPos,
                                     this,
                                     "closePopMonsterStatus"
                             );
        }
    }
    /**
     * After the status popup closes, the result card is rebuilt if the evolved monster's full data
     * is present.
     */
    public void closePopMonsterStatus()
    {
        if (MonsterInfo.checkMonsterFullDL(finishGoCardSprite.getGameObject().getMonster().getMonsterId()) == true)
        {
            refreshGameObjectCardSprite();
        }
    }
    // ----------------------------------------------------- ANIMATION
    private void createMatDumCardSpriteList(ArrayList<Monster> _matMonsterList)
    {
        // Clears earlier dummies, then for each material centres its card inside a card-back
        // dummy; the dummies are not added to the scene here but are attached later to the
        // animations.
        releaseMatDumCardSpriteList();

        for(Monster mon : _matMonsterList)
        {
            MonCardSprite mcs = MonCardSprite.nodeWithMonsterNoDelayLoad(1, mon, false);
            mcs.setIsViewDMSetSprite(false);
            CCSpriteEx dumSprite = CardSprite.loadBackDummySprite(true, false);
            mcs.setPosition(dumSprite.getWidth() / 2, dumSprite.getHeight() / 2, true);
            dumSprite.addChild(mcs);

            matDumCardSpriteList.add(dumSprite);
        }
    }

    /**
     * Detaches each dummy from whichever animation holds it but keeps it in the list, so the next
     * animation stage can take it over.
     */
    private void removeParentMatDumCardSpriteList()
    {
        if(matDumCardSpriteList.size() > 0)
        {
            for(CCSpriteEx dcs : matDumCardSpriteList)
            {
                if(dcs.getParent() != null)
                {
                    dcs.removeFromParentAndCleanup(true);
                }
            }
        }
    }

    /**
     * Detaches and forgets all dummies; an empty list is left untouched.
     */
    private void releaseMatDumCardSpriteList()
    {
        if(matDumCardSpriteList.size() > 0)
        {
            removeParentMatDumCardSpriteList();
            matDumCardSpriteList.clear();
        }
    }

    /**
     * Never returns null: an index outside the list yields a new empty node, for example index 5
     * with three dummies gives a blank sprite.
     */
    private CCSpriteEx getMatDumCardSpriteFromIdx(int _idx)
    {
        CCSpriteEx dcs;
        if(_idx >= 0 && matDumCardSpriteList.size() > _idx)
        {
            dcs = matDumCardSpriteList.get(_idx);
        }
        else
        {
            dcs = CCSpriteEx.node();
        }
        return dcs;
    }

    /**
     * Loads the turn animation data through the shared cache and builds a sprite from it.
     */
    private FlashSpriteVer2 createCardTurnAni()
    {
        ArrayList<byte[]> dataList = FlashDataCache.sharedDataCache().addDataFiles(cardIn01);
        return FlashSpriteVer2.spriteWithDataList(dataList, cardIn01, true);
    }

    /**
     * Loads the go animation data through the shared cache and builds a sprite from it.
     */
    private FlashSpriteVer2 createCardGoAni()
    {
        ArrayList<byte[]> dataList = FlashDataCache.sharedDataCache().addDataFiles(cardIn02);
        return FlashSpriteVer2.spriteWithDataList(dataList, cardIn02, true);
    }

    /**
     * Also prepares slot 0 with its default sprite; cardMachineInStart later puts the dummy card
     * into slot 1.
     */
    private FlashSpriteVer2 createCardInAni()
    {
        ArrayList<byte[]> dataList = FlashDataCache.sharedDataCache().addDataFiles(cardMachineIn);
        FlashSpriteVer2 retAni = FlashSpriteVer2.spriteWithDataList(dataList, cardMachineIn, true);
        retAni.prepDefaultAniSprite(0);
        return retAni;
    }

    /**
     * Stops each animation, hides it, removes it from this layer and empties the list, so the list
     * can be refilled.
     */
    private void useEndFlashAniList(ArrayList<FlashSpriteVer2> _aniList)
    {
        for(FlashSpriteVer2 ani : _aniList)
        {
            ani.stopAndRemove();
            ani.setVisible(false);
            removeChild(ani, true);
        }
        _aniList.clear();
    }

    /**
     * First step of the finish chain: machine fade-in, card turn, card go, machine insert, machine
     * loops, card out, card reveal.
     */
    private void evoFinishEffectStart()
    {
        fadeInMachine();
    }

    /**
     * tarPos is captured before the machine is moved 11.5 below its original position, so over
     * 0.35 s it rises back to where it was while fading in, both with ease-out rate 2;
     * cardTurnStart is called by name when it finishes.
     */
    private void fadeInMachine()
    {
        float fadeInTime = 0.35f;
        evoMachineSprite.playStandAni();
        evoMachineSprite.setVisible(true);
        evoMachineSprite.setOpacity(0);
        CGPoint tarPos = evoMachineSprite.getPosition();
        CGPoint orgPos = evoMachineSprite.getOriginalPosition();
        evoMachineSprite.setPosition(orgPos.x, (orgPos.y - 11.5f), true);

        CCEaseOut easeFadeIn = CCEaseOut.action(CCFadeIn.action(fadeInTime), 2.0f);
        CCEaseOut easeMove = CCEaseOut.action(CCMoveTo.action(fadeInTime, tarPos), 2.0f);
        CCSpawn spawn = CCSpawn.actions(easeFadeIn, easeMove);

        CCCallFunc func = CCCallFunc.action(this, "cardTurnStart");
        CCSequence seqTo = CCSequence.actions(spawn, func);

        evoMachineSprite.runAction(seqTo);
    }

    /**
     * Starts the turn animations staggered by diffTime = 70 / (30 × count) after a 1 s base wait.
     * With 2 materials diffTime is 70/60 ≈ 1.167, so they start at 1.0 s and about 2.167 s. A
     * count of 0 is raised to 1 only to keep the division from being by zero.
     */
    public void cardTurnStart()
    {
        float waitBaseTime = 1.0f;
        float waitMatTime = 0.0f;
        waitMatTime += waitBaseTime;

        // The dummies are detached first because prepAniSpriteSpr attaches each one to its turn
        // animation.
        removeParentMatDumCardSpriteList();

        int listCount = matGoAniList.size();
        if(listCount == 0)
        {
            listCount = 1;
        }
        float diffTime = ((30.0f * 2.0f) + 10.0f) / (30.0f * listCount);
        int i = 0;
        for(FlashSpriteVer2 ani : matTurnAniList)
        {
            CCSpriteEx dcs = getMatDumCardSpriteFromIdx(i);
            ani.prepAniSpriteSpr(0, dcs);
            ani.setVisible(true);
            cardTurnWait(ani, ((float)i * diffTime) + waitMatTime);
            i++;
        }
    }

    /**
     * Delays the animation by the given time, then calls cardTurnWaitEnd with the animation as its
     * data argument.
     */
    private void cardTurnWait(FlashSpriteVer2 _ani, float _waitDuration)
    {
        CCDelayTime waitTo = CCDelayTime.action(_waitDuration);
        CCCallFuncND func = CCCallFuncND.action(this, "cardTurnWaitEnd", _ani);
        CCSequence seqTo = CCSequence.actions(waitTo, func);
        _ani.runAction(seqTo);
    }

    /**
     * The turn animation at index 0 also starts the machine's needle animation. Each turn
     * animation plays once without being removed at the end and then calls cardGoStart with
     * itself.
     */
    public void cardTurnWaitEnd(Object dummy, Object sender)
    {
        FlashSpriteVer2 ani = (FlashSpriteVer2)sender;
        if(ani == matTurnAniList.get(0))
        {
            evoMachineSprite.playNeedleAni(null, null);
        }
        ani.setFinishProcess(this, "cardGoStart", new Class[]{Object.class}, new Object[]{ani});
        ani.setRemoveOnFinish(false);
        ani.playWithLoop(false);
        GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_E_CARD_SHOW);
    }

    /**
     * Finds the finished turn animation's index by identity and moves the same dummy card into the
     * go animation at that index; if it is not found, matIdx equals the list size and nothing
     * happens. Only the last go animation in the list gets cardMachineInStart as its finish
     * callback, and since start delays grow with the index it is also the last to start.
     */
    public void cardGoStart(Object sender)
    {
        FlashSpriteVer2 turnAni = (FlashSpriteVer2)sender;
        turnAni.stopAndRemove();
        turnAni.setVisible(false);
        int matIdx = 0;
        for(FlashSpriteVer2 ani : matTurnAniList)
        {
            if(turnAni == ani)
            {
                break;
            }
            matIdx++;
        }
        if(matIdx < matTurnAniList.size())
        {
            CCSpriteEx dcs = getMatDumCardSpriteFromIdx(matIdx);
            FlashSpriteVer2 playGoAni = matGoAniList.get(matIdx);
            dcs.removeFromParentAndCleanup(true);
            playGoAni.prepAniSpriteSpr(0, dcs);
            if(playGoAni == matGoAniList.get(matGoAniList.size() - 1))
            {
                playGoAni.setFinishProcess(this, "cardMachineInStart");
            }
            playGoAni.setVisible(true);
            playGoAni.setRemoveOnFinish(false);
            playGoAni.playWithLoop(false);
            GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_E_CARD_UP);
        }
    }

    /**
     * Drops the turn and go animations, attaches each dummy to slot 1 of its insert animation and
     * shows it, then starts the staggered inserts.
     */
    public void cardMachineInStart()
    {
        removeParentMatDumCardSpriteList();
        useEndFlashAniList(matTurnAniList);
        useEndFlashAniList(matGoAniList);
        int i = 0;
        for(FlashSpriteVer2 ani : matInAniList)
        {
            CCSpriteEx dcs = getMatDumCardSpriteFromIdx(i);
            ani.prepAniSpriteSpr(1, dcs);
            ani.setVisible(true);
            i++;
        }
        cardMatMachineInStart();
    }

    /**
     * 0.4 s after an insert animation starts, the vibe sound and machine shake play; the finish
     * callback is set only when a target is given.
     */
    private void cardMachineInExe(FlashSpriteVer2 _ani, Object _tar, String _endSel)
    {
        CCDelayTime waitTo = CCDelayTime.action(0.4f);
        CCCallFunc func = CCCallFunc.action(this, "cardMachineInExeVibe");
        CCSequence seqTo = CCSequence.actions(waitTo, func);
        _ani.runAction(seqTo);

        _ani.setFinishProcess(_tar, _endSel);
        _ani.setRemoveOnFinish(false);
        _ani.playWithLoop(false);
    }

    /**
     * Called by name from the delayed action in cardMachineInExe.
     */
    public void cardMachineInExeVibe()
    {
        GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_E_CARD_IN);
        evoMachineSprite.playVibeAni(null, null);
    }

    /**
     * Inserts start 0.26666668 s apart, for example 0, ~0.267 and ~0.533 s for three materials.
     */
    private void cardMatMachineInStart()
    {
        int i = 0;
        float diffTime = 0.26666668f;
        for(FlashSpriteVer2 ani : matInAniList)
        {
            cardMatMachineInWait(ani, ((float)i * diffTime));
            i++;
        }
    }

    /**
     * Delays the insert, then calls cardMatMachineInWaitEnd with the animation as its data
     * argument.
     */
    private void cardMatMachineInWait(FlashSpriteVer2 _ani, float _waitDuration)
    {
        CCDelayTime waitTo = CCDelayTime.action(_waitDuration);
        CCCallFuncND func = CCCallFuncND.action(this, "cardMatMachineInWaitEnd", _ani);
        CCSequence seqTo = CCSequence.actions(waitTo, func);
        _ani.runAction(seqTo);
    }

    /**
     * Only the last insert animation in the list gets evoLoopStart as its finish callback; the
     * others finish with no callback.
     */
    public void cardMatMachineInWaitEnd(Object dummy, Object sender)
    {
        FlashSpriteVer2 ani = (FlashSpriteVer2)sender;
        Object tar = null;
        String s = null;
        if(ani == matInAniList.get(matInAniList.size() - 1))
        {
            tar = this;
            s = "evoLoopStart";
        }
        cardMachineInExe(ani, tar, s);
    }

    /**
     * Removes the dummies and insert animations, then plays the machine loop three times: the
     * counter goes 3 → 2, 2 → 1, 1 → 0 across three plays, and at 0 evoLoopPlayEnd moves on to
     * card output.
     */
    public void evoLoopStart()
    {
        removeParentMatDumCardSpriteList();
        useEndFlashAniList(matInAniList);
        evoLoopCnt = 3;
        evoLoopPlay();
        GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_E_MACHINE);
    }

    /**
     * Decrements before playing, so the check in evoLoopPlayEnd sees the number of plays still
     * left after the current one.
     */
    private void evoLoopPlay()
    {
        evoLoopCnt--;
        evoMachineSprite.playLoop(this, "evoLoopPlayEnd");
    }

    /**
     * Called by name when each machine loop ends.
     */
    public void evoLoopPlayEnd()
    {
        if(evoLoopCnt <= 0)
        {
            cardMachineOutStart();
        }
        else
        {
            evoLoopPlay();
        }
    }

    /**
     * The machine's card-out animation calls cardInStart by name when it ends.
     */
    private void cardMachineOutStart()
    {
        GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_E_CARD_OUTPUT);
        evoMachineSprite.playCardOut(this, "cardInStart");
    }

    /**
     * Starts the reveal effect at the result card's viewed rarity. If the effect's drop has not
     * ended yet, the machine fade-out calls cardIn when it finishes; if it has already ended, the
     * fade gets no callback and cardDropEnd is left to call cardIn.
     */
    public void cardInStart()
    {
        cardInEffSprite.setVisible(true);
        cardInEffSprite.playCardIn(GameObjectInfo.getGOViewRarity(finishGoCardSprite.getGameObject()));
        Object tar = null;
        String s = null;
        if(cardInEffSprite.checkCardObjectDropEndIn() == false)
        {
            tar = this;
            s = "cardIn";
        }
        evoMachineSprite.playFadeOut(tar, s);
    }

    /**
     * Called by name by cardInEffSprite; it moves on only when the drop-end check passes.
     */
    public void cardDropEnd()
    {
        if(cardInEffSprite.checkCardObjectDropEndIn() == true)
        {
            cardIn();
        }
    }

    /**
     * Hands the result card to the effect, which calls cardInEnd by name when it is done.
     */
    public void cardIn()
    {
        cardInEffSprite.cardObjectInProcess(finishGoCardSprite, this, "cardInEnd");
        GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_E_CARD_VIEW);
    }

    /**
     * Starts the card's reflect and new animations, resumes the BGM paused in initEvoFinish and
     * plays the evolution jingle before the closing step.
     */
    public void cardInEnd()
    {
        finishGoCardSprite.startRefrectAni();
        finishGoCardSprite.startNewAni();
        GameSoundManager.rePlayBgm();
        GameSoundManager.playJingle(GameSoundManager.SOUNDID_JIN_CARD_EVO);
        evoFinishEffectEnd();
    }

    /**
     * Shows the result card and finish menu, fades out the black backdrop, and shows the download
     * button only when the evolved monster's full data is missing, setting isfullDLFinish to
     * match; header touches come back here.
     */
    private void evoFinishEffectEnd()
    {
        finishGoCardSprite.setVisible(true);
        finishBgSprite.fadeOut(null, null);
        evoFinishMenu.setVisible(true);

        if(MonsterInfo.checkMonsterFullDL(finishGoCardSprite.getGameObject().getMonster().getMonsterId()) == false)
        {
            fullDLBtn.setVisible(true); //진화얻은카드가 다운로드가 덜 됫으면 버튼 보여주기
            isfullDLFinish = false;
        }
        else
        {
            fullDLBtn.setVisible(false); //진화시 얻은 카드가 다운로드가 다 됫으면 버튼 없에기
            isfullDLFinish = true;
        }


        headerIsTouchEnable(true);
        showEvoFinishParamSprite();
    }

    /**
     * As in fadeInMachine, the target is captured first; the panel starts 20 below its original
     * position and rises to it while fading in over 0.25 s.
     */
    private void showEvoFinishParamSprite()
    {
        float moveTime = 0.25f;
        finishParamSprite.setVisible(true);
        finishParamSprite.setOpacity(0);
        CGPoint tarPos = finishParamSprite.getPosition();
        CGPoint orgPos = finishParamSprite.getOriginalPosition();
        finishParamSprite.setPosition(orgPos.x, (orgPos.y - 20.0f), true);

        CCMoveTo moveTo = CCMoveTo.action(moveTime, tarPos);
        CCFadeIn fadeIn = CCFadeIn.action(moveTime);
        CCSpawn spawn = CCSpawn.actions(moveTo, fadeIn);

        finishParamSprite.runAction(spawn);
    }
}
