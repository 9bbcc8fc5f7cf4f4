/*
 * Reuses AutoWidthTab unchanged under its own class name, with only the constructor that layout
 * inflation needs.
 */
package com.zaldemex.beautycloud.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 美容院主页、美容院项目详情的标签条，同AutoWidthTab。
 */
public class AutoWidthTabBeauty extends AutoWidthTab {

    public AutoWidthTabBeauty(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
