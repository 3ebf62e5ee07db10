// Game-server stand-in for tests and the start command: the shared battle maker (messages 29, 33, 34, 76, 83):
// two sides' cards exchange plain attacks until one side falls, answered in the keys game/battle/BattleData reads.
package gameserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * How to call (inside a handler, the state locked):
 * <pre>
 *   List&lt;Battles.Fighter&gt; mine = Battles.deck(player, deckNo);                // the player's deck (empty if none)
 *   List&lt;Battles.Fighter&gt; foe = Battles.npc(state, "npc102", List.of(210100, 210168)); // master cards at level 1
 *   //   or another player's deck: Battles.deck(other, other's deckNo)
 *   JSONObject reply = Battles.fight(state, player, mine, "npc102", "고블린 대장", foe);
 *   //   or, the player's deck against an NPC of the npc master: Battles.fightNpc(state, player, deckNo, 102, monsterIds)
 *   if (Battles.won(reply)) { ... }                                       // battleResult 0: the attacker won
 *   Battles.exp(state, player, 10, reply);                                // optional: exp gained, level-ups (ExpCommonRes keys)
 *   reply.put("rewardList", ...).put("getMoney", n).put("totalMoney", player.money); // the message's own keys
 *   Battles.grade(state, loggedReply, defender.sno);                       // a logged battle graded for the other side
 * </pre>
 * fight() changes no state; it puts battleStart 0, battleResult, battlep and totalMoney (the player's now), the
 * sides' snos and names, battleLayoutList, battleHelperList (none), battleHistoryList and the grade keys.
 * Each turn every living card acts once, fastest first (the attacker's first on a tie, then by position), and hits
 * the first living card of the other side (front row first) for its attack. A side with no card loses; after
 * MAX_TURNS turns with both sides standing, the attacker loses.
 */
public final class Battles {
	public static final int MAX_TURNS = 50;

	private Battles() {
	}

	/** One card in a battle. */
	public static final class Fighter {
		public String sno;
		public long seq;
		public int monsterId, level = 1, hp, maxHp, attack, speed, pos;
		public boolean leader;
		public final int[] skillId = new int[3], skillLevel = new int[3], specialId = new int[3], specialLevel = new int[3];
		/** Stats at the card's maximum level (the grade's maxima). */
		int topHp, topAttack, topSpeed;
		long damageDone;
	}

	/** The cards of a player's deck at their deck positions (leader = the deck's leader), or none. */
	public static List<Fighter> deck(Player p, int deckNo) {
		Player.Deck d = p.decks.get(deckNo);
		return d == null ? new ArrayList<>() : fighters(p, d.slots, d.leaderSeq);
	}

	/** The player's cards of deck slots (deckPosition -> monster sequence number, e.g. a tournament deck's), leader = leaderSeq. */
	static List<Fighter> fighters(Player p, Map<Integer, Long> slots, long leaderSeq) {
		List<Fighter> out = new ArrayList<>();
		for (Map.Entry<Integer, Long> e : slots.entrySet()) {
			Player.Monster m = p.monsters.get(e.getValue());
			if (m != null) {
				out.add(fighter(p.sno, m, e.getKey(), m.seq == leaderSeq));
			}
		}
		return out;
	}

	private static Fighter fighter(String sno, Player.Monster m, int pos, boolean leader) {
		Fighter f = new Fighter();
		f.sno = sno;
		f.seq = m.seq;
		f.monsterId = m.monsterId;
		f.level = m.level;
		f.hp = m.hp;
		f.attack = m.attack;
		f.speed = m.speed;
		f.pos = pos;
		f.leader = leader;
		for (int i = 0; i < 3; i++) {
			f.skillId[i] = m.skillId[i];
			f.skillLevel[i] = m.skillLevel[i];
			f.specialId[i] = m.specialId[i];
			f.specialLevel[i] = m.specialLevel[i];
		}
		return f;
	}

	/**
	 * Cards from the monster master at level 1 for a side that is no player (a boss, an arena rank), sequence
	 * numbers 1, 2, ...; laid out in the deck's 4x2 grid by their size, the first card the leader.
	 */
	public static List<Fighter> npc(State s, String sno, List<Integer> monsterIds) {
		List<Fighter> out = new ArrayList<>();
		boolean[] used = new boolean[9];
		for (int id : monsterIds) {
			Table.Row m = s.master.needMonster(id);
			int pos = place(used, m.i("size"));
			if (pos == 0) {
				break;
			}
			out.add(fighter(sno, new Player.Monster(s, out.size() + 1, m), pos, out.isEmpty()));
		}
		return out;
	}

	/** The player's deck against an NPC of the npc master (sno "npc" + its id) with these master cards (see fight()). */
	static JSONObject fightNpc(State s, Player p, int deckNo, int npcId, List<Integer> monsterIds) throws JSONException {
		String sno = "npc" + npcId;
		return fight(s, p, deck(p, deckNo), sno, s.master.npcName(npcId), npc(s, sno, monsterIds));
	}

	/**
	 * The first free deck position (1..8) where a card of this size fits (columns and rows as MonsterInfo counts them),
	 * or 0; marks it used.
	 */
	static int place(boolean[] used, int size) {
		int cols = (size - 1) % 4 + 1;
		int rows = (size - 1) / 4 + 1;
		for (int pos = 1; pos <= 8; pos++) {
			int x = (pos - 1) % 4;
			int y = (pos - 1) / 4;
			if (x + cols > 4 || y + rows > 2) {
				continue;
			}
			boolean free = true;
			for (int dy = 0; dy < rows; dy++) {
				for (int dx = 0; dx < cols; dx++) {
					free &= !used[1 + x + dx + (y + dy) * 4];
				}
			}
			if (free) {
				for (int dy = 0; dy < rows; dy++) {
					for (int dx = 0; dx < cols; dx++) {
						used[1 + x + dx + (y + dy) * 4] = true;
					}
				}
				return pos;
			}
		}
		return 0;
	}

	/** battleResult 0: the attacker won. */
	public static boolean won(JSONObject reply) {
		return reply.optInt("battleResult", -1) == 0;
	}

	/** Fights the attacker's cards against the defender's and answers the battle (see the class comment). */
	public static JSONObject fight(State s, Player attacker, List<Fighter> atk, String defSno, String defName, List<Fighter> def)
			throws JSONException {
		JSONArray layout = new JSONArray();
		List<Fighter> all = new ArrayList<>();
		for (List<Fighter> side : List.of(atk, def)) {
			for (Fighter f : side) {
				top(s, f);
				f.maxHp = f.hp;
				f.damageDone = 0;
				all.add(f);
				JSONObject o = new JSONObject().put("monsterSeqNo", f.seq).put("monsterId", f.monsterId).put("sno", f.sno)
						.put("monsterPos", f.pos).put("monsterHp", f.hp).put("leaderFlg", f.leader).put("monLevel", f.level)
						.put("monAttack", f.attack).put("monSpeed", f.speed);
				for (int i = 0; i < 3; i++) {
					o.put("skillId" + (i + 1), f.skillId[i]).put("skillLevel" + (i + 1), f.skillLevel[i])
							.put("specialId" + (i + 1), f.specialId[i]).put("specialLevel" + (i + 1), f.specialLevel[i]);
				}
				layout.put(o);
			}
		}
		// Turn order: fastest first, the attacker's cards before the defender's on a tie, then by position.
		List<Fighter> order = new ArrayList<>(all);
		order.sort(Comparator.comparingInt((Fighter f) -> -f.speed).thenComparingInt(f -> atk.contains(f) ? 0 : 1)
				.thenComparingInt(f -> f.pos));
		List<Fighter> front = new ArrayList<>();
		JSONArray history = new JSONArray();
		int turn = 0;
		while (alive(atk) && alive(def) && turn < MAX_TURNS) {
			turn++;
			int act = 0;
			for (Fighter f : order) {
				if (f.hp <= 0) {
					continue;
				}
				List<Fighter> foes = atk.contains(f) ? def : atk;
				front.clear();
				for (Fighter t : foes) {
					if (t.hp > 0) {
						front.add(t);
					}
				}
				if (front.isEmpty()) {
					break;
				}
				front.sort(Comparator.comparingInt(t -> t.pos));
				Fighter t = front.get(0);
				int damage = Math.min(t.hp, Math.max(1, f.attack));
				t.hp -= damage;
				f.damageDone += damage;
				JSONObject hit = new JSONObject().put("monsterSeqNo", t.seq).put("monsterId", t.monsterId).put("targetSno", t.sno)
						.put("targetPos", t.pos).put("successState", 0).put("damage", damage).put("nextMonsterHp", t.hp)
						.put("nextMonsterHpMax", t.maxHp).put("nextMonAttack", t.attack).put("deadFlg", t.hp <= 0);
				history.put(new JSONObject().put("turn", turn).put("turnActNo", act++).put("sno", f.sno).put("monsterSeqNo", f.seq)
						.put("monsterId", f.monsterId).put("actionType", 1).put("actionId", 0).put("actionLevel", 1)
						.put("nextMonAttack", f.attack).put("targetPos", t.pos).put("damageListType", 0)
						.put("damageList", new JSONArray().put(hit)));
			}
		}
		boolean won = alive(atk) && !alive(def);
		JSONObject reply = new JSONObject().put("battleStart", 0).put("battleResult", won ? 0 : 1)
				.put("battlep", attacker.battlep).put("getMoney", 0).put("totalMoney", attacker.money)
				.put("attackSno", attacker.sno).put("defenseSno", defSno).put("attackName", attacker.name).put("defenseName", defName)
				.put("battleLayoutList", layout).put("battleHelperList", new JSONArray()).put("battleHistoryList", history);
		grade(reply, atk, turn);
		return reply;
	}

	/** The card's stats at its maximum level (the grade's maxima). */
	private static void top(State s, Fighter f) {
		int[] top = s.master.monsterStats(f.monsterId, s.master.monster(f.monsterId).i("maxLevel"));
		f.topHp = top[0];
		f.topAttack = top[1];
		f.topSpeed = top[2];
	}

	/**
	 * Puts the grade keys of one side of a logged battle (fight()'s reply) into it: that side's cards of
	 * battleLayoutList, the damage each dealt in battleHistoryList, its last turn (e.g. the defender's side, for the
	 * defender's replay of a defence log).
	 */
	static void grade(State s, JSONObject battle, String sno) throws JSONException {
		List<Fighter> side = new ArrayList<>();
		JSONArray layout = battle.getJSONArray("battleLayoutList");
		for (int i = 0; i < layout.length(); i++) {
			JSONObject o = layout.getJSONObject(i);
			if (sno.equals(o.optString("sno"))) {
				Fighter f = new Fighter();
				f.seq = o.getLong("monsterSeqNo");
				f.monsterId = o.getInt("monsterId");
				f.maxHp = o.getInt("monsterHp");
				f.attack = o.getInt("monAttack");
				f.speed = o.getInt("monSpeed");
				top(s, f);
				side.add(f);
			}
		}
		int turns = 0;
		JSONArray history = battle.getJSONArray("battleHistoryList");
		for (int i = 0; i < history.length(); i++) {
			JSONObject act = history.getJSONObject(i);
			turns = Math.max(turns, act.getInt("turn"));
			for (Fighter f : side) {
				if (sno.equals(act.optString("sno")) && f.seq == act.getLong("monsterSeqNo")) {
					JSONArray hits = act.getJSONArray("damageList");
					for (int k = 0; k < hits.length(); k++) {
						f.damageDone += hits.getJSONObject(k).getLong("damage");
					}
				}
			}
		}
		grade(battle, side, turns);
	}

	private static boolean alive(List<Fighter> side) {
		for (Fighter f : side) {
			if (f.hp > 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A side's grades (BattleGradeResult; fight() grades the attacker's): each deck total against its cards'
	 * maximum-level total, in 1-5 stars; each card's damage, grade 1 (S) for the most, 2 (A) at or above the average,
	 * else 3 (B); the MVP the most.
	 */
	private static void grade(JSONObject reply, List<Fighter> atk, int turns) throws JSONException {
		long hp = 0, topHp = 0, attack = 0, topAttack = 0, speed = 0, topSpeed = 0, damage = 0, most = 0;
		for (Fighter f : atk) {
			hp += f.maxHp;
			topHp += f.topHp;
			attack += f.attack;
			topAttack += f.topAttack;
			speed += f.speed;
			topSpeed += f.topSpeed;
			damage += f.damageDone;
			most = Math.max(most, f.damageDone);
		}
		int n = Math.max(1, atk.size());
		JSONArray mons = new JSONArray();
		boolean mvpGiven = false;
		for (Fighter f : atk) {
			boolean mvp = !mvpGiven && f.damageDone == most;
			mvpGiven |= mvp;
			int g = mvp ? 1 : f.damageDone * n >= damage ? 2 : 3;
			mons.put(new JSONObject().put("monsterSeqNo", f.seq).put("monsterId", f.monsterId).put("battleTotalDamage", f.damageDone)
					.put("monsterGrade", g).put("mvpFlg", mvp).put("skillSpecialList", new JSONArray()));
		}
		reply.put("attackGrade", stars(attack, topAttack)).put("attackComment", "").put("hpGrade", stars(hp, topHp))
				.put("hpComment", "").put("speedGrade", stars(speed, topSpeed)).put("speedComment", "")
				.put("gradeInfo", new JSONObject().put("deckStatusDisplayFlg", true).put("deckTotalHp", hp).put("deckTotalMaxHp", topHp)
						.put("hpUpSpecialList", new JSONArray()).put("deckTotalAttack", attack).put("deckTotalMaxAttack", topAttack)
						.put("attackUpSpecialList", new JSONArray()).put("deckAvgSpeed", speed / n).put("deckAvgMaxSpeed", topSpeed / n)
						.put("speedUpSpecialList", new JSONArray()).put("finishTurnNum", turns).put("monsterGradeList", mons));
	}

	private static int stars(long value, long top) {
		return top <= 0 ? 1 : (int) Math.max(1, Math.min(5, (value * 5 + top - 1) / top));
	}

	/**
	 * Gives the player exp and puts the ExpCommonRes keys into the reply: a level is reached when exp comes to the
	 * user level master's userNextExp of the level before; the new level's row adds to the AP/BP/friend maxima, and
	 * AP and BP are filled up (as the client does on a level-up).
	 */
	public static void exp(State s, Player p, long addExp, JSONObject reply) throws JSONException {
		Table levels = s.master.table("scoresng_user_level_master");
		p.exp += addExp;
		int up = 0, addAp = 0, addBp = 0, addFriend = 0;
		Table.Row row = levels.find("userLevel", p.level);
		while (row != null && p.exp >= row.l("userNextExp")) {
			Table.Row next = levels.find("userLevel", p.level + 1);
			if (next == null) {
				break;
			}
			p.level++;
			up++;
			addAp += next.i("addActionp");
			addBp += next.i("addBattlep");
			addFriend += next.i("addMaxFriendNum");
			row = next;
		}
		if (up > 0) {
			p.maxActionp += addAp;
			p.maxBattlep += addBp;
			p.maxFriendNum += addFriend;
			p.actionp = p.maxActionp;
			p.battlep = p.maxBattlep;
			long now = System.currentTimeMillis();
			p.apTime = now;
			p.bpTime = now;
		}
		reply.put("exp", p.exp).put("addExp", addExp).put("upLevel", up).put("level", p.level).put("statusp", p.statusp)
				.put("getStatusp", 0).put("addActionp", addAp).put("addBattlep", addBp).put("maxActionp", p.maxActionp)
				.put("maxBattlep", p.maxBattlep).put("maxFriendNum", p.maxFriendNum).put("getMaxFriendNum", addFriend);
		if (up > 0) {
			reply.put("actionp", p.actionp).put("battlep", p.battlep);
		}
	}
}
