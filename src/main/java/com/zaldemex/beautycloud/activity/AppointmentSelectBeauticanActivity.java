/*
 * Lets the user pick a beautician for an appointment from a paged, pull-to-refresh list fetched
 * from the server. initData reads the booking details from intent extras, and startDownLoadData
 * sends them with every list request. The two radio tabs switch the sort kind and slide an
 * indicator under the checked tab. A pull down resets to page one and clears the shared
 * beauticanModels list, and a pull up fetches the next page and appends to it; the adapter shows
 * that same list. Leaving by the back arrow or the back key returns an empty name and id as the
 * result.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.adapter.AppointmentBeauticanSelectAdapter;
import com.zaldemex.beautycloud.config.Constants;
import com.zaldemex.beautycloud.model.BeauticanModel;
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

public class AppointmentSelectBeauticanActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	@InjectView(R.id.backImage)
	ImageView backImage;
	@InjectView(R.id.title)
	TextView title;
	@InjectView(R.id.radioGroup)
	RadioGroup radioGroup;
	@InjectView(R.id.startsRadio)
	RadioButton startsRadio;
	@InjectView(R.id.hotRadio)
	RadioButton hotRadio;
	@InjectView(R.id.flagView)
	ImageView flagView;
	@InjectView(R.id.mListView)
	PullToRefreshListView mListView;
	/**
	 * X offset the indicator animation starts from; after each tab change it becomes the checked
	 * button's left edge.
	 */
	private int currentIndicatorLeft = 0;
	private int screenWidth;
	/**
	 * Sort kind sent as isMoods: "1" while startsRadio is checked and "2" while hotRadio is
	 * checked.
	 */
	private String type = "1";
	private String orderId;
	private String reserve_time;
	private String beautyId;
	private String item_id;
	private String areaCode = "";
	private AppointmentBeauticanSelectAdapter appointmentBeauticanSelectAdapter;
	private List<BeauticanModel> beauticanModels = new ArrayList<>();
	private boolean mIsStart = true;
	/**
	 * Page number and page size sent with each request; onFinish also uses them to decide whether
	 * more pages exist.
	 */
	private int currentPageNum = 1;
	private int showPageNum = 10;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

	@Override
	public void onResume() {

		super.onResume();

		// Reports this screen to the analytics agent; onPause closes the same session.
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
		setContentView(R.layout.activity_appointment_select_beautican);

		// Views must be bound before initView and setListener use them, or those calls would hit
		// null fields.
		ButterKnife.inject(this);
		initData();
		initView();
		setListener();

	}

	private void initData() {
		activity = this;
		Intent intent = getIntent();
		beautyId = intent.getStringExtra("beautyId");
		orderId = intent.getStringExtra("orderId");
		reserve_time = intent.getStringExtra("reserve_time");
		areaCode = intent.getStringExtra("areaCode");
		item_id = intent.getStringExtra("item_id");
		// Device width sets the indicator to half the screen and is the end point of the slide to
		// the second tab.
		screenWidth = getDeviceWidth();
	}

	private void initView() {
		// Each of the two tabs takes half the screen, so on a 1080 px wide screen the indicator is
		// 540 px wide.
		flagView.setMinimumWidth(screenWidth / 2);
		flagView.setMaxWidth(screenWidth / 2);
		title.setText(getString(R.string.select_service_beautican));
		mListView.setPullLoadEnabled(false);
		// Further pages load when the list is scrolled to its end, not by pulling up.
		mListView.setScrollLoadEnabled(true);
		mListView.doPullRefreshing(true, 500);
		setLastUpdateTime();
		appointmentBeauticanSelectAdapter = new AppointmentBeauticanSelectAdapter(activity,beauticanModels);
		mListView.getRefreshableView().setAdapter(appointmentBeauticanSelectAdapter);
	}

	private void setListener() {
		backImage.setOnClickListener(this);
		radioGroup.setOnCheckedChangeListener(this);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull down starts over: page 1, an empty list, and the adapter reattached
				// before the request.
				mIsStart = true;
				currentPageNum = 1;
				beauticanModels.clear();
				mListView.getRefreshableView().setAdapter(appointmentBeauticanSelectAdapter);
				startDownLoadData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mIsStart = false;
				// The page number is raised before the request, so the returned items are appended
				// after the pages already shown.
				currentPageNum++;
				startDownLoadData();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The back arrow returns empty name and id extras under the SELECT_BEAUTICAN result
			// code, the same result the back key produces.
			case R.id.backImage:
				Intent mIntent = new Intent();
				mIntent.putExtra("BEAUTICAN_NAME", "");
				mIntent.putExtra("BEAUTICAN_ID", "");
				activity.setResult(Constants.SELECT_BEAUTICAN, mIntent);
				finish();
				break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent mIntent = new Intent();
		mIntent.putExtra("BEAUTICAN_NAME", "");
		mIntent.putExtra("BEAUTICAN_ID", "");
		activity.setResult(Constants.SELECT_BEAUTICAN, mIntent);
		finish();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		AnimationSet animationSet = new AnimationSet(true);
		TranslateAnimation translateAnimation;
		// Each branch slides the indicator from its last offset to the checked tab: 0 for the
		// first tab, half the screen for the second (540 on a 1080 px screen). Fill-after keeps it
		// there once the 100 ms animation ends.
		switch (checkedId) {
			case R.id.startsRadio:
				translateAnimation = new TranslateAnimation(currentIndicatorLeft, 0f, 0f, 0f);
				animationSet.addAnimation(translateAnimation);
				animationSet.setFillBefore(true);
				animationSet.setFillAfter(true);
				animationSet.setDuration(100);
				flagView.startAnimation(animationSet);
				currentIndicatorLeft = startsRadio.getLeft();
				type = "1";
				// Switching tabs reloads from the first page with the new sort kind.
				mListView.doPullRefreshing(true, 500);
				break;
			case R.id.hotRadio:
				translateAnimation = new TranslateAnimation(currentIndicatorLeft, screenWidth / 2, 0f, 0f);
				animationSet.addAnimation(translateAnimation);
				animationSet.setFillBefore(true);
				animationSet.setFillAfter(true);
				animationSet.setDuration(100);
				flagView.startAnimation(animationSet);
				currentIndicatorLeft = hotRadio.getLeft();
				type = "2";
				mListView.doPullRefreshing(true, 500);
				break;
		}
	}

	private void startDownLoadData() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Sends the device and client details, the stored uid and login key, the booking details
		// from initData, and the paging and sort values.
		params.put("visitor", AppUtils.getClientType());
		params.put("unique_id", AppUtils.getDriverId(activity));
		params.put("client", AppUtils.getDriverName());
		params.put("rate", StringUtils.screenRate(activity) + "");
		params.put("uid", SharedPreferencesUtil.get(activity, "uid", "") + "");
		params.put("key", SharedPreferencesUtil.get(activity, "loginKey", "") + "");
		params.put("reserve_time", reserve_time);
		params.put("currentPageNum", currentPageNum + "");
		params.put("showPageNum", showPageNum + "");
		params.put("isMoods", type + "");
		params.put("beautyUid", beautyId);
		params.put("areacode", areaCode);
		params.put("item_id", item_id);

		LogUtils.e("orderId:" + orderId);
		// the login key is masked in the logged request
		LogUtils.e("地址:https://api.salon-service.example/Reserve/getBeauticianList?visitor=" + AppUtils.getClientType() + "&" + "unique_id" + "=" + AppUtils.getDriverId(activity) + "&"
				+ "client" + "=" + AppUtils.getDriverName() + "&" + "rate" + "=" + StringUtils.screenRate(activity) + "&" + "uid=" + SharedPreferencesUtil.get(activity, "uid", "")
				+ "&" + "key=" + "***" + "&" + "reserve_time=" + reserve_time + "&" + "currentPageNum=" + currentPageNum + "&"
				+ "showPageNum=" + showPageNum + "&" + "isMoods=" + type + "&" + "beautyUid=" + beautyId + "&" + "item_id=" + item_id + "&" + "areacode=" + areaCode);

		client.get("https://api.salon-service.example/Reserve/getBeauticianList", params, new AsyncHttpResponseHandler() {

			// Stays at 100 when onSuccess never runs, so a failed request makes onFinish report
			// that there is no more data.
			int resultCode = 100;
			String msg = "";

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				LogUtils.e("预约美容师列表:" + content);
				if (!StringUtils.isEmpty(content)) {
					try {
						JSONObject jsonObject = new JSONObject(content);
						// The server's "error" field arrives as a string; only 0 counts as
						// success, and only then is the list parsed.
						resultCode = Integer.parseInt(jsonObject.getString("error"));
						if (resultCode == 0) {
							JSONArray jsonArray = jsonObject.getJSONArray("beauticianList");
							setBeauticanListData(jsonArray);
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
				appointmentBeauticanSelectAdapter.notifyDataSetChanged();
				mListView.onPullDownRefreshComplete();
				mListView.onPullUpRefreshComplete();
				if (resultCode == 0) {
					appointmentBeauticanSelectAdapter.notifyDataSetChanged();
					// A full page means more may follow: on page 2 with 10 per page, 20 items
					// gives true and 15 gives false.
					mListView.setHasMoreData(beauticanModels.size() >= currentPageNum * showPageNum);
				} else {
					mListView.setHasMoreData(false);
				}
			}
		});
	}

	private void setBeauticanListData(JSONArray jsonArray) throws JSONException {
		// Appends one unselected model per array element to the list the adapter shows; getString
		// throws on a missing key and ends the loop.
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			BeauticanModel beauticanModel = new BeauticanModel();
			beauticanModel.setIsSelect(false);
			beauticanModel.setFace(jsonObject.getString("face"));
			beauticanModel.setUid(jsonObject.getString("uid"));
			beauticanModel.setUsername(jsonObject.getString("username"));
			beauticanModel.setScore(jsonObject.getString("score"));
			beauticanModel.setServiceNum(jsonObject.getString("serviceNum"));
			beauticanModel.setServiceZone(jsonObject.getString("serviceZone"));
			beauticanModels.add(beauticanModel);
		}
	}

	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mListView.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// A time of 0 gives an empty label; any other time is shown as month-day hour:minute.
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}
}
