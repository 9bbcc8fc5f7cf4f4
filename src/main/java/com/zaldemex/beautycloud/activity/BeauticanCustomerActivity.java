/*
 * Shows a beautician's customers as a paged pull-to-refresh list fetched from a customer-list
 * endpoint. A pull-down resets to page 1 and clears the shared myBeauticanModels list, and a
 * pull-up asks for the next page. startDownLoadData sends the paged request. Its onSuccess parses
 * rows into myBeauticanModels through setData. Its onFinish refreshes the adapter, ends the
 * refresh indicator and uses the result code to decide whether more pages may load.
 */
package com.zaldemex.beautycloud.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.adapter.MyBeauticanAdapter;
import com.zaldemex.beautycloud.model.MyBeauticanModel;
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

/**
 * 美容师的客户
 */
public class BeauticanCustomerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * This list is shared with the adapter: setData appends to it and a pull-down clears it, so
     * the adapter must be notified after each change.
     */
    private List<MyBeauticanModel> myBeauticanModels = new ArrayList<>();
    private MyBeauticanAdapter myBeauticanAdapter;

    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.rightText)
    TextView rightText;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.mListView)
    PullToRefreshListView mListView;

    private boolean mIsStart = true;
    /**
     * A one-based page number sent as "p": it is reset to 1 on pull-down and incremented on
     * pull-up.
     */
    private int mCurIndex = 1;//当前页
    private int limit = 10;
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_beautican);
        ButterKnife.inject(this);
        initData();
        initView();
        setListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Requests a pull-down refresh on every resume, so on first launch this follows the
        // refresh already requested in initView.
        mListView.doPullRefreshing(true, 500);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initData() {
        activity = this;
    }

    private void initView() {
        title.setText(getString(R.string.profile_register_beautican_my_customer));
        rightText.setVisibility(View.GONE);
        // Loading more by pull-up or scroll stays off until the first response arrives, when
        // onFinish turns scroll loading on.
        mListView.setPullLoadEnabled(false);
        mListView.setScrollLoadEnabled(false);
        mListView.doPullRefreshing(true, 500);
        setLastUpdateTime();
        myBeauticanAdapter = new MyBeauticanAdapter(activity, myBeauticanModels);
        mListView.getRefreshableView().setAdapter(myBeauticanAdapter);
    }

    private void setListener() {
        backImage.setOnClickListener(this);

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
                mIsStart = true;//刷新数据
                mCurIndex = 1;
                if (NetWorkUtils.isConnected(activity)) {
                    // Clearing the rows first makes page 1 replace, rather than extend, what was
                    // shown. Setting the adapter again redraws the now empty list.
                    myBeauticanModels.clear();
                    mListView.getRefreshableView().setAdapter(myBeauticanAdapter);
                    startDownLoadData();
                } else {
                    alert(getString(R.string.net_error));
                    // With no network, the indicator must be stopped here, because no request runs
                    // that would reach onFinish.
                    mListView.onPullDownRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
                mIsStart = false;
                // The list is not cleared here, so the next page's rows are appended. For example,
                // with limit 10, page 2 adds rows 11 to 20.
                mCurIndex = mCurIndex + 1;
                startDownLoadData();
            }
        });
    }

    //我的客户
    private void startDownLoadData() {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());
        params.put("rate", StringUtils.screenRate(activity) + "");

        params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
        params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));

        params.put("p", mCurIndex + "");//当前页
        params.put("limit", limit + "");//每页数量

        asyncHttpClient.get("https://api.salonapp.example/Letter/getCustomerList", params, new AsyncHttpResponseHandler() {
            // A per-request flag read by onFinish. 0 means rows were added, 100 means an empty
            // page or that onSuccess never ran, and -2 means the JSON could not be parsed. Any
            // other server error code passes through unchanged.
            int resultCode = 100;
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                LogUtils.e("我的客户:"+content);

                try {
                    JSONObject jsonObject = new JSONObject(content);
                    resultCode = Integer.parseInt(jsonObject.getString("error"));
                    if (resultCode == 0) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (jsonArray.length() > 0) {
                            setData(jsonArray);
                        } else {
                            // An empty data array counts as the end of the list. For example, if
                            // page 3 returns [], onFinish stops further loading.
                            resultCode = 100;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // This also covers a missing key in any row read by setData. Rows appended
                    // before the failing one stay in the list.
                    resultCode = -2;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after the response handling, so the adapter sees the rows added in
                // onSuccess. Both completion calls are made because this one handler serves
                // pull-down and pull-up alike.
                myBeauticanAdapter.notifyDataSetChanged();
                mListView.onPullDownRefreshComplete();
                mListView.onPullUpRefreshComplete();

                mListView.setScrollLoadEnabled(true);
                setLastUpdateTime();
                // Only code 0 leaves more pages available. Every other outcome marks the list as
                // having no more data.
                if (resultCode == 0) {//数据成功获取
                    mListView.setHasMoreData(true);
                } else if (resultCode == -2) {
                    alert(getString(R.string.data_parms_error));
                    mListView.setHasMoreData(false);
                } else if (resultCode == 100) {//空数据
                    mListView.setHasMoreData(false);
                } else {
                    mListView.setHasMoreData(false);
                }
            }
        });
    }

    /**
     * Turns each array element into a row model, in order, and appends it. getString throws
     * JSONException for any missing key, which stops the loop at that element.
     */
    private void setData(JSONArray jsonArray) throws JSONException {
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            MyBeauticanModel model = new MyBeauticanModel();
            model.setListid(object.getString("listid"));

            model.setBeauticianUid(object.getString("uid"));
            model.setBeauticianFace(object.getString("face"));
            model.setBeauticianName(object.getString("username"));

            model.setTime(object.getString("time"));
            model.setContent(object.getString("content"));
            model.setUnReader(object.getString("unReader"));

            model.setIsBeautican(true);
            myBeauticanModels.add(model);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImage:
                finish();
                break;
        }
    }


    /**
     * 上次刷新时间
     */
    private void setLastUpdateTime() {
        // The label shows the current time as month-day hour:minute. It is set once on creation
        // and again after each response.
        String text = formatDateTime(System.currentTimeMillis());
        mListView.setLastUpdatedLabel(text);
    }

    private String formatDateTime(long time) {
        // A zero time gives an empty label instead of a formatted epoch.
        if (0 == time) {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }
}
