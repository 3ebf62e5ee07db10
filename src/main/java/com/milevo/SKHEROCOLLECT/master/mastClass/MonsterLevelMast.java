/*
 * Holds one row of a monster level table: a level number and an experience value. The constructor
 * sets defaults, then initWithDataSepReader reads the two columns in order.
 */
package com.milevo.SKHEROCOLLECT.master.mastClass;

import com.milevo.SKHEROCOLLECT.master.BaseMast;

import java.io.Serializable;

public class MonsterLevelMast extends BaseMast implements Serializable
{
	private static final long serialVersionUID = 7754903282948987046L;
	//몬스터 레벨.
	private short monLevel;
	//레벨별 경험치 기준.
	private int monNextExp;
	
	public MonsterLevelMast()
	{
		maxCol = 2;

		// Before loading, the level defaults to 1 rather than 0.
		monLevel = 1;
		monNextExp = 0;
	}
	
	@Override
	public void initWithDataSepReader(String[] _dataSepReader)
	{
		int i = 0;

		monLevel = Short.parseShort(_dataSepReader[i++]);
		monNextExp = Integer.parseInt(_dataSepReader[i++]);
	}

	public short getMonLevel()
	{
		return monLevel;
	}

	public int getMonNextExp()
	{
		return monNextExp;
	}
}
