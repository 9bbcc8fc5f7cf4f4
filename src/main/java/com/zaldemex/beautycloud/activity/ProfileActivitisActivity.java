/*
 * Shows the user's activities in a pull-to-refresh list, loaded page by page from a web endpoint.
 * onCreate binds the views, stores itself in the static activity field and configures the list. It
 * then starts an initial refresh. Pull-down resets to page 1 and clears the model list, while
 * scrolling to the end requests the next page. onSuccess parses each page into models appended to
 * the list the adapter shares. onFinish then ends both refresh states, stamps the update time,
 * and, depending on resultCode, shows the error view, notifies the adapter or stops further
 * loading.
 */
package com.zaldemex.beautycloud.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.adapter.ProfileActivitiesAdapter;
import com.zaldemex.beautycloud.model.ProfileActivitiesModel;
import com.zaldemex.beautycloud.utils.AppUtils;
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

/**
 * 我的活动
 */
public class ProfileActivitisActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.rightText)
    TextView rightText;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.netErrorView)
    LinearLayout netErrorView;
    @InjectView(R.id.profileActivitiesList)
    PullToRefreshListView profileActivitiesList;

    private ProfileActivitiesAdapter profileActivitiesAdapter;
    /**
     * Shared by reference with the adapter: cleared on pull-down, appended to by setActivityData,
     * and only redrawn when onFinish calls notifyDataSetChanged.
     */
    private List<ProfileActivitiesModel> profileActivitiesModels = new ArrayList<ProfileActivitiesModel>();

    // 列表刷新相关变量
    private boolean mIsStart = true; // 是否是第一页
    /**
     * One-based page number sent as currentPageNum; for example, after the initial page 1, the
     * first scroll-load requests page 2, and a pull-down sets it back to 1.
     */
    private int mCurIndex = 1; // 当前设置的加载页面索引
    /**
     * Page size sent as showPageNum, so each request asks for at most five activities.
     */
    private int showPageNum = 5;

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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_activities);
        // Must come before initView and setListener, which dereference the injected view fields.
        ButterKnife.inject(this);
        // Sets the activity field that initView passes to the adapter and that the refresh
        // callbacks use as their Context.
        initData();
        initView();
        setListener();
    }

    /**
     * 数据初始化
     */
    private void initData() {
        ProfileActivitisActivity.activity = this;
    }

    /**
     * 界面布置
     */
    private void initView() {
        rightText.setVisibility(View.GONE);
        title.setText(getString(R.string.profile_my_activity));

        // Next pages are loaded by scrolling to the end of the list rather than by a pull-up
        // gesture.
        profileActivitiesList.setPullLoadEnabled(false);
        profileActivitiesList.setScrollLoadEnabled(true);
        profileActivitiesList.doPullRefreshing(true, 500);
        // 更新时间
        setLastUpdateTime();
        profileActivitiesAdapter = new ProfileActivitiesAdapter(activity, profileActivitiesModels);
        profileActivitiesList.getRefreshableView().setAdapter(profileActivitiesAdapter);
        profileActivitiesList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新
                mIsStart = true;
                mCurIndex = 1;
                if (NetWorkUtils.isConnected(activity)) {
                    netErrorView.setVisibility(View.GONE);
                    // 请求数据
                    profileActivitiesModels.clear();
                    profileActivitiesList.getRefreshableView().setAdapter(profileActivitiesAdapter);
                    startDownLoadData(mCurIndex, showPageNum);
                } else {
                    // Offline: the request is skipped and setNetErrorView ends the refresh
                    // indicator.
                    setNetErrorView();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉刷新
                mIsStart = false;
                // 设置加载页面
                mCurIndex = mCurIndex + 1;
                // Unlike pull-down, existing models are kept and the new page is appended after
                // them.
                if (NetWorkUtils.isConnected(activity)) {
                    netErrorView.setVisibility(View.GONE);
                    // 请求数据
                    startDownLoadData(mCurIndex, showPageNum);
                } else {
                    setNetErrorView();
                }
            }
        });
    }

    /**
     * 平台数据下载
     * 
     * @param curPageNum
     * @param pageSize
     */
    private void startDownLoadData(int curPageNum, int pageSize) {
        // A new client and parameter set per request; uid and loginKey come from shared
        // preferences and default to an empty string when absent.
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());
        params.put("rate", StringUtils.screenRate(activity) + "");
        params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
        params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
        params.put("currentPageNum", curPageNum + "");
        params.put("showPageNum", pageSize + "");
        asyncHttpClient.get("https://api.shopservice.example/Activity/getUserActivityList",
                params, new AsyncHttpResponseHandler() {
                    // Result codes: 0 means a non-empty page was added, -1 means a failed request
                    // or an empty or unparsable body, and 100 means no more data. The 100 code
                    // also covers a non-zero "error" value and an empty list.
                    int resultCode = -1;

                    @Override
                    public void onSuccess(String responseBody) {
                        super.onSuccess(responseBody);
                        if (!StringUtils.isEmpty(responseBody)) {
                            try {
                                JSONObject jsonObject = new JSONObject(responseBody);
                                // Any non-zero "error" value skips parsing and falls through to
                                // the no-more-data branch in onFinish.
                                resultCode = Integer.parseInt(jsonObject.getString("error"));
                                if (resultCode == 0) {
                                    JSONArray activityList = jsonObject.getJSONArray("activityList");
                                    if (activityList.length() > 0) {
                                        // If a JSONException occurs partway through, items added
                                        // before it stay in the list, but resultCode becomes -1,
                                        // so the error view shows and the adapter is not notified.
                                        setActivityData(activityList);
                                    } else {
                                        resultCode = 100;
                                    }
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
                        // The same handler serves both pull-down and scroll-load requests, so both
                        // indicators are completed regardless of which one started it.
                        profileActivitiesList.onPullDownRefreshComplete();
                        profileActivitiesList.onPullUpRefreshComplete();
                        // 更新时间
                        setLastUpdateTime();
                        if (resultCode == -1) {
                            setNetErrorView();
                            profileActivitiesList.setHasMoreData(false);
                        } else if (resultCode == 0) {
                            // Items were already added in onSuccess; this makes the list show
                            // them.
                            profileActivitiesAdapter.notifyDataSetChanged();
                            // More data is assumed even if the page held fewer than five items;
                            // the next scroll-load then gets an empty list, which becomes code 100
                            // and stops loading.
                            profileActivitiesList.setHasMoreData(true);
                        } else {
                            profileActivitiesList.setHasMoreData(false);
                        }
                    }
                });
    }

    /**
     * 更新时间格式
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * 设置更新时间
     */
    private void setLastUpdateTime() {
        // Uses the current time in month-day hour:minute form via mDateFormat.
        String text = formatDateTime(System.currentTimeMillis());
        profileActivitiesList.setLastUpdatedLabel(text);
    }

    /**
     * 更新时间
     * 
     * @param time
     * @return
     */
    private String formatDateTime(long time) {
        // Zero yields an empty label; setLastUpdateTime always passes the current time, so it
        // never hits this case.
        if (0 == time) {
            return "";
        }

        return mDateFormat.format(new Date(time));
    }

    /**
     * 数据解析存储
     * 
     * @param activityList
     * @throws JSONException
     */
    private void setActivityData(JSONArray activityList) throws JSONException {
        // Each element must carry all four string keys; a missing key throws JSONException, which
        // propagates to onSuccess and sets resultCode to -1. The isSubmit value is stored through
        // setIsUpdate.
        for (int i = 0; i < activityList.length(); i++) {
            JSONObject jsonObject = activityList.getJSONObject(i);
            ProfileActivitiesModel profileActivitiesModel = new ProfileActivitiesModel();
            profileActivitiesModel.setActivityId(jsonObject.getString("activityId"));
            profileActivitiesModel.setActivitiesImageUrl(jsonObject.getString("activityPic"));
            profileActivitiesModel.setActivitiesTime(jsonObject.getString("activityTime"));
            profileActivitiesModel.setIsUpdate(jsonObject.getString("isSubmit"));
            profileActivitiesModels.add(profileActivitiesModel);
        }
    }

    /**
     * 设置需要网络加载错误时的页面
     */
    private void setNetErrorView() {
        // Already loaded items stay in the list under the error view, and setting hasMoreData to
        // false stops further scroll-loads until a pull-down succeeds.
        netErrorView.setVisibility(View.VISIBLE);
        profileActivitiesList.onPullDownRefreshComplete();
        profileActivitiesList.onPullUpRefreshComplete();
        profileActivitiesList.setHasMoreData(false);
    }

    /**
     * 设置监听器
     */
    private void setListener() {
        backImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered in setListener, so any other id falls to the default
        // case and does nothing.
        switch (v.getId()) {
            case R.id.backImage:
                finishPage();
                break;
            default:
                break;
        }
    }
}
