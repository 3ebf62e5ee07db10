/*
 * Builds the dungeon restart request. The constructor first calls addDefaultParameter, then fills
 * params with dungeonId, dungeonFloor and a sequenceId taken from SNGUtil.getTimeStamp(). getMsgId
 * tags the request with MSGID_REQ_DG_RESTART. Each setter wraps org.json's JSONException in
 * ApplicationException.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestDGRestart extends AbstractHttpRequest
{
	private static final String KEY_DUNGEON_ID = "dungeonId";
	private static final String KEY_DUNGEON_FLOOR = "dungeonFloor";
	/**
	 * Goes out under the key "sequenceId". Its value is the timestamp read at the moment
	 * setTimestamp runs, so calling setTimestamp again replaces it with a newer one.
	 */
	private static final String KEY_DUNGEON_TIMESTAMP = "sequenceId";
	
	
	public RequestDGRestart(int dungeonId, int dungeonFloor)
	{
		addDefaultParameter();
		setDungeonId(dungeonId);
		setDungeonFloor(dungeonFloor);
		setTimestamp();		
	}
	
	
	public void setDungeonId(int dungeonId)
	{
		try {
			params.put(KEY_DUNGEON_ID, dungeonId);
			
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}
	
	public void setDungeonFloor(int dungeonFloor)
	{
		try {
			// The floor is sent as decimal text, so 3 becomes "3", while dungeonId stays a JSON
			// number.
			params.put(KEY_DUNGEON_FLOOR, Integer.toString(dungeonFloor));
			
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}
	
	public void setTimestamp()
	{
		try {
			params.put(KEY_DUNGEON_TIMESTAMP,SNGUtil.getTimeStamp());
			
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}
	
	@Override
	public int getMsgId() 
	{
		return Protocol.MSGID_REQ_DG_RESTART;
	}

	/**
	 * The reply is not processed; the body is empty.
	 */
	@Override
	public void callRecvProcess(boolean _isSuccess, int _resCode, JSONObject _recvData, Exception _cause) 
	{
		
	}

}
