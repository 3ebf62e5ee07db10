/*
 * Holds one world map row: an id, name, sort key, background resource name, a download flag, and a
 * condition type and value, parsed from seven split columns. When the download flag is set,
 * initWithDataSepReader rewrites the background name before logging the row. WorldMapMastCompare
 * orders maps by the sort column rather than by id.
 */
package com.milevo.SKHEROCOLLECT.master.mastClass;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.master.BaseMast;

import java.io.Serializable;
import java.util.Comparator;

public class WorldMapMast extends BaseMast implements Serializable
{
	private static final long serialVersionUID = -8096684980290699740L;

	private int worldId;
	private String worldName;
	private int sort;
	private String worldBgResName;
	
	private boolean isResDownLoad;
	
	private short worldCondType;
	private short worldCondValue;
	
	/**
	 * Returns the difference of getSort() values, ascending when ask is true. For example, sort 10
	 * against 3 ascending gives 7, placing 3 first. As an inner class it can only be created from
	 * an existing WorldMapMast.
	 */
	public class WorldMapMastCompare implements Comparator<WorldMapMast>
	{		
		private boolean ask;
		
		public WorldMapMastCompare(boolean _ask)
		{
			ask =  _ask;
		}
	
		@Override
		public int compare(WorldMapMast arg0, WorldMapMast arg1)
		{
			return ask ? arg0.getSort() - arg1.getSort() : arg1.getSort() - arg0.getSort();
		}
	}
	
	public WorldMapMast()
	{
		maxCol = 7;
		
		worldId = 0;
		worldName = "";
		sort = 0;
		worldBgResName = "";
		
		isResDownLoad = false;
		
		worldCondType = 0;
		worldCondValue = 0;
	}

	@Override
	public void initWithDataSepReader(String[] dataSepReader)
	{
		int index = 0;
		
		worldId = Integer.parseInt(dataSepReader[index++]);
		worldName = dataSepReader[index++];
		sort = Integer.parseInt(dataSepReader[index++]);
		worldBgResName = dataSepReader[index++];
		// Only text that parses to 1, such as "1" or "01", sets the flag. "0", "2" or any other
		// integer leave it false, and non-numeric text throws NumberFormatException.
		isResDownLoad = Integer.parseInt(dataSepReader[index++]) == 1 ? true : false;
		worldCondType = Short.parseShort(dataSepReader[index++]);
		worldCondValue = Short.parseShort(dataSepReader[index++]);
		
		if(isResDownLoad == true) 
		{
			// Every ".png" in worldBgResName gets the suffix, e.g. "w1.png" becomes "w1_ad.png".
			worldBgResName = worldBgResName.replace(".png", "_ad.png");
		}
		
		// This is logged after the rename, so the output shows the final worldBgResName.
		SNGUtil.logD("WorldMapMast | %d | %s | %d | %s | %d | %d |", worldId, worldName, sort, worldBgResName, worldCondType, worldCondValue);
	}
	

	public int getWorldId()
	{
		return worldId;
	}

	public String getWorldName()
	{
		return worldName;
	}

	public String getWorldBgResName()
	{
		return worldBgResName;
	}

	public boolean isResDownLoad()
	{
		return isResDownLoad;
	}

	public short getWorldCondType()
	{
		return worldCondType;
	}

	public short getWorldCondValue()
	{
		return worldCondValue;
	}
	
	public int getSort()
	{
		return sort;
	}
}
