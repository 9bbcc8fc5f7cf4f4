/*
 * Shows a paged list of the user's appointment orders, filtered by the "type" extra of the
 * launching intent, in a pull-to-refresh list. onCreate binds the views, reads the type, sets the
 * title and adapter, then installs listeners. Each onResume starts a pull-down refresh, which
 * resets to page 1 and clears the shared model list; reaching the end of the list loads the next
 * page. The async handler parses each response into appointmentModels through setData, and its
 * onFinish redraws the list and uses resultCode to decide whether more pages may follow.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Intent;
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
import com.zaldemex.beautycloud.adapter.AppointmentAdapter;
import com.zaldemex.beautycloud.model.AppointmentModel;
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

/**
 * 预约项目列表
 */
public class AppointmentNoEvaluationActivity extends BaseActivity {

	@InjectView(R.id.mListView)
	PullToRefreshListView mListView;
	@InjectView(R.id.backImage)
	ImageView backImage;
	@InjectView(R.id.rightText)
	TextView rightText;
	@InjectView(R.id.title)
	TextView title;
	
	/**
	 * True while the current load is a first-page refresh; onFailure reads it to decide whether to
	 * undo the page increment made by a load-more.
	 */
	private boolean mIsStart = true;
	/**
	 * One-based page number, sent as "p" together with limit as the page size.
	 */
	private int mCurIndex = 1;
	private int limit = 10;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * Filled from the intent's "type" extra; initView calls equals on it, so the intent must carry
	 * that extra.
	 */
	private String type = "";
	/**
	 * Backs the adapter: cleared on pull-down and appended to by setData, so successive pages
	 * accumulate in request order.
	 */
	private List<AppointmentModel> appointmentModels = new ArrayList<AppointmentModel>();
	private AppointmentAdapter appointmentAdapter;
	
	/**
	 * Runs every time the screen becomes visible, so returning from another screen reloads the
	 * list from page 1.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AppointmentNoEvaluationActivity");
		mListView.doPullRefreshing(true, 500);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AppointmentNoEvaluationActivity");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		// Must follow setContentView so the views exist, and initData must precede initView
		// because initView reads type.
		ButterKnife.inject(this);
		initData();
		initView();
		setListener();
	}

	private void initData() {
		activity = this;
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
	}
	
	private void initView() {
		// Only "3" and "4" choose a title; any other value keeps whatever title the layout
		// provides.
		if (type.equals("3")) {
			title.setText(getString(R.string.no_evaluation_project));
		} else if (type.equals("4")) {
			title.setText(getString(R.string.completed_reservation));
		}
		rightText.setVisibility(View.GONE);
		// Paging is driven by scrolling to the end rather than by a pull-up gesture.
		mListView.setPullLoadEnabled(false);
		mListView.setScrollLoadEnabled(true);
		setLastUpdateTime();
		appointmentAdapter = new AppointmentAdapter(activity, appointmentModels);
		mListView.getRefreshableView().setAdapter(appointmentAdapter);
	}
	
	private void setListener() {
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mIsStart = true;
				mCurIndex = 1;
				appointmentModels.clear();
				// Re-attaches the same adapter after clearing so the list shows empty until the
				// new first page arrives.
				mListView.getRefreshableView().setAdapter(appointmentAdapter);
				startDownLoadData();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mIsStart = false;
				// Example: after page 1 loads, reaching the end requests page 2; if that request
				// fails, onFailure moves back to 1 so the next attempt asks for page 2 again.
				mCurIndex ++;
				startDownLoadData();
			}
		});
		backImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * 获取预约列表
	 */
	private void startDownLoadData() {
		// A new client for each request. uid and loginKey are read from shared preferences, with
		// "" when they are absent.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("visitor", AppUtils.getClientType());
		params.put("unique_id", AppUtils.getDriverId(activity));
		params.put("client", AppUtils.getDriverName());
		params.put("rate", StringUtils.screenRate(activity) + "");
		params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
		params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
		params.put("type", type);
		params.put("p", mCurIndex + "");
		params.put("limit", limit + "");
		client.get("https://api.service.example/ReserveOrder/getUserOrderList", params, new AsyncHttpResponseHandler(){
			// Starts at 100, meaning no more data. onSuccess sets 0 only for a non-empty page and
			// -1 for an empty body or a parse error; onFinish reads the final value.
			int resultCode = 100;
			String msg = "";
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				LogUtils.e("待预约列表:" + response);
				if (!StringUtils.isEmpty(response)) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						resultCode = Integer.parseInt(jsonObject.getString("error"));
						if (resultCode == 0) {
							JSONArray jsonArray = jsonObject.getJSONArray("data");
							// An error of 0 with an empty data array counts as the end of the
							// list. A nonzero server error stays in resultCode and onFinish treats
							// it the same way.
							if (jsonArray.length() > 0){
								setData(jsonArray);
							} else {
								resultCode = 100;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// If setData throws partway through, the models it already added stay in
						// the list and are shown by onFinish.
						resultCode = -1;
					}
				} else {
					resultCode = -1;
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				resultCode = -1;
				// Only a load-more advanced the page; a first-page refresh keeps 1.
				if (!mIsStart) {
					mCurIndex--;
				}
			}
			@Override
			public void onFinish() {
				super.onFinish();
				appointmentAdapter.notifyDataSetChanged();
				mListView.onPullDownRefreshComplete();
				mListView.onPullUpRefreshComplete();
				setLastUpdateTime();
				if (resultCode == -1) {
					// 返回错误
					mListView.setHasMoreData(false);
				} else if (resultCode == 0) {
					// 刷新正常
					mListView.setHasMoreData(true);
				} else {
					// 无更多数据
					mListView.setHasMoreData(false);
				}
			}
		});
	}
	
