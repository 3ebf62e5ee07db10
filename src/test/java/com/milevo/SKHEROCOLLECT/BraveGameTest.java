package com.milevo.SKHEROCOLLECT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.battle.BattleMonsterGradeDetailSprite;
import com.milevo.SKHEROCOLLECT.game.battle.BattlePopUp;
import com.milevo.SKHEROCOLLECT.game.braveGame.BraveGameBattlePlayerListPopUp;
import com.milevo.SKHEROCOLLECT.game.braveGame.BraveGameBattlePlayerSelectPopUp;
import com.milevo.SKHEROCOLLECT.game.braveGame.BraveGameBattlePlayerSprite;
import com.milevo.SKHEROCOLLECT.game.braveGame.BraveGameDeckLookPopUp;
import com.milevo.SKHEROCOLLECT.game.braveGame.BraveGameDeckMakePopUp;
import com.milevo.SKHEROCOLLECT.game.braveGame.BraveGameDeckPickerSprite;
import com.milevo.SKHEROCOLLECT.game.braveGame.BraveGameDetailSprite;
import com.milevo.SKHEROCOLLECT.game.braveGame.BraveGameHistNoSprite;
import com.milevo.SKHEROCOLLECT.game.braveGame.BraveGameHistSprite;
import com.milevo.SKHEROCOLLECT.game.braveGame.BraveGameRankingPopUp;
import com.milevo.SKHEROCOLLECT.game.braveGame.BraveGameRankingSprite;
import com.milevo.SKHEROCOLLECT.game.braveGame.BraveGameRewardPopUp;
import com.milevo.SKHEROCOLLECT.game.dungeon.DGTreasurePopUp;
import com.milevo.SKHEROCOLLECT.game.monster.Monster;
import com.milevo.SKHEROCOLLECT.game.monster.MonCardSprite;
import com.milevo.SKHEROCOLLECT.game.npc.NpcTalkPopUp;
import com.milevo.SKHEROCOLLECT.game.npc.NpcTalkSprite;
import com.milevo.SKHEROCOLLECT.game.web.CommandWebViewSprite;
import com.milevo.SKHEROCOLLECT.gamescene.BattleScene;
import com.milevo.SKHEROCOLLECT.gamescene.BraveGameScene;
import com.milevo.SKHEROCOLLECT.popup.CommonDialogPopUp;
import com.milevo.SKHEROCOLLECT.popup.ConnectingPopUp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.WheelView;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.junit.Test;

import gameserver.Player;

/** J23 the brave game: the ended round's reward, an entry with two decks, a battle, the ranking, the past rounds. */
public class BraveGameTest extends GameTestBase {

