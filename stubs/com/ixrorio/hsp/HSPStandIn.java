// Stand-in internal (no counterpart in the HSP SDK): shared by the HSP stand-ins. Callbacks are posted
// to the calling thread's Looper (the main Looper if it has none); holds the activity given at start.
package com.ixrorio.hsp;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class HSPStandIn {
	static Activity activity;

	private HSPStandIn() {
	}

	public static void post(Runnable callback) {
		Looper looper = Looper.myLooper();
		new Handler(looper != null ? looper : Looper.getMainLooper()).post(callback);
	}

	/** The activity given to HSPCore.createInstance, or null before it. */
	public static Activity activity() {
		return activity;
	}
}
