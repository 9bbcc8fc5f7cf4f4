/*
 * When constructed, adds a hidden view the height of the status bar, from Global.getStatusHeight,
 * to the top of the window's decor view; callers then show it and set its background. The decor
 * view is a FrameLayout, which is why FrameLayout params with top gravity place it.
 */
package com.zaldemex.beautycloud.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zaldemex.beautycloud.support.Global;

/**
 * 透明状态栏（KitKat 起）下的状态栏着色：在窗口顶部放一块状态栏高度的色块
 */
public class SystemBarTintManager {
    private final View mStatusBarTintView;

    public SystemBarTintManager(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        mStatusBarTintView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, Global.getStatusHeight(activity));
        params.gravity = Gravity.TOP;
        mStatusBarTintView.setLayoutParams(params);
        // Starts hidden, so nothing shows until setStatusBarTintEnabled(true). Each new instance
        // adds another view to the decor.
        mStatusBarTintView.setVisibility(View.GONE);
        decorView.addView(mStatusBarTintView);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintResource(int res) {
        // Sets the view's background to the given drawable or colour resource.
        mStatusBarTintView.setBackgroundResource(res);
    }
}
