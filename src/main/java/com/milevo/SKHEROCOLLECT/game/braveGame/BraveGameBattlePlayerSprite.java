/*
 * Button sprite that draws one brave-game opponent: leader monster card, name, rank, points,
 * win/lose point gains and BP text. It has three layouts: normal (list), ranking, and dialog.
 * nodeWithBGBattlePlayer picks a blank texture for the dialog layout and list images otherwise. It
 * then calls initWithBGBattlePlayer, which resets the fields, creates the win/lose image once and
 * calls refresh. refresh can be called again with new data: it copies the player into its own
 * object, always rebuilds the monster card, reuses labels through refreshLabel, and rebuilds the
 * number sprites only when the fever flag changes. updateViewBPShortLabel shows the red short-BP
 * label whenever the player's BP check fails and is run on every update.
 */
package com.milevo.SKHEROCOLLECT.game.braveGame;

import com.milevo.SKHEROCOLLECT.ccex.CCButtonSprite;
import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.common.CommonWindowSprite;
import com.milevo.SKHEROCOLLECT.game.common.NumSprite;
import com.milevo.SKHEROCOLLECT.game.monster.MonCardSprite;
import com.milevo.SKHEROCOLLECT.info.BraveGameInfo;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class BraveGameBattlePlayerSprite extends CCButtonSprite {

    /**
     * NORMAL shows the win/lose block and only the short-BP label. RANKING hides the win/lose
     * block. DIALOG moves everything and adds a use-BP label and a white backing window.
     */
    public static final int BGBPS_TYPE_NORMAL = 0;
    public static final int BGBPS_TYPE_RANKING = 1;
    public static final int BGBPS_TYPE_DIALOG = 2;

    /**
     * Draw order: backing window (0) under labels and numbers (1) under the monster card (2).
     */
    public static final int BGBPS_S_Z_BG = 0;
    public static final int BGBPS_S_Z_LABEL = 1;
    public static final int BGBPS_S_Z_MON = 2;

    /**
     * Filled by refresh through setParam, so the caller's player is not stored directly.
     */
    private BraveGameBattlePlayer bgBattlePlayer;
    private int bgbpsType;
    /**
     * The fever flag the current number sprites were built for, which refreshFeverNum compares
     * against.
     */
    private boolean isFeverView;

    private MonCardSprite monCardSprite;
    private CCSpriteEx winLoseSprite;
    private CommonWindowSprite whiteWindowSprite;

    private CCLabelEx nameLabel;
    private CCLabelEx rankLabel;
    private CCLabelEx pointLabel;
    private CCLabelEx useBattlepLabel;

    private CCLabelEx shortBattlepLabel;

    private NumSprite winGetPSprite;
    private NumSprite loseGetPSprite;

    private BraveGameBattlePlayerSprite(CCTexture2D texture, String _notouchFileName, boolean isParentScene) {
        super(texture, _notouchFileName, isParentScene);
    }

    public static BraveGameBattlePlayerSprite nodeButton(String _notouchFileName, String _touchFileName,
            boolean isParentScene) {
        return nodeButton(_notouchFileName, _touchFileName, null, isParentScene);
    }

    public static BraveGameBattlePlayerSprite nodeButton(String _notouchFileName, String _touchFileName,
            String _disableFileName, boolean isParentScene) {
        CCTexture2D texture = null;
        if (_notouchFileName == null) {
            // A null image name gives a blank texture; the dialog layout takes this path and so
            // has no list background.
            texture = TextureManager.getInstance().getBlankTexture();
        } else {
            texture = TextureManager.getInstance().createTexture(_notouchFileName);
        }

        BraveGameBattlePlayerSprite sprite = new BraveGameBattlePlayerSprite(texture, _notouchFileName, isParentScene);
        sprite.initButton(_touchFileName, _disableFileName);
        return sprite;
    }

    public static BraveGameBattlePlayerSprite nodeWithBGBattlePlayer(BraveGameBattlePlayer _bgBattlePlayer,
            int _bgbpsType, boolean _isFever, boolean isParentScene) {
        BraveGameBattlePlayerSprite obj;
        if (_bgbpsType == BGBPS_TYPE_DIALOG) {
            obj = nodeButton(null, null, isParentScene);
        } else {
            obj = nodeButton("ips_t_list_01.png", "ips_t_list_02.png", isParentScene);
        }

        obj.initWithBGBattlePlayer(_bgBattlePlayer, _bgbpsType, _isFever);
        return obj;
    }

    public void initWithBGBattlePlayer(BraveGameBattlePlayer _bgBattlePlayer, int _bgbpsType, boolean _isFever) {
        bgBattlePlayer = new BraveGameBattlePlayer();
        bgbpsType = _bgbpsType;
        // The number sprites start null, so the first refresh creates both whatever this flag is.
        isFeverView = false;
        monCardSprite = null;
        whiteWindowSprite = null;
        nameLabel = null;
        rankLabel = null;
        pointLabel = null;
        useBattlepLabel = null;
        shortBattlepLabel = null;

        // Created only here; refresh just moves or hides it, so refresh needs init to have run
        // first.
        winLoseSprite = CCSpriteEx.sprite("ips_t_winlose.png", false);
        addChild(winLoseSprite, BGBPS_S_Z_LABEL);

        refresh(_bgBattlePlayer, _isFever);
    }

    public void refresh(BraveGameBattlePlayer _bgBattlePlayer, boolean _isFever) {
        bgBattlePlayer.setParam(_bgBattlePlayer);
        int pZOrder = BGBPS_S_Z_LABEL;

        // List-layout defaults, which the DIALOG branch overwrites. The gain positions follow
        // winLosePos: in the list layout 68-25=43 and 68+24=92; in the dialog layout 24-25=-1 and
        // 24+24=48.
        CGPoint mcsPos = CGPoint.ccp(279f, 26f);
        CGSize mcsSize = CGSize.make(38f, 50f);
        CGPoint namePos = CGPoint.ccp(255f, 22f);
        CGPoint rankPos = CGPoint.ccp(184f, 7f);
        CGPoint pointPos = CGPoint.ccp(255f, 7f);
        CGPoint useBattlepPos = CGPoint.ccp(255f, 39f);
        CGPoint winLosePos = CGPoint.ccp(68f, 42f);
        CGPoint winGetpPos = CGPoint.ccp(winLosePos.x - 25f, 19f);
        CGPoint loseGetpPos = CGPoint.ccp(winLosePos.x + 24f, 16f);

        CGPoint nameAnc = CGPoint.ccp(1f, 0.5f);
        CGPoint rankAnc = CGPoint.ccp(1f, 0.5f);
        CGPoint pointAnc = CGPoint.ccp(1f, 0.5f);
        CGPoint useBattlepAnc = CGPoint.ccp(0f, 0.5f);
        CGPoint winGetpAnc = CGPoint.ccp(0.5f, 0.5f);
        CGPoint loseGetpAnc = CGPoint.ccp(0.5f, 0.5f);

        float nameWidth = 130f;
        String nameFont = CCLabelEx.getFontNameHiraW3();
        float nameFontSize = 17f;
        float rankFontSize = 12f;
        float otherFontSize = 12f;

        String pointStr = BraveGameInfo.getHaveBraveGamePointStr(bgBattlePlayer.getBraveGamePoint());
        // A gain of 30 is shown as "+30".
        String winGetpStr = String.format("+%d", bgBattlePlayer.getWinGetPoint());
        String loseGetpStr = String.format("+%d", bgBattlePlayer.getLoseGetPoint());

        if (bgbpsType == BGBPS_TYPE_DIALOG) {
            mcsPos.set(-74f, -2f);
            mcsSize.set(72f, 96f);
            namePos.set(-26f, -3.5f);
            rankPos.set(-26f, -21.5f);
            pointPos.set(-26f, -37.5f);
            useBattlepPos.set(-26f, -55.5f);
            winLosePos.set(24f, 52f);
            winGetpPos.set((winLosePos.x - 25f), 31f);
            loseGetpPos.set((winLosePos.x + 24f), 28f);

            nameAnc.set(0f, 0.5f);
            rankAnc.set(0f, 0.5f);
            pointAnc.set(0f, 0.5f);
            useBattlepAnc.set(0f, 0.5f);
            winGetpAnc.set(0.5f, 0.5f);
            loseGetpAnc.set(0.5f, 0.5f);

            nameWidth = 150f;
            nameFont = CCLabelEx.getFontNameHiraW6();
            nameFontSize = 13f;
            rankFontSize = 13f;
            otherFontSize = 13f;
            pointStr = BraveGameInfo.getHaveBraveGamePointStrWithName(bgBattlePlayer.getBraveGamePoint());
        }

        // The monster card is rebuilt on every refresh. A leader monster id of 0 leaves no card.
        if (monCardSprite != null) {
            removeChild(monCardSprite, true);
            monCardSprite = null;
        }
        if (monCardSprite == null) {
            if (bgBattlePlayer.getBgLeaderMonsterId() != 0) {
                monCardSprite = MonCardSprite.nodeWithMonsterSeq(1, 0L,
                        bgBattlePlayer.getBgLeaderMonsterId(), false);
                monCardSprite.setPosition(mcsPos, true);
                monCardSprite.changeScale(mcsSize.getWidth(), mcsSize.getHeight());
                addChild(monCardSprite, BGBPS_S_Z_MON);
            }
        }

        // The name is cut to fit the layout's width in its own font: 130 at size 17 in the list
        // layout, 150 at size 13 in the dialog layout.
        nameLabel = refreshLabel(nameLabel,
                SNGUtil.cutStringFromWidthEx(bgBattlePlayer.playerName(), nameWidth, nameFont, nameFontSize), nameFont,
                nameFontSize, ColorConst.FONT_COLOR_BLACK, namePos, nameAnc, pZOrder, true);

        rankLabel = refreshLabel(rankLabel, BraveGameInfo.getBraveGameRankStr(bgBattlePlayer.getBraveGameRank()),
                CCLabelEx.getFontNameHiraW3(), rankFontSize, ColorConst.FONT_COLOR_BLACK, rankPos, rankAnc, pZOrder,
                true);

        pointLabel = refreshLabel(pointLabel, pointStr, CCLabelEx.getFontNameHiraW3(), otherFontSize,
                ColorConst.FONT_COLOR_BLACK, pointPos, pointAnc, pZOrder, true);

        // Must run before isFeverView is updated, because refreshFeverNum compares against the old
        // flag. Swapping the order would stop a fever toggle from rebuilding the numbers.
        winGetPSprite = refreshFeverNum(winGetPSprite, _isFever);
        loseGetPSprite = refreshFeverNum(loseGetPSprite, _isFever);
        isFeverView = _isFever;

        // RANKING falls to the else branch: the win/lose image and numbers are hidden and no BP
        // labels are made.
        if (bgbpsType == BGBPS_TYPE_NORMAL || bgbpsType == BGBPS_TYPE_DIALOG) {
            winLoseSprite.setVisible(true);
            winLoseSprite.setPosition(winLosePos, true);

            winGetPSprite.setVisible(true);
            winGetPSprite.setPosition(winGetpPos, true);
            winGetPSprite.setAnchorPoint(winGetpAnc);
            winGetPSprite.setString(winGetpStr);

            loseGetPSprite.setVisible(true);
            loseGetPSprite.setPosition(loseGetpPos, true);
            loseGetPSprite.setAnchorPoint(loseGetpAnc);
            loseGetPSprite.setScale(0.75f);
            loseGetPSprite.setString(loseGetpStr);

            // battlepLabel
            // shortBattlepLabel
            if (bgbpsType == BGBPS_TYPE_NORMAL) {
                // In the list layout there is no use-BP label, and the short label is
                // right-anchored at (255, 39).
                shortBattlepLabel = refreshLabel(shortBattlepLabel,
                        "BP \ubd80\uc871", CCLabelEx.getFontNameHiraW3(), otherFontSize,
                        ColorConst.FONT_COLOR_RED, useBattlepPos, CGPoint.ccp(1f, 0.5f), pZOrder, true);
            } else if (bgbpsType == BGBPS_TYPE_DIALOG) {
                useBattlepLabel = refreshLabel(useBattlepLabel,
                        GameManager.gameUseBattlepStr(bgBattlePlayer.getUseBattlep()), CCLabelEx.getFontNameHiraW3(),
                        otherFontSize, ColorConst.FONT_COLOR_BLACK, useBattlepPos, useBattlepAnc, pZOrder, true);
                // The short label starts where the use-BP label ends: x = original x + width,
                // anchored left. A label at -26 that is 60 wide puts it at 34.
                CGPoint orgBattlepPos = useBattlepLabel.getOriginalPosition();
                shortBattlepLabel = refreshLabel(shortBattlepLabel,
                        "BP \ubd80\uc871",
                        CCLabelEx.getFontNameHiraW3(), otherFontSize, ColorConst.FONT_COLOR_RED,
                        CGPoint.ccp((orgBattlepPos.x + useBattlepLabel.getWidth()), orgBattlepPos.y),
                        CGPoint.ccp(0f, 0.5f), pZOrder, true);

                // Made once and kept on later refreshes. It is centred on the win/lose image's x,
                // with its top 12 above that image's y. With the image at y 52 and a view height
                // of 52, y = 64 - 26 = 38.
                if (whiteWindowSprite == null) {
                    whiteWindowSprite = CommonWindowSprite.nodeWhiteWindow(110f, 52f, false);
                    CGPoint orgWinLosePos = winLoseSprite.getOriginalPosition();
                    whiteWindowSprite.setPosition(orgWinLosePos.x,
                            (orgWinLosePos.y + 12f) - whiteWindowSprite.getViewHeight() / 2f, true);
                    addChild(whiteWindowSprite, BGBPS_S_Z_BG);
                }
            }
            // Sets the short label's first visibility without waiting for the next update.
            updateViewBPShortLabel();
        } else {
            winLoseSprite.setVisible(false);
            winGetPSprite.setVisible(false);
            loseGetPSprite.setVisible(false);
        }
    }

    /**
     * Rebuilds the sprite when it is missing or was built for the other fever state, using number
     * type 15 for fever and 14 otherwise. The caller must store the returned sprite, since the old
     * one is removed.
     */
    public NumSprite refreshFeverNum(NumSprite _numSprite, boolean _isFever) {
        if (_numSprite == null || isFeverView != _isFever) {
            if (_numSprite != null) {
                removeChild(_numSprite, true);
            }
            int numType = 14;
            if (_isFever) {
                numType = 15;
            }
            _numSprite = NumSprite.nodeWithNumType(numType, false);
            addChild(_numSprite, BGBPS_S_Z_LABEL);
        }
        return _numSprite;
    }

    public void updateProcess() {
        updateViewBPShortLabel();
    }

    public void updateViewBPShortLabel() {
        if (shortBattlepLabel != null) {
            // Visible exactly when the BP check fails. Does nothing if no short label was made, as
            // in RANKING.
            if (bgBattlePlayer.checkBattlepEnable()) {
                shortBattlepLabel.setVisible(false);
            } else {
                shortBattlepLabel.setVisible(true);
            }
        }
    }

    public BraveGameBattlePlayer getBgBattlePlayer() {
        return bgBattlePlayer;
    }

    public void setBgBattlePlayer(BraveGameBattlePlayer bgBattlePlayer) {
        // Swaps the held player without redrawing; the labels keep their old text until refresh
        // runs.
        this.bgBattlePlayer = bgBattlePlayer;
    }
}
