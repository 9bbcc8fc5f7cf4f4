/*
 * Draws mCount dots with a 3dp radius and a 6dp gap, centred in the view, and paints dot mSelect
 * in a different colour from the rest. setCount changes the measured width, so it requests a
 * layout as well as a redraw; setSelect only redraws.
 */
package com.zaldemex.beautycloud.ui.view.loop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图下面的一排圆点：setCount设总数和选中的一个，setSelect换选中的一个。
 */
public class IndicatorView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private final float mGap;
    private int mCount = 0;
    private int mSelect = 0;

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mGap = 6 * density;
    }

    public void setCount(int count, int select) {
        mCount = count;
        mSelect = select;
        requestLayout();
        invalidate();
    }

    public void setSelect(int select) {
        mSelect = select;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example at density 2: radius 6 px and gap 12 px, so 4 dots give 4 * 12 + 3 * 12 = 84 px
        // plus padding. Zero dots give 0, because the gap count is clamped at 0.
        int width = (int) Math.ceil(mCount * 2 * mRadius + Math.max(mCount - 1, 0) * mGap) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * mRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = mCount * 2 * mRadius + Math.max(mCount - 1, 0) * mGap;
        // x starts at the centre of the first dot so the row is centred in the actual width, which
        // may differ from the measured width. If mSelect is out of range, no dot is highlighted.
        float x = (getWidth() - total) / 2 + mRadius;
        for (int i = 0; i < mCount; i++) {
            mPaint.setColor(i == mSelect ? Color.parseColor("#9a65cb") : Color.parseColor("#dddddd"));
            canvas.drawCircle(x, getHeight() / 2f, mRadius, mPaint);
            x += 2 * mRadius + mGap;
        }
    }
}
