/*
 * Drives the deck screen through three modes switched by changeSceneMode: waiting for user data,
 * picking and equipping an attack or defense deck, and editing one deck's cards. Controls shared
 * by the modes are built once by initDeckModeParam and shown or hidden per mode, while each mode's
 * sprites are created on entry and removed on exit. Touches go to the seat, leader seat and
 * card-list sprites, and a half-transparent copy of a dragged card follows the finger each frame
 * until it is dropped. Save and equip requests record what they sent, and receiver writes those
 * values into UserData when the server reports success.
 */
package com.milevo.SKHEROCOLLECT.gamescene;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.ccex.CCMenuItemImageEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.ConvertPosition;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.common.TouchMoveCtrl;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.braveGame.BraveGameLeaderSeatSprite;
import com.milevo.SKHEROCOLLECT.game.common.CommonBgSprite;
import com.milevo.SKHEROCOLLECT.game.common.CommonLineTitleAndBgSprite;
import com.milevo.SKHEROCOLLECT.game.common.CommonTitleSprite;
import com.milevo.SKHEROCOLLECT.game.common.GameTopTouchLayer;
import com.milevo.SKHEROCOLLECT.game.common.OneTouchWindowSprite;
import com.milevo.SKHEROCOLLECT.game.deck.Deck;
import com.milevo.SKHEROCOLLECT.game.deck.DeckMakeStatusSprite;
import com.milevo.SKHEROCOLLECT.game.deck.DeckMonster;
import com.milevo.SKHEROCOLLECT.game.deck.DeckSeatSprite;
import com.milevo.SKHEROCOLLECT.game.deck.DeckSelectBtn;
import com.milevo.SKHEROCOLLECT.game.deck.DeckStatusSprite;
import com.milevo.SKHEROCOLLECT.game.monster.MonCardScrollSprite;
import com.milevo.SKHEROCOLLECT.game.monster.MonCardSprite;
import com.milevo.SKHEROCOLLECT.game.monster.MonKindFilter;
import com.milevo.SKHEROCOLLECT.game.monster.MonSimpleStatusSprite;
import com.milevo.SKHEROCOLLECT.game.monster.MonSimpleStatusSprite2;
import com.milevo.SKHEROCOLLECT.game.monster.MonSortSelector;
import com.milevo.SKHEROCOLLECT.game.monster.Monster;
import com.milevo.SKHEROCOLLECT.http.HttpReceiver;
import com.milevo.SKHEROCOLLECT.http.req.RequestDeckEquip;
import com.milevo.SKHEROCOLLECT.http.req.RequestDeckMake;
import com.milevo.SKHEROCOLLECT.info.DeckInfo;
import com.milevo.SKHEROCOLLECT.info.MonsterInfo;
import com.milevo.SKHEROCOLLECT.info.TutorialInfo;
import com.milevo.SKHEROCOLLECT.master.mastClass.SpecialMast;
import com.milevo.SKHEROCOLLECT.popup.BasePopUp;

import java.util.ArrayList;

import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.types.CGPoint;
import org.json.JSONObject;
import com.milevo.SKHEROCOLLECT.http.Protocol;

/**
 * Sits on BaseScene, from which sceneMode, modeInitTime, isBtnDone and the header helpers are
 * inherited. Menu items, dialogs and popups call back into this class by method name given as a
 * string, so renaming onClickDeckSel, onClickDeckMake, onSortChanged, goToDeckSelMode,
 * changeSelectDeckTypeAttack or deckMakeReturn breaks those links.
 */
public class DeckScene extends BaseScene {

	//Z 순서
	private static final int DECK_S_Z_BG = 0;		//Depth : BG
	/**
	 * Depths passed to addChild; higher values draw above lower ones. The dragged copy uses the
	 * highest value, 16, so it stays above every seat, list and window in this layer while it
	 * follows the finger.
	 */
	private static final int DECK_S_Z_TITLE = 1;	//Depth : Title
	private static final int DECK_S_Z_LINE_TITLE = 2;	//Depth : 선타이틀
	private static final int DECK_S_Z_POLE = 3;			//Depth : 좌우기둥
	private static final int DECK_S_Z_CARD_STATUS = 4;	//Depth : 카드 스테이터스
	private static final int DECK_S_Z_STATUS = 5;		//Depth : 스테이터스
	private static final int DECK_S_Z_SEL_SEAT = 6;		//Depth : 선택 자리
	private static final int DECK_S_Z_SELECTBTN = 7;	//Depth : 선택버튼들
	private static final int DECK_S_Z_MAKE_LINE_TITLE = 8;	//Depth : //카드 만들기 + 선타이틀
	private static final int DECK_S_Z_MAKE_BTM_BG = 9;		//Depth : 가장 하단에 들어갈 BG
	private static final int DECK_S_Z_MAKEDECKSTATUS = 10;	//Depth : 스테이터스
	private static final int DECK_S_Z_MAKEDECKSEAT = 11;	//Depth : 덱 카드 자리
	private static final int DECK_S_Z_MAKEBTN = 12;			//Depth : 카드 만들기 버튼
	private static final int DECK_S_Z_MAKEMONLIST = 13;		//Depth : 카드모음
	private static final int DECK_S_Z_MAKE_ATTENT = 14;		//Depth : Attent
	private static final int DECK_S_Z_MAKE_SORT_BTN = 15;	//Depth : 소팅버튼
	private static final int DECK_S_Z_MAKE_TOUCH_CARD = 16;	//Depth : 터치카드
	
	/**
	 * Values for changeSceneMode. Every touch handler branches on sceneMode, and in the waiting
	 * mode none of them forwards touches anywhere.
	 */
	private static final int DECK_MODE_USERDATA_WAIT = 0; //유저 데이터 체크
	private static final int DECK_MODE_DECK_SEL = 1;    //덱 선택 모드
	private static final int DECK_MODE_DECK_MAKE = 2;   //두번째 카드 만들기 모드
	
	
	/**
	 * Tags read by onClickDeckSel and onClickDeckMake through item.getTag(). All twelve
	 * deck-number buttons share DECK_BTN_SEL_DECK and are told apart by their own deck number, and
	 * the ace save button reuses DECK_BTN_SAVE.
	 */
	private static final int DECK_BTN_ATTACK = 0;		//공격덱
	private static final int DECK_BTN_DEFENSE = 1;		//방어덱
	private static final int DECK_BTN_SEL_DECK = 2;		//덱 선택
	private static final int DECK_BTN_EQUIP = 3;		//덱장착
	private static final int DECK_BTN_MAKE = 4;			//덱만들기
	private static final int DECK_BTN_SAVE = 5;			//저장
	private static final int DECK_BTN_AUTO = 6;			//자동 덱 구성
	private static final int DECK_BTN_NEXT = 7;			//다음
	private static final int DECK_BTN_DETAIL = 8;		//설명
	
	
	/**
	 * Tags for the kind filter and the sort selector, which sit inside deckMakeMenu and also call
	 * onClickDeckMake.
	 */
	private static final int DECK_BTN_KIND_FILTER = 9;  //카드 필터
	private static final int DECK_BTN_SORT_SELECTOR = 10; //카드 소트 (정렬)
	

	
	/**
	 * Makes initDeckModeParam build the shared controls only on the first goToDeckSelMode call;
	 * later calls, such as returning from deck editing, reuse them.
	 */
	private boolean isDeckModeInit = false;
	
	//BG 스프라이트
	private CCSpriteEx bgSprite;

	//타이틀
	private CommonTitleSprite titleSprite = null;
	
	//공격덱 선택모드 이냐
	private boolean isAttackDeckSel = true;
	
	//선택 덱번호(두개 모드때문에 필요함)
	private int selectAtkDeckNo = DeckInfo.DECK_NO_ATK_AUTO;
	/**
	 * One selection per deck type, so switching between attack and defense brings back each side's
	 * last pick. initDeckModeParam seeds both from the equipped deck numbers, and getSelectDeckNo
	 * and setSelectDeckNo choose between them by isAttackDeckSel.
	 */
	private int selectDefDeckNo = DeckInfo.DECK_NO_DEF_AUTO;
	
	//선 타이틀 + 리본
	CommonLineTitleAndBgSprite deckSelLineTitleBgSprite = null;
	
	CommonBgSprite leftPoleSprite = null;		//선택화면 왼쪽 장대
	CommonBgSprite rightPoleSprite = null;		//선택화면 오른쪽 장대
	CommonBgSprite btmBgSprite = null;			//덱선택 하단 바

	/**
	 * Select-mode sprites. initDeckSelSprite creates them and removeDeckSelSprite removes and
	 * nulls them, so null means the select mode has not built them yet.
	 */
	private DeckSeatSprite selDeckSeatSprite = null;  //덱 자리
	private DeckStatusSprite deckStatusSprite = null;  //스테이터스
	private BraveGameLeaderSeatSprite selLeaderSeatSprite = null;	//선택모드 리더 자리
	
	//덱 선택하는 버튼들(공격덱, 방어덱)
	private CCMenu deckSelMenu = null;
	private CCMenuItemImageEx deckAttackBtn = null;  //공격덱선택
	private CCMenuItemImageEx deckDefenseBtn = null; //방어덱선택
	
	/**
	 * Six buttons per deck type, one per deck number including the auto deck; deckSelBtnEnable
	 * shows only the set that matches isAttackDeckSel.
	 */
	private DeckSelectBtn deckAtkAutoBtn = null;
	private DeckSelectBtn deckAtkDeck1Btn = null;
	private DeckSelectBtn deckAtkDeck2Btn = null;
	private DeckSelectBtn deckAtkDeck3Btn = null;
	private DeckSelectBtn deckAtkDeck4Btn = null;
	private DeckSelectBtn deckAtkDeck5Btn = null;
	
	
	private DeckSelectBtn deckDefAutoBtn = null;
	private DeckSelectBtn deckDefDeck1Btn = null;
	private DeckSelectBtn deckDefDeck2Btn = null;
	private DeckSelectBtn deckDefDeck3Btn = null;
	private DeckSelectBtn deckDefDeck4Btn = null;
	private DeckSelectBtn deckDefDeck5Btn = null;
	
	
	/**
	 * Equip posts a RequestDeckEquip for the selected deck; make switches to edit mode for it.
	 */
	private CCMenuItemImageEx deckEquipBtn = null;   //장착버튼
	private CCMenuItemImageEx deckMakeBtn = null;    //덱만들기 버튼
	
	/**
	 * Deck being edited in make mode. goToDeckMakeMode sets it before the mode switch, so
	 * initDeckMake, getMakeDeck and sendDeckSave all read the right deck.
	 */
	private int deckMakeDeckNo = DeckInfo.DECK_NO_INVALID;		//덱을 선택해서 만들기로 갈때만 값을 등록해둔다.
	
	/**
	 * Read by receiver after a successful save: when true, the OK dialog's callback returns to
	 * select mode. initDeckMake clears it and sendDeckSaveAndReturn is the only place that sets
	 * it.
	 */
	private boolean isDeckSaveEndReturn = false;	//덱 저장이 끝나면 덱 선택 모드로 돌아갈 것인지

	
	//덱 만들기 전용
	private CommonLineTitleAndBgSprite deckMakeLineTitleBgSprite = null;
	/**
	 * Edit-mode sprites. initDeckMakeSprite creates them and removeDeckMakeSprite removes and
	 * nulls them.
	 */
	private CommonBgSprite btmBlackBgSprite = null;		//뒤에 바닥에 까는 검정색 바
	private MonSimpleStatusSprite monSimpleStatusSprite = null;	//선택 스프라이트
	private MonSimpleStatusSprite2 monSimpleStatusSprite2 = null;	//선택 스프라이트
	
	
	/**
	 * Status totals, deck seat and leader seat used while editing. They are separate from the
	 * select-mode sprites of the same kinds, because each mode builds its own.
	 */
	private DeckMakeStatusSprite makeDeckStatusSprite = null;
	private DeckSeatSprite makeDeckSeatSprite = null;
	private BraveGameLeaderSeatSprite makeLeaderSeatSprite = null;
	
	/**
	 * Scrollable list of owned cards and the source for dragging new cards onto the deck seat.
	 */
	private MonCardScrollSprite monCardScrollSprite = null;		//모음 카드 스크롤
	
	private MonKindFilter monKindFilter = null;			//종족 선택(속성별로)  MonKindFilter선택
	private MonSortSelector monSortSelector = null;		//소팅 선택  MonSortSelector 선택
	
	/**
	 * Hint window shown while placing cards. createAttentWindow replaces it whenever the message
	 * changes, so keep no reference to an older instance.
	 */
	private OneTouchWindowSprite attentWindowSprite = null;
	
	//Ace 선택 스프라이트
	private CCSpriteEx aceSelectText = null;
	/**
	 * Ace-selection hints. They are hidden on creation, shown by DECK_BTN_NEXT and hidden again by
	 * deckMakeReturn.
	 */
	private CCSpriteEx aceSelectArrow = null;
	
	//덱 자리 장식 스프라이트
	private CCSpriteEx makeDeckSeatDeco = null;
	
