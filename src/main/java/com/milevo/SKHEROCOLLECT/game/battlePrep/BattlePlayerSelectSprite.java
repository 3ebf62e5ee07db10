/*
 * Builds the dialog window for one opponent: a two-button left/right window with a dialog-type
 * BattlePlayerSprite placed on its white frame. nodeWithBattlePlayer creates the window first and
 * then adds the player sprite, which getBattlePlayer and updateProcess forward to.
 */
package com.milevo.SKHEROCOLLECT.game.battlePrep;

import com.milevo.SKHEROCOLLECT.popup.window.CommonBtnDialogWindowSprite;

import org.cocos2d.types.CGSize;

public class BattlePlayerSelectSprite extends CommonBtnDialogWindowSprite {
	private BattlePlayerSprite bpSprite;
	private int gemId;

	public static BattlePlayerSelectSprite nodeWithBattlePlayer(int _gemId, BattlePlayer _battlePlayer, boolean isParentScene) {
		BattlePlayerSelectSprite obj = BattlePlayerSelectSprite.nodeWithCBTypeLR("ips_pop_02_nbtn.png", "ips_pop_01_nbtn.png", isParentScene);
		obj.initWithGemIdAndBattlePlayer(_gemId, _battlePlayer);

		return obj;
	}
	
	public BattlePlayerSelectSprite(boolean isParentScene) {
		super(isParentScene);
	}
	
	public static BattlePlayerSelectSprite nodeWithCBTypeLR(String _leftBtnName, String _rightBtnName, boolean isParentScene) {
		return BattlePlayerSelectSprite.nodeWithCBTypeSizeLR(CBD_WINDOW_SIZE, _leftBtnName, _rightBtnName);
	}
	
	public static BattlePlayerSelectSprite nodeWithCBTypeSizeLR(CGSize _windowSize, String _leftBtnName, String _rightBtnName) {
		// 1: 좌우 버튼 타입
		return BattlePlayerSelectSprite.nodeWithCBTypeSize(1, _windowSize, null, _leftBtnName, _rightBtnName);
	}
	
	public static BattlePlayerSelectSprite nodeWithCBTypeSize(int _cbtnType, CGSize _windowSize, String _singleBtnName, String _leftBtnName, String _rightBtnName) {
		BattlePlayerSelectSprite obj = new BattlePlayerSelectSprite(true);
		obj.initCBTypeSize(_cbtnType, _windowSize, _singleBtnName, _leftBtnName, _rightBtnName);
		
		return obj;
	}
	
	private void initWithGemIdAndBattlePlayer(int _gemId, BattlePlayer _battlePlayer) {
		gemId = _gemId;
		
		// Dialog type gives the player sprite no button texture and the larger dialog layout; it
		// sits at whiteFrame's position inside the window.
		bpSprite = BattlePlayerSprite.nodeWithBattlePlayer(_battlePlayer, BattlePlayerSprite.BPS_TYPE_DIALOG, false);
		bpSprite.setPosition(whiteFrame.getPosition(), true);
		addChild(bpSprite);
	}
	
	/**
	 * Returns the player sprite's internal copy, which the popup checks for BP and sends as the
	 * opponent.
	 */
	public BattlePlayer getBattlePlayer() {
		return bpSprite.getBattlePlayer();
	}
	
	@Override
	public void updateProcess() {
		// The base window updates first, then the player sprite re-checks its BP-shortage label
		// each frame.
		super.updateProcess();
		bpSprite.updateProcess();
	}
	
	// setter getter
	public int getGemId() {
		return gemId;
	}

	public void setGemId(int gemId) {
		this.gemId = gemId;
	}
}
