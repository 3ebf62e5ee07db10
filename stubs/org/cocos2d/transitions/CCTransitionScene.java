// Stand-in for the cocos2d-android engine's CCTransitionScene: runs the incoming scene beside the outgoing one until finish() hands over to it.
package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;

public class CCTransitionScene extends CCScene {
    protected CCScene inScene;
    private CCScene outScene;
    protected float duration;
    private boolean finished;

    public CCTransitionScene(float t, CCScene s) {
        duration = t;
        inScene = s;
        outScene = CCDirector.sharedDirector().getRunningScene();
    }

    /** The incoming scene enters with the transition. */
    @Override
    public void onEnter() {
        super.onEnter();
        inScene.onEnter();
    }

    /** The outgoing scene exits and the incoming one is told the transition is over. */
    @Override
    public void onExit() {
        super.onExit();
        if (outScene != null) {
            outScene.onExit();
        }
        inScene.onEnterTransitionDidFinish();
    }

    @Override
    public void cleanup() {
        super.cleanup();
        if (outScene != null) {
            outScene.cleanup();
        }
    }

    public void hideOutShowIn() {
        inScene.setVisible(true);
        if (outScene != null) {
            outScene.setVisible(false);
        }
    }

    /** Ends the transition: the incoming scene becomes the running scene at the next frame. */
    public void finish() {
        if (!finished) {
            finished = true;
            inScene.setVisible(true);
            CCDirector.sharedDirector().replaceScene(inScene);
        }
    }
}
