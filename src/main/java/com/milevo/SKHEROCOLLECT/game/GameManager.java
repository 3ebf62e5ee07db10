package com.milevo.SKHEROCOLLECT.game;

import android.content.Intent;
import android.net.Uri;
import android.view.WindowManager;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.ccex.CCFadeTransitionEx;
import com.milevo.SKHEROCOLLECT.ccex.CCMenuItemImageEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.ObservingService;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.arena.ArenaBattleResult;
import com.milevo.SKHEROCOLLECT.game.battle.BattleData;
import com.milevo.SKHEROCOLLECT.game.battle.BattlePopUp;
import com.milevo.SKHEROCOLLECT.game.battle.BattleResource;
import com.milevo.SKHEROCOLLECT.game.battleLog.BattleLogListPopUp;
import com.milevo.SKHEROCOLLECT.game.battlePrep.BattlePlayer;
import com.milevo.SKHEROCOLLECT.game.battlePrep.BattlePlayerListPopUp;
import com.milevo.SKHEROCOLLECT.game.battlePrep.BattlePlayerSelectPopUp;
import com.milevo.SKHEROCOLLECT.game.book.BookCompPopUp;
import com.milevo.SKHEROCOLLECT.game.braveGame.BraveGameBattlePlayer;
import com.milevo.SKHEROCOLLECT.game.braveGame.BraveGameBattlePlayerListPopUp;
import com.milevo.SKHEROCOLLECT.game.braveGame.BraveGameBattlePlayerSelectPopUp;
import com.milevo.SKHEROCOLLECT.game.braveGame.BraveGameBattleResult;
import com.milevo.SKHEROCOLLECT.game.braveGame.BraveGameDeckLookPopUp;
import com.milevo.SKHEROCOLLECT.game.braveGame.BraveGameKey;
import com.milevo.SKHEROCOLLECT.game.braveGame.BraveGameRankingPopUp;
import com.milevo.SKHEROCOLLECT.game.braveGame.BraveGameTextEffectPopUp;
import com.milevo.SKHEROCOLLECT.game.common.ClockLabel;
import com.milevo.SKHEROCOLLECT.game.common.CommonBgSprite;
import com.milevo.SKHEROCOLLECT.game.common.CommonTitleSprite;
import com.milevo.SKHEROCOLLECT.game.common.GameMenuItemImageBack;
import com.milevo.SKHEROCOLLECT.game.deck.BattleDeckSelectPopUp;
import com.milevo.SKHEROCOLLECT.game.deviceChange.DeviceConfirmPopUp;
import com.milevo.SKHEROCOLLECT.game.dungeon.DGClearData;
import com.milevo.SKHEROCOLLECT.game.exEvent.ExEvent;
import com.milevo.SKHEROCOLLECT.game.exEvent.ExEventStartPopUp;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObject;
import com.milevo.SKHEROCOLLECT.game.gem.GemCompPopUp;
import com.milevo.SKHEROCOLLECT.game.item.Item;
import com.milevo.SKHEROCOLLECT.game.item.ItemBoxPopUp;
import com.milevo.SKHEROCOLLECT.game.item.ItemDetailPopUp;
import com.milevo.SKHEROCOLLECT.game.kakao.KakaoArenaRankingPopUp;
import com.milevo.SKHEROCOLLECT.game.kakao.KakaoFriendInvitePopUp;
import com.milevo.SKHEROCOLLECT.game.kakao.KakaoMessagePopUp;
import com.milevo.SKHEROCOLLECT.game.kakao.KakaoRankingBattlePopUp;
import com.milevo.SKHEROCOLLECT.game.loginStamp.StampData;
import com.milevo.SKHEROCOLLECT.game.loginStamp.StampReward;
import com.milevo.SKHEROCOLLECT.game.loginStamp.StampRewardPopUp;
import com.milevo.SKHEROCOLLECT.game.loginStamp.StampSheetPopUp;
import com.milevo.SKHEROCOLLECT.game.monster.MonFullPopUp;
import com.milevo.SKHEROCOLLECT.game.monster.MonGetEffPopUp;
import com.milevo.SKHEROCOLLECT.game.monster.MonStatusPopUp;
import com.milevo.SKHEROCOLLECT.game.monster.Monster;
import com.milevo.SKHEROCOLLECT.game.npc.NpcTalkPopUp;
import com.milevo.SKHEROCOLLECT.game.playerDataDetail.PlayerDataDetailPopUp;
import com.milevo.SKHEROCOLLECT.game.review.ReviewInductionPopUp;
import com.milevo.SKHEROCOLLECT.game.reward.RewardDescWindowPopUp;
import com.milevo.SKHEROCOLLECT.game.shop.GoodsShopPopUp;
import com.milevo.SKHEROCOLLECT.game.shop.PayCoinShopPopUp;
import com.milevo.SKHEROCOLLECT.game.tos.TosConfirmPopUp;
import com.milevo.SKHEROCOLLECT.game.tutorial.BattleGuidePopUp;
import com.milevo.SKHEROCOLLECT.game.tutorial.TutorialTouchLayer;
import com.milevo.SKHEROCOLLECT.game.web.WebWindowPopUp;
import com.milevo.SKHEROCOLLECT.game.web.WebWindowSprite;
import com.milevo.SKHEROCOLLECT.gamescene.ArenaScene;
import com.milevo.SKHEROCOLLECT.gamescene.BaseScene;
import com.milevo.SKHEROCOLLECT.gamescene.BattleScene;
import com.milevo.SKHEROCOLLECT.gamescene.BookScene;
import com.milevo.SKHEROCOLLECT.gamescene.BraveGameScene;
import com.milevo.SKHEROCOLLECT.gamescene.CompScene;
import com.milevo.SKHEROCOLLECT.gamescene.DeckScene;
import com.milevo.SKHEROCOLLECT.gamescene.DungeonScene;
import com.milevo.SKHEROCOLLECT.gamescene.EvoScene;
import com.milevo.SKHEROCOLLECT.gamescene.ExEventRewardScene;
import com.milevo.SKHEROCOLLECT.gamescene.GachaScene;
import com.milevo.SKHEROCOLLECT.gamescene.GemScene;
import com.milevo.SKHEROCOLLECT.gamescene.LibraryScene;
import com.milevo.SKHEROCOLLECT.gamescene.MainMenuScene;
import com.milevo.SKHEROCOLLECT.gamescene.MateScene;
import com.milevo.SKHEROCOLLECT.gamescene.MonListScene;
import com.milevo.SKHEROCOLLECT.gamescene.TitleScene;
import com.milevo.SKHEROCOLLECT.gamescene.TradeScene;
import com.milevo.SKHEROCOLLECT.gamescene.WorldScene;
import com.milevo.SKHEROCOLLECT.hspkakao.HSPKakaoProfileEx;
import com.milevo.SKHEROCOLLECT.hspkakao.HSPLoginPopUp;
import com.milevo.SKHEROCOLLECT.hspkakao.HSPScoreProfile;
import com.milevo.SKHEROCOLLECT.info.ArenaInfo;
import com.milevo.SKHEROCOLLECT.info.DungeonInfo;
import com.milevo.SKHEROCOLLECT.info.EvolutionInfo;
import com.milevo.SKHEROCOLLECT.info.GachaInfo;
import com.milevo.SKHEROCOLLECT.info.GemInfo;
import com.milevo.SKHEROCOLLECT.info.MonsterInfo;
import com.milevo.SKHEROCOLLECT.info.TutorialInfo;
import com.milevo.SKHEROCOLLECT.info.WorldInfo;
import com.milevo.SKHEROCOLLECT.master.MasterData;
import com.milevo.SKHEROCOLLECT.popup.BasePopUp;
import com.milevo.SKHEROCOLLECT.popup.CommonDialogPopUp;
import com.milevo.SKHEROCOLLECT.popup.ConErrorPopUp;
import com.milevo.SKHEROCOLLECT.popup.ConfigPopUp;
import com.milevo.SKHEROCOLLECT.popup.ConnectingPopUp;
import com.milevo.SKHEROCOLLECT.popup.DataVerUpPopUp;
import com.milevo.SKHEROCOLLECT.popup.DownLoadSelectPopUp;
import com.milevo.SKHEROCOLLECT.popup.FileSizeErrorPopUp;
import com.milevo.SKHEROCOLLECT.popup.FullDLWindowPopUp;
import com.milevo.SKHEROCOLLECT.popup.KakaoWithdrawDialogPopUp;
import com.milevo.SKHEROCOLLECT.popup.MaintenancePopUp;
import com.milevo.SKHEROCOLLECT.popup.MasterDownloadPopUp;
import com.milevo.SKHEROCOLLECT.popup.ResDivideDownloadPopUp;
import com.milevo.SKHEROCOLLECT.popup.ResDownloadPopUp;
import com.milevo.SKHEROCOLLECT.popup.VerUpPopUp;
import com.milevo.SKHEROCOLLECT.popup.window.CommonDialogWindowSprite;
import com.milevo.SKHEROCOLLECT.res.ResourceManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Random;

import org.cocos2d.actions.CCScheduler;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;
import org.json.JSONObject;

/**
 * 게임 매니저  
 */
public class GameManager extends CCNode {
	
	/** 헤더 버튼 */
	public static final int HEADERBTN_MAIN = 0;
	public static final int HEADERBTN_TITLE = 1;
	public static final int UPHEADER_S_Z = 0x7F000000;
	public static final int HEADERBTN_BACK = 2;
	public static final int HEADERBTN_MAX = 3;
	/**
	 * This is one less than UPHEADER_S_Z, so a node at UPHEADER_S_Z draws above the header menu
	 * and clock.
	 */
	public static final int HEADER_S_Z = 0x7EFFFFFF;
	
	private static final String _nbtn = "_nbtn";
	private static final String _pbtn = "_pbtn";
	
	private static GameManager _instance = null;			///< 게임 매니져 
	
	/** 씬 전환 */
	private static final float SCENE_CHANGE_DURATION = 0.5f;	///< 씬 전환 시간 
	
	/** 팝업 우선 순위 타입 */
	private static final int POPUP_PRIORITY_NORMAL = 0;
	/**
	 * Higher numbers win. A popup at priority 1 or above blocks scene changes and refuses popups
	 * of equal or lower priority.
	 */
	private static final int POPUP_PRIORITY_CONERROR = 1;
	private static final int POPUP_PRIORITY_DATAVERUP = 2;
	private static final int POPUP_PRIORITY_FILESIZEERROR = 3;
	private static final int POPUP_PRIORITY_VERUP = 4;
	private static final int POPUP_PRIORITY_MAINTENANCE = 5;
	
	
	/**
	 * These are the two reasons that can hold the connecting popup open. See popConnecting and
	 * pushConnect.
	 */
	private boolean popPushFromConnecting = false;
	private boolean popPushFromCCFade = false;
	
	/* 현재 씬 정보 */
	private int currentScene;						///< 전환 대상 씬 아이디 
	private CCScene currentSceneObj;				///< 전환 씬 
	private BaseScene currentLayer;					///< 전환 시킬 부모 Layer 
	
	/* 이전 씬 정보 */
	private int oldScene;							///< 이전 씬 ID 
	
	/* Flags */
	private boolean isSceneChanging;				///<씬 전환중 상태 체크 플래그 
	private boolean isGamePlayStart;				///< 게임 플레이 시작 여부 
	
	/** Pop-UP 레이어 */
	private ArrayList<BasePopUp> popupLayerList;	///< popup 레이어 리스트
	private ArrayList<BasePopUp> seqPopUpList;	///< 시퀀스 팝업 리스트
	private Object seqPopUpClsTar;					///< 시퀀스 팝업 클로즈 타겟 
	private String seqPopUpClsSel;					///< 시퀀스 팝업 클로즈 셀렉터 
	
	/** 시계 표시 */
	private ClockLabel clockLabel;					///< 시계 레이블
	
	/** 헤더 메뉴 */
	private CCMenu headerMenu;						///< 헤더 메뉴
	private Object backTarget;
	private String backSel;
	
	/** 입장 정보 보관 */
	private int entryWorldId;			///< 입장 월드 id 
	private boolean entryIsEventWorld;			///< 입장중 이벤트 월드 여부 
	private byte entryWorldEntryType;			///< 입장 재설정 타입 
	private int entryWorldEntryId;				///< 입장 재설정 아이디 
	private short  entryNewFloor;				///< 변경 대상 던전 층 
	private int    entryNewDungeonId;			///< 변경 대상 던전 id 
	private int	   entryNewArenaId;				///< 변경 대상 강자 id
	private int    entryNextStageNo;			///< 다음 스테이지 번호 
	private int entryDungeonId;					///< 입장 id
	private int	entryFloor;						///< 입장 층
	private int entryPanelPosition;				///< 입장 패널 위치 
	private BattleData entryBattleData;			///< 배틀 데이터 
	private BattleResource entryBattleResource;	///< 배틀 리소스 
	private DGClearData entryDGClearData;		///< 배틀 클리어 데이터 저장 
	private int entryArenaRank;					///< 입장 시 아레나 랭킹
	private ArenaBattleResult entryArenaBResult;///< 배틀 결과 저장
	private int entryTargetGemId;				///< 입장 타겟 젬 ID 
	private byte entryTargetGemCompState;		///< 입장 타겟 젬 COMP 상태 
	private int entryGachaId;					///< 입장 타겟 가차 ID 
	private int entryArenaId;					///< 입장 타겟 강자 ID
	private int entryGemSeriesId;				///< 입장 젬 계열 ID 
	private boolean	isEntryGemBattle;			///< 입장 젬 배틀 입장 
	private int entryBookSeriesId;				///< 입장 도감 시리즈 ID 
	private int entryEvoId;						///< 입장 타겟 진화 아이디 
	private int entryExEventId;					///< 입장 EX 이벤트 ID
	
	/* 젬 씬 이동 정보 */
	private int gemSceneMoveType;
	private int gemSceneMoveDungeonId;
	
	/**
	 * constructor 
	 */
	public GameManager() {
		/* 현재 씬 정보 */
		currentScene = GameConst.SCENE_INVALID;			///< 전환 대상 씬 아이디
		currentSceneObj = null;		///< 전환 씬
		currentLayer = null;		///< 전환 시킬 부모 Layer 
		
		/* 이전 씬 정보 */
		oldScene = GameConst.SCENE_INVALID;			///< 이전 씬 ID 
		
		/* Flags */
		isSceneChanging = false;		///< 씬 전환중 상태 체크 플래그 
		isGamePlayStart = false;		///< 게임 플레이 시작여부 
		
		/** Pop-UP 레이어 */
		popupLayerList = new ArrayList<BasePopUp>();			///< popup 레이어 리스트
		seqPopUpList = new ArrayList<BasePopUp>();				///< 시퀀스 팝업 리스트	
		seqPopUpClsTar = null;
		seqPopUpClsSel = null;
		
		/** 입장 정보 보관 */
		entryWorldId = 101;											///< 입장 월드 id 
		entryIsEventWorld = false;									///< 이벤트 월드 여부
		entryWorldEntryType = WorldInfo.WORLD_ENTRY_TYPE_DG;									///< 월드 입장 재설정 타입
		entryWorldEntryId = WorldInfo.WORLD_ENTRY_ID_INVALID;										///< 월드 입장 재설정 ID 
		entryNewFloor = 0;											///< 변경 대상 던전 층 
		entryNewDungeonId = 0;										///< 변경 대상 던전 id 
		entryNewArenaId = 0;										///< 변경 대상 강자 id
		entryNextStageNo = 0;										///< 다음 스테이지 번호 
		entryDungeonId = 0;					///< 입장 id 
		entryFloor = 0;						///< 입장 층 
		entryPanelPosition = 0;				///< 입장 패널 위치 
		entryBattleData = null;				///< 배틀 데이터 
		entryBattleResource = null;			///< 배틀 리소스 
		entryDGClearData = null;			///< 배틀 클리어 데이터 
		entryArenaRank = 0;					///< 입장 시 아레나 랭킹
		entryArenaBResult = null;			///< 배틀 결과 적용처
		entryTargetGemId = 0;				///< 입장 Target gem id
		entryTargetGemCompState = 0;		///< 입장 target gem comp state 
		entryGachaId = 0;					///< 입장 Target gacha id 
		entryArenaId = 0;					///< 입장 Target arena id
		entryGemSeriesId = 0;				///< 입장 젬 계열 ID 
		isEntryGemBattle = false;			///< 입장 젬 배틀 입장 
		entryBookSeriesId = 0;				///< 입장 도감 시리즈 ID
		entryEvoId = 0;						///< 입장 진화 타겟 몬스터 
		entryExEventId = 0;					///< EX 이벤트 ID
		
		/* 로그인 체크, AP BP 회복 체크 정기 갱신 */
		CCScheduler.sharedScheduler().schedule("loginCheckUpdate", this, GameConst.LOGIN_REQ_CHECK_INTERVAL, false);
		CCScheduler.sharedScheduler().schedule("playerDataHealCheckUpdate", this, GameConst.PLAYER_PARAMETER_HEAL_CHECK_INTERVAL, false);
		
		/* 젬 씬 이동 정보 */
		gemSceneMoveType = 0;
		gemSceneMoveDungeonId = 0;
	}
	
	/**
	 * GameManager instance 
	 * @return GameManager instance
	 */
	public static GameManager getInstance() {
		// Creation is guarded so that only one instance is built, and with it only one set of
		// scheduled callbacks.
		synchronized (GameManager.class) {
			if (_instance == null) {
				_instance = new GameManager();
			} // end if 
		} // end synchronized
		
		return _instance;
	}

	/**
	 * finalize
	 */
	@Override
	public void finalize() {
		// The names must match the ones passed to schedule in the constructor.
		CCScheduler.sharedScheduler().unschedule("loginCheckUpdate", this);
		CCScheduler.sharedScheduler().unschedule("playerDataHealCheckUpdate", this);
		try {
			super.finalize();
		} catch (Throwable e) {
			throw new ApplicationException(e);
		} // end catch 
	} // end finalize
	
	/**
	 * 초기화, 최초 씬 구성 
	 */
	public void startScene() {
		// The login state is reset and the shared Random is reseeded each time the game returns to
		// this first scene.
		UserData.getInstance().resetLogin();
		/* 초기 상태 처리 */
		SNGUtil.random = new Random(System.currentTimeMillis());
		
		/* 최초 씬 구성: 타이틀 */
		currentScene = GameConst.SCENE_TITLE;
		CCScene newscene = TitleScene.scene();
		currentSceneObj = newscene;
		currentLayer = (BaseScene)currentSceneObj.getChildByTag(BaseScene.MYSCENE_TAG);
		
		/* 씬 셋팅 */
		CCDirector.sharedDirector().replaceScene(newscene);
		
		// This runs after replaceScene and the field set-up, because popLayer refuses while
		// currentSceneObj or currentLayer is null.
		this.popHspLogin(null, null);
	}
	
	//=================================================================================================
	// Scene 전환 처리 
	//=================================================================================================
	
	/** 씬 전환 요청
	 * @param _scene 씬 아이디
	 * @return 씬 전환 처리 여부 
	 */
	public boolean sceneChange(int _scene) {
		boolean result = false;
		// Asking for the current scene returns false. goToTitleScene therefore leaves the login
		// data alone when the title is already showing.
		if (this.currentScene == _scene) {	/* 요청한 current 씬과 동일한 경우 */
			return result;
		} // end if
		
		// -1 is the unset scene id held by currentScene and oldScene before any transition.
		if (_scene == GameConst.SCENE_INVALID) {	/* 특정화되지 않은 씬 데이터 때문에 수행 불가 */
			return result;
		} // end if
		
		/** popup 처리중 */
		if(checkGameStopPopUp() == true) {
			// A special popup on top (connection error, data or app version, file size,
			// maintenance) blocks every scene change. The callers that go to the title must close
			// it first.
			return result;
		} // end if
		/** fade 중에 처리 */
		if(this.isSceneChanging == true) {
			return result;
		} // end if
		
		// World (2) and battle (4) switch at once. Every other scene shows the connecting popup
		// and asks the current layer to fade. The layer then calls sceneChangefadeInEnd in the
		// middle of the fade. The popup stays until popPushFromCCFade is cleared by
		// pushConnectingFromCCFade.
		if(_scene != GameConst.SCENE_BATTLE 
				&& _scene != GameConst.SCENE_WORLD) {	/* 배틀, 월드 씬은 페이드 없이 바로 전환 */
			/* 페이드 중 connecting 팝업 표시 */
			popConnectingFromCCFade();
			currentLayer.sceneChangeWithFade(_scene); 	/* 현재 씬에 fade out 명령 수행(수행 중간에 sceneChangefadeInEnd 수행) */
		} else {
			sceneChangefadeInEnd(null, _scene);
		} // end else 
		
		// True means the change was started, not that it finished. sceneChangFinish marks the end.
		result = true;
		
		return result;
	}
	
