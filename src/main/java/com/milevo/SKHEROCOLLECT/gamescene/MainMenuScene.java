/*
 * Runs the game's home screen as a small mode machine: on entry it waits for login if needed, then
 * for user-data and login-stamp requests, then for an optional resource load, and finally builds
 * and shows the main screen. changeSceneMode runs the end step of the old mode and the init step
 * of the new one, updateProcess polls the current mode each frame, and receiver handles network
 * replies that move the machine forward. In main mode the widgets (background, status, event
 * board, player piece, main menu, icon menu and four pop-up sub menus) are built lazily and only
 * once, then refreshed from UserData through updateMainParam. Button handlers route to other
 * scenes or popups through GameManager, and the tutorial state decides which touch layer is shown.
 */
package com.milevo.SKHEROCOLLECT.gamescene;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.ccex.CCMenuItemImageEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.ConvertPosition;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.common.CommonBgSprite;
import com.milevo.SKHEROCOLLECT.game.common.CommonTitleSprite;
import com.milevo.SKHEROCOLLECT.game.common.GameTopTouchLayer;
import com.milevo.SKHEROCOLLECT.game.exEvent.ExEventBoardSprite;
import com.milevo.SKHEROCOLLECT.game.mainmenu.IconAndNumBtn;
import com.milevo.SKHEROCOLLECT.game.mainmenu.MainBgSprite;
import com.milevo.SKHEROCOLLECT.game.mainmenu.MainNoticeSprite;
import com.milevo.SKHEROCOLLECT.game.mainmenu.MainStatusNumSprite;
import com.milevo.SKHEROCOLLECT.game.mainmenu.MainStatusSprite;
import com.milevo.SKHEROCOLLECT.game.mainmenu.OpenCloseMenu;
import com.milevo.SKHEROCOLLECT.game.mainmenu.OpenCloseMenuItemImage;
import com.milevo.SKHEROCOLLECT.game.mainmenu.OpenCloseMenuManager;
import com.milevo.SKHEROCOLLECT.game.playerChara.PlayerPieceSprite;
import com.milevo.SKHEROCOLLECT.game.present.PresentBoxPopUp;
import com.milevo.SKHEROCOLLECT.hspkakao.HSPManager;
import com.milevo.SKHEROCOLLECT.http.HttpReceiver;
import com.milevo.SKHEROCOLLECT.info.BraveGameInfo;
import com.milevo.SKHEROCOLLECT.info.DungeonInfo;
import com.milevo.SKHEROCOLLECT.info.EvolutionInfo;
import com.milevo.SKHEROCOLLECT.info.ExEventInfo;
import com.milevo.SKHEROCOLLECT.info.LibraryInfo;
import com.milevo.SKHEROCOLLECT.info.TutorialInfo;
import com.milevo.SKHEROCOLLECT.popup.BasePopUp;
import com.milevo.SKHEROCOLLECT.popup.UseStatuspPopUp;
import com.milevo.SKHEROCOLLECT.res.ResourceManager;

import java.util.ArrayList;
import java.util.Date;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;
import org.json.JSONObject;
import com.milevo.SKHEROCOLLECT.http.Protocol;

/*
 ゲームのメインシーン。
 */
public class MainMenuScene extends BaseScene {

	// Main Menuのボタンタグ定義
	private static final int MAIN_BTN_DUNGEON = 0;
	/**
	 * These values become menu item tags in initMainMenu and are read back by onClickMain and
	 * onClickMainFoorer. Values 4 to 7 go to onClickMainFoorer, which maps them to sub-menu tags 0
	 * to 3.
	 */
	private static final int MAIN_BTN_BATTLE = 1;
	private static final int MAIN_BTN_BRAVEGAME = 2;
	/**
	 * Used as the brave-game button's tag when that button is only a notice. In that case
	 * onClickMain opens a notice popup instead of changing scene.
	 */
	private static final int MAIN_BTN_BRAVEGAME_NOTICE = 3;
	private static final int MAIN_BTN_CARD = 4;
	private static final int MAIN_BTN_ITEM = 5;
	private static final int MAIN_BTN_RECORD = 6;
	private static final int MAIN_BTN_OTHER = 7;
	private static final int MAIN_BTN_LINE_RANKING = 8;
	private static final int MAIN_BTN_LINE_FRIEND = 9;
	private static final int MAIN_BTN_CAFE = 10;

	// Icon ボタン
	private static final int ICON_BTN_NEWS = 0;
	/**
	 * Each value indexes ICON_BTN_RES_LIST and becomes the IconAndNumBtn tag. initMainMenu skips
	 * 1, 4 and 5, so only the NEWS, STATUSUP and PRESENT buttons are ever created.
	 */
	private static final int ICON_BTN_MSGBOARD = 1;
	private static final int ICON_BTN_STATUSUP = 2;
	private static final int ICON_BTN_PRESENT = 3;
	private static final int ICON_BTN_MATE = 4;
	private static final int ICON_BTN_TRADE = 5;
	/**
	 * Loop bound for building icons, equal to the six entries of ICON_BTN_RES_LIST.
	 */
	private static final int ICON_BTN_MAX = 6;

	// メインメニューの動作モード
	private static final int MM_MODE_LOGIN_WAIT = 0; // ログイン待ち
	/**
	 * sceneMode holds one of these values. changeSceneMode moves between them, and updateProcess
	 * only does work in USERDATA_WAIT and MAIN.
	 */
	private static final int MM_MODE_USERDATA_WAIT = 1; // ユーザーデータ待ち
	private static final int MM_MODE_RES_LOAD = 2; // リソースロード
	private static final int MM_MODE_MAIN = 3; // メイン

	// メインメニューのチュートリアル進行
	private static final int M_TUTORIAL_GOTO_INVALID = 0; // 遷移なし
	/**
	 * mainTutorialGoTo holds one of these values. setTutorialProcess chooses it, and
	 * setMainTutorialLayer, setOCMenuTutorialLayer, removeOCMenuTutorialLayer and
	 * goToGachaSceneFromMainMenu read it.
	 */
	private static final int M_TUTORIAL_GOTO_DG = 1; // ダンジョン
	private static final int M_TUTORIAL_GOTO_GACHA1 = 2; // ガチャ前半
	private static final int M_TUTORIAL_GOTO_GACHA2 = 3; // ガチャ後半
	private static final int M_TUTORIAL_GOTO_COMP = 4; // コンプ

	// Main Menuのzオーダー定義
	private static final int MAIN_S_Z_BG = 3;
	/**
	 * Higher values draw above lower ones. The sub menus (17) and icons (16) therefore cover the
	 * main buttons (14), the player piece (13) and the event board (12).
	 */
	private static final int MAIN_S_Z_TITLE = 5;
	private static final int MAIN_S_Z_NOTICE = 6;
	private static final int MAIN_S_Z_CARDMONEYNUM = 8;
	private static final int MAIN_S_Z_STATUS = 11;
	private static final int MAIN_S_Z_BOARD = 12;
	private static final int MAIN_S_Z_PIECE = 13;
	private static final int MAIN_S_Z_BTN = 14;
	private static final int MAIN_S_Z_BTN_NOTICE = 15;
	private static final int MAIN_S_Z_ICON_BTN = 16;
	private static final int MAIN_S_Z_MENU_BTN = 17;

	// メインメニューのOpenCloseMenuボタンリスト
	private static final String[] MMENU_BTN_RES_LIST = {
	// カード
			"ips_main_07_nbtn.png",
			"ips_main_08_nbtn.png",
			"ips_main_09_nbtn.png",
			"ips_main_10_nbtn.png",
			"ips_main_11_nbtn.png",
			// アイテム
			"ips_main_12_nbtn.png",
			"ips_main_13_nbtn.png",
			"ips_main_14_nbtn.png",
			"ips_main_15_nbtn.png",
			// 記録
			"ips_main_16_nbtn.png",
			"ips_main_17_nbtn.png",
			"ips_main_18_nbtn.png",
			"ips_main_35_nbtn.png",
			// その他
			"ips_main_38_nbtn.png",
			"ips_main_20_nbtn.png",
			"ips_main_21_nbtn.png"
	};

	// Icon(アニメーションつけるアイコンリスト)
	private static final String[] ICON_BTN_RES_LIST = {
			"ips_main_24_nbtn.png", // 最新 news
			"ips_main_28_nbtn.png", // 共有黒板
			"ips_main_23_nbtn.png", // ステータスアップ
			"ips_main_26_nbtn.png", // 配達物BOX present
			"ips_main_27_nbtn.png", // mate
			"ips_main_25_nbtn.png", // trade
	};

	/**
	 * Left-column slots 60 points apart. updateExEventBoard moves the ranking, friend and cafe
	 * buttons down one slot while the event board shows; for example the ranking button goes from
	 * y 324 to 264 and the cafe button from 204 to 144.
	 */
	public static final CGPoint M_LINE_BTN_POS_1 = CGPoint.ccp(36.0f, 324.0f);
	public static final CGPoint M_LINE_BTN_POS_2 = CGPoint.ccp(36.0f, 264.0f);
	public static final CGPoint M_LINE_BTN_POS_3 = CGPoint.ccp(36.0f, 204.0f);

	/**
	 * CAFE_POS_1 shares y 204 with M_LINE_BTN_POS_3, so the cafe button continues the same column
	 * directly under the friend button.
	 */
	public static final CGPoint M_CAFE_BTN_POS_1 = CGPoint.ccp(36.0f, 204.0f);
	public static final CGPoint M_CAFE_BTN_POS_2 = CGPoint.ccp(36.0f, 144.0f);

	/**
	 * Set once by initGameParam. The touch handlers and updateProcess check it because
	 * mainBgSprite and mainStatusSprite are null before that call.
	 */
	private boolean isGameParamInit = false; // ゲーム系パラメータの初期化チェック

