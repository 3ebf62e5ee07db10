/*
 * Shows a friend ranking popup: after the fade-in it lays out the background, the header, a
 * clipped scroll list and a hidden own-rank panel, and the fade-out end step starts the fetch. The
 * fetch runs as a chain: an HSPManager login, then reqKakaoArenaRanking asks for score profiles.
 * Next, reqKakaoArenaRankingResult copies them into newScoreProfileList and posts a friend-state
 * request, and receiver merges that reply into row sprites before reqLineArenaRankingResultSuccess
 * fills the list. isRankingListGet and isRankingListWait gate every touch through isBtnEnable, so
 * nothing reacts before the first list or while a request is pending. Tapping a row can open a
 * message popup, and tapping the own-rank panel toggles message blocking on a background thread.
 */
package com.milevo.SKHEROCOLLECT.game.kakao;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.LocalSaveLoad;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.common.CommonTitleSprite;
import com.milevo.SKHEROCOLLECT.hspkakao.HSPManager;
import com.milevo.SKHEROCOLLECT.hspkakao.HSPScoreProfile;
import com.milevo.SKHEROCOLLECT.http.HttpReceiver;
import com.milevo.SKHEROCOLLECT.http.req.RequestLineFriendStateList;
import com.milevo.SKHEROCOLLECT.info.LineLinkageInfo;
import com.milevo.SKHEROCOLLECT.info.TutorialInfo;
import com.milevo.SKHEROCOLLECT.popup.FadeInPopUp;

import java.util.ArrayList;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.json.JSONObject;
import com.milevo.SKHEROCOLLECT.http.Protocol;

public class KakaoArenaRankingPopUp extends FadeInPopUp {
	// [기본, List, frame, 숫자, 나, btn]
	public static final int LAR_S_Z_BG				= 0;
	/**
	 * Draw-order layers passed to addChild, with the background at 0; cocos2d draws higher values
	 * above lower ones, so the frame (2) covers list rows (1) and buttons sit on top (5).
	 */
	public static final int LAR_S_Z_LIST			= 1;
	public static final int LAR_S_Z_FRAME			= 2;
	public static final int LAR_S_Z_NUM				= 3;
	public static final int LAR_S_Z_MYRANK			= 4;
	public static final int LAR_S_Z_BTN				= 5;
	
	public static final int LAR_SPRITE_ELEMENT_NUM_MAX = 20;
	
	/**
	 * Header built by GameManager whose back button calls closeFade; onClickBackKey inspects its
	 * child tagged 2.
	 */
	private CCMenu headMenu;
	
	private boolean isRankingListGet = false;	//한번이라도 트리 구성 됐는지 여부
	private boolean isRankingListWait = false;	//응답 처리중인지 여부
	private boolean isRankingAllReceived = false;	//다음페이지가 있는지 여부(이게 다인지 아닌지)
	
	/**
	 * Set from the first successful ranking reply and then kept; rows are compared to it by
	 * memberNo to detect the player.
	 */
	private HSPScoreProfile myScoreProfile = null;
	private KakaoArenaRankListItemSprite myRankSprite = null;
	private KakaoFriendScrollListSprite scrollListSprite = null;
	/**
	 * Holds the profiles of the request in flight between reqKakaoArenaRankingResult and receiver;
	 * receiver clears it on both outcomes, so each request starts empty.
	 */
	private ArrayList<HSPScoreProfile> newScoreProfileList = new ArrayList<HSPScoreProfile>(); 
	
	/**
	 * Rebuilt from scratch by every syncScoreProfileAndState; getArenaRankSpriteList and
	 * updateGutsStateFromSno read it.
	 */
	private ArrayList<KakaoArenaRankListItemSprite> arenaRankSpriteList =
			new ArrayList<KakaoArenaRankListItemSprite>();

	public static KakaoArenaRankingPopUp nodeWithArenaRanking() {
		KakaoArenaRankingPopUp popup = new KakaoArenaRankingPopUp();
		return popup;
	}
	
	/**
	 * The Integer layer is unboxed, so the int z constants autobox at each call; a null h would
	 * throw.
	 */
	public void addSpriteWithFile(String filename, CGPoint pos, Integer h) {
		CCSpriteEx sp = CCSpriteEx.sprite(filename, true);
		sp.setPosition(pos.x, pos.y, true);
		addChild(sp, h.intValue());
	}
	
	public void openInitProcess() {
		super.openInitProcess();
		
		
	}
	
