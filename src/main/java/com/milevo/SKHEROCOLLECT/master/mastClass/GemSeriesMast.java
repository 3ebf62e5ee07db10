package com.milevo.SKHEROCOLLECT.master.mastClass;

import com.milevo.SKHEROCOLLECT.master.BaseMast;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Gem series master row, built from 13 columns, including the combination data.
 */
public class GemSeriesMast extends BaseMast implements Serializable
{
	private static final long serialVersionUID = 380834422950421602L;

	/*장비스톤 시리즈 인덱스*/
	private int gemSeriesId;
	/*장비스톤 시리즈 명*/
	private String gemSeriesName;
	/*장비스톤 시리즈 설명*/
	private String description;
	/*장비스톤 시리즈 속성*/
	private byte gemSeriesType;
	/*장비스톤 시리즈 결성 가능 여부*/
	private byte gemOpen;
	/*장비스톤 정렬기준*/
	private int sort;
	/*장비스톤 조합 종류 (조합 불가/진화/합체소환)*/
	private byte compType;
	/*장비스톤 조합시 몬스터 아이디.1*/
	private int compMonsterId1;
	/*장비스톤 조합시 몬스터 아이디.2*/
	private int compMonsterId2;
	/*장비스톤 조합시 몬스터 아이디.3*/
	private int compMonsterId3;
	/*장비스톤 조합시 필요 오브. */
	private int compStatusp;
	/*장비스톤 리소스명*/
	private String gemSeriesResName;
	/**다운로드 리소스 여부.*/
	private boolean isResDownLoad;
	
	public GemSeriesMast()
	{
		// Matches the 13 fields read below, so change both together.
		maxCol = 13;
		
		gemSeriesId = 0;
		gemSeriesName = "";
		description = "";
		gemSeriesType = 0;
		// Defaults hold only until initWithDataSepReader overwrites them; gemOpen starts at 1 and
		// the resource name at "noImage".
		gemOpen = 1;
		sort = 0;
		compType = 0;
		compMonsterId1 = 0;
		compMonsterId2 = 0;
		compMonsterId3 = 0;
		compStatusp = 0;
		gemSeriesResName = "noImage";
		isResDownLoad = false;
	}
	
	/**
	 * Column order: id, name, description, type, open, sort, comp type, three monster ids, comp
	 * orb, resource name, download flag. Byte columns must lie within -128..127 or parsing throws.
	 */
	@Override
	public void initWithDataSepReader(String[] _dataSepReader)
	{
		int index = 0;
		gemSeriesId = Integer.parseInt(_dataSepReader[index++]);
		gemSeriesName = _dataSepReader[index++];
		description = _dataSepReader[index++];
		gemSeriesType = Byte.parseByte(_dataSepReader[index++]);
		gemOpen = Byte.parseByte(_dataSepReader[index++]);
		sort = Integer.parseInt(_dataSepReader[index++]);
		compType = Byte.parseByte(_dataSepReader[index++]);
		compMonsterId1 = Integer.parseInt(_dataSepReader[index++]);		
		compMonsterId2 = Integer.parseInt(_dataSepReader[index++]);		
		compMonsterId3 = Integer.parseInt(_dataSepReader[index++]);		
		compStatusp = Integer.parseInt(_dataSepReader[index++]);		
		gemSeriesResName = _dataSepReader[index++];
		isResDownLoad = (Integer.parseInt(_dataSepReader[index++]) == 1);
		
		// The flag is parsed before this test, so the rename follows this row's value; every
		// ".png" in the name becomes "_ad.png".
		if (isResDownLoad)
			gemSeriesResName = gemSeriesResName.replace( ".png", "_ad.png" );
	}

	/**
	 * @return gemSeriesId를 리턴
	 */
	public int getGemSeriesId()
	{
		return gemSeriesId;
	}

	/**
	 * @return gemSeriesName을 리턴
	 */
	public String getGemSeriesName()
	{
		return gemSeriesName;
	}

	/**
	 * @return description을 리턴
	 */
	public String getDescription()
	{
		return description;
	}

	/**
	 * @return gemSeriesType을 리턴
	 */
	public byte getGemSeriesType()
	{
		return gemSeriesType;
	}

	/**
	 * @return gemOpen을 리턴
	 */
	public byte getGemOpen()
	{
		return gemOpen;
	}

	/**
	 * @return sort을 리턴
	 */
	public int getSort()
	{
		return sort;
	}

	/**
	 * @return compType을 리턴
	 */
	public byte getCompType()
	{
		return compType;
	}

	/**
	 * @return compMonsterId1을 리턴
	 */
	public int getCompMonsterId1()
	{
		return compMonsterId1;
	}

	/**
	 * @return compMonsterId2을 리턴
	 */
	public int getCompMonsterId2()
	{
		return compMonsterId2;
	}

	/**
	 * @return compMonsterId3을 리턴
	 */
	public int getCompMonsterId3()
	{
		return compMonsterId3;
	}
	
	/**
	 * @return compStatusp을 리턴
	 */
	public int getCompStatusp()
	{
		return compStatusp;
	}

	/**
	 * @return gemSeriesResName을 리턴
	 */
	public String getGemSeriesResName()
	{
		return gemSeriesResName;
	}

	/**
	 * @return isResDownLoad을 리턴
	 */
	public boolean isResDownLoad()
	{
		return isResDownLoad;
	}

	/**
	 * GemSeriesMast의 정렬을 위한 비교자이다.
	 */
	public class GemSeriesMastComparator implements Comparator<GemSeriesMast>
	{
		/** 오름차순인지 아닌지에 대한 여부 */
		private boolean ask;

		/**
		 * 생성자
		 * @param ask 오름차순 여부
		 */
		public GemSeriesMastComparator(boolean ask)
		{
			this.ask = ask;
		}		

		/**
		 * Being an inner class, the comparator can only be created through an enclosing
		 * GemSeriesMast instance.
		 */
		@Override
		public int compare(GemSeriesMast lhs, GemSeriesMast rhs)
		{
			// Orders by sort: ask true gives ascending (sort 3 before 7), false gives descending.
			return ask? lhs.getSort() - rhs.getSort() : rhs.getSort() - lhs.getSort();
		}
	}	
}
