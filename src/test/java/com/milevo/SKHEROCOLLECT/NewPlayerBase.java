package com.milevo.SKHEROCOLLECT;

import android.view.KeyEvent;
import android.widget.EditText;

import com.milevo.SKHEROCOLLECT.game.charaMake.CharaMakePopUp;
import com.milevo.SKHEROCOLLECT.game.charaMake.OpeningPopUp;
import com.milevo.SKHEROCOLLECT.game.npc.NpcTalkPopUp;
import com.milevo.SKHEROCOLLECT.game.npc.NpcTalkSprite;
import com.milevo.SKHEROCOLLECT.gamescene.MainMenuScene;
import com.milevo.SKHEROCOLLECT.popup.CommonDialogPopUp;

import org.cocos2d.nodes.CCNode;

/** Plays a new player through the character creation (StartTest, TutorialTest). */
public abstract class NewPlayerBase extends GameTestBase {
	/** From the start to the name input: tap start, the download, the opening, the sex (a girl). */
	protected CharaMakePopUp toNameInput() {
		launchToTitle();
		tapGL(240, 300);
		until("the opening", () -> popup(OpeningPopUp.class) != null, 120000);
		until("the opening ends", () -> popup(OpeningPopUp.class) == null, 60000);
		CharaMakePopUp make = popup(CharaMakePopUp.class);
		talk();
		tap(field(make, "womanSexSprite"));
		talk();
		press(field(popup(NpcTalkPopUp.class), "rightBtn"));
		talk();
		return make;
	}

	/** The name typed and accepted, the kind (monster) chosen, the final confirm, the talks, to the main menu. */
	protected void finishCharacter(CharaMakePopUp make, String name) {
		typeName(make, name);
		press(field(make, "nameOkBtn"));
		talk();
		press(field(popup(NpcTalkPopUp.class), "rightBtn"));
		talk();
		tap(field(make, "msKindSprite"));
		frames(1000);
		tap(field(field(make, "kindDescWindowSprite"), "okBtn"));
		talk();
		press(field(popup(NpcTalkPopUp.class), "rightBtn"));
		dialogOk("이름:" + name);
		talk();
		talk();
		until("the main menu", () -> inScene(MainMenuScene.class) && scene().isBtnEnable(), 120000);
	}

	/** Types into the name field as a player does: touch it, type, press the keyboard's enter. */
	protected void typeName(CharaMakePopUp make, String name) {
		until("the name field", () -> ((CCNode) field(make, "nameFieldSprite")).getVisible(), 10000);
		EditText text = field(field(make, "nameFieldSprite"), "view");
		text.requestFocus();
		text.setText(name);
		text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		frames(500);
	}

	/** Taps the NPC's talk (its window) until it ends or offers its buttons. */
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

	/** A dialog showing the text is closed with its OK (or yes) button. */
	protected void dialogOk(String text) {
		until("a dialog: " + text, () -> popup(CommonDialogPopUp.class) != null && shows(popup(CommonDialogPopUp.class), text), 10000);
		frames(1000);
		tap(field(field(popup(CommonDialogPopUp.class), "windowSprite"), "okBtn"));
		until("the dialog closed", () -> popup(CommonDialogPopUp.class) == null, 5000);
	}
}
