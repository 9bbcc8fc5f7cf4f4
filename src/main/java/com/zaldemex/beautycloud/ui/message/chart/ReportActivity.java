/*
 * Loads a list of report reasons from the server, shows them as a selectable grid, and posts a
 * report for the target object and type passed in through the launching intent. onCreate reads the
 * intent extras, then init wires the listeners and starts the first load through onRefresh. A
 * successful load fills the shared list, refreshes the adapter and reveals the scroll view.
 * Tapping a reason stores its id and enables the submit button, which checks connectivity before
 * posting. Both requests share the inherited errorCode and jsonObject fields: onSuccess or
 * onFailure sets them, and onFinish reads them to choose the dialog.
 */
package com.zaldemex.beautycloud.ui.message.chart;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.adapter.ReportAdapter;
import com.zaldemex.beautycloud.bean.message.ReportReasonObject;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.support.config.Constants;
import com.zaldemex.beautycloud.ui.base.activity.RefreshBaseActivity;
import com.zaldemex.beautycloud.ui.view.AutoGridView;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.NetWorkUtils;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.ui_report)
public class ReportActivity extends RefreshBaseActivity {
    @ViewById
    ScrollView mScrollView;
    @ViewById
    AutoGridView mAutoGridView;
    @ViewById
    View mView;
    protected ReportAdapter reportAdapter;
    /**
     * The adapter receives this same list instance, so reloads must clear and refill it in place;
     * assigning a new list would leave the grid showing stale items.
     */
    protected List<ReportReasonObject> reportReasonObjectList = new ArrayList<ReportReasonObject>();
    /**
     * reasonId is set only by a grid tap, while targetObject and type are overwritten in onCreate
     * by getStringExtra, which yields null when an extra is absent.
     */
    protected String reasonId = "", targetObject = "", type = "";
    @ViewById
    Button mButton;
    @ViewById
    ImageView mBackImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        targetObject = getIntent().getStringExtra("targetObject");
        type = getIntent().getStringExtra("type");
        setPadding();
    }

    @AfterViews
    protected void init() {
        mBackImg.setOnClickListener(onClickBack);
        setStatusView(mView);
        initRefreshLayout();//初始化刷新控件
        // Kept hidden until a reason load succeeds, so an empty grid is never shown.
        mScrollView.setVisibility(View.INVISIBLE);
        mButton.setOnClickListener(onClickReport);
        reportAdapter = new ReportAdapter(activity, reportReasonObjectList);
        mAutoGridView.setAdapter(reportAdapter);
        mAutoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                reportAdapter.setCheckItem(position);
                // The reason id is taken from the list by the tapped position, which relies on the
                // adapter presenting items in list order.
                reasonId = reportReasonObjectList.get(position).getReasonId();
                mButton.setEnabled(true);
            }
        });
        // The first load runs through the same path as a pull-to-refresh.
        onRefresh();
    }

    protected View.OnClickListener onClickReport = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without a connection no request is made and only the failure dialog appears.
            if (NetWorkUtils.isNetworkConnected(activity)) {
                upLoadReport();
            } else {
                showRequestFailDialog(getString(R.string.connect_service_fail));
            }
        }
    };

    /**
     * 提交举报
     */
    private void upLoadReport() {
        String requestUrl = "https://api.salon-app.example/v3/Report";
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // Base parameters go in first, then the report fields are added on top.
        getBasalRequestParams(params);
        params.put("targetObject", targetObject);
        params.put("type", type);
        params.put("reason", reasonId);
        client.post(requestUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showRequestDialog(getString(R.string.report_ing));
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    jsonObject = new JSONObject(new String(bytes));
                    // An error value of 0 means success; msg is read only for non-zero values.
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    // -1 marks an unparsable body, kept apart from 1, which onFailure uses for a
                    // transport failure; a server error value of 1 takes the same branch as a
                    // transport failure.
                    errorCode = -1;//数据异常
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                errorCode = 1;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeRequestDialog();
                // Mapping: 1 shows the connection failure dialog, 0 shows success, and any other
                // value, including -1, goes to showErrorMsg with the last parsed jsonObject.
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    showRequestSuccessDialog(getString(R.string.report_success));
                    // Finishing is delayed by Constants.RequestSuccessDialogHandlerTime so the
                    // success dialog stays visible before the screen closes.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, Constants.RequestSuccessDialogHandlerTime);
                } else {
                    showErrorMsg(errorCode, jsonObject);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // The refresh indicator is switched on here and turned off again in onFinish, whether the
        // request succeeds or fails.
        openRefresh(true);
        upLoadData();
    }

    /**
     * 获取举报原因
     */
    private void upLoadData() {
        // The suffix from getConstant is appended to the base address before the GET is sent with
        // no extra parameters.
        String requestUrl = String.format("https://api.salon-app.example/v3/Data/getReportReason" + getConstant());
        Logger.e("获取举报原因请求地址:" + requestUrl);
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(requestUrl, null, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                Logger.e("获取举报原因返回的数据：" + new String(bytes));
                try {
                    jsonObject = new JSONObject(new String(bytes));
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    } else {//返回数据正常
                        JSONArray data = jsonObject.getJSONArray("reason");
                        // Clearing first stops repeated loads from duplicating reasons; if parsing
                        // fails midway, the list keeps the items added so far, but the adapter is
                        // not notified because errorCode becomes -1.
                        reportReasonObjectList.clear();
                        for (int j = 0; j < data.length(); j++) {
                            ReportReasonObject reportReasonObject = new ReportReasonObject();
                            reportReasonObject.setReasonId(data.getJSONObject(j).getString("reasonId"));
                            reportReasonObject.setReasonContent(data.getJSONObject(j).getString("reasonContent"));
                            reportReasonObjectList.add(reportReasonObject);
                        }
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    errorCode = -1;//数据异常
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                errorCode = 1;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                openRefresh(false);
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    reportAdapter.notifyDataSetChanged();
                    // After the first successful load pull-to-refresh is switched off, so reasons
                    // are fetched once per screen; a failed load leaves it as it was.
                    enableSwipeRefresh(false);
                    mScrollView.setVisibility(View.VISIBLE);
                } else {
                    showErrorMsg(errorCode, jsonObject);
                }

            }
        });
    }
}
