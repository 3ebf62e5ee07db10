/*
 * Shows a library screen with two views: a paged list of monster game objects filtered by kind and
 * rarity, and a scrolling list of reward buttons. When the scene enters, it either waits for user
 * data to finish loading or goes straight to goToLibraryGameMode. That method builds the shared
 * title, background, menu and per-kind object lists once, then opens the starting view.
 * changeSceneMode runs the end hook of the outgoing mode and the init hook of the incoming one,
 * and touches and per-frame updates are routed by the current sceneMode. selKind and selRarity
 * drive the object list, rewardKind and rewardRarity drive the reward list, and rewardViewKind and
 * rewardViewRarity record which filter the reward list was last built with.
 */
package com.milevo.SKHEROCOLLECT.gamescene;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.ccex.CCMenuItemImageEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.common.CommonBgSprite;
import com.milevo.SKHEROCOLLECT.game.common.CommonLineTitleAndBgSprite;
import com.milevo.SKHEROCOLLECT.game.common.CommonTitleSprite;
import com.milevo.SKHEROCOLLECT.game.common.CommonWindowSprite;
import com.milevo.SKHEROCOLLECT.game.common.GameScrollListSprite;
import com.milevo.SKHEROCOLLECT.game.common.GameTopTouchLayer;
import com.milevo.SKHEROCOLLECT.game.common.NumSprite;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObject;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObjectPageListSprite;
import com.milevo.SKHEROCOLLECT.game.library.LibraryCntSprite;
import com.milevo.SKHEROCOLLECT.game.library.LibraryKindParamSprite;
import com.milevo.SKHEROCOLLECT.game.library.LibraryRewardButtonSprite;
import com.milevo.SKHEROCOLLECT.game.monster.MonKindFilter;
import com.milevo.SKHEROCOLLECT.info.GameObjectInfo;
import com.milevo.SKHEROCOLLECT.info.LibraryInfo;
import com.milevo.SKHEROCOLLECT.info.MonsterInfo;
import com.milevo.SKHEROCOLLECT.master.mastClass.LibraryRewardMast;
import com.milevo.SKHEROCOLLECT.popup.BasePopUp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.types.CGPoint;
import org.json.JSONObject;

public class LibraryScene extends BaseScene {
    /**
     * Z orders passed to addChild, where a higher value draws on top, so the button menu at 12
     * sits above every list and the window at 3 sits under the object list at 7.
     */
    private static final int LIBRARY_S_Z_BG = 0;
    private static final int LIBRARY_S_Z_BG_TITLE = 1;
    private static final int LIBRARY_S_Z_BG_PARTS = 2;
    private static final int LIBRARY_S_Z_KIND_WINDOW = 3;
    private static final int LIBRARY_S_Z_KIND = 4;
    private static final int LIBRARY_S_Z_KIND_CMT = 5;
    private static final int LIBRARY_S_Z_KIND_PARAM = 6;
    private static final int LIBRARY_S_Z_KIND_LIST = 7;
    private static final int LIBRARY_S_Z_KIND_PAGE_NUM = 8;
    private static final int LIBRARY_S_Z_REWARD_LINE_TITLE = 9;
    private static final int LIBRARY_S_Z_REWARD_CNT = 10;
    private static final int LIBRARY_S_Z_REWARD_LIST = 11;
    private static final int LIBRARY_S_Z_BTN = 12;
    
    /**
     * Values stored in the inherited sceneMode and compared in changeSceneMode, updateProcess, the
     * touch handlers and pushPopupNotice.
     */
    private static final int LIBRARY_MODE_USERDATA_WAIT = 0;
    private static final int LIBRARY_MODE_KIND_LIST = 1;
    private static final int LIBRARY_MODE_REWARD_LIST = 2;
    
    /**
     * Tags set on menu items and read by the switch in onClickLibrary. Tags 0 to 5 also serve as
     * indexes into the array built in setListMenuRarityBtnView, so they must stay in rarity order.
     */
    private static final int LIBRARY_BTN_KIND_HM = 9;
    private static final int LIBRARY_BTN_KIND_MS = 10;
    private static final int LIBRARY_BTN_KIND_RB = 11;
    private static final int LIBRARY_BTN_KIND_ALL = 8;
    private static final int LIBRARY_BTN_RARITY_ALL = 0;//등급 값과 같은 숫자
    private static final int LIBRARY_BTN_RARITY_1 = 1;
    private static final int LIBRARY_BTN_RARITY_2 = 2;
    private static final int LIBRARY_BTN_RARITY_3 = 3;
    private static final int LIBRARY_BTN_RARITY_4 = 4;
    private static final int LIBRARY_BTN_RARITY_5 = 5;
    private static final int LIBRARY_BTN_LEFT    = 6;
    private static final int LIBRARY_BTN_RIGHT   = 7;
    private static final int LIBRARY_BTN_REWARD  = 12;
    private static final int LIBRARY_BTN_KIND_FILTER = 13;
    
    /**
     * Starts as the player's own kind. getGOPageList returns an empty list for any value other
     * than 0 or the three MonsterInfo kind constants.
     */
    private byte selKind; //0:모든종족 1:휴먼 2:몬스터 3:로봇
    private byte selRarity; //0:모든등급 1~5:등급
    /**
     * Filter requested for the reward list. initRewardList may reset it to 0 when no reward
     * masters exist for it.
     */
    private byte rewardKind;
    private byte rewardRarity;
    /**
     * Filter that rewardScrollSprite currently holds, so refreshRewardScrollSprite rebuilds the
     * buttons only when the requested filter differs.
     */
    private byte rewardViewKind;
    private byte rewardViewRarity;
    
