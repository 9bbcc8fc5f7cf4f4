/*
 * Shows one user's profile page, chosen by the beauticanId intent extra, with a header, counters
 * and four tabs backed by fragments. onCreate injects the views, reads the extras, draws the
 * passed name and face at once, then requests the full profile. On success, setUserData fills the
 * counters, opens the current tab and sets isUpLoadData. That flag gates the focus code that
 * measures the scroll thresholds; each scroll event checks them to move the top bar and tab strip
 * into floating containers. Tab checks swap fragments in one container and slide flagView, and the
 * follow button toggles state through a second request.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zaldemex.beautycloud.fragment.AppointmentProjectCommentFragment;
import com.zaldemex.beautycloud.fragment.BeuticanServiceFragment;
import com.zaldemex.beautycloud.fragment.TaInformationFragment;
import com.zaldemex.beautycloud.fragment.TaTrajectoryFragment;
import com.zaldemex.beautycloud.model.ProfileCertModel;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.Options;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.RoundImageView;
import com.zaldemex.beautycloud.view.TopFloatScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for tab checks, clicks and scroll offsets; setListener registers all
 * three roles.
 */
public class BeauticanHomeActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener ,TopFloatScrollView.OnScrollListener{

    @InjectView(R.id.mScrollView)
    TopFloatScrollView mScrollView;
    @InjectView(R.id.mRadio1)
    RadioButton mRadio1;
    @InjectView(R.id.mRadio2)
    RadioButton mRadio2;
    @InjectView(R.id.mRadio3)
    RadioButton mRadio3;
    @InjectView(R.id.mRadio4)
    RadioButton mRadio4;
    @InjectView(R.id.mRadioGroup)
    RadioGroup mRadioGroup;
    /**
     * Tab indicator one quarter of the screen wide. It is moved only by TranslateAnimation, so its
     * laid-out position never changes.
     */
    @InjectView(R.id.flagView)//标签
    ImageView flagView;
    @InjectView(R.id.fragment)
    FrameLayout fragment;
    @InjectView(R.id.privatChartBtn)//私聊
            RelativeLayout privatChartBtn;
    @InjectView(R.id.attentionBtn)//关注
            TextView attentionBtn;
    @InjectView(R.id.beauticanNameTv)//姓名
            TextView beauticanNameTv;
    @InjectView(R.id.beauticanImage)//头像
            RoundImageView beauticanImage;
    @InjectView(R.id.fanceTv)//粉丝数
            TextView fanceTv;
    @InjectView(R.id.interfralTv)//关注数
            TextView interfralTv;
    @InjectView(R.id.serviceTv)//服务数
            TextView serviceTv;
    /**
     * Moves between topBarLayoutGone and topBarLayoutVisible in onScrollListener, and is hidden
     * while it sits in topBarLayoutGone.
     */
    @InjectView(R.id.topTabBarLayout)//顶部悬浮
            RelativeLayout topTabBarLayout;
    @InjectView(R.id.topBarLayoutGone)//顶部悬浮后父容器
            RelativeLayout topBarLayoutGone;
    @InjectView(R.id.topBarLayoutVisible)//顶部父容器
            RelativeLayout topBarLayoutVisible;
    @InjectView(R.id.backImageView)//返回
            ImageView backImageView;
    @InjectView(R.id.user_name)//顶部悬浮姓名
            TextView user_name;
    /**
     * tabLayout moves between bottomFloatTab and this container depending on the scroll offset.
     */
    @InjectView(R.id.topFloatTab)//顶部悬浮悬浮
            LinearLayout topFloatTab;
    @InjectView(R.id.tabLayout)
            LinearLayout tabLayout;
    @InjectView(R.id.bottomFloatTab)
            LinearLayout bottomFloatTab;
    @InjectView(R.id.userInfoLayout)
            LinearLayout userInfoLayout;
    @InjectView(R.id.backImage)
            ImageView backImage;


    private int screenWidth;//设备屏幕宽度
    private int screenHeight;//设备屏幕高度
    /**
     * Becomes true only in setUserData after a successful profile load. The threshold measuring in
     * onWindowFocusChanged and setViewHeight waits for it.
     */
    private Boolean isUpLoadData = false;
    private String beauticanId;//美丽大咖id
    private String userFace;//美丽大咖头像
    private String userName;//美丽大咖姓名

