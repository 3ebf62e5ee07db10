// Stand-in for the cocos2d-android engine's CCSpawn: runs its actions side by side.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCSpawn extends CCIntervalAction {
    private final CCAction[] actions;
    private final boolean[] running;

    public static CCSpawn actions(CCAction first, CCAction... rest) {
        return new CCSpawn(given(first, rest));
    }

    protected CCSpawn(CCAction[] actions) {
        super(longest(actions));
        this.actions = actions;
        this.running = new boolean[actions.length];
    }

    private static float longest(CCAction[] actions) {
        float d = 0;
        for (CCAction a : actions) {
            d = Math.max(d, a.getDuration());
        }
        return d;
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        for (int i = 0; i < actions.length; i++) {
            actions[i].start(aTarget);
            running[i] = true;
        }
    }

    @Override
    public void stop() {
        for (int i = 0; i < actions.length; i++) {
            if (running[i]) {
                running[i] = false;
                actions[i].stop();
            }
        }
        super.stop();
    }

    @Override
    public void update(float t) {
        float now = t >= 1 ? duration : t * duration;
        for (int i = 0; i < actions.length && target != null; i++) {
            if (!running[i]) {
                continue;
            }
            float d = actions[i].getDuration();
            float local = (t >= 1 || d <= 0) ? 1 : Math.min(1, now / d);
            actions[i].update(local);
            if (local >= 1 && running[i]) {
                running[i] = false;
                actions[i].stop();
            }
        }
    }

    @Override
    public CCSpawn copy() {
        CCAction[] c = new CCAction[actions.length];
        for (int i = 0; i < c.length; i++) {
            c[i] = actions[i].copy();
        }
        return new CCSpawn(c);
    }
}
