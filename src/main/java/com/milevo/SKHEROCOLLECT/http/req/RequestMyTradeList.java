/*
 * Builds a request tagged with the trade-list message id that carries one "sno" string on top of
 * the default parameters; the response callback leaves the reply unprocessed.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestMyTradeList extends AbstractHttpRequest {
	private static final String KEY_SNO = "sno";
	
	public RequestMyTradeList(String sno) {
		addDefaultParameter();
		
		setSno(sno);
	}
	
	public void setSno(String sno) {
		try {
			// A null sno leaves the key out entirely, because org.json's put removes the mapping
			// when the value is null.
			params.put(KEY_SNO, sno);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}

	@Override
	public int getMsgId() {
		return Protocol.MSGID_REQ_MY_TRADE_LIST;
	}

	@Override
	public void callRecvProcess(boolean _isSuccess, int _resCode,
			JSONObject _recvData, Exception _cause) {
	}

}
