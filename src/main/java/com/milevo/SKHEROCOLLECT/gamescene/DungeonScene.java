/*
 * Runs one dungeon floor as a mode state machine. changeSceneMode calls the end method of the mode
 * being left and then the init method of the mode being entered, and updateProcess sends each
 * frame to the current mode's update method. A visit waits for user data and resources and may
 * play an opening with NPC talk and a map scroll. It then loops through MAIN (the player taps the
 * face-down card), SEARCH (a RequestDG round trip moves the piece) and RESULT (queued level-up and
 * treasure popups). At the floor's deepest position a boss request leads to the battle scene, and
 * a no-boss request or a won battle leads to FLOOR_CLEAR; the search fields are mirrored into
 * UserData's floor data pack, and most steps resume through callbacks named by string.
 */
package com.milevo.SKHEROCOLLECT.gamescene;

import android.util.Log;
import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.ccex.CCMenuItemImageEx;
import com.milevo.SKHEROCOLLECT.common.ConvertPosition;
import com.milevo.SKHEROCOLLECT.common.FlashDataCache;
import com.milevo.SKHEROCOLLECT.common.FlashSpriteVer2;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.battle.BattleData;
import com.milevo.SKHEROCOLLECT.game.common.ExpCommonRes;
import com.milevo.SKHEROCOLLECT.game.common.GameTopTouchLayer;
import com.milevo.SKHEROCOLLECT.game.dungeon.DGAddParamSprite;
import com.milevo.SKHEROCOLLECT.game.dungeon.DGClearData;
import com.milevo.SKHEROCOLLECT.game.dungeon.DGGoCardSprite;
import com.milevo.SKHEROCOLLECT.game.dungeon.DGMapWindowSprite;
import com.milevo.SKHEROCOLLECT.game.dungeon.DGParamSprite;
import com.milevo.SKHEROCOLLECT.game.dungeon.DGRestPosSprite;
import com.milevo.SKHEROCOLLECT.game.dungeon.DGResultRes;
import com.milevo.SKHEROCOLLECT.game.dungeon.DGTitleSprite;
import com.milevo.SKHEROCOLLECT.game.dungeon.DGTreasurePopUp;
import com.milevo.SKHEROCOLLECT.game.dungeon.DGUseApSprite;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObject;
import com.milevo.SKHEROCOLLECT.game.world.DGStageTitleSprite;
import com.milevo.SKHEROCOLLECT.http.HttpReceiver;
import com.milevo.SKHEROCOLLECT.http.req.RequestBossBattle;
import com.milevo.SKHEROCOLLECT.http.req.RequestDG;
import com.milevo.SKHEROCOLLECT.http.req.RequestDGRestart;
import com.milevo.SKHEROCOLLECT.http.req.RequestNoBossBattle;
import com.milevo.SKHEROCOLLECT.info.BattleInfo;
import com.milevo.SKHEROCOLLECT.info.DungeonInfo;
import com.milevo.SKHEROCOLLECT.info.NpcInfo;
import com.milevo.SKHEROCOLLECT.info.TutorialInfo;
import com.milevo.SKHEROCOLLECT.popup.BasePopUp;
import com.milevo.SKHEROCOLLECT.popup.LevelUpPopUp;
import com.milevo.SKHEROCOLLECT.res.ResourceManager;

import java.util.ArrayList;

import org.cocos2d.actions.ease.CCEaseOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.types.CGPoint;
import org.json.JSONObject;
import com.milevo.SKHEROCOLLECT.http.Protocol;

/**
 * sceneMode, modeInitTime, isBtnDone, MYSCENE_Z and MYSCENE_TAG are inherited, not declared here.
 * A new instance reads its dungeon, floor and battle-return state from GameManager in the
 * constructor, so GameManager must hold the entry values before scene() is called.
 */
public class DungeonScene extends BaseScene
{
    private int searchDungeonId;                                         // 탐색중인 던전 ID
    /**
     * Narrowed from GameManager's int to short; used only to pick the stage clear animation and to
     * record the floor clear in UserData.
     */
    private short searchPanelPosition;                                     // 스테이지던전 클리어 처리용
    private short searchFloor;                                           // 탐색중인 층
    /**
     * After each accepted RequestDG reply this becomes the server's new position, and it is
     * compared against getDeepestFloorPos to detect the end of the floor.
     */
    private short searchFloorPos;                                        // 탐색중인 층의 현재 위치
    /**
     * checkDeepestAndModeChange branches on 0, 1 and 2; a stored 3 is reset to 0 on a fresh entry
     * in dungeonContinueCheck.
     */
    private short searchFloorState;                                      // 탐색중인 층의 상태

    private boolean isEventDungeon;                                      // 이벤트 던전 여부
    private boolean isStageDungeon;                                      // 스테이지 던전 여부
    /**
     * True only when GameManager's previous scene was the battle scene; it makes the constructor
     * restore battle data and makes the start flow go to BOSS_END instead of the deepest check.
     */
    private boolean isComeBackBattle;

    /**
     * dungeonContinueCheck must run first because it sets isComeBackBattle and the search fields
     * that the restore block below reads. The scene nodes stay null here; initGameParam builds
     * them once resources are ready.
     */
    public DungeonScene()
    {
        this.dungeonContinueCheck();

        setFloorStart(true);
        this.isGameParamInit = false;

        this.dungeonMenu = null;
        this.exitBtn = null;

        this.dGTitleSprite = null;
        this.dGStageTitleSprite = null;
        this.dGParamSprite = null;
        this.dGAddParamSprite = null;
        this.dgmWindowSprite = null;
        this.dGRestPosSprite = null;
        this.dGUseApSprite = null;

        this.goCardSprite = null;
        this.goNumCardSprite = null;

        this.dGTreasurePopUp = null;

        this.floorClearAniSprite = null;

        // -1 equals DG_OPENING_STEP_INVALID, so the first changeOpeningStep call always counts as
        // a change.
        this.openingStep =-1;
        this.opAutoMoveWait = 0.f;

        this.isDGResultResWait = false;
        // One result holder is reused for every search on this scene; initSearch resets its result
        // to 0 before each request.
        this.dGResultRes = new DGResultRes();
        this.resultPopUpNameList = new ArrayList<String>();

        this.isGoalEffect = false;
        this.bossEndStep = 0;
        // -1 equals DG_FLOORCLEAR_STEP_INVALID.
        this.floorClearStep =-1;
        this.floorClearJumpCnt = 0;

        this.battleData = new BattleData();
        this.rewardList = new ArrayList<GameObject>();
        this.dGClearData = new DGClearData();

        this.isSendRestart = false;

        this.levelUpEndTar = null;
        this.levelUpEndSel = null;

        GameManager gm = GameManager.getInstance();
        // When coming back from battle, the stored battle data, its rewards and the clear data are
        // copied in, so BOSS_END can read isBattleWin and FLOOR_CLEAR can open the box and pick
        // the next floor. Rewards are copied only when GameManager still holds battle data.
        if (this.isComeBackBattle == true)
        {
            this.battleData.setParamFromBattleData(gm.getEntryBattleData());

            if (gm.getEntryBattleData() != null)
            {
                this.rewardList.addAll(gm.getEntryBattleData().getRewardList());
            }

            this.dGClearData.setParamFromDGClearData(gm.getEntryDGClearData());
        }
    }

    /**
     * Loads the entry dungeon, panel and floor, classifies the dungeon as event or stage, and
     * fetches the saved position and state for that floor. The values, including the reset below,
     * are then written back to UserData, so the stored pack matches what this scene uses from its
     * first frame.
     */
    private void dungeonContinueCheck()
    {
        GameManager gm = GameManager.getInstance();
        UserData userData = UserData.getInstance();

        this.searchDungeonId = gm.getEntryDungeonId();
        this.searchPanelPosition = (short)gm.getEntryPanelPosition();
        this.searchFloor = (short)gm.getEntryFloor();

        this.isEventDungeon = DungeonInfo.checkEventDungeon(this.searchDungeonId);
        this.isStageDungeon = DungeonInfo.checkStageDungeon(this.searchDungeonId);
        // 이전 씬이 배틀씬인 경우
        if (gm.getOldScene() == GameConst.SCENE_BATTLE)
        {
            this.isComeBackBattle = true;
        }
        else
        {
            this.isComeBackBattle = false;
        }

        this.searchFloorPos = (short)userData.getMyDgFloorDataPack().getDgFloorPos(this.searchDungeonId, this.searchFloor);
        this.searchFloorState = (short)userData.getMyDgFloorDataPack().getDgFloorState(this.searchDungeonId, this.searchFloor);

        // 클리어한 층은 처음부터 다시 시작
        if (   isComeBackBattle == false
            && this.searchFloorState == 3)
        {
            this.searchFloorPos = 0;
            this.searchFloorState = 0;
        }

        userData.updateMyDungeonId(this.isEventDungeon, this.searchDungeonId);
        userData.updateMyFloor(this.isEventDungeon, this.searchFloor);
        userData.getMyDgFloorDataPack().updateDgFloorPos(this.searchDungeonId, this.searchFloor, this.searchFloorPos);
        userData.getMyDgFloorDataPack().updateDgFloorState(this.searchDungeonId, this.searchFloor, this.searchFloorState);
    }

