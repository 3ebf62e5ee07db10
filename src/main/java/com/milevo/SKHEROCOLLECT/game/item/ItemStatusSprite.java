/*
 * Shows one item as a panel made of a card sprite, a name label, description lines and use-effect
 * lines, all rebuilt as children whenever the shown item changes. The factories load the fixed
 * background texture and force a first build. Later refresh calls skip the work when the same item
 * id and count are already shown. Touch handling pairs touchBegan, which starts a touch only
 * inside the panel, with touchEnded, which reports whether the release landed on the card and may
 * open the item detail popup.
 */
package com.milevo.SKHEROCOLLECT.game.item;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;

import java.util.ArrayList;
import java.util.Iterator;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

public class ItemStatusSprite extends CCSpriteEx {
	/**
	 * Return codes of touchEnded: NO when the touch does not count, no item is shown or the
	 * release misses the card; CARD when it lands on the card.
	 */
	public static final int ISS_TOUCH_RESULT_NO = 0;
	public static final int ISS_TOUCH_RESULT_CARD = 1;
	
	private ItemCardSprite itemCardSprite;
	private CCLabelEx nameLabel;
	private ArrayList<CCLabelEx> descLabelList;
	private ArrayList<CCLabelEx> effectLabelList;
	
	/**
	 * When true, a release on the card also asks GameManager to show the item detail popup;
	 * initWithItem sets it to true.
	 */
	private boolean isTouchShowDetailPopUp;

	public ItemStatusSprite(CCTexture2D texture, String fileName, boolean isParentScene) {
		super(texture, fileName, isParentScene);
	}
	
	public static ItemStatusSprite sprite(String fileName, boolean isParentScene) {
		CCTexture2D texture = TextureManager.getInstance().createTexture(fileName);
		ItemStatusSprite sprite = new ItemStatusSprite(texture, fileName, isParentScene);
		return sprite;
	}
	
	public static ItemStatusSprite nodeWithItem(int _itemId, int _itemCnt, boolean isParentScene){
		return nodeWithItem(Item.createWithItemId(_itemId, _itemCnt), isParentScene);
	}

	public static ItemStatusSprite nodeWithItem(Item _item, boolean isParentScene){
		ItemStatusSprite obj = ItemStatusSprite.sprite("ips_gi_ui.png", isParentScene);
		obj.initWithItem(_item);
		return obj;
	}
	
	/**
	 * Both lists must exist before refresh runs, because removeParam clears them and the label
	 * loops add to them.
	 */
	private void initWithItem(Item _item){
		this.isTouchShowDetailPopUp = true;
		
		this.itemCardSprite = null;
		this.nameLabel = null;
		this.descLabelList = new ArrayList<CCLabelEx>();
		this.effectLabelList = new ArrayList<CCLabelEx>();
		
		useTouchCnt();
		
		// The build is forced so the first item is drawn without the same-item skip check.
		refresh(_item, true);
	}
	
	public void refresh(int _itemId, int _itemCnt){
		refresh(Item.createWithItemId(_itemId, _itemCnt));
	}
	
	public void refresh(Item _item){
		refresh(_item, false);
	}
	
	/**
	 * The skip applies only when not forced, a card is already shown and the new item is non-null.
	 * For example, with item 5 and count 2 shown, refresh with item 5 and count 2 returns at once,
	 * while count 3 rebuilds everything.
	 */
	public void refresh(Item _item, boolean _isForce){
		if(!_isForce && this.itemCardSprite != null && _item != null){
			if( this.itemCardSprite.getItem().getItemId() == _item.getItemId() &&
				this.itemCardSprite.getItem().getItemCnt() == _item.getItemCnt() ){
				return;
			}
		}
		
		// 이전거 전부 제거
		removeParam();
		
		// A null item or item id 0 leaves the panel empty after the old children are removed, so
		// item() then returns null and getItemId returns 0.
		if(_item == null || _item.getItemId() == 0)
			return;

		this.itemCardSprite = ItemCardSprite.nodeWithItem(true, _item, false);
		this.itemCardSprite.setPosition(40, 54, true);
		addChild(this.itemCardSprite);
		
		this.nameLabel = CCLabelEx.labelWithStringHiraW3(_item.getItemName(), 14, false);
		this.nameLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, 85, 88, 0f, 0.5f, true);
		addChild(this.nameLabel);
		
