/*
 * Hosts a web page inside the app and links it to native screens for payment results, sharing,
 * login and image viewing. The start address comes either from a launching Uri's jump_location or
 * from Intent extras, and gets the user's uid appended when required. initWebView loads it, and
 * onResume runs it again only while the app-wide mIsBackRefresh flag is true. Pages reach the app
 * in two ways: by navigating to jstoapp: addresses, which
 * CustomWebViewClient.shouldOverrideUrlLoading catches, and through the JavaScript object named
 * handler (HandlerContain), whose calls return to the main thread through the handler field.
 * Reaching the bank success address, or confirming with mToSuccess, opens the payment success
 * screen and closes the order screens; share results come back through UIHandler into
 * handleMessage.
 */
package com.zaldemex.beautycloud.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.support.MyAsyncHttpClient;
import com.zaldemex.beautycloud.ui.base.activity.BaseStatusBarActivity;
import com.zaldemex.beautycloud.ui.home.buy.PayOrderActivity;
import com.zaldemex.beautycloud.ui.home.buy.PaySuccessActivity_;
import com.zaldemex.beautycloud.ui.home.buy.SubmitOrderActivity;
import com.zaldemex.beautycloud.ui.login.BindMobileActivity_;
import com.zaldemex.beautycloud.ui.order.appointment_buy.PayQuickOrderActivity;
import com.zaldemex.beautycloud.ui.order.appointment_buy.SubmitQuickOrderActivity;
import com.zaldemex.beautycloud.ui.photopick.ImagePagerActivity_;
import com.zaldemex.beautycloud.util.AnimatorUtils;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.StringUtils;
import com.mob.tools.utils.UIHandler;

import org.apache.http.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the share SDK's listener so share results reach this activity, and Handler.Callback
 * so UIHandler can replay those results on the main thread in handleMessage.
 */
@EActivity(R.layout.ui_web_view)
public class WebViewActivity extends BaseStatusBarActivity implements PlatformActionListener, Handler.Callback {


    @ViewById
    ImageView mBackImg;
    @ViewById
    TextView mTitle;
    @ViewById
    WebView webView;
    @ViewById
    ProgressBar progressBar;
    @ViewById
    LinearLayout mLayout;
    @ViewById
    View mView;

    /**
     * Confirmation button whose visibility follows the page text checked in HandlerContain.show;
     * clicking it reports the payment through doNetWork.
     */
    @ViewById
    Button mToSuccess;


    /**
     * Holds the title text shown when initWebView runs; at 100% progress an unchanged title means
     * the page sent none, and the address is shown instead.
     */
    private String loading = "";
    /**
     * Kept as the start address when the launching Uri has no jump_location; the Intent-extra path
     * overwrites it.
     */
    private String url = "http://www.app.example";
    private Boolean isNeedUid = false;
    /**
     * Stored without its scheme so one substring test in shouldOverrideUrlLoading matches both
     * http and https navigations; when empty, success detection is off.
     */
    private String bankSuccessUrl = "";

