/*
 * Runs a two-step popup for choosing the attack and defense decks used to enter a brave game, with
 * an editor for building either deck by dragging cards. Opening the popup builds its sprites,
 * refreshes the player's monster list if needed, then requests the game's usable monster list; the
 * reply fills the recommended deck, copies it into the attack deck and switches from the waiting
 * mode into entry mode. In entry mode the attack deck is shown first, Next slides to the defense
 * deck (with its leader seat), and the entry button sends both decks and the leader. Edit mode
 * drags cards between a scrolling card list and a seat sprite, and saving copies the seat contents
 * back into whichever deck is selected. Most handlers check isBtnEnable, which blocks input while
 * a list request, the deck slide animation, the deck picker or a sort menu is active.
 */
package com.milevo.SKHEROCOLLECT.game.braveGame;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.ccex.CCMenuItemImageEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.ConvertPosition;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.common.TouchMoveCtrl;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.common.CommonBgSprite;
import com.milevo.SKHEROCOLLECT.game.common.CommonLineTitleAndBgSprite;
import com.milevo.SKHEROCOLLECT.game.common.CommonTitleSprite;
import com.milevo.SKHEROCOLLECT.game.common.OneTouchWindowSprite;
import com.milevo.SKHEROCOLLECT.game.deck.Deck;
import com.milevo.SKHEROCOLLECT.game.deck.DeckMakeStatusSprite;
import com.milevo.SKHEROCOLLECT.game.deck.DeckMonster;
import com.milevo.SKHEROCOLLECT.game.deck.DeckSeatSprite;
import com.milevo.SKHEROCOLLECT.game.deck.DeckStatusSprite;
import com.milevo.SKHEROCOLLECT.game.monster.MonCardScrollSprite;
import com.milevo.SKHEROCOLLECT.game.monster.MonCardSprite;
import com.milevo.SKHEROCOLLECT.game.monster.MonKindFilter;
import com.milevo.SKHEROCOLLECT.game.monster.MonSimpleStatusSprite2;
import com.milevo.SKHEROCOLLECT.game.monster.MonSortSelector;
import com.milevo.SKHEROCOLLECT.game.monster.Monster;
import com.milevo.SKHEROCOLLECT.game.monster.MonsterData;
import com.milevo.SKHEROCOLLECT.http.HttpReceiver;
import com.milevo.SKHEROCOLLECT.http.req.RequestBraveGameEntry;
import com.milevo.SKHEROCOLLECT.http.req.RequestBraveGameMonList;
import com.milevo.SKHEROCOLLECT.info.BraveGameInfo;
import com.milevo.SKHEROCOLLECT.info.DeckInfo;
import com.milevo.SKHEROCOLLECT.info.MonsterInfo;
import com.milevo.SKHEROCOLLECT.info.TutorialInfo;
import com.milevo.SKHEROCOLLECT.master.mastClass.SpecialMast;
import com.milevo.SKHEROCOLLECT.notification.LocalNotificationManager;
import com.milevo.SKHEROCOLLECT.popup.BasePopUp;
import com.milevo.SKHEROCOLLECT.popup.FadeInPopUp;

import java.util.ArrayList;
import java.util.Date;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.json.JSONObject;
import com.milevo.SKHEROCOLLECT.http.Protocol;

public class BraveGameDeckMakePopUp extends FadeInPopUp
{
	/**
	 * Screen modes held in mode: the waiting mode lasts until the brave-game monster list arrives,
	 * then changeMode switches between entry and edit, calling the end and init methods of the
	 * modes it leaves and enters.
	 */
	private static final int BGDM_MODE_DECKDATA_WAIT	= -1;
	private static final int BGDM_MODE_ENTRY			= 0;
	private static final int BGDM_MODE_MAKE				= 1;

	/**
	 * Z orders for addChild; higher values draw on top, so the dragged card (the largest value)
	 * stays above the seats, the card list and the notice window.
	 */
	private static final int BGDM_S_Z_BG				= 0;
	private static final int BGDM_S_Z_TITLE				= 1;
	private static final int BGDM_S_Z_LINE_TITLE		= 2;
	private static final int BGDM_S_Z_SEAT_SET			= 3;
	private static final int BGDM_S_Z_SEAT_TITLE		= 4;
	private static final int BGDM_S_Z_SEAT				= 5;
	private static final int BGDM_S_Z_ALLOW				= 6;
	private static final int BGDM_S_Z_LEADER			= 7;
	private static final int BGDM_S_Z_STATUS			= 8;
	private static final int BGDM_S_Z_MAKE_CARD_STATUS	= 9;
	private static final int BGDM_S_Z_MAKE_LINE_TITLE	= 10;
	private static final int BGDM_S_Z_MAKE_BTM_BG		= 11;
	private static final int BGDM_S_Z_MAKE_DECKSTATUS	= 12;
	private static final int BGDM_S_Z_MAKE_DECKSEAT		= 13;
	private static final int BGDM_S_Z_BTN				= 14;
	private static final int BGDM_S_Z_MAKE_MONLIST		= 15;
	private static final int BGDM_S_Z_MAKE_ATTENT		= 16;
	private static final int BGDM_S_Z_MAKE_SORT_BTN		= 17;
	private static final int BGDM_S_Z_TOUCH_CARD		= 18;

	/**
	 * Menu item tags. The entry menu buttons all call onClickBraveGameDeckEntry and the edit menu
	 * items all call onClickBraveGameDeckMake, and each handler switches on these tags to tell
	 * them apart.
	 */
	private static final int BGDM_BTN_NEXT				= 0;
	private static final int BGDM_BTN_ENTRY				= 1;
	private static final int BGDM_BTN_MAKE				= 2;

	private static final int BGDM_BTN_SAVE				= 3;
	private static final int BGDM_BTN_AUTO				= 4;
	private static final int BGDM_BTN_DETAIL			= 5;
	private static final int BGDM_BTN_KIND_FILTER		= 6;
	private static final int BGDM_BTN_SORT_SELECTOR		= 7;

	/**
	 * Both seat sets place their title and deck seat at the same points; only one set is visible
	 * at a time, and changeSelDeck slides them horizontally to swap between them.
	 */
	private static final CGPoint ENTRY_DECK_SEAT_TITLE_SPRITE_POS = CGPoint.ccp(160.0f, 409.0f);

	private static final CGPoint ENTRY_DECK_SEAT_SPRITE_POS		= CGPoint.ccp(160.0f, 322.0f);
	private static final CGPoint ENTRY_LEADER_SEAT_SPRITE_POS	= CGPoint.ccp(160.0f, 194.0f);
	private static final CGPoint ENTRY_ALLOW_SPRITE_POS			= CGPoint.ccp(103.0f, 228.0f);
	
	
	private BraveGameKey bgk;

	/**
	 * Target and selector invoked by requestEntrySuccessEnd after a successful entry, when both
	 * are non-null.
	 */
	private Object entrySelTar;
	private String entrySelSel;

	/**
	 * One-shot guard for initGameParam so repeated calls do not add the menus and sprites twice.
	 */
	private boolean isGameParamInit;
	/**
	 * Raised while waiting for the player's monster list reply and the brave-game monster list
	 * reply; either one disables input through isBtnEnable and lets a connection error close the
	 * popup.
	 */
	private boolean isMyMonListWaitMode;
	private boolean isMonListWaitMode;

	/**
	 * isSelDeckDef picks the defense deck over the attack deck everywhere; isNextSelDeckDef holds
	 * the target value during the slide animation and is copied into isSelDeckDef only in
	 * changeSelDeckMoveEnd, while isSelDeckChangeMove blocks input in entry mode.
	 */
	private boolean isSelDeckDef;
	private boolean isNextSelDeckDef;
	private boolean isSelDeckChangeMove;

	/**
	 * The recommended deck comes from the server reply; the attack and defense decks are the ones
	 * sent on entry. monsterData holds only the monsters received for this brave game, and every
	 * seat and status sprite looks monsters up in its card bag.
	 */
	private Deck bgAutoDeck;
	private Deck bgAtkDeck;
	private Deck bgDefDeck;
	private MonsterData monsterData;
	
	/**
	 * Sequence number of the defense deck leader; 0 is what checkAndUpdateBgLeaderInDeck stores
	 * when the deck's own leader does not match.
	 */
	private long bgLeaderMonsterSeqNo;

	/**
	 * Result of the local entry check, read later by requestEntryLocalErrorEnd; isRecvEntryError
	 * tells recvErrorCloseProcess whether a server error should still finish as an entry.
	 */
	private int localEntryResult;
	private boolean isRecvEntryError;

	/**
	 * Seat position the dragged card was lifted from in edit mode; 0 means it came from the card
	 * list, so the drop adds it instead of swapping it.
	 */
	private short prevDeckPosition;

	private int mode;
	private float modeInitTime;
	private int frameCnt;

	private CCSpriteEx bgSprite;
	private CommonTitleSprite titleSprite;
	private MonCardSprite touchMonCard;

	private TouchMoveCtrl touchMoveCtrl;

	private CommonLineTitleAndBgSprite lineTitleBgSprite;

	private CommonBgSprite btmBgSprite;

	private CCSpriteEx atkSeatSetSprite;
	private CCSpriteEx defSeatSetSprite;

	private CCSpriteEx atkTitleSprite;
	private CCSpriteEx defTitleSprite;

	private DeckSeatSprite atkDeckSeatSprite;
	private DeckSeatSprite defDeckSeatSprite;

	private DeckStatusSprite deckStatusSprite;

	private BraveGameLeaderSeatSprite bgLeaderSeatSprite;

	private CCSpriteEx allowSprite;

	private CommonLineTitleAndBgSprite deckMakeLineTitleBgSprite;

	private CommonBgSprite btmBlackBgSprite;
	private MonSimpleStatusSprite2 monSimpleStatusSprite;

