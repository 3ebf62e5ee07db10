/*
 * List cell for inviting a Kakao friend: an invite button, a framed thumbnail and a nickname
 * label. The constructor lays out the button and thumbnail once, and refresh then fills them from
 * a profile. A cached image stored under the user id plus ".mid" is used when present; otherwise
 * the thumbnail is requested from the profile's URL with that cache key recorded. The invite
 * button is shown only for a valid profile that has not been invited.
 */
package com.milevo.SKHEROCOLLECT.game.kakao;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.LocalSaveLoad;
import com.milevo.SKHEROCOLLECT.hspkakao.HSPKakaoProfileEx;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

public class KakaoFriendInviteListItemSprite extends KakaoFriendListItemSprite
{
	static public KakaoFriendInviteListItemSprite sprite(String fileName, boolean isParentScene) {
		CCTexture2D texture = TextureManager.getInstance().createTexture(fileName);
		KakaoFriendInviteListItemSprite sprite = new KakaoFriendInviteListItemSprite(texture, fileName, isParentScene);
		return sprite;
	}
	
	public KakaoFriendInviteListItemSprite(CCTexture2D texture, String fileName, boolean isParentScene) {
		super(texture, fileName, isParentScene);

		// Layout is built once here, so button and thumbnail exist before refresh or
		// viewLineInviteIcon touch them.
		setupDefaultLayout();
	}
	
	public static KakaoFriendInviteListItemSprite nodeWithHSPKakaoProfileEx(HSPKakaoProfileEx _lineProfileEx, boolean isParentScene) {
		KakaoFriendInviteListItemSprite obj = KakaoFriendInviteListItemSprite.sprite("ips_friend_ln_frame_10.png", isParentScene);		
		obj.refresh(_lineProfileEx);

		return obj;
	}
	
	public void setupDefaultLayout() {
		// Worked example: the button sits at (245, 23.5) and the thumbnail and its frame at (37,
		// 23).
		CGPoint basePos = CGPoint.ccp(-17.5f, -216.5f);
		
		// Invite button
		String fileName = "ips_friend_ln_nbtn_03.png";
		addButton(fileName, CGPoint.ccp(basePos.x + 262.5f, basePos.y + 240.0f));
		
		// Thumbnail sprite add
		setThumbnailPos(CGPoint.ccp(basePos.x + 54.5f, basePos.y + 239.5f));	
		// Adds the thumbnail sprite before any image data exists; refresh adds it again when a
		// cached image is found.
		addThumbnailSprite();
		
		// Frame border
		addThumbnailFrame("ips_friend_ln_icon_02.png", CGPoint.ccp(basePos.x + 54.5f, basePos.y + 239.5f));
	}
	
	public void refresh(HSPKakaoProfileEx _lineProfileEx)
	{
		if (kakaoProfileEx != null) {}
		kakaoProfileEx = _lineProfileEx;
		
		//▶닉네임/정보 갱신. (refresh 메서드로 일원화.)
		removeUserNameLabel();

		//▶카카오 초대 아이콘 재상태화.
		viewLineInviteIcon();

		//▶카카오 프로필 유효하다면.
		if (kakaoProfileEx != null && kakaoProfileEx.hasKakaoProfile() == true) {
			// Username
			addUserNameLabel(kakaoProfileEx.displayName()
					,CCLabelEx.getFontNameHiraW6(), 14.0f, 202.0f, ColorConst.FONT_COLOR_BLACK, CGPoint.ccp(60, getHeight() / 2 - 3));
			
			// Thumbnail: use the cached image if present, otherwise request it
			String cacheDataKey = kakaoProfileEx.UserId().concat(".mid");
			// A null result means nothing is cached under this key.
			byte[] thumbnail = LocalSaveLoad.getInstance().cacheDataLoad(cacheDataKey);
			if (thumbnail == null) {
				// The key is recorded before the request starts, on the same path that fetches
				// from the URL.
				setCacheDataKey(cacheDataKey);
				requestThumbnail(kakaoProfileEx.thumbnailURL());
			} else {
				setThumbnailData(thumbnail);
				addThumbnailSprite();
			}
		}
	}

	/**
	 * Needs the button from setupDefaultLayout; a null profile or one without a Kakao profile
	 * hides it.
	 */
	public void viewLineInviteIcon() {
		if (kakaoProfileEx != null && kakaoProfileEx.hasKakaoProfile() == true) {
			if (kakaoProfileEx.isInvited() == true) {
				button.setVisible(false);
			} else {
				button.setVisible(true);
			}
		} else {
			button.setVisible(false);
		}
	}
	
	public HSPKakaoProfileEx getLineProfileEx() {		
		return kakaoProfileEx;
	}
	
	/**
	 * Protected so the subclass can reset it after this class's constructor has run.
	 */
	protected HSPKakaoProfileEx kakaoProfileEx = null;
}
