/*
 * Shows the refund details of one order: the order id comes from the launching Intent, a GET
 * request fetches the refunded amount, the refund method and a log of progress steps, and the
 * steps fill a list under a header that shows amount and method. onCreate fixes the order: view
 * injection, reading the intent, building header and adapter, wiring the back button, then the
 * request. The response handler parses into the activity's fields and the shared model list during
 * onSuccess, and onFinish then chooses between filling the views, a network-error alert or the
 * server's message.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.zaldemex.beautycloud.adapter.RefundStationAdapter;
import com.zaldemex.beautycloud.model.RefundStationModel;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: --- 退款进度 ---
 */
public class AppointmentRefundStationActivity extends BaseActivity {

    @InjectView(R.id.rightText)
    TextView rightText; // 右边按钮
    @InjectView(R.id.title)
    TextView title; // 标题
    @InjectView(R.id.backImage)
    ImageView backImage; // 返回按钮

    @InjectView(R.id.orderStationList)
    ListView mListView;

    /**
     * Inflated in initView and added above the list rows; hidden when there is no network
     * connection.
     */
    private LinearLayout headView;                  // 头布局
    private TextView refundPriceTv;                 // 退款金额
    private TextView refundTypeTv;                  // 退款方式
    private String refundMoney, refundType;
    private String orderId;
    /**
     * Same list object the adapter reads; the response handler appends one model per refund log
     * entry and never clears it.
     */
    private List<RefundStationModel> refundStationModels = new ArrayList<>();
    private RefundStationAdapter refundStationAdapter;

    @Override
    public void onResume() {
        super.onResume();
        // Analytics sessions are paired: started here and ended in onPause.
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
        setContentView(R.layout.activity_order_station);
        // Injection must precede initView, and initData must precede both initView and getData,
        // since those use the injected views, the activity field and orderId.
        ButterKnife.inject(this);
        initData();
        initView();
        setListener();
        getData();
    }

    /**
     * @Description:获得数据
     */
    private void getData() {
        if (NetWorkUtils.isConnected(activity)) {
            AsyncHttpClient client = new AsyncHttpClient();
            // AsyncHttpClient----设置request参数
            RequestParams params = new RequestParams();
            params.put("visitor", AppUtils.getClientType());
            params.put("unique_id", AppUtils.getDriverId(activity));
            params.put("client", AppUtils.getDriverName());
            params.put("rate", StringUtils.screenRate(activity) + "");
            params.put("key", SharedPreferencesUtil.get(activity, "loginKey", "") + "");
            params.put("uid", SharedPreferencesUtil.get(activity, "uid", "") + "");
            // orderId is the intent extra read in initData, passed on as received.
            params.put("order_id", orderId);
            // The logged URL leaves out the key parameter that the request itself carries.
            LogUtils.e("地址:https://api.shop.example/ReserveOrder/getRefundDetail?" + "visitor=" + AppUtils.getClientType() + "&" +
                    "unique_id" + "=" + AppUtils.getDriverId(activity) + "&" +
                    "client" + "=" + AppUtils.getDriverName() + "&" +
                    "rate" + "=" + StringUtils.screenRate(activity) + "&" +
                    "uid=" + SharedPreferencesUtil.get(activity, "uid", "") + "&" +
                    "order_id=" + orderId);
            client.get("https://api.shop.example/ReserveOrder/getRefundDetail", params, new AsyncHttpResponseHandler() {

                // Starts at 100, which is neither success nor network error, so if no callback
                // changes it onFinish falls through to alerting msg, which is still empty.
                int resultCode = 100;
                String msg = "";

                @Override
                public void onStart() {
                    super.onStart();
                    showRequestDialog(getString(R.string.now_loading));
                }

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    LogUtils.e("TAG:退款:" + content);
                    if (!StringUtils.isEmpty(content)) {
                        try {
                            JSONObject object = new JSONObject(content);
                            // The error field arrives as a string and is parsed; 0 means success,
                            // and any other number makes onFinish alert the server's msg. Example:
                            // {"error":"2","msg":"text"} leaves resultCode 2 and msg "text".
                            resultCode = Integer.parseInt(object.getString("error"));
                            if (resultCode == 0) {
                                JSONObject detailJSONObject = object.getJSONObject("detail");
                                refundMoney = detailJSONObject.getString("refundMoney");
                                refundType = detailJSONObject.getString("refundType");
                                JSONArray refundLogArray = detailJSONObject.getJSONArray("refundLog");
                                // Each refundLog entry becomes one model: its title goes into
                                // title and its content into timeAndStation.
                                for (int i = 0; i < refundLogArray.length(); i++) {
                                    RefundStationModel refundStationModel = new RefundStationModel();
                                    JSONObject refundLogObject = refundLogArray.getJSONObject(i);
                                    refundStationModel.setTitle(refundLogObject.getString("title"));
                                    refundStationModel.setTimeAndStation(refundLogObject.getString("content"));
                                    refundStationModels.add(refundStationModel);
                                }
                            } else {
                                msg = object.getString("msg");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Malformed JSON or a missing key is reported the same way as a
                            // network failure.
                            resultCode = -1;
                        }
                    } else {
                        // An empty body also counts as failure, so the network error alert is
                        // shown.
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
                    closeRequestDialog();
                    // onFinish runs after onSuccess or onFailure, so the dialog closes and exactly
                    // one outcome is shown once resultCode is settled: 0 fills the views, -1 shows
                    // the network error, any other value shows the server message.
                    if (resultCode == 0) {
                        setView();
                    } else if (resultCode == -1) {
                        alert(getString(R.string.net_error));
                    } else {
                        alert(msg);
                    }
                }
            });
        } else {
            alert(getString(R.string.net_error));
            // Relies on initView having already created headView; hiding it keeps the empty amount
            // and method labels off screen.
            headView.setVisibility(View.GONE);
        }
    }

    /**
     * Reached only after a successful parse; copies the parsed amount and method into the header
     * and tells the adapter that the shared list has new entries.
     */
    private void setView() {
        refundPriceTv.setText(refundMoney);
        refundTypeTv.setText(refundType);
        refundStationAdapter.notifyDataSetChanged();
    }

    /**
     * @Description:初始化数据
     */
    private void initData() {
        // The inherited activity field is set first because every later step uses it as the
        // Context.
        activity = this;
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
    }

    /**
     * @Description:初始化View
     */
    private void initView() {
        rightText.setVisibility(View.GONE);
        title.setText("退款详情");
        headView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.activity_refund_details_header, null);
        refundPriceTv = (TextView) headView.findViewById(R.id.refundPriceTv);
        refundTypeTv = (TextView) headView.findViewById(R.id.refundTypeTv);
        // The header is added before setAdapter; on older Android versions adding a header after
        // an adapter is set throws.
        mListView.addHeaderView(headView);
        // The adapter receives the same list that onSuccess fills later, which is why setView only
        // needs notifyDataSetChanged.
        refundStationAdapter = new RefundStationAdapter(activity, refundStationModels);
        mListView.setAdapter(refundStationAdapter);
    }

    /**
     * @Description:初始化listener
     */
    private void setListener() {
        backImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The back button just finishes this activity.
                activity.finish();
            }
        });
    }
}
