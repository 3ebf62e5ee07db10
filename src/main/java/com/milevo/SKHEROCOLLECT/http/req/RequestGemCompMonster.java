/*
 * Builds a request carrying a gem series id and a comp monster index, both as JSON numbers after
 * the default parameters, under MSGID_REQ_GEM_COMPMONSTER.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestGemCompMonster extends AbstractHttpRequest 
{
	private static final String KEY_GEM_SERIES_ID = "gemSeriesId";
	private static final String KEY_COMP_MONSTER_IDX = "compMonsterIdx";
	
	public RequestGemCompMonster(int gemSeriesId, int compMonsterIdx)
	{
		addDefaultParameter();
		setGemSeriesId(gemSeriesId);
		setCompMonsterIdx(compMonsterIdx);
	}
	
	public void setGemSeriesId(int gemSeriesId)
	{
		try {
			params.put(KEY_GEM_SERIES_ID, gemSeriesId);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}
	
	public void setCompMonsterIdx(int compMonsterIdx)
	{
		try {
			// The index is stored as given. No range check happens here, so a negative or
			// out-of-range value reaches params unchanged.
			params.put(KEY_COMP_MONSTER_IDX, compMonsterIdx);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}
	
	@Override
	public int getMsgId() 
	{
		return Protocol.MSGID_REQ_GEM_COMPMONSTER;
	}

	@Override
	public void callRecvProcess(boolean _isSuccess, int _resCode, JSONObject _recvData, Exception _cause)
	{
		
	}

}
