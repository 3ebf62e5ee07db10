/*
 * Shows a single item as a small or big card: the item's texture drawn over the item card
 * background images. The card keeps its own copy of the Item, returned by getItem.
 */
package com.milevo.SKHEROCOLLECT.game.item;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.game.common.CommonCardSprite;
import com.milevo.SKHEROCOLLECT.info.ItemInfo;

import org.cocos2d.opengl.CCTexture2D;

/*
 * 일반적인 카드 형식 표시, 사이즈가 있다 BIG, SMALL
 */
public class ItemCardSprite extends CommonCardSprite {
	public static ItemCardSprite nodeWithItemPram(boolean _isSmall, int _itemId, int _itemCnt, boolean isParentScene) {
		return nodeWithItem(_isSmall, Item.createWithItemId(_itemId, _itemCnt), isParentScene);
	}
	
	public static ItemCardSprite nodeWithItem(boolean _isSmall, Item _item, boolean isParentScene) {
		ItemCardSprite obj = new ItemCardSprite(isParentScene);
		obj.initWithItem(_isSmall, _item);
		return obj;
	}
	
	private Item item = null;
	
	public ItemCardSprite(boolean isParentScene) {
		super(isParentScene);
	}
	
	/**
	 * Copies the item so later changes to the caller's object do not reach the card. A null item
	 * becomes an empty item with id 0.
	 */
	private void initWithItem(boolean _isSmall, Item _item) {
		/** 아이템 */
		if (_item != null)
			item = _item.copy();
		else
			item = Item.createEmpty();
		
		CCTexture2D texture = ItemInfo.getItemTexture(item.getItemId());
		
		CCSpriteEx sprite = CCSpriteEx.sprite(texture, false);

		initWithComPram(_isSmall, "ips_cd_item_bg01.png", 
				"ips_cd_item01.png", 
				sprite
				);
		
		// Id 0 means no item, so the object sprite created by initWithComPram is hidden.
		if (item.getItemId() == 0) 
			objSprite.setVisible(false);
		else 
			objSprite.setVisible(true);
	}
	
	public Item getItem() {
		return item;
	}
}
