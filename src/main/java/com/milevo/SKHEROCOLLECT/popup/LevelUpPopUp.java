/*
 * Plays a level-up effect and then a level-up window built from the given ExpCommonRes.
 * openInitProcess plays the jingle and starts a one-shot intro animation, with hidden loop
 * animations behind it; full-screen mode uses a larger set and fades in the background. When the
 * intro ends, loopAniStart starts the loops and enables input. The first touch then calls
 * openCommentWindow, which switches to popup mode and opens a LevelUpWindowSprite. After that,
 * touches go to the window, and its release result decides whether a status popup is pushed.
 */
package com.milevo.SKHEROCOLLECT.popup;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.common.FlashDataCache;
import com.milevo.SKHEROCOLLECT.common.FlashSpriteVer2;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.common.ExpCommonRes;
import com.milevo.SKHEROCOLLECT.info.TutorialInfo;
import com.milevo.SKHEROCOLLECT.popup.window.LevelUpWindowSprite;

import java.util.ArrayList;

import org.cocos2d.types.CGPoint;

public class LevelUpPopUp extends WindowPopUp
{
	/**
	 * In effect mode, any enabled touch advances to the window. In popup mode, touches are
	 * forwarded to the window sprite.
	 */
	public static final int LVUP_MODE_EFFECT = 0;
	public static final int LVUP_MODE_POPUP  = 1;
	
	/**
	 * isFullScreen picks the big animation set and the background fade-in. isEffectIn turns true
	 * once the intro finishes and gates input while in effect mode.
	 */
	private boolean isFullScreen = false;
	private boolean isEffectIn = false;
	private ExpCommonRes expCommonRes = null;
	
	private int lvUpMode;
	
	// ============================================= //
	private static final String[] smallIn = {
		"levelup_d_ips_ef_star_03.dat",
		"levelup_d_ips_ef_star_02.dat",
		"levelup_d_ips_level_l_01_2.dat",
		"levelup_d_ips_level_e_01_2.dat",
		"levelup_d_ips_level_v_01_1.dat",
		"levelup_d_ips_level_e_01_1.dat",
		"levelup_d_ips_level_l_01_1.dat",
		"levelup_d_ips_level_u_01_1.dat",
		"levelup_d_ips_level_p_01_1.dat",
		"levelup_d_ips_ef_star_01.dat"
	};
	
	/**
	 * Each list holds data file names loaded through FlashDataCache and handed, with the same
	 * array, to FlashSpriteVer2.spriteWithDataList.
	 */
	private static final String[] smallLoop = {
		"levelup_d_ips_level_l_02_2.dat",
		"levelup_d_ips_level_e_02_2.dat",
		"levelup_d_ips_level_v_02_1.dat",
		"levelup_d_ips_level_e_02_1.dat",
		"levelup_d_ips_level_l_02_1.dat",
		"levelup_d_ips_level_u_02_1.dat",
		"levelup_d_ips_level_p_02_1.dat",
		"levelup_d_ips_level_l_ef_2.dat",
		"levelup_d_ips_level_e_ef_2.dat",
		"levelup_d_ips_level_v_ef_1.dat",
		"levelup_d_ips_level_e_ef_1.dat",
		"levelup_d_ips_level_l_ef_1.dat",
		"levelup_d_ips_level_u_ef_1.dat",
		"levelup_d_ips_level_p_ef_1.dat"
	};
	
	private static final String[] bigIn = {
		"levelup_a_ips_ef_light_01_01.dat",
		"levelup_a_ips_ef_star_01.dat",
		"levelup_a_ips_level_l_01_2.dat",
		"levelup_a_ips_level_e_01_2.dat",
		"levelup_a_ips_level_v_01_1.dat",
		"levelup_a_ips_level_e_01_1.dat",
		"levelup_a_ips_level_l_01_1.dat",
		"levelup_a_ips_level_u_01_1.dat",
		"levelup_a_ips_level_p_01_1.dat"
	};
	
	private static final String[] bigStarLoop = {
		"levelup_a_ips_ef_light_02_04.dat",
		"levelup_a_ips_ef_light_01_04.dat",
		"levelup_a_ips_ef_star_04_5.dat",
		"levelup_a_ips_ef_star_04_4.dat",
		"levelup_a_ips_ef_star_04_3.dat",
		"levelup_a_ips_ef_star_04_2.dat",
		"levelup_a_ips_ef_star_04_1.dat"
	};
	
