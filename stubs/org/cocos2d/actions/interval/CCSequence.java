// Stand-in for the cocos2d-android engine's CCSequence: runs its actions one after another.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCIntervalAction {
    private final CCAction[] actions;
    private int current;
    private boolean currentStarted;

    /** A trailing null (nil-terminator style) is ignored, as are null elements in general. */
    public static CCSequence actions(CCAction first, CCAction... rest) {
        return new CCSequence(given(first, rest));
    }

    protected CCSequence(CCAction[] actions) {
        super(total(actions));
        this.actions = actions;
    }

    private static float total(CCAction[] actions) {
        float d = 0;
        for (CCAction a : actions) {
            d += a.getDuration();
        }
        return d;
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        current = 0;
        currentStarted = false;
    }

    @Override
    public void stop() {
        if (currentStarted && current < actions.length) {
            actions[current].stop();
        }
        currentStarted = false;
        super.stop();
    }

    @Override
    public void update(float t) {
        float now = t >= 1 ? duration : t * duration;
        float begin = 0;
        for (int i = 0; i < current; i++) {
            begin += actions[i].getDuration();
        }
        while (current < actions.length && target != null) {
            CCAction a = actions[current];
            float d = a.getDuration();
            if (!currentStarted) {
                if (now < begin && t < 1) {
                    return;
                }
                a.start(target);
                currentStarted = true;
            }
            float local = (t >= 1 || d <= 0) ? 1 : Math.min(1, (now - begin) / d);
            a.update(local);
            if (local < 1 || !currentStarted) {
                return;
            }
            a.stop();
            currentStarted = false;
            current++;
            begin += d;
        }
    }

    @Override
    public CCSequence copy() {
        CCAction[] c = new CCAction[actions.length];
        for (int i = 0; i < c.length; i++) {
            c[i] = actions[i].copy();
        }
        return new CCSequence(c);
    }
}
