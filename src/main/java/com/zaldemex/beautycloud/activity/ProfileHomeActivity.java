/*
 * Shows the signed-in user's profile home page. A header holds the avatar, name, follow, fan and
 * points counts and a level badge, above four tabs whose content fragments share one container.
 * onCreate binds the views, reads the screen size and the launch extra, and shows the first tab.
 * It then wires the listeners and requests the profile data, whose handler fills the header
 * through setView. Scrolling moves the tab bar and tab strip between hidden and pinned parents at
 * thresholds measured in onWindowFocusChanged. Tab changes slide the indicator and swap fragments.
 * Tapping the avatar offers a camera or album pick, and onRestart uploads the last image held in
 * the shared static Bimp list.
 */
package com.zaldemex.beautycloud.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.config.Constants;
import com.zaldemex.beautycloud.fragment.ProfileActivitiesFragment;
import com.zaldemex.beautycloud.fragment.ProfileCollectionFragment;
import com.zaldemex.beautycloud.fragment.ProfileInfoFragment;
import com.zaldemex.beautycloud.fragment.TaPublishedFragment;
import com.zaldemex.beautycloud.model.Bimp;
import com.zaldemex.beautycloud.model.BimpModel;
import com.zaldemex.beautycloud.utils.AnimatorUtils;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.FileUtils;
import com.zaldemex.beautycloud.utils.ImageDownLoader;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.Options;
import com.zaldemex.beautycloud.utils.PictureUtil;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.RoundImageView;
import com.zaldemex.beautycloud.view.TopFloatScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人主页
 */
