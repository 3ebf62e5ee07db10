/*
 * Exposes the stamp download resource-name list held in the UserData singleton's stamp data, plus
 * an invalid stamp event ID constant.
 */
package com.milevo.SKHEROCOLLECT.info;

import com.milevo.SKHEROCOLLECT.game.UserData;

import java.util.ArrayList;

public class StampInfo {
	public static final int STAMPEVENTID_INVALID = 0;
	
	public static ArrayList<String> getStampDownLoadResNameListFromUserData()
	{
		UserData userData = UserData.getInstance();
		return (userData.getStampData().getStampDownLoadResNameList());
	}
}
