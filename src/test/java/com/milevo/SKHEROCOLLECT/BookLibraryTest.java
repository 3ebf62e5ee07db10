package com.milevo.SKHEROCOLLECT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.book.BookCompRewardWindowPopUp;
import com.milevo.SKHEROCOLLECT.game.book.BookDetailPopUp;
import com.milevo.SKHEROCOLLECT.game.book.BookSeriesButtonSprite;
import com.milevo.SKHEROCOLLECT.game.book.BookSpineSprite;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObjectCardSprite;
import com.milevo.SKHEROCOLLECT.game.library.LibraryRewardButtonSprite;
import com.milevo.SKHEROCOLLECT.game.monster.MonKindSelectWindow;
import com.milevo.SKHEROCOLLECT.game.monster.MonStatusPopUp;
import com.milevo.SKHEROCOLLECT.game.reward.RewardDescWindowPopUp;
import com.milevo.SKHEROCOLLECT.gamescene.BookScene;
import com.milevo.SKHEROCOLLECT.gamescene.LibraryScene;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;

import gameserver.Player;

/** J12 book and its series reward; J13 library and its rewards. */
public class BookLibraryTest extends GameTestBase {

	@Test
	public void bookRewardAndLibrary() throws Exception {
		// The player holds both books of series 102 (reward: 5 coins) and has owned a card of a second kind.
		Player player = toMainMenu(p -> {
			p.addBook(server.state, 10202);
			p.addMonster(server.state, 210001);
		});
		int coins = UserData.getInstance().getPayCoin();

		// The book opens on the series collected last; its back button leads to the series list.
		openMainMenu("itemBtn", 1, 7);
		until("the book", () -> inScene(BookScene.class) && shows(scene(), "검술 비전"), 30000);
		frames(500);
		press(field(scene(), "bookSerBtn"));
		until("the book series list", () -> find(scene(), BookSeriesButtonSprite.class, b -> b.getBookSeriesId() == 102) != null, 5000);
		frames(500);
		tap(find(scene(), BookSeriesButtonSprite.class, b -> b.getBookSeriesId() == 102));
		until("the shelf of series 102", () -> find(scene(), BookSpineSprite.class, b -> b.getBookId() == 10202) != null, 5000);
		frames(500);

		// A book's detail.
		tap(find(scene(), BookSpineSprite.class, b -> b.getBookId() == 10202));
		until("the book's detail", () -> popup(BookDetailPopUp.class) != null && shows(popup(BookDetailPopUp.class), "마법 비전 2권"), 5000);
		frames(1000);
		press((CCMenuItem) this.<CCNode>field(popup(BookDetailPopUp.class), "headMenu").getChildByTag(2));
		until("the detail closed", () -> topPopup() == null, 5000);

		// The completed series' reward.
		assertTrue(shows(scene(), "보상을 받을 수 있습니다"));
		tap(field(field(scene(), "bookCompRewardSheetSprite"), "gocSprite"));
		until("the reward sheet", () -> popup(BookCompRewardWindowPopUp.class) != null, 5000);
		frames(1000);
		tap(field(field(popup(BookCompRewardWindowPopUp.class), "windowSprite"), "rightBtn"));
		dialogOk("아이템을 받았습니다");
		until("the reward window closed", () -> topPopup() == null, 5000);
		assertEquals(coins + 5, UserData.getInstance().getPayCoin());
		assertTrue(shows(scene(), "이미 보상을 받았습니다"));
		assertEquals(2, player.books.get(102).compState);

		// A second claim is refused.
		tap(field(field(scene(), "bookCompRewardSheetSprite"), "gocSprite"));
		dialogOk("이미 받았습니다.");
		assertEquals(coins + 5, player.payCoin);

		// The library opens on the player's kind: 4 of the 12 human cards found; by rarity 4: 1 of 3.
		mainMenuFromHeader();
		openMainMenu("recordBtn", 2, 11);
		until("the library", () -> inScene(LibraryScene.class) && find(scene(), GameObjectCardSprite.class, c -> true) != null, 30000);
		frames(500);
		assertTrue(texts(scene()).containsAll(List.of("휴먼", "4/12")));
		press(field(scene(), "rarity4Btn"));
		frames(500);
		assertTrue(texts(scene()).containsAll(List.of("휴먼", "☆4", "1/3")));
		// Every kind, every rarity: the 5 cards ever owned of the 40.
		press(field(scene(), "monKindFilter"));
		until("the kind choice", () -> popup(MonKindSelectWindow.class) != null, 5000);
		frames(500);
		press(item(popup(MonKindSelectWindow.class), 0));
		until("the kind chosen", () -> popup(MonKindSelectWindow.class) == null, 5000);
		press(field(scene(), "rarityAllBtn"));
		frames(500);
		assertTrue(texts(scene()).contains("5/40"));
		assertEquals(List.of(110002, 110054, 110113, 110228), shownCards());
		// The next page holds the slime, the other kind's card; a double tap shows its status.
		press(field(scene(), "rightBtn"));
		until("the next page", () -> shownCards().equals(List.of(210001)), 5000);
		GameObjectCardSprite slime = find(scene(), GameObjectCardSprite.class, c -> c.getGameObject().getGameObjectId() == 210001);
		tap(slime);
		frames(300);
		tap(slime);
		until("the card's status", () -> popup(MonStatusPopUp.class) != null && popup(MonStatusPopUp.class).isBtnEnable() && shows(popup(MonStatusPopUp.class), "슬라임"), 5000);
		closeCardStatus();

		// The library rewards from the record menu: a reward's description.
		mainMenuFromHeader();
		openMainMenu("recordBtn", 2, 12);
		until("the library rewards", () -> inScene(LibraryScene.class) && find(scene(), LibraryRewardButtonSprite.class, b -> true) != null, 30000);
		frames(500);
		assertTrue(texts(scene()).containsAll(List.of("카드 획득 수", "5장", "10장", "보상:행동력 회복약", "20장")));
		tap(field(find(scene(), LibraryRewardButtonSprite.class, b -> true), "gocSprite"));
		until("the reward's description", () -> popup(RewardDescWindowPopUp.class) != null
				&& shows(popup(RewardDescWindowPopUp.class), "행동력 회복약 x1개"), 5000);
	}

	/** The monster ids of the cards the library page shows face up (found; the others lie reversed). */
	private List<Integer> shownCards() {
		List<Integer> ids = new ArrayList<Integer>();
		for (CCNode c : this.<CCNode>field(scene(), "goPageListSprite").getChildren()) {
			if (c instanceof GameObjectCardSprite && c.getVisible()
					&& !this.<Boolean>field(((GameObjectCardSprite) c).getCardSprite(), "isReverse")) {
				ids.add(((GameObjectCardSprite) c).getGameObject().getGameObjectId());
			}
		}
		return ids;
	}
}
