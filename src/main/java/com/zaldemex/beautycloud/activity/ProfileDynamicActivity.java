/*
 * Shows a pull-to-refresh list of a user's dynamic posts, loaded page by page from a remote
 * endpoint. onCreate binds the views, starts an immediate pull-down refresh and attaches an
 * adapter that shares the taPublishedModels list. A pull-down clears that list and resets the
 * lastTime cursor; a pull-up keeps both, and either one calls getData. The response is parsed by
 * setDynamicData, which appends models to the shared list. onFinish then redraws the adapter, ends
 * the refresh indicators and moves lastTime to the last item's add time.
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
import com.zaldemex.beautycloud.adapter.TaPublishedAdapter;
import com.zaldemex.beautycloud.model.TaPublishedModel;
import com.zaldemex.beautycloud.model.TransmitContent;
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

public class ProfileDynamicActivity extends BaseActivity implements View.OnClickListener{

	@InjectView(R.id.dynamicList)PullToRefreshListView dynamicList;
	@InjectView(R.id.backImage)ImageView backImage;
	@InjectView(R.id.rightText)TextView rightText;
	@InjectView(R.id.title)TextView title;

	private TaPublishedAdapter taPublishedAdapter;
	private List<TaPublishedModel> taPublishedModels = new ArrayList<TaPublishedModel>();

	/**
	 * Set to true by a pull-down and to false by a pull-up.
	 */
	private boolean mIsStart = true;// 是否是刚开始刷新
	/**
	 * Page size, sent as the "limit" request parameter.
	 */
	private int limit = 10;
	/**
	 * Paging cursor: "0" asks for the first page, and after each successful load it becomes the
	 * addTime of the last model in the list.
	 */
	private String lastTime = "0";

	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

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
		setContentView(R.layout.activity_profile_dynamic);

		// Must run before initView, which dereferences the injected fields.
		ButterKnife.inject(this);
		// Runs before initView because the adapter is built with the activity field that initData
		// sets.
		initData();
		initView();
		setListener();
	}

	private void initData() {
		activity = this;
	}

	private void initView() {
		title.setText(getString(R.string.dynamic));
		rightText.setVisibility(View.GONE);

		// Pull-up and scroll loading start disabled; onFinish turns scroll loading on once the
		// first response has been handled.
		dynamicList.setPullLoadEnabled(false);
		dynamicList.setScrollLoadEnabled(false);
		dynamicList.doPullRefreshing(true, 500);// 立即刷新
		setLastUpdateTime();

		// The adapter gets the same list instance, so items appended later appear after
		// notifyDataSetChanged.
		taPublishedAdapter = new TaPublishedAdapter(activity, taPublishedModels);
		dynamicList.getRefreshableView().setAdapter(taPublishedAdapter);
	}

	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		dynamicList.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// A zero timestamp yields an empty label instead of a formatted epoch date.
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}

	private void setListener() {
		backImage.setOnClickListener(this);
		dynamicList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resetting the cursor and clearing the list makes the next response replace the
				// content rather than append to it.
				mIsStart = true;
				lastTime = "0";
				taPublishedModels.clear();
				dynamicList.getRefreshableView().setAdapter(taPublishedAdapter);
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Keeps lastTime and the existing list, so the next page is appended after the
				// current items.
				mIsStart = false;
				getData();
			}
		});
	}

	private void getData() {
		// With no connection, only an alert is shown and no request is sent.
		if (NetWorkUtils.isConnected(activity)) {
			AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

			RequestParams params = new RequestParams();
			params.put("visitor", AppUtils.getClientType());
			params.put("unique_id", AppUtils.getDriverId(activity));
			params.put("client", AppUtils.getDriverName());
			params.put("rate", StringUtils.screenRate(activity) + "");
			params.put("otherUid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
			params.put("limit", limit + "");
			params.put("lastTime", lastTime);

			asyncHttpClient.get("https://api.app.example/Dynamic/getDynamicList", params, new AsyncHttpResponseHandler() {

				// Each request gets its own handler, so this code is per request. The default 100
				// means "no more data" in onFinish unless onSuccess sets 0 or -1.
				int resultCode = 100;

				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);

					LogUtils.e("TAG:动态:" + content);

					if (!StringUtils.isEmpty(content)) {
						try {
							JSONObject jsonObject = new JSONObject(content);

							resultCode = Integer.parseInt(jsonObject.getString("error"));// 获取API返回的状态值

							if (resultCode == 0) {
								JSONArray dunamicData = jsonObject.getJSONArray("data");

								// An empty data array counts as end of data (100). This also keeps
								// onFinish from reading the last element of an empty list.
								if (dunamicData.length() > 0) {
									setDynamicData(dunamicData);
								} else {
									resultCode = 100;
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// Malformed JSON is treated as end of data, not as a network error.
							// Models appended before the exception stay in the list.
							resultCode = 100;
						}
					} else {
						// An empty body is handled like a request failure, so onFinish shows the
						// network alert.
						resultCode = -1;
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					resultCode = -1;
				}

				@Override
				public void onFinish() {
					super.onFinish();

					// onFinish runs after either success or failure, so the list redraw and the
					// end of both refresh indicators happen on every completed request.
					taPublishedAdapter.notifyDataSetChanged();

					dynamicList.onPullDownRefreshComplete();
					dynamicList.onPullUpRefreshComplete();

					dynamicList.setScrollLoadEnabled(true);

					if (resultCode == 0) {
						// Example: with lastTime "0", a page of 10 posts sets lastTime to the 10th
						// post's addTime, which is sent on the next pull-up. The list is non-empty
						// here because code 0 survives only when items were parsed.
						lastTime = taPublishedModels.get(taPublishedModels.size() - 1).getAddTime();
						dynamicList.setHasMoreData(true);
					} else if (resultCode == -1) {
						alert(getString(R.string.net_error));
						dynamicList.setHasMoreData(false);
					} else {
						dynamicList.setHasMoreData(false);
					}
				}
			});
		} else {
			alert(getString(R.string.net_error));
		}
	}

	/**
	 * 解析动态数据
	 *
	 * @param dunamicData
	 * @throws JSONException
     */
	private void setDynamicData(JSONArray dunamicData) throws JSONException {

		// Every listed key must be present. A missing key throws JSONException and aborts the
		// loop, leaving earlier items already appended.
		for (int i = 0; i < dunamicData.length(); i++) {
			TaPublishedModel taPublishedModel = new TaPublishedModel();

			JSONObject jsonObject = dunamicData.getJSONObject(i);

			String type = jsonObject.getString("type");

			taPublishedModel.setKey(jsonObject.getString("key"));
			taPublishedModel.setType(type);
			taPublishedModel.setTopicId(jsonObject.getString("topicId"));
			taPublishedModel.setSubject(jsonObject.getString("subject"));
			taPublishedModel.setUid(jsonObject.getString("uid"));
			taPublishedModel.setFace(jsonObject.getString("face"));
			taPublishedModel.setAddTime(jsonObject.getString("addTime"));
			taPublishedModel.setClient(jsonObject.getString("client"));
			taPublishedModel.setContent(jsonObject.getString("content"));
			taPublishedModel.setHasPraise(jsonObject.getString("hasPraise"));
			taPublishedModel.setIsFollow(jsonObject.getString("isFollow"));

			String urls = jsonObject.getString("img");

			// The image string is split into a URL list; when it is empty, setImages is never
			// called.
			if (!StringUtils.isEmpty(urls)) {
				String[] strArray = StringUtils.convertStrToArray(urls);

				List<String> imageUrls = new ArrayList<String>();

				for (int j = 0; j < strArray.length; j++) {
					imageUrls.add(strArray[j]);
				}
				taPublishedModel.setImages(imageUrls);
			}

			taPublishedModel.setVideo(jsonObject.getString("video"));
			taPublishedModel.setThumb(jsonObject.getString("thumb"));
			taPublishedModel.setPraiseNum(jsonObject.getString("praiseNum"));
			taPublishedModel.setTransmitNum(jsonObject.getString("transmitNum"));
			taPublishedModel.setCommentNum(jsonObject.getString("commentNum"));
			taPublishedModel.setNickname(jsonObject.getString("nickname"));

			// "transmitContent" must be an array, possibly empty; each entry becomes a
			// TransmitContent holding uid, content and username.
			JSONArray transmitContentList = jsonObject.getJSONArray("transmitContent");
			List<TransmitContent> transmitContents = new ArrayList<TransmitContent>();

			for (int k = 0; k < transmitContentList.length(); k++) {
				JSONObject jsonObjectItem = transmitContentList.getJSONObject(k);

				TransmitContent transmitContent = new TransmitContent();
				transmitContent.setUid(jsonObjectItem.getString("uid"));
				transmitContent.setContent(jsonObjectItem.getString("content"));
				transmitContent.setUsername(jsonObjectItem.getString("username"));

				transmitContents.add(transmitContent);
			}

			taPublishedModel.setTransmitContents(transmitContents);

			// Only type "3" items must carry an "origin" object, whose fields and images fill the
			// origin properties.
			if (type.equals("3")) {// 转发
				JSONObject originObject = jsonObject.getJSONObject("origin");

				taPublishedModel.setOriginKey(originObject.getString("key"));
				taPublishedModel.setOriginAddTime(originObject.getString("addTime"));
				taPublishedModel.setOriginClient(originObject.getString("client"));
				taPublishedModel.setOriginContent(originObject.getString("content"));
				taPublishedModel.setOriginVideo(originObject.getString("video"));
				taPublishedModel.setOriginThumb(originObject.getString("thumb"));
				taPublishedModel.setOriginUid(originObject.getString("uid"));
				taPublishedModel.setOriginUserName(originObject.getString("username"));

				String originUrls = originObject.getString("img");
				if (!StringUtils.isEmpty(originUrls)) {
					String[] strArray = StringUtils.convertStrToArray(originUrls);

					List<String> imageUrls = new ArrayList<String>();

					for (int j = 0; j < strArray.length; j++) {
						imageUrls.add(strArray[j]);
					}
					taPublishedModel.setOriginImageList(imageUrls);
				}
			}

			taPublishedModels.add(taPublishedModel);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back image is handled, and it closes the page through finishPage.
		switch (v.getId()) {
			case R.id.backImage:
				finishPage();
				break;
		}
	}
}
