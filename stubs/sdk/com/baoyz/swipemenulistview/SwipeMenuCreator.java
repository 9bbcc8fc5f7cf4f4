// Stand-in for SwipeMenuListView's SwipeMenuCreator (com.baoyz.swipemenulistview), which no
// registry serves: fills the menu of each row the list makes.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
