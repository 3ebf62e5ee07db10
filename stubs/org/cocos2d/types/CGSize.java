// Stand-in for the cocos2d-android engine's CGSize: a mutable width/height pair.
package org.cocos2d.types;

public class CGSize {
    public float width;
    public float height;

    private CGSize(float w, float h) {
        width = w;
        height = h;
    }

    public static CGSize make(float w, float h) {
        return new CGSize(w, h);
    }

    public static CGSize getZero() {
        return new CGSize(0, 0);
    }

    public void set(float w, float h) {
        width = w;
        height = h;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return "<" + width + " x " + height + ">";
    }
}
