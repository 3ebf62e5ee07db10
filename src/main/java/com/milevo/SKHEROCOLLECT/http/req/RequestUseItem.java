/*
 * Builds the item-use request, which carries the item id, use count and target id as integers
 * after the default parameters. Unlike most requests here, it passes its reply on to the UserData
 * singleton. That singleton receives the success flag, response code, data and cause unchanged.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestUseItem extends AbstractHttpRequest {

	private static final String KEY_ITEM_ID = "itemId"; 
	private static final String KEY_USE_CNT = "useCnt"; 
	private static final String KEY_TARGET_ID = "targetId";

	/**
	 * Each setter wraps a JSONException in ApplicationException, so construction fails at the
	 * first put that fails.
	 */
	public RequestUseItem(int itemId, int useCnt, int targetId) {
		addDefaultParameter();
		
		setItemId(itemId);
		setUseCnt(useCnt);
		setTargetId(targetId);
	}
	
	public void setItemId(int itemId) {
		try 
		{			
			params.put(KEY_ITEM_ID, itemId);
		}
		catch (JSONException e)
		{
			throw new ApplicationException(e);
		}
	}
	
	public void setUseCnt(int useCnt) {
		try 
		{			
			params.put(KEY_USE_CNT, useCnt);
		}
		catch (JSONException e)
		{
			throw new ApplicationException(e);
		}
	}
	
	public void setTargetId(int targetId) {
		try 
		{			
			params.put(KEY_TARGET_ID, targetId);
		}
		catch (JSONException e)
		{
			throw new ApplicationException(e);
		}
	}

	@Override
	public int getMsgId() {
		return Protocol.MSGID_REQ_USE_ITEM;
	}

	@Override
	public void callRecvProcess(boolean _isSuccess, int _resCode, JSONObject _recvData, Exception _cause) {
		// All four reply arguments are forwarded as they are; any reading of the response code
		// happens in UserData.recvUseItemReq.
		UserData.getInstance().recvUseItemReq(_isSuccess, _resCode, _recvData, _cause);
	}
}
