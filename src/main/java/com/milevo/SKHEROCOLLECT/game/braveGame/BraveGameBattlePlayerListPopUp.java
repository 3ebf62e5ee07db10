/*
 * Shows a list of opponents for one tournament, fetches it from the server when opened and on the
 * refresh button, and lets the player pick an opponent by tapping a row. openInitProcess builds
 * the UI and sends the request, receiver turns the reply into list sprites and stored user data,
 * and updateProcess animates the children every frame. When the popup is opened after a battle,
 * the score sprite first animates from the pre-battle values. The reward, fever and tournament-end
 * popups wait on shared flags until that animation ends and this popup is the top layer.
 */
package com.milevo.SKHEROCOLLECT.game.braveGame;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.ccex.CCMenuItemImageEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.battlePrep.BattlePlayerStatusSprite;
import com.milevo.SKHEROCOLLECT.game.common.CommonLineTitleAndBgSprite;
import com.milevo.SKHEROCOLLECT.game.common.CommonTitleSprite;
import com.milevo.SKHEROCOLLECT.game.common.GameScrollListSprite;
import com.milevo.SKHEROCOLLECT.http.HttpReceiver;
import com.milevo.SKHEROCOLLECT.http.req.RequestBraveGameBPList;
import com.milevo.SKHEROCOLLECT.info.BraveGameInfo;
import com.milevo.SKHEROCOLLECT.popup.BasePopUp;
import com.milevo.SKHEROCOLLECT.res.ResourceManager;

import java.util.ArrayList;
import java.util.Iterator;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.json.JSONObject;
import com.milevo.SKHEROCOLLECT.http.Protocol;

