/*
 * Plays a multi-stage machine animation built from seven shared part sprites: stand, needle, vibe,
 * loop, card-out and fade-out, plus a separate effect layer for loop and card-out.
 * nodeWithCompType creates every sprite and flash animation up front, with compType choosing
 * between two loop data sets. Each public play method goes through startAni. startAni detaches the
 * current animation, binds the part sprites into the new one's slots, adds it at z 0, plays it,
 * and calls back endTar/endSel when it finishes. Effect animations sit at z 1 and remove
 * themselves when they finish. cMachineState and effStata record what is attached so the next call
 * knows what to remove.
 */
package com.milevo.SKHEROCOLLECT.game.comp;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.FlashDataCache;
import com.milevo.SKHEROCOLLECT.common.FlashSpriteVer2;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;

import java.util.ArrayList;

import org.cocos2d.types.CGSize;

public class CompMachineSprite extends CCSpriteEx {
	/**
	 * Machine animations are added at z 0 and effect animations at z 1, so effects draw above the
	 * machine.
	 */
	private static final int CMACHINE_S_Z_MACHINE = 0;
	private static final int CMACHINE_S_Z_EFF   = 1;
	/**
	 * These are indices into spriteArray. prepAniSprite binds them to animation slots in a
	 * different order: gear background first, body fourth, needle last.
	 */
	private static final int CMACHINE_S_BODY      =	0;
	private static final int CMACHINE_S_GEAR_BG   =	1;	
	private static final int CMACHINE_S_GEAR_1    =	2;	
	private static final int CMACHINE_S_GEAR_2    =	3;	
	private static final int CMACHINE_S_NEEDLE    =	4;	
	private static final int CMACHINE_S_BODY_EFF1 =	5;
	private static final int CMACHINE_S_BODY_EFF2 =	6;
	
	/**
	 * Length of spriteArray; the loops that create, clear and detach part sprites run over this
	 * many entries.
	 */
	private static final int CMACHINE_S_MAX     =	7;
	
	/**
	 * Values for compType. Any value other than COMP_TYPE_COMP selects the evo loop data in
	 * initWithCompType.
	 */
	public static final int COMP_TYPE_COMP = 0;
	public static final int COMP_TYPE_EVO  = 1;

	
	/**
	 * Part sprites shared by every machine animation. stopAniAndRemove detaches them from their
	 * parent before the next animation is bound to them in prepAniSprite.
	 */
	private CCSpriteEx[] spriteArray = new CCSpriteEx[CMACHINE_S_MAX];

	/**
	 * NODRAW attaches nothing. STAND reuses the needle animation but stops it right after it
	 * starts playing.
	 */
	private static final int CMACHINE_STATE_NODRAW   = 0;
	private static final int CMACHINE_STATE_STAND    = 1;
	private static final int CMACHINE_STATE_NEEDLE   = 2;
	private static final int CMACHINE_STATE_VIBE     = 3;
	private static final int CMACHINE_STATE_LOOP     = 4;
	private static final int CMACHINE_STATE_CARDOUT  = 5;
	private static final int CMACHINE_STATE_FADE_OUT = 6;
	
	
	/**
	 * States of the effect layer, tracked apart from the machine state so both can run at once.
	 */
	private static final int CMACHINE_EFFSTATE_NODRAW   = 0;
	private static final int CMACHINE_EFFSTATE_LOOP     = 1;
	private static final int CMACHINE_EFFSTATE_CARDOUT  = 2;
		
	/**
	 * Each of these lists is loaded through FlashDataCache in initWithCompType. Its entry count
	 * equals the number of slots prepAniSprite fills for it, here five.
	 */
	private static final String[] needle = {	        //	CMACHINE_STATE_NEEDLE		
	    "mix_ips_mix_mchine_005_01.dat",
	    "mix_ips_mix_mchine_004_01.dat",
	    "mix_ips_mix_mchine_003_01.dat",
	    "mix_ips_mix_mchine_002_01.dat",
	    "mix_ips_mix_mchine_001_01.dat",
	};
	
