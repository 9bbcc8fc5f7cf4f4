/*
 * Logs at error level only while the debug flag is on.
 */
package com.zaldemex.beautycloud.utils;

import android.util.Log;

import com.zaldemex.beautycloud.config.Constants;

/**
 * 日志工具：只在调试常量 Constants.DEFAULT_DEBUG 打开时输出，标识为 Constants.DEFAULT_TAG。
 */
public class LogUtils {

    public static void e(String msg) {
        if (Constants.DEFAULT_DEBUG) {
            Log.e(Constants.DEFAULT_TAG, msg);
        }
    }
}
