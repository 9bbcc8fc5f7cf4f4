/*
 * Runs the app's home screen: a pull-to-refresh list whose headers hold an auto-scrolling banner,
 * shortcut tiles and a classify/sort/filter drop-down bar, followed by paged project rows. A
 * refresh first fetches the top data (banners, categories, sort options, filter conditions). It
 * builds the drop-down menus while bannerIsInit is false, then requests page 1 of the project
 * list. Scrolling to the end asks the footer loader for further pages. The filter state lives in
 * shared fields (cateId, sortType, sceeningData, p) that the menu handlers change and
 * getHomeListData reads into its query. A separate request may open a web popup whose page talks
 * back through jstoapp: links to trigger login, sharing and a follow-up callback request.
 */
package com.zaldemex.beautycloud.ui.home;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.home.HomeBannerObject;
import com.zaldemex.beautycloud.bean.home.HomeCateObject;
import com.zaldemex.beautycloud.bean.home.HomeConditionItemObject;
import com.zaldemex.beautycloud.bean.home.HomeConditionObject;
import com.zaldemex.beautycloud.bean.home.HomeItemObject;
import com.zaldemex.beautycloud.bean.home.HomeSceeningData;
import com.zaldemex.beautycloud.bean.home.HomeSortObject;
import com.zaldemex.beautycloud.service.AppJumpUtils;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.ui.WebViewActivity_;
import com.zaldemex.beautycloud.ui.base.FootUpdate;
import com.zaldemex.beautycloud.ui.base.fragment.RefreshBaseFragment;
import com.zaldemex.beautycloud.ui.home.project.ProjectDetailActivity;
import com.zaldemex.beautycloud.ui.home.tab_adapter.ClassifyListDropDownAdapter;
import com.zaldemex.beautycloud.ui.home.tab_adapter.SortListDropDownAdapter;
import com.zaldemex.beautycloud.ui.login.BindMobileActivity_;
import com.zaldemex.beautycloud.ui.message.MessageListActivity_;
import com.zaldemex.beautycloud.ui.order.appointment.from_project.QuickAppointmentActivity_;
import com.zaldemex.beautycloud.ui.view.AppAlertDialog;
import com.zaldemex.beautycloud.ui.view.AutoGridView;
import com.zaldemex.beautycloud.ui.view.DropDownMenu;
import com.zaldemex.beautycloud.ui.view.DropDownMenuTop;
import com.zaldemex.beautycloud.ui.view.loop.AutoScrollLoopViewPager;
import com.zaldemex.beautycloud.ui.view.loop.IndicatorView;
import com.zaldemex.beautycloud.util.AnimatorUtils;
import com.zaldemex.beautycloud.util.ImageLoadTool;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.StringUtils;
import com.mob.tools.utils.UIHandler;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.ui_main_home_fragment)
public class HomeFragment extends RefreshBaseFragment implements FootUpdate.LoadMore, Handler.Callback, PlatformActionListener,
        OnClickListener, DropDownMenu.OnEditClickListener, DropDownMenuTop.OnCloseClickListener {


    /**
     * 点击搜索框
     */
    protected OnClickListener onClickSearch = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, HomeSearchActivity_.class);
            startNewActivity(intent);
        }
    };
    /**
     * 点击消息
     */
    protected OnClickListener onClickMessage = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mIsLogin) {
                Intent intent = new Intent(activity, MessageListActivity_.class);
                startNewActivity(intent);
            } else {
                toLoginActivity();
            }
        }
    };
    /**
     * 点击新人专享
     */
    protected OnClickListener onClickNewUser = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The "value" extra picks which special list is shown: this tile sends "1" and the
            // value-deal tile below sends "2".
            Intent mIntent = new Intent(activity, SpecialProjectListActivity_.class);
            mIntent.putExtra("value", "1");
            startNewActivity(mIntent);
        }
    };
    /**
     * 点击超值特惠
     */
    protected OnClickListener onClickPreferential = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent mIntent = new Intent(activity, SpecialProjectListActivity_.class);
            mIntent.putExtra("value", "2");
            startNewActivity(mIntent);
        }
    };
    /**
     * 点击抽奖
     */
    protected OnClickListener onClickLucky = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The lucky-draw tile opens nothing; it only shows a coming-soon notice through the
            // failure dialog.
            showRequestFailDialog("敬请期待");
        }
    };
    /**
     * 点击回顶部
     */
    protected OnClickListener onClickTopBtn = new OnClickListener() {
        @Override
        public void onClick(View v) {
            //返回顶部
            mListView.setSelection(0);
        }
    };
    /**
     * 立即预约
     */
    protected OnClickListener onClickQuickAppointment = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens quick booking with type "1" and every item and beautician extra set to an
            // empty string.
            Intent mIntent = new Intent(activity, QuickAppointmentActivity_.class);
            mIntent.putExtra("type", "1");
            mIntent.putExtra("itemId", "");
            mIntent.putExtra("itemTitle", "");
            mIntent.putExtra("beauticianUid", "");
            mIntent.putExtra("beauticianName", "");
            startNewActivity(mIntent);
        }
    };
    /**
     * Set once the banner pager has received its adapter; getTopData also treats false here as the
     * signal that the drop-down menus still have to be built.
     */
    protected boolean bannerIsInit = false;//条幅是否初始化
    @ViewById LinearLayout mRootLayout;
    @ViewById View mView;
    @ViewById Button mReservationBtn;
    @ViewById Button mTopBtn;
    @ViewById TextView mAddress;
    @ViewById TextView mMessageToast;
    @ViewById ListView mListView;
    @ViewById FrameLayout mLayout;
	@ViewById ImageView mSearch,mMessage;
	/**
	 * Drop-down bar held outside the list; its menus use the footer-equipped lists built in
	 * initView, and isEditState drives it when the in-list bar reports a tap.
	 */
	@ViewById DropDownMenuTop dropDownMenu;
	@ViewById LinearLayout mTabLayout;
    ImageView mClose;
    WebView mWebView;
    PopupWindow mActivityPop;
    /**
     * Share sheet and its three platform buttons; showSharePopwindow recreates them each time and
     * closeSharePopWindow drops the popup reference.
     */
    protected PopupWindow mSharePop;
    protected TextView mWeChartCircleLayout, mWeChartFriendsLayout, mQQFriendsLayout;
    protected Button mCancelBtn;
    protected HomeAdapter homeAdapter;
    //header
    protected View mHeadViewLayout, mHeadLineView, mFooterViewLayout,mHeadTabViewLayout;
    /**
     * Drop-down bar inside the in-list tab header; initView passes this fragment to it as
     * listener, and it reports back through isEditState.
     */
    protected DropDownMenu dropDownMenuHead;

    protected LinearLayout mBannerLayout;
    protected AutoScrollLoopViewPager mBannerViewPager;
    protected IndicatorView mIndicatorView;
    protected RelativeLayout mNewUserExclusive, mPreferentialProject, mLuckyDraw;
    private View mFooterView;
    private View mFooterViewScreening;
    /**
     * Popup contents for the pinned bar and the in-list bar, added in tab order classify, sort,
     * filter to match headers.
     */
    private List<View> popupViews = new ArrayList<View>();
    private List<View> popupHeadViews = new ArrayList<View>();
    private ClassifyListDropDownAdapter classifyAdapter;
    private SortListDropDownAdapter sortAdapter;
    private ScreeningListDropDownAdapter screeningAdapter;
    /**
     * The Head adapters back the in-list bar and read the *ListHead lists rather than the lists
     * that getTopData refills.
     */
    private ClassifyListDropDownAdapter classifyAdapterHead;
    private SortListDropDownAdapter sortAdapterHead;
    private ScreeningListDropDownAdapter screeningAdapterHead;
    /**
     * Tab captions loaded in onCreate: index 0 classify, 1 sort, 2 filter; they are also restored
     * as captions when position 0 of a menu is picked or filters are cleared.
     */
    private String[] headers;
    private Button mButtonSure;
    private Button mButtonCancel;
    /**
     * Kept as a field so inValutSceningView can swap a fresh adapter into the pinned filter list.
     */
    ListView screeningView;
    /**
     * getTopData replaces this list wholesale; the banner pager adapter reads the field on every
     * call, so it follows the new list.
     */
    protected List<HomeBannerObject> homeBannerObjectList = new ArrayList<HomeBannerObject>();
    /**
     * These three lists are cleared and refilled in place, never reassigned, because the drop-down
     * adapters hold references to these exact list objects.
     */
    protected List<HomeCateObject> homeCateObjectList = new ArrayList<HomeCateObject>();
    protected List<HomeSortObject> homeSortObjectList = new ArrayList<HomeSortObject>();
    protected List<HomeConditionObject> homeConditionObjectList = new ArrayList<HomeConditionObject>();

    protected List<HomeCateObject> homeCateObjectListHead = new ArrayList<HomeCateObject>();
    protected List<HomeSortObject> homeSortObjectListHead = new ArrayList<HomeSortObject>();
    protected List<HomeConditionObject> homeConditionObjectListHead = new ArrayList<HomeConditionObject>();

    /**
     * Project rows, shared by reference with homeAdapter; cleared when a refresh response arrives
     * and appended to for later pages.
     */
    protected List<HomeItemObject> homeItemObjectList = new ArrayList<HomeItemObject>();
    /**
     * One key/value pair per filter condition, index-aligned with homeConditionObjectList; grid
     * taps change the values and the Sure button joins them into sceeningData.
     */
    protected List<HomeSceeningData> homeSceeningDataList = new ArrayList<HomeSceeningData>();
    /**
     * True until the first successful top-data load; onResume and setUserVisibleHint use it to
     * trigger the initial refresh.
     */
    protected Boolean mIsFirstGetData = true;
    /**
     * Marks a refresh caused by a menu choice, so that when the list arrives it scrolls to
     * position 2, where the in-list tab header sits.
     */
    protected Boolean mIsScreening = false;
    /**
     * Sent as the areacode query value and not changed anywhere in this class.
     */
    protected String areacode = "440300";
    /**
     * cateId and sortType change with menu picks, and the clear-filter button sets both to empty
     * strings rather than back to these starting values.
     */
    protected String cateId = "0";
    protected String sortType = "1";
    protected String listType = "1";
    /**
     * Joined filter string such as "a=1&b=2&", inserted unchanged into the list query.
     */
    protected String sceeningData = "";
    /**
     * p is the page last requested, starting at 1; totalPages comes from the list response, and
     * upDataFooter compares the two to end paging.
     */
    protected int p = 1, totalPages = 1;
    /**
     * status and url come from the activity endpoint: status "1" with a non-empty url opens the
     * web popup, and url also supplies an allowed host for isActivityHost.
     */
    protected String status = "", url = "";
    protected Boolean misVisibleToUser = false;
    /**
     * Unread count as the server returned it, as a string; it is parsed only when the badge is
     * drawn.
     */
    protected String num = "0";
    /**
     * Counts isEditState calls so that only the first one opens the pinned menu without a delay.
     */
    protected int times = 0;
    protected AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                // When scrolling stops with the last adapter row visible (the footer, which
                // ListView counts in getCount), a page load starts unless mNoMore is set; init
                // handed this fragment to the loader as its LoadMore callback.
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        if(!mNoMore)
                        mFootUpdate.startLoadMore();
                    }
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            // Position 0 is the banner header, so the pinned tab bar appears as soon as the banner
            // block scrolls off; the in-list tab header sits at position 2.
            if(firstVisibleItem >= 1){
                mTabLayout.setVisibility(View.VISIBLE);
            }else{
                mTabLayout.setVisibility(View.GONE);
            }

            // The back-to-top button appears from firstVisibleItem 5 onward, that is, once the
            // three headers and two project rows are above the top edge.
            if(firstVisibleItem >= 5){
                mTopBtn.setVisibility(View.VISIBLE);
            }else{
                mTopBtn.setVisibility(View.GONE);
            }

        }
    };
    private PagerAdapter mAdPagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return homeBannerObjectList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup parent, final int position) {
            ImageView v = new ImageView(activity);
            v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            v.setTag(position);
            v.setScaleType(ScaleType.CENTER_CROP);
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Banner taps branch on jump_type: "1" hands jump_location to AppJumpUtils,
                    // "2" opens it in the in-app web view with the activity id appended, and "3"
                    // hands the URI to any app that can view it; other values do nothing.
                    if (homeBannerObjectList.get(position).getJump_type().equals("1")) {
                        AppJumpUtils.paramsJumpLocation(activity, homeBannerObjectList.get(position).getJump_location());
                    } else if (homeBannerObjectList.get(position).getJump_type().equals("2")) {
                        String url = homeBannerObjectList.get(position).getJump_location();
                        // A location that already has a query string gets "&id=", otherwise
                        // "?id="; with activity id 7, "list?a=1" becomes "list?a=1&id=7" and
                        // "list" becomes "list?id=7".
                        if (url.contains("?")) {
                            url = url + "&id=" + homeBannerObjectList.get(position).getActivityId();
                        } else {
                            url = url + "?id=" + homeBannerObjectList.get(position).getActivityId();
                        }
                        Intent intent = new Intent(activity, WebViewActivity_.class);
                        intent.putExtra("url", url);
                        intent.putExtra("isNeedUid", true);
                        startNewActivity(intent);
                    } else if (homeBannerObjectList.get(position).getJump_type().equals("3")) {
                        Uri uri = Uri.parse(homeBannerObjectList.get(position).getJump_location());
                        Intent intentActivityBrother = new Intent(Intent.ACTION_VIEW, uri);
                        // If no app can open the URI, ActivityNotFoundException is caught and
                        // printed, so the tap has no further effect.
                        try {
                            startActivity(intentActivityBrother);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // position is captured per page, so both the image request and the click handler read
            // the matching banner entry.
            iconMidfromNetwork(v, homeBannerObjectList.get(position).getPicUrl());
            parent.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup parent, int position, Object view) {
            // Pages are plain ImageViews returned from instantiateItem, so removing the view is
            // all the cleanup that is needed.
            if (view instanceof View) {
                parent.removeView((View) view);
            }
        }

    };
    private String share_url = "", share_title = "", share_desc = "", share_img = "", callback_url = "";
    private Boolean isNeedLogin = true;


    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Captions are read here, before init runs, because initView and the clear-filter button
        // both index into this array.
        headers = new String[] { getString(R.string.classify), getString(R.string.sort),
                getString(R.string.screening) };
    }

    @AfterViews
    protected void init() {
       // On API 19 and above the spacer view mView is sized to the status bar height and the full
       // screen width; on older versions it is hidden.
       if(Build.VERSION.SDK_INT >= 19){
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)mView.getLayoutParams(); //取控件当前的布局参数
            linearParams.height = Global.getStatusHeight(activity);// 控件的高设成状态栏高度
            linearParams.width = appContext.sWidthPix;// 控件的宽强制设
            mView.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
        }else{
            mView.setVisibility(View.GONE);
        }
        Logger.e("状态栏高度----》" + Global.getStatusHeight(activity));
        // Order matters: initListView creates the header views that setListener wires up, and
        // FootUpdate needs the list it attaches to.
        initRefreshLayout();
        initListView();
        mFootUpdate.init(mListView, mInflater, this);
        setListener();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first refresh waits until the page is visible and the refresh layout exists; the
        // null check covers calls made before the views are injected.
        if (isVisibleToUser && mIsFirstGetData && swipeRefreshLayout != null) {
            onRefresh();
        }
        misVisibleToUser = isVisibleToUser;
        // Each time the page becomes visible while attached, the activity popup is checked again.
        if (misVisibleToUser) {
            if (isAdded()) {
                upLoadActivityData();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HomeFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HomeFragment");
        // Until the first top-data load succeeds, each resume retries both the refresh and the
        // activity check.
        if (mIsFirstGetData) {
            if (isAdded()) {
                onRefresh();
                upLoadActivityData();
            }
        }

        // The unread badge is fetched only for a logged-in user; otherwise it is hidden.
        if (mIsLogin && isAdded()) {
            upLoadUnReadMessage();
        } else {
            mMessageToast.setVisibility(View.INVISIBLE);
        }
    }

    private void upLoadActivityData() {
        String requestUrl = String.format("https://api.salon.example/v3/Index/activity" + getConstant());
        Logger.e("获取活动请求地址:" + requestUrl);
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        // Error codes in these handlers: 0 means success, 1 a transport failure set in onFailure,
        // -1 unreadable JSON, and any other value is the server's own error field. errorCode and
        // jsonObject here are fields of the handler itself.
        asyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler() {
            private int errorCode;
            private JSONObject jsonObject;

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("获取活动返回的数据：" + new String(responseBody));
                try {
                    jsonObject = new JSONObject(new String(responseBody));
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    } else {
                        status = jsonObject.getString("status");
                        url = jsonObject.getString("url");
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    errorCode = -1;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                errorCode = 1;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Responses that arrive after the fragment is detached are dropped, since
                // getString and the dialogs need an attached fragment.
                if (!isAdded()) return;
                if(errorCode == 1){
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                }else{
                    if (errorCode == 0) {
                        // The popup opens only for status "1" with a non-empty url, and not over
                        // one that is already showing; closeActivityPopWindow nulls mActivityPop
                        // so a later call can build a new one.
                        if(status.equals("1") && !StringUtils.isEmpty(url)) {
                            if(mActivityPop == null){
                                showActivityPop();
                            }else if(!mActivityPop.isShowing()){
                                showActivityPop();
                            }
                        }
                    } else {
                        showErrorMsg(errorCode, jsonObject);
                    }
                }
            }
        });
    }

    private void upLoadUnReadMessage() {
        String requestUrl = String.format("https://api.salon.example/v3/Index/getUnReadNoticeNum" + getConstant());
        Logger.e("获取未读消息数请求地址:" + requestUrl);
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler() {
            private int errorCode;
            private JSONObject jsonObject;

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("获取未读消息数返回的数据：" + new String(responseBody));
                try {
                    jsonObject = new JSONObject(new String(responseBody));
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    } else {
                        num = jsonObject.getString("num");
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    errorCode = -1;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                errorCode = 1;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (!isAdded()) return;
                if(errorCode == 1){
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                }else{
                    if (errorCode == 0) {
                        // Badge rules: an empty or zero count hides the badge, 1 to 9 shows the
                        // number, and anything above 9 shows "9+"; for example num "12" shows
                        // "9+".
                        if (StringUtils.isEmpty(num)) {
                            mMessageToast.setVisibility(View.INVISIBLE);
                        } else {
                            if (Integer.parseInt(num) == 0) {
                                mMessageToast.setVisibility(View.INVISIBLE);
                            } else {
                                if (Integer.parseInt(num) > 9) {
                                    mMessageToast.setVisibility(View.VISIBLE);
                                    mMessageToast.setText("9+");
                                } else {
                                    mMessageToast.setVisibility(View.VISIBLE);
                                    mMessageToast.setText(num);
                                }
                            }
                        }
                    } else {
                        showErrorMsg(errorCode, jsonObject);
                    }
                }
            }
        });
    }

    @Override
    public void isEditState(final int postion) {
        mListView.setSelection(2);
        if(times == 0){
            dropDownMenu.switchMenu(postion);
        }else{
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dropDownMenu.switchMenu(postion);
                }
            }, 300);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dropDownMenu.closeMenu();
                }
            }, 300);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dropDownMenu.switchMenu(postion);
                }
            }, 300);
        }

        times++;
    }

    @Override
    public void closeMenu() {
        dropDownMenuHead.closeMenu();
    }


    /**
     * Builds the drop-down contents after top data arrives: three lists for the pinned bar, each
     * with a footer row, three footerless lists for the in-list bar, and the item handlers that
     * change the query and refresh.
     */
    private void initView() {
        mFooterView = activity.getLayoutInflater().inflate(R.layout.ui_home_tab_list_drop_down_item_footer, null);
        mFooterViewScreening = activity.getLayoutInflater().inflate(R.layout.ui_home_tab_list_drop_down_item_btn_footer, null);
        mButtonSure = (Button)mFooterViewScreening.findViewById(R.id.mButtonSure);
        mButtonCancel = (Button)mFooterViewScreening.findViewById(R.id.mButtonCancel);
        ListView classifyView = new ListView(activity);
        classifyAdapter = new ClassifyListDropDownAdapter(activity, homeCateObjectList);
        classifyView.setDividerHeight(0);
        classifyView.setAdapter(classifyAdapter);
        // The footer becomes an extra last row, which the item handler below treats as a
        // close-only tap.
        classifyView.addFooterView(mFooterView);

        ListView sortView = new ListView(activity);
        sortView.setDividerHeight(0);
        sortAdapter = new SortListDropDownAdapter(activity, homeSortObjectList);
        sortView.setAdapter(sortAdapter);
        // The sort list inflates its own footer because a view can belong to only one list.
        sortView.addFooterView(activity.getLayoutInflater().inflate(R.layout.ui_home_tab_list_drop_down_item_footer, null));

        screeningView = new ListView(activity);
        screeningView.setDividerHeight(0);
        screeningAdapter = new ScreeningListDropDownAdapter(homeConditionObjectList);
        screeningView.setAdapter(screeningAdapter);
        // The filter list's footer carries the Sure and Cancel buttons wired up at the end of this
        // method.
        screeningView.addFooterView(mFooterViewScreening);

        popupViews.add(classifyView);
        popupViews.add(sortView);
        popupViews.add(screeningView);

        // Both bars get this fragment as their listener; the pinned bar calls closeMenu and the
        // in-list bar calls isEditState.
        dropDownMenu.setDropDownMenu(Arrays.asList(headers)/*tabTexts*/, popupViews, this );

        ListView classifyViewHead = new ListView(activity);
        classifyAdapterHead = new ClassifyListDropDownAdapter(activity, homeCateObjectListHead);
        classifyViewHead.setDividerHeight(0);
        classifyViewHead.setAdapter(classifyAdapterHead);

        ListView sortViewHead = new ListView(activity);
        sortViewHead.setDividerHeight(0);
        sortAdapterHead = new SortListDropDownAdapter(activity, homeSortObjectListHead);
        sortViewHead.setAdapter(sortAdapterHead);

        ListView screeningViewHead = new ListView(activity);
        screeningViewHead.setDividerHeight(0);
        screeningAdapterHead = new ScreeningListDropDownAdapter(homeConditionObjectListHead);
        screeningViewHead.setAdapter(screeningAdapterHead);

        popupHeadViews.add(classifyViewHead);
        popupHeadViews.add(sortViewHead);
        popupHeadViews.add(screeningViewHead);

        dropDownMenuHead.setDropDownMenu(Arrays.asList(headers), popupHeadViews, this);


        classifyView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the list size is the footer row: with 5 categories the
                // footer is position 5, 5+1 > 5, so both menus just close.
                if (position+1 > homeCateObjectList.size()) {
                    dropDownMenu.closeMenu();
                    dropDownMenuHead.closeMenu();
                } else {
                    classifyAdapter.setCheckItem(position);
                    // Position 0 restores the default caption and any other position shows the
                    // category name; both bars are updated so they read the same.
                    dropDownMenu.setTabText(position == 0 ? headers[0] : homeCateObjectList.get(position).getCateName());
                    dropDownMenuHead.setTabTextHead(position == 0 ? headers[0] : homeCateObjectList.get(position).getCateName() , 0);
                    // cateId is taken for position 0 as well, so that row's id from the server
                    // becomes the query value.
                    cateId = homeCateObjectList.get(position).getCateId();
                    dropDownMenu.closeMenu();
                    dropDownMenuHead.closeMenu();
					// mIsScreening is set before onRefresh; the list request finishes
					// asynchronously, so the scroll-to-tab step in getHomeListData sees it.
					mIsScreening = true;
                    onRefresh();
                }
            }
        });

        sortView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position+1 > homeSortObjectList.size()) {
                    dropDownMenu.closeMenu();
                    dropDownMenuHead.closeMenu();
                } else {
                    sortAdapter.setCheckItem(position);
                    dropDownMenu.setTabText(position == 0 ? headers[1] : homeSortObjectList.get(position).getName());
                    dropDownMenuHead.setTabTextHead(position == 0 ? headers[1] : homeSortObjectList.get(position).getName(), 2);
                    // The chosen option's value becomes sortType for every later page request.
                    sortType = homeSortObjectList.get(position).getValue();
                    dropDownMenu.closeMenu();
                    dropDownMenuHead.closeMenu();
                    // mIsScreening is set after onRefresh here, but the list result arrives
                    // asynchronously, after both lines have run.
                    onRefresh();
					mIsScreening = true;
                }
            }
        });

        mButtonSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dropDownMenu.closeMenu();
                dropDownMenuHead.closeMenu();
                // Rebuilds sceeningData from the current grid selections, then refreshes; keys a
                // and b with values 1 and 2 give "a=1&b=2&".
                sceeningData = "";
                for(int i=0;i<homeSceeningDataList.size();i++){
                    sceeningData = sceeningData + homeSceeningDataList.get(i).getKey() + "=" +homeSceeningDataList.get(i).getValue() + "&";
                }
                onRefresh();
				mIsScreening = true;
            }
        });

        mButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dropDownMenu.closeMenu();
                dropDownMenuHead.closeMenu();
                // Cancel rebuilds the filter grids and resets each selection to the first item of
                // its condition, but it leaves sceeningData and the shown list unchanged until
                // Sure is tapped.
                inValutSceningView();
                homeSceeningDataList.clear();
                for (int i = 0; i < homeConditionObjectList.size(); i++) {
                    HomeSceeningData homeSceeningData = new HomeSceeningData();
                    homeSceeningData.setKey(homeConditionObjectList.get(i).getKey());
                    // Each condition needs at least one item, because its first item's value is
                    // read here as the default.
                    homeSceeningData.setValue(homeConditionObjectList.get(i).getHomeConditionItemObjectList().get(0).getValue());
                    homeSceeningDataList.add(homeSceeningData);
                }
            }
        });

    }

    /**
     * Wires the header tiles and buttons; it relies on initListView having already set
     * mNewUserExclusive, mPreferentialProject and mLuckyDraw.
     */
    private void setListener(){
        mReservationBtn.setOnClickListener(onClickQuickAppointment);
        mTopBtn.setOnClickListener(onClickTopBtn);
        mNewUserExclusive.setOnClickListener(onClickNewUser);
        mPreferentialProject.setOnClickListener(onClickPreferential);
        mLuckyDraw.setOnClickListener(onClickLucky);
        mMessage.setOnClickListener(onClickMessage);
        mSearch.setOnClickListener(onClickSearch);
    }

    /**
     * Header order fixes list positions: banner block 0, headline 1, tab header 2, which the
     * scroll listener and setSelection(2) rely on. The footer is added earlier in code, but
     * footers always sit after the rows.
     */
    private void initListView() {
        //创建HeadView
        mHeadViewLayout = activity.getLayoutInflater().inflate(R.layout.ui_main_home_head, null);
        mBannerLayout = (LinearLayout) mHeadViewLayout.findViewById(R.id.mBannerLayout);
        mNewUserExclusive = (RelativeLayout) mHeadViewLayout.findViewById(R.id.mNewUserExclusive);
        mPreferentialProject = (RelativeLayout) mHeadViewLayout.findViewById(R.id.mPreferentialProject);
        mLuckyDraw = (RelativeLayout) mHeadViewLayout.findViewById(R.id.mLuckyDraw);
        mBannerViewPager = (AutoScrollLoopViewPager) mHeadViewLayout.findViewById(R.id.mBannerViewPager);
        mIndicatorView = (IndicatorView) mHeadViewLayout.findViewById(R.id.mIndicatorView);
        this.mListView.addHeaderView(mHeadViewLayout);
        //创建HeadLineView
        mHeadLineView = activity.getLayoutInflater().inflate(R.layout.ui_main_home_head_line_view, null);
        this.mListView.addHeaderView(mHeadLineView);
        //创建Footer
        mFooterViewLayout = activity.getLayoutInflater().inflate(R.layout.app_listview_default_footer, null);
        this.mListView.addFooterView(mFooterViewLayout);
        //创建HeadViewTab
        mHeadTabViewLayout = activity.getLayoutInflater().inflate(R.layout.ui_main_home_head_tab, null);
        dropDownMenuHead = (DropDownMenu)mHeadTabViewLayout.findViewById(R.id.dropDownMenuHead);
        this.mListView.addHeaderView(mHeadTabViewLayout);

        // The adapter shares homeItemObjectList, so getHomeListData only changes that list and
        // then notifies.
        homeAdapter = new HomeAdapter(activity, homeItemObjectList);
        this.mListView.setAdapter(homeAdapter);
        this.mListView.setOnScrollListener(onScrollListener);
        // The minimum height of a full screen lets the list scroll far enough for the tab header
        // to reach the top even when it has few rows.
        mListView.setMinimumHeight(appContext.sHeightPix);
        // The list stays hidden until the first list page succeeds in getHomeListData.
        this.mListView.setVisibility(View.INVISIBLE);
    }

    /**
     * An empty banner list hides the block. On later loads the adapter is notified and the old
     * pages are removed before the adapter is set again, so the pager rebuilds from the new list;
     * the indicator restarts at page 0.
     */
    private void initBanner() {
        if (homeBannerObjectList.size() == 0) {
            mBannerLayout.setVisibility(View.GONE);
        } else {
            if (bannerIsInit) {
                mAdPagerAdapter.notifyDataSetChanged();
                mBannerViewPager.removeAllViews();
            }
            bannerIsInit = true;
            mBannerViewPager.setAdapter(mAdPagerAdapter);
            mBannerViewPager.startAutoScroll();
            int bannerStartPos = 0;
            mIndicatorView.setCount(homeBannerObjectList.size(), bannerStartPos);
            mBannerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageSelected(int arg0) {
                    mIndicatorView.setSelect(arg0);
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        openRefresh(true);
        isRefreshed = true;
        p = 1;
        getTopData();
    }


    /**
     * Renders the project rows plus one extra row: with no projects that row is a no-results
     * placeholder with a clear-filter button; otherwise it is a spacer at the end that pads short
     * lists to fill the screen.
     */
    public class HomeAdapter extends BaseAdapter {

        protected List<HomeItemObject> homeItemObjectList = new ArrayList<HomeItemObject>();
        private Activity activity;
        private ImageLoadTool imageLoadTool = new ImageLoadTool();

        public HomeAdapter(Activity activity, List<HomeItemObject> homeItemObjectList) {
            this.activity = activity;
            this.homeItemObjectList = homeItemObjectList;
        }

        /**
         * 首页项目图片加载
         *
         * @param img
         * @param url
         */
        private void loadHomeProjectImage(ImageView img, String url) {
            imageLoadTool.loadHomeProjectImage(img, url);
        }


        @Override
        public int getCount() {
            // 0 projects give 1 row (the placeholder); 4 projects give 5 rows, the last one being
            // the spacer.
            return homeItemObjectList.size() == 0 ? 1 : homeItemObjectList.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.ui_main_home_adapter, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.mLayout = (LinearLayout) convertView.findViewById(R.id.mLayout);
                viewHolder.mProjectImg = (ImageView) convertView.findViewById(R.id.mProjectImg);
                viewHolder.mIsShow = (ImageView) convertView.findViewById(R.id.mIsShow);
                viewHolder.mActivityImage = (TextView) convertView.findViewById(R.id.mActivityImage);
                viewHolder.mKnockImage = (TextView) convertView.findViewById(R.id.mKnockImage);
                viewHolder.mProjectName = (TextView) convertView.findViewById(R.id.mProjectName);
                viewHolder.mProjectIntro = (TextView) convertView.findViewById(R.id.mProjectIntro);
                viewHolder.mProjectPrice = (TextView) convertView.findViewById(R.id.mProjectPrice);
                viewHolder.mProjectOldPrice = (TextView) convertView.findViewById(R.id.mProjectOldPrice);
                viewHolder.mProjectFlag = (TextView) convertView.findViewById(R.id.mProjectFlag);
                viewHolder.mScore = (TextView) convertView.findViewById(R.id.mScore);
                viewHolder.mUseNum = (TextView) convertView.findViewById(R.id.mUseNum);
                viewHolder.mRatingBar = (RatingBar) convertView.findViewById(R.id.mRatingBar);
                viewHolder.mNullDataLayout = (RelativeLayout) convertView.findViewById(R.id.mNullDataLayout);
                viewHolder.mNoDataSearchText = (TextView) convertView.findViewById(R.id.mNoDataSearchText);
                viewHolder.mNoDataImg = (ImageView) convertView.findViewById(R.id.mNoDataImg);
                viewHolder.mNoDataText = (TextView) convertView.findViewById(R.id.mNoDataText);
                viewHolder.mClearScening = (Button) convertView.findViewById(R.id.mClearScening);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // A recycled row may have served as project, placeholder or spacer, so every optional
            // part is hidden first and shown again only as needed.
            viewHolder.mNullDataLayout.setVisibility(View.GONE);
            viewHolder.mLayout.setVisibility(View.GONE);

            viewHolder.mNoDataImg.setVisibility(View.GONE);
            viewHolder.mNoDataText.setVisibility(View.GONE);
            viewHolder.mClearScening.setVisibility(View.GONE);
            // Clearing resets both tab captions, the category and sort checks and the filter
            // grids, empties sceeningData, cateId and sortType, and then refreshes.
            viewHolder.mClearScening.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dropDownMenu.inValutTab(headers);
                    dropDownMenuHead.inValutTab(headers);
                    //恢复初始状态
                    classifyAdapter.setCheckItem(0);
                    sortAdapter.setCheckItem(0);
                    inValutSceningView();
                    sceeningData = "";
                    cateId = "";
                    sortType = "";
                    onRefresh();
                }
            });

            if (homeItemObjectList.size() == 0) {
                viewHolder.mNullDataLayout.setVisibility(View.VISIBLE);

                // The space left under the pinned tab is the screen height minus 20, 50 and 50 dp
                // and the tab bar's measured height; the placeholder gets exactly this height.
                int minHeight = appContext.sHeightPix - dpTpPx(20) - dpTpPx(50) - dpTpPx(50) - mTabLayout.getMeasuredHeight();
                Logger.e("minHeight---->" + minHeight);
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)viewHolder.mNullDataLayout.getLayoutParams(); //取控件当前的布局参数
                linearParams.height = minHeight;// 控件的高设成剩余高度
                linearParams.width = appContext.sWidthPix;// 控件的宽强制设
                viewHolder.mNullDataLayout.setLayoutParams(linearParams); //使设置好的布局参数应用到控件

                viewHolder.mNoDataImg.setVisibility(View.VISIBLE);
                viewHolder.mNoDataText.setVisibility(View.VISIBLE);
                viewHolder.mNoDataText.setText("未找到符合筛选条件的项目");
                viewHolder.mClearScening.setVisibility(View.VISIBLE);
            } else {
                if (position < homeItemObjectList.size()) {
                    viewHolder.mLayout.setVisibility(View.VISIBLE);
                    // Only the first picture URL is shown; the picture list is built from the
                    // itemPic string in getHomeListData.
                    loadHomeProjectImage(viewHolder.mProjectImg, homeItemObjectList.get(position).getItemPic().get(0));
                    // The title is followed by the duration in minutes in 【】 brackets; title X
                    // with duration 30 gives "X【30分钟】".
                    viewHolder.mProjectName.setText(homeItemObjectList.get(position).getItemTitle() + "【" + homeItemObjectList.get(position).getServiceDuration() + "分钟】");
                    viewHolder.mProjectIntro.setText(homeItemObjectList.get(position).getItemIntro());
                    viewHolder.mProjectFlag.setText(homeItemObjectList.get(position).getCateName());
                    viewHolder.mScore.setText(homeItemObjectList.get(position).getEvalScore());
                    // The evalScore text feeds both the score label and the star rating, so it has
                    // to parse as a float.
                    viewHolder.mRatingBar.setRating(Float.parseFloat(homeItemObjectList.get(position).getEvalScore()));
                    viewHolder.mUseNum.setText(homeItemObjectList.get(position).getServeNum());
                    if (homeItemObjectList.get(position).getIsNew().equals("1")) {
                        viewHolder.mActivityImage.setVisibility(View.VISIBLE);
                        viewHolder.mActivityImage.setText(homeItemObjectList.get(position).getNewTag());
                    } else {
                        viewHolder.mActivityImage.setVisibility(View.GONE);
                    }
                    // A positive minus value shows the instant-discount tag with the amount, so
                    // "5" shows 下单立减5; 0 or less hides it.
                    if (Float.parseFloat(homeItemObjectList.get(position).getMinus()) > 0) {
                        viewHolder.mKnockImage.setVisibility(View.VISIBLE);
                        viewHolder.mKnockImage.setText("下单立减" + homeItemObjectList.get(position).getMinus());
                    } else {
                        viewHolder.mKnockImage.setVisibility(View.GONE);
                    }
                    if (homeItemObjectList.get(position).getIsSpecial().equals("1")) {
                        viewHolder.mIsShow.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.mIsShow.setVisibility(View.GONE);
                    }
                    viewHolder.mProjectOldPrice.setVisibility(View.VISIBLE);

					viewHolder.mProjectPrice.setText(homeItemObjectList.get(position).getPrice());
                    Global.setTextSize(viewHolder.mProjectPrice, activity,22.67f, 12);
                    viewHolder.mProjectOldPrice.setText("￥" + homeItemObjectList.get(position).getMarketPrice());
                    // The market price is drawn with strike-through next to the current price.
                    viewHolder.mProjectOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    // The listener is set again on every bind because position changes when the
                    // row is recycled.
                    viewHolder.mLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent mIntent = new Intent(activity, ProjectDetailActivity.class);
                            mIntent.putExtra("itemId", homeItemObjectList.get(position).getItemId());
                            mIntent.putExtra("beauticianUid", "");
                            mIntent.putExtra("itemTitle", homeItemObjectList.get(position).getItemTitle());
                            Global.startNewActivity(activity, mIntent);
                        }
                    });
                }else{
                    // Spacer row: total project height is taken as the measured height of this
                    // row's project layout times the project count. If that is below minHeight the
                    // spacer fills the gap; 200 px × 3 rows = 600 against 1000 gives 400.
                    // Otherwise the row stays empty.
                    int height = viewHolder.mLayout.getMeasuredHeight() * homeItemObjectList.size();
                    int minHeight = appContext.sHeightPix - dpTpPx(20) - dpTpPx(50) - dpTpPx(50) - mTabLayout.getMeasuredHeight();
                    Logger.e("height----->" +height );
                    Logger.e("height----minHeight->" +minHeight );
                    if(height < minHeight){
                        viewHolder.mNullDataLayout.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)viewHolder.mNullDataLayout.getLayoutParams();
                        linearParams.height = minHeight - height;
                        linearParams.width = appContext.sWidthPix;
                        viewHolder.mNullDataLayout.setLayoutParams(linearParams);
                        viewHolder.mNoDataImg.setVisibility(View.GONE);
                        viewHolder.mNoDataText.setVisibility(View.GONE);
                        viewHolder.mClearScening.setVisibility(View.GONE);
                    }
                }
            }
            return convertView;
        }

        class ViewHolder {
            TextView mActivityImage;
            TextView mKnockImage;
            TextView mProjectName;
            TextView mProjectIntro;
            TextView mProjectPrice;
            TextView mProjectOldPrice;
            TextView mProjectFlag;
            TextView mScore;
            TextView mUseNum;

            ImageView mProjectImg;
            ImageView mIsShow;
            LinearLayout mLayout;
            RelativeLayout mNullDataLayout;
            TextView mNoDataSearchText;
            ImageView mNoDataImg;
            TextView mNoDataText;
            RatingBar mRatingBar;
            Button mClearScening;
        }

    }


    /**
     * 获取首页最上面的数据
     */
    private void getTopData() {
        // Fetches banners, categories, sort options and filter conditions. Parsing happens in
        // onSuccess; onFinish then builds the menus if needed, resets the banner and chains into
        // getHomeListData, so the list query uses freshly loaded menu data.
        String requestUrl = String.format("https://api.salon.example/v3" + getConstant());
        Logger.e("获取顶部数据请求地址:" + requestUrl);
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler() {
            private int errorCode;
            private JSONObject jsonObject;

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("获取顶部数据返回的数据：" + new String(responseBody));
                try {
                    jsonObject = new JSONObject(new String(responseBody));
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    } else {
                        // The banner list is replaced by a new list object; the pager adapter
                        // picks it up because it reads the field directly.
                        homeBannerObjectList = HomeBannerObject.parseHomeBannerObject(jsonObject.getJSONArray("activity"));
                        List<HomeCateObject> cateList = HomeCateObject.parseHomeCateObject(jsonObject.getJSONArray("cate"));
                        List<HomeSortObject> sortList = HomeSortObject.parseHomeSortObject(jsonObject.getJSONArray("sort"));
                        List<HomeConditionObject> conditionList = HomeConditionObject.parseHomeConditionObject(jsonObject.getJSONArray("condition"));
                        // Cleared and refilled rather than reassigned, so the drop-down adapters,
                        // which hold these list objects, see the new data.
                        homeCateObjectList.clear();
                        homeCateObjectList.addAll(cateList);
                        homeSortObjectList.clear();
                        homeSortObjectList.addAll(sortList);
                        homeConditionObjectList.clear();
                        homeConditionObjectList.addAll(conditionList);
                        // Filter selections reset to the first item of each condition on every
                        // top-data load; index i here matches condition i.
                        homeSceeningDataList.clear();
                        for (int i = 0; i < homeConditionObjectList.size(); i++) {
                            HomeSceeningData homeSceeningData = new HomeSceeningData();
                            homeSceeningData.setKey(homeConditionObjectList.get(i).getKey());
                            homeSceeningData.setValue(homeConditionObjectList.get(i).getHomeConditionItemObjectList().get(0).getValue());
                            homeSceeningDataList.add(homeSceeningData);
                        }
                        // The adapters exist only after initView, which runs in onFinish, so the
                        // first load skips notifying them.
                        if (classifyAdapter != null) {
                            classifyAdapter.notifyDataSetChanged();
                            sortAdapter.notifyDataSetChanged();
                            screeningAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    errorCode = -1;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                errorCode = 1;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (!isAdded()) return;
                // A transport failure stops the spinner and shows the connection error; no list
                // request follows.
                if(errorCode == 1){
                    openRefresh(false);
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                }else{
                    if (errorCode == 0) {
                        // While bannerIsInit is false the drop-down views are built and
                        // sceeningData is seeded from the default selections; conditions a and b
                        // with first values 0 give "a=0&b=0&".
                        if (!bannerIsInit) {
                            initView();
                            sceeningData = "";
                            for(int i=0;i<homeSceeningDataList.size();i++){
                                sceeningData = sceeningData + homeSceeningDataList.get(i).getKey() + "=" +homeSceeningDataList.get(i).getValue() + "&";
                            }
                        }
                        initBanner();
                        mIsFirstGetData = false;
                        // The list request runs only after the top data succeeds, and it is that
                        // request which finally hides the spinner.
                        getHomeListData();
                    } else {
                        openRefresh(false);
                        showErrorMsg(errorCode, jsonObject);
                    }
                }
            }
        });
    }

    /**
     * 获取前端项目列表
     */
    private void getHomeListData() {
        // Builds the list query from the shared filter fields: with sceeningData "a=1&" and p 2
        // the tail reads "listType=1&a=1&&p=2", and an empty sceeningData gives "listType=1&&p=2".
        String requestUrl = String.format("https://api.salon.example/v3/Item" + getConstant() + "areacode=%s&cateId=%s&sortType=%s&listType=%s&%s&p=%s",
                areacode, cateId, sortType, listType, sceeningData, p);
        Logger.e("获取项目列表请求地址:" + requestUrl);
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        // This handler declares no errorCode or jsonObject of its own, so it writes the fragment's
        // fields, which upDataFooter reads at the end of onFinish.
        asyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("获取项目列表返回的数据：" + new String(responseBody));
                try {
                    jsonObject = new JSONObject(new String(responseBody));
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        mNoMore = true;
                        msg = jsonObject.getString("msg");
                    } else {
                        totalPages = jsonObject.getInt("totalPages");
                        JSONArray data = jsonObject.getJSONArray("data");
                        // A refresh clears the rows before parsing, so a parse failure partway
                        // through leaves only the items read so far.
                        if (isRefreshed) {
                            homeItemObjectList.clear();
                        }
                        if (data.length() > 0) {
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject item = data.getJSONObject(i);
                                HomeItemObject homeItemObject = new HomeItemObject();
                                homeItemObject.setItemId(item.getString("itemId"));
                                homeItemObject.setItemTitle(item.getString("itemTitle"));
                                homeItemObject.setItemPic(StringUtils.getUrl(item.getString("itemPic")));
                                homeItemObject.setItemIntro(item.getString("itemIntro"));
                                homeItemObject.setEvalScore(item.getString("evalScore"));
                                homeItemObject.setServeNum(item.getString("serveNum"));
                                homeItemObject.setIsNew(item.getString("isNew"));
                                homeItemObject.setNewTag(item.getString("newTag"));
                                homeItemObject.setIsSpecial(item.getString("isSpecial"));
                                homeItemObject.setPrice(item.getString("price"));
                                homeItemObject.setMarketPrice(item.getString("marketPrice"));
                                homeItemObject.setSpecialPrice(item.getString("specialPrice"));
                                homeItemObject.setCateName(item.getString("cateName"));
                                homeItemObject.setServiceDuration(item.getString("serviceDuration"));
                                homeItemObject.setMinus(item.getString("minus"));
                                homeItemObjectList.add(homeItemObject);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Any missing key throws here; this ends paging through mNoMore and sets
                    // errorCode -1 for the error message.
                    Global.errorLog(e);
                    errorCode = -1;
                    mNoMore = true;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                errorCode = 1;
                mNoMore = true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (!isAdded()) return;
                // Once attached, the spinner stops on every outcome, and upDataFooter also runs on
                // every outcome to set the footer state.
                openRefresh(false);
				if(errorCode == 1){
					showRequestFailDialog(getString(R.string.connect_service_fail));
				}else{
					if (errorCode == 0) {
                        // Success reopens paging; upDataFooter may close it again from the page
                        // count or the row count.
                        mNoMore = false;
                        mListView.setVisibility(View.VISIBLE);
						homeAdapter.notifyDataSetChanged();
						// Only a refresh started by a menu choice scrolls to the tab header;
						// loadMore clears mIsScreening so later pages keep the scroll position.
						if (isRefreshed && mIsScreening) {
							mListView.setSelection(2);
							mIsScreening = false;
                        }

					} else {
						showErrorMsg(errorCode, jsonObject);
					}
				}
                upDataFooter();
            }
        });
    }

    private void upDataFooter() {
        // Paging ends once the last page has been requested or when fewer than 4 rows exist;
        // totalPages 3 with p 3 ends it. A failed request also ends it and steps p back so the
        // next try repeats that page, so a failed page 1 leaves p at 0.
        if (totalPages <= p || homeItemObjectList.size() < 4) {
            mNoMore = true;
        }
        if (!mNoMore) {
            mFootUpdate.showLoading();
        } else {
            if (errorCode != 0) {
                p--;
                mFootUpdate.showFail();
            } else {
                mFootUpdate.dismiss();
            }
        }
    }

    @Override
    public void loadMore() {
        // isRefreshed is true only when p is 0, which follows a failed first page; that retry then
        // clears the rows as a refresh would. Otherwise the next page is appended.
        isRefreshed = p == 0;
        p++;
		mIsScreening = false;
        getHomeListData();
    }

    @Override
    public void onClick(View v) {
        // Buttons from the share sheet: each one closes the sheet and sends the fields parsed by
        // parmsUrl to one platform, with this fragment as result listener. The two WeChat targets
        // share a web page, while QQ puts the link in its title URL.
        switch (v.getId()) {
            case R.id.mWeChartCircleLayout://微信好友圈
                closeSharePopWindow();
                Platform.ShareParams WechatFSp = new Platform.ShareParams();
                WechatFSp.setTitle(share_title);
                WechatFSp.setUrl(share_url);
                WechatFSp.setText(share_desc);
                WechatFSp.setImageUrl(share_img);
                WechatFSp.setShareType(Platform.SHARE_WEBPAGE);
                Platform wechatF = ShareSDK.getPlatform(WechatMoments.NAME);
                wechatF.setPlatformActionListener(this);
                wechatF.share(WechatFSp);//执行分享
                break;
            case R.id.mWeChartFriendsLayout://微信好友
                closeSharePopWindow();
                Platform.ShareParams WechatSp = new Platform.ShareParams();
                WechatSp.setTitle(share_title);
                WechatSp.setUrl(share_url);
                WechatSp.setText(share_desc);
                WechatSp.setImageUrl(share_img);
                WechatSp.setShareType(Platform.SHARE_WEBPAGE);
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                wechat.setPlatformActionListener(this);
                wechat.share(WechatSp);//执行分享
                break;
            case R.id.mQQFriendsLayout://qq好友
                closeSharePopWindow();
                QQ.ShareParams qqFSp = new QQ.ShareParams();
                qqFSp.setTitle(share_title);
                qqFSp.setTitleUrl(share_url);
                qqFSp.setText(share_desc);
                qqFSp.setImageUrl(share_img);
                Platform qqFriend = ShareSDK.getPlatform(QQ.NAME);
                qqFriend.setPlatformActionListener(this);
                qqFriend.share(qqFSp);
                break;
            default:
                break;
        }
    }

    /**
     * 关闭分享弹窗
     */
    protected OnClickListener onClickLayout = new OnClickListener() {

        @Override
        public void onClick(View v) {
            closeSharePopWindow();
        }

    };

    /**
     * Builds a new popup each time it is called. It dims the window to 0.7 alpha and loads the
     * activity page, with uid appended, into a web view with JavaScript on and zoom, file access
     * and cache off. CustomWebViewClient turns jstoapp: links into app actions, and the dismiss
     * listener restores full alpha.
     */
    private void showActivityPop() {
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popView = layoutInflater.inflate(R.layout.ui_home_pop, null);
        mClose = (ImageView) popView.findViewById(R.id.mClose);
        mWebView = (WebView) popView.findViewById(R.id.mWebView);
        mClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivityPopWindow();
            }
        });
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.7f;
        activity.getWindow().setAttributes(params);
        mActivityPop = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        popView.requestFocus();
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(false); // 不支持缩放
        mWebView.getSettings().setBuiltInZoomControls(false); // 不显示放大缩小 controler
        mWebView.getSettings().setAllowFileAccess(false); // 不允许读取文件
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setUseWideViewPort(true);
        // url is rewritten in place with the uid; showActivityPop is reached only after
        // upLoadActivityData has stored a fresh url, so the uid is added once per fetch.
        if(isNeedLogin){
            if (url.contains("?")) {
                url = url + "&uid=" + uid;
            } else {
                url = url + "?uid=" + uid;
            }
            mWebView.loadUrl(url);
        }
        mWebView.setWebViewClient(new CustomWebViewClient(activity));
        // Any touch that reaches the popup's root view closes it; returning false lets the event
        // carry on to other handlers.
        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeActivityPopWindow();
                return false;
            }
        });
        //点击其他位置时隐藏对话框
        mActivityPop.setFocusable(true);
        mActivityPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);
            }
        });
        mActivityPop.update();
        mActivityPop.showAtLocation(mRootLayout, Gravity.CENTER, 0, 0);
        // mView is tinted while the popup is open and set back to the theme color in
        // closeActivityPopWindow.
        mView.setBackgroundColor(getResources().getColor(R.color.app_theme_color_transparent_0_7_5));
    }

    /**
     * Nulling mActivityPop after dismissing lets upLoadActivityData build a fresh popup next time;
     * resetting alpha here repeats what the dismiss listener does.
     */
    private void closeActivityPopWindow() {
        if (mActivityPop != null && mActivityPop.isShowing()) {
            mActivityPop.dismiss();
            mActivityPop = null;
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = 1f;
            activity.getWindow().setAttributes(params);
            mView.setBackgroundColor(getResources().getColor(R.color.app_theme_color));
        }
    }

    /**
     * Intercepts every navigation in the popup's web view: jstoapp: links become app actions,
     * anything else is loaded into the same view, and returning true keeps the system from
     * handling the URL itself.
     */
    public class CustomWebViewClient extends WebViewClient {
        Context mContext;

        public CustomWebViewClient(Context context) {
            mContext = context;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Exact matches are checked for reserveList and mobileVerify, while the other actions
            // carry a payload after the action name and are matched with contains.
            if (url.equals("jstoapp:reserveList")) {
                closeActivityPopWindow();
            } else if (url.contains("jstoapp:share_url==")) {
                parmsUrl(url);
                showSharePopwindow();
            } else if (url.equals("jstoapp:mobileVerify")) {
                startNewActivity(new Intent(activity, BindMobileActivity_.class));
            } else if (url.contains("jstoapp:activityLogin")) {
                // The text after "jstoapp:activityLogin:" is URL-decoded (so "+" becomes a space)
                // and titles a dialog whose confirm button closes the popup and opens login.
                String mToast = url.replace("jstoapp:activityLogin:", "");
                Logger.e("mToast---->" + mToast);
                try {
                    mToast = URLDecoder.decode(mToast, "UTF-8"); //解码UTF-8
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Logger.e("mToast---->" + mToast);
                final AppAlertDialog ad = new AppAlertDialog(activity);
                ad.setTitle(mToast);
                ad.setPositiveButton(getString(R.string.current_login), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeActivityPopWindow();
                        toLoginActivity();
                        ad.dismiss();
                    }
                });
                ad.setNegativeButton(getString(R.string.cancel), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ad.dismiss();
                    }
                });
            } else if (url.contains("jstoapp:receiveSuccess")) {
                // The decoded success text titles a dialog whose confirm button closes both the
                // dialog and the popup.
                String mToast = url.replace("jstoapp:receiveSuccess:", "");
                try {
                    mToast = URLDecoder.decode(mToast, "UTF-8"); //解码UTF-8
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                final AppAlertDialog ad = new AppAlertDialog(activity);
                ad.setTitle(mToast);
                ad.setPositiveButton(getString(R.string.current_use), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ad.dismiss();
                        closeActivityPopWindow();
                    }
                });
                ad.setNegativeButton(getString(R.string.cancel), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ad.dismiss();
                    }
                });
            } else if (url.contains("jstoapp:receiveFail")) {
                // The decoded failure text is shown in the failure dialog, and the popup stays
                // open.
                String mToast = url.replace("jstoapp:receiveFail:", "");
                try {
                    mToast = URLDecoder.decode(mToast, "UTF-8"); //解码UTF-8
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                showRequestFailDialog(mToast);
            } else {
                view.loadUrl(url);
            }
            return true;
        }
    }

    /**
     * After "jstoapp:" is removed, StringUtils.convertStrToArrayBuyShu splits the link and each
     * piece is matched by its key prefix. share_url, share_img and callback_url are kept raw,
     * while title and description are URL-decoded. Keys missing from this link keep their values
     * from an earlier share.
     */
    private void parmsUrl(String url) {
        String s = url.replace("jstoapp:", "");
        List<String> parmsData = new ArrayList<String>();
        String[] strArray = StringUtils.convertStrToArrayBuyShu(s);
        for (int i = 0; i < strArray.length; i++) {
            parmsData.add(strArray[i]);
            if (strArray[i].contains("share_url==")) {
                share_url = strArray[i].replace("share_url==", "");
            } else if (strArray[i].contains("share_title==")) {
                share_title = strArray[i].replace("share_title==", "");
            } else if (strArray[i].contains("share_desc==")) {
                share_desc = strArray[i].replace("share_desc==", "");
            } else if (strArray[i].contains("share_img==")) {
                share_img = strArray[i].replace("share_img==", "");
            } else if (strArray[i].contains("callback_url==")) {
                callback_url = strArray[i].replace("callback_url==", "");
            }
        }
        try {
            share_title = URLDecoder.decode(share_title, "UTF-8"); //解码UTF-8
            share_desc = URLDecoder.decode(share_desc, "UTF-8"); //解码UTF-8
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Logger.e("jstoapp:share_url=====>" + share_url);
        Logger.e("jstoapp:share_title=====>" + share_title);
        Logger.e("jstoapp:share_desc=====>" + share_desc);
        Logger.e("jstoapp:share_img=====>" + share_img);
        Logger.e("jstoapp:callback_url=====>" + callback_url);
    }

    /**
     * Builds a new share sheet on each call, wires the three platform buttons to onClick and
     * cancel to onClickLayout, tints mView and slides the sheet's content in with AnimatorUtils.
     */
    private void showSharePopwindow() {
        // 一个自定义的布局，作为显示的内容
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popView = layoutInflater.inflate(R.layout.app_popwindow_share_webview, null);
        mCancelBtn = (Button) popView.findViewById(R.id.mCancelBtn);
        mWeChartCircleLayout = (TextView) popView.findViewById(R.id.mWeChartCircleLayout);
        mWeChartFriendsLayout = (TextView) popView.findViewById(R.id.mWeChartFriendsLayout);
        mQQFriendsLayout = (TextView) popView.findViewById(R.id.mQQFriendsLayout);
        mCancelBtn.setOnClickListener(onClickLayout);
        mWeChartCircleLayout.setOnClickListener(this);
        mWeChartFriendsLayout.setOnClickListener(this);
        mQQFriendsLayout.setOnClickListener(this);
        mView.setBackgroundColor(getResources().getColor(R.color.app_theme_color_transparent_0_7_5));
        mSharePop = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        popView.requestFocus();
        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeSharePopWindow();
                return false;
            }
        });
        //点击其他位置时隐藏对话框
        mSharePop.setFocusable(true);
        mSharePop.update();
        mSharePop.showAtLocation(mRootLayout, Gravity.CENTER, 0, 0);
        AnimatorUtils.setY(mSharePop.getContentView(), mSharePop.getHeight(), 28000);
    }

    /**
     * Dropping the reference after dismiss lets the next share build its own sheet; mView gets its
     * theme color back.
     */
    private void closeSharePopWindow() {
        if (mSharePop != null && mSharePop.isShowing()) {
            mSharePop.dismiss();
            mSharePop = null;
            mView.setBackgroundColor(getResources().getColor(R.color.app_theme_color));
        }
    }

    /**
     * Share results are passed to UIHandler as messages, arg1 being 1 for success, 2 for error and
     * 3 for cancel, and handleMessage does the dialog work.
     */
    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onCancel(Platform palt, int action) {
        Message msg = new Message();
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = palt;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform palt, int action, Throwable t) {
        t.printStackTrace();
        Message msg = new Message();
        msg.arg1 = 2;
        msg.arg2 = action;
        msg.obj = palt;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        Platform obj = (Platform) msg.obj;
        switch (msg.arg1) {
            case 1: {
                // 成功
                showRequestSuccessDialog(getString(R.string.share_success));
                setCallBack();
            }
            break;
            case 2: {
                // 失败
                showRequestFailDialog(getString(R.string.share_fail));
            }
            break;
            case 3: {
                // 取消
                showRequestFailDialog(getString(R.string.share_cancel));
            }
            break;
        }
        return false;
    }

    /**
     * Reports a completed share by sending a GET to callback_url with the base request params and
     * ignoring the response; links rejected by isActivityHost are skipped.
     */
    private void setCallBack(){
        if (!isActivityHost(callback_url)) {
            return;
        }
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        getBasalRequestParams(params);
        asyncHttpClient.get(callback_url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    /**
     * Accepts only http or https links with a host that matches, ignoring case, either the fixed
     * API host or the host of the current popup url. An empty string, an ftp link or a callback on
     * another host returns false.
     */
    private boolean isActivityHost(String link) {
        if (StringUtils.isEmpty(link)) {
            return false;
        }
        Uri uri = Uri.parse(link);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (host == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            return false;
        }
        // pageHost stays null when no popup url is stored, and equalsIgnoreCase(null) returns
        // false, so only the API host can match then.
        String pageHost = StringUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
        return host.equalsIgnoreCase("api.salon.example") || host.equalsIgnoreCase(pageHost);
    }

    /**
     * One row per filter condition, its label above a grid of choices; a new grid adapter is made
     * on each bind so it re-reads the saved selection from homeSceeningDataList.
     */
    public class ScreeningListDropDownAdapter extends BaseAdapter {

        protected List<HomeConditionObject> homeConditionObjectList = new ArrayList<HomeConditionObject>();

        public ScreeningListDropDownAdapter(List<HomeConditionObject> homeConditionObjectList) {
            this.homeConditionObjectList = homeConditionObjectList;
        }

        @Override
        public int getCount() {
            return homeConditionObjectList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.ui_home_tab_list_drop_down_item_screening, null);
                viewHolder = new ViewHolder();
                viewHolder.mLabel = (TextView) convertView.findViewById(R.id.mLabel);
                viewHolder.mGridView = (AutoGridView) convertView.findViewById(R.id.mGridView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.mLabel.setText(homeConditionObjectList.get(position).getLabel());
            ScreeningListDropDownGridViewAdapter screeningListDropDownGridViewAdapter = new ScreeningListDropDownGridViewAdapter(position);
            viewHolder.mGridView.setAdapter(screeningListDropDownGridViewAdapter);
            return convertView;
        }

        class ViewHolder {
            TextView mLabel;
            AutoGridView mGridView;
        }

    }

    /**
     * Choices for the condition at listPosition. It reads the fragment's own
     * homeConditionObjectList, whichever outer adapter created it, and homeSceeningDataList has to
     * be index-aligned with that list.
     */
    public class ScreeningListDropDownGridViewAdapter extends BaseAdapter {

        private int mCheckItemPosition = 0;
        private int listPosition;

        public ScreeningListDropDownGridViewAdapter(int position) {
            this.listPosition = position;
            // The checked cell starts at whatever position positionOf gives for the value
            // currently stored for this condition.
            mCheckItemPosition = homeConditionObjectList.get(position).positionOf(homeSceeningDataList.get(position).getValue());
        }

        @Override
        public int getCount() {
            return homeConditionObjectList.get(listPosition).getHomeConditionItemObjectList().size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.ui_home_tab_list_drop_down_item_screening_item, null);
                viewHolder = new ViewHolder();
                viewHolder.mLayout = (LinearLayout) convertView.findViewById(R.id.mLayout);
                viewHolder.mName = (TextView) convertView.findViewById(R.id.mName);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.mName.setText(homeConditionObjectList.get(listPosition).getHomeConditionItemObjectList().get(position).getName());
            // The checked cell gets the selected background with white text, the others the normal
            // background with purple text.
            if (position == mCheckItemPosition) {
                viewHolder.mLayout.setBackgroundResource(R.drawable.icon_area_selected);
                viewHolder.mName.setTextColor(Color.parseColor("#ffffff"));
            } else {
                viewHolder.mLayout.setBackgroundResource(R.drawable.icon_area_normal);
                viewHolder.mName.setTextColor(Color.parseColor("#c693ee"));
            }
            viewHolder.mLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new choice repaints the grid and stores its value; the list query changes
                    // only when Sure rebuilds sceeningData.
                    if (position != mCheckItemPosition) {
                        mCheckItemPosition = position;
                        notifyDataSetChanged();
                        homeSceeningDataList.get(listPosition).setValue(homeConditionObjectList.get(listPosition).getHomeConditionItemObjectList().get(mCheckItemPosition).getValue()) ;
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            LinearLayout mLayout;
            TextView mName;
        }
    }

    /**
     * Replaces the pinned bar's filter adapter so every grid is rebuilt from the current
     * homeSceeningDataList values.
     */
    private void inValutSceningView(){
        screeningAdapter = new ScreeningListDropDownAdapter(homeConditionObjectList);
        screeningView.setAdapter(screeningAdapter);
        screeningAdapter.notifyDataSetChanged();
    }
}
