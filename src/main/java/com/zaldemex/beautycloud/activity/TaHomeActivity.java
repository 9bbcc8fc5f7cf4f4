/*
 * Shows another user's profile page for the uid passed in the launching Intent. onCreate binds the
 * views, initData reads the uid and screen size, initView starts a GET for the profile, and
 * setListener wires the listeners. The response handler fills the profile fields in onSuccess and
 * acts on the outcome in onFinish, where setUserData fills the header and opens the current tab
 * through showFragment. Three fields carry shared state: view holds the tab index,
 * currentIndicatorLeft holds the indicator's position, and isMyAttentionOther holds the follow
 * state. Radio changes, scroll events and the follow request each read and update them, and
 * scrolling moves the tab bars between a pinned container and an in-page container.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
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
import com.zaldemex.beautycloud.fragment.TaInformationFragment;
import com.zaldemex.beautycloud.fragment.TaPublishedFragment;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ta 首页
 *
 */
public class TaHomeActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,TopFloatScrollView.OnScrollListener,View.OnClickListener{

    /**
     * Filled by ButterKnife.inject in onCreate. Every method below assumes these are non-null, so
     * none of them may run before injection.
     */
    @InjectView(R.id.topBarLayoutVisible)
    RelativeLayout topBarLayoutVisible;
    @InjectView(R.id.topBarLayoutGone)
    RelativeLayout topBarLayoutGone;
    @InjectView(R.id.topTabBarLayout)
    RelativeLayout topTabBarLayout;
    @InjectView(R.id.topFloatScrollview)
    TopFloatScrollView topFloatScrollview;
    @InjectView(R.id.userInfoLayout)
    RelativeLayout userInfoLayout;
    @InjectView(R.id.topFloatTab)
    LinearLayout topFloatTab;
    @InjectView(R.id.bottomFloatTab)
    LinearLayout bottomFloatTab;
    @InjectView(R.id.tabLayout)
    LinearLayout tabLayout;


    /**
     * Left edge of the radio button the indicator was last moved to. onScrollListener matches it
     * against each button's getLeft() to decide which offset to replay. Its starting value 0
     * matches a first button laid out at the left edge.
     */
    private int currentIndicatorLeft = 0;

    @InjectView(R.id.flagView)
    ImageView flagView;

    /**
     * Tab index (1 to 3) last passed to showFragment. Its starting value 1 makes the first load
     * open the information tab. onClick's parameter has the same name and shadows it there.
     */
    private int view = 1;

    @InjectView(R.id.fragment)
    FrameLayout fragment;

    /**
     * Each tab fragment is created once, on first selection, and afterwards only shown or hidden.
     */
    private FragmentManager fragmentManager;
    private TaInformationFragment taInformationFragment;
    private TaPublishedFragment taPublishedFragment;
    private TaTrajectoryFragment taTrajectoryFragment;

    @InjectView(R.id.userInfoGroup)
    RadioGroup userInfoGroup;

    @InjectView(R.id.taHomeRadio)
    RadioButton taHomeRadio;
    @InjectView(R.id.publishedRadio)
    RadioButton publishedRadio;
    @InjectView(R.id.trajectoryRadio)
    RadioButton trajectoryRadio;

    /**
     * Pixel size of the default display, read in initData. A third of the width is one tab's slot;
     * for example, 1080 px gives 360.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * Scroll thresholds set in onWindowFocusChanged. Until the window first gains focus both are
     * 0, so any scrollY of 0 or more counts as past them.
     */
    private int tabLayoutTop;
    private int topTabLayoutTop;
    private int scrollPostion;

    @InjectView(R.id.userImageView)
    RoundImageView userImageView;//用户头像
    @InjectView(R.id.attention)
    TextView attention;//关注
    @InjectView(R.id.fance)
    TextView fance;//粉丝
    @InjectView(R.id.attentionBox)
    ImageView attentionBox;//关注按钮类型
    @InjectView(R.id.user_name)
    TextView user_name;

    /**
     * Profile values copied from the server response in onSuccess and read by setUserData and
     * showFragment.
     */
    private String userFace;//用户头像
    private String attentionNum;//关注数
    private String fansNum;//粉丝数
    private String userName;//用户姓名
    private String userSex;//用户性别
    private String userArea;//用户地区
    private String userSign;//用户签名
    private String beauticianIntro;//美容师简介
    private String serviceZone;//服务区域
    private List<ProfileCertModel> profileCertModels=new ArrayList<>();//美容师资质证书
    private List<String> beauticianPhoto=new ArrayList<>();//美容师照片
    private String userIntegral;//用户积分
    private String serviceNum;//服务活动
    private String score;//评分和评级
    /**
     * Shared image loader singleton; options comes from Options in initData and is used when
     * loading the avatar.
     */
    private ImageLoader imageLoader=ImageLoader.getInstance();
    private DisplayImageOptions options;
    private String userUid;//用户id

