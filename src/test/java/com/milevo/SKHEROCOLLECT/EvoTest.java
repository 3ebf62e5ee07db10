package com.milevo.SKHEROCOLLECT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObjectCardSprite;
import com.milevo.SKHEROCOLLECT.gamescene.EvoScene;
import com.milevo.SKHEROCOLLECT.popup.CommonDialogPopUp;

import java.util.Set;
import java.util.TreeSet;

import org.cocos2d.menus.CCMenuItem;
import org.junit.Test;

import gameserver.Player;

/** J16: evolution 100001 (110228 + 110002 for 1000 gold into 110300) from the card menu; then too little money. */
public class EvoTest extends GameTestBase {
	// EvoScene's button tags.
	static final int TOP_DETAIL = 0, DETAIL_DO = 5, FINISH_OK = 7;

	@Test
	public void evolveWithMaterials() throws Exception {
		// Two sets of the evolution's cards, and gold for one evolution.
		Player p = toMainMenu(pl -> {
			pl.money = 1500;
			pl.addMonster(server.state, 110228);
			pl.addMonster(server.state, 110002);
		});
		Set<Long> before = new TreeSet<>(p.monsters.keySet());
		openMainMenu("cardBtn", 0, 3);
		until("the evolution scene", () -> inScene(EvoScene.class) && scene().isBtnEnable() && btn("evoTopMenu", TOP_DETAIL) != null, 30000);
		answerNpcTalks(false);

		// The evolved form is chosen in the list, its detail shows the materials and cost, DO evolves.
		toDetail();
		assertTrue(shows(scene(), "진화 비용 1,000G"));
		press(btn("evoDetailMenu", DETAIL_DO));
		until("the evolution's result", () -> btn("evoFinishMenu", FINISH_OK) != null && scene().isBtnEnable(), 60000);
		assertTrue(shows(scene(), "축하합니다! 카드가 진화했습니다."));
		assertTrue(shows(scene(), "성검의 기사"));
		Set<Long> made = new TreeSet<>(p.monsters.keySet());
		made.removeAll(before);
		assertEquals(1, made.size());
		Player.Monster evolved = p.monsters.get(made.iterator().next());
		assertEquals(110300, evolved.monsterId);
		assertEquals(before.size() - 1, p.monsters.size());
		assertEquals(1, p.monsters.values().stream().filter(m -> m.monsterId == 110228).count());
		assertEquals(1, p.monsters.values().stream().filter(m -> m.monsterId == 110002).count());
		assertEquals(500, p.money);
		assertEquals(500, UserData.getInstance().getMoney());
		assertNotNull(UserData.getInstance().getMyMonsterData().getCardBag().getMonster(evolved.seq));
		press(btn("evoFinishMenu", FINISH_OK));
		until("the evolution list again", () -> btn("evoTopMenu", TOP_DETAIL) != null && scene().isBtnEnable(), 10000);

		// The second set is there, but 500 gold is too little: the money-short answer, and nothing changes.
		toDetail();
		press(btn("evoDetailMenu", DETAIL_DO));
		until("the money-short dialog", () -> popup(CommonDialogPopUp.class) != null, 5000);
		assertTrue(shows(popup(CommonDialogPopUp.class), "보유 골드가 부족합니다."));
		frames(500);
		tap(field(field(popup(CommonDialogPopUp.class), "windowSprite"), "noBtn"));
		until("the dialog closed", () -> topPopup() == null, 5000);
		assertNotNull(btn("evoDetailMenu", DETAIL_DO));
		assertEquals(500, p.money);
		assertEquals(before.size() - 1, p.monsters.size());
	}

	/** Selects the card of 110300 in the evolution list and opens its detail. */
	private void toDetail() {
		GameObjectCardSprite card = find(field(scene(), "evoGoListSprite"), GameObjectCardSprite.class,
				c -> c.getGameObject().getGameObjectId() == 110300);
		tap(card);
		frames(500);
		press(btn("evoTopMenu", TOP_DETAIL));
		until("the evolution's detail", () -> btn("evoDetailMenu", DETAIL_DO) != null && scene().isBtnEnable(), 5000);
		answerNpcTalks(false);
	}

	private CCMenuItem btn(String menu, int tag) {
		return item(field(scene(), menu), tag);
	}
}
