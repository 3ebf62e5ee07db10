/*
 * A menu item built from image files that applies a screen scale factor and converts positions
 * through ConvertPosition. The static item factories each delegate down to the seven-argument one.
 * That one loads each non-null file as a texture, crops it by addPoint on every side and wraps it
 * in a CCSpriteSp. isParentScene is fixed at construction and decides whether scale calls multiply
 * by ConvertPosition.getScale() and which pair of conversions is used. isConvert is set by each
 * setPosition overload and picks the conversion within that pair; the getOriginal methods undo
 * both.
 */
package com.milevo.SKHEROCOLLECT.ccex;

import com.milevo.SKHEROCOLLECT.common.ConvertPosition;
import com.milevo.SKHEROCOLLECT.common.TextureManager;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

public class CCMenuItemImageEx extends CCMenuItemImage {
	protected boolean isParentScene; // 부모레이어의 화면배율값 적용 유무.  
	/**
	 * Stays false until one of the two-argument setPosition overloads runs, and
	 * getOriginalPosition reverses with whatever value the last such call left.
	 */
	protected boolean isConvert;     // true: 해상도 좌표계 변환 연산 , false: 부모요소에 상대적인 좌표계연산
	
	/**
	 * A mid-grey tint that the five-argument factory puts on the selected image, so the pressed
	 * state shows the normal picture darkened.
	 */
	public static ccColor3B selectedColor() {
		return ccColor3B.ccc3(128, 128, 128);
	}
	
    public static CCMenuItemImageEx item(String normal, CCNode t, String sel, boolean isParentScene) {
        return item(normal, null, t, sel, isParentScene);
    }

    /**
     * The normal file is passed as the selected file too, so the pressed image is a second sprite
     * of the same texture.
     */
    public static CCMenuItemImageEx item(String normal, String disabled, CCNode t, String sel, boolean isParentScene) {
        CCMenuItemImageEx obj = item(normal, normal, disabled, t, sel, isParentScene);
        
        // The cast holds because the seven-argument factory builds every image as a CCSpriteSp.
        if (obj.getSelectedImage() != null) {
        	((CCSpriteSp) obj.getSelectedImage()).setColor(selectedColor());
        }
        
        return obj;
    }
	
	public static CCMenuItemImageEx item(String normal, String selected, String disabled,
			CCNode t, String sel, boolean isParentScene) {
		// A zero addPoint keeps the whole texture, with no cropping.
		return item(normal, selected, disabled, t, sel, CGPoint.getZero(), isParentScene);	
	}
	
	public static CCMenuItemImageEx item(String normal, String selected, String disabled,
			CCNode t, String sel, CGPoint addPoint, boolean isParentScene) { 
		CCSpriteSp normalSp   = null;
		CCSpriteSp selectedSp = null;
		CCSpriteSp disabledSp = null;
		
		if (normal != null) {
			CCTexture2D texture = TextureManager.getInstance().createTexture(
					normal);
			// addPoint is removed from both sides of each axis: addPoint (2,3) on a 40x20 texture
			// gives a rect at (2,3) of size 36x14.
			CGRect rect = CGRect
					.make(addPoint.x, addPoint.y, texture.getContentSize().width - addPoint.x * 2, texture.getContentSize().height - addPoint.y * 2);
			normalSp = CCSpriteSp.sprite(texture, rect, false);
		}

		if (selected != null) {
			CCTexture2D texture = TextureManager.getInstance().createTexture(
					selected);
			CGRect rect = CGRect
					.make(addPoint.x, addPoint.y, texture.getContentSize().width - addPoint.x * 2, texture.getContentSize().height - addPoint.y * 2);
			selectedSp = CCSpriteSp.sprite(texture, rect, false);
		}

		if (disabled != null) {
			CCTexture2D texture = TextureManager.getInstance().createTexture(
					disabled);
			CGRect rect = CGRect
					.make(addPoint.x, addPoint.y, texture.getContentSize().width - addPoint.x * 2, texture.getContentSize().height - addPoint.y * 2);
			disabledSp = CCSpriteSp.sprite(texture, rect, false);
		}
		
		// Images whose file was null reach the superclass as null sprites.
		CCMenuItemImageEx sprite = new CCMenuItemImageEx(normalSp, selectedSp, disabledSp, t, sel, isParentScene);
		
		return sprite;
	}
	