	/**
	 * True while the ace (leader) card is being chosen after DECK_BTN_NEXT. Touch handling then
	 * targets makeLeaderSeatSprite instead of the card list.
	 */
	private boolean isAceCardSelectMode = false;
	
	/**
	 * Deck position a card was dragged out of in make mode, or DECKPOS_INVALID when the card came
	 * from the card list. touchEndedMonCard uses it to choose between adding the card and swapping
	 * it back.
	 */
	private short prevDeckPosition = DeckInfo.DECKPOS_INVALID;
	
	/**
	 * The next and save buttons share one spot, and the ace save button replaces both during ace
	 * selection.
	 */
	private CCMenu deckMakeMenu = null;	//덱만들기 메뉴들
	private CCMenuItemImageEx saveBtn = null;		//저장버튼
	private CCMenuItemImageEx autoBtn = null;		//자동버튼
	private CCMenuItemImageEx nextBtn = null;		//다음버튼
	private CCMenuItemImageEx detailBtn = null;		//설명 버튼
	private CCMenuItemImageEx aceSaveBtn = null;    //Ace 저장 버튼
	
	
	//터치 했을 때 쫒아 다니는 스프라이트
	private MonCardSprite touchMonCard = null;
	
	//따라다니는 애들 컨트롤
	private TouchMoveCtrl touchMoveCtrl = TouchMoveCtrl.newTouchMoveCtrl(50.f);
	
	/**
	 * What the last save or equip request sent. receiver copies these into UserData on success,
	 * and initDeckSendParam resets them after each reply and on every mode entry.
	 */
	private int sendDeckNo;
	private byte sendDeckType;
	private long sendMonsterSeqNo;
	
	/**
	 * Builds the scene from a new deck layer plus a GameTopTouchLayer at Integer.MAX_VALUE for
	 * both z order and tag, so the top touch layer sits above the deck layer.
	 */
	public static CCScene scene()
	{
		CCScene scene = CCScene.node();
		CCLayer layer = new DeckScene();
		
		//Scene 추가
		scene.addChild(layer, MYSCENE_Z, MYSCENE_TAG);
		
		//배경관련 터치레이어
		CCLayer topLayer = GameTopTouchLayer.node();
		// Integer.MAX_VALUE is the largest int, so no other child of this scene can be given a
		// higher depth.
		scene.addChild(topLayer, Integer.MAX_VALUE, Integer.MAX_VALUE);
		
		return scene;
	}
	
	/**
	 * Only resets the request fields. No sprites are made here; onEnter and initDeckModeParam
	 * build the UI once user data is ready.
	 */
	public DeckScene()
	{
		//전체관련 초기
		initDeckSendParam();
	}
	
	/**
	 * Builds the controls shared by both modes, guarded by isDeckModeInit. It reads the equipped
	 * deck numbers and sort settings from UserData, which is why onEnter puts it off until the
	 * waiting mode ends. Both menus start hidden, and initDeckSel or initDeckMake shows the one it
	 * needs.
	 */
	private void initDeckModeParam()
	{
		if(!isDeckModeInit)
		{
			isDeckModeInit = true;
			
			UserData userData = UserData.getInstance();
			
			//공격덱
			isAttackDeckSel = true;
			// Each side starts on the deck that is currently equipped for it.
			selectAtkDeckNo = userData.getMyDeckData().getEquipDeckNo(true);
			selectDefDeckNo = userData.getMyDeckData().getEquipDeckNo(false);
			
			GameManager gm = GameManager.getInstance();
			
			//공통 BG
			bgSprite = gm.createCommonBgSprite();
			
			// The background goes at depth 0, below everything else in this layer.
			addChild(bgSprite, DECK_S_Z_BG);
			
			//공통 타이틀
			titleSprite = gm.getTopBgTitleSprite("덱 구성");
			
			addChild(titleSprite, DECK_S_Z_TITLE);
			
			//덱 선택 버튼 (공격, 방어, 장착, 덱만들기)
			deckAttackBtn = CCMenuItemImageEx.item("ips_deo_01_nbtn.png", this, "onClickDeckSel", true);	//공격 선택 버튼
			deckDefenseBtn = CCMenuItemImageEx.item("ips_deo_02_nbtn.png", this, "onClickDeckSel", true); //방어 선택 버튼
			
			// Each DeckSelectBtn is bound to one deck number, which onClickDeckSel reads back
			// through getDeckNo.
			deckAtkAutoBtn = DeckSelectBtn.itemFromDeckNo(DeckInfo.DECK_NO_ATK_AUTO, this, "onClickDeckSel",  true);	//자동 선택
			deckAtkDeck1Btn = DeckSelectBtn.itemFromDeckNo(DeckInfo.DECK_NO_ATK_1, this, "onClickDeckSel",  true);	//덱번호1
			deckAtkDeck2Btn = DeckSelectBtn.itemFromDeckNo(DeckInfo.DECK_NO_ATK_2, this, "onClickDeckSel",  true);	//덱번호2
			deckAtkDeck3Btn = DeckSelectBtn.itemFromDeckNo(DeckInfo.DECK_NO_ATK_3, this, "onClickDeckSel",  true);	//덱번호3
			deckAtkDeck4Btn = DeckSelectBtn.itemFromDeckNo(DeckInfo.DECK_NO_ATK_4, this, "onClickDeckSel",  true);	//덱번호4
			deckAtkDeck5Btn = DeckSelectBtn.itemFromDeckNo(DeckInfo.DECK_NO_ATK_5, this, "onClickDeckSel",  true);	//덱번호5
			
			deckDefAutoBtn = DeckSelectBtn.itemFromDeckNo(DeckInfo.DECK_NO_DEF_AUTO, this, "onClickDeckSel",  true);	//자동 선택
			deckDefDeck1Btn = DeckSelectBtn.itemFromDeckNo(DeckInfo.DECK_NO_DEF_1, this, "onClickDeckSel",  true);	//덱번호1
			deckDefDeck2Btn = DeckSelectBtn.itemFromDeckNo(DeckInfo.DECK_NO_DEF_2, this, "onClickDeckSel",  true);	//덱번호2
			deckDefDeck3Btn = DeckSelectBtn.itemFromDeckNo(DeckInfo.DECK_NO_DEF_3, this, "onClickDeckSel",  true);	//덱번호3
			deckDefDeck4Btn = DeckSelectBtn.itemFromDeckNo(DeckInfo.DECK_NO_DEF_4, this, "onClickDeckSel",  true);	//덱번호4
			deckDefDeck5Btn = DeckSelectBtn.itemFromDeckNo(DeckInfo.DECK_NO_DEF_5, this, "onClickDeckSel",  true);	//덱번호5
			
			deckEquipBtn = CCMenuItemImageEx.item("ips_deo_bt_fix_nbtn.png", this, "onClickDeckSel", true);		//장착 버튼
			deckMakeBtn = CCMenuItemImageEx.item("ips_deo_bt_edit_nbtn.png", this, "onClickDeckSel", true);		//덱만들기 버튼
			
			// Attack and defense buttons share one spot; deckSelBtnEnable shows only the one that
			// switches to the other type.
			deckAttackBtn.setPosition(261.f, 419.f, true);
			deckDefenseBtn.setPosition(261.f, 419.f, true);
			
			// Attack deck buttons are spaced 54 apart, from x 25 to x 295, all at y 16.
			deckAtkAutoBtn.regHomePosition(CGPoint.ccp(25.f, 16.f), true);
			deckAtkDeck1Btn.regHomePosition(CGPoint.ccp(79.f, 16.f), true);
			deckAtkDeck2Btn.regHomePosition(CGPoint.ccp(133.f, 16.f), true);
			deckAtkDeck3Btn.regHomePosition(CGPoint.ccp(187.f, 16.f), true);
			deckAtkDeck4Btn.regHomePosition(CGPoint.ccp(241.f, 16.f), true);
			deckAtkDeck5Btn.regHomePosition(CGPoint.ccp(295.f, 16.f), true);
			
			// Defense buttons copy the attack buttons' positions, so both sets fill the same slots
			// and only the visible set is seen there.
			deckDefAutoBtn.regHomePosition(deckAtkAutoBtn.getOriginalPosition(), true);
			deckDefDeck1Btn.regHomePosition(deckAtkDeck1Btn.getOriginalPosition(), true);
			deckDefDeck2Btn.regHomePosition(deckAtkDeck2Btn.getOriginalPosition(), true);
			deckDefDeck3Btn.regHomePosition(deckAtkDeck3Btn.getOriginalPosition(), true);
			deckDefDeck4Btn.regHomePosition(deckAtkDeck4Btn.getOriginalPosition(), true);
			deckDefDeck5Btn.regHomePosition(deckAtkDeck5Btn.getOriginalPosition(), true);
			
			
			deckEquipBtn.setPosition(273.f, 169.f, true);
			deckMakeBtn.setPosition(273.f, 219.f, true);
			
			
			deckAttackBtn.setTag(DECK_BTN_ATTACK);
			deckDefenseBtn.setTag(DECK_BTN_DEFENSE);
			
			// All twelve deck buttons get the same tag; the switch in onClickDeckSel then casts
			// the item to DeckSelectBtn to get the number.
			deckAtkAutoBtn.setTag(DECK_BTN_SEL_DECK);
			deckAtkDeck1Btn.setTag(DECK_BTN_SEL_DECK);
			deckAtkDeck2Btn.setTag(DECK_BTN_SEL_DECK);
			deckAtkDeck3Btn.setTag(DECK_BTN_SEL_DECK);
			deckAtkDeck4Btn.setTag(DECK_BTN_SEL_DECK);
			deckAtkDeck5Btn.setTag(DECK_BTN_SEL_DECK);
			
			deckDefAutoBtn.setTag(DECK_BTN_SEL_DECK);
			deckDefDeck1Btn.setTag(DECK_BTN_SEL_DECK);
			deckDefDeck2Btn.setTag(DECK_BTN_SEL_DECK);
			deckDefDeck3Btn.setTag(DECK_BTN_SEL_DECK);
			deckDefDeck4Btn.setTag(DECK_BTN_SEL_DECK);
			deckDefDeck5Btn.setTag(DECK_BTN_SEL_DECK);
			
			deckEquipBtn.setTag(DECK_BTN_EQUIP);
			deckMakeBtn.setTag(DECK_BTN_MAKE);
			
			// One menu holds every select-mode button, so a single setVisible call shows or hides
			// them all when the mode changes.
			deckSelMenu = CCMenu.menu(deckAttackBtn,deckDefenseBtn,
											  deckAtkAutoBtn, deckAtkDeck1Btn, deckAtkDeck2Btn,
											  deckAtkDeck3Btn, deckAtkDeck4Btn, deckAtkDeck5Btn,
											  deckDefAutoBtn, deckDefDeck1Btn, deckDefDeck2Btn,
											  deckDefDeck3Btn, deckDefDeck4Btn, deckDefDeck5Btn,
											  deckEquipBtn,deckMakeBtn);
			
			// addCCMenu is inherited. The menu starts hidden until initDeckSel shows it.
			addCCMenu(deckSelMenu, "deckSelMenu", DECK_S_Z_SELECTBTN);
			deckSelMenu.setVisible(false);
			
			deckMakeMenu = null;
			
			// Every edit-mode button calls onClickDeckMake and is told apart by its tag.
			nextBtn = CCMenuItemImageEx.item("ips_bdo_43_nbtn.png", this, "onClickDeckMake", true);
			saveBtn = CCMenuItemImageEx.item("ips_bdo_42_nbtn.png", this, "onClickDeckMake", true);
			autoBtn = CCMenuItemImageEx.item("ips_bdo_09_nbtn.png", this, "onClickDeckMake", true);
			detailBtn = CCMenuItemImageEx.item("ips_bdo_10_nbtn.png", this, "onClickDeckMake", true);
			
			aceSaveBtn = CCMenuItemImageEx.item("ips_bdo_07_nbtn.png", this, "onClickDeckMake", true);
		
			
			
			saveBtn.setPosition(261.f, 21.f, true);
			autoBtn.setPosition(120.f, 136.f, true);
			detailBtn.setPosition(195.f, 136.f, true);
		
			aceSaveBtn.setPosition(285.f, 316.f, true);
			
			// Next takes save's position. initDeckMake shows exactly one of the two, as worked out
			// at the visibility lines there.
			nextBtn.setPosition(saveBtn.getOriginalPosition(), true);
			
			nextBtn.setTag(DECK_BTN_NEXT);
			saveBtn.setTag(DECK_BTN_SAVE);
			autoBtn.setTag(DECK_BTN_AUTO);
			detailBtn.setTag(DECK_BTN_DETAIL);
			
			// Shares the save tag, so finishing ace selection runs the same save checks as the
			// normal save button.
			aceSaveBtn.setTag(DECK_BTN_SAVE);
			
			// The filter and sorter are added to this menu below, so showing or hiding the menu
			// covers them too.
			deckMakeMenu = CCMenu.menu(nextBtn,saveBtn,autoBtn,detailBtn,aceSaveBtn);
			
			addCCMenu(deckMakeMenu, "deckMakeMenu", DECK_S_Z_MAKEBTN);
			deckMakeMenu.setVisible(false);
			
			//카드 필터 추가
			monKindFilter = MonKindFilter.initHalfSizeWithRefineType(userData.getDeckMonRefineType(), this, "onClickDeckMake");
			// Filter and sorter start from the values in UserData, which onSortChanged writes, so
			// the user's last choice carries over between visits.
			monKindFilter.setPosition(52.f, 19.f, true);
			monKindFilter.setTag(DECK_BTN_KIND_FILTER);
			// Being a menu child lets its taps reach onClickDeckMake with DECK_BTN_KIND_FILTER.
			deckMakeMenu.addChild(monKindFilter);
			
			//카드 선택(자신순)
			monSortSelector = MonSortSelector.initWithSortType(userData.getDeckMonSortType(), this, "onClickDeckMake", 
					   1, 19,
					   3, 15,
					   5, 7,
					   11, 13);
			
			monSortSelector.setPosition(148.f, 19.f, true);
			monSortSelector.setTag(DECK_BTN_SORT_SELECTOR);
			deckMakeMenu.addChild(monSortSelector);
			
			// Creating the hint window here means attentWindowSprite is non-null from now on;
			// initDeckMake shows it.
			createAttentWindow("덱으로 설정할 카드를 \n영역에 드래그하세요.");
			attentWindowSprite.setVisible(false);
			
			// onEnter hid the header; it is shown again once the shared controls exist.
			showHeader(true);
		}
	}
	
