// Stand-in for the cocos2d-android engine's CCFadeIn: opacity from 0 to 255.
package org.cocos2d.actions.interval;

import org.cocos2d.protocols.CCRGBAProtocol;

public class CCFadeIn extends CCIntervalAction {
    public static CCFadeIn action(float d) {
        return new CCFadeIn(d);
    }

    protected CCFadeIn(float d) {
        super(d);
    }

    @Override
    public void update(float t) {
        ((CCRGBAProtocol) target).setOpacity(t >= 1 ? 255 : (int) (255 * t));
    }

    @Override
    public CCFadeIn copy() {
        return new CCFadeIn(duration);
    }
}
