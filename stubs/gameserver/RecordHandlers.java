// Game-server stand-in for tests and the start command: the player records (21 the player's own, 22 another
// player's) and the battle logs (20 the list, 34 one battle played back), counted from the logs of BattleLogs.
package gameserver;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class RecordHandlers {
	/** The "fresh" counts of message 21 look at this many latest battles per side. */
	static final int FRESH = 10;

	private RecordHandlers() {
	}

	static void register() {
		GameServer.on("/requestBattleLogList.nhn", RecordHandlers::battleLogList);             // 20
		GameServer.on("/requestMyPlayerDataDetail.nhn", RecordHandlers::myPlayerDataDetail);     // 21
		GameServer.on("/requestYourPlayerDataDetail.nhn", RecordHandlers::yourPlayerDataDetail); // 22
		GameServer.on("/requestBattleLog.nhn", RecordHandlers::battleLog);                      // 34
	}

	// ---- 20, 34: battle logs ------------------------------------------------------------------------------

	/** The player's logs of one kind (clBattleType) and side (battleLogType), newest first; reading the normal defences clears their new count. */
	static JSONObject battleLogList(Req r) throws Exception {
		Player p = r.needPlayer();
		int cl = r.body.optInt("clBattleType", 0);
		int side = r.body.optInt("battleLogType", 0);
		JSONArray list = new JSONArray();
		for (BattleLogs.Entry e : BattleLogs.list(p, cl, side)) {
			boolean atk = side == BattleLogs.ATTACK;
			list.put(new JSONObject().put("sno", atk ? e.defenseSno : e.attackSno).put("playerName", atk ? e.defenseName : e.attackName)
					.put("battleLogSeq", e.seq).put("battleStart", e.battleStart).put("battleResult", e.battleResult)
					.put("battleDt", State.dt(e.time)).put("targetGemId", e.targetGemId).put("robGemId", e.robGemId)
					.put("robMoney", e.robMoney).put("arenaBattleFlg", e.arena).put("braveGameBattleFlg", e.clBattleType == BattleLogs.TOURNAMENT)
					.put("friendBattleFlg", e.friend));
		}
		if (cl == BattleLogs.NORMAL && side == BattleLogs.DEFENCE) {
			p.newDefBattleLogCnt = 0;
		}
		return new JSONObject().put("clBattleType", cl).put("battleLogType", side).put("battleLogList", list);
	}

	/**
	 * The logged battle as it was answered (battleLogResult 0), with the defender's grades for the defender (whose end
	 * screen shows his own cards), or battleLogResult 1 for a sequence number the player has no log of.
	 */
	static JSONObject battleLog(Req r) throws Exception {
		Player p = r.needPlayer();
		BattleLogs.Entry e = BattleLogs.find(p, r.body.optLong("battleLogSeq", 0));
		if (e == null) {
			return new JSONObject().put("battleLogResult", 1);
		}
		JSONObject reply = new JSONObject(e.battle.toString()).put("battleLogResult", 0);
		if (e.side(p) == BattleLogs.DEFENCE) {
			Battles.grade(r.state, reply, p.sno);
		}
		return reply;
	}

	// ---- 21, 22: player records ------------------------------------------------------------------------------

	/** Battle counts of a player's logs against other players: [side][won ? 0 : 1]. */
	static int[][] vsCnt(Player p) {
		int[][] cnt = new int[2][2];
		for (BattleLogs.Entry e : p.battleLogs) {
			if (!e.defenseSno.isEmpty()) {
				int side = e.side(p);
				cnt[side][e.won(side) ? 0 : 1]++;
			}
		}
		return cnt;
	}

	static String[] maxStage(State st, Player p) {
		Table.Row dg = st.master.table("scoresng_dungeon_master").find("dungeonId", p.maxDungeonId);
		Table.Row floor = DungeonHandlers.floorRow(st, p.maxDungeonId, p.maxDungeonFloor);
		return new String[] {dg == null ? "" : dg.s("dungeonName"), floor == null ? "" : floor.s("floorName")};
	}

	static int compGemSeries(Player p) {
		return (int) p.gems.values().stream().filter(s -> s.compState > 0).count();
	}

	static int compBookSeries(Player p) {
		return (int) p.books.values().stream().filter(s -> s.compState > 0).count();
	}

	/**
	 * The player's own record: battles against players by the opponent's kind and side, the latest FRESH of each
	 * side, the most damage one card dealt in one hit (attacking, defending), gems taken and lost, boss and arena
	 * battles, and the collections. What the server does not count (compositions, sales, trades, searches) is 0.
	 */
	static JSONObject myPlayerDataDetail(Req r) throws Exception {
		Player p = r.needPlayer();
		int[][][] byKind = new int[4][2][2];
		int[][] fresh = new int[2][2];
		long[] maxDmg = new long[2];
		int[] maxDmgMonster = new int[2];
		int robGem = 0, robbedGem = 0, robMoney = 0, robbedMoney = 0, boss = 0, arena = 0, arenaWin = 0;
		for (int side = 0; side < 2; side++) {
			List<BattleLogs.Entry> logs = BattleLogs.list(p, BattleLogs.NORMAL, side);
			logs.addAll(BattleLogs.list(p, BattleLogs.TOURNAMENT, side));
			logs.sort((a, b) -> Long.compare(b.seq, a.seq));
			int seen = 0;
			for (BattleLogs.Entry e : logs) {
				boolean won = e.won(side);
				int kind = side == BattleLogs.ATTACK ? e.defenseKind : e.attackKind;
				if (!e.defenseSno.isEmpty()) {
					if (kind >= 1 && kind <= 3) {
						byKind[kind][side][won ? 0 : 1]++;
					}
					if (seen++ < FRESH) {
						fresh[side][won ? 0 : 1]++;
					}
				} else if (e.arena) {
					arena++;
					arenaWin += won ? 1 : 0;
				} else {
					boss++;
				}
				if (e.robGemId != 0) {
					if (won) {
						robGem++;
					} else {
						robbedGem++;
					}
				}
				if (won) {
					robMoney += Math.abs(e.robMoney);
				} else {
					robbedMoney += Math.abs(e.robMoney);
				}
				JSONArray history = e.battle.optJSONArray("battleHistoryList");
				for (int i = 0; history != null && i < history.length(); i++) {
					JSONObject act = history.getJSONObject(i);
					if (!p.sno.equals(act.optString("sno"))) {
						continue;
					}
					JSONArray hits = act.optJSONArray("damageList");
					for (int k = 0; hits != null && k < hits.length(); k++) {
						long dmg = hits.getJSONObject(k).optLong("damage", 0);
						if (dmg > maxDmg[side]) {
							maxDmg[side] = dmg;
							maxDmgMonster[side] = act.optInt("monsterId", 0);
						}
					}
				}
			}
		}
		JSONArray vsCntList = new JSONArray();
		for (int kind = 1; kind <= 3; kind++) {
			for (int side = 0; side < 2; side++) {
				vsCntList.put(new JSONObject().put("playerKind", kind).put("battleLogType", side)
						.put("vsWinCnt", byKind[kind][side][0]).put("vsLoseCnt", byKind[kind][side][1]));
			}
		}
		long gachaCnt = p.gachas.values().stream().mapToLong(g -> g.cnt).sum();
		int findGem = 0;
		for (Player.GemSeries gs : p.gems.values()) {
			findGem += (int) gs.gems.values().stream().filter(g -> g[0] > 0).count();
		}
		int findBook = p.books.values().stream().mapToInt(b -> b.bookIds.size()).sum();
		String[] stage = maxStage(r.state, p);
		return new JSONObject().put("compositionCnt", 0).put("saleCnt", 0).put("sendPresentCnt", 0).put("gachaCnt", gachaCnt)
				.put("tradeCnt", 0).put("regDt", State.dt(p.regTime)).put("maxDungeonName", stage[0]).put("maxFloorName", stage[1])
				.put("requestDGCnt", 0).put("treasureCnt", 0).put("dgBossBattleCnt", boss).put("helperCnt", 0)
				.put("vsCntList", vsCntList)
				.put("atkFreshWinCnt", fresh[0][0]).put("atkFreshLoseCnt", fresh[0][1])
				.put("defFreshWinCnt", fresh[1][0]).put("defFreshLoseCnt", fresh[1][1])
				.put("atkMaxDmg", maxDmg[0]).put("atkMaxDmgMonsterId", maxDmgMonster[0])
				.put("defMaxDmg", maxDmg[1]).put("defMaxDmgMonsterId", maxDmgMonster[1])
				.put("robGemCnt", robGem).put("robbedGemCnt", robbedGem).put("robMoney", robMoney).put("robbedMoney", robbedMoney)
				.put("arenaChampCnt", 0).put("arenaMasterCnt", 0).put("arenaLegendCnt", 0)
				.put("arenaVsWinNum", p.arenaVsWinNum).put("arenaVsCnt", arena).put("arenaVsWinCnt", arenaWin)
				.put("libraryCnt", p.library.size()).put("findGemCnt", findGem).put("compGemSeriesCnt", compGemSeries(p))
				.put("findBookCnt", findBook).put("compBookSeriesCnt", compBookSeries(p));
	}

	/** Another player's profile record (every key the client requires); a sno naming nobody fails (the client's connection error). */
	static JSONObject yourPlayerDataDetail(Req r) throws Exception {
		r.needPlayer();
		Player q = r.state.player(r.body.optString("sno", ""));
		if (q == null) {
			throw new IllegalArgumentException("no player " + r.body.optString("sno", ""));
		}
		int[][] vs = vsCnt(q);
		String[] stage = maxStage(r.state, q);
		return new JSONObject().put("playerName", q.name).put("playerKind", q.kind).put("playerSex", q.sex).put("level", q.level)
				.put("friendNum", 0).put("monsterNum", q.monsters.size()).put("libraryCnt", q.library.size())
				.put("totalVsWinCnt", vs[0][0] + vs[1][0]).put("totalVsLoseCnt", vs[0][1] + vs[1][1])
				.put("maxDungeonName", stage[0]).put("maxFloorName", stage[1])
				.put("compGemSeriesCnt", compGemSeries(q)).put("compBookSeriesCnt", compBookSeries(q)).put("arenaChampCnt", 0)
				.put("atkVsWinCnt", vs[0][0]).put("atkVsLoseCnt", vs[0][1]).put("defVsWinCnt", vs[1][0]).put("defVsLoseCnt", vs[1][1])
				.put("useHelperCnt", 0).put("helperCnt", 0).put("tradeCnt", 0).put("sendPresentCnt", 0).put("recvPresentCnt", 0);
	}
}
