/*
 * Builds a kind-selection tile from a background image with two children, a large kind icon and a
 * kind-name image chosen by kind. It also reports taps: a press starts inside the tile's hit rect,
 * and touchEnded confirms it as a tap.
 */
package com.milevo.SKHEROCOLLECT.game.monster;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.info.MonsterInfo;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

public class MonKindSelSprite extends CCSpriteEx {
	protected byte kind;
	
	protected CCSpriteEx kindSprite;
	protected CCSpriteEx kindNameSprite;
	
	public MonKindSelSprite(CCTexture2D texture, String fileName, boolean isParentScene) {
		super(texture, fileName, isParentScene);
	}
	
	public static MonKindSelSprite sprite(String fileName, boolean isParentScene) {
		CCTexture2D texture = TextureManager.getInstance().createTexture(fileName);
		MonKindSelSprite sprite = new MonKindSelSprite(texture, fileName, isParentScene);
		
		return sprite;
	}
	
	public static MonKindSelSprite nodeWithKind(byte _kind, boolean isParentScene) {
		MonKindSelSprite obj = MonKindSelSprite.sprite("ips_op_parts_06.png", isParentScene);
		obj.initWithKind(_kind);
		
		return obj;
	}
	
	protected void initWithKind(byte _kind) {
		String kindNameFileName = null;
		
		kind = _kind;
		
		// Kinds 1 and 2 have their own name images; every other value uses the third.
		if(kind == 1) {
			kindNameFileName = "ips_op_parts_05.png";			
		} else {
			if(kind == 2) {
				kindNameFileName = "ips_op_parts_04.png";
			} else {
				kindNameFileName = "ips_op_parts_03.png";
			}
		}
		
		kindSprite = CCSpriteEx.sprite(MonsterInfo.getLargeKindTexture(_kind), false);
		kindNameSprite = CCSpriteEx.sprite(kindNameFileName, false);
		
		// The icon sits 16 units above the tile's centre and the name 35 below it.
		kindSprite.setPosition(this.getWidth() / 2, this.getHeight() / 2 + 16, true);
		kindNameSprite.setPosition(this.getWidth() / 2, this.getHeight() / 2 - 35, true);
		
		this.addChild(kindSprite);
		this.addChild(kindNameSprite);
		
		// Touch tracking is enabled here for the touch methods below.
		useTouchCnt();
	}
	
	public void touchBegan(CGPoint _parentPoint) {
		// The point is in the parent's coordinates; a press starting outside the tile is ignored.
		if(this.isHitRect(_parentPoint) == true) {
			this.startTouch();
		}
	}
	
	public void touchMoved(CGPoint _parentPoint) {
	}
	
	public boolean touchEnded(CGPoint _parentPoint) {
		boolean isTouchSuccess = false;
		
		// Success depends only on checkPushUp. endTouch runs in every case, so the next press
		// starts fresh.
		if(this.checkPushUp() == true) {
			isTouchSuccess = true;
		}
		
		this.endTouch();
		
		return isTouchSuccess;
	}
	
	public byte getKind() {
		return kind;
	}
}
