/*
 * Represents one reward entry of an event, parsed from server JSON, plus a client-side open flag.
 * createListWithRecvData builds one instance per element of the exEventRewardList array and fills
 * each through setParamFromRecvData, which first restores the defaults with resetParam.
 * setParamFromExEventReward copies another instance field by field. Later server updates change
 * only the take count and remaining distribution count, through updateCntFromExEventRewardParam or
 * the two single-field updaters. openReward and closeReward toggle the open flag, which no JSON
 * parse sets.
 */
package com.milevo.SKHEROCOLLECT.game.exEvent;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.RecvObject;
import com.milevo.SKHEROCOLLECT.info.ExEventInfo;
import com.milevo.SKHEROCOLLECT.info.GameObjectInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExEventReward extends RecvObject {
	
	private int rewardSeq;                         // 보상 Seq
	private byte rewardFrameType;                  // 보상 Frame Type
	private int rewardOpenCond;                    // 보상 Open 조건
	private int rewardOpenValue;                   // 보상 Open 값
	private int useExEventPoint;                   // 보상 획득 시 사용되는 이벤트 포인트
	private int repeatTakeCnt;                     // 한유저가 획득할 수 있는 보상 수
	private int distributeCntMax;                  // 배포 최대 가능 개수
	private int gameObjectType;                    // 보상 Game Object Type
	private int gameObjectId;                      // 보상 Game Object Id
	private int gameObjectCnt;                     // 보상 Game Object 개수
	private String rewardDescription;              // 보상 설명
	private int takeCnt;                           // 보상 획득 개수
	private int restDistributeCnt;                 // 보상 남은 배포 수량
	/**
	 * Never read from JSON, and every parse resets it to false, so a reload clears an open state.
	 */
	private boolean isOpenReward;                  // 보상 연출 여부
	
	
	/**
	 * Private, so outside code gets instances only from createListWithRecvData. These defaults
	 * match resetParam, including -1 for the repeat, maximum and remaining counts.
	 */
	private ExEventReward() {
		this.rewardSeq = 0;
		this.rewardFrameType = 3;
		this.rewardOpenCond = 0;
		this.rewardOpenValue = 0;	
		this.useExEventPoint = 0;
		this.repeatTakeCnt = -1;
		this.distributeCntMax = -1;
		this.gameObjectType = 0;
		this.gameObjectId = 0;
		this.gameObjectCnt = 0;
		this.rewardDescription = "";
		this.takeCnt = 0;
		this.restDistributeCnt = -1;		
		this.isOpenReward = false;
	}
	
	@Override
	public void initWithRecvData(final JSONObject _recvData)
	{
		this.setParamFromRecvData(_recvData);
	}
	
	/**
	 * Must keep the same defaults as the constructor. setParamFromExEventReward with a null
	 * argument leaves exactly these values.
	 */
	public void resetParam() {
		this.rewardSeq = 0;
		this.rewardFrameType = 3;
		this.rewardOpenCond = 0;
		this.rewardOpenValue = 0;	
		this.useExEventPoint = 0;
		this.repeatTakeCnt = -1;
		this.distributeCntMax = -1;
		this.gameObjectType = 0;
		this.gameObjectId = 0;
		this.gameObjectCnt = 0;
		this.rewardDescription = "";
		this.takeCnt = 0;
		this.restDistributeCnt = -1;
		this.isOpenReward = false;
	}
	
	public void setParamFromRecvData(final JSONObject _recvData) {
		this.resetParam();
		
		// optInt returns the given default when a key is missing or cannot be read as a number, so
		// absent counts stay at -1 and absent ids at 0.
		this.rewardSeq = _recvData.optInt("rewardSeq", 0);
		// This default comes from ExEventInfo rather than the literal used in resetParam. The int
		// is cast to byte, keeping only its low 8 bits.
		this.rewardFrameType = (byte)_recvData.optInt("rewardFrameType", ExEventInfo.EXEVENT_REWARD_FRAME_TYPE_GOLD);
		this.rewardOpenCond = _recvData.optInt("rewardOpenCond", 0);
		this.rewardOpenValue = _recvData.optInt("rewardOpenValue", 0);	
		this.useExEventPoint = _recvData.optInt("useExEventPoint", 0);
		this.repeatTakeCnt = _recvData.optInt("repeatTakeCnt", -1);
		this.distributeCntMax = _recvData.optInt("distributeCntMax", -1);
		this.gameObjectType = _recvData.optInt("gameObjectType", 0);
		this.gameObjectId = _recvData.optInt("gameObjectId", 0);
		this.gameObjectCnt = _recvData.optInt("gameObjectCnt", 0);
		// Builds a new String instance from the characters instead of keeping the one held by the
		// JSON object.
		this.rewardDescription = new String(_recvData.optString("rewardDescription", "").toCharArray());
		this.takeCnt = _recvData.optInt("takeCnt", 0);
		this.restDistributeCnt = _recvData.optInt("restDistributeCnt", -1);
	}
	
	/**
	 * With a null source the fields keep the resetParam defaults. Unlike parsing, the description
	 * reference is shared with the source.
	 */
	public void setParamFromExEventReward(final ExEventReward _exEventReward) {
		this.resetParam();
		
		if (_exEventReward != null) {
			this.rewardSeq = _exEventReward.rewardSeq;
			this.rewardFrameType = _exEventReward.rewardFrameType;
			this.rewardOpenCond = _exEventReward.rewardOpenCond;
			this.rewardOpenValue = _exEventReward.rewardOpenValue;	
			this.useExEventPoint = _exEventReward.useExEventPoint;
			this.repeatTakeCnt = _exEventReward.repeatTakeCnt;
			this.distributeCntMax = _exEventReward.distributeCntMax;
			this.gameObjectType = _exEventReward.gameObjectType;
			this.gameObjectId = _exEventReward.gameObjectId;
			this.gameObjectCnt = _exEventReward.gameObjectCnt;
			this.rewardDescription = _exEventReward.rewardDescription;
			this.takeCnt = _exEventReward.takeCnt;
			this.restDistributeCnt = _exEventReward.restDistributeCnt;
			this.isOpenReward = _exEventReward.isOpenReward;
		}
	}
	
	/**
	 * A missing or non-array exEventRewardList gives an empty list. An element that is not a JSON
	 * object makes getJSONObject throw, and that is rethrown as ApplicationException, so one bad
	 * entry discards the whole list.
	 */
	public static ArrayList<ExEventReward> createListWithRecvData(final JSONObject _recvData) {
		try {
			final ArrayList<ExEventReward> list = new ArrayList<ExEventReward>();
			
			JSONArray array = _recvData.optJSONArray("exEventRewardList");
			if (array != null) {
				for (int idx = 0; idx < array.length(); idx++) {
					ExEventReward obj = new ExEventReward();
					obj.initWithRecvData(array.getJSONObject(idx));
					list.add(obj);
				}
			}
			
			return list;
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}
	
	public void openReward() {
		this.isOpenReward = true;
	}
	
	public void closeReward() {
		this.isOpenReward = false;
	}
	
	/**
	 * A reward counts as cleared once it has been taken at least once: a takeCnt of 1 gives true,
	 * while 0 or -1 gives false.
	 */
	public boolean isClear() {
		return (this.getTakeCnt() > 0) ? true : false;
	}
	
	/**
	 * GameObjectInfo resolves the name from the current type and id on every call.
	 */
	public String getRewardGOName() {
		return GameObjectInfo.getGOName(this.gameObjectType, this.gameObjectId); 
	}
	
	/**
	 * Only the take count and remaining distribution count are refreshed; every other field keeps
	 * its parsed value. A null parameter throws NullPointerException.
	 */
	public void updateCntFromExEventRewardParam(final ExEventRewardParam _exEventRewardParam) {				
		this.updateExEventTakeCnt(_exEventRewardParam.getTakeCnt());
		this.updateExEventRestDistCnt(_exEventRewardParam.getRestDistributeCnt());
	}
	
	public void updateExEventTakeCnt(int _takeCnt) {
		this.takeCnt = _takeCnt;
	}
	
	public void updateExEventRestDistCnt(int _restDistributeCnt) {
		this.restDistributeCnt = _restDistributeCnt;		
	}

	public int getRewardSeq() {
		return rewardSeq;
	}

	public void setRewardSeq(int rewardSeq) {
		this.rewardSeq = rewardSeq;
	}
	

	public int getRewardOpenCond() {
		return rewardOpenCond;
	}

	public void setRewardOpenCond(int rewardOpenCond) {
		this.rewardOpenCond = rewardOpenCond;
	}

	public int getRewardOpenValue() {
		return rewardOpenValue;
	}

	public void setRewardOpenValue(int rewardOpenValue) {
		this.rewardOpenValue = rewardOpenValue;
	}

	public int getUseExEventPoint() {
		return useExEventPoint;
	}

	public void setUseExEventPoint(int useExEventPoint) {
		this.useExEventPoint = useExEventPoint;
	}

	public int getRepeatTakeCnt() {
		return repeatTakeCnt;
	}

	public void setRepeatTakeCnt(int repeatTakeCnt) {
		this.repeatTakeCnt = repeatTakeCnt;
	}

	public int getDistributeCntMax() {
		return distributeCntMax;
	}

	public void setDistributeCntMax(int distributeCntMax) {
		this.distributeCntMax = distributeCntMax;
	}

	public int getGameObjectType() {
		return gameObjectType;
	}

	public void setGameObjectType(int gameObjectType) {
		this.gameObjectType = gameObjectType;
	}

	public int getGameObjectId() {
		return gameObjectId;
	}

	public void setGameObjectId(int gameObjectId) {
		this.gameObjectId = gameObjectId;
	}

	public int getGameObjectCnt() {
		return gameObjectCnt;
	}

	public void setGameObjectCnt(int gameObjectCnt) {
		this.gameObjectCnt = gameObjectCnt;
	}

	public String getRewardDescription() {
		return rewardDescription;
	}

	public void setRewardDescription(String rewardDescription) {
		this.rewardDescription = rewardDescription;
	}

	public int getTakeCnt() {
		return takeCnt;
	}

	public void setTakeCnt(int takeCnt) {
		this.takeCnt = takeCnt;
	}

	public int getRestDistributeCnt() {
		return restDistributeCnt;
	}

	public void setRestDistributeCnt(int restDistributeCnt) {
		this.restDistributeCnt = restDistributeCnt;
	}

	public boolean isOpenReward() {
		return isOpenReward;
	}

	public void setOpenReward(boolean isOpenReward) {
		this.isOpenReward = isOpenReward;
	}

	public byte getRewardFrameType() {
		return rewardFrameType;
	}

	public void setRewardFrameType(byte rewardFrameType) {
		this.rewardFrameType = rewardFrameType;
	}
}
