/*
 * Builds the coupon-use request. After the default parameters, it stores the string given to the
 * constructor under couponCode, and it does nothing with the reply.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestUseCoupon extends AbstractHttpRequest {

	private static final String KEY_TYPE = "couponCode"; 

	public RequestUseCoupon(String coupon) {
		addDefaultParameter();
		
		setCode(coupon);
	}
	
	/**
	 * Whatever the parameter is called, the value goes under couponCode. A JSONException is
	 * rethrown unchecked as ApplicationException.
	 */
	public void setCode(String type) {
		try 
		{			
			params.put(KEY_TYPE, type);
		}
		catch (JSONException e)
		{
			throw new ApplicationException(e);
		}
	}

	@Override
	public int getMsgId() {
		return Protocol.MSGID_REQ_USE_COUPON;
	}
	
	@Override
	public void callRecvProcess(boolean _isSuccess, int _resCode, JSONObject _recvData, Exception _cause) {
	}
}
