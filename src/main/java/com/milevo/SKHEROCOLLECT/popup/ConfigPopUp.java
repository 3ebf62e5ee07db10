/*
 * Shows the settings window, polls it every frame and closes it on OK, close, the back key or when
 * its resource loading finishes. Opening posts a check-flag request. The response arrives in
 * receiver and tells the window whether coupon entry is available.
 */
package com.milevo.SKHEROCOLLECT.popup;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.http.HttpReceiver;
import com.milevo.SKHEROCOLLECT.http.Protocol;
import com.milevo.SKHEROCOLLECT.http.req.RequestCheckFlag;
import com.milevo.SKHEROCOLLECT.popup.window.ConfigWindowSprite;

import org.cocos2d.types.CGPoint;
import org.json.JSONObject;

public class ConfigPopUp extends WindowPopUp {
	@Override
	public void openInitProcess() {
		//config뜨기 전에 쿠폰 사용가능 여부 체크 request
		RequestCheckFlag req = new RequestCheckFlag("");
		// receiver casts windowSprite, which this method assigns right after posting.
		req.postRequest();
		
		windowSprite = ConfigWindowSprite.nodeWithFullDLFlag(UserData.getInstance().checkFullDL(), true, true);
		addChild(windowSprite);
		
		super.openInitProcess();
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		if(isBtnEnable()) {
			// 윈도우 팝업 열려 있는중...
			if(windowSprite != null) {
				CGPoint touchPoint = SNGUtil.getGLLocation(event);
				
				((ConfigWindowSprite)windowSprite).touchBegan(touchPoint);
			}
		}
		// Every touch is reported handled, even while buttons are disabled, so nothing under the
		// settings window receives it.
		return true;
	}
	
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		if(isBtnEnable()) {
			// 윈도우 팝업 열려 있는중...
			if(windowSprite != null) {
				CGPoint touchPoint = SNGUtil.getGLLocation(event);
				
				((ConfigWindowSprite)windowSprite).touchMoved(touchPoint);
			}
		}
		return true;
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if(isBtnEnable()) {
			// 윈도우 팝업 열려 있는중...
			if(windowSprite != null) {
				CGPoint touchPoint = SNGUtil.getGLLocation(event);
				
				int touchResult = ((ConfigWindowSprite)windowSprite).touchEnded(touchPoint);
				// Only results 1 and 3 close the window; other results stay inside the sprite.
				if(touchResult  == 1 ||
						touchResult  == 3) {
					//윈도우스프라이트 꺼줘야 함!
					closeWindowSprite();
				}
			}
		}
		return true;
	}
	
	@Override
	public boolean onClickBackKey() {
		if(isBtnEnable()) {
			closeWindowSprite();
			return true;
		}
		return false;//default는 아무역할하지 않는다.
	}
	
	@Override
	public void updateProcess(float dt) {
		if(windowSprite != null) {
			ConfigWindowSprite windowSprite2 = (ConfigWindowSprite)windowSprite;
			windowSprite2.updateProcess();
			
			// Closes automatically once the window reports that resource loading has finished.
			if(windowSprite2.isResLoadFinish()){
				closeWindowSprite();
			}
		}
	}
	
	private boolean checkCouponUseYN(JSONObject _recvData) {
		boolean isRet = false;
		if(_recvData != null) {
			String useYn = _recvData.optString("useYn");
			// optString yields an empty string for a missing key. So absent data, a missing field
			// or any value other than exactly "Y" (for example "y") gives false.
			if("Y".compareTo(useYn) == 0) {
				isRet = true;
			}
		}
		return isRet;
	}
	
	@Override
	public void receiver(boolean _isReceiver, int _msgID, int _responseCode, JSONObject _recvData, Exception _expc){
		switch (_msgID) {
		// Other message IDs are ignored; the coupon state updates only when HttpReceiver accepts
		// the response.
		case Protocol.MSGID_REQ_CHECK_FLAG:
			if(HttpReceiver.checkRecvDataReadOk(_isReceiver, _responseCode)) {
				//쿠폰 셋팅
				ConfigWindowSprite configWindow = (ConfigWindowSprite)windowSprite;
				configWindow.updateCouponParameters(checkCouponUseYN(_recvData));
			}
			break;
		default:
			break;
		}
	}
}
