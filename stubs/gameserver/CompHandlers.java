// Game-server stand-in for tests and the start command: composition (message 42) and evolution (message 43) of the
// player's cards, by the monster, monster-level, skill, special and evolution masters.
package gameserver;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

final class CompHandlers {
	private CompHandlers() {
	}

	static void register() {
		GameServer.on("/requestComposition.nhn", CompHandlers::composition); // 42
		GameServer.on("/requestEvolution.nhn", CompHandlers::evolution);     // 43
	}

	/** CompInfo's cost weights: 25 per base level, plus 50 and 25 per material level, for each material. */
	static final int COST_BASE = 25, COST_OFFSET = 50, COST_MAT = 25;

	/**
	 * 42: the materials (not the base, the ace or a locked card) are fed to the base for their master compositionExp and
	 * the money CompInfo.calcCompCosts names (compResult 0; 2 money short, 3 error). The level follows the monster-level
	 * master up to the card's maxLevel, its stats the level; a material sharing a skill or special of the base (or a
	 * skill-up card, attribute 4, for the first skill) raises that one a level up to its master's highest.
	 */
	static JSONObject composition(Req r) throws Exception {
		Player p = r.needPlayer();
		Player.Monster base = p.monsters.get(r.body.optLong("monsterSeqNo"));
		List<Player.Monster> mats = MonsterHandlers.cards(p, r.body.optJSONArray("matMonsterSeqNoList"), "matMonsterSeqNo");
		if (base == null || mats == null || mats.isEmpty() || mats.contains(base)) {
			return new JSONObject().put("compResult", 3).put("restMoney", p.money);
		}
		int cost = 0;
		for (Player.Monster m : mats) {
			if (m.lock || m.seq == p.leaderSeq) {
				return new JSONObject().put("compResult", 3).put("restMoney", p.money);
			}
			cost += COST_BASE * base.level + COST_OFFSET + COST_MAT * m.level;
		}
		if (p.money < cost) {
			return new JSONObject().put("compResult", 2).put("restMoney", p.money);
		}
		Table.Row mast = r.state.master.monster(base.monsterId);
		int exp = 0;
		int[] upSkill = new int[3];
		int[] upSpecial = new int[3];
		for (Player.Monster m : mats) {
			exp += r.state.master.monster(m.monsterId).i("compositionExp");
			boolean skillUpCard = r.state.master.monster(m.monsterId).i("attribute") == 4;
			for (int i = 0; i < 3; i++) {
				if (base.skillId[i] != 0 && (contains(m.skillId, base.skillId[i]) || (skillUpCard && i == 0))
						&& base.skillLevel[i] + upSkill[i] < levelMax(r.state, "scoresng_monster_skill_master", "skillId", base.skillId[i])) {
					upSkill[i]++;
				}
				if (base.specialId[i] != 0 && contains(m.specialId, base.specialId[i])
						&& base.specialLevel[i] + upSpecial[i] < levelMax(r.state, "scoresng_monster_special_master", "specialId", base.specialId[i])) {
					upSpecial[i]++;
				}
			}
		}
		int oldLevel = base.level;
		int oldHp = base.hp, oldAttack = base.attack, oldSpeed = base.speed;
		int oldExp = base.exp;
		base.exp += exp;
		base.level = 1;
		for (Table.Row row : r.state.master.table("scoresng_monster_level_master").rows) {
			if (base.level < mast.i("maxLevel") && row.i("monNextExp") <= base.exp) {
				base.level++;
			}
		}
		if (base.level == mast.i("maxLevel") && base.level > 1) {
			// The exp stops where the highest level starts.
			base.exp = Math.min(base.exp, r.state.master.table("scoresng_monster_level_master").find("monLevel", base.level - 1).i("monNextExp"));
		}
		int[] stats = r.state.master.monsterStats(base.monsterId, base.level);
		base.hp = stats[0];
		base.attack = stats[1];
		base.speed = stats[2];
		for (int i = 0; i < 3; i++) {
			base.skillLevel[i] += upSkill[i];
			base.specialLevel[i] += upSpecial[i];
		}
		base.modiTime = System.currentTimeMillis();
		p.money -= cost;
		int changeDeck = -1;
		for (Player.Monster m : mats) {
			changeDeck = changeDeck >= 0 ? changeDeck : DeckHandlers.deckOf(p, m.seq);
			DeckHandlers.removeCard(p, m.seq);
		}
		JSONObject o = new JSONObject().put("compResult", 0).put("changeDeckNo", changeDeck).put("restMoney", p.money)
				.put("upMonExp", base.exp - oldExp).put("upLevel", base.level - oldLevel).put("upMonHp", base.hp - oldHp)
				.put("upMonAttack", base.attack - oldAttack).put("upMonDefense", 0).put("upMonSpeed", base.speed - oldSpeed)
				.put("monsterSeqNo", base.seq).put("monLevel", base.level).put("monHp", base.hp).put("monAttack", base.attack)
				.put("monDefense", mast.i("initDefense")).put("monSpeed", base.speed).put("monExp", base.exp)
				.put("tutorialStep", GachaHandlers.tutorialStep(p, r.body));
		for (int i = 0; i < 3; i++) {
			o.put("skillId" + (i + 1), base.skillId[i]).put("skillLevel" + (i + 1), base.skillLevel[i])
					.put("upSkillLevel" + (i + 1), upSkill[i]).put("specialId" + (i + 1), base.specialId[i])
					.put("specialLevel" + (i + 1), base.specialLevel[i]).put("upSpecialLevel" + (i + 1), upSpecial[i]);
		}
		return o;
	}

