/*
 * Shows a paged, pull-to-refresh list of beauticians for an appointment. onCreateView reads the
 * appointment parameters from the fragment arguments, builds the adapter over the shared
 * beauticanModels list and registers the refresh listener. Pulling down goes back to page 1 and
 * clears the list; pulling up asks for the next page. Both gestures call startDownLoadData, whose
 * GET response appends parsed entries, and whose onFinish refreshes the adapter and ends the
 * refresh state. Paging stops when a page comes back short or the request fails.
 */
package com.zaldemex.beautycloud.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.adapter.AppointmentBeauticanSelectAdapter;
import com.zaldemex.beautycloud.model.BeauticanModel;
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
 * 选择美容师
 */
public class AppointmentSelectBeauticanFragment extends Fragment {
	private Activity activity;

	@InjectView(R.id.listView)
	PullToRefreshListView mListView;
	
	private List<BeauticanModel> beauticanModels = new ArrayList<BeauticanModel>();
	private AppointmentBeauticanSelectAdapter appointmentBeauticanSelectAdapter;
	private boolean mIsStart = true;
	/**
	 * currentPageNum counts from 1 and goes up by one per pull-up. showPageNum is the page size
	 * sent to the server and also the threshold for deciding whether more pages exist.
	 */
	private int currentPageNum = 1;
	private int showPageNum = 10;
	private String type;
	private String reserve_time;
	private String orderId;
	private String areaCode;
	private String beautyId;
	/**
	 * Gives month-day hour:minute with no year, for the last-updated label.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	
	@Override
	public void onResume() {
		super.onResume();
		// Page timing is reported under the name MainScreen and paired with onPageEnd in onPause.
		MobclickAgent.onPageStart("MainScreen");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_appointment_select_beautican, null);
		ButterKnife.inject(this, rootView);
		
		// initData must run first, because initView builds the adapter from activity and the loads
		// use the argument fields.
		initData();
		initView();
		setListener();
		return rootView;
	}

	private void initData() {
		activity = getActivity();
		Bundle bundle = getArguments();
		// Arguments are required, since getArguments must not return null. Missing keys default to
		// empty strings, so each request parameter is still sent.
		type = bundle.getString("type", "");
		reserve_time = bundle.getString("reserve_time", "");
		orderId = bundle.getString("orderId", "");
		beautyId = bundle.getString("beautyId", "");
		areaCode = bundle.getString("areaCode", "");
	}

	private void initView() {
		// 刷新模式设定(上下)
		mListView.setPullLoadEnabled(false);
		// 刷新模式设定(滚动显示刷新组件)
		mListView.setScrollLoadEnabled(true);
		// 500毫秒后在再启动下拉动作
		mListView.doPullRefreshing(true, 500);
		setLastUpdateTime();

		appointmentBeauticanSelectAdapter = new AppointmentBeauticanSelectAdapter(activity, beauticanModels);
		mListView.getRefreshableView().setAdapter(appointmentBeauticanSelectAdapter);
	}

	private void setListener() {
		//下拉刷新与上拉加载
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mIsStart = true;
				// Going back to page 1 and clearing the shared list makes the response replace the
				// list, because setBeauticanListData only appends.
				currentPageNum = 1;

				beauticanModels.clear();
				mListView.getRefreshableView().setAdapter(appointmentBeauticanSelectAdapter);
				startDownLoadData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mIsStart = false;
				currentPageNum += 1;
				startDownLoadData();
			}
		});
	}
	

	/**
	 * 开始加载数据
	 */
	private void startDownLoadData() {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// The first parameters identify the client, device, screen rate and logged-in user. uid
		// and loginKey come from shared preferences, with an empty string if unset. The rest form
		// the query: reserve time, paging, isMoods taken from the type argument, beautician uid
		// and area code.
		params.put("visitor", AppUtils.getClientType());
		params.put("unique_id", AppUtils.getDriverId(activity));
		params.put("client", AppUtils.getDriverName());
		params.put("rate", StringUtils.screenRate(activity) + "");
		params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
		params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
		params.put("reserve_time", reserve_time);
		params.put("currentPageNum", currentPageNum+"");
		params.put("showPageNum", showPageNum+"");
		params.put("isMoods", type + "");
		params.put("beautyUid", beautyId);
		params.put("areacode", areaCode);
		
		LogUtils.e("orderId:"+orderId);
		// Logs the same query as a single string, with the key masked.
		LogUtils.e("地址:https://api.salonapp.example/Reserve/getBeauticianList?visitor=" + AppUtils.getClientType() + "&"
				+ "unique_id" + "=" + AppUtils.getDriverId(activity) + "&" + "client"
				+ "=" + AppUtils.getDriverName() + "&" + "rate" + "="
				+ StringUtils.screenRate(activity) + "&" 
				+ "uid=" +String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")) + "&"
				+ "key=" + "***" + "&"
				+ "reserve_time=" + reserve_time + "&"
				+ "currentPageNum=" + currentPageNum + "&"
				+ "showPageNum=" + showPageNum + "&"
				+ "isMoods=" + type + "&"
				+ "beautyUid=" + beautyId + "&"
				+ "areacode=" + areaCode);
		asyncHttpClient.get("https://api.salonapp.example/Reserve/getBeauticianList", params, new AsyncHttpResponseHandler() {
			// resultCode starts at 100. If onSuccess never runs, onFinish still sees a non-zero
			// code and turns paging off. Only 0 means a page was parsed.
			int resultCode = 100;
			String msg = "";
			
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				LogUtils.e("预约美容师列表:"+content);
				if (!StringUtils.isEmpty(content)) {
					try {
						JSONObject jsonObject = new JSONObject(content);
						// The error field is read as a string and parsed. Any value other than 0
						// leaves the list unchanged.
						resultCode = Integer.parseInt(jsonObject.getString("error"));
						if(resultCode == 0){
							JSONArray beauticianList = jsonObject.getJSONArray("beauticianList");
							setBeauticanListData(beauticianList);
							// A full page means more may follow. With showPageNum 10, 10 entries
							// keep paging on, while 7 entries mark the end.
							mListView.setHasMoreData(beauticianList.length() >= showPageNum);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// A parse failure counts as a failure. Entries appended before the bad one
						// stay in the list.
						resultCode = -1;
					}
				} else {
					resultCode = -1;
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// The adapter is notified on every finish, so a pull-down that cleared the list
				// shows it empty even on failure. Both refresh states are ended because the
				// handler does not track which gesture started the request.
				appointmentBeauticanSelectAdapter.notifyDataSetChanged();
				mListView.onPullDownRefreshComplete();
				mListView.onPullUpRefreshComplete();
				if(resultCode == 0){
					appointmentBeauticanSelectAdapter.notifyDataSetChanged();
				}else{
					// Any failure, including an empty response, turns further loading off.
					mListView.setHasMoreData(false);
				}
			}
		});
	}
	
	/**
	 * New entries start unselected. Each one must carry all six fields, because getString throws
	 * on a missing key and that stops the rest of the page.
	 */
	private void setBeauticanListData(JSONArray beauticianList) throws JSONException{
		for (int i = 0; i < beauticianList.length(); i++) {
			JSONObject jsonObject = beauticianList.getJSONObject(i);
			BeauticanModel beauticanModel = new BeauticanModel();
			beauticanModel.setIsSelect(false);
			beauticanModel.setFace(jsonObject.getString("face"));
			beauticanModel.setUid(jsonObject.getString("uid"));
			beauticanModel.setUsername(jsonObject.getString("username"));
			beauticanModel.setScore(jsonObject.getString("score"));
			beauticanModel.setServiceNum(jsonObject.getString("serviceNum"));
			beauticanModel.setServiceZone(jsonObject.getString("serviceZone"));
			beauticanModels.add(beauticanModel);
		}
	}
	
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mListView.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// Zero means no time and gives an empty label. setLastUpdateTime always passes the current
		// time.
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}
}
