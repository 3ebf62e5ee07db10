/*
 * Shows one brave-game opponent in a confirmation dialog and, when the player confirms, sends a
 * battle request and acts on the reply. nodeWithBGBPParam creates the pop-up at a start point that
 * opens to the screen centre, then stores a key and a working copy of the opponent in tempBgbp.
 * openInitProcess builds the dialog sprite from tempBgbp and then drops it, so later code reads
 * the opponent back from the sprite. Touches reach the sprite only while buttons are enabled, and
 * the button code returned on touch end decides whether to close or request a battle. receiver
 * stores the returned battle data and either enters the battle scene or records that the game has
 * ended.
 */
package com.milevo.SKHEROCOLLECT.game.braveGame;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.battle.BattleData;
import com.milevo.SKHEROCOLLECT.http.HttpReceiver;
import com.milevo.SKHEROCOLLECT.http.req.RequestBraveGameBattle;
import com.milevo.SKHEROCOLLECT.info.BattleInfo;
import com.milevo.SKHEROCOLLECT.popup.WindowPopUp;

import org.cocos2d.types.CGPoint;
import org.json.JSONObject;
import com.milevo.SKHEROCOLLECT.http.Protocol;

public class BraveGameBattlePlayerSelectPopUp extends WindowPopUp {

    private BraveGameKey bgk;
    private boolean isFever;
    private BraveGameBattlePlayer tempBgbp;

    public static BraveGameBattlePlayerSelectPopUp nodeWithPos(CGPoint _initPos, CGPoint _openPos) {
        BraveGameBattlePlayerSelectPopUp obj = new BraveGameBattlePlayerSelectPopUp();
        obj.initWithPos(_initPos, _openPos, false);
        return obj;
    }

    public static BraveGameBattlePlayerSelectPopUp nodeWithBGBPParam(BraveGameKey _bgk, boolean _isFever,
            BraveGameBattlePlayer _bgBattlePlayer, CGPoint _initPoint) {
        BraveGameBattlePlayerSelectPopUp obj = nodeWithPos(_initPoint, GameConst.CGPointCenter);
        obj.initWithBGBPParam(_bgk, _isFever, _bgBattlePlayer);
        return obj;
    }

    public void initWithBGBPParam(BraveGameKey _bgk, boolean _isFever, BraveGameBattlePlayer _bgBattlePlayer) {
        // Builds its own key from the given key's id and number.
        bgk = BraveGameKey.BGKeyMake(_bgk.getBraveGameId(), _bgk.getBraveGameNo());
        isFever = _isFever;
        // tempBgbp is always a fresh object, so a null player still gives the sprite an empty
        // player to draw.
        tempBgbp = new BraveGameBattlePlayer();
        if (_bgBattlePlayer != null) {
            tempBgbp.setParam(_bgBattlePlayer);
        }
    }

    @Override
    public void openInitProcess() {
        // The sprite reads tempBgbp here, so the release below must stay after this call. The
        // sprite is also added before the base open step runs.
        windowSprite = BraveGameBattlePlayerSelectSprite.nodeWithBGBattlePlayer(tempBgbp, isFever, true);
        addChild(windowSprite);
        super.openInitProcess();

        // From here on tempBgbp is null. Code after opening must use
        // bgbpss.getBraveGameBattlePlayer() instead.
        releaseTempBgbp();
    }

    public void releaseTempBgbp() {
        if (tempBgbp != null) {
            tempBgbp = null;
        }
    }

