/*
 * Base for objects built from server JSON: each subclass fills itself in initWithRecvData, and
 * createWithRecvData reads a string array under one key into a list.
 */
package com.milevo.SKHEROCOLLECT.http;

import com.milevo.SKHEROCOLLECT.ApplicationException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class RecvObject {
	/**
	 * JSONObject を解析し 、自インスタンスを設定する.
	 * @param _recvData 受信JSONデータ
	 */
	public abstract void initWithRecvData(final JSONObject _recvData);

	public static ArrayList<String> createWithRecvData(
			final JSONObject _recvData, final String _column) {
		try {
			ArrayList<String> ids = new ArrayList<String>();

			// A missing or non-array key yields null here, so the result is an empty list rather
			// than an error.
			JSONArray jsonArray = _recvData.optJSONArray(_column);
			if (jsonArray != null) {
				for (int index = 0; index < jsonArray.length(); ++index) {
					String id = jsonArray.getString(index);
					ids.add(id);
				}
			}

			return ids;
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}
}
