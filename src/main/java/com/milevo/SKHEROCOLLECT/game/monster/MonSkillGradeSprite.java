/*
 * Builds a one-line skill badge: an icon, the skill name and a level string, laid out left to
 * right and centred on the node's origin. initWithSkillParam takes the icon and name from
 * SpecialInfo or SkillInfo depending on _isSpecial, and the level text from GameManager. Only when
 * an icon texture exists does it create the three children, measure their scaled widths and set
 * the node's size to their sum. The level label can be read or replaced through its accessor pair.
 */
package com.milevo.SKHEROCOLLECT.game.monster;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.info.SkillInfo;
import com.milevo.SKHEROCOLLECT.info.SpecialInfo;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.ccColor3B;

public class MonSkillGradeSprite extends CCSpriteEx {
	
	private CCSpriteEx iconSprite;
	private CCLabelEx nameLabel;
	private CCLabelEx levelLabel;
	
	/**
	 * Private, so instances come only from nodeWithSkillParam, which also runs the initialisation.
	 */
	private MonSkillGradeSprite(boolean isParentScene) {
		super(isParentScene);
	}
	
	public static MonSkillGradeSprite nodeWithSkillParam(
			int _id, short _level, boolean _isSpecial,
			String _fontName, float _fontSize, ccColor3B _color,
			boolean isParentScene
	) {

		MonSkillGradeSprite obj = new MonSkillGradeSprite(isParentScene);
		obj.initWithSkillParam(_id, _level, _isSpecial, _fontName, _fontSize, _color);
		return obj;
	}
	
	public void initWithSkillParam(
			int _id, short _level, boolean _isSpecial,
			String _fontName, float _fontSize, ccColor3B _color
	) {
		
		iconSprite = null;
		nameLabel = null;
		levelLabel = null;
	
		CCTexture2D texture = null;
		String skillStr = null;
		
		if ( _isSpecial )
		{
			texture = SpecialInfo.getSpecialIconTexture(_id, _level);
			skillStr = SpecialInfo.getSpecialName(_id, _level);
		}
		else
		{
			texture = SkillInfo.getSkillIconTexture(_id, _level);
			skillStr = SkillInfo.getSkillName(_id, _level);
		}
		
		// The leading space puts a gap between the icon and the name text.
		String nameStr = String.format(" %s", skillStr);
		String levelStr = GameManager.gameSkillLevelStr(_level);
		
		// Without an icon texture no child is created and setSize is not called, so the node stays
		// empty.
		if ( texture != null )
		{
			iconSprite = CCSpriteEx.sprite(texture, false);
			addChild(iconSprite);
			iconSprite.setPosition(0.f, 0.f, true);
			
			nameLabel = CCLabelEx.makeLabel(nameStr, _fontName, _fontSize, false);
			nameLabel.setLabelParam(_color, 0.f, -3.f, 0.5f, 0.5f, true);
			addChild(nameLabel);
			
			levelLabel = CCLabelEx.makeLabel(levelStr, _fontName, _fontSize, false);
			levelLabel.setLabelParam(_color, 0.f, -3.f, 0.5f, 0.5f, true);
			addChild(levelLabel);
			
			if ( iconSprite.getHeight() < _fontSize )
				iconSprite.changeScale(2.f + _fontSize, 2.f + _fontSize);
			
			// Widths use the current scale, so the scaling applied just above is included.
			float iconW = iconSprite.getWidth() * iconSprite.getScaleX();
			float nameW = nameLabel.getWidth() * nameLabel.getScaleX();
			float levelW = levelLabel.getWidth() * levelLabel.getScaleX();
			
			// Example: iconW 20, nameW 50 and levelW 30 give totalW 100 and centres at -40, -5 and
			// 35, spanning -50 to 50.
			float totalW = iconW + nameW + levelW;
			
			// Only x is recomputed; each child keeps the y that getOriginalPosition reports.
			iconSprite.setPosition(-1.f * totalW / 2.f + (iconW / 2.f), iconSprite.getOriginalPosition().y, true);
			nameLabel.setPosition(-1.f * totalW / 2.f + iconW + (nameW / 2.f), nameLabel.getOriginalPosition().y, true);
			levelLabel.setPosition(-1.f * totalW / 2.f + iconW + nameW + (levelW / 2.f), levelLabel.getOriginalPosition().y, true);
			
			setSize(totalW, iconSprite.getHeight() * iconSprite.getScaleY());
		}
	}

	public CCLabelEx getLevelLabel() {
		return levelLabel;
	}

	/**
	 * Replacing the reference does not remove the label already added as a child.
	 */
	public void setLevelLabel(CCLabelEx levelLabel) {
		this.levelLabel = levelLabel;
	}

}