    private CommonTitleSprite titleSprite;
    private CCSpriteEx bgSprite;
    
    private CCMenuItemImageEx rewardBtn;
    private MonKindFilter monKindFilter;

    private CommonWindowSprite windowSprite;
    private CommonBgSprite btmBlackBgSprite;
    private CommonBgSprite btmGrayBgSprite;
    private CommonBgSprite btmFrameSprite;
    
    /**
     * Holds the rarity buttons, the two page buttons, the reward button and the kind filter. It
     * stays hidden outside kind list mode.
     */
    private CCMenu libraryListMenu;
    private CCMenuItemImageEx rarityAllBtn;
    private CCMenuItemImageEx rarity1Btn;
    private CCMenuItemImageEx rarity2Btn;
    private CCMenuItemImageEx rarity3Btn;
    private CCMenuItemImageEx rarity4Btn;
    private CCMenuItemImageEx rarity5Btn;
    private CCMenuItemImageEx leftBtn;
    private CCMenuItemImageEx rightBtn;
    
    private LibraryKindParamSprite kindParamSprite;
    /**
     * Null until initKindListSprite first runs, which is why isBtnEnable checks it for null when
     * the scene opens straight into the reward list.
     */
    private GameObjectPageListSprite goPageListSprite;
    private NumSprite pageNumSprite;
    private NumSprite pageNumMaxSprite;
    
    /**
     * Filled once in initLibraryGameModeParam and never handed out directly, because getGOPageList
     * copies from them.
     */
    private ArrayList<GameObject> allGoList;
    private ArrayList<GameObject> hmGoList;
    private ArrayList<GameObject> msGoList;
    private ArrayList<GameObject> rbGoList;
    
    private LibraryCntSprite libCntSprite;
    private CommonLineTitleAndBgSprite rewardLineTitleBgSprite;
    private GameScrollListSprite rewardScrollSprite;
    
    /**
     * Chooses the first view opened by goToLibraryGameMode and which header button initRewardList
     * shows. It must be set before the scene enters.
     */
    private int initialMode;

    /**
     * Guards the one-time setup in initLibraryGameModeParam so that a second call neither adds
     * duplicate children nor appends the object lists twice.
     */
    private boolean isLibraryModeInit;
    
    /**
     * Puts a new layer under MYSCENE_TAG, where the two factory methods below look it up, and puts
     * a fixed touch layer above it.
     */
    public static CCScene scene() {
        CCScene scene = CCScene.node();
        
        CCLayer layer = new LibraryScene();
        
        // add layer as a child to scene
        scene.addChild(layer, MYSCENE_Z, MYSCENE_TAG);
        
        //최상위로 고정 터치 레이어
        CCLayer topLayer = GameTopTouchLayer.node();
        // Integer.MAX_VALUE as the z order keeps the touch layer above every other child of the
        // scene.
        scene.addChild(topLayer, Integer.MAX_VALUE, Integer.MAX_VALUE);
        
        // return the scene
        return scene;
    }
    
    /**
     * Sets the mode on the freshly created layer before the scene is shown, because initialMode is
     * only read once the layer enters.
     */
    public static CCScene sceneWithKindList() {
        CCScene ret = LibraryScene.scene();
        ((LibraryScene)ret.getChildByTag(MYSCENE_TAG)).setInitialMode(LIBRARY_MODE_KIND_LIST);
        return ret;
    }
    public static CCScene sceneWithRewardList() {
        CCScene ret = LibraryScene.scene();
        ((LibraryScene)ret.getChildByTag(MYSCENE_TAG)).setInitialMode(LIBRARY_MODE_REWARD_LIST);
        return ret;
    }

    /**
     * Has an effect only before onEnter reaches goToLibraryGameMode. After that, changing the view
     * needs changeSceneMode.
     */
    public void setInitialMode(int _mode) {
        initialMode = _mode;
    }
    
    /**
     * Only sets defaults here. No nodes are created until user data is ready and
     * initLibraryGameModeParam runs.
     */
    public LibraryScene() {
        
        UserData userData = UserData.getInstance();
        
        isLibraryModeInit = false;
        // The object list therefore opens filtered to the player's kind, with every rarity shown.
        selKind = userData.getPlayerKind();
        selRarity = 0;
        rewardKind = 0;
        rewardRarity = 0;
        rewardViewKind = 0;
        rewardViewRarity = 0;
        
        titleSprite = null;
        bgSprite  = null;
        
        rewardBtn  = null;
        monKindFilter = null;

        windowSprite  = null;
        btmBlackBgSprite = null;
        btmGrayBgSprite = null;
        btmFrameSprite = null;
        
        libraryListMenu = null;
        rarityAllBtn = null;
        rarity1Btn = null;
        rarity2Btn = null;
        rarity3Btn = null;
        rarity4Btn = null;
        rarity5Btn = null;
        leftBtn    = null;
        rightBtn   = null;
        
        kindParamSprite = null;
        goPageListSprite = null;
        pageNumSprite = null;
        pageNumMaxSprite = null;
        
        allGoList = new ArrayList<GameObject>();
        hmGoList = new ArrayList<GameObject>();
        msGoList = new ArrayList<GameObject>();
        rbGoList = new ArrayList<GameObject>();
        
        libCntSprite = null;
        rewardLineTitleBgSprite = null;
        rewardScrollSprite= null;
        
        initialMode = LIBRARY_MODE_KIND_LIST;
        
    }
    