    /**
     * Local copy of the app-wide flag, read in checkIsNeedLogin to decide whether the page is
     * loaded again.
     */
    protected Boolean mIsBackRefresh = true;
    /**
     * Together with a non-empty bankSuccessUrl, this switches the layout to fit system windows and
     * drops the status bar spacer.
     */
    protected Boolean mIsHaveInput = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //解决输入框被盖住的问题
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Set before the views are bound so that the first checkIsNeedLogin call loads the page.
        appContext.mIsBackRefresh = true;
    }

    /**
     * Created on the main thread, so messages sent from the JavaScript bridge threads are handled
     * on the UI thread: what 0 shows mToSuccess and what 1 hides it.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mToSuccess.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    mToSuccess.setVisibility(View.GONE);
                    break;

            }
        }
    };


    @AfterViews
    protected final void initWebActivity() {

        // 优先读取 Uri 中的 jump_location，否则读取 Intent 参数
        try {
            // When the activity is started without a data Uri, getData returns null and the next
            // call throws, so control falls into the catch block and the Intent extras are read
            // instead.
            final Uri data = this.getIntent().getData();
            String jumpLocation = data.getQueryParameter("jump_location");
            if (jumpLocation != null) {
                url = jumpLocation;
            }
            // A Uri launch always asks for the uid and turns bank success detection off.
            isNeedUid = true;
            bankSuccessUrl = "";

        } catch (Exception e) {
            url = getIntent().getStringExtra("url");
            isNeedUid = getIntent().getBooleanExtra("isNeedUid", false);
            mIsHaveInput = getIntent().getBooleanExtra("mIsHaveInput", false);
            try {
                bankSuccessUrl = getIntent().getStringExtra("bankSuccessUrl");
                bankSuccessUrl = bankSuccessUrl.replace("http:", "");
                bankSuccessUrl = bankSuccessUrl.replace("https:", "");
            } catch (Exception w) {
                // A missing extra leaves bankSuccessUrl null, so replace throws and the value
                // becomes empty here.
                bankSuccessUrl = "";
            }
        }

        // Runs after the address and flags are set, because it may append the uid to url before
        // loading.
        checkIsNeedLogin();

        // Pages with input fields and a success address fit the system windows; all others get a
        // spacer view the height of the status bar.
        if (!StringUtils.isEmpty(bankSuccessUrl) && mIsHaveInput) {
            mLayout.setFitsSystemWindows(true);
            mView.setVisibility(View.GONE);
        } else {

            mLayout.setFitsSystemWindows(false);
            setPadding();


            // From API 19 the content runs under the status bar, so mView is sized to the status
            // bar height and the full screen width to push the page below it.
            if (Build.VERSION.SDK_INT >= 19) {
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mView.getLayoutParams();
                linearParams.height = Global.getStatusHeight(activity);// 高度设为状态栏高度
                linearParams.width = appContext.sWidthPix;// 宽度设为屏幕宽度
                mView.setLayoutParams(linearParams);
            } else {
                mView.setVisibility(View.GONE);
            }


        }


        mToSuccess.setOnClickListener(onClickSuccess);
    }

    protected View.OnClickListener onClickSuccess = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            doNetWork();
        }
    };

    /**
     * Loads the page only while the shared refresh flag is true, which happens after onCreate or
     * after a jstoapp action that leaves the app; onPageFinished clears the flag, so a plain
     * return to this screen keeps the current page.
     */
    private void checkIsNeedLogin() {
        mIsBackRefresh = appContext.mIsBackRefresh;
        if (mIsBackRefresh) {

            if (isNeedUid && !url.contains("uid=" + uid)) {
                if (url.contains("?")) {
                    url += "&uid=" + uid;
                } else {
                    url += "?uid=" + uid;
                }
                initWebView();
            } else {
                initWebView();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkIsNeedLogin();
    }

    private void initWebView() {

        loading = getString(R.string.web_view_loading);
        Log.e("", "WebActivity " + url);
        mBackImg.setOnClickListener(onClickBack);
        // The string resource is replaced by whatever the title view holds now, and that text is
        // what onProgressChanged compares against.
        loading = mTitle.getText().toString();


        // Uses the same header map as the app's HTTP client, both for the user agent and as extra
        // headers on the first request.
        String useAgent = MyAsyncHttpClient.getMapHeaders().get("User-Agent");
        webView.getSettings().setUserAgentString(
                useAgent);
        webView.loadUrl(url, MyAsyncHttpClient.getMapHeaders());

        WebSettings settings = webView.getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);

        // Exposes HandlerContain to page scripts as window.handler; the scripts injected in
        // onPageFinished and addImageClickListner call it by that name.
        webView.addJavascriptInterface(new HandlerContain(), "handler");


        webView.setWebViewClient(new CustomWebViewClient(this));

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                progressBar.setProgress(newProgress);
                // At 100% the bar is hidden and faded out; any lower value shows it again, so a
                // new navigation brings it back.
                if (newProgress == 100) {
                    String currentTitle = mTitle.getText().toString();
                    // No page title arrived during the load, so the address is shown rather than
                    // the old text.
                    if (loading.equals(currentTitle)) {
                        mTitle.setText(url);
                    }
                    progressBar.setVisibility(View.INVISIBLE);
                    AlphaAnimation animation = new AlphaAnimation(1f, 0f);
                    animation.setDuration(500);// 设置动画显示时间
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            progressBar.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    progressBar.startAnimation(animation);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }


            }

            // Each title the page reports replaces the header text, which also stops the 100%
            // check from showing the address.
            public void onReceivedTitle(WebView view, String title) {
                mTitle.setText(title);
            }
        });


    }

    /**
     * Routes every navigation through the jstoapp command checks and, when each page finishes,
     * injects the scripts that read the page text and make its images clickable.
     */
    public class CustomWebViewClient extends WebViewClient {
        Context mContext;

        public CustomWebViewClient(Context c) {
            mContext = c;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        /**
         * Always returns true, so the WebView never loads an address by itself: jstoapp commands
         * and the bank success address are handled natively, and any other address is loaded again
         * by hand in the same view.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.e("地址----->" + url);
            Logger.e("bankSuccessUrl地址----->" + bankSuccessUrl);

            // Goes back to the home screen and clears the refresh flag, so the page is not
            // reloaded when this screen shows again.
            if (url.equals("jstoapp:reserveList")) {
                appContext.mIsBackRefresh = false;
                backToHome();

            } else if (url.contains("jstoapp:share_url==")) {


                // Sets the refresh flag so that coming back from the share popup or share app
                // reloads the page.
                appContext.mIsBackRefresh = true;

                parmsUrl(url);
                showSharePopwindow();


            } else if (url.equals("jstoapp:mobileVerify")) {
                appContext.mIsBackRefresh = true;
                // Opens mobile binding and sets the refresh flag, so the page reloads with the new
                // state on return.
                startNewActivity(new Intent(activity, BindMobileActivity_.class));
            } else if (url.equals("jstoapp:activityLogin")) {
                appContext.mIsBackRefresh = true;
                toLoginActivity();
                // After login, the next resume adds the uid to the address before reloading.
                isNeedUid = true;
            } else if (!StringUtils.isEmpty(bankSuccessUrl) && url.contains(bankSuccessUrl)) { //支付成功
                // payActivity picks which submit and pay screens to close; both branches pass the
                // current pay items to the success screen inside a one-element list.
                if (appContext.payActivity.equals("PayOrderActivity")) {
                    ArrayList list = new ArrayList<>();
                    list.add(appContext.payItemObjectArrayList);
                    Intent mIntent = new Intent(activity, PaySuccessActivity_.class);
                    mIntent.putParcelableArrayListExtra("payItemObjectArrayList", list);
                    startNewActivity(mIntent);
                    SubmitOrderActivity.instance.finish();
                    PayOrderActivity.instance.finish();
                    finish();
                } else {
                    ArrayList list = new ArrayList<>();
                    list.add(appContext.payItemObjectArrayList);
                    Intent mIntent = new Intent(activity, PaySuccessActivity_.class);
                    mIntent.putParcelableArrayListExtra("payItemObjectArrayList", list);
                    startNewActivity(mIntent);
                    SubmitQuickOrderActivity.instance.finish();
                    PayQuickOrderActivity.instance.finish();
                    finish();
                }
            } else {
                // Ordinary links stay inside this WebView instead of opening another app.
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Sends the page's visible body text to HandlerContain.show, which decides whether the
            // confirmation button is shown.
            view.loadUrl("javascript:window.handler.show(document.body.innerText);");//body标签内的全部数据get it
            super.onPageFinished(view, url);
            addImageClickListner();

            // Once any page has finished, later resumes keep it unless a jstoapp action sets the
            // flag again.
            appContext.mIsBackRefresh = false;


        }


    }


    class HandlerContain {
        @JavascriptInterface
        public void show(final String html) {
            Logger.e("网页的内容----->" + html);
            // Text containing "交易成功" without "返回商户" shows the confirmation button; any other text
            // hides it.
            if (html.contains("交易成功")) {
                Logger.e("11111");
                if (html.contains("返回商户")) {
                    Logger.e("22222");

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(1);

                        }
                    }).start();
                } else {
                    Logger.e("333333");

                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            handler.sendEmptyMessage(0);
                        }
                    }).start();
                }
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(1);

                    }
                }).start();
            }
        }


        @JavascriptInterface
        public void openImage(String img, String url) {

            // The page sends every image source joined by commas; the position passed to the pager
            // is the last entry equal to the clicked source, or 0 if none matches.
            List<String> list = new ArrayList<>();
            int index = 0;
            list = StringUtils.getUrl(img);
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).equals(url)) {
                    index = i;
                }
            }


            // Opens the image pager read-only, with deletion turned off.
            Intent intent = new Intent(activity, ImagePagerActivity_.class);
            intent.putStringArrayListExtra("imageUrls", (ArrayList<String>) list);
            intent.putExtra("position", index);
            intent.putExtra("isDelete", false);
            Global.startNewActivity(activity, intent);
        }
    }


    /**
     * Runs after each page finish, because the onclick handlers apply only to the img elements
     * already in the page at that moment. The click passes this.src, the resolved address, while
     * the list holds the raw src attributes, so a relative src finds no match and the pager starts
     * at 0.
     */
    private void addImageClickListner() {
        // 这段js函数的功能就是，遍历所有的img节点，并添加onclick函数，在点击的时候调用本地接口传递url过去
        webView.loadUrl("javascript:(function(){"
                + "var objs = document.getElementsByTagName(\"img\"); "
                + "var imgArr = [];"
                + "for(var i=0;i<objs.length;i++){  "
                + " imgArr.push(objs[i].getAttribute(\"src\")); "
                + "}  "
                + "for(var i=0;i<objs.length;i++)  " + "{    "
                + "objs[i].onclick=function()   " + "   {  "
                + "        window.handler.openImage(imgArr.join(','),this.src);  "
                + "    }  " + "}" + "})()");
    }

    @Override
    public void onBackPressed() {
        // Back goes through the page history first and closes the screen only when there is none.
        if (webView.canGoBack()) {
            // 返回上一页面
            webView.goBack();
        } else {
            // 关闭当前页面
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The view is destroyed and dropped before the base class tears down the activity.
        webView.destroy();
        webView = null;
        super.onDestroy();
    }


    /**
     * Reports a pending payment for the first stored pay item and, on a zero error code, runs the
     * same success flow as reaching the bank success address.
     */
    private void doNetWork() {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        getBasalRequestParams(params);
        // Only the first element of payItemObjectArrayList is sent, so the list must not be empty
        // when the button is clicked.
        params.put("batchno", appContext.payItemObjectArrayList.get(0).getBatchno());
        params.put("type", appContext.payItemObjectArrayList.get(0).getType());
        params.put("bankCode", appContext.payItemObjectArrayList.get(0).getBankCode());
        Logger.e("batchno------>" + appContext.payItemObjectArrayList.get(0).getBatchno());
        Logger.e("type------>" + appContext.payItemObjectArrayList.get(0).getType());
        Logger.e("bankCode------>" + appContext.payItemObjectArrayList.get(0).getBankCode());
        asyncHttpClient.post("https://api.app.example/v3/Order/addPayWait", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showRequestDialog("提交中");

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("修改信息返回的数据：" + new String(responseBody));
                try {
                    jsonObject = new JSONObject(new String(responseBody));
                    // errorCode, msg and jsonObject are inherited fields that onFinish reads after
                    // this callback has set them.
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    // A response that cannot be parsed gets -1, which onFinish passes to
                    // showErrorMsg.
                    errorCode = -1;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Any transport failure is stored as 1, which onFinish shows as a connection
                // failure.
                errorCode = 1;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeRequestDialog();
                // onFinish runs after both onSuccess and onFailure, so the result is handled only
                // here, once the progress dialog is closed.
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    if (appContext.payActivity.equals("PayOrderActivity")) {
                        ArrayList list = new ArrayList<>();
                        list.add(appContext.payItemObjectArrayList);
                        Intent mIntent = new Intent(activity, PaySuccessActivity_.class);
                        mIntent.putParcelableArrayListExtra("payItemObjectArrayList", list);
                        startNewActivity(mIntent);
                        SubmitOrderActivity.instance.finish();
                        PayOrderActivity.instance.finish();
                        finish();
                    } else {
                        ArrayList list = new ArrayList<>();
                        list.add(appContext.payItemObjectArrayList);
                        Intent mIntent = new Intent(activity, PaySuccessActivity_.class);
                        mIntent.putParcelableArrayListExtra("payItemObjectArrayList", list);
                        startNewActivity(mIntent);
                        SubmitQuickOrderActivity.instance.finish();
                        PayQuickOrderActivity.instance.finish();
                        finish();
                    }
                } else {
                    // Any other error code, including -1 from a parse failure, is passed on with
                    // the parsed response.
                    showErrorMsg(errorCode, jsonObject);
                }
            }
        });
    }



    /**
     * Shared close action for the popup's cancel button.
     */
    protected View.OnClickListener onClickLayout = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            closeSharePopWindow();
        }
    };


    /**
     * Strips the jstoapp: prefix, splits the rest with StringUtils.convertStrToArrayBuyShu and
     * copies each piece whose key it recognises into the share fields; keys missing from this call
     * keep the values from the last share.
     */
    private void parmsUrl(String url) {
        String content = url.replace("jstoapp:", "");
        ArrayList<String> parmsData = new ArrayList<String>();
        String[] strArray = StringUtils.convertStrToArrayBuyShu(content);
        for (int i = 0; i < strArray.length; i++) {
            parmsData.add(strArray[i]);
            // Each piece is matched by the key it contains, so "share_title==Hello%20World" stores
            // "Hello%20World" before decoding.
            if (strArray[i].contains("share_url==")) {
                share_url = strArray[i].replace("share_url==", "");
            } else if (strArray[i].contains("share_title==")) {
                share_title = strArray[i].replace("share_title==", "");
            } else if (strArray[i].contains("share_desc==")) {
                share_desc = strArray[i].replace("share_desc==", "");
            } else if (strArray[i].contains("share_img==")) {
                share_img = strArray[i].replace("share_img==", "");
            } else if (strArray[i].contains("callback_url==")) {
                callback_url = strArray[i].replace("callback_url==", "");
            }
        }

        try {
            // Only the title and description are URL-decoded; for example "Hello%20World" becomes
            // "Hello World". The address, image and callback are used as sent.
            share_title = URLDecoder.decode(share_title, "UTF-8");
            share_desc = URLDecoder.decode(share_desc, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Logger.e("jstoapp:share_url=====>" + share_url);
        Logger.e("jstoapp:share_title=====>" + share_title);
        Logger.e("jstoapp:share_desc=====>" + share_desc);
        Logger.e("jstoapp:share_img=====>" + share_img);
        Logger.e("jstoapp:callback_url=====>" + callback_url);
    }

    /**
     * Share data filled by parmsUrl and read by the popup's share actions and by setCallBack.
     */
    private String share_url = "";
    private String share_title = "";
    private String share_desc = "";
    private String share_img = "";
    private String callback_url = "";

    /**********************
     * 分享弹出框
     ***********************/
    private void showSharePopwindow() {
        // Builds a new popup on each share request, with three share targets and a cancel button,
        // all of which close the popup first.
        final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popView = inflater.inflate(R.layout.app_popwindow_share_webview, null);
        mCancelBtn = (Button) popView.findViewById(R.id.mCancelBtn);
        mWeChartCircleLayout = (TextView) popView.findViewById(R.id.mWeChartCircleLayout);
        mWeChartFriendsLayout = (TextView) popView.findViewById(R.id.mWeChartFriendsLayout);
        mQQFriendsLayout = (TextView) popView.findViewById(R.id.mQQFriendsLayout);
        mCancelBtn.setOnClickListener(onClickLayout);
        mWeChartCircleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSharePopWindow();
                Platform.ShareParams WechatFSp = new Platform.ShareParams();
                WechatFSp.setTitle(share_title);                        // 标题
                WechatFSp.setUrl(share_url);                            // 点击该消息后的启动页面
                WechatFSp.setText(share_desc);                          // 内容
                WechatFSp.setImageUrl(share_img);                       // 图片路径
                // The shared item is a web page card: clicking it opens share_url, with share_img
                // as its picture.
                WechatFSp.setShareType(Platform.SHARE_WEBPAGE);
                Platform wechatF = ShareSDK.getPlatform(WechatMoments.NAME);
                wechatF.setPlatformActionListener(WebViewActivity.this);
                wechatF.share(WechatFSp);
            }
        });

        mWeChartFriendsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSharePopWindow();
                Platform.ShareParams WechatSp = new Platform.ShareParams();
                WechatSp.setTitle(share_title);                         // 标题
                WechatSp.setUrl(share_url);                             // 点击该消息后的启动页面
                WechatSp.setText(share_desc);                           // 内容
                WechatSp.setImageUrl(share_img);                        // 图片路径
                WechatSp.setShareType(Platform.SHARE_WEBPAGE);
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                wechat.setPlatformActionListener(WebViewActivity.this);
                wechat.share(WechatSp);
            }
        });

        mQQFriendsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSharePopWindow();
                Platform.ShareParams qqFSp = new QQ.ShareParams();
                qqFSp.setTitle(share_title);                    // 标题
                // This target takes the link through setTitleUrl rather than setUrl and sets no
                // share type.
                qqFSp.setTitleUrl(share_url);                   // 点击该消息后的启动页面
                qqFSp.setText(share_desc);                      // 内容
                qqFSp.setImageUrl(share_img);
                Platform qqFriend = ShareSDK.getPlatform(QQ.NAME);
                qqFriend.setPlatformActionListener(WebViewActivity.this);
                qqFriend.share(qqFSp);
            }
        });

        // Full width, content height, shown over the centre of the root layout.
        mSharePop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popView.requestFocus();
        // Any touch on the popup content closes it; returning false still lets the touched button
        // handle the click.
        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeSharePopWindow();
                return false;
            }
        });
        // Focusable so the popup receives touches and keys before the activity does.
        mSharePop.setFocusable(true);
        mSharePop.update();
        mSharePop.showAtLocation(mLayout, Gravity.CENTER, 0, 0);
        AnimatorUtils.setY(mSharePop.getContentView(), mSharePop.getHeight(), 28 * 1000L);
    }

    protected PopupWindow mSharePop;
    protected TextView mWeChartCircleLayout;
    protected TextView mWeChartFriendsLayout;
    protected TextView mQQFriendsLayout;
    protected Button mCancelBtn;

    /**
     * Clearing the reference after dismissing makes later calls do nothing until a new popup is
     * built.
     */
    private void closeSharePopWindow() {
        if (mSharePop != null && mSharePop.isShowing()) {
            mSharePop.dismiss();
            mSharePop = null;
        }
    }


    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        // The share SDK may call back off the main thread, so the result goes through UIHandler,
        // with arg1 1 for done, 3 for cancelled and 2 for failed.
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onCancel(Platform palt, int action) {
        Message msg = new Message();
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = palt;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform palt, int action, Throwable t) {
        t.printStackTrace();
        Message msg = new Message();
        msg.arg1 = 2;
        msg.arg2 = action;
        msg.obj = palt;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // arg1 carries the outcome code set by onComplete, onError or onCancel.
        Platform obj = (Platform) msg.obj;
        switch (msg.arg1) {
            case 1: {
                showRequestSuccessDialog(getString(R.string.share_success));
                // Only a completed share notifies the page's callback address.
                setCallBack();
            }
            break;
            case 2: {
                // 失败
                showRequestFailDialog(getString(R.string.share_fail));
            }
            break;
            case 3: {
                // 取消
                showRequestFailDialog(getString(R.string.share_cancel));
            }
            break;
        }
        // Returning false marks the message as not fully handled by this callback.
        return false;
    }

    /**
     * Sends the share callback with the base request parameters and ignores the response. It is
     * skipped when callback_url has no host, as when no callback was given, or when its host,
     * compared without case, is neither the fixed API host nor the host of the loaded page
     * address.
     */
    private void setCallBack() {
        String host = Uri.parse(callback_url).getHost();
        if (host == null || !(host.equalsIgnoreCase("api.salon.example") || host.equalsIgnoreCase(Uri.parse(url).getHost()))) {
            return;
        }
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        getBasalRequestParams(params);

        asyncHttpClient.get(callback_url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

}