	/** 씬전환 페이드 인 종료(전역에서 사용)
	 * @param dummy
	 * @param scene 씬 아이디
	 * @return 결과 
	 */
	public boolean sceneChangefadeInEnd(Object dummy, Object scene) {
		// The scene id arrives boxed because this is also called by selector with an Object
		// argument. A non-Integer value throws ClassCastException.
		int _scene = (Integer)scene;
		
		// endScene runs before currentScene is overwritten, so the old layer's endSceneProcess
		// receives the id of the scene being entered.
		endScene(this.currentScene, _scene);										/** 기존 씬을 끝낸다.  */
		
		/* 이전 상태 보관 */
		oldScene = this.currentScene;
		
		this.currentScene = _scene;
		// The flag is raised here and cleared only in sceneChangFinish. Until then sceneChange
		// refuses every request, including ones from back buttons.
		this.isSceneChanging = true;
		
		/** 씬 변화 하기 */
		CCScene newscene;
		float duration = SCENE_CHANGE_DURATION;
		
		// The texture manager is told before the new scene is built, so its textures are loaded
		// under the new scene.
		TextureManager.getInstance().changeScene();
		
		switch (_scene) {			/** 요청 씬 클래스를 생성한다 */
			
			case GameConst.SCENE_MAINMENU:	/** 메인 메뉴 */
			{
				newscene = MainMenuScene.scene();
				break;
			}
			case GameConst.SCENE_WORLD:		/** 월드 선택 창 */
			{
				newscene = WorldScene.scene();
				
				break;
			}
			case GameConst.SCENE_DUNGEON:		/** 던전 진행창 */
			{
				newscene = DungeonScene.scene();
				break;
			}
			case GameConst.SCENE_BATTLE:		/** 배틀 창 */
			{
				newscene = BattleScene.scene();
				break;
			}
			
			case GameConst.SCENE_GACHA:		/** 가차 창 */
			{
				newscene = GachaScene.scene();
				break;
			}
			
			case GameConst.SCENE_COMP:		/** 합성 창 */
			{
				newscene = CompScene.scene();
				break;
			}
			
			case GameConst.SCENE_EVO:		/** 진화 창 */
			{
				newscene = EvoScene.scene();
				break;
			}
			
			case GameConst.SCENE_DECK:			/** 덱 편성 */
			{
				newscene = DeckScene.scene();
				break;
			}
			case GameConst.SCENE_MONLIST:		/** 소유 몬스터 리스트 */
			{
				newscene = MonListScene.scene();
				break;
			}
			case GameConst.SCENE_ARENA:		/** 아레나 창 */
			{
				newscene = ArenaScene.scene();
				break;
			}
			
			case GameConst.SCENE_GEM:			/** 젬 시리즈 창 */
			{
				newscene = GemScene.scene();
				break;
			}
			
			case GameConst.SCENE_BOOK:			/** 필살 시리즈 창 */
			{
				newscene = BookScene.scene();				
				break;
			}
			
			case GameConst.SCENE_MATE:			/** 친구 창 */
			{
				newscene = MateScene.scene();
				break;
			}
			
			case GameConst.SCENE_TRADE:		/** 거래 목록 */
			{
				newscene = TradeScene.scene();
				break;
			}
			
			case GameConst.SCENE_LIBRARY:			/** 도감 씬 */
			{
				newscene = LibraryScene.sceneWithKindList();
				break;
			}
			
			case GameConst.SCENE_LIBREWARD:		/** 도감 보상 셋트 리스트 */
			{
				newscene = LibraryScene.sceneWithRewardList();
				break;
			}
			
			case GameConst.SCENE_BRAVEGAME:		/** 대회 씬 */
			{
				newscene = BraveGameScene.scene();
				break;
			}
			
			case GameConst.SCENE_EXEVENTREWARD:	/** EX 이벤트 리워드 */
			{
				newscene = ExEventRewardScene.scene();
				break;
			}
			
			default:	/** 타이틀 창 */
			{
				// Unknown ids fall back to the title, and entering the title ends game play, which
				// stops the scheduled checks.
				isGamePlayStart = false;
				newscene = TitleScene.scene();
				break;
			}
		}
		
		// 이전 씬 보관 
		BaseScene oldlayer = (BaseScene)currentSceneObj.getChildByTag(BaseScene.MYSCENE_TAG);
		
		// 신규 씬 구성 설정 
		currentSceneObj = newscene;
		// Each scene keeps its BaseScene under child tag 0. popLayer, endScene and the header
		// buttons all use this layer.
		currentLayer = (BaseScene)newscene.getChildByTag(BaseScene.MYSCENE_TAG);
		
		SNGUtil.logD("== sceneChange currentScene = %d ", currentScene);
		
		// 이전 씬 해제, 새로 진입하는 씬 시작 
		CCFadeTransitionEx transition = CCFadeTransitionEx.transition(duration, newscene, currentScene);
		CCDirector.sharedDirector().replaceScene(transition);
		
		// This must run after currentScene holds the new id. The brave game case reads it to tell
		// a trip into battle (scene 4) from a real exit, and keeps the brave game data only for
		// battle.
		oldSceneRelease(oldScene, oldlayer);
		
		//remove change scene observer for ui update
		ObservingService.getInstance().removeAllObserver();
		
		// Every observer was removed just above, after the new scene was built. Anything that must
		// keep observing has to register after this method returns.
		return true;
	}
	
	/** 씬 이전 해제 
	 * @param _endScene 이전 씬 ID
	 * @param _nextScene 다음 씬 ID
	 */
	public void endScene(int _endScene, int _nextScene) {
		// step1. 시퀀스 팝업 리스트를 해제한다.
		removeSeqPopUpList();
		
		// step2. 팝업 Layer 리스트를 해제한다.
		if(this.currentSceneObj != null) {
			// The list is only cleared. The popup nodes stay children of the old scene and leave
			// with it. Their close selectors and push notices are not run.
			popupLayerList.clear();
		} // end if
		
		if(this.currentLayer != null) {
			
			/** 현재 씬의 update 처리를 중지 */
			currentLayer.stopUpdate();
			/** 씬 종료 처리 전달 */
			currentLayer.endSceneProcess(_nextScene);
		} // end if
	}
	
	/** 기존 씬 해제
	 * @param _oldScene 기존 씬 ID 
	 * @param oldlayer 기존 레이어
	 */
	public void oldSceneRelease(int _oldScene, BaseScene oldlayer) {
		switch (_oldScene) {			/** 이전 씬 해제 */
			case GameConst.SCENE_TITLE:		/** 타이틀 창 */
			{
				break;
			}
			
			case GameConst.SCENE_MAINMENU:	/** 메인 메뉴 */
			{
				break;
			}
			
			case GameConst.SCENE_WORLD:		/** 월드 선택 창 */
			{
				// The world target values stored by goToWorldSceneSaveNewId last for one world
				// visit only.
				entryNewFloor = 0;
				entryNewDungeonId = 0;
				entryNewArenaId = 0;
				entryNextStageNo = 0;
				
				break;
			}
			
			case GameConst.SCENE_DUNGEON:		/** 던전 진행창 */
			{
				break;
			}
			
			case GameConst.SCENE_BATTLE:		/** 배틀 창 */
			{
				
				// The battle input and result fields are cleared when battle is left. The battle
				// case of goToBackScene then passes whatever these fields hold now.
				entryBattleData = null; 
				entryBattleResource = null;
				entryDGClearData = null;
				entryArenaRank = 0;
				entryArenaBResult = null;
				break;
			}
			
			case GameConst.SCENE_GACHA:		/** 가차 창 */
			{
				break;
			}
			
			case GameConst.SCENE_COMP:		/** 합성 창 */
			{
				break;
			}
			
			case GameConst.SCENE_EVO:		/** 진화 창 */
			{
				break;
			}
			
			case GameConst.SCENE_DECK:			/** 덱 편성 */
			{
				break;
			}
			
			case GameConst.SCENE_MONLIST:		/** 소유 몬스터 리스트 */
			{
				break;
			}
			
			case GameConst.SCENE_ARENA:		/** 아레나 창 */
			{
				break;
			}
			
			case GameConst.SCENE_GEM:			/** 젬 시리즈 창 */
			{
				break;
			}
			
			case GameConst.SCENE_BOOK:			/** 필살 시리즈 창 */
			{
				break;
			}
			
			case GameConst.SCENE_MATE:			/** 친구 창 */
			{
				break;
			}
			
			case GameConst.SCENE_TRADE:			/** 거래 창 */
			{
				break;
			}
			
			case GameConst.SCENE_LIBRARY:		/** 도감 종류 씬*/
			{
				break;
			}
			
			case GameConst.SCENE_LIBREWARD:  	/** 도감 보상 씬 */
			{
				break;
			}
			
			case GameConst.SCENE_BRAVEGAME: 	/** 대회 씬 */
			{
				if(currentScene != GameConst.SCENE_BATTLE) {
					UserData.getInstance().resetBraveGameData();
				} // end if
				break;
			}
			
			case GameConst.SCENE_EXEVENTREWARD: 	/** EX 이벤트 리워드 씬 */
			{
				break;
			}
		}
	} // end oldSceneRelease
	
	//=================================================================================================
	// 씬 전환 함수 종합
	//=================================================================================================
	
	/** 타이틀 씬 */
	public void goToTitleScene() {
		// Login, loading flags and character data are reset only when the change was accepted. A
		// refused change leaves the session as it is.
		if(sceneChange(GameConst.SCENE_TITLE) == true) {
			// 로그인 정보 초기화 
			UserData.getInstance().resetLogin();
			
			// 임시 로그인 정보 초기화 
			UserData.getInstance().clearLoadingUserDatasFlg();
			
			// 게임 캐릭터 데이터 해제 
			UserData.getInstance().resetGameCharaData();
		} // end if
	}
	
	/** 메인 메뉴 씬 */
	public void goToMainMenuScene() {
		// The gem move type is reset even when the scene change is then refused.
		this.gemSceneMoveType = 0;
		
		this.sceneChange(GameConst.SCENE_MAINMENU);
	}
	
	/** 월드 씬(던전) */
	public void goToWorldSceneDungeon() {
		goToWorldSceneDungeon(false);
	}
	
	/** 월드 씬(던전) */
	public void goToWorldSceneDungeon(boolean _isEvent) {
		goToWorldScene(_isEvent, WorldInfo.WORLD_ENTRY_TYPE_DG, WorldInfo.WORLD_ENTRY_ID_INVALID);
	}
	
	/** 월드 씬(던전) 해당 던전의 층으로 이동 처리 */
	public void goToWorldSceneFloor(int _dungeonId) {
		// The event flag comes from the dungeon id, so callers pass only the dungeon.
		goToWorldScene(DungeonInfo.checkEventDungeon(_dungeonId), WorldInfo.WORLD_ENTRY_TYPE_DG_FLOOR, _dungeonId);
	}
	
	/**
	 * 월드 씬(강자) 
	 * @param _isEvent 이벤트 여부 
	 */
	public void goToWorldSceneFloorFromArena(boolean _isEvent) {
		if (_isEvent) {
			goToWorldSceneFloorFromEveArenaId();
		} else {
			goToWorldSceneFloorFromArenaId();
		} // end if
	}
	
	/**
	 * 아레나의 현재 강자에 해당하는 던전 층으로 이동
	 */
	public void goToWorldSceneFloorFromArenaId() {
		UserData userData = UserData.getInstance();
		int curArenaId = userData.getCurArenaId();
		goToWorldSceneFloorFromArenaId(curArenaId);
	}
	
	/**
	 * 이벤트 아레나의 현재 강자에 해당하는 던전 층으로 이동
	 */
	public void goToWorldSceneFloorFromEveArenaId() {
		UserData userData = UserData.getInstance();
		int curEveArenaId = userData.getEveArenaId();
		goToWorldSceneFloorFromArenaId(curEveArenaId);
	}
	
	/**
	 * 강자에 해당하는 던전 층으로 이동
	 * @param _arenaId 강자 id
	 */
	public void goToWorldSceneFloorFromArenaId(int _arenaId) {
		/** 강자에 설정된 던전 기준으로 월드 이동 */
		int dungeonId = DungeonInfo.getDungeonIdFromArenaId(_arenaId);
		goToWorldSceneFloor(dungeonId);
	}
	
	/** 월드 씬(강자) */
	public void goToWorldSceneArena() {
		goToWorldSceneArena(false);
	}
	
	/**
	 * 월드 씬(강자) 
	 * @param _isEvent 이벤트 여부 
	 */
	public void goToWorldSceneArena(boolean _isEvent) {
		goToWorldScene(_isEvent, WorldInfo.WORLD_ENTRY_TYPE_ARENA, WorldInfo.WORLD_ENTRY_ID_INVALID);
	}
	
	/**
	 * 월드 씬 
	 * @param _isEvent 이벤트 여부 
	 * @param _wEntryType 입장 재설정 타입(0: 던전, 1: 강자, 2: 층)
	 * @param _wEntryId 입장 재설정 ID
	 */
	public void goToWorldScene(boolean _isEvent, int _wEntryType, int _wEntryId) {
		// The entry fields are written before sceneChange is tried. They keep the new values even
		// when the change is refused. goToBackScene replays them to rebuild the world scene.
		this.entryIsEventWorld = _isEvent;
		this.entryWorldEntryType = (byte)_wEntryType;
		this.entryWorldEntryId = _wEntryId;
		
		UserData userData = UserData.getInstance();
		
		/** 입장 월드 ID 결정 처리 */
		if (_wEntryType == WorldInfo.WORLD_ENTRY_TYPE_DG ||
				_wEntryType == WorldInfo.WORLD_ENTRY_TYPE_DG_FLOOR) {
			// Types 0 (dungeon) and 2 (floor) take the world from the player's dungeon. Every
			// other type takes it from the player's arena.
			int myDungeonId = userData.getMyDungeonId(false);
			this.entryWorldId = DungeonInfo.getWorldId(myDungeonId);
			
			// 유효한 이벤트 던전인지 체크 
			if (DungeonInfo.checkEnableDungeonId(userData.getEveDungeonId()) == false) {
				// Event dungeon or arena values that no longer pass the check are reset before
				// entering, so the world scene never receives a stale event id.
				userData.resetEveDungeonParam();
			} // end if
		} else {
			int myArenaId = userData.getMyArenaId(false);
			this.entryWorldId = ArenaInfo.getWorldId(myArenaId);
			
			// 유효한 이벤트 강자인지 체크 
			if (ArenaInfo.checkEnableArenaId(userData.getEveArenaId()) == false) {
				userData.resetEveArenaParam();
			} // end if
		} // end else
		
		/** 월드 씬 입장시도*/
		sceneChange(GameConst.SCENE_WORLD);
	}
	
	/**
	 * 월드 씬 변경 대상 정보를 저장한다. 
	 * @param _newFloor 변경 대상 던전 층 
	 * @param _newDungeonId 변경 대상 던전 ID 
	 * @param _newArenaId 변경 대상 강자 ID
	 * @param _nextStageNo 다음 스테이지 번호 
	 */
	public void goToWorldSceneSaveNewId(short _newFloor, int _newDungeonId, int _newArenaId, int _nextStageNo) {
		// These values are read by the world scene and cleared by oldSceneRelease when it is left.
		// They must be set before entering the world.
		this.entryNewFloor = _newFloor;
		this.entryNewDungeonId = _newDungeonId;
		this.entryNewArenaId = _newArenaId;
		this.entryNextStageNo = _nextStageNo;
	}
	
	/** 던전 씬 */
	public void goToDungeonScene(int _dungeonId, short _floor, short _panelPosition) {
		// The entry values are kept so the back button can reopen the same dungeon position.
		this.entryDungeonId = _dungeonId;
		this.entryFloor = _floor;
		this.entryPanelPosition = _panelPosition;
		
		sceneChange(GameConst.SCENE_DUNGEON);
	}
	
	/** 배틀 씬 데이터 세팅 처리 */
	public void goToBattleScene(BattleData _battleData, String _battleBgResName, boolean _isResDownLoad, String _battleBgmResName, boolean _isResDownLoadBgm) {
		goToBattleScene(_battleData, _battleBgResName, _isResDownLoad, _battleBgmResName, _isResDownLoadBgm, 0);
	}
	
	/** 배틀 씬 데이터 세팅 처리 */
	public void goToBattleScene(BattleData _battleData, String _battleBgResName, boolean _isResDownLoad, String _battleBgmResName, boolean _isResDownLoadBgm, int _battleGuide) {
		// Battle guide 0 is the default used by the shorter overload.
		BattleResource br = BattleResource.createBattleResource(_battleBgResName, _isResDownLoad, _battleBgmResName, _isResDownLoadBgm);
		br.setBattleGuide(_battleGuide);
		goToBattleScene(_battleData, br);
	}
	
	/** 배틀 씬 데이터 세팅 처리 */
	public void goToBattleScene(BattleData _battleData, BattleResource _battleResource) {
		/* 배틀 데이터 보관 */
		this.entryBattleData = _battleData;
		this.entryBattleResource = _battleResource;
		
		/* 배틀 씬 진입 */
		sceneChange(GameConst.SCENE_BATTLE);
	}
	
	/** 배틀 씬 적용 정보 보관 
	 * @param _dGClearData 배틀 클리어 데이터
	 */ 
	public void goToBattleSceneSaveDG(DGClearData _dGClearData) {
		// This stores the value without changing scene. It must be called before the battle scene
		// takes it, and it is cleared when battle is left.
		this.entryDGClearData = _dGClearData;
	}
	
	/** 배틀 씬 아레나 배틀 결과 적용 정보 보관 
	 * @param _arenaBattleResult 배틀 결과 적용 처
	 * @param _arenaRank 입장시 랭킹
	 */
	public void goToBattleSceneSaveArena(ArenaBattleResult _arenaBattleResult, int _arenaRank) {
		this.entryArenaBResult = _arenaBattleResult;
		this.entryArenaRank = _arenaRank;
	}
	
	/** 배틀 씬 Target GemId 저장 처리 
	 * @param _targetGemId 타겟 젬 ID
	 * @param _targetGemCompState 타겟 젬 COMP 상태
	 */
	public void goToBattleSceneSaveGem(int _targetGemId, byte _targetGemCompState) {
		this.entryTargetGemId = _targetGemId;
		this.entryTargetGemCompState = _targetGemCompState;
	}
	
	/** 가차 진입 처리 
	 */
	public void goToGachaScene() {
		this.goToGachaScene(GachaInfo.GACHAID_INVALID);
	}
	
	/**
	 * 가차 씬 
	 * @param _gachaId 타겟 아이디 
	 */
	public void goToGachaScene(int _gachaId) {
		this.entryGachaId = _gachaId;
		sceneChange(GameConst.SCENE_GACHA);
	}
	
	/** 합성 진입 처리 
	 */
	public void goToCompScene() {
		sceneChange(GameConst.SCENE_COMP);
	}
	
	/** 진화 씬 */
	public void goToEvoScene() {
		this.goToEvoScene(EvolutionInfo.EVOID_INVALID);
	}
	
	/**
	 * 진화 씬 
	 * @param _evoId 타겟 진화 ID
	 */
	public void goToEvoScene(int _evoId) {
		this.entryEvoId = _evoId;
		sceneChange(GameConst.SCENE_EVO);
	}
	
	/** 덱 씬 */
	public void goToDeckScene() {
		sceneChange(GameConst.SCENE_DECK);
	}
	
	/** 소유 몬스터 리스트 씬 */
	public void goToMonListScene() {
		sceneChange(GameConst.SCENE_MONLIST);
	}
	
	/** 강자 씬 */
	public void goToArenaScene() {
		UserData userData = UserData.getInstance();
		int arenaId = userData.getMyArenaId(false);
		goToArenaScene(arenaId);
	}
	
	/** 강자 씬 
	 * @param _arenaId 타겟 강자 ID 
	 */
	public void goToArenaScene(int _arenaId) {
		// A result of 0 means the arena cannot be entered. Nothing happens then, and entryArenaId
		// keeps its old value.
		boolean isEvent = ArenaInfo.checkEventArena(_arenaId);
		int goToArenaId = ArenaInfo.arenaIdUserEntryEnable(isEvent, _arenaId);
		if (goToArenaId != ArenaInfo.ARENAID_INVALID) {
			this.entryArenaId = goToArenaId;
			sceneChange(GameConst.SCENE_ARENA);
		} // end if
	}
	
	/** 젬 씬 */
	public void goToGemScene() {
		goToGemScene(false);
	}
	
	/** 젬 씬 배틀 파라미터 첨부  */
	public void goToGemBattleScene() {
		goToGemScene(true);
	}
	
	/** 젬 씬 (배틀여부) */
	public void goToGemScene(boolean _isGemBattle) {
		UserData userData = UserData.getInstance();
		int gemSeriesId = userData.getMyGemData().getCollectGemSeriesId();
		goToGemScene(gemSeriesId, _isGemBattle);
	}
	
	/** 젬 씬 (시리즈ID, 배틀여부) */
	public void goToGemScene(int _gemSeriesId, boolean _isGemBattle) {
		this.entryGemSeriesId = _gemSeriesId;
		this.isEntryGemBattle = _isGemBattle;
		
		sceneChange(GameConst.SCENE_GEM);
	}
	
	/** 필살기 씬 진입 */
	public void goToBookScene() {
		UserData userData = UserData.getInstance();
		int bookSeriesId = userData.getMyBookData().getCollectBookSeriesId();
		goToBookScene(bookSeriesId);
	}
	
	/**
	 * 필살기 씬 
	 * @param _bookSeriesId 필살기 시리즈 ID 
	 */
	public void goToBookScene(int _bookSeriesId) {
		this.entryBookSeriesId = _bookSeriesId;
		sceneChange(GameConst.SCENE_BOOK);
	}
	
	/**
	 * 친구 씬 
	 */
	public void goToMateScene() {
		sceneChange(GameConst.SCENE_MATE);
	}
	
	/**
	 * 거래 씬 
	 */
	public void goToTradeScene() {
		sceneChange(GameConst.SCENE_TRADE);
	}
	
	/** 도감 */
	public void goToLibraryScene() {
		sceneChange(GameConst.SCENE_LIBRARY);
	}
	
	/** 보상 */
	public void goToLibRewardScene() {
		sceneChange(GameConst.SCENE_LIBREWARD);
	}
	
	/**
	 * 대회 씬 
	 */
	public void goToBraveGameScene() {
		sceneChange(GameConst.SCENE_BRAVEGAME);
	}
	
	/**
	 * EX 이벤트 씬 
	 * @param _exEventId EX 이벤트 ID
	 */
	public void goToExEventRewardScene(int _exEventId) {
		this.entryExEventId = _exEventId;
		sceneChange(GameConst.SCENE_EXEVENTREWARD);
	}
	
