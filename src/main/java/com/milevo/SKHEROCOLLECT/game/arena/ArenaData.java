/*
 * Client-side record of one arena's progress, built from the arena list in a server reply and then
 * advanced locally from battle results and reward claims. Progress only moves forward: clear goes
 * from false to true, ranks and trophies take the larger value, and clearRewardState steps 0, 1,
 * 2. isEntry tracks whether the arena has been displayed and starts as the inverse of the NEW
 * flag. ArenaDataCompare orders records by the sort key ArenaInfo returns for each id.
 */
package com.milevo.SKHEROCOLLECT.game.arena;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.RecvObject;
import com.milevo.SKHEROCOLLECT.info.ArenaInfo;

import java.util.ArrayList;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArenaData extends RecvObject {
	private int arenaId;			//アリーナID
	private boolean isEvent;		//イベントフラグ
	private boolean isNew;			//NEWフラグ
	private boolean isClear;		//クリアフラグ
	private int  clearRewardState;	//報酬入手状態
	private byte arenaRank;			//最高到達ランク
	private byte vsEnableArenaRank;	//対戦可能ランク
	private byte trophy;			//獲得トロフィー数
	private boolean isEntry=false;	//表示済みかどうかのフラグ

	
	/**
	 * These defaults match the optInt and optBoolean fallbacks in initWithRecvData: new, not
	 * cleared, and fightable from rank 1.
	 */
	public ArenaData() {
		arenaId = 0; 
		isEvent = false;
		isNew = true;
		isClear = false;
		clearRewardState = 0;
		arenaRank = 0;
		vsEnableArenaRank = 1;
		trophy = 0;
	}

	/**
	 * Returns an empty list when arenaDataList is absent; an element that is not a JSON object
	 * raises JSONException, which is rethrown as ApplicationException.
	 */
	public static ArrayList<ArenaData> createListWithRecvData(JSONObject _recvData) {
		try {
			final ArrayList<ArenaData> list = new ArrayList<ArenaData>();
			final JSONArray jsonArray = _recvData.optJSONArray("arenaDataList");
			if (jsonArray != null) {
				for (int idx = 0; idx < jsonArray.length(); idx++) {
					final ArenaData obj = new ArenaData();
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
		arenaId = _recvData.optInt("arenaId", 0);
		isEvent = _recvData.optBoolean("eventFlg", false);
		isNew = _recvData.optBoolean("newFlg", true);
		isClear = _recvData.optBoolean("clearFlg", false);
		clearRewardState = (byte) _recvData.optInt("clearRewardState", 0);

		arenaRank = (byte) _recvData.optInt("arenaRank", 0);
		vsEnableArenaRank = (byte) _recvData.optInt("vsEnableArenaRank", 1);
		trophy = (byte) _recvData.optInt("trophy", 0);

		// A record already seen (newFlg false) counts as displayed; a new one stays undisplayed
		// until entryFlgUp is called.
		if (isNew)
			isEntry = false;
		else
			isEntry = true;
	}

	/**
	 * Any battle, won or lost, clears the NEW flag and marks the arena displayed; only a win
	 * merges the result into this record.
	 */
	public void updateParamFromBattleResult(boolean _isBattleWin, ArenaBattleResult _arenaBattleResult) {
		if (isNew) {
			isNew = false; // entryFlgUpに入る前に設定
			entryFlgUp();
		}

		if (_isBattleWin) {
			if (!isClear && _arenaBattleResult.isClear()) {
				isClear = _arenaBattleResult.isClear();
				clearRewardState = 1;
			}
			// Keeps the larger value: arenaRank 2 with a result rank of 4 becomes 4, but a result
			// rank of 1 leaves it at 2.
			if (arenaRank < _arenaBattleResult.getNewArenaRank())
				arenaRank = _arenaBattleResult.getNewArenaRank();
			updateVsEnableArenaRank(_arenaBattleResult.getNewVsEnableArenaRank());
			if (trophy < _arenaBattleResult.getGetTrophy())
				trophy = _arenaBattleResult.getGetTrophy();
		}
	}

	/**
	 * Marks the clear reward as received (state 2) and lets the reply raise, but never lower, the
	 * fightable rank.
	 */
	public void updateParamFromClearRewardRes(ArenaClearRewardRes _acrRes) {
		clearRewardState = 2;
		updateVsEnableArenaRank(_acrRes.getNewVsEnableArenaRank());
	}

	public void updateVsEnableArenaRank(byte _vsEnableArenaRank) {
		if (vsEnableArenaRank < _vsEnableArenaRank)
			vsEnableArenaRank = _vsEnableArenaRank;
	}

	public void entryFlgUp() {
		isEntry = true;
	}

	public int sort() {
		return ArenaInfo.getSort(arenaId);
	}

	public int getArenaId() {
		return arenaId;
	}

	public void setArenaId(int arenaId) {
		this.arenaId = arenaId;
	}

	public boolean isEvent() {
		return isEvent;
	}

	public void setEvent(boolean isEvent) {
		this.isEvent = isEvent;
	}

	public boolean isClear() {
		return isClear;
	}

	public void setClear(boolean isClear) {
		this.isClear = isClear;
	}

	public int getClearRewardState() {
		return clearRewardState;
	}

	public void setClearRewardState(int clearRewardState) {
		this.clearRewardState = clearRewardState;
	}

	public byte getArenaRank() {
		return arenaRank;
	}

	public void setArenaRank(byte arenaRank) {
		this.arenaRank = arenaRank;
	}

	public byte getVsEnableArenaRank() {
		return vsEnableArenaRank;
	}

	public void setVsEnableArenaRank(byte vsEnableArenaRank) {
		this.vsEnableArenaRank = vsEnableArenaRank;
	}

	public byte getTrophy() {
		return trophy;
	}

	public void setTrophy(byte trophy) {
		this.trophy = trophy;
	}

	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	public boolean isEntry() {
		return isEntry;
	}

	public static class ArenaDataCompare implements Comparator<ArenaData> {
		private boolean ask;

		public ArenaDataCompare(boolean ask) {
			this.ask = ask;
		}

		@Override
		public int compare(ArenaData arg0, ArenaData arg1) {
			// When ask is true the order is ascending: sort keys 3 and 5 give -2, which places
			// arg0 first. When ask is false the order is reversed.
			return ask ? arg0.sort() - arg1.sort() : arg1.sort() - arg0.sort();
		}

	}
}
