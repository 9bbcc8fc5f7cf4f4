/*
 * Shows a paged list of topics of one of two kinds fetched from a remote service, with a popup
 * under the title bar to switch kind. A pull-down refresh empties the shared topic list and asks
 * for the first page; scrolling to the end asks for the next page, keyed by the publish time of
 * the last topic held. Each response is parsed into HotTopic objects appended to that list, which
 * the adapter displays, and onFinish closes both refresh indicators and decides from a per-request
 * result code whether more pages exist. The type, lastTime and list fields are shared by the
 * refresh listener, the request and the click handler.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.adapter.TopicAdapter;
import com.zaldemex.beautycloud.model.HotTopic;
import com.zaldemex.beautycloud.utils.AnimatorUtils;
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

public class HotTopicActivity extends BaseActivity implements View.OnClickListener {
	@InjectView(R.id.backImage)
	ImageView backImage;
	@InjectView(R.id.addDynamic)
	ImageButton addDynamic;
	@InjectView(R.id.topTitle)
	RelativeLayout topTitle;
	@InjectView(R.id.title)
	TextView title;
	@InjectView(R.id.titleImage)
	ImageView titleImage;
	@InjectView(R.id.topicListView)
	PullToRefreshListView topicListView;
	private TextView hotTopic, otherTopic;
	private PopupWindow hotTopicPopWindow;
	private TopicAdapter hotTopicAdapter;
	private List<HotTopic> hotTopics = new ArrayList<HotTopic>();
	private boolean mIsStart = true;
	private int limit = 10;
	/**
	 * Paging cursor: empty asks for the first page, otherwise it holds the publish time of the
	 * last topic loaded.
	 */
	private String lastTime = "";
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	private int windowWitdh, windowHeight;
	private String type = "1";//类型  1：热门话题，	2：我关注的话题

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Refreshing on each resume reloads the list whenever the screen returns, for example
		// after the publish screen closes.
		topicListView.doPullRefreshing(true, 500);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hot_topic);
		ButterKnife.inject(this);
		initData();
		initView();
		initListener();
	}

	private void initData() {
		activity = this;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		windowWitdh = dm.widthPixels;
		windowHeight = dm.heightPixels;
	}

	private void initView() {
		topicListView.setPullLoadEnabled(false);
		// Pull-up by gesture is off; the next page is requested by scrolling to the end instead.
		topicListView.setScrollLoadEnabled(true);
		setLastUpdateTime();
		hotTopicAdapter = new TopicAdapter(activity, hotTopics);
		topicListView.getRefreshableView().setAdapter(hotTopicAdapter);
	}

	private void initListener() {
		backImage.setOnClickListener(this);
		addDynamic.setOnClickListener(this);
		topTitle.setOnClickListener(this);
		topicListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
				mIsStart = true;
				lastTime = "";
				// Clearing before the request makes the first page replace the old rows instead of
				// being appended after them.
				hotTopics.clear();
				topicListView.getRefreshableView().setAdapter(hotTopicAdapter);
				startDownLoadData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
				mIsStart = false;
				if (hotTopics.size() > 0) {
					// The last row's publish time becomes the cursor; with an empty list the
					// cursor falls back to empty, so the request fetches the first page again.
					lastTime = hotTopics.get(hotTopics.size() - 1).getPublishTime();
				} else {
					lastTime = "";
				}
				LogUtils.e("地址:lastTime:" + hotTopics.size());
				LogUtils.e("地址:lastTime:" + lastTime);
				startDownLoadData();
			}
		});

	}

	private void startDownLoadData() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("visitor", AppUtils.getClientType());
		params.put("unique_id", AppUtils.getDriverId(activity));
		params.put("client", AppUtils.getDriverName());
		params.put("rate", StringUtils.screenRate(activity) + "");
		params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
		params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
		params.put("type", type);
		params.put("limit", limit + "");
		params.put("lastTime", lastTime);
		LogUtils.e("地址:https://api.topics.example/Topic/getTopicList?" +
				"visitor=" + AppUtils.getClientType() + "&" +
				"unique_id" + "=" + AppUtils.getDriverId(activity) + "&" +
				"client" + "=" + AppUtils.getDriverName() + "&" +
				"rate" + "=" + StringUtils.screenRate(activity) + "&" +
				"uid=" + String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")) + "&" +
				"key=***" + "&" +
				"type=" + type + "&" +
				"limit=" + limit + "&" +
				"lastTime=" + lastTime);
		client.get("https://api.topics.example/Topic/getTopicList", params, new AsyncHttpResponseHandler() {
			// Starts at 100 for each request and keeps that value if onSuccess never runs, so
			// onFinish then reports no more data.
			private int resultCode = 100;

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				JSONObject jsonObject = null;
				LogUtils.e("话题数据:" + content);
				if (!StringUtils.isEmpty(content)) {
					try {
						jsonObject = new JSONObject(content);
						// Any error value other than 0 is kept as the result code and falls to the
						// no-more-data branch in onFinish.
						resultCode = Integer.parseInt(jsonObject.getString("error"));
						if (resultCode == 0) {
							JSONArray result = jsonObject.getJSONArray("topicList");
							if (result.length() > 0) {
								setTopicData(result);
							} else {
								// An empty page with error 0 is mapped to 100 so paging stops; a
								// non-empty page keeps 0.
								resultCode = 100;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// If setTopicData throws partway, topics parsed before the bad entry stay
						// in the list.
						resultCode = -1;
					}
				} else {
					resultCode = -1;
				}

			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Runs for every outcome, so the adapter sees the cleared or extended list even
				// when the request failed.
				hotTopicAdapter.notifyDataSetChanged();
				topicListView.onPullDownRefreshComplete();
				topicListView.onPullUpRefreshComplete();
				setLastUpdateTime();
				if (resultCode == -1) {
					topicListView.setHasMoreData(false);
				} else if (resultCode == 0) {
					topicListView.setHasMoreData(true);
					// Result code 0 is only kept after at least one topic was appended, so the
					// list is non-empty here; for example ten topics make the tenth one's publish
					// time the next cursor.
					lastTime = hotTopics.get(hotTopics.size() - 1).getPublishTime();
				} else {
					topicListView.setHasMoreData(false);
				}
			}
		});
	}

	/**
	 * Reads eight string fields per entry in server order; any missing key throws JSONException,
	 * which the caller turns into result code -1.
	 */
	private void setTopicData(JSONArray result) throws JSONException {
		for (int i = 0; i < result.length(); i++) {
			JSONObject jsonObject = result.getJSONObject(i);
			HotTopic hotTopic = new HotTopic();
			hotTopic.setKey(jsonObject.getString("key"));
			hotTopic.setFace(jsonObject.getString("face"));
			hotTopic.setSubject(jsonObject.getString("subject"));
			hotTopic.setContent(jsonObject.getString("content"));
			hotTopic.setPublishTime(jsonObject.getString("publishTime"));
			hotTopic.setIsFollow(jsonObject.getString("isFollow"));
			hotTopic.setDiscussNum(jsonObject.getString("discussNum"));
			hotTopic.setReadNum(jsonObject.getString("readNum"));
			hotTopics.add(hotTopic);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.backImage:
				finish();
				break;
			case R.id.topTitle:
				showPopWindow();
				break;
			case R.id.addDynamic:
				// Publishing needs a login; otherwise the login screen opens instead.
				if (SharedPreferencesUtil.isLogin(activity)) {
					startActivity(new Intent(activity, PublishTopicActivity.class));
				} else {
					activity.startActivity(new Intent(activity, LoginActivity.class));
				}
				break;
			case R.id.hotTopic:
				hotTopicPopWindow.dismiss();
				// The new type is read by the next request; the title text set below is what
				// showPopWindow compares to highlight the current choice.
				type = "1";
				topicListView.doPullRefreshing(true, 500);
				title.setText(getString(R.string.topic));
				break;
			case R.id.otherTopic:
				hotTopicPopWindow.dismiss();
				type = "2";
				topicListView.doPullRefreshing(true, 500);
				title.setText(getString(R.string.my_attention_topic));
				break;
		}
	}

	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		topicListView.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// Zero yields an empty label; the only caller passes the current time, so the formatted
		// branch is taken.
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}

	private void showPopWindow() {
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View popView = inflater.inflate(R.layout.popwindow_select_topic_type, null);
		hotTopic = (TextView) popView.findViewById(R.id.hotTopic);
		otherTopic = (TextView) popView.findViewById(R.id.otherTopic);
		// The popup is rebuilt on each open at three quarters of the screen width; a 1080-pixel
		// screen gives 810 pixels, and under a 1080-pixel title bar the x offset (1080 - 810) / 2
		// = 135 centres it.
		hotTopicPopWindow = new PopupWindow(popView, windowWitdh * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The choice whose label matches the current title is highlighted; any other title
		// highlights the second option.
		if (title.getText().toString().equals(hotTopic.getText().toString())) {
			hotTopic.setBackgroundResource(R.drawable.popwindow_select_topic__item_pressed);
		} else {
			otherTopic.setBackgroundResource(R.drawable.popwindow_select_topic__item_pressed);
		}
		hotTopic.setOnClickListener(this);
		otherTopic.setOnClickListener(this);
		popView.requestFocus();
		hotTopicPopWindow.setOutsideTouchable(true);
		hotTopicPopWindow.setBackgroundDrawable(new BitmapDrawable());
		hotTopicPopWindow.setFocusable(true);
		hotTopicPopWindow.update();
		hotTopicPopWindow.showAsDropDown(topTitle, (topTitle.getWidth() - windowWitdh * 3 / 4) / 2, 0);
		AnimatorUtils.setY(hotTopicPopWindow.getContentView(), hotTopicPopWindow.getHeight(), 28000L);
	}
}
