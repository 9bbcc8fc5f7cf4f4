/*
 * Shows one bookable beauty project: it loads the project details from the server, fills the
 * header, and offers tabs for service info, purchase notes, comments and, for an existing order,
 * order details. onCreate runs initData, which reads item_id, order_id and orderStation from the
 * intent, then initView, which chooses three or four tabs by orderStation and opens the comments
 * tab, then setListener and getNetData. When orderStation is one of "1" to "6", initView also
 * calls getNetData2 to fetch the order's own fields. Tab changes go through onCheckedChanged to
 * showFragment, which hides every created fragment and shows or creates the chosen one in the
 * fragment container. Scrolling moves the tab row between two parents, and the bottom button and
 * share popup act according to orderStation.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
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

import cn.sharesdk.framework.ShareSDK;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.adapter.NetImageViewAdapter;
import com.zaldemex.beautycloud.fragment.AppointmentProjectCommentFragment;
import com.zaldemex.beautycloud.fragment.AppointmentProjectDetailFragment;
import com.zaldemex.beautycloud.fragment.AppointmentPurchaseFragment;
import com.zaldemex.beautycloud.fragment.AppointmentServiceFragment;
import com.zaldemex.beautycloud.model.ServiceInformationModel;
import com.zaldemex.beautycloud.utils.AnimatorUtils;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.Options;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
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
 * 预约项目详情页
 */


public class AppointmentProjectDetailsActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, TopFloatScrollView.OnScrollListener{

    /**
     * Static handle to the live instance. initData sets it, and onDestroy clears it only when it
     * still points at this activity, so destroying an older instance never wipes a newer one's
     * reference.
     */
    public static AppointmentProjectDetailsActivity instence = null;//用来关闭预约项目界面用的

    /**
     * Pixel start of the next indicator animation. Each animation runs from this value and then
     * stores the chosen radio's getLeft(). onScrollListener also compares it with each radio's
     * left to tell which tab is current.
     */
    private int currentIndicatorLeft = 0;//滑块当前的左边距

    private int screenWidth;//屏幕宽度
    private int screenHeight;//屏幕高度

