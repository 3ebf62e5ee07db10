package com.milevo.SKHEROCOLLECT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.milevo.SKHEROCOLLECT.game.gameObject.GameObject;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObjectCardSprite;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObjectPageListSprite;
import com.milevo.SKHEROCOLLECT.game.monster.MonFullPopUp;
import com.milevo.SKHEROCOLLECT.game.monster.NewMonSprite;
import com.milevo.SKHEROCOLLECT.game.web.WebWindowPopUp;
import com.milevo.SKHEROCOLLECT.gamescene.GachaScene;
import com.milevo.SKHEROCOLLECT.gamescene.MonListScene;
import com.milevo.SKHEROCOLLECT.popup.CommonDialogPopUp;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.cocos2d.menus.CCMenuItem;
import org.junit.Test;

import gameserver.Player;

/** J14: the gacha scene from the card menu; the special, single and multi draws; the card list page; too little cost. */
public class GachaTest extends GameTestBase {
	// GachaScene's button tags.
	static final int PLAY = 0, PLAYMULTI = 1, SPECIAL = 2, RIGHT = 4, CARD_LIST_WEB = 5, DETAIL = 6, OK = 7;

	@Test
	public void drawOnceSeveralAndSpecial() throws Exception {
		// 1000 friend points for gacha 101 (200 a draw), 5 pay coins for gacha 201 (5 a draw) whose charge gauge is full,
		// 4 cards in a bag of 10.
		Player p = toMainMenu(pl -> {
			pl.friendPoint = 1000;
			pl.payCoin = 5;
			pl.maxMonsterNum = 10;
			pl.gachas.computeIfAbsent(201, k -> new Player.GachaState()).chargePoint = 10;
		});
		Set<Long> before = new TreeSet<>(p.monsters.keySet());
		openMainMenu("cardBtn", 0, 4);
		until("the gacha scene", () -> inScene(GachaScene.class) && scene().isBtnEnable() && btn(PLAY) != null, 30000);
		frames(500);

		// The first gacha's card list opens in a web view.
		press(btn(CARD_LIST_WEB));
		until("the card list", () -> popup(WebWindowPopUp.class) != null, 5000);
		frames(1000);
		assertTrue(shadowOf(webView()).getLastLoadedUrl().endsWith("/requestGachaCardList.nhn?gachaId=301"));
		tap(field(field(popup(WebWindowPopUp.class), "windowSprite"), "closeBtn"));
		until("the card list closed", () -> topPopup() == null, 5000);

		// Gacha 201 with its charge gauge full offers only the special draw: one card of its highest rarity.
		press(btn(RIGHT));
		until("gacha 201", () -> shows(scene(), "용자코인으로 뽑는 레어 뽑기") && btn(SPECIAL) != null, 5000);
		assertNull(btn(PLAY));
		press(btn(SPECIAL));
		List<GameObjectCardSprite> got = result();
		assertEquals(1, got.size());
		Player.Monster special = p.monsters.get(got.get(0).getGameObject().getMonster().getMonsterSeqNo());
		assertEquals(4, server.state.master.monster(special.monsterId).i("rarity"));
		assertTrue(shows(scene(), server.state.master.monster(special.monsterId).s("monsterName")));
		assertEquals(0, p.payCoin);
		assertEquals(0, p.gachas.get(201).chargePoint);
		// DETAIL shows the card's status.
		press(btn(DETAIL));
		closeCardStatus();
		backToList();

		// With no coins left the draw is refused before any request: the dialog offers the coin shop.
		assertTrue(shows(scene(), "보유 용자코인 : 0c"));
		press(btn(PLAY));
		until("the cost-short dialog", () -> popup(CommonDialogPopUp.class) != null, 5000);
		assertTrue(shows(popup(CommonDialogPopUp.class), "용자코인을 구입하겠습니까?"));
		frames(500);
		tap(field(field(popup(CommonDialogPopUp.class), "windowSprite"), "noBtn"));
		until("the dialog closed", () -> topPopup() == null, 5000);
		assertEquals(before.size() + 1, p.monsters.size());

		// Gacha 101: one draw, then four at once (the bag's room, all 800 points); new cards are marked.
		press(btn(RIGHT));
		until("gacha 101", () -> shows(scene(), "친구 포인트로 뽑는 뽑기") && btn(PLAYMULTI) != null, 5000);
		press(btn(PLAY));
		assertEquals(1, result().size());
		assertEquals(800, p.friendPoint);
		backToList();
		assertTrue(shows(scene(), "4회 : 800pt"));
		press(btn(PLAYMULTI));
		got = result();
		assertEquals(4, got.size());
		assertEquals(0, p.friendPoint);
		assertTrue(shows(scene(), "뽑기 포인트를 800pt사용했습니다."));
		for (GameObjectCardSprite card : got) {
			GameObject go = card.getGameObject();
			assertTrue(p.monsters.containsKey(go.getMonster().getMonsterSeqNo()));
			assertEquals(go.isNewMonster(), find(card, NewMonSprite.class, s -> true) != null);
		}
		backToList();
		assertTrue(shows(scene(), "보유 뽑기 포인트 : 0pt"));

		// The card bag is full now: the bag-full dialog, whose sell button leads to the monster list holding every card drawn.
		Set<Long> drawn = new TreeSet<>(p.monsters.keySet());
		drawn.removeAll(before);
		assertEquals(6, drawn.size());
		press(btn(PLAY));
		until("the bag-full dialog", () -> popup(MonFullPopUp.class) != null, 5000);
		assertTrue(shows(popup(MonFullPopUp.class), "카드를 더 이상 보유할 수 없습니다."));
		frames(500);
		tap(field(field(popup(MonFullPopUp.class), "windowSprite"), "noBtn"));
		until("the monster list", () -> inScene(MonListScene.class) && scene().isBtnEnable(), 30000);
		frames(1000);
		Set<Long> listed = new TreeSet<>();
		for (GameObject go : this.<GameObjectPageListSprite>field(scene(), "cBagGoPageListSprite").getGameObjectList()) {
			listed.add(go.getMonster().getMonsterSeqNo());
		}
		assertTrue(listed.containsAll(drawn));
		assertTrue(shows(scene(), "10/10"));
	}

	/** A visible button of the gacha list's menu (tags 0-5) or of the result's (6-8). */
	private CCMenuItem btn(int tag) {
		return item(field(scene(), tag < DETAIL ? "gachaMenu" : "resultMenu"), tag);
	}

	/** Waits for the draw to play out and returns the cards shown. */
	private List<GameObjectCardSprite> result() {
		until("the draw's cards", () -> btn(OK) != null && scene().isBtnEnable(), 30000);
		return new ArrayList<>(this.<List<GameObjectCardSprite>>field(scene(), "gocSpriteList"));
	}

	private void backToList() {
		press(btn(OK));
		until("the gacha list", () -> btn(OK) == null && scene().isBtnEnable() && (btn(PLAY) != null || btn(SPECIAL) != null), 10000);
	}

	private WebView webView() {
		List<WebView> found = views(activity.getWindow().getDecorView(), WebView.class);
		assertFalse(found.isEmpty());
		return found.get(found.size() - 1);
	}
}