	/**
	 * 백버튼 씬 이동 
	 */
	public void goToBackScene() {
		// Back re-enters oldScene with the entry values stored when that scene was last entered.
		// It obeys every sceneChange refusal, and oldScene -1 does nothing.
		switch(oldScene) {
		
		case GameConst.SCENE_TITLE:		/** 타이틀 창 */
		{
			goToTitleScene();
			break;
		}
	
		case GameConst.SCENE_MAINMENU:	/** 메인 메뉴 */
		{
			goToMainMenuScene();
			break;
		}
		
		case GameConst.SCENE_WORLD:		/** 월드 선택 창 */
		{
			// The stored world entry type and id are replayed, so the world reopens as dungeon,
			// arena or floor as before.
			goToWorldScene(
					this.entryIsEventWorld, this.entryWorldEntryType, this.entryWorldEntryId);
			break;
		}
		
		case GameConst.SCENE_DUNGEON:		/** 던전 진행창 */
		{
			// The floor and panel are stored as int and cast back to short. Values outside the
			// short range would wrap.
			goToDungeonScene(
					this.entryDungeonId, (short)this.entryFloor, (short)this.entryPanelPosition);
			break;
		}
		
		case GameConst.SCENE_BATTLE:		/** 배틀 창 */
		{
			goToBattleScene(this.entryBattleData, this.entryBattleResource);
			break;
		}
		
		case GameConst.SCENE_GACHA:		/** 가차 창 */
		{
			goToGachaScene(this.entryGachaId);
			break;
		}
		
		case GameConst.SCENE_COMP:		/** 합성 창 */
		{
			goToCompScene();
			break;
		}
		
		case GameConst.SCENE_EVO:		/** 진화 창 */
		{
			goToEvoScene(this.entryEvoId);
			break;
		}
		
		case GameConst.SCENE_DECK:			/** 덱 편성 */
		{
			goToDeckScene();
			break;
		}
		
		case GameConst.SCENE_MONLIST:		/** 소유 몬스터 리스트 */
		{
			goToMonListScene();
			break;
		}
		
		case GameConst.SCENE_ARENA:		/** 강자 창 */
		{
			// entryArenaId keeps its value after a refused arena entry, so this retries the last
			// accepted arena.
			goToArenaScene(entryArenaId);
			break;
		}
		
		case GameConst.SCENE_GEM:			/** 젬 창 */
		{
			goToGemScene(this.entryGemSeriesId, this.isEntryGemBattle);
			break;
		}
		
		case GameConst.SCENE_BOOK:			/** 필살기 창 */
		{
			goToBookScene(this.entryBookSeriesId);
			break;
		}
		
		case GameConst.SCENE_MATE:			/** 친구 창 */
		{
			goToMateScene();
			break;
		}
		
		case GameConst.SCENE_TRADE:		/** 거래 씬 */
		{
			goToTradeScene();
			break;
		}
		
		case GameConst.SCENE_LIBRARY:			/** 도감 종류 씬 */
		{
			goToLibraryScene();
			break;
		}
		
		case GameConst.SCENE_LIBREWARD:  	/** 도감 보상 씬 */
		{
			goToLibRewardScene();
			break;
		}
		case GameConst.SCENE_BRAVEGAME:  	/** 대회 씬 */
		{
			goToBraveGameScene();
			break;
		}
		
		case GameConst.SCENE_EXEVENTREWARD: /** EX 이벤트 씬 */
		{
			goToExEventRewardScene(this.entryExEventId);
			break;
		}
		
		default:
			break;
		}
	}
	
	/**
	 * 씬 전환 완료  
	 */
	public void sceneChangFinish() {
		
		// This closes the window opened by sceneChangefadeInEnd. It must be called once per
		// transition, or every later sceneChange is refused.
		this.isSceneChanging = false;
		
		/**
		 * 씬의 변화에 따라서 background sound stop, start 해야 하는 부분 처리 함수
		 */
		GameSoundManager.sceneChangePlayBgm(currentScene);
	}
	
	/**
	 * 현재 씬인지 체크
	 * @param _scene 씬 아이디
	 * @return 비교결과
	 */
	public boolean checkCurrentScene(int _scene) {
		return (currentScene == _scene) ? true : false;
	}
	
	/**
	 * 씬 visible 처리  
	 */
	public void setCurrentLayerVisible(boolean _visible) {
		if(currentLayer != null) {
			currentLayer.setVisible(_visible);
		} // end if
	}
	
	/** 현재 팝업의 아래 팝업레이어 hidden 처리 함수 
	 * @param _popup 팝업
	 * @param _visible visible 여부
	 */
	public void setUnderLayerVisible(BasePopUp _popup, boolean _visible) {
		// A null popup or an empty list does nothing.
		if(_popup == null) {
			return;
		} // end if
		
		int pupupCnt = popupLayerList.size();
		if(pupupCnt <= 0) {
			return;
		} // end if
		
		BasePopUp popup = getUnderPopLayer(_popup);
		// Null comes both from the bottom popup and from a popup not in the list. Either way the
		// scene layer is shown or hidden instead.
		if(popup == null) {
			setCurrentLayerVisible(_visible);
		} else {
			popup.setVisible(_visible);
		} // end else 
	} // end setUnderLayerVisible
	
	//=================================================================================================
	// 팝업 레이어 전환 처리 
	//=================================================================================================
	
	/**
	 * 팝업 레이어 사이즈  
	 * @return 사이즈 
	 */
	public int getPopUpLayerCnt() {
		return popupLayerList.size();
	}
	
	/**
	 * 같은 팝업 레이어 검색 
	 * @param _popup 팝업레이어 
	 * @param _aClass 소속 class 
	 * @return 검색 결과 
	 */
	public boolean isSamePopLayer(BasePopUp _popup, Class<? extends BasePopUp> _aClass) {
		/* 현재 팝업과 검색 팝업 class 상속 관계 검색 */
		return _aClass.isAssignableFrom(_popup.getClass());
	}
	
	/**
	 * 팝업 레이어를 추가한다.
	 * @param _popup 팝업 레이어 정보 
	 * @return 결과 
	 */
	public boolean popLayer(BasePopUp _popup) {
		// No close selector is set on this path.
		return popLayer(_popup, null, null);
	}
	
	/**
	 * 팝업 레이어를 추가한다.
	 * @param _popup 팝업 레이어 정보 
	 * @return 결과 
	 */
	private boolean popLayer(BasePopUp _popup, Object _t, String _selector) {
		if(_popup == null) {
			return false;
		} // end if
		
		// A popup needs a live scene and layer. Before startScene has set them, every open request
		// returns false.
		if(currentSceneObj == null 
				|| currentLayer == null) {
			return false;
		} // end if
		
		/* 팝업 우선순위 체크 처리 */
		if(checkPopUpPriority(_popup.getClass()) == false){
			// A popup refused by priority is not added anywhere. Releasing the node is left to the
			// caller.
			return false;
		} // end if
		
		// Steps run in this order: attach to the scene, notify, move touch off the old top,
		// tutorial check, list insert, touch on, close selector, then openInitProcess last. When
		// openInitProcess runs, the popup is already the registered top.
		currentSceneObj.addChild(_popup);
		
		/** 팝업 추가 알림 */
		currentLayer.popPopupNotice(_popup);
		
		/* 터치 이벤트 처리 */
		if(popupLayerList.size() <= 0) {		/* addLayer 이전에 상태를 체크 */
			// The list is checked before the new popup is added. With no popups open, the scene
			// layer loses touch. Otherwise the old top popup loses touch and is told what covered
			// it.
			currentLayer.touchLayerEnable(false);
		} else {
			int size = popupLayerList.size();
			BasePopUp topPopup = popupLayerList.get(size - 1);
			topPopup.touchLayerEnable(false);
			
			/** 팝업 추가 알림 */
			topPopup.popPopupNotice(_popup);
		} // end else
		
		/* 튜토리얼 터치 레이어 처리 */
		tutorialTouchLayerPopLayerProcess(_popup);
		
		/* 리스트 등록 */
		popupLayerList.add(_popup);
		
		/* 신규 팝업 터치 이벤트 설정 */
		_popup.touchLayerEnable(true);
		
		/* 종료 호출 정보 셋팅 */
		_popup.setCloseSelector(_t, _selector);
		
		/* 팝업 오픈 초기화 */
		_popup.openInitProcess();
		
		// The count logged includes the new popup.
		SNGUtil.logD(" popLayer count = %d  className %s ", popupLayerList.size(), _popup.getClass().getName());
		
		return true;
	}
	
	/** 같은 팝업을 포함하지 않고 팝업 레이어 추가한다.. */
	public boolean popLayerNoSamePop(BasePopUp _popup) {
		return popLayerNoSamePop(_popup, null, null);
	}
	
	
	/** 같은 팝업을 포함하지 않고 팝업 레이어 추가한다.. */
	public boolean popLayerNoSamePop(BasePopUp _popup, Object _t, String _selector) {
		// The priority check also runs again inside popLayer. Keeping it here lets a refused popup
		// return before the duplicate search.
		if (checkPopUpPriority(_popup.getClass()) == false) {	/* 팝업 우선순위 체크 처리 */
			return false;
		} // end if
		// A popup is refused when an open one matches its class, so each class is shown at most
		// once through this path. popConnect works around this on purpose with popLayer.
		if (checkSamePopLayer(_popup.getClass()) == true) {
			return false;
		} // end if
		
		/* 팝업등록 처리 */
		return popLayer(_popup, _t, _selector);
	}
	
	
	
	/** 팝업 레이어를 제거한다. */
	public boolean pushLayer() {
		// An empty list returns false and nothing is notified.
		if(popupLayerList.size() <= 0) {
			return false;
		} // end if
		
		BasePopUp pushPopup = popupLayerList.get(popupLayerList.size() - 1);
		// Teardown order matters. The popup leaves the scene and the list before its close
		// selector runs. A selector that opens another popup, as nextPlaySeqPopUp does, therefore
		// sees the correct top, and the priority check ignores the closing popup.
		pushPopup.prevRemoveListProcess();
		pushPopup.removeAllChildren(true);
		pushPopup.removeFromParentAndCleanup(true);
		
		/** 팝업 제거 */
		popupLayerList.remove(popupLayerList.size() - 1);
		/** 종료 처리 */
		pushPopup.closeSelectorExe();
		
		/** 팝업 제거 알림 */
		currentLayer.pushPopupNotice(pushPopup);
		
		/* 터치 이벤트 처리 */
		BasePopUp topPopup = null;
		// The touch state is checked after the removal. If the close selector opened a new popup,
		// that popup is the top here and gets touch re-enabled.
		if(popupLayerList.size() <= 0) {		/* removeLayer 이후에 상태를 체크 */
			currentLayer.touchLayerEnable(true);
		} else {
			int size = popupLayerList.size();
			topPopup = popupLayerList.get(size - 1);
			topPopup.touchLayerEnable(true);
			
			/** 팝업 Top 제거 알림 */
			topPopup.topPopupNotice(pushPopup);
		} // end else
		
		/* 튜토리얼 터치 레이어 처리 */
		tutorialTouchLayerPushLayerProcess(topPopup, pushPopup);
		
		SNGUtil.logD(" pushLayer count = %d  calssName %s ", popupLayerList.size(), pushPopup.getClass().getName());
		
		/* pushCCNode 삭제 */
		pushPopup.release();
		
		return true;
	}
	
	/** 팝업 레이어에서 대상 팝업을 찾아 제거한다. */
	public boolean pushLayerFromAny(boolean _isObject, Class<? extends BasePopUp> _aClass, Object _aObj) {
		int i;
		boolean isFind;
		boolean isPushSuccess = false;
		
		// The search runs from the top, and only the first match is removed.
		for (i = popupLayerList.size() - 1; i >= 0; i--) {
			BasePopUp pushPopup = popupLayerList.get(i);
			
			/* 팝업 검색 처리 */
			isFind = false;
			if(_isObject) {				/** 팝업 검색: 객체  */
				if(pushPopup.equals(_aObj)) {
					isFind = true;
				} // end if
			} else {					/** 팝업 검색: 클래스  */
				// The class test runs the same way as checkSamePopLayer. The open popup's class
				// must equal _aClass or be a superclass of it.
				if(pushPopup.getClass().isAssignableFrom(_aClass)) {	/* 클래스 상속 관계 검색 */
					isFind = true;
				} // end if
			}
			
			/* 팝업 검색 처리 */
			if(isFind == false) {
				continue;
			} // end if
			
			// A top match goes through pushLayer, so touch moves to the popup below. A match lower
			// down leaves the top popup and its touch as they were.
			if(i == popupLayerList.size() - 1) {	/* 최상위 팝업인 경우 */
				isPushSuccess = pushLayer();		/* 일반 팝업 하나 내리기 처리 */
				break;
			} // end if
			
			pushPopup.prevRemoveListProcess();
			pushPopup.removeAllChildren(true);
			pushPopup.removeFromParentAndCleanup(true);
			popupLayerList.remove(i);
			pushPopup.closeSelectorExe();
			
			/** 팝업 제거 알림 */
			currentLayer.pushPopupNotice(pushPopup);
			
			isPushSuccess = true;
			
			/* 튜토리얼 터치 레이어 처리 */
			BasePopUp topPopup = getTopPopLayer();
			tutorialTouchLayerPushLayerProcess(topPopup, pushPopup);
			
			SNGUtil.logD(" pushLayerFromAny count = %d  className %s isObject=%b", popupLayerList.size(), pushPopup.getClass().getName(), _isObject);
			
			/* pushCCNode 삭제 */
			pushPopup.release();
			break;
		} // end for
		
		return isPushSuccess;
	}
	
	/** 팝업 레이어에서 대상 클래스의 팝업을 찾아 제거한다. */
	public boolean pushLayerFromClass(Class<? extends BasePopUp> _aClass) {
		return pushLayerFromAny(false, _aClass, null);
	}
	
	/** 팝업 레이어에서 대상 객체의 팝업을 찾아 제거한다. */
	public boolean pushLayerFromObject(Object _obj) {
		return pushLayerFromAny(true, null, _obj);
	}
	
	/** 지정한 팝업 위의 팝업들을 모두 제거한다. */
	@SuppressWarnings("rawtypes")
	public boolean uppperPopUpPush(BasePopUp _popup) {
		// A null popup or an empty list returns false.
		boolean result = false;
		if(_popup == null
				|| popupLayerList.size() <= 0) {
			return result;
		} // end if
		
		/** 팝업 검색 처리 */
		BasePopUp findPopUp = null;
		for(Iterator iter = popupLayerList.iterator(); iter.hasNext();) {
			BasePopUp popup = (BasePopUp)iter.next();
			if(popup.equals(_popup)) {
				findPopUp = popup;
				break;
			} // end if
		} // end foreach
		
		// A popup not in the list returns false and closes nothing.
		if(findPopUp == null) {	/* 팝업을 찾을 수 없을 경우 */
			return result;
		} // end if
		
		boolean isLoop = true;
		while(isLoop) {
			// Popups are closed from the top until _popup is the top. _popup itself stays open. A
			// close selector that opens a new popup adds one more round.
			BasePopUp pushPopUp = getTopPopLayer();
			if(pushPopUp == null
					|| pushPopUp.equals(_popup)) {
				isLoop = false;
			} else {
				/** 팝업 제거 처리 */
				pushLayerFromObject(pushPopUp);
			} // end else
		}
		
		result = true;
		
		return result;
	}
	
	/**
	 * 전체 팝업 해제 
	 */
	public void allPushLayer() {
		// An empty list returns without touching the scene layer's touch state.
		if(popupLayerList.size() <= 0) {
			return;
		} // end if
		// The list size is read each round, so popups opened by close selectors during the loop
		// are closed too.
		while(true) {
			if(popupLayerList.size() <= 0) {
				break;
			} // end if
			BasePopUp pushPopup = popupLayerList.get(popupLayerList.size() - 1);
			pushPopup.prevRemoveListProcess();
			pushPopup.removeAllChildren(true);
			pushPopup.removeFromParentAndCleanup(true);
			// Every closed popup's close selector runs. The tutorial touch layer is not told about
			// these closes.
			popupLayerList.remove(pushPopup);
			pushPopup.closeSelectorExe();
			
			/** 팝업 제거 알림 */
			currentLayer.pushPopupNotice(pushPopup);
			
			/* pushCCNode 삭제 */
			pushPopup.release();
		}
		
		// Once the list is empty the scene layer gets touch back.
		popupLayerList.clear();
		currentLayer.touchLayerEnable(true);
		
		SNGUtil.logD(" allPushLayer count = %d ", popupLayerList.size());
	}
	
	/** 같은 팝업이 오픈되어 있는지 체크 
	 * @param _aClass 검색 클래스 
	 * @return 검색 결과
	 */
	@SuppressWarnings("rawtypes")
	public boolean checkSamePopLayer(Class<? extends BasePopUp> _aClass) {
		// An open popup matches when its own class equals _aClass or is a superclass of it.
		// isSamePopLayer tests the other direction.
		for (Iterator iter = popupLayerList.iterator(); iter.hasNext();) {
			BasePopUp popup = (BasePopUp)iter.next();
			/* 현재 팝업과 검색 팝업 class 상속 관계 검색 */
			if(popup.getClass().isAssignableFrom(_aClass)) {
				return true;
			} // end if
		} // end for
		
		return false;
	}
	
	public int getPopUpPriority(Class<? extends BasePopUp> _aClass) {
		// This is the priority used by checkPopUpPriority and checkGameStopPopUp. Normal is 0 and
		// a higher number wins.
		int prioryty = GameManager.POPUP_PRIORITY_NORMAL;
		
		// The first match wins, so the checks run from the highest priority down. Results lie in
		// 0..5, and any class not listed is normal (0).
		do {
			if(MaintenancePopUp.class.isAssignableFrom(_aClass)){
				prioryty = GameManager.POPUP_PRIORITY_MAINTENANCE;
				break;
			} // end if
			
			if(VerUpPopUp.class.isAssignableFrom(_aClass)){
				prioryty = GameManager.POPUP_PRIORITY_VERUP;
				break;
			} // end if
			
			if(FileSizeErrorPopUp.class.isAssignableFrom(_aClass)){
				prioryty = GameManager.POPUP_PRIORITY_FILESIZEERROR;
				break;
			} // end if
			
			if(DataVerUpPopUp.class.isAssignableFrom(_aClass)){
				prioryty = GameManager.POPUP_PRIORITY_DATAVERUP;
				break;
			} // end if
			
			if(ConErrorPopUp.class.isAssignableFrom(_aClass)){
				prioryty = GameManager.POPUP_PRIORITY_CONERROR;
				break;
			} // end if
		} while(false);
		
		return prioryty;
	}
	
	/** 현재 팝업과 신규 팝업간에 우선순위를 통해 신규 팝업 등록 가능한지 체크 
	 * @param _aClass 신규 팝업 클래스
	 * @return 신규 등록여부 
	 */
	public boolean checkPopUpPriority(Class<? extends BasePopUp> _aClass) {
		boolean result = false;
		
		// With no popups open, every class is accepted.
		if(popupLayerList.size() <= 0) {
			result = true;
			return result;
		} // end if
		
		do {
			// This passes when the requested class is HSPLoginPopUp or a supertype of it. Such
			// requests skip the priority comparison even over maintenance or version popups.
			if(_aClass.isAssignableFrom(HSPLoginPopUp.class)) {
				result = true;
				break;
			} // end if
			
			/** 팝업 검색 & 비교 처리 */
			BasePopUp popup = popupLayerList.get(popupLayerList.size() - 1);
			int topPrioryty = getPopUpPriority(popup.getClass());
			int checkPrioryty = getPopUpPriority(_aClass);
			
			SNGUtil.logD(" checkPopUpPriority ============ %d, %d = %s, %s", topPrioryty, checkPrioryty, popup.getClass().getName(), _aClass.getName());
			
			if(topPrioryty == POPUP_PRIORITY_NORMAL) {	/* 일반 팝업 신규 팝업 허용 */
				result = true;
			} else {
				// A special popup on top accepts only a strictly higher priority. Example:
				// ConErrorPopUp (1) on top accepts MaintenancePopUp (5), refuses a second
				// ConErrorPopUp (1), and refuses any normal popup (0).
				if(topPrioryty > 0
						&& topPrioryty < checkPrioryty) {	/* 우선순위가 더 높은 팝업만 신규 팝업 허용 */
					result = true;
				} // end if
			} // end else 
		} while(false);
		
		return result;
	}
	
	/** 게임 정지 처리 팝업 체크 */
	public boolean checkGameStopPopUp() {
		boolean result = false;
		
		if(popupLayerList.size() <= 0) {
			return result;
		} // end if
		
		/** 팝업 검색 & 비교 처리 */
		BasePopUp popup = popupLayerList.get(popupLayerList.size() - 1);
		int prioryty = getPopUpPriority(popup.getClass());
		
		// Only the top popup is checked. A special popup buried under a normal one does not stop
		// scene changes.
		if(prioryty > GameManager.POPUP_PRIORITY_NORMAL) {
			result = true;
		} // end if
		
		return result;
	}
	
	/** 팝업 클래스 검색 
	 * @param _aClass 검색 팝업 클래스
	 * @return 존재시에 팝업 클래스
	 */
	@SuppressWarnings("rawtypes")
	public BasePopUp getPopLayer(Class<? extends BasePopUp> _aClass) {
		// This returns the lowest matching popup in the stack, not the top one.
		if(popupLayerList.size() <= 0) {
			return null;
		} // end if
		
		BasePopUp retpopup = null;
		boolean isFind = false;
		for (Iterator iter = popupLayerList.iterator(); iter.hasNext();) {
			BasePopUp popup = (BasePopUp) iter.next();
			if(popup.getClass().isAssignableFrom(_aClass)) {
				retpopup = popup;
				isFind = true;
				break;
			} // end if
		} // end for
		
		return (isFind == false) ? null : retpopup;
	}
	
	/** 팝업 클래스 검색된 리스트
	 * @param _aClass 검색 팝업 클래스
	 * @return 리턴 리스트
	 */
	@SuppressWarnings("rawtypes")
	public ArrayList<BasePopUp> getPopLayerList(Class<? extends BasePopUp> _aClass) {
		// An empty list comes back when nothing matches, never null.
		ArrayList<BasePopUp> retList = new ArrayList<BasePopUp>();
		
		if(popupLayerList.size() <= 0) {
			return retList;
		} // end if
		
		for (Iterator iter = popupLayerList.iterator(); iter.hasNext();) {
			BasePopUp popup = (BasePopUp)iter.next();
			if(popup.getClass().isAssignableFrom(_aClass)) {
				retList.add(popup);
			} // end if
		} // end for
		
		return retList;
	}
	
