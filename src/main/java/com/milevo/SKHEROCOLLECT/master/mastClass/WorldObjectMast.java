/*
 * Holds one world map object row parsed from ten split columns: type, id, owning world id, x/y
 * position, off and on resource names, a download flag, and the type and id of a from-object.
 * After parsing, initWithDataSepReader may rename both resource names or clear the download flag,
 * so the getters report the adjusted values. WorldObjectMastComparator orders objects by objectId.
 */
package com.milevo.SKHEROCOLLECT.master.mastClass;

import com.milevo.SKHEROCOLLECT.master.BaseMast;

import java.io.Serializable;
import java.util.Comparator;

public class WorldObjectMast extends BaseMast implements Serializable
{
	private static final long serialVersionUID = 2772461132610297750L;

	private byte objectType;
	private int objectId;
	private int worldId;  
	private short posX;
	private short posY;
	private String objectResNameOff;
	private String objectResNameOn;
	
	private boolean isResDownLoad;
	
	private byte fromObjectType;
	private int fromObjectId;
	
	/**
	 * Subtracts getObjectId() values, ascending when ask is true. For example, 12 against 5 gives
	 * 7, so 5 sorts first in ascending mode.
	 */
	public class WorldObjectMastComparator implements Comparator<WorldObjectMast>
	{		
		private boolean ask;
		
		public WorldObjectMastComparator(boolean _ask)
		{
			ask =  _ask;
		}
	
		@Override
		public int compare(WorldObjectMast arg0, WorldObjectMast arg1)
		{
			return ask ? arg0.getObjectId() - arg1.getObjectId() : arg1.getObjectId() - arg0.getObjectId();
		}
	}
	
	public WorldObjectMast()
	{
		maxCol = 10;
		
		objectType = 1;
		objectId = 0;
		worldId = 0;
		posX = 0;
		posY = 0;
		objectResNameOff = "";
		objectResNameOn = "";
		
		isResDownLoad = false;
		
		fromObjectType = 1;
		fromObjectId = 0;
	}
	
	@Override
	public void initWithDataSepReader(String[] dataSepReader)
	{
		int index = 0;
		
		objectType = Byte.parseByte(dataSepReader[index++]);
		objectId = Integer.parseInt(dataSepReader[index++]);
		worldId = Integer.parseInt(dataSepReader[index++]);
		posX = Short.parseShort(dataSepReader[index++]);
		posY = Short.parseShort(dataSepReader[index++]);
		objectResNameOff = dataSepReader[index++];
		objectResNameOn = dataSepReader[index++];
		// Only a value parsing to 1 sets the flag; 0 or any other integer means false.
		isResDownLoad = Integer.parseInt(dataSepReader[index++]) == 1 ? true : false;
		fromObjectType = Byte.parseByte(dataSepReader[index++]);
		fromObjectId = Integer.parseInt(dataSepReader[index++]);
		
		if(isResDownLoad == true)
		{			
			// The prefix test looks only at objectResNameOff. When it matches, the flag is
			// cleared, so isResDownLoad() returns false for such rows even though the column said
			// 1.
			if(objectResNameOff.startsWith("sample_dungeon_") == true) //sample_dungeon_ 인경우 변환하지 않음
			{
				isResDownLoad = false;
			}
			else
			{
				// Both names get every ".png" replaced, so "gate_off.png" becomes
				// "gate_off_ad.png"; a name without ".png" is left unchanged.
				objectResNameOff = objectResNameOff.replace(".png", "_ad.png");
				objectResNameOn = objectResNameOn.replace(".png", "_ad.png");
			}
		}
	}

	public byte getObjectType()
	{
		return objectType;
	}

	public int getObjectId()
	{
		return objectId;
	}

	public int getWorldId()
	{
		return worldId;
	}

	public short getPosX()
	{
		return posX;
	}

	public short getPosY()
	{
		return posY;
	}

	public String getObjectResNameOff()
	{
		return objectResNameOff;
	}

	public String getObjectResNameOn()
	{
		return objectResNameOn;
	}

	public boolean isResDownLoad()
	{
		return isResDownLoad;
	}

	public byte getFromObjectType()
	{
		return fromObjectType;
	}

	public int getFromObjectId()
	{
		return fromObjectId;
	}
}
