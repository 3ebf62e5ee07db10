/*
 * Shows a pop-up window with a dungeon floor's rewards. popupWithFloorData creates it at a start
 * position that opens toward the screen centre and stores the floor data. It then passes the
 * pop-up to GameManager.popLayerNoSamePop and returns that call's result. The window sprite is
 * built only in openInitProcess, so the floor data must be set first. Touches and periodic updates
 * are forwarded to that DGFloorRewardSprite.
 */
package com.milevo.SKHEROCOLLECT.game.world;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.dungeon.DungeonFloorData;
import com.milevo.SKHEROCOLLECT.popup.WindowPopUp;
import com.milevo.SKHEROCOLLECT.popup.window.CommonBtnWindowSprite;

import org.cocos2d.types.CGPoint;

public class DGFloorRewardPopUp extends WindowPopUp {

	private DungeonFloorData floorData;
	
	public static boolean popupWithFloorData(DungeonFloorData _floorData, CGPoint _initPos){
		
		DGFloorRewardPopUp popUp = DGFloorRewardPopUp.nodeWithPos(_initPos, GameConst.CGPointCenter);
		popUp.setupWithFloorData(_floorData);
	
		GameManager gm = GameManager.getInstance();
		
		return gm.popLayerNoSamePop(popUp);
		
	}
	
	public static DGFloorRewardPopUp nodeWithPos(CGPoint _initPos, CGPoint _openPos)
	{
		DGFloorRewardPopUp popUp = new DGFloorRewardPopUp();
		popUp.initWithPos(_initPos, _openPos, false);
		
		return popUp;
	}
	
	public void setupWithFloorData(DungeonFloorData _floorData){
		
		floorData = _floorData;
		
	}
	
	@Override
	public void openInitProcess() {
		
		// This reads the floorData set by setupWithFloorData, so the setup call has to come before
		// the window opens.
		windowSprite = DGFloorRewardSprite.nodeWithFloorData(floorData);
		addChild(windowSprite );
		
		super.openInitProcess();
		
	}
	
	/**
	 * The event is always consumed by returning true, even while the buttons are disabled.
	 */
	public boolean ccTouchesBegan(MotionEvent event) {
		
		if( isBtnEnable() )
		{
			CGPoint glLocation = SNGUtil.getGLLocation(event);
			// The cast relies on openInitProcess having set windowSprite to a DGFloorRewardSprite.
			DGFloorRewardSprite rdws = (DGFloorRewardSprite) windowSprite;
			rdws.touchBegan(glLocation);
		}
		
		return true;
	}
	
	public boolean ccTouchesMoved(MotionEvent event) {
		
		if( isBtnEnable() )
		{
			CGPoint glLocation = SNGUtil.getGLLocation(event);
			DGFloorRewardSprite rdws = (DGFloorRewardSprite) windowSprite;
			rdws.touchMoved(glLocation);
		}
		
		return true;
	}
	
	public boolean ccTouchesEnded(MotionEvent event) {

		if( isBtnEnable() )
		{
			CGPoint glLocation = SNGUtil.getGLLocation(event);
			DGFloorRewardSprite rdws = (DGFloorRewardSprite) windowSprite;
			int touchResult = rdws.touchEnded(glLocation);

			// Only the right-hand button or cancel closes the window; any other touch result
			// leaves it open.
			if (touchResult == CommonBtnWindowSprite.COM_BTN_WINDOW_TOUCH_BTN_RIGHT ||
					touchResult == CommonBtnWindowSprite.COM_BTN_WINDOW_TOUCH_BTN_CANCEL)
				closeWindowSprite();
		}
		
		return true;
	}
	
	@Override
	public void updateProcess(float delta) {
		
		//주기적으로 호출되는 함수
		if (isOpen){
			
			DGFloorRewardSprite rdws = (DGFloorRewardSprite) windowSprite;
			rdws.updateProcess();
		}
				
	}

	
	
}
