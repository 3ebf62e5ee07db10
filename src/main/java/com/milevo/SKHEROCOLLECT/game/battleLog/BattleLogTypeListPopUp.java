/*
 * Popup that lists the battle log types. It opens a BattleLogTypeListWindowSprite, forwards
 * converted touches to it and acts on the code returned by its touchEnded. A no-hit result keeps
 * the popup open, and the close code closes it without reporting anything. Any other code closes
 * it and then passes that code, boxed as an Integer, to the method named by listSelSel on
 * listSelTar.
 */
package com.milevo.SKHEROCOLLECT.game.battleLog;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.popup.WindowPopUp;

import org.cocos2d.types.CGPoint;

public class BattleLogTypeListPopUp extends WindowPopUp {

    /**
     * Callback target and method name; if either is null, a selection still closes the popup but
     * reports nothing.
     */
    private Object listSelTar = null;
    private String listSelSel = null;

    public static BattleLogTypeListPopUp nodeWithTarget(Object _listSelTar, String _listSelSel)
    {
        BattleLogTypeListPopUp popup = new BattleLogTypeListPopUp();
        popup.initWithTarget(_listSelTar, _listSelSel);
        return popup;
    }

    public void initWithTarget(Object _listSelTar, String _listSelSel)
    {
        this.listSelTar 	= _listSelTar;
        this.listSelSel 	= _listSelSel;
    }

    @Override
    public void openInitProcess()
    {
        // The sprite is built when the popup opens, so its button set follows the brave game state
        // at that moment.
        this.windowSprite = BattleLogTypeListWindowSprite.nodeWithUserData(true);
        addChild(this.windowSprite);

        super.openInitProcess();
    }

    @Override
    public boolean isBtnEnable()
    {
        boolean super_result = super.isBtnEnable();
        if(super_result == false)
            return false;

        return super_result;
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event)
    {
        if (isBtnEnable() == false)
        {
            return false;
        }

        // Touches are converted to GL coordinates here; the sprite converts them again into its
        // own space.
        if (this.windowSprite!= null)
        {
            CGPoint glLocation = SNGUtil.getGLLocation(event);
            ((BattleLogTypeListWindowSprite)this.windowSprite).touchBegan(glLocation);
        }

        return true;
    }

    @Override
    public boolean ccTouchesMoved(MotionEvent event)
    {
        if (isBtnEnable() == false)
        {
            return false;
        }

        if (this.windowSprite != null)
        {
            CGPoint glLocation = SNGUtil.getGLLocation(event);
            ((BattleLogTypeListWindowSprite)this.windowSprite).touchMoved(glLocation);
        }

        return true;
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event)
    {
        if(isBtnEnable()==false)
            return false;

        if(this.windowSprite != null)
        {
            CGPoint glLocation = SNGUtil.getGLLocation(event);
            int touchResult = ((BattleLogTypeListWindowSprite)this.windowSprite).touchEnded(glLocation);
            // Type codes 2 to 5 fall through to the last branch and reach btnTouchProcess after
            // the close request.
            if(touchResult == BattleLogTypeListWindowSprite.BLTLWS_TOUCH_NO)
            {
            }
            else if(touchResult == BattleLogTypeListWindowSprite.BLTLWS_TOUCH_CLOSE)
            {
                closeWindowSprite();
            }
            else
            {
                // 선택한 로그 종류를 전달
                closeWindowSprite();
                btnTouchProcess(touchResult);
            }
        }

        return true;
    }

    public void btnTouchProcess(int _touchResult)
    {
        // The parameter is declared as Integer, not int, so the target method is expected to take
        // a boxed Integer, for example 3 for the normal defence log.
        if(this.listSelTar != null && this.listSelSel != null)
            SNGUtil.performSelector(this.listSelTar, this.listSelSel, new Class[]{Integer.class}, new Object[]{Integer.valueOf(_touchResult)});
    }
}
