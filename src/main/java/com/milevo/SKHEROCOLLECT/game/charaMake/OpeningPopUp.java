/*
 * Plays a fixed opening sequence inside a fade-in pop-up. When the fade-in ends, it builds 30
 * Flash animation sprites from data files, centres them and starts a frame counter. Each update
 * tick advances the counter and starts every sprite whose start frame matches it, stacking lower
 * slot indices above higher ones. Starting the background slot also fades in a black curtain. At
 * frame 601 the pop-up closes itself after calling the texture manager's scene change.
 */
package com.milevo.SKHEROCOLLECT.game.charaMake;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.common.FlashAnimationCache;
import com.milevo.SKHEROCOLLECT.common.FlashDataCache;
import com.milevo.SKHEROCOLLECT.common.FlashSpriteVer2;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.common.CommonBgSprite;
import com.milevo.SKHEROCOLLECT.game.monster.MonCardSprite;
import com.milevo.SKHEROCOLLECT.popup.FadeInPopUp;

import java.util.ArrayList;

import org.cocos2d.actions.interval.CCFadeTo;

public class OpeningPopUp extends FadeInPopUp {
	/**
	 * Number of monster-card slots and the length of OPENING_MONSTERID_ARRAY; the cards fill
	 * animation slots 11 to 25.
	 */
	public static final int OPENING_MON_CNT_MAX = 15;
	/**
	 * Monster IDs handed to MonCardSprite, where entry i becomes the card in animation slot 11 +
	 * i.
	 */
	public static final int[] OPENING_MONSTERID_ARRAY = {
		110228, 210228, 310228, 110200, 210192,
		310144, 110176, 210191, 310188, 110190,
		210100, 210170, 110217, 210169, 310169
	};

	/**
	 * Size of openingAniArray and of OPENING_FLA_ANI_PARAM_ARRAY; slot i of one is always paired
	 * with row i of the other.
	 */
	private final int OPENING_FLA_ANI_MAX = 30;
	/**
	 * Counted in update ticks, not seconds: closeSelf runs on the tick where frameCnt equals 601,
	 * which is the 602nd tick after openingAniStart.
	 */
	private final int OPENING_FLA_ANI_LAST_FRAME = 601;
	// {start frame, remove on finish (0 : keep / 1 : remove)}
	private final int[][] OPENING_FLA_ANI_PARAM_ARRAY = {
		{481, 1}, {395, 1}, {236, 1}, {137, 1}, {66, 1},
		{471, 1}, {531, 1}, {1, 1}, {429, 0}, {1, 1},
		{71, 1}, {71, 1}, {176, 1}, {193, 1}, {211, 1},
		{236, 1}, {261, 1}, {276, 1}, {292, 1}, {321, 1},
		{340, 1}, {356, 1}, {370, 1}, {381, 1}, {396, 1},
		{401, 1}, {71, 1}, {51, 1}, {51, 1}, {1, 1}
	};
	/**
	 * Slots stay null until openFadeInEndSpriteInitProcess fills them, and every loop over the
	 * slots skips null entries.
	 */
	private FlashSpriteVer2[] openingAniArray = new FlashSpriteVer2[OPENING_FLA_ANI_MAX];
	/**
	 * Gates updateProcess, so no frames are counted before the sprites exist.
	 */
	private boolean isAniStart;
	private int frameCnt;
	private CommonBgSprite blackCurtainSprite;
	/**
	 * Slot whose start also starts the curtain fade; it is 0 until set to 8 during sprite setup.
	 */
	private int blackCurtainIdx;
	
	public static OpeningPopUp nodeWithParam() {
		OpeningPopUp tmpNode = new OpeningPopUp();
		tmpNode.initWithParam();
		return tmpNode;
	}
	
	/**
	 * Only resets state; the sprites and the curtain are built later, when the fade-in finishes.
	 */
	private void initWithParam() {
		blackCurtainSprite = null;
		blackCurtainIdx = 0;

		for(int i=0; i<OPENING_FLA_ANI_MAX; i++) {
			openingAniArray[i] = null;
		}
		isAniStart = false;
		frameCnt = 0;
	}
	
