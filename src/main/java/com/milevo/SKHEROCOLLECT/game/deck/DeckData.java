/*
 * Holds the player's decks parsed from a received JSON object and answers queries about them:
 * decks of the attack or defence side, the equipped deck, the auto deck, the leader monster and
 * where a monster is placed. setParamFromRecvData replaces the whole list, and every getter scans
 * that one list. The update methods change Deck objects in place. The removal methods then call
 * equipDeckEmptyCheckProcess, so an equipped deck that was emptied is swapped for the side's auto
 * deck.
 */
package com.milevo.SKHEROCOLLECT.game.deck;

import com.milevo.SKHEROCOLLECT.http.RecvObject;
import com.milevo.SKHEROCOLLECT.info.DeckInfo;

import java.util.ArrayList;

import org.json.JSONObject;

public class DeckData extends RecvObject
{
	/**
	 * The single list shared by every query and update; it is rebuilt only by
	 * setParamFromRecvData.
	 */
	private ArrayList<Deck> deckList = new ArrayList<Deck>();

	
	public static DeckData createWithRecvData(JSONObject _recvData)
	{
		DeckData obj = new DeckData();
		obj.initWithRecvData(_recvData);
		
		return obj;
	}
	
	@Override
	public void initWithRecvData(JSONObject _recvData)
	{
		setParamFromRecvData(_recvData);
	}
	
	public void dealloc()
	{
		if(this.deckList != null)
			this.deckList.clear();
	}

	private void resetParam()
	{
		deckList.clear();
	}
	
	public void setParamFromRecvData(JSONObject _recvData)
	{
		// Clearing first makes each received payload replace the previous decks rather than add to
		// them.
		resetParam();
		
		deckList.addAll(Deck.createListWithRecvData(_recvData));
	}
	
	// Get ================================================================================
	
	public ArrayList<Deck> getDeckList(boolean _isAttack)
	{
		// Returns a new list, so callers may change it without touching deckList, though the Deck
		// objects are shared. A deck whose type is neither the attack nor the defence constant is
		// returned for neither side.
		ArrayList<Deck> retDeckList = new ArrayList<Deck>();
		
		for(Deck deck : this.deckList)
		{
			// attack
			if(_isAttack == true && deck.getDeckType() == DeckInfo.DECK_TYPE_ATTACK)
				retDeckList.add(deck);
			// defence
			else if(_isAttack == false && deck.getDeckType() == DeckInfo.DECK_TYPE_DEFENSE)
				retDeckList.add(deck);
		}
	
		return retDeckList;
	}
	
	public ArrayList<Deck> getAllEnableDeckList(boolean _isAttack)
	{
		ArrayList<Deck> retDeckList = new ArrayList<Deck>();
		ArrayList<Deck> tempDeckList = getDeckList(_isAttack);
		
		for(Deck deck : tempDeckList)
		{
			if(!deck.isEmpty() )
				retDeckList.add(deck);
		}
		
		return retDeckList;
	}
	
	public Deck getDeck(int _deckNo)
	{
		// Matches on deck number alone and ignores the type, so the first deck in list order with
		// that number wins.
		Deck retDeck = null;
		
		for(Deck deck : this.deckList)
		{
			if(deck.getDeckNo() == _deckNo)
			{
				retDeck = deck;
				
				break;
			}
		}
		
		return retDeck;
	}
	
	public Deck getDeckNoNil(int _deckNo)
	{
		Deck retDeck = getDeck(_deckNo);
		// The fallback empty deck is built on the fly with the type derived from the number. It is
		// not added to deckList, so changes to it are not kept.
		if(retDeck == null)
			retDeck = Deck.createDeckWithEmptyDeck(_deckNo, (byte)DeckInfo.getDeckTypeFromDeckNo(_deckNo), "");
		
		return retDeck;
	}
	
	public Deck getAutoDeck(boolean _isAttack)
	{
		Deck retDeck = null;
		
		for(Deck deck : this.deckList)
		{
			// Only decks flagged as auto are considered; the first one on the requested side wins,
			// and null is returned if there is none.
			if(deck.isAutoDeck() == true)
			{
				// attack
				if(_isAttack == true && deck.getDeckType() == DeckInfo.DECK_TYPE_ATTACK)
				{
					retDeck = deck;
					break;
				}
				// defence
				else if(_isAttack == false && deck.getDeckType() == DeckInfo.DECK_TYPE_DEFENSE)
				{
					retDeck = deck;
					break;
				}
			}
		}
		
		return retDeck;
	}
	
	public Deck getEquipDeck(boolean _isAttack)
	{	
		Deck retDeck = null;
		
		ArrayList<Deck> tempDeckList = getDeckList(_isAttack);
		for(Deck deck : tempDeckList)
		{
			// Only the first deck in the USE state counts, even if several decks on that side are
			// in it.
			if(deck.getDeckState() == DeckInfo.DECK_STATE_USE)
			{
				retDeck = deck;
				
				break;
			}
		}
		
		return retDeck;
	}
	
	public Deck getAttackDeck()
	{
		Deck retDeck = null;
		
		retDeck = getEquipDeck(true);
		
		// Attack falls back to the auto deck when no attack deck is marked in use; no similar
		// fallback exists for defence here.
		if(retDeck == null)
			retDeck = getAutoDeck(true);
			
		return retDeck;
	}
	
