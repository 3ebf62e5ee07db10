package com.milevo.SKHEROCOLLECT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixrorio.hsp.HSPCore;
import com.milevo.SKHEROCOLLECT.game.Config;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.UserSaveData;
import com.milevo.SKHEROCOLLECT.game.charaMake.CharaMakePopUp;
import com.milevo.SKHEROCOLLECT.gamescene.MainMenuScene;
import com.milevo.SKHEROCOLLECT.toast.CGPManager;

import gameserver.Player;

import org.cocos2d.nodes.CCNode;
import org.junit.Test;

/**
 * The start (issue 7): a new player makes a character (names refused as the game says) and reaches
 * the main menu; the game started again on this device goes straight to the main menu, its title
 * showing no promotion banner (issue 22).
 */
public class StartTest extends NewPlayerBase {
	@Test
	public void newPlayerThenReturning() throws Exception {
		CharaMakePopUp make = toNameInput();
		typeName(make, "   ");
		assertFalse("no OK for an empty name", ((CCNode) field(make, "nameOkBtn")).getVisible());
		typeName(make, "마법사 A");
		press(field(make, "nameOkBtn"));
		dialogOk("공백은 사용 하실 수 없습니다.");
		finishCharacter(make, "마법사");

		Player p = server.state.playerByMember(HSPCore.MEMBER_NO);
		assertEquals("마법사", p.name);
		assertEquals(2, p.sex);
		assertEquals(2, p.kind);
		assertEquals(1, p.tutorialStep);
		assertMainMenuStatus(p);

		// Started again on this device: the saved character goes straight to the main menu, with no
		// character load (the server's device id stays), and the main menu shows the server's state.
		String device = p.deviceId;
		UserSaveData saved = UserSaveData.getInstance();
		Config config = Config.getInstance();
		controller.pause().stop().destroy();
		p.money = 4321;
		launchToTitle();
		assertNotSame("the save data is read back", saved, UserSaveData.getInstance());
		assertNotSame("the config is read back", config, Config.getInstance());
		assertEquals(p.sno, UserData.getInstance().getSno());
		// The title of a player with a character asks the promotion SDK, whose stand-in has none: no banner, so
		// no promotion reward request (message 113) either.
		assertTrue((boolean) field(CGPManager._instance, "_isCheckedPromotionInfo"));
		assertNull(CGPManager._instance.promotionInfo);
		assertNull(field(scene(), "cgpBannerSprite"));
		tapGL(240, 300);
		until("the main menu again", () -> inScene(MainMenuScene.class) && scene().isBtnEnable(), 120000);
		assertEquals(device, p.deviceId);
		assertEquals(1, server.state.players().size());
		assertMainMenuStatus(p);
	}
}
