// Game-server stand-in for tests and the start command: the ex-event rewards (88) and their exchange for event
// points (89), from data/events.json and the player's state (the events themselves are message 87, StartHandlers).
package gameserver;

import org.json.JSONArray;
import org.json.JSONObject;

final class EventHandlers {
	private EventHandlers() {
	}

	static void register() {
		GameServer.on("/requestExEventRewardList.nhn", EventHandlers::rewardList); // 88
		GameServer.on("/requestExEventReward.nhn", EventHandlers::reward);         // 89
	}

	static JSONObject event(State st, int exEventId) throws Exception {
		JSONArray events = st.json("events").getJSONArray("exEvents");
		for (int i = 0; i < events.length(); i++) {
			if (events.getJSONObject(i).getInt("exEventId") == exEventId) {
				return events.getJSONObject(i);
			}
		}
		return null;
	}

	static JSONObject rewardDef(JSONObject ev, int rewardSeq) throws Exception {
		JSONArray defs = ev.getJSONArray("rewards");
		for (int i = 0; i < defs.length(); i++) {
			if (defs.getJSONObject(i).getInt("rewardSeq") == rewardSeq) {
				return defs.getJSONObject(i);
			}
		}
		return null;
	}

	/** 88: the event's state and, per reward, how often the player took it and how many are left. */
	static JSONObject rewardList(Req r) throws Exception {
		Player p = r.needPlayer();
		int id = r.body.optInt("exEventId");
		JSONObject ev = event(r.state, id);
		JSONObject reply = new JSONObject().put("exEventId", id);
		if (ev == null) {
			return reply.put("exEventState", 3);
		}
		Player.EventState es = p.events.computeIfAbsent(id, k -> new Player.EventState());
		JSONArray list = new JSONArray();
		JSONArray defs = ev.getJSONArray("rewards");
		for (int i = 0; i < defs.length(); i++) {
			JSONObject rw = defs.getJSONObject(i);
			list.put(new JSONObject().put("rewardSeq", rw.getInt("rewardSeq")).put("takeCnt", es.taken.getOrDefault(rw.getInt("rewardSeq"), 0))
					.put("restDistributeCnt", StartHandlers.restDistributeCnt(r.state, id, rw)));
		}
		return reply.put("exEventState", StartHandlers.exEventState(r.state, ev, System.currentTimeMillis())).put("exEventRewardParamList", list);
	}

	/**
	 * 89: exchanges event points for a reward (ExEventInfo's results: 0 done, 1 too few points, 2 none left, 3 taken as
	 * often as allowed, 4 still locked, 5 outside the event's time, 6 no room, 7 no such reward). Rewards of open
	 * condition 1 open once the reward rewardOpenValue was taken.
	 */
	static JSONObject reward(Req r) throws Exception {
		Player p = r.needPlayer();
		int id = r.body.optInt("exEventId");
		int seq = r.body.optInt("rewardSeq");
		JSONObject ev = event(r.state, id);
		JSONObject rw = ev == null ? null : rewardDef(ev, seq);
		JSONObject reply = new JSONObject().put("exEventId", id).put("rewardSeq", seq);
		if (rw == null) {
			return reply.put("exEventRewardResult", 7);
		}
		Player.EventState es = p.events.computeIfAbsent(id, k -> new Player.EventState());
		int state = StartHandlers.exEventState(r.state, ev, System.currentTimeMillis());
		int taken = es.taken.getOrDefault(seq, 0);
		int rest = StartHandlers.restDistributeCnt(r.state, id, rw);
		int goType = rw.getInt("gameObjectType");
		int goId = rw.getInt("gameObjectId");
		long goCnt = rw.getLong("gameObjectCnt");
		int result;
		if (state != 1 && state != 2) {
			result = 5;
		} else if (rw.getInt("rewardOpenCond") == 1 && es.taken.getOrDefault(rw.getInt("rewardOpenValue"), 0) <= 0) {
			result = 4;
		} else if (rest == 0) {
			result = 2;
		} else if (rw.getInt("repeatTakeCnt") >= 0 && taken >= rw.getInt("repeatTakeCnt")) {
			result = 3;
		} else if (es.points < rw.getInt("useExEventPoint")) {
			result = 1;
		} else if (p.noRoom(goType, goId, goCnt)) {
			result = 6;
		} else {
			result = 0;
		}
		Player.Monster m = null;
		if (result == 0) {
			es.points -= rw.getInt("useExEventPoint");
			es.taken.put(seq, ++taken);
			m = p.give(r.state, goType, goId, goCnt);
		}
		return reply.put("exEventRewardResult", result).put("exEventState", state).put("restExEventPoint", es.points)
				.put("takeCnt", taken).put("restDistributeCnt", StartHandlers.restDistributeCnt(r.state, id, rw))
				.put("rewardNpcMsg", "").put("gameObjectType", goType).put("gameObjectId", goId)
				.put("gameObjectCnt", goCnt).put("monsterSeqNo", m == null ? 0 : m.seq)
				.put("monList", m == null ? new JSONArray() : new JSONArray().put(p.monsterJson(m)));
	}
}
