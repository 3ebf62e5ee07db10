/*
 * Seeds the server-side player with six extra presents before the main menu, opens the present
 * box, pages its list forward and back, drags two cards into the receive box and receives them,
 * then checks the server's player and the client's UserData agree. The list() and card() helpers
 * read the popup's fields on each call, so they follow whatever list it holds at that moment.
 */
package com.milevo.SKHEROCOLLECT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObjectBoxBtnSprite;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObjectCardSprite;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObjectPageListSprite;
import com.milevo.SKHEROCOLLECT.game.present.PresentBoxPopUp;

import java.util.List;

import org.cocos2d.menus.CCMenu;
import org.junit.Test;

import gameserver.Player;

/** J21: the present box from the main menu: its pages, two presents taken out and received. */
public class PresentBoxTest extends GameTestBase {
	/**
	 * Set by the test from toMainMenu's result and read by card(), so card() works only after that
	 * call.
	 */
	private Player player;

	@Test
	public void receiveTwoPresents() throws Exception {
		player = toMainMenu(p -> {
			for (int i = 1; i <= 6; i++) {
				p.addPresent(server.state, 6, 0, 10 * i, "응원 " + i);
			}
		});
		int presents = player.presents.size();
		// The six added presents plus the four the character already holds.
		assertEquals(10, presents);

		press(item((CCMenu) field(scene(), "iconMenu"), 3));
		until("the present box", () -> popup(PresentBoxPopUp.class) != null && list() != null && list().getGoListCnt() == 10
				&& popup(PresentBoxPopUp.class).isBtnEnable(), 10000);
		// Ten presents at eight a page give two pages.
		assertEquals(2, list().getViewPageMax());

		// Eight presents a page: the second page, then back.
		press(item(field(popup(PresentBoxPopUp.class), "presentBoxMenu"), 4));
		until("the second page", () -> list().getViewPage() == 2 && popup(PresentBoxPopUp.class).isBtnEnable(), 5000);
		press(item(field(popup(PresentBoxPopUp.class), "presentBoxMenu"), 3));
		until("the first page", () -> list().getViewPage() == 1 && popup(PresentBoxPopUp.class).isBtnEnable(), 5000);

		// The welcome potions and the 1000 G go into the receive box, and are received.
		GameObjectBoxBtnSprite box = field(popup(PresentBoxPopUp.class), "boxBtnSprite");
		drag(card("가입을 환영합니다"), box);
		drag(card("모험 지원금"), box);
		assertEquals(2, box.getBoxCnt());
		press(item(field(popup(PresentBoxPopUp.class), "presentBoxMenu"), 1));
		dialogOk("선물을 받았습니다.");
		until("back in the box", () -> topPopup() == popup(PresentBoxPopUp.class) && popup(PresentBoxPopUp.class).isBtnEnable(), 10000);

		// Ten listed minus the two received leaves eight.
		assertEquals(8, list().getGoListCnt());
		assertEquals(presents - 2, player.presents.size());
		assertEquals(4, player.itemCnt(10001));
		assertEquals(4000, player.money);
		assertEquals(4000, UserData.getInstance().getMoney());
		assertEquals(4, UserData.getInstance().getMyItemData().getItemCnt(10001));
		assertTrue(player.presents.stream().noneMatch(pr -> pr.fromComment.equals("가입을 환영합니다") || pr.fromComment.equals("모험 지원금")));
	}

	private GameObjectPageListSprite list() {
		return field(popup(PresentBoxPopUp.class), "goListSprite");
	}

	/** The visible card of the present with the comment. */
	private GameObjectCardSprite card(String comment) {
		// The present's seq links the server's record to its card through getSameCheckSeq.
		long seq = player.presents.stream().filter(pr -> pr.fromComment.equals(comment)).findFirst().get().seq;
		List<GameObjectCardSprite> cards = field(list(), "gocSpriteList");
		// Only visible cards count, so the present must be on the page shown; otherwise get()
		// throws NoSuchElementException.
		return cards.stream().filter(c -> c.getVisible() && c.getGameObject().getSameCheckSeq() == seq).findFirst().get();
	}
}
