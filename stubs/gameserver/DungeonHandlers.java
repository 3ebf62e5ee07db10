// Game-server stand-in for tests and the start command: the dungeon messages 25-30 (floors, door cards of a stage,
// number-card rolls, floor restart, boss battle, floor clear) answered from the player's dungeon progress,
// data/floors.tsv and data/stages.tsv.
package gameserver;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.json.JSONArray;
import org.json.JSONObject;

final class DungeonHandlers {
	private DungeonHandlers() {
	}

	static void register() {
		GameServer.on("/requestDGFloorDataList.nhn", DungeonHandlers::floorDataList); // 25
		GameServer.on("/requestPanelOpen.nhn", DungeonHandlers::panelOpen);           // 26
		GameServer.on("/requestDG.nhn", DungeonHandlers::dg);                         // 27
		GameServer.on("/requestDGRestart.nhn", DungeonHandlers::restart);             // 28
		GameServer.on("/requestBossBattle.nhn", DungeonHandlers::bossBattle);         // 29
		GameServer.on("/requestNoBossBattle.nhn", DungeonHandlers::noBossBattle);     // 30
	}

	static final int STATE_DEEPEST = 1, STATE_BOSS = 2, STATE_CLEAR = 3;

	static Table.Row floorRow(State st, int dungeonId, int floor) {
		return st.master.data("floors").find("dungeonId", dungeonId, "floor", floor);
	}

	/** A stage dungeon's boards (data/stages.tsv); none for a dungeon of floors. */
	static List<Table.Row> stages(State st, int dungeonId) {
		return st.master.data("stages").findAll("dungeonId", dungeonId);
	}

	/** The board the player is on in a stage dungeon; null in a dungeon of floors. */
	static Table.Row stage(State st, int dungeonId, Player.DungeonState ds) {
		return st.master.data("stages").find("dungeonId", dungeonId, "stageNo", ds.stageNo);
	}

	/** The floor behind a door card of the board, 0 for no such card. */
	static int panelFloor(Table.Row stage, int pos) {
		List<Integer> floors = stage.ints("panelFloors");
		return pos >= 1 && pos <= floors.size() ? floors.get(pos - 1) : 0;
	}

	/** The first floor, and every floor after a cleared one, may be entered; in a stage dungeon, the floor behind the open door card. */
	static boolean entryAble(State st, int dungeonId, Player.DungeonState ds, int floor) {
		Table.Row stage = stage(st, dungeonId, ds);
		if (stage == null) {
			return floor == 1 || ds.clearedFloors.contains(floor - 1);
		}
		for (Map.Entry<Integer, Integer> e : ds.panels.entrySet()) {
			if (e.getValue() == 1 && panelFloor(stage, e.getKey()) == floor) {
				return true;
			}
		}
		return false;
	}

	/** {floorPos, floorState} of a floor, made on first use. */
	static int[] progress(Player.DungeonState ds, int floor) {
		return ds.floors.computeIfAbsent(floor, k -> new int[2]);
	}

	/** progress(), started over when the floor was cleared. */
	static int[] progressAgain(Player.DungeonState ds, int floor) {
		int[] prog = progress(ds, floor);
		if (prog[1] == STATE_CLEAR) {
			prog[0] = 0;
			prog[1] = 0;
		}
		return prog;
	}

	// ---- 25: the floors of a dungeon ------------------------------------------------------------------------

	/** The client's marker for an NPC talk that is not shown (NpcInfo.NPC_MSG_FORMAT_SKIP). */
	static final String SKIP = "skipMsg";

	static String msg(Table.Row f, String col) {
		return f.s(col).equals("-") ? SKIP : f.s(col);
	}

