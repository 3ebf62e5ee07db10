// Stand-in for the HSP SDK's Kakao bridge: the Kakao session and the member number <-> Kakao id
// mapping of the stand-in's friend data (com/kakao/api/friends.json).
package com.ixrorio.hsp.kakao;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPStandIn;
import com.kakao.api.FriendData;
import com.kakao.api.Kakao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HSPKakao {
	public interface HSPQueryKakaoIDsCB {
		void onKakaoIDsReceive(Map<Long, String> userIdDictionary, HSPResult error);
	}

	public interface HSPQueryHSPMemberNosCB {
		void onHSPMemberNosReceive(Map<String, Long> memberNos, HSPResult error);
	}

	private static final Kakao kakao = new Kakao();

	public static Kakao getKakaoInstance() {
		return kakao;
	}

	/** Unknown member numbers are left out of the map. */
	public static void queryKakaoIds(List<Long> memberNos, final HSPQueryKakaoIDsCB cb) {
		final Map<Long, String> ids = new HashMap<Long, String>();
		for (Long no : memberNos) {
			String userId = FriendData.userIdOf(no);
			if (userId != null) {
				ids.put(no, userId);
			}
		}
		HSPStandIn.post(new Runnable() {
			@Override
			public void run() {
				cb.onKakaoIDsReceive(ids, HSPResult.success());
			}
		});
	}

	/** Kakao ids without a member number (friends who do not play) are left out of the map. */
	public static void queryHSPMemberNos(List<String> kakaoIds, final HSPQueryHSPMemberNosCB cb) {
		final Map<String, Long> nos = new HashMap<String, Long>();
		for (String id : kakaoIds) {
			Long no = FriendData.memberNoOf(id);
			if (no != null) {
				nos.put(id, no);
			}
		}
		HSPStandIn.post(new Runnable() {
			@Override
			public void run() {
				cb.onHSPMemberNosReceive(nos, HSPResult.success());
			}
		});
	}
}
