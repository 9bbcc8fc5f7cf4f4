/*
 * Shows one beauty project's detail screen: a three-page pager of introduction, products and
 * comments, plus bottom bars for buying, booking or picking the project, and a share popup.
 * onCreate reads the project id and mode flags from a link's query key or from Intent extras and
 * picks which bottom bar is visible, then init wires the pager and click handlers. The popup sends
 * the AppContext tmp_item fields to WeChat Moments, WeChat friends, QQ or Sina Weibo through
 * ShareSDK, and toggles a favourite by posting to a collect endpoint. The static mIsCollection
 * flag carries the favourite state between the popup and the request callback, and the AppContext
 * fields are cleared on create and on destroy.
 */
package com.zaldemex.beautycloud.ui.home.project;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.support.config.AppContext;
import com.zaldemex.beautycloud.support.config.Constants;
import com.zaldemex.beautycloud.ui.base.activity.BaseStatusBarActivity;
import com.zaldemex.beautycloud.ui.home.buy.SubmitOrderActivity_;
import com.zaldemex.beautycloud.ui.order.appointment.from_project.QuickAppointmentActivity_;
import com.zaldemex.beautycloud.ui.view.AutoWidthTab;
import com.zaldemex.beautycloud.util.AnimatorUtils;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.StringUtils;

