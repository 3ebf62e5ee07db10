/*
 * Builds a profile request for one "sno" on top of the default parameters; the callback leaves the
 * reply unprocessed.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestProfile extends AbstractHttpRequest {
	private static final String KEY_SNO = "sno";
	
	public RequestProfile(String sno) {
		addDefaultParameter();
		
		setSno(sno);
	}
	
	public void setSno(String sno) {
		try {
			// Passing null removes "sno" instead of sending a null value, since put drops null
			// mappings.
			params.put(KEY_SNO, sno);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}

	@Override
	public void callRecvProcess(boolean _isSuccess, int _resCode,
			JSONObject _recvData, Exception _cause) {
	}

	public int getMsgId() {
		return Protocol.MSGID_REQ_PROFILE;
	}

}
