/*
 * Runs the card list screen, where the player browses cards in the card bag or the repository,
 * drags them into a sell box, a repository box or a card-bag box, then opens that box to review it
 * and send a sell or move request to the server. The inherited sceneMode drives everything:
 * changeSceneMode runs the old mode's end method and the new mode's init method, updateProcess
 * calls the mode's per-frame update, and each touch handler dispatches on the mode. A card being
 * dragged lives in touchGoCardSprite from touch-move until touch-end, when it drops into a box or
 * returns to its list. Server replies arrive in receiver, which updates UserData, empties the box
 * and refreshes the lists. initMonListGameModeParam creates every node and must run before any
 * mode other than the user-data wait is entered.
 */
package com.milevo.SKHEROCOLLECT.gamescene;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCMenuItemImageEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.common.TouchMoveCtrl;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.common.CommonBgSprite;
import com.milevo.SKHEROCOLLECT.game.common.CommonTitleSprite;
import com.milevo.SKHEROCOLLECT.game.common.GameTopTouchLayer;
import com.milevo.SKHEROCOLLECT.game.common.OneTouchWindowSprite;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObject;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObjectBoxBtnSprite;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObjectCardSprite;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObjectPageListSprite;
import com.milevo.SKHEROCOLLECT.game.monster.MonKindFilter;
import com.milevo.SKHEROCOLLECT.game.monster.MonSimpleStatusSprite;
import com.milevo.SKHEROCOLLECT.game.monster.MonSortSelector;
import com.milevo.SKHEROCOLLECT.game.monster.Monster;
import com.milevo.SKHEROCOLLECT.game.monster.MonsterData;
import com.milevo.SKHEROCOLLECT.game.monster.sell.SellMonRes;
import com.milevo.SKHEROCOLLECT.http.HttpReceiver;
import com.milevo.SKHEROCOLLECT.http.req.RequestSellMon;
import com.milevo.SKHEROCOLLECT.http.req.RequestWithMonsterSeqNoList;
import com.milevo.SKHEROCOLLECT.info.CompInfo;
import com.milevo.SKHEROCOLLECT.info.GameObjectInfo;
import com.milevo.SKHEROCOLLECT.info.MonsterInfo;
import com.milevo.SKHEROCOLLECT.info.TutorialInfo;
import com.milevo.SKHEROCOLLECT.popup.BasePopUp;
import com.milevo.SKHEROCOLLECT.popup.SellConfirmPopUp;

import java.util.ArrayList;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.types.CGPoint;
import org.json.JSONObject;
import com.milevo.SKHEROCOLLECT.http.Protocol;

/**
 * Scene layer that owns the card lists, the three card boxes and the drag state, and is the target
 * of every button, popup and network callback named by string in this class.
 */
public class MonListScene extends BaseScene
{

	/**
	 * Tags set on the menu items and selectors; onClickMonList switches on the sender's tag, so
	 * each value must stay unique among the items that route to it.
	 */
	public static final int ML_BTN_SELL					= 0;
	public static final int ML_BTN_CLOSE				= 1;
	public static final int ML_BTN_BACK					= 2;
	public static final int ML_BTN_LIST_LEFT			= 3;
	public static final int ML_BTN_LIST_RIGHT			= 4;				
	public static final int ML_BTN_KIND_FILTER			= 5;
	public static final int ML_BTN_SORT_SELECTOR		= 6;
	public static final int ML_BTN_GOTO_REPOSITORY		= 7;
	public static final int ML_BTN_GOTO_CARDBAG			= 8;
	public static final int ML_BTN_REQ_REPOSITORY		= 9;
	public static final int ML_BTN_REQ_CARDBAG			= 10;
	
	
	/**
	 * Values stored in sceneMode; changeSceneMode maps each one to an init/end pair and
	 * updateProcess to a per-frame update.
	 */
	public static final int ML_MODE_USERDATA_WAIT		= 0;		// 유저 데이터 = 연결 대기
	public static final int ML_MODE_MONLIST				= 1;		// 카드(몬스터) 목록 메인 화면
	public static final int ML_MODE_SELL				= 2;		// 판매를 위한 선택
	public static final int ML_MODE_REPO_LIST			= 3;		// 보관함 간의 이동을 위한 준비
	public static final int ML_MODE_REPO_IN				= 4;		// 카드 가방 -> 보관함 
	public static final int ML_MODE_REPO_OUT			= 5;		// 보관함 -> 카드 가방
	
	
	/**
	 * Codes compared against the "repositoryInResult" field of the server reply; only SUCCESS is
	 * acted on, and a missing field reads as FAIL.
	 */
	public static final int REPO_IN_SUCCESS				= 0;
	public static final int REPO_IN_FAIL				= 1;
	public static final int REPO_IN_DECK_IN				= 2;
	public static final int REPO_IN_OVER				= 3;
	
	/**
	 * Codes compared against the "repositoryOutResult" field; only SUCCESS is acted on, and a
	 * missing field reads as FAIL.
	 */
	public static final int REPO_OUT_SUCCESS			= 0;
	public static final int REPO_OUT_FAIL				= 1;
	public static final int REPO_OUT_BAG_OVER			= 2;
	
	
	/**
	 * Builds the scene with this layer and a GameTopTouchLayer given Integer.MAX_VALUE as both z
	 * and tag, so that layer is drawn above every other child of the scene.
	 */
	public static CCScene scene()
	{
		CCScene scene = CCScene.node();
		CCLayer layer = new MonListScene();
		
		scene.addChild(layer, MYSCENE_Z, MYSCENE_TAG);
		
		CCLayer topLayer = GameTopTouchLayer.node();
		scene.addChild(topLayer, Integer.MAX_VALUE, Integer.MAX_VALUE);
		
		
		return scene;
	}
	
	
	// Z Order
	private static final int ML_S_Z_BG					= 0;
	/**
	 * Draw order for the scene's children. The lists (4) sit below the footer (5) and the buttons
	 * (8); the box backdrop and request buttons (9) cover both; closeSprite (10) and the back menu
	 * (11) come next; the dragged card (12) is drawn on top of everything.
	 */
	private static final int ML_S_Z_TITLE				= 1;
	private static final int ML_S_Z_MONSTATUS			= 2;
	private static final int ML_S_Z_ATTENT 				= 7;
	private static final int ML_S_Z_BTN					= 8;
	private static final int ML_S_Z_SELLBOX_BTN			= 9;
	private static final int ML_S_Z_SELLBOX			    = 10;
	private static final int ML_S_Z_BACK				= 11;
	private static final int ML_S_Z_TOUCH_CARD			= 12;
	
	
	/**
	 * Both page lists share this z, but only one of them is visible in any mode.
	 */
	private static final int ML_S_Z_LIST				= 4;
	
	private static final int ML_S_Z_SORT_BTN			= 6;
	private static final int ML_S_Z_FOOTER_BG			= 5;
	
	
	/**
	 * Despite its name, holds the mode that was active before the current one; closeSellEnd reads
	 * it to choose where to return after selling.
	 */
	private int prevScene;
	/**
	 * Guards initMonListGameModeParam so nodes are created once even though goToMonListGameMode
	 * can be reached again.
	 */
	private boolean isMonListModeInit = false;
	
	private CCSpriteEx bgSprite = null;
	private CommonTitleSprite titleSprite = null;
	private CommonBgSprite btmBlackBgSprite = null;
	private CommonBgSprite boxBgSprite = null;
	private CCMenu monListMenu = null;
	private CCMenuItemImageEx leftBtn = null;
	private CCMenuItemImageEx rightBtn = null;
	private CCMenuItemImageEx goToRepoBtn = null;
	private CCMenuItemImageEx goToCBagBtn = null;
	private CCMenu reqBtnMenu = null;
	private CCMenuItemImageEx reqSellBtn = null;
	private CCMenuItemImageEx reqRepoBtn = null;
	private CCMenuItemImageEx reqCBagBtn = null;
	private CCMenu backBtnMenu = null;
	private CCMenuItemImageEx backBtn = null;
	private MonKindFilter monKindFilter = null;
	private MonSortSelector monSortSelector = null;
	/**
	 * Last applied sort and filter; sortExe compares the selectors against these to skip work when
	 * nothing changed.
	 */
	private int nowMonSortType = MonsterInfo.MON_SORT_TYPE_INVALID;
	private int nowMonRefineType = MonsterInfo.MON_REFINE_TYPE_INVALID;
	
	private GameObjectPageListSprite cBagGoPageListSprite = null;
	private GameObjectPageListSprite repoGoPageListSprite = null;
	private MonSimpleStatusSprite monStatusSprite = null;
	private CCLabelEx sellPriceLabel = null;
	
	/**
	 * Card sprite currently being dragged, or null when there is no drag; it is a child of this
	 * layer only while set.
	 */
	private GameObjectCardSprite touchGoCardSprite = null;
	/**
	 * Created with 10.0f. moveStart is called when a drag begins, updateTargetPos on every touch
	 * move, and updateObjectPos each frame to give the card its next position.
	 */
	private TouchMoveCtrl touchMoveCtrl = TouchMoveCtrl.newTouchMoveCtrl(10.0f);
	
	/**
	 * The three drop boxes. In MONLIST mode sellBox and repoBox are the targets; in REPO_LIST mode
	 * sellBox and cBagBox. An open box is shown through its page list sprite.
	 */
	private CardBox sellBox = null;
	private CardBox repoBox = null;
	private CardBox cBagBox = null;

	
	
	/**
	 * Content-less sprite used as a touch counter while a box is open: a touch that hits no card
	 * starts it, and a touch-up with nothing else hit calls the box's close method.
	 */
	private CCSpriteEx closeSprite = null;
	
	/**
	 * Drag hint window; initMonList shows it and endMonList hides it, so it appears only in the
	 * card-bag list mode.
	 */
	private OneTouchWindowSprite attentWindowSprite = null;
	