    /**
     * Creates the nodes that both views share. It must run before any mode init, because
     * initKindList and initRewardList use titleSprite, and the page list needs leftBtn and
     * rightBtn.
     */
    private void initLibraryGameModeParam() {
        if(!isLibraryModeInit) {
            isLibraryModeInit = true;
            GameManager gm = GameManager.getInstance();
            //bg
            titleSprite = gm.getTopBgTitleSprite("카드 목록");
            addChild(titleSprite, LIBRARY_S_Z_BG_TITLE);

            //배경
            bgSprite = gm.createCommonBgSprite();
            addChild(bgSprite, LIBRARY_S_Z_BG);
            
            //메뉴
            rarityAllBtn = CCMenuItemImageEx.item("ips_pi_book_01_nbtn.png", "ips_pi_book_01_pbtn.png", null, this, "onClickLibrary", true);
            rarity1Btn = CCMenuItemImageEx.item("ips_pi_book_02_nbtn.png", "ips_pi_book_02_pbtn.png", null, this, "onClickLibrary", true);
            rarity2Btn = CCMenuItemImageEx.item("ips_pi_book_03_nbtn.png", "ips_pi_book_03_pbtn.png", null, this, "onClickLibrary", true);
            rarity3Btn = CCMenuItemImageEx.item("ips_pi_book_04_nbtn.png", "ips_pi_book_04_pbtn.png", null, this, "onClickLibrary", true);
            rarity4Btn = CCMenuItemImageEx.item("ips_pi_book_05_nbtn.png", "ips_pi_book_05_pbtn.png", null, this, "onClickLibrary", true);
            rarity5Btn = CCMenuItemImageEx.item("ips_pi_book_06_nbtn.png", "ips_pi_book_06_pbtn.png", null, this, "onClickLibrary", true);
            
            // The left and right buttons use the same image, and leftBtn is mirrored just below so
            // that it points the other way.
            leftBtn    = CCMenuItemImageEx.item("ips_gi_01_nbtn.png", "ips_gi_01_pbtn.png", null, this, "onClickLibrary", true);
            rightBtn   = CCMenuItemImageEx.item("ips_gi_01_nbtn.png", "ips_gi_01_pbtn.png", null, this, "onClickLibrary", true);
            rewardBtn  = CCMenuItemImageEx.item("ips_pi_book_prise_nbtn.png", "ips_pi_book_prise_pbtn.png", null, this, "onClickLibrary", true);
            rarityAllBtn.setPosition(30, 52, true);
            rarity1Btn.setPosition(82, 52, true);
            rarity2Btn.setPosition(134, 52, true);
            rarity3Btn.setPosition(186, 52, true);
            rarity4Btn.setPosition(238, 52, true);
            rarity5Btn.setPosition(290, 52, true);
            leftBtn.setPosition(15, 227, true);
            rightBtn.setPosition(305, 227, true); 
            leftBtn.setScaleX(-1); //좌우 반전
            rewardBtn.setPosition(275, 399, true); 
            //tag
            rarityAllBtn.setTag(LIBRARY_BTN_RARITY_ALL);
            rarity1Btn.setTag(LIBRARY_BTN_RARITY_1);
            rarity2Btn.setTag(LIBRARY_BTN_RARITY_2);
            rarity3Btn.setTag(LIBRARY_BTN_RARITY_3);
            rarity4Btn.setTag(LIBRARY_BTN_RARITY_4);
            rarity5Btn.setTag(LIBRARY_BTN_RARITY_5);
            leftBtn.setTag(LIBRARY_BTN_LEFT);
            rightBtn.setTag(LIBRARY_BTN_RIGHT);
            rewardBtn.setTag(LIBRARY_BTN_REWARD);
            
            // The menu is created from the nine image items; the kind filter is added to it
            // afterwards.
            libraryListMenu = CCMenu.menu(rarityAllBtn, rarity1Btn, rarity2Btn, rarity3Btn, rarity4Btn, rarity5Btn, leftBtn, rightBtn, rewardBtn);
            addCCMenu(libraryListMenu, "libraryListMenu", LIBRARY_S_Z_BTN);
            // initKindList shows the menu and endKindList hides it again, so the reward view has
            // no rarity, page or reward buttons.
            libraryListMenu.setVisible(false);
            
            //종족 필터 버튼
            monKindFilter = MonKindFilter.initFullSizeWithRefineType(selKind, this, "onClickLibrary");
            monKindFilter.setTag(LIBRARY_BTN_KIND_FILTER);
            monKindFilter.setPosition(57, 399, true);
            libraryListMenu.addChild(monKindFilter);
            
            //list미리 분리
            allGoList.addAll(GameObjectInfo.convertMonsterMastListToGoList(MonsterInfo.getLibSortMonsterMastList(MonsterInfo.MON_KIND_INVALID)));
            hmGoList.addAll(GameObjectInfo.convertMonsterMastListToGoList(MonsterInfo.getLibSortMonsterMastList(MonsterInfo.MON_KIND_HERO)));
            msGoList.addAll(GameObjectInfo.convertMonsterMastListToGoList(MonsterInfo.getLibSortMonsterMastList(MonsterInfo.MON_KIND_MON)));
            rbGoList.addAll(GameObjectInfo.convertMonsterMastListToGoList(MonsterInfo.getLibSortMonsterMastList(MonsterInfo.MON_KIND_ROBO)));
            
            //header
            showHeader(true);

        }
        
        
    }

