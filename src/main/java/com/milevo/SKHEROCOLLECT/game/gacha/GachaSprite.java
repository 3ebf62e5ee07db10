/*
 * Drives the on-screen gacha machine as a small state machine. Each drawable state (stand, charge,
 * handle, heavy handle) owns one preloaded FlashSpriteVer2 animation, and the nine part sprites in
 * spriteArray are shared among those animations. startAni tears down the current state's
 * animation, binds the needed parts into the next one by slot index, and plays it. When it
 * finishes it calls back into startAniEnd, which returns to stand and then fires the caller's
 * target and selector. Card-out effects are separate one-shot animations layered above the machine
 * and removed when they finish.
 */
package com.milevo.SKHEROCOLLECT.game.gacha;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.FlashDataCache;
import com.milevo.SKHEROCOLLECT.common.FlashSpriteVer2;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.info.GachaInfo;
import com.milevo.SKHEROCOLLECT.master.mastClass.GachaMast;

import java.util.ArrayList;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGSize;

public class GachaSprite extends CCSpriteEx
{
	/**
	 * Values passed to startAni; NODRAW has no animation, so switching to it only removes the
	 * current one.
	 */
	public static final int GACHA_STATE_NODRAW = 0;
	public static final int GACHA_STATE_STAND = 1;
	public static final int GACHA_STATE_CHARGE = 2;
	public static final int GACHA_STATE_HANDLE = 3;
	public static final int GACHA_STATE_HEAVY_HANDLE = 4;
	
	/**
	 * Z orders for addChild: card-out effects (1) draw above the machine animation (0).
	 */
	private static final int GACHA_S_Z_GACHA = 0;
	private static final int GACHA_S_Z_CARD = 1;
	
	/**
	 * Indexes into spriteArray; GACHA_S_MAX is its length.
	 */
	private static final int GACHA_S_BODY = 0;
	private static final int GACHA_S_LEVER_1 = 1;
	private static final int GACHA_S_LEVER_2 = 2;
	private static final int GACHA_S_LEVER_3 = 3;
	private static final int GACHA_S_CHARGE_BODY = 4;
	private static final int GACHA_S_CHARGE_LEVER1 = 5;
	private static final int GACHA_S_HEAVY_CARD_1 = 6;
	private static final int GACHA_S_HEAVY_CARD_2 = 7;
	private static final int GACHA_S_HEAVY_CARD_3 = 8;
	private static final int GACHA_S_MAX = 9;
	
	private CCSpriteEx[] spriteArray = new CCSpriteEx[GACHA_S_MAX];
	private FlashSpriteVer2 standAni;
	private FlashSpriteVer2 chargeAni;
	private FlashSpriteVer2 handleAni;
	private FlashSpriteVer2 heavyHandleAni;
	
	private int gachaId;
	private int gachaState;
	/**
	 * Callback target and method name for the running state; startAniEnd invokes them once the
	 * animation finishes, and startAni overwrites them on every state change.
	 */
	private Object endTar;
	private String endSel;
	
	/**
	 * Data file lists, each passed both to the shared FlashDataCache and to the animation built
	 * from it; each list's length equals the number of part slots prepAniSprite fills for that
	 * animation (charge 2 for standAni, charge2 4, handle 4, handleAndCardVibe 7).
	 */
	private String[] charge = { "gacha_ips_gacha_101_body_01.dat",
								"gacha_ips_gacha_101_lever_001_01.dat" };
	private String[] charge2 = { "gacha_ips_gacha_101_body_01.dat",
								 "gacha_ips_gacha_101_body_01_ef.dat",
								 "gacha_ips_gacha_101_lever_001_01.dat",
								 "gacha_ips_gacha_101_lever_001_01_ef.dat" };
	private String[] handle = { "gacha_ips_gacha_101_body_03.dat",
								"gacha_ips_gacha_101_lever_001_03.dat",
								"gacha_ips_gacha_101_lever_002_03.dat",
								"gacha_ips_gacha_101_lever_003_03.dat" };
	private String[] handleAndCardVibe = { "gacha_ips_gacha_101_body_12.dat",
										   "gacha_ips_gacha_101_lever_001_12.dat",
										   "gacha_ips_gacha_101_lever_002_12.dat",
										   "gacha_ips_gacha_101_lever_003_12.dat",
										   "gacha_ips_gacha_ef_card_001_12.dat",
										   "gacha_ips_gacha_ef_card_002_12.dat",
										   "gacha_ips_gacha_ef_card_003_12.dat" };

