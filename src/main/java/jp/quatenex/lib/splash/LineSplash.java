/*
 * Shows and removes a full-screen LineSplashKitView over an activity. One showSplash finds an
 * existing view by id and makes it visible, and the other creates the view and adds it over the
 * content. remove() posts the teardown to the handler, so a showSplash call must come first. After
 * teardown every field is cleared, and later calls to remove() return at once.
 */
package jp.quatenex.lib.splash;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

public class LineSplash {

	private Activity activity;
	private LineSplashKitView splashView;
	private Handler handler;

	public LineSplash(Activity activity, Handler handler) {
		this.handler = handler;
		this.activity = activity;
	}

	public void showSplash(int layoutId){
		// The view with this id must be a LineSplashKitView, or the cast throws.
		splashView = (LineSplashKitView)activity.findViewById(layoutId);
		splashView.setDrawingCacheEnabled(true);
		splashView.setVisibility(View.VISIBLE);
		splashView.invalidate();
	}

	public void showSplash() {
		splashView = new LineSplashKitView(activity.getApplicationContext());
		splashView.setDrawingCacheEnabled(true);
		activity.addContentView(splashView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		splashView.invalidate();
	}

	public void remove() {
		if (handler == null) {
			return;
		}
		// LineSplashKitViewからParentへアクセスした場合、別threadからのアクセスが許可されないため
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (splashView != null) {
					splashView.setVisibility(View.GONE);
					splashView.setDrawingCacheEnabled(false);
					((ViewGroup) splashView.getParent()).removeView(splashView);
					splashView.recycle();
					splashView = null;
					// With the handler cleared, any further remove() call returns at the null
					// check.
					handler = null;
					activity = null;
				}
			}
		});
	}
}
