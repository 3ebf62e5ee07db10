// Stand-in for the cocos2d-android engine's ccMacros: math helpers.
package org.cocos2d.config;

public class ccMacros {
    public static float CC_DEGREES_TO_RADIANS(float deg) {
        return deg * (float) Math.PI / 180f;
    }
}