	/**
	 * Fully opaque cover created with the scene. initModeMain fades it out and curtainEnd then
	 * hides it.
	 */
	private CommonBgSprite blackCurtain = CommonBgSprite.nodeWithBlack(true);
	private MainBgSprite mainBgSprite; // 背景
	private CommonTitleSprite titleSprite; // 上部タイトル
	private MainNoticeSprite mainNoticeSprite; // お知らせ表示
	private CCMenu mainMenu; // メインメニュー
	private CCMenuItemImageEx dungeonBtn; // ダンジョン
	private CCMenuItemImageEx battleBtn; // 格闘場
	private CCMenuItemImageEx braveGameBtn; // ブレイブゲーム
	private OpenCloseMenuItemImage cardBtn; // カード系
	private OpenCloseMenuItemImage itemBtn; // アイテム系
	private OpenCloseMenuItemImage recordBtn; // 記録系
	private OpenCloseMenuItemImage otherBtn; // その他
	private CCMenuItemImageEx lineRankingBtn; // LINEランキング

	private CCMenuItemImageEx lineFriendBtn; // LINEフレンドウィンドウ

	private CCMenuItemImageEx cafeBtn; // カフェ

	private CCSpriteEx dgNoticeSprite; // Dgボタンのnew文字
	private CCSpriteEx bgNoticeSprite; // ブレイブゲームのnew文字

	private CCSpriteEx newInviteSprite; // 友達招待のnew文字

	/**
	 * Created lazily by initOcMenu, so it is null until main mode starts or a footer button is
	 * pressed. Every method that uses it either null-checks it or calls initOcMenu first.
	 */
	private OpenCloseMenuManager ocMenuManager; // OpenCloseメニューマネージャー
	private CCMenu iconMenu;
	/**
	 * Filled in initMainMenu in tag order 0, 2, 3. updateIconCnt stacks the visible buttons
	 * top-down in that same order.
	 */
	private ArrayList<IconAndNumBtn> iconMenuBtnList;
	private MainStatusNumSprite mainStatusNumSprite; // カード数、お金のフォント
	private MainStatusSprite mainStatusSprite; // ステータス表示用

	private ExEventBoardSprite exEventBoardSprite; // 期間ありイベントポイント表示

	/**
	 * Guards inPieceAction so the run-in animation plays only once, even though both initGameParam
	 * and onEnterTransitionDidFinish call it.
	 */
	private boolean isPlayerPieceIn; // ピースイン済みフラグ
	private PlayerPieceSprite playerPieceSprite; // プレイヤーのピース
	/**
	 * Resting spot recorded after the piece is placed. The in and out animations start from or
	 * head to 300 scaled points left or right of this point.
	 */
	private CGPoint playerPieceInitPos; // プレイヤーピースの初期位置

	/**
	 * True only while a login request sent by initModeLoginWait is pending. receiver uses it to
	 * decide whether to advance and whether to remove the connecting overlay.
	 */
	private boolean isLoginWait; // ログイン完了待ち
	private boolean isReqUserDataWait; // ユーザーデータリクエスト完了待ち
	/**
	 * Cleared by receiver when the stamp reply arrives, whatever the result.
	 * updateModeUserDataWait does not advance until this is false.
	 */
	private boolean isReqLoginStampWait; // ログインスタンプリクエスト完了待ち
	/**
	 * Keeps initModeMain from sending a second user-data request when initModeUserDataWait already
	 * sent one.
	 */
	private boolean isMainReqUserData; // ユーザーデータリクエスト済みチェック(Main表示時用)

	private int mainTutorialGoTo; // チュートリアルの遷移先

	/**
	 * Builds a scene holding this layer plus a GameTopTouchLayer, which gets Integer.MAX_VALUE as
	 * both z order and tag so it stays above every other child.
	 */
	public static CCScene scene() {
		// シーン生成
		CCScene scene = CCScene.node();
		CCLayer layer = new MainMenuScene();
		scene.addChild(layer, MYSCENE_Z, MYSCENE_TAG);
		// トップタッチレイヤーを追加
		CCLayer topLayer = GameTopTouchLayer.node();
		scene.addChild(topLayer, Integer.MAX_VALUE, Integer.MAX_VALUE);

		return scene;
	}

	/**
	 * Only sets defaults and the opaque curtain here. The real widgets are built in initModeMain,
	 * after login and data are ready.
	 */
	public MainMenuScene() {

		// 黒幕
		blackCurtain.setOpacity(255);
		// Uses a z order far above every MAIN_S_Z_ value, so the curtain hides all widgets until
		// it fades.
		this.addChild(blackCurtain, 2130706432);
		// メインメニュー系初期値
		this.mainBgSprite = null;
		this.titleSprite = null;
		this.mainNoticeSprite = null;
		this.mainMenu = null;
		this.dungeonBtn = null;
		this.battleBtn = null;
		this.braveGameBtn = null;
		this.cardBtn = null;
		this.itemBtn = null;
		this.recordBtn = null;
		this.otherBtn = null;
		this.lineRankingBtn = null;
		this.lineFriendBtn = null;
		this.cafeBtn = null;
		this.dgNoticeSprite = null;
		this.bgNoticeSprite = null;
		this.newInviteSprite = null;
		this.ocMenuManager = null;
		this.iconMenu = null;
		// The list is created here rather than left null because getIconAndNumMenu and
		// updateIconCnt iterate over it.
		this.iconMenuBtnList = new ArrayList<IconAndNumBtn>();
		mainStatusNumSprite = null;
		mainStatusSprite = null;
		this.exEventBoardSprite = null;
		this.isPlayerPieceIn = false;
		this.playerPieceSprite = null;
		this.playerPieceInitPos = CGPoint.zero();
		// 待ち状態系初期値
		this.isLoginWait = false;
		this.isReqUserDataWait = false;
		this.isReqLoginStampWait = false;
		this.isMainReqUserData = false;
		// チュートリアルの遷移先
		this.mainTutorialGoTo = M_TUTORIAL_GOTO_INVALID;

	}

	/**
	 * Builds the non-menu sprites. The isGameParamInit guard keeps a repeated entry into main mode
	 * from adding duplicate children.
	 */
	private void initGameParam() {

		if (this.isGameParamInit == false) {
			SNGUtil.logD("MainMenuScene initGameParam");
			this.isGameParamInit = true;
			GameManager gm = GameManager.getInstance();

			// 背景
			mainBgSprite = MainBgSprite.nodeWithParam(true);
			mainBgSprite.setPosition(GameConst.CGPointCenter, true);
			this.addChild(mainBgSprite, MAIN_S_Z_BG);

			// タイトル表示
			titleSprite = gm.getTopBgTitleSprite("\ub9c8\uc774\ud648");
			this.addChild(titleSprite, MAIN_S_Z_TITLE);

			// お知らせ
			mainNoticeSprite = MainNoticeSprite.nodeWithUserData(true);
			mainNoticeSprite.setPosition(160.f, 430.f, true);
			this.addChild(mainNoticeSprite, MAIN_S_Z_NOTICE);

			// ステータスに表示するカード枚数や支度金
			mainStatusNumSprite = MainStatusNumSprite.nodeWithUserData(true);
			mainStatusNumSprite.setPosition(160.f, 368.f, true);
			this.addChild(mainStatusNumSprite, MAIN_S_Z_CARDMONEYNUM);

			// Main上部のステータス表示 スタミナ表記
			mainStatusSprite = MainStatusSprite.nodeWithStatusLabel(true);
			mainStatusSprite.setPosition(160.f, 400.f, true);
			this.addChild(mainStatusSprite, MAIN_S_Z_STATUS);

			// 期間ありイべントがあれば表示
			if (ExEventInfo.checkOpenExEvent() == true) {
				exEventBoardSprite = ExEventBoardSprite.nodeWithExEventId(ExEventInfo.getOpenExEventId(), true);
				exEventBoardSprite.setPosition(160.0f, 330.0f, true);
				this.addChild(exEventBoardSprite, MAIN_S_Z_BOARD);
			}

			// プレイヤーピース
			this.isPlayerPieceIn = false;
			playerPieceSprite = PlayerPieceSprite.nodeWithMyUserData(true);
			// Places the piece's bottom edge at y 130; for example, a height of 80 gives a center
			// y of 170.
			playerPieceSprite.setPosition(160.0f, 130.0f + (playerPieceSprite.getHeight() / 2.0f), true);
			this.addChild(playerPieceSprite, MAIN_S_Z_PIECE);
			// Read back after setPosition so the in and out animations use the exact resting spot.
			this.playerPieceInitPos = playerPieceSprite.getPosition();

			// If the entry transition has already ended, onEnterTransitionDidFinish found no piece
			// and did nothing, so the run-in starts here instead.
			if (this.isSceneTransEnd == true) {
				// トランジション終了チェック
				this.inPieceAction();
			}

		}
	}

