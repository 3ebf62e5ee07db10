/*
 * Builds the character-creation request from a member number, a player name, two byte codes for
 * kind and sex, and the authTicket read from HSPManager at construction time. Every value is
 * stored in the inherited params after addDefaultParameter, and getMsgId marks the request with
 * Protocol.MSGID_REQ_CHARA_MAKE. callRecvProcess leaves the reply unhandled.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.hspkakao.HSPManager;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestCharaMake extends AbstractHttpRequest {
	private static final String KEY_MEMBER_NO = "memberNo";
	private static final String KEY_PLAYER_NAME = "playerName";
	private static final String KEY_PLAYER_KIND = "playerKind";
	private static final String KEY_PLAYER_SEX = "playerSex";

	private static final String KEY_AUTH_TICKET = "authTicket";

	public RequestCharaMake(long memberNo, String playerName, byte playerKind, byte playerSex) {
		addDefaultParameter();
		setmemberNo(memberNo);
		setPlayerName(playerName);
		setPlayerKind(playerKind);
		setPlayerSex(playerSex);

		setAuthTicket(HSPManager.getInstance().getAuthTicket());

	}

	public void setmemberNo(long memberNo) {
		try {
			params.put(KEY_MEMBER_NO, memberNo);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}

	public void setPlayerName(String playerName) {
		try {
			params.put(KEY_PLAYER_NAME, playerName);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}

	/**
	 * Here and in setPlayerSex, the byte widens to the int overload of put. A kind of 2 therefore
	 * goes into the JSON as the number 2, and a negative byte such as -1 stays -1 rather than
	 * becoming 255.
	 */
	public void setPlayerKind(byte playerKind) {
		try {
			params.put(KEY_PLAYER_KIND, playerKind);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}
	
	public void setPlayerSex(byte playerSex) {
		try {
			params.put(KEY_PLAYER_SEX, playerSex);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}

	
	/**
	 * The ticket is stored exactly as passed; the constructor supplies the one current in
	 * HSPManager.
	 */
	public void setAuthTicket(String authTicket) {
		try {
			params.put(KEY_AUTH_TICKET, authTicket);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}

	@Override
	public int getMsgId() {
		return Protocol.MSGID_REQ_CHARA_MAKE;
	}

	@Override
	public void callRecvProcess(boolean _isSuccess, int _resCode,
			JSONObject _recvData, Exception _cause) {
	}

}
