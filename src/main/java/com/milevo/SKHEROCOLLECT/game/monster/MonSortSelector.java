/*
 * A menu button that shows the current monster sort key and direction, and opens a selection popup
 * to change them. initWithSortType splits a combined sort code into a base type and a direction,
 * builds the button from a base texture, and calls init to attach a text sprite and an arrow
 * sprite to the normal and selected images. popupSelectorWithTarget opens MonSortSelectWindow,
 * stores the caller's callback and records the current values. The window then reports choices
 * through onSortTypeChanged and onSortOrderChanged. onCloseWindow redraws the sprites and fires
 * the callback only when the values differ from that record, and sortType() turns base and
 * direction back into the combined code.
 */
package com.milevo.SKHEROCOLLECT.game.monster;

import com.milevo.SKHEROCOLLECT.ccex.CCMenuItemImageEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteSp;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.game.GameManager;

import java.util.ArrayList;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

/**
 * MonSortSelector : 
 * - 몬스터 정렬 UI 보기 위한 버튼
 */
public class MonSortSelector extends CCMenuItemImageEx {
	public static final int BTN_IMG_TAG_TEXT_NORMAL = 0;
	public static final int BTN_IMG_TAG_TEXT_SELECTED = 1;
	public static final int BTN_IMG_TAG_ARROW_NORMAL = 2;
	public static final int BTN_IMG_TAG_ARROW_SELECTED = 3;
	/**
	 * Holds only the base (odd) code. The direction lives in sortOrderAsc, and sortType()
	 * recombines the two.
	 */
	private int sortType;
	private boolean sortOrderAsc;
	/**
	 * Sort type options passed to the popup window, filled from the flags given to init.
	 */
	private ArrayList<Number> sortButtonTypes;
	private Object target;
	private String selector;
	private boolean isOpen;
	
	/**
	 * Values recorded when the popup opens successfully. They are used both to restore a cancelled
	 * type choice and to detect a change on close.
	 */
	private int prevType;
	private boolean prevOrderAsc;
	
	public MonSortSelector(CCSprite normal, CCSprite selected, CCSprite disabled, CCNode t, String sel, boolean isParentScene) {
		super(normal, selected, disabled, t, sel, isParentScene);
	}
	
	/**
	 * Maps a base sort type to the two-digit number in the text image file name, for example 19
	 * gives 34 and so "ips_bdo_34_nbtn.png". Any value not listed returns -1.
	 */
	public static int getButtonImageIndex(int sortType) {
		// sortType에 해당하는 버튼 이미지(텍스트)를 가져온다
		int btnImgIdx = -1;
		switch ( sortType ) {
		case 1:
			btnImgIdx = 33;
			break;
		case 5:
			btnImgIdx = 37;
			break;
		case 7:
			btnImgIdx = 38;
			break;
		case 11:
			btnImgIdx = 39;
			break;
		case 13:
			btnImgIdx = 40;
			break;
		case 19:
			btnImgIdx = 34;
			break;
		case 15:
			btnImgIdx = 36;
			break;
		case 17:
			btnImgIdx = 41;
			break;
		case 3:
			btnImgIdx = 35;
			break;
		}
		
		return btnImgIdx;
	}
	
	public static MonSortSelector item(String normal, String selected, String disabled, CCNode t, String sel, boolean isParentScene) {
		return item(normal, selected, disabled, t, sel, CGPoint.getZero(), isParentScene);
	}
	
	/**
	 * Uses the same image for normal and selected with no disabled image, and tints the selected
	 * sprite so the two states look different.
	 */
	public static MonSortSelector item(String name, CCNode t, String sel, boolean isParentScene) {
		// selected 이미지는 미리 색처리 해놓는다
		MonSortSelector obj = item(name, name, null, t, sel, isParentScene);
		if ( obj.getSelectedImage() != null ) {
			((CCSpriteSp) obj.getSelectedImage()).setColor(selectedColor());
		}
		return obj;
	}
	