    /**
     * Creates each kind-view node on the first call. On later calls it only refreshes the
     * parameter display and the list contents to match the current selKind and selRarity. The
     * window and the bottom strips never change after they are created.
     */
    private void initKindListSprite() {
        
        
        if(windowSprite == null) {
            //윈도우
            windowSprite = CommonWindowSprite.nodeBraveGameWindow2(284, 292, true);
            windowSprite.setPosition(160, 227, true);
            addChild(windowSprite, LIBRARY_S_Z_KIND_WINDOW);
            
        }
        
        if(btmBlackBgSprite == null) {
            
            //하단 black
            btmBlackBgSprite = CommonBgSprite.nodeWithBlack(true);
            // Three bottom strips. If they are anchored at the centre, the black strip, 32 high at
            // y 16, covers y 0 to 32, the gray one, 44 high at y 52, covers 30 to 74, and the
            // 2-high frame at y 74 lies along the gray strip's top edge.
            btmBlackBgSprite.changeScale(320, 32);
            btmBlackBgSprite.setPosition(160, 16, true);
            btmBlackBgSprite.setNoOpacity();
            addChild(btmBlackBgSprite, LIBRARY_S_Z_BG_PARTS);
            
        }
        
        if(btmGrayBgSprite == null) {
            
            //하단 gray
            btmGrayBgSprite = CommonBgSprite.nodeWithBlack(true);
            btmGrayBgSprite.changeScale(320, 44);
            btmGrayBgSprite.setPosition(160, 52, true);
            btmGrayBgSprite.setSystemOpacity();
            addChild(btmGrayBgSprite, LIBRARY_S_Z_BG_PARTS);
            
        }
      
        if(btmFrameSprite == null) {
            
            //하단 frame
            btmFrameSprite = CommonBgSprite.nodeWithBlack(true);
            btmFrameSprite.changeScale(320, 2);
            btmFrameSprite.setPosition(160, 74, true);
            btmFrameSprite.setNoOpacity();
            addChild(btmFrameSprite, LIBRARY_S_Z_BG_PARTS);
            
        }

        if(kindParamSprite == null) {
            
            //종족, 등급 표시
            kindParamSprite = LibraryKindParamSprite.nodeWithKindParam(selKind, selRarity, true);
            kindParamSprite.setPosition(160, 410, true);
            addChild(kindParamSprite, LIBRARY_S_Z_KIND_PARAM);
            
        }
        else {
            kindParamSprite.refresh(selKind, selRarity);
            
        }
        
        //라이브러리 무장 리스트
        ArrayList<GameObject> goList = getGOPageList(selKind, selRarity);
        if(goPageListSprite == null) {
            
            goPageListSprite = GameObjectPageListSprite.nodeWithAnyParam(GameObjectPageListSprite.GOPLS_SEAT_TYPE_LIBRARY, goList, false, true);
            goPageListSprite.setPosition(160, 227, true);
            // The page buttons are handed to the list sprite, and updateLRBtn is called after both
            // creation and refresh so that they follow the current list.
            goPageListSprite.setPageChangeBtn(leftBtn, rightBtn);
            goPageListSprite.setInitCurOff(true);
            addChild(goPageListSprite, LIBRARY_S_Z_KIND_LIST);
            
        }
        else {
            goPageListSprite.refresh(goList);
            
        }
        goPageListSprite.updateLRBtn();
        
        //라이브러리 무장 리스트 페이지번호 추가
        if(pageNumSprite == null) {

            // Both number sprites sit at x 153. The current page is anchored on its right edge and
            // the maximum on its left, so page 3 of 7 reads as "3" just left of the point and "/7"
            // just right of it.
            pageNumSprite = NumSprite.nodeWithNumType(NumSprite.NUM_TYPE_LIBRARY, true);
            pageNumSprite.setPosition(153, 17, true);
            pageNumSprite.setAnchorPoint(1, 0.5f);
            addChild(pageNumSprite, LIBRARY_S_Z_KIND_PAGE_NUM);
            
            
        }
        if(pageNumMaxSprite == null) {

            pageNumMaxSprite = NumSprite.nodeWithNumType(NumSprite.NUM_TYPE_LIBRARY, true);
            pageNumMaxSprite.setPosition(153, 17, true);
            pageNumMaxSprite.setAnchorPoint(0, 0.5f);
            addChild(pageNumMaxSprite, LIBRARY_S_Z_KIND_PAGE_NUM);
            
        }
        
        //페이지 번호 업데이트
        updateKindListPageNum();

        
    }

    
    
