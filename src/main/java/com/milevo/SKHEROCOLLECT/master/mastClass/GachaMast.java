/*
 * Holds one gacha master row read from 13 positional text columns: ids, type, sort, name,
 * description, cost settings, two dates converted by SNGUtil, and a resource gacha id. Only
 * getters are exposed, so a row cannot be changed after loading. GachaMastComparator orders rows
 * by sort.
 */
package com.milevo.SKHEROCOLLECT.master.mastClass;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.master.BaseMast;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Date;

public class GachaMast extends BaseMast implements Serializable {
	private static final long serialVersionUID = 8110632630582460496L;
	private int gachaId; // 가챠ID
	private byte gachaType; // 가챠타입
	private int sort; // 표시순
	private String gachaName; // 가챠이름
	private String description; // 가챠설명
	private byte costType; // 코스트타입
	private short cost; // 코스트
	private short chargePointMax; // 필요천장포인트최대값
	private short continueCntMax; // 천장연속배율최대값
	private Date openDt; // 개최일시
	private Date closeDt; // 마감일시
	private int resGachaId; // RES가챠ID
	private boolean isResDownLoad; // 리소스다운플래그

	/**
	 * Inner non-static class, created as gacha.new GachaMastComparator(ask). With ask true the
	 * rows sort ascending by sort, with false descending; for example, sort 1 against 4 gives -3
	 * in ascending mode.
	 */
	public class GachaMastComparator implements Comparator<GachaMast> {
		private boolean ask = false;
		
		public GachaMastComparator(boolean ask) {
			this.ask = ask;
		}
		
		@Override
		public int compare(GachaMast lhs, GachaMast rhs) {
			if (ask == true) {
				return lhs.getSort() - rhs.getSort();
			} else {
				return rhs.getSort() - lhs.getSort();
			}
		}
	}

	
	/**
	 * Not all defaults are zero: gachaType and costType start at 1, resGachaId starts at 101, and
	 * both dates start at the time of construction.
	 */
	public GachaMast() {
		maxCol = 13;	
		gachaId = 0;
		gachaType = 1;
		sort = 0;
		gachaName = "";
		description = "";
		costType = 1;
		cost = 0;
		chargePointMax = 0;
		continueCntMax = 0;
		openDt = new Date();
		closeDt = new Date();
		resGachaId = 101;
		isResDownLoad = false;
	}
	
	@Override
	public void initWithDataSepReader(String[] dataSepReader) {
		// Needs at least 13 entries in this order. cost, chargePointMax and continueCntMax are
		// parsed as short, so values outside -32768 to 32767 throw NumberFormatException.
		int idx = 0;
		gachaId = Integer.parseInt(dataSepReader[idx++]);
		gachaType = Byte.parseByte(dataSepReader[idx++]);
		sort = Integer.parseInt(dataSepReader[idx++]);
		gachaName = dataSepReader[idx++];
		description = dataSepReader[idx++];
		costType = Byte.parseByte(dataSepReader[idx++]);
		cost = Short.parseShort(dataSepReader[idx++]);
		chargePointMax = Short.parseShort(dataSepReader[idx++]);
		continueCntMax = Short.parseShort(dataSepReader[idx++]);
		openDt = SNGUtil.stringJPTimeYYMMDDhhmmssToDate(dataSepReader[idx++]);
		closeDt = SNGUtil.stringJPTimeYYMMDDhhmmssToDate(dataSepReader[idx++]);
		resGachaId = Integer.parseInt(dataSepReader[idx++]);
		isResDownLoad = Integer.parseInt(dataSepReader[idx++]) == 1;
		
		if ( isResDownLoad ) {
			gachaName = gachaName.replace(".png", "_ad.png");
		}
	}
	
	
	public int getGachaId() {
		return gachaId;
	}
	public byte getGachaType() {
		return gachaType;
	}
	public int getSort() {
		return sort;
	}
	public String getGachaName() {
		return gachaName;
	}
	public String getDescription() {
		return description;
	}
	public byte getCostType() {
		return costType;
	}
	public short getCost() {
		return cost;
	}
	public short getChargePointMax() {
		return chargePointMax;
	}
	public short getContinueCntMax() {
		return continueCntMax;
	}
	public boolean isResDownLoad() {
		return isResDownLoad;
	}	
	public int getResGachaId() {
		return resGachaId;
	}


	public static long getSerialversionuid() {
		return serialVersionUID;
	}


	public Date getOpenDt() {
		return openDt;
	}


	public Date getCloseDt() {
		return closeDt;
	}
}
