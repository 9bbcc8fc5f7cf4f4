/*
 * Shifts the whole drawing right, so the left icon and the text are centred together as one block.
 */
package com.zaldemex.beautycloud.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

/**
 * 图标加文字的按钮：左侧图标和文字一起居中显示（如点赞数、评论数）。
 */
public class IconButton extends Button {

	public IconButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Measures the text as a single line; the icon's width and padding are added only when a
		// left drawable is present.
		float contentWidth = getPaint().measureText(getText().toString());
		Drawable left = getCompoundDrawables()[0];
		if (left != null) {
			contentWidth += left.getBounds().width() + getCompoundDrawablePadding();
		}
		canvas.save();
		// Offset = (inner width - content width) / 2, e.g. (200 - 120) / 2 = 40; the offset is 0
		// when the content is wider.
		canvas.translate(Math.max(0, (getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth) / 2), 0);
		super.onDraw(canvas);
		canvas.restore();
	}
}
