package com.milevo.SKHEROCOLLECT;

import com.milevo.SKHEROCOLLECT.game.battle.BattlePopUp;
import com.milevo.SKHEROCOLLECT.game.battlePrep.BattlePlayerListPopUp;
import com.milevo.SKHEROCOLLECT.game.battlePrep.BattlePlayerSelectPopUp;
import com.milevo.SKHEROCOLLECT.game.battlePrep.BattlePlayerSprite;
import com.milevo.SKHEROCOLLECT.game.deck.BattleDeckSelectPopUp;
import com.milevo.SKHEROCOLLECT.game.mainmenu.OpenCloseMenu;
import com.milevo.SKHEROCOLLECT.game.npc.NpcTalkPopUp;
import com.milevo.SKHEROCOLLECT.game.npc.NpcTalkSprite;
import com.milevo.SKHEROCOLLECT.popup.CommonDialogPopUp;

import java.util.List;

import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCNode;

import gameserver.Player;

/** What the gem and record tests do alike: gem battles from the main menu, battle playback, dialogs, menus, the guide's talk. */
abstract class GemPlay extends GameTestBase {
	/** Presses the main menu's Battle and waits for the opponents of the gem it picks. */
	protected BattlePlayerListPopUp opponents() {
		press(field(scene(), "battleBtn"));
		until("the opponents", () -> popup(BattlePlayerListPopUp.class) != null
				&& find(popup(BattlePlayerListPopUp.class), BattlePlayerSprite.class, s -> true) != null, 20000);
		closeNpcTalk();
		return popup(BattlePlayerListPopUp.class);
	}

	/** Picks the opponent in the list, confirms, takes the equipped deck and plays the battle through. */
	protected void fight(Player opponent) {
		tap(find(popup(BattlePlayerListPopUp.class), BattlePlayerSprite.class, s -> s.getBattlePlayer().getSno().equals(opponent.sno)));
		until("the opponent", () -> popup(BattlePlayerSelectPopUp.class) != null && popup(BattlePlayerSelectPopUp.class).isBtnEnable(), 10000);
		tap(field(field(popup(BattlePlayerSelectPopUp.class), "windowSprite"), "rightBtn"));
		until("the deck choice", () -> popup(BattleDeckSelectPopUp.class) != null && popup(BattleDeckSelectPopUp.class).isBtnEnable()
				&& field(popup(BattleDeckSelectPopUp.class), "battleBtn") != null, 10000);
		frames(1000);
		press(field(popup(BattleDeckSelectPopUp.class), "battleBtn"));
		playBattle();
	}

	/**
	 * Plays the battle to its result (a trap battle goes there by itself) and through the result pages until it
	 * closes.
	 */
	protected void playBattle() {
		until("the battle", () -> popup(BattlePopUp.class) != null, 20000);
		BattlePopUp battle = popup(BattlePopUp.class);
		for (int i = 0; i < 120 && popup(BattlePopUp.class) == battle; i++) {
			frames(1000);
			for (String name : new String[] {"resultBtn", "endOKBtn", "endNextBtn"}) {
				CCMenuItem button = field(battle, name);
				if (popup(BattlePopUp.class) == battle && button != null && button.getVisible() && ((CCNode) button.getParent()).getVisible()
						&& battle.isBtnEnable()) {
					press(button);
					break;
				}
			}
		}
		until("the battle closed", () -> popup(BattlePopUp.class) != battle, 10000);
	}

	/** Waits for a dialog showing the text and presses one of its buttons. */
	protected void dialog(String text, String button) {
		until("a dialog: " + text, () -> popup(CommonDialogPopUp.class) != null && shows(popup(CommonDialogPopUp.class), text), 10000);
		frames(1000);
		CommonDialogPopUp dialog = popup(CommonDialogPopUp.class);
		tap(field(field(dialog, "windowSprite"), button));
		until("the dialog closed", () -> popup(CommonDialogPopUp.class) != dialog, 10000);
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

	/** Taps the guide's talk until it offers its buttons. */
	protected void talk() {
		for (int i = 0; i < 100; i++) {
			NpcTalkPopUp talk = popup(NpcTalkPopUp.class);
			CCNode menu = talk == null ? null : field(talk, "npcTalkMenu");
			if (talk == null || (menu != null && menu.getVisible())) {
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

	/** Taps through the guide's first-time talk until it closes. */
	protected void closeNpcTalk() {
		frames(1000);
		for (int i = 0; i < 50 && popup(NpcTalkPopUp.class) != null; i++) {
			List<CCNode> talks = field(popup(NpcTalkPopUp.class), "talkSpriteList");
			for (CCNode t : talks) {
				if (t.getVisible()) {
					tap(t);
					break;
				}
			}
			frames(1000);
		}
	}
}
