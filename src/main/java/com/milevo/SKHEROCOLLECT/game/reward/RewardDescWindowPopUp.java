/*
 * Popup that describes one reward. It stores the object type, id, count, description text and
 * clear flag, builds a RewardDescWindowSprite from them when it opens, then forwards touches and
 * per-frame updates to that sprite. The data must be set before opening, because the sprite reads
 * these fields only once, in openInitProcess.
 */
package com.milevo.SKHEROCOLLECT.game.reward;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.popup.WindowPopUp;
import com.milevo.SKHEROCOLLECT.popup.window.CommonBtnWindowSprite;

import org.cocos2d.types.CGPoint;

public class RewardDescWindowPopUp extends WindowPopUp {
	private short gameObjectType;
	private int gameObjectId;
	private int gameObjectCnt;
	private String desc;
	private boolean isClear;

	/**
	 * Private, so instances come only from nodeWithRewardParam.
	 */
	private RewardDescWindowPopUp(){
		
	}
	
	
	public static RewardDescWindowPopUp nodeWithRewardParam(short _gameObjectType, int _gameObjectId, int _gameObjectCnt, String _desc, boolean _isClear, CGPoint _initPos){
		RewardDescWindowPopUp wp = new RewardDescWindowPopUp();
		// The popup opens toward the screen centre; the reward fields are filled after the
		// position setup and before any open.
		wp.initWithPos(_initPos, GameConst.CGPointCenter, false);
		wp.initWithRewardParam(_gameObjectType, _gameObjectId, _gameObjectCnt, _desc, _isClear);
		return wp;
	}
	
	
	public void initWithRewardParam(short _gameObjectType, int _gameObjectId, int _gameObjectCnt, String _desc, boolean _isClear){
		gameObjectType = _gameObjectType;
		gameObjectId = _gameObjectId;
		gameObjectCnt = _gameObjectCnt;
		desc = _desc;
		isClear = _isClear;
	}
	
	
	@Override
	public void openInitProcess(){
		windowSprite = RewardDescWindowSprite.nodeWithRewardParam(gameObjectType,
				gameObjectId, gameObjectCnt, desc, isClear);
		addChild(windowSprite);
		
		super.openInitProcess();
	}
	
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		if(super.isBtnEnable()){
			// Each touch handler converts the event to GL coordinates and passes it to the window
			// sprite; the cast relies on openInitProcess having set windowSprite to a
			// RewardDescWindowSprite.
			CGPoint glLocation = SNGUtil.getGLLocation(event);
			
			RewardDescWindowSprite rdws = (RewardDescWindowSprite)windowSprite;
			rdws.touchBegan(glLocation);
		}
		return true;
	}
	
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		if(super.isBtnEnable()){
			CGPoint glLocation = SNGUtil.getGLLocation(event);
			
			RewardDescWindowSprite rdws = (RewardDescWindowSprite)windowSprite;
			rdws.touchMoved(glLocation);
		}
		return true;
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if(super.isBtnEnable()){
			CGPoint glLocation = SNGUtil.getGLLocation(event);
			
			RewardDescWindowSprite rdws = (RewardDescWindowSprite)windowSprite;
			int touchResult = rdws.touchEnded(glLocation);
			// 1 and 3 are the button results that close the window
			if( touchResult == CommonBtnWindowSprite.COM_BTN_WINDOW_TOUCH_BTN_RIGHT
					|| touchResult == CommonBtnWindowSprite.COM_BTN_WINDOW_TOUCH_BTN_CANCEL ){
				closeWindowSprite();
			}
		}
		return true;
	}
	

	@Override
	public void updateProcess(float dt){
		// Updates reach the sprite only while the popup is open.
		if( super.isOpen ){
			RewardDescWindowSprite rdws = (RewardDescWindowSprite)windowSprite;
			rdws.updateProcess();
		}
	}
	
	
	
	
	
	
	
	public String getDesc() {
		return desc;
	}
	
	/**
	 * Changing desc after opening does not alter the labels already built from it.
	 */
	public void setDesc(String desc){
		this.desc = desc;
	}
}
