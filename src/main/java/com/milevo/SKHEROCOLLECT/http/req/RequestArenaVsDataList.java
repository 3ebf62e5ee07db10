/*
 * Asks the server for the opponent list of one arena, sending the default parameters plus arenaId.
 * The parsed reply, or null with a failure flag, goes to UserData.recvArenaVsReq before the scene
 * and popup receivers see it.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestArenaVsDataList extends AbstractHttpRequest {

	private static final String KEY_ARENA_ID 		= "arenaId";
	
	
	public RequestArenaVsDataList(int arenaId) {
		super();
		addDefaultParameter();
		setArenaId(arenaId);
	}
	
	public void setArenaId(int arenaId) {
		try {
			params.put(KEY_ARENA_ID, arenaId);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}
	
	/**
	 * リクエストのメッセージID
	 */
	public int getMsgId() {
		return Protocol.MSGID_REQ_ARENA_VS_DATA_LIST;
	}
	/**
	 * レスポンス処理
	 */
	public void callRecvProcess(boolean _isSuccess,int _resCode,JSONObject _recvData,Exception _cause) {
		// doReceive calls this even when the exchange failed, so the handler must cope with null
		// data.
		UserData.getInstance().recvArenaVsReq(_isSuccess, _resCode, _recvData, _cause);
	}

	

	
}
