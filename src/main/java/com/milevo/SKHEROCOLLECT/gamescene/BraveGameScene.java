/*
 * Runs the tournament screen as one cocos2d layer whose behaviour is a state machine over the
 * BRAVEGAME_MODE_* values kept in the inherited sceneMode field. onEnter first waits for user data
 * and then for resources. goToStartBraveGameMode then picks the reward, entrance, battle-list or
 * main mode. From there changeSceneMode runs the old mode's end step and the new mode's init step,
 * and updateProcess calls the current mode's update step on each frame. Touches go by mode to one
 * shared detail sprite or to one of two history scroll lists, and popups and NPC talks call back
 * into public methods by name string to move on. Two HTTP answers, the reward claim and the
 * history list, come back through receiver.
 */
package com.milevo.SKHEROCOLLECT.gamescene;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.ccex.CCMenuItemImageEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.battlePrep.BattlePlayerStatusSprite;
import com.milevo.SKHEROCOLLECT.game.braveGame.BraveGame;
import com.milevo.SKHEROCOLLECT.game.braveGame.BraveGameBattleResult;
import com.milevo.SKHEROCOLLECT.game.braveGame.BraveGameDeckMakePopUp;
import com.milevo.SKHEROCOLLECT.game.braveGame.BraveGameDetailSprite;
import com.milevo.SKHEROCOLLECT.game.braveGame.BraveGameFeverSprite;
import com.milevo.SKHEROCOLLECT.game.braveGame.BraveGameHist;
import com.milevo.SKHEROCOLLECT.game.braveGame.BraveGameHistNoSprite;
import com.milevo.SKHEROCOLLECT.game.braveGame.BraveGameHistSprite;
import com.milevo.SKHEROCOLLECT.game.braveGame.BraveGameKey;
import com.milevo.SKHEROCOLLECT.game.braveGame.BraveGameMyScoreSprite;
import com.milevo.SKHEROCOLLECT.game.braveGame.BraveGameRewardPopUp;
import com.milevo.SKHEROCOLLECT.game.braveGame.BraveGameUseBattlepSprite;
import com.milevo.SKHEROCOLLECT.game.common.CommonBgSprite;
import com.milevo.SKHEROCOLLECT.game.common.CommonLineTitleAndBgSprite;
import com.milevo.SKHEROCOLLECT.game.common.CommonTitleSprite;
import com.milevo.SKHEROCOLLECT.game.common.GameScrollListSprite;
import com.milevo.SKHEROCOLLECT.game.common.GameTopTouchLayer;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObject;
import com.milevo.SKHEROCOLLECT.http.HttpReceiver;
import com.milevo.SKHEROCOLLECT.http.req.RequestBraveGameHistList;
import com.milevo.SKHEROCOLLECT.http.req.RequestBraveGameReward;
import com.milevo.SKHEROCOLLECT.info.BraveGameInfo;
import com.milevo.SKHEROCOLLECT.info.TutorialInfo;
import com.milevo.SKHEROCOLLECT.popup.BasePopUp;
import com.milevo.SKHEROCOLLECT.res.ResourceManager;

import java.util.ArrayList;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.json.JSONObject;
import com.milevo.SKHEROCOLLECT.http.Protocol;

/**
 * @brief 대회 씬
 */
public class BraveGameScene extends BaseScene {
    /**
     * Values stored in the inherited sceneMode. changeSceneMode, updateProcess, the three touch
     * handlers and goToSceneMode each switch on them, so a new mode needs a case in every one of
     * those switches.
     */
    private final static int BRAVEGAME_MODE_USERDATA_WAIT = 0;
    private final static int BRAVEGAME_MODE_RES_LOAD = 1;
    private final static int BRAVEGAME_MODE_ENTRANCE = 2;
    private final static int BRAVEGAME_MODE_BRAVEGAME_LIST = 3;
    private final static int BRAVEGAME_MODE_BRAVEGAME_MAIN = 4;
    private final static int BRAVEGAME_MODE_BATTLE_LIST = 5;
    private final static int BRAVEGAME_MODE_REWARD = 6;
    private final static int BRAVEGAME_MODE_HIST_LIST = 8;
    private final static int BRAVEGAME_MODE_HIST_NO_LIST = 9;
    private final static int BRAVEGAME_MODE_HIST_BRAVEGAME_LIST = 10;

    /**
     * Z orders passed to addChild, where higher values draw above lower ones. For example, the
     * fever sprite (13) sits above the button menu (11), and that sits above the detail sprite
     * (7). The history background reuses BRAVEGAME_S_Z_BG, so it shares its layer with the
     * tournament background.
     */
    private final static int BRAVEGAME_S_Z_BG = 0;
    private final static int BRAVEGAME_S_Z_BG_BTM = 1;
    private final static int BRAVEGAME_S_Z_TITLE = 2;
    private final static int BRAVEGAME_S_Z_TITLE_LINE = 3;
    private final static int BRAVEGAME_S_Z_USEBATTLEP = 4;
    private final static int BRAVEGAME_S_Z_STATUS = 5;
    private final static int BRAVEGAME_S_Z_MYSCORE = 6;
    private final static int BRAVEGAME_S_Z_BGDETAIL = 7;
    private final static int BRAVEGAME_S_Z_BEHGLIST = 8;
    private final static int BRAVEGAME_S_Z_BGHLIST = 9;
    private final static int BRAVEGAME_S_Z_BGHNOLIST = 10;
    private final static int BRAVEGAME_S_Z_BTN = 11;
    private final static int BRAVEGAME_S_Z_ENTRYHISTNUM = 12;
    private final static int BRAVEGAME_S_Z_FEVER = 13;

    /**
     * Tag put on the past-tournament button and read back in onClickBraveGame to choose its
     * action.
     */
    private final static int BRAVEGAME_BTN_OLD = 0;
    /**
     * Mode that was active before the latest changeSceneMode; backSceneMode re-enters it through
     * goToSceneMode.
     */
    private int oldSceneMode;
    /**
     * Guard that makes initBraveGameModeParam build the shared sprites only once per scene
     * instance.
     */
    private boolean isBraveGameModeInit;
    private int selBraveGameIdx;
    private BraveGameKey listBgk; // 대회 목록에서의 BraveGameKey
    private BraveGameKey mainBgk; // 대회 메인에서의 BraveGameKey
    private BraveGameKey bgttleListBgk; // 대회 배틀 대상 목록에서의 BraveGameKey
    /**
     * Key of the tournament with an unclaimed reward, set by initReward. rewardNpcRequestReward
     * claims it, and rewardNpcEndToRanking later opens its ranking.
     */
    private BraveGameKey rewardBgk;
    /**
     * Key shown in the past-tournament detail mode, stored so that the no-argument
     * goToHistBraveGameList can re-enter that mode.
     */
    private BraveGameKey histBgListBgk;

    /**
     * True while list mode waits for an open NPC talk to close before trying the list tutorial.
     * While it is set, isBtnEnable refuses input in list mode.
     */
    private boolean isNpcPopUpWait;

    /**
     * Entry judgement from the last entry tap. It is kept in a field because
     * braveGameDetailTouchEndError runs later as a callback and reads it there.
     */
    private int localBgCondResult;
    private CommonTitleSprite titleSprite;
    private CCSpriteEx bgSprite;
    private CommonBgSprite btmBlackBgSprite;
    private BraveGameDetailSprite braveGameDetailSprite;
    private CCMenu braveGameMenu;
    private CCMenuItemImageEx oldBGBtn;
    private BraveGameUseBattlepSprite bgUseBattlepSprite;
    private BattlePlayerStatusSprite battlePlayerStatusSprite;
    private BraveGameMyScoreSprite myScoreSprite;
    private BraveGameFeverSprite bgFeverSprite;

    /**
     * Key that the last reward request was sent with. receiver uses this key, not rewardBgk, to
     * mark the reward as received.
     */
    private BraveGameKey sendRewardBgk;
    /**
     * True from a successful postRequest until the reward response arrives; rewardNpcTouchRestart
     * does nothing while it is set.
     */
    private boolean isSendReward;
    /**
     * Set by receiver when the reward answer carries nothing; rewardNpcSuccessProcess uses it to
     * choose the NPC line.
     */
    private boolean isRewardRecvNone;

    /**
     * Mode that was active when the history list arrived; backFromHistList returns to it. Before
     * any history visit it is list mode.
     */
    private int backHistListMode;
    /**
     * History entries from the last history response. Both history scroll lists build their rows
     * from it, and name lookups search it.
     */
    private ArrayList<BraveGameHist> braveGameHistList;
    private CCSpriteEx histBgSprite;
    private CommonLineTitleAndBgSprite bgHistLineTitleBgSprite;
    private GameScrollListSprite bgHistScrollSprite;
    /**
     * Tournament id whose rounds are listed in HIST_NO_LIST mode; goToHistNoList sets it before
     * switching mode.
     */
    private int rankBraveGameId;
    /**
     * Filter passed to BraveGameHist.getBraveGameList when round lists are built; a tap on a
     * history row clears it.
     */
    private boolean isEntryOnly;
    private GameScrollListSprite bgHistNoScrollSprite;

    /**
     * Set by the constructor when the previous scene was the battle scene. onEnter then skips the
     * tournament data request, and goToStartBraveGameMode reopens the battle list for comeBackBgk.
     */
    private boolean isComeBackBattle;
    private BraveGameKey comeBackBgk;
    private BraveGameBattleResult comeBackBGBattleResult;

