/*
 * Shows the dialog for when the card storage is full, with two choices and a cancel. Touches go to
 * the dialog while the buttons are enabled. Result 1 opens the composition scene, result 2 the
 * monster list scene, and result 3 just closes; the first two also close the popup. The back key
 * closes the dialog only when it is cancelable.
 */
package com.milevo.SKHEROCOLLECT.game.monster;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.popup.WindowPopUp;
import com.milevo.SKHEROCOLLECT.popup.window.CommonDialogWindowSprite;

import org.cocos2d.types.CGPoint;

public class MonFullPopUp extends WindowPopUp
{
	@Override
	public void openInitProcess() 
	{
    	// Builds the dialog and adds it as a child before the base opening logic runs.
    	windowSprite = CommonDialogWindowSprite.nodeWithMsgDTypeYesNoCancelEx(
    			null, "카드를 더 이상 보유할 수 없습니다.\n합성하거나 카드를 팔아\n카드를 줄이세요.", "ips_pop_23_nbtn.png", "ips_pop_22_nbtn.png", true);
		addChild(windowSprite);
		
		
		super.openInitProcess();
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) 
	{
		if(isBtnEnable() && windowSprite != null)
		{
            CGPoint glLocation = SNGUtil.getGLLocation(event);
            ((CommonDialogWindowSprite)windowSprite).touchBegan(glLocation);
		}
		
		// Reports every touch as handled, even while the buttons are disabled.
		return true;
	}
	
	@Override
	public boolean ccTouchesMoved(MotionEvent event) 
	{
		if(isBtnEnable() && windowSprite != null)
		{
            CGPoint glLocation = SNGUtil.getGLLocation(event);
            ((CommonDialogWindowSprite)windowSprite).touchMoved(glLocation);
		}
		
		return true;
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event) 
	{
		if(isBtnEnable() && windowSprite != null)
		{
            CGPoint glLocation = SNGUtil.getGLLocation(event);
            
            // Any result other than 1, 2 or 3 leaves the popup open.
            int touchResult = ((CommonDialogWindowSprite)windowSprite).touchEnded(glLocation);
            if(touchResult == 1)
            {
                // 합성하러 가기
            	GameManager.getInstance().goToCompScene();
                closeWindowSprite();
            }
            else if(touchResult == 2)
            {
                // 판매하러 가기
            	GameManager.getInstance().goToMonListScene();
                closeWindowSprite();
            }
            else if(touchResult == 3)
            {
            	closeWindowSprite();
            }
		}
		
		return true;
	}
	
	/**
	 * Returns false, and does nothing, while the buttons are disabled or the dialog cannot be
	 * cancelled. Otherwise it plays the cancel sound and closes, as result 3 does.
	 */
	@Override
	public boolean onClickBackKey()
	{
	    if(!isBtnEnable()) return false;
	    
	    if (!((CommonDialogWindowSprite)windowSprite).isCancelable()) return false;
	    
        GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_CANCEL);
        closeWindowSprite();

        return true;
	}
}
