/*
 * Signs a user in, either with account and password or through a QQ or Sina Weibo authorization,
 * then stores the session values the server returns in shared preferences and closes. The password
 * path goes checkLogin, then startLogin, then a POST whose handler records a result in onSuccess
 * or onFailure and acts on it in onFinish. The third-party path goes through authorize, then the
 * ShareSDK callbacks, which post messages to handler. handleLoginMessage then runs on the main
 * thread, reads the platform profile and calls startThirdLogin. Both paths share the uid,
 * randomKey, loginKey and errorMsg fields.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.config.Application;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.Options;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.ClearableEditText;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the six clickable views and as the ShareSDK listener that
 * receives the outcome of each platform's showUser request.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener {

    /**
     * The message codes that onComplete, onError and onCancel post to handler, and that
     * handleLoginMessage switches on.
     */
    private static final int MSG_AUTH_CANCEL = 2;
    private static final int MSG_AUTH_COMPLETE = 4;
    private static final int MSG_AUTH_ERROR = 3;
    private static final int MSG_SMSSDK_CALLBACK = 1;

    /**
     * Left package-private, not private, so LoginActivity$$ViewInjector in the same package can
     * assign them during ButterKnife.inject.
     */
    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.userImage)
    ImageView userImage;
    @InjectView(R.id.account)
    ClearableEditText account;
    @InjectView(R.id.password)
    ClearableEditText password;
    @InjectView(R.id.login)
    Button login;
    @InjectView(R.id.register)
    TextView register;
    @InjectView(R.id.forgetPassword)
    TextView forgetPassword;
    @InjectView(R.id.qqLogin)
    TextView qqLogin;
    @InjectView(R.id.sinaWeiboLogin)
    TextView sinaWeiboLogin;
    private Application application = Application.getApplication();
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    /**
     * Remembered face URL and account, read from shared preferences in initData; an empty string
     * means there is nothing to restore, so initView leaves those views unchanged.
     */
    private String oldFace = "";
    private String oldAccount = "";
    /**
     * Created in initView; the ShareSDK callbacks post through it, so it must exist before
     * authorize can be reached.
     */
    private Handler handler;

    /**
     * Shared by both login paths. The password path writes uid, randomKey and errorMsg from its
     * response. The third-party path fills nickname, gender, faceUrl, thirdId and type before its
     * request, and the same three from its response. Both onFinish handlers derive loginKey from
     * uid and randomKey.
     */
    private String uid, randomKey, loginKey, nickname, gender, faceUrl, thirdId, type, errorMsg;

    /**
     * Static reference to the most recently created LoginActivity, assigned in initData.
     */
    public static LoginActivity instance = null;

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: the layout must be set before ButterKnife.inject finds views in it,
        // the fields must be bound before initView and setListener touch them, and initData must
        // run first because initView reads oldFace and oldAccount.
        setContentView(R.layout.activity_login);
        ButterKnife.inject(this);
        initData();
        initView();
        setListener();
    }

    private void initData() {
        activity = this;
        options = Options.getListOptions413();
        instance = this;
        //初始化各个平台
        ShareSDK.initSDK(activity);
        SharedPreferencesUtil.put(activity, "page", "100");
        oldAccount = String.valueOf(SharedPreferencesUtil.get(activity, "tmp_account", ""));
        oldFace = String.valueOf(SharedPreferencesUtil.get(activity, "tmp_face", ""));
    }


    private void initView() {
        // Only non-empty values are applied, so a user with nothing remembered sees the image and
        // text the layout already gives these views.
        if (!StringUtils.isEmpty(oldFace)) {
            imageLoader.displayImage(oldFace, userImage, options);
        }
        if (!StringUtils.isEmpty(oldAccount)) {
            account.setText(oldAccount);
        }
        // A no-argument Handler attaches to the looper of the thread that creates it, here the
        // main thread in onCreate. handleLoginMessage therefore runs on that thread and may update
        // views even when ShareSDK calls back from another thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                handleLoginMessage(msg);
            }
        };
    }

    private void setListener() {
        backImage.setOnClickListener(this);
        login.setOnClickListener(this);
        register.setOnClickListener(this);
        forgetPassword.setOnClickListener(this);
        qqLogin.setOnClickListener(this);
        sinaWeiboLogin.setOnClickListener(this);
        // Both watchers apply the same rule: the login button is clickable with the normal
        // background only while both fields are non-empty. For example, clearing the password
        // after typing both makes it unclickable with the init background.
        account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0 && password.getText().length() > 0) {
                    login.setClickable(true);
                    login.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_normal_bg));
                } else {
                    login.setClickable(false);
                    login.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_init_bg));
                }
            }
        });
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0 && account.getText().length() > 0) {
                    login.setClickable(true);
                    login.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_normal_bg));
                } else {
                    login.setClickable(false);
                    login.setBackground(getResources().getDrawable(R.drawable.activity_mobile_register_verify_init_bg));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: register and forgetPassword open new screens through
        // startNewActivity, while login and the two platform buttons start the flows below.
        switch (v.getId()) {
            case R.id.backImage:
                finishPage();
                break;
            case R.id.login:
                checkLogin();
                break;
            case R.id.register:
                startNewActivity(activity, new Intent(activity, RegisterStepVerifyMobileActivity.class));
                break;
            case R.id.forgetPassword:
                startNewActivity(activity, new Intent(activity, ForgetPasswordActivity.class));
                break;
            case R.id.qqLogin:
                startQQLogin();
                break;
            case R.id.sinaWeiboLogin:
                startSinaWeiboLogin();
                break;
        }
    }

    private void startQQLogin() {
        // type is sent to the server in startThirdLogin as the platform code: "2" for QQ here, and
        // "1" for Sina Weibo in startSinaWeiboLogin.
        type = "2";
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        authorize(qq);
    }

    private void startSinaWeiboLogin() {
        type = "1";
        Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
        authorize(sina);
    }


    /**
     * 执行授权,如果已经授权,就先删除原来的授权,然后获取用户信息
     */
    private void authorize(Platform plat) {
        // A null platform does nothing. An account that is already valid is removed first, so the
        // user-info request starts from a new authorization rather than a stored one.
        if (plat != null) {
            if (plat.isValid()) {
                //如果授权就删除原来的授权,重新授权
                plat.removeAccount(true);
            }
            //监听
            plat.setPlatformActionListener(this);
            // true不使用SSO授权，false使用SSO授权
            plat.SSOSetting(false);
            //获取用户资料
            plat.showUser(null);
        }
    }


    private void checkLogin() {
        // Checks run in order, empty fields first and connectivity second, so an offline user with
        // an empty field gets the empty-field message, not the network one.
        if (StringUtils.isEmpty(account.getText().toString()) || StringUtils.isEmpty(password.getText().toString())) {
            alert(getString(R.string.account_and_password_cant_null));
        } else if (NetWorkUtils.isConnected(activity)) {
            startLogin();
        } else {
            alert(getString(R.string.net_error));
        }
    }

    /**
     * 登陆的方法
     */
    private void startLogin() {
        // A new client is made for each request; alongside the typed account and password, the
        // server gets the client type, the getDriverId value and the getDriverName value.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());
        params.put("account", account.getText().toString());
        params.put("password", password.getText().toString());
        client.post("https://api.app-backend.example/Login/index", params, new AsyncHttpResponseHandler() {
            // 100 is a placeholder meaning no outcome yet; onSuccess or onFailure replace it with
            // the server's code or -1 before onFinish reads it.
            int resultCode = 100;

            @Override
            public void onStart() {
                super.onStart();
                showRequestDialog(getString(R.string.now_login_ing));
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                if (!StringUtils.isEmpty(content)) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        // The error field arrives as a string and is parsed to an int. 0 means
                        // success; any other server value makes onFinish show the msg text saved
                        // below.
                        resultCode = Integer.parseInt(jsonObject.getString("error"));
                        if (resultCode == 0) {
                            randomKey = jsonObject.getString("random_key");
                            uid = jsonObject.getString("uid");
                        } else {
                            errorMsg = jsonObject.getString("msg");
                        }
                    } catch (JSONException e) {
                        // -1 is kept for failed transport, an empty body or malformed JSON, which
                        // onFinish reports with the generic network message instead of errorMsg.
                        resultCode = -1;
                        e.printStackTrace();
                    }
                } else {
                    resultCode = -1;
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                resultCode = -1;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeRequestDialog();
                // There are three outcomes: 0 stores the session and closes the screen, -1 shows
                // the network error, and any other code, e.g. 3, shows errorMsg from the response.
                if (resultCode == 0) {
                    alert(getString(R.string.login_success));
                    // loginKey is the md5 of three md5 results joined together: md5(uid), md5(uid
                    // + D) and md5(uid + D + randomKey), where D is the getDriverId value. For uid
                    // "7" and randomKey "k", the inner inputs are "7", "7"+D and "7"+D+"k".
                    loginKey = StringUtils.md5(StringUtils.md5(uid) + StringUtils.md5(uid + AppUtils.getDriverId(activity)) + StringUtils.md5(uid + AppUtils.getDriverId(activity) + randomKey));
                    SharedPreferencesUtil.put(activity, "random_key", randomKey);
                    SharedPreferencesUtil.put(activity, "uid", uid);
                    SharedPreferencesUtil.put(activity, "loginKey", loginKey);
                    // Only the password path saves tmp_account, which initData reads back into the
                    // account box on the next visit.
                    SharedPreferencesUtil.put(activity, "tmp_account", account.getText().toString());
                    LogUtils.e("TAG:uid:" + uid);
                    LogUtils.e("TAG:CLIENT_INDENTIFIER:" + AppUtils.getDriverId(activity));
                    LogUtils.e("TAG:CLIENT_NAME:" + AppUtils.getDriverName());
                    // Set alongside the stored login state; this class only writes the flag.
                    application.isHomeLoginUpData = true;
                    SharedPreferencesUtil.setIsLogin(activity, true);
                    finish();
                } else if (resultCode == -1) {
                    alert(getString(R.string.net_error));
                } else {
                    alert(errorMsg);
                }
            }
        });
    }

    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        // Only the user-info action is forwarded. The platform name and result map are packed into
        // msg.obj, and handleLoginMessage uses only the name to fetch the platform again.
        if (action == Platform.ACTION_USER_INFOR) {//获取用户信息
            Message msg = new Message();
            msg.what = MSG_AUTH_COMPLETE;
            msg.obj = new Object[]{plat.getName(), res};
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onError(Platform plat, int action, Throwable t) {
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(MSG_AUTH_ERROR);
        }
        // The stack trace is printed for every action, not just the user-info action that leads to
        // an alert.
        t.printStackTrace();
    }

    @Override
    public void onCancel(Platform plat, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(MSG_AUTH_CANCEL);
        }
    }


    /**
     * Cancel and error only show an alert. Completion reads the profile from the platform's stored
     * data, fills the third-party fields, then calls startThirdLogin. It returns false in every
     * case, and handler ignores the result.
     */
    public boolean handleLoginMessage(Message msg) {
        Object[] objects;
        switch (msg.what) {
            case MSG_AUTH_CANCEL: {
                // 取消授权
                alert(getString(R.string.auth_cancel));
            }
            break;
            case MSG_AUTH_ERROR: {
                // 授权失败
                alert(getString(R.string.auth_error));
            }
            break;
            case MSG_AUTH_COMPLETE: {
                // 授权成功
                alert(getString(R.string.auth_complete));
                // onComplete built obj as {platform name, result map}, so index 0 holds the name.
                objects = (Object[]) msg.obj;
                String platname = (String) objects[0];
                Platform platform = ShareSDK.getPlatform(platname);
                nickname = platform.getDb().getUserName();
                gender = platform.getDb().getUserGender();
                // Only the exact value "m" maps to "1"; anything else, e.g. "f", becomes "2" for
                // the server.
                if (gender.equals("m")) {
                    gender = "1";
                } else {
                    gender = "2";
                }
                faceUrl = platform.getDb().getUserIcon();
                thirdId = platform.getDb().getUserId();
                // The profile fields above must all be set before this call, because
                // startThirdLogin reads them from the shared fields when it builds its request.
                startThirdLogin();
                LogUtils.e("授权成功:getUserId:" + platform.getDb().getUserId());
                LogUtils.e("授权成功:getUserGender:" + platform.getDb().getUserGender());
                LogUtils.e("授权成功:getUserIcon:" + platform.getDb().getUserIcon());
                LogUtils.e("授权成功:getUserName:" + platform.getDb().getUserName());
            }
            break;
        }
        return false;
    }


    /**
     * Has the same request and response shape as startLogin, but sends the platform profile
     * instead of credentials, and also reads isBindMobile on success.
     */
    private void startThirdLogin() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());
        params.put("nickname", nickname);
        params.put("gender", gender);
        params.put("faceurl", faceUrl);
        params.put("thirdId", thirdId);
        params.put("type", type);
        client.post("https://api.app-backend.example/Login/third", params, new AsyncHttpResponseHandler() {
            int resultCode = 100;
            String msg = "";
            // resultCode and isBindMobile belong to each request and start at 100 and "" every
            // time, while uid, randomKey and errorMsg go to the activity's shared fields.
            String isBindMobile = "";

            @Override
            public void onStart() {
                super.onStart();
                showRequestDialog(getString(R.string.now_login_ing));
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                if (!StringUtils.isEmpty(content)) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        resultCode = Integer.parseInt(jsonObject.getString("error"));
                        if (resultCode == 0) {
                            randomKey = jsonObject.getString("random_key");
                            uid = jsonObject.getString("uid");
                            isBindMobile = jsonObject.getString("isBindMobile");
                        } else {
                            errorMsg = jsonObject.getString("msg");
                        }
                    } catch (JSONException e) {
                        resultCode = -1;
                        e.printStackTrace();
                    }
                } else {
                    resultCode = -1;
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                resultCode = -1;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeRequestDialog();
                if (resultCode == 0) {
                    alert(getString(R.string.login_success));
                    // Uses the same loginKey derivation as startLogin's onFinish; unlike that
                    // path, it does not save tmp_account.
                    loginKey = StringUtils.md5(StringUtils.md5(uid) + StringUtils.md5(uid + AppUtils.getDriverId(activity)) + StringUtils.md5(uid + AppUtils.getDriverId(activity) + randomKey));
                    SharedPreferencesUtil.put(activity, "random_key", randomKey);
                    SharedPreferencesUtil.put(activity, "uid", uid);
                    SharedPreferencesUtil.put(activity, "loginKey", loginKey);
                    SharedPreferencesUtil.setIsLogin(activity, true);
                    application.isHomeLoginUpData = true;
                    LogUtils.e("TAG:KEY:" + String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
                    // An isBindMobile of "2" opens LoginBindMobileActivity before closing this
                    // screen; any other value just closes it.
                    if (isBindMobile.equals("2")) {
                        startActivity(new Intent(activity, LoginBindMobileActivity.class));
                        finish();
                    } else {
                        finish();
                    }
                } else if (resultCode == -1) {
                    alert(getString(R.string.net_error));
                } else {
                    alert(errorMsg);
                }
            }
        });
    }
}
