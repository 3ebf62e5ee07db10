// Stand-in for the cocos2d-android engine's selector handling: finds and calls a target's method by name.
package org.cocos2d.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class Selector {
    private Selector() {
    }

    /** The public method first, then one declared anywhere up the class chain; null if there is none. */
    public static Method find(Class<?> type, String name, Class<?>... params) {
        Method m = null;
        try {
            m = type.getMethod(name, params);
        } catch (NoSuchMethodException e) {
            for (Class<?> k = type; k != null && m == null; k = k.getSuperclass()) {
                try {
                    m = k.getDeclaredMethod(name, params);
                } catch (NoSuchMethodException ignored) {
                }
            }
        }
        if (m != null) {
            m.setAccessible(true);
        }
        return m;
    }

    /** Calls m; what the method throws is thrown on unchanged. */
    public static Object invoke(Method m, Object target, Object... args) {
        try {
            return m.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
