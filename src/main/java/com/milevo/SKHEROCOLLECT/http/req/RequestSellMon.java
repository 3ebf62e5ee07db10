/*
 * Builds a request carrying a list of monster sequence numbers, each wrapped as {"monsterSeqNo":
 * n} inside the array "monsterSeqNoList", on top of the default parameters; the callback ignores
 * the reply.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestSellMon extends AbstractHttpRequest {
	private static final String KEY_MONSTER_SEQ_NO_LIST = "monsterSeqNoList";
	private static final String KEY_MONSTER_SEQ_NO = "monsterSeqNo";
	
	public RequestSellMon(List<Long> monsterSeqNoList) {
		addDefaultParameter();
		
		setMonsterSeqNoList(monsterSeqNoList);
	}
	
	/**
	 * The array is rebuilt from scratch on every call, so a second call replaces the earlier list
	 * rather than appending to it. A null element yields an empty object, because put drops null
	 * values.
	 */
	public void setMonsterSeqNoList(List<Long> monsterSeqNoList) {
		try {
			JSONArray array = new JSONArray();
			
			for (Long seqNo : monsterSeqNoList) {
				JSONObject obj = new JSONObject();
				obj.put(KEY_MONSTER_SEQ_NO, seqNo);
				
				array.put(obj);
			}
			
			params.put(KEY_MONSTER_SEQ_NO_LIST, array);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}

	@Override
	public void callRecvProcess(boolean _isSuccess, int _resCode,
			JSONObject _recvData, Exception _cause) {
	}

	public int getMsgId() {
		return Protocol.MSGID_REQ_SELLMON;
	}

}
