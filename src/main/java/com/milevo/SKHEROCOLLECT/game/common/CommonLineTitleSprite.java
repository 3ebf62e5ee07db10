/*
 * Draws a line-title header: one of three background images chosen by the measured width of the
 * title text, a white label near its left edge, and an optional comment tag. refreshTitleMsg
 * measures the text, swaps the background only when its size class changes, resizes the node to
 * the background, creates or updates the label, and then moves the comment tag, whose position
 * depends on the size class. The comment methods add, refresh or remove that single tag, and the
 * z-orders keep background below label below tag.
 */
package com.milevo.SKHEROCOLLECT.game.common;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**************************************************************
 * line title sprite. 
 **************************************************************/
public class CommonLineTitleSprite extends CCSpriteEx
{
    /**
     * Used both for measuring and for drawing, so the measured width matches the label that is
     * shown.
     */
    private static final float LINE_TITLE_FONT_SIZE = 11.0f;

    /**
     * Size classes for the background image; INVALID is only the starting value before any
     * background is chosen.
     */
    private static final int LT_BG_LEN_TYPE_INVALID   = -1;
    private static final int LT_BG_LEN_TYPE_S         = 0;
    private static final int LT_BG_LEN_TYPE_M         = 1;
    private static final int LT_BG_LEN_TYPE_L         = 2;

    /**
     * Z-orders for the three kinds of children.
     */
    private static final int CLT_S_Z_BG                 = 0;
    private static final int CLT_S_Z_LABEL              = 1;
    private static final int CLT_S_Z_COMMENT            = 2;

    /**
     * Current size class; setCommentSpritePos reads it to place the tag.
     */
    private int                 bgLenType;

    private CCSpriteEx          bgSprite;
    private CCLabelEx           titleLabel;
    private CommonLineTitleCommentSprite commentSprite;

    public CommonLineTitleSprite(boolean isParentScene)
    {
        super(isParentScene);
    }

    public static CommonLineTitleSprite nodeWithTitleMsg(String _titleMsg, boolean isParentScene)
    {
        CommonLineTitleSprite obj = new CommonLineTitleSprite(isParentScene);
        obj.initWithTitleMsg(_titleMsg);
        
        return(obj);
    }

    private void initWithTitleMsg(String _titleMsg)
    {
        // Clearing every field makes the first refreshTitleMsg call build the background and label
        // from scratch.
        bgLenType = LT_BG_LEN_TYPE_INVALID;
        bgSprite = null;
        titleLabel = null;
        commentSprite = null;

        refreshTitleMsg(_titleMsg);
    }

