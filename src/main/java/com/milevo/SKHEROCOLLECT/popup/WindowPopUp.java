/*
 * Base popup that animates a window sprite in and out over a black background. openInitProcess
 * adds the background and calls openWindowSprite. That call scales the sprite up from 0 at initPos
 * to 1 at openPos, and CCCallFunc then calls openWindowSpriteEnd by name to set isOpen.
 * closeWindowSprite runs the reverse animation and ends in closeWindowSpriteEnd, which calls
 * closeSelf. isBtnEnable uses the flags to block input during both animations. The class can also
 * start a full resource download, whose outcome comes back to resLoadFinish or resLoadFinishError
 * by name.
 */
package com.milevo.SKHEROCOLLECT.popup;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.ConvertPosition;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.VersionupHandle;
import com.milevo.SKHEROCOLLECT.game.common.CommonBgSprite;
import com.milevo.SKHEROCOLLECT.res.ResourceManager;

import org.cocos2d.actions.ease.CCEaseOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.types.CGPoint;
import org.json.JSONObject;

public class WindowPopUp extends BasePopUp {
    public static final float WINDOW_POPUP_OPEN_DURATION = 0.15f;
    /**
     * initPos is stored already converted through convertParent. openPos is stored as given and
     * converted only when the open action is built.
     */
    protected CGPoint initPos = ConvertPosition.convertParent(GameConst.CGPointCenter.x, GameConst.CGPointCenter.y);
    protected CGPoint openPos = GameConst.CGPointCenter;
    protected boolean isOpen = false;	//열려있으면 true
    protected boolean isOpening = false;	//열리기 시작했으면 true
    protected boolean isClosing = false;	//닫히고 있거나 닫혀있으면 true
    protected CommonBgSprite cbgSprite = null;
    protected CCSpriteEx windowSprite = null;
    protected float windowDuration = WINDOW_POPUP_OPEN_DURATION;

    public static WindowPopUp nodeWithPos(CGPoint _initPos, CGPoint _openPos) {
        WindowPopUp popup = new WindowPopUp();
        popup.initWithPos(_initPos, _openPos);
        return popup;
    }

    public void initWithPos(CGPoint _initPos, CGPoint _openPos) {
        initWithPos(_initPos, _openPos, true);
    }
    /**
     * With _isConvert false, the start point is used as given. The close animation then returns to
     * that unconverted point.
     */
    public void initWithPos(CGPoint _initPos, CGPoint _openPos, boolean _isConvert) {
        if(_isConvert) {
            initPos = ConvertPosition.convertParent(_initPos.x, _initPos.y);
        }
        else {
            initPos = _initPos;
        }
        openPos = _openPos;
    }

    @Override
    public void prevRemoveListProcess() {
    }

    @Override
    public void popPopupNotice(BasePopUp _popup) {
    }

    @Override
    public void topPopupNotice(BasePopUp _popup) {
    }

    @Override
    public void openInitProcess() {
        cbgSprite = CommonBgSprite.nodeWithBlack(true);
        addChild(cbgSprite, -1);
        openWindowSprite();
    }

    @Override
    public void updateProcess(float dt) {
        //NOP
    }

    @Override
    public boolean isBtnEnable() {
        // Requires the base condition, a finished open, and no close started.
        return super.isBtnEnable() && isOpen && !isClosing;
    }

    public boolean openWindowSprite() {
        boolean result = false;
        // isOpening is never cleared, so the open animation can start at most once per popup.
        if(windowSprite != null && !isOpen && !isOpening) {
            isOpening = true;
            // Scale 0 at initPos is the starting state the open action grows from.
            windowSprite.setScale(0.f);
            windowSprite.setPosition(initPos);
            CCSequence action = openWindowAction(windowDuration);
            windowSprite.runAction(action);
            result = true;
        }
        return result;
    }

    public boolean openWindowSpriteEnd() {
        boolean result = true;
        if(isOpen) {

            // A repeated end callback returns false and changes nothing.
            result = false;
        }
        else {
            isOpen = true;
        }
        return result;
    }

