/*
 * Draws the charge gauge for one gacha: a name plate and ten lamps in a row. updateGuage reads the
 * gacha's charge point and maximum. It hides the gauge when the gacha has no charge or no
 * GachaData. When the charge is full, it shows every lamp in the max state with a staggered blink;
 * otherwise it fills the lamps in proportion.
 */
package com.milevo.SKHEROCOLLECT.game.gacha;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.info.GachaInfo;

public class GachaChargeGaugeSprite extends CCSpriteEx
{
    private final static int GACHA_CHARGE_POINT_MAX = 10;

    private GachaChargeNameSprite nameSprite;
    private GachaChargePointSprite[] pointSpriteArray;

    public static GachaChargeGaugeSprite nodeWithGachaId(int _gachaId, boolean isParentScene)
    {
        GachaChargeGaugeSprite ret = new GachaChargeGaugeSprite(isParentScene);
        ret.initWithGachaId(_gachaId);
        return ret;
    }

    public GachaChargeGaugeSprite(boolean isParentScene)
    {
        super(isParentScene);

        pointSpriteArray = new GachaChargePointSprite[GACHA_CHARGE_POINT_MAX];
    }

    private void initWithGachaId(int _gachaId)
    {
        nameSprite = GachaChargeNameSprite.nodeWithParam(false);
        nameSprite.setPosition(-91.0f, 0.0f, true);
        addChild(nameSprite);

        for (int i = 0; i < GACHA_CHARGE_POINT_MAX; i++) {
            pointSpriteArray[i] = GachaChargePointSprite.nodeWithParam(false);
            // Lamps are spaced 18 apart from x -47, so lamp 9 sits at x 115; the name plate is at
            // x -91.
            pointSpriteArray[i].setPosition(-47.0f + (18.0f * i), 0.0f, true);
            addChild(pointSpriteArray[i]);
        }

        updateGuage(_gachaId);
    }

    public void updateGuage(int _gachaId)
    {
        if (!GachaInfo.checkChargeEnableGacha(_gachaId)) {
            setVisible(false);
            return ;
        }

        int cpMax = GachaInfo.getGachaChargePointMax(_gachaId);
        UserData userData = UserData.getInstance();
        GachaData gd = userData.getMyGachaDataPack().getGachaData(_gachaId);
        if (gd == null) {
            setVisible(false);
            return ;
        }
        setVisible(true);
        if (gd.checkChargeMax()) {
            nameSprite.stateChargeMax();
            for (int i = 0; i < GACHA_CHARGE_POINT_MAX; i++) {
                pointSpriteArray[i].stateChargeMax();
                // Each lamp starts its 2-second blink cycle 0.05 s after the one before it, lamp 0
                // after 0.05 s and lamp 9 after 0.5 s, which gives a running light.
                pointSpriteArray[i].chargeMaxAction(2.0f, 0.05f * (i + 1), 0.125f);
            }
        }
        else {
            nameSprite.stateNormal();
            // A maximum of zero or below skips the division and leaves every lamp empty.
            if (cpMax > 0) {
                // Scales the charge to lamps. For example, 7 of 20 points gives 3.5, so lamps 0 to
                // 2 get rates 3.5, 2.5 and 1.5 and show full, lamp 3 gets 0.5, and lamps 4 to 9
                // stay empty.
                float chargeIdx = (gd.getChargePoint() * (float)GACHA_CHARGE_POINT_MAX) / cpMax;
                for (int i = 0; i < GACHA_CHARGE_POINT_MAX; i++) {
                    if (chargeIdx > i) {
                        pointSpriteArray[i].stateCharge(chargeIdx - i);
                    }
                    else {
                        pointSpriteArray[i].stateNoCharge();
                    }
                }
            }
            else {
                for (int i = 0; i < GACHA_CHARGE_POINT_MAX; i++) {
                    pointSpriteArray[i].stateNoCharge();
                }
            }
        }
    }
}
