/*
 * Builds the MSGID_REQ_LOGIN_STAMP request, carrying the default parameters and a numeric
 * "stampEventId". The reply is passed on to UserData.recvLoginStamp.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestLoginStamp extends AbstractHttpRequest
{
	private static final String KEY_STAMP_EVENT_ID = "stampEventId";
	
	public RequestLoginStamp(int stampEventId)
    {
        super();
        
        addDefaultParameter();
        // The id is an int, so it is sent as a JSON number and can never be null or missing once
        // set.
        setStampEventId(stampEventId);
    }
    
    @Override
    public int getMsgId()
    {
        return Protocol.MSGID_REQ_LOGIN_STAMP;
    }

    @Override
    public void callRecvProcess(boolean _isSuccess, int _resCode, JSONObject _recvData, Exception _cause )
    {
    	// Success and failure both go to UserData, together with the result code and any
    	// exception.
    	UserData.getInstance().recvLoginStamp(_isSuccess, _resCode, _recvData, _cause);
    }
	/*    "stampEventId": 스탬프이벤트번호
	  */
	public void setStampEventId(int stampEventId)
	{
		try 
		{
			this.params.put(KEY_STAMP_EVENT_ID, stampEventId);
		}
		catch (JSONException e) 
		{
			throw new ApplicationException(e);
		}
	}
}
