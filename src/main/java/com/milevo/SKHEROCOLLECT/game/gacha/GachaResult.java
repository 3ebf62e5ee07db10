/*
 * Parses gacha outcome records from a received JSON object. createListWithRecvData walks the
 * optional "gachaResultList" array and builds one GachaResult per element through
 * initWithRecvData, which reads the monster sequence number, monster id and new-monster flag. A
 * missing or mistyped key raises JSONException, which is rethrown as ApplicationException, so one
 * bad element fails the whole list.
 */
package com.milevo.SKHEROCOLLECT.game.gacha;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.RecvObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GachaResult extends RecvObject
{
	private long	monsterSeqNo = 0;
	private int		monsterId = 0;
	private boolean	isNewMonster = false;
	
	@Override
	public void initWithRecvData(JSONObject _recvData)
	{
		try
		{
			this.setMonsterSeqNo(_recvData.getLong("monsterSeqNo"));
			this.setMonsterId(_recvData.getInt("monsterId"));
			this.setNewMonster(_recvData.getBoolean("newMonsterFlg"));
		}
		catch (JSONException e)
		{
			throw new ApplicationException(e);
		}
	}
	public static ArrayList<GachaResult> createListWithRecvData(JSONObject _recvData)
	{
		try
		{
			ArrayList<GachaResult> retList = new ArrayList<GachaResult>();
			// optJSONArray gives null when the key is absent or is not an array, so that case
			// returns an empty list rather than an error.
			JSONArray dList = _recvData.optJSONArray("gachaResultList");
			if (dList != null)
			{
				for (int i = 0; i < dList.length(); i++)
				{
					JSONObject objInfo = dList.getJSONObject(i);
					GachaResult obj = new GachaResult();
					obj.initWithRecvData(objInfo);
					retList.add(obj);
				}
			}
			return retList;
		}
		catch (JSONException e)
		{
			throw new ApplicationException(e);
		}
	}
	
	public long getMonsterSeqNo()
	{
		return monsterSeqNo;
	}
	public void setMonsterSeqNo(long monsterSeqNo)
	{
		this.monsterSeqNo = monsterSeqNo;
	}
	public int getMonsterId()
	{
		return monsterId;
	}
	public void setMonsterId(int monsterId)
	{
		this.monsterId = monsterId;
	}
	public boolean isNewMonster()
	{
		return isNewMonster;
	}
	public void setNewMonster(boolean isNewMonster)
	{
		this.isNewMonster = isNewMonster;
	}
}
