/*
 * Shows one alert's details. It reads the alert id from the launching intent, fetches the detail
 * from the server and fills the header views. A radio group switches two fragments, a comment list
 * and a praise list, that share one container. onCreate must run initData first, because it sets
 * activity, ids, fragmentManager and the screen sizes that the later calls use. As the scroll view
 * reports its offset, the tab strip moves between two containers, using a threshold measured once
 * the window has focus. A praise tap updates the views at once and posts the toggle to the server,
 * while flags on the shared Application decide whether onResume reloads the detail.
 */
package com.zaldemex.beautycloud.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.adapter.NetImageViewAdapter;
import com.zaldemex.beautycloud.config.Application;
import com.zaldemex.beautycloud.fragment.AlertsDetailPraiseFragment;
import com.zaldemex.beautycloud.fragment.CommentFragment;
import com.zaldemex.beautycloud.utils.AnimatorUtils;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.Options;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.IconButton;
import com.zaldemex.beautycloud.view.MyGridView;
import com.zaldemex.beautycloud.view.RoundImageView;
import com.zaldemex.beautycloud.view.TopFloatScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快讯页面
 */
public class AlertsDetailsActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        TopFloatScrollView.OnScrollListener {
    @InjectView(R.id.topBar)
    RelativeLayout topBar;
    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.more)
    ImageButton more;
    @InjectView(R.id.squareDetailsGroup)
    RadioGroup squareDetailsGroup;
    @InjectView(R.id.commentRadio)
    RadioButton commentRadio;
    @InjectView(R.id.praiseRadio)
    RadioButton praiseRadio;
    @InjectView(R.id.flagView)
    ImageView flagView;
    @InjectView(R.id.topFloatScrollview)
    TopFloatScrollView topFloatScrollview;
    @InjectView(R.id.topViewLayout)
    LinearLayout topViewLayout;
    @InjectView(R.id.tabViewLayoutVisble)
    LinearLayout tabViewLayoutVisble;
    @InjectView(R.id.tabViewLayout)
    LinearLayout tabViewLayout;
    @InjectView(R.id.tabViewLayoutInVisble)
    LinearLayout tabViewLayoutInVisble;
    @InjectView(R.id.fragment)
    FrameLayout fragment;
    @InjectView(R.id.alertsTitleImageView)
    RoundImageView alertsTitleImageView;
    @InjectView(R.id.alertsTitleName)
    TextView alertsTitleName;
    @InjectView(R.id.alertsRole)
    TextView alertsRole;
    @InjectView(R.id.alertsAddTime)
    TextView alertsAddTime;
    @InjectView(R.id.alertsContant)
    TextView alertsContant;
    @InjectView(R.id.mainBar)
    LinearLayout mainBar;
    @InjectView(R.id.bottomBar)
    LinearLayout bottomBar;
    @InjectView(R.id.alertsImageLayout)
    LinearLayout alertsImageLayout;
    @InjectView(R.id.imageGridView)
    MyGridView imageGridView;
    @InjectView(R.id.loadingProgressBar)
    ProgressBar loadingProgressBar;
    @InjectView(R.id.otherShopBtn)
    Button otherShopBtn;
    @InjectView(R.id.alertsComment)
    IconButton alertsComment;
    @InjectView(R.id.alertsLooked)
    IconButton alertsLooked;
    @InjectView(R.id.praiseLayout)
    RelativeLayout praiseLayout;
    @InjectView(R.id.alertsPraiseNumber)
    TextView alertsPraiseNumber;
    @InjectView(R.id.alertsPraiseImage)
    ImageView alertsPraiseImage;
    @InjectView(R.id.alertsPraiseNomalImage)
    ImageView alertsPraiseNomalImage;
    /**
     * Alias of this, set in initData. getNetData and the click handlers pass it as the Context for
     * preferences, connectivity checks and intents.
     */
    private Activity activity;

    /**
     * The two tab fragments are created lazily by showFragment on first use, then reused and only
     * shown or hidden.
     */
    private AlertsDetailPraiseFragment praiseFragment;
    private FragmentManager fragmentManager;
    private CommentFragment commentFragment;
    private NetImageViewAdapter netImageViewAdapter;

    /**
     * Non-null only while the share popup is open. closePopWindow nulls it, and showSharePopwindow
     * builds a new one on each call.
     */
    private PopupWindow sharePopwindow;

    /**
     * Rows of the share popup, found again in each newly inflated popup view. Their clicks go to
     * onClick.
     */
    private RelativeLayout sinaLayout;
    private RelativeLayout qqSpaceLayout;
    private RelativeLayout weixinLayout;
    private RelativeLayout qqFriendsLayout;
    private RelativeLayout collectingLayout;
    private RelativeLayout reportlayout;
    private RelativeLayout backLayout;
    private RelativeLayout attentionLayout;
    private TextView attentionStation;
    private TextView cancelShare;

    /**
     * Screen size in pixels, taken in initData. A quarter of the width is the indicator width and
     * the praise tab's target x; for example, 1080 px gives 270.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Scroll offset at which the tab strip changes container: the bottom of topViewLayout,
     * measured after layout. Until it is measured it is 0, so every offset counts as past it.
     */
    private int tabLayoutTop;
    /**
     * Start x for the next indicator slide. It is set to the left edge of the tab last handled.
     */
    private int currentIndicatorLeft = 0;
    /**
     * Index of the shown fragment: 1 for comments, 2 for praise. It starts at 1, so onCreate opens
     * the comment tab.
     */
    private int view = 1;
    private int scrollPostion;

    /**
     * Alert id taken from the intent. It is sent as the detail request id, the praise sourceId and
     * the key argument of both fragments.
     */
    private String ids;
    private String uid;
    private String logo;
    private String title;
    private String cate;
    private String resource;
    private String mContent;
    /**
     * Holds "1" when the user has praised, and the click handler toggles it between "1" and "2".
     * It stays null until a load succeeds, which the praise click checks before acting.
     */
    private String hasPraise;
    /**
     * The server's counts are kept as strings and shown exactly as received.
     */
    private String commentNum;
    private String praiseNum;
    private String pv;
    private String nickname;

    /**
     * Shared application object whose update flags let onResume decide whether to reload.
     */
    private Application application = Application.getApplication();

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Image URLs of the alert, cleared and refilled by each successful load. Because this object
     * is created as an ArrayList and never reassigned, the casts to ArrayList in onClick hold.
     */
    private List<String> imags = new ArrayList<>();
    /**
     * Main-looper handler used to retry measurement every 100 ms until the content is visible.
     */
    private Handler handler;
    /**
     * Optional callback registered through setEditClickListener. It is told when a praise request
     * succeeds.
     */
    private OnEditClickListener onEditClickListener;
    DisplayImageOptions options;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alerts_details);
        // Must come after setContentView so the ids resolve. Every call below uses the injected
        // views.
        ButterKnife.inject(this);
        initData();
        initView();
        setListener();
        getNetData();
        // Opens the comment tab while the detail request is still running; the fragment needs only
        // ids, which initData has already set.
        showFragment(view);

    }

    /**
     * 显示fragment
     *
     * @param index
     */
    public void showFragment(int index) {
        // Records the requested index. Only 1 and 2 add or show a fragment; any other value
        // commits a transaction that only hides both.
        view = index;
        topViewLayout.setFocusableInTouchMode(true);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Hides both fragments first, so at most one is visible after the commit.
        hideFragments(ft);
        switch (index) {
            case 1:
                // Each fragment is built once. On later calls it is only shown, so its arguments
                // keep the ids it was first given.
                if (commentFragment != null) {
                    ft.show(commentFragment);
                } else {
                    commentFragment = new CommentFragment();
                    Bundle argsComment = new Bundle();
                    argsComment.putString("key", ids);
                    // Both fragments receive the same key and the same sourceType that this
                    // screen's praise request sends.
                    argsComment.putString("sourceType", "2");
                    commentFragment.setArguments(argsComment);
                    ft.add(R.id.fragment, commentFragment);
                }
                break;
            case 2:
                if (praiseFragment != null) {
                    ft.show(praiseFragment);
                } else {
                    praiseFragment = new AlertsDetailPraiseFragment();
                    Bundle argsPraise = new Bundle();
                    argsPraise.putString("key", ids);
                    argsPraise.putString("sourceType", "2");
                    praiseFragment.setArguments(argsPraise);
                    ft.add(R.id.fragment, praiseFragment);
                }
                break;
        }
        ft.commit();
    }

    /**
     * 隐藏fragment
     *
     * @param transaction
     */
    public void hideFragments(FragmentTransaction transaction) {
        // Only queues hide operations on the caller's transaction; the caller commits it. Null
        // fragments are skipped because they are created lazily.
        FragmentTransaction ft = transaction;
        if (commentFragment != null) {
            ft.hide(commentFragment);
        }
        if (praiseFragment != null) {
            ft.hide(praiseFragment);
        }
    }

    /**
     * 加载快讯详情数据
     */
    private void getNetData() {
        // Without a connection no request is sent and only the error alert appears. setView is not
        // reached, so the progress bar stays shown.
        if (NetWorkUtils.isConnected(activity)) {
            AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            // Shared client parameters sent with both requests on this screen. key and uid are
            // read from saved preferences with an empty default.
            params.put("visitor", AppUtils.getClientType());
            params.put("unique_id", AppUtils.getDriverId(activity));
            params.put("client", AppUtils.getDriverName());
            params.put("rate", StringUtils.screenRate(activity) + "");
            params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
            params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
            params.put("id", ids);
            asyncHttpClient.get("https://api.salonapp.example/Flash/detail", params, new AsyncHttpResponseHandler() {
                // Starts at 100, meaning nothing has been parsed yet. onSuccess sets it from the
                // server's error field, or to -1 for an empty or malformed body. If the request
                // fails, onSuccess never runs, so the value stays 100 and onFinish shows the
                // error.
                int resultCode = 100;

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    LogUtils.e("TAG:alerts_details:" + s);
                    if (!StringUtils.isEmpty(s)) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // The error field is read as a string and parsed. Only 0 stores the
                            // detail; any other value leaves the fields as they were, and onFinish
                            // shows the error.
                            resultCode = Integer.parseInt(jsonObject.getString("error"));
                            if (resultCode == 0) {
                                // A missing key throws JSONException, which sets resultCode to -1
                                // even if some fields were already assigned before it.
                                JSONObject detailObject = jsonObject.getJSONObject("detail");
                                uid = detailObject.getString("uid");
                                logo = detailObject.getString("logo");
                                title = detailObject.getString("title");
                                cate = detailObject.getString("cate");
                                resource = detailObject.getString("resource");
                                mContent = detailObject.getString("content");
                                hasPraise = detailObject.getString("hasPraise");
                                String urls = detailObject.getString("img");
                                // The img field carries every URL in one string, which
                                // StringUtils.convertStrToArray splits. The list is cleared first
                                // so a reload does not append duplicates.
                                String[] strArray = StringUtils.convertStrToArray(urls);
                                imags.clear();
                                for (int urlItem = 0; urlItem < strArray.length; urlItem++) {
                                    imags.add(strArray[urlItem]);
                                }
                                commentNum = detailObject.getString("commentNum");
                                praiseNum = detailObject.getString("praiseNum");
                                pv = detailObject.getString("pv");
                                nickname = detailObject.getString("nickname");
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
                    if (resultCode == 0) {
                        setView();
                    } else {
                        alert(getString(R.string.net_error));
                    }
                }
            });
        } else {
            alert(getString(R.string.net_error));
        }

    }

    /**
     * 设置快讯数据
     */
    private void setView() {
        // An empty logo falls back to the default company image instead of starting a load.
        if (!StringUtils.isEmpty(logo)) {
            imageLoader.displayImage(logo, alertsTitleImageView,options);
        } else {
            alertsTitleImageView.setImageResource(R.drawable.icon_app_default_company_image);
        }
        alertsTitleName.setText(title);
        alertsAddTime.setText(nickname);
        alertsRole.setText(cate);
        alertsContant.setText(mContent);
        setHomeAlertsImages(imags.size());
        alertsComment.setText(commentNum);
        alertsPraiseNumber.setText(praiseNum);
        alertsLooked.setText(pv);
        // Reached only after a successful load, which sets hasPraise. "1" draws the checked icon
        // in the highlight color; any other value draws the default icon.
        if (hasPraise.equals("1")) {
            alertsPraiseImage.setImageResource(R.drawable.fragment_home_item_recommended_praise_checked);
            alertsPraiseNumber.setTextColor(Color.parseColor("#EF4F6D"));
        } else {
            alertsPraiseImage.setImageResource(R.drawable.fragment_home_item_recommended_praise_default);
            alertsPraiseNumber.setTextColor(Color.parseColor("#4C4C4C"));
        }
        // Swapping the progress bar for the scroll view ends the loading state.
        // onWindowFocusChanged and setViewHeight wait for this visibility before they measure.
        loadingProgressBar.setVisibility(View.GONE);
        topFloatScrollview.setVisibility(View.VISIBLE);
    }

    /**
     * 设置 引用图片
     *  @param size 图片集合大小
     */
    private void setHomeAlertsImages(int size) {
        // With no images the block is hidden. Otherwise a new adapter over imags is set on every
        // load.
        switch (size) {
            case 0:
                alertsImageLayout.setVisibility(View.GONE);
                break;
            default:
                alertsImageLayout.setVisibility(View.VISIBLE);
                netImageViewAdapter = new NetImageViewAdapter(activity, imags);
                imageGridView.setAdapter(netImageViewAdapter);
                break;
        }
    }


    /**
     * 初始化数据
     */
    private void initData() {
        activity = this;
        Intent intent = getIntent();
        // Alert id passed in by the caller under "ids". It is logged and reused by every request
        // and fragment on this screen.
        ids = intent.getStringExtra("ids");
        LogUtils.e("TAG:IDS:" + ids);
        handler = new Handler(Looper.getMainLooper());
        fragmentManager = getSupportFragmentManager();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Clears the shared flags so onResume reloads only when one is set again, such as after a
        // successful praise while a listener is registered.
        application.isForwardingFragmentUpdate = false;
        application.isCommentFragmentUpdate = false;
        application.isPraisFramgnetUpdate = false;
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // Provisional minimum height; onWindowFocusChanged or setViewHeight replaces it once the
        // bars can be measured.
        fragment.setMinimumHeight(screenHeight);
        options = Options.getListOptions413();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        // Sets the indicator to a quarter of the screen width, matching the praise tab target used
        // by the slide animations.
        flagView.setMinimumWidth(screenWidth / 4);
        flagView.setMaxWidth(screenWidth / 4);
        topViewLayout.setFocusableInTouchMode(true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (topFloatScrollview.getVisibility() == View.VISIBLE) {
                tabLayoutTop = topViewLayout.getBottom();
                // Keeps the fragment area at least as tall as the screen minus mainBar, bottomBar,
                // the tab container and the status height. For example, 1920 - 144 - 120 - 96 - 72
                // = 1488 px, so content can scroll far enough for the tab strip to change
                // container.
                fragment.setMinimumHeight(screenHeight - mainBar.getHeight() - bottomBar.getHeight() - tabViewLayoutVisble.getHeight() - getStatusHeight(activity));
            } else {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setViewHeight();
                    }
                }, 100);
            }
        }
    }

    /**
     * Does the same measurement as onWindowFocusChanged. It reschedules itself every 100 ms on the
     * main looper for as long as the scroll view stays hidden.
     */
    private void setViewHeight() {
        if (topFloatScrollview.getVisibility() == View.VISIBLE) {
            tabLayoutTop = topViewLayout.getBottom();
            fragment.setMinimumHeight(screenHeight - mainBar.getHeight() - bottomBar.getHeight() - tabViewLayoutVisble.getHeight() - getStatusHeight(activity));
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setViewHeight();
                }
            }, 100);
        }
    }

    /**
     * 设置监听
     */
    private void setListener() {
        // Registers only the views in the main layout; the share rows register in
        // showSharePopwindow each time a popup is built.
        squareDetailsGroup.setOnCheckedChangeListener(this);
        topFloatScrollview.setOnScrollListener(this);
        more.setOnClickListener(this);
        backImage.setOnClickListener(this);
        otherShopBtn.setOnClickListener(this);
        alertsComment.setOnClickListener(this);
        praiseLayout.setOnClickListener(this);
        alertsImageLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id, covering both the main layout and the share popup rows, since
        // both register this activity.
        switch (v.getId()) {
            case R.id.praiseLayout:
                // Praise requires a login; without one the tap opens LoginActivity and changes
                // nothing.
                if (SharedPreferencesUtil.isLogin(activity)) {
                    // Ignores taps before the detail has loaded, because hasPraise is set only by
                    // getNetData.
                    if (hasPraise == null) {
                        break;
                    }
                    // Toggles the state locally first, changing the icon, color and animation at
                    // once. The number on screen changes only when the server answers.
                    if (hasPraise.equals("1")) {
                        alertsPraiseNomalImage.setVisibility(View.GONE);
                        hasPraise = "2";
                        alertsPraiseImage.setImageResource(R.drawable.fragment_home_item_recommended_praise_default);
                        alertsPraiseNumber.setTextColor(Color.parseColor("#4C4C4C"));
                        alertsPraiseImage.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.dianzan_cancel));
                    } else {
                        hasPraise = "1";
                        alertsPraiseNomalImage.setVisibility(View.VISIBLE);
                        alertsPraiseImage.setImageResource(R.drawable.fragment_home_item_recommended_praise_checked);
                        alertsPraiseNumber.setTextColor(Color.parseColor("#EF4F6D"));
                        alertsPraiseImage.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.dianzan));
                    }
                    // Sends the toggle for this alert with sourceType "2". The count shown
                    // afterwards is the one the server returns.
                    startAlertsPraise(ids, "2");
                } else {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            case R.id.alertsComment: //评论
                if (SharedPreferencesUtil.isLogin(activity)) {
                    Intent intentComment = new Intent(activity, CommentActivity.class);
                    intentComment.putExtra("sourceType", "2");
                    intentComment.putExtra("userName", nickname);
                    intentComment.putExtra("commentContentText", mContent);
                    intentComment.putExtra("userImageViewUrl", logo);
                    // Hands the loaded URL list and text to the comment screen, so it shows what
                    // has loaded so far.
                    intentComment.putStringArrayListExtra("imageList", (ArrayList<String>) imags);
                    intentComment.putExtra("sourceId", ids);
                    activity.startActivity(intentComment);
                } else {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            case R.id.alertsImageLayout:
                // Opens the photo viewer at position 0 with every URL. Unlike praise and comment,
                // this does not require a login.
                Intent intentPhoto = new Intent(activity, NetPhotoDisplayActivity.class);
                intentPhoto.putStringArrayListExtra("urls", (ArrayList<String>) imags);
                intentPhoto.putExtra("postion", 0);
                intentPhoto.putExtra("title",title);
                intentPhoto.putExtra("content",mContent);
                activity.startActivity(intentPhoto);
                break;
            case R.id.otherShopBtn: //进入商家分店
                Intent intent = new Intent(activity, SalesBranchActivity.class);
                intent.putExtra("ids",ids);
                startActivity(intent);
                break;
            case R.id.backImage:
                finish();
                break;
            case R.id.more:
                showSharePopwindow();
                break;
            // These share rows only close the popup; they start no other action.
            case R.id.sinaLayout:
                closePopWindow();

                break;
            case R.id.qqSpaceLayout:
                closePopWindow();

                break;
            case R.id.weixinLayout:

                closePopWindow();
                break;
            case R.id.qqFriendsLayout:

                closePopWindow();
                break;
            case R.id.reportlayout:

                closePopWindow();
                break;
            // Closes this screen and also finishes AllAlertsActivity through its static instence.
            // Any exception from that call is ignored.
            case R.id.backLayout:
                closePopWindow();
                activity.finish();
                try {
                    AllAlertsActivity.instence.finish();
                }catch(Exception e){

                }
                break;
            case R.id.cancelShare:
                closePopWindow();
                break;
        }
    }

    /**
     * 显示分享的popwindow
     */
    private void showSharePopwindow() {
        // Inflates a fresh popup view on each call, so all row fields and listeners are rebuilt
        // every time.
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

        // Hides three rows that this screen does not offer.
        reportlayout.setVisibility(View.GONE);
        collectingLayout.setVisibility(View.GONE);
        attentionLayout.setVisibility(View.GONE);

        // Dims the activity to 0.7 alpha while the popup is open. Both the dismiss listener and
        // closePopWindow restore it to 1.0.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.7f;
        activity.getWindow().setAttributes(params);
        sharePopwindow = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        sharePopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                activity.getWindow().setAttributes(lp);
            }
        });
        popView.requestFocus();

        // Touches that no row consumes reach this listener and close the popup. Returning false
        // leaves the event unconsumed.
        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closePopWindow();
                return false;
            }
        });
        // Focusable lets the popup take key input, such as the back key, away from the activity.
        sharePopwindow.setFocusable(true);
        sharePopwindow.update();
        // Shows the popup at the bottom of the window that holds the scroll view.
        sharePopwindow.showAtLocation(topFloatScrollview, Gravity.BOTTOM, 0, 0);
        AnimatorUtils.setY(sharePopwindow.getContentView(), sharePopwindow.getHeight(), 28000L);
    }

    /**
     * 隐藏popwindow，恢复透明度
     */
    private void closePopWindow() {
        // Does nothing when no popup is showing, so the rows, the touch listener and the cancel
        // text can all call it.
        if (sharePopwindow != null && sharePopwindow.isShowing()) {
            sharePopwindow.dismiss();
            sharePopwindow = null;
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = 1.0f;
            activity.getWindow().setAttributes(params);
        }
    }


    /**
     * 快讯点赞
     *
     * @param key
     * @param type
     */
    private void startAlertsPraise(String key, String type) {
        // Unlike getNetData, this does not check connectivity first. A failed request leaves
        // resultCode at 100, so onFinish changes nothing.
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());
        params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
        params.put("rate", StringUtils.screenRate(activity) + "");
        params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
        params.put("sourceId", key);
        params.put("sourceType", type);
        LogUtils.e("点赞传递参数:key:" + key + "sourceType:" + type);
        asyncHttpClient.post("https://api.salonapp.example/Dynamic/praise", params, new AsyncHttpResponseHandler() {
            int resultCode = 100;
            String num = "";

            @Override
            public void onSuccess(String s) {
                LogUtils.e("TAG:点赞:" + s);
                super.onSuccess(s);
                if (!StringUtils.isEmpty(s)) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        resultCode = Integer.parseInt(jsonObject.getString("error"));
                        if (resultCode == 0) {
                            num = jsonObject.getString("num");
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
                // Only a success with a non-empty num replaces the shown count. Otherwise the icon
                // that was toggled locally stays as it is.
                if (resultCode == 0 && !StringUtils.isEmpty(num)) {
                    alertsPraiseNumber.setText(num);
                    // Runs only when a listener is registered; the praise-update flag is set only
                    // in that case, which is what lets onResume reload later.
                    if (onEditClickListener != null) {
                        onEditClickListener.isEditState(true);
                        application.isPraisFramgnetUpdate = true;
                    }
                }
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Slides flagView from its last x to the chosen tab's slot: 0 for comments, a quarter of
        // the width for praise. fillAfter keeps the indicator drawn there after the animation
        // ends.
        AnimationSet animationSet = new AnimationSet(true);
        switch (checkedId) {
            case R.id.commentRadio:
                TranslateAnimation translateAnimation = new TranslateAnimation(currentIndicatorLeft, 0, 0, 0);
                animationSet.addAnimation(translateAnimation);
                animationSet.setFillBefore(true);
                animationSet.setFillAfter(true);
                animationSet.setDuration(100);
                flagView.startAnimation(animationSet);
                // Stores the tab's left edge as the start x for the next slide, then switches the
                // fragment.
                currentIndicatorLeft = commentRadio.getLeft();
                showFragment(1);
                break;
            case R.id.praiseRadio:
                TranslateAnimation praiseAnimation = new TranslateAnimation(currentIndicatorLeft, screenWidth / 4, 0, 0);
                animationSet.addAnimation(praiseAnimation);
                animationSet.setFillBefore(true);
                animationSet.setFillAfter(true);
                animationSet.setDuration(100);
                flagView.startAnimation(animationSet);
                currentIndicatorLeft = praiseRadio.getLeft();
                showFragment(2);
                break;
        }
    }

    @Override
    public void onScroll(int scrollY) {
        // Keeps the latest offset and applies it at once to the tab strip and the indicator.
        scrollPostion = scrollY;
        onScrollListener(scrollPostion);
    }


    /**
     * 监听滚动距离
     *
     * @param scrollY
     */
    private void onScrollListener(int scrollY) {
        // At or past tabLayoutTop the strip moves into tabViewLayoutInVisble; above it, the strip
        // moves back into tabViewLayoutVisble. The parent checks stop it being re-added on every
        // event, because adding a view that already has a parent throws.
        if (scrollY >= tabLayoutTop) {
            if (tabViewLayout.getParent() != tabViewLayoutInVisble) {
                tabViewLayoutVisble.removeView(tabViewLayout);
                tabViewLayoutInVisble.addView(tabViewLayout);
            }

        } else {
            if (tabViewLayout.getParent() != tabViewLayoutVisble) {
                tabViewLayoutInVisble.removeView(tabViewLayout);
                tabViewLayoutVisble.addView(tabViewLayout);
            }
        }

        // Restarts the indicator animation on each scroll event. It targets the comment slot when
        // the stored x equals commentRadio's left edge, and the praise slot otherwise.
        AnimationSet animationSet = new AnimationSet(true);
        if (currentIndicatorLeft == commentRadio.getLeft()) {
            TranslateAnimation translateAnimation = new TranslateAnimation(currentIndicatorLeft, 0, 0, 0);
            animationSet.addAnimation(translateAnimation);
            animationSet.setFillBefore(true);
            animationSet.setFillAfter(true);
            animationSet.setDuration(100);
            flagView.startAnimation(animationSet);
            currentIndicatorLeft = commentRadio.getLeft();
        } else {
            TranslateAnimation translateAnimation = new TranslateAnimation(currentIndicatorLeft, screenWidth / 4, 0, 0);
            animationSet.addAnimation(translateAnimation);
            animationSet.setFillBefore(true);
            animationSet.setFillAfter(true);
            animationSet.setDuration(100);
            flagView.startAnimation(animationSet);
            currentIndicatorLeft = praiseRadio.getLeft();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with the call in onPause so the analytics library can record this screen's
        // session.
        MobclickAgent.onResume(this);
        // Reloads only when a shared flag is set and a connection exists. Neither this method nor
        // getNetData clears a flag, so once one is set every later resume reloads.
        if (application.isForwardingFragmentUpdate || application.isCommentFragmentUpdate || application.isPraisFramgnetUpdate) {
            if (NetWorkUtils.isConnected(activity)) {
                getNetData();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 接口回调 修改点赞个数
     *
     * @param listener
     */

    public void setEditClickListener(OnEditClickListener listener) {

        // Registers the callback that startAlertsPraise notifies after a successful praise;
        // passing null stops both the notification and the flag update.
        this.onEditClickListener = listener;

    }

    /**
     * 接口回调
     */
    public interface OnEditClickListener {

        /**
         * Called with true after the server confirms a praise toggle and the new count is shown.
         */
        void isEditState(Boolean isEdit);

    }
}