    /**
     * Start x offset for the next indicator slide, taken from the left edge of the last checked
     * radio button. onScrollListener also uses it to tell which tab is current.
     */
    private int currentIndicatorLeft = 0;
    /**
     * Index of the tab last shown, 1 to 4. Starting at 1 makes setUserData open the information
     * tab first. Inside onClick, the parameter of the same name shadows this field.
     */
    private int view = 1;
    private FragmentManager fragmentManager;//Fragment管理
    private TaInformationFragment taInformationFragment;//资料
    private BeuticanServiceFragment beuticanServiceFragment;//服务项目商品
    private AppointmentProjectCommentFragment appointmentProjectCommentFragment;//评论
    private TaTrajectoryFragment taTrajectoryFragment;//动态

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    /**
     * Profile values copied from the response in onSuccess. They stay null until then, apart from
     * the defaults set for missing optional keys.
     */
    private String userSex,userArea,userSign,attentionNum,fansNum,serviceNum,score,beauticianIntro,serviceZone;
    private List<ProfileCertModel> profileCertModels = new ArrayList<>();
    private List<String> beauticianPhoto = new ArrayList<>();
    /**
     * Parallel lists built from the cert array: entry i of name and entry i of img belong to the
     * same certificate. Both are handed to the information fragment.
     */
    List<String> name = new ArrayList<>();
    List<String> img = new ArrayList<>();
    /**
     * isMyAttentionOther is "1" when the viewer follows this user; any other value is shown as not
     * followed. A successful follow request flips it between "1" and "2".
     */
    private String userIntegral,isMyAttentionOther = "2";
    /**
     * Bound to the main looper, so the delayed setViewHeight retries run on the UI thread where
     * views can be measured.
     */
    private Handler handler;

    /**
     * Scroll offset at which the top bar starts to float; measured only after the profile has
     * loaded.
     */
    private int topTabLayoutTop;
    /**
     * Scroll offset at which the tab strip moves into topFloatTab.
     */
    private int tabLayoutTop;
    private int scrollPostion;

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause, so the analytics session for this screen opens and
        // closes with the activity's foreground state.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here. The layout must be inflated before injection. Injection must come
        // before initData, which uses the fragment view. initView reads the screen width and the
        // extras that initData sets.
        setContentView(R.layout.activity_beautican_home);
        ButterKnife.inject(this);
        initData();
        initView();
        setListener();

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // activity serves as the Context for network checks, preferences and intents throughout
        // the rest of the class.
        activity = this;
        fragmentManager = getSupportFragmentManager();
        screenWidth = getDeviceWidth();
        screenHeight = getDevicHeight();
        options = Options.getListOptions413();
        // Provisional minimum height. onWindowFocusChanged or setViewHeight replaces it with the
        // space left below the bars once they can be measured.
        fragment.setMinimumHeight(screenHeight);

        Intent intent = getIntent();
        // Missing extras come back as null. beauticanId is sent as otherUid and also passed to the
        // service, comment and activity tabs.
        beauticanId = intent.getStringExtra("beauticanId");
        userName = intent.getStringExtra("beauticanName");
        userFace = intent.getStringExtra("beauticanFace");

        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 初始化view
     */
    private void initView() {

        // Four tabs share the width, so on a 1080-pixel screen the indicator is fixed at 270
        // pixels.
        flagView.setMinimumWidth(screenWidth / 4);
        flagView.setMaxWidth(screenWidth / 4);

        userInfoLayout.setFocusableInTouchMode(true);

        // Shows the name and face from the intent right away; setUserData redraws them once the
        // server values arrive.
        imageLoader.displayImage(userFace, beauticanImage, options);
        beauticanNameTv.setText(userName);
        user_name.setText(userName);


        // The loading dialog is closed either in the request's onFinish or immediately when there
        // is no connection. In the offline case setUserData never runs and isUpLoadData stays
        // false.
        showRequestDialog(getString(R.string.now_loading));
        if (NetWorkUtils.isConnected(activity)) {
            startDownLoadNetData();
        } else {
            alert(getString(R.string.net_error));
            closeRequestDialog();
        }
    }

