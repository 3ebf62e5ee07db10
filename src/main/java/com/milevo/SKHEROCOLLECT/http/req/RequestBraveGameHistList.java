package com.milevo.SKHEROCOLLECT.http.req;

import org.json.JSONObject;

/**
 * Carries only the default parameters, and the reply is not processed here.
 */
public class RequestBraveGameHistList extends AbstractHttpRequest {
	public RequestBraveGameHistList() {
		addDefaultParameter();
	}

	@Override
	public int getMsgId() {
		return 85;
	}

	@Override
	public void callRecvProcess(boolean _isSuccess, int _resCode,
			JSONObject _recvData, Exception _cause) {
	}

}
