// Stand-in for the cocos2d-android engine's CCMoveTo: moves a node to a position.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveTo extends CCIntervalAction {
    protected CGPoint endPosition;
    protected CGPoint startPosition;
    protected CGPoint delta;

    public static CCMoveTo action(float d, CGPoint pos) {
        return new CCMoveTo(d, pos);
    }

    protected CCMoveTo(float d, CGPoint pos) {
        super(d);
        endPosition = CGPoint.make(pos.x, pos.y);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        startPosition = aTarget.getPosition();
        delta = CGPoint.ccpSub(endPosition, startPosition);
    }

    @Override
    public void update(float t) {
        if (t >= 1) {
            target.setPosition(CGPoint.make(endPosition.x, endPosition.y));
        } else {
            target.setPosition(CGPoint.make(startPosition.x + delta.x * t, startPosition.y + delta.y * t));
        }
    }

    @Override
    public CCMoveTo copy() {
        return new CCMoveTo(duration, endPosition);
    }
}
