/*
 * Shows a paged list of the posts published by the user whose id arrives in the arguments.
 * onCreateView reads that id, attaches an adapter and a clickable footer to the list, then loads
 * the first page. Each getData call sends a GET request carrying a page size and a lastTime
 * cursor. onSuccess parses the reply and appends models to the list the adapter shares. onFinish
 * refreshes the adapter, advances the cursor and updates the footer text. The setup order matters,
 * because each step uses the activity, footer or footer views that the step before it creates.
 */
package com.zaldemex.beautycloud.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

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
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.DialogFactory;
import com.zaldemex.beautycloud.view.HomeListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaPublishedFragment extends Fragment {

	private Activity activity;
	@InjectView(R.id.taPublishedList)
	HomeListView taPublishedList;
	private TaPublishedAdapter taPublishedAdapter;

	private Toast mToast = null;
	private Dialog mDialog = null;

	private List<TaPublishedModel> taPublishedModels = new ArrayList<TaPublishedModel>();
	private String userId = "";
	/**
	 * Page size, sent as the "limit" parameter.
	 */
	private int limit = 10;
	/**
	 * Cursor sent with each request. It starts at "0" and afterwards holds the addTime of the last
	 * loaded item.
	 */
	private String lastTime = "0";
	private TextView mHintView;
	private ProgressBar mProgressBar;
	private LinearLayout footerView;
	/**
	 * True from the moment a request is sent until its onFinish runs. It blocks overlapping
	 * requests from repeated footer clicks.
	 */
	private boolean isLoading = false;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_ta_publish, container,
				false);
		ButterKnife.inject(this, view);
		initData();
		initRootView();
		setListener();
		getData();
		return view;
	}

	private void getData() {
		// A click during a running request is ignored rather than queued.
		if (isLoading) {
			return;
		}
		// When offline, only a toast is shown and isLoading stays false, so a later footer click
		// can try again.
		if (NetWorkUtils.isConnected(activity)) {
			isLoading = true;
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("visitor", AppUtils.getClientType());
			params.put("unique_id", AppUtils.getDriverId(activity));
			params.put("client", AppUtils.getDriverName());
			params.put("otherUid", userId);
			params.put("limit", limit + "");
			params.put("lastTime", lastTime);
			client.get("https://api.sample-host.example/Dynamic/getDynamicList", params,
					new AsyncHttpResponseHandler() {
						// Starts at -1 so that a reply which never sets it, such as an empty body
						// or one that fails to parse, takes the error branch in onFinish.
						int resultCode = -1;
						String msg = "";

						@Override
						public void onStart() {
							super.onStart();
							mProgressBar.setVisibility(View.VISIBLE);
							mHintView
									.setText(R.string.pull_to_refresh_header_hint_loading);
						}

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							LogUtils.e("TAG:content:" + content);
							if (!StringUtils.isEmpty(content)) {
								JSONObject json;
								// The size before parsing lets a parse failure part-way through
								// the page be undone.
								int oldSize = taPublishedModels.size();
								try {
									json = new JSONObject(content);
									resultCode = Integer.parseInt(json
											.getString("error"));
									if (resultCode == 0) {
										JSONArray dunamicData = json
												.getJSONArray("data");
										setDynamicData(dunamicData);
									} else {
										// A nonzero "error" keeps the server's "msg" for onFinish
										// to show.
										msg = json.getString("msg");
									}
								} catch (JSONException e) {
									e.printStackTrace();
									// setDynamicData appends items one by one, so a failure in,
									// say, the fourth of ten items has already added three.
									// Removing items back down to oldSize restores the list to its
									// state before the request.
									while (taPublishedModels.size() > oldSize) {
										taPublishedModels.remove(taPublishedModels.size() - 1);
									}
									resultCode = -1;
								}
							}
						}

						@Override
						public void onFinish() {
							super.onFinish();
							// Cleared before the branches so any outcome allows the next footer
							// click to load.
							isLoading = false;
							if (resultCode == 0) {
								taPublishedAdapter.notifyDataSetChanged();
								// With a non-empty list, the next request sends the addTime of the
								// last model. After a first page of 10 items, that is the 10th
								// item's addTime. With an empty list, the cursor keeps its old
								// value.
								if (taPublishedModels.size() > 0) {
									lastTime = taPublishedModels.get(
											taPublishedModels.size() - 1)
											.getAddTime();
								}
								mProgressBar.setVisibility(View.GONE);
								mHintView
										.setText(R.string.click_me_to_load_more);
							} else if (resultCode == -1) {
								mProgressBar.setVisibility(View.GONE);
								mHintView
										.setText(R.string.pushmsg_center_no_more_msg);
								TaPublishedFragment.this.alert(activity
										.getString(R.string.net_error));
							} else {
								mProgressBar.setVisibility(View.GONE);
								mHintView
										.setText(R.string.click_me_to_load_more);
								TaPublishedFragment.this.alert(msg);
							}
						}
					});
		} else {
			alert(getString(R.string.net_error));
		}

	}

	/**
	 * Every key is read with getString, getJSONArray or getJSONObject, so a missing key throws
	 * JSONException and stops the page. Items already appended stay in the list until the caller
	 * removes them.
	 */
	private void setDynamicData(JSONArray dunamicData) throws JSONException {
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
			// "img" is one string that StringUtils.convertStrToArray splits into URLs. An empty
			// value leaves the model's image list unset.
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
			taPublishedModel
					.setTransmitNum(jsonObject.getString("transmitNum"));
			taPublishedModel.setCommentNum(jsonObject.getString("commentNum"));
			taPublishedModel.setNickname(jsonObject.getString("nickname"));

			// "transmitContent" must be an array in every entry, even if it is empty.
			JSONArray transmitContentList = jsonObject
					.getJSONArray("transmitContent");
			List<TransmitContent> transmitContents = new ArrayList<TransmitContent>();
			for (int k = 0; k < transmitContentList.length(); k++) {
				JSONObject jsonObjectItem = transmitContentList
						.getJSONObject(k);
				TransmitContent transmitContent = new TransmitContent();
				transmitContent.setUid(jsonObjectItem.getString("uid"));
				transmitContent.setContent(jsonObjectItem.getString("content"));
				transmitContent.setUsername(jsonObjectItem
						.getString("username"));
				transmitContents.add(transmitContent);
			}

			taPublishedModel.setTransmitContents(transmitContents);

			// Only entries whose type is "3" read an "origin" object, and its fields fill the
			// origin setters, including its own split image list.
			if (type.equals("3")) {
				JSONObject originObject = jsonObject.getJSONObject("origin");
				taPublishedModel.setOriginKey(originObject.getString("key"));
				taPublishedModel.setOriginAddTime(originObject
						.getString("addTime"));
				taPublishedModel.setOriginClient(originObject
						.getString("client"));
				taPublishedModel.setOriginContent(originObject
						.getString("content"));
				taPublishedModel.setOriginVideo(originObject.getString("video"));
				taPublishedModel.setOriginThumb(originObject.getString("thumb"));
				taPublishedModel.setOriginUid(originObject.getString("uid"));
				taPublishedModel.setOriginUserName(originObject
						.getString("username"));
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
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainScreen");
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

	private void initData() {
		activity = getActivity();
		Bundle bundle = getArguments();
		// Defaults to "", which is then sent as "otherUid".
		userId = bundle.getString("userId", "");
	}

	private void initRootView() {
		taPublishedAdapter = new TaPublishedAdapter(activity,
				taPublishedModels);
		taPublishedList.setAdapter(taPublishedAdapter);
		// The footer holds the progress bar and hint text that onStart and onFinish update. Adding
		// it to the list makes it appear below the items.
		footerView = (LinearLayout) LayoutInflater.from(activity).inflate(
				R.layout.pull_to_load_footer, null);
		mProgressBar = (ProgressBar) footerView
				.findViewById(R.id.pull_to_load_footer_progressbar);
		mHintView = (TextView) footerView
				.findViewById(R.id.pull_to_load_footer_hint_textview);
		taPublishedList.addFooterView(footerView);
	}

	private void setListener() {
		// Tapping the footer requests the next page from the current lastTime.
		footerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getData();
			}
		});
	}

	/**
	 * Reuses one Toast, so a new message replaces the text of the one on screen instead of queuing
	 * behind it.
	 */
	public void alert(String msg) {
		if (mToast == null) {
			mToast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(msg);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}

	/**
	 * Dismisses any dialog already held before creating the new one, so at most one request dialog
	 * is referenced at a time.
	 */
	public void showRequestDialog(String message) {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = DialogFactory.creatRequestDialog(activity, message);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
	}

	/**
	 * Safe to call when no dialog is open, because it only acts on a non-null mDialog.
	 */
	public void closeRequestDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}
}
