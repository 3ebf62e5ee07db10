/*
 * Shows a title plate on a fixed background image, with a name line and an open-date line below
 * it, both centered horizontally. The label fields start as null in initWithStr, and refreshStr
 * builds or replaces both labels, so the text can be changed after creation by calling refreshStr
 * again.
 */
package com.milevo.SKHEROCOLLECT.game.braveGame;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

public class BraveGameRankingTitleSprite extends CCSpriteEx {
    private CCLabelEx bgNameLabel;
    private CCLabelEx openDateLabel;


    private BraveGameRankingTitleSprite(CCTexture2D texture, String fileName, boolean isParentScene) {
        super(texture, fileName, isParentScene);
    }

    /**
     * Loads the texture through TextureManager and builds the sprite from it, but adds no labels.
     */
    static public BraveGameRankingTitleSprite sprite(String fileName, boolean isParentScene) {
        CCTexture2D texture = TextureManager.getInstance().createTexture(fileName);

        BraveGameRankingTitleSprite sprite = new BraveGameRankingTitleSprite(texture, fileName, isParentScene);

        return sprite;
    }

    public static BraveGameRankingTitleSprite nodeWithStr(String _name, String _openDateStr, boolean isParentScene) {
        // Fixed background image for the title plate.
        BraveGameRankingTitleSprite obj = BraveGameRankingTitleSprite.sprite("ips_m_ui_01.png", isParentScene);

        obj.initWithStr(_name, _openDateStr);

        return obj;
    }

    public void initWithStr(String _name, String _openDateStr) {
        // Cleared so that the first refreshStr creates the labels.
        bgNameLabel = null;
        openDateLabel = null;

        refreshStr(_name, _openDateStr);
    }

    public void refreshStr(String _name, String _openDateStr) {
        // Both labels are centered at half the sprite width. The name (size 15, y 25) sits above
        // the date (size 11, y 11.5).
        bgNameLabel = refreshLabel(bgNameLabel, _name, CCLabelEx.getFontNameHiraW3(), 15, ColorConst.FONT_COLOR_BLACK, CGPoint.ccp(getWidth()/2, 25), CGPoint.ccp(0.5f, 0.5f), false, true);
        openDateLabel = refreshLabel(openDateLabel, _openDateStr, CCLabelEx.getFontNameHiraW3(), 11, ColorConst.FONT_COLOR_BLACK, CGPoint.ccp(getWidth()/2, 11.5f), CGPoint.ccp(0.5f, 0.5f), false, true);
    }
}
