/*
 * Parses a response listing one result per sno. createListWithRecvData builds one PropResult for
 * each entry of propResultList and fills it through initWithRecvData. A result counts as success
 * only when its code is 0.
 */
package com.milevo.SKHEROCOLLECT.game.mate;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.http.RecvObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PropResult extends RecvObject
{
	/**
	 * Defaults to 3, not the success code 0, so an unfilled object reads as failed.
	 */
	private int propResult = 3;
	private String propSno = "";
	
	public static ArrayList<PropResult> createListWithRecvData(JSONObject _recvData)
	{
		try
		{
			ArrayList<PropResult> list = new ArrayList<PropResult>();
			
			// optJSONArray gives null when the key is absent, which yields an empty list rather
			// than an error.
			JSONArray array = _recvData.optJSONArray("propResultList");
			if(array != null)
			{
				for(int idx=0;idx < array.length();idx++)
				{
					PropResult obj = new PropResult();
					obj.initWithRecvData(array.getJSONObject(idx));
					list.add(obj);
				}
			}
			return list;
		}
		catch(JSONException e)
		{
			throw new ApplicationException(e);
		}
	}
	
	@Override
	public void initWithRecvData(JSONObject _recvData)
	{   
		try{
			// A missing or mistyped key throws JSONException, rethrown as ApplicationException;
			// fields read before the failure keep their new values.
			propResult = _recvData.getInt("propResult");
			propSno = new String(_recvData.getString("propSno").toCharArray());
			SNGUtil.logD(" PropResult | %s | %d |", propSno, propResult);
		}catch(JSONException e){throw new ApplicationException(e);}
	}
	
	public boolean checkResultSuccess(){
		return (propResult == 0);
	}
	
	
	public int getPropResult()
	{
		return propResult;
	}

	
	public void setPropResult(int propResult)
	{
		this.propResult = propResult;
	}

	
	public String getPropSno()
	{
		return propSno;
	}

	
	public void setPropSno(String propSno)
	{
		this.propSno = propSno;
	}
	
}
