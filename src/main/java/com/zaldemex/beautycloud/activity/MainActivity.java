/*
 * Hosts the app's main tabbed screen, where a radio group picks which of six fragments is visible
 * inside the mainFragment container. onCreate binds the views, conditionally starts a location
 * request and push registration, then shows the reservation tab. onResume re-reads the last tab
 * from shared preferences and shows it again. Every switch goes through showFragment, which hides
 * each fragment created so far and shows or lazily adds the chosen one in a single transaction.
 * Choices are persisted under the keys homePage and page.
 */
package com.zaldemex.beautycloud.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.igexin.sdk.PushManager;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.config.Application;
import com.zaldemex.beautycloud.fragment.FindFragment;
import com.zaldemex.beautycloud.fragment.MirrorFragment;
import com.zaldemex.beautycloud.fragment.ProfileFragment;
import com.zaldemex.beautycloud.fragment.ReservationFragment;
import com.zaldemex.beautycloud.fragment.home.HomeFragmentLogin;
import com.zaldemex.beautycloud.fragment.home.HomeFragmentUnLogin;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {
    private Activity activity;

    private FragmentManager fm;
    private HomeFragmentUnLogin homeFragmentUnLogin;
    private FindFragment findFragment;
    private HomeFragmentLogin homeFragment;
    private ReservationFragment reservationFragment;
    private MirrorFragment mirrorFragment;
    private ProfileFragment profileFragment;
    private String page = "1";
    private Handler handler;
    @InjectView(R.id.mainRadioGroup)
    RadioGroup mainRadioGroup;
    @InjectView(R.id.radioHome)
    RadioButton radioHome;
    @InjectView(R.id.radioFind)
    RadioButton radioFind;
    @InjectView(R.id.radioHardware)
    RadioButton radioHardware;
    @InjectView(R.id.radioReservation)
    RadioButton radioReservation;
    @InjectView(R.id.radioProfile)
    RadioButton radioProfile;
    @InjectView(R.id.mainFragment)
    FrameLayout mainFragment;
    @InjectView(R.id.radioHardwareCheck)
    ImageView radioHardwareCheck;

    private LocationClient mLocationClient;

    /**
     * Back does not finish this activity. It launches the home screen as a new task and consumes
     * the key, so the main screen stays alive and resumes in its current state. Other keys get the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 监控/拦截/屏蔽返回键
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            return true;
        } else {
            return super.onKeyDown(keyCode, keyEvent);
        }
    }

    /**
     * Order matters here. Views must be injected before initView and setListener use them, and
     * initData must set fm and the activity field before initView calls showFragment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.inject(this);
        initData();
        initView();
        setListener();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Fragments are looked up by the same tags showFragment uses when adding them. After the
     * activity is re-created, the existing fragments are therefore reused and hidden rather than
     * added a second time.
     */
    private void initData() {
        activity = this;
        //请求用户定位信息
        if (StringUtils.isEmpty(Application.latitude) || StringUtils.isEmpty(Application.longitude)) {
            initBaiDuMap();
        }
        fm = getSupportFragmentManager();
        homeFragmentUnLogin = (HomeFragmentUnLogin) fm.findFragmentByTag("tab0");
        homeFragment = (HomeFragmentLogin) fm.findFragmentByTag("tab1");
        findFragment = (FindFragment) fm.findFragmentByTag("tab2");
        reservationFragment = (ReservationFragment) fm.findFragmentByTag("tab3");
        mirrorFragment = (MirrorFragment) fm.findFragmentByTag("tab4");
        profileFragment = (ProfileFragment) fm.findFragmentByTag("tab5");
        LogUtils.e("屏幕宽度:" + getDeviceWidth());
        handler = new Handler(Looper.getMainLooper());
        //当前用户不是美导
        if (StringUtils.isEmpty(AppUtils.getDriverId(activity))) {
            initGeTui();
        }
    }

    /**
     * 初始化个推
     */
    private void initGeTui() {
        PushManager.getInstance().initialize(getApplicationContext());
        //个推的clientid
        String cid = PushManager.getInstance().getClientid(this);
        SharedPreferencesUtil.put(activity, "unique_id", cid);
        LogUtils.e("client_id" + cid);

    }

    /**
     * 初始化百度地图
     */
    private void initBaiDuMap() {
        // Uses the client held by the application object instead of creating one. initLocation
        // applies the options before start(), so the request uses them.
        mLocationClient = application.mLocationClient;
        initLocation();
        LogUtils.e("TAG:mLocationClient:START:");
        mLocationClient.start();
    }

    private void initLocation() {
        LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
        String tempcoor = "bd09ll";
        int span = 0;

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(tempMode);// 设置定位模式
        option.setCoorType(tempcoor);// 返回的定位结果是百度经纬度
        option.setScanSpan(span);// 设置发起定位请求的间隔时间
        option.setIsNeedAddress(true);
        option.setOpenGps(true);// 打开gps
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(true);
        mLocationClient.setLocOption(option);
    }

    /**
     * Writes homePage = 3 before showing tab 3. The onResume that follows onCreate then reads 3
     * and calls showFragment(3) again; that second call finds reservationFragment already set and
     * only shows it, instead of adding it twice.
     */
    private void initView() {
        //默认是预约
        SharedPreferencesUtil.put(activity, "homePage", "3");
        showFragment(3);

    }

    private void setListener() {
        mainRadioGroup.setOnCheckedChangeListener(this);
        radioHardwareCheck.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        LogUtils.e("MAIN:onResume");
        // homePage defaults to 0, which matches no branch, so with nothing stored the visible tab
        // is left unchanged. Values 2 to 5 map to the same fragment index, and 1 picks index 1
        // when logged in and 0 otherwise. For example, after the user last chose radioFind,
        // homePage is 2 and showFragment(2) runs here.
        page = String.valueOf(SharedPreferencesUtil
                .get(activity, "homePage", "0"));
        if (page.equals("3")) {

            showFragment(3);

        }
        if (page.equals("1")) {

            if (SharedPreferencesUtil.isLogin(activity)) {
                showFragment(1);
            } else {
                showFragment(0);
            }
        }


        if (page.equals("2")) {
            showFragment(2);
        }
        if (page.equals("4")) {
            showFragment(4);
        }
        if (page.equals("5")) {
            showFragment(5);
        }
        // A page value of 100 overrides the tab just restored. If radioHome was not already
        // checked, checking it fires onCheckedChanged, which shows the home fragment and rewrites
        // homePage to 1 and page to 101, so later resumes no longer see 100. If it was already
        // checked, page keeps 100.
        String exitPage = String
                .valueOf(SharedPreferencesUtil.get(activity, "page", ""));
        if (exitPage.equals("100")) {
            radioHome.setChecked(true);
            if (SharedPreferencesUtil.isLogin(activity)) {
                showFragment(1);
            } else {
                showFragment(0);
            }

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Checking radioHardware triggers onCheckedChanged, which shows index 3. If
            // radioHardware is already checked, no change event fires and only the image is
            // updated.
            case R.id.radioHardwareCheck:
                radioHardwareCheck.setImageResource(R.drawable.activity_main_logo_pressed);
                radioHardware.setChecked(true);
                break;
        }
    }

    // Fragment切换显示
    public void showFragment(int index) {
        // 获得Fragment事务
        FragmentTransaction ft = fm.beginTransaction();
        // 隐藏所有Fragment
        hideFragments(ft);

        // 当前Fragment为null时，new出需要显示的Fragment
        switch (index) {
            // Each case reuses the fragment if its field is set, and otherwise creates it and adds
            // it to mainFragment under the tag initData looks up. Indexes 0 and 1 are the
            // logged-out and logged-in home; an index outside 0 to 5 leaves every fragment hidden.
            case 0:
                if (homeFragmentUnLogin != null)
                    ft.show(homeFragmentUnLogin);
                else {
                    homeFragmentUnLogin = new HomeFragmentUnLogin();
                    ft.add(R.id.mainFragment, homeFragmentUnLogin, "tab0");
                }
                break;
            case 1:
                if (homeFragment != null)
                    ft.show(homeFragment);
                else {
                    homeFragment = new HomeFragmentLogin();
                    ft.add(R.id.mainFragment, homeFragment, "tab1");
                }
                break;
            case 2:

                if (findFragment != null)
                    ft.show(findFragment);
                else {
                    findFragment = new FindFragment();
                    ft.add(R.id.mainFragment, findFragment, "tab2");
                }
                break;
            case 3:

                if (reservationFragment != null)
                    ft.show(reservationFragment);
                else {
                    reservationFragment = new ReservationFragment();
                    ft.add(R.id.mainFragment, reservationFragment, "tab3");
                }
                break;
            case 4:

                if (mirrorFragment != null)
                    ft.show(mirrorFragment);
                else {
                    mirrorFragment = new MirrorFragment();
                    ft.add(R.id.mainFragment, mirrorFragment, "tab4");
                }
                break;
            case 5:

                if (profileFragment != null)
                    ft.show(profileFragment);
                else {
                    profileFragment = new ProfileFragment();
                    ft.add(R.id.mainFragment, profileFragment, "tab5");
                }
                break;
        }

        // Commits the hides together with the show or add as one change. The transaction runs
        // later, but the field assigned above is already set, so a repeated call shows the
        // fragment rather than adding it again.
        ft.commit();
    }

    // 隐藏所有Fragment
    public void hideFragments(FragmentTransaction ft) {
        // Only fragments that exist are hidden; tabs not shown yet are still null and are skipped.
        // Both home fragments are hidden, so a change in login state does not leave the other one
        // visible.
        if (homeFragmentUnLogin != null) {
            ft.hide(homeFragmentUnLogin);
        }
        if (findFragment != null) {
            ft.hide(findFragment);
        }
        if (homeFragment != null) {
            ft.hide(homeFragment);
        }
        if (reservationFragment != null) {
            ft.hide(reservationFragment);
        }
        if (mirrorFragment != null) {
            ft.hide(mirrorFragment);
        }
        if (profileFragment != null) {
            ft.hide(profileFragment);
        }


    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each tab stores its fragment index in homePage so onResume can restore it, and stores
        // 101 in page. The image shows its pressed drawable only for radioHardware, which maps to
        // index 3; radioReservation maps to index 4.
        switch (checkedId) {
            case R.id.radioHome:
                radioHardwareCheck.setImageResource(R.drawable.activity_main_logo_normal);
                if (SharedPreferencesUtil.isLogin(activity)) {
                    showFragment(1);
                } else {
                    showFragment(0);
                }
                SharedPreferencesUtil.put(activity, "homePage", "1");
                SharedPreferencesUtil.put(activity, "page", "101");

                break;
            case R.id.radioFind:
                radioHardwareCheck.setImageResource(R.drawable.activity_main_logo_normal);
                showFragment(2);
                SharedPreferencesUtil.put(activity, "homePage", "2");
                SharedPreferencesUtil.put(activity, "page", "101");
                break;
            case R.id.radioHardware:
                showFragment(3);
                radioHardwareCheck.setImageResource(R.drawable.activity_main_logo_pressed);
                SharedPreferencesUtil.put(activity, "homePage", "3");
                SharedPreferencesUtil.put(activity, "page", "101");
                break;
            case R.id.radioReservation:
                radioHardwareCheck.setImageResource(R.drawable.activity_main_logo_normal);
                showFragment(4);
                SharedPreferencesUtil.put(activity, "homePage", "4");
                SharedPreferencesUtil.put(activity, "page", "101");
                break;
            // Profile requires login. When logged in, it stores 102 in page and shows index 5;
            // otherwise it opens LoginActivity and leaves homePage, page and the shown fragment as
            // they were.
            case R.id.radioProfile:
                if (SharedPreferencesUtil.isLogin(activity)) {
                    SharedPreferencesUtil.put(activity, "page", "102");
                    LogUtils.e("onResume:HEHEHEHEHE");
                    radioHardwareCheck.setImageResource(R.drawable.activity_main_logo_normal);
                    showFragment(5);
                    SharedPreferencesUtil.put(activity, "homePage", "5");
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }

                break;

        }

    }

}
