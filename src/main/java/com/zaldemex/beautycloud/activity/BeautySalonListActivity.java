/*
 * Shows a paged, pull-to-refresh list of either salons or salon projects, fetched from one HTTP
 * endpoint with sort, area and type filters and the device location. onCreate injects the views,
 * reads the screen width and starts the location client, and initView triggers the first pull-down
 * refresh. After that, the refresh listener, the sort radio group and the list-type popup each
 * reset or advance mCurIndex and then call getNetData. getNetData picks the salon or project
 * request by listType. Each response handler parses rows into the shared beautySalonModels list
 * shown by the single BeautySalonAdapter, and its onFinish closes the refresh states and decides
 * whether more pages may load. mRequestSeq ties each response to the page-1 load it belongs to, so
 * rows from a superseded load are not appended.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.adapter.BeautySalonAdapter;
import com.zaldemex.beautycloud.adapter.BeautySalonAreaAdapter;
import com.zaldemex.beautycloud.adapter.BeautySalonTypeAdapter;
import com.zaldemex.beautycloud.config.Application;
import com.zaldemex.beautycloud.model.AreaModel;
import com.zaldemex.beautycloud.model.BeautySalonModel;
import com.zaldemex.beautycloud.utils.AnimatorUtils;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.MyGridView;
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
 * Receives clicks from the header views and popup items, and sort changes from the radio group.
 * Every branch that reloads ends by calling getNetData after resetting the paging state.
 */
public class BeautySalonListActivity extends BaseActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {
	@InjectView(R.id.backImage)
	ImageView backImage;
	@InjectView(R.id.topTitle)
	RelativeLayout topTitle;
	@InjectView(R.id.title)
	TextView title;
	@InjectView(R.id.titleImage)
	ImageView titleImage;
	@InjectView(R.id.searchBeautySalon)
	ImageView searchBeautySalon;

	/**
	 * Back the area and type grids of the project filter popup.
	 */
	private List<AreaModel> areaModels = new ArrayList<AreaModel>();
	private List<AreaModel> typeModels = new ArrayList<AreaModel>();
	/**
	 * The one list every load writes into, for both list types. Rows are appended page by page and
	 * cleared whenever loading restarts at page 1.
	 */
	private List<BeautySalonModel> beautySalonModels = new ArrayList<BeautySalonModel>();
	private List<BeautySalonModel> beautySalonProjectModels = new ArrayList<BeautySalonModel>();
	private BeautySalonTypeAdapter beautySalonTypeAdapter;
	private BeautySalonAreaAdapter beautySalonAreaAdapter;
	private BeautySalonAdapter beautySalonAdapter;

	@InjectView(R.id.radioGroup)
	RadioGroup radioGroup;
	@InjectView(R.id.distanceRadio)
	RadioButton distanceRadio;
	@InjectView(R.id.popularRadio)
	RadioButton popularRadio;
	@InjectView(R.id.recentRadio)
	RadioButton recentRadio;
	@InjectView(R.id.commentRadio)
	RadioButton commentRadio;
	@InjectView(R.id.beautySalonListView)
	PullToRefreshListView beautySalonListView;
	private RelativeLayout sureLayout;
	private Button sureButton;
	private LinearLayout areaLayout;
	private LinearLayout typeLayout;
	private MyGridView areaGrildview;
	private MyGridView typeGrildview;
	private int windowWitdh;
	private PopupWindow beautySalonPopwindow;
	private LinearLayout accordingProjectView;
	private PopupWindow accordingProjectPopwindow;
	private TextView accordingToBeautySalon;
	private TextView accordingToProject;
	/**
	 * A static handle to the live activity, assigned in initData and cleared in onDestroy.
	 */
	public static BeautySalonListActivity instance = null;
	private boolean mIsStart = true;
	/**
	 * The 1-based page number sent as currentPageNum. Every filter change and pull-down resets it
	 * to 1; a pull-up increments it.
	 */
	private int mCurIndex = 1;
	/**
	 * Bumped whenever a page-1 load starts. Rows from an older load's response are not added.
	 */
	private int mRequestSeq = 0;
	/**
	 * The page size sent as showPageNum on every request.
	 */
	private int showPageNum = 5;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * The sort mode sent to the server. Mode 3 also adds latitude and longitude to the request;
	 * initData starts it at 3.
	 */
	private int isMoods;// 1:人气 2;最新 3:距离 4:评论
	/**
	 * type and area_path start empty and are sent unchanged as filters on every request.
	 */
	private String type = "";
	private String area_path = "";
	private LocationClient mLocationClient;
	/**
	 * Copied from application at the start of each request and handed on to the search screen.
	 */
	private String latitude = "";
	private String longitude = "";
	/**
	 * Chooses which request getNetData sends and is passed to the search screen; initData starts
	 * it at 1.
	 */
	private int listType;// 1美容院2项目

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
	public void onDestroy() {
		// Stops the client taken from application in initBaiDuMap. This relies on initData having
		// run, so that mLocationClient is set.
		mLocationClient.stop();
		// The handle is cleared only if it still points here, so destroying an older instance does
		// not wipe a newer one.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_beauty_salon_list);
		// Views must be injected before initView and setListener use them. initData comes first
		// because it sets activity, application, listType and isMoods, which the view setup and
		// the requests read.
		ButterKnife.inject(this);
		initData();
		initView();
		setListener();
	}

