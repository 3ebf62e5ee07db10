package com.milevo.SKHEROCOLLECT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixrorio.hsp.HSPCore;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.battle.BattlePopUp;
import com.milevo.SKHEROCOLLECT.game.deck.BattleDeckSelectPopUp;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObject;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObjectPageListSprite;
import com.milevo.SKHEROCOLLECT.game.gem.GemSeriesButtonSprite;
import com.milevo.SKHEROCOLLECT.game.monster.MonCardSprite;
import com.milevo.SKHEROCOLLECT.game.monster.MonGetEffPopUp;
import com.milevo.SKHEROCOLLECT.game.npc.NpcMsg;
import com.milevo.SKHEROCOLLECT.game.npc.NpcTalkPopUp;
import com.milevo.SKHEROCOLLECT.game.npc.NpcTalkSprite;
import com.milevo.SKHEROCOLLECT.game.present.PresentBoxPopUp;
import com.milevo.SKHEROCOLLECT.game.review.ReviewInductionPopUp;
import com.milevo.SKHEROCOLLECT.game.reward.RewardAcquiredPopup;
import com.milevo.SKHEROCOLLECT.game.world.DGFloorSelectButtonSprite;
import com.milevo.SKHEROCOLLECT.game.world.DGSelectButtonSprite;
import com.milevo.SKHEROCOLLECT.gamescene.CompScene;
import com.milevo.SKHEROCOLLECT.gamescene.DungeonScene;
import com.milevo.SKHEROCOLLECT.gamescene.GachaScene;
import com.milevo.SKHEROCOLLECT.gamescene.GemScene;
import com.milevo.SKHEROCOLLECT.gamescene.MainMenuScene;
import com.milevo.SKHEROCOLLECT.gamescene.WorldScene;
import com.milevo.SKHEROCOLLECT.info.TutorialInfo;
import com.milevo.SKHEROCOLLECT.popup.BasePopUp;
import com.milevo.SKHEROCOLLECT.popup.LevelUpPopUp;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;

import gameserver.Player;

/**
 * The tutorial (issue 22): a new player follows the NPC from character creation through the tutorial dungeon's five
 * floors, the two tutorial gachas and the composition, to its end and its reward in the present box; then the first
 * gem series reward offers the store review, whose reward arrives in the present box.
 */
