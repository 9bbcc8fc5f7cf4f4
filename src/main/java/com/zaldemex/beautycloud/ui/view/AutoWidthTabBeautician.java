/*
 * Reuses AutoWidthTab unchanged under its own class name, with only the constructor that layout
 * inflation needs.
 */
package com.zaldemex.beautycloud.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 美容师主页的标签条，同AutoWidthTab。
 */
public class AutoWidthTabBeautician extends AutoWidthTab {

    public AutoWidthTabBeautician(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
