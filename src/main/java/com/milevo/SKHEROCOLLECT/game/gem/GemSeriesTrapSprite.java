/*
 * Shows a titled line for a gem series' completed cards, with a comment giving how many large
 * traps the user has placed in that series. The node takes its size from the title sprite so
 * callers can lay it out like the title. Each refresh reads the count from the user's gem data and
 * passes the formatted text to the title sprite.
 */
package com.milevo.SKHEROCOLLECT.game.gem;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.common.CommonLineTitleCommentSprite;
import com.milevo.SKHEROCOLLECT.game.common.CommonLineTitleSprite;
import com.milevo.SKHEROCOLLECT.info.ItemInfo;

import org.cocos2d.types.CGPoint;

public class GemSeriesTrapSprite extends CCSpriteEx {

    private int gemSeriesId;
    private CommonLineTitleSprite lineTitleSprite;

    public GemSeriesTrapSprite(boolean isParentScene) {
        super(isParentScene);
    }

    // ============================================================
    // constructor
    // ============================================================
    public static GemSeriesTrapSprite nodeWithGemSeries(int _gemSeriesId, boolean isParentScene) {
        GemSeriesTrapSprite ret = new GemSeriesTrapSprite(isParentScene);
        ret.initWithGemSeries(_gemSeriesId);
        return ret;
    }

    private void initWithGemSeries(int _gemSeriesId) {
        gemSeriesId = 0;

        lineTitleSprite = CommonLineTitleSprite.nodeWithTitleMsg("완성 카드", false);
        addChild(lineTitleSprite);
        // Sized after the title is built, since this node has no texture of its own to give it a
        // size.
        setSize(lineTitleSprite.getWidth(), lineTitleSprite.getHeight());

        // The comment text is only added here, so the title has no count until this call.
        refreshGemSeries(_gemSeriesId);
    }

    // ============================================================
    // refreshGemSeries
    // ============================================================
    public void refreshGemSeries(int _gemSeriesId) {
        gemSeriesId = _gemSeriesId;

        UserData userData = UserData.getInstance();
        // Read fresh on every refresh, so the text reflects the gem data at call time.
        short bigTrapCnt_ = userData.getMyGemData().getBigTrapCnt(_gemSeriesId);

        CGPoint defPos_ = CommonLineTitleCommentSprite.CLT_COMMENT_SPRITE_DEFAULT_POS;
        // The comment sits 3 units below the shared default comment position; with a default y of
        // 20 it lands at 17.
        CGPoint pos_ = CGPoint.ccp(defPos_.x, defPos_.y - 3.f);
        // A count of 4 is formatted as the trap item name followed by 4; the short count is boxed
        // and accepted by %d.
        lineTitleSprite.addCommentSprite(String.format("설치 %s 수 %d",
                ItemInfo.getTrapSeriesItemName(), bigTrapCnt_),
                CCLabelEx.getFontNameHiraW6(), 13, pos_);
    }

    public int getGemSeriesId() {
        return gemSeriesId;
    }

    public void setGemSeriesId(int gemSeriesId) {
        this.gemSeriesId = gemSeriesId;
    }

}