    /**
     * Creates or refreshes the reward count display, the line title and the reward scroll list for
     * rewardKind and rewardRarity. It then scrolls to the first reward that is not yet cleared.
     */
    public void initRewardListSprite() {

        if(libCntSprite == null) {
            libCntSprite = LibraryCntSprite.nodeWithKindParam(rewardKind, rewardRarity, true);
            libCntSprite.setPosition(160, 420, true);
            addChild(libCntSprite, LIBRARY_S_Z_REWARD_CNT);
            
        }
        else {
            libCntSprite.refresh(rewardKind, rewardRarity);
            
        }
        
        //리워드 제목 타이틀
        if(rewardLineTitleBgSprite == null) {
            rewardLineTitleBgSprite = CommonLineTitleAndBgSprite.nodeWithParam("도감 보상 목록", 388, CGPoint.ccp(160, 0), true);
            addChild(rewardLineTitleBgSprite, LIBRARY_S_Z_REWARD_LINE_TITLE);
            
        }
        
        //리워드 스크롤 스프라이트
        CGPoint initPos = CGPoint.ccp(160, 190);
        float scrollAreaH = 380;
        float clipingAreaH = 396;
        
        if(rewardScrollSprite == null) {
            rewardScrollSprite = GameScrollListSprite.nodeWithParam(createRewardButtonSpriteList(rewardKind, rewardRarity), true, initPos, 480, scrollAreaH, 5, true);
            addChild(rewardScrollSprite, LIBRARY_S_Z_REWARD_LIST);
            // initRewardList makes the list visible after this method returns.
            rewardScrollSprite.setVisible(false); //먼저 보이게 하지 않도록..
            rewardScrollSprite.useCliping(480, clipingAreaH);
            rewardScrollSprite.addScrollBar();
            
            // Records the filter just built into the list, so that a later
            // refreshRewardScrollSprite with the same filter skips the rebuild.
            rewardViewKind = rewardKind;
            rewardViewRarity = rewardRarity;
            
        }
        else {
            refreshRewardScrollSprite(rewardKind, rewardRarity);
            
        }
        // Runs after both creation and refresh. The index is 0 when every reward is cleared or the
        // list is empty.
        rewardScrollSprite.setSpriteBottomFromIdx(getNotClearRewardButtonSpriteTopIdx());
        
    }

    @Override
    public void onEnter() {
        
        createHeaderMenuToMain();
        
        showHeader(false);
        
        UserData userData;
        userData = UserData.getInstance();
        
        if(userData.checkLoadingUserDatas()) {
            changeSceneMode(LIBRARY_MODE_USERDATA_WAIT);
            
        }
        else {
            goToLibraryGameMode();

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
    public boolean ccTouchesBegan(MotionEvent event) {
        
        if(isBtnEnable()) {
            CGPoint glLocation = SNGUtil.getGLLocation(event);
            if(sceneMode == LIBRARY_MODE_KIND_LIST) {
                goPageListSprite.touchBegan(glLocation);
                
            }
            else if(sceneMode == LIBRARY_MODE_REWARD_LIST) {
                rewardScrollSprite.touchBegan(glLocation);
                
            }
            
        }
        
        return true;
    }
    
    @Override
    public boolean ccTouchesMoved(MotionEvent event) {
        
        if(isBtnEnable()) {
            CGPoint glLocation = SNGUtil.getGLLocation(event);
            
            if(sceneMode == LIBRARY_MODE_KIND_LIST) {
                goPageListSprite.touchMoved(glLocation);
                
            }
            else if(sceneMode == LIBRARY_MODE_REWARD_LIST) {
                rewardScrollSprite.touchMoved(glLocation);
                
            }
            
        }
        
        return true;
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        
        if(isBtnEnable()) {
            CGPoint glLocation = SNGUtil.getGLLocation(event);
            
            if(sceneMode == LIBRARY_MODE_KIND_LIST) {
                // touchEnded returns the object under the finger, or null when nothing was hit.
                GameObject tGo = goPageListSprite.touchEnded(glLocation);
                if(tGo != null) {
                    //더블탭이고 도감에 등록된 몬스터일 때만 팝업
                    if(goPageListSprite.checkDoubleTouchEnded() && checkRegLibraryFromGO(tGo)) {
                        GameManager.getInstance().popMonSPopUpWithoutLock(tGo.getMonster(), glLocation);
                        
                    }
                    
                }
                
            }
            else if(sceneMode == LIBRARY_MODE_REWARD_LIST) {
                
                // The cast holds because the scroll list is only ever filled by
                // createRewardButtonSpriteList.
                LibraryRewardButtonSprite touchSprite = (LibraryRewardButtonSprite)rewardScrollSprite.touchEnded(glLocation);
                if(touchSprite != null) {
                    // The touch point is converted to the scroll list's own coordinates. The
                    // decide sound plays only when the button reports that it opened a description
                    // popup.
                    if(touchSprite.touchGocSpriteAndOpenDescPopUp(rewardScrollSprite.convertToMyLocation(glLocation))) {
                        GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
                        
                    }
                    
                }
                

            }
            
        }
        
        return true;
    }

    
    @Override
    public boolean isBtnEnable() {
        
        // Also false while the page list is moving, so that taps and menu clicks are ignored
        // during a swipe. The null check covers a scene opened straight into the reward list,
        // where the page list has not been built yet.
        return super.isBtnEnable() && (goPageListSprite == null || !goPageListSprite.checkListMoving());
    }

    /**
     * One handler for every item in libraryListMenu, dispatched by the item's tag.
     */
    public void onClickLibrary(Object sender) {
        
        if(isBtnEnable()) {
            CCMenuItemImageEx item = (CCMenuItemImageEx)sender;
            //연속 클릭 방지
            isBtnDone = true;
            
            
            switch (item.getTag()) {
            case LIBRARY_BTN_RARITY_ALL:
                // Rarity 0 means every rarity, matching the _rarity == 0 branch in getGOPageList.
                changeGoPageRarity((byte)0);
                GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
                break;
            case LIBRARY_BTN_RARITY_1:
                changeGoPageRarity(MonsterInfo.MON_RARITY_1);
                GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
                break;
            case LIBRARY_BTN_RARITY_2:
                changeGoPageRarity(MonsterInfo.MON_RARITY_2);
                GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
                break;
            case LIBRARY_BTN_RARITY_3:
                changeGoPageRarity(MonsterInfo.MON_RARITY_3);
                GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
                break;
            case LIBRARY_BTN_RARITY_4:
                changeGoPageRarity(MonsterInfo.MON_RARITY_4);
                GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
                break;
            case LIBRARY_BTN_RARITY_5:
                changeGoPageRarity(MonsterInfo.MON_RARITY_5);
                GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
                break;
            case LIBRARY_BTN_LEFT:
                // The page sound plays only when the page list reports that the page actually
                // changed.
                if(goPageListSprite != null && goPageListSprite.changePrevPage()) {
                    GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_CARD_LIST_NEXT);
                    
                }
                break;
            case LIBRARY_BTN_RIGHT:
                if(goPageListSprite != null && goPageListSprite.changeNextPage()) {
                    GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_CARD_LIST_NEXT);
                
                }
                break;
            case LIBRARY_BTN_KIND_ALL:
                changeGoPageKind((byte)0);
                GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
                break;
            case LIBRARY_BTN_KIND_HM:
                changeGoPageKind(MonsterInfo.MON_KIND_HERO);
                GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
                break;
            case LIBRARY_BTN_KIND_MS:
                changeGoPageKind(MonsterInfo.MON_KIND_MON);
                GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
                break;
            case LIBRARY_BTN_KIND_RB:
                changeGoPageKind(MonsterInfo.MON_KIND_ROBO);
                GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
                break;
            case LIBRARY_BTN_REWARD:
                // Carries the current list filter into the reward view. initRewardList may widen
                // it when no rewards match.
                goToRewardListMode(selKind, selRarity);
                GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
                break;
                
            case LIBRARY_BTN_KIND_FILTER:
                // The selector calls onKindFilterChanged on this scene once the player picks a
                // kind.
                monKindFilter.popupSelectorWithTarget(this, "onKindFilterChanged");
                GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
                break;
            default:
                break;
            
            }
            
            // isBtnDone is set only while the switch above runs, so a repeated click inside the
            // same handler is turned away.
            isBtnDone = false;
        }

        
        
    }

