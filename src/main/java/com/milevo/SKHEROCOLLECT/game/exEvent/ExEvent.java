/*
 * Models one limited-time exchange event received from the server: its id, point total, state,
 * period dates, jump target, resource flags, NPC lines and the list of exchange rewards.
 * createListWithRecvData turns the "exEventList" array into objects, and each object is filled by
 * setParamFromRecvData, which resets every field, reads the JSON, builds the reward list and then
 * runs the reward open check over the full list. setParamFromExEvent copies another event the same
 * way. Later updates (points, state, reward counts, close) find rewards by sequence number.
 * ExEventInfo supplies the state, open and lookup rules.
 */
package com.milevo.SKHEROCOLLECT.game.exEvent;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.http.RecvObject;
import com.milevo.SKHEROCOLLECT.info.ArenaInfo;
import com.milevo.SKHEROCOLLECT.info.DungeonInfo;
import com.milevo.SKHEROCOLLECT.info.ExEventInfo;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExEvent extends RecvObject
{
	private int exEventId = 0; 						// 이벤트 아이디
	private int exEventPoint = 0; 					// 포인트
	private byte exEventState = 0; 					// 이벤트 상태 0: 오픈 전 1: 이벤트 진행중 2: 포인트 교환 기간 3: 이벤트 종료
	private String exEventName = ""; 				// 이벤트 명
	private Date startDt = new Date(); 				// 이벤트 시작 시간
	private Date endDt = new Date(); 				// 이벤트 종료 시간
	private Date rewardEndDt = new Date(); 			// 이벤트 보상교환 종료 시간
	private byte transType = 0; 					// 이동할 페이지의 타입 1: 던전, 2: 아레나, 3: 대전, 4: 브레이브 게임
	private int transTypeId = 0; 					// 이동할 페이지의 ID
	/**
	 * Starts as null and is not assigned by resetParam or either setParam method; only
	 * setExEventResName sets it.
	 */
	private String exEventResName;					// 이벤트 메인 Res 파일명
	private int resExEventId = 0; 					// 리소스 이벤트 아이디
	private boolean isResDownLoad = false;			// 이벤트 리소스 다운로드 여부
	private String startNpcMsg = ""; 				// 이벤트 시작 시 등장 몹 대사
	private String rewardStartNpcMsg = ""; 			// 보상 교환 시작 시 등장 몹 대사
	/**
	 * Filled only after resetParam clears it, so it never mixes rewards from two loads.
	 */
	private ArrayList<ExEventReward> exEventRewardList = new ArrayList<ExEventReward>(); // 이벤트 교환 보상 리스트
	
	// 이벤트 리스트 생성 //
	public static ArrayList<ExEvent> createListWithRecvData(JSONObject _recvData)
	{
		try
		{
			ArrayList<ExEvent> list = new ArrayList<ExEvent>();
			// A missing or non-array "exEventList" gives null here, and the method then returns an
			// empty list rather than failing.
			JSONArray data = _recvData.optJSONArray("exEventList");
			if(data != null)
			{
				for(int idx=0; idx<data.length(); idx++)
				{
					ExEvent obj = new ExEvent();
					obj.initWithRecvData(data.getJSONObject(idx));
					list.add(obj);
				}
			}
			return list;
		}
		catch (JSONException e)
		{
			// getJSONObject throws JSONException when an element is not an object; it is rethrown
			// unchecked as ApplicationException, so one bad entry aborts the whole list.
			throw new ApplicationException(e);
		}
	}
	
	// 수신 데이터로 초기화 //
	@Override
	public void initWithRecvData(JSONObject _recvData)
	{
		this.setParamFromRecvData(_recvData);
	}
	
	// 파라미터 리셋 //
	public void resetParam()
	{
		this.exEventId = 0;
		this.exEventPoint = 0;
		this.exEventState = 0;
		this.exEventName = "";
		this.startDt = new Date();
		this.endDt = new Date();
		this.rewardEndDt = new Date();
		this.transType = 0;
		this.transTypeId = 0;
		this.resExEventId = 0;
		this.isResDownLoad = false;
		this.startNpcMsg = "";
		this.rewardStartNpcMsg = "";
		this.exEventRewardList.clear();
	}
	
	// 수신 데이터 파라미터 설정 //
	public void setParamFromRecvData(JSONObject _recvData)
	{
		// The reset must run first: each optInt/optString below falls back to the current field,
		// so after the reset a missing key yields 0 or "" instead of a value from an earlier load.
		this.resetParam();
		this.exEventId = _recvData.optInt("exEventId", this.exEventId);
		this.exEventPoint = _recvData.optInt("exEventPoint", this.exEventPoint);
		this.exEventState = (byte)_recvData.optInt("exEventState", this.exEventState);
		// The new String over toCharArray makes a separate copy of the parsed text.
		this.exEventName = new String(_recvData.optString("exEventName", this.exEventName).toCharArray());
		// Missing date keys pass "" to the converter rather than keeping the reset Date.
		this.startDt = SNGUtil.stringJPTimeYYMMDDhhmmssToDate(_recvData.optString("startDt", ""));
		this.endDt = SNGUtil.stringJPTimeYYMMDDhhmmssToDate(_recvData.optString("endDt", ""));
		this.rewardEndDt = SNGUtil.stringJPTimeYYMMDDhhmmssToDate(_recvData.optString("rewardEndDt", ""));
		this.transType = (byte)_recvData.optInt("transType", this.transType);
		this.transTypeId = _recvData.optInt("transTypeId", this.transTypeId);
		this.resExEventId = _recvData.optInt("resExEventId", this.resExEventId);
		this.isResDownLoad = _recvData.optBoolean("resDownLoadFlg", this.isResDownLoad);
		this.startNpcMsg = new String(_recvData.optString("startNpcMsg", this.startNpcMsg).toCharArray());
		this.rewardStartNpcMsg = new String(_recvData.optString("rewardStartNpcMsg", this.rewardStartNpcMsg).toCharArray());
		{
			// 이벤트 보상 리스트 추가 //
			this.exEventRewardList.addAll(ExEventReward.createListWithRecvData(_recvData));
		}
		// Runs after the whole list is built because each open check is given the full reward
		// list, not just the one reward.
		this.setExEventRewardOpen();
	}
	
	// 기존 이벤트 데이터로 파라미터 설정 //
	public void setParamFromExEvent(ExEvent _exEvent)
	{
		// A null source leaves this object in its reset state.
		this.resetParam();
		if(_exEvent != null)
		{
			this.exEventId = _exEvent.exEventId;
			this.exEventPoint = _exEvent.exEventPoint;
			this.exEventState = _exEvent.exEventState;
			this.exEventName = _exEvent.exEventName;
			this.startDt = _exEvent.startDt;
			this.endDt = _exEvent.endDt;
			this.rewardEndDt = _exEvent.rewardEndDt;
			this.transType = _exEvent.transType;
			this.transTypeId = _exEvent.transTypeId;
			this.resExEventId = _exEvent.resExEventId;
			this.isResDownLoad = _exEvent.isResDownLoad;
			this.startNpcMsg = _exEvent.startNpcMsg;
			this.rewardStartNpcMsg = _exEvent.rewardStartNpcMsg;
			// Copies references, so both events hold the same ExEventReward objects (and share the
			// Date and String values above); opening or updating a reward through one event shows
			// in the other.
			this.exEventRewardList.addAll(_exEvent.getExEventRewardList());
			this.setExEventRewardOpen();
		}
	}
	
	// 이벤트 교환 보상 오픈 설정 //
	public void setExEventRewardOpen()
	{
		for(ExEventReward exEventReward : this.exEventRewardList)
		{
			this.setExEventRewardOpen(exEventReward);
		}
	}
	
	/**
	 * Only ever opens a reward when the check passes; it never closes one, so a reward stays open
	 * until updateExEventRewardClose is called.
	 */
	public void setExEventRewardOpen(ExEventReward _exEventReward)
	{
		if(_exEventReward != null)
		{
			// 이벤트 교환보상 오픈 체크 //
			if(ExEventInfo.checkExEventRewardOpen(_exEventReward, this.exEventRewardList) == true)
			{
				_exEventReward.openReward(); 
			}
		}
	}
	
	// 다운로드 필요한 ex리소스 파일이름 리스트 가져오기 //
	public ArrayList<String> getExEventDownLoadResNameList()
	{
		ArrayList<String> retList = new ArrayList<String>();
		if(this.isResDownLoad == true)
		{
			// Always two names, for indices 0 and 1, when the download flag is set; otherwise the
			// list is empty.
			for(int i=0; i<2; i++)
			{
				retList.add(ExEventInfo.getExEventResFileNameFromExEvent(this, i));
			}
		}
		return retList;
	}
	
	// 상태별 리미트 타임 가져오기 //
	public Date getStateLimitDate()
	{
		Date retDt;
		// Picks the deadline of the current phase: before opening the start date, while open the
		// end date, and in the exchange phase, closed state or any unknown state the reward end
		// date. For example, an event in the open state counts down to endDt.
		switch(this.exEventState)
		{
		case ExEventInfo.EXEVENT_STATE_NOOPEN:
			retDt = this.startDt;
			break;
		case ExEventInfo.EXEVENT_STATE_OPEN:
			retDt = this.endDt;
			break;
		case ExEventInfo.EXEVENT_STATE_REWARD_RECV:
			retDt = this.rewardEndDt;
			break;
		case ExEventInfo.EXEVENT_STATE_CLOSE:
			retDt = this.rewardEndDt;
			break;
		default:
			retDt = this.rewardEndDt;
			break;
		}
		return retDt;
	}
	
	// 이벤트 보상 교환 가능한 신규얻을 수 있는 숫자 가져오기 //
	public int getExEventRewardNewRecvAbleCnt()
	{
		int retCnt = 0;
		// When the state does not allow the reward list, the count is 0 whatever the points are.
		if(ExEventInfo.checkExEventRewardListOpen(this.exEventState) == true)
		{
			for(ExEventReward exEventReward : this.exEventRewardList)
			{
				// 교환 가능 여부 판별 //
				if(ExEventInfo.checkExEventRewardNewRecvAble(exEventReward, this.exEventPoint) == true)
				{
					retCnt++;
				}
			}
		}
		return retCnt;
	}
	
	// 이벤트 보상 가져오기 //
	public ExEventReward getExEventReward(int _rewardSeq)
	{
		ExEventReward retExER = null;
		// Linear search that returns the first reward with a matching sequence, or null when none
		// matches.
		for(ExEventReward exEventReward : this.exEventRewardList)
		{
			if(exEventReward.getRewardSeq() == _rewardSeq)
			{
				retExER = exEventReward;
				break;
			}
		}
		return retExER;
	}
	
	// 이벤트 보상 GO 이름 가져오기 //
	public String getRewardGOName(int _rewardSeq)
	{
		ExEventReward eer = this.getExEventReward(_rewardSeq);
		return (eer != null) ?  eer.getRewardGOName() : "";
	}
	
	// 이벤트 보상 오픈 조건 보상 가져오기 //
	public ExEventReward getOpenCondExEventReward(int _rewardSeq)
	{
		ExEventReward eer = this.getExEventReward(_rewardSeq);
		// eer may be null when no reward has this sequence; it is passed on unchanged.
		return ExEventInfo.getOpenCondExEventReward(eer, this.exEventRewardList);
	}
	
	// 사용 가능한 이벤트 인지 여부 판별 //
	public boolean checkEnableExEvent()
	{
		return ExEventInfo.checkEnableExEventId(this.exEventId);
	}
	
	// 이벤트 포인트 추가 //
	public void addExEventPoint(int _addExEventPoint)
	{
		// Only the added amount is passed through intLimit with bounds 0 and EXEVENT_POINT_MAX;
		// the sum goes through the same limit in updateExEventPoint. The add is ignored when the
		// state does not allow the reward list.
		int addPoint = SNGUtil.intLimit(_addExEventPoint, 0, GameConst.EXEVENT_POINT_MAX);
		this.updateExEventPoint(this.exEventPoint + addPoint);
	}
	
	// 이벤트 포인트 업데이트 //
	public void updateExEventPoint(int _exEventPoint)
	{
		// 이벤트 리스트 오픈 체크 //
		if(ExEventInfo.checkExEventRewardListOpen(this.exEventState) == true)
		{
			// Only here is the point total changed under the state check; setExEventPoint writes
			// the field directly with no check or bound.
			this.exEventPoint = SNGUtil.intLimit(_exEventPoint, 0, GameConst.EXEVENT_POINT_MAX);
		}
	}
	
	// 이벤트 상태 업데이트 //
	public void updateExEventState(int _nextExEventState)
	{
		// The int is cast to byte, so any value outside the byte range wraps.
		this.exEventState = (byte)_nextExEventState;
	}
	
	// 이벤트 보상 파라미터 업데이트 //
	public void updateExEventRewardParam(ArrayList<ExEventRewardParam> _exEventRewardParamList)
	{
		for(ExEventRewardParam eerp : _exEventRewardParamList)
		{
			// Parameters whose sequence matches no reward are skipped.
			ExEventReward tarExER = this.getExEventReward(eerp.getRewardSeq());
			if(tarExER != null)
			{
				tarExER.updateCntFromExEventRewardParam(eerp);
			}
		}
		// Counts may have changed, so the open check runs again over every reward.
		this.setExEventRewardOpen();
	}
	
	// 이벤트 보상 교환 수 업데이트 //
	public void updateExEventTakeCnt(int _rewardSeq, int _takeCnt)
	{
		// An unknown sequence is a silent no-op, and unlike updateExEventRewardParam no open check
		// follows.
		ExEventReward eer = this.getExEventReward(_rewardSeq);
		if(eer != null)
		{
			eer.updateExEventTakeCnt(_takeCnt);
		}
	}
	
	// 이벤트 보상 배포 가능 수 업데이트 //
	public void updateExEventRestDistCnt(int _rewardSeq, int _restDistributeCnt)
	{
		ExEventReward eer = this.getExEventReward(_rewardSeq);
		if(eer != null)
		{
			eer.updateExEventRestDistCnt(_restDistributeCnt);
		}
	}
	
	// 이벤트 보상 정지 //
	public void updateExEventRewardClose(int _rewardSeq)
	{
		ExEventReward eer = this.getExEventReward(_rewardSeq);
		if(eer != null)
		{
			eer.closeReward();
		}
	}
	
	// 던전 트랜파로 가기 여부 판별 //
	public boolean isTransDungeon()
	{
		// Needs both the dungeon type and a dungeon id that DungeonInfo accepts; the battle and
		// brave-game checks below test the type only.
		return ((transType == ExEventInfo.EXEVENT_TRANSTYPE_DUNGEON) &&
				(DungeonInfo.checkEnableDungeonId(transTypeId) == true));
	}
	
	// 아레나 트랜파로 가기 여부 판별 //
	public boolean isTransArena()
	{
		// Like isTransDungeon, but the id is checked through ArenaInfo.
		return ((transType == ExEventInfo.EXEVENT_TRANSTYPE_ARENA) &&
				(ArenaInfo.checkEnableArenaId(transTypeId) == true));
	}
	
	// 배틀 트랜파로 가기 여부 판별 //
	public boolean isTransBattle()
	{
		return (transType == ExEventInfo.EXEVENT_TRANSTYPE_BATTLE);
	}
	
	public boolean isTransBraveGame()
	{
		return (transType == ExEventInfo.EXEVENT_TRANSTYPE_BRAVEGAME);
	}
	
	// 겟,셋 //
	public int getExEventId()
	{
		return exEventId;
	}

	public void setExEventId(int exEventId)
	{
		this.exEventId = exEventId;
	}

	public int getExEventPoint()
	{
		return exEventPoint;
	}

	public void setExEventPoint(int exEventPoint)
	{
		this.exEventPoint = exEventPoint;
	}

	public byte getExEventState()
	{
		return exEventState;
	}

	public void setExEventState(byte exEventState)
	{
		this.exEventState = exEventState;
	}

	public String getExEventName()
	{
		return exEventName;
	}

	public void setExEventName(String exEventName)
	{
		this.exEventName = exEventName;
	}

	public Date getStartDt()
	{
		return startDt;
	}

	public void setStartDt(Date startDt)
	{
		this.startDt = startDt;
	}

	public Date getEndDt()
	{
		return endDt;
	}

	public void setEndDt(Date endDt)
	{
		this.endDt = endDt;
	}

	public Date getRewardEndDt()
	{
		return rewardEndDt;
	}

	public void setRewardEndDt(Date rewardEndDt)
	{
		this.rewardEndDt = rewardEndDt;
	}

	public byte getTransType()
	{
		return transType;
	}

	public void setTransType(byte transType)
	{
		this.transType = transType;
	}

	public int getTransTypeId()
	{
		return transTypeId;
	}

	public void setTransTypeId(int transTypeId)
	{
		this.transTypeId = transTypeId;
	}

	public String getExEventResName()
	{
		return exEventResName;
	}

	public void setExEventResName(String exEventResName)
	{
		this.exEventResName = exEventResName;
	}

	public boolean isResDownLoad()
	{
		return isResDownLoad;
	}

	public void setResDownLoad(boolean isResDownLoad)
	{
		this.isResDownLoad = isResDownLoad;
	}

	public String getStartNpcMsg()
	{
		return startNpcMsg;
	}

	public void setStartNpcMsg(String startNpcMsg)
	{
		this.startNpcMsg = startNpcMsg;
	}

	/**
	 * Returns the live internal list, not a copy, so changes made by callers change this event.
	 */
	public ArrayList<ExEventReward> getExEventRewardList()
	{
		return exEventRewardList;
	}

	public int getResExEventId()
	{
		return resExEventId;
	}

	public void setResExEventId(int resExEventId)
	{
		this.resExEventId = resExEventId;
	}

	public String getRewardStartNpcMsg()
	{
		return rewardStartNpcMsg;
	}

	public void setRewardStartNpcMsg(String rewardStartNpcMsg)
	{
		this.rewardStartNpcMsg = rewardStartNpcMsg;
	}
}