	/**
	 * 43: the materials must be exactly the evolution's cards (none locked) and the money its evoCost (evoResult 0; 1 money
	 * short, 2 error). The materials go; the evolved card takes the first material's place in each deck, and the ace's
	 * role if a material had it.
	 */
	static JSONObject evolution(Req r) throws Exception {
		Player p = r.needPlayer();
		Table.Row evo = r.state.master.table("scoresng_monster_evolution_master").find("evoId", r.body.optLong("evoId"));
		List<Player.Monster> mats = MonsterHandlers.cards(p, r.body.optJSONArray("matMonsterSeqNoList"), "matMonsterSeqNo");
		JSONObject refused = new JSONObject().put("changeDeckNo", -1).put("restMoney", p.money).put("monsterSeqNo", 0)
				.put("monsterId", 0).put("newMonsterFlg", false);
		if (evo == null || mats == null) {
			return refused.put("evoResult", 2);
		}
		List<Integer> need = new ArrayList<>();
		for (int i = 1; i <= 8; i++) {
			if (evo.i("monsterId" + i) != 0) {
				need.add(evo.i("monsterId" + i));
			}
		}
		List<Integer> have = new ArrayList<>();
		for (Player.Monster m : mats) {
			have.add(m.monsterId);
			if (m.lock) {
				return refused.put("evoResult", 2);
			}
		}
		have.sort(null);
		need.sort(null);
		if (!have.equals(need)) {
			return refused.put("evoResult", 2);
		}
		if (p.money < evo.i("evoCost")) {
			return refused.put("evoResult", 1);
		}
		p.money -= evo.i("evoCost");
		boolean isNew = !p.library.contains(evo.i("evoMonsterId"));
		Player.Monster made = p.addMonster(r.state, evo.i("evoMonsterId"));
		Set<Long> seqs = new LinkedHashSet<>();
		for (Player.Monster m : mats) {
			seqs.add(m.seq);
		}
		int changeDeck = -1;
		for (Player.Deck d : p.decks.values()) {
			for (Map.Entry<Integer, Long> e : d.slots.entrySet()) {
				if (seqs.contains(e.getValue())) {
					e.setValue(made.seq);
					changeDeck = changeDeck >= 0 ? changeDeck : d.deckNo;
					break;
				}
			}
			if (seqs.contains(d.leaderSeq)) {
				d.leaderSeq = made.seq;
			}
		}
		if (seqs.contains(p.leaderSeq)) {
			p.leaderSeq = made.seq;
		}
		for (long seq : seqs) {
			DeckHandlers.removeCard(p, seq);
		}
		return new JSONObject().put("evoResult", 0).put("changeDeckNo", changeDeck).put("restMoney", p.money)
				.put("monsterSeqNo", made.seq).put("monsterId", made.monsterId).put("newMonsterFlg", isNew);
	}

	static boolean contains(int[] ids, int id) {
		for (int x : ids) {
			if (x == id) {
				return true;
			}
		}
		return false;
	}

	/** The highest level of a skill or special: its rows in the master. */
	static int levelMax(State st, String table, String col, int id) {
		return st.master.table(table).findAll(col, id).size();
	}
}
