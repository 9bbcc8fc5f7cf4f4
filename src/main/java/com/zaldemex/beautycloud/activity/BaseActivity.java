/*
 * Base for the older screens. On create it records itself in the static activity field and takes
 * the shared Application. It offers a middle toast and tracks one dialog at a time.
 * showRequestDialog and showToastDialog both go through showDialog, which first dismisses whatever
 * mDialog holds, so closeRequestDialog closes either kind. The size and status-bar helpers read
 * display metrics or delegate to Global.
 */
package com.zaldemex.beautycloud.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zaldemex.beautycloud.config.Application;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.util.SingleToast;
import com.zaldemex.beautycloud.view.DialogFactory;

/**
 * 旧版页面的基类：当前页面、Application、Toast 与等待/提示对话框。
 */
public class BaseActivity extends FragmentActivity {
    /**
     * 最近创建的页面，子类在初始化时也会设为自己
     */
    public static Activity activity;
    protected Application application;
    /**
     * The one dialog this page shows; null when none is open.
     */
    private Dialog mDialog = null;
    /**
     * One toast object per page, which is how a new message replaces the one before it.
     */
    private final SingleToast mToast = new SingleToast(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        application = Application.getApplication();
    }

    /**
     * 屏幕中间弹出Toast，新的提示取代上一个
     */
    public void alert(String msg) {
        mToast.showMiddleToast(msg);
    }

    /**
     * 显示等待请求网络dialog
     */
    public void showRequestDialog(String msg) {
        showDialog(DialogFactory.creatRequestDialog(this, msg));
    }

    /**
     * 关闭等待请求网络dialog
     */
    public void closeRequestDialog() {
        // Can be called when nothing is open; resetting to null keeps a second call from
        // dismissing again.
        if (null != mDialog) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * 显示toast dialog
     */
    public void showToastDialog(String msg) {
        showDialog(DialogFactory.creatToastDialog(this, msg));
    }

    /**
     * 关闭当前的对话框，显示 dialog
     */
    private void showDialog(Dialog dialog) {
        // Closes the previous dialog before taking the new one, so at most one is tracked and none
        // is left open without a reference.
        closeRequestDialog();
        mDialog = dialog;
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    /**
     * 关闭当前页面
     */
    public void finishPage() {
        finish();
    }

    public void startNewActivity(Activity activity, Intent intent) {
        Global.startNewActivity(activity, intent);
    }

    public int getDeviceWidth() {
        // Pixels, taken from the current resources' display metrics.
        return getResources().getDisplayMetrics().widthPixels;
    }

    public int getDevicHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 状态栏高度
     */
    public int getStatusHeight(Activity activity) {
        return Global.getStatusHeight(activity);
    }
}
