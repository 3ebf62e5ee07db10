/*
 * Builds a request holding the default parameters, an sno string and an integer monListType. The
 * sno is set before the list type. Nothing is done with the reply.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestYourMonList extends AbstractHttpRequest {

	private static final String KEY_SNO = "sno"; 
	private static final String KEY_MON_LIST_TYPE = "monListType";

	public RequestYourMonList(String sno, int monListType) {
		addDefaultParameter();
		
		setSno(sno);
		setMonListType(monListType);
	}
		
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
	
	/**
	 * The list type is sent as given; no range is checked here. A JSONException becomes
	 * ApplicationException.
	 */
	public void setMonListType(int monListType) {
		try 
		{			
			params.put(KEY_MON_LIST_TYPE, monListType);
		}
		catch (JSONException e)
		{
			throw new ApplicationException(e);
		}
	}

	@Override
	public int getMsgId() {
		return Protocol.MSGID_REQ_YOUR_MON_LIST;
	}

	@Override
	public void callRecvProcess(boolean _isSuccess, int _resCode, JSONObject _recvData, Exception _cause) {
	}

}