	/**
	 * 数据的处理
	 * @param jsonArray
	 */
	private void setData(JSONArray jsonArray) throws JSONException {
		// Each element becomes one model with the common fields. Type "1" also gets images, title,
		// price, total and expense time, type "2" gets item title, reserve time and beauty, and
		// other types get only the common fields. Any missing key makes getString throw
		// JSONException.
		for (int index = 0; index < jsonArray.length(); index++) {
			JSONObject object = jsonArray.getJSONObject(index);
			AppointmentModel appointmentModel = new AppointmentModel();
			// This local type is the item's own kind and hides the screen's type field.
			String type = object.getString("type");
			appointmentModel.setOrder_id(object.getString("order_id"));
			appointmentModel.setItem_id(object.getString("item_id"));
			appointmentModel.setStatus(object.getString("status"));
			appointmentModel.setBeautician_uid(object.getString("beautician_uid"));
			appointmentModel.setType(type);
			if (type.equals("1")) {
				String images = object.getString("img");
				// The "img" value is split into separate URLs by StringUtils.convertStrToArray,
				// then copied one by one into a list for the model.
				String[] urls = StringUtils.convertStrToArray(images);
				List<String> url = new ArrayList<String>();
				for (int i = 0; i < urls.length; i++) {
					url.add(urls[i]);
				}
				appointmentModel.setImg(url);
				appointmentModel.setTitle(object.getString("title"));
				appointmentModel.setPrice(object.getString("price"));
				appointmentModel.setTotal(object.getString("total"));
				appointmentModel.setExpense_time(object.getString("expense_time"));
			} else if (type.equals("2")) {
				appointmentModel.setItem_title(object.getString("item_title"));
				appointmentModel.setReserve_time(object.getString("reserve_time"));
				appointmentModel.setBeauty(object.getString("beauty"));
			}
			appointmentModels.add(appointmentModel);
		}
	}
	
	/**
	 * 设置最后更新时间
	 */
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mListView.setLastUpdatedLabel(text);
	}
	
	/**
	 * Returns "" for a zero time; otherwise it formats month, day, hour and minute with the shared
	 * formatter.
	 */
	private String formatDateTime(long time) {
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}

}