	/**
	 * Creates every node of the screen once and leaves most menus hidden until a mode's init shows
	 * them. All buttons and both selectors call onClickMonList and are told apart by tag.
	 */
	public void initMonListGameModeParam()
	{
		if (isMonListModeInit == false)
		{
			isMonListModeInit = true;
			
			GameManager gm = GameManager.getInstance();
			
			// Backdrop at the lowest z; initMonList and initRepoList swap its texture.
			bgSprite = gm.createCommonBgSprite(true);
			addChild(bgSprite, ML_S_Z_BG);
			
			titleSprite = gm.getTopBgTitleSprite("카드 일람");
			addChild(titleSprite, ML_S_Z_TITLE);
			
			
			btmBlackBgSprite = gm.createBtmBlackBgSprite(true);
			addChild(btmBlackBgSprite, ML_S_Z_FOOTER_BG);
			
			
			// Translucent backdrop (179 of 255) behind an open box. onClickMonList treats its
			// visibility as meaning "a box is open" and blocks the filter, sort and list-switch
			// buttons while it shows.
			boxBgSprite = gm.createBtmBlackBgSprite(true);
			boxBgSprite.setOpacity(179);
			boxBgSprite.setPosition(160.0f, 186.0f, true);
			boxBgSprite.changeScale(320.0f, 296.0f);
			addChild(boxBgSprite, ML_S_Z_SELLBOX_BTN);
			
			
			backBtn = CCMenuItemImageEx.item("ips_ca_li_10_nbtn.png", this, 
					"onClickMonList", false);
			
			leftBtn = CCMenuItemImageEx.item("ips_gi_01_nbtn.png", this, 
							"onClickMonList", true);
			
			rightBtn = CCMenuItemImageEx.item("ips_gi_01_nbtn.png", this, 
							"onClickMonList", true);
			
			goToRepoBtn = CCMenuItemImageEx.item("ips_ca_li_08_nbtn.png", this, 
							"onClickMonList", true);
			
			goToCBagBtn = CCMenuItemImageEx.item("ips_ca_li_09_nbtn.png", this, 
							"onClickMonList", true);
			
			reqSellBtn = CCMenuItemImageEx.item("ips_ca_li_11_nbtn.png", this, 
							"onClickMonList", true);
			
			reqRepoBtn = CCMenuItemImageEx.item("ips_ca_li_12_nbtn.png", this, 
							"onClickMonList", true);
			
			reqCBagBtn = CCMenuItemImageEx.item("ips_ca_li_13_nbtn.png", this, 
							"onClickMonList", true);
			
			
			backBtn.setPosition(148.0f, 38.0f, true);
			
			leftBtn.setPosition(15.0f, 173.0f, true);
			rightBtn.setPosition(305.0f, 173.0f, true);
			
			goToRepoBtn.setPosition(262.0f, 313.0f, true);
			// Each switch button and request button shares a position with its counterpart; the
			// init of each mode shows only one of each pair.
			goToCBagBtn.setPosition(goToRepoBtn.getOriginalPosition(), true);
			
			reqSellBtn.setPosition(58.0f, 25.0f, true);
			reqRepoBtn.setPosition(262.0f, 25.0f, true);
			reqCBagBtn.setPosition(reqRepoBtn.getOriginalPosition(),true);
			
			// A scale of -1 mirrors the same arrow image, so the left button needs no separate
			// texture.
			leftBtn.setScaleX(-1.0f);
			
			reqSellBtn.setTag(ML_BTN_SELL);
			backBtn.setTag(ML_BTN_BACK);
			leftBtn.setTag(ML_BTN_LIST_LEFT);
			rightBtn.setTag(ML_BTN_LIST_RIGHT);
			goToRepoBtn.setTag(ML_BTN_GOTO_REPOSITORY);
			goToCBagBtn.setTag(ML_BTN_GOTO_CARDBAG);
			reqRepoBtn.setTag(ML_BTN_REQ_REPOSITORY);
			reqCBagBtn.setTag(ML_BTN_REQ_CARDBAG);
			
			
			monListMenu = CCMenu.menu(leftBtn, rightBtn, goToRepoBtn, goToCBagBtn);
			addCCMenu(monListMenu, "monListMenu", ML_S_Z_BTN);
			// The menus start hidden; initMonList, initRepoList and cardBoxInitPage decide what to
			// show.
			monListMenu.setVisible(false);
			
			reqBtnMenu = CCMenu.menu(reqSellBtn, reqRepoBtn, reqCBagBtn);
			addCCMenu(reqBtnMenu, "reqBtnMenu", ML_S_Z_SELLBOX_BTN);
			reqBtnMenu.setVisible(false);
			
			backBtnMenu = CCMenu.menu(backBtn);
			addCCMenu(backBtnMenu, "backBtnMenu", ML_S_Z_BACK);
			backBtnMenu.setVisible(false);
			
			
			
			UserData userData = UserData.getInstance();
			
			// Filter and sort start from the values saved in UserData, and sortExe writes changes
			// back, so the choice survives leaving the screen.
			monKindFilter = MonKindFilter.initHalfSizeWithRefineType(userData.getSellMonRefineType(), 
					this, "onClickMonList");
			
			monSortSelector = MonSortSelector.initWithSortType(userData.getSellMonSortType(), 
					this, "onClickMonList", 1, 19, 3, 
					15, 17);
			
			monKindFilter.setPosition(53.0f, 313.0f, true);
			monSortSelector.setPosition(149.0f, 313.0f, true);
			
			monKindFilter.setTag(ML_BTN_KIND_FILTER);
			monSortSelector.setTag(ML_BTN_SORT_SELECTOR);
			
			// The selectors are added to monListMenu, so they receive menu taps and are hidden
			// along with it.
			monListMenu.addChild(monKindFilter);
			monListMenu.addChild(monSortSelector);
			
			// Seeded from the selectors so the first sortExe call refreshes only after a real
			// change.
			nowMonSortType = monSortSelector.sortType();
			nowMonRefineType = monKindFilter.getRefineType();
			
			cBagGoPageListSprite = GameObjectPageListSprite.nodeWithAnyParam(GameObjectPageListSprite.GOPLS_SEAT_TYPE_MON_LIST, null, true, true);
			cBagGoPageListSprite.setPosition(160.0f, 173.0f,true);
			cBagGoPageListSprite.setCardSortType(nowMonSortType);
			// Both lists are given the same left/right buttons; pageListChangePrevPage and
			// pageListChangeNextPage act only on the visible list.
			cBagGoPageListSprite.setPageChangeBtn(leftBtn, rightBtn);
			addChild(cBagGoPageListSprite, ML_S_Z_LIST);
			
			
			repoGoPageListSprite = GameObjectPageListSprite.nodeWithAnyParam(GameObjectPageListSprite.GOPLS_SEAT_TYPE_REPOSITORY, null, true, true);
			repoGoPageListSprite.setPosition(160.0f, 172.0f, true);
			repoGoPageListSprite.setCardSortType(nowMonSortType);
			repoGoPageListSprite.setPageChangeBtn(leftBtn, rightBtn);
			addChild(repoGoPageListSprite, ML_S_Z_LIST);
			
			
			
			
			
			// The status panel starts on the card-bag list's selection; updateMonsterStatus later
			// replaces its monster only when the selection changes.
			monStatusSprite = MonSimpleStatusSprite.nodeWithMonster(getGoPageListSelectMonster(cBagGoPageListSprite), 0, true);
			monStatusSprite.setPosition(160.0f, 386.0f, true);
			monStatusSprite.setTouchShowMonSPopUp(false);
			addChild(monStatusSprite, ML_S_Z_MONSTATUS);
			
			
	
			
			sellBox = new CardBox(false);
			// Only the sell box gets a callback, updateSellPriceLabel, so the price total follows
			// its contents; repoBox and cBagBox get none.
			sellBox.initWithBoxType(GameObjectBoxBtnSprite.GOBOX_TYPE_SELL, CGPoint.ccp(265.0f, 8.0f), GameObjectPageListSprite.GOPLS_SEAT_TYPE_SELL, this, "updateSellPriceLabel");
			
			repoBox = new CardBox(false);
			// repoBox and cBagBox use the same position; each mode shows at most one of them.
			repoBox.initWithBoxType(GameObjectBoxBtnSprite.GOBOX_TYPE_REPOSITORY, CGPoint.ccp(56.0f, 8.0f), GameObjectPageListSprite.GOPLS_SEAT_TYPE_REPO_BOX, this, null);
			
			cBagBox = new CardBox(false);
			cBagBox.initWithBoxType(GameObjectBoxBtnSprite.GOBOX_TYPE_CARDBAG, CGPoint.ccp(56.0f, 8.0f), GameObjectPageListSprite.GOPLS_SEAT_TYPE_CBAG_BOX, this, null);
			
			addChild(sellBox, ML_S_Z_SELLBOX_BTN);
			addChild(repoBox, ML_S_Z_SELLBOX_BTN);
			addChild(cBagBox, ML_S_Z_SELLBOX_BTN);
			
			
			// Lower-left corner of the sell button, used as origin for its labels
			CGPoint btnBase = CGPoint.ccp(
					reqSellBtn.getOriginalPosition().x - reqSellBtn.getContentSize().width / 2.0f / 1.5f
					,
					reqSellBtn.getOriginalPosition().y - reqSellBtn.getContentSize().height / 2.0f / 1.5f
					);
			
			
			
			// The labels are children of reqSellBtn, so scene coordinates are shifted by btnBase.
			// If the content width were 90, btnBase.x would be 58 - 90/2/1.5 = 28, and the title
			// would sit at x 132 inside the button.
			SNGUtil.addLabelW3ToParent(reqSellBtn, "판매가격 합계", 12.0f, CGPoint.ccp(160.0f - btnBase.x, 34.0f - btnBase.y),CGPoint.ccp(0.5f, 1.0f),
					ColorConst.FONT_COLOR_WHITE, false);
			
			// Kept so updateSellPriceLabel can rewrite the total; it starts empty.
			sellPriceLabel = SNGUtil.addLabelW6ToParent(reqSellBtn, "", 12.0f, CGPoint.ccp(161.0f - btnBase.x, 19.0f - btnBase.y),CGPoint.ccp(0.5f, 1.0f),
					ColorConst.FONT_COLOR_WHITE, false);
			
			
			
			
			
			
			closeSprite = CCSpriteEx.node();
			// Counts touches instead of drawing anything; see cardBoxTouchBegan and
			// cardBoxPageTouchEnded.
			closeSprite.useTouchCnt();
			addChild(closeSprite, ML_S_Z_SELLBOX);
			closeSprite.setVisible(false);
			
			attentWindowSprite = OneTouchWindowSprite.nodeWithMsg("팔고 싶은 카드를 \n판매 상자에 드래그하세요.", 
					true);
			// Placed over the status panel.
			attentWindowSprite.setPosition(monStatusSprite.getOriginalPosition(), true);
			addChild(attentWindowSprite, ML_S_Z_ATTENT);
			attentWindowSprite.setVisible(false);
			
			showHeader(true);
		}
	}
	
	
	
