/*
 * Builds a trade proposal request. It carries the sender and recipient sno strings, the sender's
 * comment, an open-trade flag, a trade category and a fromGOList array of offered game objects.
 * The constructor adds the default parameters and then calls each setter in turn. Each setter
 * rethrows a JSONException as ApplicationException. The game-object array comes from four parallel
 * lists paired up by index. No handling is attached to the reply.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestTradeProposal extends AbstractHttpRequest {
	
	private static final String KEY_FROM_SNO = "fromSno";
	private static final String KEY_FROM_COMMENT = "fromComment";
	private static final String KEY_TO_SNO = "toSno";
	private static final String KEY_OPEN_TRADE_FLG = "openTradeFlg";
	private static final String KEY_TRADE_CATEGORY = "tradeCategory";
	
	private static final String KEY_FROM_GO_LIST = "fromGOList";
	private static final String KEY_GAME_OBJECT_TYPE = "gameObjectType";
	private static final String KEY_GAME_OBJECT_ID = "gameObjectId";
	private static final String KEY_GAME_OBJECT_CNT = "gameObjectCnt";
	private static final String KEY_MONSTER_SEQ_NO = "monsterSeqNo";

	/**
	 * setFromGOList runs last, so its size check fails only after the scalar keys have already
	 * been put. The thrown ApplicationException still aborts construction.
	 */
	public RequestTradeProposal(String fromSno, String fromComment, String toSno, boolean openTradeFlg, int tradeCategory,
			List<Integer> listGameObjectType, List<Integer> listGameObjectId, List<Integer> listGameObjectCnt, List<Long> listMonsterSeqNo) {
		addDefaultParameter();
		
		setFromSno(fromSno);
		setFromComment(fromComment);
		setToSno(toSno);
		setOpenTradeFlg(openTradeFlg);
		setTradeCategory(tradeCategory);
		setFromGOList(listGameObjectType, listGameObjectId, listGameObjectCnt, listMonsterSeqNo);
	}
	
	/**
	 * Whatever the parameter is called, the value is written under fromSno.
	 */
	public void setFromSno(String monsterSeqNo) {
		try 
		{			
			params.put(KEY_FROM_SNO, monsterSeqNo);
		}
		catch (JSONException e)
		{
			throw new ApplicationException(e);
		}
	}

	public void setFromComment(String fromComment) {
		try 
		{			
			params.put(KEY_FROM_COMMENT, fromComment);
		}
		catch (JSONException e)
		{
			throw new ApplicationException(e);
		}
	}
	
	public void setToSno(String toSno) {
		try 
		{			
			params.put(KEY_TO_SNO, toSno);
		}
		catch (JSONException e)
		{
			throw new ApplicationException(e);
		}
		
	}
	
	public void setOpenTradeFlg(boolean openTradeFlg) {
		try 
		{			
			// The flag is sent as the integer 1 or 0, not as a JSON boolean, so true becomes 1.
			params.put(KEY_OPEN_TRADE_FLG, openTradeFlg? 1 : 0);
		}
		catch (JSONException e)
		{
			throw new ApplicationException(e);
		}
				
	}

	public void setTradeCategory(int tradeCategory)
	{
		try
		{
			params.put(KEY_TRADE_CATEGORY, tradeCategory);
		}
		catch (JSONException e)
		{
			throw new ApplicationException(e);
		}
	}
	
	public void setFromGOList(List<Integer> listGameObjectType, List<Integer> listGameObjectId, List<Integer> listGameObjectCnt, List<Long> listMonsterSeqNo ) {
		
		// The four lists must be equal in size before any element is read. A mismatch throws
		// ApplicationException, and a null list throws NullPointerException.
		if(!(listGameObjectType.size() == listGameObjectId.size() && listGameObjectId.size() == listGameObjectCnt.size() && listGameObjectCnt.size() == listMonsterSeqNo.size())) {
			throw new ApplicationException("size() not match.");
		}
				
		Iterator<Integer> itrGameObjectType = listGameObjectType.iterator();
		Iterator<Integer> itrGameObjectId = listGameObjectId.iterator();
		Iterator<Integer> itrGameObjectCnt = listGameObjectCnt.iterator();
		Iterator<Long> itrMonsterSeqNo = listMonsterSeqNo.iterator();
		try
		{
			JSONArray array = new JSONArray();			
			
			// The loop follows the first list only; the size check keeps the other iterators
			// aligned. Example: types [2], ids [7], counts [1] and seq nos [40] give one object:
			// type 2, id 7, count 1, monsterSeqNo 40.
			while(itrGameObjectType.hasNext()) {
				
				// A null element in any list fails on unboxing with NullPointerException.
				int gameObjectType = itrGameObjectType.next();
				int gameObjectId = itrGameObjectId.next();
				int gameObjectCnt = itrGameObjectCnt.next();
				long monsterSeqNo = itrMonsterSeqNo.next();
				
				JSONObject obj = new JSONObject();
				obj.put(KEY_GAME_OBJECT_TYPE, gameObjectType);
				obj.put(KEY_GAME_OBJECT_ID, gameObjectId);
				obj.put(KEY_GAME_OBJECT_CNT, gameObjectCnt);
				obj.put(KEY_MONSTER_SEQ_NO, monsterSeqNo);
				array.put(obj);
			}
			
			// With empty lists an empty array is still stored under fromGOList.
			params.put(KEY_FROM_GO_LIST, array);
		}
		catch (JSONException e) 
		{
			throw new ApplicationException(e);
		}
	}
	

	@Override
	public int getMsgId() {
		return Protocol.MSGID_REQ_TRADE_PROPOSAL;
	}
	
	@Override
	public void callRecvProcess(boolean _isSuccess, int _resCode, JSONObject _recvData, Exception _cause) {
	}
	

}
