// Stand-in for the cocos2d-android engine's CGPointUtil: in-place point arithmetic.
package org.cocos2d.types.util;

import org.cocos2d.types.CGPoint;

public class CGPointUtil {
    public static void add(CGPoint a, CGPoint b) {
        a.set(a.x + b.x, a.y + b.y);
    }

    public static void sub(CGPoint a, CGPoint b) {
        a.set(a.x - b.x, a.y - b.y);
    }

    public static void sub(CGPoint a, CGPoint b, CGPoint out) {
        out.set(a.x - b.x, a.y - b.y);
    }

    public static void mult(CGPoint a, float s) {
        a.set(a.x * s, a.y * s);
    }

    public static void mult(CGPoint a, float s, CGPoint out) {
        out.set(a.x * s, a.y * s);
    }

    public static void normalize(CGPoint a, CGPoint out) {
        float len = CGPoint.ccpLength(a);
        if (len == 0) {
            out.set(0, 0);
        } else {
            out.set(a.x / len, a.y / len);
        }
    }
}
