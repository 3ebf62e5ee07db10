/*
 * Static lookups over the special-skill master table held by the MasterData singleton. Each row is
 * identified by a search key built from its skill ID and level, and getSpecialMast finds one row
 * by a halving-step search over that key, so the table must be sorted ascending by it.
 * getSpecialMastList uses the same search to find a skill's level-1 row and then gathers the rows
 * after it. The single-value getters wrap getSpecialMast and return a fixed fallback when no row
 * matches.
 */
package com.milevo.SKHEROCOLLECT.info;

import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.master.MasterData;
import com.milevo.SKHEROCOLLECT.master.mastClass.SpecialMast;

import java.util.ArrayList;

import org.cocos2d.opengl.CCTexture2D;

public class SpecialInfo
{
	//====================================================================================
	// 特殊スキル関連
	//====================================================================================
	public static  final int	SPECIALLEVEL_MAX	= 100;						// 特殊スキルレベルMax
	public static  final int	SPECIALID_INVALID	= 0;						// 特殊スキルID 無効値
	public static  final int	SPECIALICONID_INVALID	= 0;					// 特殊スキルアイコンID　無効値

	/*
	 * 特殊スキルエフェクトID 無効値
	 */
	public static  final int	SPECIALEFFECTID_INVALID		= 0;

	//====================================================================================
	//
	// 本クラスは staticのみ
	//

	// 固有SearchId生成関数
	public static int getSearchId(int _specialId, int _specialLevel)
	{
		// Packs ID and level into one sortable key, e.g. ID 3 at level 7 gives 307, which sorts
		// after every level of ID 2 while the level stays within 0..99.
		return (_specialId * 100) + _specialLevel;
	}

	//********************************************************************************
	// 特殊スキル1件分を取得する (二分探索）
	//********************************************************************************
	public static SpecialMast getSpecialMast(int _specialId, int _specialLevel) 
	{
		// Searches a table sorted ascending by search key; returns the matching row, or null when
		// the table is empty or no row matches.
		ArrayList<SpecialMast> specialMastTable = MasterData.getInstance().getSpecialMastTable();
		SpecialMast ret = null;
		int countMax = specialMastTable.size();
		// Probing starts at index size/2, which is 0 only for a single-row table. Otherwise index 0
		// is reached only by stepping down from above.
		int moveIdx = countMax / 2;
		int searchIdx = moveIdx;
		int sid = getSearchId(_specialId, _specialLevel);
		int [] searchIdxOld = { -1, -1};

		if(countMax > 0)
		{
			// The loop ends on a match, when the probe index leaves 0..size-1, or when the
			// oscillation check below fires.
			for ( ; searchIdx < countMax;  )
			{
				if (searchIdx < 0)
				{
					break;
				}

				SpecialMast specialMast = specialMastTable.get(searchIdx);

				int tempSid = getSearchId(specialMast.getSpecialId(), specialMast.getSpecialLevel());
				
				if (tempSid == sid) //一致
				{
					// 一致した
					ret = specialMast;
					break;
				}
				// Each miss halves the step but never lets it drop below 1. For an 8-row table the
				// probes start at index 4, then move 2, then move 1 at a time.
				moveIdx = moveIdx >> 1;

				if (moveIdx == 0)
				{
					moveIdx = 1;
				}

				if (tempSid > sid)
				{
					searchIdx -= moveIdx;
				}
				else if (tempSid < sid)
				{
					searchIdx += moveIdx;
				}

				// With a step of 1, a missing key makes the probe bounce between two neighbours.
				// The last two indices are kept, and returning to the index from two probes back
				// ends the search. For example, probing 3, 2, 3 stops with null.
				if (moveIdx == 1)
				{
					// 1の時は、ヒットしないか、または端
					if ( (searchIdxOld[1] != -1) && (searchIdxOld[1] == searchIdx) )
					{
						break;
					}

					// 1つ前の Index を削除
					searchIdxOld[1] = searchIdxOld[0];
					searchIdxOld[0] = searchIdx;
				}
			}
		}
		return (ret);
	}

