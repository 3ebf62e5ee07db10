// Stand-in for the cocos2d-android engine's CCEaseOut: runs the inner action at progress t^(1/rate).
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;

public class CCEaseOut extends CCEaseAction {
    protected final float rate;

    public static CCEaseOut action(CCIntervalAction a, float rate) {
        return new CCEaseOut(a, rate);
    }

    protected CCEaseOut(CCIntervalAction a, float rate) {
        super(a);
        this.rate = rate;
    }

    @Override
    protected float ease(float t) {
        return (float) Math.pow(t, 1 / rate);
    }

    @Override
    public CCEaseOut copy() {
        return new CCEaseOut(other.copy(), rate);
    }
}
