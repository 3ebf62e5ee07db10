// Game-server stand-in for tests and the start command: the Kakao friend messages (58, 59 invites and their
// rewards, 60, 61 friend states and friend-point gifts) answered from the players' state and data/kakao.json;
// the Kakao stand-in's profile images (/kakao/profile/..., one placeholder).
package gameserver;

import org.json.JSONArray;
import org.json.JSONObject;

final class KakaoHandlers {
	private KakaoHandlers() {
	}

	static void register() {
		GameServer.on("/requestLineInviteStateList.nhn", KakaoHandlers::inviteStateList); // 58
		GameServer.on("/requestLineInviteReward.nhn", KakaoHandlers::inviteReward);       // 59
		GameServer.on("/requestLineFriendStateList.nhn", KakaoHandlers::friendStateList); // 60
		GameServer.on("/requestLineGuts.nhn", KakaoHandlers::guts);                       // 61
		GameServer.file("/kakao/profile/", "profile.png");
	}

	/** The friends the player invited, the invite texts and the event: its count, period and rewards. */
	static JSONObject inviteStateList(Req r) throws Exception {
		Player p = r.needPlayer();
		JSONObject ev = r.state.json("kakao").getJSONObject("invite");
		JSONArray states = new JSONArray();
		for (String mid : p.invitedMids) {
			states.put(new JSONObject().put("mid", mid));
		}
		JSONObject o = new JSONObject(ev.getJSONObject("every").toString())
				.put("inviteStateList", states).put("campaignId", ev.getInt("campaignId"))
				.put("text", ev.getString("text")).put("altText", ev.getString("altText"))
				.put("nowInviteVal", p.invitedMids.size())
				.put("startDt", State.dt(r.state.dayTime(ev, "startDays"))).put("endDt", State.dt(r.state.dayTime(ev, "endDays")));
		return o.put("inviteRewardList", ev.getJSONArray("rewards"));
	}

	/**
	 * 0: a new invite; the every-invite reward (at the root) and the rewards whose count it reaches
	 * (inviteRewardList) go to the present box. 1: that friend was invited before, nothing is given.
	 */
	static JSONObject inviteReward(Req r) throws Exception {
		Player p = r.needPlayer();
		String toMid = r.body.optString("toMid", "");
		if (toMid.isEmpty() || !p.invitedMids.add(toMid)) {
			return new JSONObject().put("inviteRewardResult", 1);
		}
		JSONObject ev = r.state.json("kakao").getJSONObject("invite");
		JSONObject every = ev.getJSONObject("every");
		present(r.state, p, every);
		JSONArray reached = new JSONArray();
		JSONArray rewards = ev.getJSONArray("rewards");
		for (int i = 0; i < rewards.length(); i++) {
			JSONObject rw = rewards.getJSONObject(i);
			if (rw.getInt("conditionVal") == p.invitedMids.size()) {
				present(r.state, p, rw);
				reached.put(rw);
			}
		}
		return p.goJson(every.getInt("gameObjectType"), every.getInt("gameObjectId"), every.getLong("gameObjectCnt"), null)
				.put("inviteRewardResult", 0).put("inviteRewardList", reached);
	}

	/** Per member number: its character's sno and gutsState 0 (a gift can go), 1 (sent today), 2 (no character), 3 (the player). */
	static JSONObject friendStateList(Req r) throws Exception {
		Player p = r.needPlayer();
		JSONObject guts = r.state.json("kakao").getJSONObject("guts");
		String day = gutsDay(guts);
		JSONArray list = new JSONArray();
		JSONArray members = r.body.optJSONArray("memberNoList");
		for (int i = 0; members != null && i < members.length(); i++) {
			long memberNo = members.getJSONObject(i).getLong("memberNo");
			Player f = r.state.playerByMember(memberNo);
			int state = f == null ? 2 : f == p ? 3 : day.equals(p.gutsSent.get(f.sno)) ? 1 : 0;
			list.put(new JSONObject().put("memberNo", memberNo).put("sno", f == null ? "" : f.sno).put("gutsState", state));
		}
		return new JSONObject().put("lfStateList", list)
				.put("lineGutsText", guts.getString("lineGutsText")).put("lineGutsAltText", guts.getString("lineGutsAltText"));
	}

	/**
	 * 0: the friend gets addFriendPoint in the present box; the giver gets the reward (gameObjectGetState 1) unless
	 * rewardLimitCnt friends got a gift today (2). 1: this friend got a gift from the player today. 2: no such character.
	 */
	static JSONObject guts(Req r) throws Exception {
		Player p = r.needPlayer();
		JSONObject guts = r.state.json("kakao").getJSONObject("guts");
		Player f = r.state.player(r.body.optString("sno", ""));
		if (f == null) {
			return new JSONObject().put("lineGutsResult", 2);
		}
		String day = gutsDay(guts);
		if (day.equals(p.gutsSent.get(f.sno))) {
			return new JSONObject().put("lineGutsResult", 1);
		}
		int today = 0;
		for (String d : p.gutsSent.values()) {
			today += d.equals(day) ? 1 : 0;
		}
		p.gutsSent.put(f.sno, day);
		int add = guts.getInt("addFriendPoint");
		Player.Present gift = f.addPresent(r.state, 6, 0, add, "뽑기 포인트 선물");
		gift.fromSno = p.sno;
		gift.fromPlayerName = r.body.optString("nickname", p.name);
		JSONObject rw = guts.getJSONObject("reward");
		int limit = guts.getInt("rewardLimitCnt");
		int getState = today < limit ? 1 : 2;
		if (getState == 1) {
			p.give(r.state, rw.getInt("gameObjectType"), rw.getInt("gameObjectId"), rw.getLong("gameObjectCnt"));
		}
		return p.goJson(rw.getInt("gameObjectType"), rw.getInt("gameObjectId"), rw.getLong("gameObjectCnt"), null)
				.put("lineGutsResult", 0).put("addFriendPoint", add)
				.put("gameObjectGetState", getState).put("gameObjectGetLimitCnt", limit);
	}

	/** The gift day: the JST day of now less resetHour hours, so that it turns at resetHour. */
	static String gutsDay(JSONObject guts) throws Exception {
		return State.day(System.currentTimeMillis() - guts.getInt("resetHour") * 3600000L);
	}

	private static void present(State st, Player p, JSONObject go) throws Exception {
		p.addPresent(st, go.getInt("gameObjectType"), go.getInt("gameObjectId"), go.getLong("gameObjectCnt"), go.getString("gameObjectComment"));
	}
}