	/**
	 * Resets the request fields to the invalid deck number, the invalid deck type and sequence 0.
	 * It runs in the constructor, on each mode entry and after each reply.
	 */
	private void initDeckSendParam()
	{
		sendDeckNo = DeckInfo.DECK_NO_INVALID;
		sendDeckType = DeckInfo.DECK_TYPE_INVALID;
		sendMonsterSeqNo = 0;
		
	}
	
	/**
	 * Creates the select-mode sprites for the selected deck and skips any that already exist.
	 * Later deck or type changes update them through refreshDeckSelSprite instead of rebuilding
	 * them.
	 */
	private void initDeckSelSprite()
	{
		//각종 스프라이트까지 붙어버린다 (두번째 선택화면)
		Deck deck = getSelectDeck();
		
		//중간 라인 + 타이틀
		if(deckSelLineTitleBgSprite == null)
		{
			// The line title starts with the selected deck's name; refreshTitleSprite keeps it
			// current.
			deckSelLineTitleBgSprite = CommonLineTitleAndBgSprite.nodeWithParam(DeckInfo.getDeckName(deck.getDeckNo()), 418.f, CGPoint.ccp(160.f, 0.f), true);
			
			addChild(deckSelLineTitleBgSprite, DECK_S_Z_LINE_TITLE);
		} 
		
		//좌, 우 기둥
		if(leftPoleSprite == null)
		{
			// Three opaque black bars frame the select area: two columns 8 wide and 412 tall, and
			// a bottom bar 320 wide and 8 tall.
			leftPoleSprite = CommonBgSprite.nodeWithBlack(true);
			leftPoleSprite.setNoOpacity();
			leftPoleSprite.changeScale(8.f, 412.f);
			leftPoleSprite.setPosition(4.f, 212.f, true);
			
			addChild(leftPoleSprite, DECK_S_Z_POLE);
		}
		
		if(rightPoleSprite == null)
		{
			rightPoleSprite = CommonBgSprite.nodeWithBlack(true);
			rightPoleSprite.setNoOpacity();
			rightPoleSprite.changeScale(8.f, 412.f);
			rightPoleSprite.setPosition(316.f, 214.f, true);
			
			addChild(rightPoleSprite, DECK_S_Z_POLE);
		}
		
		//하단 Bar
		if(btmBgSprite == null)
		{
			btmBgSprite = CommonBgSprite.nodeWithBlack(true);
			btmBgSprite.setNoOpacity();
			btmBgSprite.changeScale(320.f, 8.f);
			btmBgSprite.setPosition(160.f, 4.f, true);
			
			addChild(btmBgSprite, DECK_S_Z_POLE);
		}
		
		if(selDeckSeatSprite == null)
		{
			// The select-mode seat shows the deck's cards and supports dragging them out in the
			// defense view.
			selDeckSeatSprite = DeckSeatSprite.nodeWithDeckMonsterList(true, deck.getDeckNo(), deck.getDeckMonsterList(), true);
			selDeckSeatSprite.setPosition(160.f, 322.f, true);
			
			addChild(selDeckSeatSprite, DECK_S_Z_SEL_SEAT);
		}
		
		if(deckStatusSprite == null)
		{
			// Status totals are built from the same monster list as the seat.
			deckStatusSprite = DeckStatusSprite.nodeWithDeckMonsterList(deck.getDeckMonsterList(), true);
			deckStatusSprite.setPosition(160.f, 112.f, true);
			
			addChild(deckStatusSprite, DECK_S_Z_STATUS);
		}
		
		//리더 자리
		if(selLeaderSeatSprite == null)
		{
			// Created empty. It is filled only when visible, which happens only in the defense
			// view.
			selLeaderSeatSprite = BraveGameLeaderSeatSprite.nodeWithMonsterParam(null, true);
			selLeaderSeatSprite.setPosition(160.f, 194.f, true);
			selLeaderSeatSprite.setVisible(isAttackDeckSel ? false : true);
			
			addChild(selLeaderSeatSprite, DECK_S_Z_SEL_SEAT);
			
			// A hidden seat is left empty, so getReqLeaderMonsterSeqNo reads nothing from it.
			if(selLeaderSeatSprite.getVisible())
			{
				//보이는 상태의 경우에만 카드노출해 줌 (안보이는 상태에서는 카드 등록을 안해줌)
				selLeaderSeatSprite.refreshMonster(getDeckLeaderMonster(deck));
			}
		}
	}
	
	/**
	 * Removes and nulls each select-mode sprite so that the next initDeckSelSprite rebuilds them.
	 * Each one is null-checked, so a second call does nothing.
	 */
	private void removeDeckSelSprite()
	{
		if(deckSelLineTitleBgSprite != null)
		{
			removeChild(deckSelLineTitleBgSprite, true);
			deckSelLineTitleBgSprite = null;
		}
		
		if(leftPoleSprite != null)
		{
			removeChild(leftPoleSprite, true);
			leftPoleSprite = null;
		}
		
		if(rightPoleSprite != null)
		{
			removeChild(rightPoleSprite, true);
			rightPoleSprite = null;
		}
		
		if(btmBgSprite != null)
		{
			removeChild(btmBgSprite, true);
			btmBgSprite = null;
		}
		
		if(selDeckSeatSprite != null)
		{
			removeChild(selDeckSeatSprite, true);
			selDeckSeatSprite = null;
		}
		
		if(deckStatusSprite != null)
		{
			removeChild(deckStatusSprite, true);
			deckStatusSprite = null;
		}
		
		if(selLeaderSeatSprite != null)
		{
			removeChild(selLeaderSeatSprite, true);
			selLeaderSeatSprite = null;
		}
	}
	
	/**
	 * Builds the edit-mode sprites for the deck given by deckMakeDeckNo. The ace info panel,
	 * monSimpleStatusSprite, is created only for an equipped defense deck, which is also the only
	 * case where the next button and ace selection can be reached. It ends by leaving ace
	 * selection and filling the card list.
	 */
	private void initDeckMakeSprite()
	{
		GameManager gm = GameManager.getInstance();
		
		//******** 이하는 두번째 화면에서 변경될내용
	
		Deck deck = getMakeDeck();
		
		if(deckMakeLineTitleBgSprite == null)
		{
			// Line title for the card list area.
			deckMakeLineTitleBgSprite = CommonLineTitleAndBgSprite.nodeWithParam("보유 카드", 121.f, CGPoint.ccp(160.f, 0.f), true);
			
			addChild(deckMakeLineTitleBgSprite, DECK_S_Z_MAKE_LINE_TITLE);
		} 
		
		//하단 블랙
		if(btmBlackBgSprite == null)
		{
			btmBlackBgSprite = gm.createBtmBlackBgSprite();
			
			addChild(btmBlackBgSprite, DECK_S_Z_MAKE_BTM_BG);
		}
		
		if(monSimpleStatusSprite2 == null)
		{
			// The info panel starts on the deck's top monster; for an empty deck mon stays null
			// and the panel is created with null.
			DeckMonster deckMon = deck.getDeckTopMonster();

			Monster mon = null;
			
			if(deckMon != null) 
			{
				mon = MonsterInfo.getMonster(deckMon.getMonsterSeqNo(), deckMon.getMonsterId());
			}
			
			// Kept visible during placement and hidden during ace selection.
			monSimpleStatusSprite2 = MonSimpleStatusSprite2.nodeWithMonster(mon, true);
			monSimpleStatusSprite2.setPosition(160.f, 408.5f, true);
			
			addChild(monSimpleStatusSprite2, DECK_S_Z_CARD_STATUS);
			
			//방어 덱 + 장착중 => 리더카드가 있다.
			if(deck.isEquip() && !isAttackDeckSel)
			{
				if(monSimpleStatusSprite == null)
				{

					// Created hidden; DECK_BTN_NEXT shows it with the leader's card and
					// deckMakeReturn hides it again.
					monSimpleStatusSprite = MonSimpleStatusSprite.nodeWithMonster(mon, 0, true);
					monSimpleStatusSprite.setPosition(160.f, 386.f, true);
					monSimpleStatusSprite.setVisible(false);
					addChild(monSimpleStatusSprite, DECK_S_Z_CARD_STATUS);
					
				}
				
			}
		}
		
		if(makeDeckStatusSprite == null)
		{
			// Status totals depend on the deck type, so isAttackDeckSel is passed here and again
			// on every deckSeatAndStatusSync.
			makeDeckStatusSprite = DeckMakeStatusSprite.nodeWithDeckMonsterList(deck.getDeckMonsterList(), isAttackDeckSel, true);
			makeDeckStatusSprite.setPosition(160.f, 335.f, true);
			addChild(makeDeckStatusSprite, DECK_S_Z_MAKEDECKSTATUS);
		}
		
		if(makeDeckSeatSprite == null)
		{
			makeDeckSeatSprite = DeckSeatSprite.nodeWithDeckMonsterList(true, deck.getDeckNo(), deck.getDeckMonsterList(), true);
			makeDeckSeatSprite.setPosition(160.f, 222.f, true);
			// Popups on touch are turned off for this seat, so touching it selects and drags cards
			// instead.
			makeDeckSeatSprite.setTouchShowMonSPopUp(false);
			
			addChild(makeDeckSeatSprite, DECK_S_Z_MAKEDECKSEAT);
			
			// The decoration is a child of the seat, so removing the seat removes it as well.
			makeDeckSeatDeco = CCSpriteEx.sprite("ips_bdo_st_07.png", false);
			makeDeckSeatDeco.setPosition(160.f, -8.f, true);
			
			makeDeckSeatSprite.addChild(makeDeckSeatDeco);
			
		}
		
		// The edit-mode leader seat is hidden until ace selection but loaded now with the stored
		// leader, so checkSaveDeckMake can compare it against the deck's saved leader.
		if(makeLeaderSeatSprite == null)
		{
			makeLeaderSeatSprite = BraveGameLeaderSeatSprite.nodeWithMonsterParam(null, true);
			makeLeaderSeatSprite.setPosition(160.f, 94.f, true);
			makeLeaderSeatSprite.setVisible(false);
			
			addChild(makeLeaderSeatSprite, DECK_S_Z_MAKEDECKSEAT);
			
			makeLeaderSeatSprite.refreshMonster(getDeckLeaderMonster(deck));
		}
		
		
		
		if(aceSelectArrow == null)
		{
			aceSelectArrow = CCSpriteEx.sprite("ips_t_ace02.png", true);
			aceSelectArrow.setPosition(99.f, 128.f, true);
			aceSelectArrow.setVisible(false);
			
			addChild(aceSelectArrow, DECK_S_Z_MAKEDECKSEAT);
		}
		
		// Placed at the bottom where the filter and sorter sit; DECK_BTN_NEXT hides those and
		// shows this in their place.
		if(aceSelectText == null)
		{
			aceSelectText = CCSpriteEx.sprite("ips_deo_acetxt.png", true);
			aceSelectText.setPosition(160.f, 19.f, true);
			aceSelectText.setVisible(false);
			
			addChild(aceSelectText, DECK_S_Z_MAKEDECKSTATUS);
		}
		
		// Each edit session starts in card placement, not ace selection.
		isAceCardSelectMode = false;
		
		//카드 모음
		monCardScrollSet();

	}
	
