/*
 * Holds every mate received from the server in one list and hands out views of it filtered by a
 * byte state. State 3 is used by the plainly named methods (getMateList, getMate, removeMate),
 * state 1 by the Prop variants and state 2 by the RecvProp variants. setParamFromRecvData replaces
 * the whole list, while addMate, changeMateState and the change/update methods patch single
 * entries found by sno. Filtered lists are fresh ArrayLists built on each call, but they share the
 * Mate objects held in mateList, so edits made through them reach the stored data.
 */
package com.milevo.SKHEROCOLLECT.game.mate;

import com.milevo.SKHEROCOLLECT.http.RecvObject;

import java.util.ArrayList;

import org.json.JSONObject;

public class MateData extends RecvObject {

	/**
	 * Single store for mates of every state; entries added through addMate stay unique by sno
	 * because a match is updated instead of appended.
	 */
	private ArrayList<Mate>	mateList = new ArrayList<Mate>();

	public void initWithRecvData(JSONObject _recvData)
	{
		setParamFromRecvData(_recvData);
	}
	public void resetParam()
	{
		mateList.clear();
	}
	public void setParamFromRecvData(JSONObject _recvData)
	{
		// Clearing first makes this a full replacement rather than a merge, so mates missing from
		// the new data are dropped.
		resetParam();

		mateList.addAll(Mate.createListWithRecvData(_recvData));
	}

	/**
	 * Linear scan that keeps list order; returns an empty list when no mate has the state.
	 */
	public ArrayList<Mate> getMateListDivMateState(byte _mateState)
	{
		ArrayList<Mate> retList = new ArrayList<Mate>();
			
		for(Mate mate : mateList) {
			if (mate.getMateState() == _mateState) {
				retList.add(mate);
			}
		}

		return retList;
	}
	public ArrayList<Mate> getMateList()
	{
		return getMateListDivMateState((byte) 3);
    }
	public ArrayList<Mate> getPropMateList()
	{
		return getMateListDivMateState((byte) 1);
    }
	public ArrayList<Mate> getRecvPropMateList()
	{
		return getMateListDivMateState((byte) 2);
    }

	/**
	 * Searches only state-3 mates and returns the first match in list order, or null.
	 */
	public Mate getMateFromHelperSlot(byte _helperSlot)
	{
		ArrayList<Mate> tempMateList = getMateList();

		for(Mate mate: tempMateList) {
			if (mate.getHelperSlot() == _helperSlot) {
				return mate;
			}
		}

		return null;
	}
	public Mate getMateDivMateState(String _sno, byte _mateState)
	{
		if(_sno != null) {
			for(Mate mate: mateList) {
				// sno is compared with equals on each stored mate, so every stored mate must have
				// a non-null sno or the scan throws.
				if ((mate.getMateState() == _mateState) && (mate.getSno().equals(_sno))) {
					return mate;
				}
			}
		}

		return null;
	}
	public Mate getMateFromAllState(String _sno)
	{
		if(_sno != null) {
			for(Mate mate: mateList) {
				if (mate.getSno().equals(_sno)) {
					return mate;
				}
			}
		}

		return null;
	}
	public Mate getMate(String _sno)
	{
		return getMateDivMateState(_sno, (byte) 3);
	}
	public Mate getPropMate(String _sno)
	{
		return getMateDivMateState(_sno, (byte) 1);
	}
	public Mate getRecvPropMate(String _sno)
	{
		return getMateDivMateState(_sno, (byte) 2);
	}
	public int getAllMateCnt()
	{
		return mateList.size();
	}
	public int getMateCnt()
	{
		return getMateList().size();
	}
	public int getPropMateCnt()
	{
		return getPropMateList().size();
	}
	public int getRecvPropMateCnt()
	{
		return getRecvPropMateList().size();
	}
	public boolean checkMateLonely()
	{
		return (getMateCnt() <= 0);
	}
	public boolean checkMate(String _sno)
	{
		Mate mate = getMate(_sno);
		if(mate == null)
			return false;

		return true;
	}
	/**
	 * Returns false without any change unless sno names a state-3 mate. For a non-zero slot, a
	 * state-3 mate already in that slot is first reset to 0, so each slot keeps at most one
	 * holder; slot 0 clears nothing else. If the mate already holds the slot, it is cleared and
	 * then set again.
	 */
	public boolean setHelperSlot(String _sno, byte _helperSlot)
	{
		if(checkMate(_sno)) {
			if(_helperSlot != 0) {
				Mate helper = getMateFromHelperSlot(_helperSlot);

				if(helper != null)
					helper.setHelperSlot((byte) 0);
			}

			Mate newHelper = getMate(_sno);
			newHelper.setHelperSlot(_helperSlot);

			return true;
		}
		
		return false;
	}

