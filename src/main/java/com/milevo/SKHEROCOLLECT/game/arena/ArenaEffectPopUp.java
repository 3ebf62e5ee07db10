/*
 * Shows a full-screen arena celebration popup over a black backdrop. Every type from new
 * challenger to legend gets a character animation, and the champion, master and legend types also
 * get front and back paper layers; master and legend add repeating flower bursts. openInitProcess
 * builds all FlashSpriteVer2 animations up front from cached data files, fades the backdrop in and
 * starts the intro. Each one-shot animation reports its end to noLoopAniPlayEnd, which chains it
 * to its loop, queues flowers and calls effectInEnd. updateProcess then waits a fixed number of
 * calls before a touch may close the popup, and it also runs the per-slot flower delays.
 */
package com.milevo.SKHEROCOLLECT.game.arena;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.common.FlashDataCache;
import com.milevo.SKHEROCOLLECT.common.FlashSpriteVer2;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.common.CommonBgSprite;
import com.milevo.SKHEROCOLLECT.info.ArenaInfo;
import com.milevo.SKHEROCOLLECT.popup.BasePopUp;

import java.util.ArrayList;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.types.CGPoint;
import org.json.JSONObject;

public class ArenaEffectPopUp extends BasePopUp {
	
	// z-order per animation kind
	private static final int AE_S_Z_ANI_BACKPAPER = 2;
	private static final int AE_S_Z_ANI_CHARA = 3;
	private static final int AE_S_Z_ANI_FRONTPAPER =4;
	private static final int AE_S_Z_ANI_FLOWER = 5;

    /**
     * Effect type given to nodeWithEffectType. INVALID builds no animation and unlocks touch at
     * once. The two new-challenger types share the character animations, and the last three types
     * add the paper layers.
     */
    public static final int ARENA_EFF_POPUP_TYPE_INVALID = 0;
    public static final int ARENA_EFF_POPUP_TYPE_NEWCHALENGER = 1;
    public static final int ARENA_EFF_POPUP_TYPE_NEWCHALENGER_MASTER = 2;
    public static final int ARENA_EFF_POPUP_TYPE_CHAMPION = 3;
    public static final int ARENA_EFF_POPUP_TYPE_MASTER = 4;
    public static final int ARENA_EFF_POPUP_TYPE_LEGEND = 5;

    /**
     * Size of the four parallel flower-slot arrays below. Master fills 2 slots and legend fills
     * all 3; the other types leave flowerCntMax at 0.
     */
    private static final int ARENA_FLOWER_MAX = 3;
	
	/**
	 * Each String array lists the data files that together make one FlashSpriteVer2 animation.
	 * Every use passes the same array both to FlashDataCache.addDataFiles and to
	 * spriteWithDataList, which keeps the loaded data and the names paired. This array is the
	 * character intro for both new-challenger types; it is removed when it finishes because its
	 * loop takes over.
	 */
	private static final String newChallengerIn[] = {"ba_cl_chal_c_02_ips_ba_clear_chal_3.dat", "ba_cl_chal_c_02_ips_ba_clear_new_3.dat"
		, "ba_cl_chal_c_02_ips_ba_clear_chal_2.dat", "ba_cl_chal_c_02_ips_ba_clear_new_2.dat"
		, "ba_cl_chal_c_02_ips_ba_clear_chal_1.dat", "ba_cl_chal_c_02_ips_ba_clear_new_1.dat"};
	/**
	 * Character intro for the champion type. Like the master and legend intros, fadeCbgEnd plays
	 * it with removeOnFinish false, so it stays attached after it ends.
	 */
	private static final String championIn[] = {"ba_cl_cham_c_02_ips_ba_clear_cham_4.dat", "ba_cl_cham_c_02_ips_ba_clear_cham_3.dat"
		, "ba_cl_cham_c_02_ips_ba_clear_cham_2.dat", "ba_cl_cham_c_02_ips_ba_clear_cham_1.dat"
		, "ba_cl_cham_c_02_ips_ba_clear_you_4.dat", "ba_cl_cham_c_02_ips_ba_clear_you_3.dat"
		, "ba_cl_cham_c_02_ips_ba_clear_you_2.dat", "ba_cl_cham_c_02_ips_ba_clear_you_1.dat"};
	private static final String masterIn[] = {"ba_cl_mast_c_02_ips_ba_clear_mas_4.dat", "ba_cl_mast_c_02_ips_ba_clear_mas_3.dat"
		, "ba_cl_mast_c_02_ips_ba_clear_mas_2.dat", "ba_cl_mast_c_02_ips_ba_clear_mas_1.dat"
		, "ba_cl_mast_c_02_ips_ba_clear_you_4.dat", "ba_cl_mast_c_02_ips_ba_clear_you_3.dat"
		, "ba_cl_mast_c_02_ips_ba_clear_you_2.dat", "ba_cl_mast_c_02_ips_ba_clear_you_1.dat"};
	private static final String legendIn[] = {"ba_cl_lege_c_02_ips_ba_clear_leg_4.dat", "ba_cl_lege_c_02_ips_ba_clear_leg_3.dat"
		, "ba_cl_lege_c_02_ips_ba_clear_leg_2.dat", "ba_cl_lege_c_02_ips_ba_clear_leg_1.dat"
		, "ba_cl_lege_c_02_ips_ba_clear_you_4.dat", "ba_cl_lege_c_02_ips_ba_clear_you_3.dat"
		, "ba_cl_lege_c_02_ips_ba_clear_you_2.dat", "ba_cl_lege_c_02_ips_ba_clear_you_1.dat"};
	/**
	 * Looping character animation used only by the new-challenger types; noLoopAniPlayEnd starts
	 * it once their intro finishes.
	 */
	private static final String newChallengerLoop[] = {"ba_cl_chal_c_03_ips_ba_clear_chal_2.dat", "ba_cl_chal_c_03_ips_ba_clear_new_2.dat"
		, "ba_cl_chal_c_03_ips_ba_clear_chal_1.dat", "ba_cl_chal_c_03_ips_ba_clear_new_1.dat"};
	
	/**
	 * Front paper intros, one array per ranked type, drawn above the character at
	 * AE_S_Z_ANI_FRONTPAPER. Each is started by effectInStart together with the back paper intro.
	 */
	private static final String championfrontPaperIn[] = {"ba_cl_ef_pa_fr_001_in_ips_ba_clear_ef_paper_002_4.dat", "ba_cl_ef_pa_fr_001_in_ips_ba_clear_ef_paper_005_3.dat"
			, "ba_cl_ef_pa_fr_001_in_ips_ba_clear_ef_paper_002_3.dat", "ba_cl_ef_pa_fr_001_in_ips_ba_clear_ef_paper_005_2.dat"
			, "ba_cl_ef_pa_fr_001_in_ips_ba_clear_ef_paper_002_2.dat", "ba_cl_ef_pa_fr_001_in_ips_ba_clear_ef_paper_005_1.dat"
			, "ba_cl_ef_pa_fr_001_in_ips_ba_clear_ef_paper_002_1.dat"};
	private static final String masterfrontPaperIn[] = {"ba_cl_ef_pa_fr_002_in_ips_ba_clear_ef_paper_002_2.dat", "ba_cl_ef_pa_fr_002_in_ips_ba_clear_ef_paper_004_3.dat"
			, "ba_cl_ef_pa_fr_002_in_ips_ba_clear_ef_paper_002_1.dat", "ba_cl_ef_pa_fr_002_in_ips_ba_clear_ef_paper_003_2.dat"
			, "ba_cl_ef_pa_fr_002_in_ips_ba_clear_ef_paper_004_2.dat", "ba_cl_ef_pa_fr_002_in_ips_ba_clear_ef_paper_004_1.dat"
			, "ba_cl_ef_pa_fr_002_in_ips_ba_clear_ef_paper_003_1.dat"};
	private static final String legendfrontPaperIn[] = {"ba_cl_ef_pa_fr_003_in_ips_ba_clear_ef_paper_005.dat", "ba_cl_ef_pa_fr_003_in_ips_ba_clear_ef_paper_001_2.dat"
			, "ba_cl_ef_pa_fr_003_in_ips_ba_clear_ef_paper_002_2.dat", "ba_cl_ef_pa_fr_003_in_ips_ba_clear_ef_paper_003.dat"
			, "ba_cl_ef_pa_fr_003_in_ips_ba_clear_ef_paper_004.dat", "ba_cl_ef_pa_fr_003_in_ips_ba_clear_ef_paper_001_1.dat"
			, "ba_cl_ef_pa_fr_003_in_ips_ba_clear_ef_paper_002_1.dat"};
	
