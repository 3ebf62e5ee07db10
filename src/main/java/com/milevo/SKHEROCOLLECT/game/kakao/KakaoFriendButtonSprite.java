/*
 * Friend-ranking button that shows a Kakao friend's nickname, a thumbnail behind a faint black
 * background, and an invitation icon. Building goes nodeWithHSPLineProfileEx, then nodeButton
 * (texture, constructor, initButton), then initWithHSPKakaoProfileEx, which creates the background
 * and icon children and hands the profile to refresh. refresh can be called again later to swap
 * the profile; it replaces the name label and re-evaluates the icon. All of these read and write
 * the single kakaoProfileEx field.
 */
package com.milevo.SKHEROCOLLECT.game.kakao;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.common.CommonBgSprite;
import com.milevo.SKHEROCOLLECT.hspkakao.HSPKakaoProfileEx;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

public class KakaoFriendButtonSprite extends KakaoUserBaseButtonSprite {
	
	public HSPKakaoProfileEx getLineProfile() {		
		return getKakaoProfileEx();
	}
	
	public void setKakaoProfile(HSPKakaoProfileEx profile) {		
		setKakaoProfileEx(profile);
	}
	
	/**
	 * The children start as null; they are only created in initWithHSPKakaoProfileEx, so refresh
	 * and viewLineInviteIcon need that call to have run first.
	 */
	public KakaoFriendButtonSprite(CCTexture2D texture, String _notouchFileName, boolean isParentScene) {
		super(texture, _notouchFileName, isParentScene);

		setKakaoProfileEx(null);

		thumbnailBgSprite = null;
		nameLabel = null;
		iconSprite = null;
	}

	
	public static KakaoFriendButtonSprite nodeWithHSPLineProfileEx(HSPKakaoProfileEx _kakaoProfileEx, boolean isParentScene) {
		// Frame 01 is the normal image and frame 02 the touched image; no disabled image is given.
		KakaoFriendButtonSprite obj = nodeButton("ips_friend_ranking_frame_01.png", "ips_friend_ranking_frame_02.png", null, isParentScene);

		obj.initWithHSPKakaoProfileEx(_kakaoProfileEx);

		return obj;
	}

	public static KakaoFriendButtonSprite nodeButton(String _notouchFileName, String _touchFileName, String _disableFileName, boolean isParentScene) {
		CCTexture2D texture = TextureManager.getInstance().createTexture(_notouchFileName);

		KakaoFriendButtonSprite sprite = new KakaoFriendButtonSprite(texture, _notouchFileName, isParentScene);

		sprite.initButton(_touchFileName, _disableFileName);

		return sprite;
	}	

	public void initWithHSPKakaoProfileEx(HSPKakaoProfileEx _kakaoProfileEx) {
		setKakaoProfileEx(null);

		thumbnailBgSprite = null;
		nameLabel = null;
		iconSprite = null;

		//▶ 섬네일 기본 "검정색" 백스프라이트.
		thumbnailBgSprite = CommonBgSprite.nodeWithBlack(false);
		thumbnailBgSprite.setOpacity(32);		
		addChild(thumbnailBgSprite);

		iconSprite = CCSpriteEx.sprite("ips_friend_ips_invitation.png", false);		
		iconSprite.setPosition(287, 26, true);
		addChild(iconSprite);
		// Hidden until viewLineInviteIcon decides from the profile.
		iconSprite.setVisible(false);

		//▶닉네임/정보 갱신. (refresh 메서드로 일원화.)
		refresh(_kakaoProfileEx);
	}

	public void refresh(HSPKakaoProfileEx _lineProfileEx) {
		setKakaoProfileEx(_lineProfileEx);

		// Removing the old label first keeps repeated refreshes from stacking name labels.
		if (nameLabel != null) {
			removeChild(nameLabel, true);
			nameLabel = null;
		}

		//▶카카오 초대 아이콘 재상태화.
		viewLineInviteIcon();

		//▶카카오 프로필 유효하다면.
		if (getKakaoProfileEx() != null && getKakaoProfileEx().hasKakaoProfile() == true) {
			//▶카카오 닉네임.
			String nameStr = getKakaoProfileEx().displayName();
			// A null display name becomes an empty label instead of failing.
			nameStr = (nameStr == null) ? "" : nameStr;

			// The name is cut to fit 202 units of width at 14pt, then placed at x 81, 3 units
			// below the vertical centre.
			nameLabel = CCLabelEx.labelWithStringHiraW6(SNGUtil.cutStringFromWidthEx(nameStr, 202.0f, CCLabelEx.getFontNameHiraW6(), 14.0f), 14.0f, false);			
			nameLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, 81.0f, getHeight() / 2.0f - 3.0f, 0, 0.5f, true);
			addChild(nameLabel);

			//▶카카오 썸네일.
			setThumbnailPos(CGPoint.ccp(37.0f, 26.0f));
			// The background takes the same thumbnail position and is scaled to thumbnailSize so
			// it sits behind the image requested next.
			thumbnailBgSprite.setPosition(thumbnailPos, true);

			//▶썸네일 사이즈 갱신.
			thumbnailBgSprite.changeScale(thumbnailSize.getWidth(), thumbnailSize.getHeight());

			// Fetches the friend's picture from the profile's thumbnail URL; nothing is requested
			// when the profile is missing or has no Kakao profile.
			requestThumbnail(getKakaoProfileEx().thumbnailURL());
		}
	}

	/**
	 * Shows the invite icon only for a valid profile that has not been invited yet; a null or
	 * empty profile hides it.
	 */
	public void viewLineInviteIcon() {
		if (getKakaoProfileEx() != null && getKakaoProfileEx().hasKakaoProfile() == true) {
			if (getKakaoProfileEx().isInvited() == true) {
				iconSprite.setVisible(false);
			} else {
				iconSprite.setVisible(true);				
			}			
		} else {
			iconSprite.setVisible(false);
		}
	}

	public HSPKakaoProfileEx getKakaoProfileEx() {
		return kakaoProfileEx;
	}

	public void setKakaoProfileEx(HSPKakaoProfileEx kakaoProfileEx) {
		this.kakaoProfileEx = kakaoProfileEx;
	}
	
	private CommonBgSprite thumbnailBgSprite;
	private CCLabelEx nameLabel;
	private CCSpriteEx iconSprite;
	private HSPKakaoProfileEx kakaoProfileEx;
	
}
