// Stand-in for the cocos2d-android engine's CCEaseAction: runs an inner action at an eased progress.
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

public abstract class CCEaseAction extends CCIntervalAction {
    protected final CCIntervalAction other;

    protected CCEaseAction(CCIntervalAction a) {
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

    /** The eased progress for t in [0, 1); at 1 the inner action ends exactly. */
    protected abstract float ease(float t);

    @Override
    public void update(float t) {
        other.update(t >= 1 ? 1 : ease(t));
    }
}