	@Test
	public void tournament() throws Exception {
		// A level-10 player who took part in the ended round 1 (500 points: rank 2 of 4) and holds one more card that may enter.
		Player player = toMainMenu(p -> {
			p.level = 10;
			p.addMonster(server.state, 210054);
			Player.BraveEntry ended = new Player.BraveEntry();
			ended.point = 500;
			p.braveEntries.put("1-1", ended);
		});
		int coins = player.payCoin;
		int items = player.itemCnt(10002);
		// At level 10 the tournament host introduces the tournaments; the main menu shows their button.
		talk(false);
		until("the host's talk closed", () -> topPopup() == null, 5000);
		press(field(scene(), "braveGameBtn"));
		until("the brave game", () -> inScene(BraveGameScene.class), 30000);

		// The ended round comes first: the host offers its result, the rank 2 reward (5 coins, an item) is shown and given.
		press(field(talk(true), "rightBtn"));
		until("the reward", () -> popup(BraveGameRewardPopUp.class) != null, 10000);
		until("the reward's coins", () -> popup(DGTreasurePopUp.class) != null && shows(popup(DGTreasurePopUp.class), "5c"), 20000);
		while (popup(BraveGameRewardPopUp.class) != null) {
			frames(1000);
			tapGL(160, 240);
		}
		talk(false);
		assertEquals(coins + 5, UserData.getInstance().getPayCoin());
		assertEquals(coins + 5, player.payCoin);
		assertEquals(items + 1, player.itemCnt(10002));
		assertTrue(player.braveEntries.get("1-1").rewarded);
		// Then that round's ranking.
		assertTrue(screen(), ranking().containsAll(List.of("제1회 용사 대회", "황금 투사", "1위", "900pt", "용사", "2위", "500pt")));
		closeRanking();

		// The running round 2 in the list (the host explains the list first); its entry.
		talk(false);
		until("the round list", () -> topPopup() == null, 5000);
		assertTrue(shows(scene(), "제2회 용사 대회"));
		tapSprite(field(detail(), "entryBtn"));
		until("the entry decks", () -> popup(BraveGameDeckMakePopUp.class) != null && this.<Integer>field(popup(BraveGameDeckMakePopUp.class), "mode") == 0, 10000);
		frames(1000);
		talk(false); // the host explains the attack deck
		BraveGameDeckMakePopUp make = popup(BraveGameDeckMakePopUp.class);
		// The attack deck: the player's attack deck 1, of its cards that may enter (not the 4-star ace).
		assertTrue(shows(make, "대회 공격 덱"));
		pickDeck(make, 1);
		press(field(make, "nextBtn"));
		until("the defence side", () -> shows(make, "대회 방어 덱"), 5000);
		talk(false); // and the defence deck
		until("the defence deck", () -> make.isBtnEnable(), 5000);
		// The defence deck: the recommended one, with its ace.
		pickDeck(make, 100);
		press(field(make, "entryBtn"));
		dialogOk("이 덱으로 입장하겠습니까?");
		until("the round's main view", () -> popup(BraveGameDeckMakePopUp.class) == null && topPopup() == null
				&& ((CCNode) field(detail(), "battleBtn")).getVisible(), 10000);
		Player.BraveEntry entry = player.braveEntries.get("1-2");
		assertEquals(List.of(110054, 110002, 110113), cards(player, entry.atk));
		assertEquals(List.of(110113, 210054, 110054, 110002), cards(player, entry.def));
		assertEquals(110113, player.monsters.get(entry.leaderSeq).monsterId);
		// The round's reward page (message 10) is what the detail's web view loads.
		assertTrue(shadowOf((WebView) this.<CommandWebViewSprite>field(detail(), "webViewSprite").getWebView()).getLastLoadedUrl()
				.endsWith("/requestBraveGameRewardList.nhn?bgId=1&bgNo=2"));

		// Before a battle: last of the four, no points.
		tapSprite(field(detail(), "rankingBtn"));
		assertTrue(screen(), Collections.indexOfSubList(ranking(), List.of("용사", "4위", "0pt")) >= 0);
		closeRanking();

		// A battle against the last entrant, played out in the battle scene, and won.
		tapSprite(field(detail(), "battleBtn"));
		until("the opponents", () -> popup(BraveGameBattlePlayerListPopUp.class) != null && opponent("고철 기사") != null, 10000);
		frames(1000);
		tapSprite(opponent("고철 기사"));
		until("the opponent's card", () -> popup(BraveGameBattlePlayerSelectPopUp.class) != null && popup(BraveGameBattlePlayerSelectPopUp.class).isBtnEnable(), 5000);
		frames(500);
		assertTrue(shows(popup(BraveGameBattlePlayerSelectPopUp.class), "보유 대회 pt 50pt"));
		tapSprite(field(field(popup(BraveGameBattlePlayerSelectPopUp.class), "windowSprite"), "rightBtn"));
		until("the battle", () -> inScene(BattleScene.class) && popup(BattlePopUp.class) != null, 30000);
		BattlePopUp battle = popup(BattlePopUp.class);
		until("the first turn", () -> (int) field(battle, "mode") == 3 && ((CCNode) field(battle, "nextBtn")).getVisible(), 30000);
		battleResult(battle);
		// The result's card grades: the best card's detail lists a row for each of its skills (the server sends no skill specials).
		for (int i = 0; i < 5 && find(battle, BattleMonsterGradeDetailSprite.class, d -> true) == null; i++) {
			press(field(battle, "endNextBtn"));
			frames(2000);
		}
		BattleMonsterGradeDetailSprite grade = find(battle, BattleMonsterGradeDetailSprite.class, d -> true);
		Monster mvp = this.<MonCardSprite>field(grade, "tapMonCardSprite").getMonster();
		assertTrue(screen(), mvp.haveSkillCnt() > 1);
		assertEquals(screen(), mvp.haveSkillCnt(), this.<List<?>>field(grade, "msGradeSpriteList").size());
		closeBattleResult(battle);
		until("back to the opponents", () -> inScene(BraveGameScene.class) && popup(BraveGameBattlePlayerListPopUp.class) != null
				&& shows(popup(BraveGameBattlePlayerListPopUp.class), "1전"), 30000);
		assertEquals(1, entry.win);
		assertEquals(100, entry.point);
		assertEquals(2, player.battlep);
		assertEquals(1, player.battleLogs.size());
		frames(3000);
		press((CCMenuItem) this.<CCNode>field(popup(BraveGameBattlePlayerListPopUp.class), "headMenu").getChildByTag(2));
		until("the round's main view", () -> topPopup() == null && ((CCNode) field(detail(), "battleBtn")).getVisible(), 10000);

		// After the win: third, 100 points, above the entrant beaten.
		tapSprite(field(detail(), "rankingBtn"));
		List<String> after = ranking();
		assertTrue(screen(), Collections.indexOfSubList(after, List.of("용사", "3위", "100pt")) >= 0);
		assertTrue(screen(), Collections.indexOfSubList(after, List.of("고철 기사", "4위", "50pt")) >= 0);
		closeRanking();

		// The player's tournament decks.
		tapSprite(field(detail(), "deckBtn"));
		until("the decks", () -> popup(BraveGameDeckLookPopUp.class) != null && popup(BraveGameDeckLookPopUp.class).isBtnEnable()
				&& shows(popup(BraveGameDeckLookPopUp.class), "대회 공격 덱 확인"), 10000);
		press((CCMenuItem) this.<CCNode>field(popup(BraveGameDeckLookPopUp.class), "headMenu").getChildByTag(2));
		until("the decks closed", () -> popup(BraveGameDeckLookPopUp.class) == null, 5000);
		frames(500);

		// The past rounds: the tournament, its round 1 (rank 2, 500 points), that round's reward.
		press(field(scene(), "oldBGBtn"));
		until("the past tournaments", () -> find(scene(), BraveGameHistSprite.class, h -> true) != null, 10000);
		frames(1000);
		assertTrue(texts(scene()).containsAll(List.of("용사 대회", "참가 수 1회")));
		tapSprite(find(scene(), BraveGameHistSprite.class, h -> true));
		until("the past rounds", () -> find(scene(), BraveGameHistNoSprite.class, h -> true) != null, 10000);
		frames(1000);
		assertTrue(texts(scene()).containsAll(List.of("제1회", "2위", "500pt")));
		tapSprite(field(find(scene(), BraveGameHistNoSprite.class, h -> true), "detailBtn"));
		until("the past round", () -> ((CCNode) field(detail(), "rewardBtn")).getVisible(), 10000);
		frames(1000);
		tapSprite(field(detail(), "rewardBtn"));
		until("the round's reward", () -> popup(CommonDialogPopUp.class) != null, 5000);
		assertTrue(screen(), shows(popup(CommonDialogPopUp.class), "획득 대회 보상 확인") && shows(popup(CommonDialogPopUp.class), "용자코인"));
	}

