// Game-server stand-in for tests and the start command: the start messages (1, 2, 12-18, 24, 35, 40, 46, 66,
// 69, 87, 101) answered from the server's state, and the web pages the client opens.
package gameserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answers client requests from the server's state: register maps each message path to a handler
 * that turns a Req body into a JSON reply, and each page path to a function that builds an HTML
 * page from master news or gacha rows, escaping their text through esc. Most handlers resolve the
 * sender with needPlayer; masterList uses player() so it also answers before a character exists.
 * charaMake and charaLoad return the device id that login later compares. Several handlers change
 * player state while answering: stamps, newly opened dungeons, and gacha or event entries. Master
 * dates are read in Tokyo time by time(), and ex-event periods come from State.dayTime.
 */
final class StartHandlers {
	private StartHandlers() {
	}

	static void register() {
		GameServer.on("/requestMasterList.nhn", StartHandlers::masterList);          // 1
		GameServer.on("/requestMasterData.nhn", StartHandlers::masterData);          // 2
		GameServer.on("/requestCheckChara.nhn", StartHandlers::checkChara);          // 12
		GameServer.on("/requestCheckCharaName.nhn", StartHandlers::checkCharaName);  // 13
		GameServer.on("/requestCharaMake.nhn", StartHandlers::charaMake);            // 14
		GameServer.on("/requestCharaLoad.nhn", StartHandlers::charaLoad);            // 15
		GameServer.on("/requestLogin.nhn", StartHandlers::login);                    // 16
		GameServer.on("/requestLoginStamp.nhn", StartHandlers::loginStamp);          // 17
		GameServer.on("/requestPlayerData.nhn", StartHandlers::playerData);          // 18
		GameServer.on("/requestEntryAbleDGList.nhn", StartHandlers::entryAbleDGList); // 24
		GameServer.on("/requestMonList.nhn", StartHandlers::monList);                // 35
		GameServer.on("/requestMyGachaDataList.nhn", StartHandlers::myGachaDataList); // 40
		GameServer.on("/requestItemList.nhn", StartHandlers::itemList);              // 46
		GameServer.on("/requestGemSeriesList.nhn", StartHandlers::gemSeriesList);    // 66
		GameServer.on("/requestBookData.nhn", StartHandlers::bookData);              // 69
		GameServer.on("/requestExEventData.nhn", StartHandlers::exEventData);        // 87
		GameServer.on("/requestLibraryList.nhn", StartHandlers::libraryList);        // 101

		GameServer.page("/requestNews.nhn", (q, st) -> newsPage(st, "news", null, q.get("sno")));                 // 6
		GameServer.page("/requestHowTo.nhn", (q, st) -> newsPage(st, "howto", null, null));                      // 8
		GameServer.page("/requestGachaCardList.nhn", StartHandlers::gachaCardListPage);                          // 9
		GameServer.page("/requestDungeonBanner.nhn", (q, st) -> newsPage(st, "banner", q.get("newsSeq"), q.get("sno"))); // 105
	}

	// ---- 1, 2: master data -------------------------------------------------------------------------

	static JSONObject masterList(Req r) throws Exception {
		JSONArray list = new JSONArray();
		for (int i = 0; i < r.state.master.listed; i++) {
			list.put(new JSONObject().put("tableName", Master.TABLES[i][0]).put("ver", Master.VERSION));
		}
		Player p = r.player();
		// The client always takes this step; before a character exists it is the one a new character starts with.
		int step = p != null ? p.tutorialStep : r.state.json("newchara").getInt("tutorialStep");
		return new JSONObject().put("masterList", list).put("dataVer", Master.VERSION).put("tutorialStep", step);
	}

	static JSONObject masterData(Req r) throws Exception {
		String name = r.body.optString("tableName", "");
		String data = r.state.master.pipeData.get(name);
		JSONObject o = new JSONObject().put("tableName", name);
		return data == null ? o.put("ver", -1) : o.put("ver", Master.VERSION).put("data", data);
	}

	// ---- 12-16: account and character ------------------------------------------------------------------

	static JSONObject checkChara(Req r) throws Exception {
		Player p = r.state.playerByMember(r.body.optLong("memberNo", -1));
		return new JSONObject().put("checkCharaResult", 0).put("sno", p == null ? "" : p.sno).put("deviceId", p == null ? "" : p.deviceId);
	}

