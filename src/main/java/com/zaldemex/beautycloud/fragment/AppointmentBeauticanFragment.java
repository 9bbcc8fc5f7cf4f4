/*
 * Lists beauticians for booking, loading them from the server into a pull-to-refresh list by page
 * number. onCreateView injects the list, reads the "type" argument and configures the list.
 * initView requests a pull refresh before setListener registers the refresh listener. Pull-down
 * resets to page 1 and clears the data; pull-up moves to the next page. Both call
 * startDownLoadData, whose handler appends the parsed beauticians and, in onFinish, ends both
 * refresh indicators and sets whether more pages exist.
 */
package com.zaldemex.beautycloud.fragment;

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
import com.zaldemex.beautycloud.activity.AppointmentBeauticanActivity;
import com.zaldemex.beautycloud.adapter.AppointmentBeauticanAdapter;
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
 * 预约美容师列表
 * 
 */
public class AppointmentBeauticanFragment extends Fragment {

	@InjectView(R.id.listView)
	PullToRefreshListView mListView;

	private AppointmentBeauticanActivity activity;

	/**
	 * The adapter is built on this list: pull-down clears it, and each successful response appends
	 * to it.
	 */
	private List<BeauticanModel> beauticanModels = new ArrayList<BeauticanModel>();

	private boolean mIsStart = true;

	/**
	 * Page number sent as currentPageNum, starting at 1. Pull-down resets it to 1 and each pull-up
	 * adds one, so two pull-ups after a refresh request pages 2 and 3.
	 */
	private int currentPageNum = 1;

	/**
	 * Page size sent as showPageNum; a page with fewer rows than this ends the data.
	 */
	private int showPageNum = 10;

	private AppointmentBeauticanAdapter appointmentBeauticanSelectAdapter;

	/**
	 * Pattern of month-day and hour:minute with no year, used only for the last-updated label.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

	/**
	 * Read from the "type" argument and sent as isMoods.
	 */
	private String type;

	private String areaCode;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null parent, the layout root's own layout parameters are not applied.
		View view = inflater.inflate(
				R.layout.fragment_appointment_select_beautican, null);
		ButterKnife.inject(this, view);
		initData();
		initView();
		setListener();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainScreen"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

	private void initData() {
		activity = (AppointmentBeauticanActivity) getActivity();
		Bundle b = getArguments();
        // getArguments must be non-null; a missing "type" becomes "".
        type=b.getString("type","");

	}

	private void initView() {
		mListView.setPullLoadEnabled(false);
		mListView.setScrollLoadEnabled(true);
		// Nothing in creation calls startDownLoadData directly, so the first page depends on this
		// refresh reaching the listener registered in setListener.
		mListView.doPullRefreshing(true, 500);
		// Set once, at creation; later loads do not update the label.
		setLastUpdateTime();

		appointmentBeauticanSelectAdapter = new AppointmentBeauticanAdapter(
				activity, beauticanModels);
		mListView.getRefreshableView().setAdapter(
				appointmentBeauticanSelectAdapter);
	}

	private void setListener() {

		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mIsStart = true;
				currentPageNum = 1;
				beauticanModels.clear();
				mListView.getRefreshableView().setAdapter(
						appointmentBeauticanSelectAdapter);
				startDownLoadData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mIsStart = false;
				// The page is advanced before the request, and startDownLoadData reads the new
				// value.
				currentPageNum += 1;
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
		params.put("uid", SharedPreferencesUtil.get(activity, "uid", "") + "");
		params.put("key",
				SharedPreferencesUtil.get(activity, "loginKey", "") + "");
	    params.put("reserve_time", "");
		params.put("currentPageNum", currentPageNum + "");// int 当前页Id
		params.put("showPageNum", showPageNum + "");// int 每页显示条数
		params.put("isMoods", type + "");
		
		params.put("beautyUid", "");// 美容师的id
		
		
		params.put("areacode", areaCode);

		   LogUtils.e("areaCode:"+areaCode);
		
		String urlString = "https://api.sample-host.example/Reserve/getBeauticianList";
		client.get(urlString, params, new AsyncHttpResponseHandler() {
	        // Starts at 100 and keeps that value if onSuccess never runs, for example when the
	        // request fails. onFinish treats any value other than 0 as no more data.
	        int resultCode=100;
	       String msg ="";
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				LogUtils.e("预约美容师列表:"+content);
				if (!StringUtils.isEmpty(content)) {
					try {
						JSONObject jsonObject = new JSONObject(content);
						resultCode=Integer.parseInt(jsonObject.getString("error"));
						if(resultCode==0){
							JSONArray jsonArray=jsonObject.getJSONArray("beauticianList");
							setBeauticanListData(jsonArray);
							// With showPageNum 10, a page of 10 rows keeps loading enabled and a
							// page of 7 rows ends it.
							mListView.setHasMoreData(jsonArray.length() >= showPageNum);
							
						}
					} catch (JSONException e) {
						e.printStackTrace();
						resultCode=-1;
					}
				}else{
					resultCode=-1;
				}
				
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Runs after both success and failure, and stops both indicators whichever one
				// started the load.
				appointmentBeauticanSelectAdapter.notifyDataSetChanged();
				mListView.onPullDownRefreshComplete();
				mListView.onPullUpRefreshComplete();
				if(resultCode==0){
					appointmentBeauticanSelectAdapter.notifyDataSetChanged();
				}else{
					
					// An empty body, a parse error, a failed request or a non-zero server code all
					// disable further loading until a later successful response sets it again.
					mListView.setHasMoreData(false);
				}
			}

	
		});
	}

	/**
	 * Items are added one by one, so rows parsed before a failing item stay in beauticanModels
	 * even though the response is then treated as an error.
	 */
	private void setBeauticanListData(JSONArray jsonArray)
			throws JSONException {

		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			BeauticanModel beauticanModel=new BeauticanModel();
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

	/**
	 * Returns "" for 0; setLastUpdateTime always passes the current time, so that branch is not
	 * reached from there.
	 */
	private String formatDateTime(long time) {
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}


}
