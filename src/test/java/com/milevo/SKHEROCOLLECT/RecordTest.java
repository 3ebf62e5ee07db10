package com.milevo.SKHEROCOLLECT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.game.battle.BattleData;
import com.milevo.SKHEROCOLLECT.game.battle.BattlePopUp;
import com.milevo.SKHEROCOLLECT.game.battleLog.BattleLogListPopUp;
import com.milevo.SKHEROCOLLECT.game.battleLog.BattleLogSelectPopUp;
import com.milevo.SKHEROCOLLECT.game.battleLog.BattleLogTypeListPopUp;
import com.milevo.SKHEROCOLLECT.game.common.GameScrollListSprite;
import com.milevo.SKHEROCOLLECT.game.playerDataDetail.PlayerDataDetailPopUp;
import com.milevo.SKHEROCOLLECT.gamescene.GemScene;

import java.util.List;

import org.cocos2d.nodes.CCNode;
import org.json.JSONObject;
import org.junit.Test;

import gameserver.BattleLogs;
import gameserver.Battles;
import gameserver.Player;

/**
 * J22 at level 12 (the type list has the tournament logs too): after two gem battles (a win, and a loss to a trap) and
 * another player's attack, the battle log lists the attacks and the defence, an entry opens the opponent's profile, the
 * won battle, the defence and a tournament defence play back to their end screens, and the player's record counts them.
 */
public class RecordTest extends GemPlay {
	@Test
	public void battleLogReplayAndRecord() throws Exception {
		Player p = toMainMenu(pl -> pl.level = 12);
		closeNpcTalk();

		// Two gem battles against the same player: a win, then a trap on his gems.
		opponents();
		Player knight = server.state.playerByMember(900001);
		fight(knight);
		backToMainMenu();
		synchronized (server.state) {
			knight.gems.get(10001).gems.values().forEach(g -> g[1] = 1);
		}
		opponents();
		fight(knight);
		backToMainMenu();
		// Meanwhile another player attacks with his attack deck.
		Player archer = server.state.playerByMember(900002);
		synchronized (server.state) {
			JSONObject battle = Battles.fight(server.state, archer, Battles.deck(archer, 0), p.sno, p.name, Battles.deck(p, 4));
			BattleLogs.record(server.state, archer, p, battle, BattleLogs.NORMAL, false, 0, 0, 0);
		}
		List<BattleLogs.Entry> attacks = BattleLogs.list(p, BattleLogs.NORMAL, BattleLogs.ATTACK);
		assertEquals(2, attacks.size());
		assertEquals(0, attacks.get(1).battleResult);
		assertEquals(2, attacks.get(0).battleStart);
		assertEquals(1, attacks.get(0).battleResult);

		// The battle log opens on the defences.
		openMainMenu("recordBtn", 2, 10);
		until("the defence log", () -> popup(BattleLogListPopUp.class) != null && entries().size() == 1, 20000);
		assertTrue(screen(), shows(popup(BattleLogListPopUp.class), "방어 로그") && shows(popup(BattleLogListPopUp.class), "숲의 궁수으로부터의 공격"));
		assertEquals(0, p.newDefBattleLogCnt);

		// The attacks: the trap first (the newest), then the win.
		logType("atkLogBtn", "공격 로그", 2);
		tap(entries().get(0));
		until("the trap battle", () -> popup(BattleLogSelectPopUp.class) != null && popup(BattleLogSelectPopUp.class).isBtnEnable(), 10000);
		assertTrue(screen(), shows(popup(BattleLogSelectPopUp.class), "검은 기사님을 공격했지만 함정 카드이 발동해 졌습니다."));
		// The opponent's profile (message 22): his record counts the trap's win and the lost defence.
		tap(field(field(popup(BattleLogSelectPopUp.class), "windowSprite"), "noBtn"));
		until("his profile", () -> popup(PlayerDataDetailPopUp.class) != null && popup(PlayerDataDetailPopUp.class).isBtnEnable(), 20000);
		CCNode his = field(popup(PlayerDataDetailPopUp.class), "yourPlayerBaseDetailSprite");
		assertEquals("검은 기사", value(his, "이름"));
		assertEquals("1승 1패", value(his, "전적"));
		press(item(field(popup(PlayerDataDetailPopUp.class), "headMenu"), 2));
		until("the profile closed", () -> popup(PlayerDataDetailPopUp.class) == null && popup(BattleLogListPopUp.class).isBtnEnable(), 10000);
		frames(500);

		// The won battle, played back turn by turn.
		tap(entries().get(1));
		until("the won battle", () -> popup(BattleLogSelectPopUp.class) != null && popup(BattleLogSelectPopUp.class).isBtnEnable(), 10000);
		assertTrue(screen(), shows(popup(BattleLogSelectPopUp.class), "검은 기사님을 공격해서 승리했습니다."));
		tap(field(field(popup(BattleLogSelectPopUp.class), "windowSprite"), "okBtn"));
		until("the replay", () -> popup(BattlePopUp.class) != null && shows(popup(BattlePopUp.class), "1턴 시작!"), 30000);
		BattlePopUp replay = popup(BattlePopUp.class);
		assertTrue(screen(), shows(replay, p.name) && shows(replay, "검은 기사"));
		until("the second turn", () -> shows(replay, "2턴 시작!"), 30000);
		playBattle();
		assertTrue(screen(), popup(BattleLogListPopUp.class) != null);

		// The defence, and a tournament defence by the same player, played back to the defender's end screen.
		logType("defLogBtn", "방어 로그", 1);
		replayDefence(p);
		synchronized (server.state) {
			JSONObject battle = Battles.fight(server.state, archer, Battles.deck(archer, 0), p.sno, p.name, Battles.deck(p, 4));
			BattleLogs.record(server.state, archer, p, battle.put("braveGameId", 1).put("braveGameNo", 2), BattleLogs.TOURNAMENT, false, 0, 0, 0);
		}
		logType("bgDefLogBtn", "대회 방어 로그", 1);
		replayDefence(p);

		// The record counts the battles against players: attacks 1 won 1 lost, both defences lost, one gem taken.
		press(item(field(popup(BattleLogListPopUp.class), "headMenu"), 2));
		until("the log closed", () -> popup(BattleLogListPopUp.class) == null && scene().isBtnEnable(), 10000);
		openMainMenu("recordBtn", 2, 9);
		until("the record", () -> popup(PlayerDataDetailPopUp.class) != null && popup(PlayerDataDetailPopUp.class).isBtnEnable(), 20000);
		press(field(popup(PlayerDataDetailPopUp.class), "footer3Btn"));
		CCNode page = field(popup(PlayerDataDetailPopUp.class), "playerBattleDetailSprite");
		until("the battle record", () -> page.getVisible(), 10000);
		assertEquals("1승 1패", value(page, "공격 시"));
		assertEquals("0승 2패", value(page, "방어 시"));
		assertEquals("1승 3패", value(page, "합계"));
		assertEquals("1개", value(page, "뺏은 보물"));
	}