	static final Pattern BLANK = Pattern.compile("[\\s\\u3000]");

	/** 0 usable, 5 empty or holding a space (blank included), 4 taken by another character (CharaMakePopUp's codes). */
	static int nameCheck(State st, String name) {
		if (name.isEmpty() || BLANK.matcher(name).find()) {
			return 5;
		}
		return st.nameTaken(name) ? 4 : 0;
	}

	static JSONObject checkCharaName(Req r) throws Exception {
		String name = r.body.optString("playerName", "");
		return new JSONObject().put("checkCharaNameResult", nameCheck(r.state, name)).put("retPlayerName", name);
	}

	/** 0 made, 1 name unusable, 2 error (the member has a character already, or kind/sex out of range). */
	static JSONObject charaMake(Req r) throws Exception {
		long memberNo = r.body.optLong("memberNo", -1);
		String name = r.body.optString("playerName", "");
		int kind = r.body.optInt("playerKind", 0);
		int sex = r.body.optInt("playerSex", 0);
		if (r.state.playerByMember(memberNo) != null || kind < 1 || kind > 3 || sex < 1 || sex > 2) {
			return new JSONObject().put("charaMakeResult", 2);
		}
		if (nameCheck(r.state, name) != 0) {
			return new JSONObject().put("charaMakeResult", 1);
		}
		Player p = r.state.makeChara(memberNo, name, kind, sex);
		return new JSONObject().put("charaMakeResult", 0).put("sno", p.sno).put("deviceId", p.deviceId);
	}

	/** 0 loaded (a new device id), 1 no such character, 2 the character is another member's. */
	static JSONObject charaLoad(Req r) throws Exception {
		Player p = r.state.player(r.body.optString("sno", ""));
		if (p == null) {
			return new JSONObject().put("charaLoadResult", 1);
		}
		if (p.memberNo != r.body.optLong("memberNo", -1)) {
			return new JSONObject().put("charaLoadResult", 2);
		}
		r.state.newDevice(p);
		return new JSONObject().put("charaLoadResult", 0).put("sno", p.sno).put("deviceId", p.deviceId);
	}

	/** 0 when the sno is a character and the device id (if sent) is its current one. */
	static JSONObject login(Req r) throws Exception {
		Player p = r.state.player(r.body.optString("sno", ""));
		String device = r.body.optString("loginDeviceId", "");
		if (p == null || (!device.isEmpty() && !device.equals(p.deviceId))) {
			return new JSONObject().put("loginResult", 1);
		}
		p.loginTime = System.currentTimeMillis();
		return new JSONObject().put("loginResult", 0);
	}

	// ---- 17: login stamp ----------------------------------------------------------------------------------

	/** One stamp event (data/events.json "stamp"): one stamp per JST day up to its maximum; a stamp's reward goes to the present box. */
	static JSONObject loginStamp(Req r) throws Exception {
		Player p = r.needPlayer();
		JSONObject ev = r.state.json("events").getJSONObject("stamp");
		int eventId = ev.getInt("stampEventId");
		if (p.stampEventId != eventId) {
			p.stampEventId = eventId;
			p.stampCnt = 0;
			p.stampDay = "";
		}
		String today = State.day(System.currentTimeMillis());
		JSONArray rewards = ev.getJSONArray("rewards");
		if (!today.equals(p.stampDay) && p.stampCnt < ev.getInt("stampCntMax")) {
			p.stampCnt++;
			p.stampDay = today;
			for (int i = 0; i < rewards.length(); i++) {
				JSONObject rw = rewards.getJSONObject(i);
				if (rw.getInt("rewardStampCnt") == p.stampCnt) {
					p.addPresent(r.state, rw.getInt("gameObjectType"), rw.getInt("gameObjectId"), rw.getLong("gameObjectCnt"),
							ev.getString("eventName") + " " + p.stampCnt);
				}
			}
		}
		return new JSONObject().put("stampEventId", eventId).put("stampCnt", p.stampCnt).put("eventName", ev.getString("eventName"))
				.put("stampCntMax", ev.getInt("stampCntMax")).put("mainResName", ev.getString("mainResName"))
				.put("resultResName", ev.getString("resultResName")).put("resDownLoadFlg", ev.getBoolean("resDownLoadFlg"))
				.put("stampRewardList", rewards);
	}

