/*
 * Holds the server's reply to using an item, read from a JSON object in which each missing key
 * falls back to a default. For trap items it also reads gem series data from the same object.
 * checkUseItemSuccess and checkEnableGemSeries give callers the two checks on the result.
 */
package com.milevo.SKHEROCOLLECT.game.item;

import com.milevo.SKHEROCOLLECT.game.gem.GemSeries;
import com.milevo.SKHEROCOLLECT.http.RecvObject;
import com.milevo.SKHEROCOLLECT.info.ItemInfo;

import org.json.JSONObject;

public class UseItemRes extends RecvObject {

	private byte useItemResult;				// 아이템 사용 결과
	private int itemId;						// 아이템 아이디
	private int useCnt;						// 아이템 사용 개수
	private int restCnt;					// 남은 아이템 개수
	private int resultVal1;
	private int resultVal2;
	private GemSeries gemSeries;			// 함정아이템으로 인해 추가되는 젬시리즈 정보
	
	public static UseItemRes createWithRecvData(JSONObject _recvData){
		UseItemRes obj = new UseItemRes();
		obj.initWithRecvData(_recvData);
		return obj;
	}
	
	public UseItemRes(){
		resetParam();
	}
	
	@Override
	public void initWithRecvData(JSONObject _recvData){
		setParamFromRecvData(_recvData);
	}
	
	private void resetParam(){
		this.useItemResult = 3;
		this.itemId = 0;
		this.useCnt = 0;
		this.restCnt = 0;
		this.resultVal1 = 0;
		this.resultVal2 = 0;
		this.gemSeries = null;
	}
	
	private void setParamFromRecvData(JSONObject _recvData){
		// Resetting first keeps a reused object from holding a gem series left over from an
		// earlier trap-item reply.
		resetParam();
		
		// A missing result key falls back to the error code, and the int is narrowed to a byte.
		this.useItemResult = (byte) _recvData.optInt("useItemResult", ItemInfo.USE_ITEM_RESULT_ERROR);
		this.itemId = _recvData.optInt("itemId", 0);
		this.useCnt = _recvData.optInt("useCnt", 0);
		this.restCnt = _recvData.optInt("restCnt", 0);
		this.resultVal1 = _recvData.optInt("resultVal1", 0);
		this.resultVal2 = _recvData.optInt("resultVal2", 0);
		
		// Gem series data is parsed only for trap item ids; for any other item it stays null.
		if(ItemInfo.checkTrapItem(this.itemId)){
			this.gemSeries = GemSeries.createWithRecvData(_recvData);
		}
	}
	
	public boolean checkUseItemSuccess(){
		return (this.useItemResult == ItemInfo.USE_ITEM_RESULT_SUCCESS);
	}
	
	/**
	 * True only when gem series data was parsed and its id is nonzero.
	 */
	public boolean checkEnableGemSeries(){
		return (this.gemSeries != null && this.gemSeries.getGemSeriesId() != 0);
	}

	public byte getUseItemResult() {
		return useItemResult;
	}

	public void setUseItemResult(byte useItemResult) {
		this.useItemResult = useItemResult;
	}

	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public int getUseCnt() {
		return useCnt;
	}

	public void setUseCnt(int useCnt) {
		this.useCnt = useCnt;
	}

	public int getRestCnt() {
		return restCnt;
	}

	public void setRestCnt(int restCnt) {
		this.restCnt = restCnt;
	}

	public int getResultVal1() {
		return resultVal1;
	}

	public void setResultVal1(int resultVal1) {
		this.resultVal1 = resultVal1;
	}

	public int getResultVal2() {
		return resultVal2;
	}

	public void setResultVal2(int resultVal2) {
		this.resultVal2 = resultVal2;
	}

	public GemSeries getGemSeries() {
		return gemSeries;
	}

	public void setGemSeries(GemSeries gemSeries) {
		this.gemSeries = gemSeries;
	}
}
