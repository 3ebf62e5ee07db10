/*
 * Lays out the parts shared by the device-change windows. It runs after the parent builds the
 * button window. initCBTypeSize adds two white panels, the two black captions for the user ID and
 * the code, and an empty comment list. Subclasses then add their own fields and pass their text to
 * setCommentLabel. The comment list only exists once initCBTypeSize has run, so setCommentLabel
 * must be called after it.
 */
package com.milevo.SKHEROCOLLECT.game.deviceChange;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.common.CommonBgSprite;
import com.milevo.SKHEROCOLLECT.popup.window.CommonBtnWindowSprite;

import java.util.ArrayList;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public abstract class DeviceChangeBaseWindowSprite extends CommonBtnWindowSprite {

    /**
     * The upper panel sits behind the two caption rows; the lower panel sits behind the comment
     * text, whose first line starts at y -12.
     */
    protected CommonBgSprite bgWhite1Sprite;
    protected CommonBgSprite bgWhite2Sprite;

    protected CCLabelEx snoNameLabel;
    protected CCLabelEx passCodeNameLabel;

    protected ArrayList<CCLabelEx> commentLabelList;

    public DeviceChangeBaseWindowSprite(boolean _isParentScene) {
        super(_isParentScene);
    }

    @Override
    protected void initCBTypeSize(int _cbtnType, CGSize _windowSize, String _singleBtnName, String _leftBtnName, String _rightBtnName) {
        // The parent runs first so the window and its buttons exist before these children are
        // added.
        super.initCBTypeSize(_cbtnType, _windowSize, _singleBtnName, _leftBtnName, _rightBtnName);

        bgWhite1Sprite = CommonBgSprite.nodeWithWhite(false);
        bgWhite1Sprite.changeScale(268, 120);
        bgWhite1Sprite.setSystemOpacity();
        bgWhite1Sprite.setPosition(0, 80, true);
        addChild(bgWhite1Sprite, 1);

        bgWhite2Sprite = CommonBgSprite.nodeWithWhite(false);
        bgWhite2Sprite.changeScale(268, 92);
        bgWhite2Sprite.setSystemOpacity();
        bgWhite2Sprite.setPosition(0, -35, true);
        addChild(bgWhite2Sprite, 1);

        // Both captions start at x -120; the user ID caption is at y 123 and the code caption is
        // 57 units lower, at 66.
        snoNameLabel = CCLabelEx.labelWithStringHiraW6("유저 ID", 15, false);
        snoNameLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, -120, 123, 0, 0.5f, true);
        addChild(snoNameLabel, 1);

        passCodeNameLabel = CCLabelEx.labelWithStringHiraW6("인증코드", 15, false);
        passCodeNameLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, -120, 66, 0, 0.5f, true);
        addChild(passCodeNameLabel, 1);

        // Starts empty here; setCommentLabel appends to it.
        commentLabelList = new ArrayList<>();
    }

    public void setCommentLabel(String _comment) {
        // The helper turns the text into 15-point labels with a width of 240, and they are
        // appended to the list.
        commentLabelList.addAll(SNGUtil.makeParseCClabelLFCODE(_comment, CCLabelEx.getFontNameHiraW3(), 15, 240, false));
        // Each line goes 18 units below the one before, starting at (-120, -12), so three lines
        // land at y -12, -30 and -48.
        CGPoint drawPos = CGPoint.ccp(-120, -12);
        for (CCLabelEx commentLabel: commentLabelList) {
            commentLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, drawPos, CGPoint.ccp(0, 0.5f), true);
            addChild(commentLabel, 1);
            drawPos = CGPoint.ccp(drawPos.x, drawPos.y - 18);
        }
    }

}