	public int getEquipDeckNo(boolean _isAttack)
	{
		int retDeckNo = 0;
		
		Deck retDeck = getEquipDeck(_isAttack);
		if(retDeck != null)
			retDeckNo = retDeck.getDeckNo();
		else
			retDeckNo = _isAttack ? 0 : 3;
	
		return retDeckNo;
	}
	
	public long getLeaderMonsterSeqNo()
	{
		long retMonsterSeqNo = 0;
		
		for(Deck deck : this.deckList)
		{
			if(deck.isLeaderDeck() == true)
			{
				retMonsterSeqNo = deck.getDeckLeaderMonsterSeqNo();
				
				break;
			}
		}
		
		return retMonsterSeqNo;
	}
	
	public boolean checkEmptyDeck(int _deckNo)
	{
		// An unknown deck number counts as empty.
		boolean result = true;
		
		Deck deck = getDeck(_deckNo);
		if(deck != null)
			result = deck.isEmpty();
		
		return result;
	}
	
	// Update ==============================================================================
	
	public void updateEquip(int _deckNo, byte _deckType, long _deckLeaderMonsterSeqNo)
	{
		boolean isAttack = false;
		
		// Any type other than the attack constant is treated as defence.
		if(_deckType == DeckInfo.DECK_TYPE_ATTACK)
			isAttack = true;
		
		boolean isFind = false;
		
		ArrayList<Deck> tempDeckList = getDeckList(isAttack);
		for(Deck deck : tempDeckList)
		{
			if(deck.getDeckNo() == _deckNo)
			{
				isFind = true;
				
				break;
			}
		}
		
		// Nothing changes unless the number exists on that side, so an unknown number never leaves
		// the side with no deck in use.
		if(isFind == true)
		{
			for(Deck deck : tempDeckList)
			{
				if(deck.getDeckNo() == _deckNo)
				{
					deck.setDeckState((byte)DeckInfo.DECK_STATE_USE);
					deck.setDeckLeaderMonster(_deckLeaderMonsterSeqNo);
				}
				else
				{
					deck.setDeckState((byte)DeckInfo.DECK_STATE_NOUSE);
					
					// Auto decks keep their leader when they are unequipped; other decks lose it.
					if(deck.isAutoDeck() == false)
						deck.setDeckLeaderMonsterSeqNo(0L);
				}
			}
		}
	}
	
	public void updateDeckMonsterList(int _deckNo, byte _deckType, ArrayList<DeckMonster> _deckMonsterList, long _deckLeaderMonsterSeqNo)
	{
		for(Deck deck : this.deckList)
		{
			// Unlike getDeck, this requires both type and number to match.
			if(deck.getDeckType() == _deckType && deck.getDeckNo() == _deckNo)
			{
				deck.updateNewDeckMonsterList(_deckMonsterList, _deckLeaderMonsterSeqNo);
				
				break;
			}
		}
	}
	
	public void removeDeckMonsterToAllDeck(long _monsterSeqNo, int _monsterId)
	{
		for(Deck deck : this.deckList)
			deck.removeDeckMonster(_monsterSeqNo, _monsterId);
	
		// Removing a monster can empty the equipped deck, so the equip state is checked again
		// afterwards.
		this.equipDeckEmptyCheckProcess();
	}
	
	public void removeAllDeckMonster(int _deckNo)
	{
		Deck deck = getDeck(_deckNo);
		if(deck != null)
		{
			deck.removeAllDeckMonster();
			
			this.equipDeckEmptyCheckProcess();
		}
	}
	
	public void equipDeckEmptyCheckProcess()
	{
		// attack
		equipDeckEmptyCheckProcess(true);
		
		// defence
		equipDeckEmptyCheckProcess(false);
	}
	
	public void equipDeckEmptyCheckProcess(boolean _isAttack)
	{
		Deck deck = getEquipDeck(_isAttack);
		// Only a deck that is equipped, empty and not auto is replaced. If the auto deck itself is
		// empty, or there is no auto deck, the equip state stays as it is.
		if(deck != null && deck.isEmpty() == true && deck.isAutoDeck() == false)
		{
			deck = getAutoDeck(_isAttack);
			if(deck != null)
				updateEquip(deck.getDeckNo(), deck.getDeckType(), deck.getDeckLeaderMonsterSeqNo());
		}
	}
	
	public int getDeckMonSetState(long _monsterSeqNo, int _monsterId)
	{
		boolean isAtkSet = checkDeckMonSet(true, _monsterSeqNo, _monsterId);
		boolean isDefSet = checkDeckMonSet(false, _monsterSeqNo, _monsterId);
		
		// The result works like two flags: 1 for attack, 2 for defence and 3 for both, so a
		// monster in both sides' decks gives 1 + 2 = 3.
		int retDeckMonSetState = 0;
		
		if(isAtkSet == true && isDefSet == true)
			retDeckMonSetState = 3;
		else if(isAtkSet == true)
			retDeckMonSetState = 1;
		else if(isDefSet == true)
			retDeckMonSetState = 2;
		
		return retDeckMonSetState;
	}
	
	public boolean checkDeckMonSet(boolean _isAttack, long _monsterSeqNo, int _monsterId)
	{
		boolean isSet = false;
	
		ArrayList<Deck> tempDeckList = getDeckList(_isAttack);
		for(Deck deck : tempDeckList)
		{
			if(deck.getDeckMonster(_monsterSeqNo, _monsterId) != null)
			{
				isSet = true;
			
				break;
			}
		}
		
		return isSet;
	}
}
