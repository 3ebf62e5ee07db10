/*
 * Shows a popup that loads the player's own id and friend list through HSPManager, asks the server
 * which friends are already invited, and then lists those friends for inviting while showing
 * invite-count rewards. The load is a chain of callbacks passed by method name:
 * openFadeOutEndProcess leads to reqMyMid, reqMyMidResult, reqKakaoFriend, reqKakaoFriendResult
 * and finally receiver, so renaming any of these breaks the chain. Touches do nothing until
 * receiver sets isFriendListGet. Friend rows are built in batches of twenty, and an extra add row
 * appends the next batch. The invited count is shown as two digits and is set from server data,
 * then raised by one on each observed reward notification.
 */
package com.milevo.SKHEROCOLLECT.game.kakao;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.LineSprite;
import com.milevo.SKHEROCOLLECT.common.ObservingService;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.LocalSaveLoad;
import com.milevo.SKHEROCOLLECT.game.common.CommonTitleSprite;
import com.milevo.SKHEROCOLLECT.game.common.NumSprite;
import com.milevo.SKHEROCOLLECT.hspkakao.HSPKakaoProfile;
import com.milevo.SKHEROCOLLECT.hspkakao.HSPKakaoProfileEx;
import com.milevo.SKHEROCOLLECT.hspkakao.HSPManager;
import com.milevo.SKHEROCOLLECT.http.HttpReceiver;
import com.milevo.SKHEROCOLLECT.http.req.RequestLineInviteStateList;
import com.milevo.SKHEROCOLLECT.info.LineLinkageInfo;
import com.milevo.SKHEROCOLLECT.popup.FadeInPopUp;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.json.JSONObject;
import com.milevo.SKHEROCOLLECT.http.Protocol;

public class KakaoFriendInvitePopUp extends FadeInPopUp implements Observer {
	/** 버튼 : 돌아가기 */
	private static final int LFINVITE_BTN_LEFT = 0;
	/** 버튼 : 다음으로 */
	private static final int LFINVITE_BTN_RIGHT = 1;
	/** 전체 z 0 : 배경, 페이지 */
	public static final int LFINVITE_S_Z_BG = 0;
	/** 전체 z 1 : 스크롤 리스트 */
	public static final int LFINVITE_S_Z_LIST = 1;
	/** 전체 z 2 : 프레임 */
	public static final int LFINVITE_S_Z_FRAME = 2;
	/** 상단에 뿌릴 보상 스프라이트 위치값 */
	private static final CGPoint info[] = {
		CGPoint.ccp(156.0f, 376.0f),
		CGPoint.ccp(254.0f, 376.0f),
		CGPoint.ccp(156.0f, 308.0f),
		CGPoint.ccp(254.0f, 308.0f)
	};
	/**
	 * Set by reqMyMidResult; it is sent with the invite state request and passed to each invite
	 * popup.
	 */
	private String Mid = null;
	/**
	 * Becomes true in lineFriendListGetEnd; all three touch handlers skip the list and the rewards
	 * while it is false.
	 */
	private boolean isFriendListGet = false;
	private CCMenu headMenu;
	
	/**
	 * Reward sprite under the finger when the touch began; its description pops only if the touch
	 * also ends on that same sprite.
	 */
	private KakaoInviteRewardSprite touchReward = null;

	/** 초대된 친구수를 보여줄 스프라이트 */
	private NumSprite invitedNumSpOne = null;
	/**
	 * Tens digit of the invited count; invitedNumSpOne holds the ones digit.
	 */
	private NumSprite invitedNumSpTen = null;
	
	/** 리스트 스프라이트 */
	private KakaoFriendScrollListSprite scrollListSprite = null;
	/** 보상 1회 정보에 있는 보상 아이템 */
	private KakaoInviteRewardSprite everyRewardSprite = null;
	/**
	 * Every friend profile from the last friend request, in request order; it is the source for
	 * the rows.
	 */
	private ArrayList<HSPKakaoProfileEx> kakaoProfileExList = new ArrayList<HSPKakaoProfileEx>();
	/**
	 * Row sprites in profile order; a row whose profile is null is a placeholder and is not shown.
	 */
	private ArrayList<KakaoFriendInviteListItemSprite> kakaoFriendSpriteList = new ArrayList<KakaoFriendInviteListItemSprite>();
	
