// Stand-in for the HSP SDK's HSPUiLauncher: a "webview" page opens its weburl in a WebView dialog over
// the activity given to HSPCore; listeners hear onShow and, when the dialog is dismissed, onClose.
package com.ixrorio.hsp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.webkit.WebView;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPStandIn;

import java.util.ArrayList;
import java.util.List;

public class HSPUiLauncher {
	/** Code when the page cannot be opened (not a web page, no URL, or no activity). */
	public static final int CANNOT_LAUNCH = 1;

	public interface HSPUiEventListener {
		void onShow();

		void onHide();

		void onClose();

		void onRotate(int orientation);

		void onUserInteraction();
	}

	private static final HSPUiLauncher instance = new HSPUiLauncher();
	private final List<HSPUiEventListener> listeners = new ArrayList<HSPUiEventListener>();

	public static HSPUiLauncher getInstance() {
		return instance;
	}

	public synchronized void addUiEventListener(HSPUiEventListener l) {
		listeners.add(l);
	}

	private synchronized List<HSPUiEventListener> listeners() {
		return new ArrayList<HSPUiEventListener>(listeners);
	}

	public HSPResult launch(HSPUiUri uri) {
		final String url = uri.getParameter("weburl");
		final Activity activity = HSPStandIn.activity();
		if (!"webview".equals(uri.getName()) || url == null || url.length() == 0 || activity == null) {
			return new HSPResult(CANNOT_LAUNCH, "cannot open " + uri.getName() + " " + url);
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WebView web = new WebView(activity);
				web.loadUrl(url);
				Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
				dialog.setContentView(web);
				dialog.setOnShowListener(new DialogInterface.OnShowListener() {
					@Override
					public void onShow(DialogInterface d) {
						for (HSPUiEventListener l : listeners()) {
							l.onShow();
						}
					}
				});
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface d) {
						for (HSPUiEventListener l : listeners()) {
							l.onClose();
						}
					}
				});
				dialog.show();
			}
		});
		return HSPResult.success();
	}
}
