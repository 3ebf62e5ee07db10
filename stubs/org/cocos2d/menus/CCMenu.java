// Stand-in for the cocos2d-android engine's CCMenu: a layer that hits its items by their boxes and activates the tapped one.
package org.cocos2d.menus;

import android.view.MotionEvent;

import java.util.List;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCMenu extends CCLayer {
    private CCMenuItem selectedItem;
    private boolean tracking;
    private boolean isTouchMoveDisable;

    public static CCMenu menu(CCMenuItem... items) {
        return new CCMenu(items);
    }

    /** Centred on the screen like a layer's content; the items keep their own tags. */
    protected CCMenu(CCMenuItem... items) {
        CGSize s = CCDirector.sharedDirector().winSize();
        position_.set(s.width / 2, s.height / 2);
        isTouchEnabled_ = true;
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null) {
                    addChild(items[i], i);
                }
            }
        }
    }

    public void setIsTouchMoveDisable(boolean b) {
        isTouchMoveDisable = b;
    }

    /** The topmost visible, enabled item whose box holds the touch, if the menu and its parents show. */
    private CCMenuItem itemForTouch(MotionEvent event) {
        for (CCNode n = this; n != null; n = n.getParent()) {
            if (!n.getVisible()) {
                return null;
            }
        }
        CGPoint gl = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
        List<CCNode> children = getChildren();
        if (children == null) {
            return null;
        }
        for (int i = children.size() - 1; i >= 0; i--) {
            CCNode c = children.get(i);
            if (c instanceof CCMenuItem && c.getVisible() && ((CCMenuItem) c).isEnabled()) {
                CGPoint local = c.convertToNodeSpace(gl.x, gl.y);
                CGSize size = c.getContentSize();
                if (local.x >= 0 && local.y >= 0 && local.x <= size.width && local.y <= size.height) {
                    return (CCMenuItem) c;
                }
            }
        }
        return null;
    }

    /** Menus take touches before layers (a targeted delegate at priority -128 that swallows what it claims);
     *  the game's own top touch layers register at -129 to come before them. */
    @Override
    protected void registerWithTouchDispatcher() {
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, -128, true);
    }

    /** A touch that starts on an item belongs to the menu until it ends. */
    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        selectedItem = itemForTouch(event);
        tracking = selectedItem != null;
        if (tracking) {
            selectedItem.selected();
        }
        return tracking;
    }

    @Override
    public boolean ccTouchesMoved(MotionEvent event) {
        if (tracking && !isTouchMoveDisable) {
            CCMenuItem item = itemForTouch(event);
            if (item != selectedItem) {
                if (selectedItem != null) {
                    selectedItem.unselected();
                }
                selectedItem = item;
                if (item != null) {
                    item.selected();
                }
            }
        }
        return tracking;
    }

    /** The item is activated if the touch ends on it. */
    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        return finishTouch(event, true);
    }

    @Override
    public boolean ccTouchesCancelled(MotionEvent event) {
        return finishTouch(event, false);
    }

    private boolean finishTouch(MotionEvent event, boolean activate) {
        if (!tracking) {
            return false;
        }
        tracking = false;
        CCMenuItem item = selectedItem;
        selectedItem = null;
        if (item != null) {
            item.unselected();
            if (activate && item == itemForTouch(event)) {
                item.activate();
            }
        }
        return true;
    }
}
