/*
 * A menu item for going back. itemBack loads up to three textures, crops each by an inset and
 * wraps them as the normal, selected and disabled sprites. activate plays the cancel sound effect
 * after the usual activation whenever the item is enabled.
 */
package com.milevo.SKHEROCOLLECT.game.common;

import com.milevo.SKHEROCOLLECT.ccex.CCMenuItemImageEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

/**
 * 메뉴 이미지 돌아가기 전용
 *
 */
public class GameMenuItemImageBack extends CCMenuItemImageEx {
	/**
	 * 게임메뉴 생성 
	 * @param normal : 일반이미지
	 * @param selected : 눌렀을 때 이미지
	 * @param disabled : 비활성화 이미지(null 가능)
	 * @param t : target
	 * @param sel : selector 메소드 지칭
	 * @return
	 */
	public static GameMenuItemImageBack itemBack(String normal, String selected, String disabled, CCNode t, String sel,boolean isParentScene) {
		// A zero inset, so each sprite shows its whole texture.
		return itemBack(normal, selected, disabled, t, sel,CGPoint.getZero(),isParentScene);
	}
	
	public static GameMenuItemImageBack itemBack(String normal, String selected, String disabled, CCNode t, String sel,CGPoint addPoint,boolean isParentScene) {
		CCSpriteEx normalSp = null;
		CCSpriteEx selectedSp = null;
		CCSpriteEx disabledSp = null;
		if (normal != null) {
			CCTexture2D texture = TextureManager.getInstance().createTexture(normal);
			// The inset is removed from both sides: an 80x40 texture with addPoint (4, 2) gives
			// the region (4, 2, 72, 36). A null image name leaves that sprite null.
			CGRect rect = CGRect.make(addPoint.x, addPoint.y, texture.getContentSize().width-(addPoint.x*2), texture.getContentSize().height-(addPoint.y*2));
			normalSp = CCSpriteEx.sprite(texture,rect,false);
		}

		if (selected != null) {
			CCTexture2D texture = TextureManager.getInstance().createTexture(selected);
			CGRect rect = CGRect.make(addPoint.x, addPoint.y, texture.getContentSize().width-(addPoint.x*2), texture.getContentSize().height-(addPoint.y*2));
			selectedSp = CCSpriteEx.sprite(texture,rect,false);
		}

		if (disabled != null) {
			CCTexture2D texture = TextureManager.getInstance().createTexture(disabled);
			CGRect rect = CGRect.make(addPoint.x, addPoint.y, texture.getContentSize().width-(addPoint.x*2), texture.getContentSize().height-(addPoint.y*2));
			disabledSp = CCSpriteEx.sprite(texture,rect,false);
		}

		GameMenuItemImageBack sprite = new GameMenuItemImageBack(normalSp, selectedSp, disabledSp, t, sel,isParentScene);

		return sprite;
	}
	public GameMenuItemImageBack(CCSprite normal, CCSprite selected, CCSprite disabled, CCNode t, String sel,boolean isParentScene) {
		super(normal, selected, disabled, t, sel,isParentScene);
	}

	@Override
	public void activate() {
		// super.activate runs first, and the sound plays only if isEnabled_ is set, so a disabled
		// item stays silent.
		super.activate();

		if(isEnabled_) {
			GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_CANCEL); // 백버튼 SE
		}
	}
}
