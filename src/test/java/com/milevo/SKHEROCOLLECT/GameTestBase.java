package com.milevo.SKHEROCOLLECT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelSp;
import com.milevo.SKHEROCOLLECT.ccex.CCUIViewSprite;
import com.milevo.SKHEROCOLLECT.ccex.CCUIViewSprite2;
import com.milevo.SKHEROCOLLECT.common.URLDownload;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.battle.BattlePopUp;
import com.milevo.SKHEROCOLLECT.game.deck.BattleDeckSelectPopUp;
import com.milevo.SKHEROCOLLECT.game.mainmenu.OpenCloseMenu;
import com.milevo.SKHEROCOLLECT.game.mainmenu.OpenCloseMenuItemImage;
import com.milevo.SKHEROCOLLECT.game.monster.MonStatusPopUp;
import com.milevo.SKHEROCOLLECT.game.npc.NpcTalkPopUp;
import com.milevo.SKHEROCOLLECT.game.npc.NpcTalkSprite;
import com.milevo.SKHEROCOLLECT.game.world.DGFloorSelectButtonSprite;
import com.milevo.SKHEROCOLLECT.gamescene.BaseScene;
import com.milevo.SKHEROCOLLECT.gamescene.BattleScene;
import com.milevo.SKHEROCOLLECT.popup.BasePopUp;
import com.milevo.SKHEROCOLLECT.popup.CommonDialogPopUp;
import com.milevo.SKHEROCOLLECT.popup.ConfigPopUp;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import gameserver.GameServer;
import gameserver.Player;

import com.ixrorio.hsp.HSPCore;
import com.milevo.SKHEROCOLLECT.game.web.WebWindowPopUp;
import com.milevo.SKHEROCOLLECT.game.loginStamp.StampRewardPopUp;
import com.milevo.SKHEROCOLLECT.game.loginStamp.StampSheetPopUp;
import com.milevo.SKHEROCOLLECT.popup.DownLoadSelectPopUp;
import com.milevo.SKHEROCOLLECT.gamescene.MainMenuScene;
import com.milevo.SKHEROCOLLECT.gamescene.TitleScene;

import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.RuntimeEnvironment;

