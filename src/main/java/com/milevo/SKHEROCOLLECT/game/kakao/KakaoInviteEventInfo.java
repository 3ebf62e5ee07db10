/*
 * Describes an invite event: how many friends are invited so far, a start and end date, a reward
 * read from the top-level fields, and a list of tiered rewards. initWithRecvData parses a response
 * and merges list entries that share a condition, type and id into one entry with summed counts.
 * initDummy fills everything with random values instead.
 */
package com.milevo.SKHEROCOLLECT.game.kakao;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.http.RecvObject;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class KakaoInviteEventInfo extends RecvObject {
	// member
	private int invitedNum;
	private KakaoInviteEventReward everyReward;
	private Date startDate;
	private Date endDate;

	private ArrayList<KakaoInviteEventReward> rewardArray;

	public void initDummy() {
		invitedNum = (int) (Math.random() * 100);
		final Date now = new Date();
		// The start is a random time between the epoch and now, and the end is between now and
		// twice now's millisecond value.
		startDate = new Date(now.getTime() - (long) (Math.random() * now.getTime()));
		endDate = new Date(now.getTime() + (long) (Math.random() * now.getTime()));
		everyReward = new KakaoInviteEventReward();
		everyReward.initDummy();

		int dummyCount = 6;
		rewardArray = new ArrayList<KakaoInviteEventReward>(dummyCount);
		for (int idx = 0; idx < dummyCount; idx++) {
			final KakaoInviteEventReward event = new KakaoInviteEventReward();
			event.initDummy();
			rewardArray.add(event);
		}
	}

	public static KakaoInviteEventInfo dummyInviteEventInfo() {
		final KakaoInviteEventInfo dummy = new KakaoInviteEventInfo();
		dummy.initDummy();
		return dummy;
	}

	@Override
	public void initWithRecvData(JSONObject _recvData) {
		invitedNum = _recvData.optInt("nowInviteVal", 0);

		final String startDateString = _recvData.optString("startDt", null);
		final String endDateString = _recvData.optString("endDt", null);
		startDate = SNGUtil.stringJPTimeYYMMDDhhmmssToDate(startDateString);
		endDate = SNGUtil.stringJPTimeYYMMDDhhmmssToDate(endDateString);

		everyReward = new KakaoInviteEventReward();
		// The reward for every invite is read from the same top-level object, using its
		// conditionVal, gameObjectType and other keys.
		everyReward.initWithRecvData(_recvData);

		// Merge rewards with the same condition and game object into one entry
		final ArrayList<KakaoInviteEventReward> rewardInfos = KakaoInviteEventReward.createListWithRecvData(_recvData, "inviteRewardList");
		// Example: [A(cond 5, type 1, id 3, cnt 2), B(cond 5, type 2), C(cond 5, type 1, id 3, cnt
		// 4)] becomes [A with cnt 6, B]. Decrementing cnt and _idx after a removal makes the
		// element that shifted into the removed slot get checked too. The first occurrence of each
		// group keeps its place.
		for (int idx = 0, cnt = rewardInfos.size(); idx < cnt; ++idx) {
			final KakaoInviteEventReward rewardI = rewardInfos.get(idx);
			for (int _idx = idx + 1; _idx < cnt; ++_idx) {
				final KakaoInviteEventReward rewardJ = rewardInfos.get(_idx);
				if (rewardI.getCondition() == rewardJ.getCondition() && rewardI.getGameObjectType() == rewardJ.getGameObjectType() && rewardI.getGameObjectId() == rewardJ.getGameObjectId()) {
					rewardI.addCount(rewardJ.getGameObjectCnt());
					rewardInfos.remove(_idx);
					--cnt;
					--_idx;
				}
			}
		}
		rewardArray = rewardInfos;
	}

	// MARK: set / get
	public int getInvitedNum() {
		return invitedNum;
	}
	public KakaoInviteEventReward getEveryReward() {
		return everyReward;
	}
	public Date getStartDate() {
		return startDate;
	}
	public Date getEndDate() {
		return endDate;
	}
	public ArrayList<KakaoInviteEventReward> getRewardArray() {
		return rewardArray;
	}
}
