/*
 * Stacks a line-title header on top of a 320-wide bottom-area background of a given height, and
 * places the whole node so its bottom edge sits at the given point. Building happens once in
 * initWithParam, which sizes the node from the title's height plus the background height and
 * positions both children against the node's bottom. The title and comment methods only forward to
 * the inner CommonLineTitleSprite, so a comment tag exists only after addCommentSprite has been
 * called.
 */
package com.milevo.SKHEROCOLLECT.game.common;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.game.GameManager;

import org.cocos2d.types.CGPoint;

/**************************************************************
 * line title 과 bg sprite, comment sprite
 **************************************************************/
public class CommonLineTitleAndBgSprite extends CCSpriteEx
{
    /**
     * Background panel made by GameManager.createBtmAreaSprite at 320 by the requested height.
     */
    private CommonBgSprite btmAreakSprite;
    private CommonLineTitleSprite lineTitleSprite;

    public CommonLineTitleAndBgSprite(boolean isParentScene)
    {
        super(isParentScene);
    }

    // title sprite, bg sprite
    public static CommonLineTitleAndBgSprite nodeWithParam(String _titleMsg, float _height, CGPoint _btmPos, boolean isParentScene)
    {
        CommonLineTitleAndBgSprite obj = new CommonLineTitleAndBgSprite(isParentScene);
        obj.initWithParam(_titleMsg, _height, _btmPos);

        return(obj);
    }

    private void initWithParam(String _titleMsg, float _height, CGPoint _btmPos)
    {
        GameManager gm = GameManager.getInstance();
        // Negative gap: the title is drawn one unit lower so it overlaps the background, and the
        // total height shrinks by one.
        float lTSpriteSpace = -1.0f;

        //////////////////////////////////////////////////////////////////
        // bg sprite 그린다.
        btmAreakSprite = gm.createBtmAreaSprite(320.0f, _height, false);
        this.addChild(btmAreakSprite);

        //////////////////////////////////////////////////////////////////
        // line title sprite 그린다.
        lineTitleSprite = CommonLineTitleSprite.nodeWithTitleMsg(_titleMsg, false);
        this.addChild(lineTitleSprite);

        // content width, height
        setSize(320.0f, lineTitleSprite.getHeight() + _height + lTSpriteSpace);

        // Bottom edge in the node's centred coordinates. With a title 20 high and _height 100, the
        // height is 119 and myBtmY is -59.5, so the background centre is at -9.5 and the title
        // centre at 49.5, overlapping the background by one unit.
        float myBtmY = -1.0f * getHeight() / 2.0f;

        btmAreakSprite.setPosition(0, (_height / 2.0f) + myBtmY, true);
        lineTitleSprite.setPosition(0, myBtmY + _height + lineTitleSprite.getHeight() / 2.0f + lTSpriteSpace, true);

        // Raising the centre by half the height puts the node's bottom edge exactly at _btmPos.y.
        this.setPosition(_btmPos.x, _btmPos.y + this.getHeight() / 2.0f, true);
    }

    public void refreshTitleMsg(String _titleMsg)
    {
        lineTitleSprite.refreshTitleMsg(_titleMsg);
    }

    /**
     * Creates the comment tag with default font and position if none exists; otherwise only its
     * text changes.
     */
    public void addCommentSprite(String _comment)
    {
        lineTitleSprite.addCommentSprite(_comment);
    }
    
    public void addCommentSprite(String _comment, String _fontName, float _fontSize, CGPoint _drawPos)
    {
        lineTitleSprite.addCommentSprite(_comment, _fontName, _fontSize, _drawPos);
    }

    public void refreshCommentSprite(String _comment)
    {
        lineTitleSprite.refreshCommentSprite(_comment);
    }

    public void removeCommentSprite()
    {
        lineTitleSprite.removeCommentSprite();
    }
}
