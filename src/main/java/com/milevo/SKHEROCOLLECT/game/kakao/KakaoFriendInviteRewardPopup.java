/*
 * Wraps the reward-acquired popup for invite rewards, setting a title with the reached invite
 * count and a gift box message from one KakaoInviteEventReward.
 */
package com.milevo.SKHEROCOLLECT.game.kakao;

import com.milevo.SKHEROCOLLECT.game.reward.RewardAcquiredPopup;

import org.cocos2d.types.CGPoint;

public class KakaoFriendInviteRewardPopup extends RewardAcquiredPopup {
	public static KakaoFriendInviteRewardPopup nodeWithPos(CGPoint _initPos, CGPoint _openPos){
		KakaoFriendInviteRewardPopup popup = new KakaoFriendInviteRewardPopup();
		popup.initWithPos(_initPos, _openPos);
		return popup;
	}
	public void setInviteReward(KakaoInviteEventReward _reward) {
		// The title gets the reward condition as the count of friends, for example 5 gives "친구 초대
		// 5명 달성!".
		this.setTitle(String.format("친구 초대 %d명 달성!", _reward.getCondition()), "친구 초대 보상이\n선물함에 도착했습니다.\n선물함을 확인하세요.", _reward.getGameObjectType(), _reward.getGameObjectId(), _reward.getGameObjectCnt());
	}
	
}
