// Stand-in for the cocos2d-android engine's CCEaseBounceOut: runs the inner action with a bounce at its end.
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;

public class CCEaseBounceOut extends CCEaseAction {

    public static CCEaseBounceOut action(CCIntervalAction a) {
        return new CCEaseBounceOut(a);
    }

    protected CCEaseBounceOut(CCIntervalAction a) {
        super(a);
    }

    /** Piecewise parabolas: a fall to 1 at t = 1/2.75, then bounces of shrinking height. */
    @Override
    protected float ease(float t) {
        if (t < 1 / 2.75f) {
            return 7.5625f * t * t;
        } else if (t < 2 / 2.75f) {
            t -= 1.5f / 2.75f;
            return 7.5625f * t * t + 0.75f;
        } else if (t < 2.5f / 2.75f) {
            t -= 2.25f / 2.75f;
            return 7.5625f * t * t + 0.9375f;
        }
        t -= 2.625f / 2.75f;
        return 7.5625f * t * t + 0.984375f;
    }

    @Override
    public CCEaseBounceOut copy() {
        return new CCEaseBounceOut(other.copy());
    }
}
