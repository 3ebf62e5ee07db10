// Game-server stand-in for tests and the start command: the card messages 37 (one card of any player), 39 (sell
// cards), 106/107 (lock and unlock a card) and 108/109 (move cards into and out of storage), from the players' state.
package gameserver;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

final class MonsterHandlers {
	private MonsterHandlers() {
	}

	static void register() {
		GameServer.on("/requestMon.nhn", MonsterHandlers::mon);                             // 37
		GameServer.on("/requestSellMon.nhn", MonsterHandlers::sellMon);                     // 39
		GameServer.on("/requestMonLockOn.nhn", r -> lock(r, true));                         // 106
		GameServer.on("/requestMonLockOff.nhn", r -> lock(r, false));                       // 107
		GameServer.on("/requestMonRepositoryIn.nhn", r -> repository(r, true));             // 108
		GameServer.on("/requestMonRepositoryOut.nhn", r -> repository(r, false));           // 109
	}

	/** 37: the card (Monster keys at the root) of the player named by "sno"; an unknown card answers no keys. */
	static JSONObject mon(Req r) throws Exception {
		Player owner = r.state.player(r.body.optString("sno", ""));
		Player.Monster m = owner == null ? null : owner.monsters.get(r.body.optLong("monsterSeqNo"));
		return m == null ? new JSONObject() : owner.monsterJson(m);
	}

	/** The distinct cards of a request's list (e.g. "monsterSeqNoList", sequence numbers under seqKey), or null if one is not the player's. */
	static List<Player.Monster> cards(Player p, JSONArray list, String seqKey) throws Exception {
		Set<Long> seqs = new LinkedHashSet<>();
		for (int i = 0; list != null && i < list.length(); i++) {
			seqs.add(list.getJSONObject(i).optLong(seqKey));
		}
		List<Player.Monster> out = new ArrayList<>();
		for (long seq : seqs) {
			Player.Monster m = p.monsters.get(seq);
			if (m == null) {
				return null;
			}
			out.add(m);
		}
		return out;
	}

	/** 39: sells the cards for their master price; a locked card or the ace is not sold (sellResult 1, nothing sold). */
	static JSONObject sellMon(Req r) throws Exception {
		Player p = r.needPlayer();
		List<Player.Monster> cards = cards(p, r.body.optJSONArray("monsterSeqNoList"), "monsterSeqNo");
		boolean ok = cards != null && !cards.isEmpty();
		int price = 0;
		for (int i = 0; ok && i < cards.size(); i++) {
			Player.Monster m = cards.get(i);
			ok = !m.lock && m.seq != p.leaderSeq;
			price += r.state.master.monster(m.monsterId).i("price");
		}
		if (!ok) {
			return new JSONObject().put("sellResult", 1).put("sellMoney", 0).put("resultMoney", p.money);
		}
		for (Player.Monster m : cards) {
			DeckHandlers.removeCard(p, m.seq);
		}
		p.money += price;
		return new JSONObject().put("sellResult", 0).put("sellMoney", price).put("resultMoney", p.money);
	}

	/** 106/107: sets or clears a card's lock. */
	static JSONObject lock(Req r, boolean on) throws Exception {
		Player p = r.needPlayer();
		long seq = r.body.optLong("monsterSeqNo");
		Player.Monster m = p.monsters.get(seq);
		if (m == null) {
			return new JSONObject().put("monLockResult", 1).put("monsterSeqNo", seq);
		}
		m.lock = on;
		return new JSONObject().put("monLockResult", 0).put("monsterSeqNo", seq);
	}

	/**
	 * 108: cards of the card bag into storage (MonListScene's REPO_IN_* codes: 1 error, 2 a card is in a deck, 3 storage full);
	 * 109: stored cards back to the card bag (REPO_OUT_*: 1 error, 2 card bag full).
	 */
	static JSONObject repository(Req r, boolean in) throws Exception {
		Player p = r.needPlayer();
		String key = in ? "repositoryInResult" : "repositoryOutResult";
		List<Player.Monster> cards = cards(p, r.body.optJSONArray("monsterSeqNoList"), "monsterSeqNo");
		if (cards == null || cards.isEmpty()) {
			return new JSONObject().put(key, 1);
		}
		long stored = p.monsters.values().stream().filter(m -> m.repository).count();
		for (Player.Monster m : cards) {
			if (m.repository == in) {
				return new JSONObject().put(key, 1);
			}
			if (in && DeckHandlers.deckOf(p, m.seq) >= 0) {
				return new JSONObject().put(key, 2);
			}
		}
		if (in ? stored + cards.size() > p.repositoryMaxFrameCnt : p.monsters.size() - stored + cards.size() > p.maxMonsterNum) {
			return new JSONObject().put(key, in ? 3 : 2);
		}
		for (Player.Monster m : cards) {
			m.repository = in;
		}
		return new JSONObject().put(key, 0);
	}
}
