// Stand-in for the kankan wheel widget's ArrayWheelAdapter (replacement): the rows of a WheelView.
package kankan.wheel.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> {
	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public CharSequence getItemText(int index) {
		return (index >= 0 && index < items.length && items[index] != null) ? items[index].toString() : null;
	}
}
