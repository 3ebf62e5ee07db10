package com.milevo.SKHEROCOLLECT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.monster.MonCardSprite;
import com.milevo.SKHEROCOLLECT.gamescene.CompScene;
import com.milevo.SKHEROCOLLECT.popup.CommonDialogPopUp;

import java.util.List;

import org.cocos2d.menus.CCMenuItem;
import org.junit.Test;

import gameserver.Player;

/** J15: a base card fed two materials from the card menu's composition; too little money refuses the next one. */
public class CompTest extends GameTestBase {
	// CompScene's button tags.
	static final int TOP_DO = 0, FINISH_DETAIL = 1, FINISH_OK = 2;

	@Test
	public void composeTwoMaterials() throws Exception {
		// 250 gold: composing two level-1 cards into a level-1 base costs 2 x (25 + 50 + 25) = 200.
		Player p = toMainMenu(pl -> pl.money = 250);
		Player.Monster base = card(p, 110228), mat1 = card(p, 110054), mat2 = card(p, 110113), mat3 = card(p, 110002);
		openMainMenu("cardBtn", 0, 2);
		until("the composition scene", () -> inScene(CompScene.class) && scene().isBtnEnable() && shows(scene(), "보유 카드"), 30000);
		answerNpcTalks(false);

		// The base card and two materials are dragged from the card list onto their sheets.
		drag(listCard(base), field(scene(), "baseGoSheetSprite"));
		drag(listCard(mat1), field(scene(), "matGoSheetSprite"));
		drag(listCard(mat2), field(scene(), "matGoSheetSprite"));
		assertTrue(shows(scene(), "합성 비용 200G"));
		press(doBtn());
		// A material of three stars or more asks first.
		until("the confirmation", () -> popup(CommonDialogPopUp.class) != null, 5000);
		assertTrue(shows(popup(CommonDialogPopUp.class), "☆3 이상인 카드"));
		frames(500);
		tap(field(field(popup(CommonDialogPopUp.class), "windowSprite"), "okBtn"));

		// The result: 100 + 150 exp raise the base from level 1 to 7 (monster-level master), its stats and shared skills.
		until("the composition's result", () -> finishBtn(FINISH_OK) != null, 60000);
		answerNpcTalks(false);
		assertTrue(shows(scene(), "카드 합성 결과"));
		assertTrue(shows(scene(), " ⇒ 7(+6)"));
		assertEquals(7, base.level);
		assertEquals(250, base.exp);
		assertFalse(p.monsters.containsKey(mat1.seq));
		assertFalse(p.monsters.containsKey(mat2.seq));
		assertEquals(50, p.money);
		assertEquals(50, UserData.getInstance().getMoney());
		assertEquals(7, UserData.getInstance().getMyMonsterData().getCardBag().getMonster(base.seq).getMonLevel());
		press(finishBtn(FINISH_DETAIL));
		closeCardStatus();
		press(finishBtn(FINISH_OK));
		until("the composition scene again", () -> shows(scene(), "보유 카드") && scene().isBtnEnable(), 10000);

		// Feeding another card to the level-7 base would cost 25 x 7 + 50 + 25 = 250 gold: refused with the money-short answer.
		drag(listCard(mat3), field(scene(), "matGoSheetSprite"));
		assertTrue(shows(scene(), "합성 비용 250G"));
		press(doBtn());
		until("the money-short dialog", () -> popup(CommonDialogPopUp.class) != null, 5000);
		assertTrue(shows(popup(CommonDialogPopUp.class), "보유 골드가 부족합니다."));
		frames(500);
		tap(field(field(popup(CommonDialogPopUp.class), "windowSprite"), "noBtn"));
		until("the dialog closed", () -> topPopup() == null, 5000);
		assertTrue(p.monsters.containsKey(mat3.seq));
		assertEquals(50, p.money);
		assertEquals(7, base.level);
	}

	private static Player.Monster card(Player p, int monsterId) {
		return p.monsters.values().stream().filter(m -> m.monsterId == monsterId).findFirst().get();
	}

	/** The card of the composition's card list showing a monster. */
	private MonCardSprite listCard(Player.Monster m) {
		List<MonCardSprite> cards = field(field(scene(), "monCardScrollSprite"), "monCardSpriteList");
		return cards.stream().filter(c -> c.getMonster().getMonsterSeqNo() == m.seq).findFirst().get();
	}

	private CCMenuItem doBtn() {
		return item(field(scene(), "compTopMenu"), TOP_DO);
	}

	private CCMenuItem finishBtn(int tag) {
		return item(field(scene(), "compFinishMenu"), tag);
	}
}
