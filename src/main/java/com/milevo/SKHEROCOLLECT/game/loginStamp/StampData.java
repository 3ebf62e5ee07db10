/*
 * Holds the login-stamp event state parsed from a server JSON object and decides when the stamp
 * animation should play. initWithRecvData forwards to setParamFromRecvData, which does one of
 * three things: it clears everything when the received event id is 0, rebuilds every field when
 * the id differs from the stored one, or updates only the count when the id matches. isViewStamp
 * is raised when a new event arrives with a positive count or when the count grows, and
 * viewStampFlgDown lowers it again. The popups read the stored resource names through
 * getStampDownLoadResNameList and look up rewards by count through getStampReward.
 */
package com.milevo.SKHEROCOLLECT.game.loginStamp;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.http.RecvObject;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class StampData extends RecvObject implements Serializable
{
	private static final long serialVersionUID = -5223589529405279579L;

	private int stampEventId = 0;
	private int stampCnt = 0;
	private String eventName = "";
	private int stampCntMax = 0;
	private String mainResName = "";
	private String resultResName = "";
	private boolean isResDownLoad = false;
	private ArrayList<StampReward> stampRewardList = new ArrayList<StampReward>();
	/**
	 * Set only inside setParamFromRecvData; cleared by resetParam, viewStampFlgDown or
	 * setViewStamp.
	 */
	private boolean isViewStamp = false;
	
	public StampData()
	{
		
	}

	@Override
	public void initWithRecvData(JSONObject _recvData) {
		setParamFromRecvData(_recvData);
	}

	/**
	 * Drops the three string fields to null and empties the reward list, while the numeric fields
	 * and flags keep their values.
	 */
	public void dealloc()
	{
		if(eventName != null)
		{
			eventName = null;
		}
		if(mainResName != null)
		{
			mainResName = null;
		}
		if(resultResName != null)
		{
			resultResName = null;
		}
		if(stampRewardList != null)
		{
			stampRewardList.clear();
		}
		
	}
	
	/**
	 * Restores every field to its initial value; the same reward list object is kept and cleared,
	 * so a list obtained earlier from getStampRewardList becomes empty too.
	 */
	public void resetParam()
	{
		stampEventId = 0;
		stampCnt = 0;
		eventName = "";
		stampCntMax = 0;
		mainResName = "";
		resultResName = "";
		isResDownLoad = false;
		stampRewardList.clear();
		isViewStamp = false;
	}
	
	public void setParamFromRecvData(JSONObject _recvData)
	{
		// Missing keys fall back to the current values, so an object without stampEventId reuses
		// the stored id and takes the same-event branch. Example: stored id 3 and no key gives
		// recvStampEventId 3.
		int recvStampEventId = _recvData.optInt("stampEventId", stampEventId);
		int recvStampCnt = _recvData.optInt("stampCnt", stampCnt);
		
		if(recvStampEventId == 0)
		{
			//수신 데이터의 이벤트 ID가 0 인 경우
			resetParam();
		}
		else if(stampEventId != recvStampEventId)
		{
			//초기 데이터이거나 이벤트가 변경이 된 경우
			resetParam();
			stampEventId = recvStampEventId;
			stampCnt = recvStampCnt;
			eventName = new String(_recvData.optString("eventName", eventName).toCharArray());
			stampCntMax = _recvData.optInt("stampCntMax", stampCntMax);
			mainResName = new String(_recvData.optString("mainResName", mainResName).toCharArray());
			resultResName = new String(_recvData.optString("resultResName", resultResName).toCharArray());
			isResDownLoad = _recvData.optBoolean("resDownLoadFlg", isResDownLoad);
			
			// Rewards are appended after resetParam emptied the list, so it holds only this
			// event's rewards.
			stampRewardList.addAll(StampReward.createListWithRecvData(_recvData));
			
			//무조건, .png 리소스명을 _ad.png 로 변경
			if(mainResName.contains(".png"))
			{
				// Example: "sheet.png" becomes "sheet_ad.png"; replace changes every occurrence in
				// the name, not just the last one.
				mainResName = mainResName.replace(".png", "_ad.png");
			}
			if(resultResName.contains(".png"))
			{
				resultResName = resultResName.replace(".png", "_ad.png");
			}
			
			// A first receipt with count 0 leaves isViewStamp false, so nothing is animated.
			if(stampCnt > 0)
			{
				//스탬프를 하나도 찍지 않은 경우라면, 연출하지 않음
				isViewStamp = true;
			}
		}
		else if(stampEventId == recvStampEventId)
		{
			// Example: stored 2 and received 3 sets the flag; received 2 or 1 leaves the flag as
			// it was, yet the count is still overwritten, so a lower count is accepted as well.
			if(stampCnt < recvStampCnt)
			{
				//스탬프 카운트가 증가한 경우, 연출함
				isViewStamp = true;
			}
			stampCnt = recvStampCnt;
		}
	}

	/**
	 * A name is added only when isResDownLoad is true and SNGUtil.checkStrEmpty reports it
	 * non-empty; the result has zero to two entries, with the main name first.
	 */
	public ArrayList<String> getStampDownLoadResNameList()
	{
		ArrayList<String> retList = new ArrayList<String>();
		
		if(SNGUtil.checkStrEmpty(mainResName) == false && isResDownLoad)
		{
			retList.add(mainResName);
		}
		if(SNGUtil.checkStrEmpty(resultResName) == false && isResDownLoad)
		{
			retList.add(resultResName);
		}
		
		return retList;
	}
	
	public void viewStampFlgDown()
	{
		this.isViewStamp = false;
	}
	
	/**
	 * Linear search that returns the first reward whose rewardStampCnt equals the argument, or
	 * null when none matches.
	 */
	public StampReward getStampReward(int _stampCnt)
	{
		StampReward retSR = null;
		for(StampReward value : stampRewardList)
		{
			if(value.getRewardStampCnt() == _stampCnt)
			{
				retSR = value;
				break;
			}
		}
		
		return retSR;
	}
	
	
	
	
	
	public int getStampEventId() {
		return stampEventId;
	}

	public void setStampEventId(int stampEventId) {
		this.stampEventId = stampEventId;
	}

	public int getStampCnt() {
		return stampCnt;
	}

	public void setStampCnt(int stampCnt) {
		this.stampCnt = stampCnt;
	}

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public int getStampCntMax() {
		return stampCntMax;
	}

	public void setStampCntMax(int stampCntMax) {
		this.stampCntMax = stampCntMax;
	}

	public String getMainResName() {
		return mainResName;
	}

	public void setMainResName(String mainResName) {
		this.mainResName = mainResName;
	}

	public String getResultResName() {
		return resultResName;
	}

	public void setResultResName(String resultResName) {
		this.resultResName = resultResName;
	}

	public boolean isResDownLoad() {
		return isResDownLoad;
	}

	public void setResDownLoad(boolean isResDownLoad) {
		this.isResDownLoad = isResDownLoad;
	}

	public ArrayList<StampReward> getStampRewardList() {
		return stampRewardList;
	}

	public void setStampRewardList(ArrayList<StampReward> stampRewardList) {
		this.stampRewardList = stampRewardList;
	}

	public boolean isViewStamp() {
		return isViewStamp;
	}

	public void setViewStamp(boolean isViewStamp) {
		this.isViewStamp = isViewStamp;
	}

	
	
	

	
}