    public boolean closeWindowSprite() {
        boolean result = false;
        // isClosing is never reset, so later calls return false. Closing also works if the open
        // animation never finished.
        if(windowSprite != null && !isClosing) {
            isClosing = true;
            // The background is removed at once, before the close animation starts.
            removeChild(cbgSprite, true);
            // Stops an unfinished open animation so it cannot finish and set isOpen during the
            // close.
            windowSprite.stopAllActions();
            // Resets the sprite to its original scale values so the shrink starts from them.
            windowSprite.superSetScaleXY(windowSprite.getOriginalScaleX(), windowSprite.getOriginalScaleY());
            CCSequence action = closeWindowAction(windowDuration);
            windowSprite.runAction(action);
            result = true;
        }
        return result;
    }

    public boolean closeWindowSpriteEnd() {
        closeSelf();
        return true;
    }

    public CCSequence openWindowAction(float _duration) {
        // Move and scale run together through CCSpawn, each eased out with rate 2. After both
        // finish, the sequence calls the method named openWindowSpriteEnd, so that method must
        // stay public under this name.
        CCMoveTo moveTo = CCMoveTo.action(_duration, ConvertPosition.convertParent(openPos.x, openPos.y));
        CCEaseOut easeMove = CCEaseOut.action(moveTo, 2.0f);
        CCScaleTo scaleTo = CCScaleTo.action(_duration, 1.f);
        CCEaseOut easeScale = CCEaseOut.action(scaleTo, 2.0f);
        CCSpawn spawn = CCSpawn.actions(easeMove, easeScale);
        CCCallFunc func = CCCallFunc.action(this, "openWindowSpriteEnd");
        CCSequence seqTo = CCSequence.actions(spawn,func);
        return seqTo;
    }

    public CCSequence closeWindowAction(float _duration) {
        // initPos was converted when it was stored, so it is used here directly.
        CCMoveTo moveTo = CCMoveTo.action(_duration, initPos);
        CCEaseOut easeMove = CCEaseOut.action(moveTo, 2.0f);
        CCScaleTo scaleTo = CCScaleTo.action(_duration, 0.f);
        CCEaseOut easeScale = CCEaseOut.action(scaleTo, 2.0f);
        CCSpawn spawn = CCSpawn.actions(easeMove, easeScale);
        // Calls closeWindowSpriteEnd by name once the shrink has finished.
        CCCallFunc func = CCCallFunc.action(this, "closeWindowSpriteEnd");
        CCSequence seqTo = CCSequence.actions(spawn,func);
        return seqTo;
    }

    public boolean checkClosing() {
        return isClosing;
    }

    public boolean fullDLWindowSprite() {
        SNGUtil.logD("  ==== fullDLWindowSprite ==== ");
        // 전체 리소스 다운로드를 시작한다.
        ResourceManager resourceManager = ResourceManager.getInstance();
        // These flags are set before startVersionup, with the callback names resLoadFinish and
        // resLoadFinishError.
        resourceManager.setFullDL(true);
        resourceManager.setNotCancelDialog(true);
        resourceManager.setStopDLBtn(true);
        if(!VersionupHandle.getInstance().startVersionup(false, this, "resLoadFinish", "resLoadFinishError")) {
        }
        // Returns true whatever startVersionup reports.
        return true;
    }

    public void resLoadFinish() {
        SNGUtil.logD("resLoadFinish");
        // On success, only the cancel-dialog and stop-button flags are cleared. The full-download
        // flag on ResourceManager stays set.
        UserData.getInstance().setIsFullDL(true);
        ResourceManager resourceManager = ResourceManager.getInstance();
        resourceManager.setNotCancelDialog(false);
        resourceManager.setStopDLBtn(false);
    }
    public void resLoadFinishError() {
        SNGUtil.logD("resLoadFinishError");
        UserData userData = UserData.getInstance();
        userData.setIsFullDL(false);
        ResourceManager resourceManager = ResourceManager.getInstance();
        // On error, the full-download flag is cleared too, along with the user's full-download
        // state.
        resourceManager.setFullDL(false);
        resourceManager.setNotCancelDialog(false);
        resourceManager.setStopDLBtn(false);
    }

    @Override
    public void receiver(boolean _isSuccess, int _msgid, int _responseCode, JSONObject _recvData, Exception _cause) {

    }
}
