/*
 * Lets a logged-in user change their password by entering the current password and the new one
 * twice. After the views are bound in onCreate, three text watchers keep the finish button
 * clickable only while all three fields hold text. A click on it copies the fields into strings
 * and, when the network is up, posts them with the session fields to the server. onSuccess turns
 * the reply into a result code, and onFinish closes the loading dialog and either closes the
 * screen or shows an error, so the outcome depends on both callbacks running in that order.
 */
package com.zaldemex.beautycloud.activity;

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

public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener{
    @InjectView(R.id.backImage)
    ImageView backImage;

    @InjectView(R.id.rightText)
    TextView rightText;

    @InjectView(R.id.title)
    TextView title;

    @InjectView(R.id.currentPassword)
    ClearableEditText currentPassword;

    @InjectView(R.id.newPassword)
    ClearableEditText newPasswordEt; //新密码

    @InjectView(R.id.newPasswordAgain)
    ClearableEditText newPasswordAgain; //再输一次密码

    @InjectView(R.id.completedBtn)
    Button completedBtn;

    /**
     * These are filled only when the finish button is pressed and are sent as entered; the new and
     * repeat values are not compared here.
     */
    private String oldPassword; //旧密码
    private String newPassword; //新密码
    private String comPassword; //再输一次密码

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the onPause call below so the analytics agent records when this screen is
        // shown and hidden.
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
        setContentView(R.layout.activity_modify_password);
        // Must come before the init methods, since initView and setListener dereference the
        // injected fields and would hit null otherwise.
        ButterKnife.inject(this);
        initData();
        initView();
        setListener();
        // All three fields start empty, so the button starts unclickable; the watchers below
        // switch it on once every field has text.
        completedBtn.setClickable(false);
    }

    private void initData() {
        activity=this;
    }

    private void initView() {
        rightText.setVisibility(View.GONE);
        title.setText(getString(R.string.modify_password));
    }

    private void setListener() {
        completedBtn.setOnClickListener(this);
        backImage.setOnClickListener(this);
        // Each of the three watchers applies the same rule, checking its own text s plus the
        // current text of the other two fields, so an edit to any field re-evaluates the button.
        currentPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, with the current password typed and the new field filled but the
                // repeat field empty, this is false, so the button stays unclickable and keeps the
                // init background; typing one character into the repeat field flips it.
                if(s.length() > 0 && newPasswordEt.getText().length() > 0 && newPasswordAgain.getText().length() > 0){
                    completedBtn.setClickable(true);
                    completedBtn.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_normal_bg));
                }else{
                    completedBtn.setClickable(false);
                    completedBtn.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_init_bg));
                }
            }
        });
        newPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the first watcher, seen from the new-password field.
                if(s.length() > 0 && currentPassword.getText().length() > 0 && newPasswordAgain.getText().length() > 0){
                    completedBtn.setClickable(true);
                    completedBtn.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_normal_bg));
                }else{
                    completedBtn.setClickable(false);
                    completedBtn.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_init_bg));
                }
            }
        });
        newPasswordAgain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule again, seen from the repeat field; clearing any one field turns the
                // button off.
                if (s.length() > 0 && newPasswordEt.getText().length() > 0 && currentPassword.getText().length() > 0) {
                    completedBtn.setClickable(true);
                    completedBtn.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_normal_bg));
                } else {
                    completedBtn.setClickable(false);
                    completedBtn.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_init_bg));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both clickable views share this listener, so the view id decides the action; other ids
        // are ignored.
        switch (v.getId()) {
            case R.id.backImage:
                finishPage();
                break;
            case R.id.completedBtn:
                startModifyPassword();
                break;
            default:
                break;
        }
    }

    private void startModifyPassword() {
        // Reads the fields only at click time, so the request always carries what is on screen at
        // that moment.
        oldPassword = currentPassword.getText().toString();
        newPassword = newPasswordEt.getText().toString();
        comPassword = newPasswordAgain.getText().toString();
        // Without a connection no request is built and only the network error alert is shown.
        if (NetWorkUtils.isConnected(activity)) {
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            // Client and session fields also sent by the address screen; key and uid come from
            // preferences and become empty strings when no value is stored.
            params.put("visitor", AppUtils.getClientType());
            params.put("unique_id", AppUtils.getDriverId(activity));
            params.put("client", AppUtils.getDriverName());
            params.put("rate", StringUtils.screenRate(activity) + "");
            params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
            params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
            params.put("oldPassword", oldPassword);
            params.put("newPassword", newPassword);
            params.put("comPassword", comPassword);
            client.post("https://api.beautyapp.example/UserCenter/updatePassword", params, new AsyncHttpResponseHandler() {
                // Starts at -1, so if the request fails and onSuccess never runs, onFinish still
                // reports a network error.
                int resultCode = -1;
                String msg = "";

                @Override
                public void onStart() {
                    super.onStart();
                    // The loading dialog opened here is closed in onFinish.
                    showRequestDialog(getString(R.string.now_loading));
                }

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    LogUtils.e("修改密码:" + content);
                    if (!StringUtils.isEmpty(content)) {
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            // The error field is read as a string and parsed; 0 means success, and
                            // any other number keeps the server's msg for display.
                            resultCode = Integer.parseInt(jsonObject.getString("error"));
                            if (resultCode != 0) {
                                msg = jsonObject.getString("msg");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that is not valid JSON, or lacks these keys, is treated like
                            // an empty body: both end as -1.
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
                    // Code 0 shows success and closes the screen, -1 shows the network error, and
                    // any other code shows the server's msg, for example a code of 2 with its
                    // message text.
                    if (resultCode == 0) {
                        alert(getString(R.string.modify_success));
                        activity.finish();
                    } else {
                        if (resultCode == -1) {
                            alert(getString(R.string.net_error));
                        } else {
                            alert(msg);
                        }
                    }
                }
            });
        } else {
            alert(getString(R.string.net_error));
        }

    }
}
