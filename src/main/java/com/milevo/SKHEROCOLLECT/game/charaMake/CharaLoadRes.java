package com.milevo.SKHEROCOLLECT.game.charaMake;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.http.RecvObject;

import org.json.JSONObject;

// 캐릭터를 로드 
public class CharaLoadRes extends RecvObject
{
	// 캐릭터 로드 결과.
	// 0 : 센터캐릭터 정보 받아옴.
	// 1 : 센터캐릭터 정보가 없음. 
	// 2 : 일반 에러.
	private int charaLoadResult;
	
	// 센터캐릭터 sno.
	private String sno;
	
	// 보유중인 device id.
	private String deviceId;
	
	public static CharaLoadRes createWithRecvData(JSONObject _recvData)
	{
		CharaLoadRes charaLoadRes = new CharaLoadRes();
		charaLoadRes.initWithRecvData(_recvData);
		return charaLoadRes;
	}
	
	public CharaLoadRes()
	{
		resetParam();
	}
	
	private void resetParam()
	{
		charaLoadResult = 2;
		sno = "";
		deviceId = "";
	}
	
	@Override
	public void initWithRecvData(JSONObject _recvData) 
	{
		// Reset first so a reused object keeps no values from an earlier response.
		resetParam();
		
		// A missing key gives 2 (general error), so isLoadSuccess and isLoadErrorNoSno both return
		// false.
		charaLoadResult = _recvData.optInt("charaLoadResult",2);
		// Absent values become empty strings, never null.
		sno = new String(_recvData.optString("sno","").toCharArray());
		deviceId = new String(_recvData.optString("deviceId","").toCharArray());
		
		SNGUtil.logD(" CharaLoadRes | %d | %s | %s |", charaLoadResult,sno,deviceId);
	}
	
	// 캐릭터 로드가 성공인지.
	public boolean isLoadSuccess()
	{
		return (charaLoadResult == GameConst.CHARA_LOAD_RESULT_SUCCESS);
	}
	
	// 캐릭터 로드결과가 센터캐릭터 정보 없음인지.
	public boolean isLoadErrorNoSno()
	{
		return (charaLoadResult == GameConst.CHARA_LOAD_RESULT_NOSNO);
	}			
	
	public int getCharaLoadResult() {
		return charaLoadResult;
	}

	// 이 계정정보에 해당하는 센터케릭터 sno.
	public String getSno() {
		return sno;
	}
	
	// 이 계정정보가 소유한 디바이스 아이디.
	public String getDeviceId() {
		return deviceId;
	}
}
