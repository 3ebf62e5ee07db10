/*
 * Shows one battle guide image as a popup window and closes it when the player taps.
 * nodeWithBattleGuide stores the guide number, and openInitProcess builds the matching
 * BattleGuideSprite as windowSprite. While isBtnEnable() is true, touch events are turned into GL
 * coordinates and passed to that sprite. On release, guide 0 closes on any touch, while other
 * guides close with the decide sound only when the sprite reports a tap inside it. updateProcess
 * passes each frame tick on to the sprite.
 */
package com.milevo.SKHEROCOLLECT.game.tutorial;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.popup.WindowPopUp;

import org.cocos2d.types.CGPoint;

public class BattleGuidePopUp extends WindowPopUp {

    private int battleGuide;

    public BattleGuidePopUp() {
        battleGuide = 0;
    }

    public static BattleGuidePopUp nodeWithBattleGuide(int _battleGuide) {
        BattleGuidePopUp obj = new BattleGuidePopUp();
        obj.initWithBattleGuide(_battleGuide);
        return obj;
    }


    public void initWithBattleGuide(int _battleGuide) {
        battleGuide = _battleGuide;
    }

    /**
     * windowSprite is assigned and added before super.openInitProcess() runs, so the superclass
     * step already sees the new sprite in place.
     */
    public void openInitProcess() {
        windowSprite = BattleGuideSprite.nodeWithBattleGuide(battleGuide, true);
        addChild(windowSprite);
        super.openInitProcess();
    }

    public boolean ccTouchesBegan(MotionEvent event) {
        if (isBtnEnable()) {
            if (windowSprite != null) {
                CGPoint glLocation = SNGUtil.getGLLocation(event);
                ((BattleGuideSprite) windowSprite).touchBegan(glLocation);
            }
        }
        // Returns true whether or not buttons are enabled or a sprite exists.
        return true;
    }

    public boolean ccTouchesMoved(MotionEvent event) {
        if (isBtnEnable()) {
            if (windowSprite != null) {
                CGPoint glLocation = SNGUtil.getGLLocation(event);
                ((BattleGuideSprite) windowSprite).touchMoved(glLocation);
            }
        }
        return true;
    }

    public boolean ccTouchesEnded(MotionEvent event) {

        if (isBtnEnable()) {
            if (windowSprite != null) {
                // Guide 0 closes on any release, with no hit test and no sound.
                if (battleGuide == 0) {
                    closeWindowSprite();
                } else {
                    CGPoint glLocation = SNGUtil.getGLLocation(event);
                    // True only when the sprite's checkPushUp() passes and the release point lies
                    // inside its rect.
                    boolean isRet = ((BattleGuideSprite) windowSprite).touchEnded(glLocation);

                    if (isRet) {
                        GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
                        closeWindowSprite();
                    }
                }
            }
        }
        return true;
    }

    public void updateProcess(float delta) {
        if (windowSprite != null) {
            ((BattleGuideSprite) windowSprite).updateProcess();
        }
    }
}