	/** The monster ids of a tournament deck, by deck position. */
	private static List<Integer> cards(Player p, Map<Integer, Long> slots) {
		List<Integer> ids = new ArrayList<Integer>();
		for (long seq : slots.values()) {
			ids.add(p.monsters.get(seq).monsterId);
		}
		return ids;
	}

	/** Waits for the ranking and returns what it shows. */
	private List<String> ranking() {
		until("the ranking", () -> popup(BraveGameRankingPopUp.class) != null && popup(ConnectingPopUp.class) == null
				&& find(popup(BraveGameRankingPopUp.class), BraveGameRankingSprite.class, x -> true) != null, 10000);
		frames(1000);
		return texts(popup(BraveGameRankingPopUp.class));
	}

	private void closeRanking() {
		press((CCMenuItem) this.<CCNode>field(popup(BraveGameRankingPopUp.class), "headMenu").getChildByTag(2));
		until("the ranking closed", () -> popup(BraveGameRankingPopUp.class) == null, 5000);
		frames(500);
	}

	private BraveGameBattlePlayerSprite opponent(String name) {
		return find(popup(BraveGameBattlePlayerListPopUp.class), BraveGameBattlePlayerSprite.class, b -> name.equals(b.getBgBattlePlayer().playerName()));
	}

	private BraveGameDetailSprite detail() {
		return field(scene(), "braveGameDetailSprite");
	}

