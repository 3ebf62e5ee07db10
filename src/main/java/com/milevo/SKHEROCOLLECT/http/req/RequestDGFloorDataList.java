/*
 * Builds the request for a dungeon's floor data. The dungeon id and a boolean asking for the stage
 * reward list go into the inherited params after the default parameters. The reply, together with
 * any failure cause, is handed to UserData.recvDgFloorDataList.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestDGFloorDataList extends AbstractHttpRequest {
	private static final String KEY_DUNGEON_ID = "dungeonId";
	private static final String KEY_REQ_STAGE_REWARD_LIST_FLG = "reqStageRewardListFlg";

	public RequestDGFloorDataList(int dungeonId, boolean _isReqStageRewardList) {
		addDefaultParameter();
		setDungeonId(dungeonId);
		setReqStageRewardListFlg(_isReqStageRewardList);
	}

	public void setDungeonId(int dungeonId) {
		try {
			params.put(KEY_DUNGEON_ID, dungeonId);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}

	/**
	 * The flag is sent as a JSON boolean under reqStageRewardListFlg, so false still sends the key
	 * rather than leaving it out.
	 */
	public void setReqStageRewardListFlg(boolean _isReqStageRewardList) {
		try {
			params.put(KEY_REQ_STAGE_REWARD_LIST_FLG, _isReqStageRewardList);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}

	@Override
	public int getMsgId() {
		return Protocol.MSGID_REQ_DGFLOORDATA_LIST;
	}

	@Override
	public void callRecvProcess(boolean _isSuccess, int _resCode,
			JSONObject _recvData, Exception _cause) {
		UserData.getInstance().recvDgFloorDataList(_isSuccess, _resCode,
				_recvData, _cause);
	}

}
