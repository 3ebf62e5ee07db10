/*
 * Sends the withdraw request and handles its reply on the client. On a read-ok reply whose
 * isSuccess equals SUCCESS, it logs out through HSPManager, removes local data, shows the
 * connecting screen and then a success popup. Every other outcome shows the connecting screen
 * followed by a failure popup.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.hspkakao.HSPManager;
import com.milevo.SKHEROCOLLECT.http.HttpReceiver;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONObject;

public class RequestWithdraw extends AbstractHttpRequest
{
	private Object target = null;
	private String selector = null;
	
	/**
	 * These values are compared against the isSuccess field of the reply.
	 */
	public static final int SUCCESS = 1;
	public static final int FAIL = 0;
	public static final String KEY_ISSUCCESS = "isSuccess";
	

	public RequestWithdraw(Object target, String selector)
	{
		addDefaultParameter();
		this.target = target;
		this.selector = selector;
	}
		
	@Override
	public int getMsgId()
	{
		return Protocol.MSGID_REQ_WITHDRAW;
	}

	@Override
	public void callRecvProcess( boolean _isSuccess, int _resCode, JSONObject _recvData, Exception _cause )
	{
		SNGUtil.logD("requestWithdraw.nhn - " + _recvData.toString());
		
		if( HttpReceiver.checkRecvDataReadOk( _isSuccess, _resCode ) )
		{
			// optInt falls back to FAIL when the key is missing or not a number, so an incomplete
			// reply counts as failure.
			int isSuccess = _recvData.optInt(RequestWithdraw.KEY_ISSUCCESS, RequestWithdraw.FAIL);
						
			if( isSuccess == RequestWithdraw.SUCCESS )
			{
				SNGUtil.logD("[kakao withdraw] RequestWithdrawThread - KEY_ISSUCCESS = success");
				
				/* 카카오에 HSPLogout을 호출합니다 */
				HSPManager.getInstance().HSPLogout();
				
				/* 가입 회원 정보를 디바이스에서 삭제합니다 */
				HSPManager.getInstance().removeLocalData();
				
				/* 일반 연결중 화면을 띄웁니다 */
				GameManager.getInstance().pushConnecting();
				
				/* 팝업출력 */
				HSPManager.getInstance().popHSPWithdrawSuccess(null, null);
			}
			else
			{
				// Reached for any isSuccess value other than SUCCESS, including the FAIL default.
				SNGUtil.logD("[kakao withdraw] RequestWithdrawThread - KEY_ISSUCCESS = fail");
				
				/* 일반 연결중 화면을 띄웁니다 */
				GameManager.getInstance().pushConnecting();
								
				/* 팝업출력 */
				HSPManager.getInstance().popHSPWithdrawFail(null, null);
			}
		}
		else
		{
			// Reached when checkRecvDataReadOk rejects the success flag or response code. The user
			// sees the same fail popup as for a server-side refusal.
			SNGUtil.logD("[kakao withdraw] RequestWithdrawThread - isSuccess = fail");
			
			/* 일반 연결중 화면을 띄웁니다 */
			GameManager.getInstance().pushConnecting();
						
			/* 팝업출력 */
			HSPManager.getInstance().popHSPWithdrawFail(null, null);
		}
		
	}


}
