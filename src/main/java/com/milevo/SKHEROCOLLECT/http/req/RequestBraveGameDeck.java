/*
 * Builds the request that asks the server for a brave-game deck. The constructor adds the default
 * parameters to the inherited params, then the game id and number, and getMsgId tags the request
 * with Protocol.MSGID_REQ_BRAVEGAME_DECK. callRecvProcess does nothing with the reply.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestBraveGameDeck extends AbstractHttpRequest {
	private static final String KEY_BRAVEGAME_ID = "braveGameId";
	private static final String KEY_BRAVEGAME_NO = "braveGameNo";

	public RequestBraveGameDeck(int _braveGameId, int _braveGameNo) {
		addDefaultParameter();
		setBraveGameId(_braveGameId);
		setBraveGameNo(_braveGameNo);
	}

	/**
	 * A later call replaces the value already stored under braveGameId, so the id can be changed
	 * after construction.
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
		return Protocol.MSGID_REQ_BRAVEGAME_DECK;
	}

	@Override
	public void callRecvProcess(boolean _isSuccess, int _resCode,
			JSONObject _recvData, Exception _cause) {
	}

}
