/*
 * Holds one deck slot: its position, the sequence number of the monster placed there and that
 * monster's id, where id 0 means the slot is empty. Server JSON becomes a full list through
 * createListWithRecvData, which parses each entry with initWithRecvData, pads positions 1 to 8
 * with empty slots and returns them ordered by position. The other factories build empty or
 * explicit slots, and copy, checkSame and setDeckParam let callers duplicate, compare and edit
 * slots in place.
 */
package com.milevo.SKHEROCOLLECT.game.deck;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.http.RecvObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeckMonster extends RecvObject {
    private short deckPosition;
    private long monsterSeqNo;
    private int monsterId;

    /**
     * Orders slots by ascending deckPosition; the short values widen to int before subtracting, so
     * the difference cannot overflow.
     */
    public static class DeckMonsterComparator implements Comparator<DeckMonster> {
        @Override
        public int compare(DeckMonster lhs, DeckMonster rhs) {
            return (lhs.deckPosition - rhs.deckPosition);
        }
    }

    /**
     * Returns an empty, unpadded list when deckMonsterList is absent, and rethrows a malformed
     * entry as ApplicationException. Entries are kept as received, so duplicate positions or
     * positions outside 1 to 8 stay in the result.
     */
    public static ArrayList<DeckMonster> createListWithRecvData(JSONObject _recvData) {
        try {
            ArrayList<DeckMonster> recvlist = new ArrayList<DeckMonster>();
            JSONArray array = _recvData.optJSONArray("deckMonsterList");

            if (array != null) {
                    for (int idx = 0; idx < array.length(); idx++) {
                        DeckMonster obj = new DeckMonster();
                        obj.initWithRecvData(array.getJSONObject(idx));
                        recvlist.add(obj);
                    }

                    // 1. Complete dummy deck list
                    for (int i = 1; i < 9; i++) {
                        // Adds an empty slot for each position from 1 to 8 not already present.
                        // For example, received positions 3 and 1 get empty slots 2 and 4 through
                        // 8, which gives eight entries.
                        boolean isFind = false;
                        for (DeckMonster deck : recvlist) {
                            if (deck.deckPosition == i) {
                                isFind = true;
                                break;
                            }
                        }
                        if (!isFind) {
                            DeckMonster deck = DeckMonster.createEmptyDeckMonster((short) i);
                            recvlist.add(deck);
                        }
                    }

                    // 2. Sort
                    DeckMonster[] deckarray = recvlist.toArray(new DeckMonster[0]);
                    // Arrays.sort on objects is stable, so entries sharing a position keep their
                    // received order; the list is refilled in place rather than replaced.
                    Arrays.sort(deckarray, new DeckMonsterComparator());
                    recvlist.clear();
                    recvlist.addAll(Arrays.asList(deckarray));
            }
            return recvlist;
        } catch (JSONException e) {
            throw new ApplicationException(e);
        }
    }

    public static ArrayList<DeckMonster> createEmptyDeckMonsterList() {
        ArrayList<DeckMonster> retList = new ArrayList<DeckMonster>();
        for (int i = 1; i < 9; i++) {
            DeckMonster deck = DeckMonster.createEmptyDeckMonster((short) i);
            retList.add(deck);
        }
        return retList;
    }

    public static DeckMonster createDeckWithMonsterParam(short _deckPosition, long _monsterSeqNo, int _monsterId) {
        DeckMonster deck = new DeckMonster();
        deck.initWithMonsterParam(_deckPosition, _monsterSeqNo, _monsterId);
        return deck;
    }

    /**
     * An empty slot carries sequence number 0 and monster id 0, although checkEmpty looks only at
     * the id.
     */
    public static DeckMonster createEmptyDeckMonster(short _deckPosition) {
        return DeckMonster.createDeckWithMonsterParam(_deckPosition, 0L, 0);
    }

    @Override
    public void initWithRecvData(JSONObject _recvData) {
        try {
            // Each key is required, so a missing or non-numeric value throws JSONException, which
            // is rewrapped below. The position is narrowed to short, so values beyond that range
            // wrap.
            deckPosition = (short)_recvData.getInt("deckPosition");
            monsterSeqNo = _recvData.getLong("monsterSeqNo");
            monsterId = _recvData.getInt("monsterId");
        } catch (JSONException e) {
            throw new ApplicationException(e);
        }
        SNGUtil.logD("createDeckMonster | %d | %d | %d |", deckPosition, monsterSeqNo, monsterId);
    }

    public void initWithMonsterParam(short _deckPosition, long _monsterSeqNo, int _monsterId) {
        deckPosition = _deckPosition;
        monsterSeqNo = _monsterSeqNo;
        monsterId = _monsterId;
    }

    public DeckMonster copy() {
        return DeckMonster.createDeckWithMonsterParam(deckPosition, monsterSeqNo, monsterId);
    }

    /**
     * A slot counts as empty by its monster id alone, so a nonzero sequence number with id 0 still
     * reads as empty.
     */
    public boolean checkEmpty() {
        return (monsterId == 0);
    }

    /**
     * Compares all three fields, position included, so the same monster at two positions does not
     * count as the same slot.
     */
    public boolean checkSame(DeckMonster _deckMonster) {
        return ((deckPosition == _deckMonster.deckPosition)
                && (monsterSeqNo == _deckMonster.monsterSeqNo)
                && (monsterId == _deckMonster.monsterId));
    }

    public void setDeckParam(long _monsterSeqNo, int _monsterId) {
        monsterSeqNo = _monsterSeqNo;
        monsterId = _monsterId;
    }

    /**
     * Keeps the position, so the slot stays in its place while becoming empty.
     */
    public void clearDeckMonster() {
        setDeckParam(0L, 0);
    }

    public short getDeckPosition() {
        return deckPosition;
    }

    public void setDeckPosition(short deckPosition) {
        this.deckPosition = deckPosition;
    }

    public long getMonsterSeqNo() {
        return monsterSeqNo;
    }

    public void setMonsterSeqNo(long monsterSeqNo) {
        this.monsterSeqNo = monsterSeqNo;
    }

    public int getMonsterId() {
        return monsterId;
    }

    public void setMonsterId(int monsterId) {
        this.monsterId = monsterId;
    }
}
