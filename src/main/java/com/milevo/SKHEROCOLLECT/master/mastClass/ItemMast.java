package com.milevo.SKHEROCOLLECT.master.mastClass;

import com.milevo.SKHEROCOLLECT.master.BaseMast;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Item master row built from 11 columns.
 */
public class ItemMast extends BaseMast implements Serializable
{
	private static final long serialVersionUID = -7441037181373200539L;
	/*아이템 인덱스*/
	private int itemId;
	/*아이템 명*/
	private String itemName;
	/*아이템타입(무기,쉐도계열,네임드계열)*/
	private byte itemType;
	/*아이템 사용타입 (소비아이템,장비아이템)*/
	private byte useType;
	/**아이템 사용 타겟 (타겟타입)*/
	private int itemParam1;
	
	/**교환소에서 사용할 수 있는 아이템인가?*/
	private boolean exchangeable;
	
	/*아이템 정렬기준*/
	private int sort;
	/*아이템 등급*/
	private byte rarity;
	/*아이템 설명*/
	private String description;
	/*아이템 리소스명*/
	private String itemResName;
	/*다운로드 리소스 여부.*/
	private boolean isResDownLoad;
	
	public ItemMast()
	{
		// Keep equal to the count of columns read below.
		maxCol = 11;
		
		itemId = 0;
		itemName = "";
		itemType = 0;
		useType = 0;
		itemParam1 = 0;
		// Items default to exchangeable with rarity 1 until a row is read, which then replaces
		// both.
		exchangeable = true;
		sort = 0;
		rarity = 1;
		description = "";
		itemResName = "";
		isResDownLoad = false;
		
	}

	/**
	 * Column order: id, name, item type, use type, param 1, exchangeable, sort, rarity,
	 * description, resource name, download flag.
	 */
	@Override
	public void initWithDataSepReader(String[] _dataSepReader)
	{
		int index = 0;
		itemId = Integer.parseInt(_dataSepReader[index++]);
		itemName = _dataSepReader[index++];
		itemType = Byte.parseByte(_dataSepReader[index++]);
		useType = Byte.parseByte(_dataSepReader[index++]);
		itemParam1 = Integer.parseInt(_dataSepReader[index++]);
		// Only 1 means exchangeable, so any other number clears the default of true.
		exchangeable = Integer.parseInt(_dataSepReader[index++]) == 1;
		sort = Integer.parseInt(_dataSepReader[index++]);
		rarity = Byte.parseByte(_dataSepReader[index++]);
		description = _dataSepReader[index++];
		itemResName = _dataSepReader[index++];
		isResDownLoad = (Integer.parseInt(_dataSepReader[index++]) == 1);
		
		// Runs after the flag is parsed; "item.png" becomes "item_ad.png".
		if (isResDownLoad)
			itemResName = itemResName.replace( ".png", "_ad.png" );
	}

	/**아이템 ID를 가져온다.*/
	public int getItemId()
	{
		return itemId;
	}
	
	/**아이템 명.*/
	public String getItemName()
	{
		return itemName;
	}
	
	/**아이템 타입.*/
	public byte getItemType()
	{
		return itemType;
	}

	/**아이템 사용 할 수 있는 타입.*/
	public byte getUseType()
	{
		return useType;
	}
	/**정렬기준.*/
	public int getSort()
	{
		return sort;
	}
	/**아이템 파라미터 1.*/
	public int getItemParam1()
	{
		return itemParam1;
	}

	/**아이템 설명을 가져온다.*/
	public String getDescription()
	{
		return description;
	}
	
	/**아이템 리소스 명.*/
	public String getItemResName()
	{
		return itemResName;
	}

	/**
	 * @return isResDownLoad을 리턴
	 */
	public boolean isResDownLoad()
	{
		return isResDownLoad;
	}
	
	/**
	 * @return exchangeable을 리턴
	 */
	public boolean isExchangeable()
	{
		return exchangeable;
	}
	
	public byte getRarity()
	{
		return rarity;
	}
	
	/**
	 * Static, so it can be created without an ItemMast instance, unlike GemSeriesMastComparator.
	 */
	public static class ItemMastCompare implements Comparator<ItemMast>
	{
		private boolean ask;
		
		public ItemMastCompare(boolean ask)
		{
			this.ask = ask;
		}

		@Override
		public int compare(ItemMast arg0, ItemMast arg1)
		{
			// ask true sorts ascending by sort, false descending.
			return ask ? arg0.getSort() - arg1.getSort() : arg1.getSort() - arg0.getSort();
		}
	}

	/**
	 * Lets rarity change after loading, replacing the value read from the row.
	 */
	public void setRarity(byte rarity)
	{
		this.rarity = rarity;
	}
}
