/*
 * Contract for a page inside a pager: the page supplies a title and the tag ViewPagerAdapter adds
 * it under, reports whether it can scroll further, and takes over leftover fling distance.
 */
package com.zaldemex.beautycloud.ui.base.fragment;

import android.content.res.Resources;
import android.view.View;

/**
 * 详情页中 ViewPager 的一页：提供标题，并让外层的 ScrollableLayout 知道本页能否继续滚动
 */
public abstract class BaseViewPagerFragment extends RefreshBaseFragment {

    public abstract CharSequence getTitle(Resources r);

    public abstract String getSelfTag();

    public abstract boolean canScrollVertically(int direction);

    /**
     * 外层滑动到头后剩余的距离交给本页
     */
    public abstract void onFlingOver(int y, long duration);

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(View view, int id) {
        // The cast is unchecked, so a wrong T fails with ClassCastException at the caller's
        // assignment rather than here.
        return (T) view.findViewById(id);
    }
}
