/*
 * Holds one reward description row, which is an object type, id and count with display text,
 * parsed from split string columns. createMasterTable takes the list the base class builds and
 * reorders it with RewardDescMastComparator. The returned table therefore runs by type, then id,
 * then count. initWithDataSepReader fills the four fields and then logs them through SNGUtil.logD.
 */
package com.milevo.SKHEROCOLLECT.master.mastClass;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.master.BaseMast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class RewardDescMast extends BaseMast
{
	private static final long serialVersionUID = 1173253333394622425L;
	
	private short gameObjectType;
	private int gameObjectId;
	private int gameObjectCnt;
	private String description;
	
	/**
	 * Orders entries by gameObjectType, then gameObjectId, then gameObjectCnt, each ascending. For
	 * example, (1, 5, 10) sorts before (1, 5, 20) and after (1, 4, 99), and two rows equal in all
	 * three give 0.
	 */
	public static class RewardDescMastComparator implements Comparator<RewardDescMast>
	{

		@Override
		public int compare(RewardDescMast arg0, RewardDescMast arg1)
		{
			return arg0.gameObjectType < arg1.gameObjectType ? -1 
					: arg0.gameObjectType > arg1.gameObjectType ? 1
						: arg0.gameObjectId < arg1.gameObjectId ? -1
							: arg0.gameObjectId > arg1.gameObjectId ? 1
								: arg0.gameObjectCnt < arg1.gameObjectCnt ? -1 
										: arg0.gameObjectCnt > arg1.gameObjectCnt ? 1 : 0;
		}
	}
	
	@Override
	public ArrayList<RewardDescMast> createMasterTable(String data)
	{
		ArrayList<RewardDescMast> result = (ArrayList<RewardDescMast>) super.createMasterTable(data);
		
		if(result == null)
		{
			result = null;
		}
		else
		{
			// The list is copied to an array, sorted, and written back into the same ArrayList, so
			// the caller gets the base class's list instance. Arrays.sort on objects is stable, so
			// rows with equal keys keep their parsed order.
			RewardDescMast[]  tempArray = result.toArray(new RewardDescMast[0]);
					
			Arrays.sort(tempArray, new RewardDescMastComparator());
			
			result.clear();
			
			result.addAll(Arrays.asList(tempArray));
		}
		
		return result;
	}
	
	public RewardDescMast()
	{
		maxCol = 4;
		
		gameObjectType = 1;
		gameObjectId = 0;
		gameObjectCnt = 0;
		description = "";
	}
	
	@Override
	public void initWithDataSepReader(String[] dataSepReader)
	{
		int index = 0;
		
		// Columns are read in the fixed order type, id, count, description. Non-numeric text in
		// the first three throws NumberFormatException, and fewer than four columns throws
		// ArrayIndexOutOfBoundsException.
		gameObjectType = Short.parseShort(dataSepReader[index++]);
		gameObjectId = Integer.parseInt(dataSepReader[index++]);
		gameObjectCnt = Integer.parseInt(dataSepReader[index++]);
		description = dataSepReader[index++];
		
		
		// =========== 디버깅 ===========
		debugLogOutPut();
	}
	
	private void debugLogOutPut()
	{
		SNGUtil.logD("RewardDescMast | %d | %d | %d | %s |"
				, gameObjectType
				, gameObjectId, gameObjectCnt
				, description);
	}
	
	public short getGameObjectType()
	{
		return gameObjectType;
	}

	public int getGameObjectId()
	{
		return gameObjectId;
	}

	public int getGameObjectCnt()
	{
		return gameObjectCnt;
	}
	
	public String getDescription()
	{
		return description;
	}
	
}
