/*
 * Holds one treasure pattern row, which is a pattern number, game object type, a kind byte, object
 * id and count, and an appearRate, parsed from six split columns. initWithDataSepReader parses
 * them in that order and logs all six through debugLogOutPut.
 */
package com.milevo.SKHEROCOLLECT.master.mastClass;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.master.BaseMast;

public class TreasurePatternMast extends BaseMast
{
	private static final long serialVersionUID = 8793866596748825079L;
	
	private int treasurePattern;
	private short gameObjectType;
	private byte kind;
	private int gameObjectId;
	private int gameObjectCnt;
	private short appearRate;
		
	public TreasurePatternMast()
	{
		maxCol = 6;
		
		treasurePattern = 0;
		gameObjectType = 0;
		kind = 0;
		gameObjectId = 0;
		gameObjectCnt = 0;
		appearRate = 0;
	}
	
	@Override
	public void initWithDataSepReader(String[] dataSepReader)
	{
		int index = 0;
		
		treasurePattern = Integer.parseInt(dataSepReader[index++]);
		gameObjectType = Short.parseShort(dataSepReader[index++]);
		// kind goes through Byte.parseByte, so text outside -128..127, such as "200", throws
		// NumberFormatException; appearRate likewise must fit a short.
		kind = Byte.parseByte(dataSepReader[index++]);
		gameObjectId = Integer.parseInt(dataSepReader[index++]);
		gameObjectCnt = Integer.parseInt(dataSepReader[index++]);
		appearRate = Short.parseShort(dataSepReader[index++]);
		
		// =========== 디버깅 ===========
		debugLogOutPut();
	}

	public void debugLogOutPut()
	{	
		SNGUtil.logD("TreasurePatternMast | %d | %d | %d | %d | %d | %d |"
				, treasurePattern, gameObjectType, kind, gameObjectId, gameObjectCnt, appearRate);
	}
}
