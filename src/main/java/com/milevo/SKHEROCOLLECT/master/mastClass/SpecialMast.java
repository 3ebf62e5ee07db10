/*
 * Holds one special-ability row parsed from fourteen split string columns: id, level, name, icon,
 * two screen effect ids, an execution condition, an effect id, four integer params and two texts.
 * createMasterTable sorts the base class's list by specialId ascending. isValidDeck reads
 * exeCondition and isTargetMonsterKind reads param2 to decide where the special applies. Setters
 * let callers change the condition, effect id and params after parsing.
 */
package com.milevo.SKHEROCOLLECT.master.mastClass;

import com.milevo.SKHEROCOLLECT.master.BaseMast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class SpecialMast extends BaseMast implements Serializable
{
	private static final long serialVersionUID = 2013534803702087809L;
	
	private int specialId;
	private short specialLevel;
	private String specialName;
	private short specialIconId;
	private short screenEffectIdUser;
	private short screenEffectIdTarget;
	
	private short exeCondition;
	private short specialEffectId;
	private int param1;
	private int param2;
	private int param3;
	private int param4;
	
	private String description;
	private String descriptionDetail;
	
	/**
	 * Compares by specialId only, ascending when ask is true and descending otherwise. For
	 * example, ids 2 and 9 compared ascending give -7, so 2 comes first.
	 */
	public class SpecialMastIdAndLevelComparator implements Comparator<SpecialMast>
	{
		private boolean ask;
		
		public SpecialMastIdAndLevelComparator(boolean _ask)
		{
			ask = _ask;
		}
		
		@Override
		public int compare(SpecialMast arg0, SpecialMast arg1)
		{
			return ask ? (arg0.specialId - arg1.specialId) : (arg1.specialId - arg0.specialId);
		}
	}
	
	/**
	 * Orders by specialLevel ascending; the short operands widen to int, so the subtraction stays
	 * in range.
	 */
	public class SpecialMastLevelComparator implements Comparator<SpecialMast>
	{
		@Override
		public int compare(SpecialMast arg0, SpecialMast arg1)
		{
			return arg0.specialLevel - arg1.specialLevel;
		}
	}
	@Override
	public ArrayList<SpecialMast> createMasterTable(String data)
	{
		ArrayList<SpecialMast> specialMastList = (ArrayList<SpecialMast>) super.createMasterTable(data);
		
		if(specialMastList == null)
		{
			specialMastList = null;
		}
		else
		{
			// The sorted array is written back into the same list instance, and a null from the
			// base class is returned unchanged. Because the sort is stable, rows with equal ids
			// keep their parsed order.
			SpecialMast[] tempArray = specialMastList.toArray(new SpecialMast[0]);
					
			Arrays.sort(tempArray, new SpecialMastIdAndLevelComparator(true));
			
			specialMastList.clear();
			
			specialMastList.addAll(Arrays.asList(tempArray));
		}
		
		return specialMastList;
	}
	
	public SpecialMast()
	{
		maxCol = 14;
		specialId = 0;
		specialLevel = 0;
		specialName = "";
		specialIconId = 0;
		screenEffectIdUser = 0;
		screenEffectIdTarget = 0;
		exeCondition = 0;
		specialEffectId = 0;
		param1 = 0;
		param2 = 0;
		param3 = 0;
		param4 = 0;
		description = "";
		descriptionDetail = "";
	}
	
	@Override
	public void initWithDataSepReader(String[] dataSepReader)
	{
		int index = 0;
		
		// Columns are read in a fixed order. The eight leading numeric fields and the four params
		// throw NumberFormatException on bad text, while the last two columns are stored as is.
		specialId = Integer.parseInt(dataSepReader[index++]);
		specialLevel = Short.parseShort(dataSepReader[index++]);
		specialName = dataSepReader[index++];
		specialIconId = Short.parseShort(dataSepReader[index++]);
		screenEffectIdUser = Short.parseShort(dataSepReader[index++]);
		screenEffectIdTarget = Short.parseShort(dataSepReader[index++]);
		exeCondition = Short.parseShort(dataSepReader[index++]);
		specialEffectId = Short.parseShort(dataSepReader[index++]);
		
		param1 = Integer.parseInt(dataSepReader[index++]);
		param2 = Integer.parseInt(dataSepReader[index++]);
		param3 = Integer.parseInt(dataSepReader[index++]);
		param4 = Integer.parseInt(dataSepReader[index++]);
		
		description = dataSepReader[index++];
		descriptionDetail = dataSepReader[index++];
	}


	/**
	 * 해당 스페셜이 유효한 덱인가.
	 * */
	public boolean isValidDeck(boolean isAttackDeck)
	{
		// An exeCondition of 0 applies to any deck, 1 only when isAttackDeck is true, and 2 only
		// when it is false. Any other value, such as 3, returns false for both deck kinds.
		if(exeCondition == 0
			|| (exeCondition == 1 && isAttackDeck == true)
			|| (exeCondition == 2 && isAttackDeck == false))
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * 스페셜이 해당 몬스터를 대상으로 하는가.
	 * */
	public boolean isTargetMonsterKind(byte monsterKind)
	{
		// A param2 of 0 matches every monster kind. Otherwise the byte is widened to int and must
		// equal param2 exactly, so param2 4 matches kind 4 only.
		return (param2 == 0 || param2 == monsterKind) ? true : false;
	}
	
	public short getSpecialIconId()
	{
		return specialIconId;
	}

	public short getScreenEffectIdUser()
	{
		return screenEffectIdUser;
	}

	public short getScreenEffectIdTarget()
	{
		return screenEffectIdTarget;
	}
	
	public int getSpecialId()
	{
		return specialId;
	}

	public short getSpecialLevel()
	{
		return specialLevel;
	}

	public String getSpecialName()
	{
		return specialName;
	}

	public String getDescription()
	{
		return description;
	}

	public String getDescriptionDetail()
	{
		return descriptionDetail;
	}

	public short getExeCondition()
	{
		return exeCondition;
	}

	/**
	 * Setters overwrite parsed values. isValidDeck and isTargetMonsterKind read the fields at call
	 * time, so a later setExeCondition or setParam2 changes their results.
	 */
	public void setExeCondition(short exeCondition)
	{
		this.exeCondition = exeCondition;
	}

	public short getSpecialEffectId()
	{
		return specialEffectId;
	}

	public void setSpecialEffectId(short specialEffectId)
	{
		this.specialEffectId = specialEffectId;
	}

	public int getParam1()
	{
		return param1;
	}

	public void setParam1(int param1)
	{
		this.param1 = param1;
	}

	public int getParam2()
	{
		return param2;
	}

	public void setParam2(int param2)
	{
		this.param2 = param2;
	}

	public int getParam3()
	{
		return param3;
	}

	public void setParam3(int param3)
	{
		this.param3 = param3;
	}

	public int getParam4()
	{
		return param4;
	}

	public void setParam4(int param4)
	{
		this.param4 = param4;
	}
}
