/*
 * Lists bookable service items for an appointment, page by page, and hands the chosen item's id
 * and title back to the screen that opened it. On the first refresh it fetches the category, sort
 * and filter options and builds the three drop-down panels from them. It then turns the default
 * filter choices into a query fragment and fetches the first page of items. Later refreshes and
 * load-more requests fetch only items. The chosen category, sort, filter fragment and page number
 * live in fields that every item request reads, and each request writes shared error and no-more
 * flags that its onFinish and upDataFooter then act on. A pick comes back either straight from a
 * row or after the detail or search screen reports one.
 */
package com.zaldemex.beautycloud.ui.order.appointment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.home.HomeCateObject;
import com.zaldemex.beautycloud.bean.home.HomeConditionItemObject;
import com.zaldemex.beautycloud.bean.home.HomeConditionObject;
import com.zaldemex.beautycloud.bean.home.HomeItemObject;
import com.zaldemex.beautycloud.bean.home.HomeSceeningData;
import com.zaldemex.beautycloud.bean.home.HomeSortObject;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.support.config.Constants;
import com.zaldemex.beautycloud.ui.base.FootUpdate;
import com.zaldemex.beautycloud.ui.base.activity.BaseActivity;
import com.zaldemex.beautycloud.ui.base.activity.RefreshBaseActivity;
import com.zaldemex.beautycloud.ui.home.project.ProjectDetailActivity;
import com.zaldemex.beautycloud.ui.home.tab_adapter.ClassifyListDropDownAdapter;
import com.zaldemex.beautycloud.ui.home.tab_adapter.SortListDropDownAdapter;
import com.zaldemex.beautycloud.ui.view.AutoGridView;
import com.zaldemex.beautycloud.ui.view.DropDownMenu;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.StringUtils;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择项目
 */
