/*
 * Frame sprite that owns a BarSprite child and places it so the bar grows from one side of the
 * frame. The factories build the frame from a texture and then always create the bar with
 * direction 3. initGaugeParam places the bar's start point according to that direction, and
 * updateBar passes new values straight to the bar, which does its own scaling.
 */
package com.milevo.SKHEROCOLLECT.game.common;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.TextureManager;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

public class GaugeSprite extends CCSpriteEx {

	//===============================================
	// STATIC
	//===============================================
	public static GaugeSprite nodeWithFile(String _gaugeFile, String _barFile, float _barLenMax, boolean isParentScene)
	{
		// Creates the gauge with value, minimum and maximum all 0, so the first updateBar call
		// sets the real range.
		return nodeWithFile(_gaugeFile, _barFile, _barLenMax, 0f, 0f, 0f, isParentScene);
	}
	public static GaugeSprite nodeWithFile(String _gaugeFile, String _barFile, float _barLenMax, double _val, double _minVal, double _maxVal, boolean isParentScene)
	{
		GaugeSprite obj = sprite(_gaugeFile, isParentScene);
		// The bar direction is fixed at 3 here, so bars built through these factories always start
		// at the left edge of the frame.
		obj.initGaugeParam(_barFile, _barLenMax, 3, _val, _minVal, _maxVal);
		return obj;
	}
	public static GaugeSprite sprite(String fileName, boolean isParentScene)
	{
		// The texture comes from the shared TextureManager under the given file name.
		CCTexture2D texture = TextureManager.getInstance().createTexture(fileName);
		GaugeSprite sprite = new GaugeSprite(texture, fileName, isParentScene);
		return sprite;
	}
	
	//===============================================
	// VARIABLE
	//===============================================
	protected BarSprite barSprite;
	
	//===============================================
	// INITIALIZE
	//===============================================
	public GaugeSprite(CCTexture2D texture, String fileName, boolean isParentScene) {
		super(texture, fileName, isParentScene);
	}

	protected void initGaugeParam(String _barFile, float _barLenMax, int _barDir, double _val, double _minVal, double _maxVal)
	{
		// BAR 세팅 
		barSprite = BarSprite.nodeWithBarFile(_barFile, _barLenMax, _barDir, _val, _minVal, _maxVal, false);
		
		// 바 방향에 따른 시작 위치 
		CGPoint initPos;
		// Directions 0 and 1 are vertical and start at the bottom and top ends of the bar; 2 and 3
		// are horizontal and start at the right and left ends. For example, a 200x40 frame with
		// barLenMax 180 gives (10, 20) for direction 3 and (190, 20) for direction 2. Any other
		// value puts the bar at the origin.
		if( _barDir == 0 )
			initPos = CGPoint.ccp(getWidth()/2f, (getHeight()-_barLenMax)/2f);
		else if( _barDir == 1 )
			initPos = CGPoint.ccp(getWidth()/2f, (getHeight()-_barLenMax)/2f + _barLenMax);
		else if( _barDir == 2 )
			initPos = CGPoint.ccp((getWidth()-_barLenMax)/2f + _barLenMax, getHeight()/2f);
		else if( _barDir == 3 )
			initPos = CGPoint.ccp((getWidth()-_barLenMax)/2f, getHeight()/2f);
		else
			initPos = CGPoint.getZero();
		
		barSprite.setPosition(initPos, true);
		addChild(barSprite);
	}
	
	//===============================================
	// PUBLIC
	//===============================================
	public void updateBar(double _val)
	{
		// Only the value changes; the range stored in the bar is kept.
		barSprite.updateBarLen(_val);
	}

	public void updateBar(double _val, double _minVal, double _maxVal)
	{
		barSprite.updateBarLen(_val, _minVal, _maxVal);
	}

	//===============================================
	// GETTER & SETTER
	//===============================================
	public BarSprite getBarSprite() {
		return barSprite;
	}

}
