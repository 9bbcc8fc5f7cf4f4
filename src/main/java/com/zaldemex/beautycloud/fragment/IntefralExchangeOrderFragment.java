/*
 * Shows a paged list of exchange orders fetched over HTTP, with pull-down refresh and loading of
 * further pages. onCreateView binds the views, reads the host activity, builds the adapter and
 * listeners, then requests the first page. Each request's handler parses orders into the shared
 * orderModels list, which the adapter displays. The handler's onFinish closes both refresh
 * indicators, decides whether more pages exist and switches between the list and an empty-state
 * layout. A generation counter lets a pull-down refresh discard the results of requests started
 * before it.
 */
package com.zaldemex.beautycloud.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.OrderManagerActivity;
import com.zaldemex.beautycloud.adapter.OrderAdapter;
import com.zaldemex.beautycloud.model.OrderModel;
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

public class IntefralExchangeOrderFragment extends Fragment {
    /**
     * Backs every adapter built here. Pages are appended to it, and only a pull-down refresh
     * clears it.
     */
    private List<OrderModel> orderModels=new ArrayList<OrderModel>();
    private OrderAdapter orderAdapter;
    private Boolean isCheckBoxVisable;
    private OrderManagerActivity activity;
    @InjectView(R.id.orderList)
    PullToRefreshListView orderList;
    @InjectView(R.id.noOrderLayout)
    LinearLayout noOrderLayout;
    private Toast mToast = null;
    private boolean mIsStart = true; // 是否是第一次开始

