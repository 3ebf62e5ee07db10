// Stand-in for the cocos2d-android engine's CCRepeatForever: restarts its inner action each time it ends.
package org.cocos2d.actions.base;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

public class CCRepeatForever extends CCAction {
    private final CCIntervalAction other;

    public static CCRepeatForever action(CCIntervalAction action) {
        return new CCRepeatForever(action);
    }

    protected CCRepeatForever(CCIntervalAction action) {
        other = action;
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
    public void step(float dt) {
        other.step(dt);
        // Time past the inner action's end is dropped here; the engine steps the restarted action
        // by it.
        if (other.isDone() && target != null) {
            other.stop();
            other.start(target);
        }
    }

    @Override
    public boolean isDone() {
        return false;
    }

    @Override
    public CCRepeatForever copy() {
        return new CCRepeatForever(other.copy());
    }
}
