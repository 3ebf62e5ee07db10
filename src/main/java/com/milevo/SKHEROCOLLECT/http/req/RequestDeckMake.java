/*
 * Builds the request that creates or edits a deck. After addDefaultParameter, the constructor puts
 * deckNo and deckType, turns the DeckMonster list into a JSON array of position and sequence
 * pairs, and then adds the leader's sequence number. The setters are private, so params cannot be
 * changed after construction. Any JSONException becomes an ApplicationException.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.game.deck.DeckMonster;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 덱 생성 또는 수정 요청
 *
 */
public class RequestDeckMake extends AbstractHttpRequest
{
	private static final String KEY_DECK_NO = "deckNo";
	private static final String KEY_DECK_TYPE = "deckType";
	private static final String KEY_DECK_MONSTER_LIST = "deckMonsterList";
	private static final String KEY_DECK_POSITION = "deckPosition";
	private static final String KEY_MONSTER_SEQ_NO = "monsterSeqNo";
	private static final String KEY_DECK_LEADER_MONSTER_SEQ_NO = "deckLeaderMonsterSeqNo";
	
	
	public RequestDeckMake(int deckNo, int deckType, List<DeckMonster> deckMonsterList, long _deckLeaderMonsterSeqNo)
	{
		addDefaultParameter();
		setDeckNo(deckNo);
		setDeckType(deckType);
		setDeckMonsterList(deckMonsterList);
		setDeckLeaderMonsterSeqNo(_deckLeaderMonsterSeqNo);
	}	
	
	private void setDeckNo(int deckNo)
	{
		try {
			params.put(KEY_DECK_NO, deckNo);
			
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}
	
	private void setDeckType(int deckType)
	{
		try {
			params.put(KEY_DECK_TYPE, deckType);
			
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}
	
	/**
	 * A null list throws from iterator(). An empty list, or one holding only empty slots, sends an
	 * empty array.
	 */
	private void setDeckMonsterList(List<DeckMonster> deckMonsterList)
	{
		try {
			JSONArray array = new JSONArray();
			
			Iterator<DeckMonster> itrDeckMonster = deckMonsterList.iterator();
			while(itrDeckMonster.hasNext())
			{
				DeckMonster deckMon = itrDeckMonster.next();
				
				// 비어있는 칸은 서버로 순서 적용 할 필요 없음
				if(deckMon.checkEmpty())
					continue;
				
				// Only filled slots reach this point. Example: slots 0, 1 and 2 with slot 1 empty
				// give two entries, one with deckPosition 0 and one with deckPosition 2. Each
				// entry carries its own deckPosition, so skipping a slot does not shift the
				// others.
				int deckPosition = deckMon.getDeckPosition();
				long monsterSeqNo = deckMon.getMonsterSeqNo();
				
				JSONObject obj = new JSONObject();
				obj.put(KEY_DECK_POSITION, deckPosition);
				obj.put(KEY_MONSTER_SEQ_NO, monsterSeqNo);
				
				// Entries keep the list's iteration order.
				array.put(obj);
			}
			
			params.put(KEY_DECK_MONSTER_LIST, array);
			
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}
	
	private void setDeckLeaderMonsterSeqNo(long _deckLeaderMonsterSeqNo)
	{
		try
		{
			params.put(KEY_DECK_LEADER_MONSTER_SEQ_NO, _deckLeaderMonsterSeqNo);
		}
		catch (JSONException e)
		{
			throw new ApplicationException(e);
		}
	}
	
	@Override
	public int getMsgId() 
	{
		return Protocol.MSGID_REQ_DECK_MAKE;
	}

	@Override
	public void callRecvProcess(boolean _isSuccess, int _resCode, JSONObject _recvData, Exception _cause) 
	{		
	}

}
