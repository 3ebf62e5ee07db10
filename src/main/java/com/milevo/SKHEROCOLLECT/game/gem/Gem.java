/*
 * Holds one gem entry's id, gem count and trap count, filled from a server JSON object, and
 * changes the two counts within limits taken from GemInfo. createListWithRecvData builds one Gem
 * per element of the "gemList" array, createEmptyGem makes a zero-count entry for an id, and
 * GemComparator orders entries by id, ascending when constructed with true and descending
 * otherwise.
 */
package com.milevo.SKHEROCOLLECT.game.gem;

import android.util.Log;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.http.RecvObject;
import com.milevo.SKHEROCOLLECT.info.GemInfo;

import java.util.ArrayList;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Gem extends RecvObject {
	private int gemId;
	
	private short gemCnt;
	private short trapCnt;
	
	
	public Gem() {
		gemId = 0;
		gemCnt = 0;
		trapCnt = 0;
	}
	
	
	/**
	 * Returns an empty list, not null, when "gemList" is absent or not an array; an element that
	 * is not a JSON object throws, and the JSONException is rethrown as ApplicationException, so
	 * no partial list comes back.
	 */
	public static ArrayList<Gem> createListWithRecvData(JSONObject _recvData) {
		
		try {
			ArrayList<Gem> retList = new ArrayList<Gem>();
			JSONArray jsonArr = _recvData.optJSONArray("gemList");
			if (jsonArr != null) {
				for (int i = 0; i < jsonArr.length(); i++) {
					Gem newObj = new Gem();
					
					JSONObject recvObj = jsonArr.getJSONObject(i);
					newObj.initWithRecvData(recvObj);
	
					retList.add(newObj);
				}
			}
			return retList;
			
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}
	
	public static Gem createEmptyGem(int _gemId) {
		Gem retObj = new Gem();
		retObj.setGemId(_gemId);
		return retObj;
	}
	
	
	
	@Override
	public void initWithRecvData(JSONObject _recvData) {
		
		// Each key falls back to the field's current value, so a partial object updates only the
		// values it carries.
		gemId = _recvData.optInt("gemId", gemId);
		gemCnt = (short)_recvData.optInt("gemCnt", gemCnt);
		trapCnt = (short)_recvData.optInt("trapCnt", trapCnt);
		
	}
	
	public void addGem(int _cnt) {
		gemCnt = (short)SNGUtil.intLimit(gemCnt+_cnt, 0, GemInfo.GEM_CNT_MAX);
	}
	
	public void updateGem(int _newCnt) {
		gemCnt = (short)SNGUtil.intLimit(_newCnt, 0, GemInfo.GEM_CNT_MAX);
	}
	
	/**
	 * Returns false and leaves trapCnt as it is when the sum would pass TRAP_CNT_MAX; otherwise
	 * returns true, and stores the sum (floored at 0 for a negative _cnt) only when _isCheck is
	 * false, so passing true just tests capacity.
	 */
	public boolean addTrap(int _cnt, boolean _isCheck) {
		boolean isEnableAdd = false;
		
		if (trapCnt+_cnt > GemInfo.TRAP_CNT_MAX) {
			Log.w("SKHEROCOLLECT", String.format("addTrap cnt over ERROR gemId = %d", gemId));
		} else {
			if (! _isCheck) {
				trapCnt = (short)SNGUtil.intLimit(trapCnt+_cnt, 0, GemInfo.TRAP_CNT_MAX);
			}
			isEnableAdd = true;
		}
		
		return isEnableAdd;
	}
	
	/**
	 * Rejects only values above TRAP_CNT_MAX; a negative value is accepted, stored as 0, and
	 * reported as true.
	 */
	public boolean updateTrap(int _newCnt) {
		boolean isEnableAdd = false;
		
		if (_newCnt > GemInfo.TRAP_CNT_MAX) {
			Log.w("SKHEROCOLLECT", String.format("updateTrap cnt over ERROR gemId = %d", gemId));
		} else {
			trapCnt = (short)SNGUtil.intLimit(_newCnt, 0, GemInfo.TRAP_CNT_MAX);
			isEnableAdd = true;
		}
		
		return isEnableAdd;
	}
	
	
	
	public int getGemId() {
		return gemId;
	}
	
	public void setGemId(int gemId) {
		this.gemId = gemId;
	}
	
	public short getGemCnt() {
		return gemCnt;
	}
	
	public void setGemCnt(short gemCnt) {
		this.gemCnt = gemCnt;
	}
	
	public short getTrapCnt() {
		return trapCnt;
	}
	
	public void setTrapCnt(short trapCnt) {
		this.trapCnt = trapCnt;
	}
	
	
	public static class GemComparator implements Comparator<Gem> {
		private boolean ask;
		
		public GemComparator(boolean _ask) {
			this.ask = _ask;
		}
		
		@Override
		public int compare(Gem lhs, Gem rhs) {
			
			if (this.ask) {
				return (lhs.gemId - rhs.gemId);
			} else {
				return (rhs.gemId - lhs.gemId);
			}
		}

	}
	
}
