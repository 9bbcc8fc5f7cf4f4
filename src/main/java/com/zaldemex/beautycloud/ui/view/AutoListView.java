/*
 * Exposes HomeListView under the ui.view package and adds no behavior beyond the two-argument
 * constructor that layout inflation uses.
 */
package com.zaldemex.beautycloud.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zaldemex.beautycloud.view.HomeListView;

/**
 * 放在ScrollView里的ListView：按全部行的高度测量（同旧版的HomeListView）。
 */
public class AutoListView extends HomeListView {

    public AutoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