    @InjectView(R.id.backImageView)
    ImageView backImageView;//返回按钮
    @InjectView(R.id.backImage)
    ImageView backImage;//返回按钮

    /**
     * The value "1" means the viewer follows this user and selects the checked icon; any other
     * value shows the unfollowed icon. A successful follow request flips it between "1" and "2".
     */
    private String isMyAttentionOther = "2";//是否关注当前用户,1,2

    /**
     * onResume and onPause report the page to the analytics agent in step with the activity
     * lifecycle.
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

    /**
     * The order matters: initData reads the injected fragment view and sets screenWidth, and
     * initView then uses screenWidth and the activity reference that initData sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ta_home);
        ButterKnife.inject(this);
        initData();
        initView();
        setListener();
    }

    /**
     * userUid is null if the launching Intent has no "uid" extra, and that null is sent as
     * otherUid. The container's minimum height is set to one screen, so the page is always tall
     * enough to scroll the tab strip up to the pinned position, however short the current fragment
     * is.
     */
    private void initData(){
        activity=this;
        Intent i=getIntent();
        userUid = i.getStringExtra("uid");
        LogUtils.e("TAG:uid:"+userUid);

        fragmentManager=getSupportFragmentManager();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth=dm.widthPixels;
        screenHeight=dm.heightPixels;
        options= Options.getListOptions413();
        fragment.setMinimumHeight(screenHeight);
    }

    private void initView(){
        // The indicator is one tab wide; with 1080 px it is fixed at 360 px.
        flagView.setMinimumWidth(screenWidth/3);
        flagView.setMaxWidth(screenWidth/3);
        userInfoLayout.setFocusableInTouchMode(true);
        // The loading dialog opens before the connectivity check. It is closed in the offline
        // branch here, or otherwise in the request's onFinish.
        showRequestDialog(getString(R.string.now_loading));
        if (NetWorkUtils.isConnected(activity)){
            startDownLoadNetData();
        }else{
            alert(getString(R.string.net_error));
            closeRequestDialog();
        }
    }

