package com.milevo.SKHEROCOLLECT;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milevo.SKHEROCOLLECT.game.dungeon.DGPanelCardSprite;
import com.milevo.SKHEROCOLLECT.game.npc.NpcTalkPopUp;
import com.milevo.SKHEROCOLLECT.game.world.DGSelectButtonSprite;
import com.milevo.SKHEROCOLLECT.game.world.DGStageStartPopUp;
import com.milevo.SKHEROCOLLECT.gamescene.DungeonScene;
import com.milevo.SKHEROCOLLECT.gamescene.ExEventRewardScene;
import com.milevo.SKHEROCOLLECT.gamescene.WorldScene;
import com.milevo.SKHEROCOLLECT.popup.CommonDialogPopUp;
import com.milevo.SKHEROCOLLECT.popup.LevelUpPopUp;

import java.util.Map;

import org.cocos2d.nodes.CCNode;
import org.junit.Test;

import gameserver.Player;

/**
 * J6: the dungeon list's event tab (below level 9 first the event's start) and daily tab list their dungeons; a cleared
 * floor starts over after the yes/no (message 28); a door card of a stage dungeon's board opens (message 26) onto the
 * floor behind it, which has no boss and clears at its end (message 30).
 */
public class DungeonStageTest extends GameTestBase {
	private static final int FOREST = 10001, STAGE = 10003, DAILY = 98001, EVENT = 99001;

