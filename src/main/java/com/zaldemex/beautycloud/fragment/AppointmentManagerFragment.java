/*
 * Shows a paged list of orders fetched from a remote order-list endpoint, filtered by a type
 * passed in the fragment arguments. onCreateView binds the views, reads the type, and sets up the
 * list, its adapter and its refresh listener. Both initView and onStart trigger a pull-down
 * refresh. A pull-down refresh resets to page 1 and empties the shared model list, and a pull-up
 * refresh moves to the next page. Each request appends parsed rows to that list, which the adapter
 * reads directly. onFinish then notifies the adapter, closes both refresh indicators and decides
 * whether more pages can load.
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
import com.zaldemex.beautycloud.adapter.AppointmentManagerAdapter;
import com.zaldemex.beautycloud.model.AppointmentManagerModel;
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

public class AppointmentManagerFragment extends Fragment{

	@InjectView(R.id.mListView)
	PullToRefreshListView mListView;
	private Activity activity;
	private boolean mIsStart = true;
	private AppointmentManagerAdapter appointmentManagerAdapter;
	private List<AppointmentManagerModel> appointmentManagerModels;
	/**
	 * Page number sent as p, starting at 1; pull-down resets it to 1 and each pull-up adds one
	 * before the request.
	 */
	private int currentPageNum = 1;
	/**
	 * Page size sent as limit; a page with fewer rows than this tells the list there is nothing
	 * more to load.
	 */
	private int limit = 10;
	private String type;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	public AppointmentManagerFragment() {
		appointmentManagerModels = new ArrayList<AppointmentManagerModel>();
	}

	@Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainScreen"); //统计页面
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen"); 
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_appointment_distence, null);
		// Views must be injected before initData and initView, since initView calls methods on
		// mListView.
		ButterKnife.inject(this,view);
		initData();
		initView();
		setlistener();
		return view;
	}
	private void initData() {
		activity = getActivity();
		Bundle bundle = getArguments();
		// Arguments must be set before the view is created; a missing type key yields an empty
		// string, which is then sent as the type filter.
		type = bundle.getString("type","");
	}

	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mListView.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// A zero timestamp is shown as an empty label rather than the epoch.
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to the fragment reloads page 1 after a 500 ms delay,
        // in addition to the refresh already requested in initView.
        mListView.doPullRefreshing(true, 500);
    }
	private void initView() {
		//listView的刷新相关
		mListView.setPullLoadEnabled(false);
		mListView.setScrollLoadEnabled(true);
		mListView.doPullRefreshing(true,500);
		setLastUpdateTime();

		// The adapter holds the same list instance that setData appends to and pull-down clears,
		// so changes appear once notifyDataSetChanged runs.
		appointmentManagerAdapter = new AppointmentManagerAdapter(activity,appointmentManagerModels);
		mListView.getRefreshableView().setAdapter(appointmentManagerAdapter);
	}

	private void setlistener() {
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mIsStart = true;
				// Restarting at page 1 and emptying the list keeps a reload from duplicating rows
				// already shown.
				currentPageNum = 1;
				appointmentManagerModels.clear();
				mListView.getRefreshableView().setAdapter(appointmentManagerAdapter);
				startDownLoadData();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mIsStart = false;
				// Advances to the next page; its rows are appended after the existing ones.
				currentPageNum ++;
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
		// The stored uid and login key are sent as text; when either is absent, the default empty
		// string is sent.
		params.put("uid",String.valueOf(SharedPreferencesUtil.get(activity,"uid","")));
		params.put("key",String.valueOf(SharedPreferencesUtil.get(activity,"loginKey","")));
		params.put("limit",limit+"");
		params.put("type",type+"");
		params.put("p",currentPageNum+"");
		client.get("https://api.salon.example/ReserveOrder/getBeauticianOrderList", params,
                new AsyncHttpResponseHandler() {
                    // Starts non-zero so that if onSuccess never runs, as on a network failure,
                    // onFinish takes the error path and stops further loading.
                    int resultCode = 100;
                    String msg = "";
                    int count = 0;

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        LogUtils.e("预约地点列表:" + content);
                        JSONObject jsonObject;
                        if (!StringUtils.isEmpty(content)) {
                            try {
                                jsonObject = new JSONObject(content);
                                // The error field holds the status; only 0 counts as success, and
                                // only then are rows parsed.
                                resultCode = Integer.parseInt(jsonObject
                                        .getString("error"));
                                if (resultCode == 0) {

                                    JSONArray data = jsonObject.getJSONArray("data");
                                    count = data.length();
                                    setData(data);

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A parse failure partway through setData leaves the rows added so
                                // far in the list but marks the request as failed.
                                resultCode = -1;
                            }
                        } else {
                            resultCode = -1;
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
						// onFinish runs after both success and failure, so this is where both
						// refresh indicators are closed.
						appointmentManagerAdapter.notifyDataSetChanged();
						mListView.onPullDownRefreshComplete();
						mListView.onPullUpRefreshComplete();
						if(resultCode==0){
						appointmentManagerAdapter.notifyDataSetChanged();
						// With limit 10, a page of 10 rows keeps loading enabled, while a page of
						// 7 rows means the last page was reached.
						mListView.setHasMoreData(count >= limit);
						}else{
						mListView.setHasMoreData(false);

						}
                    }

                });
	}
    /**
     * Appends one model per array element, copying each field as a string; getString throws if a
     * key is missing, which stops the loop and keeps the earlier rows.
     */
    private void setData(JSONArray data) throws JSONException {
        for(int i=0;i<data.length();i++){
            AppointmentManagerModel appointmentManagerModel = new AppointmentManagerModel();
            JSONObject jsonObject = data.getJSONObject(i);
            appointmentManagerModel.setOrder_id(jsonObject.getString("order_id"));
            appointmentManagerModel.setUid(jsonObject.getString("uid"));
            appointmentManagerModel.setUsername(jsonObject.getString("username"));
            appointmentManagerModel.setFace(jsonObject.getString("face"));
            appointmentManagerModel.setUser_mobile(jsonObject.getString("user_mobile"));
            appointmentManagerModel.setBeauty_mobile(jsonObject.getString("beauty_mobile"));
            appointmentManagerModel.setItem_title(jsonObject.getString("item_title"));
            appointmentManagerModel.setReserve_time(jsonObject.getString("reserve_time"));
            appointmentManagerModel.setBeauty(jsonObject.getString("beauty"));
            appointmentManagerModel.setStatus(jsonObject.getString("status"));
            appointmentManagerModel.setLatitude(jsonObject.getString("latitude"));
            appointmentManagerModel.setLongitude(jsonObject.getString("longitude"));
            appointmentManagerModels.add(appointmentManagerModel);
        }
    }
}
