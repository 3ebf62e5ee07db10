/*
 * Parses the "speedUpSpecialList" array of a battle response into one object per element, each
 * filled by initWithRecvData. Each object holds a trait id, that trait's own speed adjustment, and
 * the deck's average speed after it fires.
 */
package com.milevo.SKHEROCOLLECT.game.battle;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.RecvObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/// BattleResponseより生成するバトル前後の速攻計算の特性（時限発動用）
public class BattleSpeedUpSpecial extends RecvObject {

	private int speedUpSpecialId = 0; // 速攻の特性ID
	private int afterAddSpeed = 0; // 発動した時のその特性だけの素早さ補正値
	private int afterDeckAvgSpeed = 0; // 発動後のデッキ平均スピード値

	public BattleSpeedUpSpecial() {
		super();
	}

	public static ArrayList<BattleSpeedUpSpecial> createListWithRecvData(JSONObject _recvData) {

		ArrayList<BattleSpeedUpSpecial> list = null;
		try {
			list = new ArrayList<BattleSpeedUpSpecial>();

			// A missing key or a non-array value gives an empty list, never null.
			JSONArray listRecv = _recvData.optJSONArray("speedUpSpecialList");

			if (listRecv != null) {
				for (int idx = 0; idx < listRecv.length(); idx++) {
					BattleSpeedUpSpecial obj = new BattleSpeedUpSpecial();
					obj.initWithRecvData(listRecv.getJSONObject(idx));
					list.add(obj);
				}
			}
		} catch (JSONException e) {
			// An element that is not a JSON object aborts the whole list with an
			// ApplicationException.
			throw new ApplicationException(e);
		}

		return list;
	}

	@Override
	public void initWithRecvData(JSONObject _recvData) {

		// Keys that are missing default to 0.
		this.speedUpSpecialId = _recvData.optInt("speedUpSpecialId", 0);
		this.afterAddSpeed = _recvData.optInt("afterAddSpeed", 0);
		this.afterDeckAvgSpeed = _recvData.optInt("afterDeckAvgSpeed", 0);
	}

	public int getSpeedUpSpecialId() {
		return speedUpSpecialId;
	}

	public void setSpeedUpSpecialId(int speedUpSpecialId) {
		this.speedUpSpecialId = speedUpSpecialId;
	}

	public int getAfterAddSpeed() {
		return afterAddSpeed;
	}

	public void setAfterAddSpeed(int afterAddSpeed) {
		this.afterAddSpeed = afterAddSpeed;
	}

	public int getAfterDeckAvgSpeed() {
		return afterDeckAvgSpeed;
	}

	public void setAfterDeckAvgSpeed(int afterDeckAvgSpeed) {
		this.afterDeckAvgSpeed = afterDeckAvgSpeed;
	}

}
