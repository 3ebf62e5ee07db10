package com.milevo.SKHEROCOLLECT;

import com.milevo.SKHEROCOLLECT.game.battle.BattlePopUp;
import com.milevo.SKHEROCOLLECT.game.battlePrep.BattlePlayerListPopUp;
import com.milevo.SKHEROCOLLECT.game.battlePrep.BattlePlayerSelectPopUp;
import com.milevo.SKHEROCOLLECT.game.battlePrep.BattlePlayerSprite;
import com.milevo.SKHEROCOLLECT.game.deck.BattleDeckSelectPopUp;

import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCNode;

import gameserver.Player;

/** What the gem and record tests do alike: gem battles from the main menu and their playback. */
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
}
