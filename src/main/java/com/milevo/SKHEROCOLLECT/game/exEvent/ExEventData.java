/*
 * Holds the client's list of events parsed from a server JSON reply and acts as a lookup and
 * update layer over it. setParamFromRecvData, also reached through initWithRecvData, clears the
 * list and refills it from ExEvent.createListWithRecvData, so each load replaces the previous
 * data. Every per-event accessor and mutator first finds the event with getExEvent by linear
 * search, then forwards the call to that ExEvent. When the id is absent, accessors return a
 * neutral value (0, empty string, null or a new empty list) and mutators do nothing. The list is
 * the only state, and callers share it through getExEventList.
 */
package com.milevo.SKHEROCOLLECT.game.exEvent;

import com.milevo.SKHEROCOLLECT.http.RecvObject;
import com.milevo.SKHEROCOLLECT.info.ExEventInfo;

import java.util.ArrayList;

import org.json.JSONObject;

public class ExEventData extends RecvObject {
	
	/**
	 * Only resetParam and setParamFromRecvData change this list. getExEventList hands out this
	 * same instance, so callers see later reloads and can also alter the list directly.
	 */
	private ArrayList<ExEvent> exEventList = new ArrayList<ExEvent>();
	
	
	public ExEventData() { }
	
	@Override
	public void initWithRecvData(final JSONObject _recvData)
	{
		this.setParamFromRecvData(_recvData);
	}
	
	public void resetParam() {
		this.exEventList.clear();
	}
	
	public void setParamFromRecvData(final JSONObject _recvData) {
		// Clearing first makes a second load replace the earlier events rather than append to
		// them.
		this.resetParam();
		
		final ArrayList<ExEvent> recvList = ExEvent.createListWithRecvData(_recvData);
		this.exEventList.addAll(recvList);
	}
	
	/**
	 * Unlike getExEventList, this keeps only events whose checkEnableExEvent passes, in list
	 * order. It returns an empty list when none qualify.
	 */
	public ArrayList<Integer> getExEventIdList() {
		final ArrayList<Integer> exEventIdList = new ArrayList<Integer>();
		
		for (final ExEvent exEvent : this.exEventList) {
			if (exEvent.checkEnableExEvent()) {
				exEventIdList.add(exEvent.getExEventId());
			}
		}
		
		return exEventIdList;
	}
	
	/**
	 * Linear scan that returns the first match, so if two events share an id the later one is
	 * never returned here. Returns null when no event matches.
	 */
	public ExEvent getExEvent(int _exEventId) {
		ExEvent retExEvent = null;
		
		for (final ExEvent exEvent : this.exEventList) {
			if (exEvent.getExEventId() == _exEventId) {
				retExEvent = exEvent;
				break;
			}
		}
		
		return retExEvent;
	}
	
	/**
	 * Returns the first event, in list order, whose state ExEventInfo.checkExEventOpen accepts, or
	 * null if none does.
	 */
	public ExEvent getOpenExEvent() {
		ExEvent retExEvent = null;
		
		for (final ExEvent exEvent : this.exEventList) {
			if (ExEventInfo.checkExEventOpen(exEvent.getExEventState())) {
				retExEvent = exEvent;
				break;
			}
		}
		
		return retExEvent;
	}
	
	/**
	 * Same scan as getOpenExEvent, but the test is ExEventInfo.checkExEventActive.
	 */
	public ExEvent getOpenExEventActive() {
		ExEvent retExEvent = null;
		
		for (final ExEvent exEvent : this.exEventList) {
			if (ExEventInfo.checkExEventActive(exEvent.getExEventState())) {
				retExEvent = exEvent;
				break;
			}
		}
		
		return retExEvent;
	}
	
	public int getExEventPoint(int _exEventId) {
		final ExEvent exEvent = this.getExEvent(_exEventId);
		return (exEvent == null) ? 0 : exEvent.getExEventPoint();
	}
	
	/**
	 * A missing event yields 0, which callers cannot tell apart from an event whose state really
	 * is 0.
	 */
	public byte getExEventState(int _exEventId) {
		final ExEvent exEvent = this.getExEvent(_exEventId);
		return (exEvent == null) ? 0 : exEvent.getExEventState();
	}
	
	public String getExEventName(int _exEventId) {
		final ExEvent exEvent = this.getExEvent(_exEventId);
		return (exEvent == null) ? "" : exEvent.getExEventName();
	}
	
