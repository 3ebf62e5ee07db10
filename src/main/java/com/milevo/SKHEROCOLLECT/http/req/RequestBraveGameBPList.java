/*
 * Requests the BP list for one brave game entry, given by braveGameId and braveGameNo, after
 * adding the default parameters. callRecvProcess is left empty, so the result reaches only the
 * scene and popup receivers.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestBraveGameBPList extends AbstractHttpRequest {

	private static final String KEY_BRAVEGAME_ID = "braveGameId";
	private static final String KEY_BRAVEGAME_NO = "braveGameNo";
	
	
	
	public RequestBraveGameBPList(int _braveGameId, int _braveGameNo) {
		super();
		addDefaultParameter();
		// The constructor requires both values, so every instance carries both keys.
		setBraveGameId( _braveGameId );
		setBraveGameNo( _braveGameNo );
	}

	
	@Override
	public void callRecvProcess(boolean _isSuccess, int _resCode, JSONObject _recvData, Exception _cause) {

	}
	/**
	 * リクエストのメッセージID
	 */
	public int getMsgId() {
		return Protocol.MSGID_REQ_BRAVEGAME_BP_LIST;
	}


	
	public void setBraveGameId( int _braveGameId ){
		try {
			params.put(KEY_BRAVEGAME_ID, _braveGameId);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}
	
	public void setBraveGameNo( int _braveGameNo ){
		try {
			params.put(KEY_BRAVEGAME_NO, _braveGameNo);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}
	
	

	
}