	private DeckMakeStatusSprite makeDeckStatusSprite;
	private DeckSeatSprite makeDeckSeatSprite;
	private MonCardScrollSprite monCardScrollSprite;
	private MonKindFilter monKindFilter;
	private MonSortSelector monSortSelector;

	private OneTouchWindowSprite attentWindowSprite;
	
	private CCMenu headMenu;
	private CCMenu bgDeckEntryMenu;
	private CCMenuItemImageEx nextBtn;
	private CCMenuItemImageEx entryBtn;
	private CCMenuItemImageEx makeBtn;
	private BraveGameDeckPickerSprite deckPickerSprite;

	private CCMenu bgDeckMakeMenu;

	private CCMenuItemImageEx saveBtn;
	private CCMenuItemImageEx autoBtn;
	private CCMenuItemImageEx detailBtn;

	/**
	 * Factory that builds the popup and fills its fields; sprites are created later, in
	 * openFadeInEndSpriteInitProcess.
	 */
	public static BraveGameDeckMakePopUp nodeWithBraveGameParam(
			 int _braveGameId
			,int _braveGameNo
			,Object _entrySelTar
			,String _entrySelSel
			)
	{
		BraveGameDeckMakePopUp obj = new BraveGameDeckMakePopUp();
		obj.initWithBraveGameParam(
				_braveGameId, _braveGameNo, _entrySelTar, _entrySelSel
				);
		return obj;
	}

	public void initWithBraveGameParam(
			 int _braveGameId
			,int _braveGameNo
			,Object _entrySelTar
			,String _entrySelSel
			)
	{
		// Resets every field so the popup starts in the waiting mode with no sprites. Both the
		// attack and defense decks start as empty decks from the same factory and are then given
		// distinct deck numbers and types. localEntryResult starts at the same value the entry
		// reply falls back to when entryResult is missing.
		bgk = BraveGameKey.BGKeyMake(_braveGameId, _braveGameNo);

		entrySelTar = _entrySelTar;
		entrySelSel = _entrySelSel;

		isGameParamInit = false;
		isMyMonListWaitMode = false;
		isMonListWaitMode = false;

		isSelDeckDef = false;
		isNextSelDeckDef = false;
		isSelDeckChangeMove = false;

		// data
		bgAutoDeck = Deck.createDeckWithBraveGameEmptyAutoDeck();

		bgAtkDeck = Deck.createDeckWithBraveGameEmptyAtkDeck();
		bgAtkDeck.setDeckNo(101);
		bgAtkDeck.setDeckType((byte) 3);

		bgDefDeck = Deck.createDeckWithBraveGameEmptyAtkDeck();
		bgDefDeck.setDeckNo(102);
		bgDefDeck.setDeckType((byte) 4);

		monsterData = new MonsterData();
		bgLeaderMonsterSeqNo = 0L;

		localEntryResult = 6;
		isRecvEntryError = false;

		prevDeckPosition = 0;

		frameCnt = 0;

		// mode
		mode = BGDM_MODE_DECKDATA_WAIT;
		modeInitTime = System.currentTimeMillis();

		// sprite
		bgSprite = null;
		titleSprite = null;

		touchMonCard = null;
		// Smooths the dragged card toward the finger; moveStart, updateTargetPos and
		// updateObjectPos are driven by the touch handlers and by the per-frame update.
		touchMoveCtrl = TouchMoveCtrl.newTouchMoveCtrl(50.0f);

		lineTitleBgSprite = null;
		btmBgSprite = null;

		atkSeatSetSprite = null;
		defSeatSetSprite = null;

		atkTitleSprite = null;
		defTitleSprite = null;

		atkDeckSeatSprite = null;
		defDeckSeatSprite = null;

		deckStatusSprite = null;

		bgLeaderSeatSprite = null;

		allowSprite = null;


		deckMakeLineTitleBgSprite = null;
		btmBlackBgSprite = null;
		monSimpleStatusSprite = null;
		makeDeckStatusSprite = null;
		makeDeckSeatSprite = null;
		monCardScrollSprite = null;
		monKindFilter = null;
		monSortSelector = null;

		attentWindowSprite = null;

		headMenu = null;
		bgDeckEntryMenu = null;
		nextBtn = null;
		entryBtn = null;
		makeBtn = null;

		deckPickerSprite = null;

		bgDeckMakeMenu = null;
		saveBtn = null;
		autoBtn = null;
		detailBtn = null;
	}

	@Override
	public void openInitProcess()
	{
		super.openInitProcess();
	}

	@Override
	public void openFadeInEndSpriteInitProcess()
	{
		// Runs after the fade-in ends: build the screen, then, if the player's own monster list
		// must be refreshed first, wait for that reply (whose handler then asks for the brave-game
		// list); otherwise ask for the brave-game list at once. When the refresh request cannot be
		// started, a connection error is shown and no brave-game list request is sent here.
		super.openFadeInEndSpriteInitProcess();

		initGameParam();

		UserData d = UserData.getInstance();
		if(d.checkNeedMyMonsterListReq())
		{
			if(d.needMyMonsterListReq())
			{
				isMyMonListWaitMode = true;
				GameManager.getInstance().popConnecting();
			}
			else
			{
				GameManager.getInstance().popConError(null,null);
			}
		}

		if( !isMyMonListWaitMode )
		{
			requestBGMonList();
		}
	}

	public void createAttentWindow(String message)
	{
		// Replaces any existing notice window so only one message is shown at a time, at the
		// notice position used in edit mode.
		if(attentWindowSprite != null)
		{
			attentWindowSprite.removeFromParentAndCleanup(true);
		}
		attentWindowSprite = OneTouchWindowSprite.nodeWithMsg(message,true);
		attentWindowSprite.setPosition(160.0f, 386.0f,true);
		addChild(attentWindowSprite,BGDM_S_Z_MAKE_ATTENT);
	}


	public void initGameParam()
	{
		// Creates every menu and shared sprite once. The entry menu starts with touch disabled and
		// the edit menu starts hidden, so nothing responds until the list reply switches into
		// entry mode. The kind filter and sort selector are added to the edit menu, so they are
		// shown and hidden with it, and they start from the sort settings stored for brave games.
		if( !isGameParamInit )
		{
			isGameParamInit = true;

			GameManager gm = GameManager.getInstance();

			// Checks the stored brave-game sort settings against this game before the filter and
			// sort selector read them below.
			UserData.getInstance().braveGameSortParamApplicabilityCheck(bgk.getBraveGameId(),bgk.getBraveGameNo());


			bgSprite = gm.createCommonBg5Sprite();
			addChild(bgSprite,BGDM_S_Z_BG);

			titleSprite = gm.getTopBgTitleSprite("대회 공격 덱 선택");
			addChild(titleSprite,BGDM_S_Z_TITLE);

			headMenu = gm.createHeaderBackToPopUp(this, this, "onClickBack");
			ccMenuSetTouchEnabled(GameManager.getHeaderBackToPopUpKey(),true);

			nextBtn = CCMenuItemImageEx.item(
					"ips_t_bt_confirm_nbtn.png", "ips_t_bt_confirm_pbtn.png", null
					,this, "onClickBraveGameDeckEntry" ,true);
			nextBtn.setPosition(160.0f, 37.0f,true);
			nextBtn.setTag(BGDM_BTN_NEXT);

			entryBtn = CCMenuItemImageEx.item(
					"ips_t_bt_start_nbtn.png", "ips_t_bt_start_pbtn.png", null
					,this, "onClickBraveGameDeckEntry" ,true);
			entryBtn.setPosition(160.0f, 37.0f,true);
			entryBtn.setTag(BGDM_BTN_ENTRY);

			makeBtn = CCMenuItemImageEx.item(
					"ips_t_bt_edit_nbtn.png"
					,this, "onClickBraveGameDeckEntry" ,true);
			makeBtn.setPosition(273.0f, 214.0f,true);
			makeBtn.setTag(BGDM_BTN_MAKE);

			bgDeckEntryMenu = CCMenu.menu(nextBtn,entryBtn,makeBtn);
			addCCMenu(bgDeckEntryMenu ,"bgDeckEntryMenu" ,BGDM_S_Z_BTN);
			ccMenuSetTouchEnabled("bgDeckEntryMenu",false);

			
			saveBtn = CCMenuItemImageEx.item(
					"ips_bdo_42_nbtn.png", "ips_bdo_42_pbtn.png", null
					,this, "onClickBraveGameDeckMake" ,true);
			saveBtn.setPosition(261.0f, 21.0f,true);
			saveBtn.setTag(BGDM_BTN_SAVE);

			autoBtn = CCMenuItemImageEx.item(
					"ips_bdo_09_nbtn.png", "ips_bdo_09_pbtn.png", null
					,this, "onClickBraveGameDeckMake" ,true);
			autoBtn.setPosition(120.0f, 136.0f,true);
			autoBtn.setTag(BGDM_BTN_AUTO);

			detailBtn = CCMenuItemImageEx.item(
					"ips_bdo_10_nbtn.png", "ips_bdo_10_pbtn.png", null
					,this, "onClickBraveGameDeckMake" ,true);
			detailBtn.setPosition(195.0f, 136.0f,true);
			detailBtn.setTag(BGDM_BTN_DETAIL);

			bgDeckMakeMenu = CCMenu.menu(saveBtn,autoBtn,detailBtn);
			addCCMenu(bgDeckMakeMenu ,"bgDeckMakeMenu" ,BGDM_S_Z_BTN);
			bgDeckMakeMenu.setVisible(false);

			UserData ud = UserData.getInstance();

			monKindFilter = MonKindFilter.initHalfSizeWithRefineType(
					ud.braveGameMonRefineType()
					,this, "onClickBraveGameDeckMake");
			monKindFilter.setPosition(52.0f, 19.0f,true);
			monKindFilter.setTag(BGDM_BTN_KIND_FILTER);
			bgDeckMakeMenu.addChild(monKindFilter);

			// The integers after the selector and target are the sort type values the selector
			// offers; their meaning lives in MonSortSelector.
			monSortSelector = MonSortSelector.initWithSortType(
					 ud.braveGameMonSortType()
					,this ,"onClickBraveGameDeckMake"
					,1 ,19 ,3 ,15 ,5 ,7 ,11 ,13
					);
			monSortSelector.setPosition(148.0f, 19.0f,true);
			monSortSelector.setTag(BGDM_BTN_SORT_SELECTOR);
			bgDeckMakeMenu.addChild(monSortSelector);

			// The deck picker opens just below the edit button, 46 units under its original
			// position, and calls myDeckSelExe when a deck number is picked.
			deckPickerSprite = BraveGameDeckPickerSprite.nodeWithParam(
					CGPoint.make(makeBtn.getOriginalPosition().x ,makeBtn.getOriginalPosition().y - 46.0f),
					this, "myDeckSelExe" ,true);
			addChild(deckPickerSprite,BGDM_S_Z_BTN);
			
			initEntrySprite();
		}
	}

