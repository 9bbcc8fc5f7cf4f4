/*
 * Signs a user in either with a mobile number and password or through QQ or Sina Weibo
 * authorization via ShareSDK. onCreate restores the last account from preferences and init shows
 * it, while a text watcher keeps the avatar and login button in step with what is typed. Both
 * sign-in paths post to the server, turn the returned uid and random_key into a login key, save a
 * UserObject, remember the recent account, and then close this screen and LoginActivity after a
 * short delay. Third-party callbacks are forwarded as messages to handlerThirLogin, which shows
 * the result and starts the server login. The login result fields are shared by both request
 * paths.
 */
package com.zaldemex.beautycloud.ui.login;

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

@EActivity(R.layout.ui_login_password)
public class PassWordLoginActivity extends BaseActivity implements PlatformActionListener{
    /**
     * Message codes that handleLoginMessage switches on; the three auth codes are sent by the
     * ShareSDK callbacks below.
     */
    protected static final int MSG_SMSSDK_CALLBACK = 1;
    protected static final int MSG_AUTH_CANCEL = 2;
    protected static final int MSG_AUTH_ERROR = 3;
    protected static final int MSG_AUTH_COMPLETE = 4;
    /**
     * Static reference to the live screen, set in onCreate and cleared in onDestroy.
     */
    public static PassWordLoginActivity instance = null;

    @ViewById
    ImageView mBackImg;
    @ViewById
    CircleImageView mUserImg;
    @ViewById
    Button mLogin;
    @ViewById
    LoginEditText mMobileEdit;
    @ViewById
    LoginEditText mPasswordEdit;
    @ViewById
    TextView mForgetPassword;

    @ViewById
    TextView mMobileLogin;

    @ViewById
    TextView mAliPayLogin;

    @ViewById
    TextView mQQLogin;

