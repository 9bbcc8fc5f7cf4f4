/*
 * Shows a pull-to-refresh list of alerts fetched from the server ten at a time, paged by the score
 * of the last loaded alert. initView attaches an adapter over alertData and starts an automatic
 * pull-down refresh, and setListener wires the refresh callbacks. A pull-down clears alertData and
 * resets lastTime to "0"; a pull-up sends the current lastTime to get the following page. Each
 * response is parsed into HomeAlerts objects appended to alertData. onFinish then refreshes the
 * adapter and stores the last alert's score as the next lastTime.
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
import com.zaldemex.beautycloud.adapter.HomeAlertsAdapter;
import com.zaldemex.beautycloud.model.HomeAlerts;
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

public class AllAlertsActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Points at the most recently created instance while it exists. onDestroy clears it only if it
	 * still points at the instance being destroyed.
	 */
	public static AllAlertsActivity instence = null;

	@InjectView(R.id.backImage)
	ImageView backImage;
	@InjectView(R.id.title)
	TextView title;
	@InjectView(R.id.rightText)
	TextView rightText;
	@InjectView(R.id.alertsList)
	PullToRefreshListView alertsList;

	private HomeAlertsAdapter homeAlertsAdapter;
	private List<HomeAlerts> alertData = new ArrayList<>(); //Alert list
	private boolean mIsStart = true;	//start loading
	/**
	 * The page size is already a string, so limit + "" sends it unchanged.
	 */
	private String limit = "10";	//10 records per request
	/**
	 * Paging cursor: "0" asks for the first page; after that it holds the score of the last loaded
	 * alert.
	 */
	private String lastTime = "0";
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_alerts);
		ButterKnife.inject(this);
		initData();
		initView();
		setListener();
	}

	private void initData() {
		activity = AllAlertsActivity.this;
		// Set on every creation, so a newer instance replaces the reference to an older one.
		instence = AllAlertsActivity.this;
	}



	private void initView() {
		title.setText(getString(R.string.alerts));
		rightText.setVisibility(View.GONE);
		alertsList.setPullLoadEnabled(false);
		// Loading more stays off until onFinish enables scroll loading after the first response.
		alertsList.setScrollLoadEnabled(false);
		alertsList.doPullRefreshing(true, 500);
		setLastUpdateTime();
		homeAlertsAdapter = new HomeAlertsAdapter(activity, alertData);
		alertsList.getRefreshableView().setAdapter(homeAlertsAdapter);
		alertsList.getRefreshableView().setDividerHeight(20);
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

	@Override
	protected void onDestroy() {
		// The identity check stops an older instance, destroyed after a newer one was created,
		// from clearing the newer instance's reference.
		if (instence == this) {
			instence = null;
		}
		super.onDestroy();
	}

	/**
	 * downloading loading data
	 * */
	private void startDownLoadData(){
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("visitor", AppUtils.getClientType());
		params.put("unique_id", AppUtils.getDriverId(activity));
		params.put("client", AppUtils.getDriverName());
		params.put("rate", StringUtils.screenRate(activity) + "");
		params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
		// Besides the device and user fields, cid is always "0", and lastTime together with limit
		// selects the page.
		params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
		params.put("cid", "0");
		params.put("lastTime", lastTime);	/*本次请求开始位置，第一次请求时为0*/
		params.put("limit", limit + "");


		// The logged URL shows the key value as ***, so the stored key itself is not written to
		// the log.
		LogUtils.e("地址:"+ "https://api.shopserver.example/Flash/getList"+"?visitor="+AppUtils.getClientType()+"&"+"unique_id"+"="+ AppUtils.getDriverId(activity)+"&"+"client"+"="+ AppUtils.getDriverName()+"&"+"rate"+"="+ StringUtils.screenRate(activity)+"&"+"uid="+String.valueOf(SharedPreferencesUtil.get(activity, "uid", ""))+"&"+"key="+"***"+"&"+"limit="+limit+"&"+"lastTime="+lastTime+"&"+"cid="+0);

		asyncHttpClient.get("https://api.shopserver.example/Flash/getList", params, new AsyncHttpResponseHandler() {

			// Outcome shared with onFinish: 0 when a non-empty page was appended, 100 for no data
			// (also kept when onSuccess never runs), -1 for an empty body or unparsable JSON, and
			// any other server error code as sent.
			int resultCode = 100;

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				LogUtils.e("TAG:alters_list:" + content);
				if(!StringUtils.isEmpty(content)){
					//====Parsing the server data====
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(content);
						resultCode = Integer.parseInt(jsonObject.getString("error"));
						if(resultCode == 0){//request success
							JSONArray alertArray = jsonObject.getJSONArray("data");
							if(alertArray.length() > 0){
								setAlertsData(alertArray);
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
				homeAlertsAdapter.notifyDataSetChanged();
				alertsList.onPullDownRefreshComplete();
				alertsList.onPullUpRefreshComplete();
				setLastUpdateTime();
				alertsList.setScrollLoadEnabled(true);
				if(resultCode == 0){
					// resultCode is only 0 after a non-empty page was appended, so alertData has a
					// last element here. With ten alerts loaded, the tenth alert's score becomes
					// the next lastTime.
					lastTime = alertData.get(alertData.size() - 1).getScore();
					alertsList.setHasMoreData(true);
				} else {
					alertsList.setHasMoreData(false);
				}

			}
		});
	}

	/**
	 * Set alerts data.
	 * */
	private void setAlertsData(JSONArray alertArray) throws JSONException {
		// Each entry needs every key read below. A missing one throws JSONException, which ends
		// the loop and keeps the alerts added before it.
		for(int i = 0; i < alertArray.length(); i++){
			JSONObject jsonObject = alertArray.getJSONObject(i);
			HomeAlerts homeAlerts = new HomeAlerts();
			homeAlerts.setKey(jsonObject.getString("key"));
			homeAlerts.setProductId(jsonObject.getString("uid"));
			homeAlerts.setLogo(jsonObject.getString("logo"));
			homeAlerts.setTitle(jsonObject.getString("title"));
			homeAlerts.setCate(jsonObject.getString("cate"));
			homeAlerts.setResource(jsonObject.getString("resource"));
			homeAlerts.setContent(jsonObject.getString("content"));
			homeAlerts.setHasPraise(jsonObject.getString("hasPraise"));
			// The img string is split by StringUtils.convertStrToArray, and its pieces are copied
			// in order into the image list.
			String urls = jsonObject.getString("img");
			String[] strArray = StringUtils.convertStrToArray(urls);
			List<String> url = new ArrayList<>();
			for (int j = 0; j < strArray.length; j++) {
				url.add(strArray[j]);
			}
			homeAlerts.setImg(url);

			homeAlerts.setCommentNum(jsonObject.getString("commentNum"));//comment number
			homeAlerts.setPraiseNum(jsonObject.getString("praiseNum"));
			homeAlerts.setPv(jsonObject.getString("pv"));
			homeAlerts.setAddTime(jsonObject.getString("addTime"));
			homeAlerts.setScore(jsonObject.getString("score"));
			alertData.add(homeAlerts);
		}
	}

	/**
	 * Set updating time
	 * */
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		alertsList.setLastUpdatedLabel(text);
	}
	private String formatDateTime(long time) {
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}

	private void setListener() {
		backImage.setOnClickListener(this);
		alertsList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {
				mIsStart = true;
				// Restarting from "0" with an empty list makes the next response fill the list
				// from the first page.
				lastTime = "0";
				alertData.clear();
				alertsList.getRefreshableView().setAdapter(homeAlertsAdapter);
				startDownLoadData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {
				// lastTime is left as set by the last successful page, so the new alerts are
				// appended after those already shown.
				mIsStart = false;
				startDownLoadData();// start loading
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			// return
			case R.id.backImage:
				finish();
				break;

		}
	}
}