    @Override
    public void changeSceneMode(int _nextMode) {
        if(sceneMode != _nextMode) {//중복방지
            
            //OUT
            switch (sceneMode) {
            case LIBRARY_MODE_USERDATA_WAIT:
                endUserDataWait();
                break;
            case LIBRARY_MODE_KIND_LIST:
                endKindList();
                break;
            case LIBRARY_MODE_REWARD_LIST:
                endRewardList();
                break;
            default:
                break;
                
            }

            //MODE CHANGE
            int oldmode = sceneMode;
            sceneMode = _nextMode;
            SNGUtil.logD("changeSceneMode === mode = %d --------> %d === EXE ", oldmode, _nextMode);
            
            //IN
            switch (sceneMode) {
            case LIBRARY_MODE_USERDATA_WAIT:
                initUserDataWait();
                break;
            case LIBRARY_MODE_KIND_LIST:
                initKindList();
                break;
            case LIBRARY_MODE_REWARD_LIST:
                initRewardList();
                break;
            default:
                break;
                
            }
            
            //INIT TIME
            modeInitTime = System.currentTimeMillis();
            
        }
        
    }


    @Override
    public void updateProcess(float dt) {
        
        switch (sceneMode) {
        case LIBRARY_MODE_USERDATA_WAIT:
            GameManager.getInstance().updateUserDataWait(modeInitTime, this, "goToLibraryGameMode");
            break;
        case LIBRARY_MODE_KIND_LIST:
            updateKindList();
            break;
        case LIBRARY_MODE_REWARD_LIST:
            updateRewardList();
            break;
        default:
            break;
            
        }
        
    }
    
    /**
     * Entering wait mode calls popConnecting and leaving it calls pushConnecting, so the two are
     * always paired through changeSceneMode.
     */
    public void initUserDataWait() {
        GameManager.getInstance().popConnecting();
        
    }
    public void endUserDataWait() {
        GameManager.getInstance().pushConnecting();
        
    }
    
    /**
     * initKindListSprite runs before the visibility calls, so every node shown below exists by
     * then.
     */
    public void initKindList() {
        showHeaderMainBtn(true);
        
        initKindListSprite();
        setListMenuRarityBtnView();
        
        //활성화 변화
        titleSprite.refreshTitleMsg("카드 목록");
        libraryListMenu.setVisible(true);

        windowSprite.setVisible(true);
        btmBlackBgSprite.setVisible(true);
        btmGrayBgSprite.setVisible(true);
        btmFrameSprite.setVisible(true);

        kindParamSprite.setVisible(true);
        goPageListSprite.setVisible(true);
        pageNumSprite.setVisible(true);
        pageNumMaxSprite.setVisible(true);
        
    }
    /**
     * Reached only when leaving kind list mode, so initKindList has already created every node it
     * hides.
     */
    public void endKindList() {
        hiddenHeaderBackBtn();
        
        libraryListMenu.setVisible(false);
        windowSprite.setVisible(false);
        btmBlackBgSprite.setVisible(false);
        btmGrayBgSprite.setVisible(false);
        btmFrameSprite.setVisible(false);
        
        kindParamSprite.setVisible(false);
        goPageListSprite.setVisible(false);
        pageNumSprite.setVisible(false);
        pageNumMaxSprite.setVisible(false);
        
    }
    public void updateKindList() {
        updateKindListPageNum();
        
    }
    
