// Stand-in for the cocos2d-android engine's CCNode: the scene-graph node (tree, transform, lifecycle, actions, schedules), without rendering.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.actions.CCScheduler;
import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * A scene-graph node without rendering: it keeps its children in a lazily made list ordered by z,
 * and spreads onEnter, onExit and cleanup down the tree, which resumes or pauses the node's
 * entries in the shared scheduler and action manager. Actions and schedules added while the node
 * is not running are registered as paused until onEnter. Coordinates are converted by walking the
 * parent chain, with each node applying its own position, anchor, scale and rotation.
 */
public class CCNode {
    private static final int kCCNodeTagInvalid = -1;

    /** Sorted by z order, equal z in insertion order; null until the first addChild. */
    protected List<CCNode> children_;
    protected CCNode parent_;
    protected CGPoint position_ = CGPoint.zero();
    protected CGPoint anchorPoint_ = CGPoint.zero();
    protected CGSize contentSize_ = CGSize.getZero();
    protected float scaleX_ = 1;
    protected float scaleY_ = 1;
    protected float rotation_;
    protected float skewX_;
    protected float skewY_;
    protected boolean visible_ = true;
    /** When false (layers, scenes) the position places the node's origin, not its anchor point. */
    protected boolean isRelativeAnchorPoint_ = true;
    private int tag_ = kCCNodeTagInvalid;
    private int zOrder_;
    private boolean isRunning_;

    public CCNode() {
    }

    public static CCNode node() {
        return new CCNode();
    }

    // ---- tree ----

    public CCNode addChild(CCNode child) {
        return addChild(child, child.zOrder_, child.tag_);
    }

    public CCNode addChild(CCNode child, int z) {
        return addChild(child, z, child.tag_);
    }

    /**
     * Unlike the engine, which asserts that the child is non-null and has no parent yet, this stub
     * does not check either, so a node added twice is listed twice.
     */
    public CCNode addChild(CCNode child, int z, int tag) {
        if (children_ == null) {
            children_ = new ArrayList<CCNode>();
        }
        child.zOrder_ = z;
        child.tag_ = tag;
        int i = children_.size();
        while (i > 0 && children_.get(i - 1).zOrder_ > z) {
            i--;
        }
        children_.add(i, child);
        child.setParent(this);
        if (isRunning_) {
            child.onEnter();
        }
        return this;
    }

    public void removeChild(CCNode child, boolean cleanup) {
        if (child == null || children_ == null || !children_.contains(child)) {
            return;
        }
        detach(child, cleanup);
        children_.remove(child);
    }

    public void removeChildByTag(int tag, boolean cleanup) {
        removeChild(getChildByTag(tag), cleanup);
    }

    public void removeAllChildren(boolean cleanup) {
        if (children_ == null) {
            return;
        }
        List<CCNode> old = new ArrayList<CCNode>(children_);
        children_.clear();
        for (CCNode child : old) {
            detach(child, cleanup);
        }
    }

    public void removeFromParentAndCleanup(boolean cleanup) {
        if (parent_ != null) {
            parent_.removeChild(this, cleanup);
        }
    }

    private void detach(CCNode child, boolean cleanup) {
        if (isRunning_ && child.isRunning_) {
            child.onExit();
        }
        if (cleanup) {
            child.cleanup();
        }
        child.setParent(null);
    }

    public CCNode getChildByTag(int tag) {
        if (children_ != null) {
            for (CCNode c : children_) {
                if (c.tag_ == tag) {
                    return c;
                }
            }
        }
        return null;
    }

    public List<CCNode> getChildren() {
        return children_;
    }

    public CCNode getParent() {
        return parent_;
    }

    public void setParent(CCNode parent) {
        parent_ = parent;
    }

    public int getTag() {
        return tag_;
    }

    public void setTag(int tag) {
        tag_ = tag;
    }

    public int getZOrder() {
        return zOrder_;
    }

    // ---- lifecycle ----

    public boolean isRunning() {
        return isRunning_;
    }

    /** The node joins the running scene: it and its children start to run. */
    public void onEnter() {
        isRunning_ = true;
        if (children_ != null) {
            for (CCNode c : new ArrayList<CCNode>(children_)) {
                if (c.parent_ == this && !c.isRunning_) {
                    c.onEnter();
                }
            }
        }
        CCScheduler.sharedScheduler().resumeTarget(this);
        CCActionManager.sharedManager().resume(this);
    }

    public void onEnterTransitionDidFinish() {
        if (children_ != null) {
            for (CCNode c : new ArrayList<CCNode>(children_)) {
                if (c.parent_ == this) {
                    c.onEnterTransitionDidFinish();
                }
            }
        }
    }

    /** The node leaves the running scene: its schedules and actions pause. */
    public void onExit() {
        isRunning_ = false;
        CCScheduler.sharedScheduler().pauseTarget(this);
        CCActionManager.sharedManager().pause(this);
        if (children_ != null) {
            for (CCNode c : new ArrayList<CCNode>(children_)) {
                if (c.parent_ == this && c.isRunning_) {
                    c.onExit();
                }
            }
        }
    }

    /** Stops actions and schedules of the node and its children. */
    public void cleanup() {
        stopAllActions();
        CCScheduler.sharedScheduler().unscheduleAllSelectors(this);
        if (children_ != null) {
            for (CCNode c : new ArrayList<CCNode>(children_)) {
                c.cleanup();
            }
        }
    }

    // ---- drawing (nothing is drawn; the traversal is kept for the overrides that wrap it) ----

