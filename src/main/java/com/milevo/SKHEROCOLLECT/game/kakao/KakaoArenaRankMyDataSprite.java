/*
 * Builds the player's own entry in the arena ranking list, drawn on a fixed frame image and filled
 * from one score profile. It builds on the ranking list item sprite and overrides its layout
 * hooks. setupSprite adds the action button, thumbnail, thumbnail frame and a fixed caption label.
 * setupScoreSpritePosition places the rank, name and count labels. All positions are offsets from
 * a base point, so the row's layout can move as a whole. updateButtonBlock swaps the button image
 * when the block state changes.
 */
package com.milevo.SKHEROCOLLECT.game.kakao;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.hspkakao.HSPScoreProfile;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

public class KakaoArenaRankMyDataSprite extends KakaoArenaRankListItemSprite
{
    public KakaoArenaRankMyDataSprite(CCTexture2D texture, String resId, boolean isBlock, boolean isParentScene)
    {
        super(texture, resId, isBlock, isParentScene);
    }

    /**
     * Loads the texture for resId through the shared TextureManager and passes both the texture
     * and the id to the constructor.
     */
    public static KakaoArenaRankMyDataSprite sprite(String resId, boolean isBlock, boolean isParentScene)
    {
        CCTexture2D tex = TextureManager.getInstance().createTexture(resId);
        KakaoArenaRankMyDataSprite translucentBg = new KakaoArenaRankMyDataSprite(tex, resId, isBlock, isParentScene);
        return translucentBg;
    }

    public static KakaoArenaRankMyDataSprite nodeWithHSPScoreProfile(HSPScoreProfile _scoreProfile, boolean isBlock, boolean isParentScene)
    {
        // Always uses the same frame image, then fills the labels and thumbnail from the profile
        // through the inherited refresh.
        KakaoArenaRankMyDataSprite result = KakaoArenaRankMyDataSprite.sprite("ips_friend_ranking_frame_04.png", isBlock, isParentScene);
        result.refresh(_scoreProfile);

        return result;
    }

    @Override
    public void setupSprite()
    {
        // Every element below is offset from this point. For example, the button lands at x =
        // -12.25 + 275 - 12.5 = 250.25 and y = -326 + 350 = 24.
        CGPoint basePos = CGPoint.ccp(-12.25f,-326.0f);

        // The inherited blocked flag picks the off or on button image, and both images use the
        // same position.
        if(blocked)
        {
            addButton("ips_friend_ranking_nbtn_off.png", CGPoint.ccp(basePos.x + 275f - 12.5f, basePos.y + 350f));
        }
        else
        {
            addButton("ips_friend_ranking_nbtn_on.png", CGPoint.ccp(basePos.x + 275f - 12.5f, basePos.y + 350f));
        }

        // The thumbnail and its frame share one point, x = -12.25 + 95.5 - 12.5 = 70.75 and y =
        // 24, so the frame sits exactly over the picture.
        setThumbnailPos(CGPoint.ccp(basePos.x + 95.5f - 12.5f, basePos.y + 350f));

        addThumbnailSprite();
        addThumbnailFrame("ips_friend_ln_icon_02.png", CGPoint.ccp(basePos.x + 95.5f - 12.5f, basePos.y + 350f));
        CCLabelEx lbl = CCLabelEx.labelWithStringHiraW6("쓰러뜨린 수", 12.5f, false);
        // The label lands at x = 169 - 12.5 - 12.25 = 144.25 and y = 349.25 - 326 - 4 = 19.25.
        lbl.setLabelParam(ColorConst.FONT_COLOR_BLACK, 169.0f -12.5f + basePos.x, 349.25f + basePos.y - 4.0f, 0.5f, 1f, true);
        addChild(lbl);
    }

    @Override
    public void setupScoreSpritePosition()
    {
        // The base x here is -12.5 rather than the -12.25 used in setupSprite. So orderSprite
        // lands at x = 31.5 + 12.5 - 12.5 = 31.5 and y = 24.
        CGPoint basePos = CGPoint.ccp(-12.5f,-326.0f);
        orderSprite.setPosition(31.5f + 12.5f + basePos.x, 350f + basePos.y, true);

        userName.setPosition(116f -12.5f + basePos.x, 358.5f + basePos.y - 3.0f, true);

        arenaVsNumLabel.setPosition(233.25f + basePos.x, 350.25f + basePos.y - 6.0f, true);
    }

    public void updateButtonBlock(boolean isBlock)
    {
        // The image is replaced only when a button already exists; with no button, nothing is
        // added. The old button is removed first so that exactly one button child remains, at the
        // same point setupSprite uses.
        if(button != null)
        {
            button.removeFromParentAndCleanup(true);
            button =null;

            CGPoint basePos = CGPoint.ccp(-12.25f,-326.0f);
            if(isBlock)
            {
                addButton("ips_friend_ranking_nbtn_off.png", CGPoint.ccp(basePos.x + 275f - 12.5f, basePos.y + 350f));
            }
            else
            {
                addButton("ips_friend_ranking_nbtn_on.png", CGPoint.ccp(basePos.x + 275f - 12.5f, basePos.y + 350f));
            }
        }
    }
}
