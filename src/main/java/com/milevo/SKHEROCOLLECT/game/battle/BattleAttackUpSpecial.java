/*
 * Parses the attackUpSpecialList array of a server JSON reply into objects that each hold a
 * special id and a deck total attack, both falling back to 0 when a key is missing; the static
 * factory builds one instance per array element and fills it through initWithRecvData.
 */
package com.milevo.SKHEROCOLLECT.game.battle;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.RecvObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BattleAttackUpSpecial extends RecvObject
{
	private int attackUpSpecialId = 0;
	private int afterDeckTotalAttack = 0;
	
	/**
	 * A missing or non-array key gives an empty list; an element that is not a JSON object makes
	 * getJSONObject throw, and that JSONException is rethrown wrapped in ApplicationException, so
	 * no partial list is returned.
	 */
	public static ArrayList<BattleAttackUpSpecial> createListWithRecvData(JSONObject _recvData)
	{
		try
		{
			ArrayList<BattleAttackUpSpecial> list = new ArrayList<BattleAttackUpSpecial>();
			JSONArray array = _recvData.optJSONArray("attackUpSpecialList");
			if(array != null)
			{
				for(int idx = 0; idx < array.length(); idx++)
				{
					BattleAttackUpSpecial obj = new BattleAttackUpSpecial();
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
		attackUpSpecialId = _recvData.optInt("attackUpSpecialId", 0);
		afterDeckTotalAttack = _recvData.optInt("afterDeckTotalAttack", 0);
	}

	public int getAttackUpSpecialId() 
	{
		return attackUpSpecialId;
	}
	public void setAttackUpSpecialId(int attackUpSpecialId) 
	{
		this.attackUpSpecialId = attackUpSpecialId;
	}
	public int getAfterDeckTotalAttack() 
	{
		return afterDeckTotalAttack;
	}
	public void setAfterDeckTotalAttack(int afterDeckTotalAttack) 
	{
		this.afterDeckTotalAttack = afterDeckTotalAttack;
	}
}
