/*
 * Shows the stamp sheet for a StampData in a popup. openInitProcess asks ResourceManager to check
 * and load the login-stamp resources. When that returns true, the download indicator is shown and
 * openInitProcess2 is left to be called back by name; otherwise openInitProcess2 runs at once.
 * openInitProcess2 builds the sheet sprite, and the stamp animation starts once the base opening
 * reports it has finished. A tap the sheet accepts closes the popup.
 */
package com.milevo.SKHEROCOLLECT.game.loginStamp;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.popup.WindowPopUp;
import com.milevo.SKHEROCOLLECT.res.ResourceManager;

import org.cocos2d.types.CGPoint;

public class StampSheetPopUp extends WindowPopUp 
{
	private StampData stampData = null;
	
	private StampSheetPopUp()
	{
		super();
	}
		
	public static StampSheetPopUp nodeWithStampData(StampData _stampData)
	{
		StampSheetPopUp popup = new StampSheetPopUp();
		popup.initWithStampData(_stampData);
		
		return popup;
	}
	
	public void initWithStampData(StampData _stampData)
	{
		stampData = _stampData;
	}
	
	public void openInitProcess()
	{
		// The callback is named by a string, so renaming openInitProcess2 silently breaks the
		// loading path.
		if(ResourceManager.getInstance().checkAndLoadStartLoginStampRes(this, "openInitProcess2"))
		{
			//로딩중..
			GameManager.getInstance().popResDownload();
		}
		else
		{
			openInitProcess2();
		}
	}
	
	public void openInitProcess2()
	{
		GameManager.getInstance().pushResDownload();
		
		windowSprite = StampSheetSprite.nodeWithStampData(stampData, true);
		addChild(windowSprite);
		super.openInitProcess();
	}
	
	@Override
	public boolean openWindowSpriteEnd()
	{
		// stampPushStart runs only when the base returns true; otherwise the animation stays
		// hidden and the sheet keeps ignoring taps.
		boolean isRet = super.openWindowSpriteEnd();
		if(isRet)
		{
			((StampSheetSprite) windowSprite).stampPushStart();
		}
		
		return isRet;
	}

	
	
	//터치 이벤트 처리
    public boolean ccTouchesBegan(MotionEvent event) {
    	
    	if(isBtnEnable())
		{
    		if(windowSprite != null)
			{
				CGPoint location = SNGUtil.getGLLocation(event);
				((StampSheetSprite) windowSprite).touchBegan(location);
			}
		}
    	
        return true;
    }

    public boolean ccTouchesMoved(MotionEvent event) {
    	
    	if(isBtnEnable())
		{
    		if(windowSprite != null)
			{
    			CGPoint location = SNGUtil.getGLLocation(event);
				((StampSheetSprite) windowSprite).touchMoved(location);
			}
		}
    	
        return true;
    }

    public boolean ccTouchesEnded(MotionEvent event) {
    	
    	if(isBtnEnable())
		{
    		if(windowSprite != null)
			{
	    		CGPoint location = SNGUtil.getGLLocation(event);
				// The sheet returns false until its stamp animation has finished, so early taps
				// never close the popup.
				boolean isEndPush = ((StampSheetSprite) windowSprite).touchEnded(location);
				
				if(isEndPush)
				{
					GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
					closeWindowSprite();
				}
			}
		}
    	
        return true;
    }
	
	public void updateProcess(float dt)
	{
		if(windowSprite != null)
		{
			((StampSheetSprite) windowSprite).updateProcess();
		}
	}
	
}
