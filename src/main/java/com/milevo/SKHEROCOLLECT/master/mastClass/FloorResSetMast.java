/*
 * Holds one floor resource entry, loaded either from four positional text columns or from a JSON
 * object. createListWithRecvData builds a list of entries from the "floorResSetList" array of a
 * received object. Both loading paths add "_ad" before ".png" when the download flag is set, and
 * only the JSON path also rewrites ".m4a" names.
 */
package com.milevo.SKHEROCOLLECT.master.mastClass;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.master.BaseMast;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FloorResSetMast extends BaseMast implements Serializable {
	private static final long serialVersionUID = -7197675978818344527L;
	private int floorResSetId; // [SV2DB_MST] 바닥RES세트ID
	private short floorResSetType; // [SV2DB_MST] 바닥RES세트종류
	private String floorResName; // [SV2DB_MST] 바닥RES파일명
	private boolean isResDownLoad; // [SV2DB_MST] 리소스다운플래그

	/**
	 * Returns an empty list when the key is missing or does not hold an array. If an element is
	 * not an object, getJSONObject throws JSONException, which is rethrown wrapped in
	 * ApplicationException, so no partial list is returned.
	 */
	public static ArrayList<FloorResSetMast> createListWithRecvData (JSONObject recvData) {
		try {
			ArrayList<FloorResSetMast> recvList = new ArrayList<FloorResSetMast>();
			JSONArray jsonArray = recvData.optJSONArray("floorResSetList");
			if ( jsonArray != null ) {
				for (int idx = 0; idx < jsonArray.length(); idx++) {
					FloorResSetMast addData = new FloorResSetMast();
					addData.initWithRecvData(jsonArray.getJSONObject(idx));
					recvList.add(addData);
				}
			}
			return recvList;
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}
	
	public FloorResSetMast() {
		maxCol = 4;	
		floorResSetId = 0;
		floorResSetType = 0;
		floorResName = "";
		isResDownLoad = false;
	}
	
	@Override
	public void initWithDataSepReader(String[] dataSepReader) {
		int idx = 0;
		floorResSetId = Integer.parseInt(dataSepReader[idx++]);
		floorResSetType = Short.parseShort(dataSepReader[idx++]);
		floorResName = dataSepReader[idx++];
		isResDownLoad = Integer.parseInt(dataSepReader[idx++]) == 1;
		
		if ( isResDownLoad ) {
			floorResName = floorResName.replace(".png", "_ad.png");
		}
	}
	
	@Override
	public void initWithRecvData(JSONObject recvData) {
		// Each opt call falls back to the current field value, so a missing key keeps the
		// constructor default. The short cast keeps only the low 16 bits of a larger int.
		floorResSetId = recvData.optInt("floorResSetId", floorResSetId);
		floorResSetType = (short)recvData.optInt("floorResSetType", floorResSetType);
		floorResName = recvData.optString("floorResName", floorResName);
		floorResName = new String(floorResName.toCharArray());
		isResDownLoad = recvData.optBoolean("floorResDownLoadFlg", isResDownLoad);
		
		// Example: "f.m4a" becomes "f.ogg" when the flag is true and "f" when it is false.
		if ( isResDownLoad ) {
			floorResName = floorResName.replace(".png", "_ad.png");
			floorResName = floorResName.replace(".m4a", ".ogg");
		} else {
			floorResName = floorResName.replace(".m4a", "");
		}
	}
	
	
	public int getFloorResSetId() {
		return floorResSetId;
	}
	public short getFloorResSetType() {
		return floorResSetType;
	}
	public String getFloorResName() {
		return floorResName;
	}
	public boolean isResDownLoad() {
		return isResDownLoad;
	}
}
