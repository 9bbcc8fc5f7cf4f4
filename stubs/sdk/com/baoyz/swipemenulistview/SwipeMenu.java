// Stand-in for SwipeMenuListView's SwipeMenu (com.baoyz.swipemenulistview), which no registry
// serves: the items of one row's menu, as the SwipeMenuCreator adds them.
package com.baoyz.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
    private final List<SwipeMenuItem> items = new ArrayList<>();

    public SwipeMenu(Context context) {
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }
}