	/**
	 * Reward sprites for the count goals, in the order the server sent them.
	 */
	private ArrayList<KakaoInviteRewardSprite> rewardSpriteArray = new ArrayList<KakaoInviteRewardSprite>();
	/**
	 * Name of the reward given for every invite; it is passed to the invite popup.
	 */
	private String rewardItemName = null;
	
	/**
	 * 초청한 친구수를 나타냄.
	 */
	private int invitedNum = 0;
	
	// 한 페이지의 엘리먼트 개수
	public static final int LFB_SPRITE_PAGE_ELEMENT_MAX = 20;
	/**
	 * Number of rows created at open and added on each tap of the add row.
	 */
	private static final int LFB_SPRITE_ELEMENT_NUM_MAX = 20;
	public static final int LFB_SPRITE_PAGE_MAX = 1;

	@Override
	public void openInitProcess() {
		super.openInitProcess();
	}
	
	/**
	 * Subscribes to "resLineInviteReward"; each notification reaches update below.
	 */
	public KakaoFriendInvitePopUp() {
		ObservingService.getInstance().addObserver(this, "resLineInviteReward");
	}

	@Override
	public void openFadeInEndSpriteInitProcess() {
		super.openFadeInEndSpriteInitProcess();

		// Clears cached data older than half a day before the friend data is fetched.
		LocalSaveLoad.getInstance().removeCacheDataWhenHalfDayPassed();
		
		GameManager gm = GameManager.getInstance();
		CommonTitleSprite titleSprite = gm.getTopBgTitleSprite("카카오톡 친구 초대");
		// 뒤 그림 컨트롤
		CCSpriteEx spBgImg = CCSpriteEx.sprite("ips_friend_ln_bg_01.png", true);
		CCSpriteEx spBgFrm = CCSpriteEx.sprite("ips_friend_ln_frame_11.png", true);
		CCSpriteEx spBgMsg = CCSpriteEx.sprite("ips_friend_ln_title_04.png", true);
		CCSpriteEx spBgPn1 = CCSpriteEx.sprite("ips_friend_ln_frame_03.png", true);
		CCSpriteEx spBgPn2 = CCSpriteEx.sprite("ips_friend_ln_frame_04.png", true);
		CCSpriteEx spBgPn3 = CCSpriteEx.sprite("ips_friend_ln_frame_09.png", true);
		CCSpriteEx spBgPn4 = CCSpriteEx.sprite("ips_friend_ln_frame_02.png", true);
		CCSpriteEx spBgMs2 = CCSpriteEx.sprite("ips_friend_ln_title_05.png", true);
		spBgImg.setPosition(160.0f, 240.0f, true);
		spBgFrm.setPosition(160.0f, 211.0f, true);
		spBgMsg.setPosition(160.0f, 430.0f, true);
		spBgPn1.setPosition(54.0f, 380.0f, true);
		spBgPn2.setPosition(57.0f, 297.0f, true);
		spBgPn3.setPosition(205.0f, 342.0f, true);
		spBgPn4.setPosition(160.0f, 139.0f, true);
		spBgMs2.setPosition(42.0f, 328.0f, true);
		this.addChild(spBgImg, LFINVITE_S_Z_BG);
		this.addChild(spBgFrm, LFINVITE_S_Z_BG);
		this.addChild(spBgMsg, LFINVITE_S_Z_BG);
		this.addChild(spBgPn1, LFINVITE_S_Z_BG);
		this.addChild(spBgPn2, LFINVITE_S_Z_BG);
		this.addChild(spBgPn3, LFINVITE_S_Z_BG);
		// The bottom frame and the second title use the frame z, so they draw above the scroll
		// list at z 1.
		this.addChild(spBgPn4, LFINVITE_S_Z_FRAME);
		this.addChild(spBgMs2, LFINVITE_S_Z_FRAME);
		this.addChild(titleSprite, LFINVITE_S_Z_BG);
		// Underlines for the two count digits: the ones bar runs from x 43.25 to 64.75, centred on
		// 54 like invitedNumSpOne, and the tens bar runs from 16.75 to 38.25, centred on 27.5 like
		// invitedNumSpTen.
		LineSprite lineNumOne = LineSprite.node(true);
		LineSprite lineNumTen = LineSprite.node(true);
		lineNumOne.setHeavy(3.0f);
		lineNumTen.setHeavy(3.0f);
		lineNumOne.setColor(198f/255f, 162f/255f, 85f/255f, 1f);
		lineNumTen.setColor(lineNumOne.getR(), lineNumOne.getG(), lineNumOne.getB(), lineNumOne.getAlpha());
		lineNumOne.setLine(43.25f, 371.5f, 64.75f, 371.5f, true);
		lineNumTen.setLine(16.75f, 371.5f, 38.25f, 371.5f, true);
		this.addChild(lineNumOne, LFINVITE_S_Z_FRAME);
		this.addChild(lineNumTen, LFINVITE_S_Z_FRAME);
		// 헤더 버튼
		headMenu = gm.createHeaderBackToPopUp(this, this, "closeFade");
		// 버튼 컨트롤 관련
		headMenu.setIsTouchEnabled(true);
		// The list is centred at the same point as the spBgPn4 frame and spans 250 in height.
		CGPoint initPos = CGPoint.ccp(160f, 139.0f);
		float scrollAreaH = 250.0f;
		
		scrollListSprite = KakaoFriendScrollListSprite.nodeWithParam(new ArrayList<KakaoFriendInviteListItemSprite>(), true, initPos, 480, scrollAreaH, 1.5f, true);
		this.addChild(scrollListSprite, LFINVITE_S_Z_LIST);
		scrollListSprite.setVerticalScrollEnable(true);
		scrollListSprite.useCliping();

		// Twenty placeholder rows with no profile; lineFriendListGetEnd later fills them from the
		// loaded profiles.
		for (int i = 0; i < LFB_SPRITE_ELEMENT_NUM_MAX; i++) {
			kakaoFriendSpriteList.add(KakaoFriendInviteListItemSprite.nodeWithHSPKakaoProfileEx(null, false));
		}

	}
	/** 페이드아웃 처리가 끝났을 때 처리해야 하는 프로세스 */
	@Override  
	public void openFadeOutEndProcess() {
		super.openFadeOutEndProcess();
		HSPManager hspMgr = HSPManager.getInstance();
		// Starts the load chain once a login is available; reqMyMid is invoked by name.
		hspMgr.hspLoginAndExecuteProcess(this, "reqMyMid");
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		if (isBtnEnable() == false) {
			return true;
		}
		CGPoint glLocation = SNGUtil.getGLLocation(event);
		if (isFriendListGet) {
			scrollListSprite.touchBegan(glLocation);
			touchReward = null;
			// Every-invite reward takes priority over the goal rewards when hit areas overlap.
			if (everyRewardSprite.isHitRect(glLocation)) {
				touchReward = everyRewardSprite;
			} else {
				for (KakaoInviteRewardSprite sp : rewardSpriteArray) {
					if (sp.isHitRect(glLocation)) {
						touchReward = sp;
						break;
					}
				}
			}
		}

		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		if (isBtnEnable() == false) {
			return true;
		}
		CGPoint glLocation = SNGUtil.getGLLocation(event);
		if (isFriendListGet) {
			scrollListSprite.touchMoved(glLocation);
		}

		return true;
	}
	
