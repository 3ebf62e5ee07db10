// Game-server stand-in for tests and the start command: gem battles against other players (31, 33), item use
// (47: potions, traps, bag and storage items) and the completed gem series' reward card (68).
package gameserver;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

final class GemHandlers {
	/** BP one gem battle costs. */
	static final int USE_BATTLEP = 1;
	/** Most opponents one list (31) shows. */
	static final int LIST_MAX = 10;

	private GemHandlers() {
	}

	static void register() {
		GameServer.on("/requestBPList.nhn", GemHandlers::bpList);                 // 31
		GameServer.on("/requestPlayerBattle.nhn", GemHandlers::playerBattle);     // 33
		GameServer.on("/requestUseItem.nhn", GemHandlers::useItem);               // 47
		GameServer.on("/requestGemCompMonster.nhn", GemHandlers::gemCompMonster); // 68
	}

	/** The other players of data/rivals.json, made once per server state (their gems replace the new character's). */
	static void rivals(State st) throws Exception {
		JSONArray list = st.json("rivals").getJSONArray("players");
		for (int i = 0; i < list.length(); i++) {
			JSONObject o = list.getJSONObject(i);
			Player q = st.makeRival(o);
			if (q == null) {
				continue;
			}
			q.gems.clear();
			JSONObject gems = o.getJSONObject("gems");
			for (Iterator<String> it = gems.keys(); it.hasNext();) {
				String id = it.next();
				q.addGem(st, Integer.parseInt(id), gems.getInt(id));
			}
		}
	}

	static int gemCnt(State st, Player p, int gemId) {
		Table.Row gem = st.master.table("scoresng_gem_master").find("gemId", gemId);
		Player.GemSeries gs = gem == null ? null : p.gems.get(gem.i("gemSeriesId"));
		int[] g = gs == null ? null : gs.gems.get(gemId);
		return g == null ? 0 : g[0];
	}

	// ---- 31: the players who hold a gem ----------------------------------------------------------------

	/** Every other player holding the gem (gem 0: every other player), with their battle record. */
	static JSONObject bpList(Req r) throws Exception {
		Player p = r.needPlayer();
		rivals(r.state);
		int gemId = r.body.optInt("gemId", 0);
		JSONArray list = new JSONArray();
		for (Player q : r.state.players()) {
			if (q == p || (gemId != 0 && gemCnt(r.state, q, gemId) <= 0) || list.length() >= LIST_MAX) {
				continue;
			}
			int win = 0;
			int lose = 0;
			for (BattleLogs.Entry e : q.battleLogs) {
				if (e.won(e.side(q))) {
					win++;
				} else {
					lose++;
				}
			}
			list.put(q.otherPlayerJson().put("useBattlep", USE_BATTLEP).put("condition", 1)
					.put("totalVsWinCnt", win).put("totalVsLoseCnt", lose));
		}
		return new JSONObject().put("gemId", gemId).put("battlePlayerList", list);
	}

	// ---- 33: a gem battle ----------------------------------------------------------------------------

