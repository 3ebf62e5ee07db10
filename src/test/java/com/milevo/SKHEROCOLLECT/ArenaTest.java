package com.milevo.SKHEROCOLLECT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.arena.ArenaEffectPopUp;
import com.milevo.SKHEROCOLLECT.game.arena.ArenaOpponentSlidePageSprite;
import com.milevo.SKHEROCOLLECT.game.battle.BattlePopUp;
import com.milevo.SKHEROCOLLECT.game.deck.BattleDeckSelectPopUp;
import com.milevo.SKHEROCOLLECT.game.dungeon.DGTreasurePopUp;
import com.milevo.SKHEROCOLLECT.game.monster.MonCardSprite;
import com.milevo.SKHEROCOLLECT.game.monster.MonGetEffPopUp;
import com.milevo.SKHEROCOLLECT.game.monster.MonStatusPopUp;
import com.milevo.SKHEROCOLLECT.game.npc.NpcTalkPopUp;
import com.milevo.SKHEROCOLLECT.game.world.DGSelectButtonSprite;
import com.milevo.SKHEROCOLLECT.gamescene.ArenaScene;
import com.milevo.SKHEROCOLLECT.gamescene.WorldScene;
import com.milevo.SKHEROCOLLECT.popup.CommonDialogPopUp;

import java.util.function.BooleanSupplier;

import org.cocos2d.nodes.CCNode;
import org.junit.Test;

import gameserver.Player;

/** J9: the arena from a dungeon's floor view, its two top ranks beaten in played-back battles, the clear reward claimed once. */
public class ArenaTest extends GameTestBase {
	private static final int ARENA = 10002, REWARD_CARD = 110200;
	private static final int MODE_LOBBY = 6;

	@Test
	public void beatTopRanksAndClaimClearReward() throws Exception {
		Player p = toMainMenu(q -> {
			// A player who has beaten the arena's first four ranks.
			Player.ArenaState a = q.arenas.get(ARENA);
			a.arenaRank = 4;
			a.vsEnableArenaRank = 5;
		});
		press(field(scene(), "dungeonBtn"));
		until("the dungeon list", () -> inScene(WorldScene.class) && scene().isBtnEnable(), 30000);
		tap(find(scene(), DGSelectButtonSprite.class, s -> s.getDungeonId() == 10001));
		until("the floor list", () -> floorButton(1) != null && scene().isBtnEnable(), 30000);
		frames(1000);
		tap(field(scene(), "dgArenaSelBtnSprite"));
		playUntil("the arena entrance", () -> inScene(ArenaScene.class) && field(scene(), "entryBtn") != null
				&& ((CCNode) field(scene(), "entryBtn")).getVisible() && topPopup() == null);
		press(field(scene(), "entryBtn"));
		playUntil("the lobby", () -> (int) field(scene(), "sceneMode") == MODE_LOBBY && topPopup() == null);
		assertTrue(screen(), shows(scene(), "프로")); // the player's rank, 4

		// The opponents are pages from rank 1 on; the fifth is the one the player may fight now.
		for (int i = 0; i < 8 && shownRank() != 5; i++) {
			press(field(scene(), "rightBtn"));
			frames(1500);
		}
		assertEquals(5, shownRank());
		assertTrue(screen(), shows(field(scene(), "aosSprite"), "500G")); // rank 5's win reward
		int money = p.money;
		fightShownOpponent();
		assertEquals(5, p.arenas.get(ARENA).arenaRank);
		assertEquals(6, p.arenas.get(ARENA).vsEnableArenaRank);
		assertEquals(money + 500, p.money);
		assertEquals(2, p.battlep);
		assertTrue(screen(), shows(scene(), "랭커")); // the player's rank, 5

		// The lobby moved on to rank 6, the champion: beating it clears the arena and shows the reward page.
		fightShownOpponent();
		Player.ArenaState a = p.arenas.get(ARENA);
		assertEquals(6, a.arenaRank);
		assertTrue(a.clear);
		assertEquals(1, a.trophy);
		assertEquals(1, a.clearRewardState);
		assertEquals(2, p.battleLogs.size());
		assertTrue(screen(), shows(scene(), "챔피언"));

		// The clear reward: one of the three cards, taken from its status.
		MonCardSprite card = find(scene(), MonCardSprite.class, c -> c.getMonster() != null && c.getMonster().getMonsterId() == REWARD_CARD);
		tap(card);
		until("the card's status", () -> topPopup() instanceof MonStatusPopUp && ((MonStatusPopUp) topPopup()).isBtnEnable(), 10000);
		frames(500);
		tap(field(field(topPopup(), "windowSprite"), "getBtn"));
		until("the confirmation", () -> popup(CommonDialogPopUp.class) != null, 10000);
		frames(500);
		tap(field(field(popup(CommonDialogPopUp.class), "windowSprite"), "okBtn"));
		until("the card got", () -> popup(MonGetEffPopUp.class) != null && (boolean) field(popup(MonGetEffPopUp.class), "isDialogOpen"), 30000);
		assertTrue(screen(), shows(popup(MonGetEffPopUp.class), "획득"));
		tap(field(field(popup(MonGetEffPopUp.class), "dialogWindowSprite"), "okBtn"));
		playUntil("the lobby again", () -> topPopup() == null);
		assertEquals(2, a.clearRewardState);
		Player.Monster got = null;
		for (Player.Monster m : p.monsters.values()) {
			got = m.monsterId == REWARD_CARD ? m : got;
		}
		assertTrue(got != null);
		// The card is in the player's card list as the game holds it.
		long seq = got.seq;
		assertEquals(REWARD_CARD, UserData.getInstance().getMyMonsterData().getCardBag().getMonster(seq).getMonsterId());

		// Claiming again, as the reward popup would (e.g. from a screen opened before the claim), is refused.
		int cards = p.monsters.size();
		((ArenaScene) scene()).requestClearReward();
		until("the refusal", () -> popup(CommonDialogPopUp.class) != null, 10000);
		assertTrue(screen(), shows(popup(CommonDialogPopUp.class), "이미 받았습니다."));
		assertEquals(cards, p.monsters.size());
	}

