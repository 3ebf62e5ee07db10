/*
 * Shows a popup with details for one gem id and routes its button touches. nodeWithGemParam
 * positions the popup and then stores the gem id. The GemDetailSprite is only built in
 * openInitProcess, so the id must be set before the popup opens. Touches reach the sprite as GL
 * coordinates only while buttons are enabled. An item-use response refreshes the sprite's trap
 * count label.
 */
package com.milevo.SKHEROCOLLECT.game.gem;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.item.UseItemRes;
import com.milevo.SKHEROCOLLECT.http.HttpReceiver;
import com.milevo.SKHEROCOLLECT.http.Protocol;
import com.milevo.SKHEROCOLLECT.info.ItemInfo;
import com.milevo.SKHEROCOLLECT.popup.BasePopUp;
import com.milevo.SKHEROCOLLECT.popup.WindowPopUp;
import com.milevo.SKHEROCOLLECT.popup.window.CommonBtnWindowSprite;

import org.cocos2d.types.CGPoint;
import org.json.JSONObject;

public class GemDetailPopUp extends WindowPopUp {
	private int gemId;	
	
	public GemDetailPopUp() {
		gemId = 0;
	}

	/**
	 * Position is set first and the gem id second; both happen before opening, which is when the
	 * sprite reads the id.
	 */
	public static GemDetailPopUp nodeWithGemParam(int _gemId, CGPoint _initPoint) {
		GemDetailPopUp obj = nodeWithPos(_initPoint);
		obj.initWithGemParam(_gemId);
		return obj;
	}	
	
	public static GemDetailPopUp nodeWithPos(CGPoint _initPos) {
		GemDetailPopUp obj = new GemDetailPopUp();
		obj.initWithPos(_initPos, GameConst.CGPointCenter, false);
		return obj;
	}
	
	private void initWithGemParam(int _gemId) {
		gemId = _gemId; 
	}
	
	@Override
	public void prevRemoveListProcess() {
		
	}

	@Override
	public void openInitProcess() {			
		// The sprite is created here rather than in the constructor, so it sees the gem id stored
		// by initWithGemParam; the super call must follow addChild.
		windowSprite = GemDetailSprite.nodeWithGemParam(gemId, true);			
		addChild(windowSprite);
		
		super.openInitProcess();
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Touches are consumed (true) even when buttons are disabled, so nothing beneath the popup
		// receives them.
		if (isBtnEnable()) {
			CGPoint glLocation = SNGUtil.getGLLocation(event);
			GemDetailSprite gds = ((GemDetailSprite)windowSprite);
			gds.touchBegan(glLocation);			
		}
		return true;		
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		if (isBtnEnable()) {
			CGPoint glLocation = SNGUtil.getGLLocation(event);
			GemDetailSprite gds = ((GemDetailSprite)windowSprite);
			gds.touchMoved(glLocation);
		}
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if (isBtnEnable()) {
			CGPoint glLocation = SNGUtil.getGLLocation(event);
			GemDetailSprite gds = ((GemDetailSprite)windowSprite);
			int touchResult = gds.touchEnded(glLocation);
			// Right closes this popup and opens the battle player list for the gem, left closes it
			// and opens the trap item detail for the gem, and cancel closes only the window
			// sprite.
			if (touchResult == CommonBtnWindowSprite.COM_BTN_WINDOW_TOUCH_BTN_RIGHT) {
				closeSelf();
				GameManager.getInstance().popBattlePlayerList(gemId, null, null);	
			} else if (touchResult == CommonBtnWindowSprite.COM_BTN_WINDOW_TOUCH_BTN_LEFT) {
				closeSelf();
				GameManager.getInstance().popItemDetail(ItemInfo.getUserDataTrapItem(), gemId, null, null);
			} else if (touchResult == CommonBtnWindowSprite.COM_BTN_WINDOW_TOUCH_BTN_CANCEL) {
				closeWindowSprite();	
			}
		}
		return true;
	}

	@Override
	public boolean onClickBackKey() {
		// Back key is consumed only while buttons are enabled; returning false lets the caller
		// handle it otherwise.
		if (isBtnEnable()) {
			closeWindowSprite();
			return true;
		} else {
			return false;
		}		
	}
	
	@Override
	public void updateProcess(float _dt) {
		
	}
	
	@Override
	public void popPopupNotice(BasePopUp _popup) {
		
	}

	@Override
	public void receiver(boolean _isSuccess, int _msgid, int _responseCode,
			JSONObject _recvData, Exception _cause) {
		switch(_msgid) {				
			case Protocol.MSGID_REQ_USE_ITEM: 	
				// Only item-use replies are handled, and the label is refreshed only when the
				// reply is readable and reports success; the cast relies on openInitProcess having
				// set windowSprite.
				if (HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode)) {
					UseItemRes useItemRes = UseItemRes.createWithRecvData(_recvData);
					if (useItemRes.checkUseItemSuccess() == true) {
						GemDetailSprite gds = ((GemDetailSprite)windowSprite);
						gds.refreshTrapCntLabel();	
					}
				}
				break;								
		}
	}	

}
