/*
 * Single-button window that tells the player whether the game is linked to a login account and, if
 * it is not, offers a button to link it. initCBTypeSize builds a white panel, a hidden logged-in
 * label and the comment lines, and also hides rightBtn. It then asks HSPManager to log in and call
 * visibleChangeBtn on this window. visibleChangeBtn shows either the label or the button,
 * depending on isKakaoLinkage. DeviceConfirmPopUp opens this window and starts the launch step
 * when the right button is pressed.
 */
package com.milevo.SKHEROCOLLECT.game.deviceChange;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.common.CommonWindowSprite;
import com.milevo.SKHEROCOLLECT.hspkakao.HSPManager;
import com.milevo.SKHEROCOLLECT.popup.window.CommonBtnWindowSprite;

import java.util.ArrayList;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class DeviceLineConfirmWindowSprite extends CommonBtnWindowSprite {

    //========================================
    // cocos variable
    //========================================

    private CommonWindowSprite bgWhite1Sprite;

    /**
     * Shown only after the login check reports a linked account.
     */
    private CCLabelEx lineLinkagedLabel;

    private ArrayList<CCLabelEx> commentLabelList;

    //========================================
    // create method
    //========================================

    public static DeviceLineConfirmWindowSprite nodeWithParam() {
        // A 296 by 180 window with one button image.
        return nodeWithCBTypeSizeSingle(CGSize.make(296, 180), "ips_pop_26_nbtn.png");
    }

    public static DeviceLineConfirmWindowSprite nodeWithCBTypeSizeSingle(CGSize _windowSize, String _singleBtnName) {
        return nodeWithCBTypeSize(0, _windowSize, _singleBtnName, null, null);
    }

    public static DeviceLineConfirmWindowSprite nodeWithCBTypeSize(int _cbtnType, CGSize _windowSize, String _singleBtnName, String _leftBtnName, String _rightBtnName) {
        DeviceLineConfirmWindowSprite self = new DeviceLineConfirmWindowSprite(true);
        self.initCBTypeSize(_cbtnType, _windowSize, _singleBtnName, _leftBtnName, _rightBtnName);
        return self;
    }

    //========================================
    // constructor method
    //========================================

    public DeviceLineConfirmWindowSprite(boolean _isParentScene) {
        super(_isParentScene);
    }

    //========================================
    // init method
    //========================================

    @Override
    public void initCBTypeSize(int _cbtnType, CGSize _windowSize, String _singleBtnName, String _leftBtnName, String _rightBtnName) {
        super.initCBTypeSize(_cbtnType, _windowSize, _singleBtnName, _leftBtnName, _rightBtnName);

        bgWhite1Sprite = CommonWindowSprite.nodeWhiteWindow(268, 92, false);
        bgWhite1Sprite.setPosition(0, 30, true);
        addChild(bgWhite1Sprite, 1);

        // White logged-in message, centered at (0, -57) below the panel.
        lineLinkagedLabel = CCLabelEx.labelWithStringHiraW6("카카오톡에 로그인했습니다.", 18, false);
        lineLinkagedLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, 0, -57, 0.5f, 0.5f, true);
        addChild(lineLinkagedLabel, 1);

        commentLabelList = new ArrayList<>();
        String comment =
                "카카오톡에 로그인하면 기종을 변경했을 때 게임 이어하기가 가능합니다.\n" +
                "자세한 내용은 도움말 Q&A 페이지의 '기종 변경에 대해'를 참고하세요. ";
        setCommentLabel(comment);

        // Both start hidden so that neither appears before the login result arrives.
        lineLinkagedLabel.setVisible(false);
        rightBtn.setVisible(false);

        // the label and button visibility is decided after the login process finishes
        HSPManager hm = HSPManager.getInstance();
        hm.hspLoginAndExecuteProcess(this, "visibleChangeBtn");
    }

    public void setCommentLabel(String _comment) {
        commentLabelList.addAll(SNGUtil.makeParseCClabelLFCODE(_comment, CCLabelEx.getFontNameHiraW3(), 15, 260, false));
        // Lines start at (-130, 53) and step down by 15, with text wrapped to width 260, so two
        // lines land at y 53 and 38.
        CGPoint drawPos = CGPoint.ccp(-130, 53);
        for (CCLabelEx commentLabel: commentLabelList) {
            commentLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, drawPos.x, drawPos.y, 0, 0.5f, true);
            addChild(commentLabel, 1);
            drawPos = CGPoint.ccp(drawPos.x, drawPos.y - 15);
        }
    }

    public void visibleChangeBtn() {
        // After this runs, exactly one of the two is visible: the label when linked, the button
        // otherwise.
        if (HSPManager.getInstance().isKakaoLinkage()) {
            lineLinkagedLabel.setVisible(true);
            rightBtn.setVisible(false);
        }
        else {
            lineLinkagedLabel.setVisible(false);
            rightBtn.setVisible(true);
        }
    }

}
