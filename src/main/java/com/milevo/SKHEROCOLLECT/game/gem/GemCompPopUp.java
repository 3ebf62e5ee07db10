/*
 * Plays a full-screen celebration when a gem series is complete, then asks the player through an
 * NPC yes/no talk whether to go to that series' gem scene. openInitProcess builds the background,
 * a black overlay, six gem slots and eight flash animations, then starts the chain. Each one-shot
 * animation's finish callback, noLoopAniPlayEnd, starts the next: fadeIn, completeIn, keyIn,
 * gemSpin, gemVacuum, then keyBreak and lightIn together, and finally a looping lightLoop. The
 * same twelve gem sprites are moved by prepAniSprite from one animation into the next. After
 * lightIn ends, updateProcess waits frames before opening the NPC talk, and either answer fades
 * the popup out and closes it.
 */
package com.milevo.SKHEROCOLLECT.game.gem;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.FlashDataCache;
import com.milevo.SKHEROCOLLECT.common.FlashSpriteVer2Ex;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.common.CommonBgSprite;
import com.milevo.SKHEROCOLLECT.info.GemInfo;
import com.milevo.SKHEROCOLLECT.master.mastClass.GemMast;
import com.milevo.SKHEROCOLLECT.popup.BasePopUp;

import java.util.ArrayList;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCSequence;
import org.json.JSONObject;

/**
 * Each touch handler below returns true and does nothing else, whatever the animation stage.
 */
public class GemCompPopUp extends BasePopUp {
	//================================================================================
	// 보물 수집 완료 팝업
	//================================================================================
	
	//================================================================================
	// const variables
	//================================================================================
	private static final int		GC_S_Z_BG						= 0;
	/**
	 * Z-orders: background 0, black overlay 1 above it, animations 2 on top.
	 */
	private static final int		GC_S_Z_BLACK					= 1;
	private static final int		GC_S_Z_ANIMATION				= 2;

	/**
	 * Entry order matters: prepAniSprite puts the six gem backgrounds into entries 0..5 and the
	 * six gems into 6..11, so this animation has no default-sprite entries.
	 */
	private static final String		fadeIn[]	= {
			"treasure_comp_c_01_ips_tr_bt_ui_0_6.dat",
			"treasure_comp_c_01_ips_tr_bt_ui_06_5.dat",
			"treasure_comp_c_01_ips_tr_bt_ui_06_4.dat",
			"treasure_comp_c_01_ips_tr_bt_ui_06_3.dat",
			"treasure_comp_c_01_ips_tr_bt_ui_06_2.dat",
			"treasure_comp_c_01_ips_tr_bt_ui_06_1.dat",
			"treasure_comp_c_01_ips_gem_1000106.dat",
			"treasure_comp_c_01_ips_gem_1000105.dat",
			"treasure_comp_c_01_ips_gem_1000104.dat",
			"treasure_comp_c_01_ips_gem_1000103.dat",
			"treasure_comp_c_01_ips_gem_1000102.dat",
			"treasure_comp_c_01_ips_gem_1000101.dat",
	};

	/**
	 * Entries 0..11 are the gem slots filled by prepAniSprite (base 0); the remaining 26 entries,
	 * 12..37, get default sprites in openInitProcess.
	 */
	private static final String		completeIn[]	= {
			"treasure_comp_c_02_ips_tr_bt_ui_06_6.dat",
			"treasure_comp_c_02_ips_tr_bt_ui_06_5.dat",
			"treasure_comp_c_02_ips_tr_bt_ui_06_4.dat",
			"treasure_comp_c_02_ips_tr_bt_ui_06_3.dat",
			"treasure_comp_c_02_ips_tr_bt_ui_06_2.dat",
			"treasure_comp_c_02_ips_tr_bt_ui_06_1.dat",
			"treasure_comp_c_02_ips_gem_1000106.dat",
			"treasure_comp_c_02_ips_gem_1000105.dat",
			"treasure_comp_c_02_ips_gem_1000104.dat",
			"treasure_comp_c_02_ips_gem_1000103.dat",
			"treasure_comp_c_02_ips_gem_1000102.dat",
			"treasure_comp_c_02_ips_gem_1000101.dat",
			"treasure_comp_c_02_ips_t_comp_ef_star_18.dat",
			"treasure_comp_c_02_ips_t_comp_ef_star_17.dat",
			"treasure_comp_c_02_ips_t_comp_ef_star_16.dat",
			"treasure_comp_c_02_ips_t_comp_ef_star_15.dat",
			"treasure_comp_c_02_ips_t_comp_ef_star_14.dat",
			"treasure_comp_c_02_ips_t_comp_ef_star_13.dat",
			"treasure_comp_c_02_ips_t_comp_ef_star_12.dat",
			"treasure_comp_c_02_ips_t_comp_ef_star_11.dat",
			"treasure_comp_c_02_ips_t_comp_ef_star_10.dat",
			"treasure_comp_c_02_ips_t_comp_ef_star_9.dat",
			"treasure_comp_c_02_ips_t_comp_ef_star_8.dat",
			"treasure_comp_c_02_ips_t_comp_ef_star_7.dat",
			"treasure_comp_c_02_ips_t_comp_ef_star_6.dat",
			"treasure_comp_c_02_ips_t_comp_ef_star_5.dat",
			"treasure_comp_c_02_ips_t_comp_ef_star_4.dat",
			"treasure_comp_c_02_ips_t_comp_ef_star_3.dat",
			"treasure_comp_c_02_ips_t_comp_ef_star_2.dat",
			"treasure_comp_c_02_ips_t_comp_ef_star_1.dat",
			"treasure_comp_c_02_ips_comp_c.dat",
			"treasure_comp_c_02_ips_comp_o.dat",
			"treasure_comp_c_02_ips_comp_m.dat",
			"treasure_comp_c_02_ips_comp_p.dat",
			"treasure_comp_c_02_ips_comp_l.dat",
			"treasure_comp_c_02_ips_comp_e_2.dat",
			"treasure_comp_c_02_ips_comp_t.dat",
			"treasure_comp_c_02_ips_comp_e_1.dat",
	};