		String descFontName = CCLabelEx.getFontNameHiraW3();
		float descFontSize = 12;
		float descWidth = 226f;
		CGPoint drawPos = CGPoint.ccp(85, 70);
		// Line spacing is the font size plus one, 13 here, so description lines sit at y 70, 57,
		// 44 and so on.
		float diffHeight = descFontSize + 1;
		
		// Each returned label is placed one line below the previous one, and drawPos ends one step
		// below the last line.
		ArrayList<CCLabelEx> tempDescArray = SNGUtil.makeParseCClabelLFCODE(_item.getItemDescription(), descFontName, descFontSize, descWidth, false);
		this.descLabelList.addAll(tempDescArray);
		Iterator<CCLabelEx> labelIterator = this.descLabelList.iterator();
		while (labelIterator.hasNext()) {
			CCLabelEx descLabel = labelIterator.next();
			descLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, drawPos, CGPoint.ccp(0, 0.5f), true);
			drawPos = CGPoint.ccp(drawPos.x, drawPos.y - diffHeight);
			addChild(descLabel);
		}
		
		// Item positions the effect labels itself, starting at the drawPos left after the
		// description and using the same spacing, so here they are only added as children.
		this.effectLabelList.addAll(_item.getUseEffectLabelList(descFontName, descFontSize, ColorConst.FONT_COLOR_WHITE, drawPos, CGPoint.ccp(0, 0.5f), diffHeight));
		labelIterator = this.effectLabelList.iterator();
		while(labelIterator.hasNext()){
			CCLabelEx effectLabel = labelIterator.next();
			addChild(effectLabel);
		}
	}
	
	/**
	 * Every child is removed, and the references and lists are reset so that none point at removed
	 * labels.
	 */
	private void removeParam(){
		removeAllChildren(true);
		
		this.itemCardSprite = null;
		this.nameLabel = null;
		this.descLabelList.clear();
		this.effectLabelList.clear();
	}

	public Item item(){
		return (this.itemCardSprite == null ? null : this.itemCardSprite.getItem());
	}
	
	public int getItemId(){
		return (this.itemCardSprite == null ? 0 : this.itemCardSprite.getItem().getItemId());
	}
	
	/**
	 * A touch that starts outside the panel's hit rect never starts a touch, so checkPushUp
	 * decides the later release.
	 */
	public void touchBegan(CGPoint _parentPoint){
		if(isHitRect(_parentPoint)){
			startTouch();
			return;
		}
	}
	
	public void touchMoved(CGPoint _parentPoint){}
	
	public int touchEnded(CGPoint _parentPoint){
		int touchResult = ISS_TOUCH_RESULT_NO;
		if(checkPushUp()){
			if(this.itemCardSprite != null){
				// The card's hit rect is in the panel's own coordinates, so the parent-space point
				// is converted first.
				CGPoint myPoint = this.convertToMyLocation(_parentPoint);
				if(this.itemCardSprite.isHitRect(myPoint)){
					touchResult = ISS_TOUCH_RESULT_CARD;
					if( this.isTouchShowDetailPopUp )
						GameManager.getInstance().popItemDetail(this.itemCardSprite.getItem(), 0, null, null, _parentPoint);
				}
			}
		}
		
		// endTouch runs on every path, including when nothing was hit.
		endTouch();
		
		return touchResult;
	}

	public boolean isTouchShowDetailPopUp() {
		return isTouchShowDetailPopUp;
	}

	public void setTouchShowDetailPopUp(boolean isTouchShowDetailPopUp) {
		this.isTouchShowDetailPopUp = isTouchShowDetailPopUp;
	}
}