    /**
     * 씬
     */
    public static CCScene scene(){
        // Wraps a new instance in a scene under MYSCENE_TAG. A GameTopTouchLayer is added at
        // Integer.MAX_VALUE, so no other child of the scene can be given a higher z order.
        CCScene scene = CCScene.node();
        CCLayer layer = new BraveGameScene();
        scene.addChild(layer, BRAVEGAME_S_Z_BG, MYSCENE_TAG);

        CCLayer tLayer = GameTopTouchLayer.node();
        scene.addChild(tLayer, Integer.MAX_VALUE, Integer.MAX_VALUE);

        return scene;
    }

    /**
     * 생성자
     */
    private BraveGameScene() {
        /** 상태 초기화 */
        GameManager gm = GameManager.getInstance();

        // Every sprite starts null and every key invalid; the init methods build the sprites
        // lazily once user data and resources are ready.
        oldSceneMode = BRAVEGAME_MODE_USERDATA_WAIT;
        isBraveGameModeInit = false;

        selBraveGameIdx = 0;
        listBgk = BraveGameKey.BGKeyMakeInvalid();
        mainBgk = BraveGameKey.BGKeyMakeInvalid();
        bgttleListBgk = BraveGameKey.BGKeyMakeInvalid();
        rewardBgk = BraveGameKey.BGKeyMakeInvalid();
        histBgListBgk = BraveGameKey.BGKeyMakeInvalid();

        isNpcPopUpWait = false;

        localBgCondResult = BraveGameInfo.BRAVEGAME_ENTRY_JUDGE_ERROR;
        titleSprite = null;
        bgSprite = null;
        btmBlackBgSprite = null;
        braveGameDetailSprite = null;
        braveGameMenu = null;
        oldBGBtn = null;
        bgUseBattlepSprite = null;
        battlePlayerStatusSprite = null;
        myScoreSprite = null;
        bgFeverSprite = null;

        sendRewardBgk = BraveGameKey.BGKeyMakeInvalid();
        isSendReward = false;
        isRewardRecvNone = false;

        backHistListMode = BRAVEGAME_MODE_BRAVEGAME_LIST;
        braveGameHistList = new ArrayList<BraveGameHist>();
        histBgSprite = null;
        bgHistLineTitleBgSprite = null;
        bgHistScrollSprite = null;
        rankBraveGameId = 0;
        isEntryOnly = false;
        bgHistNoScrollSprite = null;

        isComeBackBattle = false;
        comeBackBgk = BraveGameKey.BGKeyMakeInvalid();
        comeBackBGBattleResult = null;

        // 배틀 씬에서 돌아온 경우
        if(gm.getOldScene() == GameConst.SCENE_BATTLE) {
            // Coming back from a battle: the id and number of the battle's tournament become
            // comeBackBgk. goToStartBraveGameMode checks it with checkEnableBraveGameKey before
            // reopening that battle list.
            isComeBackBattle = true;

            comeBackBgk = BraveGameKey.BGKeyMake(gm.getEntryBattleData().getBgBattleResult().getBraveGameId(), gm.getEntryBattleData().getBgBattleResult().getBraveGameNo());

            // The battle result is copied into a scene-owned object; initBattleList hands it to
            // the opponent popup once and then releases it.
            setComeBackBGBattleResult(gm.getEntryBattleData().getBgBattleResult());
        }
    }

    /**
     * 초기화
     */
    public void initBraveGameModeParam() {
        // goToStartBraveGameMode calls this each time it runs, and the flag turns every call after
        // the first into a no-op.
        if(!isBraveGameModeInit) {
            isBraveGameModeInit = true;

            /** 기본 초기화 */
            titleSprite = GameManager.getInstance().getTopBgTitleSprite("대회 목록");
            addChild(titleSprite, BRAVEGAME_S_Z_TITLE);

            // Uses the tournament background texture when the resource manager can supply it and
            // falls back to the common background sprite otherwise.
            CCTexture2D bgTexture = ResourceManager.getUiResourceTexture("ips_t_bg_01.png");
            if(bgTexture != null) {
                bgSprite = CCSpriteEx.sprite(bgTexture, true);
            }
            else {
                bgSprite = GameManager.getInstance().createCommonBgSprite(true);
            }

            bgSprite.setPosition(GameConst.CGPointCenter, true);
            addChild(bgSprite, BRAVEGAME_S_Z_BG);

            // Black strip scaled to 320 by 14 and centred at (160, 7), which with those sizes
            // covers x 0–320 and y 0–14. It is drawn one z step above the background.
            btmBlackBgSprite = CommonBgSprite.nodeWithBlack(true);
            btmBlackBgSprite.changeScale(320f, 14f);
            btmBlackBgSprite.setNoOpacity();
            btmBlackBgSprite.setPosition(160f, 7f, true);
            addChild(btmBlackBgSprite, BRAVEGAME_S_Z_BG_BTM);

            // onEnter hid the header; it becomes visible here, once the scene has something to
            // show.
            showHeader(true);
            showHeaderMainBtn(true);

            /** 대회 상세 설정 */
            if(braveGameDetailSprite == null) {
                // Built with an invalid id, an invalid number, an invalid view and an empty list,
                // then hidden. Each mode's init calls refresh later with its real key, view and
                // list.
                braveGameDetailSprite = BraveGameDetailSprite.nodeWithBraveGame(BraveGameInfo.BRAVEGAMEID_INVALID, BraveGameInfo.BRAVEGAMENO_INVALID, BraveGameDetailSprite.BGD_VIEW_INVALID, new ArrayList<BraveGame>(), true);
                addChild(braveGameDetailSprite, BRAVEGAME_S_Z_BGDETAIL);

                braveGameDetailSprite.setVisible(false);
            }

            /** 버튼 설정 */
            if(braveGameMenu == null) {
                // The button calls onClickBraveGame by name; its tag BRAVEGAME_BTN_OLD selects the
                // history request there.
                oldBGBtn = CCMenuItemImageEx.item("ips_t_bt_oldrank_nbtn.png", "ips_t_bt_oldrank_pbtn.png", null, this, "onClickBraveGame", true);
                oldBGBtn.setPosition(45f, 17f, true);
                oldBGBtn.setTag(BRAVEGAME_BTN_OLD);

                braveGameMenu = CCMenu.menu(oldBGBtn);
                addCCMenu(braveGameMenu, "braveGameMenu", BRAVEGAME_S_Z_BTN);
                // The menu stays hidden until list or main mode shows it.
                braveGameMenu.setVisible(false);
            }
        }
    }

    /**
     * 대회 목록 초기화
     */
    public void initBraveGameListSprite() {
    }

    /**
     * 대회 메인 초기화
     */
    public void initBraveGameMainSprite() {
        /** 사용 배틀포인트 설정 */
        int usebp = BraveGameInfo.getBraveGameUseBattlepFromUserData(mainBgk);

        // Each status sprite is built on the first entry to main mode and only refreshed on later
        // entries, so mainBgk must already be set; goToBraveGameMain sets it before it changes
        // mode.
        if(bgUseBattlepSprite == null) {
            bgUseBattlepSprite = BraveGameUseBattlepSprite.nodeWithUseBattlep(usebp, true);
            // With the default centre anchor, an x of half the width puts the sprite's left edge
            // at x 0.
            bgUseBattlepSprite.setPosition(0 + (bgUseBattlepSprite.getWidth() / 2f), 428f, true);
            addChild(bgUseBattlepSprite, BRAVEGAME_S_Z_USEBATTLEP);
        }
        else {
            bgUseBattlepSprite.refresh(usebp);
        }

        if(battlePlayerStatusSprite == null) {
            battlePlayerStatusSprite = BattlePlayerStatusSprite.nodeWithStatusLabel(false, true);
            battlePlayerStatusSprite.setPosition(160f, 421f, true);
            addChild(battlePlayerStatusSprite, BRAVEGAME_S_Z_STATUS);
        }

        if(myScoreSprite == null) {
            myScoreSprite = BraveGameMyScoreSprite.nodeWithUserData(mainBgk, true);
            myScoreSprite.setPosition(160f, 380f, true);
            addChild(myScoreSprite, BRAVEGAME_S_Z_MYSCORE);
        }
        else {
            myScoreSprite.refreshUserData(mainBgk);
        }

        // The fever sprite is created hidden; initBraveGameMain shows it and starts the animation
        // only when fever is active for mainBgk.
        if(bgFeverSprite == null){
            bgFeverSprite = BraveGameFeverSprite.nodeWithFever(true);
            bgFeverSprite.setPosition(160f,342f,true);
            addChild(bgFeverSprite,BRAVEGAME_S_Z_FEVER);
            bgFeverSprite.setVisible(false);
        }
    }

    /**
     * 대회 과거 배경 화면 초기화
     */
    public void initBraveGameHistBgSprite() {
        // The history background is built once and added at the background z. setBraveGameBgView
        // chooses between it and bgSprite, and removeBraveGameHistBgSprite drops it when history
        // browsing ends.
        if(histBgSprite == null) {
            GameManager gm = GameManager.getInstance();
            histBgSprite = gm.createCommonBg5Sprite();

            addChild(histBgSprite, BRAVEGAME_S_Z_BG);
        }
    }

