/*
 * Base class for the app's screens. onCreate builds each activity's helpers (toast, progress
 * dialog, HTTP client, main-looper handler), registers the activity with AppContext and loads the
 * cached login state. onResume reloads that state and checks the phone-state permission again. The
 * loading, success and fail dialogs each keep at most one live instance, which is replaced when
 * shown again; the success and fail dialogs close themselves after the delays set in Constants,
 * and onDestroy closes all three. The shared request fields visitor, unique_id, client, rate, key
 * and uid are built either as a query string or into RequestParams.
 */
package com.zaldemex.beautycloud.ui.base.activity;

import android.Manifest;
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
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.sharesdk.framework.ShareSDK;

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
import com.zaldemex.beautycloud.ui.MainActivity_;
import com.zaldemex.beautycloud.ui.base.FootUpdate;
import com.zaldemex.beautycloud.ui.login.LoginActivity_;
import com.zaldemex.beautycloud.ui.view.DialogFactory;
import com.zaldemex.beautycloud.util.ImageLoadTool;
import com.zaldemex.beautycloud.util.SingleToast;
import com.zaldemex.beautycloud.util.StringUtils;

import java.util.List;

import org.json.JSONObject;

public class BaseActivity extends UmengActivity {
    /**
     * Static and reassigned in every onCreate, so it points at the most recently created
     * BaseActivity, not necessarily this one; startNewActivity, getConstant, setStatusView and the
     * permission checks use it.
     */
    public static Activity activity;
    public static AppContext appContext = AppContext.getInstance();
    public Handler handler;
    /**
     * Matched in onRequestPermissionsResult to recognise the phone-state request.
     */
    protected final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    protected FootUpdate mFootUpdate = new FootUpdate();
    protected ImageLoadTool imageLoadTool = new ImageLoadTool();
    protected boolean mNoMore = false;
    protected int errorCode = 100;
    protected JSONObject jsonObject = null;
    protected String msg = "";
    private ProgressDialog mProgressDialog;
    protected LayoutInflater mInflater;

    protected Boolean mIsLogin = false;
    protected UserObject userObject;
    /**
     * initUserData either fills all three from the cached user or resets all three to "".
     */
    protected String uid = "", key = "", isBeautician = "";
    protected AsyncHttpClient asyncHttpClient = null;
    protected Boolean mIsNeedLogin = false;
    private SingleToast mSingleToast;
    protected LocationClient mLocationClient;    //定位对象