	/** From the battle log list, its type list and the button of a type (pressed at its centre): that type's entries. */
	private void logType(String button, String title, int entries) {
		until("the list ready", () -> popup(BattleLogListPopUp.class).isBtnEnable(), 10000);
		frames(500);
		press(field(popup(BattleLogListPopUp.class), "logListBtn"));
		until("the log types", () -> popup(BattleLogTypeListPopUp.class) != null && popup(BattleLogTypeListPopUp.class).isBtnEnable(), 10000);
		tap(field(field(popup(BattleLogTypeListPopUp.class), "windowSprite"), button));
		until(title, () -> popup(BattleLogTypeListPopUp.class) == null && shows(popup(BattleLogListPopUp.class), title)
				&& entries().size() == entries && popup(BattleLogListPopUp.class).isBtnEnable(), 20000);
		frames(500);
	}

	/** Replays the defence on view to its end screen, which shows the grades and the MVP of the player's own cards. */
	private void replayDefence(Player p) {
		tap(entries().get(0));
		until("the defence", () -> popup(BattleLogSelectPopUp.class) != null && popup(BattleLogSelectPopUp.class).isBtnEnable(), 10000);
		tap(field(field(popup(BattleLogSelectPopUp.class), "windowSprite"), "okBtn"));
		until("the defence replay", () -> popup(BattlePopUp.class) != null && shows(popup(BattlePopUp.class), "1턴 시작!"), 30000);
		BattleData defence = field(popup(BattlePopUp.class), "battleData");
		assertTrue(defence.getBattleGradeResult().getBattleMonsterGradeList().stream()
				.allMatch(g -> p.decks.get(4).slots.containsValue(g.getMonsterSeqNo())));
		playBattle();
		assertTrue(screen(), popup(BattleLogListPopUp.class) != null);
	}

	/** The entries of the battle log list on view. */
	private List<CCSpriteEx> entries() {
		BattleLogListPopUp list = popup(BattleLogListPopUp.class);
		GameScrollListSprite shown = list == null ? null : find(list, GameScrollListSprite.class, s -> true);
		return shown == null ? List.of() : shown.getSpriteList();
	}

	/** The value a record label shows beside its name. */
	private static String value(CCNode page, String name) {
		List<String> t = texts(page);
		int i = t.indexOf(name);
		return i < 0 || i + 2 >= t.size() ? null : t.get(i + 2);
	}

	/** From the gem scene the battle returned to (once it shows the series' gems), back to the main menu. */
	private void backToMainMenu() {
		until("the gem scene", () -> inScene(GemScene.class) && (int) field(scene(), "sceneMode") == 2, 30000);
		// The first look at a series brings the guide's talk.
		closeNpcTalk();
		until("the gem scene", () -> scene().isBtnEnable() && topPopup() == null, 30000);
		mainMenuFromHeader();
		closeNpcTalk();
	}
}
