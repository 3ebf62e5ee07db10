/*
 * Holds one evolution master row: the evolution's id, name and cost, up to eight monster ids it
 * uses, the resulting monster id, a sort value and an icon name. initWithDataSepReader fills all
 * fifteen fields from positional text columns, switches the icon name to its "_ad" variant when
 * the last column is "1", and logs the result. Most fields also have setters, so a loaded row can
 * be changed in place. EvolutionMastComparatorSort orders rows by the sort column.
 */
package com.milevo.SKHEROCOLLECT.master.mastClass;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.master.BaseMast;

import java.util.Comparator;

public class EvolutionMast extends BaseMast {
	private static final long serialVersionUID = 8406012424577311797L;
	private int evoId; // 진화ID
	private String evoName; // 진화명
	private int evoCost; // CK소비량
	private int monsterId1; // 사용하는몬스터ID1
	private int monsterId2; // 사용하는몬스터ID2
	private int monsterId3; // 사용하는몬스터ID3
	private int monsterId4; // 사용하는몬스터ID4
	private int monsterId5; // 사용하는몬스터ID5
	private int monsterId6; // 사용하는몬스터ID6
	private int monsterId7; // 사용하는몬스터ID7
	private int monsterId8; // 사용하는몬스터ID8
	private int evoMonsterId; // 에볼루션한몬스터ID
	private int sort; // 정렬
	private String evoIconResName; // 에볼루션아이콘리소스명
	private boolean isResDownLoad; // 리소스다운플래그
	
	/**
	 * Defaults are zero or empty; maxCol 15 equals the number of columns initWithDataSepReader
	 * uses.
	 */
	public EvolutionMast() {
		maxCol = 15;	
		evoId = 0;
		evoName = "";
		evoCost = 0;
		monsterId1 = 0;
		monsterId2 = 0;
		monsterId3 = 0;
		monsterId4 = 0;
		monsterId5 = 0;
		monsterId6 = 0;
		monsterId7 = 0;
		monsterId8 = 0;
		evoMonsterId = 0;
		sort = 0;
		evoIconResName = "";
		isResDownLoad = false;
	}
	
	@Override
	public void initWithDataSepReader(String[] dataSepReader) {
		int idx = 0;
		evoId = Integer.parseInt(dataSepReader[idx++]);
		evoName = dataSepReader[idx++];
		evoCost = Integer.parseInt(dataSepReader[idx++]);
		monsterId1 = Integer.parseInt(dataSepReader[idx++]);
		monsterId2 = Integer.parseInt(dataSepReader[idx++]);
		monsterId3 = Integer.parseInt(dataSepReader[idx++]);
		monsterId4 = Integer.parseInt(dataSepReader[idx++]);
		monsterId5 = Integer.parseInt(dataSepReader[idx++]);
		monsterId6 = Integer.parseInt(dataSepReader[idx++]);
		monsterId7 = Integer.parseInt(dataSepReader[idx++]);
		monsterId8 = Integer.parseInt(dataSepReader[idx++]);
		evoMonsterId = Integer.parseInt(dataSepReader[idx++]);
		sort = Integer.parseInt(dataSepReader[idx++]);
		evoIconResName = dataSepReader[idx++];
		isResDownLoad = Integer.parseInt(dataSepReader[idx++]) == 1;
		
		// Example: "evo_12.png" with flag "1" becomes "evo_12_ad.png"; with flag "0" it stays as
		// read.
		if ( isResDownLoad ) {
			evoIconResName = evoIconResName.replace(".png", "_ad.png");
		}
		
		SNGUtil.logD("EvolutionMast | %d | %s | %d | %s | %b", evoId, evoName,
				evoMonsterId, evoIconResName, isResDownLoad);
	}
	
	
	public int getEvoId() {
		return evoId;
	}
	public void setEvoId(int evoId) {
		this.evoId = evoId;
	}
	public int getMonsterId1() {
		return monsterId1;
	}
	public void setMonsterId1(int monsterId1) {
		this.monsterId1 = monsterId1;
	}
	public int getMonsterId2() {
		return monsterId2;
	}
	public void setMonsterId2(int monsterId2) {
		this.monsterId2 = monsterId2;
	}
	public int getMonsterId3() {
		return monsterId3;
	}
	public void setMonsterId3(int monsterId3) {
		this.monsterId3 = monsterId3;
	}
	public int getMonsterId4() {
		return monsterId4;
	}
	public void setMonsterId4(int monsterId4) {
		this.monsterId4 = monsterId4;
	}
	public int getMonsterId5() {
		return monsterId5;
	}
	public void setMonsterId5(int monsterId5) {
		this.monsterId5 = monsterId5;
	}
	public int getMonsterId6() {
		return monsterId6;
	}
	public void setMonsterId6(int monsterId6) {
		this.monsterId6 = monsterId6;
	}
	public int getMonsterId7() {
		return monsterId7;
	}
	public void setMonsterId7(int monsterId7) {
		this.monsterId7 = monsterId7;
	}
	public int getMonsterId8() {
		return monsterId8;
	}
	public void setMonsterId8(int monsterId8) {
		this.monsterId8 = monsterId8;
	}
	public int getEvoMonsterId() {
		return evoMonsterId;
	}
	public void setEvoMonsterId(int evoMonsterId) {
		this.evoMonsterId = evoMonsterId;
	}
	public String getEvoIconResName() {
		return evoIconResName;
	}
	public void setEvoIconResName(String evoIconResName) {
		this.evoIconResName = evoIconResName;
	}
	public boolean isResDownLoad() {
		return isResDownLoad;
	}
	public void setResDownLoad(boolean isResDownLoad) {
		this.isResDownLoad = isResDownLoad;
	}


	public String getEvoName() {
		return evoName;
	}


	public void setEvoName(String evoName) {
		this.evoName = evoName;
	}


	public int getEvoCost() {
		return evoCost;
	}


	public void setEvoCost(int evoCost) {
		this.evoCost = evoCost;
	}


	public int getSort() {
		return sort;
	}


	public void setSort(int sort) {
		this.sort = sort;
	}
	
	/**
	 * Static nested class, so it can be created without an EvolutionMast instance and can read the
	 * private sort field directly. With ask true the order is ascending, with false descending;
	 * for example, sort 2 against 7 gives -5 in ascending mode and 5 in descending mode.
	 */
	public static class EvolutionMastComparatorSort implements Comparator<EvolutionMast> {
		private boolean ask = false;
		
		public EvolutionMastComparatorSort(boolean ask) {
			this.ask = ask;
		}
		
		@Override
		public int compare(EvolutionMast lhs, EvolutionMast rhs) {
			if (ask == true) {
				return lhs.sort - rhs.sort;
			} else {
				return rhs.sort - lhs.sort;
			}
		}
	}
}
