/*
 * Draws a decorative frame made of two 12-wide black columns at x 6 and x 314 with setNoOpacity
 * applied, plus one decoration image placed at four corners. The corner copies are mirrored with
 * negative scale, so the left copies are flipped horizontally and the bottom copies vertically.
 * The ranking type uses shorter columns and moves the top and bottom corners inward; any other
 * type value gets the invite geometry.
 */
package com.milevo.SKHEROCOLLECT.game.kakao;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.game.common.CommonBgSprite;

public class KakaoPopUpFrameSprite extends CCSpriteEx {
    // frame type
    public static final int FRAME_TYPE_INVITE = 0;
    public static final int FRAME_TYPE_RANKING = 1;
    // member system
    private KakaoPopUpFrameSprite(boolean isAutoRelease_) {
        super(isAutoRelease_);
    }
    // system - create
    public static KakaoPopUpFrameSprite nodeWithFrameType(int _frameType, boolean isAutoRelease_) {
        KakaoPopUpFrameSprite retSprite = new KakaoPopUpFrameSprite(isAutoRelease_);
        retSprite.initWithFrameType(_frameType);
        return retSprite;
    }

    public void initWithFrameType(int _frameType) {
        float bgh = 342.0f;
        float bgy = 221.0f;
        float ty = 413.0f;
        float by = 29.0f;
        // Only RANKING changes the defaults. Invite columns are 342 high centred at y 221,
        // spanning 50 to 392, while ranking columns are 310 high at y 220, spanning 65 to 375.
        if (_frameType == FRAME_TYPE_RANKING) {
            bgh = 310.0f;
            bgy = 220.0f;
            ty = 396.0f;
            by = 44.0f;
        }
        // frame back
        frameBgLSprite = CommonBgSprite.nodeWithBlack(false);
        frameBgRSprite = CommonBgSprite.nodeWithBlack(false);
        frameBgLSprite.changeScale(12.0f, bgh);
        frameBgRSprite.changeScale(12.0f, bgh);
        frameBgLSprite.setPosition(6.0f, bgy, true);
        frameBgRSprite.setPosition(314.0f, bgy, true);
        frameBgLSprite.setNoOpacity();
        frameBgRSprite.setNoOpacity();
        this.addChild(frameBgLSprite);
        this.addChild(frameBgRSprite);

        listFrameLTSprite = CCSpriteEx.sprite("ips_friend_ranking_decoration.png", false);
        listFrameLTSprite.setPosition(18.0f, ty, true);
        // Negative X scale mirrors the shared corner image for the left side, and the corner x
        // values 18 and 302 sit symmetrically about x 160.
        listFrameLTSprite.setScaleX(-1.0f);
        this.addChild(listFrameLTSprite);
        listFrameRTSprite = CCSpriteEx.sprite("ips_friend_ranking_decoration.png", false);
        listFrameRTSprite.setPosition(302.0f, ty, true);
        this.addChild(listFrameRTSprite);
        listFrameLBSprite = CCSpriteEx.sprite("ips_friend_ranking_decoration.png", false);
        listFrameLBSprite.setPosition(18.0f, by, true);
        listFrameLBSprite.setScaleX(-1.0f);
        // Flipping both axes turns the same image into the bottom-left corner.
        listFrameLBSprite.setScaleY(-1.0f);
        this.addChild(listFrameLBSprite);
        listFrameRBSprite = CCSpriteEx.sprite("ips_friend_ranking_decoration.png", false);
        listFrameRBSprite.setPosition(302.0f, by, true);
        listFrameRBSprite.setScaleY(-1.0f);
        this.addChild(listFrameRBSprite);
    }

    private CommonBgSprite frameBgLSprite;
    private CommonBgSprite frameBgRSprite;
    private CCSpriteEx listFrameLTSprite;
    private CCSpriteEx listFrameRTSprite;
    private CCSpriteEx listFrameLBSprite;
    private CCSpriteEx listFrameRBSprite;
}