public class BraveGameBattlePlayerListPopUp extends BasePopUp {
	//////////////////////////////////////////////////////////////////////////////////
	// Z순서
	//////////////////////////////////////////////////////////////////////////////////
	public static final int BGBPL_S_Z_BG = 0;
	public static final int BGBPL_S_Z_BG_TITLE = 1;
	public static final int BGBPL_S_Z_USEBATTLEP = 2;
	public static final int BGBPL_S_Z_STATUS = 3;
	public static final int BGBPL_S_Z_MYSCORE = 4;
	public static final int BGBPL_S_Z_LIST_TITLE = 5;
	public static final int BGBPL_S_Z_LIST = 6;
	public static final int BGBPL_S_Z_BTN = 7;
	/**
	 * Children are added with these values as z-order, so the fever sprite draws above the list
	 * title, the list and the refresh button.
	 */
	public static final int BGBPL_S_Z_FEVER = 8;
	// 버튼 TAG ////////////////////////////////////////////////////////////////////
	public static final int BGBPL_BTN_UPDATELIST = 0; ///< 리스트 갱신 버튼
	///////////////////////////////////////////////////////////////////////////////////////////
	// 멤버 변수
	///////////////////////////////////////////////////////////////////////////////////////////
	private BraveGameKey bgk; ///< 대회 게임 키
	/**
	 * Holds a copy of the result passed in; its key decides isBattleComeBack, and its reward data
	 * is read after the score animation.
	 */
	private BraveGameBattleResult bgBattleResult; ///< 이전 배틀의 결과
	///////////////////////////////////////////////////////////////////////////////////////////		
	// UI
	///////////////////////////////////////////////////////////////////////////////////////////		
	private CommonTitleSprite titleSprite; ///< 위에 있는 타이틀 Bar
	private CCSpriteEx bgSprite; ///< 가장 하단에 있는 Bg Sprite
	private BraveGameUseBattlepSprite bgUseBattlepSprite; ///< 사용한 배틀 포인트 스프라이트
	private BattlePlayerStatusSprite battlePlayerStatusSprite; ///< 배틀 포인트 스프라이트 라벨
	private BraveGameMyScoreSprite myScoreSprite; ///< 나의 전투 스코어를 보여주는 스프라이트
	private CommonLineTitleAndBgSprite bgbpLineTitleBgSprite; ///< 상대 리스트의 타이틀
	private GameScrollListSprite bgbpSpriteList; ///< 상대 리스트를 보여주는 스크롤 리스트
	private BraveGameFeverSprite bgFeverSprite;	///< 피버 스프라이트
	private CCMenuItemImageEx updateListBtn; ///< 목록 새로고침 버튼 
	////////////////////////////////////////////////////////////////////////////////////////////
	// 헤더 메뉴
	private CCMenu headMenu; ///< 뒤로가기 CCMenu
	private CCMenu bgbpListMenu;
	/**
	 * Cleared by comeBackActionStart after the first server reply, so the come-back animation runs
	 * at most once per popup.
	 */
	private boolean isBattleComeBack; ///< 배틀을 끝내고 돌아왔는지 여부	
	private boolean isComeBackActions; ///< 배틀을 끝내고 돌아와서 Action을 시작했는지 여부
	/**
	 * Set when the list reply carries result code 1 or 2; from then on the refresh button does
	 * nothing and the deferred fever popup is skipped.
	 */
	private boolean isRecvBGEnd;///< BPLIST 요청에서 끝난 대회라고 통보를 받았는지 여부
	/**
	 * Set only when the tournament ends on a come-back open, so the end popup waits in
	 * updateProcess until the score animation has finished.
	 */
	private boolean isBGEndOpenPrep; ///< 대회가 끝났는 팝업을 띄울 준비를 했는지 여부
	private boolean isRecvFever;///< 이번 대회가 피버 타임인지 여부
	private boolean isFeverOpenPrep; ///< 피버 타임에 대한 팝업을 띄울 준비를 했는지 여부
	private boolean isBGRewardOpenPrep; ///< 대회 보상에 대하여 팝업을 띄울 준비를 했는지 여부
	///////////////////////////////////////////////////////////////////////////////////////////
	// 생성자, 초기화
	///////////////////////////////////////////////////////////////////////////////////////////
	public BraveGameBattlePlayerListPopUp() {

	}
	//
	public static BraveGameBattlePlayerListPopUp nodeWithBraveGameParam(BraveGameKey _bgk
			, BraveGameBattleResult _bgbr) {
		// Factory; callers use this instead of the bare constructor, because
		// initWithBraveGameParam must run before openInitProcess.
		BraveGameBattlePlayerListPopUp newSprite = new BraveGameBattlePlayerListPopUp();

		newSprite.initWithBraveGameParam(_bgk, _bgbr);

		return newSprite;
	}

	public void initWithBraveGameParam(BraveGameKey _bgk
			, BraveGameBattleResult _bgbr) {
		// Builds a new key from the id and number, so later changes to the caller's key object do
		// not affect this popup.
		this.bgk = BraveGameKey.BGKeyMake(_bgk.getBraveGameId()
				, _bgk.getBraveGameNo());

		bgBattleResult = new BraveGameBattleResult();
		// Copies the fields of the given result into a new object instead of keeping the caller's
		// reference.
		bgBattleResult.setParamFromBraveGameBattleResult(_bgbr);

		this.isBattleComeBack = false;

		// The popup counts as a return from battle only when the previous result carries a key
		// that checkEnableBraveGameKey accepts.
		if(BraveGameInfo.checkEnableBraveGameKey(bgBattleResult.getBraveGameKey())) {
			this.isBattleComeBack = true;
		}

		this.isComeBackActions = false;
		this.isBGRewardOpenPrep = false;

		this.isRecvFever = false;
		this.isFeverOpenPrep = false;

		this.isRecvBGEnd = false;
		this.isBGEndOpenPrep = false;

		// UI references stay null until openInitProcess builds them; the touch and update methods
		// check for null before using them.
		this.titleSprite = null;
		this.bgSprite = null;
		this.bgUseBattlepSprite = null;
		this.battlePlayerStatusSprite = null;
		this.myScoreSprite = null;
		this.bgbpLineTitleBgSprite = null;
		this.bgbpSpriteList = null;
		this.bgFeverSprite = null;

		this.headMenu = null;
		this.bgbpListMenu = null;

		this.updateListBtn = null;
	}

