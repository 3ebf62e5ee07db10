/*
 * Builds a request listing present sequence numbers, each wrapped in its own JSON object and added
 * after the default parameters; the callback does nothing with the reply.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestRecvPresent extends AbstractHttpRequest {
	private static final String KEY_PRESENT_SEQ_LIST = "presentSeqList";
	private static final String KEY_PRESENT_SEQ = "presentSeq";
	
	public RequestRecvPresent(List<Long> presentSeqList) {
		addDefaultParameter();
		
		setPresentSeqList(presentSeqList);
	}
	
	/**
	 * For [5, 9] this stores presentSeqList as [{"presentSeq":5},{"presentSeq":9}]. An empty list
	 * sends [], and a null list throws NullPointerException before the key is set.
	 */
	public void setPresentSeqList(List<Long> presentSeqList) {
		try {
			JSONArray array = new JSONArray();
			
			for (Long presentSeq : presentSeqList) {
				JSONObject obj = new JSONObject();
				obj.put(KEY_PRESENT_SEQ, presentSeq);
				
				array.put(obj);
			}
			
			params.put(KEY_PRESENT_SEQ_LIST, array);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}

	@Override
	public void callRecvProcess(boolean _isSuccess, int _resCode,
			JSONObject _recvData, Exception _cause) {
	}

	public int getMsgId() {
		return Protocol.MSGID_REQ_RECV_PRESENT;
	}

}
