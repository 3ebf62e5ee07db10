/*
 * Requests a single battle log, identified by its sequence number and the sno string, on top of
 * the default parameters. callRecvProcess is empty, so no reply processing happens here.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestBattleLog extends AbstractHttpRequest {
	private static final String KEY_BATTLE_LOG_SEQ = "battleLogSeq";
	private static final String KEY_SNO = "sno";

	public RequestBattleLog(long battleLogSeq,String _sno) {
		super();
		addDefaultParameter();
		setBattleLogSeq(battleLogSeq);
		setSno( _sno );
	}

	public void setBattleLogSeq(long battleLogSeq) {
		try {
			// The sequence is passed as a long and stored as a JSON number without narrowing.
			params.put(KEY_BATTLE_LOG_SEQ, battleLogSeq);
		} catch (JSONException jsonex) {
			throw new ApplicationException(jsonex);
		}
	}

	public void setSno(String sno) {
		try {
			// A null sno is not sent, because org.json's put removes the key when the value is
			// null.
			params.put(KEY_SNO, sno);
		} catch (JSONException jsonex) {
			throw new ApplicationException(jsonex);
		}
	}

	/**
	 * リクエストのメッセージID
	 */
	public int getMsgId() {
		return Protocol.MSGID_REQ_BATTLELOG;
	}

	/**
	 * レスポンス処理
	 */
	public void callRecvProcess(boolean _isSuccess,int _resCode,JSONObject _recvData,Exception _cause) {
	}
}
