// Stand-in for the kankan wheel widget's scroll listener (replacement, called members only).
package kankan.wheel.widget;

public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
