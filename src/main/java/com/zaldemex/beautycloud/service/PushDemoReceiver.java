/*
 * Receives push SDK broadcasts and handles only the action code 10001: it turns the byte payload
 * into a JSON object, copies the fields its "mark" needs into instance fields, then opens a screen
 * chosen by that mark. Parsing and dispatch are two passes over the same mark. The first chain of
 * ifs fills order_id, type, jump_type, jump_location and the comment fields, and the second chain
 * reads them back to build an Intent. Most marks open their screen only when
 * SharedPreferencesUtil.isLogin is true and otherwise open LoginActivity. The four activity and
 * red-packet marks skip that check and open a page only when isWebUrl accepts the jump location.
 */
package com.zaldemex.beautycloud.service;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.AppointmentDetailActivity;
import com.zaldemex.beautycloud.activity.AppointmentManagerActivity;
import com.zaldemex.beautycloud.activity.AppointmentRefundDetailsActivity;
import com.zaldemex.beautycloud.activity.LoginActivity;
import com.zaldemex.beautycloud.activity.RefundDetailsActivity;
import com.zaldemex.beautycloud.activity.SystemMessageActivity;
import com.zaldemex.beautycloud.activity.ToCommentBeautySalonActivity;
import com.zaldemex.beautycloud.activity.WebViewActivity;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.DialogFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 继承 BroadcastReceiver，接收个推透传消息，并根据 mark 跳转到对应页面。
 * 
 */
public class PushDemoReceiver extends BroadcastReceiver {

    /**
     * The single comment dialog that showDiaLog keeps; each new call dismisses the previous one
     * first, so at most one is ever held here.
     */
    private Dialog mDialog = null;

