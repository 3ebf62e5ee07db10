/*
 * Requests the gem series list for the given sno. Each reply goes to
 * UserData.getInstance().recvMyGemDataReq, which receives the raw success flag, result code, JSON
 * data and any exception.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestGemSeriesList extends AbstractHttpRequest
{
	private static final String KEY_SNO = "sno";
	
	public RequestGemSeriesList(String sno)
	{
		addDefaultParameter();
		setSno(sno);
	}
	
	public void setSno(String sno)
	{
		try {
			// A null sno leaves the key out, because org.json put removes it.
			params.put(KEY_SNO, sno);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}
	
	@Override
	public int getMsgId() 
	{
		return Protocol.MSGID_REQ_GEM_SERIES_LIST;
	}

	@Override
	public void callRecvProcess(boolean _isSuccess, int _resCode, JSONObject _recvData, Exception _cause) 
	{
		UserData.getInstance().recvMyGemDataReq(_isSuccess, _resCode, _recvData, _cause);
	}

}
