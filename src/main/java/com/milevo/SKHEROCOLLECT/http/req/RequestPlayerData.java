/*
 * Builds a request for one player's data keyed by "sno" and routes the server's answer into the
 * shared UserData singleton.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestPlayerData extends AbstractHttpRequest {
	
	private static final String KEY_SNO = "sno";
	
	public RequestPlayerData(String sno) {
		addDefaultParameter();
		
		setSno(sno);
	}
	
	public void setSno(String sno) {
		try {
			params.put(KEY_SNO, sno);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}

	@Override
	public void callRecvProcess(boolean _isSuccess, int _resCode,
			JSONObject _recvData, Exception _cause) {
		// All four callback arguments, including the failure cause, are passed through unchanged,
		// so UserData decides how success and errors are handled.
		UserData.getInstance().recvPlayerData(_isSuccess, _resCode, _recvData, _cause);
	}

	public int getMsgId() {
		return Protocol.MSGID_REQ_PLAYERDATA;
	}

}