	/** 최상위 팝업 검색 
	 * @return 검색 결과 팝업 
	 */
	public BasePopUp getTopPopLayer() {
		if(popupLayerList.size() <= 0) {
			return null;
		} // end if
		
		return popupLayerList.get(popupLayerList.size() - 1);
	}
	
	/** 해당 팝업의 하위 팝업 검색 
	 * @param _popup 검색 시작 팝업
	 * @return 검색 결과 팝업 
	 */
	public BasePopUp getUnderPopLayer(BasePopUp _popup) {
		BasePopUp retPopup = null;
		
		if(_popup == null) {
			return retPopup;
		} // end if
		
		int pupupCnt = popupLayerList.size();
		if(pupupCnt <= 0) {
			return retPopup;
		} // end if
		
		int underIdx = 0;
		boolean isFind = false;
		// The search runs from the top, and the popup just below the match is returned.
		for(int indexCnt = pupupCnt - 1; indexCnt >= 0; indexCnt--) {
			BasePopUp popup = popupLayerList.get(indexCnt);
			if(popup.equals(_popup)) {
				isFind = true;
				underIdx = indexCnt - 1;
				break;
			} // end if
		} // end for
		
		if(isFind == true) {
			retPopup = (underIdx < 0) ? null : popupLayerList.get(underIdx);
		} // end if
		
		return retPopup;
	}
	
	/** 해당 팝업이 탑에 있는지 
	 * @param _popup 검색 팝업 
	 * @return 존재 여부 
	 */
	public boolean checkTopPopLayer(BasePopUp _popup) {
		BasePopUp popup = getTopPopLayer();
		
		// This compares by identity, while the search methods compare with equals.
		return (popup != null
				&& popup == _popup) ? true : false;
	}
	
	//=================================================================================================
	// Sequence pop-up layer manager 
	//=================================================================================================
	
	/** 시퀀스 팝업 리스트 추가 
	 * @param _popup 신규 시퀀스 팝업 
	 */
	public void addSeqPopUpList(BasePopUp _popup) {
		// Null entries are skipped. Nothing is opened until playSeqPopUpList runs.
		if(_popup != null) {
			seqPopUpList.add(_popup);
		} // end if
	} // end addSeqPopUpList
	
	/** 시퀀스 팝업 리스트 삭제
	 */
	public void removeSeqPopUpList() {
		seqPopUpList.clear();
		seqPopUpClsTar = null;
		seqPopUpClsSel = null;
	} // end removeSeqPopUpList
	
	/**
	 * 시퀀스 팝업 재생
	 * @param _endTar 종료 Target
	 * @param _endSel 종료 selector
	 */
	public boolean playSeqPopUpList(Object _endTar, String _endSel) {
		boolean result = false;
		
		if(seqPopUpList.size() <= 0) {
			return result;
		} // end if
		
		// The end target and selector are kept until the queue runs dry. An empty queue returns
		// false and leaves them untouched.
		seqPopUpClsTar = _endTar;
		seqPopUpClsSel = _endSel;
		
		/** 시퀀스 팝업 재생 */
		nextPlaySeqPopUp();
		
		result = true;
		
		return result;
	} // end playSeqPopUpList
	
	/**
	 * 다음 시퀀스 팝업 재생
	 */
	public void nextPlaySeqPopUp() {
		
		boolean isSeqPopUpOpen = false;
		
		// Only the head of the queue is tried. It is removed only after it opens, and its close
		// selector calls this method again to move on.
		if(seqPopUpList.size() > 0) {
			// 팝업 호출 처리(중복 체크 처리도 포함)
			isSeqPopUpOpen = popLayerNoSamePop(seqPopUpList.get(0), this, "nextPlaySeqPopUp");
			if(isSeqPopUpOpen == true) {	/* 팝업 열기에 성공하면 리스트에서 삭제 */
				seqPopUpList.remove(0);
			} // end if
		} // end if
		
		/** 열린 시퀀스 팝업이 없으면 종료 처리 */
		if(isSeqPopUpOpen == false) {
			// A refused popup (duplicate or lower priority) ends the whole sequence. The remaining
			// entries are dropped and the end selector fires.
			if(seqPopUpClsTar != null
					&& seqPopUpClsSel != null) {
				SNGUtil.performSelector(seqPopUpClsTar, seqPopUpClsSel);
			} // end if
			
			// This clear runs after the end selector. Anything the selector queues into
			// seqPopUpList at this moment is discarded too.
			removeSeqPopUpList();
		} // end if 
	} // end nextPlaySeqPopUp
	
	//=================================================================================================
	// 팝업 레이어 큰 단위 추가 처리
	//=================================================================================================
	
	/**
	 * 기본 메세지 팝업 띄우기
	 * @param _title 제목
	 * @param _msg 메시지
	 * @param _t Target
	 * @param _okSel OK selector
	 * @return 결과 
	 */
	public boolean popMsgDialogOk(String _title, String _msg, Object _t, String _okSel) {
		BasePopUp dialog = CommonDialogPopUp.nodeWithMsgOk(_title, _msg, _t, _okSel);
		return popLayer(dialog);
	}
	
	/**
	 * 기본 메세지 팝업 띄우기
	 * @param _title 제목
	 * @param _msg 메시지
	 * @param _t Target
	 * @param _okSel OK selector
	 * @param _clsT 팝업 클로즈  Target
	 * @param _clsSel 팝업 클로즈 셀렉터 
	 * @return 결과 값 
	 */
	public boolean popMsgDialogOk(String _title, String _msg, Object _t, String _okSel, Object _clsT, String _clsSel) {
		BasePopUp dialog = CommonDialogPopUp.nodeWithMsgOk(_title, _msg, _t, _okSel);
		return popLayer(dialog, _clsT, _clsSel);
	}
	
	/**
	 * yes no 메세지 팝업 띄우기
	 * @param _title 제목
	 * @param _msg 메시지
	 * @param _t Target
	 * @param _yesSel Yes Selector
	 * @param _noSel No selector
	 * @return 결과
	 */
	public boolean popMsgDialogYesNo(String _title, String _msg, Object _t, String _yesSel, String _noSel) {
		BasePopUp dialog = CommonDialogPopUp.nodeWithMsgYesNo(_title, _msg, _t, _yesSel, _noSel);
		return popLayer(dialog);
	}
	
	/**
	 * yes no 메세지 팝업 띄우기
	 * @param _title 제목
	 * @param _msg 메시지
	 * @param _t Target
	 * @param _yesSel Yes Selector
	 * @param _noSel No selector
	 * @param _clsT 닫기  Target
	 * @param _clsSel 닫기 셀렉터 
	 * @return 결과 값 
	 */
	public boolean popMsgDialogYesNo(String _title, String _msg, Object _t, String _yesSel, String _noSel, Object _clsT, String _clsSel) {
		BasePopUp dialog = CommonDialogPopUp.nodeWithMsgYesNo(_title, _msg, _t, _yesSel, _noSel);
		return popLayer(dialog, _clsT, _clsSel);
	}
	
	/**
	 * yes no cancel 메세지 팝업 띄우기
	 * @param _title 제목
	 * @param _msg 메시지
	 * @param _t Target
	 * @param _yesSel Yes Selector
	 * @param _noSel No selector
	 * @param _cancelSel Cancel Selector
	 * @return 결과
	 */	
	public boolean popMsgDialogYesNoCancel(String _title, String _msg, Object _t, String _yesSel, String _noSel, String _cancelSel) {
		BasePopUp dialog = CommonDialogPopUp.nodeWithMsgYesNoCancel(_title, _msg, _t, _yesSel, _noSel, _cancelSel);
		return popLayer(dialog);
	}
	
	/**
	 * yes no cancel 메세지 팝업 띄우기
	 * @param _title 제목
	 * @param _msg 메시지
	 * @param _t Target
	 * @param _yesSel Yes Selector
	 * @param _noSel No selector
	 * @param _cancelSel Cancel Selector
	 * @param _clsT 닫기 Target
	 * @param _clsSel 닫기 셀렉터 
	 * @return 결과 값 
	 */
	public boolean popMsgDialogYesNoCancel(String _title, String _msg, Object _t, String _yesSel, String _noSel, String _cancelSel,Object _clsT, String _clsSel) {
		BasePopUp dialog = CommonDialogPopUp.nodeWithMsgYesNoCancel(_title, _msg, _t, _yesSel, _noSel, _cancelSel);
		return popLayer(dialog, _clsT, _clsSel);
	}
	
	/**
	 * 탈퇴 yes no 메세지 팝업 띄우기
	 * @param _title 제목
	 * @param _msg 메시지
	 * @param _t Target
	 * @param _yesSel Yes selector
	 * @param _noSel No selector
	 * @return 결과 
	 */
	public boolean popWithdrawMsgDialogYesNo(String _title, String _msg, Object _t, String _yesSel, String _noSel) {
		BasePopUp dialog = KakaoWithdrawDialogPopUp.nodeWithMsgYesNo(_title, _msg, _t, _yesSel, _noSel);
		return popLayer(dialog);
	}
	
	public boolean popMsgDialogLightFull(String _title, String _msg, Object _t, String _yesSel, String _noSel) {
		/* 4: light full 타입 */
		BasePopUp dialog = CommonDialogPopUp.nodeWithMsg(CommonDialogWindowSprite.DIALOG_TYPE_BTN_LIGHT_FULL, _title, _msg, _t, _yesSel, _noSel, _noSel, GameConst.CGPointCenter, GameConst.CGPointCenter);
		// The No selector also fills the third selector slot of the light full dialog.
		return popLayer(dialog);
	}
	//=================================================================================================
	// 기능 별 팝업 표시 
	//=================================================================================================
	
	//=================================================================================================
	// 소식 (news)
	//=================================================================================================
	
	/**
	 * 소식 팝업 (공지) 
	 */
	public boolean popNews() {
		return popNews(null, null);
	}
	
	/**
	 * 소식 팝업 (공지) 
	 * @param _clsTar 닫기 대상 class
	 * @param _clsSel 닫기 셀렉터
	 */
	public boolean popNews(Object _clsTar, String _clsSel) {
		BasePopUp popUp = WebWindowPopUp.nodeWithWebWindowType(WebWindowSprite.WEBW_TYPE_NEWS);
		return popLayerNoSamePop(popUp, _clsTar, _clsSel);
	}
	
	/**
	 * 이벤트(배너광고) 팝업 호출  
	 */
	public boolean popBannerDetail() {
		BasePopUp popUp = WebWindowPopUp.nodeWithWebWindowType(WebWindowSprite.WEBW_TYPE_BANNER_DETAIL);
		return popLayerNoSamePop(popUp, null, null);
	}
	
	/**
	 * 1:1 문의 처리 
	 */
	public boolean popInquiry() {
		BasePopUp popUp = WebWindowPopUp.nodeWithWebWindowType(WebWindowSprite.WEBW_TYPE_INQUIRY);
		return popLayerNoSamePop(popUp, null, null);
	}
	
	/**
	 * 서비스 이용 약관 보기 
	 */
	public boolean popTos() {
		BasePopUp popUp = WebWindowPopUp.nodeWithWebWindowType(WebWindowSprite.WEBW_TYPE_TOS);
		return popLayerNoSamePop(popUp, null, null);
	}
	
	/**
	 * 서비스 이용 약관 체크(코드 입력 포함)
	 * @param _tar 처리 Object
	 * @param _agreeSel 동의 처리 selector
	 * @param _convertSel 코드 입력 처리 selector
	 * @return isOpen 결과 
	 */
	public boolean popTosConfirm(Object _tar, String _agreeSel, String _convertSel) {
		BasePopUp popUp = TosConfirmPopUp.nodeWithEndProcess(_tar, _agreeSel, _convertSel);
		return popLayerNoSamePop(popUp, null, null);
	}
	
	/**
	 * 이용 방법 팝업
	 * @return isOpen 결과 
	 */
	public boolean popHowTo() {
		BasePopUp popUp = WebWindowPopUp.nodeWithWebWindowType(WebWindowSprite.WEBW_TYPE_HOWTO);
		return popLayerNoSamePop(popUp, null, null);
	}
	
	/**
	 * 가챠에 포함된 대표 카드 리스트 팝업 보기
	 * @param _gachaId 가챠ID
	 * @return 결과 
	 */
	public boolean popGachaCardList(int _gachaId) {		
		UserData userData = UserData.getInstance();
		// The gacha id is stored in UserData before the web popup is built. Example: id 12 gives
		// "gachaId=12".
		userData.setFreeGetMsg(String.format("gachaId=%d", _gachaId));
		
		BasePopUp popUp = WebWindowPopUp.nodeWithWebWindowType(WebWindowSprite.WEBW_TYPE_GACHACARDLIST);
		return popLayerNoSamePop(popUp, null, null);
	}
	
	/**
	 * AOSC 안내 팝업 보기 
	 * @return 결과
	 */
	public boolean popAosc() {
		BasePopUp popUp = WebWindowPopUp.nodeWithWebWindowType(WebWindowSprite.WEBW_TYPE_AOSC);
		return popLayerNoSamePop(popUp, null, null);
	}
	
	/**
	 * 정산 팝업 보기 
	 * @return 결과
	 */
	public boolean popSettlement() {
		BasePopUp popUp = WebWindowPopUp.nodeWithWebWindowType(WebWindowSprite.WEBW_TYPE_SETTLEMENT);
		return popLayerNoSamePop(popUp, null, null);
	}
	
	/**
	 * EX 이벤트 룰설명 팝업 보기 
	 * @param _exEventId exEventId
	 * @return 결과 값 
	 */
	public boolean popExEventRule(int _exEventId) {
		// EX 이벤트 ID 설정
		UserData userData = UserData.getInstance();
		// As with the gacha list, the id is stored in UserData before the web popup is built, as
		// "exEveId=<id>".
		userData.setFreeGetMsg(String.format("exEveId=%d", _exEventId));
		
		BasePopUp popUp = WebWindowPopUp.nodeWithWebWindowType(WebWindowSprite.WEBW_TYPE_EXEVENTRULE);
		return popLayerNoSamePop(popUp, null, null);
	}
	
	/**
	 * 공지사항 페이지 정보 호출 처리
	 * @param _linkUrl 페이지 링크 정보 
	 * @return 결과 값 
	 */
	public boolean popNewsContent(String _linkUrl, Object _target, String _sel)
	{
		UserData userData = UserData.getInstance();
		userData.setFreeGetMsg(_linkUrl);
		
		BasePopUp popUp = WebWindowPopUp.nodeWithWebWindowType(WebWindowSprite.WEBW_TYPE_NEWS_CONTENT);
		
		return popLayerNoSamePop(popUp, _target, _sel);
	}
	
	/**
	 * 디바이스 변경 팝업 호출 
	 * @return 결과 값 
	 */
	public boolean popDeviceConfirm() {
		BasePopUp popUp = DeviceConfirmPopUp.nodeWithParam();
		return popLayerNoSamePop(popUp, null, null);
	}
	
	public boolean popFullDLSelect() {
		BasePopUp popUp = FullDLWindowPopUp.nodeWithPos(GameConst.CGPointCenter, GameConst.CGPointCenter);
		return popLayerNoSamePop(popUp, null, null);
	}
	
	//=================================================================================================
	// 몬스터
	//=================================================================================================
	
	/**
	 * 몬스터 상태 띄우기 (btn 없음)
	 * @param _isNew	신규 추가 몬스터
	 * @param _monsterId 몬스터 템플릿 ID
	 * @param _monsterSeqNo 몬스터 개체 ID
	 * @param _initPos 시작 위치
	 * @param _clsT 종료 Target
	 * @param _clsSel 종료 셀렉터 
	 * @return 결과 값 
	 */
	public boolean popMonSPopUpNoAct(boolean _isNew, int _monsterId, long _monsterSeqNo, CGPoint _initPos, Object _clsT, String _clsSel) {
		UserData userData = UserData.getInstance();
		return popMonSPopUpNoAct(_isNew, _monsterId, _monsterSeqNo, userData.getLoginSno(), _initPos, _clsT, _clsSel);
	}
	
	/**
	 * 몬스터 상태 띄우기 (btn 없음)
	 * @param _isNew	신규 추가 몬스터
	 * @param _monsterId 몬스터 템플릿 ID
	 * @param _monsterSeqNo 몬스터 개체 ID
	 * @param _sno 유저 정보 
	 * @param _initPos 시작 위치
	 * @param _clsT 종료 Target
	 * @param _clsSel 종료 셀렉터 
	 * @return 결과 값 
	 */
	public boolean popMonSPopUpNoAct(boolean _isNew, int _monsterId, long _monsterSeqNo, String _sno, CGPoint _initPos, Object _clsT, String _clsSel) {
		BasePopUp monPopUp = MonStatusPopUp.nodeWithMonsterPos(MonsterInfo.MFSS_BTN_TYPE_NO_ACT, _isNew, _monsterId, _monsterSeqNo, _sno, _initPos, null, null);
		return popLayerNoSamePop(monPopUp, _clsT, _clsSel);
	}
	
	/**
	 * 몬스터 상태 띄우기 (btn 없음)
	 * @param _isNew	신규 추가 몬스터
	 * @param _monster 몬스터(데이터)
	 * @param _initPos 시작 위치
	 * @param _clsT 종료 Target
	 * @param _clsSel 종료 셀렉터 
	 * @return 결과 값 
	 */
	public boolean popMonSPopUpNoAct(boolean _isNew, Monster _monster, CGPoint _initPos, Object _clsT, String _clsSel) {	
		BasePopUp monPopUp = MonStatusPopUp.nodeWithMonsterPos(MonsterInfo.MFSS_BTN_TYPE_NO_ACT, _isNew, _monster, _initPos, null, null);
		return popLayerNoSamePop(monPopUp, _clsT, _clsSel);
	}
	
	/**
	 * 몬스터 상태 띄우기 (에이스 설정 btn)
	 * @param _isNew	신규 추가 몬스터
	 * @param _monsterId 몬스터 템플릿 ID
	 * @param _monsterSeqNo 몬스터 개체 ID
	 * @param _initPos 시작 위치
	 * @param _menuT 메뉴 Target
	 * @param _menuSel 메뉴 셀렉트
	 * @return 결과 값
	 */
	public boolean popMonSPopUpAceSet(boolean _isNew, int _monsterId, long _monsterSeqNo, CGPoint _initPos, Object _menuT, String _menuSel) {
		UserData userData = UserData.getInstance();
		return popMonSPopUpAceSet(_isNew, _monsterId, _monsterSeqNo, userData.getLoginSno(), _initPos, _menuT, _menuSel);
	}
	
	/**
	 * 몬스터 상태 띄우기 (에이스 설정 btn)
	 * @param _isNew	신규 추가 몬스터
	 * @param _monsterId 몬스터 템플릿 ID
	 * @param _monsterSeqNo 몬스터 개체 ID
	 * @param _sno 유저 정보 
	 * @param _initPos 시작 위치
	 * @param _menuT 메뉴 Target
	 * @param _menuSel 메뉴 셀렉트
	 * @return 결과 값
	 */
	public boolean popMonSPopUpAceSet(boolean _isNew, int _monsterId, long _monsterSeqNo, String _sno, CGPoint _initPos, Object _menuT, String _menuSel) {
		BasePopUp monPopUp = MonStatusPopUp.nodeWithMonsterPos(MonsterInfo.MFSS_BTN_TYPE_ACT_ACE, _isNew, _monsterId, _monsterSeqNo, _sno, _initPos, _menuT, _menuSel);
		return popLayerNoSamePop(monPopUp, null, null);
	}
	
	/**
	 * 몬스터 상태 띄우기 (에이스 설정 btn)
	 * @param _isNew	신규 추가 몬스터
	 * @param _monster 몬스터(데이터)
	 * @param _initPos 시작 위치
	 * @param _menuT 메뉴 Target
	 * @param _menuSel 메뉴 셀렉트
	 * @return 결과 값
	 */
	public boolean popMonSPopUpAceSet(boolean _isNew, Monster _monster, CGPoint _initPos, Object _menuT, String _menuSel) {	
		BasePopUp monPopUp = MonStatusPopUp.nodeWithMonsterPos(MonsterInfo.MFSS_BTN_TYPE_ACT_ACE, _isNew, _monster, _initPos, _menuT, _menuSel);
		return popLayerNoSamePop(monPopUp, null, null);
	}
	
	/**
	 * 몬스터 선택 상태 띄우기 
	 * @param _monsterId 몬스터 템플릿 ID
	 * @param _monsterSeqNo 몬스터 개체 ID
	 * @param _initPos 시작 위치
	 * @param _menuT 메뉴 object
	 * @param _menuSel	메뉴 sel
	 * @return 결과 값 
	 */
	public boolean popMonSPopUpGetSelect(int _monsterId, long _monsterSeqNo, CGPoint _initPos, Object _menuT, String _menuSel) {
		UserData userData = UserData.getInstance();
		return popMonSPopUpGetSelect(_monsterId, _monsterSeqNo, userData.getLoginSno(), _initPos, _menuT, _menuSel);
	}
	
	/**
	 * 몬스터 선택 상태 띄우기 
	 * @param _monsterId 몬스터 템플릿 ID
	 * @param _monsterSeqNo 몬스터 개체 ID
	 * @param _sno 유저 정보 
	 * @param _initPos 시작 위치
	 * @param _menuT 메뉴 object
	 * @param _menuSel	메뉴 sel
	 * @return 결과 값 
	 */
	public boolean popMonSPopUpGetSelect(int _monsterId, long _monsterSeqNo, String _sno, CGPoint _initPos, Object _menuT, String _menuSel) {
		BasePopUp monPopUp = MonStatusPopUp.nodeWithMonsterPos(MonsterInfo.MFSS_BTN_TYPE_ACT_GET, false, _monsterId, _monsterSeqNo, _sno, _initPos, _menuT, _menuSel);
		return popLayerNoSamePop(monPopUp, null, null);
	}
	
	/**
	 * 몬스터 선택 상태 띄우기 
	 * @param _monster 몬스터(데이터)
	 * @param _initPos 시작 위치
	 * @param _menuT 메뉴 object
	 * @param _menuSel	메뉴 sel
	 * @return 결과 값 
	 */
	public boolean popMonSPopUpGetSelect(Monster _monster, CGPoint _initPos, Object _menuT, String _menuSel) {
		BasePopUp monPopUp = MonStatusPopUp.nodeWithMonsterPos(MonsterInfo.MFSS_BTN_TYPE_ACT_GET, false, _monster, _initPos, _menuT, _menuSel);
		return popLayerNoSamePop(monPopUp, null, null);
	}
	
