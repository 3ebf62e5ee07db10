/*
 * Runs the world selection screen as a small state machine over seven modes: waiting for user
 * data, mandatory tutorial-resource download, world resource load, the dungeon list with three
 * tabs, waiting for floor data, floor or stage selection for one dungeon, and the arena list.
 * changeSceneMode runs the old mode's end step, stores the new mode, runs its init step and stamps
 * modeInitTime. updateProcess and the three touch handlers then dispatch on sceneMode every frame
 * or touch. Sprites for each mode are created lazily, kept for the life of the scene and shown or
 * hidden on mode change. Server replies arrive through receiver, and popups, fades and downloads
 * call back into this class by method-name strings, so renaming any such method silently breaks
 * its flow.
 */
package com.milevo.SKHEROCOLLECT.gamescene;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.StartActivity;
import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCMenuItemImageEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSlidePageSprite;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteSp;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.VersionupHandle;
import com.milevo.SKHEROCOLLECT.game.arena.ArenaData;
import com.milevo.SKHEROCOLLECT.game.common.CommonBgSprite;
import com.milevo.SKHEROCOLLECT.game.common.CommonLineTitleAndBgSprite;
import com.milevo.SKHEROCOLLECT.game.common.CommonTitleSprite;
import com.milevo.SKHEROCOLLECT.game.common.GameScrollListSprite;
import com.milevo.SKHEROCOLLECT.game.common.GameTopTouchLayer;
import com.milevo.SKHEROCOLLECT.game.dungeon.DGPanelCardSprite;
import com.milevo.SKHEROCOLLECT.game.dungeon.DGStage;
import com.milevo.SKHEROCOLLECT.game.dungeon.DungeonFloorData;
import com.milevo.SKHEROCOLLECT.game.dungeon.EntryAbleDG;
import com.milevo.SKHEROCOLLECT.game.web.WebBannerView;
import com.milevo.SKHEROCOLLECT.game.world.ArenaSelectButtonSprite;
import com.milevo.SKHEROCOLLECT.game.world.DGFloorArenaSelectButtonSprite;
import com.milevo.SKHEROCOLLECT.game.world.DGFloorGemSerSelectButtonSprite;
import com.milevo.SKHEROCOLLECT.game.world.DGFloorSelStatusSprite;
import com.milevo.SKHEROCOLLECT.game.world.DGFloorSelectButtonSprite;
import com.milevo.SKHEROCOLLECT.game.world.DGNewSprite;
import com.milevo.SKHEROCOLLECT.game.world.DGSelectButtonSprite;
import com.milevo.SKHEROCOLLECT.game.world.DGStageHint;
import com.milevo.SKHEROCOLLECT.game.world.DGStageHintSprite;
import com.milevo.SKHEROCOLLECT.game.world.DGStageInfinityPopUp;
import com.milevo.SKHEROCOLLECT.game.world.DGStageSeatSprite;
import com.milevo.SKHEROCOLLECT.game.world.DGStageStartPopUp;
import com.milevo.SKHEROCOLLECT.game.world.DGStageTitleSprite;
import com.milevo.SKHEROCOLLECT.game.world.WorldData;
import com.milevo.SKHEROCOLLECT.http.HttpReceiver;
import com.milevo.SKHEROCOLLECT.http.req.RequestDGRestart;
import com.milevo.SKHEROCOLLECT.http.req.RequestPanelOpen;
import com.milevo.SKHEROCOLLECT.info.ArenaInfo;
import com.milevo.SKHEROCOLLECT.info.DungeonInfo;
import com.milevo.SKHEROCOLLECT.info.ExEventInfo;
import com.milevo.SKHEROCOLLECT.info.TutorialInfo;
import com.milevo.SKHEROCOLLECT.info.WorldInfo;
import com.milevo.SKHEROCOLLECT.master.mastClass.DungeonMast;
import com.milevo.SKHEROCOLLECT.popup.BasePopUp;
import com.milevo.SKHEROCOLLECT.popup.CommonDialogPopUp;
import com.milevo.SKHEROCOLLECT.res.ResourceManager;

import java.util.ArrayList;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.json.JSONObject;
import com.milevo.SKHEROCOLLECT.http.Protocol;

/**
 * Holds the entry parameters read from GameManager, the cached sprites for every mode, and the
 * flags that asynchronous callbacks set and the per-frame update later consumes.
 */
public class WorldScene extends BaseScene {
	
	// setting 
	public static final float FLOORDATA_WAIT_TIME = 300.0f;
	
	// Zorder 
	private static final int WORLD_S_Z_BG = 0;
	private static final int WORLD_S_Z_BG_TITLE = 1;
	private static final int WORLD_S_Z_DG_LINE = 2;
	private static final int WORLD_S_Z_DG_LIST = 3;
	private static final int WORLD_S_Z_FLOOR_LINE_TITLE = 4;
	private static final int WORLD_S_Z_FLOOR_LIST = 5;
	private static final int WORLD_S_Z_FLOOR_LINE = 6;
	private static final int WORLD_S_Z_FLOOR_STAGE = 7;
	private static final int WORLD_S_Z_FLOOR_STATUS = 8;
	private static final int WORLD_S_Z_FLOOR_ARENA = 9;
	private static final int WORLD_S_Z_FLOOR_GEMSER = 10;
	private static final int WORLD_S_Z_ARENA_LIST = 11;
	private static final int WORLD_S_Z_FLOOR_STAGE_HINT = 12;
	private static final int WORLD_S_Z_BTN = 13;
	private static final int WORLD_S_Z_DGNEW = 14;
	
	
	// world sceneg mode 
	
	public static final int W_MODE_USERDATA_WAIT = 0;
	public static final int W_MODE_MUST_RES_LOAD = 1;
	public static final int W_MODE_RES_LOAD = 2;
	public static final int W_MODE_DUNGEON = 3;
	public static final int W_MODE_FLOOR_LIST_WAIT = 4;
	public static final int W_MODE_FLOOR = 5;
	public static final int W_MODE_ARENA = 6;
	
	//Menu tag
	public static final int WORLD_BTN_DL_LIGHT = 99;
	public static final int WORLD_BTN_DL_FULL = 100;
	public static final int WORLD_BTN_DG_NORMAL = 101;
	public static final int WORLD_BTN_DG_EVENT = 9999;
	public static final int WORLD_BTN_DG_DAILY = 9998;
	
	/**
	 * Normalized by complianceWorldId in the constructor; it may still be an event world, which
	 * initDungeonSprite, initArenaSprite and createArenaSelectButtonSpriteList each replace with a
	 * normal world.
	 */
	private int selectWorldId;
	private int selectDungeonId;
	private int selectArenaId;
	/**
	 * Selects the dungeon tab (101, 9999 or 9998) for dungeonViewSet and getDungeonScrollList; for
	 * entry type 1 it stays 0, which matches none of the tabs.
	 */
	int viewWorldId;
	/**
	 * 0 opens the dungeon list, 1 the arena list and 2 a given dungeon's floors; the constructor
	 * downgrades 2 to 0 when the requested dungeon is invalid or not enterable.
	 */
	private int entryType; // 지정 던젼 아레나 진입 타입 
	private boolean isNewFloor; // 방금 오픈된 새로운 플로워 있는지
	private boolean isNextStage; // 다음 스테이지 진입 여부
	private boolean isGameParamInit;
	private CCSpriteEx bgSprite;
	/**
	 * Deferred callback set by setNewPopUpEndProcess; exeNewPopUpEndProcess runs it once after the
	 * queued popups close and then clears both fields.
	 */
	private Object newPopUpEndTar; // 뉴팝업 종료후 추가 프로세스 
	private String newPopUpEndSel;
	/**
	 * Incremented each time mustResRequestNo is called, and reset to 0 by initMustResLoad.
	 */
	private int mustResNoCnt; // 필수 리소스 요청 거절 횟수
	/**
	 * Set by the download callbacks and consumed in updateMustResLoad, which reopens the NPC or
	 * success talk only once no popup layer remains.
	 */
	private boolean isMustResNpcOpenWait;
	private boolean isMustResSuccessNpcOpenWait;
	/**
	 * Set by resLoadFinish and consumed by updateResLoad on the next frame, so the mode change
	 * happens inside the frame update and not inside the loader callback.
	 */
	private boolean isResLoadWait; // 리소스 다운로드 대기
	private ArrayList<EntryAbleDG> nrmDgInfoArray; // 일반 던젼 정보 
	private ArrayList<EntryAbleDG> eveDgInfoArray; // 이벤트 던젼 정보 
	private ArrayList<EntryAbleDG> dayDgInfoArray; // 오늘의 던젼 정보 
	private CommonTitleSprite titleSprite; // 상단 타이틀 
	private CommonBgSprite blackCurtainSprite; // 전체 차단용 블랙 스프라이트 
	private DGNewSprite dgNewSprite;
	private boolean isFadeOutModeInit;
	private CCMenu dgSelMenu; // 던전 선택 버튼 메뉴 
	private CCMenuItemImageEx nrmDgBtn; // 일반 던젼 버튼 
	private CCMenuItemImageEx eveDgBtn; // 이벤트 던젼 버튼  
	private CCMenuItemImageEx dayDgBtn; // 오늘 던젼 버튼 
	private CCSpriteEx dgTitleSprite; // 던젼 타이틀 
	private CCLabelEx dgTitleLabel; // 던젼 타이틀 라벨
	private CommonBgSprite dgBgSprite; // 던젼 백그라운드 스프라이트 
	
	/**
	 * World the normal-dungeon scroll list was last built for; initDungeonSprite rebuilds the list
	 * only when the resolved world differs.
	 */
	private int normalDgWorldId;
	private GameScrollListSprite nrmDgScrollSprite; // 일반 던전 
	private GameScrollListSprite eveDgScrollSprite; // 이벤트 던전 
	private GameScrollListSprite dayDgScrollSprite; // 오늘의 던전 
	
	/**
	 * Carries the tapped dungeon across the fade-in callback; goToFloorFromDungeonEnd reads it and
	 * resets it to 0.
	 */
	private int fadeDungeonId;
	// banner 
	private CCNode bannerNode;
	private CCSlidePageSprite bannerPages; //  던전 하단의 배너 페이지 
	private CCMenu bannerMenu;
	private CCMenuItemImageEx bannerLBtn; // 배너 좌버튼
	private CCMenuItemImageEx bannerRBtn; // 배너 우버튼 
	
	// floor 
	
	private boolean isFloorListWait; // 플로워 정보 대기 
	private boolean isFloorResDownLoad;
	
	private short selectFloor; // 선태한 플로워 
	private short selectPanelPosition; // 진입하려는 패널 포지션 
	
	/**
	 * Dungeon whose floor sprites are currently built; 0 means none yet. initFloorSprite rebuilds
	 * only when this differs from selectDungeonId.
	 */
	private int floorSpriteDungeonId; // 플로워 스프라이트 로드된 던젼 ID 
	/**
	 * Layout type of the floor sprites now built; initFloorSprite compares it with the new
	 * dungeon's type to decide which sprites to tear down.
	 */
	private boolean isStageDungeon; // 스테이지 던전 여부
	/**
	 * True while next-stage floor data is being fetched; a connection error closed in this state
	 * sends the player back to the dungeon list (see pushPopupNotice).
	 */
	private boolean isNextStageDataWait; // 스테이지 넘기는 도중 서버에 최신 정보 받아오고 있는지 
	
	/**
	 * Whether the built floor layout omits the arena and gem buttons; a change between dungeons
	 * forces the floor list to be rebuilt at a different height.
	 */
	private boolean isArenaGemDisable;
	private CCSpriteEx floorBgSprite; // 플로어 백그라운드 
	private DGStageTitleSprite dgStageTitleSprite;
	private DGFloorSelStatusSprite floorSelStatusSprite; //  선택 던전의 단계 이름 , 생명력 등 표시 
	// line title
	private CommonLineTitleAndBgSprite floorLineTitleAndBgSprite; // 하단 영역 차단용 블랙 
	private CommonBgSprite lineTitleBtmBgSprite; // 하단 선 스프라이트 
	
	private GameScrollListSprite floorScrollSprite; // 던젼 층 버튼 리스트 
	
