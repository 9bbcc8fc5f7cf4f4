/*
 * Edits and saves the real name and account used for Alipay withdrawals. The current values arrive
 * as intent extras and are prefilled into the inputs. The layout's name and mobile inputs are
 * reused: userName holds the real name and mobileNumber holds the account, with hints and the
 * mobile label replaced in initView. Two text watchers keep nextStep enabled only while both
 * fields meet their length rules. startBind posts both values to setAlipayInfo and closes the
 * screen on a zero error code.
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定提现用的支付宝账号
 */

public class ProfileBindApplyWayActivity extends BaseActivity {

    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.rightText)
    TextView rightText;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.nameTv)
    TextView nameTv;
    @InjectView(R.id.mobileTv)
    TextView mobileTv;
    @InjectView(R.id.userName)
    ClearableEditText userName;
    @InjectView(R.id.mobileNumber)
    ClearableEditText mobileNumber;
    @InjectView(R.id.nextStep)
    Button nextStep;

    /**
     * Prefill values taken from the launching intent; each is null when its extra is absent.
     */
    private String alipay_truename;
    private String alipay_account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_write_info);
        ButterKnife.inject(this);
        initData();
        initView();
        setListener();
    }

    private void initData() {
        activity = this;

        Intent intent = getIntent();
        alipay_truename = intent.getStringExtra("alipay_truename");
        alipay_account = intent.getStringExtra("alipay_account");
    }


    private void initView() {
        rightText.setVisibility(View.GONE);
        title.setText(getString(R.string.bund_apply_account));
        // Only the mobile label is relabeled as the account name; nameTv keeps its layout text.
        mobileTv.setText(getString(R.string.account_name));

        userName.setHint(getString(R.string.input_your_apply_name));
        mobileNumber.setHint(getString(R.string.input_your_account));

        // setListener runs after initView, so these prefills do not pass through the watchers.
        // nextStep keeps its layout state until the user edits a field.
        userName.setText(alipay_truename);
        mobileNumber.setText(alipay_account);

    }

    private void setListener() {
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen directly and sends no request.
                activity.finish();
            }
        });

        nextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startBind();
            }
        });


        userName.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Requires a name of at least 1 character and an account longer than 1. For
                // example, name "A" with account "ab" enables nextStep, while account "a" disables
                // it.
                if (s.length() >= 1) {
                    if (mobileNumber.getText().toString().length() > 1) {
                        nextStep.setClickable(true);
                        nextStep.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_normal_bg));
                    } else {
                        nextStep.setClickable(false);
                        nextStep.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_init_bg));
                    }

                } else {
                    nextStep.setClickable(false);
                    nextStep.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_init_bg));
                }
            }
        });

        mobileNumber.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirror of the name check: an account of at least 2 characters and a non-empty
                // name.
                if (s.length() > 1) {
                    if (userName.getText().length() >= 1) {
                        nextStep.setClickable(true);
                        nextStep.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_normal_bg));
                    } else {
                        nextStep.setClickable(false);
                        nextStep.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_init_bg));
                    }
                } else {
                    nextStep.setClickable(false);
                    nextStep.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_init_bg));
                }
            }
        });


    }

    private void startBind() {
        // Both fields are read at click time. Their contents are sent as typed, without trimming
        // or format checks.
        String name = userName.getText().toString();
        String account = mobileNumber.getText().toString();
        // When offline, net_error is shown and no request is made.
        if (NetWorkUtils.isConnected(activity)) {
            AsyncHttpClient httpClient = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("visitor", AppUtils.getClientType());
            params.put("unique_id", AppUtils.getDriverId(activity));
            params.put("client", AppUtils.getDriverName());
            params.put("rate", "" + StringUtils.screenRate(activity));
            params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
            params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
            params.put("alipay_truename", name);
            params.put("alipay_account", account);
            httpClient.post("https://api.service.example/Finance/setAlipayInfo", params, new AsyncHttpResponseHandler() {
                // Starts nonzero. Empty content and a JSONException both force -1, and onFinish
                // then alerts msg, which is still empty in those cases.
                int resultCode = 100;
                String msg = "";

                @Override
                public void onStart() {
                    super.onStart();
                    showRequestDialog(getString(R.string.now_loading));
                }

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    LogUtils.e("TAG:绑定:" + content);
                    if (!StringUtils.isEmpty(content)) {
                        try {
                            JSONObject object = new JSONObject(content);
                            resultCode = Integer.parseInt(object.getString("error"));
                            if (resultCode != 0) {
                                msg = object.getString("msg");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            resultCode = -1;
                        }
                    } else {
                        resultCode = -1;
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    closeRequestDialog();
                    // Only an error value of exactly 0 finishes the screen. Every other outcome
                    // alerts msg and leaves the form open for another try.
                    if (resultCode == 0) {
                        activity.finish();
                    } else {
                        alert(msg);
                    }
                }
            });
        } else {
            alert(getString(R.string.net_error));
        }
    }
}
