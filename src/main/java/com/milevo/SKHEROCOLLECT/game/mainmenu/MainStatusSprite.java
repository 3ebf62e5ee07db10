/*
 * Creates a ThreeStatusSprite on the ips_co_st_01.png texture through TextureManager, then calls
 * the inherited initStatusLabel, so all status layout and labels come from the parent class. The
 * public constructor alone skips initStatusLabel.
 */
package com.milevo.SKHEROCOLLECT.game.mainmenu;

import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.game.common.ThreeStatusSprite;

import org.cocos2d.opengl.CCTexture2D;

public class MainStatusSprite extends ThreeStatusSprite {

	/**
	 * constructor.
	 */
	public static MainStatusSprite nodeWithStatusLabel(boolean isParentScene) {
		MainStatusSprite mss = MainStatusSprite.sprite("ips_co_st_01.png", isParentScene);
		mss.initStatusLabel();
		return mss;
	}
	public static MainStatusSprite sprite(String fileName, boolean isParentScene) {
		final CCTexture2D texture = TextureManager.getInstance().createTexture(fileName);
		final MainStatusSprite sprite = new MainStatusSprite(texture, fileName, isParentScene);
		return sprite;
	}
	public MainStatusSprite(CCTexture2D texture, String fileName, boolean isParentScene) {
		super(texture, fileName, isParentScene);
	}
}
