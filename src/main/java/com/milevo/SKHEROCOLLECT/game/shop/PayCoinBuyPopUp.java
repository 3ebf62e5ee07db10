/*
 * Shows a confirmation window for buying a coin goods item and reports the player's choice to a
 * caller-supplied target and selector. Touches go to the window sprite. Its touchEnded result sets
 * closeActType before the window closes, and closeSelectorExe runs the callback only when that
 * type marks a confirmed purchase.
 */
package com.milevo.SKHEROCOLLECT.game.shop;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.popup.WindowPopUp;

import org.cocos2d.types.CGPoint;

public class PayCoinBuyPopUp extends WindowPopUp {
    /**
     * Held only until openInitProcess builds the window sprite from it, then set to null.
     */
    private PayCoinGoods tempPayCoinGoods;

    private Object buyTar = null;
    private String buySel = null;

    private int closeActType = 0;

    public static PayCoinBuyPopUp nodeWithPayCoinGoods(PayCoinGoods _payCoinGoods, Object _t,
                                                       String _buySel, CGPoint _initPos)
    {
        PayCoinBuyPopUp pcbp = nodeWithPos(_initPos);
        pcbp.initWithPayCoinGoods(_payCoinGoods, _t, _buySel);
        return pcbp;
    }

    public static PayCoinBuyPopUp nodeWithPos(CGPoint _initPos) {
        PayCoinBuyPopUp pcbp = new PayCoinBuyPopUp();
        // Every popup of this class is set up at the given position with GameConst.CGPointCenter
        // and false.
        pcbp.initWithPos(_initPos, GameConst.CGPointCenter, false);
        return pcbp;
    }

    private void initWithPayCoinGoods(PayCoinGoods _payCoinGoods, Object _t, String _buySel) {
        tempPayCoinGoods = _payCoinGoods;

        buyTar = _t;
        buySel = _buySel;

        closeActType = 0;
    }

    @Override
    public void openInitProcess() {
        // The window sprite is created and added before the base open step runs.
        windowSprite = PayCoinBuyWindowSprite.nodeWithPayCoinGoods(tempPayCoinGoods, true);
        addChild(windowSprite);

        super.openInitProcess();

        if( tempPayCoinGoods != null ) {
            tempPayCoinGoods = null;
        }
    }

    @Override
    public void closeSelectorExe() {
        super.closeSelectorExe();
        // closeActType 1: purchase confirmed
        if( closeActType == 1 ) {
            // Posts the buy selector only when both target and selector were given; cancel, close
            // and back never reach this.
            if( buyTar != null && buySel != null ) {
                SNGUtil.performSelectorPost(buyTar, buySel);
            }
        }
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        if( isBtnEnable() == false ) {
            return false;
        }

        CGPoint glPoint = SNGUtil.getGLLocation(event);

        // windowSprite is always a PayCoinBuyWindowSprite, set in openInitProcess; these handlers
        // return false even after forwarding a touch.
        PayCoinBuyWindowSprite pcbws = (PayCoinBuyWindowSprite)windowSprite;
        pcbws.touchBegan(glPoint);

        return false;
    }

    @Override
    public boolean ccTouchesMoved(MotionEvent event) {
        if( isBtnEnable() == false ) {
            return false;
        }

        CGPoint glPoint = SNGUtil.getGLLocation(event);

        PayCoinBuyWindowSprite pcbws = (PayCoinBuyWindowSprite)windowSprite;
        pcbws.touchMoved(glPoint);

        return false;
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        if( isBtnEnable() == false ) {
            return false;
        }

        CGPoint glPoint = SNGUtil.getGLLocation(event);

        PayCoinBuyWindowSprite pcbws = (PayCoinBuyWindowSprite)windowSprite;

        // 2, 3: cancel / close, 1: confirm
        int touchResult = pcbws.touchEnded(glPoint);
        // Any other result leaves the window open.
        if ( touchResult == 3 || touchResult == 2) {
            closeActType = 0;
            closeWindowSprite();
        } else if( touchResult == 1 ) {
            closeActType = 1;
            closeWindowSprite();
        }

        return false;
    }

    @Override
    public boolean onClickBackKey() {
        if( isBtnEnable() == true ) {
            // Back closes as a cancel, so no purchase callback fires.
            closeActType = 0;
            closeWindowSprite();
            return true;
        }
        return false;
    }
}
