// Stand-in for the cocos2d-android engine's CCMenuItemImage: a menu item showing its normal, selected or disabled sprite.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * A menu item that keeps its normal, selected and disabled sprites as its children and makes only
 * one of them visible after each change of selection or enabled state; colour and opacity are set
 * on all of them, and read from the normal sprite.
 */
public class CCMenuItemImage extends CCMenuItem implements CCRGBAProtocol {
    private final CCSprite normalImage;
    private final CCSprite selectedImage;
    private final CCSprite disabledImage;

    /** The sprites become children at (0,0) with anchor (0,0); the item takes the normal sprite's size. */
    protected CCMenuItemImage(CCSprite normal, CCSprite selected, CCSprite disabled, CCNode target, String selector) {
        super(target, selector);
        normalImage = normal;
        selectedImage = selected;
        disabledImage = disabled;
        for (CCSprite s : new CCSprite[] { normal, selected, disabled }) {
            if (s != null) {
                s.setAnchorPoint(0, 0);
                s.setPosition(0, 0);
                addChild(s);
            }
        }
        if (normal != null) {
            CGSize size = normal.getContentSize();
            setContentSize(size.width, size.height);
        }
        showImage();
    }

    /** Exactly one image shows: disabled (if any) when disabled, selected (if any) when selected, else normal. */
    private void showImage() {
        CCSprite shown = normalImage;
        if (!isEnabled_ && disabledImage != null) {
            shown = disabledImage;
        } else if (isEnabled_ && isSelected() && selectedImage != null) {
            shown = selectedImage;
        }
        for (CCSprite s : new CCSprite[] { normalImage, selectedImage, disabledImage }) {
            if (s != null) {
                s.setVisible(s == shown);
            }
        }
    }

    @Override
    public void selected() {
        super.selected();
        showImage();
    }

    @Override
    public void unselected() {
        super.unselected();
        showImage();
    }

    @Override
    public void setIsEnabled(boolean e) {
        super.setIsEnabled(e);
        showImage();
    }

    public CCNode getNormalImage() {
        return normalImage;
    }

    public CCNode getSelectedImage() {
        return selectedImage;
    }

    public CCNode getDisabledImage() {
        return disabledImage;
    }

    public ccColor3B getColor() {
        return normalImage != null ? normalImage.getColor() : new ccColor3B(255, 255, 255);
    }

    public void setColor(ccColor3B c) {
        for (CCSprite s : new CCSprite[] { normalImage, selectedImage, disabledImage }) {
            if (s != null) {
                s.setColor(c);
            }
        }
    }

    public int getOpacity() {
        return normalImage != null ? normalImage.getOpacity() : 255;
    }

    public void setOpacity(int o) {
        for (CCSprite s : new CCSprite[] { normalImage, selectedImage, disabledImage }) {
            if (s != null) {
                s.setOpacity(o);
            }
        }
    }
}
