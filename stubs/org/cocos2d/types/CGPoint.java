// Stand-in for the cocos2d-android engine's CGPoint: a mutable 2-D point.
package org.cocos2d.types;

public class CGPoint {
    public float x;
    public float y;

    public CGPoint() {
    }

    private CGPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static CGPoint make(float x, float y) {
        return new CGPoint(x, y);
    }

    public static CGPoint ccp(float x, float y) {
        return new CGPoint(x, y);
    }

    public static CGPoint zero() {
        return new CGPoint(0, 0);
    }

    public static CGPoint getZero() {
        return new CGPoint(0, 0);
    }

    public void set(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void set(CGPoint p) {
        this.x = p.x;
        this.y = p.y;
    }

    public static CGPoint ccpAdd(CGPoint a, CGPoint b) {
        return new CGPoint(a.x + b.x, a.y + b.y);
    }

    public static CGPoint ccpSub(CGPoint a, CGPoint b) {
        return new CGPoint(a.x - b.x, a.y - b.y);
    }

    public static CGPoint ccpMult(CGPoint a, float s) {
        return new CGPoint(a.x * s, a.y * s);
    }

    public static float ccpLength(CGPoint a) {
        return (float) Math.sqrt(a.x * a.x + a.y * a.y);
    }

    public static float ccpDistance(CGPoint a, CGPoint b) {
        return ccpLength(ccpSub(a, b));
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