	/**
	 * 获取网络数据
	 */
	private void getNetData() {
		// Only a page-1 load bumps the sequence. Later pages reuse the current value, so their
		// responses are kept unless a newer page-1 load has started since.
		if (mCurIndex == 1) {
			mRequestSeq++;
		}
		// With no connection no request is sent, so no onFinish runs; both refresh indicators are
		// closed here instead.
		if (NetWorkUtils.isConnected(activity)) {
			// listType 1 requests salons; any other value requests projects.
			if (listType == 1) {
				startGetBeautySalonData();
			} else {
				startGetBeautySalonProjectData();
			}

		} else {
			alert(getString(R.string.net_error));
			beautySalonListView.onPullDownRefreshComplete();
			beautySalonListView.onPullUpRefreshComplete();
		}
	}

	/**
	 * 开始获取美容院列表数据
	 */
	private void startGetBeautySalonData()
	{
		// 获取经纬度
		latitude = application.latitude;
		// Location is read fresh from application on each call, but it is sent only when isMoods
		// is 3.
		longitude = application.longitude;
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("visitor", AppUtils.getClientType());
		params.put("unique_id", AppUtils.getDriverId(activity));
		params.put("client", AppUtils.getDriverName());
		params.put("rate", StringUtils.screenRate(activity) + "");
		// The login key is read from stored preferences under loginKey.
		params.put("key", SharedPreferencesUtil.get(activity, "loginKey", "")
				+ "");
		params.put("currentPageNum", mCurIndex + "");
		params.put("showPageNum", showPageNum + "");
		// findType 1 asks the endpoint for salons; the project request sends 2 to the same URL.
		params.put("findType", "1");
		params.put("isMoods", isMoods + "");
		params.put("area_path", area_path);
		params.put("type", type);
		if (isMoods == 3) {
			params.put("latitude", latitude + "");
			params.put("longitude", longitude + "");
			// Logs an approximate request string for debugging, with the key masked. The request
			// actually sent is built from params.
			LogUtils.e("美容院列表url:"
					+ "https://api.salon-list.example/Beauty/getBeautyList"
					+ "?"
					+ "visitor"
					+ "="
					+ AppUtils.getClientType()
					+ "&"
					+ "unique_id"
					+ "="
					+ AppUtils.getDriverId(activity)
					+ "&"
					+ "unique_id"
					+ "="
					+ AppUtils.getDriverId(activity)
					+ "&"
					+ "client"
					+ "="
					+ AppUtils.getDriverName()
					+ "&"
					+ "rate"
					+ "="
					+ StringUtils.screenRate(activity)
					+ ""
					+ "&"
					+ "key"
					+ "="
					+ "***"
					+ ""
					+ "&"
					+ "currentPageNum"
					+ "="
					+ mCurIndex
					+ ""
					+ "&"
					+ "showPageNum"
					+ "="
					+ showPageNum
					+ ""
					+ "&"
					+ "findType"
					+ "="
					+ "1"
					+ "&"
					+ "isMoods"
					+ "="
					+ isMoods
					+ ""
					+ "&"
					+ "area_path"
					+ "="
					+ area_path
					+ "&"
					+ "type"
					+ "="
					+ type
					+ "&"
					+ "latitude"
					+ "="
					+ latitude
					+ ""
					+ "&"
					+ "longitude"
					+ "=" + longitude + "");
		}
		LogUtils.e("经度:" + latitude);
		LogUtils.e("纬度:" + longitude);
		LogUtils.e("类型:" + isMoods);
		asyncHttpClient.get("https://api.salon-list.example/Beauty/getBeautyList",
				params, new AsyncHttpResponseHandler() {
					// resultCode starts at 100, which onFinish treats as no more data. onSuccess
					// sets 0 for a page with rows and -1 for an empty body or bad JSON; any other
					// server error value passes straight through.
					int resultCode = 100;
					// Captured when the handler is built, which is after getNetData has bumped
					// mRequestSeq for a page-1 load.
					int requestSeq = mRequestSeq;

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						LogUtils.e("美容院列表数据:" + content);
						if (!StringUtils.isEmpty(content)) {
							try {
								JSONObject jsonObject = new JSONObject(content);
								// The server's error field must hold a numeric string; 0 means
								// success.
								resultCode = Integer.parseInt(jsonObject
										.getString("error"));
								if (resultCode == 0) {
									JSONArray beautyList = jsonObject
											.getJSONArray("beautyList");
									// An empty page forces resultCode to 100, so onFinish turns
									// off further loading even though the server reported success.
									if (beautyList.length() > 0) {
										// Rows are appended only if no page-1 load started after
										// this request was sent. resultCode stays 0 either way, so
										// the adapter is still notified.
										if (requestSeq == mRequestSeq) {
											setBeautySalonData(beautyList);
										}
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
						// Runs after both success and failure, and closes both refresh indicators
						// whichever direction started the load.
						super.onFinish();
						beautySalonListView.onPullDownRefreshComplete();
						beautySalonListView.onPullUpRefreshComplete();
						setLastUpdateTime();
						// Example: a page with 5 rows leaves 0, so loading stays enabled and the
						// adapter refreshes. An empty page gives 100 and a bad body gives -1; both
						// disable further loading without notifying the adapter.
						if (resultCode == -1) {
							beautySalonListView.setHasMoreData(false);
						} else if (resultCode == 0) {
							beautySalonListView.setHasMoreData(true);
							beautySalonAdapter.notifyDataSetChanged();
						} else {
							beautySalonListView.setHasMoreData(false);
						}
					}
				});
	}

	/**
	 * 设置美容院数据
	 * 
	 * @param beautyList
	 * @throws JSONException
	 */
	private void setBeautySalonData(JSONArray beautyList)
			throws JSONException {
		// Maps each salon object to a model tagged listType 1 and appends it. A missing key throws
		// JSONException, which the caller turns into -1, but rows already added from this page
		// stay in the list.
		for (int i = 0; i < beautyList.length(); i++) {
			JSONObject jsonObject = beautyList.getJSONObject(i);
			BeautySalonModel beautySalonModel = new BeautySalonModel();
			beautySalonModel.setBeautyId(jsonObject.getString("beautyId"));
			String urls = jsonObject.getString("beautyPic");
			// beautyPic arrives as one string, and convertStrToArray splits it into the picture
			// list.
			String[] strArray = StringUtils.convertStrToArray(urls);
			List<String> url = new ArrayList<>();
			for (int urlItem = 0; urlItem < strArray.length; urlItem++) {
				url.add(strArray[urlItem]);
			}
			beautySalonModel.setBeautyPic(url);
			beautySalonModel.setBeautyTitle(jsonObject.getString("beautyTitle"));
			beautySalonModel.setBeautyDesc(jsonObject.getString("beautyDesc"));
			beautySalonModel.setBeautyScore(jsonObject.getString("beautyScore"));
			beautySalonModel.setLongitude(jsonObject.getString("longitude"));
			beautySalonModel.setLatitude(jsonObject.getString("latitude"));
			beautySalonModel.setBeautyCommentNum(jsonObject
					.getString("beautyCommentNum"));
			beautySalonModel.setBeautySalonDistance(jsonObject
					.getString("distance"));
			beautySalonModel.setListType(1);
			beautySalonModels.add(beautySalonModel);
		}
	}

	/**
	 * 开始获取美容院项目列表数据
	 */
	private void startGetBeautySalonProjectData() {
		// 获取经纬度
		latitude = application.latitude;
		// Mirrors the salon request, except that it sends findType 2, passes the coordinates
		// without string concatenation and reads rows from beautyItemList.
		longitude = application.longitude;
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("visitor", AppUtils.getClientType());
		params.put("unique_id", AppUtils.getDriverId(activity));
		params.put("client", AppUtils.getDriverName());
		params.put("rate", StringUtils.screenRate(activity) + "");
		params.put("key", SharedPreferencesUtil.get(activity, "loginKey", "")
				+ "");
		params.put("currentPageNum", mCurIndex + "");
		params.put("showPageNum", showPageNum + "");
		// findType 2 requests projects from the same endpoint, and the response carries them under
		// beautyItemList.
		params.put("findType", "2");
		params.put("isMoods", isMoods + "");
		params.put("area_path", area_path);
		params.put("type", type);
		if (isMoods == 3) {
			params.put("latitude", latitude);
			params.put("longitude", longitude);
		}
		LogUtils.e("项目类型:" + "isMoods:" + isMoods);
		LogUtils.e("项目类型:" + "area_path:" + area_path);
		LogUtils.e("项目类型:" + "type:" + type);
		LogUtils.e("项目类型:" + "isMoods:" + isMoods);
		LogUtils.e("项目类型:" + "area_path:" + area_path);
		LogUtils.e("项目类型:" + "type:" + type);
		asyncHttpClient.get("https://api.salon-list.example/Beauty/getBeautyList",
				params, new AsyncHttpResponseHandler() {
					int resultCode = 100;
					// Same sequence capture as in the salon request, so a superseded project
					// response adds no rows.
					int requestSeq = mRequestSeq;

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						LogUtils.e("项目列表:" + content);
						if (!StringUtils.isEmpty(content)) {
							try {
								JSONObject jsonObject = new JSONObject(content);
								resultCode = Integer.parseInt(jsonObject
										.getString("error"));
								if (resultCode == 0) {
									JSONArray beautyItemList = jsonObject
											.getJSONArray("beautyItemList");
									if (beautyItemList.length() > 0) {
										if (requestSeq == mRequestSeq) {
											setBeautySalonProjectData(beautyItemList);
										}
									} else {
										// As with salons, an empty page ends further loading.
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
						beautySalonListView.onPullDownRefreshComplete();
						beautySalonListView.onPullUpRefreshComplete();
						LogUtils.e("TAG:result:" + resultCode);
						LogUtils.e("TAG:result:" + beautySalonModels.size());
						setLastUpdateTime();
						if (resultCode == -1) {
							beautySalonListView.setHasMoreData(false);
						} else if (resultCode == 0) {
							beautySalonAdapter.notifyDataSetChanged();
							beautySalonListView.setHasMoreData(true);
						} else {
							beautySalonListView.setHasMoreData(false);
						}
					}
				});
	}

	/**
	 * 设置项目数据
	 * 
	 * @param beautyItemList
	 * @throws JSONException
	 */
	private void setBeautySalonProjectData(JSONArray beautyItemList)
			throws JSONException {
		// Project rows go into the same beautySalonModels list, tagged with listType 2, while
		// salon rows carry 1.
		for (int i = 0; i < beautyItemList.length(); i++) {
			JSONObject jsonObject = beautyItemList.getJSONObject(i);
			BeautySalonModel beautySalonModel = new BeautySalonModel();
			beautySalonModel.setItemId(jsonObject.getString("itemId"));
			beautySalonModel.setItemTitle(jsonObject.getString("itemTitle"));
			String urls = jsonObject.getString("itemPic");
			List<String> url = new ArrayList<>();
			// An empty itemPic gives an empty picture list instead of being passed to
			// convertStrToArray.
			if (urls.length() > 0) {
				String[] strArray = StringUtils.convertStrToArray(urls);
				for (int urlItem = 0; urlItem < strArray.length; urlItem++) {
					url.add(strArray[urlItem]);
				}
			}
			beautySalonModel.setItemPic(url);
			beautySalonModel.setItemDesc(jsonObject.getString("itemDesc"));
			beautySalonModel.setItemPrice(jsonObject.getString("itemPrice"));
			beautySalonModel.setItemShopNum(jsonObject.getString("itemShopNum"));
			beautySalonModel.setListType(2);
			beautySalonModels.add(beautySalonModel);
		}
	}

	private void initData() {
		activity = this;
		application = Application.getApplication();
		// The screen width in pixels sizes both popups: full width for the project filter, three
		// quarters for the list-type chooser.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		windowWitdh = dm.widthPixels;
		// Set on every create and cleared when that instance is destroyed.
		instance = this;
		// Starts location updates before the first list load is triggered.
		initBaiDuMap();
		// The first load requests salons with sort mode 3, so coordinates are included.
		listType = 1;
		isMoods = 3;
	}

	private void initBaiDuMap()
	{
		// Reuses the client held by application instead of creating one; onDestroy stops it.
		mLocationClient = application.mLocationClient;
		initLocation();
		LogUtils.e("TAG:mLocationClient:START:");
		mLocationClient.start();
	}

	/**
	 * Sets high-accuracy mode, GPS and address lookup on the client. initBaiDuMap calls this
	 * before start so the options are in place when locating begins.
	 */
	private void initLocation() {
		LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
		String tempcoor = "bd09ll";
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);
		option.setCoorType(tempcoor);
		option.setScanSpan(0);
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setLocationNotify(true);
		option.setIgnoreKillProcess(true);
		mLocationClient.setLocOption(option);
	}

	private void initView() {
		// Pull-up gestures are off and scroll loading is on, so later pages come from scrolling to
		// the end rather than from a pull gesture.
		beautySalonListView.setPullLoadEnabled(false);
		beautySalonListView.setScrollLoadEnabled(true);
		// Triggers the first pull-down refresh, which leads to the page-1 load through the
		// listener set in setListener.
		beautySalonListView.doPullRefreshing(true, 500);
		setLastUpdateTime();

		// The adapter is built over beautySalonModels, the list that every load clears or appends
		// to.
		beautySalonAdapter = new BeautySalonAdapter(activity,
				beautySalonModels);
		beautySalonListView.getRefreshableView()
				.setAdapter(beautySalonAdapter);
	}

	private void setLastUpdateTime()
	{
		String text = formatDateTime(System.currentTimeMillis());
		beautySalonListView.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// A zero time gives an empty label. setLastUpdateTime always passes the current time, so
		// the label shows month-day and 24-hour time.
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}

	private void setListener()
	{
		topTitle.setOnClickListener(this);
		radioGroup.setOnCheckedChangeListener(this);
		backImage.setOnClickListener(this);
		searchBeautySalon.setOnClickListener(this);
		beautySalonListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
				{

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down always restarts at page 1. The rows are cleared and the
						// adapter is set again before loading, which also returns the list to its
						// top.
						mIsStart = true;
						mCurIndex = 1;
						beautySalonModels.clear();
						beautySalonListView.getRefreshableView().setAdapter(
								beautySalonAdapter);
						getNetData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-up keeps the existing rows and asks for the next page. The sequence
						// is not bumped, so this response is dropped only if a page-1 load starts
						// after it.
						mIsStart = false;
						++mCurIndex;
						getNetData();
					}
				});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.backImage:
			finishPage();
			break;
		case R.id.topTitle:
			showBeautySalonSelectPopwindow();
			break;
		case R.id.searchBeautySalon:
			// Passes the current list type, sort mode and last-used coordinates to the search
			// screen, each as a string.
			Intent seachIntent = new Intent(activity,
					BeautySalonSearchActivity.class);
			seachIntent.putExtra("listType", listType + "");
			seachIntent.putExtra("isMoods", isMoods + "");
			seachIntent.putExtra("latitude", latitude);
			seachIntent.putExtra("longitude", longitude);
			startActivity(seachIntent);
			break;
		// sureButton belongs to the project filter popup. Confirming closes that popup and the
		// chooser, then reloads page 1 as a salon list.
		case R.id.sureButton:
			accordingProjectPopwindow.dismiss();
			title.setText(getString(R.string.according_to_the_beauty_salon));
			beautySalonPopwindow.dismiss();
			listType = 1;
			mCurIndex = 1;
			beautySalonListView.getRefreshableView().setAdapter(
					beautySalonAdapter);
			beautySalonModels.clear();
			getNetData();
			break;
		// Each list-type choice resets to page 1 and clears the rows before loading. A late
		// response for the previous type then fails the sequence check and adds nothing.
		case R.id.accordingToBeautySalon:
			beautySalonPopwindow.dismiss();
			title.setText(getString(R.string.according_to_the_beauty_salon));
			listType = 1;
			mCurIndex = 1;
			beautySalonListView.getRefreshableView().setAdapter(
					beautySalonAdapter);
			beautySalonModels.clear();
			getNetData();
			break;
		case R.id.accordingToProject:
			title.setText(getString(R.string.according_to_the_project));
			beautySalonPopwindow.dismiss();
			listType = 2;
			mCurIndex = 1;
			beautySalonModels.clear();
			beautySalonListView.getRefreshableView().setAdapter(
					beautySalonAdapter);
			getNetData();
			break;
		default:
			break;
		}
	}

	/**
	 * 展示根据项目的选择布局
	 */
	private void showAccordingTopProjectSelectPopWindow() {
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popView = (View) inflater.inflate(
				R.layout.popwindow_select_according_project, null);
		areaLayout = (LinearLayout) popView.findViewById(R.id.areaLayout);
		typeLayout = (LinearLayout) popView.findViewById(R.id.typeLayout);
		accordingProjectView = (LinearLayout) popView
				.findViewById(R.id.accordingProjectView);
		sureLayout = (RelativeLayout) popView.findViewById(R.id.sureLayout);
		sureButton = (Button) popView.findViewById(R.id.sureButton);
		areaGrildview = (MyGridView) popView.findViewById(R.id.areaGrildview);
		typeGrildview = (MyGridView) popView.findViewById(R.id.typeGrildview);
		beautySalonAreaAdapter = new BeautySalonAreaAdapter(activity,
				areaModels);
		areaGrildview.setAdapter(beautySalonAreaAdapter);
		beautySalonTypeAdapter = new BeautySalonTypeAdapter(activity,
				typeModels);
		typeGrildview.setAdapter(beautySalonTypeAdapter);
		sureButton.setOnClickListener(this);
		accordingProjectPopwindow = new PopupWindow(popView,
				windowWitdh, LayoutParams.WRAP_CONTENT);
		accordingProjectPopwindow.setFocusable(true);
		accordingProjectPopwindow.update();
		popView.requestFocus();
		accordingProjectPopwindow.setOutsideTouchable(true);
		accordingProjectPopwindow.setBackgroundDrawable(new BitmapDrawable());
		// The popup drops down directly under the radio group, spanning the full screen width.
		accordingProjectPopwindow.showAsDropDown(radioGroup, 0, 0);
		AnimatorUtils.setY(accordingProjectPopwindow.getContentView(),
				accordingProjectPopwindow.getHeight(), 2800000);
	}

	/**
	 * 展示美容院选择布局
	 */
	private void showBeautySalonSelectPopwindow() {
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popView = (View) inflater.inflate(
				R.layout.popwindow_select_beauty_salon, null);
		accordingToBeautySalon = (TextView) popView
				.findViewById(R.id.accordingToBeautySalon);
		accordingToProject = (TextView) popView
				.findViewById(R.id.accordingToProject);
		beautySalonPopwindow = new PopupWindow(popView,
				(windowWitdh * 3) / 4, LayoutParams.WRAP_CONTENT);
		// Highlights the entry whose text matches the current title; any other title highlights
		// the project entry.
		if (title.getText().toString()
				.equals(accordingToBeautySalon.getText().toString())) {
			accordingToBeautySalon
					.setBackgroundResource(R.drawable.popwindow_select_topic__item_pressed);
		} else {
			accordingToProject
					.setBackgroundResource(R.drawable.popwindow_select_topic__item_pressed);
		}
		accordingToBeautySalon.setOnClickListener(this);
		accordingToProject.setOnClickListener(this);
		popView.requestFocus();
		beautySalonPopwindow.setOutsideTouchable(true);
		beautySalonPopwindow.setBackgroundDrawable(new BitmapDrawable());
		beautySalonPopwindow.setFocusable(true);
		beautySalonPopwindow.update();
		// Example: on a 1080-pixel-wide screen the chooser is 810 pixels wide. With a 1080-pixel
		// title bar the x offset is (1080 - 810) / 2 = 135, which centres it under the title.
		beautySalonPopwindow.showAsDropDown(topTitle,
				(topTitle.getWidth() - (windowWitdh * 3) / 4) / 2, 0);
		AnimatorUtils.setY(beautySalonPopwindow.getContentView(),
				beautySalonPopwindow.getHeight(), 28000);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.commentRadio:
			isMoods = 4;
			mCurIndex = 1;
			beautySalonListView.getRefreshableView().setAdapter(
					beautySalonAdapter);
			beautySalonModels.clear();
			getNetData();
			break;
		case R.id.distanceRadio:
			// The distance sort is mode 3, which is the one mode that sends coordinates.
			isMoods = 3;
			mCurIndex = 1;
			beautySalonListView.getRefreshableView().setAdapter(
					beautySalonAdapter);
			beautySalonModels.clear();
			getNetData();
			break;
		case R.id.popularRadio:
			isMoods = 1;
			mCurIndex = 1;
			beautySalonListView.getRefreshableView().setAdapter(
					beautySalonAdapter);
			beautySalonModels.clear();
			getNetData();
			break;
		case R.id.recentRadio:
			isMoods = 2;
			mCurIndex = 1;
			beautySalonListView.getRefreshableView().setAdapter(
					beautySalonAdapter);
			beautySalonModels.clear();
			getNetData();
			break;
		default:
			break;
		}
	}
}
