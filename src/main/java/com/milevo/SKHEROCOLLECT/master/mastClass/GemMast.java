/*
 * Holds one row of a gem master table. The constructor sets defaults and maxCol.
 * initWithDataSepReader then fills the fields from a pre-split column array in fixed order. The
 * getters expose the fields without setters.
 */
package com.milevo.SKHEROCOLLECT.master.mastClass;

import com.milevo.SKHEROCOLLECT.master.BaseMast;

import java.io.Serializable;

public class GemMast extends BaseMast implements Serializable
{
	private static final long serialVersionUID = -2043353676425245521L;
	/*장비스톤 인덱스*/
	private int gemId;
	/*장비스톤 명*/
	private String gemName;
	/*장비스톤 시리즈 소속*/
	private int gemSeriesId;
	/*장비스톤 리소스명*/
	private String gemResName;
	
	/**다운로드 리소스 여부.*/
	private boolean isResDownLoad;
	
	public GemMast()
	{
		// Matches the five columns that initWithDataSepReader reads.
		maxCol = 5;
		
		gemId = 0;
		gemName = "";
		gemSeriesId = 0;
		gemResName = "";
		isResDownLoad = false;
	}
	
	@Override
	public void initWithDataSepReader(String[] _dataSepReader)
	{
		int index = 0;
		// Columns are read strictly in order. A non-numeric value throws NumberFormatException,
		// and a shorter array throws ArrayIndexOutOfBoundsException.
		gemId = Integer.parseInt(_dataSepReader[index++]);
		gemName = _dataSepReader[index++];
		gemSeriesId = Integer.parseInt(_dataSepReader[index++]);
		gemResName = _dataSepReader[index++];
		// Only exactly 1 yields true; 0, 2 or any other number yields false.
		isResDownLoad = (Integer.parseInt(_dataSepReader[index++]) == 1);
		
		// Replaces every ".png" occurrence, so "gem01.png" becomes "gem01_ad.png". A name without
		// ".png" stays unchanged.
		if (isResDownLoad)
			gemResName = gemResName.replace( ".png", "_ad.png" );
	}

	/**
	 * @return gemId를 리턴
	 */
	public int getGemId()
	{
		return gemId;
	}

	/**
	 * @return gemName을 리턴
	 */
	public String getGemName()
	{
		return gemName;
	}

	/**
	 * @return gemSeriesId를 리턴
	 */
	public int getGemSeriesId()
	{
		return gemSeriesId;
	}

	/**
	 * @return gemResName을 리턴
	 */
	public String getGemResName()
	{
		return gemResName;
	}

	/**
	 * @return isResDownLoad을 리턴
	 */
	public boolean isResDownLoad()
	{
		return isResDownLoad;
	}
}
