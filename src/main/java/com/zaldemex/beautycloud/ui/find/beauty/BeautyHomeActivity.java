/*
 * Shows one beauty salon's home page: a scrollable header with the salon's picture and name, above
 * a tab strip and a pager with an info page and a project page, plus follow, share and appointment
 * actions. onCreate reads the salon uid, wires the views and listeners, and keeps the scrollable
 * content hidden. upLoadData then fetches the name, pictures and follow state, and shows the
 * content only when that request succeeds. The share popup, the follow request and the appointment
 * screen later read the fetched name, picture list and follow flag from fields. Scrolling past 90%
 * of the scroll range turns the toolbar and status bar from transparent to the theme color, and
 * the scroll offset survives recreation through the saved state bundle.
 */
package com.zaldemex.beautycloud.ui.find.beauty;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.support.config.AppContext;
import com.zaldemex.beautycloud.ui.MainActivity_;
import com.zaldemex.beautycloud.ui.base.activity.BaseActivity;
import com.zaldemex.beautycloud.ui.base.fragment.BaseViewPagerFragment;
import com.zaldemex.beautycloud.ui.beautician.beautician.ConfigurationFragmentCallbacks;
import com.zaldemex.beautycloud.ui.beautician.beautician.ViewPagerAdapter;
import com.zaldemex.beautycloud.ui.order.appointment.from_beauty.BeautyAppointmentActivity_;
import com.zaldemex.beautycloud.ui.view.AutoWidthTabBeauty;
import com.zaldemex.beautycloud.util.AnimatorUtils;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.StringUtils;
import com.zaldemex.beautycloud.util.SystemBarTintManager;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ru.noties.scrollable.CanScrollVerticallyDelegate;
import ru.noties.scrollable.OnFlingOverListener;
import ru.noties.scrollable.OnScrollChangedListener;
import ru.noties.scrollable.ScrollableLayout;

/**
 * Acts as the callback target for its pager fragments: it forwards friction changes to the
 * scrollable layout and starts the activities the fragments request.
 */
