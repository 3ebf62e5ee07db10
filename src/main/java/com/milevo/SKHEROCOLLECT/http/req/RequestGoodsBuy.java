/*
 * Builds a goods purchase request with goodsId and buyCnt as JSON numbers after the default
 * parameters, and no reply handling.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestGoodsBuy extends AbstractHttpRequest
{

	private static final String KEY_GOODS_ID = "goodsId";
	private static final String KEY_BUY_CNT = "buyCnt";
	
	public RequestGoodsBuy(int goodsId, int buyCnt)
	{
		addDefaultParameter();
		setGoodsId(goodsId);
		setBuyCnt(buyCnt);
	}
	
	public void setGoodsId(int goodsId)
	{
		try {
			params.put(KEY_GOODS_ID, goodsId);
			
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}
	
	public void setBuyCnt(int buyCnt)
	{
		try {
			// buyCnt is not checked here, so zero or negative counts pass through unchanged.
			params.put(KEY_BUY_CNT, buyCnt);
			
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}

	@Override
	public int getMsgId() 
	{
		// The id is the literal 102 rather than a Protocol constant; this file does not import
		// Protocol.
		return 102;
	}

	@Override
	public void callRecvProcess(boolean _isSuccess, int _resCode, JSONObject _recvData, Exception _cause)
	{
		
	}

}