	/**
	 * Removes and nulls every edit-mode sprite so initDeckMakeSprite rebuilds them next time.
	 */
	private void removeDeckMakeSprite()
	{
		if(deckMakeLineTitleBgSprite != null)
		{
			removeChild(deckMakeLineTitleBgSprite, true);
			deckMakeLineTitleBgSprite = null;
		}
		
		if(btmBlackBgSprite != null)
		{
			removeChild(btmBlackBgSprite, true);
			btmBlackBgSprite = null;
		}
		
		if(monSimpleStatusSprite2 != null)
		{
			removeChild(monSimpleStatusSprite2, true);
			monSimpleStatusSprite2 = null;
		}
		
		
		if(monSimpleStatusSprite != null) 
		{
			removeChild(monSimpleStatusSprite, true);
			monSimpleStatusSprite = null;
		}
		
		if(makeDeckStatusSprite != null)
		{
			removeChild(makeDeckStatusSprite, true);
			makeDeckStatusSprite = null;
		}
		
		if(makeDeckSeatSprite != null)
		{
			removeChild(makeDeckSeatSprite, true);
			makeDeckSeatSprite = null;
			
			makeDeckSeatDeco = null;		//덱 자리의 자식이므로 함께 지워짐.
		}
		
		if(makeLeaderSeatSprite != null)
		{
			removeChild(makeLeaderSeatSprite, true);
			makeLeaderSeatSprite = null;
		}
		
		if(monCardScrollSprite != null)
		{
			removeChild(monCardScrollSprite, true);
			monCardScrollSprite = null;
		}
		
		if(aceSelectArrow != null)
		{
			aceSelectArrow.removeFromParentAndCleanup(true);
			aceSelectArrow = null;
		}
		
		if(aceSelectText != null)
		{
			aceSelectText.removeFromParentAndCleanup(true);
			aceSelectText = null;
		}
		
		// Also drops any dragged copy and drop highlights, so none outlive the mode change.
		removeTouchMonCard();
	}
	
	
	/**
	 * Chooses the starting mode. If user data or the monster list still has to arrive, the waiting
	 * mode shows a connecting popup and updateProcess later calls goToDeckSelMode; otherwise
	 * select mode starts at once. The header stays hidden until initDeckModeParam has built the
	 * controls.
	 */
	@Override
	public void onEnter() {
		//헤더메뉴 생성
		createHeaderMenuToMain();
		
		showHeader(false);
		
		UserData userData = UserData.getInstance();
		
		//유저데이터 받기 상태
		if(userData.checkLoadingUserDatas() || userData.checkNeedMyMonsterListReq())
		{
			// The mode is chosen before super.onEnter runs.
			changeSceneMode(DeckScene.DECK_MODE_USERDATA_WAIT);
		}
		else
		{
			//선택 Deck모드로
			goToDeckSelMode();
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
	 * Replaces the hint window with a new one showing _msg at the same spot and depth. Callers
	 * that want it hidden must hide it afterwards, as initDeckModeParam does.
	 */
	public void createAttentWindow(String _msg)
	{
		if(attentWindowSprite != null)
		{
			//창이 이미 있다면 지워줌
			attentWindowSprite.removeFromParentAndCleanup(true);
		}
		
		attentWindowSprite = OneTouchWindowSprite.nodeWithMsg(_msg, true);
		
		attentWindowSprite.setPosition(160.f, 386.f, true);
		
		addChild(attentWindowSprite, DECK_S_Z_MAKE_ATTENT);

	}
	
	/**
	 * Only touch-begin is gated by isBtnEnable, so no new touch starts while buttons are disabled
	 * or a sort popup is open; moved and ended run either way. Returns true on every path.
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event)
	{
		if(isBtnEnable())
		{
		
			CGPoint touchPoint = SNGUtil.getGLLocation(event);
			
			// The waiting mode matches neither branch, so touches are ignored until user data is
			// ready.
			if(sceneMode == DECK_MODE_DECK_SEL)
			{
				if(selDeckSeatSprite != null)
				{
					selDeckSeatSprite.touchBegan(touchPoint);
				}
				
				// The leader seat takes touches only in the defense view, where it is shown.
				if(!isAttackDeckSel)
				{
					selLeaderSeatSprite.touchBegan(touchPoint);
				}
			}
			else if(sceneMode == DECK_MODE_DECK_MAKE)
			{
				if(monSimpleStatusSprite != null && monSimpleStatusSprite.getVisible())
				{
					monSimpleStatusSprite.touchBegan(touchPoint);
				}
				
				// During ace selection, touching a seat card shows it in both info panels so the
				// user can see the card before dragging it to the leader seat.
				if(isAceCardSelectMode)
				{
					//덱 시트에서 만진 경우에는 카드변경해줌
					MonCardSprite mcs = makeDeckSeatSprite.touchBegan(touchPoint);
					
					if(mcs != null)
					{
						//카드가 있은 경우 정보표시
						if(monSimpleStatusSprite != null)
						{
							monSimpleStatusSprite.refresh(mcs.getMonster());
						}
						monSimpleStatusSprite2.refresh(mcs.getMonster());

					}
					
					//리더시트
					makeLeaderSeatSprite.touchBegan(touchPoint);
				}
				else
				{
					// During placement, tapping a seat card shows it in the info panel and moves
					// the highlight from the card list to the seat.
					attentWindowSprite.touchBegan(touchPoint);
					
					//덱 시트
					if(makeDeckSeatSprite != null)
					{
						MonCardSprite retMCS = makeDeckSeatSprite.touchBegan(touchPoint);
						
						if(retMCS != null)
						{
							monSimpleStatusSprite2.refresh(retMCS.getMonster());
							
							// The highlight stays on exactly one of the seat and the list, so the
							// other is cleared whenever one is set.
							makeDeckSeatSprite.showSelectFrame(retMCS.getMonster());
							
							if(monCardScrollSprite != null)
							{
								monCardScrollSprite.hideSelectFrame();
							}
						}
					}
					
					if(monCardScrollSprite != null)
					{
						monCardScrollSprite.touchBegan(touchPoint);
					}
					
				}
				
			}
		
		}
		
		return true;
	
	}
	
	/**
	 * Starts a drag when a child sprite reports the finger has left its card, then moves the copy.
	 * The touchMonCard == null checks keep a second copy from being made while one is already
	 * following the finger.
	 */
	@Override
	public boolean ccTouchesMoved(MotionEvent event)
	{
		CGPoint touchPoint = SNGUtil.getGLLocation(event);
		
		if(sceneMode == DECK_MODE_DECK_SEL)
		{
			// In select mode only the defense view allows dragging, since only it has a leader
			// seat to drop on.
			if(!isAttackDeckSel)
			{
				//드래그를 이용한 처리
				if(touchMonCard == null)
				{
					if(selDeckSeatSprite != null && selDeckSeatSprite.touchMoved(touchPoint))
					{
						addTouchMonCard(touchPoint, selDeckSeatSprite.getTouchMonCardSprite());
						
						GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECK_OUT);
						
					}
				}
				
	
				
				// Dragging the current leader out of its seat: appearTouchMonCardAction grows the
				// copy to full size, and goOutCardEndProcess runs after the copy has been built
				// from getGoOutCard.
				if(selLeaderSeatSprite.touchMoved(touchPoint) && touchMonCard == null)
				{
					MonCardSprite monCard = selLeaderSeatSprite.getGoOutCard();
					
					if(monCard != null)
					{
						addTouchMonCard(touchPoint, monCard);
						
						appearTouchMonCardAction(1.f, 1.f);

						
						GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECK_OUT);
						
						//카드가 삭제된 상태이면 갱신해줌.
						selLeaderSeatSprite.goOutCardEndProcess();
					}
					
				}
				
			}
			
			
			
		}
		else if(sceneMode == DECK_MODE_DECK_MAKE)
		{
			
			if(monSimpleStatusSprite != null && monSimpleStatusSprite.getVisible())
			{
				monSimpleStatusSprite.touchMoved(touchPoint);
			} 
			
			if(isAceCardSelectMode)
			{
				
				// During ace selection, seat cards can be dragged toward the leader seat, but
				// nothing leaves the deck itself.
				if(touchMonCard == null)
				{
					if(makeDeckSeatSprite != null && makeDeckSeatSprite.touchMoved(touchPoint))
					{
						addTouchMonCard(touchPoint, makeDeckSeatSprite.getTouchMonCardSprite());
						
						GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECK_OUT);
						
					}
				}
				
				if(makeLeaderSeatSprite.touchMoved(touchPoint) && touchMonCard == null)
				{
					MonCardSprite monCard = makeLeaderSeatSprite.getGoOutCard();
					
					if(monCard != null)
					{
						addTouchMonCard(touchPoint, monCard);
						
						appearTouchMonCardAction(1.f, 1.f);
						
						
						GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECK_OUT);
						
						//카드가 삭제된 상태이면 갱신해줌.
						makeLeaderSeatSprite.goOutCardEndProcess();
					}
				}
				
			}
			else
			{
				if(monSimpleStatusSprite != null)
				{
					monSimpleStatusSprite.touchMoved(touchPoint);
				} 
				
				
				// Dragging a card off the deck seat. The loop finds its old position by matching
				// sequence numbers before cardGoOut takes it out, so dropping it back on the seat
				// swaps it into place instead of adding it again.
				if(makeDeckSeatSprite != null && makeDeckSeatSprite.touchMoved(touchPoint))
				{
					
					//기존덱위치를 확인한다 (원복용)
					for(DeckMonster dm : makeDeckSeatSprite.getDeckMonsterList())
					{
						if(dm.getMonsterSeqNo() == makeDeckSeatSprite.getTouchMonCardSprite().getMonster().getMonsterSeqNo())
						{
							//같은 카드이다.
							prevDeckPosition = dm.getDeckPosition();
						}
					}
							
					MonCardSprite monCard = makeDeckSeatSprite.cardGoOut();
					
					addTouchMonCard(touchPoint, monCard);
					
					GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECK_OUT);
					
				}
				
				// Dragging a new card from the list: prevDeckPosition is reset so the drop adds
				// the card, and the info panel and highlight follow it.
				if(monCardScrollSprite != null && monCardScrollSprite.touchMoved(touchPoint))
				{
					
					prevDeckPosition = DeckInfo.DECKPOS_INVALID;		//밖에서 온 카드이므로 0이다.
					
					MonCardSprite monCard = monCardScrollSprite.cardGoOut();
					
					addTouchMonCard(touchPoint, monCard);
					
					appearTouchMonCardAction(1.f, 1.f);
					
					
					GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_CARD_LIST_OUT);
					
					// Once dragged, a list card becomes the one shown in the info panel even
					// before it is dropped.
					monSimpleStatusSprite2.refresh(monCard.getMonster());
					
					if(makeDeckSeatSprite != null)
					{
						makeDeckSeatSprite.hideSelectFrame();
					}
					
