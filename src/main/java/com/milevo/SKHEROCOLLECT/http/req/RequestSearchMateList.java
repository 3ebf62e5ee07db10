/*
 * Builds a mate-list search request holding one int search type after the default parameters; the
 * callback ignores the reply.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestSearchMateList extends AbstractHttpRequest {
	
	private static final String KEY_SEARCH_TYPE = "searchType";
	
	public RequestSearchMateList(int searchType) {
		addDefaultParameter();
		
		// The search type is not checked, so any int, including zero or a negative value, is sent
		// as given.
		setSearchType(searchType);
	}
	
	public void setSearchType(int searchType) {
		try {
			params.put(KEY_SEARCH_TYPE, searchType);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}

	@Override
	public void callRecvProcess(boolean _isSuccess, int _resCode,
			JSONObject _recvData, Exception _cause) {
	}

	public int getMsgId() {
		return Protocol.MSGID_REQ_SEARCH_MATE_LIST;
	}
}
