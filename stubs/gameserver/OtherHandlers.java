// Game-server stand-in for tests and the start command: the settings' messages (110 coupon flag, 111 coupon,
// 112 withdraw), the title's promotion reward (113) and the banner detail page (5), answered from the server's
// state, data/coupons.tsv and data/promotions.tsv.
package gameserver;

import org.json.JSONObject;

final class OtherHandlers {
	private OtherHandlers() {
	}

	static void register() {
		GameServer.on("/requestCheckFlag.nhn", OtherHandlers::checkFlag); // 110
		GameServer.on("/requestUseCoupon.nhn", OtherHandlers::useCoupon); // 111
		GameServer.on("/requestLogout.nhn", OtherHandlers::withdraw);     // 112 (RequestWithdraw)
		GameServer.on("/requestCGP.nhn", OtherHandlers::promotionReward); // 113

		GameServer.page("/requestBannerDetail.nhn", (q, st) -> StartHandlers.newsPage(st, "banner", q.get("newsSeq"), q.get("sno"))); // 5
	}

	/** "Y" while a coupon of data/coupons.tsv is open (type "COUPON"), else "N". */
	static JSONObject checkFlag(Req r) throws Exception {
		boolean open = false;
		if ("COUPON".equals(r.body.optString("type"))) {
			long now = System.currentTimeMillis();
			for (Table.Row c : r.state.master.data("coupons").rows) {
				open |= now <= StartHandlers.time(c.s("closeDt"));
			}
		}
		return new JSONObject().put("useYn", open ? "Y" : "N");
	}

	/** CouponPopUp's codes: 0 used (reward to the present box), 84 unknown or no code, 82 expired, 81 used by this account, 72 used up. */
	static JSONObject useCoupon(Req r) throws Exception {
		Player p = r.needPlayer();
		String code = r.body.optString("couponCode", "");
		Table.Row c = code.isEmpty() ? null : r.state.master.data("coupons").find("couponCode", code);
		int result;
		if (c == null) {
			result = 84;
		} else if (System.currentTimeMillis() > StartHandlers.time(c.s("closeDt"))) {
			result = 82;
		} else if (p.usedCoupons.contains(code)) {
			result = 81;
		} else if (c.s("kind").equals("once") && usedByAnyone(r.state, code)) {
			result = 72;
		} else {
			p.usedCoupons.add(code);
			p.addPresent(r.state, c.i("gameObjectType"), c.i("gameObjectId"), c.l("gameObjectCnt"), c.s("comment"));
			result = 0;
		}
		return new JSONObject().put("resultCode", result);
	}

	private static boolean usedByAnyone(State st, String code) {
		for (Player q : st.players()) {
			if (q.usedCoupons.contains(code)) {
				return true;
			}
		}
		return false;
	}

	/** The player's character is gone from the server: isSuccess 1 (0 if the request names no player). */
	static JSONObject withdraw(Req r) throws Exception {
		Player p = r.player();
		if (p != null) {
			r.state.remove(p);
		}
		return new JSONObject().put("isSuccess", p != null ? 1 : 0);
	}

	/** The game number the title sends with message 113. */
	static final int GAME_NO = 10235;

	/**
	 * RequestCGP's codes: 1 the member's first reward for the promotion (its reward of data/promotions.tsv, if any,
	 * to the present box), 2 rewarded before, 0 no such member or another game.
	 */
	static JSONObject promotionReward(Req r) throws Exception {
		Player p = r.state.playerByMember(r.body.optLong("memberNo"));
		int promotionId = r.body.optInt("promotionId");
		int result;
		if (p == null || r.body.optInt("gameNo") != GAME_NO) {
			result = 0;
		} else if (p.promotionAsks.merge(promotionId, 1, Integer::sum) > 1) {
			result = 2;
		} else {
			Table.Row w = r.state.master.data("promotions").find("promotionId", promotionId);
			if (w != null) {
				p.addPresent(r.state, w.i("gameObjectType"), w.i("gameObjectId"), w.l("gameObjectCnt"), w.s("comment"));
			}
			result = 1;
		}
		return new JSONObject().put("isSuccess", result);
	}
}
