/*
 * Wraps an Android EditText as a cocos2d sprite so a text field can sit over the game scene.
 * Construction stores the settings and posts InitTextViewRunnable, which builds the EditText on
 * the UI thread. The style setters post their changes the same way, so they apply after it in post
 * order. When the field loses focus, onFocusChange trims the text to maxLen, calls the no-argument
 * method named endSel on endTar through reflection, and hides the soft keyboard. Gaining focus
 * forces the keyboard open.
 */
package com.milevo.SKHEROCOLLECT.ccex;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.StartActivity;

import java.lang.reflect.Method;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGRect;

public class CCUITextViewSprite extends CCUIViewSprite implements View.OnFocusChangeListener {

	private int maxLen;
	private String initText;
	private float fontSize;
	private Object endTar;
	private String endSel;
	
	/**
	 * Bounds used by initUITextView to clamp maxLen into the range 1 to 1000.
	 */
	public static final int MAXLEN_UNDER_LIMIT	= 1;
	public static final int MAXLEN_UPPER_LIMIT	= 1000;
	
	public static CCUITextViewSprite wrapperForUITextView(CGRect _viewRect, String _initText, float _fontSize, int _maxLen, Object _endTar, String _endSel) {
		CCUITextViewSprite textViewSprite = new CCUITextViewSprite(_viewRect, _initText, _fontSize, _maxLen, _endTar, _endSel, true);
		return textViewSprite;
	}	
	
	public CCUITextViewSprite(CGRect _rect, String _initText, float _fontSize, int _maxLen, Object _endTar, String _endSel, boolean isParentScene) {
		super(isParentScene);		
		initUITextView(_rect, _initText, _fontSize, _maxLen, _endTar, _endSel);
	}
	
	
	/**
	 * Clamping example: a requested length of 0 becomes 1 and 5000 becomes 1000, so the cut in
	 * textViewDidEndEditing uses a positive end index. Returns the sprite itself.
	 */
	public Object initUITextView(CGRect _rect, String _initText, float _fontSize, int _maxLen, Object _endTar, String _endSel) {
		this.maxLen = _maxLen;
		
		if (this.maxLen > MAXLEN_UPPER_LIMIT) {
			this.maxLen = MAXLEN_UPPER_LIMIT;
		} else if (this.maxLen < MAXLEN_UNDER_LIMIT) {
			this.maxLen = MAXLEN_UNDER_LIMIT;
		}
		
		this.initText = _initText;
		this.fontSize = _fontSize;
		this.endTar = _endTar;
		this.endSel = _endSel;
		

		// The EditText is built later on the UI thread. Until then this.view is null, so the
		// setters below queue their changes on the UI thread as well.
		execUI(new InitTextViewRunnable(this, _rect));
		
		return this;
	}
	
	public static class InitTextViewRunnable implements Runnable {

		private CCUITextViewSprite sprite;
		private CGRect rect;
		
		public InitTextViewRunnable(CCUITextViewSprite sprite, CGRect rect) {
			this.sprite = sprite;
			this.rect = rect;
		}
		
		/**
		 * initForUIView comes first so the view field and layout params exist before styling. The
		 * field is not put on screen here; ChangeParentRunnable does that once the sprite has a
		 * parent. Because execUI keeps post order, a setParent called after construction finds
		 * this EditText already in place.
		 */
		public void run() {
			EditText textField = new EditText(CCDirector.sharedDirector().getActivity());
			
			sprite.initForUIView(textField, rect);
			
			textField.setTextColor(Color.BLACK);
			textField.setText(this.sprite.initText);
			textField.setTextSize(this.sprite.fontSize);
			
			textField.setGravity(Gravity.LEFT);
			textField.setOnFocusChangeListener(sprite);
			
			// Drops the reference once done, so the runnable no longer holds the sprite.
			sprite = null;
		}		
	}
	
	/**
	 * Takes Gravity flags, for example Gravity.CENTER_HORIZONTAL from setAlignmentCenter; the
	 * value is final so the posted runnable can capture it.
	 */
	public void setAlignment(final int _align) {

		execUI(new Runnable() {
			public void run() {
				EditText textView = (EditText)CCUITextViewSprite.this.view;
				textView.setGravity(_align);
			}
		});
	}
	
	public void setAlignmentCenter() {
		setAlignment(Gravity.CENTER_HORIZONTAL);
	}
	
	public void setAlignmentLeft() {
		setAlignment(Gravity.LEFT);
	}
	
	public void setAlignmentRight() {
		setAlignment(Gravity.RIGHT);
	}
	
	/**
	 * Takes InputType flags; the helpers below join a class with a variation using bitwise or.
	 */
	public void setKeyType(final int _keyType) {
		execUI(new Runnable() {
			public void run() {
				EditText textView = (EditText)CCUITextViewSprite.this.view;
				textView.setInputType(_keyType);
			}
		});
	}
	
	public void setKeyTypeDefault() {
		setKeyType(InputType.TYPE_CLASS_TEXT);
	}
	
	public void setKeyTypeASCIICapable() {
		setKeyType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
	}
	
	public void setKeyTypeNumberPad() {
		setKeyType(InputType.TYPE_CLASS_NUMBER);
	}
		
	public void setKeyTypeEmail() {
		setKeyType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
	}
	
	/**
	 * Reads the view on the calling thread instead of posting, so InitTextViewRunnable must
	 * already have run.
	 */
	public String getText() {
		EditText textView = (EditText)this.view;
		return textView.getText().toString();
	}
	
	public void setText(final String _text) {
		execUI(new Runnable() {
			public void run() {
				EditText textView = (EditText)CCUITextViewSprite.this.view;
				textView.setText(_text);
			}
		});
	}
	
	/**
	 * Also runs on the calling thread and needs the EditText to exist; the keyboard is hidden
	 * through that view's window token.
	 */
	public void closeKeyBoard() {
		EditText textField = (EditText)this.view;
		
		InputMethodManager imm = (InputMethodManager)((StartActivity)CCDirector.sharedDirector().getActivity()).getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(textField.getWindowToken(), 0);
		
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
		InputMethodManager imm = (InputMethodManager)((StartActivity)CCDirector.sharedDirector().getActivity()).getSystemService(Context.INPUT_METHOD_SERVICE);
    	
    	// Losing focus ends the edit: the trim and the callback happen before the keyboard is
    	// hidden.
    	if (!hasFocus){
    		textViewDidEndEditing((EditText)v);
    		
    		//call InputMethodManager to close keyboard 
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        } else {        
        	// SHOW_FORCED keeps the keyboard up until it is hidden explicitly, which the branch
        	// above does on focus loss.
        	imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);            
        }    
	}
	
	public void textViewDidEndEditing(EditText _textView) {
		
		String text = _textView.getText().toString();
		
		int limit = this.maxLen;
		
		// Example with maxLen 10: a 12-character text is cut to its first 10 characters, exactly
		// 10 characters sets the same text again, and 9 characters are left untouched.
		if (text != null && text.length() >= limit) {
			_textView.setText(text.substring(0, limit));	
		}
		
		if (this.endTar != null && this.endSel != null) {
			try {
				// getMethod finds only public methods with no parameters, inherited ones included.
				// A failed lookup, a failed invocation, or an exception thrown by the method is
				// rethrown wrapped in ApplicationException.
				Method method = this.endTar.getClass().getMethod(this.endSel);
				method.invoke(this.endTar);
			}catch (Exception e) {
				throw new ApplicationException(e);
			}	
		}		
	}
}
