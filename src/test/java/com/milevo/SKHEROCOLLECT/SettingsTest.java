package com.milevo.SKHEROCOLLECT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.milevo.SKHEROCOLLECT.game.Config;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.popup.ConfigPopUp;
import com.milevo.SKHEROCOLLECT.popup.CouponPopUp;
import com.milevo.SKHEROCOLLECT.popup.FullDLWindowPopUp;
import com.milevo.SKHEROCOLLECT.res.ResourceManager;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.junit.Test;

import gameserver.Player;

/** Settings (Other menu): sound and notification kept by OK, restored by Cancel, kept across a restart; the coupon; the full download. */
public class SettingsTest extends GameTestBase {
	@Test
	public void settingsAndCoupon() throws Exception {
		// The character was on the server only: message 15 loaded it, and the main menu shows its state (issue 7).
		Player player = toMainMenu(p -> p.money = 4321);
		assertEquals(player.deviceId, UserData.getInstance().getLoginDeviceId());
		assertMainMenuStatus(player);
		Config config = Config.getInstance();
		int bgm = config.getBgmVol();
		int se = config.getSeVol();
		boolean notice = config.isLocalNotice();

		// OK keeps a lower BGM volume and the notification switch turned over.
		CCNode window = openSettings();
		slide(field(field(window, "bgmSliderSprite"), "sliderBtn"), -69);
		tap(field(window, "noticeBtn"));
		tap(field(window, "rightBtn"));
		until("the settings closed", () -> popup(ConfigPopUp.class) == null, 5000);
		int keptBgm = Config.getInstance().getBgmVol();
		assertTrue("BGM " + bgm + " -> " + keptBgm, keptBgm < bgm);
		assertEquals(!notice, Config.getInstance().isLocalNotice());

		// Cancel puts back what the window opened with.
		window = openSettings();
		slide(field(field(window, "seSliderSprite"), "sliderBtn"), -69);
		assertTrue(Config.getInstance().getSeVol() < se);
		tap(field(window, "cancelBtn"));
		until("the settings closed", () -> popup(ConfigPopUp.class) == null, 5000);
		assertEquals(se, Config.getInstance().getSeVol());
		assertEquals(keptBgm, Config.getInstance().getBgmVol());

		// The coupon: the server's flag shows its button; a good code's reward goes to the present box.
		window = openSettings();
		CCNode couponBtn = field(window, "couponBtn");
		until("the coupon button", couponBtn::getVisible, 5000);
		tap(couponBtn);
		until("the coupon window", () -> popup(CouponPopUp.class) != null && popup(CouponPopUp.class).isBtnEnable(), 5000);
		int presents = player.presents.size();
		useCoupon("herowelcome001");
		dialogOk("쿠폰 사용에 성공했습니다");
		assertEquals(presents + 1, player.presents.size());
		Player.Present reward = player.presents.get(presents);
		assertEquals(2, reward.goType);
		assertEquals(10001, reward.goId);
		until("the coupon window closed", () -> popup(CouponPopUp.class) == null, 5000);

		// Refused: the same code again, a one-use code another player took, an expired one, an unknown one and none at all.
		server.state.makeChara(100009, "먼저쓴용사", 2, 1).usedCoupons.add("GIFTONCE0001");
		tap(couponBtn);
		until("the coupon window", () -> popup(CouponPopUp.class) != null && popup(CouponPopUp.class).isBtnEnable(), 5000);
		useCoupon("HEROWELCOME001");
		dialogOk("이 계정에는 이미 쿠폰이 사용되었습니다.");
		useCoupon("GIFTONCE0001");
		dialogOk(CouponPopUp.COUPON_RES_RESULT_MSG_ALREADY_USED);
		useCoupon("OLDEVENT2013");
		dialogOk(CouponPopUp.COUPON_RES_RESULT_MSG_EXPIRED);
		// Typed without the keyboard's enter: the use button still sends the code in the field.
		until("the code field", () -> ((CCNode) field(popup(CouponPopUp.class), "codeFieldSprite")).getVisible(), 5000);
		((EditText) field(field(popup(CouponPopUp.class), "codeFieldSprite"), "view")).setText("GIFTONCE0001");
		press(field(popup(CouponPopUp.class), "codeOKBtn"));
		dialogOk(CouponPopUp.COUPON_RES_RESULT_MSG_ALREADY_USED);
		useCoupon("NOSUCHCOUPON");
		dialogOk(CouponPopUp.COUPON_RES_RESULT_MSG_INVALID);
		useCoupon("");
		dialogOk(CouponPopUp.COUPON_RES_RESULT_MSG_INVALID);
		assertEquals(presents + 1, player.presents.size());
		press(field(popup(CouponPopUp.class), "closeBtn"));
		until("the coupon window closed", () -> popup(CouponPopUp.class) == null, 5000);

		// The full download: the big card images the light download left out come from the server, and the flag is saved.
		String card = "ips_cha/ips_cha_110300_ad.png";
		assertFalse(ResourceManager.checkResourceFile(card, 0));
		tap(field(window, "fullDLBtn"));
		until("the full download window", () -> popup(FullDLWindowPopUp.class) != null && popup(FullDLWindowPopUp.class).isBtnEnable(), 5000);
		tap(field(field(popup(FullDLWindowPopUp.class), "windowSprite"), "dlBtn"));
		until("the full download done", () -> popup(FullDLWindowPopUp.class) == null, 60000);
		assertTrue(ResourceManager.checkResourceFile(card, 0));
		assertTrue(UserData.getInstance().checkFullDL());
		tap(field(window, "cancelBtn"));
		until("the settings closed", () -> popup(ConfigPopUp.class) == null, 5000);

		// A restart (a new process: the settings in memory are gone) reads the kept settings.
		controller.pause().stop().destroy();
		frames(1000);
		java.lang.reflect.Field instance = Config.class.getDeclaredField("_instance");
		instance.setAccessible(true);
		instance.set(null, null);
		launchToTitle();
		assertEquals(keptBgm, Config.getInstance().getBgmVol());
		assertEquals(se, Config.getInstance().getSeVol());
		assertEquals(!notice, Config.getInstance().isLocalNotice());
		assertFalse(Config.getInstance() == config);
		assertTrue(UserData.getInstance().checkFullDL());
	}

	/** Drags a slider's knob sideways by dx (GL units). */
	private void slide(CCNode knob, float dx) {
		CGPoint p = center(knob);
		View view = glView();
		float h = CCDirector.sharedDirector().winSize().height;
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, p.x, h - p.y, 0));
		frames(FRAME_MS * 2);
		for (int i = 1; i <= 4; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, p.x + dx * i / 4, h - p.y, 0));
			frames(FRAME_MS * 2);
		}
		view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, p.x + dx, h - p.y, 0));
		frames(FRAME_MS * 2);
	}

	/** Types the code as a player does (touch the field, type, the keyboard's enter) and presses use. */
	private void useCoupon(String code) {
		CouponPopUp popup = popup(CouponPopUp.class);
		until("the code field", () -> ((CCNode) field(popup, "codeFieldSprite")).getVisible(), 5000);
		typeInto(field(popup, "codeFieldSprite"), code);
		press(field(popup, "codeOKBtn"));
	}
}
