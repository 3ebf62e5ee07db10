package com.milevo.SKHEROCOLLECT.game.shop;

import com.milevo.SKHEROCOLLECT.game.exEvent.AddExEventRes;
import com.milevo.SKHEROCOLLECT.http.RecvObject;

import org.json.JSONObject;

/**
 * Parsed server reply to a goods purchase. Fields keep their constructor defaults when a key is
 * missing.
 */
public class GoodsBuyRes extends RecvObject {
	
	///////////////////////////////// 받은 데이터 //////////////////////////////////////
	// 구입 결과
	private int buyResult;
	
	// 구입 상품
	private int goodsId;
	
	// 구입 갯수
	private int buyCnt;
	
	// 나머지 값
	private int restValue;
	
	// 나머지 아이템 갯수
	private int restCnt;
	
	// 추가로 받은 이벤트 정보(내가 직접 처리하진 않으니 얻어온걸 리턴해서 멤버에게 처리하도록 한다.)
	private AddExEventRes	addExEventRes;
	
	
	// 생성자 불리면 할일
	public GoodsBuyRes() {
		// 3 remains the result when the reply has no buyResult.
		this.buyResult = 3; 
		this.goodsId = 0;
		this.buyCnt = 0;
		this.restValue = 0;
		this.restCnt = 0;
		this.addExEventRes = null;
	}
	
	///////////////////////////////////////////////////////////////////////////////////
	////////// 생산수단들

	public static GoodsBuyRes createWithRecvData(JSONObject _recvData)
	{
		GoodsBuyRes self = new GoodsBuyRes();
		
		self.initWithRecvData(_recvData);
		
		return self;
	}
	
	// 받은 데이터로 초기화처리
	@Override
	public void initWithRecvData(JSONObject _recvData) {
		
		// optInt falls back to the field's current value, so a missing or non-numeric key keeps
		// the default set in the constructor.
		this.buyResult = _recvData.optInt("buyResult", this.buyResult); 
		
		this.goodsId = _recvData.optInt("goodsId", this.goodsId);
		
		this.buyCnt = _recvData.optInt("buyCnt", this.buyCnt);
		
		this.restValue = _recvData.optInt("restValue", this.restValue);
		
		this.restCnt = _recvData.optInt("restCnt", this.restCnt);
		
		// 추가로 받은 이벤트 정보(내가 직접 처리하진 않으니 얻어온걸 리턴해서 멤버에게 처리하도록 한다.)
		this.addExEventRes = AddExEventRes.createWithRecvData(_recvData);
	}

	///////////////////////////////////////////////////////////////////////////////////
	/////////// 인터페이스
	// 구입 결과
	public int getBuyResult() {
		return this.buyResult;
	}
	// 구입 상품
	public int getGoodsId() {
		return this.goodsId;
	}
	// 구입 갯수
	public int getBuyCnt() {
		return this.buyCnt;
	}
	//나머지 값
	public int getRestValue() {
		return this.restValue;
	}
	//나머지 아이템 갯수
	public int getRestCnt() {
		return this.restCnt;
	}
	
	// 추가로 받은 이벤트 정보(내가 직접 처리하진 않으니 얻어온걸 리턴해서 멤버에게 처리하도록 한다.)
	public AddExEventRes	getAddExEventRes() {
		// The caller handles this event data; this class only carries it.
		return this.addExEventRes;
	}

}
