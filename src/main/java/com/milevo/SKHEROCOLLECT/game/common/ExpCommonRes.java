/*
 * Holds the experience and growth result of a server response. initWithRecvData reads each field
 * from the JSON object, setParamFromExpCommonRes copies them from another instance, and resetParam
 * zeroes them all. Gains such as addExp, upLevel and getStatusp default to 0 when absent. Totals
 * such as exp, level, statusp and maxFriendNum fall back to the current UserData values, so a
 * partial response leaves them at the user's present state. isLevelUp reports a level-up when
 * upLevel is above zero.
 */
package com.milevo.SKHEROCOLLECT.game.common;

import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.http.RecvObject;

import org.json.JSONObject;

public class ExpCommonRes extends RecvObject {
	/** 레벨업 후 누적 경험치 */
	private long exp;
	/** 추가된 경험치 */
	private long addExp;
	/** 레벨업 레벨 */
	private int upLevel;
	/** 레벨 */
	private int level;
	/** 유저 status pt */
	private int statusp;
	/** 해당게임으로 얻은 status pt */
	private int getStatusp;
	/** 유저가 추가 획득 한 액션포인트 최대 값 */
	private int addActionp;
	/** 유저가 추가 획득 한 배틀 포인트 최대 값 */
	private int addBattlep;
	/** 성장 후 최대 액션포인트 */
	private int maxActionp;
	/** 성장 후 최대 배틀 포인트 */
	private int maxBattlep;
	/** 유저 레벨로 실제 제한 된 친구 수 */
	private int maxFriendNum;
	/** 성장으로 얻은 최대 친구 수 */
	private int getMaxFriendNum;
	
	/**
	 * Fields start at zero, so an instance reads as no gain and no level-up before any response is
	 * applied.
	 */
	public ExpCommonRes() {
		resetParam();
	}
	
	@Override
	public void initWithRecvData(JSONObject _recvData) {
		setParamFromRecvData(_recvData);
	}
	
	public void resetParam() {
		this.exp = 0;
		this.addExp = 0;
		this.upLevel = 0;
		this.level = 0;
		this.statusp = 0;
		this.getStatusp = 0;
		// Some fields are reset through their setters and others directly; both only assign 0.
		this.setAddActionp(0);
		this.setAddBattlep(0);
		this.setMaxActionp(0);
		this.setMaxBattlep(0);
		this.maxFriendNum = 0;
		this.getMaxFriendNum = 0;
	}
	
	public void setParamFromRecvData(JSONObject _recvData) {
		// 유저 정보 받아오기
		UserData userData = UserData.getInstance();
		
		// optLong and optInt return the given default when the key is missing or its value can't
		// be read as a number, so a missing or malformed field does not throw.
		this.exp = _recvData.optLong("exp", userData.getExp());
		this.addExp = _recvData.optLong("addExp", 0);
		this.upLevel = _recvData.optInt("upLevel", 0);
		this.level = _recvData.optInt("level", userData.getLevel());
		this.statusp = _recvData.optInt("statusp", userData.getStatusp());
		this.getStatusp = _recvData.optInt("getStatusp", 0);
		this.addActionp = _recvData.optInt("addActionp", 0);
		this.addBattlep = _recvData.optInt("addBattlep", 0);
		// Unlike the other totals, the maximum action and battle points default to 0 rather than a
		// UserData value when missing.
		this.setMaxActionp(_recvData.optInt("maxActionp", 0));
		this.setMaxBattlep(_recvData.optInt("maxBattlep", 0));
		this.maxFriendNum = _recvData.optInt("maxFriendNum", userData.getMaxFriendNum());
		this.getMaxFriendNum = _recvData.optInt("getMaxFriendNum", 0);
	}
	
	public void setParamFromExpCommonRes(ExpCommonRes _expCommonRes) {
		// Copies all twelve fields one to one from the argument, which must not be null.
		this.exp = _expCommonRes.exp;
		this.addExp = _expCommonRes.addExp;
		this.upLevel = _expCommonRes.upLevel;
		this.level = _expCommonRes.level;
		this.statusp = _expCommonRes.statusp;
		this.getStatusp = _expCommonRes.getStatusp;
		this.addActionp = _expCommonRes.addActionp;
		this.addBattlep = _expCommonRes.addBattlep;
		this.setMaxActionp(_expCommonRes.getMaxActionp());
		this.setMaxBattlep(_expCommonRes.getMaxBattlep());
		this.maxFriendNum = _expCommonRes.maxFriendNum;
		this.getMaxFriendNum = _expCommonRes.getMaxFriendNum;
	}
	
	/** 레벨업 했는지 확인 */
	public boolean isLevelUp() {
		// A response without upLevel leaves it at 0, so it reads as no level-up.
		return (upLevel > 0);
	}
	
	/**
	 *  Getter / Setter
	 */
	public long getExp() {
		return exp;
	}

	public void setExp(long exp) {
		this.exp = exp;
	}

	public long getAddExp() {
		return addExp;
	}

	public void setAddExp(long addExp) {
		this.addExp = addExp;
	}

	public int getUpLevel() {
		return upLevel;
	}

	public void setUpLevel(int upLevel) {
		this.upLevel = upLevel;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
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

	public int getMaxFriendNum() {
		return maxFriendNum;
	}

	public void setMaxFriendNum(int maxFriendNum) {
		this.maxFriendNum = maxFriendNum;
	}

	public int getGetMaxFriendNum() {
		return getMaxFriendNum;
	}

	public void setGetMaxFriendNum(int getMaxFriendNum) {
		this.getMaxFriendNum = getMaxFriendNum;
	}

    public int getAddActionp() {
        return addActionp;
    }

    public void setAddActionp(int addActionp) {
        this.addActionp = addActionp;
    }

    public int getAddBattlep() {
        return addBattlep;
    }

    public void setAddBattlep(int addBattlep) {
        this.addBattlep = addBattlep;
    }

	public int getMaxActionp() {
		return maxActionp;
	}

	public void setMaxActionp(int maxActionp) {
		this.maxActionp = maxActionp;
	}

	public int getMaxBattlep() {
		return maxBattlep;
	}

	public void setMaxBattlep(int maxBattlep) {
		this.maxBattlep = maxBattlep;
	}
}
