package com.milevo.SKHEROCOLLECT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.milevo.SKHEROCOLLECT.game.web.WebBannerView;
import com.milevo.SKHEROCOLLECT.game.web.WebWindowPopUp;
import com.milevo.SKHEROCOLLECT.gamescene.MainMenuScene;
import com.milevo.SKHEROCOLLECT.gamescene.TitleScene;
import com.milevo.SKHEROCOLLECT.gamescene.WorldScene;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Other menu's pages and the exits: news, how-to and help, the dungeon banners, the cafe, the header's
 * title button and the back key on the title.
 */
public class OtherMenuTest extends GameTestBase {
	@Test
	public void pagesAndExits() throws Exception {
		toMainMenu();

		// News (the main menu's icon) and how-to (Other menu): the game's pages in its web window.
		press(((MainMenuScene) scene()).getIconAndNumMenu(0));
		assertTrue(pageOpens("/requestNews.nhn?sno=", "서비스 안내"));
		pressOtherMenu(14);
		assertTrue(pageOpens("/requestHowTo.nhn", "기본 조작"));

		// Help (Other menu): the platform's help page in its web view.
		pressOtherMenu(15);
		until("the help page", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
		Dialog help = ShadowDialog.getLatestDialog();
		assertEquals(Protocol.getLineUrlHelp(), shadowOf(views(help.getWindow().getDecorView(), WebView.class).get(0)).getLastLoadedUrl());
		help.dismiss();
		frames(500);

		// Cafe: the browser.
		press((CCMenuItem) field(scene(), "cafeBtn"));
		Intent cafe = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, cafe.getAction());
		assertEquals("http://community.example/cafe", cafe.getDataString());

		// The dungeon banners: the server's banner pages; a link in one opens in the web window.
		press(item((CCMenu) field(scene(), "mainMenu"), 0));
		until("the dungeons", () -> inScene(WorldScene.class) && scene().isBtnEnable(), 30000);
		until("the banners", () -> find(scene(), WebBannerView.class, b -> true) != null, 5000);
		frames(1000);
		WebBannerView banner = find(scene(), WebBannerView.class, b -> true);
		WebView bannerView = field(banner, "webView");
		String bannerUrl = shadowOf(bannerView).getLastLoadedUrl();
		assertTrue(bannerUrl, bannerUrl.contains("/requestDungeonBanner.nhn?newsSeq=5"));
		String page = get(bannerUrl);
		assertTrue(page.contains("축제의 광장"));
		// A tap on the page's first link: the WebView hands its client the href resolved against the page.
		Matcher href = Pattern.compile("<a href=\"([^\"]*)\"").matcher(page);
		assertTrue(page, href.find());
		String link = new URL(new URL(bannerUrl), href.group(1)).toString();
		assertEquals("http://" + server.address() + "/requestBannerDetail.nhn?newsSeq=5", link);
		shadowOf(bannerView).getWebViewClient().shouldOverrideUrlLoading(bannerView, link);
		until("the banner's page", () -> popup(WebWindowPopUp.class) != null && loadedUrl(popup(WebWindowPopUp.class)) != null, 5000);
		assertEquals(link, loadedUrl(popup(WebWindowPopUp.class)));
		assertTrue(get(link).contains("기간 한정 던전이 열렸습니다."));
		assertFalse(((CCNode) field(scene(), "bannerPages")).getVisible());
		closeWebWindow();
		assertTrue(((CCNode) field(scene(), "bannerPages")).getVisible());

		// The header's title button (on the main menu): back to the title; there the back key asks to quit.
		press(item((CCMenu) field(scene(), "headerMenu"), 0));
		until("the main menu", () -> inScene(MainMenuScene.class) && scene().isBtnEnable(), 30000);
		press(item((CCMenu) field(scene(), "headerMenu"), 1));
		until("the title", () -> inScene(TitleScene.class) && popup(WebWindowPopUp.class) != null, 30000);
		closeWebWindow();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		until("the quit question", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 5000);
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(quit).getMessage().toString().endsWith("를 종료하시겠습니까?"));
		quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		frames(500);
		assertTrue(activity.isFinishing());
	}

	/** The web window opens on the server's page (path), which shows the text; then it is closed. */
	private boolean pageOpens(String path, String text) throws Exception {
		until("the web window", () -> popup(WebWindowPopUp.class) != null && popup(WebWindowPopUp.class).isBtnEnable(), 5000);
		until("its page", () -> loadedUrl(popup(WebWindowPopUp.class)) != null, 5000);
		String url = loadedUrl(popup(WebWindowPopUp.class));
		assertTrue(url, url.startsWith("http://" + server.address() + path));
		boolean shows = get(url).contains(text);
		closeWebWindow();
		return shows;
	}

	private static String loadedUrl(WebWindowPopUp popup) {
		CCNode sprite = field(field(popup, "windowSprite"), "webViewSprite");
		return sprite == null ? null : shadowOf((WebView) field(sprite, "webView")).getLastLoadedUrl();
	}

	/** What the page holds (the host's WebView loads nothing). */
	private static String get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