	/**
	 * 잠금 없는 몬스터 상태 띄우기 
	 * @param _monster 몬스터(데이터)
	 * @param _initPos 시작 위치
	 * @return 결과 값 
	 */
	public boolean popMonSPopUpWithoutLock(Monster _monster, CGPoint _initPos) {	
		BasePopUp monPopUp = MonStatusPopUp.nodeWithMonsterPos(MonsterInfo.MFSS_BTN_TYPE_WITHOUT_LOCK, false, _monster, _initPos, null, null);
		return popLayerNoSamePop(monPopUp, null, null);
	}
	
	
	/**
	 * 잠금 없는 몬스터 상태 띄우기 
	 * @param _isNew	신규 추가 몬스터
	 * @param _monsterId 몬스터 템플릿 ID
	 * @param _monsterSeqNo 몬스터 개체 ID
	 * @param _initPos 시작 위치
	 * @param _clsT 종료 Target
	 * @param _clsSel 종료 셀렉터
	 * @return 결과 값 
	 */
	public boolean popMonSPopUpWithoutLock(boolean _isNew, int _monsterId, long _monsterSeqNo, CGPoint _initPos,  Object _clsT, String _clsSel) {
		UserData userData = UserData.getInstance();
		return popMonSPopUpWithoutLock(_isNew, _monsterId, _monsterSeqNo, userData.getLoginSno(), _initPos, _clsT, _clsSel);
	}
	
	/**
	 * 잠금 없는 몬스터 상태 띄우기 
	 * @param _isNew	신규 추가 몬스터
	 * @param _monsterId 몬스터 템플릿 ID
	 * @param _monsterSeqNo 몬스터 개체 ID
	 * @param _sno 유저 정보 
	 * @param _initPos 시작 위치
	 * @param _clsT 닫힘 대상
	 * @param _clsSel 닫힘 Sel
	 * @return 결과 값 
	 */
	public boolean popMonSPopUpWithoutLock(boolean _isNew, int _monsterId, long _monsterSeqNo, String _sno, CGPoint _initPos,  Object _clsT, String _clsSel) {
		BasePopUp monPopUp = MonStatusPopUp.nodeWithMonsterPos(MonsterInfo.MFSS_BTN_TYPE_WITHOUT_LOCK, _isNew, _monsterId, _monsterSeqNo, _sno, _initPos, null, null);
		return popLayerNoSamePop(monPopUp, _clsT, _clsSel);
	}
	
	/**
	 * 잠금 없는 몬스터 상태 띄우기 
	 * @param _isNew	신규 추가 몬스터
	 * @param _monster 몬스터(데이터)
	 * @param _initPos 시작 위치
	 * @param _clsT 닫힘 대상
	 * @param _clsSel 닫힘 Sel
	 * @return 결과 값 
	 */
	public boolean popMonSPopUpWithoutLock(boolean _isNew, Monster _monster, CGPoint _initPos, Object _clsT, String _clsSel) {
		
		BasePopUp monPopUp = MonStatusPopUp.nodeWithMonsterPos(MonsterInfo.MFSS_BTN_TYPE_WITHOUT_LOCK, _isNew, _monster, _initPos, null, null);
		return popLayerNoSamePop(monPopUp, _clsT, _clsSel);
	}
	
	/**
	 * 새롭게 획득한 몬스터에 대해서 팝업을 처리해 주는 함수
	 * @param _monsterId 몬스터 ID
	 * @param _monsterSeqNo 몬스터 Seq No
	 * @param _clsTar 팝업 닫기 대상
	 * @param _clsSel 팝업 닫기 셀렉터 
	 */
	public boolean popMonGetEff(int _monsterId, long _monsterSeqNo, Object _clsTar, String _clsSel) {
		MonGetEffPopUp popUp = MonGetEffPopUp.nodeWithMonsterId(_monsterId, _monsterSeqNo);
		return popLayerNoSamePop(popUp, _clsTar, _clsSel);
	}
	
	//=================================================================================================
	// 아이템
	//=================================================================================================
	public boolean popItemList() {
		return popItemList(null, null);
	}
	
	/**
	 * 아이템 리스트 팝업 띄우기
	 * @param _clsTar 닫힘 Target
	 * @param _clsSel 닫힘 Selector
	 * @return 결과 값 
	 */
	public boolean popItemList(Object _clsTar, String _clsSel) {
		BasePopUp popUp = ItemBoxPopUp.nodeWithMyItemList();
		return popLayerNoSamePop(popUp, _clsTar, _clsSel);
	}
	
	/**
	 * 아이템 상세 팝업 띄우기
	 * @param _item 아이템
	 * @param _itemTargetId 사용 Target ID
	 * @param _t 사용 Target
	 * @param _useSel 사용 selector
	 * @return 결과 
	 */
	public boolean popItemDetail(Item _item,int _itemTargetId, Object _t, String  _useSel) {
		return popItemDetail(_item, _itemTargetId, _t, _useSel, GameConst.CGPointCenter);
	}
	
	/**
	 * 아이템 상세 팝업 띄우기
	 * @param _item 아이템
	 * @param _itemTargetId 사용 Target ID
	 * @param _t 사용 Target
	 * @param _useSel 사용 selector
	 * @param _initPos 시작 위치
	 * @return 결과 
	 */
	public boolean popItemDetail(Item _item,int _itemTargetId, Object _t, String _useSel, CGPoint _initPos) {
		BasePopUp itemPopUp = ItemDetailPopUp.nodeWithItemParam(_item, _itemTargetId, _t,_useSel,_initPos);
		return popLayerNoSamePop(itemPopUp, null, null);
	}
	
	//=================================================================================================
	// 덱
	//=================================================================================================
	
	/**
	 * 덱 선택 팝업(메뉴) 
	 * @param _isHelperSelect 헬퍼 선택 팝업 상태 
	 * @param _deckSelTar 덱 선택 Target 
	 * @param _deckSelSel 덱 선택 셀렉터
	 * @return 결과 
	 */
	public boolean popDeckSelectMenuBtn(boolean _isHelperSelect, Object _deckSelTar, String _deckSelSel) {
		BasePopUp popUp = BattleDeckSelectPopUp.nodeWithMenuBtn(_isHelperSelect, _deckSelTar, _deckSelSel);
		
		return popLayerNoSamePop(popUp);
	}
	
	/**
	 * 덱 선택 팝업(뒤로가기) 
	 * @param _isHelperSelect 헬퍼 선택 팝업 상태 
	 * @param _deckSelTar 덱 선택 Target 
	 * @param _deckSelSel 덱 선택 셀렉터
	 * @param _backBtnTar 백버튼 Target
	 * @param _backBtnSel 백버튼 Sel
	 * @return 결과 
	 */
	public boolean popDeckSelectBackBtn(boolean _isHelperSelect, Object _deckSelTar, String _deckSelSel, Object _backBtnTar, String _backBtnSel) {
		BasePopUp popUp = BattleDeckSelectPopUp.nodeWithBackBtn(_isHelperSelect, _deckSelTar, _deckSelSel, _backBtnTar, _backBtnSel);
		
		return popLayerNoSamePop(popUp);
	}
	
	/**
	 * 덱 선택 팝업 닫기 
	 */
	public void pushDeckSelect() {
		pushLayerFromClass(BattleDeckSelectPopUp.class);
	}
	
	//=================================================================================================
	// 배틀 관련
	//=================================================================================================
	
	/**
	 * 배틀 플레이어 리스트 팝업 띄우기
	 * @param _gcTar 젬 컬랙션 상태 처리
	 * @param _gcSel 젬 컬랙션 상태 처리
	 */
	public boolean popBattlePlayerList(Object _gcTar, String _gcSel) {
		return popBattlePlayerList(GemInfo.GEMID_INVALID, _gcTar, _gcSel);
	}
	
	/**
	 * 배틀 플레이어 리스트 팝업 띄우기
	 * @param _targetGemId 타겟 젬 ID
	 * @param _gcTar 젬 컬랙션 상태 처리
	 * @param _gcSel 젬 컬랙션 상태 처리
	 */
	public boolean popBattlePlayerList(int _targetGemId, Object _gcTar, String _gcSel) {
		BasePopUp popUp = BattlePlayerListPopUp.nodeWithGemId(_targetGemId, _gcTar,_gcSel);
		return popLayerNoSamePop(popUp, null, null);
	}
	
	/**
	 * 배틀 플레이어 선택   
	 * @param _gemId 젬 데이터 ID
	 * @param _battlePlayer 배틀 플레이어
	 * @param _isFriendBattle 친구 배틀 여부 
	 * @param _initPoint 시작 위치
	 * @return 결과 값 
	 */
	public boolean popBattlePlayerSelect(int _gemId, BattlePlayer _battlePlayer, boolean _isFriendBattle, CGPoint _initPoint) {
		BasePopUp popUp = BattlePlayerSelectPopUp.nodeWithBPParam(_gemId, _battlePlayer, _isFriendBattle, _initPoint);
		return popLayerNoSamePop(popUp, null, null);
	}
	
	/**
	 * 배틀 팝업 호출 
	 * @param _battleData 배틀 데이터
	 * @param _battleResource 배틀 리소스
	 * @param _isBattleLog 배틀 로그 여부 
	 * @param _clsT 배틀 결과 처리 대상
	 * @param _clsSel 배틀 결과 처리 셀렉터 
	 * @return 결과 값 
	 */
	public boolean popBattle(BattleData _battleData, BattleResource _battleResource, boolean _isBattleLog, Object _clsT, String _clsSel) {
		BasePopUp popUp = BattlePopUp.nodeWithBattleData(_battleData, _battleResource, _isBattleLog);
		return popLayerNoSamePop(popUp, _clsT, _clsSel);
	}
	
	/**
	 * 배틀 가이드 팝업 호출 
	 * @param _battleGuide 튜토리얼 배틀 가이드
	 * @param _clsT 종료 대상
	 * @param _clsSel 종료 셀렉터
	 * @return 결과 값 
	 */
	public boolean popBattleGuide(int _battleGuide, Object _clsT, String _clsSel) {
		BasePopUp popUp = BattleGuidePopUp.nodeWithBattleGuide(_battleGuide);
		return popLayerNoSamePop(popUp, _clsT, _clsSel);
	}
	
	//=================================================================================================
	// NPC Talk
	//=================================================================================================
	/**
	 * NPC 팝업 호출(버튼: X)
	 * @param _msgFormat 메세지 포멧
	 * @param _t	Target 
	 * @param _noBtnSel X 버튼 처리
	 * @return 결과 값 
	 */
	public boolean popNpcTalkNoBtn(String _msgFormat, Object _t, String _noBtnSel) {
		NpcTalkPopUp popUp = NpcTalkPopUp.nodeWithNpcBtnTypeNoBtn(_msgFormat, _t, _noBtnSel);
		boolean ret = popLayerNoSamePop(popUp, null, null);
		// On failure the node was never attached, so it is released here. On success it is
		// released later by the push methods.
		if(ret == false) {/* 팝업호출실패 */
			popUp.release();
			popUp.removeAllChildren(true);
		} // end if
		
		return ret;
	}
	
	public boolean popNpcTalkBattle(String _msgFormat, Object _t, String _battleSel, String _cancelSel) {
		NpcTalkPopUp popUp = NpcTalkPopUp.nodeWithNpcBtnTypeBattle(_msgFormat, _t, _battleSel, _cancelSel);
		return popLayerNoSamePop(popUp, null, null);
	}
	
	public boolean popNpcTalkBattleNoAutoClose(String _msgFormat, Object _t, String _battleSel, String _cancelSel) {
		NpcTalkPopUp popUp = NpcTalkPopUp.nodeWithNpcBtnTypeBattle(_msgFormat, _t, _battleSel, _cancelSel);
		// Auto close is turned off before the popup is opened, so it is in effect from the start.
		popUp.setAutoClose(false);
		return popLayerNoSamePop(popUp, null, null);
	}
	
	/**
	 * NPC 팝업 호출(버튼: OK, CANCEL)
	 * @param _msgFormat 메세지 포멧
	 * @param _t	Target
	 * @param _okSel OK 버튼 처리
	 * @param _cancelSel CANCEL 버튼 처리
	 * @return 결과 값 
	 */
	public boolean popNpcTalkOkCancel(String _msgFormat, Object _t, String _okSel, String _cancelSel) {
		NpcTalkPopUp popUp = NpcTalkPopUp.nodeWithNpcBtnTypeOkCancel(_msgFormat, _t, _okSel, _cancelSel);
		boolean ret = popLayerNoSamePop(popUp, null, null);
		if(ret == false) {/* 팝업호출실패 */
			popUp.release();
			popUp.removeAllChildren(true);
		} // end if
		
		return ret;
	} // end popNpcTalkOkCancel
	
	/**
	 * NPC 팝업 호출(버튼: 예, 아니오)
	 * @param _msgFormat 메세지 포멧
	 * @param _t	Target
	 * @param _yesSel 예 버튼 처리
	 * @param _noSel 아니오 버튼 처리
	 * @return 결과 값 
	 */
	public boolean popNpcTalkYesNo(String _msgFormat, Object _t, String _yesSel, String _noSel) {
		NpcTalkPopUp popUp = NpcTalkPopUp.nodeWithNpcBtnTypeYesNo(_msgFormat, _t, _yesSel, _noSel);
		boolean ret = popLayerNoSamePop(popUp, null, null);
		if(ret == false) {/* 팝업호출실패 */
			popUp.release();
			popUp.removeAllChildren(true);
		} // end if
		
		return ret;
	}
	
	/**
	 * NPC 팝업 호출(버튼: 예, 아니오, 자동 닫힘 없음)
	 * @param _msgFormat 메세지 포멧
	 * @param _t	Target
	 * @param _yesSel 예 버튼 처리
	 * @param _noSel 아니오 버튼 처리
	 * @return 결과 값 
	 */
	public boolean popNpcTalkYesNoNoAutoClose(String _msgFormat, Object _t, String _yesSel, String _noSel) {
		NpcTalkPopUp popUp = NpcTalkPopUp.nodeWithNpcBtnTypeYesNo(_msgFormat, _t, _yesSel, _noSel);
		popUp.setAutoClose(false);
		return popLayerNoSamePop(popUp, null, null);
	}
	
	public boolean popNpcTalkBGRewardNoAutoClose(String _msgFormat, Object _t, String _rewardSel, String _cancelSel) {
		NpcTalkPopUp popUp = NpcTalkPopUp.nodeWithNpcBtnTypeBraveGameReward(_msgFormat, _t, _rewardSel, _cancelSel);
		popUp.setAutoClose(false);
		return popLayerNoSamePop(popUp, null, null);
	}
	
	/**
	 * NPC 대화 마지막 부분 재시작 
	 */
	public void popNpcTouchRestart() {
		// Only the lowest matching NPC popup is restarted. Nothing happens when none is open.
		NpcTalkPopUp popUp = (NpcTalkPopUp)getPopLayer(NpcTalkPopUp.class);
		if(popUp != null) {
			popUp.talkLastRestart();
		} // end if
	}
	
	/**
	 * NPC 대화 팝업 닫기
	 */
	 public void pushNpcTalk()
	 {
		 NpcTalkPopUp popUp = (NpcTalkPopUp) getPopLayer(NpcTalkPopUp.class);
		 if(popUp != null) {
			 popUp.closeExe();
		 }
	 }
	 
	 public boolean checkOpenNpcTalk() {
		 return checkSamePopLayer(NpcTalkPopUp.class);
	 }
	
	//=================================================================================================
	// 기타 다양한 팝업 정보 처리
	//=================================================================================================
	
	/**
	 * Player Data 상세 팝업 호출(나 자신)
	 * @return 결과
	 */
	public boolean popMyPlayerDataDetail() {
		BasePopUp popUp = PlayerDataDetailPopUp.nodeWithMyPlayer();
		return popLayerNoSamePop(popUp, null, null);
	}
	
	/**
	 * Player Data 상세 팝업 호출(남의 정보)
	 * @param _sno 타겟 로그인 정보 ID
	 * @return 결과
	 */
	public boolean popYourPlayerDataDetail(String _sno) {		
		BasePopUp popUp = PlayerDataDetailPopUp.nodeWithYourPlayer(_sno);
		return popLayerNoSamePop(popUp, null, null);
	}
	
	/**
	 * 환경 설정 창을 팝업시킨다. 
	 * @return 결과
	 */
	public boolean popConfig() {
		BasePopUp popUp = new ConfigPopUp();
		return popLayerNoSamePop(popUp, null, null);
	}
	
	/**
	 * 몬스터 보관 가방 가득 참 안내 팝업창 
	 * @return 결과 
	 */
	public boolean popMonFull() {
		return popMonFull(null, null);
	} // end popMonFull
	
	/**
	 * 몬스터 보관 가방 가득 참 안내 팝업창 
	 * @param _t 종료 전달 Object
	 * @param _sel 종료 전달 Selector
	 * @return 결과 
	 */
	public boolean popMonFull(Object _t, String  _sel) {
		BasePopUp popUp = new MonFullPopUp();
		return popLayerNoSamePop(popUp, _t, _sel);
	} // end popMonFull
	
	/**
	 * 부족한 액션포인트 안내 팝업
	 * @param _useActionp 사용 액션포인트 
	 * @param _clsTar 닫을시에 Target class
	 * @param _clsSel 닫을시에 셀렉터 
	 * @return 결과 
	 */
	public boolean popActionpShort(int _useActionp, Object _clsTar, String _clsSel) {
		boolean isOpen = false;
		
		UserData userData = UserData.getInstance();
		
		do {
			// A cost above the maximum can never be met by waiting or by items, so only an OK
			// message is shown.
			if(_useActionp > userData.getMaxActionp()) {	/* 사용 액션포인트가 최대치를 넘었을 경우 */
				String msg = String.format("최대 %s가 부족합니다.\n%s를 설정해 최대치를 늘리세요.",
						"AP", "상태 포인트");
				isOpen = popMsgDialogOk(null, msg, _clsTar, _clsSel);
				break;
			} // end if
			
			if(userData.getMyItemData().checkActionpRecItem()) {	/* 액션포인트 회복약이 있는 경우  */
				String msg = String.format("%s가 부족합니다.\n\n전체 회복 시간은 %s 입니다.\n\n회복약을 사용하겠습니까?", 
						"AP", userData.getActionpAllRecoveryStr());
				
				// Yes calls popItemList or popGoodsShop on this object by name. Renaming those
				// methods breaks the dialog. The caller's close selector is kept.
				BasePopUp dialog = CommonDialogPopUp.nodeWithMsgYesNo(null, msg, this, "popItemList", null);
				isOpen = popLayer(dialog, _clsTar, _clsSel);
			} else {
				String msg = String.format("%s가 부족합니다.\n\n전체 회복 시간은 %s입니다.\n\n회복약을 구입하러 상점에 가겠습니까?", 
						"AP", userData.getActionpAllRecoveryStr());
				
				BasePopUp dialog = CommonDialogPopUp.nodeWithMsgYesNo(null, msg, this, "popGoodsShop", null);
				isOpen = popLayer(dialog, _clsTar, _clsSel);
			} // end else 
		} while(false);
		
		return isOpen;
	} // end popActionpShort
	
	/**
	 * 부족한 배틀포인트 안내 팝업
	 * @param _useBattlep 사용 배틀포인트 
	 * @param _clsTar 닫을시에 Target class
	 * @param _clsSel 닫을시에 셀렉터 
	 * @return 결과 
	 */
	public boolean popBattlepShort(int _useBattlep, Object _clsTar, String _clsSel) {
		boolean isOpen = false;
		
		UserData userData = UserData.getInstance();
		
		do {
			if(_useBattlep > userData.getMaxBattlep()) {	/* 사용 배틀포인트가 최대치를 넘었을 경우 */
				String msg = String.format("최대 %s가 부족합니다.\n%s를 설정해 최대치를 늘리세요.",
						"BP", "상태 포인트");
				isOpen = popMsgDialogOk(null, msg, _clsTar, _clsSel);
				break;
			} // end if
			
			if(userData.getMyItemData().checkBattlepRecItem()) {	/* 회복약 사용 처리 */
				String msg = String.format("%s가 부족합니다.\n\n전체 회복 시간은 %s 입니다.\n\n회복약을 사용하겠습니까?", 
						"BP", userData.getBattlepAllRecoveryStr());
				
				BasePopUp dialog = CommonDialogPopUp.nodeWithMsgYesNo(null, msg, this, "popItemList", null);
				isOpen = popLayer(dialog, _clsTar, _clsSel);
			} else {	/* 상점 가기 처리 */
				String msg = String.format("%s가 부족합니다.\n\n전체 회복 시간은 %s입니다.\n\n회복약을 구입하러 상점에 가겠습니까?", 
						"BP", userData.getBattlepAllRecoveryStr());
				
				BasePopUp dialog = CommonDialogPopUp.nodeWithMsgYesNo(null, msg, this, "popGoodsShop", null);
				isOpen = popLayer(dialog, _clsTar, _clsSel);
			} // end else 
		} while(false);
		
		return isOpen;
	}
	
	/**
	 * 부족한 배틀포인트 안내 팝업(사용 배틀포인트 0)
	 * @param _clsTar 닫을시에 Target class
	 * @param _clsSel 닫을시에 셀렉터 
	 * @return 결과 
	 */
	public boolean popBattlepShort(Object _clsTar, String _clsSel) {
		// A cost of 0 never exceeds the maximum, so this overload always offers an item or the
		// shop.
		return popBattlepShort(0, _clsTar, _clsSel);
	}
	
	/**
	 * 전투 로그 리스트 팝업 
	 * @param _clsTar 닫을시에 Target class
	 * @param _clsSel 닫을시에 셀렉터 
	 * @return 결과 
	 */
	public boolean popBattleLogList(Object _clsTar, String _clsSel) {
		BasePopUp popUp = BattleLogListPopUp.nodeWithUserData();
		return popLayerNoSamePop(popUp, _clsTar, _clsSel);
	}
	
