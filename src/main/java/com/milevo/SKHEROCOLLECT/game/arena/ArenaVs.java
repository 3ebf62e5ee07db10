/*
 * Holds the versus entries received from the server for one arena at a time. setParamFromRecvData
 * replaces the stored arena id and entry list together, sorting the entries by ascending
 * arenaRank. Callers can ask checkRequestNeed whether a fetch is needed for an arena id. Once data
 * is loaded they look entries up by rank, sum battle and win counts, or filter by a rank limit.
 * addVsCnt updates one entry's counters in place.
 */
package com.milevo.SKHEROCOLLECT.game.arena;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.RecvObject;
import com.milevo.SKHEROCOLLECT.info.ArenaInfo;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class ArenaVs extends RecvObject {
	private int arenaId = 0;
	private ArrayList<ArenaVsData> arenaVsDataList = new ArrayList<ArenaVsData>();

	public int getArenaId() {
		return this.arenaId;
	}

	public void setArenaId(int arenaId) {
		this.arenaId = arenaId;
	}

	public ArrayList<ArenaVsData> getArenaVsDataList() {
		return this.arenaVsDataList;
	}

	public void setArenaVsDataList(ArrayList<ArenaVsData> arenaVsDataList) {
		this.arenaVsDataList = arenaVsDataList;
	}

	public void initWithRecvData(JSONObject _recvData) {
		this.setParamFromRecvData(_recvData);
	}

	public void resetParam() {
		this.arenaId = 0;
		this.arenaVsDataList.clear();
	}

	public void setParamFromRecvData(JSONObject _recvData) {
		try {
			int recvArenaId = _recvData.getInt("arenaId");
			// Only a non-zero arenaId that ArenaInfo.checkEnableArenaId allows is accepted.
			// Otherwise nothing changes and the
			// previous arena data stays in place.
			if ( recvArenaId != 0 && ArenaInfo.checkEnableArenaId(recvArenaId) ) {
				// Clearing before refilling keeps entries from a previously loaded arena from
				// mixing with the new list.
				this.resetParam();
				this.arenaId = _recvData.getInt("arenaId");
				ArrayList<ArenaVsData> recvList = ArenaVsData.createListWithRecvData(_recvData);
				ArenaVsData[] array = recvList.toArray(new ArenaVsData[0]);
				// Ascending order because the flag is true: received ranks 3, 1, 2 are stored as
				// 1, 2, 3. Arrays.sort on objects is stable, so entries with equal ranks keep
				// their received order.
				Arrays.sort(array, new ArenaVsData.ArenaVsDataComparator(true));
				this.arenaVsDataList.addAll(Arrays.asList(array));
			}
		} catch ( JSONException e ) {
			// getInt throws when "arenaId" is absent or not numeric; that failure surfaces as
			// ApplicationException.
			throw new ApplicationException(e);
		}
	}

	public boolean checkArenaVsData(int _arenaId) {
		return this.arenaId == _arenaId;
	}

	/**
	 * A fetch is needed only for a non-zero id when nothing is loaded or another arena is loaded;
	 * asking for id 0 always answers false.
	 */
	public boolean checkRequestNeed(int _arenaId) {
		boolean isRequestNeed = false;
		if ( _arenaId != 0 ) {
			if ( this.arenaId == 0 ) {
				isRequestNeed = true;
			} else if ( this.arenaId != _arenaId ) {
				isRequestNeed = true;
			}
		}
		return isRequestNeed;
	}

	/**
	 * Returns the first entry with that rank in sorted order, or null when none matches, as before
	 * any data is loaded.
	 */
	public ArenaVsData getArenaVsData(int _arenaRank) {
		for ( ArenaVsData arenaVsData : this.arenaVsDataList ) {
			if ( arenaVsData.getArenaRank() == _arenaRank ) {
				return arenaVsData;
			}
		}
		return null;
	}

	/**
	 * Sums the int counters into a long so a large total cannot wrap.
	 */
	public long getTotalVsCnt(){
		long totalCnt = 0;
		for(ArenaVsData arenaVsData : this.arenaVsDataList ){
			totalCnt += arenaVsData.getVsCnt();
		}
		return totalCnt;
	}
	
	public long getTotalWinCnt(){
		long totalCnt = 0;
		for(ArenaVsData arenaVsData : this.arenaVsDataList ){
			totalCnt += arenaVsData.getWinCnt();
		}
		return totalCnt;
	}
	
	/**
	 * Keeps entries whose rank is at or below the limit, in stored order; a limit of 2 over ranks
	 * 1, 2, 3 returns ranks 1 and 2.
	 */
	public ArrayList<ArenaVsData> getVsEnableVsDataList(byte _vsEnableArenaRank) {
		ArrayList<ArenaVsData> retList = new ArrayList<ArenaVsData>();
		for ( ArenaVsData arenaVsData : this.arenaVsDataList ) {
			if ( arenaVsData.getArenaRank() <= _vsEnableArenaRank ) {
				retList.add(arenaVsData);
			}
		}
		return retList;
	}

	/**
	 * A rank with no entry is ignored and nothing is counted.
	 */
	public void addVsCnt(boolean _isBattleWin, int _arenaRank) {
		ArenaVsData avd = getArenaVsData(_arenaRank);
		if (null != avd) avd.addVsCnt(_isBattleWin);
	}
}
