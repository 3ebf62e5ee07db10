/*
 * Two-button window where the player types a user ID and a code to continue on this device, built
 * on the shared layout. nodeWithUserData builds the base with left and right buttons, then adds
 * two text fields. It links focus from the ID field to the code field, sets the comment and hides
 * both fields. Callers show the fields with viewField and read them through getInputSno and
 * getInputPassCode. Releasing any button hides the fields again.
 */
package com.milevo.SKHEROCOLLECT.game.deviceChange;

import com.milevo.SKHEROCOLLECT.ccex.CCUITextFieldSprite;
import com.milevo.SKHEROCOLLECT.popup.window.CommonBtnWindowSprite;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class DeviceLoadWindowSprite extends DeviceChangeBaseWindowSprite {

    private CCUITextFieldSprite snoFieldSprite;
    private CCUITextFieldSprite passCodeFieldSprite;

    public static DeviceLoadWindowSprite nodeWithUserData() {
        // A type 1 window of 296 by 304, with a left and a right button image.
        DeviceLoadWindowSprite self = nodeWithCBTypeLR("ips_pop_02_nbtn.png", "ips_pop_01_nbtn.png");
        self.initWithUserData();
        return self;
    }

    public static DeviceLoadWindowSprite nodeWithCBTypeLR(String _leftBtnName, String _rightBtnName) {
        return nodeWithCBTypeSizeLR(CGSize.make(296, 304), _leftBtnName, _rightBtnName);
    }

    public static DeviceLoadWindowSprite nodeWithCBTypeSizeLR(CGSize _windowSize, String _leftBtnName, String _rightBtnName) {
        return nodeWithCBTypeSize(1, _windowSize, null, _leftBtnName, _rightBtnName);
    }

    public static DeviceLoadWindowSprite nodeWithCBTypeSize(int _cbtnType, CGSize _windowSize, String _singleBtnName, String _leftBtnName, String _rightBtnName) {
        DeviceLoadWindowSprite self = new DeviceLoadWindowSprite(true);
        self.initCBTypeSize(_cbtnType, _windowSize, _singleBtnName, _leftBtnName, _rightBtnName);
        return self;
    }

    public DeviceLoadWindowSprite(boolean _isParentScene) {
        super(_isParentScene);
    }

    private void initWithUserData() {

        // Each field reports its input to the named method on this window, and neither field has
        // any starting text.
        snoFieldSprite = CCUITextFieldSprite.wrapperForUITextField(CGRect.make(35, 112, 250, 20), "", 14, 30, this, "inputSno");
        snoFieldSprite.setPlaceholder(String.format("%s를 입력하세요.", "유저 ID"));
        snoFieldSprite.setAlignmentLeft();
        snoFieldSprite.setKeyTypeASCIICapable();
        addChild(snoFieldSprite, 1);


        passCodeFieldSprite = CCUITextFieldSprite.wrapperForUITextField(CGRect.make(35, 170, 250, 20), "", 14, 6, this, "inputPassCode");
        passCodeFieldSprite.setPlaceholder(String.format("%s를 입력하세요.", "인증코드"));
        passCodeFieldSprite.setAlignmentLeft();
        passCodeFieldSprite.setKeyTypeASCIICapable();
        addChild(passCodeFieldSprite, 1);

        // Moving on from the ID field sends focus to the code field.
        snoFieldSprite.setNextFocus(passCodeFieldSprite);

        String comment =
                "이어하기 경우\n" +
                        "%s와 %s를\n" +
                        "입력하세요.\n" +
                        "이어서 하겠습니까?";
        // Fills the two %s slots with the caption names, so the message names the same fields
        // shown above it.
        comment = String.format(comment, "유저 ID", "인증코드");
        setCommentLabel(comment);

        // The fields start hidden, so viewField must be called before the player can type.
        hiddenField();
    }

    // text field callbacks, nothing to do on input
    public void inputSno() {

    }

    public void inputPassCode() {

    }

    public String getInputSno()
    {
        // A null from the field becomes an empty string, so this never returns null.
        String retSno = snoFieldSprite.getText();
        if (retSno == null) {
            retSno = "";
        }
        return retSno;
    }

    public String getInputPassCode()
    {
        String retPassCode = passCodeFieldSprite.getText();
        if (retPassCode == null) {
            retPassCode = "";
        }
        return retPassCode;
    }

    public void viewField() {
        snoFieldSprite.setVisible(true);
        passCodeFieldSprite.setVisible(true);
    }

    public void hiddenField() {
        snoFieldSprite.setVisible(false);
        passCodeFieldSprite.setVisible(false);
    }

    @Override
    public int touchEnded(CGPoint _parentPoint) {
        // The parent decides which button, if any, was hit.
        int touchResult = super.touchEnded(_parentPoint);

        // Any button release hides the fields, whichever button it was.
        if (touchResult != CommonBtnWindowSprite.COM_BTN_WINDOW_TOUCH_NO) {
            hiddenField();
        }

        return touchResult;
    }
}
