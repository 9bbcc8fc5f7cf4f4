/*
 * Presents the help screen: entries open the feedback form, the about screen, the user agreement
 * page and the app store listing, and a phone panel lets the user call support. On startup init
 * wires every entry, starts the phone icon animation and calls getKefuTel, which fetches the
 * support number in the background and writes it into mTelTv. The phone entry only opens the call
 * panel once mTelTv holds text, and a call is placed only when the CALL_PHONE permission is
 * already granted; otherwise the permission is requested. The status bar placeholder is sized as
 * on the about screen.
 */
package com.zaldemex.beautycloud.ui.profile.feedback;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.support.config.AppContext;
import com.zaldemex.beautycloud.ui.WebViewActivity_;
import com.zaldemex.beautycloud.ui.base.activity.BaseActivity;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.StringUtils;

import org.apache.http.Header;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.ui_profile_feed_back)
public class FeedBackActivity extends BaseActivity {

    @ViewById
    ImageView mBackImg;

    @ViewById
    View mView;// 状态栏

    @ViewById
    LinearLayout mOnLineLayout;

    @ViewById
    LinearLayout mTalkTelLayout;                    // 电话咨询

    @ViewById
    LinearLayout mFeedBackLayout;                    // 意见反馈

    @ViewById
    LinearLayout mAboutAppLayout;                    // 关于APP

    @ViewById
    LinearLayout mAgreementLayout;

    @ViewById
    LinearLayout mCommentAppLayout;                    // 评价APP

    /**
     * Overlay panel holding the support number and call icon; shown by showTelView and hidden by
     * cancel, by a tap on the panel, or after a call starts.
     */
    @ViewById
    LinearLayout mTelLayout;

    @ViewById
    ImageView mTelImg;

    @ViewById
    Button mButtonCancel;

    @ViewById
    TextView mTelTv;

    protected AnimationDrawable mCallAnim;

    /**
     * Starts empty and is filled only by a successful getKefuTel response; init copies it into
     * mTelTv before the request, so the number text stays empty until then.
     */
    protected String kefu_tel = "";
    // 电话咨询
    protected View.OnClickListener onClickToTel = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Until the number request succeeds mTelTv is empty, so the user gets a failure dialog
            // instead of an empty call panel.
            if (StringUtils.isEmpty(mTelTv.getText().toString())) {
                showRequestFailDialog("获取客服电话失败!");
            } else {
                showTelView();
            }
        }
    };
    // 电话
    protected View.OnClickListener onClickTelImg = new View.OnClickListener() {
        @SuppressLint("NewApi")
        @Override
        public void onClick(View v) {
            final int MY_PERMISSIONS_CALL_PERMISSION = 123;
            int hasCallPhonePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE);
            // When the permission is missing the request is made instead of a call, and
            // onRequestPermissionsResult only delegates to the superclass, so the call happens on
            // a later tap once the permission is granted.
            if (hasCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                // When the system says no rationale is needed, an explanation dialog is shown
                // first and the permission is requested only from its OK button; otherwise the
                // request is sent directly.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {
                    showMessageOKCancel(getString(R.string.call_permission),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                                            MY_PERMISSIONS_CALL_PERMISSION);
                                }
                            }
                    );
                } else {
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                            MY_PERMISSIONS_CALL_PERMISSION);
                }
            } else {
                // The number is taken from the displayed text, and the panel is closed and the
                // status bar color restored after the call intent starts.
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mTelTv.getText().toString())));
                mTelLayout.setVisibility(View.GONE);
                mView.setBackgroundColor(getResources().getColor(R.color.app_theme_color));
            }
        }
    };
    // 取消电话
    protected View.OnClickListener onClickTelCancel = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mTelLayout.setVisibility(View.GONE);
            mView.setBackgroundColor(getResources().getColor(R.color.app_theme_color));
        }
    };
    // 给予好评
    protected View.OnClickListener onClickPraise = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // The market scheme opens the store entry for this app's own package name; if no
                // app handles it, ActivityNotFoundException is caught and a dialog says no store
                // app is present.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                new AlertDialog.Builder(activity)
                        .setMessage(getString(R.string.no_app_market))
                        .setPositiveButton(getString(R.string.sure), null)
                        .create().show();
            }
        }
    };
    // 意见反馈
    protected View.OnClickListener onClickFeedBack = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startNewActivity(new Intent(activity, SuggestionFeedbackActivity_.class));
        }
    };
    // 关于我们
    protected View.OnClickListener onClickAboutApp = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startNewActivity(new Intent(activity, AboutAppActivity_.class));
        }
    };
    // 用户协议
    protected View.OnClickListener onClickAgreement = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, WebViewActivity_.class);
            // The agreement is shown in the in-app web view, which receives the page address as
            // the url extra.
            intent.putExtra("url", "http://api.vendor.example/v3/Single/user_agreement");
            startNewActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPadding();
    }

    @AfterViews
    protected void init() {
        mBackImg.setOnClickListener(onClickBack);

        mFeedBackLayout.setOnClickListener(onClickFeedBack);
        mAboutAppLayout.setOnClickListener(onClickAboutApp);
        mAgreementLayout.setOnClickListener(onClickAgreement);
        mCommentAppLayout.setOnClickListener(onClickPraise);
        mTalkTelLayout.setOnClickListener(onClickToTel);
        mButtonCancel.setOnClickListener(onClickTelCancel);
        // Both the cancel button and a tap on the panel backdrop close the phone panel.
        mTelLayout.setOnClickListener(onClickTelCancel);
        mTelImg.setOnClickListener(onClickTelImg);
        mTelTv.setOnClickListener(onClickTelImg);

        // The phone icon's background must be an AnimationDrawable for this cast to succeed; the
        // animation runs for the life of the screen.
        mCallAnim = (AnimationDrawable) mTelImg.getBackground();
        mCallAnim.start();

        mTelTv.setText(kefu_tel);

        getKefuTel();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mView
                    .getLayoutParams(); // 取控件mView当前的布局参数
            linearParams.height = Global.getStatusHeight(activity);// 控件的高设成状态栏高度
            linearParams.width = AppContext.sWidthPix;
            mView.setLayoutParams(linearParams); // 使设置好的布局参数应用到控件mView
        } else {
            mView.setVisibility(View.GONE);
        }
    }

    /**
     * 获取客服电话
     */
    private void getKefuTel() {
        // The request has no onStart hook, so no progress dialog is shown and failures stay silent
        // on this screen.
        String requestUrl = String.format("https://api.vendor.example/v3/Data/getServiceTel" + getConstant());

        Logger.e("获取客服电话请求地址:" + requestUrl);

        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                Logger.e("获取客服电话返回的数据：" + new String(responseBody));

                try {
                    jsonObject = new JSONObject(new String(responseBody));
                    errorCode = jsonObject.getInt("error");

                    // A nonzero server error keeps kefu_tel unchanged and stores the server
                    // message, so onFinish leaves the number text as it was.
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                        return;
                    }

                    kefu_tel = jsonObject.getString("serviceTel");

                } catch (JSONException e) {
                    Global.errorLog(e);
                    // Unparseable responses are marked with 1, the same code as a network failure,
                    // so onFinish skips the update.
                    errorCode = 1;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                errorCode = 1;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs on the main thread after onSuccess or onFailure, so the number
                // view is only updated when errorCode stayed 0.
                if (errorCode == 0) {
                    mTelTv.setText(kefu_tel);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Only shows the panel; the number in it was already set by getKefuTel.
     */
    private void showTelView() {
        mTelLayout.setVisibility(View.VISIBLE);

    }
}
