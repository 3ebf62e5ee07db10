/*
 * Holds one dungeon background resource row read from four positional columns, and adds "_ad"
 * before ".png" in the name when the last column is "1".
 */
package com.milevo.SKHEROCOLLECT.master.mastClass;

import com.milevo.SKHEROCOLLECT.master.BaseMast;

import java.io.Serializable;

public class DungeonResSetMast extends BaseMast implements Serializable {
	private static final long serialVersionUID = -2771177513396565714L;
	private int dungeonResSet; // 던전배경Set
	private short seq; // 스테이지
	private String dgResName; // 이름
	private boolean isResDownLoad; // 리소스다운플래그
	
	/**
	 * seq is not set here and keeps the default 0 until a row is read.
	 */
	public DungeonResSetMast() {
		maxCol = 4;	
		dungeonResSet = 0;
		dgResName = "";
		isResDownLoad = false;
	}
	
	@Override
	public void initWithDataSepReader(String[] dataSepReader) {
		int idx = 0;
		dungeonResSet = Integer.parseInt(dataSepReader[idx++]);
		seq = Short.parseShort(dataSepReader[idx++]);
		dgResName = dataSepReader[idx++];
		// Only "1" sets the flag, and the name rewrite below depends on it, so this column must be
		// read first.
		isResDownLoad = Integer.parseInt(dataSepReader[idx++]) == 1;
		
		if ( isResDownLoad ) {
			dgResName = dgResName.replace(".png", "_ad.png");
		}
	}
	public int getDungeonResSet() {
		return dungeonResSet;
	}
	public short getSeq() {
		return seq;
	}
	public String getDgResName() {
		return dgResName;
	}
	public boolean isResDownLoad() {
		return isResDownLoad;
	}	
}
