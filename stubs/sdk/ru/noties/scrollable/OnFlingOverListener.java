// Stand-in for Scrollable's OnFlingOverListener (ru.noties.scrollable), which no registry serves:
// gets the distance (pixels) and duration (ms) a fling has left when the header is fully gone, for
// the content to scroll on.
package ru.noties.scrollable;

public interface OnFlingOverListener {
    void onFlingOver(int y, long duration);
}