	/**
	 * Entry 0 gets a default sprite, 1..12 are the gem slots (prepAniSprite base 1), and 13..38
	 * (26 entries) get default sprites.
	 */
	private static final String		keyIn[]	= {
			"treasure_comp_c_03_ips_t_comp_ef_lock_001.dat",
			"treasure_comp_c_03_ips_tr_bt_ui_06_6.dat",
			"treasure_comp_c_03_ips_tr_bt_ui_06_5.dat",
			"treasure_comp_c_03_ips_tr_bt_ui_06_4.dat",
			"treasure_comp_c_03_ips_tr_bt_ui_06_3.dat",
			"treasure_comp_c_03_ips_tr_bt_ui_06_2.dat",
			"treasure_comp_c_03_ips_tr_bt_ui_06_1.dat",
			"treasure_comp_c_03_ips_gem_1000106.dat",
			"treasure_comp_c_03_ips_gem_1000105.dat",
			"treasure_comp_c_03_ips_gem_1000104.dat",
			"treasure_comp_c_03_ips_gem_1000103.dat",
			"treasure_comp_c_03_ips_gem_1000102.dat",
			"treasure_comp_c_03_ips_gem_1000101.dat",
			"treasure_comp_c_03_ips_t_comp_ef_star_18.dat",
			"treasure_comp_c_03_ips_t_comp_ef_star_17.dat",
			"treasure_comp_c_03_ips_t_comp_ef_star_16.dat",
			"treasure_comp_c_03_ips_t_comp_ef_star_15.dat",
			"treasure_comp_c_03_ips_t_comp_ef_star_14.dat",
			"treasure_comp_c_03_ips_t_comp_ef_star_13.dat",
			"treasure_comp_c_03_ips_t_comp_ef_star_12.dat",
			"treasure_comp_c_03_ips_t_comp_ef_star_11.dat",
			"treasure_comp_c_03_ips_t_comp_ef_star_10.dat",
			"treasure_comp_c_03_ips_t_comp_ef_star_9.dat",
			"treasure_comp_c_03_ips_t_comp_ef_star_8.dat",
			"treasure_comp_c_03_ips_t_comp_ef_star_7.dat",
			"treasure_comp_c_03_ips_t_comp_ef_star_6.dat",
			"treasure_comp_c_03_ips_t_comp_ef_star_5.dat",
			"treasure_comp_c_03_ips_t_comp_ef_star_4.dat",
			"treasure_comp_c_03_ips_t_comp_ef_star_3.dat",
			"treasure_comp_c_03_ips_t_comp_ef_star_2.dat",
			"treasure_comp_c_03_ips_t_comp_ef_star_1.dat",
			"treasure_comp_c_03_ips_comp_c.dat",
			"treasure_comp_c_03_ips_comp_o.dat",
			"treasure_comp_c_03_ips_comp_m.dat",
			"treasure_comp_c_03_ips_comp_p.dat",
			"treasure_comp_c_03_ips_comp_l.dat",
			"treasure_comp_c_03_ips_comp_e_2.dat",
			"treasure_comp_c_03_ips_comp_t.dat",
			"treasure_comp_c_03_ips_comp_e_1.dat",
	};

