/*
 * A window popup that hosts a FullDLWindowSprite and forwards touches to it in GL coordinates, but
 * only while isBtnEnable allows. The window closes when the sprite's touchEnded returns 1, or when
 * updateProcess finds that the sprite reports its resource loading as finished.
 */
package com.milevo.SKHEROCOLLECT.popup;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.popup.window.FullDLWindowSprite;

import org.cocos2d.types.CGPoint;

public class FullDLWindowPopUp extends WindowPopUp {

	public static FullDLWindowPopUp nodeWithPos(CGPoint _initPos, CGPoint _openPos)
	{
		FullDLWindowPopUp ret = new FullDLWindowPopUp();
		
		ret.initWithPos(_initPos, _openPos);
		
		return ret;
	}
	
	public void openInitProcess()
	{
		// The sprite is created before the inherited open process runs, so windowSprite is already
		// set when that process starts.
		windowSprite = FullDLWindowSprite.nodeWithFullDLWindow(true);
		addChild(windowSprite);
		
		super.openInitProcess();
	}
	
	public boolean ccTouchesBegan(MotionEvent _event)
	{
		if ( isBtnEnable() && windowSprite != null ) {
			CGPoint touchPos = SNGUtil.getGLLocation(_event);
			((FullDLWindowSprite)windowSprite).touchBegan(touchPos);
		}
		
		return true;
	}
	
	public boolean ccTouchesMoved(MotionEvent _event)
	{
		if ( isBtnEnable() && windowSprite != null ) {
			CGPoint touchPos = SNGUtil.getGLLocation(_event);
			((FullDLWindowSprite)windowSprite).touchMoved(touchPos);
		}
		
		return true;
	}
	
	public boolean ccTouchesEnded(MotionEvent _event)
	{
		if ( isBtnEnable() && windowSprite != null ) {
			CGPoint touchPos = SNGUtil.getGLLocation(_event);
			
			// Only a result of 1 closes the window; any other value leaves it open.
			boolean isResultClose = (((FullDLWindowSprite)windowSprite).touchEnded(touchPos)==1);
			
			if ( isResultClose ) {
				closeWindowSprite();
			}
		}
		
		return true;
	}
	
	/**
	 * The sprite is advanced and checked each frame, so loading completion closes the window
	 * without any touch.
	 */
	public void updateProcess(float _delta)
	{
		if ( windowSprite != null ) {
			((FullDLWindowSprite)windowSprite).updateProcess();
			
			if ( ((FullDLWindowSprite)windowSprite).isResLoadFinish() ) {
				closeWindowSprite();
			}
		}
	}
}
