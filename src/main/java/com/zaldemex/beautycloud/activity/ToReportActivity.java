/*
 * Shows a grid of report reasons fetched from the server and posts the one the user picks as a
 * report on an object. onCreate binds the views, reads the "type" and "key" extras, attaches the
 * adapter to the shared reason list and then starts the fetch. The fetch handler fills that list
 * and refreshes the adapter. Tapping the report button takes the selected reason and posts it with
 * the extras, and a successful post closes the screen.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.adapter.ReportAdapter;
import com.zaldemex.beautycloud.model.ApplyRefundResionModel;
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
 * Function: 举报Activity
 */
public class ToReportActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These fields are filled by ButterKnife.inject in onCreate and are null before that call.
     */
    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.rightText)
    TextView rightText;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.reportButton)
    Button reportButton;
    @InjectView(R.id.reportGridView)
    GridView reportGridView;

    /**
     * Copied from the intent extras, then sent as "type" and "object_id" in the report post;
     * either is null if its extra is absent.
     */
    private String type;
    private String key;
    /**
     * The adapter shows this same list, so entries added here appear only after
     * notifyDataSetChanged.
     */
    private List<ApplyRefundResionModel> applyRefundResionModels = new ArrayList<ApplyRefundResionModel>();

    private ReportAdapter reportAdapter;

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the call in onPause.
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
        setContentView(R.layout.activity_report);
        // Must run before initView, which uses the bound views, and initData must run before
        // initView because the adapter is built with activity.
        ButterKnife.inject(this);
        initData();
        initView();
        setListener();
        // Runs last because its completion handler calls reportAdapter, which initView creates.
        getData();
    }

    private void getData() {
        if (NetWorkUtils.isConnected(activity)) {
            AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("visitor", AppUtils.getClientType());
            params.put("unique_id", AppUtils.getDriverId(activity));
            params.put("client", AppUtils.getDriverName());

            // Appending an empty string turns the value into a String for the request parameter.
            params.put("rate", StringUtils.screenRate(activity) + "");
            params.put("key", SharedPreferencesUtil.get(activity, "loginKey", "") + "");
            params.put("uid", SharedPreferencesUtil.get(activity, "uid", "") + "");

            asyncHttpClient.get("https://api.sample-app.example/Report/reportReasonList", params, new AsyncHttpResponseHandler() {
                // Starts at 100, not 0, so a request where onSuccess never runs still ends in the
                // error alert in onFinish.
                int resultCode = 100;

                @Override
                public void onStart() {
                    super.onStart();
                    showRequestDialog(getString(R.string.now_loading));
                }

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    LogUtils.e("TAG:举报原因:" + content);
                    if (!StringUtils.isEmpty(content)) {
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            resultCode = Integer.parseInt(jsonObject.getString("error"));
                            // Any error code other than 0 leaves the list untouched, and onFinish
                            // then shows the network error.
                            if (resultCode == 0) {
                                JSONArray refundReasonList = jsonObject.getJSONArray("reasonList");
                                setRefundReasonList(refundReasonList);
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
                    closeRequestDialog();
                    // The adapter is refreshed here, after the dialog closes, rather than in
                    // onSuccess.
                    if (resultCode == 0) {
                        reportAdapter.notifyDataSetChanged();
                    } else {
                        alert(getString(R.string.net_error));
                    }
                }
            });
        } else {
            alert(getString(R.string.net_error));
        }
    }

    /**
     * Appends one unselected model per array entry and never clears the list. For example,
     * [{"reasonId":"3","content":"Spam"}] adds one model with ID "3" and text "Spam".
     */
    private void setRefundReasonList(JSONArray refundReasonList) throws JSONException {
        for (int i = 0; i < refundReasonList.length(); i++) {
            JSONObject jsonObject = refundReasonList.getJSONObject(i);
            ApplyRefundResionModel applyRefundResionModel = new ApplyRefundResionModel();
            applyRefundResionModel.setReasonID(jsonObject.getString("reasonId"));
            applyRefundResionModel.setApplyRefundResion(jsonObject.getString("content"));
            applyRefundResionModel.setIsSelect(false);
            applyRefundResionModels.add(applyRefundResionModel);
        }
    }

    private void initData() {
        // The activity field used by the network, preference and adapter calls is assigned here,
        // so this must run first.
        activity = this;
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        key = intent.getStringExtra("key");
    }

    private void initView() {
        rightText.setVisibility(View.GONE);
        title.setText(getString(R.string.report));

        reportAdapter = new ReportAdapter(activity, applyRefundResionModels, true);
        reportGridView.setAdapter(reportAdapter);

    }


    private void setListener() {
        backImage.setOnClickListener(this);
        reportButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Clicks from any other view are ignored.
        switch (view.getId()) {
            case R.id.backImage:
                finish();
                break;
            case R.id.reportButton:
                startReport();
                break;
        }
    }

    private void startReport() {
        String reason = "";
        // The whole list is scanned, so if several entries are selected the last one wins; for
        // example, with entries 0 and 2 selected, entry 2's ID is sent.
        for (int i = 0; i < applyRefundResionModels.size(); i++) {
            if (applyRefundResionModels.get(i).isSelect()) {
                reason = applyRefundResionModels.get(i).getReasonID();
            }
        }

        // If no reason is selected, reason stays empty and the button does nothing, with no
        // message.
        if (!StringUtils.isEmpty(reason)) {
            if (NetWorkUtils.isConnected(activity)) {
                startApplyRefund(reason);
            } else {
                alert(getString(R.string.net_error));
            }
        }
    }

    /**
     * Posts the chosen reason ID with the object key and type from the intent extras.
     */
    private void startApplyRefund(String reason) {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());

        params.put("uid", SharedPreferencesUtil.get(activity, "uid", "") + "");
        params.put("key", SharedPreferencesUtil.get(activity, "loginKey", "") + "");
        params.put("object_id", key);
        params.put("reason", reason);
        params.put("type", type);
        asyncHttpClient.post("https://api.sample-app.example/Dynamic/report", params, new AsyncHttpResponseHandler() {
            // Starts at -1 so a failed request shows the network error rather than the server
            // message.
            int resultCode = -1;
            String msg = "";

            @Override
            public void onStart() {
                super.onStart();
                showRequestDialog("正在举报...");
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                if (!StringUtils.isEmpty(content)) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        resultCode = Integer.parseInt(jsonObject.getString("error"));
                        if (resultCode != 0) {
                            // "msg" is read only for a non-zero code; it is the text shown to the
                            // user for that failure.
                            msg = jsonObject.getString("msg");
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
                closeRequestDialog();
                // 0 means success, so the screen closes. -1 comes from a failed request, an empty
                // body or bad JSON and shows the network error. Any other code shows the server's
                // msg; for example, error "2" shows the text sent in "msg".
                if (resultCode == 0) {
                    alert("举报成功");
                    finish();
                } else {
                    if (resultCode == -1) {
                        alert(getString(R.string.net_error));
                    } else {
                        alert(msg);
                    }
                }
            }
        });
    }
}
