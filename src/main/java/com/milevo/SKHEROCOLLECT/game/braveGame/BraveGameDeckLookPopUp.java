package com.milevo.SKHEROCOLLECT.game.braveGame;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.ccex.CCMenuItemImageEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.common.CommonBgSprite;
import com.milevo.SKHEROCOLLECT.game.common.CommonLineTitleAndBgSprite;
import com.milevo.SKHEROCOLLECT.game.common.CommonTitleSprite;
import com.milevo.SKHEROCOLLECT.game.deck.Deck;
import com.milevo.SKHEROCOLLECT.game.deck.DeckData;
import com.milevo.SKHEROCOLLECT.game.deck.DeckSeatSprite;
import com.milevo.SKHEROCOLLECT.game.deck.DeckSelectBtn;
import com.milevo.SKHEROCOLLECT.game.deck.DeckStatusSprite;
import com.milevo.SKHEROCOLLECT.game.monster.Monster;
import com.milevo.SKHEROCOLLECT.game.monster.MonsterData;
import com.milevo.SKHEROCOLLECT.http.HttpReceiver;
import com.milevo.SKHEROCOLLECT.http.req.RequestBraveGameDeck;
import com.milevo.SKHEROCOLLECT.popup.BasePopUp;
import com.milevo.SKHEROCOLLECT.popup.FadeInPopUp;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.json.JSONObject;
import com.milevo.SKHEROCOLLECT.http.Protocol;

/**
 * Read-only view of a brave game's two decks: attack (deck number 101) and defense (deck number
 * 102). The sprites are built after the fade-in finishes, and the deck data is then requested from
 * the server.
 */
public class BraveGameDeckLookPopUp extends FadeInPopUp {
	/** 변수 정의 : 현재 대회 key 정보 */
	private BraveGameKey bgk;

	/** 변수 정의 : 게임 필요 데이터 초기화 했는지 여부 */
	private boolean isGameParamInit;

	/** 변수 정의 : 서버 데이터 대기 모드 여부 */
	private boolean isDeckWaitMode;

	/** 변수 정의 : 현재 선택 된 덱이 방어 덱인지 공격덱인지 선택 */
	private boolean isSelDeckDef;

	/** 변수 정의 : 대회덱 - 공격덱 */
	private Deck bgAtkDeck;

	/** 변수 정의 : 대회덱 - 방어덱 */
	private Deck bgDefDeck;

	/** 변수 정의 : 몬스터 정보 데이터 */
	private MonsterData monsterData;

	/** 변수 정의 : 대회 방어덱 리더 몬스터 번호 */
	private long bgLeaderMonsterSeqNo;

	/** 변수 정의 : 배경 스프라이트 */
	private CCSpriteEx bgSprite;

	/** 변수 정의 : 상단 타이틀 */
	private CommonTitleSprite titleSprite;

	/** 변수 정의 : 중앙 타이틀 이미지 배경 */
	private CommonLineTitleAndBgSprite lineTitleBgSprite;

	/** 변수 정의 : 중앙 타이틀 배경 - 검은색 */
	private CommonBgSprite btmBgSprite;

	/** 변수 정의 : 버튼들 밑 아래 배경 - 검은색 */
	private CommonBgSprite btmBg2Sprite;

	/** 변수 정의 : 공격 타이틀 이미지 */
	private CCSpriteEx atkTitleSprite;

	/** 변수 정의 : 방어 타이틀 이미지 */
	private CCSpriteEx defTitleSprite;

	/** 변수 정의 : 덱 정보 보여주는 스프라이트 */
	private DeckSeatSprite deckSeatSprite;

	/** 변수 정의 : 덱 상태 정보 보여주는 스프라이트 */
	private DeckStatusSprite deckStatusSprite;

	/** 변수 정의 : 대회 덱 리더 캐릭터 출력하는 스프라이트 */
	private BraveGameLeaderSeatSprite bgLeaderSeatSprite;

