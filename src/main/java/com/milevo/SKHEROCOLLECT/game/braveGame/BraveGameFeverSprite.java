/*
 * Wraps a looping flash bonus animation built from three data files; it stays hidden until
 * playFever starts it and is hidden again by stopFever.
 */
package com.milevo.SKHEROCOLLECT.game.braveGame;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.FlashDataCache;
import com.milevo.SKHEROCOLLECT.common.FlashSpriteVer2;

import java.util.ArrayList;

import org.cocos2d.types.CGSize;

public class BraveGameFeverSprite extends CCSpriteEx {
	/**
	 * The same array goes to the data cache and to the sprite factory, so the loaded data list and
	 * the file names share order.
	 */
	private static final String[] bonus = new String[] {
		"ips_ef_bonus_01.dat",
		"ips_ef_bonus_02.dat",
		"ips_ef_bonus_03.dat",
	};

	private FlashSpriteVer2 feverAniSprite = null;
	private BraveGameFeverSprite(boolean isParentScene) {
		super(isParentScene);
	}

	public static BraveGameFeverSprite nodeWithFever(boolean isParentScene) {
		BraveGameFeverSprite obj = new BraveGameFeverSprite(isParentScene);
		obj.initWithFever();
		
		return obj;
	}

	public void initWithFever() {
		// 준비된 데이터 리스트 추가
		ArrayList<byte[]> dataList = FlashDataCache.sharedDataCache().addDataFiles(bonus);
		// 플래시 애니메이션 생성
		feverAniSprite = FlashSpriteVer2.spriteWithDataList(dataList, bonus, false);
		// 기본 애니메이션 스프라이트 준비
		feverAniSprite.prepDefaultAniSpriteAll();

		addChild(feverAniSprite);
		// Hidden at creation; the node's size is still taken from the animation's sprite size
		// below.
		feverAniSprite.setVisible(false);
		
		CGSize flaSize = feverAniSprite.getSpriteSize();
		setSize(flaSize.getWidth(), flaSize.getHeight());
	}
	
	public void playFever() {
		// A call while the animation is already playing is ignored, so repeated calls don't
		// restart the loop.
		if (!feverAniSprite.isPlaying()) {
			feverAniSprite.setVisible(true);
			feverAniSprite.playWithLoop(true);
		}
	}
	
	public void stopFever() {
		feverAniSprite.stopAndRemove();
		feverAniSprite.setVisible(false);
	}
	
}
