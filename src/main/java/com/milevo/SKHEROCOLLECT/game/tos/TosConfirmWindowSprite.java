/*
 * Draws the body of the terms-of-service confirmation window: a 260 by 212 frame with two white
 * message lines, a close button, a TOS button and an agree button. nodeWithParam sizes the window
 * through nodeNormalWindow and nodeWithSize (window type 0), then initWithParam creates the
 * children. The touch methods convert a point from the parent's space into the window's own space
 * and pass it to all three buttons. touchEnded maps the released button to a TCWS_ code and plays
 * the matching sound effect, and TosConfirmPopUp acts on that code.
 */
package com.milevo.SKHEROCOLLECT.game.tos;

import com.milevo.SKHEROCOLLECT.ccex.CCButtonSprite;
import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.common.CommonWindowSprite;

import java.util.ArrayList;

import org.cocos2d.types.CGPoint;

public class TosConfirmWindowSprite extends CommonWindowSprite
{
	private CCButtonSprite cancelBtn;
	private CCButtonSprite tosBtn;
	private CCButtonSprite agreeBtn;
	
	private ArrayList<CCLabelEx> commentLabelList;
	
	/**
	 * Result codes returned by touchEnded and compared in TosConfirmPopUp; 0 means no button was
	 * released.
	 */
	public static final int TCWS_TOUCH_NO = 0;
	public static final int TCWS_TOUCH_CANCEL = 1;
	public static final int TCWS_TOUCH_TOS = 2;
	public static final int TCWS_TOUCH_AGREE = 3;
	public static final int TCWS_TOUCH_CONVERT = 4;
	
	public TosConfirmWindowSprite(boolean isParentScene)
	{
		super(isParentScene);
	}
	
	public static TosConfirmWindowSprite nodeWithParam(boolean isParentScene)
	{
		TosConfirmWindowSprite obj = TosConfirmWindowSprite.nodeNormalWindow(260, 212, isParentScene);
		obj.initWithParam();
		return obj;
	}
	
	public static TosConfirmWindowSprite nodeNormalWindow(float _width, float _height,boolean isParentScene)
	{
		return TosConfirmWindowSprite.nodeWithSize(_width, _height, 0,isParentScene);
	}
	
	public static TosConfirmWindowSprite nodeWithSize(float _width, float _height, int _windowType,boolean isParentScene)
	{
		TosConfirmWindowSprite obj = new TosConfirmWindowSprite(isParentScene);
		obj.initWithSize(_width, _height, _windowType);
		return obj;
	}
	
	private void initWithParam()
	{
		float strWidth = 212.0f;
		
		commentLabelList = new ArrayList<CCLabelEx>();
		commentLabelList.addAll(SNGUtil.makeParseCClabelLFCODE("서비스를 이용하기 위해서는\n이용규약에 동의해야 합니다." , CCLabelEx.getFontNameHiraW3(), 15, strWidth, false));
		
		// The text block is centered horizontally: with strWidth 212 it starts at x -106, and with
		// a height of 212 it starts at y 106 - 40 = 66.
		CGPoint drawPos = CGPoint.ccp(-1*strWidth/2, getHeight()/2-40);
		for(CCLabelEx commentLabel : commentLabelList)
		{
			commentLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, drawPos, CGPoint.ccp(0, 0.5f), true);
			addChild(commentLabel);
			// Each line moves down 16, so two lines sit at 66 and 50 and drawPos ends at 34.
			drawPos = CGPoint.ccp(drawPos.x, drawPos.y - 16);
		}
		
		cancelBtn = CCButtonSprite.nodeButton("ips_me_cl_nbtn.png", "ips_me_cl_pbtn.png", false);
		tosBtn = CCButtonSprite.nodeButton("ips_fi_se_01_nbtn.png", "ips_fi_se_01_pbtn.png", false);
		agreeBtn = CCButtonSprite.nodeButton("ips_fi_se_02_nbtn.png", "ips_fi_se_02_pbtn.png", false);
		
		// Places the close button at the top-right corner, pulled inward by a quarter of its own
		// size.
		cancelBtn.setPosition(getWidth()/2 - cancelBtn.getWidth()/4, getHeight()/2 - cancelBtn.getHeight()/4, true);
		
		// The TOS button follows the message, so its y depends on how many lines were parsed.
		tosBtn.setPosition(-60, drawPos.y - 20, true);
		// The agree button sits 40 above the bottom edge.
		agreeBtn.setPosition(0, getHeight()/2*-1 + 40, true);
		
		cancelBtn.setTouchScale(2, 2);
		
		addChild(cancelBtn);
		addChild(tosBtn);
		addChild(agreeBtn);
	}
	
	public void touchBegan(CGPoint _parentPoint)
	{
		// Buttons are positioned relative to the window, so the parent-space point must be
		// converted first.
		CGPoint myPoint = convertToMyLocation(_parentPoint);
		
		cancelBtn.touchBegan(myPoint);
		tosBtn.touchBegan(myPoint);
		agreeBtn.touchBegan(myPoint);
	}
	
	public void touchMoved(CGPoint _parentPoint)
	{
		CGPoint myPoint = convertToMyLocation(_parentPoint);
		
		cancelBtn.touchMoved(myPoint);
		tosBtn.touchMoved(myPoint);
		agreeBtn.touchMoved(myPoint);
	}
	
	public int touchEnded(CGPoint _parentPoint)
	{
		// The checks are independent, so if several buttons report a release, the later one wins
		// (agree over TOS over cancel) and each plays its sound.
		int touchResult = TCWS_TOUCH_NO;
		
		CGPoint myPoint = convertToMyLocation(_parentPoint);
		if(cancelBtn.touchEnded(myPoint))
		{
			touchResult = TCWS_TOUCH_CANCEL;
			GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_CANCEL);
		}
		if(tosBtn.touchEnded(myPoint))
		{
			touchResult = TCWS_TOUCH_TOS;
			GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
		}
		if(agreeBtn.touchEnded(myPoint))
		{
			touchResult = TCWS_TOUCH_AGREE;
			GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
		}
		
		return touchResult;
	}
	
	/**
	 * Empty per-frame hook that TosConfirmPopUp.updateProcess calls while the window exists.
	 */
	public void updateProcess()
	{
		
		return;
	}
}
