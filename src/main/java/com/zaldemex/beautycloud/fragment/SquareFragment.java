/*
 * Shows one of two pull-to-refresh lists, chosen by the "all" argument: a feed of Square posts or
 * a list of HomeList users, each fetched a page at a time from a web API. onCreateView binds the
 * views, reads the arguments, picks the adapter and starts the first pull-down refresh, and the
 * refresh listener then calls the matching fetch method. A pull-down resets the paging cursor and
 * clears the list, while a pull-up reuses the cursor that the previous response's onFinish stored.
 * Each response handler parses JSON into the shared list, notifies the adapter, ends the refresh
 * animations and turns on scroll loading.
 */
package com.zaldemex.beautycloud.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.SquareDetailsActivity;
import com.zaldemex.beautycloud.adapter.HomeListAdapter;
import com.zaldemex.beautycloud.adapter.SquareAdapter;
import com.zaldemex.beautycloud.config.Application;
import com.zaldemex.beautycloud.model.HomeList;
import com.zaldemex.beautycloud.model.Square;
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

public class SquareFragment extends Fragment {

	/**
	 * Shared app object whose isUpDateSquareData flag is cleared on creation and after each feed
	 * load; onResume reloads while it is true.
	 */
	private Application application = Application.getApplication();
	@InjectView(R.id.squareListView)
	PullToRefreshListView squareListView;
	/** 广场adapter */
	private SquareAdapter squareAdapter;
	/** 广场list */
	private List<Square> squareList = new ArrayList<Square>();
	/**
	 * Value of the SQUARE_TYPE argument, sent as the type parameter of both requests; it is empty
	 * when the argument is absent.
	 */
	private String TYPE;
	private HomeListAdapter homeListAdapter;
	private List<HomeList> homeLists = new ArrayList<HomeList>();
	private boolean mIsStart = true;
	private Activity activity;
	// 请求数据用
	private String listLimit = "10";
	/**
	 * Cursor for the user list: the uid of the last loaded user, "0" for the first page.
	 */
	private String listLastUid = "0";
	/**
	 * Cursor for the feed: the pubTime of the last loaded post, "0" for the first page.
	 */
	private String dynamicLastTime = "0";
	// 最后更新时间
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * True shows the Square feed with SquareAdapter, and false shows HomeList users with
	 * HomeListAdapter; getBoolean yields false when the argument is missing.
	 */
	private Boolean isAll;
	/** 分页标记 */
	private int page = 1;

	/**
	 * A pull-down refresh, which reloads from the first page, starts on resume only when TYPE is
	 * "1" and the shared flag is set.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainScreen");
		if (TYPE.equals("1")) {
			if (application.isUpDateSquareData) {
				squareListView.doPullRefreshing(true, 100);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

	/**
	 * ButterKnife.inject must run first because the later steps use squareListView, and initData
	 * must precede initView because isAll decides which adapter is installed.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_square, container, false);
		ButterKnife.inject(this, view);
		initData();
		initView();
		setListener();
		return view;
	}

	private void initData() {
		this.activity = getActivity();
		Bundle arguments = getArguments();
		TYPE = arguments.getString("SQUARE_TYPE", "");
		isAll = arguments.getBoolean("all");
		// Clearing the flag here stops the first onResume after creation from starting a second
		// refresh on top of the one initView starts.
		application.isUpDateSquareData = false;
	}

	private void initView() {
		// Both load-more modes start off; scroll loading is turned on after the first load
		// finishes.
		squareListView.setPullLoadEnabled(false);
		squareListView.setScrollLoadEnabled(false);
		squareListView.doPullRefreshing(true, 500);
		setLastUpdateTime();
		// The feed gets 20-pixel light-gray gaps between posts, and the user list gets 1-pixel
		// dividers.
		if (isAll) {
			squareAdapter = new SquareAdapter(activity, squareList);
			squareListView.getRefreshableView().setAdapter(squareAdapter);
			squareListView.getRefreshableView().setDivider(
					new ColorDrawable(Color.parseColor("#F2F2F2")));
			squareListView.getRefreshableView().setDividerHeight(20);
		} else {
			homeListAdapter = new HomeListAdapter(activity, homeLists);
			squareListView.getRefreshableView().setAdapter(homeListAdapter);
			squareListView.getRefreshableView().setDividerHeight(1);
		}
	}

	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		squareListView.setLastUpdatedLabel(text);
	}

	/**
	 * Returns "" for time 0, otherwise month-day hour:minute in the device's default time zone.
	 */
	private String formatDateTime(long time) {
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}