	/**
	 * Entries 0..18 and 31..48 get default sprites; the twelve entries 19..30 are the gem slots
	 * (prepAniSprite base 19).
	 */
	private static final String		gemSpin[]	= {
			"treasure_comp_c_04_ips_t_comp_ef_lock_001.dat",
			"treasure_comp_c_04_ips_t_comp_ef_star_36.dat",
			"treasure_comp_c_04_ips_t_comp_ef_star_35.dat",
			"treasure_comp_c_04_ips_t_comp_ef_star_34.dat",
			"treasure_comp_c_04_ips_t_comp_ef_star_33.dat",
			"treasure_comp_c_04_ips_t_comp_ef_star_32.dat",
			"treasure_comp_c_04_ips_t_comp_ef_star_31.dat",
			"treasure_comp_c_04_ips_t_comp_ef_star_30.dat",
			"treasure_comp_c_04_ips_t_comp_ef_star_29.dat",
			"treasure_comp_c_04_ips_t_comp_ef_star_28.dat",
			"treasure_comp_c_04_ips_t_comp_ef_star_27.dat",
			"treasure_comp_c_04_ips_t_comp_ef_star_26.dat",
			"treasure_comp_c_04_ips_t_comp_ef_star_25.dat",
			"treasure_comp_c_04_ips_t_comp_ef_star_24.dat",
			"treasure_comp_c_04_ips_t_comp_ef_star_23.dat",
			"treasure_comp_c_04_ips_t_comp_ef_star_22.dat",
			"treasure_comp_c_04_ips_t_comp_ef_star_21.dat",
			"treasure_comp_c_04_ips_t_comp_ef_star_20.dat",
			"treasure_comp_c_04_ips_t_comp_ef_star_19.dat",
			"treasure_comp_c_04_ips_tr_bt_ui_06_6.dat",
			"treasure_comp_c_04_ips_tr_bt_ui_06_5.dat",
			"treasure_comp_c_04_ips_tr_bt_ui_06_4.dat",
			"treasure_comp_c_04_ips_tr_bt_ui_06_3.dat",
			"treasure_comp_c_04_ips_tr_bt_ui_06_2.dat",
			"treasure_comp_c_04_ips_tr_bt_ui_06_1.dat",
			"treasure_comp_c_04_ips_gem_1000106.dat",
			"treasure_comp_c_04_ips_gem_1000105.dat",
			"treasure_comp_c_04_ips_gem_1000104.dat",
			"treasure_comp_c_04_ips_gem_1000103.dat",
			"treasure_comp_c_04_ips_gem_1000102.dat",
			"treasure_comp_c_04_ips_gem_1000101.dat",
			"treasure_comp_c_04_ips_t_comp_ef_star_18.dat",
			"treasure_comp_c_04_ips_t_comp_ef_star_17.dat",
			"treasure_comp_c_04_ips_t_comp_ef_star_16.dat",
			"treasure_comp_c_04_ips_t_comp_ef_star_15.dat",
			"treasure_comp_c_04_ips_t_comp_ef_star_14.dat",
			"treasure_comp_c_04_ips_t_comp_ef_star_13.dat",
			"treasure_comp_c_04_ips_t_comp_ef_star_12.dat",
			"treasure_comp_c_04_ips_t_comp_ef_star_11.dat",
			"treasure_comp_c_04_ips_t_comp_ef_star_10.dat",
			"treasure_comp_c_04_ips_t_comp_ef_star_9.dat",
			"treasure_comp_c_04_ips_t_comp_ef_star_8.dat",
			"treasure_comp_c_04_ips_t_comp_ef_star_7.dat",
			"treasure_comp_c_04_ips_t_comp_ef_star_6.dat",
			"treasure_comp_c_04_ips_t_comp_ef_star_5.dat",
			"treasure_comp_c_04_ips_t_comp_ef_star_4.dat",
			"treasure_comp_c_04_ips_t_comp_ef_star_3.dat",
			"treasure_comp_c_04_ips_t_comp_ef_star_2.dat",
			"treasure_comp_c_04_ips_t_comp_ef_star_1.dat",
	};

