/*
 * Fragment version of the pull-to-refresh base. initRefreshLayout finds the layout in the
 * fragment's view and registers this fragment as its listener, and the two helpers then drive that
 * layout.
 */
package com.zaldemex.beautycloud.ui.base.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

import com.zaldemex.beautycloud.R;

/**
 * 带下拉刷新的 Fragment：布局中的 SwipeRefreshLayout 的 id 为 swipeRefreshLayout，下拉时调用 onRefresh()
 */
public abstract class RefreshBaseFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    protected SwipeRefreshLayout swipeRefreshLayout;
    // 本次请求是否为刷新（第一页），成功后先清空列表
    protected boolean isRefreshed = false;

    /**
     * 在视图创建之后（onViewCreated 或 @AfterViews）调用
     */
    protected void initRefreshLayout() {
        // getView() returns null before the view exists; until this line runs, swipeRefreshLayout
        // is null and openRefresh or enableSwipeRefresh cannot be used.
        swipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.app_theme_color);
    }

    protected void openRefresh(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    protected void enableSwipeRefresh(boolean enable) {
        swipeRefreshLayout.setEnabled(enable);
    }
}
