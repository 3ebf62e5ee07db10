// Stand-in for the cocos2d-android engine's CCSprite: a node showing a rect of a texture (kept as data, not drawn).
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccBlendFunc;
import org.cocos2d.types.ccColor3B;

/**
 * Colour, opacity, flips and blend function are only stored here, whereas in the engine's sprite
 * they change the quad it draws.
 */
public class CCSprite extends CCNode implements CCRGBAProtocol {
    private CCTexture2D texture_;
    private CGRect rect_;
    private ccColor3B color_;
    private int opacity_;
    private ccBlendFunc blendFunc_;
    private boolean flipX_;
    private boolean flipY_;

    public static CCSprite sprite(String file) {
        return new CCSprite(CCTextureCache.sharedTextureCache().addImage(file));
    }

    public static CCSprite sprite(CCSpriteFrame frame) {
        return new CCSprite(frame.texture, frame.rect);
    }

    public CCSprite() {
        init();
    }

    public CCSprite(CCTexture2D texture) {
        CGSize s = texture == null ? null : texture.getContentSize();
        init(texture, s == null ? CGRect.zero() : CGRect.make(0, 0, s.width, s.height));
    }

    public CCSprite(CCTexture2D texture, CGRect rect) {
        init(texture, rect);
    }

    /**
     * The sheet is ignored and the sprite gets no texture, unlike the engine, where a sprite made
     * from a sheet takes the sheet's texture.
     */
    public CCSprite(CCSpriteSheet sheet, CGRect rect) {
        init(null, rect);
    }

    /** Resets the sprite to an empty one; called from every constructor (through init(texture, rect) when given a texture). */
    protected void init() {
        texture_ = null;
        rect_ = CGRect.zero();
        color_ = new ccColor3B(255, 255, 255);
        opacity_ = 255;
        blendFunc_ = new ccBlendFunc(1, 0x0303);
        flipX_ = false;
        flipY_ = false;
        anchorPoint_.set(0.5f, 0.5f);
        contentSize_.set(0, 0);
    }

    protected void init(CCTexture2D texture, CGRect rect) {
        init();
        texture_ = texture;
        setTextureRect(rect);
    }

    public CCTexture2D getTexture() {
        return texture_;
    }

    public void setTexture(CCTexture2D tex) {
        texture_ = tex;
    }

    public CGRect getTextureRect() {
        return CGRect.make(rect_);
    }

    /** The sprite's content size is the rect's size. */
    public void setTextureRect(CGRect rect) {
        rect_ = CGRect.make(rect);
        contentSize_.set(rect.size.width, rect.size.height);
    }

    /** Shows a sprite frame (used by CCAnimate). */
    public void setDisplayFrame(CCSpriteFrame frame) {
        if (frame != null) {
            texture_ = frame.texture;
            setTextureRect(frame.rect);
        }
    }

    public ccColor3B getColor() {
        return new ccColor3B(color_.r, color_.g, color_.b);
    }

    public ccColor3B getColorUnmodifiedRef() {
        return color_;
    }

    public void setColor(ccColor3B color) {
        color_ = new ccColor3B(color.r, color.g, color.b);
    }

    public int getOpacity() {
        return opacity_;
    }

    public void setOpacity(int opacity) {
        opacity_ = opacity;
    }

    public ccBlendFunc getBlendFunc() {
        return blendFunc_;
    }

    public void setBlendFunc(ccBlendFunc f) {
        blendFunc_ = f;
    }

    public void setFlipX(boolean b) {
        flipX_ = b;
    }

    public void setFlipY(boolean b) {
        flipY_ = b;
    }
}
