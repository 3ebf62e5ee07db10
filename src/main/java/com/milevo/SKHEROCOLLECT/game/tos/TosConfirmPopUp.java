/*
 * Shows a modal terms-of-service confirmation and runs a caller-supplied callback after it closes.
 * nodeWithEndProcess stores a target object and two selector names, and openInitProcess builds a
 * TosConfirmWindowSprite and sets the open position. Touch events are turned into GL coordinates
 * and forwarded to that window, whose touchEnded result is kept in selectBtn. Cancel closes; the
 * TOS button calls popTos and leaves the popup open; agree records consent with UserData and
 * closes. When the close finishes, closeSelectorExe uses selectBtn to pick the agree or convert
 * selector. All input is ignored while buttons are disabled.
 */
package com.milevo.SKHEROCOLLECT.game.tos;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.popup.WindowPopUp;

import org.cocos2d.types.CGPoint;

public class TosConfirmPopUp extends WindowPopUp
{
	/**
	 * Target whose method is invoked by name after closing; a null target or selector skips the
	 * call.
	 */
	private Object tar = null;
	private String agreeSel = null;
	private String convertSel = null;
	
	/**
	 * Last TCWS_ code from the window, read after the close; the back key closes without changing
	 * it.
	 */
	private int selectBtn = 0;
	
	public static TosConfirmPopUp nodeWithEndProcess(Object _tar, String _agreeSel, String _convertSel)
	{
		TosConfirmPopUp popUp = TosConfirmPopUp.nodeWithParam();
		popUp.initWithEndProcess(_tar, _agreeSel, _convertSel);
		return popUp;
	}
	
	public static TosConfirmPopUp nodeWithParam()
	{
		return TosConfirmPopUp.nodeWithPos(GameConst.CGPointCenter);
	}
	
	public static TosConfirmPopUp nodeWithPos(CGPoint _initPos)
	{
		TosConfirmPopUp popup = new TosConfirmPopUp();
		popup.initWithPos(_initPos,GameConst.CGPointCenter);
		
		return popup;
	}
	
	private void initWithEndProcess(Object _tar, String _agreeSel, String _convertSel)
	{
		this.tar = _tar;
		this.agreeSel = _agreeSel;
		this.convertSel = _convertSel;
		
		// Starts at TCWS_TOUCH_NO so a close without a button tap runs no selector.
		selectBtn = 0;
	}
	
	@Override
	public void openInitProcess()
	{
		windowSprite = TosConfirmWindowSprite.nodeWithParam(true);
		addChild(windowSprite);
		openPos = CGPoint.ccp(160, 249);
		
		super.openInitProcess();
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event)
	{
		// The event is still reported as handled while input is disabled.
		if(!isBtnEnable())
			return true;

		if(windowSprite != null)
		{
			CGPoint glLocation = SNGUtil.getGLLocation(event);
			((TosConfirmWindowSprite)windowSprite).touchBegan(glLocation);
		}
		return true;
	}
	
	@Override
	public boolean ccTouchesMoved(MotionEvent event)
	{
		if(!isBtnEnable())
			return true;

		if(windowSprite != null)
		{
			CGPoint glLocation = SNGUtil.getGLLocation(event);
			((TosConfirmWindowSprite)windowSprite).touchMoved(glLocation);
		}
		return true;
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event)
	{
		if(!isBtnEnable())
			return true;

		if(windowSprite != null)
		{
			CGPoint glLocation = SNGUtil.getGLLocation(event);
			// Every touch end overwrites selectBtn, with TCWS_TOUCH_NO when no button was
			// released.
			selectBtn = ((TosConfirmWindowSprite)windowSprite).touchEnded(glLocation);
			if(selectBtn == TosConfirmWindowSprite.TCWS_TOUCH_CANCEL)
				closeWindowSprite();
			else if(selectBtn == TosConfirmWindowSprite.TCWS_TOUCH_TOS)
			{
				GameManager.getInstance().popTos();
			}
			else if(selectBtn == TosConfirmWindowSprite.TCWS_TOUCH_AGREE)
			{
				// Consent is stored before closing, so it is already set when agreeSel runs in
				// closeSelectorExe.
				UserData.getInstance().setTosAgree();
				closeWindowSprite();
			}
			else if(selectBtn == TosConfirmWindowSprite.TCWS_TOUCH_CONVERT)
				closeWindowSprite();
		}
		return true;
	}
	
	@Override
	public boolean onClickBackKey()
	{
		// While disabled, the key is reported as not handled.
		if(!isBtnEnable())
			return false;
		
		closeWindowSprite();
		return true;
	}
	
	@Override
	public void updateProcess(float dt)
	{
		if(windowSprite == null)
			return;

		if(windowSprite != null)
			((TosConfirmWindowSprite)windowSprite).updateProcess();
		
		return;
	}
	
	@Override
	public void closeSelectorExe()
	{
		// The base close runs first; the callback fires afterwards.
		super.closeSelectorExe();
		if(selectBtn == TosConfirmWindowSprite.TCWS_TOUCH_AGREE)
		{
			if(tar != null && agreeSel != null)
				SNGUtil.performSelector(tar, agreeSel);
		}
		else if(selectBtn == TosConfirmWindowSprite.TCWS_TOUCH_CONVERT)
		{
			if(tar != null && convertSel != null)
				SNGUtil.performSelector(tar, convertSel);
		}
	}
}