    // events
    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        // While buttons are disabled the touch is still consumed (true is returned) but never
        // reaches the sprite.
        if (isBtnEnable()) {
            CGPoint glLocation = SNGUtil.getGLLocation(event);
            BraveGameBattlePlayerSelectSprite bgbpss = (BraveGameBattlePlayerSelectSprite) windowSprite;
            bgbpss.touchBegan(glLocation);
        }
        return true;
    }

    @Override
    public boolean ccTouchesMoved(MotionEvent event) {
        if (isBtnEnable()) {
            CGPoint glLocation = SNGUtil.getGLLocation(event);
            BraveGameBattlePlayerSelectSprite bgbpss = (BraveGameBattlePlayerSelectSprite) windowSprite;
            bgbpss.touchMoved(glLocation);
        }
        return true;
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        if (isBtnEnable()) {
            CGPoint glLocation = SNGUtil.getGLLocation(event);
            BraveGameBattlePlayerSelectSprite bgbpss = (BraveGameBattlePlayerSelectSprite) windowSprite;
            int pressedButton = bgbpss.touchEnded(glLocation);
            // Button codes 2 and 3 close the pop-up and code 1 tries to start the battle. Any
            // other code does nothing.
            if (pressedButton == 2 || pressedButton == 3) {
                closeWindowSprite();
            } else if (pressedButton == 1) {
                BraveGameBattlePlayer bgbp = bgbpss.getBraveGameBattlePlayer();
                // If the opponent's BP check fails, the BP-short pop-up is shown with the required
                // BP and no request is sent.
                if (bgbp.checkBattlepEnable() == false) {
                    GameManager.getInstance().popBattlepShort(bgbp.getUseBattlep(), null, null);
                } else {
                    reqBraveGameBattle(bgk, bgbp);
                }
            }
        }
        return true;
    }

    @Override
    public boolean onClickBackKey() {
        // Returns false while buttons are disabled, so the back key is not consumed here.
        // Otherwise the pop-up plays the cancel sound and closes.
        boolean isBack = false;
        if (isBtnEnable() == false) {
        } else {
            GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_CANCEL);
            closeWindowSprite();
            isBack = true;
        }
        return isBack;
    }

    @Override
    public void updateProcess(float dt) {
        // Ticks the sprite only while open, which keeps the short-BP label in step with the
        // player's current BP.
        if (isOpen) {
            BraveGameBattlePlayerSelectSprite bgbpss = (BraveGameBattlePlayerSelectSprite) windowSprite;
            bgbpss.updateProcess();
        }
    }

    // receiver
    @Override
    public void receiver(boolean _isSuccess, int _msgid, int _responseCode, JSONObject _recvData, Exception _cause) {
        // Only the brave-game battle reply is handled; other message ids fall through.
        switch (_msgid) {
            case Protocol.MSGID_REQ_BRAVEGAME_BATTLE:
                // Runs for every reply to this message, success or failure, matching the
                // popConnecting made after posting.
                GameManager.getInstance().pushConnecting();
                if (HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode)) {
                    BattleData recvBattleData = BattleData.createWithRecvData(_recvData);
                    UserData userData = UserData.getInstance();
                    // The battle data is stored before the error check, so UserData is updated
                    // even when the battle cannot start.
                    userData.updateBattleData(recvBattleData);

                    // A true result lets the battle start. The method name is passed as a string,
                    // so the compiler will not catch a rename of closeBraveGameEndError.
                    if (BattleInfo.battleDateErrorHandle(recvBattleData, this, null, null,
                            "closeBraveGameEndError", null)) {
                        userData.updateBraveGameBattleResult(recvBattleData.getBgBattleResult(), recvBattleData);
                        GameManager.getInstance().goToBattleScene(recvBattleData, BattleInfo.pvpBattleBgFileName, true,
                                GameSoundManager.braveGameBattleBgmFileName(), false);
                    } else {
                        // If the battle was refused because the game has ended or is counting down
                        // to its end, that game is marked closed for this key and its
                        // entry-history flag is raised.
                        if (recvBattleData.isBattleStartBraveGameEnd() == true
                                || recvBattleData.isBattleStartBraveGameEndCounting() == true) {
                            userData.updateBraveGameClose(bgk.getBraveGameId(), bgk.getBraveGameNo(),
                                    recvBattleData.isBattleStartBraveGameEndCounting());
                            userData.getMyBraveGameData().updateBraveGameEntryHistFlgUp();
                        }
                    }
                } else {
                    GameManager.getInstance().popConError(_cause);
                }
                break;
        }
    }

    // networks
    public void reqBraveGameBattle(BraveGameKey _bgk, BraveGameBattlePlayer _bgBattlePlayer) {
        // Any exception while building or posting the request shows a connection error, and
        // popConnecting then never runs.
        try {
            RequestBraveGameBattle req = new RequestBraveGameBattle(_bgk.getBraveGameId(), _bgk.getBraveGameNo(),
                    _bgBattlePlayer.sno());
            req.postRequest();
            GameManager.getInstance().popConnecting();
        } catch (Exception e) {
            GameManager.getInstance().popConError(null, null);
        }
    }

    /**
     * Closes this pop-up only when the list pop-up layer is pushed successfully.
     */
    public void closeBraveGameEndError() {
        if (GameManager.getInstance().pushLayerFromClass(BraveGameBattlePlayerListPopUp.class) == true) {
            closeWindowSprite();
        }
    }
}
