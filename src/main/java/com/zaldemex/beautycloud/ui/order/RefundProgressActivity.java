/*
 * Shows refund progress for one order. onCreate takes the order id from the launching Intent, and
 * once the views are bound, init sets up the list and runs onRefresh, which fetches the refund
 * detail JSON over HTTP. The success callback stores the header texts and step list in fields and
 * sets the inherited errorCode. onFinish then reads errorCode to show a connection dialog, fill
 * the header and list, or show the server's error. The list stays invisible until a load succeeds,
 * and the footer link opens a help page in a web view.
 */
package com.zaldemex.beautycloud.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.order.RefundProcessObject;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.ui.WebViewActivity_;
import com.zaldemex.beautycloud.ui.base.activity.RefreshBaseActivity;
import com.zaldemex.beautycloud.util.Logger;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.ui_order_refund_progress)
public class RefundProgressActivity extends RefreshBaseActivity {

    @ViewById
    View mView;
    @ViewById
    ImageView mBackImg;
    @ViewById
    ListView mListView;
    protected View mHeadViewLayout;
    protected TextView mAboutTime, mReturnMoney;
    protected View mFooterViewLayout;
    protected TextView mRefundHelp;

    /**
     * Replaced wholesale by each successful parse rather than mutated, then handed to a new
     * adapter in onFinish.
     */
    protected List<RefundProcessObject> refundProcessObjectArrayList = new ArrayList<>();

    protected RefundProgressAdapter refundProgressAdapter;

    /**
     * These start empty so the header can be filled safely, but getStringExtra returns null for
     * orderId when the Intent carries no "orderId" extra.
     */
    protected String orderId = "", refundStatus = "", refundContent = "", refundMsg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the @AfterViews method, so orderId is already set when init triggers the
        // first request; the bound views are still null at this point.
        orderId = getIntent().getStringExtra("orderId");
        setPadding();

    }

    @AfterViews
    protected void init() {
        setStatusView(mView);
        mBackImg.setOnClickListener(onClickBack);
        // Header and footer are added in initListView before any adapter is set in onFinish, which
        // older ListView versions require.
        initRefreshLayout();
        initListView();
        onRefresh();
    }

    private void initListView() {
        // Hidden so the header and footer do not show empty texts before the first successful
        // response.
        mListView.setVisibility(View.INVISIBLE);
        mHeadViewLayout = activity.getLayoutInflater().inflate(R.layout.ui_order_refund_progress_list_header, null);
        mAboutTime = (TextView) mHeadViewLayout.findViewById(R.id.mAboutTime);
        mReturnMoney = (TextView) mHeadViewLayout.findViewById(R.id.mReturnMoney);
        mListView.addHeaderView(mHeadViewLayout);
        mFooterViewLayout = activity.getLayoutInflater().inflate(R.layout.ui_order_refund_progress_list_footer, null);
        mRefundHelp = (TextView) mFooterViewLayout.findViewById(R.id.mRefundHelp);
        mListView.addFooterView(mFooterViewLayout);
        mRefundHelp.setOnClickListener(onClickHelp);
    }

    @Override
    public void onRefresh() {
        // openRefresh(false) in onFinish undoes this, because the library calls onFinish after
        // both success and failure.
        openRefresh(true);
        upLoadData();
    }

    private void upLoadData() {

        // The prefix and getConstant() are concatenated first, and then %s is filled. For example,
        // orderId "123" makes the URL end in "orderId=123".
        String requestUrl = String.format("https://api.shopapp.example/v3/Order/getRefundDetail" + getConstant()
                + "orderId=%s", orderId);
        Logger.e("获取退款进度请求地址:" + requestUrl);
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.get(requestUrl, null,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                          Throwable error) {
                        // onFinish treats errorCode 1 as a connection failure and shows the
                        // connect-fail dialog.
                        errorCode = 1;
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {

                        Logger.e("获取退款进度返回的数据：" + new String(responseBody));

                        try {
                            // Kept in a field because onFinish passes it to showErrorMsg when the
                            // server reports an error.
                            jsonObject = new JSONObject(new String(responseBody));

                            errorCode = jsonObject.getInt("error");

                            // On a nonzero error only msg is read, so the header strings and step
                            // list keep their previous values.
                            if (errorCode != 0) {
                                msg = jsonObject.getString("msg");
                            } else {
                                JSONObject detail = jsonObject.getJSONObject("detail");
                                refundStatus = detail.getString("refundStatus");
                                refundContent = detail.getString("content");
                                refundMsg = detail.getString("refundMsg");
                                // A missing key throws JSONException, and fields assigned before
                                // it keep their new values.
                                refundProcessObjectArrayList = RefundProcessObject.parseRefundProcessObject(
                                        detail
                                                .getJSONArray("refundProcess"));
                            }
                        } catch (JSONException e) {
                            Global.errorLog(e);
                            // A value of -1 reaches the final branch of onFinish, which hands it
                            // to showErrorMsg.
                            errorCode = -1;
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        openRefresh(false);
                        // The code 0 is set only by a fully parsed response with "error" equal to
                        // 0; any other value falls through to showErrorMsg.
                        if (errorCode == 1) {
                            showRequestFailDialog(getString(R.string.connect_service_fail));
                        } else if (errorCode == 0) {
                            mReturnMoney.setText(refundContent);
                            mAboutTime.setText(refundMsg);
                            // A new adapter wraps the freshly parsed list on every successful
                            // refresh instead of updating the old one.
                            refundProgressAdapter = new RefundProgressAdapter(activity, refundProcessObjectArrayList);
                            mListView.setAdapter(refundProgressAdapter);
                            refundProgressAdapter.notifyDataSetChanged();
                            mListView.setVisibility(View.VISIBLE);
                        } else {
                            showErrorMsg(errorCode, jsonObject);
                        }

                    }

                });
    }

    /**
     * Opens WebViewActivity_ with the help page passed in the "url" extra.
     */
    protected View.OnClickListener onClickHelp = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, WebViewActivity_.class);
            intent.putExtra("url", "http://api.shopapp.example/v3/Single/refund_help");
            startNewActivity(intent);
        }
    };

}
