// Stand-in for the cocos2d-android engine's CCGLSurfaceView: a GLSurfaceView that never starts a GL thread; queued work runs on the main looper and touches go to CCTouchDispatcher.
package org.cocos2d.opengl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCDirector;

public class CCGLSurfaceView extends GLSurfaceView {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public CCGLSurfaceView(Context context) {
        super(context);
        CCDirector.sharedDirector().setActivity(context);
    }

    /** Callable from any thread: the work runs on the main looper. */
    @Override
    public void queueEvent(Runnable r) {
        handler.post(r);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CCTouchDispatcher.sharedDispatcher().dispatch(event);
        return true;
    }

    // There is no GL thread to tell about the surface.
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
