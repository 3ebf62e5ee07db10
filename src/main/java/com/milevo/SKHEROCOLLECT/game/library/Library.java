/*
 * Holds one collected-monster entry, its monster id, parsed from server JSON;
 * createListWithRecvData turns the "libraryList" array into a list of these in the order received.
 */
package com.milevo.SKHEROCOLLECT.game.library;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.RecvObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Library extends RecvObject {
	private int monsterId;
	
	public static ArrayList<Library> createListWithRecvData(JSONObject _recvData) {
		try {
			ArrayList<Library> list = new ArrayList<Library>();
			
			// A missing array gives an empty list rather than an error.
			JSONArray array = _recvData.optJSONArray("libraryList");
			
			if (array != null) {
				for (int idx = 0; idx < array.length(); idx++) {
					Library obj = new Library();
					// A non-object element or one without "monsterId" throws ApplicationException,
					// so no partial list is returned.
					obj.initWithRecvData(array.getJSONObject(idx));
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
		try {
			// getInt throws when the key is absent, and that is rethrown as ApplicationException.
			setMonsterId(_recvData.getInt("monsterId"));	
		} catch (JSONException e) {
			e.printStackTrace();
			throw new ApplicationException(e);
		}
	}

	public int getMonsterId() {
		return monsterId;
	}

	public void setMonsterId(int monsterId) {
		this.monsterId = monsterId;
	}

}
