/*
 * Draws an EditText as a row of six cells with one dot per entered character. Its onDraw replaces
 * the normal text drawing because it never calls super. The constructor limits input to
 * PASSWORD_LENGTH characters and asks for numeric password input. onDraw reads length() on every
 * redraw, so the dots follow typing.
 */
package com.zaldemex.beautycloud.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 6位支付密码输入框：画6个格子，已输入几位就在前几格画圆点，不显示数字。
 */
public class PasswordInputView extends EditText {
    private static final int PASSWORD_LENGTH = 6;
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // With no cursor and no long press, no selection handles or paste menu appear over the
        // drawn cells.
        setCursorVisible(false);
        setLongClickable(false);
        float density = getResources().getDisplayMetrics().density;
        mBorderPaint.setStyle(Paint.Style.STROKE);
        // The stroke is one dp wide.
        mBorderPaint.setStrokeWidth(density);
        mBorderPaint.setColor(Color.parseColor("#cccccc"));
        mDotPaint.setColor(Color.parseColor("#333333"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets the box by half the stroke so the border's outer edge sits inside the view
        // instead of being clipped.
        float half = mBorderPaint.getStrokeWidth() / 2;
        mRect.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawColor(Color.WHITE);
        canvas.drawRoundRect(mRect, 3 * half, 3 * half, mBorderPaint);
        // With a 600-pixel view and a 2-pixel stroke the box is 598 wide, so each cell is about
        // 99.7 pixels and the five dividers fall at multiples of that.
        float cell = mRect.width() / PASSWORD_LENGTH;
        for (int i = 1; i < PASSWORD_LENGTH; i++) {
            canvas.drawLine(mRect.left + cell * i, mRect.top, mRect.left + cell * i, mRect.bottom, mBorderPaint);
        }
        // The dot radius is an eighth of the cell's smaller side, so dots stay round and fit in
        // both tall and wide cells.
        float radius = Math.min(cell, mRect.height()) / 8;
        for (int i = 0; i < length(); i++) {
            // Each dot is centered in its cell, i + 0.5 cell widths from the box's left edge.
            canvas.drawCircle(mRect.left + cell * (i + 0.5f), getHeight() / 2f, radius, mDotPaint);
        }
    }
}