	/**
	 * Entries 0..20 and 33..50 get default sprites; the twelve entries 21..32 are the gem slots
	 * (prepAniSprite base 21).
	 */
	private static final String		gemVacuum[]	= {
			"treasure_comp_c_05_ips_t_comp_ef_lock_001.dat",
			"treasure_comp_c_05_ips_t_comp_ef_lock_002_2.dat",
			"treasure_comp_c_05_ips_t_comp_ef_lock_002_1.dat",
			"treasure_comp_c_05_ips_t_comp_ef_star_36.dat",
			"treasure_comp_c_05_ips_t_comp_ef_star_35.dat",
			"treasure_comp_c_05_ips_t_comp_ef_star_34.dat",
			"treasure_comp_c_05_ips_t_comp_ef_star_33.dat",
			"treasure_comp_c_05_ips_t_comp_ef_star_32.dat",
			"treasure_comp_c_05_ips_t_comp_ef_star_31.dat",
			"treasure_comp_c_05_ips_t_comp_ef_star_30.dat",
			"treasure_comp_c_05_ips_t_comp_ef_star_29.dat",
			"treasure_comp_c_05_ips_t_comp_ef_star_28.dat",
			"treasure_comp_c_05_ips_t_comp_ef_star_27.dat",
			"treasure_comp_c_05_ips_t_comp_ef_star_26.dat",
			"treasure_comp_c_05_ips_t_comp_ef_star_25.dat",
			"treasure_comp_c_05_ips_t_comp_ef_star_24.dat",
			"treasure_comp_c_05_ips_t_comp_ef_star_23.dat",
			"treasure_comp_c_05_ips_t_comp_ef_star_22.dat",
			"treasure_comp_c_05_ips_t_comp_ef_star_21.dat",
			"treasure_comp_c_05_ips_t_comp_ef_star_20.dat",
			"treasure_comp_c_05_ips_t_comp_ef_star_19.dat",
			"treasure_comp_c_05_ips_tr_bt_ui_06_6.dat",
			"treasure_comp_c_05_ips_tr_bt_ui_06_5.dat",
			"treasure_comp_c_05_ips_tr_bt_ui_06_4.dat",
			"treasure_comp_c_05_ips_tr_bt_ui_06_3.dat",
			"treasure_comp_c_05_ips_tr_bt_ui_06_2.dat",
			"treasure_comp_c_05_ips_tr_bt_ui_06_1.dat",
			"treasure_comp_c_05_ips_gem_1000106.dat",
			"treasure_comp_c_05_ips_gem_1000105.dat",
			"treasure_comp_c_05_ips_gem_1000104.dat",
			"treasure_comp_c_05_ips_gem_1000103.dat",
			"treasure_comp_c_05_ips_gem_1000102.dat",
			"treasure_comp_c_05_ips_gem_1000101.dat",
			"treasure_comp_c_05_ips_t_comp_ef_star_18.dat",
			"treasure_comp_c_05_ips_t_comp_ef_star_17.dat",
			"treasure_comp_c_05_ips_t_comp_ef_star_16.dat",
			"treasure_comp_c_05_ips_t_comp_ef_star_15.dat",
			"treasure_comp_c_05_ips_t_comp_ef_star_14.dat",
			"treasure_comp_c_05_ips_t_comp_ef_star_13.dat",
			"treasure_comp_c_05_ips_t_comp_ef_star_12.dat",
			"treasure_comp_c_05_ips_t_comp_ef_star_11.dat",
			"treasure_comp_c_05_ips_t_comp_ef_star_10.dat",
			"treasure_comp_c_05_ips_t_comp_ef_star_9.dat",
			"treasure_comp_c_05_ips_t_comp_ef_star_8.dat",
			"treasure_comp_c_05_ips_t_comp_ef_star_7.dat",
			"treasure_comp_c_05_ips_t_comp_ef_star_6.dat",
			"treasure_comp_c_05_ips_t_comp_ef_star_5.dat",
			"treasure_comp_c_05_ips_t_comp_ef_star_4.dat",
			"treasure_comp_c_05_ips_t_comp_ef_star_3.dat",
			"treasure_comp_c_05_ips_t_comp_ef_star_2.dat",
			"treasure_comp_c_05_ips_t_comp_ef_star_1.dat",
	};

	/**
	 * This array and the two light arrays below carry no gem slots, so openInitProcess gives every
	 * entry a default sprite.
	 */
	private static final String		keyBreak[]	= {
			"treasure_comp_c_06_1_ips_t_comp_ef_lock_001.dat",
			"treasure_comp_c_06_1_ips_t_comp_ef_lock_p_001.dat",
			"treasure_comp_c_06_1_ips_t_comp_ef_lock_p_002.dat",
			"treasure_comp_c_06_1_ips_t_comp_ef_lock_p_003.dat",
			"treasure_comp_c_06_1_ips_t_comp_ef_lock_p_004.dat",
			"treasure_comp_c_06_1_ips_t_comp_ef_lock_p_005.dat",
			"treasure_comp_c_06_1_ips_t_comp_ef_lock_p_006.dat",
			"treasure_comp_c_06_1_ips_t_comp_ef_lock_p_007.dat",
			"treasure_comp_c_06_1_ips_t_comp_ef_lock_p_008.dat",
			"treasure_comp_c_06_1_ips_t_comp_ef_lock_p_009.dat",
			"treasure_comp_c_06_1_ips_t_comp_ef_lock_p_010.dat",
	};

	private static final String		lightIn[]	= {
			"treasure_comp_c_06_2_ips_ef_light_01.dat",
			"treasure_comp_c_06_2_ips_ef_star.dat",
	};

