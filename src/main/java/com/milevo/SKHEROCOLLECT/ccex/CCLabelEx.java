/*
 * Builds text labels that render at 1.5 times the requested font size while width_ and height_
 * keep the texture size divided back by that factor, so layout and hit tests stay in unscaled
 * units. The four static factories go through makeLabel, which creates a center-aligned label. An
 * optional shadow is a child CCLabelEx: once it exists, setColor and setString send the visible
 * text color to the child while this label keeps SHADOW_COLOR. Outline frames are child sprites
 * tagged LABEL_TAG_FRAME that reuse this label's texture, so setString re-points them after each
 * text change.
 */
package com.milevo.SKHEROCOLLECT.ccex;

import java.util.List;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * Label with shadow and frame support; font sizes are scaled for Android.
 */
public class CCLabelEx extends CCLabelSp
{
	/**
	 * Applied to every requested size in the constructor; for example, a 20 request renders at 30,
	 * and a 60x30 texture then gives width_ 40 and height_ 20.
	 */
	private static final float ANDROID_FONT_SCALE = 1.5f;
	/**
	 * Marks outline sprites so putFrameWithColor, changeFrameColor and setString can find them
	 * among the children.
	 */
	public static final int LABEL_TAG_FRAME = 10;
	
	private static ccColor3B SHADOW_COLOR = ccColor3B.ccc3(0, 0, 0);
	
	/**
	 * Unscaled text size, recomputed by setString or overridden by setSize; used for hit tests,
	 * the shadow offset and frame placement.
	 */
	private float width_;
	private float height_;
	/**
	 * Non-null exactly while the shadow is on; setColor uses this to decide which label gets the
	 * color.
	 */
	private CCLabelEx shadowLabel;
	
	public static CCLabelEx labelWithStringHiraW3(String string, float size, boolean isParentScene){
		return makeLabel(string, getFontNameHiraW3(), size, isParentScene);
	}
	
	public static CCLabelEx labelWithStringHiraW3(String string, float size){
		return makeLabel(string, getFontNameHiraW3(), size, false);
	}
	
	public static CCLabelEx labelWithStringHiraW6(String string, float size, boolean isParentScene){
		return makeLabel(string, getFontNameHiraW6(), size, isParentScene);
	}
	
	public static CCLabelEx labelWithStringHiraW6(String string, float size){
		return makeLabel(string, getFontNameHiraW6(), size, false);
	}
	
	public static CCLabelEx makeLabel(String string, String fontname, float fontsize, boolean isParentScene) {
		return new CCLabelEx(string, CGSize.make(0, 0), TextAlignment.CENTER, fontname, fontsize, isParentScene);
	}
	
	protected CCLabelEx(CharSequence string, CGSize dimensions,
			TextAlignment alignment, String name, float size, boolean isParentScene) {
		super(string, dimensions, alignment, name, size * ANDROID_FONT_SCALE, isParentScene);
	}
	
	
	public static String getFontNameHiraW3(){	
		return "NanumBarunGothic.otf";
	}
	
	public static String getFontNameHiraW6(){	
		return "NanumBarunGothic.otf";
	}
	
	@Override
	protected void init()
	{
		super.init();
		width_ = 0;
		height_ = 0;
		shadowLabel = null;
	}
	
	@Override
	public void setString(CharSequence seq){
		// The child's text color is saved so it can be reapplied after the child is updated below.
		ccColor3B tempColor = null;
		if(shadowLabel != null){
			tempColor = shadowLabel.getColor();
		}
		// Null or empty text becomes a single space, so the label always has something to render.
		if(seq == null || seq.length() <= 0){
			seq = " ";
		}
		
		// Keeps stringSp in step for updateString and for building a shadow later.
		setStringSp(seq.toString());
		super.setString(seq);
		
		CGSize s = getTexture().getContentSize();
		width_ = (s.width / ANDROID_FONT_SCALE);
		height_ = (s.height / ANDROID_FONT_SCALE);
		
		// The shadow offset depends on the new width_ and height_, so it is placed again.
		if(shadowLabel != null){
			shadowLabel.setString(seq);
			setShadowPos();
			shadowLabel.setColor(tempColor);
		}
		List<CCNode> children = getChildren();
		if(children != null){
			// frame sprites share the label texture
			for(CCNode child : children){
				if(child.getTag() == LABEL_TAG_FRAME){
					CCSpriteSp sp = (CCSpriteSp) child;
					// Otherwise the outline would keep showing the previous text.
					sp.setTexture(getTexture());
				}
			}
		}
	}
	
	/**
	 * Skips the rebuild when the text is unchanged. Two nulls do nothing; a null _str against
	 * existing text calls setString(null), which shows a space.
	 */
	public void updateString(String _str) {
		String nowStr = getStringSp();
		if (nowStr != null || _str != null) {
			if (nowStr == null || _str == null || !nowStr.toString().equals(_str.toString())) {	// only when changed
				setString(_str);
			}
		}
	}
	
