/*
 * Represents one reward tier of a login-stamp event, parsed from JSON: the stamp count at which it
 * is granted and the game object type, id and quantity it gives. createListWithRecvData builds one
 * instance per element of the "stampRewardList" array. Every parse path goes through
 * setParamFromRecvData, which resets the fields first, so any absent key reads as zero.
 */
package com.milevo.SKHEROCOLLECT.game.loginStamp;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.RecvObject;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StampReward extends RecvObject implements Serializable
{
	private static final long serialVersionUID = -5659542435281882107L;
	
	private int rewardStampCnt = 0;
	private short gameObjectType = 0;
	private int gameObjectId = 0;
	private long gameObjectCnt = 0;
	
	public StampReward()
 	{
 		
 	}
	
	@Override
	public void initWithRecvData(JSONObject _recvData) 
	{
		setParamFromRecvData(_recvData);
	}
	
	/**
	 * Returns an empty list when the array key is absent. An element that is not an object makes
	 * getJSONObject throw JSONException, which is rethrown as ApplicationException, so a single
	 * bad element loses the whole list.
	 */
	public static ArrayList<StampReward> createListWithRecvData(JSONObject _recvData)
	{
		try
		{
			ArrayList<StampReward> list = new ArrayList<StampReward>();
			JSONArray array = _recvData.optJSONArray("stampRewardList");
			if (array != null) 
			{
				for (int idx = 0; idx < array.length(); ++idx) 
				{
					StampReward obj = new StampReward();
					obj.initWithRecvData(array.getJSONObject(idx));
					list.add(obj);
				}
			}
			
			return list;        
		}catch(JSONException e)
		{
			throw new ApplicationException(e);
		}
	}
	
	public static StampReward createWithRecvData(JSONObject _recvData)
	{
		StampReward self = new StampReward();
		self.setParamFromRecvData(_recvData);
		return self;
	}
	
	public void dealloc()
 	{
 		
 	}
	
	private void resetParam()
 	{
 		//초기화
		this.rewardStampCnt = 0;
		this.gameObjectType = 0;
		this.gameObjectId = 0;
		this.gameObjectCnt = 0;
		
 	}
	
	private void setParamFromRecvData(JSONObject _recvData)
	{
		// Each key below also defaults to 0, so the result never depends on earlier field values.
		resetParam();
		
		this.rewardStampCnt = _recvData.optInt("rewardStampCnt", 0);
		// The int is narrowed to short, so values outside the short range wrap.
		this.gameObjectType = (short)_recvData.optInt("gameObjectType", 0);
		this.gameObjectId = _recvData.optInt("gameObjectId", 0);
		this.gameObjectCnt = _recvData.optLong("gameObjectCnt", 0);
	}

	public int getRewardStampCnt() {
		return rewardStampCnt;
	}

	public void setRewardStampCnt(int rewardStampCnt) {
		this.rewardStampCnt = rewardStampCnt;
	}

	public short getGameObjectType() {
		return gameObjectType;
	}

	public void setGameObjectType(short gameObjectType) {
		this.gameObjectType = gameObjectType;
	}

	public int getGameObjectId() {
		return gameObjectId;
	}

	public void setGameObjectId(int gameObjectId) {
		this.gameObjectId = gameObjectId;
	}

	public long getGameObjectCnt() {
		return gameObjectCnt;
	}

	public void setGameObjectCnt(long gameObjectCnt) {
		this.gameObjectCnt = gameObjectCnt;
	}
	
	
	
	
	
}
