/*
 * Holds the server's answer to setting a mate's helper slot: the result code, the mate's sno and
 * the slot value. createWithRecvData fills these from JSON through initWithRecvData.
 */
package com.milevo.SKHEROCOLLECT.game.mate;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.http.RecvObject;

import org.json.JSONException;
import org.json.JSONObject;

public class SetHelperSlotRes extends RecvObject
{
	/**
	 * The default 2 matches neither isSuccess nor isNoMateError until data is read.
	 */
	private int helperSlotResult = 2;	// 헬퍼 설정 결과 0:성공 1:존재하지_않는_메이트
	private String sno = "";	
	private byte helperSlot = 0;		// 헬퍼 슬롯 설정값

	// 각각의 응답 전문을 초기화 하는 공통 함수
	@Override
	public void initWithRecvData(JSONObject _recvData)
	{
		try
		{
			// A missing key throws JSONException, rethrown as ApplicationException; fields after
			// the failing key keep their previous values.
			helperSlotResult = _recvData.getInt("helperSlotResult");
			sno = new String(_recvData.getString("sno").toCharArray());
			// The int is narrowed to a byte, so only values from -128 to 127 are kept as sent; 300
			// would become 44.
			helperSlot = (byte) _recvData.getInt("helperSlot");
			SNGUtil.logD(" SetHelperSlotRes | %d | %s | %d |", helperSlotResult, sno, helperSlot);
		}catch(JSONException e){throw new ApplicationException(e);}
	}
	
	public static SetHelperSlotRes createWithRecvData(JSONObject _recvData)
	{
		SetHelperSlotRes ret = new SetHelperSlotRes();
		ret.initWithRecvData(_recvData);
		return ret;
	}
	
	public boolean isSuccess(){
		return (helperSlotResult == 0);
	}
	
	public boolean isNoMateError(){
		return (helperSlotResult == 1);
	}

	public int getHelperSlotResult()
	{
		return helperSlotResult;
	}

	public void setHelperSlotResult(int helperSlotResult)
	{
		this.helperSlotResult = helperSlotResult;
	}

	public String getSno()
	{
		return sno;
	}

	public void setSno(String sno)
	{
		this.sno = sno;
	}

	public byte getHelperSlot()
	{
		return helperSlot;
	}

	public void setHelperSlot(byte helperSlot)
	{
		this.helperSlot = helperSlot;
	}
	
	
}
