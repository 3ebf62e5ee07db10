/*
 * Parses one entry of a server reply into win and loss counts for one player kind and battle log
 * type. It also builds a list of such entries from the reply's vsCntList array, rethrowing any
 * JSON failure as ApplicationException so the caller never receives a partly filled list.
 */
package com.milevo.SKHEROCOLLECT.game.playerDataDetail;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.RecvObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerBattleVsCnt extends RecvObject {
	private byte playerKind;
	private byte battleLogType;
	private int vsWinCnt; // 승전수
	private int vsLoseCnt; // 패전수

	public PlayerBattleVsCnt() {
		playerKind = 0;
		battleLogType = 0;
		vsWinCnt = 0;
		vsLoseCnt = 0;
	}

	@Override
	public void initWithRecvData(JSONObject _recvData) {
		// getInt throws when a key is missing or is not numeric, so all four fields are required
		// in every entry.
		try {
			/*
				"vsCntList"	[
				{
					"playerKind":Number(유저구분),
					"battleLogType":Number(배틀타입),
					"vsWinCnt":Number(승전수),
					"vsLoseCnt":Number(패전수)
				}
				]
			*/
			this.playerKind = (byte) _recvData.getInt("playerKind");
			// Like playerKind, this cast keeps only the low 8 bits, so a value of 300 would be
			// stored as 44.
			this.battleLogType = (byte) _recvData.getInt("battleLogType");
			this.vsWinCnt = _recvData.getInt("vsWinCnt");
			this.vsLoseCnt = _recvData.getInt("vsLoseCnt");
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}
	
	public static ArrayList<PlayerBattleVsCnt> createListWithRecvData(JSONObject _recvData) {
		try {
			ArrayList<PlayerBattleVsCnt> list = new ArrayList<PlayerBattleVsCnt>();
			// optJSONArray gives null when vsCntList is missing or is not an array, which yields
			// an empty list instead of an error. An element that is not an object makes
			// getJSONObject throw.
			JSONArray array = _recvData.optJSONArray("vsCntList");
			if (array != null) {
				for (int idx = 0; idx < array.length(); idx++) {
					PlayerBattleVsCnt obj = new PlayerBattleVsCnt();
					obj.initWithRecvData(array.getJSONObject(idx));
					list.add(obj);
				}
			}
			return list;
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}

	public byte getPlayerKind() {
		return playerKind;
	}

	public byte getBattleLogType() {
		return battleLogType;
	}
	
	public int getVsWinCnt() {
		return vsWinCnt;
	}
	
	public int getVsLoseCnt() {
		return vsLoseCnt;
	}
}
