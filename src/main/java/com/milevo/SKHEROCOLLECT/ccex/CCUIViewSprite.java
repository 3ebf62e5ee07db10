/*
 * Links a cocos2d sprite node to an Android View drawn over the game. setParent posts
 * ChangeParentRunnable. On attach it puts the view inside its own full-size RelativeLayout and
 * adds that layout to the activity's text frame layout; on detach it tears both down. setVisible
 * posts a visibility change. Rotation, scale, anchor and position setters rebuild a Matrix from
 * this node up through its CCSpriteSp ancestors and hand it to the view only when the view is a
 * CCUIView.
 */
package com.milevo.SKHEROCOLLECT.ccex;

import android.graphics.Matrix;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.milevo.SKHEROCOLLECT.StartActivity;
import com.milevo.SKHEROCOLLECT.common.ConvertPosition;

import org.cocos2d.config.ccMacros;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCUIViewSprite extends CCSpriteEx {

	/**
	 * Null before initForUIView runs, and again after a detach or RemoveViewRunnable.
	 */
	protected View view;
	/**
	 * Full-size wrapper created on the first attach; the view's margins place it inside this
	 * layout.
	 */
	protected RelativeLayout layout;
	protected RelativeLayout.LayoutParams params;
	protected CGRect rect;
	
	public CCUIViewSprite(boolean isParentScene) {
		super(isParentScene);
	}
	
	/**
	 * Sets the view first, so the setPosition(0, 0, true) call that follows already pushes a
	 * transform to it. The casts truncate: a converted rect at (10.7, 20.2) sized 100.9 by 40
	 * gives margins of 10 and 20 and a 100 by 40 box. With a null rect no layout params are set
	 * and rect keeps its old value.
	 */
	public void initForUIView(View _view, CGRect _rect) {
			
		this.view = _view;
		setPosition(0,  0,  true);
		
		//원점을 좌하에서 좌상으로 변환시켜 줌. 
		if (_rect != null) {
			this.rect = ConvertPosition.convertParentRect(_rect);
			
			params = new RelativeLayout.LayoutParams((int)this.rect.size.width, 
					(int)this.rect.size.height);
			
			params.setMargins((int)this.rect.origin.x,(int)this.rect.origin.y, 0, 0);
			
			this.view.setLayoutParams(params);
		}
	}
	
	@Override
	public void cleanup() {
		super.cleanup();
	}
	
	protected void updateUIViewTransform() {
		
		if (this.view != null) {
			
			if (this.view instanceof CCUIView) {
				((CCUIView)this.view).setMatrix(updateMatrix());
			}				
		}
	}
	
	
	/**
	 * Walks from this node up to the root. Because every operation is post-applied, each node's
	 * transform lands after those of the nodes below it. Nodes that are not CCSpriteSp are passed
	 * through without changing the matrix.
	 */
	protected Matrix updateMatrix() {
		
		Matrix matrix = new Matrix();
		{
			CCNode p = this;
			while (p != null) {
				if (p instanceof CCSpriteSp) {
					CCSpriteSp sprite = ((CCSpriteSp)p);
					
					float thisAngle = sprite.getRotation();
					
					// Without a relative anchor point the anchor offset is added first, balancing
					// the subtraction made at the end of this step.
					if (!sprite.getRelativeAnchorPoint()) {
						matrix.postTranslate( sprite.getAnchorPointInPixels().x, sprite.getAnchorPointInPixels().y );	
					}
					
					if (sprite.getParent() != null) {
						// The position is rotated by the parent's rotation with y negated.
						// Example: position (10, 5) under a parent at 90 degrees gives cos 0 and
						// sin 1, so the translation is (5, 10).
						float pAngle = ccMacros.CC_DEGREES_TO_RADIANS(sprite.getParent().getRotation());						
						matrix.postTranslate((float)(sprite.getOriginalPosition().x * Math.cos(pAngle) + sprite.getOriginalPosition().y * Math.sin(pAngle)),
											 (float)(-sprite.getOriginalPosition().y * Math.cos(pAngle) + sprite.getOriginalPosition().x * Math.sin(pAngle)));
					} else {
						// A root node has no parent rotation, so only the y sign flip applies.
						matrix.postTranslate(sprite.getOriginalPosition().x,
											 -sprite.getOriginalPosition().y);						
					}
					
					// postRotate takes degrees, so the node's rotation is used as is; the parent
					// angle above was converted to radians only for Math.cos and Math.sin.
					matrix.postRotate(thisAngle);
					matrix.postScale(sprite.getOriginalScaleX() , sprite.getOriginalScaleY() );
					matrix.postTranslate(- sprite.getAnchorPointInPixels().x , - sprite.getAnchorPointInPixels().y);
					
					
				}
				p = p.getParent();
			}			
		}
		return matrix;
		
	}
	
	@Override
	public void setParent(CCNode p) {
		
		super.setParent(p);
		
		// The runnable reads getParent() when it runs on the UI thread, not now, so it sees the
		// new parent set above. Null means detach, anything else means attach.
		execUI(new ChangeParentRunnable(this));    
	}
		
	//사라지는건 Runnable로 바로 즉각해 버린다.
	@Override
	public void setVisible(boolean visible) {
		
		super.setVisible(visible);
		
		execUI(new ChangeVisibleRunnable(this, visible));
		
	}
	
	public void setVisible(boolean visible, Runnable runnable) {
		
		// Only the node flag changes here; the view's visibility depends entirely on what the
		// passed runnable does.
		super.setVisible(visible);
		
		execUI(runnable);
		
	}
	
	@Override
	public void setRotation(float rotation) {
		
		super.setRotation(rotation);
		updateUIViewTransform();
		
	}
	
	@Override
	public void setScale(float scale) {
		// Calls the superclass axis setters directly so the transform is rebuilt once rather than
		// once per axis.
		super.setScaleX(scale);
		super.setScaleY(scale);
		updateUIViewTransform();
	}
	
	@Override
	public void setScaleX(float scaleX) {
		super.setScaleX(scaleX);
		updateUIViewTransform();
	}
	
	@Override
	public void setScaleY(float scaleY) {
		super.setScaleY(scaleY);
		updateUIViewTransform();
	}
	
	/**
	 * Opacity and content size are not forwarded to the view.
	 */
	@Override
	public void setOpacity(int anOpacity) {
		
		super.setOpacity(anOpacity);
		
	}
	
	@Override
	public void setContentSize(CGSize size) {
		
		super.setContentSize(size);
		
	}
	
	@Override
	public void setContentSize(float width, float  height) {
		
		super.setContentSize(width, height);			
	}
	
	
	@Override
	public void setAnchorPoint(CGPoint anchorPoint) {
		
		super.setAnchorPoint(anchorPoint);
		
		updateUIViewTransform();
		
	}
	
	@Override
	public void setAnchorPoint(float x, float y) {
		
		super.setAnchorPoint(x, y);
		
		updateUIViewTransform();
	}
	
	@Override
	public void setPosition(CGPoint newPosition, boolean isConvert) {
		
		super.setPosition(newPosition, isConvert);
		
		updateUIViewTransform();
		
	}
	
	@Override
	public void setPosition(float x, float y, boolean isConvert) {
		
		super.setPosition(x, y, isConvert);
		
		updateUIViewTransform();
				
	}
	
	
	public static class ChangeVisibleRunnable implements Runnable {

		boolean visible;
		CCUIViewSprite sprite;
		
		public ChangeVisibleRunnable(CCUIViewSprite sprite, boolean visible) {
			this.sprite = sprite;
			this.visible = visible;			
		}
		
		public void run() {
			// Does nothing if the view has not been created yet or was cleared by a detach.
			if (this.sprite.view != null) {
				
				if (visible) {
					sprite.view.setVisibility(View.VISIBLE);
				} else {
					// GONE also takes the view out of layout, unlike INVISIBLE.
					sprite.view.setVisibility(View.GONE);
				}
			}

			sprite = null;
		}		
	}
	
	public static class ChangeParentRunnable implements Runnable {

		private CCUIViewSprite sprite;
	
		public ChangeParentRunnable(CCUIViewSprite sprite) {
			this.sprite = sprite;
		}
		
		public void run() {
			// Detach empties the wrapper layout, removes it, and drops the view, so a later attach
			// shows nothing until initForUIView supplies a new view.
			if (sprite.getParent() == null) {
				if (sprite.layout != null) {
					sprite.layout.removeAllViews();					
					
					FrameLayout frameLayout =((StartActivity)CCDirector.sharedDirector().getActivity()).getTextFrameLayout();		
					frameLayout.removeView(sprite.layout);
					sprite.layout = null;
				}
				sprite.view = null;
			} else {
				if (sprite.view != null) {
					// A view that already has a parent is left alone, so a repeated attach adds
					// nothing.
					if (sprite.view.getParent() == null) {
						
						if (sprite.layout == null) {
				    		sprite.layout = new RelativeLayout(((StartActivity)CCDirector.sharedDirector().getActivity()));
				    		sprite.layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
						}
						
						FrameLayout frameLayout =((StartActivity)CCDirector.sharedDirector().getActivity()).getTextFrameLayout();
				    	// Appending at the child count places the wrapper after all existing
				    	// children, so it draws on top of them.
				    	frameLayout.addView(sprite.layout, frameLayout.getChildCount());
				    	
				    	sprite.layout.addView(sprite.view, 0);
					}
				}
			}
			
			sprite = null;
		}		
	}
	  
	/**
	 * Same teardown as the detach branch, but it runs regardless of the sprite's parent.
	 */
	public static class RemoveViewRunnable implements Runnable {

		private CCUIViewSprite sprite;
	
		public RemoveViewRunnable(CCUIViewSprite sprite) {
			this.sprite = sprite;
		}
	
		public void run() {
			if (sprite.layout != null) {
				
				sprite.layout.removeAllViews();
				
				FrameLayout frameLayout =((StartActivity)CCDirector.sharedDirector().getActivity()).getTextFrameLayout();		
				frameLayout.removeView(sprite.layout);
			}
			
			sprite.view = null;
			sprite.layout = null;
			
			sprite = null;
		}		
	};
	
	/**
	 * Each call posts the runnable to the handler directly, so runnables from separate calls
	 * reach the handler in the order they were posted.
	 */
	public void execUI(Runnable runnable) {
		((StartActivity)CCDirector.sharedDirector().getActivity()).postHandler(runnable);
	}	
	
	/**
	 * A new thread does nothing but post the runnable with the delay; thread start timing varies,
	 * so this post is not ordered against execUI posts made by call order.
	 */
	public void execUIDelay(Runnable runnable, long millis) {
		new HandlerPostDelayThread(runnable, millis).start();
	}
			
	/**
	 * Posts from a separate thread without a delay.
	 */
	public static class HandlerPostThread extends Thread {
		
		private Runnable runnable;
		
		public HandlerPostThread(Runnable runnable) {
			this.runnable = runnable;
		}

		public void run() {
			((StartActivity)CCDirector.sharedDirector().getActivity()).postHandler(this.runnable);
		}
	}
		
	public static class HandlerPostDelayThread extends Thread {
		
		private Runnable runnable;
		private long millis;		
		
		public HandlerPostDelayThread(Runnable runnable, long millis) {
			this.runnable = runnable;
			this.millis = millis;
		}

		public void run() {
			((StartActivity)CCDirector.sharedDirector().getActivity()).postHandler(this.runnable, this.millis);
		}
	}
}