	//********************************************************************************
	// 特殊スキル該当IDのマスタデータ一式を取得する
	//********************************************************************************
	public static ArrayList<SpecialMast> getSpecialMastList(int _specialId) {

		// Finds the skill's level-1 row with the same search as getSpecialMast, so it depends on
		// the same sort order and the same empty-table and no-match exits.
		ArrayList<SpecialMast> specialMastTable = MasterData.getInstance().getSpecialMastTable();
		SpecialMast ret = null;
		final int specialLevel = 1;
		int countMax = specialMastTable.size();
		int moveIdx = countMax / 2;
		int searchIdx = moveIdx;
		int sid = getSearchId(_specialId, specialLevel);
		int [] searchIdxOld = {-1, -1};

		if(countMax > 0)
		{
			for ( ; searchIdx < countMax;  )
			{
				if (searchIdx < 0)
				{
					break;
				}
				SpecialMast specialMast = specialMastTable.get(searchIdx);

				int tempSid = getSearchId(specialMast.getSpecialId(), specialMast.getSpecialLevel());

				if (tempSid == sid) //一致
				{
					// 一致した
					ret = specialMast;
					break;
				}
				moveIdx = moveIdx >> 1;
				if (moveIdx == 0)
				{
					moveIdx = 1;
				}

				if (tempSid > sid)
				{
					searchIdx -= moveIdx;
				}
				else if (tempSid < sid)
				{
					searchIdx += moveIdx;
				}

				if (moveIdx == 1)
				{
					// 1の時は、ヒットしないか、または端
					if ( (searchIdxOld[1] != -1) && (searchIdxOld[1] == searchIdx) )
					{
						break;
					}
					// 1つ前の Index を削除
					searchIdxOld[1] = searchIdxOld[0];
					searchIdxOld[0] = searchIdx;
				}
			}
		}

		// Always returns a list and never null; the list is empty when the skill has no level-1
		// row.
		ArrayList<SpecialMast> retList = new ArrayList<SpecialMast>();
		if (ret != null)
		{
			// Walks forward from the level-1 row and stops at the first row with another skill ID,
			// so it collects only the contiguous run of rows that follow level 1 in table order.
			retList.add(ret);
			// 後ろのデータをすすめて、同じSpecialIdのものを集める
			for (int i = searchIdx + 1; i < specialMastTable.size() && i >= 0; i++)
			{
				SpecialMast specialMast = specialMastTable.get(i);
				if (ret.getSpecialId() != specialMast.getSpecialId())
				{
					break;
				}
				retList.add(specialMast);
			}
		}
		return (retList);
	}

	/**
	 * Returns an empty string when no row matches the ID and level.
	 */
	public static String getSpecialName(int _specialId, int _specialLevel)
	{
		String ret = "";

		SpecialMast sm = getSpecialMast(_specialId, _specialLevel);
		ret = (sm == null)
			? ""
			: sm.getSpecialName();

		return ret;
	}

	/**
	 * Returns 0 on no match, the same value as SPECIALICONID_INVALID.
	 */
	public static int getSpecialIconId(int _specialId, int _specialLevel)
	{
		int ret = 0;
		SpecialMast sm = getSpecialMast(_specialId, _specialLevel);
		ret = (sm == null)
			? 0// とりあえず
			: sm.getSpecialIconId();
		return ret;
	}

	/**
	 * Builds the icon file name with the icon ID zero-padded to two digits, e.g. icon 7 gives
	 * ips_cds_st_skl_07.png. With no matching row it uses the icon-01 file name.
	 */
	public static CCTexture2D getSpecialIconTexture(int _specialId, int _specialLevel)
	{
		CCTexture2D tex;
		SpecialMast sm = getSpecialMast(_specialId, _specialLevel);
		String fileName = (sm == null)
			? "ips_cds_st_skl_01.png"// とりあえず
				: String.format("ips_cds_st_skl_%02d.png", sm.getSpecialIconId());

		tex = TextureManager.getInstance().createTexture(fileName);

		return tex;
	}

	/**
	 * The short level is widened to int for the lookup; returns an empty string on no match.
	 */
	public static String getSpecialDesc(int _specialId, short _specialLevel)
	{
		String ret = "";
		SpecialMast sm = getSpecialMast(_specialId, _specialLevel);
		ret = (sm == null)
			? ""// とりあえず
			: sm.getDescription();
		return ret;
	}

	/**
	 * Returns an empty string when no row matches.
	 */
	public static String getSpecialDescDetail(int _specialId, int _specialLevel)
	{
		String ret = "";
		SpecialMast sm = getSpecialMast(_specialId, _specialLevel);
		ret = (sm == null)
			? ""// とりあえず
			: sm.getDescriptionDetail();
		return ret;
	}

	/**
	 * Falls back to 1 when no row matches.
	 */
	public static short getScreenEffectIdUser( int _specialId, short _specialLevel)
	{
		short ret = 1;
		SpecialMast sm = getSpecialMast(_specialId, _specialLevel);
		ret = (sm == null)
			? 1// とりあえず
			: sm.getScreenEffectIdUser();

		return ret;
	}

	/**
	 * Falls back to 5 when no row matches.
	 */
	public static short getScreenEffectIdTarget(int _specialId, short _specialLevel)
	{
		short ret = 5;
		SpecialMast sm = getSpecialMast(_specialId, _specialLevel);
		ret = (sm == null)
			? 5// とりあえず
			: sm.getScreenEffectIdTarget();
		return ret;
	}

	/**
	 * Takes the level of the last row that getSpecialMastList returns, which is the highest level
	 * only if the table lists each skill's levels in ascending order. Returns 0 when the skill has
	 * no level-1 row.
	 */
	public static short getSpecialLevelMax(int _specialId)
	{
		short ret = 0;

		ArrayList<SpecialMast> sml = getSpecialMastList(_specialId);
		if (sml.size() <= 0)
		{
			ret = 0;// とりあえず
		}
		else
		{
			int i = sml.size();
			SpecialMast sm = sml.get(i - 1);
			ret = sm.getSpecialLevel();
		}

		return ret;
	}
}
