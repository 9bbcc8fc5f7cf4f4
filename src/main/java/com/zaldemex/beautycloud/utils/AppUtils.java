/*
 * Extends Global so that Global's static methods can be called through AppUtils, and adds the
 * screen width.
 */
package com.zaldemex.beautycloud.utils;

import android.content.Context;

import com.zaldemex.beautycloud.support.Global;

/**
 * 设备信息（请求参数 visitor、unique_id、client 等）：即 Global 的同名方法
 */
public class AppUtils extends Global {

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenWidth(Context context) {
        // Read from the current display metrics, so the value changes with rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
