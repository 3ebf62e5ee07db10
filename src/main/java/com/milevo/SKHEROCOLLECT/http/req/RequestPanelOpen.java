/*
 * Builds a request naming one panel by dungeon id, stage number and panel position, each stored as
 * an int in the inherited params after the default parameters. Each setter overwrites only its own
 * key, so the request can be retargeted after construction.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestPanelOpen extends AbstractHttpRequest {

	private static final String KEY_DUNGEON_ID = "dungeonId";
	private static final String KEY_STAGE_NO = "stageNo";
	private static final String KEY_PANEL_POSITION = "panelPosition";
	
	public RequestPanelOpen(int _dungeonId, int _stageNo, int _panelPosition) {
		addDefaultParameter();
		
		setDungeonId(_dungeonId);
		setStageNo(_stageNo);
		setPanelPosition(_panelPosition);
	}
	
	public void setDungeonId(int _dungeonId) {
		try {
			params.put(KEY_DUNGEON_ID, _dungeonId);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}
	
	public void setStageNo(int _stageNo) {
		try {
			params.put(KEY_STAGE_NO, _stageNo);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}
	
	public void setPanelPosition(int _panelPosition) {
		try {
			params.put(KEY_PANEL_POSITION, _panelPosition);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}

	/**
	 * The reply is ignored here; nothing in this class reads isSuccess, resCode, recvData or
	 * cause.
	 */
	@Override
	public void callRecvProcess(boolean isSuccess, int resCode,
			JSONObject recvData, Exception cause) {

	}

	public int getMsgId() {
		return Protocol.MSGID_REQ_PANELOPEN;
	}

}
