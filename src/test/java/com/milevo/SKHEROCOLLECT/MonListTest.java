package com.milevo.SKHEROCOLLECT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObjectCardSprite;
import com.milevo.SKHEROCOLLECT.game.monster.MonKindSelectWindow;
import com.milevo.SKHEROCOLLECT.game.monster.MonStatusPopUp;
import com.milevo.SKHEROCOLLECT.gamescene.MonListScene;
import com.milevo.SKHEROCOLLECT.popup.SellConfirmPopUp;

import java.util.List;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.junit.Test;

import gameserver.Player;

/** J18: pages and kind filter, lock and unlock a card, sell two others, move one to storage and back. */
public class MonListTest extends GameTestBase {
	/** MonListScene's dragged card floats 1.5 x 10 above the finger (its TouchMoveCtrl). */
	private static final float CARD_LIFT = 15;

	@Test
	public void lockSellAndStore() throws Exception {
		long[] extra = new long[4];
		Player p = toMainMenu(pl -> {
			pl.repositoryMaxFrameCnt = 5;
			// The last (to be stored) is the weakest card: the recommended decks' eight seats leave it out.
			int[] ids = {210010, 210002, 210004, 210001};
			for (int i = 0; i < ids.length; i++) {
				extra[i] = pl.addMonster(server.state, ids[i]).seq;
			}
			pl.addMonster(server.state, 110002);
		});
		long locked = extra[0], sold1 = extra[1], sold2 = extra[2], stored = extra[3];
		openMainMenu("cardBtn", 0, 0);
		until("the card list", () -> inScene(MonListScene.class) && field(scene(), "cBagGoPageListSprite") != null, 30000);
		closeNpcTalk();
		MonListScene list = (MonListScene) scene();
		assertTrue(screen(), shows(list, "카드 일람") && shows(list, "보유 카드 9/40 장"));

		// Nine cards make two pages; the kind filter keeps the four monster-kind ones.
		CCNode bag = field(list, "cBagGoPageListSprite");
		assertTrue(screen(), texts(bag).containsAll(List.of("1", "/2")));
		press(field(list, "rightBtn"));
		until("page 2", () -> texts(bag).containsAll(List.of("2", "/2")), 5000);
		press(field(list, "leftBtn"));
		until("page 1", () -> texts(bag).containsAll(List.of("1", "/2")), 5000);
		press(field(list, "monKindFilter"));
		until("the kind window", () -> popup(MonKindSelectWindow.class) != null, 5000);
		frames(500);
		press(item(popup(MonKindSelectWindow.class), 2));
		until("the monster kind only", () -> popup(MonKindSelectWindow.class) == null && cards().size() == 4, 5000);

		// Lock a card from its status popup; a locked card does not go into the sell box. Then unlock it.
		CCNode status = openStatus(locked);
		tap(field(status, "lockBtn"));
		until("the lock", () -> p.monsters.get(locked).lock && ((CCNode) field(status, "unlockBtn")).getVisible()
				&& topPopup() instanceof MonStatusPopUp, 10000);
		closeStatus(status);
		dragCard(card(locked), field(field(list, "sellBox"), "boxBtnSprite"));
		dialogOk("보호된 카드는 판매 불가능합니다.");
		CCNode again = openStatus(locked);
		tap(field(again, "unlockBtn"));
		until("the unlock", () -> !p.monsters.get(locked).lock && ((CCNode) field(again, "lockBtn")).getVisible()
				&& topPopup() instanceof MonStatusPopUp, 10000);
		closeStatus(again);

		// Two cards into the sell box, SELL, confirm: sold for the price shown.
		dragCard(card(sold1), field(field(list, "sellBox"), "boxBtnSprite"));
		dragCard(card(sold2), field(field(list, "sellBox"), "boxBtnSprite"));
		int price = server.state.master.monster(p.monsters.get(sold1).monsterId).i("price")
				+ server.state.master.monster(p.monsters.get(sold2).monsterId).i("price");
		String shown = GameManager.gameMoneyUnitStr(price);
		assertTrue(screen(), shows(list, shown));
		int money = p.money;
		press(field(list, "reqSellBtn"));
		until("the sell confirmation", () -> popup(SellConfirmPopUp.class) != null, 5000);
		assertTrue(screen(), shows(popup(SellConfirmPopUp.class), "판매 가격:" + shown));
		dialogOk("판매 가격:" + shown);
		dialogOk("카드 판매 완료\n" + GameManager.gameMonNumStr(2) + "을 " + shown + "에 팔았습니다.");
		assertEquals(money + price, p.money);
		assertNull(p.monsters.get(sold1));
		assertNull(p.monsters.get(sold2));
		assertTrue(screen(), shows(list, "보유 카드 7/40 장") && cards().size() == 2);

		// One card into storage (108) and back to the card bag (109).
		dragCard(card(stored), field(field(list, "repoBox"), "boxBtnSprite"));
		press(field(list, "reqRepoBtn"));
		until("stored", () -> p.monsters.get(stored).repository && cards().size() == 1 && topPopup() == null, 10000);
		press(field(list, "goToRepoBtn"));
		until("the storage", () -> shows(list, "카드 창고") && card(stored) != null, 5000);
		dragCard(card(stored), field(field(list, "cBagBox"), "boxBtnSprite"));
		press(field(list, "reqCBagBtn"));
		until("taken out", () -> !p.monsters.get(stored).repository && card(stored) == null && topPopup() == null, 10000);
		press(field(list, "goToCBagBtn"));
		until("the card list again", () -> shows(list, "카드 일람") && card(stored) != null, 5000);
		assertFalse(p.monsters.get(stored).repository);

		// The main menu shows the money the sale raised.
		mainMenuFromHeader();
		frames(1000);
		assertTrue(screen(), shows(scene(), GameManager.gameMoneyUnitStr(p.money)));
	}

	/** Selects a card and touches the status panel: the card's status popup (its window). */
	private CCNode openStatus(long seq) {
		tap(card(seq));
		tap(field(scene(), "monStatusSprite"));
		until("the card's status", () -> popup(MonStatusPopUp.class) != null, 5000);
		frames(1000);
		return field(popup(MonStatusPopUp.class), "windowSprite");
	}

	private void closeStatus(CCNode status) {
		tap(field(status, "closeBtn"));
		until("the status closed", () -> popup(MonStatusPopUp.class) == null, 5000);
	}

	/** The cards of the visible page list (card bag or storage). */
	private List<GameObjectCardSprite> cards() {
		CCNode bag = field(scene(), "cBagGoPageListSprite");
		CCNode pages = bag.getVisible() ? bag : field(scene(), "repoGoPageListSprite");
		return field(pages, "gocSpriteList");
	}

	private GameObjectCardSprite card(long seq) {
		return cards().stream().filter(c -> c.getGameObject().getMonster().getMonsterSeqNo() == seq).findFirst().orElse(null);
	}

	/** Drags a card so that the card, which floats above the finger, comes to rest over the box. */
	private void dragCard(CCNode card, CCNode box) {
		CGPoint from = center(card), to = center(box);
		dragGL(from.x, from.y, to.x, to.y - CARD_LIFT);
		frames(500);
	}
}
