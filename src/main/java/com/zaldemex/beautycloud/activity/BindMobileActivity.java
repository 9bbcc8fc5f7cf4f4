/*
 * Screen for binding a mobile number: the user enters a number, requests a verification code with
 * the countdown TimeButton, then submits the code. onCreate inflates the layout, injects the views
 * and wires the listeners; two text watchers enable the code button and the submit button only
 * while their inputs are non-empty. onClick validates input and starts one of two GET requests
 * that carry the stored login key, uid and device fields. Each handler reads an error code and
 * message from the JSON reply in onSuccess and reports the outcome in onFinish, and a successful
 * bind closes the screen.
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

public class BindMobileActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.rightText)
    TextView rightText;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.mobileNumber)
    ClearableEditText mobileNumber;
    @InjectView(R.id.timeButton)
    TimeButton timeButton;
    @InjectView(R.id.verifyCode)
    ClearableEditText verifyCode;
    @InjectView(R.id.verifyButton)
    Button verifyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_register);
        // Must run before initView and setListener, which dereference the injected fields and
        // would otherwise hit null.
        ButterKnife.inject(this);
        initData();
        initView(savedInstanceState);
        setListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * activity is inherited and is used as the context for network checks, preferences and the
     * request handlers, so it has to be set before any click can reach those paths.
     */
    private void initData() {
        activity = this;
    }

    private void initView(Bundle savedInstanceState) {
        rightText.setVisibility(View.GONE);
        title.setText(getString(R.string.binding_mobile_number));

        // Hands the saved state to the TimeButton before it is configured; the matching
        // timeButton.onDestroy call is made in this activity's onDestroy.
        timeButton.onCreate(savedInstanceState);
        // 设置点击后的文本
        timeButton.setTextAfter(getString(R.string.click_to_get)).setTextBefore(getString(R.string.click_to_get)).setLenght(60 * 1000);
        // The button starts in the unclickable colour, and the mobileNumber watcher switches it to
        // the active colour once text is entered. The countdown length passed above is 60 * 1000 =
        // 60000.
        timeButton.setTextColor(getResources().getColor(R.color.red_un_click_color));
    }

    private void setListener() {
        verifyButton.setOnClickListener(this);
        timeButton.setOnClickListener(this);
        backImage.setOnClickListener(this);
        mobileNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only emptiness is checked here and the number format is checked on click; typing
                // one digit enables the button and deleting it disables it again.
                if (editable.length() > 0) {
                    timeButton.setClickable(true);
                    timeButton.setTextColor(getResources().getColor(R.color.red_text_color));
                } else {
                    timeButton.setClickable(false);
                    timeButton.setTextColor(getResources().getColor(R.color.red_un_click_color));
                }
            }
        });
        verifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Both fields must hold text; onClick checks both fields again before anything is
                // submitted.
                if (editable.length() > 0 && mobileNumber.getText().length() > 0) {
                    verifyButton.setClickable(true);
                    verifyButton.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_normal_bg));
                } else {
                    verifyButton.setClickable(false);
                    verifyButton.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_init_bg));
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backImage:
                finish();
                break;
            case R.id.timeButton:
                // A well-formed number and a live connection are both required before the code
                // request goes out, and each failure shows its own alert.
                if (StringUtils.isPhoneNumber(mobileNumber.getText().toString())) {
                    if (NetWorkUtils.isConnected(activity)) {
                        startGetMobileVerifyCode();
                    } else {
                        alert(getString(R.string.net_error));
                    }
                } else {
                    alert(getString(R.string.mobile_number_type_error));
                }
                break;
            case R.id.verifyButton:
                // Only emptiness is checked here, not the phone-number format that the code
                // request required.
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
     * Sends the number and the entered code to the updateMobile endpoint with the same identity
     * fields that the code request uses; verify is the only extra parameter.
     */
    private void startCheckVerify() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("mobile", mobileNumber.getText().toString());
        // The login key and uid come from shared preferences with an empty default and are turned
        // into text with String.valueOf.
        params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
        params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());

        params.put("verify", verifyCode.getText().toString());
        client.get("https://api.beautyapp.example/BindMobile/updateMobile", params, new AsyncHttpResponseHandler() {
            // Starts at a non-zero value, so when no reply is parsed (a failed request, null
            // content or a JSON error) onFinish treats the request as failed.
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
                LogUtils.e("TAG:content:" + content);
                if (content != null) {
                    try {
                        JSONObject json = new JSONObject(content);
                        // The error field is read as a string and parsed; 0 means success. For
                        // example {"error":"0"} leaves msg empty, while {"error":"3","msg":"..."}
                        // stores the server's text.
                        resultCode = Integer.parseInt(json.getString("error"));
                        LogUtils.e("TAG:resultCode:" + resultCode);
                        if (resultCode != 0) {
                            msg = json.getString("msg");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed reply substitutes a local parse-error message, so onFinish
                        // shows that instead of the network error text.
                        msg = getString(R.string.data_parms_error);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the dialog opened in onStart before the outcome is reported.
                closeRequestDialog();
                if (resultCode != 0) {
                    // An empty msg means no server message was parsed, so the generic network
                    // error text is shown instead.
                    alert(StringUtils.isEmpty(msg) ? getString(R.string.net_error) : msg);
                } else {
                    alert(getString(R.string.binding_success));
                    // Only a zero error code reaches this branch and closes the screen.
                    activity.finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the timeButton.onCreate call made in initView.
        timeButton.onDestroy();
    }

    /**
     * Asks the bindMobile endpoint to send a code to the entered number. Unlike startCheckVerify
     * it shows no progress dialog and only reports failures, so a success stays silent.
     */
    private void startGetMobileVerifyCode() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("mobile", mobileNumber.getText().toString());
        params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
        params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());
        client.get("https://api.beautyapp.example/BindMobile/bindMobile", params, new AsyncHttpResponseHandler() {
            // Non-zero until a reply parses as 0, so failed or unreadable replies fall into the
            // alert in onFinish.
            int resultCode = 100;
            String errorMessage = "";

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                LogUtils.e("TAG:content:" + content);
                if (content != null) {
                    try {
                        JSONObject json = new JSONObject(content);
                        resultCode = Integer.parseInt(json.getString("error"));
                        LogUtils.e("TAG:resultCode:" + resultCode);
                        if (resultCode != 0) {
                            errorMessage = json.getString("msg");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        errorMessage = getString(R.string.data_parms_error);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (resultCode != 0) {
                    // Falls back to the network error text when no server or parse message was
                    // stored.
                    alert(StringUtils.isEmpty(errorMessage) ? getString(R.string.net_error) : errorMessage);
                }
            }
        });
    }

}
