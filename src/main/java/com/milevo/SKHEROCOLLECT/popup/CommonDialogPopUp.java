/*
 * Builds a modal message dialog with OK, Yes/No, Yes/No/Cancel or no buttons, and turns taps on
 * its window sprite into callbacks on a target object. The static factories funnel into
 * nodeWithMsg, which positions the popup and stores the title, message and selector names.
 * openInitProcess later builds the CommonDialogWindowSprite from the stored text. Touches are
 * converted to GL coordinates and forwarded to the sprite, and the sprite's touchEnded code picks
 * the OK, No, Cancel or close path. Each button path calls the matching selector by name and then
 * closes the window.
 */
package com.milevo.SKHEROCOLLECT.popup;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.popup.window.CommonDialogWindowSprite;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;

public class CommonDialogPopUp extends WindowPopUp {
	/**
	 * 0 is OK, 1 Yes/No, 2 Yes/No/Cancel and 3 no buttons, as set by the factories and passed on
	 * to the window sprite.
	 */
	int dialogType;
	/**
	 * Held only until openInitProcess builds the window, then cleared.
	 */
	String tempTitle;
	String tempMsg;
	/**
	 * Receives okSel, noSel or cancelSel by name; any of these may be null to skip that callback.
	 */
	Object target;
	String okSel;
	String noSel;
	String cancelSel;
	
	public static CommonDialogPopUp nodeWithMsg(int _dialogType, String _title, String _msg, Object _t, String _okSel, String _noSel, String _cancelSel, CGPoint _initPos, CGPoint _openPos) {
		CommonDialogPopUp ret = CommonDialogPopUp.nodeWithPos(_initPos, _openPos);
		ret.initWithMsg(_dialogType, _title, _msg, _t, _okSel, _noSel, _cancelSel);
		return ret;
	}
	
	public static CommonDialogPopUp nodeWithMsg(int _dialogType, String _title, String _msg, Object _t, String _okSel, String _noSel, String _cancelSel) {
		// Overloads without positions open and start the popup at GameConst.CGPointCenter.
		CommonDialogPopUp ret = CommonDialogPopUp.nodeWithMsg(_dialogType, _title, _msg, _t, _okSel, _noSel, _cancelSel, GameConst.CGPointCenter, GameConst.CGPointCenter);
		return ret;
	}
	public static CommonDialogPopUp nodeWithMsgOk(String _title, String _msg, Object _t, String _okSel, CGPoint _initPos, CGPoint _openPos) {
		CommonDialogPopUp ret = CommonDialogPopUp.nodeWithMsg(0, _title, _msg, _t, _okSel, null, null, _initPos, _openPos);
		return ret;
	}
	public static CommonDialogPopUp nodeWithMsgOk(String _title, String _msg, Object _t, String _okSel) {
		CommonDialogPopUp ret = CommonDialogPopUp.nodeWithMsgOk(_title, _msg, _t, _okSel, GameConst.CGPointCenter, GameConst.CGPointCenter);
		return ret;
	}
	public static CommonDialogPopUp nodeWithMsgYesNo(String _title, String _msg, Object _t, String _okSel, String _noSel, CGPoint _initPos, CGPoint _openPos) {
		CommonDialogPopUp ret = CommonDialogPopUp.nodeWithMsg(1, _title, _msg, _t, _okSel, _noSel, null, _initPos, _openPos);
		return ret;
	}
	public static CommonDialogPopUp nodeWithMsgYesNo(String _title, String _msg, Object _t, String _okSel, String _noSel) {
		CommonDialogPopUp ret = CommonDialogPopUp.nodeWithMsgYesNo(_title, _msg, _t, _okSel, _noSel, GameConst.CGPointCenter, GameConst.CGPointCenter);
		return ret;
	}
	public static CommonDialogPopUp nodeWithMsgYesNoCancel(String _title, String _msg, Object _t, String _okSel, String _noSel, String _cancelSel, CGPoint _initPos, CGPoint _openPos) {
		CommonDialogPopUp ret = CommonDialogPopUp.nodeWithMsg(2, _title, _msg, _t, _okSel, _noSel, _cancelSel, _initPos, _openPos);
		return ret;
	}
	public static CommonDialogPopUp nodeWithMsgYesNoCancel(String _title, String _msg, Object _t, String _okSel, String _noSel, String _cancelSel) {
		CommonDialogPopUp ret = CommonDialogPopUp.nodeWithMsgYesNoCancel(_title, _msg, _t, _okSel, _noSel, _cancelSel, GameConst.CGPointCenter, GameConst.CGPointCenter);
		return ret;
	}
	public static CommonDialogPopUp nodeWithMsgBtnNothing(String _title, String _msg, CGPoint _initPos, CGPoint _openPos) {
		CommonDialogPopUp ret = CommonDialogPopUp.nodeWithMsg(3, _title, _msg, null, null, null, null, _initPos, _openPos);
		return ret;
	}
	public static CommonDialogPopUp nodeWithMsgBtnNothing(String _title, String _msg) {
		CommonDialogPopUp ret = CommonDialogPopUp.nodeWithMsgBtnNothing(_title, _msg, GameConst.CGPointCenter, GameConst.CGPointCenter);
		return ret;
	}
	
