// Stand-in for the cocos2d-android engine's CCScene: the screen-sized root node the director runs.
package org.cocos2d.layers;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

public class CCScene extends CCNode {
    public static CCScene node() {
        return new CCScene();
    }

    public CCScene() {
        isRelativeAnchorPoint_ = false;
        anchorPoint_.set(0.5f, 0.5f);
        contentSize_.set(CCDirector.sharedDirector().winSize().width, CCDirector.sharedDirector().winSize().height);
    }
}
