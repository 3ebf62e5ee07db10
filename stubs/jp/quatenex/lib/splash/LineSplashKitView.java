// Stand-in for the LINE splash kit's LineSplashKitView: a plain view; recycle() drops its background.
package jp.quatenex.lib.splash;

import android.content.Context;
import android.view.View;

public class LineSplashKitView extends View {
	public LineSplashKitView(Context context) {
		super(context);
	}

	public void recycle() {
		setBackground(null);
	}
}