	// メニュー初期化
	public void initMainMenu() {

		// The mainMenu null check makes the main buttons build only once. The icon menu has its
		// own guard further down.
		if (this.mainMenu == null) {

			// The brave-game state chooses between a two-button layout (images 01 and 02) and a
			// three-button layout (images 32, 33 and 34).
			boolean isBravaGameAppear = BraveGameInfo.checkBraveGameAppear();
			boolean isBravaGameNotice = BraveGameInfo.checkBraveGameNotice();

			// The same half-point correction that initOcMenu passes to each
			// OpenCloseMenuItemImage.
			CGPoint addPoint = CGPoint.make(-0.5f, -0.5f);
			// 各ボタン初期化
			if ((isBravaGameAppear == true) || (isBravaGameNotice == true)) {
				dungeonBtn = CCMenuItemImageEx.item("ips_main_32_nbtn.png", "ips_main_32_pbtn.png", null, this,
						"onClickMain", true);
				battleBtn = CCMenuItemImageEx.item("ips_main_33_nbtn.png", "ips_main_33_pbtn.png", null, this,
						"onClickMain", true);
				if (isBravaGameAppear == true) {
					braveGameBtn = CCMenuItemImageEx.item("ips_main_34_nbtn.png", "ips_main_34_pbtn.png", null, this,
							"onClickMain", true); // 通常
				} else {
					// In the notice-only case the normal and pressed images are the same, but the
					// button still fires onClickMain with the notice tag.
					braveGameBtn = CCMenuItemImageEx.item("ips_main_34_dbtn.png", "ips_main_34_dbtn.png", null, this,
							"onClickMain", true); // 押せない
				}
			} else {
				dungeonBtn = CCMenuItemImageEx.item("ips_main_01_nbtn.png", "ips_main_01_pbtn.png", null, this,
						"onClickMain", true);
				battleBtn = CCMenuItemImageEx.item("ips_main_02_nbtn.png", "ips_main_02_pbtn.png", null, this,
						"onClickMain", true);
			}

			cardBtn = OpenCloseMenuItemImage.item("ips_main_03_nbtn.png", "ips_main_03_pbtn.png", null, this,
					"onClickMainFoorer", addPoint, true);
			itemBtn = OpenCloseMenuItemImage.item("ips_main_04_nbtn.png", "ips_main_04_pbtn.png", null, this,
					"onClickMainFoorer", addPoint, true);
			recordBtn = OpenCloseMenuItemImage.item("ips_main_05_nbtn.png", "ips_main_05_pbtn.png", null, this,
					"onClickMainFoorer", addPoint, true);
			otherBtn = OpenCloseMenuItemImage.item("ips_main_39_nbtn.png", "ips_main_39_pbtn.png", null, this,
					"onClickMainFoorer", addPoint, true);

			lineRankingBtn = CCMenuItemImageEx.item("ips_main_36_nbtn.png", this,
					"onClickMain", true);

			lineFriendBtn = CCMenuItemImageEx.item("ips_main_37_nbtn.png", this,
					"onClickMain", true);

			// new表示
			newInviteSprite = CCSpriteEx.sprite("ips_m_ui_new_01.png", false);
			// new表示フラグチェック
			boolean visible = false;
			// The invite marker shows while the invite-notice count is non-zero. updateMainParam
			// repeats this check after every refresh.
			if (UserData.getInstance().getLineInviteNotice() != 0) {
				visible = true;
			}
			newInviteSprite.setVisible(visible);

			// The position is relative to lineFriendBtn, because the marker is added as that
			// button's child.
			newInviteSprite.setPosition(34.0f, 57.5f, true);
			lineFriendBtn.addChild(newInviteSprite);

			// カフェ

			cafeBtn = CCMenuItemImageEx.item("ips_main_cafe_01_nbtn.png", this,
					"onClickMain", true);

			// 座標
			if (braveGameBtn != null) {
				dungeonBtn.setPosition(52.0f, 76.0f, true);
				battleBtn.setPosition(160.0f, 76.0f, true);
				braveGameBtn.setPosition(268.0f, 76.0f, true);
			} else {
				dungeonBtn.setPosition(88.0f, 76.0f, true);
				battleBtn.setPosition(232.0f, 76.0f, true);
			}
			cardBtn.setPosition(40.0f, 20.0f, true);
			itemBtn.setPosition(120.0f, 20.0f, true);
			recordBtn.setPosition(200.0f, 20.0f, true);
			otherBtn.setPosition(280.0f, 20.0f, true);

			// LINE 座標
			lineRankingBtn.setPosition(M_LINE_BTN_POS_1, true);

			lineFriendBtn.setPosition(M_LINE_BTN_POS_2, true);

			cafeBtn.setPosition(M_CAFE_BTN_POS_1, true);

			dungeonBtn.setTag(MAIN_BTN_DUNGEON);
			battleBtn.setTag(MAIN_BTN_BATTLE);

			// braveGameBtn exists only when at least one of these two flags is true, so one branch
			// always tags it.
			if (isBravaGameAppear == true) {
				braveGameBtn.setTag(MAIN_BTN_BRAVEGAME);
			} else if (isBravaGameNotice == true) {
				braveGameBtn.setTag(MAIN_BTN_BRAVEGAME_NOTICE);
			}

			cardBtn.setTag(MAIN_BTN_CARD);
			itemBtn.setTag(MAIN_BTN_ITEM);
			recordBtn.setTag(MAIN_BTN_RECORD);
			otherBtn.setTag(MAIN_BTN_OTHER);

			lineRankingBtn.setTag(MAIN_BTN_LINE_RANKING);
			lineFriendBtn.setTag(MAIN_BTN_LINE_FRIEND);
			cafeBtn.setTag(MAIN_BTN_CAFE);

			// メニュー初期化
			if (braveGameBtn != null) {
				mainMenu = CCMenu.menu(dungeonBtn, battleBtn, braveGameBtn, cardBtn, itemBtn, recordBtn, otherBtn,
						lineRankingBtn, lineFriendBtn, cafeBtn);
			} else {
				mainMenu = CCMenu.menu(dungeonBtn, battleBtn, cardBtn, itemBtn, recordBtn, otherBtn, lineRankingBtn,
						lineFriendBtn, cafeBtn);
			}

			// ccMenuId
			addCCMenu(mainMenu, "mainMenu", MAIN_S_Z_BTN);
			// タッチ無効に
			ccMenuSetTouchEnabled("mainMenu", false);
			// 非表示
			mainMenu.setVisible(false);

			// The brave-game new-marker is built outside the tutorial only. It starts hidden, and
			// menuNoticeVisibleSync then copies mainMenu's visibility onto it.
			if (TutorialInfo.checkInThisTutorial() == false) {
				UserData userData = UserData.getInstance();
				// チュートリアル以外でNEW表示
				// ブレイブゲームNEW(開催中のみ)
				if (isBravaGameAppear == true) {
					String fileName = BraveGameInfo.getBraveGameNoticeSpriteName(userData.getBraveGameNotice());
					if (fileName != null) {
						bgNoticeSprite = CCSpriteEx.sprite(fileName, true);
						bgNoticeSprite.setPosition(268.0f, 112.0f, true);
						this.addChild(bgNoticeSprite, MAIN_S_Z_BTN_NOTICE);
						bgNoticeSprite.setVisible(false);
					}
				}

				// NEW表示同期
				menuNoticeVisibleSync();

			}

		}

		// アイコンも初回初期化
		if (this.iconMenu == null) {

			CGPoint addPoint = CGPoint.make(-0.5f, -0.5f);

			// アイコンボタン作成
			for (int i = 0; i < ICON_BTN_MAX; i++) {

				// Tags 1, 4 and 5 are never created, so any lookup of them through
				// getIconAndNumMenu returns null.
				if (i != ICON_BTN_TRADE && i != ICON_BTN_MATE && i != ICON_BTN_MSGBOARD) { // トレード、メイト、黒板は作らない

					String btnFile = ICON_BTN_RES_LIST[i];
					IconAndNumBtn btn = IconAndNumBtn.item(btnFile, GameManager.getPushBtnName(btnFile), this,
							"onClickIcon", addPoint, true);
					btn.setTag(i);
					iconMenuBtnList.add(btn);
				}

			}

			// Lists the icons as PRESENT, STATUSUP, NEWS. Only tags created in the loop above may
			// appear here, since a missing tag yields a null item.
			iconMenu = CCMenu.menu(getIconAndNumMenu(ICON_BTN_PRESENT), getIconAndNumMenu(ICON_BTN_STATUSUP),
					getIconAndNumMenu(ICON_BTN_NEWS));
			addCCMenu(iconMenu, "iconMenu", MAIN_S_Z_ICON_BTN);
			// タッチ無効に
			ccMenuSetTouchEnabled("iconMenu", false);
			// 非表示
			iconMenu.setVisible(false);
		}
	}

