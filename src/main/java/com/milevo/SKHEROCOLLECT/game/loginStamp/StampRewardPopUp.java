/*
 * Shows a single stamp reward in a popup. The factory stores the result resource name, the
 * download flag and the reward, and openInitProcess builds a StampRewardSprite from them as
 * windowSprite before the base opening runs. Touch events are converted to GL coordinates and
 * forwarded to that sprite only while isBtnEnable is true. A completed tap on the sprite plays the
 * decide sound and closes the window.
 */
package com.milevo.SKHEROCOLLECT.game.loginStamp;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.popup.WindowPopUp;

import org.cocos2d.types.CGPoint;

public class StampRewardPopUp extends WindowPopUp 
{
	private String resultResName = null;
	private boolean isResDownLoad = false;
	private StampReward stampReward = null;
	
	private StampRewardPopUp()
	{
		super();
	}
	
	/**
	 * The parameters are stored here and read later by openInitProcess, so they must be set before
	 * the popup opens.
	 */
	public static StampRewardPopUp nodeWithStampRewardParam(String _resultResName, boolean _isResDownLoad, StampReward _stampReward)
	{
		StampRewardPopUp popup = new StampRewardPopUp();
		popup.initWithStampRewardParam(_resultResName, _isResDownLoad, _stampReward);
		return popup;
	}
	
	public void initWithStampRewardParam(String _resultResName, boolean _isResDownLoad, StampReward _stampReward)
	{
		resultResName = _resultResName;
		isResDownLoad = _isResDownLoad;
		stampReward = _stampReward;
		
	}
	
	public void openInitProcess()
	{
		// The window sprite is created before the base method runs, so the casts in the touch and
		// update handlers find a StampRewardSprite.
		windowSprite = StampRewardSprite.nodeWithStampRewardParam(resultResName, isResDownLoad, stampReward, true);
		addChild(windowSprite);
		super.openInitProcess();
	}
	
	//터치 이벤트 처리
	public boolean ccTouchesBegan(MotionEvent event) {
		
		if(isBtnEnable())
		{
			if(windowSprite != null)
			{
				CGPoint location = SNGUtil.getGLLocation(event);
				((StampRewardSprite) windowSprite).touchBegan(location);
			}
		}
		
		// Returns true in every case, including while buttons are disabled.
		return true;
    }

    public boolean ccTouchesMoved(MotionEvent event) {
    	
    	if(isBtnEnable())
		{
    		if(windowSprite != null)
			{
    			CGPoint location = SNGUtil.getGLLocation(event);
				((StampRewardSprite) windowSprite).touchMoved(location);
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
				// True only when the press began on the sprite and the finger is released inside
				// its bounds.
				boolean isEndPush = ((StampRewardSprite) windowSprite).touchEnded(location);
				
				if(isEndPush)
				{
					GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
					closeWindowSprite();
				}
			}
		}
    	
        return true;
    }
	
	/**
	 * dt is not used; the sprite's update is called without it.
	 */
	public void updateProcess(float dt)
	{
		if(windowSprite != null)
		{
			((StampRewardSprite) windowSprite).updateProcess();
		}
	}

	public String getResultResName() {
		return resultResName;
	}

	public void setResultResName(String resultResName) {
		this.resultResName = resultResName;
	}

	public StampReward getStampReward() {
		return stampReward;
	}

	public void setStampReward(StampReward stampReward) {
		this.stampReward = stampReward;
	}
	
	
	
}
