// Stand-in for the cocos2d-android engine's CCScheduler: runs selectors by name and UpdateCallbacks on targets, driven by the director's frame tick.
package org.cocos2d.actions;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.utils.Selector;

public class CCScheduler {
    private static CCScheduler shared;

    private static final class Timer {
        String selector;
        UpdateCallback callback;
        boolean nodeUpdate;
        Method method;
        boolean noArg;
        float interval;
        float elapsed;
        boolean dead;
    }

    private static final class Entry {
        final Object target;
        boolean paused;
        final ArrayList<Timer> timers = new ArrayList<Timer>();

        Entry(Object target, boolean paused) {
            this.target = target;
            this.paused = paused;
        }
    }

    private final ArrayList<Entry> entries = new ArrayList<Entry>();

    public static synchronized CCScheduler sharedScheduler() {
        if (shared == null) {
            shared = new CCScheduler();
        }
        return shared;
    }

    private Entry find(Object target) {
        for (Entry e : entries) {
            if (e.target == target) {
                return e;
            }
        }
        return null;
    }

    private Entry entry(Object target, boolean paused) {
        Entry e = find(target);
        if (e == null) {
            e = new Entry(target, paused);
            entries.add(e);
        }
        return e;
    }

    /** target.selector(float dt) every interval seconds (every frame for 0); a method without the float is taken too. */
    public void schedule(String selector, Object target, float interval, boolean paused) {
        Entry e = entry(target, paused);
        for (Timer t : e.timers) {
            if (selector.equals(t.selector)) {
                t.interval = interval;
                return;
            }
        }
        Timer t = new Timer();
        t.selector = selector;
        t.interval = interval;
        t.method = Selector.find(target.getClass(), selector, float.class);
        if (t.method == null) {
            t.method = Selector.find(target.getClass(), selector);
            t.noArg = true;
        }
        if (t.method == null) {
            Log.w("cocos2d", "schedule: no method " + selector + " on " + target.getClass().getName());
            return;
        }
        e.timers.add(t);
    }

    public void schedule(UpdateCallback callback, Object target, float interval, boolean paused) {
        Entry e = entry(target, paused);
        for (Timer t : e.timers) {
            if (t.callback == callback) {
                t.interval = interval;
                return;
            }
        }
        Timer t = new Timer();
        t.callback = callback;
        t.interval = interval;
        e.timers.add(t);
    }

    /** node.update(dt) every frame. */
    public void scheduleUpdate(CCNode target, boolean paused) {
        Entry e = entry(target, paused);
        for (Timer t : e.timers) {
            if (t.nodeUpdate) {
                return;
            }
        }
        Timer t = new Timer();
        t.nodeUpdate = true;
        e.timers.add(t);
    }

    public void unschedule(String selector, Object target) {
        Entry e = find(target);
        if (e != null) {
            for (Timer t : e.timers) {
                if (selector.equals(t.selector)) {
                    remove(e, t);
                    return;
                }
            }
        }
    }

    public void unschedule(UpdateCallback callback, Object target) {
        Entry e = find(target);
        if (e != null) {
            for (Timer t : e.timers) {
                if (t.callback == callback) {
                    remove(e, t);
                    return;
                }
            }
        }
    }

    public void unscheduleAllSelectors(Object target) {
        Entry e = find(target);
        if (e != null) {
            for (Timer t : e.timers) {
                t.dead = true;
            }
            entries.remove(e);
        }
    }

    private void remove(Entry e, Timer t) {
        t.dead = true;
        e.timers.remove(t);
        if (e.timers.isEmpty()) {
            entries.remove(e);
        }
    }

    public void pauseTarget(Object target) {
        Entry e = find(target);
        if (e != null) {
            e.paused = true;
        }
    }

    public void resumeTarget(Object target) {
        Entry e = find(target);
        if (e != null) {
            e.paused = false;
        }
    }

    /** One frame: every due timer of an unpaused target fires with the time since it last fired. */
    public void tick(float dt) {
        for (Entry e : new ArrayList<Entry>(entries)) {
            for (Timer t : new ArrayList<Timer>(e.timers)) {
                if (t.dead || e.paused) {
                    continue;
                }
                t.elapsed += dt;
                if (t.elapsed < t.interval) {
                    continue;
                }
                float elapsed = t.elapsed;
                t.elapsed = 0;
                if (t.callback != null) {
                    t.callback.update(elapsed);
                } else if (t.nodeUpdate) {
                    ((CCNode) e.target).update(elapsed);
                } else if (t.noArg) {
                    Selector.invoke(t.method, e.target);
                } else {
                    Selector.invoke(t.method, e.target, elapsed);
                }
            }
        }
    }
}