	/**
	 * Front paper loops, started by noLoopAniPlayEnd once the matching front paper intro finishes.
	 */
	private static final String championfrontPaperLoop[] = {"ba_cl_ef_pa_fr_001_loop_ips_ba_clear_ef_paper_002_8.dat", "ba_cl_ef_pa_fr_001_loop_ips_ba_clear_ef_paper_005_6.dat"
		, "ba_cl_ef_pa_fr_001_loop_ips_ba_clear_ef_paper_002_7.dat", "ba_cl_ef_pa_fr_001_loop_ips_ba_clear_ef_paper_005_5.dat"
		, "ba_cl_ef_pa_fr_001_loop_ips_ba_clear_ef_paper_002_6.dat", "ba_cl_ef_pa_fr_001_loop_ips_ba_clear_ef_paper_005_4.dat"
		, "ba_cl_ef_pa_fr_001_loop_ips_ba_clear_ef_paper_002_5.dat", "ba_cl_ef_pa_fr_001_loop_ips_ba_clear_ef_paper_002_4.dat"
		, "ba_cl_ef_pa_fr_001_loop_ips_ba_clear_ef_paper_005_3.dat", "ba_cl_ef_pa_fr_001_loop_ips_ba_clear_ef_paper_002_3.dat"
		, "ba_cl_ef_pa_fr_001_loop_ips_ba_clear_ef_paper_005_2.dat", "ba_cl_ef_pa_fr_001_loop_ips_ba_clear_ef_paper_002_2.dat"
		, "ba_cl_ef_pa_fr_001_loop_ips_ba_clear_ef_paper_005_1.dat", "ba_cl_ef_pa_fr_001_loop_ips_ba_clear_ef_paper_002_1.dat"};
	private static final String masterfrontPaperLoop[] = {"ba_cl_ef_pa_fr_002_loop_ips_ba_clear_ef_paper_002_4.dat", "ba_cl_ef_pa_fr_002_loop_ips_ba_clear_ef_paper_004_6.dat"
		, "ba_cl_ef_pa_fr_002_loop_ips_ba_clear_ef_paper_002_3.dat", "ba_cl_ef_pa_fr_002_loop_ips_ba_clear_ef_paper_003_4.dat"
		, "ba_cl_ef_pa_fr_002_loop_ips_ba_clear_ef_paper_004_5.dat", "ba_cl_ef_pa_fr_002_loop_ips_ba_clear_ef_paper_004_4.dat"
		, "ba_cl_ef_pa_fr_002_loop_ips_ba_clear_ef_paper_003_3.dat", "ba_cl_ef_pa_fr_002_loop_ips_ba_clear_ef_paper_002_2.dat"
		, "ba_cl_ef_pa_fr_002_loop_ips_ba_clear_ef_paper_004_3.dat", "ba_cl_ef_pa_fr_002_loop_ips_ba_clear_ef_paper_002_1.dat"
		, "ba_cl_ef_pa_fr_002_loop_ips_ba_clear_ef_paper_003_2.dat", "ba_cl_ef_pa_fr_002_loop_ips_ba_clear_ef_paper_004_2.dat"
		, "ba_cl_ef_pa_fr_002_loop_ips_ba_clear_ef_paper_004_1.dat", "ba_cl_ef_pa_fr_002_loop_ips_ba_clear_ef_paper_003_1.dat"};
	private static final String legendfrontPaperLoop[] = {"ba_cl_ef_pa_fr_003_loop_ips_ba_clear_ef_paper_005_2.dat", "ba_cl_ef_pa_fr_003_loop_ips_ba_clear_ef_paper_001_4.dat"
		, "ba_cl_ef_pa_fr_003_loop_ips_ba_clear_ef_paper_002_4.dat", "ba_cl_ef_pa_fr_003_loop_ips_ba_clear_ef_paper_003_2.dat"
		, "ba_cl_ef_pa_fr_003_loop_ips_ba_clear_ef_paper_004_2.dat", "ba_cl_ef_pa_fr_003_loop_ips_ba_clear_ef_paper_001_3.dat"
		, "ba_cl_ef_pa_fr_003_loop_ips_ba_clear_ef_paper_002_3.dat", "ba_cl_ef_pa_fr_003_loop_ips_ba_clear_ef_paper_005_1.dat"
		, "ba_cl_ef_pa_fr_003_loop_ips_ba_clear_ef_paper_001_2.dat", "ba_cl_ef_pa_fr_003_loop_ips_ba_clear_ef_paper_002_2.dat"
		, "ba_cl_ef_pa_fr_003_loop_ips_ba_clear_ef_paper_003_1.dat", "ba_cl_ef_pa_fr_003_loop_ips_ba_clear_ef_paper_004_1.dat"
		, "ba_cl_ef_pa_fr_003_loop_ips_ba_clear_ef_paper_001_1.dat", "ba_cl_ef_pa_fr_003_loop_ips_ba_clear_ef_paper_002_1.dat"};
	
