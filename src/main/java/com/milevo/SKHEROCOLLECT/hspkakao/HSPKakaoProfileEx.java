/*
 * Wraps an optional HSPKakaoProfile together with an invited flag, so friends can be marked apart
 * in an invite list. Each accessor falls back to a fixed value when no profile is set: a single
 * space for the display name, "" for the id and URLs, and -1 for the member number.
 * createListWithHSPKakaoProfileList wraps each profile in list order.
 */
package com.milevo.SKHEROCOLLECT.hspkakao;

import com.ixrorio.hsp.HSPCore;

import java.util.ArrayList;

public class HSPKakaoProfileEx {
	
	/*
	친구를 초대 목록에서 구분하여 표시하기 위한 객체 
	 */
	// Inviting 에서 구분하기 위한 멤버변수 
	private boolean isInvited;
	
	private HSPKakaoProfile kakaoProfile;
	
	public static HSPKakaoProfileEx nodeWithHSPKakaoProfile(HSPKakaoProfile _kakaoProfile) {
		HSPKakaoProfileEx obj = new HSPKakaoProfileEx();
		obj.initWithHSPKakaoProfile(_kakaoProfile);
		return obj;
	}
	
	/*
	 * 목적 : HSPKakaoProfile 리스트를 HSPKakaoProfileEx 리스트로 변환
	 */
	public static ArrayList<HSPKakaoProfileEx> createListWithHSPKakaoProfileList(ArrayList<HSPKakaoProfile> _kakaoProfileList) {
		ArrayList<HSPKakaoProfileEx> retArray = new ArrayList<HSPKakaoProfileEx>();
		// A null list throws NullPointerException here. A null element is still wrapped, and that
		// wrapper reports no profile.
		for (HSPKakaoProfile lp : _kakaoProfileList) {
			retArray.add(nodeWithHSPKakaoProfile(lp));
		}
		return retArray;
	}
	
	
	public HSPKakaoProfileEx() {
		setKakaoProfile(null);
		setInvited(false);
	}
	
	public void initWithHSPKakaoProfile(HSPKakaoProfile _kakaoProfile) {
		setKakaoProfile(_kakaoProfile);
	}
	
	
	/**
	 * Returns a single space both when there is no profile and when the nickname is null or empty.
	 */
	public String displayName() {
		String dispName;
		if (!hasKakaoProfile())
			dispName = " ";
		else
		{
			dispName = kakaoProfile.getNickname();
			if (dispName == null || dispName.length() == 0)
				dispName = " ";
		}
		return dispName;
	}
	public String UserId() { 
		return hasKakaoProfile() ? kakaoProfile.getUserId() : "";
	}

	public String photoURL() { 
		return hasKakaoProfile() ? kakaoProfile.getProfileImageUrl() : "";
	}
	public String thumbnailURL() { 
		// Returns the same image URL as photoURL.
		return hasKakaoProfile() ? kakaoProfile.getProfileImageUrl() : "";
	}
	public long memberNo() {
		// The number comes from the HSPCore singleton, not from the wrapped profile, so every
		// wrapper that has a profile returns the same value.
		return hasKakaoProfile() ? HSPCore.getInstance().getMemberNo() : -1;
	}
	

	
	public boolean isInvited() {
		return isInvited;
	}
	public void setInvited(boolean isInvited) {
		this.isInvited = isInvited;
	}
	public boolean hasKakaoProfile() {
		return (kakaoProfile != null);
	}
	public void setKakaoProfile(HSPKakaoProfile kakaoProfile) {
		this.kakaoProfile = kakaoProfile;
	}
}
