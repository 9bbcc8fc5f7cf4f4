/*
 * Shows a logged-in home feed in a pull-to-refresh list, loaded page by page from a remote
 * endpoint. A pull-down resets the page index and cursors and clears the shown rows, while a
 * load-more advances the page; both go through getNetData, which checks connectivity and starts a
 * GET. onSuccess parses three JSON arrays (dynamics, recommendations, ads) into separate staging
 * lists, and setData merges them into homeDataLoginTests, the list the adapter displays. onFinish
 * then redraws, stops the refresh indicators, takes the next cursors from the last parsed items
 * and decides whether more pages exist. Static flags on Application let onResume force a reload,
 * and the camera button opens a popup that starts one of two publishing activities.
 */
package com.zaldemex.beautycloud.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.PublishDynamicActivity;
import com.zaldemex.beautycloud.activity.PublishTopicActivity;
import com.zaldemex.beautycloud.config.Application;
import com.zaldemex.beautycloud.model.HomeAdvertising;
import com.zaldemex.beautycloud.model.HomeDataLoginTest;
import com.zaldemex.beautycloud.model.HomeDynamic;
import com.zaldemex.beautycloud.model.TransmitContent;
import com.zaldemex.beautycloud.utils.AnimatorUtils;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.refreash.PullToRefreshBase;
import com.zaldemex.beautycloud.view.refreash.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragmentLogin extends Fragment implements View.OnClickListener {

    /**
     * Filled by ButterKnife.inject in onCreateView through the generated injector, which throws if
     * the layout lacks this id; every method below assumes it is already set.
     */
    @InjectView(R.id.homeListView)
    PullToRefreshListView homeListView;
    /**
     * Also injected; clicking it reaches onClick, which opens the publish popup.
     */
    @InjectView(R.id.camera)
    ImageView camera;


    /**
     * Reassigned on each showSelectCamera call from a freshly inflated popup layout, then wired to
     * onClick.
     */
    private TextView cameraItemTopic, cameraItemDynamic;

    /**
     * Built once in initView over the homeDataLoginTests list itself, so rows added to or removed
     * from that list appear after notifyDataSetChanged or after setAdapter is called again.
     */
    private TestHomeLoginFragmentAdapter testHomeLoginFragmentAdapter;
    private Activity activity;

    /**
     * Rows the adapter shows, built by setData. Unlike the three lists below, it survives across
     * pages and is cleared only for a first-page request or an explicit reload.
     */
    private List<HomeDataLoginTest> homeDataLoginTests = new ArrayList<>();
    /**
     * Staging list for the current response only; getNetData clears it before each request, so
     * onFinish derives lastTime and the has-more decision from that response alone.
     */
    private List<HomeDynamic> homeDynamics = new ArrayList<>();
    /**
     * Staging list for recommendations of the current response; setData uses only its first entry.
     */
    private List<TestHomeRecommendedModel> homeRecommendedModels = new ArrayList<>();
    /**
     * Staging list for ads of the current response; setData shows only the first entry, while
     * onFinish takes lastAdId from the last one.
     */
    private List<HomeAdvertising> homeAdvertisings = new ArrayList<>();

    /**
     * Null until the camera is first clicked; onClick dismisses the most recently shown instance.
     */
    private PopupWindow cameraItemPopWindow;
    //  下拉刷新或者上拉加载更多
    private boolean mIsStart = true;
    //  默认每页数量
    private int limit = 10;
    //  当前页
    private int mCurIndex = 1;

    //  动态最后条数的时间
    private String lastTime = "0";
    //  广告最后条数的Id
    private String lastAdId = "0";

    /**
     * 时间条
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private Application application = Application.getApplication();


    /**
     * Closes the analytics page session that onResume opens under the same name.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }

    /**
     * Order matters: inject must run first because initView and setListener use the injected
     * views, and initData must come before initView because the adapter is built with the cached
     * activity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.test_home_fragment_login, container, false);
        ButterKnife.inject(this, view);
        initData();
        initView();
        setListener();
        return view;
    }

    /**
     * Other screens can set two static flags on Application to request a reload when this fragment
     * returns. Both are cleared in initData and again in onFinish, so unless something sets them
     * in between, the first onResume after creation adds no refresh beyond the one initView
     * starts.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainScreen");
        if (Application.isUpDateSquareData) {
            homeListView.doPullRefreshing(true, 100);
        }
        // A full reload empties the rows and rebinds the adapter first, so stale items disappear
        // before the refresh request returns.
        if (Application.isHomeLoginUpData) {
            homeDataLoginTests.clear();
            homeListView.getRefreshableView().setAdapter(testHomeLoginFragmentAdapter);
            testHomeLoginFragmentAdapter.notifyDataSetChanged();
            homeListView.doPullRefreshing(true, 100);
        }
    }

    private void initData() {
        // Cached for later use by the HTTP callbacks, the toast and the popup; it is the activity
        // attached when the view was created.
        activity = getActivity();
        Application.isUpDateSquareData = false;
        Application.isHomeLoginUpData = false;

    }

    private void initView() {
        // Disables pull loading and enables scroll loading on the list, then starts a pull-down
        // refresh for the first page.
        homeListView.setPullLoadEnabled(false);
        homeListView.setScrollLoadEnabled(true);
        homeListView.doPullRefreshing(true, 500);
        setLastUpdateTime();
        homeListView.getRefreshableView().setDividerHeight(0);
        // The adapter shares the homeDataLoginTests list rather than a copy, which is why clearing
        // or filling it changes what is shown.
        testHomeLoginFragmentAdapter = new TestHomeLoginFragmentAdapter(activity, homeDataLoginTests);
        homeListView.getRefreshableView().setAdapter(testHomeLoginFragmentAdapter);
    }

    private void setListener() {
        // Both directions end in getNetData; they differ only in how the paging state is set
        // before the call.
        homeListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // First page: mIsStart makes onSuccess replace rows, the page index restarts at 1,
                // and both cursors are sent as empty strings, unlike the "0" they hold at
                // construction.
                mIsStart = true;
                mCurIndex = 1;
                lastTime = "";
                lastAdId = "";
                homeDataLoginTests.clear();
                // Reattaching the adapter after the clear makes the list rebind to the now-empty
                // rows before the request completes.
                homeListView.getRefreshableView().setAdapter(testHomeLoginFragmentAdapter);
                getNetData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Next page: rows are appended, p goes up by one (1 becomes 2 on the first
                // load-more), and lastTime and lastAdId keep the values onFinish took from the
                // previous response.
                mIsStart = false;
                mCurIndex = mCurIndex + 1;
                getNetData();
            }
        });
        camera.setOnClickListener(this);
    }

    /**
     * 设置上次刷新的时间
     */
    private void setLastUpdateTime() {
        // Stamps the refresh header with the current time, for example "03-04 09:05"; called at
        // setup and after every request finishes.
        String text = formatDateTime(System.currentTimeMillis());
        homeListView.setLastUpdatedLabel(text);
    }

    /**
     * A zero time yields an empty label; any other value is formatted with the MM-dd HH:mm pattern
     * in the default time zone.
     */
    private String formatDateTime(long time) {
        if (0 == time) {
            return "";
        }

        return mDateFormat.format(new Date(time));
    }

    private void getNetData() {
        // The staging lists are emptied before every attempt, so the cursor and has-more logic in
        // onFinish sees only the coming response.
        homeDynamics.clear();
        homeRecommendedModels.clear();
        homeAdvertisings.clear();
        // When offline no request is sent; setNetErrorView only stops the refresh indicators and
        // leaves the rows and has-more state as they were.
        if (NetWorkUtils.isConnected(activity)) {
            startDownLoadData();
        } else {
            setNetErrorView();
        }
    }

    private void setNetErrorView() {
        // Both completion calls are made because the request may have come from either a pull-down
        // refresh or a load-more.
        homeListView.onPullDownRefreshComplete();
        homeListView.onPullUpRefreshComplete();
    }

    private void startDownLoadData() {
        // A new client is created per request; the anonymous handler below holds that request's
        // result state.
        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // Query parameters are device and client identification, screen rate, the stored login key
        // and uid, page size limit (10), page number p, and the two continuation cursors.
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());
        params.put("rate", StringUtils.screenRate(activity) + "");
        // Stored values are read with an empty-string default and passed through String.valueOf,
        // so with nothing stored, empty key and uid are sent instead of the call failing.
        params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
        params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
        params.put("limit", String.valueOf(limit));
        params.put("p", mCurIndex + "");
        params.put("lastTime", lastTime);
        params.put("lastAdId", lastAdId);
        // Logs an equivalent URL for debugging with the login key replaced by ***; the real
        // request is built from params, not from this string.
        LogUtils.e("地址:" + "https://api.shop.example/Dynamic/getListWithInLogin?"
                + "visitor="
                + AppUtils.getClientType()
                + "&"
                + "unique_id"
                + "="
                + AppUtils.getDriverId(activity)
                + "&"
                + "client"
                + "="
                + AppUtils.getDriverName()
                + "&"
                + "rate"
                + "="
                + StringUtils.screenRate(activity)
                + "&"
                + "uid=" 
                + String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")) + "&"
                + "key="
                + "***" + "&"
                + "limit="
                + limit + "&"
                + "p="
                + mCurIndex + "&"
                + "lastTime="
                + lastTime + "&"
                + "lastAdId"
                + lastAdId);
        // resultCode starts at -1 and stays there if onSuccess never runs or parsing fails, which
        // onFinish treats as no more data.
        httpClient.get("https://api.shop.example/Dynamic/getListWithInLogin", params, new AsyncHttpResponseHandler() {
            int resultCode = -1;
            // Holds the server's message for the toast when the error code is neither 0 nor -1.
            String msg = "";

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                LogUtils.e("TAG:CONTENT:" + content);
                // An empty body counts as a failure (-1).
                if (!StringUtils.isEmpty(content)) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        // The error field is a string holding a number; 0 means success, and any
                        // other value leads to reading msg.
                        resultCode = Integer.parseInt(jsonObject.getString("error"));
                        if (resultCode == 0) {
                            // Only a first-page response replaces the existing rows; load-more
                            // responses are appended after them.
                            if (mIsStart) {
                                homeDataLoginTests.clear();
                            }
                            // All three arrays are required, and a missing key throws
                            // JSONException, handled below as failure. Because setData runs only
                            // after all three arrays are parsed, a response that fails partway
                            // adds no rows.
                            JSONArray dynamicArray = jsonObject.getJSONArray("dynamic");
                            JSONArray recommendedArray = jsonObject.getJSONArray("recommend");
                            JSONArray adArray = jsonObject.getJSONArray("ad");
                            setHomeData(dynamicArray, recommendedArray, adArray);
                        } else {
                            msg = jsonObject.getString("msg");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Parse failures end in the same -1 state as an empty body.
                        resultCode = -1;
                    }
                } else {
                    resultCode = -1;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Redraws rows added by setData or removed by the first-page clear.
                testHomeLoginFragmentAdapter.notifyDataSetChanged();
                homeListView.onPullDownRefreshComplete();
                homeListView.onPullUpRefreshComplete();
                setLastUpdateTime();
                // Clearing the flags here means a reload requested before this request finished is
                // treated as served by it.
                Application.isUpDateSquareData = false;
                Application.isHomeLoginUpData = false;
                if (resultCode == -1) {
                    homeListView.setHasMoreData(false);
                } else if (resultCode == 0) {
                    homeListView.setVisibility(View.VISIBLE);
                    // lastTime comes from the last dynamic of this response: type "1" keeps its
                    // time in the publish-time field, other types in addTime, though both were
                    // read from the same addTime JSON key. Example: dynamics of types 1, 2, 1 make
                    // lastTime the third item's publish time. With no dynamics, lastTime is left
                    // unchanged.
                    if (homeDynamics.size() > 0) {
                        if (homeDynamics.get(homeDynamics.size() - 1).getDynamicType().equals("1")) {
                            lastTime = homeDynamics.get(homeDynamics.size() - 1).getPublisheTime();
                        } else {
                            lastTime = homeDynamics.get(homeDynamics.size() - 1).getAddTime();
                        }
                    }
                    // lastAdId is the id of the last ad in the response even though only the first
                    // one is shown; ads with ids a, b and c yield c.
                    if (homeAdvertisings.size() > 0) {
                        lastAdId = homeAdvertisings.get(homeAdvertisings.size() - 1).getAdvertisingId();
                    }
                    // More data is assumed while any of the three arrays was non-empty; a page
                    // where all three are empty turns load-more off.
                    if (homeDynamics.size() > 0 || homeRecommendedModels.size() > 0 || homeAdvertisings.size() > 0) {
                        homeListView.setHasMoreData(true);
                    } else {
                        homeListView.setHasMoreData(false);
                    }
                } else {
                    // Any other error code disables load-more and shows the server's msg.
                    homeListView.setHasMoreData(false);
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fills the three staging lists in a fixed order and only then merges them, because setData
     * reads all three.
     */
    private void setHomeData(JSONArray dynamicArray, JSONArray recommendedArray, JSONArray adArray) throws JSONException {
        setDynamicData(dynamicArray);
        setRecommendedData(recommendedArray);
        setAdData(adArray);
        setData();
    }

    /**
     * Interleaves one page into rows: the first half of the dynamics (integer division), then one
     * recommendation row, then the rest of the dynamics, then one ad row. Only index 0 of the
     * recommendation and ad lists is used. Example: 5 dynamics, 2 recommendations and 3 ads give
     * d0, d1, r0, d2, d3, d4, a0, seven rows. With a single dynamic, 1/2 is 0, so r0 comes first,
     * then d0, then a0.
     */
    private void setData() {
        if (homeDynamics.size() > 0) {
            sortHomeData(0, homeDynamics.size() / 2);
            if (homeRecommendedModels.size() > 0) {
                addHomeRecommendedData();
            }
            sortHomeData(homeDynamics.size() / 2, homeDynamics.size());
            if (homeAdvertisings.size() > 0) {
                addAdvertisingData();
            }
        } else {
            // With no dynamics, the page adds at most a recommendation row followed by an ad row.
            if (homeRecommendedModels.size() > 0) {
                addHomeRecommendedData();
            }
            if (homeAdvertisings.size() > 0) {
                addAdvertisingData();
            }
        }
    }

    /**
     * 添加广告数据
     */
    private void addAdvertisingData() {
        // Ad rows carry data type "5", and every field is copied from the first ad of the
        // response.
        HomeDataLoginTest homeDataLoginTest = new HomeDataLoginTest();
        homeDataLoginTest.setDataType("5");
        homeDataLoginTest.setAdvertisingId(homeAdvertisings.get(0).getAdvertisingId());
        homeDataLoginTest.setAdvertisingImageUrl(homeAdvertisings.get(0).getAdvertisingImageUrl());
        homeDataLoginTest.setAdvertisingDetailsUrl(homeAdvertisings.get(0).getAdvertisingDetailsUrl());

        homeDataLoginTest.setAdvertisingJumpType(homeAdvertisings.get(0).getAdvertisingJumpType());
        homeDataLoginTest.setAdvertisingJumpLocation(homeAdvertisings.get(0).getAdvertisingJumpLocation());
        homeDataLoginTests.add(homeDataLoginTest);
    }

    /**
     * 添加推荐数据
     */
    private void addHomeRecommendedData() {
        // Builds one row from the first recommendation: type "3" becomes data type "3" with the
        // article fields, and type "4" becomes data type "4" with the activity fields. A
        // recommendation of any other type is still added, with no data type or fields set.
        HomeDataLoginTest homeDataLoginTest = new HomeDataLoginTest();
        if (homeRecommendedModels.get(0).getRecommendedType().equals("3")) {
            homeDataLoginTest.setDataType("3");
            homeDataLoginTest.setRecommendedAlertsId(homeRecommendedModels.get(0).getRecommendedAlertsId());
            homeDataLoginTest.setRecommendedAlertsCompanyId(homeRecommendedModels.get(0).getRecommendedAlertsCompanyId());
            homeDataLoginTest.setRecommendedAlertsCompanyLogo(homeRecommendedModels.get(0).getRecommendedAlertsCompanyLogo());
            homeDataLoginTest.setRecommendedAlertsTime(homeRecommendedModels.get(0).getRecommendedAlertsTime());
            homeDataLoginTest.setRecommendedAlertsTitle(homeRecommendedModels.get(0).getRecommendedAlertsTitle());
            homeDataLoginTest.setRecommendedAlertsCate(homeRecommendedModels.get(0).getRecommendedAlertsCate());
            homeDataLoginTest.setRecommendedAlertsSource(homeRecommendedModels.get(0).getRecommendedAlertsSource());
            homeDataLoginTest.setRecommendedAlertsContent(homeRecommendedModels.get(0).getRecommendedAlertsContent());
            homeDataLoginTest.setRecommendedAlertsImages(homeRecommendedModels.get(0).getRecommendedAlertsImages());
            homeDataLoginTest.setRecommendedAlertsCommentNumber(homeRecommendedModels.get(0).getRecommendedAlertsCommentNumber());
            homeDataLoginTest.setRecommendedAlertsPraiseNumber(homeRecommendedModels.get(0).getRecommendedAlertsPraiseNumber());
            homeDataLoginTest.setRecommendedAlertsPvNumber(homeRecommendedModels.get(0).getRecommendedAlertsPvNumber());
            homeDataLoginTest.setHasPraise(homeRecommendedModels.get(0).getRecommendedAlertsHasPraised());
        } else if (homeRecommendedModels.get(0).getRecommendedType().equals("4")) {
            homeDataLoginTest.setDataType("4");
            homeDataLoginTest.setRecommendedActivityId(homeRecommendedModels.get(0).getRecommendedActivityId());
            homeDataLoginTest.setRecommendedActivityImage(homeRecommendedModels.get(0).getRecommendedActivityImage());
            homeDataLoginTest.setRecommendedActivityTryNumber(homeRecommendedModels.get(0).getRecommendedActivityTryNumber());
            homeDataLoginTest.setRecommendedActivityJoinNumber(homeRecommendedModels.get(0).getRecommendedActivityJoinNumber());
            homeDataLoginTest.setRecommendedActivityDeadLine(homeRecommendedModels.get(0).getRecommendedActivityDeadLine());
            homeDataLoginTest.setRecommendedActivityStartTime(homeRecommendedModels.get(0).getRecommendedActivityStartTime());

            homeDataLoginTest.setActivititiesJumpType(homeRecommendedModels.get(0).getActivititiesJumpType());
            homeDataLoginTest.setActivititiesJumpLocation(homeRecommendedModels.get(0).getActivititiesJumpLocation());
        }
        homeDataLoginTests.add(homeDataLoginTest);
    }

    /**
     * Copies the dynamics with indices from i up to length - 1 into rows, using i as both start
     * and loop variable. Fields shared by all types are copied first; the dynamic type then picks
     * the row type and extra fields: "1" gives "0", "2" gives "1", "3" gives "2". A dynamic of
     * another type yields a row holding only the shared fields.
     */
    private void sortHomeData(int i, int length) {
        for (; i < length; i++) {
            HomeDataLoginTest homeDataLoginTest = new HomeDataLoginTest();
            homeDataLoginTest.setImageLists(homeDynamics.get(i).getImageLists());
            homeDataLoginTest.setVideo(homeDynamics.get(i).getVideo());
            homeDataLoginTest.setThumb(homeDynamics.get(i).getThumb());
            homeDataLoginTest.setIsTransmit(homeDynamics.get(i).getIsTransmit());
            homeDataLoginTest.setIsComment(homeDynamics.get(i).getIsComment());
            homeDataLoginTest.setIsFollow(homeDynamics.get(i).getIsFollow());
            homeDataLoginTest.setPraiseNumber(homeDynamics.get(i).getPraiseNumber());
            homeDataLoginTest.setIsShare(homeDynamics.get(i).getIsShare());
            homeDataLoginTest.setIsPraise(homeDynamics.get(i).getIsPraise());
            homeDataLoginTest.setIsShield(homeDynamics.get(i).getIsShield());
            homeDataLoginTest.setHasPraise(homeDynamics.get(i).getHasPraise());
            homeDataLoginTest.setShareNumber(homeDynamics.get(i).getShareNumber());
            homeDataLoginTest.setCommentNumber(homeDynamics.get(i).getCommentNumber());

            if (homeDynamics.get(i).getDynamicType().equals("1")) {
                homeDataLoginTest.setDataType("0");
                homeDataLoginTest.setDynamicKey(homeDynamics.get(i).getDynamicKey());
                homeDataLoginTest.setPublisheTime(homeDynamics.get(i).getPublisheTime());
                homeDataLoginTest.setPublishContant(homeDynamics.get(i).getPublishContant());
                homeDataLoginTest.setDynamicUid(homeDynamics.get(i).getDynamicUid());
                homeDataLoginTest.setPublisherName(homeDynamics.get(i).getPublisherName());
                homeDataLoginTest.setPublisheSource(homeDynamics.get(i).getPublisheSource());
                homeDataLoginTest.setPublisherImageUrl(homeDynamics.get(i).getPublisherImageUrl());
            } else if (homeDynamics.get(i).getDynamicType().equals("2")) {
                homeDataLoginTest.setDataType("1");
                homeDataLoginTest.setDynamicKey(homeDynamics.get(i).getDynamicKey());
                homeDataLoginTest.setAddTime(homeDynamics.get(i).getAddTime());
                homeDataLoginTest.setClient(homeDynamics.get(i).getClient());
                homeDataLoginTest.setContent(homeDynamics.get(i).getContent());
                homeDataLoginTest.setBeautyId(homeDynamics.get(i).getBeautyId());
                homeDataLoginTest.setUsername(homeDynamics.get(i).getUsername());
                homeDataLoginTest.setBeautyLogo(homeDynamics.get(i).getBeautyLogo());
            } else if (homeDynamics.get(i).getDynamicType().equals("3")) {
                homeDataLoginTest.setDataType("2");
                homeDataLoginTest.setDynamicKey(homeDynamics.get(i).getDynamicKey());
                homeDataLoginTest.setAddTime(homeDynamics.get(i).getAddTime());
                homeDataLoginTest.setClient(homeDynamics.get(i).getClient());
                // For type "3" the content was parsed into the publish-content field, so it is
                // read from there.
                homeDataLoginTest.setContent(homeDynamics.get(i).getPublishContant());
                homeDataLoginTest.setUid(homeDynamics.get(i).getUid());
                homeDataLoginTest.setFace(homeDynamics.get(i).getFace());
                homeDataLoginTest.setForwardUsername(homeDynamics.get(i).getForwardUsername());
                homeDataLoginTest.setRoleType(homeDynamics.get(i).getRoleType());
                homeDataLoginTest.setTransmitContents(homeDynamics.get(i).getTransmitContents());
                homeDataLoginTest.setOriginKey(homeDynamics.get(i).getOriginKey());
                homeDataLoginTest.setOriginAddTime(homeDynamics.get(i).getOriginAddTime());
                homeDataLoginTest.setOriginClient(homeDynamics.get(i).getOriginClient());
                homeDataLoginTest.setOriginVideo(homeDynamics.get(i).getOriginVideo());
                homeDataLoginTest.setOriginThumb(homeDynamics.get(i).getOriginThumb());
                homeDataLoginTest.setOriginContent(homeDynamics.get(i).getOriginContent());
                homeDataLoginTest.setOriginImageList(homeDynamics.get(i).getOriginImageList());
                homeDataLoginTest.setOriginUid(homeDynamics.get(i).getOriginUid());
                homeDataLoginTest.setOriginUserName(homeDynamics.get(i).getOriginUserName());
            }
            homeDataLoginTests.add(homeDataLoginTest);
        }
    }

    /**
     * Parses each entry into a HomeDynamic according to its type string. getString throws for any
     * missing key, which ends parsing of the whole response through onSuccess's catch. Entries of
     * an unrecognized type keep only the four shared fields and are still added.
     */
    private void setDynamicData(JSONArray dynamicArray) throws JSONException {
        if (dynamicArray.length() > 0) {
            for (int i = 0; i < dynamicArray.length(); i++) {
                JSONObject jsonObject = dynamicArray.getJSONObject(i);
                HomeDynamic homeDynamic = new HomeDynamic();
                String dynamicType = jsonObject.getString("type");
                homeDynamic.setHasPraise(jsonObject.getString("hasPraise"));
                homeDynamic.setDynamicType(jsonObject.getString("type"));
                homeDynamic.setShareNumber(jsonObject.getString("transmitNum"));
                homeDynamic.setCommentNumber(jsonObject.getString("commentNum"));
                //  普通动态
                if (dynamicType.equals("1")) {
                    homeDynamic.setDynamicKey(jsonObject.getString("key"));
                    homeDynamic.setPublisheTime(jsonObject.getString("addTime"));
                    homeDynamic.setPublisheSource(jsonObject.getString("client"));
                    homeDynamic.setPublishContant(jsonObject.getString("content"));
                    // Type "1" splits img only when it is non-empty and otherwise sets no image
                    // list; types "2" and "3" always split it.
                    String urls = jsonObject.getString("img");
                    if (!StringUtils.isEmpty(urls)) {
                        String[] strArray = StringUtils.convertStrToArray(urls);
                        List<String> url = new ArrayList<>();
                        for (int urlItem = 0; urlItem < strArray.length; urlItem++) {
                            url.add(strArray[urlItem]);
                        }
                        homeDynamic.setImageLists(url);
                    }
                    homeDynamic.setVideo(jsonObject.getString("video"));
                    homeDynamic.setIsShield(jsonObject.getString("isShield"));
                    homeDynamic.setThumb(jsonObject.getString("thumb"));
                    homeDynamic.setIsTransmit(jsonObject.getString("isTransmit"));
                    homeDynamic.setIsComment(jsonObject.getString("isComment"));
                    homeDynamic.setIsFollow(jsonObject.getString("isFollow"));
                    homeDynamic.setIsShare(jsonObject.getString("isShare"));
                    homeDynamic.setIsPraise(jsonObject.getString("isPraise"));
                    homeDynamic.setPraiseNumber(jsonObject.getString("praiseNum"));
                    homeDynamic.setDynamicUid(jsonObject.getString("uid"));
                    homeDynamic.setPublisherName(jsonObject.getString("username"));
                    homeDynamic.setPublisherImageUrl(jsonObject.getString("face"));
                } else if (dynamicType.equals("2")) {
                    //  美沙动态
                    homeDynamic.setDynamicKey(jsonObject.getString("key"));
                    homeDynamic.setAddTime(jsonObject.getString("addTime"));
                    homeDynamic.setClient(jsonObject.getString("client"));
                    homeDynamic.setContent(jsonObject.getString("content"));
                    homeDynamic.setIsShield(jsonObject.getString("isShield"));
                    String urls = jsonObject.getString("img");
                    String[] strArray = StringUtils.convertStrToArray(urls);
                    List<String> url = new ArrayList<>();
                    for (int urlItem = 0; urlItem < strArray.length; urlItem++) {
                        url.add(strArray[urlItem]);
                    }
                    homeDynamic.setImageLists(url);
                    homeDynamic.setVideo(jsonObject.getString("video"));
                    homeDynamic.setThumb(jsonObject.getString("thumb"));
                    homeDynamic.setBeautyId(jsonObject.getString("beautyId"));
                    homeDynamic.setUsername(jsonObject.getString("username"));
                    homeDynamic.setIsTransmit(jsonObject.getString("isTransmit"));
                    homeDynamic.setIsComment(jsonObject.getString("isComment"));
                    homeDynamic.setIsFollow(jsonObject.getString("isFollow"));
                    homeDynamic.setIsPraise(jsonObject.getString("isPraise"));
                    homeDynamic.setIsShare(jsonObject.getString("isShare"));
                    homeDynamic.setPraiseNumber(jsonObject.getString("praiseNum"));
                    homeDynamic.setBeautyLogo(jsonObject.getString("logo"));
                } else if (dynamicType.equals("3")) {
                    //  转发动态
                    homeDynamic.setDynamicKey(jsonObject.getString("key"));
                    homeDynamic.setAddTime(jsonObject.getString("addTime"));
                    homeDynamic.setClient(jsonObject.getString("client"));
                    homeDynamic.setPublishContant(jsonObject.getString("content"));
                    String urls = jsonObject.getString("img");
                    String[] strArray = StringUtils.convertStrToArray(urls);
                    List<String> url = new ArrayList<>();
                    for (int urlItem = 0; urlItem < strArray.length; urlItem++) {
                        url.add(strArray[urlItem]);
                    }
                    homeDynamic.setImageLists(url);
                    homeDynamic.setVideo(jsonObject.getString("video"));
                    homeDynamic.setThumb(jsonObject.getString("thumb"));
                    homeDynamic.setIsShield(jsonObject.getString("isShield"));
                    homeDynamic.setIsTransmit(jsonObject.getString("isTransmit"));
                    homeDynamic.setIsComment(jsonObject.getString("isComment"));
                    homeDynamic.setIsFollow(jsonObject.getString("isFollow"));
                    homeDynamic.setIsPraise(jsonObject.getString("isPraise"));
                    homeDynamic.setIsShare(jsonObject.getString("isShare"));
                    homeDynamic.setPraiseNumber(jsonObject.getString("praiseNum"));
                    homeDynamic.setUid(jsonObject.getString("uid"));
                    homeDynamic.setFace(jsonObject.getString("face"));
                    homeDynamic.setForwardUsername(jsonObject.getString("username"));
                    homeDynamic.setRoleType(jsonObject.getString("roleType"));
                    // Each transmitContent entry becomes a TransmitContent with uid, content and
                    // username, kept in array order.
                    JSONArray transmitContentList = jsonObject.getJSONArray("transmitContent");
                    List<TransmitContent> transmitContents = new ArrayList<>();
                    for (int transmitContentItem = 0; transmitContentItem < transmitContentList.length(); transmitContentItem++) {
                        JSONObject jsonObjectItem = transmitContentList.getJSONObject(transmitContentItem);
                        TransmitContent transmitContent = new TransmitContent();
                        LogUtils.e("TAG:transmitContentList:jsonObjectItem:" + jsonObjectItem);
                        LogUtils.e("TAG:transmitContentList:transmitContentItem:" + transmitContentItem);
                        transmitContent.setUid(jsonObjectItem.getString("uid"));
                        transmitContent.setContent(jsonObjectItem.getString("content"));
                        transmitContent.setUsername(jsonObjectItem.getString("username"));
                        transmitContents.add(transmitContent);
                    }
                    homeDynamic.setTransmitContents(transmitContents);
                    // The nested origin object is required for type "3"; it supplies the origin
                    // fields, and its img string is split the same way.
                    JSONObject origin = jsonObject.getJSONObject("origin");
                    homeDynamic.setOriginKey(origin.getString("key"));
                    homeDynamic.setOriginAddTime(origin.getString("addTime"));
                    homeDynamic.setOriginClient(origin.getString("client"));
                    String originUrls = origin.getString("img");
                    String[] originStrArray = StringUtils.convertStrToArray(originUrls);
                    List<String> originUrl = new ArrayList<>();
                    for (int urlItem = 0; urlItem < originStrArray.length; urlItem++) {
                        originUrl.add(originStrArray[urlItem]);
                    }
                    homeDynamic.setOriginImageList(originUrl);
                    homeDynamic.setOriginContent(origin.getString("content"));
                    homeDynamic.setOriginVideo(origin.getString("video"));
                    homeDynamic.setOriginThumb(origin.getString("thumb"));
                    homeDynamic.setOriginUid(origin.getString("uid"));
                    homeDynamic.setOriginUserName(origin.getString("username"));
                }

                homeDynamics.add(homeDynamic);
            }
        }
    }

    /**
     * Type "3" entries fill the article fields and type "4" the activity fields. Every entry of
     * any type is added, though setData uses only the first.
     */
    private void setRecommendedData(JSONArray recommendedArray) throws JSONException {
        if (recommendedArray.length() > 0) {
            for (int i = 0; i < recommendedArray.length(); i++) {
                JSONObject jsonObject = recommendedArray.getJSONObject(i);
                TestHomeRecommendedModel homeRecommendedModel = new TestHomeRecommendedModel();
                String type = jsonObject.getString("type");
                homeRecommendedModel.setRecommendedType(type);
                if (type.equals("3")) {
                    //  推荐文章
                    homeRecommendedModel.setRecommendedAlertsId(jsonObject.getString("id"));
                    homeRecommendedModel.setRecommendedAlertsCompanyId(jsonObject.getString("uid"));
                    homeRecommendedModel.setRecommendedAlertsCompanyLogo(jsonObject.getString("logo"));
                    homeRecommendedModel.setRecommendedAlertsTime(jsonObject.getString("time"));
                    homeRecommendedModel.setRecommendedAlertsCate(jsonObject.getString("cate"));
                    homeRecommendedModel.setRecommendedAlertsTitle(jsonObject.getString("title"));
                    homeRecommendedModel.setRecommendedAlertsSource(jsonObject.getString("source"));
                    homeRecommendedModel.setRecommendedAlertsContent(jsonObject.getString("content"));
                    homeRecommendedModel.setRecommendedAlertsHasPraised(jsonObject.getString("hasPraise"));
                    // The img string is split into a list through StringUtils.convertStrToArray,
                    // keeping its order.
                    String urls = jsonObject.getString("img");
                    String[] strArray = StringUtils.convertStrToArray(urls);
                    List<String> url = new ArrayList<>();
                    for (int urlItem = 0; urlItem < strArray.length; urlItem++) {
                        url.add(strArray[urlItem]);
                    }
                    homeRecommendedModel.setRecommendedAlertsImages(url);

                    homeRecommendedModel.setRecommendedAlertsCommentNumber(jsonObject.getString("commentNum"));
                    homeRecommendedModel.setRecommendedAlertsPraiseNumber(jsonObject.getString("praiseNum"));
                    homeRecommendedModel.setRecommendedAlertsPvNumber(jsonObject.getString("pv"));
                } else if (type.equals("4")) {
                    //  美妆活动
                    homeRecommendedModel.setRecommendedActivityId(jsonObject.getString("id"));
                    homeRecommendedModel.setRecommendedActivityImage(jsonObject.getString("img"));
                    homeRecommendedModel.setRecommendedActivityTryNumber(jsonObject.getString("tryNum"));
                    homeRecommendedModel.setRecommendedActivityJoinNumber(jsonObject.getString("joinNum"));
                    homeRecommendedModel.setRecommendedActivityDeadLine(jsonObject.getString("deadline"));
                    homeRecommendedModel.setRecommendedActivityStartTime(jsonObject.getString("startTime"));
                    homeRecommendedModel.setActivititiesJumpType(jsonObject.getString("jump_type"));
                    homeRecommendedModel.setActivititiesJumpLocation(jsonObject.getString("jump_location"));
                }
                homeRecommendedModels.add(homeRecommendedModel);
            }
        }
    }

    /**
     * Each ad is parsed in array order, and all five keys are required.
     */
    private void setAdData(JSONArray adArray) throws JSONException {
        if (adArray.length() > 0) {
            for (int i = 0; i < adArray.length(); i++) {
                HomeAdvertising homeAdvertising = new HomeAdvertising();
                JSONObject jsonObject = adArray.getJSONObject(i);
                homeAdvertising.setAdvertisingId(jsonObject.getString("id"));
                homeAdvertising.setAdvertisingImageUrl(jsonObject.getString("img"));
                homeAdvertising.setAdvertisingDetailsUrl(jsonObject.getString("url"));
                homeAdvertising.setAdvertisingJumpType(jsonObject.getString("jump_type"));
                homeAdvertising.setAdvertisingJumpLocation(jsonObject.getString("jump_location"));
                // Logs the image and target URLs of each ad for debugging.
                LogUtils.e("广告:url:" + jsonObject.getString("url"));
                LogUtils.e("广告:img:" + jsonObject.getString("img"));
                homeAdvertisings.add(homeAdvertising);
            }
        }
    }

    /**
     * Shared listener for the camera button and both popup items. The popup cases dismiss
     * cameraItemPopWindow, which was set by the camera click that created those items.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.camera:
                showSelectCamera();
                break;
            case R.id.cameraItemTopic:
                intent = new Intent(activity, PublishTopicActivity.class);
                startActivity(intent);
                cameraItemPopWindow.dismiss();
                break;
            case R.id.cameraItemDynamic:
                startActivity(new Intent(activity, PublishDynamicActivity.class));
                cameraItemPopWindow.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Inflates a fresh popup on every camera click, shows it below the camera button, and wires
     * its two items back to onClick.
     */
    private void showSelectCamera() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwindow_home_camera_item, null);
        cameraItemTopic = (TextView) view.findViewById(R.id.cameraItemTopic);
        cameraItemDynamic = (TextView) view.findViewById(R.id.cameraItemDynamic);
        cameraItemPopWindow = new PopupWindow(view,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        view.requestFocus();
        cameraItemPopWindow.setOutsideTouchable(true);
        // A background drawable is set so that, with outside touch enabled, a touch outside the
        // popup dismisses it.
        cameraItemPopWindow.setBackgroundDrawable(new BitmapDrawable());
        cameraItemPopWindow.setFocusable(true);
        cameraItemPopWindow.update();
        // The horizontal offset is (camera width - 400) / 2 and the vertical offset is -5; a
        // camera 120 px wide gives an x offset of -140.
        cameraItemPopWindow.showAsDropDown(camera, (camera.getWidth() - 400) / 2, -5);
        AnimatorUtils.setY(cameraItemPopWindow.getContentView(), cameraItemPopWindow.getHeight(), 28000);
        // Listeners are attached after showing, and clicks then reach onClick's popup cases.
        cameraItemTopic.setOnClickListener(this);
        cameraItemDynamic.setOnClickListener(this);
    }
}