	private static final String[] vibe = {	        //	CMACHINE_STATE_VIBE		
	    "mix_ips_mix_mchine_005_05.dat",
	    "mix_ips_mix_mchine_004_05.dat",
	    "mix_ips_mix_mchine_003_05.dat",
	    "mix_ips_mix_mchine_002_05.dat",
	    "mix_ips_mix_mchine_001_05.dat",
	};
	
	/**
	 * Both loop lists have seven entries, matching the seven slots filled for loopAni, which
	 * include the two body-effect sprites.
	 */
	private static final String[] compLoop = {	    //	CMACHINE_STATE_LOOP		
	    "mix_ips_mix_mchine_005_07.dat",
	    "mix_ips_mix_mchine_004_07.dat",
	    "mix_ips_mix_mchine_003_07.dat",
	    "mix_ips_mix_mchine_002_07_3.dat",
	    "mix_ips_mix_mchine_002_07_2.dat",
	    "mix_ips_mix_mchine_002_07_1.dat",
	    "mix_ips_mix_mchine_001_07.dat",
	};
	
	private static final String[] evoLoop = {	    //	CMACHINE_STATE_LOOP		
	    "mix_ips_mix_mchine_005_06.dat",
	    "mix_ips_mix_mchine_004_06.dat",
	    "mix_ips_mix_mchine_003_06.dat",
	    "mix_ips_mix_mchine_002_06_3.dat",
	    "mix_ips_mix_mchine_002_06_2.dat",
	    "mix_ips_mix_mchine_002_06_1.dat",
	    "mix_ips_mix_mchine_001_06.dat",
	};

	
	private static final String[] cardOut = {	    //	CMACHINE_STATE_CARDOUT		
	    "mix_ips_mix_mchine_005_08.dat",
	    "mix_ips_mix_mchine_004_08.dat",
	    "mix_ips_mix_mchine_003_08.dat",
	    "mix_ips_mix_mchine_002_08.dat",
	    "mix_ips_mix_mchine_001_08.dat",
	};

	
	private static final String[] fadeOut = {	    //	CMACHINE_STATE_FADE_OUT	
	    "mix_ips_mix_mchine_005_09.dat",
	    "mix_ips_mix_mchine_004_09.dat",
	    "mix_ips_mix_mchine_003_09.dat",
	    "mix_ips_mix_mchine_002_09.dat",
	    "mix_ips_mix_mchine_001_09.dat",
	};

	/**
	 * These record which animation is attached. The stop methods read them to find what to remove,
	 * so they must change only after that removal.
	 */
	private int cMachineState;
	private int effStata;
	/**
	 * Set once in initWithCompType and used only there to pick the loop data.
	 */
	private int compType;
	
	private FlashSpriteVer2 needleAni;
	private FlashSpriteVer2 vibeAni;
	private FlashSpriteVer2 loopAni;
	private FlashSpriteVer2 cardOutAni;
	private FlashSpriteVer2 fadeOutAni;
	private FlashSpriteVer2 loopEffAni;
	private FlashSpriteVer2 cardOutEffAni;


	/**
	 * Callback target and method name run by startAniEnd. Each startAni overwrites them, so a new
	 * play call replaces any pending callback.
	 */
	private Object endTar;
	private String endSel;

	//    #pragma mark loop efect
	private static final String[] compLoop2 = { 	//	CMACHINE_EFFSTATE_LOOP
	    "mix_ips_mix_ef_thunder_001_07.dat",
	    "mix_ips_mix_ef_thunder_002_07.dat",
	    "mix_ips_ef_smoke_07_12.dat",
	    "mix_ips_ef_smoke_07_11.dat",
	    "mix_ips_ef_smoke_07_10.dat",
	    "mix_ips_ef_smoke_07_9.dat",
	    "mix_ips_ef_smoke_07_8.dat",
	    "mix_ips_ef_smoke_07_7.dat",
	    "mix_ips_ef_smoke_07_6.dat",
	    "mix_ips_ef_smoke_07_5.dat",
	    "mix_ips_ef_smoke_07_4.dat",
	    "mix_ips_ef_smoke_07_3.dat",
	    "mix_ips_ef_smoke_07_2.dat",
	    "mix_ips_ef_smoke_07_1.dat",
	};
	