	/**
	 * The header menu is created hidden, then either the wait mode is entered while UserData is
	 * still loading or the nodes are built and the card-bag list opens at once. super.onEnter runs
	 * after the mode is set.
	 */
	public void onEnter()
	{
		createHeaderMenuToMain();
		showHeader(false);
		
		
		UserData userData = UserData.getInstance();
		
		if (userData.checkLoadingUserDatas())
		{
			changeSceneMode(ML_MODE_USERDATA_WAIT);
		}
		else
		{
			goToMonListGameMode();
		}
		
		
		
		
		
		super.onEnter();
	}
	
	
	public void onEnterTransitionDidFinish()
	{
		super.onEnterTransitionDidFinish();
	}
	
	
	
	
	public void onExit()
	{
		super.onExit();
	}
	
	
	
	/**
	 * A touch in an open box either selects a card, and the status panel follows it, or misses
	 * every card and starts closeSprite's count so the touch-up can close the box.
	 */
	public void cardBoxTouchBegan(CardBox _cardBox, CGPoint _locate)
	{
		GameObject mGo = _cardBox.getPageListSprite().touchBegan(_locate);
		
		if (mGo != null)
		{
			syncStatusAndCardListFromCardBox(_cardBox);
		}
		else
		{
			closeSprite.startTouch();
		}
	}
	
	
	
	/**
	 * When the touch lands on a card, the status panel is synced to the list's new selection.
	 */
	public void pageListTouchBegan(GameObjectPageListSprite _pageListSprite, CGPoint _locate)
	{
		GameObject mGo = _pageListSprite.touchBegan(_locate);

		if (mGo != null)
		{
			syncStatusAndCardList(_pageListSprite);
		}
	}
	
	
	
	
	/**
	 * Returns false and ignores the touch while isBtnEnable is false, such as when a selector
	 * popup is open or a list is still scrolling. Otherwise the status panel sees every touch
	 * first, then the mode's own targets.
	 */
	public boolean ccTouchesBegan(MotionEvent event)
	{
		boolean res = false;
		
		CGPoint glLocation = SNGUtil.getGLLocation(event);
		
		if (isBtnEnable() == false)
		{
		}
		else
		{
			res = true;
			
			monStatusSprite.touchBegan(glLocation);
			
			switch (sceneMode)
			{
				case ML_MODE_MONLIST:
					
					// In list modes the hint window, the list and both visible drop boxes each see
					// the touch; in box modes only the open box does.
					attentWindowSprite.touchBegan(glLocation);
					
					pageListTouchBegan(cBagGoPageListSprite, glLocation);
					
					sellBox.getBoxBtnSprite().touchBegan(glLocation);
					repoBox.getBoxBtnSprite().touchBegan(glLocation);
					
					break;
				case ML_MODE_SELL:
					
					cardBoxTouchBegan(sellBox, glLocation);
					
					break;
				case ML_MODE_REPO_LIST:
					
					pageListTouchBegan(repoGoPageListSprite, glLocation);
					
					sellBox.getBoxBtnSprite().touchBegan(glLocation);
					cBagBox.getBoxBtnSprite().touchBegan(glLocation);
					
					break;
				case ML_MODE_REPO_IN:
					
					cardBoxTouchBegan(repoBox, glLocation);
					
					
					break;
				case ML_MODE_REPO_OUT:
					
					cardBoxTouchBegan(cBagBox, glLocation);
					
					break;
				default:
				
					break;
			}
					
					
			
		}
		
		return res;
	}
	
	
	
	
	
	/**
	 * When the box's list reports that a card is being pulled out, goCardGoOut detaches its
	 * sprite, which becomes the dragged card.
	 */
	public void cardBoxTouchModed(CardBox _cardBox, CGPoint _locate)
	{
		GameObject mGo = _cardBox.getPageListSprite().touchMoved(_locate);
		
		if (mGo != null)
		{
			addTouchGoCard(_cardBox.getPageListSprite().goCardGoOut(mGo), _locate);
		}
	}
	
	
	/**
	 * Same as cardBoxTouchModed but for a plain list; the detached sprite becomes
	 * touchGoCardSprite.
	 */
	public void pageListTouchMoved(GameObjectPageListSprite _pageListSprite, CGPoint _locate)
	{
		GameObject mGo = _pageListSprite.touchMoved(_locate);
		
		if (mGo != null)
		{
			addTouchGoCard(_pageListSprite.goCardGoOut(mGo), _locate);
		}
	}
	
	
	/**
	 * Unlike touch-began there is no isBtnEnable check here, and it always returns true.
	 */
	public boolean ccTouchesMoved(MotionEvent event)
	{
		boolean res = true;
		
		CGPoint glLocation = SNGUtil.getGLLocation(event);
		
		monStatusSprite.touchMoved(glLocation);
		
		switch (sceneMode)
		{
			case ML_MODE_MONLIST:
				
				pageListTouchMoved(cBagGoPageListSprite, glLocation);
				
				sellBox.getBoxBtnSprite().touchMoved(glLocation);
				repoBox.getBoxBtnSprite().touchMoved(glLocation);
				
				break;
			case ML_MODE_SELL:
				
				cardBoxTouchModed(sellBox, glLocation);
				
				
				
				
				break;
			case ML_MODE_REPO_LIST:
				
				pageListTouchMoved(repoGoPageListSprite, glLocation);
				
				sellBox.getBoxBtnSprite().touchMoved(glLocation);
				cBagBox.getBoxBtnSprite().touchMoved(glLocation);
				
				break;
			case ML_MODE_REPO_IN:
				
				cardBoxTouchModed(repoBox, glLocation);
				
				
				break;
			case ML_MODE_REPO_OUT:
				
				cardBoxTouchModed(cBagBox, glLocation);
				
				break;
			default:
			
				break;
		}
		
		
		// Called after the mode dispatch so a card detached during this same event already gets
		// its first target position.
		movedTouchGoCard(glLocation);
		
		return res;
	}
	
	
	
	
	
	
	/**
	 * _pAnyTouch is a one-element array used as an in/out flag shared by every call for one
	 * touch-up, so once a list card or an earlier box took the tap, later box taps are skipped.
	 * Tapping an empty box runs _boxEmptyMethod; tapping a filled one runs _modeChangeMethod, each
	 * by name.
	 */
	public void cardBoxBtnTouchEnded(CardBox _cardBox, CGPoint _locate, boolean[] _pAnyTouch, String _boxEmptyMethod, String _modeChangeMethod)
	{
		if (_cardBox.getBoxBtnSprite().touchEnded(_locate) == true)
		{
			if (_pAnyTouch[0] == false)
			{
				GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
				
				if (_cardBox.getBoxBtnSprite().getBoxCnt() <= 0)
				{
					if (_boxEmptyMethod != null)
						SNGUtil.performSelector(this, _boxEmptyMethod);
				}
				else
				{
					if (_modeChangeMethod != null)
						SNGUtil.performSelector(this, _modeChangeMethod);
				}
				
				
				_pAnyTouch[0] = true;
			}
			
		}
	}
	
	
	
