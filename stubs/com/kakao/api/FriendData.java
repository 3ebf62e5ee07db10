// Stand-in internal (no counterpart in the Kakao SDK): the social data of the Kakao and HSP stand-ins,
// read once from friends.json beside this class; "me" is the HSP stand-in's local member. A profile image
// given as a path ("/...") is on the image host that the setting skhero.images names (default images.example).
package com.kakao.api;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FriendData {
	private static JSONObject me;
	private static final List<JSONObject> friends = new ArrayList<JSONObject>();

	private FriendData() {
	}

	private static synchronized void load() {
		if (me != null) {
			return;
		}
		try (InputStream in = FriendData.class.getResourceAsStream("friends.json")) {
			if (in == null) {
				throw new IllegalStateException("com/kakao/api/friends.json is not on the class path");
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			JSONObject root = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
			JSONArray list = root.getJSONArray("friends");
			for (int i = 0; i < list.length(); i++) {
				friends.add(list.getJSONObject(i));
			}
			me = root.getJSONObject("me");
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("cannot read com/kakao/api/friends.json", e);
		}
	}

	/** The live "me" entry; callers hold the class lock while they change it. */
	public static synchronized JSONObject me() {
		load();
		return me;
	}

	/** Friends who play the game (appUsers true) or who do not. */
	public static synchronized List<JSONObject> friends(boolean appUsers) {
		load();
		List<JSONObject> res = new ArrayList<JSONObject>();
		for (JSONObject f : friends) {
			if (f.optBoolean("app_user") == appUsers) {
				res.add(f);
			}
		}
		return res;
	}

	/** The friend with this user id, or null. */
	public static synchronized JSONObject friend(String userId) {
		load();
		for (JSONObject f : friends) {
			if (f.optString("user_id").equals(userId)) {
				return f;
			}
		}
		return null;
	}

	/** Kakao user id of an HSP member (me or a friend who plays), or null. */
	public static synchronized String userIdOf(long memberNo) {
		load();
		if (me.optLong("member_no") == memberNo) {
			return me.optString("user_id");
		}
		for (JSONObject f : friends) {
			if (f.has("member_no") && f.optLong("member_no") == memberNo) {
				return f.optString("user_id");
			}
		}
		return null;
	}

	/** HSP member number of a Kakao user id, or null if the user has none. */
	public static synchronized Long memberNoOf(String userId) {
		load();
		if (me.optString("user_id").equals(userId)) {
			return me.optLong("member_no");
		}
		JSONObject f = friend(userId);
		return (f != null && f.has("member_no")) ? Long.valueOf(f.optLong("member_no")) : null;
	}

	/** A copy of the given entry with only the named keys that it has; a profile image path becomes its URL. */
	public static JSONObject copy(JSONObject src, String... keys) {
		JSONObject res = new JSONObject();
		try {
			for (String k : keys) {
				if (src.has(k)) {
					Object v = src.get(k);
					if (k.equals("profile_image_url") && v.toString().startsWith("/")) {
						v = "http://" + System.getProperty("skhero.images", "images.example") + v;
					}
					res.put(k, v);
				}
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return res;
	}
}
