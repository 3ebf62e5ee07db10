/*
 * Builds a request holding only the default parameters. It reports message id 0 rather than a
 * Protocol constant and ignores the reply.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import org.json.JSONObject;

public class RequestVersion extends AbstractHttpRequest {
	
	public RequestVersion() {
		addDefaultParameter();
	}

	@Override
	public int getMsgId() {
		return 0;		
	}

	@Override
	public void callRecvProcess(boolean _isSuccess, int _resCode, JSONObject _recvData, Exception _cause) {
	}
	
}
