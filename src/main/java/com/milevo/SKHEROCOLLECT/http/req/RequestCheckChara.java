/*
 * Builds the character-check request for one member. The constructor adds the default parameters,
 * the member number and the authTicket that HSPManager holds at that moment, and getMsgId gives
 * Protocol.MSGID_REQ_CHECK_CHARA. callRecvProcess does nothing with the reply.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.hspkakao.HSPManager;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestCheckChara extends AbstractHttpRequest {
	private static final String KEY_MEMBER_NO = "memberNo";
	
	private static final String KEY_AUTH_TICKET = "authTicket";

	public RequestCheckChara(long memberNo) {
		addDefaultParameter();
		setmemberNo(memberNo);
		// The ticket is fetched when the object is built, so a request built before the ticket
		// changes carries the old one.
		setAuthTicket(HSPManager.getInstance().getAuthTicket());
	}

	public void setmemberNo(long memberNo) {
		try {
			params.put(KEY_MEMBER_NO, memberNo);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}

	public void setAuthTicket(String authTicket) {
		try {
			params.put(KEY_AUTH_TICKET, authTicket);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}

	@Override
	public int getMsgId() {
		return Protocol.MSGID_REQ_CHECK_CHARA;
	}

	@Override
	public void callRecvProcess(boolean _isSuccess, int _resCode,
			JSONObject _recvData, Exception _cause) {
	}

}
