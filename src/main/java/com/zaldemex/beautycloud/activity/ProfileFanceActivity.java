/*
 * Shows a paged, pull-to-refresh list of the signed-in user's fans, fetched from a remote service.
 * onCreate binds the views, stores the activity reference, configures the list and starts its
 * first pull-down refresh. The refresh listener resets or advances the page index and calls
 * startDownLoadData, whose handler parses fans into homeLists, the list the adapter displays.
 * Pulling down clears that list and reloads page 1, pulling up appends the next page, and onFinish
 * ends both refresh states and decides whether more can load. A missing connection or a failed
 * request shows netErrorView instead.
 */
package com.zaldemex.beautycloud.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.adapter.HomeListAdapter;
import com.zaldemex.beautycloud.model.HomeList;
import com.zaldemex.beautycloud.utils.AppUtils;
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

public class ProfileFanceActivity extends BaseActivity	implements View.OnClickListener{
	
	@InjectView(R.id.netErrorView)
	LinearLayout netErrorView;
	@InjectView(R.id.fanceList)
	PullToRefreshListView fanceList;
	@InjectView(R.id.backImage)
	ImageView backImage;
	@InjectView(R.id.rightText)
	TextView rightText;
	@InjectView(R.id.title)
	TextView title;
	/**
	 * Backing list of the adapter: it is cleared only on pull-down and filled only by setFansData,
	 * and changes appear after notifyDataSetChanged in onFinish.
	 */
	private List<HomeList> homeLists = new ArrayList<HomeList>();
	private HomeListAdapter homeListAdapter;
	// 记录上拉刷新还是下拉刷新
	private boolean mIsStart = true;
	// 默认页码
	private int mCurIndex = 1;
	// 每一页显示的条目数量
	private int showPageNum = 5;
	// 更新时间显示格式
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
		setContentView(R.layout.activity_profile_fance);
		// Must come before the init calls, because they use the view fields, which stay null until
		// injection.
		ButterKnife.inject(this);
		initData();
		initView();
		initListener();
	}

	private void initData(){
		// Sets the activity reference that initView, the listeners and the request code use, so it
		// has to run before initView.
		activity = this;
	}
	
	private void initView(){
		title.setText(getString(R.string.profile_fans));
		rightText.setVisibility(View.GONE);
		fanceList.setPullLoadEnabled(false);
		fanceList.setScrollLoadEnabled(false);
		// Pull-up and scroll loading stay off until the first response, because only onFinish
		// turns scroll loading on; further pages can be requested only after page 1 has returned.
		fanceList.doPullRefreshing(true, 500);
		setLastUpdateTime();
		homeListAdapter = new HomeListAdapter(activity, homeLists);
		fanceList.getRefreshableView().setAdapter(homeListAdapter);
		fanceList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mIsStart = true;
				// A pull-down always restarts at page 1 and clears the list, so rows from earlier
				// pages are not appended twice.
				mCurIndex = 1;
				if (NetWorkUtils.isConnected(activity)) {
					netErrorView.setVisibility(View.GONE);
					homeLists.clear();
					fanceList.getRefreshableView().setAdapter(homeListAdapter);
					startDownLoadData(mCurIndex, showPageNum);
				} else {
					setNetErrorView();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mIsStart = false;
				// Advances the page: after a reload to page 1, the second pull-up requests
				// currentPageNum 3 with showPageNum 5.
				mCurIndex++;
				if (NetWorkUtils.isConnected(activity)) {
					netErrorView.setVisibility(View.GONE);
					startDownLoadData(mCurIndex, showPageNum);
				} else {
					setNetErrorView();
				}
			}
		});
	}
	
	private void startDownLoadData(int currentPageNum, int showPageNum) {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = "https://api.app-host.example/Attention/getUserFansList";
		RequestParams params = new RequestParams();
		params.put("visitor", AppUtils.getClientType());
		params.put("unique_id", AppUtils.getDriverId(activity));
		params.put("client", AppUtils.getDriverName());
		params.put("uid", SharedPreferencesUtil.get(activity, "uid", "") + "");
		params.put("rate", StringUtils.screenRate(activity) + "");
		params.put("key", SharedPreferencesUtil.get(activity, "loginKey", "") + "");
		// Page number and page size are sent as strings; uid and key come from shared preferences,
		// with an empty default passed.
		params.put("currentPageNum", currentPageNum + "");
		params.put("showPageNum", showPageNum + "");
		client.get(url, params, new AsyncHttpResponseHandler() {
			// 0: 成功, 100: 无数据, -1: 网络或解析错误
			int resultCode = 100;

			public void onSuccess(String content) {
				super.onSuccess(content);
				if (!StringUtils.isEmpty(content)) {
					try {
						JSONObject dataInfo = new JSONObject(content);
						resultCode = Integer.parseInt(dataInfo.getString("error"));
						if (resultCode == 0) {
							JSONArray fansList = dataInfo.getJSONArray("fansList");
							// An empty fansList with error 0 is turned into 100, so the list stops
							// offering more pages.
							if (fansList.length()>0){
								setFansData(fansList);
							}else{
								resultCode = 100;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						resultCode = -1;
					}
				}else{
					resultCode = -1;
				}
			}

			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				resultCode = -1;
			}

			@Override
			public void onFinish() {
				super.onFinish();
				homeListAdapter.notifyDataSetChanged();
				fanceList.onPullDownRefreshComplete();
				fanceList.onPullUpRefreshComplete();
				fanceList.setScrollLoadEnabled(true);
				setLastUpdateTime();
				// -1 stands for an empty body, unparsable JSON or a failed request; the error view
				// is shown only in this case.
				if (-1 == resultCode){
					setNetErrorView();
					fanceList.setHasMoreData(false);
				}else if (0 == resultCode){
					fanceList.setHasMoreData(true);
				}else{
					fanceList.setHasMoreData(false);
				}
			}
		});
	}
	
	/**
	 * 更新时间
	 */
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		fanceList.setLastUpdatedLabel(text);
	}

	/**
	 * Returns an empty string for time 0; otherwise it gives month-day hour:minute, so a time on 5
	 * March at 14:07 becomes 03-05 14:07.
	 */
	private String formatDateTime(long time) {
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}
	
	/**
	 * 给粉丝数据赋值
	 * @param fansList
	 * @throws JSONException
	 */
	private void setFansData(JSONArray fansList) throws JSONException{
		// Each field is read with getString, so an entry that lacks any of the seven keys throws
		// JSONException, which onSuccess turns into -1. Entries read before that one stay in
		// homeLists.
		for (int i = 0; i < fansList.length(); i++) {
			JSONObject result = fansList.getJSONObject(i);
			HomeList homeList = new HomeList();
			homeList.setTalentType(result.getString("userType"));
			homeList.setTalentImageUrl(result.getString("userFace"));
			homeList.setTalentName(result.getString("userName"));
			homeList.setTalentInstruction(result.getString("userSign"));
			homeList.setUserUid(result.getString("userUid"));
			homeList.setTalentFanceNumber(result.getString("fansNum"));
			homeList.setIsFollow(result.getString("isAttention"));
			homeLists.add(homeList);
		}
	}
	
	private void setNetErrorView() {
		// Ends both refresh states and stops further loading, so the list does not keep a spinner
		// running while offline.
		netErrorView.setVisibility(View.VISIBLE);
		fanceList.onPullDownRefreshComplete();
		fanceList.onPullUpRefreshComplete();
		fanceList.setHasMoreData(false);
	}

	
	private void initListener(){
		backImage.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backImage:
			finish();
			break;
		default:
			break;
		}
	}

}
