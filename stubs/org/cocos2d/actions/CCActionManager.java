// Stand-in for the cocos2d-android engine's CCActionManager: steps the running actions of each node every frame.
package org.cocos2d.actions;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCActionManager {
    private static CCActionManager shared;

    private static final class Entry {
        final CCNode target;
        boolean paused;
        final ArrayList<CCAction> actions = new ArrayList<CCAction>();

        Entry(CCNode target, boolean paused) {
            this.target = target;
            this.paused = paused;
        }
    }

    private final ArrayList<Entry> entries = new ArrayList<Entry>();

    public static synchronized CCActionManager sharedManager() {
        if (shared == null) {
            shared = new CCActionManager();
        }
        return shared;
    }

    private Entry find(CCNode target) {
        for (Entry e : entries) {
            if (e.target == target) {
                return e;
            }
        }
        return null;
    }

    public void addAction(CCAction action, CCNode target, boolean paused) {
        Entry e = find(target);
        if (e == null) {
            e = new Entry(target, paused);
            entries.add(e);
        }
        e.actions.add(action);
        action.start(target);
    }

    public void removeAllActions(CCNode target) {
        Entry e = find(target);
        if (e != null) {
            entries.remove(e);
            for (CCAction a : e.actions) {
                a.stop();
            }
            e.actions.clear();
        }
    }

    public void pause(CCNode target) {
        Entry e = find(target);
        if (e != null) {
            e.paused = true;
        }
    }

    public void resume(CCNode target) {
        Entry e = find(target);
        if (e != null) {
            e.paused = false;
        }
    }

    /** One frame: each action of an unpaused node advances by dt; a finished one is stopped and dropped. */
    public void tick(float dt) {
        for (Entry e : new ArrayList<Entry>(entries)) {
            for (CCAction a : new ArrayList<CCAction>(e.actions)) {
                if (e.paused || !e.actions.contains(a)) {
                    continue;
                }
                a.step(dt);
                if (a.isDone() && e.actions.remove(a)) {
                    a.stop();
                }
            }
            if (e.actions.isEmpty() && find(e.target) == e) {
                entries.remove(e);
            }
        }
    }
}
