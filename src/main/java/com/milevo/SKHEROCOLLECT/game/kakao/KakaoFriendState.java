/*
 * Holds one friend-state record (member number, sno and gutsState) read from a JSON response. The
 * static factories turn a JSON array, by default under "lfStateList", into a list of records.
 * Fields missing from an entry keep the defaults set by resetParam.
 */
package com.milevo.SKHEROCOLLECT.game.kakao;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.RecvObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KakaoFriendState extends RecvObject {
	// member
	// -- http recv data param
	private long memberNo; // 친구 멤버번호
	private String sno;
	private int gutsState; // 친구상태

	// Static Temporary object, method
	public static ArrayList<KakaoFriendState> createListWithRecvData(JSONObject _recvData) {
		return createListWithRecvData(_recvData, "lfStateList");
	}

	/**
	 * A missing or non-array key gives an empty list. An element that is not a JSON object makes
	 * getJSONObject throw, and that exception is rethrown wrapped in ApplicationException.
	 */
	public static ArrayList<KakaoFriendState> createListWithRecvData(JSONObject _recvData, String key) {
		try {
			// return object param
			ArrayList<KakaoFriendState> list = new ArrayList<KakaoFriendState>();

			JSONArray lfStateList = _recvData.optJSONArray(key);
			if (lfStateList != null) {
				// param
				KakaoFriendState obj;

				for (int idx = 0; idx < lfStateList.length(); idx++) {
					obj = new KakaoFriendState();
					obj.initWithRecvData(lfStateList.getJSONObject(idx));
					list.add(obj);
				}
			}

			return list;
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}

	public KakaoFriendState() {
		resetParam();
	}

	public void resetParam() {
		// These defaults also serve as the opt fallbacks below, because setParamFromRecvData
		// resets before reading.
		memberNo = -1;
		sno = "";
		gutsState = 2;
	}

	@Override
	public void initWithRecvData(JSONObject _recvData) {
		setParamFromRecvData(_recvData);
	}

	public void setParamFromRecvData(JSONObject _recvData) {
		resetParam();
		memberNo = _recvData.optLong("memberNo", memberNo);
		// Copies the string through a char array, so sno does not share the String returned by
		// optString.
		sno = new String(_recvData.optString("sno", sno).toCharArray());
		gutsState = _recvData.optInt("gutsState", gutsState);
	}

	public long getMemberNo() {
		return memberNo;
	}

	public void setMemberNo(long memberNo) {
		this.memberNo = memberNo;
	}

	public String getSno() {
		return sno;
	}

	public void setSno(String sno) {
		this.sno = sno;
	}

	public int getGutsState() {
		return gutsState;
	}

	public void setGutsState(int gutsState) {
		this.gutsState = gutsState;
	}
}
