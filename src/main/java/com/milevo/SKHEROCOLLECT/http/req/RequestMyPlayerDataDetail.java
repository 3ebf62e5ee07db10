/*
 * Sends MSGID_REQ_MY_PLAYERDATA_DETAIL with only the default parameters; the reply callback does
 * nothing with the response.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONObject;

public class RequestMyPlayerDataDetail extends AbstractHttpRequest {
	public RequestMyPlayerDataDetail() {
		super();
		
		addDefaultParameter();
	}

	@Override
	public int getMsgId() {
		return Protocol.MSGID_REQ_MY_PLAYERDATA_DETAIL;
	}

	@Override
	public void callRecvProcess(boolean isSuccess, int resCode,
			JSONObject recvData, Exception cause) {
		
	}
}
