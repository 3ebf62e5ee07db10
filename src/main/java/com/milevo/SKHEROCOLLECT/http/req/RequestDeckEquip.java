/*
 * Builds the deck equip request, putting deckNo, deckType and the leader's monster sequence number
 * into params under MSGID_REQ_DECK_EQUIP. The constructor runs addDefaultParameter before the
 * three setters. Calling a public setter later replaces that key's value, because org.json put
 * overwrites an existing key.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestDeckEquip extends AbstractHttpRequest
{
	private static final String KEY_DECK_NO = "deckNo";
	private static final String KEY_DECK_TYPE = "deckType";
	private static final String KEY_DECK_LEADER_MONSTER_SEQ_NO = "deckLeaderMonsterSeqNo";
	
	public RequestDeckEquip(int deckNo, int deckType, long _deckLeaderMonsterSeqNo)
	{
		addDefaultParameter();
		setDeckNo(deckNo);
		setDeckType(deckType);
		setDeckLeaderMonsterSeqNo(_deckLeaderMonsterSeqNo);
	}
	
	
	public void setDeckNo(int deckNo)
	{
		try {
			params.put(KEY_DECK_NO, deckNo);
			
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}
	
	public void setDeckType(int deckType)
	{
		try {
			params.put(KEY_DECK_TYPE, deckType);
			
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}
	
	public void setDeckLeaderMonsterSeqNo(long _deckLeaderMonsterSeqNo)
	{
		try
		{
			// The leader number is stored as a JSON long, so values beyond int range keep their
			// full value.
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
		return Protocol.MSGID_REQ_DECK_EQUIP;
	}

	/**
	 * No reply handling; the body is empty.
	 */
	@Override
	public void callRecvProcess(boolean _isSuccess, int _resCode, JSONObject _recvData, Exception _cause) 
	{
		
	}

}
