// Stand-in for the cocos2d-android engine's CCFadeOut: opacity from 255 to 0.
package org.cocos2d.actions.interval;

import org.cocos2d.protocols.CCRGBAProtocol;

public class CCFadeOut extends CCIntervalAction {
    public static CCFadeOut action(float d) {
        return new CCFadeOut(d);
    }

    protected CCFadeOut(float d) {
        super(d);
    }

    @Override
    public void update(float t) {
        ((CCRGBAProtocol) target).setOpacity(t >= 1 ? 0 : (int) (255 * (1 - t)));
    }

    @Override
    public CCFadeOut copy() {
        return new CCFadeOut(duration);
    }
}