/**
 * Drives the game as a player would: the game-server stand-in on this machine, StartActivity under
 * Robolectric, the main looper advanced frame by frame, touches through the GL view.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	protected static final long FRAME_MS = 33;

	protected GameServer server;
	protected ActivityController<StartActivity> controller;
	protected StartActivity activity;
	/** Prints the screen whenever it changes (the start command). */
	protected boolean printScreens;
	private String lastScreen;

	@Before
	public void startServer() throws Exception {
		if (Boolean.getBoolean("game.log")) {
			ShadowLog.stream = System.out;
		}
		server = GameServer.start(0);
		System.setProperty(GameServer.SERVER_PROPERTY, server.address());
		System.setProperty(GameServer.IMAGES_PROPERTY, server.address());
		// The host's media player knows no media by itself: every source plays 0.1 s, and a call
		// in the wrong state reports an error as a device does.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) ->
				shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		// Nor does it know of free storage: give the app's folders 1 GB.
		ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir().getParentFile(), 262144, 262144, 262144);
		ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getExternalFilesDir(null), 262144, 262144, 262144);
	}

	/** Starts the game from its launcher activity. */
	protected void launch() {
		controller = Robolectric.buildActivity(StartActivity.class).setup();
		activity = controller.get();
	}

	/**
	 * Starts the game and plays it to the title screen: the splash, the sign-in and the news page,
	 * which is closed.
	 */
	protected void launchToTitle() {
		launch();
		until("the news on the title", () -> inScene(TitleScene.class) && popup(WebWindowPopUp.class) != null, 30000);
		closeWebWindow();
	}

	/** Closes the web window (the news, a page) with its close button. */
	protected void closeWebWindow() {
		frames(1000);
		tap(field(field(popup(WebWindowPopUp.class), "windowSprite"), "closeBtn"));
		until("the web window closed", () -> popup(WebWindowPopUp.class) == null, 5000);
	}

	/**
	 * Plays a player whose character the server already holds (made on another device, the
	 * tutorial done) from the start to the main menu: tap start, the download, the character load.
	 */
	protected Player toMainMenu() throws Exception {
		return toMainMenu(p -> {
		});
	}

	/** As toMainMenu(), with the player's server state set up (e.g. level, books) before the game starts. */
	protected Player toMainMenu(java.util.function.Consumer<Player> setup) throws Exception {
		Player player = server.state.makeChara(HSPCore.MEMBER_NO, "용사", 1, 1);
		player.tutorialStep = 0;
		setup.accept(player);
		launchToTitle();
		tapGL(240, 300);
		until("the download choice", () -> popup(DownLoadSelectPopUp.class) != null, 30000);
		frames(1000);
		press(field(popup(DownLoadSelectPopUp.class), "rightDLBtn"));
		until("the main menu", () -> inScene(MainMenuScene.class) && scene().isBtnEnable(), 120000);
		closeLoginStamp();
		return player;
	}

	/**
	 * The day's login stamp opens over the main menu: the reward, then the sheet, are closed. An NPC's talk that
	 * follows (a feature newly open at the player's level) is left open for the test.
	 */
	protected void closeLoginStamp() {
		until("the login stamp", () -> popup(StampRewardPopUp.class) != null, 10000);
		frames(1000);
		tap(field(popup(StampRewardPopUp.class), "windowSprite"));
		until("the stamp reward closed", () -> popup(StampRewardPopUp.class) == null, 5000);
		tap(field(popup(StampSheetPopUp.class), "windowSprite"));
		until("the stamp sheet closed", () -> topPopup() == null
				|| (popup(StampSheetPopUp.class) == null && topPopup() instanceof NpcTalkPopUp), 5000);
	}

	/** Opens a main menu footer menu (the footer button's field, its open-close menu's tag) and presses one of its items. */
	protected void openMainMenu(String footerBtn, int menuTag, int itemTag) {
		press(field(scene(), footerBtn));
		until("the open menu", () -> openMenu(menuTag) != null && item(openMenu(menuTag), itemTag) != null, 5000);
		frames(500);
		press(item(openMenu(menuTag), itemTag));
	}

	protected OpenCloseMenu openMenu(int tag) {
		return find(scene(), OpenCloseMenu.class, m -> m.getTag() == tag && m.isMenuOpen());
	}

	/** Presses one of the Other menu's items (by tag). */
	protected void pressOtherMenu(int tag) {
		press((CCMenuItem) field(scene(), "otherBtn"));
		frames(500);
		press(find(scene(), OpenCloseMenuItemImage.class, i -> i.getTag() == tag));
	}

	/** Other menu, then its settings button (tag 13); returns the settings window. */
	protected CCNode openSettings() {
		pressOtherMenu(13);
		until("the settings", () -> popup(ConfigPopUp.class) != null && popup(ConfigPopUp.class).isBtnEnable(), 5000);
		return field(popup(ConfigPopUp.class), "windowSprite");
	}

	/** The header's first button, back to the main menu. */
	protected void mainMenuFromHeader() {
		press(item(field(scene(), "headerMenu"), 0));
		until("the main menu", () -> inScene(MainMenuScene.class) && scene().isBtnEnable(), 30000);
	}

	/** The main menu's status shows the player's name, level, AP, BP, money and card count (coins are not on it: the game's data holds them). */
	protected void assertMainMenuStatus(Player p) {
		until("the player's name", () -> shows(scene(), p.name), 10000);
		for (String s : new String[] {"Lv" + p.level, p.actionp + "/" + p.maxActionp, p.battlep + "/" + p.maxBattlep,
				String.format("%,dG", p.money), p.monsters.size() + "/" + p.maxMonsterNum + "장"}) {
			assertTrue(s + "\n" + screen(), shows(scene(), s));
		}
		assertEquals(p.payCoin, UserData.getInstance().getPayCoin());
	}

	/** Advances the game by the given looper time, letting the HTTP threads run in between. */
	protected void frames(long looperMs) {
		for (long t = 0; t < looperMs; t += FRAME_MS) {
			step();
		}
	}

	private void step() {
		// A resource download calls the game back on its own thread; on a device that takes a
		// moment between two frames, so the frames wait for it here.
		long deadline = System.currentTimeMillis() + 10000;
		while ((downloading() || kakaoWorking() || uiPosting()) && System.currentTimeMillis() < deadline) {
			sleep(1);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
		// The UI posts that this frame started land before the test acts on the views, as on a device's UI thread.
		while (uiPosting() && System.currentTimeMillis() < deadline) {
			sleep(1);
		}
		shadowOf(Looper.getMainLooper()).idle();
		if (printScreens) {
			String now = screen();
			String shape = now.replaceAll("[0-9.%]", "");
			if (!shape.equals(lastScreen)) {
				System.out.println(now);
				lastScreen = shape;
			}
		}
		sleep(2);
	}

	private static boolean downloading() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof URLDownload && t.isAlive()) {
				return true;
			}
		}
		return false;
	}

	/** The game makes, shows and fills its text fields' views by posting to the main looper from a thread of its own. */
	private static boolean uiPosting() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.isAlive() && (t instanceof CCUIViewSprite.HandlerPostThread || t instanceof CCUIViewSprite.HandlerPostDelayThread
					|| t instanceof CCUIViewSprite2.HandlerPostThread || t instanceof CCUIViewSprite2.HandlerPostDelayThread)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The game's Kakao requests (threads named "...Kakao...") call the game back from their own
	 * looper thread; likewise the frames wait until such a thread is idle (waiting in its looper) or gone.
	 */
	private static boolean kakaoWorking() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().toLowerCase().contains("kakao") && t.getState() == Thread.State.RUNNABLE) {
				return true;
			}
		}
		return false;
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Runs frames until the condition holds; fails with a dump of the screen once maxLooperMs of
	 * game time and a quarter of it in real time (timers and the server run in real time) passed.
	 */
	protected void until(String what, BooleanSupplier cond, long maxLooperMs) {
		long start = SystemClock.uptimeMillis();
		long realStart = System.nanoTime();
		while (!cond.getAsBoolean()) {
			if (SystemClock.uptimeMillis() - start > maxLooperMs
					&& (System.nanoTime() - realStart) / 1000000L > maxLooperMs / 4) {
				throw new AssertionError("timed out waiting for " + what + "\n" + screen());
			}
			step();
		}
	}

	protected BaseScene scene() {
		return GameManager.getInstance().getCurrentLayer();
	}

	protected boolean inScene(Class<? extends BaseScene> type) {
		BaseScene s = scene();
		return type.isInstance(s) && !GameManager.getInstance().isSceneChanging();
	}

	@SuppressWarnings("unchecked")
	protected <T extends BasePopUp> T popup(Class<T> type) {
		for (BasePopUp p : new ArrayList<BasePopUp>(GameManager.getInstance().getPopupLayerList())) {
			if (type.isInstance(p)) {
				return (T) p;
			}
		}
		return null;
	}

	protected BasePopUp topPopup() {
		return GameManager.getInstance().getTopPopLayer();
	}

	/** The texts of the visible labels under a node, in tree order. */
	protected static List<String> texts(CCNode root) {
		List<String> out = new ArrayList<String>();
		collectTexts(root, out);
		return out;
	}

	private static void collectTexts(CCNode node, List<String> out) {
		if (node == null || !node.getVisible()) {
			return;
		}
		if (node instanceof CCLabelSp && ((CCLabelSp) node).getStringSp() != null) {
			out.add(((CCLabelSp) node).getStringSp());
		}
		if (node.getChildren() != null) {
			for (CCNode child : new ArrayList<CCNode>(node.getChildren())) {
				collectTexts(child, out);
			}
		}
	}

	protected static boolean shows(CCNode root, String part) {
		for (String t : texts(root)) {
			if (t.contains(part)) {
				return true;
			}
		}
		return false;
	}

	/** What the player sees: the running scene and its popups, with their texts. */
	protected String screen() {
		StringBuilder sb = new StringBuilder();
		sb.append("scene ").append(scene() == null ? "-" : scene().getClass().getSimpleName());
		for (BasePopUp p : new ArrayList<BasePopUp>(GameManager.getInstance().getPopupLayerList())) {
			sb.append("\n  popup ").append(p.getClass().getSimpleName()).append(' ').append(texts(p));
		}
		if (CCDirector.sharedDirector().getRunningScene() != null) {
			sb.append("\n  texts ").append(texts(CCDirector.sharedDirector().getRunningScene()));
		}
		return sb.toString();
	}

	/** Finds a visible node of the given type under root that matches. */
	@SuppressWarnings("unchecked")
	protected static <T extends CCNode> T find(CCNode root, Class<T> type, Predicate<T> match) {
		if (root == null || !root.getVisible()) {
			return null;
		}
		if (type.isInstance(root) && match.test((T) root)) {
			return (T) root;
		}
		if (root.getChildren() != null) {
			for (CCNode child : new ArrayList<CCNode>(root.getChildren())) {
				T found = find(child, type, match);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A field of the game's own objects, for the sprites that only their owner holds. */
	@SuppressWarnings("unchecked")
	protected static <T> T field(Object owner, String name) {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				java.lang.reflect.Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name + " in " + owner.getClass());
	}

	/** A visible menu item under root with the given tag. */
	protected static CCMenuItem item(CCNode root, int tag) {
		return find(root, CCMenuItem.class, i -> i.getTag() == tag);
	}

	/** Presses a menu item as the menu does when it is touched. */
	protected void press(CCMenuItem item) {
		if (item == null) {
			throw new AssertionError("no such button\n" + screen());
		}
		tap(item);
	}

	/** Touches the centre of a node through the GL view. */
	protected void tap(CCNode node) {
		CGPoint p = center(node);
		tapGL(p.x, p.y);
	}

	/** Touches the middle of the screen. */
	protected void tapCenter() {
		CGSize w = CCDirector.sharedDirector().winSize();
		tapGL(w.width / 2, w.height / 2);
	}

	/** The centre of a node, on the screen (GL coordinates). */
	protected static CGPoint center(CCNode n) {
		return n.convertToWorldSpace(n.getContentSize().width / 2, n.getContentSize().height / 2);
	}

	/** Touches a point given in GL coordinates (origin bottom-left). */
	protected void tapGL(float x, float y) {
		View view = glView();
		float viewY = CCDirector.sharedDirector().winSize().height - y;
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, viewY, 0);
		view.dispatchTouchEvent(down);
		frames(FRAME_MS * 2);
		MotionEvent up = MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, viewY, 0);
		view.dispatchTouchEvent(up);
		frames(FRAME_MS * 2);
	}

	/**
	 * Drags a finger through the GL view from one point to another (GL coordinates): down, a short
	 * lift upward (pulls a card out of a list), moves in steps, a rest, then up at the end point.
	 */
	protected void dragGL(float x0, float y0, float x1, float y1) {
		View view = glView();
		float h = CCDirector.sharedDirector().winSize().height;
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, h - y0, 0));
		frames(FRAME_MS * 2);
		float[][] path = {{x0, y0 + 10}, {x0, y0 + 25}, {(x0 + x1) / 2, (y0 + 25 + y1) / 2}, {x1, y1}};
		for (float[] pt : path) {
			view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, pt[0], h - pt[1], 0));
			frames(FRAME_MS * 3);
		}
		frames(1000);
		view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x1, h - y1, 0));
		frames(FRAME_MS * 2);
		view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, h - y1, 0));
		frames(FRAME_MS * 2);
	}

	/**
	 * Plays through the NPC talks that open (taps each visible talk; a talk with buttons is answered with its right
	 * button, yes, or its left, no) until none is left.
	 */
	protected void answerNpcTalks(boolean yes) {
		frames(1000);
		for (int i = 0; i < 30 && popup(NpcTalkPopUp.class) != null; i++) {
			BasePopUp npc = popup(NpcTalkPopUp.class);
			CCMenuItem btn = field(npc, yes ? "rightBtn" : "leftBtn");
			if (btn != null && find(npc, CCMenuItem.class, b -> b == btn) != null) {
				press(btn);
			} else {
				tapShownTalk();
			}
			frames(1000);
		}
	}

	/** Taps through the NPC talks that open (e.g. the guide's first-time talk) until none is left; returns what they said. */
	protected List<String> closeNpcTalk() {
		List<String> said = new ArrayList<String>();
		frames(1000);
		for (int i = 0; i < 50 && popup(NpcTalkPopUp.class) != null; i++) {
			said.addAll(texts(popup(NpcTalkPopUp.class)));
			tapShownTalk();
			frames(1000);
		}
		return said;
	}

	private void tapShownTalk() {
		List<CCNode> talks = field(popup(NpcTalkPopUp.class), "talkSpriteList");
		talks.stream().filter(CCNode::getVisible).findFirst().ifPresent(this::tap);
	}

	/** Waits for the NPC's talk and taps its window until it ends or offers its buttons. */
	protected void talk() {
		until("the NPC talk", () -> popup(NpcTalkPopUp.class) != null, 30000);
		for (int i = 0; i < 100; i++) {
			NpcTalkPopUp talk = popup(NpcTalkPopUp.class);
			CCNode buttons = talk == null ? null : field(talk, "npcTalkMenu");
			if (talk == null || (buttons != null && buttons.getVisible())) {
				frames(500);
				return;
			}
			NpcTalkSprite sprite = find(talk, NpcTalkSprite.class, s -> true);
			if (sprite != null) {
				tap(sprite);
			}
			frames(300);
		}
		throw new AssertionError("the talk does not end\n" + screen());
	}

	/** Waits for the dialog showing the text (each of its lines) and presses its OK (or yes) button. */
	protected void dialogOk(String text) {
		until("a dialog: " + text, () -> popup(CommonDialogPopUp.class) != null && popup(CommonDialogPopUp.class).isBtnEnable()
				&& Arrays.stream(text.split("\n")).allMatch(line -> shows(popup(CommonDialogPopUp.class), line)), 10000);
		frames(1000);
		CommonDialogPopUp dialog = popup(CommonDialogPopUp.class);
		tap(field(field(dialog, "windowSprite"), "okBtn"));
		until("the dialog closed", () -> popup(CommonDialogPopUp.class) != dialog, 10000);
		frames(500);
	}

	/** Types into a text field sprite as a player does: touch it, type, press the keyboard's enter. */
	protected void typeInto(CCNode fieldSprite, String s) {
		EditText text = field(fieldSprite, "view");
		text.requestFocus();
		text.setText(s);
		text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		frames(500);
	}

	/** The card's status popup opens (e.g. from a DETAIL button) and is closed again. */
	protected void closeCardStatus() {
		until("the card's status", () -> popup(MonStatusPopUp.class) != null, 5000);
		frames(1000);
		tap(field(field(popup(MonStatusPopUp.class), "windowSprite"), "closeBtn"));
		until("the status closed", () -> topPopup() == null, 5000);
	}

	/** In the deck choice, the attack deck 1 and the battle button: the battle in the battle scene. */
	protected BattlePopUp battleWithDeck1() {
		frames(1000);
		BattleDeckSelectPopUp decks = popup(BattleDeckSelectPopUp.class);
		press(field(decks, "deck1Btn"));
		press(field(decks, "battleBtn"));
		until("the battle", () -> inScene(BattleScene.class) && popup(BattlePopUp.class) != null, 30000);
		return popup(BattlePopUp.class);
	}

	/** Skips the battle's playback to its last turn (the last button) and opens its result. */
	protected void battleResult(BattlePopUp battle) {
		until("the result button", () -> {
			CCNode last = field(battle, "lastBtn");
			if (last != null && last.getVisible()) {
				press((CCMenuItem) last);
			}
			return field(battle, "resultBtn") != null && ((CCNode) field(battle, "resultBtn")).getVisible();
		}, 60000);
		press(field(battle, "resultBtn"));
		until("the battle result", () -> ((CCNode) field(battle, "endNextBtn")).getVisible() && battle.isBtnEnable(), 10000);
	}

	/** Pages through the battle's result (its next, then OK button) until the battle closes. */
	protected void closeBattleResult(BattlePopUp battle) {
		for (int i = 0; i < 20 && popup(BattlePopUp.class) != null; i++) {
			CCMenuItem ok = field(battle, "endOKBtn");
			press(ok.getVisible() ? ok : (CCMenuItem) field(battle, "endNextBtn"));
			frames(2000);
		}
	}

	/** Takes the first of a completed gem series' reward cards: its status, its get button, the confirmation. */
	protected void takeFirstRewardCard() {
		List<CCNode> cards = field(field(scene(), "gemCompMonSheetSprite"), "compMCSpriteList");
		tap(cards.get(0));
		until("the card", () -> popup(MonStatusPopUp.class) != null && popup(MonStatusPopUp.class).isBtnEnable(), 10000);
		frames(1500);
		tap(field(field(popup(MonStatusPopUp.class), "windowSprite"), "getBtn"));
		dialogOk("이 카드를 획득합니다.");
	}

	/** A floor's button in the dungeon's floor list. */
	protected DGFloorSelectButtonSprite floorButton(int floor) {
		return find(scene(), DGFloorSelectButtonSprite.class, s -> s.getFloor() == floor);
	}

	/** Drags from the centre of one node to the centre of another. */
	protected void drag(CCNode from, CCNode to) {
		CGPoint a = center(from);
		CGPoint b = center(to);
		dragGL(a.x, a.y, b.x, b.y);
	}

	protected View glView() {
		return views(activity.getWindow().getDecorView(), CCGLSurfaceView.class).get(0);
	}

	/** The views of a type in a view tree, in tree order. */
	protected static <T extends View> List<T> views(View root, Class<T> type) {
		List<T> out = new ArrayList<T>();
		if (type.isInstance(root)) {
			out.add(type.cast(root));
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				out.addAll(views(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return out;
	}
}
