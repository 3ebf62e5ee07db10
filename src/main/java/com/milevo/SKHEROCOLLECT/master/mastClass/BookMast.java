package com.milevo.SKHEROCOLLECT.master.mastClass;

import com.milevo.SKHEROCOLLECT.game.LocalSaveLoad;
import com.milevo.SKHEROCOLLECT.master.BaseMast;

import java.io.Serializable;

public class BookMast extends BaseMast implements Serializable {
	private static final long			serialVersionUID	= 6328833104566598826L;			// 시리얼버전

	private int bookId;							// 북 아이디
	private String bookName;					// 북 명
	private int bookSeriesId;					// 북 시리즈 아이디
	private String bookResName;					// 북 리소스 명
	private String artworkResName;				// 원화 리소스 명
	private boolean isResDownLoad;				// 리소스 다운로드 여부
	
	private String description;					// 설명


	public BookMast() {
		maxCol = 7;

		bookId = 0;
		bookName = "";
		bookSeriesId = 0;
		bookResName = "";
		artworkResName = "noImage";
		isResDownLoad = false;
	}

	@Override
	public void initWithDataSepReader(String[] _dataSepReader) {
		int idx = 0;

		bookId = Integer.parseInt(_dataSepReader[idx++]);
		bookName = _dataSepReader[idx++];
		// Description is the third column, ahead of bookSeriesId. It has no constructor default,
		// so it stays null until this runs.
		description = _dataSepReader[idx++];
		bookSeriesId = Integer.parseInt(_dataSepReader[idx++]);
		bookResName = _dataSepReader[idx++];
		artworkResName = _dataSepReader[idx++];
		// Only 1 sets the flag; any other integer leaves it false.
		isResDownLoad = Integer.parseInt(_dataSepReader[idx++]) == 1 ? true : false;
		
		// Every ".png" in the names becomes "_ad.png", so "b01.png" becomes "b01_ad.png". An
		// artwork name of exactly "aaaaa.png" is left as it is.
		if(isResDownLoad == true){
			bookResName = bookResName.replace(".png", "_ad.png");
			if(!artworkResName.equals("aaaaa.png")) {
				artworkResName = artworkResName.replace(".png", "_ad.png");
			}
		}
		

	}
	/**
	 * Example: bookId 12 with key "description" gives "<class name>_12_description".
	 */
	public String getUniqueKey(String _key){
		return String.format("%s_%d_%s",this.getClass().getName(), this.bookId, _key);
	}
	public void setDescription(String _description){
		// This writes only to local storage and never changes the description field. The save is
		// skipped when the field is already set and the new value is null or equal to the stored copy.
		if(description == null || (_description != null && !_description.equals(description()))){
			LocalSaveLoad.stringSave(_description, getUniqueKey("description"));
		}
	}
	/**
	 * Reads the stored copy, not the parsed column that getDescription returns.
	 */
	public String description(){
		return LocalSaveLoad.stringLoad(getUniqueKey("description"));
	}

	public int getBookId() {
		return bookId;
	}

	public String getBookName() {
		return bookName;
	}

	public String getDescription() {
		return description;
	}

	public int getBookSeriesId() {
		return bookSeriesId;
	}

	public String getBookResName() {
		return bookResName;
	}

	public String getArtworkResName() {
		return artworkResName;
	}

	public boolean isResDownLoad() {
		return isResDownLoad;
	}





}