	private static final String		lightLoop[]	= {
			"treasure_comp_c_06_3_ips_ef_light_02.dat",
			"treasure_comp_c_06_3_ips_ef_light_01.dat",
			"treasure_comp_c_06_3_ips_ef_star_5.dat",
			"treasure_comp_c_06_3_ips_ef_star_4.dat",
			"treasure_comp_c_06_3_ips_ef_star_3.dat",
			"treasure_comp_c_06_3_ips_ef_star_2.dat",
			"treasure_comp_c_06_3_ips_ef_star_1.dat",
	};

	//================================================================================
	// variables
	//================================================================================
	private CCSpriteEx				bgSprite;
	/**
	 * Black overlay drawn above the background; it fades from 0 to 178 on open and back out on
	 * close.
	 */
	private CommonBgSprite			fadeSprite;

	/**
	 * Six entries each. They are filled for series positions 5 down to 0, so list index 0 holds
	 * position 5 and index 5 holds position 0.
	 */
	private ArrayList<CCSpriteEx>	gemBgSpriteList;
	private ArrayList<GemSprite>	gemSpriteList;
	/**
	 * Used to load the series' gem masters and as the target of goToGemScene on a yes answer.
	 */
	private int						gemSeriesId;

	/**
	 * Each animation is built once in openInitProcess; noLoopAniPlayEnd compares against these
	 * fields by identity to pick the next step.
	 */
	private FlashSpriteVer2Ex		fadeInAni;
	private FlashSpriteVer2Ex		completeInAni;
	private FlashSpriteVer2Ex		keyInAni;
	private FlashSpriteVer2Ex		gemSpinAni;
	private FlashSpriteVer2Ex		gemVacuumAni;
	private FlashSpriteVer2Ex		keyBreakAni;
	private FlashSpriteVer2Ex		lightInAni;
	private FlashSpriteVer2Ex		lightLoopAni;

	/**
	 * Set by compAniEndProcess once lightIn finishes; cleared only when popNpcTalkYesNo reports
	 * that the talk opened.
	 */
	private boolean					isNpcOpenOk;
	/**
	 * Counts updateProcess calls since compAniEndProcess, and only while isNpcOpenOk is set.
	 */
	private int						frameCnt;

	//================================================================================
	// initializer, release
	//================================================================================

	public static GemCompPopUp nodeWithGemId(int _gemId) {
		// Only the series id is kept, so the popup shows the whole series, not the one gem passed
		// in.
		int gemSeriesId = GemInfo.getGemSeriesIdFromGemId(_gemId);
		return GemCompPopUp.nodeWithGemSeriesId(gemSeriesId);
	}

	public static GemCompPopUp nodeWithGemSeriesId(int _gemSeriesId) {
		GemCompPopUp selfPopup = new GemCompPopUp();
		// Only resets fields; sprites and animations are created later, in openInitProcess.
		selfPopup.initWithGemSeriesId(_gemSeriesId);
		return selfPopup;
	}

	private void initWithGemSeriesId(int _gemSeriesId) {
		gemSeriesId = _gemSeriesId;

		isNpcOpenOk = false;
		frameCnt = 0;

		bgSprite = null;
		fadeSprite = null;

		gemBgSpriteList = new ArrayList<CCSpriteEx>();
		gemSpriteList = new ArrayList<GemSprite>();

		this.fadeInAni = null;
		this.completeInAni = null;
		this.keyInAni = null;
		this.gemSpinAni = null;
		this.gemVacuumAni = null;
		this.keyBreakAni = null;
		this.lightInAni = null;
		this.lightLoopAni = null;
	}

