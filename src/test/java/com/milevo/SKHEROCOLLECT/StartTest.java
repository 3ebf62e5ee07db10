package com.milevo.SKHEROCOLLECT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.cgp.HSPCGP;
import com.ixrorio.hsp.cgp.model.PromotionState;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.game.Config;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.UserSaveData;
import com.milevo.SKHEROCOLLECT.game.charaMake.CharaMakePopUp;
import com.milevo.SKHEROCOLLECT.gamescene.MainMenuScene;
import com.milevo.SKHEROCOLLECT.gamescene.TitleScene;
import com.milevo.SKHEROCOLLECT.master.MasterData;
import com.milevo.SKHEROCOLLECT.toast.CGPManager;

import gameserver.Player;

import org.cocos2d.nodes.CCNode;
import org.junit.After;
import org.junit.Test;

/**
 * The start (issue 7): a new player makes a character (names refused as the game says) and reaches
 * the main menu; the game started again on this device goes straight to the main menu, its title
 * showing no promotion banner (issue 22). With a promotion set (the promotion stand-in's test-only call,
 * issue 29) the title shows its banner, a tap launches it, and its reward due is asked for with message 113.
 */
public class StartTest extends NewPlayerBase {
	@After
	public void noPromotion() {
		HSPCGP.setPromotion(0, PromotionState.CGP_NONE);
	}

	@Test
	public void newPlayerThenReturning() throws Exception {
		// The server lists one table fewer than the game knows (not the library reward table): the
		// download before the character loads each listed table, the last too, and the start goes on.
		int tables = server.state.master.listed;
		server.state.master.listed = tables - 1;
		CharaMakePopUp make = toNameInput();
		assertFalse(MasterData.getInstance().getNpcMastTable().isEmpty());
		assertTrue(MasterData.getInstance().getLibraryRwardMastTable().isEmpty());
		server.state.master.listed = tables;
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

		// A promotion to show: the title's banner slides in; a tap launches the promotion (the banner goes) and does
		// not start the game.
		HSPCGP.setPromotion(501, PromotionState.CGP_PROMOTION_EXISTS);
		restart();
		until("the promotion banner", () -> field(scene(), "cgpBannerSprite") != null, 10000);
		CCSpriteEx banner = field(scene(), "cgpBannerSprite");
		frames(2500);
		assertTrue(banner.getVisible());
		tap(banner);
		assertFalse("the promotion launched", banner.getVisible());
		assertTrue(inScene(TitleScene.class));

		// Its reward due: the title asks with message 113; the first answer is isSuccess 1 (the reward in the
		// present box) and the title draws the banner again.
		HSPCGP.setPromotion(501, PromotionState.CGP_REWARD_REQUIRED);
		int presents = p.presents.size();
		restart();
		until("the banner redrawn", () -> field(scene(), "cgpBannerSprite") != null, 10000);
		assertEquals(Integer.valueOf(1), p.promotionAsks.get(501));
		assertEquals(presents + 1, p.presents.size());
		assertEquals("프로모션 보상", p.presents.get(presents).fromComment);
		assertTrue(((CCNode) field(scene(), "cgpBannerSprite")).getVisible());

		// Started again: the reward was given before (isSuccess 2), so no banner and no second reward.
		restart();
		until("message 113 again", () -> Integer.valueOf(2).equals(p.promotionAsks.get(501)), 10000);
		frames(2000);
		assertNull(field(scene(), "cgpBannerSprite"));
		assertEquals(presents + 1, p.presents.size());
	}

	/** The game closed and started again, to its title. */
	private void restart() {
		controller.pause().stop().destroy();
		launchToTitle();
	}
}
