// Game-server stand-in for tests and the start command: the arena messages 75-77 (the ranked opponents, a battle
// against one, the clear reward) answered from the player's arena progress and data/arena_ranks.tsv.
package gameserver;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class ArenaHandlers {
	private ArenaHandlers() {
	}

	static void register() {
		GameServer.on("/requestArenaVsDataList.nhn", ArenaHandlers::vsDataList);      // 75
		GameServer.on("/requestArenaBattle.nhn", ArenaHandlers::battle);              // 76
		GameServer.on("/requestArenaClearReward.nhn", ArenaHandlers::clearReward);    // 77
	}

	/** The rank whose first defeat clears an arena (ArenaInfo.ARENA_RANK_CHAMPION; the client shows the clear reward after it). */
	static final int CLEAR_RANK = 6;

	static List<Table.Row> ranks(State st, int arenaId) {
		return st.master.data("arena_ranks").findAll("arenaId", arenaId);
	}

	static Table.Row rank(State st, int arenaId, int rank) {
		return st.master.data("arena_ranks").find("arenaId", arenaId, "arenaRank", rank);
	}

	// ---- 75: the opponents of an arena ---------------------------------------------------------------------

	static JSONObject vsDataList(Req r) throws Exception {
		Player p = r.needPlayer();
		int arenaId = r.body.optInt("arenaId");
		Player.ArenaState a = p.arenas.get(arenaId);
		JSONArray list = new JSONArray();
		if (a != null) {
			for (Table.Row row : ranks(r.state, arenaId)) {
				int rank = row.i("arenaRank");
				int[] cnt = a.ranks.getOrDefault(rank, new int[2]);
				list.put(new JSONObject().put("arenaRank", rank).put("bossId", row.i("npcId")).put("useBattlep", row.i("useBattlep"))
						.put("clearFlg", a.arenaRank >= rank).put("allClearFlg", false).put("trophy", row.i("trophy"))
						.put("npcId", row.i("npcId")).put("bossKind", row.i("bossKind")).put("bossLeaderMonsterId", row.i("bossLeaderMonsterId"))
						.put("arenaDescMsg", r.state.master.npcName(row.i("npcId")))
						.put("arenaStartMsg1", row.s("startMsg")).put("arenaStartMsg2", row.s("startMsg"))
						.put("arenaLoseMsg1", row.s("loseMsg")).put("arenaLoseMsg2", row.s("loseMsg"))
						.put("arenaWinMsg1", row.s("winMsg")).put("arenaWinMsg2", row.s("winMsg"))
						.put("gameObjectType", row.i("rewardType")).put("gameObjectId", row.i("rewardId")).put("gameObjectCnt", row.i("rewardCnt"))
						.put("rewardDescription", "").put("vsCnt", cnt[0]).put("winCnt", cnt[1]));
			}
		}
		return new JSONObject().put("arenaId", arenaId).put("arenaVsDataList", list);
	}

	// ---- 76: a battle against one rank --------------------------------------------------------------------------

	/**
	 * BP spent, the rank's cards against the chosen deck. A first win over a rank raises the player's rank, opens the
	 * next one, gives the rank's reward and trophy; the first win over rank 6 clears the arena (its reward claimable).
	 */
	static JSONObject battle(Req r) throws Exception {
		Player p = r.needPlayer();
		p.recover(System.currentTimeMillis());
		int arenaId = r.body.optInt("arenaId");
		int rank = r.body.optInt("arenaRank");
		Player.ArenaState a = p.arenas.get(arenaId);
		Table.Row row = rank(r.state, arenaId, rank);
		if (a == null || row == null || rank > a.vsEnableArenaRank) {
			return new JSONObject().put("battleStart", 6);
		}
		if (p.battlep < row.i("useBattlep")) {
			return new JSONObject().put("battleStart", 1).put("battlep", p.battlep);
		}
		p.battlep -= row.i("useBattlep");
		a.isNew = false;
		JSONObject reply = Battles.fightNpc(r.state, p, r.body.optInt("deckNo"), row.i("npcId"), row.ints("bossMonsterIds"));
		int[] cnt = a.ranks.computeIfAbsent(rank, k -> new int[2]);
		cnt[0]++;
		JSONArray rewards = new JSONArray();
		boolean clear = false;
		int newRank = 0, newVsEnable = 0;
		if (Battles.won(reply)) {
			cnt[1]++;
			p.arenaVsWinNum++;
			if (rank > a.arenaRank) {
				a.arenaRank = rank;
				newRank = rank;
				if (row.i("rewardType") != 0) {
					rewards.put(p.giveJson(r.state, row.i("rewardType"), row.i("rewardId"), row.i("rewardCnt")));
				}
				if (rank(r.state, arenaId, rank + 1) != null && a.vsEnableArenaRank < rank + 1) {
					a.vsEnableArenaRank = rank + 1;
					newVsEnable = rank + 1;
				}
				if (rank == CLEAR_RANK && !a.clear) {
					a.clear = true;
					a.clearRewardState = 1;
					clear = true;
				}
			}
			a.trophy = Math.max(a.trophy, row.i("trophy"));
		}
		reply.put("battlep", p.battlep).put("totalMoney", p.money).put("rewardList", rewards).put("clearFlg", clear).put("allClearFlg", false)
				.put("newArenaRank", newRank).put("newVsEnableArenaRank", newVsEnable).put("getTrophy", a.trophy)
				.put("arenaVsWinNum", p.arenaVsWinNum);
		BattleLogs.record(r.state, p, null, reply, BattleLogs.NORMAL, true, 0, 0, 0);
		return reply;
	}

	// ---- 77: the clear reward ----------------------------------------------------------------------------------

	/** 0 the chosen card given, 1 already received, 2 card bag full, 3 not cleared (or no such card). */
	static JSONObject clearReward(Req r) throws Exception {
		Player p = r.needPlayer();
		int arenaId = r.body.optInt("arenaId");
		int idx = r.body.optInt("arenaRewardIdx");
		Player.ArenaState a = p.arenas.get(arenaId);
		Table.Row am = r.state.master.table("scoresng_arena_master").find("arenaId", arenaId);
		JSONObject o = new JSONObject().put("monsterSeqNo", 0L).put("monsterId", 0).put("newMonsterFlg", false).put("newVsEnableArenaRank", 0);
		int monsterId = am == null || idx < 1 || idx > 3 || (am.i("clearRewardType") == 1 && idx != 1) ? 0 : am.i("arenaMonsterId" + idx);
		if (a != null && a.clearRewardState == 2) {
			return o.put("clearRewardResult", 1);
		}
		if (a == null || !a.clear || monsterId == 0) {
			return o.put("clearRewardResult", 3);
		}
		if (p.monsters.size() >= p.maxMonsterNum) {
			return o.put("clearRewardResult", 2);
		}
		boolean isNew = !p.library.contains(monsterId);
		Player.Monster m = p.addMonster(r.state, monsterId);
		a.clearRewardState = 2;
		return o.put("clearRewardResult", 0).put("monsterSeqNo", m.seq).put("monsterId", monsterId).put("newMonsterFlg", isNew);
	}
}