	/**
	 * Each texture is cropped inward by addPoint on every side. For example, a 100x40 texture with
	 * addPoint (2,3) gives the rect (2,3,96,34). A zero point uses the whole texture.
	 */
	public static MonSortSelector item(String normal, String selected, String disabled, CCNode t, String sel, CGPoint addPoint, boolean isParentScene) {
		CCSpriteSp spN = null;
		CCSpriteSp spS = null;
		CCSpriteSp spD = null;
		CCTexture2D tex;
		CGRect rect;
		
		if ( normal != null ) {
			tex = TextureManager.getInstance().createTexture(normal);
			rect = CGRect.make(addPoint.x, addPoint.y, tex.getContentSize().width-(addPoint.x*2), tex.getContentSize().height-(addPoint.y*2));
			spN = CCSpriteSp.sprite(tex, rect, false);
		}
		
		if ( selected != null ) {
			tex = TextureManager.getInstance().createTexture(selected);
			rect = CGRect.make(addPoint.x, addPoint.y, tex.getContentSize().width-(addPoint.x*2), tex.getContentSize().height-(addPoint.y*2));
			spS = CCSpriteSp.sprite(tex, rect, false);
		}
		
		if ( disabled != null ) {
			tex = TextureManager.getInstance().createTexture(disabled);
			rect = CGRect.make(addPoint.x, addPoint.y, tex.getContentSize().width-(addPoint.x*2), tex.getContentSize().height-(addPoint.y*2));
			spD = CCSpriteSp.sprite(tex, rect, false);
		}

		MonSortSelector pRet = new MonSortSelector(spN, spS, spD, t, sel, isParentScene);
		return pRet;
		
	}
	
	/**
	 * Unlisted codes fall into the default branch and become type 1 ascending. Odd codes are
	 * ascending and the following even code is descending, so 14 becomes type 13 descending.
	 * _target is used as the menu item's target and must be a CCNode, or the cast throws.
	 */
	public static MonSortSelector initWithSortType(int _sortType, Object _target, String _selector, int ... flags) {
		int sortType;
		boolean sortOrderAsc;
		switch ( _sortType ) {
		default:
		case 1:
			sortType = 1;
			sortOrderAsc = true;
			break;
		case 2:
			sortType = 1;
			sortOrderAsc = false;
			break;
		case 5:
			sortType = 5;
			sortOrderAsc = true;
			break;
		case 6:
			sortType = 5;
			sortOrderAsc = false;
			break;
		case 7:
			sortType = 7;
			sortOrderAsc = true;
			break;
		case 8:
			sortType = 7;
			sortOrderAsc = false;
			break;
		case 11:
			sortType = 11;
			sortOrderAsc = true;
			break;
		case 12:
			sortType = 11;
			sortOrderAsc = false;
			break;
		case 13:
			sortType = 13;
			sortOrderAsc = true;
			break;
		case 14:
			sortType = 13;
			sortOrderAsc = false;
			break;
		case 19:
			sortType = 19;
			sortOrderAsc = true;
			break;
		case 20:
			sortType = 19;
			sortOrderAsc = false;
			break;
		case 15:
			sortType = 15;
			sortOrderAsc = true;
			break;
		case 16:
			sortType = 15;
			sortOrderAsc = false;
			break;
		case 17:
			sortType = 17;
			sortOrderAsc = true;
			break;
		case 18:
			sortType = 17;
			sortOrderAsc = false;
			break;
		case 3:
			sortType = 3;
			sortOrderAsc = true;
			break;
		case 4:
			sortType = 3;
			sortOrderAsc = false;
			break;
		}
		
		MonSortSelector obj = MonSortSelector.item("ips_bdo_base_01_nbtn.png", (CCNode) _target, _selector, true);
		obj.init(sortType, sortOrderAsc, flags);
		return obj;
		
	}
	
	// 정렬버튼 생성시 설정할 주요 값을 설정한다
	public void init(int _sortType, boolean _sortOrderAsc, int ... flags) {
		sortType = _sortType;
		sortOrderAsc = _sortOrderAsc;

		((CCSpriteSp) getSelectedImage()).setColor(selectedColor());		

		// The popup callback is cleared here and set only by popupSelectorWithTarget.
		target = null;
		selector = null;
		
		ArrayList<Number> array = new ArrayList<>();
		for (int i : flags) {
			array.add(i);
		}
		
		sortButtonTypes = array;
		
		// 버튼 이미지 생성
		int btnImgIdx = getButtonImageIndex(sortType);
		CCSpriteEx spTextN = CCSpriteEx.sprite(String.format("ips_bdo_%02d_nbtn.png", btnImgIdx), false);
		CCSpriteEx spTextS = CCSpriteEx.sprite(spTextN.getTexture(), false);
		
		// Ascending shows the "down" arrow image and descending shows the "up" one. onCloseWindow
		// uses the same mapping.
		CCSpriteEx spArrowN = CCSpriteEx.sprite(sortOrderAsc?"ips_bdo_down_01_nbtn.png":"ips_bdo_up_01_nbtn.png", false);
		CCSpriteEx spArrowS = CCSpriteEx.sprite(spArrowN.getTexture(), false);
		
	
		// The text sits 15 right of centre and the arrow 52.5 left of it. For a width of 200 that
		// puts the text at x=115 and the arrow at x=47.5.
		spTextN.setPosition(getContentSize().getWidth()*0.5f + 15, getContentSize().getHeight()*0.5f);
		spTextS.setPosition(spTextN.getPosition());
		
		spArrowN.setPosition(getContentSize().getWidth()*0.5f - 52.5f, getContentSize().getHeight()*0.5f);
		spArrowS.setPosition(spArrowN.getPosition());

		spTextS.setColor(CCMenuItemImageEx.selectedColor());
		spArrowS.setColor(spTextS.getColor());// 화살표 글씨도 마찬가지로 처리한다
		
		// Text is added before the arrow on both images, and onCloseWindow relies on this, reading
		// the text as child 0 and the arrow as child 1.
		getNormalImage().addChild(spTextN);
		getSelectedImage().addChild(spTextS);
		getSelectedImage().addChild(spArrowS);
		getNormalImage().addChild(spArrowN);
	}
	
