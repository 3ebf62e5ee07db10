/*
 * Holds one invite reward: the condition value, a game object type, id and count, and a message.
 * It can be parsed from JSON, filled with random values, or turned into a display name through
 * GameObjectInfo. addCount lets KakaoInviteEventInfo merge duplicate entries.
 */
package com.milevo.SKHEROCOLLECT.game.kakao;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObject;
import com.milevo.SKHEROCOLLECT.http.RecvObject;
import com.milevo.SKHEROCOLLECT.info.GameObjectInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KakaoInviteEventReward extends RecvObject {
	// member
	private int condition;
	private int gameObjectType;
	private int gameObjectId;
	private int gameObjectCnt;
	private String message;

	// Static Temporary object, method
	public static ArrayList<KakaoInviteEventReward> createListWithRecvData(JSONObject _recvData, String key) {
		try {
			// return object param
			ArrayList<KakaoInviteEventReward> list = new ArrayList<KakaoInviteEventReward>();

			JSONArray inviteAvatarRewardList = _recvData.optJSONArray(key);
			if (inviteAvatarRewardList != null) {
				// param
				KakaoInviteEventReward obj;

				for (int idx = 0; idx < inviteAvatarRewardList.length(); idx++) {
					obj = new KakaoInviteEventReward();
					obj.initWithRecvData(inviteAvatarRewardList.getJSONObject(idx));
					list.add(obj);
				}
			}

			return list;
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}

	@Override
	public void initWithRecvData(JSONObject _recvData) {
		// Missing keys give condition -1, zero for type, id and count, and a null message.
		condition = _recvData.optInt("conditionVal", -1);
		gameObjectType = _recvData.optInt("gameObjectType", 0);
		gameObjectId = _recvData.optInt("gameObjectId", 0);
		gameObjectCnt = _recvData.optInt("gameObjectCnt", 0);

		message = _recvData.optString("gameObjectComment", null);
	}

	public void initDummy() {
		condition = (int) (Math.random() * 100);
		gameObjectType = (int) (Math.random() * 10 + 1);
		// A random id is drawn only for type 1; every other type gets id 0.
		gameObjectId = (int) ((gameObjectType == 1) ? (Math.random() * 100) : 0);
		gameObjectCnt = (int) (Math.random() * 10 + 1);
		message = new String(String.format("%d, %d", gameObjectType, gameObjectId));
	}

	public String getName() {
		// Builds a GameObject from type, id and count, with null as the last argument, only to
		// look up its display name.
		final GameObject gameObject = GameObject.createWithGOParam(gameObjectType, gameObjectId, gameObjectCnt, null);
		return GameObjectInfo.getGONameFromGO(gameObject);
	}

	public void addCount(int val) {
		gameObjectCnt += val;
	}

	@Override
	public boolean equals(Object object) {
		boolean isEqual = false;

		if (object instanceof KakaoInviteEventReward) {
			KakaoInviteEventReward reward = (KakaoInviteEventReward) object;
			// Count is compared as well, unlike the merge check in KakaoInviteEventInfo; message
			// is ignored.
			if (condition == reward.condition && gameObjectType == reward.gameObjectType && gameObjectId == reward.gameObjectId && gameObjectCnt == reward.gameObjectCnt) {
				isEqual = true;
			}
		}

		return isEqual;
	}
	// MARK: set / get
	public int getCondition() {
		return condition;
	}
	public int getGameObjectType() {
		return gameObjectType;
	}
	public int getGameObjectId() {
		return gameObjectId;
	}
	public int getGameObjectCnt() {
		return gameObjectCnt;
	}

	public String getMessage() {
		return message;
	}
}
