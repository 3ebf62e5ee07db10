/*
 * Holds one item as an id and a count, filled from a server JSON element, from an id/count pair,
 * or from another Item. Name, description, type and sort key are not stored; each getter looks
 * them up in ItemInfo by id on every call. ItemCompare orders items by that sort key.
 * getUseEffectLabelList uses the shared UserData to build label pairs that preview how AP, BP or
 * their recovery seconds would change if this item were used, one row per affected value.
 */
package com.milevo.SKHEROCOLLECT.game.item;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.http.RecvObject;
import com.milevo.SKHEROCOLLECT.info.ItemInfo;

import java.util.ArrayList;
import java.util.Comparator;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Item extends RecvObject {
	/**
	 * Compares by the ItemInfo sort key. With ask true, smaller keys come first; otherwise larger
	 * keys come first. For example, keys 3 and 7 give -4 when ascending and 4 when descending.
	 */
	public static class ItemCompare implements Comparator<Item> {
		private boolean ask;

		public ItemCompare(boolean ask) {
			this.ask = ask;
		}

		@Override
		public int compare(Item arg0, Item arg1) {
			return ask ? arg0.getSort() - arg1.getSort()
					: arg1.getSort() - arg0.getSort();
		}
	}

	/**
	 * Builds one Item per element of the "itemList" array, in array order. If the key is missing
	 * or is not an array, the result is an empty list. A malformed element raises JSONException,
	 * which is wrapped in the unchecked ApplicationException.
	 */
	static public ArrayList<Item> createListWithRecvData(JSONObject _recvData) {
		try {
			ArrayList<Item> list = new ArrayList<Item>();
			JSONArray array = _recvData.optJSONArray("itemList");
			if (array != null) {
				for (int idx = 0; idx < array.length(); idx++) {
					Item obj = new Item();
					obj.initWithRecvData(array.getJSONObject(idx));
					list.add(obj);
				}
			}
			return list;
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}

	static public Item createWithItemId(int _itemId, int _itemCnt) {
		Item item = new Item();
		item.initWithItemId(_itemId, _itemCnt);
		return item;
	}

	/**
	 * Only id and count are carried over, so the new Item is independent of the source object.
	 */
	static public Item createWithItem(Item _item) {
		return Item.createWithItemId(_item.itemId, _item.itemCnt);
	}

	/**
	 * The result has id 0 and count 0; ItemCardSprite hides its object sprite for id 0.
	 */
	static public Item createEmpty() {
		return new Item();
	}

	private int itemId = 0;
	private int itemCnt = 0;

	@Override
	public void initWithRecvData(JSONObject _recvData) {
		try {
			itemId = _recvData.getInt("itemId");
			itemCnt = _recvData.getInt("itemCnt");
			SNGUtil.logD("createItem | %d | %d |", itemId, itemCnt);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}

	public void initWithItemId(int _itemId, int _itemCnt) {
		itemId = _itemId;
		itemCnt = _itemCnt;
	}

	public Item copy() {
		Item item = Item.createWithItem(this);
		return item;
	}

	/**
	 * Overwrites this instance in place, whereas copy returns a new object.
	 */
	public void setParam(Item _item) {
		itemId = _item.itemId;
		itemCnt = _item.itemCnt;
	}

	public String getItemName() {
		return ItemInfo.getItemName(itemId);
	}

	public String getItemDescription() {
		return ItemInfo.getItemDescription(itemId);
	}

	/**
	 * For example, a count of 5 gives "x5".
	 */
	public String getItemCntStr() {
		return String.format("x%d", itemCnt);
	}

	public byte getItemType() {
		return ItemInfo.getItemType(itemId);
	}

	public int getSort() {
		return ItemInfo.getSort(itemId);
	}

	/**
	 * Returns an empty list unless the client type is recovery or recovery-time. Each matching
	 * section adds two labels on one row: the current value followed by an arrow, then the
	 * resulting value. It then moves down by _lineHeight, so rows always appear in the order AP,
	 * BP, AP seconds, BP seconds. ALLP types match two sections and produce two rows.
	 */
	public ArrayList<CCLabelEx> getUseEffectLabelList(String _fontName,
			float _fontSize, ccColor3B _color, CGPoint _startPos,
			CGPoint _anc, float _lineHeight) {
		ArrayList<CCLabelEx> retList = new ArrayList<CCLabelEx>();

		int itemClientType = ItemInfo.getItemClientType(itemId);
		if (itemClientType != ItemInfo.ITEM_CLIENT_TYPE_RECOVERY
				&& itemClientType != ItemInfo.ITEM_CLIENT_TYPE_RECTIME) {
			return retList;
		}

		byte itemType = this.getItemType();
		UserData userData = UserData.getInstance();

		CCLabelEx apNowLabel = null;
		CCLabelEx apLabel = null;
		CCLabelEx bpNowLabel = null;
		CCLabelEx bpLabel = null;
		CCLabelEx apTimeSecNowLabel = null;
		CCLabelEx apTimeSecLabel = null;
		CCLabelEx bpTimeSecNowLabel = null;
		CCLabelEx bpTimeSecLabel = null;

		// 아래 라벨들 - 아이템 사용시 변화되는 값들.
		CGPoint startPos = CGPoint.ccp(_startPos.x, _startPos.y);
		// AP
		// 124 ⇒ 145
		// BP
		// 78 ⇒ 83
		// AP 회복 초 수 3600 ⇒ 2900
		// BP 회복 초 수 900 ⇒ 892
		if (itemType == ItemInfo.ITEM_TYPE_REC_ACTIONP_PER
				|| itemType == ItemInfo.ITEM_TYPE_REC_ALLP_PER
				|| itemType == ItemInfo.ITEM_TYPE_REC_ACTIONP_NUM
				|| itemType == ItemInfo.ITEM_TYPE_REC_ALLP_NUM) {
			apNowLabel = CCLabelEx.makeLabel(String.format("%s %d %s",
					"AP",
					userData.getActionp(), "⇒"), _fontName,
					_fontSize, false);
			apNowLabel.setLabelParam(_color, startPos,
					CGPoint.ccp(0, _anc.y), true);

			// A final argument of 0 selects the AP amount here, and 1 selects the BP amount in the
			// BP section. The amount is added to the current value.
			int addVal = ItemInfo.getRecItemRecParam(itemId, 1,
					0);
			apLabel = CCLabelEx.makeLabel(String.format(" %d",
					userData.getActionp() + addVal), _fontName,
					_fontSize, false);
			apLabel.setLabelParam(_color, startPos,
					CGPoint.ccp(0, _anc.y), true);

			// Both labels were placed with an x anchor of 0. Subtracting the pair's combined width
			// times _anc.x applies the anchor to the row as a whole. Example: widths 60 and 20,
			// anchor 0.5 and start x 160 give tX = 120. The current label then sits at 120 and the
			// result label at 180.
			float tX = (apNowLabel.getWidth() + apLabel.getWidth())
					* _anc.x;
			tX = startPos.x - tX;
			apNowLabel.setPosition(tX,
					apNowLabel.getOriginalPosition().y, true);
			apLabel.setPosition(
					apNowLabel.getWidth() + tX,
					apLabel.getOriginalPosition().y, true);
			// The result label's colour comes from GameManager.gameAddValueColor, based on the
			// added amount and the base colour.
			apLabel.setColor(GameManager.gameAddValueColor(addVal, _color));

			// Moves the next row down one line so it does not overlap this one.
			startPos.y -= _lineHeight;

			retList.add(apNowLabel);
			retList.add(apLabel);
		}

		if (itemType == ItemInfo.ITEM_TYPE_REC_BATTLEP_PER
				|| itemType == ItemInfo.ITEM_TYPE_REC_ALLP_PER
				|| itemType == ItemInfo.ITEM_TYPE_REC_BATTLEP_NUM
				|| itemType == ItemInfo.ITEM_TYPE_REC_ALLP_NUM) {

			// 78 ⇒ 83
			bpNowLabel = CCLabelEx.makeLabel(String.format("%s %d %s",
					"BP",
					userData.getBattlep(), "⇒"), _fontName,
					_fontSize, false);
			bpNowLabel.setLabelParam(_color, startPos,
					CGPoint.ccp(0, _anc.y), true);

			int addVal = ItemInfo.getRecItemRecParam(itemId, 1,
					1);
			bpLabel = CCLabelEx.makeLabel(String.format(" %d",
					userData.getBattlep() + addVal), _fontName,
					_fontSize, false);
			bpLabel.setLabelParam(_color, startPos,
					CGPoint.ccp(0, _anc.y), true);

			float tX = (bpNowLabel.getWidth() + bpLabel.getWidth())
					* _anc.x;
			tX = startPos.x - tX;
			bpNowLabel.setPosition(tX,
					bpNowLabel.getOriginalPosition().y, true);
			bpLabel.setPosition(
					bpNowLabel.getWidth() + tX,
					bpLabel.getOriginalPosition().y, true);
			bpLabel.setColor(GameManager.gameAddValueColor(addVal, _color));

			startPos.y -= _lineHeight;

			retList.add(bpNowLabel);
			retList.add(bpLabel);
		}

		// Time items shorten recovery seconds, so the item's value is subtracted from the current
		// seconds instead of added.
		if (itemType == ItemInfo.ITEM_TYPE_TIME_ACTIONP
				|| itemType == ItemInfo.ITEM_TYPE_TIME_ALLP) {

			// AP 회복 초 수 3600 ⇒ 2900

			apTimeSecNowLabel = CCLabelEx.makeLabel(
					String.format("%s %d %s ", "AP 회복 초 수",
							userData.getRecActionpSec(), "⇒"), _fontName,
					_fontSize, false);
			apTimeSecNowLabel.setLabelParam(_color, startPos,
					CGPoint.ccp(0, _anc.y), true);

			// The final argument selects AP (0) here and BP (1) in the next section.
			int excVal = ItemInfo.getTimeItemShortParam(itemId, 1,
					0);
			apTimeSecLabel = CCLabelEx.makeLabel(String.format("%d",
					(userData.getRecActionpSec() - excVal)), _fontName,
					_fontSize, false);
			apTimeSecLabel.setLabelParam(_color, startPos,
					CGPoint.ccp(0, _anc.y), true);

			float tX = (apTimeSecNowLabel.getWidth() + apTimeSecLabel
					.getWidth())
					* _anc.x;
			tX = startPos.x - tX;
			apTimeSecNowLabel.setPosition(tX,
					apTimeSecNowLabel.getOriginalPosition().y, true);
			apTimeSecLabel.setPosition(apTimeSecNowLabel.getWidth()
					+ tX,
					apTimeSecLabel.getOriginalPosition().y, true);
			// The colour is derived from the reduction amount itself, not from the resulting
			// seconds.
			apTimeSecLabel.setColor(GameManager.gameAddValueColor(excVal,
					_color));

			startPos.y -= _lineHeight;

			retList.add(apTimeSecNowLabel);
			retList.add(apTimeSecLabel);
		}

		if (itemType == ItemInfo.ITEM_TYPE_TIME_BATTLEP
				|| itemType == ItemInfo.ITEM_TYPE_TIME_ALLP) {
			// BP 회복 초 수 900 ⇒ 892
			bpTimeSecNowLabel = CCLabelEx.makeLabel(
					String.format("%s %d %s ", "BP 회복 초 수",
							userData.getRecBattlepSec(), "⇒"), _fontName,
					_fontSize, false);
			bpTimeSecNowLabel.setLabelParam(_color, startPos,
					CGPoint.ccp(0, _anc.y), true);

			int excVal = ItemInfo.getTimeItemShortParam(itemId, 1,
					1);
			bpTimeSecLabel = CCLabelEx.makeLabel(String.format("%d",
					(userData.getRecBattlepSec() - excVal)), _fontName,
					_fontSize, false);
			bpTimeSecLabel.setLabelParam(_color, startPos,
					CGPoint.ccp(0, _anc.y), true);

			float tX = (bpTimeSecNowLabel.getWidth() + bpTimeSecLabel
					.getWidth())
					* _anc.x;
			tX = startPos.x - tX;
			bpTimeSecNowLabel.setPosition(tX,
					bpTimeSecNowLabel.getOriginalPosition().y, true);
			bpTimeSecLabel.setPosition(
					bpTimeSecNowLabel.getWidth()
							+ tX,
					bpTimeSecLabel.getOriginalPosition().y, true);
			bpTimeSecLabel.setColor(GameManager.gameAddValueColor(excVal,
					_color));

			startPos.y -= _lineHeight;

			retList.add(bpTimeSecNowLabel);
			retList.add(bpTimeSecLabel);
		}
		return retList;
	}

	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public int getItemCnt() {
		return itemCnt;
	}

	public void setItemCnt(int itemCnt) {
		this.itemCnt = itemCnt;
	}

}
