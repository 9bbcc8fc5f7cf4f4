/*
 * Lets a user type a new password twice, resets it on the server for the mobile number and
 * verification code passed in the Intent, then logs in with it. Two text watchers make the
 * completion button clickable only while both fields hold text. A click runs
 * startCheckNewPassword, which calls startGet when the entries match. startGet's onFinish calls
 * startLogin only on a zero result code, and startLogin's onFinish stores the session in shared
 * preferences and closes this screen and any held LoginActivity. In each request, onSuccess or
 * onFailure records the outcome in handler fields and onFinish acts on it.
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
import com.zaldemex.beautycloud.config.Application;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.ClearableEditText;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置新密码
 *
 */
public class SetNewPasswordActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.rightText)
    TextView rightText;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.newPassword)
    ClearableEditText newPassword;
    @InjectView(R.id.againPassword)
    ClearableEditText againPassword;
    @InjectView(R.id.completedBtn)
    Button completedBtn;

    /**
     * Intent extra "mobile"; sent as the reset's mobile and the login's account, and saved as
     * tmp_account after login.
     */
    private String mobile;

    /**
     * Intent extra "verify_code"; sent only with the reset request.
     */
    private String verify;

    /**
     * Reports resume to Umeng analytics; paired with the onPause call below.
     */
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
     * Views must be injected before initView and setListener touch them, and initData sets the
     * activity field that both requests use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_new_password);
        ButterKnife.inject(this);
        initData();
        initView();
        setListener();
    }

    private void initData() {
        activity = this;
        Intent intent = getIntent();
        // getStringExtra gives null for an absent extra.
        mobile = intent.getStringExtra("mobile");
        verify = intent.getStringExtra("verify_code");
    }

    private void initView() {
        // Hides the header's right-hand text and shows the set-password title.
        rightText.setVisibility(View.GONE);
        title.setText(getString(R.string.set_password));
    }

    private void setListener() {
        backImage.setOnClickListener(this);
        completedBtn.setOnClickListener(this);

        // Both watchers apply one rule, each checking its own new text against the other field's
        // current text, so the button reflects both fields whichever one changes.
        newPassword.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Example: newPassword "abc" with againPassword empty gives lengths 3 and
                        // 0, so the button is made unclickable with the init background.
                        if (s.length() > 0 && againPassword.getText().length() > 0) {
                            completedBtn.setClickable(true);
                            completedBtn.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_normal_bg));
                        } else {
                            completedBtn.setClickable(false);
                            completedBtn.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_init_bg));
                        }
                    }
                }
        );
        againPassword.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Mirror of the check in the first watcher, with the two fields swapped.
                        if (s.length() > 0 && newPassword.getText().length() > 0) {
                            completedBtn.setClickable(true);
                            completedBtn.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_normal_bg));
                        } else {
                            completedBtn.setClickable(false);
                            completedBtn.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_init_bg));
                        }
                    }
                }
        );
    }

    @Override
    public void onClick(View v) {
        // Only the back image and the completion button are routed here; back closes the screen
        // without any request.
        switch (v.getId()) {
            case R.id.backImage:
                finish();
                break;
            case R.id.completedBtn:
                startCheckNewPassword();
                break;
            default:
                break;
        }
    }

    /**
     * 检查
     */
    private void startCheckNewPassword() {
        // The empty-password alert needs both fields empty. With only one empty, e.g. "abc" and
        // "", the strings differ and the not-equal alert shows instead.
        if (StringUtils.isEmpty(newPassword.getText().toString()) &&
                StringUtils.isEmpty(againPassword.getText().toString())) {
            alert(getString(R.string.password_cant_null));
        } else if (newPassword.getText().toString().equals(againPassword.getText().toString())) {
            startGet();
        } else {
            alert(getString(R.string.both_password_not_equals));
        }
    }

    /**
     * 设置新密码
     */
    private void startGet() {
        // Posts the password reset with the stored mobile and code, the new password and three
        // client-identifying values from AppUtils; the response handler decides the next step.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("verify", verify);
        // Reads the field again at send time; startCheckNewPassword has just confirmed it equals
        // the repeat.
        params.put("password", newPassword.getText().toString());
        //visitor 访客
        params.put("visitor", AppUtils.getClientType());
        // 访客唯一标示
        params.put("unique_id", AppUtils.getDriverId(activity));
        // 客户端名称
        params.put("client", AppUtils.getDriverName());
        client.post("https://api.service.example/Password", params, new AsyncHttpResponseHandler() {
            // Starts at 100 so onFinish treats a reply it could not read as a failure. That covers
            // a null body, bad JSON, or a failed request that never reaches onSuccess; a failed
            // request sets errorMessage to the network error.
            int resultCode = 100; // 100 为null
            // Holds the server's msg for a non-zero code, or the network-error text after
            // onFailure, and is shown by onFinish.
            String errorMessage = "";

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                LogUtils.e("TAG:找回密码:" + content);
                if (content != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        // The "error" value is read as a string and parsed to an int; 0 means the
                        // reset succeeded.
                        resultCode = Integer.parseInt(jsonObject.getString("error"));
                        LogUtils.e("TAG:找回密码:" + resultCode);
                        // msg is only read for failures, so a successful reply need not carry it.
                        if (resultCode != 0) {
                            errorMessage = jsonObject.getString("msg");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }

            }

            // Leaves resultCode at its starting 100, so onFinish takes the failure branch and
            // shows this message.
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                errorMessage = getString(R.string.net_error);
            }

            @Override
            public void onFinish() {
                // onFinish runs after onSuccess or onFailure, so the fields they set are final
                // here.
                super.onFinish();
                if (resultCode != 0) {
                    alert(errorMessage);
                } else {
                    // Only a zero code chains into the login, which reuses the mobile and the
                    // password still in newPassword.
                    alert(getString(R.string.get_succuss));
                    startLogin();
                }
            }
        });
    }

    /**
     * 登录
     */
    private void startLogin() {
        // Logs in with the mobile as account and the new password, plus the same three client
        // values as startGet; a progress dialog covers the request.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        //visitor 访客
        params.put("visitor", AppUtils.getClientType());
        // 访客唯一标示
        params.put("unique_id", AppUtils.getDriverId(activity));
        // 客户端名称
        params.put("client", AppUtils.getDriverName());
        //login 账号
        params.put("account", mobile);
        params.put("password", newPassword.getText().toString());
        client.post("https://api.service.example/Login/index", params, new AsyncHttpResponseHandler() {
            // 100 means no reply was parsed. -1 means an empty or unparseable body and shows the
            // network error; any other value shows the server's msg. A failed request sets -1
            // and shows the network error.
            int resultCode = 100; // 100 为null
            String randomKey = "";
            String uid = "";
            String errorMsg = "";
            // randomKey and uid are filled only on a zero code; loginKey is computed from them in
            // onFinish.
            String loginKey = "";

            @Override
            public void onStart() {
                super.onStart();
                // Opened here and closed first thing in onFinish, so it is removed whichever way
                // the request ends.
                showRequestDialog(getString(R.string.now_login_ing));
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                LogUtils.e("TAG:ONSUCCESS:" + content);
                // A null or empty body is handled like a network failure.
                if (!StringUtils.isEmpty(content)) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        resultCode = Integer.parseInt(jsonObject.getString("error"));
                        if (resultCode == 0) {
                            randomKey = jsonObject.getString("random_key");
                            uid = jsonObject.getString("uid");
                        } else {
                            errorMsg = jsonObject.getString("msg");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A JSON error overrides any code already parsed, e.g. a non-zero error
                        // with no msg field ends as -1 and shows the network error.
                        resultCode = -1;
                    }
                } else {
                    resultCode = -1;
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // Any transport failure also ends as -1.
                resultCode = -1;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the dialog before any alert is shown.
                closeRequestDialog();
                if (resultCode == 0) {
                    alert(getString(R.string.login_success));
                    // Three MD5 hashes are concatenated and hashed again, with D the client id
                    // from AppUtils: uid "7", D "X" and random key "K" give md5(md5("7") +
                    // md5("7X") + md5("7XK")).
                    loginKey = StringUtils.md5(StringUtils.md5(uid) + StringUtils.md5(uid + AppUtils.getDriverId(activity)) + StringUtils.md5(uid + AppUtils.getDriverId(activity) + randomKey));
                    // Saves the session under random_key, uid and loginKey, and the mobile as
                    // tmp_account, which SettingActivity's logout keeps across its clear.
                    SharedPreferencesUtil.put(activity, "random_key", randomKey);
                    SharedPreferencesUtil.put(activity, "uid", uid);
                    SharedPreferencesUtil.put(activity, "loginKey", loginKey);
                    SharedPreferencesUtil.put(activity, "tmp_account", mobile);
                    LogUtils.e("TAG:uid:" + uid);
                    LogUtils.e("TAG:CLIENT_INDENTIFIER:" + AppUtils.getDriverId(activity));
                    LogUtils.e("TAG:CLIENT_NAME:" + AppUtils.getDriverName());
                    SharedPreferencesUtil.setIsLogin(activity, true);
                    //修改数据
                    Application.isHomeLoginUpData = true;

                    // LoginActivity keeps a static instance; if one is held it is finished along
                    // with this screen, so neither stays on the back stack.
                    if (LoginActivity.instance != null)
                        LoginActivity.instance.finish();

                    finish();

                } else if (resultCode == -1) {
                    // Covers an empty body, unparseable JSON and transport failure.
                    alert(getString(R.string.net_error));
                } else {
                    // Any other code shows the server's msg.
                    alert(errorMsg);
                }


            }
        });
    }

}
