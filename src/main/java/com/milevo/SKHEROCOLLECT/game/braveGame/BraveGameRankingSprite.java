/*
 * Builds one touchable row of a ranking list, showing a player's rank on the left, the trimmed
 * name in the middle and the points on the right. The row keeps its own BraveGameBattlePlayer
 * copy: initWithBGBattlePlayer creates it and clears the view fields, and then every refresh
 * copies new data into it and rebuilds the labels. refresh must not run before
 * initWithBGBattlePlayer, because it calls setParam on that copy. When the row belongs to the
 * logged-in player, refresh adds a highlight background, and changeTouch keeps that background
 * visible only while the touch sprite is hidden.
 */
package com.milevo.SKHEROCOLLECT.game.braveGame;

import com.milevo.SKHEROCOLLECT.ccex.CCButtonSprite;
import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.info.BraveGameInfo;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

public class BraveGameRankingSprite extends CCButtonSprite {
    /**
     * Z-orders for the children, so the highlight background (0) is drawn below the labels (1).
     */
    public final static int BGRS_S_Z_BG = 0;
    public final static int BGRS_S_Z_LABEL = 1;

    private BraveGameBattlePlayer bgBattlePlayer;
    private CCSpriteEx myRankBgSprite;
    private CCLabelEx nameLabel;
    private CCLabelEx rankLabel;
    private CCLabelEx pointLabel;


    /**
     * Private, so instances come only from nodeButton, which loads the texture first.
     */
    private BraveGameRankingSprite(CCTexture2D texture, String _notouchFileName, boolean isParentScene) {
        super(texture, _notouchFileName, isParentScene);
    }



    /**
     * Creates the untouched-state texture through TextureManager, builds the sprite from it, and
     * then has initButton attach the touched and disabled images.
     */
    static public BraveGameRankingSprite nodeButton(String _notouchFileName, String _touchFileName, String _disableFileName, boolean isParentScene) {
        CCTexture2D texture = TextureManager.getInstance().createTexture(_notouchFileName);

        BraveGameRankingSprite sprite = new BraveGameRankingSprite(texture, _notouchFileName, isParentScene);
        sprite.initButton(_touchFileName, _disableFileName);

        return sprite;
    }

    public static BraveGameRankingSprite nodeWithBGBattlePlayer(BraveGameBattlePlayer _bgBattlePlayer, boolean isParentScene) {
        // Fixed row images, and null for the disabled image.
        BraveGameRankingSprite obj = BraveGameRankingSprite.nodeButton("ips_t_list_07.png", "ips_t_list_09.png", null, isParentScene);

        obj.initWithBGBattlePlayer(_bgBattlePlayer);

        return obj;
    }

    public void initWithBGBattlePlayer(BraveGameBattlePlayer _bgBattlePlayer) {
        // A fresh object, so refresh's setParam writes into this row's own copy and not into the
        // caller's player.
        bgBattlePlayer = new BraveGameBattlePlayer();

        // The view references start as null, so the first refresh creates the highlight and the
        // labels from scratch.
        myRankBgSprite = null;

        nameLabel = null;
        rankLabel = null;
        pointLabel = null;

        refresh(_bgBattlePlayer);
    }

    public void refresh(BraveGameBattlePlayer _bgBattlePlayer) {
        bgBattlePlayer.setParam(_bgBattlePlayer);

        // Any earlier highlight is removed first, so repeated refreshes never stack backgrounds
        // and a row that no longer matches the login loses its highlight.
        if (myRankBgSprite != null) {
            removeChild(myRankBgSprite, true);
            myRankBgSprite = null;
        }

        // getLoginSno is checked for null before equals below, so with no login sno no row is
        // highlighted.
        UserData userData = UserData.getInstance();

        // Highlight background for the logged-in player's own row
        if (myRankBgSprite == null && userData.getLoginSno() != null && userData.getLoginSno().equals(bgBattlePlayer.sno())) {
            myRankBgSprite = CCSpriteEx.sprite("ips_t_list_08.png", false);

            // The highlight sits at the touch sprite's position and shows only while that sprite
            // is hidden.
            myRankBgSprite.setPosition(touchSprite.getPosition());
            myRankBgSprite.setVisible(!touchSprite.getVisible());

            addChild(myRankBgSprite, BGRS_S_Z_BG);
        }

        {
            // The name is cut to fit 137 units at HiraW3 size 13, so it stays clear of the rank on
            // the left and the points on the right.
            float nameWidth = 137;

            String nameFont = CCLabelEx.getFontNameHiraW3();
            float nameFontSize = 13;

            float rankFontSize = 18;

            // Rank text is size 18 for ranks that checkBraveGameRankRanker accepts, and falls back
            // to 15 for all others.
            if(BraveGameInfo.checkBraveGameRankRanker(bgBattlePlayer.getBraveGameRank())==false) {
                rankFontSize = 15;
            }

            // All three labels sit at y 11. The name and the points are right-aligned (anchor x 1)
            // and end at x 214 and x 298, while the rank is left-aligned from x 6. Each label is
            // passed back into refreshLabel and replaced by its result.
            nameLabel = refreshLabel(nameLabel, SNGUtil.cutStringFromWidthEx(bgBattlePlayer.playerName(), nameWidth, nameFont, nameFontSize), nameFont, nameFontSize, ColorConst.FONT_COLOR_BLACK, CGPoint.ccp(214, 11), CGPoint.ccp(1, 0.5f), BGRS_S_Z_LABEL, true);
            rankLabel = refreshLabel(rankLabel, BraveGameInfo.getBraveGameRankStr(bgBattlePlayer.getBraveGameRank()), CCLabelEx.getFontNameHiraW3(), rankFontSize, ColorConst.FONT_COLOR_BLACK, CGPoint.ccp(6, 11), CGPoint.ccp(0, 0.5f), BGRS_S_Z_LABEL, true);

            pointLabel = refreshLabel(pointLabel, BraveGameInfo.getHaveBraveGamePointStr(bgBattlePlayer.getBraveGamePoint()), CCLabelEx.getFontNameHiraW3(), 13, ColorConst.FONT_COLOR_BLACK, CGPoint.ccp(298, 11), CGPoint.ccp(1, 0.5f), BGRS_S_Z_LABEL, true);
        }
    }

    /**
     * Per-frame hook with nothing to do.
     */
    public void updateProcess() {

    }

    @Override
    public void changeTouch(boolean _isBtnTouch) {
        // The superclass updates the touch sprite first, so the highlight can take the opposite
        // visibility and at most one of the two shows.
        super.changeTouch(_isBtnTouch);

        if (myRankBgSprite != null) {
            myRankBgSprite.setVisible(!touchSprite.getVisible());
        }
    }

    public BraveGameBattlePlayer getBgBattlePlayer() {
        return bgBattlePlayer;
    }

    /**
     * Replaces the held reference, and later refresh calls write into the object passed here.
     */
    public void setBgBattlePlayer(BraveGameBattlePlayer bgBattlePlayer) {
        this.bgBattlePlayer = bgBattlePlayer;
    }
}
