// Stand-in for Scrollable's CanScrollVerticallyDelegate (ru.noties.scrollable), which no registry
// serves: tells ScrollableLayout whether its content can still scroll in a direction (negative:
// towards the top).
package ru.noties.scrollable;

public interface CanScrollVerticallyDelegate {
    boolean canScrollVertically(int direction);
}