	private DGStageSeatSprite dGStageSeatSprite; // 스테이지 던전 전용 패널
	private DGStageHintSprite dGStageHintSprite; // 스테이지 던전 전용 힌트
	private DGFloorArenaSelectButtonSprite dgArenaSelBtnSprite;
	private DGFloorGemSerSelectButtonSprite dgGemSerSelBtnSprite;
	
	private int arenaWorldId;
	private GameScrollListSprite arenaScrollSprite; // 아레나 진입 버튼 리스트 
	
	/**
	 * create scene 
	 */
	public static CCScene scene(){
        CCScene scene = CCScene.node();
        CCLayer layer = new WorldScene();
        
        scene.addChild(layer, MYSCENE_Z, MYSCENE_TAG);
        
        CCLayer topLayer = GameTopTouchLayer.node();
        scene.addChild(topLayer, Integer.MAX_VALUE, Integer.MAX_VALUE);
        
        return scene;
	}

	/**
	 * Reads the entry request from GameManager, validates it and queues announcement popups.
	 * Sprites are not created here: every reference starts null and is built later by
	 * initGameParam and the mode init methods.
	 */
	public WorldScene(){
		super();
		
		UserData userData = UserData.getInstance();
		GameManager gm = GameManager.getInstance();
		
		bgSprite = null;
		isGameParamInit = false;
		selectWorldId = UserData.getInstance().complianceWorldId(gm.getEntryWorldId());
		selectDungeonId = 0;
		selectArenaId = 0;
		viewWorldId = 0;
		entryType = gm.getEntryWorldEntryType();
		
		// Entry type 2 is kept only when the dungeon id is valid and the player's world data
		// allows entering it; in every other case the scene falls back to the dungeon list.
		if (entryType == 0) {
			viewWorldId = WORLD_BTN_DG_NORMAL;
		}
		else if (entryType == 1) {
			
		}
		else if (entryType == 2) {
			if (DungeonInfo.checkEnableDungeonId(gm.getEntryWorldEntryId())) {
				WorldData myWorldData = userData.getMyWorldData();
				if (myWorldData.checkEntryAbleDungeon(gm.getEntryWorldEntryId())) {
					selectDungeonId = gm.getEntryWorldEntryId();
					// The entry flag chooses which tab the back button returns to; the floor
					// itself is opened from goToFirstMode.
					viewWorldId = gm.isEntryIsEventWorld() ? WORLD_BTN_DG_EVENT : WORLD_BTN_DG_NORMAL;
				}
				else {
					entryType = 0;
				}
			}
			else {
				entryType = 0;
			}
		}
		
		isNewFloor = false;
		if (gm.getEntryNewFloor() != 0) {
			isNewFloor = true;
		}
		
		isNextStage = false;
		// isNextStage makes initFloor fetch fresh stage data before the stage intro runs; it is
		// cleared at the end of the first initFloor.
		if (DungeonInfo.checkEnableStageNo(gm.getEntryNextStageNo())) {
			isNextStage = true;
		}
		
		newPopUpEndTar = null;
		newPopUpEndSel = null;
		
		mustResNoCnt = 0;
		isMustResNpcOpenWait = false;
		isMustResSuccessNpcOpenWait = false;
		isResLoadWait = false;
		
		if (gm.getEntryNewDungeonId() != 0) {
			// Only queued here; initNewPopUp shows the queue after the first dungeon, floor or
			// arena mode has been set up.
			CommonDialogPopUp dialog = CommonDialogPopUp.nodeWithMsgOk("던전 오픈", String.format("%s\n에 입장할 수 있게 되었습니다.", DungeonInfo.getDungeonName(gm.getEntryNewDungeonId())), null, null);
			gm.addSeqPopUpList(dialog);
		}
		
		if (gm.getEntryNewArenaId() != 0) {
			// Yes calls goToArenaSceneNewEntry by name, which rereads the new arena id from
			// GameManager when the player accepts.
			CommonDialogPopUp dialog = CommonDialogPopUp.nodeWithMsgYesNo("격투장 오픈", 
					String.format("%s\n에 입장할 수 있게 되었습니다.\n\n격투장에 입장하겠습니까?", ArenaInfo.getArenaName(gm.getEntryNewArenaId())), 
					this, "goToArenaSceneNewEntry", null);
			gm.addSeqPopUpList(dialog);
		}
		
		nrmDgInfoArray = new ArrayList<EntryAbleDG>();
		eveDgInfoArray = new ArrayList<EntryAbleDG>();
		dayDgInfoArray = new ArrayList<EntryAbleDG>();
		
		titleSprite = null;
		bgSprite = null;
		blackCurtainSprite = null;
		isFadeOutModeInit = false;
		dgSelMenu = null;
		nrmDgBtn = null;
		eveDgBtn = null;
		dayDgBtn = null;
		dgTitleSprite = null;
		dgTitleLabel = null;
		dgBgSprite = null;
		normalDgWorldId = 0;
		nrmDgScrollSprite = null;
		eveDgScrollSprite = null;
		dayDgScrollSprite = null;	
		
		fadeDungeonId = 0;
		
		bannerNode = null;
		bannerPages = null;
		bannerMenu = null;
		bannerLBtn = null;
		bannerRBtn = null;
		
		isFloorListWait = false;
		isFloorResDownLoad = false;
		selectFloor = 0;
		selectPanelPosition = 0;
		floorSpriteDungeonId = 0;
		isStageDungeon = false;
		isNextStageDataWait = false;
		isArenaGemDisable = false;
		floorBgSprite = null;
		dgStageTitleSprite = null;
		floorSelStatusSprite = null;
		floorLineTitleAndBgSprite = null;
		lineTitleBtmBgSprite = null;
		floorScrollSprite = null;
		
		dGStageSeatSprite = null;
		dGStageHintSprite = null;
		
		dgArenaSelBtnSprite = null;
		dgGemSerSelBtnSprite = null;
		
		arenaWorldId = 0;
		arenaScrollSprite = null;
	}
	
	/**
	 * Builds the sprites shared by every visible mode exactly once; the touch handlers return
	 * early until isGameParamInit is set, and goToFirstMode calls this before any mode that uses
	 * them.
	 */
	public void initGameParam(){
		
		if (!isGameParamInit) {
			titleSprite = GameManager.getInstance().getTopBgTitleSprite("");
			addChild(titleSprite, WORLD_S_Z_BG_TITLE);
			
			bgSprite = CCSpriteEx.sprite("ips_friend_ln_bg_01.png", true);
	        bgSprite.setPosition(GameConst.CGPointCenter, true);
	        // Uses nearest-neighbour texture filtering for the background so the scaled image is
	        // not blurred.
	        bgSprite.getTexture().setAliasTexParameters();
	        addChild(bgSprite, WORLD_S_Z_BG);
	       
	        // Starts hidden; the fade methods show it and hide it again, and isBtnEnable refuses
	        // input while it is visible.
	        blackCurtainSprite = CommonBgSprite.nodeWithBlack(true);
	        addChild(blackCurtainSprite, 2130706432);
	        blackCurtainSprite.setVisible(false);
	        
	        showHeader(true);
	        
	        isGameParamInit = true;
		}
	}
	
	/**
	 * 던전 메뉴 선택 버튼 생산 
	 */
	public CCMenuItemImageEx createDgBtn(String _nbtnName,float _posX, int _tag, ArrayList<EntryAbleDG> _dgInfoArray, int clearRate){
		CCMenuItemImageEx btn = null;
		if (_dgInfoArray.size() > 0) {
			btn = CCMenuItemImageEx.item(_nbtnName, GameManager.getPushBtnName(_nbtnName), this, "onClickDungeon", true);
			CCSpriteSp spDisable = (CCSpriteSp) btn.getDisabledImage();
			spDisable.setPosition(0f, -16f, true);
		}
		else {
			btn = CCMenuItemImageEx.item(_nbtnName, _nbtnName, this, "onClickDungeon", true);
			CCSpriteSp spDisable = (CCSpriteSp) btn.getDisabledImage();
			spDisable.setColor(CCMenuItemImageEx.selectedColor());
		}
        btn.setTag(_tag);
        
        btn.setPosition(_posX, 421.0f, true);
        
        // Scans every entry once: a single new dungeon marks the tab as new, a single event
        // dungeon marks it as event.
        if (_dgInfoArray.size() != 0) {
        	boolean hasNewDg = false;
        	boolean isEvent = false;
	        for (EntryAbleDG dg : _dgInfoArray) {
	        	if (dg.isNew()) {
	        		hasNewDg = true;
	        	}
	        	if (dg.isEvent()) {
	        		isEvent = true;
	        	}
	        }
	      
	        String perStr = GameManager.gamePercentStr(clearRate, 1000);
	        // The clear-rate label goes only on the disabled image, so it appears only while this
	        // tab is the active one.
	        CCLabelEx lbl = CCLabelEx.labelWithStringHiraW6(String.format("총 클리어율 %s", perStr), 9.0f, false);
			lbl.setLabelParam(ColorConst.FONT_COLOR_BLACK, 52.0f, 40.0f, 0.5f, 1.0f, true);
	        ((CCSpriteSp) btn.getDisabledImage()).addChild(lbl);
	        
	        CGPoint iconPosN = CGPoint.ccp(51.0f, 4.0f);
	        CGPoint iconPosD = CGPoint.ccp(iconPosN.x, 9.0f);
	        // Below EX_EVENT_DISCLOSE_LEVEL, new icons appear only on the normal tab and event
	        // icons not at all; the event tab never receives the new icon at any level.
	        boolean discloseEvent = UserData.getInstance().getLevel() >= GameConst.EX_EVENT_DISCLOSE_LEVEL ? true : false;
	        if (hasNewDg && _tag != WORLD_BTN_DG_EVENT && (discloseEvent || _tag == WORLD_BTN_DG_NORMAL)) {
		        CCSpriteEx spNewMapN = CCSpriteEx.sprite("ips_dn_se_icon_01.png", false);
		        // The selected and disabled copies reuse the first sprite's texture; the disabled
		        // copy sits at y 9 instead of 4.
		        CCSpriteEx spNewMapS = CCSpriteEx.sprite(spNewMapN.getTexture(), false);
		        CCSpriteEx spNewMapD = CCSpriteEx.sprite(spNewMapN.getTexture(), false);
				spNewMapN.setPosition(iconPosN, true);
				spNewMapS.setPosition(iconPosN, true);
				spNewMapS.setColor(CCMenuItemImageEx.selectedColor());
				spNewMapD.setPosition(iconPosD, true);
				btn.getNormalImage().addChild(spNewMapN);
				btn.getSelectedImage().addChild(spNewMapS);
				btn.getDisabledImage().addChild(spNewMapD);
	        }
	        else if (isEvent && discloseEvent) {
		        CCSpriteEx spEventN = CCSpriteEx.sprite("ips_dn_se_icon_02.png", false);
		        CCSpriteEx spEventS = CCSpriteEx.sprite(spEventN.getTexture(), false);
		        CCSpriteEx spEventD = CCSpriteEx.sprite(spEventN.getTexture(), false);
				spEventN.setPosition(iconPosN, true);
				spEventS.setPosition(iconPosN, true);
				spEventS.setColor(CCMenuItemImageEx.selectedColor());
				spEventD.setPosition(iconPosD, true);
				btn.getNormalImage().addChild(spEventN);
				btn.getSelectedImage().addChild(spEventS);
				btn.getDisabledImage().addChild(spEventD);
			}
        }
        
        return btn;
	}
	
	/**
	 * create danjeon scroll 
	 */
	public GameScrollListSprite createDgScrollList(ArrayList<EntryAbleDG> _dgArray, CGPoint _pos, float _scrollAreaH, float _clippingAreaH){
		ArrayList<DGSelectButtonSprite> spAry = new ArrayList<DGSelectButtonSprite>();
		boolean first = true;
		for (EntryAbleDG dg : _dgArray) {
			DGSelectButtonSprite btnSprite = DGSelectButtonSprite.nodeWithEntryAbleDG(dg, false);
			spAry.add(btnSprite);
			if (first) {
				first = false;
			}
			else {
				CommonBgSprite sp = CommonBgSprite.nodeWithBlack(false);
				sp.setOpacity(255);
				sp.changeScale(20f, 8f);
		        sp.setPosition(36f, 88f, true);
				btnSprite.addChild(sp);
			}
		}
		
		GameScrollListSprite gsls = GameScrollListSprite.nodeWithParam(spAry, true, _pos, 480.0f, _scrollAreaH, 4.0f, true);
        addChild(gsls, WORLD_S_Z_DG_LIST);
        gsls.setVisible(false);
		gsls.useCliping(480.0f, _clippingAreaH);
		gsls.addScrollBar();
		gsls.setSelfPositionBottom();
		
		return gsls;
	}
	