	public boolean removeMateDivMateState(String _sno, byte _mateState)
	{
		if(_sno != null) {
			// The size is read only once, which works because the loop returns right after its
			// single remove, so shifted indices are never visited.
			int countMax = mateList.size();
			for(int i = 0; i < countMax; ++i) {
				Mate mate = mateList.get(i);

				if ((mate.getMateState() != _mateState) || !(mate.getSno().equals(_sno)))
					continue;

				mateList.remove(i);

				return true;
			}
		}

		return false;
	}
	public boolean removeMateFromAllState(String _sno)
	{
		if(_sno != null) {
			int countMax = mateList.size();
			for(int i = 0; i < countMax; ++i) {
				Mate mate = mateList.get(i);

				if (!(mate.getSno().equals(_sno)))
					continue;

				mateList.remove(i);

				return true;
			}
		}

		return false;
	}
	public boolean removeMate(String _sno)
	{
		return removeMateDivMateState(_sno, (byte) 3);
	}
	public boolean removePropMate(String _sno)
	{
		return removeMateDivMateState(_sno, (byte) 1);
	}
	public boolean removeRecvPropMate(String _sno)
	{
		return removeMateDivMateState(_sno, (byte) 2);
	}

	/**
	 * Ignores null and mates whose isGamePlayer is false. A mate with a known sno, in any state,
	 * has its fields overwritten by setParam; otherwise a new Mate filled by setParam is stored,
	 * so the caller's object is never kept.
	 */
	public void addMate(Mate _mate)
	{
		if(_mate == null)
			return;
		if(!_mate.isGamePlayer())
			return;
		
		for(Mate mate: mateList) {
			if (mate.getSno().equals(_mate.getSno())) {
				mate.setParam(_mate);

				return;
			}
		}

		Mate addMate = new Mate();
		addMate.setParam(_mate);

		mateList.add(addMate);
	}
	
	public void changeMateState(int _nextMateState, String _sno, boolean _isGuts)
	{
		Mate changeMate = getMateFromAllState(_sno);

		if(changeMate != null) {
			// The state is changed on the stored object first; a next state of 0 then drops it
			// from the list, and a next state of 3 also sets the guts flag.
			changeMate.mateStateChange(_nextMateState);
			
			if(_nextMateState == 0)
				removeMateFromAllState(_sno);
			else if(_nextMateState == 3)
				changeMate.setGuts(_isGuts);
		}
	}

	public void changeMateFavorite(String _sno, boolean _isFavorite)
	{
		Mate changeMate = getMate(_sno);
		
		if(changeMate != null)
			changeMate.setFavorite(_isFavorite);
	}
	public void changeMateGuts(String _sno, boolean _isGuts)
	{
		Mate changeMate = getMate(_sno);
		
		if(changeMate != null)
			changeMate.setGuts(_isGuts);
	}
	/**
	 * Looks across all states, unlike the favorite and guts setters above, which only touch
	 * state-3 mates.
	 */
	public void updateMatePoint(String _sno, int _matePoint)
	{
		Mate changeMate = getMateFromAllState(_sno);
		
		if(changeMate != null)
			changeMate.setMatePoint(_matePoint);
	}
}
