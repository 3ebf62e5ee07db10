/*
 * Sends MSGID_REQ_MATE_LIST with only the default parameters and passes the reply to
 * UserData.recvMyMateDataReq.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONObject;

public class RequestMateList extends AbstractHttpRequest
{
    public RequestMateList()
    {
        super();
        
        // No request-specific keys are added, so params hold exactly what addDefaultParameter puts
        // in.
        addDefaultParameter();
    }
    
    @Override
    public int getMsgId()
    {
        return Protocol.MSGID_REQ_MATE_LIST;
    }

    @Override
    public void callRecvProcess(boolean _isSuccess, int _resCode, JSONObject _recvData, Exception _cause )
    {
    	UserData.getInstance().recvMyMateDataReq(_isSuccess, _resCode, _recvData, _cause);
    }
}
