// Stand-in for the cocos2d-android engine's CCCallFunc: calls target.selector() by name when it runs.
package org.cocos2d.actions.instant;

import java.lang.reflect.Method;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.utils.Selector;

public class CCCallFunc extends CCAction {
    protected final Object targetCallback;
    protected final String selector;

    public static CCCallFunc action(Object target, String selector) {
        return new CCCallFunc(target, selector);
    }

    protected CCCallFunc(Object target, String selector) {
        this.targetCallback = target;
        this.selector = selector;
    }

    @Override
    public void update(float t) {
        Method m = Selector.find(targetCallback.getClass(), selector);
        if (m == null) {
            throw new IllegalArgumentException("CCCallFunc: no method " + selector + "() on " + targetCallback.getClass().getName());
        }
        Selector.invoke(m, targetCallback);
    }

    @Override
    public CCCallFunc copy() {
        return new CCCallFunc(targetCallback, selector);
    }
}