    /**
     * 加载netData
     */
    private void startDownLoadNetData() {

        // Common parameters identify the client and device. key and uid come from saved login data
        // and fall back to empty strings; the + "" turns each stored value into a String.
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());
        params.put("rate", StringUtils.screenRate(activity) + "");
        params.put("key", SharedPreferencesUtil
                .get(activity, "loginKey", "") + "");
        params.put("uid", SharedPreferencesUtil
                .get(activity, "uid", "") + "");
        params.put("otherUid", beauticanId);


        // The response handler is created on the main thread, so its callbacks run there and may
        // touch views directly.
        asyncHttpClient.get("https://api.sample-service.example/UserCenter/getOtherUserInfo", params, new AsyncHttpResponseHandler() {
            // Outcome code shared by onSuccess and onFinish. -1 means an empty body or unparsable
            // JSON, and 0 means success. Any other value is a server error whose text is kept in
            // msg.
            int resultCode = -1;

            String msg = "";

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                LogUtils.e("TAG:" + "content:" + content);
                if (StringUtils.isEmpty(content)) {//联网异常
                    resultCode = -1;
                } else {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(content);
                        // The error field arrives as a string and is parsed to an int to decide
                        // the outcome.
                        resultCode = Integer.parseInt(jsonObject.getString("error"));
                        if (resultCode == 0) {

                            JSONObject otherUserInfo = jsonObject.getJSONObject("otherUserInfo");
                            // These keys are read with getString, which throws JSONException when
                            // one is missing. The whole load then ends as a network error through
                            // the outer catch.
                            userFace = otherUserInfo.getString("userFace");
                            attentionNum = otherUserInfo.getString("attentionNum");
                            fansNum = otherUserInfo.getString("fansNum");
                            userName = otherUserInfo.getString("userName");
                            userSex = otherUserInfo.getString("userSex");
                            userArea = otherUserInfo.getString("userArea");
                            userSign = otherUserInfo.getString("userSign");
                            isMyAttentionOther = otherUserInfo.getString("isMyAttentionOther");
                            userIntegral = otherUserInfo.getString("userIntegral");
                            LogUtils.e("name000:"+name);
                            // Each optional key has its own try. A missing serviceNum leaves the
                            // field unchanged, while score, beauticianIntro and serviceZone fall
                            // back to 0 or an empty string.
                            try {
                                serviceNum = otherUserInfo.getString("serviceNum");
                            } catch (Exception e) {
                            }
                            LogUtils.e("name000:"+name);
                            try {
                                score = otherUserInfo.getString("score");
                            } catch (Exception e) {
                                score = "0";
                            }
                            LogUtils.e("name000:"+name);
                            try {
                                beauticianIntro = otherUserInfo.getString("beauticianIntro");
                            } catch (Exception e) {
                                beauticianIntro = "";
                            }
                            LogUtils.e("name000:"+name);
                            try {
                                serviceZone = otherUserInfo.getString("serviceZone");
                            } catch (Exception e) {
                                serviceZone = "";
                            }
                            //cert数组
                            LogUtils.e("name000:"+name);
                            try {
                                // Certificates are first built as models, then copied into the
                                // name and img lists. A missing or malformed cert array leaves
                                // both lists as they were without failing the load.
                                JSONArray jsonArray = otherUserInfo.getJSONArray("cert");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    ProfileCertModel profileCertModel = new ProfileCertModel();
                                    profileCertModel.setName(jsonArray.getJSONObject(i).getString("name"));
                                    profileCertModel.setImg(jsonArray.getJSONObject(i).getString("img"));
                                    profileCertModels.add(profileCertModel);
                                }
                                for (int i = 0; i < profileCertModels.size(); i++) {
                                    name.add(profileCertModels.get(i).getName());
                                    img.add(profileCertModels.get(i).getImg());
                                }
                                LogUtils.e("name111:"+name);
                            } catch (Exception e) {
                            }
                            //工作照
                            try {
                                // The photo URLs arrive as one string that
                                // StringUtils.convertStrToArray splits; an empty string adds
                                // nothing.
                                String originUrls = otherUserInfo.getString("beauticianPhoto");
                                if (!StringUtils.isEmpty(originUrls)) {
                                    String[] strArray = StringUtils.convertStrToArray(originUrls);
                                    for (int urlItem = 0; urlItem < strArray.length; urlItem++) {
                                        beauticianPhoto.add(strArray[urlItem]);
                                    }
                                }
                            } catch (Exception e) {
                            }
                        } else {
                            // For a non-zero error, the server's message is kept for onFinish to
                            // show.
                            msg = jsonObject.getString("msg");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        resultCode = -1;
                    }

                }
            }

