/*
 * Lets the user reset their password with an SMS code sent to the mobile number passed in the
 * launching intent. onCreate reads the number and creates a 60-second timer, then init masks the
 * number for display and wires the listeners. The code button requests a verification code, puts
 * the returned value into the code field and starts the countdown that locks the button. The reset
 * button posts the number, code and new password, and closes the screen on success. Both requests
 * report through the inherited errorCode, msg and jsonObject fields: each handler's onSuccess or
 * onFailure sets them and its onFinish reads them.
 */
package com.zaldemex.beautycloud.ui.profile.set;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.support.config.Constants;
import com.zaldemex.beautycloud.ui.base.activity.BaseActivity;
import com.zaldemex.beautycloud.ui.base.activity.BaseStatusBarActivity;
import com.zaldemex.beautycloud.ui.view.LoginEditText;
import com.zaldemex.beautycloud.ui.view.SimpleTextWatcher;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.NetWorkUtils;

import org.apache.http.Header;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.ui_profile_set_modify_password)
public class ModifyPassWordActivity extends BaseStatusBarActivity {

    @ViewById
    LoginEditText mCodeEdit;

    @ViewById
    LoginEditText mPasswordEdit;

    @ViewById
    ImageView mBackImg;

    @ViewById
    Button mCodeBtn;

    @ViewById
    TextView mMobileEdit;

    @ViewById
    CheckBox mIsVisibleBtn;

    @ViewById
    Button mReSetBtn;

    @ViewById
    View mView;

    /**
     * Filled from the "mobile" intent extra in onCreate; init needs that extra to be present and
     * at least 7 characters long.
     */
    protected String mobile = "";

    /**
     * Created in onCreate with 60000 ms and 1000 ms ticks, started only after a code is received,
     * and cancelled in onDestroy.
     */
    protected TimeCount time;

    @AfterViews
    protected void init() {
        setStatusView(mView);
        // Keeps the first three characters and everything from index 7 on, hiding four: an
        // 11-character "abcdefghijk" shows as "abc****hijk". A number shorter than 7 characters
        // makes substring throw.
        String maskNumber = mobile.substring(0, 3) + "****" + mobile.substring(7, mobile.length());
        mMobileEdit.setText(maskNumber);
        mBackImg.setOnClickListener(onClickBack);
        mCodeBtn.setOnClickListener(onClickGetMobileCode);
        // All three fields share one watcher, so any edit re-runs the enable check.
        mMobileEdit.addTextChangedListener(textWatcherReSet);
        mCodeEdit.addTextChangedListener(textWatcherReSet);
        mPasswordEdit.addTextChangedListener(textWatcherReSet);
        mReSetBtn.setOnClickListener(onClickToReSet);
        mIsVisibleBtn.setOnCheckedChangeListener(onClickIsVisible);
        // Run once here so the reset button starts disabled while the fields are empty.
        updateReSetButton();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made before any request, so onDestroy has a timer to cancel even if no code was ever
        // requested.
        time = new TimeCount(60000, 1000);
        mobile = getIntent().getStringExtra("mobile");
        setPadding();
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so the countdown does not touch the button after the screen is gone.
        time.cancel();
        super.onDestroy();
    }

    /**
     * Enables reset only when the code is non-empty and the password has at least 6 characters; a
     * 5-character password keeps it disabled even with a code filled in.
     */
    private void updateReSetButton() {
        if (mCodeEdit.getText().length() == 0) {
            mReSetBtn.setEnabled(false);
        } else if (mPasswordEdit.getText().length() < 6) {
            mReSetBtn.setEnabled(false);
        } else {
            mReSetBtn.setEnabled(true);
        }
    }

    /*
    * 输入框的监听
    * */
    TextWatcher textWatcherReSet = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            updateReSetButton();
        }
    };

    /**
     * Switches the password field between masked and plain text; only the variation flag differs
     * between the two branches.
     */
    protected CompoundButton.OnCheckedChangeListener onClickIsVisible = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                mPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                mPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        }
    };

    /*
    * 获取短信验证码
    * */
    protected View.OnClickListener onClickGetMobileCode = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Offline, no request is made and the failure dialog is shown instead.
            if (NetWorkUtils.isNetworkConnected(BaseActivity.activity)) {
                startGetVerifyCode();
            } else {
                showRequestFailDialog(getString(R.string.connect_service_fail));
            }
        }
    };

    /*
    * 短信倒计时
    * */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the 60 seconds are up, restores the label and lets the user request a new code.
            mCodeBtn.setText(getString(R.string.get_code));
            mCodeBtn.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Keeps the code button disabled for the whole countdown and shows whole seconds left
            // by integer division: 42300 ms remaining shows "(42)" before the retry text.
            mCodeBtn.setEnabled(false);
            mCodeBtn.setText("(" + millisUntilFinished / 1000 + ")" + getString(R.string.register_get_mobile_code_again));
        }
    }


    private void startGetVerifyCode() {
        // The number is formatted into the query after the getConstant() text; type=4 is sent as
        // written.
        String requestUrl = String.format("https://api.salonapp.example/v3/Verify" + getConstant() + "mobile=%s&type=4", mobile);
        Logger.e("获取验证码请求地址:" + requestUrl);
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler() {
            // Holds the "verify" value between onSuccess and onFinish, which runs after it.
            String code = "";

            @Override
            public void onStart() {
                super.onStart();
                showRequestDialog(getString(R.string.register_get_verify_code_ing));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("获取验证码返回的数据：" + new String(responseBody));
                try {
                    jsonObject = new JSONObject(new String(responseBody));
                    // An error value of 0 means success; any other value comes with a server
                    // message in "msg".
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    } else {
                        code = jsonObject.getString("verify");
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    // A body that is not the expected JSON is handled like a transport failure,
                    // value 1.
                    errorCode = 1;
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
                // Three outcomes: 1 means network or parse failure, 0 means success, and anything
                // else shows the server's msg.
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    showRequestSuccessDialog(getString(R.string.get_code_success));
                    // Filling the code field also fires the text watcher, so the reset button
                    // state is rechecked; starting the timer then locks the code button.
                    mCodeEdit.setText(code);
                    time.start();
                } else {
                    showRequestFailDialog(msg);
                }
            }
        });
    }

    protected View.OnClickListener onClickToReSet = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (NetWorkUtils.isNetworkConnected(BaseActivity.activity)) {
                startReSet();
            } else {
                showRequestFailDialog(getString(R.string.connect_service_fail));
            }
        }
    };

    /*
    * 提交修改
    * */
    private void startReSet() {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        getBasalRequestParams(params);
        params.put("mobile", mobile);
        // The code is sent as typed, or as auto-filled from the code response.
        params.put("verify", mCodeEdit.getText().toString());
        params.put("password", mPasswordEdit.getText().toString());
        // Result handling mirrors the code request: a parse error or transport failure becomes 1,
        // and other non-zero values show msg.
        asyncHttpClient.post("https://api.salonapp.example/v3/Password", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showRequestDialog(getString(R.string.re_set_ing));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("重置返回的数据：" + new String(responseBody));
                try {
                    jsonObject = new JSONObject(new String(responseBody));
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    errorCode = 1;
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
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    showRequestSuccessDialog(getString(R.string.re_set_success));
                    // Delays closing by Constants.RequestSuccessDialogHandlerTime so the success
                    // dialog stays visible before finish.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, Constants.RequestSuccessDialogHandlerTime);
                } else {
                    showRequestFailDialog(msg);
                }
            }
        });
    }

}
