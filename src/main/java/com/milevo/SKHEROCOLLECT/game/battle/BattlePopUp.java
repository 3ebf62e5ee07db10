/*
 * Plays back a recorded battle inside a popup, driven by a mode state machine: resource load, data
 * load, start animation, turn-by-turn main playback or trap sequence, then a result view.
 * changeMode runs the old mode's end hook and then the new mode's init hook, and updateProcess
 * sends each frame's work to the current mode. The start mode chains per-monster shuffle
 * animations, card reveals, summon effects staggered by rarity and a VS animation, using flags and
 * a shared frame counter, then enters main or trap mode, possibly after battle guide popups.
 * Sprites and menus are built once and shared by reference with BattleTurnManager, which plays the
 * turns and reports back through turnManagerEndProcess.
 */
package com.milevo.SKHEROCOLLECT.game.battle;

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
import com.milevo.SKHEROCOLLECT.game.common.CommonBgSprite;
import com.milevo.SKHEROCOLLECT.game.common.GameIndicatorViewSprite;
import com.milevo.SKHEROCOLLECT.info.BattleInfo;
import com.milevo.SKHEROCOLLECT.info.SkillInfo;
import com.milevo.SKHEROCOLLECT.info.SpecialInfo;
import com.milevo.SKHEROCOLLECT.info.TutorialInfo;
import com.milevo.SKHEROCOLLECT.popup.BasePopUp;
import com.milevo.SKHEROCOLLECT.popup.FadeInPopUp;
import com.milevo.SKHEROCOLLECT.popup.LevelUpPopUp;
import com.milevo.SKHEROCOLLECT.res.ResourceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.json.JSONObject;

/**
 * Extends FadeInPopUp: openFadeInEndSpriteInitProcess is where the mode machine starts, and
 * closeFade is how every finishing path leaves the popup.
 */
public class BattlePopUp extends FadeInPopUp {    
    // screen mode =============================================================================
    public final static int B_MODE_RES_LOAD = 0;
    /**
     * Mode values are the switch keys in changeMode and updateProcess. mode starts at -1, which
     * matches none of them, so the first changeMode runs no end hook.
     */
    public final static int B_MODE_DATA_LOAD = 1;
    public final static int B_MODE_BATTLE_START = 2;
    public final static int B_MODE_BATTLE_MAIN = 3;
    public final static int B_MODE_BATTLE_TRAP = 4;
    public final static int B_MODE_BATTLE_END = 5;    
    
    // btn =============================================================================
    public final static int BATTLE_BTN_FIRST = 0;
    /**
     * Tags are set on the menu items in initGameParam and read back in onClickTurn (0 to 5) and
     * onClickEnd (6 to 9) to pick the action.
     */
    public final static int BATTLE_BTN_PREV = 1;
    public final static int BATTLE_BTN_NEXT = 2;
    public final static int BATTLE_BTN_LAST = 3;
    public final static int BATTLE_BTN_DETAIIL = 4;
    public final static int BATTLE_BTN_RESULT = 5;
    
    public final static int BATTLE_BTN_END_DETAIIL = 6;    
    public final static int BATTLE_BTN_END_NEXT = 7;
    public final static int BATTLE_BTN_END_BACK = 8;
    public final static int BATTLE_BTN_END_OK = 9;
    
    // zorder =============================================================================
    private final static int BATTLE_S_Z_BG = 0;
    /**
     * Z orders passed to addChild, where higher values draw on top: the fade overlay at 16 covers
     * everything including the buttons, and the end sprite sits above the monster status overlay.
     */
    private final static int BATTLE_S_Z_NAME_BG = 1;    
    private final static int BATTLE_S_Z_NAME = 2;
    private final static int BATTLE_S_Z_STATUS = 3;
    private final static int BATTLE_S_Z_MON = 4;    
    private final static int BATTLE_S_Z_HELPER = 5;
    private final static int BATTLE_S_Z_TURN = 6;
    private final static int BATTLE_S_Z_SHUFFLE = 7;    
    private final static int BATTLE_S_Z_VS = 8;    
    private final static int BATTLE_S_Z_CURTAIN = 9;
    private final static int BATTLE_S_Z_TRAP = 10;
    private final static int BATTLE_S_Z_MSGWINDOW = 11;    
    private final static int BATTLE_S_Z_WINLOSE = 12;
    private final static int BATTLE_S_Z_MONSTATUS = 13;    
    private final static int BATTLE_S_Z_END_SPRITE = 14;    
    private final static int BATTLE_S_Z_BTN = 15;
    private final static int BATTLE_S_Z_FADE = 16;
    
    
    /**
     * Anchor points passed to BattleInfo.getBattleCGPointFromDeckPosition for each side's deck
     * layout. The defender anchor is always paired with isRev set to true.
     */
    private final static CGPoint ATK_DECKPOS1_CAD_POS = CGPoint.ccp(42f, 204f);
    private final static CGPoint DEF_DECKPOS1_CAD_POS = CGPoint.ccp(270f, 314f);
    
    //Start ----------------------------------------------------------------------------
    private final static String[] ips_ba_sc_01_btn = {"ips_ba_sc_01_nbtn.png", "ips_ba_sc_01_pbtn.png"};
    /**
     * Each pair holds a normal and a pressed image name. Only index 0 is passed to
     * CCMenuItemImageEx.item in this class.
     */
    private final static String[] ips_ba_sc_02_btn = {"ips_ba_sc_02_nbtn.png", "ips_ba_sc_02_pbtn.png"};
    private final static String[] ips_ba_sc_06_btn = {"ips_ba_sc_06_nbtn.png", "ips_ba_sc_06_pbtn.png"};
    private final static String[] ips_ba_sc_03_btn = {"ips_ba_sc_03_nbtn.png", "ips_ba_sc_03_pbtn.png"};
    private final static String[] ips_ba_sc_05_btn = {"ips_ba_sc_05_nbtn.png", "ips_ba_sc_05_pbtn.png"};
    
    //Start ----------------------------------------------------------------------------
    private final static String[] vs = {
                        "battle_font_ips_vs_flash.dat",
                        "battle_font_ips_vs_v_2.dat",
                        "battle_font_ips_vs_s_2.dat",
                        "battle_font_ips_vs_v_1.dat",
                        "battle_font_ips_vs_s_1.dat",
                        "battle_font_ips_vs_blur01.dat",
                        "battle_font_ips_vs_blur02.dat",
                        "battle_font_ips_vs_particle.dat"
                        };
    
    //Battle Trap ----------------------------------------------------------------------------
    private final static String[] trap = {
                        "battle_trap_ips_trap_ef_001_4.dat", 
                        "battle_trap_ips_trap_ef_001_3.dat", 
                        "battle_trap_ips_trap_ef_001_2.dat", 
                        "battle_trap_ips_trap_ef_001_1.dat", 
                        "battle_trap_ips_trap_ef_002.dat", 
                        "battle_trap_ips_trap_font_3.dat", 
                        "battle_trap_ips_trap_font_2.dat", 
                        "battle_trap_ips_trap_font_1.dat"
                        };
    
    //Init Ani param ----------------------------------------------------------------------------
    private final static String[] initAniParam1 = {
                        "battle_op_shuffle_r_player.dat"
                        };
    /**
     * Shuffle animation data, one file for the attacker side and one for the defender side.
     * initAniParam builds one sprite from the matching file for every main monster of that side.
     */
    private final static String[] initAniParam2 = {
                        "battle_op_shuffle_r_enemy.dat"
                        };
    
    // battle resource =============================================================================
    private BattleResource battleResource;
    
    /**
     * True when the battle is a replay from a log; this blocks the level-up popup in
     * battleResultPopUpEnd.
     */
    private boolean isBattleLog;
    /**
     * Decides battleBgmId in initWithBattleData.
     */
    private boolean isBraveGame;
    /**
     * Current battle guide id, where 0 means no guide. battleGuideCloseProcess advances it through
     * TutorialInfo.getNextBattleGuide.
     */
    private int     battleGuide;
    /**
     * Set when the battle start value is 2 or 3. It creates the curtain and trap animation, hides
     * the end detail button, and sends the start phase to trap mode instead of main mode.
     */
    private boolean isTrap;
    /**
     * Whether the viewing side won; it affects the win/lose sprite, the end view, the trap curtain
     * fade and the scene sounds.
     */
    private boolean isViewWin;
    /**
     * 0 when the viewer is the attacker, 1 when the viewer is the defender, 2 for a guest; guests
     * close the popup early instead of reaching the level-up check.
     */
    private int     bViewer;
    /**
     * Background music id chosen in initWithBattleData and played once the scene is built.
     */
    private int     battleBgmId;
    
    // popup mode =============================================================================
    private int mode;
    /**
     * Time in milliseconds, stamped at construction and after each mode switch.
     */
    private long modeInitTime;
    /**
     * Loading spinner that exists only while in data load mode; null otherwise.
     */
    private GameIndicatorViewSprite indicator;
    
    // battledata =============================================================================
    private BattleData battleData;
    
    // param =============================================================================
    private boolean isGameParamInit;
    /**
     * Per-update counter, incremented in updateProcess. shuffleStart, summonStart and
     * vsSpriteInEnd reset it to 0, so each start-phase timing counts from its own phase.
     */
    private int frameCnt;
    /**
     * Full-screen black overlay used for every fade transition. While it is visible, isBtnEnable
     * returns false, which blocks touches and buttons.
     */
    private CommonBgSprite   battleFadeSprite;
    /**
     * Exists only in trap battles; it darkens the scene during the trap animation.
     */
    private CommonBgSprite   blackCurtainSprite;
    
