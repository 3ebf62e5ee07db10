/*
 * Holds one other player's profile fields as parsed from a server JSON response. Each field starts
 * at a default set by resetParam, and setParamFromRecvData uses the same defaults for absent keys,
 * so a missing key leaves the value a fresh object has. createListWithRecvData builds one instance
 * per element of the response's player list, and isGamePlayer treats an empty sno as no player.
 */
package com.milevo.SKHEROCOLLECT.game.mate;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.http.RecvObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherPlayerData extends RecvObject {

	private String sno;
	private long memberNo;
	private String playerName;
	private int    level;
	private byte   playerKind;
	private byte   playerSex;
	private int    leaderMonsterId;
	private int    monsterNum;
	private int    friendNum;
	
	/**
	 * Returns an empty list when playerDataList is absent or not an array. An element that is not
	 * a JSON object makes getJSONObject throw, which is rethrown as ApplicationException, so a
	 * partial list is never returned.
	 */
	public static ArrayList<OtherPlayerData> createListWithRecvData(JSONObject _recvData) {
		try {
			ArrayList<OtherPlayerData> otherPlayerDatas = new ArrayList<OtherPlayerData>();
			JSONArray ittArray = _recvData.optJSONArray("playerDataList");
			if(ittArray != null) {
				for(int idx = 0; idx < ittArray.length(); ++idx) {
					OtherPlayerData otherPlayerData = new OtherPlayerData();
					otherPlayerData.initWithRecvData(ittArray.getJSONObject(idx));
					otherPlayerDatas.add(otherPlayerData);
				}
			}
			return otherPlayerDatas;
		}
		catch(JSONException e) {
			throw new ApplicationException(e);
		}
	}
	
	public OtherPlayerData() {
		resetParam();
	}
	@Override
	public void initWithRecvData(JSONObject _recvData) {
		setParamFromRecvData(_recvData);
		SNGUtil.logD(" createOtherPlayerData | %s | %s | %d | %d | %d | %d | %d | %d |",
				sno, playerName, level, playerKind, playerSex, leaderMonsterId, monsterNum, friendNum);
	}
	public void resetParam() {
		sno = "";
		memberNo = -1;
		playerName = "";
		level = 1;
		playerKind = 0;
		playerSex = 1;
		leaderMonsterId = 0;
		monsterNum = 0;
		friendNum  = 0;
	}
	public void setParamFromRecvData(JSONObject _recvData) {
		// new String over toCharArray gives a separate String instance rather than the one held by
		// the JSON object.
		sno = new String(_recvData.optString("sno", "").toCharArray());
		memberNo = _recvData.optLong("memberNo", -1);
		playerName = new String(_recvData.optString("playerName", "").toCharArray());
		level = _recvData.optInt("level", 1);
		// The byte casts keep only the low 8 bits; for example, 300 from the server becomes 44.
		playerKind = (byte)_recvData.optInt("playerKind", 0);
		playerSex  = (byte)_recvData.optInt("playerSex", 1);
		leaderMonsterId = _recvData.optInt("leaderMonsterId", 0);
		monsterNum = _recvData.optInt("monsterNum", 0);
		friendNum = _recvData.optInt("friendNum", 0);
	}
	/**
	 * Copies every field from another instance; the String fields share references with it.
	 */
	public void setParamFromOtherPlayerData(OtherPlayerData _otherPlayerData) {
    	sno = _otherPlayerData.sno;
    	memberNo = _otherPlayerData.memberNo;
    	playerName = _otherPlayerData.playerName;
    	level = _otherPlayerData.level;
    	playerKind = _otherPlayerData.playerKind;
    	playerSex = _otherPlayerData.playerSex;
    	leaderMonsterId = _otherPlayerData.leaderMonsterId;
    	monsterNum = _otherPlayerData.monsterNum;
    	friendNum = _otherPlayerData.friendNum;
    }
	/**
	 * False for an empty sno, which is what resetParam sets and what a response without sno
	 * produces.
	 */
	public boolean isGamePlayer() {
		if(sno == null || sno.equals("")) {
			return false;
		}
		return true;
	}
	
	public String getSno() {
		return sno;
	}
	public void setSno(String sno) {
		this.sno = sno;
	}
	public String getPlayerName() {
		return playerName;
	}
	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}
	
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public byte getPlayerKind() {
		return playerKind;
	}
	
	public void setPlayerKind(byte playerKind) {
		this.playerKind = playerKind;
	}
	public byte getPlayerSex() {
		return playerSex;
	}
	public void setPlayerSex(byte playerSex) {
		this.playerSex = playerSex;
	}
	public int getLeaderMonsterId() {
		return leaderMonsterId;
	}
	public void setLeaderMonsterId(int leaderMonsterId) {
		this.leaderMonsterId = leaderMonsterId;
	}
	public int getMonsterNum() {
		return monsterNum;
	}
	public void setMonsterNum(int monsterNum) {
		this.monsterNum = monsterNum;
	}
	public int getFriendNum() {
		return friendNum;
	}
	public void setFriendNum(int friendNum) {
		this.friendNum = friendNum;
	}
	public long getMemberNo() {
		return memberNo;
	}
	
}
