/*
 * Puts the default parameters and one "sno" value into the inherited params object. The reply
 * callback does nothing with the response.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestMainInfoList extends AbstractHttpRequest
{
    private static final String KEY_SNO = "sno";
    
    public RequestMainInfoList(String sno)
    {
        super();
        
        addDefaultParameter();
        // Unlike RequestLogin, there is no null check here, so a null sno leaves the key out of
        // params.
        setSno(sno);
    }
    
    @Override
    public int getMsgId()
    {
        return Protocol.MSGID_INVALID;
    }

    @Override
    public void callRecvProcess(boolean _isSuccess, int _resCode,
            JSONObject _recvData, Exception _cause)
    {
       
    }
    
    public void setSno(String sno)
    {
        try 
        {
            this.params.put(KEY_SNO, sno);
        }
        catch (JSONException e) 
        {
            // Any JSONException is rethrown as ApplicationException, so callers need no checked
            // handling.
            throw new ApplicationException(e);
        }
    }
}