	/** 변수 정의 : 헤더 메뉴 - 항상 보여주는 부분 */
	private CCMenu headMenu;

	/** 변수 정의 : 대회 덱 룩 컨트롤 메뉴 */
	private CCMenu bgDeckLookMenu;

	/** 변수 정의 : 대회 덱 보이는 버튼 - 공격 */
	private DeckSelectBtn atkDeckBtn;

	/** 변수 정의 : 대회 덱 보이는 버튼 - 방어 */
	private DeckSelectBtn defDeckBtn;

	/** 상수 : 레이어 순위 - 배경 */
	public static final int BGDL_S_Z_BG = 0;

	/** 상수 : 레이어 순위 - 타이틀 */
	public static final int BGDL_S_Z_TITLE = 1;

	/** 상수 : 레이어 순위 - 중간 타이틀 배경 */
	public static final int BGDL_S_Z_LINE_TITLE = 2;

	/** 상수 : 레이어 순위 - 덱 타이틀 */
	public static final int BGDL_S_Z_SEAT_TITLE = 3;

	/** 상수 : 레이어 순위 - 덱 보여주는 곳 */
	public static final int BGDL_S_Z_SEAT = 4;

	/** 상수 : 레이어 순위 - 대표 캐릭 위치 */
	public static final int BGDL_S_Z_LEADER = 5;

	/** 상수 : 레이어 순위 - 덱 스테이터스 정보 */
	public static final int BGDL_S_Z_STATUS = 6;

	/** 상수 : 레이어 순위 - 버튼들 */
	public static final int BGDL_S_Z_BTN = 7;

	/** 상수 : 버튼 태그 : 공격 덱 버튼 */
	public static final int BGDL_BTN_ATK = 0;

	/** 상수 : 버튼 태그 : 방어 덱 버튼 */
	public static final int BGDL_BTN_DEF = 1;

	/**
	 * nodeWithBraveGameParam 생성 함수
	 * 
	 * @param _braveGameId
	 *            - 대회 ID
	 * @param _braveGameNo
	 *            - 대회 번호
	 * @return 대회 덱 룩 객체
	 */
	public static BraveGameDeckLookPopUp nodeWithBraveGameParam(int _braveGameId, int _braveGameNo) {
		BraveGameDeckLookPopUp obj = new BraveGameDeckLookPopUp();
		obj.initWithBraveGameParam(_braveGameId, _braveGameNo);
		return obj;
	}

	/**
	 * initWithBraveGameParam 생성 함수
	 * 
	 * @param _braveGameId
	 *            - 대회 ID
	 * @param _braveGameNo
	 *            - 대회 번호
	 */
	public void initWithBraveGameParam(int _braveGameId, int _braveGameNo) {
		bgk = BraveGameKey.BGKeyMake(_braveGameId, _braveGameNo);

		isGameParamInit = false;
		isDeckWaitMode = false;
		isSelDeckDef = false;

		// The decks start empty so that getNowSelDeck never returns null before the server data
		// arrives.
		bgAtkDeck = Deck.createDeckWithBraveGameEmptyAtkDeck();
		bgDefDeck = Deck.createDeckWithBraveGameEmptyDefDeck();
		monsterData = new MonsterData();
		bgLeaderMonsterSeqNo = 0;

		bgSprite = null;
		titleSprite = null;
		lineTitleBgSprite = null;

		btmBgSprite = null;
		btmBg2Sprite = null;

		atkTitleSprite = null;
		defTitleSprite = null;
		deckSeatSprite = null;

		deckStatusSprite = null;

		bgLeaderSeatSprite = null;

		headMenu = null;
		bgDeckLookMenu = null;

		atkDeckBtn = null;
		defDeckBtn = null;
	}

	/**
	 * openInitProcess 팝업 열린후 바로 들어오는 부분
	 */
	@Override
	public void openInitProcess() {
		super.openInitProcess();
	}

