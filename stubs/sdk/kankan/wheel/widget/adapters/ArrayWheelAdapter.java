// Stand-in for Android-wheel's ArrayWheelAdapter (kankan.wheel.widget.adapters), which no registry
// serves: the items of a WheelView, shown by their toString().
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
        return index >= 0 && index < items.length ? String.valueOf(items[index]) : null;
    }
}
