/*
 * Shows a background sprite with a NumSprite that displays a short restPos count. nodeWithRestPos
 * loads the texture through sprite() and then calls initWithRestPos to add the number. After that,
 * refreshRestPos redraws the number, but only when the value has changed.
 */
package com.milevo.SKHEROCOLLECT.game.dungeon;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.game.common.NumSprite;

import org.cocos2d.opengl.CCTexture2D;

public class DGRestPosSprite extends CCSpriteEx {
	NumSprite restPosSprite;
	private int restPos;
	
	public static DGRestPosSprite nodeWithRestPos(short _restPos, boolean isParentScene) {
		DGRestPosSprite dgrps = DGRestPosSprite.sprite("ips_dn_go.png", isParentScene);
		dgrps.initWithRestPos(_restPos);
		
		return dgrps;
	}
	
	public static DGRestPosSprite sprite(String fileName, boolean isParentScene) {
		CCTexture2D texture = TextureManager.getInstance().createTexture(
				fileName);
		DGRestPosSprite sprite = new DGRestPosSprite(texture, fileName, isParentScene);
		return sprite;
	}
	
	public DGRestPosSprite(CCTexture2D texture, String fileName, boolean isParentScene) {
		super(texture, fileName, isParentScene);
	}
	
	private void initWithRestPos(short _restPos){
		restPos = _restPos;
		restPosSprite = NumSprite.nodeWithNumType(6, false);
		// The right-middle anchor pins the number's right edge at x=182, so extra digits grow
		// leftward.
		restPosSprite.setAnchorPoint(1, 0.5f);
		restPosSprite.setPosition(182, getHeight()/2, true);
		addChild(restPosSprite);
		
		restPosSprite.setNum(restPos);
	}

	public void refreshRestPos(short _restPos){
		// Skips setNum when the value is unchanged, so a caller can pass the same count every
		// frame.
		if(restPos != _restPos){
			restPos = _restPos;
			restPosSprite.setNum(restPos);
		}
	}
}