	static JSONObject floorDataList(Req r) throws Exception {
		Player p = r.needPlayer();
		int id = r.body.optInt("dungeonId");
		Player.DungeonState ds = p.dungeons.get(id);
		Table.Row dg = r.state.master.table("scoresng_dungeon_master").find("dungeonId", id);
		JSONArray floors = new JSONArray();
		if (ds != null && dg != null) {
			for (Table.Row f : r.state.master.data("floors").findAll("dungeonId", id)) {
				int floor = f.i("floor");
				int[] prog = progress(ds, floor);
				List<Integer> dice = f.ints("dice");
				JSONObject o = new JSONObject().put("floor", floor).put("floorName", f.s("floorName")).put("floorLen", f.i("floorLen"))
						.put("useActionp", f.i("useActionp")).put("gainExp", f.i("gainExp"))
						.put("gainMoneyMin", f.i("gainMoneyMin")).put("gainMoneyMax", f.i("gainMoneyMax"))
						.put("isOnlyOnce", dg.i("isOnlyOnce") != 0).put("titleMsg", f.s("floorName")).put("introMsg", SKIP).put("introMsg2", SKIP)
						.put("startMsg", msg(f, "startMsg")).put("goalMsg", msg(f, "goalMsg")).put("bossStartMsg", msg(f, "bossStartMsg"))
						.put("bossWinMsg", msg(f, "bossWinMsg")).put("bossLoseMsg", msg(f, "bossLoseMsg"))
						.put("startMsg2", msg(f, "startMsg2")).put("goalMsg2", msg(f, "goalMsg2")).put("bossStartMsg2", msg(f, "bossStartMsg2"))
						.put("bossWinMsg2", msg(f, "bossWinMsg2")).put("bossLoseMsg2", msg(f, "bossLoseMsg2"))
						.put("commentList", new JSONArray()).put("floorResSetList", new JSONArray())
						.put("bossId", f.i("bossId")).put("npcId", f.i("bossNpcId"))
						.put("gameObjectType", f.i("rewardType")).put("gameObjectId", f.i("rewardId")).put("gameObjectCnt", f.i("rewardCnt"))
						.put("rewardLoopGet", false).put("entryAbleFlg", entryAble(r.state, id, ds, floor)).put("clearFlg", ds.clearedFloors.contains(floor))
						.put("floorPos", prog[0]).put("floorState", prog[1]);
				for (int i = 0; i < 4; i++) {
					o.put("dice" + (i + 1), dice.get(i));
				}
				JSONArray drops = new JSONArray();
				if (f.i("dropType") != 0) {
					drops.put(p.goJson(f.i("dropType"), f.i("dropId"), f.i("dropCnt"), null));
				}
				floors.put(o.put("floorDropList", drops));
			}
		}
		JSONObject reply = new JSONObject().put("dungeonId", id).put("floorList", floors);
		Table.Row stage = ds == null ? null : stage(r.state, id, ds);
		if (stage != null) {
			stageJson(r.state, id, ds, stage, r.body.optBoolean("reqStageRewardListFlg"), reply);
		}
		return reply;
	}

	/** The board of a stage dungeon (DGStage keys): its door cards with their floors and states, the stages' rewards when asked. */
	static void stageJson(State st, int id, Player.DungeonState ds, Table.Row stage, boolean rewards, JSONObject reply) throws Exception {
		List<Integer> floors = stage.ints("panelFloors");
		List<Integer> types = stage.ints("panelTypes");
		JSONArray panels = new JSONArray();
		int sel = 0;
		for (int pos = 1; pos <= floors.size(); pos++) {
			int state = ds.panels.getOrDefault(pos, 0);
			sel = state == 1 ? pos : sel;
			panels.put(new JSONObject().put("panelPosition", pos).put("panelType", types.get(pos - 1)).put("floor", floors.get(pos - 1))
					.put("stageClearFlg", floorRow(st, id, floors.get(pos - 1)).i("bossId") != 0).put("panelState", state));
		}
		List<Table.Row> all = stages(st, id);
		reply.put("stageNo", ds.stageNo).put("viewStageNo", ds.stageNo).put("stageNoMax", all.size()).put("selPanelPosition", sel)
				.put("stageName", stage.s("stageName")).put("stageWidth", stage.i("stageWidth")).put("stageHeight", stage.i("stageHeight"))
				.put("dgClearFlg", ds.clear).put("panelList", panels).put("reqStageRewardListFlg", rewards);
		if (rewards) {
			JSONArray list = new JSONArray();
			for (Table.Row s : all) {
				list.put(new JSONObject().put("stageNo", s.i("stageNo")).put("viewStageNo", s.i("stageNo")).put("gameObjectType", s.i("rewardType"))
						.put("gameObjectId", s.i("rewardId")).put("gameObjectCnt", s.i("rewardCnt")).put("rewardDescription", ""));
			}
			reply.put("stageRewardList", list);
		}
	}

	// ---- 26: a door card of a stage dungeon's board ----------------------------------------------------------

