// Game-server stand-in for tests and the start command: the deck messages 44 (save a deck's cards and ace) and
// 45 (equip a deck), answered from the player's decks; message 35 (StartHandlers) returns them, the recommended
// ones made again from the player's cards.
package gameserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

final class DeckHandlers {
	private DeckHandlers() {
	}

	static void register() {
		GameServer.on("/requestDeckMake.nhn", DeckHandlers::deckMake);   // 44
		GameServer.on("/requestDeckEquip.nhn", DeckHandlers::deckEquip); // 45
	}

	/**
	 * DeckScene's result codes: 0 done, 1 error, 2 no ace ("에이스 카드를 설정하세요"), 3 the ace or a card is not the
	 * player's deck card ("에이스 카드가 덱에 없습니다"; its comment: a card the player does not hold).
	 */
	static final int OK = 0, ERROR = 1, NO_LEADER = 2, NOT_IN_DECK = 3;

	/** Deck type 2 (defence) needs an ace while it is equipped (game/deck/Deck.isLeaderDeck). */
	static boolean leaderDeck(Player.Deck d) {
		return d.deckType == 2 && d.deckState == 1;
	}

	/** 44: replaces the cards of one of the player's own decks (not a recommended one); an equipped defence deck keeps an ace among them. */
	static JSONObject deckMake(Req r) throws Exception {
		Player p = r.needPlayer();
		Player.Deck d = p.decks.get(r.body.optInt("deckNo", -1));
		if (d == null || d.auto || d.deckType != r.body.optInt("deckType")) {
			return result("deckMakeResult", ERROR);
		}
		Map<Integer, Long> slots = new TreeMap<>();
		JSONArray list = r.body.optJSONArray("deckMonsterList");
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject o = list.getJSONObject(i);
			int pos = o.optInt("deckPosition");
			long seq = o.optLong("monsterSeqNo");
			Player.Monster m = p.monsters.get(seq);
			if (m == null || m.repository) {
				return result("deckMakeResult", NOT_IN_DECK);
			}
			if (pos < 1 || pos > 8 || slots.containsKey(pos) || slots.containsValue(seq)) {
				return result("deckMakeResult", ERROR);
			}
			slots.put(pos, seq);
		}
		if (d.deckState == 1 && slots.isEmpty()) {
			return result("deckMakeResult", ERROR);
		}
		long leader = r.body.optLong("deckLeaderMonsterSeqNo");
		if (leaderDeck(d) && (leader == 0 || !slots.containsValue(leader))) {
			return result("deckMakeResult", leader == 0 ? NO_LEADER : NOT_IN_DECK);
		}
		d.slots.clear();
		d.slots.putAll(slots);
		d.leaderSeq = leaderDeck(d) ? leader : 0;
		if (leaderDeck(d)) {
			p.leaderSeq = leader;
		}
		return result("deckMakeResult", OK);
	}

	/** 45: equips a deck holding cards, the others of its type are taken off; a defence deck needs an ace among its cards. */
	static JSONObject deckEquip(Req r) throws Exception {
		Player p = r.needPlayer();
		Player.Deck d = p.decks.get(r.body.optInt("deckNo", -1));
		if (d == null || d.slots.isEmpty() || d.deckType != r.body.optInt("deckType")) {
			return result("deckEquipResult", ERROR);
		}
		long leader = r.body.optLong("deckLeaderMonsterSeqNo");
		if (d.deckType == 2 && (leader == 0 || !d.slots.containsValue(leader))) {
			return result("deckEquipResult", leader == 0 ? NO_LEADER : NOT_IN_DECK);
		}
		equip(p, d, leader);
		return result("deckEquipResult", OK);
	}

	/** Equips a deck as DeckData.updateEquip does: the other decks of its type lose the state, and their ace unless recommended. */
	static void equip(Player p, Player.Deck d, long leader) {
		for (Player.Deck other : p.decks.values()) {
			if (other.deckType == d.deckType && other != d) {
				other.deckState = 0;
				other.leaderSeq = other.auto ? other.leaderSeq : 0;
			}
		}
		d.deckState = 1;
		if (d.deckType == 2) {
			d.leaderSeq = leader;
			p.leaderSeq = leader;
		}
	}

	/** The first deck holding a card, or -1. */
	static int deckOf(Player p, long seq) {
		for (Player.Deck d : p.decks.values()) {
			if (d.slots.containsValue(seq)) {
				return d.deckNo;
			}
		}
		return -1;
	}

	/**
	 * Takes a card from the player (sold, or used up by a composition or an evolution) and out of every deck. An ace that
	 * leaves an equipped defence deck passes to its first card (Deck.removeDeckLeaderMonster); an equipped deck left empty
	 * gives way to the recommended deck of its type (DeckData.equipDeckEmptyCheckProcess).
	 */
	static void removeCard(Player p, long seq) {
		p.monsters.remove(seq);
		for (Player.Deck d : p.decks.values()) {
			if (d.slots.values().remove(seq) && d.leaderSeq == seq) {
				d.leaderSeq = leaderDeck(d) && !d.slots.isEmpty() ? d.slots.values().iterator().next() : 0;
				if (leaderDeck(d)) {
					p.leaderSeq = d.leaderSeq;
				}
			}
		}
		for (Player.Deck d : p.decks.values()) {
			if (d.deckState == 1 && d.slots.isEmpty() && !d.auto) {
				for (Player.Deck auto : p.decks.values()) {
					if (auto.auto && auto.deckType == d.deckType) {
						equip(p, auto, auto.leaderSeq);
						break;
					}
				}
			}
		}
	}

	/** Makes the player's recommended decks (autoDeckFlg) again from the cards not in storage; an equipped one's ace is the player's. */
	static void recommend(State st, Player p) {
		List<Player.Monster> cards = new ArrayList<>();
		for (Player.Monster m : p.monsters.values()) {
			if (!m.repository) {
				cards.add(m);
			}
		}
		for (Player.Deck d : p.decks.values()) {
			if (d.auto) {
				fill(st, d, cards, 8);
				p.leaderSeq = leaderDeck(d) ? d.leaderSeq : p.leaderSeq;
			}
		}
	}

	/**
	 * Fills a recommended deck with up to max of the cards, the strongest first (hp + attack, as DeckInfo.getTotalHp and
	 * getTotalAttack count a card), each at the first deck position its size fits (Battles.place); its ace stays if
	 * still in it, else the strongest.
	 */
	static void fill(State st, Player.Deck d, List<Player.Monster> cards, int max) {
		List<Player.Monster> sorted = new ArrayList<>(cards);
		sorted.sort(Comparator.comparingInt((Player.Monster m) -> -(m.hp + m.attack)));
		d.slots.clear();
		long ace = 0;
		boolean[] used = new boolean[9];
		for (Player.Monster m : sorted) {
			int pos = d.slots.size() < max ? Battles.place(used, st.master.monster(m.monsterId).i("size")) : 0;
			if (pos > 0) {
				d.slots.put(pos, m.seq);
				ace = ace == 0 || m.seq == d.leaderSeq ? m.seq : ace;
			}
		}
		d.leaderSeq = ace;
	}

	static JSONObject result(String key, int code) throws Exception {
		return new JSONObject().put(key, code);
	}
}
