/*
 * Shows the user's collected items in a list that loads in pages. onCreateView injects the list,
 * stores the activity, builds the footer and adapter, and then asks for the first page. Each
 * request sends device data, the stored uid and loginKey, limit and the lastTime cursor to
 * getCollectionList. onSuccess parses the reply into CollectionModel objects and appends them to
 * collectionModels, the list given to the adapter. onFinish then refreshes the list, moves
 * lastTime on and sets the footer text. The isLoading flag blocks overlapping requests, and
 * tapping the footer loads the next page.
 */
package com.zaldemex.beautycloud.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.adapter.CollectionAdapter;
import com.zaldemex.beautycloud.model.CollectionModel;
import com.zaldemex.beautycloud.model.TransmitContent;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.HomeListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏
 */
public class ProfileCollectionFragment extends Fragment {

	/**
	 * Null until ButterKnife.inject runs in onCreateView, so nothing may use it before then.
	 */
	@InjectView(R.id.mListView)
	HomeListView mListView;

	private Activity activity;
	/**
	 * setData only appends to this list and nothing here clears it, so pages pile up in the order
	 * they arrive.
	 */
	private List<CollectionModel> collectionModels = new ArrayList<CollectionModel>();
	private String limit = "10"; // 一次加载的条目数
	/**
	 * Paging cursor sent as lastTime. It is "0" for the first request, and after each page that
	 * returns items it becomes the score of the last item loaded.
	 */
	private String lastTime = "0";
	/**
	 * Set at the start of getNetData and cleared in onFinish, so footer taps during a request do
	 * nothing.
	 */
	private boolean isLoading = false;

	private LinearLayout footerView;
	private ProgressBar mProgressBar;
	private TextView mHintView;

