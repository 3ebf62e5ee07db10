/*
 * Builds a request pairing one "sno" string with an int helper slot, added after the default
 * parameters; the callback ignores the reply.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestSetHelperSlot extends AbstractHttpRequest {
	private static final String KEY_SNO = "sno";
	private static final String KEY_HELPER_SLOT = "helperSlot";
	
	public RequestSetHelperSlot(String sno, int helperSlot) {
		addDefaultParameter();
		
		setSno(sno);
		// The slot is stored as given, with no range check. Each setter overwrites only its own
		// key, so calling either one again after construction changes just that field.
		setHelperSlot(helperSlot);
	}
	
	public void setSno(String sno) {
		try {
			params.put(KEY_SNO, sno);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}
	
	public void setHelperSlot(int helperSlot) {
		try {
			params.put(KEY_HELPER_SLOT, helperSlot);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}

	@Override
	public int getMsgId() {
		return Protocol.MSGID_REQ_SET_HELPERSLOT;
	}

	@Override
	public void callRecvProcess(boolean _isSuccess, int _resCode,
			JSONObject _recvData, Exception _cause) {
	}

}
