/*
 * Builds a request carrying a list of monster sequence numbers, with a message id chosen by the
 * caller. Two static helpers post it directly, using ids 108 and 109. The list is sent as an array
 * of one-key objects, not as a plain array of numbers.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestWithMonsterSeqNoList extends AbstractHttpRequest {
	
	private static final String KEY_MONSTER_SEQNO = "monsterSeqNo";
	private static final String KEY_MONSTER_SEQNO_LIST= "monsterSeqNoList";
	
	private int msgId;
	
	public static void requestMonRepositoryIn(ArrayList<Long> _monsterSeqNoList) {
		RequestWithMonsterSeqNoList request = new RequestWithMonsterSeqNoList(_monsterSeqNoList, 108);
		request.postRequest();
	}
	
	public static void requestMonRepositoryOut(ArrayList<Long> _monsterSeqNoList) {
		RequestWithMonsterSeqNoList request = new RequestWithMonsterSeqNoList(_monsterSeqNoList, 109);
		request.postRequest();		
	}

	public RequestWithMonsterSeqNoList(ArrayList<Long> _monsterSeqNoList, int _msgId) {
		// msgId is set before addDefaultParameter runs, so getMsgId returns the caller's id from
		// that point on.
		msgId = _msgId;
				
		addDefaultParameter();
		
		setMonsterSeqNoList(_monsterSeqNoList);		
	}
		
	public void setMonsterSeqNoList(ArrayList<Long> _monsterSeqNoList) {
		try
		{
			JSONArray array = new JSONArray();
					
			// Example: [5, 9] becomes [{monsterSeqNo:5},{monsterSeqNo:9}]. An empty list gives an
			// empty array, and a null list throws NullPointerException from the for-each.
			for(Long seqNo : _monsterSeqNoList) {
				JSONObject obj = new JSONObject();
				obj.put(KEY_MONSTER_SEQNO, seqNo);
				array.put(obj);
			}
			
			params.put(KEY_MONSTER_SEQNO_LIST, array);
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
