/*
 * Holds one brave game and the list of its rounds, parsed from received JSON.
 * createListWithRecvData builds one entry per element of the braveGameHistList array. Each entry
 * resets its fields, reads id, name, description and entry count, and appends the BraveGame rounds
 * read from the same JSON object. It then stamps every round with a key made from the game id and
 * that round's number, plus the game's name and condition text. getBraveGameList(true) filters the
 * rounds down to those the player entered.
 */
package com.milevo.SKHEROCOLLECT.game.braveGame;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.RecvObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 브레이브 게임 참가 내역
public class BraveGameHist extends RecvObject {
	private int braveGameId = 0;							// 게임아이디
	private String braveGameName = "";					// 게임명
	private String condDescription = "";				// 조건설명
	private int braveGameEntryCnt = 0;					// 브레이브게임 참가 갯수
	private ArrayList<BraveGame> braveGameList = new ArrayList<BraveGame>();	// 브레이브게임 리스트
	
	// 리스트 생성
	public static ArrayList<BraveGameHist> createListWithRecvData(JSONObject _recvData) {
		try {
			ArrayList<BraveGameHist> list = new ArrayList<BraveGameHist>();
			// optJSONArray yields null for a missing key, so a reply without the array gives an
			// empty list instead of an error.
			JSONArray array = _recvData.optJSONArray("braveGameHistList");
			if (array != null) {
				for (int idx = 0; idx < array.length(); idx++) {
					BraveGameHist obj = new BraveGameHist();
					obj.initWithRecvData(array.getJSONObject(idx));
					list.add(obj);
				}
			}
			return list;
		} catch (JSONException e) {
			// A malformed element is rethrown wrapped in ApplicationException, so the caller gets
			// no partial list.
			throw new ApplicationException(e);
		}
	}
	
	// 수신 데이터로 초기화
	@Override
	public void initWithRecvData(JSONObject _recvData) {
		setParamFromRecvData(_recvData);
	}
	
	public void resetParam() {
		braveGameId = 0;							// 게임아이디
		braveGameName = "";							// 게임명
		condDescription = "";						// 조건설명
		braveGameEntryCnt = 0;						// 브레이브게임 참가 갯수
		// Clears the list object in place, so any reference obtained from getBraveGameList() or
		// passed to setBraveGameList is emptied too.
		braveGameList.clear();
	}
	
	public void setParamFromRecvData(JSONObject _recvData) {
		// Reset first so that any key missing from the JSON leaves the default: optString falls
		// back to the just-reset empty name and description, and optInt falls back to 0.
		resetParam();

		braveGameId = _recvData.optInt("braveGameId", 0);				// 게임아이디
		braveGameName = _recvData.optString("braveGameName", braveGameName);			// 게임명
		condDescription = _recvData.optString("condDescription", condDescription);	// 조건설명
		braveGameEntryCnt = _recvData.optInt("braveGameEntryCnt", 0);	// 브레이브게임 참가 갯수
		braveGameList.addAll(BraveGame.createListWithRecvData(_recvData));
		// Must run after the rounds are added, since it copies this game's id, name and
		// description into each of them.
		syncBraveGameParamToList();
	}
	
	public void setParamFromBraveGameHist(BraveGameHist _braveGameHist) {
		resetParam();
		if (_braveGameHist != null) {
			braveGameId = _braveGameHist.braveGameId;							// 게임아이디
			braveGameName = _braveGameHist.braveGameName;						// 게임명
			condDescription = _braveGameHist.condDescription;					// 조건설명
			braveGameEntryCnt = _braveGameHist.braveGameEntryCnt;				// 브레이브게임 참가 갯수
			// Adds the same BraveGame objects, not copies, so both holders see later changes to a
			// round.
			braveGameList.addAll(_braveGameHist.braveGameList);
		}
	}
	
	// BraveGame 객체에 파라미터 동기화
	public void syncBraveGameParamToList() {
		for (BraveGame bg : braveGameList) {
			// 브레이브게임 키 셋팅
			bg.setBgk(BraveGameKey.BGKeyMake(braveGameId, bg.braveGameNo()));
			// 게임명 셋팅
			bg.setBraveGameName(braveGameName);
			// 조건설명 셋팅
			bg.setCondDescription(condDescription);
		}
	}
	
	// 브레이브 게임 리스트 리턴
	public ArrayList<BraveGame> getBraveGameList(boolean _isEntryOnly) {
		// A new list is returned in both modes, but its elements are the stored BraveGame objects.
		ArrayList<BraveGame> retList = new ArrayList<BraveGame>();
		if (_isEntryOnly) {
			// 참가한 브레이브 게임만 추가
			for (BraveGame bg : braveGameList) {
				if (bg.isBraveGameEntry()) {
					retList.add(bg);
				}
			}
		} else {
			// 전회차 리스트 모두 추가
			retList.addAll(braveGameList);
		}
		
		return retList;
	}

	public int getBraveGameId() {
		return braveGameId;
	}

	public void setBraveGameId(int braveGameId) {
		this.braveGameId = braveGameId;
	}

	public String getBraveGameName() {
		return braveGameName;
	}

	public void setBraveGameName(String braveGameName) {
		this.braveGameName = braveGameName;
	}

	public String getCondDescription() {
		return condDescription;
	}

	public void setCondDescription(String condDescription) {
		this.condDescription = condDescription;
	}

	public int getBraveGameEntryCnt() {
		return braveGameEntryCnt;
	}

	public void setBraveGameEntryCnt(int braveGameEntryCnt) {
		this.braveGameEntryCnt = braveGameEntryCnt;
	}

	/**
	 * Returns the live list itself, unlike the filtering overload.
	 */
	public ArrayList<BraveGame> getBraveGameList() {
		return braveGameList;
	}

	public void setBraveGameList(ArrayList<BraveGame> braveGameList) {
		this.braveGameList = braveGameList;
	}
}