	/**
	 * Back paper intros, drawn beneath the character. For the ranked types, the end of this
	 * animation ends the intro: it starts the back loop and the flowers and calls effectInEnd.
	 */
	private static final String championbackPaperIn[] = {"ba_cl_ef_pa_ba_001_in_ips_ba_clear_ef_paper_002_9.dat", "ba_cl_ef_pa_ba_001_in_ips_ba_clear_ef_paper_005_6.dat"
			, "ba_cl_ef_pa_ba_001_in_ips_ba_clear_ef_paper_002_8.dat", "ba_cl_ef_pa_ba_001_in_ips_ba_clear_ef_paper_002_7.dat"
			, "ba_cl_ef_pa_ba_001_in_ips_ba_clear_ef_paper_002_6.dat", "ba_cl_ef_pa_ba_001_in_ips_ba_clear_ef_paper_005_5.dat"
			, "ba_cl_ef_pa_ba_001_in_ips_ba_clear_ef_paper_005_4.dat", "ba_cl_ef_pa_ba_001_in_ips_ba_clear_ef_paper_005_3.dat"
			, "ba_cl_ef_pa_ba_001_in_ips_ba_clear_ef_paper_002_5.dat", "ba_cl_ef_pa_ba_001_in_ips_ba_clear_ef_paper_002_4.dat"
			, "ba_cl_ef_pa_ba_001_in_ips_ba_clear_ef_paper_002_3.dat", "ba_cl_ef_pa_ba_001_in_ips_ba_clear_ef_paper_002_2.dat"
			, "ba_cl_ef_pa_ba_001_in_ips_ba_clear_ef_paper_005_2.dat", "ba_cl_ef_pa_ba_001_in_ips_ba_clear_ef_paper_002_1.dat"
			, "ba_cl_ef_pa_ba_001_in_ips_ba_clear_ef_paper_005_1.dat"};
	private static final String masterbackPaperIn[] = {"ba_cl_ef_pa_ba_002_in_ips_ba_clear_ef_paper_003_6.dat", "ba_cl_ef_pa_ba_002_in_ips_ba_clear_ef_paper_005_2.dat"
		, "ba_cl_ef_pa_ba_002_in_ips_ba_clear_ef_paper_004_4.dat", "ba_cl_ef_pa_ba_002_in_ips_ba_clear_ef_paper_004_3.dat"
		, "ba_cl_ef_pa_ba_002_in_ips_ba_clear_ef_paper_003_5.dat", "ba_cl_ef_pa_ba_002_in_ips_ba_clear_ef_paper_003_4.dat"
		, "ba_cl_ef_pa_ba_002_in_ips_ba_clear_ef_paper_003_3.dat", "ba_cl_ef_pa_ba_002_in_ips_ba_clear_ef_paper_005_1.dat"
		, "ba_cl_ef_pa_ba_002_in_ips_ba_clear_ef_paper_004_2.dat", "ba_cl_ef_pa_ba_002_in_ips_ba_clear_ef_paper_004_1.dat"
		, "ba_cl_ef_pa_ba_002_in_ips_ba_clear_ef_paper_002_3.dat", "ba_cl_ef_pa_ba_002_in_ips_ba_clear_ef_paper_002_2.dat"
		, "ba_cl_ef_pa_ba_002_in_ips_ba_clear_ef_paper_003_2.dat", "ba_cl_ef_pa_ba_002_in_ips_ba_clear_ef_paper_002_1.dat"
		, "ba_cl_ef_pa_ba_002_in_ips_ba_clear_ef_paper_003_1.dat"};
	private static final String legendbackPaperIn[] = {"ba_cl_ef_pa_ba_003_in_ips_ba_clear_ef_paper_001_4.dat", "ba_cl_ef_pa_ba_003_in_ips_ba_clear_ef_paper_005_2.dat"
		, "ba_cl_ef_pa_ba_003_in_ips_ba_clear_ef_paper_003_3.dat", "ba_cl_ef_pa_ba_003_in_ips_ba_clear_ef_paper_004_3.dat"
		, "ba_cl_ef_pa_ba_003_in_ips_ba_clear_ef_paper_003_2.dat", "ba_cl_ef_pa_ba_003_in_ips_ba_clear_ef_paper_001_3.dat"
		, "ba_cl_ef_pa_ba_003_in_ips_ba_clear_ef_paper_001_2.dat", "ba_cl_ef_pa_ba_003_in_ips_ba_clear_ef_paper_005_1.dat"
		, "ba_cl_ef_pa_ba_003_in_ips_ba_clear_ef_paper_004_2.dat", "ba_cl_ef_pa_ba_003_in_ips_ba_clear_ef_paper_004_1.dat"
		, "ba_cl_ef_pa_ba_003_in_ips_ba_clear_ef_paper_002_3.dat", "ba_cl_ef_pa_ba_003_in_ips_ba_clear_ef_paper_002_2.dat"
		, "ba_cl_ef_pa_ba_003_in_ips_ba_clear_ef_paper_001_1.dat", "ba_cl_ef_pa_ba_003_in_ips_ba_clear_ef_paper_002_1.dat"
		, "ba_cl_ef_pa_ba_003_in_ips_ba_clear_ef_paper_003_1.dat"};
	
