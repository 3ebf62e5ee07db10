/*
 * Sends MSGID_REQ_MY_GACHA_DATA_LIST with just the default parameters and hands the reply to
 * UserData.recvMyGachaDataListReq.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONObject;

public class RequestMyGachaDataList extends AbstractHttpRequest
{
	public RequestMyGachaDataList()
    {
        super();
        
        addDefaultParameter();
    }

	@Override
	public int getMsgId() 
	{
		return Protocol.MSGID_REQ_MY_GACHA_DATA_LIST;
	}

	@Override
	public void callRecvProcess(boolean isSuccess, int resCode, JSONObject recvData, Exception cause) 
	{
    	// Success flag, result code, data and cause are passed through unchanged.
    	UserData.getInstance().recvMyGachaDataListReq(isSuccess, resCode, recvData, cause);
	}

}