	///////////////////////////////////////////////////////////////////////////////////////////
	// 오픈 프로세스
	///////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void openInitProcess() {
		super.openInitProcess();

		GameManager gm = GameManager.getInstance();

		this.titleSprite = gm.getTopBgTitleSprite("배틀 상대 선택");
		this.addChild(this.titleSprite, BGBPL_S_Z_BG_TITLE);
		// Falls back to the common background sprite when the UI texture cannot be loaded.
		CCTexture2D texture = ResourceManager.getUiResourceTexture("ips_t_bg_01.png" );
		if ( texture != null )
		{
			bgSprite = CCSpriteEx.sprite( texture, true );
		}
		else 
			bgSprite = gm.createCommonBgSprite(true );
		bgSprite.setPosition(GameConst.CGPointCenter, true);
		this.addChild(bgSprite, BGBPL_S_Z_BG);

		this.bgUseBattlepSprite = BraveGameUseBattlepSprite.nodeWithUseBattlep(
				BraveGameInfo.getBraveGameUseBattlepFromUserData(bgk), true);
		// An x of half the sprite's own width puts its left edge at x = 0.
		this.bgUseBattlepSprite.setPosition(this.bgUseBattlepSprite.getWidth() / 2.0f
				, 428.0f, true);
		this.addChild(this.bgUseBattlepSprite, BGBPL_S_Z_USEBATTLEP);

		this.battlePlayerStatusSprite = BattlePlayerStatusSprite
				.nodeWithStatusLabel(false, true);
		this.battlePlayerStatusSprite.setPosition(160.0f
				, 421.0f, true);
		this.addChild(this.battlePlayerStatusSprite, BGBPL_S_Z_STATUS);

		this.myScoreSprite = BraveGameMyScoreSprite.nodeWithUserData(bgk, true);
		this.myScoreSprite.setPosition(160.0f, 380.0f, true);
		this.addChild(this.myScoreSprite, BGBPL_S_Z_MYSCORE);

		// On a return from battle the score sprite starts from the pre-battle point and rank, so
		// the update begun in comeBackActionStart has old values to move from.
		if(this.isBattleComeBack) {
			this.myScoreSprite.setViewPoint(bgBattleResult.oldBraveGamePoint());
			this.myScoreSprite.setOldViewRank(bgBattleResult.getClOldBraveGameRank());
		}

		this.bgbpLineTitleBgSprite = CommonLineTitleAndBgSprite.nodeWithParam("배틀 상대 목록", 332.0f
				, CGPoint.ccp(160.0f, 0.0f)
				, true);
		this.addChild(this.bgbpLineTitleBgSprite, BGBPL_S_Z_LIST_TITLE);

		CGPoint initPos = CGPoint.ccp(160.0f, 158.0f);
		float scrollAreaH = 316.0f;
		float clipingAreaH = 348.0f;

		// Starts empty; recvBGBpListProcess fills it once the server replies.
		this.bgbpSpriteList = GameScrollListSprite.nodeWithParam(new ArrayList(), true
				, initPos, 480.0f, scrollAreaH, 4.0f, true);
		this.addChild(this.bgbpSpriteList, BGBPL_S_Z_LIST);

		// The clipping height of 348 is larger than the scroll area height of 316 set above.
		this.bgbpSpriteList.useCliping(480, clipingAreaH);
		this.bgbpSpriteList.addScrollBar();

		this.bgFeverSprite = BraveGameFeverSprite.nodeWithFever(true);
		this.bgFeverSprite.setPosition(100.0f, 336.0f, true);
		this.addChild(this.bgFeverSprite, BGBPL_S_Z_FEVER);
		// Hidden until a reply reports fever; recvBGFever shows and hides it.
		this.bgFeverSprite.setVisible(false);

		// The header's back button calls backBtnProcessOnHeader on this popup.
		this.headMenu = gm.createHeaderBackToPopUp(this, this, "backBtnProcessOnHeader");
		this.headMenu.setIsTouchEnabled(true);

