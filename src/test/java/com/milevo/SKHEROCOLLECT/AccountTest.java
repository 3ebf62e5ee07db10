package com.milevo.SKHEROCOLLECT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPState;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.charaMake.OpeningPopUp;
import com.milevo.SKHEROCOLLECT.game.web.WebWindowPopUp;
import com.milevo.SKHEROCOLLECT.gamescene.MainMenuScene;
import com.milevo.SKHEROCOLLECT.gamescene.TitleScene;
import com.milevo.SKHEROCOLLECT.hspkakao.HSPManager;
import com.milevo.SKHEROCOLLECT.popup.CommonDialogPopUp;
import com.milevo.SKHEROCOLLECT.popup.KakaoWithdrawDialogPopUp;

import java.util.Date;

import org.junit.Test;

import gameserver.Player;

/** The Kakao account in the settings: logout brings the login back; withdraw leaves a start that makes a new character. */
public class AccountTest extends GameTestBase {
	@Test
	public void logoutThenWithdraw() throws Exception {
		Player player = toMainMenu();

		// Logout: back to the title, where the login comes back and the member signs in again.
		Date signedIn = HSPManager.getInstance().getHspLoginDt();
		tap(field(openSettings(), "kakaoLogoutBtn"));
		until("the title", () -> inScene(TitleScene.class) && popup(WebWindowPopUp.class) != null, 30000);
		assertTrue("signed in again", HSPManager.getInstance().getHspLoginDt().after(signedIn));
		assertEquals(HSPState.HSP_STATE_ONLINE, HSPCore.getInstance().getState());
		closeWebWindow();
		// The character is still the member's: start leads back to the main menu.
		tapGL(240, 300);
		until("the main menu", () -> inScene(MainMenuScene.class) && scene().isBtnEnable(), 120000);
		closeLoginStamp();
		assertEquals(player.sno, UserData.getInstance().getSno());

		// Withdraw ("게임탈퇴"): it asks for '즉시탈퇴' typed in, then Kakao, HSP and the server let the account go.
		press(field(openSettings(), "kakaoWithdrawLabel"));
		until("the withdraw dialog", () -> popup(KakaoWithdrawDialogPopUp.class) != null && popup(KakaoWithdrawDialogPopUp.class).isBtnEnable(), 5000);
		KakaoWithdrawDialogPopUp dialog = popup(KakaoWithdrawDialogPopUp.class);
		typeInto(field(dialog, "textFieldWithdraw"), KakaoWithdrawDialogPopUp.STRING_WITHDRAW);
		tap(field(field(dialog, "windowSprite"), "okBtn"));
		until("the withdraw done", () -> popup(CommonDialogPopUp.class) != null && shows(popup(CommonDialogPopUp.class), "게임 탈퇴가 완료되었습니다."), 10000);
		assertNull(server.state.player(player.sno));
		assertNull(server.state.playerByMember(HSPCore.MEMBER_NO));
		until("the title", () -> inScene(TitleScene.class) && popup(WebWindowPopUp.class) != null, 30000);
		assertNull(UserData.getInstance().getSno());
		closeWebWindow();

		// A fresh start makes a new character.
		tapGL(240, 300);
		until("the new character's opening", () -> popup(OpeningPopUp.class) != null, 120000);
		assertTrue(server.state.players().stream().noneMatch(p -> p.memberNo == HSPCore.MEMBER_NO));
	}
}
