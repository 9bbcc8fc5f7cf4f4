/*
 * Shows one subject article. onCreate binds the views, reads articleId from the Intent, fetches
 * the article over HTTP and fills in the title, description, image grid, and praise and comment
 * counts. A radio group swaps a comment fragment and a praise fragment inside the same container.
 * Scrolling the custom scroll view moves the shared tabViewLayout between an in-content holder and
 * a pinned holder once the offset reaches tabLayoutTop, which is measured only after the window
 * has focus and the content is visible. The praise toggle updates the screen at once and then
 * posts to the server. A share popup dims the window and offers collect and close actions.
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
import android.view.ViewGroup.LayoutParams;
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
import com.zaldemex.beautycloud.fragment.CommentFragment;
import com.zaldemex.beautycloud.fragment.PrijectItemPraiseFragment;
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
 * Serves as its own click, radio-change and scroll listener, so onClick, onCheckedChanged and
 * onScroll dispatch on view ids or the scroll offset rather than on separate listener objects.
 */
public class ProjectItemDetailsActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, TopFloatScrollView.OnScrollListener {
    /**
     * Set to this in initData and used wherever a Context or Activity is needed, including inside
     * anonymous listeners and HTTP callbacks.
     */
    private Activity activity;
    private String articleId;
    private String articleTitle;
    private String articleDesc;
    /**
     * These detail fields stay null until the first successful fetch fills them as raw strings
     * from the response. hasPraise is compared against "1", and the praise toggle writes "1" or
     * "2" into it.
     */
    private String isComment;
    private String isDel;
    private String isPraise;
    private String commonTotal;
    private String praiseTotal;
    private String hasPraise;