	/**
	 * _anyTouch is passed by value, so the flag is local to this call. A tap on the status card,
	 * or a double tap on a box card, opens the status popup without the leader action. Only when
	 * neither hit and closeSprite reports a touch-up is _closeMethod called.
	 */
	public void cardBoxPageTouchEnded(CardBox _cardBox, CGPoint _locate, boolean _anyTouch, String _closeMethod)
	{
		int retVal = monStatusSprite.touchEnded(_locate);
		
		if (retVal == MonSimpleStatusSprite.MSSS_TOUCH_RESULT_MONCARD)
		{
			openPopMonsterStatus(false, monStatusSprite.getMonster(), _locate);
			_anyTouch = true;
		}
		
		
		GameObject tGo = _cardBox.getPageListSprite().touchEnded(_locate);
		
		if (tGo != null)
		{
			// 더블 탭
			if (_cardBox.getPageListSprite().checkDoubleTouchEnded() == true)
			{
				openPopMonsterStatus(false, tGo.getMonster(), _locate);
				
			}
			
			_anyTouch = true;
		}
		
		
		if (_anyTouch == false && closeSprite.checkPushUp() == true)
		{
			if (_closeMethod != null)
				SNGUtil.performSelector(this, _closeMethod);
		}
		
		// Always reset here so the next touch starts a fresh count.
		closeSprite.endTouch();
	}
	
	
	/**
	 * The list and the status panel both get touchEnded even when the tap was already taken, so
	 * their own touch state always finishes. Popups opened here use the leader-setting variant.
	 */
	public void pageListTouchEnded(GameObjectPageListSprite _pageListSprite, CGPoint _locate, boolean[] _pAnyTouch)
	{
		GameObject tGo = _pageListSprite.touchEnded(_locate);
		
		if (_pAnyTouch[0] == false)
		{
			if (tGo != null)
			{
				// 더블 탭
				if (_pageListSprite.checkDoubleTouchEnded() == true)
				{
					openPopMonsterStatus(true, tGo.getMonster(), _locate);
					
					
				}
				
				_pAnyTouch[0] = true;
			}
		}
		
		
		int touchResult = monStatusSprite.touchEnded(_locate);
		
		if (_pAnyTouch[0] == false)
		{
			if (touchResult == MonSimpleStatusSprite.MSSS_TOUCH_RESULT_MONCARD)
			{
				openPopMonsterStatus(true, monStatusSprite.getMonster(), _locate);
				
				_pAnyTouch[0] = true;
			}
		}
		
		
	}
	
	
	public boolean ccTouchesEnded(MotionEvent event)
	{
		boolean res = true;
		
		
		CGPoint glLocation = SNGUtil.getGLLocation(event);
		
		// Single-element array so the helpers can report back whether the touch was used; list
		// handling runs first and takes priority over the box buttons.
		boolean[] anyTouch = new boolean[]{
				false
		};
		
		
		switch (sceneMode)
		{
			case ML_MODE_MONLIST:
				
				pageListTouchEnded(cBagGoPageListSprite, glLocation, anyTouch);
				
				cardBoxBtnTouchEnded(sellBox, glLocation, anyTouch, "openSellBoxZeroError", "goToSellMode");
				cardBoxBtnTouchEnded(repoBox, glLocation, anyTouch, "openRepoBoxZeroError", "goToRepoInMode");
				
				
				break;
			case ML_MODE_SELL:
				
				cardBoxPageTouchEnded(sellBox, glLocation, anyTouch[0], "closeSellList");
				
				
				
				break;
			case ML_MODE_REPO_LIST:
				
				pageListTouchEnded(repoGoPageListSprite, glLocation, anyTouch);
				
				cardBoxBtnTouchEnded(sellBox, glLocation, anyTouch, "openSellBoxZeroError", "goToSellMode");
				cardBoxBtnTouchEnded(cBagBox, glLocation, anyTouch, "openCBagBoxZeroError", "goToRepoOutMode");
				
				break;
			case ML_MODE_REPO_IN:
				
				cardBoxPageTouchEnded(repoBox, glLocation, anyTouch[0], "closeRepoList");
				
				break;
			case ML_MODE_REPO_OUT:
				
				cardBoxPageTouchEnded(cBagBox, glLocation, anyTouch[0], "closeCBagList");
				
				break;
			default:
				
				break;
		}
		
		
		// Runs in every mode after dispatch, so the dragged card is always dropped or returned and
		// then removed.
		endedTouchGoCard();
		
		
		
		return res;
	}
	
	
	
	
	
	/**
	 * Adds to the base check that no selector popup is open and that no visible list is still
	 * moving. The null checks let it run before initMonListGameModeParam has built the lists.
	 */
	public boolean isBtnEnable()
	{
		return super.isBtnEnable() && isOpenSortMenu() == false
				&&
				((cBagGoPageListSprite == null 
					|| cBagGoPageListSprite.getVisible() == false
					|| cBagGoPageListSprite.checkListMoving() == false)
					
				&&
				
				(repoGoPageListSprite == null 
					|| repoGoPageListSprite.getVisible() == false
					|| repoGoPageListSprite.checkListMoving() == false));
	}
	
	
	
	
	