    // start param =============================================================================
    private CCSpriteEx                  bgSprite;
    /**
     * One shuffle sprite for each main monster, in the same index order as
     * atkBMonSpriteList/defBMonSpriteList; shufflePlayEnd relies on this alignment to find the
     * monster to reveal.
     */
    private ArrayList<FlashSpriteVer2>  atkShuffleAniSpriteList;
    private ArrayList<FlashSpriteVer2>  defShuffleAniSpriteList;
    /**
     * Built in initAniParam but added to the scene only when played; its finish callback removes
     * it again.
     */
    private FlashSpriteVer2             vsAniSprite;
    private FlashSpriteVer2             trapAniSprite;
    private BattlePlayerNameSprite      atkNameSprite;
    private BattlePlayerNameSprite      defNameSprite;
    private BattleStatusSprite          atkBStatusSprite;
    private BattleStatusSprite          defBStatusSprite;
    /**
     * Black strips drawn behind the name and status sprites at the top and bottom of the screen.
     */
    private CommonBgSprite              topBgSprite;
    private CommonBgSprite              btmBgSprite;
    // start param =============================================================================
    private boolean                     isShuffleStart;
    /**
     * Index of the next shuffle animation to start on both sides.
     */
    private int                         shuffleCnt;
    /**
     * Set when the last monster of that side has finished its card reveal; summoning starts only
     * when both are set.
     */
    private boolean                     isAtkShuffleEnd;
    private boolean                     isDefShuffleEnd;
    /**
     * Covers the whole summon phase. isAtkSummonStart and isDefSummonStart mark which side is
     * currently summoning: the attacker side first, then the defender side.
     */
    private boolean                     isSummonStart;
    /**
     * True when the attacker side has at least as many main monsters as the defender side;
     * computed at the end of initMonsterParam.
     */
    private boolean                     isSummonSeAttacker;
    private boolean                     isAtkSummonStart;
    private boolean                     isDefSummonStart;
    private int                         summonCnt;
    /**
     * Set when the VS animation ends; updateBattleStart then waits a short frame count before
     * leaving start mode.
     */
    private boolean                     isVsInEnd;
    
    /**
     * Main monsters sorted by ascending deck position, and helpers sorted by helper slot, one list
     * per side. These lists are shared by reference with the status sprites, message window,
     * monster status overlay, end sprite and turn manager.
     */
    private ArrayList<BattleMonsterSprite>  atkBMonSpriteList;
    private ArrayList<BattleMonsterSprite>  defBMonSpriteList;
    private ArrayList<BattleMonsterSprite>  atkHelpBMonSpriteList;
    private ArrayList<BattleMonsterSprite>  defHelpBMonSpriteList;
    
    private BattleMsgWindowSprite           bMsgWinSprite;
    private BattleTurnSprite                bTurnSprite;
    private BattleMonsterStatusSprite       bMonStatusSprite;
    private BattleWinLoseSprite             bWLSprite;
    
    /**
     * Plays the turns of the battle history. It receives every shared sprite and list in
     * initMonsterParam and calls turnManagerEndProcess when playback ends.
     */
    private BattleTurnManager               turnManager;
    
    // end param =============================================================================
    private BattleEndSprite     battleEndSprite;
    
    /**
     * Playback menu. turnMenuBtnViewSet switches it between the four step controls and the
     * detail/result pair.
     */
    private CCMenu turnMenu;
    private CCMenuItemImageEx   firstBtn;
    private CCMenuItemImageEx   prevBtn;
    private CCMenuItemImageEx   nextBtn;
    private CCMenuItemImageEx   lastBtn;
    private CCMenuItemImageEx   detailBtn;
    private CCMenuItemImageEx   resultBtn;
    
    /**
     * Result view menu. Next and OK occupy the same spot, and only one of them is visible at a
     * time.
     */
    private CCMenu endMenu;
    private CCMenuItemImageEx   endDetailBtn;
    private CCMenuItemImageEx   endBackBtn;
    private CCMenuItemImageEx   endNextBtn;
    private CCMenuItemImageEx   endOKBtn;
    
    /**
     * Set after a level-up popup has been pushed; topPopupNotice then closes this popup once the
     * level-up popup is gone.
     */
    private boolean isLevelUpPopUp;
    
     // Constructor =============================================================================
    public static BattlePopUp nodeWithBattleData(BattleData _battleData, BattleResource _battleResource, boolean _isBattleLog) {
        // Builds the popup and records the battle state only; the scene graph content is created
        // later, in initGameParam.
        BattlePopUp popup = new BattlePopUp();
        popup.initWithBattleData(_battleData, _battleResource, _isBattleLog);
        return popup;
    }
    
    /**
     * Records the battle data and resets every field; no sprite is created here, so all sprite
     * fields stay null until initGameParam runs during data load.
     */
    public void initWithBattleData(BattleData _battleData, BattleResource _battleResource, boolean _isBattleLog) {
        // -1 matches no mode, so the first changeMode skips the end hook.
        mode = -1;
        modeInitTime = new Date().getTime();
        
        isBattleLog = _isBattleLog;
        
        
        
        isBraveGame = _battleData.isBraveGameBattle();
        
        battleGuide = _battleResource.getBattleGuide();
        
        if (isBraveGame) {
            battleBgmId = 1006;
        } else {
            battleBgmId = 1005;
        }
        
        // viewer: 0 = attacker, 1 = defender, 2 = guest
        UserData userData = UserData.getInstance();
        // The viewer defaults to guest (2) and becomes 0 or 1 when the logged-in sno equals the
        // attacker or defender sno; the attacker check wins if both match.
        bViewer = 2;
        if (userData.getLoginSno().equals(_battleData.getAttackSno())) {
            bViewer = 0;
        } else if (userData.getLoginSno().equals(_battleData.getDefenseSno())) {
            bViewer = 1;
        }
        
        // A battle result of 0 counts as an attacker win here. Attacker and guest viewers see a
        // win only on 0, while the defender sees a win on any other value. Example: a defender
        // viewing result 1 gets isViewWin true.
        if ((bViewer == 2) || (bViewer == 0)) {
            if (_battleData.getBattleResult() == 0) {
                isViewWin = true;
            } else {
                isViewWin = false;
            }
        } else {
            if (_battleData.getBattleResult() == 0) {
                isViewWin = false;
            } else {
                isViewWin = true;
            }
        }
        
        isTrap = false;
        // Start values 2 and 3 mark a trap battle.
        if ((_battleData.getBattleStart() == 2) || (_battleData.getBattleStart() == 3)) {
            isTrap = true;
        }
        
        indicator = null;
        battleData = _battleData;
        battleResource = _battleResource;
        
        isGameParamInit = false;
        frameCnt = 0;
        
        bgSprite = null;
        atkShuffleAniSpriteList = new ArrayList<FlashSpriteVer2>();
        defShuffleAniSpriteList = new ArrayList<FlashSpriteVer2>();
        vsAniSprite = null;
        trapAniSprite = null;
        atkNameSprite = null;
        defNameSprite = null;
        atkBStatusSprite = null;
        defBStatusSprite = null;
        topBgSprite = null;
        btmBgSprite = null;    
        
        isShuffleStart = false;
        shuffleCnt = 0;
        isAtkShuffleEnd = false;
        isDefShuffleEnd = false;
        isSummonStart = false;
        isSummonSeAttacker = true;
        isAtkSummonStart = false;        
        isDefSummonStart = false;
        summonCnt = 0;
        isVsInEnd = false;
        
        atkBMonSpriteList = new ArrayList<BattleMonsterSprite>();
        defBMonSpriteList = new ArrayList<BattleMonsterSprite>();
        atkHelpBMonSpriteList = new ArrayList<BattleMonsterSprite>();
        defHelpBMonSpriteList = new ArrayList<BattleMonsterSprite>();
        
        bMsgWinSprite = null;
        bTurnSprite = null;
        bWLSprite = null;
        
        turnManager = new BattleTurnManager();
        
        battleEndSprite = null;
        
        turnMenu = null;
        firstBtn = null;
        prevBtn = null;
        nextBtn = null;
        lastBtn = null;
        detailBtn = null;
        resultBtn = null;
        
        endMenu = null;
        endDetailBtn = null;
        endBackBtn = null;
        endNextBtn = null;
        endOKBtn = null;
        
        isLevelUpPopUp = false;
        
        // Only the non-brave music id is prepared here, using the battle resource's music name and
        // download flag. Both ids are played in initGameParam.
        if (battleBgmId == 1005) {
            GameSoundManager.prepSound(battleResource.getBattleBgmResName(), battleBgmId, battleResource.isResDownLoadBgm());
        }
    }
    
    @Override
    public void openInitProcess() {
        super.openInitProcess();
    }
    
    @Override
    public void openFadeInEndSpriteInitProcess() {
        // Runs once the popup's own fade-in finishes: it loads the battle scene sounds for this
        // win/trap case, then starts the mode machine.
        super.openFadeInEndSpriteInitProcess();
        GameSoundManager.battleSceneChangeSoundLoad(isViewWin, isTrap);
        
         
        goToResOrGameMode();
    }
    
