/*
 * Builds the library list request for an sno under MSGID_REQ_LIBRARY_LIST, with no reply handling.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestLibraryList extends AbstractHttpRequest
{
	private static final String KEY_SNO = "sno";

	/**
	 * Protected and empty: it calls neither addDefaultParameter nor setSno, leaving params for a
	 * subclass to fill.
	 */
	protected RequestLibraryList() { }
	
	public RequestLibraryList(String sno)
	{
		addDefaultParameter();
		setSno(sno);		
	}
	
	public void setSno(String sno)
	{
		try {
			params.put(KEY_SNO, sno);
			
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}
	
	@Override
	public int getMsgId() 
	{
		return Protocol.MSGID_REQ_LIBRARY_LIST;
	}

	@Override
	public void callRecvProcess(boolean _isSuccess, int _resCode, JSONObject _recvData, Exception _cause) 
	{
	}

}