	/**
	 * Effect lists get no part sprites bound to them; initWithCompType calls
	 * prepDefaultAniSpriteAll on the effect animations instead. The comp list has fourteen entries
	 * and the evo list fifteen.
	 */
	private static final String[] evoLoop2 = { 	    //	CMACHINE_EFFSTATE_LOOP		
	    "mix_ips_mix_ef_thunder_001_06.dat",
	    "mix_ips_mix_ef_thunder_002_06.dat",
	    "mix_ips_mix_ef_thunder_003_06.dat",
	    "mix_ips_ef_smoke_06_12.dat",
	    "mix_ips_ef_smoke_06_11.dat",
	    "mix_ips_ef_smoke_06_10.dat",
	    "mix_ips_ef_smoke_06_9.dat",
	    "mix_ips_ef_smoke_06_8.dat",
	    "mix_ips_ef_smoke_06_7.dat",
	    "mix_ips_ef_smoke_06_6.dat",
	    "mix_ips_ef_smoke_06_5.dat",
	    "mix_ips_ef_smoke_06_4.dat",
	    "mix_ips_ef_smoke_06_3.dat",
	    "mix_ips_ef_smoke_06_2.dat",
	    "mix_ips_ef_smoke_06_1.dat",
	};
	
	//    #pragma mark cardout efect
	private static final String[] cardOut2 = { 	    //	CMACHINE_EFFSTATE_CARDOUT
	    "mix_ips_ef_card_s_08.dat",
	    "mix_ips_ef_smoke_08_12.dat",
	    "mix_ips_ef_smoke_08_11.dat",
	    "mix_ips_ef_smoke_08_10.dat",
	    "mix_ips_ef_smoke_08_9.dat",
	    "mix_ips_ef_smoke_08_8.dat",
	    "mix_ips_ef_smoke_08_7.dat",
	    "mix_ips_ef_smoke_08_6.dat",
	    "mix_ips_ef_smoke_08_5.dat",
	    "mix_ips_ef_smoke_08_4.dat",
	    "mix_ips_ef_smoke_08_3.dat",
	    "mix_ips_ef_smoke_08_2.dat",
	    "mix_ips_ef_smoke_08_1.dat",
	};

	
	/**
	 * Required entry point. The constructor alone leaves every animation null, so each play call
	 * would add nothing.
	 */
	public static CompMachineSprite nodeWithCompType(int _compType, boolean isParentScene) {
	    CompMachineSprite obj = new CompMachineSprite(isParentScene);
	    obj.initWithCompType(_compType);
	    return obj;
	}
	
    /**
     * Only forwards the flag to CCSpriteEx; all sprite and animation setup lives in
     * initWithCompType.
     */
    public CompMachineSprite(boolean isParentScene) {
		super(isParentScene);
	}

