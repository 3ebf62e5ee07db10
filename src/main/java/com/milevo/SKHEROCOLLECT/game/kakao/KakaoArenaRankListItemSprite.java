/*
 * Draws one arena ranking row in a friend list: a rank badge, the nickname, an outlined count
 * label, an action button whose image depends on the blocked flag, and the thumbnail. The
 * constructor calls setupSprite for the fixed parts, and refresh replaces the per-profile parts.
 * The thumbnail comes from a local cache keyed by member number, or is requested by URL when the
 * cache has no entry. All positions are shifted by the same base offset of (-17.5, -264).
 */
package com.milevo.SKHEROCOLLECT.game.kakao;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.LocalSaveLoad;
import com.milevo.SKHEROCOLLECT.hspkakao.HSPScoreProfile;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class KakaoArenaRankListItemSprite extends KakaoFriendListItemSprite {
	protected HSPScoreProfile scoreProfile = null;
	protected CCSpriteEx orderSprite = null;
	protected CCLabelEx arenaVsNumLabel = null;
	protected boolean blocked = false;
	
	public static KakaoArenaRankListItemSprite sprite(String fileName, boolean isBlocked, boolean isParentScene) {
		CCTexture2D texture = TextureManager.getInstance().createTexture(fileName);
		KakaoArenaRankListItemSprite sprite = new KakaoArenaRankListItemSprite(texture, fileName, isBlocked, isParentScene);
		return sprite;
	}
	
	public static KakaoArenaRankListItemSprite nodeWithHSPScoreProfile(HSPScoreProfile _scoreProfile, boolean isBlocked, boolean isParentScene){
		KakaoArenaRankListItemSprite obj = KakaoArenaRankListItemSprite.sprite("ips_friend_ln_frame_10.png", isBlocked, isParentScene);
		obj.refresh(_scoreProfile);
		return obj;
	}
	
	public KakaoArenaRankListItemSprite(CCTexture2D texture, String fileName, boolean isBlocked, boolean isParentScene) {
		super(texture, fileName, isParentScene);
		// blocked must be set before setupSprite because it picks the button image.
		this.blocked = isBlocked;
		setupSprite();
	}
	
	public void setupSprite(){
		CGPoint basePos = CGPoint.ccp(-17.5f, -264);
		
		if(this.blocked){
			addButton("ips_friend_ranking_nbtn_03_block.png", CGPoint.ccp(262.5f + basePos.x, 287.5f+ basePos.y));
		}else{
			addButton("ips_friend_ranking_nbtn_03.png", CGPoint.ccp(262.5f + basePos.x, 287.5f+ basePos.y));
		}
		
		// With the base offset, the thumbnail sits at (65.5, 23).
		setThumbnailPos(CGPoint.ccp(83+ basePos.x, 287+ basePos.y));
		addThumbnailSprite();
		addThumbnailFrame("ips_friend_ln_icon_02.png", CGPoint.ccp(83+ basePos.x, 287+ basePos.y));

		CCLabelEx lbl = CCLabelEx.labelWithStringHiraW6("쓰러뜨린 수", 12.5f, false);
		lbl.setLabelParam(ColorConst.FONT_COLOR_BLACK, CGPoint.ccp(156.5f+ basePos.x, 286.25f+ basePos.y-4), CGPoint.ccp(0.5f, 1), true);
		addChild(lbl);
	}

	/**
	 * Needs orderSprite, the user name label and arenaVsNumLabel to exist, so refresh calls it
	 * only after creating them.
	 */
	public void setupScoreSpritePosition(){
		CGPoint basePos = CGPoint.ccp(-17.5f, -264);
		
		this.orderSprite.setPosition(44 + basePos.x, 287+ basePos.y, true);
		userName.setPosition(103.5f+ basePos.x, 295.5f +  basePos.y-3, true);
		arenaVsNumLabel.setPosition(233.25f+ basePos.x, 287.25f+ basePos.y - 6, true);
	}
	
	/**
	 * A null profile removes the badge and count label and adds nothing new.
	 */
	public void refresh(HSPScoreProfile _scoreProfile){
		if(this.scoreProfile != null){
		}
		
		this.scoreProfile = _scoreProfile;
		
		removeOrderSprite();

		if(this.arenaVsNumLabel != null){
			removeChild(this.arenaVsNumLabel, true);
			this.arenaVsNumLabel = null;
		}
		
		if(this.scoreProfile != null){
			addOrderSprite();
				
			addUserNameLabel(this.scoreProfile.nickname(), CCLabelEx.getFontNameHiraW6(), 12.5f, 130, ColorConst.FONT_COLOR_BLACK, CGPoint.zero());

			this.arenaVsNumLabel = CCLabelEx.labelWithStringHiraW6(String.format("%d명", this.scoreProfile.rankingScore()), 12, false);
			this.arenaVsNumLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, CGPoint.zero(), CGPoint.ccp(1f, 1f), true);
			this.arenaVsNumLabel.putFrameWithColor(ColorConst.FONT_COLOR_BLACK);
			addChild(this.arenaVsNumLabel);

			setupScoreSpritePosition();
			
			// Called only inside the non-null branch, because updateGutsState writes the state
			// into the profile.
			updateGutsState(this.scoreProfile.getGutsState());
			
			// The cache key is the member number plus ".mno", so member 12345 uses "12345.mno". On
			// a hit the bytes are shown at once; on a miss the key is set before the thumbnail is
			// requested by URL.
			String cacheDataKey = String.valueOf(this.scoreProfile.memberNo()).concat(".mno");
			byte[] thumbnail = LocalSaveLoad.getInstance().cacheDataLoad(cacheDataKey);
			if(thumbnail == null){
				setCacheDataKey(cacheDataKey);
				requestThumbnail(this.scoreProfile.thumbnailURL());
			} else{
				setThumbnailData(thumbnail);
				addThumbnailSprite();
			}
		}
	}
	
	/**
	 * Grades 1 to 3 get their own icons. Any other value, including 0 or a negative number, gets
	 * the generic icon with the number drawn on it.
	 */
	public void addOrderSprite(){
		if(this.scoreProfile != null){
			switch(this.scoreProfile.grade()){
				case 1:{
					this.orderSprite = CCSpriteEx.sprite("ips_friend_ranking_icon_05.png", false);
				}break;
				case 2:{
					this.orderSprite = CCSpriteEx.sprite("ips_friend_ranking_icon_06.png", false);
				}break;
				case 3:{
					this.orderSprite = CCSpriteEx.sprite("ips_friend_ranking_icon_07.png", false);
				}break;
				default:{
					CCLabelEx orderLabel = CCLabelEx.labelWithStringHiraW6(String.format("%d", this.scoreProfile.grade()) , 14, false);
					this.orderSprite = CCSpriteEx.sprite("ips_friend_ranking_icon_08.png", false);
					// The number is centered on the badge's content and lowered by 4 points.
					orderLabel.setPosition(this.orderSprite.getContentSize().width / 2, this.orderSprite.getContentSize().height / 2 - 4);
					orderLabel.putFrameWithColor(ccColor3B.ccc3(106, 106, 106));
					this.orderSprite.addChild(orderLabel);
				}
			}
			
			CGPoint basePos = CGPoint.ccp(-17.5f, -264);

			this.orderSprite.setPosition(44 + basePos.x, 287+ basePos.y, true);
			addChild(this.orderSprite);			
		}
	}
	
	public void removeOrderSprite(){
		if(this.orderSprite != null){
			this.orderSprite.removeFromParentAndCleanup(true);
			this.orderSprite = null;
		}
	}
	
	/**
	 * State 0 shows the button; state 3 first shows it and is then hidden by the second check, so
	 * only state 0 leaves it visible.
	 */
	public void updateGutsState(int _gutsState){
		this.scoreProfile.setGutsState(_gutsState);
		
		if(this.button != null){
			this.button.setVisible( (_gutsState == 0 || _gutsState == 3) ? true : false);
			if(_gutsState == 3){
				this.button.setVisible(false);
			}
		}
	}
	
	public HSPScoreProfile getScoreProfile() {
		return scoreProfile;
	}
	
	public CCSpriteEx getOrderSprite(){
		return this.orderSprite;
	}
}
