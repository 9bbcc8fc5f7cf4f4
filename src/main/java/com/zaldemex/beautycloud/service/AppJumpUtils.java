/*
 * Turns a JSON jump description into an explicit Intent and starts it. The string is first
 * normalised so escaped quotes become real quotes, then parsed. The className field both names the
 * target Activity and selects which other fields are copied into extras. Malformed JSON or any
 * missing field stops the method before the launch, and the exception is logged instead.
 */
package com.zaldemex.beautycloud.service;

import android.app.Activity;
import android.content.Intent;

import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关联app跳转页面
 * 
 */
public class AppJumpUtils {

    /**
     * Expects jumpLocation to be non-null JSON text with a className key; context supplies the
     * package that setClassName pairs with that class name.
     */
    public static void paramsJumpLocation(Activity context, String jumpLocation) {
        // Quotes may arrive HTML-escaped or with the ampersand and semicolon stripped. For
        // example, {quotclassNamequot:quotXquot} still has no real quote after this pass, so the
        // next step turns it into {"className":"X"}.
        jumpLocation = jumpLocation.replace("&quot;", "\"");
        if (!jumpLocation.contains("\"")) {
            jumpLocation = jumpLocation.replace("quot", "\"");
        }
        Logger.e("jumpLocation==>" + jumpLocation);
        try {
            JSONObject jsonObject = new JSONObject(jumpLocation);
            String className = jsonObject.getString("className");
            Intent mIntent = new Intent().setClassName(context, className);
            // Branches match by substring and the first hit wins; a className that matches none is
            // still launched, just with no extras.
            if (className.contains("SpecialProjectListActivity_")) {// 特别项目
                mIntent.putExtra("value", jsonObject.getString("value"));
            } else if (className.contains("ProjectDetailActivity")) {// 项目详情
                mIntent.putExtra("itemId", jsonObject.getString("itemId"));
                mIntent.putExtra("beauticianUid", jsonObject.getString("beauticianUid"));
                mIntent.putExtra("itemTitle", jsonObject.getString("itemTitle"));
            } else if (className.contains("ProjectDetailProductDetailActivity_")) {// 项目商品详情
                mIntent.putExtra("productId", jsonObject.getString("productId"));
            } else if (className.contains("SubmitOrderActivity_")) {// 直接下单
                mIntent.putExtra("itemId", jsonObject.getString("itemId"));
                mIntent.putExtra("beauticianUid", jsonObject.getString("beauticianUid"));
            } else if (className.contains("QuickAppointmentActivity_")) {// 预约信息
                String beauticianUid = jsonObject.getString("beauticianUid");
                // An empty uid selects type "2" with blank beautician fields; any other uid
                // selects type "5" and passes the uid through.
                if (StringUtils.isEmpty(beauticianUid)) {
                    mIntent.putExtra("type", "2");
                    mIntent.putExtra("beauticianUid", "");
                    mIntent.putExtra("beauticianName", "");
                } else {
                    mIntent.putExtra("type", "5");
                    mIntent.putExtra("beauticianUid", beauticianUid);
                    mIntent.putExtra("beauticianName", "");
                }
                mIntent.putExtra("itemId", jsonObject.getString("itemId"));
                mIntent.putExtra("itemTitle", jsonObject.getString("itemTitle"));
            } else if (className.contains("WebViewActivity_")) {// 跳转到h5页面
                mIntent.putExtra("url", jsonObject.getString("url"));
                mIntent.putExtra("isNeedUid", true);
            } else if (className.contains("BeauticianHomeActivity")) {// 美容师首页
                mIntent.putExtra("beauticianUid", jsonObject.getString("beauticianUid"));
            } else if (className.contains("ChartActivity_")) {// 聊天页面
                mIntent.putExtra("targetUid", jsonObject.getString("targetUid"));
            } else if (className.contains("BeauticianAppointmentActivity_")) {// 指定预约
                mIntent.putExtra("beauticianUid", jsonObject.getString("beauticianUid"));
            }
            // Reached only when every getString above found its key, since each one throws
            // JSONException otherwise.
            Global.startNewActivity(context, mIntent);
        } catch (JSONException e) {
            e.printStackTrace();
            Global.errorLog(e);
        }
    }

}
