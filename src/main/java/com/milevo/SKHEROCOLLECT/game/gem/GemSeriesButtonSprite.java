/*
 * Builds a touchable button for one gem series that shows a mini sheet of the series, its name, a
 * have/max count, a completion mark and an unclaimed-reward notice. The static factories load the
 * untouched texture and set the pressed image, then initWithGemSeries creates the children that
 * stay for the button's life. refreshGemSeries switches the series: it hides the mark and the
 * notice, removes and rebuilds the name and count labels, and re-points the mini sheet.
 * stateVisibleCheck reads the completion and reward flags from the user's gem data for the current
 * gemSeriesId, so it must run only after those children exist.
 */
package com.milevo.SKHEROCOLLECT.game.gem;

import com.milevo.SKHEROCOLLECT.ccex.CCButtonSprite;
import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.info.GemInfo;

import org.cocos2d.opengl.CCTexture2D;

public class GemSeriesButtonSprite extends CCButtonSprite {

    // z Order
    private static final int GSBS_S_Z_SERIES = 0;
    /**
     * Children with a larger z value are drawn above those with a smaller one, so the reward
     * notice lies on top and the mini sheet at the bottom.
     */
    private static final int GSBS_S_Z_STATE = 1;
    private static final int GSBS_S_Z_NAME = 2;
    private static final int GSBS_S_Z_CNT = 3;
    private static final int GSBS_S_Z_REWARD = 4;

    // Font Size
    private static final int GSBS_FONT_SIZE = 18;
    private static final int GSBS_FONT_SIZE_CNT = 15;
    private static final int GSBS_FONT_SIZE_REWARD = 15;

    /**
     * Series the children currently show; 0 means no series, in which case only the mini sheet is
     * refreshed and no labels exist.
     */
    private int gemSeriesId;
    /**
     * nameLabel and cntLabel are null whenever gemSeriesId is 0 and are recreated on every
     * refresh, while the other children live for the button's whole life.
     */
    private CCLabelEx nameLabel;
    private GemMiniSheetSprite gemMiniSheetSprite;
    private CCSpriteEx stateSprite;
    private CCLabelEx cntLabel;
    private CCLabelEx rewardNoGetLabel;

    public GemSeriesButtonSprite(CCTexture2D texture, String _notouchFileName,
            boolean isParentScene) {
        super(texture, _notouchFileName, isParentScene);
    }

    // *************************************************************************
    // Constructor / Alloc / Dealloc
    public static GemSeriesButtonSprite nodeWithGemSeries(int _gemSeriesId,
            boolean isParentScene) {
        // The first image is the untouched look and the second is the look while pressed.
        GemSeriesButtonSprite ret = GemSeriesButtonSprite
                .nodeButton("ips_dn_se_pa_17.png", "ips_dn_se_pa_18.png", isParentScene);
        ret.initWithGemSeries(_gemSeriesId);
        return ret;
    }

    public static GemSeriesButtonSprite nodeButton(String _notouchFileName, String _touchFileName,
            boolean isParentScene) {
        GemSeriesButtonSprite ret = sprite(_notouchFileName, _touchFileName, isParentScene);
        return ret;
    }

    public static GemSeriesButtonSprite sprite(String _notouchFileName, String _touchFileName,
            boolean isParentScene) {
        // Only the untouched image becomes the base texture; the pressed image is handed to
        // initButton with no second argument.
        CCTexture2D texture = TextureManager.getInstance().createTexture(_notouchFileName);
        GemSeriesButtonSprite ret = new GemSeriesButtonSprite(texture, _notouchFileName,
                isParentScene);
        ret.initButton(_touchFileName, null);
        return ret;
    }

