/*
 * Draws a gem series name on a fixed background image, with one label placed near the left edge
 * and vertically centred. nodeWithGemSeries loads the image and then creates the label for the
 * given series. refreshGemSeries later replaces the label text only when the series actually
 * changes.
 */
package com.milevo.SKHEROCOLLECT.game.gem;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.info.GemInfo;

import org.cocos2d.opengl.CCTexture2D;

public class GemSeriesNameSprite extends CCSpriteEx {

    /**
     * Resolved once when the class loads and reused for every label this class makes.
     */
    private static final String GSNS_FONT_NAME = CCLabelEx.getFontNameHiraW6();
    private static final int GSNS_FONT_SIZE = 12;

    private CCLabelEx nameLabel;

    private int gemSeriesId_;

    public GemSeriesNameSprite(CCTexture2D texture, String fileName, boolean isParentScene) {
        super(texture, fileName, isParentScene);
    }

    // *************************************************************************
    // Constructor / Alloc / Dealloc
    public static GemSeriesNameSprite nodeWithGemSeries(int _gemSeriesId, boolean isParentScene) {
        GemSeriesNameSprite ret = GemSeriesNameSprite.sprite("ips_bo_ui_01.png", isParentScene);
        ret.initWithGemSeries(_gemSeriesId);
        return ret;
    }

    public static GemSeriesNameSprite sprite(String fileName, boolean isParentScene) {
        CCTexture2D texture = TextureManager.getInstance().createTexture(fileName);
        GemSeriesNameSprite ret = new GemSeriesNameSprite(texture, fileName, isParentScene);
        return ret;
    };

    private void initWithGemSeries(int _gemSeriesId) {
        gemSeriesId_ = _gemSeriesId;

        // ============================================================
        // nameLabel
        // ============================================================
        nameLabel = CCLabelEx.makeLabel(GemInfo.getGemSeriesName(gemSeriesId_), GSNS_FONT_NAME,
                GSNS_FONT_SIZE,
                false);
        // With anchor (0, 0.5) the label's left middle sits at x 28, a little below centre; for a
        // 30-pixel-high image the y is 30 / 2 - 3.5 = 11.5.
        nameLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, 28.f, getHeight() / 2.f - 3.5f, 0.f,
                0.5f, true);
        addChild(nameLabel);
    }

    // ============================================================
    // refreshGemSeries
    // ============================================================
    public void refreshGemSeries(int _gemSeriesId) {
        // Asking for the series already shown does nothing, so repeated refreshes with the same id
        // build no new label.
        if (gemSeriesId_ == _gemSeriesId) {
            return;
        }

        gemSeriesId_ = _gemSeriesId;
        // The new label reuses the old one's position and anchor, so the layout set in
        // initWithGemSeries survives every refresh; nameLabel must therefore not be null here.
        nameLabel = refreshLabel(nameLabel, GemInfo.getGemSeriesName(gemSeriesId_),
                GSNS_FONT_NAME, GSNS_FONT_SIZE,
                ColorConst.FONT_COLOR_BLACK, nameLabel.getPosition(),
                nameLabel.getAnchorPoint(), false, true);
    }
}
