/*
 * Finds skill master rows by skill id and level, and reads names, icons, descriptions and effect
 * ids from them. Each row is found through one key, skill id times 100 plus level. The search over
 * the shared skill table halves its step each time and relies on the table being ordered ascending
 * by that key. getSkillMastList reuses the search for level 1 and walks forward while the skill id
 * stays the same, and getSkillLevelMax reads the last row of that run.
 */
package com.milevo.SKHEROCOLLECT.info;

import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.master.MasterData;
import com.milevo.SKHEROCOLLECT.master.mastClass.SkillMast;

import java.util.ArrayList;

import org.cocos2d.opengl.CCTexture2D;

public class SkillInfo 
{
	// 유효하지 않을 때
	public static final int SKILLID_INVALID = 0;
	public static final int SKILLLEVEL_MAX = 100;	// 스킬검색 키값: 하위 0-100(스킬레벨), 그 위(스킬id)
	public static final int SKILLICONID_INVALID = 0;
	
	// 유효하지 않을 때
	public static final int SKILLEFFECTID_INVALID = 0;
	
	// 함수

	public static int getSearchId(int _skillId, int _skillLevel)
	{
		// Example: skill 12 at level 3 gives 1203. Keys stay distinct only while levels are below
		// 100, since level 100 of skill 12 equals level 0 of skill 13.
		return _skillId*SKILLLEVEL_MAX + _skillLevel;
	}
	
	public static SkillMast getSkillMast(int _skillId, int _skillLevel)
	{
		ArrayList<SkillMast> skillMastTable = MasterData.getInstance().getSkillMastTable();

		SkillMast ret = null;
		int countMax = skillMastTable.size();
		// The probe starts mid-table and the step is halved before each move, so with 8 rows the
		// first probe is index 4 and a miss moves by 2, then by 1.
		int moveIdx = Math.max(countMax/2, 1);
		int searchIdx = countMax/2;
		int sid = getSearchId(_skillId, _skillLevel);
		int[] searchIdxOld = {-1, -1};
		if(countMax > 0)
		{
			// Stepping outside the table also ends the loop with no result.
			while(searchIdx<countMax && searchIdx>=0)
			{
				SkillMast skillMast = skillMastTable.get(searchIdx);
				int tempSid = getSearchId(skillMast.getSkillId(), skillMast.getSkillLevel());
				if(tempSid==sid) 
				{
					ret = skillMast;
					break;
				}
				else
				{
					moveIdx = moveIdx>>1;
					if(moveIdx==0) { moveIdx = 1; }
					
					if(tempSid>sid)
					{
						searchIdx -= moveIdx;
					}
					else if(tempSid<sid)
					{
						searchIdx += moveIdx;
					}	
					
					// Once the step is 1, the last two indices are kept. Landing again on the
					// index from two probes ago means the search is bouncing between neighbours,
					// so it stops with null.
					if(moveIdx==1)
					{
						if(searchIdxOld[1] != -1 && searchIdxOld[1]==searchIdx) { break; }
						searchIdxOld[1] = searchIdxOld[0];
						searchIdxOld[0] = searchIdx;
					}
				}
			}
		}
		
		return ret;
	}
	
	// 자신부터 다음 skillId가 나올때까지 skillMast를 리스트에 넣음
	// 즉 각각의 skillId의 대해 기본(skillLevel 1기본)부터 최고 skillLevel 까지 구성됨
	public static ArrayList<SkillMast> getSkillMastList(int _skillId)
	{
		ArrayList<SkillMast> skillMastTable = MasterData.getInstance().getSkillMastTable();

		SkillMast ret = null;
		int skillLevel = 1;	// 최소 스킬레벨
		int countMax = skillMastTable.size();
		int moveIdx = Math.max(countMax/2, 1);
		int searchIdx = countMax/2;
		// Searches for level 1 only, so a skill without a level 1 row yields an empty list.
		int sid = getSearchId(_skillId, skillLevel);
		int[] searchIdxOld = {-1, -1};
		if(countMax > 0)
		{
			while(searchIdx<countMax && searchIdx>=0)
			{
				SkillMast skillMast = skillMastTable.get(searchIdx);
				int tempSid = getSearchId(skillMast.getSkillId(), skillMast.getSkillLevel());
				if(tempSid==sid) 
				{
					ret = skillMast;
					break;
				}
				else
				{
					moveIdx = moveIdx>>1;
					if(moveIdx==0) { moveIdx = 1; }

					if(tempSid>sid)
					{
						searchIdx -= moveIdx;
					}
					else if(tempSid<sid)
					{
						searchIdx += moveIdx;
					}					
					
					if(moveIdx==1)
					{
						if(searchIdxOld[1] != -1 && searchIdxOld[1]==searchIdx) { break; }
						searchIdxOld[1] = searchIdxOld[0];
						searchIdxOld[0] = searchIdx;
					}
					
				}
			}
		}
		
		ArrayList<SkillMast> retList = new ArrayList<SkillMast>();
		
		if(ret!= null)
		{
			retList.add(ret);
			// Rows after the match are added until the skill id changes, giving level 1 and the
			// consecutive rows that follow it.
			for(int i=searchIdx+1; i<skillMastTable.size() && i>=0; i++)
			{
				SkillMast skillMast = skillMastTable.get(i);
				if(ret.getSkillId()!=skillMast.getSkillId()) { break; }
				retList.add(skillMast);
			}		
		}
		
		return retList;
	}
	