	public void initEntrySprite()
	{
		// Creates each entry-mode sprite on first use and otherwise only refreshes it from the
		// current decks and card bag, so it can run again each time entry mode starts. The leader
		// seat and the arrow belong to the defense seat set, so they appear only while the defense
		// deck is selected.
		if(lineTitleBgSprite == null)
		{
			lineTitleBgSprite = CommonLineTitleAndBgSprite.nodeWithParam(
					"대회 공격 덱", 348.0f, CGPoint.ccp(160.0f, 70.0f), true);
			addChild(lineTitleBgSprite,BGDM_S_Z_LINE_TITLE);
		}

		if(btmBgSprite == null)
		{
			btmBgSprite = CommonBgSprite.nodeWithBlack(true);
			btmBgSprite.setNoOpacity();
			btmBgSprite.changeScale(320.0f, 2.0f);
			btmBgSprite.setPosition(160.0f, 71.0f,true);
			addChild(btmBgSprite,BGDM_S_Z_LINE_TITLE);
		}

		if(atkSeatSetSprite == null)
		{
			atkSeatSetSprite = CCSpriteEx.node(false);
			addChild(atkSeatSetSprite,BGDM_S_Z_SEAT);
		}

		if(defSeatSetSprite == null)
		{
			defSeatSetSprite = CCSpriteEx.node(false);
			addChild(defSeatSetSprite,BGDM_S_Z_SEAT);
		}

		if(atkTitleSprite == null)
		{
			atkTitleSprite = CCSpriteEx.sprite("ips_t_atk01.png", true);
			atkTitleSprite.setPosition(ENTRY_DECK_SEAT_TITLE_SPRITE_POS,true);
			atkSeatSetSprite.addChild(atkTitleSprite,BGDM_S_Z_SEAT_TITLE);
		}

		if(defTitleSprite == null)
		{
			defTitleSprite = CCSpriteEx.sprite("ips_t_dff01.png", true);
			defTitleSprite.setPosition(ENTRY_DECK_SEAT_TITLE_SPRITE_POS,true);
			defSeatSetSprite.addChild(defTitleSprite,BGDM_S_Z_SEAT_TITLE);
		}

		Deck deck = getNowSelDeck();
		if(atkDeckSeatSprite == null)
		{
			atkDeckSeatSprite = DeckSeatSprite.nodeWithDeckMonsterList(
					 false
					,bgAtkDeck.getDeckNo()
					,bgAtkDeck.getDeckMonsterList()
					,monsterData.getCardBag().getMonsterArray()
					,true);
			atkDeckSeatSprite.setPosition(ENTRY_DECK_SEAT_SPRITE_POS,true);
			atkSeatSetSprite.addChild(atkDeckSeatSprite,BGDM_S_Z_SEAT);
		}
		else
		{
			atkDeckSeatSprite.refreshDeckMonster(
					bgAtkDeck.getDeckMonsterList()
					,monsterData.getCardBag().getMonsterArray());
		}

		if(defDeckSeatSprite == null)
		{
			defDeckSeatSprite = DeckSeatSprite.nodeWithDeckMonsterList(
					 false
					,bgDefDeck.getDeckNo()
					,bgDefDeck.getDeckMonsterList()
					,monsterData.getCardBag().getMonsterArray()
					,true);
			defDeckSeatSprite.setPosition(ENTRY_DECK_SEAT_SPRITE_POS,true);
			defSeatSetSprite.addChild(defDeckSeatSprite,BGDM_S_Z_SEAT);
		}
		else
		{
			defDeckSeatSprite.refreshDeckMonster(
					bgDefDeck.getDeckMonsterList()
					,monsterData.getCardBag().getMonsterArray());
		}

		// The status panel follows whichever deck is selected, unlike the two seat sprites, which
		// always show their own deck.
		if(deckStatusSprite == null)
		{
			deckStatusSprite = DeckStatusSprite.nodeWithDeckMonsterList(
					 deck.getDeckMonsterList()
					,monsterData.getCardBag().getMonsterArray()
					,true);
			deckStatusSprite.setPosition(160.0f, 112.0f,true);
			addChild(deckStatusSprite,BGDM_S_Z_STATUS);
		}
		else
		{
			deckStatusSprite.refreshStatus(
					 deck.getDeckMonsterList()
					,monsterData.getCardBag().getMonsterArray());
		}

		if(bgLeaderSeatSprite == null)
		{
			bgLeaderSeatSprite = BraveGameLeaderSeatSprite.nodeWithMonsterParam(
					monsterData.getCardBag().getMonster(bgLeaderMonsterSeqNo)
					,true);
			bgLeaderSeatSprite.setPosition(ENTRY_LEADER_SEAT_SPRITE_POS,true);
			defSeatSetSprite.addChild(bgLeaderSeatSprite,BGDM_S_Z_LEADER);
		}
		else
		{
			bgLeaderSeatSprite.refreshMonster(
					monsterData.getCardBag().getMonster(bgLeaderMonsterSeqNo));
		}

		if(allowSprite == null)
		{
			allowSprite = CCSpriteEx.sprite("ips_t_ace02.png", true);
			allowSprite.setPosition(ENTRY_ALLOW_SPRITE_POS,true);
			defSeatSetSprite.addChild(allowSprite,BGDM_S_Z_ALLOW);
		}

	}

	public void initMakeSprite()
	{
		// Builds or refreshes the editor for the selected deck: the top card's details, the deck
		// status, the editable seat, the card list and a hidden notice window. The status sprite
		// is removed and rebuilt on every call because it takes the attack/defense flag at
		// construction, while the other sprites are only refreshed.
		if(deckMakeLineTitleBgSprite == null)
		{
			deckMakeLineTitleBgSprite =
					CommonLineTitleAndBgSprite.nodeWithParam(
					"보유 카드", 121.0f, CGPoint.ccp(160.0f, 0.0f), true);
			addChild(deckMakeLineTitleBgSprite,BGDM_S_Z_MAKE_LINE_TITLE);
		}

		if(btmBlackBgSprite == null)
		{
			btmBlackBgSprite = GameManager.getInstance().createBtmBlackBgSprite(true);
			addChild(btmBlackBgSprite,BGDM_S_Z_MAKE_BTM_BG);
		}

		Deck deck = getNowSelDeck();

		// The detail panel starts on the deck's top card; with an empty deck mon stays null and
		// the panel is given null.
		DeckMonster deckMon = deck.getDeckTopMonster();
		Monster mon = null;
		if(deckMon != null)
		{
			mon = monsterData.getCardBag().getMonster(deckMon.getMonsterSeqNo());
		}

		if(monSimpleStatusSprite == null)
		{
			monSimpleStatusSprite = MonSimpleStatusSprite2.nodeWithMonster(
					mon,true);
			monSimpleStatusSprite.setPosition(160.0f, 408.5f,true);
			addChild(monSimpleStatusSprite,BGDM_S_Z_MAKE_CARD_STATUS);
		}
		else
		{
			monSimpleStatusSprite.refresh(mon);
		}

		if(makeDeckStatusSprite != null)
		{
			makeDeckStatusSprite.removeFromParentAndCleanup(true);
		}
		makeDeckStatusSprite = DeckMakeStatusSprite.nodeWithDeckMonsterList(
				deck.getDeckMonsterList()
				,!isSelDeckDef
				,true);
		makeDeckStatusSprite.setPosition(160.0f, 335.0f,true);
		addChild(makeDeckStatusSprite,BGDM_S_Z_MAKE_DECKSTATUS);

		if(makeDeckSeatSprite == null)
		{
			makeDeckSeatSprite = DeckSeatSprite.nodeWithDeckMonsterList(
					 true
					,deck.getDeckNo()
					,deck.getDeckMonsterList()
					,monsterData.getCardBag().getMonsterArray()
					,true);
			makeDeckSeatSprite.setPosition(160.0f, 222.0f,true);
			// Touching a card in the editor seat updates the detail panel through ccTouchesBegan
			// instead of opening the monster popup.
			makeDeckSeatSprite.setTouchShowMonSPopUp(false);
			addChild(makeDeckSeatSprite,BGDM_S_Z_MAKE_DECKSEAT);

			CCSpriteEx sp = CCSpriteEx.sprite("ips_bdo_st_07.png",false);
			sp.setPosition(160.0f, -8.0f, true);
			makeDeckSeatSprite.addChild(sp);
		}
		else
		{
			makeDeckSeatSprite.refreshDeckMonster(
					deck.getDeckMonsterList()
					,monsterData.getCardBag().getMonsterArray());
		}

		monCardScrollSet();

		if(attentWindowSprite == null)
		{
			attentWindowSprite = OneTouchWindowSprite.nodeWithMsg(
					"덱으로 설정할 카드를 \n영역에 드래그하세요.",true);
			attentWindowSprite.setPosition(160.0f, 386.0f,true);
			addChild(attentWindowSprite,BGDM_S_Z_MAKE_ATTENT);
			attentWindowSprite.setVisible(false);
		}
	}

