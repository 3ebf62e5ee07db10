/*
 * Requests the collection-book data for an sno and passes the reply to UserData.recvMyBookDataReq.
 * The default parameters are added first, then the sno.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 図鑑のデータをリクエスト
 */
public class RequestBookData extends AbstractHttpRequest {

	private static final String KEY_SNO = "sno";

	/**
	 * コンストラクタ
	 */
	public RequestBookData(String sno) {
		super();
		addDefaultParameter();
		setSno(sno);
	}

	/** snoをセットする */
	public void setSno(String sno) {
		try {
			params.put(KEY_SNO, sno);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}

	/** リクエストのメッセージID */
	public int getMsgId() {
		return Protocol.MSGID_REQ_BOOK_DATA;
	}

	/** レスポンス処理 */
	public void callRecvProcess(boolean _isSuccess, int _resCode, JSONObject _recvData, Exception _cause) {
		// Runs on every doReceive for this id, including failures where _recvData is null and
		// _cause holds the error.
		UserData.getInstance().recvMyBookDataReq(_isSuccess, _resCode, _recvData, _cause);
	}

}
