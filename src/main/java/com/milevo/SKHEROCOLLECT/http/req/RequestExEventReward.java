/*
 * Builds the ex-event reward request from an event id and a reward sequence. Both are sent as JSON
 * numbers under "exEventId" and "rewardSeq" after the default parameters. The message id is
 * MSGID_REQ_EXEVENT_REWARD, and the reply is not processed here.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestExEventReward extends AbstractHttpRequest
{
	private static final String KEY_EVENT_ID = "exEventId";
	private static final String KEY_REWARD_SEQ = "rewardSeq";

	public RequestExEventReward(int _exEventId, int _rewardSeq)
	{
		addDefaultParameter();
		setEventId(_exEventId);
		setRewardSeq(_rewardSeq);
	}
	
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
	
	/**
	 * Public, so a caller can swap the reward sequence on the same object before it is sent; put
	 * overwrites the earlier value.
	 */
	public void setRewardSeq(int _rewardSeq)
	{
		try
		{
			params.put(KEY_REWARD_SEQ, _rewardSeq);
		} catch (JSONException e)
		{
			throw new ApplicationException(e);
		}
	}
	
	@Override
	public int getMsgId()
	{
		return Protocol.MSGID_REQ_EXEVENT_REWARD;
	}

	@Override
	public void callRecvProcess(boolean _isSuccess, int _resCode, JSONObject _recvData, Exception _cause)
	{
	}

}