	// ---- 18: player data ------------------------------------------------------------------------------------

	static JSONObject playerData(Req r) throws Exception {
		Player p = r.needPlayer();
		p.recover(System.currentTimeMillis());
		return new JSONObject().put("playerName", p.name).put("level", p.level).put("exp", p.exp)
				.put("money", p.money).put("payCoin", p.payCoin)
				.put("actionp", p.actionp).put("maxActionp", p.maxActionp).put("recActionp", 1).put("recActionpSec", Player.REC_SEC)
				.put("lastRecActionpDt", State.dt(p.apTime))
				.put("battlep", p.battlep).put("maxBattlep", p.maxBattlep).put("recBattlep", 1).put("recBattlepSec", Player.REC_SEC)
				.put("lastRecBattlepDt", State.dt(p.bpTime))
				.put("statusp", p.statusp).put("playerKind", p.kind).put("playerSex", p.sex)
				.put("maxMonsterNum", p.maxMonsterNum).put("maxFriendNum", p.maxFriendNum).put("friendPoint", p.friendPoint)
				.put("tutorialStep", p.tutorialStep).put("maxWorldId", p.maxWorldId)
				.put("curDungeonId", p.curDungeonId).put("curDungeonFloor", p.curDungeonFloor)
				.put("maxDungeonId", p.maxDungeonId).put("maxDungeonFloor", p.maxDungeonFloor).put("maxDungeonPos", p.maxDungeonPos)
				.put("atkVsWinCnt", p.atkVsWinCnt).put("atkVsLoseCnt", p.atkVsLoseCnt).put("arenaVsWinNum", p.arenaVsWinNum)
				.put("presentCnt", p.presents.size()).put("newDefBattleLogCnt", p.newDefBattleLogCnt)
				.put("myProfileMsg", p.profileMsg)
				.put("repositoryUseFrameCnt", p.monsters.values().stream().filter(m -> m.repository).count())
				.put("repositoryMaxFrameCnt", p.repositoryMaxFrameCnt);
	}

	// ---- 24: dungeons the player may enter -----------------------------------------------------------------------

	static final int WORLD_EVENT = 9999;
	static final int WORLD_DAILY = 9998;

	/** The player's opened dungeons, plus the event and daily dungeons open now; the arenas the player opened. */
	static JSONObject entryAbleDGList(Req r) throws Exception {
		Player p = r.needPlayer();
		long now = System.currentTimeMillis();
		JSONArray list = new JSONArray();
		int normalFloors = 0;
		int eventFloors = 0;
		int dailyFloors = 0;
		for (Table.Row dg : r.state.master.table("scoresng_dungeon_master").rows) {
			int id = dg.i("dungeonId");
			int world = dg.i("worldId");
			int floors = dg.i("maxFloor");
			boolean timed = world == WORLD_EVENT || world == WORLD_DAILY;
			if (world == WORLD_EVENT) {
				eventFloors += floors;
			} else if (world == WORLD_DAILY) {
				dailyFloors += floors;
			} else {
				normalFloors += floors;
			}
			Player.DungeonState ds = p.dungeons.get(id);
			if (ds == null && !(timed && time(dg.s("openDt")) <= now && now <= time(dg.s("closeDt")))) {
				continue;
			}
			if (ds == null) {
				ds = new Player.DungeonState();
				p.dungeons.put(id, ds);
			}
			list.put(new JSONObject().put("dungeonId", id).put("eventFlg", world == WORLD_EVENT).put("newFlg", ds.isNew)
					.put("clearFlg", ds.clear).put("floorClearCnt", ds.clearedFloors.size())
					.put("stageClearCnt", ds.stageClearCnt).put("stageNoMax", DungeonHandlers.stages(r.state, id).size()));
		}
		JSONArray arenas = new JSONArray();
		for (Map.Entry<Integer, Player.ArenaState> e : p.arenas.entrySet()) {
			Player.ArenaState a = e.getValue();
			arenas.put(new JSONObject().put("arenaId", e.getKey()).put("eventFlg", false).put("newFlg", a.isNew).put("clearFlg", a.clear)
					.put("clearRewardState", a.clearRewardState).put("arenaRank", a.arenaRank)
					.put("vsEnableArenaRank", a.vsEnableArenaRank).put("trophy", a.trophy));
		}
		JSONArray news = new JSONArray();
		for (Table.Row n : r.state.master.data("news").findAll("kind", "banner")) {
			news.put(new JSONObject().put("newsSeq", n.i("newsSeq")));
		}
		return new JSONObject().put("entryAbleDGList", list).put("normalFloorTotalCnt", normalFloors)
				.put("eventFloorTotalCnt", eventFloors).put("weekFloorTotalCnt", dailyFloors)
				.put("arenaDataList", arenas).put("newsSeqList", news);
	}

