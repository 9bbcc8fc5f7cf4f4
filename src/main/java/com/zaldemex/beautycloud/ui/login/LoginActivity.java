/*
 * Runs the login screen, with two ways in: a phone number plus an SMS verification code, or a QQ
 * or Sina Weibo account through ShareSDK. Text watchers keep the get-code and login buttons and
 * the avatar in step with the input. Each login path ends in a request whose response fills uid,
 * random key and role fields; saveFiles stores them and the next screen is chosen from them. The
 * three HTTP handlers all use the shared errorCode, msg and jsonObject fields: onSuccess or
 * onFailure sets errorCode, and onFinish branches on it. Third-party callbacks reach
 * handleLoginMessage through handlerThirLogin, and TimeCount re-enables the get-code button after
 * a 60 second wait.
 */
package com.zaldemex.beautycloud.ui.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.UserObject;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.support.config.AppContext;
import com.zaldemex.beautycloud.support.config.Constants;
import com.zaldemex.beautycloud.ui.BeauticianOrderActivity_;
import com.zaldemex.beautycloud.ui.WebViewActivity_;
import com.zaldemex.beautycloud.ui.base.activity.BaseActivity;
import com.zaldemex.beautycloud.ui.view.LoginEditText;
import com.zaldemex.beautycloud.ui.view.SimpleTextWatcher;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.NetWorkUtils;
import com.zaldemex.beautycloud.util.SharedPreferencesUtil;
import com.zaldemex.beautycloud.util.StringUtils;

import org.apache.http.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */
@EActivity(R.layout.ui_login)
public class LoginActivity extends BaseActivity implements PlatformActionListener  {
    /**
     * Set to this activity in onCreate and never cleared here, so it points at the most recently
     * created login screen.
     */
    public static LoginActivity instance = null;

    @ViewById
    CircleImageView mUserImg;

    @ViewById
    EditText mMobileEdit;
    @ViewById
    Button mCodeBtn;
    @ViewById
    LoginEditText mCodeEdit;
    @ViewById
    ImageView mBackImg;
    @ViewById
    Button mLogin;
    @ViewById
    TextView mPassWordLogin, mLoginToast;
    @ViewById
    TextView mAliPayLogin;
    @ViewById
    TextView mQQLogin, mSinaLogin;

    /**
     * Values for Message.what handled by handleLoginMessage; the three MSG_AUTH_ codes come from
     * the ShareSDK listener callbacks below.
     */
    protected static final int MSG_SMSSDK_CALLBACK = 1;
    protected static final int MSG_AUTH_CANCEL = 2;
    protected static final int MSG_AUTH_ERROR = 3;
    protected static final int MSG_AUTH_COMPLETE = 4;

    /**
     * Countdown that runs after a code has been sent; it is started only in startGetVerifyCode's
     * onFinish and cancelled in onDestroy.
     */
    protected TimeCount time;
    /**
     * True from a successful code request until TimeCount.onFinish; while true,
     * updateGetCodeButton keeps the get-code button disabled.
     */
    protected boolean mCounting = false;
    /**
     * Filled by startVerifyCode or startThirdLogin from the server response and read by saveFiles
     * and the post-login routing; isBeautician and is_new are compared with "1".
     */
    protected String login_random_key = "";
    protected String login_uid = "";
    protected String isBeautician = ""; //是否美容师
    protected String loginKey = "";
    protected String is_new = "";

    /**
     * Built on the UI thread in onCreate, so handleLoginMessage always runs on that thread,
     * whatever thread the ShareSDK listener is called on.
     */
    protected Handler handlerThirLogin = null;

    /**
     * After a third-party login this holds the marker "THIRD_LOGIN" rather than a phone number,
     * and setLastAccount then leaves the mobile field blank.
     */
    protected String mTmpMobile = "";//用户上次登录的手机号码
    protected String mTmpFace = "";//用户上次登录的头像

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LoginActivity.instance = this;
        //初始化SDK
        ShareSDK.initSDK(this);
        // Uses the same "USEROBJECT" key that saveFiles writes on a successful login.
        appContext.cleanCookie("USEROBJECT");

