/*
 * Builds a trade-list search request from four ints: search type, category, start point and
 * maximum result count. The constructor adds the default parameters first, then writes each int
 * into the inherited params object through its own setter. No value is range-checked, so zero or
 * negative counts reach the server as given. The response callback leaves the reply unprocessed.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestOpenTradeList extends AbstractHttpRequest {
	private static final String KEY_TRADE_SEARCH_TYPE = "tradeSearchType"; // 검색타입
	private static final String KEY_TRADE_CATEGORY = "tradeCategory"; // 거래 Category
	private static final String KEY_START_CNT = "startCnt"; // 검색 시작지점
	private static final String KEY_RES_CNT_MAX = "resCntMax"; // 최대로출
	
	/**
	 * tradeSearchType 검색타입<br>
	 * tradeCategory 거래 Category<br>
	 * startCnt 검색 시작지점<br>
	 * resCntMax 최대로출<br>
	 */
	public RequestOpenTradeList(int tradeSearchType, int tradeCategory,
			int startCnt, int resCntMax) {
		// The default parameters go in before this request's own keys. If both ever used the same
		// name, the value set below would win, because put replaces an existing mapping.
		addDefaultParameter();

		setTradeSearchType(tradeSearchType);
		setTradeCategory(tradeCategory);
		setStartCnt(startCnt);
		setResCntMax(resCntMax);
	}

	public void setTradeSearchType(int tradeSearchType) {
		try {
			params.put(KEY_TRADE_SEARCH_TYPE, tradeSearchType);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}
	
	public void setTradeCategory(int tradeCategory) {
		try {
			params.put(KEY_TRADE_CATEGORY, tradeCategory);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}
	
	public void setStartCnt(int startCnt) {
		try {
			params.put(KEY_START_CNT, startCnt);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}
	
	public void setResCntMax(int resCntMax) {
		try {
			params.put(KEY_RES_CNT_MAX, resCntMax);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}

	@Override
	public int getMsgId() {
		return Protocol.MSGID_REQ_OPEN_TRADE_LIST;
	}

	@Override
	public void callRecvProcess(boolean _isSuccess, int _resCode,
			JSONObject _recvData, Exception _cause) {
	}

}
