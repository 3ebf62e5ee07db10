// Stand-in for the cocos2d-android engine's CCScaleTo: scales a node to given factors.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCScaleTo extends CCIntervalAction {
    protected float startScaleX;
    protected float startScaleY;
    protected float endScaleX;
    protected float endScaleY;
    protected float deltaX;
    protected float deltaY;

    public static CCScaleTo action(float t, float s) {
        return new CCScaleTo(t, s);
    }

    public static CCScaleTo action(float t, float sx, float sy) {
        return new CCScaleTo(t, sx, sy);
    }

    public CCScaleTo(float t, float s) {
        this(t, s, s);
    }

    public CCScaleTo(float t, float sx, float sy) {
        super(t);
        endScaleX = sx;
        endScaleY = sy;
    }

    @Override
    public void start(CCNode aTarget) {
        super.start(aTarget);
        startScaleX = aTarget.getScaleX();
        startScaleY = aTarget.getScaleY();
        deltaX = endScaleX - startScaleX;
        deltaY = endScaleY - startScaleY;
    }

    @Override
    public void update(float t) {
        if (t >= 1) {
            target.setScaleX(endScaleX);
            target.setScaleY(endScaleY);
        } else {
            target.setScaleX(startScaleX + deltaX * t);
            target.setScaleY(startScaleY + deltaY * t);
        }
    }

    @Override
    public CCScaleTo copy() {
        return new CCScaleTo(duration, endScaleX, endScaleY);
    }
}
