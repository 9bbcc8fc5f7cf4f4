/*
 * Builds the request headers sent with network calls; at present the only header is a User-Agent
 * naming the app version, Android release and device model.
 */
package com.zaldemex.beautycloud.support;

import android.os.Build;

import com.zaldemex.beautycloud.BuildConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求公共信息
 */
public class MyAsyncHttpClient {

    /**
     * 请求头：User-Agent 带上应用版本与系统版本
     */
    public static Map<String, String> getMapHeaders() {
        // A new map on each call, so a caller can add headers without touching other requests.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("User-Agent", "beautycloud/" + BuildConfig.VERSION_NAME
                + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")");
        return headers;
    }
}