    /**
     * Opened directly as the reward view, the header shows the main button. Reached from the list,
     * it shows a back button that calls goToKindListMode by name.
     */
    public void initRewardList() {
        if(initialMode == LIBRARY_MODE_REWARD_LIST) {
            showHeaderMainBtn(true);
            
        }
        else {
            showHeaderMainBtn(false);
            showHeaderBackBtn(this, "goToKindListMode");            
        
        }
        
        
        
        //보상 목록이 없으면 등급, 종족 순으로 전체로 되돌림
        if(!LibraryInfo.checkEnableRewardMastList(rewardKind, rewardRarity)) {
            rewardRarity = 0;
            if(!LibraryInfo.checkEnableRewardMastList(rewardKind, rewardRarity)) {
                rewardKind = 0;
            }
            
        }
        initRewardListSprite();
        
        //활성화 변화
        titleSprite.refreshTitleMsg("도감 보상 목록");
        libCntSprite.setVisible(true);
        rewardLineTitleBgSprite.setVisible(true);
        rewardScrollSprite.setVisible(true);
        
    }
    public void endRewardList() {
        libCntSprite.setVisible(false);
        rewardLineTitleBgSprite.setVisible(false);
        rewardScrollSprite.setVisible(false);
    }
    /**
     * Called every frame while the reward view is active.
     */
    public void updateRewardList() {
        rewardScrollSprite.updateScrollSpriteVisible();
        
    }

    @Override
    public void receiver(boolean _isSuccess, int _msgid, int _responseCode,
            JSONObject _recvData, Exception _cause) {

    }
    
    @Override
    public void popPopupNotice(BasePopUp _popup) {

    }

    /**
     * Only a connection error popup shown during user data wait leads anywhere, back to the main
     * menu. In the other modes nothing happens.
     */
    @Override
    public void pushPopupNotice(BasePopUp _popup) {

        GameManager gm = GameManager.getInstance();
        if(gm.popLayerIsConError(_popup)) {
            switch (sceneMode) {
            case LIBRARY_MODE_USERDATA_WAIT:
                gm.goToMainMenuScene();
                break;
            default:
                break;
            }
            
        }
        
    }

    
    
    /**
     * Called directly from onEnter, or by name from updateUserDataWait once loading ends. One-time
     * setup runs first, then the view chosen by initialMode. A direct reward entry uses rewardKind
     * and rewardRarity, which the constructor set to 0.
     */
    public void goToLibraryGameMode() {
        
        initLibraryGameModeParam();
        
        if(initialMode == LIBRARY_MODE_REWARD_LIST) {
            goToRewardListMode();
            
        }
        else {
            goToKindListMode();
            
        }
        
    }
    
    /**
     * Also used by name as the back button callback from the reward view.
     */
    public void goToKindListMode() { //킨드를 지정 안하면
        
        goToKindListMode(selKind);
        
    }
    /**
     * The kind is stored before the mode change, so that initKindList builds the list from it.
     */
    public void goToKindListMode(byte _kind) {
        
        selKind = _kind;
        changeSceneMode(LIBRARY_MODE_KIND_LIST);
        
    }
    
    public void goToRewardListMode() {
        
        goToRewardListMode(rewardKind, rewardRarity);
        
    }
    /**
     * The filter is stored first, because initRewardList reads rewardKind and rewardRarity when it
     * builds the list.
     */
    public void goToRewardListMode(byte _kind, byte _rarity) {
        
        
        rewardKind = _kind;
        rewardRarity = _rarity;
        changeSceneMode(LIBRARY_MODE_REWARD_LIST);
        
    }

    /**
     * Picks the cached list for the kind, where 0 means all, and returns an empty list for any
     * other value. Rarity 0 copies the whole list. Any other rarity keeps only the monster objects
     * with exactly that rarity, so non-monster objects are dropped. For example, the hero kind
     * with rarity 3 yields the entries of hmGoList whose rarity equals 3.
     */
    private ArrayList<GameObject> getGOPageList(byte _kind, byte _rarity) {
        ArrayList<GameObject> retList = new ArrayList<GameObject>();
        ArrayList<GameObject> goList;
        
        if(_kind == MonsterInfo.MON_KIND_HERO) {
            goList = hmGoList;
        }
        else if(_kind == MonsterInfo.MON_KIND_MON) {
            goList = msGoList;
        }
        else if(_kind == MonsterInfo.MON_KIND_ROBO) {
            goList = rbGoList;
        }
        else if(_kind == 0) {
            goList = allGoList;
        }
        else return retList;
        
        
        if(_rarity == 0) {
            retList.addAll(goList);
        }
        else {
            for(GameObject go : goList) {
                if(go.isMonster()) {
                    if(go.getMonster().getMonsterRarity() == _rarity) {
                        retList.add(go);
                    }
                    
                }
                
            }
            
        }
        
        
        return retList;
        
    }
    
