/*
 * Colours the status bar with the app theme for every page built on it. On KitKat the status bar
 * is made translucent and a SystemBarTintManager paints the theme colour behind it. From Lollipop
 * on the window's status bar colour is set directly. Below KitKat nothing is changed, and
 * tintManager is non-null only on KitKat.
 */
package com.zaldemex.beautycloud.ui.base.activity;

import android.os.Build;
import android.os.Bundle;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.util.SystemBarTintManager;

/**
 * 状态栏为主题色的页面。KitKat 上由 tintManager 着色（子类可改它的颜色），Lollipop 起直接设置状态栏颜色
 */
public class BaseStatusBarActivity extends BaseActivity {
    protected SystemBarTintManager tintManager = null; // 状态栏

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only KitKat needs the translucent bar plus a tint view, because it has no API to set the
        // status bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setTranslucentStatus(true);
            tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.app_theme_color);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.app_theme_color));
        }
    }
}
