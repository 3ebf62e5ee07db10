/*
 * Builds a sprite button. The base sprite shows the normal image, a hidden touchSprite child
 * appears tinted while pressed, and an optional disableSprite child appears when the button is
 * disabled. touchBegan, touchMoved and touchEnded take points in the parent's space and hit-test
 * them with touchScaleX and touchScaleY. touchEnded returns true only for a release inside the
 * button that checkPushUp accepts. The static factories create the sprite and then call initButton
 * or initButtonTexture, which must run before any touch or enable method because those use
 * touchSprite.
 */
package com.milevo.SKHEROCOLLECT.ccex;

import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CCButtonSprite extends CCSpriteEx {
	
	/**
	 * Same as the four-argument form, with no disabled image.
	 */
	public static CCButtonSprite nodeButton( String _notouchFileName, String _touchFileName, boolean isParentScene ) {
		return nodeButton( _notouchFileName, _touchFileName, null, isParentScene );
	}
	
	public static CCButtonSprite nodeButton( String _notouchFileName, String _touchFileName, String _disableFileName, boolean isParentScene ) {
		// The normal texture comes from TextureManager, and the file name is also passed to the
		// base class.
		CCTexture2D texture = TextureManager.getInstance().createTexture( _notouchFileName );
		CCButtonSprite bs = new CCButtonSprite( texture, _notouchFileName, isParentScene );
		bs.initButton( _touchFileName, _disableFileName );
		return bs;
	}
	
	public static CCButtonSprite nodeButtonTexture( CCTexture2D _notouchTexture, CCTexture2D _touchTexture, boolean isParentScene ) {
		return nodeButtonTexture( _notouchTexture, _touchTexture, null, isParentScene );
	}
	
	public static CCButtonSprite nodeButtonTexture( CCTexture2D _notouchTexture, CCTexture2D _touchTexture, CCTexture2D _disableTexture, boolean isParentScene ) {
		CCButtonSprite bs = new CCButtonSprite( _notouchTexture, isParentScene );
		bs.initButtonTexture( _touchTexture, _disableTexture );
		return bs;
	}
	
	/**
	 * Overlay child centered on the button, visible only while pressed, or while disabled when
	 * there is no disable image.
	 */
	protected CCSpriteSp touchSprite;
	protected CCSpriteSp disableSprite;

	/**
	 * Set by setBtnEnable and setBtnDisable; the touch methods ignore input while it is false.
	 */
	public boolean isBtnEnable;
	/**
	 * Current pressed state; changeTouch acts only when the requested state differs from it.
	 */
	protected boolean isBtnTouch;
	protected float touchScaleX;
	protected float touchScaleY;
	protected ccColor3B touchColor;
	
	public CCButtonSprite( CCTexture2D texture, String _notouchFileName, boolean isParentScene ) {
		super( texture, _notouchFileName, isParentScene );
	}
	
	public CCButtonSprite( CCTexture2D texture, boolean isParentScene ) {
		super( texture, isParentScene );
	}
	
	public CCButtonSprite( boolean isParentScene ) {
		super( isParentScene );
	}
	
	public void initButton( String _touchFileName, String _disableFileName ) {
		CGSize size;
		// With no texture or no content size, size is zero, so the overlays are placed at (0,0).
		if (getTexture() != null && getTexture().getContentSize() != null){
			size = getTexture().getContentSize(); // 텍스처가 없으면 크기 0으로 처리
		}else{
			size = CGSize.getZero();
		}
		

		if ( _touchFileName == null ) {
			touchSprite = new CCSpriteSp( false );
		}
		else {
			// When spriteOrNull returns null, the normal texture is reused for the pressed
			// overlay.
			touchSprite = CCSpriteSp.spriteOrNull( _touchFileName,  false );
			if (touchSprite ==null){
				touchSprite = CCSpriteSp.sprite(getTexture(),false);
			}
		}
		// Children are placed in the button's own space, so the center is half the content size; a
		// 100x40 texture puts them at (50,20).
		touchSprite.setPosition( size.width/2, size.height/2, false );
		addChild( touchSprite );
		
		if ( _disableFileName == null ) {
			disableSprite = null;
		}
		else {
			disableSprite = CCSpriteSp.sprite( _disableFileName, false );
			disableSprite.setPosition( touchSprite.getPosition() );
			addChild( disableSprite );
		}
	
		initButtonParam();
	}
	
	public void initButtonTexture( CCTexture2D _touchTexture, CCTexture2D _disableTexture ) {
		// Unlike initButton, this expects a non-null base texture.
		CGSize size = getTexture().getContentSize();
		
		touchSprite = new CCSpriteSp( _touchTexture, false );
		touchSprite.setPosition( size.width/2, size.height/2 );
		addChild( touchSprite );
		
		if ( _disableTexture == null ) {
			disableSprite = null;
		}
		else {
			disableSprite = new CCSpriteSp( _disableTexture, false );
			disableSprite.setPosition( touchSprite.getPosition() );
			addChild( disableSprite );
		}
		
		initButtonParam();
	}
	
	protected void initButtonParam() {
		touchSprite.setVisible( false );
		if ( disableSprite != null ) {
			disableSprite.setVisible( false );
		}
		isBtnTouch = false;
		touchScaleX = 1.0f;
		touchScaleY = 1.0f;
		isBtnEnable = true;
		CCTexture2D tex = getTexture();
		if ( tex != null ) {
			// If the pressed overlay uses the same texture as the normal image, it gets the
			// selected tint from CCMenuItemImageEx so the press is visible. A separate pressed
			// image is shown with FONT_COLOR_WHITE.
			touchColor = tex.equals( touchSprite.getTexture() ) ? CCMenuItemImageEx.selectedColor() : ColorConst.FONT_COLOR_WHITE;
		}
		else {
			touchColor = ColorConst.FONT_COLOR_WHITE;
		}
		useTouchCnt();
	}
	
	/**
	 * Both factors are passed to isHitRect on every touch call.
	 */
	public void setTouchScale( float _scaleX, float _scaleY ) {
		setTouchScaleX( _scaleX );
		setTouchScaleY( _scaleY );
	}
	
	public void setTouchScaleX( float _scaleX ) {
		touchScaleX = _scaleX;
	}
	
	public void setTouchScaleY( float _scaleY ) {
		touchScaleY = _scaleY;
	}

	public void changeTouch(boolean _isBtnTouch){
		if(isBtnTouch != _isBtnTouch) {
			isBtnTouch = _isBtnTouch;

			if(isBtnTouch) {
				touchSprite.setVisible( true );
				touchSprite.setColor( touchColor );
			}
			else {
				touchSprite.setVisible( false );
			}
		}
	}
	
	/**
	 * Returns true only when the button is visible, enabled and hit. It then shows the overlay and
	 * calls startTouch.
	 */
	public boolean touchBegan( CGPoint _parentPoint ) {
		if ( getVisible() && isBtnEnable ) {
			if ( isHitRect( _parentPoint, touchScaleX, touchScaleY ) ) {
				changeTouch( true );
				startTouch();
				
				return true;
			}
		}
		return false;
	}
	
	/**
	 * While isTouch reports an active touch, dragging out of the hit area hides the overlay and
	 * dragging back shows it again; checkLongTouchMove runs on every move.
	 */
	public void touchMoved(CGPoint _parentPoint) {
		if ( isTouch() ) {
			if ( isHitRect( _parentPoint, touchScaleX, touchScaleY ) ) {
				changeTouch( true );
			}
			else {
				changeTouch( false );
			}
		}
		
		checkLongTouchMove( _parentPoint, touchScaleX, touchScaleY );
	}
	
	/**
	 * endTouch runs in both branches, so tracking ends even if the button was hidden or disabled
	 * during the press. In that case the overlay is not hidden here.
	 */
	public boolean touchEnded( CGPoint _parentPoint ) {
		boolean isRet = false;
		if ( getVisible() && isBtnEnable ) {
			if( checkPushUp() && isHitRect( _parentPoint, touchScaleX, touchScaleY ) ) {
				isRet = true;
			}
		
			changeTouch(false);
		
			endTouch();
		} else {
			endTouch();
		}
		
		return isRet;
	}
	
	public void setBtnEnable() {
		isBtnEnable = true;

		changeTouch(false);

		if ( disableSprite != null ) {
			disableSprite.setVisible( false );
		}
	}
	
	/**
	 * Without a disable image, the tinted touch overlay marks the disabled state; with one, the
	 * overlay is hidden and the disable image is shown.
	 */
	public void setBtnDisable() {
		isBtnEnable = false;

		if ( disableSprite == null ) {
			changeTouch( true );
		}
		else {
			changeTouch( false );
			disableSprite.setVisible( true );
		}
	}
	
	public boolean checkBtnEnable() {
		return getVisible() && isBtnEnable;
	}
	
	/**
	 * The new color is applied only the next time changeTouch shows the overlay.
	 */
	public void setTouchSpriteColor( ccColor3B color ) {
		touchColor = color;
	}
}
