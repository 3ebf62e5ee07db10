/*
 * Builds a compact monster status panel on a background image. A factory loads the texture, and
 * initWithMonster forces a first build. Each build in refresh removes every child, then recreates
 * the experience gauge, six text labels and up to three skill-name sprites from the Monster's
 * getters. The monster field holds the monster on display: a non-forced refresh compares its
 * sequence number with the new one and keeps the current children when they match. removeParam is
 * the teardown step used before every rebuild, so a null monster leaves only the empty background.
 */
package com.milevo.SKHEROCOLLECT.game.monster;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCTexture2D;

public class MonSimpleStatusSprite2 extends CCSpriteEx {

	/**
	 * Z order given to every child added through addNode, so all panel elements share one layer.
	 */
	public static final int MSSS_S_Z_ELEMENT = 0;
	
	/**
	 * Monster currently displayed; refresh compares its sequence number to skip redundant
	 * rebuilds, removeParam clears it and getMonster returns it.
	 */
	private Monster monster;
	private MonExpGaugeSprite monExpGaugeSprite;
	private CCLabelEx nameLabel;
	private CCLabelEx levelLabel;
	private CCLabelEx sizeLabel;
	private CCLabelEx hpLabel;
	private CCLabelEx attackLabel;
	private CCLabelEx speedLabel;
	
	/**
	 * Skill slots for indices 0 to 2; each stays null when the monster reports that slot disabled,
	 * and addNode then skips it.
	 */
	private MonSkillNameSprite msNameSpriteNo1;
	private MonSkillNameSprite msNameSpriteNo2;
	private MonSkillNameSprite msNameSpriteNo3;
	
	public MonSimpleStatusSprite2(CCTexture2D texture, String fileName, boolean isParentScene) {
		super(texture, fileName, isParentScene);
	}
	
	/**
	 * Loads the background texture through TextureManager by file name and wraps it; the panel has
	 * no children until initWithMonster or refresh runs.
	 */
	public static MonSimpleStatusSprite2 sprite(String fileName, boolean isParentScene) {
		CCTexture2D texture = TextureManager.getInstance().createTexture(fileName);
		MonSimpleStatusSprite2 sprite = new MonSimpleStatusSprite2(texture, fileName, isParentScene);
		return sprite;
	}
	
	/**
	 * Uses a fixed background image, then runs a forced build so the panel is filled as soon as it
	 * is returned.
	 */
	public static MonSimpleStatusSprite2 nodeWithMonster(Monster _monster, boolean isParentScene) {
		MonSimpleStatusSprite2 obj = MonSimpleStatusSprite2.sprite("ips_bdo_st_05.png", isParentScene);
		obj.initWithMonster(_monster);
		return obj;
	}

	/**
	 * Passes true for _isForce so the build runs regardless of which monster is already held.
	 */
	public MonSimpleStatusSprite2 initWithMonster(Monster _monster) {
		
		monExpGaugeSprite = null;
		nameLabel = null;
		levelLabel = null;
		sizeLabel = null;
		hpLabel = null;
		attackLabel = null;
		speedLabel = null;
		
		msNameSpriteNo1 = null;
		msNameSpriteNo2 = null;
		msNameSpriteNo3 = null;
		
		refresh(_monster, true);
		return this;
	}
	
	/**
	 * Null-tolerant add, which lets refresh pass the optional skill sprites without checking them
	 * first.
	 */
	public void addNode(CCNode _node) {
		if (_node != null) {
			addChild(_node,
					MSSS_S_Z_ELEMENT
			);
		}
	}
	
	/**
	 * Detaches every child with cleanup before dropping the references, so old labels and sprites
	 * neither stay on screen nor remain reachable from the fields.
	 */
	public void removeParam() {

		removeAllChildren(true);
		
		monExpGaugeSprite = null;
		nameLabel = null;
		levelLabel = null;
		sizeLabel = null;
		hpLabel = null;
		attackLabel = null;
		speedLabel = null;
		
		msNameSpriteNo1 = null;
		msNameSpriteNo2 = null;
		msNameSpriteNo3 = null;
		
		if (monster != null) {
			monster = null;
		}
	}
	
	public void refresh(Monster _monster) {
		refresh(_monster, false);
	}

