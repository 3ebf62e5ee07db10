package com.milevo.SKHEROCOLLECT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milevo.SKHEROCOLLECT.game.battlePrep.BattlePlayerListPopUp;
import com.milevo.SKHEROCOLLECT.game.gem.GemCompPopUp;
import com.milevo.SKHEROCOLLECT.game.gem.GemDetailPopUp;
import com.milevo.SKHEROCOLLECT.game.gem.GemSeriesButtonSprite;
import com.milevo.SKHEROCOLLECT.game.gem.GemSprite;
import com.milevo.SKHEROCOLLECT.game.item.ItemDetailPopUp;
import com.milevo.SKHEROCOLLECT.game.monster.MonGetEffPopUp;
import com.milevo.SKHEROCOLLECT.game.npc.NpcTalkPopUp;
import com.milevo.SKHEROCOLLECT.game.review.ReviewInductionPopUp;
import com.milevo.SKHEROCOLLECT.gamescene.GemScene;
import com.milevo.SKHEROCOLLECT.gamescene.MainMenuScene;
import com.milevo.SKHEROCOLLECT.popup.CommonDialogPopUp;

import org.junit.Test;

import gameserver.Player;

/**
 * J10 and J11: the main menu's Battle takes the one gem the player lacks from another player, which completes
 * the series and gives its reward card; a gem nobody holds finds no opponent; the gem collection shows the
 * normal and event series and sets traps on a gem and on a series.
 */
