/*
 * Shows a KakaoTalk message window for one recipient and drives the send through HSPManager: an
 * invite, a gift (guts) or a plain message, chosen by lineMsgWType. The factories build the popup
 * in order: nodeWithPos creates and positions it, initWithMessageParam stores the type, id list,
 * image bytes and name, and the invite or ranking factory then adds the recipient ids and a
 * callback target and selector. openInitProcess picks the window sprite, and touches are forwarded
 * to it. The confirm button either sends the message after login, or first posts a gift request
 * whose response in receiver triggers the send. updateProcess polls HSPManager until the send
 * finishes, shows the outcome, and for a first-time invite requests a reward whose response also
 * arrives in receiver.
 */
package com.milevo.SKHEROCOLLECT.game.kakao;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.common.ObservingService;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObject;
import com.milevo.SKHEROCOLLECT.hspkakao.HSPKakaoProfileEx;
import com.milevo.SKHEROCOLLECT.hspkakao.HSPManager;
import com.milevo.SKHEROCOLLECT.hspkakao.HSPScoreProfile;
import com.milevo.SKHEROCOLLECT.http.HttpReceiver;
import com.milevo.SKHEROCOLLECT.http.req.RequestLineGuts;
import com.milevo.SKHEROCOLLECT.http.req.RequestLineInviteReward;
import com.milevo.SKHEROCOLLECT.info.GameObjectInfo;
import com.milevo.SKHEROCOLLECT.info.LineLinkageInfo;
import com.milevo.SKHEROCOLLECT.popup.CommonDialogPopUp;
import com.milevo.SKHEROCOLLECT.popup.WindowPopUp;
import com.milevo.SKHEROCOLLECT.popup.window.CommonBtnWindowSprite;

import java.util.ArrayList;

import org.cocos2d.types.CGPoint;
import org.json.JSONObject;
import com.milevo.SKHEROCOLLECT.http.Protocol;

public class KakaoMessagePopUp extends WindowPopUp{

	// 메시지 창 타입
	private int		lineMsgWType = 0;
	
	// (카카오 프로필) 아이디 리스트가 MID인지 여부
	private boolean 	isIdListMid = false;
	
	// 메시지 보낼 (카카오 프로필,멤버) 아이디 리스트
	private ArrayList<? extends Object>	idList = null;
	/**
	 * Rebuilt by requestMessage as a one-element list holding gutsKakaoId, which is the list
	 * actually handed to HSPManager.
	 */
	private ArrayList<? extends Object>	kakaoIdList;
	
	// 메세지창 이미지 파일 임시 저장 공간
	private byte[]		tempData = null;
	// 메시지창에 추가될 네임 문자열 임시 저장 공간
	private String		tempNameStr = null;
	// 카카오 메시지 서버로 send 대기 유무 
	private boolean 	isMsgWait = false;
	
	
	// 초대를 보내는 유저와 받는 유저의 MID
	private String		inviteFromMid = null;
	private String		inviteToMid = null;
	// 초대 보상 이름
	private String		inviteRewardName;
	// 초대를 했는지 유무
	private boolean 	isInvited = false;
	// 초대 보상 후 결과를 콜백 호출
	private Object		inviteTar = null;
	/**
	 * Selector name called on inviteTar with one String argument: the invited MID on reward result
	 * 0 or 1, or null on any other result.
	 */
	private String		inviteSel = null;
	
	// 선물 받을 유저의 Sno
	private String		gutsSno = null;
	/**
	 * Written by both setInviteParam and setGutsParam, so it always holds the recipient id that
	 * requestMessage sends to, whichever factory was used.
	 */
	private String		gutsKakaoId = null;
	private String		gutsNickname = null;
	
	// 선물을 받은 후 응답받은 친숙도 포인트
	private int recvAddFriendPoint = 0;
	// 선물을 받은 후 응답받은 친숙도 보상 아이템
	private int goGetState = -1;
	private int goGetLimitCnt = 0;
	/**
	 * Refilled from the server response by both the invite-reward and gift handlers and read later
	 * when building dialog text, so its contents reflect the last response received.
	 */
	private GameObject recvGo = new GameObject();
	
	// 선물을 받은 후 결과를 콜백 호출
	private Object gutsTar = null;
	private String gutsSel = null;
	
