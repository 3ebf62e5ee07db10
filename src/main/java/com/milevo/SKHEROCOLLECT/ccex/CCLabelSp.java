/*
 * Lets callers give positions and scales in game units while the node stores screen values.
 * setPosition picks one of the ConvertPosition conversions according to isParentScene and
 * isConvert, and getOriginalPosition applies the matching inverse. Scales are multiplied by the
 * screen scale only for parent-scene labels and divided back by the getOriginalScale methods. The
 * font name, size and text are kept so subclasses can build a matching label, and each texture is
 * registered with TextureManager.
 */
package com.milevo.SKHEROCOLLECT.ccex;

import com.milevo.SKHEROCOLLECT.common.ConvertPosition;
import com.milevo.SKHEROCOLLECT.common.TextureManager;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * Label that converts positions and scales to screen coordinates.
 */
public class CCLabelSp extends CCLabel
{
	/**
	 * Fixed at construction; chooses parent conversions and screen scaling.
	 */
	protected boolean isParentScene;
	protected float fontSizeSp;
	protected String fontNameSp;
	protected String stringSp;
	/**
	 * The conversion used by the last setPosition, which getOriginalPosition inverts; setConvert
	 * changes it without moving the node.
	 */
	private boolean isConvert;
	
	protected CCLabelSp(CharSequence string, CGSize dimensions,
			TextAlignment alignment, String name, float size, boolean isParentScene) {
		super(string, dimensions, alignment, name, size);
		fontNameSp = name;
		fontSizeSp = size;
		stringSp = string.toString();
		this.isParentScene = isParentScene;
		
		// This goes through the overridden setScale, so a parent-scene label starts at the screen
		// scale.
		setScale(1.0f);
		TextureManager.getInstance().addTexture(getTexture());
	}
	
	public void setPosition(CGPoint pos, boolean isConvert)
	{
		setPosition(pos.x, pos.y, isConvert);
	}
	
	/**
	 * Parent with conversion uses convertParent, parent without uses convertSize, child with
	 * conversion uses convertChild, and child without keeps the raw point.
	 */
	public void setPosition(float x, float y, boolean isConvert)
	{
		this.isConvert = isConvert;
		CGPoint newPos;
		if (isParentScene) {
			if (this.isConvert) {
				newPos = ConvertPosition.convertParent(x, y);
			} else {
				newPos = ConvertPosition.convertSize(x, y);
			}
		} else {
			if (this.isConvert) {
				newPos = ConvertPosition.convertChild(x, y);
			} else {
				newPos = CGPoint.ccp(x, y);
			}
		}
		super.setPosition(newPos);
	}
	
	@Override
	public CGPoint getPosition()
	{
		return super.getPosition();
	}
	
	public CGPoint getOriginalPosition()
	{
		// The reConvert calls write back into pos; a child without conversion returns it
		// unchanged.
		CGPoint pos = super.getPosition();
		if(isParentScene)
		{
			if(isConvert)
			{
				ConvertPosition.reConvertParent(pos.x, pos.y, pos);
			}
			else
			{
				ConvertPosition.reConvertSize(pos.x, pos.y, pos);
			}
		}
		else
		{
			if(isConvert)
			{
				ConvertPosition.reConvertChild(pos.x, pos.y, pos);
			}
		}
		return pos;
	}
	
	@Override
	public void setScale(float s)
	{
		// For example, with a screen scale of 2, setScale(1.5) stores 3 on a parent-scene label
		// and getOriginalScale returns 1.5.
		super.setScale(isParentScene ? s * ConvertPosition.getScale() : s);
	}
	
	@Override
	public void setScaleX(float sx)
	{
		super.setScaleX(isParentScene ? sx * ConvertPosition.getScale() : sx);
	}
	
	@Override
	public void setScaleY(float sy)
	{
		super.setScaleY(isParentScene ? sy * ConvertPosition.getScale() : sy);
	}
	
	public float getOriginalScale()
	{
		float s = super.getScale();
		if(isParentScene)
		{
			s /= ConvertPosition.getScale();
		}
		return s;
	}
	
	public float getOriginalScaleX()
	{
		float sx = super.getScaleX();
		if(isParentScene)
		{
			sx /= ConvertPosition.getScale();
		}
		return sx;
	}
	
	public float getOriginalScaleY()
	{
		float sy = super.getScaleY();
		if(isParentScene)
		{
			sy /= ConvertPosition.getScale();
		}
		return sy;
	}
	
	public void setFontSizeSp(float fontSizeSp)
	{
		this.fontSizeSp = fontSizeSp;
	}
	
	public float getFontSizeSp()
	{
		return fontSizeSp;
	}
	
	public void setStringSp(String stringSp)
	{
		this.stringSp = stringSp;
	}
	
	public String getStringSp()
	{
		return stringSp;
	}
	
	public void setConvert(boolean isConvert)
	{
		this.isConvert = isConvert;
	}
	
	public boolean isParentScene()
	{
		return isParentScene;
	}
	
	public boolean isConvert()
	{
		return isConvert;
	}
}
