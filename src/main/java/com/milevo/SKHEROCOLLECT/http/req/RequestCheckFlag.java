/*
 * Builds the flag-check request. Its only field beyond the default parameters is type, which the
 * constructor sets to the literal COUPON, and callRecvProcess ignores the reply.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestCheckFlag extends AbstractHttpRequest {
	private static final String KEY_TYPE = "type";

	public RequestCheckFlag(String coupon) {
		addDefaultParameter();
		setType("COUPON");
	}

	/**
	 * Another call replaces the type that is sent, so a caller can change it after construction.
	 */
	public void setType(String type) {
		try {
			params.put(KEY_TYPE, type);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}

	@Override
	public int getMsgId() {
		return Protocol.MSGID_REQ_CHECK_FLAG;
	}

	@Override
	public void callRecvProcess(boolean _isSuccess, int _resCode,
			JSONObject _recvData, Exception _cause) {
	}

}
