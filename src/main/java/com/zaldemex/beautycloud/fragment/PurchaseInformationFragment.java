/*
 * Shows the purchase notes for one item. onCreateView inflates the layout, binds the views, reads
 * the item id from the "key" argument, then starts one GET request that carries device parameters
 * and that id. The response handler stores the detail strings in fields during onSuccess. In
 * onFinish it either fills the five text views through setView or shows a toast, chosen by a
 * result code that both callbacks share. initData must run before getData, because the request
 * reads mActivity and key.
 */
package com.zaldemex.beautycloud.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目购买须知介绍
 */

public class PurchaseInformationFragment extends Fragment{

    @InjectView(R.id.startAndEndTime)
    TextView startAndEndTime;
    @InjectView(R.id.cantUseTime)
    TextView cantUseTime;
    @InjectView(R.id.useTime)
    TextView useTime;
    @InjectView(R.id.yuyueTixing)
    TextView yuyueTixing;
    @InjectView(R.id.useRules)
    TextView useRules;

    private Activity mActivity;
    /**
     * Item id sent as itemId; it is the empty string when the arguments hold no "key" entry.
     */
    private String key;
    /**
     * These fields are written in onSuccess and read by setView, which runs only after a zero
     * result code.
     */
    private String effective_start_time;
    private String effective_end_time;
    private String use_start_time;
    private String use_end_time;
    private String days;
    private String days_sel;
    private String bt_know;
    private String noStartTime;

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so the analytics page span covers the time the
        // fragment is resumed. Both calls use the fixed name "MainScreen".
        MobclickAgent.onPageStart("MainScreen"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View currView = inflater.inflate(R.layout.fragment_purchase_information, container, false);
        // Binding must come before getData, since setView writes into these fields once the
        // response arrives.
        ButterKnife.inject(this, currView);
        initData();
        getData();
        return currView;
    }

    /**
     * 初始化
     */
    private void initData() {
        mActivity = getActivity();
        Bundle bundle = getArguments();
        key = bundle.getString("key","");
    }

    /***
     * 获取数据
     */
    private void getData() {
        // Without a connection no request is sent and no message appears; the views keep whatever
        // the layout gives them.
        if(NetWorkUtils.isConnected(mActivity)) {
            AsyncHttpClient mClient = new AsyncHttpClient();
            RequestParams mParams = new RequestParams();
            mParams.put("visitor", AppUtils.getClientType());
            mParams.put("unique_id", AppUtils.getDriverId(mActivity));
            mParams.put("client", AppUtils.getDriverName());
            mParams.put("rate", StringUtils.screenRate(mActivity) + "");
            mParams.put("itemId", key);
            mClient.get("https://api.shop.example/BeautyItem/getShoppingKnow", mParams, new AsyncHttpResponseHandler() {
                // Shared by onSuccess and onFinish. It starts at -1, so a request that finishes
                // without reaching onSuccess ends in the network-error toast.
                int resultCode = -1;
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    LogUtils.e("项目服务详情数据:" + content);
                    if(!StringUtils.isEmpty(content)) {
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            // The "error" field arrives as a string and is parsed to int. Only 0
                            // fills the fields. Any other number stays in resultCode: for example
                            // "3" leads to the parse-failure toast in onFinish.
                            resultCode = Integer.parseInt(jsonObject.getString("error"));
                            if(resultCode == 0) {
                                JSONObject detailsData = jsonObject.getJSONObject("itemServiceDetail");
                                effective_start_time = detailsData.getString("effective_start_time");
                                effective_end_time = detailsData.getString("effective_end_time");
                                use_start_time = detailsData.getString("use_start_time");
                                use_end_time = detailsData.getString("use_end_time");
                                days = detailsData.getString("days");
                                days_sel = detailsData.getString("days_sel");
                                bt_know = detailsData.getString("bt_know");
                                // The JSON key is no_start_time. setView later strips this raw
                                // string into display text.
                                noStartTime = detailsData.getString("no_start_time");
                            }
                        } catch (JSONException e) {
                            // 100 marks a body that could not be read as expected. onFinish treats
                            // it like any code other than 0 and -1.
                            resultCode = 100;
                            e.printStackTrace();
                        }
                    } else {
                        // An empty body is reported the same way as a network error.
                        resultCode = -1;
                    }
                }
                @Override
                public void onFinish() {
                    super.onFinish();
                    // Views are filled here rather than in onSuccess, so every outcome is handled
                    // in one place after the request ends.
                    if(resultCode == 0) {
                        setView();
                    } else if(resultCode == -1) {
                        Toast.makeText(mActivity, mActivity.getString(R.string.net_error), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mActivity, "数据解析失败", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    /**
     * 为控件赋值
     */
    private void setView() {
        startAndEndTime.setText(effective_start_time+"~"+effective_end_time);
        // The four replacements turn a JSON-style array string into plain text. For example,
        // ["a\/b","c"] loses its brackets, has \/ turned into /, and loses its quotes, giving
        // a/b,c.
        noStartTime = noStartTime.replace("[","");
        noStartTime = noStartTime.replace("]","");
        noStartTime = noStartTime.replace("\\/","/");
        noStartTime = noStartTime.replace("\"","");
        cantUseTime.setText(noStartTime);
        useTime.setText(use_start_time+"~"+use_end_time);
        // days is inserted between a fixed prefix and suffix, so days "2" displays as 请提前2预约.
        yuyueTixing.setText("请提前"+days+"预约");
        useRules.setText(bt_know);
    }
}