	@Override
	public void openInitProcess() {
		super.openInitProcess();
	}
	
	@Override
	public void openFadeInEndSpriteInitProcess()	{
		// The parent's fade-in handling runs first, then every slot is built in a fixed index
		// order that must match the rows of the parameter table.
		super.openFadeInEndSpriteInitProcess();

		ArrayList<byte[]> tmpByteArray = null;
		// Created here so that it exists before playOpeningAniArray reaches blackCurtainIdx and
		// adds it.
		blackCurtainSprite = CommonBgSprite.nodeWithBlack(true);
		
		// font 007
		tmpByteArray = FlashDataCache.sharedDataCache().addDataFiles(font007Files);
		openingAniArray[0] = FlashSpriteVer2.spriteWithDataList(tmpByteArray, font007Files, true);
		openingAniArray[0].prepDefaultAniSpriteAll();

		// font 006
		tmpByteArray = FlashDataCache.sharedDataCache().addDataFiles(font006Files);
		openingAniArray[1] = FlashSpriteVer2.spriteWithDataList(tmpByteArray, font006Files, true);
		openingAniArray[1].prepDefaultAniSpriteAll();

		// font 003,004
		tmpByteArray = FlashDataCache.sharedDataCache().addDataFiles(font004003Files);
		openingAniArray[2] = FlashSpriteVer2.spriteWithDataList(tmpByteArray, font004003Files, true);
		openingAniArray[2].prepDefaultAniSpriteAll();

		// font 002
		tmpByteArray = FlashDataCache.sharedDataCache().addDataFiles(font002Files);
		openingAniArray[3] = FlashSpriteVer2.spriteWithDataList(tmpByteArray, font002Files, true);
		openingAniArray[3].prepDefaultAniSpriteAll();

		// font 001
		tmpByteArray = FlashDataCache.sharedDataCache().addDataFiles(font001Files);
		openingAniArray[4] = FlashSpriteVer2.spriteWithDataList(tmpByteArray, font001Files, true);
		openingAniArray[4].prepDefaultAniSpriteAll();

		// star
		tmpByteArray = FlashDataCache.sharedDataCache().addDataFiles(starFilesA);
		openingAniArray[5] = FlashSpriteVer2.spriteWithDataList(tmpByteArray, starFilesA, true);
		openingAniArray[5].prepDefaultAniSpriteAll();
		
		// ef bg
		tmpByteArray = FlashDataCache.sharedDataCache().addDataFiles(opEfBgFiles);
		openingAniArray[6] = FlashSpriteVer2.spriteWithDataList(tmpByteArray, opEfBgFiles, true);
		openingAniArray[6].prepDefaultAniSpriteAll();
		
		// ef material
		tmpByteArray = FlashDataCache.sharedDataCache().addDataFiles(opEfMaterialFiles);
		openingAniArray[7] = FlashSpriteVer2.spriteWithDataList(tmpByteArray, opEfMaterialFiles, true);
		openingAniArray[7].prepDefaultAniSpriteAll();
		
		// bg
		tmpByteArray = FlashDataCache.sharedDataCache().addDataFiles(opBgFiles);
		openingAniArray[8] = FlashSpriteVer2.spriteWithDataList(tmpByteArray, opBgFiles, true);
		openingAniArray[8].prepDefaultAniSpriteAll();
		// Slot 8 has row {429, 0}, the only one kept after finishing, so the background stays on
		// screen under the curtain until the pop-up closes.
		blackCurtainIdx = 8;

		// cloud
		tmpByteArray = FlashDataCache.sharedDataCache().addDataFiles(cloudFiles);
		openingAniArray[9] = FlashSpriteVer2.spriteWithDataList(tmpByteArray, cloudFiles, true);
		openingAniArray[9].prepDefaultAniSpriteAll();

		// card back
		tmpByteArray = FlashDataCache.sharedDataCache().addDataFiles(cardBackFiles);
		openingAniArray[10] = FlashSpriteVer2.spriteWithDataList(tmpByteArray, cardBackFiles, true);
		openingAniArray[10].prepDefaultAniSpriteAll();

		// card item (1 ~ 15)
		int monsterAniIdx = 11;
		for(int i=0; i<OPENING_MON_CNT_MAX; i++) {
			int movieIdx = monsterAniIdx + i;
			// File names are numbered from 1, so i = 0 gives "op_ips_card_item_01_s_01.dat" and i
			// = 14 gives "..._s_15.dat".
			String tmpPureFileName = String.format("op_ips_card_item_01_s_%02d.dat", i+1);

			tmpByteArray = FlashDataCache.sharedDataCache().addDataFiles(tmpPureFileName);
			openingAniArray[movieIdx] = FlashSpriteVer2.spriteWithDataList(tmpByteArray, tmpPureFileName, true);
			
			MonCardSprite tmpMonCardSprite = MonCardSprite.nodeWithMonsterSeqNoDelayLoad(
				1,
				0L,
				OPENING_MONSTERID_ARRAY[i],
				false
			);
			
			// Card slots use prepAniSpriteSpr with the monster card, in place of the
			// prepDefaultAniSpriteAll call the other slots use.
			openingAniArray[movieIdx].prepAniSpriteSpr(0, tmpMonCardSprite);
		}
		
		// card effect
		tmpByteArray = FlashDataCache.sharedDataCache().addDataFiles(cardEffectFiles);
		openingAniArray[26] = FlashSpriteVer2.spriteWithDataList(tmpByteArray, cardEffectFiles, true);
		openingAniArray[26].prepDefaultAniSpriteAll();

		// star
		tmpByteArray = FlashDataCache.sharedDataCache().addDataFiles(starFilesB);
		openingAniArray[27] = FlashSpriteVer2.spriteWithDataList(tmpByteArray, starFilesB, true);
		openingAniArray[27].prepDefaultAniSpriteAll();
		
		// light
		tmpByteArray = FlashDataCache.sharedDataCache().addDataFiles(lightFiles);
		openingAniArray[28] = FlashSpriteVer2.spriteWithDataList(tmpByteArray, lightFiles, true);
		openingAniArray[28].prepDefaultAniSpriteAll();
		
		// map
		tmpByteArray = FlashDataCache.sharedDataCache().addDataFiles(mapFiles);
		openingAniArray[29] = FlashSpriteVer2.spriteWithDataList(tmpByteArray, mapFiles, true);
		openingAniArray[29].prepDefaultAniSpriteAll();
		
		// Centres every built slot and takes remove-on-finish from column 1 of its parameter row.
		for(int i=0; i<OPENING_FLA_ANI_MAX; i++) {
			if(openingAniArray[i] != null) {
				openingAniArray[i].setPosition(GameConst.CGPointCenter, true);
				
				if(OPENING_FLA_ANI_PARAM_ARRAY[i][1] == 0) {
					openingAniArray[i].setRemoveOnFinish(false);
				} else {
					openingAniArray[i].setRemoveOnFinish(true);
				}
			}
		}

		// Both caches are cleared only after all 30 sprites have been created from the loaded
		// data.
		FlashDataCache.sharedDataCache().removeAllData();
		FlashAnimationCache.sharedDataCache().removeAllData();
		
		// Counting starts only now, so the first played frame can never run against half-built
		// slots.
		openingAniStart();
	}
	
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
	
