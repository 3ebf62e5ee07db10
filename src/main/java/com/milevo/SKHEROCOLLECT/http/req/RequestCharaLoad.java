/*
 * Builds the character-load request, sending sno, memberNo and the authTicket that HSPManager
 * holds when the constructor runs, and passes the reply to UserData.recvCharaLoad. The ticket is
 * read only once, so a later change to it is not seen unless setAuthTicket is called again.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.hspkakao.HSPManager;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestCharaLoad extends AbstractHttpRequest {
	private static final String KEY_SNO = "sno";
	private static final String KEY_MEMBER_NO = "memberNo";
	private static final String KEY_AUTH_TICKET = "authTicket";

	public RequestCharaLoad(String sno, long memberNo) {
		addDefaultParameter();
		setSno(sno);
		setmemberNo(memberNo);
		setAuthTicket(HSPManager.getInstance().getAuthTicket());
	}

	public void setSno(String sno) {
		try {
			params.put(KEY_SNO, sno);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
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
		return Protocol.MSGID_REQ_CHARA_LOAD;
	}

	@Override
	public void callRecvProcess(boolean _isSuccess, int _resCode,
			JSONObject _recvData, Exception _cause) {
		// Forwards the success flag, result code and reply body to the shared UserData singleton;
		// the exception cause is not passed on.
		UserData.getInstance().recvCharaLoad(_isSuccess, _resCode, _recvData);
	}

}
