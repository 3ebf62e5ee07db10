/*
 * Builds the MSGID_REQ_MON_LIST request from the default parameters, an "sno" and an integer
 * "monListType". The reply is passed to UserData.recvMonsterListReq.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestMonList extends AbstractHttpRequest
{
	private static final String KEY_SNO = "sno";
	private static final String KEY_MON_LIST_TYPE = "monListType";
    
    public RequestMonList(String sno, int monListType)
    {
        super();
               
        addDefaultParameter();
        setSno(sno);
        // monListType is sent as a JSON number and is not range-checked here, so any int value
        // goes out as given.
        setMonListType(monListType);
    }
    
    @Override
    public int getMsgId()
    {
        return Protocol.MSGID_REQ_MON_LIST;
    }

    @Override
    public void callRecvProcess(boolean _isSuccess, int _resCode, JSONObject _recvData, Exception _cause )
    {
    	// Failures are forwarded too, with the result code and cause, rather than handled in this
    	// class.
    	UserData.getInstance().recvMonsterListReq(_isSuccess, _resCode, _recvData, _cause);
    }
	
	public void setSno(String sno)
	{
		try 
		{
            this.params.put(KEY_SNO, sno);
		}
		catch (JSONException e) 
		{
			throw new ApplicationException(e);
		}
	}
	
	public void setMonListType(int monListType)
	{
		try 
		{
            this.params.put(KEY_MON_LIST_TYPE, monListType);
		}
		catch (JSONException e) 
		{
			throw new ApplicationException(e);
		}
	}
}