import org.apache.http.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectDetailActivity extends BaseStatusBarActivity {

    /**
     * These are static fields, so every instance of this activity shares them and they point at
     * the views of the instance created last.
     */
    protected static RelativeLayout mBuyBtn;
    protected static RelativeLayout mAppointmentBtn;
    protected static TextView mBuyText;
    /**
     * Project id passed to every page fragment, the buy and appointment screens, the collect
     * request and the select result; it stays empty until onCreate fills it.
     */
    protected String itemId = "";
    /**
     * Empty when no beautician was given, which makes onClickAppointment send type 2 instead of 5.
     */
    protected String beauticianUid = "";
    protected String itemTitle = "";
    /**
     * These mode flags are read only from Intent extras: isLookComment opens the comment page,
     * mIsSelect turns the screen into a picker that returns its choice, and isFromOrder hides both
     * bottom bars.
     */
    protected Boolean isLookComment = false;
    protected Boolean mIsSelect = false;
    protected Boolean isFromOrder = false;

    ImageView mBack;
    AutoWidthTab tabs;
    ImageView mMore;
    ViewPager mViewPager;
    /**
     * Current favourite state; it is flipped only after the collect request returns error 0, and
     * it chooses the popup label and the progress and success messages.
     */
    protected static Boolean mIsCollection = false;

    /**
     * Rebuilt each time the share menu opens and set back to null when it closes.
     */
    protected PopupWindow mShareProjectPop;
    protected TextView mWeChartCircleLayout;
    protected TextView mWeChartFriendsLayout;
    protected TextView mQQFriendsLayout;
    protected TextView mSinaLayout;
    protected TextView mCollection;
    protected Button mCancelShareBtn;
    protected TextView mBackHome;

    LinearLayout mLayout;
    View mView;
    Button mSelectBtn;
    protected static LinearLayout mNormalLayout;
    protected static RelativeLayout mSelectLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_home_project_detail);
        setPadding();

        initTmpKey();

        try {//通过链接打开时从 URI 中取 key，否则从 Intent 附加数据中读取
            // getData() is null when the activity is started by a plain Intent, and the thrown
            // exception sends control to the extras branch; when it is opened by a link only
            // itemId is set and the other fields keep their defaults.
            itemId = getIntent().getData().getQueryParameter("key");
        } catch (Exception e) {
            itemId = getIntent().getStringExtra("itemId");
            beauticianUid = getIntent().getStringExtra("beauticianUid");
            itemTitle = getIntent().getStringExtra("itemTitle");
            isLookComment = getIntent().getBooleanExtra("isLookComment", false);
            mIsSelect = getIntent().getBooleanExtra("mIsSelect", false);
            isFromOrder = getIntent().getBooleanExtra("isFromOrder", false);
        }

        mBuyText = (TextView) findViewById(R.id.mBuyText);
        mLayout = (LinearLayout) findViewById(R.id.mLayout);
        mSelectBtn = (Button) findViewById(R.id.mSelectBtn);
        mNormalLayout = (LinearLayout) findViewById(R.id.mNormalLayout);
        mSelectLayout = (RelativeLayout) findViewById(R.id.mSelectLayout);
        mView = findViewById(R.id.mView);
        // isFromOrder takes priority over mIsSelect and hides both bars, so neither buying,
        // booking nor selecting is offered; otherwise select mode shows only the confirm bar and
        // normal mode shows only the buy and appointment bar.
        if (isFromOrder) {
            mSelectLayout.setVisibility(View.GONE);
            mNormalLayout.setVisibility(View.GONE);
        } else if (mIsSelect) {
            mSelectLayout.setVisibility(View.VISIBLE);
            mNormalLayout.setVisibility(View.GONE);
        } else {
            mSelectLayout.setVisibility(View.GONE);
            mNormalLayout.setVisibility(View.VISIBLE);
        }
        mBack = (ImageView) findViewById(R.id.mBack);
        tabs = (AutoWidthTab) findViewById(R.id.tabs);
        mMore = (ImageView) findViewById(R.id.mMore);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        mBuyBtn = (RelativeLayout) findViewById(R.id.mBuyBtn);
        mAppointmentBtn = (RelativeLayout) findViewById(R.id.mAppointmentBtn);

        // init must run after the lookups above, because it attaches the adapter and listeners to
        // those views.
        init();

        // On API 19 and later the placeholder view mView is sized to the status bar height and the
        // full screen width; on older versions it is hidden.
        if (Build.VERSION.SDK_INT >= 19) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mView.getLayoutParams();
            linearParams.height = Global.getStatusHeight(activity);
            linearParams.width = AppContext.sWidthPix;
            mView.setLayoutParams(linearParams);
        } else mView.setVisibility(View.GONE);
    }

    /**
     * Binds the pager to its adapter and tab strip and attaches the back, buy, appointment, more
     * and select click listeners.
     */
    protected void init() {
        mBack.setOnClickListener(onClickBack);

        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        // With three pages, a limit of two keeps all of them alive whichever page is shown, so
        // switching tabs does not rebuild fragments.
        mViewPager.setOffscreenPageLimit(2);
        tabs.setViewPager(mViewPager);

        mBuyBtn.setOnClickListener(onClickBuy);
        mAppointmentBtn.setOnClickListener(onClickAppointment);
        // Index 2 is the comment page in MyPagerAdapter.
        if (isLookComment) mViewPager.setCurrentItem(2);

        mMore.setOnClickListener(onClickMore);
        mSelectBtn.setOnClickListener(onClickSelect);
    }

    /**
     * Confirm in select mode: hands the project id and title back to the caller under
     * RESULT_REQUEST_PROJECT_DETAIL and closes.
     */
    protected OnClickListener onClickSelect = new OnClickListener() {
        @Override
        public void onClick(View v) {//选择确定按钮
            Intent mIntent = new Intent();// 创建Intent对象
            mIntent.putExtra("itemId", itemId);
            mIntent.putExtra("itemTitle", itemTitle);
            setResult(Constants.RESULT_REQUEST_PROJECT_DETAIL, mIntent);
            finish();
        }
    };

    protected OnClickListener onClickBack = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // In select mode, cancelling returns the same result code with an empty id and title,
            // so the caller tells cancel from confirm by the empty itemId.
            if (mIsSelect) {//选择返回按钮
                Intent mIntent = new Intent();// 创建Intent对象
                mIntent.putExtra("itemId", "");
                mIntent.putExtra("itemTitle", "");
                setResult(Constants.RESULT_REQUEST_PROJECT_DETAIL, mIntent);
                finish();
            } else finish();
        }
    };

    protected OnClickListener onClickAppointment = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent mIntent = new Intent(activity, QuickAppointmentActivity_.class);
            // Without a beautician the booking screen gets type 2 and empty beautician fields;
            // with one it gets type 5 and the uid, and beauticianName is empty in both cases.
            if (StringUtils.isEmpty(beauticianUid)) {
                mIntent.putExtra("type", "2");
                mIntent.putExtra("beauticianUid", "");
                mIntent.putExtra("beauticianName", "");
            } else {
                mIntent.putExtra("type", "5");
                mIntent.putExtra("beauticianUid", beauticianUid);
                mIntent.putExtra("beauticianName", "");
            }
            mIntent.putExtra("itemId", itemId);
            mIntent.putExtra("itemTitle", itemTitle);
            startNewActivity(mIntent);
        }
    };

    protected OnClickListener onClickBuy = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // beauticianUid is passed on as it is, which is empty when none was given.
            Intent mIntent = new Intent(activity, SubmitOrderActivity_.class);
            mIntent.putExtra("itemId", itemId);
            mIntent.putExtra("beauticianUid", beauticianUid);
            startNewActivity(mIntent);
        }
    };

    protected OnClickListener onClickMore = new OnClickListener() {
        @Override
        public void onClick(View v) {
            shareProjectToFriends();
        }
    };

    /**
     * Mirrors onClickBack, so the back key gives the caller the same empty result in select mode.
     */
    @Override
    public void onBackPressed() {//选择返回按钮
        if (mIsSelect) {
            Intent mIntent = new Intent();// 创建Intent对象
            mIntent.putExtra("itemId", "");
            mIntent.putExtra("itemTitle", "");
            setResult(Constants.RESULT_REQUEST_PROJECT_DETAIL, mIntent);
            finish();
        } else finish();
        super.onBackPressed();
    }

    /**
     * 分享项目
     */
    private void shareProjectToFriends() {
        // A new popup view is inflated on every call, so the labels and listeners below are set
        // fresh each time.
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View popView = layoutInflater.inflate(R.layout.app_popwindow_share_project_details, null);
        mWeChartCircleLayout = (TextView) popView.findViewById(R.id.mWeChartCircleLayout);
        mWeChartFriendsLayout = (TextView) popView.findViewById(R.id.mWeChartFriendsLayout);
        mQQFriendsLayout = (TextView) popView.findViewById(R.id.mQQFriendsLayout);
        mSinaLayout = (TextView) popView.findViewById(R.id.mSinaLayout);
        mBackHome = (TextView) popView.findViewById(R.id.mBackHome);
        mCollection = (TextView) popView.findViewById(R.id.mCollection);
        mCancelShareBtn = (Button) popView.findViewById(R.id.mCancelShareBtn);
        // The favourite entry appears only for logged-in users, and its label shows mIsCollection
        // as it stands when the menu opens.
        if (mIsLogin) {
            mCollection.setVisibility(View.VISIBLE);
            if (mIsCollection) mCollection.setText("取消收藏");
            else mCollection.setText("收藏");
        } else mCollection.setVisibility(View.GONE);

        mCancelShareBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeShareProjectPopWindow();
            }
        });

        mWeChartCircleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each share target first closes the menu, then builds ShareSDK parameters from
                // the AppContext tmp_item fields as they stand at click time; an empty picture
                // list gives an empty image URL.
                closeShareProjectPopWindow();
                Platform.ShareParams WeChatCircle = new Platform.ShareParams();
                WeChatCircle.setTitle(AppContext.tmp_item_tile);
                WeChatCircle.setUrl("http://www.shareapp.example/Wap/ReserveItem/detail?key=" +
                        AppContext.tmp_item_id);
                WeChatCircle.setText(AppContext.tmp_item_intro);
                if (AppContext.tmp_item_pic.size() > 0)
                    WeChatCircle.setImageUrl(AppContext.tmp_item_pic.get(0));
                else WeChatCircle.setImageUrl("");
                // Shared as a web page, so the recipient gets a link to the project's detail page
                // keyed by tmp_item_id.
                WeChatCircle.setShareType(Platform.SHARE_WEBPAGE);
                Platform weChat = ShareSDK.getPlatform(WechatMoments.NAME);
                weChat.share(WeChatCircle);
            }
        });

        mWeChartFriendsLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeShareProjectPopWindow();
                Platform.ShareParams WeChatFriends = new Platform.ShareParams();
                WeChatFriends.setTitle(AppContext.tmp_item_tile);
                WeChatFriends.setUrl("http://www.shareapp.example/Wap/ReserveItem/detail?key=" +
                        AppContext.tmp_item_id);
                WeChatFriends.setText(AppContext.tmp_item_intro);
                if (AppContext.tmp_item_pic.size() > 0)
                    WeChatFriends.setImageUrl(AppContext.tmp_item_pic.get(0));
                else WeChatFriends.setImageUrl("");
                WeChatFriends.setShareType(Platform.SHARE_WEBPAGE);
                // Same parameters as the Moments share, but sent to the Wechat friends platform.
                Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
                weChat.share(WeChatFriends);
            }
        });

        mQQFriendsLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeShareProjectPopWindow();
                Platform.ShareParams QQFriends = new Platform.ShareParams();
                QQFriends.setTitle(AppContext.tmp_item_tile);
                // For QQ the link goes in the title URL instead of setUrl.
                QQFriends.setTitleUrl("http://www.shareapp.example/Wap/ReserveItem/detail?key=" +
                        AppContext.tmp_item_id);
                String intro = "";
                // Intros longer than 40 characters are cut to 40: for example, a 50-character
                // intro keeps its first 37 characters plus three dots.
                if (AppContext.tmp_item_intro.length() > 40)
                    intro = AppContext.tmp_item_intro.substring(0, 37) + "...";
                else intro = AppContext.tmp_item_intro;
                QQFriends.setText(intro);
                if (AppContext.tmp_item_pic.size() > 0)
                    QQFriends.setImageUrl(AppContext.tmp_item_pic.get(0));
                else QQFriends.setImageUrl("");
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                qq.share(QQFriends);
            }
        });

        mSinaLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeShareProjectPopWindow();
                Platform.ShareParams sinaParams = new Platform.ShareParams();
                // The is_sina=1 flag is added only to the Weibo link.
                String shareUrl = "http://www.shareapp.example/Wap/ReserveItem/detail?key=" +
                        AppContext.tmp_item_id + "&is_sina=1";
                String intro = AppContext.tmp_item_intro;
                // Keeps intro plus link within 138 characters: with a 60-character link the limit
                // is 79, so a 100-character intro becomes 75 characters plus three dots, and 78 +
                // 60 = 138.
                if (intro.length() > 139 - shareUrl.length())
                    intro = intro.substring(0, 135 - shareUrl.length()) + "...";
                // The link is added to the text as well as set as the URL.
                sinaParams.setText(intro + shareUrl);
                sinaParams.setTitle(AppContext.tmp_item_tile);
                sinaParams.setUrl(shareUrl);
                // Unlike the other targets, no image URL is set when the picture list is empty.
                if (AppContext.tmp_item_pic.size() > 0)
                    sinaParams.setImageUrl(AppContext.tmp_item_pic.get(0));
                sinaParams.setShareType(Platform.SHARE_WEBPAGE);
                Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
                sina.share(sinaParams);
            }
        });

        mBackHome.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeShareProjectPopWindow();
                backToHome();
            }
        });

        mCollection.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeShareProjectPopWindow();
                startCollection();
            }
        });

        // Full width and content height; it is made focusable so it takes touch and key input
        // while shown.
        mShareProjectPop = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        popView.requestFocus();
        // Any touch that reaches the popup's root view closes the menu; returning false leaves the
        // event unconsumed.
        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeShareProjectPopWindow();
                return false;
            }
        });
        mShareProjectPop.setFocusable(true);
        mShareProjectPop.update();

        // Shown centred over mLayout, after which its content view is moved with
        // AnimatorUtils.setY using the popup height.
        mShareProjectPop.showAtLocation(mLayout, Gravity.CENTER, 0, 0);
        AnimatorUtils.setY(mShareProjectPop.getContentView(), mShareProjectPop.getHeight(), 28000L);
    }

    /**
     * 开始收藏项目
     */
    private void startCollection() {
        // One endpoint handles both adding and removing: the request carries only the base params
        // and itemId, and the local flag decides which messages to show.
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        getBasalRequestParams(params);
        params.put("itemId", itemId);
        asyncHttpClient.post("https://api.shareapp.example/v3/Collect", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (mIsCollection) showRequestDialog("取消收藏");
                        else showRequestDialog("正在收藏");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        Logger.e("修改收藏信息返回的数据：" + new String(responseBody));
                        try {
                            jsonObject = new JSONObject(new String(responseBody));
                            // An error of 0 means success; for any other value the server's msg is
                            // kept for showErrorMsg.
                            errorCode = jsonObject.getInt("error");
                            if (errorCode != 0) msg = jsonObject.getString("msg");
                        } catch (JSONException e) {
                            Global.errorLog(e);
                            // -1 marks a body that could not be parsed, so onFinish passes it to
                            // showErrorMsg instead of the connection-failure dialog.
                            errorCode = -1;
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // 1 marks a network or HTTP failure, for which onFinish shows the
                        // connection-failure dialog.
                        errorCode = 1;
                    }

                    @Override
                    public void onFinish() {
                        // onFinish runs after onSuccess or onFailure, so errorCode already holds
                        // this request's outcome.
                        super.onFinish();
                        closeRequestDialog();
                        if (errorCode == 1) {
                            showRequestFailDialog(getString(R.string.connect_service_fail));
                        } else if (errorCode == 0) {
                            // Only a zero error flips mIsCollection, so a failed request leaves
                            // the label unchanged the next time the menu opens.
                            if (mIsCollection) {
                                showRequestSuccessDialog("取消成功");
                                mIsCollection = false;
                            } else {
                                showRequestSuccessDialog("收藏成功");
                                mIsCollection = true;
                            }
                        } else showErrorMsg(errorCode, jsonObject);
                    }
                });
    }

    /**
     * Three fixed pages; each title index matches the fragment that getItem builds for that
     * position.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Titles are resolved through the enclosing activity's getString when the adapter is
         * constructed.
         */
        private String[] titles = {
                getString(R.string.introduce),
                getString(R.string.use_product),
                getString(R.string.comment)
        };

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        /**
         * Called only when the fragment manager holds no fragment for the position yet: 0 gives
         * the introduction, 1 the products and any other index the comments, each built with the
         * current itemId.
         */
        @Override
        public Fragment getItem(int position) {
            // initialize the corresponding Fragment
            return (position == 0) ? ProjectDetailIntroduceFragment.newInstance(itemId) :
                    ((position == 1) ? ProjectDetailProductFragment.newInstance(itemId) :
                            ProjectDetailCommentFragment.newInstance(itemId));
        }
    }

    /**
     * 关闭分享菜单
     */
    private void closeShareProjectPopWindow() {
        // Does nothing when the menu is already closed or was never opened, so each share action
        // can call it first.
        if (mShareProjectPop != null && mShareProjectPop.isShowing()) {
            mShareProjectPop.dismiss();
            // Dropping the reference makes the next shareProjectToFriends build a new popup.
            mShareProjectPop = null;
            // Restores the theme colour on the status-bar placeholder.
            mView.setBackgroundColor(getResources().getColor(R.color.app_theme_color));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the AppContext tmp_item fields that the share handlers read, so none of this
        // screen's values remain after it is gone.
        initTmpKey();
    }

    /**
     * Resets the title, id and intro to empty strings and empties the picture list; it also runs
     * in onCreate, before any view is set up.
     */
    private void initTmpKey() {
        AppContext.tmp_item_tile = "";
        AppContext.tmp_item_id = "";
        AppContext.tmp_item_intro = "";
        AppContext.tmp_item_pic.clear();
    }
}
