/*
 * Holds one dungeon master row, filled by initWithDataSepReader from a pre-split array of 20 text
 * columns read in field order. Number and flag columns are parsed, and the two date columns are
 * converted by SNGUtil. When the last column marks the resources as downloadable, the three icon
 * file names get "_ad" before ".png". After loading, only the dungeon type, type id, view
 * parameter type and top-layer name can be changed. DungeonMastCompare orders rows by the sort
 * column.
 */
package com.milevo.SKHEROCOLLECT.master.mastClass;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.master.BaseMast;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Date;

public class DungeonMast extends BaseMast implements Serializable {
	private static final long serialVersionUID = -6118091939008524062L;
	private int dungeonId; // 던전ID
	private String dungeonName; // 신화/전설제목
	private String description; // 설명
	private int worldId; // 월드ID
	private int sort; // 표시순
	private short maxFloor; // 최대층수
	private short condType; // 해방조건타입
	private int condValue; // 해방조건값
	private int arenaId; // 아레나ID
	private int gemSeriesId; // 잼시리즈ID
	private boolean isOnlyOnce; // 1회한정FLG
	private byte dungeonType; // 던전종류
	private int dungeonTypeId; // 던전종류ID
	private byte viewParamType; // VIEW용변수타입
	private Date openDt; // 개최일시
	private Date closeDt; // 마감일시
	private String dgSelResName; // 아이콘 이름
	private String selBgResName; // 아이콘 백그라운드 이름
	private String dgSelTopLayerResName; // 아이콘 상단 이미지 이름
	private boolean isResDownLoad; // 리소스다운플래그
	
	/**
	 * Non-static inner class, so an instance must be made through an existing DungeonMast, as in
	 * mast.new DungeonMastCompare(true). With ask true, rows sort by the sort column in ascending
	 * order; with false, in descending order.
	 */
	public class DungeonMastCompare implements Comparator<DungeonMast> {
		private boolean ask = false;
		
		public DungeonMastCompare(boolean ask) {
			this.ask = ask;
		}
		
		@Override
		public int compare(DungeonMast lhs, DungeonMast rhs) {
			if (ask == true) {
				// Example: sort 3 against 5 gives -2, so the row with 3 comes first; the else
				// branch gives 2 and reverses the order.
				return lhs.getSort() - rhs.getSort();
			} else {
				return rhs.getSort() - lhs.getSort();
			}
		}
	}

	
	/**
	 * Every field gets a non-null default, so getters work before any row is loaded, and both
	 * dates start as the time of construction. maxCol 20 equals the number of columns
	 * initWithDataSepReader reads.
	 */
	public DungeonMast() {
		maxCol = 20;	
		dungeonId = 0;
		dungeonName = "";
		description = "";
		worldId = 0;
		sort = 0;
		maxFloor = 0;
		condType = 0;
		condValue = 0;
		arenaId = 0;
		gemSeriesId = 0;
		isOnlyOnce = false;
		dungeonType = 0;
		dungeonTypeId = 0;
		viewParamType = 0;
		openDt = new Date();
		closeDt = new Date();
		dgSelResName = "";
		selBgResName = "";
		dgSelTopLayerResName = "";
		isResDownLoad = false;
		
	}
	
	@Override
	public void initWithDataSepReader(String[] dataSepReader) {
		int idx = 0;
		dungeonId = Integer.parseInt(dataSepReader[idx++]);
		dungeonName = dataSepReader[idx++];
		description = dataSepReader[idx++];
		worldId = Integer.parseInt(dataSepReader[idx++]);
		sort = Integer.parseInt(dataSepReader[idx++]);
		maxFloor = Short.parseShort(dataSepReader[idx++]);
		condType = Short.parseShort(dataSepReader[idx++]);
		condValue = Integer.parseInt(dataSepReader[idx++]);
		
		arenaId = Integer.parseInt(dataSepReader[idx++]);
		gemSeriesId = Integer.parseInt(dataSepReader[idx++]);
		// Only the text "1" gives true; "0", "2" or any other integer gives false.
		isOnlyOnce = Integer.parseInt(dataSepReader[idx++]) == 1;
		dungeonType = Byte.parseByte(dataSepReader[idx++]);
		dungeonTypeId = Integer.parseInt(dataSepReader[idx++]);
		viewParamType = Byte.parseByte(dataSepReader[idx++]);
		openDt = SNGUtil.stringJPTimeYYMMDDhhmmssToDate(dataSepReader[idx++]);
		closeDt = SNGUtil.stringJPTimeYYMMDDhhmmssToDate(dataSepReader[idx++]);
		dgSelResName = dataSepReader[idx++];
		selBgResName = dataSepReader[idx++];
		dgSelTopLayerResName = dataSepReader[idx++];
		this.isResDownLoad = Integer.parseInt(dataSepReader[idx++]) == 1;
		
		// The flag is the last column, so this rewrite runs after all three names are read.
		// String.replace changes every ".png", so "dg01.png" becomes "dg01_ad.png", and a name
		// without ".png" is left as it is.
		if ( isResDownLoad ) {
			dgSelResName = dgSelResName.replace(".png", "_ad.png");
			selBgResName = selBgResName.replace(".png", "_ad.png");
			dgSelTopLayerResName = dgSelTopLayerResName.replace(".png", "_ad.png");			
		}
		
		// Runs after the rewrite, so the log shows the suffixed names.
		SNGUtil.logD("DungeonMast | %d | %s | %d | %s | %s | %b", dungeonId, dungeonName,
				worldId, dgSelResName, selBgResName, isResDownLoad);
	}
	
	
	public int getDungeonId() {
		return dungeonId;
	}
	public String getDungeonName() {
		return dungeonName;
	}
	public short getMaxFloor() {
		return maxFloor;
	}
	public short getCondType() {
		return condType;
	}
	public int getCondValue() {
		return condValue;
	}
	public Date getOpenDt() {
		return openDt;
	}
	public Date getCloseDt() {
		return closeDt;
	}
	public int getWorldId() {
		return worldId;
	}
	public int getSort() {
		return sort;
	}
	public String getSelBgResName() {
		return selBgResName;
	}
	public boolean isResDownLoad() {
		return isResDownLoad;
	}
	public String getDgSelResName() {
		return dgSelResName;
	}
	public String getDescription() {
		return description;
	}
	public int getArenaId() {
		return arenaId;
	}
	public int getGemSeriesId() {
		return gemSeriesId;
	}
	public boolean isOnlyOnce() {
		return isOnlyOnce;
	}
	public byte getDungeonType() {
		return dungeonType;
	}
	public void setDungeonType(byte dungeonType) {
		this.dungeonType = dungeonType;
	}
	public int getDungeonTypeId() {
		return dungeonTypeId;
	}
	public void setDungeonTypeId(int dungeonTypeId) {
		this.dungeonTypeId = dungeonTypeId;
	}
	public byte getViewParamType() {
		return viewParamType;
	}
	public void setViewParamType(byte viewParamType) {
		this.viewParamType = viewParamType;
	}


	public String getDgSelTopLayerResName() {
		return dgSelTopLayerResName;
	}


	public void setDgSelTopLayerResName(String dgSelTopLayerResName) {
		this.dgSelTopLayerResName = dgSelTopLayerResName;
	}
}
