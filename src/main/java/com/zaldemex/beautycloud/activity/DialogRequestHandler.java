/*
 * Response handler for the async HTTP client that shows the loading dialog when a request starts
 * and parses the JSON reply on success. On finish it closes the dialog and either runs onDone or
 * alerts a message. onData runs during onSuccess and onDone during onFinish, so a subclass fills
 * its fields in the first and acts on them in the second. Its fields carry state between these
 * callbacks, so one instance serves one request.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带等待框的请求回调：error 为 0 时 onData 读返回内容，结束后 onDone；否则提示 msg。
 * baseParams 是每个请求都带的参数（设备信息、uid、key）。
 */
abstract class DialogRequestHandler extends AsyncHttpResponseHandler {
    private BaseActivity activity;
    private String loading;
    /**
     * Starts nonzero, so a request that never sets it (a failure or an empty body) ends in the
     * alert branch; an empty body leaves msg empty.
     */
    private int resultCode = 100;
    private String msg = "";

    DialogRequestHandler(BaseActivity activity, String loading) {
        this.activity = activity;
        this.loading = loading;
    }

    static RequestParams baseParams(Context context) {
        RequestParams params = new RequestParams();
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(context));
        params.put("client", AppUtils.getDriverName());
        params.put("rate", StringUtils.screenRate(context) + "");
        params.put("uid", SharedPreferencesUtil.get(context, "uid", "") + "");
        params.put("key", SharedPreferencesUtil.get(context, "loginKey", "") + "");
        return params;
    }

    abstract void onData(JSONObject json) throws JSONException;

    abstract void onDone();

    @Override
    public void onStart() {
        super.onStart();
        activity.showRequestDialog(loading);
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        if (!StringUtils.isEmpty(content)) {
            try {
                JSONObject json = new JSONObject(content);
                // The server sends error as a string; "0" means success, and any other number
                // selects the reply's msg for the alert.
                resultCode = Integer.parseInt(json.getString("error"));
                if (resultCode == 0) {
                    onData(json);
                } else {
                    msg = json.getString("msg");
                }
            } catch (JSONException e) {
                // Also reached when onData itself throws, so a half-read reply shows the data
                // error instead of reaching onDone.
                resultCode = -1;
                msg = activity.getString(R.string.data_parms_error);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        // resultCode keeps its starting 100 here, so onFinish alerts this network message.
        msg = activity.getString(R.string.net_error);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // The client calls onFinish after both success and failure, so the dialog is closed in
        // either case before the result branch.
        activity.closeRequestDialog();
        if (resultCode == 0) {
            onDone();
        } else {
            activity.alert(msg);
        }
    }
}