	private static final String[] bigFontLoop = {
		"levelup_a_ips_level_l_03_2.dat",
		"levelup_a_ips_level_e_03_2.dat",
		"levelup_a_ips_level_v_03_1.dat",
		"levelup_a_ips_level_e_03_1.dat",
		"levelup_a_ips_level_l_03_1.dat",
		"levelup_a_ips_level_u_03_1.dat",
		"levelup_a_ips_level_p_03_1.dat",
		"levelup_a_ips_level_l_ef_03_2.dat",
		"levelup_a_ips_level_e_ef_03_2.dat",
		"levelup_a_ips_level_v_ef_03_1.dat",
		"levelup_a_ips_level_e_ef_03_1.dat",
		"levelup_a_ips_level_l_ef_03_1.dat",
		"levelup_a_ips_level_u_ef_03_1.dat",
		"levelup_a_ips_level_p_ef_03_1.dat"
	};
	// ============================================= //
	
	FlashSpriteVer2 inAni = null;
	/**
	 * starLoopAni is created only on the full-screen path and stays null otherwise; loopAniStart
	 * touches it only when isFullScreen is set.
	 */
	FlashSpriteVer2 starLoopAni = null;
	FlashSpriteVer2 fontLoopAni = null;

	/**
	 * lvUpMode is left at its default of 0, which equals LVUP_MODE_EFFECT.
	 */
	public LevelUpPopUp()
	{
		isFullScreen = false;
		isEffectIn = false;
		expCommonRes = null;
		inAni = null;
		starLoopAni = null;
		fontLoopAni = null;
	}
	
	
	public static LevelUpPopUp nodeWithExpCommonRes(final boolean _isFullScreen, ExpCommonRes _expCommonRes)
	{
		LevelUpPopUp popup = new LevelUpPopUp();
		popup.initWithExpCommonRes(_isFullScreen, _expCommonRes);
		return popup;
	}
	
	/**
	 * Fills a fresh ExpCommonRes from the argument instead of keeping the caller's reference. It
	 * also resets the mode and animation state so the popup always starts in effect mode.
	 */
	public void initWithExpCommonRes(final boolean _isFullScreen, ExpCommonRes _expCommonRes)
	{
		isFullScreen = _isFullScreen;
		expCommonRes = new ExpCommonRes();
		expCommonRes.setParamFromExpCommonRes(_expCommonRes);
		isEffectIn = false;
		lvUpMode = LVUP_MODE_EFFECT;
		inAni = null;
		starLoopAni = null;
		fontLoopAni = null;
	}
	
	@Override
	public void openInitProcess()
	{
		// No window exists until openCommentWindow creates one; the touch handlers check for null
		// before using it.
		windowSprite = null;
		
		GameSoundManager.playJingle(GameSoundManager.SOUNDID_JIN_LVUP);
		
		super.openInitProcess();
		
		// The background starts hidden. In small mode it appears only when the comment window
		// opens; in full-screen mode it fades in over 0.35 seconds below.
		cbgSprite.setVisible(false);
		isEffectIn = false;
		
		lvUpMode = LVUP_MODE_EFFECT;
		ArrayList<byte[]> dataList = null;
		
		if (!isFullScreen)
		{		
			dataList = FlashDataCache.sharedDataCache().addDataFiles(smallIn);
			inAni = FlashSpriteVer2.spriteWithDataList(dataList, smallIn, true);
			inAni.prepDefaultAniSpriteAll();
			inAni.setPosition(GameConst.CGPointCenter, true);
			addChild(inAni);
			
			dataList = FlashDataCache.sharedDataCache().addDataFiles(smallLoop);
			fontLoopAni = FlashSpriteVer2.spriteWithDataList(dataList, smallLoop, true);
			fontLoopAni.prepDefaultAniSpriteAll();
			fontLoopAni.setPosition(GameConst.CGPointCenter, true);
			addChild(fontLoopAni);
			fontLoopAni.setVisible(false);
			
			// The finish callback is given by method name, so renaming loopAniStart would break
			// the hand-off from the intro to the loops.
			inAni.setFinishProcess(this, "loopAniStart");
			inAni.playWithLoop(false);
		}
		else
		{
			dataList = FlashDataCache.sharedDataCache().addDataFiles(bigIn);
			inAni = FlashSpriteVer2.spriteWithDataList(dataList, bigIn, true);
			inAni.prepDefaultAniSpriteAll();
			inAni.setPosition(GameConst.CGPointCenter, true);
			addChild(inAni);
			
			dataList = FlashDataCache.sharedDataCache().addDataFiles(bigStarLoop);
			starLoopAni = FlashSpriteVer2.spriteWithDataList(dataList, bigStarLoop, true);
			starLoopAni.prepDefaultAniSpriteAll();
			starLoopAni.setPosition(GameConst.CGPointCenter, true);
			addChild(starLoopAni);
			starLoopAni.setVisible(false);
			
			dataList = FlashDataCache.sharedDataCache().addDataFiles(bigFontLoop);
			fontLoopAni = FlashSpriteVer2.spriteWithDataList(dataList, bigFontLoop, true);
			fontLoopAni.prepDefaultAniSpriteAll();
			fontLoopAni.setPosition(GameConst.CGPointCenter, true);
			addChild(fontLoopAni);
			fontLoopAni.setVisible(false);
			
			inAni.setFinishProcess(this, "loopAniStart");
			inAni.playWithLoop(false);
		
			cbgSprite.setVisible(true);
			cbgSprite.fadeIn(0.35f, null, null);	
		}
	}
	
