// Stand-in for the cocos2d-android engine's CCEaseBackOut: runs the inner action past its end and back.
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;

public class CCEaseBackOut extends CCEaseAction {
    private static final float OVERSHOOT = 1.70158f;

    public static CCEaseBackOut action(CCIntervalAction a) {
        return new CCEaseBackOut(a);
    }

    protected CCEaseBackOut(CCIntervalAction a) {
        super(a);
    }

    @Override
    protected float ease(float t) {
        float u = t - 1;
        return u * u * ((OVERSHOOT + 1) * u + OVERSHOOT) + 1;
    }

    @Override
    public CCEaseBackOut copy() {
        return new CCEaseBackOut(other.copy());
    }
}
