package com.milevo.SKHEROCOLLECT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milevo.SKHEROCOLLECT.common.ObservingService;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObjectCardSprite;
import com.milevo.SKHEROCOLLECT.game.item.ItemBoxPopUp;
import com.milevo.SKHEROCOLLECT.game.item.ItemDetailPopUp;
import com.milevo.SKHEROCOLLECT.gamescene.GachaScene;
import com.milevo.SKHEROCOLLECT.popup.UseStatuspPopUp;

import java.util.List;
import java.util.Map;
import java.util.Observable;

import org.cocos2d.menus.CCMenu;
import org.junit.Test;

import gameserver.Player;

/** J19: the item box (an AP potion, a gacha ticket) and status points, from the main menu. */
public class ItemBoxTest extends GameTestBase {
	@Test
	public void potionStatusPointsAndTicket() throws Exception {
		Player player = toMainMenu(p -> {
			p.actionp = 5;
			p.statusp = 2;
		});
		UserData user = UserData.getInstance();
		int lockObservers = lockObservers();

		// The AP potion restores AP; a second one has no effect on full AP and is kept.
		openItemBox();
		useItem(10001);
		dialogOk("행동력 회복약아이템을 사용했습니다.");
		until("the detail closed", () -> popup(ItemDetailPopUp.class) == null, 5000);
		assertEquals(20, player.actionp);
		assertEquals(1, player.itemCnt(10001));
		assertEquals(20, user.getActionp());
		useItem(10001);
		dialogOk("사용해도 효과가 없습니다.");
		assertEquals(1, player.itemCnt(10001));
		press(item(field(popup(ItemBoxPopUp.class), "headMenu"), 2));
		until("the item box closed", () -> topPopup() == null && scene().isBtnEnable(), 5000);
		// The closed box's card list no longer takes lock notices.
		assertEquals(lockObservers, lockObservers());

		// Two status points: one on max AP, one on max BP.
		press(item((CCMenu) field(scene(), "iconMenu"), 2));
		until("the status window", () -> popup(UseStatuspPopUp.class) != null && popup(UseStatuspPopUp.class).isBtnEnable(), 5000);
		Object window = field(popup(UseStatuspPopUp.class), "windowSprite");
		tap(field(window, "upActionpBtn"));
		tap(field(window, "upBattlepBtn"));
		assertTrue(shows(popup(UseStatuspPopUp.class), "21"));
		tap(field(window, "rightBtn"));
		dialogOk("상태를 변경했습니다.");
		until("the status window closed", () -> popup(UseStatuspPopUp.class) == null, 5000);
		assertEquals(0, player.statusp);
		assertEquals(21, player.maxActionp);
		assertEquals(4, player.maxBattlep);
		assertEquals(21, user.getMaxActionp());
		until("the main menu's AP", () -> shows(scene(), "20/21"), 5000);

		// The gacha ticket leads to its gacha.
		openItemBox();
		useItem(10201);
		until("the gacha", () -> inScene(GachaScene.class), 20000);
	}

	private void openItemBox() {
		openMainMenu("itemBtn", 1, 5);
		until("the item box", () -> popup(ItemBoxPopUp.class) != null && field(popup(ItemBoxPopUp.class), "goPageListSprite") != null
				&& popup(ItemBoxPopUp.class).isBtnEnable(), 10000);
	}

	private static int lockObservers() {
		Map<String, Observable> observables = field(ObservingService.getInstance(), "observables");
		return observables.containsKey("notice_lock_changed") ? observables.get("notice_lock_changed").countObservers() : 0;
	}

	/** Selects the item's card in the box, opens its detail with the use button and uses it. */
	private void useItem(int itemId) {
		ItemBoxPopUp box = popup(ItemBoxPopUp.class);
		List<GameObjectCardSprite> cards = field(field(box, "goPageListSprite"), "gocSpriteList");
		tap(cards.stream().filter(c -> c.getVisible() && c.getGameObject().getGameObjectId() == itemId).findFirst().get());
		press(item(field(box, "itemBoxMenu"), ItemBoxPopUp.ITEMBOX_BTN_USE));
		until("the item detail", () -> popup(ItemDetailPopUp.class) != null && popup(ItemDetailPopUp.class).isBtnEnable(), 5000);
		tap(field(field(popup(ItemDetailPopUp.class), "windowSprite"), "rightBtn"));
	}
}
