/*
 * Claims the reward for a book series. The request sends the default parameters plus bookSeriesId,
 * and nothing is processed on reply here, so the scene and popup receivers handle the result.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 図鑑報酬取得のリクエスト
 */
public class RequestBookReward extends AbstractHttpRequest {

	private static final String KEY_BOOK_SERIES_ID = "bookSeriesId";

	/**
	 * コンストラクタ
	 */
	public RequestBookReward(int bookSeriesId) {
		super();
		addDefaultParameter();
		setBookSeriesId(bookSeriesId);
	}

	/** 報酬IDをセットする */
	public void setBookSeriesId(int bookSeriesId) {
		try {
			// Replaces any series id set earlier, because put overwrites the key.
			params.put(KEY_BOOK_SERIES_ID, bookSeriesId);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}

	/** リクエストのメッセージID */
	public int getMsgId() {
		return Protocol.MSGID_REQ_BOOK_REWARD;
	}

	/** レスポンス処理 */
	public void callRecvProcess(boolean _isSuccess, int _resCode, JSONObject _recvData, Exception _cause) {
	}

}