	@Override
	public void openInitProcess() {
		// Base setup runs before this popup adds its own children.
		super.openInitProcess();

		// bg
		bgSprite = GameManager.getInstance().createCommonBg2Sprite();
		bgSprite.setPosition(GameConst.CGPointCenter, true);
		// Starts transparent so compAniFadeIn can fade it from 0 to 255.
		bgSprite.setOpacity(0);
		this.addChild(bgSprite, GC_S_Z_BG);
		fadeSprite = CommonBgSprite.nodeWithBlack(true);
		this.addChild(fadeSprite, GC_S_Z_BLACK);
		fadeSprite.setOpacity(0);

		// gem sprite
		ArrayList<GemMast> gemMastList = GemInfo.getGemMastList(gemSeriesId);
		// Builds exactly six slot pairs whatever the series size. Positions with no master get an
		// empty GemSprite, so prepAniSprite's fixed get(0..5) always finds an entry.
		for (int i=5; i>=0; i--) {
			CCSpriteEx gemBgSprite = CCSpriteEx.sprite("ips_tr_bt_ui_06.png", false);
			gemBgSpriteList.add(gemBgSprite);

			GemSprite gemSprite;
			if (gemMastList.size() > i) {
				GemMast gemMast = gemMastList.get(i);
				gemSprite = GemSprite.nodeWithGemParam(gemMast.getGemId(), 1, false);
			} else {
				gemSprite = new GemSprite(false);
			}
			gemSpriteList.add(gemSprite);
		}

		// animation sprite
		ArrayList<byte[]> dataList;
		// fade in
		boolean isParentScene = true;
		// Each animation loads its data files through the shared cache, then builds the sprite
		// from the returned byte list together with the same name array.
		dataList = FlashDataCache.sharedDataCache().addDataFiles(fadeIn);
		fadeInAni = FlashSpriteVer2Ex.spriteWithDataList(dataList, fadeIn, isParentScene);
		fadeInAni.setPosition(GameConst.CGPointCenter, true);
		// complete in
		dataList = FlashDataCache.sharedDataCache().addDataFiles(completeIn);
		completeInAni = FlashSpriteVer2Ex.spriteWithDataList(dataList, completeIn, isParentScene);
		completeInAni.setPosition(GameConst.CGPointCenter, true);
		// Fills completeIn entries 12..37 with defaults; 0..11 stay free for the gem sprites.
		for (int i=0; i<26; i++) {
			completeInAni.prepDefaultAniSprite(i+12);
		}
		// key in
		dataList = FlashDataCache.sharedDataCache().addDataFiles(keyIn);
		keyInAni = FlashSpriteVer2Ex.spriteWithDataList(dataList, keyIn, isParentScene);
		keyInAni.setPosition(GameConst.CGPointCenter, true);
		// Entry 0 and entries 13..38 get defaults, leaving 1..12 for the gem sprites.
		keyInAni.prepDefaultAniSprite(0);
		for (int i=0; i<26; i++) {
			keyInAni.prepDefaultAniSprite(i+13);
		}
		// gem spin
		dataList = FlashDataCache.sharedDataCache().addDataFiles(gemSpin);
		gemSpinAni = FlashSpriteVer2Ex.spriteWithDataList(dataList, gemSpin, isParentScene);
		gemSpinAni.setPosition(GameConst.CGPointCenter, true);
		// Two ranges, 0..18 and 31..48, skip the gem slots 19..30.
		for (int i=0; i<19; i++) {
			gemSpinAni.prepDefaultAniSprite(i+0);
		}
		for (int i=0; i<18; i++) {
			gemSpinAni.prepDefaultAniSprite(i+31);
		}

		// gem vacuum
		dataList = FlashDataCache.sharedDataCache().addDataFiles(gemVacuum);
		gemVacuumAni = FlashSpriteVer2Ex.spriteWithDataList(dataList, gemVacuum, isParentScene);
		gemVacuumAni.setPosition(GameConst.CGPointCenter, true);
		// Ranges 0..20 and 33..50 skip the gem slots 21..32.
		for (int i=0; i<21; i++) {
			gemVacuumAni.prepDefaultAniSprite(i+0);
		}
		for (int i=0; i<18; i++) {
			gemVacuumAni.prepDefaultAniSprite(i+33);
		}
		// key break
		dataList = FlashDataCache.sharedDataCache().addDataFiles(keyBreak);
		keyBreakAni = FlashSpriteVer2Ex.spriteWithDataList(dataList, keyBreak, isParentScene);
		keyBreakAni.setPosition(GameConst.CGPointCenter, true);
		// Holds no gems, so every entry gets a default sprite.
		keyBreakAni.prepDefaultAniSpriteAll();
		// light in
		dataList = FlashDataCache.sharedDataCache().addDataFiles(lightIn);
		lightInAni = FlashSpriteVer2Ex.spriteWithDataList(dataList, lightIn, isParentScene);
		lightInAni.setPosition(GameConst.CGPointCenter, true);
		lightInAni.prepDefaultAniSpriteAll();
		// light loop
		dataList = FlashDataCache.sharedDataCache().addDataFiles(lightLoop);
		lightLoopAni = FlashSpriteVer2Ex.spriteWithDataList(dataList, lightLoop, isParentScene);
		lightLoopAni.setPosition(GameConst.CGPointCenter, true);
		lightLoopAni.prepDefaultAniSpriteAll();

		// animation start
		compAniStart();
	}

