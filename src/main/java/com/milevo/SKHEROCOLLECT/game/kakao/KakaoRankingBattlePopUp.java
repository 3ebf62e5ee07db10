/*
 * Shows a friend-ranking opponent picker. Once the fade-in ends it builds the background, status
 * panel, page arrows and sixteen reusable button sprites; once the opening fade completes it logs
 * in and requests the ranking. The ranking callback keeps the first profile as the player's own
 * and turns the rest into battle entries. When there are any, it posts a second request whose
 * reply in receiver attaches matching BattlePlayer data. The successful paths end in
 * reqLineRankingResultSuccess, which fills the sprites, computes the page count and shows a page
 * of four through changePage; touches and arrows work only after a list has arrived and while no
 * request is pending.
 */
package com.milevo.SKHEROCOLLECT.game.kakao;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.ccex.CCMenuItemImageEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.battle.BattlePopUp;
import com.milevo.SKHEROCOLLECT.game.battlePrep.BattlePlayer;
import com.milevo.SKHEROCOLLECT.game.battlePrep.BattlePlayerStatusSprite;
import com.milevo.SKHEROCOLLECT.game.common.CommonTitleSprite;
import com.milevo.SKHEROCOLLECT.game.common.GameScrollListSprite;
import com.milevo.SKHEROCOLLECT.game.common.NumSprite;
import com.milevo.SKHEROCOLLECT.hspkakao.HSPManager;
import com.milevo.SKHEROCOLLECT.hspkakao.HSPScoreProfile;
import com.milevo.SKHEROCOLLECT.hspkakao.HSPScoreProfileBattle;
import com.milevo.SKHEROCOLLECT.http.HttpReceiver;
import com.milevo.SKHEROCOLLECT.http.req.RequestLineFriendBPList;
import com.milevo.SKHEROCOLLECT.info.BattleInfo;
import com.milevo.SKHEROCOLLECT.info.TutorialInfo;
import com.milevo.SKHEROCOLLECT.popup.BasePopUp;
import com.milevo.SKHEROCOLLECT.popup.FadeInPopUp;
import com.milevo.SKHEROCOLLECT.res.ResourceManager;

import java.util.ArrayList;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.json.JSONObject;
import com.milevo.SKHEROCOLLECT.http.Protocol;

/**
 * KakaoRankingBattlePopUp - 카카오톡 랭킹 대전
 */
public class KakaoRankingBattlePopUp extends FadeInPopUp {
	/**
	 * Set true by the first successful load and set false only in initWithRanking; until then
	 * isBtnEnable refuses touches and arrow clicks.
	 */
	private boolean isRankingListGet;		// 랭킹 다 받았니?
	/**
	 * True from the moment the ranking request is accepted until the success or error handler
	 * runs; it also blocks input through isBtnEnable.
	 */
	private boolean isRankingListWait;


	private CommonTitleSprite titleSprite;
	private CCSpriteEx bgSprite;
	private BattlePlayerStatusSprite battlePlayerStatusSprite;	//플레이어 스테이터스
	private CCMenu headMenu;

	/**
	 * Tags of the two arrow items; onClickRankingBattle switches on them to choose the previous or
	 * next page.
	 */
	private static final int LRB_BTN_LEFT = 0;
	private static final int LRB_BTN_RIGHT = 1;
	private CCMenu rankingMenu;
	private CCMenuItemImageEx leftBtn;
	private CCMenuItemImageEx rightBtn;

	// sprite Layer
	private static final int LRB_S_Z_BG = 0;
	/**
	 * Z orders for addChild: background lowest, then title, status panel and list, with the arrows
	 * and page number on top.
	 */
	private static final int LRB_S_Z_TITLE = 1;
	private static final int LRB_S_Z_STATUS = 2;
	private static final int LRB_S_Z_LIST = 4;
	private static final int LRB_S_Z_BTN = 5;

	private GameScrollListSprite scrollListSprite;


	/**
	 * The player's own profile, taken from entry 0 of the first successful ranking result;
	 * ccTouchesEnded compares against it to reject picking oneself.
	 */
	private HSPScoreProfile myScoreProfile;
	/**
	 * Opponents from the latest ranking result, in result order; an entry gains a BattlePlayer
	 * only when syncScoreProfileAndBattlePlayer finds its member number.
	 */
	private ArrayList<HSPScoreProfileBattle> spBattleList;

