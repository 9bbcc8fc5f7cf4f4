// Stand-in for Scrollable's OnScrollChangedListener (ru.noties.scrollable), which no registry
// serves: gets the layout's new and old scroll and its maximum scroll.
package ru.noties.scrollable;

public interface OnScrollChangedListener {
    void onScrollChanged(int y, int oldY, int maxY);
}
