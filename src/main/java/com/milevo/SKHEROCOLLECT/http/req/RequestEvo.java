package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestEvo extends AbstractHttpRequest
{
	private static final String KEY_EVO_ID = "evoId";
	private static final String KEY_MAT_MONSTER_SEQ_NO_LIST = "matMonsterSeqNoList";
	private static final String KEY_MAT_MONSTER_SEQ_NO = "matMonsterSeqNo";
	
	
	public RequestEvo(long evoId, List<Long> monsterSeqNoList)
	{
		addDefaultParameter();
		setEvoId(evoId);
		setMatMonsterSeqNoList(monsterSeqNoList);
	}
	
	public void setEvoId(long evoId)
	{
		try
		{
			params.put(KEY_EVO_ID, evoId);
			
		} catch (JSONException e)
		{
			throw new ApplicationException(e);
		}
	}
	
	/**
	 * A null list throws NullPointerException, and an empty list stores an empty array. Duplicate
	 * ids are kept.
	 */
	public void setMatMonsterSeqNoList(List<Long> matMonsterSeqNoList)
	{
		try
		{
			JSONArray array = new JSONArray();
			
			for(Long matSeqNo : matMonsterSeqNoList)
			{
				JSONObject obj = new JSONObject();
				// Each id is wrapped in its own object, e.g. [7, 9] becomes
				// [{"matMonsterSeqNo":7},{"matMonsterSeqNo":9}]. A null element yields an empty
				// object.
				obj.put(KEY_MAT_MONSTER_SEQ_NO, matSeqNo);
				
				array.put(obj);
			}
			
			params.put(KEY_MAT_MONSTER_SEQ_NO_LIST, array);
			
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}
	
	@Override
	public int getMsgId() 
	{
		return Protocol.MSGID_REQ_EVO;
	}

	@Override
	public void callRecvProcess(boolean _isSuccess, int _resCode, JSONObject _recvData, Exception _cause) 
	{
	}

}
