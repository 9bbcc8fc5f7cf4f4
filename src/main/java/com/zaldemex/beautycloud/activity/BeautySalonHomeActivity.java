/*
 * Shows one beauty salon's page. It reads the salon id from the launching intent, fetches the
 * salon's details over HTTP, fills the header views, and hosts comment and praise fragments in a
 * tab area below. The parsed values land in fields such as beautyTitle, beautyTel and isAttetion,
 * which setView, the click handlers, the follow request and both popups read later. Positions for
 * the sticky tab bars are only meaningful once setView has shown the content, so
 * onWindowFocusChanged and setViewHeight poll through a main-thread handler until isUpLoadData is
 * true. onScroll then moves the tab bars between containers. Following and unfollowing go through
 * startAttention, which changes isAttetion only after the server reports success.
 */
package com.zaldemex.beautycloud.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.adapter.NetImageViewAdapter;
import com.zaldemex.beautycloud.fragment.BeautySalonCommentFragment;
import com.zaldemex.beautycloud.fragment.BeautySalonPraiseFragment;
import com.zaldemex.beautycloud.utils.AnimatorUtils;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.Options;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.MyGridView;
import com.zaldemex.beautycloud.view.TopFloatScrollView;
import com.zaldemex.beautycloud.view.TopFloatScrollView.OnScrollListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own scroll listener and click listener, so onScroll and onClick below serve the
 * views wired in setListener as well as the rows of the share popup.
 */