	/** Chooses a deck in the entry's deck picker: a drag on its wheel to the deck's row, then its button. */
	private void pickDeck(BraveGameDeckMakePopUp make, int deckNo) {
		BraveGameDeckPickerSprite picker = field(make, "deckPickerSprite");
		tapSprite(field(picker, "myDeckBtn"));
		until("the deck picker", () -> picker.isPicOpen(), 5000);
		frames(500);
		List<Integer> rows = picker.getDeckNoList(this.<Boolean>field(picker, "isOpenAttack"));
		int row = rows.indexOf(deckNo);
		assertTrue(deckNo + " in " + rows, row >= 0);
		WheelView wheel = field(field(picker, "pivs"), "view");
		float rowH = wheel.getHeight() > 0 ? wheel.getHeight() / 5f : 36 * wheel.getResources().getDisplayMetrics().density;
		long t = SystemClock.uptimeMillis();
		float y0 = 200;
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y0, 0));
		float y1 = y0 - rowH * (row - wheel.getCurrentItem());
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, (y0 + y1) / 2, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, y1, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, y1, 0));
		frames(300);
		this.<View>field(field(picker, "toolvs"), "view").performClick();
		until("the picker closed", () -> !picker.isPicOpen(), 5000);
		frames(500);
	}

	/** Waits for an NPC's talk and taps through it until it ends (or, withButtons, until its buttons show). */
	private NpcTalkPopUp talk(boolean withButtons) {
		until("an NPC's talk", () -> popup(NpcTalkPopUp.class) != null, 10000);
		for (int i = 0; i < 80; i++) {
			NpcTalkPopUp talk = popup(NpcTalkPopUp.class);
			if (talk == null && !withButtons) {
				return null;
			}
			CCMenu menu = talk == null ? null : field(talk, "npcTalkMenu");
			if (menu != null && menu.getVisible() && menu.isTouchEnabled()) {
				frames(500);
				return talk;
			}
			NpcTalkSprite s = talk == null ? null : find(talk, NpcTalkSprite.class, t -> true);
			if (s != null) {
				tapSprite(s);
			}
			frames(500);
		}
		throw new AssertionError("the talk did not end\n" + screen());
	}

	/** Touches the centre of a sprite's own box (CCSpriteEx keeps its size apart from the node's content size). */
	private void tapSprite(CCSpriteEx sprite) {
		CGRect r = sprite.parentRect();
		CCNode parent = sprite.getParent();
		CGPoint p = parent.convertToWorldSpace(r.origin.x + r.size.width / 2, r.origin.y + r.size.height / 2);
		tapGL(p.x, p.y);
	}
}
