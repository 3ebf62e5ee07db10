// Stand-in for the cocos2d-android engine's CCAnimate: shows an animation's frames on a sprite over time.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

/**
 * This stub never puts the sprite's starting frame back when the action stops, unlike
 * cocos2d-android's CCAnimate, which does so by default.
 */
public class CCAnimate extends CCIntervalAction {
    private final CCAnimation animation;
    private int shown = -1;

    public static CCAnimate action(CCAnimation anim) {
        return new CCAnimate(anim);
    }

    protected CCAnimate(CCAnimation anim) {
        super(anim.frames().size() * anim.delay());
        animation = anim;
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        shown = -1;
    }

    @Override
    public void update(float t) {
        int n = animation.frames().size();
        if (n == 0) {
            return;
        }
        int idx = Math.min(n - 1, (int) (t * n));
        if (idx != shown) {
            shown = idx;
            ((CCSprite) target).setDisplayFrame(animation.frames().get(idx));
        }
    }

    @Override
    public CCAnimate copy() {
        return new CCAnimate(animation);
    }
}
