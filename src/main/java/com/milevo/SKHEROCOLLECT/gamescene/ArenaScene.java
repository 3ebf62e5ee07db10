/*
 * Runs the arena screen as a state machine over nine modes. On entry it waits for user data if
 * that is still loading, requests this arena's opponent data if it has not been received, loads
 * arena resources when needed, and then shows one of three screens: the first-visit entrance, the
 * lobby, or the battle result sequence when the scene is entered from the battle scene.
 * changeSceneMode runs the old mode's end handler and then the new mode's init handler. Server
 * replies arrive through receiver, which advances the mode or shows popups. The battle start and
 * result animations chain through named callbacks, timed selectors and cocos2d actions, and each
 * step re-checks the mode before it acts.
 */
package com.milevo.SKHEROCOLLECT.gamescene;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.ccex.CCMenuItemImageEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.ConvertPosition;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.arena.ArenaBattleResult;
import com.milevo.SKHEROCOLLECT.game.arena.ArenaClearRewardRes;
import com.milevo.SKHEROCOLLECT.game.arena.ArenaEffectPopUp;
import com.milevo.SKHEROCOLLECT.game.arena.ArenaOpponentSlidePageSprite;
import com.milevo.SKHEROCOLLECT.game.arena.ArenaOpponentSprite;
import com.milevo.SKHEROCOLLECT.game.arena.ArenaOpponentStatusSprite;
import com.milevo.SKHEROCOLLECT.game.arena.ArenaParamSprite;
import com.milevo.SKHEROCOLLECT.game.arena.ArenaVs;
import com.milevo.SKHEROCOLLECT.game.arena.ArenaVsData;
import com.milevo.SKHEROCOLLECT.game.battle.BattleData;
import com.milevo.SKHEROCOLLECT.game.common.CommonBgSprite;
import com.milevo.SKHEROCOLLECT.game.common.CommonTitleSprite;
import com.milevo.SKHEROCOLLECT.game.common.GameTopTouchLayer;
import com.milevo.SKHEROCOLLECT.game.deck.BattleDeckSelectPopUp;
import com.milevo.SKHEROCOLLECT.game.dungeon.DGTreasurePopUp;
import com.milevo.SKHEROCOLLECT.game.npc.NpcPieceSprite;
import com.milevo.SKHEROCOLLECT.game.playerChara.PlayerPieceSprite;
import com.milevo.SKHEROCOLLECT.http.HttpReceiver;
import com.milevo.SKHEROCOLLECT.http.req.RequestArenaBattle;
import com.milevo.SKHEROCOLLECT.http.req.RequestArenaClearReward;
import com.milevo.SKHEROCOLLECT.info.ArenaInfo;
import com.milevo.SKHEROCOLLECT.info.BattleInfo;
import com.milevo.SKHEROCOLLECT.info.DungeonInfo;
import com.milevo.SKHEROCOLLECT.popup.BasePopUp;
import com.milevo.SKHEROCOLLECT.res.ResourceManager;

import java.util.ArrayList;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.json.JSONObject;
import com.milevo.SKHEROCOLLECT.http.Protocol;

public class ArenaScene extends BaseScene {

	/**
	 * Scene mode values used by changeSceneMode, updateProcess, the touch handlers and
	 * pushPopupNotice. Modes 0 to 3 are loading phases: in these, closing a connection-error popup
	 * returns to the previous scene. Modes 4 to 8 are interactive phases, where the scene stays
	 * put.
	 */
	public static final int ARENA_MODE_USERDATA_WAIT = 0;
	public static final int ARENA_MODE_ENTRY_ERROR = 1;
	public static final int ARENA_MODE_VSDATA_WAIT = 2;
	public static final int ARENA_MODE_RES_LOAD = 3;
	public static final int ARENA_MODE_ENTRANCE = 4;
	public static final int ARENA_MODE_GATE = 5;
	public static final int ARENA_MODE_LOBBY = 6;
	public static final int ARENA_MODE_BATTLE_PREP = 7;
	public static final int ARENA_MODE_BATTLE_RESULT = 8;


	/**
	 * Draw order for children of this layer; higher values draw above lower ones, so buttons sit
	 * over the pieces, the pieces over the reward box, and all of these over the opponent list and
	 * background.
	 */
	private static final int ARENA_S_Z_BG = 0;
	private static final int ARENA_S_Z_PARAM = 1;

	private static final int ARENA_S_Z_BG_TITLE = 3;
	private static final int ARENA_S_Z_OPP_LIST = 4;
	private static final int ARENA_S_Z_OPP_STATUS = 5;
	private static final int ARENA_S_Z_REWARD_BOX = 6;
	private static final int ARENA_S_Z_OPP_PIECE = 7;
	private static final int ARENA_S_Z_PLAYER_PIECE = 8;

	private static final int ARENA_S_Z_BTN = 9;


	/**
	 * Base vertical coordinate that most lobby and battle layout positions are offset from; for
	 * example the exit button sits at 159 + 226 = 385 and the entry button at 159 - 133 = 26.
	 */
	private static final float CELL_POS_Y = 159f;

	/**
	 * Horizontal position of the opponent piece, 244 - 23 = 221; the reward box is laid out from
	 * this same x, and after a win the player runs to it.
	 */
	private static final float NPC_POS_X = 244f - 23f;
	private static final float PLAYER_POS_X = 99f;

	/**
	 * Ground line shared by both pieces; each piece is placed at this y plus half its height, so
	 * its bottom rests on the line.
	 */
	private static final float PIECE_POS_Y = 154f;


	/**
	 * Tags set on the menu items so that onClickEntrance and onClickArena can tell which button
	 * fired.
	 */
	private static final int ARENA_BTN_ENTRANCE = 0;
	private static final int ARENA_BTN_EXIT = 1;
	private static final int ARENA_BTN_LEFT = 2;
	private static final int ARENA_BTN_RIGHT = 3;

	/**
	 * 슬라이드 이동 예약이 보상페이지인가
	 */
	private boolean isMoveToReward;

	/**
	 * 슬라이드 이동 예약 랭크
	 */
	private int moveToArenaRank;

	/**
	 * 투기장 ID
	 */
	private int nowArenaId;

	/**
	 * 이벤투기장인가
	 */
	private boolean isEventArena;

	/**
	 * 선택된 투기장 랭크
	 */
	private int selArenaRank;

	/**
	 * 보상페이지가 선택되어 있는가
	 */
	private boolean isSelReward;


	/**
	 * 투기장 세부모드 처리 도달여부
	 */
	private boolean isArenaModeInit;


	/**
	 * 이동 바로하지않게 막는 변경플래그
	 */
	private boolean isModeChanging;

	/**
	 * 타이틀
	 */
	private CommonTitleSprite titleSprite;

	/**
	 * 파라미터 스프라이트
	 */
	private ArenaParamSprite arenaParamSprite;

	/**
	 * 페이드 처리용 검은 커튼 스프라이트
	 */
	private CommonBgSprite blackCurtainSprite;

	/**
	 * Menu holding only the entry button; it is created lazily in initArenaEntranceSprite and its
	 * null check stops it from being built twice.
	 */
	private CCMenu entranceMenu;

	private CCMenuItemImageEx entryBtn;
    /**
     * Holds the exit, left and right buttons; it is shown in both entrance and lobby modes, with
     * the two arrows hidden during entrance.
     */
    private CCMenu lobbyMenu;
	private CCMenuItemImageEx exitBtn;
	private CCMenuItemImageEx leftBtn;
	private CCMenuItemImageEx rightBtn;

	/**
	 * 게이트로 막 들어온 상태인가
	 */
	private boolean isGateIn;


	/**
	 * 이동 페이지 슬라이드보내기 페이지
	 */
	private int slidePage;

	/**
	 * 로비 배경 스프라이트
	 */
	private CCSpriteEx lobbyBgSprite;

	/**
	 * One opponent sprite per entry in the arena's vs data, built once in initArenaLobbySprite;
	 * the slide page shows the filtered view from getViewAOSpriteList, not this list directly.
	 */
	private ArrayList<ArenaOpponentSprite> aoSpriteList;

	/**
	 * Extra slide entry for the clear-reward page, built with rank 0 and the reward flag set;
	 * getViewAOSpriteList inserts it after the champion rank while the reward is not received.
	 */
	private ArenaOpponentSprite rewardAOSprite;

	/**
	 * 슬라이드 페이지 스프라이트
	 */
	private ArenaOpponentSlidePageSprite aoSlidePageSprite;

	/**
	 * Status panel for the entry selected on the slide page; its touchEnded result tells the lobby
	 * when the battle button was pressed.
	 */
	private ArenaOpponentStatusSprite aosSprite;

	/**
	 * 그동안 터치한 클리어 보상 인덱스
	 */
	int touchClearRewardIdx;


	/**
	 * 받은 클리어보상내용
	 */
	private ArenaClearRewardRes arenaClearRewardRes;


	/**
	 * NPC가 대화중인가
	 */
	private boolean isNpcTlaking;

	private CCSpriteEx battleBgSprite;

	private CCSpriteEx rewardBoxSprite;

	private NpcPieceSprite npcPieceSprite;

	private PlayerPieceSprite playerPieceSprite;