	/**
	 * The player's deck against the opponent's equipped defence deck, for one BP. battleStart 1 when BP is short,
	 * 4 when the opponent no longer holds the gem, 6 when there is no such opponent; 2 (3) when a trap on the gem
	 * (on its series) fires: the trap is used up and the attacker loses without a fight. A won battle otherwise
	 * takes one of the gem from the opponent. The battle is logged for both.
	 */
	static JSONObject playerBattle(Req r) throws Exception {
		Player p = r.needPlayer();
		rivals(r.state);
		long now = System.currentTimeMillis();
		p.recover(now);
		int gemId = r.body.optInt("gemId", 0);
		Player d = r.state.player(r.body.optString("sno", ""));
		boolean friend = r.body.optBoolean("friendBattleFlg", false);
		if (d == null || d == p) {
			return new JSONObject().put("battleStart", 6);
		}
		if (p.battlep < USE_BATTLEP) {
			return new JSONObject().put("battleStart", 1).put("battlep", p.battlep);
		}
		if (gemId != 0 && gemCnt(r.state, d, gemId) <= 0) {
			return new JSONObject().put("battleStart", 4).put("battlep", p.battlep);
		}
		p.battlep -= USE_BATTLEP;
		int start = 0;
		int seriesId = 0;
		if (gemId != 0) {
			seriesId = r.state.master.table("scoresng_gem_master").find("gemId", gemId).i("gemSeriesId");
			Player.GemSeries ds = d.gems.get(seriesId);
			int[] g = ds.gems.get(gemId);
			if (g[1] > 0) {
				g[1]--;
				start = 2;
			} else if (ds.bigTrapCnt > 0) {
				ds.bigTrapCnt--;
				start = 3;
			}
		}
		int defDeck = 0;
		for (Player.Deck deck : d.decks.values()) {
			if (DeckHandlers.leaderDeck(deck)) {
				defDeck = deck.deckNo;
			}
		}
		JSONObject reply = Battles.fight(r.state, p, Battles.deck(p, r.body.optInt("deckNo", 0)), d.sno, d.name, Battles.deck(d, defDeck));
		reply.put("battleStart", start);
		if (start != 0) {
			// A trap ends the battle before it starts: the attacker loses (the client plays the trap instead of turns).
			reply.put("battleResult", 1).put("battleHistoryList", new JSONArray());
		}
		boolean won = Battles.won(reply);
		if (won) {
			p.atkVsWinCnt++;
		} else {
			p.atkVsLoseCnt++;
		}
		int robGemId = 0;
		boolean comp = false;
		if (won && start == 0 && gemId != 0) {
			int before = p.gems.containsKey(seriesId) ? p.gems.get(seriesId).compState : 0;
			d.addGem(r.state, gemId, -1);
			p.addGem(r.state, gemId, 1);
			comp = before == 0 && p.gems.get(seriesId).compState == 1;
			robGemId = gemId;
		}
		JSONArray series = new JSONArray();
		if (p.gems.containsKey(seriesId)) {
			series.put(p.gemSeriesJson(p.gems.get(seriesId)));
		}
		reply.put("gemId", robGemId).put("gemCompFlg", comp).put("friendBattleFlg", friend)
				.put("newDefBattleLogCnt", p.newDefBattleLogCnt).put("gemSeriesList", series);
		BattleLogs.record(r.state, p, d, reply, BattleLogs.NORMAL, false, gemId, robGemId, 0);
		return reply;
	}

	// ---- 47: item use -----------------------------------------------------------------------------------

