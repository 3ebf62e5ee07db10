// Stand-in for the cocos2d-android engine's CCEaseOut: runs the inner action at progress t^(1/rate).
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

public class CCEaseOut extends CCIntervalAction {
    protected final CCIntervalAction other;
    protected final float rate;

    public static CCEaseOut action(CCIntervalAction a, float rate) {
        return new CCEaseOut(a, rate);
    }

    protected CCEaseOut(CCIntervalAction a, float rate) {
        super(a.getDuration());
        other = a;
        this.rate = rate;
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
        other.update(t >= 1 ? 1 : (float) Math.pow(t, 1 / rate));
    }

    @Override
    public CCEaseOut copy() {
        return new CCEaseOut(other.copy(), rate);
    }
}
