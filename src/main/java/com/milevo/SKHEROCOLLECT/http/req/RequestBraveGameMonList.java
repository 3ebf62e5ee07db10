/*
 * Builds the brave-game monster-list request. The constructor adds the default parameters, then
 * braveGameId and braveGameNo, to the inherited params, and getMsgId identifies the request by
 * Protocol.MSGID_REQ_BRAVEGAME_MONLIST. callRecvProcess leaves the reply unhandled.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestBraveGameMonList extends AbstractHttpRequest {
	private static final String KEY_BRAVEGAME_ID = "braveGameId";
	private static final String KEY_BRAVEGAME_NO = "braveGameNo";

	public RequestBraveGameMonList(int _braveGameId, int _braveGameNo) {
		addDefaultParameter();
		setBraveGameId(_braveGameId);
		setBraveGameNo(_braveGameNo);
	}

	/**
	 * Any JSONException from put is rethrown as the unchecked ApplicationException, so the setters
	 * need no throws clause and callers see a failure as a runtime error.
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
		return Protocol.MSGID_REQ_BRAVEGAME_MONLIST;
	}

	@Override
	public void callRecvProcess(boolean _isSuccess, int _resCode,
			JSONObject _recvData, Exception _cause) {
	}

}
