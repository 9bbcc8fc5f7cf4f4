/*
 * Adds a close notification to DropDownMenuBeauty. The three-argument setDropDownMenu stores an
 * OnCloseClickListener. Every later closeMenu call then calls the listener, including the calls
 * the base class makes from setDropDownMenu, the mask, the repeat-tap toggle, inValutTab and
 * detach.
 */
package com.zaldemex.beautycloud.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * 首页顶部悬浮的那一排下拉菜单：收起时通知OnCloseClickListener（首页借此把列表头里的那一排也收起）。
 */
public class DropDownMenuTop extends DropDownMenuBeauty {

    public interface OnCloseClickListener {
        void closeMenu();
    }

    private OnCloseClickListener onCloseClickListener;

    public DropDownMenuTop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, OnCloseClickListener onCloseClickListener) {
        this.onCloseClickListener = onCloseClickListener;
        setDropDownMenu(tabTexts, popupViews);
    }

    @Override
    public void closeMenu() {
        super.closeMenu();
        // Fires even when no tab was open, because the base closeMenu returns without telling
        // callers whether anything closed.
        if (onCloseClickListener != null) {
            onCloseClickListener.closeMenu();
        }
    }
}
