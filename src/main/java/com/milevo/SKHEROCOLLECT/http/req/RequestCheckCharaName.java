/*
 * Builds the request that sends a candidate player name for checking, stored under playerName in
 * the inherited params after the default parameters; callRecvProcess ignores the reply.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestCheckCharaName extends AbstractHttpRequest {
	private static final String KEY_PLAYER_NAME = "playerName";

	public RequestCheckCharaName(String playerName) {
		addDefaultParameter();
		setPlayerName(playerName);
	}

	/**
	 * The name goes through unaltered, with no trimming or length check here.
	 */
	public void setPlayerName(String playerName) {
		try {
			params.put(KEY_PLAYER_NAME, playerName);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}

	@Override
	public int getMsgId() {
		return Protocol.MSGID_REQ_CHECK_CHARA_NAME;
	}

	@Override
	public void callRecvProcess(boolean _isSuccess, int _resCode,
			JSONObject _recvData, Exception _cause) {
	}

}
