/*
 * Holds the outcome of one arena battle as parsed from a server JSON reply: the clear flags, the
 * new best rank, the new fightable rank, the trophies earned and a win count. Every fill path
 * starts from resetParam, so a field absent from the reply, or a null source object, reads as
 * false or zero rather than keeping a stale value.
 */
package com.milevo.SKHEROCOLLECT.game.arena;

import com.milevo.SKHEROCOLLECT.http.RecvObject;

import org.json.JSONObject;

public class ArenaBattleResult extends RecvObject{
	private boolean	isClear;
	private boolean isAllClear;
	private byte	newArenaRank;
	private byte	newVsEnableArenaRank;
	private byte	getTrophy;
	private int		arenaVsWinNum;
	
	
	public ArenaBattleResult() {
		resetParam();
	}
	@Override
	public void initWithRecvData(JSONObject _recvData) {
		setParamFromRecvData(_recvData);
	}
	/**
	 * Builds a fresh object and fills it from the reply in one step, the same as constructing it
	 * and then calling initWithRecvData.
	 */
	public static ArenaBattleResult createWithRecvData(JSONObject _recvData) {
		final ArenaBattleResult obj = new ArenaBattleResult();
		obj.initWithRecvData(_recvData);
		return obj;
	}

	public void resetParam() {
		isClear				= false;
		isAllClear			= false;
		newArenaRank		= 0;
		newVsEnableArenaRank = 0;
		getTrophy			= 0;
		arenaVsWinNum		= 0;
	}
	
	/**
	 * Missing keys fall back to the just-reset values. The (byte) casts keep only the low 8 bits
	 * of the JSON int, so a value such as 200 would read as -56, while arenaVsWinNum stays a full
	 * int.
	 */
	public void setParamFromRecvData(JSONObject _recvData) {
		resetParam();
		isClear				= _recvData.optBoolean("clearFlg", isClear);
		isAllClear			= _recvData.optBoolean("allClearFlg", isAllClear);

		newArenaRank		= (byte) _recvData.optInt("newArenaRank", newArenaRank);
		newVsEnableArenaRank=(byte) _recvData.optInt("newVsEnableArenaRank", newVsEnableArenaRank);
		getTrophy			= (byte) _recvData.optInt("getTrophy", getTrophy);
		arenaVsWinNum		= _recvData.optInt("arenaVsWinNum", arenaVsWinNum);
	}
	
	/**
	 * Copies every field from another result; passing null leaves the same all-false, all-zero
	 * state as a freshly built object.
	 */
	public void setParamFromArenaBattleResult(ArenaBattleResult _arenaBattleResult) {
		resetParam();
		if(_arenaBattleResult != null) {
			isClear				= _arenaBattleResult.isClear;
			isAllClear			= _arenaBattleResult.isAllClear;
	
			newArenaRank		= _arenaBattleResult.newArenaRank;
			newVsEnableArenaRank= _arenaBattleResult.newVsEnableArenaRank;
			getTrophy			= _arenaBattleResult.getTrophy;
			arenaVsWinNum		= _arenaBattleResult.arenaVsWinNum;
		}
	}
	
	public boolean isClear() {
		return isClear;
	}

	public void setClear(boolean isClear) {
		this.isClear = isClear;
	}

	public boolean isAllClear() {
		return isAllClear;
	}

	public void setAllClear(boolean isAllClear) {
		this.isAllClear = isAllClear;
	}

	public byte getNewArenaRank() {
		return newArenaRank;
	}

	public void setNewArenaRank(byte newArenaRank) {
		this.newArenaRank = newArenaRank;
	}

	public byte getNewVsEnableArenaRank() {
		return newVsEnableArenaRank;
	}

	public void setNewVsEnableArenaRank(byte newVsEnableArenaRank) {
		this.newVsEnableArenaRank = newVsEnableArenaRank;
	}

	public byte getGetTrophy() {
		return getTrophy;
	}

	public void setGetTrophy(byte getTrophy) {
		this.getTrophy = getTrophy;
	}

	public int getArenaVsWinNum() {
		return arenaVsWinNum;
	}

	public void setArenaVsWinNum(int arenaVsWinNum) {
		this.arenaVsWinNum = arenaVsWinNum;
	}
	
}