        // 1 * 60 * 1000 = 60000 ms in total, with onTick called once per 1000 ms.
        time = new TimeCount(1 * 60 * 1000, 1000);

        setPadding();

        // 初始化第三方登录Handler
        handlerThirLogin = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                handleLoginMessage(msg);
            }
        };

        // Read in onCreate, before init runs, so setLastAccount and the first updateLoginButton
        // already see the stored values.
        mTmpMobile = (String) SharedPreferencesUtil.get(BaseActivity.activity, "RECENT_LOGIN_USER", "");

        // The avatar is stored under a key built from the last login value, so after a third-party
        // login it is the key for "THIRD_LOGIN".
        mTmpFace = (String) SharedPreferencesUtil.get(BaseActivity.activity, Constants.getUserFace(mTmpMobile), "");
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks, which would otherwise keep changing mCodeBtn after the activity is
        // destroyed.
        time.cancel();
        super.onDestroy();
    }

    /**
     * Attached only to the mobile field, because the get-code button depends only on the phone
     * number.
     */
    TextWatcher textWatcherCode = new SimpleTextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            updateGetCodeButton();
        }
    };

    /**
     * Called on every mobile edit and once from init; the button is enabled only when no countdown
     * is running and StringUtils.isPhoneNumber accepts the text.
     */
    private void updateGetCodeButton() {
        if (mCounting || !StringUtils.isPhoneNumber(mMobileEdit.getText().toString())) {
            mCodeBtn.setEnabled(false);
        } else {
            mCodeBtn.setEnabled(true);
        }
    }

    /**
     * Attached to both the mobile and the code field, since the login button depends on both.
     */
    TextWatcher textWatcherLogin = new SimpleTextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            updateLoginButton();

        }
    };

    /**
     * Makes sure the remembered avatar is loaded only once while the typed number matches, not
     * again on every keystroke; it is reset whenever the placeholder image is shown.
     */
    protected Boolean mIsLoadFace = false;

    /**
     * The avatar is shown only while the field exactly equals the remembered number and a face URL
     * is stored. For example, with 13800000000 remembered, deleting one digit shows the
     * placeholder, and typing it back loads the face once.
     */
    private void updateLoginButton() {

        if (!mMobileEdit.getText().toString().equals(mTmpMobile)) {
            mUserImg.setImageResource(R.mipmap.icon_login_logo_bg);
            mIsLoadFace = false;
        }
        else if (!mTmpFace.isEmpty()) {
            if (!mIsLoadFace) {
                imageBeauticianIconfromNetwork(mUserImg, mTmpFace);
                mIsLoadFace = true;
            }
        } else {
            mUserImg.setImageResource(R.mipmap.icon_login_logo_bg);
            mIsLoadFace = false;
        }

        // Login needs a valid phone number and a non-empty code field; the code's length and
        // format are not checked here.
        if (!StringUtils.isPhoneNumber(mMobileEdit.getText().toString())) {
            mLogin.setEnabled(false);
        } else if (mCodeEdit.getText().length() == 0) {
            mLogin.setEnabled(false);
        } else {
            mLogin.setEnabled(true);
        }
    }

    @AfterViews
    protected void init() {

        mBackImg.setOnClickListener(onClickBack);
        mCodeBtn.setOnClickListener(onClickGetMobileCode);
        mMobileEdit.addTextChangedListener(textWatcherLogin);
        mMobileEdit.addTextChangedListener(textWatcherCode);
        mCodeEdit.addTextChangedListener(textWatcherLogin);
        mLogin.setOnClickListener(onClickToLogin);

        mPassWordLogin.setOnClickListener(onClickPassWordLogin);

        mQQLogin.setOnClickListener(onClickQQLogin);

        mSinaLogin.setOnClickListener(onClickSinaLogin);

        // 配置登录记录
        setLastAccount();
        // Sets both buttons explicitly, because setLastAccount does not call setText (and so
        // triggers no watcher) when the last login was a third-party one.
        updateGetCodeButton();
        updateLoginButton();
        setUserArgument();

    }

    // 配置上次登录账户信息
    private void setLastAccount() {

        // The face is shown even for a third-party login, because onCreate looked it up under the
        // "THIRD_LOGIN" key.
        if (!mTmpFace.isEmpty()) {
            imageBeauticianIconfromNetwork(mUserImg, mTmpFace);
        } else {
            mUserImg.setImageResource(R.mipmap.icon_login_logo_bg);
        }
        // Filling the field fires both watchers, which were attached earlier in init, so the
        // buttons update from the remembered number.
        if (!mTmpMobile.equals("THIRD_LOGIN")) {
            mMobileEdit.setText(mTmpMobile);
        }
    }

    // 用户协议文本
    protected String userArgumentTv;

    /**
     * Builds the agreement line as plain lead-in text followed by a clickable span that opens the
     * agreement in WebViewActivity_.
     */
    private void setUserArgument() {

        userArgumentTv = getString(R.string.register_user_argument_toast_2);
        mLoginToast.setText(getString(R.string.register_user_argument_toast_1));
        SpannableString spStr = new SpannableString(userArgumentTv);

        // The span covers the whole second string, from 0 to its length, so any tap on that part
        // opens the agreement page.
        spStr.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#ff9a65cb"));// 设置文字颜色
                ds.setUnderlineText(true); // 设置下划线
            }

            @Override
            public void onClick(View widget) {
                // 点击打开用户协议
                Intent intent = new Intent(BaseActivity.activity, WebViewActivity_.class);

                intent.putExtra("url", "http://api.shop.example/v3/Single/user_agreement");
                startNewActivity(intent);
            }
        }, 0, userArgumentTv.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without a transparent highlight, the pressed span would be drawn with the default
        // highlight background.
        mLoginToast.setHighlightColor(Color.TRANSPARENT); // 设置点击后的颜色为透明
        // Appended after setText, so the plain lead-in text comes first and the link follows it.
        mLoginToast.append(spStr);
        // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        mLoginToast.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 获取手机验证码
     */
    protected View.OnClickListener onClickGetMobileCode = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Checks connectivity first; if offline it shows the generic connection-failure dialog
            // and sends no request.
            if (NetWorkUtils.isNetworkConnected(BaseActivity.activity)) {
                startGetVerifyCode();
            } else {
                showRequestFailDialog(getString(R.string.connect_service_fail));
            }
        }
    };


    /**
     * Sends a GET with the typed number in the mobile query parameter; getConstant's string sits
     * between the path and the query.
     */
    private void startGetVerifyCode() {
        String requestUrl = String
                .format("https://api.shop.example/v3/Verify" + getConstant() + "mobile=%s&type=1",
                        mMobileEdit.getText().toString());

        Logger.e("获取验证码请求地址:" + requestUrl);

        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

        asyncHttpClient.get(requestUrl, null,
                new AsyncHttpResponseHandler() {
                    // Holds the "verify" value from a successful response until onFinish puts it
                    // in the code field.
                    String code = "";

                    @Override
                    public void onStart() {
                        super.onStart();

                        showRequestDialog(getString(R.string.register_get_verify_code_ing));
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        Logger.e("获取验证码返回状态：" + statusCode);

                        try {
                            // The body is decoded with the platform default charset; a body that
                            // is not valid JSON, or lacks "error", ends in the catch below.
                            jsonObject = new JSONObject(new String(responseBody));

                            errorCode = jsonObject.getInt("error");

                            if (errorCode != 0) {
                                msg = jsonObject.getString("msg");
                            } else {
                                code = jsonObject.getString("verify");
                            }

                        } catch (JSONException e) {
                            Global.errorLog(e);
                            // Parse failures are shown the same way as network failures, because
                            // onFinish treats 1 as the generic failure.
                            errorCode = 1;
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        // Transport or HTTP errors never reach onSuccess, so the failure case is
                        // set here before onFinish runs.
                        errorCode = 1;
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeRequestDialog();

                        // onFinish runs after onSuccess or onFailure. A value of 1 shows the
                        // generic connection message, 0 is success, and any other value shows the
                        // server's msg; a server error of exactly 1 therefore also gets the
                        // generic message.
                        if (errorCode == 1) {
                            showRequestFailDialog(getString(R.string.connect_service_fail));
                        } else if (errorCode == 0) {
                            showRequestSuccessDialog(getString(R.string.get_code_success));
                            // Setting the text fires textWatcherLogin, which can enable the login
                            // button at once.
                            mCodeEdit.setText(code);

                            // mCounting must be set before the first tick; TimeCount.onTick also
                            // disables the button on every tick.
                            mCounting = true;
                            time.start();
                        } else {
                            showRequestFailDialog(msg);
                        }
                    }
                });
    }

    /**
     * 点击登录
     */
    protected View.OnClickListener onClickToLogin = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (NetWorkUtils.isNetworkConnected(BaseActivity.activity)) {
                startVerifyCode();
            } else {
                showRequestFailDialog(getString(R.string.connect_service_fail));
            }
        }
    };

    // 手机登录
    private void startVerifyCode() {

        // Posts the mobile number and code as form parameters; getBasalRequestParams fills params
        // first, then the two fields are added.
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        getBasalRequestParams(params);
        params.put("mobile", mMobileEdit.getText().toString());
        params.put("verify", mCodeEdit.getText().toString());

        asyncHttpClient.post("https://api.shop.example/v3/Login/vlogin", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();

                        showRequestDialog(getString(R.string.login_ing));
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        Logger.e("验证码登录返回状态：" + statusCode);

                        try {
                            jsonObject = new JSONObject(new String(responseBody));
                            errorCode = jsonObject.getInt("error");

                            if (errorCode != 0) {
                                msg = jsonObject.getString("msg");
                            } else {

                                // All four success fields are required; if any is missing,
                                // getString throws and the attempt is treated as a generic
                                // failure.
                                is_new = jsonObject.getString("is_new");
                                login_uid = jsonObject.getString("uid");
                                isBeautician = jsonObject
                                        .getString("isBeautician");
                                login_random_key = jsonObject
                                        .getString("random_key");
                                // The key is md5 of three joined md5 hashes. For uid "42", driver
                                // id "D" and random key "k" it is md5(md5("42") + md5("42D") +
                                // md5("42Dk")), so it is tied to this device and this login.
                                loginKey = StringUtils
                                        .md5(StringUtils
                                                .md5(login_uid)
                                                + StringUtils
                                                .md5(login_uid
                                                        + Global.getDriverId(BaseActivity.activity))
                                                + StringUtils
                                                .md5(login_uid
                                                        + Global.getDriverId(BaseActivity.activity)
                                                        + login_random_key));
                            }
                        } catch (JSONException e) {
                            Global.errorLog(e);
                            errorCode = 1;
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        errorCode = 1;
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeRequestDialog();

                        if (errorCode == 1) {
                            showRequestFailDialog(getString(R.string.connect_service_fail));
                        } else if (errorCode == 0) {
                            showRequestSuccessDialog(getString(R.string.login_success));
                            //登录成功
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The user object and last number are saved before the next
                                    // activity starts, so that activity can already read them.
                                    saveFiles();

                                    saveLoginMobile();
                                    AppContext.mIsBackRefresh = true;
                                    // A beautician goes to the order screen and this activity
                                    // stays open. Other users finish this screen, and a new user
                                    // (is_new "1") first opens the set-password screen.
                                    if (isBeautician.equals("1")) {
                                        startNewActivity(new Intent(
                                                BaseActivity.activity,
                                                BeauticianOrderActivity_.class));
                                    } else {
                                        if (is_new.equals("1")) {
                                            startNewActivity(new Intent(BaseActivity.activity,
                                                    NewUserSetPassWordActivity_.class));
                                        }
                                        finish();
                                    }
                                }
                            }, Constants.RequestSuccessDialogHandlerTime);
                        } else {
                            showRequestFailDialog(msg);
                        }
                    }
                });
    }

    /**
     * Writes only key, uid and isBeautician; the other login fields are not stored.
     */
    private void saveFiles() {
        UserObject userObject = new UserObject();
        userObject.setKey(loginKey);
        userObject.setUid(login_uid);
        userObject.setIsBeautician(isBeautician);
        appContext.saveObject(userObject, "USEROBJECT");
    }

    // 保存用户手机号
    private void saveLoginMobile() {

        // Stores the typed number; onCreate reads it on the next launch as mTmpMobile.
        SharedPreferencesUtil.put(BaseActivity.activity, "RECENT_LOGIN_USER", mMobileEdit.getText().toString());
    }


    // 跳转到密码登录界面
    protected View.OnClickListener onClickPassWordLogin = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            startNewActivity(new Intent(BaseActivity.activity, PassWordLoginActivity_.class));
        }
    };

    // 第三方登录
    protected int type = 0;
    /**
     * Third-party login data: type is 2 for QQ and 1 for Sina Weibo, and the other fields are
     * filled in handleLoginMessage from ShareSDK's stored user data.
     */
    protected String nickname = "";
    protected String gender = "";
    protected String faceurl = "";
    protected String thirdId = "";

    protected View.OnClickListener onClickQQLogin = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The dialog stays open until handleLoginMessage closes it on cancel, error or
            // completion.
            showRequestDialog(getString(R.string.get_qq_login_ing));
            type = 2;
            Platform platform = ShareSDK.getPlatform(QQ.NAME);
            authorize(platform);
        }
    };

    protected View.OnClickListener onClickSinaLogin = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            showRequestDialog(getString(R.string.get_qq_login_ing));
            type = 1;
            Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
            authorize(platform);
        }
    };

    /**
     * Requests the platform's user profile; the result comes back through onComplete, onError or
     * onCancel of this activity.
     */
    private void authorize(Platform plat) {
        // A null platform closes the dialog opened by the click handler and reports failure, so
        // the screen is not left in a loading state.
        if (plat == null) {
            closeRequestDialog();
            showRequestFailDialog(getString(R.string.get_app_fail));
            return;
        }
        // 判断指定平台是否已经完成授权
        if (plat.isValid()) {
            // Removing a stored authorization makes the user authorize again, so the profile
            // fetched belongs to the account chosen now.
            plat.removeAccount(true);
        }

        // The listener must be set before showUser, or the callbacks would not reach this
        // activity.
        plat.setPlatformActionListener(this);
        plat.SSOSetting(false);
        // Passing null asks for the profile of the authorized user itself; this is what raises the
        // ACTION_USER_INFOR callbacks.
        plat.showUser(null);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        // Only the user-info action is passed on; other actions are ignored and leave the loading
        // dialog open.
        if (action == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = LoginActivity.MSG_AUTH_COMPLETE;
            // Only the platform name is sent; handleLoginMessage looks the platform up again and
            // reads its stored user data, not this map.
            msg.obj = new Object[]{platform.getName(), hashMap};
            handlerThirLogin.sendMessage(msg);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // Only a user-info error is reported through the handler, but the stack trace is printed
        // for every action.
        if (action == Platform.ACTION_USER_INFOR) {
            handlerThirLogin.sendEmptyMessage(MSG_AUTH_ERROR);
        }

        // 打印错误信息,print the error msg
        throwable.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // 操作撤销 cancel operation
        if (action == Platform.ACTION_USER_INFOR) {
            // The UI-thread handler closes the dialog and shows the cancel message.
            handlerThirLogin.sendEmptyMessage(MSG_AUTH_CANCEL);
        }
    }

    /**
     * Always closes the loading dialog first, then shows a message for each code. Only
     * MSG_AUTH_COMPLETE goes on to the server login; codes not listed do nothing more, and the
     * result is always false.
     */
    public boolean handleLoginMessage(Message msg) {
        closeRequestDialog();

        switch (msg.what) {
            case MSG_AUTH_CANCEL: {
                // 取消授权
                showRequestFailDialog(getString(R.string.auth_cancel));
            }
            break;
            case MSG_AUTH_ERROR: {
                // 授权失败
                showRequestFailDialog(getString(R.string.auth_error));
            }
            break;
            case MSG_AUTH_COMPLETE: {
                // 授权成功
                showRequestSuccessDialog(getString(R.string.auth_complete));
                // The first array element is the platform name put there by onComplete; the hash
                // map in the second is not used.
                Object[] objs = (Object[]) msg.obj;
                String platName = (String) objs[0];
                Platform platform = ShareSDK.getPlatform(platName);

                nickname = platform.getDb().getUserName();
                gender = platform.getDb().getUserGender();

                // Maps the platform's gender to the server's codes: "m" becomes "1", and any other
                // value, such as "f", becomes "2"; a null gender would throw here.
                if (gender.equals("m")) {
                    gender = "1";
                } else {
                    gender = "2";
                }

                faceurl = platform.getDb().getUserIcon();

                thirdId = platform.getDb().getUserId();

                // The dialog was closed above; startThirdLogin's onStart opens a new one for the
                // server request.
                startThirdLogin();
            }
            break;
        }

        return false;
    }

    // 第三方登录
    private void startThirdLogin() {

        // Sends the profile read from the platform, plus the type code, to the server's
        // third-party login; the response gives a uid and random key like phone login.
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        getBasalRequestParams(params);
        params.put("nickname", nickname);
        params.put("gender", gender);
        params.put("faceurl", faceurl);
        params.put("thirdId", thirdId);
        // Sent as a string, so 2 becomes "2" for QQ and 1 becomes "1" for Sina Weibo.
        params.put("type", "" + type);
        params.put("thirdSecret", "THIRD_SECRET_PLACEHOLDER");

        asyncHttpClient.post("https://api.shop.example/v3/Login/third", params,
                new AsyncHttpResponseHandler() {
                    String isBindMobile = "";

                    @Override
                    public void onStart() {
                        super.onStart();

                        showRequestDialog(getString(R.string.login_ing));
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        Logger.e("第三方登录返回状态：" + statusCode);

                        try {
                            jsonObject = new JSONObject(new String(responseBody));
                            errorCode = jsonObject.getInt("error");

                            if (errorCode != 0) {
                                msg = jsonObject.getString("msg");
                            } else {

                                // isBindMobile is read, but only uid and random_key are used
                                // below; the key is derived the same way as in startVerifyCode.
                                isBindMobile = jsonObject.getString("isBindMobile");
                                login_uid = jsonObject.getString("uid");
                                login_random_key = jsonObject.getString("random_key");
                                loginKey = StringUtils
                                        .md5(StringUtils
                                                .md5(login_uid)
                                                + StringUtils
                                                .md5(login_uid
                                                        + Global.getDriverId(BaseActivity.activity))
                                                + StringUtils
                                                .md5(login_uid
                                                        + Global.getDriverId(BaseActivity.activity)
                                                        + login_random_key));
                            }
                        } catch (JSONException e) {
                            Global.errorLog(e);
                            errorCode = 1;
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        errorCode = 1;
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeRequestDialog();

                        // Uses the same errorCode rules as the other two requests: 1 is the
                        // generic failure, 0 is success, and anything else shows msg.
                        if (errorCode == 1) {
                            showRequestFailDialog(getString(R.string.connect_service_fail));
                        } else if (errorCode == 0) {
                            showRequestSuccessDialog(getString(R.string.login_success));

                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    saveFiles();

                                    // Records the "THIRD_LOGIN" marker in place of a phone number,
                                    // and stores the face URL under the key for it, so the next
                                    // launch shows the avatar with an empty mobile field.
                                    SharedPreferencesUtil.put(
                                            BaseActivity.activity,
                                            "RECENT_LOGIN_USER", "THIRD_LOGIN");
                                    SharedPreferencesUtil
                                            .put(BaseActivity.activity,
                                                    Constants.getUserFace("THIRD_LOGIN"),
                                                    faceurl);
                                    finish();
                                }
                            }, Constants.RequestSuccessDialogHandlerTime);

                        } else {
                            showRequestFailDialog(msg);
                        }
                    }
                });
    }

    /**
     * Drives the get-code button during the wait between code requests; it is created once in
     * onCreate and reused each time a code is sent.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {

            mCodeBtn.setText(getString(R.string.get_code));

            // Clearing the flag lets updateGetCodeButton enable the button again on the next
            // mobile edit.
            mCounting = false;
            // 设置可用
            mCodeBtn.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // 设置不可点击
            mCodeBtn.setEnabled(false);
            // Integer division drops the fraction, so 59500 ms left shows as "(59)" followed by
            // the resend text.
            mCodeBtn.setText("(" + millisUntilFinished / 1000 + ")"
                    + getString(R.string.register_get_mobile_code_again));
        }
    }
}