	private void initWithCompType(int _compType) {
	    // child sprites and animations are always created without a parent scene
	    boolean isParentScene = false;
	    // Starting in NODRAW means the first stopAniAndRemove and stopEffAniAniAndRemove calls
	    // find nothing to remove.
	    cMachineState  = CMACHINE_STATE_NODRAW;
	    effStata	 = CMACHINE_EFFSTATE_NODRAW;
	    
	    compType = _compType;
	    
	    int i;
	    for(i = 0; i < CMACHINE_S_MAX; i++) {
	        spriteArray[i] = null;
	    }
	    needleAni   = null;
	    vibeAni     = null;
	    loopAni     = null;
	    cardOutAni  = null;
	    fadeOutAni  = null;
	    
	    loopEffAni  = null;
	    cardOutEffAni = null;
	    
	    endTar = null;
	    endSel = null;

	    //	CMACHINE_S_BODY
		spriteArray[0] = CCSpriteEx.sprite("ips_mix_mchine_002.png", isParentScene);
		//	CMACHINE_S_GEAR_BG
		spriteArray[1] = CCSpriteEx.sprite("ips_mix_mchine_005.png", isParentScene);
		//	CMACHINE_S_GEAR_1
		spriteArray[2] = CCSpriteEx.sprite("ips_mix_mchine_004.png", isParentScene);
		//	CMACHINE_S_GEAR_2
		spriteArray[3] = CCSpriteEx.sprite("ips_mix_mchine_003.png", isParentScene);
		//	CMACHINE_S_NEEDLE
		spriteArray[4] = CCSpriteEx.sprite("ips_mix_mchine_001.png", isParentScene);
		
		//	CMACHINE_S_BODY_EFF1
		spriteArray[5] = CCSpriteEx.sprite("ips_mix_mchine_002.png", isParentScene);
		//	CMACHINE_S_BODY_EFF2
		spriteArray[6] = CCSpriteEx.sprite("ips_mix_mchine_002.png", isParentScene);

	    
	    // Each block loads its list through the shared cache, then builds the animation from the
	    // returned byte arrays together with the same names.
	    ArrayList<byte[]> dataRef = null;
	    //  CMACHINE_STATE_NEEDLE
		dataRef = FlashDataCache.sharedDataCache().addDataFiles(needle);
		needleAni = FlashSpriteVer2.spriteWithDataList(dataRef, needle, isParentScene);

	    //  CMACHINE_STATE_VIBE
		dataRef = FlashDataCache.sharedDataCache().addDataFiles(vibe);
		vibeAni = FlashSpriteVer2.spriteWithDataList(dataRef, vibe, isParentScene);

	    //  CMACHINE_STATE_LOOP
		if(compType == COMP_TYPE_COMP) {
			dataRef = FlashDataCache.sharedDataCache().addDataFiles(compLoop);
			loopAni = FlashSpriteVer2.spriteWithDataList(dataRef, compLoop, isParentScene);
		}else {
			dataRef = FlashDataCache.sharedDataCache().addDataFiles(evoLoop);
			loopAni = FlashSpriteVer2.spriteWithDataList(dataRef, evoLoop, isParentScene);
		}
	        
	    //  CMACHINE_STATE_CARDOUT
		dataRef = FlashDataCache.sharedDataCache().addDataFiles(cardOut);
		cardOutAni = FlashSpriteVer2.spriteWithDataList(dataRef, cardOut, isParentScene);

	    //  CMACHINE_STATE_FADE_OUT
		dataRef = FlashDataCache.sharedDataCache().addDataFiles(fadeOut);
		fadeOutAni = FlashSpriteVer2.spriteWithDataList(dataRef, fadeOut, isParentScene);

	    //  CMACHINE_EFFSTATE_LOOP
		if(compType == COMP_TYPE_COMP) {
			dataRef = FlashDataCache.sharedDataCache().addDataFiles(compLoop2);
		    loopEffAni = FlashSpriteVer2.spriteWithDataList(dataRef, compLoop2, isParentScene);
		}else {
			dataRef = FlashDataCache.sharedDataCache().addDataFiles(evoLoop2);
		    loopEffAni = FlashSpriteVer2.spriteWithDataList(dataRef, evoLoop2, isParentScene);
		}


	    
	    //  CMACHINE_EFFSTATE_CARDOUT
		dataRef = FlashDataCache.sharedDataCache().addDataFiles(cardOut2);
	    // Card-out effect data is shared by both comp types, unlike the loop effect above it.
	    cardOutEffAni = FlashSpriteVer2.spriteWithDataList(dataRef, cardOut2, isParentScene);

	    //  loop
		loopEffAni.prepDefaultAniSpriteAll();

	    //  cardout
		cardOutEffAni.prepDefaultAniSpriteAll();
	    
	        
		// The node takes its size from the needle animation, so it reports the same size in every
		// state.
		CGSize s = needleAni.getSpriteSize();
		setSize(s.width, s.height);
	}
	