public class BeautySalonHomeActivity extends BaseActivity implements
        OnScrollListener, OnClickListener {
    /**
     * Set in initData and cleared in onDestroy only while it still points at this object, so
     * destroying an older instance does not unset a newer one.
     */
    public static BeautySalonHomeActivity instence = null;
    private Activity activity;
    private RelativeLayout attentionLayout;// 关注
    private TextView attentionStation;// 关注
    private RelativeLayout collectingLayout;// 收藏
    /**
     * Left offset in pixels that the indicator animation starts from. After each tab change it
     * holds the chosen tab's left edge, and the scroll handler compares it with
     * praiseRadio.getLeft() to tell which tab is selected.
     */
    private int currentIndicatorLeft = 0;// 标签选中的左边距
    /**
     * Each reference is set to null when its popup closes, so the close helpers act at most once
     * per popup shown.
     */
    private PopupWindow appointmentPopWindow, sharePopwindow;
    private RelativeLayout reportlayout; // 举报
    private RelativeLayout backLayout; // 返回
    private RelativeLayout sinaLayout;// 新浪微博
    private RelativeLayout qqSpaceLayout;// qq空间
    private RelativeLayout qqFriendsLayout;// qq朋友
    private RelativeLayout weixinLayout;// 微信朋友圈
    private FragmentManager fragmentManager;
    private BeautySalonCommentFragment commentFragment;
    private BeautySalonPraiseFragment praiseFragment;
    private int scrollPostion;
    /**
     * Scroll offsets at which the tab bars switch containers. They stay 0 until the data has
     * loaded and the layout has been measured, so until then any scroll position counts as past
     * both thresholds.
     */
    private int tabLayoutTop;
    private int tabLayoutHeight;
    private String commentTotal;
    private String praiseTotal;
    private int topTabLayoutTop;
    private int screenWidth;
    private int screenHeight;
    private int topBarHeight;
    /**
     * Index last passed to showFragment: 1 for comments, 2 for praise.
     */
    private int view = 1;
    /**
     * Main-looper handler used only for the delayed layout polling. Its callbacks are cleared on
     * destroy and when the detail request fails.
     */
    private Handler handler;
    private String beautyId;
    private String backPic;
    private String beautyLog;
    private String beautyTitle;
    private String beautyDesc;
    private String beautyScore;
    private String beautyTel;
    private String beautyAddress;
    private String longitude;// 经度
    private String latitude;// 纬度
    /**
     * Follow flag from the server. The code treats "1" as followed and "2" as not followed; the
     * field is null until the detail request succeeds.
     */
    private String isAttetion;// 是否关注
    private TextView callPhone,cancel,phoneNumber;
    private NetImageViewAdapter netImageViewAdapter;
    /**
     * Filled from the detail response and handed to the grid adapter; entries are only ever
     * appended.
     */
    private List<String> imagesList = new ArrayList<String>();
    DisplayImageOptions options;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Set to true at the end of setView, which is also where topFloatScrollview becomes visible.
     * Positions read before that point would not match the final layout.
     */
    private Boolean isUpLoadData = false;
    private TextView cancelShare;
    /**
     * The injected fields are package-private so the injector in the same package can assign them.
     * ButterKnife.inject in onCreate fills them all or throws.
     */
    @InjectView(R.id.projectServiceLayout)
    RelativeLayout projectServiceLayout;
    @InjectView(R.id.dynamicIconLayout)
    RelativeLayout dynamicIconLayout;
    @InjectView(R.id.protectionIconLayout)
    RelativeLayout protectionIconLayout;
    @InjectView(R.id.commentLayout)
    RelativeLayout commentLayout;
    @InjectView(R.id.fragment)
    FrameLayout fragment;
    @InjectView(R.id.beautySalonName)
    TextView beautySalonName;
    @InjectView(R.id.beautySalonImageView)
    ImageView beautySalonImageView;// 美容院背景图片
    @InjectView(R.id.beautySalonRating)
    RatingBar beautySalonRating;
    @InjectView(R.id.beautySalonRatingNumber)
    TextView beautySalonRatingNumber;
    @InjectView(R.id.beautySalonPhoneNumber)
    TextView beautySalonPhoneNumber;
    @InjectView(R.id.beautySalonDesc)
    TextView beautySalonDesc;
    @InjectView(R.id.beautySalonMinName)
    TextView beautySalonMinName;
    @InjectView(R.id.beautySalonAddress)
    TextView beautySalonAddress;
    @InjectView(R.id.attentionImageView)
    CheckBox attentionImageView;
    @InjectView(R.id.topBarLayoutVisible)
    RelativeLayout topBarLayoutVisible;
    @InjectView(R.id.topBarLayoutGone)
    RelativeLayout topBarLayoutGone;
    @InjectView(R.id.topTabBarLayout)
    LinearLayout topTabBarLayout;
    @InjectView(R.id.topFloatScrollview)
    TopFloatScrollView topFloatScrollview;
    @InjectView(R.id.topFloatTab)
    LinearLayout topFloatTab;
    @InjectView(R.id.bottomFloatTab)
    LinearLayout bottomFloatTab;
    @InjectView(R.id.tabLayout)
    LinearLayout tabLayout;
    @InjectView(R.id.commentRadio)
    RelativeLayout commentRadio;
    @InjectView(R.id.praiseRadio)
    RelativeLayout praiseRadio;
    @InjectView(R.id.flagView)
    ImageView flagView;// 游标
    @InjectView(R.id.beautySalonLocationLayout)
    RelativeLayout beautySalonLocationLayout;
    @InjectView(R.id.phoneImageView)
    ImageView phoneImageView;
    @InjectView(R.id.title)
    TextView title;// 标题
    @InjectView(R.id.more)
    ImageButton more;
    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.backImageView)
    ImageView backImageView;
    @InjectView(R.id.moreImageView)
    ImageView moreImageView;
    @InjectView(R.id.loadingProgressBar)
    ProgressBar loadingProgressBar;
    @InjectView(R.id.imageGridView)
    MyGridView imageGridView;

    @Override
    public void onResume() {
        super.onResume();
        // The analytics agent's resume and pause calls are kept paired with the activity
        // lifecycle.
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    public void onDestroy() {
        // Clearing pending callbacks stops the setViewHeight polling chain. Otherwise its Runnable
        // would keep reposting itself and keep a reference to this destroyed activity.
        handler.removeCallbacksAndMessages(null);
        if (instence == this) {
            instence = null;
        }
        super.onDestroy();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beauty_salon_home);
        // Injection must come after setContentView because the views it looks up belong to that
        // layout. Every method below uses the injected fields.
        ButterKnife.inject(this);

        // initData must run first: it sets activity, handler, the screen sizes and beautyId, and
        // getNetData needs activity for the connectivity check and beautyId for the request.
        initData();
        initView();
        setListener();
        getNetData();
        // The comment fragment is added now, before the asynchronous request returns, so the
        // beautyTitle put into its arguments is still null at this point.
        showFragment(1);// 显示评论Fragment

    }

    /**
     * Sends one GET for the salon detail. On success the fields below hold the parsed values and
     * onFinish calls setView to apply them. With no connection it only shows the network error and
     * never hides the progress bar.
     */
    private void getNetData() {
        if (NetWorkUtils.isConnected(activity)) {//检测网络
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            // Device and client identifiers go with every request. uid and key come from saved
            // preferences, falling back to empty strings for a user who has never logged in.
            params.put("visitor", AppUtils.getClientType());
            params.put("unique_id", AppUtils.getDriverId(activity));
            params.put("client", AppUtils.getDriverName());
            params.put("rate", StringUtils.screenRate(activity) + "");
            params.put("uid",
                    String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
            params.put("key",
                    String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
            params.put("beautyUid", beautyId);
            client.get("https://api.salon-service.example/Beauty/getBeautyDetail", params,
                    new AsyncHttpResponseHandler() {
                        // Starts at 100, so if onSuccess never runs, onFinish still sees 100 and
                        // reports a network error. -1 marks an empty or unparsable body, 0 means
                        // the server accepted the request, and any other value is a server status
                        // whose msg is shown.
                        int resultCode = 100;
                        String errorMsg = "";
                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            LogUtils.e("TAG:美容院主页数据:" + content);
                            if (!StringUtils.isEmpty(content)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(
                                            content);
                                    // The server sends its status as a string under "error"; it is
                                    // read as text and parsed to an int.
                                    resultCode = Integer
                                            .parseInt(jsonObject
                                                    .getString("error"));
                                    if (resultCode == 0) {
                                        JSONObject beautyDetail = jsonObject
                                                .getJSONObject("beautyDetail");
                                        backPic = beautyDetail
                                                .getString("backPic") + "";
                                        // 美容院图片
                                        String urls = beautyDetail
                                                .getString("beautyPic");
                                        // beautyPic arrives as JSON array text. The four
                                        // replacements remove the brackets, unescape slashes and
                                        // drop the quotes, so ["p\/1.jpg","p\/2.jpg"] becomes
                                        // p/1.jpg,p/2.jpg before convertStrToArray turns it into
                                        // an array.
                                        urls = urls.replace("[", "");
                                        urls = urls.replace("]", "");
                                        urls = urls.replace("\\/", "/");
                                        urls = urls.replace("\"", "");
                                        LogUtils.e("TAG:urls:" + urls);
                                        String[] strArray = StringUtils
                                                .convertStrToArray(urls);
                                        // URLs are appended to imagesList, so a second successful
                                        // call would add the same images again.
                                        for (int urlItem = 0; urlItem < strArray.length; urlItem++) {
                                            imagesList.add(strArray[urlItem]);
                                        }

                                        beautyLog = beautyDetail
                                                .getString("beautyLog") + "";
                                        beautyTitle = beautyDetail
                                                .getString("beautyTitle") + "";
                                        beautyDesc = beautyDetail
                                                .getString("beautyDesc") + "";
                                        beautyScore = beautyDetail
                                                .getString("beautyScore") + "";
                                        beautyTel = beautyDetail
                                                .getString("beautyTel") + "";
                                        beautyAddress = beautyDetail
                                                .getString("beautyAddress")
                                                + "";
                                        longitude = beautyDetail
                                                .getString("longitude");
                                        latitude = beautyDetail
                                                .getString("latitude");
                                        isAttetion = beautyDetail
                                                .getString("isAttetion") + "";
                                        commentTotal = beautyDetail
                                                .getString("commentTotal") + "";
                                        praiseTotal = beautyDetail
                                                .getString("praiseTotal") + "";
                                    } else {
                                        // For a non-zero status only the server's msg is kept;
                                        // onFinish shows it.
                                        errorMsg = jsonObject.getString("msg");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    resultCode = -1;
                                }

                            } else {
                                resultCode = -1;
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // onFinish runs after both success and failure, so the progress bar is
                            // hidden in every outcome once a request was sent.
                            loadingProgressBar.setVisibility(View.GONE);
                            LogUtils.e("TAG:resultCode:" + resultCode);
                            if (resultCode != 0) {
                                // After a failed load isUpLoadData never becomes true. Cancelling
                                // here stops setViewHeight from repeating every 100 ms for the
                                // rest of the activity's life.
                                handler.removeCallbacksAndMessages(null);
                            }
                            if (resultCode == 0) {
                                setView();
                            } else if (resultCode == -1 || resultCode == 100) {
                                alert(getString(R.string.net_error));
                            } else {
                                alert(errorMsg);
                            }
                        }
                    });
        } else {
            alert(getString(R.string.net_error));
        }
    }

    /**
     * Runs only after a 0 status. It pushes the parsed fields into the header views and the image
     * grid, shows the scroll view, and finally sets isUpLoadData, which releases the layout
     * polling.
     */
    private void setView() {
        LogUtils.e("TAG:美容院log:" + beautyLog);
        LogUtils.e("TAG:背景图:" + backPic);
        netImageViewAdapter = new NetImageViewAdapter(activity,imagesList);
        imageGridView.setAdapter(netImageViewAdapter);
        imageLoader.displayImage(backPic, beautySalonImageView, options);
        beautySalonName.setText(beautyTitle);
        title.setText(beautyTitle);
        // The score is parsed as a float for the rating bar: "4.5" gives 4.5 stars and the text
        // 4.5分. An empty score leaves both views as laid out.
        if (!StringUtils.isEmpty(beautyScore)) {
            beautySalonRating.setRating(Float.parseFloat(beautyScore));
            beautySalonRatingNumber.setText(beautyScore + "分");
        }
        beautySalonPhoneNumber.setText("电话:" + beautyTel);
        if (isAttetion.equals("1")) {
            attentionImageView.setChecked(true);
        } else {
            attentionImageView.setChecked(false);
        }
        beautySalonDesc.setText(beautyDesc);
        beautySalonMinName.setText(beautyTitle);
        beautySalonAddress.setText(beautyAddress);
        topFloatScrollview.setVisibility(View.VISIBLE);
        // 请求完接口后

        isUpLoadData = true;

    }

    /** 初始化一些数据 */
    private void initData() {
        // Fills the state the other setup steps read. activity must be set before getNetData uses
        // it for the connectivity check, and beautyId comes from the launching intent's "beautyId"
        // extra.
        activity = this;
        instence = this;
        fragmentManager = getSupportFragmentManager();// 初始化fragment管理器
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);// 获取屏幕宽度

        Intent intent = getIntent();
        beautyId = intent.getStringExtra("beautyId");
        LogUtils.e("TAG:beautyId;" + beautyId);

        handler = new Handler(Looper.getMainLooper());
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // Until the real bar heights are known, the fragment container's minimum height is the
        // full screen height; the layout-measuring code later lowers it.
        fragment.setMinimumHeight(screenHeight);
        // Display options used when loading the background picture in setView.
        options = Options.getListOptions640_320();
    }

    /** 初始化view */
    private void initView() {
        // beautySalonName still holds its layout text here; setView later replaces both texts with
        // the loaded title.
        title.setText(beautySalonName.getText().toString());
        // The indicator is a quarter of the screen wide, e.g. 270 px on a 1080 px screen. This
        // matches the screenWidth / 4 target of the praise animation.
        flagView.setMinimumWidth(screenWidth / 4);
        flagView.setMaxWidth(screenWidth / 4);
        beautySalonImageView.setFocusableInTouchMode(true);
    }

    /** 监听设置 */
    private void setListener() {
        // Every view wired here lands in the shared onClick switch, except the follow checkbox,
        // which gets its own listener below.
        phoneImageView.setOnClickListener(this);
        topFloatScrollview.setOnScrollListener(this);
        commentRadio.setOnClickListener(this);
        praiseRadio.setOnClickListener(this);
        projectServiceLayout.setOnClickListener(this);
        dynamicIconLayout.setOnClickListener(this);
        protectionIconLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        moreImageView.setOnClickListener(this);
        more.setOnClickListener(this);
        beautySalonLocationLayout.setOnClickListener(this);
        backImage.setOnClickListener(this);
        backImageView.setOnClickListener(this);

        attentionImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox flips itself when clicked, so its state is first put back to match
                // isAttetion. It only changes once startAttention's request succeeds. Users who
                // are not logged in are sent to LoginActivity instead.
                attentionImageView.setChecked("1".equals(isAttetion));
                if (SharedPreferencesUtil.isLogin(activity)) {//已经登录过
                    startAttention();
                } else {
                    startActivity(new Intent(activity,LoginActivity.class));
                }
            }
        });
    }

    /**
     * The request carries no follow or unfollow flag. The current isAttetion only picks the dialog
     * text and, on success, the direction of the toggle between "1" and "2".
     */
    private void startAttention() {
        String userType = "1";//用户类型
        String followUid = beautyId;//被关注用户的id
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());
        params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
        params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
        params.put("followUid", followUid);
        params.put("userType", userType);

        client.post("https://api.salon-service.example/User/follow", params, new AsyncHttpResponseHandler() {
            // Same status convention as the detail request: 100 when onSuccess never ran, -1 for
            // an empty or unparsable body, 0 on success.
            int resultCode = 100;
            String msg = "";
            @Override
            public void onStart() {
                super.onStart();
                // Picks the dialog text from the current flag: "2" gets the follow message, any
                // other value the unfollow message.
                if("2".equals(isAttetion)){//未关注
                    showRequestDialog("正在关注中......");
                }else {
                    showRequestDialog("正在取消关注...");
                }
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                LogUtils.e("TAG:美容院主页关注数据:" + content);
                if (!StringUtils.isEmpty(content)) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        resultCode = Integer.parseInt(jsonObject.getString("error"));
                        if (resultCode != 0) {
                            msg = jsonObject.getString("msg");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        resultCode = -1;
                    }
                } else {
                    resultCode = -1;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeRequestDialog();
                if (resultCode == 0) {
                    // On success the flag flips: "2" becomes "1" with a followed message, and "1"
                    // becomes "2" with an unfollowed message. Any other value is left alone, and
                    // the checkbox then shows checked only for "1".
                    if("2".equals(isAttetion)){
                        alert("关注成功");
                        isAttetion = "1";
                    }else  if ("1".equals(isAttetion)){
                        alert("取消关注成功");
                        isAttetion = "2";
                    }
                    //设置按钮的选中状态
                    if ("1".equals(isAttetion)) {
                        attentionImageView.setChecked(true);
                    } else {
                        attentionImageView.setChecked(false);
                    }
                } else if (resultCode == 100) {
                    alert(getString(R.string.net_error));
                } else {
                    alert(msg);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id, both for the page views wired in setListener and for the share
        // popup's rows, which register this activity in showSharePopwindow.
        switch (v.getId()) {
            case R.id.commentLayout:
                Intent commentIntent = new Intent(activity,
                        BeautySalonCommentActivity.class);
                commentIntent.putExtra("beautyId", beautyId);
                commentIntent.putExtra("beautyName", beautyTitle);
                startActivity(commentIntent);
                break;
            case R.id.commentRadio:
                toComment();
                break;
            case R.id.praiseRadio:
                toPraise();
                break;
            case R.id.backImage :
                finish();
                break;
            case R.id.backImageView:
                finish();
                break;
            case R.id.more:
                showSharePopwindow();
                break;
            case R.id.projectServiceLayout:// 项目服务
                Intent projectIntent = new Intent(activity,
                        BeautySalonProjectActivity.class);
                projectIntent.putExtra("beautyId", beautyId);
                projectIntent.putExtra("beautyName", beautyTitle);
                startActivity(projectIntent);
                break;
            case R.id.dynamicIconLayout:
                // 美容院动态
                Intent intent = new Intent(activity,
                        BeautySalonDynamicActivity.class);
                intent.putExtra("beautyId", beautyId);
                intent.putExtra("beautyName", beautyTitle);
                intent.putExtra("beautyLogo", beautyLog);
                startActivity(intent);
                break;
            case R.id.protectionIconLayout:
                // 美享保障（我们的服务保证）
                Intent inte = new Intent(activity,
                        BeautySalonProtectionActivity.class);
                startActivity(inte);
                break;

            case R.id.phoneImageView:// 点击打电话
                // The call popup opens only when beautyTel is non-empty, which requires the detail
                // request to have succeeded.
                if (!StringUtils.isEmpty(beautyTel)){
                    showCallPop();
                } else {
                    alert("暂无电话");
                }
                break;
            case R.id.beautySalonLocationLayout:
                Intent locationIntent = new Intent(activity,
                        BeautySalonLocationActivity.class);
                locationIntent.putExtra("name", beautyTitle);
                locationIntent.putExtra("addrees", beautyAddress);
                // Appending "" turns a null coordinate into the text "null" instead of leaving the
                // extra null.
                locationIntent.putExtra("longitude", longitude + "");
                locationIntent.putExtra("latitude", latitude + "");
                startActivity(locationIntent);
                break;
            case R.id.moreImageView:// 分享
                showSharePopwindow();
                break;
           case R.id.attentionLayout://关注
               startAttention();
               closeSharePopWindow();
                break;
            // The share target rows only close the popup; none of these branches sends anything.
            case R.id.sinaLayout:// 新浪微博
                closeSharePopWindow();
                break;
            case R.id.qqSpaceLayout:// qq空间
                closeSharePopWindow();
                break;
            case R.id.weixinLayout:// 微信朋友圈
                closeSharePopWindow();
                break;
            case R.id.qqFriendsLayout:// qq朋友
                closeSharePopWindow();
                break;
            case R.id.backLayout:
                closeSharePopWindow();
                // Closes this page and also finishes the list, search and recommendation screens
                // through their static references. Each call has its own try, so an exception on
                // one reference, such as a NullPointerException when it is null, does not stop the
                // others.
                activity.finish();
                try{
                    BeautySalonListActivity.instance.finish();
                }catch (Exception e){}
                try{
                    BeautySalonSearchActivity.instence.finish();
                }catch (Exception e){}
                try {
                    AllRecommendedActivity.instence.finish();
                } catch (Exception e) {
                }
                break;
            case R.id.cancelShare:
                closeSharePopWindow();
                break;
            default:
                break;
        }

    }


    /** 点击电话时弹出的界面 */
    private void showCallPop() {
        // Builds a new call popup each time and dims this window to 70% opacity. The popup is
        // shown centred over the scroll view at four fifths of the screen width, e.g. 864 px on a
        // 1080 px screen. closePopWindow undoes the dimming.
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popView = inflater.inflate(R.layout.popwindow_click_phone, null);
        phoneNumber = (TextView) popView.findViewById(R.id.phoneNumber);
        callPhone = (TextView) popView.findViewById(R.id.callPhone);
        cancel = (TextView) popView.findViewById(R.id.cancel);

        phoneNumber.setText(beautyTel);
        callPhone.setOnClickListener(new OnClickListener() {//调用系统电话
            @Override
            public void onClick(View v) {
                // ACTION_CALL places the call directly rather than opening the dialer, so the app
                // needs the CALL_PHONE permission for it.
                activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber.getText())));
            }
        });
        cancel.setOnClickListener(new OnClickListener() {//关闭电话popwindow
            @Override
            public void onClick(View v) {
                closePopWindow();
            }
        });

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);// 获取屏幕宽度
        int windowWitdh = dm.widthPixels;
        WindowManager.LayoutParams params = activity.getWindow()
                .getAttributes();
        params.alpha = 0.7f;// 设置背景半透明
        activity.getWindow().setAttributes(params);
        appointmentPopWindow = new PopupWindow(popView, windowWitdh * 4 / 5,
                LayoutParams.WRAP_CONTENT);
        popView.requestFocus();
        // Touches on the popup that no child consumes reach this listener and close the popup;
        // returning false leaves the event unconsumed.
        popView.setOnTouchListener(new OnTouchListener() {// 触摸时关闭popwindow
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closePopWindow();
                return false;
            }
        });
        appointmentPopWindow.setFocusable(true);
        appointmentPopWindow.update();
        appointmentPopWindow.showAtLocation(topFloatScrollview, Gravity.CENTER, 0, 0);// 显示Popwindow
        AnimatorUtils.setY(appointmentPopWindow.getContentView(), appointmentPopWindow.getHeight(), 2800);
    }

    /** 关闭电话pop */
    private void closePopWindow() {
        // Acts only while the popup is showing and then drops the reference, so a second call does
        // nothing. Window opacity goes back to fully opaque here.
        if (appointmentPopWindow != null && appointmentPopWindow.isShowing()) {
            appointmentPopWindow.dismiss();
            appointmentPopWindow = null;
            WindowManager.LayoutParams params = activity.getWindow()
                    .getAttributes();
            params.alpha = 1.0f;
            activity.getWindow().setAttributes(params);
        }
    }

    /** 显示点赞 */
    private void toPraise() {
        // Slides the indicator from its last offset to a quarter of the screen width in 100 ms,
        // e.g. from 0 to 270 on a 1080 px screen. Fill-after keeps it there, because a view
        // animation does not move the view's real position.
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation trans = new TranslateAnimation(
                currentIndicatorLeft,
                screenWidth / 4, 0, 0);// 移动到屏幕宽度的四分之一处
        animationSet.addAnimation(trans);// 添加动画管理器
        animationSet.setFillBefore(true);
        animationSet.setFillAfter(true);
        animationSet.setDuration(100);
        flagView.startAnimation(animationSet);
        // Storing praiseRadio's left edge is what later lets the scroll handler recognise that the
        // praise tab is selected.
        currentIndicatorLeft = praiseRadio.getLeft();// 改变游标的距离左边的距离
        showFragment(2);// 显示点赞Fragment
    }

    /** 显示评论 */
    private void toComment() {
        AnimationSet animationSet = new AnimationSet(true);
        // The comment position is offset 0, so the indicator slides back from wherever it last
        // stopped.
        TranslateAnimation trans = new TranslateAnimation(currentIndicatorLeft,
                0, 0, 0);
        animationSet.addAnimation(trans);// 添加动画管理器
        animationSet.setFillBefore(true);
        animationSet.setFillAfter(true);
        animationSet.setDuration(100);
        flagView.startAnimation(animationSet);
        currentIndicatorLeft = commentRadio.getLeft();// 改变游标的距离左边的距离
        showFragment(1);// 显示评论Fragment
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // When focus arrives after the data has loaded, the sticky-bar thresholds and the fragment
        // height are computed at once. Before that, one polling chain is started; clearing
        // callbacks first keeps repeated focus changes from running several chains side by side.
        if (hasFocus) {
            if (isUpLoadData) {
                // Example: a header image whose bottom is at 600 px under a 120 px top bar gives
                // topTabLayoutTop 480, so the top tab bar sticks once the page has scrolled 480
                // px.
                topTabLayoutTop = beautySalonImageView.getBottom()
                        - topBarLayoutVisible.getHeight();
                tabLayoutTop = bottomFloatTab.getTop()
                        - tabLayout.getHeight();
                // The minimum height is the screen height less both bars and the status bar, e.g.
                // 1920 - 120 - 100 - 75 = 1625.
                fragment.setMinimumHeight(screenHeight
                        - topBarLayoutVisible.getHeight() - bottomFloatTab.getHeight()-getStatusHeight(activity));
            } else {
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setViewHeight();
                    }
                }, 100);
            }
        }
    }

    /** 设置View 高度 */
    private void setViewHeight() {
        // Reposts itself every 100 ms on the main thread until isUpLoadData is true, then computes
        // the same three values as onWindowFocusChanged. A failed detail request and onDestroy
        // both cancel the repetition.
        if (isUpLoadData) {
            topTabLayoutTop = beautySalonImageView.getBottom()
                    - topBarLayoutVisible.getHeight();
            tabLayoutTop = bottomFloatTab.getTop()
                    - tabLayout.getHeight();
            fragment.setMinimumHeight(screenHeight
                    - topBarLayoutVisible.getHeight() - bottomFloatTab.getHeight()-getStatusHeight(activity));
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setViewHeight();
                }
            }, 100);
        }

    }

    /** 显示Fragment */
    public void showFragment(int index) {
        // Records the index, then hides every existing fragment before showing or adding the
        // requested one, so at most one is visible after the commit.
        view = index;
        topTabBarLayout.setFocusableInTouchMode(true);
        FragmentTransaction ft = fragmentManager.beginTransaction();// 开始fragment事务
        hideFragments(ft);// 隐藏所有fragment
        switch (index) {
            case 1:
                // Fragments are created once and kept. Later switches only show or hide them, so
                // their arguments keep the beautyId and beautyTitle values from the moment each
                // was first created.
                if (commentFragment != null) {// 判断Fragment是否有效
                    ft.show(commentFragment);// 显示声明的Fragment
                } else {
                    commentFragment = new BeautySalonCommentFragment();// 初始化
                    Bundle argsComment = new Bundle();
                    argsComment.putString("beautyId", beautyId);
                    argsComment.putString("beautyName", beautyTitle);
                    commentFragment.setArguments(argsComment);
                    ft.add(R.id.fragment, commentFragment);// 添加该Fragment
                }
                break;
            case 2:
                if (praiseFragment != null) {// 判断Fragment是否有效
                    ft.show(praiseFragment);// 显示声明的Fragment
                } else {
                    praiseFragment = new BeautySalonPraiseFragment();// 初始化
                    Bundle argsPraise = new Bundle();
                    argsPraise.putString("beautyId", beautyId);
                    praiseFragment.setArguments(argsPraise);
                    ft.add(R.id.fragment, praiseFragment);// 添加该Fragment
                }
                break;
            default:
                break;
        }
        // commit schedules the transaction on the main thread rather than running it immediately.
        ft.commit();// 提交事务
    }

    /** 隐藏所有fragment */
    public void hideFragments(FragmentTransaction ft) {
        // Only fragments that have already been created are hidden; a null one has never been
        // added.
        if (commentFragment != null) {
            ft.hide(commentFragment);
        }
        if (praiseFragment != null) {
            ft.hide(praiseFragment);
        }
    }

    /** 滚动监听 */
    @Override
    public void onScroll(int scrollY) {
        // TopFloatScrollView passes the vertical offset in pixels. It is stored and handed
        // straight to the sticky-view logic.
        scrollPostion = scrollY;
        onScrollListener(scrollPostion);
    }

    /** 滚动监听到顶部吸取View */
    private void onScrollListener(int scrollPostion) {
        // At or past the threshold, the top tab bar moves from the hidden container into the
        // visible top bar and is shown; below it, the bar moves back and is hidden. The parent
        // checks matter because adding a view that already has a parent throws
        // IllegalStateException. They also skip the move on scroll ticks where nothing changes.
        if (scrollPostion >= topTabLayoutTop) {
            // 底部吸顶tab的父viewgroup 源头=顶部对应的上topTabLayout
            if (topTabBarLayout.getParent() != topBarLayoutVisible) {
                topBarLayoutGone.removeView(topTabBarLayout); // view
                // GONE的topBarLayout 移除topTabBarLayout to view
                // VISIBLE
                topBarLayoutVisible.addView(topTabBarLayout);
                topTabBarLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // 移动到初始位置
            if (topTabBarLayout.getParent() != topBarLayoutGone) {
                topBarLayoutVisible.removeView(topTabBarLayout);// 从顶部VISIBLE 移除
                topBarLayoutGone.addView(topTabBarLayout);// 添加到view GONE状态
                topTabBarLayout.setVisibility(View.GONE);
            }
        }
        // tabLayout follows the same rule with its own threshold: it moves into topFloatTab at or
        // past tabLayoutTop and back into bottomFloatTab below it.
        if (scrollPostion >= tabLayoutTop) {
            // 顶部tab的父viewgroup 源头=底部对应的fragment上tab
            if (tabLayout.getParent() != topFloatTab) {
                bottomFloatTab.removeView(tabLayout);
                topFloatTab.addView(tabLayout);
            }
        } else {
            // 移动到初始位置
            if (tabLayout.getParent() != bottomFloatTab) {
                topFloatTab.removeView(tabLayout);
                bottomFloatTab.addView(tabLayout);
            }
        }
        // The indicator is animated again toward the selected tab. If the stored offset equals
        // praiseRadio's left edge, the praise position is used; otherwise the comment position is
        // used. This runs on every scroll callback, restarting a 100 ms animation each time.
        if (currentIndicatorLeft == praiseRadio.getLeft()) {
            // 改变游标的距离左边的距离
            AnimationSet animationSet = new AnimationSet(true);
            TranslateAnimation trans = new TranslateAnimation(
                    currentIndicatorLeft, screenWidth / 4, 0, 0);
            animationSet.addAnimation(trans);// 添加动画管理器
            animationSet.setFillBefore(true);
            animationSet.setFillAfter(true);
            animationSet.setDuration(100);
            flagView.startAnimation(animationSet);
            currentIndicatorLeft = praiseRadio.getLeft();
        } else {
            // 改变游标的距离左边的距离
            AnimationSet animationSet = new AnimationSet(true);
            TranslateAnimation trans = new TranslateAnimation(
                    currentIndicatorLeft, 0, 0, 0);
            animationSet.addAnimation(trans);// 添加动画管理器
            animationSet.setFillBefore(true);
            animationSet.setFillAfter(true);
            animationSet.setDuration(100);
            flagView.startAnimation(animationSet);
            currentIndicatorLeft = commentRadio.getLeft();
        }

    }

    /** 点击分享按钮弹出window */
    private void showSharePopwindow() {
        // Inflates a new share popup and sends every row's clicks to this activity's onClick. It
        // labels the follow row from isAttetion, hides the report and collect rows, dims the
        // window, and shows the popup full width at the bottom of the scroll view.
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popView = inflater.inflate(R.layout.popwindow_share, null);
        sinaLayout = (RelativeLayout) popView.findViewById(R.id.sinaLayout);
        qqSpaceLayout = (RelativeLayout) popView.findViewById(R.id.qqSpaceLayout);
        weixinLayout = (RelativeLayout) popView.findViewById(R.id.weixinLayout);
        qqFriendsLayout = (RelativeLayout) popView.findViewById(R.id.qqFriendsLayout);
        collectingLayout = (RelativeLayout) popView.findViewById(R.id.collectingLayout);
        reportlayout = (RelativeLayout) popView.findViewById(R.id.reportlayout);
        backLayout = (RelativeLayout) popView.findViewById(R.id.backLayout);
        attentionLayout = (RelativeLayout) popView.findViewById(R.id.attentionLayout);
        attentionStation = (TextView) popView.findViewById(R.id.attentionStation);
        cancelShare = (TextView) popView.findViewById(R.id.cancelShare);

        sinaLayout.setOnClickListener(this);
        qqSpaceLayout.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        qqFriendsLayout.setOnClickListener(this);
        collectingLayout.setOnClickListener(this);
        reportlayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        attentionLayout.setOnClickListener(this);
        cancelShare.setOnClickListener(this);

        //设置关注状态
        if("1".equals(isAttetion)){
            attentionStation.setText("取消关注");
        } else {
            attentionStation.setText("关注");
        }

        reportlayout.setVisibility(View.GONE);//不显示举报
        collectingLayout.setVisibility(View.GONE);//不显示收藏
        WindowManager.LayoutParams params = activity.getWindow()
                .getAttributes();
        params.alpha = 0.7f;// 设置背景半透明
        activity.getWindow().setAttributes(params);
        sharePopwindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        popView.requestFocus();
        popView.setOnTouchListener(new OnTouchListener() {// 触摸时关闭popwindow
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeSharePopWindow();
                return false;
            }
        });
        sharePopwindow.setFocusable(true);
        sharePopwindow.update();
        sharePopwindow.showAtLocation(topFloatScrollview, Gravity.BOTTOM, 0, 0);// 显示Popwindow
        AnimatorUtils.setY(sharePopwindow.getContentView(), sharePopwindow.getHeight(), 28000);
    }

    /** 关闭分享pop */
    private void closeSharePopWindow() {
        // Same pattern as closePopWindow: acts only while the popup is showing, drops the
        // reference, and restores full window opacity.
        if (sharePopwindow != null && sharePopwindow.isShowing()) {
            sharePopwindow.dismiss();
            sharePopwindow = null;
            WindowManager.LayoutParams params = activity.getWindow()
                    .getAttributes();
            params.alpha = 1f;
            activity.getWindow().setAttributes(params);
        }
    }

}