    /**
     * 대회 과거 배경 화면 종료
     */
    public void removeBraveGameHistBgSprite() {
        // The field is reset to null so a later history visit builds a new background through
        // initBraveGameHistBgSprite.
        if(histBgSprite != null) {
            removeChild(histBgSprite, true);
            histBgSprite = null;
        }
    }

    /**
     * 대회 과거 라인 및 타이틀 스프라이트 초기화
     */
    public void initBraveGameHistLineTitleSprite() {
        if(bgHistLineTitleBgSprite == null) {
            // One line-and-title sprite is shared by both history lists; their end steps hide it
            // rather than remove it.
            bgHistLineTitleBgSprite = CommonLineTitleAndBgSprite.nodeWithParam("대회 목록", 418f, CGPoint.ccp(160f, 0f), true);

            addChild(bgHistLineTitleBgSprite, BRAVEGAME_S_Z_TITLE_LINE);
        }
    }

    /**
     * 대회 과거 목록 초기화
     */
    public void initBraveGameHistListSprite() {
        // The first call builds the scroll list from braveGameHistList, clips it to 480 by 419 and
        // adds a scroll bar. Later calls only rebuild the rows. Either way the list is left
        // hidden, and initHistList shows it.
        if(bgHistScrollSprite == null) {
            CGPoint initPos = CGPoint.ccp(160f, 208f);
            float scrollAreaH = 416f;
            float clipingAreaH = 419f;

            bgHistScrollSprite = GameScrollListSprite.nodeWithParam(createBGHistSpriteList(), true, initPos, 480f, scrollAreaH, 4f, true);
            addChild(bgHistScrollSprite, BRAVEGAME_S_Z_BGHLIST);

            bgHistScrollSprite.setVisible(false);
            bgHistScrollSprite.useCliping(480f, clipingAreaH);
            bgHistScrollSprite.addScrollBar();
        }
        else {
            bgHistScrollSprite.resetListSprite(createBGHistSpriteList());
            bgHistScrollSprite.setVisible(false);
        }
    }

    /**
     * 대회 과거 회차 목록 초기화
     */
    public void initBraveGameHistNoListSprite() {
        // Same layout as the history list, but the rows are the rounds of rankBraveGameId filtered
        // by isEntryOnly, so rankBraveGameId must be set first; goToHistNoList does this.
        if(bgHistNoScrollSprite == null) {
            CGPoint initPos = CGPoint.ccp(160f, 208f);
            float scrollAreaH = 416f;
            float clipingAreaH = 419f;

            bgHistNoScrollSprite = GameScrollListSprite.nodeWithParam(createBGHistNoSpriteList(), true, initPos, 480f, scrollAreaH, 4f, true);
            addChild(bgHistNoScrollSprite, BRAVEGAME_S_Z_BGHNOLIST);

            bgHistNoScrollSprite.setVisible(false);
            bgHistNoScrollSprite.useCliping(480f, clipingAreaH);
            bgHistNoScrollSprite.addScrollBar();
        }
        else {
            bgHistNoScrollSprite.resetListSprite(createBGHistNoSpriteList());
            bgHistNoScrollSprite.setVisible(false);
        }
    }

    /**
     * 대회 배경 화면 설정
     */
    public void setBraveGameBgView(boolean _isBraveGameBg) {
        // true shows bgSprite and hides any history background. false shows the history background
        // and hides bgSprite, but only if a history background exists. Without one, bgSprite stays
        // visible, so one of the two backgrounds is visible after either branch.
        if(_isBraveGameBg) {
            bgSprite.setVisible(true);

            if(histBgSprite != null) {
                histBgSprite.setVisible(false);
            }
        }
        else {
            if(histBgSprite != null) {
                histBgSprite.setVisible(true);
                bgSprite.setVisible(false);
            }
            else {
                bgSprite.setVisible(true);
            }
        }
    }

    @Override
    public void onEnter() {
        // The header is hidden until initBraveGameModeParam shows it. The tournament data request
        // is skipped when one is already pending and when the scene is returning from a battle.
        createHeaderMenuToMain();
        showHeader(false);

        UserData userData = UserData.getInstance();

        if(!userData.isMyBraveGameDataReqWait() && !isComeBackBattle) {
            userData.myBraveGameDataReq();
        }

        // While user data is still loading, wait mode polls in updateProcess and calls
        // goToResOrBraveGameMode when the data is ready; otherwise that step runs at once.
        if(userData.checkLoadingUserDatas()) {
            changeSceneMode(BRAVEGAME_MODE_USERDATA_WAIT);
        }
        else {
            goToResOrBraveGameMode();
        }

        super.onEnter();
    }

    @Override
    public void onEnterTransitionDidFinish() {
        super.onEnterTransitionDidFinish();
    }

    @Override
    public void onExit() {
        super.onExit();
    }

    @Override
    public void endSceneProcess(int _nextScene) {
        // Hides the detail sprite's reward web view when the scene ends.
        if (braveGameDetailSprite != null) {
            braveGameDetailSprite.setRewardWebViewVisible(false);
        }
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent _event) {
        // Returns true whenever buttons are enabled, even in modes that ignore the touch, and
        // false when input is blocked. List, main and past-tournament modes share the detail
        // sprite; each history mode forwards to its own scroll list.
        boolean isDone = false;

        if(!isBtnEnable()) {
        }
        else {
            CGPoint glLocation = SNGUtil.getGLLocation(_event);

            switch (sceneMode) {
                case BRAVEGAME_MODE_USERDATA_WAIT : {
                }
                break;
                case BRAVEGAME_MODE_RES_LOAD : {
                }
                break;
                case BRAVEGAME_MODE_ENTRANCE : {
                }
                break;
                case BRAVEGAME_MODE_BRAVEGAME_LIST : {
                    if(braveGameDetailSprite != null) {
                        braveGameDetailSprite.touchBegan(glLocation);
                    }
                }
                break;
                case BRAVEGAME_MODE_BRAVEGAME_MAIN : {
                    if(braveGameDetailSprite != null) {
                        braveGameDetailSprite.touchBegan(glLocation);
                    }
                }
                break;
                case BRAVEGAME_MODE_BATTLE_LIST : {
                }
                break;
                case BRAVEGAME_MODE_REWARD : {
                }
                break;
                case BRAVEGAME_MODE_HIST_LIST : {
                    if(bgHistScrollSprite != null) {
                        bgHistScrollSprite.touchBegan(glLocation);
                    }
                }
                break;
                case BRAVEGAME_MODE_HIST_NO_LIST : {
                    if(bgHistNoScrollSprite != null) {
                        bgHistNoScrollSprite.touchBegan(glLocation);
                    }
                }
                break;
                case BRAVEGAME_MODE_HIST_BRAVEGAME_LIST : {
                    if(braveGameDetailSprite != null) {
                        braveGameDetailSprite.touchBegan(glLocation);
                    }
                }
                break;
            }

            isDone = true;
        }

        return isDone;
    }

    @Override
    public boolean ccTouchesMoved(MotionEvent _event) {
        boolean isDone = false;

        if(!isBtnEnable()) {
        }
        else {
            CGPoint glLocation = SNGUtil.getGLLocation(_event);

            switch (sceneMode) {
                case BRAVEGAME_MODE_USERDATA_WAIT : {
                }
                break;
                case BRAVEGAME_MODE_RES_LOAD : {
                }
                break;
                case BRAVEGAME_MODE_ENTRANCE : {
                }
                break;
                case BRAVEGAME_MODE_BRAVEGAME_LIST : {
                    if(braveGameDetailSprite != null) {
                        braveGameDetailSprite.touchMoved(glLocation);
                    }
                }
                break;
                case BRAVEGAME_MODE_BRAVEGAME_MAIN : {
                    if(braveGameDetailSprite != null) {
                        braveGameDetailSprite.touchMoved(glLocation);
                    }
                }
                break;
                case BRAVEGAME_MODE_BATTLE_LIST : {
                }
                break;
                case BRAVEGAME_MODE_REWARD : {
                }
                break;
                case BRAVEGAME_MODE_HIST_LIST : {
                    if(bgHistScrollSprite != null) {
                        bgHistScrollSprite.touchMoved(glLocation);
                    }
                }
                break;
                case BRAVEGAME_MODE_HIST_NO_LIST : {
                    if(bgHistNoScrollSprite != null) {
                        bgHistNoScrollSprite.touchMoved(glLocation);
                    }
                }
                break;
                case BRAVEGAME_MODE_HIST_BRAVEGAME_LIST : {
                    if(braveGameDetailSprite != null) {
                        braveGameDetailSprite.touchMoved(glLocation);
                    }
                }
                break;
            }

            isDone = true;
        }

        return isDone;
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent _event) {
        boolean isDone = false;

        if(!isBtnEnable()) {
        }
        else {
            CGPoint glLocation = SNGUtil.getGLLocation(_event);

            switch (sceneMode) {
                case BRAVEGAME_MODE_USERDATA_WAIT : {
                }
                break;
                case BRAVEGAME_MODE_RES_LOAD : {
                }
                break;
                case BRAVEGAME_MODE_ENTRANCE : {
                }
                break;
                case BRAVEGAME_MODE_BRAVEGAME_LIST : {
                   braveGameDetailTouchEnd(glLocation);
                }
                break;
                case BRAVEGAME_MODE_BRAVEGAME_MAIN : {
                    braveGameDetailTouchEnd(glLocation);
                }
                break;
                case BRAVEGAME_MODE_BATTLE_LIST : {
                }
                break;
                case BRAVEGAME_MODE_REWARD : {
                }
                break;
                case BRAVEGAME_MODE_HIST_LIST : {
                    if(bgHistScrollSprite != null) {
                        // The cast holds because createBGHistSpriteList fills this list only with
                        // BraveGameHistSprite rows.
                        BraveGameHistSprite bghs = (BraveGameHistSprite) bgHistScrollSprite.touchEnded(glLocation);

                        if(bghs != null) {
                            GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
                            // A tap on a history row always lists all rounds of that tournament,
                            // not only the ones entered.
                            isEntryOnly = false;

                            goToHistNoList(bghs.getBraveGameId());
                        }
                    }
                }
                break;
                case BRAVEGAME_MODE_HIST_NO_LIST : {
                    if(bgHistNoScrollSprite != null) {
                        BraveGameHistNoSprite bghns = (BraveGameHistNoSprite) bgHistNoScrollSprite.touchEnded(glLocation);

                        if(bghns != null) {
                            GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);

                            // The touch point is converted into the scroll sprite's coordinates
                            // before the row tests it. A hit on the detail button opens that
                            // round's past-tournament list; a tap anywhere else on the row opens
                            // the round's ranking popup.
                            if(bghns.touchDetailBtn(bgHistNoScrollSprite.convertToMyLocation(glLocation))) {
                                goToHistBraveGameList(bghns.braveGameId(), bghns.braveGameNo());
                            }
                            else {
                                // The popup title joins the round number with the tournament name
                                // looked up in braveGameHistList.
                                GameManager.getInstance().popBraveGameRanking(BraveGameKey.BGKeyMake(bghns.braveGameId(), bghns.braveGameNo()), BraveGameInfo.getBraveGameNameAndNo(bghns.braveGameNo(), getBGHistBraveGameName(bghns.braveGameId())), bghns.getBraveGameOpenDateStr(), bghns.isBraveGameEntry());
                            }
                        }
                    }
                }
                break;
                case BRAVEGAME_MODE_HIST_BRAVEGAME_LIST : {
                    braveGameDetailTouchEnd(glLocation);
                }
                break;
            }

            isDone = true;
        }

