// Game-server stand-in for tests and the start command: the battle logs kept per player (attacks and defences,
// normal and tournament battles), which messages 20, 21, 22 and 34 (RecordHandlers) read.
//
// How to call it: a battle handler, once it has built its battle reply (BattleData keys: battleStart,
// battleResult 0 = the attacker won, attackName, defenseName, battleLayoutList, battleHistoryList, ...), calls
//   BattleLogs.record(r.state, attacker, defender, reply, BattleLogs.NORMAL, false, gemId, robGemId, robMoney);
// attacker = the player who sent the request; defender = the other player, or null for an NPC (boss, arena
// opponent: then the reply's defenseName names it); clBattleType NORMAL or TOURNAMENT (brave game);
// arena = an arena battle; targetGemId/robGemId/robMoney: the gem fought over, the gem that moved, the money
// taken (0 when none). The reply is copied as it is at the call (later changes to it are not logged); message 34
// plays the copy back. The attacker gets an attack log, a player defender a defence log (and one more in
// newDefBattleLogCnt).
package gameserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class BattleLogs {
	/** clBattleType: a normal battle (gem, dungeon, arena) or a tournament (brave game) battle. */
	public static final int NORMAL = 0, TOURNAMENT = 1;
	/** battleLogType: the player's side in a log. */
	public static final int ATTACK = 0, DEFENCE = 1;

	private BattleLogs() {
	}

	/** One logged battle, shared by the attacker's and the defender's logs. */
	public static final class Entry {
		public long seq, time;
		public int clBattleType;
		public boolean arena, friend;
		public String attackSno = "", attackName = "", defenseSno = "", defenseName = "";
		public int attackKind, defenseKind;
		public int battleStart, battleResult, targetGemId, robGemId, robMoney;
		/** The battle reply as the handler built it. */
		public JSONObject battle;

		/** The player's side in this battle, ATTACK or DEFENCE. */
		public int side(Player p) {
			return p.sno.equals(attackSno) ? ATTACK : DEFENCE;
		}

		/** Whether the player of the given side won (battleResult 0 = the attacker won). */
		public boolean won(int side) {
			return side == ATTACK ? battleResult == 0 : battleResult == 1;
		}
	}

	/** Logs a battle for its attacker and (a player) defender; returns the log's sequence number. */
	public static long record(State st, Player attacker, Player defender, JSONObject battle, int clBattleType, boolean arena,
			int targetGemId, int robGemId, int robMoney) throws JSONException {
		Entry e = new Entry();
		e.seq = st.nextSeq();
		e.time = System.currentTimeMillis();
		e.clBattleType = clBattleType;
		e.arena = arena;
		e.friend = battle.optBoolean("friendBattleFlg", false);
		e.attackSno = attacker.sno;
		e.attackName = attacker.name;
		e.attackKind = attacker.kind;
		if (defender != null) {
			e.defenseSno = defender.sno;
			e.defenseName = defender.name;
			e.defenseKind = defender.kind;
		} else {
			e.defenseName = battle.optString("defenseName", "");
		}
		e.battleStart = battle.optInt("battleStart", 0);
		e.battleResult = battle.optInt("battleResult", -1);
		e.targetGemId = targetGemId;
		e.robGemId = robGemId;
		e.robMoney = robMoney;
		e.battle = new JSONObject(battle.toString());
		attacker.battleLogs.add(e);
		if (defender != null && defender != attacker) {
			defender.battleLogs.add(e);
			defender.newDefBattleLogCnt++;
		}
		return e.seq;
	}

	/** The player's logs of one kind and side, newest first. */
	public static List<Entry> list(Player p, int clBattleType, int side) {
		List<Entry> out = new ArrayList<>();
		for (Entry e : p.battleLogs) {
			if (e.clBattleType == clBattleType && e.side(p) == side) {
				out.add(0, e);
			}
		}
		return out;
	}

	/** The player's log with that sequence number, or null. */
	public static Entry find(Player p, long seq) {
		for (Entry e : p.battleLogs) {
			if (e.seq == seq) {
				return e;
			}
		}
		return null;
	}
}
