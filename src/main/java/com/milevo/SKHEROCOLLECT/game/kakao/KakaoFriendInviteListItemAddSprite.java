/*
 * Variant of the invite list item that swaps the thumbnail layout for a single button and tints
 * the cell with the menu's selected colour. Its factory refreshes with a profile and then forces
 * the button visible, so the button stays shown whatever the invite state. The setColor override
 * keeps the button itself white whatever colour the cell takes.
 */
package com.milevo.SKHEROCOLLECT.game.kakao;

import com.milevo.SKHEROCOLLECT.ccex.CCMenuItemImageEx;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.hspkakao.HSPKakaoProfileEx;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class KakaoFriendInviteListItemAddSprite extends KakaoFriendInviteListItemSprite
{
	public static KakaoFriendInviteListItemAddSprite sprite(String fileName, boolean isParentScene) {
		CCTexture2D texture = TextureManager.getInstance().createTexture(fileName);
		KakaoFriendInviteListItemAddSprite sprite = new KakaoFriendInviteListItemAddSprite(texture, fileName, isParentScene);
		return sprite;
	}
	
	public KakaoFriendInviteListItemAddSprite(CCTexture2D texture, String fileName, boolean isParentScene) {
		super(texture, fileName, isParentScene);
		
		// The profile stays empty until refresh supplies one.
		kakaoProfileEx = null;

		setupDefaultLayout();
	}
	
	public static KakaoFriendInviteListItemAddSprite nodeWithHSPKakaoProfileEx(HSPKakaoProfileEx _lineProfileEx, boolean isParentScene) {
		KakaoFriendInviteListItemAddSprite obj = KakaoFriendInviteListItemAddSprite.sprite("ips_friend_ln_frame_10.png", isParentScene);	
		obj.refresh(_lineProfileEx);
		// Overrides the visibility refresh gave the button, so it shows even for an invited or
		// missing profile.
		obj.button.setVisible(true);
		
		return obj;
	}

	public void viewKakaoInviteIcon() {
		// This method is left blank intentionally. Don't do anything here.
	}
	
	@Override
	public void setupDefaultLayout() {
		// Worked example: the button lands at (-17.5 + 159.5, -216.5 + 240) = (142, 23.5).
		CGPoint basePos = CGPoint.ccp(-17.5f, -216.5f);
		
		// Cell color setting
		setColor(CCMenuItemImageEx.selectedColor());
		
		// Button
		String fileName = "ips_friend_ln_nbtn_04.png";
		addButton(fileName, CGPoint.ccp(basePos.x + 159.5f, basePos.y + 240.0f));
	}
	
	@Override
	public void setColor(ccColor3B color) {
		super.setColor(color);
		
		// The null check covers calls made before addButton has created the button.
		if (button != null) {
			button.setColor(ccColor3B.ccc3(0xff, 0xff, 0xff));
		}
	}
}
