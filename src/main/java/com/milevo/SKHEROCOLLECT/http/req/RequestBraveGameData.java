/*
 * Fetches brave game data using only the default parameters and hands the reply to
 * UserData.recvMyBraveGameDataReq.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONObject;

/**
 * 勇者の遊技場Dataリクエスト処理
 */
public class RequestBraveGameData extends AbstractHttpRequest {

	
	public RequestBraveGameData() {
		super();
		// There are no request-specific keys, so the payload is just the default parameters.
		addDefaultParameter();
	}

	/**
	 * レスポンス処理
	 */
	public void callRecvProcess(boolean _isSuccess,int _resCode,JSONObject _recvData,Exception _cause) {
		UserData.getInstance().recvMyBraveGameDataReq(_isSuccess, _resCode, _recvData, _cause);
	}

	/**
	 * リクエストのメッセージID
	 */
	public int getMsgId() {
		return Protocol.MSGID_REQ_BRAVEGAME_DATA;
	}


}