	public static CommonDialogPopUp nodeWithPos(CGPoint _initPos, CGPoint _openPos) {
		CommonDialogPopUp ret = new CommonDialogPopUp();
		ret.initWithPos(_initPos, _openPos);
		return ret;
	}
	
	/**
	 * Only stores values and draws nothing. Calling it after the popup has opened does not change
	 * the shown text.
	 */
	public void initWithMsg(int _dialogType, String _title, String _msg, Object _t, String _okSel, String _noSel, String _cancelSel) {
		dialogType = _dialogType;
		tempTitle = _title;
		tempMsg = _msg;
		
		target = _t;
		okSel = _okSel;
		noSel = _noSel;
		cancelSel = _cancelSel;
	}
	
	public void releaseTemp() {
		if(tempTitle != null) {
			tempTitle = null;
		}
		
		if(tempMsg != null) {
			tempMsg = null;
		}
	}
	
	public CCSpriteEx createWindowSprite(boolean isParentScene) {
		// Reads tempTitle and tempMsg, so it must run before releaseTemp; a later call would pass
		// null text.
		return CommonDialogWindowSprite.nodeWithMsg(dialogType, tempTitle, tempMsg, isParentScene);
	}
	
	@Override
	public void openInitProcess() {
		// The window is built and attached first. The temporary strings are dropped afterwards
		// because nothing else in this class reads them.
		windowSprite = createWindowSprite(true);
		addChild(windowSprite);
		releaseTemp();
		
		super.openInitProcess();
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Touches count only while buttons are enabled and a window exists; otherwise false leaves
		// the touch unhandled here.
		if(isBtnEnable()) {
			// 윈도우 팝업 열려 있는중...
			if(windowSprite != null) {
				CGPoint touchPoint = CGPoint.make(event.getX(), event.getY());
				touchPoint = CCDirector.sharedDirector().convertToGL(touchPoint);
				
				((CommonDialogWindowSprite)windowSprite).touchBegan(touchPoint);
				return true;
			}
		}
		return false;
	}
	
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		if(isBtnEnable()) {
			// 윈도우 팝업 열려 있는중...
			if(windowSprite != null) {
				CGPoint touchPoint = CGPoint.make(event.getX(), event.getY());
				touchPoint = CCDirector.sharedDirector().convertToGL(touchPoint);
				
				((CommonDialogWindowSprite)windowSprite).touchMoved(touchPoint);
				return true;
			}
		}
		return false;
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if(isBtnEnable()) {
			// 윈도우 팝업 열려 있는중...
			if(windowSprite != null) {
				// Raw view coordinates have a top-left origin; convertToGL flips them into
				// cocos2d's bottom-left GL space, which the sprite's hit tests use.
				CGPoint touchPoint = CGPoint.make(event.getX(), event.getY());
				touchPoint = CCDirector.sharedDirector().convertToGL(touchPoint);
				
				int touchResult = ((CommonDialogWindowSprite)windowSprite).touchEnded(touchPoint);
				// Sprite result codes: 1 is OK, 2 No and 3 Cancel. 4 is the close area only, which
				// shuts the window with no callback. Any other code returns false as unhandled.
				if(touchResult == 1) {
					onClickOk(null);
				}
				else if(touchResult == 2) {
					onClickNo(null);
				}
				else if(touchResult == 3) {
					onClickCancel(null);
				}
				else if(touchResult == 4) {// 윈도우 닫는 부분만 터치
					//윈도우스프라이트 꺼줘야 함!
					closeWindowSprite();
				}
				else {
					return false;
				}
				return true;
			}
		}
		return false;
	}
	
	@Override
	public boolean onClickBackKey() {
		if(isBtnEnable()) {
			// The back key acts as Cancel only when the window sprite allows cancelling; otherwise
			// it is reported unhandled.
			if(!((CommonDialogWindowSprite)windowSprite).isCancelable()) {
				return false;
			}
			onClickCancel(null);
			return true;
		}
		return false;//default는 아무역할하지 않는다.
	}
	
	public void onClickOk(Object sender) {
		if(isBtnEnable()) {
			// isBtnDone stays true while the selector runs, so isBtnEnable blocks a second click
			// fired from inside the callback. For example, a callback that calls onClickNo returns
			// at once without acting.
			isBtnDone = true;
			if(target != null) {
				if(okSel != null) {
					SNGUtil.performSelector(target, okSel);
				}
			}
			
			closeWindowSprite();
			isBtnDone = false;
		}
	}
	
	public void onClickNo(Object sender) {
		if(isBtnEnable()) {
			isBtnDone = true;
			if(target != null) {
				if(noSel != null) {
					SNGUtil.performSelector(target, noSel);
				}
			}
			closeWindowSprite();
			isBtnDone = false;
		}
	}
	public void onClickCancel(Object sender) {
		if(isBtnEnable()) {
			isBtnDone = true;
			if(target != null) {
				if(cancelSel != null) {
					SNGUtil.performSelector(target, cancelSel);
				}
			}
			closeWindowSprite();
			isBtnDone = false;
		}
	}
	
	@Override
	public void updateProcess(float dt) {
		super.updateProcess(dt);
	}
}
