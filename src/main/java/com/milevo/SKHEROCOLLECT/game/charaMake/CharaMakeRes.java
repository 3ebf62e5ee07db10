/*
 * Holds the parsed reply of a create-character request: a result code, a deviceId and a sno.
 * initWithRecvData delegates to the public setParamFromRecvData, so an existing object can be
 * refilled. It resets to code 2 and empty strings before reading, so no value from a previous
 * reply survives.
 */
package com.milevo.SKHEROCOLLECT.game.charaMake;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.http.RecvObject;

import org.json.JSONObject;

// 센터캐릭터 만들고  response.
public class CharaMakeRes extends RecvObject
{
	// 캐릭터 생성 결과.
	// 0 : 센터캐릭터 생성.
	// 2 : 일반 에러.
	private int charaMakeResult;
	
	// 보유중인 device id.
	private String deviceId;
	
	// 센터캐릭터 sno.
	private String sno;
	
	public static CharaMakeRes createWithRecvData(JSONObject _recvData)
	{
		CharaMakeRes charaMakeRes = new CharaMakeRes();
		charaMakeRes.initWithRecvData(_recvData);
		return charaMakeRes;
	}
	
	public CharaMakeRes()
	{
		resetParam();
	}
	
	@Override
	public void initWithRecvData(JSONObject _recvData) 
	{
		setParamFromRecvData(_recvData);
		SNGUtil.logD(" CharaMakeRes | %d | %s | %s |", charaMakeResult, deviceId, sno);
	}
	
	private void resetParam()
	{
		charaMakeResult = 2;
		deviceId = "";
		sno = "";
	}
	
	public void setParamFromRecvData(JSONObject _recvData)
	{
		resetParam();
		
		// A missing key yields GameConst.CHECK_MAKE_RESULT_ERROR here, not the literal 2 set by
		// resetParam.
		charaMakeResult = _recvData.optInt("charaMakeResult", GameConst.CHECK_MAKE_RESULT_ERROR);
		deviceId = new String(_recvData.optString("deviceId", "").toCharArray());
		sno = new String(_recvData.optString("sno", "").toCharArray());
	}
	
	public boolean isCharaMakeSuccess()
	{
		// Only the exact success constant counts; every other code reads as failure.
		return charaMakeResult == GameConst.CHECK_MAKE_RESULT_SUCCESS;
	}

	public int getCharaMakeResult() {
		return charaMakeResult;
	}

	public String getDeviceId() {
		return deviceId;
	}

	// 센터캐릭터 sno 반환.
	public String getSno() {
		return sno;
	}
}
