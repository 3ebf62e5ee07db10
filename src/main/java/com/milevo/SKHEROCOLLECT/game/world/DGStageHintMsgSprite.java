/*
 * Draws a hint message inside a speech-balloon image. The text is split into label lines that fit
 * a fixed width, and at most three of those lines are placed on the balloon. The public font and
 * width constants are the parameters used for that split.
 */
package com.milevo.SKHEROCOLLECT.game.world;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;

import java.util.ArrayList;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

public class DGStageHintMsgSprite extends CCSpriteEx {
	//------------------------------------------------------------------------------------------------------------------
	// static
	//------------------------------------------------------------------------------------------------------------------
	public static final int DGSMS_S_Z_BG			= 0;
	public static final int DGSMS_S_Z_MSG			= 1;
	
	/**
	 * The font name is resolved once, when the class loads.
	 */
	public static final String HINT_FONT_NAME		= CCLabelEx.getFontNameHiraW3(); 
	public static final int HINT_FONT_SIZE			= 14;
	public static final float HINT_MSG_DRAW_WIDTH	= 234;
	
	//------------------------------------------------------------------------------------------------------------------
	// member
	//------------------------------------------------------------------------------------------------------------------
	private ArrayList<CCLabelEx> msgLabelList;

	//------------------------------------------------------------------------------------------------------------------
	// func - create
	//------------------------------------------------------------------------------------------------------------------
	public static DGStageHintMsgSprite sprite(String fileName, boolean isParentScene) {
		CCTexture2D texture = TextureManager.getInstance().createTexture(fileName);
		DGStageHintMsgSprite sprite = new DGStageHintMsgSprite(texture, fileName, isParentScene);
		return sprite;
	}
	
	public static DGStageHintMsgSprite nodeWithHintMsgStr(String _str, boolean isParentScene) {
		// Balloon background image; the text is added on top at DGSMS_S_Z_MSG.
		DGStageHintMsgSprite obj = sprite("ips_pa_chara_balloon.png", isParentScene);
		obj.initWithHintMsgStr(_str);
		
		return obj;
	}
	
	//------------------------------------------------------------------------------------------------------------------
	// lifecycle
	//------------------------------------------------------------------------------------------------------------------
	public DGStageHintMsgSprite(CCTexture2D texture, String fileName, boolean isParentScene) {
		super(texture, fileName, isParentScene);
	}

	//------------------------------------------------------------------------------------------------------------------
	// method - 
	//------------------------------------------------------------------------------------------------------------------
	public void initWithHintMsgStr(String _str) {
		// A null string leaves the list empty, so the balloon shows without text.
		msgLabelList = new ArrayList<CCLabelEx>();
		
		if (_str != null) {
			// Splits the text at HINT_MSG_DRAW_WIDTH (234) using the hint font and size.
			ArrayList<CCLabelEx> labelLit = SNGUtil.makeParseCClabelLFCODE(_str, HINT_FONT_NAME, HINT_FONT_SIZE, HINT_MSG_DRAW_WIDTH, 32, false);
			msgLabelList.addAll(labelLit);
		}
		
		// 최대 3줄까지 표시
		int i = 0;
		CGPoint startPos = CGPoint.ccp(15, 44);
		for (CCLabelEx msgLabel : msgLabelList) {
			// Lines are placed 18 units apart starting from (15, 44), so the first three sit at y
			// 44, 26 and 8.
			msgLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, startPos.x, startPos.y - (i * 18), 0, 0.5f, true);
			this.addChild(msgLabel, DGSMS_S_Z_MSG);
			
			i++;
			// Lines after the third stay in msgLabelList but are never added as children, so they
			// are not drawn.
			if (i >= 3) {
				break;
			}
		}
	}
}
