/*
 * Reads the deckGradeList array of a server JSON reply into one object per element, each holding a
 * single grade number that defaults to 0 when its key is absent.
 */
package com.milevo.SKHEROCOLLECT.game.battle;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.RecvObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BattleDeckGrade extends RecvObject
{
	private int deckGrade = 0;
	
	/**
	 * Returns an empty list when the key is missing; a non-object element aborts the whole parse
	 * with an ApplicationException wrapping the JSONException.
	 */
	public static ArrayList<BattleDeckGrade> createListWithRecvData(JSONObject _recvData)
	{
		try
		{
			ArrayList<BattleDeckGrade> list = new ArrayList<BattleDeckGrade>();
			JSONArray array = _recvData.optJSONArray("deckGradeList");
			if(array != null)
			{
				for(int idx = 0; idx < array.length(); idx++)
				{
					BattleDeckGrade obj = new BattleDeckGrade();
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
		deckGrade = _recvData.optInt("deckGrade", 0);
	}

	public int getDeckGrade() 
	{
		return deckGrade;
	}

	public void setDeckGrade(int deckGrade) 
	{
		this.deckGrade = deckGrade;
	}
}