    //顶部的控件
    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.more)
    ImageButton more;
    @InjectView(R.id.title)
    TextView title;

    //外部控件
    @InjectView(R.id.mScrollView)
    TopFloatScrollView mScrollView;//滚动试图
    @InjectView(R.id.topViewLayout)
    LinearLayout topViewLayout;
    @InjectView(R.id.bottomBar)
    LinearLayout bottomBar;

    //1、项目详情
    @InjectView(R.id.projectImage)
    RoundImageView projectImage;//项目图片
    @InjectView(R.id.projectName)
    TextView projectName;//项目名称
    @InjectView(R.id.projectFlag)
    TextView projectFlag;//项目标签
    @InjectView(R.id.projectPrice)
    TextView projectPrice;//项目价格
    @InjectView(R.id.projectUseNumber)
    TextView projectUseNumber;//项目使用人数
    @InjectView(R.id.projectDetailTv)
    TextView projectDetailTv;//项目描述
    @InjectView(R.id.mGridView)
    MyGridView mGridView;//网络图片GridView

    @InjectView(R.id.headBottomLine)
    View headBottomLine;//header的底部线条

    /**
     * Index of the tab last shown. showFragment overwrites it, and initView uses the default of 3
     * to open the comments tab first.
     */
    private int view = 3;//默认显示哪个fragment，1：服务信息，2：购买须知，3：评价，4:订单详情

    //加载用户信息控件
    @InjectView(R.id.loadingProgressBar)
    ProgressBar loadingProgressBar;

    //TabView相关的控件
    //未滚动时放置标签的视图
    @InjectView(R.id.tabViewLayoutVisble)
    LinearLayout tabViewLayoutVisble;
    @InjectView(R.id.tabViewLayout)
    LinearLayout tabViewLayout;

    //切换视图控件
    @InjectView(R.id.mainBar)
    LinearLayout mainBar;//要用来放置切换按钮的View
    @InjectView(R.id.mRadioGroup)
    RadioGroup mRadioGroup;
    @InjectView(R.id.mRadio1)
    RadioButton mRadio1;
    @InjectView(R.id.mRadio2)
    RadioButton mRadio2;
    @InjectView(R.id.mRadio3)
    RadioButton mRadio3;
    @InjectView(R.id.mRadio4)
    RadioButton mRadio4;
    @InjectView(R.id.flagView)
    ImageView flagView;//那个滑块

    //当滚动的时候显示的视图
    @InjectView(R.id.tabViewLayoutInVisble)
    LinearLayout tabViewLayoutInVisble;

    @InjectView(R.id.projectDetailBtn)
    Button projectDetailBtn;//底部按钮

    @InjectView(R.id.fragment)
    FrameLayout fragment;
    private FragmentManager fragmentManager;
    private AppointmentServiceFragment serviceInformationFragment;
    private AppointmentPurchaseFragment purchaseInformationFragment;
    private AppointmentProjectCommentFragment appointmentProjectCommentFragment;
    private AppointmentProjectDetailFragment appointmentProjectDetailFragment;

    //PopupWindow
    private LinearLayout shareDoLayout;
    private PopupWindow sharePopwindow;
    private RelativeLayout sinaLayout;//新浪微博
    private RelativeLayout qqSpaceLayout;//Qq空间
    private RelativeLayout weixinLayout; //微信好友
    private RelativeLayout qqFriendsLayout;//qq好友
    private RelativeLayout collectingLayout;//申请退款
    private RelativeLayout reportlayout;//举报
    private RelativeLayout backLayout;//返回首页
    private RelativeLayout attentionLayout;//关注
    private TextView attentionStation;//显示关注
    private TextView cancelShare;//取消
    private ImageView collectingImage;//申请退款图标
    private TextView setting;//申请退款文字

    private NetImageViewAdapter netImageViewAdapter;//网络图片适配器

    private Handler handler;

    /**
     * Scroll offset at which the tab row changes parent. It stays 0 until the bottom of
     * headBottomLine is measured after data loads, so until then every scroll position counts as
     * past it.
     */
    private int tabLayoutTop;//标签的顶部距离
    private int scrollPostion;//滚动的距离

    private String order_id;//订单的id
    private String orderno;//订单号
    private String item_id;//项目id
    private String beautican_id;//项目所属美容院
    private String orderStation;//上一页传来的订单状态，1表示已预约，2表示已完成，3表示待评价，本页随之变化
    private String time;//预约时间
    private String num;//数量
    private String total;//支付金额
    private String titleTv;//项目名称
    private String price;//项目价格
    private String eval_num;//项目评价数
    private String use_num;//项目使用人数
    private String score;//项目满意分数
    private String intro;//项目简介
    /**
     * Filled by getNetData from the img field. The first entry feeds the header image, and the
     * whole list backs the image grid.
     */
    private List<String> img = new ArrayList<>();//项目轮播图片
    private String effective_start_time;//服务时间
    private String effective_end_time;//服务时间
    private String noticeContent;//购买须知
    private String serviceContent;//服务项目内容
    private String store;//服务门店
    private String cate;//服务分类


    /**
     * serviceCate and serviceTime are created as ArrayList and never reassigned, which is what
     * lets showFragment cast them to ArrayList for the argument bundle.
     */
    private ArrayList<ServiceInformationModel> serviceInformationModels = new ArrayList<>();
    private List<String> serviceCate = new ArrayList<>();
    private List<String> serviceTime = new ArrayList<>();

    private ImageLoader imageLoader = ImageLoader.getInstance();

    private DisplayImageOptions options;
    /**
     * Number of visible tabs, 3 or 4. Each tab slot is screenWidth / everay pixels wide, and tab
     * n's slot starts at screenWidth * (n - 1) / everay.
     */
    private int everay = 3;//每个Radio占的空间；

    /**
     * Paired with MobclickAgent.onPause in onPause, so the analytics library sees this page start
     * and stop.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        if (instence == this) {
            instence = null;
        }
        super.onDestroy();
    }

    /**
     * Order matters here. ButterKnife.inject must bind the fields before initView touches them,
     * and initData must read the intent extras before initView branches on orderStation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_project_details);
        ButterKnife.inject(this);
        initData();
        initView();
        setListener();
        getNetData();
    }

    /**
     * 获取订单详情，有订单状态时才调用
     */
    private void getNetData2() {
        // Without a connection this only shows an alert. Otherwise it sends the shared client
        // parameters plus order_id, and stores the order number, time, quantity and total.
        // showFragment(4) later passes those into the order details fragment; nothing on screen is
        // refreshed on success.
        if (NetWorkUtils.isConnected(activity)) {
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("visitor", AppUtils.getClientType());
            params.put("unique_id", AppUtils.getDriverId(activity));
            params.put("client", AppUtils.getDriverName());
            params.put("rate", StringUtils.screenRate(activity) + "");
            params.put("key", SharedPreferencesUtil.get(activity, "loginKey", "") + "");
            params.put("uid", SharedPreferencesUtil.get(activity, "uid", "") + "");
            params.put("order_id", order_id);

            // The logged query string mirrors the request parameters but writes *** in place of
            // the stored login key.
            LogUtils.e("地址:" + "https://api.beautyapp.example/ReserveOrder/detail" + "?visitor=" + AppUtils.getClientType() + "&" + "unique_id" + "=" + AppUtils.getDriverId(activity) + "&" + "client" + "=" + AppUtils.getDriverName()
                    + "&" + "rate" + "=" + StringUtils.screenRate(activity) + "&" + "uid=" + SharedPreferencesUtil.get(activity, "uid", "") + "&" +"key=***" + "&" + "order_id=" +order_id);

            client.get("https://api.beautyapp.example/ReserveOrder/detail", params, new AsyncHttpResponseHandler() {
                // resultCode starts at 100, a value neither branch of onSuccess sets. If the
                // request fails and onSuccess never runs, onFinish sees 100 with an empty msg and
                // shows the net_error text.
                int resultCode = 100;
                String msg = "";

                @Override
                public void onStart() {
                    super.onStart();
                    showRequestDialog(getString(R.string.now_loading));
                }

                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    LogUtils.e("TAG:项目详情(订单):" + s);
                    if (!StringUtils.isEmpty(s)) {
                        try {
                            JSONObject object1 = new JSONObject(s);
                            // The error field arrives as a string and is parsed to an int. 0 means
                            // success; any other value sends the server's msg on to onFinish.
                            resultCode = Integer.parseInt(object1.getString("error"));
                            if (resultCode == 0) {
                                JSONObject detailsData = object1.getJSONObject("detail");
                                // order_id is overwritten with the server's copy, which the
                                // refund, rating and time-selection extras use later.
                                order_id = detailsData.getString("order_id");
                                orderno = detailsData.getString("orderno");
                                time = detailsData.getString("time");
                                num = detailsData.getString("num");
                                total = detailsData.getString("total");
                            } else {
                                msg = object1.getString("msg");
                            }
                        } catch (JSONException e) {
                            // -1 marks an unparseable or empty response, which onFinish reports
                            // with the data_parms_error text rather than a server message.
                            resultCode = -1;
                            e.printStackTrace();
                        }
                    } else {
                        resultCode = -1;
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    closeRequestDialog();
                    // On success (0) this handler shows nothing. The stored fields are read only
                    // when the order details tab is first opened.
                    if (resultCode == -1) {
                        alert(getString(R.string.data_parms_error));
                    } else if (resultCode != 0) {
                        alert(StringUtils.isEmpty(msg) ? getString(R.string.net_error) : msg);
                    }
                }
            });
        } else {
            alert(getString(R.string.net_error));
        }
    }

    /**
     * 获取网络数据
     */
    private void getNetData() {
        // Loads the project itself by item_id, with the same client parameters as getNetData2.
        // Only a 0 result makes onFinish call setDetailsView, which reveals the scroll view.
        if (NetWorkUtils.isConnected(activity)) {
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("visitor", AppUtils.getClientType());
            params.put("unique_id", AppUtils.getDriverId(activity));
            params.put("client", AppUtils.getDriverName());
            params.put("rate", StringUtils.screenRate(activity) + "");
            params.put("key", SharedPreferencesUtil.get(activity, "loginKey", "") + "");
            params.put("uid", SharedPreferencesUtil.get(activity, "uid", "") + "");
            params.put("item_id", item_id);
            client.get("https://api.beautyapp.example/ReserveItem/detail", params, new AsyncHttpResponseHandler() {
                int resultCode = 100;
                String msg = "";

                @Override
                public void onStart() {
                    super.onStart();
                    showRequestDialog(getString(R.string.now_loading));
                }

                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    LogUtils.e("TAG:项目详情:" + s);
                    if (!StringUtils.isEmpty(s)) {
                        try {
                            JSONObject object1 = new JSONObject(s);
                            resultCode = Integer.parseInt(object1.getString("error"));
                            if (resultCode == 0) {
                                JSONObject detailsData = object1.getJSONObject("detail");
                                titleTv = detailsData.getString("title");
                                price = detailsData.getString("price");
                                store = detailsData.getString("store");
                                cate = detailsData.getString("cate");
                                eval_num = detailsData.getString("eval_num");
                                use_num = detailsData.getString("use_num");
                                score = detailsData.getString("score");
                                intro = detailsData.getString("intro");
                                // img arrives as a single string. Each element convertStrToArray
                                // returns is appended, so the list would grow again if this parse
                                // ran a second time.
                                String urls = detailsData.getString("img");
                                if (!StringUtils.isEmpty(urls)) {
                                    String[] strArray = StringUtils.convertStrToArray(urls);
                                    for (int i = 0; i < strArray.length; i++) {
                                        img.add(strArray[i]);
                                    }
                                }
                                // notice and service are nested objects. A missing key throws
                                // JSONException, which lands in the catch and turns the whole
                                // result into -1, even though earlier fields were already stored.
                                JSONObject notice = detailsData.getJSONObject("notice");
                                effective_start_time = notice.getString("use_start_time");
                                effective_end_time = notice.getString("use_end_time");
                                noticeContent = notice.getString("content");

                                JSONObject detailsServiceData = detailsData.getJSONObject("service");
                                serviceContent = detailsServiceData.getString("content");
                                String service_cate = detailsServiceData.getString("service_cate");
                                // Square brackets are stripped before splitting, so a value of
                                // "[]" becomes "" before the emptiness check and adds nothing. The
                                // same is done for service_time below.
                                service_cate = service_cate.replace("[", "");
                                service_cate = service_cate.replace("]", "");
                                if (!StringUtils.isEmpty(service_cate)) {
                                    String[] strArray = StringUtils.convertStrToArray(service_cate);
                                    for (int i = 0; i < strArray.length; i++) {
                                        serviceCate.add(strArray[i]);
                                    }
                                }

                                String service_time = detailsServiceData.getString("service_time");
                                service_time = service_time.replace("[", "");
                                service_time = service_time.replace("]", "");
                                if (!StringUtils.isEmpty(service_time)) {
                                    String[] strArray = StringUtils.convertStrToArray(service_time);
                                    for (int i = 0; i < strArray.length; i++) {
                                        serviceTime.add(strArray[i]);
                                    }
                                }
                            } else {
                                msg = object1.getString("msg");
                            }
                        } catch (JSONException e) {
                            resultCode = -1;
                            e.printStackTrace();
                        }
                    } else {
                        resultCode = -1;
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    closeRequestDialog();
                    // There are three outcomes: 0 fills the page, -1 shows the data error, and
                    // anything else shows the server msg or the generic network error. That last
                    // case includes 100 when onSuccess never ran.
                    if (resultCode == 0) {
                        setDetailsView();
                    } else if (resultCode == -1) {
                        alert(getString(R.string.data_parms_error));
                    } else {
                        alert(StringUtils.isEmpty(msg) ? getString(R.string.net_error) : msg);
                    }
                }
            });
        } else {
            alert(getString(R.string.net_error));
        }
    }

    /**
     * 设置数据回来的afterView
     */
    private void setDetailsView() {
        // Only the first image goes to the round header image; an empty list leaves it unset.
        if (img.size() > 0){
            imageLoader.displayImage(img.get(0), projectImage, options);
        }
        projectName.setText(titleTv);
        projectFlag.setText(cate);
        projectPrice.setText(price);
        // use_num is shown with a fixed suffix; for example "25" becomes "25人做过".
        projectUseNumber.setText(use_num + "人做过");
        projectDetailTv.setText(intro);
        netImageViewAdapter = new NetImageViewAdapter(activity, img);
        mGridView.setAdapter(netImageViewAdapter);

        // Hiding the progress bar and showing the scroll view is what lets onWindowFocusChanged,
        // or the polling in setViewHeight, measure the layout and set tabLayoutTop.
        loadingProgressBar.setVisibility(View.GONE);
        mScrollView.setVisibility(View.VISIBLE);
    }

    private void initData() {
        // activity must point at this instance before the network, dialog and intent code below
        // uses it.
        instence = this;
        activity = this;
        // setViewHeight posts its 100 ms retries to this main-looper handler.
        handler = new Handler(Looper.getMainLooper());
        ShareSDK.initSDK(activity);//初始化分享控件

        screenWidth = getDeviceWidth();
        screenHeight = getDevicHeight();
        fragmentManager = getSupportFragmentManager();

        Intent intent = getIntent();
        item_id = intent.getStringExtra("item_id");
        order_id = intent.getStringExtra("order_id");
        // orderStation selects the page mode: "1" to "6" are order states, and any other value
        // means a plain project view without an order.
        orderStation = intent.getStringExtra("orderStation");
        try {
            beautican_id = intent.getStringExtra("beautican_id");
        } catch (Exception e) {
            beautican_id = "";
        }
        // Display options for the header image loaded in setDetailsView.
        options = Options.getListOptions413();
    }

    private void initView() {
        // Provisional minimum height of the full screen. onWindowFocusChanged later replaces it
        // with the height left under the header and bars.
        fragment.setMinimumHeight(screenHeight);
        title.setText(getString(R.string.project_details));
        // Statuses "1" to "6" all switch to four tabs and fetch the order with getNetData2. They
        // differ only in the bottom button's text, or in whether the button is hidden.
        if (orderStation.equals("1")) {
            projectDetailBtn.setText(getString(R.string.current_appointment));
            //项目已预约
            everay = 4;
            // The weight sum and indicator width follow everay. On a 1080 px screen the indicator
            // becomes 1080 / 4 = 270 px wide.
            mRadioGroup.setWeightSum(everay);
            mRadio4.setVisibility(View.VISIBLE);
            flagView.setMinimumWidth(screenWidth / everay);
            flagView.setMaxWidth(screenWidth / everay);

            getNetData2();
        } else if (orderStation.equals("2")) {
            //项目已完成
            projectDetailBtn.setVisibility(View.GONE);
            everay = 4;
            mRadioGroup.setWeightSum(everay);
            mRadio4.setVisibility(View.VISIBLE);
            flagView.setMinimumWidth(screenWidth / everay);
            flagView.setMaxWidth(screenWidth / everay);

            getNetData2();
        } else if (orderStation.equals("3")) {
            //项目待评价
            projectDetailBtn.setText(getString(R.string.now_evaluation));
            everay = 4;
            mRadioGroup.setWeightSum(everay);
            mRadio4.setVisibility(View.VISIBLE);
            flagView.setMinimumWidth(screenWidth / everay);
            flagView.setMaxWidth(screenWidth / everay);

            getNetData2();
        } else if (orderStation.equals("4")) {
            //项目已评价
            projectDetailBtn.setVisibility(View.GONE);
            everay = 4;
            mRadioGroup.setWeightSum(everay);
            mRadio4.setVisibility(View.VISIBLE);
            flagView.setMinimumWidth(screenWidth / everay);
            flagView.setMaxWidth(screenWidth / everay);

            getNetData2();
        } else if (orderStation.equals("5")) {
            //项目待申请退款
            projectDetailBtn.setText(getString(R.string.look_refund_station));
            everay = 4;
            mRadioGroup.setWeightSum(everay);
            mRadio4.setVisibility(View.VISIBLE);
            flagView.setMinimumWidth(screenWidth / everay);
            flagView.setMaxWidth(screenWidth / everay);

            getNetData2();
        } else if (orderStation.equals("6")) {
            //项目申请退款中
            projectDetailBtn.setText(getString(R.string.refund_details));
            everay = 4;
            mRadioGroup.setWeightSum(everay);
            mRadio4.setVisibility(View.VISIBLE);
            flagView.setMinimumWidth(screenWidth / everay);
            flagView.setMaxWidth(screenWidth / everay);

            getNetData2();
        } else {
            // Without an order there are three tabs and mRadio4 is removed from the layout. On a
            // 1080 px screen each radio and the indicator then take 1080 / 3 = 360 px.
            projectDetailBtn.setVisibility(View.VISIBLE);
            everay = 3;
            mRadioGroup.setWeightSum(3);
            mRadio4.setVisibility(View.GONE);
            flagView.setMinimumWidth(screenWidth / everay);
            flagView.setMaxWidth(screenWidth / everay);
        }

        // Places the indicator under the third tab to match the default view of 3. On a 1080 px
        // screen it slides to 1080 * 2 / 3 = 720 px with three tabs, or 1080 * 2 / 4 = 540 px with
        // four, and fill-after keeps it there.
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translate = new TranslateAnimation(currentIndicatorLeft, (screenWidth * 2) / everay, 0, 0);
        animationSet.addAnimation(translate);
        animationSet.setFillBefore(true);
        animationSet.setFillAfter(true);
        animationSet.setDuration(100);
        flagView.startAnimation(animationSet);
        // The radios are not laid out yet during onCreate, so this getLeft() can still read 0.
        // onWindowFocusChanged stores mRadio3's left again once layout is done.
        currentIndicatorLeft = mRadio3.getLeft();
        showFragment(view);
    }

    private void setListener() {
        backImage.setOnClickListener(this);
        more.setOnClickListener(this);
        mRadioGroup.setOnCheckedChangeListener(this);
        topViewLayout.setFocusableInTouchMode(true);
        mScrollView.setOnScrollListener(this);
        projectDetailBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The popup's rows share this listener, so their ids are handled in the same switch as the
        // screen's own buttons.
        switch (v.getId()) {
            case R.id.backImage:
                finish();
                break;
            // What the bottom button does follows orderStation. "2" and "4" have no action, and
            // initView already hides the button for both.
            case R.id.projectDetailBtn:
                //底部的按钮点击
                if (orderStation.equals("1")) {
                    //跳转到选择时间页面
                    Intent intent = new Intent(activity, AppointmentTimeSelectActivity.class);
                    intent.putExtra("order_id", order_id);
                    intent.putExtra("item_id", item_id);
                    intent.putExtra("beautician_uid", beautican_id);
                    activity.startActivity(intent);
                } else if (orderStation.equals("2")) {
                    //已完成，不做处理
                } else if (orderStation.equals("3")) {
                    //跳转到待评价界面
                    Intent toCommentIntent = new Intent(activity, ToCommentAppointmentActivity.class);
                    toCommentIntent.putExtra("sourceType", "1");
                    toCommentIntent.putExtra("sourceId", order_id);
                    toCommentIntent.putExtra("beautyTitle", "");
                    activity.startActivity(toCommentIntent);
                } else if (orderStation.equals("4")) {
                    //已评价，直接隐藏按钮
                    projectDetailBtn.setVisibility(View.GONE);
                } else if (orderStation.equals("5")) {
                    //跳转到退款状态页面
                    Intent intent = new Intent(activity, AppointmentRefundStationActivity.class);
                    intent.putExtra("orderId", order_id);
                    startActivity(intent);
                } else if (orderStation.equals("6")) {
                    Intent refundIntent = new Intent(activity, AppointmentRefundDetailsActivity.class);
                    refundIntent.putExtra("orderId", order_id);
                    activity.startActivity(refundIntent);
                } else {
                    //跳转到提交预约界面
                    if (SharedPreferencesUtil.isLogin(activity)) {
                        Intent intent = new Intent(activity, AppointmentSubmitOrderActivity.class);
                        intent.putExtra("orderId", item_id);
                        intent.putExtra("orderTitle", titleTv);
                        intent.putExtra("beautican_id", beautican_id);
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(activity, LoginActivity.class));
                    }
                }
                break;
            case R.id.more:
                showSharePopwindow();
                break;
            // The four share rows only close the popup; no sharing call is made here.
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

            // This row is visible only when orderStation is "1", because showSharePopwindow hides
            // it otherwise. It passes the total from getNetData2 as the amount.
            case R.id.collectingLayout:
                closePopWindow();
                //申请退款
                Intent intent = new Intent(activity, AppointmentApplyRefundActivity.class);
                intent.putExtra("orderId", order_id);
                intent.putExtra("totalPrice", total);
                startActivity(intent);
                break;
            case R.id.backLayout:
                closePopWindow();
                finish();
                // Also finishes the project list screen through its static instance. The empty
                // catch absorbs the case where that instance is null or the call fails.
                try {
                    AppointmentProjectActivity.instance.finish();
                } catch (Exception e) {

                }
                break;
            case R.id.cancelShare:
                closePopWindow();
                break;
        }
    }

    /**
     * 显示分享
     */
    private void showSharePopwindow() {
        // A fresh popup view is inflated on every call and each row field is rebound to it, so the
        // fields always refer to the most recently shown popup.
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(LAYOUT_INFLATER_SERVICE);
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
        collectingImage = (ImageView) popView.findViewById(R.id.collectingImage);
        setting = (TextView) popView.findViewById(R.id.setting);

        sinaLayout.setOnClickListener(this);
        qqSpaceLayout.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        qqFriendsLayout.setOnClickListener(this);
        collectingLayout.setOnClickListener(this);
        reportlayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        attentionLayout.setOnClickListener(this);
        cancelShare.setOnClickListener(this);

        // Only a booked order (status "1") gets the refund row, relabelled with the refund icon
        // and text. The attention and report rows are always hidden.
        if (orderStation.equals("1")) {
            collectingImage.setImageResource(R.drawable.icon_applay_refundy);
            setting.setText(getString(R.string.apply_refundy));
        } else {
            collectingLayout.setVisibility(View.GONE);
        }
        attentionLayout.setVisibility(View.GONE);
        reportlayout.setVisibility(View.GONE);

        //半透明背景
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.7f;
        activity.getWindow().setAttributes(params);
        sharePopwindow = new PopupWindow(popView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        sharePopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });

        popView.requestFocus();
        // Touches that reach the popup's root view, meaning ones not consumed by a clickable row,
        // close it. Returning false leaves the event unconsumed.
        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                closePopWindow();
                return false;
            }
        });
        // The popup is made focusable and then shown at the bottom of the window that holds
        // mScrollView.
        sharePopwindow.setFocusable(true);
        sharePopwindow.update();
        sharePopwindow.showAtLocation(mScrollView, Gravity.BOTTOM, 0, 0);
        AnimatorUtils.setY(sharePopwindow.getContentView(), sharePopwindow.getHeight(), 28000);
    }


    /**
     * Does nothing when there is no popup or it is already closed. It clears the reference, so
     * later calls are no-ops until showSharePopwindow builds a new popup.
     */
    private void closePopWindow() {
        if (sharePopwindow != null && sharePopwindow.isShowing()) {
            sharePopwindow.dismiss();
            sharePopwindow = null;
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = 1f;
            activity.getWindow().setAttributes(params);
        }
    }

    /**
     * Each case animates the indicator from currentIndicatorLeft to the new tab's slot, stores
     * that radio's left, then shows the matching fragment. For example, choosing tab 2 of four on
     * a 1080 px screen slides to 1080 / 4 = 270 px.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        AnimationSet animationSet;
        switch (checkedId) {
            case R.id.mRadio1:
                animationSet = new AnimationSet(true);
                TranslateAnimation translate = new TranslateAnimation(currentIndicatorLeft, 0, 0, 0);
                animationSet.addAnimation(translate);
                animationSet.setFillBefore(true);
                animationSet.setFillAfter(true);
                animationSet.setDuration(100);
                flagView.startAnimation(animationSet);
                currentIndicatorLeft = mRadio1.getLeft();
                showFragment(1);
                break;
            case R.id.mRadio2:
                animationSet = new AnimationSet(true);
                TranslateAnimation translate2 = new TranslateAnimation(currentIndicatorLeft, screenWidth / everay, 0, 0);
                animationSet.addAnimation(translate2);
                animationSet.setFillBefore(true);
                animationSet.setFillAfter(true);
                animationSet.setDuration(100);
                flagView.startAnimation(animationSet);
                currentIndicatorLeft = mRadio2.getLeft();

                showFragment(2);
                break;
            case R.id.mRadio3:
                animationSet = new AnimationSet(true);
                TranslateAnimation translate3 = new TranslateAnimation(currentIndicatorLeft, (screenWidth * 2) / everay, 0, 0);
                animationSet.addAnimation(translate3);
                animationSet.setFillBefore(true);
                animationSet.setFillAfter(true);
                animationSet.setDuration(100);
                flagView.startAnimation(animationSet);
                currentIndicatorLeft = mRadio3.getLeft();

                showFragment(3);
                break;
            case R.id.mRadio4:
                animationSet = new AnimationSet(true);
                TranslateAnimation translate4 = new TranslateAnimation(currentIndicatorLeft, (screenWidth * 3) / everay, 0, 0);
                animationSet.addAnimation(translate4);
                animationSet.setFillBefore(true);
                animationSet.setFillAfter(true);
                animationSet.setDuration(100);
                flagView.startAnimation(animationSet);
                currentIndicatorLeft = mRadio4.getLeft();

                showFragment(4);
                break;
        }
    }

    /**
     * 显示选中的Fragment
     *
     * @param i 1：服务信息，2：购买须知，3：评价，4：订单详情
     */
    public void showFragment(int i) {
        // Saving i in view records the current tab. topViewLayout regains touch-mode focusability
        // on every switch.
        view = i;//保存数值
        topViewLayout.setFocusableInTouchMode(true);
        // One transaction hides every created fragment and then shows or adds the chosen one, so
        // only one is visible in the container.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (i) {
            case 1:
                // Each fragment is built once and then reused with show. Its arguments are
                // captured at creation, so data that arrives after the first visit to a tab does
                // not reach it.
                if (serviceInformationFragment != null) {
                    transaction.show(serviceInformationFragment);
                } else {
                    //创建服务信息Fragment
                    serviceInformationFragment = new AppointmentServiceFragment();
                    Bundle args = new Bundle();
                    args.putStringArrayList("serviceCate", (ArrayList<String>) serviceCate);
                    args.putStringArrayList("serviceTime", (ArrayList<String>) serviceTime);
                    args.putString("content", serviceContent);
                    serviceInformationFragment.setArguments(args);
                    transaction.add(R.id.fragment, serviceInformationFragment);
                }
                break;
            case 2:
                if (purchaseInformationFragment != null) {
                    transaction.show(purchaseInformationFragment);
                } else {
                    //创建购买须知Fragment
                    purchaseInformationFragment = new AppointmentPurchaseFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("use_start_time", effective_start_time);
                    bundle.putString("use_end_time", effective_end_time);
                    bundle.putString("content", noticeContent);
                    purchaseInformationFragment.setArguments(bundle);
                    transaction.add(R.id.fragment, purchaseInformationFragment);
                }
                break;
            case 3:
                if (appointmentProjectCommentFragment != null) {
                    transaction.show(appointmentProjectCommentFragment);
                } else {
                    //创建评价Fragment;
                    appointmentProjectCommentFragment = new AppointmentProjectCommentFragment();
                    Bundle bundle = new Bundle();
                    // The comments fragment needs only item_id from the intent, which is why it
                    // can be the default tab before any network data arrives.
                    bundle.putString("sourceId", item_id);
                    bundle.putString("type", "1");
                    appointmentProjectCommentFragment.setArguments(bundle);
                    transaction.add(R.id.fragment, appointmentProjectCommentFragment);
                }
                break;
            case 4:
                //订单详情
                if (appointmentProjectDetailFragment != null) {
                    transaction.show(appointmentProjectDetailFragment);
                } else {
                    //创建订单详情Fragment;
                    appointmentProjectDetailFragment = new AppointmentProjectDetailFragment();
                    Bundle bundle = new Bundle();
                    // These order fields come from getNetData2; opening this tab before that
                    // request finishes hands the fragment nulls.
                    bundle.putString("orderno", orderno);
                    bundle.putString("time", time);
                    bundle.putString("num", num);
                    bundle.putString("total", total);
                    appointmentProjectDetailFragment.setArguments(bundle);
                    transaction.add(R.id.fragment, appointmentProjectDetailFragment);
                }
                break;
        }
        // Hiding, showing and adding take effect together at this commit.
        transaction.commit();
    }

    /**
     * 隐藏所有Fragment
     *
     * @param transaction
     */
    public void hideFragments(FragmentTransaction transaction) {
        if (appointmentProjectCommentFragment != null) {
            transaction.hide(appointmentProjectCommentFragment);
        }
        if (serviceInformationFragment != null) {
            transaction.hide(serviceInformationFragment);
        }
        if (purchaseInformationFragment != null) {
            transaction.hide(purchaseInformationFragment);
        }
        if (appointmentProjectDetailFragment != null) {
            transaction.hide(appointmentProjectDetailFragment);
        }
    }

    /**
     * TopFloatScrollView calls this with the vertical offset, which is kept in scrollPostion and
     * handed on.
     */
    @Override
    public void onScroll(int scrollY) {
        scrollPostion = scrollY;
        onScrollListener(scrollPostion);
    }


    private void onScrollListener(int scrollY) {
        // At or past tabLayoutTop the tab row is moved out of tabViewLayoutVisble into
        // tabViewLayoutInVisble; above it, the row is moved back.
        if (scrollY >= tabLayoutTop) {
            // The parent check stops a re-add on every scroll event, since adding a view that
            // already has a parent throws IllegalStateException.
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
        AnimationSet animationSet;
        // Finds the current tab by matching currentIndicatorLeft against each radio's left, then
        // replays the animation to that tab's slot. If no radio matches, nothing is animated;
        // radios with equal left values resolve to the first one in order.
        if (currentIndicatorLeft == mRadio1.getLeft()) {
            animationSet = new AnimationSet(true);
            TranslateAnimation translate = new TranslateAnimation(currentIndicatorLeft, 0, 0, 0);
            animationSet.addAnimation(translate);
            animationSet.setFillBefore(true);
            animationSet.setFillAfter(true);
            animationSet.setDuration(100);
            flagView.startAnimation(animationSet);
            currentIndicatorLeft = mRadio1.getLeft();
        } else if (currentIndicatorLeft == mRadio2.getLeft()) {
            animationSet = new AnimationSet(true);
            TranslateAnimation translate2 = new TranslateAnimation(currentIndicatorLeft, screenWidth / everay, 0, 0);
            animationSet.addAnimation(translate2);
            animationSet.setFillBefore(true);
            animationSet.setFillAfter(true);
            animationSet.setDuration(100);
            flagView.startAnimation(animationSet);
            currentIndicatorLeft = mRadio2.getLeft();
        } else if (currentIndicatorLeft == mRadio3.getLeft()) {
            animationSet = new AnimationSet(true);
            TranslateAnimation translate3 = new TranslateAnimation(currentIndicatorLeft, (screenWidth * 2) / everay, 0, 0);
            animationSet.addAnimation(translate3);
            animationSet.setFillBefore(true);
            animationSet.setFillAfter(true);
            animationSet.setDuration(100);
            flagView.startAnimation(animationSet);
            currentIndicatorLeft = mRadio3.getLeft();

        } else if (currentIndicatorLeft == mRadio4.getLeft()) {
            animationSet = new AnimationSet(true);
            TranslateAnimation translate4 = new TranslateAnimation(currentIndicatorLeft, (screenWidth * 3) / everay, 0, 0);
            animationSet.addAnimation(translate4);
            animationSet.setFillBefore(true);
            animationSet.setFillAfter(true);
            animationSet.setDuration(100);
            flagView.startAnimation(animationSet);
            currentIndicatorLeft = mRadio4.getLeft();
        }
    }

    /**
     * Runs the measuring step once the window has focus. If the scroll view is still hidden
     * because data has not arrived, it falls back to setViewHeight's 100 ms polling.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (mScrollView.getVisibility() == View.VISIBLE) {
                //设置高度，让fragment填满剩余空间
                tabLayoutTop = headBottomLine.getBottom();
                // The container's minimum height is what the screen leaves after the bars, the tab
                // row and the status bar. For example, 1920 - 96 - 144 - 120 - 75 = 1485 px for
                // those sizes.
                fragment.setMinimumHeight(screenHeight - mainBar.getHeight() - bottomBar.getHeight() - tabViewLayoutVisble.getHeight() - getStatusHeight(activity));
                // By now the radios are laid out, so this stores the real left of the third tab.
                currentIndicatorLeft = mRadio3.getLeft();
            } else {
                // 100 毫秒后重新设置高度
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
     * Same measuring step as onWindowFocusChanged. It reposts itself on the main looper every 100
     * ms until the scroll view is visible.
     */
    private void setViewHeight() {
        if (mScrollView.getVisibility() == View.VISIBLE) {
            //设置高度，让fragment填满剩余空间
            tabLayoutTop = headBottomLine.getBottom();
            fragment.setMinimumHeight(screenHeight - mainBar.getHeight() - bottomBar.getHeight() - tabViewLayoutVisble.getHeight() - getStatusHeight(activity));
            currentIndicatorLeft = mRadio3.getLeft();
        } else {
            // 100 毫秒后重新设置高度
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setViewHeight();
                }
            }, 100);
        }
    }
}
