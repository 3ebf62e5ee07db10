/*
 * Builds a request holding only the default parameters and the sno string, sent as MSGID_REQ_GUTS
 * with no reply handling.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestGuts extends AbstractHttpRequest
{

	private static final String KEY_SNO = "sno";
	
	public RequestGuts(String sno)
	{
		addDefaultParameter();
		setSno(sno);
	}
	
	public void setSno(String sno)
	{
		try {
			// org.json drops the key when sno is null instead of storing a null value.
			params.put(KEY_SNO, sno);
			
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}

	@Override
	public int getMsgId() 
	{
		return Protocol.MSGID_REQ_GUTS;
	}

	@Override
	public void callRecvProcess(boolean _isSuccess, int _resCode, JSONObject _recvData, Exception _cause) 
	{
	}

}
