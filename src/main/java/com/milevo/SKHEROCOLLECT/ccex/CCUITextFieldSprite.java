/*
 * Wraps an Android EditText as a cocos2d sprite, and every change to the view is queued to the UI
 * thread through execUI as a small Runnable that holds the sprite and drops it after running. The
 * constructor clamps maxLen and queues InitEditTextRunnable, which builds the EditText, places it
 * with initForUIView and registers this sprite as its focus and key listener. The later setters do
 * nothing while the sprite's view is still null. When the field loses focus, the method named
 * endSel is called on endTar by reflection, and taking the sprite out of its parent clears that
 * callback and detaches the listeners.
 */
package com.milevo.SKHEROCOLLECT.ccex;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.milevo.SKHEROCOLLECT.ApplicationException;

import java.lang.reflect.Method;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGRect;

/**
 * 텍스트를 입력할수 있는 뷰 스프라이트
 * 
 * @see CCUIViewSprite
 */
public class CCUITextFieldSprite extends CCUIViewSprite implements View.OnFocusChangeListener, View.OnKeyListener
{
	/**
	 * Bounds for maxLen: for example 0 becomes 1 and 5000 becomes 1000 in initUITextField.
	 */
	private static final int MAXLEN_UPPER_LIMIT = 1000;
	private static final int MAXLEN_UNDER_LIMIT = 1;

	/**
	 * initText, fontSize and maxLen are read later on the UI thread by InitEditTextRunnable, so
	 * they must be assigned before that runnable is queued.
	 */
	private String initText;
	private float fontSize;	
	/**
	 * endTar is the object and endSel the name of a public no-argument method that onFocusChange
	 * calls when focus leaves the field; setParent(null) clears both.
	 */
	private Object endTar;
	private String endSel;
	private int maxLen;	

	/**
	 * wrapperForUITextField. 가지고 있는 파라미터에 대응하는 값을 UITextField 에 셋팅하여 만든다.
	 */
	public static CCUITextFieldSprite wrapperForUITextField(
													CGRect _viewRect,
													String _initText,
													float _fontSize,
													int _maxLen,
													Object _endTar, String _endSel)
	{
		// Always passes true for isParentScene, so this factory only builds parent-scene sprites.
		CCUITextFieldSprite textFieldSprite = new CCUITextFieldSprite(
															_viewRect,
															_initText,
															_fontSize,
															_maxLen,
															_endTar,
															_endSel, true);
		return textFieldSprite;
	}

	public CCUITextFieldSprite(
							CGRect _rect,
							String _initText,
							float _fontSize,
							int _maxLen,
							Object _endTar, String _endSel, boolean isParentScene)
	{
		super(isParentScene);
		this.fontSize = _fontSize;
		// The view's height is stretched by 1.8 while origin and width stay; for example a rect
		// 200 wide and 40 tall becomes 200 by 72.
		this.initUITextField(
						CGRect.make(_rect.origin.x, _rect.origin.y, _rect.size.width, _rect.size.height*1.8f),
						_initText, _fontSize, _maxLen,
						_endTar, _endSel);
	}

	/**
	 * initUITextField. 뷰를 초기화한다. 추가될 루틴을 UI 스레드에서 처리한다.
	 * 
	 * @param _rect
	 *            : 스프라이트 사각 영역이다.
	 */
	public void initUITextField(
							CGRect _rect,
							String _initText,
							float _fontSize,
							int _maxLen, Object _endTar, String _endSel)
	{
		this.initText = _initText;
		this.fontSize = _fontSize;
		this.endTar = _endTar;
		this.endSel = _endSel;
		this.maxLen = _maxLen;

		// Clamp keeps the length filter within 1 to 1000; a negative or zero maxLen gives a
		// one-character field.
		if(this.maxLen > MAXLEN_UPPER_LIMIT)
		{
			/* 너무 큰 수치면 1000 까지 제한 */
			this.maxLen = MAXLEN_UPPER_LIMIT;
		}
		else if(this.maxLen < MAXLEN_UNDER_LIMIT)
		{
			/* 너무 작은 수치면 1 로치환 */
			this.maxLen = MAXLEN_UNDER_LIMIT;
		}
		
		// Queued after all fields are set, so the runnable sees the final, clamped values.
		execUI(new InitEditTextRunnable(this, _rect));
	}