    public void visit(GL10 gl) {
        // Unlike the engine's visit, which pushes the GL matrix and applies the node's transform
        // around the traversal, this stub only calls draw, between the negative-z children and the
        // rest.
        if (!visible_) {
            return;
        }
        int i = 0;
        List<CCNode> list = children_ == null ? new ArrayList<CCNode>() : new ArrayList<CCNode>(children_);
        for (; i < list.size() && list.get(i).zOrder_ < 0; i++) {
            list.get(i).visit(gl);
        }
        draw(gl);
        for (; i < list.size(); i++) {
            list.get(i).visit(gl);
        }
    }

    public void draw(GL10 gl) {
    }

    // ---- actions and schedules ----

    public CCAction runAction(CCAction action) {
        CCActionManager.sharedManager().addAction(action, this, !isRunning_);
        return action;
    }

    public void stopAllActions() {
        CCActionManager.sharedManager().removeAllActions(this);
    }

    public void schedule(String selector, float interval) {
        CCScheduler.sharedScheduler().schedule(selector, this, interval, !isRunning_);
    }

    public void schedule(UpdateCallback callback) {
        schedule(callback, 0);
    }

    public void schedule(UpdateCallback callback, float interval) {
        CCScheduler.sharedScheduler().schedule(callback, this, interval, !isRunning_);
    }

    public void unschedule(String selector) {
        CCScheduler.sharedScheduler().unschedule(selector, this);
    }

    public void unschedule(UpdateCallback callback) {
        CCScheduler.sharedScheduler().unschedule(callback, this);
    }

    public void scheduleUpdate() {
        CCScheduler.sharedScheduler().scheduleUpdate(this, !isRunning_);
    }

    public void update(float dt) {
    }

    // ---- properties ----

    public CGPoint getPosition() {
        return CGPoint.make(position_.x, position_.y);
    }

    public CGPoint getPositionRef() {
        return position_;
    }

    public void setPosition(CGPoint pos) {
        position_.set(pos.x, pos.y);
    }

    public void setPosition(float x, float y) {
        position_.set(x, y);
    }

    public CGPoint getAnchorPoint() {
        return CGPoint.make(anchorPoint_.x, anchorPoint_.y);
    }

    public CGPoint getAnchorPointRef() {
        return anchorPoint_;
    }

    public void setAnchorPoint(CGPoint pnt) {
        anchorPoint_.set(pnt.x, pnt.y);
    }

    public void setAnchorPoint(float x, float y) {
        anchorPoint_.set(x, y);
    }

    public CGPoint getAnchorPointInPixels() {
        return CGPoint.make(anchorPoint_.x * contentSize_.width, anchorPoint_.y * contentSize_.height);
    }

    public boolean getRelativeAnchorPoint() {
        return isRelativeAnchorPoint_;
    }

    public CGSize getContentSize() {
        return CGSize.make(contentSize_.width, contentSize_.height);
    }

    public void setContentSize(CGSize size) {
        contentSize_.set(size.width, size.height);
    }

    public void setContentSize(float w, float h) {
        contentSize_.set(w, h);
    }

    public float getScale() {
        return scaleX_;
    }

    public void setScale(float s) {
        scaleX_ = s;
        scaleY_ = s;
    }

    public float getScaleX() {
        return scaleX_;
    }

    public void setScaleX(float s) {
        scaleX_ = s;
    }

    public float getScaleY() {
        return scaleY_;
    }

    public void setScaleY(float s) {
        scaleY_ = s;
    }

    public float getRotation() {
        return rotation_;
    }

    public void setRotation(float r) {
        rotation_ = r;
    }

    public void setSkewX(float s) {
        skewX_ = s;
    }

    public void setSkewY(float s) {
        skewY_ = s;
    }

    public boolean getVisible() {
        return visible_;
    }

    public void setVisible(boolean visible) {
        visible_ = visible;
    }

    // ---- coordinates (position, anchor, scale and rotation; skew is not applied) ----

    public CGPoint convertToWorldSpace(float x, float y) {
        CGPoint p = CGPoint.make(x, y);
        for (CCNode n = this; n != null; n = n.parent_) {
            n.toParent(p);
        }
        return p;
    }

    public CGPoint convertToNodeSpace(float x, float y) {
        ArrayList<CCNode> chain = new ArrayList<CCNode>();
        for (CCNode n = this; n != null; n = n.parent_) {
            chain.add(0, n);
        }
        CGPoint p = CGPoint.make(x, y);
        for (CCNode n : chain) {
            n.fromParent(p);
        }
        return p;
    }

    private void toParent(CGPoint p) {
        float ax = anchorPoint_.x * contentSize_.width;
        float ay = anchorPoint_.y * contentSize_.height;
        double r = Math.toRadians(getRotation());
        float c = (float) Math.cos(r);
        float s = (float) Math.sin(r);
        float px = (p.x - ax) * getScaleX();
        float py = (p.y - ay) * getScaleY();
        float x = px * c + py * s + position_.x;
        float y = -px * s + py * c + position_.y;
        if (!isRelativeAnchorPoint_) {
            x += ax;
            y += ay;
        }
        p.set(x, y);
    }

    private void fromParent(CGPoint p) {
        float ax = anchorPoint_.x * contentSize_.width;
        float ay = anchorPoint_.y * contentSize_.height;
        double r = Math.toRadians(getRotation());
        float c = (float) Math.cos(r);
        float s = (float) Math.sin(r);
        float x = p.x - position_.x - (isRelativeAnchorPoint_ ? 0 : ax);
        float y = p.y - position_.y - (isRelativeAnchorPoint_ ? 0 : ay);
        float px = x * c - y * s;
        float py = x * s + y * c;
        p.set(px / getScaleX() + ax, py / getScaleY() + ay);
    }
}
