/*
 * Confirmation popup for exchanging an event reward. The factory stores the event id, reward
 * sequence, and a target object and method name. openInitProcess builds the window sprite from the
 * ids when the popup opens. While buttons are enabled, touches go to the window sprite, and the
 * result sets closeActType before the window closes. After closing, closeSelectorExe calls the
 * stored method only when closeActType is 1, so the buy action runs after the window has closed
 * and only for a confirmed, affordable exchange.
 */
package com.milevo.SKHEROCOLLECT.game.exEvent;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.popup.WindowPopUp;
import com.milevo.SKHEROCOLLECT.popup.window.CommonBtnWindowSprite;

import org.cocos2d.types.CGPoint;

public class ExEventRewardBuyPopUp extends WindowPopUp {
	private int		exEventId;
	private int     rewardSeq;
	
	/**
	 * Target and method name invoked through SNGUtil.performSelector after a confirmed close. If
	 * either is null, no call is made.
	 */
	private Object	buyTar;
	private String	buySel;
	
	/**
	 * 1 means the close should trigger the buy callback, 0 means it should not. It starts at 0 as
	 * an int field.
	 */
	private int  	closeActType;
	
	public static ExEventRewardBuyPopUp nodeWithPos(CGPoint _initPos, CGPoint _openPos)
	{
		ExEventRewardBuyPopUp popup = new ExEventRewardBuyPopUp();
		popup.initWithPos(_initPos, _openPos, false);
		return popup;
	}
	
	public static ExEventRewardBuyPopUp nodeWithExEventRewardParam(int _exEventId, int _rewardSeq, Object _t, String _buySel, CGPoint _initPos)
	{
		ExEventRewardBuyPopUp popup = ExEventRewardBuyPopUp.nodeWithPos(_initPos, GameConst.CGPointCenter);
		popup.initWithExEventRewardParam(_exEventId, _rewardSeq, _t, _buySel);
		return popup;
	}
	
	/**
	 * Must run before the popup opens, because openInitProcess builds the window from these ids.
	 */
	public void initWithExEventRewardParam(int _exEventId, int _rewardSeq, Object _t, String _buySel)
	{
		exEventId  = _exEventId;
		rewardSeq  = _rewardSeq;
		buyTar  = _t;
		buySel   = _buySel;
	}
	
	@Override
	public void openInitProcess() {
		// The window sprite is created only here, and the touch handlers cast windowSprite to this
		// type.
		windowSprite = ExEventRewardBuyWindowSprite.nodeWithExEventRewardParam(exEventId, rewardSeq, true);
		addChild(windowSprite);
		super.openInitProcess();
	}
	
	@Override
	public void closeSelectorExe() {
		super.closeSelectorExe();
		
		// Runs after super's close handling, so the callback sees the popup already closed.
		if (closeActType == 1 && buyTar != null && buySel != null) {
			SNGUtil.performSelector(buyTar, buySel);
		}
	}	
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event)
	{
		// Each touch handler returns true even when buttons are disabled, so touches never pass to
		// anything underneath while the popup is up.
		if( isBtnEnable()) {
			CGPoint glLocation = SNGUtil.getGLLocation(event);
			ExEventRewardBuyWindowSprite eerbws = (ExEventRewardBuyWindowSprite)windowSprite;
			eerbws.touchBegan(glLocation);			
		}
		
		return true;
	}
	
	@Override
	public boolean ccTouchesMoved(MotionEvent event)
	{
		if( isBtnEnable()) {
			CGPoint glLocation = SNGUtil.getGLLocation(event);        
			ExEventRewardBuyWindowSprite eerbws = (ExEventRewardBuyWindowSprite)windowSprite;
			eerbws.touchMoved(glLocation);
		}
		
		return true;
	}
	
	@Override
	public boolean ccTouchesEnded( MotionEvent event )
	{
		if( isBtnEnable()) {
			CGPoint glLocation = SNGUtil.getGLLocation(event);    
			ExEventRewardBuyWindowSprite eerbws = (ExEventRewardBuyWindowSprite)windowSprite;
			int touchResult = eerbws.touchEnded(glLocation);
			// 1: buy unless the price is short, 2 and 3: close without buying
			switch (touchResult) {
			case CommonBtnWindowSprite.COM_BTN_WINDOW_TOUCH_NO:
				break;
			case CommonBtnWindowSprite.COM_BTN_WINDOW_TOUCH_BTN_RIGHT:
				// A short price closes the window just like a cancel, so the buy callback is not
				// run.
				if (eerbws.isPriceShort()) {
					closeActType = 0;
				} else {
					closeActType = 1;
				}					
				closeWindowSprite();
				break;
			case CommonBtnWindowSprite.COM_BTN_WINDOW_TOUCH_BTN_LEFT:
			case CommonBtnWindowSprite.COM_BTN_WINDOW_TOUCH_BTN_CANCEL:
				closeActType = 0;
				closeWindowSprite();
				break;			
			}
		}
		
		return true;
	}
	
	@Override
	public boolean onClickBackKey()
	{
		// When disabled, it returns false so the back key is left unhandled. Otherwise it closes
		// without touching closeActType, which stays 0 unless a button already set it.
		if (isBtnEnable() == false) {
			return false;
		} else {
			GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_CANCEL);
	        closeWindowSprite();
	        
	        return true;
		}
	}
	
	public int getExEventId() {
		return exEventId;
	}

	/**
	 * Changing the ids after the popup has opened does not rebuild the window sprite.
	 */
	public void setExEventId(int exEventId) {
		this.exEventId = exEventId;
	}

	public int getRewardSeq() {
		return rewardSeq;
	}

	public void setRewardSeq(int rewardSeq) {
		this.rewardSeq = rewardSeq;
	}	
}