public class TutorialTest extends NewPlayerBase {
	@Test
	public void tutorialThenReviewReward() throws Exception {
		finishCharacter(toNameInput(), "마법사");
		Player p = server.state.playerByMember(HSPCore.MEMBER_NO);

		// The player does what the NPC and the tutorial's arrow show until the NPC says the tutorial is complete.
		List<Integer> steps = new ArrayList<Integer>(List.of(p.tutorialStep));
		boolean ended = false;
		for (int i = 0; !(ended && !(topPopup() instanceof NpcTalkPopUp)); i++) {
			if (i == 1000) {
				throw new AssertionError("the tutorial does not end: steps " + steps + "\n" + screen());
			}
			ended |= topPopup() instanceof NpcTalkPopUp && says((NpcTalkPopUp) topPopup(), "튜토리얼이 완료되었어.");
			advance(p);
			frames(500);
			if (p.tutorialStep != steps.get(steps.size() - 1)) {
				steps.add(p.tutorialStep);
			}
		}
		assertEquals(List.of(1, 2, 3, 4, 5, 6, 7, 8, 0), steps);
		assertEquals(0, UserData.getInstance().getTutorialStep());

		// Back to the main menu: now the day's login stamp opens; the tutorial's reward waits in the present box.
		// Meanwhile the player has found the forest series' six gems (the main menu loads them).
		synchronized (server.state) {
			for (int gem = 1000101; gem <= 1000106; gem++) {
				p.addGem(server.state, gem, 1);
			}
		}
		dialogOk("고블린 동굴");
		mainMenuFromHeader();
		closeLoginStamp();
		declineTalks();
		Set<Long> reward = new TreeSet<Long>();
		p.presents.stream().filter(pr -> pr.fromComment.equals("튜토리얼 완료 보상")).forEach(pr -> reward.add(pr.seq));
		assertEquals(3, reward.size());
		assertTrue(presentBox().containsAll(reward));
		press(item(field(popup(PresentBoxPopUp.class), "headMenu"), 2));
		until("the box closed", () -> topPopup() == null && scene().isBtnEnable(), 10000);

		// The forest series complete: its reward card, then the store review offer.
		openMainMenu("itemBtn", 1, 6);
		until("the gem scene", () -> inScene(GemScene.class) && scene().isBtnEnable(), 30000);
		declineTalks();
		press(field(scene(), "gemSerBtn"));
		until("the series list", () -> find(scene(), GemSeriesButtonSprite.class, g -> g.getGemSeriesId() == 10001) != null, 10000);
		tap(find(scene(), GemSeriesButtonSprite.class, g -> g.getGemSeriesId() == 10001));
		declineTalks();
		until("the reward cards", () -> shows(scene(), "마음에 드는 카드를 1장 고르세요") && topPopup() == null && scene().isBtnEnable(), 30000);
		takeFirstRewardCard();
		until("the new card shown", () -> popup(MonGetEffPopUp.class) != null && (boolean) field(popup(MonGetEffPopUp.class), "isDialogOpen"), 30000);
		tap(field(field(popup(MonGetEffPopUp.class), "dialogWindowSprite"), "okBtn"));
		until("the review offer", () -> popup(ReviewInductionPopUp.class) != null && popup(ReviewInductionPopUp.class).isBtnEnable(), 10000);
		int presents = p.presents.size();
		tap(field(field(popup(ReviewInductionPopUp.class), "windowSprite"), "rightBtn"));
		until("the review reward", () -> popup(RewardAcquiredPopup.class) != null && shows(popup(RewardAcquiredPopup.class), "리뷰 보상이"), 10000);
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals("market://details?id=com.milevo.SKHEROCOLLECT", market.getDataString());
		assertTrue(p.reviewed);
		assertEquals(presents + 1, p.presents.size());
		assertEquals("리뷰 보상", p.presents.get(presents).fromComment);
	}

	/** The NPC's other notices on the main menu (e.g. an evolution the new cards allow) are heard and declined. */
	private void declineTalks() {
		frames(1000);
		while (topPopup() instanceof NpcTalkPopUp) {
			talk();
			if (topPopup() instanceof NpcTalkPopUp && visible(field(topPopup(), "npcTalkMenu"))) {
				press(field(topPopup(), "leftBtn"));
			}
			frames(1000);
		}
	}

	/** Whether one of the talk's lines holds the text. */
	private boolean says(NpcTalkPopUp talk, String text) {
		return this.<List<NpcMsg>>field(talk, "npcMsgList").stream().anyMatch(m -> m.getMsg().contains(text));
	}

	/** Opens the present box from the main menu; the presents it lists. */
	private Set<Long> presentBox() {
		press(item((CCMenu) field(scene(), "iconMenu"), 3));
		until("the present box", () -> popup(PresentBoxPopUp.class) != null && field(popup(PresentBoxPopUp.class), "goListSprite") != null
				&& popup(PresentBoxPopUp.class).isBtnEnable(), 10000);
		Set<Long> listed = new TreeSet<Long>();
		for (GameObject go : this.<GameObjectPageListSprite>field(popup(PresentBoxPopUp.class), "goListSprite").getGameObjectList()) {
			listed.add(go.getSameCheckSeq());
		}
		return listed;
	}

