// Stand-in for the cocos2d-android engine's CCHide: hides its node when it runs.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCAction;

public class CCHide extends CCAction {
    public static CCHide action() {
        return new CCHide();
    }

    protected CCHide() {
    }

    @Override
    public void update(float t) {
        target.setVisible(false);
    }

    @Override
    public CCHide copy() {
        return new CCHide();
    }
}
