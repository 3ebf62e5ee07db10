/*
 * Holds one deck's number, type, state, auto flag, leader and its list of position slots. A deck
 * is built either from a server JSON object or as a blank deck of empty slots. Slot edits go
 * through setDeckMonster, removeDeckMonster and updateNewDeckMonsterList, which can keep
 * deckLeaderMonsterSeqNo consistent. When the leader's sequence number is no longer in any slot,
 * it is reset to 0 and, for an equipped defense deck, handed to the first non-empty slot. Lookups
 * scan the slot list from the start and return the first match.
 */
package com.milevo.SKHEROCOLLECT.game.deck;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.game.monster.Monster;
import com.milevo.SKHEROCOLLECT.http.RecvObject;
import com.milevo.SKHEROCOLLECT.info.DeckInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Deck extends RecvObject
{ 
	private int 						deckNo;
	private byte 						deckType;
	private byte 						deckState;
	private boolean 					isAutoDeck;
	/**
	 * Sequence number of the leader; 0 means no leader, which is what isLeaderEmpty tests.
	 */
	private long 						deckLeaderMonsterSeqNo;
	/**
	 * One DeckMonster per deck position; clearing a slot keeps its entry in the list, and
	 * emptiness is detected with checkEmpty.
	 */
	private ArrayList<DeckMonster> 		deckMonsterList;

	/////////////////////////////////////////////////////////////////////
	// Create
	/////////////////////////////////////////////////////////////////////
	
	public static ArrayList<Deck> createListWithRecvData(JSONObject _recvData)
	{
		try
		{
			ArrayList<Deck> retList = new ArrayList<Deck>();
			// A missing or non-array deckList yields an empty list rather than an error.
			JSONArray array = _recvData.optJSONArray("deckList");
			if(array != null)
			{
				for(int idx=0;idx<array.length();idx++)
				{
					Deck obj = new Deck();
					// getJSONObject throws JSONException when an element is not an object, and the
					// catch below rethrows it as ApplicationException.
					obj.initWithRecvData(array.getJSONObject(idx));
					retList.add(obj);
				}
				
				Deck[] deckarray = retList.toArray(new Deck[0]);
				// Sorts by ascending deckNo; the throwaway Deck is needed only because
				// DeckComparator is an inner class and must be created from an instance.
				Arrays.sort(deckarray, (new Deck()).new DeckComparator());
				
				retList.clear();
				retList.addAll(Arrays.asList(deckarray));
			}
			return retList;
		}
		catch(JSONException e)
		{
			throw new ApplicationException(e);
		}
	}
	
	/**
	 * The auto and attack variants share the attack deck type and differ only in deck number.
	 */
	public static Deck createDeckWithBraveGameEmptyAutoDeck()
	{
		return createDeckWithEmptyDeck(DeckInfo.DECK_NO_BRAVEGAME_AUTO, (byte) DeckInfo.DECK_TYPE_BRAVEGAME_ATK, "");
	}

	public static Deck createDeckWithBraveGameEmptyAtkDeck()
	{
		return createDeckWithEmptyDeck(DeckInfo.DECK_NO_BRAVEGAME_ATK, (byte) DeckInfo.DECK_TYPE_BRAVEGAME_ATK, "");
	}
	
	public static Deck createDeckWithBraveGameEmptyDefDeck()
	{
		return createDeckWithEmptyDeck(DeckInfo.DECK_NO_BRAVEGAME_DEF, (byte) DeckInfo.DECK_TYPE_BRAVEGAME_DEF, "");
	}
	
	/**
	 * Blank deck whose slots come from DeckMonster.createEmptyDeckMonsterList.
	 */
	public static Deck createDeckWithEmptyDeck(int _deckNo, byte _type, String _name)
	{
		Deck deck = new Deck();
		deck.initWithEmptyDeck(_deckNo, _type, _name);		
		
		return deck;
	}
	
	/////////////////////////////////////////////////////////////////////
	// INIT
	/////////////////////////////////////////////////////////////////////
	
	@Override
	public void initWithRecvData(JSONObject _recvData)
	{
		// Defaults are set and the list created before parsing because setParamFromRecvData clears
		// and refills deckMonsterList and needs it to exist.
		this.deckNo= -1;
		this.deckType= 0;
		this.deckState= 0;
		this.isAutoDeck = false;
		this.deckLeaderMonsterSeqNo = 0;
		this.deckMonsterList = new ArrayList<DeckMonster>();
		
		setParamFromRecvData(_recvData);
		
		SNGUtil.logD("createDeck | %d | %d | %d |", this.deckNo, this.deckType, this.deckState);
	}
	
	public void initWithEmptyDeck(int _deckNo, byte _type, String _name)
	{
		this.deckNo = _deckNo;
		this.deckType = _type;
		this.deckState = 0;
		// Only deck numbers 0, 3 and 100 are flagged as auto decks; every other number is not.
		if(_deckNo == 0 || _deckNo == 3 || _deckNo == 100)
			this.isAutoDeck = true;
		else
			this.isAutoDeck = false;
		this.deckLeaderMonsterSeqNo = 0;
		
		ArrayList<DeckMonster> recvlist = DeckMonster.createEmptyDeckMonsterList();	
		// A new list is made and filled, so this deck owns its own list object.
		this.deckMonsterList = new ArrayList<DeckMonster>();
		this.deckMonsterList.addAll(recvlist);
	}
	
	public void setParamFromRecvData(JSONObject _recvData)
	{
		// Absent keys fall back to the org.json defaults: 0 for the numbers and false for
		// autoDeckFlg.
		this.deckNo			= _recvData.optInt("deckNo");
		this.deckType		= (byte)_recvData.optInt("deckType");
		this.deckState	= (byte)_recvData.optInt("deckState");
		this.isAutoDeck		= _recvData.optBoolean("autoDeckFlg");
		// Unlike the other fields, a missing leader key keeps the current value, which is 0 after
		// initWithRecvData.
		this.deckLeaderMonsterSeqNo = _recvData.optLong("deckLeaderMonsterSeqNo", this.deckLeaderMonsterSeqNo);
			
		ArrayList<DeckMonster> recvlist = DeckMonster.createListWithRecvData(_recvData);
		// Replaces slot contents in place, so callers holding the list from getDeckMonsterList see
		// the new slots.
		this.deckMonsterList.clear();
		this.deckMonsterList.addAll(recvlist);
	}
	
	/////////////////////////////////////////////////////////////////////
	// GET - Information
	/////////////////////////////////////////////////////////////////////

	public DeckMonster getDeckMonster(int _deckPosition) {
		// Returns the first slot whose deck position matches, whether empty or not, or null when
		// no slot has that position.
		DeckMonster monster = null;
		Iterator<DeckMonster> iter = this.deckMonsterList.iterator();
		while(iter.hasNext()) {
			monster = iter.next();
			if(monster.getDeckPosition() == _deckPosition) { return monster; }
		}		
		return null;
	}
	
	/**
	 * Matches on both sequence number and monster id, and the first hit wins; returns null if
	 * there is none.
	 */
	public DeckMonster getDeckMonster(long _monsterSeqNo, int _monsterId) {
		DeckMonster monster = null;		
		Iterator<DeckMonster> iter = this.deckMonsterList.iterator();
		while(iter.hasNext()) {
			monster = iter.next();			
			if((monster.getMonsterSeqNo() == _monsterSeqNo) && monster.getMonsterId() == _monsterId) {
				return monster;				
			}
		}	
		return null;
	}
	
	/**
	 * First non-empty slot in list order, or null when all are empty; used to pick a replacement
	 * leader.
	 */
	public DeckMonster getDeckTopMonster(){
		DeckMonster monster = null;
		Iterator<DeckMonster> iter = this.deckMonsterList.iterator();
		while(iter.hasNext()) {
			monster = iter.next();		
			if(!monster.checkEmpty()) { return monster;}
		}
		
		return null;
	}
	
	/**
	 * Returns null both when no leader is set and when no slot holds the leader's sequence number;
	 * syncDeckLeaderWithMonsterList relies on the second case.
	 */
	public DeckMonster getDeckLeaderMonster() {
		if(isLeaderEmpty())
			return null;
		
		DeckMonster monster = null;
		Iterator<DeckMonster> iter = this.deckMonsterList.iterator();
		while(iter.hasNext()) {
			monster = iter.next();		
			if(monster.getMonsterSeqNo() == this.deckLeaderMonsterSeqNo) { return monster; }
		}
		
		return null;
	}
	
	/**
	 * Sequence number 0 returns 0 without scanning, and an unknown number also returns 0.
	 */
	public int getDeckMonsterId(long _monsterSeqNo){		
		int retId = 0;
		if(_monsterSeqNo == 0)
			return retId;
		
		DeckMonster deckMon = null;
		Iterator<DeckMonster> iter = this.deckMonsterList.iterator();
		while(iter.hasNext()) {
			deckMon = iter.next();		
			if(deckMon.getMonsterSeqNo() == _monsterSeqNo) { 
				retId = deckMon.getMonsterId();
				break;
			}
		}
		return retId;
	}
	
	/**
	 * Same lookup as getDeckMonsterId but for the stored leader; 0 when no leader is set or it is
	 * in no slot.
	 */
	public int getDeckLeaderMonsterId(){		
		int retId = 0;
		if(isLeaderEmpty())
			return retId;
		
		DeckMonster deckMon = null;
		Iterator<DeckMonster> iter = this.deckMonsterList.iterator();
		while(iter.hasNext()) {
			deckMon = iter.next();		
			if(deckMon.getMonsterSeqNo() == this.deckLeaderMonsterSeqNo) { 
				retId = deckMon.getMonsterId();
				break;
			}
		}
		return retId;
	}
	
	/////////////////////////////////////////////////////////////////////
	// Set/Remove/Update - Function
	/////////////////////////////////////////////////////////////////////
	
	public void setDeckMonster(int _deckPosition, long _monsterSeqNo, int _monsterId) {
		// Defaults to resyncing the leader after the change.
		this.setDeckMonster(_deckPosition, _monsterSeqNo, _monsterId, true);
	}
	
	/**
	 * Does nothing when no slot has this position. Example: leader 55 sits at position 2 and
	 * setDeckMonster(2, 77, id) runs; the sync finds no slot with 55, resets the leader to 0 and,
	 * on an equipped defense deck, picks the first non-empty slot.
	 */
	public void setDeckMonster(int _deckPosition, long _monsterSeqNo, int _monsterId, boolean _isDeckParamUpdate) {
		DeckMonster deckMon = this.getDeckMonster(_deckPosition);
			
		if ( deckMon != null ) {
			deckMon.setMonsterSeqNo(_monsterSeqNo);
			deckMon.setMonsterId(_monsterId);
			if(_isDeckParamUpdate) { syncDeckLeaderWithMonsterList(); }
		}
	}
	
	public boolean setDeckLeaderMonster(long _monsterSeqNo) {
		boolean isSet = false;
		// Sequence 0 and numbers not held by a non-empty slot are refused, and the current leader
		// is left as it was; the return tells the caller which happened.
		if(_monsterSeqNo != 0 && this.checkDeckMonster(_monsterSeqNo)) {
			this.deckLeaderMonsterSeqNo = _monsterSeqNo;
			isSet = true;
		}			
		return isSet;
	}
	
	/**
	 * Returns the cleared slot's sequence number, or 0 when no slot has that position.
	 */
	public long removeDeckMonster(int _deckPosition){		
		DeckMonster deckMon = getDeckMonster(_deckPosition);
		long retMonSeqNo = 0;
		if(deckMon == null) { 
			;
		} else {
			retMonSeqNo = deckMon.getMonsterSeqNo();
			// The slot is cleared before the leader is reassigned, so getDeckTopMonster cannot
			// pick the monster just removed.
			deckMon.clearDeckMonster();
			removeDeckLeaderMonster(retMonSeqNo);
		}		
		return retMonSeqNo;
	}	
	
	/**
	 * Same as the position overload, but finds the slot by sequence number and id.
	 */
	public long removeDeckMonster(long _monsterSeqNo, int _monsterId) {
		long retMonSeqNo = 0;
		DeckMonster deckMon = getDeckMonster(_monsterSeqNo, _monsterId);
		if(deckMon == null) {
			;
		} else {
			retMonSeqNo = deckMon.getMonsterSeqNo();
			deckMon.clearDeckMonster();
			removeDeckLeaderMonster(retMonSeqNo);
		}		
		return retMonSeqNo;
	}
	
	public void removeAllDeckMonster(){
		// Clears positions 1 through 8, then resets the leader so it is recomputed from whatever
		// is left.
		for(int i=1;i<9;i++) {
			this.removeDeckMonster(i);
		}
		this.removeDeckLeaderMonster();
	}

	/**
	 * Acts only when the removed monster was the leader; other removals leave the leader alone.
	 */
	public void removeDeckLeaderMonster(long _removeMonsterSeqNo) {
		if(this.deckLeaderMonsterSeqNo == _removeMonsterSeqNo) {
			this.removeDeckLeaderMonster();
		}
	}
	
	public void removeDeckLeaderMonster() {
		// The leader is cleared first, and only a leader deck gets a replacement from the first
		// non-empty slot; other decks are left with 0.
		this.deckLeaderMonsterSeqNo = 0;
		if(this.isLeaderDeck()) {
			DeckMonster deckMon = getDeckTopMonster();
			if(deckMon != null) { this.deckLeaderMonsterSeqNo = deckMon.getMonsterSeqNo(); }
		}
	}
	
	/////////////////////////////////////////////////////////////////////
	// Check - Information
	/////////////////////////////////////////////////////////////////////	
	
	public boolean isEquip() {
		return (this.deckState == DeckInfo.DECK_STATE_USE) ? true : false;
	}
	
	public boolean isEmpty() {
		return DeckInfo.checkEmpty(this.deckMonsterList);		
	}

	public boolean isLeaderNeedDeck() {
		// Only defense-type decks require a leader.
		return (this.deckType == DeckInfo.DECK_TYPE_DEFENSE) ? true : false;		
	}
	
	public boolean isLeaderDeck() {
		// True only for a defense deck that is also in use; removeDeckLeaderMonster uses it to
		// decide whether to assign a new leader.
		return this.isLeaderNeedDeck() ? this.isEquip() : false;
	}
	
	public boolean isLeaderEmpty() {
		return (this.deckLeaderMonsterSeqNo == 0) ? true : false;
	}
	
	public int getMonsterCnt() {
		return DeckInfo.getMonsterCnt(this.deckMonsterList);
	}
	
	public boolean checkDeckMonster(long _monsterSeqNo) {
		boolean isFound = false;
		for(DeckMonster deckMon : this.deckMonsterList) {
			// Empty slots are skipped, so a cleared slot never counts as holding the number.
			if(deckMon.checkEmpty()) { continue; }
			if(deckMon.getMonsterSeqNo() == _monsterSeqNo) { 
				isFound = true; 
				break; 
			}
		}
		
		return isFound;
	}
	
	/**
	 * One-way check: every slot of this deck must have a checkSame match somewhere in the
	 * argument. Extra entries in the argument are ignored, and an empty slot list here gives true.
	 */
	public boolean checkSameDeckMonster(ArrayList<DeckMonster> _deckMonsterList) {
		boolean isSame = true;
		for(DeckMonster deckMon : this.deckMonsterList) {			
			boolean isSameFind = false;			

			for(DeckMonster tdm : _deckMonsterList) {
				if(deckMon.checkSame(tdm)) { 
					isSameFind = true;
					break;
				}
			}	
			
			if(!isSameFind) {
				isSame = false;
				break;
			}
		}
		
		return isSame;
	}
	
	/////////////////////////////////////////////////////////////////////
	// Util - Function
	/////////////////////////////////////////////////////////////////////
	
	public void updateNewDeckMonsterList(ArrayList<DeckMonster> _deckMonsterList) {
		this.updateNewDeckMonsterList(_deckMonsterList, this.deckLeaderMonsterSeqNo);
	}
	
	/**
	 * For each position 1 through 8, copies the first argument entry at that position, or sequence
	 * 0 and id 0 when there is none, so positions missing from the argument get cleared. Leader
	 * sync is off for each slot so the leader is not reassigned from a half-updated deck; then the
	 * given leader is set and synced once.
	 */
	public void updateNewDeckMonsterList(ArrayList<DeckMonster> _deckMonsterList, long _deckLeaderMonsterSeqNo) {
		
		for(int i=1;i<9;i++) {
			long tempMonsterSeqNo = 0;
			int tempMonsterId = 0;
			for(DeckMonster newDeckMon : _deckMonsterList) {
				if(newDeckMon.getDeckPosition() == i) {
					tempMonsterSeqNo = newDeckMon.getMonsterSeqNo();
					tempMonsterId = newDeckMon.getMonsterId();
					break;
				}				
			}
			
			this.setDeckMonster(i, tempMonsterSeqNo, tempMonsterId, false);
		}
		
		this.deckLeaderMonsterSeqNo = _deckLeaderMonsterSeqNo;
		syncDeckLeaderWithMonsterList();
	}
	
	/**
	 * Clears the leader, and for leader decks reassigns it, only when getDeckLeaderMonster finds
	 * no slot holding it; a leader that is present is kept.
	 */
	public void syncDeckLeaderWithMonsterList() {
		if(this.getDeckLeaderMonster() == null) {
			this.removeDeckLeaderMonster();
		}
	}
	
	/**
	 * Builds a fresh list of empty slots and fills a position only when this deck's slot there is
	 * non-empty and its sequence number and id both match a monster in _monsterList. This deck is
	 * not changed. Example: a slot with sequence 12 and id 5 is copied only if some Monster has
	 * both 12 and 5.
	 */
	public ArrayList<DeckMonster> getRefineDeckMonsterList(ArrayList<Monster> _monsterList) {
		ArrayList<DeckMonster> retList = DeckMonster.createEmptyDeckMonsterList();
		for(DeckMonster retDeckMon : retList) {
			DeckMonster deckMon = this.getDeckMonster(retDeckMon.getDeckPosition());
			if((deckMon != null) && !deckMon.checkEmpty()) {
				for(Monster mon : _monsterList) {
					if( (deckMon.getMonsterSeqNo() == mon.getMonsterSeqNo()) && 
							(deckMon.getMonsterId() == mon.getMonsterId())) {
						retDeckMon.setDeckParam(deckMon.getMonsterSeqNo(), deckMon.getMonsterId());
						break;
					}
				}
			}
		}
		
		return retList;
	}
	
	/////////////////////////////////
	// Getter/Setter
	/////////////////////////////////
	
	public int getDeckNo() {
		return deckNo;
	}

	public void setDeckNo(int deckNo) {
		this.deckNo = deckNo;
	}	

	public byte getDeckType() {
		return deckType;
	}

	public void setDeckType(byte deckType) {
		this.deckType = deckType;
	}

	public byte getDeckState() {
		return deckState;
	}

	public void setDeckState(byte deckState) {
		this.deckState = deckState;
	}

	public boolean isAutoDeck() {
		return isAutoDeck;
	}

	public void setAutoDeck(boolean isAutoDeck) {
		this.isAutoDeck = isAutoDeck;
	}

	/**
	 * Returns the deck's own list, so changes to it change this deck.
	 */
	public ArrayList<DeckMonster> getDeckMonsterList() {
		return deckMonsterList;
	}

	/**
	 * Stores the given list itself, so later edits through this deck also change the caller's
	 * list.
	 */
	public void setDeckMonsterList(ArrayList<DeckMonster> deckMonsterList) {
		this.deckMonsterList = deckMonsterList;
	}

	public long getDeckLeaderMonsterSeqNo() {
		return deckLeaderMonsterSeqNo;
	}

	/**
	 * Sets the leader directly, without the checks in setDeckLeaderMonster.
	 */
	public void setDeckLeaderMonsterSeqNo(long _deckLeaderMonsterSeqNo) {
		this.deckLeaderMonsterSeqNo = _deckLeaderMonsterSeqNo;
	}
	
	///////////////////////////////
	// Comparator
	/////////////////////////////////
	public class DeckComparator implements Comparator<Deck>{
		/**
		 * Orders decks by ascending deckNo.
		 */
		public int compare(Deck lhs, Deck rhs) {
			return lhs.deckNo - rhs.deckNo;
		}
	}
}
