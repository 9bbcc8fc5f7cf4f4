/*
 * Shows the branch list for the id passed in the "ids" extra, sending the device's stored
 * coordinates with the request. onCreate runs initData, initView and setListener in that order.
 * Each pull-down clears the shared salesBranchModels list and calls getData. Its async handler
 * appends parsed rows through setData, then in onFinish refreshes the adapter, ends the refresh
 * indicators and sets whether more data exists. The location button opens a map for the first
 * branch in the list.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.adapter.SalesBranchAdapter;
import com.zaldemex.beautycloud.config.Application;
import com.zaldemex.beautycloud.model.SalesBranchModel;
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
 * 销售分店
 */
public class SalesBranchActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.salesBranchListView)
    PullToRefreshListView salesBranchListView;
    @InjectView(R.id.locationImage)
    ImageView locationImage;
    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.loadingProgressBar)
    ProgressBar loadingProgressBar;

    private SalesBranchAdapter salesBranchAdapter;
    /**
     * Shared between the adapter and the network handler; cleared on pull-down, appended by
     * setData, and followed by notifyDataSetChanged so the list redraws.
     */
    private List<SalesBranchModel> salesBranchModels = new ArrayList<>();
    private String alertsId;
    private Application application;
    private String lattitude;
    private String longitude;
    @Override
    public void onResume() {
        super.onResume();
        // Analytics sessions are paired with the lifecycle, started in onResume and ended in
        // onPause.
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
        setContentView(R.layout.activity_sales_branch);
        // Must run before initView and setListener, which dereference the injected views.
        ButterKnife.inject(this);
        // initData goes first because it sets activity, which the adapter in initView and every
        // getData request use.
        initData();
        initView();
        setListener();
    }

    private void setListener() {
        backImage.setOnClickListener(this);
        salesBranchListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新
                mIsStart = true;
                // Notifying right after clearing keeps the adapter consistent with the now empty
                // list while the request is in flight.
                salesBranchModels.clear();
                salesBranchAdapter.notifyDataSetChanged();
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up loading is disabled in initView, so this only records the direction.
                mIsStart = false;
            }
        });
        locationImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards the get(0) calls below; with no rows loaded the tap does nothing.
                if (salesBranchModels.isEmpty()) {
                    return;
                }
                Intent intent = new Intent(activity, BeautySalonLocationActivity.class);
                // Only the first branch is passed on; the extra keys must match those the
                // receiving activity reads.
                intent.putExtra("name", salesBranchModels.get(0).getName());
                intent.putExtra("addrees", salesBranchModels.get(0).getAddress());
                intent.putExtra("longitude", salesBranchModels.get(0).getLongitude());
                intent.putExtra("latitude", salesBranchModels.get(0).getLatitude());
                activity.startActivity(intent);
            }
        });
    }

    private void getData() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // Values missing from SharedPreferences default to "", so key and uid are sent as empty
        // strings before login.
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());
        params.put("rate", StringUtils.screenRate(activity) + "");
        params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
        params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
        params.put("id", alertsId);
        params.put("latitude", lattitude);
        params.put("longitude", longitude);
        LogUtils.e("TAGlattitude:" + lattitude);
        LogUtils.e("TAGlongitude:" + longitude);
        LogUtils.e("地址:" + "https://api.beautyapp.example/Flash/getAnnexList" + "?visitor=" + AppUtils.getClientType() + "&"
                + "unique_id" + "=" + AppUtils.getDriverId(activity) + "&"
                + "client" + "=" + AppUtils.getDriverName() + "&"
                + "rate" + "=" + StringUtils.screenRate(activity) + "&"
                + "uid=" + String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")) + "&"
                + "key=" + "***" + "&"
                + "id=" + alertsId + "&"+"longitude" + longitude +"&"+"latitude"  +lattitude);

        // The handler's callbacks are where results land; onFinish follows either onSuccess or
        // onFailure and does all UI wrap-up in one place.
        client.get("https://api.beautyapp.example/Flash/getAnnexList", params, new AsyncHttpResponseHandler() {
            // 100 means no rows or a nonzero "error" from the server, 0 means rows were added, and
            // -1 means an empty body, unparseable JSON or a failed request. It starts at 100 so any
            // outcome not set below counts as "no more data".
            int resultCode = 100;

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                LogUtils.e("销售分店数据:" + response);
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject allResult = new JSONObject(response);
                        // Any nonzero "error" other than -1 is left as is and ends with
                        // setHasMoreData(false); an "error" of -1 takes the same path as a failed
                        // request.
                        resultCode = Integer.parseInt(allResult.getString("error"));
                        if (resultCode == 0) {
                            //数据正确
                            JSONArray dataArray = allResult.getJSONArray("data");
                            // For example {"error":"0","data":[]} resets resultCode to 100, so the
                            // list reports no more data rather than success.
                            if (dataArray.length() > 0) {
                                setData(dataArray);
                            } else {
                                resultCode = 100;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // If setData throws on, say, the third of three rows, the first two are
                        // already in the list and stay visible, but onFinish still shows the
                        // network error.
                        resultCode = -1;
                    }
                } else {
                    resultCode = -1;
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                resultCode = -1;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs whatever the outcome, so the spinner is hidden and both pull states are
                // ended even after a failure.
                salesBranchAdapter.notifyDataSetChanged();
                salesBranchListView.onPullDownRefreshComplete();
                salesBranchListView.onPullUpRefreshComplete();
                loadingProgressBar.setVisibility(View.GONE);
                setLastUpdateTime();
                if (resultCode == -1) {
                    //网络请求错误
                    alert(getString(R.string.net_error));
                    // Returning here skips the visibility change below, so a failed first load
                    // leaves the list's visibility as it was.
                    salesBranchListView.setHasMoreData(false);
                    return;
                }
                if (resultCode == 0) {
                    //数据正确
                    salesBranchListView.setVisibility(View.VISIBLE);
                    //有数据
                    salesBranchListView.setHasMoreData(true);
                } else {
                    salesBranchListView.setHasMoreData(false);
                }
            }
        });


    }

    /**
     * 添加数据
     *
     * @param dataArray
     */
    private void setData(JSONArray dataArray) throws JSONException {
        // Appends without checking for duplicates, so a repeated id becomes a second row; any
        // missing key throws and stops the loop at that row.
        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject jsonObject = dataArray.getJSONObject(i);
            SalesBranchModel salesBranchModel = new SalesBranchModel();
            salesBranchModel.setId(jsonObject.getString("id"));
            salesBranchModel.setName(jsonObject.getString("name"));
            salesBranchModel.setTel(jsonObject.getString("tel"));
            salesBranchModel.setAddress(jsonObject.getString("address"));
            salesBranchModel.setLongitude(jsonObject.getString("longitude"));
            salesBranchModel.setLatitude(jsonObject.getString("latitude"));
            salesBranchModel.setDistance(jsonObject.getString("distance"));
            salesBranchModels.add(salesBranchModel);
        }
    }

    private void initData() {
        activity = this;
        Intent intent = getIntent();
        // Null when the caller sent no "ids" extra; it is then passed as the "id" parameter
        // unchanged.
        alertsId = intent.getStringExtra("ids");
        application = Application.getApplication();
        // Coordinates are read once here, so later refreshes keep sending these values even if
        // Application's fields change.
        lattitude = Application.latitude;
        longitude = Application.longitude;
    }

    private void initView() {
        //设置是否可以上拉加载.
        salesBranchListView.setPullLoadEnabled(false);
        salesBranchListView.setScrollLoadEnabled(false);
        //设置首次自动刷新
        salesBranchListView.doPullRefreshing(true, 500);
        setLastUpdateTime();
        // The adapter wraps the same list that getData fills and that the refresh listener and
        // onFinish refresh.
        salesBranchAdapter = new SalesBranchAdapter(activity, salesBranchModels);
        salesBranchListView.getRefreshableView().setAdapter(salesBranchAdapter);

    }

    /**
     * 更新刷新的时间
     */
    private void setLastUpdateTime() {
        // Called at start and after every request, so the label shows when the last attempt ended,
        // whether it succeeded or failed.
        String text = formatDateTime(System.currentTimeMillis());
        salesBranchListView.setLastUpdatedLabel(text);
    }

    private String formatDateTime(long time) {
        // A zero timestamp yields an empty label instead of a formatted time.
        if (0 == time) {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }

    /**
     * 刷新时间的格式
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * 是否是刷新
     */
    private boolean mIsStart = true;

    @Override
    public void onClick(View v) {
        // Only backImage is routed here; locationImage has its own listener in setListener.
        switch (v.getId()) {
            case R.id.backImage:
                //后退
                finishPage();
                break;
        }
    }
}