    /**
     * Builds every scene node once. The isGameParamInit guard makes the repeated calls from
     * goToResOrGameMode and resLoadFinish harmless, and the update methods test the same flag
     * before touching the param sprites. It must run after the dungeon resources are loaded
     * because it creates sprites, loads flash data and prepares the floor sound.
     */
    private void initGameParam()
    {
        if (this.isGameParamInit == false)
        {
            GameManager gm = GameManager.getInstance();
            UserData userData = UserData.getInstance();

            // The button calls onClickDungeon by name, and that method switches on the tag set on
            // the next line.
            this.exitBtn = CCMenuItemImageEx.item("ips_dn_escape_nbtn.png", this, "onClickDungeon", true);
            this.exitBtn.setTag(DungeonScene.DUNGEON_BTN_EXIT);
            this.exitBtn.setPosition(46.f, 352.f, true);
            this.dungeonMenu = CCMenu.menu(exitBtn);
            this.addCCMenu(this.dungeonMenu, "dungeonMenu", DungeonScene.DUNGEON_S_Z_BTN);

            // Exactly one of the two title sprites is created and the other stays null, which is
            // why newFloorStart null-checks both before refreshing.
            if (DungeonInfo.checkStageDungeon(this.searchDungeonId) == true)
            {
                this.dGStageTitleSprite = DGStageTitleSprite.nodeWithDungeon(this.searchDungeonId, true);
                this.dGStageTitleSprite.setPosition(gm.getTopBgTitlePos(), true);
                this.addChild(this.dGStageTitleSprite, DungeonScene.DUNGEON_S_Z_TITLE);
            }
            else
            {
                this.dGTitleSprite = DGTitleSprite.nodeWithDungeon(this.searchDungeonId, this.searchFloor, true);
                this.dGTitleSprite.setPosition(gm.getTopBgTitlePos(), true);
                this.addChild(this.dGTitleSprite, DungeonScene.DUNGEON_S_Z_TITLE);
            }

            this.dGParamSprite = DGParamSprite.nodeWithUserParam(true);
            this.dGParamSprite.setPosition(160.f, 421.f, true);
            this.addChild(this.dGParamSprite, DungeonScene.DUNGEON_S_Z_PARAM);

            this.dGAddParamSprite = DGAddParamSprite.nodeWithParam(true);
            this.dGAddParamSprite.setPosition(0.f, 0.f, true);
            this.addChild(this.dGAddParamSprite, DungeonScene.DUNGEON_S_Z_ADDPARAM);

            this.dgmWindowSprite = DGMapWindowSprite.nodeWithDungeon(this.searchDungeonId, this.searchFloor, this.searchFloorPos, true);
            this.dgmWindowSprite.setPosition(GameConst.CGPointCenter, true);
            this.addChild(this.dgmWindowSprite, DungeonScene.DUNGEON_S_Z_MAP);
            // The map window has to exist before the rest-position sprite, which is built from the
            // map's current view.
            this.dgmWindowSprite.getDgMapSprite().updateScrollSpriteVisible();

            // updateRestPosSprite keeps this display in step with the map view each frame in MAIN
            // and SEARCH.
            this.dGRestPosSprite = DGRestPosSprite.nodeWithRestPos(this.dgmWindowSprite.getDgMapSprite().getViewRestFloorPos(), true);
            this.dGRestPosSprite.setPosition(206.f, 357.f, true);
            this.addChild(this.dGRestPosSprite, DungeonScene.DUNGEON_S_Z_MAP_RESTPOS);

            this.dGUseApSprite = DGUseApSprite.nodeWithDungeonAndPos(this.searchDungeonId, this.searchFloor, CGPoint.ccp(160.f, 15.f), true);
            this.addChild(this.dGUseApSprite, DungeonScene.DUNGEON_S_Z_USE_ACTP);

            // Both cards share the floor's dice range; newFloorStart later refreshes the range on
            // the number card when the floor changes.
            int diceMin = DungeonInfo.getFloorDiceMin(this.searchDungeonId, this.searchFloor);
            int diceMax = DungeonInfo.getFloorDiceMax(this.searchDungeonId, this.searchFloor);

            // The true variant is the face-down card the player taps, and the false variant is the
            // number card. The number card sits at the same position one z level below, so it
            // stays hidden behind the face-down card until apperGoNumCard moves it up.
            this.goCardSprite = DGGoCardSprite.nodeWithCardNum(true, diceMin, diceMax, true);
            this.goNumCardSprite = DGGoCardSprite.nodeWithCardNum(false, diceMin, diceMax, true);
            this.goCardSprite.setPosition(160.f, 78.f, true);
            this.goNumCardSprite.setPosition(this.goCardSprite.getPosition());
            this.addChild(this.goCardSprite, DungeonScene.DUNGEON_S_Z_GO_CARD);
            this.addChild(this.goNumCardSprite, DungeonScene.DUNGEON_S_Z_GO_NUM_CARD);
            // Both cards and the AP display stay hidden until MAIN shows them through
            // goNumCardMainInit.
            this.hiddenGoCard();

            // The treasure popup is created once and kept outside the node tree. It is opened
            // later through popLayerNoSamePop, so key and touch input stay off until it is shown;
            // dealloc releases it.
            this.dGTreasurePopUp = DGTreasurePopUp.nodeWithAniData();
            this.dGTreasurePopUp.floorSpritePrep(this.searchDungeonId, this.searchFloor);
            this.dGTreasurePopUp.setIsKeyEnabled(false);
            this.dGTreasurePopUp.setIsTouchEnabled(false);

            String[] datArray;
            // The stage clear animation replaces the floor clear one only for a stage dungeon
            // where checkStageClearPanel is true for the entry panel. The choice is made once here
            // and is kept for later floors started in this scene.
            if (   this.isStageDungeon == true
                && userData.getMyDgFloorDataPack().checkStageClearPanel(this.searchDungeonId, this.searchPanelPosition) == true)
            {
                datArray = Stage;
            }
            else
            {
                datArray = DatArray;
            }
            // The animation is built now but is added as a child only when FLOOR_CLEAR starts and
            // removed when it ends, so the same sprite serves every floor cleared in this scene.
            ArrayList<byte[]> dataList = FlashDataCache.sharedDataCache().addDataFiles(datArray);
            floorClearAniSprite = FlashSpriteVer2.spriteWithDataList(dataList, datArray, true);
            this.floorClearAniSprite.setPosition(GameConst.CGPointCenter, true);
            this.floorClearAniSprite.prepDefaultAniSpriteAll();

            GameSoundManager.prepSound(DungeonInfo.getDungeonFloorResName(this.searchDungeonId, this.searchFloor, 15),
                                       1003, DungeonInfo.getDungeonFloorResDownLoad(this.searchDungeonId, this.searchFloor, (short)15));
            GameSoundManager.playBgm(GameSoundManager.SOUNDID_BGM_DG);

            // onEnter hid the header; it is shown only now that the rest of the scene exists.
            this.showHeader(true);
            this.showHeaderMainBtn(true);

            this.isGameParamInit = true;
        }
    }

    /**
     * Run on entering DEEPEST. The boss and no-boss replies append to rewardList and overwrite the
     * clear data, so anything left from an earlier floor in this scene would otherwise leak into
     * the next box and world-scene transition.
     */
    private void resetDungeonDeepestParam()
    {
        this.battleData.resetParam();
        this.rewardList.clear();
        this.dGClearData.resetParam();
    }

    /**
     * The header menu is created but kept hidden until initGameParam shows it. While UserData is
     * still loading, the scene waits in USERDATA_WAIT, whose update calls goToResOrGameMode by
     * name when the wait ends; otherwise the resource check starts at once.
     */
    @Override
    public void onEnter()
    {
        this.createHeaderMenuToMain();
        this.showHeader(false);

        UserData userData = UserData.getInstance();
        if (userData.checkLoadingUserDatas() == true)
        {
            this.changeSceneMode(DungeonScene.D_MODE_USERDATA_WAIT);
        }
        else
        {
            this.goToResOrGameMode();
        }

        super.onEnter();
    }

    @Override
    public void onEnterTransitionDidFinish()
    {
        super.onEnterTransitionDidFinish();
    }

    /**
     * dealloc follows the superclass exit.
     */
    @Override
    public void onExit()
    {
        super.onExit();

        this.dealloc();
    }

    /**
     * Releases the treasure popup and drops the result, battle and clear holders. Most mode
     * methods dereference dGResultRes, battleData or dGClearData, so no update or callback may run
     * on this scene after onExit.
     */
    public void dealloc()
    {
        if (this.dGTreasurePopUp != null)
        {
            this.dGTreasurePopUp.release();
            this.dGTreasurePopUp = null;
        }

        this.dGResultRes = null;
        this.resultPopUpNameList.clear();

        this.battleData = null;
        this.rewardList.clear();
        this.dGClearData = null;
    }

    /**
     * Returns false to refuse the touch while buttons are disabled; otherwise it claims the touch
     * in every mode. In OPENING a tap skips ahead: during the intro wait it opens the intro talk
     * early, during the scroll it cancels only if the tap lands on the map window, and during the
     * start wait it opens the start talk.
     */
    @Override
    public boolean ccTouchesBegan(MotionEvent event)
    {
        if (this.isBtnEnable() == false)
        {
            return false;
        }

        CGPoint glLocation = SNGUtil.getGLLocation(event);

        if (this.sceneMode == DungeonScene.D_MODE_OPENING)
        {
            if (this.openingStep == DungeonScene.DG_OPENING_STEP_INTRO_WAIT)
            {
                this.openOpeningIntroNpcWindow();
            }
            else if (   this.openingStep == DungeonScene.DG_OPENING_STEP_AUTO_MOVE
                     && this.dgmWindowSprite.checkAutoMapMoving() == true
                     && this.dgmWindowSprite.isHitRect(glLocation) == true)
            {
                this.dgmWindowSprite.cancelAutoMapMove();
                this.changeOpeningStep(DungeonScene.DG_OPENING_STEP_START_WAIT);
            }
            else if (this.openingStep == DungeonScene.DG_OPENING_STEP_START_WAIT)
            {
                this.openOpeningNpcWindow();
            }
        }

        else if (this.sceneMode == DungeonScene.D_MODE_MAIN)
        {
            // Once the number card is visible the map no longer gets touch starts. While the
            // face-down card shows, a touch the card does not take falls through to the map window
            // for dragging.
            if (   this.goNumCardSprite.getVisible() == false
                && this.goCardSprite.touchBegan(glLocation) == false)
            {
                this.dgmWindowSprite.touchBegan(glLocation);
            }
        }

        else if (this.sceneMode == DungeonScene.D_MODE_RESULT)
        {

        }

        return true;
    }

    @Override
    public boolean ccTouchesMoved(MotionEvent event)
    {
        CGPoint glLocation = SNGUtil.getGLLocation(event);

        // Moves reach both the card and the map; each decides for itself whether the move belongs
        // to it.
        if (this.sceneMode == DungeonScene.D_MODE_MAIN)
        {
            this.goCardSprite.touchMoved(glLocation);
            this.dgmWindowSprite.touchMoved(glLocation);
        }
        else if (this.sceneMode == DungeonScene.D_MODE_RESULT)
        {

        }

        return true;
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event)
    {
        CGPoint glLocation = SNGUtil.getGLLocation(event);

        if (this.sceneMode == DungeonScene.D_MODE_MAIN)
        {
            // The map always sees the end of the touch. When the face-down card's touchEnded
            // returns true the number card animation starts, and that animation leads on to
            // SEARCH.
            this.dgmWindowSprite.touchEnded(glLocation);

            if (this.goCardSprite.touchEnded(glLocation) == true)
            {
                this.apperGoNumCard();
            }
        }
        else if (this.sceneMode == DungeonScene.D_MODE_RESULT)
        {

        }

        return true;
    }

