/*
 * A SeekBar that ignores touch entirely, so its progress changes only through code.
 */
package com.zaldemex.beautycloud.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 只用来显示评分比例的进度条，不响应拖动。
 */
public class MySeekBar extends SeekBar {

	public MySeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false drops the touch, so the thumb can never be dragged.
		return false;
	}
}