	/**
	 * Back paper loops, started when the matching back paper intro finishes.
	 */
	private static final String championbackPaperLoop[] = {"ba_cl_ef_pa_ba_001_loop_ips_ba_clear_ef_paper_002_18.dat", "ba_cl_ef_pa_ba_001_loop_ips_ba_clear_ef_paper_005_12.dat"
		, "ba_cl_ef_pa_ba_001_loop_ips_ba_clear_ef_paper_002_17.dat", "ba_cl_ef_pa_ba_001_loop_ips_ba_clear_ef_paper_002_16.dat"
		, "ba_cl_ef_pa_ba_001_loop_ips_ba_clear_ef_paper_002_15.dat", "ba_cl_ef_pa_ba_001_loop_ips_ba_clear_ef_paper_005_11.dat"
		, "ba_cl_ef_pa_ba_001_loop_ips_ba_clear_ef_paper_005_10.dat", "ba_cl_ef_pa_ba_001_loop_ips_ba_clear_ef_paper_005_9.dat"
		, "ba_cl_ef_pa_ba_001_loop_ips_ba_clear_ef_paper_002_14.dat", "ba_cl_ef_pa_ba_001_loop_ips_ba_clear_ef_paper_002_13.dat"
		, "ba_cl_ef_pa_ba_001_loop_ips_ba_clear_ef_paper_002_12.dat", "ba_cl_ef_pa_ba_001_loop_ips_ba_clear_ef_paper_002_11.dat"
		, "ba_cl_ef_pa_ba_001_loop_ips_ba_clear_ef_paper_005_8.dat", "ba_cl_ef_pa_ba_001_loop_ips_ba_clear_ef_paper_002_10.dat"
		, "ba_cl_ef_pa_ba_001_loop_ips_ba_clear_ef_paper_005_7.dat", "ba_cl_ef_pa_ba_001_loop_ips_ba_clear_ef_paper_002_9.dat"
		, "ba_cl_ef_pa_ba_001_loop_ips_ba_clear_ef_paper_005_6.dat", "ba_cl_ef_pa_ba_001_loop_ips_ba_clear_ef_paper_002_8.dat"
		, "ba_cl_ef_pa_ba_001_loop_ips_ba_clear_ef_paper_002_7.dat", "ba_cl_ef_pa_ba_001_loop_ips_ba_clear_ef_paper_002_6.dat"
		, "ba_cl_ef_pa_ba_001_loop_ips_ba_clear_ef_paper_005_5.dat", "ba_cl_ef_pa_ba_001_loop_ips_ba_clear_ef_paper_005_4.dat"
		, "ba_cl_ef_pa_ba_001_loop_ips_ba_clear_ef_paper_005_3.dat", "ba_cl_ef_pa_ba_001_loop_ips_ba_clear_ef_paper_002_5.dat"
		, "ba_cl_ef_pa_ba_001_loop_ips_ba_clear_ef_paper_002_4.dat", "ba_cl_ef_pa_ba_001_loop_ips_ba_clear_ef_paper_002_3.dat"
		, "ba_cl_ef_pa_ba_001_loop_ips_ba_clear_ef_paper_002_2.dat", "ba_cl_ef_pa_ba_001_loop_ips_ba_clear_ef_paper_005_2.dat"
		, "ba_cl_ef_pa_ba_001_loop_ips_ba_clear_ef_paper_002_1.dat", "ba_cl_ef_pa_ba_001_loop_ips_ba_clear_ef_paper_005_1.dat"};
	private static final String masterbackPaperLoop[] = {"ba_cl_ef_pa_ba_002_loop_ips_ba_clear_ef_paper_003_12.dat", "ba_cl_ef_pa_ba_002_loop_ips_ba_clear_ef_paper_005_4.dat"
		, "ba_cl_ef_pa_ba_002_loop_ips_ba_clear_ef_paper_004_8.dat", "ba_cl_ef_pa_ba_002_loop_ips_ba_clear_ef_paper_004_7.dat"
		, "ba_cl_ef_pa_ba_002_loop_ips_ba_clear_ef_paper_003_11.dat", "ba_cl_ef_pa_ba_002_loop_ips_ba_clear_ef_paper_003_10.dat"
		, "ba_cl_ef_pa_ba_002_loop_ips_ba_clear_ef_paper_003_9.dat", "ba_cl_ef_pa_ba_002_loop_ips_ba_clear_ef_paper_005_3.dat"
		, "ba_cl_ef_pa_ba_002_loop_ips_ba_clear_ef_paper_004_6.dat", "ba_cl_ef_pa_ba_002_loop_ips_ba_clear_ef_paper_004_5.dat"
		, "ba_cl_ef_pa_ba_002_loop_ips_ba_clear_ef_paper_002_6.dat", "ba_cl_ef_pa_ba_002_loop_ips_ba_clear_ef_paper_002_5.dat"
		, "ba_cl_ef_pa_ba_002_loop_ips_ba_clear_ef_paper_003_8.dat", "ba_cl_ef_pa_ba_002_loop_ips_ba_clear_ef_paper_002_4.dat"
		, "ba_cl_ef_pa_ba_002_loop_ips_ba_clear_ef_paper_003_7.dat", "ba_cl_ef_pa_ba_002_loop_ips_ba_clear_ef_paper_003_6.dat"
		, "ba_cl_ef_pa_ba_002_loop_ips_ba_clear_ef_paper_005_2.dat", "ba_cl_ef_pa_ba_002_loop_ips_ba_clear_ef_paper_004_4.dat"
		, "ba_cl_ef_pa_ba_002_loop_ips_ba_clear_ef_paper_004_3.dat", "ba_cl_ef_pa_ba_002_loop_ips_ba_clear_ef_paper_003_5.dat"
		, "ba_cl_ef_pa_ba_002_loop_ips_ba_clear_ef_paper_003_4.dat", "ba_cl_ef_pa_ba_002_loop_ips_ba_clear_ef_paper_003_3.dat"
		, "ba_cl_ef_pa_ba_002_loop_ips_ba_clear_ef_paper_005_1.dat", "ba_cl_ef_pa_ba_002_loop_ips_ba_clear_ef_paper_004_2.dat"
		, "ba_cl_ef_pa_ba_002_loop_ips_ba_clear_ef_paper_004_1.dat", "ba_cl_ef_pa_ba_002_loop_ips_ba_clear_ef_paper_002_3.dat"
		, "ba_cl_ef_pa_ba_002_loop_ips_ba_clear_ef_paper_002_2.dat", "ba_cl_ef_pa_ba_002_loop_ips_ba_clear_ef_paper_003_2.dat"
		, "ba_cl_ef_pa_ba_002_loop_ips_ba_clear_ef_paper_002_1.dat", "ba_cl_ef_pa_ba_002_loop_ips_ba_clear_ef_paper_003_1.dat"
		};
	private static final String legendbackPaperLoop[] = {"ips_ba_clear_ef_paper_001_8.dat", "ips_ba_clear_ef_paper_005_4.dat"
		, "ips_ba_clear_ef_paper_003_6.dat", "ips_ba_clear_ef_paper_004_6.dat"
		, "ips_ba_clear_ef_paper_003_5.dat", "ips_ba_clear_ef_paper_001_7.dat"
		, "ips_ba_clear_ef_paper_001_6.dat", "ips_ba_clear_ef_paper_005_3.dat"
		, "ips_ba_clear_ef_paper_004_5.dat", "ips_ba_clear_ef_paper_004_4.dat"
		, "ips_ba_clear_ef_paper_002_6.dat", "ips_ba_clear_ef_paper_002_5.dat"
		, "ips_ba_clear_ef_paper_001_5.dat", "ips_ba_clear_ef_paper_002_4.dat"
		, "ips_ba_clear_ef_paper_003_4.dat", "ips_ba_clear_ef_paper_001_4.dat"
		, "ips_ba_clear_ef_paper_005_2.dat", "ips_ba_clear_ef_paper_003_3.dat"
		, "ips_ba_clear_ef_paper_004_3.dat", "ips_ba_clear_ef_paper_003_2.dat"
		, "ips_ba_clear_ef_paper_001_3.dat", "ips_ba_clear_ef_paper_001_2.dat"
		, "ips_ba_clear_ef_paper_005_1.dat", "ips_ba_clear_ef_paper_004_2.dat"
		, "ips_ba_clear_ef_paper_004_1.dat", "ips_ba_clear_ef_paper_002_3.dat"
		, "ips_ba_clear_ef_paper_002_2.dat", "ips_ba_clear_ef_paper_001_1.dat"
		, "ips_ba_clear_ef_paper_002_1.dat", "ips_ba_clear_ef_paper_003_1.dat"
		};
	
	
	
