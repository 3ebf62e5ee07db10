/*
 * Maps user levels and cumulative experience to rows of the user-level master table, which must be
 * sorted ascending by level and by next-level experience. Each row's next-experience value is the
 * total experience needed to leave that level, so a row covers the range from the previous row's
 * value up to its own. The experience search reports the matched index through a one-element
 * array, and the view helpers use that index to read the neighbouring row. From the two bounds
 * they work out progress within the current level.
 */
package com.milevo.SKHEROCOLLECT.info;

import com.milevo.SKHEROCOLLECT.master.MasterData;
import com.milevo.SKHEROCOLLECT.master.mastClass.UserLevelMast;

import java.util.ArrayList;

public class UserDataInfo
{
	public static final int USER_EXP_FONTSIZE_CHANGE_VAL = 10000;		// 経験値表示のフォントサイズの変化値

	/**
	 * Returns null only for an empty table. A level below the first row's gives row 0, and a level
	 * past the end gives the last row.
	 */
	public static UserLevelMast getUserLevelMast(int _userLevel)
	{
		ArrayList<UserLevelMast> userLevelMastTable = MasterData.getInstance().getUserLevelMastTable();		// ユーザーレベルマスタ情報

		UserLevelMast ret = null;
		int countMax = userLevelMastTable.size();
		// The start index is at least 1, so a one-row table skips the loop and falls back to its
		// only row.
		int moveIdx = Math.max(countMax / 2, 1);
		int searchIdx = moveIdx;

		if (countMax > 0)
		{
			for ( ; searchIdx < countMax;  )
			{
				// Stepping below index 0 means the requested level sorts before the whole table,
				// so row 0 is returned at once.
				if (searchIdx < 0)
				{
					ret = userLevelMastTable.get(0);
					return (ret);
				}

				UserLevelMast ulMast = userLevelMastTable.get(searchIdx);

				int userLevel = ulMast.getUserLevel();
				if (userLevel == _userLevel)
				{
					ret = ulMast;
					break;
				}

				moveIdx = moveIdx >> 1;
				if (moveIdx == 0)
				{
					moveIdx = 1;
				}

				if (userLevel > _userLevel)
				{
					searchIdx -= moveIdx;
				}
				else if (userLevel < _userLevel)
				{
					searchIdx += moveIdx;
				}
			}
			// どのレベルにも該当しなかった(最大値より大きい値)
			if (ret == null)
			{
				// Reached when the probe ran past the end, i.e. the level is above every row.
				ret = userLevelMastTable.get(userLevelMastTable.size() - 1);
			}
		}

		return (ret);
	}

	/**
	 * Convenience overload that discards the matched index.
	 */
	public static UserLevelMast getUserLevelMastFromExp(long _exp)
	{
		int [] hitIdx = {0};
		return (getUserLevelMastFromExp(_exp, hitIdx));
	}

	/**
	 * A row matches when the previous row's next-exp is at or below _exp and the row's own is
	 * above it, with 0 used before row 0. With next-exp values 100, 250, 450, an exp of 120
	 * matches row 1 and sets _hitIdx[0] to 1. _hitIdx must have at least one element.
	 */
	public static UserLevelMast getUserLevelMastFromExp(long _exp, int [] _hitIdx)
	{
		ArrayList<UserLevelMast> userLevelMastTable = MasterData.getInstance().getUserLevelMastTable();		// ユーザーレベルマスタ情報

		UserLevelMast ret = null;
		int countMax = userLevelMastTable.size();
		int moveIdx = Math.max(countMax / 2, 1);
		int searchIdx = moveIdx;

		if (countMax > 0)
		{
			for ( ; searchIdx < countMax;  )
			{
				if (searchIdx < 0)
				{
					ret = userLevelMastTable.get(0);
					_hitIdx[0] = 0;
					return (ret);
				}

				// The step is halved before probing here, so a 3-row table starts at index 1 and
				// moves one row at a time.
				moveIdx = moveIdx >> 1;
				if (moveIdx == 0)
				{
					moveIdx = 1;
				}
				UserLevelMast ulMast = userLevelMastTable.get(searchIdx);
				long nextExp = ulMast.getUserNextExp();
				// The row's upper bound has already been reached, so the answer lies further on.
				// With exp 500 the probe moves from row 1 to row 2 and then past the end.
				if (nextExp <= _exp)
				{
					searchIdx += moveIdx;
					continue;
				}

				long prevExp = 0;
				// 前のNextExpを取得する
				if (searchIdx > 0)
				{
					UserLevelMast prevUlMast = userLevelMastTable.get(searchIdx - 1);
					prevExp = prevUlMast.getUserNextExp();
				}

				// Failing this check means exp is below the previous row's bound, so the probe
				// steps back. For exp 50 it moves from row 1 to row 0, which matches against the
				// implicit 0.
				if (prevExp <= _exp)
				{
					// 前のExpが小さい
					ret = ulMast;
					_hitIdx[0] = searchIdx;
					break;
				}

				searchIdx -= moveIdx;
			}
			// どの経験値にも入らなかった(最大値より大きい値)
			if (ret == null)
			{
				// Exp at or above the last bound maps to the last row and its index; exp 500 gives
				// index 2.
				ret = userLevelMastTable.get(userLevelMastTable.size() - 1);
				_hitIdx[0] = countMax - 1;
			}
		}

		return (ret);
	}

