/*
 * Builds a one-line skill label from an icon, the skill name and a level string, placed side by
 * side and centred on the node's origin. The icon and name come from SpecialInfo or SkillInfo
 * according to _isSpecial, and the level text from GameManager. Children are created only when an
 * icon texture is found. MonSimpleStatusSprite2 builds one for each enabled skill slot and reads
 * its width and height to align it.
 */
package com.milevo.SKHEROCOLLECT.game.monster;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.info.SkillInfo;
import com.milevo.SKHEROCOLLECT.info.SpecialInfo;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.ccColor3B;

public class MonSkillNameSprite extends CCSpriteEx {
	
	private CCSpriteEx iconSprite;
	private CCLabelEx nameLabel;
	private CCLabelEx levelLabel;

	/**
	 * Constructs and initialises the sprite in one call.
	 */
	public static MonSkillNameSprite nodeWithSkillParam(
			int _id, short _level, boolean _isSpecial,
			String _fontName, float _fontSize, ccColor3B _color,
			boolean isParentScene
	) {

		MonSkillNameSprite obj = new MonSkillNameSprite(isParentScene);
		obj.initWithSkillParam(_id, _level, _isSpecial, _fontName, _fontSize, _color);
		return obj;
	}
	
	public MonSkillNameSprite(boolean isParentScene) {
		super(isParentScene);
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
		
		// The name is used as returned, without the leading space that MonSkillGradeSprite adds.
		String nameStr = skillStr;
		String levelStr = GameManager.gameSkillLevelStr(_level);
		
		// A missing texture leaves the node without children, and its size is not set here.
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
			
			// Each width is the raw width times getOriginalScaleX; their sum is the full row,
			// whose left edge lands at -totalW / 2.
			float iconW = iconSprite.getWidth() * iconSprite.getOriginalScaleX();
			float nameW = nameLabel.getWidth() * nameLabel.getOriginalScaleX();
			float levelW = levelLabel.getWidth() * levelLabel.getOriginalScaleX();
			
			float totalW = iconW + nameW + levelW;
			
			// Each child's x is the running left edge plus half its own width, which packs the
			// three edge to edge; y stays as getOriginalPosition reports.
			iconSprite.setPosition(-1.f * totalW / 2.f + (iconW / 2.f), iconSprite.getOriginalPosition().y, true);
			nameLabel.setPosition(-1.f * totalW / 2.f + iconW + (nameW / 2.f), nameLabel.getOriginalPosition().y, true);
			levelLabel.setPosition(-1.f * totalW / 2.f + iconW + nameW + (levelW / 2.f), levelLabel.getOriginalPosition().y, true);
			
			// Height comes from the icon alone, multiplied by its Y scale, so the label heights do
			// not affect it.
			setSize(totalW, iconSprite.getHeight() * iconSprite.getScaleY());
		}
	}

}
