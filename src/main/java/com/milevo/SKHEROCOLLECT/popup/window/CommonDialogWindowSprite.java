/*
 * Builds a message dialog that sizes itself to its content. The factory methods choose the dialog
 * type and button images, then initWithMsg splits the message into line labels. It measures title,
 * message and button bands, drops lines until the height is at most 480, and only then sizes the
 * window and places labels and buttons. The touch methods forward window-local points to the
 * buttons, and touchEnded maps a release to a result code.
 */
package com.milevo.SKHEROCOLLECT.popup.window;

import com.milevo.SKHEROCOLLECT.ccex.CCButtonSprite;
import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.common.CommonWindowSprite;

import java.util.ArrayList;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class CommonDialogWindowSprite extends CommonWindowSprite {
	
	/**
	 * Width is fixed; message text is wrapped at DIALOG_WIDTH - 32 = 268.
	 */
	public static final float DIALOG_WIDTH = 300f;
	public static final float FRAME_AREA_SIZE = 16f;
	public static final float TITLE_FONT_SIZE = 22f;
	public static final float MSG_FONT_SIZE = 16f;
	public static final float MSG_SPACE_SIZE = 8f;
	
	public static final int DIALOG_TYPE_OK = 0;
	public static final int DIALOG_TYPE_YESNO = 1;
	public static final int DIALOG_TYPE_YESNOCANCEL = 2;
	public static final int DIALOG_TYPE_BTNNOTHING = 3;
	/**
	 * This type ignores the caller's image names and always uses DEFAULT_FULLBTN_NAME and
	 * DEFAULT_LIGHTBTN_NAME.
	 */
	public static final int DIALOG_TYPE_BTN_LIGHT_FULL = 4;
	
	/**
	 * Result codes for touchEnded.
	 */
	public static final int COM_DIALOG_WINDOW_TOUCH_NO = 0;
	public static final int COM_DIALOG_WINDOW_TOUCH_BTN_OK = 1;
	public static final int COM_DIALOG_WINDOW_TOUCH_BTN_NO = 2;
	public static final int COM_DIALOG_WINDOW_TOUCH_BTN_CANCEL = 3;
	public static final int COM_DIALOG_WINDOW_TOUCH_BTNNOTHING = 4;
	public static final String DEFAULT_OKBTN_NAME = "ips_pop_01_nbtn.png";
	public static final String DEFAULT_YESBTN_NAME = "ips_pop_14_nbtn.png";
	public static final String DEFAULT_NOBTN_NAME = "ips_pop_15_nbtn.png";
	public static final String DEFAULT_FULLBTN_NAME = "ips_pop_14_nbtn.png";
	public static final String DEFAULT_LIGHTBTN_NAME = "ips_pop_15_nbtn.png";
	
	private CCLabelEx titleLabel;
	private ArrayList<CCLabelEx> msgLabelList;
	
	private CCButtonSprite okBtn;
	private CCButtonSprite noBtn;
	private CCButtonSprite cancelBtn;
	private int dialogType;
	private String msg;
	private String title;
	
	public static CommonDialogWindowSprite nodeWithMsg(int _dialogType, String _title, String _msg, boolean addToParent ) {
		
		CommonDialogWindowSprite popup = new CommonDialogWindowSprite(addToParent);
		popup.initWithMsg(_dialogType, _title, _msg );
		return popup;
	}

	public static CommonDialogWindowSprite nodeWithMsg(int _dialogType, String _title, String _msg,
														String _okBtnName, String _yesBtnName, String _noBtnName, boolean addToParent ) {
		
		CommonDialogWindowSprite popup = new CommonDialogWindowSprite(addToParent);
		popup.initWithMsg(_dialogType, _title, _msg, _okBtnName, _yesBtnName, _noBtnName);
		return popup;
	}
	
	public static CommonDialogWindowSprite nodeWithMsgDTypeOk(String _title, String _msg, boolean addToParent) {
		return CommonDialogWindowSprite.nodeWithMsg(DIALOG_TYPE_OK, _title, _msg, addToParent);
	}

	public static CommonDialogWindowSprite nodeWithMsgDTypeYesNo(String _title, String _msg, boolean addToParent) {
		return CommonDialogWindowSprite.nodeWithMsg(DIALOG_TYPE_YESNO, _title, _msg, addToParent);
	}
	
	public static CommonDialogWindowSprite nodeWithMsgDTypeYesNoCancel(String _title, String _msg, boolean addToParent) {
		return CommonDialogWindowSprite.nodeWithMsg(DIALOG_TYPE_YESNOCANCEL, _title, _msg, addToParent);
	}
	
	/**
	 * Only the image names the chosen type reads matter, so the unused ones are filled with
	 * defaults.
	 */
	public static CommonDialogWindowSprite nodeWithMsgDTypeOkEx(String _title, String _msg, String _okBtnName, boolean addToParent) {
		return CommonDialogWindowSprite.nodeWithMsg(DIALOG_TYPE_OK, _title, _msg, _okBtnName, DEFAULT_YESBTN_NAME, DEFAULT_NOBTN_NAME, addToParent);
	}

	
	public static CommonDialogWindowSprite nodeWithMsgDTypeYesNoEx(String _title, String _msg, String _yesBtnName, String _noBtnName, boolean addToParent) {
		return CommonDialogWindowSprite.nodeWithMsg(DIALOG_TYPE_YESNO, _title, _msg, DEFAULT_OKBTN_NAME, _yesBtnName, _noBtnName, addToParent);
	}
	
	public static CommonDialogWindowSprite nodeWithMsgDTypeYesNoCancelEx(String _title, String _msg, String _yesBtnName, String _noBtnName, boolean addToParent) {
		return CommonDialogWindowSprite.nodeWithMsg(DIALOG_TYPE_YESNOCANCEL, _title, _msg, DEFAULT_OKBTN_NAME, _yesBtnName, _noBtnName, addToParent);
	}
	
	public void initWithMsg(int _dialogType, String _title, String _msg) {
		this.initWithMsg(_dialogType, _title, _msg, DEFAULT_OKBTN_NAME, DEFAULT_YESBTN_NAME, DEFAULT_NOBTN_NAME);
	}
	
    public CommonDialogWindowSprite(boolean addToParent) {
        super(addToParent);
    }
	
	public void initWithMsg(int _dialogType, String _title, String _msg,
								String _okBtnName, String _yesBtnName, String _noBtnName) {
		dialogType = _dialogType;
		
		title = _title;
		msg = _msg;
		msgLabelList = new ArrayList<>();
		
		// okBtn is the positive, right-hand button; YESNO and YESNOCANCEL give it the yes image,
		// and BTNNOTHING or an unknown type gets none.
		if( dialogType == DIALOG_TYPE_OK ){
			okBtn = CCButtonSprite.nodeButton(_okBtnName, GameManager.getPushBtnName(_okBtnName), false);
		} else if( dialogType == DIALOG_TYPE_YESNO || dialogType == DIALOG_TYPE_YESNOCANCEL){
			okBtn = CCButtonSprite.nodeButton(_yesBtnName, GameManager.getPushBtnName(_yesBtnName), false);
		}
		else if(dialogType == DIALOG_TYPE_BTN_LIGHT_FULL ) {
			okBtn = CCButtonSprite.nodeButton(DEFAULT_FULLBTN_NAME,  GameManager.getPushBtnName(DEFAULT_FULLBTN_NAME), false);
		}else {
			okBtn = null;
		}
		// Cleared here and rebuilt after layout; only okBtn's height enters the layout.
		noBtn = null;
		cancelBtn = null;
		
		
		// make label. 
		titleLabel = null;
		// A null or empty title leaves titleAreaH at its base of 24.
		if( title != null && title.equals("") == false ){
			titleLabel = CCLabelEx.labelWithStringHiraW6(title, TITLE_FONT_SIZE);
		}
		
         // Each returned label is laid out as one line of height msgLineHeight.
         ArrayList<CCLabelEx> tempLabel = SNGUtil.makeParseCClabelLFCODE(msg, CCLabelEx.getFontNameHiraW3(),
        		MSG_FONT_SIZE, DIALOG_WIDTH-32, false);
         msgLabelList.addAll(tempLabel);
         
         
        // calc area. 
        float msgLineHeight = MSG_FONT_SIZE+2; // < line 간격
        float titleAreaH = 24; // < 기본 높이 내부 상단부분
        if( titleLabel != null ){
        	titleAreaH = titleLabel.getHeight() + MSG_SPACE_SIZE + MSG_SPACE_SIZE; 
        }
        float btnAreaH = 21f; // 기본 높이 내부 하단
        float btnH = 0f;
        if( okBtn != null ){
        	// btnAreaH = 16 + h + 5 + 8; a 40-unit button gives 69.
        	btnAreaH = FRAME_AREA_SIZE  + okBtn.getHeight() + 5f + MSG_SPACE_SIZE;
        	btnH = okBtn.getHeight();
        }
        
        float msgAreaH = msgLineHeight*msgLabelList.size();
        
        // window height.
        float windowHeight = titleAreaH +  msgAreaH + btnAreaH;
		// Drops trailing lines one at a time until the height is at most 480 or no lines are left.
		// Example: with 38 + 69 = 107 and 26 lines (575), 21 lines still give 485, so 20 lines
		// (467) remain.
		while(windowHeight > 480f ) {
			msgLabelList.remove(msgLabelList.size()-1);
			msgAreaH = msgLineHeight*msgLabelList.size();
			windowHeight = titleAreaH +  msgAreaH + btnAreaH;
			
			if( msgLabelList.size() == 0 ) {
				break;
			}
		}

		// title, msg, btn posY 
        // 윈도우 기준으로.
        float windowTopPosY = windowHeight/2f;
        float titlePosX = 0f;
        // The title sits 8 units below the top of its band plus half the title font size.
        float titlePosY = windowTopPosY - titleAreaH +  MSG_SPACE_SIZE + TITLE_FONT_SIZE/2f;
        float msgPosX = 0f;
        // The first message line is centred half a line below the title band.
        float msgStartPosY = windowTopPosY - titleAreaH - msgLineHeight/2f ; // <- 중심점 
        float btnPosX = 0f;
        // The first four terms reduce to -height/2, so the button centre is 16 + 4 + btnH/2 above
        // the bottom edge; with btnH 40 that is -height/2 + 40.
        float btnPosY = windowTopPosY - titleAreaH - msgAreaH - btnAreaH +  FRAME_AREA_SIZE + 4f + btnH/2f;
		// Called only after the final height is known, because positions derive from it.
		this.initWithSize(DIALOG_WIDTH, windowHeight, COM_WINDOW_TYPE_NORMAL );
		
		// position of label(title, msg) 
        if( titleLabel != null ){
            // Labels are anchored at their centre and drawn 3 units below the computed point.
            titleLabel.setLabelParam(ccColor3B.ccWHITE, titlePosX, titlePosY-3, 0.5f, 0.5f, true);
            this.addChild(titleLabel);
        }

        // 메시지 
        int i = 0;
        for( CCLabelEx msgLabel : msgLabelList ) {
        	// Line i is placed at msgStartPosY - 3 - 18 * i.
        	msgLabel.setLabelParam(ccColor3B.ccWHITE, msgPosX, msgStartPosY-3-(msgLineHeight*i), 0.5f, 0.5f, true);
        	this.addChild(msgLabel);
        	i++;
        }
        
		// 우? type의 버튼 - using  Button Resource File 선언 
		if( dialogType == DIALOG_TYPE_YESNO || dialogType == DIALOG_TYPE_YESNOCANCEL ){
			noBtn = CCButtonSprite.nodeButton(_noBtnName, GameManager.getPushBtnName(_noBtnName), false);
		}
		else if( dialogType == DIALOG_TYPE_BTN_LIGHT_FULL){
			noBtn = CCButtonSprite.nodeButton(DEFAULT_LIGHTBTN_NAME, GameManager.getPushBtnName(DEFAULT_LIGHTBTN_NAME), false);
		}
		
		if( dialogType == DIALOG_TYPE_YESNOCANCEL){
			cancelBtn = CCButtonSprite.nodeButton("ips_me_cl_nbtn.png", "ips_me_cl_pbtn.png", false);
			cancelBtn.setTouchScale(2.0f, 2.0f);
		}
		
		// okBtn goes right of centre and noBtn left, each 10 units off centre; both offsets use
		// okBtn's width.
		if( dialogType == DIALOG_TYPE_YESNO || dialogType == DIALOG_TYPE_YESNOCANCEL ||  dialogType == DIALOG_TYPE_BTN_LIGHT_FULL){
			okBtn.setPosition(btnPosX+10+okBtn.getWidth()/2, btnPosY, true);
			noBtn.setPosition(btnPosX-10-okBtn.getWidth()/2, btnPosY, true);
			this.addChild(okBtn);
			this.addChild(noBtn);
			if( dialogType == DIALOG_TYPE_YESNOCANCEL){
				// Same top-right corner placement as the close button in CommonBtnWindowSprite.
				cancelBtn.setPosition(this.getWidth()/2f - cancelBtn.getWidth()/4f, this.getHeight()/2f - cancelBtn.getHeight()/4f, true);
				this.addChild(cancelBtn);
			}

		}
		else if( dialogType == DIALOG_TYPE_OK ){
			// A lone OK button is centred horizontally.
			okBtn.setPosition(btnPosX, btnPosY, true);
			this.addChild(okBtn);
		}
		
	}
	
	/**
	 * Unlike CommonBtnWindowSprite, no visibility or hit-rect check is made before forwarding.
	 */
	public void touchBegan(CGPoint _parentPoint) {
		
    	CGPoint myPoint = this.convertToMyLocation(_parentPoint);
    	if( okBtn != null ){
    		okBtn.touchBegan(myPoint);
    	}
    	if( noBtn != null ){
    		noBtn.touchBegan(myPoint);
    	}
		if( cancelBtn != null ){
			cancelBtn.touchBegan(myPoint);
		}
    }
	
	public void touchMoved(CGPoint _parentPoint) {
		
    	CGPoint myPoint = this.convertToMyLocation(_parentPoint);
		if( okBtn != null ){
			okBtn.touchMoved(myPoint);
		}
		if( noBtn != null ){
			noBtn.touchMoved(myPoint);
		}
		if( cancelBtn != null ){
			cancelBtn.touchMoved(myPoint);
		}
    }
	
	/**
	 * Buttons are checked in the order ok, no, cancel; if several release, the last one wins.
	 */
	public int touchEnded(CGPoint _parentPoint) {
		int touchResult = COM_DIALOG_WINDOW_TOUCH_NO;
		
    	CGPoint myPoint = this.convertToMyLocation(_parentPoint);
		if( okBtn != null ){
			if( okBtn.touchEnded(myPoint) ) {
				touchResult = COM_DIALOG_WINDOW_TOUCH_BTN_OK;
				GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
			}
		}
		if( noBtn != null ){
			if( noBtn.touchEnded(myPoint) ) {
				touchResult = COM_DIALOG_WINDOW_TOUCH_BTN_NO;
				GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
			}
		}
		if( cancelBtn != null ){
			if( cancelBtn.touchEnded(myPoint) ) {
				touchResult = COM_DIALOG_WINDOW_TOUCH_BTN_CANCEL;
				GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_CANCEL);
			}
		}
		// a dialog without buttons reports any touch
		if(dialogType == DIALOG_TYPE_BTNNOTHING)
		{
			touchResult = COM_DIALOG_WINDOW_TOUCH_BTNNOTHING;
		}
		return touchResult;
    }
	
	public void updateProcess() {
		
	}
	
	/**
	 * True only for DIALOG_TYPE_YESNOCANCEL once initWithMsg has run.
	 */
	public boolean isCancelable()
	{
		return cancelBtn != null ? true : false;
	}


	/**
	 * Needs a type that creates okBtn; for DIALOG_TYPE_BTNNOTHING okBtn is null.
	 */
	public void setOkBtn(boolean enable) {
		if(enable)
			okBtn.setBtnEnable();
		else
			okBtn.setBtnDisable();
	}
	
}
