/*
 * Builds the request for an ex-event's reward list: the default parameters plus the event id under
 * "exEventId", sent as MSGID_REQ_EXEVENT_REWARDLIST.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestExEventRewardList extends AbstractHttpRequest
{
	private static final String KEY_EVENT_ID = "exEventId";

	public RequestExEventRewardList(int _exEventId)
	{
		addDefaultParameter();
		setEventId(_exEventId);
	}
	
	/**
	 * Uses the same "exEventId" key as the reward request, so both requests name the event the
	 * same way.
	 */
	public void setEventId(int _exEventId)
	{
		try
		{
			params.put(KEY_EVENT_ID, _exEventId);
		} catch (JSONException e)
		{
			throw new ApplicationException(e);
		}
	}
	
	
	@Override
	public int getMsgId()
	{
		return Protocol.MSGID_REQ_EXEVENT_REWARDLIST;
	}

	@Override
	public void callRecvProcess(boolean _isSuccess, int _resCode, JSONObject _recvData, Exception _cause)
	{
	}

}
