/*
 * Handles push broadcasts whose action code is 10001. The byte payload is decoded as JSON, and its
 * type, msg, extra.class and extra.property values are copied into fields; extra.class then picks
 * which screen to open. Parsing and launching are two separate passes that share data only through
 * the instance fields, so the launch pass acts on whatever the parse pass set before any
 * JSONException. Every launch adds FLAG_ACTIVITY_NEW_TASK because it starts from a receiver
 * Context rather than an Activity. For "send_activity", jump_type chooses between a
 * WebViewActivity_ page and an ACTION_VIEW intent for jump_location.
 */
package com.zaldemex.beautycloud.service;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zaldemex.beautycloud.support.config.AppContext;
import com.zaldemex.beautycloud.ui.MainActivity_;
import com.zaldemex.beautycloud.ui.PushWindowActivity_;
import com.zaldemex.beautycloud.ui.WebViewActivity_;
import com.zaldemex.beautycloud.ui.message.SystemMessageActivity_;
import com.zaldemex.beautycloud.ui.order.AddCommentActivity_;
import com.zaldemex.beautycloud.ui.order.OrderRefundDetailActivity_;
import com.zaldemex.beautycloud.ui.profile.property.ProfileCouponActivity_;
import com.zaldemex.beautycloud.ui.profile.property.ProfileReturnCashActivity_;
import com.zaldemex.beautycloud.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

