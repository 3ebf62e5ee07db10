/*
 * Holds one gacha type row read from five positional text columns: type, name, description, image
 * name and download flag.
 */
package com.milevo.SKHEROCOLLECT.master.mastClass;

import com.milevo.SKHEROCOLLECT.master.BaseMast;

import java.io.Serializable;

public class GachaTypeMast extends BaseMast implements Serializable {
	private static final long serialVersionUID = 3575145420635597657L;
	private byte gachaType; // 가챠타입
	private String gachaTypeName; // 가챠타입이름
	private String description; // 가챠타입설명
	private String gachaTypeResName; // 가챠타입이미지
	private boolean isResDownLoad; // 리소스다운플래그
	
	/**
	 * gachaType starts at 1 rather than 0; maxCol 5 equals the number of columns read.
	 */
	public GachaTypeMast() {
		maxCol = 5;	
		gachaType = 1;
		gachaTypeName = "";
		description = "";
		gachaTypeResName = "";
		isResDownLoad = false;
	}
	
	@Override
	public void initWithDataSepReader(String[] dataSepReader) {
		// Needs at least five entries. A type outside -128 to 127 makes Byte.parseByte throw
		// NumberFormatException, and only a flag of "1" counts as true.
		int idx = 0;
		gachaType = Byte.parseByte(dataSepReader[idx++]);
		gachaTypeName = dataSepReader[idx++];
		description = dataSepReader[idx++];
		gachaTypeResName = dataSepReader[idx++];
		isResDownLoad = Integer.parseInt(dataSepReader[idx++]) == 1;
		
		// The rewrite applies to gachaTypeResName only, e.g. "t.png" gives "t_ad.png".
		// gachaTypeName is left as read.
		if ( isResDownLoad ) {
			gachaTypeResName = gachaTypeResName.replace(".png", "_ad.png");
		}
	}
	
	
	public byte getGachaType() {
		return gachaType;
	}
	public String getGachaTypeName() {
		return gachaTypeName;
	}
	public String getDescription() {
		return description;
	}
	public String getGachaTypeResName() {
		return gachaTypeResName;
	}
	public boolean isResDownLoad() {
		return isResDownLoad;
	}	
}
