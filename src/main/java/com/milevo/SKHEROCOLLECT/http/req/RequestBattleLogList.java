/*
 * Requests a list of battle logs filtered by sno, clBattleType and battleLogType, each added after
 * the default parameters. The empty callRecvProcess leaves the reply to the scene and popup
 * receivers.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestBattleLogList extends AbstractHttpRequest {

	private static final String KEY_SNO               = "sno";
	private static final String KEY_BATTLE_LOG_TYPE   = "battleLogType";
	private static final String KEY_CLBATTLE_TYPE     = "clBattleType";

	public RequestBattleLogList(String _sno, int _clBattleType, int _battleLogType) {
		super();
		addDefaultParameter();
		
		// The constructor takes clBattleType before battleLogType; swapping the two int arguments
		// at a call site would still compile but send each value under the other key.
		setSno(_sno);
		setClBattleType(_clBattleType);
		setBattleLogType(_battleLogType);
	}

	public void setSno(String sno) {
		try {
			// A null sno removes the key instead of sending null, since org.json's put drops null
			// values.
			params.put(KEY_SNO, sno);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}
	
	public void setBattleLogType(int _battleLogType) {
		try {
			params.put(KEY_BATTLE_LOG_TYPE, _battleLogType);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}
	
	public void setClBattleType(int _clBattleType) {
		try {
			params.put(KEY_CLBATTLE_TYPE, _clBattleType);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}

	/**
	 * リクエストのメッセージID
	 */
	public int getMsgId() {
		return Protocol.MSGID_REQ_BATTLELOG_LIST;
	}

	/**
	 * レスポンス処理
	 */
	public void callRecvProcess(boolean _isSuccess,int _resCode,JSONObject _recvData,Exception _cause) {
	}
}