	/**
	 * Builds the four pop-up sub menus above the footer buttons, once. It returns early until
	 * mainMenu exists, because updateOcmNum at the end writes into the footer buttons. Each sub
	 * menu's tag, 0 to 3, is how the manager addresses it afterwards.
	 */
	public void initOcMenu() {

		if (this.mainMenu != null && this.ocMenuManager == null) {

			CGPoint addPoint = CGPoint.make(-0.5f, -0.5f); // 位置補正

			// ボタンとメニューを作る
			ArrayList<CCMenuItemImageEx> mMenuBtnList = new ArrayList<CCMenuItemImageEx>();
			// 16 matches the length of MMENU_BTN_RES_LIST. Each index becomes a tag, and
			// onClickMainMenu switches on that tag to choose a destination.
			for (int i = 0; i < 16; i++) {
				String btnFile = MMENU_BTN_RES_LIST[i];
				OpenCloseMenuItemImage btn = OpenCloseMenuItemImage.item(btnFile, GameManager.getPushBtnName(btnFile),
						null, this, "onClickMainMenu", addPoint, true);
				btn.setTag(i);
				mMenuBtnList.add(btn);
			}

			// 各メニューの定義(ボタンを入れたリストを渡す)
			float mMenuBtnY = 37.0f;
			float mMenuBtnH = 48.0f;
			// カード
			OpenCloseMenu cardOCMenu = new OpenCloseMenu(mMenuBtnList.get(4), mMenuBtnList.get(3),
					mMenuBtnList.get(2), mMenuBtnList.get(1), mMenuBtnList.get(0));
			// Each menu receives its buttons from the highest index down; for example, the card
			// menu gets 4, 3, 2, 1, 0. All four menus share bottom y 37 and a 48-point button
			// height.
			cardOCMenu.setMenuBtmPos(CGPoint.ccp(80.0f, mMenuBtnY));
			cardOCMenu.setBtnHeight(mMenuBtnH);
			// Tags 0 to 3 must match the values used by closeAndOpenMenuFromTag,
			// getTotalOcmNumFromTag and closeMenuFromTag.
			cardOCMenu.setTag(0);
			addCCMenu(cardOCMenu, "cardOCMenu", MAIN_S_Z_MENU_BTN);

			// アイテム
			OpenCloseMenu itemOCMenu = new OpenCloseMenu(mMenuBtnList.get(8), mMenuBtnList.get(7),
					mMenuBtnList.get(6), mMenuBtnList.get(5));
			itemOCMenu.setMenuBtmPos(CGPoint.ccp(120.0f, mMenuBtnY));
			itemOCMenu.setBtnHeight(mMenuBtnH);
			itemOCMenu.setTag(1);
			addCCMenu(itemOCMenu, "itemOCMenu", MAIN_S_Z_MENU_BTN);

			// 記録
			OpenCloseMenu recordOCMenu = new OpenCloseMenu(mMenuBtnList.get(12), mMenuBtnList.get(11),
					mMenuBtnList.get(10), mMenuBtnList.get(9));
			recordOCMenu.setMenuBtmPos(CGPoint.ccp(200.0f, mMenuBtnY));
			recordOCMenu.setBtnHeight(mMenuBtnH);
			recordOCMenu.setTag(2);
			addCCMenu(recordOCMenu, "recordOCMenu", MAIN_S_Z_MENU_BTN);

			// その他
			OpenCloseMenu otherOCMenu = new OpenCloseMenu(mMenuBtnList.get(15), mMenuBtnList.get(14),
					mMenuBtnList.get(13));
			otherOCMenu.setMenuBtmPos(CGPoint.ccp(240.0f, mMenuBtnY));
			otherOCMenu.setBtnHeight(mMenuBtnH);
			otherOCMenu.setTag(3);
			addCCMenu(otherOCMenu, "otherOCMenu", MAIN_S_Z_MENU_BTN);

			ocMenuManager = OpenCloseMenuManager.createWithMenus(cardOCMenu, itemOCMenu, recordOCMenu, otherOCMenu);

			// Like the main and icon menus in initModeMain, the sub menus ignore touch moves
			// during the tutorial.
			if (TutorialInfo.checkInThisTutorial() == true) {
				ocMenuManager.ocMenuTouchMoveDisable();
			}

			// OCMnumを更新
			updateOcmNum();

		}

	}

	/**
	 * Creates the shared header hidden, then either sends a login request or continues straight to
	 * the data checks. super.onEnter runs only after the mode has been chosen.
	 */
	public void onEnter() {

		// 共通ヘッダー作成
		createHeaderMenuToTitle();

		// メインシーンではヘッダーを非表示にして開始
		showHeader(false);

		// ログインリクエストが必要かチェック
		if (UserData.getInstance().checkLoginReq() == true) {

			// まだログインしていない
			changeSceneMode(MM_MODE_LOGIN_WAIT);
		} else {
			// ログイン完了している時
			goToUserDataWaitOrMain();
		}

		super.onEnter();
	}

	public void onEnterTransitionDidFinish() {
		// Removes the connecting overlay, then shows it again unless main mode has already been
		// reached.
		GameManager.getInstance().pushConnecting();

		if (this.sceneMode != MM_MODE_MAIN) {
			GameManager.getInstance().popConnecting(); // Main以外ではコネクティングを出し直す
		}

		super.onEnterTransitionDidFinish();

		// Before main mode playerPieceSprite is null, so this does nothing and initGameParam
		// starts the run-in later.
		this.inPieceAction();
	}

	public void onExit() {
		super.onExit();
	}

	// シーン遷移処理を行う場合はoverride
	public void endSceneProcess(int _nextScene) {
		// The player piece runs off screen only when leaving for the world, dungeon or arena
		// scene.
		switch (_nextScene) {
		case GameConst.SCENE_WORLD:
		case GameConst.SCENE_DUNGEON:
		case GameConst.SCENE_ARENA:

			this.outPieceAction();

			break;
		default:
			break;
		}
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {

		// isBtnEnable also closes an open sub menu and returns false in that case. A tap while a
		// sub menu is open therefore only closes it and reaches neither the background nor the
		// board.
		if (isBtnEnable() == true) {

			CGPoint glLocation = SNGUtil.getGLLocation(event);
			if (sceneMode == MM_MODE_MAIN && isGameParamInit == true) { // Main時のみ

				// A touch that starts inside the event board goes to the board only, so the
				// background does not react to it as well.
				boolean isMainBgTouchOk = true;
				// 期間限定クエストイベントのタッチ
				if (this.checkExEventBoardView() == true) {
					// イベントエリア内のタッチでは背景のタッチ無効に
					if (this.exEventBoardSprite.isHitRect(glLocation) == true) {
						isMainBgTouchOk = false;
					}
				}
				// 背景のタッチ
				if (isMainBgTouchOk == true) {
					this.mainBgSprite.touchBegan(glLocation);
				}
				// 期間限定クエストイベントタッチ
				if (this.checkExEventBoardView() == true) {
					this.exEventBoardSprite.touchBegan(glLocation);
				}

			}
		}

		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		// Unlike touch-began, moves are passed on without the isBtnEnable check whenever main mode
		// is active.
		CGPoint glLocation = SNGUtil.getGLLocation(event);
		if (sceneMode == MM_MODE_MAIN && isGameParamInit == true) { // Main時のみ
			// 背景
			this.mainBgSprite.touchMoved(glLocation);
			// 期間限定クエストイベント
			if (this.checkExEventBoardView() == true) {
				this.exEventBoardSprite.touchMoved(glLocation);
			}
		}
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		CGPoint glLocation = SNGUtil.getGLLocation(event);
		if (sceneMode == MM_MODE_MAIN && isGameParamInit == true) { // Main時のみ
			// 背景
			this.mainBgSprite.touchEnded(glLocation);
			// 期間限定クエストイベント
			if (this.checkExEventBoardView() == true) {
				// 終了時のタッチ
				int touchResult = this.exEventBoardSprite.touchEnded(glLocation);
				// ボタン押下
				if (touchResult == ExEventBoardSprite.EEBS_TOUCH_RESULT_BTN_REWARD) {
					// イベント開始エフェクト確認
					if (this.popExEventStartEff() == false) {
						this.goToExEventRewardScene();
					}
				}
			}
		}
		return true;
	}

	// ボタンを押せるかチェック
	public boolean isBtnEnable() {

		// Not a pure query: if a sub menu is open it closes all sub menus, restores the main
		// tutorial layer, and reports false.
		boolean result = false;

		if (isBtnEnableNoOCMenuCheck() == true) {
			if (this.ocMenuManager != null && this.ocMenuManager.checkOCMenuOpen() == true) {
				// 開いているOCメニューを閉じるだけ
				this.ocMenuManager.allCloseMenu();
				this.setMainTutorialLayer();
			} else {

				result = true;
			}
		}

		return result;
	}

	// OCメニューのチェックをしないBtnEnable
	public boolean isBtnEnableNoOCMenuCheck() {

		// Base-class readiness plus main mode, without touching the sub menus. The footer and
		// sub-menu handlers use this so they can act while a menu is open.
		return super.isBtnEnable() && sceneMode == MM_MODE_MAIN;
	}

	/**
	 * Sets isBtnDone while the click is handled and clears it before returning.
	 */
	public void onClickMain(Object sender) {
		if (isBtnEnable() == true) {
			isBtnDone = true;
			GameManager gm = null;
			CCMenuItemImageEx item = (CCMenuItemImageEx) sender;
			// ここにクリック処理
			GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);

			switch (item.getTag()) {
			// ダンジョン
			case MAIN_BTN_DUNGEON:
				boolean popExEvent = false;
				// レベル9未満はイベント関連の処理を行わない
				boolean canUseEvent = true;
				// Below the disclosure level the event start popup and event-dungeon routing are
				// skipped, and the player goes to the normal dungeon.
				if (UserData.getInstance().getLevel() < GameConst.EX_EVENT_DISCLOSE_LEVEL) {
					canUseEvent = false;
				}

				// 開始エフェクト表示
				if (canUseEvent == true) {
					// The start effect is attempted only when no popup layer is open.
					if (GameManager.getInstance().getPopUpLayerCnt() == 0) {
						popExEvent = this.popExEventStartEff();
					}
				}
				// 開始エフェクトが出ていなければ次の遷移へ
				if (popExEvent == false) {
					// デフォルトが通常
					boolean isEventDungeon = false;
					if (canUseEvent == true) {
						// イベント移動の有無をチェック
						if (this.checkExEventBoardView() == true) {
							if (ExEventInfo.checkOpenExEventTransDungeon() == true) {
								// isEventDungeon is true only when the event transfers to a
								// dungeon type that DungeonInfo reports as an event dungeon.
								isEventDungeon = DungeonInfo.checkEventDungeon(ExEventInfo.getOpenExEventTransTypeId());
							}
						}
					}
					GameManager.getInstance().goToWorldSceneDungeon(isEventDungeon);
				}
				break;
			case MAIN_BTN_BATTLE:
				gm = GameManager.getInstance();
				gm.goToGemBattleScene();
				break;
			case MAIN_BTN_BRAVEGAME:
				// ブレイブゲーム
				gm = GameManager.getInstance();
				gm.goToBraveGameScene();
				break;
			case MAIN_BTN_BRAVEGAME_NOTICE:
				// ブレイブゲーム告知
				BraveGameInfo.braveGameNoticeBtnPopUp();
				break;
			case MAIN_BTN_LINE_RANKING:
				// If the tutorial NPC opens, it calls openLineArenaRanking by name once it closes.
				// Otherwise the ranking opens at once. The friend button below follows the same
				// pattern.
				if (TutorialInfo.checkCondClTutorialFlgAndOpenNpc(TutorialInfo.CL_TUTORIAL_FLG_LINE_LOGIN, this,
						"openLineArenaRanking") == false) {
					this.openLineArenaRanking();
				}
				break;
			case MAIN_BTN_LINE_FRIEND:
				// 友達招待
				if (TutorialInfo.checkCondClTutorialFlgAndOpenNpc(TutorialInfo.CL_TUTORIAL_FLG_LINE_LOGIN, this,
						"openLineFriendInvite") == false) {
					this.openLineFriendInvite();
				}
				break;
			case MAIN_BTN_CAFE:
				// カフェ
				this.openCafe();
				break;
			default:
				break;
			}

			isBtnDone = false;
		}
	}