    @InjectView(R.id.topBar)
    RelativeLayout topBar;
    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.more)
    ImageButton more;
    @InjectView(R.id.projectTitle)
    TextView projectTitle;
    @InjectView(R.id.projectContent)
    TextView projectContent;
    @InjectView(R.id.squareDetailsGroup)
    RadioGroup squareDetailsGroup;
    @InjectView(R.id.commentRadio)
    RadioButton commentRadio;
    @InjectView(R.id.praiseRadio)
    RadioButton praiseRadio;
    @InjectView(R.id.flagView)
    ImageView flagView;
    /**
     * Holds the x position the tab indicator was last animated to. Each new TranslateAnimation
     * starts from this value.
     */
    private int currentIndicatorLeft = 0;
    /**
     * Holds the index of the fragment last shown: 1 for comments, 2 for praise. Starting at 1
     * makes onCreate open the comment tab.
     */
    private int view = 1;
    @InjectView(R.id.topFloatScrollview)
    TopFloatScrollView topFloatScrollview; // 自定义的一个Scrollview
    @InjectView(R.id.topViewLayout)
    LinearLayout topViewLayout;
    @InjectView(R.id.tabViewLayoutVisble)
    LinearLayout tabViewLayoutVisble; // 当前未置顶时用的tabLayout
    @InjectView(R.id.tabViewLayout)
    LinearLayout tabViewLayout;
    @InjectView(R.id.tabViewLayoutInVisble)
    LinearLayout tabViewLayoutInVisble; // 当要置顶时处于BaseView上的TabLayout
    @InjectView(R.id.fragment)
    FrameLayout fragment;
    @InjectView(R.id.bottomBarLayout)
    LinearLayout bottomBarLayout;
    @InjectView(R.id.loadingProgressBar)
    ProgressBar loadingProgressBar;
    @InjectView(R.id.shareButton)
    IconButton shareButton;
    @InjectView(R.id.recommendedComment)
    IconButton recommendedComment;
    @InjectView(R.id.dynamicPraiseLayout)
    RelativeLayout dynamicPraiseLayout;
    @InjectView(R.id.dynamicPraiseNumber)
    TextView dynamicPraiseNumber;
    @InjectView(R.id.dynamicPraiseImage)
    ImageView dynamicPraiseImage;
    @InjectView(R.id.dynamicPraiseNomalImage)
    ImageView dynamicPraiseNomalImage;
    @InjectView(R.id.projectImageLayout)
    LinearLayout projectImageLayout;
    @InjectView(R.id.imageGridView)
    MyGridView imageGridView;

    /**
     * Bound to the main looper in initData; its only jobs are the delayed layout-measurement
     * retries, and onDestroy clears it.
     */
    private Handler handler;
    private int screenWidth;
    private int screenHeight;
    private int scrollPostion; // 监听到了滚动到哪个位置
    /**
     * Holds the scroll offset at which the tab row should pin. It is 0 until measured, so any
     * scroll before measurement counts as at or past the threshold.
     */
    private int tabLayoutTop;

    /**
     * Fragments are created lazily and then kept; switching tabs hides and shows them instead of
     * replacing them, so each keeps its state.
     */
    private FragmentManager fragmentManager;
    private CommentFragment commentFragment;
    private PrijectItemPraiseFragment praiseFragment;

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
     * Rebuilt on every show and set back to null on close. closePopWindow relies on that null to
     * skip the dismiss work when no popup is open.
     */
    private PopupWindow sharePopwindow;
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    private NetImageViewAdapter netImageViewAdapter;
    /**
     * Filled from the article's image field and shared by reference with the grid adapter and the
     * comment screen Intent.
     */
    private List<String> imagesList = new ArrayList<String>();

    private Application application = Application.getApplication();
    DisplayImageOptions options;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // A refetch happens only when some screen has set one of the three static flags on
        // Application. initData clears all three, so a fresh open does not trigger a second load
        // here.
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
        // Drops any pending setViewHeight retry so it cannot run against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_comment_details);
        // Views must be bound before initData, because initData already calls setMinimumHeight on
        // the fragment container.
        ButterKnife.inject(this);
        // Order matters here: initData sets fragmentManager, the screen size and articleId, which
        // initView, setListener, getNetData and showFragment all read.
        initData();
        initView();
        setListener();
        getNetData();
        showFragment(view);
    }

    /**
     * 显示Fragment
     */
    public void showFragment(int view) {
        // Records the tab so later code knows which fragment is current, even though the switch
        // below does the actual work.
        this.view = view;
        topViewLayout.setFocusableInTouchMode(true);
        // 开启一个Fragment事务
        FragmentTransaction ft = fragmentManager.beginTransaction();

        // Hiding both fragments first means only the one chosen below ends up visible within this
        // transaction.
        hideFragments(ft); // 隐藏所有Fragment

        // Any value other than 1 or 2 hides both fragments and shows none.
        switch (view) {
            case 1:// 评论
                if (commentFragment != null) {
                    ft.show(commentFragment);
                } else {
                    // The first visit creates the fragment and passes the article id as "key" plus
                    // the literal source type "4". Later visits only show it, so the arguments are
                    // fixed at creation.
                    commentFragment = new CommentFragment();
                    Bundle argsComment = new Bundle();
                    argsComment.putString("key", articleId);
                    argsComment.putString("sourceType", "4");
                    commentFragment.setArguments(argsComment);
                    ft.add(R.id.fragment, commentFragment);
                }
                break;
            case 2:// 赞
                if (praiseFragment != null) {
                    ft.show(praiseFragment);
                } else {
                    praiseFragment = new PrijectItemPraiseFragment();
                    Bundle argsPraise = new Bundle();
                    argsPraise.putString("key", articleId);
                    argsPraise.putString("sourceType", "4");
                    praiseFragment.setArguments(argsPraise);
                    ft.add(R.id.fragment, praiseFragment);
                }
                break;
        }
        // Everything queued in this transaction, hides plus show or add, is applied together when
        // committed.
        ft.commit();
    }

    /**
     * 隐藏所有的Fragment
     */
    public void hideFragments(FragmentTransaction ft) {
        // Null checks are needed because a fragment exists only after its tab has been opened
        // once.
        if (commentFragment != null) {
            ft.hide(commentFragment);
        }
        if (praiseFragment != null) {
            ft.hide(praiseFragment);
        }
    }

    /**
     * 获取网络数据
     */
    private void getNetData() {
        // When offline, no request is made; the progress bar is hidden and the network error alert
        // shown at once.
        if (NetWorkUtils.isConnected(activity)) {
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("visitor", AppUtils.getClientType());
            params.put("unique_id", AppUtils.getDriverId(activity));
            params.put("client", AppUtils.getDriverName());
            params.put("rate", StringUtils.screenRate(activity) + "");

            // uid and loginKey come from shared preferences with an empty default, so a signed-out
            // user still sends both keys with empty values.
            params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
            params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
            params.put("articleId", articleId);
            client.get("https://api.salonapp.example/Subject/getSubjectArticleDetail", params, new AsyncHttpResponseHandler() {
                // Starting at 100 lets onFinish tell apart the case where onSuccess never ran,
                // such as a failed request, from a parsed error code. Both 100 and -1 show the
                // generic network error.
                int resultCode = 100;
                String msg = "";

                @Override
                public void onStart() {
                    super.onStart();
                    showRequestDialog(getString(R.string.now_loading));
                }

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    LogUtils.e("TAG:content:" + content);
                    if (!StringUtils.isEmpty(content)) {
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            // The "error" value is read as a string and parsed. A non-numeric
                            // value throws NumberFormatException, which the JSONException catch
                            // below does not handle.
                            resultCode = Integer.parseInt(jsonObject.getString("error"));
                            if (resultCode == 0) {
                                JSONObject detailObject = jsonObject.getJSONObject("articleDetail");
                                articleTitle = detailObject.getString("articleTitle");
                                articleDesc = detailObject.getString("articleDesc");
                                isComment = detailObject.getString("isComment");
                                isDel = detailObject.getString("isDel");
                                isPraise = detailObject.getString("isPraise");
                                commonTotal = detailObject.getString("commonTotal");
                                praiseTotal = detailObject.getString("praiseTotal");
                                hasPraise = detailObject.getString("hasPraise");
                                // Turns a JSON array text into plain text. For example,
                                // ["a\/1.jpg","b\/2.jpg"] loses its brackets, has each
                                // backslash-slash turned into a slash and loses its quotes, giving
                                // a/1.jpg,b/2.jpg before StringUtils splits it.
                                String urls = detailObject.getString("articlePic");
                                urls = urls.replace("[", "");
                                urls = urls.replace("]", "");
                                urls = urls.replace("\\/", "/");
                                urls = urls.replace("\"", "");
                                String[] backUrl = StringUtils.convertStrToArray(urls);
                                // Clearing first keeps a refetch from onResume from appending
                                // duplicates to the list the adapter reads.
                                imagesList.clear();
                                for (int i = 0; i < backUrl.length; i++) {
                                    imagesList.add(backUrl[i]);
                                }
                            } else {
                                // A nonzero code takes the server's msg text, which onFinish shows
                                // for any code other than 0, -1 or 100.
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
                    // Runs after success or failure, so the loading dialog and progress bar are
                    // always dismissed before the result is shown.
                    closeRequestDialog();
                    loadingProgressBar.setVisibility(View.GONE);
                    if (resultCode == 0) {
                        // setView runs only on code 0, so the detail fields it reads were set by
                        // this response.
                        setView();
                    } else if (resultCode == -1 || resultCode == 100) {
                        alert(getString(R.string.net_error));
                    } else {
                        alert(msg);
                    }
                }
            });

        } else {
            loadingProgressBar.setVisibility(View.GONE);
            alert(getString(R.string.net_error));
        }
    }

    /**
     * 设置数据
     */
    private void setView() {
        // A new adapter is made on every successful load, so a refetch replaces the grid contents
        // instead of updating the old adapter.
        netImageViewAdapter = new NetImageViewAdapter(activity, imagesList);
        imageGridView.setAdapter(netImageViewAdapter);
        projectTitle.setText(articleTitle);
        projectContent.setText(articleDesc);
        dynamicPraiseNumber.setText(praiseTotal);
        recommendedComment.setText(commonTotal);
        // This fixes the starting praise look: "1" shows the checked icon and color, and any other
        // value shows the default ones.
        if (hasPraise.equals("1")) {
            dynamicPraiseNumber.setTextColor(getResources().getColor(R.color.text_color_checked));
            dynamicPraiseImage.setImageResource(R.drawable.fragment_home_item_recommended_praise_checked);
        } else {
            dynamicPraiseNumber.setTextColor(getResources().getColor(R.color.text_color_default));
            dynamicPraiseImage.setImageResource(R.drawable.fragment_home_item_recommended_praise_default);
        }
        loadingProgressBar.setVisibility(View.GONE);
        // The scroll view becomes visible only here, and setViewHeight and onWindowFocusChanged
        // wait for that before measuring.
        topFloatScrollview.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        activity = this;
        // The support manager is required because both fragments and the transactions use the v4
        // support library.
        fragmentManager = getSupportFragmentManager(); // v4包中需要用getSupportFragmentManager来获取
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        handler = new Handler(Looper.getMainLooper());
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // This is a first guess at the container height, the full screen height.
        // onWindowFocusChanged or setViewHeight later replaces it once the bars can be measured.
        fragment.setMinimumHeight(screenHeight);
        Intent intent = this.getIntent();
        articleId = intent.getStringExtra("articleId");
        // Clears the static refresh flags so the first onResume after creation does not fetch
        // again on top of the call in onCreate.
        Application.isForwardingFragmentUpdate = false;
        Application.isCommentFragmentUpdate = false;
        Application.isPraisFramgnetUpdate = false;
        options = Options.getListOptions413();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // The indicator is a quarter of the screen width, for example 270 px on a 1080 px screen.
        // That same quarter is the x offset the praise tab slides it to.
        flagView.setMinimumWidth(screenWidth / 4);
        flagView.setMaxWidth(screenWidth / 4);
        topViewLayout.setFocusableInTouchMode(true);
    }

    /**
     * 设置监听
     */
    private void setListener() {
        // 小圆点的切换
        squareDetailsGroup.setOnCheckedChangeListener(this);

        more.setOnClickListener(this);
        backImage.setOnClickListener(this);

        topFloatScrollview.setOnScrollListener(this);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSharePopwindow();
            }
        });
        recommendedComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only signed-in users reach the comment screen; others are sent to LoginActivity.
                if (SharedPreferencesUtil.isLogin(activity)) {
                    Intent intent = new Intent(activity, CommentActivity.class);
                    intent.putExtra("sourceType", "4");
                    intent.putExtra("userName", articleTitle);
                    intent.putExtra("commentContentText", articleDesc);
                    intent.putExtra("userImageViewUrl", "");
                    // The cast works only because imagesList is created as an ArrayList in its
                    // field initializer.
                    intent.putStringArrayListExtra("imageList", (ArrayList<String>) imagesList);
                    intent.putExtra("sourceId", articleId);
                    activity.startActivity(intent);
                } else {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                }
            }
        });
        dynamicPraiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedPreferencesUtil.isLogin(activity)) {
                    // A null hasPraise means the detail fetch has not succeeded yet, so the tap is
                    // ignored rather than sent.
                    if (hasPraise == null) {
                        return;
                    }
                    if (hasPraise.equals("1")) {
                        dynamicPraiseNomalImage.setVisibility(View.GONE);
                        // The screen flips first and the request follows with no rollback, so a
                        // failed request leaves the local state out of step with the server.
                        hasPraise = "2";

                        dynamicPraiseImage.setImageResource(R.drawable.fragment_home_item_recommended_praise_default);
                        dynamicPraiseNumber.setTextColor(Color.parseColor("#4C4C4C"));
                        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.dianzan_cancel);
                        dynamicPraiseImage.startAnimation(animation);
                    } else {
                        hasPraise = "1";
                        dynamicPraiseNomalImage.setVisibility(View.VISIBLE);
                        dynamicPraiseImage.setImageResource(R.drawable.fragment_home_item_recommended_praise_checked);
                        dynamicPraiseNumber.setTextColor(Color.parseColor("#EF4F6D"));
                        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.dianzan);
                        dynamicPraiseImage.startAnimation(animation);

                    }
                    // The same call is made for both directions; the server response decides the
                    // new count.
                    startPraise(articleId, "4");
                } else {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                }
            }
        });
    }

    /**
     * 动态赞接口
     */
    private void startPraise(String dynamicKey, String dynamicType) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());

        params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
        params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
        params.put("sourceId", dynamicKey);
        params.put("sourceType", dynamicType);

        // Sends the article id with source type "4" to the praise endpoint. Only onSuccess and
        // onFinish are handled, so no dialog is shown.
        client.post("https://api.salonapp.example/Dynamic/praise", params, new AsyncHttpResponseHandler() {
            // As in getNetData, 100 marks that onSuccess never ran. Here any code other than 0 is
            // silently ignored.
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
                // The count label changes only when the server returns code 0 with a non-empty
                // num. Otherwise the locally toggled icon stays as it is.
                if (resultCode == 0) {
                    if (!StringUtils.isEmpty(num)) {
                        dynamicPraiseNumber.setText(num);
                        if (onEditClickListener != null) {
                            onEditClickListener.isEditState(true);
                            // The praise-fragment update flag is set only when an edit listener is
                            // registered, because it sits inside that null check.
                            Application.isPraisFramgnetUpdate = true;
                        }
                    }
                }

            }
        });
    }

    /**
     * 监听下拉滑动
     */
    @Override
    public void onScroll(int scrollY) {
        // Keeps the latest offset from the scroll view and reevaluates the pinned state on every
        // scroll event.
        scrollPostion = scrollY;
        onScrollListener(scrollPostion);
    }

    /**
     * 监听ScrollView的滑动位置
     */
    private void onScrollListener(int scrollY) {
        if (scrollY >= tabLayoutTop) {
            // Comparing the parent stops the same view from being moved again on every scroll
            // event. A view must be removed from one holder before addView on the other, or
            // addView throws.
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
        // 设置动画
        AnimationSet animationSet = new AnimationSet(true);
        // Snaps the indicator back to the tab it was on when the scroll changed the layout. For
        // example, when it sits at commentRadio's left it animates to 0, and otherwise it animates
        // to a quarter of the screen width.
        if (currentIndicatorLeft == commentRadio.getLeft()) {
            TranslateAnimation translateAnimation = new TranslateAnimation(currentIndicatorLeft, 0, 0, 0);
            animationSet.addAnimation(translateAnimation);
            animationSet.setFillBefore(true);
            // 动画结束后的位置保持为结束的位置
            animationSet.setFillAfter(true);
            animationSet.setDuration(100);
            flagView.startAnimation(animationSet); // 开始动画
            currentIndicatorLeft = commentRadio.getLeft(); // 记录指示条当前位置
        } else {
            TranslateAnimation translateAnimation = new TranslateAnimation(currentIndicatorLeft, screenWidth / 4, 0, 0);
            animationSet.addAnimation(translateAnimation);
            animationSet.setFillBefore(true);
            // 动画结束后的位置保持为结束的位置
            animationSet.setFillAfter(true);
            animationSet.setDuration(100);
            flagView.startAnimation(animationSet); // 开始动画
            currentIndicatorLeft = praiseRadio.getLeft(); // 记录指示条当前位置
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Measurements are taken only when focus is gained and the content is shown, because views
        // still hidden or unlaid have zero size.
        if (hasFocus == true) {
            if (topFloatScrollview.getVisibility() == View.VISIBLE) {
                LogUtils.e("onFinish:----->onWindowFocusChanged");
                tabLayoutTop = topViewLayout.getBottom(); // 获取tab到ScrollView高度
                // The fragment container is made tall enough to fill the space under the pinned
                // tab row. For example, 1920 minus bars of 144, 120 and 120 minus a 72 px status
                // bar gives 1464 px.
                fragment.setMinimumHeight(screenHeight - topBar.getHeight() - bottomBarLayout.getHeight()
                        - tabViewLayoutVisble.getHeight() - getStatusHeight(activity));
            } else {
                // Drops any earlier retry so repeated focus changes do not queue several
                // measurement loops.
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

    /**
     * Retries every 100 ms while the page is still loading. Once the scroll view is visible it
     * measures, and if neither is visible it stops without measuring.
     */
    private void setViewHeight() {
        if (topFloatScrollview.getVisibility() == View.VISIBLE) {
            LogUtils.e("onFinish:----->onWindowFocusChanged");
            tabLayoutTop = topViewLayout.getBottom(); // 获取tab到ScrollView高度
            fragment.setMinimumHeight(screenHeight - topBar.getHeight() - bottomBarLayout.getHeight()
                    - tabViewLayoutVisble.getHeight() - getStatusHeight(activity));
        } else if (loadingProgressBar.getVisibility() == View.VISIBLE) {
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
        // Handles back and more from the activity layout plus every row of the share popup.
        // sinaLayout, qqSpaceLayout, weixinLayout, qqFriendsLayout and reportlayout only close the
        // popup.
        switch (v.getId()) {
            case R.id.backImage://返回
                finish();
                break;
            case R.id.more:
                showSharePopwindow();
                break;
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
                // The request is sent before the popup closes, and its result is shown later as an
                // alert from onFinish.
                startCollection("4", articleId);
                closePopWindow();
                break;
            case R.id.reportlayout:
                closePopWindow();
                break;
            case R.id.backLayout:
                // finish only queues the activity to close, so closePopWindow still runs and
                // restores the window alpha in this same call.
                activity.finish();
                closePopWindow();
                break;
            case R.id.cancelShare:
                closePopWindow();
                break;
        }
    }

    /**
     * 分享弹出框
     */
    private void showSharePopwindow() {
        // A fresh layout and a fresh popup are inflated on every call, so the row fields always
        // point at the popup shown most recently.
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.popwindow_share, null);
        sinaLayout = (RelativeLayout) layout.findViewById(R.id.sinaLayout);
        qqSpaceLayout = (RelativeLayout) layout.findViewById(R.id.qqSpaceLayout);
        weixinLayout = (RelativeLayout) layout.findViewById(R.id.weixinLayout);
        qqFriendsLayout = (RelativeLayout) layout.findViewById(R.id.qqFriendsLayout);
        collectingLayout = (RelativeLayout) layout.findViewById(R.id.collectingLayout);
        reportlayout = (RelativeLayout) layout.findViewById(R.id.reportlayout);
        backLayout = (RelativeLayout) layout.findViewById(R.id.backLayout);

        attentionLayout = (RelativeLayout) layout.findViewById(R.id.attentionLayout);
        attentionStation = (TextView) layout.findViewById(R.id.attentionStation);
        cancelShare = (TextView) layout.findViewById(R.id.cancelShare);
        // The attention and report rows are hidden in this screen but still get listeners below.
        attentionLayout.setVisibility(View.GONE);
        reportlayout.setVisibility(View.GONE);

        sinaLayout.setOnClickListener(this);
        qqSpaceLayout.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        qqFriendsLayout.setOnClickListener(this);
        collectingLayout.setOnClickListener(this);
        reportlayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        attentionLayout.setOnClickListener(this);
        cancelShare.setOnClickListener(this);
        // 设置弹出背景阴影
        WindowManager.LayoutParams window = activity.getWindow().getAttributes();
        // Dims the whole activity window to 0.7 alpha while the popup is open; closePopWindow sets
        // it back to 1.0.
        window.alpha = 0.7f;
        activity.getWindow().setAttributes(window);

        sharePopwindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layout.requestFocus();
        // Any touch on the popup content closes it. Returning false lets the touch still reach the
        // row's click listener.
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 点击窗口后，窗口消失
                closePopWindow();
                return false;
            }
        });
        // Making the popup focusable lets it take touches and the back key away from the activity
        // while shown.
        sharePopwindow.setFocusable(true);
        sharePopwindow.update();
        sharePopwindow.showAtLocation(topFloatScrollview, Gravity.BOTTOM, 0, 0);
        // 动画
        AnimatorUtils.setY(sharePopwindow.getContentView(), sharePopwindow.getHeight(), 28000L);

    }

    /**
     * 关闭弹窗
     */
    private void closePopWindow() {
        // The null and showing check makes repeated calls harmless: only the first call dismisses
        // and restores the window brightness.
        if (null != sharePopwindow && sharePopwindow.isShowing()) {
            sharePopwindow.dismiss();
            sharePopwindow = null;
            // 关闭弹窗后，是背景变全亮
            WindowManager.LayoutParams window = activity.getWindow().getAttributes();
            window.alpha = 1.0f;
            activity.getWindow().setAttributes(window);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 设置动画
        AnimationSet animationSet = new AnimationSet(true);
        // Each case slides the indicator from its last x, to 0 for comments or to a quarter of the
        // screen width for praise, then swaps the fragment.
        switch (checkedId) {
            case R.id.commentRadio:
                TranslateAnimation translateAnimation = new TranslateAnimation(currentIndicatorLeft, 0, 0, 0);
                animationSet.addAnimation(translateAnimation);
                animationSet.setFillBefore(true);
                // 动画结束后的位置保持为结束的位置
                animationSet.setFillAfter(true);
                animationSet.setDuration(100);
                flagView.startAnimation(animationSet); // 开始动画
                // The stored start for the next animation is the radio's left edge read now, not
                // the animation's target value.
                currentIndicatorLeft = commentRadio.getLeft(); // 记录指示条当前位置
                showFragment(1);
                break;
            case R.id.praiseRadio:
                translateAnimation = new TranslateAnimation(currentIndicatorLeft, screenWidth / 4, 0, 0);
                animationSet.addAnimation(translateAnimation);
                animationSet.setFillBefore(true);
                // 动画结束后的位置保持为结束的位置
                animationSet.setFillAfter(true);
                animationSet.setDuration(100);
                flagView.startAnimation(animationSet); // 开始动画
                currentIndicatorLeft = praiseRadio.getLeft(); // 记录指示条当前位置
                showFragment(2);
                break;
        }
    }

    /**
     * 收藏 接口
     */
    private void startCollection(String sourceType, String sourceId) {
        // Adds the item to favorites with the given source type and id; this screen always passes
        // "4" and the article id.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());

        params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
        params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
        params.put("sourceType", sourceType);
        params.put("sourceId", sourceId);

        client.post("https://api.salonapp.example/Dynamic/collect", params, new AsyncHttpResponseHandler() {
            int resultCode = 100;
            String msg = "";

            @Override
            public void onSuccess(String content) {
                LogUtils.e("TAG:点赞:" + content);
                super.onSuccess(content);
                if (!StringUtils.isEmpty(content)) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        resultCode = Integer.parseInt(jsonObject.getString("error"));
                        // Only failure replies are expected to carry msg, which is shown when the
                        // code is neither 0 nor -1.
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
                // Unlike getNetData, a request that never reached onSuccess keeps code 100 and so
                // falls to the last branch, showing an empty msg.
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

    /**
     * Lets an outside party learn that a praise succeeded; startPraise calls it with true after
     * the count updates.
     */
    public interface OnEditClickListener {
        public void isEditState(Boolean isEdit);
    }

    private OnEditClickListener onEditClickListener;

    /**
     * Replaces any earlier listener. If none is set, praise results still update the count but do
     * not set the fragment update flag.
     */
    public void setEditClickListener(OnEditClickListener onEditClickListener) {
        this.onEditClickListener = onEditClickListener;
    }
}
