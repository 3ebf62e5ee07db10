/*
 * Shows a popup with one ranked player's details. initWithRankingBGBPParam stores a copy of the
 * game key and a temporary copy of the player, and then openInitProcess builds the
 * BraveGameRankingWindowSprite from them, adds it, and drops the temporary player. While buttons
 * are enabled, touch events are converted to GL coordinates and passed to that window sprite, and
 * a nonzero touchEnded result closes the popup. The back key plays the cancel sound and closes it
 * as well. Each frame the window sprite is updated only while the popup is open.
 */
package com.milevo.SKHEROCOLLECT.game.braveGame;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.popup.WindowPopUp;

import org.cocos2d.types.CGPoint;

public class BraveGameRankingWindowPopUp extends WindowPopUp {
    /**
     * A copy of the caller's key, made through BGKeyMake from its id and number.
     */
    private BraveGameKey bgk;

    /**
     * Holds the player only until openInitProcess has built the window sprite from it, and is null
     * after that.
     */
    private BraveGameBattlePlayer tempBgbp;

    public static BraveGameRankingWindowPopUp nodeWithPos(CGPoint _initPos, CGPoint _openPos) {
        BraveGameRankingWindowPopUp popup = new BraveGameRankingWindowPopUp();

        popup.initWithPos(_initPos, _openPos, false);

        return popup;
    }

    public static BraveGameRankingWindowPopUp nodeWithRankingBGBPParam(BraveGameKey _bgk, BraveGameBattlePlayer _bgBattlePlayer, CGPoint _initPoint) {
        // The popup opens toward the screen center given by GameConst.CGPointCenter.
        BraveGameRankingWindowPopUp popup = BraveGameRankingWindowPopUp.nodeWithPos(_initPoint, GameConst.CGPointCenter);

        popup.initWithRankingBGBPParam(_bgk, _bgBattlePlayer);

        return popup;
    }

    public void initWithRankingBGBPParam(BraveGameKey _bgk, BraveGameBattlePlayer _bgBattlePlayer) {
        // _bgk is dereferenced here, so it must not be null.
        bgk = BraveGameKey.BGKeyMake(_bgk.getBraveGameId(), _bgk.getBraveGameNo());

        tempBgbp = new BraveGameBattlePlayer();

        // A null player leaves tempBgbp as a freshly constructed player with nothing copied into
        // it.
        if (_bgBattlePlayer != null) {
            tempBgbp.setParam(_bgBattlePlayer);
        }
    }

    @Override
    public void openInitProcess() {
        // windowSprite is assigned and added before super.openInitProcess runs, and the window
        // sprite reads the player's values while it is created.
        windowSprite = BraveGameRankingWindowSprite.nodeWithBGBattlePlayer(bgk, tempBgbp, true);
        addChild(windowSprite);

        super.openInitProcess();

        // The player is dropped only after the window sprite has been built from it.
        releaseTempBgbp();
    }

    public void releaseTempBgbp() {
        if (tempBgbp != null) {
            tempBgbp = null;
        }
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        if (isBtnEnable()) {
            CGPoint glLocation = SNGUtil.getGLLocation(event);

            // The cast relies on openInitProcess having set windowSprite to a
            // BraveGameRankingWindowSprite.
            BraveGameRankingWindowSprite bgrws = (BraveGameRankingWindowSprite)windowSprite;

            bgrws.touchBegan(glLocation);
        }

        // Returns true whether or not buttons are enabled.
        return true;
    }

    @Override
    public boolean ccTouchesMoved(MotionEvent event) {
        if (isBtnEnable()) {
            CGPoint glLocation = SNGUtil.getGLLocation(event);

            BraveGameRankingWindowSprite bgrws = (BraveGameRankingWindowSprite)windowSprite;

            bgrws.touchMoved(glLocation);
        }

        return true;
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        if (isBtnEnable()) {
            CGPoint glLocation = SNGUtil.getGLLocation(event);

            BraveGameRankingWindowSprite bgrws = (BraveGameRankingWindowSprite)windowSprite;

            int touchResult = bgrws.touchEnded(glLocation);

            // Any nonzero result from the window sprite closes the popup.
            if (touchResult != 0) {
                this.closeWindowSprite();
            }
        }

        return true;
    }

    @Override
    public boolean onClickBackKey() {
        boolean ret;

        // While buttons are disabled, this returns false and does nothing else.
        if (isBtnEnable() == false) {
            ret = false;
        } else {
            GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_CANCEL);

            closeWindowSprite();

            ret = true;
        }

        return ret;
    }

    @Override
    public void updateProcess(float dt) {
        // The cast is made only while the popup is open.
        if (isOpen) {
            BraveGameRankingWindowSprite bgrws = (BraveGameRankingWindowSprite)windowSprite;

            bgrws.updateProcess();
        }
    }
}
