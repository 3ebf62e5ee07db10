// Stand-in for the cocos2d-android engine's CCJumpTo: moves a node to a position in parabolic jumps.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCJumpTo extends CCIntervalAction {
    private final CGPoint endPosition;
    private final float height;
    private final int jumps;
    private CGPoint startPosition;

    public static CCJumpTo action(float d, CGPoint pos, float height, int jumps) {
        return new CCJumpTo(d, pos, height, jumps);
    }

    protected CCJumpTo(float d, CGPoint pos, float height, int jumps) {
        super(d);
        endPosition = CGPoint.make(pos.x, pos.y);
        this.height = height;
        this.jumps = jumps;
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        startPosition = aTarget.getPosition();
    }

    @Override
    public void update(float t) {
        if (t >= 1) {
            target.setPosition(CGPoint.make(endPosition.x, endPosition.y));
            return;
        }
        float frac = (t * jumps) % 1f;
        float y = height * 4 * frac * (1 - frac);
        target.setPosition(CGPoint.make(startPosition.x + (endPosition.x - startPosition.x) * t,
                startPosition.y + (endPosition.y - startPosition.y) * t + y));
    }

    @Override
    public CCJumpTo copy() {
        return new CCJumpTo(duration, endPosition, height, jumps);
    }
}
