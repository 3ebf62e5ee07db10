/*
 * Implements a menu button that shows the current monster kind filter (refineType) and picks its
 * image by type and by half or full size. popupSelectorWithTarget stores a callback and opens a
 * kind-select window. That window reports each tapped button's tag to onFilterChanged. When the
 * window closes, onCloseWindow compares the type with the one saved at opening, updates the image
 * and calls the stored target with this button.
 */
package com.milevo.SKHEROCOLLECT.game.monster;

import com.milevo.SKHEROCOLLECT.ccex.CCMenuItemImageEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteSp;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.game.GameManager;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class MonKindFilter extends CCMenuItemImageEx {
	private int refineType;
	private boolean isHalf;
	private Object target;
	private String selector;
	private boolean isOpen;
	private int prevType;
	
	private boolean enableSameSkillButton;
	
	/**
	 * Types 0 and 9 share images, and type 10 uses one image for both sizes. Any other type yields
	 * null, which initWithRefineType treats as type 0. For example, type 2 at half size gives
	 * "ips_bdo_18_nbtn.png".
	 */
	public static String normalFileNameFromRefineType(int refType, boolean isHalf) {
		String normalFile;
		
		switch (refType) {
		case 0:
		case 9:
			normalFile = isHalf ? "ips_bdo_19_nbtn.png" : "ips_bdo_11_nbtn.png";
			break;
		case 1:
			normalFile = isHalf ? "ips_bdo_16_nbtn.png" : "ips_bdo_12_nbtn.png";
			break;
		case 2:
			normalFile = isHalf ? "ips_bdo_18_nbtn.png" : "ips_bdo_14_nbtn.png";
			break;
		case 3:
			normalFile = isHalf ? "ips_bdo_17_nbtn.png" : "ips_bdo_13_nbtn.png";
			break;
		case 10:
			normalFile = "ips_bdo_45_nbtn.png";
			break;
		default:
			normalFile = null;
			break;
		}
		
		return normalFile;
	}

	public static MonKindFilter initHalfSizeWithRefineType(int _refineType, Object _target, String _selector) {
		MonKindFilter button = MonKindFilter.initWithRefineType(_refineType, _target, _selector, true);
		return button;
	}

	public static MonKindFilter initFullSizeWithRefineType(int _refineType, Object _target, String _selector) {
		MonKindFilter button = MonKindFilter.initWithRefineType(_refineType, _target, _selector, false);
		return button;
	}

	public MonKindFilter(CCSprite normalFile, CCSprite selectedFile, CCSprite disableFile, CCNode t, String sel, boolean isParentScene) {
		super(normalFile, selectedFile, disableFile, t, sel, isParentScene);
	}

	public static MonKindFilter item(String normal, String selected, String disabled, CCNode t, String sel, boolean isParentScene) {
		// Same as the full overload with a zero inset, so each sprite uses its whole texture.
		return item(normal, selected, disabled, t, sel, CGPoint.getZero(), isParentScene);
	}

	/**
	 * Uses one image for both the normal and selected states, tinting the selected copy so a press
	 * is visible, and sets no disabled image.
	 */
	public static MonKindFilter item(String value, CCNode t, String s, boolean isParentScene) {
		MonKindFilter obj= item(value,  value,  null, t, s, isParentScene);
		if (obj.getSelectedImage()!=null) {
			((CCSpriteSp) obj.getSelectedImage()).setColor(CCMenuItemImageEx.selectedColor());
		}
		return obj;
	}

	public static MonKindFilter item(String normal, String selected, String disabled, CCNode t, String sel, CGPoint addPoint, boolean isParentScene) {
		CCSpriteSp normalSp = null;
		CCSpriteSp selectedSp = null;
		CCSpriteSp disabledSp = null;
		CCTexture2D texture;
		CGRect rect;
		
		if (normal != null) {
			texture = TextureManager.getInstance().createTexture(normal);
			// addPoint trims the rect on every side: a 100x40 texture with addPoint (2,3) gives a
			// rect at (2,3) sized 96x34. A null file name leaves that state's sprite null.
			rect = CGRect.make(addPoint.x, addPoint.y, texture.getContentSize().width - addPoint.x*2, texture.getContentSize().height - addPoint.y*2);
			normalSp = CCSpriteSp.sprite(texture, rect, false);
		}
		if (selected !=null) {
			texture = TextureManager.getInstance().createTexture(selected);
			rect = CGRect.make(addPoint.x, addPoint.y, texture.getContentSize().width - addPoint.x*2, texture.getContentSize().height - addPoint.y*2);
			selectedSp = CCSpriteSp.sprite(texture, rect, false);
		}
		if (disabled != null) {
			texture = TextureManager.getInstance().createTexture(disabled);
			rect = CGRect.make(addPoint.x, addPoint.y, texture.getContentSize().width - addPoint.x*2, texture.getContentSize().height - addPoint.y*2);
			disabledSp = CCSpriteSp.sprite(texture, rect, false);
		}
		MonKindFilter sprite = new MonKindFilter(normalSp, selectedSp, disabledSp, t, sel, isParentScene);
		
		return sprite;
	}

	
	/**
	 * Runs after construction and clears the callback, so only popupSelectorWithTarget sets target
	 * and selector.
	 */
	public void init(int _refineType, boolean _isHalf) {
		this.refineType = _refineType;
		this.isHalf = _isHalf;
		this.target = null;
		this.selector = null;
		this.enableSameSkillButton = false;
	}
	
	public static MonKindFilter initWithRefineType(int _refineType, Object _target, String _selector, boolean _isHalf) {

		String normalFile = normalFileNameFromRefineType(_refineType, _isHalf);
		if (normalFile == null) {
			// unknown type falls back to type 0
			_refineType = 0;
			normalFile = normalFileNameFromRefineType(_refineType, _isHalf);
		}

		// _target must be a CCNode, or this cast throws ClassCastException.
		MonKindFilter obj = MonKindFilter.item(normalFile, (CCNode) _target, _selector, true);
		obj.init(_refineType, _isHalf);

		return obj;
	}
	
	public void changeButtonTexture(int kind) {
		// The image is always taken from the current refineType and size, so refineType must be
		// set before this call.
		CCTexture2D tex = TextureManager.getInstance().createTexture(normalFileNameFromRefineType(refineType, isHalf));
		((CCSprite)getNormalImage()).setTexture(tex);
		((CCSprite)getSelectedImage()).setTexture(tex);
	}
	
	public void onFilterChanged(CCMenuItemImageEx btn) {
		// The tapped button's tag becomes the new type; the image changes only when the window
		// closes.
		refineType = btn.getTag();
	}

	public void onCloseWindow() {
		isOpen = false;
		// prevType was saved when the window opened. The callback fires when the type changed, and
		// type 10 notifies even when unchanged.
		if(prevType != refineType) {
			changeButtonTexture(refineType);
			SNGUtil.performSelector(target, selector, new Class[] { Object.class }, new Object[] { this });
		} else {
			if(refineType == 10) {
				SNGUtil.performSelector(target, selector, new Class[] { Object.class }, new Object[] { this });
			}
		}
	}
	
	public void popupSelectorWithTarget(Object _target, String _selector) {
		MonKindSelectWindow popup;
		// The window class depends on setEnableSameSkillButton; both windows open centred at
		// (160,240).
		if (enableSameSkillButton) {
			popup = MonKindSelectWindow2.nodeWithPos(CGPoint.ccp(160,240));
		}else {
			popup = MonKindSelectWindow.nodeWithPos(CGPoint.ccp(160,240));
		}
		
		this.target=_target;
		this.selector = _selector;
		popup.setTarget(this, "onFilterChanged");
		// If the window is not shown, isOpen, prevType and the close callback stay unset, so
		// onCloseWindow never runs for this attempt.
		if(GameManager.getInstance().popLayerNoSamePop(popup) == true) {
			isOpen = true;
			prevType = refineType;
			popup.setCloseSelector(this, "onCloseWindow");
		}
	}
	
	public void setRefineType(int _refineType) {
		// Updates the image at once but does not notify the target.
		this.refineType = _refineType;
		changeButtonTexture(refineType);
	}
	
	public void setEnableSameSkillButton() {
		this.enableSameSkillButton = true;
	}
	
	public boolean isOpen() {
		return isOpen;
	}
	
	public int getRefineType() {
		return refineType;
	}
}
