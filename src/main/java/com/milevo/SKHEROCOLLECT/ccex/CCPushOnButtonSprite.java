package com.milevo.SKHEROCOLLECT.ccex;

import com.milevo.SKHEROCOLLECT.common.TextureManager;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

/**
 * Button sprite that toggles a pushed-on state each time it is released inside its hit area.
 */
public class CCPushOnButtonSprite extends CCButtonSprite {
	boolean isPushOn_;
	
	/**
	 * 버튼체크 영역과 스프라이트영역이 같음
	 * 
	 * @param _notouchFileName normal
	 * @param _touchFileName   down
	 * @param isParentScene
	 */
	public static CCPushOnButtonSprite nodeButton(String _notouchFileName, String _touchFileName, boolean isParentScene) {	
		CCTexture2D texture = TextureManager.getInstance().createTexture(_notouchFileName);
		CCPushOnButtonSprite bs = new CCPushOnButtonSprite(texture, _notouchFileName, isParentScene);
		bs.initButton(_touchFileName, null);
		
		return bs;
	}			
	
	public CCPushOnButtonSprite(CCTexture2D texture, String _notouchFileName, boolean isParentScene) {
		super(texture, _notouchFileName, isParentScene);
	}

	@Override
	protected void initButtonParam() {
		super.initButtonParam();
		// The button always starts released.
		isPushOn_ = false;
	}	
	
	public void changePushOn(boolean _isPushOn) {
		// Does nothing when the state is unchanged. Otherwise the touched image follows the push
		// state.
		if (isPushOn_ != _isPushOn) {
			isPushOn_ = _isPushOn;
			if (isPushOn_) {
				changeTouch(true);
			} else {
				changeTouch(false);
			}
		}
	}
	
	private void changePushOn() {
		changePushOn(!isPushOn_);
	}
	
	@Override
	public void touchMoved(CGPoint _parentPoint) {
		// A pushed-on button ignores drags, so its pressed image stays put.
		if (!isPushOn_) {
			super.touchMoved(_parentPoint);
		}
	}	
	
	@Override
	public boolean touchEnded(CGPoint _parentPoint) { // 해당 Method에서 적용되는 touchPoint!는 Parent!  
		boolean isRet= false; 
		
		// Only a release inside the hit rect toggles the state and reports true. Any other release
		// restores the image for the current state.
		if (checkPushUp() && isHitRect(_parentPoint)) { // onTouch 영역내에서만 
			isRet= true;
			changePushOn();
		} else {
			changeTouch(isPushOn_);
		}
		
		// Called on every release, whether or not the state toggled.
		endTouch();
		
		return isRet;
	}
}
