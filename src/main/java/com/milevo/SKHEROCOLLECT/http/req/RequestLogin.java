/*
 * Builds the MSGID_REQ_LOGIN request from the default parameters, an "sno" and the auth ticket
 * held by the HSPManager singleton. It forwards the server's reply, success flag, result code and
 * any exception to UserData.recvLogin.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.hspkakao.HSPManager;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestLogin extends AbstractHttpRequest
{	
	private static final String KEY_SNO = "sno";
	private static final String KEY_AUTH_TICKET = "authTicket";
    
    public RequestLogin(String sno)
    {
        super();
        
        addDefaultParameter();
        // A null sno is sent as an empty string, so the "sno" key is present after construction.
        if( sno == null ) {
        	setSno("");
        }
        else {
        	setSno(sno);
        }
       	// The ticket is read once, when the request is built, so a ticket HSPManager obtains later
       	// is not seen by this object. A null ticket leaves "authTicket" out.
       	setAuthTicket(HSPManager.getInstance().getAuthTicket());
    }
    
    @Override
    public int getMsgId()
    {
        return Protocol.MSGID_REQ_LOGIN;
    }

    @Override
    public void callRecvProcess(boolean _isSuccess, int _resCode, JSONObject _recvData, Exception _cause )
    {
    	// Failures are passed on too, with _cause, rather than handled here.
    	UserData.getInstance().recvLogin(_isSuccess, _resCode, _recvData, _cause);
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
	
	public void setAuthTicket(String authTicket)
	{
		try 
		{
            this.params.put(KEY_AUTH_TICKET, authTicket);
		}
		catch (JSONException e) 
		{
			throw new ApplicationException(e);
		}
	}
}
