/*
 * Builds a title plate that shows a dungeon's name and a floor's name as two black labels over a
 * fixed texture. nodeWithDungeon loads the texture through sprite, then initWithDungeon creates
 * and attaches the labels. refreshString later rewrites their text for another dungeon or floor,
 * so it needs the labels that only initWithDungeon creates.
 */
package com.milevo.SKHEROCOLLECT.game.dungeon;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.info.DungeonInfo;

import org.cocos2d.opengl.CCTexture2D;

/// 던전명 · 층수 표시 스프라이트
public class DGTitleSprite extends CCSpriteEx {
	//////////////////////////////////////////////////////////////////////////////////////////////
	/// 멤버변수
	//////////////////////////////////////////////////////////////////////////////////////////////
	/// 던전명 표기
	private CCLabelEx dgNameLabel;
	/// 층수 표시
	private CCLabelEx floorNameLabel;


	//////////////////////////////////////////////////////////////////////////////////////////////
	/// 내부 오버라이드 함수
	//////////////////////////////////////////////////////////////////////////////////////////////
	public DGTitleSprite(CCTexture2D texture, String fileName, boolean isParentScene) {
		super(texture, fileName, isParentScene);
	}

	//////////////////////////////////////////////////////////////////////////////////////////////
	/// 함수 정의
	//////////////////////////////////////////////////////////////////////////////////////////////
	public static DGTitleSprite nodeWithDungeon(int _dungeonId, short _floor, boolean isParentScene) {
		DGTitleSprite dgts = DGTitleSprite.sprite("ips_m_ui_01.png", isParentScene);
		dgts.initWithDungeon(_dungeonId, _floor);
		return  dgts;
	}

	/**
	 * 파일로부터 텍스처를 재생산하고 그 텍스처로 스프라이트를 만들어서 반환한다.
	 * @param fileName disk에 있는 파일 이름
	 * @return 생성된 스프라이트
	 */
	public static DGTitleSprite sprite(String fileName, boolean isParentScene) {
		CCTexture2D texture;
		// Each call asks TextureManager for the texture by file name before constructing; the
		// constructor only forwards to CCSpriteEx.
		texture = TextureManager.getInstance().createTexture(fileName);
		DGTitleSprite sprite = new DGTitleSprite(texture, fileName, isParentScene);
		return sprite;
	}

	private void initWithDungeon(int _dungeonId, short _floor)
	{
		this.dgNameLabel    = CCLabelEx.labelWithStringHiraW3(this.getDGName(_dungeonId), 15.0f);
		this.floorNameLabel = CCLabelEx.labelWithStringHiraW3(this.getDGFloorName(_dungeonId, _floor), 11.0f);

		// Both labels get half the sprite's width and the heights 25 and 11.5. They share a centre
		// column, with the dungeon name above the floor line.
		this.dgNameLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, this.getWidth() / 2f, 25f, 0.5f, 0.5f, true);
		this.floorNameLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, this.getWidth() / 2f, 11.5f, 0.5f, 0.5f, true);

		this.addChild(this.dgNameLabel);
		this.addChild(this.floorNameLabel);
	}

	/**
	 * 해방
	 */
	public void dealloc() {
	}

	public void refreshString(int _dungeonId, short _floor) {
		// Calling this on a sprite made with sprite() alone, without initWithDungeon, reaches null
		// labels and throws NullPointerException.
		this.dgNameLabel.updateString(this.getDGName(_dungeonId));
		this.floorNameLabel.updateString(this.getDGFloorName(_dungeonId, _floor));
	}

	/**
	 * 던전명 취득
	 * @return 던전명
	 */
	private String getDGName(int _dungeonId) {
		return DungeonInfo.getDungeonName(_dungeonId);
	}

	/**
	 * 플로어명 취득
	 * @param _dungeonId 던젼 ID
	 * @param _floor     플로어
	 * @return           플로어명
	 */
	private String getDGFloorName(int _dungeonId, short _floor) {
		// Wraps the floor name in full-width tildes, so a floor name of Cave gives ～Cave～.
		return String.format("～%s～", DungeonInfo.getFloorName(_dungeonId, _floor));
	}
}