	@Override
	public void openFadeInEndSpriteInitProcess()
	{
		super.openFadeInEndSpriteInitProcess();
		
		LocalSaveLoad.getInstance().removeCacheDataWhenHalfDayPassed();
		
		GameManager gm = GameManager.getInstance();
		
		CommonTitleSprite titleSprite = gm.getTopBgTitleSprite("\uce74\uce74\uc624\ud1a1 \uce5c\uad6c \uc21c\uc704");
		
		//배경, 탭에 따라 타이틀 다름,
		addSpriteWithFile("ips_friend_ln_bg_01.png", CGPoint.ccp(160, 240), LAR_S_Z_BG);
		
		addSpriteWithFile("ips_friend_ranking_frame_03.png", CGPoint.ccp(160,  212), LAR_S_Z_BG);
		addSpriteWithFile("ips_friend_ranking_frame_05.png", CGPoint.ccp(160,  162), LAR_S_Z_FRAME);
		
		
		addSpriteWithFile("ips_friend_ranking_title_01.png", CGPoint.ccp(161,  404), LAR_S_Z_BG);
		addSpriteWithFile("ips_friend_ranking_title_02.png", CGPoint.ccp(160,  430), LAR_S_Z_BG);
		addChild(titleSprite, LAR_S_Z_BG);
		
		//top backBtn
		headMenu = gm.createHeaderBackToPopUp(this, this, "closeFade");
		headMenu.setIsTouchEnabled(true);

		//리스트용 스프라이트 부착
		CGPoint initPos = CGPoint.ccp(160.0f, 161.0f);
		float scrollAreaH = 301.0f;
		scrollListSprite = KakaoFriendScrollListSprite.nodeWithParam(
				new ArrayList<KakaoFriendListItemSprite>(), true, initPos, 480.0f, scrollAreaH, 1.5f, true);
		addChild(scrollListSprite, LAR_S_Z_LIST);
		scrollListSprite.setVerticalScrollEnable(true);
		scrollListSprite.useCliping();
		
		//나의 순위 표시 부위
		if(myScoreProfile != null)
			myRankSprite = KakaoArenaRankMyDataSprite.nodeWithHSPScoreProfile(null, myScoreProfile.isBlocked(), true);
		else
			myRankSprite = KakaoArenaRankMyDataSprite.nodeWithHSPScoreProfile(null, false, true);
		myRankSprite.setPosition(160, 350, true);
		addChild(myRankSprite, LAR_S_Z_MYRANK);
		// Stays hidden until the first successful load refreshes it with myScoreProfile.
		myRankSprite.setVisible(false);
	}
	
	public void openFadeOutEndProcess() {
		super.openFadeOutEndProcess();
		
		// Loading starts only here, after the fade-out end step, and goes through login first.
		reqLineArenaRankingOrDummy();
	}
	
	public boolean ccTouchesBegan(MotionEvent event) {
		
		// Touches are ignored until the first list has been built and while a request is pending.
		if (isBtnEnable()) {
			
			CGPoint glLocation = SNGUtil.getGLLocation(event);
			
			scrollListSprite.touchBegan(glLocation);
			((KakaoArenaRankMyDataSprite)myRankSprite).touchBegan(glLocation);
			
		}
		return true;
	}
	
	public boolean ccTouchesMoved(MotionEvent event) {
		if (isBtnEnable()) {
			
			CGPoint glLocation = SNGUtil.getGLLocation(event);
			scrollListSprite.touchMoved(glLocation);
		}
		return true;
	}
	
