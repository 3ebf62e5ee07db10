/*
 * Holds an event-point award from the server: the event id, the points just added and the new
 * total, and formats them for display. Values come either from a JSON reply through
 * createWithRecvData or from another instance through setParamFromAddExEventRes. Both paths first
 * reset all fields to 0. The previous point count is derived as total minus added.
 */
package com.milevo.SKHEROCOLLECT.game.exEvent;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.http.RecvObject;
import com.milevo.SKHEROCOLLECT.info.ExEventInfo;

import org.json.JSONObject;

public class AddExEventRes extends RecvObject {
	private int exEventId;
	private int addExEventPoint;
	private int totalExEventPoint;
	
	public AddExEventRes() {
		this.exEventId = 0;
		this.addExEventPoint = 0;
		this.totalExEventPoint = 0;
	}
	public static AddExEventRes createWithRecvData(JSONObject _recvData) {
		AddExEventRes obj = new AddExEventRes();
		obj.initWithRecvData(_recvData);
		
		return obj;
	}
	
	@Override
	public void initWithRecvData(JSONObject _recvData) {
		setParamFromRecvData(_recvData);
	}
	
	public int oldExEventPoint() { 
		// This is computed rather than stored. For example, a total of 1200 with 200 added gives
		// 1000. The difference is passed through SNGUtil.intLimit with bounds 0 and 999999999.
		return SNGUtil.intLimit(totalExEventPoint - addExEventPoint, 0, 999999999);
	}

	public void resetParam() {
		this.exEventId = 0;
		this.addExEventPoint = 0;
		this.totalExEventPoint = 0;
	}
	public void setParamFromRecvData(JSONObject _recvData) {
		// Because resetParam runs first, a missing key falls back to 0. optInt does not throw for
		// an absent key, so unlike EvoRes no key is required.
		resetParam();
		
		exEventId = _recvData.optInt("exEventId", 0);
		addExEventPoint = _recvData.optInt("addExEventPoint", addExEventPoint);
		totalExEventPoint = _recvData.optInt("totalExEventPoint", totalExEventPoint);
	}

	public void setParamFromAddExEventRes(AddExEventRes _addExEventRes) {
		// A null source leaves this instance zeroed, which makes checkAddExEventPointEnable false.
		resetParam();
		
		if(_addExEventRes != null) {
			exEventId = _addExEventRes.exEventId;
			addExEventPoint = _addExEventRes.addExEventPoint;
			totalExEventPoint = _addExEventRes.totalExEventPoint;
		}
	}
	
	public boolean checkAddExEventPointEnable() {
		// Only a valid event id with a positive addition can be shown. A zero or negative addition
		// cannot.
		return (ExEventInfo.checkEnableExEventId(exEventId) && addExEventPoint > 0);
	}
	public String getAddExEventPointNameStr() {
		// Builds the left half of the display: the label text, then the old points, then an arrow.
		// getAddExEventPointTotalStr supplies the new total for the right half.
		return String.format("%s %s → ", "용자 포스", ExEventInfo.getExEventPointStrWithUnit(oldExEventPoint()));
	}
	public String getAddExEventPointTotalStr() {
		return ExEventInfo.getExEventPointStrWithUnit(totalExEventPoint);
	}
	
	//=========================================================================================================================
	// setter/getter
	//=========================================================================================================================
	public int getExEventId() {
		return exEventId;
	}
	public int getAddExEventPoint() {
		return addExEventPoint;
	}
	public int getTotalExEventPoint() {
		return totalExEventPoint;
	}

}
