/*
 * Builds the MSGID_REQ_LINE_INVITE_REWARD request. After the default parameters, the constructor
 * writes "fromMid", "toMid" and "toNickname" into the inherited params object, one setter each.
 * The reply callback leaves the response unused. Each setter can be called again later to
 * overwrite just its own key.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestLineInviteReward extends AbstractHttpRequest
{   
	private static final String KEY_FROM_MID = "fromMid";
	private static final String KEY_TO_MID= "toMid";
	private static final String KEY_TO_NICKNAME = "toNickname";
    
    public RequestLineInviteReward(String _fromMid, String _toMid, String _toNickname)
    {
        super();
               
        // None of the three values gets a default, so any null argument makes org.json drop that
        // key instead of sending it.
        addDefaultParameter();
        setFromMid(_fromMid);
        setToMid(_toMid);
        setToNickname(_toNickname);
    }
    
    @Override
    public int getMsgId()
    {
        return Protocol.MSGID_REQ_LINE_INVITE_REWARD;
    }

	@Override
	public void callRecvProcess(boolean isSuccess, int resCode, JSONObject recvData, Exception cause) {
	}
	
	public void setFromMid(String _fromMid)
	{
		try 
		{
            // A JSONException from put is rethrown wrapped in ApplicationException, which has to
            // be unchecked because the method declares no throws clause.
            this.params.put(KEY_FROM_MID, _fromMid);
		}
		catch (JSONException e) 
		{
			throw new ApplicationException(e);
		}
	}
	
    public void setToMid(String _toMid)
    {
        try 
        {
            this.params.put(KEY_TO_MID,_toMid);
        }
        catch (JSONException e) 
        {
            throw new ApplicationException(e);
        }
    }
    
    public void setToNickname(String _toNickname)
    {
        try 
        {
            this.params.put(KEY_TO_NICKNAME,_toNickname);
        }
        catch (JSONException e) 
        {
            throw new ApplicationException(e);
        }
    }
}
