/*
 * Carries the outcome of a gem battle read from a server JSON object: the gem id, a completion
 * flag, a friend-battle flag, and two nested results that GemSeriesUpdateRes and AddExEventRes
 * parse from the same object. An instance can also take over another instance's values.
 */
package com.milevo.SKHEROCOLLECT.game.gem;

import com.milevo.SKHEROCOLLECT.game.exEvent.AddExEventRes;
import com.milevo.SKHEROCOLLECT.http.RecvObject;

import org.json.JSONObject;

public class GemBattleResult extends RecvObject {
	private int gemId;
	private boolean isGemComp;
	private boolean isFriendBattle;
	
	private GemSeriesUpdateRes gemSerUpdateRes;
	
	private AddExEventRes addExEventRes;
	
	
	
	public static GemBattleResult createWithRecvData(JSONObject _recvData) {
		GemBattleResult retObj = new GemBattleResult();
		
		retObj.initWithRecvData(_recvData);
		
		return retObj;
	}
	
	public GemBattleResult() {
		resetParam();
	}
	
	@Override
	public void initWithRecvData(JSONObject _recvData) {
		setParamFromRecvData(_recvData);
	}
	
	
	public void resetParam() {
		gemId = 0;
		isGemComp = false;
		isFriendBattle = false;
		gemSerUpdateRes = null;
		addExEventRes = null;
	}
	
	/**
	 * Resets first, so any key missing from _recvData leaves 0 or false rather than a value from
	 * an earlier fill.
	 */
	public void setParamFromRecvData(JSONObject _recvData) {
		resetParam();
		
		gemId = _recvData.optInt("gemId", 0);
		isGemComp = _recvData.optBoolean("gemCompFlg", false);
		isFriendBattle = _recvData.optBoolean("friendBattleFlg", false);
		gemSerUpdateRes = GemSeriesUpdateRes.createWithRecvData(_recvData);
		addExEventRes = AddExEventRes.createWithRecvData(_recvData);
	}
	
	/**
	 * Copies references, so both instances share the same nested result objects afterwards; a null
	 * argument just leaves the reset state.
	 */
	public void setParamFromGemBattleResult(GemBattleResult _gemBattleResult) {
		resetParam();
		
		if (_gemBattleResult != null) {
			gemId = _gemBattleResult.gemId;
			isGemComp = _gemBattleResult.isGemComp;
			isFriendBattle = _gemBattleResult.isFriendBattle;
			gemSerUpdateRes = _gemBattleResult.gemSerUpdateRes;
			addExEventRes = _gemBattleResult.addExEventRes;
		}
	}
	
	
	/**
	 * False when no series update result is held, as after a reset; otherwise whatever that result
	 * reports.
	 */
	public boolean checkEnableGemSeriesList() {
		return (  (gemSerUpdateRes == null)  ?  false  :  gemSerUpdateRes.checkEnableGemSeriesList()  );
	}
	
	
	
	public int getGemId() {
		return gemId;
	}
	public boolean isGemComp() {
		return isGemComp;
	}
	public boolean isFriendBattle() {
		return isFriendBattle;
	}
	public GemSeriesUpdateRes getGemSerUpdateRes() {
		return gemSerUpdateRes;
	}
	public AddExEventRes getAddExEventRes() {
		return addExEventRes;
	}
	
	
	
	
	
	
}
