// Game-server stand-in for tests and the start command: the gacha draw, message 41 (the player's gacha data, message
// 40, is in StartHandlers), answered from the gacha master, data/gacha_lineup.tsv and the player's state.
package gameserver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.json.JSONArray;
import org.json.JSONObject;

final class GachaHandlers {
	private GachaHandlers() {
	}

	static void register() {
		GameServer.on("/requestGacha.nhn", GachaHandlers::gacha); // 41
	}

	/** GachaInfo's result codes. */
	static final int OK = 0, COST_SHORT = 1, FULL = 2, ERROR_CNT = 3, ERROR_ID = 4, ERROR_SEQ = 5;
	/** TutorialInfo: the step after the first dungeon floor, and the one the first gacha ends. */
	static final int STEP_FLOOR1_END = 2, STEP_GACHA1_END = 3;

	/**
	 * 41: draws continueCnt cards of an open gacha, weighted by its lineup, for its cost (cost type 1 friend points, 2 pay
	 * coins, 3 the ticket item whose itemParam1 is the gacha). A chargeable gacha gains a charge point per card; once full,
	 * the draw is the special one: one card of the lineup's highest rarity, and the charge starts again.
	 */
	static JSONObject gacha(Req r) throws Exception {
		Player p = r.needPlayer();
		int gachaId = r.body.optInt("gachaId");
		int cnt = r.body.optInt("continueCnt");
		int serviceSeq = r.body.optInt("serviceSeq");
		Table.Row g = r.state.master.table("scoresng_gacha_master").find("gachaId", gachaId);
		long now = System.currentTimeMillis();
		if (g == null || now < StartHandlers.time(g.s("openDt")) || now > StartHandlers.time(g.s("closeDt"))) {
			return result(ERROR_ID);
		}
		if (cnt < 1 || cnt > g.i("continueCntMax")) {
			return result(ERROR_CNT);
		}
		if (serviceSeq != 0) {
			return result(ERROR_SEQ); // message 40 offers no service draws
		}
		Player.GachaState gs = p.gachas.computeIfAbsent(gachaId, k -> new Player.GachaState());
		int chargeMax = g.i("chargePointMax");
		boolean special = chargeMax > 0 && gs.chargePoint >= chargeMax;
		if (special) {
			cnt = 1;
		}
		int ticket = ticketItem(r.state, gachaId);
		int cost = g.i("cost") * cnt;
		if (costHeld(p, g.i("costType"), ticket) < cost) {
			return result(COST_SHORT).put("restPoint", costHeld(p, g.i("costType"), ticket));
		}
		long inBag = p.monsters.values().stream().filter(m -> !m.repository).count();
		if (inBag + cnt > p.maxMonsterNum) {
			return result(FULL);
		}
		switch (g.i("costType")) {
		case 1:
			p.friendPoint -= cost;
			break;
		case 2:
			p.payCoin -= cost;
			break;
		default:
			p.addItem(ticket, -cost);
			break;
		}
		List<Table.Row> lineup = r.state.master.data("gacha_lineup").findAll("gachaId", gachaId);
		if (special) {
			int top = 0;
			for (Table.Row row : lineup) {
				top = Math.max(top, r.state.master.monster(row.i("monsterId")).i("rarity"));
			}
			List<Table.Row> rare = new ArrayList<>();
			for (Table.Row row : lineup) {
				if (r.state.master.monster(row.i("monsterId")).i("rarity") == top) {
					rare.add(row);
				}
			}
			lineup = rare;
		}
		int total = 0;
		for (Table.Row row : lineup) {
			total += row.i("weight");
		}
		JSONArray got = new JSONArray();
		for (int i = 0; i < cnt; i++) {
			int pick = ThreadLocalRandom.current().nextInt(total);
			Table.Row drawn = lineup.get(0);
			for (Table.Row row : lineup) {
				pick -= row.i("weight");
				if (pick < 0) {
					drawn = row;
					break;
				}
			}
			boolean isNew = !p.library.contains(drawn.i("monsterId"));
			Player.Monster m = p.addMonster(r.state, drawn.i("monsterId"));
			got.put(new JSONObject().put("monsterSeqNo", m.seq).put("monsterId", m.monsterId).put("newMonsterFlg", isNew));
		}
		gs.cnt += cnt;
		gs.chargePoint = special ? 0 : Math.min(chargeMax, gs.chargePoint + cnt);
		int before = p.tutorialStep;
		int step = tutorialStep(p, r.body);
		if (before == STEP_FLOOR1_END && step == STEP_GACHA1_END) {
			// The first tutorial gacha makes its first card the ace (GachaScene.receiver, isGachaTutorial1).
			p.leaderSeq = got.getJSONObject(0).getLong("monsterSeqNo");
		}
		return result(OK).put("chargePoint", gs.chargePoint).put("restPoint", costHeld(p, g.i("costType"), ticket))
				.put("serviceSeq", serviceSeq).put("tutorialStep", step).put("gachaResultList", got);
	}

	/** The ticket item of a gacha (item type 9, itemParam1 = the gacha), or 0. */
	static int ticketItem(State st, int gachaId) {
		for (Table.Row it : st.master.table("scoresng_item_master").findAll("itemType", 9)) {
			if (it.i("itemParam1") == gachaId) {
				return it.i("itemId");
			}
		}
		return 0;
	}

	static int costHeld(Player p, int costType, int ticket) {
		return costType == 1 ? p.friendPoint : costType == 2 ? p.payCoin : p.itemCnt(ticket);
	}

	/**
	 * The tutorial step a request names (the step its action completes, TutorialInfo) is taken while the player is in the
	 * tutorial and it lies ahead; the answer carries the player's step.
	 */
	static int tutorialStep(Player p, JSONObject body) {
		int step = body.optInt("tutorialStep", 0);
		if (p.tutorialStep > 0 && step > p.tutorialStep) {
			p.tutorialStep = step;
		}
		return p.tutorialStep;
	}

	static JSONObject result(int code) throws Exception {
		return new JSONObject().put("gachaResult", code);
	}
}
