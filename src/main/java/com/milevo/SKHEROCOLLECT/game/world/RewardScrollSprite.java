/*
 * Builds a horizontal, scrollable strip with one tile per reward object and passes touch input to
 * the scroll behaviour it inherits. initWithRewardList places each reward's card on a background
 * tile, adds a connector piece to every tile after the first, and centres the whole row on this
 * node's origin. The tiles are kept in spriteArray, and updateScrollSpriteVisible hands that list
 * to the base class, so initWithRewardList must run first or the list is null.
 */
package com.milevo.SKHEROCOLLECT.game.world;

import com.milevo.SKHEROCOLLECT.ccex.CCScrollSprite;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObject;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObjectCardSprite;

import java.util.ArrayList;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

public class RewardScrollSprite extends CCScrollSprite {
    private ArrayList<CCSpriteEx> spriteArray;

    public RewardScrollSprite(boolean isParentScene) {
        super(isParentScene);
    }

    public void initWithRewardList(ArrayList<GameObject> _rewardArray)
    {
        isScrollMove = true;
        // Cleared first so that a null reward list leaves no tiles from an earlier call; in that
        // case no size is set and touch counting is not enabled.
        spriteArray = null;

        if(_rewardArray != null)
        {
            int monNum = _rewardArray.size();
            float totalW = 0;
            float totalH = 0;
            float startX = 0;
            float diffX = 0;
            float cardSpace = 4;
            float sideSpace = 8;

            CCTexture2D texBg = TextureManager.getInstance().createTexture("ips_dn_bo_pa_03.png");
            CCTexture2D texConn = TextureManager.getInstance().createTexture("ips_dn_bo_pa_04.png");

            ArrayList<CCSpriteEx> spArray = new ArrayList<CCSpriteEx>(monNum);
            for(int i=0; i<monNum; i++)
            {
                GameObject go = _rewardArray.get(i);
                GameObjectCardSprite gocsp = GameObjectCardSprite.nodeWithGameObject(true, go, false);

                CCSpriteEx sp = CCSpriteEx.sprite(texBg, false);

                // 카드이미지 크기 재조정
                gocsp.changeScale(48, 64);
                gocsp.setPosition(28, 36, true);
                sp.addChild(gocsp);

                // The row layout is computed once, from the first tile's scaled size. Every tile
                // uses texBg, so they all share that size.
                if(i==0)
                {
                    float rw = sp.getWidth() * sp.getScaleX();
                    float rh = sp.getHeight() * sp.getScaleY();

                    // Example with 3 rewards and a scaled tile width of 60: totalW = 180 + 8 + 16
                    // = 204, startX = -102 + 8 + 30 = -64 and diffX = 64, so the tiles are centred
                    // at -64, 0 and 64.
                    totalW = monNum*rw + (monNum-1)*cardSpace + 2*sideSpace;
                    totalH = rh+10;
                    startX = -1*totalW/2 + sideSpace + rw/2;
                    diffX = rw + cardSpace;
                }
                else
                {
                    CCSpriteEx spConn = CCSpriteEx.sprite(texConn, false);
                    // Placed half the card spacing to the left of the tile's own origin, at the
                    // same height as the card, so it reaches into the gap before this tile.
                    spConn.setPosition(-cardSpace/2, 36, true);
                    sp.addChild(spConn);
                }

                sp.setPosition(i*diffX + startX, 0, true);

                this.addChild(sp);
                spArray.add(sp);
            }

            spriteArray = spArray;
            setSize(totalW, totalH);
            this.useTouchCnt();
        }
    }

    public void setTargetPos(CGPoint _targetPos)
    {
        this.targetPos = _targetPos;
    }

    public void touchBegan(CGPoint _parentPoint)
    {
        // The touch-start handling runs only when the touch lands inside the strip and scrolling
        // has almost stopped. The scroll base sees every touch either way.
        if(this.isHitRect(_parentPoint) && this.checkScrollNearStop())
        {
            startTouch();
        }

        this.scrollTouchBegan(_parentPoint);
    }

    public void touchMoved(CGPoint _parentPoint)
    {
        this.scrollTouchMove(_parentPoint);
    }

    public void touchEnded(CGPoint _parentPoint)
    {
        // endTouch runs before the base class finishes its scroll handling.
        endTouch();
        this.scrollTouchEnd(_parentPoint);
    }

    @Override
    public void updateScrollSpriteVisible()
    {
        this.updateScrollSpriteVisibleProcess(this.spriteArray);
    }
}