	/**
	 * 텍스트 필드 힌트 조정
	 * 
	 * @param _placeText
	 */
	public void setPlaceholder(String _placeText)
	{
		execUI(new SetHintRunnable(this, _placeText));
	}

	/**
	 * 정렬
	 * 
	 * @param _align
	 */
	public void setAlignment(int _align)
	{
		execUI(new SetAlignmentRunnable(this, _align));
	}

	/**
	 * 가운데 정렬
	 */
	public void setAlignmentCenter()
	{
		this.setAlignment(Gravity.CENTER_HORIZONTAL);
	}

	/**
	 * 좌측 정렬
	 */
	public void setAlignmentLeft()
	{
		this.setAlignment(Gravity.LEFT);
	}

	/**
	 * 우측 정렬
	 */
	public void setAlignmentRight()
	{
		this.setAlignment(Gravity.RIGHT);
	}

	/**
	 * 키타입을 변경한다.
	 * 
	 * @param _keyType
	 *            : 타입을 변경한다.
	 */
	public void setKeyType(int _keyType)
	{
		// Unlike the other setters this goes through execUIDelay with a 100 ms delay.
		execUIDelay(new SetInputTypeRunnable(this, _keyType), 100);
	}

	/**
	 * 기본키를 변경한다.
	 */
	public void setKeyTypeDefault()
	{
		setKeyType(InputType.TYPE_CLASS_TEXT);
	}

	/**
	 * 알파벳 + 숫자 키패드로 변경한다.
	 */
	public void setKeyTypeASCIICapable()
	{
		// Gives the same input type as setKeyTypeEmail.
		setKeyType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
	}

	/**
	 * 숫자 키패드로 변경한다.
	 */
	public void setKeyTypeNumberPad()
	{
		setKeyType(InputType.TYPE_CLASS_NUMBER);
	}

	/**
	 * 이메일용 키패드로 변경한다.
	 */
	public void setKeyTypeEmail()
	{
		setKeyType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
	}

	/**
	 * 텍스트를 받아오자
	 * 
	 * @return : 스트링을 반환한다.
	 */
	public String getText()
	{
		String value = null;
		// Reads the view directly on the calling thread rather than through execUI, and returns
		// null until InitEditTextRunnable has attached the view.
		if(null != view)
		{
			EditText textField = (EditText) view;
			value = textField.getText().toString();
		}

		return value;
	}
	
	/**
	 * 텍스트를 설정한다.
	 * 
	 * @param _text
	 */
	public void setText(String _text)
	{
		execUI(new SetTextRunnable(this, _text));
	}

