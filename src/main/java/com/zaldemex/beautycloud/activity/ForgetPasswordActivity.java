/*
 * Lets a user who forgot the password prove ownership of a mobile number before choosing a new
 * password. onCreate inflates the layout, binds the views, then wires watchers and click handling.
 * The number watcher enables the countdown button only for a valid phone number, and the code
 * watcher enables the verify button once at least four characters sit beside a valid number.
 * Tapping the countdown button asks the server for a verification code, and tapping verify sends
 * number and code for checking. When the check returns error 0, onFinish passes the number and
 * accepted code to SetNewPasswordActivity and closes this screen.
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
 * 忘记密码界面
 *
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.rightText)
    TextView rightText;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.mobileNumber)
    ClearableEditText mobileNumber;
    @InjectView(R.id.verifyCode)
    ClearableEditText verifyCode;
    @InjectView(R.id.timeButton)
    TimeButton timeButton;
    @InjectView(R.id.verifyButton)
    Button verifyButton;

    /**
     * Set only when the check request returns error 0, and read in that same request's onFinish to
     * hand the code to the next screen.
     */
    private String backMobileCode;

    @Override
    public void onResume() {
        super.onResume();
        // Reports the screen's resume to the analytics agent; the pause call below is its pair.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        // Binding must follow setContentView, because the injector looks the ids up in the
        // inflated layout and throws if any is missing.
        ButterKnife.inject(this);
        // initData runs first so that activity is set before the listeners and network calls that
        // use it.
        initData();
        initView(savedInstanceState);
        setListener();
    }

    /**
     * 数据的初始化
     */
    private void initData() {
        activity = this;
    }

    /**
     * view的初始化
     */
    private void initView(Bundle savedInstanceState) {
        rightText.setVisibility(View.GONE);
        title.setText(getString(R.string.forget_title));

        // Hands the saved state to the countdown button and configures it with the same label
        // before and after, and a length of 60 * 1000 = 60000.
        timeButton.onCreate(savedInstanceState);
        timeButton.setTextAfter(getString(R.string.click_to_get)).setTextBefore(getString(R.string.click_to_get)).setLenght(60 * 1000);
        // Starts in the unclickable colour; only the number watcher switches it to the active
        // colour.
        timeButton.setTextColor(getResources().getColor(R.color.red_un_click_color));
    }

    /**
     * 设置监听事件
     */
    private void setListener() {
        backImage.setOnClickListener(this);
        timeButton.setOnClickListener(this);
        verifyButton.setOnClickListener(this);

        mobileNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The whole field is re-checked after every edit, so deleting one digit from a
                // valid number turns the button off again.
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
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Both conditions must hold: a code such as 1234 beside an incomplete number still
                // leaves the button disabled with the initial background.
                if (s.length() >= 4 && StringUtils.isPhoneNumber(mobileNumber.getText().toString())) {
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
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回键的点击
            case R.id.backImage:
                finishPage();
                break;
            // 获取手机验证码
            case R.id.timeButton:
                // The number is validated again here because the button can be tapped before the
                // watcher has run; an invalid number or no connection gives an alert and sends no
                // request.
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
            // 验证验证码
            case R.id.verifyButton:
                // Only emptiness is checked here, not the format or the four-character minimum;
                // the server decides whether the pair is valid.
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
     * 校验验证码
     */
    private void startCheckVerify() {

        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams requestParams = new RequestParams();
        // Sends the same device-identifying fields as the code request, plus the code the user
        // typed.
        requestParams.put("mobile", mobileNumber.getText().toString());
        requestParams.put("visitor", AppUtils.getClientType());
        requestParams.put("unique_id", AppUtils.getDriverId(activity));
        requestParams.put("client", AppUtils.getDriverName());
        requestParams.put("verify", verifyCode.getText().toString());
        asyncHttpClient.get("https://api.salon-app.example/Password/checkVeiry", requestParams, new AsyncHttpResponseHandler() {
            // Starts at 100 rather than 0, so a failed request or a body without a readable error
            // field never counts as success in onFinish.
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
                        // The body is expected to carry error as a numeric string; 0 means
                        // accepted, and any other value comes with a msg shown to the user.
                        JSONObject jsonObject = new JSONObject(content);
                        String error = jsonObject.getString("error");
                        resultCode = Integer.parseInt(error);
                        LogUtils.e("TAG:resultCode:" + resultCode);
                        if (resultCode == 0) {
                            backMobileCode = verifyCode.getText().toString();
                        } else {
                            msg = jsonObject.getString("msg");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // resultCode keeps its initial 100 on failure, so onFinish alerts with this
                // network message.
                msg = getString(R.string.net_error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after either onSuccess or onFailure, so the dialog is closed and
                // the outcome acted on in one place.
                closeRequestDialog();
                if (resultCode != 0) {
                    alert(msg);
                } else {
                    Intent intent = new Intent(activity, SetNewPasswordActivity.class);
                    intent.putExtra("mobile", mobileNumber.getText().toString());
                    intent.putExtra("verify_code", backMobileCode);
                    startNewActivity(activity, intent);
                    // Finishing removes this screen from the back stack, so going back from the
                    // new-password screen does not return here.
                    activity.finish();
                }

            }
        });

    }

    /**
     * 获取手机验证码
     */
    private void startGetMobileVerifyCode() {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams requestParams = new RequestParams();
        requestParams.put("mobile", mobileNumber.getText().toString());
        requestParams.put("visitor", AppUtils.getClientType());
        requestParams.put("unique_id", AppUtils.getDriverId(activity));
        requestParams.put("client", AppUtils.getDriverName());
        asyncHttpClient.get("https://api.salon-app.example/Password/getVerify", requestParams, new AsyncHttpResponseHandler() {
            // Same default of 100 as the check request: only an explicit error of 0 suppresses the
            // alert.
            int resultCode = 100;
            String errorMessage = "";

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                LogUtils.e("TAG:忘记密码:" + content);
                if (content != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        String error = jsonObject.getString("error");
                        resultCode = Integer.parseInt(error);
                        LogUtils.e("TAG:忘记密码:" + resultCode);
                        if (resultCode != 0) {
                            errorMessage = jsonObject.getString("msg");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                errorMessage = getString(R.string.net_error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // No dialog is shown for this request and success gives no feedback here; only a
                // non-zero result raises an alert.
                if (resultCode != 0) {
                    // 获取验证码失败
                    alert(errorMessage);
                }
            }
        });
    }

}