	/**
	 * Recombines base and direction, for example type 13 descending gives 14. An unlisted base
	 * returns 2.
	 */
	public int sortType() {
		int retType = 2;
		switch ( sortType ) {
		case 1:
			retType = sortOrderAsc?1:2;
			break;
		case 5:
			retType = sortOrderAsc?5:6;
			break;
		case 7:
			retType = sortOrderAsc?7:8;
			break;
		case 11:
			retType = sortOrderAsc?11:12;
			break;
		case 13:
			retType = sortOrderAsc?13:14;
			break;
		case 19:
			retType = sortOrderAsc?19:20;
			break;
		case 15:
			retType = sortOrderAsc?15:16;
			break;
		case 17:
			retType = sortOrderAsc?17:18;
			break;
		case 3:
			retType = sortOrderAsc?3:4;
			break;
		}
		
		return retType;
	}
	
	// 다른 타입의 버튼을 눌러서 정렬이 바뀌었을 때
	public void onSortTypeChanged(CCMenuItemImageEx btn) {
		// A tag of -1 means no type was chosen, and the recorded values are restored. Any other
		// tag is taken directly as the new base type and the direction is kept.
		int btnTag = btn.getTag();
		if ( btnTag == -1 ) {// 타입을 선택하지 않은 경우
			sortType = prevType;
			sortOrderAsc = prevOrderAsc;
		} else {
			sortType = btnTag;
		}
	}
	
	public void onSortOrderChanged(CCMenuItemImageEx btn) {
		// Tag 1 selects descending, and every other tag selects ascending.
		sortOrderAsc = (btn.getTag()==1?false:true);
	}
	
	public void onCloseWindow() {
		isOpen = false;
		if ( prevType != sortType || prevOrderAsc != sortOrderAsc ) {//변경사항이 있는 경우에만 셀렉터를 부른다.
			
			TextureManager texM = TextureManager.getInstance();
			// Assumes init already ran, so each image has its text at index 0 and its arrow at
			// index 1.
			CCSpriteEx spArrowN = (CCSpriteEx) getNormalImage().getChildren().get(1);
			CCSpriteEx spArrowS = (CCSpriteEx) getSelectedImage().getChildren().get(1);
			
			// 버튼 이미지 설정
			int btnImgIdx = getButtonImageIndex(sortType);
			if ( btnImgIdx >= 0 ) {
				CCSpriteEx spTextN = (CCSpriteEx) getNormalImage().getChildren().get(0);
				CCSpriteEx spTextS = (CCSpriteEx) getSelectedImage().getChildren().get(0);
				
				spTextN.setTexture(texM.createTexture(String.format("ips_bdo_%02d_nbtn.png", btnImgIdx)));
				spTextS.setTexture(spTextN.getTexture());
			}
			
			spArrowN.setTexture(texM.createTexture(sortOrderAsc?"ips_bdo_down_01_nbtn.png":"ips_bdo_up_01_nbtn.png"));
			spArrowS.setTexture(spArrowN.getTexture());
			// The callback receives this selector as its one Object argument, so the receiver can
			// read sortType().
			SNGUtil.performSelector(target, selector, new Class[]{Object.class}, new Object[]{this});
		}
		
	}
	
	public void popupSelectorWithTarget(Object _target, String _selector) {
		// The window is created at a fixed screen position of (160,240).
		MonSortSelectWindow popup = MonSortSelectWindow.nodeWithPos(CGPoint.ccp(160, 240));
		target = _target;
		selector = _selector;

		popup.setupButtons(sortButtonTypes, sortType, sortOrderAsc);
		popup.setTarget(this, "onSortTypeChanged", "onSortOrderChanged");
		// The open state, the recorded values and the close callback are set only if GameManager
		// accepted the popup. Otherwise onCloseWindow is not wired, although target and selector
		// are already stored.
		if ( GameManager.getInstance().popLayerNoSamePop(popup) ) {
			isOpen = true;
			prevOrderAsc = sortOrderAsc;
			prevType = sortType;
			popup.setCloseSelector(this, "onCloseWindow");
		}
	}
	
	public boolean isOpen() {
		return isOpen;
	}
}