	/**
	 * 보상 설명 팝업 호출
	 * @param _gameObjectType 오브젝트 타입
	 * @param _gameObjectId 오브젝트 id
	 * @param _gameObjectCnt 오브젝트 수량
	 * @param _desc 보상 설명
	 * @param _isClear 보상을 이미 획득한 상태 
	 * @param _initPos 위치 
	 * @return 결과 
	 */
	public boolean popRewardDesc(int _gameObjectType, int _gameObjectId, int _gameObjectCnt, String _desc, boolean _isClear, CGPoint _initPos) {
		BasePopUp popUp = RewardDescWindowPopUp.nodeWithRewardParam((short)_gameObjectType, _gameObjectId, _gameObjectCnt, _desc, _isClear, _initPos);
		
		return popLayerNoSamePop(popUp, null, null);
	}
	
	/**
	 * 상점 팝업을 생성
	 * @return 결과 
	 */
	public boolean popGoodsShop() {
		return popGoodsShop(null, null);
	}
	public boolean popGoodsShop(Object _clsTar, String _clsSel) {
		BasePopUp popUp = GoodsShopPopUp.nodeWithGoods();
		return popLayerNoSamePop(popUp, _clsTar, _clsSel);
	}
	
	/**
	 * 페이 코인 상점 팝업 생성 
	 */
	public boolean popPayCoinShop() {
		BasePopUp popUp = PayCoinShopPopUp.nodeWithPayCoin();
		return popLayerNoSamePop(popUp, null, null);
	}
	
	/**
	 * 로그인 스탬프 시트 팝업 호출
	 * @param _stampData 스탬프 데이터
	 */
	public boolean popLoginStampSheet(StampData _stampData) {
		if(_stampData == null) {
			return false;
		} // end if
		
		BasePopUp popUp = StampSheetPopUp.nodeWithStampData(_stampData);
		return popLayerNoSamePop(popUp, null, null);
	}
	
	/**
	 * 로그인 스탬프 보상 팝업 호출
	 * @param _resultResName 결과 리소스 명칭 
	 * @param _isResDownload 결과 리소스 다운로드 처리 
	 * @param _stampReward 스탬프 보상 처리 
	 * @return 결과 
	 */
	public boolean popLoginStampReward(String _resultResName, boolean _isResDownload, StampReward _stampReward) {
		if(_resultResName == null
				|| _stampReward == null) {
			return false;
		} // end if
		
		BasePopUp popUp = StampRewardPopUp.nodeWithStampRewardParam(_resultResName, _isResDownload, _stampReward);
		return popLayerNoSamePop(popUp, null, null);
	}
	
	//=================================================================================================
	// 대회 관련 
	//=================================================================================================
	
	/**
	 * 대회 배틀 플레이어 리스트 
	 * @param _bgk 대회 키 값 	
	 * @param _bgbr 대회 배틀 결과 	
	 */
	public boolean popBraveGameBattlePlayerList(BraveGameKey _bgk, BraveGameBattleResult _bgbr, Object _clsTar, String _clsSel) {
		BasePopUp popUp = BraveGameBattlePlayerListPopUp.nodeWithBraveGameParam(_bgk, _bgbr);
		return popLayerNoSamePop(popUp, _clsTar,_clsSel);
	}
	
	/**
	 * 대회 배틀 플레이어 팝업 띄우기  
	 * @param _bgk 대회 키 값
	 * @param _isFever 피버 타임 
	 * @param _bgBattlePlayer 대회 플레이어
	 * @param _initPoint 시작 위치
	 */
	public boolean popBraveGameBattlePlayerSelect(BraveGameKey _bgk,  boolean _isFever, BraveGameBattlePlayer _bgBattlePlayer, CGPoint _initPoint) {
		BasePopUp popUp = BraveGameBattlePlayerSelectPopUp.nodeWithBGBPParam(_bgk, _isFever, _bgBattlePlayer, _initPoint);
		return popLayerNoSamePop(popUp, null, null);
	}
	
	/**
	 * 대회 덱 보기 
	 * @param _bgk 대회 키 값 
	 */
	public boolean popBraveGameDeckLook(BraveGameKey _bgk) {
		BasePopUp popUp = BraveGameDeckLookPopUp.nodeWithBraveGameParam(_bgk.getBraveGameId(), _bgk.getBraveGameNo());
		return popLayerNoSamePop(popUp, null, null);
	}
	
	/**
	 * 대회 순위 보기 
	 * @param _bgk 대회 키
	 * @param _name 이름 
	 * @param _openDateStr 대회 오픈 일시 
	 * @param _isBraveGameEntry 대회 참가 여부 
	 */
	public boolean popBraveGameRanking(BraveGameKey _bgk, String _name, String _openDateStr, boolean _isBraveGameEntry) {
		return popBraveGameRanking(_bgk, _name, _openDateStr, _isBraveGameEntry, null, null);
	}
	
	/**
	 * 대회 순위 보기 
	 * @param _bgk 대회 키
	 * @param _name 이름 
	 * @param _openDateStr 대회 오픈 일시 
	 * @param _isBraveGameEntry 대회 참가 여부 
	 * @param _clsTar 종료 객체
	 * @param _clsSel 종료 Selector
	 */
	public boolean popBraveGameRanking(BraveGameKey _bgk, String _name, String _openDateStr, boolean _isBraveGameEntry, Object _clsTar, String _clsSel) {
		BasePopUp popUp = BraveGameRankingPopUp.nodeWithBraveGameKey(_bgk, _name, _openDateStr, _isBraveGameEntry);
		return popLayerNoSamePop(popUp, _clsTar, _clsSel);
	}
	
	/**
	 * 대회 피버타임 이펙트 띄우기 
	 * @param _clsTar 닫기시 대상
	 * @param _clsSel 닫기 셀렉트
	 */
	public boolean popBraveGameTEffFever(Object _clsTar, String _clsSel) {
		BasePopUp popUp = BraveGameTextEffectPopUp.nodeWithBGTextEffectType(1);
		return popLayerNoSamePop(popUp, _clsTar, _clsSel);
	}
	
	/**
	 * 대회 리워드 이펙트 띄우기 
	 * @param _clsTar 닫기시 대상
	 * @param _clsSel 닫기 셀렉트
	 */
	public boolean popBraveGameTEffReward(Object _clsTar, String _clsSel) {
		BasePopUp popUp = BraveGameTextEffectPopUp.nodeWithBGTextEffectType(2);
		return popLayerNoSamePop(popUp, _clsTar, _clsSel);
	}
	
	/**
	 * 대회 종료시 이펙트 띄우기 
	 * @param _clsTar 닫기시 대상
	 * @param _clsSel 닫기 셀렉트
	 */
	public boolean popBraveGameTEffEnd(Object _clsTar, String _clsSel) {
		BasePopUp popUp = BraveGameTextEffectPopUp.nodeWithBGTextEffectType(3);
		return popLayerNoSamePop(popUp, _clsTar, _clsSel);
	}
	
	/**
	 * ex 이벤트 시작 이펙트 띄우기
	 * @param _exEvent 이벤트 데이터 
	 * @param _clsTar 닫기 타겟 정보 
	 * @param _clsSel 닫기 셀렉터 
	 * @return 결과 
	 */
	public boolean popExEventStartEff(ExEvent _exEvent, Object _clsTar, String _clsSel) {
		ExEventStartPopUp popUp = ExEventStartPopUp.nodeWithExEvent(_exEvent);
		return popLayerNoSamePop(popUp, _clsTar, _clsSel);
	}
	
	//=================================================================================================
	// HSP / Kakao 관련 
	//=================================================================================================
	
	/**
	 * hsp 로그인 처리 
	 */
	public boolean popHspLogin() {
		return popHspLogin(null, null);
	}
	
	/**
	 * hsp 로그인 처리 
	 * @param _tar 처리 Target
	 * @param _successSel 성공 시 처리 이벤트 
	 */
	public boolean popHspLogin(Object _tar, String _successSel) {
		// An open login popup is closed first, so the new target and success selector replace the
		// old ones instead of the request being refused as a duplicate.
		if(checkSamePopLayer(HSPLoginPopUp.class)) {
			pushLayerFromClass(HSPLoginPopUp.class);
		} // end if
		
		BasePopUp popUp = HSPLoginPopUp.nodeWithParam(_tar, _successSel);
		return popLayerNoSamePop(popUp, null, null);
	}
	
	/**
	 * 친구 초대 팝업 호출 처리
	 */
	public boolean popKakaoFriendInvite() {
		return popKakaoFriendInvite(null, null);
	}
	
	/**
	 * 친구 초대 팝업 호출 처리
	 */
	public boolean popKakaoFriendInvite(Object _clsTar, String _clsSel) {
		BasePopUp popUp = new KakaoFriendInvitePopUp();
		return popLayerNoSamePop(popUp, _clsTar, _clsSel);
	}
	
	/**
	 * 친구 강자 순위 보기 팝업 호출 처리
	 */
	public boolean popKakaoArenaRanking() {
		return popKakaoArenaRanking(null, null);
	}
	
	/**
	 * 친구 강자 순위 보기 팝업 호출 처리
	 */
	public boolean popKakaoArenaRanking(Object _clsTar, String _clsSel) {
		BasePopUp popUp = new KakaoArenaRankingPopUp();
		return popLayerNoSamePop(popUp, _clsTar, _clsSel);
	}
	
	/**
	 * Kakao 랭킹전 리스트 팝업 호출 처리
	 * @param _clsTar 닫기 Target
	 * @param _clsSel 닫기 셀렉터 
	 */
	public boolean popKakaoRankingBattle(Object _clsTar, String _clsSel) {
		BasePopUp popUp = KakaoRankingBattlePopUp.nodeWithRanking();
		return popLayerNoSamePop(popUp, _clsTar, _clsSel);
	}
	
	/**
	 * kakao invite 팝업 처리 
	 * @param _fromMid 메세지 보낸 사람 MID
	 * @param _kakaoProfileEx Kakao 계정 정보 
	 * @param _data 이미지 데이터
	 * @param _t OK  Target
	 * @param _sel OK  selector
	 * @param _initPos 시작 위치
	 * @param _rewardName 초대 보상명 
	 * @return 결과 
	 */
	public boolean popKakaoMessageInvite(String _fromMid, HSPKakaoProfileEx _kakaoProfileEx, byte[] _data, Object _t, String _sel, CGPoint _initPos, String _rewardName) {
		BasePopUp popUp = KakaoMessagePopUp.nodeWithInviteParam(_fromMid, _kakaoProfileEx, _data, _t, _sel, _initPos, _rewardName);
		return popLayerNoSamePop(popUp, null, null);
	} // end popKakaoMessageInvite
	
	
	/**
	 * kakao 랭킹전 팝업 처리 
	 * @param _scoreProgile	유저 점수 정보
	 * @param _ranker 랭킹 유저 명칭
	 * @param _data 이미지 데이터
	 * @param _t OK  Target
	 * @param _sel OK  선택자
	 * @param _initPos 시작 위치
	 * @return 결과 
	 */
	public boolean popKakaoMessageRanking(HSPScoreProfile _scoreProgile, String _ranker, byte[] _data, Object _t, String _sel, CGPoint _initPos) {
		BasePopUp popUp = KakaoMessagePopUp.nodeWithRankingParam(_scoreProgile, _ranker, _data, _t, _sel, _initPos);
		// A null popup is refused here before popLayerNoSamePop reads its class.
		if (popUp == null) {
			return false;
		} // end if
		
		return popLayerNoSamePop(popUp, null, null);
	}
	
	/**
	 * 멤버 번호로 팝업 메세지를 처리해 주는 함수
	 * @param _lineMsgWType 메세지 타입
	 * @param _memberNo 멤버 번호
	 * @param _data 이미지 데이터
	 * @param _nameStr 출력 명칭 
	 * @param _initPos 시작 위치
	 * @return 결과 
	 */
	public boolean popKakaoMessageFromMemberNo(int _lineMsgWType, long _memberNo, byte[] _data, String _nameStr, CGPoint _initPos) {
		BasePopUp popUp = KakaoMessagePopUp.nodeWithMessageFromMemberNo(_lineMsgWType, _memberNo, _data, _nameStr, _initPos);
		return popLayerNoSamePop(popUp, null, null);
	}
	
	/**
	 * MID 로 팝업 메세지를 처리해 주는 함수
	 * @param _lineMsgWType		메세지 타입
	 * @param _Mid MID
	 * @param _data 이미지 데이터
	 * @param _nameStr 출력 명칭 
	 * @param _initPos 시작 위치
	 * @return 결과 
	 */
	public boolean popLineMessageFromMid(int _lineMsgWType, String _Mid, byte[] _data, String _nameStr, CGPoint _initPos) {
		BasePopUp popUp = KakaoMessagePopUp.nodeWithMessageFromMid(_lineMsgWType, _Mid, _data, _nameStr, _initPos);
		return popLayerNoSamePop(popUp, null, null);
	}
	
	/**
	 * 리뷰 유도 팝업 생성
	 * @param _gameObjectArray
	 */
	public boolean popReviewInductionWithGameObjectArray(ArrayList<GameObject> _gameObjectArray) {
		BasePopUp popUp = ReviewInductionPopUp.nodeWithPos(GameConst.CGPointCenter, GameConst.CGPointCenter);
		((ReviewInductionPopUp) popUp).setGameObjectArray(_gameObjectArray);
		return popLayerNoSamePop(popUp, null, null);
	}
	
	/**
	 * 다운로드 선택 팝업 호출 
	 */
	public void popDownLoadSelect(Object _clsTar, String _clsSel) {
		BasePopUp popUp = DownLoadSelectPopUp.nodeWithSelector(_clsTar, _clsSel);
		popLayerNoSamePop(popUp);
	}
	
	/**
	 * 다운로드 선택 팝업 닫기 
	 */
	public void pushDownLoadSelect() {
		pushLayerFromClass(DownLoadSelectPopUp.class);
	}
	
	//=================================================================================================
	// 시스템 팝업
	//=================================================================================================
	
	/**
	 * 젬 완성 팝업을 시퀀스 팝업에 추가
	 */
	public void addGemCompSeqPopUp(int _gemId) {
		BasePopUp popUp = GemCompPopUp.nodeWithGemId(_gemId);
		addSeqPopUpList(popUp);
	}
	
	/**
	 * 필살기 완성 팝업을 시퀀스 팝업에 추가
	 */
	public void addBookCompSeqPopUp(int _bookId) {
		BasePopUp popUp = BookCompPopUp.nodeWithBookId(_bookId);
		addSeqPopUpList(popUp);
	}
	
	/**
	 * 게임 오브젝트의 젬/필살기 완성 정보에 의해서 시퀀스 팝업 추가 
	 * @param _gameObject	게임 오브젝트 데이터 
	 */
	public void addCompPopUpFromGameObject(GameObject _gameObject) {
		// When a gem is complete no book popup is queued for the same object, even if its book
		// flag is set too.
		if(_gameObject.isGemComp()){
			addGemCompSeqPopUp(_gameObject.getGameObjectId());
		} else {
			if(_gameObject.isBookComp()){
				addBookCompSeqPopUp(_gameObject.getGameObjectId());
			}
		}
	}
	
	
	//=================================================================================================
	// Flag: Popup layer state check
	//=================================================================================================
	
	/**
	 * Maintenance popup
	 */
	public void popMaintenance() {
		// Closing returns to the title. By then the popup has left the list, so the title change
		// is not blocked by it.
		popLayerNoSamePop(MaintenancePopUp.nodeMaintenance(), this, "goToTitleScene");
	}
	
	/**
	 * Maintenance popup push
	 */
	public void pushMaintenance() {
		pushLayerFromClass(MaintenancePopUp.class);
	}
	
	/**
	 * VersionUp popup
	 */
	public void popVerUp() {
		popLayerNoSamePop(VerUpPopUp.nodeVerUp(), this, "goToTitleScene");
	}
	
	/**
	 * VersionUP popup push
	 */
	public void pushVerUp() {
		pushLayerFromClass(VerUpPopUp.class);
	}
	
	/**
	 * File Size Error popup
	 */
	public void popFileSizeError() {
		popLayerNoSamePop(FileSizeErrorPopUp.nodeFileSizeError(), this, "goToTitleScene");
	}

	/**
	 * File Size Error popup push
	 */
	public void pushFileSizeError() {
		pushLayerFromClass(FileSizeErrorPopUp.class);
	}
	
	/**
	 * Data ver up popup
	 */
	public void popDataVerUp() {
		popLayerNoSamePop(DataVerUpPopUp.nodeDataVerUp(), this, "goToTitleScene");
	}
	
	/**
	 * Data ver up popup push
	 */
	public void pushDataVerUp() {
		pushLayerFromClass(DataVerUpPopUp.class);
	}
	
	/**
	 * 통신 에러
	 * @param ex 에러 정보
	 */
	public void popConError(Exception ex) {
		// The exception is only logged. The popup gets no close selector.
		if (ex != null) {
			SNGUtil.logW(ex);
		} // end if
		
		popConError(null, null);
	} // end popConError
	
	/**
	 * 통신 에러
	 * @param _t 에러 처리 대상
	 * @param _selector 에러 처리 셀렉터 
	 */
	public void popConError(Object _t, String _selector) {
		BasePopUp popup = ConErrorPopUp.nodeConError();
		popLayerNoSamePop(popup, _t, _selector);
	} // end popConError
	
	/**
	 * 다운로드 중지 통신 에러
	 * @param _t 에러 처리 대상
	 * @param _selector 에러 처리 셀렉터 
	 */
	public void popConStopDL(Object _t, String _selector) {
		// The same popup class as popConError, so it is refused while a connection error is
		// already open.
		BasePopUp popup = ConErrorPopUp.nodeConError();
		popLayerNoSamePop(popup, _t, _selector);
	} // end popConStopDL
	
	/**
	 * 통신 에러 후 타이틀로 이동
	 */
	public void popConErrorGoTitle() {
		// The title change runs after the popup has left the list, so its priority no longer
		// blocks it.
		popConError(this, "goToTitleScene");
	} // end popConErrorGoTitle
	
	/**
	 * 통신 에러 popup push
	 */
	public void pushConError() {
		pushLayerFromClass(ConErrorPopUp.class);	
	}
	
	/**
	 * Connecting popup
	 */
	public void popConnecting() {
		popConnecting(null, null);
	}
	
	/**
	 * Connecting popup clear flag.
	 */
	public void clearConnectingFlag() {
		// Both reasons are cleared without closing anything. A connecting popup already on screen
		// stays until pushConnect finds both flags false.
		popPushFromConnecting = false;
		popPushFromCCFade = false;
	}
	
	/**
	 * Connecting popup
	 * @param _t
	 * @param _selector
	 */
	public void popConnecting(Object _t, String _selector) {
		/**
		 * 이미 fade or connecting 으로 팝업 처리 된 상태면 스킵한다.
		 */
		boolean cancelPopConnect = false;
		// The connecting popup is shared by two reasons, a request and a scene fade. It opens only
		// for whichever reason comes first, and the second reason just raises its own flag.
		if (popPushFromConnecting == true
				|| popPushFromCCFade == true) {
			cancelPopConnect = true;
		} // end if
		
		// This flag is raised even when no new popup opens, so pushConnect waits for
		// pushConnecting.
		popPushFromConnecting = true;
		
		/* 팝업 호출 처리 */
		if(cancelPopConnect == false) {
			popConnect(_t, _selector);
		} // end if
	}
	
	/**
	 * 씬 전환 페이드용 connecting popup
	 */
	public void popConnectingFromCCFade() {
		/**
		 * 이미 fade or connecting 으로 팝업 처리 된 상태면 스킵한다.
		 */
		boolean cancelPopConnect = false;
		if (popPushFromConnecting == true
				|| popPushFromCCFade == true) {
			cancelPopConnect = true;
		} // end if
		
		// This flag is raised even when no new popup opens, so pushConnect waits for
		// pushConnectingFromCCFade.
		popPushFromCCFade = true;
		
		if(cancelPopConnect == false) {
			popConnect(null, null);
		} // end if
	}
	
	/**
	 * Connecting  팝업 처리 
	 * @param _t Target
	 * @param _selector Selector
	 */
	public void popConnect(Object _t, String _selector) {
		ConnectingPopUp newPopUp = ConnectingPopUp.node();
		// The duplicate check refuses a second connecting popup. If the open one is already
		// closing, a new one is stacked anyway, so the indicator does not vanish while a request
		// is still running.
		if(popLayerNoSamePop(newPopUp, _t, _selector) == false) {
			ConnectingPopUp nowConPupUp = (ConnectingPopUp)getPopLayer(ConnectingPopUp.class);
			if(nowConPupUp != null
					&& nowConPupUp.checkClosing()) {
				/* 기존 팝업이 닫히는 중이면 중복 추가 */
				SNGUtil.logW("=== popConnecting duplicate enabel ===!!");
				popLayer(newPopUp, _t, _selector);	/* 중복 추가 */
			} // end if
		} // end if
	}
	
	/**
	 * connection state
	 */
	public void pushConnecting() {
		// The flag is cleared first, so pushConnect can close the popup once the fade flag is also
		// clear.
		popPushFromConnecting = false;
		pushConnect();
	}
	
	/**
	 * connection state
	 */
	public void pushConnectingFromCCFade() {
		// As with pushConnecting, this closes nothing while a request still holds the other flag.
		popPushFromCCFade = false;
		pushConnect();
	}
	