	/**
	 * Non-forced example: after showing a monster with sequence number 7, a refresh with another
	 * object whose sequence number is also 7 returns at once, even if its level or stats changed;
	 * pass true to redraw them.
	 */
	public void refresh(Monster _monster, boolean _isForce) {
		
		// Unless forced, skip rebuilding when the same monster is already shown
		if ( !_isForce ) {
			if ( _monster != null && monster != null ) {
				if ( monster.getMonsterSeqNo() == _monster.getMonsterSeqNo() ) return;
			}
		}
		// Reached when forced, when the sequence numbers differ, or when either monster is null;
		// old content is removed first so children never pile up.
		removeParam();
		
		// A null monster leaves the panel empty with the monster field cleared.
		if ( _monster == null ) return;
		
		monster = _monster;
		
		monExpGaugeSprite = MonExpGaugeSprite.nodeWithMonExp(_monster.getMonExp(), false);
		nameLabel = CCLabelEx.labelWithStringHiraW3(_monster.getMonsterName(), 11.5f, false);
		levelLabel = CCLabelEx.labelWithStringHiraW3(_monster.getMonLevelAndMaxStr(), 10.f, false);
		sizeLabel = CCLabelEx.labelWithStringHiraW3(_monster.getMonsterSizeStr(), 11.f, false);
		hpLabel = CCLabelEx.labelWithStringHiraW3(_monster.getMonHpStr(), 10.f, false);
		attackLabel = CCLabelEx.labelWithStringHiraW3(_monster.getMonAttackStr(), 10.f, false);
		speedLabel = CCLabelEx.labelWithStringHiraW3(_monster.getMonSpeedStr(), 10.f, false);
		
		// Each skill slot is queried by index 0, 1 and 2 and is built only when enabled; all three
		// use the same font, 10-point size and white colour.
		if ( _monster.isEnableSkill(0) )
		{
			msNameSpriteNo1 = MonSkillNameSprite.nodeWithSkillParam(
					_monster.getSkillId(0),
					_monster.getSkillLevel(0),
					_monster.isSpecial(0),
					CCLabelEx.getFontNameHiraW3(), 10.f,
					ColorConst.FONT_COLOR_WHITE, false
			);
		}
		
		if ( _monster.isEnableSkill(1) )
		{
			msNameSpriteNo2 = MonSkillNameSprite.nodeWithSkillParam(
					_monster.getSkillId(1),
					_monster.getSkillLevel(1),
					_monster.isSpecial(1),
					CCLabelEx.getFontNameHiraW3(), 10.f,
					ColorConst.FONT_COLOR_WHITE, false
			);
		}
		
		if ( _monster.isEnableSkill(2) )
		{
			msNameSpriteNo3 = MonSkillNameSprite.nodeWithSkillParam(
					_monster.getSkillId(2),
					_monster.getSkillLevel(2),
					_monster.isSpecial(2),
					CCLabelEx.getFontNameHiraW3(), 10.f,
					ColorConst.FONT_COLOR_WHITE, false
			);
		}

		// All elements are positioned before being added, at fixed coordinates in the panel's
		// local space.
		monExpGaugeSprite.setPosition(50.f, 25.f, true);
		nameLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, 8.f, 50.f, 0.f, 0.5f, true);
		levelLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, 90.f, 32.f, 1.f, 0.5f, true);
		sizeLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, 173.f, 50.f, 1.f, 0.5f, true);
		hpLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, 90.f, 09.f, 1.f, 0.5f, true);
		attackLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, 170.f, 29.f, 1.f, 0.5f, true);
		speedLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, 170.f, 09.f, 1.f, 0.5f, true);
		
		// Adding half the width and height means that, with a centred anchor, each skill sprite's
		// left edge sits at x 177 and its bottom at 44, 25 or 6, whatever its size.
		if ( msNameSpriteNo1 != null )
		{
			msNameSpriteNo1.setPosition(
					177.f + msNameSpriteNo1.getWidth() / 2.f,
					44.f + msNameSpriteNo1.getHeight() / 2.f,
					true
			);
		}

		if ( msNameSpriteNo2 != null )
		{
			msNameSpriteNo2.setPosition(
					177.f + msNameSpriteNo2.getWidth() / 2.f,
					25.f + msNameSpriteNo2.getHeight() / 2.f,
					true
			);
		}

		if ( msNameSpriteNo3 != null )
		{
			msNameSpriteNo3.setPosition(
					177.f + msNameSpriteNo3.getWidth() / 2.f,
					6.f + msNameSpriteNo3.getHeight() / 2.f,
					true
			);
		}

		// Children are added last, all at the same z value; null skill slots are dropped by
		// addNode.
		addNode(monExpGaugeSprite);
		addNode(nameLabel);
		addNode(levelLabel);
		addNode(sizeLabel);
		addNode(hpLabel);
		addNode(attackLabel);
		addNode(speedLabel);
		
		addNode(msNameSpriteNo1);
		addNode(msNameSpriteNo2);
		addNode(msNameSpriteNo3);
	}
	
	/**
	 * Returns null before the first build, after removeParam, or after a refresh with null.
	 */
	public Monster getMonster() {
		return monster;
	}

}
