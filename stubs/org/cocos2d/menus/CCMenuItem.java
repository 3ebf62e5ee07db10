// Stand-in for the cocos2d-android engine's CCMenuItem: a tappable node that calls target.selector(Object sender) when activated.
package org.cocos2d.menus;

import android.util.Log;

import java.lang.reflect.Method;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGRect;
import org.cocos2d.utils.Selector;

public class CCMenuItem extends CCNode {
    protected Object targetCallback;
    protected Method invocation;
    protected boolean isEnabled_ = true;
    private boolean isSelected_;

    protected CCMenuItem(Object target, String selector) {
        anchorPoint_.set(0.5f, 0.5f);
        targetCallback = target;
        if (target != null && selector != null) {
            invocation = Selector.find(target.getClass(), selector, Object.class);
            if (invocation == null) {
                Log.w("cocos2d", "menu item: no method " + selector + "(Object) on " + target.getClass().getName());
            }
        }
    }

    /** Calls the selector with this item as the sender, if enabled. */
    public void activate() {
        if (isEnabled_ && targetCallback != null && invocation != null) {
            Selector.invoke(invocation, targetCallback, this);
        }
    }

    public void selected() {
        isSelected_ = true;
    }

    public void unselected() {
        isSelected_ = false;
    }

    boolean isSelected() {
        return isSelected_;
    }

    public void setIsEnabled(boolean e) {
        isEnabled_ = e;
    }

    boolean isEnabled() {
        return isEnabled_;
    }

    /** The item's box in its parent's space (content size at the anchor, unscaled). */
    public CGRect rect() {
        return CGRect.make(position_.x - contentSize_.width * anchorPoint_.x,
                position_.y - contentSize_.height * anchorPoint_.y, contentSize_.width, contentSize_.height);
    }
}
