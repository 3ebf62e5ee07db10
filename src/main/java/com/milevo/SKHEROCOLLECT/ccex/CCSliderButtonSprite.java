/*
 * Runs a slider control: a child button slides along one axis of this node, and its position maps
 * linearly to a float value between a minimum and a maximum. Setup and the value-to-position
 * direction go through initWithButtonFile and setBtnPositionFromVal. Touches go the other way:
 * touchBegan hit-tests the button, then touchMoved and touchEnded clamp the touch point with
 * btnPosLimit and turn it back into a value in setValFromPosition. All of these share the track
 * end points in btnMinPos and btnMaxPos.
 */
package com.milevo.SKHEROCOLLECT.ccex;

import org.cocos2d.types.CGPoint;

public class CCSliderButtonSprite extends CCSpriteEx
{
	private CCButtonSprite	sliderBtn;
	private float			val;
	private float			minVal;
	private float			maxVal;
	/**
	 * Track ends in this node's space, centred on its origin; for a 200-long horizontal slider
	 * they are (-100,0) and (100,0).
	 */
	private CGPoint			btnMinPos;
	private CGPoint			btnMaxPos;
	private float			sliderLen;
	private int				sliderDir;
	private float			touchScaleX;
	private float			touchScaleY;
	
	public static final int	SLIDERDIR_HORIZONTAL	= 0;		// 가로방향
	public static final int	SLIDERDIR_VERTICAL		= 1;		// 세로방향
	
	
	public CCSliderButtonSprite(boolean isParentScene)
	{
		super(isParentScene);
	}

	/**
	 * With value, minimum and maximum all zero, the range is empty, so the button starts centred
	 * and drags never change the value from 0.
	 */
	public static CCSliderButtonSprite nodeWithButtonFile(String _btnFileName, String _touchBtnFileName, int _sliderDir, float _sliderLen, boolean isParentScene)
	{
		return nodeWithButtonFile(_btnFileName, _touchBtnFileName, _sliderDir, _sliderLen, 0.0f, 0.0f, 0.0f, isParentScene);
	}
	
	public static CCSliderButtonSprite nodeWithButtonFile(String _btnFileName, String _touchBtnFileName, int _sliderDir, float _sliderLen, float _val, float _minVal, float _maxVal, boolean isParentScene)
	{
		CCSliderButtonSprite obj = new CCSliderButtonSprite(isParentScene);
		obj.initWithButtonFile(_btnFileName, _touchBtnFileName, _sliderDir, _sliderLen, _val, _minVal, _maxVal);
		return obj;
	}
	
	private void initWithButtonFile(String _btnFileName, String _touchBtnFileName, int _sliderDir, float _sliderLen, float _val, float _minVal, float _maxVal)
	{
		sliderBtn = CCButtonSprite.nodeButton(_btnFileName, _touchBtnFileName, false);
		addChild(sliderBtn);
		
		sliderDir = _sliderDir;
		sliderLen = _sliderLen;
		// 버튼이 이동할 수 있는 범위를 정한다.
		if (sliderDir == SLIDERDIR_HORIZONTAL)
		{		// 가로방향
			// The node's size spans the track length on the slide axis and the button's size on
			// the other axis.
			setSize(sliderLen, sliderBtn.getHeight());
			btnMinPos = CGPoint.ccp(sliderLen * -1.0f / 2.0f, 0.0f);
			btnMaxPos = CGPoint.ccp(sliderLen / 2.0f, 0.0f);
		}
		else
		{		// 세로방향
			setSize(sliderBtn.getWidth(), sliderLen);
			btnMinPos = CGPoint.ccp(0.0f, sliderLen * -1.0f / 2.0f);
			btnMaxPos = CGPoint.ccp(0.0f, sliderLen / 2.0f);
		}
		
		// 현재값을 업데이트시킨다.
		updateSlideVal(_val, _minVal, _maxVal);
		
		touchScaleX = 1.0f;
		touchScaleY = 1.0f;
	}
	
	private void updateSlideVal(float _val, float _minVal, float _maxVal)
	{
		val = _val;
		minVal = _minVal;
		maxVal = _maxVal;
		setBtnPositionFromVal();
	}
	
	private void setBtnPositionFromVal()
	{
		float maxMinDist = maxVal - minVal;
		// An empty range (max equal to min) would divide by zero, so the button is centred
		// instead. Otherwise a value outside the range is clamped: with min 0, max 100 and value
		// 150 on a 200 track, x would be 200 and is limited to 100.
		if (maxMinDist != 0.0f)
			sliderBtn.setPosition(btnPosLimit(CGPoint.ccpAdd(btnMinPos, CGPoint.ccpMult(CGPoint.ccpSub(btnMaxPos, btnMinPos), (val - minVal) / maxMinDist))), true);
		else
			sliderBtn.setPosition(0.0f, 0.0f, true);
	}
	
