/*
 * Scrollable, clipped 320x282 window that shows one BattlePlayerSprite for each BattlePlayer,
 * inside a GameScrollListSprite. The parent passes touches in its own coordinates; they are
 * converted to local coordinates and forwarded to the scroll list. touchEnded records the index of
 * the tapped sprite so that getTouchBPSprite can return it afterwards. updateProcess must run
 * every frame to apply clipping, row visibility and per-row updates.
 */
package com.milevo.SKHEROCOLLECT.game.battlePrep;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.game.common.GameScrollListSprite;

import java.util.ArrayList;

import org.cocos2d.types.CGPoint;

public class BattlePlayerListWindowSprite extends CCSpriteEx {

	private GameScrollListSprite bpSpriteList;		// player 리스트스프라이트 
	
	/**
	 * Result codes returned by touchEnded.
	 */
	public static final int BPLWINDOW_TOUCH_NO = 0;
	public static final int BPLWINDOW_TOUCH_PLAYER = 1;
	
	private boolean isUpdateCliping;
	/**
	 * -1 means no row is selected; touchBegan resets it and touchEnded sets it when a row is hit.
	 */
	private int touchBpListIdx;
	
	public static BattlePlayerListWindowSprite nodeWithBattlePlayerList(ArrayList<BattlePlayer> _bpList, boolean isParentScene) {
		BattlePlayerListWindowSprite bplws = new BattlePlayerListWindowSprite(isParentScene);	
		bplws.initWithBattlePlayerList(_bpList);
	    return bplws;
	}
	
	public BattlePlayerListWindowSprite(boolean isParentScene) {
		super(isParentScene);
	}
	
	public void initWithBattlePlayerList(ArrayList<BattlePlayer> _bpList) {
		
		isUpdateCliping = false;
		
		// The size must be set before the scroll list is built, because its width and height are
		// read from getWidth and getHeight.
		setSize(320, 282);
		setAnchorPoint(0.5f, 0.5f);
		
		SNGUtil.logD("BattlePlayerListWindowSprite getWidth=" + getWidth() + " getHeight==" + getHeight());
		
		// Battle player List 표시
		bpSpriteList = GameScrollListSprite.nodeWithParam(new ArrayList<CCSpriteEx>(), 
														true, 
														CGPoint.ccp(0, 0),
														getWidth(), 
														getHeight(),
														2.0f,
														false);
		
		// The scroll list starts empty; rows are added by the refreshBattlePlayerList call at the
		// end, the same path later updates use.
		addChild(bpSpriteList);
		
		bpSpriteList.useCliping();
		bpSpriteList.addScrollBar();
		
		touchBpListIdx = -1;
		
		refreshBattlePlayerList(_bpList);
	}
	
	public void refreshBattlePlayerList(ArrayList<BattlePlayer> _bpList) {
		
		// A new sprite list is built on every call and handed to resetListSprite; an empty input
		// gives an empty window.
		ArrayList<CCSpriteEx> spriteList = new ArrayList<CCSpriteEx>();
		
		for(BattlePlayer bp : _bpList) {
			BattlePlayerSprite bps = BattlePlayerSprite.nodeWithBattlePlayer(bp, 0, false);
			spriteList.add(bps);
		}

		bpSpriteList.resetListSprite(spriteList);
	}
	
	public void touchBegan(CGPoint _parentPoint) {
		
		if(!getVisible()) {
			return;
		}
		
		// Only touchBegan hit-tests the rectangle; touchMoved and touchEnded forward without it,
		// so a drag that starts outside still reaches the list.
		if(isHitRect(_parentPoint)) {
			final CGPoint myPoint = convertToMyLocation(_parentPoint);
			bpSpriteList.touchBegan(myPoint);
		}
		// Cleared on every new touch, hit or not, so a stale selection cannot survive into the
		// next gesture.
		touchBpListIdx = -1;
	}
	
	public void touchMoved(CGPoint _parentPoint) {
		
		final CGPoint myPoint = convertToMyLocation(_parentPoint);
		
		bpSpriteList.touchMoved(myPoint);
	}
	
	public int touchEnded(CGPoint _parentPoint) {

		int retTouchResult = BPLWINDOW_TOUCH_NO;
		
		final CGPoint myPoint = convertToMyLocation(_parentPoint);
		
		final CCSpriteEx touchSprite = bpSpriteList.touchEnded(myPoint);
		if(touchSprite != null) {
			retTouchResult = BPLWINDOW_TOUCH_PLAYER;
			// Stores the row's position in the list, which getTouchBPSprite later resolves back to
			// a sprite.
			touchBpListIdx = bpSpriteList.getSpriteIdx(touchSprite);
		}
		
		return retTouchResult;
	}
	
	public void updateProcess() {
		
		if(isUpdateCliping){ 
			// Reapplies the clip rectangle each frame: x 0, y 11, width 320, height 295.
			bpSpriteList.useCliping(0, 11, getWidth(), 295);
		}
		bpSpriteList.updateScrollSpriteVisible();
		
		// The cast holds because refreshBattlePlayerList adds only BattlePlayerSprite rows.
		for(CCSpriteEx bps : bpSpriteList.getSpriteList()) {
			((BattlePlayerSprite)bps).updateProcess();
		}
	}
	
	public BattlePlayerSprite getTouchBPSprite() {
		return (BattlePlayerSprite)bpSpriteList.getSpriteFromIdx(touchBpListIdx);
	}
	
	public boolean isUpdateCliping() {
		return isUpdateCliping;
	}
	public void setUpdateCliping(boolean isUpdateCliping) {
		this.isUpdateCliping = isUpdateCliping;
	}
}
