/*
 * Reports every change of scroll position to one optional listener.
 */
package com.zaldemex.beautycloud.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 把滚动位置告诉页面的ScrollView，页面据此把标签栏悬浮在顶部。
 */
public class TopFloatScrollView extends ScrollView {

	/**
	 * Receives the new vertical scroll offset in pixels.
	 */
	public interface OnScrollListener {
		void onScroll(int scrollY);
	}

	private OnScrollListener onScrollListener;

	public TopFloatScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			// t is the new scrollY; horizontal changes are passed on as they come.
			onScrollListener.onScroll(t);
		}
	}
}
