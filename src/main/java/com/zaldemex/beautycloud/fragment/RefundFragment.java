/*
 * Lists the user's orders of one type, taken from the "type" argument, in pages fetched from
 * getUserOrderList. Pulling down resets to page 1 and clears the shared model list; pulling up or
 * scrolling requests the next page. Each response appends rows through setData. onFinish then
 * refreshes the adapter and chooses among a normal state, a "no more data" state and the
 * empty-state view, using a result code that both callbacks share. mIsStart and mCurIndex carry
 * the paging state between the refresh listener and the response handler.
 */
package com.zaldemex.beautycloud.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.adapter.AppointmentAdapter;
import com.zaldemex.beautycloud.model.AppointmentModel;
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
 * 退款单
 */

public class RefundFragment extends Fragment{

    private Activity mActivity;
    @InjectView(R.id.appointmentList)
    PullToRefreshListView appointmentList;
    @InjectView(R.id.noProjectView)
    RelativeLayout noProjectView;
    @InjectView(R.id.toBuyProject)
    Button toBuyProject;

    /**
     * True while the first page is loading. An empty first page shows the empty view; an empty
     * later page only ends paging.
     */
    private boolean mIsStart = true;
    /**
     * 1-based page number sent as p; limit is the page size sent with each request.
     */
    private int mCurIndex = 1;
    private int limit = 10;
    private String type = "";