	@Override
	public void updateProcess(float deltaLast) {
		if(isAniStart) {
			for(int i=0; i<OPENING_FLA_ANI_MAX; i++) {
				if(openingAniArray[i] != null) {
					if(OPENING_FLA_ANI_PARAM_ARRAY[i][0] == frameCnt) {
						// play animation
						playOpeningAniArray(i);
					}
				}
			}

			// The counter is still incremented after closeSelf, and no later frame matches this
			// check again.
			if(frameCnt == OPENING_FLA_ANI_LAST_FRAME) {
				// exit opening mode
				closeSelf();
			}
			frameCnt++;
		}
	}

	/**
	 * The guard keeps a second call from resetting frameCnt mid-sequence.
	 */
	public void openingAniStart() {
		if(isAniStart == false) {
			isAniStart = true;
			frameCnt = 0;
		}
	}
	
	/**
	 * Ignores indices out of range, empty slots and sprites already playing. zOrder = 30 - idx, so
	 * slot 0 gets 30 and draws on top, while slot 29 gets 1. A sprite is added only when it has no
	 * parent.
	 */
	public void playOpeningAniArray(int _idx) {
		if(0 <= _idx && OPENING_FLA_ANI_MAX > _idx) {
			if(openingAniArray[_idx] != null) {
				if(openingAniArray[_idx].isPlaying() == false) {
					int zOrder = OPENING_FLA_ANI_MAX - _idx;
					if(openingAniArray[_idx].getParent() == null) {
						addChild(openingAniArray[_idx], zOrder);
					}
					openingAniArray[_idx].playWithLoop(false);

					// The curtain is added at the same zOrder as the background slot (22 for slot
					// 8). It is reset to opacity 0, then faded to the system opacity over about
					// 1.33 seconds.
					if(_idx == blackCurtainIdx) {
						if(blackCurtainSprite.getParent() == null) {
							addChild(blackCurtainSprite, zOrder);
						}
						blackCurtainSprite.setOpacity(0);

						CCFadeTo fadeIn = CCFadeTo.action(1.3333334f, CommonBgSprite.getSystemOpacity());
						blackCurtainSprite.runAction(fadeIn);
					}
				}
			}
		}
	}
	
