/*
 * Parses invite-state entries, each holding only a member id string read from the "mid" key.
 * createListWithRecvData turns the "inviteStateList" array into objects via initWithRecvData,
 * while createWithRecvData goes through setParamFromRecvData, which resets the id first.
 */
package com.milevo.SKHEROCOLLECT.game.kakao;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.RecvObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KakaoInviteState extends RecvObject
{
	public static ArrayList<KakaoInviteState> createListWithRecvData(JSONObject _recvData)
	{
		try
		{
			ArrayList<KakaoInviteState> outList = new ArrayList<KakaoInviteState>();
			// A missing or non-array key yields an empty list, and a non-object element throws a
			// JSONException, which is rethrown as ApplicationException.
			JSONArray oList = _recvData.optJSONArray("inviteStateList");
			if(oList != null)
			{
				for(int n = 0; n<oList.length();n++)
				{
					KakaoInviteState obj = new KakaoInviteState();
					obj.initWithRecvData(oList.getJSONObject(n));

					outList.add(obj);
				}
			}
			return outList;
		}
		catch (JSONException e)
		{
			throw new ApplicationException(e);
		}
	}

	private String Mid;

	public KakaoInviteState()
	{
		setMid("");
	}

	@Override
	public void initWithRecvData(JSONObject recvData)
	{
		// Falls back to the current id when "mid" is absent, and the char-array copy stores a
		// distinct String instance.
		setMid(new String(recvData.optString("mid", getMid()).toCharArray()));
	}

	public static KakaoInviteState createWithRecvData(JSONObject _recvData)
	{
		KakaoInviteState obj = new KakaoInviteState();

		obj.setParamFromRecvData(_recvData);

		return obj;
	}

	private void resetParam()
	{
		setMid("");

	}

	public void setParamFromRecvData(JSONObject _recvData)
	{
		// Resetting first makes an absent "mid" yield an empty string rather than a prior value.
		resetParam();

		setMid(new String(_recvData.optString("mid", getMid()).toCharArray()));

	}

	public String getMid() {
		return Mid;
	}

	public void setMid(String mid) {
		Mid = mid;
	}
}
