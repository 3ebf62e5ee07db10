/*
 * Shows a confirmation dialog for one of three friend-state changes on a given mate: withdrawing a
 * sent request, answering a received one, or dissolving a friendship. When the player confirms, it
 * sends the matching server request. nodeWithMate stores the type, the mate and an optional
 * callback target and method name, and openInitProcess then builds the dialog from that state. The
 * touch-end result picks a request method, which posts and calls popConnecting. receiver handles
 * the reply by updating UserData, running the callback, closing this popup and opening a result
 * message. Any type value other than the two proposal constants is handled as a dissolve.
 */
package com.milevo.SKHEROCOLLECT.game.mate;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.http.HttpReceiver;
import com.milevo.SKHEROCOLLECT.http.req.RequestMateDissolve;
import com.milevo.SKHEROCOLLECT.http.req.RequestMatePropCancel;
import com.milevo.SKHEROCOLLECT.http.req.RequestMatePropReplyNg;
import com.milevo.SKHEROCOLLECT.http.req.RequestMatePropReplyOk;
import com.milevo.SKHEROCOLLECT.info.GameObjectInfo;
import com.milevo.SKHEROCOLLECT.popup.WindowPopUp;
import com.milevo.SKHEROCOLLECT.popup.window.CommonDialogWindowSprite;

import java.lang.reflect.Method;

import org.cocos2d.types.CGPoint;
import org.json.JSONObject;
import com.milevo.SKHEROCOLLECT.http.Protocol;

public class MateStateChangePopUp extends WindowPopUp {

	/**
	 * These values select the dialog layout, texts, button handling and request; every branch
	 * tests PROP_CANCEL and PROP_REPLAY first and treats any other value, including DISSOLVE, as a
	 * dissolve.
	 */
	public static final int MSCPOPUP_TYPE_PROP_CANCEL     = 0;
	public static final int MSCPOPUP_TYPE_PROP_REPLAY     = 1;
	public static final int MSCPOPUP_TYPE_DISSOLVE        = 2;
	
	private int    mscType;
	private Mate   changeMate;
	/**
	 * Optional callback: reqEndTar is the object and reqEndSel the name of a public no-argument
	 * method on it, invoked by requestMateStateChangeEndClose once a server reply is handled; if
	 * either is null the call is skipped.
	 */
	private Object reqEndTar;
	private String reqEndSel;
	
	public MateStateChangePopUp() {
		super();
	}
	/**
	 * Positions the popup at screen center and then stores the parameters; openInitProcess reads
	 * mscType and changeMate, so the parameters must be set before the popup opens.
	 */
	public static MateStateChangePopUp nodeWithMate(int _mscType, Mate _changeMate, Object _reqEndTar, String _reqEndSel) {
		MateStateChangePopUp popUp = new MateStateChangePopUp();
		popUp.initWithPos(GameConst.CGPointCenter, GameConst.CGPointCenter);
		popUp.initWithMate(_mscType, _changeMate, _reqEndTar, _reqEndSel);
		return popUp;
	}
	public void initWithMate(int _mscType, Mate _changeMate, Object _reqEndTar, String _reqEndSel) {
		changeMate = _changeMate;
		reqEndTar = _reqEndTar;
		reqEndSel = _reqEndSel;
		mscType = _mscType;
	}
	/**
	 * Builds the dialog before super.openInitProcess runs. A proposal reply gets the three-button
	 * variant with two extra button images so accept, reject and cancel are distinct; the other
	 * types get a yes/no dialog. With no usable mate, the title and message are empty strings.
	 */
	@Override
	public void openInitProcess() {
		
		String title = getWindowTitleString();
		String msg   = getWindowMsgString();
		if(mscType == MSCPOPUP_TYPE_PROP_CANCEL) {
			windowSprite = CommonDialogWindowSprite.nodeWithMsgDTypeYesNo(title, msg, false);
		}
		else if(mscType == MSCPOPUP_TYPE_PROP_REPLAY) {
			windowSprite = CommonDialogWindowSprite.nodeWithMsgDTypeYesNoCancelEx(title, msg, "sample_pw06_nbtn.png", "sample_pw05_nbtn.png", false);
		}
		else {
			windowSprite = CommonDialogWindowSprite.nodeWithMsgDTypeYesNo(title, msg, false);
		}
		addChild(windowSprite);
		
		super.openInitProcess();
	}
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Touches are ignored while buttons are disabled or before the dialog sprite exists; the
		// cast relies on windowSprite being the CommonDialogWindowSprite set in openInitProcess.
		if(!isBtnEnable() || windowSprite == null) {
			return false;
		}
		