	/**
	 * connecting push 처리(페이드 처리와 접속 flag 모두 해제 되었을때만 수행 한다.) 
	 */
	@SuppressWarnings("rawtypes")
	public void pushConnect() {
		// The popup closes only when both reasons have been cleared. Example: a fade opens it,
		// then a request starts. pushConnectingFromCCFade at fade end leaves it open, and the
		// later pushConnecting closes it.
		if(popPushFromConnecting == false
				&& popPushFromCCFade == false) {
			
			/** 전체 검색 수행 */
			ArrayList<BasePopUp> conPopUpList = getPopLayerList(ConnectingPopUp.class);
			if(conPopUpList.size() <= 0) {
				return;
			} // end if
			
			// Only one non-closing connecting popup is handled per call. Instances already closing
			// are skipped.
			for(Iterator iter = conPopUpList.iterator(); iter.hasNext();) {
				BasePopUp conPupUp = (BasePopUp)iter.next();
				if(((ConnectingPopUp)conPupUp).checkClosing()){	/** Closing 되고 있는 팝업 skip 처리 */
					continue;	
				} // end if
				
				// When the closing animation cannot start, the popup is removed at once through
				// closeSelf.
				if(((ConnectingPopUp)conPupUp).closeWindowSprite() == false) {	/** 강제 삭제 처리 */
					SNGUtil.logD("=== pushConnecting force close !!");
					((ConnectingPopUp)conPupUp).closeSelf();
				} // end if
				
				/* 한번에 하나씩 처리 */
				return;
			} // end for
		} // end if
	}
	
	/**
	 * 리소스 다운로드 팝업 열기 
	 */
	public void popResDownload() {
		popResDownload(false);
	}
	
	/**
	 * 리소스 다운로드 팝업 열기
	 * @param _isPresentResView 
	 */
	public void popResDownload(boolean _isPresentResView) {
		BasePopUp popUp = ResDownloadPopUp.nodeWithParam(_isPresentResView);
		popLayerNoSamePop(popUp);
	} // popResDownload
	
	/**
	 * 리소스 다운로드 팝업 닫기
	 */
	public void pushResDownload() {
		pushLayerFromClass(ResDownloadPopUp.class);
	}
	
	/**
	 * 리소스 분할 다운로드 팝업 열기 
	 */
	public void popResDivideDownload() {
		popResDivideDownload(false);
	}
	
	/**
	 * 리소스 분할 다운로드 팝업 열기 
	 */
	public void popResDivideDownload(boolean _isPresentResView) {
		BasePopUp popUp = ResDivideDownloadPopUp.nodeWithParam(_isPresentResView);
		popLayerNoSamePop(popUp);
	}
	
	/**
	 * 리소스 분할 다운로드 팝업 닫기
	 */
	public void pushResDivideDownload() {
		pushLayerFromClass(ResDivideDownloadPopUp.class);
	}
	
	/**
	 * 마스터 데이터 다운로드 팝업 열기
	 */
	public void popMasterDownload() {
		BasePopUp popUp = new MasterDownloadPopUp();
		popLayerNoSamePop(popUp);
	}
	
	/**
	 * 마스터 데이터 다운로드 팝업 닫기
	 */
	public void pushMasterDownload() {
		pushLayerFromClass(MasterDownloadPopUp.class);
	}
	
	
	/**
	 * Maintenance popup flags
	 * @param _popup 대상 팝업 
	 * @return 결과 
	 */
	public boolean popLayerIsMaintenance(BasePopUp _popup) {
		return isSamePopLayer(_popup, MaintenancePopUp.class);
	}
	
	/**
	 * VerUp popup flags
	 * @param _popup 대상 팝업 
	 * @return 결과 
	 */
	public boolean popLayerIsVerUp(BasePopUp _popup) {
		return isSamePopLayer(_popup, VerUpPopUp.class);
	}
	
	/**
	 * File size popup flags 
	 * @param _popup 대상 팝업 
	 * @return 결과 
	 */
	public boolean popLayerIsFileSizeError(BasePopUp _popup) {
		return isSamePopLayer(_popup, FileSizeErrorPopUp.class);
	}
	
	/**
	 * Data Version Up popup flags
	 * @param _popup 대상 팝업 
	 * @return 결과 
	 */
	public boolean popLayerIsDataVerUp(BasePopUp _popup) {
		return isSamePopLayer(_popup, DataVerUpPopUp.class);
	}
	
	/**
	 * Con Error popup flags
	 * @param _popup 대상 팝업 
	 * @return 결과 
	 */
	public boolean popLayerIsConError(BasePopUp _popup) {
		return isSamePopLayer(_popup, ConErrorPopUp.class);
	}
	
	/**
	 * Connecting popup flags
	 * @param _popup 대상 팝업 
	 * @return 결과 
	 */
	public boolean popLayerIsConnecting(BasePopUp _popup) {
		return isSamePopLayer(_popup, ConnectingPopUp.class);
	}
	
	/**
	 * Res Download popup flags
	 * @param _popup 대상 팝업 
	 * @return 결과 
	 */
	public boolean popLayerIsResDownload(BasePopUp _popup) {
		return isSamePopLayer(_popup, ResDownloadPopUp.class);
	}
	
	/**
	 * Res Divide Download popup flags
	 * @param _popup 대상 팝업 
	 * @return 결과 
	 */
	public boolean popLayerIsResDivideDownload(BasePopUp _popup) {
		return isSamePopLayer(_popup, ResDivideDownloadPopUp.class);
	}
	
	/**
	 * Master Download popup flags
	 * @param _popup 대상 팝업 
	 * @return 결과 
	 */
	public boolean popLayerIsMasterDownload(BasePopUp _popup) {
		return isSamePopLayer(_popup, MasterDownloadPopUp.class);
	}
	
	/**
	 * 현재 오픈한 Maintenance Popup 있는지 여부 체크 
	 * @return 결과 
	 */
	public boolean checkOpenMaintenance() {
		return checkSamePopLayer(MaintenancePopUp.class);
	}
	
	/**
	 * 현재 오픈한 ver up Popup 있는지 여부 체크 
	 * @return 결과 
	 */
	public boolean checkOpenVerUp() {
		return checkSamePopLayer(VerUpPopUp.class);
	}
	
	/**
	 * 현재 오픈한 File size Popup 있는지 여부 체크 
	 * @return 결과 
	 */
	public boolean checkOpenFileSizeError() {
		return checkSamePopLayer(FileSizeErrorPopUp.class);
	}
	
	/**
	 * 현재 오픈한 Data ver Popup 있는지 여부 체크 
	 * @return 결과 
	 */
	public boolean checkOpenDataVerUp() {
		return checkSamePopLayer(DataVerUpPopUp.class);
	}
	
	/**
	 * 현재 오픈한 con error Popup 있는지 여부 체크 
	 * @return 결과 
	 */
	public boolean checkOpenConError() {
		return checkSamePopLayer(ConErrorPopUp.class);
	}
	
	/**
	 * 현재 오픈한 connecting Popup 있는지 여부 체크 
	 * @return 결과 
	 */
	public boolean checkOpenConnecting() {
		return checkSamePopLayer(ConnectingPopUp.class);
	}
	
	/**
	 * 현재 오픈한 Res Download Popup 있는지 여부 체크 
	 * @return 결과 
	 */
	public boolean checkOpenResDownload() {
		return checkSamePopLayer(ResDownloadPopUp.class);
	}
	
	/**
	 * 현재 오픈한 Res Divide Download Popup 있는지 여부 체크 
	 * @return 결과 
	 */
	public boolean checkOpenResDivideDownload() {
		return checkSamePopLayer(ResDivideDownloadPopUp.class);
	}
	
	/**
	 * 현재 오픈한 Master Download Popup 있는지 여부 체크 
	 * @return 결과 
	 */
	public boolean checkOpenMasterDownload() {
		return checkSamePopLayer(MasterDownloadPopUp.class);
	}
	
	//=================================================================================================
	// Header Menu 
	//=================================================================================================
	
	/** header 생성 */
	public CCMenuItem createHeaderBtn(int _headerBtn, CCNode _t, String _sel) {
		CCMenuItem menuItem = null;
		// Ids outside 0..HEADERBTN_MAX-1 return null.
		if(_headerBtn <= -1
				|| GameManager.HEADERBTN_MAX <= _headerBtn) {
			return menuItem;
		} // end if
		
		switch (_headerBtn) {
			case GameManager.HEADERBTN_MAIN: {
				// The normal image name is built with _nbtn so getPushBtnName can turn it into the
				// pressed name, for example "ips_m_02_nbtn.png" into "ips_m_02_pbtn.png".
				menuItem = CCMenuItemImageEx.item("ips_m_02"+_nbtn+".png", "ips_m_02_pbtn.png", null, _t, _sel, true);
				((CCMenuItemImageEx)menuItem).setPosition(30.f, 460.f, true);
				break;
			} // end case GameManager.HEADERBTN_MAIN
			
			case GameManager.HEADERBTN_TITLE: {
				menuItem = CCMenuItemImageEx.item("ips_m_01"+_nbtn+".png", "ips_m_01_pbtn.png", null, _t, _sel, true);
				((CCMenuItemImageEx)menuItem).setPosition(30.f, 460.f, true);
				break;
			} // end case GameManager.HEADERBTN_TITLE
			
			case GameManager.HEADERBTN_BACK: {
				menuItem = GameMenuItemImageBack.itemBack("ips_m_03"+_nbtn+".png", "ips_m_03_pbtn.png", null, _t, _sel, true);
				((CCMenuItemImageEx)menuItem).setPosition(30.f, 460.f, true);
				break;
			} // end case GameManager.HEADERBTN_BACK
		} // end switch-case 
		
		// The tag equals the button id, which is what getHeaderBtn and hiddenAllHeaderBtn look up.
		menuItem.setTag(_headerBtn);
		return menuItem;
	} // end createHeaderBtn
	
	/** header 생성: popup 형태 */
	public CCMenu createHeaderMenuToPopUp(BasePopUp _popup) {
		if(_popup == null) {
			return null;
		} // end if
		
		CCMenu menuHeadMenu = createHeaderMenuToPopUpObj();
		// The menu is stored under the key from getHeaderMenuToPopUpKey. The clock shares z
		// HEADER_S_Z, just under UPHEADER_S_Z.
		_popup.addCCMenu(menuHeadMenu, getHeaderMenuToPopUpKey(), GameManager.HEADER_S_Z);
		
		ClockLabel cl = ClockLabel.nodeWithNowTime(true);
		_popup.addChild(cl, GameManager.HEADER_S_Z);
		
		return menuHeadMenu;
	} // end createHeaderMenuToPopUp
	public static String getHeaderMenuToPopUpKey() {
		return "menuHeadMenu";
	} // end getHeaderMenuToPopUpKey
	
	/** header back 생성: popup 형태 */
	public CCMenu createHeaderBackToPopUp(BasePopUp _popup, CCNode _t, String _sel) {
		if(_popup == null) {
			return null;
		} // end if
		
		CCMenu backHeadMenu = createHeaderBackToPopUpObj(_t, _sel);
		_popup.addCCMenu(backHeadMenu, getHeaderBackToPopUpKey(), GameManager.HEADER_S_Z);
		
		ClockLabel cl = ClockLabel.nodeWithNowTime(true);
		_popup.addChild(cl, GameManager.HEADER_S_Z);
		
		return backHeadMenu;
	} // end createHeaderBackToPopUp
	public static String getHeaderBackToPopUpKey() {
		return "backHeadMenu";
	} // end getHeaderBackToPopUpKey
	
	/** 생성 */
	private CCMenu createHeaderMenuToPopUpObj() {
		// The main button calls onClickHeader on the current scene layer, not on the popup that
		// holds it.
		CCMenu headerMenu = CCMenu.menu(createHeaderBtn(GameManager.HEADERBTN_MAIN, currentLayer, "onClickHeader"));
		return headerMenu;
	} // end createHeaderMenuToPopUpObj
	
	public CCMenu createHeaderBackToPopUpObj(CCNode _t, String _sel) {
		CCMenu headerMenu = CCMenu.menu(createHeaderBtn(GameManager.HEADERBTN_BACK, _t, _sel));
		return headerMenu;
	} // end createHeaderBackToPopUpObj
	
	/** 정보 */
	public CCMenuItemImageEx getHeaderBtn(CCMenu _headerMenu, int _headerBtn) {
		return (_headerMenu == null) ? null : (CCMenuItemImageEx)_headerMenu.getChildByTag(_headerBtn);
	}
	
	/** 전체 숨김 */
	public void  hiddenAllHeaderBtn(CCMenu _headerMenu) {
		
		// Every button sits at (30, 460), so only one may be visible at a time.
		for(int indexCnt =  0; indexCnt < GameManager.HEADERBTN_MAX; indexCnt++) {
			
			CCMenuItemImageEx item = getHeaderBtn(_headerMenu, indexCnt);
			if(item == null) {
				continue;
				} // end if
			item.setVisible(false);
		} // end for
	} // end hiddenAllHeaderBtn
	
	/** enable 처리 */
	public void headerIsTouchEnable(CCMenu _headerMenu, boolean _isTouchEnabel) {
		if(_headerMenu != null) {
			_headerMenu.setIsTouchEnabled(_isTouchEnabel);
		}
	}
	
	/** 보기 */
	public void showHeader(CCMenu _headerMenu, ClockLabel _clockLabel, boolean _isShow) {
		if(_headerMenu != null) {
			_headerMenu.setVisible(_isShow);
		}
		if(_clockLabel != null) {
			_clockLabel.setVisible(_isShow);
		}
	}
	
	public void showHeaderBtn(CCMenu _headerMenu, boolean _isShow, int _headerBtn) {
		
		// Showing forces the menu visible. Hiding leaves the menu as it is and only hides every
		// button.
		if(_headerMenu != null) {
			if(_isShow == true) {
				if(_headerMenu.getVisible() == false) {
					_headerMenu.setVisible(true);
				} // end if
			} // end if
		} // end if
		
		hiddenAllHeaderBtn(_headerMenu);
		
		if(_isShow == false) {		/* 표시하지 않는 상태 */
			return;
			} // end if
		
		// A missing button id leaves all buttons hidden.
		CCMenuItemImageEx item = getHeaderBtn(_headerMenu, _headerBtn);
		if(item == null) {
			return;
			} // end if
		
		item.setVisible(true);
	} // end showHeaderBtn
	
	//=================================================================================================
	// Title bg create 
	//=================================================================================================
	
	/** title bg 생성 */
	public CommonTitleSprite getTopBgTitleSprite(String _titleMsg) {
		CommonTitleSprite retSprite = CommonTitleSprite.nodeWithTitleMsg(_titleMsg, true);
		// Titles sit at (160, 458) from getTopBgTitlePos.
		retSprite.setPosition(getTopBgTitlePos(), true);
		
		return retSprite;
	}
	
	/** 위치 정보 리턴 */
	public CGPoint getTopBgTitlePos() {
		return CGPoint.ccp(160.f, 458.f);
	}
	
	/** bg 생성 */
	public CCSpriteEx createCommonBgSprite() {
		return createCommonBgSprite(true);
	}
	
	/** bg 생성 */
	public CCSpriteEx createCommonBgSprite(boolean isParentScene) {
		CCSpriteEx	bgSprite = CCSpriteEx.sprite("ips_co_bg_01.png", isParentScene);
		bgSprite.setPosition(GameConst.CGPointCenter, true);
		bgSprite.getTexture().setAliasTexParameters();
		return bgSprite;
	}	
	
	/** bg2 생성 */
	public CCSpriteEx createCommonBg2Sprite() {
		CCTexture2D texture = ResourceManager.getUiResourceTexture("ips_co_bg_02.png");
		CCSpriteEx	bgSprite;	
		// A missing texture falls back to the first background.
		if(texture!=null) {
			bgSprite = CCSpriteEx.sprite(texture, true);
		}else {
			bgSprite = createCommonBgSprite(true);
		} // end else
		
		bgSprite.setPosition(GameConst.CGPointCenter, true);
		bgSprite.getTexture().setAliasTexParameters();
		return bgSprite;
	}
	
	/** bg3 생성 */
	public CCSpriteEx createCommonBg3Sprite() {
		CCSpriteEx	bgSprite = null;
		CCTexture2D texture;
		// The sprite is tried by name first, then the UI resource texture, then the first
		// background.
		bgSprite = CCSpriteEx.sprite("ips_co_bg_03.png", true);
		if(bgSprite == null) {
			texture = ResourceManager.getUiResourceTexture("ips_co_bg_03.png");
			if(texture != null) {
				bgSprite = CCSpriteEx.sprite(texture, true);
			}else {
				bgSprite = createCommonBgSprite(true);
			} // end else
		} // end if
		
		bgSprite.setPosition(GameConst.CGPointCenter, true);
		bgSprite.getTexture().setAliasTexParameters();
		return bgSprite;
	}
	
	/** bg4 생성 */
	public CCSpriteEx createCommonBg4Sprite() {
		CCTexture2D texture = ResourceManager.getUiResourceTexture("ips_co_bg_04.png");
		CCSpriteEx	bgSprite;	
		if(texture!=null) {
			bgSprite = CCSpriteEx.sprite(texture, true);
		}else {
			bgSprite = createCommonBgSprite(true);
		} // end else
		
		bgSprite.setPosition(GameConst.CGPointCenter, true);
		bgSprite.getTexture().setAliasTexParameters();
		return bgSprite;
	}
	
	/** bg5 생성 */
	public CCSpriteEx createCommonBg5Sprite() {
		CCTexture2D texture = ResourceManager.getUiResourceTexture("ips_co_bg_05.png");
		CCSpriteEx	bgSprite;	
		if(texture!=null) {
			bgSprite = CCSpriteEx.sprite(texture, true);
		}else {
			bgSprite = createCommonBgSprite(true);
		} // end else
		
		bgSprite.setPosition(GameConst.CGPointCenter, true);
		bgSprite.getTexture().setAliasTexParameters();
		return bgSprite;
	}
	
	public CommonBgSprite createBtmBlackBgSprite() {
		return createBtmBlackBgSprite(true);
	}
	
	public CommonBgSprite createBtmBlackBgSprite(boolean isParentScene) {
		
		CommonBgSprite cbgSprite = CommonBgSprite.nodeWithBlack(isParentScene);
		// The bar is 320 x 38 with its centre at (160, 19), so its bottom edge rests on y 0.
		cbgSprite.changeScale(320.f, 38.f);
		cbgSprite.setNoOpacity();
		cbgSprite.setPosition(160.f, 19.f, true);
		return cbgSprite;
	} // end createBtmBlackBgSprite
	
	public CommonBgSprite createBtmAreaSprite(float _width, float _height) {
		return createBtmAreaSprite(_width, _height, true);
	}
	
	
	public CommonBgSprite createBtmAreaSprite(float _width, float _height, boolean isParentScene) {
		
		CommonBgSprite cbgSprite = CommonBgSprite.nodeWithBlack(isParentScene);
		cbgSprite.changeScale(_width, _height);
		cbgSprite.setSystemOpacity();
		// Centring at half the size puts the lower-left corner at the origin. Example: 320 x 50
		// sits at (160, 25).
		cbgSprite.setPosition(_width / 2, _height / 2, true);
		return cbgSprite;
	} // end createBtmAreaSprite
	
	//=================================================================================================
	// receiver
	//=================================================================================================
	/**
	 * 결과 정보 팝업에 리시버 전송
	 * @param _isSuccess
	 * @param _msgid
	 * @param _responseCode
	 */
	public void popUpReceiver(boolean _isSuccess, int _msgid, int _responseCode, JSONObject _recvData, Exception _cause) {
		ArrayList<BasePopUp> localPopupLayerList = new ArrayList<BasePopUp>();
		// The list is copied first so a receiver can open or close popups during the loop without
		// a ConcurrentModificationException. Popups opened during the loop do not get this
		// message.
		localPopupLayerList.addAll(popupLayerList);
		
		for(BasePopUp popup : localPopupLayerList){
			popup.receiver(_isSuccess, _msgid, _responseCode, _recvData, _cause);
		}
	}
	//=================================================================================================
	// player Data check
	//=================================================================================================
	
	/** 로그인 체크 스케쥴 */
	public void loginCheckUpdate(float dt) {
		SNGUtil.logD("loginCheckUpdate");
		// The login request is sent only after gamePlayStart, and it stops again once the title is
		// entered.
		if(isGamePlayStart == true) {
			UserData.getInstance().loginReq();
		}
	}

	/** AP BP 회복 체크 스케쥴 */
	public void playerDataHealCheckUpdate(float dt) {
		SNGUtil.logD("playerDataHealCheckUpdate");
		// The heal and login ticks do nothing until gamePlayStart. The default case of
		// sceneChangefadeInEnd clears the flag again when the title is entered.
		if(isGamePlayStart == false) {
			return;
		} // end if
		
		UserData userData = UserData.getInstance();
		// The tick is skipped while a player data response is pending, so the local values are not
		// raised over data that is about to be replaced.
		if(userData.isPlayerDataReqWait()){	/** 수신 대기 상태 */
			return;
		} // end if
		
		// Points at or above the maximum do not recover. The recovery date is not moved here, and
		// updatePointAndRecDate resets it when points later drop.
		if(userData.getActionp() < userData.getMaxActionp()) {
			// Whole intervals passed since the local recovery date become recovery steps. The gain
			// is clamped to the maximum. The date then moves by only the seconds used, so a
			// partial interval carries over. Example: interval 180 s and 400 s passed give 2
			// steps; the date moves by 360 s and 40 s remain.
			int actionCnt = getHealCnt(userData.getLocalRecActionpDt(), userData.getRecActionpSec());
			if(actionCnt > 0) {
				userData.setActionp(SNGUtil.intLimit(userData.getActionp() + ( userData.getRecActionp() * actionCnt), 0, userData.getMaxActionp()));
				userData.setLocalRecActionpDt(SNGUtil.getPastTimeDate(userData.getLocalRecActionpDt(), (userData.getRecActionpSec() * actionCnt)));
			} // end if
		} // end if
		
		if(userData.getBattlep() < userData.getMaxBattlep()) {
			int battlepCnt = getHealCnt(userData.getLocalRecBattlepDt(), userData.getRecBattlepSec());
			if(battlepCnt > 0) {
				userData.setBattlep(SNGUtil.intLimit(userData.getBattlep() + ( userData.getRecBattlep() * battlepCnt), 0, userData.getMaxBattlep()));
				userData.setLocalRecBattlepDt(SNGUtil.getPastTimeDate(userData.getLocalRecBattlepDt(), (userData.getRecBattlepSec() * battlepCnt)));
			} // end if
		} // end if
	}
	
