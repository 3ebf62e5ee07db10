// Stand-in for the cocos2d-android engine's CCEaseIn: runs the inner action at progress t^rate.
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

public class CCEaseIn extends CCIntervalAction {
    protected final CCIntervalAction other;
    protected final float rate;

    public static CCEaseIn action(CCIntervalAction a, float rate) {
        return new CCEaseIn(a, rate);
    }

    protected CCEaseIn(CCIntervalAction a, float rate) {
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
        other.update(t >= 1 ? 1 : (float) Math.pow(t, rate));
    }

    @Override
    public CCEaseIn copy() {
        return new CCEaseIn(other.copy(), rate);
    }
}
