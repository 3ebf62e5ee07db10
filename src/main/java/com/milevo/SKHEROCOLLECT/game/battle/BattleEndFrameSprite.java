/*
 * Builds a fixed 320 by 297 frame for the battle-end screen from six image sprites. Two blur bands
 * sit above and below the centre, with the lower one flipped vertically. Top and bottom frame
 * pieces and two side bars cut from one image complete the frame, with the left bar flipped
 * horizontally.
 */
package com.milevo.SKHEROCOLLECT.game.battle;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;

/**
 * Z constants stack blur bands over the background, side bars over blur, and top and bottom pieces
 * over the side bars, so the horizontal pieces cover the bar ends where they overlap.
 */
public class BattleEndFrameSprite extends CCSpriteEx {
    public static final int BEF_S_Z_BG = 0;
    public static final int BEF_S_Z_BLUR = 1;
    public static final int BEF_S_Z_FRAME_LR = 2;
    public static final int BEF_S_Z_FRAME_UB = 3;

    private static final String ips_ba_result_blur_01 = "ips_ba_result_blur_01.png";
    private static final String ips_ba_result_frame_01 = "ips_ba_result_frame_01.png";
    private static final String ips_ba_result_frame_02 = "ips_ba_result_frame_02.png";
    private static final String ips_ba_result_frame_03 = "ips_ba_result_frame_03.png";

    private CCSpriteEx blurUSprite;
    private CCSpriteEx blurBSprite;
    private CCSpriteEx uSprite;
    private CCSpriteEx bSprite;
    private CCSpriteEx rSprite;
    private CCSpriteEx lSprite;

    /**
     * Private, so instances come only from nodeWithViewWin, which always runs init.
     */
    private BattleEndFrameSprite(boolean isParentScene_) {
        super(isParentScene_);
    }

    public static BattleEndFrameSprite nodeWithViewWin(boolean _isViewWin, boolean isParentScene_) {
        BattleEndFrameSprite ret = new BattleEndFrameSprite(isParentScene_);
        ret.initWithViewWin(_isViewWin);

        return ret;
    }

    public void initWithViewWin(boolean _isViewWin) {
        String blurFile = null;
        String blurUFile = null;
        String uFile = null;
        String bFile = null;
        String lrFile = null;

        if(_isViewWin) {
            blurFile = ips_ba_result_blur_01;
            blurUFile = ips_ba_result_blur_01;
            uFile = ips_ba_result_frame_01;
            bFile = ips_ba_result_frame_03;
            lrFile = ips_ba_result_frame_02;
        } else {
            blurFile = ips_ba_result_blur_01;
            blurUFile = ips_ba_result_blur_01;
            uFile = ips_ba_result_frame_01;
            bFile = ips_ba_result_frame_03;
            lrFile = ips_ba_result_frame_02;
        }

        // The blur bands sit symmetrically at y = +184 and y = -184, just outside the top (129)
        // and bottom (-118) frame pieces.
        blurUSprite = CCSpriteEx.sprite(blurUFile, false);
        blurUSprite.setPosition(0f, 184f, true);
        blurUSprite.changeScale(320f, 80f);
        addChild(blurUSprite, BEF_S_Z_BLUR);

        blurBSprite = CCSpriteEx.sprite(blurFile, false);
        blurBSprite.setPosition(0f, -184f, true);
        blurBSprite.changeScale(320f, 80f);
        // Negating the Y scale after changeScale keeps the stretch it applied and only mirrors the
        // band. Doing it before would be overwritten or lose the size.
        blurBSprite.setScaleY(blurBSprite.getScaleY() * -1f);
        addChild(blurBSprite, BEF_S_Z_BLUR);

        uSprite = CCSpriteEx.sprite(uFile, false);
        uSprite.setPosition(0f, 129f, true);
        addChild(uSprite, BEF_S_Z_FRAME_UB);

        bSprite = CCSpriteEx.sprite(bFile, false);
        bSprite.setPosition(0f, -118f, true);
        addChild(bSprite, BEF_S_Z_FRAME_UB);

        rSprite = CCSpriteEx.sprite(lrFile, false);
        // The side bars sit at x = +156 and x = -156 inside the 320 width, each stretched to 8 by
        // 194.
        rSprite.setPosition(156f, 4f, true);
        rSprite.changeScale(8f, 194f);
        addChild(rSprite, BEF_S_Z_FRAME_LR);

        lSprite = CCSpriteEx.sprite(lrFile, false);
        lSprite.setPosition(-156f, 4f, true);
        lSprite.changeScale(8f, 194f);
        // Negating the X scale after changeScale mirrors the right-bar image into a left bar
        // without changing its stretched size.
        lSprite.setScaleX(lSprite.getScaleX() * -1f);
        addChild(lSprite, BEF_S_Z_FRAME_LR);

        // The size is fixed rather than taken from children, since mirrored and stretched sprites
        // would not report the frame's overall extent.
        setSize(320f, 297f);
    }
}
