/*
 * Builds Mate objects, each an OtherPlayerDetailData filled by the parent's initWithRecvData, from
 * server JSON. The list factory reads the array under the given key, "mateList" by default.
 */
package com.milevo.SKHEROCOLLECT.game.mate;

import com.milevo.SKHEROCOLLECT.ApplicationException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Mate extends OtherPlayerDetailData
{
	public static Mate createWithRecvData(JSONObject _recvData)
	{
		Mate obj = new Mate();
		obj.initWithRecvData(_recvData);
		return obj;
	}

	public static ArrayList<Mate> createListWithRecvData(JSONObject _recvData)
	{
		return createListWithRecvData(_recvData, "mateList");
	}

	public static ArrayList<Mate> createListWithRecvData(JSONObject _recvData, String key)
	{
		try
		{
			ArrayList<Mate> list = new ArrayList<Mate>();
			// A missing or non-array key yields an empty list; a malformed element raises
			// JSONException, which is rethrown as ApplicationException.
			JSONArray array = _recvData.optJSONArray(key);
			if (array != null)
			{
				for (int idx = 0; idx < array.length(); idx++)
				{
					Mate obj = new Mate();
					obj.initWithRecvData(array.getJSONObject(idx));
					list.add(obj);
				}
			}
			return list;
		}
		catch (JSONException e)
		{
			throw new ApplicationException(e);
		}
	}

	@Override
	public void initWithRecvData(JSONObject _recvData)
	{
		// 親クラスのインスタンスを初期化.
		super.initWithRecvData(_recvData);
	}

}
