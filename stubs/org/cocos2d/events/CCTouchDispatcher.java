// Stand-in for the cocos2d-android engine's CCTouchDispatcher: hands the view's MotionEvents to running touch-enabled layers.
package org.cocos2d.events;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Arrays;

import org.cocos2d.layers.CCLayer;

public class CCTouchDispatcher {
    private static CCTouchDispatcher shared;

    private static final class Handler {
        final CCLayer delegate;
        final int priority;
        final boolean swallows;
        boolean claimed;

        Handler(CCLayer delegate, int priority, boolean swallows) {
            this.delegate = delegate;
            this.priority = priority;
            this.swallows = swallows;
        }
    }

    private final ArrayList<Handler> targeted = new ArrayList<Handler>();
    private final ArrayList<Handler> standard = new ArrayList<Handler>();

    public static synchronized CCTouchDispatcher sharedDispatcher() {
        if (shared == null) {
            shared = new CCTouchDispatcher();
        }
        return shared;
    }

    /** Targeted delegates come before standard ones; one that claims a touch in Began gets its later events, and if it swallows, nobody else does. */
    public void addTargetedDelegate(CCLayer delegate, int priority, boolean swallowsTouches) {
        removeDelegate(delegate);
        insert(targeted, new Handler(delegate, priority, swallowsTouches));
    }

    /** Standard delegates get every event, in priority order, until one returns true. */
    public void addDelegate(CCLayer delegate, int priority) {
        removeDelegate(delegate);
        insert(standard, new Handler(delegate, priority, false));
    }

    /** Lower priority first; among equal priorities the one added last comes first. */
    private static void insert(ArrayList<Handler> list, Handler h) {
        int i = 0;
        while (i < list.size() && list.get(i).priority < h.priority) {
            i++;
        }
        list.add(i, h);
    }

    public void removeDelegate(CCLayer delegate) {
        for (ArrayList<Handler> list : Arrays.asList(targeted, standard)) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).delegate == delegate) {
                    list.remove(i);
                }
            }
        }
    }

    public void removeAllDelegates() {
        targeted.clear();
        standard.clear();
    }

    /** DOWN → Began, MOVE → Moved, UP → Ended, CANCEL → Cancelled; other actions are ignored. */
    public void dispatch(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE
                && action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
            return;
        }
        for (Handler h : new ArrayList<Handler>(targeted)) {
            if (!targeted.contains(h)) {
                continue;
            }
            if (action == MotionEvent.ACTION_DOWN) {
                h.claimed = h.delegate.ccTouchesBegan(event);
                if (h.claimed && h.swallows) {
                    return;
                }
            } else if (h.claimed) {
                deliver(h.delegate, action, event);
                if (action != MotionEvent.ACTION_MOVE) {
                    h.claimed = false;
                }
                if (h.swallows) {
                    return;
                }
            }
        }
        for (Handler h : new ArrayList<Handler>(standard)) {
            if (standard.contains(h) && deliver(h.delegate, action, event)) {
                return;
            }
        }
    }

    private static boolean deliver(CCLayer l, int action, MotionEvent event) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                return l.ccTouchesBegan(event);
            case MotionEvent.ACTION_MOVE:
                return l.ccTouchesMoved(event);
            case MotionEvent.ACTION_UP:
                return l.ccTouchesEnded(event);
            default:
                return l.ccTouchesCancelled(event);
        }
    }
}
