/*
 * Builds the request for Protocol.MSGID_REQ_LINE_GUTS. The constructor writes the default
 * parameters and then "sno" and "nickname" into the inherited params object through the two
 * setters. The reply callback does nothing with the response.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestLineGuts extends AbstractHttpRequest
{   
	private static final String KEY_SNO = "sno";
	private static final String KEY_NICKNAME = "nickname";
    
    public RequestLineGuts(String _sno, String _nickname)
    {
        super();
               
        // Defaults are written first, so if a setter below uses the same key name, the setter's
        // value replaces the default.
        addDefaultParameter();
        
        // A null sno is turned into an empty string so the "sno" key is still sent, because
        // org.json's put removes a key whose value is null.
        if( _sno == null ) {
        	_sno = "";
        }
        
        setSno(_sno);
        // The nickname gets no such default, so a null nickname leaves "nickname" out of params.
        setNickname(_nickname);
    }
    
    @Override
    public int getMsgId()
    {
        return Protocol.MSGID_REQ_LINE_GUTS;
    }

	@Override
	public void callRecvProcess(boolean isSuccess, int resCode, JSONObject recvData, Exception cause) {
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
	
    public void setNickname(String _nickname)
    {
        try 
        {
            this.params.put(KEY_NICKNAME,_nickname);
        }
        catch (JSONException e) 
        {
            throw new ApplicationException(e);
        }
    }
}
