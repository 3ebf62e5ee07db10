/*
 * Builds the body of the reward description window: a single-button frame of 296 by 264 holding a
 * white panel, a name banner with the object's name and count, the object card, up to two
 * description lines and a state image. Everything is created once, in initWithRewardParam, which
 * nodeWithRewardParam calls right after creating the window.
 */
package com.milevo.SKHEROCOLLECT.game.reward;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.common.CommonWindowSprite;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObjectCardSprite;
import com.milevo.SKHEROCOLLECT.info.GameObjectInfo;
import com.milevo.SKHEROCOLLECT.popup.window.CommonBtnWindowSprite;

import java.util.ArrayList;

import org.cocos2d.types.CGSize;

public class RewardDescWindowSprite extends CommonBtnWindowSprite {
	private CommonWindowSprite whiteFrame;
	private CCSpriteEx nameBgSprite;
	private CCLabelEx nameLabel;
	private GameObjectCardSprite gocSprite;
	private ArrayList<CCLabelEx> descMsgLabelList;
	private CCSpriteEx stateSprite;
	
	public RewardDescWindowSprite(boolean isParentScene) {
		super(isParentScene);
	}
	
	public static RewardDescWindowSprite nodeWithRewardParam(short _gameObjectType, int _gameObjectId, int _gameObjectCnt, String _desc, boolean _isClear){
		RewardDescWindowSprite obj = nodeWithCBTypeSizeSingle(CGSize.make(296, 264));
		obj.initWithRewardParam(_gameObjectType, _gameObjectId, _gameObjectCnt, _desc, _isClear);
		return obj;
	}
	
	/**
	 * This chain of factories gives the single-button form button type 0, the default
	 * single-button image, and no left or right button names.
	 */
	public static RewardDescWindowSprite nodeWithCBTypeSizeSingle(CGSize _windowSize) {
		return nodeWithCBTypeSizeSingle(_windowSize, "ips_pop_01_nbtn.png");
	}
	
	public static RewardDescWindowSprite nodeWithCBTypeSizeSingle(CGSize _windowSize, String _singleBtnName) {
		return nodeWithCBTypeSize(0, _windowSize, _singleBtnName, null, null);
	}
	
	public static RewardDescWindowSprite nodeWithCBTypeSize(int _cbtnType, CGSize _windowSize, String _singleBtnName, String _leftBtnName, String _rightBtnName) {
		RewardDescWindowSprite obj = new RewardDescWindowSprite(true);
		obj.initCBTypeSize(_cbtnType, _windowSize, _singleBtnName, _leftBtnName, _rightBtnName);
		return obj;
	}
	
	public void initWithRewardParam(short _gameObjectType, int _gameObjectId, int _gameObjectCnt, String _desc, boolean _isClear){
		whiteFrame = CommonWindowSprite.nodeWhiteWindow(268, 188, false);
		whiteFrame.setPosition(0, 24, true);
		addChild(whiteFrame);
		
		nameBgSprite = CCSpriteEx.sprite("ips_ar_02_ui.png", false);
		nameBgSprite.setPosition(0, 99, true);
		addChild(nameBgSprite);
		
		nameLabel = CCLabelEx.labelWithStringHiraW6(GameObjectInfo.getGONameAndCnt(_gameObjectType, _gameObjectId, _gameObjectCnt), 14.0f, false);
		// The name is centred on the banner, 3.5 below the banner's y of 99, so it sits at 95.5.
		nameLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, 0, nameBgSprite.getOriginalPosition().y-3.5f, 0.5f, 0.5f, true);
		addChild(nameLabel);
		
		gocSprite = GameObjectCardSprite.nodeWithGameObject(true, _gameObjectType, _gameObjectId, _gameObjectCnt, false);
		gocSprite.setPosition(0, 39, true);
		gocSprite.changeScale(60, 80);
		addChild(gocSprite);
		
		// A cleared reward shows its card disabled and uses the first state image; otherwise the
		// card stays normal and the second image is used.
		if(_isClear){
			gocSprite.changeDisable();
		}
		
		// Holds only the labels actually added, at most two.
		descMsgLabelList = new ArrayList<CCLabelEx>();
		
		// only the first lines of the description are shown
		final int MaxDescMsgLabelCnt = 2;
		
		// The description is split into labels with 212 passed as the width; each label is
		// left-anchored at x -106, half of 212, so lines start at the left edge of a column
		// centred on 0.
		ArrayList<CCLabelEx> tempDescMsgLabelList = SNGUtil.makeParseCClabelLFCODE(_desc, CCLabelEx.getFontNameHiraW3(), 14.0f, 212, false);
		
		int i = 0;
		for(CCLabelEx descMsgLabel : tempDescMsgLabelList){
			// Line i sits at y -40-15*i, so the first is at -40 and the second at -55. The loop
			// stops after the second, so any further parsed lines are created but never added.
			descMsgLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, -106, -40-15*i, 0, 0.5f, true);
			addChild(descMsgLabel);
			
			descMsgLabelList.add(descMsgLabel);
			
			++i;
			if(i>=MaxDescMsgLabelCnt)
				break;
		}
		
		String stateFileName;
		if(_isClear)
			stateFileName = "ips_dn_se_pa_05.png";
		else
			stateFileName = "ips_dn_se_pa_09.png";
		
		stateSprite = CCSpriteEx.sprite(stateFileName, false);
		stateSprite.setPosition(0, -11, true);
		addChild(stateSprite);
	}
	
	@Override
	public void updateProcess() {
		super.updateProcess();
	}
}
