/*
 * Adds a white inner panel to the two-button window: after the base setup builds the window and
 * its buttons, a white frame is drawn at the window's z level.
 */
package com.milevo.SKHEROCOLLECT.popup.window;

import com.milevo.SKHEROCOLLECT.game.common.CommonWindowSprite;

import org.cocos2d.types.CGSize;

public abstract class CommonBtnDialogWindowSprite extends CommonBtnWindowSprite {

	protected static final CGSize CBD_WINDOW_SIZE = CGSize.make(68+158+70, 42+180+42);
	
	protected CommonWindowSprite		whiteFrame;
		
	public CommonBtnDialogWindowSprite(boolean addToParent) {
		super(addToParent);
	}
	
    @Override
    protected void initCBTypeSize(int _cbtnType, CGSize _windowSize, String _singleBtnName, String _leftBtnName, String _rightBtnName)
    {
        super.initCBTypeSize(_cbtnType, _windowSize, _singleBtnName, _leftBtnName, _rightBtnName);

        // The frame is sized from CBD_WINDOW_SIZE (296 by 264), not from _windowSize, so it is
        // always 266 by 178 and sits 28 units above the window centre.
        whiteFrame = CommonWindowSprite.nodeWhiteWindow(CBD_WINDOW_SIZE.width-30, CBD_WINDOW_SIZE.height-86, false);
        whiteFrame.setPosition(0, 28, true);
        this.addChild(whiteFrame,  COM_S_Z_WINDOW );
    }

}