	/**
	 * Resting position of the player piece, captured when the piece is first built; battle prep
	 * starts the piece 160 to the left of this point and runs it back in.
	 */
	private CGPoint playerPieceInitPos;

	/**
	 * 돌아오면서 배틀시작한거였는가
	 */
	private boolean isComeBackBattle;

	/**
	 * Battle outcome copied from GameManager when the scene is entered from the battle scene; it
	 * stays null otherwise and releaseBattleResultData clears it.
	 */
	private BattleData battleData;

	/**
	 * Arena-specific part of that outcome (clear, all clear, new vs-enable rank), read by
	 * battleResultFinishWithPopUp to pick the effect popup.
	 */
	private ArenaBattleResult arenaBattleResult;

	/**
	 * Treasure popup built only when returning from battle; battleResultBoxOpen fills it with the
	 * battle's reward list.
	 */
	private DGTreasurePopUp dGTreasurePopUp;


	/**
	 * Wraps a new ArenaScene in a CCScene and adds a GameTopTouchLayer at the maximum z-order and
	 * tag, so that layer sits above every other child of the scene.
	 */
	public static CCScene scene() {
		CCScene scene = CCScene.node();

		CCLayer layer = new ArenaScene();
		scene.addChild(layer, MYSCENE_Z, MYSCENE_TAG);

		// 탑 터치방지 레이어
		CCLayer topLayer = GameTopTouchLayer.node();
		scene.addChild(topLayer, Integer.MAX_VALUE, Integer.MAX_VALUE);

		return scene;
	}


	public ArenaScene() {

		GameManager gm = GameManager.getInstance();

		UserData userData = UserData.getInstance();

		isArenaModeInit = false;

		nowArenaId = gm.getEntryArenaId();

		// 이벤트 투기장인지 세팅
		isEventArena = ArenaInfo.checkEventArena(nowArenaId);

		// 현재 랭크 초기화
		// 유저기록이 현재투기장이면 유저 랭크, 그외는 대전가능 랭크
		// 1랭크보다 작거나 대전가능 랭크보다 크면 대전가능 랭크
		selArenaRank = 1;

		// Highest rank the player may fight in this arena; the chosen rank is clamped to it. For
		// example, a stored rank of 5 with this value at 3 gives selArenaRank 3, and a stored rank
		// of 0 also falls back to 3.
		int veArenaRank = ArenaInfo.getVsEnableArenaRank(nowArenaId);

		// The stored rank counts only when the stored arena is this one; isEventArena selects
		// whether the event record or the normal record is read.
		if (nowArenaId == userData.getMyArenaId(isEventArena)) {
			selArenaRank = userData.getMyArenaRank(isEventArena);
		}
		else {
			selArenaRank = veArenaRank;
		}

		if (selArenaRank < 1) {
			selArenaRank = veArenaRank;
		}
		else {
			if (veArenaRank < selArenaRank)
				selArenaRank = veArenaRank;
		}

		// Starts on the reward page when the clear reward can be claimed right now.
		isSelReward = ArenaInfo.checkClearRewardRecvEnable(nowArenaId);

		isModeChanging = false;

		titleSprite = null;

		arenaParamSprite = null;

		blackCurtainSprite = null;

		entranceMenu = null;

		entryBtn = null;
		lobbyMenu = null;
		exitBtn = null;
		leftBtn = null;
		rightBtn = null;


		isGateIn = true;

		slidePage = 0;

		lobbyBgSprite = null;

		aoSpriteList = new ArrayList<ArenaOpponentSprite>();

		rewardAOSprite = null;

		aoSlidePageSprite = null;

		aosSprite = null;

		touchClearRewardIdx = 0;

		arenaClearRewardRes = new ArenaClearRewardRes();

		isNpcTlaking = false;

		battleBgSprite = null;

		rewardBoxSprite = null;

		npcPieceSprite = null;
		playerPieceSprite = null;

		playerPieceInitPos = CGPoint.zero();

		isComeBackBattle = false;

		battleData = null;

		arenaBattleResult = null;

		dGTreasurePopUp = null;

		// 배틀에서 넘어온 겨웅
		if (gm.getOldScene() == GameConst.SCENE_BATTLE) {
			// Coming back from battle skips the gate state and copies the battle data and arena
			// result out of GameManager. The rank is replaced with the one that was fought,
			// bypassing the clamp above.
			isGateIn = false;
			isComeBackBattle = true;

			battleData = new BattleData();
			arenaBattleResult = new ArenaBattleResult();

			battleData.setParamFromBattleData(gm.getEntryBattleData());
			arenaBattleResult.setParamFromArenaBattleResult(gm.getEntryArenaBResult());

			// Prepared here, with floor indices 0 and 0, so that battleResultBoxOpen can fill it
			// and show it later.
			dGTreasurePopUp = DGTreasurePopUp.nodeWithAniData();
			dGTreasurePopUp.floorSpritePrep(0, 0);

			selArenaRank = gm.getEntryArenaRank();

		}

		// No slide move is reserved at start; the entry button or the battle result reserves one
		// before the lobby opens.
		initMoveToSlidePageParam();

	}




	/**
	 * 투기장모드 관련 초기화 처리
	 */
	public void initArenaModeParam() {
		// isArenaModeInit makes this a one-time setup per scene. It creates the title, the
		// parameter sprite, the fade curtain and the lobby buttons, and records this arena as the
		// user's current one.
		if (!isArenaModeInit) {
			isArenaModeInit = true;

			GameManager gm = GameManager.getInstance();
			UserData userData = UserData.getInstance();


			// 투기장 아이디 업데이트
			userData.updateMyArenaId(isEventArena, nowArenaId);

			titleSprite = gm.getTopBgTitleSprite(ArenaInfo.getArenaName(nowArenaId));
			addChild(titleSprite, ARENA_S_Z_BG_TITLE);

			arenaParamSprite = ArenaParamSprite.nodeWithArenaId(nowArenaId, true);
			arenaParamSprite.setPosition(160f, 421f, true);
			addChild(arenaParamSprite, ARENA_S_Z_PARAM);


			// 페이드 처리용 검은 커튼 스프라이트
			blackCurtainSprite = CommonBgSprite.nodeWithBlack(true);
			// A z-order of 0x7F000000 keeps the fade curtain above every other child added to this
			// layer; it stays hidden until a fade starts.
			addChild(blackCurtainSprite, 0x7F000000);
			blackCurtainSprite.setVisible(false);
			
			

			exitBtn = CCMenuItemImageEx.item("ips_ar_01_nbtn.png", "ips_ar_01_nbtn.png", null, this, "onClickArena", true);
			leftBtn = CCMenuItemImageEx.item("ips_ga_01_nbtn.png", "ips_ga_01_pbtn.png", null, this, "onClickArena", true);
			rightBtn = CCMenuItemImageEx.item("ips_ga_01_nbtn.png", "ips_ga_01_pbtn.png", null, this, "onClickArena", true);

			// A negative x scale mirrors the shared arrow image so the left button points the
			// other way.
			leftBtn.setScaleX(-1);

			exitBtn.setTag(ARENA_BTN_EXIT);
			leftBtn.setTag(ARENA_BTN_LEFT);
			rightBtn.setTag(ARENA_BTN_RIGHT);

			exitBtn.setPosition(23f, CELL_POS_Y + 226f, true);
			leftBtn.setPosition(31f, CELL_POS_Y + 122f, true);
			rightBtn.setPosition(289f, CELL_POS_Y + 122f, true);

			lobbyMenu = CCMenu.menu(exitBtn, leftBtn, rightBtn);

			addCCMenu(lobbyMenu, "lobbyMenu", ARENA_S_Z_BTN);
			// Stays hidden until initEntrance or initLobby makes it visible.
			lobbyMenu.setVisible(false);


			showHeader(true);

		}
	}

