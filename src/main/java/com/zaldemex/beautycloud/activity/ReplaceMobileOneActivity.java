/*
 * First step of changing the account's phone number: the screen shows the current number masked,
 * sends an SMS code to it, checks the code the user enters, and then opens
 * ReplaceMobileTwoActivity. onCreate binds the views, reads the "mobile" extra in initData
 * (initView needs it to build the mask), and then adds the listeners. onClick sends each of the
 * three buttons to its action. Each request builds its parameters from AppUtils values and the
 * stored uid and loginKey. Fields in the response handler carry the result from onSuccess to
 * onFinish, where the user either gets an alert or moves on.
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
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.ClearableEditText;
import com.zaldemex.beautycloud.view.TimeButton;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplaceMobileOneActivity extends BaseActivity implements View.OnClickListener{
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
    @InjectView(R.id.backImage)
    ImageView backImage;
    /**
     * Current number taken from the launching Intent; initData overwrites the "" default before
     * initView reads it.
     */
    private String mobile = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replace_mobile);
        ButterKnife.inject(this);
        // Must run before initView, because the masking in initView reads mobile.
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

    private void initData() {
        activity = this;
        Intent data = getIntent();
        mobile = data.getStringExtra("mobile");
    }

    private void initView(Bundle savedInstanceState) {
        rightText.setVisibility(View.GONE);
        title.setText(getString(R.string.validation_your_mobile));
        // Hands the saved state to the TimeButton; this is paired with timeButton.onDestroy in
        // onDestroy.
        timeButton.onCreate(savedInstanceState);
        // Countdown length is 60 * 1000L = 60000 ms, and the label before and after the countdown
        // is the same click_to_get text.
        timeButton.setTextAfter(getString(R.string.click_to_get)).setTextBefore(getString(R.string.click_to_get)).setLenght(60 * 1000L);
        // hide the middle digits of the current number
        String mobileStr = mobile.substring(0,3) + "****" + mobile.substring(7,mobile.length());
        mobileNumber.setText(mobileStr);
        // The field only displays the mask; both requests send the mobile field, not this text.
        mobileNumber.setEnabled(false);
        timeButton.setClickable(true);
    }

    private void setListener() {
        verifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A code of four or more characters sets the verify button clickable and switches
                // it to the checked drawable; a shorter code reverts both.
                if (s.length() >= 4) {
                    verifyButton.setClickable(true);
                    verifyButton.setBackground(getResources().getDrawable(R.drawable.activity_report_btn_light_checked));
                } else {
                    verifyButton.setClickable(false);
                    verifyButton.setBackground(getResources().getDrawable(R.drawable.activity_report_btn_light));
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
        switch (v.getId()) {
            case R.id.backImage:
                finishPage();
                break;
            case R.id.timeButton:
                // The code request goes out only when NetWorkUtils reports a connection; otherwise
                // net_error is shown.
                if (NetWorkUtils.isConnected(activity)) {
                    startGetMobileVerifyCode();
                } else {
                    alert(getString(R.string.net_error));
                }
                break;
            case R.id.verifyButton:
                // Only emptiness is checked here; the four-character rule in the watcher affects
                // only the button's look and clickability.
                if (!StringUtils.isEmpty(verifyCode.getText().toString())) {
                    startCheckVerify();
                } else {
                    alert(getString(R.string.verify_code_cant_null));
                }
                break;
        }
    }

    /**
     * Sends the current number and the typed code to checkFirst by GET, with a progress dialog
     * from onStart until onFinish. A result of error 0 opens step two and finishes this screen.
     */
    private void startCheckVerify() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("mobile",mobile);
        params.put("visitor",AppUtils.getClientType());
        params.put("unique_id",AppUtils.getDriverId(activity));
        params.put("client",AppUtils.getDriverName());
        params.put("uid",SharedPreferencesUtil.get(activity, "uid", "") + "");
        params.put("key",SharedPreferencesUtil.get(activity, "loginKey", "") + "");
        params.put("verify",verifyCode.getText().toString());
        client.get("https://api.salon-app.example/UserCenter/checkFirst", params, new AsyncHttpResponseHandler() {
            // Starts nonzero, so if onSuccess never runs (a failed request), onFinish still takes
            // the alert branch and shows msg's default, net_error.
            int resultCode = 100;
            String msg = getString(R.string.net_error);
            @Override
            public void onStart() {
                super.onStart();
                showRequestDialog(getString(R.string.now_verify_code));
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                LogUtils.e("TAG:" + "验证:" + content);
                if (content != null) {
                    try {
                        JSONObject object = new JSONObject(content);
                        // "error" is read as a string and parsed as an int; 0 means success, and
                        // any other value takes the server's "msg" text.
                        resultCode = Integer.parseInt(object.getString("error"));
                        LogUtils.e("TAG:" + "resultCode:" + resultCode);
                        if (resultCode != 0) {
                            msg = object.getString("msg");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        msg = getString(R.string.data_parms_error);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeRequestDialog();
                if (resultCode != 0) {
                    alert(msg);
                } else {
                    // Step two is started without extras.
                    startActivity(new Intent(activity,ReplaceMobileTwoActivity.class));
                    activity.finish();
                }
            }
        });
    }

    /**
     * Asks firstGetVerify by POST for a code. There is no mobile parameter; the request identifies
     * the user through uid and key. No dialog is shown, and only a nonzero result produces an
     * alert, so success is silent.
     */
    private void startGetMobileVerifyCode() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("visitor",AppUtils.getClientType());
        params.put("unique_id",AppUtils.getDriverId(activity));
        params.put("client",AppUtils.getDriverName());
        params.put("rate",StringUtils.screenRate(activity) + "");
        params.put("uid",SharedPreferencesUtil.get(activity, "uid", "") + "");
        params.put("key",SharedPreferencesUtil.get(activity, "loginKey", "") + "");
        client.post("https://api.salon-app.example/UserCenter/firstGetVerify", params, new AsyncHttpResponseHandler() {
            // Same default as in startCheckVerify: a failed request leaves 100 and net_error for
            // onFinish.
            int resultCode = 100;
            String errorMessage = getString(R.string.net_error);

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                LogUtils.e("TAG:" + "Y验证手机号:" + content);
                if (content != null) {
                    try {
                        JSONObject object = new JSONObject(content);
                        resultCode = Integer.parseInt(object.getString("error"));
                        LogUtils.e("TAG:" + "resultCode:" + resultCode);
                        if (resultCode != 0) {
                            errorMessage = object.getString("msg");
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
                // Success adds nothing here; the TimeButton's own click handling is the only
                // visible reaction.
                if (resultCode != 0) {
                    alert(errorMessage);
                }
            }
        });
    }
}