	/**
	 * Moves the shared gem background and gem sprites into the animation about to play. Only the
	 * five gem-bearing animations get a base entry index: fadeIn and completeIn 0, keyIn 1,
	 * gemSpin 19, gemVacuum 21. keyBreak, lightIn and lightLoop pass through untouched, and a null
	 * animation returns at once.
	 */
	private void prepAniSprite(FlashSpriteVer2Ex _ani) {
		if (_ani == null) {
			return;
		}

		boolean isGemSpritePrep = false;
		int aniSpriteIndex = 0;
		if (_ani == this.fadeInAni || _ani == this.completeInAni) {
			aniSpriteIndex = 0;
			isGemSpritePrep = true;

		// key In
		} else if (_ani == this.keyInAni) {
			aniSpriteIndex = 1;
			isGemSpritePrep = true;

		} else if (_ani == this.gemSpinAni) {
			aniSpriteIndex = 19;
			isGemSpritePrep = true;

		} else if (_ani == this.gemVacuumAni) {
			aniSpriteIndex = 21;
			isGemSpritePrep = true;
		}

		if (isGemSpritePrep) {
			// The same sprite objects were inside the previous animation, so they are detached
			// first; removeFromParentAndCleanup(true) also stops their running actions.
			removeParentFromList(gemBgSpriteList);
			removeParentFromList(gemSpriteList);

			// the six gem backgrounds come first, followed by the six gems
			int gemSpriteAniSprIdx = aniSpriteIndex + 6;
			// Fixed at 5 rather than the series size, which relies on openInitProcess always
			// creating six entries in each list.
			int gemMastListSize = 5;
			// Walking the lists backwards undoes their reversed order. Series position k lands at
			// base+k and its gem at base+6+k; for keyIn (base 1), position 0 takes entries 1 and 7
			// and position 5 takes entries 6 and 12.
			for (int i=gemMastListSize; i>=0; i--) {
				_ani.prepAniSpriteSpr(aniSpriteIndex, gemBgSpriteList.get(i));
				_ani.prepAniSpriteSpr(gemSpriteAniSprIdx, gemSpriteList.get(i));

				aniSpriteIndex++;
				gemSpriteAniSprIdx++;
			}
		}
	}

	private void removeParentFromList(ArrayList<? extends CCSpriteEx> _spriteList) {
		for (CCSpriteEx sprite : _spriteList) {
			sprite.removeFromParentAndCleanup(true);
		}
	}