	/**
	 * Sixteen sprites built once and refreshed in place; sprite i shows spBattleList entry i, so
	 * page p uses sprites (p % 4) * 4 to (p % 4) * 4 + 3.
	 */
	private ArrayList<KakaoRankingBattleButtonSprite> rankBattleSpriteList;
	public static final int LRB_SPRITE_ELEMENT_NUM_MAX = 16;	//랭킹 리스트의 Max
	public static final int LRB_SPRITE_PAGE_ELEMENT_MAX = 4;	// 1페이지당 갖는 랭킹 개수
	/**
	 * 16 / 4 = 4 pages fit in the sprite pool at once.
	 */
	public static final int LRB_SPRITE_PAGE_MAX = LRB_SPRITE_ELEMENT_NUM_MAX / LRB_SPRITE_PAGE_ELEMENT_MAX;


	/**
	 * Start page of the window being requested; it is copied to reqPage only when a load succeeds,
	 * so a failed load leaves the current window as it was.
	 */
	private int sendReqPage;
	/**
	 * First page of the loaded window; pages reqPage to reqPage + 3 are drawn locally, and any
	 * other page makes changePage reload.
	 */
	private int reqPage;
	/**
	 * -1 means no page is shown yet, so the first changePage(0) passes the same-page check.
	 */
	private int page;		//현재 페이지
	private int pageMax;		//전체페이지
	/**
	 * Page to show once a pending reload finishes; changePage stores it before requesting and
	 * reqLineRankingResultSuccess applies it.
	 */
	private int nextViewPage;	//다음페이지

	private NumSprite pageNumSprite;
	/**
	 * Sprite of the last release, kept so topPopupNotice can address a message to that player.
	 */
	private KakaoRankingBattleButtonSprite touchSprite;


	// public /////////////////////////
	/**
	 * 카카오톡 랭킹 대전 생성
	 * @return KakaoRankingBattlePopUp
	 */
	public static KakaoRankingBattlePopUp nodeWithRanking() {
		KakaoRankingBattlePopUp popup = new KakaoRankingBattlePopUp();

		popup.initWithRanking();

		return popup;
	}


	/**
	 * Resets all state; the view fields stay null until openFadeInEndSpriteInitProcess builds
	 * them.
	 */
	public void initWithRanking() {
		isRankingListGet = false;
		isRankingListWait = false;

		this.titleSprite = null;
		this.bgSprite = null;
		this.battlePlayerStatusSprite = null;
		this.headMenu = null;
		this.rankingMenu = null;
		this.leftBtn = null;
		this.rightBtn = null;
		this.scrollListSprite = null;

		this.myScoreProfile = null;
		this.spBattleList = new ArrayList<HSPScoreProfileBattle>();

		this.rankBattleSpriteList = new ArrayList<KakaoRankingBattleButtonSprite>();

		this.sendReqPage = 0;
		this.reqPage = 0;
		this.page = -1;
		this.pageMax = 0;
		this.nextViewPage = 0;

		this.pageNumSprite = null;
		this.touchSprite = null;
	}


	@Override
	public void openInitProcess() {
		super.openInitProcess();
	}

