/*
 * Holds one battle opponent received from the server: profile data kept in an OtherPlayerData,
 * plus battle-only values for battlep use, condition and total win and loss points.
 * createListWithRecvData turns the response's "battlePlayerList" array into instances by calling
 * initWithRecvData on each element, and setParam copies another instance's values. The profile
 * getters read through to the wrapped OtherPlayerData, while checkBattlepEnable hands useBattlep
 * to the UserData singleton.
 */
package com.milevo.SKHEROCOLLECT.game.battlePrep;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.mate.OtherPlayerData;
import com.milevo.SKHEROCOLLECT.http.RecvObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BattlePlayer extends RecvObject {

	// Client User Data Element
	private OtherPlayerData otherPlayerData = new OtherPlayerData();	// client 표시용
	/**
	 * These defaults match the optInt fallbacks in initWithRecvData, so a new instance holds the
	 * same values as one parsed from JSON that lacks these keys.
	 */
	private int useBattlep = 0;			// battlep 사용 여부
    /**
     * The received int is cast to byte, so values outside -128..127 wrap; for example 200 becomes
     * -56.
     */
    private byte condition = 1;			// 상태 (기본 : 1)
    private int totalVsWinCnt = 0;		// 총 승점
    private int totalVsLoseCnt = 0;		// 총 패점

	public BattlePlayer() {
	}

	/**
	 * 멤버 JsonData를 기본 수신 Json에서 생성 편하게 처리용.
	 * @param _recvData : 수신 JsonData
	 * @return 멤버 List
	 */
	public static ArrayList<BattlePlayer> createListWithRecvData(JSONObject _recvData) {
		// A missing or non-array "battlePlayerList" gives an empty list, not null. Inside the try,
		// the checked JSONException can only come from getJSONObject on a non-object element, and
		// it is rethrown unchecked as ApplicationException.
		try {
			ArrayList<BattlePlayer> retBpList = new ArrayList<BattlePlayer>();
			JSONArray bpArr = _recvData.optJSONArray("battlePlayerList");
			if(bpArr != null) {
				for(int nIdx=0; nIdx<bpArr.length(); nIdx++) {
					// Each element gets its own new instance, so entries in the list do not share
					// an OtherPlayerData object.
					BattlePlayer bpObj = new BattlePlayer();
					bpObj.initWithRecvData(bpArr.getJSONObject(nIdx));
					retBpList.add(bpObj);
				}				
			}
			
			return retBpList;
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}

	@Override
	public void initWithRecvData(JSONObject _recvData) {
		// optInt does not throw, so absent keys fall back to the defaults given here instead of
		// failing the parse.
		otherPlayerData.setParamFromRecvData(_recvData);
		useBattlep = _recvData.optInt("useBattlep", 0);
		condition = (byte)_recvData.optInt("condition", 1);
		totalVsWinCnt = _recvData.optInt("totalVsWinCnt", 0);
		totalVsLoseCnt = _recvData.optInt("totalVsLoseCnt", 0);
	}
	
	public void setParam(BattlePlayer _battlePlayer) {
		// The otherPlayerData reference is kept; the other player's values are passed into it
		// through setParamFromOtherPlayerData.
		otherPlayerData.setParamFromOtherPlayerData(_battlePlayer.otherPlayerData);
		useBattlep = _battlePlayer.useBattlep;
		condition = _battlePlayer.condition;
		totalVsWinCnt = _battlePlayer.totalVsWinCnt;
		totalVsLoseCnt = _battlePlayer.totalVsLoseCnt;
	}

	public String getSno() {
		return otherPlayerData.getSno();
	}
	
	public long getMemberNo() {
		return otherPlayerData.getMemberNo();
	}
	
	public String getPlayerName() {
		return otherPlayerData.getPlayerName();
	}
	
	public int getLevel() {
		return otherPlayerData.getLevel();
	}
	
	public byte getPlayerKind() {
		return otherPlayerData.getPlayerKind();
	}

	public byte getPlayerSex() {
		return otherPlayerData.getPlayerSex();
	}

	public int getLeaderMonsterId() {
		return otherPlayerData.getLeaderMonsterId();
	}

	public int getMonsterNum() {
		return otherPlayerData.getMonsterNum();
	}
	
	public int friendNum() {
		return otherPlayerData.getFriendNum();
	}
	
	/**
	 * The result depends on the current state of the UserData singleton, so it can change while
	 * this object stays the same.
	 */
	public boolean checkBattlepEnable() {
		// battlePlayer 배틀시 battlep 처리 가능인지 체크
		return UserData.getInstance().checkUseBattlep(useBattlep);
	}

	/**
	 * Returns the wrapped object itself, so changes made through it show up in the delegating
	 * getters.
	 */
	public OtherPlayerData getOtherPlayerData() {
		return otherPlayerData;
	}
	
	public int getUseBattlep() {
		return useBattlep;
	}

	public byte getCondition() {
		return condition;
	}

	public int getTotalVsWinCnt() {
		return totalVsWinCnt;
	}

	public int getTotalVsLoseCnt() {
		return totalVsLoseCnt;
	}
	
	
}
