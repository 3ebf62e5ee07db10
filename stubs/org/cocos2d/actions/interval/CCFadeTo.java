// Stand-in for the cocos2d-android engine's CCFadeTo: changes a node's opacity to a value.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.protocols.CCRGBAProtocol;

public class CCFadeTo extends CCIntervalAction {
    protected int fromOpacity;
    protected int toOpacity;

    public static CCFadeTo action(float d, int opacity) {
        return new CCFadeTo(d, opacity);
    }

    protected CCFadeTo(float d, int opacity) {
        super(d);
        toOpacity = opacity;
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        fromOpacity = ((CCRGBAProtocol) aTarget).getOpacity();
    }

    @Override
    public void update(float t) {
        int o = t >= 1 ? toOpacity : (int) (fromOpacity + (toOpacity - fromOpacity) * t);
        ((CCRGBAProtocol) target).setOpacity(o);
    }

    @Override
    public CCFadeTo copy() {
        return new CCFadeTo(duration, toOpacity);
    }
}