	/**
	 * Ignored for a null or hidden list; the sound plays only if the page actually changed.
	 */
	public void pageListChangePrevPage(GameObjectPageListSprite _pageListSprite)
	{
		if (_pageListSprite != null && _pageListSprite.getVisible() == true)
		{
			if (_pageListSprite.changePrevPage() == true)
				GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_CARD_LIST_NEXT);
		}
		
	}
	
	
	
	
	public void pageListChangeNextPage(GameObjectPageListSprite _pageListSprite)
	{
		if (_pageListSprite != null && _pageListSprite.getVisible() == true)
		{
			if (_pageListSprite.changeNextPage() == true)
				GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_CARD_LIST_NEXT);
		}
		
	}
	
	
	
	
	
	
	/**
	 * isBtnDone is true only while one tap is handled. Back returns the selected box card to its
	 * list; the arrows page the visible list; the filter, sort and list-switch buttons work only
	 * when no box is open; request buttons start a sell or move request.
	 */
	public void onClickMonList(Object sender)
	{
		if (isBtnEnable() == true)
		{
			CCMenuItem item = (CCMenuItem)sender;
			
			isBtnDone = true;
			
			switch (item.getTag())
			{
				case ML_BTN_BACK:
					
					switch (sceneMode)
					{
						case ML_MODE_SELL:
							
							cardBoxBackBtnProcess(sellBox);
							
							
							break;
						case ML_MODE_REPO_IN:
							
							cardBoxBackBtnProcess(repoBox);
							
							
							break;
						case ML_MODE_REPO_OUT:
							
							cardBoxBackBtnProcess(cBagBox);
							
							
							break;
						default:
							
							
							break;
							
					}
					
					
					GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_CANCEL);
					
					break;
				case ML_BTN_LIST_LEFT:
					
					switch (sceneMode)
					{
						case ML_MODE_MONLIST:
							
							pageListChangePrevPage(cBagGoPageListSprite);
							
							
							break;
						case ML_MODE_REPO_LIST:
							
							pageListChangePrevPage(repoGoPageListSprite);
							
							break;
						default:
							
							break;
					}
					
					break;
				case ML_BTN_LIST_RIGHT:

					switch (sceneMode)
					{
						case ML_MODE_MONLIST:
							
							pageListChangeNextPage(cBagGoPageListSprite);
							
							
							break;
						case ML_MODE_REPO_LIST:
							
							pageListChangeNextPage(repoGoPageListSprite);
							
							break;
						default:
							
							break;
					}
					
					
					break;
				case ML_BTN_KIND_FILTER:
					
					if (boxBgSprite.getVisible() == false)
					{
						monKindFilter.popupSelectorWithTarget(this, "onSortChanged");
						GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
					}
					
					break;
				case ML_BTN_SORT_SELECTOR:
					
					if (boxBgSprite.getVisible() == false)
					{
						monSortSelector.popupSelectorWithTarget(this, "onSortChanged");
						GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
					}
					
					
					break;
				case ML_BTN_GOTO_REPOSITORY:
					
					if (boxBgSprite.getVisible() == false)
					{
						goToRepoListMode();
						GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_SELL);
					}
					
					break;
				case ML_BTN_GOTO_CARDBAG:
					
					if (boxBgSprite.getVisible() == false)
					{
						goToMonListMode();
						GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_SELL);
					}
					
					break;
				case ML_BTN_SELL:
					
					// Unlike the two repository requests below, the sound plays after the request
					// process has run.
					reqSellBtnProcess();
					
					GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
					
					break;
				case ML_BTN_REQ_REPOSITORY:
					
					GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
					
					reqRepoBtnProcess();
					
					break;
				case ML_BTN_REQ_CARDBAG:
					
					GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
					
					reqCBagBtnProcess();
					
					break;
				default:
					
					
					break;
			}
			
			isBtnDone = false;
		}
		
	}
	
	
	
	
	
	

	
	/**
	 * Switching to the current mode does nothing, so init is never run twice in a row. Order: end
	 * the old mode, record it in prevScene, store the new mode, then init it, so init code and its
	 * callees see the new sceneMode. Example: MONLIST to SELL runs endMonList, sets prevScene to
	 * MONLIST, then initSell.
	 */
	public void changeSceneMode(int _nextMode)
	{
		if (sceneMode != _nextMode)
		{
			int oldmode = sceneMode;
			switch (oldmode)
			{
				case ML_MODE_USERDATA_WAIT:
					
					endUserDataWait();
					break;
				case ML_MODE_MONLIST:
					
					endMonList();
					break;
				case ML_MODE_SELL:
					
					endSell();
					break;
				case ML_MODE_REPO_LIST:
					
					endRepoList();
					break;
				case ML_MODE_REPO_IN:
					
					endRepoIn();
					
					break;
				case ML_MODE_REPO_OUT:
					
					endRepoOut();
					
					break;
			}
			
			
			prevScene = sceneMode;
			sceneMode = _nextMode;
			
			SNGUtil.logD("changeSceneMode === mode = %d --------> %d === EXE ", oldmode, _nextMode);

			switch (_nextMode)
			{
				case ML_MODE_USERDATA_WAIT:
					
					initUserDataWait();
				
					break;
				case ML_MODE_MONLIST:
					
					initMonList();
					
					break;
				case ML_MODE_SELL:
					
					initSell();
					
					break;
				case ML_MODE_REPO_LIST:
					
					initRepoList();
					
					break;
				case ML_MODE_REPO_IN:
					
					initRepoIn();
					
					break;
				case ML_MODE_REPO_OUT:
					
					initRepoOut();
					
					break;
			}
			
			// Start time of the mode; the wait mode passes it to GameManager.updateUserDataWait.
			modeInitTime = System.currentTimeMillis();
		}
		
	}
	
	
	
	
	/**
	 * Per-frame dispatch. In wait mode, GameManager polls the user data with the mode start time
	 * and calls goToMonListGameMode by name when done.
	 */
	public void updateProcess(float dt)
	{
		switch (sceneMode)
		{
			case ML_MODE_USERDATA_WAIT:
				
				GameManager.getInstance().updateUserDataWait(modeInitTime, this, "goToMonListGameMode");
				
				break;
			case ML_MODE_MONLIST:
				
				updateMonList();
				
				break;
			case ML_MODE_SELL:
				
				updateSell();
				
				break;
			case ML_MODE_REPO_LIST:
				
				updateRepoList();
				
				break;
			case ML_MODE_REPO_IN:
				
				updateRepoIn();
				
				break;
			case ML_MODE_REPO_OUT:
				
				updateRepoOut();
				
				break;
		}
	}
	
	
	
	
	/**
	 * popConnecting on entering the wait mode is matched by pushConnecting on leaving it.
	 */
	public void initUserDataWait()
	{
		GameManager gm = GameManager.getInstance();
		gm.popConnecting();
	}
	
	
	public void endUserDataWait()
	{
		GameManager gm = GameManager.getInstance();
		gm.pushConnecting();
	}
	
	
	/**
	 * Each request button is shown only if its box holds cards, and each box is hidden while the
	 * other box's request button shows. Example: sellBox holds 2 and repoBox 0, so reqSellBtn
	 * shows, reqRepoBtn hides, sellBox shows and repoBox hides. With both empty, both boxes show.
	 */
	public void initMonList()
	{
		bgSprite.setTexture(TextureManager.getInstance().createTexture("ips_co_bg_01.png"));
		
		
		titleSprite.refreshTitleMsg("카드 일람");
		
		
		
		boxBgSprite.setVisible(false);
		
		refreshCBagCardListSprite();
		
		
		showHeaderMainBtn(true);
		
		syncStatusAndCardList(cBagGoPageListSprite);
		
		removeTouchGoCard();
		
		
		monListMenu.setVisible(true);
		reqBtnMenu.setVisible(true);
		backBtnMenu.setVisible(false);
		
		goToRepoBtn.setVisible(true);
		goToCBagBtn.setVisible(false);
		
		reqSellBtn.setVisible(sellBox.getBoxBtnSprite().getBoxCnt() > 0);
		reqRepoBtn.setVisible(repoBox.getBoxBtnSprite().getBoxCnt() > 0);
		reqCBagBtn.setVisible(false);
		
		repoGoPageListSprite.setVisible(false);
		cBagGoPageListSprite.setVisible(true);
		cBagGoPageListSprite.updateLRBtn();
		
		attentWindowSprite.setVisible(true);
		
		
		sellBox.setVisible(!reqRepoBtn.getVisible());
		repoBox.setVisible(!reqSellBtn.getVisible());
		cBagBox.setVisible(false);
		
		
		repoBox.getBoxBtnSprite().updateCntLabel();
		
		// Opens the list tutorial NPC when its flag condition holds.
		TutorialInfo.checkCondClTutorialFlgAndOpenNpc(TutorialInfo.CL_TUTORIAL_FLG_MONLIST, null, null);
	}
	
	
	public void endMonList()
	{
		removeTouchGoCard();
		
		attentWindowSprite.setVisible(false);
	}
	
	
	/**
	 * Runs every frame; updateMonsterStatus keeps this cheap by refreshing only on a change of
	 * selection.
	 */
	public void updateMonList()
	{
		syncStatusAndCardList(cBagGoPageListSprite);
		
		updateTouchGoCardPos();
	}
	
	
	/**
	 * Opens a box over the list. The back menu is moved into the box's page list sprite so it is
	 * drawn with it; removeFromParentAndCleanup(false) leaves the node's actions intact for reuse.
	 * The arrows are hidden while the box is open.
	 */
	public void cardBoxInitPage(CardBox _cardBox)
	{
		boxBgSprite.setVisible(true);
		
		_cardBox.startPageList();
		closeSprite.setVisible(true);
		syncStatusAndCardListFromCardBox(_cardBox);
		
		backBtnMenu.removeFromParentAndCleanup(false);
		_cardBox.getPageListSprite().addChild(backBtnMenu);
		
		_cardBox.getPageListSprite().openPageList(null, null);
		backBtnMenu.setVisible(true);
		leftBtn.setVisible(false);
		rightBtn.setVisible(false);
	}
	
	

	/**
	 * Forces the request row and the sell button visible for the open sell box.
	 */
	public void initSell()
	{
		reqBtnMenu.setVisible(true);
		reqSellBtn.setVisible(true);
		
		cardBoxInitPage(sellBox);
	}
	
	
	/**
	 * Shared end step of every box mode: closes the box's page list and hides the close-touch
	 * sprite.
	 */
	public void cardBoxEndPage(CardBox _cardBox)
	{
		_cardBox.endPageList();
		closeSprite.setVisible(false);
	}
	
	
	public void endSell()
	{
		cardBoxEndPage(sellBox);
	}
	
	
	/**
	 * Each frame, syncs the status panel to the box's selection, moves the dragged card and,
	 * whenever the box reports it can close, calls _closeMethod by name.
	 */
	public void cardBoxUpdatePage(CardBox _cardBox, String _closeMethod)
	{
		syncStatusAndCardListFromCardBox(_cardBox);
		
		updateTouchGoCardPos();
		
		if (_cardBox.canClose())
		{
			SNGUtil.performSelector(this, _closeMethod);
		}
	}
	
	
	public void updateSell()
	{
		cardBoxUpdatePage(sellBox, "closeSellList");
		
	}
	
	
	
	/**
	 * Same as initMonList but for the repository. Example: cBagBox holds 3 and sellBox 0, so
	 * reqCBagBtn shows, sellBox hides and cBagBox stays visible.
	 */
	public void initRepoList()
	{
		bgSprite.setTexture(TextureManager.getInstance().createTexture("ips_co_bg_06.png"));
		
		titleSprite.refreshTitleMsg("카드 창고");
		
		
		boxBgSprite.setVisible(false);
		
		refreshRepoCardListSprite();
		syncStatusAndCardList(repoGoPageListSprite);
		
		removeTouchGoCard();
		

		monListMenu.setVisible(true);
		reqBtnMenu.setVisible(true);
		backBtnMenu.setVisible(false);
		
		
		goToRepoBtn.setVisible(false);
		goToCBagBtn.setVisible(true);
		
		
		reqSellBtn.setVisible(sellBox.getBoxBtnSprite().getBoxCnt() > 0);
		reqRepoBtn.setVisible(false);
		reqCBagBtn.setVisible(cBagBox.getBoxBtnSprite().getBoxCnt() > 0);
		
		
		cBagGoPageListSprite.setVisible(false);
		repoGoPageListSprite.setVisible(true);
		repoGoPageListSprite.updateLRBtn();
		
		
		
		sellBox.setVisible(!reqCBagBtn.getVisible());
		repoBox.setVisible(false);
		// Equivalent to !reqSellBtn.getVisible(), the same rule as in initMonList.
		cBagBox.setVisible(reqSellBtn.getVisible() ? false : true);
		
		cBagBox.getBoxBtnSprite().updateCntLabel();
		
	}
	
	public void endRepoList()
	{
		
		removeTouchGoCard();
	}
	
	
	public void updateRepoList()
	{
		syncStatusAndCardList(repoGoPageListSprite);
		
		updateTouchGoCardPos();
	}
	
	
	public void initRepoIn()
	{
		cardBoxInitPage(repoBox);
	}
	
	
	public void endRepoIn()
	{
		cardBoxEndPage(repoBox);
	}
	
	
	public void updateRepoIn()
	{
		cardBoxUpdatePage(repoBox, "closeRepoList");
	}
	
	
	public void initRepoOut()
	{
		cardBoxInitPage(cBagBox);
	}
	
	
	public void endRepoOut()
	{
		cardBoxEndPage(cBagBox);
	}
	
	
	public void updateRepoOut()
	{
		cardBoxUpdatePage(cBagBox, "closeCBagList");
	}
	
	

	
	/**
	 * Calls the method named by _moveMethod on MonsterData once per monster; receiver passes
	 * "moveToRepository" or "moveFromRepository".
	 */
	public void setMonsterRepositoryFlg(String _moveMethod, ArrayList<Monster> _monArray)
	{
		
		MonsterData monData = UserData.getInstance().getMyMonsterData();
		
		for (Monster mon : _monArray)
		{
			SNGUtil.performSelector(monData, _moveMethod, new Class[]{Monster.class}, new Object[]{mon});
		}
	}
	
	
	/**
	 * Each branch first calls pushConnecting, pairing with the popConnecting made after the
	 * request was posted. A failed read or a non-success result opens the connection error popup
	 * and leaves the box unchanged.
	 */
	public void receiver(boolean _isSuccess, int _msgid, int _responseCode,
							JSONObject _recvData, Exception _cause)
	{
		UserData userData = UserData.getInstance();
		
		switch (_msgid)
		{
			case Protocol.MSGID_REQ_SELLMON:
				
				GameManager.getInstance().pushConnecting();
				if (HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode) == true)
				{
					SellMonRes sellMonRes = SellMonRes.createWithRecvData(_recvData);
					
					if (sellMonRes.getSellResult() == MonsterInfo.SELL_MON_RESULT_SUCCESS)
					{
						GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_CARD_SELL);
						
						userData.updateMoney(sellMonRes.getResultMoney());
						
						// The sold cards are removed from the local data using the box's list
						// before the box is emptied.
						userData.getMyMonsterData().removeMonster(sellBox.getBoxBtnSprite().getBoxMonsterList());
						
						// Read before cleanup, which empties the box, so the message can still
						// report how many were sold.
						int cnt = sellBox.getBoxBtnSprite().getBoxCnt();
						sellBox.cleanup();
						
						updateSellPriceLabel();
						
						String msgStr = String.format("%s을 %s에 팔았습니다.", GameManager.gameMonNumStr(cnt),
								GameManager.gameMoneyUnitStr(sellMonRes.getSellMoney()));
						
						// When closed, the dialog calls requestSellMonFinish, which refreshes the
						// lists and closes the sell box.
						GameManager.getInstance().popMsgDialogOk("카드 판매 완료", msgStr, this, "requestSellMonFinish");
					}
					else
					{
						SNGUtil.logW(" requestSellMon unknown ERROR ", _cause);
						GameManager.getInstance().popConError(_cause);
					}
				}
				else
				{
					GameManager.getInstance().popConError(_cause);
				}
				
				break;
			case Protocol.MSGID_REQ_MON_REPOSITORY_IN:
				
				GameManager.getInstance().pushConnecting();
				if (HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode) == true)
				{
					int result = _recvData.optInt("repositoryInResult", REPO_IN_FAIL);
					
					if (result == REPO_IN_SUCCESS)
					{
						// Flags are moved from the box's monster list, so this must happen before
						// repoBox.cleanup empties it.
						setMonsterRepositoryFlg("moveToRepository", repoBox.getBoxBtnSprite().getBoxMonsterList());
						repoBox.cleanup();
						
						requestRepositoryInFinish();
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
				
				
				break;
			case Protocol.MSGID_REQ_MON_REPOSITORY_OUT:
				
				GameManager.getInstance().pushConnecting();
				if (HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode) == true)
				{
					int result = _recvData.optInt("repositoryOutResult", REPO_OUT_FAIL);
					
					if (result == REPO_OUT_SUCCESS)
					{
						// As above, the move must read cBagBox's list before cleanup.
						setMonsterRepositoryFlg("moveFromRepository", cBagBox.getBoxBtnSprite().getBoxMonsterList());
						cBagBox.cleanup();
						
						requestRepositoryOutFinish();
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
				
				break;
		}
	}
	
	
	public void popPopupNotice(BasePopUp _popup)
	{
		
	}
	
	/**
	 * When the popup is a connection error, the current mode is backed out of: wait mode leaves
	 * for the main menu and any open box is closed. The two list modes stay as they are.
	 */
	public void pushPopupNotice(BasePopUp _popup)
	{
		GameManager gm = GameManager.getInstance();
		
		if (gm.popLayerIsConError(_popup))
		{
			switch (sceneMode)
			{
				case ML_MODE_USERDATA_WAIT:
					
			    	gm.goToMainMenuScene();
			    	
					break;
				case ML_MODE_SELL:
					
					closeSellList();
					
					break;
				case ML_MODE_REPO_IN:
					
					closeRepoList();
					
					break;
				case ML_MODE_REPO_OUT:
					
					closeCBagList();
					
					break;
			}
		}
	}
	
	
	
	
	
	/**
	 * Builds the nodes if needed before entering MONLIST, since initMonList uses them.
	 */
	public void goToMonListGameMode()
	{
		initMonListGameModeParam();
		changeSceneMode(ML_MODE_MONLIST);
	}
	
	
	public void goToMonListMode()
	{
		changeSceneMode(ML_MODE_MONLIST);
	}
	
	
	public void goToSellMode()
	{
		changeSceneMode(ML_MODE_SELL);
	}
	
	
	public void goToRepoListMode()
	{
		changeSceneMode(ML_MODE_REPO_LIST);
	}
	
	
	
	public void goToRepoInMode()
	{
		changeSceneMode(ML_MODE_REPO_IN);
	}
	
	public void goToRepoOutMode()
	{
		changeSceneMode(ML_MODE_REPO_OUT);
	}
	
	
	
	
	/**
	 * Saves the new sort and filter in UserData and refreshes only the list shown by the mode:
	 * SELL and REPO_IN come from the card bag, REPO_OUT from the repository.
	 */
	public void sortExe()
	{
		if (nowMonSortType != monSortSelector.sortType() || nowMonRefineType != monKindFilter.getRefineType())
		{
			nowMonSortType = monSortSelector.sortType();
			nowMonRefineType = monKindFilter.getRefineType();
			
			UserData.getInstance().updateSelSortParam(nowMonRefineType, nowMonSortType);
			
			switch (sceneMode)
			{
				case ML_MODE_MONLIST:
				case ML_MODE_SELL:
				case ML_MODE_REPO_IN:
					refreshCBagCardListSprite();
					break;
				case ML_MODE_REPO_LIST:
				case ML_MODE_REPO_OUT:
					refreshRepoCardListSprite();
					break;
			}
		}
	}
	
	
	
	
	/**
	 * Null checks allow a call before the selectors exist, through isBtnEnable.
	 */
	public boolean isOpenSortMenu()
	{
		boolean res = false;
		
		if ((monKindFilter != null && monKindFilter.isOpen()) 
				|| (monSortSelector != null && monSortSelector.isOpen()))
		{
			res = true;
		}
		
		return res;
	}
	
	
	/**
	 * A null monster opens nothing. The leader-setting popup calls leaderMonsterRefresh by name
	 * afterwards; the plain popup has no callback.
	 */
	public void openPopMonsterStatus(boolean _isAceSet, Monster _monster, CGPoint _initPos)
	{
		if (_monster != null)
		{
			if (_isAceSet)
			{
				GameManager.getInstance().popMonSPopUpAceSet(false, _monster.getMonsterId(), _monster.getMonsterSeqNo(), 
						_initPos, this, "leaderMonsterRefresh");		
			}
			else
			{
				GameManager.getInstance().popMonSPopUpNoAct(false,_monster.getMonsterId(), 
						_monster.getMonsterSeqNo(), _initPos, null, null);
			}
		}
	}
	
	
	/**
	 * After the leader may have changed, both views resync, and the leader card is taken out of
	 * the sell box if it was there and returned to the card-bag list, with the price label
	 * updated.
	 */
	public void leaderMonsterRefresh()
	{
		
		if (cBagGoPageListSprite != null)
		{
			cBagGoPageListSprite.syncLeaderMonsterOfUserData();
		}
		
		if (monStatusSprite != null)
		{
			monStatusSprite.syncLeaderMonsterOfUserData();
		}
		
		
		UserData userData = UserData.getInstance();
		
		Monster leaderMon = userData.getMyMonsterData().getCardBag().getLeaderMonster();
		
		if (leaderMon != null)
		{
			GameObject go = GameObjectInfo.convertMonsterToGameObject(leaderMon);
			
			if (sellBox.getBoxBtnSprite() != null)
			{
				// The card returns to the list only if the box actually held it.
				if (sellBox.getBoxBtnSprite().removeBox(go) == true)
				cBagGoPageListSprite.gameObjectCardComeBack(go);
			}
			
			if (sellBox.getPageListSprite() != null)
			{
				sellBox.getPageListSprite().removeGameObject(go);
			}
			
			
			updateSellPriceLabel();
		}
		
	}
	
	
	/**
	 * Returns null for a null list; otherwise the list's selected object converted to a Monster.
	 */
	public Monster getGoPageListSelectMonster(GameObjectPageListSprite _pageListSprite)
	{
		Monster res = null;
		
		if (_pageListSprite != null)
		{
			res = GameObjectInfo.convertGameObjectToMonster(_pageListSprite.getSelectGameObject());
		}
		
		return res;
	}
	
	
	private Monster getSellPageListSelectMonster()
	{
		Monster res = null;
		
		res = sellBox.getPageListSprite() == null ? 
				null : GameObjectInfo.convertGameObjectToMonster(sellBox.getPageListSprite().getSelectGameObject());
		
		return res;
	}
	
	
	
	/**
	 * Marks cards already in this box as disabled in the list; a hidden box marks nothing.
	 */
	public void pageListSetCardDisable(GameObjectPageListSprite _pageListSprite, CardBox _cardBox)
	{
		if (_cardBox.getVisible())
			_pageListSprite.setGameObjectCardDisable(_cardBox.getBoxBtnSprite().getBoxInGoList());
	}
	
	
	
	/**
	 * Order: replace the cards, reapply the current sort, mark cards held by each visible box,
	 * then sync the status panel to the new selection.
	 */
	public void pageListRefresh(GameObjectPageListSprite _pageListSprite, ArrayList<Monster> _monArray)
	{
		ArrayList<GameObject> goArray = GameObjectInfo.convertMonsterListToGoList(_monArray);
		
		_pageListSprite.refresh(goArray);
		_pageListSprite.setCardSortType(nowMonSortType);
		
		pageListSetCardDisable(_pageListSprite, sellBox);
		pageListSetCardDisable(_pageListSprite, repoBox);
		pageListSetCardDisable(_pageListSprite, cBagBox);
		
		syncStatusAndCardList(_pageListSprite);
	}

	
	public void refreshCBagCardListSprite()
	{
		
		ArrayList<Monster> monArray = UserData.getInstance().getSellSortMonsterList();
		
		pageListRefresh(cBagGoPageListSprite, monArray);
	}
	
	
	public void refreshRepoCardListSprite()
	{
		ArrayList<Monster> monArray = UserData.getInstance().getRepositoryMonsterList();
		
		pageListRefresh(repoGoPageListSprite, monArray);
	}
	
	
	
	
	public void syncStatusAndCardList(GameObjectPageListSprite _pageListSprite)
	{
		Monster selMonster = getGoPageListSelectMonster(_pageListSprite);
		
		updateMonsterStatus(selMonster);
	}
	
	
	
	/**
	 * Refreshes the panel only when the selection goes between null and non-null or
	 * checkSameObject says it is another card, so per-frame calls do not rebuild it.
	 */
	public void updateMonsterStatus(Monster _monster)
	{
		Monster selMonster = _monster;
		Monster statusMonster = monStatusSprite.getMonster();
		
		if ((selMonster == null && statusMonster != null) || (selMonster != null && statusMonster == null))
			monStatusSprite.refresh(selMonster);
		else if (selMonster != null && statusMonster != null)
		{
			if (selMonster.checkSameObject(statusMonster) == false)
				monStatusSprite.refresh(selMonster);
		}
	}
	
	
	/**
	 * Does nothing when no box is given or the box's list is hidden.
	 */
	public void syncStatusAndCardListFromCardBox(CardBox _cardBox)
	{
		if (_cardBox != null && _cardBox.getPageListSprite().getVisible() == true)
		{
			updateMonsterStatus(_cardBox.getPageListSelectMonster());
		}
	}
	
	
	
	/**
	 * A null sprite is ignored. Any earlier drag sprite is removed first, so at most one card is
	 * dragged; it is drawn at half opacity (127 of 255) above all else.
	 */
	private void addTouchGoCard(GameObjectCardSprite _gocs, CGPoint _touchPos)
	{
		if (_gocs != null)
		{
			GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_CARD_LIST_OUT);
			
			removeTouchGoCard();
			
			touchGoCardSprite = _gocs;
			touchGoCardSprite.setOpacity(127);
			addChild(touchGoCardSprite, ML_S_Z_TOUCH_CARD);
			touchMoveCtrl.moveStart(touchGoCardSprite.getPosition());
		}
	}
	
	
	private void removeTouchGoCard()
	{
		if (touchGoCardSprite != null)
		{
			removeChild(touchGoCardSprite, true);
			touchGoCardSprite = null;
		}
	}
	
	
	/**
	 * The visible drop boxes of the list modes are told about the move even when no card is
	 * dragged, in which case they receive null.
	 */
	private void movedTouchGoCard(CGPoint _pos)
	{
		if (touchGoCardSprite != null)
		{
			touchMoveCtrl.updateTargetPos(_pos);
		}
		
		
		switch (sceneMode)
		{
			case ML_MODE_MONLIST:
				if (sellBox != null) sellBox.getBoxBtnSprite().touchMovedCardSprite(touchGoCardSprite);
				if (repoBox != null) repoBox.getBoxBtnSprite().touchMovedCardSprite(touchGoCardSprite);
				
				
				break;
			case ML_MODE_REPO_LIST:
				if (sellBox != null) sellBox.getBoxBtnSprite().touchMovedCardSprite(touchGoCardSprite);
				if (cBagBox != null) cBagBox.getBoxBtnSprite().touchMovedCardSprite(touchGoCardSprite);
				
				break;
		}
				
	}
	
	
	
	/**
	 * A hidden or null box never takes the card. The drop counts only when the box shows no error
	 * dialog for the result and the result is success.
	 */
	public boolean cardBoxDropCardSprite(CardBox _cardBox)
	{
		boolean dropped = false;
		
		if (_cardBox != null && _cardBox.getVisible() == true)
		{
			int dropResult = _cardBox.getBoxBtnSprite().touchEndedDropCardSprite(touchGoCardSprite);
			
			if (_cardBox.getBoxBtnSprite().dropResultErrorDialog(dropResult) == false)
			{
				switch (dropResult)
				{
					case GameObjectBoxBtnSprite.GO_BOX_DROP_RESULT_SUCCESS:
						dropped = true;
						break;
				}
			}
		}
		
		
		return dropped;
	}
	
	
	
	
	/**
	 * A card dragged out of an open box: released outside the box's list it is sent back to its
	 * source list as if Back were pressed; released inside, it returns to its place in the box.
	 */
	public void cardBoxEndedTouchGoCard(CardBox _cardBox)
	{
		if (touchGoCardSprite != null)
		{
			if (_cardBox.getPageListSprite().isHitRect(touchGoCardSprite.getPosition()) == false)
			{
				GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_CARD_LIST_BACK);
				
				cardBoxBackBtnProcess(_cardBox);
			}
			else
			{
				_cardBox.getPageListSprite().gameObjectCardComeBack(touchGoCardSprite.getGameObject());
			}
			
			
		}
	}
	
	
	
	public void pageListEndedTouchGoCard(GameObjectPageListSprite _pageListSprite, boolean _isComeBackList)
	{
		if (_isComeBackList)
		{
			if (touchGoCardSprite != null)
			{
				GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_CARD_LIST_BACK);
				
				_pageListSprite.gameObjectCardComeBack(touchGoCardSprite.getGameObject());
				
				
			}
		}
	}
	
	
	/**
	 * MONLIST: a drop into sellBox hides repoBox first, so the next cardBoxDropCardSprite(repoBox)
	 * sees a hidden box and the card cannot land in both. A drop into repoBox hides sellBox. With
	 * no drop, the card returns to the list.
	 */
	public void endedTouchGoCard()
	{
		switch (sceneMode)
		{
			case ML_MODE_MONLIST:
				
				boolean isComeBackList = true;
				
				if (cardBoxDropCardSprite(sellBox))
				{
					isComeBackList = false;
					
					updateSellPriceLabel();
					
					reqRepoBtn.setVisible(false);
					reqSellBtn.setVisible(true);
					
					repoBox.setVisible(false);
				}
				
				if (cardBoxDropCardSprite(repoBox))
				{
					isComeBackList = false;
					
					reqRepoBtn.setVisible(true);
					reqSellBtn.setVisible(false);
					
					sellBox.setVisible(false);
				}
				
				
				pageListEndedTouchGoCard(cBagGoPageListSprite, isComeBackList);
				
				break;
			case ML_MODE_SELL:
				
				cardBoxEndedTouchGoCard(sellBox);
				
				
				break;
			case ML_MODE_REPO_LIST:
				
				// The variable is declared in the MONLIST case but is in scope here, so it is
				// assigned again.
				isComeBackList = true;
				
				if (cardBoxDropCardSprite(sellBox))
				{
					isComeBackList = false;
					
					updateSellPriceLabel();
					
					reqCBagBtn.setVisible(false);
					reqSellBtn.setVisible(true);
					
					cBagBox.setVisible(false);
				}
				
				if (cardBoxDropCardSprite(cBagBox))
				{
					isComeBackList = false;
					
					reqCBagBtn.setVisible(true);
					reqSellBtn.setVisible(false);
					
					sellBox.setVisible(false);
				}
				
				pageListEndedTouchGoCard(repoGoPageListSprite, isComeBackList);
				
				break;
			case ML_MODE_REPO_IN:
				
				cardBoxEndedTouchGoCard(repoBox);
				
				break;
			case ML_MODE_REPO_OUT:
				
				cardBoxEndedTouchGoCard(cBagBox);
				
				break;
		}
		
		// The drag sprite is always removed at touch end, whatever happened to the card.
		removeTouchGoCard();
	}
	
	
	
	/**
	 * Per-frame step that moves the dragged card to the position touchMoveCtrl computes.
	 */
	public void updateTouchGoCardPos()
	{
		if (touchGoCardSprite != null)
		{
			touchGoCardSprite.setPosition(touchMoveCtrl.updateObjectPos(touchGoCardSprite.getPosition()));
		}
	}
	
	
	
	
	/**
	 * Does nothing outside sell mode; otherwise closes the list and calls closeSellEnd by name
	 * when done.
	 */
	public void closeSellList()
	{
		if (sceneMode == ML_MODE_SELL)
		{
			sellBox.getPageListSprite().closePageList(this, "closeSellEnd");
		}
	}
	
	
	/**
	 * The sell box can be opened from either list mode, so prevScene picks the list to return to.
	 */
	public void closeSellEnd()
	{
		if (prevScene == ML_MODE_REPO_LIST)
			goToRepoListMode();
		else
			goToMonListMode();
	}
	
	
	public void closeRepoList()
	{
		if (sceneMode == ML_MODE_REPO_IN)
		{
			repoBox.getPageListSprite().closePageList(this, "closeRepoEnd");
		}
	}
	
	
	/**
	 * The repository box is opened only from MONLIST, so it always returns there.
	 */
	public void closeRepoEnd()
	{
		goToMonListMode();
	}
	
	
	public void closeCBagList()
	{
		if (sceneMode == ML_MODE_REPO_OUT)
		{
			cBagBox.getPageListSprite().closePageList(this, "closeCBagEnd");
		}
	}
	
	/**
	 * The card-bag box is opened only from REPO_LIST, so it always returns there.
	 */
	public void closeCBagEnd()
	{
		goToRepoListMode();
	}
	
	
	
	/**
	 * Returns the object to the list only if checkSameObject finds it there, stopping at the first
	 * match; returns whether it did.
	 */
	public boolean pageListGameObjectComeBack(GameObjectPageListSprite _pageListSprite, GameObject _gameObject)
	{
		boolean res = false;
		
		ArrayList<GameObject> goArray = _pageListSprite.getGameObjectList();
		
		for (GameObject go : goArray)
		{
			if (go.checkSameObject(_gameObject))
			{
				_pageListSprite.gameObjectCardComeBack(_gameObject);
				
				res = true;
				break;
			}
		}
		
		return res;
	}
	
	
	
	/**
	 * Takes the selected card out of the box and returns it to the card-bag list if it is held
	 * there, otherwise to the repository list. Returns false when nothing was selected.
	 */
	public boolean cardBoxBackBtnProcess(CardBox _cardBox)
	{
		boolean res = false;
		
		GameObject disposeGo = _cardBox.disposeSelectGameObject();
		
		if (disposeGo != null)
		{
			if (pageListGameObjectComeBack(cBagGoPageListSprite, disposeGo) == false)
			{
				pageListGameObjectComeBack(repoGoPageListSprite, disposeGo);
			}
			
			res = true;
		}
		
		return res;
	}
	
	
	/**
	 * Yes-callback of the full-repository dialog.
	 */
	public void popGoosShop()
	{
		GameManager.getInstance().popGoodsShop();
	}
	
	// 창고로 이동 요청
	public boolean reqRepoBtnProcess()
	{
		// Checks in order: an empty box, a card used in a deck, then capacity. Example: 95 stored,
		// 10 in the box and a maximum of 100 gives 105 > 100, so the shop dialog opens and no
		// request is sent. Returns true only when the request was started.
		boolean res = false;
		
		int cnt = repoBox.getBoxBtnSprite().getBoxCnt();
		
		if (cnt <= 0)
		{
			openRepoBoxZeroError();
		}
		else if (repoBox.getBoxBtnSprite().checkGOMonDeckInList())
		{
			GameManager.getInstance().popMsgDialogOk(null, "덱에서 사용하고 있는 카드는\n창고로 이동이 불가능합니다.", null, null);
		}
		else
		{
			UserData userData = UserData.getInstance();
			
			if (userData.getMyMonsterData().getRepository().getMonsterArray().size() + cnt <= userData.getRepositoryMaxFrameCnt())
			{
				requestRepositoryIn();
				
				res = true;
			}
			else
			{
				GameManager.getInstance().popMsgDialogYesNo(null, "창고가 가득 찼습니다.\n샾에 가시겠습니까?", this, "popGoosShop", null);
			}
		}
		
		return res;
	}
	
	
	
	// 카드 가방으로 이동 요청
	public boolean reqCBagBtnProcess()
	{
		// No deck check here; only an empty box or card-bag capacity stops it. Example: 48 in the
		// bag, 3 in the box and a maximum of 50 gives 51 > 50, so the full dialog opens. Returns
		// true only when the request was started.
		boolean res = false;
		
		int cnt = cBagBox.getBoxBtnSprite().getBoxCnt();
		
		if (cnt <= 0)
		{
			openCBagBoxZeroError();
		}
		else
		{
			UserData userData = UserData.getInstance();
			
			if (userData.getMyMonsterData().getCardBag().getMonsterArray().size() + cnt <= userData.getMaxMonsterNum())
			{
				requestRepositoryOut();
				
				res = true;
			}
			else
			{
				GameManager.getInstance().popMsgDialogOk(null, "카드백이 가득 찼습니다.", null, null);
			}
		}
		
		return res;
	}
	
	
	
	
	
	// 판매 요청
	public boolean reqSellBtnProcess()
	{
		// Returns false only when the sell box has no page list; blocked sales and shown popups
		// still return true.
		boolean res = true;
		
		if (sellBox.getPageListSprite() == null) res = false;
		else
		{
			int price = sellBox.getBoxBtnSprite().getBoxSellPrice();
			
			int cnt = sellBox.getBoxBtnSprite().getBoxCnt();
			
			// An empty box shows the zero error and a box holding a locked card is refused before
			// any confirm popup opens.
			if (cnt <= 0)
				openSellBoxZeroError();
			else if (sellBox.getBoxBtnSprite().checkGOMonLockInList())
			{
				GameManager.getInstance().popMsgDialogOk(null, "보호된 카드는 판매 불가능합니다.", null, null);
			}
			else
			{
				// 전직, 언소, 레어
				ArrayList<GameObject> monAry = sellBox.getBoxBtnSprite().getBoxInGoList();
				boolean isEvoMon = sellBox.getBoxBtnSprite().checkGOMonEvolutionInList();
				boolean isBringUp = sellBox.getBoxBtnSprite().checkGOMonBringUpInList();
				boolean isRarity = sellBox.getBoxBtnSprite().checkGORarityInList();
				
				
				String attentionStr = null;
				
				// Any evolution, bring-up or rarity card adds a warning block. The count of
				// leading newlines depends only on whether the box holds more than 4 cards.
				if (isEvoMon || isBringUp || isRarity)
				{
					attentionStr = "\n\n■■■■ 주의 ■■■■\n"
							+ "레어 카드가 포함되어 있습니다.\n";
					attentionStr = attentionStr.concat(CompInfo.getCompAttentCardStr(isEvoMon, isBringUp, isRarity));
					
					attentionStr = String.format(monAry.size() <= 4 ? "\n\n\n\n%s" : "\n\n\n\n\n\n\n\n%s", attentionStr);
				}
				else
					attentionStr = (monAry.size() <= 4 ? "\n\n\n\n" : "\n\n\n\n\n\n\n\n\n");
				
				
				String msgStr = String.format("판매 상자 안의 카드%s을 팝니다.\n%s\n판매 가격:%s", 
						GameManager.gameMonNumStr(cnt), attentionStr, GameManager.gameMoneyUnitStr(price));
				
				
				// On confirm, the popup calls requestSellMon by name.
				SellConfirmPopUp.popUp(monAry, "카드 팔기 확인", msgStr, this, "requestSellMon");
			}
			
		}
		
		return res;
	}
	
	
	public void openSellBoxZeroError()
	{
		// When closed, the error dialog calls goMonListFromSellMode, which closes the sell box if
		// it is open.
		sellBox.getBoxBtnSprite().openBoxZeroError(this, "goMonListFromSellMode");
		// 0 ERROR
	}
	
	
	
	/**
	 * Does nothing when the sell box has no page list. popConnecting runs only after posting
	 * succeeds; receiver undoes it. If building or posting throws, only the connection error popup
	 * is shown.
	 */
	public void requestSellMon()
	{
		if (sellBox.getPageListSprite() != null)
		{
			try
			{
				RequestSellMon request = new RequestSellMon(sellBox.getBoxBtnSprite().getBoxMonsterSeqNoList());
				request.postRequest();
				
				GameManager.getInstance().popConnecting();
			}
			catch (Exception e)
			{
				GameManager.getInstance().popConError(null, null);
			}
		}
	}
	
	
	/**
	 * After a sale, every disabled mark is cleared from both lists and the mode's list is
	 * reloaded. Example in SELL mode: all request buttons hide, sellBox shows, cBagBox and repoBox
	 * hide; goMonListFromSellMode then closes the box and the list mode's init recomputes
	 * visibility.
	 */
	public void requestSellMonFinish()
	{
		cBagGoPageListSprite.removeAllGameObjectDisableList();
		repoGoPageListSprite.removeAllGameObjectDisableList();
		
		switch (sceneMode)
		{
			case ML_MODE_MONLIST:
			case ML_MODE_SELL:
			case ML_MODE_REPO_IN:
					refreshCBagCardListSprite();
					break;
			case ML_MODE_REPO_LIST:
			case ML_MODE_REPO_OUT:
					refreshRepoCardListSprite();
				break;
		}
		
		
		
		reqSellBtn.setVisible(false);
		reqRepoBtn.setVisible(false);
		reqCBagBtn.setVisible(false);
		
		sellBox.setVisible(true);
		cBagBox.setVisible(sceneMode == ML_MODE_REPO_LIST);
		repoBox.setVisible(sceneMode == ML_MODE_MONLIST);
		
		
		goMonListFromSellMode();
	}
	
	
	
	public void openRepoBoxZeroError()
	{
		repoBox.getBoxBtnSprite().openBoxZeroError(null, null);
	}
	

	/**
	 * Sends the box's sequence numbers; popConnecting only after sending, undone in receiver, and
	 * an exception shows the error popup.
	 */
	public void requestRepositoryIn()
	{
		if (repoBox != null)
		{
			try
			{
				RequestWithMonsterSeqNoList.requestMonRepositoryIn(repoBox.getBoxBtnSprite().getBoxMonsterSeqNoList());
				GameManager.getInstance().popConnecting();
			}
			catch (Exception e)
			{
				GameManager.getInstance().popConError(null, null);
			}
		}
	}
	
	
	/**
	 * Both request buttons are hidden first, so the next two lines show both boxes again; the box
	 * list closes if it is still open.
	 */
	public void requestRepositoryInFinish()
	{
		
		
		cBagGoPageListSprite.removeAllGameObjectDisableList();
		
		refreshCBagCardListSprite();
		
		
		reqSellBtn.setVisible(false);
		reqRepoBtn.setVisible(false);
		
		
		
		sellBox.setVisible(!reqRepoBtn.getVisible());
		repoBox.setVisible(!reqSellBtn.getVisible());
		
		if (sceneMode == ML_MODE_REPO_IN)
			closeRepoList();
	}
	
	
	
	public void openCBagBoxZeroError()
	{
		cBagBox.getBoxBtnSprite().openBoxZeroError(null, null);
	}
	
	

	
	/**
	 * Same pattern as requestRepositoryIn, for moving cards back to the card bag.
	 */
	public void requestRepositoryOut()
	{
		if (cBagBox != null)
		{
			try
			{
				RequestWithMonsterSeqNoList.requestMonRepositoryOut(cBagBox.getBoxBtnSprite().getBoxMonsterSeqNoList());
				GameManager.getInstance().popConnecting();
			}
			catch (Exception e)
			{
				GameManager.getInstance().popConError(null, null);
			}
		}
	}
	
	
	/**
	 * Both request buttons are hidden first, so sellBox and cBagBox both show again; the box list
	 * closes if still open.
	 */
	public void requestRepositoryOutFinish()
	{
		
		
		repoGoPageListSprite.removeAllGameObjectDisableList();
		
		refreshRepoCardListSprite();
		
		
		reqSellBtn.setVisible(false);
		reqCBagBtn.setVisible(false);
		
		
		
		sellBox.setVisible(!reqCBagBtn.getVisible());
		cBagBox.setVisible(!reqSellBtn.getVisible());
		
		if (sceneMode == ML_MODE_REPO_OUT)
			closeCBagList();
	}
	
	
	
	/**
	 * Closes the sell box only when it is open, so it is harmless to call from any mode.
	 */
	public void goMonListFromSellMode()
	{
		if (sceneMode == ML_MODE_SELL)
		{
			closeSellList();
		}
	}
	
	
	
	/**
	 * Also called by sellBox's callback, so the label tracks each change of the box contents.
	 */
	public void updateSellPriceLabel()
	{
		sellPriceLabel.updateString(GameManager.gameMoneyUnitStr(sellBox.getBoxBtnSprite().getBoxSellPrice()));
	}
	
	
	/**
	 * Selector popup callback; sortExe decides whether anything changed.
	 */
	public void onSortChanged(Object sender)
	{
		sortExe();
	}

}
