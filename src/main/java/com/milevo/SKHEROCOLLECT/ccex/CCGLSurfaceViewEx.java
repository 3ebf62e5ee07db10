/*
 * Extends the cocos2d GL view to forward window focus changes to StartActivity and to draw a short
 * touch effect on each finger-down inside the world rectangle. Each effect is an ImageView in its
 * own FrameLayout, held in a RelativeLayout that is created once inside StartActivity's text frame
 * layout. It scales up and fades out, and a runnable posted to the activity's handler removes it
 * 800 ms later. Every touch event is still passed on to the base view.
 */
package com.milevo.SKHEROCOLLECT.ccex;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.milevo.SKHEROCOLLECT.R;
import com.milevo.SKHEROCOLLECT.StartActivity;
import com.milevo.SKHEROCOLLECT.common.ConvertPosition;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;

public class CCGLSurfaceViewEx extends CCGLSurfaceView {

	/**
	 * Created on the first qualifying touch and reused for every later effect.
	 */
	private RelativeLayout layout = null;

	public CCGLSurfaceViewEx(Context context) {
		super(context);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		CCDirector director = CCDirector.sharedDirector();
		if (director != null) {
			Activity activity = director.getActivity();
			if (activity != null
					&& activity instanceof StartActivity) {
				((StartActivity) activity)
						.onFocusChanged(hasFocus);
			}

		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN makes an effect; other actions go straight to the base view.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX();
			int y = (int) event.getY();

			// Touches outside ConvertPosition's world rectangle get no effect.
			if (!ConvertPosition.getWorldRectRef().contains(x, y)) {
				return super.onTouchEvent(event);
			}

			// The director's activity is cast to StartActivity, so this view expects to be hosted
			// there.
			StartActivity activity = (StartActivity) CCDirector
					.sharedDirector().getActivity();

			if (layout == null) {
				synchronized (this) {
					// Checked again inside the lock, so two threads passing the first check
					// together create only one layout.
					if (layout == null) {
						createRelativeLayout(activity);
					}
				}
			}

			LayoutInflater inflater = activity.getLayoutInflater();
			ImageView img = (ImageView) inflater.inflate(
					R.layout.touch_eff_01, null);

			FrameLayout layout2 = new FrameLayout(
					activity.getApplicationContext());

			int width = img.getDrawable().getMinimumWidth();
			int height = img.getDrawable().getMinimumHeight();

			// Grows from a quarter to full size about the pivot (width, height), which is the
			// center of the 2*width by 2*height frame.
			ScaleAnimation scale = new ScaleAnimation(0.25f, 1.0f, 0.25f, 1.0f,
					(float) width, (float) height);
			scale.setDuration(700L);
			scale.setFillAfter(true);
			scale.setFillEnabled(true);

			AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
			alpha.setDuration(300L);
			// The fade runs from 400 ms to 700 ms and ends together with the scale; fill-after
			// keeps the last frame until removal at 800 ms.
			alpha.setStartOffset(400L);

			AnimationSet set = new AnimationSet(false);
			set.addAnimation(scale);
			set.addAnimation(alpha);
			set.setFillAfter(true);
			set.setFillEnabled(true);
			set.setRepeatCount(0);
			set.setAnimationListener(new TouchEffectAnimationListener(img));

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					width * 2, height * 2);

			// Centers the frame on the touch; a 64x64 drawable touched at (200,300) gives a
			// 128x128 frame with left 136 and top 236.
			params.leftMargin = x - width;
			params.topMargin = y - height;
			// Near the right or bottom edge the margin is minus the overflow, e.g. x + width =
			// 1100 on a 1080-wide window gives -20; otherwise it is 0.
			params.rightMargin = (int) (x + width > ConvertPosition.windowSize.width ? ConvertPosition.windowSize.width
					- (x + width) : 0);
			params.bottomMargin = (int) (y + height > ConvertPosition.windowSize.height ? ConvertPosition.windowSize.height
					- (y + height) : 0);

			layout2.setLayoutParams(params);

			layout.addView(layout2);
			layout2.addView(img);
			img.startAnimation(set);

			// 800 ms is after the 700 ms animation set has ended.
			activity.getHandler().postDelayed(
					new RemoveAnimationRunnable(img, layout, layout2), 800L);
		}
		return super.onTouchEvent(event);
	}

	private void createRelativeLayout(StartActivity activity) {
		RelativeLayout layout = new RelativeLayout(
				activity.getApplicationContext());
		layout.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT));

		activity.getTextFrameLayout().addView(layout);

		this.layout = layout;
	}

	private static class RemoveAnimationRunnable implements Runnable {

		private ImageView img;
		private RelativeLayout layout;
		private FrameLayout layout2;

		private RemoveAnimationRunnable(ImageView img,
				RelativeLayout layout, FrameLayout layout2) {
			this.img = img;
			this.layout = layout;
			this.layout2 = layout2;
		}

		@Override
		public void run() {
			img.clearAnimation();
			img.setAnimation(null);

			// Removing the frame also takes the ImageView off screen; the fields are then nulled
			// so the runnable holds no views.
			layout.removeView(layout2);

			img = null;
			layout = null;
			layout2 = null;
		}
	}

	private static class TouchEffectAnimationListener implements Animation.AnimationListener {

		private ImageView img;

		private TouchEffectAnimationListener(ImageView img) {
			this.img = img;
		}

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Only the end of an AnimationSet hides the image.
			if (animation instanceof AnimationSet) {
				img.setVisibility(View.GONE);
				img = null;
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

	}
}