	/**
	 * Flower burst for the master type. Each of its 2 slots builds its own sprite from this one
	 * list.
	 */
	private static final String flowerone[] = {"ba_cl_ef_fw_001_ips_ba_clear_ef_star_002_10.dat", "ba_cl_ef_fw_001_ips_ba_clear_ef_star_002_9.dat"
		, "ba_cl_ef_fw_001_ips_ba_clear_ef_star_002_8.dat", "ba_cl_ef_fw_001_ips_ba_clear_ef_star_002_7.dat"
		, "ba_cl_ef_fw_001_ips_ba_clear_ef_star_001_14.dat", "ba_cl_ef_fw_001_ips_ba_clear_ef_star_001_13.dat"
		, "ba_cl_ef_fw_001_ips_ba_clear_ef_star_001_12.dat", "ba_cl_ef_fw_001_ips_ba_clear_ef_star_001_11.dat"
		, "ba_cl_ef_fw_001_ips_ba_clear_ef_star_001_10.dat", "ba_cl_ef_fw_001_ips_ba_clear_ef_star_001_9.dat"
		, "ba_cl_ef_fw_001_ips_ba_clear_ef_star_001_8.dat", "ba_cl_ef_fw_001_ips_ba_clear_ef_star_001_7.dat"
		, "ba_cl_ef_fw_001_ips_ba_clear_ef_star_001_6.dat", "ba_cl_ef_fw_001_ips_ba_clear_ef_star_002_6.dat"
		, "ba_cl_ef_fw_001_ips_ba_clear_ef_star_001_5.dat", "ba_cl_ef_fw_001_ips_ba_clear_ef_star_002_5.dat"
		, "ba_cl_ef_fw_001_ips_ba_clear_ef_star_001_4.dat", "ba_cl_ef_fw_001_ips_ba_clear_ef_star_002_4.dat"
		, "ba_cl_ef_fw_001_ips_ba_clear_ef_star_001_3.dat", "ba_cl_ef_fw_001_ips_ba_clear_ef_star_002_3.dat"
		, "ba_cl_ef_fw_001_ips_ba_clear_ef_star_001_2.dat", "ba_cl_ef_fw_001_ips_ba_clear_ef_star_002_2.dat"
		, "ba_cl_ef_fw_001_ips_ba_clear_ef_star_001_1.dat", "ba_cl_ef_fw_001_ips_ba_clear_ef_star_002_1.dat"};
	/**
	 * Flower burst for the legend type, used by all 3 of its slots.
	 */
	private static final String flowertwo[] = {"ba_cl_ef_fw_002_ips_ba_clear_ef_star_004_8.dat", "ba_cl_ef_fw_002_ips_ba_clear_ef_star_001_8.dat"
		, "ba_cl_ef_fw_002_ips_ba_clear_ef_star_004_7.dat", "ba_cl_ef_fw_002_ips_ba_clear_ef_star_001_7.dat"
		, "ba_cl_ef_fw_002_ips_ba_clear_ef_star_003_4.dat", "ba_cl_ef_fw_002_ips_ba_clear_ef_star_002_4.dat"
		, "ba_cl_ef_fw_002_ips_ba_clear_ef_star_002_3.dat", "ba_cl_ef_fw_002_ips_ba_clear_ef_star_003_3.dat"
		, "ba_cl_ef_fw_002_ips_ba_clear_ef_star_003_2.dat", "ba_cl_ef_fw_002_ips_ba_clear_ef_star_002_2.dat"
		, "ba_cl_ef_fw_002_ips_ba_clear_ef_star_002_1.dat", "ba_cl_ef_fw_002_ips_ba_clear_ef_star_003_1.dat"
		, "ba_cl_ef_fw_002_ips_ba_clear_ef_star_004_6.dat", "ba_cl_ef_fw_002_ips_ba_clear_ef_star_001_6.dat"
		, "ba_cl_ef_fw_002_ips_ba_clear_ef_star_004_5.dat", "ba_cl_ef_fw_002_ips_ba_clear_ef_star_001_5.dat"
		, "ba_cl_ef_fw_002_ips_ba_clear_ef_star_004_4.dat", "ba_cl_ef_fw_002_ips_ba_clear_ef_star_001_4.dat"
		, "ba_cl_ef_fw_002_ips_ba_clear_ef_star_004_3.dat", "ba_cl_ef_fw_002_ips_ba_clear_ef_star_001_3.dat"
		, "ba_cl_ef_fw_002_ips_ba_clear_ef_star_004_2.dat", "ba_cl_ef_fw_002_ips_ba_clear_ef_star_001_2.dat"
		, "ba_cl_ef_fw_002_ips_ba_clear_ef_star_004_1.dat", "ba_cl_ef_fw_002_ips_ba_clear_ef_star_001_1.dat"};
	
	
	
	/**
	 * Set only through nodeWithEffectType, and read by almost every branch in this class to choose
	 * assets, sounds, flower sets and the guide message.
	 */
	private int arenaEffPopUpType = ARENA_EFF_POPUP_TYPE_INVALID;
	/**
	 * Used only in touchCloseProcess, to look up the guide message shown before closing.
	 */
	private int arenaId = 0;
	
	/**
	 * The touch lock runs in three steps: effectInEnd sets isEffectInPrep, updateProcess then
	 * counts calls in effectInCnt, and it finally sets isEffectIn, which isBtnEnable requires.
	 */
	private boolean isEffectInPrep = false;
	private int effectInCnt = 0;
	private boolean isEffectIn = false;
	
	/**
	 * Black backdrop added at z -1, so it sits under every animation (getAniZ never returns less
	 * than 0).
	 */
	private CommonBgSprite cbgSprite = null;
	
	/**
	 * Animation slots; each stays null when the type does not use it. getAniZ and noLoopAniPlayEnd
	 * find a sprite by comparing references against these fields, so each field must keep the same
	 * instance for as long as it plays.
	 */
	private FlashSpriteVer2 charaInAni = null;
	private FlashSpriteVer2 charaLoopAni = null;
	private FlashSpriteVer2 frontPaperInAni = null;
	private FlashSpriteVer2 frontPaperLoopAni = null;
	private FlashSpriteVer2 backPaperInAni = null;
	private FlashSpriteVer2 backPaperLoopAni = null;
	/**
	 * Parallel per-slot flower state: the sprite, a pending-play flag, the remaining delay counted
	 * in updateProcess calls, and the position to play at.
	 */
	private FlashSpriteVer2[] flowerAniArray = new FlashSpriteVer2[ARENA_FLOWER_MAX];
	private boolean[] isFlowerPlayArray =  new boolean[ARENA_FLOWER_MAX];
	private int[] flowerDelayCntArray = new int[ARENA_FLOWER_MAX];
	private CGPoint[] flowerPlayPosArray = new CGPoint[ARENA_FLOWER_MAX];
	
	/**
	 * Slots in use: 2 for master, 3 for legend and 0 otherwise. With 0, playFlower does nothing.
	 */
	private int flowerCntMax;
	/**
	 * Next slot playFlower will fill; it wraps back to 0 when it reaches flowerCntMax.
	 */
	private int flowerPlayIdx;
	/**
	 * Legend pattern toggle used by playFlowerSet: 0 plays pattern 1 next, and 1 plays pattern 2
	 * next.
	 */
	int legendFlowerPat;

	/**
	 * Gives each slot its own CGPoint, so that playFlower can set the coordinates in place instead
	 * of allocating a new point for each burst.
	 */
	public ArenaEffectPopUp() {
		for (int i=0; i<ARENA_FLOWER_MAX; i++) {
			flowerAniArray[i] = null;
			isFlowerPlayArray[i] = false;
			flowerDelayCntArray[i] = 0;
			flowerPlayPosArray[i] = CGPoint.ccp(0, 0);
		}
		flowerCntMax = 0;
		flowerPlayIdx = 0;
		legendFlowerPat = 0;
	}
	
	/**
	 * The only caller of initWithEffectType. openInitProcess reads the type and id later, so a
	 * popup must be created through this method before it opens.
	 */
	public static ArenaEffectPopUp nodeWithEffectType(int _arenaEffectType, int _arenaId) {
		ArenaEffectPopUp r = new ArenaEffectPopUp();
		r.initWithEffectType(_arenaEffectType, _arenaId);
		return r;
	}

	private void initWithEffectType(int _arenaEffectType, int _arenaId) {
		arenaEffPopUpType = _arenaEffectType;
		arenaId = _arenaId;
	}
	
