/*
 * Lets the user bind a phone number in two server round trips: first request a code for the typed
 * number, then confirm that code. Two text watchers keep the get-code button enabled only for a
 * number that passes StringUtils.isPhoneNumber, and keep submit enabled only when the code field
 * is also non-empty. Each request reports through the inherited errorCode and msg fields;
 * onSuccess or onFailure sets them, and onFinish reads them to pick a dialog. A successful code
 * request fills the code field and starts a one-minute TimeCount, which keeps the get-code button
 * disabled through mCounting. A successful confirm opens AccountSafeActivity_ after a delay.
 */
package com.zaldemex.beautycloud.ui.profile.set;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.support.config.Constants;
import com.zaldemex.beautycloud.ui.base.activity.BaseStatusBarActivity;
import com.zaldemex.beautycloud.ui.view.LoginEditText;
import com.zaldemex.beautycloud.ui.view.SimpleTextWatcher;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.NetWorkUtils;
import com.zaldemex.beautycloud.util.StringUtils;

import org.apache.http.Header;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机
 */

@EActivity(R.layout.ui_profile_set_bundling_mobile)
public class BundlingMobileActivity extends BaseStatusBarActivity
{
    @ViewById EditText mMobileEdit;
    @ViewById Button mCodeBtn;
    @ViewById LoginEditText mCodeEdit;
    @ViewById Button mSubmitBtn;
    @ViewById ImageView mBackImg;
    @ViewById View mView;
    /**
     * Created in onCreate, so it exists before init runs or any request callback can start it.
     */
    protected TimeCount time;
    /**
     * True from a successful code request until TimeCount finishes; updateGetCodeButton reads it,
     * so editing the number cannot re-enable the button in the middle of a countdown.
     */
    protected boolean mCounting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // 60000 ms in steps of 1000 ms gives about one onTick per second for a minute.
        time = new TimeCount(60000, 1000);
        setPadding();
    }

    @Override
    protected void onDestroy()
    {
        // Stops the countdown so that onTick and onFinish no longer touch the buttons once the
        // activity is destroyed.
        time.cancel();
        super.onDestroy();
    }

    /**
     * Attached only to the phone field, because the get-code button depends on the number and the
     * countdown, not on the code.
     */
    TextWatcher textWatcherCode = new SimpleTextWatcher()
    {
        @Override
        public void afterTextChanged(Editable s)
        {
            updateGetCodeButton();
        }
    };

    /**
     * Attached to both fields, because submit needs a valid number and a non-empty code.
     */
    TextWatcher textWatcherLogin = new SimpleTextWatcher()
    {
        @Override
        public void afterTextChanged(Editable s)
        {
            updateVerifyButton();
        }
    };

    private void updateGetCodeButton()
    {
        // Disabled while counting or when the number fails the check; for example, a valid number
        // typed with 30 s left still leaves the button off.
        if (mCounting || !StringUtils.isPhoneNumber(mMobileEdit.getText().toString())) {
            mCodeBtn.setEnabled(false);
        } else {
            mCodeBtn.setEnabled(true);
        }
    }

    private void updateVerifyButton()
    {
        // The number is checked first; the code only needs at least one character, and its content
        // is judged by the server.
        if (!StringUtils.isPhoneNumber(mMobileEdit.getText().toString())) {
            mSubmitBtn.setEnabled(false);
        } else if (mCodeEdit.getText().length() == 0) {
            mSubmitBtn.setEnabled(false);
        } else {
            mSubmitBtn.setEnabled(true);
        }
    }

    /**
     * Runs after the views are injected. The two update calls at the end set the button states for
     * the initial field contents, since the watchers only fire on later edits.
     */
    @AfterViews protected void init()
    {
        setStatusView(mView);
        mBackImg.setOnClickListener(onClickBack);
        mCodeBtn.setOnClickListener(onClickGetMobileCode);
        mMobileEdit.addTextChangedListener(textWatcherLogin);
        mMobileEdit.addTextChangedListener(textWatcherCode);
        mCodeEdit.addTextChangedListener(textWatcherLogin);
        mSubmitBtn.setOnClickListener(onClickToSubmit);
        updateGetCodeButton();
        updateVerifyButton();
    }

    protected View.OnClickListener onClickGetMobileCode = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // With no connection the request is skipped and the same failure dialog as a failed
            // request is shown.
            if (NetWorkUtils.isNetworkConnected(activity)) {
                startGetVerifyCode();
            } else {
                showRequestFailDialog(getString(R.string.connect_service_fail));
            }
        }
    };

    protected View.OnClickListener onClickToSubmit = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (NetWorkUtils.isNetworkConnected(activity)) {
                startVerifyCode();
            } else {
                showRequestFailDialog(getString(R.string.connect_service_fail));
            }
        }
    };

    private void startGetVerifyCode()
    {
        // The result of getConstant() is placed between the path and the query, and %s takes the
        // phone field text; type=2 matches the type sent when confirming.
        String requestUrl = String.format("https://api.app.example/v3/Verify" + getConstant() + "mobile=%s&type=2", mMobileEdit.getText().toString());
        Logger.e("获取验证码请求地址:" + requestUrl);
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(requestUrl, null, new AsyncHttpResponseHandler()
        {
            // Code taken from this response; it stays empty unless the server reports error 0.
            String code = "";

            @Override
            public void onStart()
            {
                super.onStart();
                // The progress dialog is closed in onFinish, whichever way the request ends.
                showRequestDialog(getString(R.string.register_get_verify_code_ing));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {
                Logger.e("获取验证码返回的数据：" + new String(responseBody));
                try {
                    // Parses the body into the inherited jsonObject; error 0 means success, and
                    // any other value makes msg carry the server text.
                    jsonObject = new JSONObject(new String(responseBody));
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    } else {
                        code = jsonObject.getString("verify");
                    }
                } catch (JSONException e) {
                    // A malformed body is treated like a network failure by forcing errorCode to
                    // 1.
                    Global.errorLog(e);
                    errorCode = 1;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
            {
                // Any transport or HTTP failure maps to errorCode 1, the generic
                // connection-failure case.
                errorCode = 1;
            }

            @Override
            public void onFinish()
            {
                // onFinish runs after onSuccess or onFailure, so errorCode is already set here. A
                // value of 1 shows the generic failure text, 0 shows success and starts the
                // countdown, and any other value shows the server msg; a server error of exactly 1
                // therefore also shows the generic text.
                super.onFinish();
                closeRequestDialog();
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    showRequestSuccessDialog(getString(R.string.get_code_success));
                    // Filling the code field fires textWatcherLogin, which can enable submit
                    // without the user typing the code.
                    mCodeEdit.setText(code);
                    // The flag is set before start() so that number edits during the countdown
                    // keep the button disabled.
                    mCounting = true;
                    time.start();
                } else {
                    showRequestFailDialog(msg);
                }
            }
        });
    }

    private void startVerifyCode()
    {
        // Sends the base parameters from getBasalRequestParams plus type 2 and the code text as
        // typed.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        getBasalRequestParams(params);
        params.put("type", "2");
        params.put("verify", mCodeEdit.getText().toString());
        client.get("https://api.app.example/v3/Verify/confirm", params, new AsyncHttpResponseHandler()
        {
            @Override
            public void onStart()
            {
                super.onStart();
                showRequestDialog(getString(R.string.verify_ing));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {
                Logger.e("验证返回的数据：" + new String(responseBody));
                try {
                    // Parsed the same way as the code request, but only error and msg are read.
                    jsonObject = new JSONObject(new String(responseBody));
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    }
                } catch (JSONException e) {
                    // A parse failure counts as errorCode 1 and shows the generic failure text.
                    Global.errorLog(e);
                    errorCode = 1;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
            {
                errorCode = 1;
            }

            @Override
            public void onFinish()
            {
                // Branches on errorCode the same three ways as the code request.
                super.onFinish();
                closeRequestDialog();
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    showRequestSuccessDialog(getString(R.string.verify_success));
                    // The move to the next screen waits Constants.RequestSuccessDialogHandlerTime
                    // on the inherited handler, so the success dialog shows first.
                    BundlingMobileActivity.this.handler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Intent mIntent = new Intent(activity, AccountSafeActivity_.class);
                            // SINGLE_TOP reuses an AccountSafeActivity_ already at the top of the
                            // task instead of stacking a second one.
                            mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startNewActivity(mIntent);
                        }
                    }, Constants.RequestSuccessDialogHandlerTime);
                } else {
                    showRequestFailDialog(msg);
                }
            }
        });
    }

    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer
    {
        /**
         * Inner class so the countdown can reach mCodeBtn and mCounting; it drives the button
         * label while waiting and re-enables the button at the end.
         */
        public TimeCount(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish()
        {
            // Restores the label and clears mCounting; the button is re-enabled here without
            // rechecking the phone number.
            mCodeBtn.setText(getString(R.string.get_code));
            mCounting = false;
            mCodeBtn.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished)
        {
            // Disabled again on every tick, so the button stays off for the whole countdown.
            mCodeBtn.setEnabled(false);
            // Whole seconds left by integer division; for example, 42500 ms shows (42) before the
            // retry text.
            mCodeBtn.setText("(" + millisUntilFinished / 1000 + ")" + getString(R.string.register_get_mobile_code_again));
        }
    }

}