    @ViewById
    TextView mSinaLogin;
    /**
     * Outputs of a successful login response, kept as fields so that the delayed success runnable
     * and saveFiles can read them after onSuccess has returned.
     */
    protected String login_random_key = "";
    protected String login_uid = "";
    protected String loginKey = "";
    protected String isBeautician = "";
    protected Handler handlerThirLogin = null;
    /**
     * Mobile number and avatar URL of the most recent login, read from preferences; after a
     * third-party sign-in the mobile holds the marker THIRD_LOGIN.
     */
    protected String mTmpMobile = "";
    protected String mTmpFace = "";
    TextWatcher textWatcherLogin = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            updateLoginButton();
        }
    };
    /**
     * Set once the saved avatar has been requested for the current match, so edits that keep the
     * number matching do not reload it.
     */
    protected Boolean mIsLoadFace = false;
    private void updateLoginButton() {
        // Example: recent user 13800000000 has a saved face. Typing 1380000000 shows the default
        // logo and clears the flag; the last digit restores the match and loads the face once.
        if (!mMobileEdit.getText().toString().equals(mTmpMobile)) {
            mUserImg.setImageResource(R.mipmap.icon_login_logo_bg);
            mIsLoadFace = false;
        }else {
            if (mTmpFace.isEmpty()) {
                mUserImg.setImageResource(R.mipmap.icon_login_logo_bg);
                mIsLoadFace = false;
            }else {
                if (!mIsLoadFace) {
                    imageBeauticianIconfromNetwork(mUserImg,mTmpFace);
                    mIsLoadFace = true;
                }
            }
        }



        // The button is enabled only for a valid phone number with a non-empty password; this
        // screen sets no minimum password length.
        if (!StringUtils.isPhoneNumber( mMobileEdit.getText().toString())) {
            mLogin.setEnabled(false);
        }else {
            if (mPasswordEdit.getText().length() == 0) {
                mLogin.setEnabled(false);
            }else {
                mLogin.setEnabled(true);
            }
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setPadding();
        // ShareSDK is initialised here, before the QQ or Sina click handlers fetch any platform.
        ShareSDK.initSDK(this);
        // This handler is created on the main thread, so handleLoginMessage runs there whichever
        // thread the ShareSDK callbacks arrive on.
        handlerThirLogin = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                handleLoginMessage(msg);
            }
        };
        // Read here so that both values are ready before the @AfterViews init uses them; the face
        // key is derived from the stored mobile.
        mTmpMobile  = (String) SharedPreferencesUtil.get(activity, "RECENT_LOGIN_USER", "");
        mTmpFace  = (String) SharedPreferencesUtil.get(activity, Constants.getUserFace(mTmpMobile), "");
    }

    @Override
    protected void onDestroy() {
        // The reference is cleared only if it still points here, so destroying an older instance
        // after a newer one was created leaves the newer reference intact.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @AfterViews
    protected void init(){
        mBackImg.setOnClickListener(onClickBack);
        mMobileEdit.addTextChangedListener(textWatcherLogin);
        mPasswordEdit.addTextChangedListener(textWatcherLogin);
        mLogin.setOnClickListener(onClickToLogin);
        mForgetPassword.setOnClickListener(onClickForgetPassword);
        mMobileLogin.setOnClickListener(onClickBack);
        mQQLogin.setOnClickListener(onClickQQLogin);
        mSinaLogin.setOnClickListener(onClickSinaLogin);
        // setLastAccount fills the mobile field, which fires the watcher; updateLoginButton runs
        // afterwards, so the final avatar and button state follow the filled-in text.
        setLastAccount();
        updateLoginButton();

    }

    private void setLastAccount() {
        if (!mTmpFace.isEmpty()) {
            imageBeauticianIconfromNetwork(mUserImg,mTmpFace);
        }else {
            mUserImg.setImageResource(R.mipmap.icon_login_logo_bg);
        }


        // THIRD_LOGIN marks a third-party sign-in and is not a number, so in that case the field
        // is left empty.
        if (!mTmpMobile.equals("THIRD_LOGIN")) {
            mMobileEdit.setText(mTmpMobile);

        }

    }

    protected View.OnClickListener onClickForgetPassword = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startNewActivity(new Intent(activity, ReSetPassWordActivity_.class));
        }
    };

    protected View.OnClickListener onClickToLogin = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (NetWorkUtils.isNetworkConnected(activity)) {
                startLogin();
            } else {
                showRequestFailDialog(getString(R.string.connect_service_fail));
            }

        }
    };
    private void startLogin() {
        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams rp = new RequestParams();
        getBasalRequestParams(rp);
        rp.put("account", mMobileEdit.getText().toString());
        rp.put("password", mPasswordEdit.getText().toString());
        httpClient.post("https://api.service.example/v3/Login", rp,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        super.onStart();

                        showRequestDialog(getString(R.string.login_ing));
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        Logger.e("登录返回的数据：" + statusCode);
                        try {
                            jsonObject = new JSONObject(new String(responseBody));
                            errorCode = jsonObject.getInt("error");
                            if (errorCode != 0) {
                                msg = jsonObject.getString("msg");
                            } else {
                                login_uid = jsonObject.getString("uid");
                                isBeautician = jsonObject.getString("isBeautician");

                                login_random_key = jsonObject
                                        .getString("random_key");

                                // The login key is the md5 of three concatenated digests:
                                // md5(uid), md5(uid + device id) and md5(uid + device id +
                                // random_key). It therefore changes with the device and with each
                                // random_key.
                                loginKey = StringUtils.md5(StringUtils
                                        .md5(login_uid)
                                        + StringUtils.md5(login_uid
                                        + Global.getDriverId(activity))
                                        + StringUtils.md5(login_uid
                                        + Global.getDriverId(activity)
                                        + login_random_key));
                            }
                        } catch (JSONException e) {
                            Global.errorLog(e);
                            // A malformed body is mapped to 1, so the user sees the
                            // connection-failure dialog.
                            errorCode = 1;
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                          Throwable error) {
                        errorCode = 1;
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeRequestDialog();
                        // onFinish runs after onSuccess or onFailure, so errorCode already holds
                        // this request's outcome: 1 means failure, 0 means success, and any other
                        // value shows the server msg.
                        if (errorCode == 1) {
                            showRequestFailDialog(getString(R.string.connect_service_fail));
                        } else if (errorCode == 0) {
                            showRequestSuccessDialog(getString(R.string.login_success));
                            // The configured delay keeps the success dialog on screen; after it
                            // the session is saved, the recent account is stored for prefill, and
                            // the login entry screen is closed.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    saveFiles();
                                    AppContext.mIsBackRefresh = true;
                                    SharedPreferencesUtil.put(activity, "RECENT_LOGIN_USER", mMobileEdit.getText().toString());

                                    LoginActivity.instance.finish();
                                    // A beautician, flagged "1", is sent to the order screen and
                                    // this activity is not finished; any other user returns by
                                    // finishing it.
                                    if (isBeautician.equals("1")) {
                                        startNewActivity(new Intent(activity, BeauticianOrderActivity_.class));
                                    }else {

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
     * Persists the key, uid and beautician flag under USEROBJECT. It is called only from the
     * delayed success runnables, after onSuccess has filled those fields.
     */
    private void saveFiles() {
        UserObject obj = new UserObject();
        obj.setKey(loginKey);
        obj.setUid(login_uid);
        obj.setIsBeautician(isBeautician);
        appContext.saveObject(obj, "USEROBJECT");
    }

    /**
     * Platform code sent to the third-party login: 2 for QQ, 1 for Sina Weibo.
     */
    protected int type = 0;
    protected String nickname = "";
    protected String gender = "";

    // gender= "1" : Male "2":Female
    protected String faceurl = "";
    /**
     * Profile data copied from the authorised platform in handleLoginMessage and sent by
     * startThirdLogin.
     */
    protected String thirdId = "";

    protected View.OnClickListener onClickQQLogin = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The progress dialog stays up during authorization; handleLoginMessage closes it, or
            // authorize does if the platform is unavailable.
            showRequestDialog(getString(R.string.get_qq_login_ing));
            type = 2;
            Platform plat = ShareSDK.getPlatform(QQ.NAME);
            authorize(plat);
        }
    };
    protected View.OnClickListener onClickSinaLogin = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showRequestDialog(getString(R.string.get_qq_login_ing));
            type = 1;
            Platform plat = ShareSDK.getPlatform(SinaWeibo.NAME);
            authorize(plat);
        }
    };
    /**
     * A still-valid earlier authorization is removed so the user is authorized afresh.
     * showUser(null) then requests the current user's profile, and its outcome reaches onComplete,
     * onError or onCancel.
     */
    private void authorize(Platform plat) {
        if (plat == null) {
            closeRequestDialog();
            showRequestFailDialog(getString(R.string.get_app_fail));
        } else {
            if (plat.isValid()) {
                plat.removeAccount(true);
            }
            plat.setPlatformActionListener(this);
            plat.SSOSetting(false);
            plat.showUser(null);
        }
    }

    @Override
    public void onComplete(Platform plat, int action,
                           HashMap<String, Object> res) {
        // Only the user-info action is forwarded; the platform name and result map are packed into
        // the message for the handler.
        if (action == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = MSG_AUTH_COMPLETE;
            msg.obj = new Object[] { plat.getName(), res };
            handlerThirLogin.sendMessage(msg);
        }

    }
    @Override
    public void onError(Platform plat, int action, Throwable t) {
        if (action == Platform.ACTION_USER_INFOR) {
            handlerThirLogin.sendEmptyMessage(MSG_AUTH_ERROR);
        }
        // The stack trace is printed for every action, while only the user-info action reaches the
        // handler.
        t.printStackTrace();
    }
    @Override
    public void onCancel(Platform plat, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            handlerThirLogin.sendEmptyMessage(MSG_AUTH_CANCEL);
        }
    }
    public boolean handleLoginMessage(Message msg) {
        // The dialog opened by the QQ or Sina click handler is closed for every message.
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
                showRequestSuccessDialog(getString(R.string.auth_complete));
                // The platform is looked up again by name, and its stored profile is read instead
                // of the result map passed with the message.
                Object[] objs = (Object[]) msg.obj;
                String platName = (String) objs[0];
                Platform platform = ShareSDK.getPlatform(platName);
                nickname = platform.getDb().getUserName();
                gender = platform.getDb().getUserGender();
                // Gender is mapped to the server's codes: "m" becomes "1", and any other value,
                // including an empty one, becomes "2".
                if (gender.equals("m")) {
                    gender = "1";
                } else {
                    gender = "2";
                }
                faceurl = platform.getDb().getUserIcon();
                thirdId = platform.getDb().getUserId();
                startThirdLogin();
            }
            break;

        }
        // Always returns false; the handler that calls it ignores the value.
        return false;
    }

    private void startThirdLogin() {
        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams rp = new RequestParams();
        getBasalRequestParams(rp);
        rp.put("nickname", nickname);
        rp.put("gender", gender);
        rp.put("faceurl", faceurl);
        rp.put("thirdId", thirdId);
        // type is sent as text, for example "2" after the QQ button.
        rp.put("type", "" + type);
        rp.put("thirdSecret", "THIRD_SECRET_PLACEHOLDER");
        httpClient.post("https://api.service.example/v3/Login/third", rp,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        super.onStart();

                        showRequestDialog(getString(R.string.login_ing));
                    }

                    String isBindMobile = "";
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        Logger.e("第三方登录返回的数据：" + statusCode);
                        try {
                            jsonObject = new JSONObject(new String(responseBody));
                            errorCode = jsonObject.getInt("error");
                            if (errorCode != 0) {
                                msg = jsonObject.getString("msg");
                            } else {
                                isBindMobile = jsonObject.getString("isBindMobile");
                                login_uid = jsonObject.getString("uid");

                                login_random_key = jsonObject
                                        .getString("random_key");

                                // Uses the same key derivation as the password login, with the uid
                                // and random_key from this response.
                                loginKey = StringUtils.md5(StringUtils
                                        .md5(login_uid)
                                        + StringUtils.md5(login_uid
                                        + Global.getDriverId(activity))
                                        + StringUtils.md5(login_uid
                                        + Global.getDriverId(activity)
                                        + login_random_key));
                            }
                        } catch (JSONException e) {
                            Global.errorLog(e);
                            errorCode = 1;
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                          Throwable error) {
                        errorCode = 1;
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeRequestDialog();
                        // The outcome codes match the password login: 1 is a connection failure, 0
                        // is success, and other values show msg.
                        if (errorCode == 1) {
                            showRequestFailDialog(getString(R.string.connect_service_fail));
                        } else if (errorCode == 0) {
                            showRequestSuccessDialog(getString(R.string.login_success));
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    saveFiles();
                                    // THIRD_LOGIN is stored as the recent user and the avatar URL
                                    // is saved under its face key, so the next visit shows this
                                    // face and leaves the mobile field empty.
                                    SharedPreferencesUtil.put(activity, "RECENT_LOGIN_USER", "THIRD_LOGIN");
                                    SharedPreferencesUtil.put(activity, Constants.getUserFace("THIRD_LOGIN"),faceurl);
                                    // Both screens are closed here, with no beautician branch.
                                    LoginActivity.instance.finish();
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
