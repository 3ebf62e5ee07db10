/*
 * Reads the server's reply to accepting a friend request into a result code, two status values and
 * a guts flag. createWithRecvData builds the object, and initWithRecvData reads the four keys with
 * getInt. A missing or non-integer key raises JSONException, which is rethrown as
 * ApplicationException.
 */
package com.milevo.SKHEROCOLLECT.game.mate;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.http.RecvObject;

import org.json.JSONException;
import org.json.JSONObject;

public class MatePropReplyOkRes extends RecvObject{
	
	/**
	 * Defaults held until initWithRecvData overwrites them.
	 */
	int replayOkResult = 4;
	int statusp = 0;
	int getStatusp = 0;
	boolean isGuts = true;
	
	public static MatePropReplyOkRes createWithRecvData(JSONObject _recvData)
	{
		MatePropReplyOkRes obj = new MatePropReplyOkRes();
		obj.initWithRecvData(_recvData);
		return obj;
	}

	@Override
	public void initWithRecvData(JSONObject _recvData)
    {
        try {
        	replayOkResult = _recvData.getInt("replayOkResult");
        	statusp = _recvData.getInt("statusp");
        	getStatusp = _recvData.getInt("getStatusp");
        	// Only a gutsFlg of exactly 1 gives true; every other integer gives false.
        	isGuts = (_recvData.getInt("gutsFlg") == 1);
        	
        	SNGUtil.logD(" MatePropReplyOkRes | %d | %d | %d | %b |", replayOkResult, statusp, getStatusp, isGuts);
        	
        } catch (JSONException e) {
        	throw new ApplicationException(e);
        }
    }

	public int getReplayOkResult() {
		return replayOkResult;
	}

	public void setReplayOkResult(int replayOkResult) {
		this.replayOkResult = replayOkResult;
	}

	public int getStatusp() {
		return statusp;
	}

	public void setStatusp(int statusp) {
		this.statusp = statusp;
	}

	public int getGetStatusp() {
		return getStatusp;
	}

	public void setGetStatusp(int getStatusp) {
		this.getStatusp = getStatusp;
	}

	public boolean isGuts() {
		return isGuts;
	}

	public void setGuts(boolean isGuts) {
		this.isGuts = isGuts;
	}
}