public class ProfileHomeActivity extends BaseActivity implements TopFloatScrollView.OnScrollListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener {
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
    @InjectView(R.id.userInfoGroup)
    RadioGroup userInfoGroup;
    @InjectView(R.id.profileInfoRadio)
    RadioButton profileInfoRadio;
    @InjectView(R.id.dynamicRadio)
    RadioButton dynamicRadio;
    @InjectView(R.id.collectionRadio)
    RadioButton collectionRadio;
    @InjectView(R.id.activityRadio)
    RadioButton activityRadio;
    @InjectView(R.id.flagView)
    ImageView flagView;
    @InjectView(R.id.fragment)
    FrameLayout fragment;
    @InjectView(R.id.backImageView)
    ImageView backImageView;
    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.user_name)
    TextView user_name;
    @InjectView(R.id.attentionText)
    TextView attentionText;
    @InjectView(R.id.intefralText)
    TextView intefralText;
    @InjectView(R.id.fanceText)
    TextView fanceText;
    @InjectView(R.id.levelImage)
    ImageView levelImage;
    @InjectView(R.id.userImageView)
    RoundImageView userImageView;
    @InjectView(R.id.userNameText)
    TextView userNameText;
    @InjectView(R.id.mainBg)
    ImageView mainBg;

    /**
     * Set to this in initData. Listeners and inner handlers use it as the Context, so it is null
     * until initData runs.
     */
    private Activity activity;
    /**
     * Scroll offset at which the tab bar gets pinned: the bottom of userInfoLayout minus the
     * height of the visible top bar. It is computed in onWindowFocusChanged and stays 0 until
     * then.
     */
    private int topTabLayoutTop;
    /**
     * Scroll offset at which tabLayout moves into topFloatTab. It is also computed when the window
     * gains focus.
     */
    private int tabLayoutTop;
    private int scrollPostion;
    /**
     * Offset the indicator last animated to. onScrollListener compares it with each radio's left
     * edge to pick the tab to re-anchor on.
     */
    private int currentIndicatorLeft;
    /**
     * Index of the fragment currently shown, from 1 to 4. It starts at 1 so that initView opens
     * the profile info tab.
     */
    private int view = 1;

    private ProfileInfoFragment profileInfoFragment;
    private TaPublishedFragment profileDynamicFragment;
    private ProfileCollectionFragment profileCollectionFragment;
    private ProfileActivitiesFragment profileActivitiesFragment;
    private int topBarHeight, tabLayoutHeight;
    private FragmentManager fragmentManager;
    private String userFace, userNmae, fansNum, attentionNum, userAddress, userSex, userArea, userSina, userLevel, userNum, userPraisePublishNum;
    private String integral, level, beautician_status;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    private int screenWidth, screenHeight;
    /**
     * Request code 0 for the camera intent, matched in onActivityResult.
     */
    private static final int TAKE_PICTURE = 0x000000;
    /**
     * File path the camera is told to write to. doTakePhoto sets it and onActivityResult reads it
     * back.
     */
    private String path = "";
    /**
     * Non-null only while the avatar popup is showing; closePopWindow clears it.
     */
    private PopupWindow popupWindowUserImage;
    private TextView takePhoto, album, cancel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_home);
        ButterKnife.inject(this);

        initData();
        initView();
        setListener();
        getNetData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below so the analytics library can time this page.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 获取个人信息
     */
    private void getNetData() {
        // Without a connection no request is made, and only the network error alert is shown.
        if (NetWorkUtils.isConnected(activity)) {
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("visitor", AppUtils.getClientType());
            params.put("unique_id", AppUtils.getDriverId(activity));
            params.put("client", AppUtils.getDriverName());
            // uid and loginKey are read from shared preferences with empty-string defaults, and
            // String.valueOf turns whatever is stored into text.
            params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
            params.put("rate", StringUtils.screenRate(activity) + "");
            params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
            client.get("https://api.beautyshop.example/UserCenter/getUserHomePageInfo", params, new AsyncHttpResponseHandler() {
                // Starts at -1, so a request that fails without reaching onSuccess is reported as
                // a network error in onFinish.
                private int resultCode = -1;
                String msg = "";

                @Override
                public void onStart() {
                    super.onStart();

                    showRequestDialog(getString(R.string.now_loading));
                }

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    LogUtils.e("TAG:个人主页数据:" + content);
                    if (!StringUtils.isEmpty(content)) {
                        try {
                            JSONObject json = new JSONObject(content);
                            // The server reports its status as a string under error. 0 means
                            // success, and any other value comes with a msg.
                            resultCode = Integer.parseInt(json.getString("error"));
                            if (resultCode == 0) {
                                // Every key read with getString is required. A missing one throws
                                // JSONException, which sets resultCode to -1. The fields already
                                // read keep their values, but setView is not called.
                                JSONObject object = json.getJSONObject("homePageInfo");
                                userFace = object.getString("userFace");
                                userNmae = object.getString("userName");
                                userNum = object.getString("userNumber");
                                attentionNum = object.getString("attentionNum");
                                fansNum = object.getString("fansNum");
                                userAddress = object.getString("userAddress");
                                userSex = object.getString("userSex");
                                userArea = object.getString("userArea");
                                userSina = object.getString("userSign");
                                userLevel = object.getString("userLevel");
                                userPraisePublishNum = object.getString("userPraisePublishNum");
                                integral = object.getString("integral");
                            } else {
                                msg = json.getString("msg");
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
                    LogUtils.e("TAG:result_code:" + resultCode);
                    closeRequestDialog();
                    if (resultCode == 0) {

                        setView();
                    } else if (resultCode == -1) {
                        alert(getString(R.string.net_error));
                    } else {
                        alert(msg);
                    }

                }
            });
        } else {
            alert(getString(R.string.net_error));
        }
    }

    /**
     * Fills the header from the fields set by getNetData. It is called only when resultCode was 0.
     */
    private void setView() {
        // An empty avatar URL falls back to the bundled default image instead of going through the
        // loader.
        if (!StringUtils.isEmpty(userFace)) {
            imageLoader.displayImage(userFace, userImageView, options);
        } else {
            userImageView.setImageResource(R.drawable.icon_app_default_user_image);
        }
        // Each count is shown as a label followed by its value in parentheses; for example,
        // attentionNum "12" gives 关注(12).
        attentionText.setText("关注(" + attentionNum + ")");
        fanceText.setText("粉丝(" + fansNum + ")");
        intefralText.setText("积分(" + integral + ")");
        userNameText.setText(userNmae);
        user_name.setText(userNmae);
        // The level of the badge drawable is capped at 13: userLevel "15" sets 13, while "7" sets
        // 7. userLevel must parse as an integer.
        if (Integer.parseInt(userLevel) > 12) {
            levelImage.getDrawable().setLevel(13);
        } else {
            levelImage.getDrawable().setLevel(Integer.parseInt(userLevel));
        }
    }

    private void blur(Bitmap bkg, View view) {
        // factor the view size is divided by before blurring
        int scaleFactor = 1;

        Bitmap overlay = Bitmap.createBitmap((view.getMeasuredWidth() / scaleFactor) + 0, (view.getMeasuredHeight() / scaleFactor) + 0, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        canvas.translate(-view.getLeft() / scaleFactor, -view.getTop() / scaleFactor);
        canvas.scale(1f / scaleFactor, 1f / scaleFactor);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bkg, 0f, 0f, paint);

        overlay = PictureUtil.doBlur(overlay, 20, true);


        view.setBackground(new BitmapDrawable(getResources(), overlay));
    }

    private void initData() {
        // Keeps this activity as the shared Context for listeners and inner handlers.
        activity = this;
        fragmentManager = getSupportFragmentManager();
        DisplayMetrics dm = new DisplayMetrics();
        // The screen size in pixels drives the indicator width and the quarter-width offsets used
        // in the tab animations.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        options = Options.getListOptions413();
        currentIndicatorLeft = 0;

        // The fragment container is never shorter than the screen height, whatever the shown
        // fragment contains.
        fragment.setMinimumHeight(screenHeight);

        Intent intent = getIntent();
        // beautician_status comes from the launching intent and is passed on to
        // ProfileInfoFragment. It is null if the extra is absent.
        beautician_status = intent.getStringExtra("beautician_status");
    }

    private void initView() {
        // The indicator is one quarter of the screen wide, one slot per tab; on a 1080-pixel
        // screen that is 270.
        flagView.setMinimumWidth(screenWidth / 4);
        flagView.setMaxWidth(screenWidth / 4);
        userInfoLayout.setFocusableInTouchMode(true);
        // Shows the tab given by view, which is 1 on first start.
        showFragment(view);
    }

    private void setListener() {
        // The activity handles clicks for the avatar, both back buttons and the three counters in
        // onClick; the level badge has its own listener.
        userImageView.setOnClickListener(this);
        userInfoGroup.setOnCheckedChangeListener(this);
        topFloatScrollview.setOnScrollListener(this);
        backImage.setOnClickListener(this);
        backImageView.setOnClickListener(this);
        intefralText.setOnClickListener(this);
        attentionText.setOnClickListener(this);
        fanceText.setOnClickListener(this);
        levelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity,ProfileLevelActivity.class));
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Measured here rather than in onCreate because layout positions are only known once
            // the window has focus. With the user info bottom at 600 and a top bar 120 high, the
            // bar pins at scroll 480.
            topTabLayoutTop = userInfoLayout.getBottom() - topBarLayoutVisible.getHeight();
            // For example, a bottomFloatTab top of 700 and a height of 100 give a threshold of
            // 600.
            tabLayoutTop = bottomFloatTab.getTop() - bottomFloatTab.getHeight();
        }
    }

    @Override
    public void onScroll(int scrolly) {
        scrollPostion = scrolly;
        onScrollListener(scrollPostion);
    }

    private void onScrollListener(int scrollPostion) {
        // Below the threshold the tab bar lives in topBarLayoutGone, which is hidden; at or above
        // it the bar moves to topBarLayoutVisible. The parent check stops it being moved again on
        // every scroll event.
        if (scrollPostion >= topTabLayoutTop) {
            //linearlayout tabLayout到达顶部布局
            if (topTabBarLayout.getParent() != topBarLayoutVisible) {
                // A view can have only one parent, so it is removed from the old container before
                // being added to the new one. Adding it first would throw IllegalStateException.
                topBarLayoutGone.removeView(topTabBarLayout);
                topBarLayoutVisible.addView(topTabBarLayout);
                topTabBarLayout.setVisibility(View.VISIBLE);
            }
        } else {
            //reset
            if (topTabBarLayout.getParent() != topBarLayoutGone) {
                topBarLayoutVisible.removeView(topTabBarLayout);
                topBarLayoutGone.addView(topTabBarLayout);
                topTabBarLayout.setVisibility(View.GONE);

            }

        }
        // The same pattern applies to tabLayout: at or past tabLayoutTop it sits in topFloatTab,
        // otherwise it goes back into bottomFloatTab.
        if (scrollPostion >= tabLayoutTop) {
            //linearlayout tabLayout 到达置换顶部布局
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

        // 指示器位移
        AnimationSet animationSet = new AnimationSet(true);
        // Each scroll replays a 100 ms animation to the slot of whichever radio's left edge equals
        // currentIndicatorLeft. The slots are 0, screenWidth/4, 2*screenWidth/4 and
        // 3*screenWidth/4. If no radio matches, nothing is animated.
        if (currentIndicatorLeft == profileInfoRadio.getLeft()) {
            TranslateAnimation translate = new TranslateAnimation(currentIndicatorLeft, 0f, 0f, 0f);
            animationSet.addAnimation(translate);

            // Fill before and fill after keep the indicator drawn at the end offset once the
            // animation finishes, because the view itself is not moved.
            animationSet.setFillBefore(true);
            animationSet.setFillAfter(true);
            animationSet.setDuration(100);
            flagView.startAnimation(animationSet);
            currentIndicatorLeft = profileInfoRadio.getLeft();
        } else if (currentIndicatorLeft == dynamicRadio.getLeft()) {
            TranslateAnimation translate = new TranslateAnimation(currentIndicatorLeft, screenWidth / 4, 0f, 0f);
            animationSet.addAnimation(translate);

            animationSet.setFillBefore(true);
            animationSet.setFillAfter(true);
            animationSet.setDuration(100);
            flagView.startAnimation(animationSet);
            currentIndicatorLeft = dynamicRadio.getLeft();
        } else if (currentIndicatorLeft == collectionRadio.getLeft()) {
            TranslateAnimation translate = new TranslateAnimation(currentIndicatorLeft, screenWidth * 2 / 4, 0f, 0f);
            animationSet.addAnimation(translate);

            animationSet.setFillBefore(true);
            animationSet.setFillAfter(true);
            animationSet.setDuration(100);
            flagView.startAnimation(animationSet);
            currentIndicatorLeft = collectionRadio.getLeft();
        } else if (currentIndicatorLeft == activityRadio.getLeft()) {
            TranslateAnimation translate = new TranslateAnimation(currentIndicatorLeft, 3 * screenWidth / 4, 0f, 0f);
            animationSet.addAnimation(translate);

            animationSet.setFillBefore(true);
            animationSet.setFillAfter(true);
            animationSet.setDuration(100);
            flagView.startAnimation(animationSet);
            currentIndicatorLeft = activityRadio.getLeft();
        }

    }

    /**
     * 显示当前的Fragment界面
     *
     * @param index
     */

    public void showFragment(int index) {
        // Records the shown index so later calls can read it; valid values are 1 to 4.
        view = index;
        topTabBarLayout.setFocusableInTouchMode(true);
        FragmentTransaction ft = fragmentManager.beginTransaction();

        // Hiding every existing fragment first leaves at most one visible after the transaction.
        hideFragments(ft);
        switch (index) {
            // Each fragment is created and added to the container only once. Later selections just
            // show it again, so it keeps its state.
            case 1:
                if (profileInfoFragment != null) {
                    ft.show(profileInfoFragment);
                } else {
                    profileInfoFragment = new ProfileInfoFragment();
                    Bundle arg1 = new Bundle();
                    // ProfileInfoFragment receives beautician_status from the launch intent.
                    arg1.putString("beautician_status", beautician_status);
                    profileInfoFragment.setArguments(arg1);
                    ft.add(R.id.fragment, profileInfoFragment);
                }

                break;
            case 2:
                if (profileDynamicFragment != null) {
                    ft.show(profileDynamicFragment);
                } else {
                    profileDynamicFragment = new TaPublishedFragment();
                    Bundle arg2 = new Bundle();
                    // TaPublishedFragment is given the stored uid under the userId key.
                    arg2.putString("userId", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
                    profileDynamicFragment.setArguments(arg2);
                    ft.add(R.id.fragment, profileDynamicFragment);
                }

                break;
            case 3:
                if (profileCollectionFragment != null) {
                    ft.show(profileCollectionFragment);
                } else {
                    profileCollectionFragment = new ProfileCollectionFragment();
                    ft.add(R.id.fragment, profileCollectionFragment);
                }

                break;
            case 4:
                if (profileActivitiesFragment != null) {
                    ft.show(profileActivitiesFragment);
                } else {
                    profileActivitiesFragment = new ProfileActivitiesFragment();
                    ft.add(R.id.fragment, profileActivitiesFragment);
                }

                break;


        }
        // The transaction is committed even for an index outside 1 to 4; in that case all
        // fragments are simply hidden.
        ft.commit();
    }

    /**
     * 当Activity中fragment不为空时，隐藏所有Fragment
     *
     * @param transaction
     */

    public void hideFragments(FragmentTransaction transaction) {
        // The null checks skip fragments that have not been created yet. The caller commits the
        // transaction.
        FragmentTransaction ft = transaction;

        if (profileInfoFragment != null) {
            ft.hide(profileInfoFragment);
        }

        if (profileDynamicFragment != null) {
            ft.hide(profileDynamicFragment);
        }

        if (profileCollectionFragment != null) {
            ft.hide(profileCollectionFragment);
        }
        if (profileActivitiesFragment != null) {
            ft.hide(profileActivitiesFragment);
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 指示器位移
        AnimationSet animationSet = new AnimationSet(true);
        // Each case animates the indicator from its last offset to the tab's quarter slot, stores
        // the radio's left edge as the new position, then switches fragments. For example, on a
        // 1080-pixel screen, checking collectionRadio from the first tab slides from 0 to 540.
        switch (checkedId) {
            case R.id.profileInfoRadio:
                TranslateAnimation translate = new TranslateAnimation(currentIndicatorLeft, 0f, 0f, 0f);
                animationSet.addAnimation(translate);

                animationSet.setFillBefore(true);
                animationSet.setFillAfter(true);
                animationSet.setDuration(100);

                flagView.startAnimation(animationSet);
                currentIndicatorLeft = profileInfoRadio.getLeft();
                // 当Tab选中才干显示 Fragment
                showFragment(1);
                break;
            case R.id.dynamicRadio:
                TranslateAnimation translate1 = new TranslateAnimation(currentIndicatorLeft, screenWidth / 4, 0f, 0f);
                animationSet.addAnimation(translate1);

                animationSet.setFillBefore(true);
                animationSet.setFillAfter(true);
                animationSet.setDuration(100);

                flagView.startAnimation(animationSet);
                currentIndicatorLeft = dynamicRadio.getLeft();

                // 当Tab选中才干显示 Fragment
                showFragment(2);
                break;
            case R.id.collectionRadio:
                TranslateAnimation translate2 = new TranslateAnimation(currentIndicatorLeft, screenWidth * 2 / 4, 0f, 0f);
                animationSet.addAnimation(translate2);

                animationSet.setFillBefore(true);
                animationSet.setFillAfter(true);
                animationSet.setDuration(100);

                flagView.startAnimation(animationSet);
                currentIndicatorLeft = collectionRadio.getLeft();

                showFragment(3);
                break;
            // This is the last case, so falling out of the switch needs no break.
            case R.id.activityRadio:
                TranslateAnimation translate3 = new TranslateAnimation(currentIndicatorLeft, 3 * screenWidth / 4, 0f, 0f);
                animationSet.addAnimation(translate3);

                animationSet.setFillBefore(true);
                animationSet.setFillAfter(true);
                animationSet.setDuration(100);

                flagView.startAnimation(animationSet);
                currentIndicatorLeft = activityRadio.getLeft();

                // 当Tab选中才干显示 Fragment
                showFragment(4);
        }


    }

    @Override
    public void onClick(View v) {
        // Clicks on the popup's three items also arrive here, because showPopWindow registers this
        // activity as their listener.
        switch (v.getId()) {
            case R.id.userImageView:
                showPopWindow();
                break;
            case R.id.backImage:
                finish();
                break;
            case R.id.backImageView:
                finish();
                break;
            case R.id.attentionText:
                startActivity(new Intent(activity,ProfileAttentionActivity.class));
                break;
            case R.id.intefralText:
                // Passes the points value loaded by getNetData, which is null if that request has
                // not succeeded.
                Intent intent1 = new Intent(activity, ProfileIntegralActivity.class);
                intent1.putExtra("intefral",integral);
                startActivity(intent1);
                break;
            case R.id.fanceText:
                startActivity(new Intent(activity,ProfileFanceActivity.class));
                break;
            case R.id.cancel:
                closePopWindow();
                break;
            case R.id.takePhoto:
                // Both photo paths close the popup and reset the shared Bimp state before
                // starting, so leftover images from earlier picks are gone.
                closePopWindow();
                clearData();
                doTakePhoto();
                break;
            case R.id.album:
                closePopWindow();
                clearData();
                startNewActivity(activity, new Intent(activity, ShowImageActivity.class));
                break;
        }
    }
    private void clearData() {
        // Bimp holds static state shared across screens. Its image lists, count and flag are reset
        // here, and FileUtils.deleteDir is called.
        Bimp.bmp.clear();
        Bimp.drr.clear();
        Bimp.max = 0;
        FileUtils.deleteDir();
        Bimp.act_bool = true;
    }

    private void doTakePhoto() {
        String SDState = Environment.getExternalStorageState();
        // The camera writes to external storage. Without a mounted card, a toast is shown and no
        // intent is sent.
        if (SDState.equals(Environment.MEDIA_MOUNTED)) {
            String path = Environment.getExternalStorageDirectory()
                    + "/zaldemex/";

            // Creates the app folder on first use.
            File destDir = new File(path);
            if (!destDir.exists()) {
                destDir.mkdirs();
            }
            // 直接使用Intent调用相机
            Intent intent = new Intent(
                    "android.media.action.IMAGE_CAPTURE");
            // 把文件地址转换成Uri格式
            File vFile = new File(destDir, String
                    .valueOf(System.currentTimeMillis()) + ".jpg");
            // this.path is the field, not the local path above. The camera saves to this file
            // because of EXTRA_OUTPUT, and keeping the path lets onActivityResult record it.
            this.path = vFile.getPath();
            Uri uri = Uri.fromFile(vFile);
            // 设置系统相机拍摄照片完成后图片文件的存放地址
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.putExtra("android.intent.extra.videoQuality", 0);
            // The result comes back with request code TAKE_PICTURE.
            startActivityForResult(intent, TAKE_PICTURE);

        } else {
            Toast.makeText(activity, "没有储存卡", Toast.LENGTH_LONG)
                    .show();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TAKE_PICTURE:
                // The photo is added as a BimpModel of type 0, but only if the camera returned
                // RESULT_OK and the shared list is still below Constants.MAX_IMAGE_SIZE.
                if (Bimp.drr.size() < Constants.MAX_IMAGE_SIZE && resultCode == RESULT_OK) {
                    BimpModel model = new BimpModel();
                    model.setType(0);
                    model.setUrl(path);
                    Bimp.drr.add(model);
                }
                break;
        }
    }
    /**
     * 编辑个人栏目pop
     */
    private void showPopWindow() {
        // The popup layout is inflated fresh each time, and the three TextView fields are rebound
        // to its items.
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popView = inflater.inflate(R.layout.popwindow_set_user_image,
                null);
        takePhoto = (TextView) popView.findViewById(R.id.takePhoto);
        album = (TextView) popView.findViewById(R.id.album);
        cancel = (TextView) popView.findViewById(R.id.cancel);


        takePhoto.setOnClickListener(this);
        album.setOnClickListener(this);
        cancel.setOnClickListener(this);

        WindowManager.LayoutParams lp = activity.getWindow()
                .getAttributes();
        // Dims the activity window to 70% opacity while the popup is open; closePopWindow sets it
        // back to 1.
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);


        popupWindowUserImage = new PopupWindow(popView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        popView.requestFocus();
        // Any touch that reaches the popup's root view closes it. Returning false leaves the event
        // unconsumed.
        popView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent ev) {
                closePopWindow();
                return false;
            }
        });
        popupWindowUserImage.setFocusable(true);
        popupWindowUserImage.update();
        // Uses the scroll view's window and places the popup at the bottom of the screen.
        popupWindowUserImage.showAtLocation(topFloatScrollview, Gravity.BOTTOM,
                0, 0);

        AnimatorUtils.setY(popupWindowUserImage.getContentView(),
                popupWindowUserImage.getHeight(), 2800000L);
    }

    private void closePopWindow() {
        // The guard makes repeated calls, such as a touch followed by an item click, do nothing
        // after the first.
        if (popupWindowUserImage != null && popupWindowUserImage.isShowing()) {
            popupWindowUserImage.dismiss();
            // Dropping the reference lets showPopWindow create a new popup the next time.
            popupWindowUserImage = null;
            WindowManager.LayoutParams lp = activity.getWindow()
                    .getAttributes();
            lp.alpha = 1f;
            activity.getWindow().setAttributes(lp);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs whenever the activity comes back after being stopped. Only when the shared list
        // holds an image is the last entry uploaded as the new avatar.
        if (Bimp.drr.size() > 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes the image at a quarter of each dimension, so 4000x3000 becomes 1000x750.
            // FileUtils then compresses it and encodes it as a string for the request.
            options.inSampleSize = 4;

            Bitmap bitMap = BitmapFactory.decodeFile(Bimp.drr.get(Bimp.drr.size() - 1).getUrl(), options);
            bitMap = FileUtils.compressImage(bitMap);
            String userFace = FileUtils.bitmaptoString(bitMap);
            if (NetWorkUtils.isConnected(activity)) {
                AsyncHttpClient client = new AsyncHttpClient();
                com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
                params.put("visitor", AppUtils.getClientType());
                params.put("unique_id", AppUtils.getDriverId(activity));
                params.put("client", AppUtils.getDriverName());
                params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
                params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
                params.put("type", "5");
                // The encoded image is sent under params, alongside type "5".
                params.put("params", userFace);

                client.post("https://api.beautyshop.example/UpdateInfo/updateInfo", params, new AsyncHttpResponseHandler() {
                    // Starts at 100, not -1. If the request fails before onSuccess runs, onFinish
                    // takes the last branch and alerts msg, which is still empty.
                    private int resultCode = 100;
                    String msg = "";

                    @Override
                    public void onStart() {
                        super.onStart();

                        showRequestDialog(getString(R.string.now_loading));
                    }

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        if (!StringUtils.isEmpty(content)) {
                            try {
                                JSONObject json = new JSONObject(content);
                                resultCode = Integer.parseInt(json.getString("error"));
                                if(resultCode != 0){
                                    msg = json.getString("msg");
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
                        // Every branch ends in clearData, so the same image is not uploaded again
                        // on the next restart.
                        if (resultCode == 0) {

                            alert(getString(R.string.modify_success));
                            // Must run before clearData, which empties Bimp.drr. The avatar is
                            // shown from the local file, with a default placeholder.
                            ImageDownLoader.showLocationImage(Bimp.drr.get(Bimp.drr.size() - 1).getUrl(), userImageView, R.drawable.icon_app_default_image_413);
                            clearData();
                        } else if (resultCode == -1) {
                            alert(getString(R.string.net_error));
                            clearData();
                        } else {
                            alert(msg);
                            clearData();
                        }
                    }
                });
            } else {
                // When offline, the picked image is dropped as well.
                alert(getString(R.string.net_error));
                clearData();
            }
        }
    }
}