	/**
	 * After this, prepAniSprite hands null entries to the animations, and stopAniAndRemove skips
	 * them when detaching.
	 */
	public void releaseSpriteArray() {
		for(int i = 0; i < CMACHINE_S_MAX; i++) {
			spriteArray[i] = null;
		}	
	}
	
	
	/**
	 * Maps a machine state to its animation. STAND and NEEDLE share needleAni. NODRAW or any
	 * unknown value returns null, which turns startAni and stopAniAndRemove into no-ops.
	 */
	private FlashSpriteVer2 getPlayAniSprite(int _cMachineState) {
	    FlashSpriteVer2 ret = null;
	    if(_cMachineState == CMACHINE_STATE_STAND) {
	        ret = needleAni;
	    } else if(_cMachineState == CMACHINE_STATE_NEEDLE) {
	        ret = needleAni;
	    } else if(_cMachineState == CMACHINE_STATE_VIBE) {
	        ret = vibeAni;
	    } else if(_cMachineState == CMACHINE_STATE_LOOP) {
	        ret = loopAni;
	    } else if(_cMachineState == CMACHINE_STATE_CARDOUT) {
	        ret = cardOutAni;
	    } else if(_cMachineState == CMACHINE_STATE_FADE_OUT) {
	        ret = fadeOutAni;
	    }
	    return ret;
	}
	
	/**
	 * Returns null for NODRAW, so startEffAni and stopEffAniAniAndRemove then do nothing.
	 */
	private FlashSpriteVer2 getEffectAniSprite(int _effStata) {
	    FlashSpriteVer2 ret = null;
	    if(_effStata == CMACHINE_EFFSTATE_LOOP) {
	        ret = loopEffAni;
	    } else if(_effStata == CMACHINE_EFFSTATE_CARDOUT) {
	        ret = cardOutEffAni;
	    }
	    return ret;
	}
	
