/*
 * Holds one user level row, which is the level, a long userNextExp value, and byte and short
 * amounts for addActionp, addBattlep and addMaxFriendNum, parsed from five split columns with a
 * getter for each.
 */
package com.milevo.SKHEROCOLLECT.master.mastClass;

import com.milevo.SKHEROCOLLECT.master.BaseMast;

import java.io.Serializable;

public class UserLevelMast extends BaseMast implements Serializable
{
	private static final long serialVersionUID = -63907445071179295L;
	
	private int userLevel;
	private long userNextExp; 
	private byte addActionp;
	private byte addBattlep;
	private short addMaxFriendNum;
	
	public UserLevelMast()
	{
		maxCol = 5;	
		
		userLevel = 1;
		userNextExp = 0l;
		addActionp = 0; 
		addBattlep = 0; 
		addMaxFriendNum = 0;
	}
	
	@Override
	public void initWithDataSepReader(String[] dataSepReader)
	{
		int index = 0;
		
		userLevel = Integer.parseInt(dataSepReader[index++]);
		// userNextExp is parsed as a long, so values past int range are accepted. addActionp and
		// addBattlep are bytes and reject anything outside -128..127 with NumberFormatException.
		userNextExp = Long.parseLong(dataSepReader[index++]);
		addActionp = Byte.parseByte(dataSepReader[index++]);
		addBattlep = Byte.parseByte(dataSepReader[index++]);
		addMaxFriendNum = Short.parseShort(dataSepReader[index++]);
	}

	public int getUserLevel()
	{
		return userLevel;
	}

	public long getUserNextExp()
	{
		return userNextExp;
	}

	public short getAddMaxFriendNum()
	{
		return addMaxFriendNum;
	}

	public byte getAddActionp()
	{
		return addActionp;
	}

	public byte getAddBattlep()
	{
		return addBattlep;
	}
	
}
