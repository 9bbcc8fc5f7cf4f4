/*
 * Shows the detail page of one in-store item of a beauty salon: it reads the item id from the
 * launching intent, fetches the item's JSON over HTTP, parses it into string fields, fills the
 * header views and then builds a two-tab pager below a collapsible header. Control runs onCreate →
 * upLoadData → parmObject (on a successful response) → onFinish → setDetailView → setView. The
 * pager fragments are built from the parsed fields, so setView must run only after parsing. The
 * errorCode set in the response callbacks decides in onFinish whether to show a failure dialog,
 * the page, or a server message. Calling goes through an overlay that checks the CALL_PHONE
 * runtime permission, and the more button opens a share popup for WeChat, QQ and Weibo through
 * ShareSDK.
 */
package com.zaldemex.beautycloud.ui.find.beauty;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.beauty.ServiceDetailObject;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.support.config.AppContext;
import com.zaldemex.beautycloud.ui.MainActivity_;
import com.zaldemex.beautycloud.ui.base.activity.BaseStatusBarActivity;
import com.zaldemex.beautycloud.ui.base.fragment.BaseViewPagerFragment;
import com.zaldemex.beautycloud.ui.beautician.beautician.ConfigurationFragmentCallbacks;
import com.zaldemex.beautycloud.ui.beautician.beautician.ViewPagerAdapter;
import com.zaldemex.beautycloud.ui.home.project.ProjectDetailCommentImgAdapter;
import com.zaldemex.beautycloud.ui.view.AutoGridView;
import com.zaldemex.beautycloud.ui.view.AutoWidthTabBeauty;
import com.zaldemex.beautycloud.util.AnimatorUtils;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.StringUtils;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ru.noties.scrollable.CanScrollVerticallyDelegate;
import ru.noties.scrollable.OnFlingOverListener;
import ru.noties.scrollable.ScrollableLayout;

/**
 * 美容院本店项目详情
 */

public class BeautyProjectDetailActivity extends BaseStatusBarActivity implements ConfigurationFragmentCallbacks {

    /**
     * Spacer under the status bar; its background is dimmed while the share popup is open and
     * restored by closeSharePopWindow.
     */
    View mView;
    FrameLayout mLayout;
    /**
     * Call overlay: showTelView shows it, and it is hidden again by cancel, by a tap on the
     * overlay itself, or after a call is started.
     */
    LinearLayout mTelLayout;
    ImageView mTelImg;
    Button mButtonCancel, mTelBtn;
    /**
     * Holds the salon number set in setDetailView; onClickTelImg dials whatever text it shows.
     */
    TextView mTelTv;
    ImageView mBackImg,mMore;

    /**
     * Collapsible container whose maximum scroll is set in setView to the measured height of
     * mProjectInfoLayout.
     */
    ScrollableLayout mScrollableLayout;
    LinearLayout mProjectInfoLayout;
    ImageView mProjectImg;
    TextView mProjectName, mIsSpecial, mSpecialHead, mSpecialPrice,
            mOldPrice, mProjectFlag, mProjectDetail;
    AutoGridView mAutoGridView;
    AutoWidthTabBeauty tabs;
    ViewPager viewPager;

    /**
     * Comes from the data URI's "key" parameter or the "itemId" extra, and is used both in the
     * request URL and in every share link.
     */
    protected String projectId = "";
    /**
     * Lets the pre-draw listener in setView set the maximum scroll only once, although the
     * listener stays registered.
     */
    protected Boolean hasMeasured = false;

    /**
     * Filled from the "itemDetail" object in parmObject; all stay empty strings until a response
     * parses successfully.
     */
    protected String itemTitle = "";
    protected String firstPic = "";
    protected String itemIntro = "";
    protected String itemCateName = "";
    protected String currentPrice = "";
    protected String originalPrice = "";
    /**
     * The value "1" selects the two-price layout in setDetailView; any other value shows only the
     * original price.
     */
    protected String columnType = "";
    /**
     * Passed with service_desc to the service tab fragment when getFragments creates it.
     */
    protected List<ServiceDetailObject> serviceDetailObjectArrayList = new ArrayList<ServiceDetailObject>();
    protected List<String> itemPic = new ArrayList<String>();
    protected String service_desc = "";

    /**
     * Values from "shopKnow" that are handed to the shop-know tab fragment; no_start_time is
     * stripped of brackets and quotes during parsing.
     */
    protected String effective_start_time = "";
    protected String effective_end_time = "";
    protected String no_start_time = "";
    protected String use_start_time = "";
    protected String use_end_time = "";
    protected String days = "";
    protected String days_sel = "";
    protected String bt_know = "";

