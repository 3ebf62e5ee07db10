/*
 * Holds the server's reply to an evolution request: a result code, a deck change number, the money
 * left, and the resulting monster's sequence number, id and new-monster flag. createWithRecvData
 * builds the object and runs the JSON parse, and the getters only read the parsed fields.
 */
package com.milevo.SKHEROCOLLECT.game.evolution;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.RecvObject;

import org.json.JSONException;
import org.json.JSONObject;

public class EvoRes extends RecvObject {
	private int evoResult;
	private int changeDeckNo;
	private int restMoney;
	private long monsterSeqNo;
	private int monsterId;
	private boolean isNewMonster;
	
	/**
	 * These defaults hold only until a parse succeeds. Note that changeDeckNo starts at -1 rather
	 * than 0.
	 */
	public EvoRes() {
		this.evoResult = 4;
		this.changeDeckNo = -1;
		this.restMoney = 0;
		this.monsterSeqNo = 0L;
		this.monsterId = 0;
		this.isNewMonster = false;
	}
	public static EvoRes createWithRecvData(JSONObject _recvData) {
		EvoRes self = new EvoRes();
		self.initWithRecvData(_recvData);
		return self;
	}
	
	@Override
	public void initWithRecvData(JSONObject _recvData) {
		setParamFromRecvData(_recvData);
	}

	/**
	 * Every key is required. getInt, getLong and getBoolean throw JSONException on a missing or
	 * mistyped key, and that is rethrown as ApplicationException. Fields read before the failing
	 * key keep their new values. The flag arrives under the key newMonsterFlg.
	 */
	public void setParamFromRecvData(JSONObject _recvData) {
		try {
			evoResult = _recvData.getInt("evoResult");
			changeDeckNo = _recvData.getInt("changeDeckNo");
			restMoney = _recvData.getInt("restMoney");
			monsterSeqNo = _recvData.getLong("monsterSeqNo");
			monsterId = _recvData.getInt("monsterId");
			isNewMonster = _recvData.getBoolean("newMonsterFlg");
		} catch (JSONException e) {
			e.printStackTrace();
			throw new ApplicationException(e);
		}
	}
	
	public int getEvoResult() {
		return evoResult;
	}
	public int getChangeDeckNo() {
		return changeDeckNo;
	}
	public int getRestMoney() {
		return restMoney;
	}
	public long getMonsterSeqNo() {
		return monsterSeqNo;
	}
	public int getMonsterId() {
		return monsterId;
	}
	public boolean isNewMonster() {
		return isNewMonster;
	}
	

}
