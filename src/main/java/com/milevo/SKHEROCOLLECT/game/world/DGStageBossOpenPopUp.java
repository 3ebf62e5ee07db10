/*
 * Shows a full-screen boss-appearance animation once when the popup opens, and closes the popup as
 * soon as the animation finishes. All of the work happens in openInitProcess. The animation's
 * finish callback sets the effect flag and closes the popup; the remaining overrides are empty.
 */
package com.milevo.SKHEROCOLLECT.game.world;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.FlashDataCache;
import com.milevo.SKHEROCOLLECT.common.FlashSpriteVer2Ex;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.common.CommonBgSprite;
import com.milevo.SKHEROCOLLECT.popup.BasePopUp;

import org.json.JSONObject;

public class DGStageBossOpenPopUp extends BasePopUp {
	//------------------------------------------------------------------------------------------------------------------
	// static
	//------------------------------------------------------------------------------------------------------------------
	public static final int SBO_S_Z_BG			= 0;
	public static final int SBO_S_Z_ANI		= 1;
	
	//------------------------------------------------------------------------------------------------------------------
	// member
	//------------------------------------------------------------------------------------------------------------------
	private boolean isEffectIn			= false;			// 등장 이펙트 종료 여부
	
	/**
	 * Built in openInitProcess rather than initWithParam, so it stays null until the popup opens.
	 */
	private FlashSpriteVer2Ex bossAni	= null;				// 보스등장 ani

	//------------------------------------------------------------------------------------------------------------------
	// func - create
	//------------------------------------------------------------------------------------------------------------------
	public static DGStageBossOpenPopUp nodeWithParam() {
		DGStageBossOpenPopUp popup = new DGStageBossOpenPopUp();
		// initWithParam sets nothing; the content is built when the popup is opened.
		popup.initWithParam();
		return popup;
	}
	
	//------------------------------------------------------------------------------------------------------------------
	// lifecycle
	//------------------------------------------------------------------------------------------------------------------
	public void initWithParam() {
	}
	
	//------------------------------------------------------------------------------------------------------------------
	// method - 
	//------------------------------------------------------------------------------------------------------------------
	@Override
	public void openInitProcess() {
		super.openInitProcess();
		
		// Animation part files in the order the animation indexes them: index 0 is the black
		// background, followed by 23 line and text parts, for 24 entries in all.
		String[] panel = { "ips_panel_ef_boss_a_bg_black.dat"
				, "ips_panel_ef_boss_a_line02_16.dat", "ips_panel_ef_boss_a_line02_15.dat", "ips_panel_ef_boss_a_line02_14.dat"
				, "ips_panel_ef_boss_a_line02_13.dat", "ips_panel_ef_boss_a_line02_12.dat", "ips_panel_ef_boss_a_line02_11.dat"
				, "ips_panel_ef_boss_a_line02_10.dat", "ips_panel_ef_boss_a_line02_09.dat", "ips_panel_ef_boss_a_line02_08.dat"
				, "ips_panel_ef_boss_a_line02_07.dat", "ips_panel_ef_boss_a_line02_06.dat", "ips_panel_ef_boss_a_line02_05.dat"
				, "ips_panel_ef_boss_a_line02_04.dat", "ips_panel_ef_boss_a_line02_03.dat", "ips_panel_ef_boss_a_line02_02.dat"
				, "ips_panel_ef_boss_a_line02_01.dat", "ips_panel_ef_boss_text2_06.dat", "ips_panel_ef_boss_text2_05.dat"
				, "ips_panel_ef_boss_text2_04.dat", "ips_panel_ef_boss_text2_02.dat", "ips_panel_ef_boss_text2_01.dat"
				, "ips_panel_ef_boss_a_line01_02.dat", "ips_panel_ef_boss_a_line01_01.dat" };
		// The data files are registered in the shared cache first. The returned data and the same
		// name list then build the animation, which is centered on screen.
		bossAni = FlashSpriteVer2Ex.spriteWithDataList(FlashDataCache.sharedDataCache().addDataFiles(panel), panel, true);
		bossAni.setPosition(GameConst.CGPointCenter, true);
		
		// bg
		CCSpriteEx blackBgSprite = CCSpriteEx.node(false);
		// Part 0 gets a container holding a black common background at its origin instead of its
		// default sprite.
		CommonBgSprite cbgSprite = CommonBgSprite.nodeWithBlack(false);
		cbgSprite.setPosition(0, 0, true);
		blackBgSprite.addChild(cbgSprite);
		bossAni.prepAniSpriteSpr(0, blackBgSprite);
		
		// Parts 1 to 23 use their default sprites, so together with part 0 every entry of the list
		// is prepared before playback starts.
		for (int i = 1; i <= 23; i++) {
			bossAni.prepDefaultAniSprite(i);
		}
		// The callback is named by a string, so renaming effectInEnd requires changing this
		// argument as well.
		bossAni.setFinishProcess(this, "effectInEnd");
		
		addChild(bossAni, SBO_S_Z_ANI);
		// Plays once without looping, so the finish callback fires and closes the popup.
		bossAni.playWithLoop(false);
		GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_STAGE_GOAL);
	}
	
	/**
	 * Left empty: the popup holds nothing that needs handling before removal.
	 */
	@Override
	public void prevRemoveListProcess() {
	}
	
	//------------------------------------------------------------------------------------------------------------------
	// event
	//------------------------------------------------------------------------------------------------------------------
	public void effectInEnd() {
		// Marks the entry effect as finished before closing.
		isEffectIn = true;
		effectClose();
	}

	public void effectClose() {
		this.closeSelf();
	}
	
	//------------------------------------------------------------------------------------------------------------------
	// network
	//------------------------------------------------------------------------------------------------------------------
	@Override
	public void receiver(boolean _isSuccess, int _msgid, int _responseCode, JSONObject _recvData, Exception _cause) {

	}
	
	//------------------------------------------------------------------------------------------------------------------
	// update
	//------------------------------------------------------------------------------------------------------------------
	@Override
	public void updateProcess(float dt) {}

	//------------------------------------------------------------------------------------------------------------------
	// override - BasePopUp
	//------------------------------------------------------------------------------------------------------------------

	@Override
	public void popPopupNotice(BasePopUp _popup) {
	}

}