	@Override
	public void openInitProcess() {
		// The base popup setup runs first; the rest of this method adds children onto that popup.
		super.openInitProcess();
		
		// Resets the intro state, so every open starts with touch locked until the intro finishes.
		isEffectInPrep = false;
		effectInCnt = 0;
		isEffectIn = false;
		
		cbgSprite = CommonBgSprite.nodeWithBlack(true);
		addChild(cbgSprite, -1);
		
		// resDataList stays null when no character type matched. The check below uses that to skip
		// calls on a charaInAni that was never created.
		ArrayList<byte[]> resDataList = null;
		if (arenaEffPopUpType == ARENA_EFF_POPUP_TYPE_NEWCHALENGER || arenaEffPopUpType == ARENA_EFF_POPUP_TYPE_NEWCHALENGER_MASTER) {
			resDataList = FlashDataCache.sharedDataCache().addDataFiles(newChallengerIn);
			charaInAni = FlashSpriteVer2.spriteWithDataList(resDataList, newChallengerIn, true);
		}
		else if (arenaEffPopUpType == ARENA_EFF_POPUP_TYPE_CHAMPION) {
			resDataList = FlashDataCache.sharedDataCache().addDataFiles(championIn);
			charaInAni = FlashSpriteVer2.spriteWithDataList(resDataList, championIn, true);
		}
		else if (arenaEffPopUpType == ARENA_EFF_POPUP_TYPE_MASTER) {
			resDataList = FlashDataCache.sharedDataCache().addDataFiles(masterIn);
			charaInAni = FlashSpriteVer2.spriteWithDataList(resDataList, masterIn, true);
		}
		else if (arenaEffPopUpType == ARENA_EFF_POPUP_TYPE_LEGEND) {
			resDataList = FlashDataCache.sharedDataCache().addDataFiles(legendIn);
			charaInAni = FlashSpriteVer2.spriteWithDataList(resDataList, legendIn, true);
		}
		
		if (resDataList != null) {
			// The sprite is prepared and centred here but not yet added as a child; noLoopAniPlay
			// adds it at its getAniZ depth on the first play.
			charaInAni.prepDefaultAniSpriteAll();
			charaInAni.setPosition(GameConst.CGPointCenter, true);
		}
		
		
		// Second stage: new-challenger types need only the character loop, while the three ranked
		// types need four paper animations and possibly flowers.
		if (arenaEffPopUpType == ARENA_EFF_POPUP_TYPE_NEWCHALENGER || arenaEffPopUpType == ARENA_EFF_POPUP_TYPE_NEWCHALENGER_MASTER) {
			resDataList = FlashDataCache.sharedDataCache().addDataFiles(newChallengerLoop);
			charaLoopAni = FlashSpriteVer2.spriteWithDataList(resDataList, newChallengerLoop, true);
			charaLoopAni.prepDefaultAniSpriteAll();
			charaLoopAni.setPosition(GameConst.CGPointCenter, true);
		}
		else if (arenaEffPopUpType == ARENA_EFF_POPUP_TYPE_CHAMPION
			  || arenaEffPopUpType == ARENA_EFF_POPUP_TYPE_MASTER
			  || arenaEffPopUpType == ARENA_EFF_POPUP_TYPE_LEGEND) {
			//frontPaperInAni
			if (arenaEffPopUpType == ARENA_EFF_POPUP_TYPE_CHAMPION) {
				resDataList = FlashDataCache.sharedDataCache().addDataFiles(championfrontPaperIn);
				frontPaperInAni = FlashSpriteVer2.spriteWithDataList(resDataList, championfrontPaperIn, true);
			}
			else if (arenaEffPopUpType == ARENA_EFF_POPUP_TYPE_MASTER) {
				resDataList = FlashDataCache.sharedDataCache().addDataFiles(masterfrontPaperIn);
				frontPaperInAni = FlashSpriteVer2.spriteWithDataList(resDataList, masterfrontPaperIn, true);
			}
			else if (arenaEffPopUpType == ARENA_EFF_POPUP_TYPE_LEGEND) {
				resDataList = FlashDataCache.sharedDataCache().addDataFiles(legendfrontPaperIn);
				frontPaperInAni = FlashSpriteVer2.spriteWithDataList(resDataList, legendfrontPaperIn, true);
			}
					
			// Only reached for champion, master or legend, and each of those branches has just set
			// frontPaperInAni; the same holds for the three blocks below.
			frontPaperInAni.prepDefaultAniSpriteAll();
			frontPaperInAni.setPosition(GameConst.CGPointCenter, true);
					
			//frontPaperLoopAni
			if (arenaEffPopUpType == ARENA_EFF_POPUP_TYPE_CHAMPION) {
				resDataList = FlashDataCache.sharedDataCache().addDataFiles(championfrontPaperLoop);
				frontPaperLoopAni = FlashSpriteVer2.spriteWithDataList(resDataList, championfrontPaperLoop, true);
			}
			else if (arenaEffPopUpType == ARENA_EFF_POPUP_TYPE_MASTER) {
				resDataList = FlashDataCache.sharedDataCache().addDataFiles(masterfrontPaperLoop);
				frontPaperLoopAni = FlashSpriteVer2.spriteWithDataList(resDataList, masterfrontPaperLoop, true);
			}
			else if (arenaEffPopUpType == ARENA_EFF_POPUP_TYPE_LEGEND) {
				resDataList = FlashDataCache.sharedDataCache().addDataFiles(legendfrontPaperLoop);
				frontPaperLoopAni = FlashSpriteVer2.spriteWithDataList(resDataList, legendfrontPaperLoop, true);
			}
					
			frontPaperLoopAni.prepDefaultAniSpriteAll();
			frontPaperLoopAni.setPosition(GameConst.CGPointCenter, true);
					
			//backPaperInAni
			if (arenaEffPopUpType == ARENA_EFF_POPUP_TYPE_CHAMPION) {
				resDataList = FlashDataCache.sharedDataCache().addDataFiles(championbackPaperIn);
				backPaperInAni = FlashSpriteVer2.spriteWithDataList(resDataList, championbackPaperIn, true);
			}
			else if (arenaEffPopUpType == ARENA_EFF_POPUP_TYPE_MASTER) {
				resDataList = FlashDataCache.sharedDataCache().addDataFiles(masterbackPaperIn);
				backPaperInAni = FlashSpriteVer2.spriteWithDataList(resDataList, masterbackPaperIn, true);
			}
			else if (arenaEffPopUpType == ARENA_EFF_POPUP_TYPE_LEGEND) {
				resDataList = FlashDataCache.sharedDataCache().addDataFiles(legendbackPaperIn);
				backPaperInAni = FlashSpriteVer2.spriteWithDataList(resDataList, legendbackPaperIn, true);
			}
						
			backPaperInAni.prepDefaultAniSpriteAll();
			backPaperInAni.setPosition(GameConst.CGPointCenter, true);
						
			//backPaperLoopAni
			if (arenaEffPopUpType == ARENA_EFF_POPUP_TYPE_CHAMPION) {
				resDataList = FlashDataCache.sharedDataCache().addDataFiles(championbackPaperLoop);
				backPaperLoopAni = FlashSpriteVer2.spriteWithDataList(resDataList, championbackPaperLoop, true);
			}
			else if (arenaEffPopUpType == ARENA_EFF_POPUP_TYPE_MASTER) {
				resDataList = FlashDataCache.sharedDataCache().addDataFiles(masterbackPaperLoop);
				backPaperLoopAni = FlashSpriteVer2.spriteWithDataList(resDataList, masterbackPaperLoop, true);
			}
			else if (arenaEffPopUpType == ARENA_EFF_POPUP_TYPE_LEGEND) {
				resDataList = FlashDataCache.sharedDataCache().addDataFiles(legendbackPaperLoop);
				backPaperLoopAni = FlashSpriteVer2.spriteWithDataList(resDataList, legendbackPaperLoop, true);
			}
							
			backPaperLoopAni.prepDefaultAniSpriteAll();
			backPaperLoopAni.setPosition(GameConst.CGPointCenter, true);
							
			//flowerAni
			if (arenaEffPopUpType == ARENA_EFF_POPUP_TYPE_MASTER) {
				flowerCntMax = 2;
			}
			else if (arenaEffPopUpType == ARENA_EFF_POPUP_TYPE_LEGEND) {
				flowerCntMax = 3;
			}
					
			// Each slot gets a separate sprite from the same file list, so bursts in different
			// slots can play at the same time. Positions are set later, in updateProcess, when a
			// slot fires.
			for (int i=0; i<flowerCntMax; i++) {
				if (arenaEffPopUpType == ARENA_EFF_POPUP_TYPE_MASTER) {
					resDataList = FlashDataCache.sharedDataCache().addDataFiles(flowerone);
					flowerAniArray[i] = FlashSpriteVer2.spriteWithDataList(resDataList, flowerone, true);
				}
				else if (arenaEffPopUpType == ARENA_EFF_POPUP_TYPE_LEGEND) {
					resDataList = FlashDataCache.sharedDataCache().addDataFiles(flowertwo);
					flowerAniArray[i] = FlashSpriteVer2.spriteWithDataList(resDataList, flowertwo, true);
				}
						
				flowerAniArray[i].prepDefaultAniSpriteAll();
			}
		}
		
		// For a valid type, the backdrop fades from opacity 0 to 153 over 0.16666667 seconds, and
		// then CCCallFunc calls fadeCbgEnd by name to start the character intro. effectInStart
		// runs at once, so the paper layers and sounds start during the fade, not after it.
		if (arenaEffPopUpType != ARENA_EFF_POPUP_TYPE_INVALID) {
			cbgSprite.setVisible(true);
			cbgSprite.setOpacity(0);
			
			CCFadeTo seEffPopUpEffFadeIn0 = CCFadeTo.action(0.16666667f, 153);
			CCCallFunc callfuncFadeCbgEnd = CCCallFunc.action(this, "fadeCbgEnd");
			CCSequence seqTo =  CCSequence.actions(seEffPopUpEffFadeIn0, callfuncFadeCbgEnd);
			cbgSprite.runAction(seqTo);
			
			effectInStart();
		}
		else {
			// Nothing will animate and effectInEnd is never reached, so touch is unlocked straight
			// away.
			isEffectIn = true;
		}
	}
	
	
	@Override
	public boolean isBtnEnable() {
		return super.isBtnEnable() && isEffectIn;
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		if (!isBtnEnable()) {
			return true;
		}
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		if (!isBtnEnable()) {
			return true;
		}
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if (isBtnEnable()) {
			touchCloseProcess();
		}
		return true;
	}
	
