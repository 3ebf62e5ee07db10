// Game-server stand-in for tests and the start command: the tournaments (brave games, messages 78-86) and their
// reward page (10), from data/brave.json and the players' entries (Player.braveEntries).
package gameserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class BraveHandlers {
	/** braveGameState (BraveGameInfo): before, open, counting, ended. */
	static final int PREP = 0, OPEN = 1, ENDED = 3;

	private BraveHandlers() {
	}

	static void register() {
		GameServer.on("/requestBraveGameData.nhn", BraveHandlers::data);         // 78
		GameServer.on("/requestBraveGameMonList.nhn", BraveHandlers::monList);   // 79
		GameServer.on("/requestBraveGameEntry.nhn", BraveHandlers::entry);       // 80
		GameServer.on("/requestBraveGameDeck.nhn", BraveHandlers::deck);         // 81
		GameServer.on("/requestBraveGameBPList.nhn", BraveHandlers::bpList);     // 82
		GameServer.on("/requestBraveGameBattle.nhn", BraveHandlers::battle);     // 83
		GameServer.on("/requestBraveGameReward.nhn", BraveHandlers::reward);     // 84
		GameServer.on("/requestBraveGameHistList.nhn", BraveHandlers::histList); // 85
		GameServer.on("/requestBraveGameRanking.nhn", BraveHandlers::ranking);   // 86
		GameServer.page("/requestBraveGameRewardList.nhn", BraveHandlers::rewardPage); // 10
	}

	// ---- the rounds and their entrants ---------------------------------------------------------------

	static String key(JSONObject g) {
		return g.optInt("braveGameId") + "-" + g.optInt("braveGameNo");
	}

	static List<JSONObject> games(State st) throws Exception {
		JSONArray list = st.json("brave").getJSONArray("games");
		List<JSONObject> out = new ArrayList<>();
		for (int i = 0; i < list.length(); i++) {
			out.add(list.getJSONObject(i));
		}
		return out;
	}

	/** The round a request names (braveGameId, braveGameNo), or null. */
	static JSONObject game(Req r) throws Exception {
		for (JSONObject g : games(r.state)) {
			if (g.getInt("braveGameId") == r.body.optInt("braveGameId") && g.getInt("braveGameNo") == r.body.optInt("braveGameNo")) {
				return g;
			}
		}
		return null;
	}

	static int state(State st, JSONObject g, long now) throws Exception {
		return now < st.dayTime(g, "startDays") ? PREP : now <= st.dayTime(g, "endDays") ? OPEN : ENDED;
	}

	/** The last feverTime minutes of an open round. */
	static boolean fever(State st, JSONObject g, long now) throws Exception {
		return state(st, g, now) == OPEN && now >= st.dayTime(g, "endDays") - g.getLong("feverTime") * 60000L;
	}

	/** The other entrants of data/brave.json, made once per server state with their cards, decks and points. */
	static void entrants(State st) throws Exception {
		JSONArray list = st.json("brave").getJSONArray("entrants");
		for (int i = 0; i < list.length(); i++) {
			JSONObject o = list.getJSONObject(i);
			Player q = st.makeRival(o);
			if (q == null) {
				continue;
			}
			List<Player.Monster> cards = new ArrayList<>();
			JSONArray ids = o.getJSONArray("cards");
			for (int k = 0; k < ids.length(); k++) {
				cards.add(q.addMonster(st, ids.getInt(k)));
			}
			JSONObject points = o.getJSONObject("points");
			for (Iterator<String> it = points.keys(); it.hasNext();) {
				String key = it.next();
				Player.BraveEntry e = new Player.BraveEntry();
				e.point = points.getInt(key);
				for (int k = 0; k < cards.size(); k++) {
					e.atk.put(k + 1, cards.get(k).seq);
					e.def.put(k + 1, cards.get(k).seq);
				}
				e.leaderSeq = cards.get(0).seq;
				q.braveEntries.put(key, e);
			}
		}
	}

	/** The entrants of a round, best first (more points; on a tie, the earlier entrant). */
	static List<Player> ranking(State st, String key) {
		List<Player> out = new ArrayList<>();
		for (Player q : st.players()) {
			if (q.braveEntries.containsKey(key)) {
				out.add(q);
			}
		}
		out.sort(Comparator.comparingInt((Player q) -> -q.braveEntries.get(key).point));
		return out;
	}

	/** 1 + the entrants with more points; 0 when the player has not entered. */
	static int rank(State st, String key, Player p) {
		Player.BraveEntry e = p.braveEntries.get(key);
		if (e == null) {
			return 0;
		}
		int rank = 1;
		for (Player q : ranking(st, key)) {
			rank += q.braveEntries.get(key).point > e.point ? 1 : 0;
		}
		return rank;
	}

	/** The reward list of a rank: the first tier whose rankMax holds it (empty outside every tier). */
	static JSONArray rewards(JSONObject g, int rank) throws Exception {
		JSONArray tiers = g.getJSONArray("rewards");
		for (int i = 0; rank > 0 && i < tiers.length(); i++) {
			if (rank <= tiers.getJSONObject(i).getInt("rankMax")) {
				return tiers.getJSONObject(i).getJSONArray("list");
			}
		}
		return new JSONArray();
	}

	/** Rarity, kind and size allowed (BraveGame entryRarity / kind / entrySize, digits read from the right). */
	static boolean eligible(State st, JSONObject g, Player.Monster m) throws Exception {
		Table.Row row = st.master.monster(m.monsterId);
		return allows(g.getString("entryRarity"), row.i("rarity")) && allows(g.getString("entrySize"), row.i("size"))
				&& (g.getInt("kind") == 0 || g.getInt("kind") == row.i("kind"));
	}

	static boolean allows(String digits, int n) {
		int i = digits.length() - n;
		return i >= 0 && i < digits.length() && digits.charAt(i) != '0';
	}

	/** BraveGame keys (game/braveGame/BraveGame) of a round as the player sees it. */
	static JSONObject braveGameJson(State st, JSONObject g, Player p, long now) throws Exception {
		String key = key(g);
		Player.BraveEntry e = p.braveEntries.get(key);
		int state = state(st, g, now);
		int rank = rank(st, key, p);
		JSONArray rewards = e != null && state == ENDED ? rewards(g, rank) : new JSONArray();
		int rewardState = e == null || state != ENDED ? 0 : e.rewarded ? (rewards.length() > 0 ? 4 : 3) : (rewards.length() > 0 ? 2 : 1);
		int high = 0;
		for (JSONObject other : games(st)) {
			int r = other.getInt("braveGameId") == g.getInt("braveGameId") ? rank(st, key(other), p) : 0;
			high = r > 0 && (high == 0 || r < high) ? r : high;
		}
		Player.Monster leader = e == null ? null : p.monsters.get(e.leaderSeq);
		JSONObject o = new JSONObject();
		for (String k : new String[] {"braveGameId", "braveGameNo", "braveGameName", "condDescription", "useBattlep", "entryRarity",
				"kind", "entrySize", "entryLevelMin", "entryLevelMax", "feverTime"}) {
			o.put(k, g.get(k));
		}
		return o.put("highBraveGameRank", high).put("startDt", State.dt(st.dayTime(g, "startDays")))
				.put("endDt", State.dt(st.dayTime(g, "endDays"))).put("braveGameState", state)
				.put("totalPlayerCnt", ranking(st, key).size()).put("feverFlg", fever(st, g, now))
				.put("braveGameEntryFlg", e != null).put("braveGameRank", rank).put("braveGamePoint", e == null ? 0 : e.point)
				.put("oldBraveGameRank", e == null ? 0 : e.oldRank).put("atkBGWinCnt", e == null ? 0 : e.win)
				.put("atkBGLoseCnt", e == null ? 0 : e.lose).put("bgLeaderMonsterId", leader == null ? 0 : leader.monsterId)
				.put("braveGameRewardState", rewardState).put("braveGameRewardList", rewards);
	}

	/** BraveGameBattlePlayer keys (OtherPlayerData keys and the entrant's standing in the round). */
	static JSONObject battlePlayerJson(State st, JSONObject g, Player q) throws Exception {
		String key = key(g);
		Player.BraveEntry e = q.braveEntries.get(key);
		Player.Monster leader = q.monsters.get(e.leaderSeq);
		return q.otherPlayerJson().put("bgLeaderMonsterId", leader == null ? 0 : leader.monsterId).put("useBattlep", g.getInt("useBattlep"))
				.put("braveGameRank", rank(st, key, q)).put("braveGamePoint", e.point).put("atkBGWinCnt", e.win)
				.put("atkBGLoseCnt", e.lose).put("winGetPoint", g.getInt("winGetPoint")).put("loseGetPoint", g.getInt("loseGetPoint"));
	}

	/** The round the player has entered and that is still open, or null. */
	static JSONObject openEntry(State st, Player p, long now) throws Exception {
		for (JSONObject g : games(st)) {
			if (p.braveEntries.containsKey(key(g)) && state(st, g, now) == OPEN) {
				return g;
			}
		}
		return null;
	}

	/** The round the player has entered (rank, ids and the entry's ace), put into a reply of message 79 or 80. */
	static JSONObject putEntered(State st, Player p, JSONObject g, JSONObject o) throws Exception {
		Player.Monster leader = p.monsters.get(p.braveEntries.get(key(g)).leaderSeq);
		return o.put("braveGameRank", rank(st, key(g), p)).put("braveGameId", g.getInt("braveGameId"))
				.put("braveGameNo", g.getInt("braveGameNo")).put("bgLeaderMonsterId", leader == null ? 0 : leader.monsterId);
	}

	// ---- 78: the rounds -------------------------------------------------------------------------------

	/** Every round not ended, and the ended ones the player entered whose reward is not taken yet. */
	static JSONObject data(Req r) throws Exception {
		Player p = r.needPlayer();
		entrants(r.state);
		long now = System.currentTimeMillis();
		JSONArray list = new JSONArray();
		boolean hist = false;
		for (JSONObject g : games(r.state)) {
			Player.BraveEntry e = p.braveEntries.get(key(g));
			boolean ended = state(r.state, g, now) == ENDED;
			hist |= ended && e != null;
			if (!ended || (e != null && !e.rewarded)) {
				list.put(braveGameJson(r.state, g, p, now));
			}
		}
		return new JSONObject().put("braveGameEntryHistFlg", hist).put("braveGameRewardCnt", rewardCnt(r.state, p, now))
				.put("braveGameList", list);
	}

	// ---- 79, 80: the cards that may enter, the entry ----------------------------------------------------

	/** BraveGameInfo's entry judgement: 0 may enter, 1 ended, 2 error, 0x40 in another round, 0x80 in this one, else level/card flags. */
	static int entryJudge(State st, JSONObject g, Player p, long now) throws Exception {
		if (g == null || state(st, g, now) == PREP) {
			return 0x02;
		}
		if (state(st, g, now) != OPEN) {
			return 0x01;
		}
		JSONObject entered = openEntry(st, p, now);
		if (entered != null) {
			return key(entered).equals(key(g)) ? 0x80 : 0x40;
		}
		int judge = p.level < g.getInt("entryLevelMin") || p.level > g.getInt("entryLevelMax") ? 0x20 : 0;
		boolean any = false;
		for (Player.Monster m : p.monsters.values()) {
			any |= eligible(st, g, m);
		}
		return any ? judge : judge | 0x04;
	}

	/** The cards that may enter, and the recommended deck: the five strongest of them (hp + attack) where they fit. */
	static JSONObject monList(Req r) throws Exception {
		Player p = r.needPlayer();
		long now = System.currentTimeMillis();
		JSONObject g = game(r);
		int judge = entryJudge(r.state, g, p, now);
		JSONObject o = new JSONObject().put("braveGameCondResult", judge);
		if (judge == 0x80 || judge == 0x40) {
			return putEntered(r.state, p, openEntry(r.state, p, now), o);
		}
		if (judge != 0) {
			return o;
		}
		List<Player.Monster> cards = new ArrayList<>();
		JSONArray seqs = new JSONArray();
		for (Player.Monster m : p.monsters.values()) {
			if (eligible(r.state, g, m)) {
				cards.add(m);
				seqs.put(new JSONObject().put("monsterSeqNo", m.seq));
			}
		}
		Player.Deck auto = new Player.Deck(100, 3);
		auto.auto = true;
		DeckHandlers.fill(r.state, auto, cards, 5);
		return State.putAll(o, p.deckJson(auto)).put("monsterSeqNoList", seqs);
	}

	/**
	 * Enters the round with an attack and a defence deck of the player's eligible cards and an ace in the defence
	 * deck. BraveGameInfo's entry results: 0 entered, 1 ended, 2 in another round, 3 a deck holds a card that may not
	 * enter, 4 no ace, 5 the ace is not in the defence deck, 6 error, 7 in this round already, 8/9 an empty deck.
	 */
	static JSONObject entry(Req r) throws Exception {
		Player p = r.needPlayer();
		long now = System.currentTimeMillis();
		JSONObject g = game(r);
		int judge = entryJudge(r.state, g, p, now);
		int result = judge == 0x01 ? 1 : judge == 0x40 ? 2 : judge == 0x80 ? 7 : judge != 0 ? 6 : 0;
		Player.BraveEntry e = new Player.BraveEntry();
		e.leaderSeq = r.body.optLong("deckLeaderMonsterSeqNo", 0);
		if (result == 0) {
			result = slots(r.state, g, p, r.body.optJSONArray("atkDeckMonsterList"), e.atk) ? result : 3;
			result = slots(r.state, g, p, r.body.optJSONArray("defDeckMonsterList"), e.def) ? result : 3;
			result = result != 0 ? result : e.atk.isEmpty() ? 8 : e.def.isEmpty() ? 9 : e.leaderSeq == 0 ? 4
					: !e.def.containsValue(e.leaderSeq) ? 5 : 0;
		}
		JSONObject o = new JSONObject().put("entryResult", result);
		JSONObject in = result == 0 ? g : openEntry(r.state, p, now);
		if (result == 0) {
			p.braveEntries.put(key(g), e);
		}
		if (in != null) {
			putEntered(r.state, p, in, o);
		}
		return o;
	}

	/** Reads a deck's {deckPosition, monsterSeqNo} list; false if a card is not the player's or may not enter. */
	static boolean slots(State st, JSONObject g, Player p, JSONArray list, Map<Integer, Long> into) throws Exception {
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject s = list.getJSONObject(i);
			Player.Monster m = p.monsters.get(s.optLong("monsterSeqNo"));
			int pos = s.optInt("deckPosition");
			if (m == null || !eligible(st, g, m) || pos < 1 || pos > 8 || into.containsValue(m.seq)) {
				return false;
			}
			into.put(pos, m.seq);
		}
		return true;
	}

	// ---- 81: the player's tournament decks --------------------------------------------------------------

	static JSONObject deck(Req r) throws Exception {
		Player p = r.needPlayer();
		JSONObject g = game(r);
		Player.BraveEntry e = g == null ? null : p.braveEntries.get(key(g));
		JSONArray decks = new JSONArray();
		JSONArray mons = new JSONArray();
		if (e != null) {
			Player.Deck atk = new Player.Deck(101, 3);
			atk.slots.putAll(e.atk);
			Player.Deck def = new Player.Deck(102, 4);
			def.slots.putAll(e.def);
			def.leaderSeq = e.leaderSeq;
			decks.put(p.deckJson(atk)).put(p.deckJson(def));
			for (Player.Monster m : p.monsters.values()) {
				if (e.atk.containsValue(m.seq) || e.def.containsValue(m.seq)) {
					mons.put(p.monsterJson(m));
				}
			}
		}
		return new JSONObject().put("deckList", decks).put("deckLeaderMonsterSeqNo", e == null ? 0 : e.leaderSeq).put("monList", mons);
	}

	// ---- 82, 83: the opponents, a battle ------------------------------------------------------------------

	/** braveGameBPListResult: 0 open (the other entrants), 2 ended, 3 error. */
	static JSONObject bpList(Req r) throws Exception {
		Player p = r.needPlayer();
		long now = System.currentTimeMillis();
		JSONObject g = game(r);
		if (g == null || !p.braveEntries.containsKey(key(g))) {
			return new JSONObject().put("braveGameBPListResult", 3);
		}
		if (state(r.state, g, now) != OPEN) {
			return new JSONObject().put("braveGameBPListResult", 2).put("braveGameRank", rank(r.state, key(g), p));
		}
		JSONArray list = new JSONArray();
		for (Player q : ranking(r.state, key(g))) {
			if (q != p) {
				list.put(battlePlayerJson(r.state, g, q));
			}
		}
		return new JSONObject().put("braveGameBPListResult", 0).put("braveGameRank", rank(r.state, key(g), p))
				.put("feverFlg", fever(r.state, g, now)).put("bgBattlePlayerList", list);
	}

	/**
	 * The player's attack deck against the other entrant's defence deck, for the round's BP. battleStart (BattleData):
	 * 1 BP short, 6 error, 8 the round ended, 9 not entered. A win gives winGetPoint, a loss loseGetPoint (doubled in
	 * the fever); the battle is logged as a tournament battle.
	 */
	static JSONObject battle(Req r) throws Exception {
		Player p = r.needPlayer();
		long now = System.currentTimeMillis();
		p.recover(now);
		JSONObject g = game(r);
		Player q = r.state.player(r.body.optString("sno", ""));
		String key = g == null ? "" : key(g);
		Player.BraveEntry e = p.braveEntries.get(key);
		if (g == null || q == null || q == p || !q.braveEntries.containsKey(key)) {
			return new JSONObject().put("battleStart", 6);
		}
		if (state(r.state, g, now) != OPEN) {
			return new JSONObject().put("battleStart", 8);
		}
		if (e == null) {
			return new JSONObject().put("battleStart", 9);
		}
		int cost = g.getInt("useBattlep");
		if (p.battlep < cost) {
			return new JSONObject().put("battleStart", 1).put("battlep", p.battlep);
		}
		p.battlep -= cost;
		Player.BraveEntry qe = q.braveEntries.get(key);
		JSONObject reply = Battles.fight(r.state, p, Battles.fighters(p, e.atk, 0), q.sno, q.name, Battles.fighters(q, qe.def, qe.leaderSeq));
		boolean won = Battles.won(reply);
		int add = g.getInt(won ? "winGetPoint" : "loseGetPoint") * (fever(r.state, g, now) ? 2 : 1);
		int old = rank(r.state, key, p);
		e.oldRank = old;
		e.point += add;
		if (won) {
			e.win++;
		} else {
			e.lose++;
		}
		reply.put("battlep", p.battlep).put("braveGameId", g.getInt("braveGameId")).put("braveGameNo", g.getInt("braveGameNo"))
				.put("addBraveGamePoint", add).put("braveGamePoint", e.point).put("braveGameRank", rank(r.state, key, p))
				.put("oldBraveGameRank", old);
		BattleLogs.record(r.state, p, q, reply, BattleLogs.TOURNAMENT, false, 0, 0, 0);
		return reply;
	}

	// ---- 84, 85: the rank reward, the past rounds ----------------------------------------------------------

	/** braveGameRewardResult: 0 given, 1 no reward for the rank, 2 taken already, 3 error (not ended, not entered). */
	static JSONObject reward(Req r) throws Exception {
		Player p = r.needPlayer();
		long now = System.currentTimeMillis();
		JSONObject g = game(r);
		Player.BraveEntry e = g == null ? null : p.braveEntries.get(key(g));
		if (e == null || state(r.state, g, now) != ENDED) {
			return new JSONObject().put("braveGameRewardResult", 3);
		}
		int rank = rank(r.state, key(g), p);
		JSONObject o = new JSONObject().put("braveGameRank", rank);
		if (e.rewarded) {
			return o.put("braveGameRewardResult", 2).put("braveGameRewardCnt", rewardCnt(r.state, p, now));
		}
		JSONArray given = new JSONArray();
		JSONArray rewards = rewards(g, rank);
		for (int i = 0; i < rewards.length(); i++) {
			JSONObject go = rewards.getJSONObject(i);
			given.put(p.giveJson(r.state, go.getInt("gameObjectType"), go.getInt("gameObjectId"), go.getLong("gameObjectCnt")));
		}
		e.rewarded = true;
		return o.put("braveGameRewardResult", given.length() > 0 ? 0 : 1).put("braveGameRewardCnt", rewardCnt(r.state, p, now))
				.put("rewardList", given);
	}

	static int rewardCnt(State st, Player p, long now) throws Exception {
		int n = 0;
		for (JSONObject g : games(st)) {
			Player.BraveEntry e = p.braveEntries.get(key(g));
			n += e != null && !e.rewarded && state(st, g, now) == ENDED ? 1 : 0;
		}
		return n;
	}

	/** The ended rounds, by tournament (braveGameId), with how often the player entered one. */
	static JSONObject histList(Req r) throws Exception {
		Player p = r.needPlayer();
		long now = System.currentTimeMillis();
		JSONArray hist = new JSONArray();
		for (JSONObject g : games(r.state)) {
			if (state(r.state, g, now) != ENDED) {
				continue;
			}
			JSONObject h = null;
			for (int i = 0; i < hist.length(); i++) {
				h = hist.getJSONObject(i).getInt("braveGameId") == g.getInt("braveGameId") ? hist.getJSONObject(i) : h;
			}
			if (h == null) {
				h = new JSONObject().put("braveGameId", g.getInt("braveGameId")).put("braveGameName", g.getString("braveGameName"))
						.put("condDescription", g.getString("condDescription")).put("braveGameEntryCnt", 0)
						.put("braveGameList", new JSONArray());
				hist.put(h);
			}
			h.getJSONArray("braveGameList").put(braveGameJson(r.state, g, p, now));
			h.put("braveGameEntryCnt", h.getInt("braveGameEntryCnt") + (p.braveEntries.containsKey(key(g)) ? 1 : 0));
		}
		return new JSONObject().put("braveGameHistList", hist);
	}

	// ---- 86: the ranking ---------------------------------------------------------------------------------

	/**
	 * resCntMax entrants from rank startRankingIdx (0: from the first rank of the player's page of ten). The
	 * friend ranking (lineFriendFlg) holds only the player: the stand-in knows no friends on the server side.
	 */
	static JSONObject ranking(Req r) throws Exception {
		Player p = r.needPlayer();
		JSONObject g = game(r);
		JSONObject o = new JSONObject();
		if (g == null) {
			return o.put("rankingIdxMax", 0);
		}
		String key = key(g);
		List<Player> all = ranking(r.state, key);
		if (r.body.optBoolean("lineFriendFlg", false)) {
			all.removeIf(q -> q != p);
		}
		int myRank = rank(r.state, key, p);
		int start = r.body.optInt("startRankingIdx", 1);
		if (start <= 0) {
			start = myRank > 0 ? (myRank - 1) / 10 * 10 + 1 : 1;
		}
		int max = Math.max(1, r.body.optInt("resCntMax", 100));
		JSONArray rows = new JSONArray();
		for (int i = start - 1; i >= 0 && i < all.size() && rows.length() < max; i++) {
			rows.put(battlePlayerJson(r.state, g, all.get(i)));
		}
		JSONArray mine = new JSONArray();
		if (p.braveEntries.containsKey(key)) {
			mine.put(battlePlayerJson(r.state, g, p));
		}
		return o.put("rankingIdxMax", all.size()).put("myBGBPList", mine).put("startRankingIdx", start).put("rankingBGBPList", rows);
	}

	// ---- 10: the reward page -----------------------------------------------------------------------------

	static String rewardPage(Map<String, String> q, State st) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (JSONObject g : games(st)) {
			if (String.valueOf(g.getInt("braveGameId")).equals(q.get("bgId")) && String.valueOf(g.getInt("braveGameNo")).equals(q.get("bgNo"))) {
				sb.append("<h2>").append(StartHandlers.esc(g.getString("braveGameName"))).append(" ").append(g.getInt("braveGameNo"))
						.append("</h2><ul>");
				JSONArray tiers = g.getJSONArray("rewards");
				int from = 1;
				for (int i = 0; i < tiers.length(); i++) {
					JSONObject t = tiers.getJSONObject(i);
					sb.append("<li>").append(from).append(" - ").append(t.getInt("rankMax")).append(":");
					JSONArray list = t.getJSONArray("list");
					for (int k = 0; k < list.length(); k++) {
						sb.append(' ').append(goName(st, list.getJSONObject(k)));
					}
					sb.append("</li>");
					from = t.getInt("rankMax") + 1;
				}
				sb.append("</ul>");
			}
		}
		return StartHandlers.html("Reward list", sb.toString());
	}

	/** A reward's name and count for the page (the master's name of a card or an item). */
	static String goName(State st, JSONObject go) throws Exception {
		int type = go.getInt("gameObjectType");
		long cnt = go.getLong("gameObjectCnt");
		switch (type) {
		case 1:
			return StartHandlers.esc(st.master.monster(go.getInt("gameObjectId")).s("monsterName")) + " x" + cnt;
		case 2:
			Table.Row item = st.master.table("scoresng_item_master").find("itemId", go.getInt("gameObjectId"));
			return StartHandlers.esc(item == null ? "item " + go.getInt("gameObjectId") : item.s("itemName")) + " x" + cnt;
		case 3:
			return cnt + "G";
		case 8:
			return cnt + "c";
		default:
			return "type " + type + " x" + cnt;
		}
	}
}
