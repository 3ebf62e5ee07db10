/*
 * Builds the DG request from a dungeon id and floor, plus a value from SNGUtil.getTimeStamp stored
 * under the wire key sequenceId, all added after the default parameters. getMsgId returns
 * Protocol.MSGID_REQ_DG, and callRecvProcess ignores the reply.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestDG extends AbstractHttpRequest {
	private static final String KEY_DUNGEON_ID = "dungeonId";
	private static final String KEY_DUNGEON_FLOOR = "dungeonFloor";
	private static final String KEY_DUNGEON_TIMESTAMP = "sequenceId";

	public RequestDG(int dungeonId, int dungeonFloor, int pos) {
		addDefaultParameter();
		setDungeonId(dungeonId);
		setDungeonFloor(dungeonFloor);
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

	/**
	 * The stamp is taken when this runs, so the constructor fixes it at build time and a later
	 * call replaces it with a fresh value. The constant is named for a timestamp, but the key
	 * actually sent is sequenceId.
	 */
	public void setTimestamp() {
		try {
			params.put(KEY_DUNGEON_TIMESTAMP, SNGUtil.getTimeStamp());
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}

	@Override
	public int getMsgId() {
		return Protocol.MSGID_REQ_DG;
	}

	@Override
	public void callRecvProcess(boolean _isSuccess, int _resCode,
			JSONObject _recvData, Exception _cause) {
	}

}
