/*
 * A yes/no withdraw dialog whose OK button is enabled only while its text field, after space
 * trimming, equals STRING_WITHDRAW. createWindowSprite builds the common dialog window with OK
 * disabled and adds the text field. inputWithdraw re-checks the text on every updateProcess frame
 * and toggles OK. onClickOk checks once more and opens a failure dialog instead of confirming when
 * the text does not match. Closing or pressing back removes the field and clears the stored text.
 */
package com.milevo.SKHEROCOLLECT.popup;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.ccex.CCUITextFieldSprite;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.popup.window.CommonDialogWindowSprite;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class KakaoWithdrawDialogPopUp extends CommonDialogPopUp {

	public static final String STRING_WARNING_INPUT = "탈퇴를 하시려면 빈 칸에\\n'즉시탈퇴'\\n를 입력해주세요.";
	public static final String STRING_WARNING_NOTICE = "탈퇴 시 모든 정보가 삭제됩니다.";

	public static final String STRING_WITHDRAW = "즉시탈퇴"; 
	
	public static final float WITHDRAW_TEXTFIELD_FONT_SIZE = 14F;
	public static final int WITHDRAW_TEXTFIELD_MAX_LEN = 6;
	
	public static KakaoWithdrawDialogPopUp nodeWithMsg(int _dialogType, String _title, String _msg,  Object _t, String _okSel, String _noSel, String _cancelSel, CGPoint _initPos, CGPoint _openPos)
	{
		KakaoWithdrawDialogPopUp ret = nodeWithPos(_initPos, _openPos);
		ret.initWithMsg(_dialogType, _title, _msg,  _t, _okSel, _noSel, _cancelSel);
		
		return ret;
	}

	public static KakaoWithdrawDialogPopUp nodeWithPos(CGPoint _initPos, CGPoint _openPos)
	{
		KakaoWithdrawDialogPopUp ret = new KakaoWithdrawDialogPopUp();
		ret.initWithPos(_initPos, _openPos);
		
		return ret;
	}
	
	/**
	 * Dialog type 1 with no cancel selector, opened and placed at the screen centre.
	 */
	public static KakaoWithdrawDialogPopUp nodeWithMsgYesNo(String title, String msg,  Object tar, String okSel, String noSel)
	{

		return nodeWithMsg(
					1, 
					title, 
					msg, 
					tar, 
					okSel, 
					noSel, 
					null,
					GameConst.CGPointCenter, 
					GameConst.CGPointCenter);

	}
	
	public CCSpriteEx createWindowSprite(boolean _isParentScene)
	{
		// OK starts disabled, so the dialog cannot be confirmed until inputWithdraw sees the exact
		// phrase.
		CCSpriteEx sp = CommonDialogWindowSprite.nodeWithMsg(dialogType, tempTitle, "\\n\\n\\n"+STRING_WARNING_INPUT+"\\n"+STRING_WARNING_NOTICE+"\\n\\n", _isParentScene);
		((CommonDialogWindowSprite)sp).setOkBtn(false);
		
		// A 240x20 field at (40,160) inside the window, limited to WITHDRAW_TEXTFIELD_MAX_LEN
		// characters, with inputWithdraw named as its callback on this popup.
		textFieldWithdraw = CCUITextFieldSprite.wrapperForUITextField(
				CGRect.make(40.0f, 160.0f, 240.0f, 20.0f), null, WITHDRAW_TEXTFIELD_FONT_SIZE, WITHDRAW_TEXTFIELD_MAX_LEN, 
				KakaoWithdrawDialogPopUp.this, "inputWithdraw");
		textFieldWithdraw.setAlignmentCenter();
		sp.addChild(textFieldWithdraw); 
		 //중심에 탈퇴 문구를 입력할 텍스트 창을 추가해 준다.
		textFieldWithdraw.setVisible(true);  //보이도록 활성화 시킨다.
		
		return sp;
	}
	
	public void inputWithdraw()
	{
		 // OK is reset on every call and turned back on only by an exact match, so the phrase
		 // followed by any extra letter leaves it off.
		 isOkEnable = false;
		 
		inputText = textFieldWithdraw.getText();
		
		if ( inputText != null && inputText.length() > 0 ) {
			
			inputText = SNGUtil.trimingSpace(inputText);
			isOkEnable=false;
		}
		if ( windowSprite != null && inputText!=null) {
			if(inputText.equals(STRING_WITHDRAW))
			{
				isOkEnable=true;
			}
			else
			{
				isOkEnable=false;
			}
			((CommonDialogWindowSprite)windowSprite).setOkBtn(isOkEnable);
		}
		else 
		{
			 isOkEnable=false;
			 ((CommonDialogWindowSprite)windowSprite).setOkBtn(isOkEnable);
		}
	}
	
	
	/**
	 * The field is removed before the parent closes the window, and this always reports true.
	 */
	public boolean closeWindowSprite()
	{
		if ( textFieldWithdraw != null ) {
			textFieldWithdraw.setVisible(false);
			removeChild(textFieldWithdraw, true);
		}
		
		if ( inputText != null ) {
			inputText=null;
		}
		super.closeWindowSprite();
		return true;
	}

	public boolean isOkBtnEnable()
	{
		return this.isOkEnable;
	}	
	
	

	/**
	 * Back closes the window and removes the field first, then leaves the result to the parent.
	 */
	public boolean onClickBackKey()
	{
		closeWindowSprite();
		
		return super.onClickBackKey();
	}
	
	
	/**
	 * Polling every frame keeps the OK button in step with typing, even between field callbacks.
	 */
	public void updateProcess(float _delta)
	{
		inputWithdraw();
		
		super.updateProcess(_delta);
	}

	public void onClickOk(Object _t)
	{
		// Refreshes inputText, so the check below sees the current field contents rather than a
		// value from an earlier frame.
		inputWithdraw();
		String check = STRING_WITHDRAW;
		// On a mismatch, a failure dialog opens and super.onClickOk is not called.
		if(!inputText.equals(check))
		{
			GameManager.getInstance().popMsgDialogOk(
				"게임탈퇴 실패",
				"'"+check+"'를 정확히 입력해주세요.",
				null,
				null);
		}
		else
		{
			super.onClickOk(_t);
		}
	}
	
	protected boolean isOkEnable=false;
	
	private CCUITextFieldSprite textFieldWithdraw;
	private String inputText;
}