	/**
	 * 유저 데이터 로딩 완료 대기 후 처리 
	 * @param _modeInitTime 대기 시작 시간
	 * @param _target 완료 이후 Target
	 * @param _selector 완료 이후 Selector
	 */
	public void updateUserDataWait(long _modeInitTime, Object _target, String _selector) {
		
		/* 정보 갱신 처리 완료됨 */
		if(UserData.getInstance().checkLoadingUserDatas() == false){
			// Once loading ends, the continuation runs only if no connection error popup is open.
			// Otherwise it is dropped.
			if(checkOpenConError() == false) {	/* 통신 에러 팝업 오픈 여부 파악 */
				SNGUtil.performSelector(_target, _selector);
			} // end if
			return;
		} // end if
		
		if(checkOpenConError() == false) {	/* 통신 에러 팝업 오픈 여부 파악 */
			if(System.currentTimeMillis() > _modeInitTime + (long)(GameConst.USERDATA_WAIT_TIME * 1000.0f)) {
				popConError((Exception)null);
			} // end if
		} // end if
	} // end updateUserDataWait
	
	//=================================================================================================
	// Versionup
	//=================================================================================================
	
	/**
	 * 버전업 확인(타이틀씬 초기 확인)
	 * @param _isSuccessPopUp 성공시에 팝업 유무에 따른 처리 
	 * @param _t Target
	 * @param _okSel 성공시 selector
	 * @param _errorSel 에러시 selector
	 */
	public void gameStartFromTitle(boolean _isSuccessPopUp, Object _t, String _okSel, String _errorSel) {
		
		// A changed data language makes the cached character data invalid, so it is cleared before
		// the version check starts.
		if(MasterData.getInstance().checkAndResetDataLangType() == true){
			SNGUtil.logD(" gameStartFromTitle ========> changeLangType resetUserData");
			UserData.getInstance().resetGameCharaData();
		}
		// 버전 업 핸들러 시작
		VersionupHandle.getInstance().startVersionup(_isSuccessPopUp, _t, _okSel, _errorSel);
	}
	
	//=================================================================================================
	// Device 제어
	//=================================================================================================

	/**
	 * 화면 켜짐 유지 제어
	 * @param _isSleep true 이면 화면 켜짐 유지
	 */
	public void gameSleepCtrl(boolean _isSleep) {
		// True keeps the screen on; false lets it sleep again.
		if(_isSleep) {
			CCDirector.sharedDirector().getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			CCDirector.sharedDirector().getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} // end else 
	} // end gameSleepCtrl
	
	/** 
	 * 게임 플레이 시작 처리 
	 */
	public void gamePlayStart() {
		isGamePlayStart = true;
	}
	
	
	
	/** 현재 씬을 관리하고 있는 tutorial touch layer 리턴 함수 */
	public CCLayer getTutorialTouchLayer() {
		// The tutorial touch layer uses a fixed tag. This tag is also its z, set in
		// setTutorialTouchLayer.
		return (currentSceneObj == null) ? null : (CCLayer)currentSceneObj.getChildByTag(BaseScene.TUTORIAL_LAYER_TAG);
	} // end getTutorialTouchLayer
	
	// 현재 씬을 관리하고 있는 tutorial touch layer 삭제 함수 
	public void removeTutorialTouchLayer() {
		if(currentSceneObj != null) {
			currentSceneObj.removeChildByTag(BaseScene.TUTORIAL_LAYER_TAG, true);
		} // end if
	} // end removeTutorialTouchLayer
	
	// 현재 씬을 관리하고 있는 tutorial touch layer 교체
	public void setTutorialTouchLayer(int _tTouchType) {
		
		do {
			/** 튜토리얼 진행 여부 체크 */
			if(TutorialInfo.checkInThisTutorial() == false) {
				break;
			} // end if
			
			/** 기존 Layer 삭제 */
			TutorialTouchLayer tutorialTouchLayer = (TutorialTouchLayer) getTutorialTouchLayer();
			// Any previous layer is always removed. Type 0 therefore just clears the layer without
			// adding a new one.
			if(tutorialTouchLayer != null) {
				
				currentSceneObj.removeChild(tutorialTouchLayer, true);
			} // end if
			
			/** 새로운 Layer 추가 */
			if(_tTouchType != TutorialInfo.T_TOUCH_TYPE_INVALID){	/* 터치 타입 없음이 아닐 때 */
				
				// The new layer is built against the current top popup. It should be set up after
				// the popup it has to track has opened.
				tutorialTouchLayer = TutorialTouchLayer.nodeWithTurorialTouchType(_tTouchType, getTopPopLayer());
				currentSceneObj.addChild(tutorialTouchLayer, BaseScene.TUTORIAL_LAYER_Z, BaseScene.TUTORIAL_LAYER_TAG);
				
				/** popup maintenance check */
				BasePopUp popup = getTopPopLayer();
				if(popup != null
						&& (popLayerIsMaintenance(popup)
								|| popLayerIsVerUp(popup)
								|| popLayerIsFileSizeError(popup)
								|| popLayerIsDataVerUp(popup)
								|| popLayerIsConError(popup))) {
					// The popups are all closed before going to the title. sceneChange refuses
					// while a special popup is on top, so the order cannot be swapped.
					allPushLayer();
					goToTitleScene();
				} // end if
			} // end if
		} while(false);
	} // end setTutorialTouchLayer
	
	/** 팝업을 열때 튜토리얼 Touch Layer 처리 */
	public void tutorialTouchLayerPopLayerProcess(BasePopUp _popup) {
		do {
			/** 튜토리얼 진행 여부 체크 */
			if(TutorialInfo.checkInThisTutorial() == false) {
				break;
			} // end if
			
			/** 팝업 팝 처리 Touch Layer에 전달 */
			TutorialTouchLayer tutorialTouchLayer = (TutorialTouchLayer) getTutorialTouchLayer();
			// Outside the tutorial, or without a touch layer, nothing is notified.
			if(tutorialTouchLayer != null) {
				tutorialTouchLayer.popLayerVisibleCheck(_popup);
			} // end if
		} while(false);
	} // end tutorialTouchLayerPopLayerProcess
	
	/**  팝업을 닫을때 튜토리얼 Touch Layer 처리 */
	public void tutorialTouchLayerPushLayerProcess(BasePopUp _popup, BasePopUp _pushPopup) {
		do {
			/** 튜토리얼 진행 여부 체크 */
			if(TutorialInfo.checkInThisTutorial() == false) {
				break;
			} // end if
			
			/** 팝업 푸시 처리 Touch Layer에 전달 */
			TutorialTouchLayer tutorialTouchLayer = (TutorialTouchLayer) getTutorialTouchLayer();
			if(tutorialTouchLayer != null) {
				tutorialTouchLayer.pushLayerVisibleCheck(_popup, _pushPopup);
			} // end if
		} while(false);
	} // end tutorialTouchLayerPushLayerProcess
	
	//=================================================================================================
	// Others(Util etc..)
	//=================================================================================================
	
	public void goToBrowser(String _url) {
		// The URL opens in an external app through ACTION_VIEW.
		Uri uri = Uri.parse(_url);
		Intent i = new Intent( Intent.ACTION_VIEW, uri );
		CCDirector.sharedDirector().getActivity().startActivity(i);
	}
	
	/** 회복 카운트 */
	public int getHealCnt(Date _dt, float _intervalTime) {
		int cnt = 0;
		Date nowDate = new Date();
		
		// Both dates are in milliseconds. A recovery date in the future, or an interval of 0 or
		// less, gives 0 steps.
		long diffTime = nowDate.getTime() - _dt.getTime();	///< milliseconds
		if(diffTime > 0 &&
				_intervalTime > 0.f) {
			// Seconds per step are turned into milliseconds, and the result is truncated. Example:
			// 400000 ms at 180 s gives 2.22, so 2.
			cnt = (int)(diffTime / _intervalTime / 1000.0f);
		} // end if
		
		SNGUtil.logD("[getHealCnt] diffTime = " + diffTime + ", cnt = " + cnt + "----------------------");
		return cnt;
	} // end getHealCnt
	
	/** 회복시간 계산 */
	public static Date getAllRecoveryDate(Date _lastRecDt, int _nowp, int _maxp, int _recp, float _intervalTime) {
		Date date = null;
		
		// Already full means recovery is complete now.
		if(_nowp >= _maxp) {
			date = new Date();
		} else {
			int diffp = _maxp - _nowp;
			// Steps are rounded up, and _recp must be positive (0 throws ArithmeticException).
			// Example: max 100, now 93, 3 per step gives 7 missing, so 3 steps; at 180 s that is
			// 540 s after the last recovery date.
			int healCnt = diffp / _recp;
			if(diffp % _recp != 0) {
				healCnt += 1;
			} // end if
			_intervalTime = _intervalTime * healCnt;
			date = SNGUtil.getPastTimeDate(_lastRecDt, _intervalTime);
		} // end else
		
		return date;
	} // end getAllRecoveryDate
	
	/** 포인트 갱신 및 회복 기준 시간 갱신 */
	public static Date updatePointAndRecDate(Date _lastRecDt, int _nowp, int _minp, int _maxp, int _newp, int[] _outp) {
		// The new value is clamped to [0, _maxp]. The caller receives it through _outp[0], so
		// _outp needs at least one element.
		int retp = SNGUtil.intLimit(_newp, 0, _maxp);
		Date retDate = _lastRecDt;
		
		// The recovery base is reset only when points fall from full or above. While full no
		// recovery runs, so the old date would grant steps at once. Example: max 50, now 50, new
		// 45 gives the date now. Now 40 and new 35 keeps the old date.
		if(_nowp >= _maxp
				&& retp < _nowp) {	/* 기준 시간 갱신 처리 */
			retDate = new Date();
		} // end if
		
		_outp[0] = retp;
		
		return retDate;
	} // updatePointAndRecDate
	
	/** 버튼 푸쉬 네임용 스트링 제작 */
	public static String getPushBtnName(String _normalBtnName) {
		// Every "_nbtn" in the name is replaced. Names without it come back unchanged.
		return _normalBtnName.replace(_nbtn, _pbtn);
	} // getPushBtnName
	
	/** 게임 내 표준 Str 제작: G */
	public static String gameMoneyUnitStr(int _money) {
		return SNGUtil.numToCommaString(_money) + "G";
	} // gameMoneyUnitStr
	
	/** 게임 내 표준 Str 제작: Lv */
	public static String gameLevelStr(int _level) {
		return "Lv" + _level;
	} // gameLevelStr
	
	/** 게임 내 표준 Str 제작: Lv/max */
	public static String gameLevelAndMaxStr(int _level, int _maxLevel) {
		return "Lv" + _level + "/" + _maxLevel;
	} // gameLevelAndMaxStr
	
	/** 게임 내 표준 Str 제작: 몬스터 장수 */
	public static String gameMonNumStr(int _monsterNum) {
		return _monsterNum + "장";
	} // gameMonNumStr
	
	/** 게임 내 표준 Str 제작: 최대 몬스터 장수 */
	public static String gameMonNumStrWithMax(int _monsterNum, int _maxNum) {
		return _monsterNum + "/" + _maxNum + "장";
	} // gameMonNumStrWithMax
	
	/** 게임 내 표준 Str 제작: 사용 AP */
	public static String gameUseActionpStr(int _useActionp) {
		return "소비AP:" + _useActionp + "pt";
	} // gameUseActionpStr
	
	/** 게임 내 표준 Str 제작: 사용 AP 짧은 표시 */
	public static String gameUseActionpShortStr(int _useActionp) {
		return _useActionp + "pt";
	} // gameUseActionpShortStr
	
	/** 게임 내 표준 Str 제작: 사용 BP */
	public static String gameUseBattlepStr(int _useBattlep) {
		return "소비BP:" + _useBattlep + "pt";
	} // gameUseBattlepStr
	
	/** 게임 내 표준 Str 제작: 대회 사용 BP */
	public static String gameBraveGameUseBattlepStr(int _useBattlep) {
		return "대회소비BP:" + _useBattlep + "pt";
	} // gameBraveGameUseBattlepStr
	
	/** 게임 내 표준 Str 제작: 사용 BP 짧은 표시 */
	public static String gameUseBattlepShortStr(int _useBattlep) {
		return _useBattlep + "pt";
	} // gameUseBattlepShortStr
	
	/** 게임 내 표준 Str 제작: 획득 경험치 */
	public static String gameGetExpStr(int _getExp) {
		return "획득경험치:" + SNGUtil.numToCommaString(_getExp);
	} // gameGetExpStr
	
	/** 게임 내 표준 Str 제작: 스킬 레벨 */
	public static String gameSkillLevelStr(int _level) {
		return "Lv" + _level;
	} // gameSkillLevelStr
	
	/** 게임 내 표준 Str 제작: 레어도 별 */
	public static String gameRarityStr(int _rarity) {
		return "\u2606" + _rarity;
	}
	
	/** 게임 내 표준 Str 제작: 퍼센트 표시용 */
	public static String gamePercentStr(int _val, int _totalVal) {
		
		float per = SNGUtil.calcPercent(_val, 0, _totalVal);
		String perStr;
		
		// Values below 100 keep one decimal in a field 5 wide, for example " 42.5%". 100 or more
		// has none, for example "100%".
		if(per < 100.0f) { /** 100%미만은 소숫점 붙임 */
			perStr = String.format("%5.1f%%", per); 
		} else {	/** 100%이상은 소숫점 없음 */
			perStr = String.format("%3.0f%%", per); 
		} // end else
		
		return perStr;
	} // end gamePercentStr
	
	/** 게임 내 표준 Str 제작: 퍼센트 표시용 */
	public static String gamePercentStrLong(long _val, long _totalVal) {
		
		float per = SNGUtil.calcPercentLong(_val, 0, _totalVal);
		String perStr;
		
		if(per < 100.0f) { /** 100%미만은 소숫점 붙임 */
			perStr = String.format("%5.1f%%", per); 
		} else {	/** 100%이상은 소숫점 없음 */
			perStr = String.format("%3.0f%%", per); 
		} // end else
		
		return perStr;
	} // end gamePercentStrLong
	
	/** 게임 내 표준 색상: 더하기값에 의해서 색상 변경 */
	public static ccColor3B gameAddValueColor(int _addValue) {
		return gameAddValueColor(_addValue, ColorConst.FONT_COLOR_WHITE);
	}
	
	/** 게임 내 표준 색상: 더하기값에 의해서 색상 변경 */
	public static ccColor3B gameAddValueColor(int _addValue, ccColor3B _baseColor) {
		ccColor3B retColor = _baseColor;
		// Positive values use yellow, negative use red, and zero keeps the base colour.
		if(_addValue > 0) {
			retColor = ColorConst.FONT_COLOR_YELLOW;
		} else if(_addValue < 0){
			retColor = ColorConst.FONT_COLOR_RED;
		} // end else
		
		return retColor;
	} // end gameAddValueColor
	
	public static ccColor3B gameAddValueColor2(int _addValue, ccColor3B _baseColor) {
		ccColor3B retColor = _baseColor;
		if(_addValue > 0) {
			retColor = ColorConst.FONT_COLOR_BLUE;
		} else if(_addValue < 0){
			retColor = ColorConst.FONT_COLOR_RED;
		} // end else
		
		return retColor;
	} // end gameAddValueColor2
	
	/** 바 scale 계산 */
	public static float getBarScale(float _percent, float _varImageLen, float _viewMaxLen) {
		// The percent is clamped to 0..1. An image length of 0 or less gives 0. Example: 50 %,
		// image 100, view 200 gives 2 x 0.5 = 1.0.
		float per = _percent / 100.0f;
		if(per < 0) {
			per = 0;
		} // end if
		if(per > 1.0f) {
			per = 1.0f;
		} // end if
		
		if(_varImageLen <= 0) {
			return 0;
		} // end if
		if(per == 0) {
			return 0;
		} // end if
		
		float barRate = _viewMaxLen / _varImageLen;
		return barRate * per;
	}
	
	//=================================================================================================
	// getter & setter
	//=================================================================================================
	/**
	 * @return currentScene
	 */
	public int getCurrentScene() {
		return currentScene;
	} // end getCurrentScene
	/**
	 * @return currentSceneObj
	 */
	public CCScene getCurrentSceneObj() {
		return currentSceneObj;
	} // end getCurrentSceneObj
	/**
	 * @return currentLayer
	 */
	public BaseScene getCurrentLayer() {
		return currentLayer;
	} // end getCurrentLayer
	/**
	 * @return oldScene
	 */
	public int getOldScene() {
		return oldScene;
	} // end getOldScene
	/**
	 * @return isSceneChanging
	 */
	public boolean isSceneChanging() {
		return isSceneChanging;
	} // end isSceneChanging
	
	/**
	 * 게임 플레이 시작여부 
	 * @return 시작 여부
	 */
	public boolean isGamePlayStart() {
		return isGamePlayStart;
	}
	
	/**
	 * @return popupLayerList
	 */
	public ArrayList<BasePopUp> getPopupLayerList() {
		// This is the live stack, not a copy. Changes made through it skip the touch and notice
		// handling of pushLayer.
		return popupLayerList;
	} // end getPopupLayerList
	
	/**
	 * 시계 레이블 정보 
	 * @return clockLabel
	 */
	public ClockLabel getClockLabel() {
		return clockLabel;
	} // end getClockLabel
	
	/**
	 * 헤더 메뉴 정보  
	 * @return headerMenu
	 */
	public CCMenu getHeaderMenu() {
		return headerMenu;
	} // end getHeaderMenu
	
	/** 백버튼 타겟 */
	public Object getBackTarget() {
		return backTarget;
	}
	
	/** 백버튼 셀렉터 */
	public String getBackSel() {
		return backSel;
	}
	
	/**
	 * @return entryWorldId
	 */
	public int getEntryWorldId() {
		return entryWorldId;
	}
	
	/** 입장 던전 id */
	public int getEntryDungeonId() {
		return entryDungeonId;
	} // end getEntryDungeonId
	
	/** 입장 층 */
	public int getEntryFloor() {
		return entryFloor;
	} // end getEntryFloor
	
	/** 입장 배틀 데이터 */
	public BattleData getEntryBattleData() {
		return entryBattleData;
	} // end getEntryBattleData
	
	/** 입장 배틀 리소스 */
	public BattleResource getEntryBattleResource() {
		return entryBattleResource;
	}
	
	/** 입장 DG 결과 */
	public DGClearData getEntryDGClearData() {
		return entryDGClearData;
	} // end getEntryDGClearData
	
	/** 입장 아레나 랭킹 */
	public int getEntryArenaRank() {
		return entryArenaRank;
	} // end getEntryArenaRank
	
	/** 입장 배틀 결과 (아레나 배틀 변화 정보)*/
	public ArenaBattleResult getEntryArenaBResult() {
		return entryArenaBResult;
	}
	
	/** 입장 TargetGemId */
	public int getEntryTargetGemId() {
		return entryTargetGemId;
	} // end getEntryTargetGemId
	
	/** 입장 가차 Target ID */
	public int getEntryGachaId() {
		return entryGachaId;
	}
	
	/** 입장 Arena id */
	public int getEntryArenaId() {
		return entryArenaId;
	} // end getEntryArenaId
	
	/** 입장 젬 시리즈 id */
	public int getEntryGemSeriesId() {
		return entryGemSeriesId;
	} // end getEntryGemSeriesId
	
	/** 젬 씬 진입시에 배틀 처리 여부  */
	public boolean isEntryGemBattle() {
		return isEntryGemBattle;
	} // end isEntryGemBattle
	
	/** 입장 필살기 id */
	public int getEntryBookSeriesId() {
		return entryBookSeriesId;
	} // end getEntryBookSeriesId
	
	/** 입장 Target gem COMP 상태 */
	public byte getEntryTargetGemCompState() {
		return entryTargetGemCompState;
	} // end getEntryTargetGemCompState
	
	/** 입장 재설정 타입 */
	public byte getEntryWorldEntryType() {
		return entryWorldEntryType;
	} // end getEntryWorldEntryType
	
	/** 입장 월드 이벤트 여부 */
	public boolean isEntryIsEventWorld() {
		return entryIsEventWorld;
	} // end isEntryIsEventWorld
	
	/** 입장 월드 entry ID */
	public int getEntryWorldEntryId() {
		return entryWorldEntryId;
	} // end getEntryWorldEntryId
	
	/** 이동 대상 던전 층 */
	public short getEntryNewFloor() {
		return entryNewFloor;
	} // end getEntryNewFloor
	
	/** 이동 대상 던전 ID */
	public int getEntryNewDungeonId() {
		return entryNewDungeonId;
	} // end getEntryNewDungeonId
	
	/** 이동 대상 강자 ID */
	public int getEntryNewArenaId() {
		return entryNewArenaId;
	} // end getEntryNewArenaId
	
	/** 진화 진입 아이디 */
	public int getEntryEvoId() {
		return entryEvoId;
	} // end getEntryEvoId
	
	public void setEntryEvoId(int _evoId) {
		entryEvoId = _evoId;
	} // end setEntryEvoId
	
	/** EX이벤트 진입 아이디 */
	public int getEntryExEventId() {
		return entryExEventId;
	} // end getEntryExEventId
	
	public void setEntryExEventId(int _exEventId) {
		entryExEventId = _exEventId;
	} // end setEntryExEventId
	
	/** 다음 스테이지 번호 */
	public int getEntryNextStageNo() {
		return entryNextStageNo;
	} // end getEntryNextStageNo
	
	public void setEntryNextStageNo(int _nextStageNo) {
		entryNextStageNo = _nextStageNo;
	} // end setEntryNextStageNo
	
	/** 패널 위치 */
	public int getEntryPanelPosition() {
		return entryPanelPosition;
	} // end getEntryPanelPosition
	
	public void setEntryPanelPosition(int _pos) {
		entryPanelPosition = _pos;
	} // end setEntryPanelPosition
	
	public int getGemSceneMoveType() {
		return gemSceneMoveType;
	}
	
	public void setGemSceneMoveType(int moveType) {
		this.gemSceneMoveType = moveType;
	}
	
	public int getGemSceneMoveDungeonId() {
		return gemSceneMoveDungeonId;
	}
	
	public void setGemSceneMoveDungeonId(int dungeonid) {
		this.gemSceneMoveDungeonId = dungeonid;
	}
}
