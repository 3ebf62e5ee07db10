/*
 * Draws a small tag image that carries one black comment label next to a line title. Each factory
 * path loads the tag texture through TextureManager, wraps it in this class via the private
 * constructor, and then adds the label with the given font, size and position. refreshComment
 * later updates the label text or hides it.
 */
package com.milevo.SKHEROCOLLECT.game.common;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

/**************************************************************
 * line title sprite comment sprite
 **************************************************************/
public class CommonLineTitleCommentSprite extends CCSpriteEx {
    /**
     * Default label position inside the tag, used by the short factory together with the HiraW3
     * font at size 12.
     */
    public static final CGPoint CLT_COMMENT_SPRITE_DEFAULT_POS = CGPoint.ccp(34.0f, 10.0f);

    private CCLabelEx       commentLabel;

    public static CommonLineTitleCommentSprite nodeWithParam(String _comment, boolean isParentScene) {
        return(nodeWithParam(_comment, CCLabelEx.getFontNameHiraW3(), 12.0f, CLT_COMMENT_SPRITE_DEFAULT_POS, isParentScene));
    }

    public static CommonLineTitleCommentSprite nodeWithParam(String _comment, String _fontName, float _fontSize, CGPoint _drawPos, boolean isParentScene) {
        // Going through sprite() rather than the constructor makes sure the texture is loaded from
        // the file name first.
        CommonLineTitleCommentSprite obj = sprite("ips_co_st_05.png", isParentScene);
        obj.initWithParam(_comment, _fontName, _fontSize, _drawPos);

        return(obj);
    }

    public static CommonLineTitleCommentSprite sprite(String fileName, boolean isParentScene)
    {
        CCTexture2D texture = TextureManager.getInstance().createTexture(fileName);
        CommonLineTitleCommentSprite sprite = new CommonLineTitleCommentSprite(texture, fileName, isParentScene);

        return(sprite);
    }

    private CommonLineTitleCommentSprite(CCTexture2D texture, String fileName, boolean isParentScene)
    {
        super(texture, fileName, isParentScene);
    }

    private void initWithParam(String _comment, String _fontName, float _fontSize, CGPoint _drawPos) {
        commentLabel = CCLabelEx.makeLabel(_comment, _fontName, _fontSize, false);
        // Anchor x 0 makes the text start at _drawPos.x and grow to the right; anchor y 0.5
        // centres it vertically on _drawPos.y.
        commentLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, _drawPos.x, _drawPos.y, 0.0f, 0.5f, true);
        this.addChild(commentLabel);
    }

    public void refreshComment(String _comment)
    {
        // Text that checkStrEmpty treats as empty only hides the label and keeps its old string; a
        // later non-empty text updates it and shows it again.
        if(SNGUtil.checkStrEmpty(_comment) == true)
        {
            commentLabel.setVisible(false);
        }
        else
        {
            commentLabel.updateString(_comment);
            commentLabel.setVisible(true);
        }
    }
}