            @Override
            public void onFinish() {
                // Runs after success and failure alike, so the dialog is closed here before the
                // outcome is shown.
                super.onFinish();
                closeRequestDialog();
                if (resultCode == 0) {

                    setUserData();

                } else if (resultCode == -1) {
                    alert(getString(R.string.net_error));

                } else {
                    alert(msg);
                }
            }

        });

    }

    /**
     * 加载数据
     */
    private void setUserData() {

        // An empty face URL falls back to the bundled default image instead of passing nothing to
        // the loader.
        if (StringUtils.isEmpty(userFace)) {
            beauticanImage.setImageResource(R.drawable.icon_app_default_user_image);
        } else {
            imageLoader.displayImage(userFace, beauticanImage, options);
        }
        // Counters are shown as label(count); for example, a fansNum of 12 renders as the fans
        // label followed by (12).
        serviceTv.setText(getString(R.string.test_service_number)+"("+serviceNum+")");
        fanceTv.setText(getString(R.string.fance)+"("+fansNum+")");

        // Only "1" counts as already followed, which matches the toggle in startAttention's
        // onFinish.
        if (isMyAttentionOther.equals("1")){
            attentionBtn.setText(getString(R.string.attentioned));
        }else {
            attentionBtn.setText(getString(R.string.attention));
        }

        interfralTv.setText(getString(R.string.attention)+"("+attentionNum+")");
        user_name.setText(userName);
        // Opens the remembered tab (the first one after a fresh start) only now that the profile
        // fields for the information fragment are filled. Setting isUpLoadData afterwards lets the
        // layout be measured.
        showFragment(view);
        isUpLoadData = true;

    }

    /**
     * 设置监听
     */
    private void setListener() {

        // Registered last in onCreate, so no callback reaches this activity while initData and
        // initView are still running.
        mRadioGroup.setOnCheckedChangeListener(this);
        mScrollView.setOnScrollListener(this);
        backImageView.setOnClickListener(this);
        backImage.setOnClickListener(this);
        attentionBtn.setOnClickListener(this);
        privatChartBtn.setOnClickListener(this);

    }

    /**
     * 标签切换回调
     */
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each case slides flagView from currentIndicatorLeft to the checked tab's quarter of the
        // screen in 100 ms, and fillAfter keeps it there. It then records that button's left edge
        // and shows the matching fragment. On a 1080-pixel screen, checking the third tab slides
        // the indicator to 540.
        AnimationSet _AnimationSet = new AnimationSet(true);
        switch (checkedId) {
            case R.id.mRadio1:
                TranslateAnimation _TranslateAnimation = new TranslateAnimation(
                        currentIndicatorLeft, 0, 0F, 0F);
                _AnimationSet.addAnimation(_TranslateAnimation);
                _AnimationSet.setFillBefore(true);
                _AnimationSet.setFillAfter(true);
                _AnimationSet.setDuration(100);
                flagView.startAnimation(_AnimationSet);

                currentIndicatorLeft = mRadio1.getLeft();

                showFragment(1);

                break;
            case R.id.mRadio2:
                TranslateAnimation _TranslateAnimation1 = new TranslateAnimation(
                        currentIndicatorLeft, screenWidth / 4, 0F, 0F);
                _AnimationSet.addAnimation(_TranslateAnimation1);
                _AnimationSet.setFillBefore(true);
                _AnimationSet.setFillAfter(true);
                _AnimationSet.setDuration(100);
                flagView.startAnimation(_AnimationSet);
                currentIndicatorLeft = mRadio2.getLeft();
                showFragment(2);

                break;
            case R.id.mRadio3:
                TranslateAnimation _TranslateAnimation2 = new TranslateAnimation(
                        currentIndicatorLeft, screenWidth * 1 / 2, 0F, 0F);
                _AnimationSet.addAnimation(_TranslateAnimation2);
                _AnimationSet.setFillBefore(true);
                _AnimationSet.setFillAfter(true);
                _AnimationSet.setDuration(100);
                flagView.startAnimation(_AnimationSet);
                currentIndicatorLeft = mRadio3.getLeft();
                showFragment(3);

                break;
            case R.id.mRadio4:
                TranslateAnimation _TranslateAnimation3 = new TranslateAnimation(
                        currentIndicatorLeft, screenWidth * 3 / 4, 0F, 0F);
                _AnimationSet.addAnimation(_TranslateAnimation3);
                _AnimationSet.setFillBefore(true);
                _AnimationSet.setFillAfter(true);
                _AnimationSet.setDuration(100);
                flagView.startAnimation(_AnimationSet);
                currentIndicatorLeft = mRadio4.getLeft();
                showFragment(4);

                break;
        }
    }

    /**
     * 滚动监听
     */
    @Override
    public void onScroll(int scrollY) {
        // Keeps the latest offset and re-evaluates the floating layout on every scroll step.
        scrollPostion = scrollY;
        onScrollListener(scrollPostion);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backImage://返回
                finish();

                break;
            case R.id.backImageView://返回
                finish();
                break;

            case R.id.privatChartBtn://咨询

                // Opens the chat screen for this user as a non-beautican visitor, with an empty
                // list id.
                Intent intent = new Intent(activity, BeauticanChartActivity.class);
                intent.putExtra("isBeautican", false);
                intent.putExtra("listId", "");
                intent.putExtra("beauticanName", userName);
                intent.putExtra("receiveUid", beauticanId);
                activity.startActivity(intent);

                break;
            case R.id.attentionBtn://关注
                // Following requires login. A logged-out viewer is sent to LoginActivity and no
                // request is made.
                if (SharedPreferencesUtil.isLogin(activity)) {
                    startAttention();
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
        }

    }

    /**
     * 设置底部悬浮位置
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);


        // Positions can only be read after layout. With data loaded, topTabLayoutTop is the header
        // bottom minus the bar height; for example, 600 - 120 = 480, so the bar floats from scroll
        // offset 480. The fragment's minimum height becomes the screen height minus both bars and
        // the status bar, e.g. 1920 - 150 - 120 - 60 = 1590. Without data, the work is handed to
        // setViewHeight.
        if (hasFocus) {
            if (isUpLoadData) {
                topTabLayoutTop = userInfoLayout.getBottom() - topTabBarLayout.getHeight();
                tabLayoutTop = bottomFloatTab.getTop() - tabLayout.getHeight();
                fragment.setMinimumHeight(screenHeight - topBarLayoutVisible.getHeight() - bottomFloatTab.getHeight() - getStatusHeight(activity));
            } else {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setViewHeight();
                    }
                }, 100L);
            }

        }
    }

    /**
     * 延迟设置ViewHeight
     */
    private void setViewHeight() {
        // Performs the same measurement as onWindowFocusChanged, but reposts itself every 100 ms
        // until setUserData has set isUpLoadData. The thresholds are therefore taken from the
        // layout after the profile data is in place.
        if (isUpLoadData) {
            topTabLayoutTop = userInfoLayout.getBottom() - topTabBarLayout.getHeight();
            tabLayoutTop = bottomFloatTab.getTop() - tabLayout.getHeight();
            fragment.setMinimumHeight(screenHeight - topBarLayoutVisible.getHeight() - bottomFloatTab.getHeight() - getStatusHeight(activity));
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setViewHeight();
                }
            }, 100L);
        }
    }

    /**
     * 监听悬浮界面
     */
    private void onScrollListener(int scrollPostion) {

        // At or past the threshold the bar moves into the visible container; below it, the bar
        // moves back into the hidden one. The parent check stops repeated scroll events from
        // moving it again, since addView throws for a view that still has a parent.
        if (scrollPostion >= topTabLayoutTop) {
            if (topTabBarLayout.getParent() != topBarLayoutVisible) {
                topBarLayoutGone.removeView(topTabBarLayout);
                topBarLayoutVisible.addView(topTabBarLayout);
                topTabBarLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (topTabBarLayout.getParent() != topBarLayoutGone) {
                topBarLayoutVisible.removeView(topTabBarLayout);
                topBarLayoutGone.addView(topTabBarLayout);
                topTabBarLayout.setVisibility(View.GONE);
            }
        }

        // The tab strip follows the same rule with its own threshold, moving between
        // bottomFloatTab and topFloatTab.
        if (scrollPostion >= tabLayoutTop) {
            if (tabLayout.getParent() != topFloatTab) {
                bottomFloatTab.removeView(tabLayout);
                topFloatTab.addView(tabLayout);
            }
        } else {
            if (tabLayout.getParent() != bottomFloatTab) {
                topFloatTab.removeView(tabLayout);
                bottomFloatTab.addView(tabLayout);
            }
        }

        // On every scroll event the indicator slide is replayed for the current tab. The tab is
        // found by matching currentIndicatorLeft against each button's left edge, and any value
        // matching none of the first three is treated as the fourth tab.
        AnimationSet _AnimationSet = new AnimationSet(true);

        if (currentIndicatorLeft == mRadio1.getLeft()) {
            TranslateAnimation _TranslateAnimation = new TranslateAnimation(
                    currentIndicatorLeft, 0, 0F, 0F);
            _AnimationSet.addAnimation(_TranslateAnimation);
            _AnimationSet.setFillBefore(true);
            _AnimationSet.setFillAfter(true);
            _AnimationSet.setDuration(100);
            flagView.startAnimation(_AnimationSet);

            currentIndicatorLeft = mRadio1.getLeft();

        } else if (currentIndicatorLeft == mRadio2.getLeft()) {
            TranslateAnimation _TranslateAnimation = new TranslateAnimation(
                    currentIndicatorLeft, screenWidth / 4, 0F, 0F);
            _AnimationSet.addAnimation(_TranslateAnimation);
            _AnimationSet.setFillBefore(true);
            _AnimationSet.setFillAfter(true);
            _AnimationSet.setDuration(100);
            flagView.startAnimation(_AnimationSet);
            currentIndicatorLeft = mRadio2.getLeft();

        } else if (currentIndicatorLeft == mRadio3.getLeft()) {
            TranslateAnimation _TranslateAnimation = new TranslateAnimation(
                    currentIndicatorLeft, screenWidth * 1 / 2, 0F, 0F);
            _AnimationSet.addAnimation(_TranslateAnimation);
            _AnimationSet.setFillBefore(true);
            _AnimationSet.setFillAfter(true);
            _AnimationSet.setDuration(100);
            flagView.startAnimation(_AnimationSet);
            currentIndicatorLeft = mRadio3.getLeft();

        } else {
            TranslateAnimation _TranslateAnimation = new TranslateAnimation(
                    currentIndicatorLeft, screenWidth * 3 / 4, 0F, 0F);
            _AnimationSet.addAnimation(_TranslateAnimation);
            _AnimationSet.setFillBefore(true);
            _AnimationSet.setFillAfter(true);
            _AnimationSet.setDuration(100);
            flagView.startAnimation(_AnimationSet);
            currentIndicatorLeft = mRadio4.getLeft();

        }

    }

    /**
     * Records the tab, hides every fragment already created, then shows the chosen one. A fragment
     * is created on first use with its arguments and added to the fragment container. Each
     * fragment is created only once, so its arguments reflect the data present at that first call.
     * An index outside 1 to 4 only hides the others.
     */
    public void showFragment(int index) {
        view = index;
        topTabBarLayout.setFocusableInTouchMode(true);
        //Fragment控制器
        FragmentTransaction ft = fragmentManager.beginTransaction();
        hideFragments(ft);
        switch (index) {
            case 1://资料
                if (taInformationFragment != null) {
                    ft.show(taInformationFragment);
                } else {
                    taInformationFragment = new TaInformationFragment();
                    Bundle argsTaInfo = new Bundle();
                    argsTaInfo.putString("userName",userName);
                    argsTaInfo.putString("userSex",userSex);
                    argsTaInfo.putString("userArea",userArea);
                    argsTaInfo.putString("userSign",userSign);
                    argsTaInfo.putBoolean("beautican", true);
                    // The raw casts pass because these fields were created as ArrayList instances.
                    argsTaInfo.putStringArrayList("name",(ArrayList)name);
                    argsTaInfo.putStringArrayList("img",(ArrayList)img);
                    // The + "" ensures a String is passed; a null value becomes the text null.
                    argsTaInfo.putString("beauticianIntro",beauticianIntro+"");
                    argsTaInfo.putString("serviceZone",serviceZone+"");
                    argsTaInfo.putStringArrayList("beauticianPhoto",(ArrayList)beauticianPhoto);
                    taInformationFragment.setArguments(argsTaInfo);
                    ft.add(R.id.fragment, taInformationFragment);
                }
                break;
            case 2://服务
                if (beuticanServiceFragment != null) {
                    ft.show(beuticanServiceFragment);
                } else {
                    beuticanServiceFragment = new BeuticanServiceFragment();
                    Bundle argsService = new Bundle();
                    argsService.putString("beauticanId", beauticanId);
                    beuticanServiceFragment.setArguments(argsService);
                    ft.add(R.id.fragment, beuticanServiceFragment);
                }
                break;
            case 3://评论
                if (appointmentProjectCommentFragment != null) {
                    ft.show(appointmentProjectCommentFragment);
                } else {
                    appointmentProjectCommentFragment = new AppointmentProjectCommentFragment();
                    Bundle argsComment = new Bundle();
                    argsComment.putString("sourceId", beauticanId);
                    argsComment.putString("type","2");
                    appointmentProjectCommentFragment.setArguments(argsComment);
                    ft.add(R.id.fragment, appointmentProjectCommentFragment);
                }
                break;
            case 4://动态

                if (taTrajectoryFragment != null) {
                    ft.show(taTrajectoryFragment);
                } else {
                    taTrajectoryFragment = new TaTrajectoryFragment();
                    Bundle argstaTrajectory = new Bundle();
                    argstaTrajectory.putString("userId", beauticanId);
                    taTrajectoryFragment.setArguments(argstaTrajectory);
                    ft.add(R.id.fragment, taTrajectoryFragment);
                }
                break;
        }

        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved, without throwing, but such a change is not kept in the saved state.
        ft.commitAllowingStateLoss();
    }

    /**
     * 隐藏Fragment
     */
    public void hideFragments(FragmentTransaction transaction) {
        // Only fragments that already exist are hidden. All changes land in the caller's
        // transaction and take effect when it commits.
        FragmentTransaction ft = transaction;
        if (taInformationFragment != null) {
            ft.hide(taInformationFragment);
        }
        if (beuticanServiceFragment != null) {
            ft.hide(beuticanServiceFragment);
        }
        if (appointmentProjectCommentFragment != null) {
            ft.hide(appointmentProjectCommentFragment);
        }
        if (taTrajectoryFragment != null) {
            ft.hide(taTrajectoryFragment);
        }
    }

    private void startAttention() {

        String followUid = beauticanId;
        String userType = "2";


        // Uses the same client and login parameters as the profile request, plus the profile owner
        // as followUid.
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());
        params.put("uid", SharedPreferencesUtil
                .get(activity, "uid", "") + "");
        params.put("key", SharedPreferencesUtil
                .get(activity, "loginKey", "") + "");

        params.put("followUid", followUid);
        params.put("userType", userType);


        // The same request is sent whether or not the user is already followed. The local state is
        // flipped on success rather than read back from the response.
        asyncHttpClient.post("https://api.sample-service.example/User/follow", params, new AsyncHttpResponseHandler() {
            int resultCode = -1;

            String msg = "";

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                LogUtils.e("TAG:" + "content:ATTENTION:" + content);
                if (StringUtils.isEmpty(content)) {//联网异常
                    resultCode = -1;
                } else {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(content);
                        resultCode = Integer.parseInt(jsonObject.getString("error"));

                        // Only a failure needs the msg text; a success uses nothing else from the
                        // body.
                        if (resultCode != 0) {

                            msg = jsonObject.getString("msg");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        resultCode = -1;
                    }

                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeRequestDialog();
                // On success, the label and isMyAttentionOther flip together: "1" becomes "2" with
                // the follow label, and any other value becomes "1" with the followed label.
                if (resultCode == 0) {
                    if(isMyAttentionOther.equals("1")){
                        attentionBtn.setText(getString(R.string.attention));
                        isMyAttentionOther = "2";
                    }else {
                        attentionBtn.setText(getString(R.string.attentioned));
                        isMyAttentionOther = "1";
                    }

                } else if (resultCode == -1) {
                    alert(getString(R.string.net_error));

                } else {
                    alert(msg);
                }
            }

        });
    }
}