	/**
	 * 던전선택 메뉴 생산 
	 */
	private void initDungeonSprite(){
		
		WorldData wldData = UserData.getInstance().getMyWorldData();
		GameManager gm = GameManager.getInstance();
		// banner layout change 
		
		boolean hasBanner = wldData.getNewsSeqArray().size() > 0 && TutorialInfo.checkInThisTutorial() == false ? true : false;
		float bannerSpace = hasBanner ? 92 : 0f;
		
		if (dgSelMenu == null) {
			int nrmDgClearRate = DungeonInfo.getMyDGTotalClearPercent(wldData.getNormalFloorTotalCnt(), WORLD_BTN_DG_NORMAL);
			int eveDgClearRate = DungeonInfo.getMyDGTotalClearPercent(wldData.getEventFloorTotalCnt(), WORLD_BTN_DG_EVENT);
			int dayDgClearRate = DungeonInfo.getMyDGTotalClearPercent(wldData.getWeekFloorTotalCnt(), WORLD_BTN_DG_DAILY);
			nrmDgBtn = createDgBtn("ips_dn_se_04_nbtn.png", 55.0f, WORLD_BTN_DG_NORMAL, nrmDgInfoArray, nrmDgClearRate);
			eveDgBtn = createDgBtn("ips_dn_se_05_nbtn.png", 160.0f, WORLD_BTN_DG_EVENT, eveDgInfoArray, eveDgClearRate);
			dayDgBtn = createDgBtn("ips_dn_se_06_nbtn.png", 265.0f, WORLD_BTN_DG_DAILY, dayDgInfoArray, dayDgClearRate);
			dgSelMenu = CCMenu.menu(nrmDgBtn, eveDgBtn, dayDgBtn);
			addCCMenu(dgSelMenu, "dgSelMenu", WORLD_S_Z_BTN);
			dgSelMenu.setVisible(false);
		}
		
		if (dgTitleSprite == null) {
			dgTitleSprite = CCSpriteEx.sprite("ips_dn_se_pa_24.png", true);
			dgTitleSprite.setPosition(160.0f, 379.0f - bannerSpace, true);
			addChild(dgTitleSprite, WORLD_S_Z_DG_LINE);
			dgTitleLabel = CCLabelEx.labelWithStringHiraW3("", 10.0f, false);
			dgTitleLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, 1.0f, 14.0f, 0.0f, 1.0f, true);
			dgTitleSprite.addChild(dgTitleLabel);
			CommonBgSprite bgsp = gm.createBtmAreaSprite(320, 372.0f - bannerSpace, false);
			// Converts the bottom-area sprite's scene position into the title sprite's local space
			// by subtracting the title's bottom-left corner, its centre minus half its size, so it
			// lands at the intended scene position once added as a child.
			bgsp.setPosition(bgsp.getOriginalPosition().x - (dgTitleSprite.getOriginalPosition().x - dgTitleSprite.getWidth()/2.0f), 
					bgsp.getOriginalPosition().y - (dgTitleSprite.getOriginalPosition().y - dgTitleSprite.getHeight()/2.0f), true);
			dgTitleSprite.addChild(bgsp);
		}
		
		if (hasBanner && bannerNode == null) {
			bannerNode = CCNode.node();
			addChild(bannerNode);
			
		    CCSpriteEx spBg = gm.createBtmAreaSprite(320, 80.0f);
		    spBg.setPosition(160f, 380f + 2f - 41f, true);
		    bannerNode.addChild(spBg);
		    
		    CCSpriteEx spLineB = CommonBgSprite.nodeWithBlack(true);
		    spLineB.changeScale(320f, 2.0f);
		    spLineB.setPosition(160f, 300f, true);
		    bannerNode.addChild(spLineB);
		    
		    CCSpriteEx spLineT = CommonBgSprite.nodeWithBlack(true);
		    spLineT.changeScale(320f, 2.0f);
		    spLineT.setPosition(160f, 380f + 2f, true);
		    bannerNode.addChild(spLineT);
		    
		    bannerLBtn = CCMenuItemImageEx.item("ips_gi_01_nbtn.png", this, "onClickBannerSlide", true);
		    bannerRBtn = CCMenuItemImageEx.item("ips_gi_01_nbtn.png", this, "onClickBannerSlide", true);
		    bannerLBtn.setScaleX(-1.0f);
		    bannerLBtn.setPosition(21f, 342f, true);
		    bannerRBtn.setPosition(299f, 342f, true);
		    
		    bannerMenu = CCMenu.menu(bannerLBtn, bannerRBtn);
		    bannerMenu.setPosition(CGPoint.zero());
		    addChild(bannerMenu);
		    
		    ((StartActivity)CCDirector.sharedDirector().getActivity()).postHandler(new Runnable() {

				@Override
				public void run() {
					WorldData wldData = UserData.getInstance().getMyWorldData();
					ArrayList<WebBannerView> bannerArray = new ArrayList<WebBannerView>(wldData.getNewsSeqArray().size());
				    for (Integer newsSeq : wldData.getNewsSeqArray()) {
				    	// One banner per news sequence, all at the same rectangle;
				    	// CCSlidePageSprite pages between them horizontally at 320 units per page.
				    	WebBannerView banner = WebBannerView.wrapperForUIWebView(CGRect.make(40f, 101f, 240f, 76f), false);
    		            
				    	banner.setOpacity(0);
    		            banner.startFadeInAnimationWithDuration(1f);
    		            
    		            banner.requestFromNewsSequence(newsSeq, WorldScene.this, "onClickBannerLink");	
    		            bannerArray.add(banner);
				    }
				    CCSlidePageSprite pages = CCSlidePageSprite.nodeWithSlideSpriteList(bannerArray, CGSize.make(320,0f),true);
				    pages.setHorizontalSlideEnable(true);
				    pages.slideSpriteSelectEnable(true);
				    pages.setSize(320f, 80f);
				    pages.setPosition(160f, 341f, true);
				    addChild(pages);
				    bannerPages = pages;
				}
				
			});
		}
		
		// An event world cannot own the normal list, so it falls back to the world of the player's
		// current dungeon, then to 101 if that is an event world too.
		int createWorldId = selectWorldId;
		if (WorldInfo.checkEventWorld(createWorldId)) {
			createWorldId = DungeonInfo.getWorldId(UserData.getInstance().getMyDungeonId(false));
			if (WorldInfo.checkEventWorld(createWorldId)) {
				createWorldId = WORLD_BTN_DG_NORMAL;
			}
		}
		
		// Centre and heights shrink with the banner: with it, the scroll area is 368 - 92 = 276,
		// the clip 280 and the centre y 186 - 46 = 140; without it, 368, 372 and 186.
		CGPoint initPos = CGPoint.ccp(162.0f, 186.0f - bannerSpace/2f);
		float scrollAreaH = 368f - bannerSpace;
		float clippingAreaH =  scrollAreaH + 4f;
		if (nrmDgScrollSprite == null) {
			nrmDgScrollSprite = createDgScrollList(nrmDgInfoArray, initPos, scrollAreaH, clippingAreaH);
			normalDgWorldId = createWorldId;
		}
		else {
			if (normalDgWorldId != createWorldId) {
				nrmDgScrollSprite.resetListSprite(createDGSelectButtonSpriteList(createWorldId));
				nrmDgScrollSprite.setSelfPositionBottom();
				normalDgWorldId = createWorldId;
			}
		}
		