    private void initWithGemSeries(int _gemSeriesId) {
        // Clearing the fields first means refreshGemSeries below finds no old labels to remove.
        gemSeriesId = 0;
        nameLabel = null;
        gemMiniSheetSprite = null;
        stateSprite = null;
        cntLabel = null;
        rewardNoGetLabel = null;

        // ============================================================
        // gemMiniSheetSprite
        // ============================================================
        gemMiniSheetSprite = GemMiniSheetSprite.nodeWithGemSeries(gemSeriesId, false);
        gemMiniSheetSprite.setPosition(46, 30, true);
        addChild(gemMiniSheetSprite, GSBS_S_Z_SERIES);

        // ============================================================
        // stateSprite
        // ============================================================
        stateSprite = CCSpriteEx.sprite("ips_bo_key_complete.png", false);
        stateSprite.setPosition(46, 55, true);
        addChild(stateSprite, GSBS_S_Z_STATE);

        // ============================================================
        // rewardNoGetLabel
        // ============================================================
        rewardNoGetLabel = CCLabelEx.labelWithStringHiraW6("보상을 받지 않았습니다",
                GSBS_FONT_SIZE_REWARD);
        // The notice is created once and only toggled visible later, unlike the name and count
        // labels.
        rewardNoGetLabel.setLabelParam(ColorConst.FONT_COLOR_RED, 228.f, GSBS_FONT_SIZE_REWARD,
                0.f, 0.5f,
                true);
        addChild(rewardNoGetLabel, GSBS_S_Z_REWARD);

        // ============================================================
        // refresh
        // ============================================================
        refreshGemSeries(_gemSeriesId);
    }

    public void dealloc() {
    }

    public void refreshGemSeries(int _gemSeriesId) {
        gemSeriesId = _gemSeriesId;
        // Hiding both first means a switch to series 0 shows neither the mark nor the notice,
        // because the early return below skips stateVisibleCheck.
        stateSprite.setVisible(false);
        rewardNoGetLabel.setVisible(false);

        // Labels are removed and rebuilt rather than updated, so each refresh creates fresh label
        // nodes with the new text.
        if (nameLabel != null) {
            removeChild(nameLabel, true);
            nameLabel = null;
        }

        if (cntLabel != null) {
            removeChild(cntLabel, true);
            cntLabel = null;
        }

        gemMiniSheetSprite.refreshGemSeries(gemSeriesId);
        // With series 0 the button keeps only its background and the refreshed mini sheet.
        if (gemSeriesId == 0) {
            return;
        }

        // ============================================================
        // set nameLabel
        // ============================================================
        nameLabel = CCLabelEx.labelWithStringHiraW6(
                GemInfo.getGemSeriesName(gemSeriesId), GSBS_FONT_SIZE);
        nameLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, 190, 35, 0.5f, 0.5f, true);
        addChild(nameLabel, GSBS_S_Z_NAME);

        // ============================================================
        // set rest of sprites
        // ============================================================
        UserData userData = UserData.getInstance();
        // The text comes preformatted from the user's gem data as the have/max kind count for this
        // series.
        cntLabel = CCLabelEx.labelWithStringHiraW3(
                userData.getMyGemData().getGemSeriesHaveGemKindCntMaxStr(gemSeriesId),
                GSBS_FONT_SIZE_CNT, false);
        cntLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, 212, 15, 1.f, 0.5f, true);
        addChild(cntLabel, GSBS_S_Z_CNT);

        // ============================================================
        // set state
        // ============================================================
        stateVisibleCheck();
    }

    public void stateVisibleCheck() {
        UserData userData = UserData.getInstance();
        // The completion mark and the reward notice are set independently, so both can show at
        // once.
        if (userData.getMyGemData().checkGemComp(gemSeriesId) == true) {
            stateSprite.setVisible(true);
        } else {
            stateSprite.setVisible(false);
        }

        if (userData.getMyGemData().checkGemCompMonsterRecvEnable(gemSeriesId) == true) {
            rewardNoGetLabel.setVisible(true);
        } else {
            rewardNoGetLabel.setVisible(false);
        }
    }

    public int getGemSeriesId() {
        return gemSeriesId;
    }

    /**
     * Changes only the stored id; the labels and sheet keep showing the old series until
     * refreshGemSeries runs, though stateVisibleCheck will use the new id.
     */
    public void setGemSeriesId(int gemSeriesId) {
        this.gemSeriesId = gemSeriesId;
    }
}