    private int mCurIndex = 0; // 当前页面，从0开始计数
    /**
     * Page size sent as showPageNum, and also the threshold for more data: a page with fewer rows
     * than this ends loading.
     */
    private int showPageNum = 4;
    private int mRefreshGeneration = 0; // 每次下拉刷新递增，丢弃旧请求的结果
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainScreen"); // 统计页面("MainScreen"为页面名称，可自定义)
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_intefral_exchange_order, container, false);
        // Injection must come before initView and setListener, which use orderList and
        // noOrderLayout. initData must also come before them, since the adapter, the listeners and
        // the network check all read activity.
        ButterKnife.inject(this, view);
        initData();
        initView();
        setListener();
        getNetData(mCurIndex,showPageNum);
        return view;
    }

    /**
     * With no connection the toast is shown and both refresh indicators are closed here, because
     * no request is sent and no onFinish will close them.
     */
    private void getNetData(int page,int showpage) {
        if(NetWorkUtils.isConnected(activity)){
            startDownLoadData(page,showpage);
        } else{
            alert(getString(R.string.net_error));
            orderList.onPullDownRefreshComplete();
            orderList.onPullUpRefreshComplete();
        }
    }

    private void startDownLoadData(int page,int showpage) {
        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());
        params.put("rate", StringUtils.screenRate(activity) + "");
        params.put("key", String.valueOf(SharedPreferencesUtil.get(activity,"loginKey","")));
        params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity,"uid","")));
        params.put("currentPageNum", page + "");
        params.put("showPageNum", showpage + "");
        // Captures the counter at send time. A pull-down refresh increments mRefreshGeneration, so
        // a response from an older request no longer matches and its rows are not added.
        final int generation = mRefreshGeneration;
        httpClient.get("https://api.shop.example/ExchangeOrder/getExchangeOrderList", params,
                new AsyncHttpResponseHandler() {
                    // 100 marks a request whose onSuccess never ran. onFinish treats it, like any
                    // nonzero server code other than -1, as having no more data.
                    int resultCode = 100;
                    int count = 0;
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        LogUtils.e("TAG:onSuccess:" + content);
                        if (!StringUtils.isEmpty(content)) {
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(content);
                                resultCode = Integer.parseInt(jsonObject.getString("error"));
                                // For a stale response resultCode is 0 but count stays 0, so
                                // onFinish sets no more data and sets visibility from the current
                                // list.
                                if (resultCode == 0 && generation == mRefreshGeneration) {
                                    JSONArray array = jsonObject.getJSONArray("exchangeOrderList");
                                    count = array.length();
                                    setExchangeOrderListData(array);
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
                        // Runs after success or failure, so every completed request resets the
                        // indicators and the update label.
                        orderAdapter.notifyDataSetChanged();
                        orderList.onPullDownRefreshComplete();
                        orderList.onPullUpRefreshComplete();
                        setLastUpdateTime();
                        if (resultCode == -1) {
                            orderList.setHasMoreData(false);
                        } else {
                            if (resultCode == 0){
                                // With showPageNum 4, a page of 4 rows leaves loading on and a
                                // page of 3 stops it. A total that is an exact multiple of 4 costs
                                // one extra request that returns no rows.
                                orderList.setHasMoreData(count >= showPageNum);
                                if (orderModels.size() > 0) {
                                    noOrderLayout.setVisibility(View.GONE);
                                    orderList.setVisibility(View.VISIBLE);
                                } else {
                                    noOrderLayout.setVisibility(View.VISIBLE);
                                    orderList.setVisibility(View.GONE);
                                }
                            }
                            else {
                                orderList.setHasMoreData(false);
                            }
                        }
                    }
                });
    }
    /**
     * Appends one OrderModel per element. A missing key throws after earlier rows have already
     * been added, and the caller then sets resultCode to -1.
     */
    private void setExchangeOrderListData(JSONArray array) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.getJSONObject(i);
            OrderModel orderModel=new OrderModel();
            orderModel.setGoodId(jsonObject.getString("goodId"));
            orderModel.setGoodTitle(jsonObject.getString("goodTitle"));
            orderModel.setGoodScore(jsonObject.getString("goodScore"));
            orderModel.setGoodPrice(jsonObject.getString("goodPrice"));
            orderModel.setOrderId(jsonObject.getString("orderId"));
            orderModel.setNum(jsonObject.getString("num"));
            orderModel.setGoodPic(jsonObject.getString("goodPic"));
            orderModel.setStatus(jsonObject.getString("status"));
            orderModels.add(orderModel);
        }
    }

    private void setListener() {
        // Toggling edit mode replaces the adapter with one carrying the checkbox flag, backed by
        // the same orderModels list.
        activity.setEditClickListener(new OrderManagerActivity.OnEditClickListener() {
            @Override
            public void isEditState(Boolean bolean) {
                isCheckBoxVisable=bolean;
                orderAdapter=new OrderAdapter(activity,orderModels,isCheckBoxVisable);
                orderList.getRefreshableView().setAdapter(orderAdapter);

            }
        });
        orderList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The generation bump comes before the clear, so any in-flight page is dropped
                // rather than mixed into the new list. The request then asks for page index 1.
                mIsStart = true;
                mCurIndex = 1;
                mRefreshGeneration++;
                orderModels.clear();
                orderList.getRefreshableView().setAdapter(orderAdapter);
                getNetData(mCurIndex, showPageNum);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advances the page index before requesting, and the next page's rows are appended
                // to orderModels.
                mIsStart = false;
                mCurIndex++;
                getNetData(mCurIndex, showPageNum);
            }
        });
    }

    private void initData() {
        activity=(OrderManagerActivity) getActivity();
        isCheckBoxVisable=false;
    }

    private void initView() {
        orderList.setPullLoadEnabled(false);
        orderList.setScrollLoadEnabled(true);
        orderList.doPullRefreshing(true, 1000);
        setLastUpdateTime();
        orderAdapter= new OrderAdapter(activity,orderModels,isCheckBoxVisable);
        orderList.getRefreshableView().setAdapter(orderAdapter);
        // When the view is first created the list is still empty here, so the empty-state layout
        // shows until a response with rows arrives.
        if (orderModels.size() > 0) {
            noOrderLayout.setVisibility(View.GONE);
            orderList.setVisibility(View.VISIBLE);
        } else {
            noOrderLayout.setVisibility(View.VISIBLE);
            orderList.setVisibility(View.GONE);
        }
    }
    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        orderList.setLastUpdatedLabel(text);
    }

    private String formatDateTime(long time) {
        // A zero time gives an empty label. setLastUpdateTime always passes the current time,
        // which is formatted as month-day hour:minute.
        if (0 == time) {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }


    public void alert(String content) {
        // A single Toast is reused, so a new message replaces the text of the one showing instead
        // of queuing another.
        if (mToast == null) {
            mToast = Toast.makeText(activity, content,Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            mToast.setText(content);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }
}
