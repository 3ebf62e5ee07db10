// Stand-in for the cocos2d-android engine's CCEaseBackOut: runs the inner action past its end and back.
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

public class CCEaseBackOut extends CCIntervalAction {
    private static final float OVERSHOOT = 1.70158f;
    private final CCIntervalAction other;

    public static CCEaseBackOut action(CCIntervalAction a) {
        return new CCEaseBackOut(a);
    }

    protected CCEaseBackOut(CCIntervalAction a) {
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

    @Override
    public void update(float t) {
        if (t >= 1) {
            other.update(1);
            return;
        }
        float u = t - 1;
        other.update(u * u * ((OVERSHOOT + 1) * u + OVERSHOOT) + 1);
    }

    @Override
    public CCEaseBackOut copy() {
        return new CCEaseBackOut(other.copy());
    }
}
