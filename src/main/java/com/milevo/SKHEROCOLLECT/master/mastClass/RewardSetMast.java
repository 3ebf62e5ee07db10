/*
 * Holds one reward set row, which is a set id, a sequence number and the type, id and count of one
 * game object, read from five split string columns. initWithDataSepReader parses them in that
 * order and then logs the values through debugLogOutPut.
 */
package com.milevo.SKHEROCOLLECT.master.mastClass;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.master.BaseMast;

public class RewardSetMast extends BaseMast
{
	private static final long serialVersionUID = 1811461707377390884L;
	
	private int rewardSetId;
	private short seq;
	private short gameObjectType;
	private int gameObjectId;
	private int gameObjectCnt;
		
	public RewardSetMast()
	{
		maxCol = 5;	
		
		rewardSetId = 0;
		seq = 0;
		gameObjectType = 1;
	    gameObjectId = 0;
	    gameObjectCnt = 0;
	}
	
	
	@Override
	public void initWithDataSepReader(String[] dataSepReader)
	{
		int index = 0;
		
		// Every column is numeric, so non-numeric or out-of-range text throws
		// NumberFormatException; for example, a seq of "40000" does not fit a short.
		rewardSetId = Integer.parseInt(dataSepReader[index++]);
		seq = Short.parseShort(dataSepReader[index++]);
		gameObjectType = Short.parseShort(dataSepReader[index++]);
		gameObjectId = Integer.parseInt(dataSepReader[index++]);
		gameObjectCnt = Integer.parseInt(dataSepReader[index++]);
				
		//=========== 디버깅 ===========
		debugLogOutPut();
	}

	public void debugLogOutPut()
	{	
		SNGUtil.logD("RewardSetMast | %d | %d | %d | %d | %d |"
				, rewardSetId, seq, gameObjectType, gameObjectId, gameObjectCnt);
	}
}
