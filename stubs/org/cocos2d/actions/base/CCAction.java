// Stand-in for the cocos2d-android engine's CCAction: the base of everything run by CCNode.runAction.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
    /** The node the action runs on; set by start, cleared by stop. */
    protected CCNode target;

    public void start(CCNode aTarget) {
        target = aTarget;
    }

    public void stop() {
        target = null;
    }

    /** Instant by default: one step does all the work. */
    public boolean isDone() {
        return true;
    }

    public void step(float dt) {
        update(1);
    }

    /** Applies the state at progress t (0..1). */
    public void update(float t) {
    }

    /** Seconds the action lasts (0 for instant actions). */
    public float getDuration() {
        return 0;
    }

    public abstract CCAction copy();
}
