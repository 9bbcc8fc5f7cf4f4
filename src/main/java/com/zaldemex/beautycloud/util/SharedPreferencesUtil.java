/*
 * Stores every value as String.valueOf(value), so get always returns a String whatever type was
 * put, and callers must parse it themselves.
 */
package com.zaldemex.beautycloud.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaldemex.beautycloud.support.config.Constants;

/**
 * 轻量数据保存（配置文件 Constants.APP_CONFIG），值按字符串保存
 */
public class SharedPreferencesUtil {

    protected static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(Constants.APP_CONFIG, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object object) {
        // apply writes to disk asynchronously; the new value is visible to the next get at once.
        getPreferences(context).edit().putString(key, String.valueOf(object)).apply();
    }

    public static Object get(Context context, String key, Object defaultObject) {
        // The default is converted too, so a null default comes back as the text "null".
        return getPreferences(context).getString(key, String.valueOf(defaultObject));
    }
}
