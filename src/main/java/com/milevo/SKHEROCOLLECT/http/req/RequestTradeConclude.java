/*
 * Builds a trade-conclude request carrying one long "tradeSeqNo" after the default parameters; the
 * callback ignores the reply.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestTradeConclude extends AbstractHttpRequest {
	private static final String KEY_TRADE_SEQ_NO = "tradeSeqNo";
	
	public RequestTradeConclude(long tradeSeqNo) {
		addDefaultParameter();
		
		// The sequence number is set once here; setTradeSeqNo can overwrite it afterwards, since
		// put replaces the existing key.
		setTradeSeqNo(tradeSeqNo);
	}
	
	public void setTradeSeqNo(long tradeSeqNo) {
		try {
			params.put(KEY_TRADE_SEQ_NO, tradeSeqNo);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}

	@Override
	public int getMsgId() {
		return Protocol.MSGID_REQ_TRADE_CONCLUDE;
	}

	@Override
	public void callRecvProcess(boolean _isSuccess, int _resCode,
			JSONObject _recvData, Exception _cause) {
	}

}
