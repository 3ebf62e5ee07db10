/*
 * Builds the gem detail window content: a gem sprite, its name, the count the user holds and the
 * trap count, stacked 20 units apart from y 58 down to -48. nodeWithGemParam chooses the button
 * layout from the held count, then fills the content from UserData's own gem data. Every factory
 * constructs the node with true as the parent-scene flag. Only the trap count label can be
 * refreshed after creation.
 */
package com.milevo.SKHEROCOLLECT.game.gem;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.info.GemInfo;
import com.milevo.SKHEROCOLLECT.info.ItemInfo;
import com.milevo.SKHEROCOLLECT.popup.window.CommonBtnDialogWindowSprite;

import org.cocos2d.types.CGSize;

public class GemDetailSprite extends CommonBtnDialogWindowSprite {
	public static final int GD_TOUCH_NO = 0;
	public static final int GD_TOUCH_CLOSE = 1;
	public static final int GD_TOUCH_TRAP = 2;
	public static final int GD_TOUCH_BATTLE = 3;
	
	private int gemId;
	private GemSprite gemSprite;
	private CCLabelEx nameLabel;
	private CCLabelEx gemCntLabel;
	private CCLabelEx trapCntLabel;
	
	public GemDetailSprite(boolean _isParentScene) {
		super(_isParentScene);
	}

	public static GemDetailSprite nodeWithGemParam(int _gemId, boolean _isParentScene) {
		GemDetailSprite node = null;
		
		UserData userData = UserData.getInstance();
		// getGemCnt returns 0 for unknown gems, so a gem not held gets a single button; any held
		// count, e.g. 2, gives left and right buttons, which GemDetailPopUp maps to trap detail
		// and battle list.
		if (userData.getMyGemData().getGemCnt(_gemId) <= 0) {
			node = nodeWithCBTypeSingle("ips_pop_05_nbtn.png", _isParentScene);
		} else {
			node = nodeWithCBTypeLR("ips_pop_06_nbtn.png", "ips_pop_05_nbtn.png", _isParentScene);		
		}				
		
		node.initWithGemParam(_gemId);
		
		return node;
	}
			
	public static GemDetailSprite nodeWithCBTypeSingle(String _singleBtnName, boolean _isParentScene) {
		return nodeWithCBTypeSizeSingle(CBD_WINDOW_SIZE, _singleBtnName);
	}
	
	public static GemDetailSprite nodeWithCBTypeSizeSingle(CGSize _windowSize, String _singleBtnName) {
		// Button type 0 means a single button and type 1 means a left/right pair; the unused name
		// arguments are passed as null.
		return nodeWithCBTypeSize(0, _windowSize, _singleBtnName, null, null);		
	}
	
	public static GemDetailSprite nodeWithCBTypeLR(String _leftBtnName, String _rightBtnName, boolean _isParentScene) {
		return nodeWithCBTypeSizeLR(CBD_WINDOW_SIZE, _leftBtnName, _rightBtnName);
	}
	
	public static GemDetailSprite nodeWithCBTypeSizeLR(CGSize _windowSize, String _leftBtnName, String _rightBtnName) {
		return nodeWithCBTypeSize(1, _windowSize, null, _leftBtnName, _rightBtnName);		
	}
	
	public static GemDetailSprite nodeWithCBTypeSize(int _cbtnType, CGSize _windowSize, String _singleBtnName, String _leftBtnName, String _rightBtnName) {
		GemDetailSprite node = new GemDetailSprite(true);			
		node.initCBTypeSize(_cbtnType, _windowSize, _singleBtnName, _leftBtnName, _rightBtnName);					
		return node;
	}
	
	private void initWithGemParam(int _gemId) {
		UserData userData = UserData.getInstance();
		
		gemId = _gemId;
		// Counts are read once here; the held count label is never updated later, only the trap
		// label via refreshTrapCntLabel.
		short gemCnt = userData.getMyGemData().getGemCnt(gemId);		
		short trapCnt = userData.getMyGemData().getTrapCnt(gemId);		
		
		// The gem sprite is drawn at the held count and then scaled to 92 by 92 so it fits above
		// the three text lines.
		gemSprite = GemSprite.nodeWithGemParam(_gemId, gemCnt, false);
		gemSprite.setPosition(0.0f, 58.0f, true);
		gemSprite.changeScale(92.0f, 92.0f);
		addChild(gemSprite);
		
		nameLabel = CCLabelEx.labelWithStringHiraW6(GemInfo.getGemName(_gemId), 15.0f, false);
		nameLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, 0.0f, -8.0f, 0.5f, 0.5f, true);
		addChild(nameLabel);
		
		gemCntLabel = CCLabelEx.labelWithStringHiraW3(String.format("보유 수:%d", gemCnt), 15.0f, false);
		gemCntLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, 0.0f, -28.0f, 0.5f, 0.5f, true);
		addChild(gemCntLabel);
		
		trapCntLabel = CCLabelEx.labelWithStringHiraW6(getTrapCntLabelStr(trapCnt), 15.0f, false);
		trapCntLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, 0.0f, -48.0f, 0.5f, 0.5f, true);
		addChild(trapCntLabel);
	}
	
	private String getTrapCntLabelStr(short _tranCnt) {
		// For a trap count of 3 this yields the trap item name followed by " 설치 수:3".
		return String.format("%s 설치 수:%d", ItemInfo.getTrapItemName(), _tranCnt);
	}
	
	/**
	 * Re-reads the trap count from UserData instead of incrementing, so the label matches whatever
	 * the item-use response stored; called by GemDetailPopUp after a successful item use.
	 */
	public void refreshTrapCntLabel() {
		UserData userData = UserData.getInstance();
		short trapCnt = userData.getMyGemData().getTrapCnt(gemId);
		trapCntLabel.updateString(getTrapCntLabelStr(trapCnt));
	}
}
