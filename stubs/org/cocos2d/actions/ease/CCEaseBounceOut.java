// Stand-in for the cocos2d-android engine's CCEaseBounceOut: runs the inner action with a bounce at its end.
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

public class CCEaseBounceOut extends CCIntervalAction {
    private final CCIntervalAction other;

    public static CCEaseBounceOut action(CCIntervalAction a) {
        return new CCEaseBounceOut(a);
    }

    protected CCEaseBounceOut(CCIntervalAction a) {
        super(a.getDuration());
        other = a;
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        other.start(aTarget);
    }

    @Override
    public void stop() {
        other.stop();
        super.stop();
    }

    /** Piecewise parabolas: a fall to 1 at t = 1/2.75, then bounces of shrinking height. */
    @Override
    public void update(float t) {
        float v;
        if (t >= 1) {
            v = 1;
        } else if (t < 1 / 2.75f) {
            v = 7.5625f * t * t;
        } else if (t < 2 / 2.75f) {
            t -= 1.5f / 2.75f;
            v = 7.5625f * t * t + 0.75f;
        } else if (t < 2.5f / 2.75f) {
            t -= 2.25f / 2.75f;
            v = 7.5625f * t * t + 0.9375f;
        } else {
            t -= 2.625f / 2.75f;
            v = 7.5625f * t * t + 0.984375f;
        }
        other.update(v);
    }

    @Override
    public CCEaseBounceOut copy() {
        return new CCEaseBounceOut(other.copy());
    }
}
