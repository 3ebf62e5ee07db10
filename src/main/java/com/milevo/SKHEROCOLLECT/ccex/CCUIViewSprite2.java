/*
 * Ties a cocos2d sprite node to an Android View placed in the activity's web frame layout, with an
 * optional wait for a z-order slot. setParent posts ChangeParentRunnable. On attach, that runnable
 * reposts itself every 50 ms until the frame holds at least zorder children, then appends a
 * full-size RelativeLayout holding the view. On detach it removes that layout and clears the view.
 * Transform setters rebuild a Matrix from the CCSpriteSp chain above this node and pass it to the
 * view when it is a CCUIView; setVisible posts a VISIBLE or GONE change.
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

public class CCUIViewSprite2 extends CCSpriteEx {
	protected View view;
	protected RelativeLayout layout;
	protected RelativeLayout.LayoutParams params;
	protected CGRect rect;
	
	/**
	 * Number of children the web frame layout must hold before this sprite's layout is appended;
	 * the default of 0 means no wait.
	 */
	protected int zorder = 0;
	
	public CCUIViewSprite2(boolean isParentScene) {
		super(isParentScene);
	}
	
	public CCUIViewSprite2(boolean isParentScene, int _zorder) {
		super(isParentScene);
		this.zorder = _zorder;
	}
	
	/**
	 * Assigns the view before setPosition(0, 0, true) so that call already reaches it. The
	 * converted rect's values are cast to int, dropping fractions, for the size and for the left
	 * and top margins. A null rect leaves the layout params unset.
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
	 * Operations are post-multiplied from this node toward the root, so an ancestor's rotation and
	 * scale act on everything accumulated below it. Nodes on the way that are not CCSpriteSp add
	 * nothing.
	 */
	protected Matrix updateMatrix() {
		
		Matrix matrix = new Matrix();
		{
			CCNode p = this;
			while (p != null) {
				if (p instanceof CCSpriteSp) {
					CCSpriteSp sprite = ((CCSpriteSp)p);
					
					float thisAngle = sprite.getRotation();
					
					// For nodes whose anchor point is not relative, this re-adds the anchor offset
					// that the last step subtracts.
					if (!sprite.getRelativeAnchorPoint()) {
						matrix.postTranslate( sprite.getAnchorPointInPixels().x, sprite.getAnchorPointInPixels().y );	
					}
					
					if (sprite.getParent() != null) {
						// The parent rotation goes to radians for Math.cos and Math.sin. With
						// position (4, 0) and a parent at 90 degrees, the translation is (0, 4).
						float pAngle = ccMacros.CC_DEGREES_TO_RADIANS(sprite.getParent().getRotation());						
						matrix.postTranslate((float)(sprite.getOriginalPosition().x * Math.cos(pAngle) + sprite.getOriginalPosition().y * Math.sin(pAngle)),
											 (float)(-sprite.getOriginalPosition().y * Math.cos(pAngle) + sprite.getOriginalPosition().x * Math.sin(pAngle)));
						
					} else {
						// With no parent, the translation only flips the sign of y.
						matrix.postTranslate(sprite.getOriginalPosition().x,
											 -sprite.getOriginalPosition().y);						
					}
					
					// postRotate expects degrees, which matches getRotation directly.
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
		
		// Runs later on the UI thread and reads the parent set above. Null means detach.
		execUI(new ChangeParentRunnable(this));    
	}
		
	//사라지는건 Runnable로 바로 즉각해 버린다.
	@Override
	public void setVisible(boolean visible) {
		
		super.setVisible(visible);
		
		execUI(new ChangeVisibleRunnable(this, visible));
		
	}
	
	@Override
	public void setRotation(float rotation) {
		
		super.setRotation(rotation);
		updateUIViewTransform();
		
	}
	
	@Override
	public void setScale(float scale) {
		// The superclass axis setters skip this class's overrides, so the transform is rebuilt
		// once.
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
	 * Opacity and content size reach only the node, not the view.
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
		CCUIViewSprite2 sprite;
		
		public ChangeVisibleRunnable(CCUIViewSprite2 sprite, boolean visible) {
			this.sprite = sprite;
			this.visible = visible;			
		}
		
		public void run() {
			// Nothing changes when there is no view yet or it was cleared by a detach.
			if (this.sprite.view != null) {
				
				if (visible) {
					sprite.view.setVisibility(View.VISIBLE);
				} else {
					sprite.view.setVisibility(View.GONE);
				}
			}

			sprite = null;
		}		
	}
	
	public static class ChangeParentRunnable implements Runnable {

		private CCUIViewSprite2 sprite;
	
		public ChangeParentRunnable(CCUIViewSprite2 sprite) {
			this.sprite = sprite;
		}
		
		public void run() {
			// The parent is read at run time, so a retry that fires after the sprite was removed
			// tears down instead of attaching.
			if (sprite.getParent() == null) {
				if (sprite.layout != null) {
					sprite.layout.removeAllViews();					
					
					FrameLayout frameLayout =((StartActivity)CCDirector.sharedDirector().getActivity()).getWebFrameLayout();		
					frameLayout.removeView(sprite.layout);
					sprite.layout = null;
				}
				sprite.view = null;
			} else {
				if (sprite.view != null) {
					// A view that already sits in a layout is skipped, which keeps repeated
					// attaches from adding it twice.
					if (sprite.view.getParent() == null) {
						
						FrameLayout frameLayout =((StartActivity)CCDirector.sharedDirector().getActivity()).getWebFrameLayout();						
						
						// Retry later until the frame layout holds enough children for this z-order
						if (frameLayout.getChildCount() < sprite.zorder) {
							// Example: with zorder 3 and two children, this same runnable is
							// posted again after 50 ms. Returning before the sprite reference is
							// cleared lets the retry still use it. Once three children exist, the
							// layout goes in at index 3.
							sprite.execUIDelay(this, 50);
							return ;
						}
						
						if (sprite.layout == null) {
				    		sprite.layout = new RelativeLayout(((StartActivity)CCDirector.sharedDirector().getActivity()));
				    		sprite.layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
						}
						
				    	// Appended at the end, after the children counted for the z-order.
				    	frameLayout.addView(sprite.layout, frameLayout.getChildCount());
				    	
				    	// No index is given, so the view is appended after the wrapper's existing
				    	// children.
				    	sprite.layout.addView(sprite.view);
					}
				}
			}
			
			sprite = null;
		}		
	}
	  
	/**
	 * Tears down the web frame wrapper regardless of the sprite's parent.
	 */
	public static class RemoveViewRunnable implements Runnable {

		private CCUIViewSprite2 sprite;
	
		public RemoveViewRunnable(CCUIViewSprite2 sprite) {
			this.sprite = sprite;
		}
	
		public void run() {
			if (sprite.layout != null) {
				
				sprite.layout.removeAllViews();
				
				FrameLayout frameLayout =((StartActivity)CCDirector.sharedDirector().getActivity()).getWebFrameLayout();		
				frameLayout.removeView(sprite.layout);
			}
			
			sprite.view = null;
			sprite.layout = null;
			
			sprite = null;
		}		
	};
	
	public void execUI(Runnable runnable) {
		((StartActivity)CCDirector.sharedDirector().getActivity()).postHandler(runnable);
	}	
	
	/**
	 * The new thread only forwards the runnable and the delay to postHandler.
	 */
	public void execUIDelay(Runnable runnable, long millis) {
		new HandlerPostDelayThread(runnable, millis).start();
	}
	
	/**
	 * Returns the current view, which is null before initForUIView and after a detach.
	 */
	public View getView(){
		return view;
	}
			
	/**
	 * Posts from a new thread without a delay.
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
