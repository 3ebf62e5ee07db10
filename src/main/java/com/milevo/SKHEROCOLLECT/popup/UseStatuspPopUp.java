/*
 * Lets the player spend status points through a window sprite and sends the choice to the server.
 * Touches and the back key reach the window only while isBtnEnable holds. A touch-end result of 3
 * closes the window, and a result of 1 sends RequestUseStatusp with the action and battle
 * additions. The server reply arrives in receiver, which updates UserData and the window, then
 * shows a result dialog or an error.
 */
package com.milevo.SKHEROCOLLECT.popup;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.http.HttpReceiver;
import com.milevo.SKHEROCOLLECT.http.Protocol;
import com.milevo.SKHEROCOLLECT.http.req.RequestUseStatusp;
import com.milevo.SKHEROCOLLECT.popup.window.UseStatuspWindowSprite;

import org.cocos2d.types.CGPoint;
import org.json.JSONObject;

public class UseStatuspPopUp extends WindowPopUp {
    @Override
    public void openInitProcess() {
        // The window sprite has to exist before super.openInitProcess, because openWindowSprite
        // does nothing while windowSprite is null.
        windowSprite = UseStatuspWindowSprite.nodeWithUserData(true);
        addChild(windowSprite);
        // Sets the open target before the base class starts the open animation, which reads
        // openPos.
        openPos = CGPoint.ccp(160f, 249f);
        super.openInitProcess();
    }
    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        // Input is ignored until the open animation has finished and once closing has begun. The
        // method still returns true either way.
        if(isBtnEnable() && windowSprite != null) {
            CGPoint glLocation = SNGUtil.getGLLocation(event);
            ((UseStatuspWindowSprite)windowSprite).touchBegan(glLocation);
        }
        return true;
    }

    @Override
    public boolean ccTouchesMoved(MotionEvent event) {
        if(isBtnEnable() && windowSprite != null) {
            CGPoint glLocation = SNGUtil.getGLLocation(event);
            ((UseStatuspWindowSprite)windowSprite).touchMoved(glLocation);
        }
        return true;
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        if(isBtnEnable() && windowSprite != null) {
            CGPoint glLocation = SNGUtil.getGLLocation(event);
            int touchResult = ((UseStatuspWindowSprite)windowSprite).touchEnded(glLocation);
            // Only results 3 and 1 act here; any other value is left to the window sprite.
            if(touchResult == 3) {
                closeWindowSprite();
            }
            else if(touchResult == 1) {
                requestUseStatusp();
            }
        }
        return true;
    }

    @Override
    public boolean onClickBackKey() {
        // Returns false while the window is opening or closing, so the back key is not handled.
        if(!isBtnEnable()) return false;
        closeWindowSprite();
        return true;
    }

    @Override
    public void updateProcess(float dt) {
        if(windowSprite != null && windowSprite != null) {
            ((UseStatuspWindowSprite)windowSprite).updateProcess();
        }
    }

    @Override
    public void receiver(boolean _isSuccess, int _msgid, int _responseCode, JSONObject _recvData, Exception _cause) {
        switch(_msgid) {
            case Protocol.MSGID_REQ_USE_STATUSP:	// 상태포인트 사용
                // This is the counterpart to the popConnecting call made when the request was
                // sent.
                GameManager.getInstance().pushConnecting();
                if(HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode)) {
                    int useStatuspResult = UserData.getInstance().recvUseStatusp(_recvData);
                    // A result of 0 from UserData.recvUseStatusp counts as success. Any other
                    // value is logged, and the player is sent back to the title.
                    if(useStatuspResult == 0) {
                        UseStatuspWindowSprite usws = (UseStatuspWindowSprite)windowSprite;
                        usws.recvUseStatusp();

                        UseStatuspPopUp up = null;
                        String sel = null;
                        // If no points remain, the OK dialog gets this popup and the
                        // closeWindowSprite selector, so dismissing it also closes the window.
                        // Otherwise a null target leaves the window open for further spending.
                        if(usws.getStatusp() <= 0) {
                            up = this;
                            sel = "closeWindowSprite";
                        }
                        GameManager.getInstance().popMsgDialogOk(null, "상태를 변경했습니다.", up, sel);
                    }
                    else {
                        SNGUtil.logD("UseStatuspPopUp requestUseStatusp ERROR useStatuspResult = %d", useStatuspResult);
                        GameManager.getInstance().popConErrorGoTitle();
                    }
                }
                else {
                    // Covers a failed read of the response, passing the cause on.
                    GameManager.getInstance().popConError(_cause);
                }
                break;
        }
    }

    public void requestUseStatusp() {
        UseStatuspWindowSprite usws = (UseStatuspWindowSprite)windowSprite;
        // If neither addition is positive, a message is shown and no request is sent.
        if(usws.getAddBattlep() <= 0 && usws.getAddActionp() <= 0) {
            GameManager.getInstance().popMsgDialogOk(null, "상태 포인트가 변경되지 않았습니다.", null, null);
        }
        else {
            // The constructor takes the action addition first and the battle addition second.
            RequestUseStatusp request = new RequestUseStatusp(usws.getAddActionp(), usws.getAddBattlep());
            request.postRequest();
            GameManager.getInstance().popConnecting();
        }
    }
}
