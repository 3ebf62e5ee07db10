/*
 * Plays a one-shot "infinity" stage effect with a jingle over a deep-green background, then closes
 * itself. When the background finishes fading in, the layers below are hidden. 6.1 s later they
 * are shown again while the background fades out. Separately, the 37-file animation plays once,
 * and its finish callback closes the popup. Callbacks are given as method name strings, so
 * renaming bgFadeInEnd, bgFadeOutStart or effectInEnd breaks them.
 */
package com.milevo.SKHEROCOLLECT.game.world;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.FlashDataCache;
import com.milevo.SKHEROCOLLECT.common.FlashSpriteVer2Ex;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.common.CommonBgSprite;
import com.milevo.SKHEROCOLLECT.popup.BasePopUp;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.json.JSONObject;

public class DGStageInfinityPopUp extends BasePopUp {

	public static final int DGSI_S_Z_BG = 0;
	public static final int DGSI_S_Z_ANI = 1;

	private boolean isEffectIn = false;
	private CommonBgSprite bgSprite = null;
	private FlashSpriteVer2Ex infinityAni = null;
	
	/*
	 * 생성자
	 */
	public static DGStageInfinityPopUp nodeWithParam() {
		// initWithParam is empty; all building happens in openInitProcess.
		DGStageInfinityPopUp layer = new DGStageInfinityPopUp();
		layer.initWithParam ();
		return layer;
	}

	public void initWithParam() {
	}

	@Override
	public void openInitProcess() {
		super.openInitProcess();

		bgSprite = CommonBgSprite.nodeWithDeepGreen (true);
		addChild(bgSprite, DGSI_S_Z_BG);
		
		String[] string_datas = null;
		// The list holds 37 entries, and slots 0 through 36 are each prepared once below, so
		// adding or removing a file means changing the loop bound to match.
		final String[] datas_infinity = {
			"ips_panel_ef_infinity_a_bg02.dat"				,
			"ips_panel_ef_infinity_a_filter02.dat"			,
			"ips_panel_ef_infinity_a_effect01_08.dat"		,
			"ips_panel_ef_infinity_a_effect01_07.dat"		,
			"ips_panel_ef_infinity_a_effect01_06.dat"		,
			"ips_panel_ef_infinity_a_effect01_05.dat"		,
			"ips_panel_ef_infinity_a_effect01_04.dat"		,
			"ips_panel_ef_infinity_a_effect01_03.dat"		,
			"ips_panel_ef_infinity_a_effect01_02.dat"		,
			"ips_panel_ef_infinity_a_effect01_01.dat"		,
			"ips_panel_ef_infinity_a_door04.dat"			,
			"ips_panel_ef_infinity_a_door03.dat"			,
			"ips_panel_ef_infinity_a_door02.dat"			,
			"ips_panel_ef_infinity_a_door01.dat"			,
			"ips_panel_ef_infinity_a_effect02_16.dat"		,
			"ips_panel_ef_infinity_a_effect02_15.dat"		,
			"ips_panel_ef_infinity_a_effect02_14.dat"		,
			"ips_panel_ef_infinity_a_effect02_13.dat"		,
			"ips_panel_ef_infinity_a_effect02_12.dat"		,
			"ips_panel_ef_infinity_a_effect02_11.dat"		,
			"ips_panel_ef_infinity_a_effect02_10.dat"		,
			"ips_panel_ef_infinity_a_effect02_09.dat"		,
			"ips_panel_ef_infinity_a_door05.dat"			,
			"ips_panel_ef_infinity_a_effect03.dat"			,
			"ips_panel_ef_infinity_a_filter01.dat"			,
			"ips_panel_ef_infinity_a_moya02.dat"			,
			"ips_panel_ef_infinity_a_moya01.dat"			,
			"ips_panel_ef_infinity_a_effect02_08.dat"		,
			"ips_panel_ef_infinity_a_effect02_07.dat"		,
			"ips_panel_ef_infinity_a_effect02_06.dat"		,
			"ips_panel_ef_infinity_a_effect02_05.dat"		,
			"ips_panel_ef_infinity_a_effect02_04.dat"		,
			"ips_panel_ef_infinity_a_effect02_03.dat"		,
			"ips_panel_ef_infinity_a_effect02_02.dat"		,
			"ips_panel_ef_infinity_a_effect02_01.dat"		,
			"ips_panel_ef_infinity_a_text02.dat"			,
			"ips_panel_ef_infinity_a_text01.dat"			,
		};

		int txCount = datas_infinity.length;
		string_datas = new String[txCount];
		// The same copied array is passed both to the data cache and to the sprite.
		System.arraycopy (datas_infinity, 0, string_datas, 0, txCount);
		infinityAni = FlashSpriteVer2Ex.spriteWithDataList (FlashDataCache.sharedDataCache().addDataFiles(string_datas), string_datas, true);
		infinityAni.setPosition (GameConst.CGPointCenter, true);
		infinityAni.prepDefaultAniSprite (0);

		CCSpriteEx whiteSprite = CCSpriteEx.node (false);
		CommonBgSprite wbgSprite = CommonBgSprite.nodeWithWhite(false);
		wbgSprite.setPosition (0, 0, true);
		whiteSprite.addChild (wbgSprite);
		// Slot 1 gets a white full-screen background instead of its default sprite.
		infinityAni.prepAniSpriteSpr (1, whiteSprite);

		for (int i=2; i<=36; i++) {
			infinityAni.prepDefaultAniSprite (i);
		}

		infinityAni.setFinishProcess (this, "effectInEnd");
		addChild(infinityAni, DGSI_S_Z_ANI);
		// The animation plays once rather than looping, so the finish callback set above can run
		// and close the popup.
		infinityAni.playWithLoop (false);

		GameSoundManager.playJingle (GameSoundManager.SOUNDID_SE_STAGE_INFINITY);

		// The background fades to full opacity 255 over about 0.37 s and then calls bgFadeInEnd.
		bgSprite.fadeIn (0.36666667f, 255, this, "bgFadeInEnd");
	}


	/* (non-Javadoc)
	 * @see com.milevo.SKHEROCOLLECT.popup.BasePopUp#prevRemoveListProcess()
	 */
	@Override
	public void prevRemoveListProcess() {
		// The screen underneath is made visible again before removal so it is not left hidden.
		setUnderLayerVisible (true);
	}
	
	
	public void effectInEnd() {
		isEffectIn = true;
		effectClose();
	}

	public void effectClose() {
		closeSelf ();
	}

	public void bgFadeInEnd() {
		// Once the opaque background covers the screen, the layers beneath are hidden.
		setUnderLayerVisible (false);
		
		// The background stays up for 6.1 s after fading in, then fades out over about 0.13 s.
		CCDelayTime waitTo = CCDelayTime.action(6.1f);
		CCCallFunc func = CCCallFunc.action(this, "bgFadeOutStart");
		CCSequence seqTo = CCSequence.actions(waitTo, func);
		bgSprite.runAction (seqTo);
		
	}

	public void bgFadeOutStart() {
		// The underlying layers are shown before the fade-out so they appear as the background
		// clears.
		setUnderLayerVisible (true);
		bgSprite.fadeOut (0.13333334f, null, null);
	}
	
	/**
	 * No per-frame work; network replies and child popup notices are ignored.
	 */
	@Override
	public void updateProcess(float dt) {
	}

	@Override
	public void receiver(boolean _isSuccess, int _msgid, int _responseCode,
			JSONObject _recvData, Exception _cause) {
	}

	@Override
	public void popPopupNotice(BasePopUp _popup) {
	}
}
