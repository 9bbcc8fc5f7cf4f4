/*
 * Collects a name and mobile number for a reservation and submits them to the reservation API.
 * onCreate injects the views, reads the reservation ids and time from the starting Intent, sets
 * the title and attaches the listeners. Two text watchers keep the next-step button clickable only
 * while the name is non-empty and the number passes StringUtils.isPhoneNumber. A tap posts the
 * reservation; onSuccess stores the parsed reply in fields, and onFinish either opens
 * AppointmentCompleteActivity with those fields or shows an alert.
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
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约，填写个人信息
 */
public class AppointmentWriteInfoActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.rightText)
    TextView rightText;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.userName)
    ClearableEditText userName;
    @InjectView(R.id.mobileNumber)
    ClearableEditText mobileNumber;
    @InjectView(R.id.nextStep)
    Button nextStep;

    /**
     * These five values come from the starting Intent. Any extra the caller did not supply stays
     * null and is sent or forwarded as null.
     */
    private String beautyId;
    private String orderId;
    private String reserve_time;
    private String beauticanId;
    private String item_id;
    /**
     * Set to the current screen in initData and not cleared anywhere in this class.
     */
    public static AppointmentWriteInfoActivity instance = null;
    /**
     * truename and mobile hold the values read when the user taps next step. The next five fields
     * are filled from the reply's detail object.
     */
    private String truename;
    private String mobile;
    private String order_id;
    private String beauty;
    private String beautician;
    private String orderPassword;
    private String qrcode;

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page session to Umeng analytics. Each call is paired with the onPause call
        // below.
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
        setContentView(R.layout.activity_appointment_write_info);
        ButterKnife.inject(this);

        // Order matters here: views must be injected before initView and setListener use them, and
        // initData sets activity, which the click handlers and the request rely on.
        initData();
        initView();
        setListener();
    }

    private void initData() {
        // activity:BaseActivity中的成员变量
        instance = this;
        activity = this;
        Intent intent = getIntent();
        beautyId = intent.getStringExtra("beautyId");
        orderId = intent.getStringExtra("orderId");
        reserve_time = intent.getStringExtra("reserve_time");
        beauticanId = intent.getStringExtra("beauticanId");
        item_id = intent.getStringExtra("item_id");
    }

    private void initView() {
        // The shared header's right-hand text is not used on this screen.
        rightText.setVisibility(View.GONE);
        title.setText(getString(R.string.write_personal_info));
    }

    private void setListener() {
        backImage.setOnClickListener(this);
        nextStep.setOnClickListener(this);
        // The button starts disabled because both fields start empty. This call must come after
        // setOnClickListener, which makes a view clickable again.
        nextStep.setClickable(false);

        userName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both watchers test the same two conditions, so editing either field re-evaluates
                // the button. For example, the name "Li" with a valid number enables it, and
                // clearing the name disables it and restores the initial background.
                if (s.length() > 0 && StringUtils.isPhoneNumber(mobileNumber.getText().toString())) {
                    nextStep.setClickable(true);
                    nextStep.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_normal_bg));
                } else {
                    nextStep.setClickable(false);
                    nextStep.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_init_bg));
                }
            }
        });

        mobileNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the name watcher. Here s is the number, so the name is read from
                // its own field.
                if (userName.getText().length() > 0 && StringUtils.isPhoneNumber(mobileNumber.getText().toString())) {
                    nextStep.setClickable(true);
                    nextStep.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_normal_bg));
                } else {
                    nextStep.setClickable(false);
                    nextStep.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_init_bg));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nextStep:
                startAppointment();
                break;
            // This is the last case, so the missing break has no effect.
            case R.id.backImage:
                // activity is this same screen, assigned in initData.
                activity.finish();
        }
    }

    private void startAppointment() {
        // Both values are read when the user taps, so they match the state the watchers last
        // checked.
        truename = userName.getText().toString();
        mobile = mobileNumber.getText().toString();

        // When there is no connection, no request is made and only the network error alert is
        // shown.
        if (NetWorkUtils.isConnected(activity)) {
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams param = new RequestParams();
            param.put("visitor", AppUtils.getClientType());
            param.put("unique_id", AppUtils.getDriverId(activity));
            param.put("client", AppUtils.getDriverName());
            param.put("rate", StringUtils.screenRate(activity) + "");
            //登陆之后才能使用，需要key和uid
            param.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
            param.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
            //预约信息
            param.put("order_id", orderId);
            param.put("reserve_time", reserve_time);
            param.put("beauty_uid", beautyId);
            param.put("beautician_uid", beauticanId);
            param.put("truename", truename);
            param.put("mobile", mobile);
            LogUtils.e("order_id:" + orderId);
            // onStart shows a progress dialog and onSuccess only records results in fields.
            // onFinish runs after both success and failure; it closes the dialog and acts on
            // resultCode.
            client.post("https://api.salon.example/Reserve", param, new AsyncHttpResponseHandler() {

                // msg stays empty unless the server sends one or parsing fails. An empty msg makes
                // onFinish fall back to the net_error text.
                String msg = "";
                // This starts at 100, a value onSuccess never assigns. If the request fails,
                // onSuccess does not run, the code stays 100, and onFinish alerts with the generic
                // network message.
                int resultCode = 100;
                @Override
                public void onStart() {
                    super.onStart();
                    showRequestDialog(getString(R.string.now_start_reservation));
                }

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    // 返回内容含订单密码，不写入日志
                    LogUtils.e("TAG:生成预约");
                    if (!StringUtils.isEmpty(content)) {
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            // The error value is read as a string and parsed to an int. Zero means
                            // success; any other value takes the server's msg.
                            resultCode = Integer.parseInt(jsonObject.getString("error"));
                            if (resultCode == 0) {
                                // If any of the five detail keys is missing, control jumps to the
                                // catch, which replaces resultCode 0 with -1. That stops onFinish
                                // from opening the completion screen with partly filled fields.
                                JSONObject detail = jsonObject.getJSONObject("detail");
                                order_id = detail.getString("order_id");
                                beauty = detail.getString("beauty");
                                beautician = detail.getString("beautician");
                                orderPassword = detail.getString("orderPassword");
                                qrcode = detail.getString("qrcode");
                            } else {
                                msg = jsonObject.getString("msg");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // -1 marks an unparseable reply, as it does an empty one.
                            resultCode = -1;
                            msg = getString(R.string.data_parms_error);
                        }
                    } else {
                        // An empty reply leaves msg empty, so onFinish alerts with net_error.
                        resultCode = -1;
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    closeRequestDialog();
                    if (resultCode == 0) {
                        // Forwards the five reply fields plus reserve_time and item_id from the
                        // Intent. This screen is not finished, so it stays on the back stack.
                        Intent intent = new Intent(activity, AppointmentCompleteActivity.class);
                        intent.putExtra("order_id", order_id);
                        intent.putExtra("beauty", beauty);
                        intent.putExtra("beautician", beautician);
                        intent.putExtra("orderPassword", orderPassword);
                        intent.putExtra("qrcode", qrcode);
                        intent.putExtra("reserve_time", reserve_time);
                        intent.putExtra("item_id", item_id);
                        startActivity(intent);
                    } else {
                        // For example, a reply with error 3 and a msg shows that msg. A failed
                        // request keeps resultCode 100 and an empty msg, so net_error is shown.
                        alert(StringUtils.isEmpty(msg) ? getString(R.string.net_error) : msg);
                    }
                }
            });
        } else {
            alert(getString(R.string.net_error));
        }
    }
}
