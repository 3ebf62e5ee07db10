/*
 * Shows how much stamina a dungeon floor costs, as a white label centred on a fixed texture.
 * nodeWithDungeonAndPos creates the sprite and calls initWithDungeonAndPos, which builds the
 * label, records basePos and hides the sprite. show, harfOpacity and hidden then switch it between
 * states, and show and harfOpacity both rely on basePos being set first.
 */
package com.milevo.SKHEROCOLLECT.game.dungeon;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.info.DungeonInfo;

import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

/// 소비스테미나 표시 스프라이트
public class DGUseApSprite extends CCSpriteEx {
	//////////////////////////////////////////////////////////////////////////////////////////////
	/// 멤버변수
	//////////////////////////////////////////////////////////////////////////////////////////////
	/// 소비스테미나 표시
	private CCLabelEx useActpLabel;
	/**
	 * The resting position that show animates toward and that harfOpacity snaps back to.
	 */
	private CGPoint basePos;


	//////////////////////////////////////////////////////////////////////////////////////////////
	/// 내부 오버라이드 함수
	//////////////////////////////////////////////////////////////////////////////////////////////
	public DGUseApSprite(CCTexture2D texture, String _fileName, boolean isParentScene) {
		super(texture, _fileName, isParentScene);
	}

	//////////////////////////////////////////////////////////////////////////////////////////////
	/// 함수 정의
	//////////////////////////////////////////////////////////////////////////////////////////////
	public static DGUseApSprite nodeWithDungeonAndPos(int _dungeonId, short _floor, CGPoint _initPos, boolean isParentScene) {
		DGUseApSprite obj = DGUseApSprite.sprite("ips_dn_ap_pa.png", isParentScene);
		obj.initWithDungeonAndPos(_dungeonId, _floor, _initPos);
		return  obj;
	}
	
	/** 
	 * 파일로부터 텍스처를 재생산하고 그 텍스처로 스프라이트를 만들어서 반환한다. 
	 * @param _fileName disk에 있는 파일 이름 	
	 * @return 생성된 스프라이트
	 */
	public static DGUseApSprite sprite(String _fileName, boolean isParentScene) {
		CCTexture2D texture;
		texture = TextureManager.getInstance().createTexture(_fileName);
		DGUseApSprite sprite = new DGUseApSprite(texture, _fileName, isParentScene);
		return sprite;
	}

	public void initWithDungeonAndPos(int _dungeonId, short _floor, CGPoint _initPos)
	{
		this.useActpLabel = CCLabelEx.labelWithStringHiraW3(this.getUseActpStr(_dungeonId, _floor), 15.0f, false);
		this.useActpLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, this.getWidth() / 2f, this.getHeight() / 2f - 3f, 0.5f, 0.5f, true);

		this.addChild(this.useActpLabel);

		// Keeps the caller's point object itself, so later changes the caller makes to it move
		// where show and harfOpacity settle.
		this.basePos = _initPos;
		this.setPosition(_initPos, true);
		/// 초기 시점에서는 표시되지 않도록
		this.setVisible(false);
	}

	public void refresh(int _dungeonId, short _floor) {
		this.useActpLabel.updateString(this.getUseActpStr(_dungeonId, _floor));
	}

	public String getUseActpStr(int _dungeonId, short _floor) {
		// The cost comes from DungeonInfo for the given dungeon and floor and is formatted by
		// GameManager, so refresh picks up a changed floor.
		return GameManager.gameUseActionpStr(DungeonInfo.getFloorUseActionp(_dungeonId, _floor));
	}

	public void show() {
		/// 에니메이션 정지
		this.stopAllActions();

		this.setVisible(true);
		this.setOpacity(0);

		float moveTime = 0.25f;

		CGPoint tarPos = this.basePos;

		// Starts 20 below basePos. With basePos (100, 200) it begins at (100, 180) and rises to
		// (100, 200) over 0.25 seconds while fading in from opacity 0.
		this.setPosition(this.basePos.x, this.basePos.y - 20f, true);

		CCMoveTo moveTo = CCMoveTo.action(moveTime, this.getI2APos(tarPos.x, tarPos.y));
		CCFadeIn fadeIn = CCFadeIn.action(moveTime);
		CCSpawn spawn = CCSpawn.actions(moveTo, fadeIn);
		this.runAction(spawn);
	}

	public void harfOpacity()
	{
		// Stops a show animation that is still running, which would otherwise keep moving and
		// fading the sprite after this sets its position and opacity.
		this.stopAllActions();

		this.setPosition(this.basePos, true);
		this.setOpacity(0x70);
	}

	public void hidden()
	{
		this.setVisible(false);
	}

}
