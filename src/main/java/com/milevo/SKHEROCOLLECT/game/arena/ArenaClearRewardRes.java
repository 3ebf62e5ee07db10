/*
 * Parses the server reply to an arena clear-reward claim: a result code, the granted monster's
 * sequence number and id, whether that monster is new, and the updated fightable rank. Unlike the
 * battle result, all five keys are mandatory. ArenaData.updateParamFromClearRewardRes reads only
 * the new fightable rank from it.
 */
package com.milevo.SKHEROCOLLECT.game.arena;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.RecvObject;

import org.json.JSONException;
import org.json.JSONObject;

public class ArenaClearRewardRes extends RecvObject {
	private int		clearRewardResult;
	private long	monsterSeqNo;
	private int		monsterId;
	private boolean isNewMonster;
	private byte	newVsEnableArenaRank;

	public ArenaClearRewardRes() {
		resetParam();
	}

	public static ArenaClearRewardRes createWithRecvData(JSONObject _recvData) {
		final ArenaClearRewardRes obj = new ArenaClearRewardRes();
		obj.initWithRecvData(_recvData);
		return obj;
	}

	@Override
	public void initWithRecvData(JSONObject _recvData) {
		setParamFromRecvData(_recvData);
	}

	public void resetParam() {
		// The result code starts at 4 rather than 0, so an unparsed object does not carry the zero
		// default the other fields use.
		clearRewardResult = 4;
		monsterSeqNo = 0;
		monsterId = 0;
		isNewMonster = false;
		newVsEnableArenaRank = 0;
	}

	public void setParamFromRecvData(JSONObject _recvData) {
		resetParam();
		// getInt, getLong and getBoolean throw JSONException for a missing or mistyped key, which
		// is rethrown as ApplicationException; fields assigned before the failing key keep their
		// parsed values.
		try {
			clearRewardResult = _recvData.getInt("clearRewardResult");
			monsterSeqNo = _recvData.getLong("monsterSeqNo");
			monsterId = _recvData.getInt("monsterId");
			isNewMonster = _recvData.getBoolean("newMonsterFlg");
			newVsEnableArenaRank = (byte) _recvData.getInt("newVsEnableArenaRank");
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}

	public int getClearRewardResult() {
		return clearRewardResult;
	}

	public void setClearRewardResult(int clearRewardResult) {
		this.clearRewardResult = clearRewardResult;
	}

	public long getMonsterSeqNo() {
		return monsterSeqNo;
	}

	public void setMonsterSeqNo(long monsterSeqNo) {
		this.monsterSeqNo = monsterSeqNo;
	}

	public int getMonsterId() {
		return monsterId;
	}

	public void setMonsterId(int monsterId) {
		this.monsterId = monsterId;
	}

	public boolean isNewMonster() {
		return isNewMonster;
	}

	public void setNewMonster(boolean isNewMonster) {
		this.isNewMonster = isNewMonster;
	}

	public byte getNewVsEnableArenaRank() {
		return newVsEnableArenaRank;
	}

	public void setNewVsEnableArenaRank(byte newVsEnableArenaRank) {
		this.newVsEnableArenaRank = newVsEnableArenaRank;
	}

}
