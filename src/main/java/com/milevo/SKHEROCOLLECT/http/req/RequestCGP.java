/*
 * Builds the CGP request from a member number, a game number and a promotion id. Each value is
 * written to the inherited params after the default parameters, and the request is identified by
 * Protocol.MSGID_REQ_CGP. The class also publishes the response key isSuccess and four result
 * codes as public constants, while its own callRecvProcess does nothing with the reply.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestCGP extends AbstractHttpRequest {
	private static final String KEY_MEMBERNO = "memberNo";
	private static final String KEY_GAMENO = "gameNo";
	private static final String KEY_PROMOTIONID = "promotionId";
	public static final String RES_KEY_ISSUCCESS = "isSuccess";
	/**
	 * The result codes run from -1 to 2. RES_RESULT_HSP_CONNECT_FAIL is the only negative one, and
	 * success is 1, not 0; 0 means RES_RESULT_INVALID_REQUEST.
	 */
	public static final int RES_RESULT_HSP_CONNECT_FAIL = -1;
	public static final int RES_RESULT_INVALID_REQUEST = 0;
	public static final int RES_RESULT_SUCCESS = 1;
	public static final int RES_RESULT_FAIL = 2;
	
	public RequestCGP(long memberNo, int gameNo,int promotionId) {
		addDefaultParameter();
		setMemberNo(memberNo);
		setGameNo(gameNo);
		setPromotionId(promotionId);
	}
	
	public void setMemberNo(long memberNo) {
		try {
			params.put(KEY_MEMBERNO, memberNo);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}
	
	public void setGameNo(int gameNo) {
		try {
			params.put(KEY_GAMENO, gameNo);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}
	
	public void setPromotionId(int promotionId) {
		try {
			params.put(KEY_PROMOTIONID, promotionId);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}
	@Override
	public void callRecvProcess(boolean _isSuccess, int _resCode,
			JSONObject _recvData, Exception _cause) {
	}

	@Override
	public int getMsgId() {
		return Protocol.MSGID_REQ_CGP;
	}

}