	//---------------------------------
	// 라인 초대 팝업으로 초기화
	//---------------------------------
	public static KakaoMessagePopUp nodeWithInviteParam(String _fromMid, HSPKakaoProfileEx _kakaoProfileEx, byte[] _data, Object _tar, String _sel, CGPoint _initPos, String _rewardName)
	{
		// Invites always use type 0 and the MID path, with the profile's display name as the
		// window name.
		KakaoMessagePopUp obj = KakaoMessagePopUp.nodeWithMessageFromMid(0,  _kakaoProfileEx.UserId(), _data,  _kakaoProfileEx.displayName(), _initPos);
		
		obj.setInviteParam(_fromMid, _kakaoProfileEx, _tar, _sel, _rewardName);
		
		return obj;
	}
	
	public static KakaoMessagePopUp nodeWithRankingParam(HSPScoreProfile _scoreProgile, String nickName, byte[] _data, Object _tar, String _sel, CGPoint _initPos)
	{
		KakaoMessagePopUp obj = null;
		
		// For a blocked user, only an OK dialog is shown and the method returns null, so callers
		// must check the result before opening it.
		if(_scoreProgile.isBlocked() == true)
		{
			GameManager.getInstance().popMsgDialogOk("카카오 메시지", "카카오톡 메세지 수신을\n 거부한 유저입니다.", null, null);
		}
		else
		{
			obj = KakaoMessagePopUp.nodeWithMessageFromMemberNo(1, _scoreProgile.memberNo(), _data, _scoreProgile.nickname(), _initPos);
			
			// The nickname argument, not the score profile's nickname used for the window, is what
			// is later posted with the gift request.
			obj.setGutsParam(_scoreProgile.getSno(), _scoreProgile.getUserId(), nickName, _tar, _sel);
		}
		
		return obj;
	}
	
	public static KakaoMessagePopUp nodeWithMessageFromMemberNo(int _lineMsgWType, long _memberNo, byte[] _data, String _nameStr, CGPoint _initPos)
	{
		ArrayList<Long> idList = new ArrayList<Long>();
		idList.add(_memberNo);
		// The single member number is boxed into a Long list, and isIdListMid is passed as false.
		return KakaoMessagePopUp.nodeWithMessageParam(_lineMsgWType, false, idList, _data, _nameStr, _initPos);
		
		
	}
	public static KakaoMessagePopUp nodeWithMessageFromMid(int _lineMsgWType, String _Mid, byte[] _data, String _nameStr, CGPoint _initPos)
	{
		ArrayList<String> idList = new ArrayList<String>();
		idList.add(_Mid);
		return KakaoMessagePopUp.nodeWithMessageParam(_lineMsgWType, true, idList, _data, _nameStr, _initPos);
		
	}
	
	public static KakaoMessagePopUp nodeWithMessageParam(int _lineMsgWType, boolean _isIdListMid, ArrayList<? extends Object> _idList, byte[] _data, String _nameStr, CGPoint _initPos)
	{
		// The popup always opens at GameConst.CGPointCenter, whatever start position is given.
		KakaoMessagePopUp popup = KakaoMessagePopUp.nodeWithPos(_initPos, GameConst.CGPointCenter);
		popup.initWithMessageParam(_lineMsgWType, _isIdListMid, _idList, _data, _nameStr);
		return popup;
	}
	
	public static KakaoMessagePopUp nodeWithPos(CGPoint _initPos, CGPoint _openPos)
	{
		KakaoMessagePopUp popup = new KakaoMessagePopUp();
		popup.initWithPos(_initPos, _openPos, false);
		return popup;
	}

	public void initWithMessageParam(int _lineMsgWType, boolean _isIdListMid, ArrayList<? extends Object> _idList, byte[] _data, String _nameStr)
	{
		lineMsgWType = _lineMsgWType;
		isIdListMid = _isIdListMid;
		idList = _idList;
		
		// Null image data or name leaves the field unchanged, which is null for an instance fresh
		// from nodeWithPos.
		if(_data != null)
		{
			tempData = _data;
		}
		
		if(_nameStr != null)
		{
			tempNameStr = _nameStr;
		}
	}

	public void setInviteParam(String _fromMid, HSPKakaoProfileEx _kakaoProfileEx, Object _tar, String _sel, String _rewardName)
	{
		inviteFromMid = _fromMid;
		inviteToMid = _kakaoProfileEx.UserId();
		gutsKakaoId = _kakaoProfileEx.UserId();
		// Copying through the String constructor throws NullPointerException when _rewardName is
		// null.
		inviteRewardName = new String(_rewardName);
		
		// An already-invited friend gets only the end dialog after the send; otherwise
		// updateProcess requests the invite reward.
		isInvited = _kakaoProfileEx.isInvited();
		
		inviteTar = _tar;
		inviteSel = _sel;
	}
	
