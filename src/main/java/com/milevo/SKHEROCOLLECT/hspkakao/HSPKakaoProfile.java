/*
 * Turns JSON friend entries into HSPKakaoProfile values that carry a profile image URL, a nickname
 * and a user id. makeKakaoProfileList walks a JSONArray, passes each object to makeKakaoProfile,
 * and collects the results in array order. The fields are set only by the constructor and are read
 * back through the getters.
 */
package com.milevo.SKHEROCOLLECT.hspkakao;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
[프로필 단일 객체]
profile_image_url, nickname, user_id 를 가진다
*/

public class HSPKakaoProfile
{
	/**
	 * Of these keys, only USER_ID, PROFILE_IMAGE_URL and NICKNAME are read by this class's
	 * parsing.
	 */
	public static final String FRIEND_NICKNAME       = "friend_nickname";
	public static final String HASHED_TALK_USER_ID   = "hashed_talk_user_id";
	public static final String USER_ID               = "user_id";
	public static final String PROFILE_IMAGE_URL     = "profile_image_url";
	public static final String NICKNAME              = "nickname";
	public static final String MESSAGE_BLOCKED       = "message_blocked";

	private String _profile_image_url;
	private String _nickname;
	private String _user_id;
	public static List<HSPKakaoProfile> makeKakaoProfileList(JSONArray friendsList)
	{
		List<HSPKakaoProfile> resultFriendsList = null;
		// A null or empty array returns null rather than an empty list, so callers must check for
		// null.
		if (friendsList != null && friendsList.length() > 0) {
			resultFriendsList = new ArrayList<HSPKakaoProfile>();
			for (int i = 0; i < friendsList.length(); i++)
			{
				try
				{
					JSONObject friend = friendsList.getJSONObject(i);
					if (friend == null) break;
					HSPKakaoProfile friendProfile = makeKakaoProfile(friend);
					resultFriendsList.add(friendProfile);
				}
				catch (JSONException e)
				{
					// An entry that throws JSONException is skipped and the loop goes on with the
					// next index.
					e.printStackTrace();
				}
			}
		}
		return resultFriendsList;
	}

	private static HSPKakaoProfile makeKakaoProfile(JSONObject friend)
	{
		HSPKakaoProfile resultfriendProfile = null;
		if (friend == null) return resultfriendProfile;
		// optString returns an empty string for a missing key, so absent fields become "" rather
		// than null.
		String profileImageUrl = friend.optString(PROFILE_IMAGE_URL);
		String nickname = friend.optString(NICKNAME);
		String userId = friend.optString(USER_ID);
		HSPKakaoProfile friendProfile = new HSPKakaoProfile(profileImageUrl, nickname, userId);
		resultfriendProfile = friendProfile;
		return resultfriendProfile;
	}

	public HSPKakaoProfile(String photoUrl, String nickname, String userId) {
		_profile_image_url = photoUrl;
		_nickname = nickname;
		_user_id = userId;
	}

	@Override
	public String toString() {
		return new String("profile_image_url = " + _profile_image_url + ", nickname = " + _nickname + ", user_id = " + _user_id);
	}

	public String getProfileImageUrl() {
		return _profile_image_url;
	}

	public String getNickname() {
		return _nickname;
	}
	public String getUserId() {
		return _user_id;
	}


}