        return isDone;
    }

    /**
     * Asks the detail sprite what was tapped and acts on the key that sprite currently shows. An
     * entry tap judges the entry conditions against the user's data for that key, and other taps
     * open the battle list, the list mode, or ranking, deck and reward popups.
     */
    public void braveGameDetailTouchEnd(CGPoint _glLocation) {
        if(braveGameDetailSprite != null) {
            int touchResult = braveGameDetailSprite.touchEnded(_glLocation);
            BraveGameKey touchBgk = braveGameDetailSprite.getBgk();
            UserData userData = UserData.getInstance();

            if(touchResult == BraveGameDetailSprite.BGD_TOUCH_ENTRY) {
                // braveGameCondErrorHandle receives this scene and the error callback name. When
                // it returns true, the deck-building popup opens and calls
                // braveGameEntryEndProcess afterwards. An ENDED judgement instead marks the
                // tournament in user data as closed and counting.
                localBgCondResult = BraveGameInfo.checkBraveGameEntryCondJudge(userData.getMyBraveGameData().getBraveGame(touchBgk));

                if(BraveGameInfo.braveGameCondErrorHandle(localBgCondResult, this, "braveGameDetailTouchEndError")) {
                    GameManager.getInstance().popLayerNoSamePop(BraveGameDeckMakePopUp.nodeWithBraveGameParam(touchBgk.getBraveGameId(), touchBgk.getBraveGameNo(), this, "braveGameEntryEndProcess"), null, null);
                }
                else if(localBgCondResult == BraveGameInfo.BRAVEGAME_ENTRY_JUDGE_ENDED) {
                    userData.updateBraveGameCloseToCounting(touchBgk.getBraveGameId(), touchBgk.getBraveGameNo());
                }
            }
            else if(touchResult == BraveGameDetailSprite.BGD_TOUCH_BATTLE) {
                // A battle tap switches to battle-list mode, and a detail tap re-enters list mode
                // focused on the tapped key.
                goToBattleList(touchBgk.getBraveGameId(), touchBgk.getBraveGameNo());
            }
            else if(touchResult == BraveGameDetailSprite.BGD_TOUCH_DETAIL) {
                goToBraveGameList(touchBgk.getBraveGameId(), touchBgk.getBraveGameNo());
            }
            else if(touchResult == BraveGameDetailSprite.BGD_TOUCH_RANKING) {
                // Ranking and reward taps need the full BraveGame and do nothing when the detail
                // sprite holds none.
                BraveGame touchBg = braveGameDetailSprite.getBraveGame();

                if(touchBg != null) {
                    GameManager.getInstance().popBraveGameRanking(touchBg.getBgk(), touchBg.getBraveGameNameAndNo(), touchBg.getBraveGameOpenDateStr(), touchBg.isBraveGameEntry());
                }
            }
            else if(touchResult == BraveGameDetailSprite.BGD_TOUCH_DECK) {
                GameManager.getInstance().popBraveGameDeckLook(touchBgk);
            }
            else if(touchResult == BraveGameDetailSprite.BGD_TOUCH_REWARD) {
                BraveGame touchBg = braveGameDetailSprite.getBraveGame();

                if(touchBg != null) {
                    GameManager.getInstance().popMsgDialogOk("획득 대회 보상 확인", touchBg.getBraveGameRewardDialogMsg(), null, null);
                }
            }
        }
    }

    /**
     * Runs after an entry error has been handled. OTHER and ALLREADY judgements lead back to the
     * main menu, and any other judgement leaves the screen as it is.
     */
    public void braveGameDetailTouchEndError() {
        if(localBgCondResult == BraveGameInfo.BRAVEGAME_ENTRY_JUDGE_OTHER
           || localBgCondResult == BraveGameInfo.BRAVEGAME_ENTRY_JUDGE_ALLREADY) {
            GameManager.getInstance().goToMainMenuScene();
        }
    }

    @Override
    public boolean isBtnEnable() {
        // Adds one rule to the base check. Example: base true in list mode while isNpcPopUpWait is
        // set gives false; base true in main mode gives true; base false always gives false.
        boolean isEnable = false;

        if(super.isBtnEnable()) {
            if(sceneMode == BRAVEGAME_MODE_BRAVEGAME_LIST) {
                if(!isNpcPopUpWait) {
                    isEnable = true;
                }
            }
            else {
                isEnable = true;
            }
        }

        return isEnable;
    }

    /**
     * 버튼 클릭 함수
     */
    public void onClickBraveGame(Object _sender) {
        // The inherited isBtnDone flag is raised only while the click is handled and is lowered
        // again before the method returns.
        if (isBtnEnable()) {
            isBtnDone = true;

            CCMenuItemImageEx item = (CCMenuItemImageEx) _sender;
            switch (item.getTag()) {
                case BRAVEGAME_BTN_OLD: {
                    GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);

                    // Posts the history request; the answer arrives later in receiver under
                    // MSGID_REQ_BRAVEGAME_HISTLIST.
                    requestBraveGameHistList();
                }
                break;
            }

            isBtnDone = false;
        }
    }

    @Override
    public void changeSceneMode(int _nextMode) {
        // Does nothing when the mode is unchanged, so asking for the current mode does not rerun
        // its init. Otherwise the old mode's end step runs, then the mode fields change, then the
        // new mode's init runs. Example: going from list to main calls endBraveGameList and then
        // initBraveGameMain.
        if(sceneMode != _nextMode) {
            int oldmode = sceneMode;

            switch (sceneMode) {
                case BRAVEGAME_MODE_USERDATA_WAIT: {
                    endUserDataWait();
                }
                break;
                case BRAVEGAME_MODE_RES_LOAD: {
                    endResLoad();
                }
                break;
                case BRAVEGAME_MODE_ENTRANCE: {
                    endEntrance();
                }
                break;
                case BRAVEGAME_MODE_BRAVEGAME_LIST: {
                    endBraveGameList();
                }
                break;
                case BRAVEGAME_MODE_BRAVEGAME_MAIN: {
                    endBraveGameMain();
                }
                break;
                case BRAVEGAME_MODE_BATTLE_LIST: {
                    endBattleList();
                }
                break;
                case BRAVEGAME_MODE_REWARD: {
                    endReward();
                }
                break;
                case BRAVEGAME_MODE_HIST_LIST: {
                    endHistList();
                }
                break;
                case BRAVEGAME_MODE_HIST_NO_LIST: {
                    endHistNoList();
                }
                break;
                case BRAVEGAME_MODE_HIST_BRAVEGAME_LIST: {
                    endHistBraveGameList();
                }
                break;
            }

            // The mode fields change between the two switches, so end steps still see the old
            // sceneMode and init steps see the new one.
            oldSceneMode = sceneMode;
            sceneMode = _nextMode;
            SNGUtil.logD(String.format("changeSceneMode === mode = %d --------> %d === EXE ", oldmode, _nextMode));

            switch (sceneMode) {
                case BRAVEGAME_MODE_USERDATA_WAIT: {
                    initUserDataWait();
                }
                break;
                case BRAVEGAME_MODE_RES_LOAD: {
                    initResLoad();
                }
                break;
                case BRAVEGAME_MODE_ENTRANCE: {
                    initEntrance();
                }
                break;
                case BRAVEGAME_MODE_BRAVEGAME_LIST: {
                    initBraveGameList();
                }
                break;
                case BRAVEGAME_MODE_BRAVEGAME_MAIN: {
                    initBraveGameMain();
                }
                break;
                case BRAVEGAME_MODE_BATTLE_LIST: {
                    initBattleList();
                }
                break;
                case BRAVEGAME_MODE_REWARD: {
                    initReward();
                }
                break;
                case BRAVEGAME_MODE_HIST_LIST: {
                    initHistList();
                }
                break;
                case BRAVEGAME_MODE_HIST_NO_LIST: {
                    initHistNoList();
                }
                break;
                case BRAVEGAME_MODE_HIST_BRAVEGAME_LIST: {
                    initHistBraveGameList();
                }
                break;
            }

            // Time stamp of the mode's start; the user-data wait passes it to
            // GameManager.updateUserDataWait.
            modeInitTime = System.currentTimeMillis();
        }
    }

    @Override
    public void updateProcess(float _dt) {
        // Per-frame step for the current mode. In wait mode, updateUserDataWait receives the start
        // time and the callback name goToResOrBraveGameMode.
        switch (sceneMode) {
            case BRAVEGAME_MODE_USERDATA_WAIT: {
                GameManager.getInstance().updateUserDataWait(modeInitTime, this, "goToResOrBraveGameMode");
            }
            break;
            case BRAVEGAME_MODE_RES_LOAD: {
            }
            break;
            case BRAVEGAME_MODE_ENTRANCE: {
                updateEntrance();
            }
            break;
            case BRAVEGAME_MODE_BRAVEGAME_LIST: {
                updateBraveGameList();
            }
            break;
            case BRAVEGAME_MODE_BRAVEGAME_MAIN: {
                updateBraveGameMain();
            }
            break;
            case BRAVEGAME_MODE_BATTLE_LIST: {
            }
            break;
            case BRAVEGAME_MODE_REWARD: {
                updateReward();
            }
            break;
            case BRAVEGAME_MODE_HIST_LIST: {
                updateHistList();
            }
            break;
            case BRAVEGAME_MODE_HIST_NO_LIST: {
                updateHistNoList();
            }
            break;
            case BRAVEGAME_MODE_HIST_BRAVEGAME_LIST: {
                updateHistBraveGameList();
            }
            break;
        }
    }

    /**
     * The pop and push calls pair up: the connecting indicator opened here is closed by
     * endUserDataWait when the mode changes.
     */
    private void initUserDataWait() {
        GameManager.getInstance().popConnecting();
    }

    private void endUserDataWait() {
        GameManager.getInstance().pushConnecting();
    }

    /**
     * The download indicator opened here is closed by endResLoad when resLoadFinish moves to a
     * start mode.
     */
    private void initResLoad() {
        GameManager.getInstance().popResDownload();
    }

    private void endResLoad() {
        GameManager.getInstance().pushResDownload();
    }

    /**
     * When checkCondClTutorialFlgAndOpenNpc returns false, an NPC line is shown whose text depends
     * on whether any tournament is open. Both the tutorial call and the NPC talk are given
     * goToBraveGameList as their callback, so entrance always ends in list mode.
     */
    public void initEntrance() {
        showHeaderMainBtn(true);
        setBraveGameBgView(true);

        if(!TutorialInfo.checkCondClTutorialFlgAndOpenNpc(TutorialInfo.CL_TUTORIAL_FLG_BRAVEGAME_ENTRANCE, this, "goToBraveGameList")) {
            UserData userData = UserData.getInstance();
            String msg = null;

            if(userData.getMyBraveGameData().checkOpenBraveGame()) {
                msg = "49^2^1^1^1^대회 개최 중이야!\n그럼 어서 참가해 볼까?!";
            }
            else {
                msg = "49^2^1^1^1^지금은 개최 중인 대회가 없는 것 같아.\n대회 일정을 확인해서 참가해 보자!";
            }

            GameManager.getInstance().popNpcTalkNoBtn(msg, this, "goToBraveGameList");
        }
    }

    public void endEntrance() {
    }

    public void updateEntrance() {
    }

    /**
     * A user without an entry gets the main-menu header button; a user with an entry gets a back
     * button that calls goToBraveGameMain.
     */
    private void initBraveGameList() {
        UserData userData = UserData.getInstance();

        if(!userData.getMyBraveGameData().checkBraveGameEntry()) {
            showHeaderMainBtn(true);
        }
        else {
            showHeaderMainBtn(false);
            showHeaderBackBtn(this, "goToBraveGameMain");
        }

        initBraveGameListSprite();
        titleSprite.refreshTitleMsg("대회 목록");
        // listBgk picks the focused tournament among the upcoming or open ones. On the first visit
        // it is still the invalid key set in the constructor.
        braveGameDetailSprite.refresh(listBgk.getBraveGameId(), listBgk.getBraveGameNo(), BraveGameDetailSprite.BGD_VIEW_USERDATE_LIST, userData.getMyBraveGameData().getPrepOrOpenBraveGameList());

        setBraveGameBgView(true);

        btmBlackBgSprite.setVisible(true);
        braveGameMenu.setVisible(true);
        braveGameDetailSprite.setVisible(true);
        updateBraveGameListBtn();

        // The flag is cleared before initBraveGameListNpc may set it again.
        isNpcPopUpWait = false;

        // For a user who has not entered: with at least one upcoming or open tournament the list
        // tutorial is tried, and with none a notice dialog is shown.
        if(!userData.getMyBraveGameData().checkBraveGameEntry()) {
            if(userData.getMyBraveGameData().getPrepOrOpenBraveGameCnt() > 0) {
                initBraveGameListNpc();
            }
            else {
                GameManager.getInstance().popMsgDialogOk(null, "현재 개최 예정인\n대회가 없습니다.", null, null);
            }
        }
    }

    /**
     * When an NPC talk is already open, the flag is set so updateBraveGameList retries on every
     * frame. Once no talk is open, the list tutorial check runs once, without a callback.
     */
    public void initBraveGameListNpc() {
        if(GameManager.getInstance().checkOpenNpcTalk()) {
            isNpcPopUpWait = true;
        }
        else {
            isNpcPopUpWait = false;

            TutorialInfo.checkCondClTutorialFlgAndOpenNpc(TutorialInfo.CL_TUTORIAL_FLG_BRAVEGAME_LIST, null, null);
        }
    }

    /**
     * Hides only what list mode showed and drops any pending NPC retry, so a wait from list mode
     * cannot carry over into another mode.
     */
    private void endBraveGameList() {
        btmBlackBgSprite.setVisible(false);
        braveGameMenu.setVisible(false);
        braveGameDetailSprite.setVisible(false);

        isNpcPopUpWait = false;
    }

    private void updateBraveGameList() {
        if(braveGameDetailSprite != null) {
            braveGameDetailSprite.updateProcess();
        }

        if(isNpcPopUpWait) {
            initBraveGameListNpc();
        }
    }

    /**
     * mainBgk must be set before this runs, because initBraveGameMainSprite builds or refreshes
     * the battle-point and score sprites from it.
     */
    private void initBraveGameMain() {
        showHeaderMainBtn(true);
        initBraveGameMainSprite();
        setBraveGameBgView(true);

        btmBlackBgSprite.setVisible(true);
        braveGameMenu.setVisible(true);
        braveGameDetailSprite.setVisible(true);
        bgUseBattlepSprite.setVisible(true);
        battlePlayerStatusSprite.setVisible(true);
        myScoreSprite.setVisible(true);

        UserData userData = UserData.getInstance();

        // The fever animation plays only when fever is active for mainBgk, and the fever popup
        // check receives the same flag.
        boolean isFever = BraveGameInfo.checkBraveGameFeverFromUserData(mainBgk);

        if(isFever){
            bgFeverSprite.setVisible(true);
            bgFeverSprite.playFever();
        }

        userData.checkAndOpenBraveGameFeverPopUp(mainBgk.getBraveGameId(),mainBgk.getBraveGameNo(),isFever,null,null);

        titleSprite.refreshTitleMsg(BraveGameInfo.getBraveGameNameFromUserData(mainBgk));

        // Main view passes the detail sprite every tournament in user data, while list mode passes
        // only the upcoming or open ones.
        ArrayList<BraveGame> bgList = userData.getMyBraveGameData().getBraveGameList();
        braveGameDetailSprite.refresh(mainBgk.getBraveGameId(), mainBgk.getBraveGameNo(), BraveGameDetailSprite.BGD_VIEW_USERDATE_MAIN, bgList);

        updateBraveGameListBtn();
    }

    private void endBraveGameMain() {
        btmBlackBgSprite.setVisible(false);
        braveGameMenu.setVisible(false);
        braveGameDetailSprite.setVisible(false);
        bgUseBattlepSprite.setVisible(false);
        battlePlayerStatusSprite.setVisible(false);
        myScoreSprite.setVisible(false);

        // The fever animation is stopped only if initBraveGameMain showed it.
        if(bgFeverSprite.getVisible()){
            bgFeverSprite.stopFever();
            bgFeverSprite.setVisible(false);
        }
    }

    private void updateBraveGameMain() {
        if(braveGameDetailSprite != null) {
            braveGameDetailSprite.updateProcess();
        }

        if(bgUseBattlepSprite != null) {
            bgUseBattlepSprite.updateProcess();
        }

        if(battlePlayerStatusSprite != null) {
            battlePlayerStatusSprite.updateStatusLabel();
        }

        if(myScoreSprite != null) {
            myScoreSprite.updateProcess();
        }
    }

    public void initBattleList() {
        // Opens the opponent popup for bgttleListBgk and passes any result copied from a finished
        // battle; backFromBattleList is the popup's close callback. When
        // popBraveGameBattlePlayerList returns false, the game goes to the title scene instead.
        if(GameManager.getInstance().popBraveGameBattlePlayerList(bgttleListBgk, comeBackBGBattleResult, this, "backFromBattleList")) {
        }
        else {
            GameManager.getInstance().goToTitleScene();
        }

        // The copied battle result is released whether or not the popup opened, so it reaches the
        // popup at most once.
        releaseComeBackBGBattleResult();
    }

    public void endBattleList() {
    }

    public void initReward() {
        showHeaderMainBtn(true);
        setBraveGameBgView(true);

        GameManager gm = GameManager.getInstance();
        UserData userData = UserData.getInstance();
        // Without an unclaimed reward the scene leaves for the main menu. With one, its key is
        // stored and both reward flags are cleared before any NPC talk starts.
        BraveGame bg = userData.getMyBraveGameData().getRewardNoRecvBraveGame();

        if(bg == null) {
            gm.goToMainMenuScene();
        }
        else {
            rewardBgk = BraveGameKey.BGKeyMake(bg.braveGameId(), bg.braveGameNo());

            isSendReward = false;
            isRewardRecvNone = false;

            // If checkAndOpenBraveGameEndPopUp returns true, the end popup it opened calls
            // initRewardNpc when closed; if it returns false, initRewardNpc runs now.
            if(userData.checkAndOpenBraveGameEndPopUp(this, "initRewardNpc") == false) {
                initRewardNpc();
            }
        }
    }

    public void initRewardNpc() {
        GameManager gm = GameManager.getInstance();
        UserData userData = UserData.getInstance();
        BraveGame bg = userData.getMyBraveGameData().getRewardNoRecvBraveGame();

        // While results are still counting, the NPC line offers only a callback back to the main
        // menu. Otherwise the talk gets two callbacks, one that claims the reward and one that
        // returns to the main menu.
        if(bg != null && !bg.checkBraveGameEndCounting()) {
            gm.popNpcTalkBGRewardNoAutoClose("49^2^1^1^1^수고했어!\n그럼 어서 결과를 확인해 보자!", this, "rewardNpcRequestReward", "rewardNpcBackMain");
        }
        else {
            gm.popNpcTalkNoBtn("49^2^1^1^1^지금은 결과를 집계 중인 것 같아.\n조금 더 있다가 와 보자!", this, "rewardNpcBackMain");
        }
    }

    public void endReward() {
        // Closes any NPC talk left open by reward mode and clears both reward flags.
        GameManager.getInstance().pushNpcTalk();

        isSendReward = false;
        isRewardRecvNone = false;
    }

    public void updateReward() {
    }

    public void initHistList() {
        // Back goes to backFromHistList. The background, title line and list are built lazily;
        // each call rebuilds the rows from braveGameHistList, and then the history background
        // replaces the tournament background.
        showHeaderMainBtn(false);
        showHeaderBackBtn(this, "backFromHistList");
        initBraveGameHistBgSprite();
        initBraveGameHistLineTitleSprite();
        initBraveGameHistListSprite();

        titleSprite.refreshTitleMsg("대회 순위");
        setBraveGameBgView(false);

        bgHistLineTitleBgSprite.setVisible(true);
        bgHistScrollSprite.setVisible(true);
    }

    public void endHistList() {
        bgHistLineTitleBgSprite.setVisible(false);
        bgHistScrollSprite.setVisible(false);
        // removeList empties the rows; the next initBraveGameHistListSprite fills them again from
        // braveGameHistList.
        bgHistScrollSprite.removeList();
    }

    public void updateHistList() {
        if(bgHistScrollSprite != null) {
            bgHistScrollSprite.updateScrollSpriteVisible();
        }
    }

    public void initHistNoList() {
        showHeaderMainBtn(false);
        // Back goes to the history list, and the title becomes the name of rankBraveGameId found
        // in braveGameHistList.
        showHeaderBackBtn(this, "goToHistList");
        initBraveGameHistBgSprite();
        initBraveGameHistLineTitleSprite();
        initBraveGameHistNoListSprite();

        titleSprite.refreshTitleMsg(getBGHistBraveGameName(rankBraveGameId));
        setBraveGameBgView(false);

        bgHistLineTitleBgSprite.setVisible(true);
        bgHistNoScrollSprite.setVisible(true);
    }

    public void endHistNoList() {
        bgHistLineTitleBgSprite.setVisible(false);
        bgHistNoScrollSprite.setVisible(false);
        // The rows are emptied here; initBraveGameHistNoListSprite rebuilds them for the current
        // rankBraveGameId on the next entry.
        bgHistNoScrollSprite.removeList();
    }

    public void updateHistNoList() {
        if(bgHistNoScrollSprite != null) {
            bgHistNoScrollSprite.updateScrollSpriteVisible();
        }
    }

    public void initHistBraveGameList() {
        // Leaves the header main button as the round-list mode set it, and back goes to the rounds
        // list. The detail sprite receives the rounds of the chosen tournament filtered by
        // isEntryOnly, focused on histBgListBgk.
        showHeaderBackBtn(this, "goToHistNoList");
        initBraveGameHistBgSprite();

        titleSprite.refreshTitleMsg("과거 대회 목록");

        ArrayList<BraveGame> tempList = getBraveGameListFromBGHist(histBgListBgk.getBraveGameId(), isEntryOnly);
        braveGameDetailSprite.refresh(histBgListBgk.getBraveGameId(), histBgListBgk.getBraveGameNo(), 2, tempList);

        setBraveGameBgView(false);

        btmBlackBgSprite.setVisible(true);
        braveGameDetailSprite.setVisible(true);
    }

    public void endHistBraveGameList() {
        btmBlackBgSprite.setVisible(false);
        braveGameDetailSprite.setVisible(false);
    }

    public void updateHistBraveGameList() {
        braveGameDetailSprite.updateProcess();
    }

    @Override
    public void receiver(boolean _isSuccess, int _msgid, int _responseCode, JSONObject _recvData, Exception _cause) {
        BraveGame bg = null;
        switch (_msgid) {
            // 대회 보상 요청
            case Protocol.MSGID_REQ_BRAVEGAME_REWARD: {
                // isSendReward is cleared before the result is read, so every failure path below
                // can offer a retry through rewardNpcTouchRestart.
                GameManager.getInstance().pushConnecting();

                isSendReward = false;

                if(HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode)) {
                    UserData userData = UserData.getInstance();
                    bg = userData.getMyBraveGameData().getRewardNoRecvBraveGame();

                    // Absent fields fall back to the error result, rank 0 and a remaining count of
                    // 0.
                    int braveGameRewardResult = _recvData.optInt("braveGameRewardResult", BraveGameInfo.BRAVEGAME_REWARD_RESULT_ERROR);
                    int braveGameRank = _recvData.optInt("braveGameRank", 0);
                    int restBraveGameRewardCnt = _recvData.optInt("braveGameRewardCnt", 0);
                    ArrayList<GameObject> rewardList = GameObject.createRewardListWithRecvData(_recvData);

                    // The remaining reward count is stored for the NONE, RECEVED and OK results,
                    // and left unchanged for any other result.
                    if(braveGameRewardResult == BraveGameInfo.BRAVEGAME_REWARD_RESULT_NONE
                       || braveGameRewardResult == BraveGameInfo.BRAVEGAME_REWARD_RESULT_RECEVED
                       || braveGameRewardResult == BraveGameInfo.BRAVEGAME_REWARD_RESULT_OK) {
                        userData.getMyBraveGameData().updateBraveGameRewardCnt(restBraveGameRewardCnt);
                    }

                    // OK and NONE both distribute rewardList. isRewardRecvNone is false for OK or
                    // when the list has items. Example: NONE with an empty list sets it true; NONE
                    // with two items sets it false.
                    if(braveGameRewardResult == BraveGameInfo.BRAVEGAME_REWARD_RESULT_OK
                       || braveGameRewardResult == BraveGameInfo.BRAVEGAME_REWARD_RESULT_NONE) {
                        //*** 보상 내역을 분배 ***//
                        userData.distributionReward(rewardList);

                        if(braveGameRewardResult == BraveGameInfo.BRAVEGAME_REWARD_RESULT_OK || (rewardList.size() > 0)) {
                            isRewardRecvNone = false;
                        }
                        else {
                            isRewardRecvNone = true;
                        }

                        // sendRewardBgk identifies the tournament because it is the key the
                        // request was sent with.
                        userData.getMyBraveGameData().updateBraveGameRewardGet(sendRewardBgk.getBraveGameId(), sendRewardBgk.getBraveGameNo(), isRewardRecvNone, braveGameRank);
                        userData.updateBraveGameNoticeFromBraveGameData();

                        if(bg != null) {
                            GameManager gm = GameManager.getInstance();
                            // The popup closes the NPC talk through pushNpcTalk as it fades in,
                            // and calls rewardNpcSuccessProcess when it is closed.
                            BraveGameRewardPopUp popUp = BraveGameRewardPopUp.nodeWithBraveGameReward(bg, rewardList);
                            popUp.setFadeInTar(gm, "pushNpcTalk");

                            gm.popLayerNoSamePop(popUp, this, "rewardNpcSuccessProcess");
                        }
                        else {
                            GameManager.getInstance().goToMainMenuScene();
                        }
                    }
                    else if(braveGameRewardResult == BraveGameInfo.BRAVEGAME_REWARD_RESULT_RECEVED) {
                        // An already claimed reward is marked as received with something received,
                        // and closing the dialog returns to list mode.
                        userData.getMyBraveGameData().updateBraveGameRewardGet(sendRewardBgk.getBraveGameId(), sendRewardBgk.getBraveGameNo(), false, braveGameRank);
                        userData.updateBraveGameNoticeFromBraveGameData();

                        GameManager.getInstance().popMsgDialogOk(null, "대회 보상을 이미 받았습니다.", this, "goToBraveGameList");
                    }
                    else {
                        // Any other result shows a failure dialog whose close callback is
                        // rewardNpcTouchRestart.
                        GameManager.getInstance().popMsgDialogOk(null, "대회 보수을 받지 못했습니다.", this, "rewardNpcTouchRestart");
                    }
                }
                else {
                    // A connection error popup; pushPopupNotice later routes reward mode to
                    // rewardNpcTouchRestart.
                    GameManager.getInstance().popConError(_cause);
                }
            }
            break;

            // 과거 대회 목록 요청
            case Protocol.MSGID_REQ_BRAVEGAME_HISTLIST: {
                // The response is dropped while a history mode is showing. Handling it there would
                // overwrite backHistListMode with a history mode.
                GameManager.getInstance().pushConnecting();

                if(sceneMode == BRAVEGAME_MODE_HIST_LIST
                   || sceneMode == BRAVEGAME_MODE_HIST_NO_LIST
                   || sceneMode == BRAVEGAME_MODE_HIST_BRAVEGAME_LIST) {
                }
                else {
                    if(HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode)) {
                        // The requesting mode is remembered so that backFromHistList can return to
                        // it.
                        backHistListMode = sceneMode;

                        goToHistList(BraveGameHist.createListWithRecvData(_recvData));
                    }
                    else {
                        GameManager.getInstance().popConError(_cause);
                    }
                }
            }
            break;
        }
    }

    @Override
    public void popPopupNotice(BasePopUp _popup) {
        // Hides the reward web view of a visible detail sprite when GameManager reports no popup
        // layers at the time of this notice; pushPopupNotice shows it again.
        if(GameManager.getInstance().getPopUpLayerCnt() == 0) {
            if(braveGameDetailSprite != null
               && braveGameDetailSprite.getVisible()) {
                braveGameDetailSprite.setRewardWebViewVisible(false);
            }
        }
    }

    @Override
    public void pushPopupNotice(BasePopUp _popup) {
        GameManager gm = GameManager.getInstance();

        //** 접속해제 에러 **//
        if(gm.popLayerIsConError(_popup)) {
            switch (sceneMode) {
                case BRAVEGAME_MODE_USERDATA_WAIT: {
                    gm.goToMainMenuScene();
                }
                break;
                case BRAVEGAME_MODE_RES_LOAD: {
                    gm.goToMainMenuScene();
                }
                break;
                case BRAVEGAME_MODE_REWARD: {
                    rewardNpcTouchRestart();
                }
                break;
            }
        }

        if(GameManager.getInstance().getPopUpLayerCnt() == 0) {
            if(braveGameDetailSprite != null
               && braveGameDetailSprite.getVisible()) {
                braveGameDetailSprite.setRewardWebViewVisible(true);
                braveGameDetailSprite.refresh();
            }
        }
    }

    public void goToResOrBraveGameMode() {
        // When checkAndLoadStartBraveGameRes returns true, loading mode waits for resLoadFinish.
        // Otherwise the start mode is chosen at once.
        if(ResourceManager.getInstance().checkAndLoadStartBraveGameRes(this, "resLoadFinish")) {
            changeSceneMode(BRAVEGAME_MODE_RES_LOAD);
        }
        else {
            goToStartBraveGameMode();
        }
    }

    public void resLoadFinish() {
        // On a load error, a connection error popup is shown; pushPopupNotice then sends loading
        // mode back to the main menu.
        if(ResourceManager.getInstance().checkLoadError()) {
            ResourceManager.getInstance().loadErrorPopConError();
        }
        else {
            goToStartBraveGameMode();
        }
    }

    private void goToStartBraveGameMode() {
        // Shared sprites must exist before any mode init touches them, so they are built first.
        initBraveGameModeParam();

        UserData userData = UserData.getInstance();

        // An unclaimed reward comes before everything else. Next, a user who has not entered goes
        // to the entrance. An entered user coming back from a battle with a valid key reopens that
        // battle list, and anyone else opens main mode for the entered key.
        if(checkAndGoToReward()) {
        }
        else if(!userData.getMyBraveGameData().checkBraveGameEntry()) {
            goToEntrance();
        }
        else {
            if(isComeBackBattle
               && BraveGameInfo.checkEnableBraveGameKey(comeBackBgk)) {

                goToBattleList(comeBackBgk.getBraveGameId(), comeBackBgk.getBraveGameNo());
            }
            else {
                goToBraveGameMainFromUserData();
            }
        }
    }

    /**
     * Returns true only when it has switched to reward mode.
     */
    public boolean checkAndGoToReward() {
        boolean isGoTo = false;
        UserData userData = UserData.getInstance();
        BraveGame bg = userData.getMyBraveGameData().getRewardNoRecvBraveGame();

        if(bg != null) {
            goToReward();
            isGoTo = true;
        }

        return isGoTo;
    }

    public void goToEntrance() {
        changeSceneMode(BRAVEGAME_MODE_ENTRANCE);
    }

    public void goToBraveGameList() {
        // Re-enters list mode with the last stored listBgk.
        goToBraveGameList(listBgk.getBraveGameId(), listBgk.getBraveGameNo());
    }

    public void goToBraveGameList(int _braveGameId, int _braveGameNo) {
        listBgk = BraveGameKey.BGKeyMake(_braveGameId, _braveGameNo);
        changeSceneMode(BRAVEGAME_MODE_BRAVEGAME_LIST);
    }

    /**
     * Uses the entry key stored in user data rather than mainBgk, so the main view always follows
     * the user's current entry.
     */
    public void goToBraveGameMainFromUserData() {
        UserData userData = UserData.getInstance();
        BraveGameKey bgk = userData.getMyBraveGameData().getEntryBraveGameKey();

        goToBraveGameMain(bgk.getBraveGameId(), bgk.getBraveGameNo());
    }

    public void goToBraveGameMain() {
        // Re-enters main mode with the last stored mainBgk.
        goToBraveGameMain(mainBgk.getBraveGameId(), mainBgk.getBraveGameNo());
    }

    public void goToBraveGameMain(int _braveGameId, int _braveGameNo) {
        mainBgk = BraveGameKey.BGKeyMake(_braveGameId, _braveGameNo);
        changeSceneMode(BRAVEGAME_MODE_BRAVEGAME_MAIN);
    }

    public void goToBattleList() {
        // Re-enters battle-list mode with the last stored bgttleListBgk.
        goToBattleList(bgttleListBgk.getBraveGameId(), bgttleListBgk.getBraveGameNo());
    }

    public void goToBattleList(int _braveGameId, int _braveGameNo) {
        bgttleListBgk = BraveGameKey.BGKeyMake(_braveGameId, _braveGameNo);
        changeSceneMode(BRAVEGAME_MODE_BATTLE_LIST);
    }

    public void backFromBattleList() {
        // When the opponent popup closes, an unclaimed reward takes priority; otherwise main mode
        // opens for the same tournament.
        if(checkAndGoToReward()) {
        }
        else {
            goToBraveGameMain(bgttleListBgk.getBraveGameId(), bgttleListBgk.getBraveGameNo());
        }
    }

    public void goToReward() {
        changeSceneMode(BRAVEGAME_MODE_REWARD);
    }

    public void goToHistList() {
        goToHistList(braveGameHistList);
    }

    public void goToHistList(ArrayList<BraveGameHist> _braveGameHistList) {
        // The no-argument overload passes braveGameHistList itself. The equality check skips clear
        // and addAll in that case, because clearing the list first would leave nothing to copy
        // back and empty it.
        if(!braveGameHistList.equals(_braveGameHistList)) {
            braveGameHistList.clear();
            braveGameHistList.addAll(_braveGameHistList);
        }

        changeSceneMode(BRAVEGAME_MODE_HIST_LIST);
    }

    public void backFromHistList() {
        // Clears the history data and drops the history background before returning to
        // backHistListMode.
        braveGameHistList.clear();
        removeBraveGameHistBgSprite();

        goToSceneMode(backHistListMode);
    }

    public void goToHistNoList() {
        // Re-enters the rounds list for the last stored rankBraveGameId.
        goToHistNoList(rankBraveGameId);
    }

    public void goToHistNoList(int _braveGameId) {
        rankBraveGameId = _braveGameId;
        changeSceneMode(BRAVEGAME_MODE_HIST_NO_LIST);
    }

    public void goToHistBraveGameList() {
        // Re-enters the past-tournament detail mode with the last stored histBgListBgk.
        goToHistBraveGameList(histBgListBgk.getBraveGameId(), histBgListBgk.getBraveGameNo());
    }

    public void goToHistBraveGameList(int _braveGameId, int _braveGameNo) {
        histBgListBgk = BraveGameKey.BGKeyMake(_braveGameId, _braveGameNo);
        changeSceneMode(BRAVEGAME_MODE_HIST_BRAVEGAME_LIST);
    }

    public void backSceneMode() {
        // Returns to the mode that was active before the current one.
        goToSceneMode(oldSceneMode);
    }

    public void goToSceneMode(int _sceneMode) {
        // Re-enters a mode through its no-argument goTo, so stored keys are reused. Wait mode,
        // loading mode and any unknown value go to the main menu, and reward mode does too when
        // nothing is left to claim.
        switch (_sceneMode) {
            case BRAVEGAME_MODE_USERDATA_WAIT: {
                GameManager.getInstance().goToMainMenuScene();
            }
            break;
            case BRAVEGAME_MODE_RES_LOAD: {
                GameManager.getInstance().goToMainMenuScene();
            }
            break;
            case BRAVEGAME_MODE_ENTRANCE: {
                goToEntrance();
            }
            break;
            case BRAVEGAME_MODE_BRAVEGAME_LIST: {
                goToBraveGameList();
            }
            break;
            case BRAVEGAME_MODE_BRAVEGAME_MAIN: {
                goToBraveGameMain();
            }
            break;
            case BRAVEGAME_MODE_BATTLE_LIST: {
                goToBattleList();
            }
            break;
            case BRAVEGAME_MODE_REWARD: {
                if(checkAndGoToReward()) {
                }
                else {
                    GameManager.getInstance().goToMainMenuScene();
                }
            }
            break;
            case BRAVEGAME_MODE_HIST_LIST: {
                goToHistList();
            }
            break;
            case BRAVEGAME_MODE_HIST_NO_LIST: {
                goToHistNoList();
            }
            break;
            case BRAVEGAME_MODE_HIST_BRAVEGAME_LIST: {
                goToHistBraveGameList();
            }
            break;
            default: {
                GameManager.getInstance().goToMainMenuScene();
            }
            break;
        }
    }

    public void updateBraveGameListBtn() {
        // The past-tournament button is shown only while the menu itself is visible.
        if(braveGameMenu != null && braveGameMenu.getVisible()) {
            oldBGBtn.setVisible(true); // 과거 대회 버튼
        }
    }

    public void braveGameEntryEndProcess() {
        // Deck-popup callback. It acts only while still in list mode and only when user data now
        // shows an entry, and then opens main mode for the entered key.
        if(sceneMode == BRAVEGAME_MODE_BRAVEGAME_LIST) {
            UserData userData = UserData.getInstance();

            if(userData.getMyBraveGameData().checkBraveGameEntry()) {
                goToBraveGameMainFromUserData();
            }
        }
    }

    public void rewardNpcBackMain() {
        GameManager.getInstance().goToMainMenuScene();
    }

    public void rewardNpcRequestReward() {
        // NPC callback that claims the reward for the key stored by initReward.
        requestBraveGameReward(rewardBgk);
    }

    public void rewardNpcTouchRestart() {
        // Skipped while a reward request is in flight, so no retry is offered before the answer
        // arrives.
        if(!isSendReward) {
            GameManager.getInstance().popNpcTouchRestart();
        }
    }

    public void rewardNpcSuccessProcess() {
        // The message depends on isRewardRecvNone from the last reward answer, and closing it
        // opens the ranking through rewardNpcEndToRanking.
        String npcMsg = "";

        if(isRewardRecvNone) {
            npcMsg = "49^2^3^1^1^아아~ 아쉽다. \n보상은 못 받았구나.\n다음 대회를 노려보자!";
        }
        else {
            npcMsg = "49^2^1^1^1^보상을 받았네. 축하해!\n다음 대회도\n힘 내자구!";
        }

        GameManager.getInstance().popNpcTalkNoBtn(npcMsg, this, "rewardNpcEndToRanking");
    }

    public void rewardNpcEndToRanking() {
        UserData userData = UserData.getInstance();
        // Goes straight to list mode when user data lacks the tournament or popBraveGameRanking
        // returns false. Otherwise list mode follows when the ranking closes.
        BraveGame bg = userData.getMyBraveGameData().getBraveGame(rewardBgk);

        if(bg == null) {
            goToBraveGameList();
        }
        else {
            boolean isOpen = GameManager.getInstance().popBraveGameRanking(bg.getBgk(), bg.getBraveGameNameAndNo(), bg.getBraveGameOpenDateStr(), bg.isBraveGameEntry(), this, "goToBraveGameList");

            if(!isOpen) {
                goToBraveGameList();
            }
        }
    }

    public void requestBraveGameReward(BraveGameKey _bgk) {
        // The key copy and the in-flight flag are set only after postRequest returns without
        // throwing. On an exception a connection error is shown instead and isSendReward keeps its
        // value.
        try {
            RequestBraveGameReward req = new RequestBraveGameReward(_bgk.getBraveGameId(), _bgk.getBraveGameNo());
            req.postRequest();

            sendRewardBgk = BraveGameKey.BGKeyMake(_bgk.getBraveGameId(), _bgk.getBraveGameNo());

            isSendReward = true;
            GameManager.getInstance().popConnecting();
        }
        catch (Exception ex) {
            GameManager.getInstance().popConError(ex);
        }
    }

    public void requestBraveGameHistList() {
        // The connecting indicator opens only after the request is posted; the history case in
        // receiver closes it.
        try {
            RequestBraveGameHistList req = new RequestBraveGameHistList();
            req.postRequest();

            GameManager.getInstance().popConnecting();
        }
        catch (Exception ex) {
            GameManager.getInstance().popConError(ex);
        }
    }

    //============================================//
    // 대회 역사(과거) 관련
    //============================================//
    public ArrayList<BraveGameHistSprite> createBGHistSpriteList() {
        // One row per history entry, in list order, built with the entry's id, name, condition
        // text and entry count.
        ArrayList<BraveGameHistSprite> retList = new ArrayList<BraveGameHistSprite>();

        for(BraveGameHist bgh : braveGameHistList) {
            BraveGameHistSprite bghs = BraveGameHistSprite.nodeWithBGHistParam(bgh.getBraveGameId(), bgh.getBraveGameName(), bgh.getCondDescription(), bgh.getBraveGameEntryCnt(), false);

            retList.add(bghs);
        }

        return retList;
    }

    private BraveGameHist getBGHist(int _braveGameId) {
        // Linear search for the first entry with the id. When none matches, a newly made
        // BraveGameHist is returned instead of null.
        BraveGameHist retBgh = null;

        for(BraveGameHist bgh : braveGameHistList) {
            if(bgh.getBraveGameId() == _braveGameId) {
                retBgh = bgh;
                break;
            }
        }

        if(retBgh == null) {
            retBgh = new BraveGameHist();
        }

        return retBgh;
    }

    public ArrayList<BraveGame> getBraveGameListFromBGHist(int _braveGameId, boolean _isEntryOnly) {
        ArrayList<BraveGame> retList;

        // The tournament's rounds come from its history entry; the entry-only flag decides whether
        // every round is returned.
        BraveGameHist bgh = getBGHist(_braveGameId);

        if(bgh == null) {
            retList = new ArrayList<BraveGame>();
        }
        else {
            retList = bgh.getBraveGameList(_isEntryOnly);
        }

        return retList;
    }

    private String getBGHistBraveGameName(int _braveGameId) {
        // An id not in braveGameHistList yields the name of a newly made BraveGameHist.
        BraveGameHist bgh = getBGHist(_braveGameId);

        return bgh.getBraveGameName();
    }

    private ArrayList<BraveGameHistNoSprite> createBGHistNoSpriteList() {
        return createBGHistNoSpriteList(rankBraveGameId, isEntryOnly);
    }

    private ArrayList<BraveGameHistNoSprite> createBGHistNoSpriteList(int _braveGameId, boolean _isEntryOnly) {
        // One row per round of the chosen tournament, filtered by the entry-only flag.
        ArrayList<BraveGameHistNoSprite> retList = new ArrayList<BraveGameHistNoSprite>();
        BraveGameHist bgh = getBGHist(_braveGameId);
        ArrayList<BraveGame> bgList = bgh.getBraveGameList(_isEntryOnly);

        for(BraveGame game : bgList) {
            BraveGameHistNoSprite bghns = BraveGameHistNoSprite.nodeWithBraveGame(game, false);

            retList.add(bghns);
        }

        return retList;
    }

    //============================================//
    // 배틀 복귀 처리
    //============================================//
    public void setComeBackBGBattleResult(BraveGameBattleResult _bgbr) {
        // The result object is created on first use, then filled from the given result through
        // setParamFromBraveGameBattleResult.
        if(comeBackBGBattleResult == null) {
            comeBackBGBattleResult = new BraveGameBattleResult();
        }

        comeBackBGBattleResult.setParamFromBraveGameBattleResult(_bgbr);
    }

    public void releaseComeBackBGBattleResult() {
        // Drops the copied battle result so a later battle-list visit opens without it.
        if(comeBackBGBattleResult != null) {
            comeBackBGBattleResult = null;
        }
    }
}
