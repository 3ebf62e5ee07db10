/*
 * Draws a "new" badge with an optional pulsing glow. The glow is a second copy of the same image,
 * drawn on top with additive blending at 1.1 times the size and hidden until startEffAction runs.
 * startEffAction makes the glow loop through fade cycles. stopEffAction, or hiding the node, halts
 * it. The isEffOn flag keeps the two in step, so repeated starts never stack actions.
 */
package com.milevo.SKHEROCOLLECT.game.world;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.types.ccBlendFunc;

public class DGNewSprite extends CCSpriteEx {

    private CCSpriteEx newSprite;
    private CCSpriteEx newEffSprite;
    private boolean isEffOn;

    public static DGNewSprite nodeWithParam(boolean isParentScene) {
        DGNewSprite obj = new DGNewSprite(isParentScene);
        obj.initWithParam();
        return obj;
    }

    private DGNewSprite(boolean isParentScene) {
        super(isParentScene);
    }

    public void initWithParam() {
        newSprite = CCSpriteEx.sprite("ips_dn_se_pa_04.png", false);
        newEffSprite = CCSpriteEx.sprite("ips_dn_se_pa_04.png", false);
        isEffOn = false;

        addChild(newSprite);
        addChild(newEffSprite);
        setSize(newSprite.getWidth(), newSprite.getHeight());

        newEffSprite.setOpacity(255);
        // Blending with source alpha and one adds the glow's color onto what lies beneath, so the
        // badge brightens instead of being covered.
        newEffSprite.setBlendFunc(new ccBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE));
        newEffSprite.setScale(1.1f);
        newEffSprite.setVisible(false);
    }

    @Override
    public void setVisible(boolean _v) {
        super.setVisible(_v);

        // Hiding the badge also stops the glow, which lets a later startEffAction begin again from
        // a clean state.
        if (_v == false) {
            stopEffAction();
        }
    }

    public void startEffAction() {
        // The flag check stops a second start from queuing another endless action on the same
        // sprite.
        if (isEffOn == false) {
            isEffOn = true;
            newEffSprite.setVisible(true);
            // Opacity starts at 0 so that the first fade-in rises from invisible.
            newEffSprite.setOpacity(0);

            float waitTime;
            float fadeTime;
            float viewTime;
            float waitTime2;

            waitTime = 0.5f;
            fadeTime = 0.5f;
            viewTime = 0.5f;

            waitTime2 = 0.25f;

            CCDelayTime waitTo1 = CCDelayTime.action(waitTime);
            CCFadeIn fadeIn = CCFadeIn.action(fadeTime);
            CCDelayTime waitTo2 = CCDelayTime.action(viewTime);
            CCFadeOut fadeOut = CCFadeOut.action(fadeTime);
            CCDelayTime waitTo3 = CCDelayTime.action(waitTime2);
            // One cycle lasts 0.5 wait + 0.5 fade in + 0.5 shown + 0.5 fade out + 0.25 wait = 2.25
            // seconds, repeated until stopped.
            CCSequence seqTo = CCSequence.actions(waitTo1, fadeIn, waitTo2, fadeOut, waitTo3);
            CCRepeatForever rep = CCRepeatForever.action(seqTo);
            newEffSprite.runAction(rep);
        }
    }

    public void stopEffAction() {
        // The null check allows setVisible(false) to run before initWithParam has created the glow
        // sprite.
        if ((newEffSprite != null) && (isEffOn == true)) {
            isEffOn = false;
            newEffSprite.stopAllActions();
            newEffSprite.setVisible(false);
        }
    }


}