    /**
     * Clears AppContext.mIsBackRefresh before finishing, so the previous screen sees the flag as
     * false.
     */
    protected View.OnClickListener onClickBack = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppContext.mIsBackRefresh = false;
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSingleToast = new SingleToast(this);
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(true);
        mInflater = this.getLayoutInflater();
        // Registers this instance with the app-wide AppContext.
        appContext.addActivity(this);
        getImageLoad();
        activity = this;
        initUserData();
        asyncHttpClient = new AsyncHttpClient();
        // Bound to the main looper, so runnables posted by the dialog timers and the splash
        // polling run on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        ShareSDK.initSDK(this);
    }

    /**
     * Sets the translucent status bar only from KitKat onward, because FLAG_TRANSLUCENT_STATUS
     * exists only from that API level.
     */
    protected void setPadding() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Sets or clears just the one flag bit and keeps every other window flag, e.g. flags
            // 0x0100 with the bit on becomes 0x0100 | bits.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so a login or logout done on another screen shows when the user
        // returns here.
        initUserData();
        checkAppPermission();
    }

    @Override
    protected void onDestroy() {
        // The progress dialog was only ever hidden, never dismissed, so it is dismissed here and
        // dropped.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        closeRequestDialog();
        closeRequestSuccessDialog();
        closeRequestFailDialog();
        super.onDestroy();
        // Cancels the requests tagged with this context; true allows requests already running to
        // be interrupted.
        asyncHttpClient.cancelRequests(this, true);
    }

    public ImageLoadTool getImageLoad() {
        return imageLoadTool;
    }

    protected void loadHomeProjectImage(final ImageView i, String url) {
        imageLoadTool.loadHomeProjectImage(i, url);
    }

    protected void imageMidfromNetwork(final ImageView i, String defaultURL) {
        imageLoadTool.loadMidImage(i, defaultURL);
    }

    protected void imageMidBankfromNetwork(final ImageView i, String defaultURL) {
        imageLoadTool.loadMidBankImage(i, defaultURL);
    }

    protected void imageBeauticianIconfromNetwork(final ImageView i, String defaultURL) {
        imageLoadTool.loadBeauticianImage(i, defaultURL);
    }

    protected void imageDetailMidfromNetwork(final ImageView i, String defaultURL) {
        imageLoadTool.loadDetailMidImage(i, defaultURL);
    }


    /**
     * From KitKat this view becomes a spacer the height of the status bar and the width of the
     * screen, for use under the translucent bar; its layout params must be
     * LinearLayout.LayoutParams or the cast throws. On older versions it is hidden.
     */
    protected void setStatusView(View mView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mView.getLayoutParams();
            linearParams.height = Global.getStatusHeight(activity);
            linearParams.width = appContext.sWidthPix;
            mView.setLayoutParams(linearParams);
        } else {
            mView.setVisibility(View.GONE);
        }
    }

    /**
     * The user counts as logged in only when a cached USEROBJECT exists and both its uid and key
     * are non-empty. AppContext.uid is set from the cached uid before that check, so it can hold a
     * uid while mIsLogin is false.
     */
    private void initUserData() {
        if (appContext.isReadDataCache("USEROBJECT")) {
            userObject = (UserObject) appContext.readObject("USEROBJECT");
            uid = userObject.getUid();
            key = userObject.getKey();
            isBeautician = userObject.getIsBeautician();
            AppContext.uid = uid;
            if (!StringUtils.isEmpty(uid) && !StringUtils.isEmpty(key)) {
                mIsLogin = true;
            } else {
                uid = "";
                key = "";
                isBeautician = "";
                mIsLogin = false;
            }
        } else {
            uid = "";
            key = "";
            isBeautician = "";
            mIsLogin = false;
        }
    }

    @SuppressLint("NewApi")
    private void checkAppPermission() {
        try {
            int hasReadPhoneStatePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);
            if (hasReadPhoneStatePermission != PackageManager.PERMISSION_GRANTED) {
                if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
                    showMessageOKCancel(getString(R.string.mobile_permission),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},
                                            REQUEST_CODE_ASK_PERMISSIONS);
                                }
                            });
                } else {
                    requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},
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
                // A denial finishes the activity; an empty result array, such as a cancelled
                // prompt, leaves it open.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @SuppressLint("NewApi")
    protected boolean addPermission(List<String> permissionsList, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            if (!shouldShowRequestPermissionRationale(permission))
                return false;
        }
        return true;
    }

    protected void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(getString(R.string.sure), okListener)
                .setNegativeButton(getString(R.string.cancel), null)
                .create()
                .show();
    }

    /**
     * 提示对话框
     */
    protected void showProgressBar(boolean show, String message) {
        // hide() keeps the single dialog for reuse; it is dismissed only in onDestroy.
        if (show) {
            mProgressDialog.setMessage(message);
            mProgressDialog.show();
        } else {
            mProgressDialog.hide();
        }
    }

    protected void showProgressBar(boolean show) {
        if (show) {
            mProgressDialog.setMessage(getString(R.string.loading));
            mProgressDialog.show();
        } else {
            mProgressDialog.hide();
        }
    }

    public void showBottomToast(String msg) {
        // Empty messages are ignored, and so are calls when no toast helper exists.
        if (!StringUtils.isEmpty(msg) && mSingleToast != null) {
            mSingleToast.showButtomToast(msg);
        }
    }

    public void showMiddleToast(String msg) {
        if (!StringUtils.isEmpty(msg) && mSingleToast != null) {
            mSingleToast.showMiddleToast(msg);
        }
    }

    protected void startNewActivity(Intent intent) {
        Global.startNewActivity(activity, intent);
    }

    protected void showDialog(String title, String msg, DialogInterface.OnClickListener clickOk) {
        showDialog(title, msg, clickOk, null);
    }

    protected void showDialog(String title, String msg, DialogInterface.OnClickListener clickOk, DialogInterface.OnClickListener clickCancel) {
        showDialog(title, msg, clickOk, clickCancel, getString(R.string.sure), getString(R.string.cancel));
    }

    /**
     * Shows the dialog first, then recolours its title line through CustomDialog, which needs the
     * dialog already built.
     */
    protected void showDialog(String title, String msg, DialogInterface.OnClickListener clickOk, DialogInterface.OnClickListener clickCancel, String okButton, String cannelButton) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog dialog = builder.setTitle(title).setMessage(msg).setPositiveButton(okButton, clickOk).setNegativeButton(cannelButton, clickCancel).show();
        dialogTitleLineColor(dialog);
    }

    public final void dialogTitleLineColor(Dialog dialog) {
        CustomDialog.dialogTitleLineColor(this, dialog);
    }

    /**
     * Code 1062 shows the login-expired toast and opens the login screen. Code -1 (an unparsable
     * reply) shows data_parms_error. Other codes show the message taken from json, or the raw json
     * text when extraction throws; json must be non-null on that fallback path.
     */
    public void showErrorMsg(int code, JSONObject json) {
        if (code == 1062) {
            showBottomToast(getString(R.string.login_out_of_date));
            // Set before going to the login screen so the need to log in is recorded on this
            // screen.
            mIsNeedLogin = true;
            toLoginActivity();

        } else if (code == -1) {
            showRequestFailDialog(getString(R.string.data_parms_error));
        } else {
            try {
                showRequestFailDialog(Global.getErrorMsg(json));
            } catch (Exception e) {
                showRequestFailDialog(json.toString());
            }
        }
    }

    protected void toLoginActivity() {
        AppContext.mIsBackRefresh = false;
        startNewActivity(new Intent(activity, LoginActivity_.class));
    }

    protected Dialog mDialogRequest = null, mDialogRequestSuccess = null, mDialogRequestFail = null;

    /**
     * Replaces any loading dialog already showing. Unlike the success and fail dialogs, it ignores
     * outside touches and stays open until closeRequestDialog or onDestroy.
     */
    public void showRequestDialog(String msg) {
        if (mDialogRequest != null) {
            mDialogRequest.dismiss();
            mDialogRequest = null;
        }
        mDialogRequest = DialogFactory.createLoadingRequestDialog(this, msg);
        mDialogRequest.setCanceledOnTouchOutside(false);
        mDialogRequest.show();
    }

    public void closeRequestDialog() {
        if (mDialogRequest != null) {
            mDialogRequest.dismiss();
            mDialogRequest = null;
        }
    }

    public void showRequestSuccessDialog(String msg) {
        if (mDialogRequestSuccess != null) {
            mDialogRequestSuccess.dismiss();
            mDialogRequestSuccess = null;
        }
        mDialogRequestSuccess = DialogFactory.createLoadingSuccessDialog(this, msg);
        mDialogRequestSuccess.setCanceledOnTouchOutside(true);
        mDialogRequestSuccess.show();
        // The timer closes whichever success dialog is current when it fires, so a newer one shown
        // in the meantime is closed on the earlier schedule.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeRequestSuccessDialog();
            }
        }, Constants.RequestSuccessDialogHandlerTime);
    }

    protected void closeRequestSuccessDialog() {
        if (mDialogRequestSuccess != null) {
            mDialogRequestSuccess.dismiss();
            mDialogRequestSuccess = null;
        }
    }

    public void showRequestFailDialog(String msg) {
        if (mDialogRequestFail != null) {
            mDialogRequestFail.dismiss();
            mDialogRequestFail = null;
        }
        mDialogRequestFail = DialogFactory.createLoadingFailDialog(this, msg);
        mDialogRequestFail.setCanceledOnTouchOutside(true);
        mDialogRequestFail.show();
        // Same auto-close scheme as the success dialog, timed by
        // Constants.RequestFailDialogHandlerTime.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeRequestFailDialog();
            }
        }, Constants.RequestFailDialogHandlerTime);
    }

    protected void closeRequestFailDialog() {
        if (mDialogRequestFail != null) {
            mDialogRequestFail.dismiss();
            mDialogRequestFail = null;
        }
    }

    protected String getConstant() {
        // With key "k" and uid "7" the result ends in "&key=k&uid=7&". The trailing ampersand lets
        // callers append more parameters straight away.
        String constant = "?visitor=%s&unique_id=%s&client=%s&rate=%s&key=%s&uid=%s&";
        return String.format(constant, Global.getClientType(), Global.getDriverId(activity),
                Global.getDriverName(), "" + Global.screenRate(appContext), key, uid);
    }

    /**
     * Puts the same six fields as getConstant into form parameters, except that rate is computed
     * from the activity here rather than from appContext.
     */
    public void getBasalRequestParams(RequestParams params) {
        params.put("visitor", Global.getClientType());
        params.put("unique_id", Global.getDriverId(activity));
        params.put("client", Global.getDriverName());
        params.put("rate", "" + Global.screenRate(activity));
        params.put("key", key);
        params.put("uid", uid);
    }

    /**
     * 返回Main首页
     */
    protected void backToHome() {
        // Sets AppContext.mIsToHome for MainActivity_ to read. With CLEAR_TOP, an existing
        // MainActivity_ is brought forward and the activities above it are finished.
        AppContext.mIsToHome = true;
        Intent mIntent = new Intent(activity, MainActivity_.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startNewActivity(mIntent);
    }

    //百度地图
    protected void initBaiDuMap() {
        // Uses the location client held by AppContext, so every screen shares one client; the
        // options are set before start() so they apply to the first fix.
        mLocationClient = appContext.mLocationClient;
        initLocation();
        mLocationClient.start();
    }

    /**
     * 设置定位参数
     */
    protected void initLocation() {
        // Asks for high-accuracy fixes in Baidu's bd09ll coordinates, with an address; a scan span
        // of 0 requests a single fix per start instead of periodic updates.
        LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
        String tempcoor = "bd09ll";

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(tempMode);
        option.setCoorType(tempcoor);
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(true);

        mLocationClient.setLocOption(option);
    }
}
