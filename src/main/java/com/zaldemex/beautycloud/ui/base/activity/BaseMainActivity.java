/*
 * Base activity that screens extend for shared setup, user state and UI helpers. onCreate builds
 * the toast helper, a reusable progress dialog, an HTTP client and a main-thread handler,
 * registers the activity with the global AppContext, stores it in the static activity field, and
 * loads the cached login. onResume reloads that login, asks for the phone-state permission and
 * reports to Umeng analytics, while onDestroy closes every dialog and cancels this screen's HTTP
 * requests. Subclasses use the helpers for toasts, alert dialogs, timed success and failure
 * popups, server error handling, request parameters carrying uid and key, navigation and Baidu
 * location. The static activity field is what startNewActivity, the permission check and the
 * parameter builders pass as context.
 */
package com.zaldemex.beautycloud.ui.base.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.UserObject;
import com.zaldemex.beautycloud.support.CustomDialog;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.support.config.AppContext;
import com.zaldemex.beautycloud.support.config.Constants;
import com.zaldemex.beautycloud.ui.BeauticianOrderActivity_;
import com.zaldemex.beautycloud.ui.MainActivity_;
import com.zaldemex.beautycloud.ui.base.FootUpdate;
import com.zaldemex.beautycloud.ui.login.LoginActivity_;
import com.zaldemex.beautycloud.ui.view.DialogFactory;
import com.zaldemex.beautycloud.util.ImageLoadTool;
import com.zaldemex.beautycloud.util.SingleToast;
import com.zaldemex.beautycloud.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONObject;

public class BaseMainActivity extends FragmentActivity {

    /**
     * Request code passed to requestPermissions, so onRequestPermissionsResult can recognise the
     * phone-state answer.
     */
    protected final int REQUEST_CODE_ASK_PERMISSIONS = 123; //检查权限用到
    //Toast
    private SingleToast mSingleToast;
    //保存登录信息及全局变量
    public static AppContext appContext = AppContext.getInstance(); //全局对象
    /**
     * Bound to the main looper in onCreate, so the delayed close tasks of the success and failure
     * dialogs run on the UI thread.
     */
    public Handler handler;