    // 타이틀 메시지 변경
    public void refreshTitleMsg(String _titleMsg)
    {
        // Work is done when there is no label yet, the new text is null, the label has no string,
        // or the text differs. Null text therefore always passes this check.
        if((titleLabel == null) ||
           (_titleMsg == null) ||
           (titleLabel.getStringSp() == null) ||
           (titleLabel.getStringSp().equals(_titleMsg) == false))
        {
            boolean isBgRefresh = false;

            // Null text falls back to the short class. A measured width of 60 is over 56 but not
            // over 71, giving M; 80 gives L; exactly 56 stays S.
            int nextBgLenType = LT_BG_LEN_TYPE_S;
            if(_titleMsg != null)
            {
                // Throwaway label built only to read its content size; it is never added as a
                // child.
                CGSize size = CCLabelEx.makeLabel(_titleMsg, CCLabelEx.getFontNameHiraW3(), LINE_TITLE_FONT_SIZE, false).getContentSize();
                if(size.width > 71.0f)
                {
                    nextBgLenType = LT_BG_LEN_TYPE_L;
                }
                else if(size.width > 56.0f)
                {
                    nextBgLenType = LT_BG_LEN_TYPE_M;
                }
            }
            // The background is rebuilt on the first call or when the size class changes;
            // otherwise the existing image is kept.
            if(bgSprite == null)
            {
                isBgRefresh = true;
            }
            else if(bgLenType != nextBgLenType)
            {
                isBgRefresh = true;
            }
            bgLenType = nextBgLenType;

            if(isBgRefresh == true) // 길이가 달라져서 새로운 이미지로 적용해야하는 경우.
            {
                if(bgSprite != null)
                {
                    this.removeChild(bgSprite, true);
                    bgSprite = null;
                }
                if(bgLenType == LT_BG_LEN_TYPE_S)
                {
                    bgSprite = CCSpriteEx.sprite("ips_co_parts_01.png", false);
                }
                else if(bgLenType == LT_BG_LEN_TYPE_M)
                {
                    bgSprite = CCSpriteEx.sprite("ips_co_parts_02.png", false);
                }
                else
                {
                    bgSprite = CCSpriteEx.sprite("ips_co_parts_03.png", false);
                }
                this.addChild(bgSprite, CLT_S_Z_BG);
            }
            // The node takes the background's size, so a parent that reads this height follows the
            // chosen image.
            setSize(bgSprite.getWidth(), bgSprite.getHeight());

            // With null text the label is neither created nor changed.
            if(_titleMsg != null)
            {
                if(titleLabel == null)
                {
                    titleLabel = CCLabelEx.labelWithStringHiraW3(_titleMsg, LINE_TITLE_FONT_SIZE, false);
                    // Places the label's left edge one unit inside the background's left edge,
                    // using the width just set.
                    titleLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, -1.0f * this.getWidth() / 2.0f + 1.0f, -3.0f, 0.0f, 0.5f, true);
                    addChild(titleLabel, CLT_S_Z_LABEL);
                }
                else
                {
                    titleLabel.updateString(_titleMsg);
                }
            }

            // The tag offset depends on the size class, so it is reapplied after every rebuild.
            setCommentSpritePos();
        }
    }

    /**
     * Only one tag is kept; a second call just updates its text through refreshComment.
     */
    public void addCommentSprite(String _comment)
    {
        if(commentSprite == null)
        {
            commentSprite = CommonLineTitleCommentSprite.nodeWithParam(_comment, false);
            this.addChild(commentSprite, CLT_S_Z_COMMENT);
            setCommentSpritePos();
        }
        else
        {
            refreshCommentSprite(_comment);
        }
    }

    /**
     * Font, size and draw position take effect only when the tag is first created; later calls
     * change only the text.
     */
    public void addCommentSprite(String _comment, String _fontName, float _fontSize, CGPoint _drawPos)
    {
        if(commentSprite == null)
        {
            commentSprite = CommonLineTitleCommentSprite.nodeWithParam(_comment, _fontName, _fontSize, _drawPos, false);
            this.addChild(commentSprite, CLT_S_Z_COMMENT);
            setCommentSpritePos();
        }
        else
        {
            refreshCommentSprite(_comment);
        }
    }

    public void refreshCommentSprite(String _comment)
    {
        if(commentSprite != null)
        {
            commentSprite.refreshComment(_comment);
        }
    }

    /**
     * Removed with cleanup; a later addCommentSprite then builds a fresh tag.
     */
    public void removeCommentSprite()
    {
        if(commentSprite != null)
        {
            this.removeChild(commentSprite, true);
            commentSprite = null;
        }
    }

    /**
     * Tag x offsets per size class are S 26, M 45, and 92 for L or any other value, all at y 6.
     */
    public void setCommentSpritePos()
    {
        if(commentSprite != null)
        {
            if(bgLenType == LT_BG_LEN_TYPE_S)
            {
                commentSprite.setPosition(26.0f, 6.0f, true);
            }
            else if(bgLenType == LT_BG_LEN_TYPE_M)
            {
                commentSprite.setPosition(45.0f, 6.0f, true);
            }
            else
            {
                commentSprite.setPosition(92.0f, 6.0f, true);
            }
        }
    }
}
