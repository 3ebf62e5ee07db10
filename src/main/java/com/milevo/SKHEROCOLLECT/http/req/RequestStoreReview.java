/*
 * Builds a store-review request carrying only the default parameters; its callback ignores the
 * reply.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONObject;

public class RequestStoreReview extends AbstractHttpRequest {

	public RequestStoreReview() {
		addDefaultParameter();
	}

	@Override
	public void callRecvProcess(boolean _isSuccess, int _resCode,
			JSONObject _recvData, Exception _cause) {
	}

	public int getMsgId() {
		return Protocol.MSGID_REQ_STORE_REVIEW;
	}

}
