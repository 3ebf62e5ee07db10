/*
 * Builds and runs a cocos2d detail panel for one entry of a list of BraveGame records, in three
 * layouts picked by a view type: two paged list layouts and one main layout. refresh is the hub.
 * It hides every child, stores the view type and list, works out the selected key and index, then
 * shows only the windows, labels, buttons, status badges and page controls that the chosen game's
 * state calls for. A CommandWebViewSprite is created, shown, resized and pointed at a reward URL
 * through Runnables posted to the activity handler, while node tree changes are queued on the GL
 * thread. Touches are forwarded to the buttons, and touchEnded reports which one fired as a
 * BGD_TOUCH_ code, paging with changeBraveGamePage.
 */
package com.milevo.SKHEROCOLLECT.game.braveGame;

import android.view.View;

import com.milevo.SKHEROCOLLECT.StartActivity;
import com.milevo.SKHEROCOLLECT.ccex.CCButtonSprite;
import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.ConvertPosition;
import com.milevo.SKHEROCOLLECT.common.FlashDataCache;
import com.milevo.SKHEROCOLLECT.common.FlashSpriteVer2;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.common.CommonWindowSprite;
import com.milevo.SKHEROCOLLECT.game.common.NumSprite;
import com.milevo.SKHEROCOLLECT.game.playerDataDetail.DetailLabelSprite;
import com.milevo.SKHEROCOLLECT.game.web.CommandWebViewSprite;
import com.milevo.SKHEROCOLLECT.http.Protocol;
import com.milevo.SKHEROCOLLECT.info.BraveGameInfo;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.ease.CCEaseOut;
import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class BraveGameDetailSprite extends CCSpriteEx {
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	
	public static final int BGD_S_Z_BG_WINDOW = 0;
	/**
	 * Z orders given to addChild, where higher draws on top: the web view at 2 sits above both
	 * window frames, and the battle button animation at 8 covers the buttons.
	 */
	public static final int BGD_S_Z_WINDOW = 1;
	public static final int BGD_S_Z_WEB = 2;
	public static final int BGD_S_Z_LABEL = 3;
	public static final int BGD_S_Z_TITLE = 4;
	public static final int BGD_S_Z_PAGENUM = 5;
	public static final int BGD_S_Z_STATE = 6;
	public static final int BGD_S_Z_BTN = 7;
	public static final int BGD_S_Z_BTN_ANI = 8;
	
	
	/**
	 * Return codes of touchEnded, with 0 meaning no button fired; when several buttons end on one
	 * touch, the later check in touchEnded wins.
	 */
	public static final int BGD_TOUCH_NO = 0;
	public static final int BGD_TOUCH_ENTRY = 1;
	public static final int BGD_TOUCH_BATTLE = 2;
	public static final int BGD_TOUCH_DETAIL = 3;
	public static final int BGD_TOUCH_RANKING = 4;
	public static final int BGD_TOUCH_DECK = 5;
	public static final int BGD_TOUCH_REWARD = 6;
	public static final int BGD_TOUCH_LEFT = 7;
	public static final int BGD_TOUCH_RIGHT = 8;
	
	
	/**
	 * View types: INVALID is the state before the first refresh, and refresh treats any value
	 * outside 0 up to but not including MAX as invalid.
	 */
	public static final int BGD_VIEW_INVALID = -1;
	public static final int BGD_VIEW_USERDATE_LIST = 0;
	public static final int BGD_VIEW_USERDATE_MAIN = 1;
	public static final int BGD_VIEW_OTHER_LIST = 2;
	public static final int BGD_VIEW_MAX = 3;
	
	
	/**
	 * Y of the name label per layout; setDetailLabelView puts the date 17 below it and the player
	 * count 15 below that, so the list layout gives 372, 355 and 340.
	 */
	public static final float BGDS_NAME_POSY_LIST = 372.f;
	public static final float BGDS_NAME_POSY_MAIN = 314.f;
	
	public static final CGPoint BGDS_TITLE_SPRITE_POS_1 = CGPoint.ccp(160.f, 424.f);
	public static final CGPoint BGDS_RANKING_BTN_POS_LIST = CGPoint.ccp(263.f, 53.f);
	public static final CGPoint BGDS_RANKING_BTN_POS_MAIN = CGPoint.ccp(258.f, 110.f);
	public static final CGPoint BGDS_DECK_BTN_POS_LIST = CGPoint.ccp(160.f, 53.f);
	public static final CGPoint BGDS_DECK_BTN_POS_MAIN = CGPoint.ccp(160.f, 110.f);
	/**
	 * Web view frames per layout, applied on the handler thread during refresh; the list frame is
	 * twice as tall, and the wrapper is first created with the list frame.
	 */
	public static final CGRect BGDS_WEBVIEW_RECT_LIST = CGRect.make(44.f, 152.f, 232.f, 250.f);
	public static final CGRect BGDS_WEBVIEW_RECT_MAIN = CGRect.make(44.f, 207.f, 232.f, 126.f);
	/**
	 * Status badge spots, one near the left edge and one near the right; statusSpriteMoveIn slides
	 * a badge in from outside its spot.
	 */
	public static final CGPoint BGDS_STATUS_SPRITE_POS_1 = CGPoint.ccp(48.f, 410.f);
	public static final CGPoint BGDS_STATUS_SPRITE_POS_2 = CGPoint.ccp(272.f, 410.f);
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	
	private BraveGameWindowSprite bgWindowSprite;
	private BraveGameWindowSprite	listBgWindowSprite;
	private CommonWindowSprite windowSprite;
	private CommonWindowSprite	listWindowSprite;
	
	private CCSpriteEx detailTitleSprite;
	private CCSpriteEx detailOldTitleSprite;
	
	private CCLabelEx nameLabel;
	private CCLabelEx dtLabel;
	private DetailLabelSprite playerCntLabel;
	
	private NumSprite pageNumSprite;
	private NumSprite pageNumMaxSprite;
	
	private CCButtonSprite entryBtn;
	private CCButtonSprite battleBtn;
	private CCButtonSprite detailBtn;
	private CCButtonSprite rankingBtn;
	private CCButtonSprite deckBtn;
	private CCButtonSprite rewardBtn;
	private CCButtonSprite leftBtn;
	private CCButtonSprite rightBtn;
	
	
	private CommandWebViewSprite	webViewSprite;
	
	private CCSpriteEx prepSprite;
	private CCSpriteEx entrySprite;
	private CCSpriteEx openSprite;
	private CCSpriteEx prepEntrySprite;
	
	private FlashSpriteVer2 battleBtnAniSprite;
	

	
	
	private BraveGameKey bgk;			//해당 디테일 창의 키
	private int	viewType;				//해당 디테일 창의 뷰 타입 : 값은 BGD_VIEW_~
	/**
	 * The panel's own list; setBraveGameList refills this same object rather than keeping the
	 * caller's list.
	 */
	private ArrayList<BraveGame> braveGameList;
	private int selBraveGameIdx;		//현재 보여지고 있는 해당 디테일 창의 선택된 idx
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	
	private BraveGameDetailSprite(boolean _isParentScene) {
		super(_isParentScene);
	}
	
	
	/**
	 * The constructor is private, so instances come from here; init ends with refresh, so the
	 * returned node already shows the given game.
	 */
	public static BraveGameDetailSprite nodeWithBraveGame(int _braveGameId, int _braveGameNo, int _viewType
														, ArrayList<BraveGame> _braveGameList, boolean isParentScene)
	{
		BraveGameDetailSprite obj = new BraveGameDetailSprite(isParentScene);
		obj.initWithBraveGame(_braveGameId, _braveGameNo, _viewType, _braveGameList);
		return obj;
	}
	
	
	public void initWithBraveGame(int _braveGameId, int _braveGameNo, int _viewType, ArrayList<BraveGame> _braveGameList) {
		// Key, view type and index start invalid; refresh replaces them with the real selection.
		this.setPosition(0.f, 0.f, true);
		this.bgk = BraveGameKey.BGKeyMakeInvalid();
		this.viewType = BGD_VIEW_INVALID;
		this.selBraveGameIdx = 0;
		this.braveGameList = new ArrayList<BraveGame>();
		
		
		// Frames for both layouts are built once; refresh hides all children and
		// setWindowSpriteView turns on the pair that matches the view type.
		bgWindowSprite = BraveGameWindowSprite.nodeWithSizeParam(298.f, false, true, false);
		bgWindowSprite.setPosition(160.f, 197.f, true);
		this.addChild(bgWindowSprite, BGD_S_Z_BG_WINDOW);
		
		listBgWindowSprite = BraveGameWindowSprite.nodeWithSizeParam(386.f, true, true, false);
		listBgWindowSprite.setPosition(160.f, 227.f, true);
		this.addChild(listBgWindowSprite, BGD_S_Z_BG_WINDOW);
		

		
		windowSprite = CommonWindowSprite.nodeBraveGameWindow2(278.f, 202.f, false);
		windowSprite.setPosition(160.f, 234.f, true);
		this.addChild(windowSprite, BGD_S_Z_WINDOW);
		
		listWindowSprite = CommonWindowSprite.nodeBraveGameWindow2(278.f, 326.f, false);
		listWindowSprite.setPosition(160.f, 232.f, true);
		this.addChild(listWindowSprite, BGD_S_Z_WINDOW);
		
		detailTitleSprite = CCSpriteEx.sprite("ips_t_title_01.png", false);
		detailTitleSprite.setPosition(BGDS_TITLE_SPRITE_POS_1, true);
		this.addChild(detailTitleSprite, BGD_S_Z_TITLE);
		
		detailOldTitleSprite = CCSpriteEx.sprite("ips_t_title_02.png", false);
		detailOldTitleSprite.setPosition(BGDS_TITLE_SPRITE_POS_1, true);
		this.addChild(detailOldTitleSprite, BGD_S_Z_TITLE);
		
		nameLabel = CCLabelEx.labelWithStringHiraW6("", 15.f);
		nameLabel.setLabelParam(ColorConst.FONT_COLOR_BROWN3, 160.f, 0.f, 0.5f, 0.5f, true);
		this.addChild(nameLabel, BGD_S_Z_LABEL);
		
		dtLabel = CCLabelEx.labelWithStringHiraW3("", 12.f);
		dtLabel.setLabelParam(ColorConst.FONT_COLOR_BROWN2, 160.f, 347.f+18.f, 0.5f, 0.5f, true);
		this.addChild(dtLabel, BGD_S_Z_LABEL);
		
		// Starts with a count of 0 from BraveGameInfo; setDetailLabelView later sets the real
		// value and position.
		playerCntLabel = DetailLabelSprite.nodeWithStr("대회 참가 인원 수", BraveGameInfo.getBraveGamePlayerCntStr(0), 12.f, ColorConst.FONT_COLOR_BROWN2, false);
		this.addChild(playerCntLabel, BGD_S_Z_LABEL);
		
		// The web view is created on the activity handler through InitWebViewRunnable, so
		// webViewSprite stays null until that runs, and every later use checks for null.
		StartActivity activity = (StartActivity)CCDirector.sharedDirector().getActivity();
		activity.postHandler(new InitWebViewRunnable(this));
		
		
		
		// The page number is split across two NumSprites at the same point with anchors at the
		// right and left, so "3" ends where "/7" starts and they read as "3/7".
		pageNumSprite = NumSprite.nodeWithNumType(12, false);
		pageNumSprite.setPosition(153.f, 405.f, true);
		pageNumSprite.setAnchorPoint(CGPoint.ccp(1.f, 0.5f));
		this.addChild(pageNumSprite, BGD_S_Z_PAGENUM);
		
		pageNumMaxSprite = NumSprite.nodeWithNumType(12, false);
		pageNumMaxSprite.setPosition(153.f, 405.f, true);
		pageNumMaxSprite.setAnchorPoint(CGPoint.ccp(0.f, 0.5f));
		this.addChild(pageNumMaxSprite, BGD_S_Z_PAGENUM);
		
		
		entryBtn = CCButtonSprite.nodeButton("ips_t_bt_start_nbtn.png", "ips_t_bt_start_pbtn.png", false);
		battleBtn = CCButtonSprite.nodeButton("ips_t_bt_buttle_nbtn.png", "ips_t_bt_buttle_pbtn.png", false);
		detailBtn = CCButtonSprite.nodeButton("ips_t_bt_info02_nbtn.png", "ips_t_bt_info02_pbtn.png", false);
		rankingBtn = CCButtonSprite.nodeButton("ips_t_bt_ranking_nbtn.png", "ips_t_bt_ranking_pbtn.png", false);
		deckBtn = CCButtonSprite.nodeButton("ips_t_bt_deckcheck_nbtn.png", "ips_t_bt_deckcheck_pbtn.png", false);
		rewardBtn = CCButtonSprite.nodeButton("ips_t_bt_reward_nbtn.png", "ips_t_bt_reward_pbtn.png", false);
		leftBtn = CCButtonSprite.nodeButton("ips_ga_01_nbtn.png", "ips_ga_01_pbtn.png", false);
		rightBtn = CCButtonSprite.nodeButton("ips_ga_01_nbtn.png", "ips_ga_01_pbtn.png", false);
		// The left arrow reuses the right arrow's images, mirrored by a negative X scale.
		leftBtn.setScaleX(-1.f);
		
		entryBtn.setPosition(160.f, 45.f, true);
		battleBtn.setPosition(160.f, 60.f, true);
		detailBtn.setPosition(62.f, 110.f, true);
		rankingBtn.setPosition(BGDS_RANKING_BTN_POS_LIST, true);
		// These start positions are replaced per view type in refresh before the buttons are
		// shown.
		deckBtn.setPosition(BGDS_DECK_BTN_POS_MAIN, true);
		rewardBtn.setPosition(57.f, 53.f, true);
		leftBtn.setPosition(17.f, 253.f, true);
		rightBtn.setPosition(303.f, 253.f, true);
		this.addChild(entryBtn, BGD_S_Z_BTN);
		this.addChild(battleBtn, BGD_S_Z_BTN);
		this.addChild(detailBtn, BGD_S_Z_BTN);
		this.addChild(rankingBtn, BGD_S_Z_BTN);
		this.addChild(deckBtn, BGD_S_Z_BTN);
		this.addChild(rewardBtn, BGD_S_Z_BTN);
		this.addChild(leftBtn, BGD_S_Z_BTN);
		this.addChild(rightBtn, BGD_S_Z_BTN);
		
		
		prepSprite = CCSpriteEx.sprite("ips_t_message_wait.png", false);
		prepSprite.setPosition(BGDS_STATUS_SPRITE_POS_2, true);
		this.addChild(prepSprite, BGD_S_Z_STATE);
		
		entrySprite = CCSpriteEx.sprite("ips_t_message_join.png", false);
		entrySprite.setPosition(BGDS_STATUS_SPRITE_POS_1, true);
		this.addChild(entrySprite, BGD_S_Z_STATE);
		
		openSprite = CCSpriteEx.sprite("ips_t_message_entries.png", false);
		openSprite.setPosition(BGDS_STATUS_SPRITE_POS_2, true);
		this.addChild(openSprite, BGD_S_Z_STATE);
		
		// Sits exactly over the entry button; refresh shows it while the game is in its prep
		// state.
		prepEntrySprite = CCSpriteEx.sprite("ips_t_bt_start_dbtn.png", false);
		prepEntrySprite.setPosition(entryBtn.getOriginalPosition(), true);
		this.addChild(prepEntrySprite, BGD_S_Z_BTN);
		
		
		// The battle button animation loads through the shared FlashDataCache and starts hidden;
		// refresh leaves it out when hiding children, so only setBattleBtnAniVisible starts or
		// stops its loop.
		String[] bbtn = new String[]{"ips_ef_buttlebtn.dat"};
		battleBtnAniSprite = FlashSpriteVer2.spriteWithDataList(FlashDataCache.sharedDataCache().addDataFiles(bbtn), bbtn, false);
		battleBtnAniSprite.prepDefaultAniSpriteAll();
		battleBtnAniSprite.setPosition(battleBtn.getOriginalPosition(), true);
		this.addChild(battleBtnAniSprite, BGD_S_Z_BTN_ANI);
		battleBtnAniSprite.setVisible(false);
		
		
		this.setSize(640.f, 960.f);
		
		
		// Runs last because it hides and shows the children built above.
		this.refresh(_braveGameId, _braveGameNo, _viewType, _braveGameList);
	}
	
	
	/**
	 * The web view is an Android View, so its visibility is set on its own: showing the panel
	 * reveals it only when no pop-up layer is open, and hiding the panel always hides it.
	 */
	@Override
	public void setVisible(final boolean _visible) {
		super.setVisible(_visible);
		
		if (_visible == true) {
			int popUpLayerCnt = GameManager.getInstance().getPopUpLayerCnt();
			if (popUpLayerCnt == 0) {
				this.setRewardWebViewVisible(_visible);
			}
		}
		else {
			this.setRewardWebViewVisible(_visible);
		}
		
		return;
	}
	
	
	/**
	 * Runs on the activity handler: builds the web view wrapper with the list frame, sets it to
	 * GONE until refresh shows it, then queues the addChild on the GL thread. Being a static
	 * class, it holds the panel only through bgd.
	 */
	private static class InitWebViewRunnable implements Runnable {
		private BraveGameDetailSprite bgd;
		
		
		private InitWebViewRunnable(BraveGameDetailSprite _bgd) {
			bgd = _bgd;
			return;
		}
		
		
		@Override
		public void run() {
			bgd.webViewSprite = CommandWebViewSprite.wrapperForUIWebView(BGDS_WEBVIEW_RECT_LIST, false);
			bgd.webViewSprite.getWebView().setVisibility(View.GONE);
			// The child list belongs to the game thread, so the node is added there.
			final BraveGameDetailSprite parent = bgd;
			final CommandWebViewSprite web = bgd.webViewSprite;
			CCDirector.sharedDirector().getOpenGLView().queueEvent(new Runnable() {
				@Override
				public void run() {
					parent.addChild(web, BGD_S_Z_WEB);
				}
			});
			
			// Drops the panel reference once the work is queued, so the runnable keeps nothing
			// alive.
			bgd = null;
			return;
		}
	};
	
	
	
	/**
	 * Refills the stored list only when ArrayList.equals finds a difference, comparing element by
	 * element. The no-argument refresh passes the stored list itself, which compares equal, so the
	 * list is never cleared before it is copied from itself.
	 */
	public void setBraveGameList(int _viewType, ArrayList<BraveGame> _braveGameList) {
		if (this.braveGameList.equals(_braveGameList) == false) {
			braveGameList.clear();
			braveGameList.addAll(_braveGameList);
		}
		
		return;
	}
	
	
	/**
	 * Both valid groups return the stored list itself rather than a copy; any other view type gets
	 * a new empty list, so counts come out 0 and lookups come out null.
	 */
	public ArrayList<BraveGame> getBraveGameList(int _viewType) {
		ArrayList<BraveGame> list;
		
		if ((_viewType == BGD_VIEW_USERDATE_LIST) || (_viewType == BGD_VIEW_USERDATE_MAIN)) {
			list = braveGameList;
		}
		else if (_viewType == BGD_VIEW_OTHER_LIST) {
			list = braveGameList;
		}
		else {
			list = new ArrayList<BraveGame>();
		}
		
		return list;
	}
	
	
	public int getBraveGameListCnt(int _viewType) {
		ArrayList<BraveGame> list = getBraveGameList(_viewType);
		return list.size();
	}
	
	
	public BraveGame getBraveGame() {
		return getBraveGame(bgk.getBraveGameId(), bgk.getBraveGameNo(), viewType);
	}
	
	/**
	 * Linear search by key through checkSameBraveGame; returns null when nothing matches,
	 * including on an empty list.
	 */
	public BraveGame getBraveGame(int _braveGameId, int _braveGameNo, int _viewType) {
		BraveGame retBg = null;
		ArrayList<BraveGame> list = getBraveGameList(_viewType);
		BraveGameKey checkKey = BraveGameKey.BGKeyMake(_braveGameId, _braveGameNo);
		
		for (BraveGame bg : list) {
			if (bg.checkSameBraveGame(checkKey) == true) {
				retBg = bg;
				break;
			}
		}
		
		return retBg;
	}
	
	/**
	 * Returns 0 when no entry matches, the same as a match on the first entry. In the list
	 * layouts, refresh then takes the key at index 0, so an unknown game shows the first entry.
	 */
	public int getBraveGameListIdx(int _braveGameId, int _braveGameNo, int _viewType) {
		int retIdx = 0;
		int idx = 0;
		ArrayList<BraveGame> list = getBraveGameList(_viewType);
		BraveGameKey checkKey = BraveGameKey.BGKeyMake(_braveGameId, _braveGameNo);
		
		for (BraveGame bg : list) {
			if (bg.checkSameBraveGame(checkKey) == true) {
				retIdx = idx;
				break;
			}
			
			idx++;
		}
		
		return retIdx;
	}
	
	/**
	 * An index below 0 or past the end, including any index on an empty list, gives an invalid
	 * key.
	 */
	public BraveGameKey getBraveGameKeyFromIdx(int _idx, int _viewType) {
		BraveGameKey bgk;
		ArrayList<BraveGame> list = getBraveGameList(_viewType);
		
		if ((_idx >= 0) && (list.size() > _idx)) {
			BraveGame bg = list.get(_idx);
			bgk = bg.getBgk();
		}
		else {
			bgk = BraveGameKey.BGKeyMakeInvalid();
		}
		
		return bgk;
	}
	
	
	/**
	 * Redraws with the current key, view type and list; the key is unchanged, so the web page
	 * reloads only if the web view reported an init error.
	 */
	public void refresh() {
		this.refresh(bgk.getBraveGameId(), bgk.getBraveGameNo(), viewType, this.getBraveGameList(viewType));
		return;
	}
	
	public void refresh(int _braveGameId, int _braveGameNo, int _viewType, ArrayList<BraveGame> _braveGameList) {
		//설정 다 끄고
		
		for (CCNode node : this.getChildren()) {
				
			// Hides every child, including the web view node once it is added, except the battle
			// animation, whose loop setBattleBtnAniVisible starts or stops only when its
			// visibility really changes.
			if ((node instanceof CCNode) == true) {
				
				if ((node.equals(battleBtnAniSprite) == false)) {
					node.setVisible(false);
				}
			}
		}
		
		//뱃지 스프라이트 스탑시키기
		prepSprite.stopAllActions();
		// Stops the slide-in and endless shake left from the previous refresh before any badge is
		// moved again.
		entrySprite.stopAllActions();
		openSprite.stopAllActions();
		
		//view type 설정
		viewType = _viewType;
		this.setBraveGameList(viewType, _braveGameList);
		// List layouts take the key from the found index, so an unknown game falls back to index
		// 0; the main layout keeps the given key and stores the index only.
		selBraveGameIdx = this.getBraveGameListIdx(_braveGameId, _braveGameNo, viewType);
		BraveGameKey nextBgk;
		if ((_viewType == BGD_VIEW_USERDATE_LIST) || (_viewType == BGD_VIEW_OTHER_LIST)) {
			nextBgk = this.getBraveGameKeyFromIdx(selBraveGameIdx, viewType);
		}
		else {
			nextBgk = BraveGameKey.BGKeyMake(_braveGameId, _braveGameNo);
		}
		
		
		// The frames are chosen even when the invalid path follows, so an empty selection still
		// shows its window.
		this.setWindowSpriteView(_viewType);
		
		// A key with a 0 id or 0 number counts as no selection; for example, an empty list in a
		// list layout yields an invalid key and takes the else branch.
		if (((nextBgk.getBraveGameId() != 0) && (nextBgk.getBraveGameNo() != 0))) {
			
			BraveGame braveGame = this.getBraveGame(nextBgk.getBraveGameId(), nextBgk.getBraveGameNo(), _viewType);

			if (braveGame == null) {
				this.setBraveGameDetailViewParamInvalid();
			}
			else {
				// Only view types from 0 up to but not including MAX get details; others fall
				// through to the invalid state.
				if ((_viewType >= 0) && (BGD_VIEW_MAX > _viewType))
				{
					if ((_viewType == BGD_VIEW_USERDATE_LIST) || (_viewType == BGD_VIEW_OTHER_LIST)) {
						this.setDetailLabelView(braveGame, BGDS_NAME_POSY_LIST);
					}
					else if (_viewType == BGD_VIEW_USERDATE_MAIN) {
						this.setDetailLabelView(braveGame, BGDS_NAME_POSY_MAIN);
					}
					
					// The web view is revealed only while no pop-up layer is open, so it does not
					// cover a pop-up; the change is posted to the handler.
					int popUpLayerCnt = GameManager.getInstance().getPopUpLayerCnt();
					if (popUpLayerCnt <= 0)
					{
						StartActivity activity = (StartActivity)CCDirector.sharedDirector().getActivity();
						activity.postHandler(new Runnable() {
							@Override
							public void run()
							{
								if (webViewSprite != null)
								{
									webViewSprite.setVisibleNoHandler(true);
								}
							}
						});
					}
					
					
					// Each layout has its own web view frame, set on the handler because the view
					// is an Android View.
					if ((_viewType == BGD_VIEW_USERDATE_LIST) || (_viewType == BGD_VIEW_OTHER_LIST)) {
						StartActivity activity = (StartActivity)CCDirector.sharedDirector().getActivity();
						activity.postHandler(new Runnable() {
							@Override
							public void run()
							{
								if (webViewSprite != null)
								{
									webViewSprite.setViewRectNoHandler(BGDS_WEBVIEW_RECT_LIST);
								}
							}
						});
					}
					else if (_viewType == BGD_VIEW_USERDATE_MAIN) {
						StartActivity activity = (StartActivity)CCDirector.sharedDirector().getActivity();
						activity.postHandler(new Runnable() {
							@Override
							public void run()
							{
								if (webViewSprite != null)
								{
									webViewSprite.setViewRectNoHandler(BGDS_WEBVIEW_RECT_MAIN);
								}
							}
						});
					}
					
					
					
					// The ranking button appears in any layout whose game allows a ranking; its
					// position is set per layout below.
					if (braveGame.checkBraveGameViewRanking() == true) {
						rankingBtn.setVisible(true);
					}

					if (_viewType == BGD_VIEW_USERDATE_LIST) {
						rankingBtn.setPosition(BGDS_RANKING_BTN_POS_LIST, true);
						UserData userData = UserData.getInstance();
						// Entry is offered only when the user's own BraveGame data has no entry
						// and this game is open.
						if ((userData.getMyBraveGameData().checkBraveGameEntry() == false) && (braveGame.checkBraveGameOpen() == true)) {
							entryBtn.setVisible(true);
						}
						else {
							entryBtn.setVisible(false);
						}
					}
					else if (_viewType == BGD_VIEW_OTHER_LIST) {
						rankingBtn.setPosition(BGDS_RANKING_BTN_POS_LIST, true);
						if (braveGame.checkGetBraveGameReward() == true) {
							rewardBtn.setVisible(true);
						}
						
						if (braveGame.isBraveGameEntry() == true) {
							deckBtn.setPosition(BGDS_DECK_BTN_POS_LIST, true);
							deckBtn.setVisible(true);
						}							
					}
					else if (_viewType == BGD_VIEW_USERDATE_MAIN) {
						rankingBtn.setPosition(BGDS_RANKING_BTN_POS_MAIN, true);
						if (braveGame.checkBraveGameEntry() == true) {
							battleBtn.setVisible(true);
						}
						else {
							battleBtn.setVisible(false);
						}
						
						detailBtn.setVisible(true);
						deckBtn.setPosition(BGDS_DECK_BTN_POS_MAIN, true);
						deckBtn.setVisible(true);
					}
					
					// The animation follows the battle button, which only the main layout can
					// show; in the list layouts the hiding loop left it off, so the animation
					// stops.
					this.setBattleBtnAniVisible(battleBtn.getVisible());
					
					
					// Arrows and page numbers read selBraveGameIdx, so they run after it is set.
					this.updateBraveGameLRBtn();
					this.updateBraveGameListPageNum();
					
					
					// Badges appear only in the user list layout, in order of priority: prep, then
					// entry, then open. The open badge shows only when the entry button is also
					// showing.
					if (_viewType == BGD_VIEW_USERDATE_LIST) {
						if (braveGame.checkBraveGamePrep() == true) {
							prepEntrySprite.setVisible(true);
							this.statusSpriteMoveIn(prepSprite, BGDS_STATUS_SPRITE_POS_2, true);
						}
						else if (braveGame.checkBraveGameEntry() == true) {
							this.statusSpriteMoveIn(entrySprite, BGDS_STATUS_SPRITE_POS_1, false);
						}
						else {
							if (entryBtn.getVisible() == true) {
								this.statusSpriteMoveIn(openSprite, BGDS_STATUS_SPRITE_POS_2, true);
							}
						}
					}
					
					// A new key always loads the reward page; the same key reloads it only when
					// the web view reports an init error.
					boolean isWebLoad = false;
					if ((bgk.getBraveGameId() == nextBgk.getBraveGameId()) && (bgk.getBraveGameNo() == nextBgk.getBraveGameNo())) {
						if ((webViewSprite != null) && (webViewSprite.isInitWebViewError() == true)) {
							isWebLoad = true;
						}
					}
					else {
						isWebLoad = true;
					}
					
					if (isWebLoad == true) {
						StartActivity activity = (StartActivity)CCDirector.sharedDirector().getActivity();
						activity.postHandler(new StopAndRequestRunnable(this, nextBgk.getBraveGameId(), nextBgk.getBraveGameNo()));
					}

					// The key is stored only after the comparison above, which needs the previous
					// value.
					bgk = nextBgk;
				}//if ((_viewType >= 0) && (BGD_VIEW_MAX > _viewType))
				else {
					this.setBraveGameDetailViewParamInvalid();
				}
				
			}
			
		}//if ((nextBgk.getBraveGameId() != 0) && (nextBgk.getBraveGameNo() != 0))
		else {
			this.setBraveGameDetailViewParamInvalid();
		}
		
		return;
	}
	
	/**
	 * Runs on the activity handler: stops any page still loading, then requests the reward list
	 * URL for the stored id and number, and clears its fields afterward.
	 */
	private static class StopAndRequestRunnable implements Runnable {
		private BraveGameDetailSprite bgd;
		private int	braveGameId;
		private int braveGameNo;
		
		
		private StopAndRequestRunnable(BraveGameDetailSprite _bgd, int _braveGameId, int _braveGameNo) {
			bgd = _bgd;
			braveGameId = _braveGameId;
			braveGameNo = _braveGameNo;
			return;
		}
		
		
		@Override
		public void run() {
			if (bgd.webViewSprite != null) {
				bgd.webViewSprite.stopLoad();
				bgd.webViewSprite.requestUrl(Protocol.getBraveGameRewardListUtl(braveGameId, braveGameNo));
			}
			
			bgd = null;
			braveGameId = 0;
			braveGameNo = 0;
			return;
		}
	};
	
	/**
	 * Clears the selection, stops any web page load on the handler thread and turns off the battle
	 * animation; whatever refresh hid stays hidden.
	 */
	public void setBraveGameDetailViewParamInvalid() {
		bgk = BraveGameKey.BGKeyMakeInvalid();
		selBraveGameIdx = 0;
		
		StartActivity activity = (StartActivity)CCDirector.sharedDirector().getActivity();
		activity.postHandler(new Runnable() {
			@Override
			public void run() {
				if (webViewSprite != null) {
					webViewSprite.stopLoad();
				}
			}
		});
		
		this.setBattleBtnAniVisible(false);
		
		return;
	}
	
	
	/**
	 * Only turns frames on and relies on refresh having hidden every child first; the other-list
	 * layout uses the second title image.
	 */
	public void setWindowSpriteView(int _viewType) {
		if ((_viewType == BGD_VIEW_USERDATE_LIST) || (_viewType == BGD_VIEW_OTHER_LIST)) {
			listBgWindowSprite.setVisible(true);
			listWindowSprite.setVisible(true);
			
			if (_viewType == BGD_VIEW_USERDATE_LIST) {
				detailTitleSprite.setVisible(true);
			}
			else {
				detailOldTitleSprite.setVisible(true);
			}
		}
		else if (_viewType == BGD_VIEW_USERDATE_MAIN) {
			bgWindowSprite.setVisible(true);
			windowSprite.setVisible(true);
		}
	}
	
	/**
	 * Stacks name, date and player count, each placed below the one before; a null game leaves all
	 * three hidden.
	 */
	public void setDetailLabelView(BraveGame _braveGame, float _namePosY) {
		if (_braveGame != null) {
			nameLabel.updateString(_braveGame.getBraveGameNameAndNo());
			nameLabel.setVisible(true);
			nameLabel.setPosition(160.f, _namePosY, true);
			
			dtLabel.updateString(_braveGame.getBraveGameOpenDateStr());
			dtLabel.setVisible(true);
			dtLabel.setPosition(160.f, nameLabel.getOriginalPosition().y-17.f, true);
			
			playerCntLabel.updateValue(_braveGame.getBraveGameTotalPlayerCntStr());
			playerCntLabel.setVisible(true);
			playerCntLabel.setPosition(160.f, dtLabel.getOriginalPosition().y-15.f, true);
		}
		
		return;
	}
	
	
	/**
	 * Arrows appear only in the list layouts and with more than one entry; with 3 entries, index 0
	 * shows only right, 2 shows only left, and 1 shows both.
	 */
	public void updateBraveGameLRBtn() {
		if ((viewType == BGD_VIEW_USERDATE_LIST) || (viewType == BGD_VIEW_OTHER_LIST)) {
			int max = this.getBraveGameListCnt(viewType);
			if ((max <= 1)) {
				leftBtn.setVisible(false);
				rightBtn.setVisible(false);
			}
			else {
				if (selBraveGameIdx > 0) {
					leftBtn.setVisible(true);
				}
				else {
					leftBtn.setVisible(false);
				}
				
				if (selBraveGameIdx < (max - 1)) {
					rightBtn.setVisible(true);
				}
				else {
					rightBtn.setVisible(false);
				}
			}					
			
		}
		else {
			leftBtn.setVisible(false);
			rightBtn.setVisible(false);
		}
		

		
		return;
	}
	
	
	/**
	 * Shows the index plus one against the total, so index 1 of 4 reads "2" and "/4"; both parts
	 * hide on an empty list or in the main layout.
	 */
	public void updateBraveGameListPageNum() {
		if ((viewType == BGD_VIEW_USERDATE_LIST) || (viewType == BGD_VIEW_OTHER_LIST)) {
			int max = this.getBraveGameListCnt(viewType);
			pageNumSprite.setNum(selBraveGameIdx+1);
			pageNumMaxSprite.setString(String.format("/%d", max));
			
			if (max <= 0) {
				pageNumSprite.setVisible(false);
				pageNumMaxSprite.setVisible(false);
			}
			else {
				pageNumSprite.setVisible(true);
				pageNumMaxSprite.setVisible(true);
			}
		}
		else {
			pageNumSprite.setVisible(false);
			pageNumMaxSprite.setVisible(false);
		}
		
		return;
	}
	
	
	/**
	 * Places the sprite its width plus 10 outside its spot, then eases it in over 0.25 s. With the
	 * left flag the start is to the right and it moves left, so a 60-wide badge at 272 starts at
	 * 342. The move target passes through ConvertPosition.convertChild, unlike the raw point given
	 * to setPosition with true. CCCallFuncND calls runVibeAction by name with the sprite when the
	 * move ends, so renaming that method breaks the chain.
	 */
	public void statusSpriteMoveIn(CCSpriteEx _sprite, CGPoint _orgPos, boolean _isDirLeft) {
		_sprite.setVisible(true);
		_sprite.stopAllActions();
		float moveW = _sprite.getWidth() + 10.f;
		if (_isDirLeft == true) {
			moveW *= -1.f;
		}
		_sprite.setPosition(_orgPos.x + (moveW * -1.f), _orgPos.y, true);
		
		CGPoint tarPos = ConvertPosition.convertChild(_orgPos.x, _orgPos.y);
		CCEaseOut easeTo = CCEaseOut.action(CCMoveTo.action(0.25f, tarPos), 2.f);
		
		CCCallFuncND func = CCCallFuncND.action(this, "runVibeAction", _sprite);
		CCSequence seqTo = CCSequence.actions(easeTo, func);
		
		_sprite.runAction(seqTo);
		
		return;
	}
	
	/**
	 * Shakes the sprite around where the slide ended: a 0.25 s wait, four 3-pixel diagonal jolts
	 * and a return of 0.05 s each, then 1 s of rest. The cycle is 1.5 s and repeats until
	 * stopAllActions in refresh or statusSpriteMoveIn ends it.
	 */
	public void runVibeAction(Object _dummy, Object _sprite) {
		CCSpriteEx sprite = (CCSpriteEx)_sprite;
		CGPoint basePos = sprite.getPosition();
		
		float stime = 0.05f;
		CCDelayTime waitTo1 = CCDelayTime.action(0.25f);
		CCMoveTo moveTo1 = CCMoveTo.action(stime, CGPoint.ccp(basePos.x - 3.f, basePos.y - 3.f));
		CCMoveTo moveTo2 = CCMoveTo.action(stime, CGPoint.ccp(basePos.x + 3.f, basePos.y + 3.f));
		CCMoveTo moveTo3 = CCMoveTo.action(stime, CGPoint.ccp(basePos.x + 3.f, basePos.y - 3.f));
		CCMoveTo moveTo4 = CCMoveTo.action(stime, CGPoint.ccp(basePos.x - 3.f, basePos.y + 3.f));
		CCMoveTo moveTo5 = CCMoveTo.action(stime, CGPoint.ccp(basePos.x, basePos.y));
		CCDelayTime waitTo2 = CCDelayTime.action(1.f);
		
		CCSequence seqTo = CCSequence.actions(waitTo1, moveTo1, moveTo2, moveTo3, moveTo4, moveTo5, waitTo2);
		CCRepeatForever rep = CCRepeatForever.action(seqTo);
		
		sprite.runAction(rep);
		
		return;
	}
	

	/**
	 * Posted to the handler because the web view is an Android View; the null check covers calls
	 * made before InitWebViewRunnable has run.
	 */
	public void setRewardWebViewVisible(final boolean _isVisible) {
		StartActivity activity = (StartActivity)CCDirector.sharedDirector().getActivity();
		activity.postHandler(new Runnable() {
			@Override
			public void run() {
				if (webViewSprite != null) {
					webViewSprite.setVisibleNoHandler(_isVisible);
				}
			}
		});
		
		return;
	}
	
	
	
	/**
	 * Acts only on a real change, so repeated calls with the same value neither restart nor stop
	 * the loop again; hiding calls stopAndRemove.
	 */
	public void setBattleBtnAniVisible(boolean _isVisible) {
		if ((battleBtnAniSprite != null) && (battleBtnAniSprite.getVisible() != _isVisible)) {
			battleBtnAniSprite.setVisible(_isVisible);
			if (battleBtnAniSprite.getVisible() == true) {
				battleBtnAniSprite.playWithLoop(true);
			}
			else {
				battleBtnAniSprite.stopAndRemove();
			}
		}
		
		return;
	}
	
	
	/**
	 * Pages only in the list layouts, to an index inside the list that differs from the current
	 * one, and redraws with the key at that index. Pressing left at index 0 asks for -1 and
	 * returns false.
	 */
	public boolean changeBraveGamePage(int _nextIdx) {
		boolean isChange = false;
		
		if ((viewType == BGD_VIEW_USERDATE_LIST) || (viewType == BGD_VIEW_OTHER_LIST)) {
			int max = this.getBraveGameListCnt(viewType);

			if ((_nextIdx >= 0)	&& (max > _nextIdx)) {
				if (selBraveGameIdx != _nextIdx) {
					BraveGameKey nextBgk = this.getBraveGameKeyFromIdx(_nextIdx, viewType);
					this.refresh(nextBgk.getBraveGameId(), nextBgk.getBraveGameNo(), viewType, this.getBraveGameList(viewType));
						
					isChange = true;
				}
			}
		}
		
		return isChange;
	}
	

	/**
	 * Forwards the press only when the panel is visible and the point lies in its rect, converting
	 * to local coordinates first.
	 */
	public void touchBegan(CGPoint _parentPoint) {
		if (this.getVisible() && isHitRect(_parentPoint)) {
			CGPoint myPoint = this.convertToMyLocation(_parentPoint);
			entryBtn.touchBegan(myPoint);
			battleBtn.touchBegan(myPoint);
			detailBtn.touchBegan(myPoint);
			rankingBtn.touchBegan(myPoint);
			deckBtn.touchBegan(myPoint);
			rewardBtn.touchBegan(myPoint);
			leftBtn.touchBegan(myPoint);
			rightBtn.touchBegan(myPoint);
		}
		
		return;
	}
	
	
	/**
	 * Needs no hit test, so a button can follow a drag that leaves the panel.
	 */
	public void touchMoved(CGPoint _parentPoint) {
		if (this.getVisible()) {
			CGPoint myPoint = this.convertToMyLocation(_parentPoint);
			entryBtn.touchMoved(myPoint);
			battleBtn.touchMoved(myPoint);
			detailBtn.touchMoved(myPoint);
			rankingBtn.touchMoved(myPoint);
			deckBtn.touchMoved(myPoint);
			rewardBtn.touchMoved(myPoint);
			leftBtn.touchMoved(myPoint);
			rightBtn.touchMoved(myPoint);
		}
		
		return;
	}
	
	
	/**
	 * Checks every button, and a later match overwrites an earlier result. The arrows count only
	 * when the page actually changed, and they play a different sound from the other buttons.
	 */
	public int touchEnded(CGPoint _parentPoint) {
		int result = 0;
		
		if (this.getVisible()) {
			CGPoint myPoint = this.convertToMyLocation(_parentPoint);
			if (entryBtn.touchEnded(myPoint) == true) {
				GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
				result = BGD_TOUCH_ENTRY;
			}
			if (battleBtn.touchEnded(myPoint) == true) {
				GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
				result = BGD_TOUCH_BATTLE;
			}
			if (detailBtn.touchEnded(myPoint) == true) {
				GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
				result = BGD_TOUCH_DETAIL;
			}
			if (rankingBtn.touchEnded(myPoint) == true) {
				GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
				result = BGD_TOUCH_RANKING;
			}
			if (deckBtn.touchEnded(myPoint) == true) {
				GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
				result = BGD_TOUCH_DECK;
			}
			if (rewardBtn.touchEnded(myPoint) == true) {
				GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
				result = BGD_TOUCH_REWARD;
			}
			if (leftBtn.touchEnded(myPoint) == true) {
				if (this.changeBraveGamePage(selBraveGameIdx-1) == true) {
					GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_SELL);
					result = BGD_TOUCH_LEFT;
				}
			}
			if (rightBtn.touchEnded(myPoint) == true) {
				if (this.changeBraveGamePage(selBraveGameIdx+1) == true) {
					GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_SELL);
					result = BGD_TOUCH_RIGHT;
				}
			}
		}
		
		return result;
	}
	
	
	
	public void updateProcess() {
		if (this.getVisible() == false) {
		}

		return;
	}
	
	
    /**
     * Returns the live key object; setBgk replaces it without a refresh, which changes the next
     * reload decision in refresh.
     */
    public BraveGameKey getBgk() {
 		return bgk;
 	}

 	public void setBgk(BraveGameKey bgk) {
 		this.bgk = bgk;
 	}
	
}
