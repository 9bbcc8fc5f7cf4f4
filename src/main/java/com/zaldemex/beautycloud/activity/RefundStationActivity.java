/*
 * Shows the refund details for one order. onCreate reads orderId from the launching intent, binds
 * the views, and builds a list whose header shows the refund amount and type. It then asks the
 * server for the refund status. The reply handler parses the result into refundMoney, refundType
 * and the row list that the adapter also holds, and onFinish either refreshes the header and list
 * or shows an alert. initData must run before initView and getData, which use activity and
 * orderId, and initView must build headView and the adapter before any reply reaches setView.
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
 * 退款详情
 *
 */
public class RefundStationActivity extends BaseActivity {

    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.rightText)
    TextView rightText;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.orderStationList)
    ListView mListView;

    /**
     * These are the header's views, kept as fields so that setView can fill them once the reply
     * arrives.
     */
    private TextView refundPriceTv, refundTypeTv;
    private LinearLayout headView;
    private RefundStationAdapter refundStationAdapter;
    /**
     * The adapter is given this same list instance in initView, and rows parsed from the reply are
     * added to it. Replacing it with a new list would leave the adapter showing the old one.
     */
    private List<RefundStationModel> refundStationModels = new ArrayList<>();

    /**
     * orderId comes from the intent, and the other two strings are filled from the reply before
     * setView displays them.
     */
    private String orderId, refundMoney, refundType;

    @Override
    public void onResume() {
        super.onResume();
        // Reports the resume to the analytics agent, and the onPause call below reports the
        // matching pause.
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
        // Must run before initView and setListener, which use the bound fields. A view missing
        // from the layout throws here.
        ButterKnife.inject(this);
        initData();
        initView();
        setListener();
        // Runs last because it needs orderId and, in both of its branches, views that initView set
        // up.
        getData();
    }

    private void getData() {
        // When offline, no request is sent. An alert is shown and the header is hidden, so the
        // amount and type never appear empty.
        if (NetWorkUtils.isConnected(activity)) {
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("visitor", AppUtils.getClientType());
            params.put("unique_id", AppUtils.getDriverId(activity));
            params.put("client", AppUtils.getDriverName());
            params.put("rate", StringUtils.screenRate(activity) + "");
            params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
            params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
            params.put("orderId", orderId);

            client.get("https://api.refundservice.example/Refund/getRefundStatusDetail", params, new AsyncHttpResponseHandler() {
                // Starts at 100, which is neither 0 (success) nor -1 (empty or unparsable reply, or
                // a failed request). onFinish sends 0 to setView, -1 to the generic network error,
                // and any other code to the server's msg.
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
                            JSONObject jsonObject = new JSONObject(content);
                            // The server sends the "error" field as a string, and it is parsed
                            // here into the int code that onFinish branches on. For example, "0"
                            // leads to setView and "3" leads to showing msg.
                            resultCode = Integer.parseInt(jsonObject.getString("error"));
                            if (resultCode == 0) {
                                JSONObject refund = jsonObject.getJSONObject("refund");
                                refundMoney = refund.getString("refundMoney");
                                refundType = refund.getString("refundType");
                                // Each refundLog entry becomes one row: its title becomes the row
                                // title and its content becomes the time-and-station text. An
                                // empty array adds no rows.
                                JSONArray refundLog = refund.getJSONArray("refundLog");
                                for (int i = 0; i < refundLog.length(); i++) {
                                    RefundStationModel refundStationModel = new RefundStationModel();
                                    JSONObject refundLogObject = refundLog.getJSONObject(i);
                                    refundStationModel.setTitle(refundLogObject.getString("title"));
                                    refundStationModel.setTimeAndStation(refundLogObject.getString("content"));
                                    refundStationModels.add(refundStationModel);
                                }
                            } else {
                                // On a non-zero code only the server's message is kept, and
                                // onFinish shows it in an alert.
                                msg = jsonObject.getString("msg");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // This also covers a reply whose code was 0 but whose refund block is
                            // malformed, so onFinish shows the network error and does not call
                            // setView.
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
                    // Closes the loading dialog opened in onStart before any result is shown.
                    closeRequestDialog();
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
            headView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs only for code 0. It fills the header with the parsed strings and makes the adapter
     * redraw from the shared list.
     */
    private void setView() {
        refundPriceTv.setText(refundMoney);
        refundTypeTv.setText(refundType);
        refundStationAdapter.notifyDataSetChanged();
    }

    private void initData() {
        activity = this;
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
    }

    private void initView() {
        rightText.setVisibility(View.GONE);
        title.setText("退款详情");
        // The header is added to the ListView before setAdapter, which older ListView versions
        // require.
        headView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.activity_refund_details_header, null);
        refundPriceTv = (TextView) headView.findViewById(R.id.refundPriceTv);
        refundTypeTv = (TextView) headView.findViewById(R.id.refundTypeTv);
        mListView.addHeaderView(headView);

        refundStationAdapter = new RefundStationAdapter(activity, refundStationModels);
        mListView.setAdapter(refundStationAdapter);
    }

    private void setListener() {
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button simply closes this screen.
                activity.finish();
            }
        });

    }

}
