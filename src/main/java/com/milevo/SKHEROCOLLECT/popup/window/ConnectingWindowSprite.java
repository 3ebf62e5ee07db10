/*
 * A small 200 by 70 window whose only content is a white label reading that the server is being
 * connected. nodeWithConnecting builds the plain window through nodeNormalWindow, which calls
 * initWithSize with 0 as the third argument, and then adds the label.
 */
package com.milevo.SKHEROCOLLECT.popup.window;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.common.CommonWindowSprite;

public class ConnectingWindowSprite extends CommonWindowSprite
{
	CCLabelEx conLabel;

	public static ConnectingWindowSprite nodeWithConnecting(boolean isParentScene)
	{
		ConnectingWindowSprite obj = (ConnectingWindowSprite)nodeNormalWindow(200, 70,isParentScene);
		obj.initWithConnecting();
		return obj;
	}
	
	/**
	 * Returning the concrete type is what makes the cast in nodeWithConnecting hold.
	 */
	public static ConnectingWindowSprite nodeNormalWindow(float _width, float _height,boolean isParentScene)
	{
		ConnectingWindowSprite obj = new ConnectingWindowSprite(isParentScene);

		obj.initWithSize(_width, _height, 0);

		return obj;
	}
	
	public ConnectingWindowSprite(boolean isParentScene) {
		super(isParentScene);
	}

	
	public void initWithConnecting(){
		
		// 서버 접속중 텍스트
		conLabel = CCLabelEx.labelWithStringHiraW3("서버 접속 중", 20f);
		conLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, 20f, -3 , 1f, 0.5f, true);
		addChild(conLabel);
	}
}
