/*
 * Switches a charge name plate between a normal image and a two-layer max image; all three are
 * children at once and are toggled by visibility. isNormal records which state is shown, so each
 * state method acts only on a real change.
 */
package com.milevo.SKHEROCOLLECT.game.gacha;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;

public class GachaChargeNameSprite extends CCSpriteEx
{
    private boolean isNormal;
    private CCSpriteEx normalSprite;
    private CCSpriteEx maxBgSprite;
    private CCSpriteEx maxSprite;


    public static GachaChargeNameSprite nodeWithParam(boolean isParentScene)
    {
        GachaChargeNameSprite ret = new GachaChargeNameSprite(isParentScene);
        ret.initWithParam();
        return ret;
    }

    public GachaChargeNameSprite(boolean isParentScene)
    {
        super(isParentScene);
    }

    private void initWithParam()
    {
        isNormal = true;
        normalSprite = CCSpriteEx.sprite("ips_ga_ch_01.png", false);
        maxBgSprite = CCSpriteEx.sprite("ips_ga_ch_03.png", false);
        maxSprite = CCSpriteEx.sprite("ips_ga_ch_02.png", false);
        addChild(normalSprite);
        addChild(maxBgSprite);
        addChild(maxSprite);

        // The plate's size follows the normal image.
        setSize(normalSprite.getWidth(), normalSprite.getHeight());
        // Visibility is set here directly because isNormal is already true, so the stateNormal
        // call below changes nothing.
        normalSprite.setVisible(true);
        maxBgSprite.setVisible(false);
        maxSprite.setVisible(false);

        stateNormal();
    }

    public void stateNormal()
    {
        if (!isNormal) {
            // Any action still running on the max image is stopped before the image is hidden.
            maxSprite.stopAllActions();
            isNormal = true;
            normalSprite.setVisible(true);
            maxBgSprite.setVisible(false);
            maxSprite.setVisible(false);
        }
    }

    public void stateChargeMax()
    {
        if (isNormal) {
            isNormal = false;
            normalSprite.setVisible(false);
            maxBgSprite.setVisible(true);
            maxSprite.setVisible(true);
        }
    }
}