	// Ui Callback
	@Override
	public void topPopupNotice(BasePopUp _popup)
	{
		// If a connection error popup comes to the top while either list is still awaited, the
		// popup closes, since it cannot show any decks without the data.
		GameManager gm = GameManager.getInstance();
		if(gm.popLayerIsConError(_popup))
		{
			if(isMyMonListWaitMode || isMonListWaitMode)
			{
				closeFade();
			}
		}
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event)
	{
		// Returns false while input is blocked, true otherwise. In entry mode the touch goes to
		// the picker, the visible seat and, for the defense deck, the leader seat; in edit mode a
		// card touched in the seat becomes the selected card in the detail panel and the list's
		// selection frame is hidden.
		boolean result = true;

		if(!isBtnEnable())
		{
			result = false;
		}
		else
		{
			CGPoint point = SNGUtil.getGLLocation(event);

			if(mode == BGDM_MODE_ENTRY)
			{
				if(deckPickerSprite != null)
				{
					deckPickerSprite.touchBegan(point);
				}

				DeckSeatSprite deckSeatSprite = getNowSelDeckSeatSprite();
				if(deckSeatSprite != null)
				{
					deckSeatSprite.touchBegan(point);
				}

				if(isSelDeckDef)
				{
					if(bgLeaderSeatSprite != null)
					{
						bgLeaderSeatSprite.touchBegan(point);
					}
				}
			}
			else if(mode == BGDM_MODE_MAKE)
			{
				attentWindowSprite.touchBegan(point);

				if(makeDeckSeatSprite != null)
				{
					MonCardSprite retMCS = makeDeckSeatSprite.touchBegan(point);
					if(retMCS != null)
					{
						monSimpleStatusSprite.refresh(retMCS.getMonster());
						makeDeckSeatSprite.showSelectFrame(retMCS.getMonster());
						monCardScrollSprite.hideSelectFrame();
					}
				}

				if(monCardScrollSprite != null)
				{
					monCardScrollSprite.touchBegan(point);
				}
			}
		}

		return result;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event)
	{
		boolean result = false;

		if(isBtnEnable())
		{
			result = true;
			CGPoint point = SNGUtil.getGLLocation(event);

			// In entry mode only the defense deck allows a card to be dragged out of the seat, and
			// such a card can only be dropped on the leader seat. Dragging the current leader out
			// of its seat empties it, and updateBgLeaderSeatNotice copies the new empty leader
			// into the defense deck at once.
			if(mode == BGDM_MODE_ENTRY)
			{
				if(deckPickerSprite != null)
				{
					deckPickerSprite.touchMoved(point);
				}

				DeckSeatSprite deckSeatSprite = getNowSelDeckSeatSprite();
				if(deckSeatSprite != null)
				{
					if(deckSeatSprite.touchMoved(point))
					{
						if(touchMonCard == null)
						{
							if(isSelDeckDef)
							{
								addTouchMonCard(
										point
										,deckSeatSprite.getTouchMonCardSprite()
										);
								GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECK_OUT);
							}
						}
					}
				}

				if(isSelDeckDef)
				{
					if(bgLeaderSeatSprite != null)
					{
						if(bgLeaderSeatSprite.touchMoved(point))
						{
							if(touchMonCard == null)
							{
								MonCardSprite monCard = bgLeaderSeatSprite.getGoOutCard();
								if(monCard != null)
								{
									addTouchMonCard(point ,monCard);
									appearTouchMonCardAction(1.0f ,1.0f );
									GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECK_OUT);
									bgLeaderSeatSprite.goOutCardEndProcess();
									updateBgLeaderSeatNotice();
								}
							}
						}
					}
				}
			}
			else if(mode == BGDM_MODE_MAKE)
			{
				if(makeDeckSeatSprite != null)
				{
					if(makeDeckSeatSprite.touchMoved(point))
					{
						// Records the seat position of the card being lifted by matching sequence
						// numbers, so the drop can swap it with another position instead of adding
						// it again.
						for(DeckMonster dm : makeDeckSeatSprite.getDeckMonsterList())
						{
							if(dm.getMonsterSeqNo() == makeDeckSeatSprite.getTouchMonCardSprite().getMonster().getMonsterSeqNo())
							{
								prevDeckPosition = dm.getDeckPosition();
							}
						}
						MonCardSprite monCard = makeDeckSeatSprite.cardGoOut();
						addTouchMonCard(point ,monCard);
						GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECK_OUT);
					}
				}

