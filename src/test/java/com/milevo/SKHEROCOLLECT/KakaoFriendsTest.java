package com.milevo.SKHEROCOLLECT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixrorio.hsp.HSPCore;
import com.kakao.api.FriendData;
import com.milevo.SKHEROCOLLECT.game.LocalSaveLoad;
import com.milevo.SKHEROCOLLECT.game.kakao.KakaoArenaRankListItemSprite;
import com.milevo.SKHEROCOLLECT.game.kakao.KakaoArenaRankingPopUp;
import com.milevo.SKHEROCOLLECT.game.kakao.KakaoFriendInviteListItemSprite;
import com.milevo.SKHEROCOLLECT.game.kakao.KakaoFriendInvitePopUp;
import com.milevo.SKHEROCOLLECT.game.kakao.KakaoFriendInviteRewardPopup;
import com.milevo.SKHEROCOLLECT.game.kakao.KakaoMessagePopUp;
import com.milevo.SKHEROCOLLECT.game.npc.NpcTalkPopUp;
import com.milevo.SKHEROCOLLECT.popup.BasePopUp;
import com.milevo.SKHEROCOLLECT.popup.ConnectingPopUp;

import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;

import gameserver.Player;

/** Kakao friends from the main menu: invite a friend for the invite rewards; the friends' ranking, a friend-point gift, message blocking. */
public class KakaoFriendsTest extends GameTestBase {
	@Test
	public void inviteAndGift() throws Exception {
		// Two of the stand-in's playing friends have characters on the server; 준호 (100003) has none.
		Player minji = server.state.makeChara(100002, "민지용사", 2, 2);
		Player hana = server.state.makeChara(100004, "하나용사", 3, 1);
		int hanaPresents = hana.presents.size();
		Player me = toMainMenu();
		int myPresents = me.presents.size();

		// Invite: the friends who do not play yet, with their thumbnails through the local cache.
		press((CCMenuItem) field(scene(), "lineFriendBtn"));
		talkThrough();
		until("the friends to invite", () -> popup(KakaoFriendInvitePopUp.class) != null
				&& shows(popup(KakaoFriendInvitePopUp.class), "태양") && shows(popup(KakaoFriendInvitePopUp.class), "두리"), 10000);
		until("the thumbnails cached", () -> LocalSaveLoad.getInstance().cacheDataLoad("local-user-200001.mid") != null, 10000);
		KakaoFriendInviteListItemSprite sun = find(popup(KakaoFriendInvitePopUp.class), KakaoFriendInviteListItemSprite.class,
				s -> s.getLineProfileEx() != null && s.getLineProfileEx().displayName().equals("태양"));
		tap(field(sun, "button"));
		sendMessage();
		dialogOk("메세지를 보냈습니다.");
		until("the invite reward", () -> popup(KakaoFriendInviteRewardPopup.class) != null, 5000);
		assertTrue(shows(popup(KakaoFriendInviteRewardPopup.class), "친구 초대 1명 달성!"));
		frames(1000);
		tap(popup(KakaoFriendInviteRewardPopup.class));
		until("the invite done", () -> popup(KakaoMessagePopUp.class) == null && popup(KakaoFriendInviteRewardPopup.class) == null, 5000);
		assertTrue(me.invitedMids.contains("local-user-200001"));
		assertEquals("the every-invite and the first-invite rewards", myPresents + 2, me.presents.size());
		assertFalse("invited: no invite button", ((CCNode) field(sun, "button")).getVisible());
		closeFriendsPopup(popup(KakaoFriendInvitePopUp.class));

		// Ranking: the playing friends and their states; a friend-point gift to 민지.
		press((CCMenuItem) field(scene(), "lineRankingBtn"));
		until("the ranking", () -> popup(KakaoArenaRankingPopUp.class) != null && popup(KakaoArenaRankingPopUp.class).isBtnEnable()
				|| popup(NpcTalkPopUp.class) != null, 10000);
		talkThrough();
		KakaoArenaRankingPopUp ranking = popup(KakaoArenaRankingPopUp.class);
		assertTrue(shows(ranking, "민지") && shows(ranking, "준호") && shows(ranking, "하나"));
		until("the ranking thumbnails cached", () -> LocalSaveLoad.getInstance().cacheDataLoad("100002.mno") != null, 10000);
		int minjiPresents = minji.presents.size();
		int friendPoint = me.friendPoint;
		tap(field(rankRow(ranking, "민지"), "button"));
		sendMessage();
		dialogOk("선물했습니다.");
		Player.Present gift = minji.presents.get(minjiPresents);
		assertEquals(6, gift.goType);
		assertEquals(10, gift.goCnt);
		assertEquals("테스터", gift.fromPlayerName);
		assertEquals("the giver's reward", friendPoint + 5, me.friendPoint);

		// A second gift to her the same day is not offered, in this list nor in a fresh one (the server's state);
		// one the list does not know of yet (given from another device today) is refused by the server.
		assertFalse(((CCNode) field(rankRow(ranking, "민지"), "button")).getVisible());
		closeFriendsPopup(ranking);
		press((CCMenuItem) field(scene(), "lineRankingBtn"));
		until("the ranking again", () -> popup(KakaoArenaRankingPopUp.class) != null && popup(KakaoArenaRankingPopUp.class).isBtnEnable(), 10000);
		frames(1000);
		ranking = popup(KakaoArenaRankingPopUp.class);
		assertFalse(((CCNode) field(rankRow(ranking, "민지"), "button")).getVisible());
		CCNode hanaButton = field(rankRow(ranking, "하나"), "button");
		assertTrue(hanaButton.getVisible());
		me.gutsSent.put(hana.sno, me.gutsSent.get(minji.sno));
		tap(hanaButton);
		sendMessage();
		dialogOk("이미 선물을 보냈습니다.");
		assertEquals(minjiPresents + 1, minji.presents.size());
		assertEquals(hanaPresents, hana.presents.size());

		// Message blocking: the own row's switch turns it on and off at the stand-in.
		CCNode myRow = field(ranking, "myRankSprite");
		tap(field(myRow, "button"));
		dialogOk("받지 않도록 설정되었습니다.");
		assertTrue(FriendData.me().optBoolean("message_blocked"));
		tap(field(myRow, "button"));
		dialogOk("받도록 설정되었습니다.");
		assertFalse(FriendData.me().optBoolean("message_blocked"));

		// With the Kakao session gone the switch's request fails: the connecting indicator goes away again.
		HSPCore.getInstance().logout(r -> {
		});
		tap(field(myRow, "button"));
		frames(1000);
		until("the connecting closed", () -> popup(ConnectingPopUp.class) == null, 5000);
		assertFalse(FriendData.me().optBoolean("message_blocked"));
	}

	private KakaoArenaRankListItemSprite rankRow(KakaoArenaRankingPopUp ranking, String nickname) {
		KakaoArenaRankListItemSprite row = find(ranking, KakaoArenaRankListItemSprite.class,
				s -> s.getScoreProfile() != null && nickname.equals(s.getScoreProfile().nickname()) && s != (Object) field(ranking, "myRankSprite"));
		assertNotNull(nickname + "\n" + screen(), row);
		return row;
	}

	/** The message window (invite or gift): its send button. */
	private void sendMessage() {
		until("the message window", () -> popup(KakaoMessagePopUp.class) != null && popup(KakaoMessagePopUp.class).isBtnEnable(), 5000);
		tap(field(field(popup(KakaoMessagePopUp.class), "windowSprite"), "rightBtn"));
	}

	private void closeFriendsPopup(BasePopUp popup) {
		press(find(popup, CCMenuItem.class, i -> i.getTag() == 2));
		until("the friends closed", () -> topPopup() == null, 5000);
	}

	/** The first-time explanation of a Kakao menu: tapped through to its end. */
	private void talkThrough() {
		talk();
		until("the NPC talk ended", () -> popup(NpcTalkPopUp.class) == null, 1000);
	}
}
