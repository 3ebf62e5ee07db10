/*
 * A pop-up that hosts a WebWindowSprite of a chosen type. The sprite is built and attached in
 * openInitProcess before the base open step. Opening and closing are CCSequences that fade with
 * ease-out and end in callbacks named openWindowSpriteEnd and closeWindowSpriteEnd. Every touch
 * phase is passed to the sprite in GL coordinates. The window closes when the sprite reports a
 * close tap, on the back key, or when the pop-up is popped.
 */
package com.milevo.SKHEROCOLLECT.game.web;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.popup.BasePopUp;
import com.milevo.SKHEROCOLLECT.popup.WindowPopUp;

import org.cocos2d.actions.ease.CCEaseOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.types.CGPoint;

public class WebWindowPopUp extends WindowPopUp {
	
	private int webWindowType = WebWindowSprite.WEBW_TYPE_NEWS;

	
	public static WebWindowPopUp nodeWithWebWindowType(int _webWindowType) { 
		
		WebWindowPopUp wpu = new WebWindowPopUp();
		wpu.initWithWebWindowType(_webWindowType);
		return wpu;
		
	}
	
	private void initWithWebWindowType(int _webWindowType) {
		
		webWindowType = _webWindowType;
		
	}
	
	@Override
	public void openInitProcess() {

		// The sprite, and with it the web request, is created only when the pop-up opens, not when
		// it is constructed.
		windowSprite = WebWindowSprite.nodeWithWebWindowType(webWindowType, true);
		addChild(windowSprite);
		
		super.openInitProcess();
		
	}

    @Override public void popPopupNotice(BasePopUp _popup){
        super.popPopupNotice(_popup);
        closeWindowSprite();
    }

    @Override public void topPopupNotice(BasePopUp _popup){
        super.topPopupNotice(_popup);
    }

	@Override
	public void updateProcess(float delta) {
		
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		
		// While buttons are disabled the event is still claimed by returning true, so it goes no
		// further.
		if (isBtnEnable()==false) return true;
		if (windowSprite!=null) {
			
			CGPoint point = SNGUtil.getGLLocation(event);
			((WebWindowSprite)windowSprite).touchBegan(point);
            
		}

		return true;
		
	}
    
    @Override
	public boolean ccTouchesMoved(MotionEvent event) {
		
		if (isBtnEnable()==false) return true;
		if (windowSprite!=null) {
			
			CGPoint point = SNGUtil.getGLLocation(event);
			((WebWindowSprite)windowSprite).touchMoved(point);
            
		}

		return true;
		
	}
    
    @Override
	public boolean ccTouchesEnded(MotionEvent event) {
		
		if (isBtnEnable()==false) return true;
		if (windowSprite!=null) {
            
			CGPoint point = SNGUtil.getGLLocation(event);
			// Only WEBW_TOUCH_CLOSE leads to closing. By then the sprite has already removed its
			// own children.
			int ret = ((WebWindowSprite)windowSprite).touchEnded(point);
            if (ret==WebWindowSprite.WEBW_TOUCH_CLOSE) {
                
                closeWindowSprite ();
                
            }
			
		}

		return true;
		
	}
    
    /**
     * Returns false while buttons are disabled, so the back key is not treated as handled.
     * Otherwise it closes the window and returns true.
     */
    public boolean onClickBackKey() {
        
        boolean isBackPop = true;
        
		if (isBtnEnable()==false) return false;
        closeWindowSprite ();
        
        return isBackPop;
        
    }

	@Override
	public CCSequence openWindowAction(float spriteOpenTime) {
		
		((WebWindowSprite)windowSprite).setScale(1.0f);
		((WebWindowSprite)windowSprite).setOpacity(0);

		CCEaseOut easeFade = CCEaseOut.action(CCFadeIn.action(spriteOpenTime), 2.0f);
		CCCallFunc func = CCCallFunc.action(this, "openWindowSpriteEnd");
		CCSequence seqTo = CCSequence.actions(easeFade, func);
		return seqTo;
		
	}

	@Override
	public CCSequence closeWindowAction(float spriteCloseTime) {

		CCEaseOut easeFade = CCEaseOut.action(CCFadeOut.action(spriteCloseTime), 2.0f);
		CCCallFunc func = CCCallFunc.action(this, "closeWindowSpriteEnd");
		CCSequence seqTo = CCSequence.actions(easeFade, func);
		return seqTo;
		
	}
	
}
