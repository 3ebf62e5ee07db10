// Stand-in for the cocos2d-android engine's CCDrawingPrimitives: nothing is drawn.
package org.cocos2d.opengl;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.types.CGPoint;

public class CCDrawingPrimitives {
    public static void ccDrawLine(GL10 gl, CGPoint a, CGPoint b) {
    }
}
