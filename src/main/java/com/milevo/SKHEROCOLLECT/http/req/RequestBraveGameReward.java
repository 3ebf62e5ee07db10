/*
 * Builds the brave-game reward request from a game id and number, which are put into the inherited
 * params after the default parameters; getMsgId supplies Protocol.MSGID_REQ_BRAVEGAME_REWARD.
 * callRecvProcess is empty, so nothing in this class reacts to the reply.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestBraveGameReward extends AbstractHttpRequest {
	private static final String KEY_BRAVEGAME_ID = "braveGameId";
	private static final String KEY_BRAVEGAME_NO = "braveGameNo";

	public RequestBraveGameReward(int _braveGameId, int _braveGameNo) {
		addDefaultParameter();
		setBraveGameId(_braveGameId);
		setBraveGameNo(_braveGameNo);
	}

	/**
	 * The id is a plain int taken as given, with no check for zero or negative values.
	 */
	public void setBraveGameId(int _braveGameId) {
		try {
			params.put(KEY_BRAVEGAME_ID, _braveGameId);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}

	public void setBraveGameNo(int _braveGameNo) {
		try {
			params.put(KEY_BRAVEGAME_NO, _braveGameNo);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}

	@Override
	public int getMsgId() {
		return Protocol.MSGID_REQ_BRAVEGAME_REWARD;
	}

	@Override
	public void callRecvProcess(boolean _isSuccess, int _resCode,
			JSONObject _recvData, Exception _cause) {
	}
}