	public int getExEventRewardNewRecvAbleCnt(int _exEventId) {
		final ExEvent exevent = this.getExEvent(_exEventId);
		return (exevent == null) ? 0 : exevent.getExEventRewardNewRecvAbleCnt();
	}

	/**
	 * For an unknown id a fresh empty list is returned, so adding to it changes nothing stored
	 * here.
	 */
	public ArrayList<ExEventReward> getExEventRewardList(int _exEventId) {		
		final ExEvent exevent = this.getExEvent(_exEventId);
		return (exevent == null) ? new ArrayList<ExEventReward>() : exevent.getExEventRewardList();
	}
	
	public ExEventReward getExEventReward(int _exEventId, int _rewardSeq) {
		final ExEvent exevent = this.getExEvent(_exEventId);
		return (exevent == null) ? null : exevent.getExEventReward(_rewardSeq);
	}
	
	/**
	 * Goes through getExEventReward, so both an unknown event and an unknown reward seq give 0.
	 */
	public byte getExEventRewardFrameType(int _exEventId, int _rewardSeq) {
		final ExEventReward exEventReward = this.getExEventReward(_exEventId, _rewardSeq);
		return (exEventReward == null) ? 0 : exEventReward.getRewardFrameType();
	}
	
	public String getRewardGOName(int _exEventId, int _rewardSeq) {
		final ExEvent exevent = this.getExEvent(_exEventId);
		return (exevent == null) ? "" : exevent.getRewardGOName(_rewardSeq);
	}
	
	public ExEventReward getOpenCondExEventReward(int _exEventId, int _rewardSeq) {
		final ExEvent exevent = this.getExEvent(_exEventId);
		return (exevent == null) ? null : exevent.getOpenCondExEventReward(_rewardSeq);
	}
	
	/**
	 * Concatenates each event's names in list order and keeps duplicates across events.
	 */
	public ArrayList<String> getExEventDownLoadResNameList() {
		final ArrayList<String> retList = new ArrayList<String>();
		
		for (final ExEvent exEvent : this.exEventList) {
			retList.addAll(exEvent.getExEventDownLoadResNameList());
		}
		
		return retList;
	}
	
	
	/**
	 * This method and the update methods below do nothing when the id is not in the list.
	 */
	public void setExEventRewardOpen(int _exEventId) {
		final ExEvent exevent = this.getExEvent(_exEventId);
		if (exevent != null) {
			exevent.setExEventRewardOpen();
		}
	}
	
	public void addExEventPoint(int _exEventId, int _addExEventPoint) {
		final ExEvent exevent = this.getExEvent(_exEventId);
		if (exevent != null) {
			exevent.addExEventPoint(_addExEventPoint);
		}
	}
	
	public void updateExEventPoint(int _exEventId, int _exEventPoint) {
		final ExEvent exevent = this.getExEvent(_exEventId);
		if (exevent != null) {
			exevent.updateExEventPoint(_exEventPoint);
		}
	}
	
	public void updateExEventState(int _exEventId, byte _exEventState) {
		final ExEvent exevent = this.getExEvent(_exEventId);
		if (exevent != null) {
			exevent.updateExEventState(_exEventState);
		}
	}
			
	public void updateExEventRewardParam(int _exEventId, ArrayList<ExEventRewardParam> _exEventRewardParamList) {
		final ExEvent exevent = this.getExEvent(_exEventId);
		if (exevent != null) {
			exevent.updateExEventRewardParam(_exEventRewardParamList);
		}
	}
	
	public void updateExEventTakeCnt(int _exEventId, int _rewardSeq, int _takeCnt) {
		final ExEvent exevent = this.getExEvent(_exEventId);
		if (exevent != null) {
			exevent.updateExEventTakeCnt(_rewardSeq, _takeCnt);
		}
	}
	
	public void updateExEventRestDistCnt(int _exEventId, int _rewardSeq, int _restDistributeCnt) {
		final ExEvent exevent = this.getExEvent(_exEventId);
		if (exevent != null) {
			exevent.updateExEventRestDistCnt(_rewardSeq, _restDistributeCnt);
		}
	}
	
	public void updateExEventRewardClose(int _exEventId, int _rewardSeq) {
		final ExEvent exevent = this.getExEvent(_exEventId);
		if (exevent != null) {
			exevent.updateExEventRewardClose(_rewardSeq);
		}
	}
	
	public ArrayList<ExEvent> getExEventList() {
		return this.exEventList;
	}
}
