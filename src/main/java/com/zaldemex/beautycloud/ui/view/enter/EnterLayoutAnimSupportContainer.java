/*
 * Appends the input bar layout after its inflated children and guesses the soft keyboard state
 * from changes in its own height. It also owns the height of the enterLayoutBottom spacer below
 * the bar. setEnterLayoutBottomMargin is the only place the spacer changes: it ignores repeated
 * values and reports the old and new values to the host when the context implements the callback.
 */
package com.zaldemex.beautycloud.ui.view.enter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zaldemex.beautycloud.R;

/**
 * 聊天页放输入栏的容器（竖排）：布局里它的子视图（消息列表等）之后，自己接上输入栏
 * （layout/enter_layout）。它记下软键盘是否弹出（窗口为adjustResize时按自身高度的变化判断），
 * 并管理输入栏下面让出的高度（表情面板），高度变化时通知实现了
 * OnEnterLayoutBottomMarginChanagedCallBack的宿主Activity。
 */
public class EnterLayoutAnimSupportContainer extends LinearLayout {

    public enum SoftKeyBordState {
        Show, Hide
    }

    public interface OnEnterLayoutBottomMarginChanagedCallBack {
        void onChanage(int lastBottomMargin, int newBottomMargin);
    }

    private SoftKeyBordState mSoftKeyBordState = SoftKeyBordState.Hide;
    private int mBottomMargin = 0;

    public EnterLayoutAnimSupportContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the XML children have been added, so the bar ends up last in the vertical
        // stack.
        inflate(getContext(), R.layout.enter_layout, this);
    }

    public SoftKeyBordState getSoftKeyBordState() {
        return mSoftKeyBordState;
    }

    public int getEnterLayoutBottomMargin() {
        return mBottomMargin;
    }

    /**
     * 输入栏下面让出bottomMargin的高度显示面板，0为收起面板。
     */
    public void setEnterLayoutBottomMargin(int bottomMargin) {
        int lastBottomMargin = mBottomMargin;
        // Unchanged values return early, so the callback only sees real changes.
        if (lastBottomMargin == bottomMargin) {
            return;
        }
        mBottomMargin = bottomMargin;
        View bottom = findViewById(R.id.enterLayoutBottom);
        bottom.getLayoutParams().height = bottomMargin;
        // At 0 the spacer is set to GONE, which takes it out of layout entirely instead of leaving
        // a zero-height view.
        bottom.setVisibility(bottomMargin > 0 ? VISIBLE : GONE);
        bottom.requestLayout();
        // The callback only fires when the view's context itself implements the interface, which
        // is the case when the view was inflated with the activity as context.
        if (getContext() instanceof OnEnterLayoutBottomMarginChanagedCallBack) {
            ((OnEnterLayoutBottomMarginChanagedCallBack) getContext()).onChanage(lastBottomMargin, bottomMargin);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Skips the first layout (oldh 0) and any change that also alters the width, such as
        // rotation.
        if (oldh == 0 || w != oldw) {
            return;
        }
        // A shrink of more than a quarter of the screen height counts as the keyboard opening, and
        // a growth of the same size as it closing. On a 1920-pixel screen the threshold is 480
        // pixels. Smaller changes leave the state unchanged.
        int threshold = getResources().getDisplayMetrics().heightPixels / 4;
        if (oldh - h > threshold) {
            mSoftKeyBordState = SoftKeyBordState.Show;
        } else if (h - oldh > threshold) {
            mSoftKeyBordState = SoftKeyBordState.Hide;
        }
    }
}
