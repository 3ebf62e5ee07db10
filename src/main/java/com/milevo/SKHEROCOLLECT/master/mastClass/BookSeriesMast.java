/*
 * Holds one book-series row of master data, filled by initWithDataSepReader from a split row of
 * nine string columns and then read through getters. A download flag in the last column switches
 * the resource name to its "_ad.png" variant, and BookSeriesMastComparator orders series by the
 * sort column.
 */
package com.milevo.SKHEROCOLLECT.master.mastClass;

import com.milevo.SKHEROCOLLECT.master.BaseMast;

import java.io.Serializable;
import java.util.Comparator;

public class BookSeriesMast extends BaseMast implements Serializable{
	private static final long		serialVersionUID	= 52245400135525517L;			// 시리얼버전

	private int bookSeriesId;					// 북 시리즈 아이디
	private String bookSeriesName;				// 북 시리즈 명
	private String description;					// 설명
	private int sort;							// 정렬
	private short gameObjectType;				//게임 오브젝트 타입
	private int gameObjectId;					//게임 오브젝트 ID
	private int gameObjectCnt;					//게임 오브젝트 수
	private String bookSeriesResName;			// 북 시리즈 리소스 명
	private boolean isResDownLoad;				// 리소스 다운로드 여부


	public BookSeriesMast() {
		// Matches the nine columns read in initWithDataSepReader.
		maxCol = 9;

		bookSeriesId = 0;
		bookSeriesName = "";
		description = "";
		sort = 0;
		gameObjectType = 0;
		gameObjectId = 0;
		gameObjectCnt = 0;
		bookSeriesResName = "";
		isResDownLoad = false;

	}

	@Override
	public void initWithDataSepReader(String[] _dataSepReader) {
		int idx = 0;

		bookSeriesId = Integer.parseInt(_dataSepReader[idx++]);
		bookSeriesName = _dataSepReader[idx++];
		description = _dataSepReader[idx++];
		sort = Integer.parseInt(_dataSepReader[idx++]);
		gameObjectType = Short.parseShort(_dataSepReader[idx++]);
		gameObjectId = Integer.parseInt(_dataSepReader[idx++]);
		gameObjectCnt = Integer.parseInt(_dataSepReader[idx++]);
		bookSeriesResName = _dataSepReader[idx++];
		// Only the integer 1 sets the flag. Zero or any other integer clears it, and a non-integer
		// throws NumberFormatException.
		isResDownLoad = Integer.parseInt(_dataSepReader[idx++]) == 1 ? true : false;
		
		if(isResDownLoad == true){
			// Every ".png" in the name is replaced, so "series01.png" becomes "series01_ad.png". A
			// name without ".png" is left unchanged.
			bookSeriesResName = bookSeriesResName.replace(".png", "_ad.png");
		}

	}

	public int getBookSeriesId() {
		return bookSeriesId;
	}

	public String getBookSeriesName() {
		return bookSeriesName;
	}

	public String getDescription() {
		return description;
	}

	public int getSort() {
		return sort;
	}

	public short getGameObjectType() {
		return gameObjectType;
	}

	public int getGameObjectId() {
		return gameObjectId;
	}

	public int getGameObjectCnt() {
		return gameObjectCnt;
	}

	public String getBookSeriesResName() {
		return bookSeriesResName;
	}

	public boolean isResDownLoad() {
		return isResDownLoad;
	}



	/**
	 * This inner class needs an enclosing BookSeriesMast to be constructed. With ask true it sorts
	 * ascending: sorts 2 and 7 give -5 and put 2 first. With false the result is 5 and 7 comes
	 * first.
	 */
	public class BookSeriesMastComparator implements Comparator<BookSeriesMast> {
		private boolean ask;

		public BookSeriesMastComparator(boolean ask) {
			this.ask = ask;
		}

		@Override
		public int compare(BookSeriesMast lhs, BookSeriesMast rhs) {
			return ask ? lhs.getSort() - rhs.getSort() : rhs.getSort() - lhs.getSort();
		}


	}

}
