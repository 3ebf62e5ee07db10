package com.milevo.SKHEROCOLLECT.master.mastClass;

import com.milevo.SKHEROCOLLECT.master.BaseMast;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Shop goods row built from eight columns; unlike the gem rows it has no resource name.
 */
public class GoodsMast extends BaseMast implements Serializable
{
	private static final long serialVersionUID = -7787222291450092034L;
	// 상품 번호.
	private int goodsId;
	// 게임 오브젝트 타입.
	private short gameObjectType;
	// 게임 오브젝트 아이디.
	private int gameObjectId;
	// 게임 오브젝트 개수.
	private int gameObjectCnt;
	// 가격 타입.
	private byte priceType;
	//상품 별 가격.
	private int price;
	// 소트.
	private int sort;
	// 최신 상품 여부.
	private boolean newFlg;
	
	public GoodsMast()
	{
		// Must match the eight columns read in initWithDataSepReader.
		maxCol = 8;
		
		goodsId = 0;
		gameObjectType = 0;
		gameObjectId = 0;
		gameObjectCnt = 0;
		priceType = 0;
		price = 0;
		sort = 0;
		newFlg = false;
	}

	/**
	 * Column order: goods id, object type, object id, object count, price type, price, sort, new
	 * flag. Price type is a byte, so its column must be in -128..127.
	 */
	@Override
	public void initWithDataSepReader(String[] _dataSepReader)
	{
		int i = 0;

		goodsId = Integer.parseInt(_dataSepReader[i++]);
		gameObjectType = Short.parseShort(_dataSepReader[i++]);
		gameObjectId = Integer.parseInt(_dataSepReader[i++]);
		gameObjectCnt = Integer.parseInt(_dataSepReader[i++]);
		priceType = Byte.parseByte(_dataSepReader[i++]);
		price = Integer.parseInt(_dataSepReader[i++]);
		sort = Integer.parseInt(_dataSepReader[i++]);
		// Only 1 marks the goods as new; any other number leaves it false.
		newFlg = (Integer.parseInt(_dataSepReader[i++]) == 1);
	}

	/**
	 * @return goodsId를 리턴
	 */
	public int getGoodsId()
	{
		return goodsId;
	}

	/**
	 * @return gameObjectType을 리턴
	 */
	public short getGameObjectType()
	{
		return gameObjectType;
	}

	/**
	 * @return gameObjectId를 리턴
	 */
	public int getGameObjectId()
	{
		return gameObjectId;
	}

	/**
	 * @return gameObjectCnt를 리턴
	 */
	public int getGameObjectCnt()
	{
		return gameObjectCnt;
	}

	/**
	 * @return priceType을 리턴
	 */
	public byte getPriceType()
	{
		return priceType;
	}

	/**
	 * @return price를 리턴
	 */
	public int getPrice()
	{
		return price;
	}

	/**
	 * @return sort를 리턴
	 */
	public int getSort()
	{
		return sort;
	}

	/**
	 * @return newFlg를 리턴
	 */
	public boolean isNewFlg()
	{
		return newFlg;
	}
	/**
	 * @param newFlg 설정할 최신 상품 여부
	 */
	public void setNewFlg(boolean newFlg)
	{
		// Lets the new flag change after the table is loaded.
		this.newFlg = newFlg;
	}
	/**
	 * GoodsMast의 정렬을 위한 비교자이다.
	 */
	public class GoodsMastComparator implements Comparator<GoodsMast>
	{
		/** 오름차순인지 아닌지에 대한 여부 */
		private boolean ask;

		/**
		 * 생성자
		 * @param ask 오름차순 여부
		 */
		public GoodsMastComparator(boolean ask)
		{
			this.ask = ask;
		}		

		@Override
		public int compare(GoodsMast arg0, GoodsMast arg1)
		{
			// Reads sort straight from both rows; ask true puts sort 1 before 2.
			return ask ? arg0.sort - arg1.sort : arg1.sort - arg0.sort;
		}
		
	}

}
