// Stand-in for the Kakao SDK's KakaoResponseHandler: answers are posted to the Looper of the thread
// that built the handler (the main Looper if that thread has none).
package com.kakao.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public abstract class KakaoResponseHandler {
	private final Handler handler;

	public KakaoResponseHandler(Context context) {
		Looper looper = Looper.myLooper();
		handler = new Handler(looper != null ? looper : Looper.getMainLooper());
	}

	protected abstract void onComplete(int httpStatus, int kakaoStatus, JSONObject result);

	protected abstract void onError(int httpStatus, int kakaoStatus, JSONObject result);

	void complete(final JSONObject result) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				onComplete(200, 0, result);
			}
		});
	}

	void error(final int httpStatus, final int kakaoStatus, String message) {
		final JSONObject result = new JSONObject();
		try {
			result.put("status", kakaoStatus);
			result.put("message", message);
		} catch (org.json.JSONException e) {
			throw new IllegalStateException(e);
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				onError(httpStatus, kakaoStatus, result);
			}
		});
	}
}
