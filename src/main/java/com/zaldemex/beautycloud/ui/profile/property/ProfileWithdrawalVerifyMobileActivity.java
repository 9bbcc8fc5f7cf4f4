/*
 * Verifies the user's mobile with an SMS code and then submits the withdrawal. onCreate reads the
 * mobile, amount, account and name passed by ProfileWithdrawalActivity and builds a 60-second
 * countdown; init masks the number and wires the buttons. Both requests use AsyncHttpClient
 * handlers that set the inherited jsonObject, errorCode and msg fields in onSuccess or onFailure.
 * Each onFinish then branches on errorCode: 1 for a network or parse failure, 0 for success, and
 * any other value shows the server's msg. A fetched code is written into the input and starts the
 * countdown. A successful withdrawal opens the success screen after a delay.
 */
package com.zaldemex.beautycloud.ui.profile.property;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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

import org.apache.http.Header;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.ui_profile_withdrawal_verify_mobile)
public class ProfileWithdrawalVerifyMobileActivity extends BaseStatusBarActivity {
    @ViewById
    View mView;
    @ViewById
    ImageView mBackImg;
    @ViewById
    TextView mMobileEdit;
    @ViewById
    LoginEditText mCodeEdit;
    @ViewById
    Button mCodeBtn, mSubmitBtn;

    /**
     * Holds the most recently created instance; assigned in onCreate.
     */
    public static ProfileWithdrawalVerifyMobileActivity instance = null;

    protected String mobile = "", money = "", account = "", truename = "";

    /**
     * Created in onCreate, started only after a code is fetched successfully, and cancelled in
     * onDestroy.
     */
    protected TimeCount time;

    /**
     * Locks the get-code button while counting down and restores its label and enabled state when
     * time runs out.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            mCodeBtn.setText(getString(R.string.get_code));
            mCodeBtn.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mCodeBtn.setEnabled(false);
            // Integer division of the remaining milliseconds gives whole seconds; 59500 / 1000
            // shows (59).
            mCodeBtn.setText("(" + millisUntilFinished / 1000 + ")" + getString(R.string.register_get_mobile_code_again));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mobile = getIntent().getStringExtra("mobile");
        money = getIntent().getStringExtra("money");
        account = getIntent().getStringExtra("account");
        truename = getIntent().getStringExtra("truename");
        // 60000 ms in total with a 1000 ms tick, so the button stays locked for about a minute.
        time = new TimeCount( 60000,  1000);
        instance = this;
        setPadding();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from touching the button after the activity is gone.
        time.cancel();
        super.onDestroy();
    }

    TextWatcher textWatcher = new SimpleTextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            updateVerifyButton();
        }
    };

    private void updateVerifyButton() {
        // Only emptiness is checked; a code of any length enables submit, and the server judges
        // it.
        if (mCodeEdit.getText().length() == 0) {
            mSubmitBtn.setEnabled(false);
        } else {
            mSubmitBtn.setEnabled(true);
        }
    }

    @AfterViews
    protected void init() {
        setStatusView(mView);

        // hide the middle four digits of the mobile number
        String showMobile = mobile.substring(0, 3) + "****" + mobile.substring(7, mobile.length());
        // For an 11-digit number, indices 0–2 and 7–10 are kept, so 12345678901 shows as
        // 123****8901.
        mMobileEdit.setText(showMobile);
        mBackImg.setOnClickListener(onClickBack);
        mCodeEdit.addTextChangedListener(textWatcher);
        mCodeBtn.setOnClickListener(onClickGetMobileCode);
        mSubmitBtn.setOnClickListener(onClickNext);
        // The code field starts empty, so submit starts disabled.
        updateVerifyButton();
    }

    protected View.OnClickListener onClickGetMobileCode = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Connectivity is checked first so an offline tap shows the failure dialog without
            // sending a request.
            if (NetWorkUtils.isNetworkConnected(activity)) {
                startGetVerifyCode();
            } else {
                showRequestFailDialog(getString(R.string.connect_service_fail));
            }
        }
    };

    protected View.OnClickListener onClickNext = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (NetWorkUtils.isNetworkConnected(activity)) {
                startVerify();
            } else {
                showRequestFailDialog(getString(R.string.connect_service_fail));
            }
        }
    };

    private void startVerify() {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The inherited getBasalRequestParams fills the shared parameters before the withdrawal
        // fields are added.
        getBasalRequestParams(params);
        params.put("account", account);
        params.put("truename", truename);
        params.put("money", money);
        // Sends whatever the field holds, which may be the code auto-filled by startGetVerifyCode
        // or one typed by hand.
        params.put("verify", mCodeEdit.getText().toString()); 
        // Each handler stage writes or reads the activity-level errorCode and msg, so onFinish
        // sees the result of onSuccess or onFailure.
        asyncHttpClient.post("https://api.app-backend.example/v3/Finance/withdraw", params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                showRequestDialog(getString(R.string.apply_ing));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("验证返回的数据：" + new String(responseBody));
                try {
                    jsonObject = new JSONObject(new String(responseBody));
                    // The server reports success as error 0; msg is read only for non-zero codes
                    // because it is shown only then.
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    }
                } catch ( JSONException e) {
                    Global.errorLog(e);
                    // A body that is not the expected JSON is treated like a network failure and
                    // gives the generic connection message.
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
                // onFinish runs after onSuccess or onFailure, so errorCode is already set for this
                // request when it is tested.
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    showRequestSuccessDialog(getString(R.string.apply_success));
                    // The delay keeps the success dialog on screen for
                    // Constants.RequestSuccessDialogHandlerTime before the success screen opens.
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            startNewActivity(new Intent(activity, ProfileWithdrawalSuccessActivity_.class));
                        }
                    }, Constants.RequestSuccessDialogHandlerTime);
                } else {
                    showRequestFailDialog(msg);
                }
            }
        });
    }

    private void startGetVerifyCode() {
        // getConstant() is placed between the path and the query, then %s is replaced by the full
        // unmasked mobile; type is fixed at 3.
        String requestUrl = String.format("https://api.app-backend.example/v3/Verify" + getConstant() + "mobile=%s&type=3", mobile);
        Logger.e("获取验证码请求地址:" + requestUrl);
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler() {
            // Per-request holder for the returned code; set only when error is 0 and read in
            // onFinish.
            String code = "";

            @Override
            public void onStart() {
                super.onStart();
                showRequestDialog(getString(R.string.register_get_verify_code_ing));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("获取验证码返回的数据：" + statusCode);
                try {
                    jsonObject = new JSONObject(new String(responseBody));
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    } else {
                        code = jsonObject.getString("verify");
                    }
                } catch ( JSONException e) {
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
                    showRequestSuccessDialog(getString(R.string.get_code_success));
                    // Filling the field triggers the watcher and enables submit; time.start() then
                    // locks the get-code button for the countdown.
                    mCodeEdit.setText(code);
                    time.start();
                } else {
                    showRequestFailDialog(msg);
                }
            }
        });
    }

}
