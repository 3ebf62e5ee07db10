/*
 * A row button in a battle ranking list showing one player's grade, name, leader monster card,
 * condition icon, level, total bout count and win rate, plus a thumbnail requested from a URL.
 * nodeWithHSPScoreProfileBattle builds the button from the normal and pressed textures.
 * initWithHSPScoreProfileBattle then adds a faint background behind the thumbnail and calls
 * refresh. refresh can be called again with new data: it first removes each child it built
 * earlier, then builds new ones from the profile. A null profile leaves only the background.
 */
package com.milevo.SKHEROCOLLECT.game.kakao;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.common.CommonBgSprite;
import com.milevo.SKHEROCOLLECT.game.monster.MonCardSprite;
import com.milevo.SKHEROCOLLECT.hspkakao.HSPScoreProfileBattle;
import com.milevo.SKHEROCOLLECT.info.BattleInfo;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class KakaoRankingBattleButtonSprite extends KakaoUserBaseButtonSprite {
    // member system
    public KakaoRankingBattleButtonSprite(CCTexture2D texture, String fileName, boolean isAutoRelease_) {
        super(texture, fileName, isAutoRelease_);
    }
    // system - create
    public static KakaoRankingBattleButtonSprite nodeWithHSPScoreProfileBattle(HSPScoreProfileBattle _spBattle, boolean _isParentScene) {
        KakaoRankingBattleButtonSprite retSprite = nodeKakaoRankingBattleButton("ips_bt_op_ui_03.png", "ips_bt_op_ui_04.png", null, _isParentScene);
        retSprite.initWithHSPScoreProfileBattle(_spBattle);
        return retSprite;
    }
    public static KakaoRankingBattleButtonSprite nodeKakaoRankingBattleButton(String _notouchFileName, String _touchFileName, String _disableFileName, boolean _isParentScene) {
        // The normal-state texture is loaded by file name and handed to the base constructor
        // together with that name, and initButton then sets the pressed and disabled images.
        CCTexture2D spTexture = TextureManager.getInstance().createTexture(_notouchFileName);
        KakaoRankingBattleButtonSprite retSprite = new KakaoRankingBattleButtonSprite(spTexture, _notouchFileName, _isParentScene);
        retSprite.initButton(_touchFileName, _disableFileName);
        return retSprite;
    }

    public void initWithHSPScoreProfileBattle(HSPScoreProfileBattle _spBattle) {
        // Nulled first so that the removal checks in refresh find nothing to remove on the first
        // build.
        spBattle = null;
        gradeSprite = null;
        thumbnailBgSprite = null;
        nameLabel = null;
        monCardSprite = null;
        conditionSprite = null;
        levelLabel = null;
        totalVsCntLabel = null;
        winPerLabel = null;

        // Created once here rather than in refresh, so it survives every refresh and is only moved
        // and resized when a profile is present.
        thumbnailBgSprite = CommonBgSprite.nodeWithBlack(false);
        thumbnailBgSprite.setOpacity(0x20);
        this.addChild(thumbnailBgSprite);

        refresh(_spBattle);
    }

    public void refresh(HSPScoreProfileBattle _spBattle) {
        spBattle = _spBattle;

        // Each child built by an earlier refresh is removed with cleanup and its field cleared, so
        // repeated refreshes never stack duplicate children.
        if (gradeSprite != null) {
            removeChild(gradeSprite, true);
            gradeSprite = null;
        }
        if (nameLabel != null) {
            removeChild(nameLabel, true);
            nameLabel = null;
        }
        if (monCardSprite != null) {
            removeChild(monCardSprite, true);
            monCardSprite = null;
        }
        if (conditionSprite != null) {
            removeChild(conditionSprite, true);
            conditionSprite = null;
        }
        if (levelLabel != null) {
            removeChild(levelLabel, true);
            levelLabel = null;
        }
        if (totalVsCntLabel != null) {
            removeChild(totalVsCntLabel, true);
            totalVsCntLabel = null;
        }
        if (winPerLabel != null) {
            removeChild(winPerLabel, true);
            winPerLabel = null;
        }
        // With a null profile nothing is rebuilt and no thumbnail is requested.
        if (spBattle != null) {
            gradeSprite = KakaoGradeSprite.nodeWithGrade(spBattle.grade(), false);
            gradeSprite.setPosition(37.0f, 40.0f, true);
            this.addChild(gradeSprite);

            // A null nickname becomes empty, and the name is cut to 110 points in the 14pt W6
            // font.
            String nameStr = spBattle.nickname(); if (nameStr == null) nameStr = "";
            nameLabel = CCLabelEx.labelWithStringHiraW6(SNGUtil.cutStringFromWidthEx(nameStr, 110.0f, CCLabelEx.getFontNameHiraW6(), 14.0f), 14.0f);
            nameLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, 97.0f, 60.0f, 0.0f, 0.5f, true);
            this.addChild(nameLabel);

            // Monster, condition, level and bout statistics appear only when the profile carries
            // battle-player data.
            if (spBattle.getBattlePlayer() != null) {
                // monCardSprite is always null at this point because of the cleanup above, so the
                // card depends only on a leader monster id other than 0.
                if (monCardSprite == null && spBattle.getBattlePlayer().getLeaderMonsterId() != 0) {
                    monCardSprite = MonCardSprite.nodeWithMonsterSeqNoDelayLoad(1, 0L, spBattle.getBattlePlayer().getLeaderMonsterId(), false);
                    monCardSprite.setPosition(115.0f, 36.0f, true);
                    monCardSprite.changeScale(30.0f, 40.0f);
                    this.addChild(monCardSprite);
                }

                {
                    // The condition value is narrowed to short for the file-name lookup.
                    conditionSprite = CCSpriteEx.sprite(BattleInfo.getConditionFileName((short)spBattle.getBattlePlayer().getCondition()), false);
                    conditionSprite.setPosition(256.0f, 22.0f, true);
                    this.addChild(conditionSprite);
                }

                // The existing label field is passed in and the returned label is stored back.
                levelLabel = refreshLabel(levelLabel, GameManager.gameLevelStr(spBattle.getBattlePlayer().getLevel()), CCLabelEx.getFontNameHiraW3(), 13.0f, ColorConst.FONT_COLOR_BLACK, CGPoint.ccp(59.0f, 61.0f), CGPoint.ccp(0.0f, 0.5f), false, true);

                // Bout count is wins plus losses, for example 7 wins and 3 losses shows "10회" and
                // the win rate comes from gamePercentStrLong(7, 10).
                long totalVsCnt = spBattle.getBattlePlayer().getTotalVsWinCnt() + spBattle.getBattlePlayer().getTotalVsLoseCnt();
                // Anchor (1, 0.5) right-aligns both statistic labels at x 308.
                totalVsCntLabel = refreshLabel(totalVsCntLabel, String.format("%d%s", totalVsCnt, "회"), CCLabelEx.getFontNameHiraW3(), 13.0f, ColorConst.FONT_COLOR_BLACK, CGPoint.ccp(308.0f, 44.0f), CGPoint.ccp(1.0f, 0.5f), false, true);
                String winPerStr = GameManager.gamePercentStrLong(spBattle.getBattlePlayer().getTotalVsWinCnt(), totalVsCnt);
                winPerLabel = refreshLabel(winPerLabel, winPerStr, CCLabelEx.getFontNameHiraW3(), 13.0f, ColorConst.FONT_COLOR_BLACK, CGPoint.ccp(308.0f, 17.0f), CGPoint.ccp(1.0f, 0.5f), false, true);
            }

            // The thumbnail position and size are set first, so the background uses the same 40x40
            // area at (79, 36) as the requested thumbnail.
            this.setThumbnailPos(CGPoint.ccp(79.0f, 36.0f));
            this.setThumbnailSize(CGSize.make(40.0f, 40.0f));
            thumbnailBgSprite.setPosition(thumbnailPos);
            thumbnailBgSprite.changeScale(thumbnailSize.width, thumbnailSize.height);
            requestThumbnail(spBattle.thumbnailURL());
        }
    }

    /**
     * Returns the profile from the last refresh, which may be null.
     */
    public HSPScoreProfileBattle getSpBattle() { return spBattle; }

    private HSPScoreProfileBattle spBattle = null;
    private KakaoGradeSprite gradeSprite = null;
    private CommonBgSprite thumbnailBgSprite = null;
    private CCLabelEx nameLabel = null;
    private MonCardSprite monCardSprite = null;
    private CCSpriteEx conditionSprite = null;
    private CCLabelEx levelLabel = null;
    private CCLabelEx totalVsCntLabel = null;
    private CCLabelEx winPerLabel = null;

}