		// The event and daily lists are built once from the arrays filled by the first initDungeon
		// and are not rebuilt here.
		if (eveDgScrollSprite == null) {
			eveDgScrollSprite = createDgScrollList(eveDgInfoArray, initPos, scrollAreaH, clippingAreaH);
		}
		if (dayDgScrollSprite == null) {
			dayDgScrollSprite = createDgScrollList(dayDgInfoArray, initPos, scrollAreaH, clippingAreaH);
		}
	}
	
	/**
	 * 던전의 플로우 정보 보기 
	 */
	private void initFloorSprite(){
		// 던전 백그라운드 스프라이트 로드 
		
		if (floorSpriteDungeonId == 0 || floorSpriteDungeonId != selectDungeonId) {
			if (floorBgSprite != null) {
				removeChild(floorBgSprite, true);
	            floorBgSprite = null;
			}
			
			floorBgSprite = WorldInfo.getWorldDgFloorBgSprite(selectDungeonId);
			floorBgSprite.setPosition(GameConst.CGPointCenter, true);
			addChild(floorBgSprite,0);
			
			//top menu design 
			if (dgStageTitleSprite == null) {
				dgStageTitleSprite = DGStageTitleSprite.nodeWithDungeon(selectDungeonId, true);
				dgStageTitleSprite.setPosition(GameManager.getInstance().getTopBgTitlePos(), true);
				addChild(dgStageTitleSprite, 1);		
			}
			else {
				dgStageTitleSprite.refresh(selectDungeonId);
			}
			
			if (floorSelStatusSprite == null) {
				floorSelStatusSprite = DGFloorSelStatusSprite.nodeWithDungeonId(selectDungeonId, true);
				floorSelStatusSprite.setPosition(160f, 421f, true);
				addChild(floorSelStatusSprite, WORLD_S_Z_FLOOR_STATUS);
			}
			else {
				floorSelStatusSprite.refresh(selectDungeonId);
			}
			
			// Removal happens only on a type change; sprites of the same type are kept and
			// refreshed further down.
			boolean isLocalStageDungeon = DungeonInfo.checkStageDungeon(selectDungeonId);
			if (isLocalStageDungeon != isStageDungeon) {
				if (!isLocalStageDungeon) {
					// stage to floor 
					if (dGStageSeatSprite != null) {
						removeChild(dGStageSeatSprite, true);
						dGStageSeatSprite = null;
					}
					
					if (dGStageHintSprite != null) {
						removeChild(dGStageHintSprite, true);
						dGStageHintSprite = null;
					}
				}
				else {
					// floor to stage
				
					//gradient 
					if (floorLineTitleAndBgSprite != null) {
						removeChild(floorLineTitleAndBgSprite, true);
						floorLineTitleAndBgSprite = null;
					}
					if (lineTitleBtmBgSprite != null) {
						removeChild(lineTitleBtmBgSprite, true);
						lineTitleBtmBgSprite = null;
					}
					
					if (floorScrollSprite != null) {
						removeChild(floorScrollSprite, true);
						floorScrollSprite = null;
					}
				}
			}
			
			// Arena or gem being disabled changes the list height, so the titled area and the list
			// are dropped and recreated at the new size.
			boolean isLocalArenaGemDisable = DungeonInfo.checkDungeonArenaGemDisable(selectDungeonId);
			if (isLocalArenaGemDisable != isArenaGemDisable) {
				// view change
				 
				if (floorLineTitleAndBgSprite != null) {
					removeChild(floorLineTitleAndBgSprite, true);
					floorLineTitleAndBgSprite = null;
				}
				
				if (floorScrollSprite != null) {
					removeChild(floorScrollSprite, true);
					floorScrollSprite = null;
				}
			}
			
			if (!isLocalStageDungeon) {						
				if (floorLineTitleAndBgSprite == null) {
					// Default layout leaves 70 units at the bottom for the arena and gem buttons;
					// when they are disabled, the area is 387.5 high and reaches y 0.
					float bgHeight = 317.5f;
					CGPoint btmPos = CGPoint.ccp(160f, 70.0f);
					if (isLocalArenaGemDisable) {
						bgHeight = 387.5f;
						btmPos = CGPoint.ccp(160f, 0.0f);
					}
					
					floorLineTitleAndBgSprite = CommonLineTitleAndBgSprite.nodeWithParam("스테이지 선택", bgHeight, btmPos, true); // 하단 블랙 스크린 
					addChild(floorLineTitleAndBgSprite, WORLD_S_Z_FLOOR_LINE_TITLE);
				}
				
				if (lineTitleBtmBgSprite == null) {
					lineTitleBtmBgSprite = CommonBgSprite.nodeWithBlack(true); // 하단 라인 스프라이트 
			        lineTitleBtmBgSprite.changeScale(320f, 2.0f);
			        lineTitleBtmBgSprite.setNoOpacity();
			        lineTitleBtmBgSprite.setPosition(160f, 70.0f, true);
			        addChild(lineTitleBtmBgSprite, WORLD_S_Z_FLOOR_LINE);
				}
				
		        // Default list: scroll 310, clip 318, centre y 229.5; without the bottom buttons
		        // it grows to 380 and 388 with centre y 194.5.
		        CGPoint initPos = CGPoint.ccp(160f, 230f - 0.5f); 
		        float scrollAreaH = 310f;
		        float clipingAreaH = 318f; 
		        if (isLocalArenaGemDisable) {
			        initPos = CGPoint.ccp(160f, 194.5f); 
			        scrollAreaH = 380f;
			        clipingAreaH = 388f; 
		        }
		        
				if  (floorScrollSprite == null) {
					
					floorScrollSprite = GameScrollListSprite.nodeWithParam(createDGFloorSelectButtonSpriteList(selectDungeonId),
		        			true, initPos, 320f, scrollAreaH, 7.0f, true);
		        	addChild(floorScrollSprite, WORLD_S_Z_FLOOR_LIST);
		        	floorScrollSprite.setVisible(false);
			        floorScrollSprite.useCliping(320f, clipingAreaH);
			        floorScrollSprite.addScrollBar();
				}
		        else {
		        	floorScrollSprite.resetListSprite(createDGFloorSelectButtonSpriteList(selectDungeonId));
		        }
				// Scrolls so the last enabled floor button sits at the bottom of the view.
				floorScrollSprite.setSpriteBottomFromIdx(getEnableDGFloorSelectButtonIdxMax());
				
			}
			else {
				if (dGStageSeatSprite == null) {
					dGStageSeatSprite = DGStageSeatSprite.nodeWithDGStage(selectDungeonId, getDGStageFromUserData(selectDungeonId), true); // 스테이지 좌석  
					dGStageSeatSprite.setPosition(160f, 235f, true);
					addChild(dGStageSeatSprite, WORLD_S_Z_FLOOR_STAGE);
				}
				else {
					dGStageSeatSprite.refreshDGStage(selectDungeonId, getDGStageFromUserData(selectDungeonId));
				}
				
				if (dGStageHintSprite == null) {
					// Created with type and message 0; stageInitEffect later refreshes it with the
					// lotted hint.
					dGStageHintSprite = DGStageHintSprite.nodeWithHintParam((byte) 0, (byte) 0, true);
					dGStageHintSprite.setPosition(160f, dGStageHintSprite.getHeight()/2f, true);
					addChild(dGStageHintSprite, WORLD_S_Z_FLOOR_STAGE_HINT);
				}
				else {
					dGStageHintSprite.refresh((byte) 0, (byte) 0);
				}
			}
			// bottom button
			if (dgArenaSelBtnSprite == null) {
				dgArenaSelBtnSprite = DGFloorArenaSelectButtonSprite.nodeWithDungeonId(selectDungeonId, true);
				addChild(dgArenaSelBtnSprite, WORLD_S_Z_FLOOR_ARENA);
			}
			else {
				dgArenaSelBtnSprite.refresh(selectDungeonId);
			}
			
			if (dgGemSerSelBtnSprite == null) {
				dgGemSerSelBtnSprite = DGFloorGemSerSelectButtonSprite.nodeWithDungeonId(selectDungeonId, true);
				addChild(dgGemSerSelBtnSprite, WORLD_S_Z_FLOOR_GEMSER);
			}
			else {
				dgGemSerSelBtnSprite.refresh(selectDungeonId);
			}
			
			// When both buttons are open or both closed they sit side by side at x 80 and 240.
			// When exactly one is closed, both are centred at 160 and initFloor hides the closed
			// one, so only the open button shows.
			if (dgArenaSelBtnSprite.isClose() == dgGemSerSelBtnSprite.isClose()) {
				// all open or all close case
				dgArenaSelBtnSprite.setPosition(80f, 33f, true);
				dgGemSerSelBtnSprite.setPosition(240f, 33f, true);
			}
			else {
				dgArenaSelBtnSprite.setPosition(160f, 33f, true);
				dgGemSerSelBtnSprite.setPosition(160f, 33f, true);
			}
			
			// Recorded last, so the next call compares against the layout that was actually built.
			isStageDungeon = isLocalStageDungeon;
			isArenaGemDisable = isLocalArenaGemDisable;
			floorSpriteDungeonId = selectDungeonId;
		}
		
		
	}
	
	/**
	 * 아레나 초기화 
	 */
	private void initArenaSprite(){
		int createWorldId = selectWorldId;
		if (WorldInfo.checkEventWorld(createWorldId)) {
			createWorldId = ArenaInfo.getWorldId(UserData.getInstance().getMyArenaId(false));
			if (WorldInfo.checkEventWorld(createWorldId)) {
				createWorldId = WORLD_BTN_DG_NORMAL;
			}
		}
		
		CGPoint initPos = CGPoint.ccp(160.0f, 209.0f);
        float scrollAreaH = 418f;
        // The clip (461) is taller than the scroll area (418).
        float clipingAreaH = 461f;
        
        
		if (arenaScrollSprite == null) {
			arenaScrollSprite = GameScrollListSprite.nodeWithParam(createArenaSelectButtonSpriteList(selectWorldId), true, initPos,
					320f, scrollAreaH, 0.0f,true);
	        addChild(arenaScrollSprite, WORLD_S_Z_ARENA_LIST);
	        arenaScrollSprite.setVisible(false);
	        arenaScrollSprite.useCliping(320f, clipingAreaH);
	        arenaScrollSprite.addScrollBar();
	        arenaScrollSprite.setSelfPositionBottom();

	        arenaWorldId = createWorldId;
		}
		else {
			if (arenaWorldId != createWorldId) {
				arenaScrollSprite.resetListSprite(createArenaSelectButtonSpriteList(createWorldId));
				arenaScrollSprite.setSelfPositionBottom();
				arenaWorldId = createWorldId;
			}
		}
	}
	
	/*
	 * 초기화 설정 완료 
	 */
	
	/*
	 * 생명 주기 
	 */


	public void onEnter(){
		createHeaderMenuToMain();	
		showHeader(false);
		UserData userData = UserData.getInstance();
		if (userData.checkLoadingUserDatas()) {
			changeSceneMode(W_MODE_USERDATA_WAIT);
		}
		else {
			goToResOrWorldMode();
		}
        
		super.onEnter();
	}
	
	public void onExit(){				
		super.onExit();
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event){
		if (!isGameParamInit) {
			return true;
		}
		if (!this.isBtnEnable()) {
			
			return false;
		}
		CGPoint glLocation = SNGUtil.getGLLocation(event);
		if (sceneMode == W_MODE_DUNGEON) {
			GameScrollListSprite scrollListSprite = getDungeonScrollList();
			if (scrollListSprite != null) {
				scrollListSprite.touchBegan(glLocation);
			}
			if (bannerPages != null) {
				bannerPages.slideTouchBegan(glLocation);
			}
		}
		else if (sceneMode == W_MODE_FLOOR) {
			if (floorScrollSprite != null) {
				floorScrollSprite.touchBegan(glLocation);
			}
			if (dgArenaSelBtnSprite != null) {
				dgArenaSelBtnSprite.touchBegan(glLocation);
			}
			if (dgGemSerSelBtnSprite != null) {
				dgGemSerSelBtnSprite.touchBegan(glLocation);
			}
			if (dGStageSeatSprite != null) {
				dGStageSeatSprite.touchBegan(glLocation);
			}
			if (dGStageHintSprite != null) {
				dGStageHintSprite.touchBegan(glLocation);
			}
		}
		else if (sceneMode == W_MODE_ARENA) {
			if (arenaScrollSprite != null) {
				arenaScrollSprite.touchBegan(glLocation);			
			}
			return true;
		}
		
		return false;
	}
	
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		if (!isGameParamInit) {
			return true;
		}
		
		
		if (!this.isBtnEnable()) {
			return false;
		}
		CGPoint glLocation = SNGUtil.getGLLocation(event);
		
		if (sceneMode == W_MODE_DUNGEON) {
			GameScrollListSprite scrollListSprite = getDungeonScrollList();
			if (scrollListSprite != null) {
				scrollListSprite.touchMoved(glLocation);
			}
			if (bannerPages != null) {
				bannerPages.slideTouchMoved(glLocation);
			}
		}
		else if (sceneMode == W_MODE_FLOOR) {
			if (floorScrollSprite != null) {
				floorScrollSprite.touchMoved(glLocation);
			}
			if (dgArenaSelBtnSprite != null) {
				dgArenaSelBtnSprite.touchMoved(glLocation);
			}
			if (dgGemSerSelBtnSprite != null) {
				dgGemSerSelBtnSprite.touchMoved(glLocation);
			}
			if (dGStageSeatSprite != null) {
				dGStageSeatSprite.touchMoved(glLocation);
			}
			if (dGStageHintSprite != null) {
				dGStageHintSprite.touchMoved(glLocation);
			}
		}
		else if (sceneMode == W_MODE_ARENA) {
			if (arenaScrollSprite != null) {
				arenaScrollSprite.touchMoved(glLocation);	
			}
			return true;
		}
		
		return false;
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event){
		if (!isGameParamInit) {
			return true;
		}
		
		if (!this.isBtnEnable()) {
			return false;
		}
		CGPoint glLocation = SNGUtil.getGLLocation(event);
		
		if (sceneMode == W_MODE_DUNGEON) {
			GameScrollListSprite scrollListSprite = getDungeonScrollList();
			if (scrollListSprite != null) {
				DGSelectButtonSprite touchSprite = (DGSelectButtonSprite) scrollListSprite.touchEnded(glLocation);	
				if (touchSprite != null) {
					GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
					goToFloorFromDungeon(touchSprite.getDungeonId());
				}
			}
			if (bannerPages != null) {
				bannerPages.slideTouchEnded(glLocation);
			}
		}
		else if (sceneMode == W_MODE_FLOOR) {
			// The first handler to claim the touch wins, checked in this order: hint, arena
			// button, gem button, floor list, stage panel. Later handlers still get touchEnded but
			// act only if nothing claimed it earlier; a hint touch claims it without any action
			// here.
			boolean isAnyTouch = false;
			if (dGStageHintSprite != null) {
				if (dGStageHintSprite.touchEnded(glLocation)) {
					if (!isAnyTouch) {
						isAnyTouch = true;
					}
				}
			}
			
			if (dgArenaSelBtnSprite != null) {
				if (dgArenaSelBtnSprite.touchEnded(glLocation)) {
					if (!isAnyTouch) {
						isAnyTouch = true;
						GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
						goToArenaScene(dgArenaSelBtnSprite.getArenaId());
					}
				}
			}
			
			if (dgGemSerSelBtnSprite != null) {
				if (dgGemSerSelBtnSprite.touchEnded(glLocation)) {
					
					if (!isAnyTouch) {
						GameManager gameManager = GameManager.getInstance();
						// Tells the gem scene to come back to this dungeon's floor view.
						gameManager.setGemSceneMoveType(GameConst.GEM_SCENE_BACK_DUNGEON_FLOOR);
						gameManager.setGemSceneMoveDungeonId(selectDungeonId);
						isAnyTouch = true;
						GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
						gameManager.goToGemScene(dgGemSerSelBtnSprite.getGemSeriesId(), false);
					}
				}
			}
			
			if (floorScrollSprite != null) {
				DGFloorSelectButtonSprite touchSprite = (DGFloorSelectButtonSprite) floorScrollSprite.touchEnded(glLocation);	
				if (touchSprite != null) {
					if (!isAnyTouch) {
						// A touch on the button's inner sprite opens its description popup instead
						// of selecting the floor; the decide sound plays either way.
						if (!touchSprite.touchGocSpriteAndOpenDescPopUp(floorScrollSprite.convertToMyLocation(glLocation))) {
							selectDGFloor(touchSprite.getFloor());
						}
						GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
						isAnyTouch = true;
					}
				}
			}
			
			if (dGStageSeatSprite != null) {
				DGPanelCardSprite touchSprite = dGStageSeatSprite.touchEnded(glLocation);
				if (touchSprite != null) {
					if (!isAnyTouch) {
						if (touchPanelProcess(touchSprite.getPanelPosition())) {
							
						}
					}
				}
			}
		}
		else if (sceneMode == W_MODE_ARENA) {
			if (arenaScrollSprite != null) {
				ArenaSelectButtonSprite touchSprite = (ArenaSelectButtonSprite) arenaScrollSprite.touchEnded(glLocation);	
				if (touchSprite != null) {
					GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
					GameManager.getInstance().goToArenaScene(touchSprite.getArenaId());
				}
			}
			
			return false;
		}
		return false;
	}
	
	/**
	 * Also false while the black curtain is visible, that is during a fade or the floor-data wait,
	 * and while a stage panel animation runs. Touch handlers check isGameParamInit first because
	 * blackCurtainSprite is null until then.
	 */
	public boolean isBtnEnable(){
		return super.isBtnEnable() && !blackCurtainSprite.getVisible() &&
				(dGStageSeatSprite == null ? true : !dGStageSeatSprite.isPanelAction());
	}
	
	/**
	 * Switches the dungeon tab named by the button's tag; unknown tags do nothing. isBtnDone is
	 * true while the switch runs.
	 */
	public void onClickDungeon(Object sender){
		if (!isBtnEnable()) {
			return;
		}
		CCMenuItemImageEx item = (CCMenuItemImageEx) sender;
		
		isBtnDone = true;
		
		GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
		
		switch (item.getTag()) {
		case WORLD_BTN_DG_NORMAL:
			changeDungeonView(WORLD_BTN_DG_NORMAL);
			break;
		case WORLD_BTN_DG_DAILY:
			changeDungeonView(WORLD_BTN_DG_DAILY);			
			break;
		case WORLD_BTN_DG_EVENT:
			changeDungeonView(WORLD_BTN_DG_EVENT);
			break;
		default:
			break;
		}
		
		isBtnDone = false;
	}
	
	/**
	 * Both arrows share this callback and are told apart by identity; the sell sound plays even
	 * before the banner pages exist.
	 */
	public void onClickBannerSlide(Object sender){
		GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_SELL);
		if (sender == bannerLBtn) {
			if (bannerPages != null) {
				bannerPages.movePrevPage();
			}
		}
		else if (sender == bannerRBtn) {
			if (bannerPages != null) {
				bannerPages.moveNextPage();
			}
		}
	}
	
	
	
	@Override
	public void changeSceneMode(int _nextMode){
		if (sceneMode != _nextMode) {
			int oldmode = sceneMode;
			switch (oldmode) {
			case W_MODE_USERDATA_WAIT:
				endUserDataWait();
				break;
			case W_MODE_MUST_RES_LOAD:
				endMustResLoad();
				break;
			case W_MODE_RES_LOAD:
				endResLoad();
				break;
			case W_MODE_DUNGEON:
				endDungeon();
				break;
			case W_MODE_FLOOR_LIST_WAIT:
				endFloorListWait();
				break;
			case W_MODE_FLOOR:
				endFloor();
				break;
			case W_MODE_ARENA:
				endArena();
				break;
			default:
				break;
			}
			sceneMode = _nextMode;
			SNGUtil.logD("changeSceneMode === mode = %d --------> %d === EXE ", oldmode, _nextMode);
			switch (_nextMode) {
			case W_MODE_USERDATA_WAIT:
				initUserDataWait();
				break;
			case W_MODE_MUST_RES_LOAD:
				initMustResLoad();
				break;
			case W_MODE_RES_LOAD:
				initResLoad();
				break;
			case W_MODE_DUNGEON:
				initDungeon();
				initFadeOut(); 
				initNewPopUp();
				break;
			case W_MODE_FLOOR_LIST_WAIT:
				initFloorListWait();
				break;
			case W_MODE_FLOOR:
				initFloor();
				initFadeOut();
				initNewPopUp();
				break;
			case W_MODE_ARENA:
				initArena();
				initFadeOut();
				initNewPopUp();
				break;
			default:
				break;
			}
			modeInitTime = System.currentTimeMillis();
		}
	}
	
	/**
	 * 매 프레임 월드씬 업데이트 
	 */
	@Override
	public void updateProcess(float dt){
		
		switch (sceneMode) {
		case W_MODE_USERDATA_WAIT:
			GameManager.getInstance().updateUserDataWait(modeInitTime, this, "goToResOrWorldMode");
			 break;
		case W_MODE_MUST_RES_LOAD:
			updateMustResLoad();
			break;
		case W_MODE_RES_LOAD:
			updateResLoad();
			break;
		case W_MODE_DUNGEON:
			updateDungeon();
			break;
		case W_MODE_FLOOR_LIST_WAIT:
			updateFloorListWait();
			break;
		case W_MODE_FLOOR:
			updateFloor();
			break;
		case W_MODE_ARENA:
			updateArena();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Fades only after a curtain fade-in transition set isFadeOutModeInit; the flag is cleared so
	 * later mode changes without a fade-in do not fade.
	 */
	private void initFadeOut() {
		if (isFadeOutModeInit) {
			blackCurtainSprite.setVisible(true);
			blackCurtainSprite.fadeOut(this, "initFadeOutEnd");
			isFadeOutModeInit = false;
		}
	}
	
	public void initFadeOutEnd(){
		blackCurtainSprite.setVisible(false);
	}
	
	/**
	 * When queued popups start, the banner is hidden and exeNewPopUpEndProcess runs after them;
	 * with nothing queued it runs at once.
	 */
	public void initNewPopUp() {
		GameManager gm = GameManager.getInstance();
		if (gm.playSeqPopUpList(this, "exeNewPopUpEndProcess")) {
			if (bannerPages != null) {
				bannerPages.setVisible(false);
			}
		}
		else {
			exeNewPopUpEndProcess();
		}
	}

	public void setNewPopUpEndProcess(Object _tar, String _sel){
		newPopUpEndTar = _tar;
		newPopUpEndSel = _sel;
	}
	/**
	 * Shows the banner again only in dungeon mode, runs the deferred callback once and clears it,
	 * so a stale callback never fires in a later mode.
	 */
	public void exeNewPopUpEndProcess(){
		if (sceneMode == W_MODE_DUNGEON && bannerPages != null) {
			bannerPages.setVisible(true);
		}
		if (newPopUpEndTar != null && newPopUpEndSel != null) {
			SNGUtil.performSelector(newPopUpEndTar, newPopUpEndSel);
		}
		setNewPopUpEndProcess(null, null);
	}
	/**
	 * 
	 *  월드 씬 각각 모드별 기능 처리 모음 
	 * 
	 */
	
	/*
	 * 획득안된 유저 정보 대기 
	 */
	private void initUserDataWait(){
		GameManager.getInstance().popConnecting();
	}
	
	private void endUserDataWait(){
		GameManager.getInstance().pushConnecting();
	}
	
	/*
	 * 필수 리소스 다운로드 대기 
	 */
	public void initMustResLoad(){
		mustResNoCnt = 0;
		isMustResNpcOpenWait = false;
		isMustResSuccessNpcOpenWait = false;
		mustResNpcOpen();
	}
	
	public void endMustResLoad(){
		GameManager.getInstance().pushNpcTalk();
	}
	
	public void updateMustResLoad(){
		// Reopening waits until getPopUpLayerCnt is zero or less, so the next talk or download
		// prompt never opens on top of another popup.
		if (isMustResNpcOpenWait && GameManager.getInstance().getPopUpLayerCnt() <= 0) {
			isMustResNpcOpenWait = false;
			mustResNpcOpen();
		}
		if (isMustResSuccessNpcOpenWait && GameManager.getInstance().getPopUpLayerCnt() <= 0) {
			isMustResSuccessNpcOpenWait = false;
			mustResRequestSuccessNpcOpen();
		}
	}
	
	/*
	 * 리소스 다운로드 대기 
	 */
	private void initResLoad(){
		GameManager.getInstance().popResDownload();
	}
	private void endResLoad(){
		GameManager.getInstance().pushResDownload();
	}
	
	public void updateResLoad(){
		if (isResLoadWait) {
			isResLoadWait = false;
			goToFirstMode();
		}
	}
	
	/**
	 *  던젼 선택 
	 */
	
	private void initDungeon() {
		
		WorldData myWorldData = UserData.getInstance().getMyWorldData();
		
		nrmDgInfoArray.clear();
		eveDgInfoArray.clear();
		dayDgInfoArray.clear();
		
		nrmDgInfoArray.addAll(myWorldData.getSortEntryAbleDGList(WorldScene.WORLD_BTN_DG_NORMAL));
		
		if (TutorialInfo.checkInThisTutorial() == false) {
			eveDgInfoArray.addAll(myWorldData.getSortEntryAbleDGList(WorldScene.WORLD_BTN_DG_EVENT));
			dayDgInfoArray.addAll(myWorldData.getSortEntryAbleDGList(WorldScene.WORLD_BTN_DG_DAILY));
			Integer nrmDgCnt = nrmDgInfoArray.size(); 
			if (nrmDgCnt > 0) {
				int lastDgId = nrmDgInfoArray.get(nrmDgCnt -1).getDungeonId();
				DungeonMast nextDgMast = DungeonInfo.nextDungeonMast(lastDgId, WorldScene.WORLD_BTN_DG_NORMAL);
				if (nextDgMast != null) {
					EntryAbleDG eadg = EntryAbleDG.createWithDungeonId(nextDgMast.getDungeonId(), false, nextDgMast.getMaxFloor(), false);
					nrmDgInfoArray.add(eadg);
				}
			}
		}
		
		showHeaderMainBtn(true);
		initDungeonSprite();
		// Must come after initDungeonSprite, which creates dgSelMenu on first entry.
		dgSelMenu.setVisible(true);
		dungeonViewSet();
	}
	
	/**
	 * Hides every dungeon-mode sprite but keeps them, so returning to the list only toggles
	 * visibility.
	 */
	private void endDungeon() {
		dgSelMenu.setVisible(false);
		bgSprite.setVisible(false);
		dgTitleSprite.setVisible(false);
		if (dgBgSprite != null) {
			dgBgSprite.setVisible(false);
		}
		nrmDgScrollSprite.setVisible(false);
		eveDgScrollSprite.setVisible(false);
		dayDgScrollSprite.setVisible(false);
		if (bannerNode != null) {
			bannerNode.setVisible(false);
		}
		if (bannerPages != null) {
			bannerPages.setVisible(false);
		}
		if (bannerMenu != null) {
			bannerMenu.setVisible(false);
		}
	}
	
	/**
	 * Refreshes visible rows, each button's event term, and the banner arrows' state against the
	 * current page.
	 */
	private void updateDungeon() {
		GameScrollListSprite scrollListSprite = getDungeonScrollList();
		if (scrollListSprite != null) {
			scrollListSprite.updateScrollSpriteVisible();
			
			for (CCSpriteEx sprite : scrollListSprite.getSpriteList()) {
				DGSelectButtonSprite sp = (DGSelectButtonSprite) sprite; 
				sp.updateEventTerm();
			}
		}
		
		if (bannerPages != null) {
			bannerPages.checkLRBtn(bannerLBtn, bannerRBtn);
		}
		
	}
	
	/**
	 * 
	 *  던젼 플로워 정보 확인 
	 */
	
	private void initFloorListWait(){
		blackCurtainSprite.setVisible(true);
		blackCurtainSprite.setOpacity(255);
		
		UserData userData = UserData.getInstance();
		if (checkNeedFloorDataDownLoad(selectDungeonId)) {
			if (userData.dgFloorDataListReq(selectDungeonId)) {
				isFloorListWait = true;
				GameManager.getInstance().popConnecting();
			}
			else {
				GameManager.getInstance().popConError(null);
			}
		}
		else {
			GameManager.getInstance().popResDownload();
		}
	}
	
	/**
	 * Clears both wait flags and closes both indicators whichever one was opened.
	 */
	private void endFloorListWait(){
		blackCurtainSprite.setVisible(false);
		
		isFloorListWait = false;
		isFloorResDownLoad = false;
		
		GameManager.getInstance().pushConnecting();
		GameManager.getInstance().pushResDownload();
	}
	
	/**
	 * Does nothing while the connection-error popup is open. When the data reply and the resource
	 * download have both finished it enters floor mode; otherwise, once 300 s have passed since
	 * modeInitTime, it raises the connection error.
	 */
	private void updateFloorListWait(){
		GameManager gm = GameManager.getInstance();
		if (gm.checkOpenConError()) {
			return;
		}
		if (!isFloorListWait && !isFloorResDownLoad) {
			changeSceneMode(W_MODE_FLOOR);
		}
		else {
			if (System.currentTimeMillis() > modeInitTime + (long) (FLOORDATA_WAIT_TIME * 1000f)) {
				gm.popConError(null);
			}
		}
	}
	
	/**
	 * 
	 *  던전의 플로워 선택 
	 */
	private void initFloor(){
		showHeaderMainBtn(false);
		showHeaderBackBtn(this,"goToDungeonFromFloor");
		
		initFloorSprite();
		// select view
		titleSprite.setVisible(false);
		
		floorBgSprite.setVisible(true);
		safeVisible(floorLineTitleAndBgSprite, true);
		safeVisible(lineTitleBtmBgSprite, true);
		safeVisible(floorScrollSprite, true);
		safeVisible(dGStageSeatSprite, true);
		safeVisible(dGStageHintSprite, true);
		
		dgArenaSelBtnSprite.setVisible(!dgArenaSelBtnSprite.isClose());
		dgGemSerSelBtnSprite.setVisible(!dgGemSerSelBtnSprite.isClose());
		
		dgStageTitleSprite.setVisible(true);
		floorSelStatusSprite.setVisible(true);
		
		// When arena and gem are disabled, the bottom line and both buttons stay hidden whatever
		// their open state.
		if (isArenaGemDisable) {
			safeVisible(lineTitleBtmBgSprite, false);
			dgArenaSelBtnSprite.setVisible(false);
			dgGemSerSelBtnSprite.setVisible(false);
		}
		
		dgStageTitleSprite.refresh(selectDungeonId);
		
		// init var
		selectFloor = 0;
		selectPanelPosition = 0;
		if (dGStageSeatSprite != null) {
			dGStageSeatSprite.stopPanelActions();
		}
		
		isNextStageDataWait = false;
		UserData userData = UserData.getInstance();
		if (isStageDungeon) {
			// A next-stage entry or an already cleared stage needs fresh data before the intro;
			// otherwise the intro runs on the cached stage.
			if (isNextStage || userData.getMyDgFloorDataPack().checkStageClear(selectDungeonId)) {
				setNewPopUpEndProcess(this, "requestNextStageFloorDataRequest");
			}
			else {
				setNewPopUpEndProcess(this, "stageInitEffect");
			}
		}
		
		// The entry flags apply only to the first floor view after entering the scene.
		isNextStage = false;
		isNewFloor = false;
	}
	
	/**
	 * Restores the main header and title and hides every floor sprite; the cached sprites are kept
	 * for the next visit.
	 */
	private void endFloor(){
		showHeaderMainBtn(true);
		hiddenHeaderBackBtn();
		titleSprite.setVisible(true);
		floorBgSprite.setVisible(false);
		
		dgStageTitleSprite.setVisible(false);
		floorSelStatusSprite.setVisible(false);
		
		safeVisible(floorLineTitleAndBgSprite, false);
		safeVisible(lineTitleBtmBgSprite, false);
		safeVisible(floorScrollSprite, false);
		safeVisible(dGStageSeatSprite, false);
		safeVisible(dGStageHintSprite, false);
		
		dgArenaSelBtnSprite.setVisible(false);
		dgGemSerSelBtnSprite.setVisible(false);
		
		isNextStageDataWait = false;
	}
	
	private void updateFloor(){
		if (floorSelStatusSprite != null) {
			floorSelStatusSprite.updateStatusLabel();
		}
		if (floorScrollSprite != null) {
			floorScrollSprite.updateScrollSpriteVisible();
		}
		if (dGStageSeatSprite != null) {
			dGStageSeatSprite.updateProcess();
		}
	}
	
	/**
	 * 
	 * 아레나 셀렉트 
	 */
	private void initArena() {
		showHeaderMainBtn(true);
		
		initArenaSprite();

		bgSprite.setVisible(true);
		arenaScrollSprite.setVisible(true);
		
		titleSprite.refreshTitleMsg("격투장 선택"); 
	}
	
	
	private void endArena() {
		bgSprite.setVisible(false);
		arenaScrollSprite.setVisible(false);
	}

	private void updateArena() {
		if (arenaScrollSprite != null) {
			arenaScrollSprite.updateScrollSpriteVisible();
		}
	}
	
	
	
	/**
	 * 네트워크 리시버 
	 */
	@Override
	public void receiver(boolean _isSuccess, int _msgid, int _responseCode,
			JSONObject _recvData, Exception _cause) {
		switch (_msgid) {
		case Protocol.MSGID_REQ_DGFLOORDATA_LIST: // dungeon floor data list
			if (sceneMode == W_MODE_FLOOR_LIST_WAIT) {
				GameManager.getInstance().pushConnecting();
				
				if (HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode)) {
					// Only clears the flag; updateFloorListWait performs the switch to floor mode
					// on its next frame.
					isFloorListWait = false;
				}
				else {
					GameManager.getInstance().popConError(_cause);
				}
			}
			else if (sceneMode == W_MODE_FLOOR) {
				GameManager.getInstance().pushConnecting();
				
				if (HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode)) {
					isNextStageDataWait = false;
					stagePanelChangeProcess();
				}
				else {
					GameManager.getInstance().popConError(_cause);
				}
			}
			break;
		case Protocol.MSGID_REQ_PANELOPEN: // panel open
			if (sceneMode == W_MODE_FLOOR) {
				GameManager.getInstance().pushConnecting();
				
				if (HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode)) {
					// A missing key counts as 1, which is treated as success like 0. Results 2 and
					// 3 show a message that returns to the title on OK, and any other value shows
					// the go-to-title error popup.
					int panelOpenResult = _recvData.optInt("restartResult", 1);
					if (panelOpenResult == 0 || panelOpenResult == 1) { // 성공~
						UserData userData = UserData.getInstance();
						
						userData.updatePanelOpen(selectDungeonId, selectPanelPosition);
						goToPanelSelectAction();
					}
					else { // error
						if (panelOpenResult == 2) { 
							GameManager.getInstance().popMsgDialogOk(null, "아직 열 수 없는 문 카드입니다.", this, "openErrorBackTitle");
						}
						else if (panelOpenResult == 3) { // open error
							GameManager.getInstance().popMsgDialogOk(null, " 진행 중인 문 카드가 있습니다.\n진행 중인 문 카드를 선택하세요.", this, "openErrorBackTitle");
						}
						else {
							GameManager.getInstance().popConErrorGoTitle();
						}
					}
				}
				else {
					GameManager.getInstance().popConError(_cause);
				}
			}
			break;
		case Protocol.MSGID_REQ_DG_RESTART: // dungeon restart
			if (sceneMode == W_MODE_FLOOR) {
				
				GameManager.getInstance().pushConnecting();
				
				if (HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode)) {
					int restartResult = _recvData.optInt("restartResult", 1);
					// Only 0 is success: the floor's local data is reset before entering the
					// dungeon at selectFloor.
					if (restartResult == 0) {
						UserData userData = UserData.getInstance();
						userData.getMyDgFloorDataPack().dgFloorDataRestart(selectDungeonId, selectFloor);
						
						goToDungeonScene();
					}
					else {
						SNGUtil.logW("MSGID_REQ_DG_RESTART ERROR restartResult is error ", _cause);
						GameManager.getInstance().popConError(_cause);
					}
				}
				else {
					GameManager.getInstance().popConError(_cause);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void popPopupNotice(BasePopUp _popup) {
		
	}

	@Override
	public void pushPopupNotice(BasePopUp _popup) {
		GameManager gm = GameManager.getInstance();
		if (gm.popLayerIsConError(_popup)) {
			switch (sceneMode) {
			case W_MODE_USERDATA_WAIT:
			case W_MODE_RES_LOAD:
				gm.goToMainMenuScene();
				break;
			case W_MODE_FLOOR_LIST_WAIT:
				goToDungeon();
				break;
			case W_MODE_FLOOR:
				if (isNextStageDataWait) {
					goToDungeon();
				}
				break;
			default:
				break;
			}
		}
	}
	
	/*
	 * public 
	 */

	public void goToResOrWorldMode(){

		if (!UserData.getInstance().checkTutorialEndResdownLoadFinish()) {
			changeSceneMode(W_MODE_MUST_RES_LOAD);
		}
		else {
			// world res
			ResourceManager resMgr = ResourceManager.getInstance();
			if (resMgr.checkAndLoadStartWorldRes(this, "resLoadFinish")) {
				changeSceneMode(W_MODE_RES_LOAD);
			}
			else {
				goToFirstMode();
			}
		}
	}
	
	/**
	 * On success it only raises isResLoadWait; updateResLoad makes the mode change on the next
	 * frame.
	 */
	public void resLoadFinish() {
		if (ResourceManager.getInstance().checkLoadError()) {
			ResourceManager.getInstance().loadErrorPopConError();
		}
		else {
			isResLoadWait = true;			
		}
	}
	
	/**
	 * initGameParam must precede every mode because they all use titleSprite, bgSprite or the
	 * curtain.
	 */
	public void goToFirstMode(){
		
		initGameParam();
		
		if (entryType == 0) {
			goToDungeon();
		}
		else if (entryType == 1) {
			goToArena();
		}
		else if (entryType == 2) {
			goToFloor(selectDungeonId);
		}
	}
	

	public void goToDungeon(){
		goToDungeon(viewWorldId);
	}
	
	public void goToDungeon(int _worldId){
		viewWorldId = _worldId;
		changeSceneMode(W_MODE_DUNGEON);
	}
	
	
	/**
	 * Starts any floor resource download first; the wait mode is entered when either floor data or
	 * resources are still needed, otherwise the floor opens directly.
	 */
	public void goToFloor(int _dungeonId){
		selectDungeonId = _dungeonId;
		
		// check res
		isFloorResDownLoad = ResourceManager.getInstance().checkAndLoadStartWorldDgFloorRes(this, "floorResLoadFinish", _dungeonId);
		//이후로 플로워리스트에서 다운로드된 리소스 대기 영역으로 상태 변화 변경
		
		if (checkNeedFloorDataDownLoad(_dungeonId) || isFloorResDownLoad) {
			changeSceneMode(W_MODE_FLOOR_LIST_WAIT);
		}
		else {
			changeSceneMode(W_MODE_FLOOR);
		}
	}
	
	/**
	 * Clears the download flag on success; the wait mode polls it in updateFloorListWait.
	 */
	public void floorResLoadFinish(){
		if (ResourceManager.getInstance().checkLoadError()) {
			ResourceManager.getInstance().loadErrorPopConError();
		}
		else {
			isFloorResDownLoad = false;
		}
	}
	
	
	public void goToArena(){
		changeSceneMode(W_MODE_ARENA);
	}
	
	/**
	 * Fades the curtain in first; the End callback hides it, marks isFadeOutModeInit and switches
	 * mode, and the new mode's initFadeOut then fades the curtain out again.
	 */
	public void goToFloorFromDungeon(int _dungeonId) {
		
		fadeDungeonId = _dungeonId;
		blackCurtainSprite.setVisible(true);
		blackCurtainSprite.fadeIn(this, "goToFloorFromDungeonEnd");
	}
	
	public void goToFloorFromDungeonEnd() {
		blackCurtainSprite.setVisible(false);
		isFadeOutModeInit = true;
		goToFloor(fadeDungeonId);
		fadeDungeonId = 0;
		
	}
	/**
	 * Same curtain transition as goToFloorFromDungeon, ending in the dungeon list on the last
	 * viewed tab.
	 */
	public void goToDungeonFromFloor(){
		blackCurtainSprite.setVisible(true);
		blackCurtainSprite.fadeIn(this, "goToDungeonFromEnd");
	}
	
	public void goToDungeonFromEnd() {
		blackCurtainSprite.setVisible(false); 
		isFadeOutModeInit = true;
		goToDungeon();
	}
	
	/**
	 * 던전씬 진입 처리 
	 */
	public void goToDungeonScene(){
		goToDungeonScene(selectFloor, (short) 0);
	}
	
	public void goToDungeonScene(short _floor, short _panelPosition){
		GameManager gameManager = GameManager.getInstance();
		gameManager.goToDungeonScene(selectDungeonId, _floor, _panelPosition);
	}
	
	/**
	 * Stage dungeons look up the floor behind the chosen panel in the floor data pack.
	 */
	public void goToDungeonSceneFromStage(short _panelPosition) {
		UserData userData = UserData.getInstance();
		goToDungeonScene(userData.getMyDgFloorDataPack().getDGPanelFloor(selectDungeonId, _panelPosition), _panelPosition);
	}

	public void goToArenaScene(int _arenaId){
		GameManager.getInstance().goToArenaScene(_arenaId);
	}
	
	public void goToArenaSceneNewEntry(){
		GameManager gm = GameManager.getInstance();
		goToArenaScene(gm.getEntryNewArenaId());
	}
	/*
	 * tutorial npc 
	 */
	
	public void mustResNpcOpen(){
		if (!VersionupHandle.getInstance().startVersionup(false, this, "mustResRequestSuccessFullDl", "mustResRequestError")) {
			mustResBackTitle();
			SNGUtil.logD("======= startFullVersionupHandle =======");
		}
		
	}
	
	public void mustResRequestYes(){
		GameManager.getInstance().popDownLoadSelect(this, "touchAfterDownLoadSelect");
	}
	
	public void touchAfterDownLoadSelect(){
		GameManager.getInstance().pushDownLoadSelect();
		if (!VersionupHandle.getInstance().startVersionup(false, this, "mustResRequestSuccessFullDl", "mustResRequestError")) {
			mustResBackTitle();
			SNGUtil.logD("  ==== startFullVersionupHandle ==== ");
		}
	}
	
	/**
	 * Closes the talk and flags a reopen, which updateMustResLoad performs once no popup remains.
	 */
	public void mustResRequestNo(){
		mustResNoCnt++;
		isMustResNpcOpenWait = true;
		GameManager.getInstance().pushNpcTalk();
	}
	
	public void mustResRequestSuccess(){
		// success job
		isMustResSuccessNpcOpenWait = true;
		SNGUtil.logD("  ==== mustResRequestSuccess ==== ");
	}
	
	public void mustResRequestError(){
		// error job
		isMustResNpcOpenWait = true;
		SNGUtil.logD("  ==== mustResRequestError ==== ");
	}
	
	public void mustResRequestSuccessFullDl(){
		// full download job
		isMustResSuccessNpcOpenWait = true;
		SNGUtil.logD("  ==== mustResRequestSuccessFullDl ==== ");
	}
	
	/**
	 * Shows the tutorial-complete talk; closing it calls goToResOrWorldMode, which checks the
	 * resources again. A false return from popNpcTalkNoBtn sends the player back to the title.
	 */
	public void mustResRequestSuccessNpcOpen(){
		
		if (!GameManager.getInstance().popNpcTalkNoBtn(
				"3^2^1^1^0^튜토리얼이 완료되었어.^3^2^2^0^0^선물로 아이템 패키지를\n선물함에 넣어 두었으니 나중에 확인해 봐!^3^2^2^0^1^지금부터 용자 컬렉터를 향한 이야기가 시작되는구나.\n자, 앞으로 가 보자!",
				this, "goToResOrWorldMode")) {
			mustResBackTitle();
		}
	}
	
	public void mustResBackTitle(){
		GameManager.getInstance().goToTitleScene();
	}
	
	
	/**
	 * Used when the normal list is rebuilt for another world; unlike createDgScrollList it adds no
	 * separator bars, and unlike initDungeon it appends no next-dungeon entry.
	 */
	public ArrayList<DGSelectButtonSprite> createDGSelectButtonSpriteList(int _worldId){
		ArrayList<DGSelectButtonSprite> retList = new ArrayList<DGSelectButtonSprite>();
		
		UserData usreData = UserData.getInstance();
		ArrayList<EntryAbleDG> eadgList = usreData.getMyWorldData().getSortEntryAbleDGList(_worldId);
		
		for (EntryAbleDG dg : eadgList) {
			DGSelectButtonSprite btnSprite = DGSelectButtonSprite.nodeWithEntryAbleDG(dg, false);
			retList.add(btnSprite);
		}
		
		return retList;
	}
	
	/**
	 * Shows the shared dungeon sprites and then exactly one list for viewWorldId. The active tab
	 * is disabled so it cannot be pressed again and shows its clear-rate label; the other tabs are
	 * enabled only when they have dungeons. For any other viewWorldId no list is shown.
	 */
	public void dungeonViewSet(){
		bgSprite.setVisible(true);
		dgTitleSprite.setVisible(true);
		if (dgBgSprite != null) {
			dgBgSprite.setVisible(true);
		}
		if (bannerNode != null) {
			bannerNode.setVisible(true);
		}
		if (bannerPages != null) {
			bannerPages.setVisible(true);
		}
		if (bannerMenu != null) {
			bannerMenu.setVisible(true);
		}
		
		nrmDgScrollSprite.setVisible(false);
		eveDgScrollSprite.setVisible(false);
		dayDgScrollSprite.setVisible(false);
	
		switch (viewWorldId) {
		case WorldScene.WORLD_BTN_DG_NORMAL:
			nrmDgBtn.setIsEnabled(false);
			dayDgBtn.setIsEnabled(dayDgInfoArray.size() > 0 ? true : false);
			eveDgBtn.setIsEnabled(eveDgInfoArray.size() > 0 ? true: false);
			nrmDgScrollSprite.setVisible(true);
			titleSprite.refreshTitleMsg("던전 선택"); // 던젼 선택
			dgTitleLabel.updateString("던전 선택");
			setNewDGSpriteView(WORLD_BTN_DG_EVENT);
			break;
		case WORLD_BTN_DG_EVENT:
			eveDgBtn.setIsEnabled(false);
			dayDgBtn.setIsEnabled(dayDgInfoArray.size() > 0 ? true : false);
			nrmDgBtn.setIsEnabled(nrmDgInfoArray.size() > 0 ? true: false);
			eveDgScrollSprite.setVisible(true);
			titleSprite.refreshTitleMsg("던전 선택"); // "던전 선택"
			dgTitleLabel.updateString("이벤트 던전 선택");
			setNewDGSpriteView(normalDgWorldId);
			break;
		case WORLD_BTN_DG_DAILY:
			dayDgBtn.setIsEnabled(false);
			nrmDgBtn.setIsEnabled(nrmDgInfoArray.size() > 0 ? true : false);
			eveDgBtn.setIsEnabled(eveDgInfoArray.size() > 0 ? true: false);
			dayDgScrollSprite.setVisible(true);
			titleSprite.refreshTitleMsg("던전 선택");
			dgTitleLabel.updateString("요일 던전 선택");
			setNewDGSpriteView(WORLD_BTN_DG_DAILY);
			break;
		default:
			
			break;
		}
	}
	
	/**
	 * Returns null when viewWorldId is not one of the three tab ids; callers check for null.
	 */
	public GameScrollListSprite getDungeonScrollList(){
		GameScrollListSprite retScrollSprite = null;
		
		switch (viewWorldId) {
		case WORLD_BTN_DG_NORMAL:
			retScrollSprite = nrmDgScrollSprite;
			break;
		case WORLD_BTN_DG_EVENT:
			retScrollSprite = eveDgScrollSprite;
			break;
		case WORLD_BTN_DG_DAILY:
			retScrollSprite = dayDgScrollSprite;
			break;
		default:
			break;
		}
		
		return retScrollSprite;
	}
	
	public void goToExEventRewardScene() {
		// ex event reward scene 
		GameManager.getInstance().goToExEventRewardScene(ExEventInfo.getOpenExEventId());
	}
	
	/**
	 * 던전 선택 송신값 따라 메뉴 변경 
	 * @param _worldId
	 */
	public void changeDungeonView(int _worldId){
		if (viewWorldId != _worldId) {
			boolean popupExEvent = false;
			if (_worldId == WORLD_BTN_DG_EVENT && UserData.getInstance().getLevel() < GameConst.EX_EVENT_DISCLOSE_LEVEL ) {
				popupExEvent = UserData.getInstance().checkAndOpenExEventStartPopUp(this, "goToExEventRewardScene");
			}
			
			if (popupExEvent) {
				fadeOutBannerWithDuration(0.75f);
			}
			else {
				viewWorldId = _worldId;
				dungeonViewSet();
			}
		}
	}
	
	public void setNewDGSpriteView(int _worldId) {
		/*
		 * dgtab check 해서 처리 
		 */
		if (dgNewSprite != null) {
			if (dgSelMenu != null && dgSelMenu.getVisible()) {
				UserData userData = UserData.getInstance();
				if (userData.getMyWorldData().getNewDungeonCnt(_worldId) > 0) {
					dgNewSprite.setVisible(true);
					dgNewSprite.startEffAction();
				}
				else {
					dgNewSprite.setVisible(false);
				}
			}
			else {
				dgNewSprite.setVisible(false);
			}
		}
		
		
	}
	/**
	 * 던전 플로워 정보 다운로드가 필요한지 체크 마이 다운로드로 다운로드 된 것이 없으면 
	 * @param _dungeonId
	 */
	public boolean checkNeedFloorDataDownLoad(int _dungeonId){
		UserData userData = UserData.getInstance();
		// 서버에서 필요한 리프레쉬 등록을 하고 해당 던젼 플로워 정보가 없는 경우 .. 
		
		return userData.isDgFloorDataListRefresh() || !userData.getMyDgFloorDataPack().checkEnableFloorData(_dungeonId);
	}
	
	/**
	 * 플로워 스프라이트 리스트 제작 
	 * @param _dungeonId
	 */
	private ArrayList<DGFloorSelectButtonSprite> createDGFloorSelectButtonSpriteList(int _dungeonId){
		ArrayList<DGFloorSelectButtonSprite> retList = new ArrayList<DGFloorSelectButtonSprite>();
		UserData userData = UserData.getInstance();
		
		ArrayList<DungeonFloorData> dgFDList = userData.getMyDgFloorDataPack().getASCSortPlayAbleDungeonFloorDataList(_dungeonId);
		
		for (DungeonFloorData dgfd : dgFDList) {
			DGFloorSelectButtonSprite btnSprite = DGFloorSelectButtonSprite.nodeWithDungeonFloorData(_dungeonId, dgfd, false);
			retList.add(btnSprite);
		}
		
		return retList;
	}
	
	/**
	 * Index of the last enabled button, for example enabled flags T, T, F, T, F give 3. With no
	 * enabled button or no list the result is 0.
	 */
	public int getEnableDGFloorSelectButtonIdxMax(){
		int enableIdxMax = 0;
		if (floorScrollSprite != null) {
			int idx = 0;
			for (CCSpriteEx btnSprite : floorScrollSprite.getSpriteList()) {
				DGFloorSelectButtonSprite fsbs = (DGFloorSelectButtonSprite) btnSprite;
				if (fsbs.isBtnEnable) {
					enableIdxMax = idx;
				}
				idx++;
			}
		}
		
		return enableIdxMax;
	}
	
	/**
	 * A zero dungeon or floor fades back to the list. An enterable floor that needs a restart asks
	 * first, and Yes calls sendDGRestart; otherwise it enters directly. A floor that cannot be
	 * entered shows a message and the view stays.
	 */
	public void selectDGFloor(short _floor){
		
		if (selectDungeonId == 0 || _floor == 0) {
			goToDungeonFromFloor();
			return;
		}
		
		selectFloor = _floor;
		UserData userData = UserData.getInstance();
		if (userData.getMyDgFloorDataPack().checkEntryAbleFloor(selectDungeonId, selectFloor)) {
			if (userData.getMyDgFloorDataPack().checkDungeonFloorNeedRestart(selectDungeonId, selectFloor)) {
				// 리스타트 요청 
				GameManager.getInstance().popMsgDialogYesNo(null, "클리어 한 스테이지입니다.\n스테이지를\n다시 시작하겠습니까?",
						this, "sendDGRestart",null);
			}
			else {
				goToDungeonScene();
			}
		}
		else {
			// 입장 불가 스테이지 
			GameManager.getInstance().popMsgDialogOk(null, "이 스테이지는\n입장할 수 없습니다.", null, null);
		}
	}
	
	
	/**
	 * 리스타트 요청 
	 */
	public void sendDGRestart()
	{
		try {
			RequestDGRestart request = new RequestDGRestart(selectDungeonId, selectFloor);
			request.postRequest();
			GameManager.getInstance().popConnecting();
		} catch (Exception ex) {
			GameManager.getInstance().popConError(ex);
		}	
	}
	
	/**
	 * Needed because the floor and stage sprite sets exist only for their own dungeon type, so
	 * some of them are null at any time.
	 */
	public void safeVisible(CCNode _node, boolean _isVisible){
		if (_node != null) {
		    _node.setVisible(_isVisible);
		}
	}
	
	public DGStage getDGStageFromUserData(int _dungeonId){
		UserData userData = UserData.getInstance();
		return userData.getMyDgFloorDataPack().getDGStage(_dungeonId);
	}
	
	/**
	 * 신규 방문 스테이지 할당 효과
	 */
	public void stageInitEffect() {
		if (isStageDungeon && dGStageSeatSprite != null && DungeonInfo.checkEnableStageNo(dGStageSeatSprite.getdGStage().getStageNo())) {
			
			if (dGStageSeatSprite.getdGStage().checkAllPanelClose()) {
				// 리스타트일 가능성 있음 
				DGStageStartPopUp popUp = DGStageStartPopUp.nodeWithStageParam(dGStageSeatSprite.getdGStage());
				GameManager.getInstance().popLayerNoSamePop(popUp, this, "stageInitEffectEnd");
			}
			else {
				// 이어가기 스테이지 
				if (dGStageSeatSprite.getdGStage().checkHintEnable()) {
					UserData userData = UserData.getInstance();
					DGStageHint stageHint = userData.dGStageHintData().getStageHintWithLotExe(selectDungeonId, getDGStageFromUserData(selectDungeonId));
					if (stageHint != null && dGStageHintSprite != null) {
						dGStageHintSprite.refresh(stageHint.getStageHintType(), stageHint.getHintMsgType());
						dGStageHintSprite.openHintMsg();
					}
				}
				
				stageInitEffectEnd();
			}
			
		}
	}
	
	/**
	 * panelInAction returning false means no animation started, so the tutorial check is called
	 * directly instead of waiting for the callback.
	 */
	public void stageInitEffectEnd() {
		// panel effect 
		if (dGStageSeatSprite != null) {
			if (dGStageSeatSprite.isHiddenPanel()) {
				if (!dGStageSeatSprite.panelInAction(this, "stageInitEffectEndTutorialOpen")) {
					stageInitEffectEndTutorialOpen();	
				}
			}
			else {
				stageInitEffectEndTutorialOpen();
			}
		}
	}
	
	/**
	 * The panel tutorial takes priority; the hint tutorial is checked only when the panel one did
	 * not open and a hint is currently shown.
	 */
	public void stageInitEffectEndTutorialOpen() {
		boolean isTutorialOpen = TutorialInfo.checkCondClTutorialFlgAndOpenNpc(TutorialInfo.CL_TUTORIAL_FLG_STAGE_PANEL, null, null);
		if (!isTutorialOpen) {
			if (dGStageHintSprite != null && dGStageHintSprite.checkOpenHint()) { // 힌트가 열려있으면 힌트 튜토리얼 확인
				TutorialInfo.checkCondClTutorialFlgAndOpenNpc(TutorialInfo.CL_TUTORIAL_FLG_STAGE_HINT, null, null);	
			}
		}
	}
	
	/**
	 * Result 0 selects the panel and asks the server to open it. Result 1 enters the dungeon at
	 * that panel, and result 2 warns that another panel is in progress. Any other result does
	 * nothing and returns false.
	 */
	public boolean touchPanelProcess(short _panelPosition) {
		UserData userData = UserData.getInstance();
		int selectResult = userData.getMyDgFloorDataPack().checkDGPanelSelectResult(selectDungeonId, _panelPosition);
		boolean isRet = false;
		if (selectResult == 0) {
			// send panel open -> res goSelect panel 
			selectPanelPosition = _panelPosition;
			GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
			isRet = true;
			sendPanelOpen(_panelPosition);
		}
		else if (selectResult == 1) {
			// 이미 선택된 문 카드 
			selectPanelPosition = _panelPosition;
			GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
			isRet = true;
			goToDungeonSceneFromStage(selectPanelPosition);
		}
		else if (selectResult == 2) {
			// 진형중인 
			GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
			isRet = true;
			GameManager.getInstance().popMsgDialogOk(null, "진행 중인 문 카드가 있습니다.\n진행 중인 문 카드를 선택하세요.", null, null);
		}
		return isRet;
	}
	
	/**
	 * The current stage number comes from the floor data pack. The reply is handled in receiver
	 * under MSGID_REQ_PANELOPEN, and only in floor mode.
	 */
	public void sendPanelOpen(short _panelPosition) {
		UserData userData = UserData.getInstance();
		try {
			
			RequestPanelOpen request = new RequestPanelOpen(selectDungeonId, userData.getMyDgFloorDataPack().getDGStageNo(selectDungeonId), _panelPosition);
			request.postRequest();
			GameManager.getInstance().popConnecting();
		} catch (Exception ex) {
			GameManager.getInstance().popConError(ex);
		}
	}
	
	public void openErrorBackTitle() {
		GameManager.getInstance().goToTitleScene();
	}
	
	/**
	 * Called after the server confirms the open; plays the cursor and open animation, then enters
	 * through the named callback. Without a seat sprite it enters at once.
	 */
	public void goToPanelSelectAction() {
		
		if (dGStageSeatSprite == null) { // 강제 에러 진행 
			goToPanelSelectActionEnd();
		}
		else {
			// 성공시 효과와 함께 이동 
			dGStageSeatSprite.panelCursorOn(selectPanelPosition);
			dGStageSeatSprite.panelOpenAction(selectPanelPosition, this, "goToPanelSelectActionEnd");
		}
		
	}
	
	public void goToPanelSelectActionEnd() {
		goToDungeonSceneFromStage(selectPanelPosition);
	}
	
	/**
	 * The wait flag is raised before sending, so a connection error in this state returns to the
	 * list through pushPopupNotice. A successful reply continues in stagePanelChangeProcess.
	 */
	public void requestNextStageFloorDataRequest() {
		// 기존 스테이지 나감 ! ! ! ! ! 
		
		UserData userData = UserData.getInstance();
		isNextStageDataWait = true;
		
		if (userData.dgFloorDataListReq(selectDungeonId)) {
			GameManager.getInstance().popConnecting();
		}
		else {
			GameManager.getInstance().popConError(null);
		}
	}
	
	
	
	
	/**
	 * Animates the old panels out, or continues at once when no animation was started.
	 */
	public void stagePanelChangeProcess() {
		if (dGStageSeatSprite != null) {
			if (!dGStageSeatSprite.panelOutAction(this, "oldPanelFadeOutEnd")) {
				oldPanelFadeOutEnd();
			}
		}
	}
	
	/**
	 * The infinity popup is shown only when moving from a non-infinity stage to an infinity stage;
	 * either way the flow continues in newPanelFadeInStart.
	 */
	public void oldPanelFadeOutEnd() {
		DGStage oldStage = dGStageSeatSprite.getdGStage();
		DGStage nextStage = getDGStageFromUserData(selectDungeonId);
		if (nextStage != null && oldStage != null && 
				!DungeonInfo.checkEnableStageNoInfinity(oldStage.getStageNo()) && 
				DungeonInfo.checkEnableStageNoInfinity(nextStage.getStageNo())) { // 패턴 무한의 탑 오픈 보여줌 
			// infinity 
			DGStageInfinityPopUp popUp = DGStageInfinityPopUp.nodeWithParam();
			GameManager.getInstance().popLayerNoSamePop(popUp, this, "newPanelFadeInStart");
		}
		else {
			newPanelFadeInStart();
		}
	}
	
	/**
	 * Loads the new stage into the seat and hides its panels, so that stageInitEffectEnd, reached
	 * through stageInitEffect, animates them in.
	 */
	public void newPanelFadeInStart() {
		dgStageTitleSprite.refresh(selectDungeonId);
		dGStageSeatSprite.refreshDGStage(selectDungeonId, getDGStageFromUserData(selectDungeonId));
		dGStageSeatSprite.hiddenPanel();
		newPanelFadeInStartEnd();
	}
	
	public void newPanelFadeInStartEnd() {
		stageInitEffect();
	}
	
	/**
	 * 아레나 봄 
	 * @param _worldId
	 */
	private ArrayList<ArenaSelectButtonSprite> createArenaSelectButtonSpriteList(int _worldId){
		ArrayList<ArenaSelectButtonSprite> retList = new ArrayList<ArenaSelectButtonSprite>();
		
		UserData userData = UserData.getInstance();
		
		int eveWorldId = WORLD_BTN_DG_EVENT;
		int normalWorldId = _worldId;
		if (WorldInfo.checkEventWorld(normalWorldId)) {
			normalWorldId = ArenaInfo.getWorldId(userData.getMyArenaId(false));
			if (WorldInfo.checkEventWorld(normalWorldId)) {
				normalWorldId = WORLD_BTN_DG_NORMAL;
			}
		}
		
		ArrayList<ArenaData> normalAdList = userData.getMyWorldData().getSortArenaDataList(normalWorldId);
		ArrayList<ArenaData> eveAdList = userData.getMyWorldData().getSortArenaDataList(eveWorldId);
		
		ArrayList<ArenaData> adList = new ArrayList<ArenaData>(eveAdList);
		adList.addAll(normalAdList);
		
		for (ArenaData ad : adList) {
			ArenaSelectButtonSprite btnSprite = ArenaSelectButtonSprite.nodeWithArenaData(ad, false);
			retList.add(btnSprite);
		}
		
		return retList;
	}
	
	
	/**
	 * Close callback of the news popup, restoring the banner that onClickBannerLink hid.
	 */
	public void onCloseNewsContent() {
		bannerPages.setVisible(true);
	}
	
	public void onClickBannerLink(String request) {
		bannerPages.setVisible(false);

		GameManager.getInstance().popNewsContent(request, this, "onCloseNewsContent");
	}
	
	/**
	 * For the main-menu header button the banners fade out over 0.001 s, effectively at once,
	 * after the base class has handled the click.
	 */
	public void onClickHeader(Object sender){
		if (!isBtnEnable()) {
			return;
		}
		
		super.onClickHeader(sender);
		CCMenuItemImageEx item = (CCMenuItemImageEx) sender;
		SNGUtil.logD("onClickHeader push headerBtn = %d ", item.getTag());
		if (item.getTag() == GameManager.HEADERBTN_MAIN) {
			fadeOutBannerWithDuration(0.001f);
		}
	}
	
	/**
	 * Posted through the activity's postHandler like the banner creation itself; the duration
	 * parameter is final so the runnable can capture it.
	 */
	public void fadeOutBannerWithDuration(final float _duration) {
		((StartActivity)CCDirector.sharedDirector().getActivity()).postHandler(new Runnable() {

			@Override
			public void run() {
				if (bannerPages != null) {
					for (CCSpriteEx sprite : bannerPages.getSlideSpriteList()) {
						WebBannerView banner = (WebBannerView) sprite;
						banner.startFadeOutAnimationWithDuration(_duration);
					}
				}
			}
		});
		
		
	}

	/*
	 * get
	 */
	public DGFloorGemSerSelectButtonSprite getDgGemSerSelBtnSprite() {
		return dgGemSerSelBtnSprite;
	}

	public int getSelectArenaId() {
		return selectArenaId;
	}

	public void setSelectArenaId(int _selectArenaId) {
		selectArenaId = _selectArenaId;
	}
	
	/**
	 * initFloor clears this flag at the end of the first floor view, so it reads true only until
	 * then.
	 */
	public boolean isNewFloor() {
		return isNewFloor;
	}

	public void setNewFloor(boolean isNewFloor) {
		this.isNewFloor = isNewFloor;
	}
	
}
