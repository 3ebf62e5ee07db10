/*
 * Shows a turn banner with a centred text label. showActionStart moves it from 20 units below its
 * home point up to home while fading in. hiddenActionStart moves it 20 units down from its current
 * spot while fading out, and then hides it through a callback. homePosition is the screen centre
 * until regHomePosition records the sprite's current position, so call that after placing the
 * sprite.
 */
package com.milevo.SKHEROCOLLECT.game.battle;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.ConvertPosition;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.consts.GameConst;

import org.cocos2d.actions.ease.CCEaseOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

public class BattleTurnSprite extends CCSpriteEx {
    private int viewTurn;
    private CCLabelEx turnLabel;
    private CGPoint homePosition;

    /**
     * Distance of the vertical slide used by both the show and hide animations.
     */
    private static final float TURN_SPRITE_MOVE_HEIGHT = 20.0f;

    private static final String ips_ba_sc_pa_05 = "ips_ba_sc_pa_05.png";

    public static BattleTurnSprite nodeWithTurn(int _turn, boolean isParentScene) {
        BattleTurnSprite obj = BattleTurnSprite.sprite(ips_ba_sc_pa_05, isParentScene);
        obj.initWithTurn(_turn);
        return obj;
    }

    public static BattleTurnSprite sprite(String fileName, boolean isParentScene) {
        CCTexture2D texture = TextureManager.getInstance().createTexture(fileName);

        BattleTurnSprite sprite = new BattleTurnSprite(texture, fileName, isParentScene);
        return sprite;
    }

    public BattleTurnSprite(CCTexture2D texture, String fileName, boolean isParentScene) {
        super(texture, fileName, isParentScene);
    }

    public void initWithTurn(int _turn) {
        viewTurn = _turn;

        // The label is centred on the sprite, 3 units below the vertical centre.
        turnLabel = CCLabelEx.labelWithStringHiraW6(getTurnString(viewTurn), 15.0f, false);
        turnLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, getWidth() / 2.0f, getHeight() / 2.0f - 3.0f, 0.5f, 0.5f, true);

        this.addChild(turnLabel);

        // Default home point, kept until regHomePosition replaces it.
        homePosition = GameConst.CGPointCenter;
    }

    public void regHomePosition() {
        homePosition = this.getOriginalPosition();
    }

    public void updateTurn(int _turn) {
        viewTurn = _turn;
        turnLabel.updateString(getTurnString(viewTurn));
    }

    public void showActionStart() {
        setVisible(true);
        // Starts 20 below home with opacity 0, then moves and fades in together over 0.2 s, both
        // eased with rate 2.
        setPosition(homePosition.x, homePosition.y - TURN_SPRITE_MOVE_HEIGHT, true);

        this.setOpacity(0);
        float showTime = 0.2f;
        // The home point goes through ConvertPosition.convertParent before it is used as the move
        // target.
        CCMoveTo moveTo = CCMoveTo.action(showTime, ConvertPosition.convertParent(homePosition.x, homePosition.y));
        CCEaseOut easeMove = CCEaseOut.action(moveTo, 2.0F);
        CCFadeIn fadeIn = CCFadeIn.action(showTime);
        CCEaseOut easeFadeIn = CCEaseOut.action(fadeIn, 2.0F);
        CCSpawn spawn = CCSpawn.actions(easeMove, easeFadeIn);
        this.runAction(spawn);
    }

    public void hiddenActionStart() {
        // Runs only while visible. Calls made while hidden do nothing, but a second call during
        // the fade starts a new fade, since the sprite stays visible until the end.
        if (this.getVisible() == true) {
            float hiddenTime = 0.2f;
            CGPoint pos = this.getOriginalPosition();
            // Reuses pos as the output, so the target is 20 below the current position, not below
            // homePosition.
            ConvertPosition.convertParent(pos.x, pos.y - TURN_SPRITE_MOVE_HEIGHT, pos);
            CCMoveTo moveTo = CCMoveTo.action(hiddenTime, pos);
            CCEaseOut easeMove = CCEaseOut.action(moveTo, 2.0F);
            CCFadeOut fadeOut = CCFadeOut.action(hiddenTime);
            CCEaseOut easeFadeOut = CCEaseOut.action(fadeOut, 2.0F);
            CCSpawn spawn = CCSpawn.actions(easeMove, easeFadeOut);
            // CCCallFunc calls the method by its name string after the spawn ends, so
            // hiddenActionEnd must keep that name.
            CCCallFunc func = CCCallFunc.action(this, "hiddenActionEnd");
            CCSequence seqTo = CCSequence.actions(spawn, func);

            this.runAction(seqTo);
        }
    }

    public void hiddenActionEnd() {
        setVisible(false);
    }

    public String getTurnString(int _turn) {
        // A turn of 0 or less gives the special text; a positive turn such as 3 gives "3" followed
        // by the turn text.
        return _turn <= 0 ? "\ud2b9\uc218 \ub2a5\ub825 \uc0ac\uc6a9!" : String.format("%d\ud134 \uc2dc\uc791!", _turn);
    }
}
