package com.milevo.SKHEROCOLLECT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelSp;
import com.milevo.SKHEROCOLLECT.game.battle.BattlePopUp;
import com.milevo.SKHEROCOLLECT.game.deck.BattleDeckSelectPopUp;
import com.milevo.SKHEROCOLLECT.game.dungeon.DGTreasurePopUp;
import com.milevo.SKHEROCOLLECT.game.item.ItemBoxPopUp;
import com.milevo.SKHEROCOLLECT.game.npc.NpcTalkPopUp;
import com.milevo.SKHEROCOLLECT.game.world.DGFloorSelectButtonSprite;
import com.milevo.SKHEROCOLLECT.game.world.DGSelectButtonSprite;
import com.milevo.SKHEROCOLLECT.gamescene.DungeonScene;
import com.milevo.SKHEROCOLLECT.gamescene.WorldScene;
import com.milevo.SKHEROCOLLECT.popup.CommonDialogPopUp;
import com.milevo.SKHEROCOLLECT.popup.LevelUpPopUp;
import com.milevo.SKHEROCOLLECT.popup.UseStatuspPopUp;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCNode;
import java.util.function.BooleanSupplier;

import org.junit.Test;

import gameserver.Player;

/** J6-J8: a dungeon floor explored with the number card to its boss, the boss battle played back, the next floor open. */
public class DungeonTest extends GameTestBase {
	private static final int DUNGEON = 10001, FLOOR = 3;
	private static final int MODE_MAIN = 3, MODE_BOSS_APPEAR = 7, BATTLE_MAIN = 3;

