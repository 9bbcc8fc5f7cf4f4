/*
 * Builds one equal-width TextView tab per ViewPager page and keeps their highlight and an
 * underline in step with the pager. setViewPager rebuilds the tabs, wires each tab's click to
 * setCurrentItem and registers a page listener. onPageScrolled stores the position and fraction,
 * and onDraw interpolates the underline from them. onPageSelected calls select, which sets the
 * selected state that the ColorStateList turns into the highlight color. The pager must already
 * have its adapter when setViewPager is called.
 */
package com.zaldemex.beautycloud.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldemex.beautycloud.support.Global;

/**
 * ViewPager的标签条：每页一个标签，平分整行宽度，文字取适配器的getPageTitle；
 * 当前页的标签变色，下面的指示线随翻页滑动；点标签翻到那一页。
 */
public class AutoWidthTab extends LinearLayout {
    private final Paint mIndicatorPaint = new Paint();
    private final int mIndicatorHeight;
    private int mScrollPosition;
    private float mScrollOffset;

    public AutoWidthTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw when it has no background; this turns drawing on so the
        // indicator gets painted.
        setWillNotDraw(false);
        mIndicatorPaint.setColor(Color.parseColor("#9a65cb"));
        mIndicatorHeight = Global.dpToPx(2);
    }

    public void setViewPager(final ViewPager viewPager) {
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // The selected state maps to the first color and every other state to the second; select()
        // switches between them through setSelected.
        ColorStateList textColors = new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{Color.parseColor("#9a65cb"), Color.parseColor("#666666")});
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setTextColor(textColors);
            tab.setGravity(Gravity.CENTER);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the row equally, so with three tabs each one takes a
            // third of the width.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mScrollPosition = position;
                mScrollOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Sets the initial highlight and underline, because onPageSelected does not fire for the
        // page that is already showing.
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        mScrollPosition = position;
        mScrollOffset = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Returns early when there is no tab at that position, for example when the adapter had no
        // pages.
        if (mScrollPosition >= getChildCount()) {
            return;
        }
        View tab = getChildAt(mScrollPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        // Example: tab 0 spans 0–100 and tab 1 spans 100–200; at offset 0.25 the underline runs
        // from 25 to 125 and slides as the user drags.
        if (mScrollOffset > 0 && mScrollPosition + 1 < getChildCount()) {
            View next = getChildAt(mScrollPosition + 1);
            left += (next.getLeft() - left) * mScrollOffset;
            right += (next.getRight() - right) * mScrollOffset;
        }
        // Fills the bottom mIndicatorHeight pixels (2dp) of the row.
        canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mIndicatorPaint);
    }
}
