/*
 * Builds the entry request for a brave game, sending the game id and number, the leader monster's
 * sequence number and two deck lists, attack and defence, into the inherited params. The
 * constructor runs each setter once, in that order, after addDefaultParameter. setDeckMonsterList
 * turns a list of DeckMonster slots into a JSON array under whichever key it is given, so one
 * method serves both decks. callRecvProcess ignores the reply.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.game.deck.DeckMonster;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestBraveGameEntry extends AbstractHttpRequest {
	private static final String KEY_BRAVEGAME_ID = "braveGameId";
	private static final String KEY_BRAVEGAME_NO = "braveGameNo";
	private static final String KEY_ATK_DECKMONSTER_LIST = "atkDeckMonsterList";
	private static final String KEY_DEF_DECKMONSTER_LIST = "defDeckMonsterList";
	private static final String KEY_LEADERMONSTER_SEQNO = "deckLeaderMonsterSeqNo";
	private static final String KEY_DECK_POSITION = "deckPosition";
	private static final String KEY_MONSTER_SEQ_NO = "monsterSeqNo";

	public RequestBraveGameEntry(int _braveGameId, int _braveGameNo,
			long _bgLeaderMonsterSeqNo,
			ArrayList<DeckMonster> _atkDeckMonsterList,
			ArrayList<DeckMonster> _defDeckMonsterList) {
		addDefaultParameter();
		setBraveGameId(_braveGameId);
		setBraveGameNo(_braveGameNo);
		setLeaderMonsterSeqNo(_bgLeaderMonsterSeqNo);
		setDeckMonsterList(_atkDeckMonsterList, KEY_ATK_DECKMONSTER_LIST);
		setDeckMonsterList(_defDeckMonsterList, KEY_DEF_DECKMONSTER_LIST);
	}

	public void setBraveGameId(int _braveGameId) {
		try {
			params.put(KEY_BRAVEGAME_ID, _braveGameId);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}

	public void setBraveGameNo(int _braveGameNo) {
		try {
			params.put(KEY_BRAVEGAME_NO, _braveGameNo);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}

	public void setLeaderMonsterSeqNo(long _leaderMonsterSeqNo) {
		try {
			params.put(KEY_LEADERMONSTER_SEQNO, _leaderMonsterSeqNo);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}

	/**
	 * Each filled slot becomes an object holding deckPosition and monsterSeqNo, and slots whose
	 * checkEmpty is true are skipped. For example, slots at positions 0, 1 and 2 with slot 1 empty
	 * give an array of two objects, for positions 0 and 2, and the position field keeps the gap
	 * readable. An empty list yields an empty array, a null list throws from iterator(), and a
	 * repeat call with the same key replaces the earlier array.
	 */
	public void setDeckMonsterList(List<DeckMonster> _deckMonsterList,
			String _key) {
		try {
			JSONArray array = new JSONArray();
			Iterator<DeckMonster> itrDeckMonster = _deckMonsterList.iterator();
			while (itrDeckMonster.hasNext()) {
				DeckMonster deckMon = itrDeckMonster.next();

				if (deckMon.checkEmpty()) {
					continue;
				}

				int deckPosition = deckMon.getDeckPosition();
				long monsterSeqNo = deckMon.getMonsterSeqNo();

				JSONObject obj = new JSONObject();
				obj.put(KEY_DECK_POSITION, deckPosition);
				obj.put(KEY_MONSTER_SEQ_NO, monsterSeqNo);
				array.put(obj);

			}
			params.put(_key, array);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}

	@Override
	public int getMsgId() {
		return Protocol.MSGID_REQ_BRAVEGAME_ENTRY;
	}

	@Override
	public void callRecvProcess(boolean _isSuccess, int _resCode,
			JSONObject _recvData, Exception _cause) {
	}
}
