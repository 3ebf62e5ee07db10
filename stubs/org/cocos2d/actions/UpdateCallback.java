// Stand-in for the cocos2d-android engine's UpdateCallback: a scheduled tick.
package org.cocos2d.actions;

public interface UpdateCallback {
    void update(float d);
}
