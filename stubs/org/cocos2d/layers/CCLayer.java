// Stand-in for the cocos2d-android engine's CCLayer: a screen-sized node that receives touches and keys while it runs.
package org.cocos2d.layers;

import android.view.KeyEvent;
import android.view.MotionEvent;

import org.cocos2d.events.CCKeyDispatcher;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

public class CCLayer extends CCNode {
    protected boolean isTouchEnabled_;
    private boolean isKeyEnabled_;

    public CCLayer() {
        isRelativeAnchorPoint_ = false;
        anchorPoint_.set(0.5f, 0.5f);
        contentSize_.set(CCDirector.sharedDirector().winSize().width, CCDirector.sharedDirector().winSize().height);
    }

    /** Registers as a standard touch delegate; overrides may register a targeted one instead. */
    protected void registerWithTouchDispatcher() {
        CCTouchDispatcher.sharedDispatcher().addDelegate(this, 0);
    }

    public boolean isTouchEnabled() {
        return isTouchEnabled_;
    }

    public void setIsTouchEnabled(boolean e) {
        if (isTouchEnabled_ != e) {
            isTouchEnabled_ = e;
            if (isRunning()) {
                if (e) {
                    registerWithTouchDispatcher();
                } else {
                    CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
                }
            }
        }
    }

    public void setIsKeyEnabled(boolean e) {
        if (isKeyEnabled_ != e) {
            isKeyEnabled_ = e;
            if (isRunning()) {
                if (e) {
                    CCKeyDispatcher.sharedDispatcher().addDelegate(this);
                } else {
                    CCKeyDispatcher.sharedDispatcher().removeDelegate(this);
                }
            }
        }
    }

    @Override
    public void onEnter() {
        if (isTouchEnabled_) {
            registerWithTouchDispatcher();
        }
        if (isKeyEnabled_) {
            CCKeyDispatcher.sharedDispatcher().addDelegate(this);
        }
        super.onEnter();
    }

    @Override
    public void onExit() {
        CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
        CCKeyDispatcher.sharedDispatcher().removeDelegate(this);
        super.onExit();
    }

    /** Touch callbacks return true when they handled the event (delivery stops there). */
    public boolean ccTouchesBegan(MotionEvent event) {
        return false;
    }

    public boolean ccTouchesMoved(MotionEvent event) {
        return false;
    }

    public boolean ccTouchesEnded(MotionEvent event) {
        return false;
    }

    public boolean ccTouchesCancelled(MotionEvent event) {
        return false;
    }

    public boolean ccKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean ccKeyUp(int keyCode, KeyEvent event) {
        return false;
    }
}
