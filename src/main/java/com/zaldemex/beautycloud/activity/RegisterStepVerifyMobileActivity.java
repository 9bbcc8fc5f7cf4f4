/*
 * Runs the first registration step: the user enters a phone number, asks the server for a
 * verification code, types it in and has the server check it. onCreate binds the views, records
 * the instance and wires the listeners. Two text watchers keep the code button and the verify
 * button clickable only while the input looks valid, and onClick checks the input again before
 * starting one of two asynchronous HTTP requests. Each response handler parses the "error" field
 * in onSuccess and acts on it in onFinish, so the parsed result sits in handler fields between the
 * two callbacks. A passed check opens RegisterStepSetPasswordActivity with the number and code.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Intent;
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
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.ClearableEditText;
import com.zaldemex.beautycloud.view.TimeButton;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 注册步骤一：验证
 */
public class RegisterStepVerifyMobileActivity extends BaseActivity implements View.OnClickListener {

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
    /**
     * Kept only so initView can hand it to timeButton.onCreate; it is null on a first launch.
     */
    private Bundle savedInstanceState;
    private String backMobileCode;//校验通过的验证码，传给下一步

    /**
     * Static reference, set in initData to the most recently created instance.
     */
    public static RegisterStepVerifyMobileActivity instance = null;
    /**
     * Holds the failure text of the code request; it is reset to null before each request, so an
     * earlier message is never shown for a later failure.
     */
    private String errorMessage;

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics session tracking; this call is paired with MobclickAgent.onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Description: Activity被创建时调用
     *
     * @param savedInstanceState 需要保存的
     * @see Activity#onCreate(Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before ButterKnife.inject, otherwise the injector finds no views and throws.
        setContentView(R.layout.activity_mobile_register);
        ButterKnife.inject(this);
        // Stored before initView, which reads it.
        this.savedInstanceState = savedInstanceState;
        initData();
        initView();
        setListener();
    }

    private void initData() {
        instance = this;
        // activity is the BaseActivity field used as the Context for the network check, the device
        // id and the intents below.
        activity = this;
    }

    private void initView() {
        rightText.setVisibility(View.GONE);
        title.setText(getString(R.string.mobile_register));
        timeButton.onCreate(savedInstanceState);
        // The same string is used as the text before and after; the length passed is 60 * 1000 =
        // 60000.
        timeButton.setTextAfter(getString(R.string.click_to_get)).setTextBefore(getString(R.string.click_to_get)).setLenght(60 * 1000);
        // Starts in the disabled colour, to match the setClickable(false) at the end of
        // setListener.
        timeButton.setTextColor(getResources().getColor(R.color.red_un_click_color));
    }

    private void setListener() {
        verifyButton.setOnClickListener(this);
        timeButton.setOnClickListener(this);
        mobileNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The code button becomes clickable and red only while isPhoneNumber accepts the
                // current text.
                if (StringUtils.isPhoneNumber(mobileNumber.getText().toString())) {
                    timeButton.setClickable(true);
                    timeButton.setTextColor(getResources().getColor(R.color.red_text_color));
                } else {
                    timeButton.setClickable(false);
                    timeButton.setTextColor(getResources().getColor(R.color.red_un_click_color));
                }
                // The verify button depends on both fields, so it is recomputed here as well. For
                // example, with "1234" already in the code field, a valid number enables it, and
                // editing the number into an invalid one disables it again.
                boolean codeReady = verifyCode.getText().length() >= 4 && StringUtils.isPhoneNumber(mobileNumber.getText().toString());
                verifyButton.setClickable(codeReady);
                verifyButton.setBackground(getResources().getDrawable(codeReady ? R.drawable.activity_mobile_register_verify_normal_bg : R.drawable.activity_mobile_register_verify_init_bg));
            }
        });
        verifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same rule seen from the code field: "123" keeps the button disabled, while
                // "1234" with a valid number enables it.
                if (editable.length() >= 4 && StringUtils.isPhoneNumber(mobileNumber.getText().toString())) {
                    verifyButton.setClickable(true);
                    verifyButton.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_normal_bg));
                } else {
                    verifyButton.setClickable(false);
                    verifyButton.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_init_bg));
                }
            }
        });
        backImage.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so these two calls must follow it; they leave
        // both buttons disabled until a watcher enables them.
        timeButton.setClickable(false);
        verifyButton.setClickable(false);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backImage:
                finishPage();
                break;
            case R.id.timeButton:
                // The number is checked again on click, and the connection is checked before any
                // request is sent.
                if (!StringUtils.isPhoneNumber(mobileNumber.getText().toString())) {
                    alert(getString(R.string.mobile_number_type_error));
                } else {
                    if (!NetWorkUtils.isConnected(activity)) {
                        alert(getString(R.string.net_error));
                    } else {
                        startGetMobileVerifyCode();
                    }
                }
                break;
            case R.id.verifyButton:
                // Only emptiness is checked here; the watchers already enforce the four-character
                // and phone-number rules.
                if (StringUtils.isEmpty(mobileNumber.getText().toString())) {
                    alert(getString(R.string.mobile_cant_null));
                } else if (StringUtils.isEmpty(verifyCode.getText().toString())) {
                    alert(getString(R.string.verify_code_cant_null));
                } else {
                    startCheckVerify();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the number, client details and typed code as a GET request; on success it moves on to
     * the password step, otherwise it shows the server's message.
     */
    private void startCheckVerify() {
        //开始请求网络
        AsyncHttpClient client = new AsyncHttpClient();
        //哔哔传入的参数
        final RequestParams params = new RequestParams();
        params.put("mobile", mobileNumber.getText().toString());
        //访问对象
        params.put("visitor", AppUtils.getClientType());
        //唯一标识符
        params.put("unique_id", AppUtils.getDriverId(activity));
        //用户客户端名称
        params.put("client", AppUtils.getDriverName());
        //验证码
        params.put("verify", verifyCode.getText().toString());
        // The handler's onStart shows the dialog, onSuccess runs only when the request succeeds,
        // and onFinish always runs last.
        client.get("https://api.salon-app.example/Register/checkVeiry", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showRequestDialog(getString(R.string.now_verify_code));
            }

            // Starts nonzero, so a failed request or a null body counts as failure in onFinish.
            // With msg still "", that failure shows net_error.
            int resultCode = 100;
            String msg = "";

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                String content = s;
                LogUtils.e("TAG:content:" + content);
                if (content != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        resultCode = Integer.parseInt(jsonObject.getString("error"));
                        LogUtils.e("TAG:resultCode:" + resultCode);
                        if (resultCode == 0) {
                            // Keeps the code the server accepted, to pass on to the next step.
                            backMobileCode = verifyCode.getText().toString();
                        } else {
                            msg = jsonObject.getString("msg");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Unparseable JSON, or a missing "error" or "msg" key, replaces the
                        // message with data_parms_error.
                        msg = getString(R.string.data_parms_error);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeRequestDialog();
                // Any nonzero code shows msg, or net_error when msg is empty. Only 0 opens the
                // next step, and the number is read from the field again at that moment.
                if (resultCode != 0) {
                    alert(msg.isEmpty() ? getString(R.string.net_error) : msg);
                } else {
                    Intent intent = new Intent(activity, RegisterStepSetPasswordActivity.class);
                    intent.putExtra("mobile", mobileNumber.getText().toString());
                    intent.putExtra("verify_code", backMobileCode);
                    startNewActivity(activity, intent);
                }
            }
        });
    }

    /**
     * 从服务器端获取手机验证码
     */
    private void startGetMobileVerifyCode() {
        //开始请求网络
        AsyncHttpClient client = new AsyncHttpClient();
        //哔哔传入的参数
        final RequestParams params = new RequestParams();
        // Same identifying parameters as the check request, without the code, sent as a POST; no
        // progress dialog is shown for this request.
        params.put("mobile", mobileNumber.getText().toString());
        //访问对象
        params.put("visitor", AppUtils.getClientType());
        //唯一标识符
        params.put("unique_id", AppUtils.getDriverId(activity));
        //用户客户端名称
        params.put("client", AppUtils.getDriverName());
        errorMessage = null;
        client.post("https://api.salon-app.example/Register/getVerify", params, new AsyncHttpResponseHandler() {
            // A nonzero default, so that a failed request reaches the alert in onFinish.
            int resultCode = 100;

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                String content = s;
                LogUtils.e("TAG:content:" + content);
                if (content != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        resultCode = Integer.parseInt(jsonObject.getString("error"));
                        LogUtils.e("TAG:resultCode:" + resultCode);
                        if (resultCode != 0) {
                            // An error code makes this read "msg"; if that key is missing, the
                            // JSONException branch below supplies the message instead.
                            errorMessage = jsonObject.getString("msg");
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
                // Only failures produce output here: the server message if one was set, otherwise
                // net_error. A successful request shows nothing.
                if (resultCode != 0) {
                    alert(errorMessage != null ? errorMessage : getString(R.string.net_error));
                }
            }
        });
    }
}
