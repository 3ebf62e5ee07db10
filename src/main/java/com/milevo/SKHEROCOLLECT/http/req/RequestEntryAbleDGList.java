/*
 * Asks for the list of enterable dungeons using only the default parameters. It hands the whole
 * reply (success flag, result code, data and cause) to the UserData singleton's
 * recvEntryAbleDGList.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONObject;

public class RequestEntryAbleDGList extends AbstractHttpRequest
{

	public RequestEntryAbleDGList()
	{
		addDefaultParameter();
	}
	
	@Override
	public int getMsgId() 
	{
		return Protocol.MSGID_REQ_ENTRYABLEDG_LIST;
	}

	@Override
	public void callRecvProcess(boolean _isSuccess, int _resCode, JSONObject _recvData, Exception _cause) 
	{
		UserData.getInstance().recvEntryAbleDGList(_isSuccess, _resCode, _recvData, _cause);
	}

}
