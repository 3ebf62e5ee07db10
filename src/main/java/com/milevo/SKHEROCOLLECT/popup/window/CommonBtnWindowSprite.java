/*
 * Base popup window with either one button or a left/right pair, plus a close button at the
 * top-right corner. initCBTypeSize must run before any touch call, because it sizes the window and
 * creates the buttons. Each touch method converts the parent point to window-local coordinates and
 * forwards it to every button that exists. touchEnded turns a button release into a result code
 * and plays a sound.
 */
package com.milevo.SKHEROCOLLECT.popup.window;

import com.milevo.SKHEROCOLLECT.ccex.CCButtonSprite;
import com.milevo.SKHEROCOLLECT.common.ConvertPosition;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.common.CommonWindowSprite;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public abstract class CommonBtnWindowSprite extends CommonWindowSprite 
{
	/**
	 * Z orders for children: window 0, items 1, buttons 2, so buttons draw above the content.
	 */
	protected static final int COM_S_Z_WINDOW = 0;
	protected static final int COM_S_Z_ITEM = 1;
	protected static final int COM_S_Z_BTN = 2;

	protected static final String DEFAULT_SINGLEBTN_NAME = "ips_pop_01_nbtn.png";
	protected static final String DEFAULT_RIGHTBTN_NAME = "ips_pop_14_nbtn.png";
	protected static final String DEFAULT_LEFTBTN_NAME = "ips_pop_15_nbtn.png";
	
	/**
	 * Result codes for touchEnded; only NO, RIGHT, LEFT and CANCEL are returned in this class.
	 */
	public static final int COM_BTN_WINDOW_TOUCH_NO = 0;
	public static final int COM_BTN_WINDOW_TOUCH_BTN_RIGHT = 1;
	public static final int COM_BTN_WINDOW_TOUCH_BTN_LEFT = 2;
	public static final int COM_BTN_WINDOW_TOUCH_BTN_CANCEL = 3;
	public static final int COM_BTN_WINDOW_TOUCH_BTN_FULL_DL = 4;
	public static final int COM_BTN_WINDOW_TOUCH_BTN_MAX = 5;

	
	
	protected static final int CBTN_TYPE_SINGLE = 0;
	protected static final int CBTN_TYPE_LR = 1;
	/**
	 * Set by initCBTypeSize; a value other than SINGLE or LR leaves all three buttons null, and
	 * then every touch call does nothing.
	 */
	protected int	cbtnType;
	
	protected CCButtonSprite rightBtn;	// 오른쪽
	protected CCButtonSprite leftBtn;	// 왼쪽
	protected CCButtonSprite cancelBtn;  // 오른쪽 위 X 버튼
	
	
	public CommonBtnWindowSprite(boolean addToParent) {
		super(addToParent);
	}
	
	/**
	 * The window is sized first because the button positions below read getWidth and getHeight. In
	 * SINGLE mode the single image goes into rightBtn, so a tap on it reports
	 * COM_BTN_WINDOW_TOUCH_BTN_RIGHT. Pressed images come from GameManager.getPushBtnName.
	 */
	protected void initCBTypeSize(int _cbtnType, CGSize _windowSize, String _singleBtnName, String _leftBtnName, String _rightBtnName)  {

		// 윈도우 창 크기 미리 설정 
		this.initWithSize(_windowSize.width, _windowSize.height, COM_S_Z_WINDOW );
		
		cbtnType = _cbtnType;
		// 우? type의 버튼 - using  Button Resource File 선언 
		if( cbtnType == CommonBtnWindowSprite.CBTN_TYPE_SINGLE ){
			rightBtn = CCButtonSprite.nodeButton(_singleBtnName, GameManager.getPushBtnName(_singleBtnName), false);
			leftBtn = null;
			cancelBtn = CCButtonSprite.nodeButton("ips_me_cl_nbtn.png", "ips_me_cl_pbtn.png", false);
			// Scales the small close button's touch area by 2 on both axes.
			cancelBtn.setTouchScale(2.0f, 2.0f);
		}else if( cbtnType == CommonBtnWindowSprite.CBTN_TYPE_LR ){
			rightBtn = CCButtonSprite.nodeButton(_rightBtnName, GameManager.getPushBtnName(_rightBtnName), false);
			leftBtn = CCButtonSprite.nodeButton(_leftBtnName, GameManager.getPushBtnName(_leftBtnName), false);
			cancelBtn = CCButtonSprite.nodeButton("ips_me_cl_nbtn.png", "ips_me_cl_pbtn.png", false);
			cancelBtn.setTouchScale(2.0f, 2.0f);
		} else {
			rightBtn = null;
			leftBtn  = null;
			cancelBtn= null;
		}
		
		// setting position of btn 
		float btnPosY = (-1.0f * this.getHeight()/2.0f) + 38;
		
		if( cbtnType == CommonBtnWindowSprite.CBTN_TYPE_SINGLE ){
			rightBtn.setPosition(0, btnPosY, true);
			// Centre placed a quarter of the button's size inside the top-right corner, so a
			// quarter of the button sticks out past the window edge.
			cancelBtn.setPosition(this.getWidth()/2f - cancelBtn.getWidth()/4f, this.getHeight()/2f - cancelBtn.getHeight()/4f, true);
			this.addChild(rightBtn,  COM_S_Z_BTN );
			this.addChild(cancelBtn ,COM_S_Z_BTN );
		}else if( cbtnType == CommonBtnWindowSprite.CBTN_TYPE_LR ){			
			// The pair sits 61 units either side of the centre line.
			rightBtn.setPosition( 61, btnPosY, true);
			leftBtn.setPosition(-61, btnPosY, true);
			cancelBtn.setPosition(this.getWidth()/2f - cancelBtn.getWidth()/4f, this.getHeight()/2f - cancelBtn.getHeight()/4f, true);
			this.addChild(rightBtn, COM_S_Z_BTN );
			this.addChild(leftBtn , COM_S_Z_BTN );
			this.addChild(cancelBtn ,COM_S_Z_BTN );
		}	
		
		
	}
	
	public void updateProcess() { }
	
    public void touchBegan(CGPoint _parentPoint) {        

    	if( this.getVisible() == false ){
    		return;
    	}
    	
    	// Only touchBegan checks visibility and the hit rect (margins of 1.2 times
    	// ConvertPosition.scale); touchMoved and touchEnded forward every point and leave the
    	// check to the buttons.
    	if( this.isHitRect(_parentPoint, ConvertPosition.scale*1.2f, ConvertPosition.scale*1.2f) == false ){
    		return;
    	}
    	
    	CGPoint myPoint = this.convertToMyLocation(_parentPoint);
    	if( rightBtn != null ){
    		rightBtn.touchBegan(myPoint);
    	}
    	if( leftBtn != null ){
    		leftBtn.touchBegan(myPoint);
    	}
    	if( cancelBtn != null ){
    		cancelBtn.touchBegan(myPoint);
    	}
    }
    
    public void touchMoved(CGPoint _parentPoint) {
    	CGPoint myPoint = this.convertToMyLocation(_parentPoint);
    	if( rightBtn != null ){
    		rightBtn.touchMoved(myPoint);
    	}
    	if( leftBtn != null ){
    		leftBtn.touchMoved(myPoint);
    	}
    	if( cancelBtn != null ){
    		cancelBtn.touchMoved(myPoint);
    	}
    }
    
    /**
     * Buttons are checked in the order right, left, cancel; if more than one reports a release,
     * the last one wins the result, and each releasing button plays its own sound.
     */
    public int touchEnded(CGPoint _parentPoint)	{
    	int touchResult = COM_BTN_WINDOW_TOUCH_NO;
    	
		CGPoint myPoint = this.convertToMyLocation(_parentPoint);
		if( rightBtn != null ){
			if( rightBtn.touchEnded(myPoint) ) {
				touchResult = COM_BTN_WINDOW_TOUCH_BTN_RIGHT;
				GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
			}
		}
		if( leftBtn != null ){
			if( leftBtn.touchEnded(myPoint) ) {
				touchResult = COM_BTN_WINDOW_TOUCH_BTN_LEFT;
				GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
			}
		}
		if( cancelBtn != null ){
			if( cancelBtn.touchEnded(myPoint) ) {
				touchResult = COM_BTN_WINDOW_TOUCH_BTN_CANCEL;
				GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_CANCEL);
			}
		}
		return touchResult;
    }

	
	
	/**
	 * In SINGLE mode this is the single button.
	 */
	public CCButtonSprite getRightBtn(){
		return rightBtn;
	}
}
