// Stand-in for the HSP SDK's Kakao login service: the Kakao user id of the signed-in local member.
package com.ixrorio.hsp.auth.login.kakao;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPState;
import com.kakao.api.FriendData;

public class KakaoLoginService {
	private static final KakaoLoginService instance = new KakaoLoginService();

	public static KakaoLoginService getLoginService() {
		return instance;
	}

	/** null while no member is signed in. */
	public String getUserId() {
		HSPCore core = HSPCore.getInstance();
		if (core == null || core.getState() != HSPState.HSP_STATE_ONLINE) {
			return null;
		}
		return FriendData.userIdOf(core.getMemberNo());
	}
}
