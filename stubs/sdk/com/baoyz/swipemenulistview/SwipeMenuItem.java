// Stand-in for SwipeMenuListView's SwipeMenuItem (com.baoyz.swipemenulistview), which no registry
// serves: one button of a row's menu (width in pixels, background, icon, title).
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
    private int width;
    private Drawable background;
    private int icon;
    private String title;

    public SwipeMenuItem(Context context) {
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setIcon(int resId) {
        this.icon = resId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getWidth() {
        return width;
    }

    public Drawable getBackground() {
        return background;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