	public static String getSkillName(int _skillId, int _skillLevel)
	{
		String str = "";
		
		SkillMast sm = getSkillMast(_skillId, _skillLevel);
		if(sm!=null)
		{
			str = sm.getSkillName();
		}
		
		return str;
	}

	public static int getSkillIconId(int _skillId, int _skillLevel)
	{
		int skillIconId = SKILLICONID_INVALID;
		
		SkillMast sm = getSkillMast(_skillId, _skillLevel);
		if(sm!=null)
		{
			skillIconId = sm.getSkillIconId();
		}
		
		return skillIconId;
	}
	
	public static CCTexture2D getSkillIconTexture(int _skillId, int _skillLevel)
	{
		String fileName;
		SkillMast sm = getSkillMast(_skillId, _skillLevel);
		// Missing skills use icon file 01; otherwise the icon id is padded to two digits, e.g. 7
		// gives ips_cds_st_skl_07.png.
		if(sm==null)
		{
			fileName = "ips_cds_st_skl_01.png";
		}
		else
		{
			fileName = String.format("ips_cds_st_skl_%02d.png", sm.getSkillIconId());
		}
		
		CCTexture2D texture = TextureManager.getInstance().createTexture(fileName);
		
		return texture;
	}
	
	public static String getSkillDesc(int _skillId, short _skillLevel)
	{
		String str = "";
		
		SkillMast sm = getSkillMast(_skillId, _skillLevel);
		if(sm!=null)
		{
			str = sm.getDescription();
		}
		
		return str;
	}
	
	public static String getSkillDescDetail(int _skillId, int _skillLevel)
	{
		String str = "";
		
		SkillMast sm = getSkillMast(_skillId, _skillLevel);
		if(sm!=null)
		{
			str = sm.getDescriptionDetail();
		}
		
		return str;
	}
	
	public static short getScreenEffectIdUser(int _skillId, short _skillLevel)
	{
		// Falls back to 2 when no row matches.
		short screenEffectIdUser = 2;

		SkillMast sm = getSkillMast(_skillId, _skillLevel);
		if(sm!=null)
		{
			screenEffectIdUser = sm.getScreenEffectIdUser();
		}
		
		return screenEffectIdUser;
	}
	
	public static short getScreenEffectIdTarget(int _skillId, short _skillLevel)
	{
		// Falls back to 17 when no row matches.
		short screenEffectIdTarget = 17;

		SkillMast sm = getSkillMast(_skillId, _skillLevel);
		if(sm!=null)
		{
			screenEffectIdTarget = sm.getScreenEffectIdTarget();
		}
		
		return screenEffectIdTarget;
	}
	
	public static short getSkillLevelMax(int _skillId)
	{
		short skillLevelMax = 0;
		
		ArrayList<SkillMast> skillMastList = getSkillMastList(_skillId);
		// No rows gives 0; otherwise the level of the last row in the run is the maximum.
		if(skillMastList.size()<=0) { skillLevelMax = 0; }
		else
		{
			int size = skillMastList.size();
			SkillMast skillMast = skillMastList.get(size-1);
			skillLevelMax = skillMast.getSkillLevel();
		}
		
		return skillLevelMax;
	}
}