	/**
	 * Binds part sprites to consecutive slot indices starting at 0. For loopAni, idx runs 0 to 6
	 * with the needle in slot 6. For every other animation it runs 0 to 4 with the needle in slot
	 * 4.
	 */
	private void prepAniSprite(int _cMachineState) {
	    FlashSpriteVer2 aniSprite = getPlayAniSprite(_cMachineState);
	    if(aniSprite != null) {
	        int idx = 0;
	        if(aniSprite == needleAni) {
	            aniSprite.prepAniSpriteSpr(idx++, spriteArray[CMACHINE_S_GEAR_BG]);
	            aniSprite.prepAniSpriteSpr(idx++, spriteArray[CMACHINE_S_GEAR_1]);
	            aniSprite.prepAniSpriteSpr(idx++, spriteArray[CMACHINE_S_GEAR_2]);
	            aniSprite.prepAniSpriteSpr(idx++, spriteArray[CMACHINE_S_BODY]);
	            aniSprite.prepAniSpriteSpr(idx++, spriteArray[CMACHINE_S_NEEDLE]);
	        } else if(aniSprite == vibeAni) {
	            aniSprite.prepAniSpriteSpr(idx++, spriteArray[CMACHINE_S_GEAR_BG]);
	            aniSprite.prepAniSpriteSpr(idx++, spriteArray[CMACHINE_S_GEAR_1]);
	            aniSprite.prepAniSpriteSpr(idx++, spriteArray[CMACHINE_S_GEAR_2]);
	            aniSprite.prepAniSpriteSpr(idx++, spriteArray[CMACHINE_S_BODY]);
	            aniSprite.prepAniSpriteSpr(idx++, spriteArray[CMACHINE_S_NEEDLE]);
	        } else if(aniSprite == loopAni) {
	            aniSprite.prepAniSpriteSpr(idx++, spriteArray[CMACHINE_S_GEAR_BG]);
	            aniSprite.prepAniSpriteSpr(idx++, spriteArray[CMACHINE_S_GEAR_1]);
	            aniSprite.prepAniSpriteSpr(idx++, spriteArray[CMACHINE_S_GEAR_2]);
	            aniSprite.prepAniSpriteSpr(idx++, spriteArray[CMACHINE_S_BODY]);
	            aniSprite.prepAniSpriteSpr(idx++, spriteArray[CMACHINE_S_BODY_EFF1]);
	            aniSprite.prepAniSpriteSpr(idx++, spriteArray[CMACHINE_S_BODY_EFF2]);
	            aniSprite.prepAniSpriteSpr(idx++, spriteArray[CMACHINE_S_NEEDLE]);
	        } else if(aniSprite == cardOutAni) {
	            aniSprite.prepAniSpriteSpr(idx++, spriteArray[CMACHINE_S_GEAR_BG]);
	            aniSprite.prepAniSpriteSpr(idx++, spriteArray[CMACHINE_S_GEAR_1]);
	            aniSprite.prepAniSpriteSpr(idx++, spriteArray[CMACHINE_S_GEAR_2]);
	            aniSprite.prepAniSpriteSpr(idx++, spriteArray[CMACHINE_S_BODY]);
	            aniSprite.prepAniSpriteSpr(idx++, spriteArray[CMACHINE_S_NEEDLE]);
	        } else if(aniSprite == fadeOutAni) {
	            aniSprite.prepAniSpriteSpr(idx++, spriteArray[CMACHINE_S_GEAR_BG]);
	            aniSprite.prepAniSpriteSpr(idx++, spriteArray[CMACHINE_S_GEAR_1]);
	            aniSprite.prepAniSpriteSpr(idx++, spriteArray[CMACHINE_S_GEAR_2]);
	            aniSprite.prepAniSpriteSpr(idx++, spriteArray[CMACHINE_S_BODY]);
	            aniSprite.prepAniSpriteSpr(idx++, spriteArray[CMACHINE_S_NEEDLE]);
	        }
	    }
	}
	
	/**
	 * Replaces the attached machine animation with the one for the given state and stores the
	 * callback that runs when it finishes.
	 */
	private void startAni(int _cMachineState, boolean _isLoop, Object _endTar, String _endSel) {
	    // Must run while cMachineState still holds the old state, because it looks up the old
	    // animation to remove.
	    stopAniAndRemove();
	    
	    cMachineState = _cMachineState;
	    endTar = _endTar;
	    endSel = _endSel;
	    
	    if(cMachineState != CMACHINE_STATE_NODRAW) {
	        int z = CMACHINE_S_Z_MACHINE;
	        prepAniSprite(cMachineState);
	        FlashSpriteVer2 aniSprite = getPlayAniSprite(cMachineState);
	        if(aniSprite != null){
	            addChild(aniSprite, z);
	            // When playback finishes, the animation calls startAniEnd on this node, which runs
	            // the stored callback.
	            aniSprite.setFinishProcess(this, "startAniEnd");
	            // Keeps the finished animation attached; removal happens only in stopAniAndRemove,
	            // so the last frame stays until the next start.
	            aniSprite.setRemoveOnFinish(false);
	            aniSprite.playWithLoop(_isLoop);
	            // STAND has no play phase: the animation is stopped right after playWithLoop.
	            if(cMachineState == CMACHINE_STATE_STAND) {
	                aniSprite.stop();
	            }
	        }
	    }
	}