    public CCMenuItemImageEx(CCSprite normal, CCSprite selected, CCSprite disabled, CCNode target, String sel, boolean isParentScene) {
    	super(normal, selected, disabled, target, sel);
    	this.isParentScene = isParentScene;
    	
    	// This runs after isParentScene is assigned, so the overridden setScale applies the screen
    	// factor; a parent-scene item starts at ConvertPosition.getScale().
    	setScale(1);
    }
    
    //---------------------------------------------------------
    // 좌표 셋 갯 
    //---------------------------------------------------------
	public void setPosition(CGPoint pos, boolean isConvert) {
		// This must be stored before getI2APos, which reads it to choose the conversion.
		this.isConvert = isConvert;
		
		CGPoint newPos = getI2APos(pos.x, pos.y);
		super.setPosition(newPos);
	}	
	
	public void setPosition(float x, float y, boolean isConvert) {
		this.isConvert = isConvert;
		
		CGPoint newPos = getI2APos(x, y);
		super.setPosition(newPos);
	}				
	
	/**
	 * This reverses position_ with the current flags, so it only gives back the set value if the
	 * item was placed through one of the overloads above.
	 */
	public CGPoint getOriginalPosition() {	
		return getA2IPos(position_.x, position_.y);
	}	
	
	@Override
	public void setScale(float s) { // Apply scale
		// With getScale() at 1.5, setScale(2) stores 3, and getOriginalScale returns 3 / 1.5 = 2.
		super.setScale((isParentScene) ? s * ConvertPosition.getScale() : s);
	}
	
	@Override
	public void setScaleX(float sx) { // Apply scale
		super.setScaleX((isParentScene) ? sx * ConvertPosition.getScale() : sx);
	}		
	
	@Override
	public void setScaleY(float sy) { // Apply scale
		super.setScaleY((isParentScene) ? sy * ConvertPosition.getScale() : sy);
	}	
	
	public float getOriginalScale() { // Remove applied scale
		float s = super.getScale();
		return (isParentScene) ? s / ConvertPosition.getScale() : s;
	}
	
	public float getOriginalScaleX() { // Remove applied scale
		float sx = super.getScaleX();
		return (isParentScene) ? sx / ConvertPosition.getScale() : sx;
	}		
	
	public float getOriginalScaleY() { // Remove applied scale
		float sy = super.getScaleY();
		return (isParentScene) ? sy / ConvertPosition.getScale() : sy;
	}					
	
	public boolean  isParentScene() {
		return isParentScene;
	}
	
	public boolean  isConvert() {
		return isConvert;
	}		

	//-----------------------------------------------------------------
	// 좌표 변환 
	//-----------------------------------------------------------------
	protected CGPoint getA2IPos(float x, float y) { /* Ment_Info: CCNode 좌표로 실제 위치구하기 */
		// This uses the same flag table as getI2APos but with the reConvert functions, so it
		// undoes what getI2APos produced.
		CGPoint newPos = null;
		
		if (isParentScene) { //parent 
			if (isConvert) {
				newPos = ConvertPosition.reConvertParent(x, y);
			} else {
				newPos = ConvertPosition.reConvertSize(x, y);
			}
		} else { //child 
			if (isConvert) {
				newPos = ConvertPosition.reConvertChild(x, y);
			} else {
				newPos = CGPoint.make(x, y);
			}
		}
		
		return newPos;
	}
	

	/**
	 * There are four cases: parent scene with convert uses convertParent; parent scene alone uses
	 * convertSize; convert alone uses convertChild; with neither, the point is returned unchanged
	 * as a new CGPoint.
	 */
	public CGPoint getI2APos(float x, float y) { /* Converts a position to device resolution coordinates */
		CGPoint newPos = null;
		
		if (isParentScene) { //parent 
			if (isConvert) {
				newPos = ConvertPosition.convertParent(x, y);
			} else {
				newPos = ConvertPosition.convertSize(x, y);
			}
		} else { //child 
			if (isConvert) {
				newPos = ConvertPosition.convertChild(x, y);
			} else {
				newPos = CGPoint.make(x, y);
			}
		}
		
		return newPos;
	}	
	
    /**
     * <b>DO ProtectiveDraw:</b>
     * <p>
     * draw <code>Nothing</code> this class.. see children
     * <p>
     */
	@Override
	public void draw(GL10 gl) 
	{
		
	}
	
	@Override
	public void cleanup() {
		super.cleanup();
		
		// Clearing the callback target and invocation after the superclass cleanup releases the
		// item's references to the object it would call.
		this.targetCallback = null; 
		this.invocation     = null;		
	}	
	
}