    private void initGameParam() {
        // Guarded so the scene is built only once; later replays through goToBattleStart reuse
        // these nodes and only change their visibility and positions.
        if (!isGameParamInit) {
            isGameParamInit = true;
            CCTexture2D texture = ResourceManager.getUiResourceTexture(battleResource.getBattleBgResName());
            
            boolean isParentScene = true;
            // Falls back to the shared common battle background when this battle's background
            // texture is not loaded.
            if (texture != null) {
                bgSprite = CCSpriteEx.sprite(texture, isParentScene);
            } else {
                bgSprite = BattleInfo.getCommonBattleBgSprite();
            }
            bgSprite.setPosition(GameConst.CGPointCenter, isParentScene);
            addChild(bgSprite, BATTLE_S_Z_BG);
            
            // The curtain is created only for trap battles and stays hidden until trapAniStart.
            if (isTrap) {
                blackCurtainSprite = CommonBgSprite.nodeWithBlack(isParentScene);
                addChild(blackCurtainSprite, BATTLE_S_Z_CURTAIN);
                blackCurtainSprite.setVisible(false);
            }
            
            battleFadeSprite = CommonBgSprite.nodeWithBlack(isParentScene);
            // The overlay is opaque but hidden; updateDataLoad shows it and fades it out to reveal
            // the new scene.
            battleFadeSprite.setOpacity(255);
            addChild(battleFadeSprite, BATTLE_S_Z_FADE);
            battleFadeSprite.setVisible(false);
            
            // All six playback buttons call onClickTurn and are told apart by tag. First and last
            // share one image, and prev and next share another.
            firstBtn = CCMenuItemImageEx.item(ips_ba_sc_01_btn[0], this, "onClickTurn", isParentScene);
            prevBtn = CCMenuItemImageEx.item(ips_ba_sc_02_btn[0], this, "onClickTurn", isParentScene);
            nextBtn = CCMenuItemImageEx.item(ips_ba_sc_02_btn[0], this, "onClickTurn", isParentScene);
            lastBtn = CCMenuItemImageEx.item(ips_ba_sc_01_btn[0], this, "onClickTurn", isParentScene);
            detailBtn = CCMenuItemImageEx.item(ips_ba_sc_06_btn[0], this, "onClickTurn", isParentScene);
            resultBtn = CCMenuItemImageEx.item(ips_ba_sc_03_btn[0], this, "onClickTurn", isParentScene);
            
            firstBtn.setPosition(40f, 21f, isParentScene);
            prevBtn.setPosition(120f, 21f, isParentScene);
            nextBtn.setPosition(200f, 21f, isParentScene);
            lastBtn.setPosition(280f, 21f, isParentScene);
            // A negative X scale mirrors first and prev, so they point the opposite way from last
            // and next with the same image.
            firstBtn.setScaleX(-1f);
            prevBtn.setScaleX(-1f);
            // Detail and result sit between the step button positions; turnMenuBtnViewSet never
            // shows both groups at once.
            detailBtn.setPosition(88f, 21f, isParentScene);
            resultBtn.setPosition(232f, 21f, isParentScene);
            
            firstBtn.setTag(BATTLE_BTN_FIRST);
            prevBtn.setTag(BATTLE_BTN_PREV);
            nextBtn.setTag(BATTLE_BTN_NEXT);
            lastBtn.setTag(BATTLE_BTN_LAST);
            detailBtn.setTag(BATTLE_BTN_DETAIIL);
            resultBtn.setTag(BATTLE_BTN_RESULT);
            
            turnMenu = CCMenu.menu(firstBtn, prevBtn, nextBtn, lastBtn, detailBtn, resultBtn);
            addCCMenu(turnMenu, "turnMenu", BATTLE_S_Z_BTN);
            turnMenu.setVisible(false);
            
            // The four end buttons call onClickEnd and are told apart by tag.
            endDetailBtn = CCMenuItemImageEx.item(ips_ba_sc_06_btn[0], this, "onClickEnd", isParentScene);
            endBackBtn = CCMenuItemImageEx.item("ips_ba_result2_02_nbtn.png", this, "onClickEnd", isParentScene);
            endNextBtn = CCMenuItemImageEx.item("ips_ba_result2_01_nbtn.png", this, "onClickEnd", isParentScene);
            endOKBtn = CCMenuItemImageEx.item("ips_ba_result2_03_nbtn.png", this, "onClickEnd", isParentScene);
            
            endDetailBtn.setPosition(63f, 26f, isParentScene);
            endBackBtn.setPosition(184f, 26f, isParentScene);
            endNextBtn.setPosition(271f, 26f, isParentScene);
            // OK shares Next's position; battleEndNextProcess swaps Next for OK on the final view
            // step.
            endOKBtn.setPosition(271f, 26f, isParentScene);
            
            endDetailBtn.setTag(BATTLE_BTN_END_DETAIIL);
            endBackBtn.setTag(BATTLE_BTN_END_BACK);
            endNextBtn.setTag(BATTLE_BTN_END_NEXT);
            endOKBtn.setTag(BATTLE_BTN_END_OK);
            
            endMenu = CCMenu.menu(endDetailBtn, endBackBtn, endNextBtn, endOKBtn);
            addCCMenu(endMenu, "endMenu", BATTLE_S_Z_BTN);
            endMenu.setVisible(false);
            
            // Trap battles hide the end detail button, so their result view offers no replay.
            if (isTrap) {
                endDetailBtn.setVisible(false);
                endNextBtn.setPosition(271f, endNextBtn.getOriginalPosition().y, isParentScene);
            }
            
            // The order matters. initStartParam creates the status sprites that initMonsterParam
            // binds to. initOtherParam creates the message window and status overlay that
            // initMonsterParam fills. initMonsterParam fills the monster lists that initEndParam
            // and initAniParam read.
            initStartParam();
            initOtherParam();
            initMonsterParam();
            initEndParam();
            initAniParam();
            
            isLevelUpPopUp = false;
            
            // Music starts only once the scene is built.
            GameSoundManager.playBgm(battleBgmId);
        }
    }
    
    private void initAniParam() {
        // Builds one shuffle sprite for each main monster of each side, all from the same cached
        // data. Each sprite is set to remove itself on finish, and shufflePlayEnd also removes it
        // explicitly.
        boolean isParentScene = true;
        FlashSpriteVer2 tempAniSprite;
        ArrayList<byte[]> dataList;
        
        dataList = FlashDataCache.sharedDataCache().addDataFiles(initAniParam1);
        for (int i = 0; i < atkBMonSpriteList.size(); i++) {
            tempAniSprite = FlashSpriteVer2.spriteWithDataList(dataList, initAniParam1, isParentScene);
            tempAniSprite.setPosition(GameConst.CGPointCenter, isParentScene);
            tempAniSprite.prepDefaultAniSpriteAll();
            tempAniSprite.setRemoveOnFinish(isParentScene);
            atkShuffleAniSpriteList.add(tempAniSprite);
        }
        
        dataList = FlashDataCache.sharedDataCache().addDataFiles(initAniParam2);
        for (int i = 0; i < defBMonSpriteList.size(); i++) {
            tempAniSprite = FlashSpriteVer2.spriteWithDataList(dataList, initAniParam2, isParentScene);
            tempAniSprite.setPosition(GameConst.CGPointCenter, isParentScene);
            tempAniSprite.prepDefaultAniSpriteAll();
            tempAniSprite.setRemoveOnFinish(isParentScene);
            defShuffleAniSpriteList.add(tempAniSprite);
        }
        
        dataList = FlashDataCache.sharedDataCache().addDataFiles(vs);
        vsAniSprite = FlashSpriteVer2.spriteWithDataList(dataList, vs, isParentScene);
        vsAniSprite.setPosition(GameConst.CGPointCenter, isParentScene);
        vsAniSprite.prepDefaultAniSpriteAll();
        
        // The trap sprite is built only for trap battles, matching the trap-only use in
        // trapAniStart.
        if (isTrap) {
            dataList = FlashDataCache.sharedDataCache().addDataFiles(trap);
            trapAniSprite = FlashSpriteVer2.spriteWithDataList(dataList, trap, isParentScene);
            trapAniSprite.setPosition(GameConst.CGPointCenter, isParentScene);
            trapAniSprite.prepDefaultAniSpriteAll();
        }
    }
    
    private void initStartParam() {
        // Builds the name bars, team status sprites and two translucent black strips behind them.
        // Attacker elements sit near the bottom (y 58 to 78) and defender elements near the top (y
        // 448 to 468).
        boolean isParentScene = true;
        // prep
        atkNameSprite = BattlePlayerNameSprite.nodeWithName(battleData.getAttackName(), true, bViewer, isParentScene);
        defNameSprite = BattlePlayerNameSprite.nodeWithName(battleData.getDefenseName(), false, bViewer, isParentScene);
        atkNameSprite.setPosition(160f, 58f, isParentScene);
        defNameSprite.setPosition(160f, 468f, isParentScene);
        addChild(atkNameSprite, BATTLE_S_Z_NAME);
        addChild(defNameSprite, BATTLE_S_Z_NAME);
        
        // Status sprites start with no monster list; initMonsterParam supplies it later.
        atkBStatusSprite = BattleStatusSprite.nodeWithParam(true, null, isParentScene);
        defBStatusSprite = BattleStatusSprite.nodeWithParam(false, null, isParentScene);
        atkBStatusSprite.setPosition(160f, 78f, isParentScene);
        defBStatusSprite.setPosition(160f, 448f, isParentScene);
        addChild(atkBStatusSprite, BATTLE_S_Z_STATUS);
        addChild(defBStatusSprite, BATTLE_S_Z_STATUS);
        
        topBgSprite = CommonBgSprite.nodeWithBlack(isParentScene);
        topBgSprite.setSystemOpacity();
        topBgSprite.setPosition(160f, 468f, isParentScene);
        topBgSprite.changeScale(320f, 24f);
        addChild(topBgSprite, BATTLE_S_Z_NAME_BG);
        
        btmBgSprite = CommonBgSprite.nodeWithBlack(isParentScene);
        btmBgSprite.setSystemOpacity();
        btmBgSprite.setPosition(160f, 35f, isParentScene);
        btmBgSprite.changeScale(320f, 70f);
        addChild(btmBgSprite, BATTLE_S_Z_NAME_BG);
    }
    
