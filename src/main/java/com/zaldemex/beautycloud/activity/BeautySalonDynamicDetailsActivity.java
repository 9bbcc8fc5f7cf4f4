/*
 * Shows one salon post, identified by the "dynamicKey" intent extra. It downloads the post over
 * HTTP and fills the header, counters, text and image grid. It lets the user like or comment on
 * the post, follow or unfollow the salon, and collect or report the post from a bottom popup.
 * onCreate binds views, reads screen metrics, wires listeners, starts the download and opens the
 * comment tab; the download's onFinish then fills the views. A radio group switches between a
 * comment fragment and a praise fragment inside one container, and scroll events move the tab bar
 * between two holders once the scroll passes its position.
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
import android.view.animation.Animation;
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
import com.zaldemex.beautycloud.fragment.BeautySalonDynamicFragment;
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

public class BeautySalonDynamicDetailsActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, TopFloatScrollView.OnScrollListener {

    /**
     * Filled in initData from the display metrics. screenWidth sets the tab indicator's width and
     * travel, and screenHeight sets the fragment container's minimum height.
     */
    private int screenWidth, screenHeight;
    /**
     * Post id taken from the launching intent. It is sent with the detail request and reused as
     * the source id for like, collect, report, comment and both fragments.
     */
    private String dynamicKey;

    /**
     * A single shared loader instance, used here only for the salon logo.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Image options for the salon logo, set in initData from Options.getListOptions413.
     */
    DisplayImageOptions options;

    @InjectView(R.id.topBar)
    LinearLayout topBar;
    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.more)
    ImageButton more;
    @InjectView(R.id.loadingProgressBar)
    ProgressBar loadingProgressBar;
    @InjectView(R.id.topFloatScrollview)
    TopFloatScrollView topFloatScrollview;
    @InjectView(R.id.topViewLayout)
    LinearLayout topViewLayout;
    @InjectView(R.id.praiseRadio)
    RadioButton praiseRadio;
    @InjectView(R.id.tabViewLayoutVisble)
    LinearLayout tabViewLayoutVisble;
    @InjectView(R.id.tabViewLayout)
    LinearLayout tabViewLayout;
    @InjectView(R.id.tabViewLayoutInVisble)
    LinearLayout tabViewLayoutInVisble;
    @InjectView(R.id.fragment)
    FrameLayout fragment;
    @InjectView(R.id.squareDetailsGroup)
    RadioGroup squareDetailsGroup;
    @InjectView(R.id.commentRadio)
    RadioButton commentRadio;
    @InjectView(R.id.flagView)
    ImageView flagView;

    @InjectView(R.id.bottomBar)
    LinearLayout bottomBar;

    @InjectView(R.id.userImage)
    RoundImageView userImage;
    @InjectView(R.id.userName)
    TextView userName;
    @InjectView(R.id.pubTime)
    TextView pubTime;
    @InjectView(R.id.sourceFrom)
    TextView sourceFrom;
    @InjectView(R.id.userIsAttentioned)
    ImageView userIsAttentioned;
    @InjectView(R.id.detailsContent)
    TextView detailsContent;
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

    @InjectView(R.id.imageLayout)
    LinearLayout imageLayout;

    @InjectView(R.id.imageGridView)
    MyGridView imageGridView;

    /**
     * Rebuilt on each showSharePopwindow call and set to null by closePopWindow. A non-null value
     * means a popup was shown and has not yet been closed through closePopWindow.
     */
    private PopupWindow sharePopwindow;
    private RelativeLayout sinaLayout, qqSpaceLayout, weixinLayout, qqFriendsLayout, collectingLayout, reportlayout, backLayout,
            attentionLayout;
    private TextView cancelShare, attentionStation;
    private Activity activity;
    /**
     * currentIndicatorLeft holds the left edge of the radio the indicator last moved to.
     * tabLayoutTop is the bottom of topViewLayout, the scroll offset at which the tab bar switches
     * holder. scrollPostion keeps the last scroll value.
     */
    private int currentIndicatorLeft = 0, scrollPostion, tabLayoutTop;
    private CommentFragment commentFragment;
    private BeautySalonDynamicFragment praiseFragment;
    /**
     * Index of the tab last shown, 1 for comments and 2 for praise. It starts at 1 so onCreate
     * opens the comment tab.
     */
    private int view = 1;
    private FragmentManager fragmentManager;
    /**
     * Bound to the main looper in initData. It runs the delayed height retries on the UI thread.
     */
    private Handler handler;

    /**
     * Post fields copied as strings from the dynamicDetail object. isAttetion stays null until a
     * detail response succeeds, and the value "1" means the salon is followed.
     */
    private String beautyUid, beautyLogo, beautyName, isAttetion, key, time, content, praiseNum, commentNum,
            is_praise, is_comment, is_share, read_num;
    /**
     * Image URLs of the post. The list is cleared and refilled on each successful detail response,
     * then handed both to the grid adapter and to CommentActivity.
     */
    private List<String> imageUrls = new ArrayList<>();
    private Application application = Application.getApplication();

    private NetImageViewAdapter netImageViewAdapter;

    /**
     * Reloads the post only when some screen has set one of the three update flags and the network
     * is up. initData clears the flags first, so the resume that follows onCreate does not start a
     * second download.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (application.isForwardingFragmentUpdate || application.isCommentFragmentUpdate || application.isPraisFramgnetUpdate) {
            if (NetWorkUtils.isConnected(activity)) {
                startDownLoadData();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * The order matters. Views must be bound before initData touches the fragment container,
     * initData must set activity before any network check uses it, and setListener needs the bound
     * views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beauty_dynamic_details);
        ButterKnife.inject(this);
        initData();
        initView();
        setListener();
        getNetData();
        showFragment(view);
    }

    /**
     * With no connection, the download is not started and setNetErrorView is called instead.
     */
    private void getNetData() {
        if (NetWorkUtils.isConnected(activity)) {
            startDownLoadData();
        } else {
            setNetErrorView();
        }

    }

    /**
     * Sends device data, screen rate, the login uid and key from shared preferences, and the post
     * key as a GET request. The handler keeps its own resultCode starting at -1, so it reads as
     * failure unless a parsed response sets it. onFinish then picks the details view or the error
     * view.
     */
    private void startDownLoadData() {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());
        params.put("rate", StringUtils.screenRate(activity) + "");
        params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
        params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
        params.put("dynamicKey", dynamicKey);
        asyncHttpClient.get("https://api.salon-service.example/Beauty/dynamicDetail", params, new AsyncHttpResponseHandler() {

            int resultCode = -1;

            @Override
            public void onStart() {
                super.onStart();
                showRequestDialog(getString(R.string.now_loading));
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LogUtils.e("TAG:result:" + result);
                if (!StringUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        resultCode = Integer.parseInt(jsonObject.getString("error"));
                        if (resultCode == 0) {
                            JSONObject detailsData = jsonObject.getJSONObject("dynamicDetail");
                            key = detailsData.getString("key");
                            time = detailsData.getString("time");
                            content = detailsData.getString("content");
                            praiseNum = detailsData.getString("praiseNum");
                            commentNum = detailsData.getString("commentNum");
                            is_comment = detailsData.getString("is_comment");
                            is_praise = detailsData.getString("is_praise");
                            is_share = detailsData.getString("is_share");
                            beautyUid = detailsData.getString("beautyUid");
                            beautyLogo = detailsData.getString("beautyLogo");
                            beautyName = detailsData.getString("beautyName");
                            isAttetion = detailsData.getString("isAttetion");
                            String source = detailsData.getString("source");
                            source = source.replace("[", "");
                            source = source.replace("]", "");
                            source = source.replace("\\/", "/");
                            source = source.replace("\"", "");
                            // Clearing first keeps a reload from onResume from appending the same
                            // URLs twice. An empty source string leaves the list empty.
                            imageUrls.clear();
                            if (!StringUtils.isEmpty(source)) {
                                //解析
                                String[] strArray = StringUtils.convertStrToArray(source);
                                for (int i = 0; i < strArray.length; i++) {
                                    imageUrls.add(strArray[i]);
                                }
                            }
                            read_num = detailsData.getString("read_num");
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
                    setDetailsView();
                } else {
                    setNetErrorView();
                }
            }
        });
    }

    /**
     * Copies the downloaded fields into the views and builds a new image adapter over imageUrls on
     * each call. It ends by hiding the progress bar and showing the scroll view, which is what
     * lets setViewHeight stop retrying.
     */
    private void setDetailsView() {
        //评论
        alertsComment.setText(commentNum);
        //点赞
        alertsPraiseNumber.setText(praiseNum);
        //阅读
        alertsLooked.setText(read_num);

        //GridView图片适配器
        netImageViewAdapter = new NetImageViewAdapter(activity, imageUrls);
        imageGridView.setAdapter(netImageViewAdapter);

        detailsContent.setText(content);
        // An empty logo URL shows the built-in default avatar instead of loading through the image
        // loader.
        if (StringUtils.isEmpty(beautyLogo)) {
            userImage.setImageResource(R.drawable.icon_app_default_user_image);
        } else {
            imageLoader.displayImage(beautyLogo, userImage, options);
        }

        userName.setText(beautyName);
        // "1" shows the followed icon; any other value shows the default icon.
        if (isAttetion.equals("1")) {
            userIsAttentioned.setImageResource(R.drawable.fragment_home_item_list_attention_checked);
        } else {
            userIsAttentioned.setImageResource(R.drawable.fragment_home_item_list_attention_default);
        }
        // time is converted with timestamp2Date and then shown in the relative form that
        // friendly_time returns.
        pubTime.setText(StringUtils.friendly_time(StringUtils.timestamp2Date(time)));
        sourceFrom.setText("");

        loadingProgressBar.setVisibility(View.GONE);
        topFloatScrollview.setVisibility(View.VISIBLE);

    }

    private void setNetErrorView() {

    }


    /**
     * Keeps a reference to this activity for callbacks and a main-looper handler for the height
     * retries. It also resets the shared update flags so this screen starts from fresh data.
     */
    private void initData() {
        activity = this;
        screenWidth = getDeviceWidth();
        handler = new Handler(Looper.getMainLooper());
        Intent intent = getIntent();
        dynamicKey = intent.getStringExtra("dynamicKey");
        fragmentManager = getSupportFragmentManager();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        application.isForwardingFragmentUpdate = false;
        application.isCommentFragmentUpdate = false;
        application.isPraisFramgnetUpdate = false;
        //屏幕宽度
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // Sets a first minimum height of the full screen. onWindowFocusChanged or setViewHeight
        // replaces it once the bars can be measured.
        fragment.setMinimumHeight(screenHeight);
        options = Options.getListOptions413();
    }

    /**
     * The indicator is one quarter of the screen wide, for example 270 px on a 1080 px screen.
     * This matches the screenWidth / 4 offset used when the praise tab is picked.
     */
    private void initView() {
        flagView.setMinimumWidth(screenWidth / 4);
        flagView.setMaxWidth(screenWidth / 4);
    }

    /**
     * back, more and the follow icon go to this class's onClick. The comment counter, praise area
     * and the two salon header views get their own listeners below.
     */
    private void setListener() {
        backImage.setOnClickListener(this);
        more.setOnClickListener(this);
        squareDetailsGroup.setOnCheckedChangeListener(this);
        topViewLayout.setFocusableInTouchMode(true);
        topFloatScrollview.setOnScrollListener(this);
        userIsAttentioned.setOnClickListener(this);

        //评论
        alertsComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users open CommentActivity with the salon name, post text, logo,
                // images and key of this post. Anyone else is sent to LoginActivity.
                if (SharedPreferencesUtil.isLogin(activity)) {
                    Intent intent = new Intent(activity, CommentActivity.class);
                    intent.putExtra("sourceType", "1");
                    intent.putExtra("userName", beautyName);
                    intent.putExtra("commentContentText", content);
                    intent.putExtra("userImageViewUrl", beautyLogo);
                    // The cast holds because imageUrls is created as an ArrayList and never
                    // reassigned.
                    intent.putStringArrayListExtra("imageList", (ArrayList<String>) imageUrls);
                    intent.putExtra("sourceId", dynamicKey);
                    activity.startActivity(intent);
                } else {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                }
            }
        });

        //点赞
        praiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon, text colour and animation change at once, before the request returns.
                // startPraise then updates the count only on success.
                if (SharedPreferencesUtil.isLogin(activity)) {
                    alertsPraiseNomalImage.setVisibility(View.GONE);
                    alertsPraiseImage.setImageResource(R.drawable.fragment_home_item_recommended_praise_default);
                    alertsPraiseNumber.setTextColor(Color.parseColor("#4C4C4C"));
                    Animation animation = AnimationUtils.loadAnimation(activity, R.anim.dianzan_cancel);
                    alertsPraiseImage.startAnimation(animation);
                    startPraise(dynamicKey, "1");
                } else {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                }
            }
        });

        //美容院
        userImage.setOnClickListener(new View.OnClickListener() {
            // Both the avatar and the name open the salon home page with beautyUid, which stays
            // null until the detail response has filled it.
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, BeautySalonHomeActivity.class);
                intent.putExtra("beautyId", beautyUid);
                activity.startActivity(intent);
            }
        });
        userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, BeautySalonHomeActivity.class);
                intent.putExtra("beautyId", beautyUid);
                activity.startActivity(intent);
            }
        });
    }

    //点赞
    private void startPraise(String sourceId, String sourceType) {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());
        params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
        params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
        params.put("sourceId", sourceId);
        params.put("sourceType", sourceType);
        asyncHttpClient.post("https://api.salon-service.example/Dynamic/praise", params, new AsyncHttpResponseHandler() {

            int resultCode = 100;
            String num = "";

            @Override
            public void onSuccess(String content) {
                LogUtils.e("TAG:点赞:" + content);
                super.onSuccess(content);
                if (!StringUtils.isEmpty(content)) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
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
                // Needs both a 0 result and a non-empty num. The count text is replaced with the
                // server's value, and the praise-update flag is set only when an edit listener has
                // been registered.
                if (resultCode == 0 && !StringUtils.isEmpty(num)) {
                    alertsPraiseNumber.setText(num);
                    if (onEditClickListener != null) {
                        onEditClickListener.isEditState(true);
                        application.isPraisFramgnetUpdate = true;
                    }
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (topFloatScrollview.getVisibility() == View.VISIBLE) {
                LogUtils.e("onFinish:----->onWindowFocusChanged");
                tabLayoutTop = topViewLayout.getBottom();
                fragment.setMinimumHeight(screenHeight - topBar.getHeight() - bottomBar.getHeight()
                        - tabViewLayoutVisble.getHeight() - getStatusHeight(activity));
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
     * Does the same measuring as onWindowFocusChanged, or reposts itself on the main handler every
     * 100 ms while the scroll view is not visible. In the code here, only setDetailsView makes it
     * visible.
     */
    private void setViewHeight() {
        if (topFloatScrollview.getVisibility() == View.VISIBLE) {
            LogUtils.e("onFinish:----->onWindowFocusChanged");
            tabLayoutTop = topViewLayout.getBottom();
            fragment.setMinimumHeight(screenHeight - topBar.getHeight() - bottomBar.getHeight()
                    - tabViewLayoutVisble.getHeight() - getStatusHeight(activity));
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setViewHeight();
                }
            }, 100);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImage:
                finish();
                break;
            case R.id.more://分享
                // The popup reads isAttetion, so it is not opened before a detail response has
                // filled that field.
                if (isAttetion == null) {
                    break;
                }
                showSharePopwindow();
                break;
            case R.id.userIsAttentioned://关注和取消关注
                if (SharedPreferencesUtil.isLogin(activity)) {
                    startAttention();
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            //关注和取消关注
            case R.id.attentionLayout:
                closePopWindow();
                if (SharedPreferencesUtil.isLogin(activity)) {
                    startAttention();
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            // The four share entries only close the popup.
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
            case R.id.collectingLayout:
                closePopWindow();
                if (SharedPreferencesUtil.isLogin(activity)) {
                    //收藏
                    startCollection("1", dynamicKey);
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                break;

            // Logged-in users open ToReportActivity with the post key and type "1"; anyone else is
            // sent to LoginActivity.
            case R.id.reportlayout://举报
                closePopWindow();
                if (SharedPreferencesUtil.isLogin(activity)) {
                    Intent intent = new Intent(activity, ToReportActivity.class);
                    intent.putExtra("key", dynamicKey);
                    intent.putExtra("type", "1");
                    activity.startActivity(intent);
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            // Finishes the activity and then closes the popup, whose dismissal restores the window
            // alpha.
            case R.id.backLayout:
                activity.finish();
                closePopWindow();
                break;
            case R.id.cancelShare:
                closePopWindow();
                break;
        }
    }

    //收藏
    private void startCollection(String collectType, String collectId) {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());
        params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
        params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
        params.put("sourceType", collectType);
        params.put("sourceId", collectId);
        asyncHttpClient.post("https://api.salon-service.example/Dynamic/collect", params, new AsyncHttpResponseHandler() {

            String msg = "";
            int resultCode = -1;

            @Override
            public void onSuccess(String content) {
                LogUtils.e("TAG:点赞:" + content);
                super.onSuccess(content);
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
                if (resultCode == 0) {
                    alert("收藏成功");
                } else if (resultCode == -1) {
                    alert(getString(R.string.net_error));
                } else {
                    alert(msg);
                }
            }
        });
    }

    private void showSharePopwindow() {
        // A new popup view is inflated on each call, and its entries are wired to this class's
        // onClick.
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
        // The follow entry's label reflects the current state: unfollow when isAttetion is "1",
        // follow otherwise.
        if (isAttetion.equals("1")) {
            attentionStation.setText(getString(R.string.share_cancel_attention));
        } else {
            attentionStation.setText(getString(R.string.attention));
        }
        sinaLayout.setOnClickListener(this);
        qqSpaceLayout.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        qqFriendsLayout.setOnClickListener(this);
        collectingLayout.setOnClickListener(this);
        reportlayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        attentionLayout.setOnClickListener(this);
        cancelShare.setOnClickListener(this);
        // The window is dimmed to 0.7 alpha while the popup shows. Both the dismiss listener and
        // closePopWindow set it back to 1.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.7f;
        activity.getWindow().setAttributes(params);
        sharePopwindow = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        sharePopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });
        popView.requestFocus();
        // Any touch reaching the popup's own view closes it. Returning false leaves the event
        // unconsumed.
        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closePopWindow();
                return false;
            }
        });
        sharePopwindow.setFocusable(true);
        sharePopwindow.update();
        // Shown at the bottom of the window, anchored to the scroll view, then animated with
        // AnimatorUtils.setY from the popup's height.
        sharePopwindow.showAtLocation(topFloatScrollview, Gravity.BOTTOM, 0, 0);
        AnimatorUtils.setY(sharePopwindow.getContentView(), sharePopwindow.getHeight(), 28000);
    }

    private void closePopWindow() {
        // Only a showing popup is dismissed. The field is nulled so the next open builds a fresh
        // one.
        if (sharePopwindow != null && sharePopwindow.isShowing()) {
            sharePopwindow.dismiss();
            sharePopwindow = null;
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = 1f;
            activity.getWindow().setAttributes(params);
        }
    }


    //关注和取消关注
    private void startAttention() {
        if (NetWorkUtils.isConnected(activity)) {
            AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("visitor", AppUtils.getClientType());
            params.put("unique_id", AppUtils.getDriverId(activity));
            params.put("client", AppUtils.getDriverName());
            params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
            params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
            params.put("followUid", beautyUid);
            params.put("userType", "1");
            String loadMsg;
            if (isAttetion.equals("1")) {
                loadMsg = "正在取消关注...";
            } else {
                loadMsg = "正在关注中...";
            }
            final String finalLoadMsg = loadMsg;
            asyncHttpClient.post("https://api.salon-service.example/User/follow", params, new AsyncHttpResponseHandler() {

                // Starting at 100 means a request that fails without a parsed body reaches
                // onFinish with an empty msg, so it shows the network-error text.
                int resultCode = 100;
                String msg = "";

                @Override
                public void onStart() {
                    super.onStart();
                    showRequestDialog(finalLoadMsg);
                }

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    LogUtils.e("TAG:content:ATTENTION:" + content);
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
                        // On success the state flips and the icon changes to match. "1" becomes
                        // "2" after unfollowing, and any other value becomes "1" after following.
                        if (isAttetion.equals("1")) {
                            alert("取消关注成功");
                            userIsAttentioned.setImageResource(R.drawable.fragment_home_item_list_attention_default);
                            isAttetion = "2";
                        } else {
                            alert("关注成功");
                            userIsAttentioned.setImageResource(R.drawable.fragment_home_item_list_attention_checked);
                            isAttetion = "1";
                        }
                    } else {
                        alert(StringUtils.isEmpty(msg) ? getString(R.string.net_error) : msg);
                    }
                }
            });
        } else {
            alert(getString(R.string.net_error));
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        AnimationSet animationSet = new AnimationSet(true);
        switch (checkedId) {
            case R.id.commentRadio://评论
                TranslateAnimation translateAnimation = new TranslateAnimation(currentIndicatorLeft, 0, 0, 0);
                animationSet.addAnimation(translateAnimation);
                animationSet.setFillBefore(true);
                animationSet.setFillAfter(true);
                animationSet.setDuration(100);
                flagView.startAnimation(animationSet);
                currentIndicatorLeft = commentRadio.getLeft();
                showFragment(1);
                break;
            case R.id.praiseRadio://点赞
                TranslateAnimation translateAnimation2 = new TranslateAnimation(currentIndicatorLeft, screenWidth / 4, 0, 0);
                animationSet.addAnimation(translateAnimation2);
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
        // Each scroll offset is kept and passed on to the tab-bar check.
        scrollPostion = scrollY;
        onScrollListener(scrollPostion);
    }

    private void onScrollListener(int mScrollY) {
        // Once the scroll reaches tabLayoutTop, the tab bar moves into tabViewLayoutInVisble;
        // above that offset it moves back into tabViewLayoutVisble. The parent check stops it
        // being removed and re-added on every event, because a view that still has a parent cannot
        // be added to another one.
        if (mScrollY >= tabLayoutTop) {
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
        // The indicator animation is replayed on every scroll event, so the indicator is redrawn
        // either at the comment position or at screenWidth / 4.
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

    /**
     * Records the index and hides both fragments. It then shows the chosen one, or on first use
     * creates it with the post key and sourceType "1" and adds it to the fragment container. An
     * index other than 1 or 2 commits with both fragments hidden. Created fragments are kept in
     * fields, so later switches only show and hide.
     */
    public void showFragment(int index) {
        view = index;
        topViewLayout.setFocusableInTouchMode(true);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        hideFragments(ft);
        switch (index) {
            case 1:
                if (commentFragment != null) {
                    ft.show(commentFragment);
                } else {
                    commentFragment = new CommentFragment();
                    Bundle argsComment = new Bundle();
                    argsComment.putString("key", dynamicKey);
                    argsComment.putString("sourceType", "1");
                    commentFragment.setArguments(argsComment);
                    ft.add(R.id.fragment, commentFragment);
                }
                break;
            case 2:
                if (praiseFragment != null) {
                    ft.show(praiseFragment);
                } else {
                    praiseFragment = new BeautySalonDynamicFragment();
                    Bundle argsPraise = new Bundle();
                    argsPraise.putString("key", dynamicKey);
                    argsPraise.putString("sourceType", "1");
                    praiseFragment.setArguments(argsPraise);
                    ft.add(R.id.fragment, praiseFragment);
                }
                break;
        }
        ft.commit();
    }

    /**
     * Hides whichever tab fragments exist. Each is added once and only hidden afterward, so its
     * state is kept between switches.
     */
    public void hideFragments(FragmentTransaction transaction) {
        FragmentTransaction ft = transaction;
        if (commentFragment != null) {
            ft.hide(commentFragment);
        }
        if (praiseFragment != null) {
            ft.hide(praiseFragment);
        }
    }

    /**
     * Set by other code through setEditClickListener. startPraise notifies it after a successful
     * like.
     */
    private OnEditClickListener onEditClickListener;

    public void setEditClickListener(OnEditClickListener onEditClickListener) {
        this.onEditClickListener = onEditClickListener;
    }

    /**
     * Callback that startPraise calls with true after a successful like.
     */
    public interface OnEditClickListener {
        void isEditState(Boolean isEdit);
    }

}
