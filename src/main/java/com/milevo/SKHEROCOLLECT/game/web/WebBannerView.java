/*
 * Shows a transparent, scroll-free web banner as a cocos2d sprite and keeps the native view in
 * step with the node tree. The constructor creates a full-size AbsoluteLayout, configures the web
 * view through initForUIWebView and schedules update. Each frame, update then shows the view only
 * when every ancestor is visible and moves it by the parent position, its own position and the
 * original origin. requestFromNewsSequence installs a client that hands each link URL to a
 * caller-chosen target and method. The fade helpers run Android alpha animations and disable touch
 * while they play.
 */
package com.milevo.SKHEROCOLLECT.game.web;

import android.graphics.Color;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.ccex.CCUIWebView;
import com.milevo.SKHEROCOLLECT.ccex.CCUIWebViewSprite;
import com.milevo.SKHEROCOLLECT.common.ConvertPosition;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class WebBannerView extends CCUIWebViewSprite {
	
	private Object target;
	private String method;
	
	private int orgx;
	private int orgy;
	private boolean isLoaded;
	
	
	private WebBannerView(CCUIWebView webView, CGRect _viewRect, boolean isParentScene) {
		
		super(webView, _viewRect, isParentScene);
		
		// The layout is created before initForUIWebView runs, because setVisibleWithLayout inside
		// it does nothing while layout is null.
		layout = new AbsoluteLayout( CCDirector.sharedDirector().getActivity() );
		AbsoluteLayout.LayoutParams param = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.FILL_PARENT, AbsoluteLayout.LayoutParams.FILL_PARENT, 0, 0);
		layout.setLayoutParams( param );
		
		isLoaded = false;
		
		this.target = null;
		this.method = null;
		
		this.initForUIWebView(this.webView, _viewRect);
		// update(dt) now runs every frame. That is the only place the view is ever made visible,
		// since initForUIWebView hides it.
		scheduleUpdate();
		
	}
	
	
	public static WebBannerView wrapperForUIWebView(CGRect _viewRect, boolean isParentScene) {
		CCUIWebView webView = new CCUIWebView( CCDirector.sharedDirector().getActivity(), _viewRect );
		WebBannerView webViewSprite = new WebBannerView( webView, _viewRect, isParentScene );
		return webViewSprite;
	}
	
	/**
	 * Prepares the view with a fully transparent background, JavaScript on, no saved passwords or
	 * form data and no zoom or scrollbars. It starts hidden. The layout params come from viewRect
	 * after ConvertPosition.convertParentRect, cut to ints.
	 */
	@Override
	public void initForUIWebView(CCUIWebView _view, CGRect _viewRect) {

		webView = _view;
		viewRect = _viewRect;
		isInitWebViewEnd = false;
		isInitWebViewError = false;
		webView.setBackgroundColor( Color.argb(0, 0, 0, 0) );
		webView.setTouchEnabled(false);
		setVisibleWithLayout(false);
		
		WebSettings webViewSetting = webView.getSettings();
		webViewSetting.setJavaScriptEnabled(true);
		webViewSetting.setSavePassword(false);
		webViewSetting.setSaveFormData(false);
		webViewSetting.setSupportZoom(false);
        
        webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
        
        webView.requestFocus(View.FOCUS_DOWN);
        
        setPosition(CGPoint.getZero(), true);
        CGRect rt = ConvertPosition.convertParentRect(viewRect);
        
        android.widget.AbsoluteLayout.LayoutParams param = new android.widget.AbsoluteLayout.LayoutParams(
        		 (int) rt.size.width, (int) rt.size.height, (int) rt.origin.x, (int) rt.origin.y
		);
        webView.setLayoutParams( param );
        setTouchEnable(true);
        
        setSize(webView.getWidth(), webView.getHeight());
        
        // The original origin is kept separately because updateUIViewTransform overwrites
        // viewRect's origin. The int cast drops fractions, so an x of 12.7 becomes 12.
        orgx = (int) viewRect.origin.x;
        orgy = (int) viewRect.origin.y;
		
	}
	
	
	/**
	 * With newsSeq 3 and no serial number, the URL is Protocol.getUrl(105) followed by
	 * "?newsSeq=3&sno=". A new client carrying the target and method is installed before the
	 * request is issued, so link taps reach the caller.
	 */
	public void requestFromNewsSequence(int _newsSeq, Object _target, String _method) {

		String sno = UserData.getInstance().getSno();
		String strReqUrl = String.format("%s?newsSeq=%d&sno=%s", Protocol.getUrl( 105 ), _newsSeq, sno!=null?sno:"");
		target = _target;
		method = _method;
		viewClient = new WebBannerViewClient(this, target, method);
		webView.setWebViewClient( viewClient );
		requestUrl(strReqUrl);
		
	}
	
	
	/**
	 * The parent is cast to CCSpriteEx, so this banner must sit under such a node. For example,
	 * parent (100,50), own position (10,0) and origin (30,60) give a view origin of (140,110),
	 * with the size unchanged. Nothing happens while the banner is detached.
	 */
	protected void updateUIViewTransform () {

		CCNode parent = getParent();
		if ( parent!=null ) {

			CGPoint pPos = ((CCSpriteEx)parent).getPositionRef();
			CGPoint mPos = getPositionRef();
			viewRect.set(pPos.x + mPos.x + orgx, pPos.y + mPos.y + orgy, viewRect.size.width, viewRect.size.height);
			setViewRect(viewRect);
		
		}
		
	}
	
	
	/**
	 * Walks up the chain recursively and returns false at the first hidden node; otherwise it
	 * returns the root's own visibility. For root (visible) → B (hidden) → node, the answer is
	 * false from B.
	 */
	public boolean getVisible(CCNode node) {
		
		if (node.getParent()==null) {
			return node.getVisible();
		}
		if (node.getVisible()==false) {
			return false;
		}
		
		return getVisible(node.getParent());
		
	}
	
	
	public void update(float dt) {

		// A banner with no parent is hidden. Otherwise it is shown only when the parent and all of
		// its ancestors are visible.
		setVisibleWithLayout(getParent()==null? false : getVisible(getParent()));
		updateUIViewTransform();
		
	}
	
	
	
	public void setVisibleWithLayout(boolean v) {

		// The flag is copied into the Runnable's own field through setVisibleLayout, which returns
		// the same instance. Each call therefore carries its own value into execUI.
		execUI(new Runnable() {					
			
			private boolean v;
			
			public Runnable setVisibleLayout(boolean v) {
				this.v = v;
				return this;
			}

			@Override
			public void run() {
				
				// Calls made before layout or webView exist are silently ignored.
				if (
						layout!=null && webView!=null
				) {
					
					if (v) {
						
						layout.setVisibility(View.VISIBLE);
						webView.setVisibility(View.VISIBLE);
						
					}
					else {

						// GONE is used rather than INVISIBLE, so the hidden layout and view take
						// no space. Both are always switched together.
						layout.setVisibility(View.GONE);
						webView.setVisibility(View.GONE);
						
					}
					
				}
						
			}			
			
		}.setVisibleLayout(v));
		
		
	}
	
	
	@Override
	public void setOpacity(int opacity) {

		super.setOpacity(opacity);
		
	}
	
	
	public void startFadeInAnimationWithDuration(float duration) {
		
		AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
		// Seconds become milliseconds, so 0.25 becomes 250.
		animation.setDuration( (long)(duration * 1000.0f) );
		animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
				// Touch is off while the banner fades in and comes back on in onAnimationEnd.
				setTouchEnable(false);
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				
				setTouchEnable(true);
				
			}
			
		});
		webView.startAnimation(animation);
		
	}
	
	
	public void startFadeOutAnimationWithDuration(float duration) {
		
		AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setDuration( (long)(duration * 1000.0f) );
		// Fill-after keeps the view at zero alpha once the fade ends. Because onAnimationEnd is
		// empty, touch stays disabled after a fade-out.
		animation.setFillAfter(true);
		animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
				setTouchEnable(false);
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				
			}
			
		});
		webView.startAnimation(animation);
		
	}
	
	
	/**
	 * Holds the target and method passed in from requestFromNewsSequence and routes every link
	 * navigation to them.
	 */
	private static class WebBannerViewClient extends CCUIWebViewSprite.WebViewClientEx {
		
		private Object target;
		private String method;
		
		private CCUIWebViewSprite sprite;
		

		private WebBannerViewClient(CCUIWebViewSprite sprite, Object target, String method) {
			
			super(sprite);
			
			this.sprite = sprite;
			this.target = target;
			this.method = method;
			
		}
		

		@Override
		public void onPageFinished(WebView view, String url) {
			
			super.onPageFinished(view, url);
			
		}
		
		/**
		 * Returns true for every URL, so the web view never follows a link itself. When both
		 * target and method are set, the URL goes reflectively to target.method as a single String
		 * argument; otherwise it is just logged and dropped.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			SNGUtil.logD("shouldOverrideUrlLoading in WebBannerView= %s", url);
			
			if (
					target!=null && method!=null	
			) {
				
				SNGUtil.performSelector(target, method, new Class[]{ String.class }, new Object[]{ url });
				
			}
			
			return true;
			
		}
		
	}
	
	
}