	@Override
    public void closeSelf() {
		// The texture manager's scene change runs before the parent's close logic.
		TextureManager.getInstance().changeScene();
		super.closeSelf();
    }
	
	/**
	 * Each file list below is loaded through FlashDataCache and becomes one animation slot.
	 */
	private final String[] font007Files = {
		"op_ips_op_font_007.dat",
	};
	private final String[] font006Files = {
		"op_ips_op_font_006.dat",
	};
	private final String[] font004003Files = {
		"op_ips_op_font_004.dat",
		"op_ips_op_font_003.dat",
	};
	private final String[] font002Files = {
		"op_ips_op_font_002.dat",
	};
	private final String[] font001Files = {
		"op_ips_op_font_001.dat",
	};
	/**
	 * Loaded into slot 5, with files listed from 19 down to 01.
	 */
	private final String[] starFilesA = {
		"op_ips_t_comp_ef_star_19.dat",
		"op_ips_t_comp_ef_star_18.dat",
		"op_ips_t_comp_ef_star_17.dat",
		"op_ips_t_comp_ef_star_16.dat",
		"op_ips_t_comp_ef_star_15.dat",
		"op_ips_t_comp_ef_star_14.dat",
		"op_ips_t_comp_ef_star_13.dat",
		"op_ips_t_comp_ef_star_12.dat",
		"op_ips_t_comp_ef_star_11.dat",
		"op_ips_t_comp_ef_star_10.dat",
		"op_ips_t_comp_ef_star_09.dat",
		"op_ips_t_comp_ef_star_08.dat",
		"op_ips_t_comp_ef_star_07.dat",
		"op_ips_t_comp_ef_star_06.dat",
		"op_ips_t_comp_ef_star_05.dat",
		"op_ips_t_comp_ef_star_04.dat",
		"op_ips_t_comp_ef_star_03.dat",
		"op_ips_t_comp_ef_star_02.dat",
		"op_ips_t_comp_ef_star_01.dat",
	};
	/**
	 * Loaded into slot 27, with files listed from 63 down to 20.
	 */
	private final String[] starFilesB = {
		"op_ips_t_comp_ef_star_63.dat",
		"op_ips_t_comp_ef_star_62.dat",
		"op_ips_t_comp_ef_star_61.dat",
		"op_ips_t_comp_ef_star_60.dat",
		"op_ips_t_comp_ef_star_59.dat",
		"op_ips_t_comp_ef_star_58.dat",
		"op_ips_t_comp_ef_star_57.dat",
		"op_ips_t_comp_ef_star_56.dat",
		"op_ips_t_comp_ef_star_55.dat",
		"op_ips_t_comp_ef_star_54.dat",
		"op_ips_t_comp_ef_star_53.dat",
		"op_ips_t_comp_ef_star_52.dat",
		"op_ips_t_comp_ef_star_51.dat",
		"op_ips_t_comp_ef_star_50.dat",
		"op_ips_t_comp_ef_star_49.dat",
		"op_ips_t_comp_ef_star_48.dat",
		"op_ips_t_comp_ef_star_47.dat",
		"op_ips_t_comp_ef_star_46.dat",
		"op_ips_t_comp_ef_star_45.dat",
		"op_ips_t_comp_ef_star_44.dat",
		"op_ips_t_comp_ef_star_43.dat",
		"op_ips_t_comp_ef_star_42.dat",
		"op_ips_t_comp_ef_star_41.dat",
		"op_ips_t_comp_ef_star_40.dat",
		"op_ips_t_comp_ef_star_39.dat",
		"op_ips_t_comp_ef_star_38.dat",
		"op_ips_t_comp_ef_star_37.dat",
		"op_ips_t_comp_ef_star_36.dat",
		"op_ips_t_comp_ef_star_35.dat",
		"op_ips_t_comp_ef_star_34.dat",
		"op_ips_t_comp_ef_star_33.dat",
		"op_ips_t_comp_ef_star_32.dat",
		"op_ips_t_comp_ef_star_31.dat",
		"op_ips_t_comp_ef_star_30.dat",
		"op_ips_t_comp_ef_star_29.dat",
		"op_ips_t_comp_ef_star_28.dat",
		"op_ips_t_comp_ef_star_27.dat",
		"op_ips_t_comp_ef_star_26.dat",
		"op_ips_t_comp_ef_star_25.dat",
		"op_ips_t_comp_ef_star_24.dat",
		"op_ips_t_comp_ef_star_23.dat",
		"op_ips_t_comp_ef_star_22.dat",
		"op_ips_t_comp_ef_star_21.dat",
		"op_ips_t_comp_ef_star_20.dat",
	};
	private final String[] opEfBgFiles = {
		"op_ips_op_ef_bg.dat",
	};
	private final String[] opEfMaterialFiles = {
		"op_ips_op_ef_material.dat",
	};
	private final String[] opBgFiles = {
		"op_ips_op_bg.dat",
	};
	/**
	 * Loaded into slot 9, which starts on frame 1.
	 */
	private final String[] cloudFiles = {
		"op_ips_op_ef_cloud_002_02.dat",
		"op_ips_op_ef_cloud_002_01.dat",
		"op_ips_op_ef_cloud_003_01.dat",
		"op_ips_op_ef_cloud_004_02.dat",
		"op_ips_op_ef_cloud_001_01.dat",
		"op_ips_op_ef_cloud_004_01.dat",
	};
	private final String[] cardBackFiles = {
		"op_ips_card_back_s.dat",
	};
	private final String[] cardEffectFiles = {
		"op_ips_ef_card_s.dat",
	};
	private final String[] lightFiles = {
		"op_ips_ef_light_01.dat",
	};
	/**
	 * Loaded into slot 29, which has the lowest zOrder (1) and starts on frame 1.
	 */
	private final String[] mapFiles = {
		"op_ips_op_ef_map.dat",
		"op_ips_op_ef_frame_02.dat",
		"op_ips_op_ef_frame_01.dat",
		"op_ips_op_ef_cloud_006.dat",
		"op_ips_op_ef_cloud_005.dat",
		"op_ips_op_ef_cloud_004_03.dat",
		"op_ips_op_ef_cloud_003_02.dat",
		"op_ips_op_ef_cloud_002_03.dat",
		"op_ips_op_ef_cloud_001_02.dat",
	};
}
