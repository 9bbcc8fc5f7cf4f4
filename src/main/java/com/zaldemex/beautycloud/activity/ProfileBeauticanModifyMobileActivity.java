/*
 * Lets a beautician replace the bound mobile number in two server calls: one requests a verify
 * code for the typed number, the other submits the number with that code. onCreate inflates the
 * layout and injects the views. initView then puts the code and submit buttons in an unclickable,
 * greyed state, and setListener adds text watchers that switch them on as input becomes valid. One
 * onClick routes the three clickable views by id. Both requests carry the uid and loginKey stored
 * in shared preferences. A zero error code from the check stores the number under service_mobile
 * and closes the screen.
 */
package com.zaldemex.beautycloud.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.ClearableEditText;
import com.zaldemex.beautycloud.view.TimeButton;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 美容师绑定新手机号,需先获取并校验验证码
 */

public class ProfileBeauticanModifyMobileActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.rightText)
    TextView rightText;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.mobileNumber)
    ClearableEditText mobileNumber;
    /**
     * Stays unclickable until mobileNumber passes the phone check. This activity forwards its own
     * onCreate state and onDestroy to it.
     */
    @InjectView(R.id.timeButton)
    TimeButton timeButton;
    @InjectView(R.id.verifyCode)
    ClearableEditText verifyCode;
    @InjectView(R.id.verifyButton)
    Button verifyButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.inject has to follow setContentView and precede initView and setListener,
        // because both dereference the injected fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replace_mobile);
        ButterKnife.inject(this);
        initData();
        initView(savedInstanceState);
        setListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking; each MobclickAgent.onResume here is paired with
        // MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    private void initData() {
        // activity is not declared here, so it comes from BaseActivity. The request and preference
        // helpers use it as their Context, so it must be set before any click can fire.
        activity = this;
    }

    private void initView(Bundle savedInstanceState) {
        rightText.setVisibility(View.GONE);
        title.setText(getString(R.string.bind_new_mobile));
        timeButton.onCreate(savedInstanceState);
        // The before and after texts are the same click_to_get string, and setLenght receives 60 *
        // 1000, which is 60000.
        timeButton.setTextAfter(getString(R.string.click_to_get)).setTextBefore(getString(R.string.click_to_get)).setLenght(60 * 1000);
        timeButton.setTextColor(getResources().getColor(R.color.red_un_click_color));
        // Starts disabled; only the mobileNumber watcher below makes it clickable.
        timeButton.setClickable(false);
        verifyButton.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_init_bg));
        verifyButton.setClickable(false);
    }

    private void setListener() {
        mobileNumber.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit and tests the whole text. The code button is clickable and
                // shown in red_text_color only while StringUtils.isPhoneNumber accepts it.
                if (StringUtils.isPhoneNumber(mobileNumber.getText().toString())) {
                    timeButton.setClickable(true);
                    timeButton.setTextColor(getResources().getColor(R.color.red_text_color));
                } else {
                    timeButton.setClickable(false);
                    timeButton.setTextColor(getResources().getColor(R.color.red_un_click_color));
                }
            }
        });

        verifyCode.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Needs a code of at least 4 characters plus a number that passes the phone check.
                // For example, "12" leaves submit disabled and "1234" enables it if the number is
                // valid. This runs only when verifyCode changes, so a later edit to mobileNumber
                // does not re-evaluate the submit button.
                if (s.length() >= 4 && StringUtils.isPhoneNumber(mobileNumber.getText().toString())) {
                    verifyButton.setClickable(true);
                    verifyButton.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_normal_bg));
                } else {
                    verifyButton.setClickable(false);
                    verifyButton.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_init_bg));
                }
            }
        });


        timeButton.setOnClickListener(this);
        backImage.setOnClickListener(this);
        verifyButton.setOnClickListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        timeButton.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The activity is the listener for backImage, timeButton and verifyButton, and the view id
        // picks the branch.
        switch (v.getId()) {
            case R.id.backImage:
                finishPage();
                break;
            case R.id.timeButton:
                // Connectivity is checked before a code is requested. If offline, net_error is
                // shown and no request is made.
                if (NetWorkUtils.isConnected(activity)) {
                    startGetMobileVerifyCode();
                } else {
                    alert(getString(R.string.net_error));
                }
                break;
            case R.id.verifyButton:
                // Only emptiness is checked here. Code length and number format are enforced
                // earlier, through the clickable state set by the watchers.
                if (!StringUtils.isEmpty(mobileNumber.getText().toString())) {
                    if (!StringUtils.isEmpty(verifyCode.getText().toString())) {
                        startCheckVerify();
                    } else {
                        alert(getString(R.string.verify_code_cant_null));
                    }
                } else {
                    alert(getString(R.string.mobile_cant_null));
                }
                break;
        }
    }

    /**
     * Posts the typed code and number to updateMobile along with the device identity and the
     * stored session values. A missing uid or loginKey is sent as an empty string.
     */
    private void startCheckVerify() {
        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());
        params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
        params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
        params.put("verify", verifyCode.getText().toString());
        params.put("mobile", mobileNumber.getText().toString());

        LogUtils.e("手机号:" + mobileNumber.getText().toString());
        httpClient.post("https://api.service.example/Beautician/updateMobile", params, new AsyncHttpResponseHandler() {
            // Starts nonzero, so any path that never parses a response ends in onFinish's alert
            // branch with an empty msg. Those paths are a request failure, null content and a
            // JSONException.
            int resultCode = 100;
            String msg = "";

            @Override
            public void onStart() {
                super.onStart();
                showRequestDialog(getString(R.string.now_verify_code));
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                LogUtils.e("TAG:验证:" + content);
                if (content != null) {
                    try {
                        JSONObject object = new JSONObject(content);
                        // The error field is read as a string and parsed. Zero means success; any
                        // other value also reads msg for the alert.
                        resultCode = Integer.parseInt(object.getString("error"));

                        LogUtils.e("TAG:resultCode:" + resultCode);
                        if (resultCode != 0) {
                            msg = object.getString("msg");

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and failure. It closes the dialog first, then
                // branches on resultCode.
                closeRequestDialog();
                if (resultCode != 0) {
                    alert(msg);
                } else {
                    // The number is read from the field again at this point, not captured when the
                    // request was sent.
                    SharedPreferencesUtil.put(activity, "service_mobile", mobileNumber.getText().toString());
                    activity.finish();
                }
            }
        });
    }


    /**
     * Sends a GET to getVerify with the same identity fields plus the screen rate and the typed
     * mobile. It shows no progress dialog and gives no visible sign of success; it only alerts
     * when resultCode is nonzero.
     */
    private void startGetMobileVerifyCode() {
        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());
        params.put("rate", "" + StringUtils.screenRate(activity));
        params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
        params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
        params.put("mobile", mobileNumber.getText().toString());
        httpClient.get("https://api.service.example/Beautician/getVerify", params, new AsyncHttpResponseHandler() {
            // The same nonzero start as in startCheckVerify: a failed request or unparsable body
            // alerts an empty errorMessage.
            int resultCode = 100;
            String errorMessage = "";


            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                LogUtils.e("TAG:Y验证手机号:" + content);
                if (content != null) {
                    try {
                        JSONObject object = new JSONObject(content);
                        resultCode = Integer.parseInt(object.getString("error"));

                        LogUtils.e("TAG:resultCode:" + resultCode);
                        if (resultCode != 0) {
                            errorMessage = object.getString("msg");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (resultCode != 0) {
                    alert(errorMessage);
                }
            }
        });

    }
}