	@Test
	public void tabsRestartAndStagePanel() throws Exception {
		Player p = toMainMenu(q -> {
			q.dungeons.get(FOREST).clearedFloors.add(1);
			q.dungeons.get(FOREST).floors.put(1, new int[] {10, 3});
			q.dungeons.put(STAGE, new Player.DungeonState());
		});
		press(field(scene(), "dungeonBtn"));
		until("the dungeon list", () -> inScene(WorldScene.class) && scene().isBtnEnable(), 30000);

		// Below level 9 the event tab first shows the event's start, which leads to its reward scene.
		press(field(scene(), "eveDgBtn"));
		until("the event's start", () -> popup(NpcTalkPopUp.class) != null, 10000);
		until("the event's reward scene", () -> {
			answerNpcTalks(true);
			return inScene(ExEventRewardScene.class) && topPopup() == null && scene().isBtnEnable();
		}, 60000);
		mainMenuFromHeader();
		press(field(scene(), "dungeonBtn"));
		until("the dungeon list again", () -> inScene(WorldScene.class) && scene().isBtnEnable(), 30000);

		// Then the tabs list their dungeons: the event's, the daily ones, the normal ones again.
		press(field(scene(), "eveDgBtn"));
		until("the event dungeons", () -> listed(EVENT) && shows(scene(), "이벤트 던전 선택"), 10000);
		assertTrue(screen(), shows(field(scene(), "eveDgScrollSprite"), "축제의 광장"));
		press(field(scene(), "dayDgBtn"));
		until("the daily dungeons", () -> listed(DAILY) && shows(scene(), "요일 던전 선택"), 10000);
		assertTrue(screen(), shows(field(scene(), "dayDgScrollSprite"), "요일의 동굴"));
		press(field(scene(), "nrmDgBtn"));
		until("the normal dungeons", () -> listed(FOREST) && listed(STAGE), 10000);

		// A cleared floor: the yes/no, then it starts over from its beginning with the talk of a floor cleared before.
		tap(dungeon(FOREST));
		until("the floor list", () -> floorButton(1) != null && scene().isBtnEnable(), 30000);
		frames(1000);
		tap(floorButton(1));
		until("the restart question", () -> popup(CommonDialogPopUp.class) != null && popup(CommonDialogPopUp.class).isBtnEnable(), 10000);
		assertTrue(screen(), shows(popup(CommonDialogPopUp.class), "다시 시작하겠습니까?"));
		tap(field(field(popup(CommonDialogPopUp.class), "windowSprite"), "okBtn"));
		until("the floor", () -> inScene(DungeonScene.class) && popup(NpcTalkPopUp.class) != null, 30000);
		assertArrayEquals(new int[] {0, 0}, p.dungeons.get(FOREST).floors.get(1));
		until("the start talk", () -> shows(popup(NpcTalkPopUp.class), "다시 찾은 숲의 입구. 카드를 넘겨 앞으로 나아가세요."), 10000);

		// Back to the list, the stage dungeon's board: its start show, then a door card opens onto its floor.
		until("the card", () -> {
			if (topPopup() != null) {
				tap(topPopup());
			}
			return topPopup() == null && ((CCNode) field(scene(), "goCardSprite")).getVisible() && scene().isBtnEnable();
		}, 30000);
		press(field(scene(), "exitBtn"));
		until("the floor list again", () -> inScene(WorldScene.class) && floorButton(1) != null && scene().isBtnEnable(), 30000);
		press(item(field(scene(), "headerMenu"), 2));
		until("the dungeon list again", () -> listed(STAGE) && scene().isBtnEnable(), 30000);
		tap(dungeon(STAGE));
		until("the stage start", () -> popup(DGStageStartPopUp.class) != null && popup(DGStageStartPopUp.class).isBtnEnable(), 30000);
		press(field(popup(DGStageStartPopUp.class), "nextBtn"));
		until("the board", () -> popup(DGStageStartPopUp.class) == null && panel(2) != null && scene().isBtnEnable(), 30000);
		assertTrue(screen(), shows(scene(), "첫 번째 문 스테이지 1/1"));
		answerNpcTalks(true); // the guide's first word on door cards
		until("the cards", () -> topPopup() == null && scene().isBtnEnable(), 10000);
		tap(panel(2));
		until("the floor behind the card", () -> inScene(DungeonScene.class), 30000);
		assertEquals(Map.of(2, 1), p.dungeons.get(STAGE).panels);
		until("its start talk", () -> popup(NpcTalkPopUp.class) != null && shows(popup(NpcTalkPopUp.class), "닫힌 방. 카드를 넘겨 앞으로 나아가세요."), 30000);

		// The floor has no boss: rolled to its end, it clears with message 30, its reward paid, and the board shows again.
		long money = p.money;
		for (int i = 0; !(inScene(WorldScene.class) && scene().isBtnEnable() && topPopup() == null); i++) {
			assertTrue("the board after the floor\n" + screen(), i < 60);
			if (topPopup() instanceof LevelUpPopUp && field(topPopup(), "windowSprite") != null) {
				tap(field(field(topPopup(), "windowSprite"), "closeBtn"));
			} else if (topPopup() != null) {
				tapCenter();
			} else if (inScene(DungeonScene.class) && (int) field(scene(), "sceneMode") == 3 && ((CCNode) field(scene(), "goCardSprite")).getVisible()) {
				tap(field(scene(), "goCardSprite"));
			}
			frames(1000);
		}
		assertTrue(p.dungeons.get(STAGE).clearedFloors.contains(1));
		assertEquals(Map.of(2, 2), p.dungeons.get(STAGE).panels);
		assertTrue("money " + money + " -> " + p.money, p.money >= money + 200 + 10);
	}

	private DGSelectButtonSprite dungeon(int id) {
		return find(scene(), DGSelectButtonSprite.class, s -> s.getDungeonId() == id && visibleUp(s));
	}

	private boolean listed(int id) {
		return dungeon(id) != null;
	}

	private DGPanelCardSprite panel(int pos) {
		return find(scene(), DGPanelCardSprite.class, s -> s.getPanelPosition() == pos && s.getVisible());
	}

	/** Whether the node and its parents are visible. */
	private static boolean visibleUp(CCNode n) {
		for (; n != null; n = n.getParent()) {
			if (!n.getVisible()) {
				return false;
			}
		}
		return true;
	}
}
