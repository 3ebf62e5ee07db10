/*
 * Fills a single-button dialog with one player's ranking details. A card for the leader monster is
 * shown only when its id is nonzero, and beside it is a column of labels: the name, rank, points,
 * battle count and win rate. The factory chain supplies defaults step by step, from the default
 * window size, through the single-button image, down to nodeWithCBTypeSize with button type 0, and
 * then nodeWithBGBattlePlayer fills the content. The battle-count and win-rate labels are always
 * created but are hidden when the logged-in user's brave-game data reports, through
 * checkWinPerHidden, that win rates for this key are hidden.
 */
package com.milevo.SKHEROCOLLECT.game.braveGame;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.monster.MonCardSprite;
import com.milevo.SKHEROCOLLECT.info.BraveGameInfo;
import com.milevo.SKHEROCOLLECT.popup.window.CommonBtnDialogWindowSprite;

import org.cocos2d.types.CGSize;

public class BraveGameRankingWindowSprite extends CommonBtnDialogWindowSprite {
    /**
     * Stays null when the player has no leader monster id.
     */
    private MonCardSprite monCardSprite;

    private CCLabelEx nameLabel;

    private CCLabelEx rankLabel;

    private CCLabelEx pointLabel;

    private CCLabelEx vsCntLabel;

    private CCLabelEx winPerLabel;

    /**
     * Private, so instances come only through nodeWithCBTypeSize.
     */
    private BraveGameRankingWindowSprite(boolean isParentScene) {
        super(isParentScene);
    }

    public static BraveGameRankingWindowSprite nodeWithBGBattlePlayer(BraveGameKey _bgk, BraveGameBattlePlayer _bgBattlePlayer, boolean isParentScene) {
        // Builds the default single-button dialog first, and only then adds the player content.
        BraveGameRankingWindowSprite obj = BraveGameRankingWindowSprite.nodeWithCBTypeSingle(isParentScene);

        obj.initWithBGBattlePlayer(_bgk, _bgBattlePlayer);

        return obj;
    }
    public static BraveGameRankingWindowSprite nodeWithCBTypeSingle(boolean isParentScene) {
        // Uses the default size CBD_WINDOW_SIZE.
        return BraveGameRankingWindowSprite.nodeWithCBTypeSizeSingle(CBD_WINDOW_SIZE, isParentScene);
    }

    public static BraveGameRankingWindowSprite nodeWithCBTypeSizeSingle(CGSize _windowSize, boolean isParentScene) {
        return BraveGameRankingWindowSprite.nodeWithCBTypeSizeSingle(_windowSize, "ips_pop_01_nbtn.png", isParentScene);
    }

    public static BraveGameRankingWindowSprite nodeWithCBTypeSizeSingle(CGSize _windowSize, String _singleBtnName, boolean isParentScene) {
        // Type 0 with only the single-button image, and null for the left and right button images.
        return BraveGameRankingWindowSprite.nodeWithCBTypeSize(0, _windowSize, _singleBtnName, null, null, isParentScene);
    }

    public static BraveGameRankingWindowSprite nodeWithCBTypeSize(int _cbtnType, CGSize _windowSize, String _singleBtnName, String _leftBtnName, String _rightBtnName, boolean isParentScene) {
        BraveGameRankingWindowSprite obj = new BraveGameRankingWindowSprite(isParentScene);

        obj.initCBTypeSize(_cbtnType, _windowSize, _singleBtnName, _leftBtnName, _rightBtnName);

        return obj;
    }

    public void initWithBGBattlePlayer(BraveGameKey _bgk, BraveGameBattlePlayer _bgBattlePlayer) {
        // A leader id of 0 means no card is created.
        if (_bgBattlePlayer.getBgLeaderMonsterId() != 0) {
            monCardSprite = MonCardSprite.nodeWithMonsterSeq(1, 0L, _bgBattlePlayer.getBgLeaderMonsterId(), false);
            // The card is placed to the left of the text column at (-74, 26) and scaled to 72 by
            // 96.
            monCardSprite.setPosition(-74, 26, true);

            monCardSprite.changeScale(72, 96);

            addChild(monCardSprite);
        }

        // The name uses HiraW6, cut to fit 150 units, while the other labels use HiraW3, and all
        // of them use size 13.
        String nameFont = CCLabelEx.getFontNameHiraW6();
        float fontSize = 13;
        float nameWidth = 150;

        nameLabel = CCLabelEx.labelWithStringHiraW6(SNGUtil.cutStringFromWidthEx(_bgBattlePlayer.playerName(), nameWidth, nameFont, fontSize), fontSize, false);
        // Every label is left-aligned (anchor x 0) at x -26, stacked downward at y 66.5, 44.5,
        // 27.5, 10.5 and -7.5.
        nameLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, -26, 66.5f, 0, 0.5f, true);
        addChild(nameLabel);

        rankLabel = CCLabelEx.labelWithStringHiraW3(BraveGameInfo.getBraveGameRankStr(_bgBattlePlayer.getBraveGameRank()), fontSize, false);
        rankLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, -26, 44.5f, 0, 0.5f, true);
        addChild(rankLabel);

        pointLabel = CCLabelEx.labelWithStringHiraW3(BraveGameInfo.getHaveBraveGamePointStrWithName(_bgBattlePlayer.getBraveGamePoint()), fontSize, false);
        pointLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, -26, 27.5f, 0, 0.5f, true);
        addChild(pointLabel);

        vsCntLabel = CCLabelEx.labelWithStringHiraW3(BraveGameInfo.getBraveGameVSCntStrWithName(_bgBattlePlayer.braveGameVSCnt()), fontSize, false);
        vsCntLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, -26, 10.5f, 0, 0.5f, true);
        addChild(vsCntLabel);

        // A fixed escaped prefix followed by the player's win-rate string.
        winPerLabel = CCLabelEx.labelWithStringHiraW3(String.format("%s%s", "\uc2b9\ub960", _bgBattlePlayer.getBraveGameWinPerStr()), fontSize, false);
        winPerLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, -26, -7.5f, 0, 0.5f, true);
        addChild(winPerLabel);

        UserData userData = UserData.getInstance();

        // Only visibility changes here, so both labels stay attached to the dialog.
        if (userData.getMyBraveGameData().checkWinPerHidden(_bgk)) {
            vsCntLabel.setVisible(false);
            winPerLabel.setVisible(false);
        }
    }

    @Override
    public void updateProcess() {
        // Adds nothing to the superclass update.
        super.updateProcess();
    }
}
