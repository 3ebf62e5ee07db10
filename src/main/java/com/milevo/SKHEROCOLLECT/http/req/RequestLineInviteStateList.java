/*
 * Builds the MSGID_REQ_LINE_INVITE_STATE_LIST request, which holds the default parameters plus a
 * single "mid" value. The reply callback leaves the response unused.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestLineInviteStateList extends AbstractHttpRequest
{	
	private static final String KEY_MID = "mid";
    
    public RequestLineInviteStateList(String Mid)
    {
        super();
        
        
        addDefaultParameter();
        // "mid" is written after the defaults, so it wins if a default shares that key.
        setMid(Mid);
    }
    
    @Override
    public int getMsgId()
    {
        return Protocol.MSGID_REQ_LINE_INVITE_STATE_LIST;
    }
    
    public void setMid(String Mid)
    {
    	try 
    	{
			// A null Mid is not replaced, so put removes the key and the request carries no "mid".
			this.params.put(KEY_MID, Mid);
		}
    	catch (JSONException e) 
		{
			throw new ApplicationException(e);
		}
    }

	@Override
	public void callRecvProcess(boolean isSuccess, int resCode, JSONObject recvData, Exception cause) {
	}
}
