// Stand-in for the cocos2d-android engine's CCKeyDispatcher: hands key events to running key-enabled layers, newest first, until one handles it.
package org.cocos2d.events;

import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import java.util.ArrayList;

import org.cocos2d.layers.CCLayer;

public class CCKeyDispatcher {
    private static CCKeyDispatcher shared;

    private final ArrayList<CCLayer> delegates = new ArrayList<CCLayer>();

    public static synchronized CCKeyDispatcher sharedDispatcher() {
        if (shared == null) {
            shared = new CCKeyDispatcher();
        }
        return shared;
    }

    public void addDelegate(CCLayer delegate) {
        delegates.remove(delegate);
        delegates.add(0, delegate);
    }

    public void removeDelegate(CCLayer delegate) {
        delegates.remove(delegate);
    }

    public void removeAllDelegates() {
        delegates.clear();
    }

    /** Delivered at once on the main thread; from another thread it is posted there. */
    public void queueMotionEvent(final KeyEvent event) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    queueMotionEvent(event);
                }
            });
            return;
        }
        int action = event.getAction();
        if (action != KeyEvent.ACTION_DOWN && action != KeyEvent.ACTION_UP) {
            return;
        }
        for (CCLayer l : new ArrayList<CCLayer>(delegates)) {
            if (!delegates.contains(l)) {
                continue;
            }
            boolean handled = action == KeyEvent.ACTION_DOWN
                    ? l.ccKeyDown(event.getKeyCode(), event)
                    : l.ccKeyUp(event.getKeyCode(), event);
            if (handled) {
                return;
            }
        }
    }
}
