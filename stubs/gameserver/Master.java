// Game-server stand-in for tests and the start command: the master tables (data/master/<tableName>.tsv,
// sent by messages 1 and 2 in the client's '|' form), the other data files, and the resource files served.
package gameserver;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Master {
	/** The 20 tables of master/MasterData, in the order message 1 lists them, with the column count each parser reads. */
	static final Object[][] TABLES = {
			{"scoresng_resource_master", 6}, {"scoresng_user_level_master", 5},
			{"scoresng_monster_level_master", 2}, {"scoresng_monster_master", 43},
			{"scoresng_monster_skill_master", 8}, {"scoresng_monster_special_master", 14},
			{"scoresng_monster_evolution_master", 15}, {"scoresng_world_map_master", 7},
			{"scoresng_dungeon_master", 20}, {"scoresng_gacha_master", 13},
			{"scoresng_item_master", 11}, {"scoresng_gem_master", 5},
			{"scoresng_gem_series_master", 13}, {"scoresng_book_master", 7},
			{"scoresng_book_series_master", 9}, {"scoresng_arena_master", 14},
			{"scoresng_goods_master", 8}, {"scoresng_paycoin_item_master", 9},
			{"scoresng_npc_master", 6}, {"scoresng_collection_reward_master", 7}};
	/** Every table is sent with this version; the client fetches a table again only when it changes. */
	public static final int VERSION = 1;
	/** How many of TABLES, from the first, message 1 lists: all, unless a test sets fewer (a server without the later tables). */
	public int listed = TABLES.length;
	static final String[] RES_DIR = {"image/", "sound/", "zip/"};

	final Map<String, Table> tables = new LinkedHashMap<>();
	final Map<String, String> pipeData = new LinkedHashMap<>();
	/** "image/ips_ui/ips_co_bg_02_ad.png" (the path under /hero_collect/game/r01/) -> placeholder file in res/. */
	final Map<String, String> resFiles = new LinkedHashMap<>();

	Master() {
		for (Object[] t : TABLES) {
			String name = (String) t[0];
			int cols = (Integer) t[1];
			Table table = Table.load("master/" + name);
			if (table.columns.size() < cols || table.rows.isEmpty()) {
				throw new IllegalStateException(name + ": needs " + cols + " columns and a row");
			}
			for (Table.Row row : table.rows) {
				if (row.s(table.columns.get(cols - 1)).isEmpty()) {
					throw new IllegalStateException(name + ": last cell of a row is empty");
				}
			}
			tables.put(name, table);
			pipeData.put(name, table.pipeData(cols));
		}
		for (Table.Row row : table("scoresng_resource_master").rows) {
			resFiles.put(RES_DIR[row.i("type")] + serverName(row.s("name"), row.i("type")), row.s("file"));
		}
	}

	/** The name under which the client asks for a resource row (ResourceMast's own rename). */
	static String serverName(String name, int type) {
		return type == 0 ? name.replace(".png", "_ad.png") : type == 1 ? name.replace(".m4a", ".ogg") : name;
	}

	private final Map<String, Table> data = new LinkedHashMap<>();

	/** Another data file beside the stand-in, data/<name>.tsv (e.g. "floors", "arena_ranks", "gacha_lineup", "news"). */
	public synchronized Table data(String name) {
		return data.computeIfAbsent(name, Table::load);
	}

	/** A master table by its tableName, e.g. "scoresng_monster_master". */
	public Table table(String tableName) {
		Table t = tables.get(tableName);
		if (t == null) {
			throw new IllegalArgumentException("no master table " + tableName);
		}
		return t;
	}

	public Table.Row monster(int monsterId) {
		return table("scoresng_monster_master").find("monsterId", monsterId);
	}

	/** As monster(), but an id the master does not hold fails. */
	Table.Row needMonster(int monsterId) {
		Table.Row m = monster(monsterId);
		if (m == null) {
			throw new IllegalArgumentException("no monster " + monsterId + " in the monster master");
		}
		return m;
	}

	String npcName(int npcId) {
		return table("scoresng_npc_master").find("npcId", npcId).s("npcName");
	}

	/** HP, attack and speed of a monster at a level: straight from init to max over 1..maxLevel. */
	public int[] monsterStats(int monsterId, int level) {
		Table.Row m = monster(monsterId);
		int maxLevel = Math.max(2, m.i("maxLevel"));
		int lv = Math.min(Math.max(level, 1), maxLevel);
		int hp = m.i("initHp") + (m.i("maxHp") - m.i("initHp")) * (lv - 1) / (maxLevel - 1);
		int attack = m.i("initAttack") + (m.i("maxAttack") - m.i("initAttack")) * (lv - 1) / (maxLevel - 1);
		return new int[] {hp, attack, m.i("initSpeed")};
	}
}