	/**
	 * Does nothing when the track length is zero, so both the value and the button stay put.
	 */
	private void setValFromPosition(CGPoint _myPoint)
	{
		CGPoint btnPos = btnPosLimit(_myPoint);
		
		// 버튼의 현재위치값에서 위치비율을 구해서 minVal, maxVal 이 적용된 val 을 획득한다.
		CGPoint nowPos = CGPoint.ccpSub(btnPos, btnMinPos);
		CGPoint maxPos = CGPoint.ccpSub(btnMaxPos, btnMinPos);
		float maxLen = CGPoint.ccpLength(maxPos);
		if (maxLen != 0.0f)
		{
			// The distance from the minimum end over the full length gives the ratio: a touch at
			// x=50 on a 200 track with range 0..100 gives 150/200, so the value is 75.
			float nextVal = minVal + (maxVal - minVal) * CGPoint.ccpLength(nowPos) / maxLen;
			if (nextVal <= minVal)
				nextVal = minVal;
			else if (maxVal <= nextVal)
				nextVal = maxVal;
			val = nextVal;
			sliderBtn.setPosition(btnPos, true);
		}
	}
	
	/**
	 * Clamps to the track ends and forces the cross-axis coordinate to zero, so the button never
	 * leaves its line.
	 */
	private CGPoint btnPosLimit(CGPoint _myPoint)
	{
		CGPoint btnPos;
		if (sliderDir == SLIDERDIR_HORIZONTAL)
		{		// 가로방향
			if (_myPoint.x < btnMinPos.x)
			{
				btnPos = CGPoint.ccp(btnMinPos.x, 0.0f);
			}
			else if (btnMaxPos.x < _myPoint.x)
			{
				btnPos = CGPoint.ccp(btnMaxPos.x, 0.0f);
			}
			else
			{
				btnPos = CGPoint.ccp(_myPoint.x, 0.0f);
			}
		}
		else
		{		// 세로방향
			if (_myPoint.y < btnMinPos.y)
			{
				btnPos = CGPoint.ccp(0.0f, btnMinPos.y);
			}
			else if (btnMaxPos.y < _myPoint.y)
			{
				btnPos = CGPoint.ccp(0.0f, btnMaxPos.y);
			}
			else
			{
				btnPos = CGPoint.ccp(0.0f, _myPoint.y);
			}
		}
		return btnPos;
	}
	
	/**
	 * The stored scales enlarge the hit area tested in touchBegan and are passed on to the button
	 * as well.
	 */
	public void setTouchScale(float _scaleX, float _scaleY)
	{
		touchScaleX = _scaleX;
		touchScaleY = _scaleY;
		sliderBtn.setTouchScale(_scaleX, _scaleY);
	}
	
	public void setTouchScaleX(float _scaleX)
	{
		touchScaleX = _scaleX;
		sliderBtn.setTouchScaleX(_scaleX);
	}
	
	public void setTouchScaleY(float _scaleY)
	{
		touchScaleY = _scaleY;
		sliderBtn.setTouchScaleY(_scaleY);
	}
	
	public void touchBegan(CGPoint _parentPoint)
	{
		if (getVisible() == false)
			return;
		CGPoint myPoint = convertToMyLocation(_parentPoint);
		
		if (sliderBtn.isHitRect(myPoint, touchScaleX, touchScaleY))
		{	// 버튼을 터치하였으면,
			sliderBtn.changeTouch(true);
			startTouch();
		}
	}
	
	/**
	 * Returns whether a drag is active, so the caller can tell the move was used.
	 */
	public boolean touchMoved(CGPoint _parentPoint)
	{
		if (isTouch == true)
		{
			CGPoint myPoint = convertToMyLocation(_parentPoint);
			setValFromPosition(myPoint);
		}
		return isTouch;
	}
	
	/**
	 * Ends the touch state even when no drag was active, and returns true only for a drag that
	 * ended here.
	 */
	public boolean touchEnded(CGPoint _parentPoint)
	{
		boolean isRet = false;
		if (isTouch == true)
		{		// 버튼을 터치하였으면,
			sliderBtn.changeTouch(false);
			isRet = true;
			CGPoint myPoint = convertToMyLocation(_parentPoint);
			setValFromPosition(myPoint);
		}
		endTouch();
		return isRet;
	}
	
	public float getVal()
	{
		return val;
	}
	
}
