/*
 * Reads the monster granted for completing a gem series from a server JSON object: a result code,
 * the monster's sequence number and id, and the "newMonsterFlg" flag. The fields keep their
 * initial values until initWithRecvData runs.
 */
package com.milevo.SKHEROCOLLECT.game.gem;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.RecvObject;

import org.json.JSONException;
import org.json.JSONObject;

public class GemCompMonsterRes extends RecvObject {
	
	//성물 완성 몬스터 결과
	int compMonsterResult		= 4;
	
	//추가 유닛
	long monsterSeqNo 			= 0;
	int monsterId 				= 0;
	
	boolean isNewMonster 		= false;
	
	
	
	
	
	@Override
	public void initWithRecvData(JSONObject _recvData) {
		// Every key is required: a missing or mistyped value throws JSONException, rethrown as
		// ApplicationException, and fields read before the failing key keep their new values while
		// later ones keep their defaults.
		try {
			compMonsterResult = _recvData.getInt("compMonsterResult");
			monsterSeqNo = _recvData.getLong("monsterSeqNo");
			monsterId = _recvData.getInt("monsterId");
			isNewMonster = _recvData.getBoolean("newMonsterFlg");
			
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}
	
	
	public static GemCompMonsterRes createWithRecvData(JSONObject _recvData) {
		GemCompMonsterRes ret = new GemCompMonsterRes();
		ret.initWithRecvData(_recvData);
		
		return ret;
	}
	
	
	public int getCompMonsterResult() {
		return compMonsterResult;
	}
	public void setCompMonsterResult(int _compMonsterResult) {
		compMonsterResult = _compMonsterResult;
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
	public void setMonsterId(int _monsterId) {
		monsterId = _monsterId;
	}
	
	
	public boolean isNewMonster() {
		return isNewMonster;
	}
	public void setNewMonster(boolean isNewMonster) {
		this.isNewMonster = isNewMonster;
	}
	
	
	
}