	/**
	 * 0 opened (a cleared floor behind it starts over), 1 already open, 2 not a card the player may open (no such
	 * board or card, or one cleared), 3 another card is open.
	 */
	static JSONObject panelOpen(Req r) throws Exception {
		Player p = r.needPlayer();
		int id = r.body.optInt("dungeonId");
		int pos = r.body.optInt("panelPosition");
		Player.DungeonState ds = p.dungeons.get(id);
		Table.Row stage = ds == null || r.body.optInt("stageNo") != ds.stageNo ? null : stage(r.state, id, ds);
		int floor = stage == null ? 0 : panelFloor(stage, pos);
		int state = floor == 0 ? 2 : ds.panels.getOrDefault(pos, 0);
		if (state == 0 && ds.panels.containsValue(1)) {
			state = 3;
		}
		if (state == 0) {
			ds.panels.put(pos, 1);
			progressAgain(ds, floor);
		}
		return new JSONObject().put("restartResult", state);
	}

	// ---- 27: one roll of the number card -------------------------------------------------------------------

	/**
	 * 0 moved (AP spent, the floor's exp and money, the floor's treasure when the roll first reaches half the floor),
	 * 1 AP short, 2 not a floor the player may enter.
	 */
	static JSONObject dg(Req r) throws Exception {
		Player p = r.needPlayer();
		p.recover(System.currentTimeMillis());
		int id = r.body.optInt("dungeonId");
		int floor = r.body.optInt("dungeonFloor");
		Player.DungeonState ds = p.dungeons.get(id);
		Table.Row f = floorRow(r.state, id, floor);
		JSONObject o = new JSONObject().put("dungeonId", id).put("dungeonFloor", floor);
		if (ds == null || f == null || !entryAble(r.state, id, ds, floor)) {
			return o.put("DGResult", 2);
		}
		if (p.actionp < f.i("useActionp")) {
			return o.put("DGResult", 1).put("actionp", p.actionp);
		}
		p.actionp -= f.i("useActionp");
		int[] prog = progressAgain(ds, floor);
		ds.isNew = false;
		p.curDungeonId = id;
		p.curDungeonFloor = floor;
		List<Integer> dice = f.ints("dice");
		int roll = dice.get(ThreadLocalRandom.current().nextInt(dice.size()));
		int len = f.i("floorLen");
		int before = prog[0];
		prog[0] = Math.min(len, prog[0] + roll);
		if (prog[0] >= len && prog[1] == 0) {
			prog[1] = STATE_DEEPEST;
		}
		int money = f.i("gainMoneyMin") + ThreadLocalRandom.current().nextInt(f.i("gainMoneyMax") - f.i("gainMoneyMin") + 1);
		p.money += money;
		o.put("DGResult", 0).put("floorPos", prog[0]).put("floorState", prog[1]).put("dice", roll).put("lotViewType", 0)
				.put("getMoney", money).put("totalMoney", p.money).put("actionp", p.actionp).put("sellMonsterMoney", 0);
		Battles.exp(r.state, p, f.i("gainExp"), o);
		int half = (len + 1) / 2;
		if (f.i("dropType") != 0 && before < half && prog[0] >= half) {
			State.putAll(o, p.giveJson(r.state, f.i("dropType"), f.i("dropId"), f.i("dropCnt")));
		}
		return o;
	}

	// ---- 28: restart a cleared floor ------------------------------------------------------------------------

	static JSONObject restart(Req r) throws Exception {
		Player p = r.needPlayer();
		int id = r.body.optInt("dungeonId");
		int floor = Integer.parseInt(r.body.optString("dungeonFloor", "0"));
		Player.DungeonState ds = p.dungeons.get(id);
		if (ds == null || floorRow(r.state, id, floor) == null || !entryAble(r.state, id, ds, floor)) {
			return new JSONObject().put("restartResult", 1);
		}
		int[] prog = progress(ds, floor);
		prog[0] = 0;
		prog[1] = 0;
		return new JSONObject().put("restartResult", 0);
	}

	// ---- 29, 30: the end of a floor ----------------------------------------------------------------------------

