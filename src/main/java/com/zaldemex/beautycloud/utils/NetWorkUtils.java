/*
 * Adds isConnected, which returns the same result as the parent's isNetworkConnected.
 */
package com.zaldemex.beautycloud.utils;

import android.content.Context;

/**
 * 网络状态
 */
public class NetWorkUtils extends com.zaldemex.beautycloud.util.NetWorkUtils {

    /**
     * 是否有可用的网络连接
     */
    public static boolean isConnected(Context context) {
        return isNetworkConnected(context);
    }
}