	/**
	 * 포커스 변경을 받아내 빠져나갈때 처리한다.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		// Only losing focus triggers the end callback; gaining focus does nothing.
		if(false == hasFocus)
		{
			if(null != endTar && null != endSel)
			{
				/* 지정된 대상의 메서드를 이름으로 호출한다. */
				try
				{
					// getMethod finds only public methods with no parameters; a missing method or
					// an exception thrown inside it is wrapped in ApplicationException and
					// rethrown from the listener.
					Method method = endTar.getClass().getMethod(endSel);
					method.invoke(endTar);
				}
				catch(Exception ex)
				{
					throw new ApplicationException(ex);
				}
			}
		}
	}

	/**
	 * 키입력에 대한 응답을 처리한다.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		boolean consume = false;
		// Only ACTION_DOWN is handled, so the matching ACTION_UP is returned unconsumed.
		if(event.getAction() == KeyEvent.ACTION_DOWN)
		{
			/* 콘텐츠에 대한 키입력 이벤트를 캡쳐한다. */
			if((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				|| (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && 0 == v.getNextFocusDownId()))
			{
				/* 키보드 숨기기 */
				InputMethodManager inputManager = (InputMethodManager) CCDirector.
																sharedDirector().
																getActivity().
																getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				// Clearing focus makes the view lose focus, which runs onFocusChange and so the
				// end callback.
				v.clearFocus();
				consume = true;	/* consume 해야하는 이벤트 */
			}
		}
		
		return consume;
	}
	
	/**
	 * 부모노드에서 빠질때 상태를 먼저 반영한다.
	 */
	@Override
	public void setParent(CCNode _parent) 
	{
		// Callback fields are cleared before detaching, so a focus loss caused by removal finds
		// endTar null and skips the reflective call.
		if(null == _parent)
		{
			this.endTar = null;
			this.endSel = null;
			
			/* 콜백용 UI를 제거하기 위한 대책 (키입력에 대한 처리를 제거) */
			execUI(new RemoveCallbackRunnable(this));			
		}
		super.setParent(_parent);
	}

	/**
	* 숨겨질 때 키보드도 함께 닫는다.
	**/
	@Override
	public void setVisible(boolean v)
	{
		// Hiding also closes the soft keyboard; showing does not open it.
		super.setVisible(v);
		execUI(new VisibleKeyboardRunnable(this, v));
	}

	/**
	* 텍스트 필드의 다음 포커스 방향을 지정함
	**/
	public void setNextFocus(CCUITextFieldSprite sprite)
	{
		execUI(new SetNextFocusRunnable(this, sprite));
	}
	
	public static class SetNextFocusRunnable implements Runnable
	{
		CCUITextFieldSprite prevSprite;
		CCUITextFieldSprite nextSprite;
		public SetNextFocusRunnable(CCUITextFieldSprite prevSprite, CCUITextFieldSprite nextSprite)
		{
			this.prevSprite = prevSprite;
			this.nextSprite = nextSprite;
		}
		
		@Override
		public void run() 
		{
			// Both fields must already have views; otherwise the link is skipped.
			if(null != prevSprite.view && null != nextSprite.view)
			{	/* 화살표로 여기저기 움직일 방향을 지정한다. */
				// Down and Right from this field lead to the next one, Up and Left lead back;
				// chaining several fields takes one setNextFocus call for each adjacent pair.
				prevSprite.view.setNextFocusDownId(nextSprite.view.getId());
				prevSprite.view.setNextFocusRightId(nextSprite.view.getId());
				nextSprite.view.setNextFocusUpId(prevSprite.view.getId());
				nextSprite.view.setNextFocusLeftId(prevSprite.view.getId());
			}
		}
	}

	/**
	* 숨겨질 때 키보드를 닫는다.
	**/
	public static class VisibleKeyboardRunnable implements Runnable
	{
		CCUITextFieldSprite sprite;
		boolean visible;
		public VisibleKeyboardRunnable(CCUITextFieldSprite sprite, boolean visible) 
		{
			this.sprite = sprite;
			this.visible = visible;
		}
		
		@Override
		public void run() 
		{
			if(null != this.sprite.view)
			{
				if(false == visible)
				{
					/* 키보드 숨기기 */
					InputMethodManager inputManager = (InputMethodManager) CCDirector.
																	sharedDirector().
																	getActivity().
																	getSystemService(Context.INPUT_METHOD_SERVICE);
					// Hides the keyboard only if it belongs to this field's window, using the
					// view's window token.
					inputManager.hideSoftInputFromWindow(this.sprite.view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
			this.sprite = null;
		}		
	}
	
	/**
	* Event Callback UI Cancel Thread
	*/
	public static class RemoveCallbackRunnable implements Runnable
	{
		CCUITextFieldSprite sprite;
		public RemoveCallbackRunnable(CCUITextFieldSprite sprite) 
		{
			this.sprite = sprite;
		}
		
		@Override
		public void run() 
		{
			if(null != this.sprite.view)
			{
				EditText textField = (EditText)this.sprite.view;
				// Detaching both listeners stops onFocusChange and onKey from reaching a sprite
				// that has left its parent.
				textField.setOnFocusChangeListener(null);
				textField.setOnKeyListener(null);		
			}
			this.sprite = null;
		}		
	}

	/**
	* 텍스트 셋팅
	*/
	public static class SetTextRunnable implements Runnable
	{
		private CCUITextFieldSprite sprite;	
		private String text;
		public SetTextRunnable(CCUITextFieldSprite sprite, String _text) 
		{
			this.sprite = sprite;
			this.text = _text;
		}
		
		@Override
		public void run() 
		{
			if(null != this.sprite.view)
			{
				((EditText)this.sprite.view).setText(this.text);
				this.sprite = null;		
			}
		}
	}
	
	/**
	* 키보드 타입 설정
	*/
	public static class SetInputTypeRunnable implements Runnable
	{
		private CCUITextFieldSprite sprite;	
		private int inputType;
		public SetInputTypeRunnable(CCUITextFieldSprite sprite, int _inputType) 
		{
			this.sprite = sprite;
			this.inputType = _inputType;
		}
		
		@Override
		public void run() 
		{
			// Skips the change if the view has not been created yet.
			if(null != this.sprite.view)
			{
				((EditText)this.sprite.view).setInputType(InputType.TYPE_NULL);
				((EditText)this.sprite.view).setInputType(this.inputType);
				this.sprite = null;		
			}
		}
	}

	/**
	* 정렬
	*/
	public static class SetAlignmentRunnable implements Runnable
	{
		private CCUITextFieldSprite sprite;	
		private int align;
		public SetAlignmentRunnable(CCUITextFieldSprite sprite, int _align) 
		{
			this.sprite = sprite;
			this.align = _align;
		}
		
		@Override
		public void run() 
		{
			if(null != this.sprite.view)
			{
				((EditText)this.sprite.view).setGravity(this.align);
				this.sprite = null;		
			}
		}
	}
	
	/**
	* 텍스트 필드 초기 메시지용 프롬프트
	*/
	public static class SetHintRunnable implements Runnable
	{
		private CCUITextFieldSprite sprite;	
		private String placeText;
		public SetHintRunnable(CCUITextFieldSprite sprite, String _placeText) 
		{
			this.sprite = sprite;
			this.placeText = _placeText;
		}
		
		@Override
		public void run() 
		{
			if(null != this.sprite.view)
			{
				((EditText)this.sprite.view).setHint(this.placeText);
				this.sprite = null;			
			}
		}
	}
	
	/**
	* Edittext Generate Process Queue
	*/
	public static class InitEditTextRunnable implements Runnable
	{
		private CCUITextFieldSprite sprite;
		private CGRect rect;		
		public InitEditTextRunnable(CCUITextFieldSprite sprite, CGRect _rect)
		{
			this.sprite = sprite;
			rect = _rect;
		}
		
		@Override
		public void run() 
		{
			// The EditText is built with the director's activity as its context, which must exist
			// when this runs.
			EditText textField = new EditText(CCDirector.sharedDirector().getActivity());
			// Created hidden.
			textField.setVisibility(View.GONE);
			
			// Attached and placed before the styling below, so the settings apply to the view the
			// sprite now holds.
			sprite.initForUIView(textField, rect);
			
			textField.setTextColor(Color.BLACK);			
			textField.setText(sprite.initText);
			textField.setTextSize(sprite.fontSize);
			textField.setSingleLine(true);
			textField.setEllipsize(TextUtils.TruncateAt.END);
			
			/* 입력 길이를 maxLen 으로 제한 */
			InputFilter [] _inputFilter = {
										   new InputFilter.LengthFilter(sprite.maxLen),
										  };
			// LengthFilter cuts typed, pasted or set text longer than maxLen; for example with
			// maxLen 8 the text "abcdefghij" keeps only "abcdefgh".
			textField.setFilters(_inputFilter);
			
			//! Callback 을 등록한다.
			textField.setOnFocusChangeListener(sprite);
			// The sprite itself is the listener, so its onFocusChange and onKey are called by the
			// EditText.
			textField.setOnKeyListener(sprite);
			
			//! 기본적으로 포커스를 방향을 0 으로 Invalid 해둔다.
			textField.setNextFocusDownId(0);
			textField.setNextFocusRightId(0);
			textField.setNextFocusUpId(0);
			textField.setNextFocusLeftId(0);
			
			textField.setGravity(Gravity.LEFT);
			
			// Drops the reference so the runnable does not keep the sprite alive.
			sprite = null;
		}
	}
}
