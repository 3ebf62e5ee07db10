// Game-server stand-in for tests and the start command: one player's state, kept in memory as long as the
// server object lives (character, monsters, decks, items, gems, books, library, presents, events, stamp).
package gameserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Player {
	/** Seconds per AP/BP point recovered, the client's own default (recActionpSec). */
	public static final int REC_SEC = 180;
	/** The client's ItemInfo.ITEM_CNT_MAX. */
	private static final int ITEM_CNT_MAX = 999999999;

	public final String sno;
	public long memberNo;
	public String deviceId = "";
	public String name = "";
	public int sex, kind;
	public int level = 1;
	public long exp;
	public int money, payCoin, friendPoint, statusp, arenaTicket;
	public int actionp, maxActionp, battlep, maxBattlep;
	/** Time (ms) from which the next AP / BP point counts. */
	public long apTime, bpTime;
	public int maxMonsterNum, maxFriendNum, repositoryMaxFrameCnt;
	public int tutorialStep;
	public int maxWorldId, curDungeonId, curDungeonFloor, maxDungeonId, maxDungeonFloor, maxDungeonPos;
	public int atkVsWinCnt, atkVsLoseCnt, arenaVsWinNum, newDefBattleLogCnt;
	public String profileMsg = "";
	/** Sequence number of the ace (leader) card; 0 = none. */
	public long leaderSeq;
	public long regTime, loginTime;
	public int stampEventId, stampCnt;
	/** Day (yyyy-MM-dd, JST) of the last stamp. */
	public String stampDay = "";
	/** Rewarded for a store review (message 104). */
	public boolean reviewed;

	public final Map<Long, Monster> monsters = new TreeMap<>();
	public final Map<Integer, Deck> decks = new TreeMap<>();
	/** itemId -> count. */
	public final Map<Integer, Integer> items = new TreeMap<>();
	public final Map<Integer, GemSeries> gems = new TreeMap<>();
	public final Map<Integer, BookSeries> books = new TreeMap<>();
	/** Monster ids ever owned. */
	public final TreeSet<Integer> library = new TreeSet<>();
	public final List<Present> presents = new ArrayList<>();
	public final Map<Integer, DungeonState> dungeons = new TreeMap<>();
	public final Map<Integer, ArenaState> arenas = new TreeMap<>();
	public final Map<Integer, GachaState> gachas = new TreeMap<>();
	public final Map<Integer, EventState> events = new TreeMap<>();
	/** Billing item sequence numbers already delivered to this player (message 103). */
	public final TreeSet<Long> paidItemSeqs = new TreeSet<>();
	/** Coupon codes this account used (message 111). */
	public final TreeSet<String> usedCoupons = new TreeSet<>();
	/** Cross promotion id -> how often this member asked for its reward (message 113); the first ask is rewarded. */
	public final Map<Integer, Integer> promotionAsks = new TreeMap<>();
	/** Kakao ids this player invited (messages 58, 59). */
	public final TreeSet<String> invitedMids = new TreeSet<>();
	/** sno -> gift day (KakaoHandlers.gutsDay) of this player's last friend-point gift to that player (messages 60, 61). */
	public final Map<String, String> gutsSent = new TreeMap<>();
	/** Battles this player fought, attacks and defences, oldest first (BattleLogs). */
	public final List<BattleLogs.Entry> battleLogs = new ArrayList<>();
	/** Tournament entries (BraveHandlers): "braveGameId-braveGameNo" -> the entry. */
	public final Map<String, BraveEntry> braveEntries = new TreeMap<>();

	public static final class Monster {
		public final long seq;
		public int monsterId, level = 1, exp, hp, attack, speed;
		public final int[] skillId = new int[3], skillLevel = new int[3], specialId = new int[3], specialLevel = new int[3];
		public boolean lock, repository;
		public long modiTime;

		/** A card with its master row's level-1 stats, skills and specials. */
		Monster(State st, long seq, Table.Row m) {
			this.seq = seq;
			monsterId = m.i("monsterId");
			int[] stats = st.master.monsterStats(monsterId, 1);
			hp = stats[0];
			attack = stats[1];
			speed = stats[2];
			for (int i = 0; i < 3; i++) {
				skillId[i] = m.i("initSkillId" + (i + 1));
				skillLevel[i] = m.i("initSkillLevel" + (i + 1));
				specialId[i] = m.i("initSpecialId" + (i + 1));
				specialLevel[i] = m.i("initSpecialLevel" + (i + 1));
			}
		}
	}

	public static final class Deck {
		public final int deckNo;
		public int deckType, deckState;
		public boolean auto;
		public long leaderSeq;
		/** deckPosition (1..8) -> monster sequence number. */
		public final Map<Integer, Long> slots = new TreeMap<>();

		public Deck(int deckNo, int deckType) {
			this.deckNo = deckNo;
			this.deckType = deckType;
		}
	}

	public static final class GemSeries {
		public final int gemSeriesId;
		public int compState, compMonsterId, bigTrapCnt;
		public long compTime;
		/** gemId -> {gemCnt, trapCnt}. */
		public final Map<Integer, int[]> gems = new TreeMap<>();

		public GemSeries(int gemSeriesId) {
			this.gemSeriesId = gemSeriesId;
		}
	}

	public static final class BookSeries {
		public final int bookSeriesId;
		public int compState;
		public long compTime;
		public final TreeSet<Integer> bookIds = new TreeSet<>();

		public BookSeries(int bookSeriesId) {
			this.bookSeriesId = bookSeriesId;
		}
	}

	public static final class Present {
		public long seq, sendTime;
		public String fromSno = "", fromPlayerName = "", fromComment = "";
		public int goType, goId;
		public long goCnt;
	}

	public static final class DungeonState {
		public boolean clear, isNew = true;
		public final TreeSet<Integer> clearedFloors = new TreeSet<>();
		public int stageClearCnt;
		/** floor -> {floorPos, floorState}: 0 on the way, 1 deepest point reached, 2 boss met, 3 cleared (DungeonHandlers). */
		public final Map<Integer, int[]> floors = new TreeMap<>();
		/** A stage dungeon's stage on the board, and its door cards by position: 1 open, 2 cleared; closed ones absent (DungeonHandlers). */
		public int stageNo = 1;
		public final Map<Integer, Integer> panels = new TreeMap<>();
	}

	public static final class ArenaState {
		public boolean clear, isNew = true;
		public int clearRewardState, arenaRank, vsEnableArenaRank = 1, trophy;
		/** arenaRank -> {battles, wins} against that rank (ArenaHandlers). */
		public final Map<Integer, int[]> ranks = new TreeMap<>();
	}

	public static final class GachaState {
		public long cnt;
		public int chargePoint;
	}

	/** One tournament entry: its points, its attacks won and lost, its decks (deckPosition -> monster sequence number). */
	public static final class BraveEntry {
		public int point, win, lose;
		/** The rank before the last battle (0 = none yet). */
		public int oldRank;
		public long leaderSeq;
		public final Map<Integer, Long> atk = new TreeMap<>(), def = new TreeMap<>();
		/** The rank reward was taken (message 84). */
		public boolean rewarded;
	}

	public static final class EventState {
		public int points;
		/** rewardSeq -> times taken. */
		public final Map<Integer, Integer> taken = new TreeMap<>();
	}

	Player(String sno) {
		this.sno = sno;
	}

	/** Recovers AP and BP by one point per REC_SEC since their times, as the client counts locally. */
	public void recover(long now) {
		long step = REC_SEC * 1000L;
		if (actionp >= maxActionp) {
			apTime = now;
		} else {
			long n = (now - apTime) / step;
			actionp = (int) Math.min(maxActionp, actionp + n);
			apTime = actionp >= maxActionp ? now : apTime + n * step;
		}
		if (battlep >= maxBattlep) {
			bpTime = now;
		} else {
			long n = (now - bpTime) / step;
			battlep = (int) Math.min(maxBattlep, battlep + n);
			bpTime = battlep >= maxBattlep ? now : bpTime + n * step;
		}
	}

	/** A new card with its master's level-1 stats, skills and specials; the library records it. */
	public Monster addMonster(State st, int monsterId) {
		Table.Row m = st.master.needMonster(monsterId);
		Monster mon = new Monster(st, st.nextSeq(), m);
		mon.modiTime = System.currentTimeMillis();
		monsters.put(mon.seq, mon);
		if (library.add(monsterId)) {
			libraryRewards(st, m);
		}
		return mon;
	}

	/** A library reward (collection reward master) whose count the new card reaches goes to the present box. */
	private void libraryRewards(State st, Table.Row added) {
		for (Table.Row rw : st.master.table("scoresng_collection_reward_master").rows) {
			int kind = rw.i("kind");
			int rarity = rw.i("rarity");
			if ((kind != 0 && kind != added.i("kind")) || (rarity != 0 && rarity != added.i("rarity"))) {
				continue;
			}
			int cnt = 0;
			for (int id : library) {
				Table.Row m = st.master.monster(id);
				cnt += (kind == 0 || kind == m.i("kind")) && (rarity == 0 || rarity == m.i("rarity")) ? 1 : 0;
			}
			if (cnt == rw.i("collectionCnt")) {
				addPresent(st, rw.i("gameObjectType"), rw.i("gameObjectId"), rw.l("gameObjectCnt"), "도감 보상");
			}
		}
	}

	public int itemCnt(int itemId) {
		return items.getOrDefault(itemId, 0);
	}

	public void addItem(int itemId, int cnt) {
		int n = itemCnt(itemId) + cnt;
		if (n > 0) {
			items.put(itemId, n);
		} else {
			items.remove(itemId);
		}
	}

	/**
	 * Hands a game object (GameObjectInfo GO_TYPE_*) to the player: 1 monster (returned), 2 item, 3 money,
	 * 4 gem, 5 book, 6 friend points, 7 status points, 8 pay coins, 9 arena ticket, 10 ex-event points (id = event).
	 */
	public Monster give(State st, int goType, int goId, long goCnt) {
		int cnt = (int) goCnt;
		switch (goType) {
		case 1:
			Monster first = null;
			for (int i = 0; i < Math.max(cnt, 1); i++) {
				Monster m = addMonster(st, goId);
				first = first == null ? m : first;
			}
			return first;
		case 2:
			addItem(goId, cnt);
			break;
		case 3:
			money += cnt;
			break;
		case 4:
			addGem(st, goId, cnt);
			break;
		case 5:
			addBook(st, goId);
			break;
		case 6:
			friendPoint += cnt;
			break;
		case 7:
			statusp += cnt;
			break;
		case 8:
			payCoin += cnt;
			break;
		case 9:
			arenaTicket += cnt;
			break;
		case 10:
			events.computeIfAbsent(goId, k -> new EventState()).points += cnt;
			break;
		default:
			throw new IllegalArgumentException("game object type " + goType);
		}
		return null;
	}

	/** give(), answered as the game object given (goJson). */
	public JSONObject giveJson(State st, int goType, int goId, long goCnt) throws JSONException {
		return goJson(goType, goId, goCnt, give(st, goType, goId, goCnt));
	}

	/** How much of a game object the player holds (GameObjectInfo GO_TYPE_*): cards of that id, items, money, and so on. */
	public long held(int goType, int goId) {
		switch (goType) {
		case 1:
			return monsters.values().stream().filter(m -> m.monsterId == goId).count();
		case 2:
			return itemCnt(goId);
		case 3:
			return money;
		case 6:
			return friendPoint;
		case 7:
			return statusp;
		case 8:
			return payCoin;
		case 9:
			return arenaTicket;
		case 10:
			EventState es = events.get(goId);
			return es == null ? 0 : es.points;
		default:
			return 0;
		}
	}

	/** Whether a game object would not fit: cards over the card bag, items over the client's ItemInfo.ITEM_CNT_MAX. */
	public boolean noRoom(int goType, int goId, long cnt) {
		return (goType == 1 && monsters.size() + cnt > maxMonsterNum) || (goType == 2 && itemCnt(goId) + cnt > ITEM_CNT_MAX);
	}

	/** Adds gems; a series whose every gem is held becomes complete (state 1) and gives its status points (as the client counts). */
	public void addGem(State st, int gemId, int cnt) {
		Table gemTable = st.master.table("scoresng_gem_master");
		int seriesId = gemTable.find("gemId", gemId).i("gemSeriesId");
		GemSeries gs = gems.computeIfAbsent(seriesId, GemSeries::new);
		int[] g = gs.gems.computeIfAbsent(gemId, k -> new int[2]);
		g[0] = Math.min(999, g[0] + cnt);
		if (gs.compState == 0) {
			boolean all = true;
			for (Table.Row row : gemTable.findAll("gemSeriesId", seriesId)) {
				int[] have = gs.gems.get(row.i("gemId"));
				all &= have != null && have[0] > 0;
			}
			if (all) {
				gs.compState = 1;
				gs.compTime = System.currentTimeMillis();
				statusp += st.master.table("scoresng_gem_series_master").find("gemSeriesId", seriesId).i("compStatusp");
			}
		}
	}

	/** Adds a book (an id of the book master, or of a series: then its first book not yet held). */
	public void addBook(State st, int id) {
		Table bookTable = st.master.table("scoresng_book_master");
		Table.Row book = bookTable.find("bookId", id);
		if (book == null) {
			for (Table.Row row : bookTable.findAll("bookSeriesId", id)) {
				BookSeries held = books.get(id);
				if (held == null || !held.bookIds.contains(row.i("bookId"))) {
					book = row;
					break;
				}
			}
			if (book == null) {
				return;
			}
		}
		int seriesId = book.i("bookSeriesId");
		BookSeries bs = books.computeIfAbsent(seriesId, BookSeries::new);
		bs.bookIds.add(book.i("bookId"));
		if (bs.compState == 0 && bs.bookIds.size() >= bookTable.findAll("bookSeriesId", seriesId).size()) {
			bs.compState = 1;
			bs.compTime = System.currentTimeMillis();
		}
	}

	public Present addPresent(State st, int goType, int goId, long goCnt, String comment) {
		Present p = new Present();
		p.seq = st.nextSeq();
		p.sendTime = System.currentTimeMillis();
		p.fromComment = comment;
		p.goType = goType;
		p.goId = goId;
		p.goCnt = goCnt;
		presents.add(p);
		return p;
	}

	// ---- JSON in the form the client reads -------------------------------------------------------

	/** Monster keys (game/monster/Monster.initWithRecvData). */
	public JSONObject monsterJson(Monster m) throws JSONException {
		JSONObject o = new JSONObject();
		o.put("monsterSeqNo", m.seq);
		o.put("monsterId", m.monsterId);
		o.put("sno", sno);
		o.put("leaderFlg", m.seq == leaderSeq ? 1 : 0);
		o.put("monLevel", m.level);
		o.put("monHp", m.hp);
		o.put("monAttack", m.attack);
		o.put("monSpeed", m.speed);
		o.put("monExp", m.exp);
		for (int i = 0; i < 3; i++) {
			o.put("skillId" + (i + 1), m.skillId[i]);
			o.put("skillLevel" + (i + 1), m.skillLevel[i]);
			o.put("specialId" + (i + 1), m.specialId[i]);
			o.put("specialLevel" + (i + 1), m.specialLevel[i]);
		}
		o.put("modiDt", State.dt(m.modiTime));
		o.put("lockFlg", m.lock);
		o.put("repositoryFlg", m.repository);
		return o;
	}

	/** Deck keys (game/deck/Deck, DeckMonster). */
	public JSONObject deckJson(Deck d) throws JSONException {
		JSONObject o = new JSONObject();
		o.put("deckNo", d.deckNo);
		o.put("deckType", d.deckType);
		o.put("deckState", d.deckState);
		o.put("autoDeckFlg", d.auto);
		o.put("deckLeaderMonsterSeqNo", d.leaderSeq);
		JSONArray list = new JSONArray();
		for (Map.Entry<Integer, Long> e : d.slots.entrySet()) {
			Monster m = monsters.get(e.getValue());
			if (m != null) {
				list.put(new JSONObject().put("deckPosition", e.getKey()).put("monsterSeqNo", m.seq).put("monsterId", m.monsterId));
			}
		}
		o.put("deckMonsterList", list);
		return o;
	}

	/** GameObject keys (game/gameObject/GameObject); a monster object carries its card (monList[0]). */
	public JSONObject goJson(int goType, int goId, long goCnt, Monster m) throws JSONException {
		JSONObject o = new JSONObject();
		o.put("gameObjectType", goType);
		o.put("gameObjectId", goId);
		o.put("gameObjectCnt", goCnt);
		if (m != null) {
			o.put("monsterSeqNo", m.seq);
			o.put("newMonsterFlg", true);
			o.put("monList", new JSONArray().put(monsterJson(m)));
		}
		return o;
	}

	/** OtherPlayerData keys: the player as others see it in a list of opponents. */
	public JSONObject otherPlayerJson() throws JSONException {
		Monster ace = monsters.get(leaderSeq);
		return new JSONObject().put("sno", sno).put("memberNo", memberNo).put("playerName", name).put("level", level)
				.put("playerKind", kind).put("playerSex", sex).put("leaderMonsterId", ace == null ? 0 : ace.monsterId)
				.put("monsterNum", monsters.size()).put("friendNum", 0);
	}

	/** GemSeries keys (game/gem/GemSeries). */
	public JSONObject gemSeriesJson(GemSeries gs) throws JSONException {
		JSONArray list = new JSONArray();
		for (Map.Entry<Integer, int[]> e : gs.gems.entrySet()) {
			list.put(new JSONObject().put("gemId", e.getKey()).put("gemCnt", e.getValue()[0]).put("trapCnt", e.getValue()[1]));
		}
		return new JSONObject().put("gemSeriesId", gs.gemSeriesId).put("gemCompState", gs.compState)
				.put("compDt", gs.compTime == 0 ? "" : State.dt(gs.compTime)).put("compMonsterId", gs.compMonsterId)
				.put("bigTrapCnt", gs.bigTrapCnt).put("gemList", list);
	}

	/** BookSeries keys (game/book/BookSeries, Book). */
	public JSONObject bookSeriesJson(BookSeries bs) throws JSONException {
		JSONArray list = new JSONArray();
		for (int bookId : bs.bookIds) {
			list.put(new JSONObject().put("bookId", bookId));
		}
		return new JSONObject().put("bookSeriesId", bs.bookSeriesId).put("bookCompState", bs.compState)
				.put("compDt", bs.compTime == 0 ? "" : State.dt(bs.compTime)).put("bookList", list);
	}
}
