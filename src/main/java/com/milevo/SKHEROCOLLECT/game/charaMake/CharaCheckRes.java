/*
 * Holds the parsed reply of a character check request: a result code, a sno and a deviceId read
 * from the received JSON. The constructor and initWithRecvData both reset to code 2 and empty
 * strings first. Keys missing from the reply therefore leave those defaults, and a reused object
 * keeps no earlier values.
 */
package com.milevo.SKHEROCOLLECT.game.charaMake;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.http.RecvObject;

import org.json.JSONObject;

// 유효한 캐릭터인지 체크하기 위한 response.
public class CharaCheckRes extends RecvObject
{
	// 캐릭터 체크 확인 결과.
	private int checkCharaResult;
	
	// 센터캐릭터 sno.
	private String sno;
	
	// 보유중인 device id.
	private String deviceId;
	
	public static CharaCheckRes createWithRecvData(JSONObject _recvData)
	{
		CharaCheckRes charaCheckRes = new CharaCheckRes();
		charaCheckRes.initWithRecvData(_recvData);
		return charaCheckRes;
	}
	
	public CharaCheckRes()
	{
		resetParam();
	}
	
	@Override
	public void initWithRecvData(JSONObject _recvData) 
	{
		resetParam();
		checkCharaResult = _recvData.optInt("checkCharaResult",2);
		// Copies the characters into a new String instance rather than keeping the parsed one.
		sno = new String(_recvData.optString("sno","").toCharArray());
		deviceId = new String(_recvData.optString("deviceId","").toCharArray());
		
		SNGUtil.logD(" CharaCheckRes | %d | %s | %s |", checkCharaResult,sno,deviceId);
	}
	
	public void resetParam()
	{
		checkCharaResult = 2;
		sno = "";
		deviceId = "";
	}
	
	public String getSno() {
		return sno;
	}

	public void setSno(String sno) {
		this.sno = sno;
	}

	public int getCheckCharaResult() {
		return checkCharaResult;
	}

	public void setCheckCharaResult(int checkCharaResult) {
		this.checkCharaResult = checkCharaResult;
	}

	// 이 deviceId를 가지고있는 디바이스.
	public String getDeviceId() {
		return deviceId;
	}
}