    /**
     * An empty value makes onClickTel show a failure dialog instead of the call overlay.
     */
    protected String beautyMobile = "";

    /**
     * Kept because setView runs later, after the asynchronous load, and still needs the saved
     * scroll offset.
     */
    protected Bundle savedInstanceState;
    /**
     * Created in setView; the scroll delegate and the fling listener read it, so neither can fire
     * usefully before that.
     */
    ViewPagerAdapter adapter;

    //动画
    protected AnimationDrawable mCallAnim;

    //分享弹窗
    protected PopupWindow mSharePop;
    protected Button mCancelBtn;
    protected TextView mBackHome;
    protected TextView mWeChartCircleLayout, mWeChartFriendsLayout, mQQFriendsLayout, mSinaLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_find_beauty_project_detail);
        // If the activity was started without a data URI, getData() returns null, and the
        // exception that follows switches to the itemId extra.
        try {
            projectId = getIntent().getData()
                    .getQueryParameter("key");// 美容院本店项目id

        } catch (Exception e) {
            projectId = getIntent().getStringExtra("itemId");
        }
        setPadding();
        // Stored for setView, which restores the scroll position once the data has arrived.
        this.savedInstanceState = savedInstanceState;

        mView = findViewById(R.id.mView);
        mLayout = (FrameLayout) findViewById(R.id.mLayout);
        mTelLayout = (LinearLayout) findViewById(R.id.mTelLayout);
        mTelImg = (ImageView) findViewById(R.id.mTelImg);
        mButtonCancel = (Button) findViewById(R.id.mButtonCancel);
        mTelBtn = (Button) findViewById(R.id.mTelBtn);
        mTelTv = (TextView) findViewById(R.id.mTelTv);
        mBackImg = (ImageView) findViewById(R.id.mBackImg);
        mMore = (ImageView) findViewById(R.id.mMore);

        mScrollableLayout = (ScrollableLayout) findViewById(R.id.mScrollableLayout);
        mProjectInfoLayout = (LinearLayout) findViewById(R.id.mProjectInfoLayout);
        mProjectImg = (ImageView) findViewById(R.id.mProjectImg);
        mProjectName = (TextView) findViewById(R.id.mProjectName);
        mIsSpecial = (TextView) findViewById(R.id.mIsSpecial);
        mSpecialHead = (TextView) findViewById(R.id.mSpecialHead);
        mSpecialPrice = (TextView) findViewById(R.id.mSpecialPrice);
        mOldPrice = (TextView) findViewById(R.id.mOldPrice);
        mProjectFlag = (TextView) findViewById(R.id.mProjectFlag);
        mProjectDetail = (TextView) findViewById(R.id.mProjectDetail);
        mAutoGridView = (AutoGridView) findViewById(R.id.mAutoGridView);
        tabs = (AutoWidthTabBeauty) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // Listeners are wired before any data exists; onClickTel therefore checks for an empty
        // number itself.
        setListener();
        // Kept hidden until setView has built the pager, so the empty layout is not shown while
        // loading.
        mScrollableLayout.setVisibility(View.INVISIBLE);
        mCallAnim = (AnimationDrawable) mTelImg.getBackground();
        mCallAnim.start();

        // Returns at once; the views are filled later from the request's onFinish callback.
        upLoadData();


        // On KitKat and later the spacer takes the status bar height and the screen width; on
        // older versions it is removed from layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams linearParams =
                    (LinearLayout.LayoutParams) mView.getLayoutParams();
            linearParams.height = Global.getStatusHeight(activity);// 固定像素
            linearParams.width = AppContext.sWidthPix;// 固定像素
            mView.setLayoutParams(linearParams);
        } else {
            mView.setVisibility(View.GONE);
        }
    }

    //排布
    private void setView() {
        // The measured height of the info block is the amount the header can scroll away. It is
        // read in the first pre-draw, after setDetailView has filled the text, and returning true
        // lets drawing continue.
        ViewTreeObserver vto = mProjectInfoLayout.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            public boolean onPreDraw() {
                if (!hasMeasured) {
                    int height = mProjectInfoLayout.getMeasuredHeight();
                    mProjectInfoLayout.getMeasuredWidth();

                    mScrollableLayout.setMaxScrollY(height);
                    Logger.e("height-------->" + height);
                    hasMeasured = true;
                }
                return true;
            }
        });

        // The adapter gets the two fragments in the order of getFragments, which is also the tab
        // order that tabs mirrors.
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), getResources(), getFragments());
        viewPager.setAdapter(adapter);
        tabs.setViewPager(viewPager);
        // The layout asks this delegate whether it can scroll in a direction, and the adapter
        // answers for the fragment of the selected page.
        mScrollableLayout.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
            @Override
            public boolean canScrollVertically(int direction) {
                return adapter.canScrollVertically(viewPager.getCurrentItem(), direction);
            }
        });
        // A fling that runs past the layout's range is handed to the fragment of the selected
        // page, with its y value and duration.
        mScrollableLayout.setOnFlingOverListener(new OnFlingOverListener() {
            @Override
            public void onFlingOver(int y, long duration) {
                adapter.getItem(viewPager.getCurrentItem()).onFlingOver(y, duration);
            }
        });
        // Restores the offset written by onSaveInstanceState. Posting defers scrollTo to the
        // layout's message queue instead of running it at once on views that may not be laid out
        // yet.
        if (savedInstanceState != null) {
            final int y = savedInstanceState.getInt(ARG_LAST_SCROLL_Y);
            mScrollableLayout.post(new Runnable() {
                @Override
                public void run() {
                    mScrollableLayout.scrollTo(0, y);
                }
            });
        }
        // The layout is shown only now, after the adapter and the delegates are in place.
        mScrollableLayout.setVisibility(View.VISIBLE);
    }

    private List<BaseViewPagerFragment> getFragments() {
        FragmentManager manager = getSupportFragmentManager();
        List<BaseViewPagerFragment> list = new ArrayList<BaseViewPagerFragment>();

        // After recreation the FragmentManager may hold restored fragments under these tags, and
        // those are reused. Only when none is found is a new fragment built from the parsed
        // fields.
        BeautyProjectDetailServiceFragment serviceFragment = (BeautyProjectDetailServiceFragment) manager.findFragmentByTag("tag.BeautyProjectDetailServiceFragment");
        if (serviceFragment == null) {
            serviceFragment = BeautyProjectDetailServiceFragment.newInstance(serviceDetailObjectArrayList, service_desc);
        }
        BeautyProjectShopKnowFragment shopKnowFragment = (BeautyProjectShopKnowFragment) manager.findFragmentByTag("tag.BeautyProjectShopKnowFragment");
        if (shopKnowFragment == null) {
            shopKnowFragment = BeautyProjectShopKnowFragment.newInstance(effective_start_time, effective_end_time, no_start_time, use_start_time, use_end_time, days, days_sel, bt_know);
        }

        // Service details become page 0 and shop notices page 1.
        Collections.addAll(list, serviceFragment, shopKnowFragment);
        return list;
    }

    // 设置监听事件
    private void setListener() {
        // The cancel button and a tap on the overlay both hide it, while the phone image and the
        // number text both start the call.
        mBackImg.setOnClickListener(onClickBack);
        mMore.setOnClickListener(onClickMore);
        mButtonCancel.setOnClickListener(onClickTelCancel);
        mTelLayout.setOnClickListener(onClickTelCancel);
        mTelImg.setOnClickListener(onClickTelImg);
        mTelTv.setOnClickListener(onClickTelImg);
        mTelBtn.setOnClickListener(onClickTel);
    }

    /**
     * 打电话
     */
    protected View.OnClickListener onClickTel = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The number is empty before the load finishes or when the server returned none.
            if (StringUtils.isEmpty(beautyMobile)) {
                //美容院未设置电话号码时提醒
                showRequestFailDialog("美容院电话获取失败!");
            } else {
                showTelView();
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only forwards the result; a granted permission does not dial by itself, so the user has
        // to tap the number again.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 显示拨打电话界面
     */
    private void showTelView() {
        mTelLayout.setVisibility(View.VISIBLE);
    }

    // 拨打电话
    protected View.OnClickListener onClickTelImg = new View.OnClickListener() {

        @SuppressLint("NewApi")
        @Override
        public void onClick(View v) {
            // When CALL_PHONE is granted, the call goes out right away with a tel: URI built from
            // the displayed number, and the overlay is hidden.
            int hasCallPhonePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE);
            if (hasCallPhonePermission == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mTelTv.getText().toString()));
                startActivity(intent);
                mTelLayout.setVisibility(View.GONE);
                return;
            } else {
                // shouldShowRequestPermissionRationale and requestPermissions are the framework
                // Activity methods added in API 23, and the annotation suppresses the lint check
                // for them. When no rationale is due, an explanation dialog appears first and its
                // OK button makes the request; otherwise the request is made directly.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {
                    showMessageOKCancel(getString(R.string.call_permission),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                                            REQUEST_CODE_ASK_PERMISSIONS);
                                }
                            });
                } else {
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                            REQUEST_CODE_ASK_PERMISSIONS);
                }
            }
        }
    };

    protected View.OnClickListener onClickTelCancel = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mTelLayout.setVisibility(View.GONE);
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the vertical offset under ARG_LAST_SCROLL_Y, which setView reads back after
        // recreation.
        outState.putInt(ARG_LAST_SCROLL_Y, mScrollableLayout.getScrollY());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onFrictionChanged(float friction) {
        // Fragments report friction changes through the callbacks interface, and the value is
        // applied to the scrollable layout.
        mScrollableLayout.setFriction(friction);
    }

    @Override
    public void openDialog(float friction) {
    }

    @Override
    public void openActivity(Intent intent) {
        startActivity(intent);
    }

    /**
     * Bundle key that links onSaveInstanceState to the restore step in setView.
     */
    private static final String ARG_LAST_SCROLL_Y = "arg.LastScrollY";

    /**
     * 加载项目详情数据
     */
    private void upLoadData() {
        // getConstant() supplies the text between the endpoint path and the itemId parameter, and
        // projectId is filled in through %s.
        String requestUrl = String.format("https://api.beautyshop.example/v3/Beauty/itemDetail" + getConstant() + "itemId=%s", projectId);
        Logger.e("获取美容院本店项目详情详情——资料请求地址:" + requestUrl);
        // A new client is made on each load, and the handler's callbacks come back on the UI
        // thread, where they update the views.
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                // The progress dialog opened here is closed in onFinish, which runs after either
                // onSuccess or onFailure.
                showRequestDialog("正在加载中");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                Logger.e("获取美容院本店项目详情返回的数据：" + new String(responseBody));
                try {
                    jsonObject = new JSONObject(new String(responseBody));
                    // An "error" of 0 means success and leads to parsing; any other value keeps
                    // the server's "msg". A JSONException, which parmObject also throws for any
                    // missing key, is treated like a connection failure, and fields parsed before
                    // the missing key keep their new values.
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    } else {
                        parmObject(jsonObject);
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    errorCode = 1;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                // Network errors and failing HTTP statuses both become code 1.
                errorCode = 1;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeRequestDialog();
                // Three outcomes: code 1 shows the generic connection-failure text, code 0 builds
                // the page, and any other code, for example 2, goes to showErrorMsg with the whole
                // response. A server code of 1 therefore looks the same as a network failure.
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    setDetailView();
                } else {
                    showErrorMsg(errorCode, jsonObject);
                }
            }

        });
    }

    private void setDetailView() {
        loadHomeProjectImage(mProjectImg, firstPic);
        mTelTv.setText(beautyMobile);
        mProjectName.setText(itemTitle);
        // With columnType "1", currentPrice "98" and originalPrice "168", the large price shows 98
        // and 168 appears struck through. Any other columnType shows 168 as the only price and
        // hides the special label and the old price.
        if (columnType.equals("1")) {
            mSpecialPrice.setText(currentPrice);
            Global.setTextSize(mSpecialPrice, activity, 22.67f, 12);
            mOldPrice.setText(originalPrice);
            // setFlags replaces every paint flag, so anti-aliasing is set again together with
            // strike-through.
            mOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            mSpecialPrice.setText(originalPrice);
            Global.setTextSize(mSpecialPrice, activity, 22.67f, 12);
            mIsSpecial.setVisibility(View.GONE);
            mOldPrice.setVisibility(View.GONE);
        }
        // INVISIBLE rather than GONE keeps the label's space, so the layout does not shift when
        // there is no category.
        if (StringUtils.isEmpty(itemCateName)) {
            mProjectFlag.setVisibility(View.INVISIBLE);
        } else {
            mProjectFlag.setText(itemCateName);
        }
        mProjectDetail.setText(itemIntro);

        // The grid shows every picture in itemPic, the same list whose first entry becomes the
        // share cover.
        ProjectDetailCommentImgAdapter projectDetailCommentImgAdapter = new ProjectDetailCommentImgAdapter(activity, itemPic);
        mAutoGridView.setAdapter(projectDetailCommentImgAdapter);

        // Runs last, because the fragments built in setView take the fields that parmObject has
        // just set.
        setView();
    }

    private void parmObject(JSONObject jsonObject) throws JSONException {
        // getString throws JSONException for any missing key, which aborts the rest of the parse;
        // values that are not strings are converted to text.
        JSONObject itemDetail = jsonObject.getJSONObject("itemDetail");
        beautyMobile = itemDetail.getString("beautyMobile");
        itemTitle = itemDetail.getString("itemTitle");
        firstPic = itemDetail.getString("firstPic");
        // The single "itemPic" string is turned into a list by StringUtils.getUrl.
        itemPic = StringUtils.getUrl(itemDetail.getString("itemPic"));
        itemIntro = itemDetail.getString("itemIntro");
        itemCateName = itemDetail.getString("itemCateName");
        currentPrice = itemDetail.getString("currentPrice");
        originalPrice = itemDetail.getString("originalPrice");
        columnType = itemDetail.getString("columnType");

        JSONObject serviceDetail = itemDetail.getJSONObject("serviceDetail");
        serviceDetailObjectArrayList = ServiceDetailObject.parseServiceDetailObject(serviceDetail);
        service_desc = serviceDetail.getString("service_desc");

        JSONObject shopKnow = itemDetail.getJSONObject("shopKnow");
        effective_start_time = shopKnow.getString("effective_start_time");
        effective_end_time = shopKnow.getString("effective_end_time");
        no_start_time = shopKnow.getString("no_start_time");
        // Removes brackets and single quotes, so a value written as ['a','b'] becomes a,b for the
        // shop-know tab.
        no_start_time = no_start_time.replace("[", "");
        no_start_time = no_start_time.replace("]", "");
        no_start_time = no_start_time.replace("'", "");
        use_start_time = shopKnow.getString("use_start_time");
        use_end_time = shopKnow.getString("use_end_time");
        days = shopKnow.getString("days");
        days_sel = shopKnow.getString("days_sel");
        bt_know = shopKnow.getString("bt_know");

    }

    //分享
    protected View.OnClickListener onClickMore = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showSharePop();
        }
    };

    private void showSharePop() {
        // The popup view is inflated again on each open, and the mCancelBtn and share fields are
        // overwritten each time.
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(LAYOUT_INFLATER_SERVICE);
        View popView = inflater.inflate(R.layout.app_popwindow_share_beauty_project, null);

        mCancelBtn = (Button) popView.findViewById(R.id.mCancelBtn);
        mBackHome = (TextView) popView.findViewById(R.id.mBackHome);
        mWeChartCircleLayout = (TextView) popView.findViewById(R.id.mWeChartCircleLayout);
        mWeChartFriendsLayout = (TextView) popView.findViewById(R.id.mWeChartFriendsLayout);
        mQQFriendsLayout = (TextView) popView.findViewById(R.id.mQQFriendsLayout);
        mSinaLayout = (TextView) popView.findViewById(R.id.mSinaLayout);

        mCancelBtn.setOnClickListener(onClickLayout);
        // CLEAR_TOP means that, if the main activity already runs in this task, the activities
        // above it are closed instead of a new copy being stacked.
        mBackHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSharePopWindow();
                Intent mIntent = new Intent(activity, MainActivity_.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startNewActivity(mIntent);
            }
        });
        mWeChartCircleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSharePopWindow();

                //分享到朋友圈
                Platform.ShareParams WeChatCircle = new Platform.ShareParams();
                // Moments share: the title, a link to the web detail page keyed by projectId, the
                // intro as text, and the first item picture as cover, or an empty URL when there
                // is none.
                WeChatCircle.setTitle(itemTitle);// 标题(小心适配，该参数会被用于某些平台的消息分享)
                WeChatCircle.setUrl("http://www.beautyshop.example/Wap/ProjectOfBeautyItem/detail?key=" + projectId);// 设置分享的消息跳转URL
                WeChatCircle.setText(itemIntro);// 描述
                if (itemPic.size() > 0) {
                    WeChatCircle.setImageUrl(itemPic.get(0));// 封面图
                } else {
                    WeChatCircle.setImageUrl("");// 封面图
                }
                WeChatCircle.setShareType(Platform.SHARE_WEBPAGE);

                // WechatMoments posts to the moments feed, while the friends handler below uses
                // Wechat to send to a chat.
                Platform weChat = ShareSDK.getPlatform(WechatMoments.NAME);
                weChat.share(WeChatCircle);// 执行图文分享
            }
        });
        mWeChartFriendsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSharePopWindow();
                //分享到朋友
                Platform.ShareParams WeChatFriends = new Platform.ShareParams();
                WeChatFriends.setTitle(itemTitle);// 标题(小心适配，该参数会被用于某些平台的消息分享)
                WeChatFriends.setUrl("http://www.beautyshop.example/Wap/ProjectOfBeautyItem/detail?key=" + projectId);// 设置分享的消息跳转URL
                WeChatFriends.setText(itemIntro);// 描述
                if (itemPic.size() > 0) {
                    WeChatFriends.setImageUrl(itemPic.get(0));// 封面图
                } else {
                    WeChatFriends.setImageUrl("");// 封面图
                }
                WeChatFriends.setShareType(Platform.SHARE_WEBPAGE);

                Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
                weChat.share(WeChatFriends);// 执行图文分享
            }
        });
        mQQFriendsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSharePopWindow();

                Platform.ShareParams QQFriends = new Platform.ShareParams();
                QQFriends.setTitle(itemTitle);// 标题(小心适配，该参数会被用于某些平台的消息分享)
                // QQ takes its link through setTitleUrl rather than setUrl, and sets no share
                // type.
                QQFriends.setTitleUrl("http://www.beautyshop.example/Wap/ProjectOfBeautyItem/detail?key=" + projectId);// 设置分享的消息跳转URL
                String intro = "";
                // An intro longer than 40 characters is cut to its first 37 plus "...", for
                // example 50 characters become exactly 40.
                if (itemIntro.length() > 40) {
                    intro = itemIntro.substring(0, 37) + "...";
                } else {
                    intro = itemIntro;
                }
                QQFriends.setText(intro);// 描述
                if (itemPic.size() > 0) {
                    QQFriends.setImageUrl(itemPic.get(0));// 封面图
                } else {
                    QQFriends.setImageUrl("");// 封面图
                }
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                qq.share(QQFriends);// 执行图文分享
            }
        });
        mSinaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSharePopWindow();

                //分享到新浪微博
                Platform.ShareParams sinaParams = new Platform.ShareParams();
                // On Weibo the link is appended to the text itself, and the two together are kept
                // below 139 characters. With a URL of 80 characters the budget is 59, so a
                // 100-character intro is cut to 55 plus "..." and the text totals 138.
                String shareUrl = "http://www.beautyshop.example/Wap/ProjectOfBeautyItem/detail?key=" + projectId + "&is_sina=1";
                String intro = itemIntro;
                if (intro.length() > 139 - shareUrl.length()) {
                    intro = intro.substring(0, (139 - shareUrl.length()) - 4) + "...";
                }
                sinaParams.setText(intro + shareUrl);
                sinaParams.setTitle(itemTitle);
                sinaParams.setUrl(shareUrl);
                //只能获取网络图片进行分享
                if (itemPic.size() > 0) {
                    sinaParams.setImageUrl(itemPic.get(0));// 封面图
                }
                sinaParams.setShareType(Platform.SHARE_WEBPAGE);
                Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
                sina.share(sinaParams);// 执行图文分享
            }
        });

        // Dims the spacer while the popup is open; closeSharePopWindow restores the theme colour.
        mView.setBackgroundColor(getResources().getColor(R.color.app_theme_color_transparent_0_7_5));// 调节界面颜色
        mSharePop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popView.requestFocus();
        // Touches that reach the popup's root view close it, and returning false leaves the event
        // unconsumed.
        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeSharePopWindow();
                return false;
            }
        });
        // A focusable popup takes input focus while shown; update() applies the setting to the
        // window.
        mSharePop.setFocusable(true);
        mSharePop.update();
        mSharePop.showAtLocation(mLayout, Gravity.CENTER, 0, 0);
        AnimatorUtils.setY(mSharePop.getContentView(), mSharePop.getHeight(), 28000L);
    }

    protected View.OnClickListener onClickLayout = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            closeSharePopWindow();
        }
    };

    /**
     * The guard makes repeated calls harmless, for example when a share handler closes the popup
     * and a touch closes it again. Nulling the field lets the next open create a fresh window.
     */
    private void closeSharePopWindow() {
        if (mSharePop != null && mSharePop.isShowing()) {
            mSharePop.dismiss();
            mSharePop = null;
            mView.setBackgroundColor(getResources().getColor(R.color.app_theme_color));// 恢复界面颜色
        }
    }
}
