/*
 * Holds one player's gem collection as a list of GemSeries, along with the sno it belongs to,
 * filled either from received JSON or by copying another GemData. Most gem-level calls first map a
 * gem id to its series id through GemInfo.getGemSeriesIdFromGemId, where 0 means invalid. They
 * then find the series with the linear scan in getGemSeries and delegate to that series. A missing
 * series usually yields 0, false, "" or an empty list. addGem is the only method that creates a
 * missing series on demand. compLastGemGet grants status points only when the logged-in sno equals
 * this object's sno.
 */
package com.milevo.SKHEROCOLLECT.game.gem;

import android.util.Log;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.http.RecvObject;
import com.milevo.SKHEROCOLLECT.info.GemInfo;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class GemData extends RecvObject {
	/**
	 * Owner key, compared with UserData's login sno in compLastGemGet to decide whether completion
	 * rewards go to the current user.
	 */
	private String sno;
	/**
	 * getGemSeries returns the first entry whose id matches, so lookups depend on list order when
	 * ids repeat.
	 */
	private ArrayList<GemSeries> gemSeriesList;
	
	public GemData() {
		sno = "";
		
		gemSeriesList = new ArrayList<GemSeries>();		
	}
	
	@Override
	public void initWithRecvData(JSONObject _recvData) {
		setParamFromRecvData(_recvData);
	}
	
	public void resetParam() {
		sno = ""; 		
		gemSeriesList.clear();		
	}
	
	public void setParamFromRecvData(JSONObject _recvData) {
		try {
			// Clearing before parsing means a JSONException never leaves series from the previous
			// load mixed with new ones; the exception is rethrown unchecked as
			// ApplicationException.
			resetParam();
			
			sno = new String(_recvData.getString("sno").toCharArray());

			gemSeriesList.addAll(GemSeries.createListWithRecvData(_recvData));
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}		
	}
	
	public void setParamFromGemData(GemData _gemData) {
		resetParam();
		
		sno = _gemData.sno;
		
		// Adds the same GemSeries references, so both GemData objects share series instances and a
		// change made through one is visible through the other.
		gemSeriesList.addAll(_gemData.gemSeriesList);
	}
	
	/**
	 * Linear scan over all series; returns null when no series has the id.
	 */
	public GemSeries getGemSeries(int _gemSeriesId) {
		GemSeries retGemSeries = null;
		for(GemSeries gs: gemSeriesList) {
			if (gs.getGemSeriesId() == _gemSeriesId) {
				retGemSeries = gs;		
				break;
			}
		}
		return retGemSeries;
	}
	
	public void updateGemSeries(GemSeries _gemSeries) {
		// Id 0 is treated as no series and ignored, as is null.
		if (_gemSeries == null || _gemSeries.getGemSeriesId() == 0) {
			return;
		}

		ArrayList<GemSeries> gsList = new ArrayList<GemSeries>();
		gsList.add(_gemSeries);
				
		updateGemSeriesList(gsList);
	}
	
	public void updateGemSeriesList(ArrayList<GemSeries> _gemSeriesList) {
		if (_gemSeriesList == null) {
			return;			
		}
		
		// Only series already held are overwritten in place via setParamFromGemSeries; incoming
		// ids with no match are skipped, not added.
		for(GemSeries gs: _gemSeriesList) {
			GemSeries gemSeries = getGemSeries(gs.getGemSeriesId());
			if (gemSeries != null) {
				gemSeries.setParamFromGemSeries(gs);
			}
		}		
	}
	
	public Gem getGem(int _gemId) {
		Gem gem = null;
		
		int gemSeriesId = GemInfo.getGemSeriesIdFromGemId(_gemId);		
		// A gem id that maps to no series is logged and gives null; a valid id whose series is not
		// held also gives null below.
		if (gemSeriesId == 0) {
			Log.w("SKHEROCOLLECT", String.format("GemData getGem ERROR gemSeriesId INVALID  gemId=%d", _gemId));
			return gem;
		}
		
		GemSeries gemSeries = getGemSeries(gemSeriesId);
		if (gemSeries != null) {
			gem = gemSeries.getGem(_gemId);
		}
		
		return gem;
	}
	
	public boolean checkViewEnableGemSeries(int _gemSeriesId) {				
		// A series counts as viewable as soon as it exists in the list, regardless of completion.
		return (getGemSeries(_gemSeriesId) != null);
	}
	
	/**
	 * Filters by type while keeping list order; the returned list is new but holds the shared
	 * series objects.
	 */
	public ArrayList<GemSeries> getGemSeriesList(byte _gemSeriesType) {
		ArrayList<GemSeries> retList = new ArrayList<GemSeries>();
		for(GemSeries gemSeries: gemSeriesList) {
			if (gemSeries.getGemSeriesType() == _gemSeriesType) {
				retList.add(gemSeries);	
			}
		}

		return retList;
	}
	
	public ArrayList<GemSeries> getSortGemSeriesList(byte _gemSeriesType) {
		ArrayList<GemSeries> retList = new ArrayList<GemSeries>();
		retList.addAll(getGemSeriesList(_gemSeriesType));
		
		GemSeries[] array = retList.toArray(new GemSeries[0]); 
		// Sorting an object array with a comparator is stable, so ties keep list order;
		// getDescSortGemSeriesList is identical except it passes false to the comparator.
		Arrays.sort(array, new GemSeries.GemSeriesComparator(true));
		
		retList.clear();
		retList.addAll(Arrays.asList(array));
		
		return retList;		
	}
	
	public ArrayList<GemSeries> getDescSortGemSeriesList(byte _gemSeriesType) {
		ArrayList<GemSeries> retList = new ArrayList<GemSeries>();
		retList.addAll(getGemSeriesList(_gemSeriesType));
		
		GemSeries[] array = retList.toArray(new GemSeries[0]); 
		Arrays.sort(array, new GemSeries.GemSeriesComparator(false));
		
		retList.clear();
		retList.addAll(Arrays.asList(array));
		
		return retList;		
	}
	
	/**
	 * Returns 0 when no series of either type qualifies; a type-1 match wins even if a qualifying
	 * type-0 series appears earlier in the list.
	 */
	public int getCollectGemSeriesId() {		
		int retGemSeriesId = 0;		
		GemSeries gs = null;
		
		// 타입 1 -> 타입 0 순서로 완료되지 않고 개방된 보석 시리즈가 있는지 확인
		if (retGemSeriesId == 0) {
			gs = getCollectGemSeries((byte) 1);
			if (gs != null) {
				retGemSeriesId = gs.getGemSeriesId();	
			}					
		}
		
		if (retGemSeriesId == 0) {
			gs = getCollectGemSeries((byte) 0);
			if (gs != null) {
				retGemSeriesId = gs.getGemSeriesId();	
			}	
		}
	
		return retGemSeriesId;
	}
	
	public GemSeries getCollectGemSeries(byte _gemSeriesType) {
		GemSeries retGemSeries = null;
		
		ArrayList<GemSeries> gemSeriesList = getGemSeriesList(_gemSeriesType);		
		for(GemSeries gemSeries: gemSeriesList) {
			// First series in list order that is both incomplete and has gemOpen equal to 1.
			if (gemSeries.checkComp() == false
					&& gemSeries.getGemOpen() == 1) {
				retGemSeries = gemSeries;
				break;
			}
		}							
		
		return retGemSeries;
	}
	
	/**
	 * Returns 0 when the series is not held; otherwise the series picks the id.
	 */
	public int getRandNotHaveGemId(int _gemSeriesId) {
		GemSeries gemSeries = getGemSeries(_gemSeriesId);
		if (gemSeries == null) {
			return 0;
		}
		
		return gemSeries.getRandNotHaveGemId();
	}
	
	public ArrayList<Gem> getGemList(int _gemSeriesId) {
		GemSeries gemSeries = getGemSeries(_gemSeriesId);
		if (gemSeries == null) {
			return new ArrayList<Gem>();
		}
		
		return gemSeries.getGemList();
	}

	public byte getGemCompState(int _gemSeriesId) {
		GemSeries gemSeries = getGemSeries(_gemSeriesId);
		if (gemSeries == null) {
			return 0;
		}
		
		return gemSeries.getGemCompState();
	}

	public int getCompMonsterId(int _gemSeriesId) {
		GemSeries gemSeries = getGemSeries(_gemSeriesId);
		if (gemSeries == null) {
			return 0;
		}
		
		return gemSeries.getCompMonsterId();
	}
	
	public String getGemSeriesHaveGemKindCntMaxStr(int _gemSeriesId) {
		GemSeries gemSeries = getGemSeries(_gemSeriesId);
		if (gemSeries == null) {
			return "";
		}
		
		return gemSeries.getHaveGemKindCntMaxStr();
	}
	
	public boolean checkGemComp(int _gemSeriesId) {		
		GemSeries gemSeries = getGemSeries(_gemSeriesId);
		if (gemSeries == null) {
			return false;
		}
		
		return gemSeries.checkComp();
	}
	
	public boolean checkGemCompMonsterRecvEnable(int _gemSeriesId) {
		// A missing series reports state 0 from getGemCompState, so this is false unless the
		// series is exactly in GEM_COMP_STATE_COMP.
		return (getGemCompState(_gemSeriesId) == GemInfo.GEM_COMP_STATE_COMP) ? true : false; 
	}
	
	public short getGemCnt(int _gemId) {
		Gem gem = getGem(_gemId);
		if (gem == null) {
			return 0;
		}
		
		return gem.getGemCnt();
	}
	
	public void addGem(int _gemId) {
		addGem(_gemId, 1);
	}

	public void addGem(int _gemId, int _cnt) {
		int gemSeriesId = GemInfo.getGemSeriesIdFromGemId(_gemId);		
		if (gemSeriesId == 0) {
			Log.w("SKHEROCOLLECT", String.format("GemData addGem ERROR gemSeriesId INVALID  gemId=%d", _gemId));
			return;
		}
		
		// An unknown but valid series is created empty and appended at the end, so the gem can be
		// recorded before any server data for it exists.
		GemSeries gemSeries = getGemSeries(gemSeriesId);
		if (gemSeries == null) {
			gemSeries = GemSeries.createEmptyGemSeries(gemSeriesId);					
			gemSeriesList.add(gemSeries);
		}
		
		gemSeries.addGem(_gemId, _cnt);
	}
	
	public void compLastGemGet(int _gemId) {
		int gemSeriesId = GemInfo.getGemSeriesIdFromGemId(_gemId);
		if (gemSeriesId == 0) {
			Log.w("SKHEROCOLLECT", String.format("GemData compLastGemGet ERROR gemSeriesId INVALID  gemId=%d", _gemId));
			return;
		}
		
		// Status points are added only when the series exists and updateCompState reports success.
		if (updateCompState(gemSeriesId, (byte) GemInfo.GEM_COMP_STATE_COMP)) {
			UserData userData = UserData.getInstance();
			// Guards against a null login sno before comparing, so viewing another user's data
			// never rewards the current user.
			if (userData.getLoginSno() != null && userData.getLoginSno().equals(sno)) {
				userData.addStatusp(GemInfo.getCompStatusp(gemSeriesId));
			}
		}		
	}
	
	public boolean updateCompState(int _gemSeriesId, byte _gemCompState) {
		GemSeries gemSeries = getGemSeries(_gemSeriesId);		
		if (gemSeries == null) {
			return false;
		}
		
		return gemSeries.updateCompState(_gemCompState);
	}
	
	/**
	 * Does nothing when the series is missing; otherwise sets the reward-get state first and then
	 * stores the received monster id.
	 */
	public void compMonsterGet(int _gemSeriesId, int _getGompMonsterId) {
		GemSeries gemSeries = getGemSeries(_gemSeriesId);		
		if (gemSeries != null) {
			gemSeries.updateCompState((byte) GemInfo.GEM_COMP_STATE_REWARDGET);
			gemSeries.updateCompMonsterId(_getGompMonsterId);
		}		
	}
	
	public short getBigTrapCnt(int _gemSeriesId) {
		GemSeries gemSeries = getGemSeries(_gemSeriesId);
		if (gemSeries == null) {
			return 0;
		}
		
		return gemSeries.getBigTrapCnt();		
	}
	
	public short getTrapCnt(int _gemId) {
		Gem gem = getGem(_gemId);
		if (gem == null) {
			return 0;
		}
		
		return gem.getTrapCnt();	
	}
	
	public boolean addBigTrap(int _gemSeriesId, int _cnt, boolean _isCheck) {
		boolean retBool = false;
		
		GemSeries gemSeries = getGemSeries(_gemSeriesId);
		// Big traps need the series to hold at least one gem kind; otherwise the call is logged
		// and returns false without changing anything.
		if (gemSeries != null && gemSeries.getHaveGemKindCnt() > 0) {
			retBool = gemSeries.addBigTrap(_cnt, _isCheck);			
		} else {
			Log.w("SKHEROCOLLECT", String.format("GemData addBigTrap ERROR gemSeriesId no find gemSeriesId=%d", _gemSeriesId));
		}
		
		return retBool;
	}
	
	public boolean updateBigTrap(int _gemSeriesId, int _newCnt) {
		boolean retBool = false;
		
		GemSeries gemSeries = getGemSeries(_gemSeriesId);
		if (gemSeries != null && gemSeries.getHaveGemKindCnt() > 0) {
			retBool = gemSeries.updateBigTrap(_newCnt);			
		} else {
			Log.w("SKHEROCOLLECT", String.format("GemData updateBigTrap ERROR gemSeriesId no find gemSeriesId=%d", _gemSeriesId));
		}
		
		return retBool;
	}
	
	public boolean addTrap(int _gemId, int _cnt, boolean _isCheck) {
		boolean retBool = false;
		
		int gemSeriesId = GemInfo.getGemSeriesIdFromGemId(_gemId);		
		if (gemSeriesId == 0) {
			Log.w("SKHEROCOLLECT", String.format("GemData addTrap ERROR gemSeriesId INVALID  gemId=%d", _gemId));
			return retBool;
		}
		
		// Unlike addGem, a trap on a series that is not held is rejected rather than creating the
		// series.
		GemSeries gemSeries = getGemSeries(gemSeriesId);
		if (gemSeries == null) {
			Log.w("SKHEROCOLLECT", String.format("GemData addTrap ERROR gemSeriesId no find  gemId=%d", _gemId));
			return retBool;
		}
		
		retBool = gemSeries.addTrap(_gemId, _cnt, _isCheck);
		
		return retBool;
	}
	
	public boolean updateTrap(int _gemId, int _newCnt) {
		boolean retBool = false;
		
		int gemSeriesId = GemInfo.getGemSeriesIdFromGemId(_gemId);		
		if (gemSeriesId == 0) {
			Log.w("SKHEROCOLLECT", String.format("GemData updateTrap ERROR gemSeriesId INVALID  gemId=%d", _gemId));
			return retBool;
		}
		
		GemSeries gemSeries = getGemSeries(gemSeriesId);
		if (gemSeries == null) {
			Log.w("SKHEROCOLLECT", String.format("GemData updateTrap ERROR gemSeriesId no find  gemId=%d", _gemId));
			return retBool;
		}
		
		retBool = gemSeries.updateTrap(_gemId, _newCnt);
		
		return retBool;		
	}

}
