/*
 * Builds a request carrying one long "tradeSeqNo" after the default parameters, tagged with the
 * trade-proposal-reply message id; the callback ignores the reply.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestTradePropReplyNg extends AbstractHttpRequest {
	private static final String KEY_TRADE_SEQ_NO = "tradeSeqNo";
	
	public RequestTradePropReplyNg(long tradeSeqNo) {
		addDefaultParameter();
		
		setTradeSeqNo(tradeSeqNo);
	}
	
	public void setTradeSeqNo(long tradeSeqNo) {
		try {
			// The long is stored as a JSON number. Calling this again after construction replaces
			// the value, because put overwrites an existing key.
			params.put(KEY_TRADE_SEQ_NO, tradeSeqNo);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}

	@Override
	public int getMsgId() {
		return Protocol.MSGID_REQ_TRADE_PROP_REPLYNG;
	}

	@Override
	public void callRecvProcess(boolean _isSuccess, int _resCode,
			JSONObject _recvData, Exception _cause) {
	}

}