	private CollectionAdapter collectionAdapter;

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause so the analytics page time covers only the span in
		// which the fragment is resumed.
		MobclickAgent.onPageStart("MainScreen"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_profile_colletion,
				container, false);
		// Must come before initView, because initView calls setAdapter and addFooterView on
		// mListView.
		ButterKnife.inject(this, view);
		// initData runs first because initView needs activity to inflate the footer and build the
		// adapter, and initView runs before setListener because setListener uses footerView.
		initData();
		initView();
		setListener();
		return view;
	}

	private void initData() {
		activity = getActivity();
	}

	private void initView() {
		// 底部加载更多
		footerView = (LinearLayout) LayoutInflater.from(activity).inflate(
				R.layout.pull_to_load_footer, null);
		mProgressBar = (ProgressBar) footerView
				.findViewById(R.id.pull_to_load_footer_progressbar);
		mHintView = (TextView) footerView
				.findViewById(R.id.pull_to_load_footer_hint_textview);

		collectionAdapter = new CollectionAdapter(activity, collectionModels);
		mListView.setAdapter(collectionAdapter);
		mListView.addFooterView(footerView);
		// Starts the first page load as soon as the list is ready.
		getNetData();
	}

	private void setListener() {
		footerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getNetData();
			}
		});
	}

	/**
	 * 网络数据
	 */
	private void getNetData() {
		// Drops a second call while a request is still in flight, so the same lastTime is never
		// fetched twice at once.
		if (isLoading) {
			return;
		}
		isLoading = true;
		final AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		params.put("visitor", AppUtils.getClientType()); // 访问者－android or
															// ios
		params.put("unique_id", AppUtils.getDriverId(activity)); // 设备唯一码
		params.put("client", AppUtils.getDriverName()); // 设备名称
		// The added empty string turns the screen rate into text for the request.
		params.put("rate", StringUtils.screenRate(activity) + ""); // 屏幕尺寸
		// Both uid and loginKey fall back to "" when nothing is stored, and String.valueOf turns
		// the stored value into text.
		params.put("uid", String.valueOf(SharedPreferencesUtil
				.get(activity, "uid", ""))); // 用户标识符
		params.put("key", String.valueOf(SharedPreferencesUtil.get(activity,
				"loginKey", ""))); // 密钥
		params.put("limit", limit + ""); // 数据个数
		params.put("lastTime", lastTime + ""); // 最后一条数据的时间
		// The logged address shows the same query as the request, with the key value masked as
		// ***.
		LogUtils.e("我赞过的发布的接口地址:"
				+ "https://api.sample-host.example/Dynamic/getCollectionList"
				+ "?visitor=" + AppUtils.getClientType() + "&"
				+ "unique_id" + "=" + AppUtils.getDriverId(activity)
				+ "&" + "client" + "=" + AppUtils.getDriverName() + "&"
				+ "uid" + "="
				+ String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")) + "&"
				+ "rate" + "=" + StringUtils.screenRate(activity) + ""
				+ "&" + "key" + "=" + "***"
				+ "&" + "limit" + "=" + limit + "&" + "lastTime"
				+ "=" + lastTime);
		client.get("https://api.sample-host.example/Dynamic/getCollectionList", params,
				new AsyncHttpResponseHandler() {
					// 错误码
					int resultCode = -1;

					public void onStart() {
						super.onStart();
						mProgressBar.setVisibility(View.VISIBLE);
						mHintView
								.setText(R.string.pull_to_refresh_header_hint_loading);
					}

					public void onSuccess(String content) {
						super.onSuccess(content);
						LogUtils.e("我的收藏数据:" + content);
						// An empty body counts as a failure, so the footer goes back to offering
						// another load.
						if (!StringUtils.isEmpty(content)) {
							try {
								JSONObject jsonObject = new JSONObject(content);
								resultCode = Integer.parseInt(jsonObject
										.getString("error"));
								// Any nonzero error code leaves resultCode at that value, which
								// onFinish handles the same way as a failure.
								if (resultCode == 0) {
									JSONArray data = jsonObject
											.getJSONArray("data");
									if (data.length() > 0) {
										// If setData throws partway through, the items it already
										// appended stay in collectionModels, while resultCode
										// becomes -1 and onFinish does not notify the adapter.
										setData(data);
									} else {
										// 没有更多数据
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

					public void onFinish() {
						super.onFinish();
						// Cleared for every outcome, so the footer can start a new request even
						// after a failure.
						isLoading = false;
						if (resultCode == 0) {
							collectionAdapter.notifyDataSetChanged();
							if (collectionModels.size() > 0) {
								// The cursor comes from the last item overall. For example, after
								// two pages of 10 the list holds 20 items, and lastTime becomes
								// get(19).getScore().
								lastTime = collectionModels.get(
										collectionModels.size() - 1).getScore();
							}
							mProgressBar.setVisibility(View.GONE);
							mHintView.setText(R.string.click_me_to_load_more);
						} else if (resultCode == 100) {
							mProgressBar.setVisibility(View.GONE);
							mHintView
									.setText(R.string.pushmsg_center_no_more_msg);
						} else {
							mProgressBar.setVisibility(View.GONE);
							mHintView.setText(R.string.click_me_to_load_more);
						}
					}
				});
	}

	/**
	 * 设置数据
	 * 
	 * @param data
	 * @throws JSONException
	 */
	private void setData(JSONArray data) throws JSONException {
		// Every item gets type, time and score. Types "1", "2" and "3" then read their own extra
		// fields, and any other type is still appended with only these common fields. A missing
		// required key throws JSONException, which stops the loop.
		for (int i = 0; i < data.length(); i++) {
			JSONObject jsonObject = data.getJSONObject(i);
			CollectionModel collectionModel = new CollectionModel();
			String type = jsonObject.getString("type");
			collectionModel.setType(type);
			collectionModel.setTime(jsonObject.getString("time"));
			collectionModel.setScore(jsonObject.getString("score"));
			if (type.equals("1")) {
				collectionModel.setTitle(jsonObject.getString("title"));
				collectionModel.setDesc(jsonObject.getString("desc"));
				collectionModel.setSpecialId(jsonObject.getString("specialId"));
				// pic is a JSON array held as text. Removing the brackets, escaped slashes and
				// quotes turns, for example, ["x\/1.jpg","x\/2.jpg"] into x/1.jpg,x/2.jpg before
				// convertStrToArray splits it.
				String urls = jsonObject.getString("pic");
				urls = urls.replace("[", "");
				urls = urls.replace("]", "");
				urls = urls.replace("\\/", "/");
				urls = urls.replace("\"", "");
				String[] strArray = StringUtils.convertStrToArray(urls);
				List<String> url = new ArrayList<String>();
				for (int urlItem = 0; urlItem < strArray.length; urlItem++) {
					url.add(strArray[urlItem]);
				}
				collectionModel.setPic(url);

				collectionModel.setTagName(jsonObject.getString("tagName"));
			} else if (type.equals("2")) {
				collectionModel.setKey(jsonObject.getString("key"));
				collectionModel.setUid(jsonObject.getString("uid"));
				collectionModel.setNickname(jsonObject.getString("nickname"));
				collectionModel.setRoleType(jsonObject.getString("roleType"));
				collectionModel.setFace(jsonObject.getString("face"));
				collectionModel.setClient(jsonObject.getString("client"));
				collectionModel.setContent(jsonObject.getString("content"));
				collectionModel.setVideo(jsonObject.getString("video"));
				collectionModel.setThumb(jsonObject.getString("thumb"));
				collectionModel.setPraiseNum(jsonObject.getString("praiseNum"));
				collectionModel.setTransmitNum(jsonObject
						.getString("transmitNum"));
				collectionModel
						.setCommentNum(jsonObject.getString("commentNum"));
				collectionModel
						.setIsTransmit(jsonObject.getString("isTransmit"));
				collectionModel.setIsComment(jsonObject.getString("isComment"));
				collectionModel.setIsPraise(jsonObject.getString("isPraise"));
				collectionModel.setIsFollow(jsonObject.getString("isFollow"));
				// img is split as it stands, without the cleanup that pic gets, and when img is
				// empty setImg is not called.
				String originUrls = jsonObject.getString("img");
				if (!StringUtils.isEmpty(originUrls)) {
					String[] strArray = StringUtils.convertStrToArray(originUrls);
					List<String> imageUrls = new ArrayList<String>();
					for (int urlItem = 0; urlItem < strArray.length; urlItem++) {
						imageUrls.add(strArray[urlItem]);
					}
					collectionModel.setImg(imageUrls);
				}
				// transmitContent must be present for type "2" items, and each of its entries
				// needs uid, content and username.
				JSONArray transmitContentList = jsonObject
						.getJSONArray("transmitContent");
				List<TransmitContent> transmitContents = new ArrayList<TransmitContent>();
				for (int transmitContentItem = 0; transmitContentItem < transmitContentList
						.length(); transmitContentItem++) {
					JSONObject jsonObjectItem = transmitContentList
							.getJSONObject(transmitContentItem);
					TransmitContent transmitContent = new TransmitContent();
					transmitContent.setUid(jsonObjectItem.getString("uid"));
					transmitContent.setContent(jsonObjectItem
							.getString("content"));
					transmitContent.setUsername(jsonObjectItem
							.getString("username"));
					transmitContents.add(transmitContent);
				}
				collectionModel.setTransmitContents(transmitContents);
			} else if (type.equals("3")) {
				collectionModel.setTitle(jsonObject.getString("title"));
				collectionModel.setContent(jsonObject.getString("content"));
				collectionModel.setArticleId(jsonObject.getString("articleId"));
				collectionModel.setSpecialId(jsonObject.getString("specialId"));
				// Uses the same cleanup as type "1" to turn pic into a list of URLs.
				String urls = jsonObject.getString("pic");
				urls = urls.replace("[", "");
				urls = urls.replace("]", "");
				urls = urls.replace("\\/", "/");
				urls = urls.replace("\"", "");
				String[] strArray = StringUtils.convertStrToArray(urls);
				List<String> url = new ArrayList<String>();
				for (int urlItem = 0; urlItem < strArray.length; urlItem++) {
					url.add(strArray[urlItem]);
				}
				collectionModel.setPic(url);
			}
			collectionModels.add(collectionModel);
		}
	}
	
}