				if(monCardScrollSprite != null)
				{
					if(monCardScrollSprite.touchMoved(point))
					{
						// A card pulled from the list is a new addition, so prevDeckPosition is
						// reset to 0; it becomes the selected card and the seat's selection frame
						// is hidden.
						if(touchMonCard == null)
						{
							prevDeckPosition = 0;
							MonCardSprite monCard = monCardScrollSprite.cardGoOut();
							addTouchMonCard(point ,monCard);
							appearTouchMonCardAction(1.0f ,1.0f );
							GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_CARD_LIST_OUT);
							monSimpleStatusSprite.refresh(monCard.getMonster());
							monCardScrollSprite.showSelectFrame(monCard.getMonster());
							makeDeckSeatSprite.hideSelectFrame();
						}
					}
				}
			}

			// Whatever started the drag, the floating card's target follows the finger and the
			// drop highlight is updated.
			if(touchMonCard != null)
			{
				touchMovedMonCard(point);
			}
		}

		return result;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event)
	{
		boolean result = false;

		if(isBtnEnable())
		{
			result = true;
			CGPoint point = SNGUtil.getGLLocation(event);

			if(mode == BGDM_MODE_ENTRY)
			{
				if(deckPickerSprite != null)
				{
					if(deckPickerSprite.touchEnded(point))
					{
						deckPickerSprite.openDeckNoListPicker(!isSelDeckDef);
					}
				}

				// In entry mode the ended touch also lets the picker open its deck list, for the
				// attack or defense deck depending on which one is selected.
				DeckSeatSprite deckSeatSprite = getNowSelDeckSeatSprite();
				if(deckSeatSprite != null)
				{
					deckSeatSprite.touchEnded(point);
				}

				if(isSelDeckDef)
				{
					if(bgLeaderSeatSprite != null)
					{
						bgLeaderSeatSprite.touchEnded(point);
					}
				}
			}
			else if(mode == BGDM_MODE_MAKE)
			{
				if(makeDeckSeatSprite != null)
				{
					makeDeckSeatSprite.touchEnded(point);
				}

				if(monCardScrollSprite != null)
				{
					MonCardSprite retMCS = monCardScrollSprite.touchEnded(point);
					if(retMCS != null)
					{
						monSimpleStatusSprite.refresh(retMCS.getMonster());
						monCardScrollSprite.showSelectFrame(retMCS.getMonster());
						makeDeckSeatSprite.hideSelectFrame();
					}
				}
			}

			// Drops or cancels the dragged card after the per-mode handlers have seen the release.
			if(touchMonCard != null)
			{
				touchEndedMonCard(point);
			}
		}

		return result;
	}

	@Override
	public boolean onClickBackKey()
	{
		// Returns true while input is blocked; otherwise forwards to onClickBack only when the
		// header back button exists and is visible, and returns false.
		boolean result = true;

		if( !isBtnEnable() )
		{
			result = true;
		}
		else
		{
			if( headMenu != null )
			{
				CCNode back = headMenu.getChildByTag(GameManager.HEADERBTN_BACK);
				if( back != null && back.getVisible() )
				{
					onClickBack(back);
				}
			}
			result = false;
		}

		return result;
	}

	@Override
	public boolean isBtnEnable()
	{
		// Input is allowed only when the base class allows it, no list request is pending, and
		// neither the deck slide animation nor the deck picker (in entry mode) nor a sort or
		// filter menu (in edit mode) is active.
		return super.isBtnEnable()
					&& !isMyMonListWaitMode
					&& !isMonListWaitMode
					&& !((mode == BGDM_MODE_ENTRY)&&isSelDeckChangeMove)
					&& !((mode == BGDM_MODE_ENTRY)&&isOpenMeDeckSelMenu())
					&& !((mode == BGDM_MODE_MAKE)&&isOpenSortMenu())
					;
	}

	/**
	 * Back leaves one step: defense deck to attack deck, edit mode to entry mode (with a
	 * confirmation if the seat differs from the saved deck), and otherwise closes the popup.
	 * isBtnDone is raised for the duration of the handler and lowered on exit.
	 */
	public void onClickBack(Object sender)
	{
		if( isBtnEnable() )
		{
			isBtnDone = true;

			if( mode == BGDM_MODE_ENTRY )
			{
				if(isSelDeckDef)
				{
					changeSelDeck(false);
				}
				else
				{
					closeFade();
				}
			}
			else if( mode == BGDM_MODE_MAKE )
			{
				deckMakeReturn();
			}
			else
			{
				closeFade();
			}

			isBtnDone = false;
		}
	}

	public void onClickBraveGameDeckEntry(Object sender)
	{
		if( isBtnEnable() )
		{
			isBtnDone = true;
			CCMenuItemImageEx item = (CCMenuItemImageEx)sender;
			GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
			switch(item.getTag())
			{
			// Next needs a non-empty attack deck before sliding to the defense deck; changeSelDeck
			// then copies the attack deck into the defense deck if the defense deck is empty.
			case BGDM_BTN_NEXT:
				if(bgAtkDeck.isEmpty())
				{
					GameManager.getInstance().popMsgDialogOk(null,
							"공격 덱이 비었습니다.\n덱을 설정하세요." ,null ,null);
				}
				else
				{
					changeSelDeck(true);
				}
				break;
			// Entry only asks for confirmation; requestEntry runs from the dialog's yes selector.
			case BGDM_BTN_ENTRY:
				GameManager.getInstance().popMsgDialogYesNo(null, 
						"이 덱으로 입장하겠습니까?\n\n"
						+"※대회가 종료될 때까지\n"
						+"다른 대회에는 입장할 수 없습니다.\n"
						+"※대회 덱은 대회 중에\n"
						+"변경할 수 없습니다."
					,this
					,"requestEntry"
					,null);
				break;
			case BGDM_BTN_MAKE:
				goToMakeMode();
				break;
			default:
				break;
			}

			isBtnDone = false;
		}
	}

	public void onClickBraveGameDeckMake(Object sender)
	{
		if( isBtnEnable() )
		{
			isBtnDone = true;
			CCMenuItemImageEx item = (CCMenuItemImageEx)sender;
			GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
			switch(item.getTag())
			{
			case BGDM_BTN_SAVE:
				deckMakeSaveProcess();
				break;
			// The recommended deck is loaded only into the editor seat; the selected deck is not
			// changed until Save is pressed.
			case BGDM_BTN_AUTO:
				deckMakeSeatRefresh(bgAutoDeck.getDeckMonsterList());
				GameManager.getInstance().popMsgDialogOk(null, 
						"덱 추천으로 배치했습니다." ,null ,null);
				break;
			case BGDM_BTN_DETAIL:
				if( monSimpleStatusSprite != null && monSimpleStatusSprite.getMonster() != null)
				{
					GameManager.getInstance().popMonSPopUpNoAct(
						false,monSimpleStatusSprite.getMonster()
						,ConvertPosition.convertParent(160.0f, 240.0f), null, null);
				}
				break;
			case BGDM_BTN_KIND_FILTER:
				if( monKindFilter != null && monKindFilter.getVisible())
				{
					monKindFilter.popupSelectorWithTarget(this, "onSortChanged");
				}
				break;
			case BGDM_BTN_SORT_SELECTOR:
				if( monSortSelector != null && monSortSelector.getVisible() )
				{
					monSortSelector.popupSelectorWithTarget(this, "onSortChanged");
				}
				break;
			default:
				break;
			}

			isBtnDone = false;
		}
	}
	
	
	// Mode
	public void changeMode(int _nextMode)
	{
		// Does nothing when the mode is unchanged. Leaving the waiting mode calls no end method
		// because it has no sprites of its own. The mode is switched before the init method runs,
		// because initEntry and initMake call code such as removeTouchMonCard and the touch paths
		// that branch on mode.
		if(mode != _nextMode)
		{
			int oldmode = mode;

			switch(oldmode)
			{
			case BGDM_MODE_ENTRY:
				endEntry();
				break;
			case BGDM_MODE_MAKE:
				endMake();
				break;
			default:
				break;
			}

			mode = _nextMode;
			SNGUtil.logD(String.format("changeBGDeckMode === mode = %d --------> %d === EXE " ,oldmode ,_nextMode));

			switch(_nextMode)
			{
			case BGDM_MODE_ENTRY:
				initEntry();
				break;
			case BGDM_MODE_MAKE:
				initMake();
				break;
			default:
				break;
			}
			frameCnt = 0;
			modeInitTime = System.currentTimeMillis();
		}
	}

	@Override
	public void updateProcess(float dt)
	{
		// Each frame the active mode moves the dragged card. frameCnt wraps to 0 when it reaches
		// Integer.MAX_VALUE - 1, so incrementing it never overflows.
		switch(mode)
		{
		case BGDM_MODE_ENTRY:
			updateEntry();
			break;
		case BGDM_MODE_MAKE:
			updateMake();
			break;
		default:
			break;
		}

		++frameCnt;

		if(frameCnt>=Integer.MAX_VALUE-1)
		{
			frameCnt = 0;
		}
	}

	//entry 
	public void initEntry()
	{
		// Entering entry mode refreshes the seats from the decks, enables the entry menu, checks
		// that the leader still belongs to the defense deck, shows the seat set for the selected
		// deck and may open the tutorial for that deck.
		initEntrySprite();
		bgDeckEntryMenu.setVisible(true);
		deckPickerSprite.setVisible(true);
		ccMenuSetTouchEnabled("bgDeckEntryMenu",true);
		if(isSelDeckDef)
		{
			checkAndUpdateBgLeaderInDeck(bgDefDeck);
		}

		lineTitleBgSprite.setVisible(true);
		btmBgSprite.setVisible(true);
		deckStatusSprite.setVisible(true);

		setEntryModeViewFromSelDeck();

		openBgDeckTutorial();
	}

	public void endEntry()
	{
		// Hides every entry-mode sprite, closes the deck picker and drops any card being dragged
		// so none is left over in edit mode.
		bgDeckEntryMenu.setVisible(false);
		deckPickerSprite.setVisible(false);
		lineTitleBgSprite.setVisible(false);
		btmBgSprite.setVisible(false);
		atkSeatSetSprite.setVisible(false);
		defSeatSetSprite.setVisible(false);
		deckStatusSprite.setVisible(false);

		deckPickerSprite.closePicker();

		removeTouchMonCard();
	}

	public void updateEntry()
	{
		touchMonCardPosUpdate();
	}

	public void setEntryModeViewFromSelDeck()
	{
		// Hides both seat sets and both bottom buttons, then shows only those for the selected
		// deck: the defense set with the entry button, or the attack set with Next. The set is
		// moved back to the origin in case the slide animation left it elsewhere.
		atkSeatSetSprite.setVisible(false);
		defSeatSetSprite.setVisible(false);
		nextBtn.setVisible(false);
		entryBtn.setVisible(false);

		if(isSelDeckDef)
		{
			titleSprite.refreshTitleMsg("대회 방어 덱 선택");
			lineTitleBgSprite.refreshTitleMsg("대회 방어 덱");
			defSeatSetSprite.setVisible(true);
			defSeatSetSprite.setPosition(0, 0,true);
			entryBtn.setVisible(true);
		}
		else
		{
			titleSprite.refreshTitleMsg("대회 공격 덱 선택");
			lineTitleBgSprite.refreshTitleMsg("대회 공격 덱");
			atkSeatSetSprite.setVisible(true);
			atkSeatSetSprite.setPosition(0, 0,true);
			nextBtn.setVisible(true);
		}
	}

	// make
	public void initMake()
	{
		// initMakeSprite must run first because the visibility calls below use the sprites it
		// creates.
		initMakeSprite();
		titleSprite.refreshTitleMsg("대회 덱 만들기");
		bgDeckMakeMenu.setVisible(true);
		deckMakeLineTitleBgSprite.setVisible(true);
		btmBlackBgSprite.setVisible(true);
		monSimpleStatusSprite.setVisible(true);
		makeDeckStatusSprite.setVisible(true);
		makeDeckSeatSprite.setVisible(true);
		monCardScrollSprite.setVisible(true);
		monKindFilter.setVisible(true);
		monSortSelector.setVisible(true);

		attentWindowSprite.setVisible(true);
	}

	public void endMake()
	{
		bgDeckMakeMenu.setVisible(false);
		deckMakeLineTitleBgSprite.setVisible(false);
		btmBlackBgSprite.setVisible(false);
		monSimpleStatusSprite.setVisible(false);
		makeDeckStatusSprite.setVisible(false);
		makeDeckSeatSprite.setVisible(false);
		monCardScrollSprite.setVisible(false);
		monKindFilter.setVisible(false);
		monSortSelector.setVisible(false);

		attentWindowSprite.setVisible(false);

		removeTouchMonCard();
	}

	public void updateMake()
	{
		touchMonCardPosUpdate();
	}
	

	// Http Recv
	@Override
	public void receiver(
			 boolean _isSuccess
			,int _msgid
			,int _responseCode
			,JSONObject _recvData
			,Exception _cause)
	{
		// Each reply is handled only while its matching wait flag is set, except the entry reply.
		// pushConnecting pairs with the popConnecting call made when the request was posted.
		switch(_msgid)
		{
		case Protocol.MSGID_REQ_MON_LIST:
			if(isMyMonListWaitMode)
			{
				GameManager.getInstance().pushConnecting();
				if(HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode))
				{
					isMyMonListWaitMode = false;
					requestBGMonList();
				}
				else
				{
					GameManager.getInstance().popConError(_cause);
				}
			}
			break;

		case Protocol.MSGID_REQ_BRAVEGAME_MONLIST:
			if(isMonListWaitMode)
			{
				GameManager.getInstance().pushConnecting();
				if(HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode))
				{
					// When the condition handler accepts the result, the reply fills the
					// recommended deck, which also becomes the starting attack deck with no
					// leader. The received monsters replace the card bag, and the picker gets the
					// deck numbers usable as attack and defense decks before entry mode starts. On
					// the two listed results the stored entry is updated from the reply, and
					// isRecvEntryError makes recvErrorCloseProcess finish as an entry; on result 1
					// the game is marked as closing.
					int braveGameCondResult = _recvData.optInt("braveGameCondResult",2);
					bgLeaderMonsterSeqNo = _recvData.optLong("deckLeaderMonsterSeqNo",0L);

					isRecvEntryError = false;
					if(BraveGameInfo.braveGameCondErrorHandle(braveGameCondResult ,this ,"recvErrorCloseProcess"))
					{
						bgAutoDeck.setParamFromRecvData(_recvData);
						bgAtkDeck.updateNewDeckMonsterList(bgAutoDeck.getDeckMonsterList(),0L);

						ArrayList<BraveGameMonsterSeqNo> bgMonsterSeqNoList = BraveGameMonsterSeqNo.createListWithRecvData(_recvData);
						monsterData.replaceMonsterList(BraveGameInfo.createMonsterFromBraveGameMonsterSeqNoList(bgMonsterSeqNoList));

						deckPickerSprite.resetDeckNoList(BraveGameInfo.getBraveGameEnableDeckNoList(true,monsterData.getCardBag().getMonsterArray()),
								BraveGameInfo.getBraveGameEnableDeckNoList(false,monsterData.getCardBag().getMonsterArray()));

						deckMakeModeStart();
					}
					else if((braveGameCondResult == 64)
							|| (braveGameCondResult == 128))
					{
						int bgRank = _recvData.optInt("braveGameRank", 0);
						int bgId = _recvData.optInt("braveGameId", 0);
						int bgNo = _recvData.optInt("braveGameNo", 0);
						int bgLeaderMonId = _recvData.optInt("bgLeaderMonsterId",0);

						UserData.getInstance().updateBraveGameEntry(bgId, bgNo, bgLeaderMonId, bgRank);
						isRecvEntryError = true;
					}
					else if(braveGameCondResult == 1)
					{
						UserData d = UserData.getInstance();
						d.updateBraveGameCloseToCounting(bgk.getBraveGameId(), bgk.getBraveGameNo());
					}
				}
				else
				{
					GameManager.getInstance().popConError(_cause);
				}
			}
			break;

		case Protocol.MSGID_REQ_BRAVEGAME_ENTRY:
			GameManager.getInstance().pushConnecting();
			if(HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode))
			{
				UserData d = UserData.getInstance();

				// A missing entryResult falls back to the same value localEntryResult starts with.
				// On success the entry is stored with this popup's game key, the leader's monster
				// id from the defense deck and the returned rank; on the two listed results the
				// entry data from the reply is stored instead.
				int entryResult = _recvData.optInt("entryResult", 6);
				int entryBraveGameRank = _recvData.optInt("braveGameRank", 0);
				int entryBraveGameId = _recvData.optInt("braveGameId", 0);
				int entryBraveGameNo = _recvData.optInt("braveGameNo", 0);
				int entryBgLeaderMonsterId = _recvData.optInt("bgLeaderMonsterId",0);

				isRecvEntryError = false;
				if( BraveGameInfo.braveGameEntryErrorHandle(entryResult ,this ,"recvErrorCloseProcess") )
				{
					d.updateBraveGameEntry(bgk.getBraveGameId(), bgk.getBraveGameNo(), getBgLeaderMonsterId(), entryBraveGameRank);
					requestEntrySuccessEnd();
				}
				else if((entryResult == 2)
						|| (entryResult == 7))
				{
					d.updateBraveGameEntry(entryBraveGameId ,entryBraveGameNo ,entryBgLeaderMonsterId ,entryBraveGameRank);
					isRecvEntryError = true;
				}
				else if(entryResult == 1)
				{
					d.updateBraveGameCloseToCounting(bgk.getBraveGameId(), bgk.getBraveGameNo());
				}
			}
			else
			{
				GameManager.getInstance().popConError(_cause);
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Callback given to the error handlers: after a reply that carried entry data it finishes like
	 * a successful entry, otherwise it closes the popup.
	 */
	public void recvErrorCloseProcess()
	{
		if(isRecvEntryError)
		{
			requestEntrySuccessEnd();
		}
		else
		{
			closeFade();
		}
	}
	

	// Request
	public void requestBGMonList()
	{
		// Sets isMonListWaitMode only after postRequest returns, so a request that throws shows a
		// connection error and leaves input enabled.
		try {
			RequestBraveGameMonList request
					= new RequestBraveGameMonList(
							bgk.getBraveGameId(), bgk.getBraveGameNo());
			request.postRequest();
			isMonListWaitMode = true;
			GameManager.getInstance().popConnecting();

		} catch (Exception ex) {
			GameManager.getInstance().popConError(ex);
		}
	}

	public void deckMakeModeStart()
	{
		// Switches into entry mode once, when the awaited list reply has been applied.
		if(isMonListWaitMode)
		{
			isMonListWaitMode = false;
			goToEntryMode();
		}
	}

	public void goToEntryMode()
	{
		changeMode(BGDM_MODE_ENTRY);
	}

	public void goToMakeMode()
	{
		changeMode(BGDM_MODE_MAKE);
	}

	public Deck getNowSelDeck()
	{
		return isSelDeckDef ? bgDefDeck : bgAtkDeck;
	}

	public DeckSeatSprite getNowSelDeckSeatSprite()
	{
		return isSelDeckDef ? defDeckSeatSprite : atkDeckSeatSprite;
	}


	public ArrayList<DeckMonster> getDeckMonsterList()
	{
		Deck deck = getNowSelDeck();
		return deck.getDeckMonsterList();
	}


	public long getBgLeaderMonsterSeqNo()
	{
		return bgLeaderMonsterSeqNo;
	}

	/**
	 * Looks up the leader's monster id among the defense deck's monsters by the leader's sequence
	 * number.
	 */
	public int getBgLeaderMonsterId()
	{
		return bgDefDeck.getDeckMonsterId(bgLeaderMonsterSeqNo);
	}

	public void requestEntry()
	{
		// Checks the attack deck, defense deck and leader locally first; a failing result goes to
		// requestEntryLocalErrorEnd through the handler (and result 1 also marks the game as
		// closing), and only a passing result posts the entry request with both decks and the
		// leader.
		UserData userData = UserData.getInstance();

		// 공격 덱, 방어 덱, 리더
		ArrayList<DeckMonster> atkDeckMonsterList = bgAtkDeck.getDeckMonsterList();
		ArrayList<DeckMonster> defDeckMonsterList = bgDefDeck.getDeckMonsterList();
		long sendDeckMonsterSeqNo = getBgLeaderMonsterSeqNo();
		localEntryResult =
				BraveGameInfo.checkBraveGameEntryResult(
						bgk ,bgAtkDeck ,bgDefDeck ,sendDeckMonsterSeqNo);

		if( !BraveGameInfo.braveGameEntryErrorHandle(localEntryResult ,this ,"requestEntryLocalErrorEnd") )
		{
			if(localEntryResult == 1)
			{
				userData.updateBraveGameCloseToCounting(bgk.getBraveGameId() ,bgk.getBraveGameNo());
			}
		}
		else
		{
			// 대회 입장 신청
			try
			{
				RequestBraveGameEntry req = new RequestBraveGameEntry(
						bgk.getBraveGameId(), bgk.getBraveGameNo(),
						sendDeckMonsterSeqNo ,atkDeckMonsterList ,defDeckMonsterList);
				req.postRequest();
				GameManager.getInstance().popConnecting();
			}
			catch (Exception ex)
			{
				GameManager.getInstance().popConError(ex);
			}
		}
	}

	public void requestEntryLocalErrorEnd()
	{
		// Result 1 closes the popup and results 2 and 7 go to the main menu; any other failing
		// result leaves the popup open.
		if(localEntryResult == 1)
		{
			closeFade();
		}
		else if(localEntryResult == 2 || localEntryResult == 7)
		{
			GameManager.getInstance().goToMainMenuScene();
		}
	}

	public void requestEntrySuccessEnd()
	{
		// Closes the popup, notifies the caller's selector and, when the stored entry has a fever
		// time of 0 or more, schedules a local notice that many minutes before the game ends; for
		// a fever time of 30 the time is endDt minus 30 × 60 × 1000 = 1,800,000 ms.
		closeFade();

		if( entrySelTar != null && entrySelSel != null )
		{
			SNGUtil.performSelector(entrySelTar, entrySelSel);
		}

		UserData userData = UserData.getInstance();
		BraveGame entryGame = userData.getMyBraveGameData().getEntryBraveGame();
		if( entryGame != null )
		{
			if( entryGame.getFeverTime() >= 0 )
			{
				LocalNotificationManager.scheduleNotificationWithDate(
						new Date(entryGame.getEndDt().getTime()+(entryGame.getFeverTime()*-60*1000)),
						"보너스 타임 시작!");
			}
		}
	}


	public void updateBgLeaderSeatNotice()
	{
		// Copies the leader seat's current monster, possibly none, into bgLeaderMonsterSeqNo and
		// into the defense deck, keeping the two in step after every leader drag.
		if( bgLeaderSeatSprite != null )
		{
			bgLeaderMonsterSeqNo = bgLeaderSeatSprite.getMonsterSeqNo();
			bgDefDeck.setDeckLeaderMonster(bgLeaderMonsterSeqNo);
		}
	}

	public void checkAndUpdateBgLeaderInDeck(Deck _deck)
	{
		// Keeps the leader only when it equals the given deck's own leader; otherwise the leader
		// becomes 0 and the seat is cleared. When it matches, the seat is refreshed only if it
		// shows a different monster.
		if( _deck != null )
		{
			boolean isFind = false;
			if( _deck.getDeckLeaderMonsterSeqNo() == bgLeaderMonsterSeqNo )
			{
				isFind = true;
			}
			
			if( !isFind )
			{
				bgLeaderMonsterSeqNo = 0L;
				if( bgLeaderSeatSprite != null )
				{
					bgLeaderSeatSprite.refreshMonster(null);
				}
			}
			else
			{
				if( bgLeaderSeatSprite != null )
				{
					if( bgLeaderSeatSprite.getMonsterSeqNo() != bgLeaderMonsterSeqNo )
					{
						bgLeaderSeatSprite.refreshMonster(monsterData.getCardBag().getMonster(bgLeaderMonsterSeqNo));
					}
					
				}
			}
		}
	}

	// Deck Seat Touch
	public void addTouchMonCard(CGPoint _initPoint ,MonCardSprite _monCard)
	{
		// Replaces any dragged card with a half-transparent copy of the touched card at the touch
		// point. The start scale is the smaller of the width and height ratios, so the copy first
		// matches the source's size: a 60×80 source over a 120×140 card gives min(0.5, 0.571) =
		// 0.5. The scale is skipped when the card has zero width or height, which would divide by
		// zero.
		removeTouchMonCard();

		touchMonCard = MonCardSprite.nodeWithMonsterNoDelayLoad(0, _monCard.getMonster(),true);
		touchMonCard.setPosition(_initPoint);
		touchMonCard.setOpacity(127);
		addChild(touchMonCard,BGDM_S_Z_TOUCH_CARD);

		touchMoveCtrl.moveStart(_initPoint);

		if(touchMonCard.getWidth() != 0.0f && touchMonCard.getHeight() != 0.0f)
		{
			float initScaleX = _monCard.getViewWidth() / touchMonCard.getWidth();
			float initScaleY = _monCard.getViewHeight() / touchMonCard.getHeight();

			float initScale = initScaleX;
			if(initScaleY < initScale)
			{
				initScale = initScaleY;
			}

			touchMonCard.setScale(initScale);
		}
	}

	/**
	 * Grows the dragged card to the given scale over 0.1 seconds; callers pass 1.0 so a card
	 * lifted from a small view grows to full size.
	 */
	public void appearTouchMonCardAction(float _tscaleX ,float _tscaleY)
	{
		CCScaleTo scaleTo = CCScaleTo.action(0.1f, _tscaleX, _tscaleY);
		touchMonCard.runAction(scaleTo);
	}

	public void removeTouchMonCard()
	{
		// Stops the card's actions before removing it so no running scale action acts on the
		// removed card, then clears the drop highlight of the seat that belongs to the current
		// mode.
		if(touchMonCard != null)
		{
			touchMonCard.stopAllActions();
			removeChild(touchMonCard, true);
			touchMonCard = null;
		}

		if(mode==BGDM_MODE_ENTRY)
		{
			if(bgLeaderSeatSprite != null)
			{
				bgLeaderSeatSprite.removePutPosFrameSprite();
			}
		}
		else if(mode==BGDM_MODE_MAKE)
		{
			if(makeDeckSeatSprite != null)
			{
				makeDeckSeatSprite.removePutPosFrameSprite();
			}
		}
	}

	public void touchMovedMonCard(CGPoint _point)
	{
		if(touchMonCard != null)
		{
			// Moves the card's target to the finger and lights the drop position when the card is
			// over a valid seat position, clearing the light otherwise.
			touchMoveCtrl.updateTargetPos(_point);

			if(mode==BGDM_MODE_ENTRY)
			{
				if(bgLeaderSeatSprite != null)
				{
					if(bgLeaderSeatSprite.checkDropAbleApritePos(touchMonCard.getPosition()))
					{
						bgLeaderSeatSprite.moveMonsterCardSprite(touchMonCard);
					}
					else
					{
						bgLeaderSeatSprite.removePutPosFrameSprite();
					}
				}
			}
			else if(mode==BGDM_MODE_MAKE)
			{
				if(makeDeckSeatSprite != null)
				{
					if(makeDeckSeatSprite.checkDropAbleApritePos(touchMonCard.getPosition()))
					{
						makeDeckSeatSprite.moveMonsterCardSprite(touchMonCard);
					}
					else
					{
						makeDeckSeatSprite.removePutPosFrameSprite();
					}
				}
			}
		}
	}

	public void touchEndedMonCard(CGPoint _point)
	{
		boolean deckChanged = false;
		if(touchMonCard != null)
		{
			// In entry mode a drop on the leader seat sets the leader and syncs it into the
			// defense deck; a drop elsewhere just discards the dragged card.
			if(mode==BGDM_MODE_ENTRY)
			{
				if(bgLeaderSeatSprite != null)
				{
					if(bgLeaderSeatSprite.checkDropAbleApritePos(touchMonCard.getPosition()))
					{
						GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECK_SET);
						//drop
						bgLeaderSeatSprite.dropMonsterCardSprite(touchMonCard);

						updateBgLeaderSeatNotice();
					}
				}
			}
			else if(mode==BGDM_MODE_MAKE)
			{
				if(makeDeckSeatSprite != null)
				{
					if(makeDeckSeatSprite.checkDropAbleApritePos(touchMonCard.getPosition()))
					{
						GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECK_SET);
						//drop
						if(prevDeckPosition == 0)
						{
							makeDeckSeatSprite.dropMonsterCardSprite(touchMonCard);
							deckChanged = true;
						}
						else
						{
							deckChanged = !makeDeckSeatSprite.swapMonsterCardSprite(touchMonCard,prevDeckPosition);
						}

						if(deckChanged)
						{
							boolean showStatusUpEffect = true;
							Monster mon = touchMonCard.getMonster();
							deckMakeSeatAndStatusSync();

							// A skill not valid for this deck type, or one already held by another
							// seat card, produces a notice; a duplicate skill also skips the
							// status-up effect. The second argument here and in the status refresh
							// is true exactly when the attack deck is selected.
							SpecialMast spMast = mon.getInvalidSpecialMast(!isSelDeckDef);
							if(spMast != null)
							{
								final String msg
									= String.format( 
											   (isSelDeckDef
												?"「%s」스킬은\n공격 덱 한정 스킬이므로\n방어 덱에서는 스킬이 발동되지 않습니다"
												:"「%s」스킬은\n방어 덱 한정 스킬이므로\n공격 덱에서는 스킬이 발동되지 않습니다")
												, spMast.getSpecialName());
								createAttentWindow(msg);
							}
							else
							{
								SpecialMast overlapSpMast = makeDeckSeatSprite.getOverlapSpecialMast(mon);
								if(overlapSpMast != null)
								{
									final String spName = overlapSpMast.getSpecialName();
									final String msg = String.format(
											"이미 '%s' 스킬이 있는\n카드가 있습니다.\n'%s' 스킬은 중복 발동되지 않습니다"
											,spName ,spName);
									createAttentWindow(msg);

									showStatusUpEffect = false;
								}
							}

							if(showStatusUpEffect)
							{
								makeDeckSeatSprite.showDeckStatusUpEffect(mon ,(isSelDeckDef?false:!isSelDeckDef) );
							}
						}

						makeDeckSeatSprite.showSelectFrame(touchMonCard.getMonster());
						monCardScrollSprite.hideSelectFrame();

						if(monCardScrollSprite != null)
						{
							// Cards already in the seat are disabled in the list so the same
							// monster cannot be added twice.
							monCardScrollSprite.setMonCardListDisableFromDeckMonsterList(makeDeckSeatSprite.getDeckMonsterList());
						}

					}
					else
					{
						//cancel

						if(makeDeckStatusSprite != null)
						{
							// A drop outside the seat refreshes the status from the seat contents
							// and returns the card to the list as the selected card.
							makeDeckStatusSprite.refreshStatus(makeDeckSeatSprite.getDeckMonsterList(),(isSelDeckDef?false:!isSelDeckDef));
						}
						makeDeckSeatSprite.hideSelectFrame();

						if(monCardScrollSprite != null)
						{
							GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_CARD_LIST_BACK);
							monCardScrollSprite.cardComeBack(touchMonCard.getMonster().getMonsterSeqNo() ,touchMonCard.getMonster().getMonsterId());
							monCardScrollSprite.showSelectFrame(touchMonCard.getMonster());
						}
					}
				}
			}

			removeTouchMonCard();
		}
	}


	/**
	 * Called each frame; eases the dragged card from its position toward the touch target.
	 */
	public void touchMonCardPosUpdate()
	{
		if(touchMonCard != null)
		{
			touchMonCard.setPosition(
					touchMoveCtrl.updateObjectPos(touchMonCard.getPosition()));
		}
	}
	


	// SELECT DECK
	public void openBgDeckTutorial()
	{
		// Each deck has its own tutorial flag, checked each time that deck becomes selected.
		if( isSelDeckDef )
		{
			TutorialInfo.checkCondClTutorialFlgAndOpenNpc(
					33554432, null ,null);
		}
		else
		{
			TutorialInfo.checkCondClTutorialFlgAndOpenNpc(
					16777216, null ,null);
		}
	}

	public void changeSelDeck(boolean _isSelDeckDef)
	{
		// Slides from one deck to the other only when the target differs, both seats and seat sets
		// exist and no slide is running. The incoming set starts one screen width (320 × scale)
		// off to the side and moves to the origin, while the outgoing set moves one width away the
		// other way, both over 0.25 seconds. Only the incoming move calls changeSelDeckMoveEnd,
		// which switches isSelDeckDef.
		if( (isSelDeckDef != _isSelDeckDef) && 
			   atkDeckSeatSprite != null
			&& defDeckSeatSprite != null
			&& atkSeatSetSprite != null
			&& defSeatSetSprite != null
			&& !isSelDeckChangeMove
			)
		{
			CCSpriteEx nextSeatSetSprite;
			CCSpriteEx outSeatSetSprite;
			CGPoint inTarPos = CGPoint.zero();
			CGPoint outTarPos;

			DeckSeatSprite nextDeckSeatSprite;
			Deck nextDeck;

			if( _isSelDeckDef )
			{
				// The defense deck starts as a copy of the attack deck, with the current leader,
				// the first time it is shown empty.
				if(bgDefDeck.isEmpty())
				{
					bgDefDeck.updateNewDeckMonsterList(bgAtkDeck.getDeckMonsterList(),bgLeaderMonsterSeqNo);
				}
				checkAndUpdateBgLeaderInDeck(bgDefDeck);
				nextDeckSeatSprite = defDeckSeatSprite;
				nextDeck = bgDefDeck;
				nextSeatSetSprite = defSeatSetSprite;
				outSeatSetSprite = atkSeatSetSprite;

				nextSeatSetSprite.setPosition(
						inTarPos.x + (320.0f*ConvertPosition.getScale()) ,inTarPos.y ,true);
				CGPoint orgOutSeatSetPos = outSeatSetSprite.getOriginalPosition();
				outTarPos = CGPoint.ccp(
						orgOutSeatSetPos.x - (320.0f*ConvertPosition.getScale()) ,orgOutSeatSetPos.y);
			}
			else
			{
				nextDeckSeatSprite = atkDeckSeatSprite;
				nextDeck = bgAtkDeck;
				nextSeatSetSprite = atkSeatSetSprite;
				outSeatSetSprite = defSeatSetSprite;

				nextSeatSetSprite.setPosition(
						inTarPos.x - (320.0f*ConvertPosition.getScale()) ,inTarPos.y ,true);
				CGPoint orgOutSeatSetPos = outSeatSetSprite.getOriginalPosition();
				outTarPos = CGPoint.ccp(
						orgOutSeatSetPos.x + (320.0f*ConvertPosition.getScale()) ,orgOutSeatSetPos.y);
			}

			nextDeckSeatSprite.refreshDeckMonster(
					nextDeck.getDeckMonsterList()
					,monsterData.getCardBag().getMonsterArray());
			nextSeatSetSprite.setVisible(true);

			isNextSelDeckDef = _isSelDeckDef;
			isSelDeckChangeMove = true;

			changeSelDeckMove(
					outSeatSetSprite ,outTarPos ,0.25f
					,null ,null);
			changeSelDeckMove(
					nextSeatSetSprite ,inTarPos ,0.25f
					,this ,"changeSelDeckMoveEnd");
		}
	}

	public void changeSelDeckMove(
			CCSpriteEx _seatSetSprite ,CGPoint _pos ,float _duration
			,Object _tar ,String _sel)
	{
		// The target is converted with convertChild before the move; when a target and selector
		// are given, the callback runs after the move finishes.
		CGPoint pos = ConvertPosition.convertChild(_pos.x ,_pos.y);
		CCMoveTo moveTo = CCMoveTo.action(_duration, pos);

		CCSequence seqTo;
		if( (_tar != null) && (_sel != null) )
		{
			CCCallFunc func = CCCallFunc.action(_tar ,_sel);
			seqTo = CCSequence.actions(moveTo ,func);
		}
		else
		{
			seqTo = CCSequence.actions(moveTo);
		}
		_seatSetSprite.runAction(seqTo);
	}

	public void changeSelDeckMoveEnd()
	{
		// Ends the slide: the selected deck changes only here, then the status panel, the title
		// and buttons and the tutorial follow the new deck.
		if( isSelDeckChangeMove )
		{
			isSelDeckChangeMove = false;
			isSelDeckDef = isNextSelDeckDef;

			Deck deck = getNowSelDeck();
			deckStatusSprite.refreshStatus(
					deck.getDeckMonsterList()
					,monsterData.getCardBag().getMonsterArray());

			setEntryModeViewFromSelDeck();

			openBgDeckTutorial();
		}
	}

	public void myDeckSelExe()
	{
		// A picker value of -1 is ignored and 100 loads the recommended deck; other numbers load
		// the player's saved deck, keeping only monsters from this game's card bag. The saved
		// leader is used only for the defense deck, and an empty or null result leaves the
		// selected deck unchanged.
		if(deckPickerSprite.deckNo()  != -1)
		{
			ArrayList<DeckMonster> tarDeckMonList;
			Deck targetDeck;

			long tarLeaderMonsterSeqNo = 0L;
			if(deckPickerSprite.deckNo() == 100)
			{
				targetDeck = bgAutoDeck;
				tarDeckMonList = bgAutoDeck.getDeckMonsterList();
			}
			else
			{
				UserData userData
					= UserData.getInstance();
				targetDeck = userData.getMyDeckData().getDeckNoNil(
						deckPickerSprite.deckNo());
				tarDeckMonList= targetDeck.getRefineDeckMonsterList(monsterData.getCardBag().getMonsterArray());
			}

			if(isSelDeckDef)
			{
				tarLeaderMonsterSeqNo = targetDeck.getDeckLeaderMonsterSeqNo();
			}

			if( (tarDeckMonList != null)&&(!DeckInfo.checkEmpty(tarDeckMonList)) )
			{
				Deck nextDeck = getNowSelDeck();
				nextDeck.updateNewDeckMonsterList(tarDeckMonList ,tarLeaderMonsterSeqNo);

				getNowSelDeckSeatSprite().refreshDeckMonster(
						nextDeck.getDeckMonsterList()
						,monsterData.getCardBag().getMonsterArray());
				deckStatusSprite.refreshStatus(
						nextDeck.getDeckMonsterList()
						,monsterData.getCardBag().getMonsterArray());

				if(isSelDeckDef)
				{
					bgLeaderMonsterSeqNo = tarLeaderMonsterSeqNo;
					checkAndUpdateBgLeaderInDeck(bgDefDeck);
				}
			}

		}
	}
	
	public boolean isOpenMeDeckSelMenu()
	{
		return  (deckPickerSprite!=null) && deckPickerSprite.isPicOpen();
	}

	
	// MAKE
	public void deckMakeReturn()
	{
		// The seat holds unsaved edits; going back without saving asks first, and yes returns to
		// entry mode without copying them into the deck.
		boolean isSameDeck = checkSaveDeckMake();
		if(!isSameDeck)
		{
			GameManager.getInstance().popMsgDialogYesNo(null
					,"아직 결정하지 않았습니다.\n결정하지 않고 돌아가겠습니까?" ,this ,"goToEntryMode" ,null);
		}
		else
		{
			goToEntryMode();
		}
	}

	public void deckMakeSaveProcess()
	{
		// An empty seat cannot be saved. An unchanged seat simply returns, while a changed one is
		// copied into the selected deck and then returns after the dialog is closed.
		if(makeDeckSeatSprite != null)
		{
			if( makeDeckSeatSprite.isEmpty() )
			{
				GameManager.getInstance().popMsgDialogOk(null 
						,"덱이 비었습니다.\n덱을 구성하세요." ,null , null);
			}
			else
			{
				boolean isSameDeck = checkSaveDeckMake();

				if( isSameDeck ) 
				{
					goToEntryMode();
				}
				else
				{
					getNowSelDeck().updateNewDeckMonsterList(makeDeckSeatSprite.getDeckMonsterList());

					GameManager.getInstance().popMsgDialogOk(null
							,"덱을 결정했습니다." ,this ,"goToEntryMode");
				}
			}
		}
	}

	public void deckMakeSeatRefresh(ArrayList<DeckMonster> _deckMonsterList)
	{
		// Loads a list into the editor seat, then syncs the status panel and disables those cards
		// in the list.
		if( makeDeckSeatSprite != null )
		{
			makeDeckSeatSprite.refreshDeckMonster(_deckMonsterList);
			deckMakeSeatAndStatusSync();

			if(monCardScrollSprite != null)
			{
				monCardScrollSprite.setMonCardListDisableFromDeckMonsterList(makeDeckSeatSprite.getDeckMonsterList());
			}
		}
	}

	public void deckMakeSeatAndStatusSync()
	{
		if( makeDeckSeatSprite != null && makeDeckStatusSprite != null )
		{
			makeDeckStatusSprite.refreshStatus(makeDeckSeatSprite.getDeckMonsterList() ,!isSelDeckDef);
		}
	}

	public void monCardScrollSet()
	{
		// Sorts this game's monsters by the stored filter and sort settings, creates or refreshes
		// the horizontal card list, disables cards already seated and scrolls back to the left
		// edge.
		UserData userData = UserData.getInstance();

		ArrayList<Monster> sortMonsterList =
				MonsterInfo.getSortMonsterList(
						monsterData.getCardBag().getMonsterArray()
						,userData.braveGameMonRefineType()
						,userData.braveGameMonSortType());

		if(monCardScrollSprite == null)
		{
			monCardScrollSprite = MonCardScrollSprite.nodeWithMonsterList(
					sortMonsterList, monSortSelector.sortType(),true);
			monCardScrollSprite.setPosition(160.0f, 84.0f,true);
			addChild(monCardScrollSprite,BGDM_S_Z_MAKE_MONLIST);

			monCardScrollSprite.setScrollAreaFromWH(320.0f, 76.0f);
			monCardScrollSprite.setHorizontalScrollEnable(true);
		}
		else
		{
			monCardScrollSprite.refreshList(sortMonsterList, monSortSelector.sortType());
		}

		if(makeDeckSeatSprite != null)
		{
			monCardScrollSprite.setMonCardListDisableFromDeckMonsterList(
					makeDeckSeatSprite.getDeckMonsterList());
		}
		monCardScrollSprite.setSelfPositionLeft();
	}

	public boolean checkSaveDeckMake()
	{
		// True when there is no editor seat yet or the seat matches the selected deck's monsters.
		return (makeDeckSeatSprite == null) 
				||getNowSelDeck().checkSameDeckMonster(makeDeckSeatSprite.getDeckMonsterList());
	}

	public void sortExe()
	{
		monCardScrollSet();
	}


	// Sort Change
	public boolean isOpenSortMenu()
	{
		// True while either the kind filter or the sort selector has its menu open.
		return  (monKindFilter!=null)&&monKindFilter.isOpen()
				||(monSortSelector!=null)&&monSortSelector.isOpen();
	}


	public void onSortChanged(Object sender)
	{
		// Stores the new filter and sort choice before rebuilding the list, because
		// monCardScrollSet sorts using the stored settings.
		if((monKindFilter!=null)&&(monSortSelector!=null))
		{
			UserData userData = UserData.getInstance();

			userData.updateBraveGameSortParam(monKindFilter.getRefineType() ,monSortSelector.sortType());
			monCardScrollSet();
		}
	}
}