    /**
     * Sends the device fields plus the saved login key and uid, both defaulting to "" when not
     * logged in, and the viewed user's id as otherUid.
     */
    private void startDownLoadNetData(){
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("visitor", AppUtils.getClientType());//来源类型
        params.put("unique_id", AppUtils.getDriverId(activity));//设备唯一标识
        params.put("client", AppUtils.getDriverName());//设备型号
        params.put("rate", StringUtils.screenRate(activity) + "");//来源设备分辨率
        params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));//登录密钥
        params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));//登录用户ID
        params.put("otherUid",userUid);//其他用户id
        asyncHttpClient.get("https://api.app-backend.example/UserCenter/getOtherUserInfo", params, new AsyncHttpResponseHandler() {
            // Per-request result state: 0 is success, -1 is a network or parse failure, and any
            // other value is a server error carrying msg. If the request itself fails, onSuccess
            // never runs, resultCode stays -1 and onFinish shows the network error.
            String msg="";//操作信息
            int resultCode=-1;

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                LogUtils.e("TAG:content:"+content);
                if (!StringUtils.isEmpty(content)){
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        // The error code arrives as a string and is parsed to an int. For example,
                        // "0" takes the success branch and "3" stores the server's msg.
                        resultCode = Integer.parseInt(jsonObject.getString("error"));
                        if (resultCode == 0){
                            LogUtils.e("name000:"+name);
                            JSONObject otherUserInfo=jsonObject.getJSONObject("otherUserInfo");
                            LogUtils.e("name000:"+name);
                            userFace=otherUserInfo.getString("userFace");
                            LogUtils.e("name000:"+name);
                            attentionNum=otherUserInfo.getString("attentionNum");
                            fansNum=otherUserInfo.getString("fansNum");
                            userName=otherUserInfo.getString("userName");
                            userSex=otherUserInfo.getString("userSex");
                            userArea=otherUserInfo.getString("userArea");
                            userSign=otherUserInfo.getString("userSign");
                            isMyAttentionOther=otherUserInfo.getString("isMyAttentionOther");
                            LogUtils.e("name000:"+name);

                            // userIntegral is optional in the response; when it is missing or
                            // unreadable it falls back to "0" without failing the whole parse.
                            try {
                                userIntegral=otherUserInfo.getString("userIntegral");
                            }catch (Exception e){
                                userIntegral="0";
                            }

                        }else{
                            msg=jsonObject.getString("msg");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed body is reported to the user in the same way as a network
                        // failure.
                        resultCode=-1;
                    }
                }else{
                    resultCode=-1;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeRequestDialog();
                // Runs once, after onSuccess, on every completion path. The header and tabs are
                // filled only when resultCode is 0.
                if (resultCode == 0){
                    setUserData();
                }else if (resultCode==-1){
                    alert(getString(R.string.net_error));
                }else{
                    alert(msg);
                }
            }
        });
    }

    /**
     * An empty avatar URL uses the bundled default image. Counts are shown as label plus bracketed
     * number, so attentionNum "12" gives the attention label followed by "(12)". The first
     * fragment is created only here, after the profile fields are set, because showFragment copies
     * them into its arguments.
     */
    private void setUserData(){
        if (StringUtils.isEmpty(userFace)){
            userImageView.setImageResource(R.drawable.icon_app_default_user_image);
        }else{
            imageLoader.displayImage(userFace,userImageView,options);
        }
        attention.setText(getString(R.string.attention)+"("+attentionNum+")");
        fance.setText(getString(R.string.fance)+"("+fansNum+")");
        if (isMyAttentionOther.equals("1")){
            attentionBox.setImageResource(R.drawable.activity_ta_home_attention_checked);
        }else{
            attentionBox.setImageResource(R.drawable.activity_ta_home_attention_normal);
        }

        user_name.setText(userName);

        showFragment(view);
    }

    private void setListener(){
        userInfoGroup.setOnCheckedChangeListener(this);
        topFloatScrollview.setOnScrollListener(this);
        backImageView.setOnClickListener(this);
        backImage.setOnClickListener(this);
        attentionBox.setOnClickListener(this);
    }

    /**
     * Layout sizes are only reliable once the window has focus, so both thresholds are recomputed
     * on each focus gain. For example, a userInfoLayout bottom of 600 and a top bar height of 100
     * give 500: from scrollY 500 on, the top bar is pinned.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus){
            topTabLayoutTop=userInfoLayout.getBottom()-topTabBarLayout.getHeight();
            tabLayoutTop=bottomFloatTab.getTop()-tabLayout.getHeight();
        }
    }

    /**
     * Keeps the latest scroll offset and applies the pinning rules to it.
     */
    @Override
    public void onScroll(int scrollY) {
        scrollPostion=scrollY;
        onScrollListener(scrollPostion);
    }

    /**
     * A view can have only one parent, so each move removes it from one container before adding it
     * to the other. The parent checks stop this from running again on every scroll event once the
     * view is already in place.
     */
    private void onScrollListener(int scrollPostion){
        if (scrollPostion>=topTabLayoutTop){
            if (topTabBarLayout.getParent()!=topBarLayoutVisible){
                topBarLayoutGone.removeView(topTabBarLayout);
                topBarLayoutVisible.addView(topTabBarLayout);
                topTabBarLayout.setVisibility(View.VISIBLE);
            }
        }else{
            if (topTabBarLayout.getParent()!=topBarLayoutGone){
                topBarLayoutVisible.removeView(topTabBarLayout);
                topBarLayoutGone.addView(topTabBarLayout);
                topTabBarLayout.setVisibility(View.GONE);
            }
        }
        // The tab strip moves into topFloatTab when the page scrolls past its resting position and
        // returns to bottomFloatTab when scrolled back above it.
        if (scrollPostion>=tabLayoutTop){
            if (tabLayout.getParent()!=topFloatTab){
                bottomFloatTab.removeView(tabLayout);
                topFloatTab.addView(tabLayout);
            }
        }else{
            if (tabLayout.getParent()!=bottomFloatTab){
                topFloatTab.removeView(tabLayout);
                bottomFloatTab.addView(tabLayout);
            }
        }

        //设置指针跟随滚动动画
        AnimationSet animationSet=new AnimationSet(true);
        // On every scroll event the indicator animation is replayed for the button whose left edge
        // equals currentIndicatorLeft. The start point is that left edge and the end point is the
        // button's slot (0, width/3 or 2×width/3). If no button's left matches, no animation runs.
        if (currentIndicatorLeft==taHomeRadio.getLeft()){
            TranslateAnimation translateAnimation=new TranslateAnimation(currentIndicatorLeft,0 , 0, 0);
            animationSet.addAnimation(translateAnimation);
            animationSet.setFillBefore(true);//动画停在初始状态
            animationSet.setFillAfter(true);//动画停在结束状态
            animationSet.setDuration(100);//动画时长
            flagView.startAnimation(animationSet);//动画开始
            currentIndicatorLeft = taHomeRadio.getLeft();//改变左边距
        }else if(currentIndicatorLeft==publishedRadio.getLeft()){
            TranslateAnimation translateAnimation=new TranslateAnimation(currentIndicatorLeft,screenWidth/3 , 0, 0);
            animationSet.addAnimation(translateAnimation);
            animationSet.setFillBefore(true);//动画停在初始状态
            animationSet.setFillAfter(true);//动画停在结束状态
            animationSet.setDuration(100);//动画时长
            flagView.startAnimation(animationSet);//动画开始
            currentIndicatorLeft = publishedRadio.getLeft();//改变左边距
        }else if(currentIndicatorLeft==trajectoryRadio.getLeft()){
            TranslateAnimation translateAnimation=new TranslateAnimation(currentIndicatorLeft,screenWidth*2/3 , 0, 0);
            animationSet.addAnimation(translateAnimation);
            animationSet.setFillBefore(true);//动画停在初始状态
            animationSet.setFillAfter(true);//动画停在结束状态
            animationSet.setDuration(100);//动画时长
            flagView.startAnimation(animationSet);//动画开始
            currentIndicatorLeft = trajectoryRadio.getLeft();//改变左边距
        }
    }

    /**
     * Hides every created fragment, then shows or creates the one for index in the same
     * transaction, so only one tab is visible after commit. Any index other than 1 to 3 just hides
     * them all. Arguments are captured when a fragment is created, so later changes to the profile
     * fields never reach an existing fragment.
     */
    public void showFragment(int index) {
        view=index;
        topTabBarLayout.setFocusableInTouchMode(true);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        hideFragments(ft);
        switch (index) {
            case 1:
                if (taInformationFragment!= null) {
                    ft.show(taInformationFragment);
                } else {
                    taInformationFragment= new TaInformationFragment();
                    Bundle argsTaInfo = new Bundle();
                    argsTaInfo.putString("userName",userName);
                    argsTaInfo.putString("userSex",userSex);
                    argsTaInfo.putString("userArea",userArea);
                    argsTaInfo.putString("userSign",userSign);
                    argsTaInfo.putBoolean("beautican",false);
                    // name and img are created as ArrayList (see their declarations), so these
                    // casts hold as long as those lists are not replaced by another List type.
                    argsTaInfo.putStringArrayList("name", (ArrayList<String>) name);
                    argsTaInfo.putStringArrayList("img", (ArrayList<String>) img);
                    argsTaInfo.putString("beauticianIntro",beauticianIntro+"");
                    argsTaInfo.putString("serviceZone",serviceZone+"");
                    argsTaInfo.putStringArrayList("beauticianPhoto",(ArrayList<String>)beauticianPhoto);
                    taInformationFragment.setArguments(argsTaInfo);
                    ft.add(R.id.fragment, taInformationFragment);
                }
                break;
            case 2:
                if (taPublishedFragment!= null) {
                    ft.show(taPublishedFragment);
                } else {
                    taPublishedFragment= new TaPublishedFragment();
                    Bundle argsPublish=new Bundle();
                    argsPublish.putString("userId",userUid);
                    taPublishedFragment.setArguments(argsPublish);
                    ft.add(R.id.fragment, taPublishedFragment);
                }
                break;
            case 3:
                if (taTrajectoryFragment!= null) {
                    ft.show(taTrajectoryFragment);
                } else {
                    taTrajectoryFragment= new TaTrajectoryFragment();
                    Bundle argstaTrajectory=new Bundle();
                    argstaTrajectory.putString("userId",userUid);
                    taTrajectoryFragment.setArguments(argstaTrajectory);
                    ft.add(R.id.fragment, taTrajectoryFragment);
                }
                break;
        }
        ft.commit();
    }

    /**
     * Only fragments that have already been created are hidden; null ones are skipped.
     */
    public void hideFragments(FragmentTransaction transaction) {
        if (taInformationFragment != null) {
            transaction.hide(taInformationFragment);
        }
        if (taPublishedFragment != null) {
            transaction.hide(taPublishedFragment);
        }
        if (taTrajectoryFragment != null) {
            transaction.hide(taTrajectoryFragment);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each case slides the indicator from its last left edge to the chosen tab's slot; with
        // 1080 px the targets are 0, 360 and 720. It then stores the button's own getLeft(), which
        // is the value onScrollListener matches against, and switches the fragment.
        AnimationSet animationSet=new AnimationSet(true);
        switch (checkedId){
            case R.id.taHomeRadio:
                TranslateAnimation translateAnimation=new TranslateAnimation(currentIndicatorLeft,0 , 0, 0);
                animationSet.addAnimation(translateAnimation);
                animationSet.setFillBefore(true);//动画停在初始状态
                animationSet.setFillAfter(true);//动画停在结束状态
                animationSet.setDuration(100);//动画时长
                flagView.startAnimation(animationSet);//动画开始
                currentIndicatorLeft = taHomeRadio.getLeft();//改变左边距
                showFragment(1);
                break;
            case R.id.publishedRadio:
                TranslateAnimation translateAnimation1=new TranslateAnimation(currentIndicatorLeft,screenWidth/3 , 0, 0);
                animationSet.addAnimation(translateAnimation1);
                animationSet.setFillBefore(true);//动画停在初始状态
                animationSet.setFillAfter(true);//动画停在结束状态
                animationSet.setDuration(100);//动画时长
                flagView.startAnimation(animationSet);//动画开始
                currentIndicatorLeft = publishedRadio.getLeft();//改变左边距
                showFragment(2);
                break;
            case R.id.trajectoryRadio:
                TranslateAnimation translateAnimation2=new TranslateAnimation(currentIndicatorLeft,screenWidth*2/3 , 0, 0);
                animationSet.addAnimation(translateAnimation2);
                animationSet.setFillBefore(true);//动画停在初始状态
                animationSet.setFillAfter(true);//动画停在结束状态
                animationSet.setDuration(100);//动画时长
                flagView.startAnimation(animationSet);//动画开始
                currentIndicatorLeft = trajectoryRadio.getLeft();//改变左边距
                showFragment(3);
                break;
        }
    }

    /**
     * Both back views close the page. Following requires a login; otherwise LoginActivity opens,
     * and nothing retries the follow afterwards.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.backImage:
                finish();
                break;
            case R.id.backImageView:
                finish();
                break;
            case R.id.attentionBox:
                if (SharedPreferencesUtil.isLogin(activity)){
                    startAttention();
                }else{
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
        }
    }

    /**
     * Posts a follow request for the viewed user with the fixed userType "2". On success only the
     * local icon and isMyAttentionOther flip; the profile is not fetched again.
     */
    private void startAttention(){
        String followUid = userUid;//被关注用户Id
        String userType = "2";//被关注者的身份


        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("visitor", AppUtils.getClientType());// 来源类型
        params.put("unique_id", AppUtils.getDriverId(activity));// 设备唯一标识
        params.put("client", AppUtils.getDriverName());// 设备型号
        params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));// 登录用户ID
        params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));// 登录密钥
        params.put("followUid",followUid);
        params.put("userType",userType);
        asyncHttpClient.post("https://api.app-backend.example/User/follow",params, new AsyncHttpResponseHandler(){
            // Same result code scheme as the profile request: 0 is success, -1 is a network or
            // parse failure, and other values carry the server msg.
            String msg="";//操作信息
            int resultCode=-1;
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                LogUtils.e("TAG:content:ATTENTION:"+content);
                if (!StringUtils.isEmpty(content)){
                    try {
                        JSONObject jsonObject=new JSONObject(content);
                        resultCode=Integer.parseInt(jsonObject.getString("error"));
                        if (resultCode!=0){
                            msg=jsonObject.getString("msg");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        resultCode=-1;
                    }
                }else{
                    resultCode=-1;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeRequestDialog();
                if (resultCode==0){
                    if (isMyAttentionOther.equals("1")){
                        attentionBox.setImageResource(R.drawable.activity_ta_home_attention_normal);
                        isMyAttentionOther="2";
                    }else{
                        attentionBox.setImageResource(R.drawable.activity_ta_home_attention_checked);
                        isMyAttentionOther="1";
                    }
                }else if (resultCode==-1){
                    alert(getString(R.string.net_error));
                }else{
                    alert(msg);
                }
            }
        });
    }

    /**
     * Passed to the information fragment under "name" and "img" in showFragment; they are
     * initialized as ArrayList so the casts there succeed.
     */
    List<String> name=new ArrayList<>();
    List<String> img=new ArrayList<>();
}
