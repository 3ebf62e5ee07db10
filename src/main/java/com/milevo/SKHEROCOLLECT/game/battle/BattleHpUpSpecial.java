/*
 * Turns the "hpUpSpecialList" array into pairs of a special id and the deck's total HP after it
 * applies, keeping server order. A missing array gives an empty list. A non-object element is
 * rethrown as ApplicationException.
 */
package com.milevo.SKHEROCOLLECT.game.battle;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.RecvObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BattleHpUpSpecial extends RecvObject {
	/** 스킬 아이디 **/
	private int hpUpSpecialId = 0;
	/** 변경 후 덱 총 HP 값 **/
	private int afterDeckTotalHp = 0;

	/**
	 * return array list of battle hp up special
	 * 
	 * @param _recvData
	 */
	public static ArrayList<BattleHpUpSpecial> createListWithRecvData(JSONObject _recvData) {
		try {
			ArrayList<BattleHpUpSpecial> list = new ArrayList<BattleHpUpSpecial>();
			JSONArray jsonArray = _recvData.optJSONArray("hpUpSpecialList");
			if (null != jsonArray) {
				for (int idx = 0; idx < jsonArray.length(); idx++) {
					BattleHpUpSpecial obj = new BattleHpUpSpecial();
					obj.initWithRecvData(jsonArray.getJSONObject(idx));
					list.add(obj);
				}
			}
			return list;
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}

	@Override
	public void initWithRecvData(JSONObject _recvData) {
		// Absent fields leave 0 for both values.
		hpUpSpecialId = _recvData.optInt("hpUpSpecialId", 0);
		afterDeckTotalHp = _recvData.optInt("afterDeckTotalHp", 0);
	}

	public int getHpUpSpecialId() {
		return hpUpSpecialId;
	}

	public void setHpUpSpecialId(int hpUpSpecialId) {
		this.hpUpSpecialId = hpUpSpecialId;
	}

	public int getAfterDeckTotalHp() {
		return afterDeckTotalHp;
	}

	public void setAfterDeckTotalHp(int afterDeckTotalHp) {
		this.afterDeckTotalHp = afterDeckTotalHp;
	}
}