	@Override
	public boolean isBtnEnable()
	{
		// In effect mode, input stays off until the intro has finished. In popup mode, the base
		// window rule applies.
		if (lvUpMode == LVUP_MODE_EFFECT)	return isEffectIn;
		else					return super.isBtnEnable();
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event)
	{
		// Returns true even when disabled, so the touch is consumed either way.
		if (!isBtnEnable())	return true;
		
		if (lvUpMode == LVUP_MODE_EFFECT)
		{
			// A touch-down in effect mode opens the window immediately, without waiting for
			// release.
			openCommentWindow();
		}
		else
		{
			if (windowSprite != null)
			{
				CGPoint glLocation = SNGUtil.getGLLocation(event);
				
				LevelUpWindowSprite levelUpWindowSprite = (LevelUpWindowSprite)windowSprite;
				levelUpWindowSprite.touchBegan(glLocation);
			}
		}
		
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event)
	{
		if (!isBtnEnable())	return true;
		
		if (lvUpMode != LVUP_MODE_EFFECT && windowSprite != null)
		{
			CGPoint glLocation = SNGUtil.getGLLocation(event);
			
			LevelUpWindowSprite levelUpWindowSprite = (LevelUpWindowSprite)windowSprite;
			levelUpWindowSprite.touchMoved(glLocation);
		}
		
		return true;
	}
	
	@Override
	public boolean ccTouchesCancelled(MotionEvent event)
	{
		// A cancelled touch runs through the same path as a release, so it can also trigger the
		// window's release result.
		return ccTouchesEnded(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event)
	{
		if (!isBtnEnable())	return true;
		
		if (lvUpMode != LVUP_MODE_EFFECT && windowSprite != null)
		{
			CGPoint glLocation = SNGUtil.getGLLocation(event);
			
			LevelUpWindowSprite levelUpWindowSprite = (LevelUpWindowSprite)windowSprite;
			
			int touchResult = levelUpWindowSprite.touchEnded(glLocation);
			// Result 1 pushes a UseStatuspPopUp and closes the window, and result 2 only closes
			// it; any other value leaves the window open.
			if (touchResult == 1)
			{
				GameManager.getInstance().popLayerNoSamePop(new UseStatuspPopUp(), null, null);
				
				closeWindowSprite();
			}
			else if (touchResult == 2)
			{
				closeWindowSprite();
			}
		}
		
		return true;
	}

	@Override
	public boolean onClickBackKey()
	{
		// Returns false while disabled, so during the intro the back key is not consumed.
		if (!isBtnEnable())	return false;

		closeWindowSprite();
		return true;
	}
	
	/**
	 * Runs when the intro finishes. It removes the intro, shows the loop animations with repeat
	 * on, and sets isEffectIn so touches and the back key start working.
	 */
	@SuppressWarnings("unused")
	public void loopAniStart()
	{
		isEffectIn = true;
		
		if (!isFullScreen)
		{
			removeChild(inAni, true);
			inAni = null;
			
			fontLoopAni.setVisible(true);
			fontLoopAni.playWithLoop(true);
		}
		else
		{
			removeChild(inAni, true);
			inAni = null;
			
			starLoopAni.setVisible(true);
			starLoopAni.playWithLoop(true);
			
			fontLoopAni.setVisible(true);
			fontLoopAni.playWithLoop(true);
		}
	}
	
	@SuppressWarnings("unused")
	public void openCommentWindow()
	{
		// Proceeds only when the tutorial check returns false. The check is given this popup and
		// this method's name.
		if (!TutorialInfo.checkCondClTutorialFlgAndOpenNpc(2, this, "openCommentWindow"))
		{
			// A second call, once already in popup mode, closes the whole popup.
			if (lvUpMode == LVUP_MODE_POPUP)	closeSelf();
			else
			{
				lvUpMode = LVUP_MODE_POPUP;
				
				windowSprite = LevelUpWindowSprite.nodeWithExpCommonRes(expCommonRes, true);
				addChild(windowSprite);
				
				// The open position is set before openWindowSprite is called. If opening fails,
				// the popup closes itself.
				openPos = CGPoint.ccp(160.0f, 249.0f);
				
				cbgSprite.setVisible(true);
	
				if (!openWindowSprite())
				{
					closeSelf();
				}
			}
		}
	}
}
