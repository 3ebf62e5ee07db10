/*
 * Holds one skill row, which is an id, level, name, icon, two screen effect ids and two
 * description texts, parsed from eight split string columns. createMasterTable sorts the base
 * class's list with SkillMastIdAndLevelComparator in ascending mode, so the table comes back
 * ordered by skillId. The two comparators are inner classes and can only be created from an
 * existing SkillMast instance.
 */
package com.milevo.SKHEROCOLLECT.master.mastClass;

import com.milevo.SKHEROCOLLECT.master.BaseMast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class SkillMast extends BaseMast implements Serializable
{
	private static final long serialVersionUID = -373702096443881651L;
	private int skillId;
	private short skillLevel;
	private String skillName;
	private short skillIconId;
	private short screenEffectIdUser;
	private short screenEffectIdTarget;
	private String description;
	private String descriptionDetail;
	
	/**
	 * Compares by skillId alone, ascending when ask is true and descending when false. For
	 * example, ids 7 and 3 compared ascending give 4, so 3 sorts first.
	 */
	public class SkillMastIdAndLevelComparator implements Comparator<SkillMast>
	{
		private boolean ask;
		
		public SkillMastIdAndLevelComparator(boolean _ask)
		{
			ask = _ask;
		}
		
		@Override
		public int compare(SkillMast arg0, SkillMast arg1)
		{
			return ask ? (arg0.skillId - arg1.skillId) : (arg1.skillId - arg0.skillId);
		}
	}
	/**
	 * Orders by skillLevel ascending; the short values widen to int before subtracting, so the
	 * difference always fits.
	 */
	public class SkillMastLevelComparator implements Comparator<SkillMast>
	{
		@Override
		public int compare(SkillMast arg0, SkillMast arg1)
		{
			return arg0.skillLevel - arg1.skillLevel;
		}
	}
	@Override
	public ArrayList<SkillMast> createMasterTable(String data)
	{
		ArrayList<SkillMast> skillMastList = (ArrayList<SkillMast>) super.createMasterTable(data);
		
		if(skillMastList == null)
		{
			skillMastList = null;
		}
		else
		{
			// The sorted array is written back into the same list instance, and a null from the
			// base class is returned unchanged. Because the sort is stable, rows sharing a skillId
			// keep their parsed order.
			SkillMast[] tempArray = skillMastList.toArray(new SkillMast[0]);
					
			Arrays.sort(tempArray, new SkillMastIdAndLevelComparator(true));
			
			skillMastList.clear();
			
			skillMastList.addAll(Arrays.asList(tempArray));
		}
		
		return skillMastList;
	}
	public SkillMast()
	{
		maxCol = 8;
		skillId = 0;
		skillLevel = 0;
		skillName = "";
		skillIconId = 0;
		screenEffectIdUser = 0;
		screenEffectIdTarget = 0; 
		description = "";
		descriptionDetail = "";
	}
	
	@Override
	public void initWithDataSepReader(String[] dataSepReader)
	{
		int index = 0;
		
		// Column order is id, level, name, icon, user effect, target effect, description, detail.
		// The three text columns are stored as read, without parsing.
		skillId = Integer.parseInt(dataSepReader[index++]);
		skillLevel = Short.parseShort(dataSepReader[index++]);
		skillName = dataSepReader[index++];
		skillIconId = Short.parseShort(dataSepReader[index++]);
		screenEffectIdUser = Short.parseShort(dataSepReader[index++]);
		screenEffectIdTarget = Short.parseShort(dataSepReader[index++]); 
		description = dataSepReader[index++];
		descriptionDetail = dataSepReader[index++];
	}

	public short getSkillIconId()
	{
		return skillIconId;
	}

	public short getScreenEffectIdUser()
	{
		return screenEffectIdUser;
	}

	public short getScreenEffectIdTarget()
	{
		return screenEffectIdTarget;
	}
	public int getSkillId() 
	{
		return skillId;
	}
	public short getSkillLevel()
	{
		return skillLevel;
	}
	public String getSkillName()
	{
		return skillName;
	}
	public String getDescription() 
	{
		return description;
	}
	public String getDescriptionDetail()
	{
		return descriptionDetail;
	}
}