	//================================================================================
	// GLSurfaceView
	//================================================================================

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		return true;
	}

	//================================================================================
	// process
	//================================================================================

	@Override
	public void prevRemoveListProcess() {

	}

	@Override
	public void updateProcess(float dt) {
		// Counting starts only after the whole animation chain has reached lightIn's end.
		if (isNpcOpenOk) {
			frameCnt++;

			GameManager gm = GameManager.getInstance();
			// Waits for more than 30 update calls, so the talk opens on the 31st, and only while
			// no other NPC talk is open. If popNpcTalkYesNo returns false, the flag stays set and
			// it retries on the next update.
			if (frameCnt > 30.0f && !gm.checkOpenNpcTalk()) {
				// The yes and no handlers are passed by method name as strings, so renaming
				// npcTalkYesProcess or npcTalkNoProcess also requires changing these literals.
				if (gm.popNpcTalkYesNo(getCompNpcTalkMsg(), this, "npcTalkYesProcess", "npcTalkNoProcess")) {
					isNpcOpenOk = false;
				}
			}
		}
	}

	/**
	 * Used only for lightLoop. It is not marked remove-on-finish and has no finish callback, so
	 * compPopUpClose stops and removes it explicitly.
	 */
	public void loopAniPlay(FlashSpriteVer2Ex _ani) {
		prepAniSprite(_ani);
		this.addChild(_ani, GC_S_Z_ANIMATION);
		_ani.playWithLoop(true);
	}

	/**
	 * Used for every step of the chain. The finish callback is looked up by the name
	 * "noLoopAniPlayEnd" and receives this same animation as its argument, which is how the next
	 * step is chosen.
	 */
	public void noLoopAniPlay(FlashSpriteVer2Ex _ani) {
		prepAniSprite(_ani);
		_ani.setFinishProcess(this, "noLoopAniPlayEnd", new Class[]{FlashSpriteVer2Ex.class}, new Object[]{_ani});
		// Each one-shot animation removes itself when it finishes, so the z-order 2 layer holds
		// only the current steps.
		_ani.setRemoveOnFinish(true);
		this.addChild(_ani, GC_S_Z_ANIMATION);
		_ani.playWithLoop(false);
	}

	/**
	 * Advances the chain by the identity of the animation that just finished. After gemVacuum,
	 * keyBreak and lightIn start together; only lightIn's end continues the chain, and keyBreak's
	 * end is a deliberate no-op.
	 */
	public void noLoopAniPlayEnd(FlashSpriteVer2Ex _ani) {
		if (_ani == this.fadeInAni) {
			noLoopAniPlay(this.completeInAni);

		} else if (_ani == this.completeInAni) {
			noLoopAniPlay(this.keyInAni);

		} else if (_ani == this.keyInAni) {
			noLoopAniPlay(this.gemSpinAni);

		} else if (_ani == this.gemSpinAni) {
			noLoopAniPlay(this.gemVacuumAni);

		} else if (_ani == this.gemVacuumAni) {
			noLoopAniPlay(this.keyBreakAni);
			noLoopAniPlay(this.lightInAni);

		} else if (_ani == this.keyBreakAni) {
			// nothing to do

		} else if (_ani == this.lightInAni) {
			loopAniPlay(this.lightLoopAni);
			// Enables the NPC countdown in updateProcess and resets frameCnt to 0 for it.
			compAniEndProcess();
			// Resumes the background music paused in compAniStart, then plays the completion
			// jingle.
			GameSoundManager.rePlayBgm();
			GameSoundManager.playJingle(GameSoundManager.SOUNDID_JIN_GEM_COMP);
		}
	}

	//================================================================================
	// instance method
	//================================================================================

	public void compAniStart() {
		compAniFadeIn();
		// Background music stays paused until lightIn finishes.
		GameSoundManager.pauseBgm();
		GameSoundManager.playJingle(GameSoundManager.SOUNDID_SE_GEM_COMP);
	}

	public void compAniFadeIn() {
		// bg fade in
		float opTime = 1.0f;
		// The background reaches full opacity (255) over one second, and only then does
		// compAniFadeInBgEnd run by name.
		CCFadeTo fadeInBg = CCFadeTo.action(opTime, 255);
		CCCallFunc fadeInBgEndFunc = CCCallFunc.action(this, "compAniFadeInBgEnd");
		CCSequence fadeInBgSeq = CCSequence.actions(fadeInBg, fadeInBgEndFunc);

		this.bgSprite.runAction(fadeInBgSeq);

		// The overlay stops at 178 of 255, about 70% opacity, over the same second.
		CCFadeTo fadeInBlack = CCFadeTo.action(opTime, 178);
		this.fadeSprite.runAction(fadeInBlack);

		// animation fade in
		noLoopAniPlay(this.fadeInAni);
	}

	public void compAniFadeInBgEnd() {
		// Hides the layers under this popup only once the opaque background covers them;
		// compPopUpClose shows them again.
		GameManager.getInstance().setUnderLayerVisible(this, false);
	}

	public void compAniEndProcess() {
		this.isNpcOpenOk = true;
		this.frameCnt = 0;
	}

	/**
	 * Builds the talk text on each call as four entries joined by '^'. Each entry is five numeric
	 * fields followed by its text, and the last entry has no trailing separator.
	 */
	public String getCompNpcTalkMsg() {
		String npcMsg;
		{
			// npc talk 실제 쓰이는 내용은 여기서 변경하면 됩니다.
			npcMsg = "";
			npcMsg += "0^0^1^0^0^보물 완성 카드를 받을 수 있습니다!^";
			npcMsg += "0^0^1^0^0^상태 포인트를 3pt 획득했습니다!^";
			npcMsg += "3^2^1^0^0^여섯색깔의 보물이 모여 봉인이 풀렸습니다.^";
			npcMsg += "3^2^2^0^0^지금 보물 완성 보상 카드를 획득하세요!";
		}
		return npcMsg;
	}

	public void npcTalkYesProcess() {
		// Closes first, then switches to this series' gem scene.
		compPopUpClose();
		GameManager.getInstance().goToGemScene(gemSeriesId, false);
	}

	public void npcTalkNoProcess() {
		compPopUpClose();
	}

	public void compPopUpClose() {
		// The lower layers are shown again before the fade, so they appear through the fading
		// background.
		GameManager.getInstance().setUnderLayerVisible(this, true);

		// lightLoop is the only animation still attached at this point; it is stopped, then
		// detached with cleanup.
		this.lightLoopAni.stopAndRemove();
		this.lightLoopAni.removeFromParentAndCleanup(true);

		// Background and overlay both fade out over 0.5 s; only the background's sequence calls
		// compPopUpCloseEnd, by name, when it ends.
		float opTime = 0.5f;
		CCFadeOut fadeOutBg = CCFadeOut.action(opTime);
		CCCallFunc fadeOutBgEndFunc = CCCallFunc.action(this, "compPopUpCloseEnd");
		CCSequence fadeOutBgSeq = CCSequence.actions(fadeOutBg, fadeOutBgEndFunc);
		this.bgSprite.runAction(fadeOutBgSeq);

		CCFadeOut fadeOutBlack = CCFadeOut.action(opTime);
		this.fadeSprite.runAction(fadeOutBlack);
	}

	public void compPopUpCloseEnd() {
		// Runs only after the background fade, so the popup closes once it is invisible.
		closeSelf();
	}

	//================================================================================
	// override parent class
	//================================================================================

	@Override
	public void receiver(boolean _isSuccess, int _msgid, int _responseCode, JSONObject _recvData, Exception _cause) {

	}

	/**
	 * Empty: no other popup's notice changes this popup's state.
	 */
	@Override
	public void popPopupNotice(BasePopUp _popup) {

	}

}