	/**
	 * openFadeInEndSpriteInitProcess 팝업 로드 끝난후 팝업 생성하고 덱 정보를 요청하는 부분
	 */
	@Override
	public void openFadeInEndSpriteInitProcess() {
		super.openFadeInEndSpriteInitProcess();

		// 화면 구성 초기화 부분
		initGameParam();

		try {
			RequestBraveGameDeck req = new RequestBraveGameDeck(bgk.getBraveGameId(), bgk.getBraveGameNo());
			req.postRequest();

			// Set only after postRequest returns, so a post that throws leaves wait mode off.
			// While it is on, isBtnEnable is false, which blocks touches, buttons and the back
			// key.
			isDeckWaitMode = true;

			GameManager.getInstance().popConnecting();
		} catch (Exception ex) {
			GameManager.getInstance().popConError(ex);
		}
	}

	/**
	 * initGameParam 게임 컨텐츠 초기화하는 부분
	 */
	public void initGameParam() {

		// Guard so the sprites and menus are created only once, even if this is called again.
		if (!isGameParamInit) {
			isGameParamInit = true;

			GameManager gm = GameManager.getInstance();

			bgSprite = gm.createCommonBg5Sprite();
			addChild(bgSprite, BGDL_S_Z_BG);

			titleSprite = gm.getTopBgTitleSprite("대회 공격 덱 확인");
			addChild(titleSprite, BGDL_S_Z_TITLE);

			lineTitleBgSprite = CommonLineTitleAndBgSprite.nodeWithParam("대회 공격 덱", 348, CGPoint.ccp(160, 70), true);
			addChild(lineTitleBgSprite, BGDL_S_Z_LINE_TITLE);

			btmBgSprite = CommonBgSprite.nodeWithBlack(true);
			btmBgSprite.setNoOpacity();
			btmBgSprite.changeScale(320, 2);
			btmBgSprite.setPosition(160, 71, true);

			addChild(btmBgSprite, BGDL_S_Z_LINE_TITLE);

			btmBg2Sprite = CommonBgSprite.nodeWithBlack(true);
			btmBg2Sprite.setNoOpacity();
			btmBg2Sprite.changeScale(320, 8);
			btmBg2Sprite.setPosition(160, 4, true);

			addChild(btmBg2Sprite, BGDL_S_Z_LINE_TITLE);

			atkTitleSprite = CCSpriteEx.sprite("ips_t_atk01.png", true);
			atkTitleSprite.setPosition(160, 409, true);
			addChild(atkTitleSprite, BGDL_S_Z_SEAT_TITLE);

			// Both title images sit at the same position. setViewFromSelDeck keeps exactly one
			// visible, starting with attack because isSelDeckDef is false.
			defTitleSprite = CCSpriteEx.sprite("ips_t_dff01.png", true);
			defTitleSprite.setPosition(160, 409, true);
			addChild(defTitleSprite, BGDL_S_Z_SEAT_TITLE);

			defTitleSprite.setVisible(false);

			Deck deck = getNowSelDeck();

			// At this point the deck is still the empty deck. refreshLookSprite fills it in once
			// the response arrives.
			deckSeatSprite = DeckSeatSprite.nodeWithDeckMonsterList(false, deck.getDeckNo(), deck.getDeckMonsterList(), monsterData.getCardBag().getMonsterArray(), true);
			deckSeatSprite.setPosition(160, 322, true);
			deckSeatSprite.setMonsterStatusPopupType(3);

			addChild(deckSeatSprite, BGDL_S_Z_SEAT);

			deckStatusSprite = DeckStatusSprite.nodeWithDeckMonsterList(deck.getDeckMonsterList(), monsterData.getCardBag().getMonsterArray(), true);
			deckStatusSprite.setPosition(160, 112, true);
			addChild(deckStatusSprite, BGDL_S_Z_STATUS);

			// There is no leader until the data is loaded. refreshLookSprite looks it up by
			// bgLeaderMonsterSeqNo.
			bgLeaderSeatSprite = BraveGameLeaderSeatSprite.nodeWithMonsterParam(null, true);
			bgLeaderSeatSprite.setPosition(160, 194, true);
			bgLeaderSeatSprite.setMonsterStatusPopupType(3);

			addChild(bgLeaderSeatSprite, BGDL_S_Z_LEADER);

			headMenu = gm.createHeaderBackToPopUp(this, this, "onClickBack");
			ccMenuSetTouchEnabled(GameManager.getHeaderBackToPopUpKey(), true);

			// 101 and 102 must match getSelectDeckNo and the deck numbers read in receiver.
			atkDeckBtn = DeckSelectBtn.itemFromDeckNo(101, this, "onClickBraveGameDeckLook", true);
			defDeckBtn = DeckSelectBtn.itemFromDeckNo(102, this, "onClickBraveGameDeckLook", true);

			atkDeckBtn.regHomePosition(CGPoint.ccp(86, 16), true);
			defDeckBtn.regHomePosition(CGPoint.ccp(234, 16), true);

			// These tags drive the switch in onClickBraveGameDeckLook.
			atkDeckBtn.setTag(BGDL_BTN_ATK);
			defDeckBtn.setTag(BGDL_BTN_DEF);

			bgDeckLookMenu = CCMenu.menu(atkDeckBtn, defDeckBtn);

			addCCMenu(bgDeckLookMenu, "bgDeckLookMenu", BraveGameDeckLookPopUp.BGDL_S_Z_BTN);
			ccMenuSetTouchEnabled("bgDeckLookMenu", true);

			// false places the buttons without motion on first layout.
			setBtnEnable(false);
		}
	}

