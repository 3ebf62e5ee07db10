// Stand-in for the cocos2d-android engine's CCIntervalAction: an action that lasts a number of seconds; as such a plain wait.
package org.cocos2d.actions.interval;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCIntervalAction extends CCAction {
    protected float duration;
    private float elapsed;

    public static CCIntervalAction action(float d) {
        return new CCIntervalAction(d);
    }

    protected CCIntervalAction(float d) {
        duration = d;
    }

    /** The actions given to a sequence or spawn, without a trailing null (nil-terminator style) or any other null. */
    static CCAction[] given(CCAction first, CCAction... rest) {
        ArrayList<CCAction> list = new ArrayList<CCAction>();
        if (first != null) {
            list.add(first);
        }
        if (rest != null) {
            for (CCAction a : rest) {
                if (a != null) {
                    list.add(a);
                }
            }
        }
        return list.toArray(new CCAction[0]);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        elapsed = 0;
    }

    @Override
    public void step(float dt) {
        elapsed += dt;
        update(duration <= 0 ? 1 : Math.min(1, elapsed / duration));
    }

    @Override
    public boolean isDone() {
        return elapsed >= duration;
    }

    @Override
    public float getDuration() {
        return duration;
    }

    @Override
    public CCIntervalAction copy() {
        return new CCIntervalAction(duration);
    }
}