    @Override
    public boolean isBtnEnable()
    {
        return super.isBtnEnable();
    }


    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    ////                                                                                         ////
    //// Button                                                                                  ////
    ////                                                                                         ////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////

    public void onClickDungeon(Object sender)
    {
        // isBtnDone is raised while the tap is handled and cleared afterwards; the exit tag leaves
        // for the world scene showing this dungeon's floors.
        if (!isBtnEnable())
        {
            return;
        }

        // BtnDone처리
        isBtnDone = true;
        CCMenuItemImageEx item = (CCMenuItemImageEx)sender;
        SNGUtil.logD("onClickDungeon tag = %d", item.getTag());

        GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);

        switch(item.getTag())
        {
            case DUNGEON_BTN_EXIT:
            {
                    GameManager gm = GameManager.getInstance();
                    gm.goToWorldSceneFloor(this.searchDungeonId);
            }
            break;
        }

        // BtnDone처리2
        isBtnDone = false;
    }


    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    ////                                                                                         ////
    //// Scene Mode                                                                              ////
    ////                                                                                         ////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////


    @Override
    public void changeSceneMode(int _nextMode)
    {
        // Asking for the current mode does nothing, so an init never runs twice in a row.
        // Otherwise the old mode's end runs before sceneMode changes and the new mode's init runs
        // after it. An init can itself change mode, for example initResult reaching outToResult
        // with an empty queue, which nests a full transition. The outer call still resets
        // modeInitTime and frameCnt afterwards.
        if(this.sceneMode != _nextMode)
        {
            int oldmode = this.sceneMode;
            //end
            switch(this.sceneMode)
            {
                case DungeonScene.D_MODE_USERDATA_WAIT:
                    this.endUserDataWait();
                    break;
                case DungeonScene.D_MODE_RES_LOAD:
                    this.endResLoad();
                    break;
                case DungeonScene.D_MODE_OPENING:
                    this.endOpening();
                    break;
                case DungeonScene.D_MODE_MAIN:
                    this.endMain();
                    break;
                case DungeonScene.D_MODE_SEARCH:
                    this.endSearch();
                    break;
                case DungeonScene.D_MODE_RESULT:
                    this.endResult();
                    break;
                case DungeonScene.D_MODE_DEEPEST:
                    this.endDeepest();
                    break;
                case DungeonScene.D_MODE_BOSS_APPEAR:
                    this.endBossAppear();
                    break;
                case DungeonScene.D_MODE_BOSS_END:
                    this.endBossEnd();
                    break;
                case DungeonScene.D_MODE_NO_BOSSBATTLE:
                    this.endNoBossBattle();
                    break;
                case DungeonScene.D_MODE_FLOOR_CLEAR:
                    this.endFloorClear();
                    break;
            }

            // 모드 변경
            this.sceneMode = _nextMode;
            //exe
            SNGUtil.logD("changeSceneMode === mode = %d --------> %d === EXE ", oldmode, _nextMode);
            switch(_nextMode)
            {
                case DungeonScene.D_MODE_USERDATA_WAIT:
                    this.initUserDataWait();
                    break;
                case DungeonScene.D_MODE_RES_LOAD:
                    this.initResLoad();
                    break;
                case DungeonScene.D_MODE_OPENING:
                    this.initOpening();
                    break;
                case DungeonScene.D_MODE_MAIN:
                    this.initMain();
                    break;
                case DungeonScene.D_MODE_SEARCH:
                    this.initSearch();
                    break;
                case DungeonScene.D_MODE_RESULT:
                    this.initResult();
                    break;
                case DungeonScene.D_MODE_DEEPEST:
                    this.initDeepest();
                    break;
                case DungeonScene.D_MODE_BOSS_APPEAR:
                    this.initBossAppear();
                    break;
                case DungeonScene.D_MODE_BOSS_END:
                    this.initBossEnd();
                    break;
                case DungeonScene.D_MODE_NO_BOSSBATTLE:
                    this.initNoBossBattle();
                    break;
                case DungeonScene.D_MODE_FLOOR_CLEAR:
                    this.initFloorClear();
                    break;
            }

            // Every mode counts frames from zero; the 30, 45, 15 and 7 frame waits in the update
            // methods count from here or from the last step change.
            this.modeInitTime = System.currentTimeMillis();
            this.frameCnt = 0;
        }
    }


    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    ////                                                                                         ////
    //// Update                                                                                  ////
    ////                                                                                         ////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void updateProcess(float dt)
    {
        // RES_LOAD, BOSS_APPEAR and NO_BOSSBATTLE have no per-frame work; they advance only
        // through callbacks and server replies.
        switch(this.sceneMode)
        {
            case DungeonScene.D_MODE_USERDATA_WAIT:
                // GameManager polls the wait using the mode's start time and calls
                // goToResOrGameMode on this scene by name when it ends.
                GameManager.getInstance().updateUserDataWait(this.modeInitTime, this, "goToResOrGameMode");
                break;
            case DungeonScene.D_MODE_OPENING:
                this.updateOpening();
                break;
            case DungeonScene.D_MODE_MAIN:
                this.updateMain();
                break;
            case DungeonScene.D_MODE_SEARCH:
                this.updateSearch();
                break;
            case DungeonScene.D_MODE_RESULT:
                this.updateResult();
                break;
            case DungeonScene.D_MODE_DEEPEST:
                this.updateDeepest();
                break;
            case DungeonScene.D_MODE_BOSS_END:
                this.updateBossEnd();
                break;
            case DungeonScene.D_MODE_FLOOR_CLEAR:
                this.updateFloorClear();
                break;
        }

        // The map window updates every frame in every mode once it exists. frameCnt advances after
        // the mode update, so a step reset to 0 inside an update reads 1 on the next frame.
        if (this.dgmWindowSprite != null)
        {
            this.dgmWindowSprite.updateProcess();
        }

        this.frameCnt++;
    }


    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    ////                                                                                         ////
    //// [USERDATA_WAIT] 유저데이터 대기 중입니다.                                                  ////
    ////                                                                                         ////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////

    private void initUserDataWait()
    {
        // Paired with pushConnecting in endUserDataWait, so the connecting indicator opened on
        // entry closes whichever mode comes next.
        GameManager.getInstance().popConnecting();
    }

    private void endUserDataWait()
    {
        GameManager.getInstance().pushConnecting();
    }


    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    ////                                                                                         ////
    //// [RES_LOAD] 리소스 로딩 중입니다.                                                         ////
    ////                                                                                         ////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////

    private void initResLoad()
    {
        // Paired with pushResDownload in endResLoad; ResourceManager calls resLoadFinish by name
        // when loading ends.
        GameManager.getInstance().popResDownload();
    }

    private void endResLoad()
    {
        GameManager.getInstance().pushResDownload();
    }


    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    ////                                                                                         ////
    //// [OPENING] 던전 시작 연출 중입니다.                                                      ////
    ////                                                                                         ////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    private static final int DG_OPENING_STEP_INVALID = -1;
    private static final int DG_OPENING_STEP_INTRO_WAIT = 0;        // 입장 메시지 출력 대기값
    private static final int DG_OPENING_STEP_AUTO_MOVE = 2;         // 입장 메시지 출력 완료 후 자동 스크롤 연출중
    private static final int DG_OPENING_STEP_START_WAIT = 3;        // 대화 시작 대기값
    private static final int DG_OPENING_STEP_START_OPEN = 4;        // 대화 시작 완료

    /**
     * Current opening sub-step. changeOpeningStep resets frameCnt on every change, so the 30-frame
     * waits count from the start of the step.
     */
    private int openingStep;
    /**
     * Delay handed to autoMapMoveStart: 2 when the intro message is skipped and 1 when an intro
     * talk is shown first.
     */
    private float opAutoMoveWait;

    /**
     * Puts the map at its right end. If the intro message is not marked to be skipped, the scene
     * waits in INTRO_WAIT for a talk window; otherwise the scroll starts at once. openingStep is
     * set to INVALID first so that changeOpeningStep treats INTRO_WAIT as a change and resets
     * frameCnt.
     */
    private void initOpening()
    {
        this.openingStep = DungeonScene.DG_OPENING_STEP_INVALID;
        this.opAutoMoveWait = 2.f;

        this.hiddenGoCard();

        this.headerIsTouchEnable(true);                         // 헤더 버튼은 연출 중에도 동작하게 하기
        this.dgmWindowSprite.resetAutoMapMoveParam();
        this.dgmWindowSprite.setMapPosRight();

        if (NpcInfo.checkNpcTalkMsgFormatSkip(DungeonInfo.getFloorIntroMsg(this.searchDungeonId, this.searchFloor)) == false)
        {
            this.changeOpeningStep(DungeonScene.DG_OPENING_STEP_INTRO_WAIT);
            this.opAutoMoveWait = 1.f;
        }
        else
        {
            this.openingAutoMapMoveStart();
        }
    }
    private void endOpening()
    {
        // A scroll cancelled by a tap or still in progress does not carry into MAIN.
        this.dgmWindowSprite.resetAutoMapMoveParam();
    }
    private void updateOpening()
    {
        // After 30 frames in a wait step the talk window is requested. If the request fails,
        // because the scene is not current or the popup is refused, the step stays the same and
        // the request is repeated every frame. AUTO_MOVE advances when the map reports the scroll
        // finished.
        if (this.openingStep == DungeonScene.DG_OPENING_STEP_INTRO_WAIT)
        {
            if (this.frameCnt >= 30)
            {
                this.openOpeningIntroNpcWindow();
            }
        }
        else if (this.openingStep == DungeonScene.DG_OPENING_STEP_AUTO_MOVE)
        {
            if (this.dgmWindowSprite.checkAutoMapMoveFinish() == true)
            {
                this.changeOpeningStep(DungeonScene.DG_OPENING_STEP_START_WAIT);
            }
        }
        else if (this.openingStep == DungeonScene.DG_OPENING_STEP_START_WAIT)
        {
            if (this.frameCnt >= 30)
            {
                this.openOpeningNpcWindow();
            }
        }
    }
    private void changeOpeningStep(int _step)
    {
        if (this.openingStep != _step)
        {
            this.openingStep = _step;
            this.frameCnt = 0;
        }
    }
    /**
     * The talk opens only while this scene is current and is given openingAutoMapMoveStart as its
     * callback. On success the step becomes START_OPEN, so neither the update nor a tap opens the
     * talk again.
     */
    private void openOpeningIntroNpcWindow()
    {
        if (   this.isCurrentScene() == true
            && GameManager.getInstance().popNpcTalkNoBtn(DungeonInfo.getFloorIntroMsg(this.searchDungeonId, this.searchFloor), this, "openingAutoMapMoveStart") == true)
        {
            this.changeOpeningStep(DungeonScene.DG_OPENING_STEP_START_OPEN);
        }
    }
    /**
     * Public because the intro talk calls it by name; it also runs directly from initOpening when
     * the intro is skipped.
     */
    public void openingAutoMapMoveStart()
    {
        this.dgmWindowSprite.autoMapMoveStart(this.opAutoMoveWait);
        this.changeOpeningStep(DungeonScene.DG_OPENING_STEP_AUTO_MOVE);
    }
    /**
     * Its callback goToDungeonMainNoOpening enters MAIN without checking the opening point again,
     * so the opening does not repeat.
     */
    private void openOpeningNpcWindow()
    {
        if (   this.isCurrentScene() == true
            && GameManager.getInstance().popNpcTalkNoBtn(DungeonInfo.getFloorStartMsg(this.searchDungeonId, this.searchFloor), this, "goToDungeonMainNoOpening") == true)
        {
            this.changeOpeningStep(DungeonScene.DG_OPENING_STEP_START_OPEN);
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    ////                                                                                         ////
    //// [MAIN] 플레이어가 카드를 뒤집을 때 까지의 대기중입니다.                                 ////
    ////                                                                                         ////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////

    private DGGoCardSprite goCardSprite;                            // 뒤집어지지 않은 카드

    /**
     * Header buttons stay usable; the cards are reset to their face-down state.
     */
    private void initMain()
    {
        this.headerIsTouchEnable(true);                         // 헤더 버튼은 연출 중에도 동작하게 하기

        this.goNumCardMainInit();
    }
    /**
     * Leaving MAIN stops the cursor animation on the face-down card and dims the AP display.
     */
    private void endMain()
    {
        this.goCardSprite.cursorMoveStop();
        this.dGUseApSprite.harfOpacity();
    }
    private void updateMain()
    {
        // The param sprites may not exist yet, so the update waits for initGameParam.
        if (this.isGameParamInit == true)
        {
            this.dGParamSprite.updateProcess();
            this.updateRestPosSprite();
        }
    }
    /**
     * Resets both cards to the face-down state and shows the AP cost. openActionpShortDialog also
     * calls it directly to undo a reveal when the scene is already in MAIN.
     */
    private void goNumCardMainInit()
    {
        this.goCardSprite.setVisible(true);
        this.goNumCardSprite.setVisible(false);
        this.goCardSprite.cursorMoveStart();
        this.dGUseApSprite.show();
    }

    /**
     * Guarded by the number card's visibility so a second tap during the animation does nothing.
     * The number card takes the face-down card's position and size, then eases upward over 0.15
     * seconds by (512 / 2 + 0.5) × ConvertPosition.scale, for example 256.5 points at scale 1. The
     * sequence ends by calling goToSearchAction by name.
     */
    private void apperGoNumCard()
    {
        if (this.goNumCardSprite.getVisible() == false)
        {
            GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DG_ACT);

            CGPoint goCardPos = this.goCardSprite.getPosition();
            this.goNumCardSprite.setVisible(true);
            this.goNumCardSprite.setOpacity(255);
            this.goNumCardSprite.setPosition(goCardPos);
            this.goNumCardSprite.changeScale(this.goCardSprite.getWidth(), this.goCardSprite.getHeight());
            this.goNumCardSprite.showChange(false);

            CCEaseOut easeMoveTo = CCEaseOut.action(CCMoveTo.action(0.15f, CGPoint.ccp(goCardPos.x, goCardPos.y + ((512.f / 2.f) + 0.5f) * ConvertPosition.scale)), 2.f);
            CCCallFunc func = CCCallFunc.action(this, "goToSearchAction");
            CCSequence seqTo = CCSequence.actions(easeMoveTo, func);

            this.goNumCardSprite.runAction(seqTo);
        }
    }


    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    ////                                                                                         ////
    //// [SEARCH] 던전을 탐색하는 중입니다.                                                      ////
    ////                                                                                         ////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////

    private boolean isDGResultResWait;
    /**
     * Holds the last RequestDG reply. receiver fills it, searchMoveStart animates it and RESULT
     * reads its level-up and treasure flags.
     */
    private DGResultRes dGResultRes;

    /**
     * Sends RequestDG for the current position and starts the number card spinning; the map
     * centres on the piece and the param displays are reset. The card calls searchMoveStart by
     * name after receiver fixes the number with numTurnDecideNum. isDGResultResWait stays true
     * until receiver handles the reply, which keeps updateSearch from moving to RESULT.
     */
    private void initSearch()
    {
        this.dGResultRes.setDGResult(0);
        this.isDGResultResWait = false;

        this.dgmWindowSprite.resetMoveFloorPosParam();
        this.goNumCardSprite.numTurnParamReset();

        RequestDG req = new RequestDG(this.searchDungeonId, this.searchFloor, this.searchFloorPos);
        req.postRequest();

        this.isDGResultResWait = true;
        this.goNumCardSprite.numTurnStart(this, "searchMoveStart");

        this.dgmWindowSprite.moveCharaCenterPos();

        this.dGParamSprite.dgResultUpdateParamReset();
        this.dGAddParamSprite.hiddenAddParam();
    }

    private void endSearch()
    {

    }

    private void updateSearch()
    {
        if (this.isGameParamInit == true)
        {
            // RESULT starts only when all three have finished: the reply has arrived, the piece's
            // move along the floor is done, and the parameter counter animation has ended.
            if (   this.isDGResultResWait == false
                    && this.dgmWindowSprite.checkMoveFloorPosFinish() == true
                    && this.dGParamSprite.checkDgResultUpdateEnd() == true)
            {
                this.changeSceneMode(DungeonScene.D_MODE_RESULT);
            }

            this.updateRestPosSprite();

            this.dGParamSprite.dgResultUpdateMove();
        }
    }

    /**
     * Public because the number card calls it by name. searchFloorPos already holds the server's
     * new position, set by receiver before the card was told its number, so it is the move target.
     * The parameter gain animation is timed to the map's total move duration.
     */
    public void searchMoveStart()
    {
        this.dgmWindowSprite.moveFloorPosStart(this.searchFloorPos, this.dGResultRes.getLotViewType());
        this.dGParamSprite.dgResultGetUpdateStart(this.dGResultRes, this.dgmWindowSprite.getTotalMoveDuration());
        this.dGAddParamSprite.getParamActStart(this.dGResultRes);
    }



    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    ////                                                                                         ////
    //// [RESULT] 탐색 결과 처리 중입니다.                                                       ////
    ////                                                                                         ////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////

    private ArrayList<String> resultPopUpNameList;

    /**
     * The level-up popup is queued before the treasure popup, so with both flags set the level-up
     * shows first. Header touch stays off for the whole result. With an empty queue,
     * nextPopUpResult goes straight to outToResult.
     */
    private void initResult()
    {
        this.headerIsTouchEnable(false);

        if (this.dGResultRes.isLevelUp() == true)
        {
            this.resultPopUpNameList.add("LevelUpPopUp");
        }
        if (this.dGResultRes.isDgTreasureFind() == true)
        {
            this.resultPopUpNameList.add("DGTreasurePopUp");
        }

        this.nextPopUpResult();
    }

    private void endResult()
    {
        // Clears any names still queued so they cannot carry into the next search's result.
        this.resultPopUpNameList.clear();
    }

    private void updateResult()
    {
    }

    /**
     * Takes the head of the queue and removes it once it has started. The treasure popup is not
     * opened directly: the map first plays a ball hit or an exclamation on the piece, chosen by
     * isDgTreasureQuestionFind, and that animation calls openTreasurePopUp by name. The level-up
     * popup opens at once with no follow-up selector.
     */
    private void popUpCreateResult()
    {
        if (this.resultPopUpNameList.size() > 0)
        {
            String popUpName = this.resultPopUpNameList.get(0);

            if (popUpName.equals("DGTreasurePopUp"))
            {
                this.dGTreasurePopUp.aniPrepWithDGResultRes(this.dGResultRes);

                if (this.dGResultRes.isDgTreasureQuestionFind() == true)
                {
                    this.dgmWindowSprite.playerBallHit(this, "openTreasurePopUp");
                }
                else
                {
                    this.dgmWindowSprite.playerPieceExclam(this, "openTreasurePopUp");
                }
            }
            else if (popUpName.equals("LevelUpPopUp"))
            {
                this.openLevelUpPopUp(this.dGResultRes.getExpCommonRes(), null, null);
                this.dGParamSprite.levelUpUpdate();
            }

            this.resultPopUpNameList.remove(0);
        }
    }

    /**
     * Skipped when another scene is current. Input is enabled before the popup is handed to
     * GameManager so it can be closed once shown.
     */
    public void openTreasurePopUp()
    {
        if (this.isCurrentScene() == true)
        {
            this.dGTreasurePopUp.setIsKeyEnabled(true);
            this.dGTreasurePopUp.setIsTouchEnabled(true);
            GameManager.getInstance().popLayerNoSamePop(this.dGTreasurePopUp);
        }
    }

    /**
     * Advances the queue only when no popup layer remains, so result popups open one at a time.
     * For example, a close that leaves a layer count of 1 does not advance.
     */
    private void pushPopupNoticeResult(BasePopUp _popup)
    {
        if (GameManager.getInstance().getPopUpLayerCnt() <= 0)
        {
            this.nextPopUpResult();
        }
    }

    /**
     * With an empty queue, a reply whose question point was not found first plays the no-hit
     * animation, which calls outToResult by name; otherwise outToResult runs directly.
     */
    private void nextPopUpResult()
    {
        if (this.resultPopUpNameList.size() <= 0)
        {
            if (this.dGResultRes.isDgTreasureQuestionNotFind() == true)
            {
                this.dgmWindowSprite.playerBallNoHit(this, "outToResult");
            }
            else
            {
                this.outToResult();
            }
        }
        else
        {
            this.popUpCreateResult();
        }
    }

    /**
     * Public because it is called by name. It either hands over to DEEPEST or BOSS_APPEAR through
     * checkDeepestAndModeChange, or shows the thinking pose and returns to MAIN without the
     * opening check.
     */
    public void outToResult()
    {
        if (this.checkDeepestAndModeChange() == false)
        {
            this.dgmWindowSprite.playerPieceThinking();
            this.goToDungeonMainNoOpening();
        }
    }


    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    ////                                                                                         ////
    //// [DEEPEST] 보스몹까지 도달했습니다.                                                      ////
    ////                                                                                         ////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////

    private boolean isGoalEffect;
    /**
     * Filled from the boss battle reply or, after coming back from battle, from GameManager's
     * stored copy; updateBossEnd reads isBattleWin from it.
     */
    private BattleData battleData;
    /**
     * receiveFloorEndParam and the battle-return restore append to it. FLOOR_CLEAR skips the box
     * when it is empty, and boxOpen shows every entry.
     */
    private ArrayList<GameObject> rewardList;
    /**
     * Next floor, position and state plus new ids from the floor end reply. It is used when
     * starting the next floor or leaving for the world scene, and it is saved to GameManager
     * before a battle.
     */
    private DGClearData dGClearData;

    /**
     * Hides the cards and clears boss-related data before any request is sent. The choice between
     * a boss battle and a no-boss end is made on the first update.
     */
    private void initDeepest()
    {
        this.headerIsTouchEnable(true);
        this.hiddenGoCard();

        if (this.isGoalEffect == true)
        {
        }

        this.resetDungeonDeepestParam();

        this.isGoalEffect = false;
        this.dGAddParamSprite.hiddenAddParam();
    }

    private void endDeepest()
    {

    }

    private void updateDeepest()
    {
        // Acts on the first frame once the params exist: a floor configured with a boss goes to
        // BOSS_APPEAR, and any other goes to NO_BOSSBATTLE. DEEPEST therefore lasts one frame
        // unless isGameParamInit is still false.
        if (this.isGameParamInit == true)
        {
            this.dGParamSprite.updateProcess();

            if (this.isBossMonsterFound() == true)
            {
                this.changeSceneMode(DungeonScene.D_MODE_BOSS_APPEAR);
            }
            else
            {
                this.changeSceneMode(DungeonScene.D_MODE_NO_BOSSBATTLE);
            }
        }
    }


    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    ////                                                                                         ////
    //// [BOSS_APPEAR] 보스몹 등장 연출 중입니다.                                                ////
    ////                                                                                         ////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////

    private void initBossAppear()
    {
        // On a tutorial floor the second boss message is shown with a GameManager callback to the
        // main menu, so no battle is fought there. Otherwise the battle talk offers
        // popBattleDeckSelect or goToWorldSceneFloor, both called by name on this scene. If either
        // talk fails to open, a connection error dialog leads to the main menu.
        this.headerIsTouchEnable(false);

        // TUTORIAL - 튜토리얼 메시지가 있는 경우 보스 시작 메시지 후 메인 메뉴로 이동
        if (TutorialInfo.checkDungeonTutorialMsg(this.searchDungeonId, this.searchFloor) == true)
        {
            if (GameManager.getInstance().popNpcTalkNoBtn(DungeonInfo.getDungeonBossStartMsg2(this.searchDungeonId, this.searchFloor), GameManager.getInstance(), "goToMainMenuScene") == false)
            {
                GameManager.getInstance().popConError(GameManager.getInstance(), "goToMainMenuScene");
            }
        }
        else
        {
            if (GameManager.getInstance().popNpcTalkBattleNoAutoClose(DungeonInfo.getDungeonBossStartMsg(this.searchDungeonId, this.searchFloor), this, "popBattleDeckSelect", "goToWorldSceneFloor") == false)
            {
                GameManager.getInstance().popConError(GameManager.getInstance(), "goToMainMenuScene");
            }
        }
    }

    private void endBossAppear()
    {
        // Closes the NPC talk on leaving this mode, whether a battle request or the exit choice
        // ended it.
        GameManager.getInstance().pushNpcTalk();
    }

    /**
     * Opens deck selection with a back button; the chosen deck reaches bossPrepSelectEnd.
     * popNpcTouchRestart is the same call pushPopupNotice makes when a connection error closes in
     * BOSS_APPEAR.
     */
    public void popBattleDeckSelect()
    {
        GameManager.getInstance().popDeckSelectBackBtn(true, this, "bossPrepSelectEnd", null, null);
        GameManager.getInstance().popNpcTouchRestart();
    }

    /**
     * Takes an Integer because it is invoked through a selector. The connecting indicator opened
     * here is closed in receiver's MSGID_REQ_BOSSBATTLE branch.
     */
    public void bossPrepSelectEnd(Integer _deckNo)
    {
        RequestBossBattle req = new RequestBossBattle(this.searchDungeonId, this.searchFloor, false, _deckNo);
        req.postRequest();

        GameManager.getInstance().popConnecting();
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    ////                                                                                         ////
    //// [BOSS_END] 보스몹 전투가 끝나고 후처리 중입니다.                                        ////
    ////                                                                                         ////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////

    // 단계: -1 초기값, 0 대화창 대기, 1 대화창 오픈, 2 후퇴 연출 대기, 3 후퇴 연출 시작, 4 후퇴 연출 끝, 5 다음 처리 끝냄
    private int bossEndStep;

    /**
     * bossEndStep is set to -1 first, so changing to 0 counts as a change and resets frameCnt.
     */
    private void initBossEnd()
    {
        this.headerIsTouchEnable(true);
        this.bossEndStep = -1;
        this.changeBossEndStep(0);
    }

    private void endBossEnd()
    {

    }

    /**
     * Step 0 waits 45 frames and then opens the win or lose message; if the open fails the step
     * stays 0 and the open is repeated every frame. A win's talk calls bossBackdownStart (step 2),
     * and a loss leaves for the world scene. Step 2 waits 15 frames and plays the boss retreat,
     * whose callback sets step 4. Step 4 waits 7 frames and enters FLOOR_CLEAR. Steps 1, 3 and 5
     * wait only for callbacks.
     */
    private void updateBossEnd()
    {
        if (this.bossEndStep == 0)
        {
            if (this.frameCnt >= 45.f)
            {
                boolean isOpenSuccess = false;

                if (this.isCurrentScene() == true)
                {
                    if (this.battleData.isBattleWin() == true)
                    {
                        // 승리
                        isOpenSuccess = GameManager.getInstance().popNpcTalkNoBtn(DungeonInfo.getDungeonBossWinMsg(this.searchDungeonId, this.searchFloor), this, "bossBackdownStart");
                    }
                    else
                    {
                        // 후퇴
                        isOpenSuccess = GameManager.getInstance().popNpcTalkNoBtn(DungeonInfo.getDungeonBossLoseMsg(this.searchDungeonId, this.searchFloor), this, "goToWorldSceneFloor");
                    }
                }

                if (isOpenSuccess == true)
                {
                    this.changeBossEndStep(1);
                }
            }
        }
        else if (this.bossEndStep == 2)
        {
            if (this.frameCnt >= 15)
            {
                this.changeBossEndStep(3);
                this.dgmWindowSprite.bossBackDown(this, "bossBackdownFinish");
            }
        }
        else if (this.bossEndStep == 4)
        {
            if (this.frameCnt >= 7)
            {
                this.changeBossEndStep(5);
                this.goToFloorClear();
            }
        }
    }

    private void changeBossEndStep(int _step)
    {
        if (this.bossEndStep != _step)
        {
            this.bossEndStep = _step;
            this.frameCnt = 0;
        }
    }

    /**
     * Public because the win talk calls it by name; the retreat animation calls bossBackdownFinish
     * the same way.
     */
    public void bossBackdownStart()
    {
        this.changeBossEndStep(2);
    }

    public void bossBackdownFinish()
    {
        this.bossBackdownNext();
    }

    public void bossBackdownNext()
    {
        this.changeBossEndStep(4);
    }


    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    ////                                                                                         ////
    //// [NO_BOSSBATTLE] 보스몹 전투없이 던전 탐색을 종료합니다.                                 ////
    ////                                                                                         ////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////

    private void initNoBossBattle()
    {
        // Reports the floor end without a battle and shows the connecting indicator. The reply in
        // receiver records rewards and moves to FLOOR_CLEAR. A connection error in this mode
        // returns to the main menu through pushPopupNotice.
        this.headerIsTouchEnable(false);

        RequestNoBossBattle req = new RequestNoBossBattle(this.searchDungeonId, this.searchFloor);
        req.postRequest();

        GameManager.getInstance().popConnecting();
    }

    private void endNoBossBattle()
    {
    }


    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    ////                                                                                         ////
    //// [FLOOR_CLEAR] 보스몹 처리 및 검색 완료 처리중입니다.                                    ////
    ////                                                                                         ////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    private static final int DG_FLOORCLEAR_STEP_INVALID         = -1;   // 초기값
    private static final int DG_FLOORCLEAR_STEP_NPC_TALK_WAIT   = 0;    // NPC 메세지 대기
    private static final int DG_FLOORCLEAR_STEP_NPC_TALK_OPEN   = 1;    // NPC 메세지 처리
    private static final int DG_FLOORCLEAR_STEP_BOX_WAIT        = 2;    // 보물 상자 대기
    private static final int DG_FLOORCLEAR_STEP_BOX_OPEN        = 3;    // 보물 상자 오픈 완료

    /**
     * Built in initGameParam and attached to the scene only while FLOOR_CLEAR is active.
     */
    private FlashSpriteVer2 floorClearAniSprite;
    private int floorClearStep;
    /**
     * Counts the joy jumps played by jumpJoy; reset to 0 on each floor clear.
     */
    private int floorClearJumpCnt;

    /**
     * The prepared animation is added hidden here because endFloorClear removes it every time. The
     * step starts from INVALID so that NPC_TALK_WAIT resets frameCnt.
     */
    private void initFloorClear()
    {
        this.headerIsTouchEnable(true);

        this.floorClearStep = DungeonScene.DG_FLOORCLEAR_STEP_INVALID;
        this.floorClearJumpCnt = 0;
        this.frameCnt = 0;
        this.addChild(this.floorClearAniSprite, DungeonScene.DUNGEON_S_Z_FLOOR_CLEAR);
        this.floorClearAniSprite.setVisible(false);

        this.changeFloorClearStep(DungeonScene.DG_FLOORCLEAR_STEP_NPC_TALK_WAIT);
    }

    private void endFloorClear()
    {
        this.floorClearAniSprite.stopAndRemove();
        this.removeChild(this.floorClearAniSprite, true);
    }

    private void updateFloorClear()
    {
        // NPC_TALK_WAIT tries to open the goal message every frame until it opens, and its
        // callback floorClearAniStart drives the rest through animation callbacks. BOX_WAIT,
        // entered from boxOpenStart, waits 15 frames and then calls boxOpen every frame until the
        // popup opens.
        if (this.floorClearStep == DungeonScene.DG_FLOORCLEAR_STEP_NPC_TALK_WAIT)
        {
            if (    this.isCurrentScene()
                 && GameManager.getInstance().popNpcTalkNoBtn(DungeonInfo.getFloorGoalMsg(this.searchDungeonId, this.searchFloor), this, "floorClearAniStart") == true)
            {
                this.changeFloorClearStep(DungeonScene.DG_FLOORCLEAR_STEP_NPC_TALK_OPEN);
            }
        }
        else if (this.floorClearStep == DungeonScene.DG_FLOORCLEAR_STEP_BOX_WAIT)
        {
            if (this.frameCnt >= 15)
            {
                if (this.boxOpen() == true)
                {
                    this.changeFloorClearStep(DungeonScene.DG_FLOORCLEAR_STEP_BOX_OPEN);
                }
            }
        }
    }

    private void changeFloorClearStep(int _step)
    {
        if (this.floorClearStep != _step)
        {
            this.floorClearStep = _step;
            this.frameCnt = 0;
        }
    }

    /**
     * Plays the clear animation once without a finish callback, shows it, plays the jingle and
     * starts the jump chain.
     */
    public void floorClearAniStart()
    {
        this.floorClearAniSprite.setFinishProcess(null, null);
        this.floorClearAniSprite.playWithLoop(false);
        this.floorClearAniSprite.setVisible(true);
        GameSoundManager.playJingle(GameSoundManager.SOUNDID_JIN_DG_FLOOR_CLEAR);
        this.jumpJoy();
    }

    public void goFloorClearBoxOpen()
    {
        this.appearGoalPoint();
    }

    public void appearGoalPoint()
    {
        // The map shows the goal point without delay and calls moveGoalPoint by name when done.
        this.dgmWindowSprite.appearGoalPoint(0.f, this, "moveGoalPoint");
    }

    /**
     * With rewards, the piece moves to the reward point and the box step follows. With none, the
     * box is skipped and the piece leaves the floor directly.
     */
    public void moveGoalPoint()
    {
        if (this.rewardList.size() > 0)
        {
            this.dgmWindowSprite.moveRewardPoint(this, "boxOpenStart");
        }
        else
        {
            this.moveFloorOut();
        }
    }

    public void boxOpenStart()
    {
        this.changeFloorClearStep(DungeonScene.DG_FLOORCLEAR_STEP_BOX_WAIT);
    }

    /**
     * Prepares the popup with every accumulated reward and opens it with moveFloorOut as the close
     * callback. Only when the open succeeds are the reward sprite hidden and the clear animation
     * reset and hidden, so a refused open leaves everything in place for the next attempt.
     */
    public boolean boxOpen()
    {
        this.dGTreasurePopUp.aniPrepWithRewardList(this.rewardList);
        this.dGTreasurePopUp.setIsKeyEnabled(true);
        this.dGTreasurePopUp.setIsTouchEnabled(true);

        boolean isOpenSuccess = GameManager.getInstance().popLayerNoSamePop(this.dGTreasurePopUp, this, "moveFloorOut");
        if (isOpenSuccess == true)
        {
            this.dgmWindowSprite.hiddenRewardSprite();
            this.floorClearAniSprite.stopAtFirstFrame();
            this.floorClearAniSprite.setVisible(false);
        }

        return isOpenSuccess;
    }

    /**
     * Recurses through the map's callback. Each call with a count below 3 adds one and plays a joy
     * animation that calls jumpJoy again. Starting from 0, the piece jumps three times (counts 1,
     * 2, 3), and the fourth call ends in the wait pose and the goal sequence.
     */
    public void jumpJoy()
    {
        if (this.floorClearJumpCnt >= 3)
        {
            this.dgmWindowSprite.playerPieceWait();
            this.goFloorClearBoxOpen();
        }
        else
        {
            this.floorClearJumpCnt++;
            this.dgmWindowSprite.playerPieceJoy(this, "jumpJoy");
        }
    }

    public void moveFloorOut()
    {
        // The map moves the piece out and then calls goToFloorClearWorldScene by name.
        this.dgmWindowSprite.moveFloorOutPoint(this, "goToFloorClearWorldScene");
    }

    public void goToFloorClearWorldScene()
    {
        // When the dungeon itself is not cleared, the world scene gets the new floor and ids and
        // shows this dungeon's floors. When it is cleared, the floor is passed as 0. A stage
        // dungeon with an enabled next stage number still returns to the floor view; any other
        // dungeon goes to the dungeon view for the event or normal set.
        if (this.dGClearData.isDungeonClear() == false)
        {
            GameManager.getInstance().goToWorldSceneSaveNewId(this.dGClearData.getNewFloor(), this.dGClearData.getNewDungeonId(), this.dGClearData.getNewArenaId(),this.dGClearData.getNextStageNo());
            this.goToWorldSceneFloor();
        }
        else
        {
            GameManager.getInstance().goToWorldSceneSaveNewId((short)0, this.dGClearData.getNewDungeonId(), this.dGClearData.getNewArenaId(),this.dGClearData.getNextStageNo());

            if (   this.isStageDungeon == true
                && DungeonInfo.checkEnableStageNo(this.dGClearData.getNextStageNo()) == true)
            {
                this.goToWorldSceneFloor();
            }
            else
            {
                GameManager.getInstance().goToWorldSceneDungeon(this.isEventDungeon);
            }
        }
    }


    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    ////                                                                                         ////
    //// Http Callback                                                                           ////
    ////                                                                                         ////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void receiver(boolean _isSuccess, int _msgid, int _responseCode, JSONObject _recvData, Exception _cause)
    {
        // Handles the replies to the four requests this scene sends. Each branch except
        // MSGID_REQ_DG closes the connecting indicator its request opened; a search opens none.
        switch (_msgid)
        {
            case Protocol.MSGID_REQ_DG:    // 던전 탐색
            {
                // Cleared first so updateSearch is no longer blocked, whatever the outcome. On any
                // failure the number card stops through numTurnErrorStop. A connection error
                // dialog's close then returns to MAIN through pushPopupNotice.
                this.isDGResultResWait = false;

                boolean isRecvSuccess = false;

                // 현재 층 위치 수신 완료
                if (HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode) == true)
                {
                    // Marks that a search has been made on this floor; newFloorStart sets the flag
                    // back to true.
                    this.setFloorStart(false);
                    this.dGResultRes.setParamFromRecvData(_recvData);

                    // Result 1 opens the AP shortage dialog and result 2 the disabled-dungeon
                    // dialog, and both first return to MAIN. Any other result is accepted only if
                    // it names this dungeon and floor; otherwise it is handled as a connection
                    // error.
                    if (this.dGResultRes.getDGResult() == 1)
                    {
                        this.openActionpShortDialog();
                    }
                    else if (this.dGResultRes.getDGResult() == 2)
                    {
                        this.openEntryErrorDialog();
                    }
                    else if (   this.dGResultRes.getDungeonId() == this.searchDungeonId
                             && this.dGResultRes.getFloor() == this.searchFloor)
                    {
                        UserData userData = UserData.getInstance();
                        // UserData takes the reply before the local position and state change, so
                        // the stored pack and this scene agree.
                        userData.updateDGResultRes(this.isEventDungeon, this.dGResultRes);

                        this.searchFloorPos = this.dGResultRes.getFloorPos();
                        this.searchFloorState = this.dGResultRes.getFloorState();

                        isRecvSuccess = true;

                        // The cost animation runs over 0.5 while the card is still turning; the
                        // gain animation starts later in searchMoveStart.
                        this.dGParamSprite.dgResultUseUpdateStart(this.dGResultRes, 0.5f);
                        this.dGAddParamSprite.useParamActStart(this.dGResultRes);
                    }
                    else
                    {
                        GameManager.getInstance().popConError(_cause);
                    }
                }
                else
                {
                    GameManager.getInstance().popConError(_cause);
                }

                // Only an accepted reply gives the card the server's dice, and only then does the
                // card go on to searchMoveStart.
                if (isRecvSuccess == true)
                {
                    this.goNumCardSprite.numTurnDecideNum(this.dGResultRes.getDice());
                }
                else
                {
                    this.goNumCardSprite.numTurnErrorStop();
                }
            }
            break;
            case Protocol.MSGID_REQ_DG_RESTART:    // 던전 재시작
                // Replies are ignored unless this scene sent a restart. The flag is cleared before
                // processing, so a second reply is dropped.
                if (this.isSendRestart == true)
                {
                    this.isSendRestart = false;
                    GameManager.getInstance().pushConnecting();

                    if (HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode) == true)
                    {
                        // A reply without restartResult counts as 1, a failure. Result 0 resets
                        // the stored next floor and starts it at position 0 and state 0.
                        int restartResult = _recvData.optInt("restartResult", 1);
                        if (restartResult == 0)
                        {
                            UserData userData = UserData.getInstance();
                            userData.getMyDgFloorDataPack().dgFloorDataRestart(this.searchDungeonId, this.dGClearData.getNextFloor());
                            this.newFloorStart(this.dGClearData.getNextFloor(), (short)0, (short)0);
                        }
                        else
                        {
                            Log.w("SKHEROCOLLECT", "MSGID_REQ_DG_RESTART ERROR restartResult is error ");
                            GameManager.getInstance().popConError(_cause);
                        }
                    }
                    else
                    {
                        GameManager.getInstance().popConError(_cause);
                    }
                }
                break;
            case Protocol.MSGID_REQ_BOSSBATTLE:    // 보스 전투
                {
                    GameManager.getInstance().pushConnecting();

                    if (HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode) == true)
                    {
                        // Battle data is stored in UserData before validation. The tutorial step
                        // and floor end data are recorded, and the battle scene starts, only when
                        // battleDateErrorHandle returns true. With isBossBattle true, rewards are
                        // not handed out here.
                        this.battleData.setParamFromRecvData(_recvData);
                        UserData.getInstance().updateBattleData(this.battleData);

                        if (BattleInfo.battleDateErrorHandle(this.battleData, this, null, null, null) == true)
                        {
                            UserData.getInstance().updateTutorialStep(_recvData);
                            this.receiveFloorEndParam(true, _recvData);
                            this.goToBattleScene();
                        }
                    }
                    else
                    {
                        GameManager.getInstance().popConError(_cause);
                    }

                }
                break;
            case Protocol.MSGID_REQ_NOBOSSBATTLE:    // 보스 전투 없음
                {
                    GameManager.getInstance().pushConnecting();

                    if (HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode) == true)
                    {
                        // With no battle, receiveFloorEndParam hands the rewards out immediately,
                        // and FLOOR_CLEAR follows.
                        this.receiveFloorEndParam(false, _recvData);
                        this.goToFloorClear();
                    }
                    else
                    {
                        GameManager.getInstance().popConError(_cause);
                    }
                }
                break;
        }
    }


    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    ////                                                                                         ////
    //// Notice                                                                                  ////
    ////                                                                                         ////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void popPopupNotice(BasePopUp _popup)
    {
    }

    /**
     * Called when a popup closes. A closed connection error dialog acts by mode: main menu while
     * loading or after a no-boss request, back to MAIN after a failed search, and
     * popNpcTouchRestart in BOSS_APPEAR. Separately, any close in RESULT may advance the result
     * popup queue.
     */
    @Override
    public void pushPopupNotice(BasePopUp _popup)
    {
        GameManager gm = GameManager.getInstance();

        if (gm.popLayerIsConError(_popup) == true)
        {
            switch (this.sceneMode)
            {
                case DungeonScene.D_MODE_USERDATA_WAIT:
                case DungeonScene.D_MODE_RES_LOAD:
                case DungeonScene.D_MODE_NO_BOSSBATTLE:
                    gm.goToMainMenuScene();
                    break;
                case DungeonScene.D_MODE_SEARCH:
                    this.goToDungeonMainNoOpening();
                    break;
                case DungeonScene.D_MODE_BOSS_APPEAR:
                    gm.popNpcTouchRestart();
                    break;
            }
        }

        if (this.sceneMode == DungeonScene.D_MODE_RESULT)
        {
            this.pushPopupNoticeResult(_popup);
        }
    }


    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    ////                                                                                         ////
    //// Base Functions                                                                          ////
    ////                                                                                         ////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////

    private void updateSearchFloorState(short _state)
    {
        // Keeps the field and the stored floor data pack on the same state.
        UserData userData = UserData.getInstance();
        this.searchFloorState = _state;
        userData.getMyDgFloorDataPack().updateDgFloorState(this.searchDungeonId, this.searchFloor, _state);
    }

    private void updateRestPosSprite()
    {
        // The rest-position sprite is built together with the map window in initGameParam, so
        // checking the map covers both.
        if (this.dgmWindowSprite != null)
        {
            this.dGRestPosSprite.refreshRestPos(this.dgmWindowSprite.getDgMapSprite().getViewRestFloorPos());
        }
    }

    /**
     * Returns true only when the position reached the floor's deepest position and a mode change
     * was made. State 0 is first promoted to 1 and saved. State 1 enters DEEPEST and sets
     * isGoalEffect only when called in RESULT; state 2 enters BOSS_APPEAR. Any other state logs
     * and returns false, so the caller continues to MAIN. With a deepest position of 20, position
     * 20 triggers and 19 returns false with no change.
     */
    private boolean checkDeepestAndModeChange()
    {
        boolean isDeepest = false;

        if (this.searchFloorPos >= this.getDeepestFloorPos())
        {
            isDeepest = true;

            // 층 상태: 0 일반, 1 최심부 도달, 2 보스 등장
            if (this.searchFloorState == 0)
            {
                this.updateSearchFloorState((short)1);
            }

            if (this.searchFloorState == 1)
            {
                if (this.sceneMode == DungeonScene.D_MODE_RESULT)
                {
                    this.isGoalEffect = true;
                }

                this.changeSceneMode(DungeonScene.D_MODE_DEEPEST);
            }
            else if (this.searchFloorState == 2)
            {
                this.changeSceneMode(DungeonScene.D_MODE_BOSS_APPEAR);
            }
            else
            {
                SNGUtil.logD("checkDeepestAndModeChange ERROR ");
                isDeepest = false;
            }
        }

        return isDeepest;
    }

    /**
     * Public because USERDATA_WAIT calls it by name. If ResourceManager starts loading, the scene
     * waits in RES_LOAD for resLoadFinish. Otherwise it builds the scene and picks the first mode:
     * BOSS_END after a battle, DEEPEST or BOSS_APPEAR when already at the deepest point, and
     * otherwise MAIN or OPENING.
     */
    public void goToResOrGameMode()
    {
        ResourceManager rm = ResourceManager.getInstance();

        // 리소스 매니저에 시작전에 던전 리소스를 확인요청 함
        if (rm.checkAndLoadStartDungeonRes(this, "resLoadFinish", this.searchDungeonId) == true)
        {
            this.changeSceneMode(DungeonScene.D_MODE_RES_LOAD);
        }
        else
        {
            this.initGameParam();

            if (this.isComeBackBattle == true)
            {
                this.changeSceneMode(DungeonScene.D_MODE_BOSS_END);
            }
            else
            {
                if (this.checkDeepestAndModeChange() == false)
                {
                    this.goToDungeonMain();
                }
            }
        }
    }

    public void resLoadFinish()
    {
        ResourceManager rm = ResourceManager.getInstance();
        // On a load error ResourceManager shows the error dialog, and its close in RES_LOAD leads
        // to the main menu. Otherwise the mode is chosen the same way as in goToResOrGameMode.
        if (rm.checkLoadError() == true)
        {
            rm.loadErrorPopConError();
        }
        else
        {
            this.initGameParam();

            if (this.isComeBackBattle == true)
            {
                this.changeSceneMode(DungeonScene.D_MODE_BOSS_END);
            }
            else if (this.checkDeepestAndModeChange() == false)
            {
                this.goToDungeonMain();
            }
        }
    }

    private void goToDungeonMain()
    {
        this.goToDungeonMain(true);
    }

    public void goToDungeonMainNoOpening()
    {
        this.goToDungeonMain(false);
    }

    public void goToDungeonMain(boolean _isCheckOpening)
    {
        UserData userData = UserData.getInstance();

        // The opening plays only when requested and when checkPointStart is true for the current
        // position. Callbacks after NPC talks and searches use the NoOpening form, so the opening
        // does not repeat.
        if (   _isCheckOpening == true
            && userData.getMyDgFloorDataPack().checkPointStart(this.searchDungeonId, this.searchFloor, this.searchFloorPos) == true)
        {
            this.changeSceneMode(DungeonScene.D_MODE_OPENING);
        }
        else
        {
            this.changeSceneMode(DungeonScene.D_MODE_MAIN);
        }
    }

    /**
     * Called by the number card's animation. The deepest point is checked again first. If
     * checkActionp allows the search, SEARCH starts; otherwise the shortage dialog returns the
     * cards to the face-down state.
     */
    public void goToSearchAction()
    {
        if (this.checkDeepestAndModeChange() == false)
        {
            if (DungeonInfo.checkActionp(this.searchDungeonId, this.searchFloor) == true)
            {
                this.changeSceneMode(DungeonScene.D_MODE_SEARCH);
            }
            else
            {
                this.openActionpShortDialog();
            }
        }
    }

    public void goToBattleScene()
    {
        // The clear data is saved in GameManager so the DungeonScene created after the battle can
        // restore it in its constructor. The floor battle resource and tutorial guide then go to
        // the battle scene.
        GameManager.getInstance().goToBattleSceneSaveDG(this.dGClearData);
        GameManager.getInstance().goToBattleScene(this.battleData,
                DungeonInfo.getDungeonFloorResName(this.searchDungeonId, this.searchFloor, 14),
                DungeonInfo.getDungeonFloorResDownLoad(this.searchDungeonId, this.searchFloor, (short)14),
                GameSoundManager.dgBattleBgmFileName(),
                false, TutorialInfo.getBattleGuide(this.searchDungeonId, this.searchFloor));
    }

    public void goToFloorClear()
    {
        this.changeSceneMode(DungeonScene.D_MODE_FLOOR_CLEAR);
    }

    public void newFloorStart()
    {
        // Public entry that starts the next floor from the clear data's floor, position and state.
        this.newFloorStart(this.dGClearData.getNextFloor(), this.dGClearData.getNextFloorPos(), this.dGClearData.getNextFloorState());
    }

    private void newFloorStart(short _nextFloor, short _nextPos, short _nextState)
    {
        // A next floor of 0 is refused with an error dialog that leads to the main menu. Otherwise
        // the floor changes in place without rebuilding the scene: fields and stored pack are
        // updated; the map, AP cost, title, treasure sprites and dice range are refreshed; and
        // MAIN or OPENING follows.
        if (_nextFloor == 0)
        {
            SNGUtil.logD("nextFloor ERROR dGClearData.nextFloor = %d", _nextFloor);
            GameManager.getInstance().popConError(GameManager.getInstance(), "goToMainMenuScene");
        }
        else
        {
            UserData userData = UserData.getInstance();

            userData.updateMyFloor(this.isEventDungeon, _nextFloor);

            this.searchFloor = _nextFloor;
            this.searchFloorPos = _nextPos;
            this.searchFloorState = _nextState;

            this.setFloorStart(true);

            userData.getMyDgFloorDataPack().updateDgFloorPos(this.searchDungeonId, this.searchFloor, this.searchFloorPos);
            userData.getMyDgFloorDataPack().updateDgFloorState(this.searchDungeonId, this.searchFloor, this.searchFloorState);

            this.dgmWindowSprite.refreshMap(this.searchDungeonId, this.searchFloor, this.searchFloorPos);

            this.dGUseApSprite.refresh(this.searchDungeonId, this.searchFloor);
            if (this.dGTitleSprite != null)
            {
                this.dGTitleSprite.refreshString(this.searchDungeonId, this.searchFloor);
            }
            if (this.dGStageTitleSprite != null)
            {
                this.dGStageTitleSprite.refresh(this.searchDungeonId);
            }

            this.dGTreasurePopUp.floorSpritePrep(this.searchDungeonId, this.searchFloor);

            int diceMin = DungeonInfo.getFloorDiceMin(this.searchDungeonId, this.searchFloor);
            int diceMax = DungeonInfo.getFloorDiceMax(this.searchDungeonId, this.searchFloor);
            this.goNumCardSprite.updateCardMinMax(diceMin, diceMax);

            this.goToDungeonMain();
        }
    }

    public void goToWorldSceneFloor()
    {
        // Public so talks and the exit flow can call it by name.
        GameManager.getInstance().goToWorldSceneFloor(this.searchDungeonId);
    }

    public int getDungeonBossId()
    {
        return DungeonInfo.getDungeonBossId(this.searchDungeonId, this.searchFloor);
    }

    private short getDeepestFloorPos()
    {
        return DungeonInfo.getDeepestFloorPos(this.searchDungeonId, this.searchFloor);
    }

    private boolean isBossMonsterFound()
    {
        return DungeonInfo.checkEnableDungeonBoss(this.searchDungeonId, this.searchFloor);
    }

    /**
     * Appends the rewards from the reply, which relies on the list having been cleared on entering
     * DEEPEST. Rewards go into UserData here only on the no-boss path; the floor state from the
     * clear data is then saved along with the clear record.
     */
    private void receiveFloorEndParam(boolean _isBossBattle, JSONObject _dicData)
    {
        this.rewardList.addAll(GameObject.createRewardListWithRecvData(_dicData));

        this.dGClearData.setParamFromRecvData(_dicData);

        if (_isBossBattle == false)
        {
            UserData.getInstance().distributionReward(this.rewardList);
        }

        this.updateSearchFloorState(this.dGClearData.getFloorState());

        UserData.getInstance().updateDGFloorClearData(this.isEventDungeon, this.searchDungeonId, this.searchFloor, this.searchPanelPosition, this.dGClearData);
    }

    private void openActionpShortDialog()
    {
        // When called from goToSearchAction the scene is already in MAIN, so changeSceneMode skips
        // initMain; goNumCardMainInit is therefore also called directly to reset the cards. When
        // the tutorial helper returns true it handles the shortage itself, and the shortage popup
        // is not opened.
        this.goToDungeonMainNoOpening();
        this.goNumCardMainInit();

        // TUTORIAL - 여기서 튜토체크함
        if (TutorialInfo.checkCondClTutorialFlgAndOpenNpc(TutorialInfo.CL_TUTORIAL_FLG_AP_SHORT, this, "tutorialOpenItemBox") == false)
        {
            GameManager.getInstance().popActionpShort(DungeonInfo.getFloorUseActionp(this.searchDungeonId, this.searchFloor), null, null);
        }
    }

    private void openEntryErrorDialog()
    {
        // Returns to MAIN under the dialog; its OK button leads to the main menu through
        // GameManager.
        this.goToDungeonMainNoOpening();
        GameManager.getInstance().popMsgDialogOk(null, "비활성화 던전입니다.\n홈으로 돌아갑니다.", GameManager.getInstance(), "goToMainMenuScene");
    }

    public void sendDGRestart()
    {
        // isSendRestart lets receiver accept exactly one restart reply.
        RequestDGRestart req = new RequestDGRestart(this.dGClearData.getNextFloor(), this.dGClearData.getNextFloorPos());
        req.postRequest();

        this.isSendRestart = true;

        GameManager.getInstance().popConnecting();
    }

    private void hiddenGoCard()
    {
        // Stopping the card actions also cancels a pending move-up sequence, so its
        // goToSearchAction callback cannot fire after the cards are hidden.
        this.dGUseApSprite.hidden();

        this.goCardSprite.setVisible(false);
        this.goNumCardSprite.setVisible(false);

        this.goCardSprite.stopAllActions();
        this.goNumCardSprite.stopAllActions();
    }

    /**
     * The optional follow-up target and selector are stored only when the popup opens. RESULT
     * passes null for both, so the close only restores the piece's wait pose; the queue advances
     * through pushPopupNotice.
     */
    private boolean openLevelUpPopUp(ExpCommonRes _expCommonRes, Object _clsTar, String _clsSel)
    {
        LevelUpPopUp popup = LevelUpPopUp.nodeWithExpCommonRes(false, _expCommonRes);
        boolean isSuccess = GameManager.getInstance().popLayerNoSamePop(popup, this, "openLevelUpPopUpEnd");
        if (isSuccess)
        {
            this.levelUpEndTar = _clsTar;
            this.levelUpEndSel = _clsSel;
            this.dgmWindowSprite.playerPieceLight();
        }
        return isSuccess;
    }

    /**
     * Called by name when the level-up popup closes; the stored follow-up runs only if both target
     * and selector are set.
     */
    public void openLevelUpPopUpEnd()
    {
        this.dgmWindowSprite.playerPieceWait();
        if (this.levelUpEndTar != null && this.levelUpEndSel != null)
        {
            SNGUtil.performSelector(this.levelUpEndTar, this.levelUpEndSel);
        }
    }

    /**
     * Called by name from the tutorial NPC opened in openActionpShortDialog.
     */
    public void tutorialOpenItemBox()
    {
        TutorialInfo.openTutorialItemBox();
    }

    /**
     * True after construction and after newFloorStart, false after the first accepted RequestDG
     * reply on a floor.
     */
    public boolean isFloorStart()
    {
        return isFloorStart;
    }

    public void setFloorStart(boolean isFloorStart)
    {
        this.isFloorStart = isFloorStart;
    }
    private boolean isFloorStart;
    /**
     * Set once by initGameParam; the update methods and that method test it before using the scene
     * nodes.
     */
    private boolean isGameParamInit;

    private CCMenu dungeonMenu;
    private CCMenuItemImageEx exitBtn;

    private DGTitleSprite dGTitleSprite;
    private DGStageTitleSprite dGStageTitleSprite;
    private DGParamSprite dGParamSprite;
    private DGAddParamSprite dGAddParamSprite;
    private DGMapWindowSprite dgmWindowSprite;
    private DGRestPosSprite dGRestPosSprite;
    private DGUseApSprite dGUseApSprite;
    private DGGoCardSprite goNumCardSprite;

    private DGTreasurePopUp dGTreasurePopUp;

    /**
     * Counts frames since the last mode or step change; the opening, boss end and floor clear
     * steps share it and each reset it.
     */
    private int frameCnt;
    /**
     * Set by sendDGRestart and cleared when its reply is handled.
     */
    private boolean isSendRestart;

    ////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////
    /////
    ///// SceneMode Define
    /////
    ////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////
    private static final int D_MODE_USERDATA_WAIT = 0;
    private static final int D_MODE_RES_LOAD = 1;

    private static final int D_MODE_OPENING = 2;        // 시작 연출
    private static final int D_MODE_MAIN = 3;           // 맵을 탐색중입니다.
    private static final int D_MODE_SEARCH = 4;         // 서버 통신 대기중입니다.
    private static final int D_MODE_RESULT = 5;         // 탐색 결과를 처리 중입니다.
    private static final int D_MODE_DEEPEST = 6;        // 보스몹까지 도달했습니다.

    private static final int D_MODE_BOSS_APPEAR = 7;    // 보스몹 등장 연출
    /**
     * There is no mode 8. The values only need to be distinct because changeSceneMode,
     * updateProcess and pushPopupNotice switch on them.
     */
    private static final int D_MODE_BOSS_END = 9;

    private static final int D_MODE_NO_BOSSBATTLE = 10; // 보스몹 전투 없이 종료
    private static final int D_MODE_FLOOR_CLEAR = 11;   // 보스몹 처리 및 검색 완료 처리중

    ////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////
    /////
    ///// ZOrder
    /////
    ////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////
    private static final int DUNGEON_S_Z_MAP = 0;
    private static final int DUNGEON_S_Z_PARAM = 1;
    /**
     * Higher values draw on top: the map at 0 is lowest, the number card at 10 sits under the
     * face-down card at 11, and the floor clear animation at 13 is above everything else here.
     */
    private static final int DUNGEON_S_Z_ADDPARAM = 7;
    private static final int DUNGEON_S_Z_TITLE = 4;
    private static final int DUNGEON_S_Z_MAP_RESTPOS = 5;

    private static final int DUNGEON_S_Z_BTN = 8;
    private static final int DUNGEON_S_Z_GO_NUM_CARD = 10;
    private static final int DUNGEON_S_Z_GO_CARD = 11;
    private static final int DUNGEON_S_Z_USE_ACTP = 12;

    private static final int DUNGEON_S_Z_FLOOR_CLEAR = 13;

    /**
     * Follow-up target and selector run when the level-up popup closes; set only by
     * openLevelUpPopUp.
     */
    private Object levelUpEndTar;
    private String levelUpEndSel;

    ////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////
    /////
    ///// Tag Define
    /////
    ////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////
    private static final int DUNGEON_BTN_EXIT = 0;


    /**
     * Wraps a new DungeonScene in a CCScene, with a GameTopTouchLayer above it at the largest int
     * z order and tag.
     */
    public static CCScene scene()
    {
        CCScene scene = CCScene.node();
        CCLayer layer = new DungeonScene();
        scene.addChild(layer, MYSCENE_Z, MYSCENE_TAG);

        CCLayer tlayer = GameTopTouchLayer.node();
        scene.addChild(tlayer, Integer.MAX_VALUE, Integer.MAX_VALUE);

        return scene;
    }

    /**
     * Animation file set used when checkStageClearPanel is true for a stage dungeon; initGameParam
     * passes the same array to the data cache and to the sprite.
     */
    private static final String[] Stage =
        {"ips_ef_stageclear_08.dat", "ips_ef_stageclear_07.dat","ips_ef_stageclear_06.dat", "ips_ef_stageclear_05.dat", "ips_ef_stageclear_04.dat", "ips_ef_stageclear_03.dat", "ips_ef_stageclear_02.dat", "ips_ef_stageclear_01.dat",
         "ips_ef_stageclear_08_01.dat", "ips_ef_stageclear_07_01.dat","ips_ef_stageclear_06_01.dat", "ips_ef_stageclear_05_01.dat", "ips_ef_stageclear_04_01.dat", "ips_ef_stageclear_03_01.dat", "ips_ef_stageclear_02_01.dat", "ips_ef_stageclear_01_01.dat"};


    /**
     * Default floor clear animation file set, used for every other dungeon and panel.
     */
    private static final String[] DatArray =
        {  "ips_ef_floorclear_01.dat", "ips_ef_floorclear_02.dat",
            "ips_ef_floorclear_03.dat", "ips_ef_floorclear_04.dat",
            "ips_ef_floorclear_05.dat", "ips_ef_floorclear_09.dat",
            "ips_ef_floorclear_06.dat", "ips_ef_floorclear_07.dat",
            "ips_ef_floorclear_08.dat",

            "ips_ef_floorclear_01_01.dat", "ips_ef_floorclear_02_01.dat",
            "ips_ef_floorclear_03_01.dat", "ips_ef_floorclear_04_01.dat",
            "ips_ef_floorclear_05_01.dat", "ips_ef_floorclear_09_01.dat",
            "ips_ef_floorclear_06_01.dat", "ips_ef_floorclear_07_01.dat",
            "ips_ef_floorclear_08_01.dat"
            };
}
