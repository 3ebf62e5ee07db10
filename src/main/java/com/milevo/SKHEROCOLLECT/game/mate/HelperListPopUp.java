/*
 * Lets the player pick a helper for a slot from a list window. Touches are converted to GL
 * coordinates and forwarded to HelperListWindowSprite, and an ended touch on a helper posts a
 * set-helper-slot request. The reply arrives in receiver, which stores it in UserData, closes the
 * window and shows a dialog when it failed. Opening the window shows the sort picker and hides the
 * current layer, and closing reverses both.
 */
package com.milevo.SKHEROCOLLECT.game.mate;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.http.HttpReceiver;
import com.milevo.SKHEROCOLLECT.http.req.RequestSetHelperSlot;
import com.milevo.SKHEROCOLLECT.popup.WindowPopUp;

import org.cocos2d.types.CGPoint;
import org.json.JSONObject;
import com.milevo.SKHEROCOLLECT.http.Protocol;

public class HelperListPopUp
    extends WindowPopUp
{
    /**
     * Slot given by the caller, passed to the window sprite when the popup opens.
     */
    private byte helperSlot;

    public static HelperListPopUp nodeWithHelperSlot(byte _helperSlot) {
        HelperListPopUp p = new HelperListPopUp();
        p.initWithHelperSlot(_helperSlot);
        return p;
    }

    private void initWithHelperSlot(byte _helperSlot) {
        helperSlot = _helperSlot;
    }

    /**
     * windowSprite is assigned before the base implementation runs; every handler below casts it
     * to HelperListWindowSprite.
     */
    @Override
    public void openInitProcess() {
        windowSprite = HelperListWindowSprite.nodeWithHelperSlot(helperSlot, true);
        addChild(windowSprite);

        super.openInitProcess();
    }

    public void dealloc() {

    }

    /**
     * The touch handlers forward only while isBtnEnable is true and a window exists, and they
     * always return true, whether or not the touch was forwarded.
     */
    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        if( isBtnEnable() == true && windowSprite != null ) {
            CGPoint glLocation = SNGUtil.getGLLocation(event);
            ((HelperListWindowSprite)windowSprite).touchBegan(glLocation);
        }

        return true;
    }

    @Override
    public boolean ccTouchesMoved(MotionEvent event) {
        if( isBtnEnable() == true && windowSprite != null ) {
            CGPoint glLocation = SNGUtil.getGLLocation(event);
            ((HelperListWindowSprite)windowSprite).touchMoved(glLocation);
        }

        return true;
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        if( isBtnEnable() == true && windowSprite != null ) {
            CGPoint glLocation = SNGUtil.getGLLocation(event);
            HelperListWindowSprite hlws = (HelperListWindowSprite)windowSprite;
            // touchEnded reports what was hit. A helper hit posts that helper's sno with the slot
            // the window reports, close only closes the window, and any other result is ignored.
            int touchResult = hlws.touchEnded(glLocation);
            if( touchResult == HelperListWindowSprite.HLWINDOW_TOUCH_HELPER ) {
                try {
                    RequestSetHelperSlot req = new RequestSetHelperSlot(hlws.getTouchHelperSno(), hlws.getTouchSendHelperSlot());
                    req.postRequest();

                    GameManager mgr = GameManager.getInstance();
                    mgr.popConnecting();
                } catch( Exception e ) {
                    // Any exception from building or posting the request, not only
                    // ApplicationException, ends in the connection error dialog.
                    GameManager.getInstance().popConError(e);
                }
            } else if( touchResult == HelperListWindowSprite.HLWINDOW_TOUCH_CLOSE ) {
                closeWindowSprite();
            }
        }

        return true;
    }

    /**
     * A cancelled touch is handled as an ended one, so it can still select a helper or close the
     * window.
     */
    @Override
    public boolean ccTouchesCancelled(MotionEvent event) {
        return ccTouchesEnded(event);
    }

    @Override
    public void updateProcess(float _dt) {
    }

    @Override
    public void receiver(boolean _isSuccess, int _msgid, int _responseCode, JSONObject _recvData, Exception _cause) {
        switch( _msgid ) {
            // set helper slot response
            case Protocol.MSGID_REQ_SET_HELPERSLOT : {
                GameManager mgr = GameManager.getInstance();
                mgr.pushConnecting();

                if( HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode) == true ) {
                    // The result is stored in UserData and the window closed before success is
                    // checked, so a failed reply closes it too. A no-mate failure gets its own
                    // dialog and other failures get the connection error.
                    SetHelperSlotRes setHelperSlotRes = SetHelperSlotRes.createWithRecvData(_recvData);

                    UserData userData = UserData.getInstance();
                    userData.updateSetHelperSlotRes(setHelperSlotRes);

                    closeWindowSprite();

                    if( setHelperSlotRes.isSuccess() == false ) {
                        if( setHelperSlotRes.isNoMateError() == true ) {
                            GameManager.getInstance().popMsgDialogOk(null, "이미 친구가 아닙니다.", null, null);
                        } else {
                            GameManager.getInstance().popConError(_cause);
                        }
                    }
                } else {
                    GameManager.getInstance().popConError(_cause);
                }
            }break;

            default : {
            }break;
        }
    }

    /**
     * The sort picker and layer visibility change only when the base class returns true;
     * closeWindowSprite mirrors this with the opposite changes.
     */
    @Override
    public boolean openWindowSpriteEnd() {
        boolean isRet = super.openWindowSpriteEnd();

        if( isRet == true ) {
            HelperListWindowSprite hlws = (HelperListWindowSprite)windowSprite;
            hlws.showSortPicker();

            GameManager.getInstance().setCurrentLayerVisible(false);
        }

        return isRet;
    }

    @Override
    public boolean closeWindowSprite() {
        boolean isRet = super.closeWindowSprite();

        if( isRet == true ) {
            HelperListWindowSprite hlws = (HelperListWindowSprite)windowSprite;
            hlws.hiddenSortPicker();

            GameManager.getInstance().setCurrentLayerVisible(true);
        }

        return isRet;
    }
}
