// Game-server stand-in for tests and the start command: the tutorial step a cleared tutorial floor advances to (with
// the tutorial's reward at its end, data/tutorial.json) and the store review reward (message 104).
package gameserver;

import org.json.JSONArray;
import org.json.JSONObject;

final class TutorialHandlers {
	private TutorialHandlers() {
	}

	static void register() {
		GameServer.on("/requestStoreReview.nhn", TutorialHandlers::storeReview); // 104
	}

	/** The tutorial dungeon and its last floor (TutorialInfo.TUTORIAL_DUNGEONID, TUTORIAL_BG_FLOOR_5). */
	static final int DUNGEON = 10001, LAST_FLOOR = 5;

	/**
	 * The tutorial step of a boss battle's reply (message 29): on a win the step the request names (the one the floor
	 * completes) is taken as GachaHandlers.tutorialStep does; a win on the tutorial dungeon's last floor ends the
	 * tutorial (step 0) and puts its reward in the present box, and the reply asks the client to reload the player's
	 * data (reqUserDataFlg) so that the main menu counts the presents.
	 */
	static void bossBattleEnd(State st, Player p, int dungeonId, int floor, JSONObject body, JSONObject reply) throws Exception {
		int step = Battles.won(reply) ? GachaHandlers.tutorialStep(p, body) : p.tutorialStep;
		if (Battles.won(reply) && step > 0 && dungeonId == DUNGEON && floor == LAST_FLOOR) {
			p.tutorialStep = 0;
			JSONObject end = st.json("tutorial");
			presents(st, p, end.getJSONArray("rewardList"), end.getString("fromComment"));
			reply.put("reqUserDataFlg", true);
		}
		reply.put("tutorialStep", p.tutorialStep);
	}

	/**
	 * reviewResult 0: the review rewards (data/review.json, the ones message 68 offered) go to the present box; 1 the
	 * player was rewarded for a review already.
	 */
	static JSONObject storeReview(Req r) throws Exception {
		Player p = r.needPlayer();
		if (p.reviewed) {
			return new JSONObject().put("reviewResult", 1);
		}
		p.reviewed = true;
		presents(r.state, p, r.state.json("review").getJSONArray("rewardList"), "리뷰 보상");
		return new JSONObject().put("reviewResult", 0);
	}

	/** Puts every reward of the list (GameObject keys) in the player's present box. */
	static void presents(State st, Player p, JSONArray rewards, String comment) throws Exception {
		for (int i = 0; i < rewards.length(); i++) {
			JSONObject o = rewards.getJSONObject(i);
			p.addPresent(st, o.getInt("gameObjectType"), o.getInt("gameObjectId"), o.getLong("gameObjectCnt"), comment);
		}
	}
}
