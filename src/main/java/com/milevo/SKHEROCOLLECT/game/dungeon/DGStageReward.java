/*
 * Holds one stage's reward record received from the server: stage numbers, the reward's game
 * object type, id and count, and a description. createListWithRecvData turns the "stageRewardList"
 * array into a list of these records. Each element goes through initWithRecvData into
 * setParamFromRecvData, which clears every field before reading it. setParamFromDGStageReward
 * copies another record field by field, and getRewardGOName turns the type and id into a display
 * name.
 */
package com.milevo.SKHEROCOLLECT.game.dungeon;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.http.RecvObject;
import com.milevo.SKHEROCOLLECT.info.GameObjectInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/// 스테이지 보상 정보
public class DGStageReward extends RecvObject {
	//////////////////////////////////////////////////////////////////////////////////////////////
	/// 멤버변수
	//////////////////////////////////////////////////////////////////////////////////////////////
	
	/// 스테이지 번호
	private int   stageNo         = 0;
	/// 표시상의 스테이지 번호
	private int   viewStageNo     = 0;

	/// 보상 GameType
	private int   gameObjectType  = 0;
	/// 보상 GameId
	private int   gameObjectId    = 0;
	/// 보상 GameCnt
	private int   gameObjectCnt   = 0;
	/// 보상 설명
	private String rewardDescription = "";


	//////////////////////////////////////////////////////////////////////////////////////////////
	/// 함수 정의
	//////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * DGStageReward 리스트 생성 (서버에서 받은 정보를 통해서)
	 * @param _recvData 서버에서 받은 정보
	 * @return 생성된 보상 리스트
	 */
	public static ArrayList<DGStageReward> createListWithRecvData(JSONObject _recvData)  {
		// The list is created before any parsing, so an absent array yields an empty list rather
		// than null.
		ArrayList<DGStageReward> retList =  new ArrayList<DGStageReward>();

		try {
			// optJSONArray returns null when the key is absent or is not an array, and the loop is
			// then skipped.
			JSONArray recvObjectList = _recvData.optJSONArray("stageRewardList");

			if (recvObjectList != null) {
				for (int i = 0; i < recvObjectList.length(); i++) {
					DGStageReward _dGStageReward = new DGStageReward();
					// getJSONObject throws JSONException when element i is not an object. The
					// catch below wraps it, so one bad element discards the whole list, including
					// entries already parsed.
					_dGStageReward.initWithRecvData(recvObjectList.getJSONObject(i));

					/// 리스트에 넣음
					retList.add(_dGStageReward);
				}
			}
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}

		return retList;
	}

	//////////////////////////////////////////////////////////////////////////////////////////////
	/// 내부 오버라이드 함수
	//////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void initWithRecvData(JSONObject _recvData) {
		setParamFromRecvData(_recvData);
	}

	//////////////////////////////////////////////////////////////////////////////////////////////
	/// 함수 정의
	//////////////////////////////////////////////////////////////////////////////////////////////
	public int viewStageNo() {
		return this.viewStageNo;
	}

	public void setViewStageNo(int viewStageNo) {
		// Passes the value through SNGUtil.intLimit with bounds 0 and 999. setParamFromRecvData
		// writes this field directly and does not use this setter.
		this.viewStageNo = SNGUtil.intLimit(viewStageNo, 0, 999);
	}

	/**
	 * 초기화
	 */
	public void resetParam() {
		this.stageNo = 0;
		this.viewStageNo = 0;

		this.gameObjectType = 0;
		this.gameObjectId = 0;
		this.gameObjectCnt = 0;

		this.rewardDescription = "";
	}

	/**
	 * 초기화
	 * @param _recvData 서버에서 받은 스테이지 정보
	 */
	public void setParamFromRecvData(JSONObject _recvData) {
		this.resetParam();

		// optInt falls back to 0 when a key is missing or its value cannot be read as a number, so
		// an entry with no stageNo gets stage 0.
		this.stageNo = _recvData.optInt("stageNo", 0);
		this.viewStageNo	= _recvData.optInt("viewStageNo", 0);

		this.gameObjectType = _recvData.optInt("gameObjectType", 0);
		this.gameObjectId	= _recvData.optInt("gameObjectId", 0);
		this.gameObjectCnt	= _recvData.optInt("gameObjectCnt", 0);

		// A missing description becomes the empty string, never null.
		this.rewardDescription	= _recvData.optString("rewardDescription", "");
	}

	public void setParamFromDGStageReward(DGStageReward _dGStageReward)
	{
		// The reset runs before the null check, so passing null leaves this record zeroed rather
		// than unchanged.
		this.resetParam();

		if (_dGStageReward != null) {
			this.stageNo = _dGStageReward.stageNo;
			this.viewStageNo = _dGStageReward.viewStageNo;

			this.gameObjectType = _dGStageReward.gameObjectType;
			this.gameObjectId = _dGStageReward.gameObjectId;
			this.gameObjectCnt = _dGStageReward.gameObjectCnt;

			this.rewardDescription = _dGStageReward.rewardDescription;
		}
	}

	/**
	 * 스테이지의 보상 이름 반환
	 * @return 스테이지의 보상 이름
	 */
	public String getRewardGOName() {
		// The name depends only on type and id; gameObjectCnt plays no part in it.
		return GameObjectInfo.getGOName(this.gameObjectType, this.gameObjectId);
	}

	//////////////////////////////////////////////////////////////////////////////////////////////
	///  GETTER AND SETTERS
    //////////////////////////////////////////////////////////////////////////////////////////////
	public int getStageNo() {
		return this.stageNo;
	}

    public void setStageNo(int stageNo) {
        this.stageNo = stageNo;
    }

    public int getGameObjectType() {
        return this.gameObjectType;
    }

    public void setGameObjectType(int gameObjectType) {
        this.gameObjectType = gameObjectType;
    }

    public int getGameObjectId() {
        return this.gameObjectId;
    }

    public void setGameObjectId(int gameObjectId) {
        this.gameObjectId = gameObjectId;
    }

    public int getGameObjectCnt() {
        return this.gameObjectCnt;
    }

    public void setGameObjectCnt(int gameObjectCnt) {
        this.gameObjectCnt = gameObjectCnt;
    }

    public String getRewardDescription() {
        return this.rewardDescription;
    }

    public void setRewardDescription(String rewardDescription) {
        this.rewardDescription = rewardDescription;
    }
}
