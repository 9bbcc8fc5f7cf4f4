/*
 * Shows the server's notices as a paged list inside a pull-to-refresh view. startDownLoadData is
 * called only from the refresh listener. Pulling down resets to page 1 and clears the list, while
 * a pull-up advances one page. The response handler parses each notice into systemMessageModels,
 * the list the adapter reads, and onFinish ends both refresh states and sets whether more pages
 * may load. mCurIndex and showPageNum carry the paging state across these callbacks.
 */
package com.zaldemex.beautycloud.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.zaldemex.beautycloud.adapter.SystemMessageAdapter;
import com.zaldemex.beautycloud.model.SystemMessageModel;
import com.zaldemex.beautycloud.utils.AppUtils;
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
 * 系统消息
 */
public class SystemMessageActivity extends BaseActivity implements View.OnClickListener {

	@InjectView(R.id.backImage)
	ImageView backImage;
	@InjectView(R.id.rightText)
	TextView rightText;
	@InjectView(R.id.title)
	TextView title;
	@InjectView(R.id.systemMessageList)
	PullToRefreshListView systemMessageList;
	private LinearLayout headView;
	private LinearLayout footerView;
	private SystemMessageAdapter systemMessageAdapter;
	/**
	 * The same list instance is handed to the adapter, so entries added or cleared here appear
	 * after notifyDataSetChanged.
	 */
	private List<SystemMessageModel> systemMessageModels = new ArrayList<SystemMessageModel>();
	private boolean mIsStart = true;
	/**
	 * The page index starts at 1 and is sent as currentPageNum.
	 */
	private int mCurIndex = 1;
	/**
	 * Page size sent with every request.
	 */
	private int showPageNum = 5;
	/**
	 * Formats the last-updated label as month-day and 24-hour time, with no year.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_message);
		// Must run before initView, which uses the injected list and header views.
		ButterKnife.inject(this);
		initData();
		initView();
		setListener();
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

	private void initData() {
		activity = this;
	}

	private void initView() {
		rightText.setVisibility(View.GONE);
		title.setText(getString(R.string.message));
		systemMessageList.setPullLoadEnabled(false);
		systemMessageList.setScrollLoadEnabled(true);
		// Requests a refresh through the list view; the data itself arrives only through the
		// listener's callbacks.
		systemMessageList.doPullRefreshing(true, 100);
		setLastUpdateTime();
		// The adapter is built over the shared list, which is still empty at this point.
		systemMessageAdapter = new SystemMessageAdapter(activity, systemMessageModels);
		systemMessageList.getRefreshableView().setAdapter(systemMessageAdapter);
		headView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.list_null_head, null);
		footerView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.list_null_footerview,
				null);
		// Header and footer are inflated without a parent and added after the adapter is set.
		systemMessageList.getRefreshableView().addHeaderView(headView);
		systemMessageList.getRefreshableView().addFooterView(footerView);
	}

	private void setListener() {
		backImage.setOnClickListener(this);
		systemMessageList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			/**
			 * 下拉刷新时调用
			 */
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down restarts paging: page 1, the list emptied, and the adapter set again
				// before the request.
				mIsStart = true;
				mCurIndex = 1;
				systemMessageModels.clear();
				systemMessageList.getRefreshableView().setAdapter(systemMessageAdapter);
				// Passes the current field values; the parameters of the same names inside
				// startDownLoadData are copies.
				startDownLoadData(mCurIndex, showPageNum);
			}

			/**
			 * 上拉刷新时调用
			 */
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mIsStart = false;
				// Moves to the next page before asking for it, so after page 1 the next load
				// requests page 2.
				mCurIndex++;
				startDownLoadData(mCurIndex, showPageNum);
			}
		});
	}

	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		systemMessageList.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// A zero time gives an empty label; here the method is only called with the current time.
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backImage:
			finishPage();
			break;
		}
	}

	private void startDownLoadData(int mCurIndex, int showPageNum) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("visitor", AppUtils.getClientType());
		params.put("unique_id", AppUtils.getDriverId(activity));
		params.put("client", AppUtils.getDriverName());
		params.put("rate", StringUtils.screenRate(activity) + "");
		params.put("key", SharedPreferencesUtil.get(activity, "loginKey", "") + "");
		params.put("uid", SharedPreferencesUtil.get(activity, "uid", "") + "");
		params.put("currentPageNum", mCurIndex + "");
		params.put("showPageNum", showPageNum + "");
		client.get("https://api.appservice.example/Notice/getNoticeList", params, new AsyncHttpResponseHandler() {
			// Stays 100 if onSuccess never runs, so onFinish then reports no more data.
			int resultCode = 100;

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				if (!StringUtils.isEmpty(content)) {
					try {
						JSONObject jsonObject = new JSONObject(content);
						// An error of "0" is the only case in which noticeList is read.
						resultCode = Integer.parseInt(jsonObject.getString("error"));
						if (resultCode == 0) {
							JSONArray noticeList = jsonObject.getJSONArray("noticeList");
							// An empty page is remapped to 100, so loading stops and the adapter
							// is not refreshed.
							if (noticeList.length() > 0) {
								setMessageData(noticeList);
							} else {
								resultCode = 100;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// Bad JSON gives -1; entries that setMessageData added before the failing
						// one stay in the list.
						resultCode = -1;
					}
				} else {
					resultCode = -1;
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Both completions are called because the handler does not know which gesture
				// started the load.
				systemMessageList.onPullDownRefreshComplete();
				systemMessageList.onPullUpRefreshComplete();
				setLastUpdateTime();
				// For example, a page of 5 notices yields 0, refreshes the adapter and allows
				// more; a following empty page yields 100 and stops loading.
				if (resultCode == -1) {
					systemMessageList.setHasMoreData(false);
				} else if (resultCode == 0) {
					systemMessageAdapter.notifyDataSetChanged();
					systemMessageList.setHasMoreData(true);
				} else {
					systemMessageList.setHasMoreData(false);
				}
			}
		});
	}

	/**
	 * Appends the notices in array order; every field is required, and a missing one throws
	 * JSONException, which the caller catches.
	 */
	private void setMessageData(JSONArray noticeList) throws JSONException {
		for (int i = 0; i < noticeList.length(); i++) {
			JSONObject jsonObject = noticeList.getJSONObject(i);
			SystemMessageModel systemMessageModel = new SystemMessageModel();
			systemMessageModel.setNoticeId(jsonObject.getString("noticeId"));
			systemMessageModel.setTitleName(jsonObject.getString("title"));
			systemMessageModel.setMessageContent(jsonObject.getString("content"));
			systemMessageModel.setMessageTime(jsonObject.getString("addTime"));
			systemMessageModel.setIsReader(jsonObject.getString("isReader"));
			systemMessageModels.add(systemMessageModel);
		}
	}
}
