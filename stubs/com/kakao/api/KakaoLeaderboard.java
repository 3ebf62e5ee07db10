// Stand-in for the Kakao SDK's game leaderboard: "me" and the game friends come from friends.json,
// score, exp and the message-block flag of "me" are kept in memory; every answer goes to the handler.
package com.kakao.api;

import android.content.Context;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KakaoLeaderboard {
	private static final String[] ENTRY_KEYS = { "user_id", "nickname", "profile_image_url", "best_score", "exp",
			"message_blocked", "last_season_score", "public_data" };
	/** kakaoStatus the callers read as "the receiver blocks messages". */
	static final int MESSAGE_BLOCKED_STATUS = -17;

	private static KakaoLeaderboard instance;
	private final Kakao kakao = new Kakao();

	public static synchronized KakaoLeaderboard getInstance() {
		if (instance == null) {
			instance = new KakaoLeaderboard();
		}
		return instance;
	}

	private boolean signedIn(KakaoResponseHandler h) {
		if (!kakao.hasTokens()) {
			h.error(Kakao.NOT_SIGNED_IN_HTTP, Kakao.ERROR_STATUS, "not signed in");
			return false;
		}
		return true;
	}

	private static JSONObject ok() {
		JSONObject res = new JSONObject();
		try {
			res.put("status", 0);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return res;
	}

	private static void put(JSONObject o, String key, Object value) {
		try {
			o.put(key, value);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public void loadGameInfo(KakaoResponseHandler h) {
		if (!signedIn(h)) return;
		JSONObject res = ok();
		put(res, "app_friends_count", FriendData.friends(true).size());
		h.complete(res);
	}

	public void loadGameMe(KakaoResponseHandler h) {
		if (!signedIn(h)) return;
		JSONObject res;
		synchronized (FriendData.class) {
			res = FriendData.copy(FriendData.me(), ENTRY_KEYS);
		}
		put(res, "status", 0);
		h.complete(res);
	}

	public void loadGamefriends(KakaoResponseHandler h) {
		if (!signedIn(h)) return;
		JSONArray list = new JSONArray();
		synchronized (FriendData.class) {
			list.put(FriendData.copy(FriendData.me(), ENTRY_KEYS));
			for (JSONObject f : FriendData.friends(true)) {
				list.put(FriendData.copy(f, ENTRY_KEYS));
			}
		}
		JSONObject res = ok();
		put(res, "app_friends", list);
		h.complete(res);
	}

	/**
	 * Only the count's sign is checked; no heart is spent or recorded.
	 */
	public void useHeart(KakaoResponseHandler h, int count) {
		if (!signedIn(h)) return;
		if (count < 1) {
			h.error(400, Kakao.ERROR_STATUS, "heart count must be positive");
			return;
		}
		h.complete(ok());
	}

	public void deleteMe(KakaoResponseHandler h) {
		if (!signedIn(h)) return;
		synchronized (FriendData.class) {
			JSONObject me = FriendData.me();
			put(me, "best_score", 0);
			put(me, "exp", 0);
			put(me, "message_blocked", false);
			me.remove("public_data");
			me.remove("private_data");
		}
		h.complete(ok());
	}

	public void blockMessage(KakaoResponseHandler h, boolean block) {
		if (!signedIn(h)) return;
		synchronized (FriendData.class) {
			put(FriendData.me(), "message_blocked", block);
		}
		JSONObject res = ok();
		put(res, "message_blocked", block);
		h.complete(res);
	}

	/**
	 * leaderboardKey is ignored and everything stays in memory, unlike the SDK, which sends the
	 * result to Kakao's server.
	 */
	public void updateResult(KakaoResponseHandler h, String leaderboardKey, int score, int exp, byte[] publicData,
			byte[] privateData) {
		if (!signedIn(h)) return;
		JSONObject res = ok();
		synchronized (FriendData.class) {
			JSONObject me = FriendData.me();
			put(me, "best_score", Math.max(me.optInt("best_score"), score));
			put(me, "exp", me.optInt("exp") + exp);
			if (publicData != null) put(me, "public_data", java.util.Base64.getEncoder().encodeToString(publicData));
			if (privateData != null) put(me, "private_data", java.util.Base64.getEncoder().encodeToString(privateData));
			put(res, "best_score", me.optInt("best_score"));
			put(res, "exp", me.optInt("exp"));
		}
		h.complete(res);
	}

	/**
	 * No message is sent: context, talkMessage, the texts, heart, data and metaInfo are ignored;
	 * only the receiver's presence, app_user flag and block flag decide the answer.
	 */
	public void sendGameMessage(Context context, KakaoResponseHandler h, String receiverId, boolean talkMessage,
			String message, String gameMessage, int heart, Object data, List<Map<String, String>> metaInfo) {
		if (!signedIn(h)) return;
		JSONObject receiver = FriendData.friend(receiverId);
		if (receiver == null || !receiver.optBoolean("app_user")) {
			h.error(400, Kakao.ERROR_STATUS, "unknown game friend " + receiverId);
			return;
		}
		if (receiver.optBoolean("message_blocked")) {
			h.error(200, MESSAGE_BLOCKED_STATUS, "receiver blocks messages");
			return;
		}
		JSONObject res = ok();
		put(res, "receiver_id", receiverId);
		h.complete(res);
	}
}
