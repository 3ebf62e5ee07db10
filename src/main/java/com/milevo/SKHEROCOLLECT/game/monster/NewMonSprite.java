/*
 * Shows a "new" effect as two flash animations, an intro played once that then hands off to a
 * looping one. initWithNewMon loads both, hides them and sizes the node from the loop animation,
 * and must run before playNewEffect.
 */
package com.milevo.SKHEROCOLLECT.game.monster;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.FlashDataCache;
import com.milevo.SKHEROCOLLECT.common.FlashSpriteVer2;

import java.util.ArrayList;

import org.cocos2d.types.CGSize;

public class NewMonSprite extends CCSpriteEx {
	
	private static final String[] newIn = {
		"treasure_ips_ef_new_01.dat"
	};
	private static final String[] newLoop = {
		"treasure_ips_ef_new_02.dat",
	};
	private FlashSpriteVer2 newInAnimation;
	private FlashSpriteVer2 newLoopAnimation;

	
	public static NewMonSprite nodeWithNewMon(boolean isParentScene)
	{
		NewMonSprite obj = new NewMonSprite(isParentScene);
		obj.initWithNewMon();
		return obj;
	}
	
	public NewMonSprite(boolean isParentScene) {
		super(isParentScene);
	}
	
	public void initWithNewMon()
	{
		ArrayList<byte[]> dataList = FlashDataCache.sharedDataCache().addDataFiles(newIn);
		newInAnimation = FlashSpriteVer2.spriteWithDataList(dataList,newIn,false);
		
		dataList = FlashDataCache.sharedDataCache().addDataFiles(newLoop);
		newLoopAnimation = FlashSpriteVer2.spriteWithDataList(dataList, newLoop,false);
		
		newInAnimation.prepDefaultAniSpriteAll();
		newLoopAnimation.prepDefaultAniSpriteAll();

		addChild(newInAnimation);
		addChild(newLoopAnimation);
		
		newInAnimation.setVisible(false);
		newLoopAnimation.setVisible(false);
		
		CGSize flaSize = newLoopAnimation.getSpriteSize();
		setSize(flaSize.width,flaSize.height);
	}
	
	public void playNewEffect()
	{
		// Calls made while either animation is playing are ignored, so the effect is never
		// restarted midway.
		if( newInAnimation.isPlaying() || newLoopAnimation.isPlaying() )
			return;
		
		newInAnimation.setVisible(true);
		newLoopAnimation.setVisible(false);
		// The intro is kept after finishing so it can be replayed, and its finish callback names
		// playNewLoop, so renaming that method breaks the handoff.
		newInAnimation.setRemoveOnFinish(false);
		newInAnimation.setFinishProcess(this, "playNewLoop");
		newInAnimation.playWithLoop(false);
	}
	
	public void playNewLoop()
	{
		// Hides the finished intro and starts the loop repeating indefinitely.
		newInAnimation.setVisible(false);
		newLoopAnimation.setVisible(true);
		newLoopAnimation.playWithLoop(true);
	}
	
}