    /**
     * Both number sprites are created after goPageListSprite in initKindListSprite, so the guard
     * also ensures the page list exists. With page 2 of 5 in view, this shows "2" and "/5".
     */
    private void updateKindListPageNum() {


        if(pageNumSprite != null && pageNumMaxSprite != null) {

            //페이지
            pageNumSprite.setNum(goPageListSprite.getViewPage());
            pageNumMaxSprite.setString(String.format("/%d", goPageListSprite.getViewPageMax()));
            
        }
        
    }
    
    
    /**
     * The buttons are listed in rarity order 0 to 5, so selRarity is the index of the active
     * button.
     */
    public void setListMenuRarityBtnView() {
        List<CCMenuItemImageEx> list = Arrays.asList(rarityAllBtn, rarity1Btn, rarity2Btn, rarity3Btn, rarity4Btn, rarity5Btn);
        ArrayList<CCMenuItemImageEx> btnArray = new ArrayList<CCMenuItemImageEx>(list);
        setExclusionBtn(btnArray, selRarity);

    }
    
    /**
     * Resets every button to enabled and unselected, then disables and selects the one at _selIdx.
     * An index out of range leaves all of them enabled.
     */
    public void setExclusionBtn(ArrayList<CCMenuItemImageEx> _btnArray, int _selIdx) {
        
        for(CCMenuItemImageEx btn : _btnArray) {
            btn.setIsEnabled(true);
            btn.unselected();
        }
        if(_selIdx >= 0 && _selIdx < _btnArray.size()) {
            CCMenuItemImageEx btn = _btnArray.get(_selIdx);
            btn.setIsEnabled(false);
            btn.selected();
            
        }
        
    }
    
    public void changeGoPageKind(byte _nextKind) {
        
        changeGoPageList(_nextKind, selRarity);
        
    }
    public void changeGoPageRarity(byte _nextRarity) {
        
        changeGoPageList(selKind, _nextRarity);
        
    }
    public void changeGoPageList(byte _nextKind, byte _nextRarity) {
        
        // Does nothing when both the kind and the rarity are unchanged. Otherwise it refreshes the
        // list, the page buttons, the parameter display, the page number and the active rarity
        // button, in that order.
        if( !(selKind == _nextKind && selRarity == _nextRarity)   ) {
            
            selKind = _nextKind;
            selRarity = _nextRarity;
            
            //페이지 리스트 갱신
            ArrayList<GameObject> goList = getGOPageList(selKind, selRarity);
            goPageListSprite.refresh(goList);
            goPageListSprite.updateLRBtn();
            
            //종류 갱신
            kindParamSprite.refresh(selKind, selRarity);
            
            //페이지번호 업데이트
            updateKindListPageNum();
            
            //활성버튼 변화
            setListMenuRarityBtnView();
            
            
        }
        
    }

    /**
     * Returns false for a null object or for an object that is not a monster. Otherwise it checks
     * the monster's id against the player's library data.
     */
    private boolean checkRegLibraryFromGO(GameObject _gameObject) {
        boolean ret = false;
        if(_gameObject != null && _gameObject.isMonster()) {
            UserData userData = UserData.getInstance(); 
            ret = userData.getMyLibraryData().checkRegLibrary(_gameObject.getMonster().getMonsterId());
        }
        return ret;
        
    }

    
    //필터 셀렉터
    public void onKindFilterChanged(Object sender) {
        // The filter's refine type is narrowed to a byte and handled like a kind button click,
        // keeping the current rarity.
        changeGoPageKind((byte)monKindFilter.getRefineType());
    }
    
    /**
     * Builds one button per reward master, in the order LibraryInfo returns them. An empty master
     * list gives an empty list.
     */
    public ArrayList<LibraryRewardButtonSprite> createRewardButtonSpriteList(byte _kind, byte _rarity) {
        
        ArrayList<LibraryRewardButtonSprite> retList;
        
        ArrayList<LibraryRewardMast> libraryRwardMastList = LibraryInfo.getLibraryRewardMastList(_kind, _rarity);

        retList = new ArrayList<LibraryRewardButtonSprite>();
        
        for(LibraryRewardMast mast : libraryRwardMastList) {

            LibraryRewardButtonSprite lrBtnSprite = LibraryRewardButtonSprite.nodeWithLibraryRewardMast(mast, false);
            retList.add(lrBtnSprite);
            
        }
        
        return retList;
    }
    
    public void refreshRewardScrollSprite(byte _kind, byte _rarity) {
        
        // For example, if the list was built for kind 0 with rarity 0, a request for the same
        // filter changes nothing, while a request for kind 1 rebuilds the buttons and records kind
        // 1.
        if(rewardViewKind != _kind || rewardViewRarity != _rarity) {
            
            rewardScrollSprite.resetListSprite(createRewardButtonSpriteList(_kind, _rarity));
            
            rewardViewKind = _kind;
            rewardViewRarity = _rarity;
        }
        
    }
    
    //아직 달성하지 않은 첫 보상의 인덱스, 없으면 0
    public int getNotClearRewardButtonSpriteTopIdx() {
        
        // Every sprite is cast to LibraryRewardButtonSprite, which holds because the list is only
        // filled by createRewardButtonSpriteList. For example, with the rewards cleared, cleared
        // and not cleared, the result is 2. When the scroll list is null, the result is 0.
        if(rewardScrollSprite != null) {
            int idx = 0;
            for(CCSpriteEx spr : rewardScrollSprite.getSpriteList()) {
                if(!((LibraryRewardButtonSprite)spr).isClear()) {
                    return idx;
                }
                idx++;
            }
        }
        
        return 0;
    }

    
}
