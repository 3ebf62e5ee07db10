/*
 * Draws one arena ranking entry as a button: a grade icon, the nickname, a count label, a gift
 * icon that changes with state, and a thumbnail loaded from a URL. initWithHSPScoreProfile creates
 * the thumbnail background and both gift sprites once, then hands off to refresh. refresh replaces
 * only the per-profile children and uses those gift sprites, so it must run after init.
 * updateGutsState chooses which gift icon shows.
 */
package com.milevo.SKHEROCOLLECT.game.kakao;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.common.CommonBgSprite;
import com.milevo.SKHEROCOLLECT.hspkakao.HSPScoreProfile;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

public class KakaoArenaRankButtonSprite extends KakaoUserBaseButtonSprite {
	private HSPScoreProfile scoreProfile = null;
	
	private KakaoGradeSprite gradeSprite = null; 
	private CommonBgSprite thumbnailBgSprite = null;
	private	CCLabelEx nameLabel = null;
	private CCLabelEx arenaVsNumLabel = null;
	private CCSpriteEx presentSprite = null;
	private CCSpriteEx presentSendedSprite = null;

	public KakaoArenaRankButtonSprite(CCTexture2D texture, String _notouchFileName, boolean isParentScene) {
		super(texture, _notouchFileName, isParentScene);
	}
	
	public static KakaoArenaRankButtonSprite nodeWithHSPScoreProfile(HSPScoreProfile _scoreProfile, boolean isParentScene){
		// Two frame images serve as the untouched and touched states, and no disabled image is
		// given.
		KakaoArenaRankButtonSprite obj = KakaoArenaRankButtonSprite.nodeButton("ips_friend_ranking_frame_01.png", "ips_friend_ranking_frame_02.png", null, isParentScene);
		obj.initWithHSPScoreProfile(_scoreProfile);
		return obj;
	}
	
	public static KakaoArenaRankButtonSprite nodeButton(String _notouchFileName, String _touchFileName, String _disableFileName, boolean isParentScene){
		CCTexture2D texture = TextureManager.getInstance().createTexture(_notouchFileName);
		KakaoArenaRankButtonSprite sprite = new KakaoArenaRankButtonSprite(texture, _notouchFileName, isParentScene);
		sprite.initButton(_touchFileName, _disableFileName);
		return sprite;
	}
	
	public void initWithHSPScoreProfile(HSPScoreProfile _scoreProfile){
		this.scoreProfile = null;
		
		this.gradeSprite = null;
		this.thumbnailBgSprite = null;
		this.nameLabel = null;
		this.arenaVsNumLabel = null;
		this.presentSprite = null;
		this.presentSendedSprite = null;
		
		// 썸네일 영역 채우는 스프라이트
		this.thumbnailBgSprite = CommonBgSprite.nodeWithBlack(false);
		// Opacity 32 out of 255 gives a faint black fill behind the thumbnail.
		this.thumbnailBgSprite.setOpacity(32);
		addChild(this.thumbnailBgSprite);
		
		this.presentSprite = CCSpriteEx.sprite("ips_friend_ranking_gift_01.png", false);
		this.presentSprite.setPosition(287.0f, 26.0f, true);
		addChild(this.presentSprite);
		this.presentSprite.setVisible(false);

		this.presentSendedSprite = CCSpriteEx.sprite("ips_friend_ranking_gift_02.png", false);
		// The sent-gift icon shares the gift icon's position, so the two swap in place and only
		// one shows at a time.
		this.presentSendedSprite.setPosition(this.presentSprite.getOriginalPosition(), true);
		addChild(this.presentSendedSprite);
		this.presentSendedSprite.setVisible(false);
		
		refresh(_scoreProfile);
	}
	
	/**
	 * The grade, name and count children from the previous profile are removed first. A null
	 * profile leaves the row with only the background and both gift icons hidden.
	 */
	public void refresh(HSPScoreProfile _scoreProfile){
		this.scoreProfile = _scoreProfile;
		
		if(this.gradeSprite != null){
			removeChild(this.gradeSprite, true);
			this.gradeSprite = null;
		}

		if(this.nameLabel != null){
			removeChild(this.nameLabel, true);
			this.nameLabel = null;
		}
		
		if(this.arenaVsNumLabel != null){
			removeChild(this.arenaVsNumLabel, true);
			this.arenaVsNumLabel = null;
		}
		
		this.presentSprite.setVisible(false);
		this.presentSendedSprite.setVisible(false);
		
		if(this.scoreProfile != null){
			this.gradeSprite = KakaoGradeSprite.nodeWithGrade(this.scoreProfile.grade(), false);
			this.gradeSprite.setPosition(37, 26, true);
			addChild(this.gradeSprite);
			
			String nameStr = this.scoreProfile.nickname();
			// A null nickname becomes an empty string so that the width cut and the label always
			// get a string.
			if(nameStr == null)
				nameStr = "";
			
			// The nickname is cut to fit 160 wide in the W6 font at size 14 before the label is
			// made.
			this.nameLabel = CCLabelEx.labelWithStringHiraW6(SNGUtil.cutStringFromWidthEx(nameStr, 160.0f, CCLabelEx.getFontNameHiraW6(), 14), 14, false);
			this.nameLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, 104, 30, 0, 0.5f, true);
			addChild(this.nameLabel);

			// The %d format requires rankingScore to return an integer type; any other type throws
			// IllegalFormatConversionException.
			this.arenaVsNumLabel = CCLabelEx.labelWithStringHiraW3(String.format("%d명", this.scoreProfile.rankingScore()), 12.0f, false);
			this.arenaVsNumLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, 104, 17, 0, 0.5f, true);
			addChild(this.arenaVsNumLabel);
			
			updateGutsState(this.scoreProfile.getGutsState());
			
			// The background is placed at the thumbnail position and scaled to the thumbnail size
			// so that it fills the area behind the image the request loads.
			setThumbnailPos(CGPoint.ccp(79.0f, 26.0f));
			this.thumbnailBgSprite.setPosition(this.thumbnailPos, true);
			this.thumbnailBgSprite.changeScale(thumbnailSize.getWidth(), thumbnailSize.getHeight());
			
			requestThumbnail(this.scoreProfile.thumbnailURL());
		}
	}
	
	/**
	 * Also writes the state back into the profile, so it needs a non-null profile. State 0 shows
	 * the gift icon, 1 shows the sent icon, and any other value hides both.
	 */
	public void updateGutsState(int _gutsState){
		this.scoreProfile.setGutsState(_gutsState);
		
		this.presentSprite.setVisible(false);
		this.presentSendedSprite.setVisible(false);
		
		if(_gutsState == 0){
			this.presentSprite.setVisible(true);
		}else if(_gutsState == 1){
			this.presentSendedSprite.setVisible(true);
		}
	}

	public HSPScoreProfile getScoreProfile() {
		return scoreProfile;
	}

	public void setScoreProfile(HSPScoreProfile scoreProfile) {
		this.scoreProfile = scoreProfile;
	}
}