	/**
	 * Holds until the next setString measures the texture again.
	 */
	public void setSize(float _width, float _height) {
		width_ = _width;
		height_ = _height;
	}
	
	public void setLabelParam(ccColor3B _color, CGPoint _pos, CGPoint _anc, boolean isConvert) {
		setColor(_color);
		setPosition(_pos, isConvert);
		setAnchorPoint(_anc);
	}
	
	public void setLabelParam(ccColor3B _color, float _posX, float _posY, float _ancX, float _ancY, boolean isConvert) {
		setColor(_color);
		setPosition(_posX, _posY, isConvert);
		setAnchorPoint(_ancX, _ancY);
	}
	
	/**
	 * This label's rectangle in unconverted coordinates: unscaled size times the original scale,
	 * shifted by the anchor. For example, width_ 60, scale 1 and anchor 0.5 at x 100 span x 70 to
	 * 130.
	 */
	private CGRect parentRect() {
		float w = width_ * getOriginalScaleX();
		float h = height_ * getOriginalScaleY();
		
		CGPoint originPos = getOriginalPosition();
		return CGRect.make(originPos.x - (anchorPoint_.x * w), originPos.y - (anchorPoint_.y * h), w, h);
	}
	
	public boolean isHitRect(CGPoint _parentPoint) {
		return CGRect.containsPoint(parentRect(), _parentPoint);
	}
	
	/**
	 * Turns the shadow on.
	 */
	public void shadowOn()
	{
		setShadow(true);
	}
	
	/**
	 * Turns the shadow off.
	 */
	public void shadowOff()
	{
		setShadow(false);
	}
	
	/**
	 * While the shadow is on, this label is drawn in the shadow color and a
	 * child label carries the real text color.
	 * @param _isOn
	 */
	private void setShadow(boolean _isOn)
	{
		if(_isOn && shadowLabel == null){
			// Read before the switch; setColor still reaches this label because shadowLabel is
			// null here.
			ccColor3B tempColor = getColor();
			setColor(SHADOW_COLOR);
			shadowLabel = makeLabel(stringSp, fontNameSp, fontSizeSp, false);
			setShadowPos();
			shadowLabel.setColor(tempColor);
			addChild(shadowLabel);
		}else if(!_isOn && shadowLabel != null){
			// The text color is taken from the child before removal, and shadowLabel is nulled
			// first so setColor applies to this label again.
			ccColor3B tempColor = shadowLabel.getColor();
			removeChild(shadowLabel, true);
			shadowLabel = null;
			setColor(tempColor);
		}
	}
	
	/**
	 * Places the text label slightly offset from the shadow.
	 */
	private void setShadowPos()
	{
		if(shadowLabel != null){
			// The child sits at this label's center, one unit left and one up, converted as a
			// child position.
			shadowLabel.setPosition(width_ / 2f - 1f, height_ / 2f + 1f, true);
		}
	}
	
	@Override
	public void setOpacity(int anOpacity)
	{
		super.setOpacity(anOpacity);
		if(children_ != null)
		{
			for(CCNode node : children_)
			{
				if(node instanceof CCSprite)
				{
					CCSprite sprite = (CCSprite)node;
					sprite.setOpacity(anOpacity);
				}
			}
		}
	}
	
	@Override
	public void setColor(ccColor3B color3)
	{
		// While a shadow exists, this label stays SHADOW_COLOR.
		if(shadowLabel == null){
			super.setColor(color3);
		}else{
			shadowLabel.setColor(color3);
		}
	}
	
	public void putFrameWithColor(ccColor3B col)
	{
		CCNode child;
		// Removes every existing frame first so repeated calls don't stack outlines.
		while(true){
			child = getChildByTag(LABEL_TAG_FRAME);
			if(child == null){
				break;
			}else{
				removeChild(child, true);
			}
		}
		getContentSize();
		CGPoint basePos = CGPoint.ccp(getWidth() * 0.5f, getHeight() * 0.5f);
		CCSpriteEx sp = null;
		
		// eight copies of the text around the label form the outline
		for(int y = -1; y <= 1; y++)
		{
			for(int x = -1; x <= 1; x++)
			{
				// Skipping the center leaves the one-unit neighbours; each is raised 4.5 units and
				// drawn at z -1, behind the text.
				if(x != 0 || y != 0)
				{
					sp = CCSpriteEx.sprite(getTexture(), false);
					sp.setPosition(basePos.x + x, basePos.y + y+ 4.5f, true);
					sp.setColor(col);
					addChild(sp, -1, LABEL_TAG_FRAME);
				}
			}
		}
	}
	
	public void changeFrameColor(ccColor3B col)
	{
		// Recolors existing frames only; it does nothing when there are no children.
		List<CCNode> children = getChildren();
		if(children == null){
			return;
		}
		for(CCNode child : children)
		{
			if(child.getTag() == LABEL_TAG_FRAME){
				CCSpriteSp sp = (CCSpriteSp) child;
				sp.setColor(col);
			}
		}
	}
	
	public float getWidth()
	{
		return width_;
	}
	
	public float getHeight()
	{
		return height_;
	}
	
}
