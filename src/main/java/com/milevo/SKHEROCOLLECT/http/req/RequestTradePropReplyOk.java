/*
 * Builds the request that accepts a trade proposal. The constructor adds the default parameters,
 * then stores the trade sequence number and a toGOList array of game objects. That array is built
 * by pairing up four parallel lists element by element, so their entries must line up by position.
 * Nothing is done with the reply.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestTradePropReplyOk extends AbstractHttpRequest {
	
	private static final String KEY_TRADE_SEQ_NO = "tradeSeqNo";
	
	private static final String KEY_TO_GO_LIST = "toGOList";
	private static final String KEY_GAME_OBJECT_TYPE = "gameObjectType";
	private static final String KEY_GAME_OBJECT_ID = "gameObjectId";
	private static final String KEY_GAME_OBJECT_CNT = "gameObjectCnt";
	private static final String KEY_MONSTER_SEQ_NO = "monsterSeqNo";

	/**
	 * If either setter throws ApplicationException, construction aborts and no request object is
	 * returned.
	 */
	public RequestTradePropReplyOk(long tradeSeqNo, List<Integer> listGameObjectType, List<Integer> listGameObjectId, List<Integer> listGameObjectCnt, List<Long> listMonsterSeqNo) {
		addDefaultParameter();
		
		setTradeSeqNo(tradeSeqNo);
		setToGOList(listGameObjectType, listGameObjectId, listGameObjectCnt, listMonsterSeqNo);
	}
	
	public void setTradeSeqNo(long tradeSeqNo) {
		try 
		{			
			params.put(KEY_TRADE_SEQ_NO, tradeSeqNo);
		}
		catch (JSONException e)
		{
			throw new ApplicationException(e);
		}
	}
	
	
	
	public void setToGOList(List<Integer> listGameObjectType, List<Integer> listGameObjectId, List<Integer> listGameObjectCnt, List<Long> listMonsterSeqNo ) {
		
		// All four lists must have the same size. This is checked before anything is written, so a
		// mismatch throws without touching params. A null list throws NullPointerException here.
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
			
			// Only the first iterator drives the loop; the size check keeps the other three in
			// step. Example: types [1,2], ids [10,20], counts [3,1] and seq nos [0,55] give two
			// objects, the first being type 1, id 10, count 3, monsterSeqNo 0.
			while(itrGameObjectType.hasNext()) {
				
				// Unboxing into primitives means a null element in any list throws
				// NullPointerException.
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
			
			// Empty lists still write an empty array under the key.
			params.put(KEY_TO_GO_LIST, array);
		}
		catch (JSONException e) 
		{
			throw new ApplicationException(e);
		}
	}
	

	@Override
	public int getMsgId() {
		return Protocol.MSGID_REQ_TRADE_PROP_REPLYOK;
	}
	
	@Override
	public void callRecvProcess(boolean _isSuccess, int _resCode, JSONObject _recvData, Exception _cause) {
	}
	

}