	public void setGutsParam(String _sno, String _kakaoid, String _nickname, Object _tar, String _sel)
	{
		gutsSno = _sno;
		gutsKakaoId = _kakaoid;
		gutsNickname = _nickname;
		gutsTar = _tar;
		gutsSel = _sel;
	}
	
	@Override
	public void openInitProcess()
	{
		// windowSprite must be assigned here, before addChild and the superclass step; any type
		// other than invite or gift falls to the plain message sprite.
		switch(lineMsgWType)
		{
			case LineLinkageInfo.LINE_MSG_W_TYPE_INVITE:
				windowSprite = KakaoInviteWindowSprite.nodeWithParam(lineMsgWType, tempData, tempNameStr, LineLinkageInfo.getText(lineMsgWType), inviteRewardName);
				break;
				
			case LineLinkageInfo.LINE_MSG_W_TYPE_GUTS:
				windowSprite = KakaoPresentWindowSprite.nodeWithParam(lineMsgWType, tempData, tempNameStr, LineLinkageInfo.getText(lineMsgWType));
				break;
				
			default :
				windowSprite = KakaoMessageWindowSprite.nodeWithParam(lineMsgWType, tempData, tempNameStr, LineLinkageInfo.getText(lineMsgWType));
				break;
		}
		
		
		addChild(windowSprite);
		
		super.openInitProcess();
	}
	
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event)
	{
		// The cast assumes every sprite chosen in openInitProcess is a KakaoMessageWindowSprite;
		// returning true claims the touch even when buttons are disabled.
		if( this.isBtnEnable() && windowSprite != null)
		{
			CGPoint glLocation = SNGUtil.getGLLocation(event);
			((KakaoMessageWindowSprite)windowSprite).touchBegan(glLocation);
		}
		
		return true;
	}
	
	@Override
	public boolean ccTouchesMoved(MotionEvent event)
	{
		if( this.isBtnEnable() && windowSprite != null)
		{
			CGPoint glLocation = SNGUtil.getGLLocation(event);
			((KakaoMessageWindowSprite)windowSprite).touchMoved(glLocation);
		}
		
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event)
	{
		if( this.isBtnEnable() && windowSprite != null)
		{
			CGPoint glLocation = SNGUtil.getGLLocation(event);
			int touchResult = ((KakaoMessageWindowSprite)windowSprite).touchEnded(glLocation);
			
			// 3: 닫기, 1: 보내기
			if( touchResult == CommonBtnWindowSprite.COM_BTN_WINDOW_TOUCH_BTN_CANCEL)
			{
				closeWindowSprite();
			}
			else if( touchResult == CommonBtnWindowSprite.COM_BTN_WINDOW_TOUCH_BTN_RIGHT)
			{
				// Invite and battle messages go straight to login and send. Every other type posts
				// the gift request first, and the message is sent only if the server answers
				// lineGutsResult 0.
				if(lineMsgWType == LineLinkageInfo.LINE_MSG_W_TYPE_INVITE || lineMsgWType == LineLinkageInfo.LINE_MSG_W_TYPE_BATTLE )
				{
					requestMessageAndLogin();
				}
				else
				{
					requestLineGutsMessageAndLogin();
				}
			}
		}
		
		return true;
	}

	
	@Override
	public void updateProcess(float dt)
	{
		if(windowSprite != null)
		{
			((KakaoMessageWindowSprite)windowSprite).updateProcess();
			
			// 메시지 send 종료 대기 처리
			if(isMsgWait == true)
			{
				HSPManager hm = HSPManager.getInstance();
				if(hm.isMessageWait() == false)
				{
					// Balances the popConnecting call made in requestMessage when the send was
					// accepted.
					GameManager.getInstance().pushConnecting();
					
					// Cleared before handling the result so the outcome dialog is shown once, not
					// on every later frame.
					isMsgWait = false;
					
					// 메시지 서버로 부터 SEND 종료 후 처리
					if(hm.getKakaoMessageSendResult() == 1 
							|| hm.getKakaoMessageSendResult() == 3)
					{
						if(lineMsgWType == LineLinkageInfo.LINE_MSG_W_TYPE_INVITE)
						{
							if(isInvited == true)
							{
								this.openInviteEndDialogMsg(null);
							}
							else
							{
								this.requestInviteReward();
							}
						}
						else if(lineMsgWType == LineLinkageInfo.LINE_MSG_W_TYPE_GUTS)
						{
							// The gift point total from the server is formatted through
							// getGOCntWithUnit with game-object type 6; for example
							// recvAddFriendPoint 10 yields that count with its unit inside the
							// sentence.
							String presentStr = String.format("뽑기 포인트를 %s\n 선물했습니다.",GameObjectInfo.getGOCntWithUnit(6, recvAddFriendPoint));

							String dialogMsg;
							// 2: 1일 제한 인원 수 초과로 보상 획득 불가
							if(goGetState == 2)
							{
								dialogMsg = getMessageRewardLimitStr(presentStr, recvGo, goGetLimitCnt);
							}
							else
							{
								dialogMsg = getMessageRewardStr(presentStr, recvGo, false);
							}
							
							// Closing the dialog calls closeWindowSprite on this popup, ending the
							// flow.
							GameManager.getInstance().popMsgDialogOk(null, dialogMsg, this,  "closeWindowSprite");
						}
						else
						{
							GameManager.getInstance().popMsgDialogOk(null, "메세지를 보냈습니다.", this,  "closeWindowSprite");
						}
						
					}
					else if (hm.getKakaoMessageSendResult() == 2)
					{
						GameManager.getInstance().popMsgDialogOk(null, "1일 초대 횟수 30회를 초과하였습니다.", this,  "closeWindowSprite");
					}
					else if ( hm.getKakaoMessageSendResult() == 4)
					{
						GameManager.getInstance().popMsgDialogOk(null, "초대메시지 수신을 차단한 유저입니다.", this,  "closeWindowSprite");
					}
					else
					{
						GameManager.getInstance().popMsgDialogOk(null, "메세지 보내기에 실패했습니다.", this,  "closeWindowSprite");
					}
				}
			}
		}
	}
	
	@Override
	public void receiver(boolean _isSuccess, int _msgid, int _responseCode, JSONObject _recvData, Exception _cause)
	{
		switch(_msgid)
		{
			// 라인 초대 보상
			case Protocol.MSGID_REQ_LINE_INVITE_REWARD : 
			{
				// Each handler first calls pushConnecting, balancing the popConnecting made when
				// the request was posted.
				GameManager.getInstance().pushConnecting();
				
				if( HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode) )
				{
					// A missing field defaults to 2, which takes the error path: the callback gets
					// null and an error dialog is shown.
					int inviteRewardResult = _recvData.optInt("inviteRewardResult", 2);
					
					if(inviteRewardResult == 0)
					{
						// 친구 초대 공지 끄기
						UserData.getInstance().setLineInviteNotice((byte) 0);
						
						recvGo.setParamFromRecvData(_recvData);
						// The callback runs before the present count and dialogs are updated, and
						// receives the invited MID.
						this.requestInviteRewardEnded(inviteToMid);
						
						if(recvGo.isInvalid() == false)
						{
							// 선물함 카운트 증가
							UserData.getInstance().addPresentCnt(1);
						}
						
						ArrayList<KakaoInviteEventReward> rewardArray = KakaoInviteEventReward.createListWithRecvData(_recvData, "inviteRewardList");
						
						// Each reward with a non-zero game-object type raises the present count by
						// one; the same test in openInviteEndDialogMsg decides which rewards get
						// their own popup.
						for(KakaoInviteEventReward reward : rewardArray)
						{
							if(reward.getGameObjectType() != 0)
							{
								// 선물함 카운트 증가
								UserData.getInstance().addPresentCnt(1);
							}
						}
						
						this.openInviteEndDialogMsg(rewardArray);
						ObservingService.getInstance().postNotification("resLineInviteReward", rewardArray);
						
					}
					else if(inviteRewardResult == 1)
					{
						// Result 1 still reports the MID as invited but shows only the end dialog,
						// with no extra reward popups.
						this.requestInviteRewardEnded(inviteToMid);
						
						this.openInviteEndDialogMsg(null);
					}
					else
					{
						this.requestInviteRewardEnded(null);
						
						this.openInviteRewardErrorDialogMsg();
					}
				}
				else
				{
					this.openInviteRewardErrorDialogMsg();
				}
			}
			break ;
			
			// 선물 처리
			case Protocol.MSGID_REQ_LINE_GUTS : 
			{
				GameManager.getInstance().pushConnecting();
				
				if( HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode) )
				{
					// A missing result defaults to 3, which falls to the connection-error branch.
					// The point, state, limit and item fields are stored before branching so
					// updateProcess can read them once the send finishes.
					int lineGutsResult = _recvData.optInt("lineGutsResult", 3);
					recvAddFriendPoint = _recvData.optInt("addFriendPoint", 0);
					goGetState = _recvData.optInt("gameObjectGetState", -1);
					goGetLimitCnt = _recvData.optInt("gameObjectGetLimitCnt", 0);
					recvGo.setParamFromRecvData(_recvData);
					
					if(lineGutsResult == 0)
					{
						// Starts the login-then-send path; its result is handled later in
						// updateProcess, not here.
						this.requestMessageAndLogin();
						this.lineGutsEnded();
						
						// 전달 받은 선물을 분류 처리
						if(goGetState == 1)
						{
							GameObjectInfo.distributionGO(recvGo);
						}
					}
					else if(lineGutsResult == 1)
					{
						GameManager.getInstance().popMsgDialogOk(null, "이미 선물을 보냈습니다.\n선물은 매일 3시에\n리셋됩니다.", this,  "closeWindowSprite");
						this.lineGutsEnded();
					}
					else if(lineGutsResult == 2)
					{
						// Result 2 shows a dialog but does not call the gift callback, unlike
						// results 0 and 1.
						GameManager.getInstance().popMsgDialogOk(null, "이 친구는 캐릭터를\n만들지 않았기 때문에\n선물을 보낼 수 없습니다.", this,  "closeWindowSprite");
					}
					else
					{
						GameManager.getInstance().popConError(new Exception());
					}
				}
				else
				{
					GameManager.getInstance().popConError(new Exception());
				}
			}
			break ;
			
		}
	}
	
	public void requestMessageAndLogin()
	{
		HSPManager.getInstance().hspLoginAndExecuteProcess(this, "requestMessage");
	}
	
	public void requestMessage()
	{
		// Message text, alternate text and link all come from LineLinkageInfo for the current
		// window type.
		String text 			= LineLinkageInfo.getText(lineMsgWType);
		String altText 			= LineLinkageInfo.getAltText(lineMsgWType);
		String linkText 		= LineLinkageInfo.getLink(lineMsgWType);
		
		// The two branches build the same recipient list from gutsKakaoId and differ only in which
		// HSPManager send method is called.
		if( isIdListMid == false )
		{
			ArrayList<String> tempkakaoIdList = new ArrayList<String>();
			tempkakaoIdList.add(gutsKakaoId);
			kakaoIdList = tempkakaoIdList;
			isMsgWait = HSPManager.getInstance().requestMessageFromMemberNo(kakaoIdList, text, altText, linkText);
		}
		else
		{
			ArrayList<String> tempkakaoIdList = new ArrayList<String>();
			tempkakaoIdList.add(gutsKakaoId);
			kakaoIdList = tempkakaoIdList;
			isMsgWait = HSPManager.getInstance().requestMessageFromMid(kakaoIdList, text, altText, linkText);
		}
		
		// The loading indicator appears only when the send was accepted; if it returns false,
		// nothing is shown and the window stays open.
		if(isMsgWait == true)
		{
			// 로딩 처리
			GameManager.getInstance().popConnecting();
		}
	}
	
	public void requestInviteReward()
	{
		try 
		{
			// Posts the sender MID, invitee MID and stored window name; the response is handled in
			// receiver under MSGID_REQ_LINE_INVITE_REWARD.
			RequestLineInviteReward request = new RequestLineInviteReward(inviteFromMid, inviteToMid, tempNameStr);
			request.postRequest();
			GameManager.getInstance().popConnecting();
		}
		catch (Exception e) 
		{
			this.openInviteRewardErrorDialogMsg();
		}
	}
	
	public void requestInviteRewardEnded(String _toMid)
	{
		// The callback is optional and fires only when both target and selector were given through
		// setInviteParam.
		if(inviteTar != null && inviteSel != null)
		{
			SNGUtil.performSelector(inviteTar, inviteSel, new Class[] {String.class}, new Object[] {_toMid});
		}
	}
	
	public void openInviteEndDialogMsg(ArrayList<KakaoInviteEventReward> _rewardArray)
	{
		// The base text gets the recvGo item line and the present-box note appended only when
		// recvGo holds a valid item.
		String dialogMsg = getMessageRewardStr("메세지를 보냈습니다.", recvGo, true);
		
		CommonDialogPopUp dialog = CommonDialogPopUp.nodeWithMsgOk(null, dialogMsg, null, null);
		
		GameManager gm = GameManager.getInstance();

		// Dialogs are queued: the text dialog first, then one reward popup per qualifying reward,
		// and closeWindowSprite runs after the whole sequence has played.
		gm.addSeqPopUpList(dialog);
		
		if(_rewardArray != null)
		{
			for(KakaoInviteEventReward reward : _rewardArray)
			{
				if(reward.getGameObjectType() != 0)
				{
					KakaoFriendInviteRewardPopup popup = KakaoFriendInviteRewardPopup.nodeWithPos(GameConst.CGPointCenter, GameConst.CGPointCenter);
					popup.setInviteReward(reward);
					gm.addSeqPopUpList(popup);
				}
			}
		}
		
		gm.playSeqPopUpList(this,  "closeWindowSprite");
	}
	
	public void openInviteRewardErrorDialogMsg()
	{
		GameManager.getInstance().popConError(this, "closeWindowSprite");
	}
	
	public void requestLineGutsMessageAndLogin()
	{
		HSPManager.getInstance().hspLoginAndExecuteProcess(this, "requestLineGutsMessage");
	}
	
	public void requestLineGutsMessage()
	{
		// When isKakaoLinkageAndLaunch is false, nothing is posted and no dialog is shown, so the
		// window stays open.
		if(HSPManager.getInstance().isKakaoLinkageAndLaunch() == true)
		{
			try 
			{
				// Sends the recipient's Sno and nickname as set by setGutsParam; the reply is
				// handled in receiver under MSGID_REQ_LINE_GUTS.
				RequestLineGuts req = new RequestLineGuts(gutsSno, gutsNickname);
				req.postRequest();
				GameManager.getInstance().popConnecting();
			} 
			catch (Exception e) 
			{
				GameManager.getInstance().popConError(new Exception());
			}
		}
	}
	
	public void lineGutsEnded()
	{
		if(gutsTar != null && gutsSel != null)
		{
			// The gift callback receives the recipient's Sno, and only when both target and
			// selector were given.
			SNGUtil.performSelector(gutsTar, gutsSel, new Class[] {String.class}, new Object[] {gutsSno});
		}
	}
	
	public String getMessageRewardStr(String _baseStr, GameObject _go, boolean _isToPresentBox)
	{
		String retStr;
		
		// A null or invalid item returns the base text unchanged; otherwise an item name and count
		// line is appended, plus the present-box note when _isToPresentBox is true.
		if(_go != null && _go.isInvalid() == false)
		{
			retStr = _baseStr;
			
			retStr = retStr + String.format("\n\n%s 아이템을 \n%s 획득했습니다.", GameObjectInfo.getGONameFromGO(_go), GameObjectInfo.getGOCntWithUnit(_go));
			if(_isToPresentBox == true)
			{
				retStr = retStr + "\n※선물함을\n확인하세요.";
			}
		}
		else
		{
			retStr = _baseStr;
		}
		
		return retStr;
	}
	
	public String getMessageRewardLimitStr(String _baseStr, GameObject _go, int _limitCnt)
	{
		String retStr = _baseStr;
		
		// The limit count goes into the %d placeholder, so a limit of 20 produces "(20명)"; the
		// item name appears only when _go is valid.
		if(_go != null && _go.isInvalid() == false)
		{
			retStr = retStr.concat(String.format("\n\n1일 제한 인원 수(%d명)에 달해\n%s 아이템을\n획득하지 못했습니다.", _limitCnt, GameObjectInfo.getGONameFromGO(_go)));
		}
		else
		{
			retStr = retStr.concat(String.format("\n\n1일 제한 인원 수(%d명)에 달해\n획득하지 못했습니다.", _limitCnt));
		}
		
		return retStr;
	}

	public String getGutsNickname() {
		return gutsNickname;
	}

	/**
	 * Changes the nickname that requestLineGutsMessage posts, so it takes effect only if called
	 * before the confirm button is pressed.
	 */
	public void setGutsNickname(String gutsNickname) {
		this.gutsNickname = gutsNickname;
	}
 
	
}