	/**
	 * Runs endTar's method named endSel only when both are set, so stand and other null-callback
	 * plays finish silently. The fields are not cleared here; they stay until the next startAni.
	 */
	public void startAniEnd() {
		Object tar = endTar;
		String sel = endSel;
		  
		if(tar != null && sel != null) {
			SNGUtil.performSelector(tar, sel);
		}	
	}
	
	/**
	 * Detaches every part sprite that has a parent, not only the ones bound to the current
	 * animation. It runs only when a current animation exists, so in NODRAW nothing is detached.
	 */
	private void stopAniAndRemove() {
		FlashSpriteVer2 aniSprite = getPlayAniSprite(cMachineState);
		if(aniSprite != null) {
			aniSprite.stopAndRemove();
			removeChild(aniSprite, true);
			for(int i = 0; i < CMACHINE_S_MAX; i++) {
				if(spriteArray[i] != null) {
					if(spriteArray[i].getParent() != null) {
						spriteArray[i].removeFromParentAndCleanup(true);
					}
				}
			}
		}
	}
	
	/**
	 * Same replace-then-play order as startAni, but with no part sprites and no caller callback;
	 * finishing routes to startEffAniEnd.
	 */
	private void startEffAni(int _effStata, boolean _isEffLoop) {
	    stopEffAniAniAndRemove();
	    effStata = _effStata;

	    if(effStata != CMACHINE_EFFSTATE_NODRAW) {
	        int z = CMACHINE_S_Z_EFF;
	        FlashSpriteVer2 effAniSprite = getEffectAniSprite(effStata);
	        if(effAniSprite != null) {
	            addChild(effAniSprite, z);
	            effAniSprite.setFinishProcess(this, "startEffAniEnd");
	            effAniSprite.setRemoveOnFinish(false);
	            effAniSprite.playWithLoop(_isEffLoop);
	        }
	    }
	}

	/**
	 * Resets the effect layer to NODRAW, which removes the finished effect through
	 * stopEffAniAniAndRemove.
	 */
	public void startEffAniEnd() {
	    startEffAni(CMACHINE_EFFSTATE_NODRAW, false);
	}
	
	
	/**
	 * Uses effStata before startEffAni updates it, so it removes the effect that was playing.
	 */
	private void stopEffAniAniAndRemove() {
	    FlashSpriteVer2 effAniSprite = getEffectAniSprite(effStata);
	    if(effAniSprite != null) {
	        effAniSprite.stopAndRemove();
	        removeChild(effAniSprite, true);
	    }
	}
	
	/**
	 * No callback and no looping; the needle animation is shown stopped.
	 */
	public void playStandAni() {
	    startAni(CMACHINE_STATE_STAND, false, null, null);
	}
	
	public void playNeedleAni(Object _endTar, String _endSel) {
	    startAni(CMACHINE_STATE_NEEDLE, false, _endTar, _endSel);
	}
	
	public void playVibeAni(Object _endTar, String _endSel) {
	    startAni(CMACHINE_STATE_VIBE, false, _endTar, _endSel);
	}
	
	/**
	 * The effect starts before the machine animation, and neither loops. The callback is tied only
	 * to the machine animation finishing; the effect ends on its own.
	 */
	public void playLoop(Object _endTar, String _endSel) {
	    startEffAni(CMACHINE_EFFSTATE_LOOP, false);
	    startAni(CMACHINE_STATE_LOOP, false, _endTar, _endSel);
	}
	
	/**
	 * Starting the card-out effect replaces a loop effect that is still running.
	 */
	public void playCardOut(Object _endTar, String _endSel) {
	    startEffAni(CMACHINE_EFFSTATE_CARDOUT, false);
	    startAni(CMACHINE_STATE_CARDOUT, false, _endTar, _endSel);
	}
	
	/**
	 * Leaves the effect layer alone, so an effect still playing keeps running until it finishes
	 * itself.
	 */
	public void playFadeOut(Object _endTar, String _endSel) {
	    startAni(CMACHINE_STATE_FADE_OUT, false, _endTar, _endSel);
	}
}
