/*
 * Window that shows the player's own user ID and a code in white text on black bars, inside the
 * shared device-change layout. It has a single button, with the shared comment text below.
 * nodeWithUserData goes through the size and type factories so the base layout is built first.
 * initWithUserData then adds the bars, the values and the comment. This order matters because the
 * panels and the comment list come from initCBTypeSize.
 */
package com.milevo.SKHEROCOLLECT.game.deviceChange;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.common.CommonBgSprite;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class DeviceConfirmWindowSprite extends DeviceChangeBaseWindowSprite {

    //========================================
    // cocos variable
    //========================================

    protected CommonBgSprite snoBgSprite;
    protected CommonBgSprite passCodeBgSprite;

    protected CCLabelEx snoLabel;
    protected CCLabelEx passCodeLabel;

    //========================================
    // create method
    //========================================

    public static DeviceConfirmWindowSprite nodeWithUserData() {
        // A single-button window of 296 by 304.
        DeviceConfirmWindowSprite self = nodeWithCBTypeSingle("ips_pop_01_nbtn.png");
        self.initWithUserData();
        return self;
    }

    public static DeviceConfirmWindowSprite nodeWithCBTypeSingle(String _singleBtnName) {
        return nodeWithCBTypeSizeSingle(CGSize.make(296, 304), _singleBtnName);
    }

    public static DeviceConfirmWindowSprite nodeWithCBTypeSizeSingle(CGSize _windowSize, String _singleBtnName) {
        // Button type 0, with no left or right button names.
        return nodeWithCBTypeSize(0, _windowSize, _singleBtnName, null, null);
    }

    public static DeviceConfirmWindowSprite nodeWithCBTypeSize(int _cbtnType, CGSize _windowSize, String _singleBtnName, String _leftBtnName, String _rightBtnName) {
        // Constructed with true for the parent-scene flag, then laid out by the inherited
        // initCBTypeSize.
        DeviceConfirmWindowSprite self = new DeviceConfirmWindowSprite(true);
        self.initCBTypeSize(_cbtnType, _windowSize, _singleBtnName, _leftBtnName, _rightBtnName);
        return self;
    }

    //========================================
    // constructor method
    //========================================

    public DeviceConfirmWindowSprite(boolean _isParentScene) {
        super(_isParentScene);
    }

    //========================================
    // init method
    //========================================

    private void initWithUserData() {
        // Each bar is fully opaque, 240 by 17, and sits just below its caption: 100.5 for the ID
        // (caption at 123) and 43.5 for the code (caption at 66).
        snoBgSprite = CommonBgSprite.nodeWithBlack(false);
        snoBgSprite.setOpacity(255);
        snoBgSprite.changeScale(240, 17);
        snoBgSprite.setPosition(0, 100.5f, true);
        addChild(snoBgSprite, 1);

        passCodeBgSprite = CommonBgSprite.nodeWithBlack(false);
        passCodeBgSprite.setOpacity(255);
        passCodeBgSprite.changeScale(240, 17);
        passCodeBgSprite.setPosition(0, 43.5f, true);
        addChild(passCodeBgSprite, 1);

        String viewSno = null;
        CGPoint labelPos;
        {
            UserData userData = UserData.getInstance();
            viewSno = userData.getSno();
            // If UserData has no sno, an empty label is shown instead of passing null on.
            if (viewSno == null) {
                viewSno = "";
            }

            snoLabel = CCLabelEx.labelWithStringHiraW3(viewSno, 15, false);
            // Value text starts at x -117, three units below its bar's original position; a bar
            // reported at 100.5 puts the label at 97.5.
            labelPos = CGPoint.ccp(-117, snoBgSprite.getOriginalPosition().y - 3);
            snoLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, labelPos, CGPoint.ccp(0, 0.5f), true);
            addChild(snoLabel, 1);
        }

        String viewPassCode = null;
        {
            if (viewPassCode == null) {
                viewPassCode = "";
            }

            passCodeLabel = CCLabelEx.labelWithStringHiraW3(viewPassCode, 15, false);
            // Uses the same offset as the ID row, so a bar at 43.5 puts this label at 40.5.
            labelPos = CGPoint.ccp(-117, passCodeBgSprite.getOriginalPosition().y - 3);
            passCodeLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, labelPos, CGPoint.ccp(0, 0.5f), true);
            addChild(passCodeLabel, 1);
        }

        String comment = "카카오톡에 로그인하면 기종을 변경했을 때 게임 이어하기가 가능합니다.\n" +
                "자세한 내용은 도움말 Q&A 페이지의 '기종 변경에 대해'를 참고하세요. ";
        comment = String.format(comment, "유저 ID", "인증코드");
        // Hands the text to the base class, which lays it out over the lower white panel.
        setCommentLabel(comment);
    }

}
