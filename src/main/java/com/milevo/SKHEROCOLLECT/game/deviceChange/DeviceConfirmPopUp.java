/*
 * Pop-up that opens the login-confirmation window at screen center and routes touches, the back
 * key and frame updates to it. A touch that ends on any button closes the window. The right button
 * also asks HSPManager to log in and then run its isLineLinkageAndLaunch step. windowSprite is
 * only created in openInitProcess, so each handler checks it for null and also waits for
 * isBtnEnable.
 */
package com.milevo.SKHEROCOLLECT.game.deviceChange;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.hspkakao.HSPManager;
import com.milevo.SKHEROCOLLECT.popup.WindowPopUp;
import com.milevo.SKHEROCOLLECT.popup.window.CommonBtnWindowSprite;

import org.cocos2d.types.CGPoint;

public class DeviceConfirmPopUp extends WindowPopUp {

    //========================================
    // create method
    //========================================

    public static DeviceConfirmPopUp nodeWithParam() {
        return nodeWithPos(GameConst.CGPointCenter);
    }

    public static DeviceConfirmPopUp nodeWithPos(CGPoint _initPos) {
        DeviceConfirmPopUp self = new DeviceConfirmPopUp();
        self.initWithPos(_initPos, GameConst.CGPointCenter);
        return self;
    }

    //========================================
    // init method
    //========================================

    @Override
    public void openInitProcess() {
        // The window must exist and openPos must be set before the parent's open step runs, which
        // is why the parent call comes last.
        windowSprite = DeviceLineConfirmWindowSprite.nodeWithParam();
        addChild(windowSprite);

        openPos = GameConst.CGPointCenter;

        super.openInitProcess();
    }

    //========================================
    // touch method
    //========================================

    @Override
    public boolean ccTouchesBegan(MotionEvent touches) {
        // Touches are forwarded only while the buttons are enabled, and the point is converted to
        // GL coordinates first.
        if (isBtnEnable() && windowSprite != null) {
            CGPoint glLocation = SNGUtil.getGLLocation(touches);
            ((DeviceLineConfirmWindowSprite)windowSprite).touchBegan(glLocation);
        }

        // Always reports the touch as handled, even when nothing was forwarded.
        return true;
    }

    @Override
    public boolean ccTouchesMoved(MotionEvent touches) {
        if (isBtnEnable() && windowSprite != null) {
            CGPoint glLocation = SNGUtil.getGLLocation(touches);
            ((DeviceLineConfirmWindowSprite)windowSprite).touchMoved(glLocation);
        }

        return true;
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent touches) {
        if (isBtnEnable() && windowSprite != null) {
            CGPoint glLocation = SNGUtil.getGLLocation(touches);
            int touchResult = ((DeviceLineConfirmWindowSprite)windowSprite).touchEnded(glLocation);
            // Any result other than TOUCH_NO closes the window before the code checks which button
            // was pressed.
            if (touchResult != CommonBtnWindowSprite.COM_BTN_WINDOW_TOUCH_NO) {
                closeWindowSprite();
                if (touchResult == CommonBtnWindowSprite.COM_BTN_WINDOW_TOUCH_BTN_RIGHT) {
                    HSPManager hm = HSPManager.getInstance();
                    // The manager itself is passed as the target, so the named step runs on
                    // HSPManager once login is done.
                    hm.hspLoginAndExecuteProcess(hm, "isLineLinkageAndLaunch");
                }
            }
        }

        return true;
    }

    //========================================
    // partial public method
    //========================================

    @Override
    public boolean onClickBackKey() {
        boolean touchable = false;

        // While the buttons are disabled, the key is left unhandled and false is returned.
        if (isBtnEnable()) {
            closeWindowSprite();
            touchable = true;
        }

        return touchable;
    }

    @Override
    public void updateProcess(float dt) {
        // Forwards each frame to the window; dt is not passed on.
        if (windowSprite != null) {
            ((DeviceLineConfirmWindowSprite)windowSprite).updateProcess();
        }
    }

}
