/*
 * Builds a battle request from a gem id, a player's sno, a deck number and a friend-battle flag,
 * all added after the default parameters. Each setter writes one key into the inherited params,
 * and the response callback leaves the reply unprocessed.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestPlayerBattle extends AbstractHttpRequest {
	private static final String KEY_GEM_ID = "gemId";
	private static final String KEY_SNO = "sno";
	private static final String KEY_DECK_NO = "deckNo";
	private static final String KEY_FLIEND_BATTLE_FLG = "friendBattleFlg";
	
	public RequestPlayerBattle(int gemId, String sno, int _deckNo, boolean _isFriendBattle) {
		addDefaultParameter();
		
		setGemId(gemId);
		// A null sno drops the "sno" key entirely instead of sending a JSON null, because put
		// removes the mapping for a null value.
		setSno(sno);
		setDeckNo(_deckNo);
		setFriendBattleFlg(_isFriendBattle);
	}
	
	public void setGemId(int gemId) {
		try {
			params.put(KEY_GEM_ID, gemId);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}
	
	public void setSno(String sno) {
		try {
			params.put(KEY_SNO, sno);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}
	
	public void setDeckNo(int _deckNo) {
		try {
			params.put(KEY_DECK_NO, _deckNo);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}
	
	public void setFriendBattleFlg(boolean _isFriendBattle) {
		try {
			// The flag is written as a JSON boolean, true or false, not as 0 or 1.
			params.put(KEY_FLIEND_BATTLE_FLG, _isFriendBattle);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}
	
	@Override
	public void callRecvProcess(boolean _isSuccess, int _resCode,
			JSONObject _recvData, Exception _cause) {
	}

	public int getMsgId() {
		return Protocol.MSGID_REQ_PLAYERBATTLE;
	}

}