	public boolean ccTouchesEnded(MotionEvent event) {
		if (isBtnEnable()) {
			CGPoint glLocation = SNGUtil.getGLLocation(event);
			// touchEnded yields the list item under the finger, or null when the tap missed the
			// list.
			KakaoFriendListItemSprite touchSprite = (KakaoFriendListItemSprite)scrollListSprite.touchEnded(glLocation);
			
			if (touchSprite != null) {
				GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
				
				// Invite and load-more entries are checked first; any other item is cast to a
				// ranking row below.
				if (touchSprite instanceof KakaoArenaRankListItemInviteSprite) {
					//친구 초대 팝업호출
					GameManager.getInstance().popKakaoFriendInvite();
					
				} else if (touchSprite instanceof KakaoFriendInviteListItemAddSprite) {
					//더 불러오기! 리스트에서 있음
					reqLineArenaRankingOrDummy();
					
				} else {
					
					// Row checks run in this order: no profile or no character, the player (flag
					// or same memberNo as myScoreProfile), already sent, then sendable; a row
					// matching none of them does nothing beyond the sound.
					KakaoArenaRankListItemSprite touchSprite2 = (KakaoArenaRankListItemSprite)touchSprite;
					if (touchSprite2.getScoreProfile() == null ||
							touchSprite2.getScoreProfile().isGutsNoChara())
					{	//캐릭터를 가지지 않은 친구
						GameManager.getInstance().popMsgDialogOk(null, "\uc774 \uce5c\uad6c\ub294 \uce90\ub9ad\ud130\ub97c\n\ub9cc\ub4e4\uc9c0 \uc54a\uc558\uae30 \ub54c\ubb38\uc5d0\n\uc120\ubb3c\uc744 \ubcf4\ub0bc \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.", null, null);
					} else if (touchSprite2.getScoreProfile().isMySelf() ||
							(myScoreProfile != null &&  touchSprite2.getScoreProfile().memberNo() == myScoreProfile.memberNo()))
					{	//나 자신
						GameManager.getInstance().popMsgDialogOk(null, "\ub098\uc5d0\uac8c \uc120\ubb3c\ud558\uae30\ub294\n\ubd88\uac00\ub2a5\ud569\ub2c8\ub2e4.", null, null);
					} else if (touchSprite2.getScoreProfile().isGutsSended()) {	//이미보낸친구
						GameManager.getInstance().popMsgDialogOk(
								null, "\uc774\ubbf8 \uc120\ubb3c\uc744 \ubcf4\ub0c8\uc2b5\ub2c8\ub2e4.\n\uc120\ubb3c\uc740 \ub9e4\uc77c 3\uc2dc\uc5d0\n\ub9ac\uc14b\ub429\ub2c8\ub2e4.", null, null);
						
					} else if (touchSprite2.getScoreProfile().isGutsOk()) {
						//외부 연동 메시지로 보내자....
						GameManager.getInstance().popKakaoMessageRanking(
								touchSprite2.getScoreProfile(),	//온전히 수신자가해야함 sno를 위해
								getMyScoreProfile().nickname(), 
								touchSprite.getTumbnailData(), this,
								"updateGutsStateFromSno", glLocation);
						
					}
				}
			} else {
				//나의 순위 스프라이트 터치: 메시지 차단 상태 전환
				if ( ((KakaoArenaRankMyDataSprite)myRankSprite).touchEnded(glLocation)) {
				SNGUtil.logD("KakaoArenaRankMyDataSprite is Clicked!: " + (myScoreProfile.isBlocked()?"true":"false"));
					
					// Requests the opposite of the current blocked flag on its own thread, with
					// updateMyRankSpriteSuccess named as the callback for the new value.
					KakaoArenaRankingMessageBlockThread messageBlock = 
							KakaoArenaRankingMessageBlockThread.createInstance(null,
									CCDirector.sharedDirector().getActivity().getApplicationContext(), 
									!myScoreProfile.isBlocked(), this, "updateMyRankSpriteSuccess");
					Thread thrEnter = new Thread(messageBlock, "KakaoArenaMessageBlockThread");
					thrEnter.start();
				}
				
			}
		}
		
		return true;
	}

	/**
	 * Stores the flag in the profile and redraws the panel's button; the first successful load
	 * also calls it to match the button to the fetched profile.
	 */
	public void updateMyRankSpriteSuccess(Boolean block) {
		myScoreProfile.setBlocked(block);
		((KakaoArenaRankMyDataSprite)myRankSprite).updateButtonBlock(block);
	}
	
	public boolean onClickBackKey()
	{
		// While inputs are disabled the key returns true without closing; otherwise it closes only
		// when the header child tagged 2 exists and is visible, then returns false.
		if (!this.isBtnEnable())
			return true;
		
		if (headMenu == null)
			return false;
		
		CCNode back = headMenu.getChildByTag(2);
		if (back != null && back.getVisible())
		{
			this.closeFade();
		}
		return false;
	}
	
	@Override
	public void updateProcess(float dt) {
		
	}
	
	@Override
	public void closeSelf() {
		
		// Releases the text that receiver stored from the friend-state reply.
		LineLinkageInfo.getInstance().releaseLineGutsText();
		
		super.closeSelf();
	}
	
	@Override
	public boolean isBtnEnable()
	{
		return (super.isBtnEnable() && isRankingListGet && !isRankingListWait );
	}
	