					monCardScrollSprite.showSelectFrame(monCard.getMonster());
					
				}
			}
			
			
		}
		
		// Runs after the mode branches, so a copy created in this same event is moved at once.
		if(touchMonCard != null)
		{
			touchMovedMonCard(touchPoint);
		}
		
		
		return true;
	}
	
	/**
	 * Forwards the release to the same sprites that got touch-began, then finishes any drag
	 * through touchEndedMonCard.
	 */
	@Override
	public boolean ccTouchesEnded(MotionEvent event)
	{
		CGPoint touchPoint = SNGUtil.getGLLocation(event);
		
		if(sceneMode == DECK_MODE_DECK_SEL)
		{
			if(selDeckSeatSprite != null)
			{
				selDeckSeatSprite.touchEnded(touchPoint);
			}
			selLeaderSeatSprite.touchEnded(touchPoint);
		}
		else if(sceneMode == DECK_MODE_DECK_MAKE)
		{
			
			if(monSimpleStatusSprite != null && monSimpleStatusSprite.getVisible())
			{
				monSimpleStatusSprite.touchEnded(touchPoint);
			}
			
			if(isAceCardSelectMode)
			{
				if(makeDeckSeatSprite != null)
				{
					makeDeckSeatSprite.touchEnded(touchPoint);
				}
				
				makeLeaderSeatSprite.touchEnded(touchPoint);
			}
			else
			{
				if(monSimpleStatusSprite != null)
				{
					monSimpleStatusSprite.touchEnded(touchPoint);
				}
				
				if(makeDeckSeatSprite != null)
				{
					makeDeckSeatSprite.touchEnded(touchPoint);
				}
				
				
				if(monCardScrollSprite != null)
				{
					// A release on a list card without a drag returns that card, which then
					// becomes the shown and highlighted one.
					MonCardSprite monCard = monCardScrollSprite.touchEnded(touchPoint);
					
					if(monCard != null)
					{
						monSimpleStatusSprite2.refresh(monCard.getMonster());
						
						if(makeDeckSeatSprite != null)
						{
							makeDeckSeatSprite.hideSelectFrame();
						}
						
						monCardScrollSprite.showSelectFrame(monCard.getMonster());
					}
				}
	
			}
			
		}
		
		
		// A drop is resolved last, after each sprite has handled its own release.
		if(touchMonCard != null)
		{
			touchEndedMonCard(touchPoint);
		}

		return true;
	}
	
	/**
	 * Also blocks input while the kind filter or sort popup is open, so taps do not fall through
	 * to the scene behind it.
	 */
	@Override
	public boolean isBtnEnable()
	{
		return super.isBtnEnable() && !isOpenSortMenu();
	}
	
	/**
	 * Handles every select-mode button by tag. The inherited isBtnDone flag is set while the
	 * switch runs and cleared after it.
	 */
	public void onClickDeckSel(Object sender)
	{
		SNGUtil.logD("DeckScene onClickDeckSel ");
		
		if(isBtnEnable())
		{
			CCMenuItem item = (CCMenuItem)sender;
			
			isBtnDone = true;
			
			GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
			
			switch(item.getTag())
			{
			
			//Attack , Defense 버튼
			case DECK_BTN_ATTACK: 
				
				// Leaving the defense view: if the leader seat differs from the deck's stored
				// leader, a Yes/No dialog asks first and only Yes calls
				// changeSelectDeckTypeAttack. Example: stored leader absent gives 0, and an empty
				// seat also gives 0, so 0 == 0 switches with no prompt.
				Deck deck = getSelectDeck();
				
				DeckMonster leaderMonster = deck.getDeckLeaderMonster();
				//inner -> orgin
				long monsterSeq = 0;
				if(leaderMonster != null)
				{
					monsterSeq = leaderMonster.getMonsterSeqNo();
				}

				
				//저장확인
				if(getReqLeaderMonsterSeqNo() == monsterSeq)
				{
					//변경이 없다.
					changeSelectDeckType(true);
					
				}
				else
				{

					GameManager gm = GameManager.getInstance();
					
					gm.popMsgDialogYesNo("저장 확인", "’장착’ 버튼을 누르지 않으면\n에이스 카드는 저장되지 않습니다.\n저장하지 않아도 괜찮습니까?", 
							this, "changeSelectDeckTypeAttack", null);  //Yes 시 공격덱으로 전환
				}
				
				break;
			// Switching to defense never prompts, since the attack view has no leader seat to
			// lose.
			case DECK_BTN_DEFENSE:
				
				changeSelectDeckType(false);
				
				break;
				
			case DECK_BTN_SEL_DECK: 
				// Every deck-number button carries this tag; the deck number comes from the button
				// itself.
				DeckSelectBtn deckSelBtn = (DeckSelectBtn)item;
				changeSelectDeckNo(deckSelBtn.getDeckNo());
				
				break;
				
			case DECK_BTN_EQUIP:
				sendDeckEquipRequest();
				break;
				
			case DECK_BTN_MAKE:
				goToDeckMakeModeFromDecSelMode();
				break;
			}
			isBtnDone = false;
		}
	}
	
	/**
	 * Handles edit-mode buttons, the filter and the sorter by tag, under the same isBtnEnable and
	 * isBtnDone rules as onClickDeckSel.
	 */
	public void onClickDeckMake(Object sender)
	{
		if(isBtnEnable())
		{
			CCMenuItem item = (CCMenuItem)sender;
			
			isBtnDone = true;
			
			GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
			
			switch(item.getTag())
			{
			case DECK_BTN_KIND_FILTER:
				if(monKindFilter != null && monKindFilter.getVisible())
				{
					// The popup is given onSortChanged as its callback for when a choice is made.
					monKindFilter.popupSelectorWithTarget(this, "onSortChanged");
				}
				break;
			case DECK_BTN_SORT_SELECTOR:
				if(monSortSelector != null && monSortSelector.getVisible())
				{
					monSortSelector.popupSelectorWithTarget(this, "onSortChanged");
				}
				break;
				
			case DECK_BTN_NEXT:
				// Enters ace selection: placement controls, status and the card list are hidden,
				// the leader seat and ace hints are shown, and the ace panel is loaded with the
				// current leader. deckMakeReturn reverses each of these steps.
				isAceCardSelectMode = true;
				
				saveBtn.setVisible(false);
				nextBtn.setVisible(false);
				autoBtn.setVisible(false);
				detailBtn.setVisible(false);
				
				aceSaveBtn.setVisible(true);
				aceSelectArrow.setVisible(true);
				aceSelectText.setVisible(true);
				makeLeaderSeatSprite.setVisible(true);
				
				makeDeckStatusSprite.setVisible(false);
				monCardScrollSprite.setVisible(false);
				monKindFilter.setVisible(false);
				monSortSelector.setVisible(false);
				attentWindowSprite.setVisible(false);
				deckMakeLineTitleBgSprite.setVisible(false);
				makeDeckSeatDeco.setVisible(false);
				monSimpleStatusSprite2.setVisible(false);
				
				if(monSimpleStatusSprite != null)
				{
					monSimpleStatusSprite.setVisible(true);
					
					monSimpleStatusSprite.refresh(makeLeaderSeatSprite.getMonster());	//원래있던 카드 띄워줌.
				}
				
				makeDeckSeatSprite.hideSelectFrame();
				
				break;
			
			// Save checks, in order: an equipped deck may not be left empty, a leader deck needs
			// an ace, and the ace must be in the deck. If all pass but checkSaveDeckMake finds
			// nothing changed, nothing is sent and no dialog opens.
			case DECK_BTN_SAVE:
				
				//저장 조건.
				if(!checkSaveDeckEmptyAndEquip())
				{
					GameManager.getInstance().popMsgDialogOk(null, "장착 중인 덱은 비울 수 없습니다.", null, null);
				}
				else if(!checkSaveDeckLeader())
				{
					GameManager.getInstance().popMsgDialogOk(null, "에이스 카드를\n설정하세요.", null, null);
				}
				else if(!checkSaveDeckLeaderInDeck())
				{
					GameManager.getInstance().popMsgDialogOk(null, "에이스 카드가\n덱에 없습니다.", null, null);
				}
				else if(!checkSaveDeckMake())
				{
					sendDeckSaveAndReturn();
				}
				
				break;
				
			case DECK_BTN_AUTO:
				// Replaces the seat with the recommended list for the current type; this only
				// changes the screen until the deck is saved.
				ArrayList<DeckMonster> autoDeckMonsterList = DeckInfo.getAutoDeckMonsterList(isAttackDeckSel);
				deckSeatRefresh(autoDeckMonsterList);
				GameManager.getInstance().popMsgDialogOk(null, "덱 추천으로 배치했습니다.", null, null);
				
				break;
				
			
				
			case DECK_BTN_DETAIL:
				
				// The detail popup needs a shown monster; with an empty deck and nothing selected
				// the button does nothing.
				if(monSimpleStatusSprite2 != null && monSimpleStatusSprite2.getMonster() != null)
				{
					GameManager.getInstance().popMonSPopUpNoAct(false, monSimpleStatusSprite2.getMonster(), 
							ConvertPosition.convertParent(160.f, 240.f), null, null);
				}
				
				break;
				
			}
			
			isBtnDone = false;
		}
	}
	
	
	
	//씬 모드 변경
	@Override
	public void changeSceneMode(int _nextMode)
	{
		// Requests for the current mode are ignored. The old mode's end handler runs before
		// sceneMode changes and the new mode's init after, so each mode's sprites are removed
		// before the next mode builds its own. modeInitTime is stamped last for the wait-mode
		// polling.
		if(sceneMode != _nextMode)
		{
			int oldmode = sceneMode;
			
			switch(oldmode)
			{
			case DECK_MODE_USERDATA_WAIT: 
				endUserDataWait();
				break;
			case DECK_MODE_DECK_SEL:
				endDeckSel();
				break;
			case DECK_MODE_DECK_MAKE:
				endDeckMake();
				break;
			}
			
			sceneMode = _nextMode;
			
			SNGUtil.logD("changeSceneMode === mode = %d --------> %d === EXE ", oldmode, _nextMode);
			
			
			switch(_nextMode)
			{
			case DECK_MODE_USERDATA_WAIT:
				initUserDataWait();
				break;
				
			case DECK_MODE_DECK_SEL: 	
				
				initDeckSel();
				
				break;
				
			case DECK_MODE_DECK_MAKE: 		
				
				initDeckMake();
				
				break;
			}
			
			modeInitTime = System.currentTimeMillis();
			
		}
	}
	
	/**
	 * Per-frame tick. The waiting mode polls GameManager, which is given goToDeckSelMode as the
	 * callback to run when data is ready; the other two modes ease the dragged copy toward the
	 * finger.
	 */
	@Override
	public void updateProcess(float dt)
	{
		switch(sceneMode)
		{
			case DECK_MODE_USERDATA_WAIT:
				GameManager gm = GameManager.getInstance();
				gm.updateUserDataWait(modeInitTime, this, "goToDeckSelMode");
				break;
			case DECK_MODE_DECK_SEL:
				touchMonCardPosUpdate();	//터치 카드 움직임 (Deck덱 선택모드, 덱변경 모드용)
				break;
			case DECK_MODE_DECK_MAKE:
				
				touchMonCardPosUpdate();	//터치 카드 움직임 (Deck덱 선택모드, 덱변경 모드용)
				
				break;
		}
	}
	
	//유저 데이터 초기화 
	private void initUserDataWait()
	{
		// When the monster list is needed but needMyMonsterListReq returns false, a connection
		// error popup opens; otherwise the connecting popup is shown. pushPopupNotice sends the
		// user to the main menu when a connection error popup is reported in this mode.
		UserData userData = UserData.getInstance();
		
		if(userData.checkNeedMyMonsterListReq() && !userData.needMyMonsterListReq())
		{
			//로그인이 재요청 안이고, 아직 MsterList요청이 안되어 있는경우.
			GameManager.getInstance().popConError(null);
		}
		else
		{
			//이 안에서 유저 데이터를 요청 등을 함.
			GameManager.getInstance().popConnecting();
		}
	}
	
	//유저 데이터 초기화 해제
	private void endUserDataWait()
	{
		// Ends the connecting state that initUserDataWait opened.
		GameManager.getInstance().pushConnecting();
	}
	
	
	//덱 선택
	private void initDeckSel()
	{
		//보내던 param 초기화
		initDeckSendParam();
	
		
		//BG, 덱만들기로 이동으로 교체
		showHeaderMainBtn(true);
		
		//초기화
		deckSelMenu.setVisible(true);
		
		//스프라이트 들어감
		initDeckSelSprite();
		
		// On entry the buttons are placed with the move flag off; only changeSelectDeckNo passes
		// true.
		deckSelBtnEnable(false);
		
		//튜토리얼 컨셉 클리어 값 관련
		TutorialInfo.checkCondClTutorialFlgAndOpenNpc(TutorialInfo.CL_TUTORIAL_FLG_DECK_TOP, null, null);
	}
	
	/**
	 * Undoes initDeckSel: hides the main-menu header button and the select menu and removes the
	 * select sprites.
	 */
	private void endDeckSel()
	{
		showHeaderMainBtn(false);
		deckSelMenu.setVisible(false);
		removeDeckSelSprite();
	}
	
	//덱을 만들기 위한 모드 변경
	private void initDeckMake()
	{	
		//보내던 param 초기화
		initDeckSendParam();
		
		//백버튼 헤더
		showHeaderBackBtn(true, this, "deckMakeReturn");
		
		// The title shows the edited deck's name; on return, deckSelBtnEnable sets the select-mode
		// title again through refreshTitleSprite.
		titleSprite.refreshTitleMsg(DeckInfo.getDeckName(deckMakeDeckNo));
		
		deckMakeMenu.setVisible(true);
		
		attentWindowSprite.setVisible(true);
		
		
		isDeckSaveEndReturn = false;
		
		boolean isEquip = getMakeDeck().isEquip();
		
		// Equipped defense deck: save hidden and next shown, so saving goes through ace selection.
		// Equipped attack deck, or any unequipped deck: save shown and next hidden.
		saveBtn.setVisible(isEquip ? isAttackDeckSel : true );
		nextBtn.setVisible(isEquip ? !isAttackDeckSel : false );
		autoBtn.setVisible(true);
		detailBtn.setVisible(true);
		
		aceSaveBtn.setVisible(false);
		
		monKindFilter.setVisible(true);
		monSortSelector.setVisible(true);
		
		//스프라이트 들어감
		initDeckMakeSprite();
		
		
		//튜토리얼 컨셉 클리어 값 관련
		TutorialInfo.checkCondClTutorialFlgAndOpenNpc(TutorialInfo.CL_TUTORIAL_FLG_DECK_MAKE, null, null);
		
		sortExe();
	}
	
	/**
	 * Undoes initDeckMake: hides the back button, menu and hint window, then removes every
	 * edit-mode sprite.
	 */
	private void endDeckMake()
	{
		hiddenHeaderBackBtn();
		deckMakeMenu.setVisible(false);
		attentWindowSprite.setVisible(false);
		removeDeckMakeSprite();
	}
	
	/**
	 * Handles replies to the two requests made in this class. Each case first ends the connecting
	 * state and uses the payload only when checkRecvDataReadOk passes. A missing result key reads
	 * as 1 and is shown as a connection error, while 2 and 3 give the same messages as the local
	 * checks.
	 */
	@Override
	public void receiver(boolean _isSuccess, int _msgid, int _responseCode, JSONObject _recvData, Exception _cause)
	{
		
		switch(_msgid)
		{
			case Protocol.MSGID_REQ_DECK_MAKE:	//덱 저장
				
				//커넥팅 상태 종료
				GameManager gm = GameManager.getInstance();
				
				gm.pushConnecting();
				
				if(HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode))
				{
					int deckMakeResult = _recvData.optInt("deckMakeResult", 1); // 0: 저장 성공, 1:에러, 2:리더몬스터SN오류, 3:유저카드보유에러
					
					// On success the saved list is read from the seat at reply time, with the
					// recorded deck number, type and leader. If the edit sprites are already gone,
					// a 0 result falls through to the error branch.
					if(deckMakeResult == 0 && makeDeckSeatSprite != null)
					{
						//update 덱
						UserData.getInstance().updateMyDeckDeckMonsterList(sendDeckNo, sendDeckType, makeDeckSeatSprite.getDeckMonsterList(), sendMonsterSeqNo);

						//저장했으니까 한번 Info를 받게 해줌
						monCardScrollSprite.monCardListDeckMonSetStateSync();
						
						String saveEndSel = null;
						
						// Every save from this screen sets the flag, so OK on the dialog returns
						// to select mode.
						if(isDeckSaveEndReturn)
						{
							saveEndSel = "goToDeckSelMode";
						}
						
						GameManager.getInstance().popMsgDialogOk(null, "저장 완료했습니다.", this, saveEndSel);					
					}
					else if(deckMakeResult == 2)
					{
						//Leader SN 체크할것.
						GameManager.getInstance().popMsgDialogOk(null, "에이스 카드를\n설정하세요.", null, null);
					}
					else if(deckMakeResult == 3)
					{
						//Leader sn 이 Deck에 없음.
						GameManager.getInstance().popMsgDialogOk(null, "에이스 카드가\n덱에 없습니다.", null, null);
					}
					else
					{
						gm.popConError(_cause);
					}
				}
				else
				{
					gm.popConError(_cause);
				}
				
				//끝났으니 초기화
				initDeckSendParam();
				// Send fields are reset after either outcome.
				break;
				
				
			case Protocol.MSGID_REQ_DECK_EQUIP:	//덱 장착
				
				//커넥팅 상태 종료
				GameManager gm2 = GameManager.getInstance();
				
				gm2.pushConnecting();

				
				if(HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode))
				{
					int deckEquipResult = _recvData.optInt("deckEquipResult", 1); // 0: 성공, 1:에러, 2:리더몬스터SN오류, 3:유저카드보유에러
					
					// Records the newly equipped deck in UserData, then refreshes the equipped
					// mark on all twelve deck buttons.
					if(deckEquipResult == 0)
					{
						//update 덱
						UserData.getInstance().updateMyDeckEquip(sendDeckNo, sendDeckType, sendMonsterSeqNo);
						
						refreshDeckSelBtnEquip();
						
						//성공메세지 : 다음 덱으로 장착했습니다.[덱 이름]
						GameManager.getInstance().popMsgDialogOk(null, String.format("다음 덱으로 장착했습니다.\n[%s]", DeckInfo.getDeckName(sendDeckNo)), null, null);
					}
					else if(deckEquipResult == 2)
					{
						//Leader SN 체크할것.
						GameManager.getInstance().popMsgDialogOk(null, "에이스 카드를\n설정하세요.", null, null);
					}
					else if(deckEquipResult == 3)
					{
						//Leader sn 이 Deck에 없음.
						GameManager.getInstance().popMsgDialogOk(null, "에이스 카드가\n덱에 없습니다.", null, null);
					}
					else
					{
						gm2.popConError(_cause);
					}
				}
				else
				{
					gm2.popConError(_cause);
				}
				
				//끝났으니 초기화
				initDeckSendParam();
				break;
		}
	}
	

	/**
	 * Only the waiting mode reacts: a connection error there sends the user back to the main menu,
	 * since the deck screen cannot run without user data.
	 */
	@Override
	public void pushPopupNotice(BasePopUp _popup)
	{
		GameManager gm = GameManager.getInstance();
		
		if(gm.popLayerIsConError(_popup))
		{
			switch(sceneMode)
			{
			case DECK_MODE_USERDATA_WAIT: 
				
				gm.goToMainMenuScene();
				
				break;
			}
		}
	}
	
	@Override
	public void popPopupNotice(BasePopUp _popup)
	{
		
	}
	
	/**
	 * Leader sequence to send for a deck: 0 when the deck is null or not a leader deck, otherwise
	 * the current mode's visible leader seat.
	 */
	public long getReqLeaderMonsterSeqNo(Deck _deck)
	{
		long retMonsterSeqNo = 0;
		
		if(_deck != null)
		{
			if(_deck.isLeaderDeck())
			{			
				//리더 덱 가져오기
				retMonsterSeqNo = getReqLeaderMonsterSeqNo();
			}
		}
		
		return retMonsterSeqNo;
	}
	
	/**
	 * Reads the leader seat of the current mode, but only while it is visible; a hidden seat gives
	 * 0. In select mode the attack view gives 0, and in make mode the result is nonzero only
	 * during ace selection, the only time that seat is shown.
	 */
	public long getReqLeaderMonsterSeqNo()
	{
		long retMonsterSeqNo = 0;
		
		if(sceneMode == DECK_MODE_DECK_SEL)
		{
			if(selLeaderSeatSprite != null)
			{
				if(selLeaderSeatSprite.getVisible())
				{
					retMonsterSeqNo = selLeaderSeatSprite.getMonsterSeqNo();
				}
			}
		}
		else if(sceneMode == DECK_MODE_DECK_MAKE)
		{
			if(makeLeaderSeatSprite != null)
			{
				//리더 자리가 보이는 경우에만 가져오기
				if(makeLeaderSeatSprite.getVisible())
				{
					retMonsterSeqNo = makeLeaderSeatSprite.getMonsterSeqNo();
				}
			}
		}
		
		return retMonsterSeqNo;
	}
	
	/**
	 * Each side keeps its own selection, as set up by the two select fields.
	 */
	private int getSelectDeckNo()
	{
		return isAttackDeckSel ? selectAtkDeckNo : selectDefDeckNo;
	}
	
	private void setSelectDeckNo(int _deckNo)
	{
		if(isAttackDeckSel)
		{
			selectAtkDeckNo = _deckNo;
		}
		else
		{
			selectDefDeckNo = _deckNo;
		}
	}
	
	/**
	 * Looks up the selected deck through getDeckNoNil; the callers in this class use the result
	 * directly.
	 */
	private Deck getSelectDeck()
	{
		UserData userData = UserData.getInstance();
		return userData.getMyDeckData().getDeckNoNil(getSelectDeckNo());
	}
	
	//덱 저장 요청
	private void sendDeckSave()
	{
		// Posts the edited deck. The number and type come from the stored deck, the card list from
		// the seat, and the leader from getReqLeaderMonsterSeqNo(deck). The send fields are filled
		// after posting so receiver can apply the same values on success.
		UserData userData = UserData.getInstance();
		
		Deck deck = userData.getMyDeckData().getDeck(deckMakeDeckNo);
		long reqMonSeqNo = getReqLeaderMonsterSeqNo(deck);
		
		RequestDeckMake req = new RequestDeckMake(deck.getDeckNo(), deck.getDeckType(), 
				   			makeDeckSeatSprite.getDeckMonsterList(),
				   			reqMonSeqNo);
		
		GameManager gm = GameManager.getInstance();
		gm.popConnecting();
		
		req.postRequest();
		
		sendDeckNo = deck.getDeckNo();
		sendDeckType = deck.getDeckType();
		sendMonsterSeqNo = reqMonSeqNo;
	}
	
	/**
	 * The only path that saves; it marks that a successful save returns to select mode.
	 */
	public void sendDeckSaveAndReturn()
	{
		isDeckSaveEndReturn = true;
		sendDeckSave();
	}
	
	//덱 모드 전환용
	
	public void goToDeckSelMode()
	{
		// Also the callback for the wait-mode polling and the return dialogs, so it first makes
		// sure the shared controls exist; initDeckModeParam builds them only once.
		initDeckModeParam();
		changeSceneMode(DECK_MODE_DECK_SEL);
	}
	
	private void goToDeckMakeMode(int _deckNo)
	{
		// Set before the switch, because initDeckMake reads it through getMakeDeck.
		deckMakeDeckNo = _deckNo;
		changeSceneMode(DECK_MODE_DECK_MAKE);
	}
	
	///////////////////////////////////////////////////////////////
	//보조 기능
	
	//타이틀 변경
	private void refreshTitleSprite()
	{
		// The main title names the deck type and the line title names the selected deck.
		if(isAttackDeckSel)
		{
			//타이틀 변경
			titleSprite.refreshTitleMsg("공격 덱 선택");
		}
		else
		{
			titleSprite.refreshTitleMsg("방어 덱 선택");
		}
		
		//라인 급 타이틀 변경
		if(deckSelLineTitleBgSprite != null)
		{
			deckSelLineTitleBgSprite.refreshTitleMsg(DeckInfo.getDeckName(getSelectDeckNo()));
		}
		
	}
	
	//덱 선택 버튼
	private void deckSelBtnEnable(boolean _isBtnMove)
	{
		//모두 숨기고
		deckAttackBtn.setVisible(false);
		// Hides both type buttons and all twelve deck buttons, then shows the button for the other
		// type and the six buttons of the current one. It refreshes the titles and places those
		// six against the selected deck number, passing _isBtnMove through to setPosFromSelDeckNo.
		deckDefenseBtn.setVisible(false);
		
		deckAtkAutoBtn.setVisible(false);
		deckAtkDeck1Btn.setVisible(false);
		deckAtkDeck2Btn.setVisible(false);
		deckAtkDeck3Btn.setVisible(false);
		deckAtkDeck4Btn.setVisible(false);
		deckAtkDeck5Btn.setVisible(false);
		
		deckDefAutoBtn.setVisible(false);
		deckDefDeck1Btn.setVisible(false);
		deckDefDeck2Btn.setVisible(false);
		deckDefDeck3Btn.setVisible(false);
		deckDefDeck4Btn.setVisible(false);
		deckDefDeck5Btn.setVisible(false);
		// Locals that point at whichever set of six is current, so the show and place steps below
		// are written once.
		DeckSelectBtn deckAutoBtn =  null;
		DeckSelectBtn deckDeck1Btn =  null;
		DeckSelectBtn deckDeck2Btn =  null;
		DeckSelectBtn deckDeck3Btn =  null;
		DeckSelectBtn deckDeck4Btn =  null;
		DeckSelectBtn deckDeck5Btn =  null;
		
		if(isAttackDeckSel)
		{
			deckDefenseBtn.setVisible(true);
			
			deckAutoBtn = deckAtkAutoBtn;
			deckDeck1Btn = deckAtkDeck1Btn;
			deckDeck2Btn = deckAtkDeck2Btn;
			deckDeck3Btn = deckAtkDeck3Btn;
			deckDeck4Btn = deckAtkDeck4Btn;
			deckDeck5Btn = deckAtkDeck5Btn;
		}
		else
		{
			deckAttackBtn.setVisible(true);
			
			deckAutoBtn = deckDefAutoBtn;
			deckDeck1Btn = deckDefDeck1Btn;
			deckDeck2Btn = deckDefDeck2Btn;
			deckDeck3Btn = deckDefDeck3Btn;
			deckDeck4Btn = deckDefDeck4Btn;
			deckDeck5Btn = deckDefDeck5Btn;
			
		}
		
		//공격, 방어 별로 보이기 처리
		deckAutoBtn.setVisible(true);
		deckDeck1Btn.setVisible(true);
		deckDeck2Btn.setVisible(true);
		deckDeck3Btn.setVisible(true);
		deckDeck4Btn.setVisible(true);
		deckDeck5Btn.setVisible(true);
		
		refreshTitleSprite();
		
		//현재 선택된 덱 번호에 맞춰 버튼 위치 조정
		int nowSelDeckNo = getSelectDeckNo();
		
		deckAutoBtn.setPosFromSelDeckNo(nowSelDeckNo, _isBtnMove);
		deckDeck1Btn.setPosFromSelDeckNo(nowSelDeckNo, _isBtnMove);
		deckDeck2Btn.setPosFromSelDeckNo(nowSelDeckNo, _isBtnMove);
		deckDeck3Btn.setPosFromSelDeckNo(nowSelDeckNo, _isBtnMove);
		deckDeck4Btn.setPosFromSelDeckNo(nowSelDeckNo, _isBtnMove);
		deckDeck5Btn.setPosFromSelDeckNo(nowSelDeckNo, _isBtnMove);
		
	}
	
	/**
	 * Each button checks its own equipped state; called after a successful equip so the mark moves
	 * to the new deck.
	 */
	private void refreshDeckSelBtnEquip()
	{
		deckAtkAutoBtn.viewCheckEquip();
		deckAtkDeck1Btn.viewCheckEquip();
		deckAtkDeck2Btn.viewCheckEquip();
		deckAtkDeck3Btn.viewCheckEquip();
		deckAtkDeck4Btn.viewCheckEquip();
		deckAtkDeck5Btn.viewCheckEquip();
		
		deckDefAutoBtn.viewCheckEquip();
		deckDefDeck1Btn.viewCheckEquip();
		deckDefDeck2Btn.viewCheckEquip();
		deckDefDeck3Btn.viewCheckEquip();
		deckDefDeck4Btn.viewCheckEquip();
		deckDefDeck5Btn.viewCheckEquip();
	}
	
	/**
	 * Reloads the select sprites for the newly selected deck. The hidden leader seat is emptied,
	 * and the visible one is reloaded with the stored leader, which drops any unsaved leader
	 * choice.
	 */
	private void refreshDeckSelSprite()
	{
		Deck deck = getSelectDeck();
		
		selDeckSeatSprite.refreshDeckMonsterFromDeck(deck);
		deckStatusSprite.refreshStatusFromDeck(deck);
		
		selLeaderSeatSprite.setVisible(!isAttackDeckSel);
		
		if(selLeaderSeatSprite.getVisible())
		{
			selLeaderSeatSprite.refreshMonster(getDeckLeaderMonster(deck));
		}
		else
		{
			selLeaderSeatSprite.refreshMonster(null);
		}
		
	}
	
	
	//덱선택 관련 기능
	private void changeSelectDeckType(boolean _isAttackDeckSel)
	{
		// Does nothing when the type is unchanged; otherwise the buttons are redrawn without the
		// move flag and the sprites reloaded.
		if(isAttackDeckSel != _isAttackDeckSel)
		{
			isAttackDeckSel = _isAttackDeckSel;
			
			deckSelBtnEnable(false);
			
			refreshDeckSelSprite();

		}
	}
	
	/**
	 * Dialog callback for the Yes answer when leaving the defense view.
	 */
	public void changeSelectDeckTypeAttack()
	{
		changeSelectDeckType(true);
	}
	
	
	/**
	 * Choosing the already selected deck does nothing; otherwise the current type's selection is
	 * stored and the buttons are placed with the move flag set.
	 */
	private void changeSelectDeckNo(int _deckNo)
	{
		int nowSelDeckNo = getSelectDeckNo();
		
		if(nowSelDeckNo != _deckNo)
		{
			setSelectDeckNo(_deckNo);
			
			deckSelBtnEnable(true);
			
			refreshDeckSelSprite();
				
		}
	}
	
	//덱 장착 요청
	private void sendDeckEquipRequest()
	{
		// Local checks before posting, in order: already equipped with the same leader, empty
		// deck, leader required but unset, leader not in the deck. Example: an equipped defense
		// deck whose stored leader and seat both hold sequence 5 gets the already-equipped
		// message, while a seat holding 7 moves on to the later checks.
		Deck deck = getSelectDeck();
		
		//정보 얻어옴
		long reqMonSeqNo = getReqLeaderMonsterSeqNo();
		
		DeckMonster leaderMonster = deck.getDeckLeaderMonster();
		
		//inner -> orgin
		long monsterSeq = 0;
		if(leaderMonster != null)
		{
			monsterSeq = leaderMonster.getMonsterSeqNo();
		}
		
		
		if(deck.isEquip() && reqMonSeqNo == monsterSeq)
		{
			//이런 상태를 선택할 수 없다.
			GameManager.getInstance().popMsgDialogOk(null, "이미 이 덱을 장착 중입니다.", null, null);
		}
		else
		{
			//카드가 하나도 들어있지 않는 경우.
			if(deck.isEmpty())
			{
				//진입할 수 없다
				GameManager.getInstance().popMsgDialogOk(null, "카드를 설정하지 않은 덱은 장착할 수 없습니다.", null, null);
			}
			else
			{
				//리더가 필요한 덱이라면 Leader sn 이 꼭 들어가야 한다.
				if(deck.isLeaderNeedDeck() && reqMonSeqNo == 0)
				{
					//진입할 수 없다
					GameManager.getInstance().popMsgDialogOk(null, "에이스 카드를\n설정하세요.", null, null);
				}
				else if(deck.isLeaderNeedDeck() && !deck.checkDeckMonster(reqMonSeqNo))
				{
					//못보내 실패메세지 (에이스 카드가 덱에 없습니다.)
					GameManager.getInstance().popMsgDialogOk(null, "에이스 카드가\n덱에 없습니다.", null, null);
				}
				else
				{
					// The request carries the seat's leader sequence, so the ace dropped in select
					// mode is stored by this call.
					RequestDeckEquip request = new RequestDeckEquip(deck.getDeckNo(), deck.getDeckType(), 
																	reqMonSeqNo);
					
					request.postRequest();
					
					sendDeckNo = deck.getDeckNo();
					sendDeckType = deck.getDeckType();
					sendMonsterSeqNo = reqMonSeqNo;
					
					GameManager.getInstance().popConnecting();
				}
			}
		}
	}
	
	//덱만들기 모드로 전환
	private void goToDeckMakeModeFromDecSelMode()
	{
		// Auto decks cannot be edited. The leader sequence is read before goToDeckMakeMode because
		// the mode switch removes selLeaderSeatSprite; afterwards the edit leader seat gets that
		// monster, so an unsaved leader choice on an equipped defense deck carries into editing.
		Deck deck = getSelectDeck();
		
		if(deck.isAutoDeck())
		{
			GameManager.getInstance().popMsgDialogOk(null, "덱 추천은\n자동으로 구성됩니다.", null, null);
		}
		else
		{
			//리더덱을 들고가는 것을 보여줘야 한다
			long leaderMonsterSeqNo = 0;
			
			if(!isAttackDeckSel && deck.isEquip())
			{
				leaderMonsterSeqNo = selLeaderSeatSprite.getMonsterSeqNo();
			}
			
			
			goToDeckMakeMode(deck.getDeckNo());
			
			//리더덱을 들고가는 것을 보여줘야 한다 (ID) 는 들고감
			if(!isAttackDeckSel && deck.isEquip())
			{
				makeLeaderSeatSprite.refreshMonster(Monster.createWithMonsterSeq(leaderMonsterSeqNo, deck.getDeckMonsterId(leaderMonsterSeqNo)));
			}
			
		}
	}
	
	
	//덱만들기 전용 함수
	private Deck getMakeDeck()
	{
		// Same lookup as getSelectDeck but keyed by deckMakeDeckNo.
		UserData userData = UserData.getInstance();
		return userData.getMyDeckData().getDeckNoNil(deckMakeDeckNo);
	}
	
	
	/**
	 * Intercepts the main-menu button when the leader seat differs from the stored leader: a
	 * Yes/No dialog with GameManager as the target calls goToMainMenuScene on Yes, and the early
	 * return skips the default handling. Other buttons, or no change, go to super.
	 */
	@Override
	public void onClickHeader(Object sender)
	{
		if(isBtnEnable())
		{
			CCMenuItemImageEx item = (CCMenuItemImageEx) sender;
			
			//메뉴 아이템으로 부터 정보를 얻어옴.
			int tag = item.getTag();
			
			if(tag == GameManager.HEADERBTN_MAIN)
			{
				//저장확인
				Deck deck = getSelectDeck();
				
				if(deck != null)
				{
					DeckMonster leaderMonster = deck.getDeckLeaderMonster();
					
					//inner -> orgin
					long monsterSeq = 0;
					if(leaderMonster != null)
					{
						monsterSeq = leaderMonster.getMonsterSeqNo();
					}
					
					if(getReqLeaderMonsterSeqNo() != monsterSeq)
					{
						GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
						
						GameManager gm = GameManager.getInstance();
						
						gm.popMsgDialogYesNo("저장 확인", "’장착’ 버튼을 누르지 않으면\n에이스 카드는 저장되지 않습니다.\n저장하지 않아도 괜찮습니까?", 
								GameManager.getInstance(), "goToMainMenuScene", null);
						return;
					}
				}
			}
			
			super.onClickHeader(sender);
		}
	}
	

	
	/**
	 * Back button in edit mode, wired in initDeckMake. From ace selection it returns to placement,
	 * hiding save and showing next, because ace selection is reached only from an equipped defense
	 * deck, whose layout is exactly that. From placement it asks before discarding edits that
	 * checkSaveDeckMake reports as unsaved.
	 */
	public void deckMakeReturn()
	{
		if(isAceCardSelectMode)
		{
			isAceCardSelectMode = false;

			saveBtn.setVisible(false);
			nextBtn.setVisible(true);
			autoBtn.setVisible(true);
			detailBtn.setVisible(true);
			
			aceSaveBtn.setVisible(false);
			
			aceSelectArrow.setVisible(false);
			aceSelectText.setVisible(false);
			makeLeaderSeatSprite.setVisible(false);
			
			makeDeckStatusSprite.setVisible(true);
			monCardScrollSprite.setVisible(true);
			monKindFilter.setVisible(true);
			monSortSelector.setVisible(true);
			attentWindowSprite.setVisible(true);
			deckMakeLineTitleBgSprite.setVisible(true);
			makeDeckSeatDeco.setVisible(true);
			monSimpleStatusSprite2.setVisible(true);
			
			if(monSimpleStatusSprite != null)
			{
				monSimpleStatusSprite.setVisible(false);
			}
			
			// The highlight is put back on whichever of the seat and the list holds the shown
			// card.
			if(makeDeckSeatSprite != null)
			{
				makeDeckSeatSprite.showSelectFrame(monSimpleStatusSprite2.getMonster());
			}
			
			if(monCardScrollSprite != null)
			{
				monCardScrollSprite.showSelectFrame(monSimpleStatusSprite2.getMonster());
			}
			
			
		}
		else
		{
			if(!checkSaveDeckMake())
			{
				GameManager.getInstance().popMsgDialogYesNo("저장 확인", "아직 저장하지 않았습니다.\n저장하지 않고 돌아가겠습니까?", 
						this, "goToDeckSelMode", null);
			}
			else
			{
				goToDeckSelMode();
			}
		}
	}
	
	/**
	 * Used by the auto button: replaces the seat list, refreshes the totals and disables the newly
	 * seated cards in the list.
	 */
	private void deckSeatRefresh(ArrayList<DeckMonster> _deckMonsterList)
	{
		if(makeDeckSeatSprite != null)
		{
			//seat 갱신
			makeDeckSeatSprite.refreshDeckMonster(_deckMonsterList);
			
			//스테이터스 갱신
			deckSeatAndStatusSync();
			
			
			
			if(monCardScrollSprite != null)
			{
				monCardScrollSprite.setMonCardListDisableFromDeckMonsterList(makeDeckSeatSprite.getDeckMonsterList());
			}
			
		}
	}
	

	/**
	 * Recomputes the status totals from the seat's current list for the current deck type; call
	 * after any change to the seat.
	 */
	public void deckSeatAndStatusSync()
	{
		if(makeDeckSeatSprite != null && makeDeckStatusSprite != null)
		{
			makeDeckStatusSprite.refreshStatus(makeDeckSeatSprite.getDeckMonsterList(), isAttackDeckSel);
		}
	}
	
	/**
	 * Creates the card list on first use and refreshes it after that, each time with the current
	 * sort type. Cards already on the seat are disabled, and the list is scrolled back to its left
	 * end. The scroll area is 320 by 76 and scrolls sideways.
	 */
	private void monCardScrollSet()
	{
		//카드 모음
		ArrayList<Monster> sortMonsterList = UserData.getInstance().getDeckSortMonsterList();
		
		if(monCardScrollSprite == null)
		{
			monCardScrollSprite = MonCardScrollSprite.nodeWithMonsterList(sortMonsterList, monSortSelector.sortType(), true);
			monCardScrollSprite.setPosition(160.f, 84.f, true);
			addChild(monCardScrollSprite, DECK_S_Z_MAKEMONLIST);
			monCardScrollSprite.setScrollAreaFromWH(320.f, 76.f);
			monCardScrollSprite.setHorizontalScrollEnable(true);
		}
		else
		{
			monCardScrollSprite.refreshList(sortMonsterList, monSortSelector.sortType());
		}
		
		if(makeDeckSeatSprite != null)
		{
			monCardScrollSprite.setMonCardListDisableFromDeckMonsterList(makeDeckSeatSprite.getDeckMonsterList());
		}
		
		monCardScrollSprite.setSelfPositionLeft();

	}
	
	/**
	 * Replaces any existing copy with a new card for the same monster at opacity 127 of 255,
	 * starts touchMoveCtrl at the touch point and scales the copy to fit inside the source card's
	 * view. Example: a 60 by 80 view over a 120 by 100 card gives 0.5 and 0.8, and the smaller,
	 * 0.5, is used.
	 */
	private void addTouchMonCard(CGPoint _initPoint, MonCardSprite _monCard)
	{
		removeTouchMonCard();
		
		touchMonCard = MonCardSprite.nodeWithMonsterNoDelayLoad(0, _monCard.getMonster(), true);
		touchMonCard.setPosition(_initPoint);
		
		touchMonCard.setOpacity(127);
		
		addChild(touchMonCard, DECK_S_Z_MAKE_TOUCH_CARD);
		
		touchMoveCtrl.moveStart(_initPoint);
		
		// The zero checks keep a zero size from giving an infinite or undefined scale.
		if(touchMonCard.getWidth() != 0 && touchMonCard.getHeight() != 0)
		{
			float initScaleX = _monCard.getViewWidth()/touchMonCard.getWidth();
			float initScaleY = _monCard.getViewHeight()/touchMonCard.getHeight();
			
			float initScale = initScaleX;
			
			if(initScaleY < initScale)
			{
				initScale = initScaleY;
			}
			
			touchMonCard.setScale(initScale);
		}
	}
	
	/**
	 * Scales to the given factors over 0.1 s; with 1 and 1 the copy grows from its fitted size to
	 * full size.
	 */
	private void appearTouchMonCardAction(float _tscaleX, float _tscaleY)
	{
		//action 생성
		CCScaleTo scaleTo = CCScaleTo.action(0.1f, _tscaleX, _tscaleY);
		touchMonCard.runAction(scaleTo);
	}
	
	/**
	 * Stops running actions, removes the copy and clears drop frames on each seat that exists, so
	 * no highlight outlives the drag.
	 */
	private void removeTouchMonCard()
	{
		if(touchMonCard != null)
		{
			touchMonCard.stopAllActions();
			removeChild(touchMonCard, true);
			touchMonCard = null;
		}
		
		//덱 자리 => 아이템 원복
		if(selLeaderSeatSprite != null){
			selLeaderSeatSprite.removePutPosFrameSprite();
		}
		
		if(makeLeaderSeatSprite != null){
			makeLeaderSeatSprite.removePutPosFrameSprite();
		}
		
		if(makeDeckSeatSprite != null){
			makeDeckSeatSprite.removePutPosFrameSprite();
		}
	}
	
	/**
	 * Sets the finger as the target for touchMoveCtrl; the copy itself moves in
	 * touchMonCardPosUpdate each frame. Drop highlighting uses the copy's eased position, not the
	 * finger, so it trails the finger slightly.
	 */
	private void touchMovedMonCard(CGPoint _point)
	{
		touchMoveCtrl.updateTargetPos(_point);
	
		// In select mode only the defense view's leader seat accepts drops.
		if(sceneMode == DECK_MODE_DECK_SEL)
		{

			if(!isAttackDeckSel && selLeaderSeatSprite != null)
			{

				//터치 위치가 드롭 가능한 상태이냐
				if(selLeaderSeatSprite.checkDropAbleApritePos(touchMonCard.getPosition()))
				{
					selLeaderSeatSprite.moveMonsterCardSprite(touchMonCard);
				} 
				else
				{
					selLeaderSeatSprite.removePutPosFrameSprite();
				}
			}
		}
		else
		{
			if(isAceCardSelectMode)
			{
				if(makeLeaderSeatSprite != null)
				{
					//터치 위치가 드롭 가능한 상태이냐
					if(makeLeaderSeatSprite.checkDropAbleApritePos(touchMonCard.getPosition()))
					{
						makeLeaderSeatSprite.moveMonsterCardSprite(touchMonCard);
					} 
					else
					{
						makeLeaderSeatSprite.removePutPosFrameSprite();
					}
				}
			}
			else
			{
				//터치 위치가 덱자리 안이냐 (드롭 가능 드롭 불가능 식별하기 위해)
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
	
	/**
	 * Resolves a drop for the current mode, then removes the copy in every case.
	 */
	private void touchEndedMonCard(CGPoint _point)
	{
		if(sceneMode == DECK_MODE_DECK_SEL)
		{

			if(!isAttackDeckSel)
			{
				Deck deck = getSelectDeck();
				
				// Dropping on the leader seat only changes the screen; the equip button sends the
				// new ace.
				if(selLeaderSeatSprite != null && selLeaderSeatSprite.checkDropAbleApritePos(touchMonCard.getPosition()))
				{
					
					if(deck.isAutoDeck())
					{
						GameManager.getInstance().popMsgDialogOk(null, "덱 추천의 \n에이스 카드는 변경할 수 없습니다.", null, null);
					}
					else
					{
						GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECK_SET);
						
						//드롭했다는 액션 호출
						selLeaderSeatSprite.dropMonsterCardSprite(touchMonCard);
	
					}
				}
			}
		}
		else
		{
			
			if(isAceCardSelectMode)
			{
				if(makeLeaderSeatSprite != null && makeLeaderSeatSprite.checkDropAbleApritePos(touchMonCard.getPosition()))
				{
					GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECK_SET);
					
					//드롭했다는 액션 호출
					makeLeaderSeatSprite.dropMonsterCardSprite(touchMonCard);
				}
			}
			else
			{
				// Dropping inside the seat area: a card from the list is added, and a card taken
				// from the seat is swapped back using its previous position.
				if(makeDeckSeatSprite.checkDropAbleApritePos(touchMonCard.getPosition()))
				{
					
					
					Monster mon = touchMonCard.getMonster();
					
					GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECK_SET);

					boolean deckChanged = false;
					
					
					//이전 Deck위치
					if(prevDeckPosition == DeckInfo.DECKPOS_INVALID)
					{
						//밖에서 넣은 카드이다.
						makeDeckSeatSprite.dropMonsterCardSprite(touchMonCard);
						deckChanged = true;
					}
					else
					{
						//미리 위치를 보내준것
						if(!makeDeckSeatSprite.swapMonsterCardSprite(touchMonCard, prevDeckPosition))
						{
							deckChanged = true;
						}
					}
					
					if(deckChanged)
					{
						deckSeatAndStatusSync();
						
						// Only newly added cards get skill warnings. A skill limited to the other
						// deck type shows a notice; otherwise a skill already on another seat card
						// shows a notice and the status-up effect is skipped.
						if(prevDeckPosition == DeckInfo.DECKPOS_INVALID)
						{
							//새로 등록된 카드의 스킬이 이 덱에서 발동되지 않거나 중복되면 안내한다.
							boolean showStatusUpEffect = true;
							
							SpecialMast spMast = mon.getInvalidSpecialMast(isAttackDeckSel);
							
							if(spMast != null)
							{
								String msg = String.format(isAttackDeckSel
										? "「%s」스킬은\n방어 덱 한정 스킬이므로\n공격 덱에서는 스킬이 발동되지 않습니다"
										: "「%s」스킬은\n공격 덱 한정 스킬이므로\n방어 덱에서는 스킬이 발동되지 않습니다", spMast.getSpecialName());
								createAttentWindow(msg);
							}
							else
							{
								//이번에는 현재 등장시키는 카드의 스킬이 문제 있는 경우....
								SpecialMast spMast2 = makeDeckSeatSprite.getOverlapSpecialMast(mon);
								if(spMast2 != null)
								{
									String spName = spMast2.getSpecialName();
									
									String msg = String.format("이미 '%s' 스킬이 있는\n카드가 있습니다.\n'%s' 스킬은 중복 발동되지 않습니다", spName, spName);
								
									
									createAttentWindow(msg);
									
									showStatusUpEffect = false;
								}
							}
							
							if(showStatusUpEffect)
							{
								makeDeckSeatSprite.showDeckStatusUpEffect(mon, isAttackDeckSel);
							}
						} 
					}
					
					makeDeckSeatSprite.showSelectFrame(mon);
					
					if(monCardScrollSprite != null)
					{
						monCardScrollSprite.hideSelectFrame();
					}
					
					//카드 비활성화 갱신
					if(monCardScrollSprite != null)
					{
						// Marks the cards now in the deck as disabled in the list.
						monCardScrollSprite.setMonCardListDisableFromDeckMonsterList(makeDeckSeatSprite.getDeckMonsterList());
					}

				}
				else
				{
					// Dropped outside: the card is already off the seat, taken out when the drag
					// began or never added, so it goes back to the list. If it was the ace, the
					// leader seat is cleared too.
					makeDeckSeatSprite.hideSelectFrame();
					
					//우측하단 스크롤에 카드를 돌려보내야 한다.
					
					if(monCardScrollSprite != null)
					{
						GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_CARD_LIST_BACK);
						
						monCardScrollSprite.cardComeBack(touchMonCard.getMonster().getMonsterSeqNo(), touchMonCard.getMonster().getMonsterId());
						monCardScrollSprite.showSelectFrame(touchMonCard.getMonster());
					}
					
					if(makeLeaderSeatSprite.getMonsterSeqNo() == touchMonCard.getMonster().getMonsterSeqNo())
					{
						//덱에서 빠진 카드는 리더에서도 지움
						makeLeaderSeatSprite.refreshMonster(null);
					}
					
					deckSeatAndStatusSync();
				}
			}

			
		}
		
		removeTouchMonCard();
	}
	
	/**
	 * Eases the copy one step toward the target given in touchMovedMonCard; called every frame
	 * from updateProcess.
	 */
	private void touchMonCardPosUpdate()
	{
		if(touchMonCard != null)
		{
			touchMonCard.setPosition(touchMoveCtrl.updateObjectPos(touchMonCard.getPosition()));
		}
	}
	
	/**
	 * Returns true when nothing needs saving: the seat list matches the stored deck and the leader
	 * seat's sequence equals the stored leader's, or 0 when there is none. Also true when the seat
	 * or deck is missing. Example: same cards with both leaders 0 gives true; same cards with a
	 * seat leader of 9 gives false.
	 */
	private boolean checkSaveDeckMake()
	{
		boolean valid = true;
		
		//변경되었는가를 판단해야 한다.
		Deck deck = getMakeDeck();
		
		if(makeDeckSeatSprite != null && deck != null)
		{
			if(deck.checkSameDeckMonster(makeDeckSeatSprite.getDeckMonsterList()))
			{
				DeckMonster deckMon = deck.getDeckLeaderMonster();
				
				long monsterSeq = 0;
				
				if(deckMon != null)
				{
					monsterSeq = deckMon.getMonsterSeqNo();
				}


				if(makeLeaderSeatSprite.getMonsterSeqNo() != monsterSeq)
				{
					valid = false;
				} 
			}
			else
			{
				//변화되었다..
				valid = false;
			}
		}
		
		return valid;
	}
	
	/**
	 * False only for an equipped deck whose seat is now empty.
	 */
	private boolean checkSaveDeckEmptyAndEquip()
	{
		//비어 있는가를 판단해야 함. (장착중 덱이 비게 되므로)
		Deck deck = getMakeDeck();
		
		//장착 중인데, 카드선택덱 배치 카드가 없는 경우
		return !(deck.isEquip() && makeDeckSeatSprite.isEmpty());
	}
	
	//저장 => 리더 덱에 리더 카드가 있는가
	public boolean checkSaveDeckLeader()
	{
		// Non-leader decks pass; a leader deck needs a nonzero sequence from the visible leader
		// seat, which in edit mode means ace selection.
		Deck deck = getMakeDeck();
		
		if(deck != null && deck.isLeaderDeck())
		{
			//에이스 카드가 없는경우
			return getReqLeaderMonsterSeqNo() != 0;
		}
		
		return true;
	}
	
	//에이스카드가 덱안에 있는가 여부
	public boolean checkSaveDeckLeaderInDeck()
	{
		// The ace is checked against the seat's current list, not the stored deck.
		Deck deck = getMakeDeck();
		
		if(makeDeckSeatSprite != null && deck != null)
		{
			if(deck.isLeaderDeck())
			{
				return makeDeckSeatSprite.checkDeckMonsterEnable(getReqLeaderMonsterSeqNo());
			}
		}
		
		return true;
	}
	
	//소팅 전시
	public void sortExe()
	{
		// Rebuilds the card list with the current filter and sort.
		monCardScrollSet();
	}
	
	//소트 메뉴가 오픈중인가
	private boolean isOpenSortMenu()
	{
		return (monKindFilter != null && monKindFilter.isOpen())
				|| (monSortSelector != null && monSortSelector.isOpen());
	}
	
	/**
	 * Resolves the stored leader into the owned Monster from the card bag by sequence number; null
	 * when the deck has no leader.
	 */
	public Monster getDeckLeaderMonster(Deck _deck)
	{
		DeckMonster leader = _deck.getDeckLeaderMonster();

		return leader == null ? null : UserData.getInstance().getMyMonsterData().getCardBag()
				.getMonster(leader.getMonsterSeqNo());
	}
	
	/**
	 * Stores the filter and sort choice in UserData, where initDeckModeParam reads it on later
	 * visits, then rebuilds the card list.
	 */
	public void onSortChanged(Object sender)
	{
		if(monKindFilter != null && monSortSelector != null)
		{
			//데이터 적용
			UserData userData = UserData.getInstance();
			
			userData.updateDeckSortParam(monKindFilter.getRefineType(), monSortSelector.sortType());
			
			//목록 갱신
			monCardScrollSet();
		}
	}
}