    protected LocationClient mLocationClient; //百度地图用到
    /**
     * Set only in onCreate, so it holds the most recently created instance, which may not be the
     * screen in front after returning to an older one.
     */
    public static Activity activity; //当前页面对象
    protected LayoutInflater mInflater; //获取布局
    protected FootUpdate mFootUpdate = new FootUpdate(); //自动加载更多
    protected ImageLoadTool imageLoadTool = new ImageLoadTool();
    protected boolean mNoMore = false; //没有更多
    protected int errorCode = 100; //错误码
    protected JSONObject jsonObject = null; //转化json
    protected String msg = ""; //提示语
    /**
     * True only when a cached user object exists and both its uid and key are non-empty.
     */
    protected Boolean mIsLogin = false; //是否登录
    protected String uid = ""; //用户id
    protected String key = ""; //用户秘钥
    protected String isBeautician = ""; //用户是美容师
    protected UserObject userObject; //用户信息
    //加载中Dialog
    private ProgressDialog mProgressDialog;
    /**
     * Created in onCreate; onDestroy cancels the requests tied to this activity.
     */
    protected AsyncHttpClient asyncHttpClient = null; //网络请求对象
    /**
     * 返回监听--关闭当前页面
     */
    protected View.OnClickListener onClickBack = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume in onResume so Umeng can measure how long each screen
        // is shown.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSingleToast = new SingleToast(this);
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(true);
        mInflater = this.getLayoutInflater();
        // Registers this screen with the shared AppContext, which keeps it alongside the other
        // open activities.
        appContext.addActivity(this);
        getImageLoad();
        // Must be set before initUserData, because the beautician redirect there builds its Intent
        // from this field and would otherwise use the previous screen or null.
        activity = this;
        initUserData();
        asyncHttpClient = new AsyncHttpClient();
        // Created last in onCreate; the timed dialog helpers need it, so they can only be called
        // once onCreate has run.
        handler = new Handler(Looper.getMainLooper());
    }


    /**
     * 设置透明状态栏
     */
    protected void setPadding(){
        // FLAG_TRANSLUCENT_STATUS exists from API 19 on, so older devices keep their normal status
        // bar.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
    }

    @TargetApi(19)
    protected void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // OR sets only the translucent-status bit and leaves every other window flag as it
            // was.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // The edited parameters have to be written back with setAttributes before the window uses
        // them.
        win.setAttributes(winParams);
    }


    /*********************  底部Toast提示功能 START  *********************/

    public void showBottomToast(String msg) {
        // Null or empty messages are dropped silently, as are calls made before onCreate has
        // created mSingleToast.
        if (!StringUtils.isEmpty(msg)) {
            if (mSingleToast != null) {
                mSingleToast.showButtomToast(msg);
            }
        }
    }

    /**
     * 中间Toast提示显示
     *
     * @param msg
     */
    public void showMiddleToast(String msg) {
        if (!StringUtils.isEmpty(msg)) {
            if (mSingleToast != null) {
                mSingleToast.showMiddleToast(msg);
            }
        }
    }

    protected void onResume() {
        super.onResume();
        // Reloads the login on every return, so a login or logout done in another screen shows
        // here; a cached beautician user is redirected again each time.
        initUserData();
        // Runs on every resume, so a user who declines the explanation dialog is asked again the
        // next time the screen returns.
        checkAppPermission();
        MobclickAgent.onResume(this);
    }

    protected void onDestroy() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        // The helper dialogs are closed before the window goes away; a delayed close task that
        // fires later then finds a null field and does nothing.
        closeRequestDialog();
        closeRequestSuccessDialog();
        closeRequestFailDialog();
        super.onDestroy();
        // Cancels the HTTP requests linked to this context; true also interrupts any that are
        // already running.
        asyncHttpClient.cancelRequests(this, true);
    }

    public ImageLoadTool getImageLoad() {
        return imageLoadTool;
    }

    protected void loadHomeProjectImage(ImageView image, String url) {
        imageLoadTool.loadHomeProjectImage(image, url);
    }


    //图片加载相关功能 START
    protected void imageMidfromNetwork(ImageView image, String url) {
        imageLoadTool.loadMidImage(image, url);
    }

    /**
     * 美容师头像
     */
    protected void imageBeauticianIconfromNetwork(ImageView image, String url) {
        imageLoadTool.loadBeauticianImage(image, url);
    }

    protected void imageDetailMidfromNetwork(ImageView image, String url) {
        imageLoadTool.loadDetailMidImage(image, url);
    }
    //图片加载相关功能 END

    //初始化用户信息
    private void initUserData() {
        // The login is read from the AppContext cache under the key "USEROBJECT"; with no entry
        // every credential field is reset.
        if (appContext.isReadDataCache("USEROBJECT")) {
            userObject = (UserObject) appContext.readObject("USEROBJECT");
            uid = userObject.getUid();
            key = userObject.getKey();
            isBeautician = userObject.getIsBeautician(); // 是否是美容师
            // Published before the emptiness check: with uid "15" and key "", the fields are
            // cleared and mIsLogin is false, but AppContext.uid still reads "15".
            AppContext.uid = uid;
            if (StringUtils.isEmpty(uid) || StringUtils.isEmpty(key)) {
                uid = "";
                key = "";
                isBeautician = "";
                mIsLogin = false;
            } else {
                mIsLogin = true;
            }
        } else {
            uid = "";
            key = "";
            isBeautician = "";
            mIsLogin = false;
        }

        // A value of "1" sends the user straight to the beautician order screen from onCreate and
        // from every onResume.
        if (isBeautician.equals("1")) {
            startNewActivity(new Intent(activity, BeauticianOrderActivity_.class));
        }
    }


    /**
     * 6.0动态添加权限
     *
     */
    @SuppressLint("NewApi")
    private void checkAppPermission() {
        // Any exception thrown while checking or requesting is swallowed, and the screen goes on
        // without asking for the permission.
        try {
            int hasReadPhoneStatePermission = ContextCompat.checkSelfPermission(activity,
                    "android.permission.READ_PHONE_STATE");
            if (hasReadPhoneStatePermission != PackageManager.PERMISSION_GRANTED) {
                // When the system suggests no rationale, the app shows its own explanation first
                // and asks only if OK is pressed; Cancel leaves the permission unrequested.
                if (!shouldShowRequestPermissionRationale("android.permission.READ_PHONE_STATE")) {
                    showMessageOKCancel(getString(R.string.mobile_permission),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    requestPermissions(
                                            new String[]{"android.permission.READ_PHONE_STATE"},
                                            REQUEST_CODE_ASK_PERMISSIONS);
                                }
                            });
                } else {
                    requestPermissions(
                            new String[]{"android.permission.READ_PHONE_STATE"},
                            REQUEST_CODE_ASK_PERMISSIONS);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // Only the first result is read, since a single permission was requested; a denial
                // finishes this screen.
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Adds the permission to the list whenever it is missing. Returns false only when it is
     * missing and no rationale should be shown; it returns true when it is already granted or a
     * rationale is suggested.
     */
    @SuppressLint("NewApi")
    protected boolean addPermission(List<String> permissionsList, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!shouldShowRequestPermissionRationale(permission))
                return false;
        }
        return true;
    }

    protected void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        // The Cancel button has no listener, so pressing it only closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(getString(R.string.sure), okListener)
                .setNegativeButton(getString(R.string.cancel), null)
                .create()
                .show();
    }

    //显示进度条功能 START
    protected void showProgressBar(boolean visible, String msg) {
        // hide keeps the one ProgressDialog alive for reuse; onDestroy dismisses it and sets it to
        // null.
        if (visible) {
            mProgressDialog.setMessage(msg);
            mProgressDialog.show();
        } else {
            mProgressDialog.hide();
        }
    }

    protected void showProgressBar(boolean visible) {
        if (visible) {
            mProgressDialog.setMessage(getString(R.string.loading));
            mProgressDialog.show();
        } else {
            mProgressDialog.hide();
        }
    }
    //显示进度条功能 END

    //通过intent打开activity公用方法
    protected void startNewActivity(Intent mIntent) {
        // Passes the static activity field rather than this as the context for starting the new
        // screen.
        Global.startNewActivity(activity, mIntent);
    }

    /**
     * 提示框
     *
     * @param title
     * @param msg
     * @param clickOk
     */
    protected void showDialog(String title, String msg, DialogInterface.OnClickListener clickOk) {
        // Uses no cancel listener and the default OK and Cancel labels from resources.
        showDialog(title, msg, clickOk, null);
    }

    /**
     * 提示框
     *
     * @param title
     * @param msg
     * @param clickOk
     */
    protected void showDialog(String title, String msg, DialogInterface.OnClickListener clickOk, DialogInterface.OnClickListener clickCancel) {
        showDialog(title, msg, clickOk, clickCancel, getString(R.string.sure), getString(R.string.cancel));
    }

    /**
     * 提示框	 include title\message\ok\cancel
     *
     * @param title
     * @param msg
     * @param clickOk
     * @param okButton 确定按钮内容
     */
    protected void showDialog(String title, String msg, DialogInterface.OnClickListener clickOk, DialogInterface.OnClickListener clickCancel, String okButton, String cannelButton) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog dialog = builder.setTitle(title)
                .setMessage(msg)
                .setPositiveButton(okButton, clickOk)
                .setNegativeButton(cannelButton, clickCancel).show();
        // Runs on the dialog once it has been shown, handing it to CustomDialog to colour the line
        // under the title.
        dialogTitleLineColor(dialog);
    }

    /**
     * 设置分割线
     *
     * @param dialog
     */
    public final void dialogTitleLineColor(Dialog dialog) {
        CustomDialog.dialogTitleLineColor(this, dialog);
    }

    /**
     * 显示错误
     *
     * @param code
     * @param jsonObject
     */
    public void showErrorMsg(int code, JSONObject jsonObject) {
        // Code 1062 means the login has expired: a toast is shown and the login screen opens. Code
        // -1 shows a parameter error. Any other code shows the message Global.getErrorMsg
        // extracts, and if that throws, the raw JSON text.
        if (code == 1062) {
            showBottomToast(getString(R.string.login_out_of_date));
            toLoginActivity();
        } else if (code == -1) {
            showRequestFailDialog(getString(R.string.data_parms_error));
        } else {
            try {
                showRequestFailDialog(Global.getErrorMsg(jsonObject));
            } catch (Exception e) {
                showRequestFailDialog(jsonObject.toString());
            }
        }
    }


    /***
     * 跳转登录
     */
    protected void toLoginActivity() {
        startNewActivity(new Intent(activity, LoginActivity_.class));
    }

    /**
     * Each of the three fields holds at most one dialog; calling a show method dismisses the
     * earlier dialog of that kind before creating a new one.
     */
    protected Dialog mDialogRequest = null;
    protected Dialog mDialogRequestSuccess = null;
    protected Dialog mDialogRequestFail = null;

    /**
     * 网络加载
     *
     * @param msg
     */
    public void showRequestDialog(String msg) {
        //关闭之前的
        if (mDialogRequest != null) {
            //关闭
            mDialogRequest.dismiss();

            //销毁
            mDialogRequest = null;
        }
        //创建
        mDialogRequest = DialogFactory.createLoadingRequestDialog(this,
                msg);
        //取消网络加载以外的操作
        mDialogRequest.setCanceledOnTouchOutside(false);
        //显示
        mDialogRequest.show();
    }

    /**
     * 网络加载 取消
     */
    public void closeRequestDialog() {
        // Safe to call repeatedly; the null check makes a second call do nothing.
        if (mDialogRequest != null) {
            //关闭
            mDialogRequest.dismiss();
            //销毁
            mDialogRequest = null;
        }
    }

    /**
     * 加载 成功
     */
    public void showRequestSuccessDialog(String msg) {
        //关闭
        if (mDialogRequestSuccess != null) {
            //关闭
            mDialogRequestSuccess.dismiss();

            //销毁
            mDialogRequestSuccess = null;
        }
        //创建
        mDialogRequestSuccess = DialogFactory.createLoadingSuccessDialog(this,
                msg);
        //取消网络加载以外的操作
        mDialogRequestSuccess.setCanceledOnTouchOutside(true);
        //显示
        mDialogRequestSuccess.show();

        //延时
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Closes whichever success dialog is current when the delay ends, so a newer
                // dialog shown within the delay is closed by the older timer.
                closeRequestSuccessDialog();
            }
        }, Constants.RequestSuccessDialogHandlerTime);
    }

    /**
     * 加载 成功
     */
    protected void closeRequestSuccessDialog() {
        if (mDialogRequestSuccess != null) {
            //关闭
            mDialogRequestSuccess.dismiss();
            //销毁
            mDialogRequestSuccess = null;
        }
    }

    /**
     * 加载 失败
     *
     * @param msg
     */
    public void showRequestFailDialog(String msg) {
        //关闭
        if (mDialogRequestFail != null) {
            //关闭
            mDialogRequestFail.dismiss();
            //销毁
            mDialogRequestFail = null;
        }
        //创建
        mDialogRequestFail = DialogFactory.createLoadingFailDialog(this,
                msg);
        //取消网络加载以外的操作
        mDialogRequestFail.setCanceledOnTouchOutside(true);
        //显示
        mDialogRequestFail.show();

        //延时
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // As with the success dialog, this closes the failure dialog stored in the field
                // when the timer fires, not necessarily the one that started the timer.
                closeRequestFailDialog();
            }
        }, Constants.RequestFailDialogHandlerTime);
    }

    /**
     * 加载 失败
     */
    protected void closeRequestFailDialog() {
        if (mDialogRequestFail != null) {
            //关闭
            mDialogRequestFail.dismiss();
            //销毁
            mDialogRequestFail = null;
        }
    }

    //初始化参数
    protected String getConstant() {
        // The string starts with "?" and ends with "&" so callers can append more parameters;
        // logged out, it ends with "key=&uid=&".
        String constant = "?visitor=%s&unique_id=%s&client=%s&rate=%s&key=%s&uid=%s&";
        // The rate value is computed from appContext here, while getBasalRequestParams computes it
        // from activity.
        return String.format(constant,
                Global.getClientType(),
                Global.getDriverId(activity),
                Global.getDriverName(),
                "" + Global.screenRate(appContext),
                key,
                uid);
    }

    /**
     * Puts the same six values used by getConstant into RequestParams for form-style requests;
     * mParams must not be null.
     */
    public void getBasalRequestParams(RequestParams mParams) {
        mParams.put("visitor", Global.getClientType());
        mParams.put("unique_id", Global.getDriverId(activity));
        mParams.put("client", Global.getDriverName());
        mParams.put("rate", "" + Global.screenRate(activity));
        mParams.put("key", key);
        mParams.put("uid", uid);
    }

    /**
     * 强制返回到首页
     */
    protected void backToHome() {
        Intent mIntent = new Intent(activity, MainActivity_.class);
        // With CLEAR_TOP, if the main screen is already in the back stack, every activity above it
        // is finished and it comes to the front.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startNewActivity(mIntent);
    }


    //百度地图相关 START
    protected void initBaiDuMap() {
        // Uses the LocationClient held by AppContext, and applies the options before start so the
        // first location uses them.
        mLocationClient = appContext.mLocationClient; //获取全局的LocationClient实例
        initLocation(); //百度地图相关设置
        mLocationClient.start(); //启动定位
    }

    protected void initLocation() {
        LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy; //设置定位模式
        String tempcoor = "bd09ll"; //返回的定位结果是百度经纬度
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(tempMode);
        option.setCoorType(tempcoor);
        // A scan span of 0 asks the Baidu client for one location fix, not periodic updates.
        option.setScanSpan(0); //定位请求间隔
        option.setIsNeedAddress(true); //设置定位结果包含地址信息
        option.setOpenGps(true); //设置是否需要GPS
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(true);
        mLocationClient.setLocOption(option);
    }
    //百度地图相关 END
}