	/**
	 * useItemResult 0 used, 1 too few items, 2 the trap's gem (series) is not held, 3 an item this server does not
	 * use (gacha tickets, timer items) or a count over the limits. Potions (types 1-6, per cent of the maximum or a
	 * number, as the client counts) answer AP and BP in resultVal1/2; traps (7 on a series, 8 on a gem) the target and
	 * its new trap count, with the series; type 10 the new card bag size, 14 the new storage size.
	 */
	static JSONObject useItem(Req r) throws Exception {
		Player p = r.needPlayer();
		int itemId = r.body.optInt("itemId", 0);
		int useCnt = r.body.optInt("useCnt", 1);
		int targetId = r.body.optInt("targetId", 0);
		JSONObject reply = new JSONObject().put("itemId", itemId).put("useCnt", useCnt);
		Table.Row item = r.state.master.table("scoresng_item_master").find("itemId", itemId);
		if (item == null || useCnt < 1) {
			return reply.put("useItemResult", 3);
		}
		if (p.itemCnt(itemId) < useCnt) {
			return reply.put("useItemResult", 1).put("restCnt", p.itemCnt(itemId));
		}
		int type = item.i("itemType");
		int param = item.i("itemParam1");
		int val1 = 0;
		int val2 = 0;
		Player.GemSeries trapped = null;
		if (type >= 1 && type <= 6) {
			long now = System.currentTimeMillis();
			p.recover(now);
			boolean ap = type == 1 || type == 3 || type == 4 || type == 6;
			boolean bp = type == 2 || type == 3 || type == 5 || type == 6;
			boolean per = type <= 3;
			if (ap) {
				int add = per ? (int) Math.ceil((double) p.maxActionp * param / 100) : param;
				p.actionp = (int) Math.min(p.maxActionp, p.actionp + (long) add * useCnt);
			}
			if (bp) {
				int add = per ? (int) Math.ceil((double) p.maxBattlep * param / 100) : param;
				p.battlep = (int) Math.min(p.maxBattlep, p.battlep + (long) add * useCnt);
			}
			p.recover(now);
			val1 = p.actionp;
			val2 = p.battlep;
		} else if (type == 7 || type == 8) {
			Table.Row gem = type == 8 ? r.state.master.table("scoresng_gem_master").find("gemId", targetId) : null;
			int seriesId = type == 8 ? (gem == null ? 0 : gem.i("gemSeriesId")) : targetId;
			Player.GemSeries gs = p.gems.get(seriesId);
			boolean held = gs != null && (type == 8 ? gemCnt(r.state, p, targetId) > 0 : gs.gems.values().stream().anyMatch(g -> g[0] > 0));
			if (!held) {
				return reply.put("useItemResult", 2).put("restCnt", p.itemCnt(itemId)).put("newDefBattleLogCnt", p.newDefBattleLogCnt);
			}
			int now = type == 8 ? gs.gems.get(targetId)[1] : gs.bigTrapCnt;
			if (now + useCnt > 999) {
				return reply.put("useItemResult", 3);
			}
			if (type == 8) {
				gs.gems.get(targetId)[1] = now + useCnt;
			} else {
				gs.bigTrapCnt = now + useCnt;
			}
			val1 = targetId;
			val2 = now + useCnt;
			trapped = gs;
		} else if (type == 10) {
			p.maxMonsterNum += param * useCnt;
			val1 = p.maxMonsterNum;
		} else if (type == 14) {
			p.repositoryMaxFrameCnt = Math.min(999, p.repositoryMaxFrameCnt + param * useCnt);
			val1 = p.repositoryMaxFrameCnt;
		} else {
			return reply.put("useItemResult", 3);
		}
		p.addItem(itemId, -useCnt);
		reply.put("useItemResult", 0).put("restCnt", p.itemCnt(itemId)).put("resultVal1", val1).put("resultVal2", val2);
		if (trapped != null) {
			JSONObject gs = p.gemSeriesJson(trapped);
			State.putAll(reply, gs).put("newDefBattleLogCnt", p.newDefBattleLogCnt).put("gemSeriesList", new JSONArray().put(gs));
		}
		return reply;
	}

	// ---- 68: the completed series' reward card ------------------------------------------------------------

	/**
	 * compMonsterResult 0: the card compMonsterId<idx> of the series master (idx 1-3) is made and the series is
	 * rewarded (state 2); 1 the reward was taken already; 2 the card bag is full; 3 the series is not complete or the
	 * index names no card. The first reward a player takes carries the store review offer (reviewFlg, with the
	 * rewards of data/review.json).
	 */
	static JSONObject gemCompMonster(Req r) throws Exception {
		Player p = r.needPlayer();
		int seriesId = r.body.optInt("gemSeriesId", 0);
		int idx = r.body.optInt("compMonsterIdx", 0);
		Player.GemSeries gs = p.gems.get(seriesId);
		Table.Row mast = r.state.master.table("scoresng_gem_series_master").find("gemSeriesId", seriesId);
		JSONObject reply = new JSONObject().put("monsterSeqNo", 0).put("monsterId", 0).put("newMonsterFlg", false);
		if (gs != null && gs.compState == 2) {
			return reply.put("compMonsterResult", 1);
		}
		int monsterId = mast == null || idx < 1 || idx > 3 ? 0 : mast.i("compMonsterId" + idx);
		if (gs == null || gs.compState != 1 || monsterId == 0) {
			return reply.put("compMonsterResult", 3);
		}
		if (p.monsters.size() >= p.maxMonsterNum) {
			return reply.put("compMonsterResult", 2);
		}
		boolean first = p.gems.values().stream().noneMatch(s -> s.compState == 2);
		boolean isNew = !p.library.contains(monsterId);
		Player.Monster m = p.addMonster(r.state, monsterId);
		gs.compState = 2;
		gs.compMonsterId = monsterId;
		reply.put("compMonsterResult", 0).put("monsterSeqNo", m.seq).put("monsterId", monsterId).put("newMonsterFlg", isNew)
				.put("reviewFlg", first);
		if (first) {
			reply.put("reviewRewardList", r.state.json("review").getJSONArray("rewardList"));
		}
		return reply;
	}
}
