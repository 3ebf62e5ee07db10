package com.milevo.SKHEROCOLLECT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.milevo.SKHEROCOLLECT.game.common.GameScrollListSprite;
import com.milevo.SKHEROCOLLECT.game.common.NumSprite;
import com.milevo.SKHEROCOLLECT.game.exEvent.ExEventRewardBuyPopUp;
import com.milevo.SKHEROCOLLECT.game.exEvent.ExEventRewardButtonSprite;
import com.milevo.SKHEROCOLLECT.game.exEvent.ExEventRewardGetEffPopUp;
import com.milevo.SKHEROCOLLECT.game.npc.NpcTalkPopUp;
import com.milevo.SKHEROCOLLECT.gamescene.ExEventRewardScene;
import com.milevo.SKHEROCOLLECT.popup.CommonDialogPopUp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import gameserver.Player;

/** J24: the main menu's event board leads to the reward exchange; event points buy rewards, a locked one opens. */
public class ExEventRewardTest extends GameTestBase {
	@Test
	public void exchangeTwoRewardsThenTooFewPoints() throws Exception {
		Player player = toMainMenu();
		assertEquals(40, player.events.get(1).points);

		// The event board: the start effect and its talk, then the reward scene with its first talks.
		tap(field(field(scene(), "exEventBoardSprite"), "rewardBtn"));
		until("the event start talk", () -> popup(NpcTalkPopUp.class) != null, 10000);
		List<String> said = new ArrayList<String>();
		until("the reward scene after its talks", () -> {
			said.addAll(closeTalks());
			return inScene(ExEventRewardScene.class) && this.<Boolean>field(scene(), "isRewardParamRecv")
					&& !this.<Boolean>field(scene(), "isRewardStartNpcWait") && topPopup() == null;
		}, 30000);
		assertTrue(said.toString(), said.contains("모은 포인트로 보상을 받아 가."));
		assertTrue(shows(scene(), "축제의 광장"));
		assertEquals("40", points());

		// The coin reward opens only once the card reward was taken.
		assertTrue(reward(2).isLocked());
		tap(reward(2));
		until("the lock notice", () -> popup(CommonDialogPopUp.class) != null, 5000);
		assertTrue(shows(popup(CommonDialogPopUp.class), "'켄타우로스'아이템을"));
		dialogOk("'켄타우로스'아이템을");

		exchange(0, "행동력 회복약");
		assertEquals("30", points());
		exchange(1, "켄타우로스");
		assertEquals("0", points());
		assertEquals(0, player.events.get(1).points);
		assertEquals(3, player.itemCnt(10001));
		assertTrue(player.monsters.values().stream().anyMatch(m -> m.monsterId == 210174));
		assertFalse(reward(2).isLocked());

		// 50 points for the coins, none left: the exchange window says so and exchanges nothing.
		tap(field(reward(2), "rewardBtn"));
		until("the exchange window", () -> popup(ExEventRewardBuyPopUp.class) != null, 5000);
		frames(1000);
		assertTrue(shows(popup(ExEventRewardBuyPopUp.class), "용자 포스가 부족합니다."));
		tap(field(field(popup(ExEventRewardBuyPopUp.class), "windowSprite"), "rightBtn"));
		until("the window closed", () -> topPopup() == null, 5000);
		frames(2000);
		assertEquals(0, (int) player.events.get(1).taken.getOrDefault(3, 0));
		assertEquals(10, player.payCoin);
		assertEquals("0", points());
	}

	/** Exchanges the reward at the index: the confirmation, the get effect and the talk naming the reward. */
	private void exchange(int index, String name) {
		tap(field(reward(index), "rewardBtn"));
		until("the exchange window", () -> popup(ExEventRewardBuyPopUp.class) != null, 5000);
		frames(1000);
		assertTrue(shows(popup(ExEventRewardBuyPopUp.class), name + " 아이템과 교환하겠습니까?"));
		tap(field(field(popup(ExEventRewardBuyPopUp.class), "windowSprite"), "rightBtn"));
		until("the reward talk", () -> popup(ExEventRewardGetEffPopUp.class) != null && popup(NpcTalkPopUp.class) != null
				&& shows(popup(NpcTalkPopUp.class), "용자 포스가 흡수되었군요"), 20000);
		List<String> said = closeTalks();
		assertTrue(said.toString(), said.contains("’" + name + "’아이템을 획득했습니다."));
		until("the effect closed", () -> popup(ExEventRewardGetEffPopUp.class) == null, 10000);
		// A new card is shown before the scene takes touches again.
		while (topPopup() != null) {
			tap(topPopup());
			frames(1000);
		}
	}

	private ExEventRewardButtonSprite reward(int index) {
		GameScrollListSprite list = field(scene(), "rewardScrollSprite");
		return (ExEventRewardButtonSprite) list.getSpriteList().get(index);
	}

	private String points() {
		NumSprite num = field(field(scene(), "exEventPointSprite"), "pointSprite");
		return num.string();
	}

	/** Taps through the open NPC talks, which all close; returns what they said. */
	private List<String> closeTalks() {
		List<String> said = closeNpcTalk();
		assertTrue(screen(), popup(NpcTalkPopUp.class) == null);
		return said;
	}
}
