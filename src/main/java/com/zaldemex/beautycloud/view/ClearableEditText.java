/*
 * Shows the clear icon in the right compound-drawable slot only while the field has focus and
 * text, updating on every text or focus change. A touch release within the icon's width of the
 * right padding empties the field.
 */
package com.zaldemex.beautycloud.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有焦点且有内容时右侧显示清除图标，点它清空内容。
 * 图标取布局里的 drawableRight，没有时用系统的清除图标。
 */
public class ClearableEditText extends EditText {
	private Drawable mClearDrawable;

	public ClearableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Index 2 of the compound drawables is the right one (left, top, right, bottom).
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		}
		// Bounds are needed because setCompoundDrawables, unlike the WithIntrinsicBounds variant,
		// draws using the bounds already set.
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
		updateClearIcon();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		updateClearIcon();
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateClearIcon();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A non-null right drawable means the icon is showing; the hit test checks only the x
		// position.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() >= getWidth() - getPaddingRight() - mClearDrawable.getBounds().width()) {
			// Clearing the text fires onTextChanged, which hides the icon again.
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void updateClearIcon() {
		if (mClearDrawable == null) { // 父类构造时设置文字会先调到这里
			return;
		}
		Drawable[] drawables = getCompoundDrawables();
		// Keeps the other three drawables and swaps only the right slot.
		setCompoundDrawables(drawables[0], drawables[1],
				hasFocus() && length() > 0 ? mClearDrawable : null, drawables[3]);
	}
}