	/**
	 * Lazily creates the entry button menu; entranceMenu doubles as the created flag.
	 */
	public void initArenaEntranceSprite() {
		if (entranceMenu == null) {

			entryBtn = CCMenuItemImageEx.item("ips_re_01_nbtn.png", "ips_re_01_pbtn.png", null, this, "onClickEntrance", true);
			entryBtn.setTag(ARENA_BTN_ENTRANCE);
			entryBtn.setPosition(160f, CELL_POS_Y - 133f, true);
			
			entranceMenu = CCMenu.menu(entryBtn);

			addCCMenu(entranceMenu, "entranceMenu", ARENA_S_Z_BTN);

			entranceMenu.setVisible(false);

		}
	}

	
	/**
	 * Builds whichever lobby sprites are still null: the background, the opponent sprites, the
	 * reward sprite, the slide page and the status sprite, each added hidden. The opponent and
	 * reward sprites must exist before the slide page, because the slide page takes its list from
	 * getViewAOSpriteList.
	 */
	private void initArenaLobbySprite() {

		if (lobbyBgSprite == null) {
			// Falls back to the common battle background when the arena background texture is not
			// available.
			CCTexture2D texture = ResourceManager.getUiResourceTexture("ips_ar_bg_01.png");

			if (texture != null) {
				lobbyBgSprite = CCSpriteEx.sprite(texture, true);
			}
			else {
				lobbyBgSprite = BattleInfo.getCommonBattleBgSprite();
			}
			lobbyBgSprite.setPosition(GameConst.CGPointCenter, true);
			addChild(lobbyBgSprite, ARENA_S_Z_BG);

			lobbyBgSprite.setVisible(false);


		}
		
		

		SNGUtil.logD("ArenaScene initArenaLobbySprite nowArenaId=" + nowArenaId);

		// Filled only while empty, so opponent sprites are built once; their order follows the
		// order of the arena's vs data list.
		if (aoSpriteList.size() <= 0) {
			ArenaVs av = ArenaInfo.getArenaVs(nowArenaId);

			for (ArenaVsData avd : av.getArenaVsDataList()) {
				ArenaOpponentSprite aoSprite = ArenaOpponentSprite.nodeWithArenaParam(nowArenaId, avd.getArenaRank(), false, false);
				aoSpriteList.add(aoSprite);
			}

		}

		if (rewardAOSprite == null) {
			// Rank 0 together with the reward flag marks this entry as the clear-reward page
			// rather than an opponent.
			rewardAOSprite = ArenaOpponentSprite.nodeWithArenaParam(nowArenaId, (byte) 0, true, false);
		}


		if (aoSlidePageSprite == null) {
			aoSlidePageSprite = ArenaOpponentSlidePageSprite.nodeWithSlideSpriteList(getViewAOSpriteList(), true);
			aoSlidePageSprite.setPosition(160f, CELL_POS_Y + 110f, true);

			addChild(aoSlidePageSprite, ARENA_S_Z_OPP_LIST);

			aoSlidePageSprite.setHorizontalSlideEnable(true);
			aoSlidePageSprite.slideSpriteSelectEnable(true);
			aoSlidePageSprite.setArenaPageIcon();

			aoSlidePageSprite.setSize(480f, 345f);

			aoSlidePageSprite.setVisible(false);

		}






		if (aosSprite == null) {
			// Starts on the rank and reward flag chosen in the constructor; syncAOSSprite later
			// points it at whichever slide entry is selected.
			aosSprite = ArenaOpponentStatusSprite.nodeWithArenaParam(nowArenaId, selArenaRank, isSelReward, true);
			aosSprite.setPosition(160f, 0f, true);
			addChild(aosSprite, ARENA_S_Z_OPP_STATUS);

			aosSprite.setVisible(false);
		}


	}


	/**
	 * Builds the battle-stage sprites on demand. The background, reward box and player piece are
	 * made once. The opponent piece is rebuilt whenever selArenaRank maps to a different NPC.
	 */
	private void initArenaBattleSprite() {
		// 전장

		if (battleBgSprite == null) {
			CCTexture2D texture = ResourceManager.getUiResourceTexture("ips_ar_bg_01.png");

			if (texture != null) {
				battleBgSprite = CCSpriteEx.sprite(texture, true);
			}
			else {
				battleBgSprite = BattleInfo.getCommonBattleBgSprite();
			}
			battleBgSprite.setPosition(GameConst.CGPointCenter, true);
			addChild(battleBgSprite, ARENA_S_Z_BG);

			battleBgSprite.setVisible(false);


		}

		if (rewardBoxSprite == null) {
			CCTexture2D texture = DungeonInfo.getDungeonFloorResTexture(0, 0, 13);

			rewardBoxSprite = CCSpriteEx.sprite(texture, true);

			// Offsets the centre by half the sprite's size, so with a centred anchor its
			// lower-left corner lands at (NPC_POS_X, CELL_POS_Y).
			rewardBoxSprite.setPosition(NPC_POS_X + rewardBoxSprite.getWidth() / 2f, CELL_POS_Y + rewardBoxSprite.getHeight() / 2f, true);

			addChild(rewardBoxSprite, ARENA_S_Z_REWARD_BOX);

			rewardBoxSprite.setVisible(false);
		}

		{


			int battleNpcId = ArenaInfo.getArenaNpcId(nowArenaId, selArenaRank);

			// NPC가 바뀌면 날린다
			if (npcPieceSprite != null && npcPieceSprite.getNpcId() != battleNpcId) {
				// Removed with the cleanup flag set before the new NPC's piece replaces it.
				removeChild(npcPieceSprite, true);
				npcPieceSprite = null;
			}

			if (npcPieceSprite == null) {
				npcPieceSprite = NpcPieceSprite.nodeWithNpcId(battleNpcId, true);
				npcPieceSprite.setPosition(NPC_POS_X, PIECE_POS_Y + npcPieceSprite.getHeight() / 2f, true);
				addChild(npcPieceSprite, ARENA_S_Z_OPP_PIECE);

				npcPieceSprite.setVisible(false);
			}
		}
		if (playerPieceSprite == null) {
			playerPieceSprite = PlayerPieceSprite.nodeWithMyUserData(true);
			playerPieceSprite.setPosition(PLAYER_POS_X, PIECE_POS_Y + playerPieceSprite.getHeight() / 2f, true);
			addChild(playerPieceSprite, ARENA_S_Z_PLAYER_PIECE);

			playerPieceSprite.setVisible(false);

			// Read after positioning, so battle prep and the win run can place the piece relative
			// to its resting spot.
			playerPieceInitPos = playerPieceSprite.getOriginalPosition();

		}



	}


	/**
	 * Picks the first mode before calling super.onEnter: the user-data wait while user data is
	 * still loading, otherwise the vs-data and resource checks in goToVsDataOrRes.
	 */
	@Override
	public void onEnter() {

		// 진입시 새로맞춘다
		createHeaderMenuToMain();
		showHeader(false);

		UserData userData = UserData.getInstance();
		if (userData.checkLoadingUserDatas()) {
			changeSceneMode(ARENA_MODE_USERDATA_WAIT);
		}
		else {
			goToVsDataOrRes();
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


	/**
	 * Drops the battle result data and detaches the treasure popup.
	 */
	public void dealloc() {



		releaseBattleResultData();
	}




	/**
	 * Claims a touch only when buttons are enabled and both the slide and status sprites exist. In
	 * entrance mode only entry selection sees the touch, since horizontal sliding is off then. In
	 * lobby mode the slide, the selection and the status panel all receive it.
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		if (isBtnEnable() && aoSlidePageSprite != null && aosSprite != null) {
			CGPoint glLocation = SNGUtil.getGLLocation(event);

			if (sceneMode == ARENA_MODE_ENTRANCE) {

				aoSlidePageSprite.spriteSelectTouchBegan(glLocation);
			}
			else if (sceneMode == ARENA_MODE_LOBBY) {

				aoSlidePageSprite.slideTouchBegan(glLocation);
				aoSlidePageSprite.spriteSelectTouchBegan(glLocation);
				aosSprite.touchBegan(glLocation);
			}

			return true;
		}
		return false;
	}


	/**
	 * Unlike touch-began, this does not check isBtnEnable; it forwards moves whenever both sprites
	 * exist.
	 */
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		boolean ret = false;
		if (aoSlidePageSprite != null && aosSprite != null) {
			CGPoint glLocation = SNGUtil.getGLLocation(event);
			if (sceneMode == ARENA_MODE_ENTRANCE) {
				aoSlidePageSprite.spriteSelectTouchMoved(glLocation);
			}
			else if (sceneMode == ARENA_MODE_LOBBY) {
				aoSlidePageSprite.slideTouchMoved(glLocation);
				aoSlidePageSprite.spriteSelectTouchMoved(glLocation);
				aosSprite.touchMoved(glLocation);
			}

			ret = true;
		}
		return ret;
	}


	/**
	 * A completed selection may be a touch on a clear-reward slot, which rewardPushProcess
	 * handles. In the lobby, the status panel's result can also start the battle flow.
	 */
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		boolean ret = false;
		if (aoSlidePageSprite != null && aosSprite != null) {



			CGPoint glLocation = SNGUtil.getGLLocation(event);
			if (sceneMode == ARENA_MODE_ENTRANCE) {
				if (aoSlidePageSprite.spriteSelectTouchEnded(glLocation)) {
					rewardPushProcess(glLocation);
				}
			}
			else if (sceneMode == ARENA_MODE_LOBBY) {
				aoSlidePageSprite.slideTouchEnded(glLocation);
				if (aoSlidePageSprite.spriteSelectTouchEnded(glLocation)) {
					rewardPushProcess(glLocation);
				}
				int touchResult = aosSprite.touchEnded(glLocation);

				// 배틀 버튼이 눌렸을때
				if (touchResult == ArenaOpponentStatusSprite.AOSS_TOUCH_RESULT_BTN_BATTLE) {
					battleBtnProcess();
				}
			}

			ret = true;
		}
		return ret;
	}


	/**
	 * Extends the base check: no fade transition may be running, the slide page must be built, and
	 * in lobby mode the slide page must not be scrolling. The entry button, the lobby buttons and
	 * touch-began all go through this check.
	 */
	@Override
	public boolean isBtnEnable() {
		return super.isBtnEnable() && !isModeChanging && aoSlidePageSprite != null && !(sceneMode == ARENA_MODE_LOBBY && aoSlidePageSprite.checkSlideMove());
	}

