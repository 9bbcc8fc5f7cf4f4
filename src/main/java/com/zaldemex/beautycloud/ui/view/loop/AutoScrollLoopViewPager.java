/*
 * Wraps the given adapter in a LoopPagerAdapter that repeats its pages LOOP_TIMES times. It starts
 * in the middle of that range, so swipes in either direction can go a long way before reaching an
 * end, and listeners receive positions mapped back to real page numbers. One Runnable,
 * mScrollTask, moves forward one page and reposts itself. startAutoScroll sets mAutoScroll and
 * schedules the task; a touch down cancels it; a touch up or cancel, or reattaching to the window,
 * reschedules it only when mAutoScroll is set; detaching cancels it. Each setAdapter call releases
 * the previous wrapper before installing a new one.
 */
package com.zaldemex.beautycloud.ui.view.loop;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 轮播图ViewPager：多于一页时首尾相接循环翻页，startAutoScroll后每隔几秒自动翻到下一页，
 * 手指按住时暂停。页码对外（OnPageChangeListener）是给定适配器里的真实页码。
 */
public class AutoScrollLoopViewPager extends ViewPager {
    private static final int INTERVAL = 3000;// 自动翻页间隔（毫秒）
    private static final int LOOP_TIMES = 1000;// 循环时的总页数为真实页数的这么多倍
    private PagerAdapter mRealAdapter;
    private boolean mAutoScroll = false;

    /**
     * It only advances when there is more than one page, but it reposts itself after every run
     * either way, so the loop continues until removeCallbacks is called.
     */
    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem(getCurrentItem() + 1, true);
            }
            postDelayed(this, INTERVAL);
        }
    };

    public AutoScrollLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // The unwrapped adapter is kept so that toRealPosition divides by the real page count, not
        // the multiplied one.
        mRealAdapter = adapter;
        // The old wrapper is still registered as an observer on its real adapter; release
        // unregisters it, so that adapter's later changes no longer reach this pager.
        if (getAdapter() instanceof LoopPagerAdapter) {
            ((LoopPagerAdapter) getAdapter()).release();
        }
        super.setAdapter(adapter == null ? null : new LoopPagerAdapter(adapter));
        if (adapter != null) {
            // Example: with 5 pages, the start is 5 * 500 = 2500, and 2500 % 5 = 0, so real page 0
            // is shown with 2500 virtual pages on each side. A single page is not multiplied, so
            // it starts at 0.
            setCurrentItem(adapter.getCount() > 1 ? adapter.getCount() * (LOOP_TIMES / 2) : 0, false);
        }
    }

    public void startAutoScroll() {
        mAutoScroll = true;
        // Removing the task before posting leaves only one pending task, even when this is called
        // repeatedly.
        removeCallbacks(mScrollTask);
        postDelayed(mScrollTask, INTERVAL);
    }

    @Override
    public void setOnPageChangeListener(final OnPageChangeListener listener) {
        // The listener is wrapped so callers see real page numbers instead of virtual ones; a null
        // listener is passed through as null.
        super.setOnPageChangeListener(listener == null ? null : new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.onPageScrolled(toRealPosition(position), positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(toRealPosition(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * Example: with 3 real pages, virtual position 1501 = 3 * 500 + 1 maps to 1. With no adapter
     * or zero pages the result is 0.
     */
    private int toRealPosition(int position) {
        int count = mRealAdapter == null ? 0 : mRealAdapter.getCount();
        return count == 0 ? 0 : position % count;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Pressing cancels the pending page turn so the page does not move under the finger;
        // releasing restarts a full interval, but only if auto scroll was started.
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(mScrollTask);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mAutoScroll) {
            removeCallbacks(mScrollTask);
            postDelayed(mScrollTask, INTERVAL);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching removed the callback, so auto scroll has to be rescheduled when the view is
        // attached again.
        if (mAutoScroll) {
            removeCallbacks(mScrollTask);
            postDelayed(mScrollTask, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the repeating task so it cannot keep running while the view is off the window.
        removeCallbacks(mScrollTask);
        super.onDetachedFromWindow();
    }

    /**
     * 把真实适配器的第position % n页放在循环的第position页上，真实适配器的变化转告ViewPager。
     */
    private static class LoopPagerAdapter extends PagerAdapter {
        private final PagerAdapter mAdapter;
        /**
         * Forwards changes in the real adapter as changes in this wrapper, and the ViewPager
         * observes the wrapper, so it refreshes.
         */
        private final DataSetObserver mObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        };

        LoopPagerAdapter(PagerAdapter adapter) {
            mAdapter = adapter;
            mAdapter.registerDataSetObserver(mObserver);
        }

        private void release() {
            mAdapter.unregisterDataSetObserver(mObserver);
        }

        @Override
        public int getItemPosition(Object object) {
            return mAdapter.getItemPosition(object);
        }

        @Override
        public int getCount() {
            int count = mAdapter.getCount();
            // A single page is not multiplied, so it neither loops nor auto scrolls, because
            // mScrollTask also requires a count greater than 1.
            return count > 1 ? count * LOOP_TIMES : count;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Maps the virtual position onto the real page, e.g. 2503 with 5 real pages becomes 3.
            return mAdapter.instantiateItem(container, position % mAdapter.getCount());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            int count = mAdapter.getCount();
            // When the real adapter is empty, position 0 is passed instead of taking a modulus by
            // zero.
            mAdapter.destroyItem(container, count == 0 ? 0 : position % count, object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return mAdapter.isViewFromObject(view, object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            mAdapter.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            mAdapter.finishUpdate(container);
        }
    }
}