		this.updateListBtn = CCMenuItemImageEx.item("ips_bt_op_03_nbtn.png", "ips_bt_op_03_pbtn.png", null
				, this, "onClickBGBPList", true);
		this.updateListBtn.setPosition(261, 333, true);
		this.updateListBtn.setTag(BGBPL_BTN_UPDATELIST);
		this.bgbpListMenu = CCMenu.menu(this.updateListBtn);
		this.addCCMenu(this.bgbpListMenu, "bgbpListMenu", BGBPL_S_Z_BTN);

		// Hides the layer beneath while this popup is open; prevRemoveListProcess shows it again.
		gm.setUnderLayerVisible(this, false);
		// Sent last, so every sprite that receiver and recvBGBpListProcess use already exists.
		this.openRequest();
	}

	@Override
	public void prevRemoveListProcess() {
		GameManager gm = GameManager.getInstance();
		// Turns off header touches before removal so the back button cannot fire during the close,
		// then restores the layer beneath.
		this.headMenu.setIsTouchEnabled(false); 
		gm.setUnderLayerVisible(this, true);
	}
	///////////////////////////////////////////////////////////////////////////////////////////
	// 터치 처리
	///////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		boolean touchResultBool = false;

		// While buttons are disabled, the touch is reported as not handled and the list gets no
		// input.
		if(this.isBtnEnable() == false) {
			touchResultBool = false;
		} else {
			CGPoint loc = SNGUtil.getGLLocation(event);
			touchResultBool = true;

			if(this.bgbpSpriteList != null) {
				this.bgbpSpriteList.touchBegan(loc);
			}
		}

		return touchResultBool;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		boolean touchResultBool = false;

		if(this.isBtnEnable() == false) {
			touchResultBool = false;
		} else {
			CGPoint loc = SNGUtil.getGLLocation(event);
			touchResultBool = true;

			if(this.bgbpSpriteList != null) {
				this.bgbpSpriteList.touchMoved(loc);
			}
		}

		return touchResultBool;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		boolean touchResultBool = false;

		if(this.isBtnEnable() == false) {
			touchResultBool = false;
		} else {
			CGPoint loc = SNGUtil.getGLLocation(event);
			touchResultBool = true;

			if(this.bgbpSpriteList != null) {
				// touchEnded returns the tapped row or null; the cast holds because the list is
				// filled only by recvBGBpListProcess, which adds BraveGameBattlePlayerSprite
				// objects.
				BraveGameBattlePlayerSprite touchBgbps
				= (BraveGameBattlePlayerSprite)this.bgbpSpriteList.touchEnded(loc);

				if(touchBgbps != null) {
					GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
					// Passes whether the fever banner is currently visible, so the selection popup
					// matches what the player sees.
					GameManager.getInstance().popBraveGameBattlePlayerSelect(this.bgk
							, this.checkFeverView(), touchBgbps.getBgBattlePlayer(), loc);
				}
			}
		}

		return touchResultBool;
	}

	@Override
	public boolean onClickBackKey() {
		boolean backKeyTouchResultBool = false;

		// Returns true only while buttons are disabled; otherwise it returns false, even after
		// closing.
		if(this.isBtnEnable() == false) {
			backKeyTouchResultBool = true;
		} else {

			if(this.headMenu != null) {
				// Closes only when the header child tagged HEADERBTN_BACK exists and is visible.
				CCNode backBtn = this.headMenu.getChildByTag(GameManager.HEADERBTN_BACK);

				// Closes only when the header's back button exists and is visible.
				if(backBtn != null && backBtn.getVisible() == true) {
					this.closeSelf();
				}
			}
		}

		return backKeyTouchResultBool;
	}

	@Override
	public void updateProcess(float _dt) {

		if(this.bgbpSpriteList != null) {
			// Each frame, refreshes which rows are visible, then advances every row sprite; the
			// cast relies on the same list contents as ccTouchesEnded.
			this.bgbpSpriteList.updateScrollSpriteVisible();
			ArrayList<CCSpriteEx> spriteList = this.bgbpSpriteList.getSpriteList();

			Iterator<CCSpriteEx> itr = spriteList.iterator();
			CCSpriteEx nowSp;

			while(itr.hasNext()) {
				nowSp = itr.next();
				((BraveGameBattlePlayerSprite)nowSp).updateProcess();
			}
		}

		if(this.bgUseBattlepSprite != null) {
			this.bgUseBattlepSprite.updateProcess();
		}

		if(this.battlePlayerStatusSprite != null) {
			this.battlePlayerStatusSprite.updateStatusLabel();
		}
		if(this.myScoreSprite != null) {
			this.myScoreSprite.updateProcess();
		}

		// Set by comeBackActionEnd; the reward popup opens once this popup is the top layer, and
		// clearing the flag stops it opening again on later frames.
		if(this.isBGRewardOpenPrep == true) {
			GameManager gm = GameManager.getInstance();
			if(gm.checkTopPopLayer(this) == true) {
				gm.popBraveGameTEffReward(this, "openRewardNpc");
				this.isBGRewardOpenPrep = false;
			}
		}

		// 여기에선 끝난 대회가 피버가 아닐 경우에만 처리할 수 있다
		if(this.isRecvBGEnd == false && this.isFeverOpenPrep == true && this.isComeBackActions == false) {
			GameManager gm = GameManager.getInstance();
			if(gm.checkTopPopLayer(this) == true) {
				this.isFeverOpenPrep = false;
				UserData.getInstance().checkAndOpenBraveGameFeverPopUp(this.bgk.getBraveGameId()	
						, this.bgk.getBraveGameNo(), this.isRecvFever, null, null);
			}
		}

		// 대회가 끝났는지
		if(this.isRecvBGEnd == true && this.isBGEndOpenPrep == true && this.isComeBackActions == false) {
			GameManager gm = GameManager.getInstance();
			if(gm.checkTopPopLayer(this) == true) {
				this.isBGEndOpenPrep = false;
				this.braveGameEndErrorPopUp();
			}
		}		
	}

	///////////////////////////////////////////////////////////////////////////////////////////
	// 버튼 이벤트
	///////////////////////////////////////////////////////////////////////////////////////////		
	@Override
	public boolean isBtnEnable() {
		return super.isBtnEnable();
	}

	public void onClickBGBPList(Object sender)
	{
		if(this.isBtnEnable() == false) return;
		// isBtnDone is raised while the click is handled and lowered afterwards, so isBtnEnable
		// can refuse other input in between.
		isBtnDone = true;
		CCMenuItemImageEx item = (CCMenuItemImageEx) sender;

		switch (item.getTag()) {
		case BGBPL_BTN_UPDATELIST:
			// After the server has reported the tournament ended, the refresh button neither plays
			// a sound nor sends a request.
			if(this.isRecvBGEnd == false) {
				GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
				this.reqBGBpList();
			}			
			break;
		}
		isBtnDone= false;
	}

	@Override
	public void popPopupNotice(BasePopUp _popup)
	{}

	///////////////////////////////////////////////////////////////////////////////////////////
	// 네트워크 모듈 인터페이스
	///////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void receiver(boolean _isSuccess, int _msgid, int _responseCode, JSONObject _recvData
			, Exception _cause) {		

		switch(_msgid) {
		case Protocol.MSGID_REQ_BRAVEGAME_BP_LIST: {
			// Pairs with the popConnecting call made in reqBGBpList before the request.
			GameManager.getInstance().pushConnecting();
			// 읽을 수 있는 결과 일 경우 ///////////////////////////////////////////////////////////
			if(HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode)) {
				// A missing result code defaults to 3, which neither the 0 nor the 1/2 branch
				// matches, so it ends in the connection error popup.
				int braveGameBPListResult = _recvData.optInt("braveGameBPListResult"
						, 3);
				int nowBraveGameRank = _recvData.optInt("braveGameRank",0);
				this.isRecvFever = _recvData.optBoolean("feverFlg", false);
				// 리스트 가져오기
				ArrayList<BraveGameBattlePlayer> recvBGBPList = BraveGameBattlePlayer.createListWithRecvData(_recvData);
				UserData userData = UserData.getInstance();
				// 스프라이트 생성

				this.recvBGBpListProcess(recvBGBPList, this.isRecvFever);
				// 조건에 따라 나뉘어지는 작업
				if(braveGameBPListResult == 0) { 
					userData.getMyBraveGameData().updateBraveGameRank(this.bgk.getBraveGameId()
							, this.bgk.getBraveGameNo(), nowBraveGameRank);
					userData.getMyBraveGameData().updateBraveGameFever(this.bgk.getBraveGameId()
							, this.bgk.getBraveGameNo(), this.isRecvFever);
					// 리스트가 없는 경우 리스트가 없다는 표시
					if(recvBGBPList.size() <= 0) {
						this.noBGBPListErrorPopUp();						
					}
					this.recvBGFever(this.isRecvFever);
					// 전투 빠져나온 결과 보여주기
					this.refreshMyScoreSprite();		
					// 피버 타임에 들어온 경우 피버 전용 팝업을 띄워야 한다
					if(this.isBattleComeBack == true && this.isRecvFever == true) {
						this.isFeverOpenPrep = true;
					}					
					// 피버가 아닌 경우 FALSE로 바꿔 놓는다
					else if(this.isRecvFever == false) { 
						this.isFeverOpenPrep = false;
					}

					if(this.isFeverOpenPrep == false) {
						// Called even when isRecvFever is false; that flag is passed through and
						// checkAndOpenBraveGameFeverPopUp decides what to show.
						userData.checkAndOpenBraveGameFeverPopUp(this.bgk.getBraveGameId()	
								, this.bgk.getBraveGameNo(), this.isRecvFever, null, null);
					}

				}
				else if(braveGameBPListResult == 1    // 대회가 종료된 경우 
						|| braveGameBPListResult == 2) {
					this.isRecvBGEnd = true;
					if(this.isBattleComeBack == true) {
						this.isBGEndOpenPrep = true;
					}

					boolean isCounting = false;
					if(braveGameBPListResult == 1) {
						isCounting = true;
					}
					// 종료된 대회라는 것을 기록
					userData.updateBraveGameClose(this.bgk.getBraveGameId()
							, this.bgk.getBraveGameNo(), isCounting);
					userData.getMyBraveGameData().updateBraveGameEntryHistFlgUp();

					// 종료 된거 뜨기
					if(this.isBGEndOpenPrep == false) {
						this.braveGameEndErrorPopUp();
					}
					// An ended tournament always hides the fever banner.
					this.recvBGFever(false);
					this.refreshMyScoreSprite();
				}
				else {
					this.conErrorPopUp(_cause);
				}
			} else {
				this.conErrorPopUp(_cause);
			}
			// Runs after every reply, including errors; it acts only on the first one because it
			// clears isBattleComeBack.
			this.comeBackActionStart();
		} break;
		}
	}	

	///////////////////////////////////////////////////////////////////////////////////////////
	// 서버 통신 및 결과 처리
	///////////////////////////////////////////////////////////////////////////////////////////
	public void openRequest() {
		this.reqBGBpList();
	}

	public void reqBGBpList() {
		try
		{
			// Any exception while building or posting the request is shown as a connection error
			// instead of being thrown.
			GameManager.getInstance().popConnecting();
			RequestBraveGameBPList req = new RequestBraveGameBPList(this.bgk.getBraveGameId()
					, this.bgk.getBraveGameNo());
			req.postRequest();
		} catch(Exception ex) {
			this.conErrorPopUp(ex);
		}
	}

	/**
	 * Builds one sprite per opponent, in the order received, and replaces the whole list; an empty
	 * input gives an empty list.
	 */
	public void recvBGBpListProcess(ArrayList<BraveGameBattlePlayer> _bgbpList, boolean _isFever) {
		if(this.bgbpSpriteList != null) {
			ArrayList<BraveGameBattlePlayerSprite> spriteList = new ArrayList<BraveGameBattlePlayerSprite>();

			Iterator<BraveGameBattlePlayer> itr = _bgbpList.iterator();
			BraveGameBattlePlayer nowBgbp;
			BraveGameBattlePlayerSprite newBgbps;
			while(itr.hasNext()) {
				nowBgbp = itr.next();
				newBgbps = BraveGameBattlePlayerSprite.nodeWithBGBattlePlayer(nowBgbp
						, 0, _isFever, false);
				spriteList.add(newBgbps);
			}

			bgbpSpriteList.resetListSprite(spriteList);
		}
	}

	public void recvBGFever(boolean _isFever) {
		if(this.bgFeverSprite != null) {
			if(_isFever == true) {
				this.bgFeverSprite.setVisible(true);
				this.bgFeverSprite.playFever();
			} else {
				// stopFever runs only when the banner is visible, so a hidden banner is never
				// stopped twice.
				if(this.bgFeverSprite.getVisible() == true) {
					this.bgFeverSprite.stopFever();
					this.bgFeverSprite.setVisible(false);
				}
			}
		}
	}

	public boolean checkFeverView() {
		// Returns false when the fever sprite has not been created yet.
		return this.bgFeverSprite == null ? false : this.bgFeverSprite.getVisible();
	}

	public void conErrorPopUp(Exception ex) {
		GameManager gm = GameManager.getInstance();

		gm.popConError(ex);
	}

	public void noBGBPListErrorPopUp() {
		GameManager.getInstance().popMsgDialogOk(null, "대전 상대가 없습니다.", null, null);
	}

	public void braveGameEndErrorPopUp() {
		// Uses the plain dialog when checkAndOpenBraveGameEndPopUp returns false; both routes call
		// backBtnProcess, which closes this popup.
		if(UserData.getInstance().checkAndOpenBraveGameEndPopUp(this, "backBtnProcess") == false) {
			GameManager.getInstance().popMsgDialogOk(null, "대회가 종료되었습니다.", this, "backBtnProcess");
		}
	}

	public void backBtnProcess() {
		this.closeSelf();
	}
	/**
	 * Same close as backBtnProcess, but with the sender argument that the header menu callback
	 * passes.
	 */
	public void backBtnProcessOnHeader(Object sender) {
		this.closeSelf();
	}

	public void refreshMyScoreSprite() {
		// Called from receiver before comeBackActionStart clears isBattleComeBack. The first reply
		// after a battle therefore uses refreshFeverUserData, and later refreshes use
		// refreshUserData.
		if(this.isBattleComeBack == false) {
			this.myScoreSprite.refreshUserData(this.bgk);	
		} else {
			this.myScoreSprite.refreshFeverUserData(this.bgk);
		}
	}

	public void comeBackActionStart() {
		if(this.isBattleComeBack == true) {
			this.isBattleComeBack = false;
			this.isComeBackActions = true;
			// Starts the score update from user data; the sprite calls comeBackActionEnd back when
			// it finishes.
			this.myScoreSprite.scoreUdateStartFromUserData(this.bgk, this, "comeBackActionEnd");
		}
	}
	public void comeBackActionEnd() {
		this.isComeBackActions = false;
		// Clearing isComeBackActions releases the deferred fever and end popups in updateProcess;
		// the reward popup is queued only when the previous battle earned a point reward.
		if(this.bgBattleResult.checkGetBGPointReward() == true) {
			this.isBGRewardOpenPrep = true;
		}
	}
	public void openRewardNpc() {
		// Opened through popBraveGameTEffReward from updateProcess; shows the reward message
		// carried by the previous battle result.
		GameManager.getInstance().popNpcTalkNoBtn(this.bgBattleResult.getBGPointRewardNpcMsg(), null, null);
	}

	@Override
	public void onExit(){

		// Releases the list's rows before the node's own exit handling runs.
		this.bgbpSpriteList.removeList();
		super.onExit();
	}

}