	@Override
	public void updateProcess(float dt) {
		if (isEffectInPrep && !isEffectIn) {
			++effectInCnt;
			if (effectInCnt > 30) {
				isEffectIn = true;
			}
		}
		
		// Flower slots run independently of the touch lock; a slot acts only when it holds a
		// sprite and has a pending play.
		for (int i=0; i<ARENA_FLOWER_MAX; i++) {
			if (flowerAniArray[i] != null && isFlowerPlayArray[i]) {
				// The check comes before the decrement, so a queued delay of 0 fires on the next
				// call, while a delay of 50 is decremented over 50 calls and fires on the 51st.
				if (flowerDelayCntArray[i] <= 0) {
					flowerAniArray[i].setPosition(flowerPlayPosArray[i], true);
					// A burst still running in this slot is stopped before the slot replays with
					// its new position.
					if (flowerAniArray[i].isPlaying()) {
						flowerAniArray[i].stopAndRemove();
					}
					noLoopAniPlay(flowerAniArray[i], true);
					
					// Master plays the flower sound once per burst here. Legend instead plays it
					// once per set, in playLegendFlower1 and playLegendFlower2.
					if (arenaEffPopUpType == ARENA_EFF_POPUP_TYPE_MASTER) {
						GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_ARENA_FLOWER);
					}
					// Clearing the flag makes each playFlower request fire exactly once.
					isFlowerPlayArray[i] = false;
				}
				else {
					--flowerDelayCntArray[i];
				}
				
			}
		}
		
	}
	
	/**
	 * Called by name from the backdrop fade sequence. The new-challenger intro is removed when it
	 * finishes because charaLoopAni replaces it; the other types keep their finished intro
	 * attached.
	 */
	public void fadeCbgEnd() {
		if (arenaEffPopUpType == ARENA_EFF_POPUP_TYPE_NEWCHALENGER || arenaEffPopUpType == ARENA_EFF_POPUP_TYPE_NEWCHALENGER_MASTER) {
			noLoopAniPlay(charaInAni, true);
		}
		else {
			noLoopAniPlay(charaInAni, false);
		}
	}

	/**
	 * Ranked types start both paper intros together with the handclap sound and the clear jingle.
	 * Every other type, invalid included, gets only the new-challenger jingle.
	 */
	public void effectInStart() {	
		if (arenaEffPopUpType == ARENA_EFF_POPUP_TYPE_CHAMPION
		 || arenaEffPopUpType == ARENA_EFF_POPUP_TYPE_MASTER
		 || arenaEffPopUpType == ARENA_EFF_POPUP_TYPE_LEGEND) {
			noLoopAniPlay(frontPaperInAni, true);
			noLoopAniPlay(backPaperInAni, true);
			
			GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_ARENA_HANDCLAP);
			
			GameSoundManager.playJingle(GameSoundManager.SOUNDID_JIN_ARENA_CLEAR);
		}
		else {
			GameSoundManager.playJingle(GameSoundManager.SOUNDID_JIN_ARENA_NEWCHALENGER);
		}
	}
	
	/**
	 * Starts the unlock countdown in updateProcess. It is called from noLoopAniPlayEnd: when the
	 * character intro ends for new-challenger types, and when the back paper intro ends for ranked
	 * types.
	 */
	public void effectInEnd() {
		isEffectInPrep = true;
	}
	
	public void effectClose() {
		closeSelf();
	}
	
	/**
	 * The plain new-challenger type has no guide message and closes at once. When popNpcTalkNoBtn
	 * returns false the popup also closes at once; otherwise the talk receives this popup and the
	 * name effectClose to call later.
	 */
	public void touchCloseProcess() {
		String agMsg = null;
		if (arenaEffPopUpType == ARENA_EFF_POPUP_TYPE_NEWCHALENGER_MASTER) {
			agMsg = ArenaInfo.getArenaGuideMsgNewMaster(arenaId);
		}
		else if (arenaEffPopUpType == ARENA_EFF_POPUP_TYPE_CHAMPION) {
			agMsg = ArenaInfo.getArenaGuideMsgChampion(arenaId);
		}
		else if (arenaEffPopUpType == ARENA_EFF_POPUP_TYPE_MASTER) {
			agMsg = ArenaInfo.getArenaGuideMsgMaster(arenaId);
		}
		else if (arenaEffPopUpType == ARENA_EFF_POPUP_TYPE_LEGEND) {
			agMsg = ArenaInfo.getArenaGuideMsgLegend(arenaId);
		}
		
		if (agMsg != null) {
			if (!GameManager.getInstance().popNpcTalkNoBtn(agMsg, this, "effectClose")) {
				effectClose();
			}
		}
		else {
			effectClose();
		}	
	}

	@Override
	public void popPopupNotice(BasePopUp _popup) {
		// nothing
	}

	@Override
	public void prevRemoveListProcess() {
		// nothing
	}
	
	/**
	 * Finds the draw depth by reference comparison: back paper 2, character 3, front paper 4,
	 * flower 5, and 0 for null or unknown sprites. For example, backPaperInAni gets 2 and so draws
	 * under charaInAni at 3, yet still above the backdrop at -1.
	 */
	public int getAniZ(FlashSpriteVer2 _ani) {
		int z = 0;
		if (_ani != null) {
			if (charaInAni != null && _ani == charaInAni) {
				z = AE_S_Z_ANI_CHARA ;
			}
			else if (charaLoopAni != null && _ani == charaLoopAni) {
				z = AE_S_Z_ANI_CHARA ;
			}
			else if (frontPaperInAni != null && _ani == frontPaperInAni) {
				z = AE_S_Z_ANI_FRONTPAPER;
			}
			else if (frontPaperLoopAni != null && _ani == frontPaperLoopAni) {
				z = AE_S_Z_ANI_FRONTPAPER;
			}
			else if (backPaperInAni != null && _ani == backPaperInAni) {
				z = AE_S_Z_ANI_BACKPAPER;
			}
			else if (backPaperLoopAni != null && _ani == backPaperLoopAni) {
				z = AE_S_Z_ANI_BACKPAPER;
			}
			else {
				for (int i=0; i<ARENA_FLOWER_MAX; i++) {
					if (flowerAniArray[i] != null && _ani == flowerAniArray[i]) {
						z = AE_S_Z_ANI_FLOWER;
						break;
					}
				}
			}
		}
		return z;
	}
	
	/**
	 * Adds the sprite at its getAniZ depth on first use and restarts it if it is already playing.
	 * No finish callback is registered here, unlike noLoopAniPlay.
	 */
	public void loopAniPlay(FlashSpriteVer2 _ani) {
		if (_ani != null) {
			if (_ani.getParent() == null) {
				addChild(_ani, getAniZ(_ani));
			}
			if (_ani.isPlaying()) {
				_ani.stopAndRemove();
			}
			_ani.playWithLoop(true);
		}
	}
	
	/**
	 * Every one-shot play registers noLoopAniPlayEnd, named as a string with its parameter types,
	 * and passes the sprite itself as the argument; renaming that method means changing this
	 * string too. A sprite that is already a child is rewound to its first frame before replaying;
	 * otherwise it is added at its getAniZ depth.
	 */
	public void noLoopAniPlay(FlashSpriteVer2 _ani, boolean _removeOnFinish) {
		if (_ani != null) {
			_ani.setFinishProcess(this, "noLoopAniPlayEnd"
					, new Class[] {FlashSpriteVer2.class}, new FlashSpriteVer2[] {_ani});
			_ani.setRemoveOnFinish(_removeOnFinish);
			if (_ani.getParent() == null) {
				addChild(_ani, getAniZ(_ani));
			}
			else {
				_ani.stopAtFirstFrame();
			}
			_ani.playWithLoop(false);
		}
	}
	
	/**
	 * Routes each one-shot completion to the next step by matching the finished sprite against the
	 * fields. The order of the checks matters only for telling the fields apart, since each holds
	 * a distinct sprite.
	 */
	public void noLoopAniPlayEnd(FlashSpriteVer2 _ani) {
		if (charaInAni != null && _ani == charaInAni) {
			// Only new-challenger types chain from the character intro; ranked types leave their
			// finished intro as it is and continue through the back paper branch.
			if (arenaEffPopUpType == ARENA_EFF_POPUP_TYPE_NEWCHALENGER || arenaEffPopUpType == ARENA_EFF_POPUP_TYPE_NEWCHALENGER_MASTER) {
				loopAniPlay(charaLoopAni);
				effectInEnd();
			}
		}
		else if (charaLoopAni != null && _ani == charaLoopAni) {
			// nothing
		}
		else if (frontPaperInAni != null && _ani == frontPaperInAni) {
			loopAniPlay(frontPaperLoopAni);
		}
		else if (frontPaperLoopAni != null && _ani == frontPaperLoopAni) {
			// nothing
		}
		else if (backPaperInAni != null && _ani == backPaperInAni) {
			// Starts the back loop, queues the first flower set and unlocks input. For champion,
			// playFlowerSet does nothing, so no flowers follow.
			loopAniPlay(backPaperLoopAni);
			playFlowerSet();
			effectInEnd();
		}
		else if (backPaperLoopAni != null && _ani == backPaperLoopAni) {
			// nothing
		}
		else {
			for (int i=0; i<ARENA_FLOWER_MAX; i++) {
				if (flowerAniArray[i] != null && _ani == flowerAniArray[i]) {
					// Only the last used slot's end queues the next set, and this makes the
					// flowers repeat for as long as the popup is open. For example, for master,
					// slot 1 (delay 50) finishing queues the next pair; for legend, it is slot 2
					// (delay 5).
					if (i == (flowerCntMax-1)) {
						playFlowerSetEnd();
					}
					break;
				}
			}
		}
	}
	
	/**
	 * Fills slots in round-robin order. For legend, the first set takes slots 0, 1 and 2, leaving
	 * flowerPlayIdx at 3, so the next call wraps to 0. The check against ARENA_FLOWER_MAX keeps
	 * the index inside the arrays even if flowerCntMax were larger.
	 */
	public void playFlower(int _delayCnt, float _x, float _y) {
		if (flowerCntMax > 0) {
			if (flowerPlayIdx >= flowerCntMax || flowerPlayIdx >= ARENA_FLOWER_MAX) {
				flowerPlayIdx = 0;
			}
			isFlowerPlayArray[flowerPlayIdx] = true;
			flowerDelayCntArray[flowerPlayIdx] = _delayCnt;
			flowerPlayPosArray[flowerPlayIdx].set(_x, _y);
			++flowerPlayIdx;
		}
	}
	
	/**
	 * Master always plays the same pair. Legend alternates: the first call plays pattern 1, the
	 * next plays pattern 2, and so on.
	 */
	public void playFlowerSet() {
		if (arenaEffPopUpType == ARENA_EFF_POPUP_TYPE_MASTER) {
			playMasterFlower();
		}
		else if (arenaEffPopUpType == ARENA_EFF_POPUP_TYPE_LEGEND) {
			if (legendFlowerPat == 0) {
				playLegendFlower1();
				legendFlowerPat = 1;
			}
			else {
				playLegendFlower2();
				legendFlowerPat = 0;
			}
		}
	}
	
	/**
	 * Called when the last flower slot finishes, to queue the next set.
	 */
	public void playFlowerSetEnd() {
		playFlowerSet();
	}
	
	/**
	 * Two bursts: the first fires on the next update, the second 50 update calls later. The
	 * coordinates are applied through setPosition when each slot fires.
	 */
	public void playMasterFlower() {
		playFlower(0, 97, 244);
		playFlower(50, 234, 226);
	}
	
	/**
	 * Three bursts with delays of 0, 2 and 5 calls, accompanied by a single flower sound for the
	 * whole set.
	 */
	public void playLegendFlower1() {
		playFlower(0, 83, 219);
		playFlower(2, 133, 99);
		playFlower(5, 243, 199);
		
		GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_ARENA_FLOWER);
	}
	
	/**
	 * Same timing as pattern 1, with different positions.
	 */
	public void playLegendFlower2() {
		playFlower(0, 247, 141);
		playFlower(4, 173, 242);
		playFlower(5, 75, 104);
		
		GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_ARENA_FLOWER);
	}
	
	@Override
	public void receiver(boolean _isSuccess, int _msgid, int _responseCode, JSONObject _recvData,
		                 Exception _cause) {
		// nothing
		
	}
}
