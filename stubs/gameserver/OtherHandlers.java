// Game-server stand-in for tests and the start command: the settings' messages (110 coupon flag, 111 coupon,
// 112 withdraw) and the banner detail page (5), answered from the server's state and data/coupons.tsv.
package gameserver;

import org.json.JSONObject;

final class OtherHandlers {
	private OtherHandlers() {
	}

	static void register() {
		GameServer.on("/requestCheckFlag.nhn", OtherHandlers::checkFlag); // 110
		GameServer.on("/requestUseCoupon.nhn", OtherHandlers::useCoupon); // 111
		GameServer.on("/requestLogout.nhn", OtherHandlers::withdraw);     // 112 (RequestWithdraw)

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
}
