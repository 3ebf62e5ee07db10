/*
 * Requests the player's item list using only the default parameters and passes every reply
 * straight to UserData.getInstance().recvMyItemListReq.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONObject;

public class RequestItemList extends AbstractHttpRequest
{

	public RequestItemList()
	{
		addDefaultParameter();
	}

	@Override
	public int getMsgId() {
		return Protocol.MSGID_REQ_ITEM_LIST;
	}

	@Override
	public void callRecvProcess(boolean _isSuccess, int _resCode, JSONObject _recvData, Exception _cause)
	{	
		UserData.getInstance().recvMyItemListReq(_isSuccess, _resCode, _recvData, _cause);
	}
}
