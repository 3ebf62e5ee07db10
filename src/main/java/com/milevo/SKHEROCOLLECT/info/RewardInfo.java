package com.milevo.SKHEROCOLLECT.info;

/**
 * Zero marks a missing or unset reward set id.
 */
public class RewardInfo 
{
	// 유효하지 않을 때
	public static final int REWARDSETID_INVALID = 0;
}