	/** Fights the opponent on the lobby's page with the attack deck 1, plays the battle to its end and back to the lobby. */
	private void fightShownOpponent() {
		tap(field(field(scene(), "aosSprite"), "battleBtnSprite"));
		playUntil("the opponent's challenge", () -> topPopup() instanceof NpcTalkPopUp && ((CCNode) field(topPopup(), "npcTalkMenu")).getVisible());
		press(field(topPopup(), "rightBtn"));
		until("the deck select", () -> popup(BattleDeckSelectPopUp.class) != null && popup(BattleDeckSelectPopUp.class).isBtnEnable(), 10000);
		BattlePopUp battle = battleWithDeck1();
		battleResult(battle);
		closeBattleResult(battle);
		playUntil("the lobby after the battle", () -> inScene(ArenaScene.class) && (int) field(scene(), "sceneMode") == MODE_LOBBY
				&& topPopup() == null && scene().isBtnEnable());
	}

	private int shownRank() {
		return ((ArenaOpponentSlidePageSprite) field(scene(), "aoSlidePageSprite")).getArenaOppSprite().getArenaRank();
	}

	/** Plays on, tapping away the talks, reward box and effects that show up, until the condition holds. */
	private void playUntil(String what, BooleanSupplier cond) {
		for (int i = 0; i < 60 && !cond.getAsBoolean(); i++) {
			Object top = topPopup();
			if (top instanceof NpcTalkPopUp && (field(top, "npcTalkMenu") == null || !((CCNode) field(top, "npcTalkMenu")).getVisible())
					|| top instanceof DGTreasurePopUp || top instanceof ArenaEffectPopUp) {
				tapGL(240, 400);
			}
			frames(1000);
		}
		until(what, cond, 1000);
	}
}
