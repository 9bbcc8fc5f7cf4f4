/*
 * Shows a pull-to-refresh list of activities fetched from the server ten at a time. initView
 * attaches an adapter over activityData and starts an automatic pull-down refresh, and setListener
 * wires the refresh callbacks. A pull-down empties activityData and resets endTime to "0"; a
 * pull-up sends the current endTime to get the following page. Each response is parsed into
 * HomeActivities objects that are appended to activityData. onFinish then refreshes the adapter
 * and keeps the last item's time as the next endTime.
 */
package com.zaldemex.beautycloud.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.adapter.HomeActivitiesAdapter;
import com.zaldemex.beautycloud.model.HomeActivities;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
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

public class AllActivitiesActivity  extends BaseActivity implements View.OnClickListener{


	@InjectView(R.id.backImage)
	ImageView backImage;
	@InjectView(R.id.title)
	TextView title;
	@InjectView(R.id.rightText)
	TextView rightText;
	@InjectView(R.id.activitiesList)
	PullToRefreshListView activitiesList;

	private HomeActivitiesAdapter homeActivitiesAdapter;
	/**
	 * Backing list shared with homeActivitiesAdapter; each page is appended here, and only a
	 * pull-down clears it.
	 */
	private List<HomeActivities> activityData = new ArrayList<>(); //活动list
	private boolean mIsStart = true;	//开始加载或者开始刷新
	private int limit = 10;	//10条记录
	/**
	 * Paging cursor sent as endTime: "0" after a pull-down, then the time of the last loaded item
	 * after each successful page.
	 */
	private String endTime;	//最后一条数据的time
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_activities);
		ButterKnife.inject(this);

		initData();
		initView();
		setListener();
	}

	private void initData() {
		activity = AllActivitiesActivity.this;
	}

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

	private void initView() {
		title.setText(getString(R.string.activities));
		rightText.setVisibility(View.GONE);
		// Loading more stays off until onFinish enables scroll loading, so no pull-up can request
		// a page before the first response has been handled.
		activitiesList.setPullLoadEnabled(false);//关闭加载更多
		activitiesList.setScrollLoadEnabled(false);//关闭滑动加载
		activitiesList.doPullRefreshing(true, 500);//自动下拉刷新
		setLastUpdateTime();
		homeActivitiesAdapter = new HomeActivitiesAdapter(activity,activityData);
		activitiesList.getRefreshableView().setAdapter(homeActivitiesAdapter);
	}

	/**
	 * 下载加载数据
	 * */
	private void startDownLoadData(){
		// A new client is built for every request. limit and endTime select the page, while the
		// other parameters describe the device and carry the stored loginKey.
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("visitor", AppUtils.getClientType());
		params.put("unique_id", AppUtils.getDriverId(activity));
		params.put("client", AppUtils.getDriverName());
		params.put("rate", StringUtils.screenRate(activity) + "");
		params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
		params.put("limit", limit + "");
		params.put("endTime", endTime);
		asyncHttpClient.get("https://api.shopserver.example/Activity/getActivityList", params, new AsyncHttpResponseHandler() {

			// Outcome shared with onFinish: 0 when a non-empty page was appended, 100 for no data
			// (also kept when onSuccess never runs), -1 for an empty body or bad JSON, and any
			// other server error code as sent. For example, error "0" with three items leaves 0,
			// and error "0" with an empty list becomes 100.
			int resultCode = 100;

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);

				LogUtils.e("TAG:ACTIVITY:" + content);
				if(!StringUtils.isEmpty(content)){
					//====解析服务器返回的数据====
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(content);
						resultCode = Integer.parseInt(jsonObject.getString("error"));
						if(resultCode == 0){//请求成功
							JSONArray activityList = jsonObject.getJSONArray("activityList");
							if(activityList.length() > 0){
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
				// Runs once the request ends, whether or not onSuccess ran, so the refresh header
				// is closed either way.
				homeActivitiesAdapter.notifyDataSetChanged();
				activitiesList.onPullDownRefreshComplete();
				activitiesList.onPullUpRefreshComplete();
				activitiesList.setScrollLoadEnabled(true);
				setLastUpdateTime();
				if(resultCode == 0){
					activitiesList.setHasMoreData(true);
					// resultCode is only 0 after a non-empty page was appended, so the list has a
					// last element here. With ten items loaded, the tenth item's time becomes the
					// next endTime.
					endTime = activityData.get(activityData.size() - 1).getTime();	//获取最后一条数据的time
				} else {
					activitiesList.setHasMoreData(false);
				}
			}
		});
	}

	/**
	 * 设置活动数据。
	 * */
	private void setActivityData(JSONArray activityList) throws JSONException {
		// Every entry must carry all ten keys. getString throws JSONException on the first missing
		// key, which ends the loop and keeps the entries added before it.
		for(int i = 0; i < activityList.length(); i++){
			JSONObject jsonObject = activityList.getJSONObject(i);
			HomeActivities homeActivities = new HomeActivities();
			homeActivities.setActivityId(jsonObject.getString("activityId")); //活动ID
			homeActivities.setActivityTitle(jsonObject.getString("activityTitle"));//活动标题
			homeActivities.setActivitiesImageView(jsonObject.getString("activityPic"));//活动图片
			homeActivities.setActivitiesTrailsNumber(jsonObject.getString("activityTryNum"));//试用名额
			homeActivities.setActivitiesInvolvementedNumber(jsonObject.getString("activityParticipationNum"));//参与人数
			homeActivities.setActivityStartTime(jsonObject.getString("activityStartTime")); //活动开始时间
			homeActivities.setActivitiesEndDistence(jsonObject.getString("activityEndTime"));//活动结束时间
			homeActivities.setTime(jsonObject.getString("time"));	//最后一条数据的time是下次请求时的endTime
			homeActivities.setActivititiesJumpType(jsonObject.getString("jump_type")); //活动跳转类型
			homeActivities.setActivititiesJumpLocation(jsonObject.getString("jump_location")); //活动跳转地址
			activityData.add(homeActivities);
		}
	}

	/**
	 * 设置每次刷新最后更新的时间
	 * */
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		activitiesList.setLastUpdatedLabel(text);
	}
	private String formatDateTime(long time) {
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}

	private void setListener() {
		backImage.setOnClickListener(this);
		activitiesList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {
				mIsStart = true;
				// Resetting the cursor and clearing the list makes the next response fill the list
				// from the first page.
				endTime = "0";
				activityData.clear();
				activitiesList.getRefreshableView().setAdapter(homeActivitiesAdapter);
				startDownLoadData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {
				// endTime is left as set by the last successful page, so the new items are
				// appended after those already shown.
				mIsStart = false;
				startDownLoadData();// 开始加载
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			// 返回
			case R.id.backImage:
				finish();
				break;

		}
	}
}