public class BeautyHomeActivity extends BaseActivity implements ConfigurationFragmentCallbacks {
    TextView mTitle;
    /**
     * Bundle key under which onSaveInstanceState stores the header scroll offset and initView
     * reads it back.
     */
    private static final String ARG_LAST_SCROLL_Y = "arg.LastScrollY";
    ScrollableLayout mScrollableLayout;
    ImageView mBeautyImg, mFocusImg, mBack, mMore;
    AutoWidthTabBeauty tabs;
    ViewPager viewPager;
    ViewPagerAdapter adapter;
    TextView mBeautyName;
    View mView;
    LinearLayout mToolBar;
    protected SystemBarTintManager tintManager = null;
    /**
     * Salon id, taken from the launching URI's uid parameter or from the beautyUid extra; it goes
     * into every request, share link and child fragment.
     */
    protected String beautyUid = "";
    /**
     * Follow flag from the server. "1" means followed. A successful toggle sets it to "1" or "2",
     * and any value other than "1" counts as not followed.
     */
    protected String isFollow = "";
    /**
     * Header picture URLs. Only the first entry is ever shown or shared, and an empty list means
     * there is no picture.
     */
    protected List<String> beautyBackPic = new ArrayList<>();
    protected String beautyName = "";
    RelativeLayout mLayout;
    Button mCurrentAppointmentBtn;
    public static LinearLayout mBottomBtnLayout;
    protected PopupWindow mSharePop;
    protected TextView mFocusLayout, mWeChartFriendsLayout, mSinaLayout, mBackHome, mWeChartCircleLayout, mQQFriendsLayout;
    protected Button mCancelBtn;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the share text again on exit, so text left from this page is not carried into
        // later shares.
        appContext.tmp_beauty_info = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_find_beauty_home);
        // 如果分享过的话，分享文本需要清空
        appContext.tmp_beauty_info = "";
        // A deep link carries the uid as a query parameter. When the intent has no data URI,
        // getData() returns null and the resulting exception falls back to the extras, which are
        // also the only source of beautyName before the network load.
        try {
            beautyUid = getIntent().getData().getQueryParameter("uid");
        } catch (Exception e) {
            beautyUid = getIntent().getStringExtra("beautyUid");
            beautyName = getIntent().getStringExtra("beautyName");
        }
        // setPadding must run before initView because it creates tintManager, which the scroll
        // listener uses on KitKat and later.
        setPadding();
        findViews();
        initView(savedInstanceState);
        setListener();
        // 数据加载完成前先隐藏
        mScrollableLayout.setVisibility(View.INVISIBLE);
        // Starts the info request. The content becomes visible only in its onFinish when the
        // server answers with error 0, so after a failure the page stays hidden.
        upLoadData();

        // On KitKat and later the status bar is translucent, so mView is sized to the status bar
        // height as a spacer that the scroll listener colors. Older versions drop the spacer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mView.getLayoutParams(); //取控件mView当前的布局参数
            linearParams.height = Global.getStatusHeight(activity);// 控件的高度
            linearParams.width = appContext.sWidthPix;// 控件的宽度
            mView.setLayoutParams(linearParams); //使设置好的布局参数应用到控件mView
        } else {
            mView.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        mBack.setOnClickListener(onClickBack);
        mMore.setOnClickListener(onClickMore);
        mLayout.setOnClickListener(onClickLayout);
        mCurrentAppointmentBtn.setOnClickListener(onClickAppointment);
        mFocusImg.setOnClickListener(onClickFocus);
    }

    @Override
    protected void setPadding() {
        // Translucent status and the tint manager are used only from KitKat (API 19); on older
        // devices tintManager stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            tintManager = new SystemBarTintManager(this);
        }
    }


    @TargetApi(19)
    @Override
    protected void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        android.view.WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // ORs the flag in to enable translucency or masks it out to disable it, leaving the other
        // window flags untouched.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void initView(Bundle savedInstanceState) {

        // The order of the list from getFragments fixes the tab order: index 0 is the info page
        // and index 1 the project page.
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), getResources(), getFragments());
        viewPager.setAdapter(adapter);

        tabs.setViewPager(viewPager);

        // The layout hands the decision of whether content can still scroll in a direction to the
        // adapter, for whichever page is currently shown.
        mScrollableLayout.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
            @Override
            public boolean canScrollVertically(int direction) {
                return adapter.canScrollVertically(viewPager.getCurrentItem(), direction);
            }
        });

        // Passes the fling's y value and duration, as the layout reports them, to the fragment of
        // the current page.
        mScrollableLayout.setOnFlingOverListener(new OnFlingOverListener() {
            @Override
            public void onFlingOver(int y, long duration) {
                adapter.getItem(viewPager.getCurrentItem()).onFlingOver(y, duration);
            }
        });

        mScrollableLayout.setOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int y, int oldY, int maxY) {
                // Switches to the theme color once more than 90% of the range is scrolled; for
                // example, maxY 400 and y 361 give 0.9025. With y 0 and maxY 0, the float division
                // yields NaN, the comparison is false, and the bars stay transparent.
                if ((float) y / maxY > 0.9) {
                    mView.setBackgroundColor(getResources().getColor(R.color.app_theme_color));
                    // tintManager exists only on KitKat and later, so older versions change just
                    // the toolbar and the title.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        tintManager.setStatusBarTintEnabled(true);
                        tintManager.setStatusBarTintResource(R.color.app_theme_color);
                        mToolBar.setBackgroundResource(R.color.app_theme_color);
                        mTitle.setVisibility(View.VISIBLE);
                    } else {
                        mToolBar.setBackgroundResource(R.color.app_theme_color);
                        mTitle.setVisibility(View.VISIBLE);
                    }
                } else {
                    // At or below the threshold, the spacer, status tint and toolbar turn
                    // transparent and the toolbar title is hidden.
                    mView.setBackgroundColor(getResources().getColor(R.color.transparent));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        tintManager.setStatusBarTintEnabled(true);
                        tintManager.setStatusBarTintResource(R.color.transparent);
                        mToolBar.setBackgroundResource(R.color.transparent);
                        mTitle.setVisibility(View.INVISIBLE);
                    } else {
                        mToolBar.setBackgroundResource(R.color.transparent);
                        mTitle.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        // Restores the saved offset in a posted runnable, so the scroll runs after the views are
        // laid out and the scroll range is known.
        if (savedInstanceState != null) {
            final int y = savedInstanceState.getInt(ARG_LAST_SCROLL_Y);
            mScrollableLayout.post(new Runnable() {
                @Override
                public void run() {
                    mScrollableLayout.scrollTo(0, y);
                }
            });
        }

    }

    private void findViews() {
        mView = findViewById(R.id.mView);
        mFocusImg = (ImageView) findViewById(R.id.mFocusImg);
        mLayout = (RelativeLayout) findViewById(R.id.mLayout);
        mBack = (ImageView) findViewById(R.id.mBack);
        mMore = (ImageView) findViewById(R.id.mMore);
        mScrollableLayout = (ScrollableLayout) findViewById(R.id.mScrollableLayout);
        mBeautyImg = (ImageView) findViewById(R.id.mBeautyImg);
        tabs = (AutoWidthTabBeauty) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        mBeautyName = (TextView) findViewById(R.id.mBeautyName);
        mToolBar = (LinearLayout) findViewById(R.id.mToolBar);
        mTitle = (TextView) findViewById(R.id.mTitle);
        mCurrentAppointmentBtn = (Button) findViewById(R.id.mCurrentAppointmentBtn);
        mBottomBtnLayout = (LinearLayout) findViewById(R.id.mBottomBtnLayout);


        // At this point beautyBackPic is still the empty list from its initializer, so this loads
        // with an empty URL. The real picture is loaded after upLoadData succeeds.
        if (beautyBackPic.size() > 0) {
            imageDetailMidfromNetwork(mBeautyImg, beautyBackPic.get(0));
        } else {
            imageDetailMidfromNetwork(mBeautyImg, "");
        }
    }

    /**
     * After recreation the fragment manager may already hold restored fragments, so they are
     * reused by tag and created only when absent; both receive beautyUid.
     */
    private List<BaseViewPagerFragment> getFragments() {
        FragmentManager fm = getSupportFragmentManager();
        List<BaseViewPagerFragment> fs = new ArrayList<BaseViewPagerFragment>();

        BeautyInfoFragment infoFragment = (BeautyInfoFragment) fm.findFragmentByTag("tag.BeautyInfoFragment");
        if (infoFragment == null) {
            infoFragment = BeautyInfoFragment.newInstance(beautyUid);
        }
        BeautyProjectFragment projectFragment = (BeautyProjectFragment) fm.findFragmentByTag("tag.BeautyProjectFragment");
        if (projectFragment == null) {
            projectFragment = BeautyProjectFragment.newInstance(beautyUid);
        }

        Collections.addAll(fs, infoFragment, projectFragment);
        return fs;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the current vertical offset so initView can scroll back to it after recreation.
        outState.putInt(ARG_LAST_SCROLL_Y, mScrollableLayout.getScrollY());
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onFrictionChanged(float friction) {
        // Applies a friction value that a fragment reports to the scrollable layout.
        mScrollableLayout.setFriction(friction);
    }


    @Override
    public void openDialog(float friction) {

    }


    @Override
    public void openActivity(Intent intent) {
        // Fragments launch activities through this host.
        startActivity(intent);
    }


    /**
     * Inflates a new popup on every call and rebinds all of its buttons. Each action closes the
     * popup first, then acts.
     */
    private void showSharePop() {
        View popView = ((LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.app_popwindow_share_beauty_home, null);

        mCancelBtn = (Button) popView.findViewById(R.id.mCancelBtn);
        mBackHome = (TextView) popView.findViewById(R.id.mBackHome);
        mFocusLayout = (TextView) popView.findViewById(R.id.mFocusLayout);
        mWeChartCircleLayout = (TextView) popView.findViewById(R.id.mWeChartCircleLayout);
        mWeChartFriendsLayout = (TextView) popView.findViewById(R.id.mWeChartFriendsLayout);
        mQQFriendsLayout = (TextView) popView.findViewById(R.id.mQQFriendsLayout);
        mSinaLayout = (TextView) popView.findViewById(R.id.mSinaLayout);

        //1是关注  2 是未关注
        if (isFollow.equals("1")) {
            mFocusLayout.setText(getString(R.string.cancel_focus));
            mFocusLayout.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_share_cancel_focus_bg), null, null);
        } else {
            mFocusLayout.setText(getString(R.string.add_focus));
            mFocusLayout.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_share_focus_bg), null, null);
        }


        mCancelBtn.setOnClickListener(onClickLayout);
        mFocusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSharePopWindow();
                // Sends the toggle request; its result flips isFollow and refreshes the header
                // icon.
                doFocusNetWork();
            }
        });

        mBackHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSharePopWindow();
                Intent mIntent = new Intent(activity, MainActivity_.class);
                // CLEAR_TOP returns to an existing main screen in the back stack and removes the
                // activities above it, including this one.
                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startNewActivity(mIntent);
            }
        });

        // 微信朋友圈
        mWeChartCircleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSharePopWindow();
                // Shares a web page with the salon name as title, the detail link with the
                // URL-encoded uid, the stored description text, and the first header picture or an
                // empty URL.
                Platform.ShareParams WeChatCircle = new Platform.ShareParams();
                WeChatCircle.setTitle(beautyName);
                WeChatCircle.setUrl("http://www.salonapp.example/Wap/Beauty/detail?uid=" + Uri.encode(beautyUid));
                WeChatCircle.setText(appContext.tmp_beauty_info);

                if (beautyBackPic.size() > 0) {
                    WeChatCircle.setImageUrl(beautyBackPic.get(0));
                } else {
                    WeChatCircle.setImageUrl("");
                }

                WeChatCircle.setShareType(Platform.SHARE_WEBPAGE);
                // Uses the same parameters as the chat-friends share below; only the platform
                // differs, moments here and friends below.
                Platform weChat = ShareSDK.getPlatform(WechatMoments.NAME);
                weChat.share(WeChatCircle);
            }
        });

        // 微信好友
        mWeChartFriendsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSharePopWindow();
                Platform.ShareParams WeChatFriends = new Platform.ShareParams();
                WeChatFriends.setTitle(beautyName);
                WeChatFriends.setUrl("http://www.salonapp.example/Wap/Beauty/detail?uid=" + Uri.encode(beautyUid));
                WeChatFriends.setText(appContext.tmp_beauty_info);

                if (beautyBackPic.size() > 0) {
                    WeChatFriends.setImageUrl(beautyBackPic.get(0));
                } else {
                    WeChatFriends.setImageUrl("");
                }

                WeChatFriends.setShareType(Platform.SHARE_WEBPAGE);
                Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
                weChat.share(WeChatFriends);
            }
        });


        // QQ好友
        mQQFriendsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSharePopWindow();
                Platform.ShareParams QQFriends = new Platform.ShareParams();
                QQFriends.setTitle(beautyName);
                // QQ takes the link as the title's hyperlink rather than as a page URL.
                QQFriends.setTitleUrl("http://www.salonapp.example/Wap/Beauty/detail?uid=" + Uri.encode(beautyUid)); // 标题的超链接
                String intro;
                // Limits the description to 40 characters: a 50-character text becomes its first
                // 37 characters plus "..." (40 in total), while texts of 40 or fewer pass
                // unchanged.
                if (appContext.tmp_beauty_info.length() > 40) {
                    intro = appContext.tmp_beauty_info.substring(0, 37) + "...";
                } else {
                    intro = appContext.tmp_beauty_info;
                }
                QQFriends.setText(intro);

                if (beautyBackPic.size() > 0) {
                    QQFriends.setImageUrl(beautyBackPic.get(0));
                } else {
                    QQFriends.setImageUrl("");
                }

                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                qq.share(QQFriends);
            }
        });

        // 新浪微博
        mSinaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSharePopWindow();
                Platform.ShareParams sinaParams = new Platform.ShareParams();
                String shareUrl = "http://www.salonapp.example/Wap/Beauty/detail?uid=" + Uri.encode(beautyUid) + "&is_sina=1";
                String tmp_content = appContext.tmp_beauty_info;
                // Keeps the description plus the appended link within 139 characters. With a
                // 60-character URL, texts over 79 characters are cut to 75 plus "...", giving 78 +
                // 60 = 138.
                if (tmp_content.length() > 139 - shareUrl.length()) {
                    tmp_content = tmp_content.substring(0, 135 - shareUrl.length()) + "...";
                }
                sinaParams.setText(tmp_content + shareUrl);
                sinaParams.setTitle(beautyName);
                sinaParams.setUrl(shareUrl);
                // Unlike the other shares, no image URL is set here when there is no picture.
                if (beautyBackPic.size() > 0) {
                    sinaParams.setImageUrl(beautyBackPic.get(0));
                }
                sinaParams.setShareType(Platform.SHARE_WEBPAGE);
                Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
                sina.share(sinaParams);
            }
        });


        // 创建PopWindow，宽度填满，高度包裹内容
        mSharePop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popView.requestFocus();
        // 触摸弹窗时关闭PopWindow
        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Closes on any touch that reaches the popup's root view; returning false leaves
                // the event unconsumed.
                closeSharePopWindow();
                return false;
            }
        });
        // 可以获得焦点,设置才会有效
        mSharePop.setFocusable(true);
        //强制刷新显示
        mSharePop.update();
        // 将界面展示位置至于RelativeLayout居中
        mSharePop.showAtLocation(mLayout, Gravity.CENTER, 0, 0);
        // 从底部弹出的动画
        AnimatorUtils.setY(mSharePop.getContentView(), mSharePop.getHeight(), 28000);
    }


    /**
     * Toggles the follow state. The request carries followUid, userType "1" and the common
     * parameters, but no direction; the dialog texts and the flip in onFinish follow the current
     * isFollow.
     */
    private void doFocusNetWork() {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        getBasalRequestParams(params);

        params.put("followUid", beautyUid);
        params.put("userType", "1");

        String requestUrl = "https://api.salonapp.example/v3/Attention";

        asyncHttpClient.post(requestUrl, params, new AsyncHttpResponseHandler() {
            JSONObject jsonObject;
            // Result code read by onFinish: 0 from the server means success, onFailure sets 1, and
            // -1 marks an unparsable body. Any other code goes to showErrorMsg, including the
            // initial 100 if neither callback changes it.
            int errorCode = 100;
            String msg = "";

            @Override
            public void onStart() {
                super.onStart();
                // The progress text matches the action: cancelling when currently followed,
                // following otherwise.
                if (isFollow.equals("1")) {
                    showRequestDialog(activity.getString(R.string.cancel_ing));
                } else {
                    showRequestDialog(activity.getString(R.string.attention_ing));
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("关注返回的数据：" + new String(responseBody));
                try {
                    jsonObject = new JSONObject(new String(responseBody));
                    errorCode = jsonObject.getInt("error");
                    // msg is read only when the server reports a non-zero error.
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    errorCode = -1;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                errorCode = 1;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeRequestDialog();
                if (errorCode == 1) {
                    showRequestFailDialog(activity.getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    // Flips the local flag only after success, so a failed request leaves the icon
                    // and the popup label unchanged.
                    if (isFollow.equals("1")) {
                        showRequestSuccessDialog(activity.getString(R.string.cancel_success));
                        isFollow = "2";
                    } else {
                        showRequestSuccessDialog(activity.getString(R.string.attention_success));
                        isFollow = "1";
                    }

                } else {
                    showErrorMsg(errorCode, jsonObject);
                }
                // Refreshes the header icon in every outcome, using the possibly updated flag.
                unDataFocusIcon();
            }
        });
    }

    // 关闭分享的框
    private void closeSharePopWindow() {
        // Nulls the reference after dismissing, so repeated calls from popup buttons or the
        // background click do nothing; showSharePop builds a fresh popup.
        if (null != mSharePop && mSharePop.isShowing()) {
            mSharePop.dismiss();
            mSharePop = null;
        }
    }

    private void upLoadData() {
        String apiUrl = "/v3/Beauty/info";
        // The host, path, getConstant() and the beautyUid placeholder are joined first, then
        // String.format inserts the URL-encoded uid.
        String requestUrl = String.format("https://api.salonapp.example" + apiUrl + getConstant() + "beautyUid=%s", Uri.encode(beautyUid));
        Logger.e("获取美容院基本资料请求地址:" + requestUrl);
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                showRequestDialog(getString(R.string.get_beauty_data_ing));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("获取美容院基本资料返回的数据：" + new String(responseBody));
                try {
                    // This handler declares no result fields of its own: errorCode, msg and
                    // jsonObject come from the enclosing scope, and onFinish reads them with the
                    // same 0/1/-1 meaning as in the follow request.
                    jsonObject = new JSONObject(new String(responseBody));
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    } else {
                        JSONObject detail = jsonObject.getJSONObject("detail");
                        beautyName = detail.getString("beautyName");
                        // The list returned by StringUtils.getUrl replaces the initial empty list;
                        // a missing key throws JSONException and sets errorCode to -1.
                        beautyBackPic = StringUtils.getUrl(detail.getString("beautyBackPic"));
                        isFollow = detail.getString("isFollow");

                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    errorCode = -1;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                errorCode = 1;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeRequestDialog();
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    // Reloads the header picture now that the real list is known, then fills both
                    // the toolbar title and the header name.
                    if (beautyBackPic.size() > 0) {
                        imageDetailMidfromNetwork(mBeautyImg, beautyBackPic.get(0));
                    } else {
                        imageDetailMidfromNetwork(mBeautyImg, "");
                    }
                    mTitle.setText(beautyName);
                    mBeautyName.setText(beautyName);

                    unDataFocusIcon();
                    // Reveals the content hidden in onCreate; only this success branch does so.
                    mScrollableLayout.setVisibility(View.VISIBLE);
                } else {
                    showErrorMsg(errorCode, jsonObject);
                }
            }
        });
    }

    /**
     * Maps the follow flag to the header icon. It is called after the info load and after every
     * follow request.
     */
    private void unDataFocusIcon() {
        // 1是关注，其它为未关注
        if (isFollow.equals("1")) {
            mFocusImg.setImageResource(R.drawable.icon_beauty_focus_bg);
        } else {
            mFocusImg.setImageResource(R.drawable.icon_beauty_un_focus_bg);
        }

    }


    /**
     * Opens the appointment screen with the same uid and name extras that this activity reads in
     * its own fallback.
     */
    protected View.OnClickListener onClickAppointment = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent mIntent = new Intent(activity, BeautyAppointmentActivity_.class);
            mIntent.putExtra("beautyUid", beautyUid);
            mIntent.putExtra("beautyName", beautyName);
            startNewActivity(mIntent);
        }
    };

    /**
     * Shared by the page background and the popup's cancel button; both only close the share
     * popup.
     */
    protected View.OnClickListener onClickLayout = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            closeSharePopWindow();
        }
    };


    /**
     * Wired to mMore; it builds and shows the share popup.
     */
    protected View.OnClickListener onClickMore = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showSharePop();
        }
    };

    /**
     * The header follow icon sends the toggle request directly, without the popup.
     */
    protected View.OnClickListener onClickFocus = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            doFocusNetWork();
        }
    };

}