// 透传数据接收
public class PushReceiver extends BroadcastReceiver {
    /**
     * Instance state written by the parse pass and read by the launch pass; each field starts as
     * an empty string, and none of the compared class names is empty.
     */
    protected String data = "";// 推送数据
    protected String type = "";
    protected String msg = "";
    protected String extra_class = "";
    protected String orderId = "";
    protected String jump_type = "";
    /**
     * Used as a page URL for WebViewActivity_ or as a URI for Uri.parse, depending on jump_type.
     */
    protected String jump_location = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Only action 10001 is handled; any other value falls to the default branch and does
        // nothing.
        switch (bundle.getInt("action")) {
            case 10001:
                // 必填 平台收到透传推送通知返回消息
                // 1、客户端会解析数据data
                // 2、再拿数据中的class跳转到相应的Activity
                // 3、可以在相应的Activity中拿到额外需要传递的参数
                byte[] payload = bundle.getByteArray("payload");
                // Without a payload, data keeps its earlier value; new String decodes with the
                // platform default charset.
                if (payload != null) {
                    data = new String(payload);
                    Logger.e("推送传回的数据:" + data);
                }
                try {
                    // getString and getJSONObject throw on any missing key, which ends parsing
                    // early but still lets the launch pass below run.
                    JSONObject jsonObject = new JSONObject(data);
                    type = jsonObject.getString("type");
                    msg = jsonObject.getString("msg");
                    JSONObject extra = jsonObject.getJSONObject("extra");
                    extra_class = extra.getString("class");
                    JSONObject property = extra.getJSONObject("property");
                    // Property fields are read only for classes that need them: orderId for the
                    // window, refund and comment screens, and jump_type and jump_location for
                    // send_activity.
                    if (extra_class.equals("com.zaldemex.beautycloud.ui.PushWindowActivity_")) {
                        orderId = property.getString("orderId");
                    }
                    else if (extra_class.equals("com.zaldemex.beautycloud.ui.order.OrderRefundDetailActivity_")) {// 订单退款详情
                        orderId = property.getString("orderId");
                    }
                    else if (extra_class.equals("com.zaldemex.beautycloud.ui.MainActivity_")) {
                    }else if (extra_class.equals("send_activity")) {// 关联app
                    jump_type = property.getString("jump_type");
                    jump_location = property.getString("jump_location");
                }else if (extra_class.equals("com.zaldemex.beautycloud.ui.profile.property.ProfileCouponActivity_")) {// 我的-优惠券

                }else if (extra_class.equals("com.zaldemex.beautycloud.ui.profile.property.ProfileReturnCashActivity_")) {// 我的-返现

                }else if (extra_class.equals("com.zaldemex.beautycloud.ui.message.SystemMessageActivity_")) {// 系统消息

                }else if (extra_class.equals("com.zaldemex.beautycloud.ui.order.AddCommentActivity_")) {// 评价
                        orderId = property.getString("orderId");
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                // Compared with equals, so extra.class must match the full class name exactly; an
                // unknown value opens nothing.
                if (extra_class.equals("com.zaldemex.beautycloud.ui.PushWindowActivity_")) {// 窗口推送
                    Intent detailIntent = new Intent(context, PushWindowActivity_.class);
                    // msg and orderId both come from the parse pass above and are the only extras
                    // this window receives.
                    detailIntent.putExtra("msg", msg);
                    detailIntent.putExtra("orderId", orderId);
                    detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(detailIntent);
                } else if (extra_class.equals("com.zaldemex.beautycloud.ui.order.OrderRefundDetailActivity_")) {// 订单退款详情
                    Intent detailIntent = new Intent(context, OrderRefundDetailActivity_.class);
                    detailIntent.putExtra("orderId", orderId);
                    detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(detailIntent);
                } else if (extra_class.equals("com.zaldemex.beautycloud.ui.MainActivity_")) {
                    // Sets mIsToOrder on the AppContext instance before starting MainActivity_;
                    // this branch adds no extras, so the flag is the only data it passes.
                    AppContext.getInstance().mIsToOrder = true;
                    Intent detailIntent = new Intent(context, MainActivity_.class);
                    detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(detailIntent);
                } else if (extra_class.equals("send_activity")) {// 关联app
                    if (jump_type.equals("1")) {// app内部跳转
                    } else if (jump_type.equals("2")) {// 跳转H5
                        Intent detailIntent = new Intent(context, WebViewActivity_.class);
                        detailIntent.putExtra("url", jump_location);
                        // Same isNeedUid extra that AppJumpUtils sets for its WebViewActivity_
                        // branch.
                        detailIntent.putExtra("isNeedUid", true);
                        detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(detailIntent);
                    } else if (jump_type.equals("3")) {// 跳转第三方app
                        Uri uri = Uri.parse(jump_location);
                        // Any installed app that handles the URI's scheme may receive this; if
                        // none does, startActivity throws ActivityNotFoundException, which is
                        // caught below so the receiver does not crash.
                        Intent intentActivityBrother = new Intent(Intent.ACTION_VIEW, uri);
                        intentActivityBrother.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            context.startActivity(intentActivityBrother);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (extra_class.equals("com.zaldemex.beautycloud.ui.profile.property.ProfileCouponActivity_")) {// 我的-优惠券
                    // The coupon, return-cash and system-message screens get no extras and open on
                    // the class match alone.
                    Intent detailIntent = new Intent(context, ProfileCouponActivity_.class);
                    detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(detailIntent);
                } else if (extra_class.equals("com.zaldemex.beautycloud.ui.profile.property.ProfileReturnCashActivity_")) {// 我的-返现
                    Intent detailIntent = new Intent(context, ProfileReturnCashActivity_.class);
                    detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(detailIntent);
                } else if (extra_class.equals("com.zaldemex.beautycloud.ui.message.SystemMessageActivity_")) {// 系统消息
                    Intent detailIntent = new Intent(context, SystemMessageActivity_.class);
                    detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(detailIntent);
                } else if (extra_class.equals("com.zaldemex.beautycloud.ui.order.AddCommentActivity_")) {// 评价
                    Intent detailIntent = new Intent(context, AddCommentActivity_.class);
                    // orderId was read in the AddCommentActivity_ branch of the parse pass.
                    detailIntent.putExtra("orderId", orderId);
                    detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(detailIntent);
                }
                break;

            default:
                break;
        }
    }
}
