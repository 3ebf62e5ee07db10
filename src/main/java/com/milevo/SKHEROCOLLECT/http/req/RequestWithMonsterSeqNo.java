/*
 * Builds a request whose only extra parameter is a monster sequence number, with a message id
 * chosen by the caller. Two static helpers build the request and post it at once, using the fixed
 * ids 107 and 106.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestWithMonsterSeqNo extends AbstractHttpRequest {
	
	private static final String KEY_MONSTER_SEQNO = "monsterSeqNo";
	
	private int msgId;
	
	public static void requestMonLockOff(long _monsterSeqNo) {
		// The id is passed straight through to the constructor and later returned by getMsgId.
		RequestWithMonsterSeqNo request = new RequestWithMonsterSeqNo(_monsterSeqNo, 107);
		request.postRequest();
	}
	
	public static void requestMonLockOn(long _monsterSeqNo) {
		RequestWithMonsterSeqNo request = new RequestWithMonsterSeqNo(_monsterSeqNo, 106);
		request.postRequest();		
	}

	public RequestWithMonsterSeqNo(long _monsterSeqNo, int _msgId) {
		// msgId is assigned before addDefaultParameter runs, so getMsgId already returns the
		// caller's value during that call.
		msgId = _msgId;
				
		addDefaultParameter();
		
		setMonsterSeqNo(_monsterSeqNo);
		
	}
		
	public void setMonsterSeqNo(long _monsterSeqNo) {
		try 
		{			
			params.put(KEY_MONSTER_SEQNO, _monsterSeqNo);
		}
		catch (JSONException e)
		{
			throw new ApplicationException(e);
		}
	}

	@Override
	public int getMsgId() {		
		return msgId;
	}

	@Override
	public void callRecvProcess(boolean _isSuccess, int _resCode, JSONObject _recvData, Exception _cause) {
	}

}
