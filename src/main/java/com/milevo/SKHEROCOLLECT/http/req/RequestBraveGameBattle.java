/*
 * Starts a brave game battle; the request carries the default parameters plus braveGameId,
 * braveGameNo and sno. No reply processing happens here, so callers read the result through the
 * scene receiver or the popup receiver in doReceive.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *	勇者の遊技場Battle処理
 */
public class RequestBraveGameBattle extends AbstractHttpRequest {

	private static final String KEY_BRAVEGAME_ID = "braveGameId";
	private static final String KEY_BRAVEGAME_NO = "braveGameNo";
	private static final String KEY_SNO = "sno";
	
	
	
	public RequestBraveGameBattle(int _braveGameId, int _braveGameNo, String _sno) {
		super();
		addDefaultParameter();
		setBraveGameId( _braveGameId );
		setBraveGameNo( _braveGameNo );
		// sno is set last; if it is null, org.json's put drops the key, and the request goes out
		// with only the id and number.
		setSno( _sno );
	}

	
	@Override
	public void callRecvProcess(boolean _isSuccess, int _resCode, JSONObject _recvData, Exception _cause) {

	}
	/**
	 * リクエストのメッセージID
	 */
	public int getMsgId() {
		return Protocol.MSGID_REQ_BRAVEGAME_BATTLE;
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
	
	public void setSno( String _sno ){
		try {
			params.put(KEY_SNO, _sno);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}

	
}
