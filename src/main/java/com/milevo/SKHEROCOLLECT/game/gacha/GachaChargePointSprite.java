/*
 * Draws one gauge lamp as empty, partly or fully charged, or max with a repeating glow flash. All
 * four child sprites exist at once, and the state methods toggle their visibility. isMaxEffOn
 * tracks the glow loop on maxSprite, so the loop is never started twice.
 */
package com.milevo.SKHEROCOLLECT.game.gacha;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccBlendFunc;

import javax.microedition.khronos.opengles.GL10;

public class GachaChargePointSprite extends CCSpriteEx
{
    private CCSpriteEx bgSprite;
    private CCSpriteEx chargeSprite;
    private CCSpriteEx maxSprite;
    private CCSpriteEx maxEffSprite;
    private boolean isMaxEffOn;

    public static GachaChargePointSprite nodeWithParam(boolean isParentScene)
    {
        GachaChargePointSprite ret = new GachaChargePointSprite(isParentScene);
        ret.initWithParam();
        return ret;
    }

    public GachaChargePointSprite(boolean isParentScene)
    {
        super(isParentScene);
    }

    private void initWithParam()
    {
        bgSprite = CCSpriteEx.sprite("ips_ga_ch_lamp_01.png", false);
        chargeSprite = CCSpriteEx.sprite("ips_ga_ch_lamp_02.png", false);
        maxSprite = CCSpriteEx.sprite("ips_ga_ch_lamp_03.png", false);
        maxEffSprite = CCSpriteEx.sprite("ips_ga_ch_lamp_03.png", false);
        isMaxEffOn = false;

        // With its anchor on the left edge and its position at minus half its width, the bar
        // starts at the lamp's left edge and grows rightward as its texture rect widens.
        chargeSprite.setAnchorPoint(0.0f, 0.5f);
        chargeSprite.setPosition(0.0f - (chargeSprite.getWidth() / 2.0f), 0.0f, true);

        addChild(bgSprite);
        addChild(chargeSprite);
        addChild(maxSprite);
        addChild(maxEffSprite);

        setSize(bgSprite.getWidth(), bgSprite.getHeight());

        maxEffSprite.setOpacity(255);
        // GL_SRC_ALPHA with GL_ONE adds the glow onto whatever is drawn behind it, and scale 2
        // makes it twice the lamp's size.
        maxEffSprite.setBlendFunc(new ccBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE));
        maxEffSprite.setScale(2.0f);

        stateNoCharge();
    }

    public void stateNoCharge()
    {
        chargeSprite.setVisible(false);
        maxSprite.setVisible(false);
        maxEffSprite.setVisible(false);
        chargeMaxActionStop();
    }

    public void stateCharge(final float _chargeRate)
    {
        float chargeW;
        // A rate of 1 or more draws the full bar, and 0 or less falls back to empty. A rate in
        // between gives a width of 4 plus 12 times the rate, so 0.5 gives 10 and a rect 15 wide.
        if (_chargeRate >= 1.0f) {
            chargeW = chargeSprite.getWidth();
        }
        else if (_chargeRate <= 0.0f) {
            stateNoCharge();
            return ;
        }
        else {
            chargeW = 4.0f + (12.0f * _chargeRate);
        }

        chargeSprite.setVisible(true);
        chargeSprite.setTextureRect(CGRect.make(0.0f, 0.0f, chargeW * 1.5f, chargeSprite.getHeight() * 1.5f));
        maxSprite.setVisible(false);
        maxEffSprite.setVisible(false);
        chargeMaxActionStop();
    }

    public void stateChargeMax()
    {
        chargeSprite.setVisible(false);
        // The glow copy is left to the loop started by chargeMaxAction.
        maxSprite.setVisible(true);
    }

    public void chargeMaxAction(float _totalTime, float _waitTime, float _viewTime)
    {
        if (isMaxEffOn) {
            return ;
        }

        isMaxEffOn = true;

        // With 2.0, 0.05 and 0.125, the loop waits 0.05 s, shows the glow for 0.125 s, hides it
        // and waits 1.825 s, so each cycle lasts 2 s.
        CCDelayTime waitTo1 = CCDelayTime.action(_waitTime);
        // The callbacks are given by method name, so chargeMaxActionView and chargeMaxActionHidden
        // must keep those names.
        CCCallFunc func1 = CCCallFunc.action(this, "chargeMaxActionView");
        CCDelayTime waitTo2 = CCDelayTime.action(_viewTime);
        CCCallFunc func2 = CCCallFunc.action(this, "chargeMaxActionHidden");
        CCDelayTime waitTo3 = CCDelayTime.action(_totalTime - (_waitTime + _viewTime));

        CCSequence seqTo = CCSequence.actions(waitTo1, func1, waitTo2, func2, waitTo3);

        CCRepeatForever rep = CCRepeatForever.action(seqTo);
        maxSprite.runAction(rep);
    }

    public void chargeMaxActionView()
    {
        maxEffSprite.setVisible(true);
    }

    public void chargeMaxActionHidden()
    {
        maxEffSprite.setVisible(false);
    }

    private void chargeMaxActionStop()
    {
        if (isMaxEffOn) {
            isMaxEffOn = false;
            // Stops every action on maxSprite, where the glow loop runs, and hides the glow in
            // case the loop stopped mid-flash.
            maxSprite.stopAllActions();
            maxEffSprite.setVisible(false);
        }
    }
}
