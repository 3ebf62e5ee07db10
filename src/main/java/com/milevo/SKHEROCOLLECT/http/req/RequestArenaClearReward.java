/*
 * Builds the request for an arena clear reward, carrying the default parameters plus the arena id
 * and the reward index. callRecvProcess does nothing, so only the scene and popup receivers
 * consume the reply.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestArenaClearReward extends AbstractHttpRequest {

	private static final String KEY_ARENA_ID 		= "arenaId";
	private static final String KEY_ARENA_REWARD_IDX= "arenaRewardIdx";
	public RequestArenaClearReward(int arenaId,int arenaRewardIdx) {
		super();
		addDefaultParameter();
		setArenaId(arenaId);
		setArenaRewardIdx(arenaRewardIdx);
	}
	
	public void setArenaId(int arenaId) {
		try {
			params.put(KEY_ARENA_ID, arenaId);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}
	public void setArenaRewardIdx(int arenaRewardIdx) {
		try {
			// Sent as arenaRewardIdx; calling this again before sending replaces the earlier
			// index.
			params.put(KEY_ARENA_REWARD_IDX, arenaRewardIdx);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}
	/**
	 * リクエストのメッセージID
	 */
	public int getMsgId() {
		return Protocol.MSGID_REQ_ARENA_CLEAR_REWARD;
	}
	/**
	 * レスポンス処理
	 */
	public void callRecvProcess(boolean _isSuccess,int _resCode,JSONObject _recvData,Exception _cause) {
	}

	

	
}
