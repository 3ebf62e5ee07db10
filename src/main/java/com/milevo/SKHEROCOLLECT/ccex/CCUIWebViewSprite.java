/*
 * Shows an Android WebView over the cocos2d scene as a sprite node, inside a rectangle given in
 * game coordinates. The static factory builds the CCUIWebView from the director's activity, and
 * the constructor configures it and converts the rectangle to screen pixels through
 * ConvertPosition. Giving the node a parent posts a task that adds the sprite's AbsoluteLayout to
 * the activity's web frame layout and puts the WebView into it; setParent(null) or cleanup posts a
 * task that destroys the WebView and detaches the layout. View changes are posted through execUI
 * to StartActivity.postHandler, while WebViewClientEx callbacks set the isInitWebViewEnd and
 * isInitWebViewError flags that game code can poll. URLs containing "coresng::command::" run app
 * commands instead of being navigated.
 */
package com.milevo.SKHEROCOLLECT.ccex;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;

import com.milevo.SKHEROCOLLECT.StartActivity;
import com.milevo.SKHEROCOLLECT.common.ConvertPosition;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.game.web.WebCommandManager;
import com.milevo.SKHEROCOLLECT.master.mastClass.ResourceMast;
import com.milevo.SKHEROCOLLECT.res.ResourceManager;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCUIWebViewSprite extends CCSpriteEx {
   
   /**
    * Kept so CleanUpRunnable can call end() and drop the client's back-reference to this sprite.
    */
   protected WebViewClientEx viewClient;
   protected CCUIWebView webView;
   /**
    * Rectangle in game coordinates; ConvertPosition.convertParentRect turns it into pixel layout
    * params.
    */
   protected CGRect viewRect;
   /**
    * Applied to the WebView by SetParentRunnable only when it is non-null.
    */
   protected AbsoluteLayout.LayoutParams params;
   
   /**
    * Set once the first page load finishes or fails; only initForUIWebView sets it back to false.
    */
   public boolean isInitWebViewEnd;
   /**
    * True only when the load that set isInitWebViewEnd ended in an error or an SSL error.
    */
   public boolean isInitWebViewError;

   /**
    * Feeds page-load events into the owning sprite's flags and intercepts command URLs; after
    * end() clears the sprite, the load callbacks skip the flag updates.
    */
   protected static class WebViewClientEx extends WebViewClient {
      protected CCUIWebViewSprite sprite;
      protected WebViewClientEx(CCUIWebViewSprite sprite) {
         this.sprite = sprite;
      }
      private void end() {
         sprite = null;
      }
      
      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
         super.onPageStarted(view, url, favicon);
         // This runs even after end(), because it does not check sprite.
         CCDirector.sharedDirector().getActivity().setProgressBarIndeterminateVisibility(true);
      }
      
      @Override
      public void onPageFinished(WebView view, String url) {
         super.onPageFinished(view, url);
         if (sprite != null) {
            CCDirector.sharedDirector().getActivity().setProgressBarIndeterminateVisibility(false);
            // Only the first completion counts, so later page loads leave the flags untouched.
            if (!sprite.isInitWebViewEnd) {
               sprite.isInitWebViewEnd = true;
            }
         }
      }
      
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String urlStr) {
         SNGUtil.logD("shouldOverrideUrlLoading= %s", urlStr);
         // Splitting on "::" puts the command name at index 2 and its arguments after it; for
         // example "coresng::command::log::hello" gives ["coresng","command","log","hello"], so
         // paramNum is 4 and "hello" is logged.
         if (urlStr.indexOf("coresng::command::") != -1) {
            final String[] params = urlStr.split("::");
            final int paramNum = params.length;
            if (paramNum >= 3) {
               final String commandName = params[2];
               if (commandName.equals("log")) {
                  if (paramNum >= 4) {
                     SNGUtil.logD("[JSINFO] log %s", params[3]);
                  } else {
                     SNGUtil.logD("[JSINFO] log ");
                  }
               } else if (commandName.equals("getAppRes")) {
                  // Needs a file name at index 3 and a resource type string at index 4; with fewer
                  // parts the command is ignored and the page gets no callback.
                  if (paramNum >= 5) {
                     final String fileName = params[3];
                     final String retTypeStr = params[4];
                     final String resStr = ResourceManager.loadResourceBase64String(fileName,
                                                                                    ResourceMast.resTypeStringToResType(retTypeStr));
                     // The result goes back to the page by calling its getAppResourceCallBack
                     // function with the loaded string as the single argument.
                     String js = String.format("getAppResourceCallBack ( \"%s\" )\n", resStr);
                     view.loadUrl("javascript:" + js);
                     SNGUtil.logD("exe js = %s ", js);
                  }
               } else if (commandName.equals("exeGMMethod")) {
                  if (paramNum >= 4) {
                     WebCommandManager gm = WebCommandManager.getInstance();
                     String gmMethodName = params[3];
                     // Calls the method named in the URL on the WebCommandManager singleton
                     // through SNGUtil.performSelector, passing no arguments.
                     SNGUtil.performSelector(gm, gmMethodName);
                  }
               } else if (commandName.equals("exeGMBrowser")) {
                  if (paramNum >= 4) {
                     WebCommandManager gm = WebCommandManager.getInstance();
                     String url = params[3];
                     if (url != null) {
                        SNGUtil.logD(" goToBrowser ===> %s", url);
                        gm.goToBrowser(url);                        
                     } else {
                        SNGUtil.logD("not find utl");
                     }
                  }
               }
            }

         } else {
            // Any other URL is loaded in this same WebView, so links stay inside it unless a page
            // sends exeGMBrowser.
            view.loadUrl(urlStr);
         }
         // Returning true tells the WebView that the app has handled the URL itself.
         return true;
      }
      
      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
         super.onReceivedError(view, errorCode, description, failingUrl);
         if (sprite != null) {
            CCDirector.sharedDirector().getActivity().setProgressBarIndeterminateVisibility(false);
            // An error on a later page, after the first load ended, leaves both flags unchanged.
            if (!sprite.isInitWebViewEnd) {
               sprite.isInitWebViewEnd = true;
               sprite.isInitWebViewError = true;
            }
         }
      }
      
      @Override
      public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
         // The default WebViewClient handling cancels the load, so the page does not continue past
         // an SSL error.
         super.onReceivedSslError(view, handler, error);
         if (sprite != null) {
            CCDirector.sharedDirector().getActivity().setProgressBarIndeterminateVisibility(false);
            if (!sprite.isInitWebViewEnd) {
               sprite.isInitWebViewEnd = true;
               sprite.isInitWebViewError = true;
            }
         }

      }
   }

   /**
    * Returning false from onJsAlert lets the WebView show its default alert dialog.
    */
   public static class WebChromeClientEx extends WebChromeClient {
      
      @Override
      public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
         return false;
      }
      
   }
   
   @Override
   public void finalize() {
   }
   
   public static CCUIWebViewSprite wrapperForUIWebView(CGRect _viewRect, boolean isParentScene) {
      CCDirector director = CCDirector.sharedDirector();
      Activity activity = director.getActivity();
      CCUIWebView webView = new CCUIWebView(activity, _viewRect);
      CCUIWebViewSprite webViewSprite = new CCUIWebViewSprite(webView, _viewRect, isParentScene);
      return webViewSprite;
   }
   
   /**
    * Created with the director's activity before the constructor body runs; it is the container
    * that gets added to the web frame layout.
    */
   protected AbsoluteLayout layout = new AbsoluteLayout(CCDirector.sharedDirector().getActivity());
   protected CCUIWebViewSprite(CCUIWebView webView, CGRect _viewRect, boolean isParentScene) {
      super(isParentScene); 
      
      // This local variable, not the params field, receives these fill-parent params placed at
      // 0,0.
      AbsoluteLayout.LayoutParams params
         = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.FILL_PARENT,
                                           AbsoluteLayout.LayoutParams.FILL_PARENT,
                                           0, 0);  
      layout.setLayoutParams(params);
      initForUIWebView(webView, _viewRect);
   }
   
   protected void initForUIWebView(CCUIWebView _view, CGRect _viewRect) {
      webView = _view;
      viewRect = _viewRect;
      // Both flags start false so that polling reflects only loads made after this setup.
      isInitWebViewEnd = false;
      isInitWebViewError = false;
      
      // A fully transparent background lets the game scene show through transparent parts of the
      // page.
      webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
      // Touch stays off until setTouchEnable(true) is called.
      webView.setTouchEnabled(false);   
      // Web 셋팅
      WebSettings webSettings = webView.getSettings();
      webSettings.setJavaScriptEnabled(true);
      webSettings.setSavePassword(false);
      webSettings.setSaveFormData(false);
      webSettings.setSupportZoom(false);
      webView.requestFocus(View.FOCUS_DOWN);
      
      // WebViewClient 및 ChromeClient 설정
      viewClient = new WebViewClientEx(this);
      webView.setWebViewClient(viewClient);
      webView.setWebChromeClient(new WebChromeClientEx());

      // The WebView's on-screen placement comes from the layout params below, not from this node
      // position.
      setPosition(CGPoint.getZero(), true);
      
      // 실제 웹을 그릴때 변환할 사각영역의 값을 셋팅해준다.
      CGRect convertRect = ConvertPosition.convertParentRect(viewRect);
      // Example: with spriteScale 1.5, addW 0 and addH 60, the rect (10,20,100,50) becomes width
      // 150, height 75, x 15, y 90; the int casts drop any fractions.
      webView.setLayoutParams(new AbsoluteLayout.LayoutParams((int)convertRect.size.width,
            (int)convertRect.size.height, (int)convertRect.origin.x, (int)convertRect.origin.y));
   }

   @Override
   public void setParent(CCNode parent) {
       // A null parent means the node is being removed, so teardown is posted.
       if (parent == null) {
           execUI(new CleanUpRunnable(this));
       } else  {
           // Attaches only if the WebView still exists and is not already in a view hierarchy, so
           // re-parenting does not add it twice.
           if (webView != null && webView.getParent() == null) {
               execUI(new SetParentRunnable(this));
           }
       }       
       // The posted runnables run later, after this call has already updated the node's parent.
       super.setParent(parent);
   }
       
   @Override
   public void cleanup() {
       // cleanup and setParent(null) can both post CleanUpRunnable; on the second run the null
       // checks skip all the work already done.
       execUI(new CleanUpRunnable(this));
       super.cleanup();
   }

   @Override
   public void setVisible(boolean v) {
      // super.setVisible is not called, so only the WebView's visibility changes, and only once
      // the posted task runs.
      execUI(new SetVisibleRunnable(this, v));
   }
   
   
   /**
    * Changes visibility right away on the calling thread; it has no null check, so it needs a
    * WebView that has not been cleaned up.
    */
   public void setVisibleNoHandler(boolean v) {
      if (v) {
         webView.setVisibility(View.VISIBLE);
      } else {
         // GONE, unlike INVISIBLE, also frees the WebView's space in the layout.
         webView.setVisibility(View.GONE);
      }
   }
   
   @Override
   public void setContentSize(CGSize size) {
      super.setContentSize(size);
   }
   
   @Override
   public void setContentSize(float w, float h) {
      super.setContentSize(w, h);
   }

   public void setTouchEnable(boolean _isOk) {
      // Does nothing once cleanup has set the WebView to null.
      if (webView != null) {
         webView.setTouchEnabled(_isOk);
      }
   }
   
   /**
    * requestUrl, reload and stopLoad call the WebView directly on the calling thread and need a
    * WebView that has not been cleaned up.
    */
   public void requestUrl(String _url) {
      webView.loadUrl(_url);
   }

   public void reload() {
      webView.reload();
   }

   public void stopLoad() {
      webView.stopLoading();
   }

   /**
    * The runnable is queued, not run, so its effect comes after this method returns.
    */
   public void execUI(Runnable runnable) {
      ((StartActivity)CCDirector.sharedDirector().getActivity()).postHandler(runnable);
   }

   private static class CleanUpRunnable implements Runnable {
       private CCUIWebViewSprite sprite;
       private CleanUpRunnable(CCUIWebViewSprite sprite) {
           this.sprite = sprite;
       }
       @Override
       public void run() {
           if (sprite.webView != null) {      
        	   sprite.webView.setVisibility(View.GONE);
        	   sprite.webView.loadUrl("file:///android_asset/dummy.html");
               sprite.webView.clearView();
               // The clients are detached before destroy so that no further callbacks reach
               // WebViewClientEx.
               sprite.webView.setWebChromeClient(null);
               sprite.webView.setWebViewClient(null);
               sprite.webView.removeAllViews();
               sprite.webView.destroy();
               // Setting the WebView to null is what later setVisible, setTouchEnable and repeated
               // cleanups check for.
               sprite.webView = null;
           }
           if (sprite.viewClient != null) {
               sprite.viewClient.end();
               sprite.viewClient = null;
           }
           if (sprite.layout != null) {
               sprite.layout.removeAllViews();
               ((StartActivity)CCDirector.sharedDirector().getActivity()).getWebFrameLayout().removeView(sprite.layout);
               sprite.layout = null;
           }
           SNGUtil.logD("cleanup");
           // Drops the reference so that a runnable still queued does not keep the sprite alive.
           sprite = null;
       }       
   }
   
   private static class SetParentRunnable implements Runnable {
       private CCUIWebViewSprite sprite;
       private SetParentRunnable(CCUIWebViewSprite sprite) {
           this.sprite = sprite;
       }
       
       @Override
       public void run() {
           // Without params, the WebView keeps the layout params that initForUIWebView or a rect
           // change gave it; AbsoluteLayout reads their x and y to place it.
           if (sprite.params != null) {
               sprite.webView.setLayoutParams(sprite.params);
           }
           
           // 웹 프레임 레이아웃에 sprite의 layout을 붙인다.
           ((StartActivity)CCDirector.sharedDirector().getActivity()).getWebFrameLayout().addView(sprite.layout);
           sprite.layout.addView(sprite.webView);
       }       
   }
   
   private static class SetVisibleRunnable implements Runnable {
       private boolean v;
       private CCUIWebViewSprite sprite;
       private SetVisibleRunnable(CCUIWebViewSprite sprite, boolean v) {
           this.v = v;
           this.sprite = sprite;
       }
       @Override
       public void run() {
           // A visibility change that runs after cleanup has finished does nothing.
           if (sprite.webView == null) {
              return;
           }
           if (v) {
              sprite.webView.setVisibility(View.VISIBLE);
           } else {
              sprite.webView.setVisibility(View.GONE);
           }          
       }       
   }
   
   private static class SetRectRunnable implements Runnable {
      private CGRect viewRect;
      private CCUIWebViewSprite sprite;
      private SetRectRunnable(CCUIWebViewSprite sprite, CGRect viewRect) {
          this.viewRect = viewRect;
          this.sprite = sprite;
      }
      @Override
      public void run() {
         // Uses the same conversion as initForUIWebView, so a new rect is placed the same way as
         // the first one.
         CGRect convertRect = ConvertPosition.convertParentRect(viewRect);
         sprite.webView.setLayoutParams(new AbsoluteLayout.LayoutParams((int)convertRect.size.width,
               (int)convertRect.size.height, (int)convertRect.origin.x, (int)convertRect.origin.y));
      }       
  }
  
   /**
    * Same as SetRectRunnable but applied immediately, for callers already on the view's thread.
    */
   public void setViewRectNoHandler(CGRect rect) {
     CGRect convertRect = ConvertPosition.convertParentRect(rect);
     webView.setLayoutParams(new AbsoluteLayout.LayoutParams((int)convertRect.size.width,
           (int)convertRect.size.height, (int)convertRect.origin.x, (int)convertRect.origin.y));       
   }
   
   public void setViewRect(CGRect rect) {
      // viewRect changes at once, while the WebView moves only when the posted task runs.
      viewRect = rect;
      ((StartActivity)CCDirector.sharedDirector().getActivity()).postHandler(new SetRectRunnable(this, viewRect));       
   }
   
   public AbsoluteLayout getLayout() {
      return layout;
   }

   public CCUIWebView getWebView() {
       return webView;
   }

   /**
    * Poll this until it is true, then check isInitWebViewError to tell success from failure.
    */
   public boolean isInitWebViewEnd() {
      return isInitWebViewEnd;
   }

   
   public boolean isInitWebViewError() {
      return isInitWebViewError;
   }
   
}