	/**
	 * isBtnDone stays raised while the handler runs and is lowered when it returns.
	 */
	public void onClickEntrance(Object sender) {
		if (isBtnEnable()) {
			this.isBtnDone = true;
			CCMenuItem item = (CCMenuItem) sender;

			switch (item.getTag()) {
				case ARENA_BTN_ENTRANCE:
					GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);

					// 유저정보에 아레나 입장했다고 알림
					UserData.getInstance().updateArenaEntry(nowArenaId);


					// 이동세팅
					setMoveToSlidePageParam(1, false);


					// initLobby consumes the move to rank 1 reserved just above. Because
					// initEntrance left isSelReward true, the lobby opens on the reward page and
					// then slides to rank 1.
					goToLobby();



					break;

				default:
					break;
			}

			isBtnDone = false;
		}
	}

	/**
	 * Exit returns to the world floor for this arena type; the arrows move the slide page one page
	 * back or forward.
	 */
	public void onClickArena(Object sender) {
		if (isBtnEnable()) {
			this.isBtnDone = true;
			CCMenuItemImageEx item = (CCMenuItemImageEx) sender;

			switch (item.getTag()) {
				case ARENA_BTN_EXIT:

					GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);

					GameManager.getInstance().goToWorldSceneFloorFromArena(isEventArena);

					break;

				case ARENA_BTN_LEFT:

					GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_SELL);
					aoSlidePageSprite.movePrevPage();

					break;

				case ARENA_BTN_RIGHT:

					GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_SELL);
					aoSlidePageSprite.moveNextPage();
					break;

				default:
					break;
			}
			isBtnDone = false;
		}
	}



	/**
	 * Does nothing when asked for the current mode. Otherwise it runs the old mode's end handler,
	 * then the new mode's init handler, and stamps modeInitTime, which the user-data wait passes
	 * to GameManager. An init handler may switch mode again, as initEntrance does when no reward
	 * page exists; sceneMode is already updated by then, so the nested call ends the new mode
	 * properly.
	 */
	@Override
	public void changeSceneMode(int _nextMode) {

		if (sceneMode != _nextMode) {
			int oldmode = sceneMode;

			switch (oldmode) {
				case ARENA_MODE_USERDATA_WAIT:
					endUserDataWait();
					break;
				case ARENA_MODE_ENTRY_ERROR:
					endEntryError();
					break;
				case ARENA_MODE_VSDATA_WAIT:
					endVsDataWait();
					break;
				case ARENA_MODE_RES_LOAD:
					endResLoad();
					break;
				case ARENA_MODE_ENTRANCE:
					endEntrance();
					break;
				case ARENA_MODE_LOBBY:
					endLobby();
					break;
				case ARENA_MODE_BATTLE_PREP:
					endBattlePrep();
					break;
				case ARENA_MODE_BATTLE_RESULT:
					endBattleResult();
					break;
			}

			// Cleared before the switch so that a fade which led here no longer blocks input in
			// the new mode.
			isModeChanging = false;
			sceneMode = _nextMode;
			SNGUtil.logD("changeSceneMode === mode = %d --------> %d === EXE ", oldmode, _nextMode);

			switch (_nextMode) {
				case ARENA_MODE_USERDATA_WAIT:
					initUserDataWait();
					break;
				case ARENA_MODE_ENTRY_ERROR:
					initEntryError();
					break;
				case ARENA_MODE_VSDATA_WAIT:
					initVsDataWait();
					break;
				case ARENA_MODE_RES_LOAD:
					initResLoad();
					break;
				case ARENA_MODE_ENTRANCE:
					initEntrance();
					break;
				case ARENA_MODE_LOBBY:
					initLobby();
					break;
				case ARENA_MODE_BATTLE_PREP:
					initBattlePrep();
					break;
				case ARENA_MODE_BATTLE_RESULT:
					initBattleResult();
					break;
			}


			modeInitTime = System.currentTimeMillis();
		}


	}







	/**
	 * Per-frame tick. Only the user-data wait, lobby and battle-prep modes have mode-specific
	 * work; the parameter sprite is ticked in every mode while visible.
	 */
	@Override
	public void updateProcess(float dt) {

		switch (sceneMode) {
			case ARENA_MODE_USERDATA_WAIT:
				// 유저데이터 대기는 게임매니져 처리를 사용한다.
				GameManager.getInstance().updateUserDataWait(modeInitTime, this, "goToVsDataOrRes");
				break;

			case ARENA_MODE_LOBBY:
				updateLobby();
				break;
			case ARENA_MODE_BATTLE_PREP:
				updateBattlePrep();
				break;
		}

		updateAllGameMode();
	}




	/**
	 * Opens the connecting popup; endUserDataWait closes it when the mode is left.
	 */
	public void initUserDataWait() {

		GameManager gm = GameManager.getInstance();

		gm.popConnecting();

	}

	public void endUserDataWait() {
		GameManager gm = GameManager.getInstance();

		gm.pushConnecting();

	}


	/**
	 * Shows a connection error; pushPopupNotice returns to the previous scene when it closes.
	 */
	public void initEntryError() {
		GameManager.getInstance().popConError(null);

	}

	public void endEntryError() {

	}


	/**
	 * If arenaVsReq reports the request was sent, a connecting popup waits for the reply in
	 * receiver. Otherwise a connection error is shown, and closing it returns to the previous
	 * scene.
	 */
	public void initVsDataWait() {

		UserData userData = UserData.getInstance();

		if (userData.arenaVsReq(nowArenaId)) {
			GameManager.getInstance().popConnecting();
		}
		else {
			GameManager.getInstance().popConError(null);
		}



	}

	public void endVsDataWait() {

	}


	/**
	 * Shows the download popup while ResourceManager loads arena resources; resLoadFinish is the
	 * completion callback, and leaving this mode closes the popup.
	 */
	public void initResLoad() {


		GameManager.getInstance().popResDownload();

	}


	public void endResLoad() {


		GameManager.getInstance().pushResDownload();
	}



	/**
	 * First-visit screen: shows the lobby sprites and entry button, hides the arrows, turns off
	 * horizontal sliding and jumps to the clear-reward page. A target page of 0 is treated as an
	 * error, and the scene goes to the lobby instead.
	 */
	public void initEntrance() {

		showHeaderMainBtn(true);


		initArenaEntranceSprite();
		initArenaLobbySprite();

		titleSprite.refreshTitleMsg(ArenaInfo.getArenaName(nowArenaId));



		entranceMenu.setVisible(true);
		lobbyMenu.setVisible(true);
		leftBtn.setVisible(false);
		rightBtn.setVisible(false);
		lobbyBgSprite.setVisible(true);
		aoSlidePageSprite.setVisible(true);
		aosSprite.setVisible(true);


		// 초기는 보상페이지로 이동한다
		isSelReward = true;

		int tarPage = aoSlidePageSprite.getArenaSlidePage(0, isSelReward);


		if (tarPage == 0) {
			SNGUtil.logD(" arena entrance ERROR ");
			goToLobby();
		}
		else {
			aoSlidePageSprite.goPage(tarPage);

			syncAOSSprite();


			aoSlidePageSprite.setHorizontalSlideEnable(false);

			touchClearRewardIdx = 0;

			// The guide message appears only when ArenaInfo reports this is the first arena visit.
			if (ArenaInfo.checkArenaFirstIn()) {
				GameManager.getInstance().popNpcTalkNoBtn(ArenaInfo.getArenaGuideMsgInit(nowArenaId), null, null);
			}
		}
	}



	/**
	 * Restores sliding and arrow visibility so the lobby starts from its normal state, and hides
	 * everything the entrance showed.
	 */
	public void endEntrance() {

		aoSlidePageSprite.setHorizontalSlideEnable(true);
		entranceMenu.setVisible(false);
		lobbyMenu.setVisible(false);
		leftBtn.setVisible(true);
		rightBtn.setVisible(true);
		lobbyBgSprite.setVisible(false);
		aoSlidePageSprite.setVisible(false);
		aosSprite.setVisible(false);
	}


	/**
	 * Shows the lobby sprites, refreshes every opponent sprite, and jumps to the page for
	 * selArenaRank, or to the reward page while isSelReward is set. slidePage records that page so
	 * the per-frame check does not resync needlessly. Any reserved move then plays as an animated
	 * moveToPage. The reservation and the reward flag are cleared afterwards, so a later lobby
	 * entry opens on the selected rank.
	 */
	public void initLobby() {

		showHeaderMainBtn(true);

		initArenaLobbySprite();

		titleSprite.refreshTitleMsg(ArenaInfo.getArenaName(nowArenaId));


		lobbyMenu.setVisible(true);
		lobbyBgSprite.setVisible(true);
		aoSlidePageSprite.setVisible(true);
		aosSprite.setVisible(true);

		refreshAOSpriteList();

		aoSlidePageSprite.goPage(aoSlidePageSprite.getArenaSlidePage(selArenaRank, isSelReward));

		slidePage = aoSlidePageSprite.getPage();
		syncAOSSprite();


		aoSlidePageSprite.checkLRBtn(leftBtn, rightBtn);

		touchClearRewardIdx = 0;


		// 이동예약이 있으면 이동한다
		if (checkEnableMoveTo()) {

			aoSlidePageSprite.moveToPage(aoSlidePageSprite.getArenaSlidePage(moveToArenaRank, isMoveToReward));
		}

		initMoveToSlidePageParam();


		// 새로 들어왔으니 게이트는 해제하고
		isGateIn = false;
		isSelReward = false;

	}

	public void endLobby() {


		lobbyMenu.setVisible(false);
		lobbyBgSprite.setVisible(false);
		aoSlidePageSprite.setVisible(false);
		aosSprite.setVisible(false);
	}


	/**
	 * Each lobby frame keeps the arrow buttons matched to the current page and resyncs the status
	 * panel after a page change.
	 */
	public void updateLobby() {
		if (aoSlidePageSprite != null) {
			aoSlidePageSprite.checkLRBtn(leftBtn, rightBtn);
			updateAOSSpriteAndAOSpriteList();
		}
	}


	/**
	 * Swaps the header to a back button that fades to the lobby and builds the stage for
	 * selArenaRank. The player starts 160 to the left of its resting point and runs in;
	 * screenInPlayerCharaEnd then waits 1 second and opens the opponent's opening talk.
	 */
	private void initBattlePrep() {

		showHeaderMainBtn(false);

		showHeaderBackBtn(this, "goToLobbyWithFade");

		initArenaBattleSprite();

		setArenaBattleTitle();

		isNpcTlaking = false;

		showBattleSprite();
		playerPieceSprite.setPosition(playerPieceInitPos.x - 160f, playerPieceInitPos.y, true);

		screenInPlayerChara();

	}

	/**
	 * Restores the main header button and hides the stage, which also stops the player piece's
	 * pending actions.
	 */
	private void endBattlePrep() {
		showHeaderMainBtn(true);

		hiddenHeaderBackBtn();

		hiddenBattleSprite();
	}

	private void updateBattlePrep() {


	}

	/**
	 * Reached only when returning from battle. Builds the stage for the rank that was fought and
	 * clears any reserved move, so only the result sequence can set one. After a 2 second delay
	 * the result talk starts.
	 */
	public void initBattleResult() {
		showHeaderMainBtn(false);

		showHeaderBackBtn(this, "goToLobbyWithFade");

		initArenaBattleSprite();

		setArenaBattleTitle();



		showBattleSprite();

		initMoveToSlidePageParam();

		// 기다림으로
		battleResultTalkWait();

	}


	/**
	 * Releases the result data and cancels the timed result steps that are still scheduled by
	 * name. Steps started through callbacks are stopped instead by their checkBattleResutlAni
	 * guard.
	 */
	public void endBattleResult() {

		releaseBattleResultData();

		showHeaderMainBtn(true);

		hiddenHeaderBackBtn();

		hiddenBattleSprite();
		this.cancelPreviousPerformRequestsWithTarget("battleResultTalkStart");
		this.cancelPreviousPerformRequestsWithTarget("battleResultWinAniStart");
		this.cancelPreviousPerformRequestsWithTarget("battleResultBoxOpen");
		this.cancelPreviousPerformRequestsWithTarget("battleResultFinishWithPopUp");
	}



	public void updateAllGameMode() {
		if (arenaParamSprite != null && arenaParamSprite.getVisible()) {
			arenaParamSprite.updateProcess();
		}
	}



	/**
	 * Handles three server replies. Each first closes the connecting popup (the vs-data reply only
	 * while still waiting for it), then either acts on the data or shows a connection error.
	 */
	@Override
	public void receiver(boolean _isSuccess, int _msgid, int _responseCode, JSONObject _recvData, Exception _cause) {

		switch (_msgid) {
			// 대전상대 데이터 리스트
			case Protocol.MSGID_REQ_ARENA_VS_DATA_LIST:

				if (sceneMode == ARENA_MODE_VSDATA_WAIT) {
					GameManager.getInstance().pushConnecting();
				}

				if (HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode)) {

					if (sceneMode == ARENA_MODE_VSDATA_WAIT) {


						UserData userData = UserData.getInstance();

						// 수신완료 상태 세트되여야한다.
						if (userData.getArenaVs().checkRequestNeed(nowArenaId)) {

							// Even after a good reply, the vs data must now be marked as received
							// for this arena; if it still needs a request, the reply did not cover
							// nowArenaId and is treated as an error.
							SNGUtil.logW(String.format(" MSGID_REQ_ARENA_VS_DATA_LIST recvData ERROR nowArenaId = %d recvData missmatch", nowArenaId));
							GameManager.getInstance().popConError(_cause);
						}
						else {
							goToResOrArenaMode();
						}
					}
				}
				else {
					GameManager.getInstance().popConError(_cause);
				}

				break;

			// 아레나 배틀
			case Protocol.MSGID_REQ_ARENA_BATTLE:

				GameManager.getInstance().pushConnecting();

				if (HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode))
				{

					// The battle setup and the arena result are both parsed from the same reply.
					// The battle data is stored in user data before battleDateErrorHandle decides
					// whether the battle can start.
					BattleData recvBattleData = BattleData.createWithRecvData(_recvData);
					ArenaBattleResult recvArenaBattleResult = ArenaBattleResult.createWithRecvData(_recvData);


					// 배틀데이터 갱신
					UserData.getInstance().updateBattleData(recvBattleData);
					// Only when that check passes is the arena result stored and the battle scene
					// entered; the result and the rank are saved with GameManager so this scene
					// can replay them on return.
					if (BattleInfo.battleDateErrorHandle(recvBattleData, this, null, null, null)) {

						// 아레나 전투결과 갱신
						UserData.getInstance().updateArenaBattleResult(nowArenaId, selArenaRank, recvBattleData, recvArenaBattleResult);

						// 배틀씬으로 이동
						GameManager.getInstance().goToBattleSceneSaveArena(recvArenaBattleResult, selArenaRank);
						goBattleScene(recvBattleData);
					}




				}
				else {
					GameManager.getInstance().popConError(_cause);
				}

				break;

			// 클리어 보상
			case Protocol.MSGID_REQ_ARENA_CLEAR_REWARD:
				GameManager.getInstance().pushConnecting();

				if (HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode))
				{
					// The result code picks the outcome. Success records the reward and shows the
					// monster-get effect, then clearRewardRecvFinish rebuilds the list.
					// Already-received marks the state as received, and the dialog then leads to
					// the title. A full bag shows the bag-full popup. A condition error resets the
					// state to none and goes to the title.
					arenaClearRewardRes.setParamFromRecvData(_recvData);

					if (arenaClearRewardRes.getClearRewardResult() == ArenaInfo.ARENA_CLEAR_REWARD_RESULT_SUCCESS) {

						UserData.getInstance().updateArenaClearReward(nowArenaId, arenaClearRewardRes);
						GameManager.getInstance().popMonGetEff(arenaClearRewardRes.getMonsterId(), arenaClearRewardRes.getMonsterSeqNo(), this, "clearRewardRecvFinish");

					}
					else if (arenaClearRewardRes.getClearRewardResult() == ArenaInfo.ARENA_CLEAR_REWARD_RESULT_RECVED) {

						GameManager.getInstance().popMsgDialogOk(null, "이미 받았습니다.", GameManager.getInstance(), "goToTitleScene");
						UserData.getInstance().updateArenaClearRewardState(nowArenaId, ArenaInfo.ARENA_CLEAR_REWARD_STATE_RECVED);

					}
					else if (arenaClearRewardRes.getClearRewardResult() == ArenaInfo.ARENA_CLEAR_REWARD_RESULT_CNTFULL) {
						GameManager.getInstance().popMonFull();
					}
					else if (arenaClearRewardRes.getClearRewardResult() == ArenaInfo.ARENA_CLEAR_REWARD_RESULT_COND_ERRROR) {
						GameManager.getInstance().popConErrorGoTitle();
						UserData.getInstance().updateArenaClearRewardState(nowArenaId, ArenaInfo.ARENA_CLEAR_REWARD_STATE_NONE);
					}
					else {
						GameManager.getInstance().popConError(_cause);
					}
				}
				else {
					GameManager.getInstance().popConError(_cause);
				}

				break;
		}
	}

	@Override
	public void popPopupNotice(BasePopUp _popup) {


	}

	/**
	 * In the four loading modes, closing a connection-error popup returns to the previous scene;
	 * in the interactive modes the scene stays as it is.
	 */
	@Override
	public void pushPopupNotice(BasePopUp _popup) {

		GameManager gm = GameManager.getInstance();

		// 커넥션 에러로 닫혔을때
		if (gm.popLayerIsConError(_popup)) {
			switch (sceneMode) {
				case ARENA_MODE_USERDATA_WAIT:
				case ARENA_MODE_ENTRY_ERROR:
				case ARENA_MODE_VSDATA_WAIT:
				case ARENA_MODE_RES_LOAD:

					gm.goToBackScene();

					break;

				case ARENA_MODE_ENTRANCE:
				case ARENA_MODE_LOBBY:
				case ARENA_MODE_BATTLE_PREP:
				case ARENA_MODE_BATTLE_RESULT:
					break;
			}
		}
	}





	/**
	 * 투기장번호에 따른 상대 데이터보내기 분기처리
	 */
	public void goToVsDataOrRes() {


		// Both checks must pass: the arena id must be valid and the user must be allowed to enter
		// it. Otherwise the entry-error mode shows an error.
		if (ArenaInfo.checkEnableArenaId(nowArenaId) && ArenaInfo.checkUserEntryEnableArenaId(nowArenaId)) {
			UserData userData = UserData.getInstance();

			// 이미 받았으면 그냥 넘어간다
			if (userData.getArenaVs().checkRequestNeed(nowArenaId)) {
				changeSceneMode(ARENA_MODE_VSDATA_WAIT);
			}
			else {
				goToResOrArenaMode();
			}

		}
		else {
			SNGUtil.logD("goToVsDataOrRes ERROR nowArenaId = " + nowArenaId);
			changeSceneMode(ARENA_MODE_ENTRY_ERROR);
		}
	}

	/**
	 * 투기장에 따른 추가 리소스 분기
	 */
	public void goToResOrArenaMode() {

		// A true result means a load was started and will call resLoadFinish; false means nothing
		// needs loading, and entry proceeds at once.
		if (ResourceManager.getInstance().checkAndLoadStartArenaRes(this, "resLoadFinish", nowArenaId))
		{
			changeSceneMode(ARENA_MODE_RES_LOAD);
		}
		else {

			goToArenaEntry();
		}
	}


	public void resLoadFinish() {

		// On a load error, ResourceManager shows its error popup and the scene does not advance.
		if (ResourceManager.getInstance().checkLoadError()) {
			ResourceManager.getInstance().loadErrorPopConError();
		}
		else {

			goToArenaEntry();
		}
	}



	/**
	 * Last loading step: creates the shared sprites, then goes to the battle result when returning
	 * from battle, to the lobby for a player who has entered before, or to the entrance on the
	 * first entry.
	 */
	public void goToArenaEntry() {

		initArenaModeParam();

		// 배틀에서 돌아온게 아닐때
		if (!isComeBackBattle) {

			// 입장했던적이 있으면 바로 로비로
			if (ArenaInfo.checkArenaEntry(nowArenaId)) {
				goToLobby();
			}
			else {
				goToEntrance();
			}
		}
		else {

			changeSceneMode(ARENA_MODE_BATTLE_RESULT);
		}
	}






	public void goToEntrance() {

		changeSceneMode(ARENA_MODE_ENTRANCE);
	}


	/**
	 * After switching, calls GameManager.pushLayerFromClass for BattleDeckSelectPopUp;
	 * goBattleScene makes the same call.
	 */
	public void goToLobby() {

		changeSceneMode(ARENA_MODE_LOBBY);

		GameManager.getInstance().pushLayerFromClass(BattleDeckSelectPopUp.class);


	}


	/**
	 * Blocks input through isModeChanging, shows the curtain and fades it to full opacity.
	 * goToLobbyWithFadeEnd then switches mode under the black screen. stopAllActions first cancels
	 * any curtain fade that is already running.
	 */
	public void goToLobbyWithFade() {
		isModeChanging = true;
		blackCurtainSprite.setVisible(true);
		blackCurtainSprite.stopAllActions();
		blackCurtainSprite.fadeInWithOpacity(255, this, "goToLobbyWithFadeEnd");
	}

	/**
	 * The fade-out and the mode switch start together; curtainEnd hides the curtain once the
	 * fade-out completes.
	 */
	public void goToLobbyWithFadeEnd() {

		isModeChanging = false;

		// 페이드아웃해서 지운다
		blackCurtainSprite.fadeOut(this, "curtainEnd");

		goToLobby();


	}


	/**
	 * Commits the chosen rank to both the scene and user data before the fade, so the stage built
	 * during the mode change in goToBattlePrepEnd uses this rank.
	 */
	public void goToBattlePrep(int _arenaRank) {

		selArenaRank = _arenaRank;


		isSelReward = false;

		// 유저정보 갱신시켜둔다
		setUserDataArenaRank(selArenaRank);


		isModeChanging = true;
		blackCurtainSprite.setVisible(true);
		blackCurtainSprite.stopAllActions();
		blackCurtainSprite.fadeInWithOpacity(255, this, "goToBattlePrepEnd");
	}


	public void goToBattlePrepEnd() {

		isModeChanging = false;

		// 페이드아웃해서 지운다
		blackCurtainSprite.fadeOut(this, "curtainEnd");

		changeSceneMode(ARENA_MODE_BATTLE_PREP);
	}


	/**
	 * Hides the curtain after its fade-out; the next fade shows it again.
	 */
	public void curtainEnd() {

		blackCurtainSprite.setVisible(false);
	}




	




	/**
	 * Returns false for the invalid type without building a popup; otherwise returns what
	 * popLayerNoSamePop reports. Callers use a false result to continue on their own; for example,
	 * battleResultFinishWithPopUp calls goToLobbyWithFade directly in that case.
	 */
	public boolean openArenaEffectPopUp(int _arenaEffectType, Object _tar, String _sel) {

		boolean ret = false;

		if (_arenaEffectType != ArenaEffectPopUp.ARENA_EFF_POPUP_TYPE_INVALID) {

			ArenaEffectPopUp popUp = ArenaEffectPopUp.nodeWithEffectType(_arenaEffectType, nowArenaId);

			ret = GameManager.getInstance().popLayerNoSamePop(popUp, _tar, _sel);
		}


		return ret;
	}


















	/**
	 * 화면에 표시해야하는 아레나 오퍼넌트 리스트(리워드포함)
	 */
	private ArrayList<ArenaOpponentSprite> getViewAOSpriteList() {
		// Builds the slide order. Ranks up to the champion rank always appear; higher ranks appear
		// only up to the vs-enable rank; and the reward entry follows the champion rank while the
		// clear reward is not received. For example, with champion rank C and vs-enable rank C+1,
		// the order is ranks 1 to C, the reward entry, then rank C+1.
		ArrayList<ArenaOpponentSprite> retList = new ArrayList<ArenaOpponentSprite>();

		int clearRewardState = ArenaInfo.getClearRewardState(nowArenaId);

		int vsEnableArenaRank = ArenaInfo.getVsEnableArenaRank(nowArenaId);

		for (ArenaOpponentSprite aoSprite : aoSpriteList) {

			if (aoSprite.getArenaRank() <= ArenaInfo.ARENA_RANK_CHAMPION) {
				retList.add(aoSprite);
			}
			// 6랭크 이후는 대전가능 랭크까지만 표시한다
			else if (aoSprite.getArenaRank() <= vsEnableArenaRank) {
				retList.add(aoSprite);
			}

			// 6클리어 리워드가 남아 있으면 6클리어 보상을 추가한다
			if (aoSprite.getArenaRank() == ArenaInfo.ARENA_RANK_CHAMPION && clearRewardState != ArenaInfo.ARENA_CLEAR_REWARD_STATE_RECVED && rewardAOSprite != null) {
				retList.add(rewardAOSprite);
			}
		}


		return retList;
	}


	/**
	 * Compares the wanted list with the slide page's current list, entry by entry, on arena id,
	 * rank and reward flag. Only when the lengths or any entry differ does it replace the list,
	 * refresh the sprites and resync the status panel. The slide list is cast back to
	 * ArenaOpponentSprite, so it must only ever hold those.
	 */
	private void refreshAOSlidePage() {
		if (aoSlidePageSprite != null) {
			ArrayList<ArenaOpponentSprite> newAOSpriteList = getViewAOSpriteList();
			ArrayList<CCSpriteEx> nowAOSpriteList = aoSlidePageSprite.getSlideSpriteList();

			boolean isNoSame = false;

			if (newAOSpriteList.size() == nowAOSpriteList.size()) {
				for (int i = 0; i < newAOSpriteList.size(); i++) {

					ArenaOpponentSprite nowAOSprite = (ArenaOpponentSprite) nowAOSpriteList.get(i);
					ArenaOpponentSprite newAOSprite = newAOSpriteList.get(i);

					if (nowAOSprite.getArenaId() != newAOSprite.getArenaId() || nowAOSprite.getArenaRank() != newAOSprite.getArenaRank() || nowAOSprite.isReward() != newAOSprite.isReward()) {
						isNoSame = true;
						break;
					}
				}
			}
			else {
				isNoSame = true;

			}


			if (isNoSame) {

				aoSlidePageSprite.setSlideSpriteList(newAOSpriteList);
				refreshAOSpriteList();
				syncAOSSprite();

			}

		}

	}





	/**
	 * 아레나리스트에 있는 아레나 스프라이트를 강제 업데이트한다.
	 */
	private void refreshAOSpriteList() {

		for (ArenaOpponentSprite aoSprite : aoSpriteList) {
			aoSprite.refresh();
		}

		if (rewardAOSprite != null) {
			rewardAOSprite.refresh();
		}
	}



	/**
	 * 아레나 상태스프라이트와 아레나 슬라이드 스프라이트의 선택된 아레나랑 보상플래그를 재조정한다
	 */
	private void syncAOSSprite() {
		// Leaves the status panel unchanged when no entry is selected.
		ArenaOpponentSprite aos = aoSlidePageSprite.getArenaOppSprite();

		if (aos != null)
			aosSprite.refresh(aos.getArenaId(), aos.getArenaRank(), aos.isReward());
	}




	/**
	 * slidePage remembers the last page seen; a different page means the player slid or paged, so
	 * the status panel is resynced once.
	 */
	private void updateAOSSpriteAndAOSpriteList() {

		if (aosSprite != null) {
			aosSprite.updateProcess();
		}

		if (aoSlidePageSprite != null) {
			int nowPage = aoSlidePageSprite.getPage();

			// 페이지 바뀌어있으면 체크해야한다.
			if (slidePage != nowPage) {
				slidePage = nowPage;

				syncAOSSprite();

			}
		}

	}



	/**
	 * 배틀 버튼 눌려졌을때의 처리
	 */
	private void battleBtnProcess() {


		// Checks in order: the rank must be open for battle, then the player must have enough
		// battle points. Only when both pass does the fade into battle prep start; the reward page
		// is ignored.
		ArenaOpponentSprite aos = aoSlidePageSprite.getArenaOppSprite();

		// 리워드 페이지에서는 처리하지 않는다
		if (aos != null && !aos.isReward()) {

			if(!ArenaInfo.checkVsEnableArenaRank(nowArenaId, aos.getArenaRank())) {
				GameManager.getInstance().popMsgDialogOk(null,"이 상대와는 아직 대전할 수 없습니다", null, null);
			}
			else if(!ArenaInfo.checkBattlep(nowArenaId, aos.getArenaRank())) {
				// 배틀P 부족함 팝업
				GameManager.getInstance().popBattlepShort(ArenaInfo.getUseBattlep(nowArenaId, aos.getArenaRank()), null, null);
			}
			else {
				goToBattlePrep(aos.getArenaRank());
			}
		}

	}



	/**
	 * Acts only when the selected entry is the reward page, the touched index is non-zero and that
	 * index maps to a non-zero monster id. The index is kept in touchClearRewardIdx because
	 * requestClearReward, called back from the select popup, sends it to the server.
	 */
	private void rewardPushProcess(CGPoint glLocation) {


		ArenaOpponentSprite aos = aoSlidePageSprite.getArenaOppSprite();

		touchClearRewardIdx = aoSlidePageSprite.getTouchArenaClearRewardIdx(glLocation);


		// 클리어리워드 처리 눌려졌을때
		if (aos != null && aos.isReward() && touchClearRewardIdx != 0) {

			int arenaMonsterId = ArenaInfo.getClearRewardMonsterId(nowArenaId, touchClearRewardIdx);

			if (arenaMonsterId != 0) {

				// 선택 팝업 표시(보상을 받을 수 있으면)
				if (ArenaInfo.checkClearRewardRecvEnable(nowArenaId)) {
					GameManager.getInstance().popMonSPopUpGetSelect(arenaMonsterId, 0L, glLocation, this, "requestClearReward");
				}
				// 받을 수 없으면 몬스터 정보만 표시해주자
				else {
					GameManager.getInstance().popMonSPopUpWithoutLock(false, arenaMonsterId, 0L, glLocation, null, null);
				}
			}
		}

	}


	/**
	 * Checks that the card bag has room for one more monster before posting; the reply arrives in
	 * receiver as MSGID_REQ_ARENA_CLEAR_REWARD.
	 */
	public void requestClearReward() {

		UserData userData = UserData.getInstance();

		if (!userData.getMyMonsterData().getCardBag().checkMonsterAddCnt(1)) {
			GameManager.getInstance().popMonFull();
		}
		else {
			RequestArenaClearReward request = new RequestArenaClearReward(nowArenaId, touchClearRewardIdx);
			request.postRequest();
			GameManager.getInstance().popConnecting();
		}

	}


	/**
	 * Keeps the player on the same page across the list rebuild. If the reward opened a new rank,
	 * it shows the promotion effect (the master variant when that rank is the master rank), stores
	 * the rank in user data and slides to it.
	 */
	public void clearRewardRecvFinish() {

		int nowPage = aoSlidePageSprite.getPage();


		refreshAOSlidePage();
		// 아레나 리스트를 다시 세팅한다
		refreshAOSpriteList();


		// 이동한다
		aoSlidePageSprite.goPage(nowPage);

		syncAOSSprite();


		if (arenaClearRewardRes.getNewVsEnableArenaRank() != 0) {

			int aeType = ArenaEffectPopUp.ARENA_EFF_POPUP_TYPE_NEWCHALENGER;
			
			if(arenaClearRewardRes.getNewVsEnableArenaRank() == ArenaInfo.ARENA_RANK_MASTER)
				aeType = ArenaEffectPopUp.ARENA_EFF_POPUP_TYPE_NEWCHALENGER_MASTER;
			
			// 승진 효과
			openArenaEffectPopUp(aeType, null, null);


			// 유저정보에 랭크세트한다
			setUserDataArenaRank(arenaClearRewardRes.getNewVsEnableArenaRank());
			aoSlidePageSprite.moveToPage(aoSlidePageSprite.getArenaSlidePage(arenaClearRewardRes.getNewVsEnableArenaRank(), false));

		}
	}





	/**
	 * The title reads VS followed by the boss name for the selected rank.
	 */
	private void setArenaBattleTitle() {
		titleSprite.refreshTitleMsg(String.format("VS %s", ArenaInfo.getArenaBossName(nowArenaId, selArenaRank)));
	}





	/**
	 * Needs initArenaBattleSprite to have run first, as both battle modes do before calling it.
	 */
	private void showBattleSprite() {
		battleBgSprite.setVisible(true);
		rewardBoxSprite.setVisible(true);
		npcPieceSprite.setVisible(true);
		playerPieceSprite.setVisible(true);

		npcPieceSprite.playWaitAni();
		playerPieceSprite.playWaitAni();

	}

	/**
	 * Stopping the player's actions also drops the delayed call to battleStartTalkStart that
	 * screenInPlayerCharaEnd queued on the piece.
	 */
	private void hiddenBattleSprite() {
		battleBgSprite.setVisible(false);
		rewardBoxSprite.setVisible(false);
		npcPieceSprite.setVisible(false);
		playerPieceSprite.setVisible(false);

		playerPieceSprite.stopAllActions();

		npcPieceSprite.playNoDrawAni();
		playerPieceSprite.playNoDrawAni();
	}

	/**
	 * Runs the player from its off-screen start to the resting point, over 1.5 times the current
	 * scale; screenInPlayerCharaEnd is called on arrival.
	 */
	private void screenInPlayerChara() {


		playerPieceSprite.playRunAniAndMove(ConvertPosition.convertParent(playerPieceInitPos.x, playerPieceInitPos.y), 1.5f * ConvertPosition.getScale(), this, "screenInPlayerCharaEnd");
	}


	/**
	 * The 1 second delay runs as an action on the player piece, so hiddenBattleSprite cancels it
	 * if battle prep ends first.
	 */
	public void screenInPlayerCharaEnd() {

		CCDelayTime waitTo = CCDelayTime.action(1f);
		CCCallFunc func = CCCallFunc.action(this, "battleStartTalkStart");

		CCSequence seqTo = CCSequence.actions(waitTo, func);

		playerPieceSprite.runAction(seqTo);
	}


	/**
	 * 배틀 시작 전 상대 대사를 표시한다.
	 */
	public void battleStartTalkStart() {

		// Does nothing if the delayed call arrives after battle prep has ended. Missing vs data or
		// a failed talk popup leads back to the lobby; on success, the talk's two callbacks open
		// deck select or cancel the battle.
		if (sceneMode == ARENA_MODE_BATTLE_PREP) {


			ArenaVsData avd = ArenaInfo.getArenaVsData(nowArenaId, selArenaRank);

			boolean isStartError = false;

			isNpcTlaking = false;

			if (avd == null) {
				isStartError = true;
			}
			else if (!GameManager.getInstance().popNpcTalkBattleNoAutoClose(avd.getArenaOppMsg(ArenaInfo.A_OPP_MSG_TYPE_START), this, "popBattleDeckSelect", "battleCancel")) {
				isStartError = true;
			}
			else {
				isNpcTlaking = true;
			}

			if (isStartError) {
				goToLobbyWithFade();
			}
		}

	}



	private void battleStartTalkClose() {
		isNpcTlaking = false;
		GameManager.getInstance().pushNpcTalk();
	}


	/**
	 * Opens deck select, which passes the chosen deck number to deckSelectEnd; the NPC talk stays
	 * open, and its touch handling is restarted.
	 */
	public void popBattleDeckSelect() {
		GameManager.getInstance().popDeckSelectBackBtn(false, this, "deckSelectEnd", null, null);
		GameManager.getInstance().popNpcTouchRestart();
	}


	public void battleCancel() {
		battleStartTalkClose();
		goToLobbyWithFade();
	}

	/**
	 * Posts the battle request for the selected rank and deck; any exception while building or
	 * posting it shows a connection error instead.
	 */
	public void deckSelectEnd(Integer _deckNo) {


		try {

			RequestArenaBattle request = new RequestArenaBattle(nowArenaId, selArenaRank, _deckNo);
			request.postRequest();
			GameManager.getInstance().popConnecting();

		}
		catch(Exception e) {
			GameManager.getInstance().popConError(e);
		}

	}




	/**
	 * Big-boss ranks use the second arena battle music and other ranks the first.
	 */
	private void goBattleScene(BattleData _battleData) {

		String bgmFileName;

		if (!ArenaInfo.checkArenaBigBoss(selArenaRank))
			bgmFileName = GameSoundManager.arenaBattleBgm1FileName();
		else
			bgmFileName = GameSoundManager.arenaBattleBgm2FileName();


		GameManager.getInstance().goToBattleScene(_battleData, BattleInfo.arenaBattleBgFileName, true, bgmFileName, false);

		GameManager.getInstance().pushLayerFromClass(BattleDeckSelectPopUp.class);

	}

	/**
	 * Every result step checks this: the scene must still be current and in result mode, so a step
	 * that arrives after a fade or a scene change does nothing.
	 */
	private boolean checkBattleResutlAni() {
		return isCurrentScene() && sceneMode == ARENA_MODE_BATTLE_RESULT;
	}



	/**
	 * Schedules battleResultTalkStart to run after 2 seconds.
	 */
	private void battleResultTalkWait() {
		this.performSelectorAfterDelay(this, "battleResultTalkStart", 2f);
	}

	/**
	 * 배틀 결과에 따른 상대 대사를 표시한다.
	 */
	public void battleResultTalkStart(float dt) {

		// Cancels its own schedule first so that the selector runs only once.
		this.cancelPreviousPerformRequestsWithTarget("battleResultTalkStart");

		if (checkBattleResutlAni()) {

			ArenaVsData avd = ArenaInfo.getArenaVsData(nowArenaId, selArenaRank);

			if (battleData != null && avd != null) {


				int oppMsgType = ArenaInfo.A_OPP_MSG_TYPE_LOSE;

				if (battleData.isBattleWin()) {
					oppMsgType = ArenaInfo.A_OPP_MSG_TYPE_WIN;
				}


				// If the talk popup cannot open, the sequence skips straight to the final effect
				// popup.
				if (!GameManager.getInstance().popNpcTalkNoBtn(avd.getArenaOppMsg(oppMsgType), this, "battleResultTalkEnd")) {
					battleResultFinishWithPopUp(0f);
				}

			}
			else {
				goToLobbyWithFade();
			}

		}

	}


	/**
	 * On a win, waits 1.5 seconds before the opponent's restart animation; on a loss, goes
	 * straight back to the lobby.
	 */
	public void battleResultTalkEnd() {

		// 플레이어 승리시에는 표시한다
		if (battleData.isBattleWin()) {

			performSelectorAfterDelay(this, "battleResultWinAniStart", 1.5f);
		}
		else {
			goToLobbyWithFade();
		}
	}


	public void battleResultWinAniStart(float dt) {


		this.cancelPreviousPerformRequestsWithTarget("battleResultWinAniStart");

		if (checkBattleResutlAni()) {
			npcPieceSprite.playRestartAni(this, "battleResultWinRunStart");
		}
	}


	/**
	 * The player runs to the opponent's x at its own resting y, over 2.25 times the current scale.
	 */
	public void battleResultWinRunStart() {
		if (checkBattleResutlAni()) {

			// 플레이어를 이동명령 
			playerPieceSprite.playRunAniAndMove(ConvertPosition.convertParent(NPC_POS_X, playerPieceSprite.getOriginalPosition().y), 2.25f * ConvertPosition.getScale(), this, "battleResultWinRunEnd");
		}
	}

	public void battleResultWinRunEnd() {

		if (checkBattleResutlAni()) {
			// 잠깐 있다가 상자연다
			performSelectorAfterDelay(this, "battleResultBoxOpen", 0.5f);
		}
	}


	/**
	 * An empty or missing reward list skips the box and goes to the final popup. When the treasure
	 * popup opens, the stage box is hidden and battleResultBoxOpenEnd continues the sequence once
	 * the popup closes.
	 */
	public void battleResultBoxOpen(float dt) {

		this.cancelPreviousPerformRequestsWithTarget("battleResultBoxOpen");

		if (checkBattleResutlAni()) {

			if (battleData.getRewardList() != null && battleData.getRewardList().size() > 0) {

				GameManager gm = GameManager.getInstance();

				dGTreasurePopUp.aniPrepWithRewardList(battleData.getRewardList());

				if (!isCurrentScene() || !gm.popLayerNoSamePop(dGTreasurePopUp, this, "battleResultBoxOpenEnd")) {
					battleResultFinishWithPopUp(0f);
				}
				else {
					rewardBoxSprite.setVisible(false);
				}
			}
			else {
				battleResultFinishWithPopUp(0f);
			}
		}

	}



	/**
	 * Plays the joy animation, then shows the final effect popup after 1.5 seconds.
	 */
	public void battleResultBoxOpenEnd() {

		if (checkBattleResutlAni()) {
			playerPieceSprite.playJoyAni();


			performSelectorAfterDelay(this, "battleResultFinishWithPopUp", 1.5f);

		}
	}





	/**
	 * Picks the effect popup in priority order: clear, all clear, promotion to the legend rank,
	 * then any other promotion. Clear reserves a move to the reward page; both promotion cases
	 * reserve a move to the new rank and store it in user data; all clear reserves nothing. If the
	 * type stays invalid or the popup cannot open, it fades to the lobby directly; otherwise
	 * closing the popup does it.
	 */
	public void battleResultFinishWithPopUp(float dt) {


		this.cancelPreviousPerformRequestsWithTarget("battleResultFinishWithPopUp");

		if (checkBattleResutlAni()) {

			// 결과에 따른 효과 팝업 표시


			int aeType = ArenaEffectPopUp.ARENA_EFF_POPUP_TYPE_INVALID;

			if (arenaBattleResult.isClear()) {
				// 클리어
				aeType = ArenaEffectPopUp.ARENA_EFF_POPUP_TYPE_CHAMPION;

				// 보상페이지로 이동 세팅
				setMoveToSlidePageParam(0, true);
			}
			else if (arenaBattleResult.isAllClear()) {
				// 올클리어
				aeType = ArenaEffectPopUp.ARENA_EFF_POPUP_TYPE_LEGEND;
			}
			else if (arenaBattleResult.getNewVsEnableArenaRank() == ArenaInfo.ARENA_RANK_LEGEND) {
				// 최종 랭크 승진
				aeType = ArenaEffectPopUp.ARENA_EFF_POPUP_TYPE_MASTER;

				// 이동(승진) 세팅
				setMoveToSlidePageParam(arenaBattleResult.getNewVsEnableArenaRank(), false);

				// 유저값 다시 세팅해준다
				setUserDataArenaRank(arenaBattleResult.getNewVsEnableArenaRank());
			}
			else if (arenaBattleResult.getNewVsEnableArenaRank() != 0) {
				// 승진
				aeType = ArenaEffectPopUp.ARENA_EFF_POPUP_TYPE_NEWCHALENGER;

				// 이동(승진) 세팅
				setMoveToSlidePageParam(arenaBattleResult.getNewVsEnableArenaRank(), false);

				// 유저값 다시 세팅해준다
				setUserDataArenaRank(arenaBattleResult.getNewVsEnableArenaRank());
			}


			if (!openArenaEffectPopUp(aeType, this, "goToLobbyWithFade")) {
				goToLobbyWithFade();
			}
		}
	}


	/**
	 * 슬라이드이동 처리 안되게 한다
	 */
	private void initMoveToSlidePageParam() {
		moveToArenaRank = 0;
		isMoveToReward = false;
	}

	/**
	 * 로비 진입시 슬라이드 이동처리 예약
	 * @param _arenaRank
	 * @param _isReward
	 */
	private void setMoveToSlidePageParam(int _arenaRank, boolean _isReward) {
		moveToArenaRank = _arenaRank;
		isMoveToReward = _isReward;
	}

	/**
	 * A move is reserved when it targets the reward page or any non-zero rank; rank 0 without the
	 * reward flag means no move.
	 */
	private boolean checkEnableMoveTo() {
		return isMoveToReward || moveToArenaRank != 0;
	}



	/**
	 * 유저 데이터에 아레나 랭크를 세트한다
	 * @param _arenaRank
	 */
	private void setUserDataArenaRank(int _arenaRank) {
		UserData userData = UserData.getInstance();
		userData.updateMyArenaRank(isEventArena, _arenaRank);
	}


	public boolean isGateIn() {
		return isGateIn;
	}

	public void setGateIn(boolean isGateIn) {
		this.isGateIn = isGateIn;
	}

	public boolean isNpcTlaking() {
		return isNpcTlaking;
	}

	public void setNpcTlaking(boolean isNpcTlaking) {
		this.isNpcTlaking = isNpcTlaking;
	}




	/**
	 * 전투결과 데이터 릴리즈
	 */
	public void releaseBattleResultData() {

		// Also clears isComeBackBattle, so a later goToArenaEntry will not replay the result; the
		// treasure popup is emptied and detached before its reference is dropped.
		isComeBackBattle = false;
		if (battleData != null) {
			battleData = null;
		}

		if (arenaBattleResult != null) {
			arenaBattleResult = null;
		}

		if (dGTreasurePopUp != null) {
			dGTreasurePopUp.removeAllChildren(true);
			dGTreasurePopUp.removeFromParentAndCleanup(true);
			dGTreasurePopUp = null;
		}
	}






	@Override
	public void cleanup() {

		super.cleanup();
		// Also cleans up rewardAOSprite, which drops out of the slide list once the reward has
		// been received.
		if (rewardAOSprite != null) {
			rewardAOSprite.cleanup();
		}
	}
}
