/*
 * Builds a notice strip: a black band of 320 by 20 at UI background opacity, a 2-high line under
 * it, and a repeating marquee that scrolls the user's announcement message inside a clip
 * rectangle.
 */
package com.milevo.SKHEROCOLLECT.game.mainmenu;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.ConvertPosition;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.common.CommonBgSprite;
import com.milevo.SKHEROCOLLECT.game.common.MarqueeSprite;

import org.cocos2d.types.CGPoint;

public class MainNoticeSprite extends CCSpriteEx {

	/** variables. */
	private CommonBgSprite bgSprite;
	private CommonBgSprite bgLineSprite;
	private MarqueeSprite marqueeSprite;
	
	/**
	 * constructor.
	 */
	public MainNoticeSprite(boolean isParentScene) {
		super(isParentScene);
	}
	public static MainNoticeSprite nodeWithUserData(boolean isParentScene) {
		MainNoticeSprite obj = new MainNoticeSprite(isParentScene);
		obj.initWithUserData();
		return obj;
	}
	private void initWithUserData() {
		// bgSprite.
		bgSprite = CommonBgSprite.nodeWithBlack(false);
		bgSprite.setUIBGOpacity();
		bgSprite.setPosition(0, 0, true);
		bgSprite.changeScale(320, 20);
		addChild(bgSprite);
		// bgLineSprite.
		bgLineSprite = CommonBgSprite.nodeWithBlack(false);
		bgLineSprite.setNoOpacity();
		bgLineSprite.changeScale(320, 2);
		// At y -11 the 2-high line sits just below the 20-high band, whose lower edge is at -10
		// when the band is centred.
		bgLineSprite.setPosition(0, -11, true);
		addChild(bgLineSprite);
		// setSize must come before the marquee is built, because the marquee width and the clip
		// size both read getWidth and getHeight.
		setSize(bgSprite.getViewWidth(), bgSprite.getViewHeight());
		UserData userData = UserData.getInstance();
		// ticker.
		marqueeSprite = MarqueeSprite.nodeWithMarquee(
				16, 1, getWidth(), CCLabelEx.getFontNameHiraW6(),
				15, ColorConst.FONT_COLOR_WHITE, false);
		marqueeSprite.setPosition(0, -2, true);
		addChild(marqueeSprite);
		// マーキー表示範囲.
		CGPoint pos = ConvertPosition.convertParent(160, 430);
		marqueeSprite.setCliping(pos.x, pos.y,
				getWidth() * 1.5f * ConvertPosition.scale, getHeight() * 1.5f * ConvertPosition.scale);
		marqueeSprite.startMarquee(userData.getAnnounceMsg());
		marqueeSprite.setRepeat(true);
	}
}