	// ---- 35, 40, 46, 66, 69, 101: the player's cards, gachas, items, gems, books, library ----------------------------

	static JSONObject monList(Req r) throws Exception {
		Player p = r.needPlayer();
		DeckHandlers.recommend(r.state, p);
		JSONArray mons = new JSONArray();
		for (Player.Monster m : p.monsters.values()) {
			mons.put(p.monsterJson(m));
		}
		JSONArray decks = new JSONArray();
		for (Player.Deck d : p.decks.values()) {
			decks.put(p.deckJson(d));
		}
		return new JSONObject().put("monListType", r.body.optInt("monListType", 0)).put("sno", p.sno).put("monList", mons).put("deckList", decks);
	}

	/** Every gacha of the master open now, with the player's draw count and charge points. */
	static JSONObject myGachaDataList(Req r) throws Exception {
		Player p = r.needPlayer();
		long now = System.currentTimeMillis();
		JSONArray list = new JSONArray();
		for (Table.Row g : r.state.master.table("scoresng_gacha_master").rows) {
			if (time(g.s("openDt")) <= now && now <= time(g.s("closeDt"))) {
				Player.GachaState gs = p.gachas.computeIfAbsent(g.i("gachaId"), k -> new Player.GachaState());
				list.put(new JSONObject().put("gachaId", g.i("gachaId")).put("cnt", gs.cnt).put("chargePoint", gs.chargePoint)
						.put("serviceGachaList", new JSONArray()));
			}
		}
		return new JSONObject().put("gachaDataList", list);
	}

	static JSONObject itemList(Req r) throws Exception {
		Player p = r.needPlayer();
		JSONArray list = new JSONArray();
		for (Map.Entry<Integer, Integer> e : p.items.entrySet()) {
			list.put(new JSONObject().put("itemId", e.getKey()).put("itemCnt", e.getValue()));
		}
		return new JSONObject().put("itemList", list);
	}

	static JSONObject gemSeriesList(Req r) throws Exception {
		Player p = r.needPlayer();
		JSONArray list = new JSONArray();
		for (Player.GemSeries gs : p.gems.values()) {
			list.put(p.gemSeriesJson(gs));
		}
		return new JSONObject().put("sno", p.sno).put("gemSeriesList", list);
	}

	static JSONObject bookData(Req r) throws Exception {
		Player p = r.needPlayer();
		JSONArray list = new JSONArray();
		for (Player.BookSeries bs : p.books.values()) {
			list.put(p.bookSeriesJson(bs));
		}
		return new JSONObject().put("sno", p.sno).put("bookSeriesList", list);
	}

	static JSONObject libraryList(Req r) throws Exception {
		Player p = r.needPlayer();
		JSONArray list = new JSONArray();
		for (int id : p.library) {
			list.put(new JSONObject().put("monsterId", id));
		}
		return new JSONObject().put("sno", p.sno).put("libraryList", list);
	}

	// ---- 87: ex-events ------------------------------------------------------------------------------------------

