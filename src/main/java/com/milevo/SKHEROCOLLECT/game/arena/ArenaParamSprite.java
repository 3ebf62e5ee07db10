/*
 * Shows the player's battle points as a gauge and a text label, the time until battle points fully
 * recover, and the honor text for one arena. initWithArenaId builds all children from the UserData
 * singleton and ArenaInfo. Each updateProcess call reads UserData again and updates the gauge,
 * both battle point labels and the recovery label's visibility. The honor label is set only once,
 * at creation.
 */
package com.milevo.SKHEROCOLLECT.game.arena;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.common.GaugeSprite;
import com.milevo.SKHEROCOLLECT.info.ArenaInfo;

import org.cocos2d.opengl.CCTexture2D;

public class ArenaParamSprite extends CCSpriteEx {
	private CCSpriteEx bpIconSprite;
	private CCSpriteEx honorIconSprite;
	private GaugeSprite bpGaugeSprite;

	private CCLabelEx bpLabel;
	private CCLabelEx bpRecTimeLabel;
	
	private int arenaId;
	private CCLabelEx honorLabel;

	public ArenaParamSprite(CCTexture2D _texture, String _filePath, boolean _isAutoRelease) {
		super(_texture, _filePath, _isAutoRelease);
	}
	
	public static ArenaParamSprite sprite(String _filePath, boolean _isAutoRelease){
		// Loads the texture through TextureManager before calling the constructor.
		CCTexture2D texture = TextureManager.getInstance().createTexture(_filePath);
		
		ArenaParamSprite sprite = new ArenaParamSprite(texture, _filePath, _isAutoRelease);
		
		return sprite;
	}

	public static ArenaParamSprite nodeWithArenaId(int _arenaId, boolean _isAutoRelease) {
		// Uses this image as the panel background, then adds the children.
		ArenaParamSprite obj = ArenaParamSprite.sprite("ips_co_st_02.png", _isAutoRelease);
		obj.initWithArenaId(_arenaId);

		return obj;
	}

	private void initWithArenaId(int _arenaId) {
		UserData userData = UserData.getInstance();

		arenaId = _arenaId;

		// 아이콘
		bpIconSprite = CCSpriteEx.sprite("ips_co_ic_bt_01.png", false);		 
		honorIconSprite = CCSpriteEx.sprite("ips_co_ic_ra_01.png", false);
		bpIconSprite.setPosition(16.0f + 1.0f, 16.0f, true);
		honorIconSprite.setPosition(172.0f + 1.0f, 16.0f, true);
		addChild(bpIconSprite);
		addChild(honorIconSprite);

		// 배틀포인트 게이지
		bpGaugeSprite = GaugeSprite.nodeWithFile("ips_co_gg_gr.png", "ips_co_gg_bt.png", 70.0f, false);
		bpGaugeSprite.changeScale(120.0f, 8.0f);
		bpGaugeSprite.setPosition(75.0f + 17.0f, 10.0f, true);
		addChild(bpGaugeSprite);
		// Gauge fill runs from 0 to the maximum battle points.
		bpGaugeSprite.updateBar((double)userData.getBattlep(), 0.0, userData.getMaxBattlep());

		// 배틀포인트 라벨
		bpLabel = CCLabelEx.labelWithStringHiraW3(userData.getBattlepStr(), 12.0f);
		bpRecTimeLabel = CCLabelEx.labelWithStringHiraW3(userData.getBattlepAllRecoveryStr(), 10.0f);
		// The BP label is right-aligned at x 153; the recovery label is left-aligned at x 31, on
		// the same line.
		bpLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, 120.0f + 33.0f, 19.0f, 1.0f, 0.5f, true);
		bpRecTimeLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, 14.0f + 17.0f, 19.0f, 0.0f, 0.5f, true);
		addChild(bpLabel);
		addChild(bpRecTimeLabel);

		honorLabel = CCLabelEx.labelWithStringHiraW3(ArenaInfo.getArenaHonor(_arenaId), 12.0f);

		honorLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, 172.0f + 18.0f, 13.0f, 0.0f, 0.5f, true);
		addChild(honorLabel);

		recTimeLabelShowOrHidden();
	}

	private void refreshNowUserData() {
		updateBaseParamLabel();
	}

	public void updateProcess() {
		// 정보 갱신
		refreshNowUserData();
	}

	private void updateBaseParamLabel() {
		UserData userData = UserData.getInstance();
		bpGaugeSprite.updateBar((double)userData.getBattlep(), 0.0, userData.getMaxBattlep());
		bpLabel.updateString(userData.getBattlepStr());
		bpRecTimeLabel.updateString(userData.getBattlepAllRecoveryStr());

		recTimeLabelShowOrHidden();
	}
	
	/**
	 * The recovery time is hidden once battle points reach or exceed the maximum.
	 */
	public void recTimeLabelShowOrHidden() {
		UserData userData = UserData.getInstance();
		// 배틀포인트 회복시간
		if(userData.getBattlep() >= userData.getMaxBattlep()) {
			bpRecTimeLabel.setVisible(false);
		}
		else {
			bpRecTimeLabel.setVisible(true);
		}
	}
}
