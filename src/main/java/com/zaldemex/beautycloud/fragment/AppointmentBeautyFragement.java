/*
 * Shows a paged list of beauty entries for the AppointmentBeautyActivity host in a pull-to-refresh
 * list. onCreateView binds the view, reads the type and areaCode arguments, attaches an adapter
 * over the shared appointmentAddressModels list and installs the refresh callbacks, in that order,
 * because the adapter needs the activity and the callbacks need the bound view and the adapter.
 * Pulling down resets paging to page 1 and clears the list. A pull-up asks for the next page. Each
 * request fetches one page, appends the parsed models to the shared list, then ends the refresh
 * state and records whether more pages remain.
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
import com.zaldemex.beautycloud.activity.AppointmentBeautyActivity;
import com.zaldemex.beautycloud.adapter.AppointmentBeautyAdapter;
import com.zaldemex.beautycloud.model.AppointmentAddressModel;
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
 * 预约地点列表fragment
 */
public class AppointmentBeautyFragement extends Fragment {
    /**
     * Filled by ButterKnife.inject in onCreateView and null before that call.
     */
    @InjectView(R.id.mListView)
    PullToRefreshListView mListView;
    private AppointmentBeautyActivity activity;
    private AppointmentBeautyAdapter appointmentAddressAdapter;
    /**
     * Passed to the adapter; a pull-down clears it and each successful page appends to it.
     */
    private List<AppointmentAddressModel> appointmentAddressModels = new ArrayList<>();
    private boolean mIsStart = true;
    /**
     * One-based page index sent with each request; reset to 1 on pull-down and incremented on
     * pull-up.
     */
    private int currentPageNum = 1;
    /**
     * Page size sent to the server and also the threshold for deciding whether another page
     * exists.
     */
    private int showPageNum = 10;
    /**
     * Uses the default locale and time zone; a time of 5 March 14:07 formats as "03-05 14:07".
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private String type;
    private String areaCode;

    private String reserve_time;
    private String orderId;
    @Override
    public void onResume() {
        super.onResume();
        // The page name here must match the one in onPause so the analytics SDK can pair the start
        // and end of the visit.
        MobclickAgent.onPageStart("MainScreen"); //统计页面，"MainScreen"为页面名称，可自定义
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's own layout params are not applied
        // against the container.
        View view = inflater.inflate(R.layout.fragment_appointment_distence, null);
        //当前布局注入
        ButterKnife.inject(this, view);
        // The order matters: initData sets the activity that initView hands to the adapter, and
        // setlistener needs the adapter created by initView.
        initData();
        initView();
        setlistener();
        return view;
    }

    private void initData() {
        activity = (AppointmentBeautyActivity) getActivity();
        Bundle bundle = getArguments();
        // type falls back to an empty string, while areaCode falls back to its current field
        // value, which is null on a fresh instance.
        type = bundle.getString("type", "");
        areaCode = bundle.getString("areaCode", areaCode);

    }

    private void initView() {
        mListView.setPullLoadEnabled(false);
        mListView.setScrollLoadEnabled(true);
        mListView.doPullRefreshing(true, 500);
        // The label is set once, at view creation, from the current clock.
        setLastUpdateTime();
        appointmentAddressAdapter = new AppointmentBeautyAdapter(activity, appointmentAddressModels);
        ListView actualListView = mListView.getRefreshableView();
        actualListView.setAdapter(appointmentAddressAdapter);
    }

    private void setlistener() {
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mIsStart = true;
                currentPageNum = 1;
                // Clearing before the request makes the new results replace the old rows instead
                // of being appended after them.
                appointmentAddressModels.clear();
                // Calling setAdapter again makes the ListView rebuild from the now-empty list and
                // scroll back to the top.
                mListView.getRefreshableView().setAdapter(appointmentAddressAdapter);
                startDownLoadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mIsStart = false;
                // The page number advances before the request is sent, so the server receives the
                // next index.
                currentPageNum++;
                startDownLoadData();
            }
        });
    }

    /**
     * Sends the filter and paging values together with the client identity and the stored login
     * values. onSuccess parses the reply into the shared list, and onFinish, which
     * AsyncHttpResponseHandler calls after either success or failure, updates the view.
     */
    private void startDownLoadData(){
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());
        params.put("rate", StringUtils.screenRate(activity)+"");
        // Appending "" turns whatever is stored into a String; a missing uid is sent as an empty
        // string.
        params.put("uid", SharedPreferencesUtil.get(activity, "uid", "")+"");
        params.put("key", SharedPreferencesUtil.get(activity, "loginKey", "")+"");
        //接口所需参数
        params.put("reserve_time", reserve_time);
        params.put("currentPageNum", currentPageNum+"");
        params.put("showPageNum", showPageNum+"");
        params.put("isMoods", type + "");
        params.put("areacode", areaCode);
        client.get("https://api.salon-service.example/Reserve/getBeautyList", params, new AsyncHttpResponseHandler() {
            // Starting at 100 rather than 0 makes a request that never reaches onSuccess count as
            // a failure in onFinish.
            int resultCode = 100;
            String msg = "";
            boolean hasMore = false;
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                LogUtils.e("预约地点列表:" + content);
                if (!StringUtils.isEmpty(content)) {
                    try {
                        JSONObject jb = new JSONObject(content);
                        resultCode = Integer.parseInt(jb.getString("error"));
                        // Only error code 0 leads to parsing; any other code leaves the list as it
                        // was.
                        if(resultCode==0){
                            JSONArray array = jb.getJSONArray("beautyList");
                            setBeautyListData(array);
                            // Parsing runs first, so a JSONException partway through keeps the
                            // rows already added and leaves hasMore false. For example, 10 rows
                            // with a page size of 10 gives true, and 7 rows gives false.
                            hasMore = array.length() >= showPageNum;
                        }
                    } catch (JSONException e) {
                        resultCode = -1;
                        e.printStackTrace();
                    }
                }else{
                    resultCode = -1;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Notified on every outcome, so a list cleared by pull-down shows as empty even
                // when the request fails.
                appointmentAddressAdapter.notifyDataSetChanged();
                mListView.onPullDownRefreshComplete();
                mListView.onPullUpRefreshComplete();
                if(resultCode==0){
                    appointmentAddressAdapter.notifyDataSetChanged();
                    mListView.setHasMoreData(hasMore);
                }else{
                    // Any failure stops further page loading until the next pull-down.
                    mListView.setHasMoreData(false);
                }
            }
        });
    }
    /**
     * Turns each array element into an unchecked model and appends it. getString throws
     * JSONException if any listed field is missing, which stops the loop at that element.
     */
    private void setBeautyListData(JSONArray array) throws JSONException {
        for(int i=0;i<array.length();i++){
            JSONObject job = array.getJSONObject(i);
            AppointmentAddressModel model = new AppointmentAddressModel();
            model.setBeautyUId(job.getString("beautyUId"));
            model.setIsChecked(false);
            String[] list = null;
            List<String> pic = new ArrayList<>();
            String beautyPic = job.getString("beautyPic");
            list = StringUtils.convertStrToArray(beautyPic);
            // Copies the split picture values into a mutable list for the model.
            for (int k =0;k<list.length;k++){
                pic.add(list[k]);
            }
            model.setBeautyPic(pic);
            model.setBeautyTitle(job.getString("beautyTitle"));
            model.setBeautyAddress(job.getString("beautyAddress"));
            model.setBeautyScore(job.getString("beautyScore"));
            model.setLongitude(job.getString("longitude"));
            model.setLatitude(job.getString("latitude"));
            model.setDistance(job.getString("distance"));
            appointmentAddressModels.add(model);
        }
    }
    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        mListView.setLastUpdatedLabel(text);
    }

    private String formatDateTime(long time) {
        // A time of 0 yields an empty label instead of a formatted date.
        if (0 == time) {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }
}