	/** The ex-events of data/events.json whose period (days from the server's start) covers now: 1 open, 2 reward time. */
	static JSONObject exEventData(Req r) throws Exception {
		Player p = r.needPlayer();
		long now = System.currentTimeMillis();
		JSONArray events = r.state.json("events").getJSONArray("exEvents");
		JSONArray list = new JSONArray();
		for (int i = 0; i < events.length(); i++) {
			JSONObject ev = events.getJSONObject(i);
			int state = exEventState(r.state, ev, now);
			if (state != 1 && state != 2) {
				continue;
			}
			int id = ev.getInt("exEventId");
			Player.EventState es = p.events.computeIfAbsent(id, k -> new Player.EventState());
			JSONArray rewards = new JSONArray();
			JSONArray defs = ev.getJSONArray("rewards");
			for (int k = 0; k < defs.length(); k++) {
				JSONObject rw = new JSONObject(defs.getJSONObject(k).toString());
				int seq = rw.getInt("rewardSeq");
				rw.put("takeCnt", es.taken.getOrDefault(seq, 0));
				rw.put("restDistributeCnt", restDistributeCnt(r.state, id, rw));
				rewards.put(rw);
			}
			list.put(new JSONObject().put("exEventId", id).put("exEventPoint", es.points).put("exEventState", state)
					.put("exEventName", ev.getString("exEventName"))
					.put("startDt", State.dt(r.state.dayTime(ev, "startDays"))).put("endDt", State.dt(r.state.dayTime(ev, "endDays")))
					.put("rewardEndDt", State.dt(r.state.dayTime(ev, "rewardEndDays")))
					.put("transType", ev.getInt("transType")).put("transTypeId", ev.getInt("transTypeId"))
					.put("resExEventId", ev.getInt("resExEventId")).put("resDownLoadFlg", ev.getBoolean("resDownLoadFlg"))
					.put("startNpcMsg", ev.getString("startNpcMsg")).put("rewardStartNpcMsg", ev.getString("rewardStartNpcMsg"))
					.put("exEventRewardList", rewards));
		}
		return new JSONObject().put("exEventList", list);
	}

	/** ExEventInfo's states: 0 not open yet, 1 open, 2 reward time, 3 closed. */
	static int exEventState(State st, JSONObject ev, long now) throws Exception {
		if (now < st.dayTime(ev, "startDays")) {
			return 0;
		}
		if (now <= st.dayTime(ev, "endDays")) {
			return 1;
		}
		return now <= st.dayTime(ev, "rewardEndDays") ? 2 : 3;
	}

	/** -1 for an unlimited reward, else its stock less what every player took. */
	static int restDistributeCnt(State st, int exEventId, JSONObject reward) throws Exception {
		int max = reward.optInt("distributeCntMax", -1);
		if (max < 0) {
			return -1;
		}
		int taken = 0;
		for (Player q : st.players()) {
			Player.EventState es = q.events.get(exEventId);
			taken += es == null ? 0 : es.taken.getOrDefault(reward.getInt("rewardSeq"), 0);
		}
		return Math.max(0, max - taken);
	}

	// ---- web pages ---------------------------------------------------------------------------------------------

	static String newsPage(State st, String kind, String seq, String sno) {
		StringBuilder sb = new StringBuilder();
		Player p = st.player(sno);
		if (p != null) {
			sb.append("<p>").append(esc(p.name)).append("</p>");
		}
		for (Table.Row n : st.master.data("news").findAll("kind", kind)) {
			if (seq == null || seq.equals(n.s("newsSeq"))) {
				sb.append("<h2>").append(esc(n.s("title"))).append("</h2><p>").append(esc(n.s("body"))).append("</p>");
				if (kind.equals("banner")) { // a banner links to its detail page (message 5)
					sb.append("<a href=\"/requestBannerDetail.nhn?newsSeq=").append(esc(n.s("newsSeq"))).append("\">").append(esc(n.s("title"))).append("</a>");
				}
			}
		}
		return html(kind, sb.toString());
	}

	static String gachaCardListPage(Map<String, String> q, State st) {
		StringBuilder sb = new StringBuilder("<ul>");
		for (Table.Row row : st.master.data("gacha_lineup").findAll("gachaId", q.getOrDefault("gachaId", ""))) {
			Table.Row m = st.master.monster(row.i("monsterId"));
			sb.append("<li>").append(esc(m.s("monsterName"))).append(" (").append("★".repeat(m.i("rarity"))).append(")</li>");
		}
		return html("Cards", sb.append("</ul>").toString());
	}

	static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>" + body + "</body></html>";
	}

	static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** A master date cell ("yyyy-MM-dd HH:mm:ss", JST) in ms. */
	static long time(String dt) throws ParseException {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		f.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
		return f.parse(dt).getTime();
	}
}