public class GemTest extends GemPlay {
	@Test
	public void winGemCompleteSeriesAndSetTraps() throws Exception {
		Player p = toMainMenu(pl -> {
			pl.gems.clear();
			for (int gem = 1000101; gem <= 1000105; gem++) {
				pl.addGem(server.state, gem, 1);
			}
			pl.addGem(server.state, 1000201, 1);
			// An event series completed before.
			for (int gem = 2000101; gem <= 2000103; gem++) {
				pl.addGem(server.state, gem, 1);
			}
			pl.addItem(10302, 1);
		});

		// Battle: the only gem of the forest series the player lacks, and who holds it.
		BattlePlayerListPopUp list = opponents();
		assertTrue(screen(), shows(list, "숲의 보석 6") && shows(list, "검은 기사") && shows(list, "숲의 궁수") && shows(list, "방랑 상인"));
		Player rival = server.state.playerByMember(900001);
		fight(rival);

		// Back in the gem scene the gem flies in and the series is complete.
		until("the series completed", () -> inScene(GemScene.class) && popup(GemCompPopUp.class) != null, 30000);
		assertEquals(1, gemCnt(p, 1000106));
		assertEquals(0, gemCnt(rival, 1000106));
		assertEquals(1, p.gems.get(10001).compState);
		assertEquals(2, p.battlep);
		until("the guide's offer", () -> popup(NpcTalkPopUp.class) != null, 30000);
		talk();
		press(field(popup(NpcTalkPopUp.class), "rightBtn"));

		// The reward card: the first of the three.
		until("the series", () -> inScene(GemScene.class) && popup(NpcTalkPopUp.class) != null, 30000);
		closeNpcTalk();
		until("the series", () -> inScene(GemScene.class) && topPopup() == null && scene().isBtnEnable(), 30000);
		assertTrue(screen(), shows(scene(), "마음에 드는 카드를 1장 고르세요"));
		takeFirstRewardCard();
		until("the new card", () -> popup(MonGetEffPopUp.class) != null && shows(popup(MonGetEffPopUp.class), "획득"), 30000);
		assertTrue(screen(), shows(popup(MonGetEffPopUp.class), "도적"));
		assertEquals(2, p.gems.get(10001).compState);
		assertTrue(p.monsters.values().stream().anyMatch(m -> m.monsterId == 110190));
		until("the card shown", () -> (boolean) field(popup(MonGetEffPopUp.class), "isDialogOpen"), 10000);
		tap(field(field(popup(MonGetEffPopUp.class), "dialogWindowSprite"), "okBtn"));
		// The first series reward comes with the store review offer.
		until("the review offer", () -> popup(ReviewInductionPopUp.class) != null && popup(ReviewInductionPopUp.class).isBtnEnable(), 10000);
		tap(field(field(popup(ReviewInductionPopUp.class), "windowSprite"), "leftBtn"));
		until("the offer closed", () -> topPopup() == null, 10000);
		assertTrue(screen(), shows(scene(), "보물 완성 보상 카드를 이미 받았습니다."));

		// Battle again: the cave series' missing gems are held by nobody.
		mainMenuFromHeader();
		// The new card completes five humans in the library: the library reward notice.
		closeNpcTalk();
		press(field(scene(), "battleBtn"));
		until("no opponents", () -> popup(CommonDialogPopUp.class) != null, 20000);
		assertTrue(screen(), shows(popup(BattlePlayerListPopUp.class), "동굴의 보석"));
		dialogOk("대전 상대가 없습니다.");

		// The collection: the cave series first, then the normal and event series lists.
		press(item(field(popup(BattlePlayerListPopUp.class), "headMenu"), 0));
		until("the main menu", () -> inScene(MainMenuScene.class) && scene().isBtnEnable() && topPopup() == null, 30000);
		openMainMenu("itemBtn", 1, 6);
		until("the gem scene", () -> inScene(GemScene.class) && scene().isBtnEnable(), 30000);
		assertTrue(screen(), shows(scene(), "동굴의 보물"));
		press(field(scene(), "gemSerBtn"));
		until("the normal series", () -> find(scene(), GemSeriesButtonSprite.class, s -> s.getGemSeriesId() == 10002) != null, 10000);
		assertTrue(screen(), shows(scene(), "일반 보물 선택") && shows(scene(), "숲의 보물"));
		press(field(scene(), "eveBtn"));
		until("the event series", () -> find(scene(), GemSeriesButtonSprite.class, s -> s.getGemSeriesId() == 20001) != null, 10000);
		assertTrue(screen(), shows(scene(), "이벤트 보물 선택") && shows(scene(), "축제의 보물"));
		press(field(scene(), "normalBtn"));
		until("the normal series", () -> find(scene(), GemSeriesButtonSprite.class, s -> s.getGemSeriesId() == 10001) != null, 10000);
		tap(find(scene(), GemSeriesButtonSprite.class, s -> s.getGemSeriesId() == 10001));

		// A trap on a gem, from its detail.
		until("the forest gems", () -> find(scene(), GemSprite.class, g -> g.getGemId() == 1000101) != null && scene().isBtnEnable(), 10000);
		tap(find(scene(), GemSprite.class, g -> g.getGemId() == 1000101));
		until("the gem detail", () -> popup(GemDetailPopUp.class) != null && popup(GemDetailPopUp.class).isBtnEnable(), 10000);
		assertTrue(screen(), shows(popup(GemDetailPopUp.class), "숲의 보석 1") && shows(popup(GemDetailPopUp.class), "함정 카드 설치 수:0"));
		tap(field(field(popup(GemDetailPopUp.class), "windowSprite"), "leftBtn"));
		useItem("함정 카드");
		assertEquals(1, p.gems.get(10001).gems.get(1000101)[1]);
		assertEquals(0, p.itemCnt(10301));

		// A trap on the whole series, from the scene's trap button.
		until("the scene", () -> topPopup() == null && scene().isBtnEnable(), 10000);
		press(field(scene(), "gemSerTrapBtn"));
		useItem("큰 함정 카드");
		assertEquals(1, p.gems.get(10001).bigTrapCnt);
		until("the trap count", () -> shows(scene(), "설치 큰 함정 카드 수 1"), 10000);
	}

	/** Uses the item the item detail shows, confirms the result. */
	private void useItem(String name) {
		until("the item", () -> popup(ItemDetailPopUp.class) != null && popup(ItemDetailPopUp.class).isBtnEnable(), 10000);
		assertTrue(screen(), shows(popup(ItemDetailPopUp.class), name));
		tap(field(field(popup(ItemDetailPopUp.class), "windowSprite"), "rightBtn"));
		dialogOk(name + "아이템을 사용했습니다.");
		until("the item closed", () -> popup(ItemDetailPopUp.class) == null, 10000);
	}

	private int gemCnt(Player p, int gemId) {
		int[] g = p.gems.get(gemId / 100).gems.get(gemId);
		return g == null ? 0 : g[0];
	}
}
