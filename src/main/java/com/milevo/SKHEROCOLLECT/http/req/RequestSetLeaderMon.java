/*
 * Builds a request naming one monster by its long sequence number, added after the default
 * parameters; the callback leaves the reply unprocessed.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestSetLeaderMon extends AbstractHttpRequest {
	private static final String KEY_MONSTER_SEQ_NO = "monsterSeqNo";
	
	public RequestSetLeaderMon(long monsterSeqNo) {
		addDefaultParameter();
		
		setMonsterSeqNo(monsterSeqNo);
	}
	
	public void setMonsterSeqNo(long monsterSeqNo) {
		try {
			// Stored as a long, so large sequence numbers are sent without truncation to an int.
			params.put(KEY_MONSTER_SEQ_NO, monsterSeqNo);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}

	@Override
	public int getMsgId() {
		return Protocol.MSGID_REQ_SET_LEADERMON;
	}

	@Override
	public void callRecvProcess(boolean _isSuccess, int _resCode,
			JSONObject _recvData, Exception _cause) {
	}

}