		CGPoint touchPos = SNGUtil.getGLLocation(event);
		
		((CommonDialogWindowSprite)windowSprite).touchBegan(touchPos);
		return true;
	}
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		if(!isBtnEnable() || windowSprite == null) {
			return false;
		}
		
		CGPoint touchPos = SNGUtil.getGLLocation(event);
		
		((CommonDialogWindowSprite)windowSprite).touchMoved(touchPos);
		return true;
	}
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if(!isBtnEnable() || windowSprite == null) {
			return false;
		}
		
		CGPoint touchPos = SNGUtil.getGLLocation(event);
		
		// 1 : yes, 2 : no, 3 : cancel
		int endNum = ((CommonDialogWindowSprite)windowSprite).touchEnded(touchPos);
		// Result 2 means different things per type: it closes the popup for cancel and dissolve,
		// but for a received proposal it sends the rejection request. A value other than 1, 2 or 3
		// changes nothing, while the touch is still reported as consumed.
		if(mscType == MSCPOPUP_TYPE_PROP_CANCEL) {
			if(endNum == 1) {
				//친구 신청 취소 ok시 -> 서버 요청
				requestMatePropCancel();
			}
			else if(endNum == 2) {
				//친구 신청 취소 no시 -> popup close
				closeWindowSprite();
			}
		}
		else if(mscType == MSCPOPUP_TYPE_PROP_REPLAY) {
			if(endNum == 1) {
				//친구 신청 ok시 -> 서버 요청
				requestMatePropReplyOk();
			}
			else if(endNum == 2) {
				//친구 거부 no시 -> 서버 요청
				requestMatePropReplyNg();
			}
		}
		else {//MSCPOPUP_TYPE_DISSOLVE
			if(endNum == 1) {
				//친구 해제 ok시 -> 서버 요청
				requestMateDissolve();
			}
			else if(endNum == 2) {
				//친구 해제 no시 -> popup close
				closeWindowSprite();
			}
		}
		//cancel시
		if( endNum  == 3) {
			closeWindowSprite();
		}
		return true;
	}
	@Override
	public boolean onClickBackKey() {
		if(!isBtnEnable()) {
			return false;
		}
		
		// The back key closes the popup only when the dialog reports itself cancelable; returning
		// false otherwise leaves the key to the caller.
		if(!((CommonDialogWindowSprite)windowSprite).isCancelable()) {
			return false;
		}
		closeWindowSprite();
		
		return true;
	}
	/**
	 * Handles the four mate replies and ignores other message ids. Each case calls pushConnecting
	 * first. On a readable response it updates UserData where the result calls for it and passes a
	 * message to requestMateStateResultDialogOpen; on failure it shows popConError with the cause.
	 */
	@Override
	public void receiver(boolean _isSuccess, int _msgid, int _responseCode, JSONObject _recvData, Exception _cause) {
		switch(_msgid) {
			case Protocol.MSGID_REQ_MATE_PROP_CANCEL:
				GameManager.getInstance().pushConnecting();//popConnecting pair
				if(HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode)) {
					String cDialogMsg   = null;
					
					// A missing cancelResult defaults to 2, which falls into the failure branch;
					// result 1 records the mate with state code 3 instead of 0.
					int cancelResult = _recvData.optInt("cancelResult", 2);
					if(cancelResult == 0) {
						//UserData::Mate update
						UserData.getInstance().updateMateStateChangeRes(0, changeMate, null);
						
						//popUp : 친구신청 취소 msg
						cDialogMsg = String.format("%s님의 친구 신청을 취소했습니다.", changeMate.getPlayerName());
					}
					else if(cancelResult == 1) {
						//UserData::Mate update
						UserData.getInstance().updateMateStateChangeRes(3, changeMate, null);
						
						//popUp : 이미 친구 msg
						cDialogMsg = String.format("%s님과는 이미 친구입니다.", changeMate.getPlayerName());
					}
					else {
						//UserData::Mate update
						UserData.getInstance().updateMateStateChangeRes(0, changeMate, null);
						
						//popUp : 친구신청 취소 실패 msg
						cDialogMsg = "친구 신청 취소에 실패했습니다.";
					}
					
					requestMateStateResultDialogOpen(getWindowTitleString(), cDialogMsg);
				}
				else {
					GameManager.getInstance().popConError(_cause);
				}
				break;
			case Protocol.MSGID_REQ_MATE_PROP_REPLYOK:
				GameManager.getInstance().pushConnecting();//popConnecting pair
				if(HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode)) {
					String cDialogMsg   = null;
					
					// Results 2 and 3 leave UserData untouched; only 0 and 1 store the response
					// object with state code 3, and any other value resets the mate with code 0.
					MatePropReplyOkRes mprOkRes = MatePropReplyOkRes.createWithRecvData(_recvData);
					if(mprOkRes.replayOkResult == 0) {
						//UserData::Mate update
						UserData.getInstance().updateMateStateChangeRes(3, changeMate, mprOkRes);
						
						//popUp : 친구신청 수락 msg
						String sMateName = changeMate.getPlayerName();
						// The reward text comes from GameObjectInfo, using the getStatusp amount
						// carried in the response.
						String sDBProp   = GameObjectInfo.getGONameAndCnt(7, 0, mprOkRes.getStatusp);
						cDialogMsg = String.format("%s님과 친구가 되었습니다.\n%s 획득!", sMateName, sDBProp);
					}
					else if(mprOkRes.replayOkResult == 1) {
						//UserData::Mate update
						UserData.getInstance().updateMateStateChangeRes(3, changeMate, mprOkRes);
						
						//popUp : 이미 친구 msg
						cDialogMsg = String.format("%s님과는 이미 친구입니다.",changeMate.getPlayerName());
					}
					else if(mprOkRes.replayOkResult == 2) {
						cDialogMsg = String.format("%s님은 더 이상 친구를 추가할 수 없습니다.", changeMate.getPlayerName());
					}
					else if(mprOkRes.replayOkResult == 3) {
						cDialogMsg = "더 이상 친구를 추가할 수 없습니다.";
					}
					else {
						//UserData::Mate update
						UserData.getInstance().updateMateStateChangeRes(0, changeMate, null);
						
						//popUp : 친구신청 수락 실패 msg
						cDialogMsg = "상대가 신청을 거절해 친구가 되지 못했습니다.";
					}
					
					requestMateStateResultDialogOpen(getWindowTitleString(), cDialogMsg);
				}
				else {
					GameManager.getInstance().popConError(_cause);
				}
				break;
			case Protocol.MSGID_REQ_MATE_PROP_REPLYNG:
				GameManager.getInstance().pushConnecting();//popConnecting pair
				if(HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode)) {
					String cDialogMsg   = null;
					
					// A missing replayNgResult defaults to 1, so the reply reports failure without
					// touching UserData.
					int replayNgResult = _recvData.optInt("replayNgResult", 1);
					if(replayNgResult == 0) {
						//UserData::Mate update
						UserData.getInstance().updateMateStateChangeRes(0, changeMate, null);
						
						//popUp : 친구신청 거부 msg 출력
						cDialogMsg = String.format("%s님의 친구 신청을 거부했습니다.", changeMate.getPlayerName());
					}
					else {
						//팝업 : 친구거부 실패 msg 출력
						cDialogMsg = "친구 거부에 실패했습니다.";
					}
					requestMateStateResultDialogOpen(getWindowTitleString(), cDialogMsg);
				}
				else {
					GameManager.getInstance().popConError(_cause);
				}
				break;
			case Protocol.MSGID_REQ_MATE_DISSOLVE:
				GameManager.getInstance().pushConnecting();//popConnecting pair
				if(HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode)) {
					String cDialogMsg   = null;
					
					// A missing dissolveResult defaults to 3 and reports failure. Only results 0
					// and 2 update UserData, with code 0; result 1 shows its message without
					// changing it.
					int dissolveResult = _recvData.optInt("dissolveResult", 3);
					if(dissolveResult == 0) {
						//UserData::Mate update
						UserData.getInstance().updateMateStateChangeRes(0, changeMate, null);
						
						//popUp : 친구해제 msg
						cDialogMsg = String.format("%s님을 친구에서 제외했습니다.", changeMate.getPlayerName());
					}
					else if(dissolveResult == 1) {
						cDialogMsg = "오늘은 더 이상 친구 해제를 할 수 없습니다.";
					}
					else if(dissolveResult == 2) {
						//UserData::Mate update
						UserData.getInstance().updateMateStateChangeRes(0, changeMate, null);
						
						cDialogMsg = String.format("%s님과는 친구가 아닙니다.", changeMate.getPlayerName());
					}
					else {
						cDialogMsg = "친구 해제에 실패했습니다.";
					}
					requestMateStateResultDialogOpen(getWindowTitleString(), cDialogMsg);
				}
				else {
					GameManager.getInstance().popConError(_cause);
				}
				break;
			default:
				break;
		}
	}
	/**
	 * A mate counts as usable only when present and isGamePlayer reports true; otherwise the title
	 * and message fall back to empty text and all four request methods do nothing.
	 */
	public boolean checkEnableMate() {
		if(changeMate == null || !changeMate.isGamePlayer()) {
			return false;
		}
		return true;
	}
	public String getWindowTitleString() {
		if(!checkEnableMate()) {
			return "";
		}
		String retStr;
		if(mscType == MSCPOPUP_TYPE_PROP_CANCEL) {
			retStr = "친구 신청 취소";
		}
		else if(mscType == MSCPOPUP_TYPE_PROP_REPLAY) {
			retStr = "친구 신청";
		}
		else {
			retStr = "친구 해제 확인";
		}
		return retStr;
	}
	public String getWindowMsgString() {
		if(!checkEnableMate()) {
			return "";
		}
		String retStr;
		if(mscType == MSCPOPUP_TYPE_PROP_CANCEL) {
			retStr = String.format("%s님의 친구 신청을 취소하겠습니까?", changeMate.getPlayerName());
		}
		else if(mscType == MSCPOPUP_TYPE_PROP_REPLAY) {
			// The proposal message also embeds the mate's getPropMsg text below blank lines.
			retStr = String.format("%s님으로부터 친구 신청이 도착했습니다. 친구 신청을 수락하겠습니까?\n\n\n%s\n \n ", changeMate.getPlayerName(), changeMate.getPropMsg());
		}
		else {
			retStr = String.format("%s님을 친구에서 제외하겠습니까?", changeMate.getPlayerName());
		}
		return retStr;
	}
	//req
	public void requestMatePropCancel() {
		// Each request method posts using the mate's sno and then calls popConnecting; the reply
		// arrives later through receiver. A failure while building or posting the request shows
		// popConError instead.
		if(!checkEnableMate()) {
			return;
		}
		try {
			RequestMatePropCancel request = new RequestMatePropCancel(changeMate.getSno());
			request.postRequest();
			GameManager.getInstance().popConnecting();
		}
		catch(Exception e) {
			GameManager.getInstance().popConError(e);
		}
	}
	/**
	 * Same flow as requestMatePropCancel, for accepting a received proposal.
	 */
	public void requestMatePropReplyOk() {
		if(!checkEnableMate()) {
			return;
		}
		try {
			RequestMatePropReplyOk request = new RequestMatePropReplyOk(changeMate.getSno());
			request.postRequest();
			GameManager.getInstance().popConnecting();
		}
		catch(Exception e) {
			GameManager.getInstance().popConError(e);
		}
	}
	public void requestMatePropReplyNg() {
		if(!checkEnableMate()) {
			return;
		}
		try {
			RequestMatePropReplyNg request = new RequestMatePropReplyNg(changeMate.getSno());
			request.postRequest();
			GameManager.getInstance().popConnecting();
		}
		catch(Exception e) {
			GameManager.getInstance().popConError(e);
		}
	}
	public void requestMateDissolve() {
		if(!checkEnableMate()) {
			return;
		}
		try {
			RequestMateDissolve request = new RequestMateDissolve(changeMate.getSno());
			request.postRequest();
			GameManager.getInstance().popConnecting();
		}
		catch(Exception e) {
			GameManager.getInstance().popConError(e);
		}
	}
	// invokes the caller's end selector by reflection, then closes
	public void requestMateStateChangeEndClose() {
		// Runs the callback before closing. getMethod finds only public methods with no
		// parameters; a missing method or an exception inside it is rethrown as
		// ApplicationException, so closeWindowSprite is skipped in that case.
		if(reqEndTar != null && reqEndSel != null) {
			try {
				Method method = reqEndTar.getClass().getMethod((reqEndSel));
				method.invoke(reqEndTar);
			}
			catch(Exception e) {
				throw new ApplicationException(e);
			}
		}
		closeWindowSprite();
	}
	/**
	 * Order: the callback runs and this popup closes before the result message dialog is shown.
	 */
	public void requestMateStateResultDialogOpen(String _title, String _msg) {
		requestMateStateChangeEndClose();//req
		
		//pop result dialog
		GameManager.getInstance().popMsgDialogOk(_title, _msg, null, null);
	}
}
