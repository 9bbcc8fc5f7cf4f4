/*
 * Shows a paged list of message conversations from the Notice endpoint. It reloads page 1 on every
 * resume and appends later pages when scrolling stops at the end. Refresh and load-more both go
 * through upLoadData: isRefreshed decides whether the shared item list is cleared before the page
 * is appended. After each request, upDataFooter uses p, totalPages, mNoMore and errorCode to set
 * the footer to loading, failed or hidden. The same list instance is handed to MessageListAdapter,
 * so notifyDataSetChanged is enough to redraw.
 */
package com.zaldemex.beautycloud.ui.message;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.message.MessageListItemObject;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.ui.base.FootUpdate;
import com.zaldemex.beautycloud.ui.base.activity.RefreshBaseActivity;
import com.zaldemex.beautycloud.ui.profile.beautician.ProfileBeauticianActivity_;
import com.zaldemex.beautycloud.util.Logger;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.ui_message_list)
public class MessageListActivity extends RefreshBaseActivity implements FootUpdate.LoadMore {

	@ViewById
	ImageView mBackImg;
	@ViewById
	View mView;
	@ViewById
	TextView mProfileBeautician;
	@ViewById
	ListView mListView;
	@ViewById
	ImageView mNoDataImg;

	protected MessageListAdapter messageListAdapter;

	protected List<MessageListItemObject> messageListItemObjectList = new ArrayList<>();

	/**
	 * Page of the latest request, counted from 1. upDataFooter moves it back by one when a request
	 * fails, so the same page is tried again.
	 */
	protected int p = 1;
	protected int totalPages = 0;

	protected View mHeadViewLayout;

	protected View.OnClickListener onClickBeautician = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			startNewActivity(new Intent(activity, ProfileBeauticianActivity_.class));
		}
	};


	@AfterViews
	protected void init() {
		setPadding();
		setStatusView(mView);
		mBackImg.setOnClickListener(onClickBack);
		mProfileBeautician.setOnClickListener(onClickBeautician);
		initListView();
		initRefreshLayout();
		// The footer gets this activity as its LoadMore callback.
		mFootUpdate.init(mListView, mInflater, this);
	}

	private void initListView() {
		mHeadViewLayout = activity.getLayoutInflater().inflate(R.layout.app_listview_default_footer,
					null);
		mListView.addHeaderView(mHeadViewLayout);
		messageListAdapter = new MessageListAdapter(activity, messageListItemObjectList);
		mListView.setAdapter(messageListAdapter);
		mListView.setOnScrollListener(new LvScrollEvent());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume returns the list to page 1 whenever the screen is shown again.
		onRefresh();
	}

	@Override
	public void loadMore() {
		// p is 0 only after upDataFooter has rolled back a failed first-page load. The next load
		// then fetches page 1 again and must replace the list, so isRefreshed is set.
		isRefreshed = p == 0;
		p++;
		upLoadData();
	}

	@Override
	public void onRefresh() {
		openRefresh(true);
		isRefreshed = true;
		p = 1;
		upLoadData();
	}

	private void upLoadData() {
		String requestUrl = String.format("https://api.salon-service.example/v3/Notice" + getConstant() + "p=%d", p);
		Logger.e("获取消息列表请求地址:" + requestUrl);
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				Logger.e("获取消息列表返回的数据：" + new String(responseBody));
				try {
					jsonObject = new JSONObject(new String(responseBody));
					errorCode = jsonObject.getInt("error");
					if (errorCode != 0) {
						mNoMore = true;
						msg = jsonObject.getString("msg");
					} else {
						totalPages = jsonObject.getInt("totalPages");
						JSONArray data = jsonObject.getJSONArray("data");
						// Clearing waits for a success response, so a failed refresh leaves the
						// old items on screen.
						if (isRefreshed) {
							messageListItemObjectList.clear();
						}
						if (data.length() > 0) {
							for (int i = 0; i < data.length(); i++) {
								JSONObject item = data.getJSONObject(i);
								MessageListItemObject messageListItemObject = new MessageListItemObject();
								messageListItemObject.setTargetUid(item.getString("targetUid"));
								messageListItemObject.setTargetFace(item.getString("targetFace"));
								messageListItemObject.setTargetName(item.getString("targetName"));
								messageListItemObject.setLastTime(item.getString("lastTime"));
								messageListItemObject.setLastContent(item.getString("lastContent"));
								messageListItemObject.setUnReadNum(item.getString("unReadNum"));
								messageListItemObject.setIsSysNotice(item.getString("isSysNotice"));
								messageListItemObjectList.add(messageListItemObject);
							}
						}
					}
				} catch (JSONException e) {
					Global.errorLog(e);
					errorCode = -1;
					mNoMore = true;
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				errorCode = 1;
				mNoMore = true;
			}

			@Override
			public void onFinish() {
				super.onFinish();
				openRefresh(false);
				if (errorCode == 1) {
					showRequestFailDialog(getString(R.string.connect_service_fail));
				} else if (errorCode == 0) {
					// mNoMore is reset here, and upDataFooter may set it again when the last page
					// has been reached.
					mNoMore = false;
					messageListAdapter.notifyDataSetChanged();
					if (messageListItemObjectList.size() == 0) {
						mNoDataImg.setVisibility(View.VISIBLE);
					} else {
						mNoDataImg.setVisibility(View.GONE);
					}
				} else {
					// Other codes, including -1 from a parse failure, go to showErrorMsg with the
					// last parsed JSON.
					showErrorMsg(errorCode, jsonObject);
				}
				upDataFooter();
			}
		});
	}

	private void upDataFooter() {
		// Example: with totalPages 3 and p 3 there are no more pages. On success the footer is
		// hidden. On failure p drops back to 2 and the footer shows failure, so the next load asks
		// for page 3 again.
		if (totalPages <= p) {
			mNoMore = true;
		}
		if (!mNoMore) {
			mFootUpdate.showLoading();
		} else if (errorCode != 0) {
			p--;
			mFootUpdate.showFail();
		} else {
			mFootUpdate.dismiss();
		}
	}

	class LvScrollEvent implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case SCROLL_STATE_IDLE:
				// getCount also counts the added header view, so this compares against the last
				// row the ListView holds. Loading starts only when scrolling comes to rest there
				// and more pages remain.
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					if (!MessageListActivity.this.mNoMore) {
						mFootUpdate.startLoadMore();
					}
				}
				break;
			default:
				break;
			}

		}

		@Override
		public void onScroll(AbsListView view, int firstVisiableItem, int visiableItemCount,
				int totalItemCount) {
		}

	}
}
