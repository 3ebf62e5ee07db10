/*
 * Builds a window pop-up with no content of its own. Opening and the top notice go to WindowPopUp,
 * a pop notice also closes the window sprite, and the open and close window actions return null.
 */
package com.milevo.SKHEROCOLLECT.game.faq;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.popup.BasePopUp;
import com.milevo.SKHEROCOLLECT.popup.WindowPopUp;

import org.cocos2d.actions.interval.CCSequence;

public class FaqPopUp extends WindowPopUp
{
    public static FaqPopUp nodeWithFaq()
    {
        FaqPopUp ret = new FaqPopUp();
        ret.initWithFaq();
        return ret;
    }

    public FaqPopUp()
    {
    }

    private void initWithFaq()
    {
    }

    public void openInitProcess()
    {
        super.openInitProcess();
    }

    public void updateProcess(float dt)
    {
    }

    public void popPopupNotice(BasePopUp _expopup)
    {
        // After the base class handles a pop notice, this pop-up's window sprite is closed too.
        super.popPopupNotice(_expopup);
        closeWindowSprite();
    }

    public void topPopupNotice(BasePopUp _expopup)
    {
        super.topPopupNotice(_expopup);
    }

    /**
     * Each touch handler returns true on every path, whether or not isBtnEnable allows buttons.
     */
    public boolean ccTouchesBegan(MotionEvent event)
    {
        if (!isBtnEnable()) {
            return true;
        }

        return true;
    }

    public boolean ccTouchesMoved(MotionEvent event)
    {
        if (!isBtnEnable()) {
            return true;
        }

        return true;
    }

    public boolean ccTouchesEnded(MotionEvent event)
    {
        if (!isBtnEnable()) {
            return true;
        }

        return true;
    }

    public CCSequence openWindowAction(float _firstScale)
    {
        return null;
    }

    public CCSequence closeWindowAction(float _firstScale)
    {
        return null;
    }
}