@EActivity(R.layout.ui_order_appointment_select_project)
public class AppointmentSelectProjectActivity extends RefreshBaseActivity
		implements FootUpdate.LoadMore {
	@ViewById
	View mView;
	@ViewById
	ImageView mBackImg;// 返回按钮
	@ViewById
	ImageView mSearch;//搜索
	/**
	 * Shown only when a successful item request leaves the item list empty, and hidden again once
	 * a later success brings rows.
	 */
	@ViewById
	ImageView mNoDataImg;//无数据提示
	@ViewById
	ListView mListView;
	/**
	 * Footer of the category panel; a tap on it falls outside the category data, so the click
	 * handler only closes the menu.
	 */
	private View mFooterView;
	/**
	 * Footer of the filter panel; it holds the confirm and clear buttons, which initView looks up
	 * from it.
	 */
	private View mFooterViewScreening;
	private Button mButtonSure;// 确定按钮
	private Button mButtonCancel;// 清空按钮

	/**
	 * Adapter over homeItemObjectList; it is notified after each successful item request.
	 */
	protected AppointmentSelectProjectAdapter appointmentSelectProjectAdapter;
	private ClassifyListDropDownAdapter classifyAdapter; // 分类数据源
	private SortListDropDownAdapter sortAdapter; // 排序数据源
	private ScreeningListDropDownAdapter screeningAdapter; // 筛选数据源

	/**
	 * Cleared when a response belongs to a refresh, appended to when it belongs to a load-more.
	 */
	protected List<HomeItemObject> homeItemObjectList = new ArrayList<HomeItemObject>(); // 项目
	@ViewById
	DropDownMenu dropDownMenu; // 分类、排序、筛选view
	private String[] headers; // 分类、排序、筛选标题
	private List<View> popupViews = new ArrayList<View>(); // 分类、排序、筛选弹出view

	/**
	 * This and the next two lists are replaced wholesale by getTopData's parse before initView
	 * builds the drop-down adapters over them.
	 */
	protected List<HomeCateObject> homeCateObjectList = new ArrayList<HomeCateObject>(); // 分类
	protected List<HomeSortObject> homeSortObjectList = new ArrayList<HomeSortObject>(); // 排序
	protected List<HomeConditionObject> homeConditionObjectList = new ArrayList<HomeConditionObject>(); // 筛选
	/**
	 * Holds one entry per condition, in the same order as homeConditionObjectList, so index i of
	 * one matches index i of the other; each entry holds the condition's key and its currently
	 * chosen value.
	 */
	protected List<HomeSceeningData> homeSceeningDataList = new ArrayList<HomeSceeningData>(); // 筛选返回数据
	
	/**
	 * Stays true until the options request succeeds; while it is true, onRefresh fetches options
	 * before items, so a failed options request is tried again on the next refresh.
	 */
	protected Boolean mIsFirstGetData = true;
	/**
	 * These defaults are sent with every item request until the user picks from the category and
	 * sort panels.
	 */
	protected String cateId = "0";// 所选分组ID
	protected String sortType = "1";// 排序
	protected String listType = "2";// 哪列
	/**
	 * Rebuilt as key=value& pairs only when the options load or the confirm button is pressed, so
	 * choices made in the filter panel reach no request until they are confirmed.
	 */
	protected String sceeningData = "";// 筛选的数据
	
	/**
	 * Page number sent as p; it normally starts at 1 but can drop to 0 after a failed first page,
	 * which loadMore then handles.
	 */
	protected int p = 1;// 页码
	protected int totalPages = 1;// 总页数

	/**
	 * Both are read from the launching intent and forwarded to the item request, the search screen
	 * and, for the beautician, the detail screen.
	 */
	protected String beauticianUid = "";//美容师uid
	protected String areacode = "";//地区编码
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPadding();
		// Header order matches the order of the popup views built in initView (category, sort,
		// filter), so indices 0, 1 and 2 serve as each tab's default title.
		headers = new String[] { getString(R.string.classify),
				getString(R.string.sort), getString(R.string.screening) };
		
		areacode = getIntent().getStringExtra("areacode");
		beauticianUid = getIntent().getStringExtra("beauticianUid");
	}

	@AfterViews
	protected void init() {
		// The list, footer and adapter are set up before onRefresh, so the first response already
		// has an adapter to notify.
		setStatusView(mView);
		initListView();
		setListener();
		onRefresh();
	}

	private void setListener() {
		mBackImg.setOnClickListener(onClickBack);		
		mSearch.setOnClickListener(onClickSearch);
	}
	
	protected View.OnClickListener onClickSearch = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The search screen is started with the same request code as the detail screen, so
			// onActivityResult handles a pick from either.
			Intent mIntent = new Intent(activity, AppointmentSelectProjectSearchActivity_.class);
			mIntent.putExtra("areacode", areacode);
			mIntent.putExtra("beauticianUid", beauticianUid);
			startActivityForResult(mIntent, Constants.RESULT_REQUEST_PROJECT_DETAIL);
			activity.overridePendingTransition(R.anim.app_activity_in_from_right, R.anim.app_activity_out_to_left); // 页面切换动画
		}
	};

	private void initListView() {
		initRefreshLayout();
		// The footer helper gets this activity as its LoadMore callback, so its load-more trigger
		// ends up in loadMore.
		mFootUpdate.init(mListView, mInflater, this);
		appointmentSelectProjectAdapter = new AppointmentSelectProjectAdapter();
		mListView.setAdapter(appointmentSelectProjectAdapter);
		mListView.setOnScrollListener(onScrollListener);
	}

	protected AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING: // 滚动做出了抛的动作
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: // 滚动停止
				// Load-more starts only when scrolling has stopped on the last row and more pages
				// are flagged as available; touch and fling states do nothing.
				if (view.getLastVisiblePosition() == view.getCount() - 1
						&& !mNoMore) { // 滚到底才载入更多
					mFootUpdate.startLoadMore();
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};

	/**
	 * Builds the three popups in header order. It must run after getTopData has parsed the option
	 * lists, because each adapter is given the list references current at this moment.
	 */
	private void initView() {
		mFooterView = activity.getLayoutInflater().inflate(
				R.layout.ui_home_tab_list_drop_down_item_footer, null);
		mFooterViewScreening = activity.getLayoutInflater().inflate(
				R.layout.ui_home_tab_list_drop_down_item_btn_footer, null);
		mButtonSure = (Button) mFooterViewScreening
				.findViewById(R.id.mButtonSure);
		mButtonCancel = (Button) mFooterViewScreening
				.findViewById(R.id.mButtonCancel);

		final ListView classifyView = new ListView(activity);
		classifyAdapter = new ClassifyListDropDownAdapter(activity,
				homeCateObjectList);
		classifyView.setDividerHeight(0);
		classifyView.setAdapter(classifyAdapter);
		classifyView.addFooterView(mFooterView);

		final ListView sortView = new ListView(activity);
		sortView.setDividerHeight(0);
		sortAdapter = new SortListDropDownAdapter(activity, homeSortObjectList);
		sortView.setAdapter(sortAdapter);
		// The sort panel gets its own inflated footer because one view can be attached to only one
		// list.
		sortView.addFooterView(activity.getLayoutInflater().inflate(
				R.layout.ui_home_tab_list_drop_down_item_footer, null));

		final ListView screeningView = new ListView(activity);
		screeningView.setDividerHeight(0);
		screeningAdapter = new ScreeningListDropDownAdapter();
		screeningView.setAdapter(screeningAdapter);
		screeningView.addFooterView(mFooterViewScreening);

		popupViews.add(classifyView);
		popupViews.add(sortView);
		popupViews.add(screeningView);

		dropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, null);

		// 点击超出数据范围（footer）时只关闭菜单
		classifyView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The footer sits at position size: with 5 categories, rows 0 to 4 are data and a
				// tap at 5 gives 6 > 5, so the menu just closes and cateId is left unchanged.
				if(position + 1 > homeCateObjectList.size()){
					dropDownMenu.closeMenu();
				}else{
					classifyAdapter.setCheckItem(position);
					// Position 0 restores the plain header title and other positions show the
					// chosen name on the tab; cateId is still read from the row, so row 0's id is
					// what gets sent.
					dropDownMenu
							.setTabText(position == 0 ? headers[0]
									: homeCateObjectList.get(position).getCateName());
					cateId = homeCateObjectList.get(position).getCateId();//重新选择时，记录当前位置的CateId
					dropDownMenu.closeMenu();
					// Because the options are already loaded, onRefresh resets to page 1 and
					// fetches items only.
					onRefresh();
				}
			}
		});

		// 点击超出数据范围（footer）时只关闭菜单
		sortView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Same footer test as the category panel, applied to the sort list.
				if(position + 1 > homeSortObjectList.size()){
					dropDownMenu.closeMenu();
				}else{
					sortAdapter.setCheckItem(position);
					dropDownMenu
							.setTabText(position == 0 ? headers[1]
									: homeSortObjectList.get(position).getName());
					// sortType takes the chosen row's value, which the next item request sends.
					sortType = homeSortObjectList.get(position).getValue();//记录排序类型
					dropDownMenu.closeMenu();
					onRefresh();
				}
			}
		});

		// Rebuilds the fragment from the current selections: two conditions with keys a and b set
		// to 1 and 2 give "a=1&b=2&". It then refreshes from page 1.
		mButtonSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dropDownMenu.closeMenu();
				sceeningData = "";
				for (int i = 0; i < homeSceeningDataList.size(); i++) {
					sceeningData += homeSceeningDataList.get(i).getKey() + "="
							+ homeSceeningDataList.get(i).getValue() + "&";
				}
				onRefresh();
			}
		});

		// Resets each condition to its first option and redraws the panel; sceeningData is
		// untouched and no request is made until confirm is pressed.
		mButtonCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dropDownMenu.closeMenu();
				homeSceeningDataList.clear();
				for (int i = 0; i < homeConditionObjectList.size(); i++) {
					HomeSceeningData homeSceeningData = new HomeSceeningData();
					homeSceeningData.setKey(homeConditionObjectList.get(i).getKey());
					// Reading get(0) requires every condition to carry at least one option.
					homeSceeningData.setValue(homeConditionObjectList.get(i)
							.getHomeConditionItemObjectList().get(0).getValue());
					homeSceeningDataList.add(homeSceeningData);
				}
				screeningAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * isRefreshed is worked out from the page before the increment. With p of 1 or more, new rows
	 * are appended. After a failed first page upDataFooter has left p at 0, so this sets
	 * isRefreshed, asks for page 1 and replaces the list.
	 */
	@Override
	public void loadMore() {
		isRefreshed = p == 0;
		p++;
		getHomeListData();
	}

	@Override
	public void onRefresh() {
		// Marks the request as a refresh so its response replaces the list rather than adding to
		// it.
		openRefresh(true);
		isRefreshed = true;
		p = 1;
		if (mIsFirstGetData) {
			getTopData();
		} else {
			getHomeListData();
		}
	}
	
	/**
	 * Fetches the option lists. onSuccess and onFailure only record results in shared fields, and
	 * onFinish branches on errorCode: 1 is a network failure, 0 is success, and anything else (a
	 * server error or -1 for a parse failure) shows the server's message.
	 */
	private void getTopData() {
		final String requestUrl = String.format("https://api.beautyservice.example/v3/Data/item" + getConstant());

		Logger.e("获取顶部数据请求地址:" + requestUrl);

		final AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.get(requestUrl, null,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						Logger.e("获取顶部数据返回的数据："
								+ new String(responseBody));
						try {
							jsonObject = new JSONObject(new String(responseBody));
							// errorCode and jsonObject are read again in onFinish, which runs
							// after this callback.
							errorCode = jsonObject.getInt("error");
							if (errorCode != 0) {
								msg = jsonObject.getString("msg");
							} else {
								// Fresh lists replace the old ones rather than being filled in
								// place, which is why initView runs only after this.
								homeCateObjectList = HomeCateObject.parseHomeCateObject(jsonObject.getJSONArray("cate"));
								homeSortObjectList = HomeSortObject.parseHomeSortObject(jsonObject.getJSONArray("sort"));
								homeConditionObjectList = HomeConditionObject.parseHomeConditionObject(jsonObject.getJSONArray("condition"));
								// 默认筛选最左边选中数据
								homeSceeningDataList.clear();
								for (int i = 0; i < homeConditionObjectList.size(); i++) {
									HomeSceeningData homeSceeningData = new HomeSceeningData();
									homeSceeningData.setKey(homeConditionObjectList.get(i).getKey());
									homeSceeningData.setValue(homeConditionObjectList.get(i).getHomeConditionItemObjectList().get(0).getValue());
									homeSceeningDataList.add(homeSceeningData);
								}
							}
						} catch (JSONException e) {
							Global.errorLog(e);
							// -1 marks a parse failure, which falls into the final else branch of
							// onFinish.
							errorCode = -1;
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						errorCode = 1;
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// On failure the refresh spinner stops here; on success it stays open,
						// because getHomeListData closes it in its own onFinish.
						if (errorCode == 1) {
							openRefresh(false);
							showRequestFailDialog(getString(R.string.connect_service_fail));
						} else if (errorCode == 0) {
							// Panels are built first, then the default filter fragment, then the
							// flag is cleared so later refreshes skip this request, and finally
							// the first item page is fetched.
							initView();
							sceeningData = "";
							for (int i = 0; i < homeSceeningDataList.size(); i++) {
								sceeningData += homeSceeningDataList.get(i).getKey()+ "="
										+ homeSceeningDataList.get(i).getValue() + "&";
							}
							mIsFirstGetData = false;
							getHomeListData();
						}else {
							openRefresh(false);
							showErrorMsg(errorCode, jsonObject);
						}
					}
				});
	}

	private void getHomeListData() {
		// The request URL is getConstant() followed by the area, category, beautician, sort, list
		// type, filter fragment and page; isQuick is always 1.
		final String requestUrl = String.format(
				"https://api.beautyservice.example/v3/Item" + getConstant() + "areacode=%s&cateId=%s&beauticianUid=%s&sortType=%s&listType=%s&%s&p=%s&isQuick=1",
				areacode, cateId, beauticianUid, sortType, listType, sceeningData, p);

		Logger.e("获取项目列表请求地址:" + requestUrl);

		final AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				Logger.e("获取项目列表返回的数据："
						+ new String(responseBody));
				try {
					jsonObject = new JSONObject(new String(responseBody));
					errorCode = jsonObject.getInt("error");
					if (errorCode != 0) {
						// A server error flags that there are no more pages, so upDataFooter shows
						// the failure footer and steps the page back.
						mNoMore = true;
						msg = jsonObject.getString("msg");
					} else {
						// totalPages is read on every page and later compared with p in
						// upDataFooter.
						totalPages = jsonObject.getInt("totalPages");
						JSONArray data = jsonObject.getJSONArray("data");
						// The list is cleared only after the response parsed with error 0, so a
						// failed refresh keeps the rows already shown.
						if (isRefreshed) {
							homeItemObjectList.clear();
						}
						if (data.length() > 0) {
							for (int i = 0; i < data.length(); i++) {
								JSONObject item = data.getJSONObject(i);
								HomeItemObject homeItemObject = new HomeItemObject();
								homeItemObject.setItemId(item.getString("itemId"));
								homeItemObject.setItemTitle(item.getString("itemTitle"));
								// The picture field goes through StringUtils.getUrl; the row
								// adapter later reads element 0 of the result.
								homeItemObject.setItemPic(StringUtils.getUrl(item.getString("itemPic")));
								homeItemObject.setItemIntro(item.getString("itemIntro"));
								homeItemObject.setEvalScore(item.getString("evalScore"));
								homeItemObject.setServeNum(item.getString("serveNum"));
								homeItemObject.setIsNew(item.getString("isNew"));
								homeItemObject.setNewTag(item.getString("newTag"));
								homeItemObject.setIsSpecial(item.getString("isSpecial"));
								homeItemObject.setPrice(item.getString("price"));
								homeItemObject.setSpecialPrice(item.getString("specialPrice"));
								homeItemObject.setCateName(item.getString("cateName"));
								homeItemObject.setServiceDuration(item.getString("serviceDuration"));
								homeItemObject.setMinus(item.getString("minus"));
								homeItemObject.setMarketPrice(item.getString("marketPrice"));
								homeItemObjectList.add(homeItemObject);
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
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				errorCode = 1;
				mNoMore = true;
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// The refresh indicator is closed for every outcome of the item request.
				openRefresh(false);
				if (errorCode == 1) {
					// 显示请求网络失败对话框
					showRequestFailDialog(getString(R.string.connect_service_fail));
				} else if (errorCode == 0) {
					// On success the no-more flag is cleared; upDataFooter may set it again from
					// the page count and list size.
					mNoMore = false;
					appointmentSelectProjectAdapter.notifyDataSetChanged();
					mListView.setVisibility(View.VISIBLE);
					if(homeItemObjectList.size() == 0){
						mNoDataImg.setVisibility(View.VISIBLE);
					}else{
						mNoDataImg.setVisibility(View.GONE);
					}
					
				}else {
					showErrorMsg(errorCode, jsonObject);
				}
				// Runs for every outcome, after errorCode and mNoMore have been set by the
				// callbacks.
				upDataFooter();
			}
		});
	}
	
	private void upDataFooter() {
		// With totalPages 3: after page 2 with at least 4 rows, 3 <= 2 is false and the loading
		// footer shows; after page 3, 3 <= 3 sets no-more and the footer is dismissed. Fewer than
		// 4 rows in total also counts as the last page.
		if (totalPages <= p || homeItemObjectList.size() < 4) {
			mNoMore = true;
		}
		if (!mNoMore) {
			mFootUpdate.showLoading();
		} else {
			// After a network, parse or server failure the page number is stepped back, so the
			// next load-more asks for the same page again.
			if (errorCode != 0) {
				p--;
				mFootUpdate.showFail();
			} else {
				mFootUpdate.dismiss();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Matches on resultCode rather than requestCode: a child returning
		// RESULT_REQUEST_PROJECT_DETAIL with a non-empty itemId has its pick passed on to the
		// caller as RESULT_REQUEST_PROJECT and this screen closes; an empty itemId keeps this
		// screen open.
		if(resultCode == Constants.RESULT_REQUEST_PROJECT_DETAIL){
			Bundle mBundle = data.getExtras();
			String tmp_itemId = mBundle.getString("itemId");
			String tmp_itemTitle = mBundle.getString("itemTitle");
			if (!StringUtils.isEmpty(tmp_itemId)) {
				Intent mIntent = new Intent();
				mIntent.putExtra("itemId", tmp_itemId);
				mIntent.putExtra("itemTitle", tmp_itemTitle);
				setResult(Constants.RESULT_REQUEST_PROJECT, mIntent);
				finish();
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// Returns an empty id and title so the caller can tell that nothing was picked.
		Intent mIntent = new Intent();
		mIntent.putExtra("itemId", "");
		mIntent.putExtra("itemTitle", "");
		setResult(Constants.RESULT_REQUEST_PROJECT, mIntent);
		super.onBackPressed();
		finish();
	}
	
	protected View.OnClickListener onClickBack = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The back icon returns the same empty result as the system back key.
			Intent mIntent = new Intent();
			mIntent.putExtra("itemId", "");
			mIntent.putExtra("itemTitle", "");
			setResult(Constants.RESULT_REQUEST_PROJECT, mIntent);
			finish();
		}
	};

	/**
	 * One row per condition, made of a label and a grid of options. A new grid adapter is built on
	 * each getView, so the highlight is read again from homeSceeningDataList; this is how the
	 * clear button's notifyDataSetChanged updates the chips.
	 */
	public class ScreeningListDropDownAdapter extends BaseAdapter {
		public ScreeningListDropDownAdapter() {
			super();
		}

		@Override
		public int getCount() {
			return homeConditionObjectList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(BaseActivity.activity)
						.inflate(
								R.layout.ui_home_tab_list_drop_down_item_screening,
								null);

				holder = new ViewHolder();
				holder.mLabel = (TextView) convertView
						.findViewById(R.id.mLabel);

				holder.mGridView = (AutoGridView) convertView
						.findViewById(R.id.mGridView);

				convertView.setTag(holder);
			}

			holder.mLabel.setText(homeConditionObjectList.get(position)
					.getLabel());
			ScreeningListDropDownGridViewAdapter screeningListDropDownGridViewAdapter = new ScreeningListDropDownGridViewAdapter(
					position);
			holder.mGridView.setAdapter(screeningListDropDownGridViewAdapter);

			return convertView;
		}

		class ViewHolder {
			TextView mLabel;
			AutoGridView mGridView;
		}
	}

	/**
	 * Grid of options for one condition; listPosition indexes both parallel lists.
	 */
	public class ScreeningListDropDownGridViewAdapter extends BaseAdapter {
		private int listPosition; // listView position
		private int mCheckItemPosition = 0; // 选择的position

		public ScreeningListDropDownGridViewAdapter(int listPosition) {
			this.listPosition = listPosition;
			// The highlighted chip is found by looking up the condition's currently selected value
			// among its options.
			mCheckItemPosition = homeConditionObjectList.get(listPosition).positionOf(homeSceeningDataList.get(listPosition).getValue());
		}

		@Override
		public int getCount() {
			return homeConditionObjectList.get(listPosition)
					.getHomeConditionItemObjectList().size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = activity
						.getLayoutInflater()
						.inflate(
								R.layout.ui_home_tab_list_drop_down_item_screening_item,
								null);

				holder = new ViewHolder();
				holder.mLayout = (LinearLayout) convertView
						.findViewById(R.id.mLayout);
				holder.mName = (TextView) convertView.findViewById(R.id.mName);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.mName.setText(homeConditionObjectList.get(listPosition)
					.getHomeConditionItemObjectList().get(position).getName());

			// The selected chip gets the selected background with white text; every other chip
			// gets the normal background and a second text colour.
			if (position == mCheckItemPosition) {
				holder.mLayout
						.setBackgroundResource(R.drawable.icon_area_selected);
				holder.mName.setTextColor(Color.parseColor("#ffffff"));
			} else {
				holder.mLayout
						.setBackgroundResource(R.drawable.icon_area_normal);
				holder.mName.setTextColor(Color.parseColor("#c693ee"));
			}

			holder.mLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the chip that is already selected does nothing. Otherwise the
					// highlight moves and the matching selection entry takes the option's value;
					// no request is made until confirm is pressed.
					if (position != mCheckItemPosition) {
						mCheckItemPosition = position;
						notifyDataSetChanged();
						homeSceeningDataList.get(listPosition).setValue(
								homeConditionObjectList.get(listPosition)
										.getHomeConditionItemObjectList()
										.get(mCheckItemPosition).getValue());
					}
				}
			});
			return convertView;
		}

		class ViewHolder {
			LinearLayout mLayout;
			TextView mName;
		}
	}

	/**
	 * Item rows backed by homeItemObjectList; each row can open the detail screen or return its
	 * item at once.
	 */
	public class AppointmentSelectProjectAdapter extends BaseAdapter {

		public AppointmentSelectProjectAdapter() {
			super();
		}

		@Override
		public int getCount() {
			return homeItemObjectList.size();
		}

		@Override
		public Object getItem(int position) {
			return homeItemObjectList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(BaseActivity.activity)
						.inflate(R.layout.ui_order_appointment_select_project_adapter,
								null);

				holder = new ViewHolder();
				holder.mLayout = (LinearLayout) convertView
						.findViewById(R.id.mLayout);
				holder.mAppointmentLayout = (LinearLayout) convertView
						.findViewById(R.id.mAppointmentLayout);
				holder.mProjectImg = (ImageView) convertView
						.findViewById(R.id.mProjectImg);
				holder.mProjectName = (TextView) convertView
						.findViewById(R.id.mProjectName);
				holder.mProjectIntro = (TextView) convertView
						.findViewById(R.id.mProjectIntro);
				holder.mProjectPrice = (TextView) convertView
						.findViewById(R.id.mProjectPrice);
				holder.mProjectOldPrice = (TextView) convertView
						.findViewById(R.id.mProjectOldPrice);
				holder.mScore = (TextView) convertView
						.findViewById(R.id.mScore);
				holder.mUseNum = (TextView) convertView
						.findViewById(R.id.mUseNum);
				holder.mRatingBar = (RatingBar) convertView
						.findViewById(R.id.mRatingBar);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Loads the item's first picture, so every item needs at least one picture entry.
			loadHomeProjectImage(
					holder.mProjectImg,
					homeItemObjectList.get(position).getItemPic().get(0));

			// A title "X" with serviceDuration "60" displays as X【60分钟】.
			holder.mProjectName.setText(homeItemObjectList.get(position).getItemTitle()
					+ "【" + homeItemObjectList.get(position).getServiceDuration() + "分钟】");
			holder.mProjectIntro.setText(homeItemObjectList.get(position).getItemIntro());
			
			holder.mScore.setText(homeItemObjectList.get(position).getEvalScore());
			// The score text is shown as it is and also parsed as a float for the stars, so "4.5"
			// gives 4.5 stars.
			holder.mRatingBar.setRating(Float.parseFloat(homeItemObjectList.get(position).getEvalScore()));
			holder.mUseNum.setText(homeItemObjectList.get(position).getServeNum());
			
			holder.mProjectOldPrice.setVisibility(View.VISIBLE);
			holder.mProjectPrice.setText(homeItemObjectList.get(position).getPrice());
			Global.setTextSize(holder.mProjectPrice, BaseActivity.activity, 22.67f,
					12);
			holder.mProjectOldPrice.setText("￥" + homeItemObjectList.get(position).getMarketPrice());
			// The market price is drawn struck through with anti-aliasing; setFlags replaces the
			// paint's earlier flags.
			holder.mProjectOldPrice.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			
			// A row tap opens the detail screen with mIsSelect set and the detail request code; a
			// pick made there comes back through onActivityResult.
			holder.mLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mIntent = new Intent(activity, ProjectDetailActivity.class);
					mIntent.putExtra("itemId", homeItemObjectList.get(position).getItemId());
					mIntent.putExtra("beauticianUid", beauticianUid);
					mIntent.putExtra("itemTitle", homeItemObjectList.get(position).getItemTitle());
					mIntent.putExtra("mIsSelect", true);
					startActivityForResult(mIntent, Constants.RESULT_REQUEST_PROJECT_DETAIL);
					activity.overridePendingTransition(R.anim.app_activity_in_from_right, R.anim.app_activity_out_to_left); // 页面切换动画
				}
			});
			
			// The booking area returns this item to the caller straight away, without opening the
			// detail screen.
			holder.mAppointmentLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mIntent = new Intent();
					mIntent.putExtra("itemId", homeItemObjectList.get(position).getItemId());
					mIntent.putExtra("itemTitle", homeItemObjectList.get(position).getItemTitle());
					setResult(Constants.RESULT_REQUEST_PROJECT, mIntent);
					finish();
				}
			});

			return convertView;
		}

		class ViewHolder {
			LinearLayout mLayout;
			LinearLayout mAppointmentLayout;
			ImageView mProjectImg;
			TextView mProjectName;
			TextView mProjectIntro;
			TextView mProjectPrice;
			TextView mProjectOldPrice;
			TextView mScore;// 分数
			TextView mUseNum;// 使用数
			RatingBar mRatingBar;// 分数bar
		}
	}
}
