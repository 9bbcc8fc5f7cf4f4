/*
 * Collects a six-digit pay password and checks it with the server. The result goes back to the
 * caller through setResult with RESULT_REQUEST_VERIFY_PAY_PASSWORD, with an extra holding the
 * password on success or an empty string on back or cancel. A text watcher fires the request as
 * soon as the input reaches six characters. onFinish then branches on the errorCode left by
 * onSuccess or onFailure: 0 returns the password, 1 reports a connection failure, and any other
 * value shows the server's error. Both failure paths clear the input.
 */
package com.zaldemex.beautycloud.ui.home.buy;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.support.config.Constants;
import com.zaldemex.beautycloud.ui.base.activity.BaseActivity;
import com.zaldemex.beautycloud.ui.view.PasswordInputView;
import com.zaldemex.beautycloud.ui.view.SimpleTextWatcher;
import com.zaldemex.beautycloud.util.Logger;

import org.apache.http.Header;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The annotation binds this layout and injects the ViewById fields before init runs.
 */
@EActivity(R.layout.ui_pay_verify_pay_pass_word)
public class VerifyPayPassWordActivity extends BaseActivity {

    @ViewById
    View mView;
    @ViewById
    ImageView mBackImg;
    @ViewById
    PasswordInputView passwordInputView;

    /**
     * Runs after view injection, so the injected fields are set when it uses them.
     */
    @AfterViews
    protected void init() {
        setPadding();
        setStatusView(mView);
        mBackImg.setOnClickListener(onClickBack);
        passwordInputView.addTextChangedListener(textWatcher);
    }

    TextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Fires each time the text becomes exactly six characters. Clearing the input after a
            // failure drops the length to 0, so typing six digits again starts a new check.
            if (passwordInputView.getText().length() == 6) {
                startVerifyPassWord();
            }
        }
    };

    /**
     * The empty extra tells the caller that no verified password was returned.
     */
    @Override
    public void onBackPressed() {
        Intent mIntent = new Intent();
        mIntent.putExtra("RESULT_REQUEST_PAY_PASSWORD", "");
        activity.setResult(Constants.RESULT_REQUEST_VERIFY_PAY_PASSWORD, mIntent);
        super.onBackPressed();
        finish();
    }

    protected View.OnClickListener onClickBack = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent mIntent = new Intent();
            mIntent.putExtra("RESULT_REQUEST_PAY_PASSWORD", "");
            activity.setResult(Constants.RESULT_REQUEST_VERIFY_PAY_PASSWORD, mIntent);
            finish();
        }
    };

    private void startVerifyPassWord() {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        getBasalRequestParams(params);
        // The password is sent as typed, alongside the base request parameters.
        params.put("password", passwordInputView.getText().toString());
        asyncHttpClient.post("https://api.giftshop.example/v3/Finance/checkTradePwd", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showRequestDialog(VerifyPayPassWordActivity.this.getString(R.string.verify_ing));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("修改信息返回的数据：" + new String(responseBody));
                try {
                    // error 0 means success. Any other value also reads msg. Unparseable JSON sets
                    // -1, which reaches the showErrorMsg branch in onFinish.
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
                // Any HTTP failure is mapped to 1. A server reply with error 1 takes the same
                // connection-failure branch in onFinish.
                errorCode = 1;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The dialog opened in onStart is closed before any branch, whatever the outcome.
                closeRequestDialog();
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                    passwordInputView.setText("");
                } else if (errorCode == 0) {
                    Intent mIntent = new Intent();
                    // The input still holds the verified password here, because only the failure
                    // branches clear it.
                    mIntent.putExtra("RESULT_REQUEST_PAY_PASSWORD", passwordInputView.getText().toString());
                    activity.setResult(Constants.RESULT_REQUEST_VERIFY_PAY_PASSWORD, mIntent);
                    finish();
                } else {
                    showErrorMsg(errorCode, jsonObject);
                    passwordInputView.setText("");
                }
            }
        });
    }
}