	private String[] cardOut = { "gacha_ips_ef_card_04.dat" };
	private String[] cardOutSingle = { "gacha_ips_ef_card_13.dat" };
	
	public GachaSprite(CCTexture2D texture, boolean isParentScene)
	{
		super(texture, isParentScene);
	}
	public GachaSprite(boolean isParentScene)
	{
		super(isParentScene);
	}
	public static GachaSprite nodeWithGachaId(int _gachaId, boolean isParentScene)
	{
		GachaSprite obj = new GachaSprite(isParentScene);
		obj.initWithGachaId(_gachaId);
		return obj;
	}
	private void initWithGachaId(int _gachaId)
	{
		this.setGachaId(_gachaId);
		// Starting in NODRAW guarantees that the first startAni call with any drawable state
		// passes its state-change check.
		this.setGachaState(GACHA_STATE_NODRAW);
		
		for (int i = 0; i < GACHA_S_MAX; i++)
			spriteArray[i] = null;
		
		standAni = null;
		chargeAni = null;
		handleAni = null;
		heavyHandleAni = null;
		
		endTar = null;
		endSel = null;
		
		GachaMast gachaMast = GachaInfo.getGachaMast(_gachaId);
		spriteArray[GACHA_S_BODY] = GachaInfo.getGachaResSpriteFromGachaMast(gachaMast, 1, false);
		spriteArray[GACHA_S_LEVER_1] = GachaInfo.getGachaResSpriteFromGachaMast(gachaMast, 2, false);
		spriteArray[GACHA_S_LEVER_2] = GachaInfo.getGachaResSpriteFromGachaMast(gachaMast, 3, false);
		spriteArray[GACHA_S_LEVER_3] = GachaInfo.getGachaResSpriteFromGachaMast(gachaMast, 4, false);
		// Resource indexes 1 and 2 are requested a second time because chargeAni binds body and
		// charge-body, and lever and charge-lever, at the same time.
		spriteArray[GACHA_S_CHARGE_BODY] = GachaInfo.getGachaResSpriteFromGachaMast(gachaMast, 1, false);
		spriteArray[GACHA_S_CHARGE_LEVER1] = GachaInfo.getGachaResSpriteFromGachaMast(gachaMast, 2, false);
		spriteArray[GACHA_S_HEAVY_CARD_1] = CCSpriteEx.sprite("ips_gacha_ef_card_001.png", false);
		spriteArray[GACHA_S_HEAVY_CARD_2] = CCSpriteEx.sprite("ips_gacha_ef_card_002.png", false);
		spriteArray[GACHA_S_HEAVY_CARD_3] = CCSpriteEx.sprite("ips_gacha_ef_card_003.png", false);
		
		ArrayList<byte[]> dataList;
		
		dataList = FlashDataCache.sharedDataCache().addDataFiles(charge);
		// standAni is built from the two-file charge list, not a list of its own.
		standAni = FlashSpriteVer2.spriteWithDataList(dataList, charge, false);
		
		dataList = FlashDataCache.sharedDataCache().addDataFiles(charge2);
		chargeAni = FlashSpriteVer2.spriteWithDataList(dataList, charge2, false);
		
		dataList = FlashDataCache.sharedDataCache().addDataFiles(handle);
		handleAni = FlashSpriteVer2.spriteWithDataList(dataList, handle, false);
		
		dataList = FlashDataCache.sharedDataCache().addDataFiles(handleAndCardVibe);
		heavyHandleAni = FlashSpriteVer2.spriteWithDataList(dataList, handleAndCardVibe, false);
		
		// The node's size is taken from the charge animation, whichever state is shown.
		CGSize s = chargeAni.getSpriteSize();
		this.setSize(s.width, s.height);
	}
	/**
	 * After this every spriteArray entry is null; stopAniAndRemove skips nulls, while
	 * prepAniSprite would pass null for each part.
	 */
	public void releaseSpriteArray()
	{
		for (int i = 0; i < GACHA_S_MAX; i++)
			spriteArray[i] = null;
	}
	/**
	 * Maps a state to its animation; NODRAW and unknown values give null, which callers treat as
	 * nothing to play or remove.
	 */
	private FlashSpriteVer2 getPlayAniSprite(int _gachaState)
	{
		FlashSpriteVer2 ret = null;
		if (_gachaState == GACHA_STATE_STAND)
			ret = standAni;
		else if (_gachaState == GACHA_STATE_CHARGE)
			ret = chargeAni;
		else if (_gachaState == GACHA_STATE_HANDLE)
			ret = handleAni;
		else if (_gachaState == GACHA_STATE_HEAVY_HANDLE)
			ret = heavyHandleAni;
		
		return ret;
	}
	/**
	 * Binds part sprites into the animation's slots 0, 1, 2 and on, in a fixed order per
	 * animation; for example heavyHandleAni gets the body, three levers and three card sprites in
	 * slots 0 to 6.
	 */
	private void prepAniSprite(int _gachaState)
	{
		FlashSpriteVer2 aniSprite = this.getPlayAniSprite(_gachaState);
		
		if (aniSprite != null)
		{
			int i = 0;
			if (aniSprite == standAni)
			{	
				aniSprite.prepAniSpriteSpr(i++, spriteArray[GACHA_S_BODY]);
				aniSprite.prepAniSpriteSpr(i++, spriteArray[GACHA_S_LEVER_1]);
			}
			else if (aniSprite == chargeAni)
			{
				aniSprite.prepAniSpriteSpr(i++, spriteArray[GACHA_S_BODY]);
				aniSprite.prepAniSpriteSpr(i++, spriteArray[GACHA_S_CHARGE_BODY]);
				aniSprite.prepAniSpriteSpr(i++, spriteArray[GACHA_S_LEVER_1]);
				aniSprite.prepAniSpriteSpr(i++, spriteArray[GACHA_S_CHARGE_LEVER1]);
			}
			else if (aniSprite == handleAni)
			{
				aniSprite.prepAniSpriteSpr(i++, spriteArray[GACHA_S_BODY]);
				aniSprite.prepAniSpriteSpr(i++, spriteArray[GACHA_S_LEVER_1]);
				aniSprite.prepAniSpriteSpr(i++, spriteArray[GACHA_S_LEVER_2]);
				aniSprite.prepAniSpriteSpr(i++, spriteArray[GACHA_S_LEVER_3]);
			}
			else if (aniSprite == heavyHandleAni)
			{
				aniSprite.prepAniSpriteSpr(i++, spriteArray[GACHA_S_BODY]);
				aniSprite.prepAniSpriteSpr(i++, spriteArray[GACHA_S_LEVER_1]);
				aniSprite.prepAniSpriteSpr(i++, spriteArray[GACHA_S_LEVER_2]);
				aniSprite.prepAniSpriteSpr(i++, spriteArray[GACHA_S_LEVER_3]);
				aniSprite.prepAniSpriteSpr(i++, spriteArray[GACHA_S_HEAVY_CARD_1]);
				aniSprite.prepAniSpriteSpr(i++, spriteArray[GACHA_S_HEAVY_CARD_2]);
				aniSprite.prepAniSpriteSpr(i++, spriteArray[GACHA_S_HEAVY_CARD_3]);
			}
		}
	}
	/**
	 * Does nothing when the requested state is already current, so repeating a call neither
	 * restarts the animation nor replaces the stored callback.
	 */
	public void startAni(int _gachaState, boolean _isLoop, Object _endTar, String _endSel)
	{
		if (this.getGachaState() != _gachaState)
		{
			// Must run before setGachaState, since it looks up the animation to remove from the
			// old state.
			this.stopAniAndRemove();
			
			this.setGachaState(_gachaState);
			endTar = _endTar;
			endSel = _endSel;
			
			if (this.getGachaState() != GACHA_STATE_NODRAW)
			{
				this.prepAniSprite(this.getGachaState());
				
				FlashSpriteVer2 aniSprite = this.getPlayAniSprite(this.getGachaState());
				if (aniSprite != null)
				{
					this.addChild(aniSprite, GACHA_S_Z_GACHA);
					
					// The finish hook names startAniEnd by string, so renaming that method breaks
					// the return to stand.
					aniSprite.setFinishProcess(this, "startAniEnd");
					// State animations are reused across state changes, so they are kept on finish
					// and removed only by stopAniAndRemove.
					aniSprite.setRemoveOnFinish(false);
					aniSprite.playWithLoop(_isLoop);
					
					if (this.getGachaState() == GACHA_STATE_STAND)
						aniSprite.stop();
				}
			}
		}
	}
	public void startAniEnd()
	{
		// Copied to locals first because the startAni call below clears endTar and endSel to null.
		Object tar = endTar;
		String sel = endSel;
		// The switch to stand runs before the caller's selector, so that selector sees the machine
		// already in stand and may start another state.
		this.startAni(GACHA_STATE_STAND, false, null, null);
		if (tar != null && sel != null)
		{
			SNGUtil.performSelector(tar, sel);
		}
	}
	private void stopAniAndRemove()
	{
		FlashSpriteVer2 aniSprite = this.getPlayAniSprite(this.getGachaState());
		if (aniSprite != null)
		{
			aniSprite.stopAndRemove();
			this.removeChild(aniSprite, true);
			
			// Part sprites are shared by all state animations, so each one still attached to a
			// parent is detached before the next animation binds it.
			for (int i = 0; i < GACHA_S_MAX; i++)
			{
				if (spriteArray[i] != null)
					if (spriteArray[i].getParent() != null)
						spriteArray[i].removeFromParentAndCleanup(true);
			}
		}
	}
	public void playStandAni()
	{
		this.startAni(GACHA_STATE_STAND, false, null, null);
	}
	public void playChargeAni()
	{
		this.startAni(GACHA_STATE_CHARGE, true, null, null);
	}
	public void playHandleAni(Object _endTar, String _endSel)
	{
		this.startAni(GACHA_STATE_HANDLE, false, _endTar, _endSel);
		
		GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_GACHA_LEVER);
	}
	public void playCardOut(Object _endTar, String _endSel)
	{
		// Builds a fresh one-shot animation on each call, which removes itself on finish and
		// reports to the given target and selector; it does not touch gachaState, so it can run
		// over any machine state and overlapping calls stack separate effects.
		ArrayList<byte[]> dataList = FlashDataCache.sharedDataCache().addDataFiles(cardOut);
		FlashSpriteVer2 cardOutAni = FlashSpriteVer2.spriteWithDataList(dataList, cardOut, false);
		cardOutAni.prepDefaultAniSpriteAll();
		this.addChild(cardOutAni, GACHA_S_Z_CARD);
		
		cardOutAni.setRemoveOnFinish(true);
		cardOutAni.setFinishProcess(_endTar, _endSel);
		cardOutAni.playWithLoop(false);
		
		GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_GACHA_OUT);
	}
	public void playHeavyHandleAni(Object _endTar, String _endSel)
	{
		this.startAni(GACHA_STATE_HEAVY_HANDLE, false, _endTar, _endSel);
		
		GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_GACHA_LEVER_SINGLE);
	}
	public void playCardOutSingle(Object _endTar, String _endSel)
	{
		// Same flow as playCardOut, using the single-card data file.
		ArrayList<byte[]> dataList = FlashDataCache.sharedDataCache().addDataFiles(cardOutSingle);
		FlashSpriteVer2 cardOutAni = FlashSpriteVer2.spriteWithDataList(dataList, cardOutSingle, false);
		cardOutAni.prepDefaultAniSpriteAll();
		this.addChild(cardOutAni, GACHA_S_Z_CARD);
		
		cardOutAni.setRemoveOnFinish(true);
		cardOutAni.setFinishProcess(_endTar, _endSel);
		cardOutAni.playWithLoop(false);
		
		GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_GACHA_OUT);
	}
	
	public int getGachaId()
	{
		return gachaId;
	}
	public void setGachaId(int gachaId)
	{
		this.gachaId = gachaId;
	}
	public int getGachaState()
	{
		return gachaState;
	}
	public void setGachaState(int gachaState)
	{
		this.gachaState = gachaState;
	}
}