	public void popRewardDesc(KakaoInviteEventReward rewardInfo, CGPoint pos) {
		GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
		GameManager.getInstance().popRewardDesc(rewardInfo.getGameObjectType(), rewardInfo.getGameObjectId(), rewardInfo.getGameObjectCnt(), rewardInfo.getMessage(), false, pos);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if (isBtnEnable() == false) {
			return true;
		}
		CGPoint glLocation = SNGUtil.getGLLocation(event);
		if (isFriendListGet) {
			// A null result means the touch did not end on a list row, so it may be a reward tap
			// instead.
			Object eTouchSprite = scrollListSprite.touchEnded(glLocation);
			if (eTouchSprite == null) {
				if (touchReward != null) {
					if (touchReward == everyRewardSprite && everyRewardSprite.isHitRect(glLocation)) {
						this.popRewardDesc(everyRewardSprite.getRewardInfo(), glLocation);
					} else {
						for (KakaoInviteRewardSprite sp : rewardSpriteArray) {
							if (touchReward == sp && sp.isHitRect(glLocation)) {
								this.popRewardDesc(sp.getRewardInfo(), glLocation);
								break;
							}
						}
					}
				}
			} else {
				GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
				if (eTouchSprite instanceof KakaoFriendInviteListItemAddSprite) {
					// add면 보충한다.
					int profileCnt = kakaoProfileExList.size();
					// Next profile to show is at index cnt. With 45 profiles, the first tap adds
					// profiles 20 to 39 and the second adds 40 to 44, after which the add row
					// disappears.
					int cnt = kakaoFriendSpriteList.size();
					for (int i = 0; i < LFB_SPRITE_ELEMENT_NUM_MAX; i++) {
						int profileIdx = cnt + i;
						if (profileIdx >= profileCnt) {
							break;
						}
						KakaoFriendInviteListItemSprite lstItemSp = KakaoFriendInviteListItemSprite.nodeWithHSPKakaoProfileEx(kakaoProfileExList.get(profileIdx), false);
						kakaoFriendSpriteList.add(lstItemSp);
					}
					scrollListSprite.resetListSprite(getPageLineFriendSpriteList());
				} else {
					// 카카오톡 초청 기능
					GameManager.getInstance().popKakaoMessageInvite(Mid, ((KakaoFriendInviteListItemSprite)eTouchSprite).getLineProfileEx(), ((KakaoFriendInviteListItemSprite)eTouchSprite).getTumbnailData(), this, "updateKakaoFriendSpriteListFromMid", glLocation, this.rewardItemName);
				}
			}
		}
		return true;
	}

