/*
 * Builds the brave-game history list request, which carries only the default parameters from
 * addDefaultParameter; callRecvProcess leaves the reply unhandled.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONObject;

public class RequestBraveGameHistList extends AbstractHttpRequest {
	public RequestBraveGameHistList() {
		addDefaultParameter();
	}

	@Override
	public int getMsgId() {
		return Protocol.MSGID_REQ_BRAVEGAME_HISTLIST;
	}

	@Override
	public void callRecvProcess(boolean _isSuccess, int _resCode,
			JSONObject _recvData, Exception _cause) {
	}

}
