/*
 * A sprite holding one battle guide image that acts as a single tap target. nodeWithBattleGuide
 * turns the guide number into an image file name, builds the sprite from that texture and turns on
 * touch counting. A press inside the sprite starts a touch. On release, touchEnded reports a tap
 * only when checkPushUp() passes and the point is still inside, and it ends the touch in either
 * case. touchMoved and updateProcess do nothing.
 */
package com.milevo.SKHEROCOLLECT.game.tutorial;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.info.TutorialInfo;
import com.milevo.SKHEROCOLLECT.res.ResourceManager;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

public class BattleGuideSprite extends CCSpriteEx {

    private int battleGuide;

    public BattleGuideSprite(boolean isParentScene) {
        super(isParentScene);
    }

    public BattleGuideSprite(CCTexture2D texture, boolean isParentScene) {
        super(texture, isParentScene);
    }

    public BattleGuideSprite(CCTexture2D texture, String fileName, boolean isParentScene) {
        super(texture, fileName, isParentScene);
    }

    public static BattleGuideSprite sprite(CCTexture2D texture, boolean isParentScene) {
        BattleGuideSprite sprite = new BattleGuideSprite(texture, isParentScene);
        return sprite;
    }

    public static BattleGuideSprite sprite(String fileName, boolean isParentScene) {
        CCTexture2D texture = TextureManager.getInstance().createTexture(fileName);
        BattleGuideSprite sprite = new BattleGuideSprite(texture, fileName, isParentScene);
        return sprite;
    }

    /**
     * TutorialInfo maps the guide number to a file name, and the sprite is built from the texture
     * TextureManager creates for it. The guide number is stored on every path before the sprite is
     * returned.
     */
    public static BattleGuideSprite nodeWithBattleGuide(int _battleGuide, boolean isParentScene) {
        String fileName = TutorialInfo.getBattleGuideFileName(_battleGuide);
        BattleGuideSprite obj = BattleGuideSprite.sprite(fileName, isParentScene);
        if (obj == null) {
            CCTexture2D texture = ResourceManager.getUiResourceTexture(fileName);
            obj = BattleGuideSprite.sprite(texture, isParentScene);
            obj.initWithBattleGuide(_battleGuide);
        } else {
            obj.initWithBattleGuide(_battleGuide);
        }
        return obj;
    }


    public void initWithBattleGuide(int _battleGuide) {
        battleGuide = _battleGuide;

        useTouchCnt();
    }

    public void touchBegan(CGPoint _parentPoint) {

        // A press outside the rect never calls startTouch(), so it starts no touch here.
        if (isHitRect(_parentPoint)) {
            startTouch();
        }
    }

    public void touchMoved(CGPoint _parentPoint) {

    }

    public boolean touchEnded(CGPoint _parentPoint) {
        boolean isRet = false;

        // Both tests must pass. For example, a release outside the rect after a press inside still
        // returns false.
        if (checkPushUp()) {
            if (isHitRect(_parentPoint)) {
                isRet = true;
            }
        }

        // Runs on every release, hit or miss, to pair with the startTouch() made in touchBegan.
        endTouch();

        return isRet;
    }

    public void updateProcess() {

    }

    public int getBattleGuide() {
        return battleGuide;
    }

    public void setBattleGuide(int battleGuide) {
        this.battleGuide = battleGuide;
    }
}