	/**
	 * 팝업이 오픈될 때 필요한 Init 을 한다.
	 */
	@Override
	public void openFadeInEndSpriteInitProcess() {
		try {
			// The base setup runs before any child of this popup is added.
			super.openFadeInEndSpriteInitProcess();

		//////////////////////////////////////////////////////////////////

			GameManager gm = GameManager.getInstance();

			this.titleSprite = gm.getTopBgTitleSprite("배틀 상대 선택");
			addChild(titleSprite, LRB_S_Z_TITLE);

			CCTexture2D texture = ResourceManager.getUiResourceTexture(BattleInfo.pvpBattleBgFileName);
			// Falls back to the shared battle background when the PvP texture cannot be loaded.
			if (texture != null) {
				this.bgSprite = CCSpriteEx.sprite(texture, true);
			} else {
				this.bgSprite = BattleInfo.getCommonBattleBgSprite();
			}
			this.bgSprite.setPosition(GameConst.CGPointCenter, true);
			addChild(this.bgSprite, LRB_S_Z_BG);


			this.battlePlayerStatusSprite = BattlePlayerStatusSprite.nodeWithStatusLabel(true);
			this.battlePlayerStatusSprite.setPosition(160.0f, 421.0f, true);
			addChild(this.battlePlayerStatusSprite, LRB_S_Z_STATUS);


			// The header's back button closes this popup through closeFade.
			this.headMenu = gm.createHeaderBackToPopUp(this, this, "closeFade");
			this.headMenu.setIsTouchEnabled(true);


			// 이전버튼
			this.leftBtn = CCMenuItemImageEx.item("ips_gi_01_nbtn.png", "ips_gi_01_pbtn.png", null, this, "onClickRankingBattle", true);

			// 다음버튼
			this.rightBtn = CCMenuItemImageEx.item("ips_gi_01_nbtn.png", "ips_gi_01_pbtn.png", null, this, "onClickRankingBattle", true);

			this.leftBtn.setPosition(101.0f, 26.0f, true);
			this.rightBtn.setPosition(219.0f, 26.0f, true);

			// Both arrows use the same image; the negative X scale mirrors the left one so it
			// points the other way.
			this.leftBtn.setScaleX(-1.0f);

			this.leftBtn.setTag(LRB_BTN_LEFT);
			this.rightBtn.setTag(LRB_BTN_RIGHT);

			this.rankingMenu = CCMenu.menu(leftBtn, rightBtn);
			addCCMenu(rankingMenu, "rankingMenu", LRB_S_Z_BTN);

			// The arrows stay hidden until changePage draws a page and decides which ends apply.
			this.leftBtn.setVisible(false);
			this.rightBtn.setVisible(false);


			// 랭킹 리스트 설정
	
			// 리스트 스크롤
			CGPoint initPos = CGPoint.ccp(160.0f, 232.0f);
			// 378 - 54 = 324 pixels of list height.
			float scrollAreaH = 378.0f - 54.0f;
			this.scrollListSprite = GameScrollListSprite.nodeWithParam(new ArrayList<>(), true,
					initPos, 480.0f, scrollAreaH, 2.0f, true);
			addChild(this.scrollListSprite, LRB_S_Z_LIST);

			// 스크롤 하지 않습니다!!
			this.scrollListSprite.setVerticalScrollEnable(false);

			// 배틀
	
			for (int i = 0; i < LRB_SPRITE_ELEMENT_NUM_MAX; i++) {
				// Each sprite starts without data; reqLineRankingResultSuccess assigns entries
				// through refresh, and getPageRankBattleSpriteList leaves out sprites whose data
				// is null.
				KakaoRankingBattleButtonSprite rbSprite = KakaoRankingBattleButtonSprite.nodeWithHSPScoreProfileBattle(null, false);
				this.rankBattleSpriteList.add(rbSprite);
			}

			// With page at -1 and nextViewPage at 0, the first successful load draws page 0.
			this.page = -1;
			this.pageMax = 0;
			this.nextViewPage = 0;

			// 페이지 번호 스프라이트
			this.pageNumSprite = NumSprite.nodeWithNumType(12, true);
			this.pageNumSprite.setPosition(160.0f, 26.0f, true);
			// Hidden until changePage shows a page and sets its number.
			addChild(this.pageNumSprite, LRB_S_Z_BTN);
			this.pageNumSprite.setVisible(false);


		////////////////////////////////////////////////////////////////
		} catch (Exception e) {
			SNGUtil.logW("error", e);

			// Logged, then rethrown wrapped so the failure reaches the caller.
			throw new ApplicationException(e);
		}
	}


	@Override
	public void openFadeOutEndProcess() {
		super.openFadeOutEndProcess();

		// 여기서 랭킹 받아오도록..
		reqLineRankingOrDummy();
	}


	@Override
	public void topPopupNotice(BasePopUp _popup) {
		GameManager gm = GameManager.getInstance();

		//팝업이 BattlePopUp 이면 유저 정보 팝업 오픈!
		if ((gm.isSamePopLayer(_popup, BattlePopUp.class))) {
			// Sends only when the last release hit a sprite with an opponent; the values 2 and the
			// thumbnail are passed through unchanged.
			if (this.touchSprite != null && this.touchSprite.getSpBattle() != null) {
				gm.popKakaoMessageFromMemberNo(2, this.touchSprite.getSpBattle().memberNo(),
						this.touchSprite.getTumbnailData(), this.touchSprite.getSpBattle().nickname(), GameConst.CGPointCenter);
			}
		}
	}


	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Input is ignored until a list has arrived and while a reload is pending.
		if (!isBtnEnable()) {
			return false;
		}

