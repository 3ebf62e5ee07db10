// Stand-in for the cocos2d-android engine's CCCallFuncND: calls target.selector(Object sender, Object data) by name when it runs.
package org.cocos2d.actions.instant;

import java.lang.reflect.Method;

import org.cocos2d.utils.Selector;

public class CCCallFuncND extends CCCallFunc {
    private final Object data;

    public static CCCallFuncND action(Object target, String selector, Object data) {
        return new CCCallFuncND(target, selector, data);
    }

    protected CCCallFuncND(Object target, String selector, Object data) {
        super(target, selector);
        this.data = data;
    }

    @Override
    public void update(float t) {
        Method m = Selector.find(targetCallback.getClass(), selector, Object.class, Object.class);
        if (m == null) {
            throw new IllegalArgumentException("CCCallFuncND: no method " + selector + "(Object, Object) on " + targetCallback.getClass().getName());
        }
        Selector.invoke(m, targetCallback, target, data);
    }

    @Override
    public CCCallFuncND copy() {
        return new CCCallFuncND(targetCallback, selector, data);
    }
}
