/*
 * Builds a request that sends one game object to the player named by toSno. It carries the
 * object's type, id and count, a monster sequence number and a comment, all added after the
 * default parameters. The constructor sets all six keys on each construction, so monsterSeqNo is
 * always present as a number. The reply is ignored by the callback.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestSendPresent extends AbstractHttpRequest {

	private static final String KEY_TO_SNO = "toSno";
	private static final String KEY_GAME_OBJECT_TYPE = "gameObjectType";
	private static final String KEY_GAME_OBJECT_ID = "gameObjectId";
	private static final String KEY_GAME_OBJECT_CNT = "gameObjectCnt";
	private static final String KEY_MONSTER_SEQ_NO = "monsterSeqNo";
	private static final String KEY_TO_COMMENT = "toComment";

	public RequestSendPresent(String toSno, int gameObjectType,
			int gameObjectId, int gameObjectCnt, long monsterSeqNo,
			String toComment) {
		addDefaultParameter();

		setToSno(toSno);
		setGameObjectType(gameObjectType);
		setGameObjectId(gameObjectId);
		setGameObjectCnt(gameObjectCnt);
		setMonsterSeqNo(monsterSeqNo);
		// A null toComment or toSno leaves that key out of the request, because put removes a
		// mapping whose value is null; the numeric keys are always present.
		setToComment(toComment);
	}

	public void setToSno(String toSno) {
		try {
			params.put(KEY_TO_SNO, toSno);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}

	public void setGameObjectType(int gameObjectType) {
		try {
			params.put(KEY_GAME_OBJECT_TYPE, gameObjectType);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}

	public void setGameObjectId(int gameObjectId) {
		try {
			params.put(KEY_GAME_OBJECT_ID, gameObjectId);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}

	public void setGameObjectCnt(int gameObjectCnt) {
		try {
			params.put(KEY_GAME_OBJECT_CNT, gameObjectCnt);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}

	/**
	 * The sequence number is a long, so it is stored as a JSON number without being narrowed to an
	 * int.
	 */
	public void setMonsterSeqNo(long monsterSeqNo) {
		try {
			params.put(KEY_MONSTER_SEQ_NO, monsterSeqNo);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}

	public void setToComment(String toComment) {
		try {
			params.put(KEY_TO_COMMENT, toComment);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}

	@Override
	public void callRecvProcess(boolean _isSuccess, int _resCode,
			JSONObject _recvData, Exception _cause) {
	}

	public int getMsgId() {
		return Protocol.MSGID_REQ_SEND_PRESENT;
	}

}
