// Stand-in for the cocos2d-android engine's ccBlendFunc: a pair of GL blend factors (kept, never applied).
package org.cocos2d.types;

public class ccBlendFunc {
    public int src;
    public int dst;

    public ccBlendFunc(int src, int dst) {
        this.src = src;
        this.dst = dst;
    }
}
