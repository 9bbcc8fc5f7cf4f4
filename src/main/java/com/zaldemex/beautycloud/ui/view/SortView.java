/*
 * Draws LETTERS evenly down its height and maps touches to them. onTouchEvent turns the touch Y
 * into a letter index and reports it to the listener only when it changes. It also shows the
 * letter in the optional TextView and tints the background while pressed. Releasing or cancelling
 * clears the choice and hides the TextView. mChoose is shared with onDraw, which colors the chosen
 * letter.
 */
package com.zaldemex.beautycloud.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 列表右侧的A-Z字母索引条：按住或滑过字母时回调该字母，并在setTextView给的TextView里放大显示。
 * setEnabled(false)时不响应触摸。
 */
public class SortView extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private OnTouchingLetterChangedListener mListener;
    private TextView mTextView;
    /**
     * -1 means no letter is pressed, so the first touch always reports a letter.
     */
    private int mChoose = -1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12sp, using scaledDensity so the user's font-size setting applies.
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView textView) {
        mTextView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With 27 entries and a height of 540 pixels, each slot is 20 pixels.
        float slot = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? Color.parseColor("#9a65cb") : Color.parseColor("#666666"));
            // ascent is negative, so (slot - ascent - descent) / 2 is the baseline offset that
            // centers the glyph vertically in its slot.
            canvas.drawText(LETTERS[i], getWidth() / 2f, slot * i + (slot - mPaint.ascent() - mPaint.descent()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // Clamped, so a finger dragged above or below the view still picks A or #. Example: Y 250
        // in a 540-pixel view gives 12.5, which truncates to index 12.
        int index = Math.max(0, Math.min(LETTERS.length - 1, (int) (event.getY() / getHeight() * LETTERS.length)));
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mChoose = -1;
            setBackgroundColor(Color.TRANSPARENT);
            if (mTextView != null) {
                mTextView.setVisibility(View.INVISIBLE);
            }
        } else {
            setBackgroundColor(Color.parseColor("#22000000"));
            if (index != mChoose) {
                mChoose = index;
                if (mListener != null) {
                    mListener.onTouchingLetterChanged(LETTERS[index]);
                }
                if (mTextView != null) {
                    mTextView.setText(LETTERS[index]);
                    mTextView.setVisibility(View.VISIBLE);
                }
            }
        }
        invalidate();
        // Returning true claims the gesture, so the later move and up events keep arriving here.
        return true;
    }
}
