// Stand-in for the cocos2d-android engine's CGRect: origin plus size, with hit and overlap tests.
package org.cocos2d.types;

public class CGRect {
    public CGPoint origin;
    public CGSize size;

    private CGRect(float x, float y, float w, float h) {
        origin = CGPoint.make(x, y);
        size = CGSize.make(w, h);
    }

    public static CGRect make(float x, float y, float w, float h) {
        return new CGRect(x, y, w, h);
    }

    public static CGRect make(CGRect r) {
        return new CGRect(r.origin.x, r.origin.y, r.size.width, r.size.height);
    }

    public static CGRect zero() {
        return new CGRect(0, 0, 0, 0);
    }

    public void set(float x, float y, float w, float h) {
        origin.set(x, y);
        size.set(w, h);
    }

    public boolean contains(float x, float y) {
        return x >= origin.x && x <= origin.x + size.width && y >= origin.y && y <= origin.y + size.height;
    }

    public static boolean containsPoint(CGRect r, CGPoint p) {
        return r.contains(p.x, p.y);
    }

    public static boolean intersects(CGRect a, CGRect b) {
        return !(a.origin.x + a.size.width < b.origin.x || b.origin.x + b.size.width < a.origin.x
                || a.origin.y + a.size.height < b.origin.y || b.origin.y + b.size.height < a.origin.y);
    }

    @Override
    public String toString() {
        return "[" + origin + " " + size + "]";
    }
}