	/** The boss (the floor's cards) against the chosen deck; a win clears the floor, a loss leaves the boss met. */
	static JSONObject bossBattle(Req r) throws Exception {
		Player p = r.needPlayer();
		int id = r.body.optInt("dungeonId");
		int floor = r.body.optInt("dungeonFloor");
		Player.DungeonState ds = p.dungeons.get(id);
		Table.Row f = floorRow(r.state, id, floor);
		if (ds == null || f == null || f.i("bossId") == 0 || progress(ds, floor)[0] < f.i("floorLen")) {
			return new JSONObject().put("battleStart", 6);
		}
		JSONObject reply = Battles.fightNpc(r.state, p, r.body.optInt("deckNo"), f.i("bossNpcId"), f.ints("bossMonsterIds"));
		if (Battles.won(reply)) {
			Battles.exp(r.state, p, f.i("gainExp"), reply);
			clearFloor(r.state, p, ds, f, reply);
		} else {
			progress(ds, floor)[1] = STATE_BOSS;
			reply.put("rewardList", new JSONArray()).put("floorState", STATE_BOSS);
		}
		TutorialHandlers.bossBattleEnd(r.state, p, id, floor, r.body, reply);
		BattleLogs.record(r.state, p, null, reply, BattleLogs.NORMAL, false, 0, 0, 0);
		return reply;
	}

	static JSONObject noBossBattle(Req r) throws Exception {
		Player p = r.needPlayer();
		int id = r.body.optInt("dungeonId");
		int floor = r.body.optInt("dungeonFloor");
		Player.DungeonState ds = p.dungeons.get(id);
		Table.Row f = floorRow(r.state, id, floor);
		if (ds == null || f == null || f.i("bossId") != 0 || progress(ds, floor)[0] < f.i("floorLen")) {
			throw new IllegalStateException("floor " + id + "/" + floor + " is not at its end or has a boss");
		}
		JSONObject reply = new JSONObject();
		clearFloor(r.state, p, ds, f, reply);
		return reply;
	}

	/**
	 * Clears a floor (and the open door card of a stage dungeon): its reward on the first clear (rewardList), the next
	 * floor opened (newFloor), and on the last floor the dungeon cleared with the dungeons and arenas it opens
	 * (DGClearData keys).
	 */
	static void clearFloor(State st, Player p, Player.DungeonState ds, Table.Row f, JSONObject reply) throws Exception {
		int id = f.i("dungeonId");
		int floor = f.i("floor");
		progress(ds, floor)[1] = STATE_CLEAR;
		ds.panels.replaceAll((pos, state) -> state == 1 ? 2 : state); // a stage dungeon's open card leads to this floor
		boolean first = ds.clearedFloors.add(floor);
		JSONArray rewards = new JSONArray();
		if (first && f.i("rewardType") != 0) {
			rewards.put(p.giveJson(st, f.i("rewardType"), f.i("rewardId"), f.i("rewardCnt")));
		}
		Table.Row next = floorRow(st, id, floor + 1);
		reply.put("rewardList", rewards).put("floorState", STATE_CLEAR).put("dungeonClearFlg", 0).put("newFloor", 0)
				.put("nextFloor", 0).put("nextFloorPos", 0).put("nextFloorState", 0).put("newWorldId", 0).put("newDungeonId", 0)
				.put("newArenaId", 0);
		if (next != null) {
			int[] np = progress(ds, floor + 1);
			reply.put("newFloor", first ? floor + 1 : 0).put("nextFloor", floor + 1).put("nextFloorPos", np[0]).put("nextFloorState", np[1]);
			if (first && id == p.maxDungeonId && floor + 1 > p.maxDungeonFloor) {
				p.maxDungeonFloor = floor + 1;
			}
			return;
		}
		reply.put("dungeonClearFlg", 1);
		if (ds.clear) {
			return;
		}
		ds.clear = true;
		for (Table.Row dg : st.master.table("scoresng_dungeon_master").rows) {
			if (dg.i("condType") == 1 && dg.i("condValue") == id && !p.dungeons.containsKey(dg.i("dungeonId"))) {
				p.dungeons.put(dg.i("dungeonId"), new Player.DungeonState());
				if (reply.getInt("newDungeonId") == 0) {
					reply.put("newDungeonId", dg.i("dungeonId"));
					p.maxDungeonId = dg.i("dungeonId");
					p.maxDungeonFloor = 1;
				}
			}
		}
		for (Table.Row a : st.master.table("scoresng_arena_master").rows) {
			if (a.i("condType") == 1 && a.i("condValue") == id && !p.arenas.containsKey(a.i("arenaId"))) {
				p.arenas.put(a.i("arenaId"), new Player.ArenaState());
				if (reply.getInt("newArenaId") == 0) {
					reply.put("newArenaId", a.i("arenaId"));
				}
			}
		}
	}
}
