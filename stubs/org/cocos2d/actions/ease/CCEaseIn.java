// Stand-in for the cocos2d-android engine's CCEaseIn: runs the inner action at progress t^rate.
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;

public class CCEaseIn extends CCEaseAction {
    protected final float rate;

    public static CCEaseIn action(CCIntervalAction a, float rate) {
        return new CCEaseIn(a, rate);
    }

    protected CCEaseIn(CCIntervalAction a, float rate) {
        super(a);
        this.rate = rate;
    }

    @Override
    protected float ease(float t) {
        return (float) Math.pow(t, rate);
    }

    @Override
    public CCEaseIn copy() {
        return new CCEaseIn(other.copy(), rate);
    }
}
