/*
 * Draws a row of identical star sprites, one per rarity point, centred on the node's origin, and
 * sizes the node to the row. A factory creates the node and lays out the stars. addBgSprite can
 * then place a background behind them that is sized from that width. The background always reads
 * the size set during star layout, so it must be added after the node is built.
 */
package com.milevo.SKHEROCOLLECT.game.monster;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.info.MonsterInfo;

/**
 * Monster Rarity Node Class
 */
public class MonRaritySprite extends CCSpriteEx
{
    /**
     * Z orders that keep the background below the stars whatever order the children are added in.
     */
    public static final int MRAR_S_Z_BG = 0;
    public static final int MRAR_S_Z_STAR = MRAR_S_Z_BG + 1;
    
    private CCSpriteEx bgSprite;
    private byte rarity;
    
    /**
     * Set rarity
     * @param _rarity
     */
    public static MonRaritySprite nodeWithRarity(byte _rarity, boolean isParentScene)
    {
        // Default layout with full-size stars whose centres are 26 units apart.
        return nodeWithParam(_rarity, 1.0f, 26.0f, isParentScene);
    }
    
    /**
     * Set rarity, starScale, diffW
     * @param _rarity
     * @param _starScale
     * @param _diffW
     */
    public static MonRaritySprite nodeWithParam(byte _rarity, float _starScale, float _diffW, boolean isParentScene)
    {
        MonRaritySprite obj = new MonRaritySprite(isParentScene);
        obj.initWithParam(_rarity, _starScale, _diffW);
        return obj;
    }
    
    public MonRaritySprite(boolean isParentScene)
    {
        super(isParentScene);
    }
    
    private void initWithParam(byte _rarity, float _starScale, float _diffW)
    {
        rarity = _rarity;
        
        bgSprite = null;
        
        // A rarity of zero or below adds no stars and never calls setSize, so the node keeps its
        // original size and addBgSprite later adds nothing.
        if(rarity > 0)
        {
            int starCnt = rarity;
            float totalW = 0.0f;
            float totalH = 0.0f;
            float drawPosX = 0.0f;
            
            for(int i = 0; i < starCnt; i++)
            {
                CCSpriteEx starSprite = CCSpriteEx.sprite(MonsterInfo.getMonsterRarityFileName(null), false);
                starSprite.setScale(_starScale);
                addChild(starSprite, MRAR_S_Z_STAR);
                
                if(i == 0)
                {
                    // The row width is one star plus the gaps between centres. For a 30-wide star,
                    // rarity 3 and a spacing of 26, totalW is 82 and the first centre is -41 + 15
                    // = -26, so the centres fall at -26, 0 and 26, centred on the origin.
                    totalW = starSprite.getViewWidth() + (starCnt - 1) * _diffW;
                    totalH = starSprite.getViewHeight();
                    drawPosX = -1.0f * totalW / 2.0f + starSprite.getViewWidth() / 2.0f;
                }
                else
                {
                    drawPosX += _diffW;
                }
                
                starSprite.setPosition(drawPosX, 0.0f, true);
            }
            
            setSize(totalW, totalH);
        }
    }
    
    /**
     * Add background sprite behind the stars
     */
    public void addBgSprite()
    {
        // Calling this again replaces the background instead of stacking a second one.
        if(bgSprite != null)
        {
            removeChild(bgSprite, true);
            bgSprite = null;
        }
        
        if(rarity > 0)
        {
            bgSprite = CCSpriteEx.sprite("ips_bdo_st_04.png", false);
            // The row width is divided by the star count and multiplied by five, plus a 4-unit
            // margin, so the background has the width of a five-star row at any rarity. For a
            // width of 90 at rarity 3 it gets 154. The margin is also added to the height.
            bgSprite.changeScale(getWidth() / rarity * 5.0f + 4.0f, getHeight() + 4.0f);
            addChild(bgSprite, MRAR_S_Z_BG);
        }
    }
}
