/*
 * Writes error-level log lines under one fixed tag.
 */
package com.zaldemex.beautycloud.util;

import android.util.Log;

/**
 * 日志输出
 */
public class Logger {
    private static final String TAG = "beautycloud";

    public static void e(String msg) {
        // Concatenating with "" turns a null msg into the text "null" before it reaches Log.e.
        Log.e(TAG, "" + msg);
    }
}
