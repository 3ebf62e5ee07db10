/*
 * Scrolling text ticker. startMarquee makes the label visible, slides it vertically to its line
 * over 0.5 s, waits 2 s, and then hands over to marqueeWindowOpenEnd. From there marqueeStringMove
 * scrolls the label right to left at a duration proportional to the distance. Each pass ends in
 * marqueeStringMoveEnd, which starts another pass or stops, then fires the optional end callback.
 * Strings that arrive while the window is open are held in nextString and shown at the start of
 * the next pass. The callbacks are invoked by method-name strings, so those names must match the
 * public methods.
 */
package com.milevo.SKHEROCOLLECT.game.common;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.ConvertPosition;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class MarqueeSprite extends CCSpriteEx {
	
	private static final float MARQUEE_OPEN_DURATION		=	0.5f;
	private static final float MARQUEE_STOP_DURATION		=	2.0f;
	/**
	 * Base pace: 5 seconds per 320 units of travel, before dividing by speed.
	 */
	private static final float MARQUEE_STR_BASE_DURATION	=	5.0f;
	private static final float MARQUEE_STR_BASE_WIDTH		=	320.f;
	
	private boolean isOpen;
	private boolean isOpening;
	
	private float speed;
	
	private CCLabelEx marqueeLabel;
	
	private float moveAreaWidth;
	private float initHeight;
	
	private String nextString;
	
	private boolean isStop;
	private boolean isRun;
	private boolean isRepeat;
	
	private Object endTar;
	private String endSel;
	
	public MarqueeSprite(boolean isParentScene) {
		super(isParentScene);
	}

	public static MarqueeSprite nodeWithMarquee(float _initHeight, float _speed, float _width, String _fontName, float _fontSize, ccColor3B _color, boolean isParentScene)
	{
		MarqueeSprite obj = new MarqueeSprite(isParentScene);
		obj.initMarquee(_initHeight, _speed, _width, _fontName, _fontSize, _color);
		return obj;
	}
	
	private void initMarquee(float _initHeight, float _speed, float _width, String _fontName, float _fontSize, ccColor3B _color)
	{
		// Stays hidden until the first startMarquee call opens it.
		setVisible(false);
		
		isOpen = false;
		isOpening = false;
		
		initHeight = _initHeight;
		speed = _speed;
		moveAreaWidth = _width;
		
		nextString = null;
		
		marqueeLabel = CCLabelEx.makeLabel(" ", _fontName, _fontSize, false);
		marqueeLabel.setLabelParam(_color, 0, initHeight, 0.0f, 0.5f, true);
		addChild(marqueeLabel);
		
		isRepeat = true;
		isRun = false;
		isStop = false;
		
		endTar = null;
		endSel = null;
	}
	
	public void dealloc()
	{
		releaseNextString();
		marqueeLabel.stopAllActions();
	}
	
	private void prepNextMarqueeStr(String _marqueeStr)
	{
		releaseNextString();
		nextString = _marqueeStr;
	}
	
	private void releaseNextString()
	{
		if( nextString != null )
		{
			nextString = null;
		}
	}
	
	public void startMarquee(String _marqueeStr)
	{
		if( _marqueeStr == null || _marqueeStr.equals("") )
			return;
		
		// While the opening slide runs, new strings are dropped rather than queued.
		if( isOpening )
			return;
		
		if( isOpen == false )
		{
			setVisible(true);
			
			isOpening = true;
			marqueeLabel.setString(_marqueeStr);
			
			float maw = moveAreaWidth;
			if( isClipingOn )
			{
				// Reverses the 1.5 and scale factors used when the clip rectangle was set. For
				// example, a clip width of 900 at scale 2 gives 300, which is used only if it is
				// narrower than moveAreaWidth.
				float cw = (clipingRect.size.width/1.5f)/ConvertPosition.scale;
				if( cw < moveAreaWidth )
					maw = cw;
			}
			
			marqueeLabel.setPosition(0-maw/2f, marqueeLabel.getOriginalPosition().y, true);
			
			CGPoint inPos = CGPoint.ccp(marqueeLabel.getPositionRef().x, -2f);
			CCMoveTo moveTo = CCMoveTo.action(MARQUEE_OPEN_DURATION, inPos );
			CCDelayTime waitTo = CCDelayTime.action(MARQUEE_STOP_DURATION);
			// CCCallFuncND looks the callback up by name, so renaming marqueeWindowOpenEnd breaks
			// the sequence.
			CCCallFuncND func = CCCallFuncND.action(this, "marqueeWindowOpenEnd", _marqueeStr);
			CCSequence seqTo = CCSequence.actions(moveTo, waitTo, func);

			marqueeLabel.runAction(seqTo);
		}
		else
		{
			prepNextMarqueeStr(_marqueeStr);
		}
	}
	
	public void marqueeWindowOpenEnd(Object _dummy, Object _marqueeStr)
	{
		isOpen = true;
		isOpening = false;
		
		// The opening string is queued again so that marqueeStringMove reapplies it as the label
		// text.
		prepNextMarqueeStr((String)_marqueeStr);
		
		marqueeStringMove(true);
	}
	
	private void marqueeStringMove(boolean _isInitMove)
	{
		isRun = true;
		isStop = false;
		
		if( nextString != null )
			marqueeLabel.setString(nextString);
		// The queued string is consumed, so later passes repeat it until a new one is queued.
		releaseNextString();
		
		float moveWidth = moveAreaWidth+marqueeLabel.getWidth();
		
		if( !_isInitMove )
		{
			marqueeLabel.setPosition(moveAreaWidth/2f, marqueeLabel.getOriginalPosition().y, true);
		}
		else
		{
			// The first pass starts from wherever the opening slide left the label, so only the
			// remaining gap to the left edge is added. For example, with area 320, label x -160
			// and width 200 the distance is 200, ending at x -360. Later passes restart at x 160
			// and travel 320+200 = 520, also ending at -360. That pass takes 5*520/320 = 8.125 s
			// before dividing by speed.
			moveWidth = marqueeLabel.getWidth() + Math.abs(((-1f*moveAreaWidth)/2f)-marqueeLabel.getOriginalPosition().x);
		}
		
		// A zero or negative distance falls back to 320, giving the 5 s base duration.
		if( moveWidth <= 0 )
			moveWidth = MARQUEE_STR_BASE_WIDTH;
		
		float duration = (MARQUEE_STR_BASE_DURATION * moveWidth)/MARQUEE_STR_BASE_WIDTH;
		
		if( speed > 0 )
			duration /= speed;
		
		// Only x is converted; y is copied from the label's current position, so the move is
		// horizontal.
		CGPoint tmpPoint = ConvertPosition.convertChild(marqueeLabel.getOriginalPosition().x-moveWidth, 0);
		
		tmpPoint.y = marqueeLabel.getPositionRef().y;
		
		CCMoveTo moveTo = CCMoveTo.action(duration, tmpPoint);
		CCCallFuncND func = CCCallFuncND.action(this, "marqueeStringMoveEnd", "");
		CCSequence seqTo = CCSequence.actions(moveTo, func);

		// Stopping first keeps a paused or earlier sequence from running alongside the new one.
		marqueeLabel.stopAllActions();
		marqueeLabel.runAction(seqTo);
	}

	public void marqueeStringMoveEnd(Object _dummy, Object _dummy2)
	{
		if( isRepeat )
			marqueeStringMove(false);
		else
			stopMarquee();
		
		// The end callback fires after every pass, whether it repeats or stops.
		if( endTar != null && endSel != null )
			SNGUtil.performSelector(endTar, endSel);
	}
	
	public void setMarqueeEndProcess(Object _tar, String _selector)
	{
		endTar = _tar;
		endSel = _selector;
	}
	
	public void stopMarquee()
	{
		if( isRun )
		{
			isRun = false;
			isStop = true;
			
			// Pausing through the shared action manager freezes the label mid-move; isStop lets
			// resumeMarquee continue from there instead of restarting.
			CCActionManager.sharedManager().pause(marqueeLabel);
		}
	}
	
	public void resumeMarquee()
	{
		if( !isRun )
		{
			if( isStop )
			{
				isRun = true;
				isStop = false;
				
				CCActionManager.sharedManager().resume(marqueeLabel);
			}
			else
			{
				// Not paused and not running, for example after stopAllActions, so a fresh pass
				// starts from the right edge.
				restartMarquee();
			}
		}
	}
	
	public void restartMarquee()
	{
		if( !isRun )
		{
			marqueeLabel.stopAllActions();
			marqueeStringMove(false);
		}
	}

	public boolean isRepeat() {
		return isRepeat;
	}

	public void setRepeat(boolean isRepeat) {
		this.isRepeat = isRepeat;
	}
}
