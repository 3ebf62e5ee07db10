// Stand-in for the cocos2d-android engine's CCTintTo: changes a node's colour to a value.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.ccColor3B;

public class CCTintTo extends CCIntervalAction {
    private final ccColor3B to;
    private ccColor3B from;

    public static CCTintTo action(float d, ccColor3B color) {
        return new CCTintTo(d, color);
    }

    protected CCTintTo(float d, ccColor3B color) {
        super(d);
        to = new ccColor3B(color.r, color.g, color.b);
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        from = ((CCRGBAProtocol) aTarget).getColor();
    }

    @Override
    public void update(float t) {
        if (t >= 1) {
            ((CCRGBAProtocol) target).setColor(new ccColor3B(to.r, to.g, to.b));
        } else {
            ((CCRGBAProtocol) target).setColor(new ccColor3B((int) (from.r + (to.r - from.r) * t),
                    (int) (from.g + (to.g - from.g) * t), (int) (from.b + (to.b - from.b) * t)));
        }
    }

    @Override
    public CCTintTo copy() {
        return new CCTintTo(duration, to);
    }
}
