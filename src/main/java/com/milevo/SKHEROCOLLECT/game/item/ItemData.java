/*
 * Keeps the player's item inventory as a list of Item records built from a server JSON reply, and
 * answers count queries against it. Lookups scan the list linearly by item id and stop at the
 * first match. Counts of existing entries are clamped to 0..999999999 when changed through addItem
 * or updateItem. Entries whose count is zero stay in the list but are hidden by the "enable"
 * queries. The aggregate checks add up counts for the item ids that ItemInfo lists for each
 * purpose.
 */
package com.milevo.SKHEROCOLLECT.game.item;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.http.RecvObject;
import com.milevo.SKHEROCOLLECT.info.ItemInfo;
import com.milevo.SKHEROCOLLECT.master.mastClass.ItemMast;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

public class ItemData extends RecvObject {
	private ArrayList<Item> itemList_ = new ArrayList<Item>();
	
	public void initWithRecvData(JSONObject json) {
	}
	
	public static ItemData createWithRecvData(JSONObject _recvData) {
		ItemData self = new ItemData();
		self.setParamFromRecvData(_recvData);
		return self;
	}
	
	private void resetParam() {
		itemList_.clear();
	}
	
	/**
	 * Clears the list before refilling it, so calling this again replaces the inventory instead of
	 * appending duplicates.
	 */
	public void setParamFromRecvData(JSONObject _recvData) {
		resetParam();
		itemList_.addAll(Item.createListWithRecvData(_recvData));
	}
	
	/**
	 * Builds a new list that holds only entries with a positive count. Zero-count entries, for
	 * example one added with addItem(id, 0), are left out.
	 */
	public ArrayList<Item> getEnableItemList() {
		ArrayList<Item> retArray = new ArrayList<Item>();
		
		for (Item item : itemList_) {
			if (item.getItemCnt() > 0) {
				retArray.add(item);
			}
		}
		return retArray;
	}
	/**
	 * Sorts the filtered copy, so the order of itemList_ itself never changes.
	 */
	public ArrayList<Item> getDescSortEnableItemList() {
		ArrayList<Item> enableItemList = getEnableItemList();
		Collections.sort(enableItemList, new Item.ItemCompare(false));
		return enableItemList;
	}
	
	/**
	 * Returns the first entry with this id, or null when none matches.
	 */
	private Item getItem(int _itemId) {
		Item	retItem = null;
		
		for (Item item : itemList_) {
			if (item.getItemId() == _itemId) {
				retItem = item;
				break;
			}
		}
		return retItem;
	}
	/**
	 * When the id is absent, this returns a fresh Item with count 0 that is not added to the list,
	 * so changing it does not change the inventory.
	 */
	public Item getItemNoRetNull(int _itemId) {
		Item	retItem = getItem(_itemId);
		
		if(retItem == null) {
			retItem = Item.createWithItemId(_itemId, 0);
		}
		return retItem;
	}
	/**
	 * Counts only entries with a positive count, not every entry in the list.
	 */
	public int getItemNum() {
		ArrayList<Item> itemList = getEnableItemList();
		return itemList.size();
	}
	public String getItemNumStr() {
		return getItemNumStr(getItemNum());
	}
	public String getItemNumStr(int _itemNum) {
		return String.format("%s %s %d %s", "보유", "아이템", _itemNum, "개");
	}
	public int getItemCnt(int _itemId) {
		Item	targetItem = getItem(_itemId);
		return targetItem == null ? 0 : targetItem.getItemCnt();  
	}
	
	
	/**
	 * Id 0 is ignored. For an existing entry the new sum is clamped, so a count of 5 plus -8
	 * becomes 0. A new entry stores _addCnt as given.
	 */
	public void addItem(int _itemId, int _addCnt) {
		if (_itemId == 0) return;
		
		Item	targetItem = getItem(_itemId);
		if (targetItem != null) {
			targetItem.setItemCnt(SNGUtil.intLimit(targetItem.getItemCnt() + _addCnt, 0, 999999999));
		}
		else {
			itemList_.add(Item.createWithItemId(_itemId, _addCnt));
		}
	}
	/**
	 * Sets an absolute count instead of adding to it. The same clamping and new-entry rules as
	 * addItem apply.
	 */
	public void updateItem(int _itemId, int _nextItemCnt) {
		if (_itemId == 0) return;
		
		Item targetItem = getItem(_itemId);
		if (targetItem != null) {
			targetItem.setItemCnt(SNGUtil.intLimit(_nextItemCnt, 0, 999999999));
		}
		else {
			itemList_.add(Item.createWithItemId(_itemId, _nextItemCnt));
		}
	}
	
	
	/**
	 * Returns 0 when ItemInfo has no ticket item for this gacha id.
	 */
	public int getGachaTicketCnt(int _gachaId) {
		int totalCnt = 0;
		
		ItemMast gachaTicketItemMast = ItemInfo.getGachaTicketItemMast(_gachaId);
		if (gachaTicketItemMast == null) {
			totalCnt = 0;
		}
		else {
			Item item = getItemNoRetNull(gachaTicketItemMast.getItemId());
			totalCnt += item.getItemCnt();
		}
		return totalCnt;
	}
	public boolean checkHavedItem(int _itemId) {
		int cnt = getItemCnt(_itemId);  
		return (cnt > 0);
	}
	/**
	 * Returns true when the summed count over the listed recovery item ids is positive.
	 */
	public boolean checkActionpRecItem() {
		ArrayList<ItemMast> itemMastList = ItemInfo.getActionpRecItemMastList();
		
		int totalCnt = 0;
		
		for (ItemMast itemMast : itemMastList) {
			totalCnt += getItemCnt(itemMast.getItemId());
		}
		return (totalCnt > 0);
	}
	public boolean checkBattlepRecItem() {
		ArrayList<ItemMast> itemMastList = ItemInfo.getBattlepRecItemMastList();
		
		int totalCnt = 0;
		
		for (ItemMast itemMast : itemMastList) {
			totalCnt += getItemCnt(itemMast.getItemId());
		}
		return (totalCnt > 0);
	}

	
	/**
	 * Returns the internal list itself, so changes made through it change this object.
	 */
	public ArrayList<Item> getItemList() {
		return itemList_;
	}
}
