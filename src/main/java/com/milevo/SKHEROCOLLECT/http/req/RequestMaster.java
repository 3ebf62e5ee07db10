/*
 * Requests one table by name with MSGID_REQ_MASTER. The same reply goes to two receivers,
 * MasterData first and then VersionupHandle.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.game.VersionupHandle;
import com.milevo.SKHEROCOLLECT.http.Protocol;
import com.milevo.SKHEROCOLLECT.master.MasterData;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestMaster extends AbstractHttpRequest
{
	private static final String KEY_TABLE_NAME = "tableName";
	
	public RequestMaster(String tableName)
    {
        super();
        
        addDefaultParameter();
        
        // tableName is sent as given; a null name removes the key instead of sending an empty one.
        setTableName(tableName);
    }
	
    @Override
    public int getMsgId()
    {
        return Protocol.MSGID_REQ_MASTER;
    }
    
    @Override
    public void callRecvProcess(boolean _isSuccess, int _resCode, JSONObject _recvData, Exception _cause )
    {
    	// Both receivers get identical arguments, failures included. Because MasterData is called
    	// first, whatever it does with the reply has already happened when VersionupHandle runs.
    	MasterData.getInstance().recvMasterData(_isSuccess, _resCode, _recvData, _cause);
    	VersionupHandle.getInstance().recvMasterData(_isSuccess, _resCode, _recvData, _cause);
    }
    
    public void setTableName(String tableName)
    {
        try 
        {
            this.params.put(KEY_TABLE_NAME, tableName);
        }
        catch (JSONException e) 
        {
            throw new ApplicationException(e);
        }
    }
}
