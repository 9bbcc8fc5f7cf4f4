/*
 * Gives layouts a ui.view name for MyGridView and adds no behavior beyond the two-argument
 * constructor that XML inflation calls.
 */
package com.zaldemex.beautycloud.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zaldemex.beautycloud.view.MyGridView;

/**
 * 放在ScrollView或列表里的GridView：按全部行的高度测量（同旧版的MyGridView）。
 */
public class AutoGridView extends MyGridView {

    public AutoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
