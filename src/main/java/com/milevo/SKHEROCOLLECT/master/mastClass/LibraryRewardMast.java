/*
 * Holds one row of a collection reward table and builds the whole table in sorted order.
 * createMasterTable lets the base class parse the data into rows, then sorts that list in place by
 * kind, rarity and required count. initWithDataSepReader fills each row from seven columns in
 * fixed order and writes a debug log line for it. Setters let every field change after loading.
 */
package com.milevo.SKHEROCOLLECT.master.mastClass;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.master.BaseMast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class LibraryRewardMast extends BaseMast implements Serializable
{
	private static final long serialVersionUID = -6685982463163819246L;
	/** 보상 ID. */
	private int collectionRewardId;
	/** 콜렉션 타입. */
	private short kind;
	/**콜렉션 등급. */
	private short rarity;
	/** 요구 수량. */
	private int collectionCnt;
	/** 게임 오브젝트 타입. */
	private short gameObjectType;
	/** 게임 오브젝트 ID. */
	private int gameObjectId;
	/** 게임 오브젝트 수량. */
	private int gameObjectCnt;

	@Override
	public ArrayList<? extends BaseMast> createMasterTable(String _data)
	{
		ArrayList<? extends BaseMast> temp = super.createMasterTable(_data);

		// A null result from the base parse is passed straight back without sorting.
		if(temp == null)
			return null;
		else
		{
			// 정렬 수행.
			@SuppressWarnings("unchecked")
			ArrayList<LibraryRewardMast> table = (ArrayList<LibraryRewardMast>) temp;
			
			// table is the same list object as temp, cast, so sorting it orders the list that is
			// returned.
			Collections.sort(table, new LibraryRewardMastComparator());
		}

		return temp;
	}

	public LibraryRewardMast()
	{
		// Matches the seven columns that initWithDataSepReader reads.
		maxCol = 7;

		collectionRewardId = 0;
		kind = 0;
		rarity = 0;
		collectionCnt = 0;
		// gameObjectType defaults to 1, while every other field starts at 0.
		gameObjectType = 1;
		gameObjectId = 0;
		gameObjectCnt = 0;
	}

	@Override
	public void initWithDataSepReader(String[] _dataSepReader)
	{
		int index = 0;
		collectionRewardId = Integer.parseInt(_dataSepReader[index++]);
		kind = Short.parseShort(_dataSepReader[index++]);
		rarity = Short.parseShort(_dataSepReader[index++]);
		collectionCnt = Integer.parseInt(_dataSepReader[index++]);
		gameObjectType = Short.parseShort(_dataSepReader[index++]);
		gameObjectId = Integer.parseInt(_dataSepReader[index++]);
		gameObjectCnt = Integer.parseInt(_dataSepReader[index++]);

		// Runs after all fields are parsed, so each loaded row produces one log line with its
		// final values.
		debugLogOutPut();
	}

	private void debugLogOutPut()
	{
		SNGUtil.logD("LibraryRewardMast | %d | %d | %d | %d | %d | %d | %d |", collectionRewardId, (int) kind, (int) rarity, collectionCnt,
				(int) gameObjectType, gameObjectId, gameObjectCnt);
	}
	
	public int getCollectionRewardId()
	{
		return collectionRewardId;
	}

	public void setCollectionRewardId(int collectionRewardId)
	{
		this.collectionRewardId = collectionRewardId;
	}

	public short getKind()
	{
		return kind;
	}

	public void setKind(short kind)
	{
		this.kind = kind;
	}

	public int getCollectionCnt()
	{
		return collectionCnt;
	}

	public void setCollectionCnt(int collectionCnt)
	{
		this.collectionCnt = collectionCnt;
	}

	public short getGameObjectType()
	{
		return gameObjectType;
	}

	public void setGameObjectType(short gameObjectType)
	{
		this.gameObjectType = gameObjectType;
	}

	public int getGameObjectId()
	{
		return gameObjectId;
	}

	public void setGameObjectId(int gameObjectId)
	{
		this.gameObjectId = gameObjectId;
	}

	public int getGameObjectCnt()
	{
		return gameObjectCnt;
	}

	public void setGameObjectCnt(int gameObjectCnt)
	{
		this.gameObjectCnt = gameObjectCnt;
	}

	public short getRarity()
	{
		return rarity;
	}

	public void setRarity(short rarity)
	{
		this.rarity = rarity;
	}

	public static class LibraryRewardMastComparator implements Comparator<LibraryRewardMast>
	{
		@Override
		public int compare(LibraryRewardMast lhs, LibraryRewardMast rhs)
		{
			// Sorts ascending by kind, then rarity, then collectionCnt. For example, kind 1 with
			// rarity 2 sorts before kind 1 with rarity 3 whatever the counts. Short differences
			// widen to int.
			if(lhs.kind != rhs.kind)
				return lhs.kind - rhs.kind;
			
			if(lhs.rarity != rhs.rarity)
				return lhs.rarity - rhs.rarity;
			
			// Rows with equal kind and rarity are ordered by required count. Equal counts return
			// 0, and Collections.sort is stable, so such rows keep their parsed order.
			return lhs.collectionCnt - rhs.collectionCnt;
		}
	}
}