	private void setListener() {
		squareListView.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long l) {
						// Taps open details only in feed mode, where position indexes squareList
						// directly.
						if (!isAll) {
							return;
						}
						Intent intent = new Intent(activity,
								SquareDetailsActivity.class);
						intent.putExtra(
								"dynamicKey",
								squareList.get(position).getDynamicKey());
						activity.startActivity(intent);
					}
				});
		squareListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mIsStart = true;
				// Pull-down restarts from the first page: the cursor goes back to "0", the list is
				// cleared, page is reset to 1 and the adapter is reattached before fetching.
				if (isAll) {
					dynamicLastTime = "0";
					squareList.clear();
					page = 1;
					squareListView.getRefreshableView().setAdapter(squareAdapter);
					getDynmicNetData(TYPE, listLimit, dynamicLastTime);
				} else {
					listLastUid = "0";
					homeLists.clear();
					squareListView.getRefreshableView().setAdapter(homeListAdapter);
					getUserNetData(TYPE, listLimit, listLastUid);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mIsStart = false;
				// Pull-up keeps the list and the cursor stored by the previous onFinish, so the
				// request asks for items after the last one shown; in feed mode page also
				// advances, for example from 1 to 2 on the first pull-up.
				if (isAll) {
					page++;
					getDynmicNetData(TYPE, listLimit, dynamicLastTime);
				} else {
					getUserNetData(TYPE, listLimit, listLastUid);
				}

			}
		});
	}

	/**
	 * Clears both lists but keeps the current cursors and page, then fetches with them.
	 */
	private void getData() {
		squareList.clear();
		homeLists.clear();
		if (isAll) {
			getDynmicNetData(TYPE, listLimit, dynamicLastTime);
		} else {
			getUserNetData(TYPE, listLimit, listLastUid);
		}
		LogUtils.e("TAG:getData:" + TYPE);
	}

	/**
	 * When offline, no request is made and setNetErrorView only ends the refresh animations so the
	 * list does not stay in its loading state.
	 */
	private void getUserNetData(String listType, String limit, String lastUid) {
		if (NetWorkUtils.isConnected(activity)) {
			startDownLoadNetUserData(listType, limit, lastUid);
		} else {
			setNetErrorView();
		}
	}

	/**
	 * Posts the device fields, the login key and uid from preferences, plus type, limit and
	 * lastUid; parsed users are appended to homeLists by setUserData.
	 */
	private void startDownLoadNetUserData(String listType, String limit,
			String lastUid) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("visitor", AppUtils.getClientType());
		params.put("unique_id", AppUtils.getDriverId(activity));
		params.put("client", AppUtils.getDriverName());
		params.put("key",
				String.valueOf(SharedPreferencesUtil.get(activity,
						"loginKey", "")));
		params.put("uid",
				String.valueOf(SharedPreferencesUtil.get(activity,
						"uid", "")));
		params.put("type", listType);
		params.put("limit", limit);
		params.put("lastUid", lastUid);
		client.post("https://api.square-app.example/User/getUserList", params, new AsyncHttpResponseHandler() {
			// This state belongs to one request: resultCode starts at 100 and ends as 0 when users
			// arrived, 100 when the data array was empty or onSuccess never ran, and -1 for an
			// empty body or unparsable JSON.
			JSONObject jsonObject;
			// 成功返回时候的服务器状态
			int resultCode = 100;

			@Override
			public void onStart() {
				super.onStart();
				setDownLoadView();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				LogUtils.e("TAG:ONsuccess:" + content);
				if (!StringUtils.isEmpty(content)) {
					try {
						jsonObject = new JSONObject(content);
						resultCode = Integer.parseInt(jsonObject
								.getString("error"));
						// For a body with "error" "0" and two users in "data", resultCode stays 0
						// and both users are appended; with an empty "data" array it becomes 100,
						// which onFinish reads as no more data.
						if (resultCode == 0) {
							JSONArray jsonArray = jsonObject
									.getJSONArray("data");
							if (jsonArray.length() > 0) {
								setUserData(jsonArray);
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

			// onFinish runs after both success and failure, so both refresh states end here and
			// scroll loading is switched on once the first load completes.
			@Override
			public void onFinish() {
				super.onFinish();
				homeListAdapter.notifyDataSetChanged();
				squareListView.onPullDownRefreshComplete();
				squareListView.onPullUpRefreshComplete();
				squareListView.setScrollLoadEnabled(true);

				// Code 0 means at least one user was appended, so the last element exists, and its
				// uid becomes the next lastUid.
				if (resultCode == 0) {
					listLastUid = homeLists.get(homeLists.size() - 1)
							.getUserUid();
					squareListView
							.setHasMoreData(true);
				} else {
					squareListView
							.setHasMoreData(false);
				}
			}
		});
	}

	/**
	 * A missing uid becomes an empty string, but any other missing field throws JSONException,
	 * which the caller turns into resultCode -1; users parsed before the failing entry stay in
	 * homeLists.
	 */
	private void setUserData(JSONArray jsonArray) throws JSONException {
		if (jsonArray.length() > 0) {
			JSONObject jsonObject;
			for (int i = 0; i < jsonArray.length(); i++) {
				jsonObject = jsonArray.getJSONObject(i);
				HomeList homeList = new HomeList();
				homeList.setUserUid(jsonObject.optString("uid"));
				homeList.setTalentImageUrl(jsonObject
						.getString("face"));
				homeList.setTalentType(jsonObject
						.getString("roleType"));
				homeList.setTalentName(jsonObject
						.getString("username"));
				homeList.setTalentInstruction(jsonObject
						.getString("sign"));
				homeList.setTalentFanceNumber(jsonObject
						.getString("fans"));
				homeList.setIsFollow(jsonObject
						.getString("isFollow"));
				homeLists.add(homeList);
			}
		}
	}

	private void getDynmicNetData(String listType, String limit, String lastTime) {
		if (NetWorkUtils.isConnected(activity)) {
			startDownLoadNetDynamicData(listType, limit, lastTime);
		} else {
			setNetErrorView();
		}
	}

	/**
	 * Unlike the user request, this one is a GET, and it also sends the screen rate and the page
	 * number p along with the lastTime cursor.
	 */
	private void startDownLoadNetDynamicData(String listType, String limit,
			String lastTime) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("visitor", AppUtils.getClientType());
		params.put("unique_id", AppUtils.getDriverId(activity));
		params.put("client", AppUtils.getDriverName());
		params.put("rate", StringUtils.screenRate(activity) + "");
		params.put("key",
				String.valueOf(SharedPreferencesUtil.get(activity,
						"loginKey", "")));
		params.put("uid",
				String.valueOf(SharedPreferencesUtil.get(activity,
						"uid", "")));
		params.put("type", listType);
		params.put("limit", limit);
		params.put("lastTime", lastTime);
		params.put("p", page + "");
		client.get("https://api.square-app.example/Dynamic/getSquareList", params, new AsyncHttpResponseHandler() {
			JSONObject jsonObject;
			// 成功返回时候的服务器状态
			int resultCode = 100;

			@Override
			public void onStart() {
				super.onStart();
				setDownLoadView();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				LogUtils.e("广场动态:" + content);
				if (!StringUtils.isEmpty(content)) {
					try {
						jsonObject = new JSONObject(content);
						resultCode = Integer.parseInt(jsonObject
								.getString("error"));
						if (resultCode == 0) {
							JSONArray jsonArray = jsonObject
									.getJSONArray("data");
							if (jsonArray.length() > 0) {
								setData(jsonArray);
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
				// Clearing the shared flag here lets one feed load satisfy a pending reload
				// request, so onResume will not refresh again until the flag is set once more.
				application.isUpDateSquareData = false;
				squareAdapter.notifyDataSetChanged();
				squareListView.onPullDownRefreshComplete();
				squareListView.onPullUpRefreshComplete();
				squareListView.setScrollLoadEnabled(true);
				setLastUpdateTime();
				// On code 0, the pubTime of the last post in squareList becomes lastTime for the
				// next pull-up; any other code marks the end of the data.
				if (resultCode == 0) {
					if (squareList.size() > 0) {
						dynamicLastTime = squareList.get(squareList.size() - 1)
								.getPubTime();
					}
					squareListView
							.setHasMoreData(true);
				} else {
					squareListView
							.setHasMoreData(false);
				}
			}
		});
	}

	/**
	 * Maps each JSON post onto a Square and appends it to squareList; every field uses getString,
	 * so a missing field ends the loop and keeps only the posts before it.
	 */
	private void setData(JSONArray jsonArray) throws JSONException {
		if (jsonArray.length() > 0) {
			JSONObject obj;
			for (int i = 0; i < jsonArray.length(); i++) {
				obj = jsonArray.getJSONObject(i);
				Square square = new Square();
				square.setDynamicKey(obj.getString("key"));
				square.setTYPE(obj.getString("type"));
				square.setUserId(obj.getString("uid"));
				square.setUserImage(obj.getString("face"));
				square.setSourceFrom(obj.getString("client"));
				square.setSquareContent(obj
						.getString("content"));
				square.setHasPraise(obj
						.getString("hasPraise"));
				square.setRoleType(obj
						.getString("roleType"));

				// img is a single string that StringUtils.convertStrToArray splits into URLs; when
				// it is empty, setImages is not called.
				String imageUrl = obj.getString("img");
				if (!StringUtils.isEmpty(imageUrl)) {
					String images[] = StringUtils.convertStrToArray(imageUrl);
					List<String> urls = new ArrayList<String>();
					for (int j = 0; j < images.length; j++) {
						urls.add(images[j]);
					}
					square.setImages(urls);
				}
				
				square.setIsFollow(obj
						.getString("isFollow"));
				square.setVideo(obj.getString("video"));
				square.setVideoThumb(obj.getString("thumb"));
				square.setPraiseNumber(obj
						.getString("praiseNum"));
				square.setCommentNumber(obj
						.getString("commentNum"));
				square.setForwardingNumber(obj
						.getString("transmitNum"));
				square.setIsTransmit(obj.getString("isTransmit"));
				square.setIsComment(obj.getString("isComment"));
				square.setIsPraise(obj.getString("isPraise"));
				square.setPubTime(obj.getString("time"));
				square.setUserName(obj.getString("nickname"));
				squareList.add(square);
			}
		}
	}

	private void setDownLoadView() {
	}

	/**
	 * Ends both refresh states so the list leaves its loading state when no request is sent.
	 */
	private void setNetErrorView() {
		squareListView.onPullDownRefreshComplete();
		squareListView.onPullUpRefreshComplete();
	}
}
