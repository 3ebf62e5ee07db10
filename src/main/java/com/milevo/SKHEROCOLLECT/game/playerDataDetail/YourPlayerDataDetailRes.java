/*
 * Holds the server reply describing another player's profile and counters. createWithRecvData
 * builds an instance and fills every field from a JSONObject via initWithRecvData, and the detail
 * sprites then read the values through getters. Every key is required: a missing key or a value
 * that cannot be read as the requested type raises JSONException, which is rethrown as
 * ApplicationException. Fields are assigned one by one, so a failure leaves the keys before it
 * parsed and the rest at their defaults.
 */
package com.milevo.SKHEROCOLLECT.game.playerDataDetail;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.RecvObject;

import org.json.JSONException;
import org.json.JSONObject;

public class YourPlayerDataDetailRes extends RecvObject
{
	/**
	 * These defaults apply only before parsing, or to the fields left unset when parsing stops
	 * partway.
	 */
	private String playerName = "";
	private byte playerKind = 0;
	private byte playerSex = 1;
	private int level = 1;
	private int friendNum = 0;
	private int monsterNum = 0;
	private int libraryCnt = 0;
	private int totalVsWinCnt = 0;
	private int totalVsLoseCnt = 0;
	private String maxDungeonName = "";
	private String maxFloorName = "";
	private int compGemSeriesCnt = 0;
	private int compBookSeriesCnt = 0;
	private int arenaChampCnt = 0;
	private int atkVsWinCnt = 0;
	private int atkVsLoseCnt = 0;
	private int defVsWinCnt = 0;
	private int defVsLoseCnt = 0;
	private int useHelperCnt = 0;
	private int helperCnt = 0;
	private int tradeCnt = 0;
	private int sendPresentCnt = 0;
	private int recvPresentCnt = 0;
	
	/**
	 * A null JSONObject fails with NullPointerException at the first getString, which the
	 * JSONException handler does not catch.
	 */
	public static YourPlayerDataDetailRes createWithRecvData(JSONObject _recvData)
	{// 상대방 플레이어 상세정보 반환받기용 객체 생성
		YourPlayerDataDetailRes obj = new YourPlayerDataDetailRes();
		obj.initWithRecvData(_recvData);
		return obj;
	}
	
	@Override
	public void initWithRecvData(JSONObject _recvData)
	{
		try
		{
			// Building a new String from the character array yields a separate String object with
			// the same text.
			playerName = new String(_recvData.getString("playerName").toCharArray());
			// The int is cast to byte, keeping only its low 8 bits, so 300 would become 44.
			playerKind = (byte)_recvData.getInt("playerKind");
			playerSex = (byte)_recvData.getInt("playerSex");
			level = _recvData.getInt("level");
			friendNum = _recvData.getInt("friendNum");
			monsterNum = _recvData.getInt("monsterNum");
			libraryCnt = _recvData.getInt("libraryCnt");
			totalVsWinCnt = _recvData.getInt("totalVsWinCnt");
			totalVsLoseCnt = _recvData.getInt("totalVsLoseCnt");
			maxDungeonName = new String(_recvData.getString("maxDungeonName").toCharArray());
			maxFloorName = new String(_recvData.getString("maxFloorName").toCharArray());
			compGemSeriesCnt = _recvData.getInt("compGemSeriesCnt");
			compBookSeriesCnt = _recvData.getInt("compBookSeriesCnt");
			arenaChampCnt = _recvData.getInt("arenaChampCnt");
			atkVsWinCnt = _recvData.getInt("atkVsWinCnt");
			atkVsLoseCnt = _recvData.getInt("atkVsLoseCnt");
			defVsWinCnt = _recvData.getInt("defVsWinCnt");
			defVsLoseCnt = _recvData.getInt("defVsLoseCnt");
			useHelperCnt = _recvData.getInt("useHelperCnt");
			helperCnt = _recvData.getInt("helperCnt");
			tradeCnt = _recvData.getInt("tradeCnt");
			sendPresentCnt = _recvData.getInt("sendPresentCnt");
			recvPresentCnt = _recvData.getInt("recvPresentCnt");
		}
		catch (JSONException e)
		{
			// The JSONException is wrapped rather than handled, so callers never receive a
			// half-filled object without an exception.
			throw new ApplicationException(e);
		}
	}

	/**
	 * Getters return the stored values; the string fields are returned as held and are never null
	 * after a successful parse.
	 */
	public String getPlayerName() {
		return playerName;
	}

	public byte getPlayerKind() {
		return playerKind;
	}

	public byte getPlayerSex() {
		return playerSex;
	}

	public int getLevel() {
		return level;
	}

	public int getFriendNum() {
		return friendNum;
	}

	public int getMonsterNum() {
		return monsterNum;
	}

	public int getLibraryCnt() {
		return libraryCnt;
	}

	public int getTotalVsWinCnt() {
		return totalVsWinCnt;
	}

	public int getTotalVsLoseCnt() {
		return totalVsLoseCnt;
	}

	public String getMaxDungeonName() {
		return maxDungeonName;
	}

	public String getMaxFloorName() {
		return maxFloorName;
	}

	public int getCompGemSeriesCnt() {
		return compGemSeriesCnt;
	}

	public int getCompBookSeriesCnt() {
		return compBookSeriesCnt;
	}

	public int getArenaChampCnt() {
		return arenaChampCnt;
	}

	public int getAtkVsWinCnt() {
		return atkVsWinCnt;
	}

	public int getAtkVsLoseCnt() {
		return atkVsLoseCnt;
	}

	public int getDefVsWinCnt() {
		return defVsWinCnt;
	}

	public int getDefVsLoseCnt() {
		return defVsLoseCnt;
	}

	public int getUseHelperCnt() {
		return useHelperCnt;
	}

	public int getHelperCnt() {
		return helperCnt;
	}

	public int getTradeCnt() {
		return tradeCnt;
	}

	public int getSendPresentCnt() {
		return sendPresentCnt;
	}

	public int getRecvPresentCnt() {
		return recvPresentCnt;
	}
}