    public void initOtherParam() {
        // Creates the message window, turn banner, monster status overlay and win/lose sprite, all
        // hidden until a mode shows them.
        boolean isParentScene = true;
        bMsgWinSprite = BattleMsgWindowSprite.nodeWithBGSprite(isParentScene);
        bMsgWinSprite.setPosition(160f, 258f, isParentScene);
        addChild(bMsgWinSprite, BATTLE_S_Z_MSGWINDOW);
        bMsgWinSprite.setVisible(false);
        
        bTurnSprite = BattleTurnSprite.nodeWithTurn(0, isParentScene);
        bTurnSprite.setPosition(160f, 258f, isParentScene);
        addChild(bTurnSprite, BATTLE_S_Z_TURN);
        // Records the current position as home after setPosition, so the banner can be returned
        // here later.
        bTurnSprite.regHomePosition();
        bTurnSprite.setVisible(false);
        
        // The overlay calls turnPauseOrder and turnRestart on the turn manager by name, so touches
        // on it can pause and resume playback.
        bMonStatusSprite = BattleMonsterStatusSprite.nodeWithSelector(
                turnManager, 
                "turnPauseOrder", 
                "turnRestart", 
                isParentScene);
        bMonStatusSprite.setPosition(GameConst.CGPointCenter, isParentScene);
        addChild(bMonStatusSprite, BATTLE_S_Z_MONSTATUS);
        bMonStatusSprite.setVisible(false);
        
        
        bWLSprite = BattleWinLoseSprite.nodeWithBattleResult(battleData.getBattleResult(), isViewWin, isParentScene);
        bWLSprite.setPosition(0f, 0f, isParentScene);
        addChild(bWLSprite, BATTLE_S_Z_WINLOSE);
        bWLSprite.setVisible(false);
    }
    
    public void initMonsterParam() {
        // Builds monster sprites from the layout and helper lists, sorts and layers them, then
        // wires the shared lists into every sprite that needs them and gives everything to the
        // turn manager.
        boolean     isParent = true;
        ArrayList<BattleMonsterSprite>  tempAtkBMSList = new ArrayList<BattleMonsterSprite>();
        ArrayList<BattleMonsterSprite>  tempDefBMSList = new ArrayList<BattleMonsterSprite>();
        ArrayList<Integer>              effList;
        
        // Screen effect ids are seeded with fixed values and extended with the ids each history
        // action will use. The full list goes to every monster sprite.
        effList = new ArrayList<Integer>();
        effList.add(Integer.valueOf(1));
        effList.add(Integer.valueOf(2));
        effList.add(Integer.valueOf(17));
        effList.add(Integer.valueOf(18));
        effList.add(Integer.valueOf(21));
        effList.add(Integer.valueOf(22));
        effList.add(Integer.valueOf(23));
        effList.add(Integer.valueOf(24));
        effList.add(Integer.valueOf(25));
        effList.add(Integer.valueOf(26));
        effList.add(Integer.valueOf(27));
        effList.add(Integer.valueOf(28));
        effList.add(Integer.valueOf(29));
        effList.add(Integer.valueOf(30));
        
        Integer sEffId;
        byte    playActionType;
        for (BattleHistory battleHistory : battleData.getBattleHistoryList()) {
            sEffId = null;
            playActionType = battleHistory.getActionType();
            
            // Action type 1 always maps to effect 17. Types 2 and 3 look up skill and special
            // effect ids by action id and level. Other types add nothing.
            if (playActionType == 1) {
                sEffId = Integer.valueOf(17);
            } else if (playActionType == 2) {
                sEffId = (int) SkillInfo.getScreenEffectIdTarget(battleHistory.getActionId(), battleHistory.getActionLevel());
            } else if (playActionType == 3) {
                sEffId = (int) SpecialInfo.getScreenEffectIdTarget(battleHistory.getActionId(), battleHistory.getActionLevel());
            }
            
    
            if (sEffId != null) {
                // contains compares Integer values, so each effect id appears once even if many
                // actions use it.
                if (!effList.contains(sEffId)) {
                    effList.add(sEffId);
                }
            }
        }
        
        BattleMonster   bMon;
        BattleMonsterSprite bms;
        boolean isAttacker;
        boolean isRev;
        CGPoint pos;
        // Each layout entry is put on a side by comparing its sno with the attacker and defender
        // sno; entries matching neither are logged and skipped. Defender monsters use the defender
        // anchor with isRev set.
        for (BattleLayout bl : battleData.getBattleLayoutList()) {
            bMon = BattleMonster.createMonsterWithBattleLayout(bl);
            isAttacker = false;
            isRev = false;
            pos = ATK_DECKPOS1_CAD_POS;
            
            if (bMon.getSno().equals(battleData.getAttackSno())) {
                isAttacker = true;
            } else if (bMon.getSno().equals(battleData.getDefenseSno())) {
                isRev = true;
                pos = DEF_DECKPOS1_CAD_POS;
            } else {
                SNGUtil.logW(String.format("INVALID MONSTER SNO is %s  monsterId = %d", bl.getSno(), bl.getMonsterId()));
                continue;
            }
            
            bms = BattleMonsterSprite.nodeWithBattleMonster(bMon, isAttacker, effList, isParent);
            bms.setPosition(
                    BattleInfo.getBattleCGPointFromDeckPosition(
                                bMon.getDeckPosition(), 
                                bMon.getMonsterSize(), 
                                pos, 
                                isRev), 
                    isParent);
            // Stores the computed position as home; hiddenBMonSpriteList returns each sprite here
            // on every replay.
            bms.regHomePosition();
            
            if (isAttacker) {
                tempAtkBMSList.add(bms);
            } else {
                tempDefBMSList.add(bms);
            }
        }

        // Sorted by ascending deck position through an array copy, then copied into the field list
        // that every other component shares.
        BattleMonsterSprite[] a1Arr = tempAtkBMSList.toArray(new BattleMonsterSprite[0]);
        Arrays.sort(a1Arr, BattleMonsterSprite.BattleMonsterSpriteDeckPosComparator_ASK);
        tempAtkBMSList.clear();
        tempAtkBMSList.addAll(Arrays.asList(a1Arr));
        atkBMonSpriteList.addAll(tempAtkBMSList);
            
        BattleMonsterSprite[] a2Arr = tempDefBMSList.toArray(new BattleMonsterSprite[0]);
        Arrays.sort(a2Arr, BattleMonsterSprite.BattleMonsterSpriteDeckPosComparator_ASK);
        tempDefBMSList.clear();
        tempDefBMSList.addAll(Arrays.asList(a2Arr));
        defBMonSpriteList.addAll(tempDefBMSList);
        
        // Defenders are added in reverse deck order and attackers in forward order, all at the
        // same z order. Because later children draw on top at equal z, the lowest defender deck
        // position and the highest attacker deck position end up in front.
        for(int i = defBMonSpriteList.size() - 1; i >= 0; i--) {
            bms = defBMonSpriteList.get(i);
            addChild(bms, BATTLE_S_Z_MON);
        }
        for (BattleMonsterSprite atkBMonSprite : atkBMonSpriteList) {
            addChild(atkBMonSprite, BATTLE_S_Z_MON);
        }
        
        tempAtkBMSList.clear();
        tempDefBMSList.clear();
        // Helpers are put on sides like main monsters but start hidden and off-screen. Slot 1 goes
        // left of x 0 and other slots go right of x 320; attackers go below y 0 and defenders
        // above y 480, each offset by one sprite width or height. Example: an attacker helper in
        // slot 1 with width 60 and height 80 sits at (-60, -80).
        for (BattleHelper bh : battleData.getBattleHelperList()) {
            bMon = BattleMonster.createMonsterWithBattleHelper(bh);
            isAttacker = false;
            
            if (bMon.getSno().equals(battleData.getAttackSno())) {
                isAttacker = true;
            } else if (!bMon.getSno().equals(battleData.getDefenseSno())) {
                SNGUtil.logW(String.format("INVALID HELPER MONSTER SNO is %s  monsterId = %d", bh.getSno(), bh.getMonsterId()));
                continue;
            }
            
            bms = BattleMonsterSprite.nodeWithBattleMonster(bMon, isAttacker, effList, isParent);
            addChild(bms, BATTLE_S_Z_HELPER);
            bms.setVisible(false);
            float posX;
            float posY;
            if (bMon.getHelperSlot() == 1) {
                posX = 0f - bms.getWidth();
            } else {
                posX = 320f + bms.getWidth();
            }
            if (isAttacker) {
                posY = 0f - bms.getHeight();
            } else {
                posY = 480f + bms.getHeight();
            }
            bms.setPosition(posX, posY, isParent);
            bms.regHomePosition();
            
            if (isAttacker) {
                tempAtkBMSList.add(bms);
            } else {
                tempDefBMSList.add(bms);
            }
        }
        
        BattleMonsterSprite[] a3Arr = tempAtkBMSList.toArray(new BattleMonsterSprite[0]);
        // Helpers are ordered with the slot comparator, built with true, rather than by deck
        // position.
        Arrays.sort(a3Arr, new BattleMonsterSprite.BattleMonsterSpriteHelperSlotComparator(true));
        tempAtkBMSList.clear();
        tempAtkBMSList.addAll(Arrays.asList(a3Arr));
        atkHelpBMonSpriteList.addAll(tempAtkBMSList);
        
        BattleMonsterSprite[] a4Arr = tempDefBMSList.toArray(new BattleMonsterSprite[0]);
        Arrays.sort(a4Arr, new BattleMonsterSprite.BattleMonsterSpriteHelperSlotComparator(true));
        tempDefBMSList.clear();
        tempDefBMSList.addAll(Arrays.asList(a4Arr));
        defHelpBMonSpriteList.addAll(tempDefBMSList);
        
        // The message window receives every monster sprite, helpers included.
        bMsgWinSprite.addMonSpriteFromBMonSpriteList(atkBMonSpriteList);
        bMsgWinSprite.addMonSpriteFromBMonSpriteList(defBMonSpriteList);
        bMsgWinSprite.addMonSpriteFromBMonSpriteList(atkHelpBMonSpriteList);
        bMsgWinSprite.addMonSpriteFromBMonSpriteList(defHelpBMonSpriteList);
        
        atkBStatusSprite.setBMonsterSpriteList(atkBMonSpriteList);
        defBStatusSprite.setBMonsterSpriteList(defBMonSpriteList);
        
        // Each main monster is linked to its own side's status sprite.
        for (BattleMonsterSprite guide : atkBMonSpriteList) {
            guide.setBattleStatusSprite(atkBStatusSprite);
        }
        
        for (BattleMonsterSprite guide : defBMonSpriteList) {
            guide.setBattleStatusSprite(defBStatusSprite);
        }
        
        bMonStatusSprite.setBMonSList(atkBMonSpriteList, defBMonSpriteList);
        
        // Registers turnManagerEndProcess as the callback the turn manager calls by name when
        // playback ends, then hands it every shared list and sprite, including turnMenu.
        turnManager.setProsessEnd(this, "turnManagerEndProcess");
        turnManager.resetParam(battleData, atkBMonSpriteList, defBMonSpriteList, 
                atkHelpBMonSpriteList, defHelpBMonSpriteList, 
                atkBStatusSprite, defBStatusSprite, 
                bMsgWinSprite, bTurnSprite, bMonStatusSprite, bWLSprite,
                turnMenu);
        
        if (atkBMonSpriteList.size() >= defBMonSpriteList.size()) {
            isSummonSeAttacker = true;
        } else {
            isSummonSeAttacker = false;
        }
    }
    
