package com.milevo.SKHEROCOLLECT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixrorio.hsp.payment.HSPPayment;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.common.GameScrollListSprite;
import com.milevo.SKHEROCOLLECT.game.shop.GoodsButtonSprite;
import com.milevo.SKHEROCOLLECT.game.shop.GoodsBuyPopUp;
import com.milevo.SKHEROCOLLECT.game.shop.GoodsShopPopUp;
import com.milevo.SKHEROCOLLECT.game.shop.PayCoinBuyPopUp;
import com.milevo.SKHEROCOLLECT.game.shop.PayCoinShopPopUp;
import com.milevo.SKHEROCOLLECT.game.shop.SelPayCoinButtonSprite;

import org.cocos2d.nodes.CCNode;
import org.junit.After;
import org.junit.Test;

import gameserver.Player;

/**
 * J20: the goods shop buys with coins; too few coins lead to the coin shop, whose purchase the billing
 * stand-in answers unpaid (no coins) until the test sets it to paid (coins delivered through message 103).
 */
public class ShopTest extends GameTestBase {
	@After
	public void unpaid() {
		HSPPayment.paid = false;
	}

	@Test
	public void goodsThenCoinPurchase() throws Exception {
		Player player = toMainMenu(p -> p.payCoin = 3);
		UserData user = UserData.getInstance();

		openMainMenu("itemBtn", 1, 8);
		until("the goods shop", () -> popup(GoodsShopPopUp.class) != null && field(popup(GoodsShopPopUp.class), "goodsScrollSprite") != null
				&& popup(GoodsShopPopUp.class).isBtnEnable(), 10000);

		// A BP potion for one coin.
		buy(2, "배틀력 회복약를 1개 구입하겠습니까?");
		dialogOk("배틀력 회복약를 1개 구입했습니다.");
		assertEquals(2, player.payCoin);
		assertEquals(2, player.itemCnt(10101));
		assertEquals(2, user.getPayCoin());
		assertEquals(2, user.getMyItemData().getItemCnt(10101));

		// The card bag costs three: the window says coins are short and leads to the coin shop.
		buy(4, "용자코인이 부족합니다.");
		until("the coin shop", () -> popup(PayCoinShopPopUp.class) != null && field(popup(PayCoinShopPopUp.class), "selPayCoinScrollSprite") != null
				&& popup(PayCoinShopPopUp.class).isBtnEnable(), 10000);
		assertEquals(2, player.payCoin);

		// The billing stand-in answers unpaid: the purchase fails and no coin arrives.
		buyCoins();
		dialogOk("구입에 실패했습니다.");
		assertEquals(2, player.payCoin);
		assertEquals(2, user.getPayCoin());

		// Paid (the test's own switch): the delivery reaches the server (message 103) and the coins arrive.
		HSPPayment.paid = true;
		buyCoins();
		dialogOk("보유 용자코인:2c ⇒ 12c");
		assertEquals(12, player.payCoin);
		assertEquals(12, user.getPayCoin());
		assertEquals(1, player.paidItemSeqs.size());
	}

	/** Taps the goods row and, once its window shows the text, its right button. */
	private void buy(int goodsId, String text) {
		GameScrollListSprite list = field(popup(GoodsShopPopUp.class), "goodsScrollSprite");
		CCNode row = list.getSpriteList().stream().filter(s -> ((GoodsButtonSprite) s).getGoodsId() == goodsId).findFirst().get();
		tap(row);
		until("the buy window", () -> popup(GoodsBuyPopUp.class) != null && popup(GoodsBuyPopUp.class).isBtnEnable(), 5000);
		assertTrue(screen(), shows(popup(GoodsBuyPopUp.class), text));
		tap(field(field(popup(GoodsBuyPopUp.class), "windowSprite"), "rightBtn"));
	}

	/** Chooses the 10-coin pack and confirms it. */
	private void buyCoins() {
		GameScrollListSprite list = field(popup(PayCoinShopPopUp.class), "selPayCoinScrollSprite");
		tap(list.getSpriteList().stream()
				.filter(s -> ((SelPayCoinButtonSprite) s).getPayCoinGoods().getPayCoinMast().getPayCoinId().equals("skhero_coin_10")).findFirst().get());
		until("the pack window", () -> popup(PayCoinBuyPopUp.class) != null && popup(PayCoinBuyPopUp.class).isBtnEnable(), 5000);
		assertTrue(screen(), shows(popup(PayCoinBuyPopUp.class), "용자코인 10개"));
		tap(field(field(popup(PayCoinBuyPopUp.class), "windowSprite"), "rightBtn"));
	}
}
