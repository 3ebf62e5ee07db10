/*
 * Sends a BP list request for one gem id along with the default parameters; the reply handler is
 * empty, so only the scene and popup receivers act on the result.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestBPList extends AbstractHttpRequest {

	private static final String KEY_GEM_ID = "gemId";

	public RequestBPList(int gemId) {
		super();
		addDefaultParameter();
		setGemId(gemId);
	}

	public void setGemId(int gemId) {
		try {
			params.put(KEY_GEM_ID, gemId);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}

	/**
	 * リクエストのメッセージID
	 */
	public int getMsgId() {
		return Protocol.MSGID_REQ_BP_LIST;
	}

	/**
	 * レスポンス処理
	 */
	public void callRecvProcess(boolean _isSuccess,int _resCode,JSONObject _recvData,Exception _cause) {
	}
}
