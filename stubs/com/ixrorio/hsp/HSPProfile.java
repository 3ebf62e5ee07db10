// Stand-in for the HSP SDK's HSPProfile: profiles of the members known to the stand-in's friend data.
package com.ixrorio.hsp;

import com.kakao.api.FriendData;

import java.util.ArrayList;
import java.util.List;

public class HSPProfile {
	public interface HSPLoadProfilesCB {
		void onProfilesLoad(List<HSPProfile> profiles, HSPResult error);
	}

	private final long memberNo;
	private final String kakaoUserId;

	private HSPProfile(long memberNo, String kakaoUserId) {
		this.memberNo = memberNo;
		this.kakaoUserId = kakaoUserId;
	}

	/** Members the friend data does not know are left out of the list. */
	public static void loadProfiles(List<Long> memberNos, final HSPLoadProfilesCB cb) {
		final List<HSPProfile> profiles = new ArrayList<HSPProfile>();
		for (Long no : memberNos) {
			String userId = FriendData.userIdOf(no);
			if (userId != null) {
				profiles.add(new HSPProfile(no, userId));
			}
		}
		HSPStandIn.post(new Runnable() {
			@Override
			public void run() {
				cb.onProfilesLoad(profiles, HSPResult.success());
			}
		});
	}

	@Override
	public String toString() {
		return "HSPProfile(memberNo=" + memberNo + ", kakaoUserId=" + kakaoUserId + ")";
	}
}