	@Override
	public void receiver(boolean _isSuccess, int _msgid, int _responseCode,
			JSONObject _recvData, Exception _cause) {
		
		// Only the friend-state reply is handled; other message ids fall through with no effect.
		switch(_msgid)
		{
		case Protocol.MSGID_REQ_LINE_FIREND_STATE_LIST:
			// pushConnecting pairs with the popConnecting issued when the request was posted.
			GameManager.getInstance().pushConnecting();
			if (HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode))
			{	//스코어 프로필 리스트 + 라인친구 상태정보까지 까서 등록시킬 것.
				
				LineLinkageInfo.getInstance().setLineGutsTextFromRecvData(_recvData);
				
				ArrayList<KakaoFriendState> lfStateList =
						KakaoFriendState.createListWithRecvData(_recvData);
				
				// Must run before the success step, which builds the list from
				// arenaRankSpriteList.
				this.syncScoreProfileAndState(lfStateList);
				
				//다 준비됫으면 끝발해야함. success 후처리.
				reqLineArenaRankingResultSuccess();
			} else {
				reqLineArenaRankingResultError();
			}
			newScoreProfileList.clear();	//사용 끝.
			break;
			
		}
		
	}
	
	public void reqLineArenaRankingOrDummy() {
		//인증 필요.
		HSPManager.getInstance().hspLoginAndExecuteProcess(this, "reqKakaoArenaRanking");
		
	}
	
	public void reqKakaoArenaRanking() {
		// Once the request is sent, the wait flag blocks touches until success or error clears it;
		// if it cannot be sent the popup closes.
		if (HSPManager.getInstance().requestRankingScoreProfile(this, "reqKakaoArenaRankingResult")) {
			isRankingListWait = true;
			GameManager.getInstance().popConnecting();
		} else {
			closeFade();
		}
		
	}
	
	public void reqKakaoArenaRankingResult(ArrayList<HSPScoreProfile> _scoreProfileList){
		GameManager.getInstance().pushConnecting();
		
		setVisible(true);
		
		HSPManager hm = HSPManager.getInstance();
		// A failed ranking or an empty list shows an error and leaves the existing rows as they
		// were.
		if ( hm.isRankingSuccess() && _scoreProfileList.size() > 0) { 		//일단 최소치 체크하고
			
			long myMemberNo = HSPManager.getInstance().getMemberNo();	//와 내 플레이어 데이터 정보 가져와서
			HSPScoreProfile mysp = getScoreProfileByMemberNo(_scoreProfileList, myMemberNo);
			
			// Only the first reply sets myScoreProfile, given guts state 3 just as the player's
			// row gets in syncScoreProfileAndState.
			if (myScoreProfile == null) {
				myScoreProfile = mysp;
				myScoreProfile.setGutsState(3);
				
			}
			
			ArrayList<Long> memberNoList = new ArrayList<Long>();
			for (int i = 0; i < _scoreProfileList.size(); i++)
			{
				HSPScoreProfile sp = _scoreProfileList.get(i);
				newScoreProfileList.add(sp);
				memberNoList.add(sp.memberNo() );
			}
			
			if (memberNoList.size() > 0)
			{
				
				// If the post throws, an error is shown; otherwise the flow continues in receiver.
				try {
					RequestLineFriendStateList req = new RequestLineFriendStateList(memberNoList);
					req.postRequest();
					GameManager.getInstance().popConnecting();
				} catch(Exception e) {
					reqLineArenaRankingResultError();
				}
			} else {
				reqLineArenaRankingResultSuccess();
			}
			
		} else {
			
			reqLineArenaRankingResultError();
		}
		
	}
	
	/**
	 * Linear scan that returns the first profile whose getMemberNo equals memberno, or null for a
	 * null, empty or unmatched list.
	 */
	public HSPScoreProfile getScoreProfileByMemberNo(
			ArrayList<HSPScoreProfile> profiles, long memberno) {
		
		if (profiles == null || profiles.isEmpty()) {
			return null;
		}
		
		for (int i = 0; i < profiles.size(); i++) {
			
			if (profiles.get(i).getMemberNo() == memberno)
				return profiles.get(i);
		}
		
		return null;
	}
	
	//에러처리 다시 받을 수 있도록 list wait false해주고, 에러표시
	public void reqLineArenaRankingResultError() {
		// Clearing the wait flag re-enables touches so the user can retry.
		isRankingListWait = false;
		GameManager.getInstance().popMsgDialogOk(null, "\uc21c\uc704\ub97c \ubd88\ub7ec\uc624\uc9c0 \ubabb\ud588\uc2b5\ub2c8\ub2e4.", null, null);
	}
	
	/**
	 * Always clears the wait flag and rebuilds the list, but only the first call shows and fills
	 * the own-rank panel and sends its ranking score.
	 */
	public void reqLineArenaRankingResultSuccess() {
		
		isRankingListWait = false;
		if (!isRankingListGet) {
			isRankingListGet = true;
			
			myRankSprite.refresh(myScoreProfile);
			myRankSprite.setVisible(true);
			
			updateMyRankSpriteSuccess(myScoreProfile.isBlocked());
			
			UserData.getInstance().sendArenaRankingScore(myScoreProfile.rankingScore());
		}
		
		// Set before the list is built so getArenaRankSpriteList leaves out the load-more entry.
		isRankingAllReceived = true;
		scrollListSprite.resetListSprite(getArenaRankSpriteList());
		
		/***************					튜토리얼_Start								***************/
		TutorialInfo.checkCondClTutorialFlgAndOpenNpc(4096, null, null);
		/***************					튜토리얼_End								***************/
	}
	
	/**
	 * Sorts the pending profiles, drops the old rows, then creates one row per friend state that
	 * has a profile with the same memberNo, taking the first match. Rows follow the state list's
	 * order: states [B, A] with sorted profiles [A, B] give rows B then A. Profiles with no state
	 * get no row.
	 */
	public void syncScoreProfileAndState(ArrayList<KakaoFriendState> _lfStateList) {
		HSPScoreProfile.sortByGrade(newScoreProfileList);
		
		if (arenaRankSpriteList != null && !arenaRankSpriteList.isEmpty()) {
			arenaRankSpriteList.clear();
		}
		for (KakaoFriendState lfState : _lfStateList) {
			
			for (HSPScoreProfile sp : newScoreProfileList) {
				if (lfState.getMemberNo() == sp.memberNo()) {
					sp.setSno(lfState.getSno());
					// The player always gets state 3 whatever the server sent; myScoreProfile has
					// already been set by reqKakaoArenaRankingResult before the request went out.
					sp.setGutsState(
							(lfState.getMemberNo() == myScoreProfile.memberNo()
							? 3
							: lfState.getGutsState() ));
					
					KakaoArenaRankListItemSprite sprite =
							KakaoArenaRankListItemSprite.nodeWithHSPScoreProfile(sp, sp.isBlocked(), false);
					arenaRankSpriteList.add(sprite);
					
					break;
				}
			}
		}
	}
	
	/**
	 * Returns the rows that have a profile, then a load-more entry only while isRankingAllReceived
	 * is false, and always ends with the invite entry.
	 */
	public ArrayList<KakaoFriendListItemSprite> getArenaRankSpriteList() {
		ArrayList<KakaoFriendListItemSprite> retList = new ArrayList<KakaoFriendListItemSprite>();
		for (KakaoArenaRankListItemSprite larbSprite : arenaRankSpriteList) {
			
			if (larbSprite.getScoreProfile() != null) {
				retList.add(larbSprite);
			}
		}
		
		if (!isRankingAllReceived) {
			retList.add(KakaoFriendInviteListItemAddSprite.nodeWithHSPKakaoProfileEx(null, false));
		}
		retList.add(KakaoArenaRankListItemInviteSprite.nodeWithHSPScoreProfile(null, false));
		
		return retList;
	}
	
	/**
	 * An empty sno is ignored; otherwise the first row with the same non-empty sno gets guts state
	 * 1 in both its profile and its sprite, and the search stops there.
	 */
	public void updateGutsStateFromSno(String _gutsSno) {
		
		if (SNGUtil.checkStrEmpty(_gutsSno))
			return;
		
		for (KakaoArenaRankListItemSprite larbSprite : arenaRankSpriteList) {
			if (larbSprite.getScoreProfile() == null || 
					SNGUtil.checkStrEmpty(larbSprite.getScoreProfile().getSno()))
				continue;
			
			if (larbSprite.getScoreProfile().getSno().equals(_gutsSno)) {
				larbSprite.scoreProfile.setGutsState(1);
				larbSprite.updateGutsState(1);
				return;
			}
		}
		
	}
	
	public HSPScoreProfile getMyScoreProfile() {
		return myScoreProfile;
	}

	public void setMyScoreProfile(HSPScoreProfile myScoreProfile) {
		this.myScoreProfile = myScoreProfile;
	}

	public KakaoArenaRankListItemSprite getMyRankSprite() {
		return myRankSprite;
	}
}
