package com.milevo.SKHEROCOLLECT;

import com.milevo.SKHEROCOLLECT.game.charaMake.CharaMakePopUp;
import com.milevo.SKHEROCOLLECT.game.charaMake.OpeningPopUp;
import com.milevo.SKHEROCOLLECT.game.npc.NpcTalkPopUp;
import com.milevo.SKHEROCOLLECT.gamescene.MainMenuScene;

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
		typeInto(field(make, "nameFieldSprite"), name);
	}
}