	// 1つ前のユーザレベルマスタを取得する
	public static UserLevelMast getPrevUserLevelMastFromExp(long _exp)
	{
		// Returns the row before the one containing _exp, or null when that row is row 0 or the
		// table is empty. Exp 120 gives row 0.
		int[] hitIdx = {0};
		ArrayList<UserLevelMast> userLevelMastTable = MasterData.getInstance().getUserLevelMastTable();		// ユーザーレベルマスタ情報
		getUserLevelMastFromExp(_exp, hitIdx);
		UserLevelMast prevULMast = null;
		int prevIdx = hitIdx[0] - 1;
		if (prevIdx < 0 || prevIdx >= userLevelMastTable.size())
		{
			// 存在しない
		}
		else
		{
			prevULMast = userLevelMastTable.get(prevIdx);
		}
		return (prevULMast);
	}

	/**
	 * Returns 0 only when the table is empty, since getUserLevelMast otherwise always yields a
	 * row.
	 */
	public static long getUserNextExp(int _userLevel)
	{
		long ret = 0;
		UserLevelMast ulMast = getUserLevelMast(_userLevel);
		ret = (ulMast == null)
			? 0
			: ulMast.getUserNextExp();
		return (ret);
	}

	/**
	 * Returns the upper experience bound of the level that contains _exp, or 0 for an empty table.
	 */
	public static long getUserNextExpFromExp(long _exp)
	{
		long ret = 0;
		UserLevelMast ulMast = getUserLevelMastFromExp(_exp);
		ret = (ulMast == null)
			? 0
			: ulMast.getUserNextExp();
		return (ret);
	}

	// 一つ前のNextExpを取得する
	public static long getPrevUserNextExpFromExp(long _exp)
	{
		// Returns the lower experience bound of the current level, and 0 when the current level is
		// the first row.
		long ret = 0;
		UserLevelMast ulMast = getPrevUserLevelMastFromExp(_exp);
		ret = (ulMast == null)
			? 0
			: ulMast.getUserNextExp();
		return (ret);
	}

	// 表示すべき経験値をとってくる
	public static int getViewExp(long _exp)
	{
		// Gives the experience earned inside the current level, clamped at 0: with bounds 100 and
		// 250, exp 120 gives 20.
		long prevNextExp = 0;
		UserLevelMast ulMastPrev = UserDataInfo.getPrevUserLevelMastFromExp(_exp);
		// 前回のULMastから設定する
		if (ulMastPrev != null)
		{
			prevNextExp = (long)ulMastPrev.getUserNextExp();
		}
		long viewExp = _exp - prevNextExp ;
		if (viewExp < 0)
		{
			viewExp = 0;
		}
		return ((int)viewExp);
	}

	// 表示すべきMax経験値をとってくる
	public static int getViewMaxExp(long _exp)
	{
		// Runs one search and reads the previous row straight from the table by the hit index,
		// rather than searching twice.
		int [] hitIdx = { 0 };

		ArrayList<UserLevelMast> userLevelMastTable = MasterData.getInstance().getUserLevelMastTable();		// ユーザーレベルマスタ情報
		UserLevelMast ulMastNow = UserDataInfo.getUserLevelMastFromExp(_exp, hitIdx);
		UserLevelMast ulMastPrev = null;
		int prevIdx = hitIdx[0] - 1;
		if (prevIdx < 0 || prevIdx >= userLevelMastTable.size())
		{
			// 存在しない
		}
		else
		{
			ulMastPrev = userLevelMastTable.get(prevIdx);
		}

		long prevNextExp = 0;
		long nowNextExp = 0;
		// 前回のULMastから設定する
		if (ulMastPrev != null)
		{
			prevNextExp = (long)ulMastPrev.getUserNextExp();
		}
		if (ulMastNow != null)
		{
			nowNextExp = (long)ulMastNow.getUserNextExp();
		}
		// Gives the width of the current level's range, e.g. 250 - 100 = 150 for exp 120, or the
		// first row's bound when the hit is row 0.
		long viewExpMax = nowNextExp - prevNextExp;
		if (viewExpMax < 0)
		{
			viewExpMax = 0;
		}

		return ((int)viewExpMax);
	}
}
