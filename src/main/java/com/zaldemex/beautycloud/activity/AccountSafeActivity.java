/*
 * Shows the account-and-security screen: a user number, a masked mobile number, and bind or unbind
 * rows for QQ and Sina Weibo. Each time the screen resumes it loads the bound-account list from
 * the server and fills the rows through setView. When a QQ or Sina row is tapped, an unbound
 * account starts ShareSDK authorization. The SDK callback is passed through the Handler to the
 * main thread, which then posts a bind request. A bound account has its local authorization
 * removed and an unbind request sent. Both requests share the account, thirdId and type fields,
 * which must be set before the request is built, and a success reloads the list.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object handles both row taps and ShareSDK authorization callbacks, so authorize can register
 * this activity as the platform listener.
 */
public class AccountSafeActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener {
    /**
     * These codes are the `what` values of Handler messages; handleLoginMessage handles codes 2, 3
     * and 4, which the three platform callbacks post.
     */
    private static final int MSG_SMSSDK_CALLBACK = 1;
    private static final int MSG_AUTH_CANCEL = 2;
    private static final int MSG_AUTH_ERROR = 3;
    private static final int MSG_AUTH_COMPLETE = 4;
    /**
     * Created in initView on the thread that runs onCreate, so platform callbacks posted to it are
     * handled on that thread. It is null until initView has run.
     */
    private Handler handler;
    /**
     * sina, qq, their third ids, mobile and number come from the bind-list reply. account, thirdId
     * and type describe the binding currently being added or removed, and startThirdBind and
     * startUnBind read them. type "1" is used for Sina Weibo and "2" for QQ.
     */
    private String sina,qq,sina_third_id,qq_third_id,mobile,number,thirdId,account,type;
    private Boolean isBind = false;
    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.rightText)
    TextView rightText;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.beautyAccountNumber)
    TextView beautyAccountNumber;
    @InjectView(R.id.noNobileNumberText)
    TextView noNobileNumberText;
    @InjectView(R.id.noqqNumberText)
    TextView noqqNumberText;
    @InjectView(R.id.noSinaNumberText)
    TextView noSinaNumberText;
    @InjectView(R.id.mobileNumberLayout)
    RelativeLayout mobileNumberLayout;
    @InjectView(R.id.qqNumberLayout)
    RelativeLayout qqNumberLayout;
    @InjectView(R.id.sinaNumberLayout)
    RelativeLayout sinaNumberLayout;
    @InjectView(R.id.modifyPasswordLayout)
    RelativeLayout modifyPasswordLayout;
    @InjectView(R.id.leftTextQQNumber)
    TextView leftTextQQNumber;
    @InjectView(R.id.leftTextSinaNumber)
    TextView leftTextSinaNumber;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views must be injected before initView and setListener use them, and
        // initData must set activity before onResume's request uses it as a Context.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_safe);
        ButterKnife.inject(this);
        initData();
        initView();
        setListener();
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Reloads on every resume, so the rows reflect changes made on screens started from here,
        // such as binding a mobile number.
        getAccountBundData();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /***
     * 获取绑定账号信息
     */
    private void getAccountBundData(){
        // When offline, no request is sent and only the network-error alert is shown.
        if (NetWorkUtils.isConnected(activity)) {
            AsyncHttpClient httpClient = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            // These six parameters identify the client and the logged-in user. The bind and unbind
            // requests send the same set.
            params.put("visitor", AppUtils.getClientType());
            params.put("unique_id", AppUtils.getDriverId(activity));
            params.put("client", AppUtils.getDriverName());
            params.put("rate", StringUtils.screenRate(activity) + "");
            // Missing preference values default to "", so the request still goes out with empty
            // key and uid.
            params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
            params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
            httpClient.get("https://api.host.example/UserCenter/getUserBindList", params, new AsyncHttpResponseHandler() {
                // 100 marks a reply that has not been parsed yet. onFinish shows the list on 0,
                // the network-error text on -1 or 100, and the server's msg for any other code.
                int resultCode = 100;
                String msg = "";

                @Override
                public void onStart() {
                    super.onStart();
                    showRequestDialog(getString(R.string.now_loading));
                }

                @Override
                public void onSuccess(String obj) {
                    super.onSuccess(obj);
                    LogUtils.e("绑定的第三方账号:"+obj);
                    // An empty body is treated like a parse failure: resultCode becomes -1 and
                    // onFinish shows the network error.
                    if (!StringUtils.isEmpty(obj)) {
                        try {
                            JSONObject jsonObject = new JSONObject(obj);
                            resultCode = Integer.parseInt(jsonObject.getString("error"));
                            if (resultCode == 0) {
                                JSONObject jsonObject2 = jsonObject.getJSONObject("bindList");
                                // Each platform field is optional. A missing one becomes "", which
                                // setView shows as unbound with a bind action.
                                try {
                                    sina = jsonObject2.getString("sina");
                                }catch (JSONException e){
                                    sina = "";
                                }
                                try {
                                    qq = jsonObject2.getString("qq");
                                }catch (JSONException e){
                                    qq = "";
                                }
                                try {
                                    qq_third_id = jsonObject2.getString("qq_third_id");
                                }catch (JSONException e){
                                    qq_third_id = "";
                                }
                                try {
                                    sina_third_id = jsonObject2.getString("sina_third_id");
                                }catch (JSONException e){
                                    sina_third_id = "";
                                }
                                // mobile and number have no fallback. If either is missing, the
                                // outer catch sets resultCode to -1 and setView is not called.
                                mobile = jsonObject2.getString("mobile");
                                number = jsonObject2.getString("number");
                            } else {
                                msg = jsonObject.getString("msg");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            resultCode = -1;
                        }
                    }else{
                        resultCode = -1;
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    closeRequestDialog();
                    if (resultCode == 0) {
                        setView();
                    } else if (resultCode == -1 || resultCode == 100) {
                        alert(getString(R.string.net_error));
                    } else {
                        alert(msg);
                    }
                }
            });
        } else {
            alert(getString(R.string.net_error));
        }
    }

    /***
     * 设置页面数据
     */
    private void setView(){
        // Runs only after a reply with error 0, so the fields come from the latest bind list.
        beautyAccountNumber.setText(number);
        // The value "0" counts as no mobile number, the same as empty. onClick uses the same test
        // to choose between the bind and show screens.
        if (!StringUtils.isEmpty(mobile) && !mobile.equals("0")){
            // Keeps the first 3 characters and everything from index 7, for example "12345678901"
            // becomes "123****8901". The value needs at least 7 characters.
            String hintmobile = mobile.substring(0,3)+"****"+mobile.substring(7,mobile.length());
            noNobileNumberText.setText(hintmobile);
        }else{
            noNobileNumberText.setText(getString(R.string.mobile_hint));
        }
        // A non-empty qq shows the account in the label and offers unbinding. Otherwise the row
        // offers binding, and onClick uses the same test.
        if (!StringUtils.isEmpty(qq)) {
            leftTextQQNumber.setText(getString(R.string.qq_number) + "(" + qq + ")");
            noqqNumberText.setText(getString(R.string.cancel_binding));
        }else{
            noqqNumberText.setText(getString(R.string.binding));
            leftTextQQNumber.setText(getString(R.string.qq_number));
        }
        if (!StringUtils.isEmpty(sina)){
            leftTextSinaNumber.setText(getString(R.string.sina_number) + "(" + sina + ")");
            noSinaNumberText.setText(getString(R.string.cancel_binding));
        }else{
            leftTextSinaNumber.setText(getString(R.string.sina_number));
            noSinaNumberText.setText(getString(R.string.binding));
        }
    }

    private void initData(){
        // activity is the Context used by every request and Intent here. ShareSDK is initialised
        // before any getPlatform call in onClick or authorize.
        activity = this;
        ShareSDK.initSDK(activity);
    }

    private void initView(){
        rightText.setVisibility(View.GONE);
        title.setText(getString(R.string.setting_account_and_safe));
        // Messages from the platform listener callbacks end here and go to handleLoginMessage, so
        // the alerts and the bind request run on this Handler's thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                handleLoginMessage(msg);
            }
        };
    }

    private void setListener(){
        mobileNumberLayout.setOnClickListener(this);
        qqNumberLayout.setOnClickListener(this);
        sinaNumberLayout.setOnClickListener(this);
        modifyPasswordLayout.setOnClickListener(this);
        backImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the five rows registered in setListener reach this switch.
        switch (v.getId()){
            case R.id.backImage:
                finishPage();
                break;
            case R.id.mobileNumberLayout:
                // With no mobile number the bind screen opens. Otherwise the number is passed on
                // unmasked as the "mobile" extra.
                if (StringUtils.isEmpty(mobile) || mobile.equals("0")){
                    startNewActivity(activity,new Intent(activity,BindMobileActivity.class));
                }else {
                    Intent intent = new Intent(activity, MobileNumberShowActivity.class);
                    intent.putExtra("mobile", mobile);
                    startNewActivity(activity, intent);
                }
                break;
            case R.id.modifyPasswordLayout:
                startNewActivity(activity,new Intent(activity,ModifyPasswordActivity.class));
                break;
            case R.id.qqNumberLayout:
                LogUtils.e("qq:"+qq);
                LogUtils.e("StringUtils.isEmpty(qq):"+StringUtils.isEmpty(qq));
                // An empty qq starts authorization. Otherwise the stored account and third id are
                // copied into the shared fields with type "2" before remove sends the unbind
                // request.
                if (StringUtils.isEmpty(qq)){
                    startBindQQ();
                }else{
                    account = qq;
                    thirdId = qq_third_id;
                    type = "2";
                    Platform platform = ShareSDK.getPlatform(this, QQ.NAME);
                    remove(platform);
                }
                break;
            case R.id.sinaNumberLayout:
                LogUtils.e("sina:"+sina);
                LogUtils.e("StringUtils.isEmpty(sina):"+StringUtils.isEmpty(sina));
                // Same choice as the QQ row, using the Sina fields and type "1".
                if (StringUtils.isEmpty(sina)) {
                    startBindSina();
                }else{
                    account = sina;
                    thirdId = sina_third_id;
                    type = "1";
                    Platform sina = ShareSDK.getPlatform(this, SinaWeibo.NAME);
                    remove(sina);
                }
                break;
        }
    }

    /**
     * Clears the local ShareSDK authorization if there is one, then sends the unbind request with
     * the fields that onClick has just set. A null platform sends nothing.
     */
    private void remove(Platform platform){
        if (platform != null) {
            LogUtils.e("platform.isValid():"+platform.isValid());
            if (platform.isValid()) {
                platform.removeAccount(true);
            }
            startUnBind();
        }
    }

    /***
     * 绑定新浪微博
     */
    private void startBindSina(){
        // type is set now because startThirdBind reads it later, when the authorization callback
        // arrives.
        type = "1";
        Platform sina_platform = ShareSDK.getPlatform(SinaWeibo.NAME);
        authorize(sina_platform);
    }

    /***
     * 绑定qq
     */
    private void startBindQQ(){
        // Same as startBindSina, using type "2" and the QQ platform.
        type = "2";
        Platform qq_platform = ShareSDK.getPlatform(QQ.NAME);
        authorize(qq_platform);
    }

    /**
     * Any existing authorization is removed first, so the user signs in again and the account id
     * comes from this sign-in. showUser(null) starts authorization and reports back through the
     * listener set here.
     */
    private void authorize(Platform plat) {
        if (plat == null) {
            return;
        }
        //判断指定平台是否已经完成授权
        if (plat.isValid()) {
            plat.removeAccount(true);
        }
        plat.setPlatformActionListener(this);
        plat.SSOSetting(false);
        plat.showUser(null);
    }

    // action 8: user info request
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Only user-info completions are forwarded. The platform name and the result map are
        // packed into an Object array for handleLoginMessage.
        if (i == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = MSG_AUTH_COMPLETE;
            msg.obj = new Object[] {platform.getName(), hashMap};
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // Only user-info failures post an alert. The stack trace is printed for every action.
        if (i == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(MSG_AUTH_ERROR);
        }
        throwable.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int i) {
        if (i == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(MSG_AUTH_CANCEL);
        }
    }

    public boolean handleLoginMessage(Message msg) {
        // Each case has a `break`, so one message gives one alert, and MSG_AUTH_COMPLETE also
        // starts the bind request.
        switch (msg.what) {
            case MSG_AUTH_CANCEL: {
                alert(getString(R.string.auth_cancel));
            }
            break;
            case MSG_AUTH_ERROR: {
                alert(getString(R.string.auth_error));
            }
            break;
            case MSG_AUTH_COMPLETE: {
                alert(getString(R.string.auth_complete));
                Object[] os = (Object[]) msg.obj;
                String platformname = (String) os[0];
                // The platform is looked up again by the name in the message, and its stored user
                // name and id become the account and thirdId sent by startThirdBind.
                Platform platform = ShareSDK.getPlatform(platformname);
                account = platform.getDb().getUserName();
                thirdId = platform.getDb().getUserId();
                startThirdBind();
            }
            break;
        }
        return false;
    }

    /***
     * 开始进行绑定
     */
    private void startThirdBind(){
        // No connectivity check is made here. A failed request leaves resultCode at 100 and shows
        // the network error.
        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());
        params.put("rate", StringUtils.screenRate(activity) + "");
        params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
        params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
        // type was set by startBindQQ or startBindSina before authorization, and thirdId and
        // account by handleLoginMessage.
        params.put("third_id", thirdId);
        params.put("type", type);
        params.put("account", account);
        LogUtils.e("thirdId:"+thirdId);
        LogUtils.e("type:"+type);
        LogUtils.e("account:"+account);
        httpClient.post("https://api.host.example/UserCenter/bind", params, new AsyncHttpResponseHandler() {
            // Same status handling as the bind list: 0 is success, -1 or 100 is the network
            // error, and other codes show the server's msg.
            int resultCode = 100;
            String msg = "";

            @Override
            public void onStart() {
                super.onStart();
                showRequestDialog(getString(R.string.now_bind_ing));
            }

            @Override
            public void onSuccess(String obj) {
                super.onSuccess(obj);
                LogUtils.e("TAG:绑定:" + obj);
                if (!StringUtils.isEmpty(obj)) {
                    try {
                        JSONObject jsonObject = new JSONObject(obj);
                        resultCode = Integer.parseInt(jsonObject.getString("error"));
                        if (resultCode != 0) {
                            msg = jsonObject.getString("msg");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        resultCode = -1;
                    }
                }else{
                    resultCode = -1;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeRequestDialog();
                if (resultCode == 0){
                    // A successful bind reloads the bind list, and setView then shows the new
                    // account with an unbind action.
                    getAccountBundData();
                }else if (resultCode == -1 || resultCode == 100){
                    alert(getString(R.string.net_error));
                }else{
                    alert(msg);
                }
            }
        });
    }

    /***
     * 开始解绑
     */
    private void startUnBind(){
        // The parameters are the same as for the bind request, using the fields onClick set before
        // remove.
        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());
        params.put("rate", StringUtils.screenRate(activity) + "");
        params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
        params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
        params.put("type", type);
        params.put("third_id", thirdId);
        params.put("type", type);
        params.put("account", account);
        LogUtils.e("thirdId:"+thirdId);
        LogUtils.e("type:"+type);
        LogUtils.e("account:"+account);
        httpClient.get("https://api.host.example/UserCenter/unBind", params, new AsyncHttpResponseHandler() {
            // As with binding, 100 means no parsed reply. onFinish shows a success alert and
            // reloads the list on 0, the network error on -1 or 100, and the server's msg for any
            // other code.
            int resultCode = 100;
            String msg = "";

            @Override
            public void onStart() {
                super.onStart();
                showRequestDialog(getString(R.string.now_unbind_ing));
            }

            @Override
            public void onSuccess(String obj) {
                super.onSuccess(obj);
                LogUtils.e("TAG:解除绑定:" + obj);
                if (!StringUtils.isEmpty(obj)) {
                    try {
                        JSONObject jsonObject = new JSONObject(obj);
                        resultCode = Integer.parseInt(jsonObject.getString("error"));
                        if (resultCode != 0) {
                            msg = jsonObject.getString("msg");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        resultCode = -1;
                    }
                }else{
                    resultCode = -1;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeRequestDialog();
                if (resultCode == 0){
                    alert(getString(R.string.unbind_success));
                    // The reload fetches a list without this account, so the row switches back to
                    // offering binding.
                    getAccountBundData();
                }else if (resultCode == -1 || resultCode == 100){
                    alert(getString(R.string.net_error));
                }else{
                    alert(msg);
                }
            }
        });
    }
}
