/*
 * Draws a selection cursor from four corner pieces cut from one texture, and moves the corners to
 * fit whatever they surround. The constructor builds the corners once, and either of the two
 * positioning methods must then be called to place them. setDeckMonsterSize pushes the corners
 * outward by half-card steps according to a card-size code. setMonCadeScrollSpriteSize uses one
 * fixed layout.
 */
package com.milevo.SKHEROCOLLECT.game.monster;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.info.MonsterInfo;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;

/**
 * Monster Select Frame Class
 */
public class MonSelectFrame extends CCSpriteEx
{
    private static final float ANDROID_SCALE = 1.186f;

    /**
     * Corner pieces named by position: top-left, bottom-left, top-right and bottom-right.
     */
    private CCSpriteEx spTL;
    private CCSpriteEx spBL;
    private CCSpriteEx spTR;
    private CCSpriteEx spBR;

    public MonSelectFrame(boolean isParentScene)
    {
        super(isParentScene);

        // One texture is shared by all four corners, and each corner shows a different
        // sub-rectangle of it.
        CCTexture2D tex = TextureManager.getInstance().createTexture("ips_ca_li_cursor.png");

        spTL = CCSpriteEx.sprite(tex, false);
        spBL = CCSpriteEx.sprite(tex, false);
        spTR = CCSpriteEx.sprite(tex, false);
        spBR = CCSpriteEx.sprite(tex, false);

        // The four rectangles differ only in their offsets, 0 or 43 across and 0 or 55 down, which
        // selects the left or right and top or bottom part of the cursor image.
        spTL.setTextureRect(CGRect.make(0, 0, 64.5f, 82.5f));
        spBL.setTextureRect(CGRect.make(0, 55, 64.5f, 82.5f));
        spTR.setTextureRect(CGRect.make(43, 0, 64.5f, 82.5f));
        spBR.setTextureRect(CGRect.make(43, 55, 64.5f, 82.5f));

        addChild(spTL);
        addChild(spBL);
        addChild(spTR);
        addChild(spBR);
    }

    /**
     * Set deck monster size gap
     * @param cardSize
     */
    public void setDeckMonsterSize(byte cardSize)
    {
        // Each step of growth is half the base card width or height.
        float diffW = MonsterInfo.MONSTER_SPRITE_BASE_SIZE.width / 2.0f;
        float diffH = MonsterInfo.MONSTER_SPRITE_BASE_SIZE.height / 2.0f;
        float diffXGap = 0.0f;
        float diffYGap = 0.0f;

        // Codes 2 to 4 widen the frame by one to three half-widths. Code 5 only makes it taller.
        // Codes 6 to 8 combine both. Any other value, such as 1, leaves both gaps at zero and
        // gives the base-size frame. For example, code 7 gives one full base width across and a
        // half height down.
        switch(cardSize)
        {
            case 2:
                diffXGap = diffW;
                break;
            case 3:
                diffXGap = diffW * 2.0f;
                break;
            case 4:
                diffXGap = diffW * 3.0f;
                break;

            case 5:
                diffYGap = diffH;
                break;
            case 6:
                diffXGap = diffW;
                diffYGap = diffH;
                break;
            case 7:
                diffXGap = diffW * 2.0f;
                diffYGap = diffH;
                break;
            case 8:
                diffXGap = diffW * 3.0f;
                diffYGap = diffH;
                break;
        }

        // Gaps are subtracted on the left and bottom and added on the right and top, so the frame
        // grows evenly around its centre.
        spTL.setPosition(-17.0f - diffXGap, 11.0f + diffYGap, true);
        spBL.setPosition(-17.0f - diffXGap, -15.092f - diffYGap, true);
        spTR.setPosition(20.755f + diffXGap, 11.0f + diffYGap, true);
        spBR.setPosition(20.755f + diffXGap, -15.092f - diffYGap, true);
    }

    /**
     * Set monster scroll sprite size gap
     */
    public void setMonCadeScrollSpriteSize()
    {
        spTL.setPosition(-16.0f, 21.0f, true);
        spBL.setPosition(-16.0f, -25.499f, true);
        spTR.setPosition(20.162f, 21.0f, true);
        spBR.setPosition(20.162f, -25.499f, true);
    }
}