	@Override
	public boolean onClickBackKey() {
		if (isBtnEnable() == false) {
			return true;
		}
		if (headMenu != null) {
			// The app closes only through the header's child tagged 2, and only while it is
			// visible; otherwise the key does nothing.
			CCNode back = headMenu.getChildByTag(2);
			if (back != null) {
				if (back.getVisible() == true) {
					this.closeFade();
				}
			}
		}
		return false;
	}

	@Override
	public void updateProcess(float dt) {
	}
	@Override
	public void closeSelf() {
		// Drops the invite text that receiver stored from the server reply.
		LineLinkageInfo.getInstance().releaseInviteText();
		super.closeSelf();
	}
	@Override
	public boolean isBtnEnable() {
		return super.isBtnEnable();
	}
	@Override
	public void receiver(boolean _isSuccess, int _msgid, int _responseCode, JSONObject _recvData, Exception _cause) {
		switch(_msgid) {
		case Protocol.MSGID_REQ_LINE_INVITE_STATE_LIST:
			// Only the invite state list reply is handled; any other message id is ignored.
			GameManager.getInstance().pushConnecting();
			if (HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode)) {
				ArrayList<KakaoInviteState> inviteStateList = KakaoInviteState.createListWithRecvData(_recvData);
				for (KakaoInviteState inviteState : inviteStateList) {
					// Marks each profile the server reports as invited before the rows are
					// refreshed, so the rows show the right state.
					this.kakaoProfileExListInvitedUpdate(inviteState.getMid());
				}
				LineLinkageInfo.getInstance().setInviteTextFromRecvData(_recvData);
				this.lineFriendListGetEnd();
				KakaoInviteEventInfo eventInfo = new KakaoInviteEventInfo();
				eventInfo.initWithRecvData(_recvData);
				
				for (int i=0;i<eventInfo.getRewardArray().size();i++) {
					KakaoInviteEventReward rewardInfo = eventInfo.getRewardArray().get(i);
						// Each reward takes the slot in info matching its order and is numbered
						// from one; number 0 goes to everyRewardSprite below.
						KakaoInviteRewardSprite rewardSp = KakaoInviteRewardSprite.lineInviteRewardSpriteWithReward(rewardInfo, i+1, true);
						rewardSp.setPosition(info[i], true);
						// Goals already reached by the server's count get the acquired image at
						// once.
						if (eventInfo.getInvitedNum() >= rewardInfo.getCondition()) {
							rewardSp.addRewardGetImage();
						}
						this.addChild(rewardSp);
						rewardSpriteArray.add(rewardSp);
						
				}
				everyRewardSprite = KakaoInviteRewardSprite.lineInviteRewardSpriteWithReward(eventInfo.getEveryReward(), 0, true);
				everyRewardSprite.setPosition(55.5f, 299.5f, true);
				everyRewardSprite.setSize(63, 60);
				this.addChild(everyRewardSprite);
				
				rewardItemName = eventInfo.getEveryReward().getName();
				// The first call creates the digit sprites; later calls animate only changed
				// digits.
				this.updateInvitedNumSprite(eventInfo.getInvitedNum());

			} else {
				SNGUtil.logD(" requestLineInviteStateList ERROR ");
				this.popLineFriendErrorDialog();
			}
			
			break;
		}
	}
	/**
	 * 라인에 관한 정보를 얻어오기 위해 자신의 mid를 가져온다.
	 */
	public void reqMyMid() {
		HSPManager hspMgr = HSPManager.getInstance();
		// If the request starts, the result comes back through reqMyMidResult; if it cannot start,
		// the popup closes.
		if(hspMgr.requestMyUserId(this, "reqMyMidResult")) {
			GameManager.getInstance().popConnecting();
		} else {
			this.closeFade();
		}
	}
	
	public void reqMyMidResult(String _Mid) {
		GameManager.getInstance().pushConnecting();
		HSPManager hm = HSPManager.getInstance();
		// A failed request or empty id shows the error and ends the chain here, so the list never
		// loads.
		if(hm.isMidSuccess() == false || SNGUtil.checkStrEmpty(_Mid)) {
			this.popLineFriendErrorDialog();
			return;
		}
		if (Mid != null) {
		}
		Mid = new String(_Mid);
		
		HSPManager.getInstance().hspLoginAndExecuteProcess(this, "reqKakaoFriend");
	}
	public void reqKakaoFriend() {
		// Requests friends from offset 0; reqKakaoFriendResult receives them.
		if(HSPManager.getInstance().requestKakaoFriend(0, this, "reqKakaoFriendResult")) {
			GameManager.getInstance().popConnecting();
		} else {
			this.closeFade();
		}
	}
	public void reqKakaoFriendResult(ArrayList<HSPKakaoProfile> _kakaoProfileList) {
		GameManager.getInstance().pushConnecting();
		HSPManager hm = HSPManager.getInstance();
		if(hm.isFriendReqSuccess() == false) {
			this.popLineFriendErrorDialog();
			return;
		}
		// Replaces rather than appends, so a repeated load holds no duplicate profiles.
		kakaoProfileExList.clear();
		kakaoProfileExList.addAll(HSPKakaoProfileEx.createListWithHSPKakaoProfileList(_kakaoProfileList));
		try {
			// Posts the invite state request for Mid; its reply arrives in receiver.
			RequestLineInviteStateList req = new RequestLineInviteStateList(Mid);
			req.postRequest();
			GameManager.getInstance().popConnecting();
		} catch (Exception e) {
			this.popLineFriendErrorDialog();
		}
		
		
		// The notice appears for an empty list even though the state request has already been
		// posted.
		if (_kakaoProfileList.size() == 0) {
			GameManager.getInstance().popMsgDialogOk(null, "초대 가능한\n친구가 없습니다.", null, null);
		}
	}
	
	/**
	 * 받아온 친구 정보로 리스트 스프라이트를 갱신하고,
	 * 스크롤 리스트를 다시 구성한다.
	 */
	public void lineFriendListGetEnd() {
		isFriendListGet = true;
		// Fills only as many rows as exist and as there are profiles; with 5 profiles, 15
		// placeholders stay empty and are filtered out of the list.
		for (int i=0;i<kakaoFriendSpriteList.size() && i<kakaoProfileExList.size();i++) {
			HSPKakaoProfileEx profile = kakaoProfileExList.get(i);
			KakaoFriendInviteListItemSprite sp = kakaoFriendSpriteList.get(i);
			sp.refresh(profile);
		}
		scrollListSprite.resetListSprite(this.getPageLineFriendSpriteList());
	}
	
	public void popLineFriendErrorDialog() {
		GameManager.getInstance().popMsgDialogOk(null, "친구를 불러오지 못했습니다.", null, null);
	}
	/**
	 * 실제 문자를 전송한 친구의 데이터는 초청 여부 체크를 하기 위해 업데이트 해준다.
	 */
	public void kakaoProfileExListInvitedUpdate(String _Mid) {
		if (SNGUtil.checkStrEmpty(_Mid)) {
			return;
		}
		for (HSPKakaoProfileEx kakaoProfileEx : kakaoProfileExList) {
			// Only the first profile whose UserId equals the id is marked.
			if (kakaoProfileEx.UserId().equals(_Mid)) {
				kakaoProfileEx.setInvited(true);
				break;
			}
		}
	}
	/**
	 * Callback passed by name to popKakaoMessageInvite; after marking the profile, every row
	 * redraws its invite icon.
	 */
	public void updateKakaoFriendSpriteListFromMid(String _Mid) {
		if (SNGUtil.checkStrEmpty(_Mid)) {
			return;
		}
		this.kakaoProfileExListInvitedUpdate(_Mid);
		for (KakaoFriendInviteListItemSprite kakaoFriendSprite : kakaoFriendSpriteList) {
			kakaoFriendSprite.viewLineInviteIcon();
		}
	}
	
	public ArrayList<KakaoFriendInviteListItemSprite> getPageLineFriendSpriteList() {
		ArrayList<KakaoFriendInviteListItemSprite> retList = new ArrayList<KakaoFriendInviteListItemSprite>();
		for (int i=0;i<kakaoFriendSpriteList.size();i++) {
			KakaoFriendInviteListItemSprite lineFriendSprite = kakaoFriendSpriteList.get(i);
			if (lineFriendSprite.getLineProfileEx() != null) {
				retList.add(lineFriendSprite);
			}
		}
		// The add row appears while some profiles have no row yet; tapping it is handled in
		// ccTouchesEnded.
		if (kakaoFriendSpriteList.size() < kakaoProfileExList.size()) {
			retList.add(KakaoFriendInviteListItemAddSprite.nodeWithHSPKakaoProfileEx(null, false));
		}
		return retList;
	}
	
	/**
	 * Runs halfway through runNumSpriteAction and reads the new digit from the sprite's tag, where
	 * updateInvitedNumSprite stored it.
	 */
	public void updateNum(Object dummy, Object _numSp) {
		NumSprite numSp = (NumSprite)_numSp;
		numSp.setNum(numSp.getTag());
	}
	
	public void runNumSpriteAction(NumSprite numSp) {
		// Squashes the digit to zero height over 0.15 s, swaps the number, then restores full
		// height over 0.15 s.
		CCScaleTo sclRed = CCScaleTo.action(0.15f, 1, 0);
		CCScaleTo sclExp = CCScaleTo.action(0.15f, 1, 1);
		CCCallFuncND func = CCCallFuncND.action(this, "updateNum", numSp);
		@SuppressWarnings("unchecked")
		CCSequence seq = CCSequence.actions(sclRed, func, sclExp);
		numSp.runAction(seq);
	}
	
	public void updateInvitedNumSprite(int newValue) {
		int oldValue = invitedNum;
		// The stored count stays unclamped, but the display stops at 99; for example 123 is stored
		// as is and shown as 99.
		invitedNum = newValue;
		if (newValue > 99){
			newValue = 99;
		}
		int newNumDivquot = newValue/10;
		int newNumDivrem = newValue%10;
		if (invitedNumSpOne == null) {
			invitedNumSpOne = NumSprite.nodeWithNumTypeAndNum(24, newNumDivrem, true);
			invitedNumSpOne.setPosition(54f, 372.5f, true);
			this.addChild(invitedNumSpOne);
			
			invitedNumSpTen = NumSprite.nodeWithNumTypeAndNum(24, newNumDivquot, true);
			invitedNumSpTen.setPosition(27.5f, 372.5f, true);
			this.addChild(invitedNumSpTen);
		} else {
			if (oldValue > 99){
				oldValue = 99;
			}
			int oldNumDivquot = oldValue/10;
			int oldNumDivrem = oldValue%10;
			// Only changed digits animate: going from 9 to 10 changes ones from 9 to 0 and tens
			// from 0 to 1, so both animate, while going from 10 to 11 animates only the ones
			// digit.
			if (oldNumDivrem != newNumDivrem) {
				invitedNumSpOne.setTag(newNumDivrem);
				runNumSpriteAction(invitedNumSpOne);
			}
			if (oldNumDivquot != newNumDivquot) {
				invitedNumSpTen.setTag(newNumDivquot);
				runNumSpriteAction(invitedNumSpTen);
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void update(Observable observable, Object arg) {
		ArrayList<KakaoInviteEventReward> rewardArray = (ArrayList<KakaoInviteEventReward>)arg;
		// Each notification counts as one more invite.
		updateInvitedNumSprite(invitedNum + 1);
		for (KakaoInviteEventReward reward : rewardArray) {
			for (KakaoInviteRewardSprite sp : rewardSpriteArray) {
				// Rewards that are not yet acquired get the acquired image once the new count
				// meets their condition.
				if (sp.isAcquired() == false) {
					if (invitedNum >= sp.getRewardInfo().getCondition()) {
						sp.addRewardGetImage();
					}
				}
			}
			
		}
		
	}
	
	
}
