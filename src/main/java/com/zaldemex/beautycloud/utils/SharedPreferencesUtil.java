/*
 * Stores and reads the login flag under Constants.IS_LOGIN through the inherited get and put
 * helpers, and wipes every stored preference.
 */
package com.zaldemex.beautycloud.utils;

import android.content.Context;

import com.zaldemex.beautycloud.config.Constants;

/**
 * 轻量数据保存（get、put 见 util.SharedPreferencesUtil），另存登录状态
 */
public class SharedPreferencesUtil extends com.zaldemex.beautycloud.util.SharedPreferencesUtil {

    public static boolean isLogin(Context context) {
        // Returns true only when the stored value equals the string "true"; any other result of
        // get counts as logged out.
        return "true".equals(get(context, Constants.IS_LOGIN, false));
    }

    public static void setIsLogin(Context context, boolean isLogin) {
        put(context, Constants.IS_LOGIN, isLogin);
    }

    /**
     * 清除保存的所有数据
     */
    public static void clear(Context context) {
        // Removes every key in these preferences, the login flag included; apply writes the change
        // asynchronously.
        getPreferences(context).edit().clear().apply();
    }
}
