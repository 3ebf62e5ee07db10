/*
 * Builds a battle request from a dungeon id, a floor number and a timestamp, which the constructor
 * adds in that order after the default parameters. Each setter writes one key into the inherited
 * params object, so any of them can be called again to replace its value; the response callback
 * does nothing.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestNoBossBattle extends AbstractHttpRequest {
	private static final String KEY_DUNGEON_ID = "dungeonId";
	private static final String KEY_DUNGEON_FLOOR = "dungeonFloor";
	/**
	 * The timestamp is sent under the wire key "sequenceId", not under a key containing
	 * "timestamp".
	 */
	private static final String KEY_DUNGEON_TIMESTAMP = "sequenceId";
	
	public RequestNoBossBattle(int dungeonId, int dungeonFloor) {
		addDefaultParameter();
		
		setDungeonId(dungeonId);
		setDungeonFloor(dungeonFloor);
		// The stamp is read once, at construction; calling setTimestamp again refreshes it, since
		// put overwrites the existing key.
		setTimestamp();
	}
	
	public void setDungeonId(int dungeonId) {
		try {
			params.put(KEY_DUNGEON_ID, dungeonId);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}
	
	public void setDungeonFloor(int dungeonFloor) {
		try {
			params.put(KEY_DUNGEON_FLOOR, dungeonFloor);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}
	
	public void setTimestamp() {
		try {
			params.put(KEY_DUNGEON_TIMESTAMP, SNGUtil.getTimeStamp());
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}
	
	@Override
	public void callRecvProcess(boolean _isSuccess, int _resCode,
			JSONObject _recvData, Exception _cause) {
	}

	public int getMsgId() {
		return Protocol.MSGID_REQ_NOBOSSBATTLE;
	}
	
}
