/*
 * Shows one salon project's details. It reads the itemId extra, fetches the item from the server
 * and fills the header views. It hosts four tab fragments (comments, praises, service information,
 * purchase information) under a tab bar that pins to the top while the page scrolls. onCreate must
 * run injection, initData, initView and setListener in that order before showFragment and
 * getNetData, because each later step reads the views, context, screen size or itemId set earlier.
 * The parsed response lives in fields that setView, the praise toggle, the purchase check and the
 * click handlers all read. Static flags on Application mark that a tab changed data, and onResume
 * reloads when any of them is set.
 */
package com.zaldemex.beautycloud.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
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
import com.zaldemex.beautycloud.fragment.BeautySalonProjectPraiseFragment;
import com.zaldemex.beautycloud.fragment.CommentFragment;
import com.zaldemex.beautycloud.fragment.PurchaseInformationFragment;
import com.zaldemex.beautycloud.fragment.ServiceInformationFragment;
import com.zaldemex.beautycloud.utils.AnimatorUtils;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.Options;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.IconButton;
import com.zaldemex.beautycloud.view.MyGridView;
import com.zaldemex.beautycloud.view.TopFloatScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 美容院项目详情页面
 */

public class BeautySalonProjectDetailsActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener
        , TopFloatScrollView.OnScrollListener {

    /**
     * Activity对象
     **/
    private Activity activity;
    /**
     * 点击返回
     **/
    @InjectView(R.id.backImage)
    ImageView backImage;
    /**
     * 右上角分享三个点
     **/
    @InjectView(R.id.more)
    ImageButton more;
    /**
     * 标题
     **/
    @InjectView(R.id.title)
    TextView title;
    /**
     * RadioGroup
     **/
    @InjectView(R.id.squareDetailsGroup)
    RadioGroup squareDetailsGroup;
    /**
     * 服务信息
     **/
    @InjectView(R.id.serviceInfoRadio)
    RadioButton serviceInfoRadio;
    /**
     * 评价
     **/
    @InjectView(R.id.commentRadio)
    RadioButton commentRadio;
    /**
     * 点赞
     **/
    @InjectView(R.id.praiseRadio)
    RadioButton praiseRadio;
    /**
     * 购买信息
     **/
    @InjectView(R.id.purchaseInfoRadio)
    RadioButton purchaseInfoRadio;
    /**
     * 指示标志
     **/
    @InjectView(R.id.flagView)
    ImageView flagView;
    /**
     * 点击购买
     **/
    @InjectView(R.id.buyLayout)
    RelativeLayout buyLayout;

    /**
     * 美容院项目图标
     **/
    @InjectView(R.id.projectImageView)
    ImageView projectImageView;
    /**
     * 项目标题
     **/
    @InjectView(R.id.projectTitle)
    TextView projectTitle;
    /**
     * 美容院现价
     **/
    @InjectView(R.id.projectPrise)
    TextView projectPrise;
    /**
     * 美容院原价
     **/
    @InjectView(R.id.oldPrise)
    TextView oldPrise;
    /**
     * 项目类型
     **/
    @InjectView(R.id.projectRole)
    TextView projectRole;
    /**
     * 美容院项目描述
     **/
    @InjectView(R.id.projectDescribe)
    TextView projectDescribe;

    /**
     * 美容院名称
     **/
    @InjectView(R.id.beautySalonName)
    TextView beautySalonName;

    /**
     * 底部布局
     **/
    @InjectView(R.id.bottomBarLayout)
    LinearLayout bottomBarLayout;
    /**
     * 顶部布局
     **/
    @InjectView(R.id.topBar)
    LinearLayout topBar;

    /**
     * 数据加载ProgressBar
     **/
    @InjectView(R.id.loadingProgressBar)
    ProgressBar loadingProgressBar;

    /**
     * 自定义浮动ScrollView
     **/
    @InjectView(R.id.topFloatScrollview)
    TopFloatScrollView topFloatScrollview;
    /**
     * 顶部布局
     **/

    @InjectView(R.id.topViewLayout)
    LinearLayout topViewLayout;
    /**
     * 顶部RadioGroup 布局
     **/
    @InjectView(R.id.tabViewLayoutVisble)
    LinearLayout tabViewLayoutVisble;
    /**
     * 顶部RadioGroup 布局
     **/
    @InjectView(R.id.tabViewLayout)
    LinearLayout tabViewLayout;
    /**
     * 隐藏的顶部RadioGroup 布局
     **/
    @InjectView(R.id.tabViewLayoutInVisble)
    LinearLayout tabViewLayoutInVisble;

    /**
     * fragment布局
     **/
    @InjectView(R.id.fragment)
    FrameLayout fragment;

    /**
     * Scroll offset at which the tab bar detaches, measured from topViewLayout's bottom once the
     * content is visible; it is zero until then, so any scroll event before measurement pins the
     * bar.
     */
    private int tabLayoutTop;
    /**
     * Display height in pixels, the base from which the fragment container's minimum height is
     * computed.
     */
    private int screenHeight;
    /**
     * 屏幕宽度
     **/
    private int screenWidth;
    /**
     * 线条移动的位置
     **/
    private int currentIndicatorLeft = 0;

    /**
     * Index of the tab being shown: 1 comment, 2 praise, 3 service, 4 purchase. It starts at 1, so
     * onCreate opens the comment tab.
     */
    private int view = 1;


    private PopupWindow sharePopwindow;//分享弹出框
    /**
     * 新浪微博
     **/
    private RelativeLayout sinaLayout;
    /**
     * qq空间
     **/
    private RelativeLayout qqSpaceLayout;
    /**
     * 微信朋友圈
     **/
    private RelativeLayout weixinLayout;
    /**
     * qq好友
     **/
    private RelativeLayout qqFriendsLayout;
    /**
     * 收藏
     **/
    private RelativeLayout collectingLayout;
    /**
     * 举报
     **/
    private RelativeLayout reportlayout;
    /**
     * 返回首页
     **/
    private RelativeLayout backLayout;
    /**
     * Follow row of the share popup; like the collect and report rows, it is hidden every time the
     * popup opens.
     */
    private RelativeLayout attentionLayout;
    private TextView attentionStation;
    private TextView cancelShare;


    /**
     * Last vertical offset reported by the scroll view.
     */
    private int scrollPostion;

    private NetImageViewAdapter netImageViewAdapter;
    /**
     * 图片下载器
     **/
    protected ImageLoader imageLoader = ImageLoader.getInstance();


    /**
     * 推荐评论
     **/
    @InjectView(R.id.recommendedComment)
    IconButton recommendedCommentBtn;
    /**
     * 图片
     **/
    @InjectView(R.id.imageGridView)
    MyGridView imageGridView;

    /**
     * 转发
     **/
    @InjectView(R.id.shareButton)
    IconButton shareButton;

    /**
     * 点赞
     **/
    @InjectView(R.id.dynamicPraiseLayout)
    RelativeLayout dynamicPraiseLayout;
    /**
     * 点赞
     **/
    @InjectView(R.id.dynamicPraiseImage)
    ImageView dynamicPraiseImage;
    /**
     * 点赞动画ImageView
     **/
    @InjectView(R.id.dynamicPraiseNomalImage)
    ImageView dynamicPraiseNomalImage;
    /**
     * 点赞数
     **/
    @InjectView(R.id.dynamicPraiseNumber)
    TextView dynamicPraiseNumber;

    /**
     * 服务信息
     **/
    private ServiceInformationFragment serviceInformationFragment;
    /**
     * 评论信息
     **/
    private CommentFragment commentFragment;
    /**
     * 点赞
     **/
    private BeautySalonProjectPraiseFragment praiseFragment;
    /**
     * 购买信息
     **/
    private PurchaseInformationFragment purchaseInformationFragment;


    private FragmentManager fragmentManager;
    /**
     * Bound to the main looper; it runs the 100 ms layout-measuring retries, and onDestroy clears
     * it.
     */
    private Handler handler;

    /**
     * Salon name from the details response, shown in beautySalonName and passed on to the comment
     * screen.
     */
    private String beautyTitle;
    /**
     * 美容院id
     **/
    private String beautyUid;
    /**
     * 项目id
     **/
    private String itemId;
    /**
     * 项目标题
     **/
    private String itemTitle;
    /**
     * 项目第一张图
     **/
    private String firstPic;
    /**
     * 项目类型
     **/
    private String itemCateName;
    /**
     * 现价
     **/
    private String currentPrice;
    /**
     * 原价
     **/
    private String originalPrice;
    /**
     * 购买数量
     **/
    private String shoppingNum;
    /**
     * 项目描述
     **/
    private String itemDesc;
    /**
     * 评论总数
     **/
    private String commentTotal;
    /**
     * 点赞总数
     **/
    private String praiseTotal;
    /**
     * 是否点过赞
     **/
    private String hasPraise;
    /**
     * 浏览总数
     **/
    private String visit_num;
    /**判断是否购买**/
    private String status = "2";
    /**
     * 图片集合
     **/
    private List<String> imagesList = new ArrayList<String>();

    private Application application = Application.getApplication();
    /**
     * 图片显示配置
     **/
    DisplayImageOptions options;


    /**
     * Order matters: injection must come before initData, which sizes the fragment container.
     * initData must set activity and itemId before showFragment builds fragment arguments and
     * getNetData sends its request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beauty_salon_project_details);
        ButterKnife.inject(this);
        initData();
        initView();
        setListener();
        showFragment(view);
        getNetData();
    }

    /**
     * Loads the item detail with a GET request carrying the device fields, the stored uid and
     * loginKey, and itemId. Without a connection it only shows the network error alert. The
     * handler shows a loading dialog, parses the body into fields, then closes the dialog in
     * onFinish and either fills the views or alerts.
     */
    private void getNetData() {
        if (NetWorkUtils.isConnected(activity)) {
            AsyncHttpClient httpClient = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("visitor", AppUtils.getClientType());
            params.put("unique_id", AppUtils.getDriverId(activity));
            params.put("client", AppUtils.getDriverName());
            params.put("rate", StringUtils.screenRate(activity) + "");
            // Appending an empty string turns whatever the preference holds into text, and a
            // missing preference falls back to the empty default.
            params.put("uid", SharedPreferencesUtil.get(activity, "uid", "") + "");
            params.put("key", SharedPreferencesUtil.get(activity, "loginKey", "") + "");
            params.put("itemId", itemId);
            httpClient.get("https://api.salonapp.example/BeautyItem/getItemDetail", params, new AsyncHttpResponseHandler() {
                // Starts at 100 rather than 0, so if the request fails and onSuccess never runs,
                // onFinish still treats the load as failed and alerts.
                int resultCode = 100;

                @Override
                public void onStart() {
                    super.onStart();
                    showRequestDialog(getString(R.string.now_loading));
                }

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    LogUtils.e("TAG:美容院项目详情:" + content);
                    // An empty body and a JSON error both end as -1; only error code 0 makes
                    // onFinish call setView.
                    if (!StringUtils.isEmpty(content)) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(content);
                            // The server's error field arrives as a string and is compared as a
                            // number; 0 means success.
                            resultCode = Integer.parseInt(jsonObject.getString("error"));
                            if (resultCode == 0) {
                                JSONObject detailsData = jsonObject.getJSONObject("itemDetail");
                                // getString throws JSONException for a missing key, which lands in
                                // the catch and marks the load failed, while the fields already
                                // read keep their new values.
                                beautyUid = detailsData.getString("beautyUid");
                                itemTitle = detailsData.getString("itemTitle");
                                firstPic = detailsData.getString("firstPic");
                                itemCateName = detailsData.getString("itemCateName");
                                currentPrice = detailsData.getString("currentPrice");
                                originalPrice = detailsData.getString("originalPrice");
                                beautyTitle = detailsData.getString("beautyTitle");
                                shoppingNum = detailsData.getString("shoppingNum");
                                itemDesc = detailsData.getString("itemDesc");
                                commentTotal = detailsData.getString("commentTotal");
                                praiseTotal = detailsData.getString("praiseTotal");
                                hasPraise = detailsData.getString("hasPraise");
                                visit_num = detailsData.getString("visit_num");
                                String urls = detailsData.getString("itemPic");
                                urls = urls.replace("[", "");
                                urls = urls.replace("]", "");
                                urls = urls.replace("\\/", "/");
                                urls = urls.replace("\"", "");
                                // Cleared before refilling because onResume can call getNetData
                                // again, and a reload would otherwise append the same images
                                // twice.
                                imagesList.clear();
                                if (!StringUtils.isEmpty(urls)) {
                                    String[] strArray = StringUtils.convertStrToArray(urls);
                                    for (int i = 0; i < strArray.length; i++) {
                                        imagesList.add(strArray[i]);
                                    }
                                }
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
                    // onFinish runs after both success and failure, so the dialog opened in
                    // onStart is closed on every path, and the views are filled only from here.
                    super.onFinish();
                    closeRequestDialog();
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

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // Reloads when a tab raised one of the three static flags. initData cleared them at
        // creation, so the first resume does not fetch a second time.
        if (Application.isForwardingFragmentUpdate || Application.isCommentFragmentUpdate || Application.isPraisFramgnetUpdate) {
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

    @Override
    public void onDestroy() {
        // Removes every pending handler callback before the activity goes away, which stops the
        // setViewHeight retries from touching its views afterwards.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 设置页面数据
     */
    private void setView() {

        // Runs only after a successful parse. It builds a new adapter over the shared imagesList
        // on each call, so a reload replaces the grid's contents.
        netImageViewAdapter = new NetImageViewAdapter(activity, imagesList);
        imageGridView.setAdapter(netImageViewAdapter);
        beautySalonName.setText(beautyTitle);
        imageLoader.displayImage(firstPic, projectImageView, options);
        projectTitle.setText(itemTitle);
        projectRole.setText(itemCateName);
        // Prices are shown exactly as the server sent them, with a currency sign in front and no
        // formatting.
        projectPrise.setText("￥" + currentPrice);
        oldPrise.setText("￥" + originalPrice);
        projectDescribe.setText(itemDesc);
        beautySalonName.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        beautySalonName.getPaint().setAntiAlias(true);//去锯齿
        // The next call replaces the paint flags wholesale, so the strike-through survives only
        // because it is repeated there together with anti-aliasing.
        oldPrise.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        oldPrise.setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        recommendedCommentBtn.setText(commentTotal);
        dynamicPraiseNumber.setText(praiseTotal);
        shareButton.setText(visit_num);


        // hasPraise "1" means the user already praised this item and selects the checked icon and
        // highlight color; any other value shows the default look.
        if (hasPraise.equals("1")) {
            dynamicPraiseImage.setImageResource(R.drawable.fragment_home_item_recommended_praise_checked);
            dynamicPraiseNumber.setTextColor(Color.parseColor("#EF4F6D"));
        } else {
            dynamicPraiseImage.setImageResource(R.drawable.fragment_home_item_recommended_praise_default);
            dynamicPraiseNumber.setTextColor(Color.parseColor("#4C4C4C"));
        }

        // Showing the scroll view is also what ends the polling in setViewHeight, which waits for
        // it to become visible.
        loadingProgressBar.setVisibility(View.GONE);
        topFloatScrollview.setVisibility(View.VISIBLE);


    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Set first because getNetData, initView and the click handlers all use it as their
        // Context.
        activity = this;
        fragmentManager = getSupportFragmentManager();
        // Tied to the main looper so the delayed measuring runnables run on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // A provisional minimum height; the measurement in onWindowFocusChanged or setViewHeight
        // later replaces it with the screen height less the bars.
        fragment.setMinimumHeight(screenHeight);
        Intent intent = getIntent();
        // itemId comes only from the launching intent; if the extra is absent it stays null for
        // the request, the fragments and the praise call.
        itemId = intent.getStringExtra("itemId");
        options = Options.getListOptions640_293();
        LogUtils.e("itemId:" + itemId);
        // Clearing the flags here means only changes made after this screen opened trigger a
        // reload in onResume.
        Application.isForwardingFragmentUpdate = false;
        Application.isCommentFragmentUpdate = false;
        Application.isPraisFramgnetUpdate = false;
    }

    /**
     * 初始化 view
     */
    private void initView() {

        // The indicator is one quarter of the screen wide, one per tab; on a 1080 px wide screen
        // it is 270 px.
        flagView.setMinimumWidth(screenWidth / 4);
        flagView.setMaxWidth(screenWidth / 4);
        topViewLayout.setFocusableInTouchMode(true);
        Drawable myImage = activity.getResources().getDrawable(R.drawable.fragment_home_item_alerts_attention_bg);
        // Puts the drawable to the left of the share button's text at its intrinsic size.
        shareButton.setCompoundDrawablesWithIntrinsicBounds(myImage, null, null, null);
    }

    /**
     * 设置监听
     */
    private void setListener() {
        squareDetailsGroup.setOnCheckedChangeListener(this);
        backImage.setOnClickListener(this);
        more.setOnClickListener(this);
        buyLayout.setOnClickListener(this);
        topFloatScrollview.setOnScrollListener(this);
        recommendedCommentBtn.setOnClickListener(this);
        dynamicPraiseLayout.setOnClickListener(this);
        beautySalonName.setOnClickListener(this);
        // A view keeps one click listener, so this call replaces the activity as
        // dynamicPraiseLayout's listener; praise clicks go to this anonymous listener and never
        // reach onClick.
        dynamicPraiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedPreferencesUtil.isLogin(activity)) {
                    // hasPraise stays null until the details load, so a click before then does
                    // nothing.
                    if (hasPraise == null) {
                        return;
                    }
                    // The UI flips before the server answers: "1" becomes "2" with the cancel
                    // animation, and any other value becomes "1" with the praise animation and the
                    // overlay image shown.
                    if (hasPraise.equals("1")) {
                        dynamicPraiseNomalImage.setVisibility(View.GONE);
                        hasPraise = "2";
                        dynamicPraiseImage.setImageResource(R.drawable.fragment_home_item_recommended_praise_default);
                        dynamicPraiseNumber.setTextColor(Color.parseColor("#4C4C4C"));
                        dynamicPraiseImage.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.dianzan_cancel));
                    } else {
                        hasPraise = "1";
                        dynamicPraiseNomalImage.setVisibility(View.VISIBLE);
                        dynamicPraiseImage.setImageResource(R.drawable.fragment_home_item_recommended_praise_checked);
                        dynamicPraiseNumber.setTextColor(Color.parseColor("#EF4F6D"));
                        dynamicPraiseImage.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.dianzan));
                    }
                    // The same request is sent for praising and un-praising, with itemId as the
                    // source and "6" as the source type that the comment and praise tabs also
                    // receive.
                    startPraise(itemId, "6");

                } else {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                }
            }
        });

    }

    /**
     * 点赞
     *
     * @param dynamicKey
     * @param type
     */
    private void startPraise(String dynamicKey, String type) {
        // Posts the praise toggle for the given source. Unlike getNetData, it neither checks
        // connectivity nor shows a dialog.
        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());
        params.put("uid", SharedPreferencesUtil.get(activity, "uid", "") + "");
        params.put("key", SharedPreferencesUtil.get(activity, "loginKey", "") + "");
        params.put("sourceId", dynamicKey);
        params.put("sourceType", type);
        httpClient.post("https://api.salonapp.example/Dynamic/praise", params, new AsyncHttpResponseHandler() {
            // As in getNetData, 100 means no parsed reply yet. num stays empty unless a successful
            // reply carries it.
            int resultCode = 100;
            String num = "";

            @Override
            public void onSuccess(String content) {
                LogUtils.e("TAG:点赞:" + content);
                super.onSuccess(content);
                if (!StringUtils.isEmpty(content)) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(content);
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
                // The count is replaced with the server's num only after a success with a
                // non-empty value; on failure the toggled icon stays and the number is unchanged.
                if (resultCode == 0) {
                    if (!StringUtils.isEmpty(num)) {
                        dynamicPraiseNumber.setText(num);
                        // The praise update flag is raised only when a listener was registered
                        // through setEditClickListener, so without one onResume does not reload
                        // after a praise.
                        if (onEditClickListener != null) {
                            onEditClickListener.isEditState(true);
                            Application.isPraisFramgnetUpdate = true;
                        }
                    }
                }
            }
        });

    }

    /**
     * Measurements need a laid-out, visible scroll view. If focus arrives after the data loaded,
     * the detach point and the container height are taken at once; otherwise setViewHeight polls
     * every 100 ms.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (topFloatScrollview.getVisibility() == View.VISIBLE) {
                LogUtils.e("onFinish:----->onWindowFocusChanged");
                tabLayoutTop = topViewLayout.getBottom();
                // The container fills the screen below the top bar and tab bar and above the
                // bottom bar. For example, 1920 - 150 - 144 - 120 - 75 for the status bar gives
                // 1431 px.
                fragment.setMinimumHeight(screenHeight - topBar.getHeight() - bottomBarLayout.getHeight() - tabViewLayoutVisble.getHeight() - getStatusHeight(activity));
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
     * 设置view的高度
     */
    private void setViewHeight() {
        // Repeats the measurement from onWindowFocusChanged and reschedules itself every 100 ms
        // while the scroll view is hidden. It stops once setView shows the scroll view or when
        // onDestroy clears the handler.
        if (topFloatScrollview.getVisibility() == View.VISIBLE) {
            LogUtils.e("onFinish:----->onWindowFocusChanged");
            tabLayoutTop = topViewLayout.getBottom();
            fragment.setMinimumHeight(screenHeight - topBar.getHeight() - bottomBarLayout.getHeight() - tabViewLayoutVisble.getHeight() - getStatusHeight(activity));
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
     * Slides the indicator from its last position to the chosen tab and shows that tab's fragment.
     * Target offsets are 0, w/4, w/2 and 3w/4 for comment, praise, service and purchase, so with w
     * = 1080, choosing purchase slides to 810.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // 偏移动画
        AnimationSet animSet = new AnimationSet(true);
        TranslateAnimation animation = null;
        switch (i) {
            case R.id.commentRadio:
                animation = new TranslateAnimation(currentIndicatorLeft, 0, 0, 0);
                animSet.addAnimation(animation);
                // The view itself never moves, so fill before and after keep the indicator drawn
                // at the animation's end offset once it finishes.
                animSet.setFillBefore(true);
                animSet.setFillAfter(true);
                animSet.setDuration(100);
                flagView.startAnimation(animSet);
                // The next slide starts from this button's laid-out left edge rather than from the
                // offset just animated to.
                currentIndicatorLeft = commentRadio.getLeft();
                showFragment(1);
                break;// 评论
            case R.id.praiseRadio:
                animation = new TranslateAnimation(currentIndicatorLeft, screenWidth / 4, 0, 0);
                animSet.addAnimation(animation);
                animSet.setFillBefore(true);
                animSet.setFillAfter(true);
                animSet.setDuration(100);
                flagView.startAnimation(animSet);
                currentIndicatorLeft = praiseRadio.getLeft();
                showFragment(2);
                break;// 点赞
            case R.id.serviceInfoRadio:
                animation = new TranslateAnimation(currentIndicatorLeft, screenWidth / 2, 0, 0);
                animSet.addAnimation(animation);
                animSet.setFillBefore(true);
                animSet.setFillAfter(true);
                animSet.setDuration(100);
                flagView.startAnimation(animSet);
                currentIndicatorLeft = serviceInfoRadio.getLeft();
                showFragment(3);
                break;// 服务信息
            case R.id.purchaseInfoRadio:
                animation = new TranslateAnimation(currentIndicatorLeft, 3 * screenWidth / 4, 0, 0);
                animSet.addAnimation(animation);
                animSet.setFillBefore(true);
                animSet.setFillAfter(true);
                animSet.setDuration(100);
                flagView.startAnimation(animSet);
                currentIndicatorLeft = purchaseInfoRadio.getLeft();
                showFragment(4);
                break;// 购买信息

        }

    }


    /**
     * 显示fragment
     *
     * @param index
     */
    public void showFragment(int index) {
        // Records the tab in view, hides every fragment created so far, then shows the chosen one
        // or creates and adds it on first use, all in one transaction. Added fragments are kept,
        // so switching tabs keeps their state. An index outside 1 to 4 hides all fragments and
        // shows none.
        view = index;
        topViewLayout.setFocusableInTouchMode(true);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Bundle args;
        hideFragments(ft);
        switch (index) {
            case 1:// 评
                if (commentFragment != null) {
                    ft.show(commentFragment);
                } else {
                    commentFragment = new CommentFragment();
                    args = new Bundle();
                    args.putString("key", itemId);
                    // The comment and praise fragments receive the item id with source type "6";
                    // the service and purchase fragments get only the item id.
                    args.putString("sourceType", "6");
                    commentFragment.setArguments(args);
                    ft.add(R.id.fragment, commentFragment);
                }
                break;
            case 2:// 赞
                if (praiseFragment != null) {
                    ft.show(praiseFragment);
                } else {
                    praiseFragment = new BeautySalonProjectPraiseFragment();
                    args = new Bundle();
                    args.putString("key", itemId);
                    args.putString("sourceType", "6");
                    praiseFragment.setArguments(args);
                    ft.add(R.id.fragment, praiseFragment);
                }
                break;
            case 3:// 服务信息
                if (serviceInformationFragment != null) {
                    ft.show(serviceInformationFragment);
                } else {
                    serviceInformationFragment = new ServiceInformationFragment();
                    args = new Bundle();
                    args.putString("key", itemId);
                    serviceInformationFragment.setArguments(args);
                    ft.add(R.id.fragment, serviceInformationFragment);
                }
                break;
            case 4:// 购买信息
                if (purchaseInformationFragment != null) {
                    ft.show(purchaseInformationFragment);
                } else {
                    purchaseInformationFragment = new PurchaseInformationFragment();
                    args = new Bundle();
                    args.putString("key", itemId);
                    purchaseInformationFragment.setArguments(args);
                    ft.add(R.id.fragment, purchaseInformationFragment);
                }
                break;
        }
        ft.commit();
    }

    /**
     * 隐藏四个fragment
     */
    public void hideFragments(FragmentTransaction ft) {
        // 如果不为空，就先隐藏起来
        if (commentFragment != null) {
            // Only fragments that exist are hidden; the null checks cover tabs that were never
            // opened.
            ft.hide(commentFragment);
        }
        if (praiseFragment != null) {
            ft.hide(praiseFragment);
        }
        if (serviceInformationFragment != null) {
            ft.hide(serviceInformationFragment);
        }
        if (purchaseInformationFragment != null) {
            ft.hide(purchaseInformationFragment);
        }
    }

    @Override
    public int getDeviceWidth() {
        // Reads the display metrics again on each call, unlike screenWidth, which is fixed in
        // initData.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Handles clicks from the injected views and from the share popup rows, which
        // showSharePopwindow registers with this same listener.
        switch (v.getId()) {
            case R.id.beautySalonName://点击美容院
                intent = new Intent(activity, BeautySalonHomeActivity.class);
                // beautyUid is null until the details load, so a click before then passes a null
                // beautyId.
                intent.putExtra("beautyId", beautyUid);
                activity.startActivity(intent);
                break;
            case R.id.backImage://点击返回
                finish();
                break;
            case R.id.more://点击分享更多
                showSharePopwindow();
                break;
            case R.id.buyLayout://点击购买
                // Buying and commenting both need a stored login; otherwise the login screen opens
                // on top of this one.
                if (SharedPreferencesUtil.isLogin(activity)) {
                    intent = new Intent(activity, SubmitOrdersActivity.class);
                    intent.putExtra("itemId", itemId);
                    startActivity(intent);
                } else {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                }
                break;

            case R.id.recommendedComment://评论
                if (SharedPreferencesUtil.isLogin(activity)) {
                    // Commenting goes through getIsBuy, which opens the comment form only after
                    // the server confirms a purchase.
                    getIsBuy();
                } else {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                }

                break;

            // The four share rows only close the popup; nothing is sent from here.
            case R.id.sinaLayout://新浪微博
                closeSharePopWindow();
                break;
            case R.id.qqSpaceLayout://qq空间
                closeSharePopWindow();
                break;
            case R.id.weixinLayout://微信朋友圈
                closeSharePopWindow();
                break;
            case R.id.qqFriendsLayout://qq好友
                closeSharePopWindow();
                break;
            case R.id.backLayout://点击返回首页
                closeSharePopWindow();
                // Going home finishes this screen and each salon screen reachable through a static
                // instance field. Each try swallows the exception thrown, for instance, when that
                // field is null, so one missing screen does not stop the rest.
                activity.finish();
                try {
                    BeautySalonListActivity.instance.finish();
                } catch (Exception e) {
                }
                try {
                    BeautySalonHomeActivity.instence.finish();
                } catch (Exception e) {
                }
                try {
                    BeautySalonProjectActivity.instence.finish();
                } catch (Exception e) {
                }
                try {
                    BeautySalonSearchActivity.instence.finish();
                } catch (Exception e) {
                }
                try {
                    AllRecommendedActivity.instence.finish();
                } catch (Exception e) {
                }
                break;
            case R.id.cancelShare://取消
                closeSharePopWindow();

                break;
        }
    }

    private void getIsBuy() {
        // Asks the server whether the logged-in user bought this item, showing a dialog with empty
        // text meanwhile. status keeps its last value between calls and starts as "2".
        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());
        params.put("uid", SharedPreferencesUtil.get(activity, "uid", "") + "");
        params.put("key", SharedPreferencesUtil.get(activity, "loginKey", "") + "");
        params.put("itemId", itemId);
        params.put("beautyId", beautyUid);
        LogUtils.e("itemId:" + itemId);
        LogUtils.e("beautyId:" + beautyUid);
        httpClient.get("https://api.salonapp.example/BeautyItem/judgeItem", params, new AsyncHttpResponseHandler() {
            // msg stays empty unless the server reports an error, so the alert in onFinish is
            // blank after a failed request or an unreadable body.
            int resultCode = 100;
            String msg = "";

            @Override
            public void onStart() {
                super.onStart();
                showRequestDialog("");
            }

            @Override
            public void onSuccess(String content) {
                LogUtils.e("TAG:是否购买:" + content);
                super.onSuccess(content);
                if (!StringUtils.isEmpty(content)) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(content);
                        resultCode = Integer.parseInt(jsonObject.getString("error"));
                        if (resultCode == 0) {
                            // status "1" opens the comment form; any other value tells the user
                            // the project was not bought.
                            status = jsonObject.getString("status");
                        } else {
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
                    if (status.equals("1")) {
                        // The comment screen gets source type "6", this item as the source and the
                        // salon name.
                        Intent intentComment = new Intent(activity, ToCommentBeautySalonActivity.class);
                        intentComment.putExtra("sourceType", "6");
                        intentComment.putExtra("sourceId", itemId);
                        intentComment.putExtra("beautyTitle", beautyTitle);
                        activity.startActivity(intentComment);
                    } else {
                        alert(getString(R.string.you_dont_buy_this_project));
                    }
                } else {
                    alert(msg);
                }
            }
        });
    }


    @Override
    public void onScroll(int scrollY) {
        // Keeps the offset and hands it to onScrollListener, which pins or unpins the tab bar.
        scrollPostion = scrollY;
        onScrollListener(scrollPostion);

    }

    /**
     * 监听滚动位置
     *
     * @param scrollY
     */
    private void onScrollListener(int scrollY) {
        // At or past tabLayoutTop the tab bar moves into the floating container; below it, the bar
        // moves back into the page. The parent checks make each move happen once per crossing,
        // since adding a view that still has a parent throws IllegalStateException.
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

        // 偏移动画
        AnimationSet animSet = new AnimationSet(true);
        TranslateAnimation animation = null;
        // After a possible reparent, the indicator is redrawn at the selected tab. The tab is
        // found by matching currentIndicatorLeft against each button's left edge, and any value
        // that matches none falls to the purchase position. A 100 ms animation restarts on every
        // scroll event.
        if (currentIndicatorLeft == commentRadio.getLeft()) {
            animation = new TranslateAnimation(currentIndicatorLeft, 0, 0, 0);
            animSet.addAnimation(animation);
            animSet.setFillBefore(true);
            animSet.setFillAfter(true);
            animSet.setDuration(100);
            flagView.startAnimation(animSet);
            currentIndicatorLeft = commentRadio.getLeft();
        } else if (currentIndicatorLeft == praiseRadio.getLeft()) {
            animation = new TranslateAnimation(currentIndicatorLeft, screenWidth / 4, 0, 0);
            animSet.addAnimation(animation);
            animSet.setFillBefore(true);
            animSet.setFillAfter(true);
            animSet.setDuration(100);
            flagView.startAnimation(animSet);
            currentIndicatorLeft = praiseRadio.getLeft();
        } else if (currentIndicatorLeft == serviceInfoRadio.getLeft()) {
            animation = new TranslateAnimation(currentIndicatorLeft, screenWidth / 2, 0, 0);
            animSet.addAnimation(animation);
            animSet.setFillBefore(true);
            animSet.setFillAfter(true);
            animSet.setDuration(100);
            flagView.startAnimation(animSet);
            currentIndicatorLeft = serviceInfoRadio.getLeft();
        } else {
            animation = new TranslateAnimation(currentIndicatorLeft, 3 * screenWidth / 4, 0, 0);
            animSet.addAnimation(animation);
            animSet.setFillBefore(true);
            animSet.setFillAfter(true);
            animSet.setDuration(100);
            flagView.startAnimation(animSet);
            currentIndicatorLeft = purchaseInfoRadio.getLeft();
        }
    }

    /**
     * 展开分享弹出框
     */
    private void showSharePopwindow() {
        // Builds a fresh popup on each call. It inflates the share layout, routes its rows to this
        // activity's onClick and hides the follow, report and collect rows. It then dims the
        // window to 70 % opacity and shows the popup full width at the bottom over the scroll
        // view.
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
        attentionLayout.setVisibility(View.GONE);
        reportlayout.setVisibility(View.GONE);
        collectingLayout.setVisibility(View.GONE);

        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.7f;
        activity.getWindow().setAttributes(params);
        sharePopwindow = new PopupWindow(popView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        popView.requestFocus();
        // Any touch that reaches the popup's root view closes it. Returning false leaves the event
        // unconsumed for other handlers.
        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeSharePopWindow();
                return false;
            }
        });
        sharePopwindow.setFocusable(true);
        sharePopwindow.update();

        sharePopwindow.showAtLocation(topFloatScrollview, Gravity.BOTTOM, 0, 0);
        // Animates the content view's vertical position through AnimatorUtils.setY, starting from
        // the popup's height.
        AnimatorUtils.setY(sharePopwindow.getContentView(), sharePopwindow.getHeight(), 28000L);
    }

    /**
     * 关闭弹出框
     */
    private void closeSharePopWindow() {
        // Does nothing unless a popup is showing, so repeated calls are harmless. After dismissing
        // it, it drops the reference and restores full window opacity, undoing the dimming from
        // showSharePopwindow.
        if (sharePopwindow != null && sharePopwindow.isShowing()) {
            sharePopwindow.dismiss();
            sharePopwindow = null;
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = 1.0f;
            activity.getWindow().setAttributes(params);
        }
    }

    /**
     * Optional callback; startPraise notifies it after a successful praise and only then raises
     * the praise update flag.
     */
    private OnEditClickListener onEditClickListener;

    public void setEditClickListener(OnEditClickListener onEditClickListener) {
        this.onEditClickListener = onEditClickListener;
    }

    /**
     * Receives true from startPraise once the server has returned the new praise count.
     */
    public interface OnEditClickListener {
        void isEditState(Boolean isReplyState);
    }
}
