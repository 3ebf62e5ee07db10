/*
 * Builds the brave-game ranking request. Besides the game id and number, it sends a boolean
 * lineFriendFlg, a start index for the ranking and a maximum result count, all written into the
 * inherited params after the default parameters. The values go through as given with no range
 * check, so a start index of 20 and a count of 10 are sent unchanged. callRecvProcess leaves the
 * reply unhandled.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestBraveGameRanking extends AbstractHttpRequest {
	private static final String KEY_BRAVEGAME_ID = "braveGameId";
	private static final String KEY_BRAVEGAME_NO = "braveGameNo";
	private static final String KEY_LINEFRIEND_FLG = "lineFriendFlg";
	private static final String KEY_STARTRANKING_IDX = "startRankingIdx";
	private static final String KEY_RESCNT_MAX = "resCntMax";

	public RequestBraveGameRanking(int _braveGameId, int _braveGameNo,
			boolean _isLineFriend, int _startRankingIdx, int _resCntMax) {
		addDefaultParameter();
		setBraveGameId(_braveGameId);
		setBraveGameNo(_braveGameNo);
		setLineFriend(_isLineFriend);
		setStartRankingIdx(_startRankingIdx);
		setResCntMAx(_resCntMax);
	}

	public void setBraveGameId(int _braveGameId) {
		try {
			params.put(KEY_BRAVEGAME_ID, _braveGameId);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}

	public void setBraveGameNo(int _braveGameNo) {
		try {
			params.put(KEY_BRAVEGAME_NO, _braveGameNo);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}

	/**
	 * The flag is stored as a JSON true or false under lineFriendFlg, not as 0 or 1.
	 */
	public void setLineFriend(boolean _isLineFriend) {
		try {
			params.put(KEY_LINEFRIEND_FLG, _isLineFriend);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}

	public void setStartRankingIdx(int _startRankingIdx) {
		try {
			params.put(KEY_STARTRANKING_IDX, _startRankingIdx);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}

	/**
	 * No bound is applied here, so a zero or negative count is sent as is.
	 */
	public void setResCntMAx(int _resCntMax) {
		try {
			params.put(KEY_RESCNT_MAX, _resCntMax);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}

	@Override
	public int getMsgId() {
		return Protocol.MSGID_REQ_BRAVEGAME_RANKING;
	}

	@Override
	public void callRecvProcess(boolean _isSuccess, int _resCode,
			JSONObject _recvData, Exception _cause) {
	}

}
