// Stand-in for the Kakao SDK's Kakao session: signed in while the HSP stand-in's member is signed in;
// friends come from friends.json; invite messages to a known friend succeed.
package com.kakao.api;

import android.content.Context;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPState;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Kakao {
	static final int NOT_SIGNED_IN_HTTP = 401;
	static final int ERROR_STATUS = -1;

	public boolean hasTokens() {
		HSPCore core = HSPCore.getInstance();
		return core != null && core.getState() == HSPState.HSP_STATE_ONLINE;
	}

	public void friends(KakaoResponseHandler handler) {
		if (!hasTokens()) {
			handler.error(NOT_SIGNED_IN_HTTP, ERROR_STATUS, "not signed in");
			return;
		}
		JSONArray friendsInfo = new JSONArray();
		for (JSONObject f : FriendData.friends(false)) {
			friendsInfo.put(FriendData.copy(f, "user_id", "nickname", "profile_image_url", "message_blocked"));
		}
		JSONArray appFriendsInfo = new JSONArray();
		for (JSONObject f : FriendData.friends(true)) {
			appFriendsInfo.put(FriendData.copy(f, "user_id", "nickname", "profile_image_url", "message_blocked"));
		}
		JSONObject result = new JSONObject();
		try {
			result.put("status", 0);
			result.put("friends_count", friendsInfo.length() + appFriendsInfo.length());
			result.put("friends_info", friendsInfo);
			result.put("app_friends_info", appFriendsInfo);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		handler.complete(result);
	}

	/**
	 * The context and metaInfo are ignored and no message goes out, unlike the SDK, which sends
	 * the invite through Kakao's server.
	 */
	public void sendInviteLinkMessage(Context context, KakaoResponseHandler handler, String receiverId,
			String templateId, Map<String, Object> metaInfo) {
		if (!hasTokens()) {
			handler.error(NOT_SIGNED_IN_HTTP, ERROR_STATUS, "not signed in");
			return;
		}
		if (FriendData.friend(receiverId) == null) {
			handler.error(400, ERROR_STATUS, "unknown receiver " + receiverId);
			return;
		}
		JSONObject result = new JSONObject();
		try {
			result.put("status", 0);
			result.put("receiver_id", receiverId);
			result.put("template_id", templateId);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		handler.complete(result);
	}
}