	/**
	 * Uses the check that ignores open sub menus, so pressing another footer button switches menus
	 * instead of only closing the current one. initOcMenu is called first so the manager is sure
	 * to exist.
	 */
	public void onClickMainFoorer(Object sender) {
		if (isBtnEnableNoOCMenuCheck() == true) {
			isBtnDone = true;

			CCMenuItemImageEx item = (CCMenuItemImageEx) sender;
			// open closeメニュー
			GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);

			// OcMenu初期化
			this.initOcMenu();

			switch (item.getTag()) {
			// ここにクリック処理
			case MAIN_BTN_CARD:
				this.ocMenuManager.closeAndOpenMenuFromTag(0);

				break;
			case MAIN_BTN_ITEM:
				this.ocMenuManager.closeAndOpenMenuFromTag(1);
				break;
			case MAIN_BTN_RECORD:
				this.ocMenuManager.closeAndOpenMenuFromTag(2);
				break;
			case MAIN_BTN_OTHER:
				this.ocMenuManager.closeAndOpenMenuFromTag(3);
				break;
			default:
				break;
			}

			// タッチレイヤーの設定
			this.setOCMenuTutorialLayer();

			isBtnDone = false;
		}
	}

	/**
	 * Acts only while a sub menu is open. Tags 0 to 4 are the card entries, 5 to 8 the item
	 * entries, 9 to 12 the record entries, and 13 to 15 the other entries.
	 */
	public void onClickMainMenu(Object sender) {
		// OCメニューが開いているかを見る
		if (this.ocMenuManager != null && this.ocMenuManager.checkOCMenuOpen() == true && isBtnEnableNoOCMenuCheck() == true) {
			GameManager gm = null;
			isBtnDone = true;
			CCMenuItemImageEx item = (CCMenuItemImageEx) sender;
			GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);

			switch (item.getTag()) {
			// ここにクリック処理

			case 0:// カードメニュー 「モンスター」
				gm = GameManager.getInstance();
				gm.goToMonListScene();
				break;
			case 1: // 「デッキ」
				gm = GameManager.getInstance();
				gm.goToDeckScene();
				break;
			case 2: // 「合成」
				gm = GameManager.getInstance();
				gm.goToCompScene();
				break;
			case 3:// 「進化」
				GameManager.getInstance().goToEvoScene();
				break;
			case 4:// 「ガチャ」
				this.goToGachaSceneFromMainMenu();
				break;
			case 5:// アイテムメニュー 「道具箱」
				// アイテムポップアップ
				GameManager.getInstance().popItemList(this, "updateMainParam");
				break;
			case 6:// 「宝石」
				GameManager.getInstance().goToGemScene();
				break;
			case 7:// 「ブック」
				GameManager.getInstance().goToBookScene();
				break;
			case 8: // グッズショップ
				GameManager.getInstance().popGoodsShop(this, "updateMainParam");
				break;
			case 9:// 記録メニュー 「プレイヤー詳細」
				GameManager.getInstance().popMyPlayerDataDetail();
				break;
			case 10:// 「バトルログ」
				GameManager.getInstance().popBattleLogList(this, "updateOcmNum");
				break;
			case 11:// 「ライブラリ」
				gm = GameManager.getInstance();
				gm.goToLibraryScene();
				break;
			case 12:// 「ライブラリ報酬」
				GameManager.getInstance().goToLibRewardScene();
				break;
			case 13:// その他メニュー 「設定」
				GameManager.getInstance().popConfig();
				break;
			case 14: // 「遊び方」
				GameManager.getInstance().popHowTo();
				break;
			case 15: // ヘルプ(閉じた後にHSPのヘルプを開く)
				// The help view opens from the close callback of sub menu 3. The allCloseMenu call
				// below runs right after this branch.
				this.ocMenuManager.closeMenuFromTag(3, this, "closeMenuEndforHSP");
				break;
			default:
				break;
			}

			isBtnDone = false;

			// 自分のメニューは最後に閉じる
			this.ocMenuManager.allCloseMenu();
		}
	}

	public void closeMenuEndforHSP() {
		HSPManager.getInstance().openHelpWebView();
	}

	/**
	 * NEWS, STATUSUP and PRESENT open popups that call updateMainParam by name when they close.
	 * The other tags have handlers, but no icons are created for them.
	 */
	public void onClickIcon(Object sender) {
		if (isBtnEnable() == true) {
			isBtnDone = true;
			GameManager gm = null;
			IconAndNumBtn item = (IconAndNumBtn) sender;

			// ここにクリック処理
			GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);

			switch (item.getTag()) {
			case ICON_BTN_NEWS:
				// ニュースポップアップ
				GameManager.getInstance().popNews(this, "updateMainParam");
				break;
			case ICON_BTN_MSGBOARD:
				// 共有黒板 何もしない
				SNGUtil.logD(" onClickIcon  msgboard ");
				break;
			case ICON_BTN_STATUSUP:
				// ステータスアップポップアップ

				GameManager.getInstance().popLayerNoSamePop(new UseStatuspPopUp(), this, "updateMainParam");
				break;
			case ICON_BTN_PRESENT:

				GameManager.getInstance()
						.popLayerNoSamePop(PresentBoxPopUp.nodeWithPresent(), this, "updateMainParam");
				break;

			case ICON_BTN_TRADE: // トレード

				gm = GameManager.getInstance();
				gm.goToTradeScene();

				break;
			case ICON_BTN_MATE: // メイト

				gm = GameManager.getInstance();
				gm.goToMateScene();

				break;
			default:
				break;
			}

			isBtnDone = false;
		}
	}

	/**
	 * Does nothing when the mode does not change. The old mode's end step runs first, and
	 * sceneMode is set before the new mode's init step. An init step that moves on again, as
	 * initModeUserDataWait does through goToResOrMain, therefore correctly ends the mode that was
	 * just entered.
	 */
	public void changeSceneMode(int _nextMode) {

		if (sceneMode != _nextMode) { // mode変更
			// エンドモードメソッド
			int oldmode = sceneMode;
			switch (oldmode) {
			case MM_MODE_LOGIN_WAIT:
				endModeLoginWait();
				break;
			case MM_MODE_USERDATA_WAIT:
				endModeUserDataWait();
				break;
			case MM_MODE_RES_LOAD:
				endModeResLoad();
				break;
			case MM_MODE_MAIN:
				endModeMain();
				break;
			}

			sceneMode = _nextMode;
			SNGUtil.logD("changeSceneMode === mode = %d --------> %d === EXE ", oldmode, _nextMode);
			// イニットメソッド
			switch (_nextMode) {
			case MM_MODE_LOGIN_WAIT:
				initModeLoginWait();
				break;
			case MM_MODE_USERDATA_WAIT:
				initModeUserDataWait();
				break;
			case MM_MODE_RES_LOAD:
				initModeResLoad();
				break;
			case MM_MODE_MAIN:
				initModeMain();
				break;
			}
			// Recorded after the init step. updateModeUserDataWait passes it to
			// GameManager.updateUserDataWait as the start of the wait.
			modeInitTime = System.currentTimeMillis();
		}
	}

	// 毎フレーム呼ばれ処理
	public void updateProcess(float dt) {

		// Login wait and resource load are driven by callbacks (receiver, resLoadFinish), so only
		// these two modes need per-frame work.
		switch (sceneMode) {
		case MM_MODE_USERDATA_WAIT:
			updateModeUserDataWait();
			break;
		case MM_MODE_MAIN:
			// Mainの間のみ処理する
			if (this.isGameParamInit == true) {
				updateModeMain();
			}
			break;
		}
	}

	/**
	 * On success the connecting overlay blocks taps until receiver handles the login reply. On
	 * failure an error popup leads back to the title.
	 */
	private void initModeLoginWait() {
		// ログインリクエスト
		if (UserData.getInstance().loginReq()) {
			// タップ制限のためコネクティングを出す
			isLoginWait = true;
			GameManager.getInstance().popConnecting();
		} else {
			// 失敗
			GameManager.getInstance().popConErrorGoTitle();
		}
	}

	private void endModeLoginWait() {
		isLoginWait = false;
	}

	private void initModeUserDataWait() {
		UserData userData = UserData.getInstance();

		isReqUserDataWait = false; // ユーザーデータリクエスト完了待ち
		isReqLoginStampWait = false; // ログインスタンプリクエスト完了待ち

		// Holds one failure flag for the user-data request and one for the login-stamp request.
		boolean[] isError = { false, false };

		if (userData.needMainUserDataReq() == true) {
			isError[0] = !(userData.userDataReq());
			isReqUserDataWait = true;
			isMainReqUserData = true;
		}
		if (userData.needMainLoginStampReq() == true) {
			isError[1] = !(userData.loginStampReq());
			isReqLoginStampWait = true;
		}

		// There are three outcomes: a send failure leads to the title, no request needed moves on
		// at once, and otherwise the mode waits behind the connecting overlay.
		if (isError[0] == true || isError[1] == true) {
			// リクエストエラー ->ゲームトップへ
			GameManager.getInstance().popConErrorGoTitle();
		} else if (isReqUserDataWait != true && isReqLoginStampWait != true) {
			// リクエストなし メインへ
			goToResOrMain();
		} else {
			// UserDataWait実行 コネクティングボックスだけ出して待ち
			GameManager.getInstance().popConnecting();
		}
	}

	/**
	 * Removes the overlay that initModeUserDataWait showed while waiting.
	 */
	private void endModeUserDataWait() {
		// コネクティング解除
		GameManager.getInstance().pushConnecting();
	}

	private void updateModeUserDataWait() {
		// ログインスタンプリクエストが終わってないと次に行かない
		if ((isReqLoginStampWait == false)) {
			if (isReqUserDataWait == true) {
				// リクエスト待ち時間チェック
				GameManager.getInstance().updateUserDataWait(modeInitTime, this, "updateModeUserDataWaitFinish");
			} else {
				// リクエストなし　直接次へ
				updateModeUserDataWaitFinish();
			}
		}
	}

	// userDataの待ち時間終了
	public void updateModeUserDataWaitFinish() {

		// エラーが出ていなければ次に進む
		if (GameManager.getInstance().checkOpenConError() == false) {
			UserData userData = UserData.getInstance();

			// ユーザーデータ受信時間を記録
			if (isReqUserDataWait == true) {
				// The receive time is stored only when a user-data request was actually made in
				// this mode.
				userData.setMainUserDataRecDt(new Date());
			}
			GameManager gm = GameManager.getInstance();
			if (gm.getOldScene() == 0) {
				// 前のシーンがない時のみアイテム配信をリクエスト
				HSPManager.getInstance().requestItemDelivery(null, null);
			}

			goToResOrMain();
		}
	}

	private void initModeResLoad() {
		// リソースダウンロード表示
		GameManager.getInstance().popResDownload();
	}

	private void endModeResLoad() {
		GameManager.getInstance().pushResDownload();
	}

	/**
	 * initMainMenu must run before initOcMenu, which returns early while mainMenu is null. A
	 * user-data request sent here is not waited for; its reply reaches receiver and refreshes the
	 * screen through updateMainParam.
	 */
	private void initModeMain() {
		GameManager.getInstance().pushConnecting();

		this.showHeader(true);
		this.showHeaderTitleBtn(true);

		this.headerIsTouchEnable(true);

		UserData userData = UserData.getInstance();

		// まだユーザーデータリクエストしていなければリクエスト
		if (isMainReqUserData == false && userData.needMainUserDataReq() == true) {
			userData.userDataReq();
			isMainReqUserData = true;
		}

		initMainMenu();
		initOcMenu();
		initGameParam();
		// blackCurtain消去
		blackCurtain.fadeOut(0.5f, this, "curtainEnd");

		GameManager.getInstance().gamePlayStart();

		// ボタン表示
		mainMenu.setVisible(true);
		iconMenu.setVisible(true);

		// ボタンタッチを有効に
		ccMenuSetTouchEnabled("mainMenu", true);
		ccMenuSetTouchEnabled("iconMenu", true);

		// チュートリアル中はタッチ移動を無効に
		if (TutorialInfo.checkInThisTutorial() == true) {
			this.mainMenu.setIsTouchMoveDisable(true);
			this.iconMenu.setIsTouchMoveDisable(true);
			// OCメニューも無効に
			if (this.ocMenuManager != null) {
				this.ocMenuManager.ocMenuTouchMoveDisable();
			}
		}

		// NEW表示同期
		menuNoticeVisibleSync();

		// Fills every widget from UserData. This relies on the three init calls above having built
		// them all.
		this.updateMainParam();

		// チュートリアル処理
		this.setTutorialProcess();
	}

	/**
	 * Reached only when leaving main mode, so initModeMain has already built both menus.
	 */
	private void endModeMain() {
		// ボタン非表示
		mainMenu.setVisible(false);
		iconMenu.setVisible(false);
		ccMenuSetTouchEnabled("mainMenu", false);
		ccMenuSetTouchEnabled("iconMenu", false);

		// NEW表示同期
		menuNoticeVisibleSync();
	}

	/**
	 * Called every frame while in main mode and after initGameParam.
	 */
	private void updateModeMain() {
		// ステータスラベルの処理
		mainStatusSprite.updateStatusLabel();
		// 期間ありイベントの処理
		if (this.checkExEventBoardView() == true) {
			this.exEventBoardSprite.updateProcess();
		}
	}

	@Override
	public void popPopupNotice(BasePopUp _popup) {
		if (sceneMode == MM_MODE_MAIN && isGameParamInit == true && GameManager.getInstance().getPopUpLayerCnt() == 0) {
		}
	}

	/**
	 * A connection error popup that closes during the user-data wait or the resource load sends
	 * the player to the title. In main mode the screen stays.
	 */
	@Override
	public void pushPopupNotice(BasePopUp _popup) {
		GameManager gm = GameManager.getInstance();
		if (gm.popLayerIsConError(_popup) == true) {
			// コネクトエラーならタイトルへ
			switch (sceneMode) {
			case MM_MODE_USERDATA_WAIT:
			case MM_MODE_RES_LOAD:
				gm.goToTitleScene();
				break;
			default:
				break;
			}
		}
	}

	// リクエスト返ってきた
	public void receiver(boolean _isSuccess, int _msgid, int _responseCode, JSONObject _recvData, Exception _cause) {
		SNGUtil.logD("MainMenuScene receiver:" + _msgid);

		UserData userData = UserData.getInstance();

		// Dispatches replies by message id. Ids not listed here are ignored.
		switch (_msgid) {
		case Protocol.MSGID_REQ_LOGIN:

			// A good login reply advances only if this screen sent the request. A failed reply
			// removes the overlay shown for the login wait, if any, before showing the error.
			if (HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode) && userData.isLogin()) {
				// 正常
				if (this.isLoginWait == true) {
					goToUserDataWaitOrMain();
				}
			} else {
				// 失敗
				if (isLoginWait == true) {
					// タップ制限してたから
					GameManager.getInstance().pushConnecting();
				}
				GameManager.getInstance().popConErrorGoTitle();
			}
			break;
		case Protocol.MSGID_REQ_LOGIN_STAMP:
			// Clearing the flag unblocks updateModeUserDataWait. A failed stamp reply is treated
			// the same as a good one.
			isReqLoginStampWait = false;
			// スタンプはエラーを出さない
			break;
		case Protocol.MSGID_REQ_PLAYERDATA:
			if (HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode) && userData.isLogin()) {
				// 正常
				if (this.sceneMode == MM_MODE_MAIN) {
					// Main表示時はUpdate
					this.updateMainParam();
				}
			} else {
				// 失敗
				GameManager.getInstance().popConError(_cause);
			}
			break;
		case Protocol.MSGID_REQ_MON_LIST:
		// Monster-list and gacha-data replies refresh only the footer and sub-menu counts, and
		// only in main mode.
		case Protocol.MSGID_REQ_MY_GACHA_DATA_LIST:
			if (HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode)) {
				// 正常
				if (this.sceneMode == MM_MODE_MAIN) {
					// Main表示時はUpdate
					this.updateOcmNum();
				}
			}
			break;
		}
	}

	/**
	 * If any of the three UserData checks asks for it, the screen goes to the user-data wait mode;
	 * otherwise it goes straight to the resource check.
	 */
	private void goToUserDataWaitOrMain() {
		UserData userData = UserData.getInstance();
		if (userData.needMainUserDataReqWait() == true || userData.needMainLoginStampReq() == true
				|| userData.needMyMonsterListReq() == true) {
			// userData待ちチェックの必要あり
			changeSceneMode(MM_MODE_USERDATA_WAIT);
		} else {
			// 必要なし リソースをチェックしてメインへ
			goToResOrMain();
		}
	}

	/**
	 * During the tutorial the resource check is skipped. Outside it, ResourceManager either starts
	 * a load that calls resLoadFinish by name, or reports nothing to load.
	 */
	private void goToResOrMain() {

		// チュートリアル中はそのままメイン
		if (TutorialInfo.checkInThisTutorial() == true) {
			goToMain();
		} else {
			// リソース読み込みチェック
			if (ResourceManager.getInstance().checkAndLoadStartMainRes(this, "resLoadFinish") == true) {
				// 読み込み開始
				changeSceneMode(MM_MODE_RES_LOAD);
			} else {
				// 済だからそのままmainへ
				goToMain();
			}
		}
	}

	// ResDownLoad待ち終了
	public void resLoadFinish() {

		// ロードエラーだった場合
		if (ResourceManager.getInstance().checkLoadError() == true) {
			// On a load error an error popup is shown and the screen stays in resource-load mode.
			ResourceManager.getInstance().loadErrorPopConError();
		} else {
			goToMain();
		}
	}

	// メインへ
	private void goToMain() {
		// Every path into the main screen ends here.
		changeSceneMode(MM_MODE_MAIN);

	}

	// フェード終了処理
	public void curtainEnd() {
		// The fade can finish after another scene has taken over, so the login stamp popup is
		// shown only while this scene is current.
		blackCurtain.setVisible(false);

		if (this.isCurrentScene() == true) {

			// カレントシーンならログインスタンプを表示させる
			UserData.getInstance().checkLoginStampViewAndPopUp();
		}
	}

	// NEW処理同期
	public void menuNoticeVisibleSync() {
		// dg同期
		if (dgNoticeSprite != null) {
			// The notice sprites follow mainMenu's visibility. Both are created only after
			// mainMenu is assigned, so the non-null checks also guarantee mainMenu exists.
			dgNoticeSprite.setVisible(mainMenu.getVisible());
		}
		// bg同期
		if (bgNoticeSprite != null) {
			bgNoticeSprite.setVisible(mainMenu.getVisible());
		}
	}

	// パラメータ更新系
	// UserDataより更新
	public void updateMainParam() {
		// Reached from initModeMain, from the user-data reply, and as the close callback named by
		// popups opened from this screen.
		updateMonCard();
		// カード枚数と支度金更新
		updateCardAndMoneyNumSprite();
		// iconCntの情報更新
		updateIconCnt();
		// OCメニューの数更新
		this.updateOcmNum();
		// 期間ありイベントの情報更新
		this.updateExEventBoard();

		// new表示フラグチェック
		boolean visible = false;
		if (UserData.getInstance().getLineInviteNotice() != 0) {
			visible = true;
		}
		newInviteSprite.setVisible(visible);
	}

	// 更新処理
	private void updateMonCard() {
	}

	// UserDataから
	private void updateCardAndMoneyNumSprite() {
		// 支度金、カード枚数のラベル更新
		mainStatusNumSprite.updateNumFromUserData();
	}

	// UserDataから
	private void updateIconCnt() {
		UserData userData = UserData.getInstance();
		// When true, a count of zero hides the button and takes it out of the layout.
		boolean isCntZeroHidden = false; // 0の時に隠す かつ表示の座標をずらす
		for (IconAndNumBtn iconBtn : iconMenuBtnList) {

			isCntZeroHidden = false;

			switch (iconBtn.getTag()) {

			case ICON_BTN_NEWS:
				iconBtn.updateCnt(userData.getUnreadNoticeCnt()); // 未読件数
				isCntZeroHidden = false; // お知らせは0でも出す
				break;

			case ICON_BTN_MSGBOARD:
				iconBtn.updateCnt(userData.getNewMBElementCnt());
				isCntZeroHidden = false;
				break;

			case ICON_BTN_STATUSUP:
				iconBtn.updateCnt(userData.getStatusp()); // ステータスアップポイント
				isCntZeroHidden = true;
				break;

			case ICON_BTN_PRESENT:
				// 受け取り物の数
				iconBtn.updateCnt(userData.getPresentCnt());
				isCntZeroHidden = true;
				break;

			case ICON_BTN_TRADE: // トレード受け取り

				iconBtn.updateCnt(userData.getTradePropRecvCnt());
				isCntZeroHidden = true;
				break;
			case ICON_BTN_MATE: // メイト受け取り

				iconBtn.updateCnt(userData.getMatePropRecvCnt());
				isCntZeroHidden = true;
				break;
			default:
				break;
			}

			// A hidden button is also moved off screen to x -100. NEWS always stays visible
			// because it never sets the flag.
			if (isCntZeroHidden == true && (isCntZeroHidden == true && iconBtn.getCnt() <= 0)) {
				// 非表示で移動
				iconBtn.setVisible(false);
				iconBtn.setPosition(-100.0f, 0.0f, true);
			} else {
				iconBtn.setVisible(true);
			}

		}

		// 表示されているものを上から順に配置
		float startX = 300.5f;
		// With the event board showing, the column starts lower to leave room for the board.
		float startY = 330.0f;

		// 期間限定クエストイベントを表示する場合は座標変更
		if (this.checkExEventBoardView() == true) {
			startY = 274.0f;
		}

		// Visible buttons stack 51 points apart in list order. For example, with no event and all
		// three shown they sit at y 330, 279 and 228, or at 274, 223 and 172 with the event board.
		float diffY = 51.0f; // ボタン間の高さ差分

		int idx = 0;

		for (IconAndNumBtn iconBtn : iconMenuBtnList) {

			if (iconBtn.getVisible()) {
				// The old vibe is stopped before the move. runVibeActionWithCntCheck then decides
				// from the count whether to start it again.
				iconBtn.stopVibeAction();
				// 表示状態なら配置&&ぷるぷる処理
				iconBtn.setPosition(startX, startY - (diffY * idx), true);
				idx++;
				iconBtn.runVibeActionWithCntCheck();
			} else {
				// 配置処理なし&&ぷるぷる終了処理
				iconBtn.stopVibeAction();
			}

		}

	}

	/**
	 * Skipped during the tutorial and before both menus exist. Otherwise each footer button shows
	 * the total for its sub menu tag, 0 to 3.
	 */
	public void updateOcmNum() {
		// null 考慮
		if (mainMenu != null && ocMenuManager != null && TutorialInfo.checkInThisTutorial() == false){
			ocMenuManager.updateAllOcmNumFromUserData(); // userDataからの数を更新

			cardBtn.updateOcmNum(ocMenuManager.getTotalOcmNumFromTag(0));
			itemBtn.updateOcmNum(ocMenuManager.getTotalOcmNumFromTag(1));
			recordBtn.updateOcmNum(ocMenuManager.getTotalOcmNumFromTag(2));
			otherBtn.updateOcmNum(ocMenuManager.getTotalOcmNumFromTag(3));
		}
	}

	/**
	 * The event board's points and visibility are refreshed, and the left-column buttons move
	 * between their two slot sets.
	 */
	public void updateExEventBoard() {
		// 期間ありイベント
		if (this.checkExEventBoardView() == true) {
			// イベントの時は更新
			this.exEventBoardSprite.updatePoint();
			this.exEventBoardSprite.checkVisible();

			// 座標変更
			lineRankingBtn.setPosition(M_LINE_BTN_POS_2, true);
			lineFriendBtn.setPosition(M_LINE_BTN_POS_3, true);
			cafeBtn.setPosition(M_CAFE_BTN_POS_2, true);
		} else {
			// 座標を戻す
			lineRankingBtn.setPosition(M_LINE_BTN_POS_1, true);
			lineFriendBtn.setPosition(M_LINE_BTN_POS_2, true);
			cafeBtn.setPosition(M_CAFE_BTN_POS_1, true);
		}
	}

	// ピースインアクション
	public void inPieceAction() {

		// ピースあり、インなし
		if (this.playerPieceSprite != null && this.isPlayerPieceIn == false) {
			// The piece is set 300 scaled points left of its rest spot and runs back to it. When
			// it arrives, inPieceActionEnd shows the player name.
			this.isPlayerPieceIn = true;

			// 初期値セット
			playerPieceSprite.setPosition(playerPieceInitPos.x - (300.0f * ConvertPosition.scale), playerPieceInitPos.y);

			// アクションセット
			playerPieceSprite.playRunAniAndMove(playerPieceInitPos, 1.5f * ConvertPosition.scale, this, "inPieceActionEnd");

		}
	}

	// インアクション終了
	public void inPieceActionEnd() {
		// 名前表示
		playerPieceSprite.showPlayerName();
	}

	// ピースアウトアクション
	public void outPieceAction() {

		// ピースあり
		if (this.playerPieceSprite != null) {
			// The name is hidden first. The piece then runs 300 scaled points to the right with no
			// end callback, since the scene is being left.
			this.playerPieceSprite.hiddenPlayerName();

			CGPoint outPos = CGPoint.ccp(playerPieceInitPos.x + (300.0f * ConvertPosition.scale), playerPieceInitPos.y);
			playerPieceSprite.playRunAniAndMove(outPos, 2.25f * ConvertPosition.scale, null, null);
		}
	}

	// IconAndNumMenuを抜き出し
	public IconAndNumBtn getIconAndNumMenu(int _tag) {
		// Linear search that returns the first button with the tag, or null when none matches.
		for (IconAndNumBtn btn : this.iconMenuBtnList) {
			if (btn.getTag() == _tag) {
				return btn;
			}
		}
		return null;
	}

	// *********************チュートリアル実行処理
	public void setTutorialProcess() {

		// チュートリアル
		if (TutorialInfo.checkInThisTutorial() == true) {

			// チュートリアルタッチレイヤー
			GameManager gm = GameManager.getInstance();

			// The flag whose NPC talk is shown on arrival. When it stays OFF, no tutorial NPC is
			// expected.
			int svTutorialFlg = TutorialInfo.SV_TUTORIAL_FLG_OFF; // 遷移後の進行管理変数

			// A flag to lower after the NPC check. It stays OFF unless a tutorial segment has just
			// been finished.
			int downSvTutorialFlg = TutorialInfo.SV_TUTORIAL_FLG_OFF; // 下げるチュートリアルフラグ

			// ガチャチュートリアルか
			if (TutorialInfo.checkGachaTutorial() == true && (gm.getOldScene() == GameConst.SCENE_DUNGEON || gm.getOldScene() == GameConst.SCENE_GACHA)) {
				// ガチャ1,2のどちらか
				if (TutorialInfo.checkGachaTutorial1() == true) {
					// ガチャ1
					mainTutorialGoTo = M_TUTORIAL_GOTO_GACHA1;
					// For example, when gacha part 1 is pending and the player came back from the
					// dungeon, the target becomes GACHA1, the part-1 flag is raised, and the menu
					// NPC is shown.
					TutorialInfo.svTutorialFlgUp(TutorialInfo.SV_TUTORIAL_FLG_GACHA1_ALL);
					svTutorialFlg = TutorialInfo.SV_TUTORIAL_FLG_GACHA1_MENU;
				} else {
					// ガチャ2
					mainTutorialGoTo = M_TUTORIAL_GOTO_GACHA2;
					TutorialInfo.svTutorialFlgUp(TutorialInfo.SV_TUTORIAL_FLG_GACHA2_ALL);
					svTutorialFlg = TutorialInfo.SV_TUTORIAL_FLG_GACHA2_MENU;
				}
			} else if (TutorialInfo.checkCompTutorial() == true && (gm.getOldScene() == GameConst.SCENE_DUNGEON || gm.getOldScene() == GameConst.SCENE_COMP)) {
				// 遷移先はコンプリートチュートリアル
				mainTutorialGoTo = M_TUTORIAL_GOTO_COMP;
				TutorialInfo.svTutorialFlgUp(TutorialInfo.SV_TUTORIAL_FLG_COMP_ALL);
				svTutorialFlg = TutorialInfo.SV_TUTORIAL_FLG_COMP_MENU;
			} else {
				// Otherwise the target is the dungeon. If the player returns from the gacha or
				// compose scene with that segment done, the next-step NPC is shown and the segment
				// flag is lowered afterwards.
				mainTutorialGoTo = M_TUTORIAL_GOTO_DG;

				// チュートリアルの区切りが終わっていたらフラグを下げる
				// ガチャ1
				if (TutorialInfo.checkGachaTutorial1End() == true && gm.getOldScene() == GameConst.SCENE_GACHA) {
					svTutorialFlg = TutorialInfo.SV_TUTORIAL_FLG_GACHA1_NEXT;
					downSvTutorialFlg = TutorialInfo.SV_TUTORIAL_FLG_GACHA1_ALL;

				} else if (TutorialInfo.checkGachaTutorial2End() == true && gm.getOldScene() == GameConst.SCENE_GACHA) {
					// ガチャ2
					svTutorialFlg = TutorialInfo.SV_TUTORIAL_FLG_GACHA2_NEXT;
					downSvTutorialFlg = TutorialInfo.SV_TUTORIAL_FLG_GACHA2_ALL;
				} else if (TutorialInfo.checkCompTutorialEnd() == true && gm.getOldScene() == GameConst.SCENE_COMP) {
					// コンプ
					svTutorialFlg = TutorialInfo.SV_TUTORIAL_FLG_COMP_NEXT;
					downSvTutorialFlg = TutorialInfo.SV_TUTORIAL_FLG_COMP_ALL;
				}
			}

			// NPCを表示しなければここでタッチレイヤーを追加
			if (TutorialInfo.checkCondSvTutorialFlgAndOpenNpc(svTutorialFlg, this, "setMainTutorialLayer") == false) {
				// When the NPC opens, it calls setMainTutorialLayer by name once closed. Otherwise
				// the touch layer is added here.
				this.setMainTutorialLayer();
			}

			if (downSvTutorialFlg != TutorialInfo.SV_TUTORIAL_FLG_OFF) {
				// The flag is lowered after the NPC check above has already read the flags.
				TutorialInfo.svTutorialFlgDown(downSvTutorialFlg);
			}
		} else {
			// 通常のメイン
			UserData userData = UserData.getInstance();
			// Outside the tutorial only the first matching case in this chain runs: the data
			// update, the evolution material prompt, the brave-game unlock talk, or the library
			// reward notice.
			if (userData.checkTutorialEndResdownLoadFinish() == false) {
				// データバージョンアップ
				GameManager.getInstance().popDataVerUp();
			} else if (userData.checkAndDownEvoMatMonComp() == true && TutorialInfo.checkTutorialEvoMatComp() == true
					&& EvolutionInfo.checkMyMaterialMonsterCompleteAnyOne() == true) {
				// 進化素材コンプリートあり
				TutorialInfo.checkCondClTutorialFlgAndOpenNpcYesNo(TutorialInfo.CL_TUTORIAL_FLG_EVO_MAT_COMP, this,
						"tutorialMatEvoCompYes", "tutorialMatEvoCompNo");
			} else if (BraveGameInfo.checkBraveGameAppear() == true && TutorialInfo.checkTUtorialBraveGameAppear() == true) {
				// ブレイブゲーム解放
				TutorialInfo.checkCondClTutorialFlgAndOpenNpc(TutorialInfo.CL_TUTORIAL_FLG_BRAVEGAME_APPEAR, null, null);
			} else if (userData.getMyLibraryData().checkNoticeReward() == true) {
				// 図鑑コンプリートお知らせ報酬があればポップアップ
				if (GameManager.getInstance().popNpcTalkNoBtn(
						LibraryInfo.getCollectionNoticeNpcMsg(userData.getMyLibraryData().getNoticeRewardIdList()), null,
						null) == true) {

					// 表示したフラグをリセット
					userData.getMyLibraryData().resetNoticeRewardIdList();
				}
			}

		}
	}

	// チュートリアルレイヤーをセットする
	public void setMainTutorialLayer() {

		// Layer 1 guides the dungeon button and layer 2 the card footer button. With the INVALID
		// target no layer is set. isBtnEnable also calls this after closing sub menus.
		GameManager gm = GameManager.getInstance();

		// 遷移先でレイヤーを変える
		switch (this.mainTutorialGoTo) {

		case M_TUTORIAL_GOTO_DG:
			gm.setTutorialTouchLayer(1);
			break;
		case M_TUTORIAL_GOTO_GACHA1:
		case M_TUTORIAL_GOTO_GACHA2:
		case M_TUTORIAL_GOTO_COMP:
			// カードメニューを出す所までは同じ
			gm.setTutorialTouchLayer(2);
			break;
		}
	}

	// OCメニュー専用
	public void setOCMenuTutorialLayer() {

		// Called after a footer button opens a sub menu. It sets layer 3 for the gacha targets and
		// layer 4 for compose; the dungeon and INVALID targets set nothing.
		GameManager gm = GameManager.getInstance();

		// 遷移先でレイヤーを変える
		switch (this.mainTutorialGoTo) {

		case M_TUTORIAL_GOTO_GACHA1:
		case M_TUTORIAL_GOTO_GACHA2:
			// ガチャ
			gm.setTutorialTouchLayer(3);
			break;
		case M_TUTORIAL_GOTO_COMP:
			// コンプ
			gm.setTutorialTouchLayer(4);
			break;
		}
	}

	// レイヤー削除
	public void removeOCMenuTutorialLayer() {
		// Removes the tutorial layer only when a tutorial target was chosen.
		if (this.mainTutorialGoTo != M_TUTORIAL_GOTO_INVALID) {
			GameManager gm = GameManager.getInstance();
			gm.removeTutorialTouchLayer();
		}
	}

	// ガチャに遷移セレクト
	public void goToGachaSceneFromMainMenu() {

		// During gacha tutorials the fixed tutorial gacha ids are used; otherwise the plain gacha
		// scene opens.
		if (this.mainTutorialGoTo == M_TUTORIAL_GOTO_GACHA1) {
			// ガチャ1
			GameManager.getInstance().goToGachaScene(TutorialInfo.TUTORIAL_GACHAID_1);

		} else if (this.mainTutorialGoTo == M_TUTORIAL_GOTO_GACHA2) {
			// ガチャ2
			GameManager.getInstance().goToGachaScene(TutorialInfo.TUTORIAL_GACHAID_2);
		} else {
			// 通常のガチャ
			GameManager.getInstance().goToGachaScene();
		}
	}

	// 受け取り
	public void tutorialMatEvoCompYes() {
		// Yes callback of the evolution material prompt. It opens evolution for one material set
		// that UserData reports as complete.
		GameManager.getInstance().goToEvoScene(EvolutionInfo.getMyMaterialMonsterCompleteAnyOneEvoId());
	}

	/**
	 * No callback of the same prompt. It only shows a fixed NPC message without buttons and then
	 * stays on this screen.
	 */
	public void tutorialMatEvoCompNo() {
		// 受け取り拒否
		GameManager
				.getInstance()

				.popNpcTalkNoBtn(
						"3^2^1^0^0^"
								+ "\uc54c\uaca0\uc5b4. "
								+ "\ub2e4\uc74c\uc5d0 \uc9c4\ud654 \ud569\uc131\ud558\uc790.^3^2^1^0^0^'\uc9c4\ud654\ud569\uc131'\ud654\uba74\uc740 \ud558\ub2e8\uc758 '\uce74\ub4dc'\uba54\ub274\uc5d0\uc11c \uc774\ub3d9\ud560 \uc218 \uc788\uc5b4.",
						null, null);

	}

	public void openLineArenaRanking() {

		// The ranking popup refreshes the main screen through updateMainParam when it closes.
		GameManager.getInstance().popKakaoArenaRanking(this, "updateMainParam");

	}

	public void openLineFriendInvite() {

		// The friend invite popup refreshes the main screen the same way, which also updates the
		// invite marker.
		GameManager.getInstance().popKakaoFriendInvite(this, "updateMainParam");

	}

	// ランキングバトル
	public void openLineRankingBattle() {

		// Opens the ranking battle popup with the same refresh callback.
		GameManager.getInstance().popKakaoRankingBattle(this, "updateMainParam");

	}

	// カフェ

	public void openCafe() {
		String cafeUrl = "http://community.example/cafe";

		// Hands a fixed web address to whichever app handles ACTION_VIEW.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(cafeUrl));
		// Activity外から起動するため
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The application context is not an Activity, and Android requires FLAG_ACTIVITY_NEW_TASK
		// to start an activity from such a context, so the flag added above is needed.
		Context context = CCDirector.sharedDirector().getActivity().getApplicationContext();
		context.startActivity(intent);
	}

	// 期間ありイベントが表示されているか
	public boolean checkExEventBoardView() {
		// False when no event was open at build time, or when the board has hidden itself.
		if (this.exEventBoardSprite == null) {
			return false;
		}

		return this.exEventBoardSprite.getVisible();
	}

	// イベント開始エフェクト表示
	public boolean popExEventStartEff() {
		// Returns true only when the start popup actually opened. That popup calls
		// goToExEventRewardScene by name afterwards.
		boolean result = false;
		if (this.checkExEventBoardView() == true) {
			result = UserData.getInstance().checkAndOpenExEventStartPopUp(this, "goToExEventRewardScene");
		}
		return result;
	}

	// 期間ありイベント報酬画面へ
	public void goToExEventRewardScene() {
		// イベント表示されていなければ処理しない
		if (this.checkExEventBoardView() == true) {
			// 開始エフェクトを出さなかった時のみ遷移
			if (UserData.getInstance().checkAndOpenExEventStartPopUp(this, "goToExEventRewardScene") == false) {
				// The start popup is checked again so that one still pending is shown first, with
				// this method as its callback. The reward scene opens only when no popup opens.
				GameManager.getInstance()
						.goToExEventRewardScene(this.exEventBoardSprite.getExEventId());
			}
		}
	}
}
