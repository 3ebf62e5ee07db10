/*
 * A ScrollView that refuses every touch sent to it; the three constructors only pass their
 * arguments to ScrollView.
 */
package com.milevo.SKHEROCOLLECT.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class GameScrollView extends ScrollView {
	public GameScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GameScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GameScrollView(Context context) {
		super(context);
	}

	/**
	 * super is never called, so ScrollView's own touch handling never runs for this view.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// 이 View에서는 터치 이벤트를 처리하지 않는다.
		return false;
	}

}
