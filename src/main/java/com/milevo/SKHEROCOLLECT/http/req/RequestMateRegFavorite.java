/*
 * Builds the MSGID_REQ_MATE_REG_FAVORITE request from the default parameters and one "sno". The
 * reply callback does nothing with the response.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestMateRegFavorite extends AbstractHttpRequest
{	
	private static final String KEY_SNO = "sno";
    
    public RequestMateRegFavorite(String sno)
    {
        super();
        
        addDefaultParameter();
        // sno is stored as given; a null value removes the key instead of sending an empty one.
        setSno(sno);
    }
    
    @Override
    public int getMsgId()
    {
        return Protocol.MSGID_REQ_MATE_REG_FAVORITE;
    }

	@Override
	public void callRecvProcess(boolean _isSuccess, int _resCode,
			JSONObject _recvData, Exception _cause) {
		
	}
	
	public void setSno(String sno)
    {
        try 
        {
            // Repeated calls overwrite the same "sno" entry.
            this.params.put(KEY_SNO, sno);
        }
        catch (JSONException e) 
        {
            throw new ApplicationException(e);
        }
    }
}