		CGPoint glLocation = SNGUtil.getGLLocation(event);

		this.scrollListSprite.touchBegan(glLocation);

		return true;
	}


	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		if (!isBtnEnable()) {
			return false;
		}

		CGPoint glLocation = SNGUtil.getGLLocation(event);

		this.scrollListSprite.touchMoved(glLocation);

		return true;
	}


	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if (!isBtnEnable()) {
			return false;
		}

		CGPoint glLocation = SNGUtil.getGLLocation(event);

		// touchEnded gives the sprite under the release point or null; the cast holds because the
		// list is only ever filled from getPageRankBattleSpriteList.
		this.touchSprite = (KakaoRankingBattleButtonSprite)this.scrollListSprite.touchEnded(glLocation);

		if (this.touchSprite != null) {
			GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);

			if (this.touchSprite.getSpBattle() != null) {
				// The own entry is caught either by its self flag or by a member number equal to
				// the own profile's.
				if ((this.touchSprite.getSpBattle().isMySelf()) ||
						(this.myScoreProfile != null && this.touchSprite.getSpBattle().memberNo() == this.myScoreProfile.memberNo())) {
					GameManager gm = GameManager.getInstance();

					gm.popMsgDialogOk(null, "자신과는 대전할 수 없습니다.", null, null);
				} else {
					// Entries that got no match in the BattlePlayer reply have no BattlePlayer, so
					// touching them only plays the sound.
					if (this.touchSprite.getSpBattle().getBattlePlayer() != null) {
						GameManager.getInstance().popBattlePlayerSelect(0,
								this.touchSprite.getSpBattle().getBattlePlayer(), true, glLocation);
					}
				}
			}

			return true;
		}

		// Returns false when the release hit no sprite.
		return false;
	}


	@Override
	public void updateProcess(float dt) {
		if (this.battlePlayerStatusSprite != null) {
			// The status label is refreshed on every update tick.
			this.battlePlayerStatusSprite.updateStatusLabel();
		}
	}

	// protected //////////////////////
	@Override
	public boolean isBtnEnable() {
		// 버튼이 켜져 있고, 랭킹을 다 받았다면 true!
		return super.isBtnEnable() && isRankingListGet && !isRankingListWait;
	}


	// callback ///////////////////////
	/**
	 * 버튼 클릭 시
	 * @param sender : sender
	 */
	public void onClickRankingBattle(Object sender) {
		// isBtnDone, from the base class, is held true while the page change runs and cleared
		// afterwards; the sound plays only when changePage accepted the move.
		if (isBtnEnable()) {
			//for duplicate prevention
			isBtnDone = true;

			CCMenuItem item = (CCMenuItem)sender;

			switch (item.getTag()) {
			case LRB_BTN_LEFT:
				if (prevPagePage()) {
					GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_SELL);
				}
				break;
			case LRB_BTN_RIGHT:
				if (nextPagePage()) {
					GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_SELL);
				}
				break;
			}

			isBtnDone = false;
		}
	}


	// callback ///////////////////////
	@Override
	public void receiver(boolean _isSuccess, int _msgid, int _responseCode, JSONObject _recvData, Exception ex) {
		// Only the friend BattlePlayer list reply is handled; other message ids fall through
		// unchanged.
		switch (_msgid) {
		case Protocol.MSGID_REQ_LINE_FRIEND_BP_LIST:
			// Paired with the popConnecting called after this request was posted.
			GameManager.getInstance().pushConnecting();

			if (HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode)) {
				ArrayList<BattlePlayer> recvBPList = BattlePlayer.createListWithRecvData(_recvData);

				//ScoreProfile 과 로컬의 BattlePlayer를 매칭하여 HSPScoreProfileBattle 생성
				syncScoreProfileAndBattlePlayer(recvBPList);

				reqLineRankingResultSuccess();
			} else {
				reqLineRankingResultError();
			}
			break;
		}
	}


	// public /////////////////////////
	//카카오톡 랭킹 요청
	public void reqLineRankingOrDummy() {
		//로그인하고
		HSPManager.getInstance().hspLoginAndExecuteProcess(this, "reqLineRanking");
	}

	//카카오톡 랭킹 요청
	public void reqLineRanking() {

		// When HSP accepts the request, the wait flag blocks input and popConnecting runs until
		// the result arrives; when it refuses, the popup closes.
		if ((HSPManager.getInstance()).requestRankingScoreProfile(this,"reqLineRankingResult") == true) {
			isRankingListWait = true;
			GameManager.getInstance().popConnecting();
		} else {
			closeFade();
		}

	}


	//카카오톡 랭킹 결과 받아옴
	public void reqLineRankingResult(ArrayList<HSPScoreProfile> _scoreProfileList) {
		// Paired with the popConnecting in reqLineRanking.
		GameManager.getInstance().pushConnecting();

		HSPManager hm = HSPManager.getInstance();

		// 성공!
		if (hm.isRankingSuccess() && (_scoreProfileList.size() > 0)) {

			///////////////////////////////////////
			HSPScoreProfile mysp = _scoreProfileList.get(0);
			// The own profile is kept from the first successful result only; later reloads leave
			// it and its guts state of 3 unchanged.
			if (this.myScoreProfile == null) {
				this.myScoreProfile = mysp;
				this.myScoreProfile.setGutsState(3);
			}

			// Rebuilt from scratch on each result, so opponents from an earlier window do not
			// linger.
			this.spBattleList.clear();

			ArrayList<Long> memberNoList = new ArrayList<Long>();

			// Starts at 1 because entry 0 was taken as the player's own profile.
			for (int i = 1; i < _scoreProfileList.size(); i++) {
				mysp = _scoreProfileList.get(i);

				this.spBattleList.add(HSPScoreProfileBattle.createWithScoreProfile(mysp));

				memberNoList.add(mysp.memberNo());
			}
			/////////////////////////////////////

			if (memberNoList.size() > 0) {
				// BattlePlayer 가 필요...
				try {
					// The reply comes back through receiver as MSGID_REQ_LINE_FRIEND_BP_LIST, and
					// isRankingListWait stays true until then.
					RequestLineFriendBPList request = new RequestLineFriendBPList(memberNoList);

					request.postRequest();

					GameManager.getInstance().popConnecting();
				} catch (Exception e) {
					// A failure to post is reported the same way as a failed ranking.
					reqLineRankingResultError();
				}
			} else {
				// Only the own profile came back, so the list is shown empty without a second
				// request.
				reqLineRankingResultSuccess();
			}
		} else {
			// 랭킹 결과 에러!!
			reqLineRankingResultError();
		}
	}

	//카카오톡 랭킹 결과 - 에러
	public void reqLineRankingResultError() {
		// Clearing the wait flag re-enables input only if an earlier load succeeded; after a
		// failed first load, isRankingListGet stays false and the list stays untouchable.
		this.isRankingListWait = false;

		GameManager gm = GameManager.getInstance();
		gm.popMsgDialogOk(null, "대전 상대를 불러오는데 실패했습니다.", null, null);
	}


	//카카오톡 랭킹 결과 - 성공
	public void reqLineRankingResultSuccess() {
		this.isRankingListWait = false;

		if (!this.isRankingListGet) {
			this.isRankingListGet = true;
		}

		/////////////////////////////////////////////

		//// 설정!!
		int roopCnt = 0;
		// Fills the sixteen sprites in order; with 10 entries, sprites 0 to 9 get data and sprites
		// 10 to 15 are cleared with null.
		for (KakaoRankingBattleButtonSprite rbSprite : this.rankBattleSpriteList) {
			if (roopCnt < this.spBattleList.size()) {
				rbSprite.refresh(this.spBattleList.get(roopCnt));
			} else {
				rbSprite.refresh(null);
			}

			roopCnt++;
		}

		//서버에서 받아온 페이지로 설정
		this.reqPage = this.sendReqPage;

		// With no entries, pageMax is reqPage, or 1 at the start, so no page lies past the window;
		// otherwise it adds ceil(size / 4) pages, and reqPage 0 with 10 entries gives 0 + 9 / 4 +
		// 1 = 3.
		if (this.spBattleList.size() <= 0) {
			this.pageMax = this.reqPage;
			if (this.pageMax == 0) {
				this.pageMax = 1;
			}
		} else {
			this.pageMax = this.reqPage + (this.spBattleList.size() - 1) / LRB_SPRITE_PAGE_ELEMENT_MAX + 1;
		}

		// 다음 페이지 설정
		changePage(this.nextViewPage);
		
		TutorialInfo.checkCondClTutorialFlgAndOpenNpc(4096, null, null);
	}


	/**
	 * HSPScoreProfile 과 BattlePlayer 를 동기화
	 * 카카오톡 친구 멤버 번호로 게임 BattlePlayer 찾아서 HSPScoreProfileBattle 을 설정
	 * @param _bpList
	 */
	public void syncScoreProfileAndBattlePlayer(ArrayList<BattlePlayer> _bpList) {
		// Each BattlePlayer goes to the first entry with the same member number, along with its
		// sno; entries without a match keep no BattlePlayer.
		for (BattlePlayer bp : _bpList) {
			for (HSPScoreProfileBattle spb : this.spBattleList) {
				if (bp.getMemberNo() == spb.memberNo()) {
					// 설정 하고 찾기 종료!!!
					spb.setBattlePlayer(bp);
					spb.setSno(bp.getSno());
					break;
				}
			}
		}
	}


	public ArrayList<KakaoRankingBattleButtonSprite> getPageRankBattleSpriteList(int _page) {
		// Page 5 gives (5 % 4) * 4 = 4, so sprites 4 to 7; sprites without data are left out, so
		// the last page can hold fewer than four.
		int spriteStartIdx = (_page % LRB_SPRITE_PAGE_MAX) * LRB_SPRITE_PAGE_ELEMENT_MAX;

		ArrayList<KakaoRankingBattleButtonSprite> retList = new ArrayList<KakaoRankingBattleButtonSprite>();

		int roopCnt = 0;
		for (int i = spriteStartIdx; (i < this.rankBattleSpriteList.size()) && (roopCnt < LRB_SPRITE_PAGE_ELEMENT_MAX); i++, roopCnt++) {
			KakaoRankingBattleButtonSprite rbSprite = this.rankBattleSpriteList.get(i);

			if (rbSprite.getSpBattle() != null) {
				retList.add(rbSprite);
			}
		}

		return retList;
	}


	public boolean changePage(int _nextPage) {
		// Asking for the page already shown returns false without redrawing.
		if (this.page != _nextPage) {
			// Pages below 0 or at least pageMax return false, which stops the arrows at both ends.
			if ((_nextPage >= 0) && this.pageMax > _nextPage) {

				//해당 페이지가 로컬에서 처리할 수 없는 페이지면 서버에 요청
				boolean isListReq = false;

				// A page before reqPage, or at reqPage + 4 or later, lies outside the loaded
				// window; the window moves by four pages and the list is requested again.
				if (_nextPage < this.reqPage) {
					// 이전 페이지 요청!~
					this.sendReqPage = this.reqPage - LRB_SPRITE_PAGE_ELEMENT_MAX;
					isListReq = true;
				} else if (this.reqPage + LRB_SPRITE_PAGE_ELEMENT_MAX <= _nextPage) {
					// 다음 페이지 요청!~
					this.sendReqPage = this.reqPage + LRB_SPRITE_PAGE_ELEMENT_MAX;
					isListReq = true;
				}

				if (isListReq) {
					// 요청~!
					this.nextViewPage = _nextPage;
					reqLineRankingOrDummy();

					return true;
				} else {
					//해당 페이지 로컬 처리!!
					this.page = _nextPage;
					// 로컬에서 만들자!!

					this.scrollListSprite.resetListSprite(getPageRankBattleSpriteList(this.page));

					// 스크롤 하지 않음
					this.scrollListSprite.setVerticalScrollEnable(false);

					this.leftBtn.setVisible(true);
					this.rightBtn.setVisible(true);

					// The left arrow is hidden on page 0 and the right one on the last page; with
					// pageMax 3 and page 2, 3 - 1 <= 2 hides the right arrow.
					if (this.page <= 0) {
						this.leftBtn.setVisible(false);
					}
					if (this.pageMax - 1 <= this.page) {
						this.rightBtn.setVisible(false);
					}

					// Shown one-based, so page 0 reads as 1.
					this.pageNumSprite.setNum(this.page + 1);
					this.pageNumSprite.setVisible(true);


					return true;
				}
			}
		}

		return false;
	}


	/**
	 * From page -1, with nothing shown yet, this asks for page 0.
	 */
	public boolean nextPagePage() {
		//다음 페이지로

		return changePage(this.page + 1);
	}


	/**
	 * On page 0 this asks for -1, which changePage rejects.
	 */
	public boolean prevPagePage() {
		//이전 페이지로

		return changePage(this.page - 1);
	}

}
