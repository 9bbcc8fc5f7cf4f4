/*
 * Measures with an almost unbounded height, so the ListView grows to fit every row and an
 * enclosing scroll view does the scrolling.
 */
package com.zaldemex.beautycloud.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在ScrollView里的ListView：按全部行的高度测量，不自己滚动。
 */
public class HomeListView extends ListView {

	public HomeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The value is shifted right by two because MeasureSpec keeps the mode in the top two
		// bits, so the size must fit in 30 bits.
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
