/*
 * Bar sprite that can animate its length from the current scale up to the largest scale it can
 * show, then notify a caller. Vertical directions 0 and 1 use the Y scale and all others use X.
 * isBarMax records a full bar, whether it was set directly or reached through the animation, and
 * moveStart refuses to run while it is set.
 */
package com.milevo.SKHEROCOLLECT.game.common;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.game.GameManager;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.opengl.CCTexture2D;

// 움직이는 바 
public class MoveBarSprite extends BarSprite {

	public boolean isBarMax;
	
	public MoveBarSprite(CCTexture2D texture, String fileName, boolean isParentScene) {
		super(texture, fileName, isParentScene);

		isBarMax = false;
	}
	
	// 해당 바 스프라이트가 최대 표현할 수 있는 스케일 값 
	public float getBarScaleMax()
	{
		// The maximum scale is whatever GameManager.getBarScale returns for a value of 100 with
		// this sprite's width and getBarLenMax().
		return GameManager.getBarScale(100.f, getWidth(), getBarLenMax());
	}
	
	// 방향 0, 1은 세로 바 
	public float getBarScaleNow()
	{
		// Reads the scale on the axis the bar grows along, so it can be compared with
		// getBarScaleMax.
		if( (barDir == 0 || barDir == 1) )
			return getScaleY();
		else 
			return getScaleX();
	}
	
	public void setBarFull()
	{
		isBarMax = true;
		
		if( (barDir == 0 || barDir == 1) )
			setScaleY(getBarScaleMax());
		else 
			setScaleX(getBarScaleMax());
	}
	
	public void setBarMin()
	{
		// This also clears isBarMax, so moveStart can animate after this call.
		isBarMax = false;
		
		if( (barDir == 0 || barDir == 1) )
			setScaleY(0);
		else 
			setScaleX(0);
	}
	
	// Move Method
	public boolean moveStart( float _duration, Object _target, String _selector)
	{
		boolean started = true;
		
		moveEndTarget = _target;
		// The callback target and selector are stored even when no animation starts, so a later
		// moveStartEnd call still reaches them.
		moveEndSelector = _selector;
		
		float targetScale = getBarScaleMax();
		float nowScale = getBarScaleNow();
		
		// Returns false without animating when the bar is already at or past the maximum, or when
		// it is flagged full; isBarMax must be cleared first, for example by setBarMin.
		if( nowScale >= targetScale || isBarMax )
		{
			started = false;
		}
		else
		{
			boolean isDirX = true;
			
			if( barDir == 0 || barDir == 1 )
				isDirX = false;
			
			CCScaleTo scaleTo;
			if( isDirX )
				scaleTo = CCScaleTo.action(_duration, targetScale, getScaleY());
			else
				scaleTo = CCScaleTo.action(_duration, getScaleX(), targetScale);
			
			
			CCCallFunc func = CCCallFunc.action(this, "moveStartEnd");
			CCSequence seqTo = CCSequence.actions(scaleTo, func, null);
			
			runAction(seqTo);
		}

		return started;
	}
	
	public void moveStartEnd()
	{
		// The flag is set before the callback runs, so the callback sees a full bar.
		isBarMax = true;
		
		if( moveEndTarget != null && moveEndSelector != null )
			SNGUtil.performSelector(moveEndTarget, moveEndSelector);
	}
}
