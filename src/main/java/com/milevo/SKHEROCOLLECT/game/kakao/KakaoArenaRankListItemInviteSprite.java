/*
 * A variant of the arena ranking row used as an invite entry. It shows one button in place of the
 * blocked or unblocked action button and skips the base row's thumbnail and title label. The row
 * is tinted with the selected color while the button stays white, and the button shows whatever
 * the state.
 */
package com.milevo.SKHEROCOLLECT.game.kakao;

import com.milevo.SKHEROCOLLECT.ccex.CCMenuItemImageEx;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.hspkakao.HSPScoreProfile;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class KakaoArenaRankListItemInviteSprite extends KakaoArenaRankListItemSprite {

	public static KakaoArenaRankListItemInviteSprite sprite(String fileName, boolean isParentScene) {
		CCTexture2D texture = TextureManager.getInstance().createTexture(fileName);
		KakaoArenaRankListItemInviteSprite sprite = new KakaoArenaRankListItemInviteSprite(texture, fileName, isParentScene);
		return sprite;
	}
	
	public static KakaoArenaRankListItemInviteSprite nodeWithHSPScoreProfile(HSPScoreProfile _scoreProfile, boolean isParentScene){
		KakaoArenaRankListItemInviteSprite obj = KakaoArenaRankListItemInviteSprite.sprite("ips_friend_ln_frame_10.png", isParentScene);
		obj.refresh(_scoreProfile);
		return obj;
	}
	
	public KakaoArenaRankListItemInviteSprite(CCTexture2D texture, String fileName, boolean isParentScene) {
		// Passes false for blocked; the superclass constructor then calls setupSprite, which runs
		// this class's override.
		super(texture, fileName, false, isParentScene);
	}

	@Override
	public void setupSprite(){
		CGPoint basePos = CGPoint.ccp(-17.5f, -264);
		// At this point no button exists yet, so the setColor override's null check keeps it from
		// failing.
		setColor(CCMenuItemImageEx.selectedColor());

		addButton("ips_friend_ranking_nbtn_02.png", CGPoint.ccp(160+ basePos.x, 287.5f+ basePos.y));
	}
	
	@Override
	public void setColor(ccColor3B color){
		super.setColor(color);
		if(this.button != null){
			this.button.setColor(ccColor3B.ccc3(255, 255, 255));
		}
	}

	@Override
	public void updateGutsState(int _gutsState){
		if(this.button != null){
			this.button.setVisible(true);
		}
	}
}
