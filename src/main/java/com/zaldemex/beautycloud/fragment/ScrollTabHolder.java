package com.zaldemex.beautycloud.fragment;

import android.widget.AbsListView;

/**
 * 接口：tab 滚动监听
 */

public interface ScrollTabHolder {
    /**
     * 当listView滚动时回调
     *
     * @param view
     * @param firstVisibleItem
     * @param visibleItemCount
     * @param totalItemCount
     * @param pagePosition
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition);

    /**
     * TabBar滑动时回调
     * 
     * @param hasTabBar 是否有一个状态栏
     * @param y  头部tabbar位置
     * @param pagePosition 当前view位置
     * 
     */
    public void onHeaderScroll(boolean hasTabBar, int y, int pagePosition);

    /**
     * 内部tab滑动监听
     * 
     * @param headerHeight
     */
    public void adjustScroll(int headerHeight);
}
