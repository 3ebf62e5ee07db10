/*
 * Holds one arena row of master data. The constructor fills defaults, then initWithDataSepReader
 * overwrites every field from an already-split row of fourteen string columns, read strictly by
 * position. After that the object is only read through its getters, and ArenaMastCompare orders
 * arenas by the sort column in either direction.
 */
package com.milevo.SKHEROCOLLECT.master.mastClass;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.master.BaseMast;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Date;

public class ArenaMast extends BaseMast implements Serializable{
	private static final long		serialVersionUID	= 6385486883646139741L;			// 시리얼버전

	private int arenaId;						// 아레나 ID
	private String arenaName;					// 아레나 명
	private int worldId;						// 월드
	private int sort;							// 장소 정렬
	private short condType;						// 아레나클리어조건타입
	private int   condValue;					// 아레나클리어조건값
	private int   condValue2;					// 아레나클리어조건값2
	private Date openDt;						// 아레나오픈일시
	private Date closeDt;						// 아레나종료일시
	private byte clearRewardType;					// 아레나클리어보상타입
	private int arenaMonsterId1;				// 아레나몬스터ID1
	private int arenaMonsterId2;				// 아레나몬스터ID2
	private int arenaMonsterId3;				// 아레나몬스터ID3
	private short clearStatusp;


	public ArenaMast() {
		// Set to 14, the same count of columns that initWithDataSepReader consumes, so adding or
		// removing a column means changing both.
		maxCol = 14;

		arenaId = 0;
		arenaName = "";
		worldId = 0;
		sort = 0;
		condType = 0;
		condValue = 0;
		condValue2 = 0;
		// Both dates hold the moment of construction until a row is parsed.
		openDt = new Date();
		closeDt = new Date();
		clearRewardType = 0;
		arenaMonsterId1 = 0;
		arenaMonsterId2 = 0;
		arenaMonsterId3 = 0;
		clearStatusp = 0;

	}

	@Override
	public void initWithDataSepReader(String[] _dataSepReader) {
		// idx advances once per field, so the array must list columns in exactly the order of
		// these assignments. A shorter array throws ArrayIndexOutOfBoundsException, and a
		// non-numeric value in a numeric column throws NumberFormatException after the earlier
		// fields have already been overwritten.
		int idx = 0;

		arenaId = Integer.parseInt(_dataSepReader[idx++]);
		arenaName = _dataSepReader[idx++];
		worldId = Integer.parseInt(_dataSepReader[idx++]);
		sort = Integer.parseInt(_dataSepReader[idx++]);
		condType = Short.parseShort(_dataSepReader[idx++]);
		condValue = Integer.parseInt(_dataSepReader[idx++]);
		condValue2 = Integer.parseInt(_dataSepReader[idx++]);
		openDt = SNGUtil.stringJPTimeYYMMDDhhmmssToDate(_dataSepReader[idx++]);
		closeDt = SNGUtil.stringJPTimeYYMMDDhhmmssToDate(_dataSepReader[idx++]);
		clearRewardType = Byte.parseByte(_dataSepReader[idx++]);
		arenaMonsterId1 = Integer.parseInt(_dataSepReader[idx++]);
		arenaMonsterId2 = Integer.parseInt(_dataSepReader[idx++]);
		arenaMonsterId3 = Integer.parseInt(_dataSepReader[idx++]);
		clearStatusp = Short.parseShort(_dataSepReader[idx++]);

	}

	public int getArenaId() {
		return arenaId;
	}

	public String getArenaName() {
		return arenaName;
	}

	public int getWorldId() {
		return worldId;
	}

	public int getSort() {
		return sort;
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


	public byte getClearRewardType() {
		return clearRewardType;
	}


	public int getArenaMonsterId1() {
		return arenaMonsterId1;
	}

	public int getArenaMonsterId2() {
		return arenaMonsterId2;
	}

	public int getArenaMonsterId3() {
		return arenaMonsterId3;
	}


	public short getClearStatusp() {
		return clearStatusp;
	}


	public int getCondValue2() {
		return condValue2;
	}




	/**
	 * This is a non-static inner class, so an instance needs an enclosing ArenaMast, as in
	 * arena.new ArenaMastCompare(true). It reads no state from that enclosing object.
	 */
	public class ArenaMastCompare implements Comparator<ArenaMast> {
		private boolean ask;

		public ArenaMastCompare(boolean ask) {
			this.ask = ask;
		}
		
		@Override
		public int compare(ArenaMast arg0, ArenaMast arg1) {
			// With ask true the order is ascending: sorts 3 and 5 give 3 - 5 = -2, so the arena
			// with sort 3 comes first. With false the operands are swapped and the order is
			// reversed.
			return ask ? arg0.getSort() - arg1.getSort() : arg1.getSort() - arg0.getSort();
		}
	}






}