    private void initEndParam() {
        // The end view shows the attacker team to attacker and guest viewers and the defender team
        // to the defender. The MVP is always taken from the winning side.
        BattleMonster mvpBMon = getMVPBattleMonster();
        ArrayList<BattleMonsterSprite> battleMonsterSpriteList;
        if ((bViewer == 0) || (bViewer == 2)) {
            battleMonsterSpriteList = atkBMonSpriteList;
        } else {
            battleMonsterSpriteList = defBMonSpriteList;
        }
        
        boolean isParentScene = true;
        battleEndSprite = BattleEndSprite.nodeWithBattleParam(battleData, bViewer, isViewWin, isTrap, mvpBMon, battleMonsterSpriteList, true);
        battleEndSprite.setPosition(0f, 0f, isParentScene);
        addChild(battleEndSprite, BATTLE_S_Z_END_SPRITE);
        battleEndSpriteVisible(false);
    }
    
    @Override
    public void prevRemoveListProcess() {
        super.prevRemoveListProcess();
    }
    
    @Override
    public void closeSelectorExe() {
        // Restores the scene music and reloads the current scene's sounds before the base close.
        GameSoundManager.playSceneBgm();
        GameSoundManager.sceneChangeSoundLoad(GameManager.getInstance().getCurrentScene());
        super.closeSelectorExe();
    }
    
    
    @Override
    public void popPopupNotice(BasePopUp _popup) {
        // Another popup has opened over this one, so the spinner is hidden under it.
        if (indicator != null) {
            indicator.setVisible(false);
        }
    }
    
    @Override
    public void topPopupNotice(BasePopUp _popup) {
        // This popup is on top again, so the spinner (if any) shows again.
        if (indicator != null) {
            indicator.setVisible(true);
        }
        
        GameManager gm = GameManager.getInstance();
        // When GameManager reports that the closed popup was a connection error, a failure in
        // resource load mode returns to the main menu; in every other mode nothing happens.
        if(gm.popLayerIsConError(_popup)) {
            switch (mode) {
                case B_MODE_RES_LOAD:
                    gm.goToMainMenuScene();
                    break;
                case B_MODE_DATA_LOAD:
                default:
                    break;
            }
        }
        
        
        // The level-up popup pushed by battleResultPopUpEnd has closed, so this popup closes as
        // well.
        if (isLevelUpPopUp) {
            closeFade();
            isLevelUpPopUp = false;
        }
    }
    

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        // Touches go to the monster status overlay only in main mode outside short-movie playback,
        // and to the end sprite in end mode. Whenever buttons are enabled, the touch is consumed
        // (true) regardless of mode.
        if (!isBtnEnable()) {
            return false;
        }
            
        CGPoint glLocation = SNGUtil.getGLLocation(event);

