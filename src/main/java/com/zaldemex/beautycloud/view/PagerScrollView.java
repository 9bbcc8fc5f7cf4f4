/*
 * Lets a horizontal swipe pass through to a child such as a ViewPager, and keeps vertical drags
 * for its own scrolling.
 */
package com.zaldemex.beautycloud.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 内含ViewPager的ScrollView：横向滑动留给ViewPager，竖向滑动才由自己滚动。
 */
public class PagerScrollView extends ScrollView {
	private float mDownX, mDownY;

	public PagerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The down position is the reference for judging each later move's direction.
			mDownX = ev.getX();
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Gives up the gesture while the horizontal distance from the down point exceeds the
			// vertical one; otherwise ScrollView's own interception rules decide.
			if (Math.abs(ev.getX() - mDownX) > Math.abs(ev.getY() - mDownY)) {
				return false;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