	@Test
	public void exploreFloorBeatBossAndRunOutOfAp() throws Exception {
		Player p = toMainMenu(q -> {
			// The first two floors of the forest are behind the player; its third has a boss.
			q.dungeons.get(DUNGEON).clearedFloors.add(1);
			q.dungeons.get(DUNGEON).clearedFloors.add(2);
			q.exp = 29; // one short of level 2: the first roll levels up
		});
		press(field(scene(), "dungeonBtn"));
		until("the dungeon list", () -> inScene(WorldScene.class) && scene().isBtnEnable(), 30000);
		tap(find(scene(), DGSelectButtonSprite.class, s -> s.getDungeonId() == DUNGEON));
		until("the floor list", () -> floorButton(FLOOR) != null && scene().isBtnEnable(), 30000);
		frames(1000);
		tap(floorButton(FLOOR));
		until("the floor", () -> inScene(DungeonScene.class) && scene().isBtnEnable(), 30000);

		// Rolls the number card until the boss shows up, closing talks, treasure and level-up as they come; the
		// level-up's status button opens the status points (closed again).
		int rolls = 0;
		boolean statusShown = false;
		for (int i = 0; (int) field(scene(), "sceneMode") != MODE_BOSS_APPEAR; i++) {
			assertTrue("the boss after at most 10 rolls\n" + screen(), rolls <= 10 && i < 60);
			if (!statusShown && topPopup() instanceof LevelUpPopUp && field(topPopup(), "windowSprite") != null) {
				frames(1000);
				tap(field(field(topPopup(), "windowSprite"), "statusUseBtn"));
				until("the status points", () -> popup(UseStatuspPopUp.class) != null && popup(UseStatuspPopUp.class).isBtnEnable(), 5000);
				tap(field(field(popup(UseStatuspPopUp.class), "windowSprite"), "cancelBtn"));
				until("the status points closed", () -> popup(UseStatuspPopUp.class) == null, 5000);
				statusShown = true;
			} else if (!closeShownPopUp() && (int) field(scene(), "sceneMode") == MODE_MAIN && ((CCNode) field(scene(), "goCardSprite")).getVisible()) {
				tap(field(scene(), "goCardSprite"));
				rolls++;
			}
			frames(1000);
		}
		assertTrue("the level-up's status button", statusShown);
		assertTrue("rolls: " + rolls, rolls >= 2);
		int[] progress = p.dungeons.get(DUNGEON).floors.get(FLOOR);
		assertEquals(14, progress[0]);
		assertEquals(2 + 1, p.itemCnt(10001)); // the seeded two and the floor's treasure, found half-way
		CCNode params = field(scene(), "dGParamSprite");
		assertEquals(String.valueOf(p.actionp), text(field(params, "nowApLabel")));
		long levelStart = p.level == 1 ? 0 : server.state.master.table("scoresng_user_level_master").find("userLevel", p.level - 1).l("userNextExp");
		assertEquals(String.valueOf(p.exp - levelStart), text(field(params, "nowExpLabel")));
		assertEquals("Lv" + p.level, text(field(params, "levelLabel")));
		assertTrue(screen(), shows(scene(), String.format("%,dG", p.money)));

		// The boss: battle, the attack deck 1, the playback stepped through with its buttons, the result.
		for (int i = 0; i < 20 && popup(BattleDeckSelectPopUp.class) == null; i++) {
			if (((CCNode) field(topPopup(), "npcTalkMenu")).getVisible()) {
				press(field(topPopup(), "rightBtn"));
			} else {
				tapCenter();
			}
			frames(1000);
		}
		BattlePopUp battle = battleWithDeck1();
		until("the first turn", () -> (int) field(battle, "mode") == BATTLE_MAIN && ((CCNode) field(battle, "nextBtn")).getVisible(), 30000);
		assertTrue(screen(), shows(battle, "용사") && shows(battle, "숲의 주인"));
		press(field(battle, "nextBtn"));
		frames(700);
		press(field(battle, "nextBtn"));
		frames(700);
		Object turns = field(battle, "turnManager");
		assertTrue(screen(), (int) field(turns, "nowTurnActNo") >= 1);
		press(field(battle, "prevBtn"));
		frames(700);
		press(field(battle, "firstBtn"));
		frames(700);
		assertEquals(1, (int) field(turns, "nowTurn"));
		battleResult(battle);
		assertTrue(screen(), shows(battle, "+8")); // the floor's exp for the win
		for (int i = 0; i < 20 && popup(BattlePopUp.class) != null; i++) {
			if (!closeShownPopUp()) { // a level-up may show over the result
				CCMenuItem ok = field(battle, "endOKBtn");
				press(ok.getVisible() ? ok : (CCMenuItem) field(battle, "endNextBtn"));
			}
			frames(2000);
		}

		// Back on the floor: the boss backs down, the floor's reward box, then the floor list with the next floor new.
		playUntil("the floor list again", () -> inScene(WorldScene.class) && scene().isBtnEnable() && floorButton(FLOOR + 1) != null);
		assertTrue(p.dungeons.get(DUNGEON).clearedFloors.contains(FLOOR));
		assertEquals(3, p.dungeons.get(DUNGEON).floors.get(FLOOR)[1]);
		assertEquals(3 + 2, p.itemCnt(10002)); // the seeded three and the floor's first-clear reward
		assertEquals(1, p.battleLogs.size());
		DGFloorSelectButtonSprite next = floorButton(FLOOR + 1);
		assertTrue(next.isBtnEnable);
		assertTrue(((CCNode) field(next, "newSprite")).getVisible());

		// With no AP left, the number card on the next floor offers AP potions instead of a roll.
		synchronized (server.state) {
			p.actionp = 0;
		}
		tap(next);
		playUntil("the next floor", () -> inScene(DungeonScene.class) && (int) field(scene(), "sceneMode") == MODE_MAIN
				&& ((CCNode) field(scene(), "goCardSprite")).getVisible() && topPopup() == null);
		tap(field(scene(), "goCardSprite"));
		// The first time, the guide explains and opens the item box with its AP potions; after that the AP offer.
		playUntil("the item box", () -> topPopup() instanceof ItemBoxPopUp && ((CCLayer) field(topPopup(), "headMenu")).isTouchEnabled());
		press(item(field(topPopup(), "headMenu"), 2));
		playUntil("the card again", () -> topPopup() == null && ((CCNode) field(scene(), "goCardSprite")).getVisible());
		tap(field(scene(), "goCardSprite"));
		until("the AP offer", () -> popup(CommonDialogPopUp.class) != null, 10000);
		assertTrue(screen(), shows(popup(CommonDialogPopUp.class), "AP가 부족합니다"));
		assertEquals(0, p.dungeons.get(DUNGEON).floors.get(FLOOR + 1)[0]);
	}

	/** Plays on, closing what shows up, until the condition holds (at most a minute of game time). */
	private void playUntil(String what, BooleanSupplier cond) {
		for (int i = 0; i < 60 && !cond.getAsBoolean(); i++) {
			closeShownPopUp();
			frames(1000);
		}
		until(what, cond, 1000);
	}

	/** Closes the talk, treasure box or level-up shown on top, as a player taps them away; false if none. */
	private boolean closeShownPopUp() {
		Object top = topPopup();
		if (top instanceof NpcTalkPopUp && field(top, "npcTalkMenu") == null || top instanceof DGTreasurePopUp) {
			tapCenter();
		} else if (top instanceof LevelUpPopUp) {
			Object window = field(top, "windowSprite");
			if (window == null) {
				tapCenter();
			} else {
				tap(field(window, "closeBtn"));
			}
		} else {
			return false;
		}
		return true;
	}

	private static String text(CCNode label) {
		return ((CCLabelSp) label).getStringSp();
	}
}