    /**
     * Label format for the last refresh time, month-day hour:minute.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private AppointmentAdapter appointmentAdapter;
    /**
     * The same list instance is given to the adapter, cleared on pull-down and appended to in
     * setData, so the adapter sees changes once notifyDataSetChanged runs.
     */
    private List<AppointmentModel> appointmentModels = new ArrayList<AppointmentModel>();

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View currView = inflater.inflate(R.layout.fragment_no_appointment,null);
        ButterKnife.inject(this, currView);
        initData();
        initView();
        setListener();
        return currView;
    }

    /**
     * 初始化
     */
    private void initData() {
        mActivity = getActivity();
        Bundle bundle = getArguments();
        // Empty string when the arguments hold no "type" entry; it is sent as is with each
        // request.
        type = bundle.getString("type","");
        LogUtils.e("Type:" + type);
    }

    private void initView() {
        noProjectView.setVisibility(View.GONE);
        appointmentList.setVisibility(View.VISIBLE);
        // Loading on scroll starts off and is switched on only after a page loads with rows
        // (result code 0 in onFinish).
        appointmentList.setPullLoadEnabled(false);
        appointmentList.setScrollLoadEnabled(false);
        // Starts the first refresh after a 500 ms delay. The adapter is attached just below and
        // holds the same model list.
        appointmentList.doPullRefreshing(true, 500L);
        setLastUpdateTime();
        appointmentAdapter = new AppointmentAdapter(mActivity, appointmentModels);
        appointmentList.getRefreshableView().setAdapter(appointmentAdapter);
    }

    /**
     * 设置下拉刷新监听
     **/
    private void setListener() {
        appointmentList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Going back to page 1 and clearing the list keeps a refresh from appending
                // duplicates of rows already shown.
                mIsStart = true;
                mCurIndex = 1;
                appointmentModels.clear();
                appointmentList.getRefreshableView().setAdapter(appointmentAdapter);
                startDownLoadData();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mIsStart = false;
                // The page number goes up before the request, so p is always one above the last
                // page requested.
                mCurIndex = mCurIndex + 1;
                startDownLoadData();
            }
        });
    }

    /**
     * 下载退款单数据
     */
    private void startDownLoadData() {
        AsyncHttpClient mClient = new AsyncHttpClient();
        RequestParams mParams = new RequestParams();
        mParams.put("visitor", AppUtils.getClientType());
        mParams.put("unique_id",AppUtils.getDriverId(mActivity));
        mParams.put("client", AppUtils.getDriverName());
        mParams.put("rate",StringUtils.screenRate(mActivity)+"");
        // Login values come from shared preferences with "" as the default, and String.valueOf
        // turns them into text for the query.
        mParams.put("uid", String.valueOf(SharedPreferencesUtil.get(mActivity, "uid", "")));
        mParams.put("key",String.valueOf(SharedPreferencesUtil.get(mActivity,"loginKey","")));
        mParams.put("type",type);
        mParams.put("p",mCurIndex+"");
        mParams.put("limit",limit+"");
        mClient.get("https://api.shop.example/ReserveOrder/getUserOrderList", mParams, new AsyncHttpResponseHandler() {
            String msg = "";
            // Starts at -1, so a request that ends without onSuccess is treated as "no more data".
            int resultCode = -1;
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                LogUtils.e("退款单列表:" + content);
                if(!StringUtils.isEmpty(content)) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        resultCode = Integer.parseInt(jsonObject.getString("error"));
                        if(resultCode == 0) {
                            JSONArray data = jsonObject.getJSONArray("data");
                            if(data.length()>0) {
                                setData(data);
                            } else {
                                // An empty data array means the list is empty when it happens on
                                // the first page (100), and that paging has ended when it happens
                                // on a later page (-1). For example, page 1 with [] shows
                                // noProjectView, while page 3 with [] only stops paging.
                                resultCode = mIsStart ? 100 : -1;
                            }
                        }
                    } catch (JSONException e) {
                        // A JSON error, including a missing field inside setData, is treated as
                        // "no more data". Rows appended before the failing item stay in the list.
                        resultCode = -1;
                        e.printStackTrace();
                    }
                } else {
                    resultCode = -1;
                }
            }
            @Override
            public void onFinish() {
                super.onFinish();
                // Runs for every outcome, so any rows setData added are shown. Both completion
                // calls end whichever refresh direction was active.
                appointmentAdapter.notifyDataSetChanged();
                appointmentList.onPullDownRefreshComplete();
                appointmentList.onPullUpRefreshComplete();
                setLastUpdateTime();
                // -1 stops paging; 0 enables scroll loading and allows more pages; 100 swaps in
                // the empty view; any other server error code also stops paging.
                if(resultCode == -1) {
                    appointmentList.setHasMoreData(false);
                } else if(resultCode == 0) {
                    appointmentList.setScrollLoadEnabled(true);
                    appointmentList.setHasMoreData(true);
                } else if(resultCode == 100){
                    // Only initView hides noProjectView, so after this the list stays hidden for
                    // the life of this view.
                    noProjectView.setVisibility(View.VISIBLE);
                    appointmentList.setVisibility(View.GONE);
                } else {
                    appointmentList.setHasMoreData(false);
                }
            }
        });
    }

    /**
     * 为appointmentModels添加数据
     */
    private void setData(JSONArray data) throws JSONException {
        // Each item sets the common fields: order_id, item_id, status and type. Type "1" also
        // reads img, title, price, total and expense_time. Type "2" reads item_title, reserve_time
        // and beauty. Any other type keeps only the common fields. A missing key throws
        // JSONException, which ends the loop.
        for(int i=0;i<data.length();i++) {
            //赋值
            JSONObject mItemData = data.getJSONObject(i);
            AppointmentModel appointmentModel = new AppointmentModel();
            String mType = mItemData.getString("type");
            appointmentModel.setOrder_id(mItemData.getString("order_id"));
            appointmentModel.setItem_id(mItemData.getString("item_id"));
            appointmentModel.setStatus(mItemData.getString("status"));
            appointmentModel.setType(mType);
            if(mType.equals("1")) {
                String urls = mItemData.getString("img");
                // The img string is split into an array by StringUtils.convertStrToArray and then
                // copied into a list for the model.
                String[] imgs = StringUtils.convertStrToArray(urls);
                List<String> strings = new ArrayList<>();
                for(int j=0;j<imgs.length;j++) {
                    strings.add(imgs[j]);
                }
                appointmentModel.setImg(strings);
                appointmentModel.setTitle(mItemData.getString("title"));
                appointmentModel.setPrice(mItemData.getString("price"));
                appointmentModel.setTotal(mItemData.getString("total"));
                appointmentModel.setExpense_time(mItemData.getString("expense_time"));
            } else if(mType.equals("2")) {
                appointmentModel.setItem_title(mItemData.getString("item_title"));
                appointmentModel.setReserve_time(mItemData.getString("reserve_time"));
                appointmentModel.setBeauty(mItemData.getString("beauty"));
            }
            appointmentModels.add(appointmentModel);
        }
    }

    /***
     * 设置下拉刷新时间
     */
    private void setLastUpdateTime() {
        // Stamps the label with the current time; it runs at setup and after every request
        // finishes.
        String text = formatDateTime(System.currentTimeMillis());
        appointmentList.setLastUpdatedLabel(text);
    }

    private String formatDateTime(long time) {
        // Zero yields an empty label. The only caller passes System.currentTimeMillis(), so it
        // always formats a real time.
        if (0 == time) {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }
}
