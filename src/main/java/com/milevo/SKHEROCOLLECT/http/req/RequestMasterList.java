/*
 * Builds the MSGID_REQ_MASTER_LIST request, taking "sno" from the UserData singleton instead of
 * from the caller. The reply goes to MasterData.recvMasterVersionList and then to
 * VersionupHandle.recvMasterVersionList. No constructor arguments are needed; the request reflects
 * whatever sno UserData holds when it is created.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.VersionupHandle;
import com.milevo.SKHEROCOLLECT.http.Protocol;
import com.milevo.SKHEROCOLLECT.master.MasterData;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestMasterList extends AbstractHttpRequest
{
	private static final String KEY_SNO = "sno";
	
	public RequestMasterList()
    {
        super();
        
        addDefaultParameter();
        
        UserData ud = UserData.getInstance();
        // The value is read at construction only, so a later change in UserData does not reach
        // this request unless setSno is called again.
        String sno = ud.getSno();
        
        // sno가 null 일경우 ""로 변경
        if( sno == null ) {
        	sno = "";
        }
        setSno(sno);
    }
    
    @Override
    public int getMsgId()
    {
        return Protocol.MSGID_REQ_MASTER_LIST;
    }

    @Override
    public void callRecvProcess(boolean _isSuccess, int _resCode, JSONObject _recvData, Exception _cause )
    {
    	MasterData.getInstance().recvMasterVersionList(_isSuccess, _resCode, _recvData, _cause);
    	// Both receivers get the same reply in this order, failures included.
    	VersionupHandle.getInstance().recvMasterVersionList(_isSuccess, _resCode, _recvData, _cause);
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
    
}
