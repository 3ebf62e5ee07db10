/*
 * Collects the default parameters and one "sno" value into the inherited params object. The reply
 * callback leaves the response unused.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestLoginBonus extends AbstractHttpRequest
{   
    private static final String KEY_SNO = "sno";
    
    public RequestLoginBonus(String sno)
    {
        super();
        
        addDefaultParameter();
        // sno gets no default, so a null argument drops the "sno" key, because org.json's put
        // removes a key given null.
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
            // Calling this again replaces the earlier value rather than adding a second entry.
            this.params.put(KEY_SNO, sno);
        }
        catch (JSONException e) 
        {
            throw new ApplicationException(e);
        }
    }
    
}