    /**
     * Runs both passes within one call: the fields below are written by the parse step and read by
     * the dispatch step, so values a mark does not parse keep whatever they held before (initially
     * "").
     */
    @Override
    public void onReceive(Context context, Intent broadcast) {
        // 获取context，便于使用SharedPreferences
        Context mContext = context;
        // Only two extras matter here: the int under "action" and the byte array under "payload".
        Bundle bundle = broadcast.getExtras();

        LogUtils.e("GetuiSdkDemo" + ":onReceive() action="
                        + bundle.getInt("action"));

        // Bundle.getInt returns 0 when "action" is absent, so such broadcasts, like any code other
        // than 10001, fall to default and nothing happens.
        switch (bundle.getInt("action")) {

            // 获取透传数据
            case 10001:
                // A null payload leaves data unchanged; on a fresh receiver that is "", so the
                // JSON step below is skipped.
                byte[] payload = bundle.getByteArray("payload");
                if (payload != null) {
                    // The String constructor without a charset uses the platform default, which is
                    // UTF-8 on Android.
                    data = new String(payload);
                    LogUtils.e("GetuiSdkDemo" + ":" + "Got Payload:" + data);
                }

                bundle.getString("taskid");
                bundle.getString("messageid");

                LogUtils.e("GetuiSdkDemo" + ":" + "data:" + data);

                // An empty data only skips parsing; the dispatch chain after the try block still
                // runs with the current field values.
                if (!StringUtils.isEmpty(data)) {
                    // 在这里获取数据
                    try {
                        // JSONObject.getString throws JSONException for a missing key, which
                        // aborts the remaining assignments in that branch while keeping the ones
                        // already made.
                        JSONObject jsonObject = new JSONObject(data);
                        // mark decides both passes; a payload without "mark" throws here, so mark
                        // keeps its previous value.
                        mark = jsonObject.getString("mark");
                        //订单退款
                        if (mark.equals("refund_success")) {
                            // refund_success needs both keys: if "type" is missing, order_id is
                            // already updated but type keeps its old value, and the dispatch below
                            // tests that old value.
                            order_id = jsonObject.getString("order_id");
                            type = jsonObject.getString("type");
                        }
                        //预约成功之后后台确定预约日期
                        else if (mark.equals("reserve_determine")) {
                            order_id = jsonObject.getString("order_id");
                        }
                        // 预约异常用户
                        else if (mark.equals("reserve_abnormal_user")) {
                            order_id = jsonObject.getString("order_id");
                        }
                        // 会员活动
                        else if (mark.equals("send_activity")) {
                            // The four activity-style marks parse the same pair of keys and are
                            // dispatched by the same jump_type test below.
                            jump_type = jsonObject.getString("jump_type");
                            jump_location = jsonObject
                                    .getString("jump_location");
                        }
                        // 活动中奖
                        else if (mark.equals("activity_winning")) {
                            jump_type = jsonObject.getString("jump_type");
                            jump_location = jsonObject
                                    .getString("jump_location");
                        }

                        // 活动未中奖
                        else if (mark.equals("activity_un_winning")) {
                            jump_type = jsonObject.getString("jump_type");
                            jump_location = jsonObject
                                    .getString("jump_location");
                        }

                        //抢红包
                        else if (mark.equals("rob_red_package")) {
                            jump_type = jsonObject.getString("jump_type");
                            jump_location = jsonObject
                                    .getString("jump_location");
                        }
                        //预约支付成功，通知美容院
                        else if (mark.equals("reserve_order_pay_for_beautician")) {
                            // Parsed for the beautician payment notice, though the dispatch below
                            // opens the appointment list without passing it on.
                            order_id = jsonObject.getString("order_id");
                        }
                        // 预约确认（用户）
                        else if (mark.equals("reserve_determine_user")) {
                            order_id = jsonObject.getString("order_id");
                        }
                        // 美容院收到更新状态的通知
                        else if (mark.equals("reserve_update_beautician")) {
                            type = jsonObject.getString("type");

                        }
                        //生活邀请评论通知
                        else if (mark.equals("invitation_comment_user")) {
                            // Six keys are read in order; a missing one stops the rest. Dispatch
                            // forwards only order_id and item_title, while item_desc, item_pic and
                            // shop_time are the values showDiaLog reads.
                            order_id = jsonObject.getString("order_id");
                            item_title = jsonObject.getString("item_title");
                            item_desc = jsonObject.getString("item_desc");
                            item_pic = jsonObject.getString("item_pic");
                            shop_time = jsonObject.getString("shop_time");
                            msg = jsonObject.getString("msg");
                        }

                    } catch (JSONException e) {
                        // The exception is only printed, so dispatch continues. Example: a payload
                        // that is not JSON leaves mark at "" on a fresh receiver, which reaches
                        // the final else and opens the message list or the login screen.
                        e.printStackTrace();
                    }
                }
                LogUtils.e("TAG------------mark-------------" + mark);
                LogUtils.e("TAG------------jump_type-------------:" + jump_type);
                LogUtils.e("TAG------------jump_location-------------:" + jump_location);

                // Dispatch by mark. reserve_cancel_beautician, reserve_update and
                // reserve_submit_beautician have no parse branch because they use nothing but the
                // mark. Any mark not listed, including "", reaches the final else.
                if (mark.equals("refund_success")) {
                    // Every logged-in check below follows the same rule: the target screen opens
                    // only after login, otherwise LoginActivity opens and the parsed ids are not
                    // passed to it.
                    if (SharedPreferencesUtil.isLogin(mContext)) {
                        // type is compared as a string, so "1" opens appointment refund details
                        // and "2" opens goods refund details; "3" or any other value opens
                        // nothing.
                        if (type.equals("1")) {
                            //预约退款详情
                            Intent intent1 = new Intent(
                                    mContext,
                                    AppointmentRefundDetailsActivity.class);
                            intent1.putExtra("orderId", order_id);
                            // The context here belongs to the receiver rather than an Activity,
                            // and starting an activity from such a context requires
                            // FLAG_ACTIVITY_NEW_TASK.
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent1);

                        } else if (type.equals("2")) {
                            // 商品退款详情
                            Intent intent2 = new Intent(
                                    mContext,
                                    RefundDetailsActivity.class);
                            intent2.putExtra("orderId", order_id);
                            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent2);

                        } else if (type.equals("3")) {
                            // 助力券退款详情
                            //不做处理
                        }
                    } else {
                        // 跳转登录页面
                        Intent intent = new Intent(
                                mContext, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }

                } else if (mark.equals("reserve_determine")) {
                    // 预约成功之后后台确定预约日期
                    if (SharedPreferencesUtil.isLogin(mContext)) {
                        Intent intent = new Intent(
                                mContext, AppointmentDetailActivity.class);
                        intent.putExtra("order_id", order_id);

                        // Same toast resource as reserve_determine_user; reserve_abnormal_user
                        // passes appointment_toast_3 instead.
                        intent.putExtra("toast", mContext.getString(R.string.appointment_toast_2));
                        // 为intent设置标志
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else {
                        // 跳转登录页面
                        Intent intent = new Intent(
                                mContext, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }

                } else if (mark.equals("reserve_abnormal_user")) {
                    // 预约异常用户
                    if (SharedPreferencesUtil.isLogin(mContext)) {
                        Intent intent = new Intent(
                                mContext, AppointmentDetailActivity.class);
                        intent.putExtra("order_id", order_id);
                        // The key names "order_id" and "toast" match the reserve_determine branch,
                        // so AppointmentDetailActivity receives the same extras in both cases and
                        // only the text differs.
                        intent.putExtra("toast", mContext.getString(R.string.appointment_toast_3));
                        // 为intent设置标志
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else {
                        // 跳转登录页面
                        Intent intent = new Intent(
                                mContext, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }

                } else if (mark.equals("reserve_cancel_beautician")) {
                    // 预约取消，跳转到消息列表
                    if (SharedPreferencesUtil.isLogin(mContext)) {
                        // 为intent设置标志
                        Intent msgIntent = new Intent(mContext, SystemMessageActivity.class);
                        // The Intent copy constructor gives a new Intent aimed at the same
                        // component, and the flag is then set on that copy.
                        Intent intent = new Intent(msgIntent);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else {
                        // 跳转登录页面
                        Intent intent = new Intent(
                                mContext, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }

                } else if (mark.equals("reserve_update")) {
                    // 预约更新，跳转到消息列表
                    if (SharedPreferencesUtil.isLogin(mContext)) {
                        // 为intent设置标志
                        Intent msgIntent = new Intent(mContext, SystemMessageActivity.class);
                        // Same message-list route as reserve_cancel_beautician, with the login
                        // fallback.
                        Intent intent = new Intent(msgIntent);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else {
                        // 跳转登录页面
                        Intent intent = new Intent(
                                mContext, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }

                } else if (mark.equals("send_activity")) {
                    // 会员活动
                    LogUtils.e("TAG--------------SEND_ACTIVITY");
                    // No login check for activity marks. jump_type "2" opens the in-app
                    // WebViewActivity with a fixed title, and "3" hands the address to an outside
                    // app. Any other jump_type, or a location whose scheme is not http or https,
                    // starts nothing.
                    if (jump_type.equals("2") && isWebUrl(jump_location)) {
                        // 应用内网页
                        Intent intent7 = new Intent(mContext,
                                WebViewActivity.class);
                        intent7.putExtra("url", jump_location);
                        intent7.putExtra("title", "活动详情");
                        // 为intent设置标志
                        intent7.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent7);

                    } else if (jump_type.equals("3") && isWebUrl(jump_location)) {
                        // isWebUrl checked the trimmed form of jump_location, and the same trimmed
                        // form is parsed here, so keep the two in step if either changes.
                        Uri uri = Uri.parse(jump_location.trim());
                        // ACTION_VIEW on an http or https Uri lets the system choose an app that
                        // can display web pages, usually a browser.
                        Intent intent15 = new Intent(Intent.ACTION_VIEW,
                                uri);
                        intent15.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent15);
                    }

                } else if (mark.equals("activity_winning")) {
                    // 活动会员中奖通知
                    if (jump_type.equals("2") && isWebUrl(jump_location)) {
                        // 应用内网页
                        Intent intent7 = new Intent(mContext,
                                WebViewActivity.class);
                        intent7.putExtra("url", jump_location);
                        intent7.putExtra("title", "活动详情");
                        // 为intent设置标志
                        intent7.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent7);

                    } else if (jump_type.equals("3") && isWebUrl(jump_location)) {
                        Uri uri = Uri.parse(jump_location.trim());
                        Intent intent15 = new Intent(Intent.ACTION_VIEW,
                                uri);
                        intent15.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent15);
                    }

                } else if (mark.equals("activity_un_winning")) {
                    // 活动会员未中奖通知
                    if (jump_type.equals("2") && isWebUrl(jump_location)) {
                        // 应用内网页
                        Intent intent7 = new Intent(mContext,
                                WebViewActivity.class);
                        intent7.putExtra("url", jump_location);
                        intent7.putExtra("title", "活动详情");
                        // 为intent设置标志
                        intent7.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent7);

                    } else if (jump_type.equals("3") && isWebUrl(jump_location)) {
                        Uri uri = Uri.parse(jump_location.trim());
                        Intent intent15 = new Intent(Intent.ACTION_VIEW,
                                uri);
                        intent15.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent15);
                    }

                } else if (mark.equals("rob_red_package")) {
                    // 抢红包通知
                    if (jump_type.equals("2") && isWebUrl(jump_location)) {
                        // 应用内网页
                        Intent intent7 = new Intent(mContext,
                                WebViewActivity.class);
                        intent7.putExtra("url", jump_location);
                        intent7.putExtra("title", "抢红包");
                        // 为intent设置标志
                        intent7.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent7);

                    } else if (jump_type.equals("3") && isWebUrl(jump_location)) {
                        Uri uri = Uri.parse(jump_location.trim());
                        Intent intent15 = new Intent(Intent.ACTION_VIEW,
                                uri);
                        intent15.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent15);
                    }

                } else if (mark.equals("reserve_order_pay_for_beautician")) {
                    // 预约支付成功，通知美容院
                    if (SharedPreferencesUtil.isLogin(mContext)) {
                        // 找机构预约情况
                        Intent intent1 = new Intent(
                                mContext, AppointmentManagerActivity.class);
                        // 为intent设置标志
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent1);
                    } else {
                        // 跳转登录页面
                        Intent intent = new Intent(
                                mContext, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                } else if (mark.equals("reserve_submit_beautician")) {
                    // 有新的预约申请通知
                    if (SharedPreferencesUtil.isLogin(mContext)) {
                        // 找机构预约情况
                        Intent intent1 = new Intent(
                                mContext, AppointmentManagerActivity.class);
                        // 为intent设置标志
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent1);
                    } else {
                        // 跳转登录页面
                        Intent intent = new Intent(
                                mContext, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                } else if (mark.equals("reserve_determine_user")) {
                    // 预约确认（用户）
                    if (SharedPreferencesUtil.isLogin(mContext)) {
                        // Mirrors reserve_determine: the same target, the same extras and the same
                        // toast resource, with order_id from the reserve_determine_user parse.
                        Intent intent = new Intent(
                                mContext, AppointmentDetailActivity.class);
                        intent.putExtra("order_id", order_id);

                        intent.putExtra("toast", mContext.getString(R.string.appointment_toast_2));
                        // 为intent设置标志
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else {
                        // 跳转登录页面
                        Intent intent = new Intent(
                                mContext, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }

                } else if (mark.equals("reserve_update_beautician")) {
                    // 美容院收到更新状态的通知，跳转到消息列表
                    if (SharedPreferencesUtil.isLogin(mContext)) {
                        // Goes to the message list like the unknown-mark fallback. The type parsed
                        // for this mark is not passed along.
                        Intent msgIntent = new Intent(mContext, SystemMessageActivity.class);
                        Intent intent = new Intent(msgIntent);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);

                    } else {
                        // 跳转登录页面
                        Intent intent = new Intent(
                                mContext, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }

                } else if (mark.equals("invitation_comment_user")) {
                    // 生活邀请评论通知
                    if (SharedPreferencesUtil.isLogin(mContext)) {
                        Intent intent3 = new Intent(mContext,
                                ToCommentBeautySalonActivity.class);
                        // sourceType is always "7" for this notice, and sourceId carries the order
                        // id, so ToCommentBeautySalonActivity receives the order as the item to
                        // comment on.
                        intent3.putExtra("sourceType", "7");
                        intent3.putExtra("sourceId", order_id);
                        intent3.putExtra("beautyTitle", item_title);
                        // 为intent设置标志
                        intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent3);
                    } else {
                        // 跳转登录页面
                        Intent intent = new Intent(
                                mContext, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                } else {
                    // 跳转到消息列表
                    if (SharedPreferencesUtil.isLogin(mContext)) {
                        // Fallback for unknown marks, an empty mark or a failed parse: message
                        // list when logged in, otherwise login.
                        Intent msgIntent = new Intent(mContext, SystemMessageActivity.class);
                        Intent intent = new Intent(msgIntent);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else {
                        // 跳转登录页面
                        Intent intent = new Intent(
                                mContext, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                }
                break;
            // Only the 10001 action is handled; any other broadcast returns without touching the
            // fields.
            default:
                break;
        }
    }

    /** 透传数据 */
    private String data = "";
    /** mark */
    private String mark = "";
    /** 订单ID */
    private String order_id = "";

    /** 订单类型， 1预约商品 2普通商品 3助力券商品 */
    private String type = "";

    /** 评论title */
    private String item_title = "";
    /** 评论美容院，项目 */
    private String item_desc = "";
    /** 评论图片 */
    private String item_pic = "";
    /** 评论服务时间 */
    private String shop_time = "";
    /** 评论提示 */
    private String msg = "";
    /** 跳转类型 2:应用内网页 3:外部浏览器 */
    private String jump_type = "";
    /** 跳转地址 */
    private String jump_location = "";

    /** 跳转地址是否为 http/https 网页地址 */
    private static boolean isWebUrl(String location) {
        // A null or empty location is rejected before parsing.
        if (StringUtils.isEmpty(location)) {
            return false;
        }
        String scheme = Uri.parse(location.trim()).getScheme();
        // equalsIgnoreCase returns false for a null argument, so locations without a scheme and
        // schemes such as "tel" are rejected.
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /** 显示评论提示对话框 */
    private void showDiaLog(Context context) {
        // Dismiss and drop any earlier dialog so that only one is held and shown.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }

        // Fills the dialog from the comment fields left by the most recent invitation_comment_user
        // parse; on a fresh receiver they are all "".
        mDialog = DialogFactory.creatCommentToastDialog(
                context,
                item_title,
                shop_time,
                item_desc,
                item_pic);
        // A touch outside the dialog does not close it.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }
}
