/*
 * Shows a store-review prompt that offers reward items, sends the review request when the player
 * accepts, and reacts to the server's answer. The caller sets the list of reward game objects
 * before the popup opens. openInitProcess builds the window from that list, the touch handlers
 * pass taps to the window's buttons, and receiver handles the reply. On success the same list sets
 * both the added present count and the queue of reward popups, so it must stay set until the reply
 * arrives.
 */
package com.milevo.SKHEROCOLLECT.game.review;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObject;
import com.milevo.SKHEROCOLLECT.game.reward.RewardAcquiredPopup;
import com.milevo.SKHEROCOLLECT.http.HttpReceiver;
import com.milevo.SKHEROCOLLECT.http.Protocol;
import com.milevo.SKHEROCOLLECT.http.req.RequestStoreReview;
import com.milevo.SKHEROCOLLECT.popup.WindowPopUp;
import com.milevo.SKHEROCOLLECT.popup.window.CommonBtnWindowSprite;

import java.util.ArrayList;

import org.cocos2d.types.CGPoint;
import org.json.JSONObject;

public class ReviewInductionPopUp extends WindowPopUp {
	private ArrayList<GameObject> gameObjectArray = null;

	public static ReviewInductionPopUp nodeWithPos(final CGPoint _initPos, final CGPoint _openPos) {		
		ReviewInductionPopUp obj = new ReviewInductionPopUp();
		obj.initWithPos(_initPos, _openPos);
		return obj;
	}
	
	public void setGameObjectArray(final ArrayList<GameObject> _gameObjectArray) {
		if (gameObjectArray != null) {
		}
		
		gameObjectArray = _gameObjectArray;
	}
	
	public void openInitProcess() {
		// only the first game object is shown in the window
		for (GameObject go : gameObjectArray) {
			windowSprite = ReviewInductionWindowSprite.windowWithGameObjectType(go.getGameObjectType(),
					go.getGameObjectId(), go.getGameObjectCnt());
			addChild(windowSprite);
			break;
		}
		
		super.openInitProcess();
	}
	
	public boolean ccTouchesBegan(final MotionEvent event) {
		if (isBtnEnable() && windowSprite != null) {
			CGPoint pt = SNGUtil.getGLLocation(event);
			((CommonBtnWindowSprite)windowSprite).touchBegan(pt);
		}
		
		// Every touch is reported as handled, whether or not a button was hit.
		return true;
	}

	public boolean ccTouchesMoved(final MotionEvent event) {
		if (isBtnEnable() && windowSprite != null) {
			CGPoint pt = SNGUtil.getGLLocation(event);
			((CommonBtnWindowSprite)windowSprite).touchMoved(pt);
		}
		
		return true;
	}
	
	public boolean ccTouchesEnded(final MotionEvent event) {
		if (isBtnEnable() && windowSprite != null) {
			CGPoint pt = SNGUtil.getGLLocation(event);
			int r = ((CommonBtnWindowSprite)windowSprite).touchEnded(pt);
			
			// The right button sends the review request, and the window stays open until receiver
			// gets the reply; result codes other than the three button codes are ignored.
			if (r == CommonBtnWindowSprite.COM_BTN_WINDOW_TOUCH_BTN_RIGHT) {				
				GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
				try {
					RequestStoreReview req = new RequestStoreReview();
					req.postRequest();
					GameManager.getInstance().popConnecting();
				} catch (Exception e) {
					GameManager.getInstance().popConError(e);
				}
			} else if (r == CommonBtnWindowSprite.COM_BTN_WINDOW_TOUCH_BTN_CANCEL || r == CommonBtnWindowSprite.COM_BTN_WINDOW_TOUCH_BTN_LEFT) {
				GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_CANCEL);
				closeWindowSprite();
			}
		}
		
		return true;
	}

	public void showRewardPopup() {
		if (gameObjectArray != null && gameObjectArray.size() > 0) {
			GameManager gm = GameManager.getInstance();
			
			boolean isAddPopup = false;
			
			for (GameObject go : gameObjectArray) {
				if (go.isInvalid() == false) {
					RewardAcquiredPopup popup =  RewardAcquiredPopup.nodeWithPos(GameConst.CGPointCenter, GameConst.CGPointCenter);
					popup.setTitle(" ", "리뷰 보상이\n선물함에 도착했습니다.\n선물함을 확인해주세요.", go.getGameObjectType(), go.getGameObjectId(), go.getGameObjectCnt());
					gm.addSeqPopUpList(popup);
					isAddPopup = true;
				}
			}
			
			// The sequence is played only if at least one valid object queued a popup.
			if (isAddPopup == true) {
				gm.playSeqPopUpList(null, null);
			}
		}
	}
	
	public void receiver(final boolean _isSuccess, final int _msgid, final int _responseCode, final JSONObject _recvData, final Exception _cause) {
		switch (_msgid) {
		case Protocol.MSGID_REQ_STORE_REVIEW:
			GameManager.getInstance().pushConnecting();
			
			if (HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode)) {
				// A missing reviewResult defaults to 2, so it is handled as an error.
				int value = _recvData.optInt("reviewResult", 2);
				
				switch (value) {
				case 0:	// 성공
					UserData ud = UserData.getInstance();
					// The present count grows by the full list size, including entries that
					// showRewardPopup skips as invalid.
					ud.addPresentCnt(gameObjectArray.size());
					
					SNGUtil.openAndroidMarket();
					showRewardPopup();
					closeWindowSprite();

					break;
				case 1:	// 중복데이터
					// The method name is passed as a string callback, so renaming
					// closeWindowSprite would stop the window from closing after the dialog.
					GameManager.getInstance().popMsgDialogOk(null, "이미 리뷰를 작성했습니다.\n선물은 이미 선물함에 도착했습니다.", this, "closeWindowSprite");
					break;
				case 2:	// 에러
					GameManager.getInstance().popConError(_cause);
					break;
				default:
					break;
				}
			} else {
				GameManager.getInstance().popConError(_cause);
			}
			break;
		}
	}
}
