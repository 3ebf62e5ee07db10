/*
 * A WebView that draws in a software layer on Android 4.0 and later and ignores touches until
 * setTouchEnabled(true) is called.
 */
package com.milevo.SKHEROCOLLECT.ccex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import org.cocos2d.types.CGRect;

public class CCUIWebView extends WebView {
	
	private boolean touchEnabled;
	
	@SuppressLint("NewApi")
	public CCUIWebView(Context context, CGRect rect) {
		super(context);
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// touchEnabled starts false. While it is false the event is reported as handled without
		// reaching WebView, so the page neither scrolls nor receives taps.
		return touchEnabled ? super.onTouchEvent(event) : true;
	}
	
	public void setTouchEnabled(boolean en) {
		this.touchEnabled = en;	
	}

}
