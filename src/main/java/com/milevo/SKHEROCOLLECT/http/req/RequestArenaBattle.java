/*
 * Builds the arena battle request. The constructor adds the default parameters, then the arena id,
 * arena rank and deck number. callRecvProcess is empty, so the result reaches callers only through
 * the scene and popup receivers in doReceive.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestArenaBattle extends AbstractHttpRequest {

	private static final String KEY_ARENA_ID 		= "arenaId";
	private static final String KEY_ARENA_RANK 		= "arenaRank";
	private static final String KEY_USE_DECK_NO 	= "deckNo";
	
	public RequestArenaBattle(int arenaId, int arenaRank, int deckNo) {
		super();
		addDefaultParameter();
		setArenaId( arenaId );
		setArenaRank( arenaRank );
		setDeckNo( deckNo );
	}
	/**
	 * レスポンス処理
	 */
	public void callRecvProcess(boolean _isSuccess,int _resCode,JSONObject _recvData,Exception _cause) {
	}

	

	/**
	 * リクエストのメッセージID
	 */
	public int getMsgId() {
		return Protocol.MSGID_REQ_ARENA_BATTLE;
	}
	
	public void setArenaId(int arenaId) {
		try {
			// JSONObject.put replaces any earlier value, so calling a setter again before sending
			// changes the value that is sent.
			params.put(KEY_ARENA_ID, arenaId);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}
	
	public void setArenaRank( int arenaRank ){
		try {
			params.put(KEY_ARENA_RANK, arenaRank);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}
	
	public void setDeckNo( int deckNo ){
		try {
			params.put(KEY_USE_DECK_NO, deckNo);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}
	
	
}
