/*
 * Settings screen for a private conversation with the user whose id arrives as the "targetUid"
 * intent extra. On open it loads that user's nickname, avatar, sign and shield state, and it lets
 * the user toggle shielding, delete the conversation, report the user or open their beautician
 * home page. All three requests write the base-class fields errorCode, msg and jsonObject, and
 * each onFinish reads them. The field type is shared by the checkbox listener, upLoadStates and
 * revertShieldState. The checkbox stays disabled and without a listener until the settings load,
 * so setting its initial state sends no request.
 */
package com.zaldemex.beautycloud.ui.message.chart;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.ui.base.activity.RefreshBaseActivity;
import com.zaldemex.beautycloud.ui.beautician.beautician.BeauticianHomeActivity;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.NetWorkUtils;

import org.apache.http.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.ui_chart_set)
public class ChartSetActivity extends RefreshBaseActivity {
    @ViewById
    View mView;
    @ViewById
    ImageView mBackImg;
    @ViewById
    CircleImageView mBeauticianImg;
    @ViewById
    TextView mBeauticianName, mBeauticianIntroduce, mDeleteChart, mReport;
    @ViewById
    CheckBox mShieldingChart;
    @ViewById
    LinearLayout mUserLayout;
    /**
     * These defaults stay until the settings load. isShield "1" checks the box, and any other
     * value, including the default "2", leaves it unchecked.
     */
    private String targetUid = "", nickname = "", face = "", sign = "", isShield = "2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This replaces the empty default. Every request and both navigation intents use it.
        targetUid = getIntent().getStringExtra("targetUid");
        setPadding();
    }

    @AfterViews
    protected void init() {
        setStatusView(mView);
        // The refresh layout must exist before onRefresh below calls openRefresh.
        initRefreshLayout();
        mBackImg.setOnClickListener(onClickBack);
        mDeleteChart.setOnClickListener(onClickDelete);
        mReport.setOnClickListener(onClickReport);
        mUserLayout.setOnClickListener(onClickUser);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        openRefresh(true);
        upLoadData();
    }

    private void upLoadData() {
        // String.format gets no arguments here. targetUid is appended as-is after the output of
        // getConstant().
        String requestUrl = String.format("https://api.beautyshop.example/v3/Notice/getSetting" + getConstant());
        requestUrl = requestUrl + "targetUid=" + targetUid;
        Logger.e("获取私信设置请求地址:" + requestUrl);
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // Blocks toggling until the real shield state is known. onFinish re-enables it
                // only on success.
                mShieldingChart.setEnabled(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("获取私信设置返回的数据：" + new String(responseBody));
                try {
                    jsonObject = new JSONObject(new String(responseBody));
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    } else {
                        // All four values sit inside the "setting" object. A missing key throws,
                        // and the catch sets errorCode to -1.
                        JSONObject data = jsonObject.getJSONObject("setting");
                        nickname = data.getString("nickname");
                        face = data.getString("face");
                        sign = data.getString("sign");
                        isShield = data.getString("isShield");
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    // -1 marks an unparsable response, and onFinish sends it to showErrorMsg.
                    errorCode = -1;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                errorCode = 1;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                openRefresh(false);
                // 加载完后调用该方法
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    // Fields are filled only when error is 0. On failure, the defaults or the
                    // previous values remain.
                    imageBeauticianIconfromNetwork(mBeauticianImg, face);
                    mBeauticianName.setText(nickname);
                    mBeauticianIntroduce.setText(sign);
                    // Turns off pull-to-refresh once the settings are shown, so the screen does
                    // not reload them by swipe.
                    enableSwipeRefresh(false);
                    if (isShield.equals("1")) {
                        mShieldingChart.setChecked(true);
                    } else {
                        mShieldingChart.setChecked(false);
                    }
                    mShieldingChart.setEnabled(true);
                    // The listener is attached after setChecked, so applying the loaded state does
                    // not fire onCheckedChanged and send a shield request.
                    mShieldingChart.setOnCheckedChangeListener(onCheckedChangeListener);
                } else {
                    showErrorMsg(errorCode, jsonObject);
                }
            }
        });
    }

    /**
     * 屏蔽或取消屏蔽私信
     */
    private void upLoadStates() {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        getBasalRequestParams(params);
        params.put("targetUid", targetUid);
        // type is "1" to shield and "2" to unshield, set by the checkbox listener just before this
        // call. role is always "2".
        params.put("type", type);
        params.put("role", "2");
        asyncHttpClient.post("https://api.beautyshop.example/v3/Shield", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The progress text follows the direction of the toggle.
                if (type.equals("1")) {
                    showRequestDialog(getString(R.string.shiled_ing));
                } else {
                    showRequestDialog(getString(R.string.cancel_shiled_ing));
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    jsonObject = new JSONObject(new String(responseBody));
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    errorCode = -1;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                errorCode = 1;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeRequestDialog();
                // 加载完后调用该方法
                if (errorCode == 1) {
                    // The checkbox has already flipped, so it is restored to the state before the
                    // tap when the request fails.
                    revertShieldState();
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    if (type.equals("1")) {
                        // On success the checkbox keeps its new state, and only a confirmation
                        // dialog is shown.
                        showRequestSuccessDialog(getString(R.string.shilde_success));
                    } else {
                        showRequestSuccessDialog(getString(R.string.cancel_shilde_success));
                    }
                } else {
                    // Server and parse errors also restore the checkbox.
                    revertShieldState();
                    showErrorMsg(errorCode, jsonObject);
                }
            }
        });
    }

    /**
     * 删除私信
     */
    private void upLoadDelete() {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        getBasalRequestParams(params);
        params.put("targetUid", targetUid);
        asyncHttpClient.post("https://api.beautyshop.example/v3/Notice/delDialog", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showRequestDialog(getString(R.string.delete_ing));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    jsonObject = new JSONObject(new String(responseBody));
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    errorCode = -1;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                errorCode = 1;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeRequestDialog();
                // 加载完后调用该方法
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    // Success shows only a dialog. This screen does not close or navigate.
                    showRequestSuccessDialog(getString(R.string.delete_success));
                } else {
                    showErrorMsg(errorCode, jsonObject);
                }
            }
        });
    }

    protected View.OnClickListener onClickUser = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Passes targetUid as "beauticianUid" to open that user's home page.
            Intent mIntent = new Intent(activity, BeauticianHomeActivity.class);
            mIntent.putExtra("beauticianUid", targetUid);
            startNewActivity(mIntent);
        }
    };

    protected View.OnClickListener onClickReport = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the report screen with targetUid as "targetObject" and a fixed type of "3".
            Intent mIntent = new Intent(activity, ReportActivity_.class);
            mIntent.putExtra("targetObject", targetUid);
            mIntent.putExtra("type", "3");
            startNewActivity(mIntent);
        }
    };

    /**
     * The most recently requested shield direction, defaulting to "1". revertShieldState reads it
     * to undo a toggle that failed.
     */
    String type = "1";
    protected CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Derived from the new checked state: checked means shield ("1"), and unchecked means
            // unshield ("2").
            if (isChecked) {
                type = "1";
            } else {
                type = "2";
            }
            // When offline, no request is sent and the toggle is undone at once.
            if (NetWorkUtils.isNetworkConnected(activity)) {
                upLoadStates();
            } else {
                revertShieldState();
                showRequestFailDialog(getString(R.string.connect_service_fail));
            }
        }
    };

    private void revertShieldState() {
        // The listener is detached while flipping the box, so the programmatic change does not
        // fire a new request.
        mShieldingChart.setOnCheckedChangeListener(null);
        // Example: if the user checked the box (type "1"), it is set back to unchecked. If the
        // user unchecked it (type "2"), it is set back to checked.
        mShieldingChart.setChecked(!type.equals("1"));
        mShieldingChart.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    protected View.OnClickListener onClickDelete = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The delete request is sent only when a network connection is present. Otherwise the
            // connection-failure dialog is shown.
            if (NetWorkUtils.isNetworkConnected(activity)) {
                upLoadDelete();
            } else {
                showRequestFailDialog(getString(R.string.connect_service_fail));
            }
        }
    };

}
