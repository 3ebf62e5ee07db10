/*
 * Draws a bar that shows the player's card count next to the cost of one gacha, each with an icon.
 * nodeWithGachaId loads the background texture, and initWithGachaId then places both icons and
 * both labels. The texts come from the user's card bag and from GachaInfo. updateNum reads them
 * again; updateGachaId swaps the cost icon only when the id changes. The card count turns red
 * while checkMonsterNumAttention is true.
 */
package com.milevo.SKHEROCOLLECT.game.gacha;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.info.GachaInfo;

import org.cocos2d.opengl.CCTexture2D;

public class CardAndGachaCostSprite extends CCSpriteEx
{
    int gachaId;
    //cdn & costIc
    private CCSpriteEx cardIconSprite;
    private CCSpriteEx costIconSprite;
    private CCLabelEx cardNumLabel;
    private CCLabelEx costLabel;

    public static CardAndGachaCostSprite nodeWithGachaId(int _gachaId, boolean isParentScene)
    {
        CardAndGachaCostSprite ret = sprite("ips_co_st_02.png", isParentScene);
        ret.initWithGachaId(_gachaId);
        return ret;
    }

    /**
     * Creates the texture through TextureManager and passes the file name on to the CCSpriteEx
     * constructor.
     */
    public static CardAndGachaCostSprite sprite(String fileName, boolean isParentScene)
    {
        CCTexture2D texture = TextureManager.getInstance().createTexture(fileName);
        CardAndGachaCostSprite sprite = new CardAndGachaCostSprite(texture, fileName, isParentScene);
        return sprite;
    }

    public CardAndGachaCostSprite(final CCTexture2D texture, String fileName, boolean isParentScene)
    {
        super(texture, fileName, isParentScene);
    }

    private void initWithGachaId(int _gachaId)
    {
        gachaId = _gachaId;
        cardIconSprite = CCSpriteEx.sprite("ips_co_ic_cd_01.png", false);
        cardIconSprite.setPosition(17.0f, 16.0f, true);
        addChild(cardIconSprite);

        // Cleared first, so on the first build updateCostIconSprite has no old icon to remove.
        costIconSprite = null;
        updateCostIconSprite(_gachaId);

        // The labels sit at x 32 for the card count and x 190 for the cost, just right of their
        // icons at x 17 and x 173.
        cardNumLabel = CCLabelEx.labelWithStringHiraW6(getCardNumStr(), 12.0f);
        costLabel = CCLabelEx.labelWithStringHiraW6(getGachaCostStr(_gachaId), 12.0f);
        cardNumLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, 32.0f, 13.0f, 0.0f, 0.5f, true);
        costLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE,   190.0f, 13.0f, 0.0f, 0.5f, true);
        addChild(cardNumLabel);
        addChild(costLabel);

        updateCardNumColor();
    }

    public void updateGachaId(int _gachaId)
    {
        // Passing the current id does nothing, not even a text refresh; call updateNum directly
        // when only the values have changed.
        if (gachaId != _gachaId) {
            gachaId = _gachaId;
            updateCostIconSprite(gachaId);
            updateNum();
        }
    }

    public void updateNum()
    {
        cardNumLabel.updateString(getCardNumStr());
        costLabel.updateString(getGachaCostStr(gachaId));
        updateCardNumColor();
    }

    /**
     * The icon depends on the gacha, so the old child is removed with cleanup and a new icon from
     * GachaInfo is placed at the same spot.
     */
    private void updateCostIconSprite(int _gachaId)
    {
        if (costIconSprite != null) {
            removeChild(costIconSprite, true);
            costIconSprite = null;
        }
        costIconSprite = GachaInfo.getGachaCostIconSprite(_gachaId, false);
        costIconSprite.setPosition(173.0f, 16.0f, true);
        addChild(costIconSprite);
    }

    private void updateCardNumColor()
    {
        UserData userData = UserData.getInstance();
        if (userData.getMyMonsterData().getCardBag().checkMonsterNumAttention()) {
            cardNumLabel.setColor(ColorConst.FONT_COLOR_RED);
        }
        else {
            cardNumLabel.setColor(ColorConst.FONT_COLOR_WHITE);
        }
    }

    private String getCardNumStr()
    {
        UserData userData = UserData.getInstance();
        return userData.getMyMonsterData().getCardBag().getMonsterNumStr2();
    }

    private String getGachaCostStr(int _gachaId)
    {
        // Formats the cost with its unit, using the user-data cost parameter that GachaInfo gives
        // for this gacha.
        return GachaInfo.getGachaCostWithUnit(_gachaId, GachaInfo.getUserDataCostParam(_gachaId));
    }
}
