/*
 * Builds a trade-failure request holding a single long "tradeSeqNo" on top of the default
 * parameters; the reply is left unprocessed.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestTradeFailure extends AbstractHttpRequest {
	private static final String KEY_TRADE_SEQ_NO = "tradeSeqNo";
	
	public RequestTradeFailure(long tradeSeqNo) {
		addDefaultParameter();
		
		// A later call to setTradeSeqNo replaces this value rather than adding a second entry,
		// because JSON object keys are unique.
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
		return Protocol.MSGID_REQ_TRADE_FAILURE;
	}

	@Override
	public void callRecvProcess(boolean _isSuccess, int _resCode,
			JSONObject _recvData, Exception _cause) {
	}

}