	/**
	 * refreshLookSprite 대회 덱의 정보가 바뀔때 변경해주는 루틴 - 정보 다시 뿌려주기 위한 용도
	 */
	public void refreshLookSprite() {
		// 해당 덱의 정보를 가져와서 갱신
		Deck deck = getNowSelDeck();

		// The null checks let this run before initGameParam has built the sprites.
		if (deckSeatSprite != null) {
			deckSeatSprite.refreshDeckMonsterFromDeck(deck, monsterData.getCardBag().getMonsterArray());
		}

		if (deckStatusSprite != null) {
			deckStatusSprite.refreshStatus(deck.getDeckMonsterList(), monsterData.getCardBag().getMonsterArray());
		}

		if (bgLeaderSeatSprite != null) {
			// The seq no is 0 when the response had no deckLeaderMonsterSeqNo.
			bgLeaderSeatSprite.refreshMonster(monsterData.getCardBag().getMonster(bgLeaderMonsterSeqNo));
		}
	}

	/**
	 * topPopupNotice 내부 팝업창 떴다 사라졌을때 처리
	 */
	@Override
	public void topPopupNotice(BasePopUp _popup) {
		GameManager gm = GameManager.getInstance();

		// The popup closes only for a connection error raised while waiting for deck data. Errors
		// after loading leave it open.
		if (gm.popLayerIsConError(_popup)) {
			// 덱 데이터 대기 중 통신 오류면 닫기
			if (isDeckWaitMode) {
				closeFade();
			}
		}
	}

	/**
	 * ccTouchesBegan 함수
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		boolean retValue;
		// Touches are refused while waiting for data or while the base popup disables buttons.
		if (!isBtnEnable()) {
			retValue = false;

		} else {
			CGPoint pos = SNGUtil.getGLLocation(event);

			if (deckSeatSprite != null) {
				deckSeatSprite.touchBegan(pos);
			}

			if (bgLeaderSeatSprite != null) {
				bgLeaderSeatSprite.touchBegan(pos);
			}
			retValue = true;
		}

		return retValue;
	}

	/**
	 * ccTouchesMoved 함수
	 */
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		boolean retValue;
		if (!isBtnEnable()) {
			retValue = false;

		} else {
			CGPoint pos = SNGUtil.getGLLocation(event);

			if (deckSeatSprite != null) {
				deckSeatSprite.touchMoved(pos);
			}

			if (bgLeaderSeatSprite != null) {
				bgLeaderSeatSprite.touchMoved(pos);
			}

			retValue = true;
		}