        if ((mode == B_MODE_BATTLE_MAIN) && (!turnManager.isShortMovie())) {
            bMonStatusSprite.touchBegan(glLocation);
        } else if (mode == B_MODE_BATTLE_END) {
            battleEndSprite.touchBegan(glLocation);
        }
        return true;
    }

    @Override
    public boolean ccTouchesMoved(MotionEvent event) {
        if (!isBtnEnable()) {
            return false;
        }
        
        CGPoint glLocation = SNGUtil.getGLLocation(event);

        if ((mode == B_MODE_BATTLE_MAIN) && (!turnManager.isShortMovie())) {
            bMonStatusSprite.touchMoved(glLocation);
        } else if (mode == B_MODE_BATTLE_END) {
            battleEndSprite.touchMoved(glLocation);
        }
        return true;
    }
    
    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        if (!isBtnEnable()) {
            return false;
        }
        
        CGPoint glLocation = SNGUtil.getGLLocation(event);

        if ((mode == B_MODE_BATTLE_MAIN) && (!turnManager.isShortMovie())) {
            bMonStatusSprite.touchEnded(glLocation);
        } else if (mode == B_MODE_BATTLE_END) {
            battleEndSprite.touchEnded(glLocation);
        }
        return true;
    }
    
    // Battle Mode =============================================================================    
    public void changeMode(int _nextMode) {
        // Switching to the current mode does nothing. The old mode's end hook runs first, then
        // mode is assigned before the new init hook, so any code the init hook calls sees the new
        // mode; modeInitTime is stamped after the hook returns.
        if (mode != _nextMode) {
            int oldmode = mode;
            //end
            switch (mode) {
            case B_MODE_RES_LOAD:
                endResLoad();
                break;
            case B_MODE_DATA_LOAD:
                endDataLoad();
                break;
            case B_MODE_BATTLE_START:
                endBattleStart();
                break;
            case B_MODE_BATTLE_MAIN:
                endBattleMain();
                break;
            case B_MODE_BATTLE_TRAP:
                endBattleTrap();
                break;
            case B_MODE_BATTLE_END:
                endBattleEnd();
                break;
            default:
                break;
            }
            
            mode = _nextMode;
            SNGUtil.logD("changeBattleMode === mode = %d --------> %d === EXE ", oldmode, _nextMode);
            // next scene
            switch (mode) {
            case B_MODE_RES_LOAD:
                initResLoad();
                break;
            case B_MODE_DATA_LOAD:
                initDataLoad();
                break;
            case B_MODE_BATTLE_START:
                initBattleStart();
                break;
            case B_MODE_BATTLE_MAIN:
                initBattleMain();
                break;
            case B_MODE_BATTLE_TRAP:
                initBattleTrap();
                break;
            case B_MODE_BATTLE_END:
                initBattleEnd();
                break;
            default:
                break;
            }
            modeInitTime = new Date().getTime();
        }
    }
    
    @Override
    public void updateProcess(float dt) {
        // Resource load does no per-frame work because it finishes through the resLoadFinish
        // callback; end mode only forwards the update to the end sprite.
        switch (mode) {
        case B_MODE_RES_LOAD:
            break;
        case B_MODE_DATA_LOAD:
            updateDataLoad();
            break;
        case B_MODE_BATTLE_START:
            updateBattleStart();
            break;
        case B_MODE_BATTLE_MAIN:
            updateBattleMain();
            break;
        case B_MODE_BATTLE_TRAP:
            updateBattleTrap();
            break;
        case B_MODE_BATTLE_END:
            battleEndSprite.updateProcess();
            break;
        default:
            break;
        }
        
        // Wraps to 0 before reaching Integer.MAX_VALUE, so the counter never overflows to a
        // negative value.
        frameCnt++;
        if (frameCnt >= Integer.MAX_VALUE - 1) {
            frameCnt = 0;
        }
    }
    
    // Start Mode =============================================================================
    public void initResLoad() {
        // Paired with endResLoad; resource loading itself completes through the resLoadFinish
        // callback registered in goToResOrGameMode.
        GameManager.getInstance().popResDownload();
    }
    
    public void endResLoad() {
        GameManager.getInstance().pushResDownload();
    }
    
    public void initDataLoad() {
        // The spinner is added only when this popup is the topmost one.
        BasePopUp topPopUp = GameManager.getInstance().getTopPopLayer();
        if ((topPopUp != null) && (topPopUp == this)) {
            indicator = GameIndicatorViewSprite.wrapperForUIActivityIndicatorToPos(GameConst.CGPointCenter);
            addChild(indicator);
            indicator.startAnimating();
        }
    }
    
    public void endDataLoad() {
        // Leaving data load always removes the spinner and sets the field back to null.
        if (indicator != null) {
            indicator.stopAnimating();
            removeChild(indicator, true);
            indicator = null;
        }
    }
    
    public void updateDataLoad() {
        // Polls each update until the VS sound effect reports loaded and GameManager is not
        // changing scenes. Then it builds the scene, starts fading out from full black and enters
        // start mode, which removes the spinner through endDataLoad.
        if (GameSoundManager.isLoadedSe(GameSoundManager.SOUNDID_SE_B_VS)) {
            GameManager gm = GameManager.getInstance();
            if (!gm.isSceneChanging()) {
                initGameParam();
                battleFadeSprite.setOpacity(255);
                battleFadeOutStart();
                changeMode(B_MODE_BATTLE_START);
            }
        }
    }
    
    public void initBattleStart() {
        // Also the replay entry point from goToViewBattleDetail. It restores visibility, puts main
        // monsters in their hidden state and parks helpers, then clears every start-phase flag
        // before the delayed shuffleStart.
        bgSprite.setVisible(true);
        startUISpriteVisible(true);
        atkBStatusSprite.setLabelVisible(false);
        defBStatusSprite.setLabelVisible(false);
        atkBStatusSprite.setInitStatus();
        defBStatusSprite.setInitStatus();
        turnMenu.setVisible(false);
        startMonsterSet();
        
        turnManager.resetTurnPauseParam();
        isShuffleStart = false;
        shuffleCnt = 0;
        isAtkShuffleEnd = false;
        isDefShuffleEnd = false;
        isSummonStart = false;
        isAtkSummonStart = false;
        isDefSummonStart = false;
        summonCnt = 0;
        isVsInEnd = false;
        
        // A one-second delay followed by a call to shuffleStart by name, run as an action on
        // atkNameSprite.
        CCDelayTime waitTo = CCDelayTime.action(1F);
        CCCallFunc func = CCCallFunc.action(this, "shuffleStart");
        CCSequence  seqTo = CCSequence.actions(waitTo, func);
        atkNameSprite.runAction(seqTo);
    }
    
    public void endBattleStart() {
        
    }
    
    public void updateBattleStart() {
        // Three phases advance here. Shuffle animations start in turn on both sides; the summon
        // phase waits for the attacker side and then the defender side to stop playing; and a
        // short wait after the VS animation leads into main or trap mode.
        if (isShuffleStart) {
            // frameCnt is reset to 0 in shuffleStart, so with four monsters per side the shuffles
            // at indexes 0, 1, 2 and 3 start around frames 0, 7, 14 and 21. shufflePlay ignores
            // counts past the end of a list.
            if ((frameCnt > 0) && (frameCnt % 7 == 0)) {
                shuffleCnt++;
                
                if (!isAtkShuffleEnd) {
                    shufflePlay(atkShuffleAniSpriteList, shuffleCnt, true);
                }
                if (!isDefShuffleEnd) {
                    shufflePlay(defShuffleAniSpriteList, shuffleCnt, false);
                }
            }
        }
        
        if (isSummonStart) {
            if (isAtkSummonStart) {
                // Defenders start summoning only after every attacker sprite reports it is no
                // longer playing.
                if (checkBMonListNoPlaying(atkBMonSpriteList)) {
                    isAtkSummonStart = false;
                    summonFromMonRarity(defBMonSpriteList);
                    isDefSummonStart = true;
                }
            } else if (isDefSummonStart) {
                if (checkBMonListNoPlaying(defBMonSpriteList)) {
                    isDefSummonStart = false;
                    isSummonStart = false;
                    vsSpriteIn();
                }
            }
        }
        
        if (isVsInEnd) {
            // frameCnt was reset in vsSpriteInEnd, so this fires once the counter passes 30, about
            // 31 updates after the VS animation ended.
            if (frameCnt > 30) {
                isVsInEnd = false;
                goToMainOrTrap();
            }
        }
        
        // Monster sprites get their per-frame update from the turn manager in start mode too,
        // which keeps their reveal and summon effects running.
        turnManager.updateProcessBMonSList(atkBMonSpriteList);
        turnManager.updateProcessBMonSList(defBMonSpriteList);
    }
    
    public void initBattleMain() {
        // Status labels are shown again here, because start mode hides them until the VS animation
        // begins.
        bgSprite.setVisible(true);
        
        startUISpriteVisible(true);
        atkBStatusSprite.setLabelVisible(true);
        defBStatusSprite.setLabelVisible(true);

        // In short-movie mode the menu stays hidden with the detail/result pair preselected.
        // Otherwise the step controls show during playback, and turnManagerEndProcess later
        // switches to the detail/result pair.
        if (turnManager.isShortMovie()) {
            turnMenu.setVisible(false);
            turnMenuBtnViewSet(true);
        } else {
            turnMenu.setVisible(true);
            turnMenuBtnViewSet(false);
        }
        bMonStatusSprite.openParamReset();
        turnManager.battleStart();
    }
    
    public void endBattleMain() {
        turnMenu.setVisible(false);
        bWLSprite.cancelEffect();
        bWLSprite.setVisible(false);
    }
    
    public void updateBattleMain() {
        turnManager.updateProcess();
    }
    
    public void turnManagerEndProcess() {
        // Called by the turn manager when playback ends; it offers detail (replay) and result.
        turnMenu.setVisible(true);
        turnMenuBtnViewSet(true);
    }
    
    public void initBattleTrap() {
        // Trap mode skips turn playback; the trap animation's finish callback leads to the
        // win/lose banner and then to end mode or closing.
        trapAniStart();
    }
    
    public void endBattleTrap() {
        bWLSprite.cancelEffect();
        bWLSprite.setVisible(false);
    }
    
    public void updateBattleTrap() {
        // Monster effects started in trapAniStart still need their per-frame updates from the turn
        // manager.
        turnManager.updateProcessBMonSList(atkBMonSpriteList);
        turnManager.updateProcessBMonSList(defBMonSpriteList);
    }
    
    public void initBattleEnd() {
        // Fades the overlay in from transparent. The layout swap happens in
        // initBattleEndFadeInEnd, once the screen is black.
        battleFadeSprite.setOpacity(0);
        battleFadeSprite.setVisible(true);
        battleFadeSprite.fadeIn(this, "initBattleEndFadeInEnd");
    }
    
    public void initBattleEndFadeInEnd() {
        turnMenu.setVisible(false);
        startUISpriteVisible(false);
        bgSprite.setVisible(false);
        
        // If the end sprite has no view step to start, the popup closes at once. Otherwise the end
        // view starts with only Next visible and the overlay fades back out.
        if (!battleEndSprite.initViewStep()) {
            endMenu.setVisible(false);
            battleEndSpriteVisible(false);
            closeFade();
        } else {
            endMenu.setVisible(true);
            endNextBtn.setVisible(true);
            endBackBtn.setVisible(false);
            endOKBtn.setVisible(false);
            battleEndSpriteVisible(true);
            battleFadeOutStart();
        }
    }
    
    public void backBattleStartFadeInEnd() {
        // Reached from the end view's detail button once the screen is black; it replays the
        // battle from the start at full length and reveals it with a fade-out.
        goToViewBattleDetail();
        battleFadeOutStart();
    }
    
    public void endBattleEnd() {
        endMenu.setVisible(false);
        battleEndSpriteVisible(false);
    }
    
    @Override
    public void receiver(boolean _isSuccess, int _msgid, int _responseCode,
            JSONObject _recvData, Exception _cause) {
    }
     
    /**
     * 버튼을 사용할 수 있는지 리턴
     */
    @Override
    public boolean isBtnEnable() {
        // A null fade sprite, which is the case before initGameParam runs, does not block buttons.
        return super.isBtnEnable() && ((battleFadeSprite == null) || (!battleFadeSprite.getVisible()));
    }
    
    // ==============================================================================
    public void goToResOrGameMode() {
        // When resources still need loading, checkAndLoadStartBattleRes returns true and is given
        // resLoadFinish as its callback by name; otherwise the popup goes straight to data load.
        if (ResourceManager.getInstance().checkAndLoadStartBattleRes(this, "resLoadFinish", battleResource)) {
            changeMode(B_MODE_RES_LOAD);
        } else {
            goToDataLoad();
        }
    }
    
    public void resLoadFinish() {
        // On a load error, a connection error popup is shown; when it closes, topPopupNotice
        // returns to the main menu because the mode is still resource load.
        if (ResourceManager.getInstance().checkLoadError()) {
            ResourceManager.getInstance().loadErrorPopConError();
        } else {
            goToDataLoad();
        }
    }
    
    public void goToDataLoad() {
        changeMode(B_MODE_DATA_LOAD);
    }
    
    public void goToBattleStart() {
        changeMode(B_MODE_BATTLE_START);
    }
    
    public void goToMainOrTrap() {
        // check battle_guide
        if (battleGuide != 0) {
            // A guide is shown only when its image exists as a sprite file or as a UI texture and
            // popBattleGuide accepts it. In that case this returns, and battleGuideCloseProcess
            // comes back here with the next guide id. Guides therefore chain until the id becomes
            // 0 or a guide cannot be shown.
            String fileName = TutorialInfo.getBattleGuideFileName(battleGuide);
            if (fileName != null) {
                CCSpriteEx confirmationSprite = CCSpriteEx.sprite(fileName, true);
                if (confirmationSprite == null) {
                    CCTexture2D texture = ResourceManager.getUiResourceTexture(fileName);
                    if (texture != null) {
                        // popup
                        if (GameManager.getInstance().popBattleGuide(battleGuide, this, "battleGuideCloseProcess")) {
                            return;
                        }
                    }
                } else {
                    // popup
                    if (GameManager.getInstance().popBattleGuide(battleGuide, this, "battleGuideCloseProcess")) {
                        return;
                    }
                }
            }
        }
        // The mode after start depends only on isTrap.
        if (isTrap) {
            changeMode(B_MODE_BATTLE_TRAP);
        }  else {
            changeMode(B_MODE_BATTLE_MAIN);
        }
    }
    
    public void goToEnd() {
        changeMode(B_MODE_BATTLE_END);
    }
    
    public void goToViewBattleDetail() {
        // Turns off short-movie mode so the replay shows the step controls, then restarts the
        // start phase.
        turnManager.setShortMovie(false);
        goToBattleStart();
    }
    
    public void goToViewBattleDetailFromEnd() {
        // Stops the end view's step sequence and fades to black; backBattleStartFadeInEnd
        // continues once the fade is complete, and leaving end mode then hides the end menu.
        battleFadeSprite.setOpacity(0);
        battleFadeSprite.setVisible(true);
        battleFadeSprite.fadeIn(this, "backBattleStartFadeInEnd");
        battleEndSprite.viewStepStop();
    }
    
    public void battleFadeOutStart() {
        // The overlay stays visible, and buttons stay blocked, until battleFadeOutEnd hides it.
        battleFadeSprite.setVisible(true);
        battleFadeSprite.fadeOut(this, "battleFadeOutEnd");
    }
    
    public void battleFadeOutEnd() {
        battleFadeSprite.setVisible(false);
    }
    
    private void startUISpriteVisible(boolean _isVisible) {
        atkNameSprite.setVisible(_isVisible);
        defNameSprite.setVisible(_isVisible);
        atkBStatusSprite.setVisible(_isVisible);
        defBStatusSprite.setVisible(_isVisible);
        topBgSprite.setVisible(_isVisible);
        btmBgSprite.setVisible(_isVisible);
    }
    
    private void startMonsterSet() {
        // Main monsters are made visible but put in their hidden state for the reveal. Helpers are
        // hidden and set standing. All of them return to the home positions recorded at creation.
        hiddenBMonSpriteList(atkBMonSpriteList, false);
        hiddenBMonSpriteList(defBMonSpriteList, false);        
        hiddenBMonSpriteList(atkHelpBMonSpriteList, true);
        hiddenBMonSpriteList(defHelpBMonSpriteList, true);
    }
    
    private void hiddenBMonSpriteList(ArrayList<BattleMonsterSprite> _bMonSpriteList, boolean _helper) {
        for (BattleMonsterSprite bms : _bMonSpriteList) {
            bms.setHomePosition();
            if (!_helper) {
                bms.setVisible(true);
                bms.hiddenMonster();
            } else {
                bms.setVisible(false);
                bms.standingMonster();
            }
        }
    }
    
    public void shuffleStart() {
        // Guarded so a second call cannot restart a running shuffle. Index 0 starts on both sides
        // at once. If both sides are empty, no shuffle callback would ever arrive, so summoning
        // starts directly.
        if (!isShuffleStart) {
            isShuffleStart = true;
            shuffleCnt = 0;
            isAtkShuffleEnd = false;
            isDefShuffleEnd = false;
            frameCnt = 0;
            shufflePlay(atkShuffleAniSpriteList, shuffleCnt, true);
            shufflePlay(defShuffleAniSpriteList, shuffleCnt, false);
            GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_B_START_ATK);
            
            if ((atkShuffleAniSpriteList.size() <= 0) && (defShuffleAniSpriteList.size() <= 0)) {
                shuffleToSummon();
            }
        }
    }
    
    public void shuffleToSummon() {
        isShuffleStart = false;
        summonStart();
    }
    
    public void shufflePlay(ArrayList<FlashSpriteVer2> _shuffleAniSpriteList, int _shuffleCnt, boolean _isAttacker) {
        // Counts past the end of a list are ignored, so the side with fewer monsters simply stops
        // starting shuffles. The finish callback receives the sprite itself as its single
        // FlashSpriteVer2 argument.
        if ((_shuffleCnt >= 0) && (_shuffleAniSpriteList.size() > _shuffleCnt)) {
            FlashSpriteVer2 shuffleAniSprite = _shuffleAniSpriteList.get(_shuffleCnt);
            shuffleAniSprite.setFinishProcess(
                    this, "shufflePlayEnd", 
                    new Class[] {FlashSpriteVer2.class}, 
                    new FlashSpriteVer2[] {shuffleAniSprite});
            addChild(shuffleAniSprite,BATTLE_S_Z_SHUFFLE);
            shuffleAniSprite.playWithLoop(false);
        }
    }
    
    public void shufflePlayEnd(FlashSpriteVer2 _shuffleAniSprite) {
        // Finds which side and index the finished shuffle belongs to by searching both lists. It
        // then reveals the monster at the same index with a card-appear effect, which calls
        // shuffleAppearCardEnd.
        _shuffleAniSprite.stopAndRemove();
        removeChild(_shuffleAniSprite, true);
        
        boolean isAtk = true;
        
        int idx = checkShuffleIdx(atkShuffleAniSpriteList, _shuffleAniSprite);
        if (idx == -1) {
            idx = checkShuffleIdx(defShuffleAniSpriteList, _shuffleAniSprite);
            isAtk = false;
        }
        
        if (idx != -1) {
            ArrayList<BattleMonsterSprite> bMonSpriteList = getBMonSpriteList(isAtk);
            if (bMonSpriteList.size() > idx) {
                bMonSpriteList.get(idx).playEffectAppearCardAndWait(this, "shuffleAppearCardEnd");
            }
        }
    }
    
    public int checkShuffleIdx(ArrayList<FlashSpriteVer2> _shuffleAniSpriteList, FlashSpriteVer2 _shuffleAniSprite) {
        // Linear search that returns the sprite's position in the list, or -1 when it is absent.
        int idx = -1;
        int i = 0;
        
        for (FlashSpriteVer2 shuffleAniSprite : _shuffleAniSpriteList) {
            if (shuffleAniSprite.equals(_shuffleAniSprite)) {
                idx = i;
                break;
            }
            i++;
        }
        return idx;
    }
    
    public ArrayList<BattleMonsterSprite> getBMonSpriteList(boolean _isAttacker) {
        ArrayList<BattleMonsterSprite> retList;
        if (_isAttacker) {
            retList = atkBMonSpriteList;
        } else {
            retList = defBMonSpriteList;
        }
        return retList;
    }
    
    public void shuffleAppearCardEnd(BattleMonsterSprite _bMonSprite) {
        // A side's shuffle counts as finished when its last monster, the one with the highest deck
        // position, finishes appearing. Once both sides are finished, the summon phase begins.
        ArrayList<BattleMonsterSprite> bMonSpriteList = getBMonSpriteList(_bMonSprite.isAttacker());
        BattleMonsterSprite bMonSprite = bMonSpriteList.get(bMonSpriteList.size() - 1);
        if (bMonSprite != null) {
            if (bMonSprite.equals(_bMonSprite)) {
                if (_bMonSprite.isAttacker()) {
                    isAtkShuffleEnd = true;
                } else {
                    isDefShuffleEnd = true;
                }
            }
            if (isAtkShuffleEnd && isDefShuffleEnd) {
                shuffleToSummon();
            }
        }
    }
    
    public void summonStart() {
        // Guarded against restart. Only the attacker side starts here; updateBattleStart hands
        // over to the defenders once every attacker sprite stops playing.
        if (!isSummonStart) {
            isSummonStart = true;
            summonCnt = 0;
            frameCnt = 0;
            summonFromMonRarity(atkBMonSpriteList);
            isAtkSummonStart = true;
        }
    }
    
    void summonFromMonArea(ArrayList<BattleMonsterSprite> _bMonSpriteList) {
        for (BattleMonsterSprite bms : _bMonSpriteList) {
            // Delays each sprite's effect 24 by three times its monster area value.
            bms.playEffectDelay(24, bms.getbMon().getMonsterArea() * 3, null, null);
        }
    }
    
    public void summonFromMonRarity(ArrayList<BattleMonsterSprite> _bMonSpriteList) {
        // Starts from 6 and lowers it to the smallest rarity in the list; a list with only rarity
        // 6 or higher keeps 6.
        byte minRarity = 6;
        
        for (BattleMonsterSprite bms : _bMonSpriteList) {
            byte rarity = bms.getbMon().getMonsterRarity();
            if (rarity < minRarity) {
                minRarity = rarity;
            }
        }
        
        // delay grows with the rarity gap to the lowest rarity in the list
        for (BattleMonsterSprite bms : _bMonSpriteList) {
            byte rarity = bms.getbMon().getMonsterRarity();
            // Each delay is twice the squared rarity gap plus 6. Example: with lowest rarity 2, a
            // rarity-2 monster waits 6, a rarity-3 monster waits 8, and a rarity-5 monster waits
            // 24. Squaring makes the negative gap positive.
            byte calc = (byte) (minRarity - rarity);
            bms.playEffectDelay(24, calc * calc * 2 + 6, null, null);
        }
    }
    
    private boolean checkBMonListNoPlaying(ArrayList<BattleMonsterSprite> _bMonSpriteList) {
        // An empty list returns true, so an empty side passes the summon check at once.
        boolean result = true;
        for (BattleMonsterSprite bms : _bMonSpriteList) {
            if (!bms.checkNoPlaying()) {
                result = false;
                break;
            }
        }
        return result;
    }
    
    private void vsSpriteIn() {
        // Status labels, hidden since start mode began, appear as the VS animation starts.
        atkBStatusSprite.setLabelVisible(true);
        defBStatusSprite.setLabelVisible(true);
        
        vsAniSprite.setFinishProcess(this, "vsSpriteInEnd");
        addChild(vsAniSprite, BATTLE_S_Z_VS);
        vsAniSprite.playWithLoop(false);
        GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_B_VS);
    }
    
    public void vsSpriteInEnd() {
        // Resetting frameCnt starts the 30-frame wait checked in updateBattleStart.
        vsAniSprite.stopAndRemove();
        removeChild(vsAniSprite, true);
        isVsInEnd = true;
        frameCnt = 0;
    }
    
    public void battleGuideCloseProcess() {
        // Advances to the next chained guide and tries again; when no guide can be shown,
        // goToMainOrTrap falls through to trap or main mode.
        battleGuide = TutorialInfo.getNextBattleGuide(battleGuide);
        goToMainOrTrap();
    }
    
    private void turnMenuBtnViewSet(boolean _isResult) {
        // Hides all six buttons, then shows either the four step controls (false) or the
        // detail/result pair (true).
        firstBtn.setVisible(false);
        prevBtn.setVisible(false);
        nextBtn.setVisible(false);
        lastBtn.setVisible(false);
        detailBtn.setVisible(false);
        resultBtn.setVisible(false);
        
        if (!_isResult) {
            firstBtn.setVisible(true);
            prevBtn.setVisible(true);
            nextBtn.setVisible(true);
            lastBtn.setVisible(true);
        } else {
            detailBtn.setVisible(true);
            resultBtn.setVisible(true);
        }
    }
    
    private void trapAniStart() {
        // Plays the trap animation and sound, and fades the black curtain in over 0.4 seconds.
        // Every losing monster plays effect 23 with delay 26; the losers are the defenders on
        // result 0 and the attackers otherwise.
        trapAniSprite.setFinishProcess(this, "trapAniEnd");
        addChild(trapAniSprite, BATTLE_S_Z_TRAP);
        trapAniSprite.playWithLoop(false);
        
        GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_B_TRAP);
        
        blackCurtainSprite.setVisible(true);
        blackCurtainSprite.fadeIn(0.4F, null, null);
        
        ArrayList<BattleMonsterSprite> loserList;
        if (battleData.getBattleResult() == 0) {
            loserList = defBMonSpriteList;
        } else {
            loserList = atkBMonSpriteList;
        }
        
        for (BattleMonsterSprite sprite : loserList) {
            sprite.playEffectDelay(23, 26, null, null);
        }
        
    }
    
    public void trapAniEnd() {
        trapAniSprite.stopAndRemove();
        removeChild(trapAniSprite, true);
        
        // The curtain fades out only when the viewer won; a losing viewer keeps the dark curtain
        // under the win/lose banner.
        if (isViewWin) {
            blackCurtainSprite.fadeOut(null, null);
        }
        
        bWLSprite.setVisible(true);
        bWLSprite.openEffect(0.25F, this, "showTrapResultDialog");
    }
    
    public void showTrapResultDialog() {
        // After a trap, guests close directly, while attacker and defender viewers go on to the
        // end view.
        if (bViewer == 2) {
            closeFade();
        } else {
            goToEnd();
        }
        
    }
    
    private BattleMonster getMVPBattleMonster() {
        // Picks the winning side's monster with the highest total attack. A tie goes to the lower
        // level, and on equal level the earlier monster in deck order stays. Example: totals of
        // 300 at level 5 and 300 at level 3 pick the level 3 one. Returns null when the winning
        // list is empty.
        ArrayList<BattleMonsterSprite> winnerList;
        BattleMonster retMon = null;
        
        if (battleData.getBattleResult() == 0) {
            winnerList = atkBMonSpriteList;
        } else {
            winnerList = defBMonSpriteList;
        }

        boolean isRetMonSet;
        for (BattleMonsterSprite bms : winnerList) {
            isRetMonSet = false;
            if (retMon == null) {
                isRetMonSet = true;
            } else if (bms.getbMon().getTotalAtkVal() > retMon.getTotalAtkVal()) {
                isRetMonSet = true;
            } 
            else if (bms.getbMon().getTotalAtkVal() == retMon.getTotalAtkVal()) {
                if (bms.getbMon().getMonLevel() < retMon.getMonLevel()) {
                    isRetMonSet = true;
                }
            }
            
            if (isRetMonSet) {
                retMon = bms.getbMon();
            }
        }
        
        return retMon;
    }
    
    private void battleEndSpriteVisible(boolean _isVisible) {
        battleEndSprite.setVisible(_isVisible);
    }
    
    public void battleEndBackProcess() {
        // When backViewStep returns false, Back is hidden. Next always returns in place of OK,
        // because after stepping back the view is not on its final step.
        if (!battleEndSprite.backViewStep()) {
            endBackBtn.setVisible(false);
        }
        endNextBtn.setVisible(true);
        endOKBtn.setVisible(false);
    }
    
    public void battleEndNextProcess() {
        // When nextViewStep returns false, the view is done: guests close, and other viewers
        // continue to battleResultPopUpEnd. Otherwise Back appears, and at view step 3 Next is
        // replaced by OK, which calls this same method.
        if (!battleEndSprite.nextViewStep()) { 
            if (bViewer == 2) {
                closeFade();
            } else {
                battleResultPopUpEnd();
            }
            
        } else {
            endBackBtn.setVisible(true);
            if (battleEndSprite.getBattleEndViewStep() == 3) {
                endNextBtn.setVisible(false);
                endOKBtn.setVisible(true);
            }
        }
    }
    
    public void battleResultPopUpEnd() {
        // A level-up popup is offered only to an attacker viewer watching a live result, not a
        // log. If GameManager refuses to push it, this popup closes at once; otherwise closing
        // waits for topPopupNotice.
        if ((battleData.getExpCommonRes().isLevelUp()) && (bViewer == 0) && (!isBattleLog)) {
            boolean isParentScene = true;
            LevelUpPopUp popup = LevelUpPopUp.nodeWithExpCommonRes(isParentScene, battleData.getExpCommonRes());
            if (GameManager.getInstance().popLayerNoSamePop(popup, null, null)) {
                isLevelUpPopUp = true;
            } else {
                closeFade();
            }
        } else {
            closeFade();
        }
    }
    
    public void onClickTurn(Object sender) {
        // isBtnDone stays set while the click is handled and is cleared afterwards. The turn
        // manager is notified before and after the action, and its pause state is reset first.
        if (isBtnEnable()) {
            isBtnDone = true;
            CCMenuItem item = (CCMenuItem) sender;
            turnManager.onClickBtnProcess();
            turnManager.resetTurnPauseParam();
            
            // First and last call goToPrevTurn/goToNextTurn, while prev and next call the Act
            // variants. Detail replays the battle, and result leaves for end mode.
            switch (item.getTag()) {
            case BATTLE_BTN_FIRST:
                GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_SELL);
                turnManager.goToPrevTurn();
                break;
            case BATTLE_BTN_PREV:
                GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_SELL);
                turnManager.goToPrevTurnAct();
                break;
            case BATTLE_BTN_NEXT:
                GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_SELL);
                turnManager.goToNextTurnAct();
                break;
            case BATTLE_BTN_LAST:
                GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_SELL);
                turnManager.goToNextTurn();
                break;
            case BATTLE_BTN_DETAIIL:
                GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
                goToViewBattleDetail();
                break;
            case BATTLE_BTN_RESULT:
                GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
                goToEnd();
                break;
            default:
                break;
                
            }
            turnManager.onClickBtnProcessEnd();
            isBtnDone = false;
        }
    }
    
    public void onClickEnd(Object sender) {
        // OK runs the same step as Next; the tag only decides which end-view action runs.
        if (isBtnEnable()) {
            isBtnDone = true;
            CCMenuItemImageEx item = (CCMenuItemImageEx) sender;

            switch (item.getTag()) {
            case BATTLE_BTN_END_DETAIIL:
                GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
                goToViewBattleDetailFromEnd();
                break;
            case BATTLE_BTN_END_BACK:
                GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
                battleEndBackProcess();
                break;
            case BATTLE_BTN_END_NEXT:
                GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
                battleEndNextProcess();
                break;
            case BATTLE_BTN_END_OK:
                GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
                battleEndNextProcess();
                break;
            default:
                break;
            }
            isBtnDone = false;
        }
    }
}
