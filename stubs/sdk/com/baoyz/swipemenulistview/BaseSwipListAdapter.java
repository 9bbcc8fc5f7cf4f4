// Stand-in for SwipeMenuListView's BaseSwipListAdapter (com.baoyz.swipemenulistview), which no
// registry serves: an adapter that says which rows may open their menu.
package com.baoyz.swipemenulistview;

import android.widget.BaseAdapter;

public abstract class BaseSwipListAdapter extends BaseAdapter {
    public boolean getSwipEnableByPosition(int position) {
        return true;
    }
}