		return retValue;
	}

	/**
	 * ccTouchesEnded 함수
	 */
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		boolean retValue;
		if (!isBtnEnable()) {
			retValue = false;

		} else {
			CGPoint pos = SNGUtil.getGLLocation(event);

			if (deckSeatSprite != null) {
				deckSeatSprite.touchEnded(pos);
			}

			if (bgLeaderSeatSprite != null) {
				bgLeaderSeatSprite.touchEnded(pos);
			}

			retValue = true;
		}

		return retValue;
	}

	/**
	 * onClickBackKey 함수 - 뒤로가기 키가 들어왔을시 처리하는 부분 - 버튼 비활성 상태에서는 아무것도 처리하지 않고 true 반환해야함
	 * 
	 * @return 다른것도 같이 처리할지 여부(true = 다른거 불가능, false = 해당 부분만 통과 하고 다른 버튼도 가능
	 */
	@Override
	public boolean onClickBackKey() {
		boolean retValue;

		// While disabled, this returns true so the back key is swallowed.
		if (!isBtnEnable()) {
			retValue = true;

		} else {

			if (headMenu != null) {
				// Closes only if the header menu holds a visible child with tag HEADERBTN_BACK.
				CCNode back = headMenu.getChildByTag(GameManager.HEADERBTN_BACK);

				if (back != null && back.getVisible()) {
					closeFade();
				}
			}

			retValue = false;
		}

		return retValue;
	}

	/**
	 * 기능 : 버튼 컨트롤 가능한지 여부
	 * 
	 * @return 버튼 컨트롤 결과 - true = 가능, false = 불가능
	 */
	@Override
	public boolean isBtnEnable() {
		// Wait mode overrides the base state, so nothing is clickable until deckLookStart clears
		// it.
		return super.isBtnEnable() && !isDeckWaitMode;
	}

	/**
	 * ccmenu : 뒤로가기 버튼을 누루면 된다.
	 */
	public void onClickBack(Object sender) {
		if (isBtnEnable()) {
			// isBtnDone stays true for the whole of closeFade and is reset afterwards.
			isBtnDone = true;

			closeFade();

			isBtnDone = false;
		}
	}

	/**
	 * onClickBraveGameDeckLook - 대회 덱 보여주기
	 */
	public void onClickBraveGameDeckLook(Object sender) {
		if (isBtnEnable()) {
			isBtnDone = true;

			CCMenuItemImageEx item = (CCMenuItemImageEx) sender;

			GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);

			switch (item.getTag()) {
				case BGDL_BTN_ATK:
					changeSelDeck(false);
				break;

				case BGDL_BTN_DEF:
					changeSelDeck(true);
				break;
			}

			isBtnDone = false;
		}
	}

	/**
	 * receiver http 센드 받기를 시도했을시 처리해주는 부분
	 */
	@Override
	public void receiver(boolean _isSuccess, int _msgid, int _responseCode, JSONObject _recvData, Exception _cause) {
		switch (_msgid) {
			// 대회 덱 데이터 불러오기
			case Protocol.MSGID_REQ_BRAVEGAME_DECK:
				// Responses that arrive when not waiting are ignored, so a duplicate response 81
				// does nothing.
				if (isDeckWaitMode) {
					GameManager.getInstance().pushConnecting();

					if (HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode)) {
						// 덱 저장 데이터 갱신
						DeckData deckData = DeckData.createWithRecvData(_recvData);
						Deck atkDeck = deckData.getDeck(101);
						Deck defDeck = deckData.getDeck(102);

						// A deck missing from the response leaves the empty deck in place.
						if (atkDeck != null) {
							// The attack deck gets leader 0; only the defense deck carries the
							// leader seq no.
							bgAtkDeck.updateNewDeckMonsterList(atkDeck.getDeckMonsterList(), 0);
						}

						bgLeaderMonsterSeqNo = _recvData.optLong("deckLeaderMonsterSeqNo", 0);

						if (defDeck != null) {
							bgDefDeck.updateNewDeckMonsterList(defDeck.getDeckMonsterList(), bgLeaderMonsterSeqNo);
						}

						// Must be replaced before deckLookStart, because the refresh resolves
						// monsters and the leader from this card bag.
						monsterData.replaceMonsterList(Monster.createListWithRecvData(_recvData));

						// 덱 정보 확인 시작
						deckLookStart();

					} else {
						// Wait mode stays on here, so when this error popup closes, topPopupNotice
						// closes the whole popup.
						GameManager.getInstance().popConError(_cause);
					}
				}
			break;
		}
	}

	/**
	 * 기능 : 덱 정보 갱신이 들어온 이후 실제 데어터 갱신하고 새로 그려주는 부분
	 */
	public void deckLookStart() {
		// Runs only once per wait; clearing the flag re-enables input.
		if (isDeckWaitMode) {
			isDeckWaitMode = false;

			refreshLookSprite();

			setViewFromSelDeck();

			// false means no button motion on the first display of the loaded data.
			setBtnEnable(false);
		}
	}

	/**
	 * 기능 : 현재 설정된 덱 정보로 화면 처리
	 */
	public void setViewFromSelDeck() {
		// Hiding both first guarantees that only one title image is shown.
		atkTitleSprite.setVisible(false);
		defTitleSprite.setVisible(false);

		if (isSelDeckDef) {
			defTitleSprite.setVisible(true);

			titleSprite.refreshTitleMsg("대회 방어 덱 확인");
			lineTitleBgSprite.refreshTitleMsg("대회 방어 덱");

		} else {
			atkTitleSprite.setVisible(true);

			titleSprite.refreshTitleMsg("대회 공격 덱 확인");
			lineTitleBgSprite.refreshTitleMsg("대회 공격 덱");
		}
	}

	/**
	 * 기능 : 현재 보여지는 덱 정보 가져오기
	 */
	public Deck getNowSelDeck() {
		return isSelDeckDef ? bgDefDeck : bgAtkDeck;
	}

	/**
	 * 기능 : 현재 선택된 덱 번호 불러오기 - 대회 덱은 공격, 방어덱 2개만 있음
	 * 
	 * @return 선택된 덱 넘버 정보
	 */
	public int getSelectDeckNo() {
		return isSelDeckDef ? 102 : 101;
	}

	/**
	 * 기능 : 버튼들에게 현재 선택된 덱 정보 설정 시키는 부분
	 * 
	 * @param _isBtnMove
	 *            버튼 효과를 낼지 여부 - true = 버튼 모션 발생, false = 버튼 모션 발생 안함
	 */
	public void setBtnEnable(boolean _isBtnMove) {
		int selDeckNo = getSelectDeckNo();

		atkDeckBtn.setPosFromSelDeckNo(selDeckNo, _isBtnMove);
		defDeckBtn.setPosFromSelDeckNo(selDeckNo, _isBtnMove);
	}

	/**
	 * 기능 : 선택 된 덱을 변경시켜주는 부분
	 */
	public void changeSelDeck(boolean _isSelDeckDef) {
		// Re-selecting the current deck does nothing, so there is no refresh and no button motion.
		if (isSelDeckDef != _isSelDeckDef) {
			isSelDeckDef = _isSelDeckDef;

			refreshLookSprite();

			setViewFromSelDeck();

			// true animates the buttons to their positions for the new selection.
			setBtnEnable(true);
		}
	}
}
