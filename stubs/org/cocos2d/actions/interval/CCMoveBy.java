// Stand-in for the cocos2d-android engine's CCMoveBy: moves a node by an offset.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveBy extends CCMoveTo {
    private final CGPoint by;

    public static CCMoveBy action(float d, CGPoint delta) {
        return new CCMoveBy(d, delta);
    }

    protected CCMoveBy(float d, CGPoint delta) {
        super(d, delta);
        by = CGPoint.make(delta.x, delta.y);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        delta = CGPoint.make(by.x, by.y);
        endPosition = CGPoint.ccpAdd(startPosition, by);
    }

    @Override
    public CCMoveBy copy() {
        return new CCMoveBy(duration, by);
    }
}
