/*
 * Draws a title bar: a fixed bar image loaded through TextureManager with a black 15-point label
 * centred on it. The sprite factory can wrap any image, but only nodeWithTitleMsg creates the
 * label. refreshTitleMsg therefore works only on nodes made by nodeWithTitleMsg.
 */
package com.milevo.SKHEROCOLLECT.game.common;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;

import org.cocos2d.opengl.CCTexture2D;

/**************************************************************
 * 타이틀을 가지고 있는 공용 클래스
 **************************************************************/
public class CommonTitleSprite extends CCSpriteEx
{
    private static final String     ips_m_ui_01            = "ips_m_ui_01.png";

    private CCLabelEx               titleLabel;     // 타이틀

    public CommonTitleSprite(CCTexture2D texture, String fileName, boolean isParentScene)
    {
        super(texture, fileName, isParentScene);
    }

    public static CommonTitleSprite sprite(String fileName, boolean isParentScene)
    {
        CCTexture2D texture = TextureManager.getInstance().createTexture(fileName);
        CommonTitleSprite sprite = new CommonTitleSprite(texture, fileName, isParentScene);

        return(sprite);
    }

    public static CommonTitleSprite nodeWithTitleMsg(String _titleMsg, boolean isParentScene)
    {
        CommonTitleSprite obj = sprite(ips_m_ui_01, isParentScene);
        obj.initWithTitleMsg(_titleMsg);

        return(obj);
    }

    private void initWithTitleMsg(String _titleMsg)
    {
        titleLabel = CCLabelEx.labelWithStringHiraW6(_titleMsg, 15.0f);
        // The label sits at half the bar's width and height, shifted 1.5 units down.
        titleLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, getWidth() / 2.0f, getHeight() / 2.0f - 1.5f, 0.5f, 0.5f, true);
        this.addChild(titleLabel);
    }

    public void refreshTitleMsg(String _titleMsg)
    {
        // titleLabel is set only by initWithTitleMsg, so this needs a node made through
        // nodeWithTitleMsg.
        titleLabel.updateString(_titleMsg);
    }
}