	/** Does what a player does next on the screen: the NPC's talk, the arrow, the dungeon, the battle, the results. */
	private void advance(Player p) {
		BasePopUp top = topPopup();
		if (top instanceof NpcTalkPopUp) {
			CCNode buttons = field(top, "npcTalkMenu");
			NpcTalkSprite talk = find(top, NpcTalkSprite.class, s -> true);
			if (visible(buttons)) {
				press(field(top, "rightBtn"));
			} else if (talk != null) {
				tap(talk);
			} else {
				tapCenter();
			}
		} else if (top instanceof BattleDeckSelectPopUp) {
			press(field(top, "deck1Btn"));
			frames(500);
			press(field(top, "battleBtn"));
		} else if (top instanceof BattlePopUp) {
			// The battle plays by itself; then its result pages.
			for (String name : new String[] {"resultBtn", "endNextBtn", "endOKBtn"}) {
				CCNode button = field(top, name);
				if (visible(button) && button.getParent().getVisible()) {
					press(field(top, name));
					return;
				}
			}
		} else if (top instanceof LevelUpPopUp && field(top, "windowSprite") != null) {
			tap(field(field(top, "windowSprite"), "closeBtn"));
		} else if (top != null) {
			tapCenter();
		} else if (inScene(DungeonScene.class) && visible(field(scene(), "goCardSprite"))) {
			tap(field(scene(), "goCardSprite"));
		} else if (inScene(MainMenuScene.class) && scene().isBtnEnable()) {
			// After a floor, the NPC sends the player to the gacha (steps 2 and 6), the composition (4) or the dungeon.
			if (p.tutorialStep == 2 || p.tutorialStep == 4 || p.tutorialStep == 6) {
				openMainMenu("cardBtn", 0, p.tutorialStep == 4 ? 2 : 4);
			} else {
				press(field(scene(), "dungeonBtn"));
			}
		} else if (inScene(GachaScene.class) && scene().isBtnEnable()) {
			// GachaScene's buttons: 7 OK under the cards drawn; the draw the arrow shows (touch type 5 one draw, tag 0;
			// 6 the multi draw, tag 1).
			CCMenuItem ok = item(field(scene(), "resultMenu"), 7);
			if (ok != null) {
				press(ok);
			} else if (tutorialTouchType() == 5 || tutorialTouchType() == 6) {
				press(item(field(scene(), "gachaMenu"), tutorialTouchType() - 5));
			}
		} else if (inScene(CompScene.class) && scene().isBtnEnable()) {
			// The arrow shows the card to strengthen (touch type 7), the material (8), the composition's button (9);
			// the result's OK (tag 2) ends it.
			CCMenuItem finish = item(field(scene(), "compFinishMenu"), 2);
			if (finish != null) {
				press(finish);
			} else if (tutorialTouchType() == 7) {
				drag(listCard(TutorialInfo.getTutorialCompBaseMonsterId()), field(scene(), "baseGoSheetSprite"));
			} else if (tutorialTouchType() == 8) {
				drag(listCard(TutorialInfo.getTutorialCompMatMonsterId()), field(scene(), "matGoSheetSprite"));
			} else if (tutorialTouchType() == 9) {
				press(item(field(scene(), "compTopMenu"), 0));
			}
		} else if (inScene(WorldScene.class) && scene().isBtnEnable()) {
			// The tutorial dungeon, then its next floor.
			int next = p.dungeons.get(TutorialInfo.TUTORIAL_DUNGEONID).clearedFloors.size() + 1;
			DGFloorSelectButtonSprite floor = find(scene(), DGFloorSelectButtonSprite.class, s -> s.getFloor() == next);
			DGSelectButtonSprite dungeon = find(scene(), DGSelectButtonSprite.class, s -> s.getDungeonId() == TutorialInfo.TUTORIAL_DUNGEONID);
			if (floor != null) {
				tap(floor);
			} else if (dungeon != null) {
				tap(dungeon);
			}
		}
	}

	private static boolean visible(CCNode node) {
		return node != null && node.getVisible();
	}

	/** The card of the composition's card list showing a monster. */
	private MonCardSprite listCard(int monsterId) {
		List<MonCardSprite> cards = field(field(scene(), "monCardScrollSprite"), "monCardSpriteList");
		return cards.stream().filter(c -> c.getMonster().getMonsterId() == monsterId).findFirst().get();
	}

	/** The kind of the tutorial's touch layer (where its arrow points), 0 if none. */
	private int tutorialTouchType() {
		CCNode layer = GameManager.getInstance().getTutorialTouchLayer();
		return layer == null ? 0 : field(layer, "tTouchType");
	}
}
