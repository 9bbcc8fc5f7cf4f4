// Stand-in for Android-wheel's OnWheelChangedListener (kankan.wheel.widget), which no registry
// serves: called when a WheelView's current item changes.
package kankan.wheel.widget;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
