/*
 * A dialog that hides on its first touch and then ignores every visibility change until
 * oneTouchViewStart re-arms it. The isOneTouch flag both ends touch handling and blocks
 * setVisible. oneTouchViewStart must clear the flag before calling setVisible(true), or the show
 * would be dropped.
 */
package com.milevo.SKHEROCOLLECT.game.common;

import com.milevo.SKHEROCOLLECT.popup.window.CommonDialogWindowSprite;

import org.cocos2d.types.CGPoint;

public class OneTouchWindowSprite extends CommonDialogWindowSprite {

	public static OneTouchWindowSprite nodeWithMsg(String _msgMsg, boolean _isParentScene) {
		// The short form passes dialog type 3 and no title.
		return (nodeWithMsg(3, null, _msgMsg, _isParentScene));
	}
	
	public static OneTouchWindowSprite nodeWithMsg(int _dialogType ,String _title, String _msg, boolean _isParentScene) {
		OneTouchWindowSprite popup =new OneTouchWindowSprite(_isParentScene);
		popup.initWithMsg(_dialogType,_title,_msg);
		return (popup);
	}

	private boolean isOneTouch = false;

	public OneTouchWindowSprite(boolean _isParentScene) {
		super(_isParentScene);
	}

	@Override public void touchBegan(CGPoint _parentPoint) {
		if (getVisible() && isOneTouch == false) {
			// Hides before setting the flag, because the overridden setVisible drops calls once
			// the flag is set.
			setVisible(false);
			isOneTouch = true;
		}
	}

	public void oneTouchViewStart() {
		isOneTouch = false;
		setVisible(true);

	}

	@Override public void setVisible(boolean v) {
		if (isOneTouch == false) {
			super.setVisible(v);
		}
	}
}
