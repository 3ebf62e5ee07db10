/*
 * Builds a request holding the default parameters plus one sno string, reported under
 * MSGID_REQ_YOUR_BOOK_DATA. No reply handling is attached.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestYourBookData extends AbstractHttpRequest {

	private static final String KEY_SNO = "sno"; 

	public RequestYourBookData(String sno) {
		addDefaultParameter();
		
		setSno(sno);
	}
		
	/**
	 * A JSONException from the put is rethrown unchecked as ApplicationException.
	 */
	public void setSno(String sno) {
		try 
		{			
			params.put(KEY_SNO, sno);
		}
		catch (JSONException e)
		{
			throw new ApplicationException(e);
		}
	}

	@Override
	public int getMsgId() {
		return Protocol.MSGID_REQ_YOUR_BOOK_DATA;
	}

	@Override
	public void callRecvProcess(boolean _isSuccess, int _resCode, JSONObject _recvData, Exception _cause) {
	}

}
