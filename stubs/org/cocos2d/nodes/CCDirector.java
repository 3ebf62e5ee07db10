// Stand-in for the cocos2d-android engine's CCDirector: holds the view and its Activity, switches scenes and runs a frame tick on the main looper (scheduler, then actions); nothing is drawn.
package org.cocos2d.nodes;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.actions.CCScheduler;
import org.cocos2d.events.CCKeyDispatcher;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCScene;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.transitions.CCTransitionScene;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
    private static CCDirector shared;

    private CCGLSurfaceView view;
    private Activity activity;
    private Handler handler;
    private double animationInterval = 1.0 / 60.0;
    private int deviceOrientation;
    private long lastTick;

    private CCScene runningScene;
    private CCScene nextScene;
    private boolean sendCleanupToScene;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, frameMillis());
            mainLoop();
        }
    };

    public static synchronized CCDirector sharedDirector() {
        if (shared == null) {
            shared = new CCDirector();
        }
        return shared;
    }

    /** Binds the engine to the view and its Activity and starts the frame tick. */
    public void attachInView(CCGLSurfaceView view) {
        this.view = view;
        setActivity(view.getContext());
        stopAnimation();
        handler = new Handler(Looper.getMainLooper());
        startAnimation();
    }

    /** The Activity hosting the GL view; a CCGLSurfaceView tells it when it is created. */
    public void setActivity(Context c) {
        while (!(c instanceof Activity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        activity = (Activity) c;
    }

    public CCGLSurfaceView getOpenGLView() {
        return view;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setDeviceOrientation(int o) {
        deviceOrientation = o;
    }

    public void setAnimationInterval(double interval) {
        animationInterval = interval;
    }

    private long frameMillis() {
        return Math.max(1, Math.round(animationInterval * 1000));
    }

    private void startAnimation() {
        if (handler != null) {
            handler.removeCallbacks(frame);
            lastTick = SystemClock.uptimeMillis();
            handler.postDelayed(frame, frameMillis());
        }
    }

    private void stopAnimation() {
        if (handler != null) {
            handler.removeCallbacks(frame);
        }
    }

    /** One frame: a pending scene switch, then the scheduler, then the actions. */
    private void mainLoop() {
        long now = SystemClock.uptimeMillis();
        float dt = (now - lastTick) / 1000f;
        lastTick = now;
        if (nextScene != null) {
            setNextScene();
        }
        CCScheduler.sharedScheduler().tick(dt);
        CCActionManager.sharedManager().tick(dt);
    }

    public void onPause() {
        stopAnimation();
    }

    public void onResume() {
        startAnimation();
    }

    /** Stops the tick, exits the running scene and forgets touch and key delegates. */
    public void end() {
        stopAnimation();
        if (runningScene != null) {
            runningScene.onExit();
            runningScene.cleanup();
        }
        runningScene = null;
        nextScene = null;
        CCTouchDispatcher.sharedDispatcher().removeAllDelegates();
        CCKeyDispatcher.sharedDispatcher().removeAllDelegates();
    }

    // ---- scenes (a switch takes effect at the next frame) ----

    public CCScene getRunningScene() {
        return runningScene;
    }

    public void runWithScene(CCScene scene) {
        replaceScene(scene);
    }

    public void replaceScene(CCScene scene) {
        sendCleanupToScene = true;
        nextScene = scene;
    }

    /**
     * A transition starts while the old scene still runs (the transition exits it); the scene a transition
     * finishes with already runs and only becomes the running scene.
     */
    private void setNextScene() {
        CCScene next = nextScene;
        nextScene = null;
        if (runningScene != null && !(next instanceof CCTransitionScene)) {
            runningScene.onExit();
            if (sendCleanupToScene) {
                runningScene.cleanup();
            }
        }
        runningScene = next;
        if (!next.isRunning()) {
            next.onEnter();
            next.onEnterTransitionDidFinish();
        }
    }

    // ---- sizes and coordinates ----

    /** The view's size once laid out, else the display's. */
    public CGSize winSize() {
        if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
            return CGSize.make(view.getWidth(), view.getHeight());
        }
        DisplayMetrics dm = activity != null ? activity.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
        return CGSize.make(dm.widthPixels, dm.heightPixels);
    }

    public CGSize displaySize() {
        return winSize();
    }

    public float getContentScaleFactor() {
        return 1;
    }

    public CGPoint convertToGL(CGPoint p) {
        return CGPoint.make(p.x, winSize().height - p.y);
    }

    public void convertToGL(float x, float y, CGPoint out) {
        out.set(x, winSize().height - y);
    }
}
