// Game-server stand-in for tests and the start command: the server's memory (master data and every player,
// found by sno, loginDeviceId or memberNo); a new character is seeded from data/newchara.json.
package gameserver;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class State {
	static final long DAY = 24L * 3600 * 1000;

	public final Master master = new Master();
	/** When this state began; the events' days in data/events.json count from here. */
	public final long startTime = System.currentTimeMillis();

	private final Map<String, Player> bySno = new LinkedHashMap<>();
	private final Map<String, Player> byDevice = new HashMap<>();
	private final Map<Long, Player> byMember = new HashMap<>();
	private final Map<String, JSONObject> json = new HashMap<>();
	private long seq = 1000;
	private int nextSno = 10001;
	private int nextDevice = 1;

	public synchronized Player player(String sno) {
		return sno == null ? null : bySno.get(sno);
	}

	public synchronized Player playerByDevice(String deviceId) {
		return deviceId == null ? null : byDevice.get(deviceId);
	}

	public synchronized Player playerByMember(long memberNo) {
		return byMember.get(memberNo);
	}

	public synchronized Collection<Player> players() {
		return new ArrayList<>(bySno.values());
	}

	/** A fresh sequence number (monsters, presents): unique on this server. */
	public synchronized long nextSeq() {
		return ++seq;
	}

	public synchronized boolean nameTaken(String name) {
		for (Player p : bySno.values()) {
			if (p.name.equals(name)) {
				return true;
			}
		}
		return false;
	}

	/** Gives the player a new login device id; the one before stops naming it. */
	public synchronized String newDevice(Player p) {
		byDevice.remove(p.deviceId);
		p.deviceId = "dev" + p.sno + "-" + nextDevice++;
		byDevice.put(p.deviceId, p);
		return p.deviceId;
	}

	/** Forgets a player (a withdrawn account): its sno, device id and member number name nobody after this. */
	public synchronized void remove(Player p) {
		bySno.remove(p.sno);
		byDevice.remove(p.deviceId);
		byMember.remove(p.memberNo);
	}

	/** A JSON data file beside the stand-in, data/<name>.json. */
	public synchronized JSONObject json(String name) {
		return json.computeIfAbsent(name, n -> {
			try (InputStream in = State.class.getResourceAsStream("data/" + n + ".json")) {
				if (in == null) {
					throw new IllegalStateException("missing data file gameserver/data/" + n + ".json");
				}
				return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			} catch (java.io.IOException | JSONException e) {
				throw new IllegalStateException(e);
			}
		});
	}

	/** Makes a character for a member from data/newchara.json: stats, the kind's cards, decks (recommended ones made), items, gems, books, presents. */
	public synchronized Player makeChara(long memberNo, String name, int kind, int sex) throws JSONException {
		JSONObject seed = json("newchara");
		Player p = new Player(String.valueOf(nextSno++));
		p.memberNo = memberNo;
		p.name = name;
		p.kind = kind;
		p.sex = sex;
		p.regTime = System.currentTimeMillis();
		p.apTime = p.regTime;
		p.bpTime = p.regTime;
		p.level = seed.getInt("level");
		p.exp = seed.getLong("exp");
		p.money = seed.getInt("money");
		p.payCoin = seed.getInt("payCoin");
		p.friendPoint = seed.getInt("friendPoint");
		p.statusp = seed.getInt("statusp");
		p.actionp = seed.getInt("actionp");
		p.maxActionp = seed.getInt("maxActionp");
		p.battlep = seed.getInt("battlep");
		p.maxBattlep = seed.getInt("maxBattlep");
		p.maxMonsterNum = seed.getInt("maxMonsterNum");
		p.maxFriendNum = seed.getInt("maxFriendNum");
		p.repositoryMaxFrameCnt = seed.getInt("repositoryMaxFrameCnt");
		p.tutorialStep = seed.getInt("tutorialStep");
		p.maxWorldId = seed.getInt("maxWorldId");
		p.curDungeonId = seed.getInt("curDungeonId");
		p.curDungeonFloor = seed.getInt("curDungeonFloor");
		p.maxDungeonId = seed.getInt("maxDungeonId");
		p.maxDungeonFloor = seed.getInt("maxDungeonFloor");

		JSONArray cards = seed.getJSONObject("monstersByKind").getJSONArray(String.valueOf(kind));
		List<Player.Monster> made = new ArrayList<>();
		for (int i = 0; i < cards.length(); i++) {
			made.add(p.addMonster(this, cards.getInt(i)));
		}
		p.leaderSeq = made.get(0).seq;
		JSONArray decks = seed.getJSONArray("decks");
		for (int i = 0; i < decks.length(); i++) {
			JSONObject d = decks.getJSONObject(i);
			Player.Deck deck = new Player.Deck(d.getInt("deckNo"), d.getInt("deckType"));
			deck.deckState = d.getInt("deckState");
			deck.auto = d.getBoolean("autoDeckFlg");
			JSONArray slots = d.getJSONArray("cards");
			for (int pos = 0; pos < slots.length(); pos++) {
				deck.slots.put(pos + 1, made.get(slots.getInt(pos)).seq);
			}
			deck.leaderSeq = deck.slots.isEmpty() ? 0 : p.leaderSeq;
			p.decks.put(deck.deckNo, deck);
		}
		DeckHandlers.recommend(this, p);
		JSONObject items = seed.getJSONObject("items");
		for (Iterator<String> it = items.keys(); it.hasNext();) {
			String id = it.next();
			p.addItem(Integer.parseInt(id), items.getInt(id));
		}
		JSONObject gems = seed.getJSONObject("gems");
		for (Iterator<String> it = gems.keys(); it.hasNext();) {
			String id = it.next();
			p.addGem(this, Integer.parseInt(id), gems.getInt(id));
		}
		JSONArray books = seed.getJSONArray("books");
		for (int i = 0; i < books.length(); i++) {
			p.addBook(this, books.getInt(i));
		}
		JSONArray dungeons = seed.getJSONArray("dungeons");
		for (int i = 0; i < dungeons.length(); i++) {
			p.dungeons.put(dungeons.getInt(i), new Player.DungeonState());
		}
		JSONArray arenas = seed.getJSONArray("arenas");
		for (int i = 0; i < arenas.length(); i++) {
			p.arenas.put(arenas.getInt(i), new Player.ArenaState());
		}
		JSONObject points = seed.getJSONObject("exEventPoints");
		for (Iterator<String> it = points.keys(); it.hasNext();) {
			String id = it.next();
			p.give(this, 10, Integer.parseInt(id), points.getInt(id));
		}
		JSONArray presents = seed.getJSONArray("presents");
		for (int i = 0; i < presents.length(); i++) {
			JSONObject o = presents.getJSONObject(i);
			p.addPresent(this, o.getInt("gameObjectType"), o.getInt("gameObjectId"), o.getLong("gameObjectCnt"), o.getString("fromComment"));
		}
		bySno.put(p.sno, p);
		byMember.put(memberNo, p);
		newDevice(p);
		return p;
	}

	/** The other player of a data file's list (memberNo, name, kind, sex, level), made once per server state; null if made before. */
	public synchronized Player makeRival(JSONObject o) throws JSONException {
		if (playerByMember(o.getLong("memberNo")) != null) {
			return null;
		}
		Player q = makeChara(o.getLong("memberNo"), o.getString("name"), o.getInt("kind"), o.getInt("sex"));
		q.level = o.getInt("level");
		q.tutorialStep = 0;
		return q;
	}

	/** The time a data file's day count names: o's key, in days from this state's start. */
	public long dayTime(JSONObject o, String key) throws JSONException {
		return startTime + o.getLong(key) * DAY;
	}

	/** "yyyy-MM-dd HH:mm:ss" in Asia/Tokyo, the form the client parses. */
	public static String dt(long ms) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		f.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
		return f.format(new Date(ms));
	}

	/** The JST day "yyyy-MM-dd" of a time. */
	public static String day(long ms) {
		return dt(ms).substring(0, 10);
	}

	/** Puts every key of from into to; returns to. */
	static JSONObject putAll(JSONObject to, JSONObject from) throws JSONException {
		for (Iterator<String> it = from.keys(); it.hasNext();) {
			String k = it.next();
			to.put(k, from.get(k));
		}
		return to;
	}
}
