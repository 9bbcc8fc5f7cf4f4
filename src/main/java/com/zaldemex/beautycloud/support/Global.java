/*
 * Static helpers used across the app. They open pages with the slide-in animation, size price text
 * in two parts, convert sp and dp to pixels, and read the device, client and version values used
 * as request parameters. A stored device id is read back from SharedPreferences, and
 * getDriverIdTmp builds and saves a fallback id when ANDROID_ID is empty.
 */
package com.zaldemex.beautycloud.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.util.SharedPreferencesUtil;
import com.zaldemex.beautycloud.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * 全局工具：页面跳转、设备信息、公共请求参数、尺寸换算
 */
public class Global {

    public static void errorLog(Exception e) {
        // The shared log tag plus an empty message, so only the exception and its stack trace
        // carry information.
        Log.e("beautycloud", "", e);
    }

    /**
     * 打开页面，带右进左出的切换动画
     */
    public static void startNewActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.app_activity_in_from_right, R.anim.app_activity_out_to_left);
    }

    /**
     * 价格文字：小数点前用 bigSize，小数点及以后用 smallSize（单位 sp）
     */
    public static void setTextSize(TextView textView, Context context, float bigSize, float smallSize) {
        String text = textView.getText().toString();
        // indexOf gives -1 when there is no dot, and the end of the text is used instead, so the
        // whole text gets bigSize.
        int point = text.indexOf(".");
        if (point < 0) {
            point = text.length();
        }
        SpannableString span = new SpannableString(text);
        // Example with "12.50": point is 2, so "12" gets bigSize and ".50" gets smallSize. On
        // empty text both spans cover zero characters.
        span.setSpan(new AbsoluteSizeSpan(spToPx(context, bigSize)), 0, point, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(spToPx(context, smallSize)), point, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(span);
    }

    private static int spToPx(Context context, float sp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 13.5 sp at scale 3
        // gives 40.5, plus 0.5 is 41.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * 设备唯一标识（请求参数 unique_id）：保存的 "unique_id"，即个推 client id 或临时标识；未保存时为 ""
     */
    public static String getDriverId(Context context) {
        return (String) SharedPreferencesUtil.get(context, "unique_id", "");
    }

    /**
     * 临时标识：ANDROID_ID，取不到时生成一个并保存在 "unique_id_tmp"
     */
    public static String getDriverIdTmp(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // When ANDROID_ID is empty, a value saved earlier under "unique_id_tmp" is reused, so
        // every call returns the same id.
        if (StringUtils.isEmpty(id)) {
            id = (String) SharedPreferencesUtil.get(context, "unique_id_tmp", "");
            if (StringUtils.isEmpty(id)) {
                // A random UUID without dashes, 32 hex characters, is created only once and saved
                // for later calls.
                id = UUID.randomUUID().toString().replace("-", "");
                SharedPreferencesUtil.put(context, "unique_id_tmp", id);
            }
        }
        return id;
    }

    /**
     * 设备型号（请求参数 client）
     */
    public static String getDriverName() {
        return Build.MODEL;
    }

    /**
     * 客户端类型（请求参数 visitor）
     */
    public static String getClientType() {
        return "android";
    }

    /**
     * 屏幕密度（请求参数 rate）
     */
    public static float screenRate(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * 状态栏高度（像素）
     */
    public static int getStatusHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // A missing platform resource gives 0 pixels instead of an exception.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int dpToPx(float dp) {
        // Uses the system display metrics, so it needs no Context and can run before any Activity
        // exists.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 大图地址：服务器的图片只有一种尺寸，原样返回
     */
    public static String makeLargeUrl(String url) {
        return url;
    }

    /**
     * 服务器返回的提示语 msg
     */
    public static String getErrorMsg(JSONObject json) throws JSONException {
        // getString throws JSONException when the reply has no "msg", and the caller has to handle
        // it.
        return json.getString("msg");
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            errorLog(e);
            return "";
        }
    }
}
